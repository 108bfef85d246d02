// Stand-in for the UI library's label: a JLabel whose text may carry an '&' mnemonic marker.
package com.sybase.util;

import javax.swing.Icon;
import javax.swing.JLabel;

public class SybLabel extends JLabel
{
    public SybLabel()
    {
    }

    public SybLabel( String text )
    {
        super( text );
    }

    public SybLabel( Icon icon )
    {
        super( icon );
    }

    public SybLabel( String text, Icon icon, int horizontalAlignment )
    {
        super( text, icon, horizontalAlignment );
    }

    @Override
    public void setText( String text )
    {
        super.setText( EmbeddedMnemonic.apply( this, text ) );
    }
}
