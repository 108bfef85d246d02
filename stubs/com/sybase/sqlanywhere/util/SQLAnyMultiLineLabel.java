// Stand-in for the plug-in utility library's multi-line label: a read-only, word-wrapping JTextArea that looks like a label.
package com.sybase.sqlanywhere.util;

import javax.swing.JTextArea;
import javax.swing.UIManager;

public class SQLAnyMultiLineLabel extends JTextArea
{
    public SQLAnyMultiLineLabel()
    {
        this( null );
    }

    public SQLAnyMultiLineLabel( String text )
    {
        super( text );
        setEditable( false );
        setFocusable( false );
        setLineWrap( true );
        setWrapStyleWord( true );
        setOpaque( false );
        setBorder( null );
        setFont( UIManager.getFont( "Label.font" ) );
        setDisabledTextColor( UIManager.getColor( "Label.disabledForeground" ) );
    }
}
