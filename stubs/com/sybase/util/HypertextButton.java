// Stand-in for the UI library's hypertext button: a borderless JButton drawn as an underlined link.
package com.sybase.util;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.JButton;

public class HypertextButton extends JButton
{
    public HypertextButton( String text )
    {
        super( "<html><u>" + text.replace( "&", "&amp;" ).replace( "<", "&lt;" ) + "</u></html>" );
        setBorderPainted( false );
        setContentAreaFilled( false );
        setFocusPainted( false );
        setForeground( Color.BLUE );
        setCursor( Cursor.getPredefinedCursor( Cursor.HAND_CURSOR ) );
    }
}
