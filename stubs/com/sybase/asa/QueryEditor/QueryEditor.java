// Stand-in for the query editor library: the editor panel, a text area for the query's SQL.
package com.sybase.asa.QueryEditor;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class QueryEditor extends JPanel
{
    public enum DatabaseType { SQL_ANYWHERE }

    /** The help topic of the editor. */
    static final String HELP_ID = "HELP_QUERY_EDITOR";

    private final List<QueryEditorListener> _listeners = new ArrayList<QueryEditorListener>();
    final JTextArea _text = new JTextArea( 15, 60 );

    QueryEditor()
    {
        super( new BorderLayout() );
        _text.setFont( new Font( Font.MONOSPACED, Font.PLAIN, _text.getFont().getSize() ) );
        add( new JScrollPane( _text ), BorderLayout.CENTER );
    }

    public void addQueryEditorListener( QueryEditorListener listener )
    {
        _listeners.add( listener );
    }

    public void removeQueryEditorListener( QueryEditorListener listener )
    {
        _listeners.remove( listener );
    }

    void fireHelpPerformed()
    {
        QueryEditorEvent event = new QueryEditorEvent( this, HELP_ID );
        for( QueryEditorListener l : new ArrayList<QueryEditorListener>( _listeners ) ) {
            l.helpPerformed( event );
        }
    }
}
