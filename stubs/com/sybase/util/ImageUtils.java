// Stand-in for the UI library's icon overlays: draws a "new" star or a shortcut arrow over an icon.
package com.sybase.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class ImageUtils
{
    private static BufferedImage _copy( ImageIcon icon )
    {
        int w = Math.max( 1, icon.getIconWidth() );
        int h = Math.max( 1, icon.getIconHeight() );
        BufferedImage image = new BufferedImage( w, h, BufferedImage.TYPE_INT_ARGB );
        Graphics2D g = image.createGraphics();
        g.drawImage( icon.getImage(), 0, 0, null );
        g.dispose();
        return image;
    }

    /** The icon with a small yellow star in its top left corner. */
    public static ImageIcon addNewOverlay( ImageIcon icon )
    {
        BufferedImage image = _copy( icon );
        Graphics2D g = image.createGraphics();
        g.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
        int r = Math.max( 3, image.getWidth() / 4 );
        g.setStroke( new BasicStroke( Math.max( 1f, r / 3f ) ) );
        g.setColor( new Color( 0xF0C000 ) );
        for( int i = 0; i < 4; i++ ) {
            double a = Math.PI * i / 4;
            int dx = (int) Math.round( Math.cos( a ) * r ), dy = (int) Math.round( Math.sin( a ) * r );
            g.drawLine( r - dx, r - dy, r + dx, r + dy );
        }
        g.dispose();
        return new ImageIcon( image );
    }

    /** The icon with a shortcut arrow in a white box in its bottom left corner. */
    public static Icon addShortcutOverlay( ImageIcon icon )
    {
        BufferedImage image = _copy( icon );
        Graphics2D g = image.createGraphics();
        int s = Math.max( 5, image.getWidth() / 2 );
        int y = image.getHeight() - s;
        g.setColor( Color.WHITE );
        g.fillRect( 0, y, s - 1, s - 1 );
        g.setColor( Color.BLACK );
        g.drawRect( 0, y, s - 1, s - 1 );
        g.drawLine( 2, y + s - 3, s - 3, y + 2 );
        g.drawLine( s - 3, y + 2, s / 2, y + 2 );
        g.drawLine( s - 3, y + 2, s - 3, y + s / 2 );
        g.dispose();
        return new ImageIcon( image );
    }
}
