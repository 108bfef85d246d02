// Stand-in for the host program's editor API (com.sybase.central.editor): the editor's icons; every icon is a blank placeholder.
package com.sybase.central.editor;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public class SCEditorImageLoader {

    /** A blank 16 by 16 icon for any name and size code. */
    public static ImageIcon getImageIcon(String name, int size) {
        return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), name);
    }
}
