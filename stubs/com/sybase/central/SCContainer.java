// Stand-in for the host program's plug-in API (com.sybase.central): an item that holds other items (a tree node).
package com.sybase.central;

import java.util.Enumeration;

import javax.swing.JFrame;

public interface SCContainer extends SCItem {

    /** Fills the container; false if it could not be opened. */
    boolean open();

    /** The items the container holds once opened. */
    Enumeration getItems();

    /** Releases the items; the next getItems reads them again. */
    void close();

    /** The menu of the objects that can be created in the container, or null. */
    SCMenu getCreationMenu();

    /** The container's details tabs: lists of items (the plug-in framework's list panels) and SCDetailsPanel8 panels. */
    Object[] getDetailsPanels(JFrame frame);

    SCTaskList[] getSCTaskLists();

    /**
     * A notification of the viewer: 100 the container is opened, 200 closed, 203 selected, 204 about to be
     * left, 206 to be refreshed. False stops what 204 and 206 announce.
     */
    boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter);
}
