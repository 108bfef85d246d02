// Stand-in for the host program's plug-in API (com.sybase.central): an item that holds other items (a tree node).
package com.sybase.central;

import java.util.Enumeration;

public interface SCContainer extends SCItem {

    /** Fills the container; false if it could not be opened. */
    boolean open();

    /** The items the container holds once opened. */
    Enumeration getItems();
}
