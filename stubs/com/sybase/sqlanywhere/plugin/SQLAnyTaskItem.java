// Stand-in for the plug-in framework's task item: a host task item built from command id, icon and text.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.DefaultSCTaskItem;

import javax.swing.Icon;

public class SQLAnyTaskItem extends DefaultSCTaskItem
{
    public SQLAnyTaskItem( int commandId, Icon icon, String text )
    {
        super( commandId, text, icon, null );
    }
}
