/*
 * Gives database objects their shared state and behaviour: the owning database and its key, the
 * loaded and destroyed flags, icon variants and key-based identity. Subclasses supply loading,
 * create/modify/delete, duplication, and the display name, key and icon that the semantic-object
 * interface requires. Equality and hashing both go through getKey. So two objects of the same
 * class with equal keys count as one member in the LinkedHashSet that SAObjectSet keeps.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.util.ImageUtils;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Abstract base-class of database objects.
 *
 * @param T The subclass type; required to be typesafe when {@link #duplicate()} is called
**/
public abstract class SAObject<T> implements SQLAnySemanticObject<SAException> {
    protected SADatabase _database;
    /**
     * Cached from database.getKey() in the constructor and in setDatabase. setDatabaseKey can
     * change it without touching _database.
     */
    protected String _databaseKey;
    protected String _script;
    protected boolean _isLoaded;
    protected boolean _isDestroyed;

    public SAObject(SADatabase database) {
        _database = database;
        _databaseKey = (database != null ? database.getKey() : null);
    }

    /**
     * A second call returns at once. Subclasses clear their own fields first and then call this.
     */
    public void destroy() {
        if (_isDestroyed) return;
        _database = null;
        _databaseKey = null;
        _script = null;
        _isDestroyed = true;
    }

    public abstract void load(boolean refresh) throws SAException;
    public abstract void load(SAQuery query) throws SAException;
    public abstract void unload() throws SAException;
 
    public abstract void create() throws SAException;
    public abstract boolean modify() throws SAException;
    public abstract void revert();
    public abstract void delete() throws SAException;
 
    public abstract T duplicate() throws SAException;

    public SADatabase getDatabase() {
        return _database;
    }
    public void setDatabase(SADatabase database) {
        _database = database;
        _databaseKey = (database != null ? database.getKey() : null);
    }
    public String getDatabaseKey() {
        return _databaseKey;
    }
    public void setDatabaseKey(String databaseKey) {
        _databaseKey = databaseKey;
    }

    public boolean isLoaded() {
        return _isLoaded;
    }

    public boolean isDestroyed() {
        return _isDestroyed;
    }

    public Icon getIcon() {
        return getIcon(false);
    }

    /**
     * The cast requires getIcon(boolean) to return an ImageIcon; any other Icon type would throw
     * ClassCastException here and in getLargeShortcutIcon.
     */
    public Icon getShortcutIcon() {
        return ImageUtils.addShortcutOverlay((ImageIcon)getIcon(false));
    }

    public Icon getLargeIcon() {
        return getIcon(true);
    }

    public Icon getLargeShortcutIcon() {
        return ImageUtils.addShortcutOverlay((ImageIcon)getIcon(true));
    }

    /**
     * Objects are equal only when they have exactly the same runtime class and the other object's
     * key is non-null and equal to this key. So an object with a null key equals only itself.
     */
    public boolean equals(Object o) {
        if (o == this) return true;
        if ((o == null) || !o.getClass().equals(this.getClass())) return false;
        Object key = ((SAObject)o).getKey();
        return (key == null) ? false : key.equals(this.getKey());
    }

    /**
     * This is consistent with equals: equal keys give equal hashes, and a null key falls back to
     * the identity hash.
     */
    public int hashCode() {
        Object key = getKey();
        return (key != null) ? key.hashCode() : super.hashCode();
    }

    public String toString() {
        return getDisplayName();
    }

    public String getDuplicateObjectName() {
        return getDisplayName();
    }
}
