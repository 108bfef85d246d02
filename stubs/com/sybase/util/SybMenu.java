// Stand-in for the UI library's menu: a JMenu whose text may carry an '&' mnemonic marker.
package com.sybase.util;

import javax.swing.JMenu;

public class SybMenu extends JMenu
{
    public SybMenu( String text )
    {
        super( text );
    }

    @Override
    public void setText( String text )
    {
        super.setText( EmbeddedMnemonic.apply( this, text ) );
    }
}
