// Stand-in for the host program's plug-in API (com.sybase.central): one task of a task list.
package com.sybase.central;

import javax.swing.Icon;

public interface SCTaskItem {

    String getText();

    Icon getIcon();

    /** The command sent to the plug-in when the task is chosen. */
    int getCommandId();
}
