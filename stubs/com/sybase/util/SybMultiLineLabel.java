// Stand-in for the UI library's multi-line label: a read-only, word-wrapping JTextArea that looks like a label.
package com.sybase.util;

import javax.swing.JTextArea;
import javax.swing.UIManager;

public class SybMultiLineLabel extends JTextArea
{
    public SybMultiLineLabel()
    {
        this( null );
    }

    public SybMultiLineLabel( String text )
    {
        super( text );
        setEditable( false );
        setFocusable( false );
        setLineWrap( true );
        setWrapStyleWord( true );
        setOpaque( false );
        setBorder( null );
        setFont( UIManager.getFont( "Label.font" ) );
        setForeground( UIManager.getColor( "Label.foreground" ) );
    }
}
