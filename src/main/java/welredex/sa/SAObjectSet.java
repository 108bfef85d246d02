/*
 * Keeps a lazily loaded cache of database objects and reports each change to the listeners of the
 * inherited semantic-object set. Any lookup or getObjects call first runs _loadObjects. That
 * method opens the subclass's query, asks getObjectInstance for a fresh object per row, loads it
 * from the row and adds it with an ADD event. _unloadObjects reverses this, removing, unloading
 * and destroying each member with REMOVE events, and markDirty chains the two. The
 * objectAdded/Replaced/Removed/Changed callbacks act only on a loaded set; an unloaded set ignores
 * them until it is next loaded from the query.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSet;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetEvent;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * An object set containing {@link SAObject} objects.
**/
public abstract class SAObjectSet<E extends SAObject> extends SQLAnySemanticObjectSet<E> {
    protected SADatabase _database;
    protected boolean _isLoaded;
    /**
     * A LinkedHashSet keeps members in query row order and uses SAObject's key-based equals and
     * hashCode to detect duplicates.
     */
    protected Set<E> _objects;
    protected SAQuery _query;
    protected boolean _commitOnClose;

    public SAObjectSet(SADatabase database) {
        _database = database;
        _objects = new LinkedHashSet<E>();
        // The database must be non-null. This one query object is reused for every load.
        _query = database.createQuery();
    }

    /**
     * Unload errors are swallowed so that destruction always runs to the end. _isDestroyed is
     * inherited.
     */
    public void destroy() {
        if (_isDestroyed) return;
 
        try {
            _unloadObjects();
        } catch (SAException e) {
            // Ignore
        }
 
        _database = null;
        _objects = null;
        _query = null;
        super.destroy();
    }

    public abstract String getQuerySQL();
    public abstract String getQueryExceptionMessage();

    public SADatabase getDatabase() {
        return _database;
    }
 
    public boolean isLoaded() {
        return _isLoaded;
    }

    /**
     * Force loading of the objects into the set.
     *
     * @see #getObjects()
    **/
    public void forceLoaded() throws SAException {
        _loadObjects();
    }
 
    public Set<E> getObjects() throws SAException {
        _loadObjects();
        return _objects;
    }
 
    /**
     * Mark a set dirty and tell all listeners to refresh.
    **/
    public void markDirty() throws SAException {
        // After unloading, the set reloads at once only when listeners exist, so they see REMOVE
        // events followed by fresh ADD events. With no listeners it stays unloaded until the next
        // access.
        _unloadObjects();
        if (!_listeners.isEmpty()) _loadObjects(); // This will fire a number of _ADDED messages
    }
 
    /**
     * The 'commit on close' flag of the query that loads the objects in this set.
    **/
    public boolean getCommitOnClose() {
        return _commitOnClose;
    }
    public void setCommitOnClose(boolean commitOnClose) {
        _commitOnClose = commitOnClose;
    }

    /**
     * Each lookup is a linear scan after loading and returns null when nothing matches. It calls
     * key.equals on each member's key, so members need non-null keys.
     */
    public E getObjectByKey(Object key) throws SAException {
        _loadObjects();
        for (E object : _objects) {
            if (object.getKey().equals(key)) return object;
        }
        return null;
    }
 
    public E getObjectByKeyString(String keyString) throws SAException {
        _loadObjects();
        for (E object : _objects) {
            if (object.getKeyString().equals(keyString)) return object;
        }
        return null;
    }
 
    /**
     * The match on display name is exact and case-sensitive. If names repeat, the first match in
     * iteration order wins.
     */
    public E getObjectByName(String name) throws SAException {
        _loadObjects();
        for (E object : _objects) {
            if (object.getDisplayName().equals(name)) return object;
        }
        return null;
    }

    public E getObjectByNameIgnoreCase(String name) throws SAException {
        _loadObjects();
        for (E object : _objects) {
            if (object.getDisplayName().equalsIgnoreCase(name)) return object;
        }
        return null;
    }

    public void objectAdded(E object) {
        // Check if object set is loaded
        if (!_isLoaded) return;
        _addObject(object);
    }
 
    public void objectReplaced(E oldObject, E newObject) {
        // Check if object set is loaded
        if (!_isLoaded) return;
        _replaceObject(oldObject, newObject);
    }
 
    public void objectRemoved(E object) {
        // Check if object set is loaded
        if (!_isLoaded) return;
        _removeObject(object);
    }

    public void objectChanged(E object) {
        objectChanged(object, 0);
    }

    public void objectChanged(E object, int changeFlags) {
        // Check if object set is loaded
        if (!_isLoaded) return;
        fireObjectSetChanged(SQLAnySemanticObjectSetEvent.EventType.CHANGE, object, null, changeFlags);
    }

    ////////////////////////////////////////////////////////////////////////////

    protected final void _addObject(E object) {
        _addObject(object, true);
    }
 
    protected final void _addObject(E object, boolean fire) {
        _addObject(object, fire, 0);
    }
 
    /**
     * Adding an object already present (by key equality) does nothing and fires no event.
     */
    protected void _addObject(E object, boolean fire, int changeFlags) {
        if (_objects.contains(object)) return;
        _objects.add(object);
        if (fire) {
            fireObjectSetChanged(SQLAnySemanticObjectSetEvent.EventType.ADD, object, null, changeFlags);
        }
    }

    protected final void _replaceObject(E oldObject, E newObject) {
        _replaceObject(oldObject, newObject, true);
    }

    protected final void _replaceObject(E oldObject, E newObject, boolean fire) {
        _replaceObject(oldObject, newObject, fire, 0);
    }
 
    /**
     * If oldObject is not a member, nothing happens and newObject is not added either. Because
     * this removes and then adds, newObject moves to the end of the iteration order.
     */
    protected void _replaceObject(E oldObject, E newObject, boolean fire, int changeFlags) {
        if (!_objects.contains(oldObject)) return;
        _objects.remove(oldObject);
        _objects.add(newObject);
        if (fire) {
            fireObjectSetChanged(SQLAnySemanticObjectSetEvent.EventType.REPLACE, oldObject, newObject, changeFlags);
        }
    }
 
    protected final void _removeObject(E object) {
        _removeObject(object, true);
    }

    protected final void _removeObject(E object, boolean fire) {
        _removeObject(object, fire, 0);
    }
 
    protected void _removeObject(E object, boolean fire, int changeFlags) {
        if (!_objects.contains(object)) return;
        _objects.remove(object);
        if (fire) {
            fireObjectSetChanged(SQLAnySemanticObjectSetEvent.EventType.REMOVE, object, null, changeFlags);
        }
    }

    /**
     * Only members are destroyed. The REMOVE event fires before destroy, so listeners still
     * receive a live object.
     */
    protected void _removeAndDestroyObject(E object) {
        if (!_objects.contains(object)) return;
        _removeObject(object);
        object.destroy();
    }

    /**
     * Load the objects into the set.
     *
     * @see #forceLoaded()
    **/
    protected void _loadObjects() throws SAException {
        // A loaded set returns at once. An unloaded set that still holds objects is cleared first,
        // so rows are not added twice.
        if (_isLoaded) return;
        if (!_objects.isEmpty()) _unloadObjects();

        // Load all the objects from the database and fire _ADDED messages
        try {
            _query.open(getQuerySQL(), null, null, _commitOnClose);
            SAObject objectInstance;
            while (_query.next()) {
                objectInstance = getObjectInstance();
                objectInstance.load(_query);
                // The unchecked cast depends on getObjectInstance returning an E. Each ADD fired
                // during a load carries change flag 8.
                _addObject((E)objectInstance, true, 8);
            }
        } catch (SAException e) {
            // Load of set failed ... throw localized exception
            e.setLocalizedMessage(getQueryExceptionMessage());
            // _isLoaded stays false after a failure, but objects added before it remain in the
            // set. The next load clears them first.
            throw e;
        } finally {
            // The query is closed whether the load succeeds or fails.
            _query.close();
        }

        _isLoaded = true;
    }
 
    protected void _unloadObjects() throws SAException {
        // There is nothing to do when the set is neither loaded nor holding objects.
        if (!_isLoaded && _objects.isEmpty()) return;
 
        // Remove all the objects from the set and fire _REMOVED messages ... _removeObject() must alter the object set itself
        for (E object : new LinkedHashSet<E>(_objects)) {
            // The loop runs over a copy to avoid a ConcurrentModificationException. Each REMOVE
            // fired here carries change flag 16.
            _removeObject(object, true, 16);
            object.unload();
            object.destroy();
        }

        _isLoaded = false;
    }
}
