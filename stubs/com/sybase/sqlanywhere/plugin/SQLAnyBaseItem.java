// Stand-in for the plug-in framework's base tree/list item: hands the host's item calls to overridable methods.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCItem;
import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.central.viewer.TransferableItems;
import com.sybase.central.viewer.TransferableSCItem;
import com.sybase.sqlanywhere.util.ObjectRef;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.util.ClipboardManager;

import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JFrame;

public class SQLAnyBaseItem implements SCItem4
{
    /** Commands of the viewer's standard toolbar buttons and menu items. */
    protected static final int CMD_CUT = 101;
    protected static final int CMD_COPY = 102;
    protected static final int CMD_PASTE = 103;
    protected static final int CMD_DELETE = 106;

    /** Bit of the paste button in an enabled-toolbar-buttons mask. */
    protected static final int TOOLBAR_PASTE = 16;

    protected String _displayName;
    protected SQLAnyBaseContainer _parent;
    protected SQLAnyBaseDetailsContainer _detailsParent;
    protected Object _semanticObject;
    protected SCMenu _contextMenu;
    /** A second context menu, for a subclass that shows another one in some state. */
    protected SCMenu _popupMenu;
    /** Where the item sorts among items of other kinds. */
    protected int _sortingType;
    protected boolean _resourcesReleased;

    public SQLAnyBaseItem( String displayName, SQLAnyBaseContainer parent )
    {
        this( displayName, parent, null );
    }

    public SQLAnyBaseItem( String displayName, SQLAnyBaseContainer parent, Object semanticObject )
    {
        _displayName = displayName;
        _parent = parent;
        _semanticObject = semanticObject;
    }

    public SQLAnyBaseItem( String displayName, SQLAnyBaseDetailsContainer detailsParent, Object semanticObject )
    {
        _displayName = displayName;
        _detailsParent = detailsParent;
        _semanticObject = semanticObject;
    }

    //
    // Overridables the host calls
    //

    public String getDisplayName()
    {
        return _displayName;
    }

    /** Column 0 is the name; other columns are filled by the subclasses. */
    public String getDisplayName( int column )
    {
        return column == 0 ? getDisplayName() : null;
    }

    public Icon getImage()
    {
        return getImage( false );
    }

    public Icon getImage( boolean opened )
    {
        return _semanticObject instanceof SQLAnySemanticObject
            ? ((SQLAnySemanticObject) _semanticObject).getIcon( opened ) : null;
    }

    public Icon getLargeImage()
    {
        return getImage( false );
    }

    /** The kind of object, as the viewer names it; the subclasses tell. */
    public String getSCItemType()
    {
        return null;
    }

    /** The object's SQL script, or null when it has none or it can't be read. */
    public String getItemScript()
    {
        try {
            return getSemanticObject() != null ? getSemanticObject().getScript() : null;
        } catch( Exception e ) {
            return null;
        }
    }

    public SCMenu getContextMenu( boolean selectContextItem, Enumeration items )
    {
        return _contextMenu;
    }

    public int getEnabledViewerToolBarButtons( Enumeration items )
    {
        return 0;
    }

    /** A copy for the clipboard; null when the item can't be copied. */
    public SCItem4 getDuplicateItem()
    {
        return null;
    }

    /** Whether one call of onCommand may handle all selected items of this command. */
    public boolean isOkToBatch( int command )
    {
        return false;
    }

    /** Called before onCommand; false stops the command. */
    public boolean onCommandNotification( JFrame frame, int command, Enumeration items, int modifiers )
    {
        return true;
    }

    /** Handles the viewer's standard cut, copy, paste and delete commands. */
    public void onCommand( JFrame frame, int command, Enumeration items, int modifiers )
    {
        switch( command ) {
            case CMD_CUT:
                cutItems( frame, items );
                break;
            case CMD_COPY:
                copyItems( frame, items );
                break;
            case CMD_DELETE:
                deleteItems( frame, items );
                break;
            default:
                break;
        }
    }

    public void releaseResources()
    {
        _contextMenu = null;
        _popupMenu = null;
        _parent = null;
        _detailsParent = null;
        _semanticObject = null;
        _resourcesReleased = true;
    }

    public boolean areResourcesReleased()
    {
        return _resourcesReleased;
    }

    //
    // Tree and model
    //

    public SQLAnyBaseContainer getParent()
    {
        return _parent;
    }

    public SQLAnyBaseDetailsContainer getDetailsParent()
    {
        return _detailsParent;
    }

    /** The nearest container above this item (through a details container too) of the given class. */
    public <T> T getAncestor( Class<T> type )
    {
        Object ancestor = _parent != null ? _parent : _detailsParent;
        while( ancestor != null && !type.isInstance( ancestor ) ) {
            ancestor = ancestor instanceof SQLAnyBaseItem ? ((SQLAnyBaseItem) ancestor)._upward()
                                                          : ((SQLAnyBaseDetailsContainer) ancestor).getParent();
        }
        return type.cast( ancestor );
    }

    private Object _upward()
    {
        return _parent != null ? _parent : _detailsParent;
    }

    public void setSortingType( int sortingType )
    {
        _sortingType = sortingType;
    }

    public SQLAnySemanticObject getSemanticObject()
    {
        return _semanticObject instanceof SQLAnySemanticObject ? (SQLAnySemanticObject) _semanticObject : null;
    }

    public void setSemanticObject( SQLAnySemanticObject semanticObject )
    {
        _semanticObject = semanticObject;
        if( semanticObject != null && semanticObject.getDisplayName() != null ) {
            _displayName = semanticObject.getDisplayName();
        }
    }

    /** Shows the item again with its object's current name. */
    public void redisplay()
    {
        SQLAnySemanticObject so = getSemanticObject();
        if( so != null && so.getDisplayName() != null ) {
            _displayName = so.getDisplayName();
        }
        if( _parent != null ) {
            _parent.redisplayItem( this );
        } else if( _detailsParent != null ) {
            _detailsParent.redisplayItem( this );
        }
    }

    /** Takes this item out of its parent. */
    public void remove()
    {
        if( _parent != null ) {
            _parent.removeItem( this );
        } else if( _detailsParent != null ) {
            _detailsParent.removeItem( this );
        }
    }

    /** Reads the parent's items again. */
    public void refreshParent()
    {
        if( _parent != null ) {
            _parent.refresh();
        } else if( _detailsParent != null ) {
            _detailsParent.refresh();
        }
    }

    /** Selects this item: 1 in the tree, 2 in its parent's details list. */
    public void select( byte where )
    {
        if( where == 1 && this instanceof SQLAnyBaseContainer ) {
            ((SQLAnyBaseContainer) this).selectInTree();
        } else if( _parent != null ) {
            _parent.selectItem( this );
        } else if( _detailsParent != null ) {
            _detailsParent.selectItem( this );
        }
    }

    /** The selected items as a list, for a command that handles them all in one call. */
    public List getBatchList( int command, Enumeration items )
    {
        return _toList( items );
    }

    //
    // Clipboard: copy, cut, delete and paste
    //

    /** Puts copies of the items on the viewer's clipboard. */
    public void copyItems( JFrame frame, Enumeration items )
    {
        _putOnClipboard( frame, _toList( items ), true );
    }

    public void cutItems( JFrame frame, Enumeration items )
    {
        cutItems( frame, items, null );
    }

    /** Asks with the warning; then copies the items to the clipboard and deletes them. */
    public void cutItems( JFrame frame, Enumeration items, String warning )
    {
        ArrayList list = _toList( items );
        if( list.isEmpty() || !DeleteObjectsDialog.showDialog( frame, list, true, warning ) ) {
            return;
        }
        if( _putOnClipboard( frame, list, true ) ) {
            ((SQLAnyBaseItem) list.get( 0 )).deleteItems( frame, list, false );
        }
    }

    /** Deletes the items after the user confirms. */
    public void deleteItems( JFrame frame, Enumeration items )
    {
        ArrayList list = _toList( items );
        if( !list.isEmpty() ) {
            ((SQLAnyBaseItem) list.get( 0 )).deleteItems( frame, list, true );
        }
    }

    /** Deletes the objects of the items, asking first when confirm is set. */
    public void deleteItems( JFrame frame, ArrayList items, boolean confirm )
    {
        if( confirm && !DeleteObjectsDialog.showDialog( frame, items ) ) {
            return;
        }
        for( Object item : items ) {
            ((SQLAnyBaseItem) item).remove();
        }
    }

    /** Whether the clipboard holds items of the named classes that this item accepts. */
    public boolean arePastable( Enumeration selection, String[] classNames, boolean isLink )
    {
        List<SCItem> clipItems = getClipboardItems();
        if( clipItems.isEmpty() ) {
            return false;
        }
        for( SCItem item : clipItems ) {
            if( !isOfClass( item, classNames ) || !isPastable( item, isLink ) ) {
                return false;
            }
        }
        return true;
    }

    /** Adds the paste button to the mask when the clipboard can be pasted here. */
    public int addPasteToMask( int mask, Enumeration selection, String[] classNames )
    {
        return arePastable( selection, classNames, false ) ? mask | TOOLBAR_PASTE : mask;
    }

    /** Whether one clipboard item may be pasted here; subclasses that accept pastes override it. */
    public boolean isPastable( Object item, boolean isMove )
    {
        return true;
    }

    /** Pastes one clipboard item, giving the new object back; false when nothing was pasted. */
    public boolean pasteItem( JFrame frame, Object item, int modifiers, int pasteType,
                              OutputParm<SQLAnySemanticObject> newObject )
    {
        ObjectRef ref = new ObjectRef();
        boolean pasted = pasteItem( frame, item, ref );
        newObject.value = ref.object instanceof SQLAnySemanticObject ? (SQLAnySemanticObject) ref.object : null;
        return pasted;
    }

    /** Pastes one clipboard item, giving the new object back; false when nothing was pasted. */
    public boolean pasteItem( JFrame frame, Object item, ObjectRef newObject )
    {
        return false;
    }

    /**
     * Pastes each clipboard item of the named classes that isPastable accepts; the first failing
     * item ends the paste.
     */
    public void pasteItems( JFrame frame, Enumeration selection, String[] classNames, int command,
                            int modifiers, Object target )
    {
        for( SCItem item : getClipboardItems() ) {
            if( !isOfClass( item, classNames ) || !isPastable( item, false ) ) {
                continue;
            }
            OutputParm<SQLAnySemanticObject> newObject = new OutputParm<SQLAnySemanticObject>();
            if( !pasteItem( frame, item, modifiers, command, newObject ) ) {
                break;
            }
        }
    }

    /** The items on the viewer's clipboard. */
    protected static List<SCItem> getClipboardItems()
    {
        List<SCItem> items = new ArrayList<SCItem>();
        ClipboardManager cm = ClipboardManager.getContents( SQLAnySupport.getViewerSupport().getClipboard() );
        if( cm == null || cm.contents == null
            || !cm.contents.isDataFlavorSupported( TransferableItems.TransferableItemsFlavor ) ) {
            return items;
        }
        try {
            for( Object t : (Vector) cm.contents.getTransferData( TransferableItems.TransferableItemsFlavor ) ) {
                if( t instanceof TransferableSCItem ) {
                    items.add( ((TransferableSCItem) t).getSCItem() );
                }
            }
        } catch( Exception e ) {
            items.clear();
        }
        return items;
    }

    /** Whether the item's class, a superclass or an interface of it is one of the names. */
    protected static boolean isOfClass( Object item, String[] classNames )
    {
        for( Class<?> c = item.getClass(); c != null; c = c.getSuperclass() ) {
            if( _contains( classNames, c.getName() ) ) {
                return true;
            }
            for( Class<?> i : c.getInterfaces() ) {
                if( _contains( classNames, i.getName() ) ) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean _contains( String[] names, String name )
    {
        for( String n : names ) {
            if( n.equals( name ) ) {
                return true;
            }
        }
        return false;
    }

    private boolean _putOnClipboard( JFrame frame, List items, boolean duplicate )
    {
        TransferableItems transferables = new TransferableItems();
        for( Object o : items ) {
            SQLAnyBaseItem item = (SQLAnyBaseItem) o;
            SCItem copy = duplicate ? item.getDuplicateItem() : null;
            transferables.addTransferable( new TransferableSCItem( copy != null ? copy : item ) );
        }
        if( !ClipboardManager.setContents( SQLAnySupport.getViewerSupport().getClipboard(), transferables, null ) ) {
            SQLAnySupport.showError( frame, SQLAnySupport.getString( "ERRM_CLIPBOARD_INACCESSIBLE" ) );
            return false;
        }
        return true;
    }

    /** The selected items, unwrapped from their clipboard wrappers. */
    protected static ArrayList _toList( Enumeration items )
    {
        ArrayList list = new ArrayList();
        while( items != null && items.hasMoreElements() ) {
            list.add( _unwrap( items.nextElement() ) );
        }
        return list;
    }

    /** The item a clipboard or drag-and-drop entry carries, or null. */
    public static SQLAnyBaseItem getItemFromTransferable( Transferable transferable )
    {
        Object item = _unwrap( transferable );
        return item instanceof SQLAnyBaseItem ? (SQLAnyBaseItem) item : null;
    }

    /** The item a clipboard or drag-and-drop entry carries; any other object as it is. */
    static Object _unwrap( Object o )
    {
        return o instanceof TransferableSCItem ? ((TransferableSCItem) o).getSCItem() : o;
    }
}
