// Stand-in for the plug-in framework's base details-list container: the items of one details tab of a tree container.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCDetailsContainer;
import com.sybase.central.SCItem;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCSearch;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSet;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;

public class SQLAnyBaseDetailsContainer
    implements SCDetailsContainer, SCSearch, SQLAnyItemOwner
{
    protected String _displayName;
    protected SQLAnyBaseContainer _parent;
    protected SCMenu _creationMenu;
    protected SCToolBarButton[] _creationToolBar;
    protected SCToolBarButton[] _contextToolBar;

    protected final Vector<SQLAnyBaseItem> _items = new Vector<SQLAnyBaseItem>();
    protected boolean _isOpened;
    protected boolean _resourcesReleased;
    protected SQLAnySemanticObjectSet _semanticObjectSet;
    protected SQLAnyHeader[] _headers;
    protected int[] _defaultColumns;
    protected int _sortColumn;
    protected String _profileKeyPrefix;
    protected int _timestamp;
    /** Tells the list of its set's changes while it is open: from the end of its open until its close or release. */
    private final SQLAnySemanticObjectSetListener _setListener = event -> {
        if( _isOpened ) {
            objectSetChanged( event );
        }
    };

    public SQLAnyBaseDetailsContainer( String displayName, SQLAnyBaseContainer parent )
    {
        this( displayName, parent, null );
    }

    public SQLAnyBaseDetailsContainer( String displayName, SQLAnyBaseContainer parent,
                                       SQLAnySemanticObjectSet semanticObjectSet )
    {
        _displayName = displayName;
        _parent = parent;
        _profileKeyPrefix = getClass().getName();
        _semanticObjectSet = semanticObjectSet;
        if( semanticObjectSet != null ) {
            semanticObjectSet.addObjectSetListener( _setListener );
        }
    }

    //
    // Overridables the host calls
    //

    /** Fills the list; the host calls it through getItems the first time. */
    public boolean open()
    {
        return true;
    }

    /** Releases the items; the next getItems opens the list again. */
    public void close()
    {
        clearItems();
        _isOpened = false;
    }

    public SCMenu getCreationMenu()
    {
        return _creationMenu;
    }

    public SCToolBarButton[] getCreationToolBarButtons()
    {
        return _creationToolBar;
    }

    /** The profile of the list's settings: its tree container's unless overridden. */
    public SCProfile getSCProfile()
    {
        return _parent != null ? _parent.getSCProfile() : null;
    }

    /** The item that stands for a semantic object of the set; subclasses create their own kind. */
    public SQLAnyBaseItem getItemInstance( SQLAnySemanticObject semanticObject )
    {
        return null;
    }

    public boolean onCommandNotification( JFrame frame, int command, Enumeration items, int modifiers )
    {
        return true;
    }

    /** The menu of its tree container, which handles its commands. */
    public SCMenu getContextMenu( boolean details, Enumeration items )
    {
        return _parent != null ? _parent.getContextMenu( details, items ) : null;
    }

    /** Commands of the list's menus go to its tree container. */
    public void onCommand( JFrame frame, int command, Enumeration items, int modifiers )
    {
        if( _parent != null ) {
            _parent.onCommand( frame, command, items, modifiers );
        }
    }

    /** A notification of the viewer; false stops what it announces (216: the list is not read). */
    public boolean onNotify( JFrame frame, int notification, Enumeration items, int parameter )
    {
        return true;
    }

    public boolean search( String text, int[] options, String[] columns )
    {
        return false;
    }

    public void stopSearch()
    {
    }

    public void releaseResources()
    {
        if( _semanticObjectSet != null ) {
            _semanticObjectSet.removeObjectSetListener( _setListener );
            _semanticObjectSet = null;
        }
        close();
        _creationMenu = null;
        _creationToolBar = null;
        _contextToolBar = null;
        _resourcesReleased = true;
    }

    public boolean areResourcesReleased()
    {
        return _resourcesReleased;
    }

    //
    // Items
    //

    public String getDisplayName()
    {
        return _displayName;
    }

    public void setDisplayName( String displayName )
    {
        _displayName = displayName;
    }

    public SQLAnyBaseContainer getParent()
    {
        return _parent;
    }

    /** The nearest tree container above this list of the given class. */
    public <T> T getAncestor( Class<T> type )
    {
        if( _parent == null ) {
            return null;
        }
        return type.isInstance( _parent ) ? type.cast( _parent ) : _parent.getAncestor( type );
    }

    /** The items, opening the list first when it is not open. */
    public Enumeration getItems()
    {
        if( !_isOpened ) {
            _isOpened = !_items.isEmpty() || open();
        }
        return new Vector<SQLAnyBaseItem>( _items ).elements();
    }

    /** The item with the given display name, or null. */
    public SQLAnyBaseItem getItem( String displayName ) throws SQLAnyException
    {
        return _findItem( displayName );
    }

    private SQLAnyBaseItem _findItem( String displayName )
    {
        getItems();
        for( SQLAnyBaseItem item : _items ) {
            if( displayName.equals( item.getDisplayName() ) ) {
                return item;
            }
        }
        return null;
    }

    public void addItem( SQLAnyBaseItem item )
    {
        addItem( item, false, false );
    }

    /** Adds an item; one added after opening (notifyViewer) is selected when asked. */
    public void addItem( SQLAnyBaseItem item, boolean notifyViewer, boolean select )
    {
        if( item._parent == null && item._detailsParent == null ) {
            item._detailsParent = this;
        }
        _items.add( item );
        if( notifyViewer ) {
            if( select ) {
                selectItem( item );
            }
        }
    }

    /** Takes an item out: a container is closed at once, and the item is released once the plug-in's call has returned. */
    public void removeItem( SCItem item )
    {
        SQLAnyItemOwner.removeItem( _items, item );
    }

    /** Nothing to do: the viewer asks for an item's name and image each time it paints it. */
    public void redisplayItem( SCItem item )
    {
    }

    public void clearItems()
    {
        for( SQLAnyBaseItem item : new ArrayList<SQLAnyBaseItem>( _items ) ) {
            item.releaseResources();
        }
        _items.clear();
    }

    /** Reads the items again. */
    public void refresh()
    {
        boolean wasOpened = _isOpened;
        close();
        if( wasOpened ) {
            _isOpened = open();
        }
    }

    /** The item of a semantic object (or of that display name), or null. */
    public SQLAnyBaseItem findItem( Object semanticObject )
    {
        return SQLAnyItemOwner.findItem( _items, semanticObject );
    }

    /** The item whose object has the given numeric key, or null. */
    public SQLAnyBaseItem findItemByKey( long key )
    {
        return SQLAnyItemOwner.findItemByKey( _items, key );
    }

    /** Selects the item in the details list. */
    public void selectItem( Object item )
    {
        SQLAnySupport._selectItems( Arrays.asList( item ) );
    }

    /** Selects the item (or the item named so) in the details list; false when there is none. */
    public boolean selectListItem( Object item )
    {
        SQLAnyBaseItem found = item instanceof String ? _findItem( (String) item ) : null;
        getItems();
        if( found == null && _items.contains( item ) ) {
            found = (SQLAnyBaseItem) item;
        }
        if( found != null ) {
            selectItem( found );
        }
        return found != null;
    }

    //
    // State, headings and settings
    //

    public boolean isOpened()
    {
        return _isOpened;
    }

    public void setOpened( boolean opened )
    {
        _isOpened = opened;
    }

    public int getTimestamp()
    {
        return _timestamp;
    }

    /** Marks the list as filled now, on the same clock as the tree containers. */
    public void setTimestamp()
    {
        _timestamp = SQLAnyBaseContainer._nextTimestamp();
    }

    public void setHeadingInfo( SQLAnyHeader[] headers, int sortColumn )
    {
        setHeadingInfo( headers, null, sortColumn );
    }

    /** The columns of the details list and those shown at first, sorted by the first shown. */
    public void setHeadingInfo( SQLAnyHeader[] headers, int[] defaultColumns )
    {
        setHeadingInfo( headers, defaultColumns, defaultColumns[0] );
    }

    /** The columns of the details list, those shown at first (null: all), and the initial sort. */
    public void setHeadingInfo( SQLAnyHeader[] headers, int[] defaultColumns, int sortColumn )
    {
        _headers = headers;
        _defaultColumns = defaultColumns;
        _sortColumn = sortColumn;
    }

    /** The key prefix of this list's settings in its profile; the class name by default. */
    public void setProfileKeyPrefix( String prefix )
    {
        _profileKeyPrefix = prefix;
    }
}
