// Stand-in for the host program's plug-in API (com.sybase.central): a list of tasks shown beside a container.
package com.sybase.central;

public interface SCTaskList {

    SCTaskItem[] getTasks();
}
