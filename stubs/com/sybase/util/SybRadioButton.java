// Stand-in for the UI library's radio button: a JRadioButton whose text may carry an '&' mnemonic marker.
package com.sybase.util;

import javax.swing.JRadioButton;

public class SybRadioButton extends JRadioButton
{
    public SybRadioButton()
    {
    }

    public SybRadioButton( String text )
    {
        super( text );
    }

    @Override
    public void setText( String text )
    {
        super.setText( EmbeddedMnemonic.apply( this, text ) );
    }
}
