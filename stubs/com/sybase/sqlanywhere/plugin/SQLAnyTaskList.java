// Stand-in for the plug-in framework's task list: a host task list of SQLAnyTaskItems.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.DefaultSCTaskList;

public class SQLAnyTaskList extends DefaultSCTaskList
{
    public SQLAnyTaskList( String title, SQLAnyTaskItem[] items )
    {
        this( title, true, items );
    }

    public SQLAnyTaskList( String title, boolean expanded, SQLAnyTaskItem[] items )
    {
        super( title, items, null, expanded );
    }

    /** Shows the list expanded or collapsed. */
    public void setExpanded( boolean expanded )
    {
        setInitiallyExpanded( expanded );
    }
}
