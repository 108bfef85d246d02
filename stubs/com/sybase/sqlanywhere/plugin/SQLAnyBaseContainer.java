// Stand-in for the plug-in framework's base tree container: keeps the items, follows its object set, hands the host's calls on.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCContainer5;
import com.sybase.central.SCItem;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCSearch;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSet;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetListener;

import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JFrame;

public class SQLAnyBaseContainer extends SQLAnyBaseItem
    implements SCContainer5, SCSearch, SQLAnyItemOwner
{
    /** Attribute bit: the container may hold containers, shown below it in the tree. */
    protected static final int ATTR_HAS_SUB_CONTAINERS = 1;

    /** Commands the viewer sends when the user expands or collapses a task list. */
    protected static final int CMD_TASK_LIST_EXPANDED = 210;

    private static int _timestampCounter;

    protected int _attribs;
    protected SCMenu _creationMenu;
    protected SCToolBarButton[] _creationToolBar;
    protected SCToolBarButton[] _contextToolBar;
    protected Object[] _detailsPanels;

    protected final Vector<SQLAnyBaseItem> _items = new Vector<SQLAnyBaseItem>();
    protected boolean _isOpened;
    protected SQLAnySemanticObjectSet _semanticObjectSet;
    protected SQLAnyHeader[] _headers;
    protected int[] _defaultColumns;
    protected int _sortColumn;
    protected boolean _sortAscending = true;
    protected String _profileKeyPrefix;
    protected int _timestamp;
    /** Tells the container of its set's changes while it is open: from the end of its open until its close or release. */
    private final SQLAnySemanticObjectSetListener _setListener = event -> {
        if( _isOpened ) {
            objectSetChanged( event );
        }
    };

    public SQLAnyBaseContainer( String displayName, boolean hasSubContainers, SQLAnyBaseContainer parent )
    {
        this( displayName, hasSubContainers, parent, null, null );
    }

    public SQLAnyBaseContainer( String displayName, boolean hasSubContainers, SQLAnyBaseContainer parent,
                                Object semanticObject )
    {
        this( displayName, hasSubContainers, parent, semanticObject, null );
    }

    public SQLAnyBaseContainer( String displayName, boolean hasSubContainers, SQLAnyBaseContainer parent,
                                Object semanticObject, SQLAnySemanticObjectSet semanticObjectSet )
    {
        super( displayName, parent, semanticObject );
        _attribs = hasSubContainers ? ATTR_HAS_SUB_CONTAINERS : 0;
        _profileKeyPrefix = getClass().getName();
        setSemanticObjectSet( semanticObjectSet );
    }

    //
    // Overridables the host calls
    //

    /** Fills the container; the host calls it before it asks for the items. */
    public boolean open()
    {
        return true;
    }

    /** Opens the container unless it is open already. */
    public void open( int flags )
    {
        if( !_isOpened ) {
            _isOpened = open();
        }
    }

    /** Releases the items and drops the details panels; the next getItems opens the container again, and its panels are asked anew. */
    public void close()
    {
        clearItems();
        _detailsPanels = null;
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

    public SCToolBarButton[] getContextToolBarButtons()
    {
        return _contextToolBar;
    }

    public Object[] getDetailsPanels( JFrame frame )
    {
        return _detailsPanels;
    }

    public SCTaskList[] getSCTaskLists()
    {
        return null;
    }

    /** The profile of the container's settings: its parent's unless overridden. */
    public SCProfile getSCProfile()
    {
        return _parent != null ? _parent.getSCProfile() : null;
    }

    /** The value a details list sorts by in the given column. */
    public Comparable getComparable( int column )
    {
        return getDisplayName( column );
    }

    public String getContextString()
    {
        return getDisplayName();
    }

    public Icon getContextIcon()
    {
        return getImage( false );
    }

    public int[] getEnabledContextCmdIds()
    {
        return new int[0];
    }

    /**
     * A notification of the viewer; false stops what it announces (e.g. 201 expanding, 204 leaving). The
     * container refreshes itself on 206 and answers false: the viewer need only read its items again.
     */
    public boolean onNotify( JFrame frame, int notification, Enumeration items, int parameter )
    {
        if( notification == 206 ) {
            refresh();
            return false;
        }
        return true;
    }

    /** How a drop of the items is taken: 0 refused, 1 copied, 1073741824 moved. */
    public int queryDropItems( int dataMode, DataFlavor[] flavors, Enumeration items )
    {
        return 0;
    }

    /** Searches the container's objects for the text; true when the search ran. */
    public boolean search( String text, int[] options, String[] columns, SCContainer scope )
    {
        return false;
    }

    public boolean search( String text, int[] options, String[] columns )
    {
        return search( text, options, columns, this );
    }

    public void stopSearch()
    {
    }

    /** The item that stands for a semantic object of the set; subclasses create their own kind. */
    public SQLAnyBaseItem getItemInstance( SQLAnySemanticObject semanticObject )
    {
        return null;
    }

    /** Fills the container, as open does. */
    public void populate() throws SQLAnyException
    {
        if( !_isOpened ) {
            _isOpened = open();
        }
    }

    public void releaseResources()
    {
        setSemanticObjectSet( null );
        clearItems();
        _creationMenu = null;
        _creationToolBar = null;
        _contextToolBar = null;
        _detailsPanels = null;
        super.releaseResources();
    }

    //
    // Items
    //

    /**
     * The items, opening the container first when it is not open. Items already there mean the
     * host has called open itself.
     */
    public Enumeration getItems()
    {
        if( !_isOpened ) {
            _isOpened = !_items.isEmpty() || open();
        }
        return new Vector<SQLAnyBaseItem>( _items ).elements();
    }

    public Vector getItemsVector( int kind ) throws SQLAnyException
    {
        populate();
        Vector v = new Vector();
        for( Iterator i = getItems( kind ); i.hasNext(); ) {
            v.add( i.next() );
        }
        return v;
    }

    /** The item with the given display name, or null. */
    public SQLAnyBaseItem getItem( String displayName ) throws SQLAnyException
    {
        populate();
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

    public void addItem( SQLAnyBaseItem item, boolean notifyViewer )
    {
        addItem( item, notifyViewer, false );
    }

    /** Adds an item; one added after opening (notifyViewer) is selected when asked. */
    public void addItem( SQLAnyBaseItem item, boolean notifyViewer, boolean select )
    {
        if( item._parent == null && item._detailsParent == null ) {
            item._parent = this;
        }
        _items.add( item );
        if( notifyViewer ) {
            if( select ) {
                item.select( (byte) (item instanceof SQLAnyBaseContainer ? 1 : 2) );
            }
        }
    }

    /** Takes an item out: a container is closed at once, and the item is released once the plug-in's call has returned. */
    public void removeItem( SCItem item )
    {
        SQLAnyItemOwner.removeItem( _items, item );
    }

    /** Nothing to do: the viewer asks for an item's name and image each time it paints it. */
    public void redisplayItem( SQLAnyBaseItem item )
    {
    }

    /** Releases all items. */
    public void clearItems()
    {
        for( SQLAnyBaseItem item : new ArrayList<SQLAnyBaseItem>( _items ) ) {
            item.releaseResources();
        }
        _items.clear();
    }

    /** Lets the plug-in mark its folder's data to be read again; false when it could not. */
    public boolean refreshFolder()
    {
        return true;
    }

    /**
     * Reads the items again, once the plug-in has marked its folder's data (refreshFolder). The old items are
     * dropped, not released: other containers (a table's constraints) may still hold them.
     */
    public void refresh()
    {
        if( !refreshFolder() ) {
            return;
        }
        boolean wasOpened = _isOpened;
        _items.clear();
        close();
        if( wasOpened ) {
            _isOpened = open();
        }
    }

    public void repopulate()
    {
        refresh();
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

    /** The item whose object has the same key string as the given one, or null. */
    public SQLAnyBaseItem findItemByKeyString( SQLAnySemanticObject semanticObject )
    {
        String key = semanticObject.getKeyString();
        for( SQLAnyBaseItem item : _items ) {
            SQLAnySemanticObject so = item.getSemanticObject();
            if( so != null && key.equals( so.getKeyString() ) ) {
                return item;
            }
        }
        return null;
    }

    /** The first of the dragged or copied items. */
    public static SQLAnyBaseItem getFirstItemFromTransferables( Enumeration transferables )
    {
        if( transferables == null || !transferables.hasMoreElements() ) {
            return null;
        }
        return (SQLAnyBaseItem) _unwrap( transferables.nextElement() );
    }

    /** A name for a copy: name and suffix, with a number from start on when that is taken. */
    public String generateCopyName( int start, String name, String suffix )
    {
        for( int i = start; ; i++ ) {
            String candidate = name + suffix + (i > 1 ? String.valueOf( i ) : "");
            boolean taken = false;
            for( SQLAnyBaseItem item : _items ) {
                taken |= candidate.equalsIgnoreCase( item.getDisplayName() );
            }
            if( !taken ) {
                return candidate;
            }
        }
    }

    public boolean arePastable( Enumeration selection, String[] classNames )
    {
        return arePastable( selection, classNames, false );
    }

    public void pasteItems( JFrame frame, Enumeration selection, String[] classNames ) throws SQLAnyException
    {
        pasteItems( frame, selection, classNames, CMD_PASTE, 0, null );
    }

    //
    // State
    //

    public boolean isOpened()
    {
        return _isOpened;
    }

    public void setOpened( boolean opened )
    {
        _isOpened = opened;
    }

    public void setDisplayName( String displayName )
    {
        _displayName = displayName;
        if( _parent != null ) {
            _parent.redisplayItem( this );
        }
    }

    public int getTimestamp()
    {
        return _timestamp;
    }

    /** Marks the container as filled now: later than every earlier mark. */
    public void setTimestamp()
    {
        _timestamp = _nextTimestamp();
    }

    static synchronized int _nextTimestamp()
    {
        return ++_timestampCounter;
    }

    /** The container's key in the tree: its full display name. */
    public Object getKey()
    {
        return getFullDisplayName();
    }

    /** The names from the top-level container down to this one, joined by '/'. */
    public String getFullDisplayName()
    {
        return String.join( "/", getFullDisplayNameAsStringList() );
    }

    public String[] getFullDisplayNameAsStringArray()
    {
        List<String> names = getFullDisplayNameAsStringList();
        return names.toArray( new String[names.size()] );
    }

    public List<String> getFullDisplayNameAsStringList()
    {
        List<String> names = new ArrayList<String>();
        for( SQLAnyBaseContainer c = this; c != null; c = c.getParent() ) {
            names.add( 0, c.getDisplayName() );
        }
        return names;
    }

    //
    // Semantic object set
    //

    public SQLAnySemanticObjectSet getSemanticObjectSet()
    {
        return _semanticObjectSet;
    }

    /** Follows the changes of another object set. */
    public void setSemanticObjectSet( SQLAnySemanticObjectSet set )
    {
        if( _semanticObjectSet != null ) {
            _semanticObjectSet.removeObjectSetListener( _setListener );
        }
        _semanticObjectSet = set;
        if( set != null ) {
            set.addObjectSetListener( _setListener );
        }
    }

    //
    // Details list headings and profile settings
    //

    /** The columns of the details list, sorted by the first. */
    public void setHeadingInfo( SQLAnyHeader[] headers )
    {
        setHeadingInfo( headers, headers[0]._columnId );
    }

    public void setHeadingInfo( SQLAnyHeader[] headers, int[] defaultColumns )
    {
        setHeadingInfo( headers, defaultColumns, headers[0]._columnId, true );
    }

    public void setHeadingInfo( SQLAnyHeader[] headers, int sortColumn )
    {
        setHeadingInfo( headers, null, sortColumn, true );
    }

    public void setHeadingInfo( SQLAnyHeader[] headers, int[] defaultColumns, int sortColumn )
    {
        setHeadingInfo( headers, defaultColumns, sortColumn, true );
    }

    /** The columns of the details list, those shown at first (null: all), and the initial sort. */
    public void setHeadingInfo( SQLAnyHeader[] headers, int[] defaultColumns, int sortColumn, boolean ascending )
    {
        _headers = headers;
        _defaultColumns = defaultColumns;
        _sortColumn = sortColumn;
        _sortAscending = ascending;
    }

    /** The key prefix of this container's settings in its profile; the class name by default. */
    public void setProfileKeyPrefix( String prefix )
    {
        _profileKeyPrefix = prefix;
    }

    /** Whether the task list at the index is shown expanded; it is until the user collapses it. */
    public boolean getTaskListExpansionState( int index )
    {
        SCProfile profile = getSCProfile();
        return profile == null || SQLAnySupport.getBooleanPreference( profile, _taskListKey( index ), true );
    }

    /** Stores the expansion state the viewer reports for the task list at the index. */
    public void updateTaskListExpansionStates( int command, int index )
    {
        SCProfile profile = getSCProfile();
        if( profile != null ) {
            SQLAnySupport.setBooleanPreference( profile, _taskListKey( index ), command == CMD_TASK_LIST_EXPANDED );
        }
    }

    private String _taskListKey( int index )
    {
        return _profileKeyPrefix + ".TaskList" + index + ".Expanded";
    }

    //
    // Selection in the viewer
    //

    public void select()
    {
        selectInTree();
    }

    public void selectInTree()
    {
        selectInTree( true );
    }

    /** Has the viewer select the container's node in its tree (and expand it when asked). */
    public void selectInTree( boolean expand )
    {
        List<SCContainer> path = new ArrayList<SCContainer>();
        for( SQLAnyBaseContainer c = this; c != null; c = c.getParent() ) {
            path.add( 0, c );
        }
        SQLAnySupport.getViewerSupport().selectTreeNode( path.toArray( new SCContainer[path.size()] ), expand );
    }

    /** Opens the containers down to this one and this one, for the viewer's tree. */
    public void expand()
    {
        for( SQLAnyBaseContainer c = getParent(); c != null; c = c.getParent() ) {
            c.getItems();
        }
        getItems();
    }

    public void expandTreeItem( SQLAnyBaseContainer container )
    {
        container.expand();
    }

    /** Selects the item in the details list. */
    public void selectItem( SQLAnyBaseItem item )
    {
        selectItems( new SCItem[] { item } );
    }

    public void selectItems( SCItem[] items )
    {
        SQLAnySupport._selectItems( Arrays.asList( items ) );
    }

    /** Selects the item (or the item named so, or shown so in the list) in the details list; false when there is none. */
    public boolean selectListItem( Object item )
    {
        SQLAnyBaseItem found = _findItem( item );
        if( found == null ) {
            return false;
        }
        selectItem( found );
        return true;
    }

    /** Selects the sub-container (or the one named so) in the tree; false when there is none. */
    public boolean selectTreeItem( Object item ) throws SQLAnyException
    {
        populate();
        SQLAnyBaseItem found = _findItem( item );
        if( !(found instanceof SQLAnyBaseContainer) ) {
            return false;
        }
        ((SQLAnyBaseContainer) found).selectInTree();
        return true;
    }

    private SQLAnyBaseItem _findItem( Object item )
    {
        getItems();
        for( SQLAnyBaseItem i : _items ) {
            if( i == item || (item instanceof String && (item.equals( i.getDisplayName() ) || item.equals( i.getDisplayName( 0 ) ))) ) {
                return i;
            }
        }
        return null;
    }
}
