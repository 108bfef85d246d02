// Stand-in for the plug-in framework's menu: a list of menu items; with a name it is itself a sub-menu item.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCMenu;
import com.sybase.central.SCMenuItem;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public class SQLAnyMenu extends SQLAnyMenuItem implements SCMenu
{
    protected final List<SCMenuItem> _items = new ArrayList<SCMenuItem>();

    /** A context or creation menu. */
    public SQLAnyMenu()
    {
        this( null, null );
    }

    /** A sub-menu with the given name. */
    public SQLAnyMenu( String name )
    {
        this( null, name );
    }

    public SQLAnyMenu( Icon icon, String name )
    {
        super( TYPE_NORMAL, 0, icon, name, null, null, true );
    }

    public void addItem( SCMenuItem item )
    {
        _items.add( item );
    }

    public SCMenuItem[] getMenuItems()
    {
        return _items.toArray( new SCMenuItem[_items.size()] );
    }
}
