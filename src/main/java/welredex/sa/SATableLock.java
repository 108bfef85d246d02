package welredex.sa;

import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

/**
 * One loaded row of dbo.sa_locks(). It is read-only: create, modify, revert, delete, duplicate and
 * single-object load all throw. Equality covers every loaded detail, because
 * SATableLockSet.updateLocks matches old and new locks through equals and hashCode.
 */
public class SATableLock extends SAObject<SATableLock> {

    /** Mapping between dbo.sa_locks().table_type & TableType variants. */
    protected static final Map<String, TableType> TABLE_TYPE_MAP = new HashMap<String, TableType>();
    static {
        // Keyed by the exact server spelling, for example "GBLTMP" and not "GBLTEMP", so a lookup
        // only succeeds on the literal string the query returns.
        for (TableType tableType : TableType.values())
            TABLE_TYPE_MAP.put(tableType._tableType, tableType);
    }

    /** Mapping between dbo.sa_locks().lock_class & LockClass variants. */
    protected static final Map<String, LockClass> LOCK_CLASS_MAP;
    static {
        // These static maps are filled as SATableLock initializes, after the nested enums they
        // read. The enums' _decode methods must not run before SATableLock has initialized, or
        // they would see empty maps.
        LOCK_CLASS_MAP = new HashMap<String, LockClass>();
        for (LockClass lockClass : LockClass.values())
            LOCK_CLASS_MAP.put(lockClass._lockClass, lockClass);
    }

    /** Mapping between dbo.sa_locks().lock_duration & LockDuration variants. */
    protected static final Map<String, LockDuration> LOCK_DURATION_MAP;
    static {
        LOCK_DURATION_MAP = new HashMap<String, LockDuration>();
        for (LockDuration lockDuration : LockDuration.values())
            LOCK_DURATION_MAP.put(lockDuration._lockDuration, lockDuration);
    }

    /** Mapping between dbo.sa_locks().lock_type & LockType variants. */
    protected static final Map<String, LockType> LOCK_TYPE_MAP;
    static {
        LOCK_TYPE_MAP = new HashMap<String, LockType>();
        for (LockType lockType : LockType.values())
            LOCK_TYPE_MAP.put(lockType._lockType, lockType);
    }

    /**
     * Represents the different kinds of objects that can be locked in SQL Anywhere.
     */
    public static enum TableType {
        /**
         * Arguments are icon name, localized label, and the table_type string reported by
         * sa_locks. Only the third one is used when decoding.
         */
        BASE("table", SAUtils.getLocalizedString("TABLE_TYPE_TABLE"), "BASE"),
        GBLTEMP("gbltemptable", SAUtils.getLocalizedString("TABLE_TYPE_GBLTEMP"), "GBLTMP"),
        MATVIEW("matview", SAUtils.getLocalizedString("VIEW_TYPE_MATVIEW"), "MVIEW"),
        MUTEX("mutex", SAUtils.getLocalizedString("MUTEXSEMAPHORE_TYPE_MUTEX"), "MUTEX");

        protected String _imageName;
        protected String _localizedName;
        protected String _tableType;

        /**
         * Returns null for any unknown string, or for null, when assertions are disabled. getIcon
         * would then throw a NullPointerException on _imageName.
         */
        protected static TableType _decode(String tableType) {
            TableType decoded = TABLE_TYPE_MAP.get(tableType);
            assert decoded != null : "Unexpected dbo.sa_locks().table_type: \"" + tableType + '"';
            return decoded;
        }

        TableType(String imageName, String localizedName, String tableType) {
            _imageName = imageName;
            _localizedName = localizedName;
            _tableType = tableType;
        }

        public String getLocalizedName() {
            return _localizedName;
        }
    }

    /**
     * Represents the different classes of objects that can be locked in SQL Anywhere.
     */
    public static enum LockClass {
        SCHEMA(SAUtils.getLocalizedString("TABLELOCK_CLASS_SCHEMA"), "Schema"),
        ROW(SAUtils.getLocalizedString("TABLELOCK_CLASS_ROW"), "Row"),
        TABLE(SAUtils.getLocalizedString("TABLELOCK_CLASS_TABLE"), "Table"),
        POSITION(SAUtils.getLocalizedString("TABLELOCK_CLASS_POSITION"), "Position");

        protected String _localizedName;
        protected String _lockClass;

        /**
         * A null lock_class is allowed and decodes to null, so getDisplayLockClass and
         * getLockClass may return null. An unknown non-null value trips the assertion, or yields
         * null when assertions are off.
         */
        protected static LockClass _decode(String lockClassName) {
            if (lockClassName == null)
                return null;
            LockClass lockClass = LOCK_CLASS_MAP.get(lockClassName);
            assert lockClass != null : "Unexpected dbo.sa_locks().lock_class: \"" + lockClassName + '"';
            return lockClass;
        }

        LockClass(String localizedName, String lockClass) {
            _localizedName = localizedName;
            _lockClass = lockClass;
            }

        public String getLocalizedName() {
            return _localizedName;
        }
    }

    /**
     * Represents the different durations for which a lock can be held in SQL Anywhere.
     */
    public static enum LockDuration {
        TRANSACTION(SAUtils.getLocalizedString("TABLELOCK_DURATION_TRANSACTION"), "Transaction"),
        POSITION(SAUtils.getLocalizedString("TABLELOCK_DURATION_POSITION"), "Position"),
        CONNECTION(SAUtils.getLocalizedString("TABLELOCK_DURATION_CONNECTION"), "Connection");

        protected String _localizedName;
        protected String _lockDuration;

        /**
         * Unlike LockClass, there is no explicit null check. A null lock_duration reaches the map
         * lookup and then fails the assertion.
         */
        protected static LockDuration _decode(String lockDurationName) {
            LockDuration lockDuration = LOCK_DURATION_MAP.get(lockDurationName);
            assert lockDuration != null : "Unexpected dbo.sa_locks().lock_duration: \"" + lockDurationName + '"';
            return lockDuration;
        }

        LockDuration(String localizedName, String lockDuration) {
            _localizedName = localizedName;
            _lockDuration = lockDuration;
        }

        public String getLocalizedName() {
            return _localizedName;
        }
    }

    /**
     * Represents the different types of lock that SQL Anywhere can hold on an object.
     */
    public static enum LockType {
        SHARED(SAUtils.getLocalizedString("TABLELOCK_LOCK_TYPE_SHARED"), "Shared"),
        EXCLUSIVE(SAUtils.getLocalizedString("TABLELOCK_LOCK_TYPE_EXCLUSIVE"), "Exclusive"),
        READ(SAUtils.getLocalizedString("TABLELOCK_LOCK_TYPE_READ"), "Read"),
        INTENT(SAUtils.getLocalizedString("TABLELOCK_LOCK_TYPE_INTENT"), "Intent"),
        WRITE(SAUtils.getLocalizedString("TABLELOCK_LOCK_TYPE_WRITE"), "Write"),
        SURROGATE(SAUtils.getLocalizedString("TABLELOCK_LOCK_TYPE_SURROGATE"), "Surrogate"),
        PHANTOM(SAUtils.getLocalizedString("TABLELOCK_LOCK_TYPE_PHANTOM"), "Phantom"),
        INSERT(SAUtils.getLocalizedString("TABLELOCK_LOCK_TYPE_INSERT"), "Insert"),
        READ_PK(SAUtils.getLocalizedString("TABLELOCK_LOCK_TYPE_READ_PK"), "ReadPK"),
        WRITE_NO_PK(SAUtils.getLocalizedString("TABLELOCK_LOCK_TYPE_WRITE_NO_PK"), "WriteNoPK");

        protected String _localizedName;
        protected String _lockType;

        /**
         * Matching is case-sensitive and exact, for example "ReadPK" and "WriteNoPK".
         */
        protected static LockType _decode(String lockTypeName) {
            LockType lockType = LOCK_TYPE_MAP.get(lockTypeName);
            assert lockType != null : "Unexpected dbo.sa_locks().lock_type: \"" + lockTypeName + '"';
            return lockType;
        }

        LockType(String localizedName, String lockType) {
            _localizedName = localizedName;
            _lockType = lockType;
        }

        public String getLocalizedName() {
            return _localizedName;
        }
    }

    protected String           _connectionName;
    protected int              _connectionId;
    protected String           _userName;
    protected TableType        _tableType;
    protected String           _tableOwner;
    protected String           _tableName;
    protected Integer          _indexId;
    protected LockClass        _lockClass;
    protected LockDuration     _lockDuration;
    protected LockType         _lockType;
    protected BigDecimal       _rowIdentifier;
    /**
     * Tri-state value: null means the locked object is not a mutex, or mutex metadata is
     * unavailable. See load(SAQuery).
     */
    protected Boolean          _isTemporaryMutex;


    /**
     * @param database The database to which this object belongs.
     */
    public SATableLock(SADatabase database) {
        super(database);
    }


    /**
     * Releases this object's references to its loaded details.  Once destroyed, the object is no longer usable.
     */
    @Override
    public void destroy() {
        // Calling destroy twice is harmless. After the first call, the second does nothing.
        if (_isDestroyed)
            return;
        _connectionName = null;
        _userName = null;
        _tableType = null;
        _tableOwner = null;
        _tableName = null;
        _indexId = null;
        _lockClass = null;
        _lockDuration = null;
        _lockType = null;
        _rowIdentifier = null;
        _isTemporaryMutex = null;
        super.destroy();
    }


    /**
     * @return The name associated with the connection that owns this lock, or a localized &quot;Unnamed&quot; message
     *         if no name is associated with the connection that owns this lock.
     */
    public String getDisplayConnectionName() {
        // Both null and the empty string show the localized placeholder.
        return (_connectionName == null || _connectionName.isEmpty())
            ? SAUtils.getLocalizedString("MISC_UNNAMED_PARENTHESIZED")
            : _connectionName;
    }


    /**
     * @return The name associated with the connection that owns this lock.
     */
    public String getConnectionName() {
        return _connectionName;
    }


    /**
     * @return The database-supplied ID of the connection that owns this lock.
     */
    public int getConnectionId() {
        return _connectionId;
    }


    /**
     * @return The name of the user associated with the connection that owns this lock.
     */
    public String getUserName() {
        return _userName;
    }


    /**
     * @return The type of the object on which this lock exists.
     */
    public TableType getTableType() {
        return _tableType;
    }


    /**
     * @return The name of the owner of the object on which this lock exists.
     */
    public String getTableOwner() {
        return _tableOwner;
    }


    /**
     * @return The name of the object on which this lock exists.
     */
    public String getTableName() {
        return _tableName;
    }


    /**
     * @return The database-supplied ID of the index involved in this lock, or null if there is none.
     */
    public Integer getIndexId() {
        return _indexId;
    }


    /**
     * @return The localized name of this lock's class, or null if the lock has no class.
     */
    public String getDisplayLockClass() {
        return _lockClass != null
            ? _lockClass.getLocalizedName()
            : null;
    }


    /**
     * @return The class of this lock.
     */
    public LockClass getLockClass() {
        return _lockClass;
    }


    /**
     * @return &quot;This&quot; lock's &quot;lock_duration&quot;.
     */
    public LockDuration getLockDuration() {
        return _lockDuration;
    }


    /**
     * @return &quot;This&quot; lock's &quot;lock_type&quot;.
     */
    public LockType getLockType() {
        return _lockType;
    }


    /**
     * @return The row identifier reported for the locked row, or null if none was reported.
     */
    public BigDecimal getRowIdentifier() {
        return _rowIdentifier;
    }

    /**
     * @return {@code true} if this lock is held on a mutex that has no entry in SYS.SYSMUTEXSEMAPHORE,
     *         {@code false} if the mutex has such an entry, and {@code null} if the locked object is not a mutex
     *         or mutexes and semaphores are not available in the database.
     */
    public Boolean isTemporaryMutex() {
        return _isTemporaryMutex;
    }

    /**
     * Compares the specified object with this object for equality.  Returns true if the given object is also a
     * SATableLock instance and the two SATableLocks define the same details.
     *
     * @return {@code true} if the specified object is equal to this object.
     */
    @Override
    public boolean equals(final Object o) {
        // Perform the simple identity-based test first.
        if (o == this)
            return true;

        // Having passed the identity-based test, ensure that the specified object is non-null, and of
        // the correct type.
        if (o == null || !o.getClass().equals(getClass()))
            return false;

        // Having passed those two tests, cast the object to its correct type, and see if the two objects
        // define the same details.
        SATableLock that = (SATableLock)o;
        // Every loaded field takes part, so two rows that differ only in row identifier count as
        // distinct locks. The enum fields and _isTemporaryMutex are compared by reference. For
        // Boolean this works for values produced by load, which assigns the true and false
        // literals and so autoboxes to the Boolean constants.
        return (_connectionName == null ? that._connectionName == null : _connectionName.equals(that._connectionName))
            && _connectionId == that._connectionId
            && (_userName == null ? that._userName == null : _userName.equals(that._userName))
            && (_tableType == that._tableType)
            && (_tableOwner == null ? that._tableOwner == null : _tableOwner.equals(that._tableOwner))
            && (_tableName == null ? that._tableName == null : _tableName.equals(that._tableName))
            && SQLAnyUtils.equals(_indexId, that._indexId)
            && (_lockClass == that._lockClass)
            && (_lockDuration == that._lockDuration)
            && (_lockType == that._lockType)
            && (SQLAnyUtils.equals(_rowIdentifier, that._rowIdentifier))
            && (_isTemporaryMutex == that._isTemporaryMutex);
    }

    /**
     * Returns a hash code value for the object.
     *
     * @return A hash code value for the object.
     */
    @Override
    public int hashCode() {
        // This uses the same fields as equals, so equal locks hash equally, which HashSet in
        // updateLocks depends on. Enum hash codes are identity-based and can change between JVM
        // runs, so these hashes must not be persisted.
        int result = 17;
        result = 31 * result + (_connectionName != null ? _connectionName.hashCode() : 0);
        result = 31 * result + _connectionId;
        result = 31 * result + (_userName != null ? _userName.hashCode() : 0);
        result = 31 * result + (_tableType != null ? _tableType.hashCode() : 0);
        result = 31 * result + (_tableOwner != null ? _tableOwner.hashCode() : 0);
        result = 31 * result + (_tableName != null ? _tableName.hashCode() : 0);
        result = 31 * result + (_indexId != null ? _indexId.hashCode() : 0);
        result = 31 * result + (_lockClass != null ? _lockClass.hashCode() : 0);
        result = 31 * result + (_lockDuration != null ? _lockDuration.hashCode() : 0);
        result = 31 * result + (_lockType != null ? _lockType.hashCode() : 0);
        result = 31 * result + (_rowIdentifier != null ? _rowIdentifier.hashCode() : 0);
        result = 31 * result + (_isTemporaryMutex != null ? _isTemporaryMutex.hashCode() : 0);
        return result;
    }


    /**
     * You cannot load a single table lock, so this method immediately throws an UnsupportedOperationException.
     */
    @Override
    public void load(boolean notify) throws SAException {
        throw new UnsupportedOperationException("Can't load an individual table lock" + " (use SATableLockSet.getObjects() to load them all instead)");
    }


    /**
     * Loads this instance from the record at which the SATableLockSet query is currently positioned.
     * The column positions are defined by SATableLockSet.
     */
    @Override
    public void load(SAQuery query) throws SAException {
        // Every column is read before any decoding happens. If a decode throws, the string fields
        // are already overwritten, but _isLoaded is left unchanged.
        _connectionName = query.getString(SATableLockSet.RSC_CONN_NAME);
        _connectionId = query.getInt(SATableLockSet.RSC_CONN_ID);
        _userName = query.getString(SATableLockSet.RSC_USER);
        String tableTypeName = query.getString(SATableLockSet.RSC_TABLE_TYPE);
        _tableOwner = query.getString(SATableLockSet.RSC_TABLE_OWNER);
        _tableName = query.getString(SATableLockSet.RSC_TABLE_NAME);
        _indexId = query.getIntegerObject(SATableLockSet.RSC_INDEX_ID);
        String lockClassName = query.getString(SATableLockSet.RSC_LOCK_CLASS);
        String lockDurationName = query.getString(SATableLockSet.RSC_LOCK_DURATION);
        String lockTypeName = query.getString(SATableLockSet.RSC_LOCK_TYPE);
        _rowIdentifier = query.getBigDecimal(SATableLockSet.RSC_ROW_IDENTIFIER);
        // A SQL NULL in the "temporary" column is expected to arrive as char 0. The no-mutex query
        // selects a literal NULL, and the mutex query yields NULL for rows that are not mutexes.
        final char temporaryMutexFlag = query.getChar(SATableLockSet.RSC_IS_TEMPORARY);

        _tableType = TableType._decode(tableTypeName);
        _lockClass = LockClass._decode(lockClassName);
        _lockDuration = LockDuration._decode(lockDurationName);
        _lockType = LockType._decode(lockTypeName);
        switch (temporaryMutexFlag) {
            // The value 0 here is the NUL character, not the digit '0'.
            case 0:   _isTemporaryMutex = null;  break;
            case 'N': _isTemporaryMutex = false; break;
            case 'Y': _isTemporaryMutex = true;  break;
            default:  throw new AssertionError("Unexpected isTemporaryMutex value: '" + temporaryMutexFlag + '"');
        }
        // This is set last, so the object only counts as loaded once every decode has succeeded.
        _isLoaded = true;
    }


    /**
     * Marks this table lock as not loaded.
     */
    @Override
    public void unload() throws SAException {
        _isLoaded = false;
    }


    /**
     * You cannot create a table lock, so this method immediately throws an UnsupportedOperationException.
     */
    @Override
    public void create() throws SAException {
        throw new UnsupportedOperationException("Can't create a table lock");
    }


    /**
     * You cannot modify a table lock, so this method immediately throws an UnsupportedOperationException.
     */
    @Override
    public boolean modify() throws SAException {
        throw new UnsupportedOperationException("Can't modify a table lock");
    }


    /**
     * You cannot modify a table lock, so this method immediately throws an UnsupportedOperationException.
     */
    @Override
    public void revert() {
        throw new UnsupportedOperationException("Can't modify a table lock");
    }


    /**
     * You cannot delete a table lock, so this method immediately throws an UnsupportedOperationException.
     */
    @Override
    public void delete() throws SAException {
        throw new UnsupportedOperationException("Can't delete a table lock");
    }


    /**
     * You cannot duplicate a table lock, so this method immediately throws an UnsupportedOperationException.
     */
    @Override
    public SATableLock duplicate() throws SAException {
        throw new UnsupportedOperationException("Can't duplicate a table lock");
    }


    /**
     * Returns a small image to associate with this table lock, based on the type of the locked object.
     *
     * @param forTree Passed through to SAUtils.getIcon().
     * @return A small image to associate with this table lock.
     */
    @Override
    public Icon getIcon(final boolean forTree) {
        // This throws a NullPointerException if the lock was never loaded or has been destroyed,
        // because _tableType is then null.
        return SAUtils.getIcon(_tableType._imageName, forTree);
    }


    /**
     * @return The name associated with the connection that owns this lock.
     */
    @Override
    public String getDisplayName() {
        return _connectionName;
    }

    /**
     * @return A user-friendly representation of this SQL Anywhere object's type.
     */
    public String getDisplayType() {
        return SAUtils.getLocalizedString("TABLELOCK_TYPE_TABLELOCK");
    }


    /**
     * Table locks have no key string, so this method returns null.
     */
    @Override
    public String getKeyString() {
        return null;
    }


    /**
     * Table locks are keyed by their own details, so this method returns this object.
     */
    @Override
    public Object getKey() {
        // The lock object itself serves as its key, so key lookups rely on equals and hashCode
        // above. Changing a loaded field of a lock while it is in a set would make it impossible
        // to find.
        return this;
    }


    /**
     * Returns the quoted, owner-qualified name of the locked object.
     */
    @Override
    public String getScript() throws SAException {
        // The owner-qualified name is rebuilt on every call whenever a database is present, so it
        // always reflects the current owner and name fields.
        if (_isLoaded || _database != null)
            _script = _database.quoteIdentifier(_tableOwner) + '.' + _database.quoteIdentifier(_tableName);
        return _script;
    }


}
