// Stand-in for the plug-in utility library's text area: a JTextArea that comes with its own scroll pane.
package com.sybase.sqlanywhere.util;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class SQLAnyTextArea extends JTextArea
{
    protected JScrollPane _scrollPane;

    public SQLAnyTextArea()
    {
    }

    public SQLAnyTextArea( String text )
    {
        super( text );
    }

    /** The scroll pane to add to a panel in place of the text area. */
    public JScrollPane getScrollPane()
    {
        if( _scrollPane == null ) {
            _scrollPane = new JScrollPane( this );
        }
        return _scrollPane;
    }
}
