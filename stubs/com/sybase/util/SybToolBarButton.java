// Stand-in for the UI library's tool bar button: a SybButton without focus or text margin.
package com.sybase.util;

import java.awt.Insets;

import javax.swing.Icon;

public class SybToolBarButton extends SybButton
{
    public SybToolBarButton()
    {
        setFocusable( false );
        setMargin( new Insets( 1, 1, 1, 1 ) );
    }

    public SybToolBarButton( Icon icon )
    {
        this();
        setIcon( icon );
    }
}
