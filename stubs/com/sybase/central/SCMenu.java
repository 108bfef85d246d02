// Stand-in for the host program's plug-in API (com.sybase.central): a menu, which is also an item of its parent menu.
package com.sybase.central;

public interface SCMenu extends SCMenuItem {

    void addItem(SCMenuItem item);

    SCMenuItem[] getMenuItems();
}
