/*
 * Represents one database table: it reads the table's id, name, system flag and sync type from a
 * catalog query, loads columns and the primary key on demand, and builds CREATE, ALTER and DROP
 * statements for it. Editing follows the sequence beginModify, then setters, then doModify or
 * cancelModify. beginModify copies name, sync type and primary key into the cache fields, and
 * doModify compares against them. A name or sync type change is applied with ALTER statements. A
 * primary key change rebuilds the table: the old table's other indexes are cached, the new table
 * is created, the indexes are recreated, and the old table is dropped.
 */
package welredex.ultralite;

import com.sybase.sqlanywhere.db.DBColumn;
import com.sybase.sqlanywhere.db.DBTable;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Table extends DatabaseObject {

    /**
     * Each constant pairs the value read from the catalog's sync_type column (first argument) with
     * the keyword written after SYNCHRONIZE in DDL (second argument).
     */
    public static enum SyncType {
        NORMAL("normal_sync", "ON"),
        ALWAYS("all_sync", "ALL"),
        DOWNLOAD_ONLY("download_only", "DOWNLOAD"),
        NEVER("no_sync", "OFF");

        /**
         * Looks the catalog value up in SYNC_TYPE_MAP. An unknown value returns null, and raises
         * an AssertionError only when assertions are enabled.
         */
        protected static SyncType decode(final String s) {
            final SyncType retVal = SYNC_TYPE_MAP.get(s);

            if (retVal == null) {
                assert (retVal != null) : "Unexpected systable.sync_type value: \"" + s + '"';
            }

            return retVal;
        }

        SyncType(final String id, final String sql) {
            _syncType = id;
            _sqlKeyword = sql;
        }

        protected String _syncType;
        protected String _sqlKeyword;
    }

    /**
     * Maps catalog sync_type strings to constants, for example "no_sync" to NEVER. It is filled
     * once by the static block below.
     */
    protected static final Map<String, SyncType> SYNC_TYPE_MAP = new HashMap<>();

    static {
        for (final SyncType t : SyncType.values()) {
            SYNC_TYPE_MAP.put(t._syncType, t);
        }
    }

    private long _id;
    private String _name;
    private boolean _isSystemTable;
    private SyncType _syncType;
    private ArrayList<Column> _columns;
    private Index _primaryKey;
    /**
     * Lazy-load flags: getColumns and getPrimaryKey query the catalog only while the matching flag
     * is false or a reload is forced.
     */
    private boolean _areColumnsLoaded;
    private boolean _isPrimaryKeyLoaded;

    /**
     * Snapshots taken by beginModify. doModify diffs the live fields against them, and
     * cancelModify restores from them.
     */
    private String _nameCache;
    private SyncType _syncTypeCache;
    private Index _primaryKeyCache;
    private ArrayList<Index> _cachedIndexes;
    /**
     * Assigned in the static block at the end of the class; the pattern prefixes "__sctemp" to a
     * three-digit number, so 7 formats as "__sctemp007".
     */
    private static DecimalFormat TEMP_NAME_FORMAT;

    /**
     * Takes the greatest existing name of the form __sctemp plus three digits, reads characters 9
     * to 11 (the digits after the eight-character prefix) and adds one. With "__sctemp004_nosync"
     * present, this yields 5.
     */
    private static final String SQL_SELECT_NEXT_TEMPORARY_NAME_NUM =
        "SELECT CAST( SUBSTR( IFNULL( MAX( T.table_name ), '0', MAX( T.table_name ) ), 9, 3 ) AS integer ) + 1 " +
        "FROM systable T WHERE T.table_name LIKE '[_][_]sctemp[0-9][0-9][0-9]%' " +
        "FOR READ ONLY";

    /**
     * Returns true if the specified table's name has the "_nosync" suffix.
     */
    public static boolean isNameNoSync(final String tableName) {
        // The check ignores case, so "Orders_NOSYNC" matches. The length test keeps regionMatches
        // from receiving a negative offset for names shorter than the suffix.
        final String NO_SYNC_SUFFIX = "_nosync";
        final int NO_SYNC_SUFFIX_LENGTH = NO_SYNC_SUFFIX.length();
        final int TABLE_NAME_LENGTH;

        return tableName != null &&
            (TABLE_NAME_LENGTH = tableName.length()) >= NO_SYNC_SUFFIX_LENGTH &&
            tableName.regionMatches(true, TABLE_NAME_LENGTH - NO_SYNC_SUFFIX_LENGTH, NO_SYNC_SUFFIX, 0, NO_SYNC_SUFFIX_LENGTH);
    }

    /**
     * Returns true if the specified table's name has the "_allsync" suffix.
     */
    public static boolean isNameAllSync(final String tableName) {
        final String ALL_SYNC_SUFFIX = "_allsync";
        final int ALL_SYNC_SUFFIX_LENGTH = ALL_SYNC_SUFFIX.length();
        final int TABLE_NAME_LENGTH;

        return tableName != null &&
            (TABLE_NAME_LENGTH = tableName.length()) >= ALL_SYNC_SUFFIX_LENGTH &&
            tableName.regionMatches(true, TABLE_NAME_LENGTH - ALL_SYNC_SUFFIX_LENGTH, ALL_SYNC_SUFFIX, 0, ALL_SYNC_SUFFIX_LENGTH);
    }

    /**
     * If the specified table's name has the "_nosync" or "_allsync" suffix, returns a new string that is
     * a substring of the given name.  The substring will begin at the 0th index and it will include all
     * characters up to but not including the suffix.  For example, for a given "foo_allsync" - "foo" would
     * be returned.  If the given name does not have either of the aforementioned suffixes, the given table
     * name will be returned.
     */
    public static String trimSyncTypeFromName( final String tableName ) {
        // A null name fails both suffix checks and is returned as null.
        if ( isNameNoSync( tableName ) ) {
            return tableName.substring( 0, tableName.length() - "_nosync".length() );
        } else if ( isNameAllSync( tableName ) ) {
            return tableName.substring( 0, tableName.length() - "_allsync".length() );
        }

        return tableName;
    }

    /**
     * Builds the table from a DBTable descriptor rather than the catalog, and returns the messages
     * that each column's initialization reported. setColumns runs while _isLoaded is still false,
     * so it takes effect. Marking the table loaded afterwards means that later setColumns calls
     * are ignored and getId returns the default 0.
     */
    public ArrayList<String> initTableFromDBTable(DBTable dbtable) {
        ArrayList<String> al = new ArrayList<String>();
        DBColumn[] dbClm = dbtable.getColumns();

        _columns = new ArrayList<Column>();
        setName(dbtable.getName());

        for (int i = 0; i < dbClm.length; i++) {
            Column c = new Column(_database, this);
            ArrayList alClm = c.initColumnFromDBColumn(dbClm[i]);
            if (alClm.size() != 0) {
                for (final String sMsg : (ArrayList<String>) alClm) {
                    al.add(sMsg);
                }
            }
            _columns.add(c);
        }
        setColumns(_columns);
        _areColumnsLoaded = true;
        _isLoaded = true;
        return al;
    }

    /**
     * A new table starts unloaded with NORMAL sync. It stays unloaded until load or create reads
     * it back from the catalog.
     */
    public Table(final Database database) {
        super(database);
        _cachedIndexes = new ArrayList<Index>();
        _syncType = SyncType.NORMAL;
    }

    public long getId() {
        // An unloaded table reports id 0 because _id is only set from a catalog row.
        if (!_isLoaded) {
            return 0;
        }
        return _id;
    }

    public String getName() {
        return _name;
    }

    public void setName(final String name) {
        _name = name;
    }

    public boolean isSystemTable() {
        return _isSystemTable;
    }

    public SyncType getSyncType() {
        return _syncType;
    }

    public void setSyncType(final SyncType syncType) {
        _syncType = syncType;
    }

    /**
     * Gets the comma-separated list of formatted primary key column
     * names.  Returns null if the table's primary key hasn't been
     * initialized yet.
     */
    public String getDisplayPrimaryKeyColumnList() {
        // Re-reads the primary key from the catalog on every call, and turns any SQL error into
        // null.
        if (!_isLoaded) {
            return null;
        }
        try {
            return getPrimaryKey(true).getDisplayColumnList();
        } catch (final SQLException ex) {
            return null;
        }
    }

    public ArrayList<Column> getColumns(boolean forceReload)
            throws SQLException {
        // For an unloaded table no query runs, and whatever list setColumns stored is returned,
        // possibly null.
        if (_isLoaded && (!_areColumnsLoaded || forceReload)) {
            _loadColumns();
        }
        return _columns;
    }

    public void setColumns(final ArrayList<Column> columns) {
        // Once the table is loaded, columns come only from the catalog, so this call is ignored.
        if (_isLoaded) {
            return;
        }
        _columns = columns;
    }

    public Index getPrimaryKey(boolean forceReload) throws SQLException {
        // Unlike setColumns, setPrimaryKey always stores its value. On a loaded table whose key
        // has not been read yet, however, the first call here replaces it with the catalog's key.
        if (_isLoaded && (!_isPrimaryKeyLoaded || forceReload)) {
            _loadPrimaryKey();
        }
        return _primaryKey;
    }

    public void setPrimaryKey(Index value) {
        _primaryKey = value;
    }

    public boolean isEmpty() throws SQLException {
        // Either branch yields the current name's value, so emptiness is checked under _name.
        // isTableEmpty reports false when the query fails.
        return isTableEmpty( SQLAnyUtils.equals( _name, _nameCache ) ? _nameCache : _name );
    }

    /**
     * A missing primary key, or a table that had none when beginModify() ran, always counts as
     * modified.
     */
    public boolean isPrimaryKeyModified() throws SQLException {
        // After the null checks, the columns are compared first, then the maximum hash size, so
        // any difference in either counts as a change.
        if (_primaryKey == null || _primaryKeyCache == null) {
            return true;
        } else if (arePrimaryKeyColumnsModified(_primaryKey.getColumns(false),
                _primaryKeyCache.getColumns(false))) {
            return true;
        } else if (_primaryKey.getMaxHashSize() != _primaryKeyCache.getMaxHashSize()) {
            return true;
        }
        return false;
    }

    /**
     * Determines if two primary key's are the same, compared at the column level.
     * Note, this method will ignore differences with the "MaxHashSize" property.
     * 
     * @param cols1 The first set of columns to compare.
     * @param cols2 The second set of columns to compare.
     * @return Returns 'true' if the column lists have differences, otherwise 'false.'
     * @throws SQLException
     */
    public static boolean arePrimaryKeyColumnsModified(List<IndexColumn> cols1,
            List<IndexColumn> cols2) throws SQLException {
        // A null list counts as size 0, so a null list and an empty list compare as unchanged.
        int nSize1 = (cols1 != null) ? cols1.size() : 0;
        int nSize2 = (cols2 != null) ? cols2.size() : 0;

        // Different column counts ALWAYS indicates a modification
        if (nSize1 != nSize2) {
            return true;
        }

        // Check each column
        for (int i = 0; i < nSize1; i++) {
            // Comparison is by position: keys (a, b) and (b, a) count as modified, as does the
            // same column with a different sort direction.
            IndexColumn nic1 = cols1.get(i);
            IndexColumn nic2 = cols2.get(i);

            String s1 = nic1.getName();
            String s2 = nic2.getName();
            boolean bAscending1 = nic1.isAscending();
            boolean bAscending2 = nic2.isAscending();

            if (!s1.equals(s2) || bAscending1 != bAscending2) {
                return true;
            }

        }

        return false;
    }

    public String getSelectStatement() {
        return "SELECT * FROM " + _database.quoteIdentifier(_name);
    }

    /**
     * Returns the default "ORDER BY" clause for this table.
     * Returns null if the table has no primary key or no columns.
     */
    public String getDefaultOrderByClause() throws SQLException {
        // Load the primary key unless it is known to be absent
        if (!_isPrimaryKeyLoaded || _primaryKey != null) {
            // Skips the query only when an earlier load already found no primary key. Otherwise it
            // reloads to pick up the current key.
            _loadPrimaryKey();
        }
        List<IndexColumn> indexColumns;
        List<Column> columns;
        // The assignments inside the condition run only while the earlier tests pass, so
        // indexColumns and columns are set whenever this returns non-null.
        if (_primaryKey == null
                || (indexColumns = _primaryKey.getColumns(false)) == null
                || indexColumns.isEmpty()
                || (columns = getColumns(false)) == null
                || columns.isEmpty()) {
            return null;
        }

        // Emits 1-based column positions, matching the SELECT * order of getSelectStatement. For
        // columns (id, name, ts) and key (ts DESC, id), the result is "ORDER BY 3 DESC, 1".
        StringBuilder buf = new StringBuilder(32);
        buf.append("ORDER BY ");
        int cColumns = indexColumns.size();
        for (int i = 0; i < cColumns; i++) {
            IndexColumn ic = indexColumns.get(i);
            assert (ic.getSequence() == i) : "Index columns are not sorted by sequence number";
            int nIndex = -1;
            int cAllColumns = columns.size();
            for (int j = 0; j < cAllColumns; j++) {
                String sName = columns.get(j).getName();
                if (sName.equals(ic.getName())) {
                    nIndex = j + 1;
                    break;
                }
            }

            assert (nIndex != -1) : "Can't find primary column '" + ic.getName() + "' in ColumnSet.";

            buf.append(String.valueOf(nIndex));
            if (!ic.isAscending()) {
                buf.append(" DESC");
            }
            buf.append(", ");
        }
        // Drops the trailing ", " left by the last key column.
        buf.setLength(buf.length() - 2);
        return buf.toString();
    }

    @Override
    public void load() throws SQLException {
        // Reads the first row of the catalog query for this name; the result of next is not
        // checked before the row is read.
        SQLQuery qry = createQuery();
        try {
            qry.open(TableSet.getQueryStatement(_database, _name));
            qry.next();
            load(qry);
        } finally {
            qry.close();
        }
    }

    @Override
    public void load(SQLQuery qry) throws SQLException {
        // Expects the columns in this order: id, name, table type (only "user" marks a non-system
        // table), and sync_type. Clearing _areColumnsLoaded makes the next getColumns re-read the
        // columns; the primary key flag is left as it was.
        _id = qry.getLong(1);
        _name = qry.getString(2);
        _isSystemTable = (qry.getString(3).equals("user")) ? false : true;
        _syncType = SyncType.decode(qry.getString(4));

        _isLoaded = true;
        _areColumnsLoaded = false;
    }

    @Override
    public void create() throws SQLException {
        // Creates the table from the in-memory name, columns, key and sync type, then reloads it.
        // The reload sets _isLoaded, so the id becomes available.
        _executeCreateTable();
        load();
    }

    @Override
    public void beginModify() {
        // Must run before the setters; otherwise the caches are null, doModify sees every field as
        // changed, and cancelModify would null them out.
        _nameCache = _name;
        _syncTypeCache = _syncType;

        try {
            // The cache holds the same Index object as _primaryKey, so a key change is seen only
            // when setPrimaryKey installs a different Index. On an SQL error, the previous cache
            // value stays.
            _primaryKeyCache = getPrimaryKey(false);
        } catch (final SQLException ex) {
            // Do nothing
        }
    }

    public boolean doModify(final boolean force) throws SQLException {
        // Returns true only when DDL was applied. force lets a primary key change rebuild a table
        // that still holds rows.
        boolean nameChanged = !SQLAnyUtils.equals( _name, _nameCache );
        boolean syncTypeChanged = !SQLAnyUtils.equals( _syncType, _syncTypeCache );
        boolean needToDrop = false;
        String oldName;
        String tempName = null;
        String newName;

        // We have an order of precendence for what we check first:
        // 1. Did the column(s) in the primary key change.
        // 2. Did the primary key hash size change.
        // 3. Was the name changed.
        // 4. Was the sync type changed.
        if (!needToDrop && isPrimaryKeyModified()) {
            needToDrop = true;
            // The rebuild creates a fresh table and drops the old one without copying rows. So
            // unless forced, a non-empty table stops the change here and nothing is executed.
            if (!force && !isTableEmpty(_nameCache)) {
                return false;
            }
        } else if (!nameChanged && !syncTypeChanged) {
            // Nothing differs from the snapshot, so no SQL runs.
            return false;
        }

        oldName = _nameCache;
        newName = _name;

        // The rename runs first because _executeAlterSyncType addresses the table by the new
        // _name. For example, renaming t1 to t2 with a sync change runs "ALTER TABLE t1 RENAME t2"
        // and then "ALTER TABLE t2 ALTER SYNCHRONIZE ...".
        if (!needToDrop) {
            if (nameChanged) {
                _executeRenameTable(oldName, newName);
            }
            _nameCache = _name;
            if (syncTypeChanged) {
                _executeAlterSyncType();
            }
            _syncTypeCache = _syncType;
        } else {
            // The old table's indexes must be captured before it is renamed or dropped; each copy
            // is pointed at newName.
            _cacheTableObjects(oldName, newName);

            // Temporarily rename the original table if the name was not changed.
            // Failure to do this will prevent the new table with the same name
            // from being created.
            if (!nameChanged) {
                // The temporary name keeps any _nosync or _allsync suffix of the old name.
                tempName = getTemporaryName(oldName);
                _executeRenameTable(oldName, tempName);
            }

            try {
                _executeCreateTable();
                _nameCache = _name;
            } catch (SQLException ex) {
                // Rename the table back to the original name
                if (!nameChanged) {
                    try {
                        // Failures while undoing the rename are swallowed, so the caller receives
                        // the original CREATE TABLE error.
                        _executeRenameTable(tempName, oldName);
                    } catch (final Throwable e) {
                    }
                }
                throw ex;
            }

            try {
                // If an index fails, the new table is dropped and the old one is given back its
                // name, in that order, before the error is rethrown.
                _executeCreateCachedIndexes();
            } catch (SQLException ex) {
                // Drop the new table
                try {
                    _executeDropTable(newName);
                } catch (final Throwable e) {
                }

                // Rename the table back to the original name
                if (!nameChanged) {
                    try {
                        _executeRenameTable(tempName, oldName);
                    } catch (final Throwable e) {
                    }
                }
                throw ex;
            }

            // The old table is dropped under the temporary name if it was moved aside, and
            // otherwise under its old name, which differs from the new one on this path.
            if (tempName != null) {
                _executeDropTable(tempName);
            } else {
                assert(!newName.equals(oldName));
                _executeDropTable(oldName);
            }
        }

        // Resetting the snapshots means a second doModify without beginModify sees no name or sync
        // change.
        _nameCache = _name;
        _syncTypeCache = _syncType;

        // load() clears _areColumnsLoaded, so the previous flag is restored to avoid re-reading
        // columns that are already in memory.
        final boolean bCachedAreColumnsLoaded = _areColumnsLoaded;
        load();
        _areColumnsLoaded = bCachedAreColumnsLoaded;

        return true;
    }

    @Override
    public boolean doModify() throws SQLException {
        return doModify(false);
    }

    @Override
    public void cancelModify() {
        // Also restores the primary key reference taken by beginModify, discarding any Index
        // installed with setPrimaryKey.
        _name = _nameCache;
        _syncType = _syncTypeCache;
        _primaryKey = _primaryKeyCache;
    }

    @Override
    public void delete() throws SQLException {
        // Drops the table under its current in-memory name.
        _executeDropTable();
    }

    @Override
    public Table duplicate() throws SQLException {
        // The copy is unloaded, so setColumns takes effect. It shares this table's column list and
        // primary key Index object rather than copying them.
        Table t = new Table(_database);

        t.setName(_name);
        t.setSyncType(_syncType);
        t.setColumns(getColumns(false));
        t.setPrimaryKey(getPrimaryKey(false));
        return t;
    }

    @Override
    public String getScript() throws SQLException {
        // The script holds one statement: this table's CREATE TABLE.
        ArrayList<String> statements = new ArrayList<String>();

        statements.add(_getCreateTableStatement());
        return SQLAnyUtils.buildScript(statements);
    }

    //------------------------------------------------------------

    private void _loadColumns() throws SQLException {
        // Replaces the list with a new one on each load, so earlier references keep the old
        // columns.
        ColumnSet cols = new ColumnSet(_database, this);
        _columns = new ArrayList<Column>();
        cols.open();
        while (cols.hasNext()) {
            Column col = cols.next();
            _columns.add(col);
        }
        cols.close();
        _areColumnsLoaded = true;
    }

    /**
     * Selects the index row of kind "primary". When none exists, the key is null and the flag is
     * still set, so later getPrimaryKey(false) calls do not query again.
     */
    private void _loadPrimaryKey() throws SQLException {
        SQLQuery qry = createQuery();
        try {
            qry.open(IndexSet.getQueryStatement(_database, _name, "primary"));
            if (qry.next()) {
                _primaryKey = new Index(_database);
                _primaryKey.load(qry);
            } else {
                _primaryKey = null;
            }
        } finally {
            qry.close();
        }
        _isPrimaryKeyLoaded = true;
    }

    /**
     * Gets a temporary table name based on the specified table name.
     */
    private String getTemporaryName( final String tableName ) throws SQLException {
        // Any query failure leaves the number at 0. For example, with __sctemp004 present and the
        // table named orders_nosync, the result is "__sctemp005_nosync".
        int nameNum = 0;
        SQLQuery qry = createQuery();

        try {
            qry.open( SQL_SELECT_NEXT_TEMPORARY_NAME_NUM );
            qry.next();
            nameNum = qry.getInt( 1 );
        } catch (final Throwable ex ) {
        } finally {
            qry.close();
        }

        final String tempName = TEMP_NAME_FORMAT.format( nameNum );

        if ( isNameNoSync( tableName ) ) {
            return tempName + "_nosync";
        } else if ( isNameAllSync( tableName ) ) {
            return tempName + "_allsync";
        }

        return tempName;
    }

    private void _executeCreateTable() throws SQLException {
        execute(_getCreateTableStatement());
    }

    /**
     * The list is replaced only after every index has been created, so a failure leaves the cached
     * indexes in place.
     */
    private void _executeCreateCachedIndexes() throws SQLException {
        // Create the cached indexes
        if (_cachedIndexes != null) {
            for (final Index index : _cachedIndexes) {
                index.create();
            }
        }
        _cachedIndexes = new ArrayList<Index>();
    }

    /**
     * Internally cache the indexes.
     */
    private void _cacheTableObjects(String oldTableName, String newTableName) throws SQLException {
        // Initialize the cached indexes
        _cachedIndexes.clear();
        // Skips the primary key because CREATE TABLE declares it itself; all other indexes are
        // copied and retargeted to the new table name.
        IndexSet indexSet = new IndexSet(_database);
        indexSet.open(oldTableName);
        while (indexSet.hasNext()) {
            Index current = indexSet.next();
            if (!current.isPrimaryKey()) {
                Index index = current.duplicate();
                index.setTableName(newTableName);
                _cachedIndexes.add(index);
            }
        }
        indexSet.close();
    }

    /**
     * Produces text such as "CREATE TABLE t (\n\tc1 ...,\n\tPRIMARY KEY ...,\n\tSYNCHRONIZE
     * OFF\n)". The key and SYNCHRONIZE lines are added only when they apply.
     */
    private String _getCreateTableStatement() throws SQLException {
        StringBuilder builder = new StringBuilder(128);

        //CREATE TABLE tableName
        builder.append("CREATE TABLE ");
        builder.append(quoteIdentifier(_name));

        //Begin columns list
        builder.append(" (\n\t");
        builder.append(_getColumnsSQL());

        //Add primary key if set
        String sPk = _getPrimaryKeySQL();
        if (sPk != null && sPk.length() > 0) {
            builder.append(",\n\t");
            builder.append(sPk);
        }

        // NORMAL adds no clause; the other types append their keyword, for example NEVER appends
        // "SYNCHRONIZE OFF".
        if (_syncType != null && _syncType != SyncType.NORMAL) {
            builder.append(",\n\tSYNCHRONIZE ");
            builder.append(_syncType._sqlKeyword);
        }

        //Close columns list
        builder.append("\n)");

        // Return it as just one string
        return builder.toString();
    }

    /**
     * Joins each column's definition with ",\n\t", matching the indentation of the CREATE TABLE
     * text.
     */
    private String _getColumnsSQL() throws SQLException {
        ArrayList<Column> columns = getColumns(false);
        if (columns == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(128);

        int size = columns.size();
        for (int i = 0; i < size; i++) {
            Column column = columns.get(i);
            if (i > 0) {
                builder.append(",\n\t");
            }

            builder.append(column.getColumnSQL());
        }
        return builder.toString();
    }

    /**
     * An SQL error while building the key clause gives null, and the statement is then built
     * without a PRIMARY KEY line.
     */
    private String _getPrimaryKeySQL() {
        try {
            return (_primaryKey != null ? _primaryKey.getPrimaryKeySQL() : null);
        } catch (SQLException ex) {
            return null;
        }
    }

    private void _executeRenameTable(String oldName, String newName) throws SQLException {
        StringBuilder builder = new StringBuilder(128);

        builder.append("ALTER TABLE ");
        builder.append(quoteIdentifier(oldName));

        builder.append(" RENAME ");
        builder.append(quoteIdentifier(newName));

        execute(builder.toString());
    }

    /**
     * Uses the current _name, so on a renamed table it must run after the rename.
     */
    private void _executeAlterSyncType() throws SQLException {
        StringBuilder builder = new StringBuilder(128);

        builder.append("ALTER TABLE ");
        builder.append(quoteIdentifier(_name));

        builder.append(" ALTER SYNCHRONIZE ");
        builder.append(_syncType._sqlKeyword);

        execute(builder.toString());
    }

    /**
     * Returns true if the specified database table is empty; otherwise, returns false.
     */
    public boolean isTableEmpty( final String tableName ) {
        // Reads only the first row. Any failure, including a table that does not exist, counts as
        // not empty.
        boolean isTableEmpty = false;
        final SQLQuery qry = createQuery();

        try {
            qry.open( "SELECT * FROM " + quoteIdentifier( tableName ) );

            isTableEmpty = !qry.next();
        } catch (final Throwable ex) {
        } finally {
            qry.close();
        }

        return isTableEmpty;
    }

    private void _executeDropTable() throws SQLException {
        _executeDropTable(_name);
    }

    private void _executeDropTable(String tableName) throws SQLException {
        StringBuilder builder = new StringBuilder(128);

        builder.append("DROP TABLE ");
        builder.append(quoteIdentifier(tableName));

        execute(builder.toString());
    }

    static {
        // This block runs during class initialization, so the format is set before any instance
        // can call getTemporaryName.
        TEMP_NAME_FORMAT = new DecimalFormat ( "'__sctemp'000" );
    }
}
