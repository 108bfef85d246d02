// Stand-in for the plug-in utility library's password field: a JPasswordField that hands its password out as a string.
package com.sybase.sqlanywhere.util;

import java.awt.Dimension;
import javax.swing.JPasswordField;

public class SQLAnyPasswordField extends JPasswordField
{
    protected int _preferredWidth = -1;

    public SQLAnyPasswordField()
    {
    }

    public SQLAnyPasswordField( String password )
    {
        super( password );
    }

    public String getPasswordString()
    {
        return new String( getPassword() );
    }

    public void setPreferredWidth( int width )
    {
        _preferredWidth = width;
        revalidate();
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
