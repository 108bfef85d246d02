// Stand-in for the UI library's monochrome filter: paints every pixel of an image in one colour, keeping its transparency.
package com.sybase.util;

import java.awt.Color;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

public class MonochromeImageFilter extends RGBImageFilter
{
    private final int _rgb;

    public MonochromeImageFilter( Color color )
    {
        _rgb = color.getRGB() & 0x00FFFFFF;
        canFilterIndexColorModel = true;
    }

    public int filterRGB( int x, int y, int argb )
    {
        return ( argb & 0xFF000000 ) | _rgb;
    }

    public static Image createImage( Image image, Color color )
    {
        return Toolkit.getDefaultToolkit().createImage(
            new FilteredImageSource( image.getSource(), new MonochromeImageFilter( color ) ) );
    }
}
