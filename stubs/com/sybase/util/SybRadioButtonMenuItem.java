// Stand-in for the UI library's radio menu item: a JRadioButtonMenuItem whose text may carry an '&' mnemonic marker.
package com.sybase.util;

import javax.swing.JRadioButtonMenuItem;

public class SybRadioButtonMenuItem extends JRadioButtonMenuItem
{
    public SybRadioButtonMenuItem( String text )
    {
        super( text );
    }

    @Override
    public void setText( String text )
    {
        super.setText( EmbeddedMnemonic.apply( this, text ) );
    }
}
