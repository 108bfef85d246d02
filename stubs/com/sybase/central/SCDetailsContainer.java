// Stand-in for the host program's plug-in API (com.sybase.central): the container behind a details panel.
package com.sybase.central;

import java.util.Enumeration;

import javax.swing.JFrame;

public interface SCDetailsContainer {

    /** The items listed in the panel. */
    Enumeration getItems();

    /** The menu of the objects that can be created in the list, or null. */
    SCMenu getCreationMenu();

    /** The context menu of the items (false: of the tree node whose panel this is), or null. */
    SCMenu getContextMenu(boolean details, Enumeration items);

    /** Asked before onCommand; false stops the command. */
    boolean onCommandNotification(JFrame frame, int commandId, Enumeration selectedItems, int source);

    void onCommand(JFrame frame, int commandId, Enumeration selectedItems, int source);

    /** A notification of the viewer: 216 the list is about to be read, 207 its tab is shown, 214 left. False stops what 216 announces. */
    boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter);
}
