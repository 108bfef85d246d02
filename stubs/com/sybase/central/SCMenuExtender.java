// Stand-in for the host program's plug-in API (com.sybase.central): a plug-in that adds a menu to the viewer's menu bar.
package com.sybase.central;

import javax.swing.JFrame;

public interface SCMenuExtender {

    /** The menu to add, or null for none. */
    default SCMenu getTopLevelMenu() {
        return null;
    }

    /** Carries out a command of the top-level menu. */
    default void onCommand(JFrame frame, int commandId, Object context) {
    }
}
