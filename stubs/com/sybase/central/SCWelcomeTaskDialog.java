// Stand-in for the host program's plug-in API (com.sybase.central): a plug-in that offers tasks on the viewer's welcome dialog.
package com.sybase.central;

public interface SCWelcomeTaskDialog {

    SCTaskList getWelcomeTasks();
}
