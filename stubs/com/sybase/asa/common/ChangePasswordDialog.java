// Stand-in for the engine tools' common dialogs: asks for a new password twice and makes the statement that sets it.
package com.sybase.asa.common;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class ChangePasswordDialog extends JDialog
{
    private final int _minimumLength;
    private final JPasswordField _password = new JPasswordField( 20 );
    private final JPasswordField _confirm = new JPasswordField( 20 );
    private boolean _isOK;

    /**
     * @param minimumLength  the fewest characters a password may have, 0 for any
     * @param helpContext    not used: the dialog has no help
     */
    public ChangePasswordDialog( JFrame parent, String title, int minimumLength, Object helpContext, String userName )
    {
        super( parent, title, true );
        _minimumLength = minimumLength;
        JPanel fields = new JPanel( new GridLayout( 0, 2, 4, 4 ) );
        fields.add( new JLabel( "User:" ) );
        fields.add( new JLabel( userName ) );
        fields.add( new JLabel( "New password:" ) );
        fields.add( _password );
        fields.add( new JLabel( "Confirm new password:" ) );
        fields.add( _confirm );
        JButton ok = new JButton( "OK" );
        JButton cancel = new JButton( "Cancel" );
        ok.addActionListener( e -> _onOK() );
        cancel.addActionListener( e -> dispose() );
        JPanel buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
        buttons.add( ok );
        buttons.add( cancel );
        JPanel content = new JPanel( new BorderLayout( 8, 8 ) );
        content.setBorder( BorderFactory.createEmptyBorder( 8, 8, 8, 8 ) );
        content.add( fields, BorderLayout.CENTER );
        content.add( buttons, BorderLayout.SOUTH );
        setContentPane( content );
        getRootPane().setDefaultButton( ok );
        pack();
        setLocationRelativeTo( parent );
    }

    private void _onOK()
    {
        char[] p = _password.getPassword();
        if( !Arrays.equals( p, _confirm.getPassword() ) ) {
            JOptionPane.showMessageDialog( this, "The passwords do not match.", getTitle(), JOptionPane.ERROR_MESSAGE );
        } else if( p.length < _minimumLength ) {
            JOptionPane.showMessageDialog( this, "The password must have at least " + _minimumLength + " characters.",
                                           getTitle(), JOptionPane.ERROR_MESSAGE );
        } else {
            _isOK = true;
            dispose();
        }
    }

    /** Shows the dialog; true when a new password was entered. */
    public boolean open()
    {
        _isOK = false;
        setVisible( true );
        return _isOK;
    }

    private static String _quote( String identifier )
    {
        return '"' + identifier.replace( "\"", "\"\"" ) + '"';
    }

    /** The statement that gives the user the new password. */
    public String getChangePasswordStatement( String userName )
    {
        return "ALTER USER " + _quote( userName ) + " IDENTIFIED BY " + _quote( new String( _password.getPassword() ) );
    }
}
