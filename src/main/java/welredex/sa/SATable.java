package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

/**
 * A table in a SQL Anywhere database.
 */
@SuppressWarnings("javadoc")
public class SATable extends SAObject<SATable>
{
    //
    // Public members
    //

    /**
     * Force the static initializer to run.
     */
    public static void forceLoad()
    {
        // This function intentionally left blank.
    }

    /**
     * Type encodings for a table.
     */
    public enum TableType
    {
        // ISYSTAB.table_type=1 without an existing-table code
        BASE(
            "table",
            "Table",
            SAUtils.getLocalizedString("TABLE_TYPE_TABLE"),
            SAUtils.getLocalizedString("TABLE_ERRM_LOAD_FAILED_TABLE"),
            SAUtils.getLocalizedString("TABLE_ERRM_LOAD_COLUMN_SET_FAILED_TABLE"),
            SAUtils.getLocalizedString("TABLE_ERRM_LOAD_PKEY_FAILED_TABLE"),
            SAUtils.getLocalizedString("TABLE_ERRM_LOAD_EXACT_ROW_COUNT_FAILED_TABLE"),
            SAUtils.getLocalizedString("TABLE_ERRM_CREATE_FAILED_TABLE"),
            SAUtils.getLocalizedString("TABLE_ERRM_MODIFY_FAILED_TABLE"),
            SAUtils.getLocalizedString("TABLE_ERRM_DELETE_FAILED_TABLE"),
            SAUtils.getLocalizedString("TABLE_ERRM_WAS_DELETED_TABLE"),
            SAUtils.getLocalizedString("TABLE_ERRM_SET_COMMENT_FAILED_TABLE"),
            SAUtils.getLocalizedString("TABLE_ERRM_SET_PERCENT_FREE_FAILED_TABLE"),
            SAUtils.getLocalizedString("TABLE_ERRM_RENAME_FAILED_TABLE"),
            SAUtils.getLocalizedString("TABLE_ERRM_CHANGE_OWNER_FAILED_TABLE")),

        // ISYSTAB.table_type=3
        GBLTEMP(
            "gbltemptable",
            "GlobalTemporary",
            SAUtils.getLocalizedString("TABLE_TYPE_GBLTEMP"),
            SAUtils.getLocalizedString("TABLE_ERRM_LOAD_FAILED_GBLTEMP"),
            SAUtils.getLocalizedString("TABLE_ERRM_LOAD_COLUMN_SET_FAILED_GBLTEMP"),
            SAUtils.getLocalizedString("TABLE_ERRM_LOAD_PKEY_FAILED_GBLTEMP"),
            null,
            SAUtils.getLocalizedString("TABLE_ERRM_CREATE_FAILED_GBLTEMP"),
            SAUtils.getLocalizedString("TABLE_ERRM_MODIFY_FAILED_GBLTEMP"),
            SAUtils.getLocalizedString("TABLE_ERRM_DELETE_FAILED_GBLTEMP"),
            SAUtils.getLocalizedString("TABLE_ERRM_WAS_DELETED_GBLTEMP"),
            SAUtils.getLocalizedString("TABLE_ERRM_SET_COMMENT_FAILED_GBLTEMP"),
            SAUtils.getLocalizedString("TABLE_ERRM_SET_PERCENT_FREE_FAILED_GBLTEMP"),
            SAUtils.getLocalizedString("TABLE_ERRM_RENAME_FAILED_GBLTEMP"),
            SAUtils.getLocalizedString("TABLE_ERRM_CHANGE_OWNER_FAILED_GBLTEMP")),

        // ISYSTAB.table_type=1 with an existing-table code
        PROXY(
            "proxytable",
            "Proxy",
            SAUtils.getLocalizedString("TABLE_TYPE_PROXY"),
            SAUtils.getLocalizedString("TABLE_ERRM_LOAD_FAILED_PROXY"),
            SAUtils.getLocalizedString("TABLE_ERRM_LOAD_COLUMN_SET_FAILED_PROXY"),
            SAUtils.getLocalizedString("TABLE_ERRM_LOAD_PKEY_FAILED_PROXY"),
            SAUtils.getLocalizedString("TABLE_ERRM_LOAD_EXACT_ROW_COUNT_FAILED_PROXY"),
            SAUtils.getLocalizedString("TABLE_ERRM_CREATE_FAILED_PROXY"),
            SAUtils.getLocalizedString("TABLE_ERRM_MODIFY_FAILED_PROXY"),
            SAUtils.getLocalizedString("TABLE_ERRM_DELETE_FAILED_PROXY"),
            SAUtils.getLocalizedString("TABLE_ERRM_WAS_DELETED_PROXY"),
            SAUtils.getLocalizedString("TABLE_ERRM_SET_COMMENT_FAILED_PROXY"),
            null,
            null,
            SAUtils.getLocalizedString("TABLE_ERRM_CHANGE_OWNER_FAILED_PROXY"));

        /**
         * Decodes a table_type code.
         */
        public static TableType decode(short tableTypeCode, char existingTableTypeCode)
        {
            // Code 1 with a NUL existing-table code is a base table, and any other existing-table
            // code is a proxy. Code 3 is a global temporary table. Every other code is rejected.
            switch (tableTypeCode) {
                case 1:
                    return (existingTableTypeCode == '\0') ? BASE : PROXY;
                case 3:
                    return GBLTEMP;
                default:
                    throw new AssertionError(
                        "Unexpected SYS.ISYSTAB.table_type: " + tableTypeCode);
            }
        }

        protected String _imageName;
        protected String _localizedName;
        protected String _exprString;
        protected String _errmLoadFailed;
        protected String _errmLoadColumnsFailed;
        protected String _errmLoadPrimaryKeyFailed;
        protected String _errmLoadExactRowCountFailed;
        protected String _errmCreateFailed;
        protected String _errmModifyFailed;
        protected String _errmDeleteFailed;
        protected String _errmWasDeleted;
        protected String _errmSetCommentFailed;
        protected String _errmSetPercentFreeFailed;
        protected String _errmRenameFailed;
        protected String _errmChangeOwnerFailed;

        /**
         * The constructor takes the image name and expression string before the localized name,
         * which is not the order the fields are declared in. A null message means the operation
         * does not apply to that type.
         */
        TableType(
            String imageName,
            String exprString,
            String localizedName,
            String errmLoadFailed,
            String errmLoadColumnsFailed,
            String errmLoadPrimaryKeyFailed,
            String errmLoadExactRowCountFailed,
            String errmCreateFailed,
            String errmModifyFailed,
            String errmDeleteFailed,
            String errmWasDeleted,
            String errmSetCommentFailed,
            String errmSetPercentFreeFailed,
            String errmRenameFailed,
            String errmChangeOwnerFailed)
        {
            _imageName = imageName;
            _localizedName = localizedName;
            _exprString = exprString;
            _errmLoadFailed = errmLoadFailed;
            _errmLoadColumnsFailed = errmLoadColumnsFailed;
            _errmLoadPrimaryKeyFailed = errmLoadPrimaryKeyFailed;
            _errmLoadExactRowCountFailed = errmLoadExactRowCountFailed;
            _errmCreateFailed = errmCreateFailed;
            _errmModifyFailed = errmModifyFailed;
            _errmDeleteFailed = errmDeleteFailed;
            _errmWasDeleted = errmWasDeleted;
            _errmSetCommentFailed = errmSetCommentFailed;
            _errmSetPercentFreeFailed = errmSetPercentFreeFailed;
            _errmRenameFailed = errmRenameFailed;
            _errmChangeOwnerFailed = errmChangeOwnerFailed;
        }

        public String getLocalizedName()
        {
            return _localizedName;
        }

        public String getExprString()
        {
            return _exprString;
        }
    }

    /**
     * Mapping from ISYSTAB.commit_action values to their respective
     * enumeration constants.  This map is populated by the static
     * init block following this member.
     */
    protected static final Map<Integer, CommitAction> COMMIT_ACTION_MAP =
        new HashMap<Integer, CommitAction>();
    static {
        // The map is filled once when the class initializes, keyed by catalogue code: 0, 1 and 3.
        // Code 2 has no entry.
        for (CommitAction commitAction : CommitAction.values()) {
            COMMIT_ACTION_MAP.put(commitAction.getCommitAction(), commitAction);
        }
    }

    /**
     * Commit action flag for a global temporary table.
     */
    public enum CommitAction
    {
        PRESERVE_ROWS(
            SAUtils.getLocalizedString("TABLE_COMMIT_ACTION_PRESERVE_ROWS"),
            "PreserveRows",
            0,
            "ON COMMIT PRESERVE ROWS"),

        DELETE_ROWS(
            SAUtils.getLocalizedString("TABLE_COMMIT_ACTION_DELETE_ROWS"),
            "DeleteRows",
            1,
            "ON COMMIT DELETE ROWS"),

        NOT_TRANSACTIONAL(
            SAUtils.getLocalizedString("TABLE_COMMIT_ACTION_NOT_TRANSACTIONAL"),
            "NotTransactional",
            3,
            "NOT TRANSACTIONAL");

        /**
         * Returns the localized name for the given commit action.
         */
        public static String getLocalizedName(CommitAction commitAction)
        {
            return (commitAction != null) ? commitAction.getLocalizedName() : null;
        }

        /**
         * Decodes a commit_action code.
         */
        public static CommitAction decode(int commitAction)
        {
            CommitAction result = COMMIT_ACTION_MAP.get(Integer.valueOf(commitAction));
            // An unknown code gives null. The assertion only reports it when assertions are
            // enabled.
            assert result != null : "Unexpected SYS.ISYSTAB.commit_action: " + commitAction;
            return result;
        }

        protected String _localizedName;
        protected String _exprString;
        protected int _commitAction;
        protected String _sqlKeywords;

        CommitAction(
            String localizedName,
            String exprString,
            int commitAction,
            String sqlKeywords)
        {
            _localizedName = localizedName;
            _exprString = exprString;
            _commitAction = commitAction;
            _sqlKeywords = sqlKeywords;
        }

        public String getLocalizedName()
        {
            return _localizedName;
        }

        public String getExprString()
        {
            return _exprString;
        }

        public int getCommitAction()
        {
            return _commitAction;
        }

        public String getSQLKeywords()
        {
            return _sqlKeywords;
        }
    }

    /**
     * Kinds of server a proxy table can be located at.
     */
    public enum ServerType
    {
        REMSERVER(SAUtils.getLocalizedString("REMSERVER_TYPE_REMSERVER")),
        DIRSERVER(SAUtils.getLocalizedString("DIRSERVER_TYPE_DIRSERVER"));

        public static ServerType decode(String serverTypeName)
        {
            // Anything other than "directory", in any letter case, is treated as a remote server.
            // A null name throws NullPointerException.
            return serverTypeName.equalsIgnoreCase("directory") ? DIRSERVER : REMSERVER;
        }

        protected String _localizedName;

        ServerType(String localizedName)
        {
            _localizedName = localizedName;
        }

        public String getLocalizedName()
        {
            return _localizedName;
        }
    }

    /**
     * Gets the icon for a table.
     */
    public static Icon getIcon(
        TableType tableType,
        Boolean isSchemaChangeActive,
        boolean is24x24Selector)
    {
        // Only base tables with an active schema change get the special icon. A null flag counts
        // as inactive.
        return (
            ((tableType == TableType.BASE)
             && ((isSchemaChangeActive != null) && isSchemaChangeActive.booleanValue()))
            ? SAUtils.getIcon("tableschemachangeactive", is24x24Selector)
            : SAUtils.getIcon(tableType._imageName, is24x24Selector));
    }

    /**
     * Returns the display name for a table with the given name and owner.
     */
    public static String getDisplayName(String name, String owner)
    {
        return SQLAnyUtils.buildNameWithOwner(name, owner);
    }

    /**
     * Returns true if two lists of primary-key columns differ, i.e., if the primary-key
     * columns have changed for a table after being modified.
     */
    public static boolean arePrimaryKeyColumnsModified(
        List<SAIndexColumn> lhsPrimaryKeyColumns,
        List<SAIndexColumn> rhsPrimaryKeyColumns)
    {
        // A null list counts as empty, so null and an empty list compare as unmodified.
        int lhsPrimaryKeyColumnCount = (lhsPrimaryKeyColumns != null)
            ? lhsPrimaryKeyColumns.size()
            : 0;
        int rhsPrimaryKeyColumnCount = (rhsPrimaryKeyColumns != null)
            ? rhsPrimaryKeyColumns.size()
            : 0;

        if (lhsPrimaryKeyColumnCount != rhsPrimaryKeyColumnCount) {
            return true;
        }

        // Equal counts that are greater than zero imply both lists are non-null. With a count of
        // zero the loop never touches them.
        assert (lhsPrimaryKeyColumns != null) && (rhsPrimaryKeyColumns != null);

        for (int i = 0; i < lhsPrimaryKeyColumnCount; i++) {
            SAIndexColumn lhsIndexColumn = lhsPrimaryKeyColumns.get(i);
            SAIndexColumn rhsIndexColumn = rhsPrimaryKeyColumns.get(i);

            String lhsColumnName = lhsIndexColumn.getColumnName();
            String rhsColumnName = rhsIndexColumn.getColumnName();
            boolean lhsIsAscending = lhsIndexColumn.isAscending();
            boolean rhsIsAscending = rhsIndexColumn.isAscending();

            // Lists are compared position by position. The same columns in a different order count
            // as modified.
            if (!SQLAnyUtils.equals(lhsColumnName, rhsColumnName)
                || (lhsIsAscending != rhsIsAscending)) {
                return true;
            }
        }

        return false;
    }

    //
    // Construction
    //

    public SATable(SADatabase database)
    {
        super(database);
    }

    //
    // Public interface
    //

    @Override
    public void destroy()
    {
        // destroy() is idempotent, so calling it a second time is a no-op.
        if (_isDestroyed) {
            return;
        }

        _objectId = null;
        _name = null;
        _owner = null;
        _type = null;
        _dbspaceId = null;
        _dbspace = null;
        _commitAction = null;
        _isShared = null;
        _isExistingObject = null;
        _serverId = null;
        _serverLocation = null;
        _serverType = null;
        _locationEscapeChar = null;
        _remoteLocation = null;
        _remoteServerName = null;
        _remoteDatabaseName = null;
        _remoteTableOwner = null;
        _remoteTableName = null;
        _directoryServerName = null;
        _subDirectoryName = null;
        _isSchemaChangeActive = null;
        _isReplicating = null;
        _isEncrypted = null;
        _pctFree = null;
        _approxRowCount = null;
        _comment = null;

        // The column set and the create-time columns are owned by this table and are destroyed
        // with it. The primary key is only dropped, not destroyed.
        if (_columnSet != null) {
            _columnSet.destroy();
        }

        _columnSet = null;
        _primaryKey = null;

        if (_columnsForCreate != null) {
            for (SAColumn column : _columnsForCreate) {
                column.destroy();
            }
        }

        _columnsForCreate = null;

        _nameCache = null;
        _isReplicatingCache = null;
        _isEncryptedCache = null;
        _pctFreeCache = null;
        _commentCache = null;

        super.destroy();
    }

    /**
     * Sets this table's database.  For a new table, this also changes the database of the
     * table's columns and primary key.  Throws an exception if this table has been loaded,
     * and thus belongs to an existing database.
     */
    @Override
    public void setDatabase(SADatabase database)
    {
        // Only a table that has never been loaded can move to another database. Its create-time
        // columns and primary key move with it.
        if (_isLoaded) {
            throw new UnsupportedOperationException(
                "Can't modify an existing table's database");
        }

        super.setDatabase(database);

        if (_columnsForCreate != null) {
            for (SAColumn columnForCreate : _columnsForCreate) {
                columnForCreate.setDatabase(database);
            }
        }

        if (_primaryKey != null) {
            _primaryKey.setDatabase(database);
        }
    }

    public long getTableId()
    {
        // These ids exist only for tables read from the catalogue.
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new table's table id");
        }

        return _tableId;
    }

    public long getOwnerId()
    {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new table's owner id");
        }

        return _ownerId;
    }

    public BigDecimal getObjectId()
    {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new table's object id");
        }

        return _objectId;
    }

    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {
        _name = name;

        // Only a new table's primary key follows renames. For a loaded table, the rename path
        // updates the index set instead.
        if (!_isLoaded && (_primaryKey != null)) {
            _primaryKey.setObjectName(_name);
        }
    }

    /**
     * Gets the table's owner.
     */
    public String getOwner()
    {
        return _owner;
    }

    /**
     * Sets the table's owner.  Throws if this table has been loaded, and thus belongs to an
     * existing database.
     */
    public void setOwner(String owner)
    {
        if (_isLoaded) {
            throw new UnsupportedOperationException(
                "Can't modify an existing table's owner");
        }

        _owner = owner;

        if (_primaryKey != null) {
            _primaryKey.setObjectOwner(_owner);
        }
    }

    public boolean isSystemTable()
    {
        return _isSystemTable;
    }

    public TableType getType()
    {
        return _type;
    }

    public boolean isBase()
    {
        return _type == TableType.BASE;
    }

    public boolean isGlobalTemporary()
    {
        return _type == TableType.GBLTEMP;
    }

    public boolean isProxy()
    {
        return _type == TableType.PROXY;
    }

    /**
     * Sets the table type.  Throws if this table has been loaded, and thus belongs to an existing
     * database.
     */
    public void setType(TableType type)
    {
        if (_isLoaded) {
            throw new UnsupportedOperationException(
                "Can't modify an existing table's type");
        }

        _type = type;
    }

    public Short getDbspaceId()
    {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new table's dbspace id");
        }

        return _dbspaceId;
    }

    /**
     * Gets the dbspace in which the table is created.
     */
    public String getDbspace()
    {
        return _dbspace;
    }

    /**
     * Sets the dbspace in which the table is created.  Throws if this table has been loaded, and
     * thus belongs to an existing database.
     */
    public void setDbspace(String dbspace)
    {
        if (_isLoaded) {
            throw new UnsupportedOperationException(
                "Can't modify an existing table's dbspace");
        }

        _dbspace = dbspace;
    }

    public CommitAction getCommitAction()
    {
        return _commitAction;
    }

    /**
     * Sets the commit action for a global temporary table.
     * Throws if this table has been loaded, and thus belongs to an existing database.
     */
    public void setCommitAction(CommitAction commitAction)
    {
        if (_isLoaded) {
            throw new UnsupportedOperationException(
                "Can't modify an existing table's commit action");
        }

        _commitAction = commitAction;
    }

    public Boolean isShared()
    {
        return _isShared;
    }

    /**
     * Sets whether a global temporary table is shared.
     * Throws if this table has been loaded, and thus belongs to an existing database.
     */
    public void setShared(Boolean isShared)
    {
        if (_isLoaded) {
            throw new UnsupportedOperationException(
                "Can't modify an existing table's shared setting");
        }

        _isShared = isShared;
    }

    public Boolean isExistingObject()
    {
        return _isExistingObject;
    }

    /**
     * Sets whether a proxy table refers to an existing object.
     * Throws if this table has been loaded, and thus belongs to an existing database.
     */
    public void setExistingObject(Boolean isExistingObject)
    {
        if (_isLoaded) {
            throw new UnsupportedOperationException(
                "Can't modify an existing table's existing object setting");
        }

        _isExistingObject = isExistingObject;
    }

    public Long getServerId()
    {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new table's server id");
        }

        return _serverId;
    }

    public String getServerLocation()
    {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new table's server location");
        }

        return _serverLocation;
    }

    public ServerType getServerType()
    {
        return _serverType;
    }

    public void setServerType(ServerType serverType)
    {
        if (_isLoaded) {
            throw new UnsupportedOperationException(
                "Can't modify an existing table's server type");
        }

        _serverType = serverType;
    }

    public Character getLocationEscapeChar()
    {
        return _locationEscapeChar;
    }

    public void setLocationEscapeChar(Character locationEscapeChar)
    {
        if (_isLoaded) {
            throw new UnsupportedOperationException(
                "Can't modify an existing table's location escape char");
        }

        _locationEscapeChar = locationEscapeChar;

        _setServerLocation();
    }

    public String getRemoteLocation()
    {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new table's remote location");
        }

        return _remoteLocation;
    }

    public String getRemoteServerName()
    {
        return _remoteServerName;
    }

    public void setRemoteServerName(String serverName)
    {
        if (_isLoaded) {
            throw new UnsupportedOperationException(
                "Can't modify an existing table's remote server name");
        }

        _remoteServerName = serverName;

        _setServerLocation();
    }

    public String getRemoteDatabaseName()
    {
        return _remoteDatabaseName;
    }

    public void setRemoteDatabaseName(String databaseName)
    {
        if (_isLoaded) {
            throw new UnsupportedOperationException(
                "Can't modify an existing table's remote database name");
        }

        _remoteDatabaseName = databaseName;

        _setServerLocation();
    }

    public String getRemoteTableOwner()
    {
        return _remoteTableOwner;
    }

    public void setRemoteTableOwner(String tableOwner)
    {
        if (_isLoaded) {
            throw new UnsupportedOperationException(
                "Can't modify an existing table's remote table owner");
        }

        _remoteTableOwner = tableOwner;

        _setServerLocation();
    }

    public String getRemoteTableName()
    {
        return _remoteTableName;
    }

    public void setRemoteTableName(String tableName)
    {
        if (_isLoaded) {
            throw new UnsupportedOperationException(
                "Can't modify an existing table's remote table name");
        }

        _remoteTableName = tableName;

        _setServerLocation();
    }

    public String getDirectoryServerName()
    {
        return _directoryServerName;
    }

    public void setDirectoryServerName(String directoryServerName)
    {
        if (_isLoaded) {
            throw new UnsupportedOperationException(
                "Can't modify an existing table's directory access server name");
        }

        _directoryServerName = directoryServerName;

        _setServerLocation();
    }

    public String getSubDirectoryName()
    {
        return _subDirectoryName;
    }

    public void setSubDirectoryName(String subDirectoryName)
    {
        if (_isLoaded) {
            throw new UnsupportedOperationException(
                "Can't modify an existing table's sub-directory name");
        }

        _subDirectoryName = subDirectoryName;

        _setServerLocation();
    }

    public Boolean isSchemaChangeActive()
    {
        return _isSchemaChangeActive;
    }

    public Boolean isReplicating()
    {
        return _isReplicating;
    }

    public void setReplicating(Boolean isReplicating)
    {
        _isReplicating = isReplicating;
    }

    public Boolean isEncrypted()
    {
        return _isEncrypted;
    }

    public void setEncrypted(Boolean isEncrypted)
    {
        _isEncrypted = isEncrypted;
    }

    public Long getPercentFree()
    {
        return _pctFree;
    }

    public void setPercentFree(Long percentFree)
    {
        _pctFree = percentFree;
    }

    /**
     * Gets the approximate row count of a base table; null for other table types.
     */
    public BigDecimal getApproxRowCount()
    {
        return _approxRowCount;
    }

    public String getComment()
    {
        return _comment;
    }

    public void setComment(String comment)
    {
        _comment = comment;
    }

    public SAColumnSet getColumnSet()
    {
        if (!_isLoaded) {
            // A new table has no backing data from which to construct its SAColumnSet.
            throw new UnsupportedOperationException("Can't obtain a new table's column set");
        }

        if (_columnSet != null) {
            return _columnSet;
        }

        // The column set is created lazily once and then reused. load() and unload() mark it dirty
        // instead of replacing it.
        _columnSet = new SAColumnSet(_database, this);
        return _columnSet;
    }

    /**
     * Gets all columns in the table.
     */
    public List<SAColumn> getColumns() throws SAException
    {
        // A new table returns its create-time list itself, not a copy, so changes to it are
        // visible to this table. A loaded table returns a fresh copy.
        if (!_isLoaded) {
            return _columnsForCreate;
        }

        return new ArrayList<SAColumn>(getColumnSet().getObjects());
    }

    /**
     * Sets the columns in the table.
     * Throws if this table has been loaded, and thus belongs to an existing database.
     */
    public void setColumns(List<SAColumn> columns) throws SAException
    {
        if (_isLoaded) {
            throw new UnsupportedOperationException(
                "Can't modify an existing table's columns via setColumns() "
                + "(use SAColumn.create(), SAColumn.modify(), and SAColumn.delete() instead)");
        }

        // The list is kept as passed in, and each column is re-parented onto this table and its
        // database.
        _columnsForCreate = columns;

        if (_columnsForCreate != null) {
            for (SAColumn columnForCreate : _columnsForCreate) {
                columnForCreate.setDatabase(_database);
                columnForCreate.setTable(this);
            }
        }
    }

    public void setRemoteColumns(List<SARemoteColumn> remoteColumns)
    {
        if (_isLoaded) {
            throw new UnsupportedOperationException(
                "Can't modify an existing proxy table's columns");
        }

        List<SAColumn> columns;

        // An empty or null remote column list leaves the table with no create-time columns, which
        // gives a proxy CREATE without a column list.
        if (remoteColumns != null && !remoteColumns.isEmpty()) {
            columns = new ArrayList<SAColumn>();

            for (SARemoteColumn remoteColumn : remoteColumns) {
                SAColumn newColumn = new SAColumn(_database, this);

                newColumn.setName(remoteColumn.getName());
                newColumn.setBuiltinType(remoteColumn.getBuiltinType());
                newColumn.setWidth(remoteColumn.getWidth());
                newColumn.setScale(remoteColumn.getScale());
                newColumn.setSRSId(remoteColumn.getSRSId());
                newColumn.setNullAllowed(remoteColumn.isNullAllowed());

                columns.add(newColumn);
            }
        }
        else {
            columns = null;
        }

        _columnsForCreate = columns;
    }

    /**
     * Gets the table's primary-key index, loading it on first request.
     */
    public SAIndex getPrimaryKey() throws SAException
    {
        // A new table never triggers a lookup. It returns whatever setPrimaryKey() stored.
        if (_isLoaded && !_isPrimaryKeyLoaded) {
            _loadPrimaryKey();
        }

        return _primaryKey;
    }

    /**
     * Sets the table's primary-key index.
     * Throws if this table has been loaded, and thus belongs to an existing database.
     */
    public void setPrimaryKey(SAIndex primaryKey) throws SAException
    {
        if (_isLoaded) {
            throw new UnsupportedOperationException(
                "Can't modify an existing table's primary key via setPrimaryKey() "
                + "(use SAIndex.create(), modify() or delete() instead)");
        }

        _primaryKey = primaryKey;

        if (_primaryKey != null) {
            _primaryKey.setObjectName(_name);
            _primaryKey.setObjectOwner(_owner);
        }
    }

    /**
     * Gets the exact row count of the table.  Note that "exact" means that the rows are counted
     * using a "SELECT COUNT(*) FROM" query, rather than using the table's approximate row count.
     */
    public BigDecimal getExactRowCount() throws SAException
    {
        SAQuery rowSet = _database.createQuery();
        boolean exists;
        BigDecimal exactRowCount = null;
        // The owner and name are passed through prepareString() and placed inside the
        // double-quoted identifiers of SQL_SELECT_EXACT_ROW_COUNT.
        String exactRowCountSQL = MessageText.format(SQL_SELECT_EXACT_ROW_COUNT,
                                    new Object[]{_database.prepareString(_owner), _database.prepareString(_name)});

        try {
            // Retrieve the row count via SQL query.
            rowSet.open(exactRowCountSQL);

            // The assignment inside the condition records whether a row came back. The counted
            // value itself may still be null if the column was NULL.
            if (exists = rowSet.next()) {
                exactRowCount = rowSet.getBigDecimal(1);
            }
        }
        catch (SAException e) {
            e.setLocalizedMessage(
                MessageText.format(_type._errmLoadExactRowCountFailed, new Object[]{getDisplayName()}));
            throw e;
        }
        finally {
            rowSet.close();
        }

        // This check runs only after the query has succeeded. Reaching it without a row means the
        // table was dropped between browsing and counting.
        if (!exists) {
            throw new SAException(MessageText.format(_type._errmWasDeleted, new Object[]{getDisplayName()}));
        }

        return exactRowCount;
    }

    /**
     * Changes the owner of this table.
     */
    public void changeOwner(
        SAUser owner,
        boolean isPreservePermissions,
        boolean isPreserveForeignKeys) throws SAException
    {
        _executeAlterOwner(
            owner,
            isPreservePermissions,
            isPreserveForeignKeys);

        _database.getTableSet().objectChanged(this);
    }

    /**
     * Validates the entire logical structure of a table.
     */
    public void validate() throws SAException
    {
        _executeValidateTable();
    }

    /**
     * Gets the SELECT statement for this table.
     */
    public String getSelectStatement()
    {
        // Directory-server proxies are queried with a fixed column list. Every other table uses
        // SELECT *.
        return ((_type == TableType.PROXY) && (_serverType == ServerType.DIRSERVER))
            ? "SELECT permissions, size, access_date_time, modified_date_time, create_date_time, "
            + "owner, file_name FROM "
            + _database.quoteIdentifier(_owner) + '.' + _database.quoteIdentifier(_name)
            : "SELECT * FROM "
            + _database.quoteIdentifier(_owner) + '.' + _database.quoteIdentifier(_name);
    }

    /**
     * Gets the "ORDER BY ..." clause for browsing the table's data, based on the primary key
     * columns (if any) of the table.  Returns null if there is no primary key.
     */
    public String getDefaultOrderByClause() throws SAException
    {
        try {
            // Lazily retrieve the primary key as necessary.
            if (!_isPrimaryKeyLoaded || ((_primaryKey != null) && _primaryKey.isDestroyed())) {
                _loadPrimaryKey();
            }

            List<SAIndexColumn> primaryKeyColumns;
            List<SAColumn> rowTypeColumns;
            if (((_primaryKey == null)
                 || ((primaryKeyColumns = _primaryKey.getColumns()) == null)
                 || primaryKeyColumns.isEmpty())
                || ((rowTypeColumns = getColumns()) == null)
                || rowTypeColumns.isEmpty()) {
                return null;
            }

            StringBuilder orderByClause = new StringBuilder(32);
            orderByClause.append("ORDER BY ");

            int primaryKeyColumnCount = primaryKeyColumns.size();
            for (int i = 0; i < primaryKeyColumnCount; i++) {
                SAIndexColumn primaryKeyColumn = primaryKeyColumns.get(i);

                // Positions in the ORDER BY follow the key's sequence, so the list must already be
                // sorted by sequence.
                assert (primaryKeyColumn.getSequence() == i)
                    : "Index columns are not sorted by sequence number";

                // Order by the column's 1-based position within the table's columns.
                int newRowsetColumnIndex = -1;
                for (int j = 0, rowTypeColumnCount = rowTypeColumns.size(); j < rowTypeColumnCount;
                    j++) {

                    // Column names are compared exactly, with case significant.
                    if (rowTypeColumns.get(j).getName().equals(
                        primaryKeyColumn.getColumnName())) {
                        newRowsetColumnIndex = j + 1;
                        break;
                    }
                }

                assert newRowsetColumnIndex != -1
                    : "Can't find primary column '"
                        + primaryKeyColumn.getColumnName()
                        + "' in SAColumnSet.";

                orderByClause.append(String.valueOf(newRowsetColumnIndex));
                if (!primaryKeyColumn.isAscending()) {
                    orderByClause.append(" DESC");
                }
                orderByClause.append(", ");
            }

            // The loop appends a trailing ", " after every column, and this removes the last one.
            // At least one primary-key column is guaranteed here, so the length is at least 2. For
            // example, columns (id, name, ts) with key (ts DESC, id) give "ORDER BY 3 DESC, 1".
            orderByClause.setLength(orderByClause.length() - 2);
            return orderByClause.toString();
        }
        catch (SAException e) {
            e.setLocalizedMessage(
                MessageText.format(_type._errmLoadPrimaryKeyFailed, new Object[]{getDisplayName()}));
            throw e;
        }
    }

    //
    // SAObject
    //

    /**
     * Loads the table from the database.
     */
    @Override
    public void load(boolean force) throws SAException
    {
        boolean wasLoaded = _isLoaded;
        SAQuery rowset = _database.createQuery();
        SATableSet tables = _database.getTableSet();
        String descriptionText;

        // A forced reload first unloads, so the primary key and columns are re-fetched lazily
        // afterwards.
        if (force && wasLoaded) {
            unload();
        }

        try {
            descriptionText = SATableSet.getQuerySQL(_database, _name, _owner);
            rowset.open(descriptionText);

            // No row means the table no longer exists. _isLoaded is then cleared, and that is
            // reported below as deleted.
            if (rowset.next()) {
                load(rowset);
            } else {
                _isLoaded = false;
            }
        }
        catch (SAException e) {
            e.setLocalizedMessage(MessageText.format(_type._errmLoadFailed, new Object[]{getDisplayName()}));
            throw e;
        }
        finally {
            rowset.close();
        }

        if (_isLoaded) {
            if (wasLoaded) {
                tables.objectChanged(this);
            }
            else {
                tables.objectAdded(this);
            }
        }
        else {
            // A table that was loaded before but has now vanished is removed from the table set
            // before the error is thrown.
            if (wasLoaded) {
                tables.objectRemoved(this);
            }

            throw new SAException(MessageText.format(_type._errmWasDeleted, new Object[]{getDisplayName()}));
        }
    }

    /**
     * Load the table from the row data at the current position of passed-in result set.
     */
    @Override
    public void load(SAQuery rowset) throws SAException
    {
        // Result columns are read by position, so this order must match the query built by
        // SATableSet.getQuerySQL(): ids, name, owner, type, dbspace, commit action, shared,
        // existing-table code, server fields, flags, PCTFREE, row count, comment.
        _tableId = rowset.getLong(1);
        _ownerId = rowset.getLong(2);
        _objectId = rowset.getBigDecimal(3);
        _name = rowset.getString(4);
        _owner = rowset.getString(5);

        short tableTypeCode = rowset.getShort(6);

        _dbspaceId = rowset.getShortObject(7);
        _dbspace = rowset.getString(8);

        int commitActionCode = rowset.getInt(9);
        int sharedCode = rowset.getInt(10);

        char existingTableTypeCode = rowset.getChar(11);

        _serverId = rowset.getLongObject(12);
        _serverLocation = rowset.getString(13);
        String serverTypeName = rowset.getString(14);
        char escapeChar = rowset.getChar(15);

        // A NULL schema-change flag is kept as unknown.
        boolean isSchemaChangeActive = rowset.isYes(16);
        // wasNull() refers only to the most recent read, so it must directly follow isYes(16).
        boolean isSchemaChangeActive_null = rowset.wasNull();

        boolean isReplicating = rowset.isYes(17);
        boolean isEncrypted = rowset.isYes(18);

        _pctFree = rowset.getLongObject(19);
        BigDecimal approxRowCount = rowset.getBigDecimal(20);
        _comment = rowset.getString(21);

        // Tables owned by SYS are system tables.
        _isSystemTable = (_owner.equals(SAPredefinedRole.SYS.getRoleName()));

        // Decode the table type.
        _type = TableType.decode(tableTypeCode, existingTableTypeCode);

        // Migrate the properties which are only available for some particular table types.
        if (_type == TableType.BASE) {
            _isSchemaChangeActive = isSchemaChangeActive_null ? null : isSchemaChangeActive;
            _isReplicating = isReplicating;
            _isEncrypted = isEncrypted;
            _approxRowCount = approxRowCount;
        }
        else {
            _isSchemaChangeActive = null;
            _isReplicating = null;
            _isEncrypted = null;
            _approxRowCount = null;
        }

        if (_type == TableType.GBLTEMP) {
            // The commit action and sharing are only available for global temporary tables.
            _commitAction = CommitAction.decode(commitActionCode);
            // A shared code of 4 means SHARE BY ALL. Any other code reads as not shared.
            _isShared = Boolean.valueOf(sharedCode == 4);
        }
        else {
            _commitAction = null;
            _isShared = null;
        }

        if (_type == TableType.PROXY) {
            // The location properties are only available for proxy tables.
            _isExistingObject = Boolean.valueOf(existingTableTypeCode == 'Y');

            _serverType = ServerType.decode(serverTypeName);
            // A NUL escape character from the catalogue means no escape character was given.
            _locationEscapeChar = escapeChar != '\0' ? Character.valueOf(escapeChar) : null;
            String[] serverLocationParts;

            switch(_serverType) {
                case REMSERVER:
                    _remoteLocation = _serverLocation;

                    // Split the server location string into its components.
                    if ((serverLocationParts = SARemoteServer.parseLocation(
                        _serverLocation, _locationEscapeChar)) != null) {
                        _remoteServerName = serverLocationParts[0];
                        _remoteDatabaseName = serverLocationParts[1];
                        _remoteTableOwner = serverLocationParts[2];
                        _remoteTableName = serverLocationParts[3];
                    }
                    else {
                        _remoteServerName = null;
                        _remoteDatabaseName = null;
                        _remoteTableOwner = null;
                        _remoteTableName = null;
                    }

                    _directoryServerName = null;
                    _subDirectoryName = null;
                    break;

                case DIRSERVER:
                    if ((serverLocationParts = SADirectoryServer.parseLocation(
                        _serverLocation, _locationEscapeChar)) != null) {
                        _directoryServerName = serverLocationParts[0];
                        _subDirectoryName = serverLocationParts[1];
                    }
                    else {
                        _directoryServerName = null;
                        _subDirectoryName = null;
                    }

                    _remoteLocation = null;
                    _remoteServerName = null;
                    _remoteDatabaseName = null;
                    _remoteTableOwner = null;
                    _remoteTableName = null;
                    break;

                default:
                    throw new AssertionError("Unexpected server type: " + _serverType);
            }
        }
        else {
            _isExistingObject = null;
            _serverType = null;
            _locationEscapeChar = null;
            _remoteServerName = null;
            _remoteDatabaseName = null;
            _remoteTableOwner = null;
            _remoteTableName = null;
            _directoryServerName = null;
            _subDirectoryName = null;
        }

        // The reloaded table invalidates its columns, so ensure that they are reloaded.
        if (_columnSet != null) {
            _columnSet.markDirty();
        }

        // Mark the table as loaded and set all change-trackers to the loaded values.
        _isLoaded = true;
        // The primary key is loaded lazily on request.
        _isPrimaryKeyLoaded = false;
        // The caches are reset to the freshly loaded values, so a later modify() only issues
        // statements for edits made after this load.
        _nameCache = _name;
        _isReplicatingCache = _isReplicating;
        _isEncryptedCache = _isEncrypted;
        _pctFreeCache = _pctFree;
        _commentCache = _comment;
    }

    /**
     * Marks the table as unloaded.
     */
    @Override
    public void unload() throws SAException
    {
        _isLoaded = false;
        // The primary key is reloaded lazily on request.
        _isPrimaryKeyLoaded = false;

        // The columns are invalidated as well, so ensure that they are reloaded.
        if (_columnSet != null) {
            _columnSet.markDirty();
        }
    }

    /**
     * Create the table in its database.
     */
    @Override
    public void create() throws SAException
    {
        boolean isReloadRequired = false;

        try {
            isReloadRequired = _executeCreateTable();

            _executeSetComment(false);

            _executeSetColumnComments();

            // If there is a primary-key, set its comment.
            if ((_primaryKey != null)) {
                List<SAIndexColumn> primaryKeyColumns = _primaryKey.getColumns();

                if ((primaryKeyColumns != null) && !primaryKeyColumns.isEmpty()) {
                    _primaryKey._executeSetComment(false);
                }
            }
        }
        finally {
            // Once the table exists, load it even if setting a comment afterwards failed.
            if (isReloadRequired) {
                load(false);

                // Indexes, including the primary key created inline, and fragmentation entries
                // only exist once the table exists. The table is looked up by name and owner
                // because the id is only known after load.
                _database.getIndexSet()._addAllForTable(_name, _owner);

                _database.getFragmentationSet()._updateAllForObject(_name, _owner);
            }
        }
    }

    /**
     * Modify the table in its database.
     */
    @Override
    public boolean modify() throws SAException
    {
        // The view-dependency preparation must run before any DDL, so that the update below can
        // compare against the state before the change.
        SAViewDependencySet._prepareForUpdateViewDependencies(_database);

        // Every change is attempted; the results are combined afterwards.
        boolean isRenamed = _executeRenameTable();
        boolean isReloadRequired = isRenamed;
        isReloadRequired |= _executeSetReplicate();
        isReloadRequired |= _executeSetEncrypted();
        isReloadRequired |= _executeSetPercentFree();
        // A comment-only change still counts as a change and triggers the reload. It does not
        // count toward updating view dependencies.
        boolean isColumnOrPrimaryKeyCommentChange = _executeSetComment(true);

        if (!isReloadRequired && !isColumnOrPrimaryKeyCommentChange) {
            return false;
        }

        // The reload must come before the rename notifications, so that _tableId and _name are the
        // server's values when the dependent sets are updated.
        load(false);

        if (isRenamed) {
            _database.getCheckConstraintSet()._tableRenamed(_tableId, _name);
            _database.getIndexSet()._tableRenamed(_tableId, _name);
            _database.getTextIndexSet()._tableRenamed(_tableId, _name);
            _database.getTriggerSet()._tableRenamed(_tableId, _name);
            _database.getSystemTriggerSet()._tableRenamed(_tableId, _name);
            _database.getPublicationSet()._tableRenamed(_tableId, _name);
            _database.getColumnPermSet()._tableRenamed(_tableId, _name);
            _database.getTablePermSet()._tableRenamed(_tableId, _name);
            _database.getFragmentationSet()._tableRenamed(_tableId, _name);

            // Clear the current user's cached table-level permissions.
            _database._clearCurrentUserCachedTablePerms();
        }

        if (isReloadRequired) {
            SAViewDependencySet._updateViewDependencies(_database, _tableId, false);
        }

        return true;
    }

    @Override
    public void revert()
    {
        _name = _nameCache;
        _isReplicating = _isReplicatingCache;
        _isEncrypted = _isEncryptedCache;
        _pctFree = _pctFreeCache;
        _comment = _commentCache;
    }

    @Override
    public void delete() throws SAException
    {
        SAViewDependencySet._prepareForUpdateViewDependencies(_database);

        _executeDropTable();

        // Update the dependent views to reflect the dropped table.
        SAViewDependencySet._updateViewDependencies(_database, _tableId, false);

        // The table set must be notified before destroy(), because destroy() clears the name and
        // owner that identify this table.
        _database.getTableSet().objectRemoved(this);

        // unload() marks the column set dirty before destroy() disposes of it.
        unload();
        destroy();
    }

    @Override
    public SATable duplicate() throws SAException
    {
        // The duplicate is created without a database and is never loaded, so all the "new table
        // only" setters below are allowed on it. The database is carried across by key instead.
        SATable duplicate = new SATable(null);

        duplicate.setDatabaseKey(_databaseKey);
        // Name and owner are set before the primary key. This way setPrimaryKey() stamps the
        // duplicated index with the copy's name and owner.
        duplicate.setName(_name);
        duplicate.setOwner(_owner);
        duplicate.setType(_type);
        duplicate.setComment(_comment);

        // Copy the type-specific properties, the columns and the primary key.
        switch (_type) {
            case BASE: {
                duplicate.setDbspace(_dbspace);
                duplicate.setReplicating(_isReplicating);
                duplicate.setEncrypted(_isEncrypted);
                duplicate.setPercentFree(_pctFree);

                SAIndex primaryKey;
                if ((primaryKey = this.getPrimaryKey()) != null) {
                    duplicate.setPrimaryKey(primaryKey.duplicate());
                }

                duplicate.setColumns(_duplicateColumns(this.getColumns()));
                // The script is copied while this table is still loaded, so the duplicate can hand
                // it back from getScript() once it has no database.
                duplicate._script = this.getScript();
                break;
            }

            case GBLTEMP: {
                duplicate.setCommitAction(_commitAction);
                duplicate.setShared(_isShared);
                duplicate.setPercentFree(_pctFree);

                SAIndex primaryKey;
                if ((primaryKey = this.getPrimaryKey()) != null) {
                    duplicate.setPrimaryKey(primaryKey.duplicate());
                }

                duplicate.setColumns(_duplicateColumns(this.getColumns()));
                duplicate._script = this.getScript();
                break;
            }

            case PROXY: {
                duplicate.setExistingObject(_isExistingObject);
                duplicate.setServerType(_serverType);
                // This must follow setServerType(): the escape-character setter rebuilds the
                // server location by switching on the server type, and that switch throws on null.
                duplicate.setLocationEscapeChar(_locationEscapeChar);

                switch (_serverType) {
                    case REMSERVER: {
                        duplicate.setRemoteServerName(_remoteServerName);
                        duplicate.setRemoteDatabaseName(_remoteDatabaseName);
                        duplicate.setRemoteTableOwner(_remoteTableOwner);
                        duplicate.setRemoteTableName(_remoteTableName);
                        duplicate.setColumns(_duplicateColumns(this.getColumns()));

                        duplicate._script = this.getScript();
                        break;
                    }

                    case DIRSERVER: {
                        duplicate.setDirectoryServerName(_directoryServerName);
                        duplicate.setSubDirectoryName(_subDirectoryName);
                        duplicate.setColumns(_duplicateColumns(this.getColumns()));

                        duplicate._script = this.getScript();
                        break;
                    }

                    default: {
                        throw new AssertionError("Unexpected server type: " + _serverType);
                    }
                }

                break;
            }

            default: {
                throw new AssertionError("Unexpected table type: " + _type);
            }
        }

        return duplicate;
    }

    /**
     * Gets the icon for this table.
     */
    @Override
    public Icon getIcon(boolean is24x24Selector)
    {
        return SATable.getIcon(_type, _isSchemaChangeActive, is24x24Selector);
    }

    /**
     * Gets the display name of the table, which is its name together with its owner.
     */
    @Override
    public String getDisplayName()
    {
        return SATable.getDisplayName(_name, _owner);
    }

    public String getDisplayType()
    {
        return _type._localizedName;
    }

    /**
     * Gets the table id of this table.
     */
    @Override
    public Object getKey()
    {
        // The key is the catalogue table id, which is only meaningful once the table has been
        // loaded.
        return _tableId;
    }

    @Override
    public String getKeyString()
    {
        return SAUtils.buildKeyString(_owner, _name);
    }

    @Override
    public String getDuplicateObjectName()
    {
        return _name;
    }

    /**
     * Generate a script of this table, including its primary key (if any) and any comments.
     */
    @Override
    public String getScript() throws SAException
    {
        // When there is neither a load nor a database, the script stored by duplicate() is
        // returned unchanged.
        if (_isLoaded || (_database != null)) {
            List<String> scriptStatements = new ArrayList<String>();

            // The table, its columns and its primary key are created in a single statement,
            // followed by the table, column and primary-key comments.
            List<String> setColumnCommentStatements = _getSetColumnCommentStatements();
            String createTableStatement = _getCreateTableStatement();
            String setCommentStatement;

            scriptStatements.add(createTableStatement);
            scriptStatements.add(_getSetCommentStatement(false));
            if (setColumnCommentStatements != null) {
                scriptStatements.addAll(setColumnCommentStatements);
            }
            // getPrimaryKey() is called first so that a loaded table's key is fetched before
            // _primaryKey is read directly.
            if ((getPrimaryKey() != null)
                && ((setCommentStatement = _primaryKey._getSetCommentStatement(false)) != null)) {
                scriptStatements.add(setCommentStatement);
            }

            _script = SQLAnyUtils.buildScript(scriptStatements);

            return _script;
        }

        return _script;
    }

    //
    // Protected interface
    //

    /**
     * Duplicates all SAColumn objects in the given List.  The resulting List contains a
     * SAColumn object for each SA column object in the given List.
     *
     * @param   columns The SAColumn objects to duplicate.
     * @return  A List of duplicates of all SAColumn objects in the given List.
     * @throws  SAException If a column fails the duplicate operation.
     */
    protected static List<SAColumn> _duplicateColumns(List<SAColumn> columns) throws SAException
    {
        // The columns list must be non-null. A null list throws NullPointerException here.
        List<SAColumn> result = new ArrayList<SAColumn>(columns.size());

        for (SAColumn column : columns) {
            result.add(column.duplicate());
        }

        return result;
    }

    /**
     * Notification that the table's primary key index was created or dropped.
     *
     * @param primaryKeyIndex The new primary key index, or null if it was dropped.
     */
    protected void _primaryKeyCreatedOrDropped(SAIndex primaryKeyIndex)
    {
        // Creating or dropping the key from outside marks it as loaded, so the next request does
        // not scan the index set.
        _primaryKey = primaryKeyIndex;
        _isPrimaryKeyLoaded = true;
    }

    /**
     * Rebuilds this table's _serverLocation value from its server-specific location properties.
     */
    protected void _setServerLocation()
    {
        // A switch on a null enum throws NullPointerException, so every setter that calls this
        // method needs the server type set first. Otherwise it fails before any location is built.
        switch (_serverType) {
            case REMSERVER:
                _serverLocation = SARemoteServer.buildLocation(
                    _remoteServerName,
                    _remoteDatabaseName,
                    _remoteTableOwner,
                    _remoteTableName,
                    ';');
                break;

            case DIRSERVER:
                _serverLocation = SADirectoryServer.buildLocation(
                    _directoryServerName,
                    _subDirectoryName);
                break;

            default:
                throw new AssertionError("Unexpected server type: " + _serverType);
        }
    }

    /**
     * Loads the table's primary-key index, if it exists.
     */
    protected void _loadPrimaryKey() throws SAException
    {
        SAIndex primaryKeyIndex = null;

        // The key is found by scanning the whole index set for this table id with category
        // PRIMARY. The first match is taken.
        for (SAIndex index : _database.getIndexSet().getObjects()) {
            // Only one primary key exists per table.
            if ((index.getTableId() == _tableId)
                && (index.getCategory() == SAIndex.Category.PRIMARY)) {
                primaryKeyIndex = index;
                break;
            }
        }

        _primaryKey = primaryKeyIndex;
        _isPrimaryKeyLoaded = true;
    }

    /**
     * Executes the statement which creates the table and its columns.
     *
     * @throws  SAException If the table and/of any constraints fail the create operation.
     */
    protected boolean _executeCreateTable() throws SAException
    {
        try {
            String statement = _getCreateTableStatement();

            _database.execute(statement);
        }
        catch (SAException e) {
            e.setLocalizedMessage(MessageText.format(_type._errmCreateFailed, new Object[]{getDisplayName()}));
            throw e;
        }

        return true;
    }

    /**
     * Gets the SQL statement for the table and each of its columns.
     *
     * @return  A SQL statement string to create the table and each of its columns.
     * @throws  SAException If the columns can't be retrieved.
     */
    protected String _getCreateTableStatement() throws SAException
    {
        StringBuilder stmt = new StringBuilder(128);

        switch (_type) {
            case BASE: {
                stmt.append("CREATE TABLE ");
                stmt.append(_database.quoteIdentifier(_owner));
                stmt.append('.');
                stmt.append(_database.quoteIdentifier(_name));
                stmt.append(" (\n");

                // Add each column, separated by commas.
                String columnsSQL = _getColumnsSQL();
                stmt.append(columnsSQL);

                // Add the primary key, if any.
                String primaryKeySQL;
                if ((_primaryKey != null)
                    && ((primaryKeySQL = _primaryKey._getPrimaryKeySQL()) != null)
                    && (primaryKeySQL.length() != 0)) {
                    // The separator comes before the key, so the columns must be non-empty for the
                    // resulting statement to be well formed.
                    stmt.append(",\n\t");
                    stmt.append(primaryKeySQL);
                }

                // Next add the table's PCTFREE value.
                stmt.append(_getPercentFreeSQL());

                // Conclude the columns declaration.
                stmt.append("\n)");

                // Next add the table's dbspace, if specified.
                if ((_dbspace != null) && !(_dbspace.isEmpty())) {
                    stmt.append(" IN ");
                    stmt.append(_database.quoteIdentifier(_dbspace));
                }

                // Next add the table's ENCRYPTED status.
                if ((_isEncrypted != null) && _isEncrypted) {
                    stmt.append(" ENCRYPTED");
                }

                break;
            }

            case GBLTEMP: {
                stmt.append("CREATE GLOBAL TEMPORARY TABLE ");
                stmt.append(_database.quoteIdentifier(_owner));
                stmt.append('.');
                stmt.append(_database.quoteIdentifier(_name));
                stmt.append(" (\n");

                // Add each column, separated by commas.
                String columnsSQL =_getColumnsSQL();
                stmt.append(columnsSQL);

                // Add the primary key, if any.
                String primaryKeySQL;
                if ((_primaryKey != null)
                    && ((primaryKeySQL = _primaryKey._getPrimaryKeySQL()) != null)
                    && (primaryKeySQL.length() != 0)) {
                    stmt.append(",\n\t");
                    stmt.append(primaryKeySQL);
                }

                // Next add the table's PCTFREE value.
                stmt.append(_getPercentFreeSQL());

                // Conclude the columns declaration.
                stmt.append("\n) ");

                // Next add the table's commit action.
                stmt.append(_commitAction._sqlKeywords);

                // Next add the table's share-by-all status.
                if ((_isShared != null) && _isShared) {
                    stmt.append(" SHARE BY ALL");
                }

                break;
            }

            case PROXY: {
                stmt.append("CREATE EXISTING TABLE ");
                stmt.append(_database.quoteIdentifier(_owner));
                stmt.append('.');
                stmt.append(_database.quoteIdentifier(_name));

                String columnsSQL;
                if (((columnsSQL = _getColumnsSQL()) != null) && (columnsSQL.length() != 0)) {
                    stmt.append(" (\n");

                    // Add each column, separated by commas.
                    stmt.append(columnsSQL);

                    // Conclude the columns declaration.
                    stmt.append("\n)");
                }

                // Add the server location, optionally followed by the escape character.
                stmt.append(" AT ");
                // The location is quoted as a string literal. When an escape character is set, it
                // is emitted after the location.
                stmt.append(_database.quoteString(_serverLocation));

                if (_locationEscapeChar != null) {
                    stmt.append(" ESCAPE CHARACTER ");
                    stmt.append(_database.quoteString(String.valueOf(_locationEscapeChar)));
                }

                break;
            }

            default: {
                throw new AssertionError("Unexpected table type: " + _type);
            }
        }

        return stmt.toString();
    }

    protected String _getColumnsSQL() throws SAException
    {
        List<SAColumn> columns;

        if (((columns = getColumns()) == null)
            || columns.isEmpty()) {
            // This returns null rather than an empty string when there are no columns. The proxy
            // CREATE then omits the whole column list, while a base or temporary CREATE appends
            // the string "null".
            return null;
        }

        StringBuilder columnsSQL = new StringBuilder(128);

        for (SAColumn column : columns) {
            columnsSQL.append('\t');
            columnsSQL.append(column._getColumnSQL());
            columnsSQL.append(",\n");
        }

        // This removes the trailing ",\n" from the last column. For example, columns a and b give
        // "\ta INT,\n\tb INT".
        columnsSQL.setLength(columnsSQL.length() - 2);

        return columnsSQL.toString();
    }


    protected String _getPercentFreeSQL()
    {
        StringBuilder pctFreeSQL = new StringBuilder(128);

        if (_pctFree != null) {
            // Append the percent-free value, e.g. ",PCTFREE 10".
            pctFreeSQL.append(",\n\tPCTFREE ");
            pctFreeSQL.append(String.valueOf(_pctFree));
        }

        // Without a PCTFREE value this returns an empty string, so nothing is inserted before the
        // closing parenthesis. With a value of 10 it yields ",\n\tPCTFREE 10".
        return pctFreeSQL.toString();
    }

    /**
     * Executes a COMMENT statement for the table.  If the table has no comment or if the table is
     * being modified and the comment has not actually changed, no statement is executed.
     *
     * @param   isModify    true if the function is being called from modify(), else false.
     * @throws  SAException If the comment statement fails.
     */
    protected boolean _executeSetComment(boolean isModify) throws SAException
    {
        String setCommentStatement = _getSetCommentStatement(isModify);

        // If the comment is not being changed, simply return false.
        if (setCommentStatement == null) {
            return false;
        }

        // Execute the comment.
        try {
            _database.execute(setCommentStatement);
        }
        catch (SAException e) {
            e.setLocalizedMessage(MessageText.format(_type._errmSetCommentFailed, new Object[]{getDisplayName()}));
            throw e;
        }

        // Record the applied comment.
        _commentCache = _comment;

        return true;
    }

    /**
     * Constructs the SQL statement that sets the comment for the table.  If the table has no
     * comment or if the table is being modified and the comment has not actually changed, this
     * returns null.
     *
     * @param   isModify    true if the statement is being used by modify(), else false.
     * @return  The SQL comment statement string.
     */
    protected String _getSetCommentStatement(boolean isModify)
    {
        // On create, an empty or null comment produces no statement. On modify, any difference
        // from the cache, including clearing the comment, produces a statement, and a cleared
        // comment is written as IS NULL.
        if (((!isModify) && ((_comment == null) || _comment.isEmpty()))
            || (isModify && SQLAnyUtils.equals(_comment, _commentCache))) {
            return null;
        }

        StringBuilder statement = new StringBuilder(128);

        // Create the SET COMMENT statement, which takes the form
        // "COMMENT ON TABLE actual-owner-name.table-name IS 'table-comment'" or
        // "COMMENT ON TABLE actual-owner-name.table-name IS NULL".
        statement.append("COMMENT ON TABLE ");
        statement.append(_database.quoteIdentifier(_owner));
        statement.append('.');
        statement.append(_database.quoteIdentifier(_name));
        statement.append(" IS ");
        if ((_comment != null) && !_comment.isEmpty()) {
            statement.append(_database.quoteString(_comment));
        }
        else {
            // An existing comment is being removed.
            statement.append("NULL");
        }

        return statement.toString();
    }

    /**
     * Executes a COMMENT statement for each of the new table's columns which has a comment.
     *
     * @throws  SAException If the comment statement fails.
     */
    protected void _executeSetColumnComments() throws SAException
    {
        if ((_columnsForCreate == null) || _columnsForCreate.isEmpty()) {
            return;
        }

        for (SAColumn columnForCreate : _columnsForCreate) {
            String setCommentStatement = columnForCreate._getSetCommentStatement(false);

            // If the column has no comment, simply continue.
            if (setCommentStatement == null) {
                continue;
            }

            // Execute the comment.
            try {
                _database.execute(setCommentStatement);
            }
            catch (SAException e) {
                e.setLocalizedMessage(MessageText.format(
                    SAUtils.getLocalizedString("COLUMN_ERRM_SET_COMMENT_FAILED"),
                    new Object[]{columnForCreate.getDisplayName()}));

                throw e;
            }
        }
    }

    /**
     * Gets the COMMENT statements for the table's columns.
     */
    protected List<String> _getSetColumnCommentStatements() throws SAException
    {
        List<SAColumn> rowTypeColumns;

        if (((rowTypeColumns = getColumns()) == null) || rowTypeColumns.isEmpty()) {
            return null;
        }

        List<String> setColumnCommentStatements = new ArrayList<String>();

        for (SAColumn rowTypeColumn : rowTypeColumns) {
            String setCommentStatement = rowTypeColumn._getSetCommentStatement(false);

            // If the column has no comment, simply continue.
            if (setCommentStatement == null) {
                continue;
            }

            setColumnCommentStatements.add(setCommentStatement);
        }

        return setColumnCommentStatements;
    }

    /**
     * Renames the table.
     *
     * @throws   SAException If the table fails the rename operation.
     */
    protected boolean _executeRenameTable() throws SAException
    {
        // Return immediately if the name didn't change.
        if (SQLAnyUtils.equals(_name, _nameCache)) {
            return false;
        }

        StringBuilder statement = new StringBuilder(128);
        // The old key is built from the cached name, because _name already holds the new name.
        String originalKeyString = SAUtils.buildKeyString(_owner, _nameCache);
        String currentKeyString = this.getKeyString();

        // Rename the table to its new name.
        statement.append("ALTER TABLE ");
        statement.append(_database.quoteIdentifier(_owner));
        statement.append('.');
        // The ALTER names the table by its old name, since the server still knows it by that name.
        statement.append(_database.quoteIdentifier(_nameCache));
        statement.append(" RENAME ");
        statement.append(_database.quoteIdentifier(_name));

        // Listeners are told before and after the rename, with both key strings. No "changed"
        // event fires if the statement throws.
        _database.fireDatabaseObjectChanging(
            SADatabaseEvent.EventType.RENAME,
            SADatabaseEvent.ObjectType.TABLE,
            this,
            originalKeyString,
            currentKeyString);

        try {
            _database.execute(statement.toString());
        }
        catch (SAException e) {
            e.setLocalizedMessage(MessageText.format(_type._errmRenameFailed, new Object[]{getDisplayName()}));
            throw e;
        }

        _database.fireDatabaseObjectChanged(
            SADatabaseEvent.EventType.RENAME,
            SADatabaseEvent.ObjectType.TABLE,
            this,
            originalKeyString,
            currentKeyString);

        // The name cache is set only after success, so revert() restores the old name when the
        // rename fails.
        _nameCache = _name;

        return true;
    }

    /**
     * Sets the table's "replicating" setting, if it has changed.
     *
     * @throws   SAException If the table fails the alter operation.
     */
    protected boolean _executeSetReplicate() throws SAException
    {
        // The three-argument equals passes false as a default value. A missing setting is
        // therefore compared as if it were false.
        if (SQLAnyUtils.equals(_isReplicating, _isReplicatingCache, Boolean.valueOf(false))) {
            return false;
        }

        StringBuilder statement = new StringBuilder(128);

        statement.append("ALTER TABLE ");
        statement.append(_database.quoteIdentifier(_owner));
        statement.append('.');
        statement.append(_database.quoteIdentifier(_name));
        statement.append(" REPLICATE ");
        // Replicating should never be unknown.
        if ((_isReplicating != null) && _isReplicating) {
            statement.append("ON");
        }
        else {
            statement.append("OFF");
        }

        try {
            _database.execute(statement.toString());
        }
        catch (SAException e) {
            e.setLocalizedMessage(
                MessageText.format(
                    SAUtils.getLocalizedString("TABLE_ERRM_SET_REPLICATING_FAILED_TABLE"),
                    new Object[]{getDisplayName()}));
            throw e;
        }

        _isReplicatingCache = _isReplicating;

        return true;
    }

    /**
     * Sets the table's "encrypted" setting, if it has changed.
     *
     * @throws   SAException If the table fails the alter operation.
     */
    protected boolean _executeSetEncrypted() throws SAException
    {
        if (SQLAnyUtils.equals(_isEncrypted, _isEncryptedCache, Boolean.valueOf(false))) {
            return false;
        }

        StringBuilder statement = new StringBuilder(128);

        statement.append("ALTER TABLE ");
        statement.append(_database.quoteIdentifier(_owner));
        statement.append('.');
        statement.append(_database.quoteIdentifier(_name));
        // Encrypted should never be unknown.
        if ((_isEncrypted == null) || !_isEncrypted) {
            statement.append(" NOT");
        }
        statement.append(" ENCRYPTED");

        try {
            _database.execute(statement.toString());
        }
        catch (SAException e) {
            e.setLocalizedMessage(
                MessageText.format(
                    SAUtils.getLocalizedString("TABLE_ERRM_SET_ENCRYPTED_FAILED_TABLE"),
                    new Object[]{getDisplayName()}));
            throw e;
        }

        _isEncryptedCache = _isEncrypted;

        return true;
    }

    /**
     * Sets the table's "percent free" setting, if it has changed.
     *
     * @throws   SAException If the table fails the alter operation.
     */
    protected boolean _executeSetPercentFree() throws SAException
    {
        if (SQLAnyUtils.equals(_pctFree, _pctFreeCache)) {
            return false;
        }

        StringBuilder statement = new StringBuilder(128);

        statement.append("ALTER TABLE ");
        statement.append(_database.quoteIdentifier(_owner));
        statement.append('.');
        statement.append(_database.quoteIdentifier(_name));
        // A null value resets PCTFREE to the default.
        if (_pctFree != null) {
            statement.append(" ADD PCTFREE ");
            statement.append(String.valueOf(_pctFree));
        }
        else {
            statement.append(" PCTFREE DEFAULT");
        }

        try {
            _database.execute(statement.toString());
        }
        catch (SAException e) {
            e.setLocalizedMessage(
                MessageText.format(
                    _type._errmSetPercentFreeFailed,
                    new Object[]{getDisplayName()}));
            throw e;
        }

        _pctFreeCache = _pctFree;

        return true;
    }

    /*
     * Change the table's owner.
     *
     * @throws   SAException If the table fails the alter operation
     */
    protected boolean _executeAlterOwner(
        SAUser user,
        boolean isPreservePermissions,
        boolean isPreserveForeignKeys) throws SAException
    {
        if (SQLAnyUtils.equals(user, _owner)) {
            return false;
        }

        StringBuilder stmt = new StringBuilder(128);
        long newOwnerId = user.getUserId();
        String newOwnerName = user.getName();
        // The key strings are built before _owner is replaced, so the old key reflects the old
        // owner.
        String originalKeyString = this.getKeyString();
        String currentKeyString = SAUtils.buildKeyString(newOwnerName, _name);

        stmt.append("ALTER TABLE ");
        stmt.append(_database.quoteIdentifier(_owner));
        stmt.append('.');
        stmt.append(_database.quoteIdentifier(_name));
        stmt.append(" ALTER OWNER TO ");
        stmt.append(_database.quoteIdentifier(newOwnerName));
        if (isPreservePermissions) {
            stmt.append(" PRESERVE PERMISSIONS");
        }
        if (isPreserveForeignKeys) {
            stmt.append(" PRESERVE FOREIGN KEYS");
        }

        _database.fireDatabaseObjectChanging(
            SADatabaseEvent.EventType.RENAME,
            SADatabaseEvent.ObjectType.TABLE,
            this,
            originalKeyString,
            currentKeyString);

        try {
            _database.execute(stmt.toString());
        }
        catch (SAException e) {
            e.setLocalizedMessage(
                MessageText.format(
                    _type._errmChangeOwnerFailed,
                    new Object[]{getDisplayName()}));
            throw e;
        }

        _database.fireDatabaseObjectChanged(
            SADatabaseEvent.EventType.RENAME,
            SADatabaseEvent.ObjectType.TABLE,
            this,
            originalKeyString,
            currentKeyString);

        // Local owner fields change only after the ALTER has succeeded. After that, every
        // dependent set is re-owned by table id.
        _ownerId = newOwnerId;
        _owner = newOwnerName;

        // Update the dependent objects with the new owner.
        _database.getCheckConstraintSet()._tableReowned(_tableId, newOwnerId, newOwnerName);

        _database.getIndexSet()._tableReowned(_tableId, newOwnerId, newOwnerName, isPreserveForeignKeys);

        _database.getTextIndexSet()._tableReowned(_tableId, newOwnerId, newOwnerName);

        _database.getTriggerSet()._tableReowned(_tableId, newOwnerId, newOwnerName);

        _database.getSystemTriggerSet()._tableReowned(_tableId, newOwnerId, newOwnerName, isPreserveForeignKeys);

        _database.getPublicationSet()._tableReowned(_tableId, newOwnerId, newOwnerName);

        _database.getColumnPermSet()._tableReowned(
            _tableId,
            newOwnerId,
            newOwnerName,
            isPreservePermissions);

        _database.getTablePermSet()._tableReowned(_tableId, newOwnerId, newOwnerName, isPreservePermissions);

        _database.getFragmentationSet()._tableReowned(_tableId, newOwnerId, newOwnerName);

        // Clear the current user's cached table-level permissions.
        _database._clearCurrentUserCachedTablePerms();

        return true;
    }

    /**
     * Validates the entire logical structure of the table.
     *
     * @throws   SAException If the table fails the validate operation
     */
    protected void _executeValidateTable() throws SAException
    {
        StringBuilder statement = new StringBuilder(128);

        statement.append("VALIDATE TABLE ");
        statement.append(_database.quoteIdentifier(_owner));
        statement.append('.');
        statement.append(_database.quoteIdentifier(_name));

        try {
            _database.execute(statement.toString());
        }
        catch (SAException e) {
            e.setLocalizedMessage(
                MessageText.format(
                    SAUtils.getLocalizedString("TABLE_ERRM_VALIDATE_FAILED_TABLE"),
                    new Object[]{getDisplayName()}));
            throw e;
        }
    }

    /**
     * Drops the table from its database and removes its dependent objects.
     *
     * @throws   SAException If the table fails the drop operation.
     */
    protected void _executeDropTable() throws SAException
    {
        StringBuilder statement = new StringBuilder(128);

        // Drop the table.
        statement.append("DROP TABLE ");
        statement.append(_database.quoteIdentifier(_owner));
        statement.append('.');
        statement.append(_database.quoteIdentifier(_name));

        _database.fireDatabaseObjectChanging(
            SADatabaseEvent.EventType.DELETE,
            SADatabaseEvent.ObjectType.TABLE,
            this);

        try {
            _database.execute(statement.toString());
        }
        catch (SAException e) {
            e.setLocalizedMessage(MessageText.format(_type._errmDeleteFailed, new Object[]{getDisplayName()}));
            throw e;
        }

        _database.fireDatabaseObjectChanged(
            SADatabaseEvent.EventType.DELETE,
            SADatabaseEvent.ObjectType.TABLE,
            this);

        // Dependent objects are purged by table id only after the DROP has succeeded, so a failed
        // drop leaves them cached.
        _database.getCheckConstraintSet()._removeAllForTable(_tableId);

        _database.getIndexSet()._removeAllForIndexedObject(_tableId);

        _database.getTextIndexSet()._removeAllForIndexedObject(_tableId);

        _database.getTriggerSet()._removeAllForTriggeredObject(_tableId);

        _database.getSystemTriggerSet()._removeAllForTable(_tableId);

        _database.getColumnPermSet()._removeAllForTable(_tableId);

        _database.getTablePermSet()._removeAllForTable(_tableId);

        // Clear the current user's cached table-level permissions.
        _database._clearCurrentUserCachedTablePerms();

        _database.getFragmentationSet()._removeAllForTableOrMaterializedView(_tableId);
    }

    //
    // Protected members
    //

    /**
     * Internal table-id of table.
     */
    protected long _tableId;

    /**
     * Internal user-id of table's owner.
     */
    protected long _ownerId;

    /**
     * Internal object id of table.
     */
    protected BigDecimal _objectId;
    
    /**
     * Name of table.
     */
    protected String _name;

    /**
     * Name of table's owner.
     */
    protected String _owner;

    /**
     * Whether the table is a system table (owned by SYS).
     */
    protected boolean _isSystemTable;

    /**
     * Table-type.
     */
    protected TableType _type;

    /**
     * Id of table's dbspace.
     */
    protected Short _dbspaceId;

    /**
     * Name of table's dbspace.
     */
    protected String _dbspace;

    /**
     * Commit action.
     * It is only valid for a global temporary table.
     */
    protected CommitAction _commitAction;

    /**
     * Sharable setting.
     * It is only valid for a global temporary table.
     */
    protected Boolean _isShared;

    /**
     * Whether the proxy table refers to an existing object.
     * It is only valid for a proxy table.
     */
    protected Boolean _isExistingObject;

    /**
     * Id of table's remote server, if it is remote.
     */
    protected Long _serverId;

    /**
     * Location of table at its remote server, if it is remote.
     * It is only valid for a proxy table.
     */
    protected String _serverLocation;

    /**
     * Whether the table's server must be accessed via a remote or directory server.
     */
    protected ServerType _serverType;

    /**
     * Optional character which shall be used to escape characters in the remote server location.
     */
    protected Character _locationEscapeChar;

    /**
     * Remote server location, if the table's server is a remote server (_serverType is REMSERVER).
     */
    protected String _remoteLocation;

    /**
     * Name of table's remote server, if the table's server is a remote server
     * (_serverType is REMSERVER).
     */
    protected String _remoteServerName;

    /**
     * Database name on table's remote server, if the table's server is a remote server
     * (_serverType is REMSERVER).
     */
    protected String _remoteDatabaseName;

    /**
     * Table's remote table owner name, if the table's server is a remote server
     * (_serverType is REMSERVER).
     */
    protected String _remoteTableOwner;

    /**
     * Table's remote table name, if the table's server is a remote server
     * (_serverType is REMSERVER).
     */
    protected String _remoteTableName;

    /**
     * Name of table's directory access server, if the table's server is a directory access server
     * (_serverType is DIRSERVER).
     */
    protected String _directoryServerName;

    /**
     * Sub-directory name of table, if the table's server is a directory access server
     * (_serverType is DIRSERVER).
     */
    protected String _subDirectoryName;

    /**
     * Whether the table is in the process of participating in a schema change; null if unknown.
     * It is only valid for a base table.
     */
    protected Boolean _isSchemaChangeActive;

    /**
     * Whether the table is to be replicated.
     * It is only valid for a base table.
     */
    protected Boolean _isReplicating;

    /**
     * Whether the table is to be encrypted.
     * It is only valid for a base table.
     */
    protected Boolean _isEncrypted;

    /**
     * Percent free.
     */
    protected Long _pctFree;

    /**
     * Approximate row count.
     * It is only valid for a base table.
     */
    protected BigDecimal _approxRowCount;

    /**
     * Table comment.
     */
    protected String _comment;

    /**
     * Set of columns in the table (loaded from the database).
     */
    protected SAColumnSet _columnSet;

    /**
     * Primary-key index of table.
     * Note that this is a SAIndex, not a SAIndexColumn.
     */
    protected SAIndex _primaryKey;

    /**
     * Columns to create with table (only used if not loaded).
     */
    protected List<SAColumn> _columnsForCreate;

    /**
     * Whether the primary key for the table was loaded; this is used to lazily load the index the
     * first time it is requested.
     */
    protected boolean _isPrimaryKeyLoaded;

    /**
     * Name as last loaded or applied, used to detect and revert changes.
     */
    protected String _nameCache;

    /**
     * Replicating setting as last loaded or applied, used to detect and revert changes.
     */
    protected Boolean _isReplicatingCache;

    /**
     * Encrypted setting as last loaded or applied, used to detect and revert changes.
     */
    protected Boolean _isEncryptedCache;

    /**
     * Percent-free setting as last loaded or applied, used to detect and revert changes.
     */
    protected Long _pctFreeCache;

    /**
     * Comment as last loaded or applied, used to detect and revert changes.
     */
    protected String _commentCache;

    protected static final String SQL_SELECT_EXACT_ROW_COUNT =
        "SELECT COUNT(*) FROM \"{0}\".\"{1}\"";
}
