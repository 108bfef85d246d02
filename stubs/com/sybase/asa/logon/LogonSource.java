// Stand-in for the database engine's logon library: one kind of database the logon dialog can connect to, with its fields and its connect step.
package com.sybase.asa.logon;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

public abstract class LogonSource
{
    private JPanel _editor;

    /** The title of the source's page in the dialog. */
    public abstract String getDisplayName();

    /** Starts the source from a copy of the info (an ASAConnectionInfo or UltraLiteConnectionInfo, as the source takes). */
    public abstract void setInitialConnectionInfo( Object info );

    /** The info with the values typed into the dialog. */
    public abstract Object getConnectionInfo();

    /** Adds the source's labelled fields to the editor. */
    protected abstract void _addFields();

    /** Opens a connection for the info with the delta's values merged in. */
    protected abstract Connection _open( Object delta ) throws SQLException, ClassNotFoundException;

    /** The panel of the source's fields, made once. */
    JComponent getEditor()
    {
        if( _editor == null ) {
            _editor = new JPanel( new GridBagLayout() );
            _addFields();
        }
        return _editor;
    }

    protected void _addField( String label, JTextComponent field )
    {
        int row = _editor.getComponentCount() / 2;
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.insets = new Insets( 3, 3, 3, 3 );
        c.anchor = GridBagConstraints.WEST;
        JLabel l = new JLabel( label );
        l.setLabelFor( field );
        _editor.add( l, c );
        c.gridx = 1;
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        _editor.add( field, c );
    }

    protected static String _text( JTextComponent field )
    {
        String s = field.getText().trim();
        return s.isEmpty() ? null : s;
    }

    /**
     * Connects with the dialog's values and the delta's (an info of the source's kind, may be
     * null) and adds the connection's SQLWarnings to the list. On failure it shows the error
     * over the parent and returns null.
     */
    public Connection connect( List warnings, Object delta, Component parent )
    {
        try {
            Connection connection = _open( delta );
            for( SQLWarning w = connection.getWarnings(); w != null; w = w.getNextWarning() ) {
                warnings.add( w );
            }
            return connection;
        } catch( SQLException | ClassNotFoundException | RuntimeException e ) {
            JOptionPane.showMessageDialog( parent, e.getLocalizedMessage() == null ? e.toString() : e.getLocalizedMessage(),
                                           getDisplayName(), JOptionPane.ERROR_MESSAGE );
            return null;
        }
    }
}
