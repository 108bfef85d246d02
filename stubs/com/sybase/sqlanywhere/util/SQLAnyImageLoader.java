// Stand-in for the plug-in utility library's image loader: the images can't be had, so each is a blank placeholder of its kind's size.
package com.sybase.sqlanywhere.util;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;
import javax.swing.ImageIcon;

public class SQLAnyImageLoader
{
    // Kinds of image: 1000 tool bar, 1001 small, 1002 large, 1004 menu, 1005 wizard, 1006 other.
    protected static final Map<String, ImageIcon> _icons = new HashMap<String, ImageIcon>();

    /** The image of the given name and kind; the same instance each time. */
    public static synchronized ImageIcon getImageIcon( String name, int kind )
    {
        String key = name + '/' + kind;
        ImageIcon icon = _icons.get( key );
        if( icon == null ) {
            int size = kind == 1002 ? 32 : kind == 1005 ? 48 : 16;
            icon = new ImageIcon( new BufferedImage( size, size, BufferedImage.TYPE_INT_ARGB ), name );
            _icons.put( key, icon );
        }
        return icon;
    }

    public static Image getImage( String name, int kind )
    {
        return getImageIcon( name, kind ).getImage();
    }
}
