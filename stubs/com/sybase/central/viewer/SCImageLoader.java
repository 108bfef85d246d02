// Stand-in for the host program's viewer API (com.sybase.central.viewer): the viewer's icons; every icon is a blank placeholder.
package com.sybase.central.viewer;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public class SCImageLoader {

    /** A blank 16 by 16 icon for any name and size code. */
    public static ImageIcon getImageIcon(String name, int size) {
        return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), name);
    }
}
