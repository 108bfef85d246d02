// Stand-in for the UI library's tool bar toggle button: a JToggleButton without focus or text margin.
package com.sybase.util;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JToggleButton;

public class SybToolBarToggleButton extends JToggleButton
{
    public SybToolBarToggleButton()
    {
        setFocusable( false );
        setMargin( new Insets( 1, 1, 1, 1 ) );
    }

    public SybToolBarToggleButton( Icon icon )
    {
        this();
        setIcon( icon );
    }
}
