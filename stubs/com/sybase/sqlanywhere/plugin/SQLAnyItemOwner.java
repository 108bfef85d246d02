// Stand-in for the plug-in framework: what a tree container and a details list share in keeping their items.
package com.sybase.sqlanywhere.plugin;

import com.sybase.central.SCItem;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetEvent;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetListener;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

interface SQLAnyItemOwner extends SQLAnySemanticObjectSetListener
{
    boolean isOpened();

    Enumeration getItems();

    SQLAnyBaseItem findItem( Object semanticObject );

    SQLAnyBaseItem getItemInstance( SQLAnySemanticObject semanticObject );

    void addItem( SQLAnyBaseItem item, boolean notifyViewer, boolean select );

    void removeItem( SCItem item );

    /** The items; the plug-ins name a kind (1, 2, 3 or -1), but each owner holds one kind of item, so every kind gives all. */
    default Iterator getItems( int kind ) throws SQLAnyException
    {
        return Collections.list( getItems() ).iterator();
    }

    /** Keeps the items of an open container or list in step with its object set. */
    default void objectSetChanged( SQLAnySemanticObjectSetEvent event )
    {
        if( !isOpened() ) {
            return;
        }
        SQLAnySemanticObject object = event.getObject();
        SQLAnyBaseItem item = findItem( object );
        switch( event.getEventType() ) {
            case ADD:
                if( item == null && (item = getItemInstance( object )) != null ) {
                    addItem( item, true, false );
                }
                break;
            case REMOVE:
                if( item != null ) {
                    removeItem( item );
                }
                break;
            case REPLACE:
                if( item != null ) {
                    item.setSemanticObject( event.getNewObject() );
                    item.redisplay();
                }
                break;
            default:
                if( item != null ) {
                    item.redisplay();
                }
                break;
        }
    }

    /** The item of a semantic object (or of that display name, as the plug-ins look items up by name) among the items, or null. */
    static SQLAnyBaseItem findItem( List<SQLAnyBaseItem> items, Object semanticObject )
    {
        for( SQLAnyBaseItem item : items ) {
            if( item._semanticObject == semanticObject
                || (semanticObject != null && semanticObject.equals( item._semanticObject ))
                || (semanticObject instanceof String && semanticObject.equals( item.getDisplayName() )) ) {
                return item;
            }
        }
        return null;
    }

    /**
     * Takes the item out of the items. A container is closed at once, so that it and its items hear their sets no more;
     * the item is released once the plug-in's call has returned, as the plug-in may still read it within that call.
     */
    static void removeItem( List<SQLAnyBaseItem> items, SCItem item )
    {
        if( items.remove( item ) ) {
            if( item instanceof SQLAnyBaseContainer ) {
                ((SQLAnyBaseContainer) item).close();
            }
            SwingUtilities.invokeLater( ((SQLAnyBaseItem) item)::releaseResources );
        }
    }

    /** The item among the items whose object has the given numeric key, or null. */
    static SQLAnyBaseItem findItemByKey( List<SQLAnyBaseItem> items, long key )
    {
        for( SQLAnyBaseItem item : items ) {
            SQLAnySemanticObject so = item.getSemanticObject();
            if( so != null && so.getKey() instanceof Number && ((Number) so.getKey()).longValue() == key ) {
                return item;
            }
        }
        return null;
    }
}
