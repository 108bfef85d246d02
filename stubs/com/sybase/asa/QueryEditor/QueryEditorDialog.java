// Stand-in for the query editor library: a modal dialog around the query editor; open answers JOptionPane.OK_OPTION or CANCEL_OPTION.
package com.sybase.asa.QueryEditor;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.sql.Connection;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class QueryEditorDialog extends JDialog
{
    private final QueryEditor _editor = new QueryEditor();
    private DefaultQueryModel _model = new DefaultQueryModel();
    private final JButton _star = new JButton( "Select *" );
    private int _result;

    /** @param connection the database the query is for; the text editor does not read it */
    public QueryEditorDialog( Window parent, Connection connection, QueryEditor.DatabaseType type )
    {
        super( parent, "Query Editor", ModalityType.APPLICATION_MODAL );
        JButton ok = new JButton( "OK" );
        JButton cancel = new JButton( "Cancel" );
        JButton help = new JButton( "Help" );
        ok.addActionListener( e -> { _model.setSQLQuery( _editor._text.getText().trim() ); _close( JOptionPane.OK_OPTION ); } );
        cancel.addActionListener( e -> _close( JOptionPane.CANCEL_OPTION ) );
        _star.addActionListener( e -> _editor._text.replaceSelection( "*" ) );
        help.addActionListener( e -> _editor.fireHelpPerformed() );
        JPanel buttons = new JPanel( new FlowLayout( FlowLayout.RIGHT ) );
        buttons.add( _star );
        buttons.add( ok );
        buttons.add( cancel );
        buttons.add( help );
        getContentPane().add( _editor, BorderLayout.CENTER );
        getContentPane().add( buttons, BorderLayout.SOUTH );
        pack();
        setLocationRelativeTo( parent );
    }

    private void _close( int result )
    {
        _result = result;
        dispose();
    }

    public QueryEditor getQueryEditor()
    {
        return _editor;
    }

    public void addQueryEditorListener( QueryEditorListener listener )
    {
        _editor.addQueryEditorListener( listener );
    }

    public void setModel( DefaultQueryModel model )
    {
        _model = model;
        _editor._text.setText( model.getSQLQuery() );
    }

    public DefaultQueryModel getModel()
    {
        return _model;
    }

    /** Whether the editor offers to select all columns with "*". */
    public void setAddAllColumnsWithStar( boolean isAddAllColumnsWithStar )
    {
        _star.setVisible( isAddAllColumnsWithStar );
    }

    /** Shows the dialog until it is closed. */
    public int open()
    {
        _result = JOptionPane.CANCEL_OPTION;
        setVisible( true );
        return _result;
    }
}
