// Stand-in for the UI library's check box: a JCheckBox whose text may carry an '&' mnemonic marker.
package com.sybase.util;

import javax.swing.JCheckBox;

public class SybCheckBox extends JCheckBox
{
    public SybCheckBox()
    {
    }

    public SybCheckBox( String text )
    {
        super( text );
    }

    @Override
    public void setText( String text )
    {
        super.setText( EmbeddedMnemonic.apply( this, text ) );
    }
}
