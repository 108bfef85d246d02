package welredex.ultralite;

import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * An index in the database.
 *
 */
public class Index extends DatabaseObject {

    /**
     * The <CODE>IndexType</CODE> for an unknown type of index.
     */
    static public final byte TYPE_UNKNOWN             = -1;
    /**
     * The <CODE>IndexType</CODE> for an index that is not applicable, such as
     * the primary index type of an index that isn't a foreign key.
     */
    static public final byte TYPE_NOT_APPLICABLE      = 0;
    /**
     * The <CODE>IndexType</CODE> for a primary key index.
     */
    static public final byte TYPE_PRIMARY_KEY         = 10;
    /**
     * The <CODE>IndexType</CODE> for a foreign key index.
     */
    static public final byte TYPE_FOREIGN_KEY         = 20;
    /**
     * The <CODE>IndexType</CODE> for a unique constraint.
     */
    static public final byte TYPE_UNIQUE_CONSTRAINT   = 30;
    /**
     * The <CODE>IndexType</CODE> for a unique index.
     */
    static public final byte TYPE_UNIQUE_INDEX        = 35;
    /**
     * The <CODE>IndexType</CODE> for a non-unique index.
     */
    static public final byte TYPE_INDEX               = 40;

    /**
     * Determines whether the specified type is for a constraint or an index.
     *
     * @param indexType  The index type value.
     *
     * @return  True if the type is for a constraint, false if it's an index.
     */
    static public boolean isConstraint(byte indexType) {

        // Primary keys, foreign keys and unique constraints are constraints; unique and plain
        // indexes, and any unrecognized value such as TYPE_UNKNOWN or TYPE_NOT_APPLICABLE, count
        // as indexes.
        switch (indexType) {
            case TYPE_PRIMARY_KEY:
            case TYPE_FOREIGN_KEY:
            case TYPE_UNIQUE_CONSTRAINT:
                return true;
            case TYPE_UNIQUE_INDEX:
            case TYPE_INDEX:
            default:
                return false;
        }
    }

    /**
     * Maps a string value to the corresponding type value.
     *
     * @param str  The string value for the type.
     *
     * @return  A byte value for the index type.
     *
     * @see  #TYPE_UNKNOWN
     * @see  #TYPE_PRIMARY_KEY
     * @see  #TYPE_FOREIGN_KEY
     * @see  #TYPE_UNIQUE_CONSTRAINT
     * @see  #TYPE_UNIQUE_INDEX
     * @see  #TYPE_INDEX
     */
    static public byte getIndexType(String str) {

        // A null type string gives TYPE_UNKNOWN, which create, delete, doModify and getScript all
        // skip, so no SQL is issued for such an index.
        if (str == null) {
            return TYPE_UNKNOWN;
        }
        if (SQLAnyUtils.equals(str, "primary")) {
            return TYPE_PRIMARY_KEY;
        }
        // The string "key" maps to a unique constraint, not a unique index; only "unique" gives
        // TYPE_UNIQUE_INDEX.
        if (SQLAnyUtils.equals(str, "key")) {
            return TYPE_UNIQUE_CONSTRAINT;
        }
        if (SQLAnyUtils.equals(str, "foreign")) {
            return TYPE_FOREIGN_KEY;
        }
        if (SQLAnyUtils.equals(str, "unique")) {
            return TYPE_UNIQUE_INDEX;
        }
        // Any other value is treated as a non-unique index.
        return TYPE_INDEX;
    }

    /**
     * Determines whether the specified type is unique or not.
     *
     * @param indexType  The index type value.
     *
     * @return  True if the type is unique, false if it's not.
     */
    static public boolean isUnique(byte indexType) {

        // A foreign key is not unique by itself; only primary keys, unique constraints and unique
        // indexes report true, and unknown values fall to false.
        switch (indexType) {
            case TYPE_PRIMARY_KEY:
            case TYPE_UNIQUE_CONSTRAINT:
            case TYPE_UNIQUE_INDEX:
                return true;
            case TYPE_FOREIGN_KEY:
            case TYPE_INDEX:
            default:
                return false;
        }
    }

    //
    //  Fields:
    //

    /**
     * The table's ID.
     */
    private long _tableId;
    /**
     * The index's ID.
     */
    private long _indexId;
    /**
     * The index's name.
     */
    private String _name;
    /**
     * The name of the table the index resides in.
     */
    private String _tableName;
    /**
     * The type of the index.
     */
    private byte _indexType = TYPE_UNKNOWN;
    /**
     * The list of columns in this index, as it appears in the query.
     */
    private String _displayColumnList;
    /**
     * The table's ID for a primary-foreign. This is only used if the type is a
     * primary-foreign.
     */
    private long _primaryTableId;
    /**
     * The index's ID for a primary-foreign. This is only used if the type is a
     * primary-foreign.
     */
    private long _primaryIndexId;
    /**
     * The primary side's index's name for a primary-foreign. This is only used
     * if the type is a primary-foreign.
     */
    private String _primaryIndexName;
    /**
     * The primary side's name of the table the index resides in for a
     * primary-foreign. This is only used if the type is a primary-foreign.
     */
    private String _primaryTableName;
    /**
     * The type of the index on the primary side.
     */
    private byte _primaryIndexType = TYPE_UNKNOWN;
    /**
     * The list of columns in the primary index, as it appears in the query.
     */
    private String _displayPrimaryColumnList;
    /**
     * Whether the foreign key should be check on commit.
     */
    private boolean _checkOnCommit;
    /**
     * Whether a foreign key column is allowed to be null.
     */
    private boolean _isNullAllowed;
    /**
     * The maximum hash size.
     */
    private int _maxHashSize;
    /**
     * The list of columns.
     */
    private ArrayList<IndexColumn> _columns;
    /**
     * Whether the columns have been loaded in the list yet.
     */
    private boolean _areColumnsLoaded;
    /**
     * The cached copy of the name, as the name may be changed.
     */
    private String _nameCache;
    /**
     * A string representation of the drop index statement. This is used in the
     * event that the index needs to be renamed. After the new index is made,
     * the statement is stored in this field. In addition, the string is created
     * immediately after the index is loaded. Thus, it will always be correct
     * for a modification.
     */
    private String _dropIndexString;

    /**
     * Basic constructor.
     */
    public Index(Database database) {

        super(database);

        // The hash size starts from the database-wide value, so a new index that never calls
        // setMaxHashSize still emits a WITH MAX HASH SIZE clause.
        _maxHashSize = Integer.parseInt(_database.getMaxHashSize());
    }

    /**
     * Gets the table's ID.
     *
     * @return  The table's ID.
     */
    public long getTableId() {

        // Until the index has been loaded from the catalog the IDs have no meaning, so 0 is
        // returned in place of whatever the fields hold.
        if (!_isLoaded) {
            return 0;
        }

        return _tableId;
    }

    /**
     * Gets the index's ID.
     *
     * @return  The index's ID.
     */
    public long getIndexId() {

        if (!_isLoaded) {
            return 0;
        }

        return _indexId;
    }

    /**
     * Gets the index's name.
     *
     * @return  The index's name.
     */
    public String getName() {

        return _name;
    }

    /**
     * Sets the name of the index.
     *
     * @param name  The new name.
     */
    public void setName(String name) {

        _name = name;
    }

    /**
     * Gets the name of the table.
     *
     * @return  The name of the table this index resides in.
     */
    public String getTableName() {

        return _tableName;
    }

    /**
     * Sets the name of the table. This capability is only for new indexes, and
     * as is such, will do nothing if this index isn't new.
     *
     * @param tableName  The new table's name.
     */
    public void setTableName(String tableName) {

        // A loaded index already exists on the server under its table, so moving it to another
        // table here is ignored rather than half-applied.
        if (_isLoaded) {
            return;
        }

        _tableName = tableName;
    }

    /**
     * Whether this index is actually a constraint, as opposed to a true index.
     *
     * @return  True if this is a constraint, false if it's an index.
     */
    public boolean isConstraint() {

        return isConstraint(_indexType);
    }

    /**
     * Whether this index is the primary key of the table.
     *
     * @return  True if this is the primary key, false otherwise.
     */
    public boolean isPrimaryKey() {

        return _indexType == TYPE_PRIMARY_KEY;
    }

    /**
     * The type of index.
     *
     * @return  The <CODE>IndexType</CODE> for the index.
     *
     * @see  #TYPE_UNKNOWN
     * @see  #TYPE_NOT_APPLICABLE
     * @see  #TYPE_PRIMARY_KEY
     * @see  #TYPE_FOREIGN_KEY
     * @see  #TYPE_UNIQUE_CONSTRAINT
     * @see  #TYPE_UNIQUE_INDEX
     * @see  #TYPE_INDEX
     */
    public byte getIndexType() {

        return _indexType;
    }

    /**
     * Sets the type of this index.
     */
    public void setIndexType(byte indexType) {

        _indexType = indexType;
    }

    /**
     * Whether this index is unique.
     *
     * @return  True if this index is unique, false otherwise.
     */
    public boolean isUnique() {

        return isUnique(_indexType);
    }

    /**
     * Sets the index as unique or non-unique.
     *
     * @param unique  True to make index unique, false for non-unique.
     */
    public void setUnique(boolean unique) {

        // Only a new index can switch between unique and non-unique, and only between TYPE_INDEX
        // and TYPE_UNIQUE_INDEX; constraint and unknown types are left as they are.
        if (_isLoaded) {
            return;
        }

        if (_indexType == TYPE_INDEX) {
            if (unique) {
                _indexType = TYPE_UNIQUE_INDEX;
            }
        }
        else if (_indexType == TYPE_UNIQUE_INDEX) {
            if (!unique) {
                _indexType = TYPE_INDEX;
            }
        }
    }

    /**
     * Gets the list of columns for this index, as it appears in the query.
     *
     * @return  The list of columns.
     */
    public String getDisplayColumnList() {

        if (!_isLoaded) {
            return null;
        }

        return _displayColumnList;
    }

    /**
     * Gets the primary table's ID. This is only used for foreign keys.
     *
     * @return  The primary table's ID.
     */
    public long getPrimaryTableId() {

        if (!_isLoaded) {
            return 0;
        }

        return _primaryTableId;
    }

    /**
     * Gets the primary index's ID. This is only used for foreign keys.
     *
     * @return  The primary index's ID.
     */
    public long getPrimaryIndexId() {

        if (!_isLoaded) {
            return 0;
        }

        return _primaryIndexId;
    }

    /**
     * Gets the primary table's index name. This is only used for foreign keys.
     *
     * @return  The primary table's index name.
     */
    public String getPrimaryIndexName() {

        return _primaryIndexName;
    }

    /**
     * Sets the name of the primary index.
     *
     * @param primaryIndexName  The new primary index name.
     */
    public void setPrimaryIndexName(String primaryIndexName) {

        _primaryIndexName = primaryIndexName;
    }

    /**
     * Gets the primary table name. This is only used for foreign keys.
     *
     * @return  The primary table's name.
     */
    public String getPrimaryTableName() {

        return _primaryTableName;
    }

    /**
     * Sets the primary table. This capability is only for new indexes, and as
     * is such, will do nothing if this index isn't new.
     *
     * @param primaryTableName  The new name of the primary table.
     */
    public void setPrimaryTableName(String primaryTableName) {

        if (_isLoaded) {
            return;
        }

        _primaryTableName = primaryTableName;
    }

    /**
     * Gets the primary index type. This is only used for foreign keys.
     *
     * @return  The type of the primary index, or 0 if not applicable.
     *
     * @see  #TYPE_UNKNOWN
     * @see  #TYPE_NOT_APPLICABLE
     * @see  #TYPE_PRIMARY_KEY
     * @see  #TYPE_FOREIGN_KEY
     * @see  #TYPE_UNIQUE_CONSTRAINT
     * @see  #TYPE_UNIQUE_INDEX
     * @see  #TYPE_INDEX
     */
    public byte getPrimaryIndexType() {

        // For a non-foreign-key index the primary type is reported as TYPE_NOT_APPLICABLE
        // regardless of the stored field, so callers need not check the type first.
        if (!_isLoaded) {
            return TYPE_UNKNOWN;
        }

        return (_indexType == TYPE_FOREIGN_KEY) ?
               _primaryIndexType : TYPE_NOT_APPLICABLE;
    }

    /**
     * The list of columns for the primary index, as it appears in the query.
     * This is only used for foreign keys.
     *
     * @return  The list of columns.
     */
    public String getDisplayPrimaryColumnList() {

        if (!_isLoaded) {
            return null;
        }

        return _displayPrimaryColumnList;
    }

    /**
     * Whether the foreign key should be check on commit. This is only used for
     * foreign keys.
     *
     * @return  True if check on commit, false otherwise.
     */
    public boolean isCheckOnCommit() {

        return _checkOnCommit;
    }

    /**
     * Sets whether the foreign key is check on commit.
     *
     * @param checkOnCommit  True if check on commit, false otherwise.
     */
    public void setCheckOnCommit(boolean checkOnCommit) {

        _checkOnCommit = checkOnCommit;
    }

    /**
     * Whether a foreign key column is allowed to be null.
     *
     * @return  True if NULL is allowed, false otherwise.
     */
    public boolean isNullAllowed() {

        return _isNullAllowed;
    }

    /**
     * Sets whether NULL should be allowed in the foreign key.
     *
     * @param nullAllowed  True if NULLs are allowed, false otherwise.
     */
    public void setNullAllowed(boolean nullAllowed) {

        _isNullAllowed = nullAllowed;
    }

    /**
     * Gets the maximum hash size.
     *
     * @return  The maximum hash size.
     */
    public int getMaxHashSize() {

        return _maxHashSize;
    }

    /**
     * Sets the maximum hash size.
     *
     * @param maxHashSize The maximum hash size.
     */
    public void setMaxHashSize(int maxHashSize) {

        _maxHashSize = maxHashSize;
    }

    /**
     * Gets the list of the columns that are in the index.
     *
     * @param reload  True to reload, false to use the cached list.
     *
     * @return  The list of columns.
     *
     * @throws  SQLException
     */
    public ArrayList<IndexColumn> getColumns(boolean reload)
            throws SQLException {

        // Columns are fetched lazily: only for a loaded index, and only on first use or when a
        // reload is asked for. For a new index this returns whatever setColumns stored, which may
        // be null.
        if (_isLoaded && (!_areColumnsLoaded || reload)) {
            _loadColumns();
        }

        return _columns;
    }

    /**
     * Sets the list of the columns for this index. This capability is only for
     * new indexes, and as is such, will do nothing if this index isn't new.
     *
     * @param columns  The list of columns.
     */
    public void setColumns(ArrayList<IndexColumn> columns) {

        if (_isLoaded) {
            return;
        }

        _columns = columns;
    }

    /**
     * Gets the SQL for the primary key clause.
     *
     * @return  The SQL for the primary key clause.
     *
     * @throws  SQLException
     */
    String getPrimaryKeySQL()
            throws SQLException {

        // An empty column list gives null instead of an invalid "PRIMARY KEY (  )" clause; the
        // result with two columns looks like "PRIMARY KEY ( "a" ASC, "b" DESC ) WITH MAX HASH SIZE
        // 32".
        ArrayList<IndexColumn> columns = getColumns(false);

        if (columns.size() == 0) { // No column list, so this is unknown
            return null;
        }

        StringBuilder query = new StringBuilder(128);

        query.append("PRIMARY KEY");
        query.append(" ( ");
        query.append(_getColumnListSQL());
        query.append(" )");
        query.append(" WITH MAX HASH SIZE ");
        query.append(_maxHashSize);

        return query.toString();
    }

    /**
     * Loads the object.
     *
     * @throws  SQLException
     */
    public void load()
            throws SQLException {

        SQLQuery query = createQuery();

        try {
            // The catalog query is keyed by table name and index name, so both must be set before
            // load is called; the single row found is then copied in.
            query.open(IndexSet.getQueryStatement(_database, _tableName,
                    _name));
            query.next();
            load(query);
        }
        finally {
            query.close();
        }
    }

    /**
     * Loads a row into the object.
     *
     * @param query  The query to load the row from.
     *
     * @throws  SQLException
     */
    public void load(SQLQuery query)
            throws SQLException {

        // Column positions follow the result set of IndexSet.getQueryStatement; changing that
        // query's select list means changing these indices too.
        _tableId = query.getLong(1);
        _indexId = query.getLong(2);
        _name = query.getString(5);
        _tableName = query.getString(4);
        String indexTypeString = query.getString(6);
        _displayColumnList = query.getString(3);
        _indexType = getIndexType(indexTypeString);

        // The primary-side columns 7, 8 and 12 to 15 are read only for foreign keys; for every
        // other type they are reset so stale values from an earlier load cannot leak through.
        if (_indexType == TYPE_FOREIGN_KEY) {
            _primaryTableId = query.getLong(7);
            _primaryIndexId = query.getLong(8);
            _primaryIndexName = query.getString(12);
            _primaryTableName = query.getString(15);
            String primIndexType = query.getString(13);
            _primaryIndexType = getIndexType(primIndexType);
            _displayPrimaryColumnList =
                    query.getString(14);
        }
        else {
            _primaryTableId = 0;
            _primaryIndexId = 0;
            _primaryIndexName = null;
            _primaryTableName = null;
            _primaryIndexType = TYPE_NOT_APPLICABLE;
            _displayPrimaryColumnList = null;
        }

        _checkOnCommit = query.isYes(10);
        _isNullAllowed = query.isYes(9);
        // The stored hash size replaces the database default that the constructor set.
        _maxHashSize = query.getShort(11);
        _isLoaded = true;

        // Reloading invalidates the column cache, and the DROP INDEX text is rebuilt now from the
        // loaded name so a later rename drops the index under the name the server actually has.
        _areColumnsLoaded = false;
        _dropIndexString = _getDropIndexStatement();
    }

    /**
     * Creates the index in the database.
     *
     * @throws  SQLException
     */
    public void create()
            throws SQLException {

        // A primary key is added with its own ALTER TABLE statement; an unknown type creates
        // nothing, but load still runs afterwards.
        switch (getIndexType()) {
            case TYPE_FOREIGN_KEY:
                _executeAddForeignKey();
                break;
            case TYPE_PRIMARY_KEY:
                execute(_getAddPrimaryKeyStatement());
                break;
            case TYPE_UNIQUE_CONSTRAINT:
                _executeAddUniqueConstraint();
                break;
            case TYPE_UNIQUE_INDEX:
            case TYPE_INDEX:
                _executeCreateIndex();
                break;
        }

        // Reloading after creation picks up the server-assigned IDs and marks the object as
        // loaded.
        load();
    }

    /**
     * Prepares the index for modification. Caches the current value of the
     * name, so that it can be compared to the new value for determining any
     * changes.
     */
    public void beginModify() {

        _nameCache = _name;
    }

    /**
     * Modifies the index in the database. Only the name can be changed.
     *
     * @return  Whether this index may have been modified.
     *
     * @throws  SQLException
     */
    public boolean doModify()
            throws SQLException {

        // A rename is detected only by comparing with the name cached in beginModify, so
        // beginModify must run before the name is changed.
        if (SQLAnyUtils.equals(_name, _nameCache)) {
            return false; // No modification possible
        }

        // A new index that was only given a name is created later rather than renamed here.
        if (!_isLoaded) { // An index with a new name
            return false; // This is not a modification of the index
        }

        // Constraints are renamed in place with RENAME CONSTRAINT, while plain and unique indexes
        // are dropped and recreated under the new name.
        switch (getIndexType()) {
            case TYPE_FOREIGN_KEY:
            case TYPE_PRIMARY_KEY:
            case TYPE_UNIQUE_CONSTRAINT:
                _executeRenameUniqueConstraint();
                break;
            case TYPE_UNIQUE_INDEX:
            case TYPE_INDEX:
                _executeRenameIndex();
                break;
        }

        load();
        return true;
    }

    /**
     * Cancels the modification of the index by restoring the original name.
     */
    public void cancelModify() {

        // This restores the name saved by beginModify; if beginModify was never called the name
        // becomes null.
        _name = _nameCache;
    }

    /**
     * Removes the index from the database.
     *
     * @throws  SQLException
     */
    public void delete()
            throws SQLException {

        // Foreign keys are dropped as constraints by their current name; primary keys and unknown
        // types are not dropped at all.
        switch (getIndexType()) {
            case TYPE_FOREIGN_KEY:
                _executeDropForeignKey(false);
                break;
            case TYPE_UNIQUE_CONSTRAINT:
            case TYPE_UNIQUE_INDEX:
            case TYPE_INDEX:
                _executeDropIndex();
                break;
        }
    }

    /**
     * Creates a duplicate of this index, without the SQL.
     *
     * @return  A duplicate of this index.
     *
     * @throws  SQLException
     */
    public Index duplicate()
            throws SQLException {

        // The copy is a new, unloaded index, so the setters that refuse changes on loaded indexes
        // all take effect on it.
        Index index = new Index(_database);

        index.setName(_name);
        index.setTableName(_tableName);
        index.setIndexType(_indexType);

        // Foreign key settings are copied only for foreign keys, leaving the copy's defaults for
        // other types.
        if (_indexType == TYPE_FOREIGN_KEY) {
            index.setPrimaryIndexName(_primaryIndexName);
            index.setPrimaryTableName(_primaryTableName);
            index.setCheckOnCommit(_checkOnCommit);
            index.setNullAllowed(_isNullAllowed);
        }

        index.setMaxHashSize(_maxHashSize);
        // The copy shares the same column list object, loading it from the server first if needed.
        index.setColumns(getColumns(false));

        return index;
    }

    /**
     * Gets the script to create the index.
     *
     * @return  The script for the index, or null for an unknown type.
     *
     * @throws  SQLException
     */
    public String getScript()
            throws SQLException {

        // Each type yields a one-statement script; an unknown type yields null.
        switch (getIndexType()) {
            case TYPE_PRIMARY_KEY:
                return SQLAnyUtils.buildScript(
                        new String[] { _getAddPrimaryKeyStatement() });
            case TYPE_FOREIGN_KEY:
                return SQLAnyUtils.buildScript(
                        new String[] { _getAddForeignKeyStatement() });
            case TYPE_UNIQUE_CONSTRAINT:
                return SQLAnyUtils.buildScript(
                        new String[] { _getAddUniqueConstraintStatement() });
            case TYPE_UNIQUE_INDEX:
            case TYPE_INDEX:
                return SQLAnyUtils.buildScript(
                        new String[] { _getCreateIndexStatement() });
        }

        return null;
    }

    /**
     * Loads the columns for this index.
     *
     * @throws  SQLException
     */
    private void _loadColumns()
            throws SQLException {

        // Load the columns using the Index Column Set Iterator.
        IndexColumnSet indexColumns = new IndexColumnSet(_database, this);

        // A fresh list is built on each load so that a reload never appends to the previous
        // result.
        _columns = new ArrayList<IndexColumn>();
        indexColumns.open();

        while (indexColumns.hasNext()) {

            IndexColumn indexColumn = indexColumns.next();

            _columns.add(indexColumn);
        }

        indexColumns.close();

        // The columns list is now loaded.
        _areColumnsLoaded = true;
    }

    /**
     * Gets the statement to add the primary key to the table.
     *
     * @return  The ALTER TABLE ADD PRIMARY KEY statement.
     *
     * @throws  SQLException
     */
    private String _getAddPrimaryKeyStatement()
            throws SQLException {

        StringBuilder query = new StringBuilder(128);

        query.append("ALTER TABLE ");
        query.append(quoteIdentifier(_tableName));
        query.append(" ADD ");
        // getPrimaryKeySQL returns null for an index with no columns, which would be appended here
        // as the text "null".
        query.append(getPrimaryKeySQL());

        return query.toString();
    }

    /**
     * Executes the query for adding a foreign key.
     *
     * @throws  SQLException
     */
    private void _executeAddForeignKey()
            throws SQLException {

        execute(_getAddForeignKeyStatement());
    }

    /**
     * Gets the statement for adding a foreign key.
     *
     * @return  The foreign key statement.
     *
     * @throws  SQLException
     */
    private String _getAddForeignKeyStatement()
            throws SQLException {

        StringBuilder query = new StringBuilder(128);

        query.append("ALTER TABLE ");
        query.append(quoteIdentifier(_tableName));
        query.append(" ADD ");

        // NOT NULL is placed before FOREIGN KEY so nulls in the referencing columns are rejected
        // when _isNullAllowed is false.
        if (!_isNullAllowed) {
            query.append("NOT NULL ");
        }

        query.append("FOREIGN KEY ");
        query.append(quoteIdentifier(_name));
        query.append(" ( ");
        query.append(_getColumnListSQL());
        query.append(" ) REFERENCES ");
        query.append(quoteIdentifier(_primaryTableName));
        query.append(" ( ");
        // The referenced column list comes from each index column's primary name, in the same
        // order as the local column list, so the two lists pair up position by position.
        query.append(_getPrimaryColumnListSQL());
        query.append(" )");

        if (_checkOnCommit) {
            query.append(" CHECK ON COMMIT");
        }

        query.append(" WITH MAX HASH SIZE ");
        query.append(_maxHashSize);

        return query.toString();
    }

    /**
     * Executes the query to add the unique constraint.
     *
     * @throws  SQLException
     */
    private void _executeAddUniqueConstraint()
            throws SQLException {

        execute(_getAddUniqueConstraintStatement());
    }

    /**
     * Gets the statement to add a unique constraint.
     *
     * @return Query statement string.
     *
     * @throws SQLException
     */
    private String _getAddUniqueConstraintStatement()
            throws SQLException {

        StringBuilder query = new StringBuilder(128);

        // Create the query
        query.append("ALTER TABLE ");
        query.append(quoteIdentifier(_tableName));
        query.append(" ADD");

        // A constraint name is written only when one is set; otherwise the server is left to name
        // the constraint.
        if ((_name != null) && (_name.length() > 0)) {
            query.append(" CONSTRAINT ");
            query.append(quoteIdentifier(_name));
        }

        query.append(" UNIQUE");
        query.append(" ( ");
        query.append(_getColumnListSQL());
        query.append(" ) ");
        query.append("WITH MAX HASH SIZE ");
        query.append(_maxHashSize);

        return query.toString();
    }

    /**
     * Executes the query for creating the index.
     *
     * @throws  SQLException
     */
    private void _executeCreateIndex()
            throws SQLException {

        execute(_getCreateIndexStatement());
    }

    /**
     * Gets the statement to create the index on the table.
     *
     * @return  The statement for adding a CREATE INDEX.
     *
     * @throws  SQLException
     */
    private String _getCreateIndexStatement()
            throws SQLException {

        StringBuilder query = new StringBuilder(128);

        query.append("CREATE ");

        // Only TYPE_UNIQUE_INDEX adds UNIQUE; every other type reaching here is written as a plain
        // index.
        if (_indexType == TYPE_UNIQUE_INDEX) {
            query.append("UNIQUE ");
        }

        query.append("INDEX ");
        query.append(quoteIdentifier(_name));
        query.append(" ON ");
        query.append(quoteIdentifier(_tableName));
        query.append(" ( ");
        query.append(_getColumnListSQL());
        query.append(" ) ");
        query.append("WITH MAX HASH SIZE ");
        query.append(_maxHashSize);

        return query.toString();
    }

    /**
     * Gets the SQL query string for the list of index columns.
     *
     * @return  The column list.
     *
     * @throws  SQLException
     */
    private String _getColumnListSQL()
            throws SQLException {

        StringBuilder query = new StringBuilder(128);
        ArrayList columns = getColumns(false);
        int length = columns.size();

        for (int i = 0; i < length; i++) {

            IndexColumn column = (IndexColumn)columns.get(i);

            // Add a separator between elements
            if (i > 0) {
                query.append(", ");
            }

            // Each column keeps its sort order; for columns a ascending and b descending this
            // builds "a ASC, b DESC" with quoted names.
            query.append(quoteIdentifier(column.getName()));

            if (column.isAscending()) {
                query.append(" ASC");
            }
            else {
                query.append(" DESC");
            }
        }

        return query.toString();
    }

    /**
     * Gets the SQL query string for the list of primary index columns.
     *
     * @return  The primary column list.
     *
     * @throws  SQLException
     */
    private String _getPrimaryColumnListSQL()
            throws SQLException {

        StringBuilder query = new StringBuilder(128);
        ArrayList columns = getColumns(false);
        int length = columns.size();

        for (int i = 0; i < length; i++) {

            IndexColumn column = (IndexColumn)columns.get(i);

            // Add a separator between elements
            if (i > 0) {
                query.append(", ");
            }

            // Primary column lists carry no ASC or DESC, since REFERENCES takes bare column names.
            query.append(quoteIdentifier(column.getPrimaryName()));
        }

        return query.toString();
    }

    /**
     * Executes the query to rename the unique constraint.
     *
     * @throws  SQLException
     */
    private void _executeRenameUniqueConstraint()
            throws SQLException {

        StringBuilder query = new StringBuilder(128);

        query.append("ALTER TABLE ");
        query.append(quoteIdentifier(_tableName));
        query.append(" RENAME CONSTRAINT ");
        // The old name comes from _nameCache, set in beginModify, and the new one from _name.
        query.append(quoteIdentifier(_nameCache));
        query.append(" TO ");
        query.append(quoteIdentifier(_name));

        execute(query.toString());

        // The name has changed, need to update the cache
        _nameCache = _name;
    }

    /**
     * Executes the queries to rename the index.
     *
     * @throws  SQLException
     */
    private void _executeRenameIndex()
            throws SQLException {

        // The create statement is built before anything runs, using the new name; the drop uses
        // the statement saved at load time, which still holds the old name.
        String createQuery = _getCreateIndexStatement();

        // The old index is dropped first so both cannot exist at once; if the create then fails,
        // the index is gone until it is recreated.
        execute(_dropIndexString);
        execute(createQuery);

        // The name has changed, need to update the cache
        _nameCache = _name;
        // The drop statement is rebuilt from the new name so a later rename or delete targets the
        // index as it now exists.
        _dropIndexString = _getDropIndexStatement();
    }

    /**
     * Executes the query to remove a foreign key.
     *
     * @param  useCachedName  True if using the cached name, false if not.
     *
     * @throws  SQLException
     */
    private void _executeDropForeignKey(boolean useCachedName)
            throws SQLException {

        StringBuilder query = new StringBuilder(128);

        query.append("ALTER TABLE ");
        query.append(quoteIdentifier(_tableName));
        query.append(" DROP CONSTRAINT ");
        // Passing true drops the constraint under the name cached before a rename instead of the
        // current one.
        query.append(quoteIdentifier(useCachedName ? _nameCache : _name));

        execute(query.toString());
    }

    /**
     * Executes the query to drop the index.
     *
     * @throws  SQLException
     */
    private void _executeDropIndex()
            throws SQLException {

        execute(_getDropIndexStatement());
    }

    /**
     * Gets the statement that drops the index from the server.
     *
     * @return  The DROP INDEX statement.
     *
     * @throws  SQLException
     */
    private String _getDropIndexStatement()
            throws SQLException {

        StringBuilder query = new StringBuilder(128);

        // Drop the index
        query.append("DROP INDEX ");
        // The index is qualified with its table, as "table"."index", since index names are looked
        // up per table.
        query.append(quoteIdentifier(_tableName));
        query.append('.');
        query.append(quoteIdentifier(_name));

        return query.toString();
    }
}
