// Stand-in for the UI library's menu item: a JMenuItem whose text may carry an '&' mnemonic marker.
package com.sybase.util;

import javax.swing.Icon;
import javax.swing.JMenuItem;

public class SybMenuItem extends JMenuItem
{
    public SybMenuItem( String text )
    {
        super( text );
    }

    public SybMenuItem( String text, Icon icon )
    {
        super( text, icon );
    }

    @Override
    public void setText( String text )
    {
        super.setText( EmbeddedMnemonic.apply( this, text ) );
    }
}
