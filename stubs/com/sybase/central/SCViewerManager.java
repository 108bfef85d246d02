// Stand-in for the host program's plug-in API (com.sybase.central): the viewer's side of a details panel: selection, context menu, wait cursor.
package com.sybase.central;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public interface SCViewerManager {

    void setSelectedDetailsItems(SCItem[] items);

    /** The context menu items of the selected items; a null entry is a separator. */
    JMenuItem[] buildContextMenuItems();

    /** The popup menu being shown for the panel, or null. */
    void setPopupMenu(JPopupMenu popupMenu);

    void startWait();

    void endWait();

    JFrame getViewerFrame();
}
