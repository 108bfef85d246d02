// Stand-in for the host program's plug-in API (com.sybase.central): a titled list of tasks that can be expanded or collapsed.
package com.sybase.central;

public class DefaultSCTaskList implements SCTaskList {

    protected String _title;
    protected SCTaskItem[] _tasks;
    protected Object _userObject;
    protected boolean _expanded;

    public DefaultSCTaskList(String title, SCTaskItem[] tasks, Object userObject, boolean expanded) {
        _title = title;
        _tasks = tasks;
        _userObject = userObject;
        _expanded = expanded;
    }

    public SCTaskItem[] getTasks() {
        return _tasks;
    }

    public boolean isExpanded() {
        return _expanded;
    }

    /** Whether the list is shown expanded the next time it is shown. */
    public void setInitiallyExpanded(boolean expanded) {
        _expanded = expanded;
    }
}
