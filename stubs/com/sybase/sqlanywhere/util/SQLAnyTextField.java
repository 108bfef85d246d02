// Stand-in for the plug-in utility library's text field: a JTextField whose preferred width can be set in pixels or to fit a text.
package com.sybase.sqlanywhere.util;

import java.awt.Dimension;
import java.awt.Insets;
import javax.swing.JTextField;

public class SQLAnyTextField extends JTextField
{
    protected int _preferredWidth = -1;

    public SQLAnyTextField()
    {
    }

    public SQLAnyTextField( int columns )
    {
        super( columns );
    }

    public SQLAnyTextField( String text )
    {
        super( text );
    }

    public void setPreferredWidth( int width )
    {
        _preferredWidth = width;
        revalidate();
    }

    /** Makes the field just wide enough for the sample text, with room for its border when asked. */
    public void setPreferredWidthToFit( String sample, boolean includeInsets )
    {
        Insets insets = getInsets();
        setPreferredWidth( getFontMetrics( getFont() ).stringWidth( sample ) + 2
            + ( includeInsets ? insets.left + insets.right : 0 ) );
    }

    @Override
    public Dimension getPreferredSize()
    {
        Dimension size = super.getPreferredSize();
        if( _preferredWidth >= 0 && !isPreferredSizeSet() ) {
            size.width = _preferredWidth;
        }
        return size;
    }
}
