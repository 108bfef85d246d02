// Stand-in for the UI library's image loader: a class resource "<name>.png" or ".gif", else a blank placeholder of the size.
package com.sybase.util;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

public class ImageLoader
{
    /** The size code of large (32 pixel) images; the other codes give 16 pixels. */
    public static final int LARGE = 1002;

    public static ImageIcon getImageIcon( Class<?> base, String name, int size )
    {
        for( String ext : new String[] { ".png", ".gif" } ) {
            URL url = base.getResource( name + ext );
            if( url != null ) {
                return new ImageIcon( url );
            }
        }
        int pixels = size == LARGE ? 32 : 16;
        return new ImageIcon( new BufferedImage( pixels, pixels, BufferedImage.TYPE_INT_ARGB ) );
    }
}
