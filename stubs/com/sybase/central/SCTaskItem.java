// Stand-in for the host program's plug-in API (com.sybase.central): one task of a task list.
package com.sybase.central;

public interface SCTaskItem {

    String getText();
}
