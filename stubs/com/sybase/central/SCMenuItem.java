// Stand-in for the host program's plug-in API (com.sybase.central): a menu item; a separator has no text.
package com.sybase.central;

import javax.swing.Icon;

public interface SCMenuItem {

    int getId();

    String getText();

    Icon getIcon();

    boolean isEnabled();

    boolean isSeparator();
}
