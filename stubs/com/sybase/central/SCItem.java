// Stand-in for the host program's plug-in API (com.sybase.central): an object shown in the viewer's tree or lists.
package com.sybase.central;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;

public interface SCItem {

    /** The text shown for the item in the given column; column 0 is its name. */
    String getDisplayName(int column);

    Icon getImage(boolean open);

    /** The item's context menu for the selected items. */
    SCMenu getContextMenu(boolean forItem, Enumeration selectedItems);

    /** Asked before onCommand; false stops the command. */
    boolean onCommandNotification(JFrame frame, int commandId, Enumeration selectedItems, int source);

    void onCommand(JFrame frame, int commandId, Enumeration selectedItems, int source);
}
