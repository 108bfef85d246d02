// Stand-in for the UI library's button: a JButton whose text may carry an '&' mnemonic marker.
package com.sybase.util;

import javax.swing.Icon;
import javax.swing.JButton;

public class SybButton extends JButton
{
    public SybButton()
    {
    }

    public SybButton( String text )
    {
        super( text );
    }

    public SybButton( Icon icon )
    {
        super( icon );
    }

    public SybButton( String text, Icon icon )
    {
        super( text, icon );
    }

    @Override
    public void setText( String text )
    {
        super.setText( EmbeddedMnemonic.apply( this, text ) );
    }
}
