/*
 * Models one dbspace and keeps it in step with the catalog and with the database's SADbspaceSet.
 * load(boolean) queries the catalog by the current name, fills the fields through load(SAQuery),
 * then reports the object to the set as added, changed or removed. _nameCache holds the name as
 * last loaded or renamed, so modify can issue ALTER DBSPACE old RENAME new and revert can drop an
 * unsaved rename. create, modify and preallocateSpace each run SQL and then reload; delete drops
 * the dbspace, tells the set, and then unloads and destroys the object, in that order.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.math.BigDecimal;

import javax.swing.Icon;

/**
 * A dbspace: a database file, with its size and free pages. Only its name can be changed once it
 * exists; space can be added to its file.
 */
public class SADbspace extends SAObject<SADbspace> {

    /**
     * Units of an amount of space, as CREATE DATABASE and ALTER DBSPACE take them (_sqlKeyword)
     * and as the command line takes them (_cmdLineSuffix).
     */
    public static enum PreallocationUnits {
        /**
         * Each unit carries a display name, the keyword written after the amount in ALTER DBSPACE
         * ... ADD, and a suffix letter; BYTES has an empty suffix.
         */
        PAGES(SAUtils.getLocalizedString("DBSPACE_PREALLOC_UNITS_PAGES"), "PAGES", "p"),
        BYTES(SAUtils.getLocalizedString("DBSPACE_PREALLOC_UNITS_BYTES"), "BYTES", ""),
        KILOBYTES(SAUtils.getLocalizedString("DBSPACE_PREALLOC_UNITS_KILOBYTES"), "KB", "k"),
        MEGABYTES(SAUtils.getLocalizedString("DBSPACE_PREALLOC_UNITS_MEGABYTES"), "MB", "m"),
        GIGABYTES(SAUtils.getLocalizedString("DBSPACE_PREALLOC_UNITS_GIGABYTES"), "GB", "g"),
        TERABYTES(SAUtils.getLocalizedString("DBSPACE_PREALLOC_UNITS_TERABYTES"), "TB", "t");

        protected String _localizedName;
        protected String _sqlKeyword;
        protected String _cmdLineSuffix;

        PreallocationUnits(String localizedName, String sqlKeyword, String cmdLineSuffix) {
            _localizedName = localizedName;
            _sqlKeyword    = sqlKeyword;
            _cmdLineSuffix = cmdLineSuffix;
        }

        public String getLocalizedName() {
            return _localizedName;
        }
    }

    // The dbspaces every database has; they can't be dropped.
    public static final String SYSTEM_DBSPACE_NAME = "system";
    /**
     * isTemporary accepts either of these two names, ignoring case.
     */
    protected static final String TEMPORARY_DBSPACE_NAME = "temporary";
    protected static final String TEMP_DBSPACE_NAME = "temp";

    protected short       _dbspaceId;
    protected BigDecimal  _objectId;
    protected String      _name;
    protected String      _fileName;
    protected int         _pageCount;
    protected int         _freePageCount;

    /**
     * The name as last read from the catalog or last renamed on the server; it differs from _name
     * only while a rename is pending.
     */
    protected String      _nameCache;

    public SADbspace(SADatabase database) {
        super(database);
    }

    @Override
    public void destroy() {
        // A second destroy returns at once, so super.destroy runs only once.
        if( _isDestroyed ) {
            return;
        }
        _objectId  = null;
        _name      = null;
        _fileName  = null;
        _nameCache = null;
        super.destroy();
    }

    public short getDbspaceId() {
        return _dbspaceId;
    }

    public BigDecimal getObjectId() {
        return _objectId;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public String getFileName() {
        return _fileName;
    }

    public void setFileName(String fileName) {
        // Once the dbspace has been loaded its file is fixed; a copy made by duplicate is not
        // loaded, so it may still take a file name.
        if( _isLoaded ) {
            throw new UnsupportedOperationException("Can't modify an existing dbspace's file name");
        }
        _fileName = fileName;
    }

    public int getPageCount() {
        return _pageCount;
    }

    public int getFreePageCount() {
        return _freePageCount;
    }

    public boolean isSystem() {
        return SYSTEM_DBSPACE_NAME.equalsIgnoreCase(_name);
    }

    public boolean isTemporary() {
        return TEMPORARY_DBSPACE_NAME.equalsIgnoreCase(_name) || TEMP_DBSPACE_NAME.equalsIgnoreCase(_name);
    }

    @Override
    public void load(boolean isForcedReload) throws SAException {
        // Taken before any unload, because unload clears _isLoaded; it decides whether the set is
        // told objectChanged or objectAdded.
        boolean isReloading = _isLoaded;
        SAQuery query = _database.createQuery();
        SADbspaceSet dbspaceSet = _database.getDbspaceSet();

        // Only a forced reload of a loaded object unloads it first; a plain reload keeps _isLoaded
        // true until the query result decides.
        if( isForcedReload && isReloading ) {
            unload();
        }

        try {
            // The query looks the dbspace up by _name, so after a rename it must already hold the
            // new name.
            query.open(SADbspaceSet.getQuerySQL(_database, _name));
            if( query.next() ) {
                load(query);
            } else {
                // No row means the dbspace no longer exists under this name.
                _isLoaded = false;
            }
        } catch( SAException e ) {
            // The caught exception is given a message naming the dbspace and then rethrown
            // unchanged otherwise.
            e.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("DBSPACE_ERRM_LOAD_FAILED"), getDisplayName()));
            throw e;
        } finally {
            query.close();
        }

        if( _isLoaded ) {
            if( isReloading ) {
                dbspaceSet.objectChanged(this);
            } else {
                dbspaceSet.objectAdded(this);
            }
        } else {
            // A dbspace that was loaded and has vanished is taken out of the set; in every
            // not-found case the method still throws.
            if( isReloading ) {
                dbspaceSet.objectRemoved(this);
            }
            throw new SAException(MessageText.format(SAUtils.getLocalizedString("DBSPACE_ERRM_WAS_DELETED"), getDisplayName()));
        }
    }

    @Override
    public void load(SAQuery query) throws SAException {
        _dbspaceId     = query.getShort(SADbspaceSet.RSC_DBSPACE_ID);
        _objectId      = query.getBigDecimal(SADbspaceSet.RSC_OBJECT_ID);
        _name          = query.getString(SADbspaceSet.RSC_NAME);
        _fileName      = query.getString(SADbspaceSet.RSC_FILE_NAME);
        _pageCount     = query.getInt(SADbspaceSet.RSC_PAGE_COUNT);
        _freePageCount = query.getInt(SADbspaceSet.RSC_FREE_PAGE_COUNT);

        // Loading resets _nameCache to the catalog name, so any pending rename is dropped.
        _isLoaded = true;
        _nameCache = _name;
    }

    @Override
    public void unload() throws SAException {
        // Only the flag is cleared; the field values stay until destroy.
        _isLoaded = false;
    }

    @Override
    public void create() throws SAException {
        try {
            _database.execute(_getCreateStatement());
        } catch( SAException e ) {
            e.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("DBSPACE_ERRM_CREATE_FAILED"), getDisplayName()));
            throw e;
        }
        // The reload reads the id and page counts the server assigned and, as the object was not
        // loaded before, reports it to the set as added.
        load(false);
    }

    /**
     * Renames the dbspace when its name was changed.
     */
    @Override
    public boolean modify() throws SAException {
        // Nothing but the name can change, so an unchanged name means no SQL and a false result.
        if( SQLAnyUtils.equals(_name, _nameCache) ) {
            return false;
        }
        StringBuilder buffer = new StringBuilder(128);
        buffer.append("ALTER DBSPACE ");
        buffer.append(_database.quoteIdentifier(_nameCache));
        buffer.append(" RENAME ");
        buffer.append(_database.quoteIdentifier(_name));
        try {
            _database.execute(buffer.toString());
        } catch( SAException e ) {
            // The message uses the old name, since the rename did not happen.
            e.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("DBSPACE_ERRM_RENAME_FAILED"), _nameCache));
            throw e;
        }
        // The server already holds the new name, so the cache is updated before the reload; if the
        // reload then throws, a later modify won't try to rename from the old name again.
        _nameCache = _name;
        load(false);
        return true;
    }

    @Override
    public void revert() {
        _name = _nameCache;
    }

    @Override
    public void delete() throws SAException {
        try {
            // The object is removed from the set only after the DROP succeeds; a failed DROP
            // leaves the set as it was.
            _database.execute("DROP DBSPACE " + _database.quoteIdentifier(_name));
        } catch( SAException e ) {
            e.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("DBSPACE_ERRM_DELETE_FAILED"), getDisplayName()));
            throw e;
        }
        _database.getDbspaceSet().objectRemoved(this);

        // destroy clears the fields, so it comes after the set has been told about the removal.
        unload();
        destroy();
    }

    @Override
    public SADbspace duplicate() throws SAException {
        // The copy has no database, only the same database key; its script is taken from this
        // object because the copy can't build one itself.
        SADbspace copy = new SADbspace(null);

        copy.setDatabaseKey(_databaseKey);
        copy.setName(_name);
        copy.setFileName(_fileName);
        copy._script = getScript();

        return copy;
    }

    /**
     * The statement that adds the given amount of space to the dbspace's file.
     */
    public String getAlterDbspaceAddSpaceStatement(Integer amount, PreallocationUnits units) {
        // For an amount of 10 in MEGABYTES this gives ALTER DBSPACE followed by the quoted name,
        // then ADD 10 MB.
        StringBuilder buffer = new StringBuilder(128);
        buffer.append("ALTER DBSPACE ");
        buffer.append(_database.quoteIdentifier(_name));
        buffer.append(" ADD ");
        buffer.append(amount);
        buffer.append(' ');
        buffer.append(units._sqlKeyword);
        return buffer.toString();
    }

    public void preallocateSpace(Integer amount, PreallocationUnits units) throws SAException {
        try {
            _database.execute(getAlterDbspaceAddSpaceStatement(amount, units));
        } catch( SAException e ) {
            e.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("DBSPACE_ERRM_PREALLOC_FAILED"), getDisplayName()));
            throw e;
        }
        // The reload refreshes the page and free page counts after space is added.
        load(false);
    }

    @Override
    public Icon getIcon(boolean isSelected) {
        return SAUtils.getIcon("dbspace", isSelected);
    }

    @Override
    public String getDisplayName() {
        return _name;
    }

    public String getDisplayType() {
        return SAUtils.getLocalizedString("DBSPACE_TYPE_DBSPACE");
    }

    @Override
    public Object getKey() {
        // The object id, as the name changes on rename.
        return _objectId;
    }

    @Override
    public String getKeyString() {
        // Unlike getKey, the key string is built from the name, so it changes on rename.
        return SAUtils.buildKeyString(_name);
    }

    @Override
    public String getScript() throws SAException {
        // The script is rebuilt while the object is loaded or has a database; a copy from
        // duplicate, with neither, returns the script it was given.
        if( _isLoaded || _database != null ) {
            _script = SQLAnyUtils.buildScript(new String[] { _getCreateStatement() });
        }
        return _script;
    }

    /**
     * The name goes in as a quoted identifier and the file name as a quoted string literal.
     */
    protected String _getCreateStatement() {
        StringBuilder buffer = new StringBuilder(128);
        buffer.append("CREATE DBSPACE ");
        buffer.append(_database.quoteIdentifier(_name));
        buffer.append(" AS ");
        buffer.append(_database.quoteString(_fileName));
        return buffer.toString();
    }
}
