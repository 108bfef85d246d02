/*
 * Represents one database index or key as an editable object. It is either filled from a catalog
 * query row by load, or built unloaded through setters and then created. Nested enums decode
 * catalog codes into category, uniqueness, index type, match type, referential action and storage
 * format, and carry the localized labels and error texts used in messages. create, modify, delete
 * and getScript dispatch on the index type to builders that assemble ALTER, CREATE, COMMENT,
 * VALIDATE and DROP statements and run them through the database object. Fields ending in Cache
 * keep the last loaded or applied values, so modify issues only changed statements and revert can
 * restore them.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

public class SAIndex extends SAObject<SAIndex> {
    /**
     * Has an empty body; calling any static method forces the class to initialize, which runs the
     * static block that fills the lookup maps used by the enum decode methods.
     */
    public static void forceLoad() {
    }

    /**
     * Reverse lookups from catalog code to enum constant, filled once in the static block and read
     * by Category.decode, Unique.decode and Action.decode. If two constants ever shared a code,
     * only the one put last would be found.
     */
    protected static final Map<Short, Category> CATEGORY_MAP;
    protected static final Map<Short, Unique> UNIQUE_MAP;
    protected static final Map<Character, Action> ACTION_MAP;
    /**
     * Prefix that isGeneratedConstraintName compares case-insensitively against the start of a
     * constraint name; its length is cached in the next field so the comparison covers exactly
     * those characters.
     */
    protected static final String STR_GENERATED_CONSTRAINT_PREFIX;
    protected static final int LEN_GENERATED_CONSTRAINT_PREFIX;
    protected long _indexId;
    /**
     * Boxed ids are read with getLongObject in load(SAQuery), so they can stay null when the
     * catalog row has no value.
     */
    protected Long _physicalIndexId;
    protected Long _constraintId;
    protected long _tableId;
    protected long _ownerId;
    /**
     * Kept as BigDecimal because load reads that column with getBigDecimal rather than as a long.
     */
    protected BigDecimal _objectId;
    protected String _indexName;
    protected String _constraintName;
    protected String _objectName;
    protected String _objectOwner;
    protected boolean _isSystemIndex;
    /**
     * Set only by load from the table type and proxy flag; getObjectType throws until the index is
     * loaded.
     */
    protected IndexedObjectType _objectType;
    /**
     * Derived rather than set directly: load decodes it from category and unique codes, and
     * setCategory and setUnique recompute it once both are non-null. Most operations switch on it,
     * so it must be set before create, modify, delete or getScript.
     */
    protected IndexType _indexType;
    protected Category _category;
    protected Unique _unique;
    protected String _displayColumnList;
    /**
     * Describe the key a foreign key references. The ids, names and column list come straight from
     * the query row. The referenced type and category are decoded only when this index's category
     * is FOREIGN and are null otherwise.
     */
    protected Long _primaryIndexId;
    protected Long _primaryConstraintId;
    protected Long _primaryTableId;
    protected Long _primaryOwnerId;
    protected String _primaryIndexName;
    protected String _primaryConstraintName;
    protected String _primaryTableName;
    protected String _primaryTableOwner;
    protected IndexType _primaryIndexType;
    protected Category _primaryCategory;
    protected String _displayPrimaryColumnList;
    /**
     * Foreign-key properties: load fills them only for the FOREIGN category and nulls them for
     * every other category. Changing any of them makes modify drop and re-add the key instead of
     * altering it.
     */
    protected Boolean _checkOnCommit;
    protected Boolean _isNullAllowed;
    protected Match _matchType;
    protected Action _updateAction;
    protected Action _deleteAction;
    protected Short _dbspaceId;
    protected String _dbspace;
    protected boolean _isClustered;
    protected Format _format;
    protected String _comment;
    /**
     * A loaded index lists its columns through the lazily created _columnSet. An unloaded one uses
     * _columnsForCreate, which setColumns fills. getColumns picks between the two by _isLoaded.
     */
    protected SAIndexColumnSet _columnSet;
    protected List<SAIndexColumn> _columnsForCreate;
    /**
     * Snapshot of the editable properties as last loaded or as last applied to the database. The
     * _execute methods update the matching entry after a successful statement, modify compares
     * against them to skip unchanged settings, and revert copies them back over the live fields.
     */
    protected String _indexNameCache;
    protected String _constraintNameCache;
    protected boolean _isClusteredCache;
    protected String _commentCache;
    protected Boolean _checkOnCommitCache;
    protected Boolean _isNullAllowedCache;
    protected Match _matchTypeCache;
    protected Action _updateActionCache;
    protected Action _deleteActionCache;

    static {
        // Each map is keyed by the code stored in its enum constant, so decode is a single lookup.
        // An unknown code returns null from the map.
        CATEGORY_MAP = new HashMap<>();
        for (Category category : Category.values()) {
            CATEGORY_MAP.put(category._indexCategory, category);
        }

        UNIQUE_MAP = new HashMap<>();
        for (Unique unique : Unique.values()) {
            UNIQUE_MAP.put(unique._unique, unique);
        }

        ACTION_MAP = new HashMap<>();
        for (Action action : Action.values()) {
            ACTION_MAP.put(action._referentialAction, action);
        }

        // The length is taken from the string itself so the prefix and its length cannot drift
        // apart.
        STR_GENERATED_CONSTRAINT_PREFIX = "ASA";
        LEN_GENERATED_CONSTRAINT_PREFIX = STR_GENERATED_CONSTRAINT_PREFIX.length();
    }

    /**
     * Index category as stored in the catalog, paired with the SQL keyword that the ALTER,
     * VALIDATE and COMMENT builders splice in after ALTER, VALIDATE or COMMENT ON. For example,
     * SECONDARY yields "ALTER INDEX …" and PRIMARY yields "ALTER PRIMARY KEY …".
     */
    public enum Category {
        PRIMARY((short)1, "PRIMARY KEY"),
        FOREIGN((short)2, "FOREIGN KEY"),
        SECONDARY((short)3, "INDEX");

        protected short _indexCategory;
        protected String _sqlKeyword;

        public static Category decode(short indexCategory) {
            Category category;
            // An unknown code trips the assert only when assertions are enabled; with them
            // disabled the null from the map is returned to the caller.
            category = SAIndex.CATEGORY_MAP.get(Short.valueOf(indexCategory));
            assert category != null : "Unexpected SYS.ISYSIDX.index_category: " + indexCategory;

            return category;
        }

        Category(short indexCategory, String sqlKeyword) {
            this._indexCategory = indexCategory;
            this._sqlKeyword = sqlKeyword;
        }

        public short getIndexCategory() {
            return this._indexCategory;
        }

        public String getSQLKeyword() {
            return this._sqlKeyword;
        }
    }

    /**
     * Uniqueness code, with whether NULLs count as distinct. UNIQUE_INDEX says TRUE and
     * UNIQUE_NULLS_NOT_DISTINCT_INDEX says FALSE. The two remaining constants carry null because
     * the question does not apply to them.
     */
    public enum Unique {
        UNIQUE_INDEX((short)1, Boolean.valueOf(true)),
        UNIQUE_CONSTRAINT((short)2, null),
        NON_UNIQUE_INDEX((short)4, null),
        UNIQUE_NULLS_NOT_DISTINCT_INDEX((short)5, Boolean.valueOf(false));

        protected short _unique;
        protected Boolean _areNullsDistinct;

        public static Unique decode(short uniqueValue) {
            Unique unique;
            unique = SAIndex.UNIQUE_MAP.get(Short.valueOf(uniqueValue));
            // As in Category.decode, an unmatched code yields null when assertions are off.
            assert unique != null : "Unexpected SYS.ISYSIDX.unique: " + uniqueValue;

            return unique;
        }

        Unique(short uniqueValue, Boolean areNullsDistinct) {
            this._unique = uniqueValue;
            this._areNullsDistinct = areNullsDistinct;
        }

        public Boolean areNullsDistinct() {
            return this._areNullsDistinct;
        }
    }

    /**
     * User-facing kind of index. Each constant bundles its tree-icon image names, localized type
     * names, an expression string and one localized error text per operation, which the _execute
     * methods format with the display name. INDEX has no constraint image, no constraint type name
     * and no rename-constraint text, so those slots are null.
     */
    public enum IndexType {
        PRIMARY_KEY("indexpkey", "pkey", SAUtils.getLocalizedString("INDEX_TYPE_PKEY"), SAUtils.getLocalizedString("INDEX_TYPE_PKEY_CONSTRAINT"), "PrimaryKey", SAUtils.getLocalizedString("INDEX_ERRM_LOAD_FAILED_PKEY"), SAUtils.getLocalizedString("INDEX_ERRM_LOAD_COLUMN_SET_FAILED_PKEY"), SAUtils.getLocalizedString("INDEX_ERRM_CREATE_FAILED_PKEY"), SAUtils.getLocalizedString("INDEX_ERRM_DELETE_FAILED_PKEY"), SAUtils.getLocalizedString("INDEX_ERRM_WAS_DELETED_PKEY"), SAUtils.getLocalizedString("INDEX_ERRM_SET_COMMENT_FAILED_PKEY"), SAUtils.getLocalizedString("INDEX_ERRM_SET_CLUSTERED_FAILED_PKEY"), SAUtils.getLocalizedString("INDEX_ERRM_VALIDATE_FAILED_PKEY"), SAUtils.getLocalizedString("INDEX_ERRM_REBUILD_FAILED_PKEY"), SAUtils.getLocalizedString("INDEX_ERRM_RENAME_FAILED_PKEY"), SAUtils.getLocalizedString("INDEX_ERRM_RENAME_FAILED_PKEY_CONSTRAINT")),
        FOREIGN_KEY("indexfkey", "fkey", SAUtils.getLocalizedString("INDEX_TYPE_FKEY"), SAUtils.getLocalizedString("INDEX_TYPE_FKEY_CONSTRAINT"), "ForeignKey", SAUtils.getLocalizedString("INDEX_ERRM_LOAD_FAILED_FKEY"), SAUtils.getLocalizedString("INDEX_ERRM_LOAD_COLUMN_SET_FAILED_FKEY"), SAUtils.getLocalizedString("INDEX_ERRM_CREATE_FAILED_FKEY"), SAUtils.getLocalizedString("INDEX_ERRM_DELETE_FAILED_FKEY"), SAUtils.getLocalizedString("INDEX_ERRM_WAS_DELETED_FKEY"), SAUtils.getLocalizedString("INDEX_ERRM_SET_COMMENT_FAILED_FKEY"), SAUtils.getLocalizedString("INDEX_ERRM_SET_CLUSTERED_FAILED_FKEY"), SAUtils.getLocalizedString("INDEX_ERRM_VALIDATE_FAILED_FKEY"), SAUtils.getLocalizedString("INDEX_ERRM_REBUILD_FAILED_FKEY"), SAUtils.getLocalizedString("INDEX_ERRM_RENAME_FAILED_FKEY"), SAUtils.getLocalizedString("INDEX_ERRM_RENAME_FAILED_FKEY_CONSTRAINT")),
        UNIQUE_CONSTRAINT("indexuniqueconstraint", "unique", SAUtils.getLocalizedString("INDEX_TYPE_UNIQUE"), SAUtils.getLocalizedString("INDEX_TYPE_UNIQUE_CONSTRAINT"), "UniqueConstraint", SAUtils.getLocalizedString("INDEX_ERRM_LOAD_FAILED_UNIQUE"), SAUtils.getLocalizedString("INDEX_ERRM_LOAD_COLUMN_SET_FAILED_UNIQUE"), SAUtils.getLocalizedString("INDEX_ERRM_CREATE_FAILED_UNIQUE"), SAUtils.getLocalizedString("INDEX_ERRM_DELETE_FAILED_UNIQUE"), SAUtils.getLocalizedString("INDEX_ERRM_WAS_DELETED_UNIQUE"), SAUtils.getLocalizedString("INDEX_ERRM_SET_COMMENT_FAILED_UNIQUE"), SAUtils.getLocalizedString("INDEX_ERRM_SET_CLUSTERED_FAILED_UNIQUE"), SAUtils.getLocalizedString("INDEX_ERRM_VALIDATE_FAILED_UNIQUE"), SAUtils.getLocalizedString("INDEX_ERRM_REBUILD_FAILED_UNIQUE"), SAUtils.getLocalizedString("INDEX_ERRM_RENAME_FAILED_UNIQUE"), SAUtils.getLocalizedString("INDEX_ERRM_RENAME_FAILED_UNIQUE_CONSTRAINT")),
        INDEX("index", null, SAUtils.getLocalizedString("INDEX_TYPE_INDEX"), null, "Index", SAUtils.getLocalizedString("INDEX_ERRM_LOAD_FAILED_INDEX"), SAUtils.getLocalizedString("INDEX_ERRM_LOAD_COLUMN_SET_FAILED_INDEX"), SAUtils.getLocalizedString("INDEX_ERRM_CREATE_FAILED_INDEX"), SAUtils.getLocalizedString("INDEX_ERRM_DELETE_FAILED_INDEX"), SAUtils.getLocalizedString("INDEX_ERRM_WAS_DELETED_INDEX"), SAUtils.getLocalizedString("INDEX_ERRM_SET_COMMENT_FAILED_INDEX"), SAUtils.getLocalizedString("INDEX_ERRM_SET_CLUSTERED_FAILED_INDEX"), SAUtils.getLocalizedString("INDEX_ERRM_VALIDATE_FAILED_INDEX"), SAUtils.getLocalizedString("INDEX_ERRM_REBUILD_FAILED_INDEX"), SAUtils.getLocalizedString("INDEX_ERRM_RENAME_FAILED_INDEX"), null);

        protected String _indexImageName;
        protected String _constraintImageName;
        protected String _localizedIndexTypeName;
        protected String _localizedConstraintTypeName;
        protected String _exprString;
        protected String _errmLoadFailed;
        protected String _errmLoadColumnsFailed;
        protected String _errmCreateFailed;
        protected String _errmDeleteFailed;
        protected String _errmWasDeleted;
        protected String _errmSetCommentFailed;
        protected String _errmSetClusteredFailed;
        protected String _errmValidateFailed;
        protected String _errmRebuildFailed;
        protected String _errmRenameIndexFailed;
        protected String _errmRenameConstraintFailed;

        public static String getLocalizedIndexTypeName(IndexType indexType) {
            return indexType != null ? indexType._localizedIndexTypeName : null;
        }

        public static String getLocalizedConstraintTypeName(IndexType indexType) {
            return indexType != null ? indexType._localizedConstraintTypeName : null;
        }

        /**
         * Category alone settles primary and foreign keys. For example, category 1 gives
         * PRIMARY_KEY whatever the unique code is. For category 3, the unique code splits it
         * further: unique 2 gives UNIQUE_CONSTRAINT, while 1, 4 or 5 give INDEX. Codes unknown to
         * the maps fail inside the nested decode calls first.
         */
        public static IndexType decode(short indexCategory, short indexUnique) {
            switch (Category.decode(indexCategory)) {
                case PRIMARY:
                    return PRIMARY_KEY;
                case FOREIGN:
                    return FOREIGN_KEY;
                case SECONDARY:
                    switch (Unique.decode(indexUnique)) {
                        case UNIQUE_CONSTRAINT:
                            return UNIQUE_CONSTRAINT;
                        case UNIQUE_INDEX:
                        case NON_UNIQUE_INDEX:
                        case UNIQUE_NULLS_NOT_DISTINCT_INDEX:
                            return INDEX;
                        default:
                            throw new AssertionError("Unexpected unique setting: " + Unique.decode(indexUnique));
                    }
                default:
                    throw new AssertionError("Unexpected index category: " + Category.decode(indexCategory));
            }
        }

        IndexType(String indexImageName, String constraintImageName, String localizedIndexTypeName, String localizedConstraintImageName, String exprString, String errmLoadFailed, String errmLoadColumnsFailed, String errmCreateFailed, String errmDeleteFailed, String errmWasDeleted, String errmSetCommentFailed, String errmSetClusteredFailed, String errmValidateFailed, String errmRebuildFailed, String errmRenameIndexFailed, String errmRenameConstraintFailed) {
            this._indexImageName = indexImageName;
            this._constraintImageName = constraintImageName;
            this._localizedIndexTypeName = localizedIndexTypeName;
            this._localizedConstraintTypeName = localizedConstraintImageName;
            this._exprString = exprString;
            this._errmLoadFailed = errmLoadFailed;
            this._errmLoadColumnsFailed = errmLoadColumnsFailed;
            this._errmCreateFailed = errmCreateFailed;
            this._errmDeleteFailed = errmDeleteFailed;
            this._errmWasDeleted = errmWasDeleted;
            this._errmSetCommentFailed = errmSetCommentFailed;
            this._errmSetClusteredFailed = errmSetClusteredFailed;
            this._errmValidateFailed = errmValidateFailed;
            this._errmRebuildFailed = errmRebuildFailed;
            this._errmRenameIndexFailed = errmRenameIndexFailed;
            this._errmRenameConstraintFailed = errmRenameConstraintFailed;
        }

        public String getLocalizedIndexTypeName() {
            return this._localizedIndexTypeName;
        }

        public String getExprString() {
            return this._exprString;
        }
    }

    /**
     * Kind of object that owns the index, with a localized label and an expression string. MATVIEW
     * matters to create and the drop path, which reload the view after unique index changes.
     */
    public enum IndexedObjectType {
        BASE(SAUtils.getLocalizedString("TABLE_TYPE_TABLE"), "Table"),
        GBLTEMP(SAUtils.getLocalizedString("TABLE_TYPE_GBLTEMP"), "GlobalTemporaryTable"),
        PROXY(SAUtils.getLocalizedString("TABLE_TYPE_PROXY"), "ProxyTable"),
        MATVIEW(SAUtils.getLocalizedString("VIEW_TYPE_MATVIEW"), "MaterializedView");

        protected String _localizedName;
        protected String _exprString;

        /**
         * Only table type 1 consults the proxy flag. Any non-zero character makes it PROXY, so
         * type 1 with flag '\0' is BASE and with any other flag is PROXY. Types 2 and 3 map to
         * MATVIEW and GBLTEMP, and anything else raises an AssertionError regardless of assertion
         * settings.
         */
        public static IndexedObjectType decode(short tableType, char proxyFlag) {
            switch (tableType) {
                case 1:
                    return proxyFlag != 0 ? PROXY : BASE;
                case 2:
                    return MATVIEW;
                case 3:
                    return GBLTEMP;
                default:
                    throw new AssertionError("Unexpected SYS.ISYSTAB.table_type: " + tableType);
            }
        }

        IndexedObjectType(String localizedName, String exprString) {
            this._localizedName = localizedName;
            this._exprString = exprString;
        }

        public String getLocalizedName() {
            return this._localizedName;
        }

        public String getExprString() {
            return this._exprString;
        }
    }

    public enum Match {
        SIMPLE(SAUtils.getLocalizedString("INDEX_MATCH_SIMPLE"), "Simple"),
        FULL(SAUtils.getLocalizedString("INDEX_MATCH_FULL"), "Full");

        protected String _localizedName;
        protected String _exprString;

        public static String getLocalizedName(Match matchType) {
            return matchType != null ? matchType._localizedName : null;
        }

        /**
         * Tests only the bit with value 2. For example, 3 & 2 = 2 gives FULL, while 1 & 2 = 0
         * gives SIMPLE.
         */
        public static Match decode(short indexUnique) {
            return (indexUnique & 2) > 0 ? FULL : SIMPLE;
        }

        Match(String localizedName, String exprString) {
            this._localizedName = localizedName;
            this._exprString = exprString;
        }

        public String getLocalizedName() {
            return this._localizedName;
        }

        public String getExprString() {
            return this._exprString;
        }
    }

    /**
     * Referential action for ON UPDATE and ON DELETE. Each constant carries the catalog character
     * decoded from the trigger row and the SQL keyword used by the foreign-key builder. RESTRICT
     * is keyed by '\0' and never appears in generated SQL.
     */
    public enum Action {
        RESTRICT(SAUtils.getLocalizedString("INDEX_FKEY_ACTION_RESTRICT"), "Restrict", '\0', "RESTRICT"),
        CASCADE(SAUtils.getLocalizedString("INDEX_FKEY_ACTION_CASCASE"), "Cascade", 'C', "CASCADE"),
        SET_NULL(SAUtils.getLocalizedString("INDEX_FKEY_ACTION_SET_NULL"), "SetNull", 'N', "SET NULL"),
        SET_DEFAULT(SAUtils.getLocalizedString("INDEX_FKEY_ACTION_SET_DEFAULT"), "SetDefault", 'D', "SET DEFAULT");

        protected String _localizedName;
        protected String _exprString;
        protected char _referentialAction;
        protected String _sqlKeyword;

        public static String getLocalizedName(Action action) {
            return action != null ? action._localizedName : null;
        }

        public static Action decode(char referentialAction) {
            // For example, 'C' resolves to CASCADE and '\0' to RESTRICT. Other characters return
            // null, or trip the assert when assertions are enabled.
            Action action = SAIndex.ACTION_MAP.get(Character.valueOf(referentialAction));
            assert action != null : "Unexpected SYS.ISYSTRIGGER.referential_action: '" + referentialAction + '\'';

            return action;
        }

        Action(String localizedName, String exprString, char referentialAction, String sqlKeyword) {
            this._localizedName = localizedName;
            this._exprString = exprString;
            this._referentialAction = referentialAction;
            this._sqlKeyword = sqlKeyword;
        }

        public String getLocalizedName() {
            return this._localizedName;
        }

        public String getExprString() {
            return this._exprString;
        }

        public char getReferentialAction() {
            return this._referentialAction;
        }

        public String getSQLKeyword() {
            return this._sqlKeyword;
        }
    }

    public enum Format {
        COMPRESSED_BTREE(SAUtils.getLocalizedString("INDEX_FORMAT_COMPRESSED_BTREE"), "CompressedBtree"),
        HASH_BTREE(SAUtils.getLocalizedString("INDEX_FORMAT_HASH_BTREE"), "HashBtree");

        protected String _localizedName;
        protected String _exprString;

        /**
         * A null format falls back to COMPRESSED_BTREE. Otherwise only the bit with value 8192 is
         * tested. For example, 8193 & 8192 = 8192 gives COMPRESSED_BTREE, while 1 & 8192 = 0 gives
         * HASH_BTREE.
         */
        public static Format decode(Short format) {
            return format != null ? (format.shortValue() & 8192) > 0 ? COMPRESSED_BTREE : HASH_BTREE : COMPRESSED_BTREE;
        }

        Format(String localizedName, String exprString) {
            this._localizedName = localizedName;
            this._exprString = exprString;
        }

        public String getLocalizedName() {
            return this._localizedName;
        }

        public String getExprString() {
            return this._exprString;
        }
    }

    /**
     * Chooses the constraint or index image of the index's type; for an INDEX the constraint image
     * name is null.
     */
    public static Icon getIcon(SAIndex index, boolean isConstraint, boolean isSmall) {
        return SAUtils.getIcon(isConstraint ? index._indexType._constraintImageName : index._indexType._indexImageName, isSmall);
    }

    /**
     * Null and empty names both display as the localized unnamed placeholder, so unnamed keys
     * still get a readable label.
     */
    public static String getDisplayIndexName(String indexName) {
        return (indexName != null) && (!indexName.isEmpty()) ? indexName : SAUtils.getLocalizedString("MISC_UNNAMED_PARENTHESIZED");
    }

    public static String getDisplayConstraintName(String constraintName) {
        return (constraintName != null) && (!constraintName.isEmpty()) ? constraintName : SAUtils.getLocalizedString("MISC_UNNAMED_PARENTHESIZED");
    }

    /**
     * Qualifies the display name with the indexed object's name and owner through
     * buildNameWithNameWithOwner.
     */
    public static String getDisplayIndexName(SAIndex index) {
        return getDisplayIndexName(index.getIndexName(), index.getObjectName(), index.getObjectOwner());
    }

    public static String getDisplayConstraintName(SAIndex index) {
        return getDisplayConstraintName(index.getConstraintName(), index.getObjectName(), index.getObjectOwner());
    }

    public static String getDisplayIndexName(String indexName, String objectName, String objectOwner) {
        return SQLAnyUtils.buildNameWithNameWithOwner(getDisplayIndexName(indexName), objectName, objectOwner);
    }

    public static String getDisplayConstraintName(String constraintName, String objectName, String objectOwner) {
        return SQLAnyUtils.buildNameWithNameWithOwner(getDisplayConstraintName(constraintName), objectName, objectOwner);
    }

    /**
     * Case-insensitive test of the first LEN_GENERATED_CONSTRAINT_PREFIX characters. For example,
     * "asa_fk1" and "ASA12" match, while a name shorter than the prefix or null does not.
     * _getPrimaryKeySQL uses this to leave such names out of the CONSTRAINT clause.
     */
    public static boolean isGeneratedConstraintName(String constraintName) {
        return (constraintName != null) && (constraintName.regionMatches(true, 0, "ASA", 0, LEN_GENERATED_CONSTRAINT_PREFIX));
    }

    /**
     * Treats two indexes as sharing a name space exactly when their categories are equal; no names
     * are compared.
     */
    public static boolean isSameNamespace(SAIndex index1, SAIndex index2) {
        return index1.getCategory() == index2.getCategory();
    }

    public SAIndex(SADatabase database) {
        super(database);
    }

    /**
     * Runs at most once because of the _isDestroyed guard. The column set and the pending create
     * columns belong to this index, so they are destroyed here before all references are cleared
     * and the superclass finishes.
     */
    @Override
    public void destroy() {
        if (this._isDestroyed) {
            return;
        }

        this._physicalIndexId = null;
        this._constraintId = null;
        this._objectId = null;
        this._indexName = null;
        this._constraintName = null;
        this._objectName = null;
        this._objectOwner = null;
        this._objectType = null;
        this._indexType = null;
        this._category = null;
        this._unique = null;
        this._displayColumnList = null;
        this._primaryIndexId = null;
        this._primaryConstraintId = null;
        this._primaryTableId = null;
        this._primaryOwnerId = null;
        this._primaryIndexName = null;
        this._primaryConstraintName = null;
        this._primaryTableName = null;
        this._primaryTableOwner = null;
        this._primaryIndexType = null;
        this._primaryCategory = null;
        this._displayPrimaryColumnList = null;
        this._checkOnCommit = null;
        this._isNullAllowed = null;
        this._matchType = null;
        this._updateAction = null;
        this._deleteAction = null;
        this._dbspaceId = null;
        this._dbspace = null;
        this._format = null;
        this._comment = null;
        if (this._columnSet != null) {
            this._columnSet.destroy();
        }

        this._columnSet = null;
        if (this._columnsForCreate != null) {
            for (SAIndexColumn column : this._columnsForCreate) {
                column.destroy();
            }
        }

        this._columnsForCreate = null;
        this._indexNameCache = null;
        this._constraintNameCache = null;
        this._commentCache = null;
        this._checkOnCommitCache = null;
        this._isNullAllowedCache = null;
        this._matchTypeCache = null;
        this._updateActionCache = null;
        this._deleteActionCache = null;
        super.destroy();
    }

    /**
     * Only an unloaded index may move to another database; its pending columns are moved along so
     * statements built from them use the same connection.
     */
    @Override
    public void setDatabase(SADatabase database) {
        if (this._isLoaded) {
            throw new UnsupportedOperationException("Can't modify an existing index's database");
        }

        super.setDatabase(database);
        if (this._columnsForCreate != null) {
            for (SAIndexColumn column : this._columnsForCreate) {
                column.setDatabase(database);
            }
        }

    }

    /**
     * Catalog ids exist only after load, so this getter and the other id, type, format and
     * column-list getters below throw for an index that has never been loaded.
     */
    public long getIndexId() {
        if (!this._isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new index's index id");
        }

        return this._indexId;
    }

    public Long getPhysicalIndexId() {
        if (!this._isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new index's physical index id");
        }

        return this._physicalIndexId;
    }

    public Long getConstraintId() {
        if (!this._isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new index's constraint id");
        }

        return this._constraintId;
    }

    public long getTableId() {
        if (!this._isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new index's table id");
        }

        return this._tableId;
    }

    public long getOwnerId() {
        if (!this._isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new index's table's owner id");
        }

        return this._ownerId;
    }

    public BigDecimal getObjectId() {
        if (!this._isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new index's object id");
        }

        return this._objectId;
    }

    public String getIndexName() {
        return this._indexName;
    }

    public String getDisplayIndexName() {
        return getDisplayIndexName(this._indexName);
    }

    /**
     * Unlike the indexed object, the name stays settable after load. modify compares it with
     * _indexNameCache and issues a rename only when the two differ.
     */
    public void setIndexName(String indexName) {
        this._indexName = indexName;
    }

    public String getConstraintName() {
        return this._constraintName;
    }

    public String getDisplayConstraintName() {
        return getDisplayConstraintName(this._constraintName);
    }

    public void setConstraintName(String constraintName) {
        this._constraintName = constraintName;
    }

    public String getObjectName() {
        return this._objectName;
    }

    /**
     * The indexed object and owner identify where the index lives, so they are fixed once the
     * index is loaded; changing them requires a new, unloaded index.
     */
    public void setObjectName(String objectName) {
        if (this._isLoaded) {
            throw new UnsupportedOperationException("Can't modify an existing index's indexed object name");
        }

        this._objectName = objectName;
    }

    public String getObjectOwner() {
        return this._objectOwner;
    }

    public void setObjectOwner(String objectOwner) {
        if (this._isLoaded) {
            throw new UnsupportedOperationException("Can't modify an existing index's indexed object owner");
        }

        this._objectOwner = objectOwner;
    }

    public boolean isSystemIndex() {
        return this._isSystemIndex;
    }

    public IndexedObjectType getObjectType() {
        if (!this._isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new index's object type");
        }

        return this._objectType;
    }

    public IndexType getIndexType() {
        return this._indexType;
    }

    /**
     * Everything except a plain INDEX counts as a constraint, including a null type.
     */
    public boolean isConstraint() {
        return this._indexType != IndexType.INDEX;
    }

    public Category getCategory() {
        return this._category;
    }

    /**
     * The index type is recomputed only once both category and unique are set, so setCategory and
     * setUnique may be called in either order.
     */
    public void setCategory(Category category) {
        if (this._isLoaded) {
            throw new UnsupportedOperationException("Can't modify an existing index's category");
        }

        this._category = category;
        if ((this._category != null) && (this._unique != null)) {
            this._indexType = IndexType.decode(this._category._indexCategory, this._unique._unique);
        }

    }

    public Unique getUnique() {
        return this._unique;
    }

    /**
     * Compares against NON_UNIQUE_INDEX only, so unique constraints, primary and foreign keys, and
     * a null setting all report true.
     */
    public boolean isUnique() {
        return this._unique != Unique.NON_UNIQUE_INDEX;
    }

    /**
     * Answers only for SECONDARY indexes, taken from the Unique constant: TRUE for UNIQUE_INDEX,
     * FALSE for the nulls-not-distinct form, and null for the other constants. Other categories
     * always get null.
     */
    public Boolean areNullsDistinct() {
        return this._category == Category.SECONDARY ? this._unique.areNullsDistinct() : null;
    }

    public void setUnique(Unique unique) {
        if (this._isLoaded) {
            throw new UnsupportedOperationException("Can't modify an existing index's unique setting");
        }

        this._unique = unique;
        if ((this._category != null) && (this._unique != null)) {
            this._indexType = IndexType.decode(this._category._indexCategory, this._unique._unique);
        }

    }

    public String getDisplayColumnList() {
        if (!this._isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new index's display column list");
        }

        return this._displayColumnList;
    }

    public Long getPrimaryIndexId() {
        if (!this._isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new index's primary index id");
        }

        return this._primaryIndexId;
    }

    public Long getPrimaryConstraintId() {
        if (!this._isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new index's primary constraint id");
        }

        return this._primaryConstraintId;
    }

    public Long getPrimaryTableId() {
        if (!this._isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new index's primary table id");
        }

        return this._primaryTableId;
    }

    public Long getPrimaryOwnerId() {
        if (!this._isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new index's primary table's owner id");
        }

        return this._primaryOwnerId;
    }

    public String getPrimaryIndexName() {
        return this._primaryIndexName;
    }

    /**
     * Returns null unless this is a foreign key, since only foreign keys reference another key.
     */
    public String getDisplayPrimaryIndexName() {
        if (this._category != Category.FOREIGN) {
            return null;
        }

        return getDisplayIndexName(this._primaryIndexName);
    }

    public void setPrimaryIndexName(String name) {
        this._primaryIndexName = name;
    }

    public String getPrimaryConstraintName() {
        return this._primaryConstraintName;
    }

    public String getDisplayPrimaryConstraintName() {
        if (this._category != Category.FOREIGN) {
            return null;
        }

        return getDisplayConstraintName(this._primaryConstraintName);
    }

    public void setPrimaryConstraintName(String name) {
        this._primaryConstraintName = name;
    }

    public String getPrimaryTableName() {
        return this._primaryTableName;
    }

    public void setPrimaryTableName(String primaryTableName) {
        if (this._isLoaded) {
            throw new UnsupportedOperationException("Can't modify an existing index's primary table");
        }

        this._primaryTableName = primaryTableName;
    }

    public String getPrimaryTableOwner() {
        return this._primaryTableOwner;
    }

    public void setPrimaryTableOwner(String primaryTableOwner) {
        if (this._isLoaded) {
            throw new UnsupportedOperationException("Can't modify an existing index's primary table");
        }

        this._primaryTableOwner = primaryTableOwner;
    }

    public IndexType getPrimaryIndexType() {
        return this._primaryIndexType;
    }

    public Category getPrimaryCategory() {
        return this._primaryCategory;
    }

    public void setPrimaryCategory(Category primaryCategory) {
        if (this._isLoaded) {
            throw new UnsupportedOperationException("Can't modify an existing index's primary category");
        }

        this._primaryCategory = primaryCategory;
    }

    public String getDisplayPrimaryColumnList() {
        if (!this._isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new index's display primary column list");
        }

        return this._displayPrimaryColumnList;
    }

    public Boolean isCheckOnCommit() {
        return this._checkOnCommit;
    }

    /**
     * The foreign-key property setters stay open after load; modify detects any difference from
     * the cached values and recreates the key.
     */
    public void setCheckOnCommit(Boolean checkOnCommit) {
        this._checkOnCommit = checkOnCommit;
    }

    public Boolean isNullAllowed() {
        return this._isNullAllowed;
    }

    public void setNullAllowed(Boolean isNullAllowed) {
        this._isNullAllowed = isNullAllowed;
    }

    public Match getMatchType() {
        return this._matchType;
    }

    public void setMatchType(Match matchType) {
        this._matchType = matchType;
    }

    public Action getUpdateAction() {
        return this._updateAction;
    }

    public void setUpdateAction(Action updateAction) {
        this._updateAction = updateAction;
    }

    public Action getDeleteAction() {
        return this._deleteAction;
    }

    public void setDeleteAction(Action deleteAction) {
        this._deleteAction = deleteAction;
    }

    public Short getDbspaceId() {
        if (!this._isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new index's dbspace id");
        }

        return this._dbspaceId;
    }

    public String getDbspace() {
        return this._dbspace;
    }

    public void setDbspace(String dbspace) {
        if (this._isLoaded) {
            throw new UnsupportedOperationException("Can't modify an existing index's dbspace");
        }

        this._dbspace = dbspace;
    }

    public boolean isClustered() {
        return this._isClustered;
    }

    /**
     * Applied by _executeChangeClustered on modify, and written into the CREATE or ADD statement
     * when creating.
     */
    public void setClustered(boolean isClustered) {
        this._isClustered = isClustered;
    }

    public Format getFormat() {
        if (!this._isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new index's format");
        }

        return this._format;
    }

    public String getComment() {
        return this._comment;
    }

    public void setComment(String comment) {
        this._comment = comment;
    }

    /**
     * Created on first request and kept in _columnSet, so repeated calls return the same set until
     * destroy.
     */
    public SAIndexColumnSet getColumnSet() {
        if (!this._isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new index's column set");
        }

        if (this._columnSet != null) {
            return this._columnSet;
        }

        this._columnSet = new SAIndexColumnSet(this._database, this);
        return this._columnSet;
    }

    /**
     * An unloaded index returns the very list passed to setColumns, which may be null. A loaded
     * one returns a fresh ArrayList copy of the column set's objects, so callers may change it
     * without touching the set.
     */
    public List<SAIndexColumn> getColumns() throws SAException {
        List<SAIndexColumn> columns;
        if (!this._isLoaded) {
            columns = this._columnsForCreate;
        } else {
            columns = new ArrayList(getColumnSet().getObjects());
        }

        return columns;
    }

    /**
     * Each pending column is bound to this index's database and gets its _index back-reference
     * set, so its own statements resolve against the same index.
     */
    public void setColumns(List<SAIndexColumn> columns) {
        if (this._isLoaded) {
            throw new UnsupportedOperationException("Can't modify an existing index's columns");
        }

        this._columnsForCreate = columns;
        if (this._columnsForCreate != null) {
            for (SAIndexColumn column : this._columnsForCreate) {
                column.setDatabase(this._database);
                column._index = this;
            }
        }

    }

    /**
     * Returns null when there are no columns, otherwise the "CONSTRAINT … PRIMARY KEY …" clause
     * without the ALTER TABLE prefix.
     */
    public String getPrimaryKeySQL() throws SAException {
        return _getPrimaryKeySQL();
    }

    public boolean executeSetComment(boolean checkCache) throws SAException {
        return _executeSetComment(checkCache);
    }

    public void validate() throws SAException {
        _executeValidateIndex();
    }

    public void rebuild() throws SAException {
        _executeRebuildIndex();
    }

    /**
     * Re-reads this index by name, owner and category and then tells the index set whether the
     * index was added, changed or removed. When the row is gone, a reload first reports the
     * removal, and then a "was deleted" error is thrown either way.
     */
    @Override
    public void load(boolean forceReload) throws SAException {
        // Captured before unload clears _isLoaded, so the notification below can tell a first load
        // from a reload.
        boolean isReload = this._isLoaded;
        SAQuery query = this._database.createQuery();
        SAIndexSet indexSet = this._database.getIndexSet();
        if (forceReload && isReload) {
            unload();
        }

        try {
            // The query is filtered by the current field values, so after a rename those fields
            // must already hold the new name, as they do on the modify path.
            query.open(SAIndexSet.getQuerySQL(this._database, this._indexName, this._objectName, this._objectOwner, this._category));
            // A missing row clears _isLoaded, and a "was deleted" error is thrown below.
            if (query.next()) load(query);
            else _isLoaded = false;
        } catch (SAException e) {
            // Keeps the exception but replaces its user message with the type-specific load error
            // text; the query is still closed by the finally block.
            e.setLocalizedMessage(MessageText.format(this._indexType._errmLoadFailed, new Object[]{getDisplayName()}));
            throw e;
        } finally {
            query.close();
        }

        if (this._isLoaded) {
            if (isReload)
                indexSet.objectChanged(this);
            else indexSet.objectAdded(this);
        } else {
            if (isReload) indexSet.objectRemoved(this);
            throw new SAException(MessageText.format(this._indexType._errmWasDeleted, new Object[]{getDisplayName()}));
        }
    }

    @Override
    public void load(SAQuery query) throws SAException {
        this._indexId = query.getLong(1);
        this._physicalIndexId = query.getLongObject(2);
        this._constraintId = query.getLongObject(3);
        this._tableId = query.getLong(4);
        this._ownerId = query.getLong(5);
        this._objectId = query.getBigDecimal(6);
        this._indexName = query.getString(7);
        this._constraintName = query.getString(8);
        this._objectName = query.getString(9);
        this._objectOwner = query.getString(10);
        short tableType = query.getShort(11);
        char proxyFlag = query.getChar(12);
        short indexCategory = query.getShort(13);
        short indexUnique = query.getShort(14);
        this._displayColumnList = query.getString(15);
        this._primaryIndexId = query.getLongObject(16);
        this._primaryConstraintId = query.getLongObject(17);
        this._primaryTableId = query.getLongObject(18);
        this._primaryOwnerId = query.getLongObject(19);
        this._primaryIndexName = query.getString(20);
        this._primaryConstraintName = query.getString(21);
        this._primaryTableName = query.getString(22);
        this._primaryTableOwner = query.getString(23);
        short primaryIndexCategory = query.getShort(24);
        this._displayPrimaryColumnList = query.getString(25);
        boolean checkOnCommit = query.isYes(26);
        boolean isNullAllowed = query.isYes(27);
        short matchType = query.getShort(28);
        char updateChar = query.getChar(29);
        char deleteChar = query.getChar(30);
        this._dbspaceId = query.getShortObject(31);
        this._dbspace = query.getString(32);
        this._isClustered = query.isYes(33);
        Short format = query.getShortObject(34);
        this._comment = query.getString(35);
        // System indexes are recognized only by the owner name matching the predefined SYS role.
        this._isSystemIndex = this._objectOwner.equals(SAPredefinedRole.SYS.getRoleName());
        this._objectType = IndexedObjectType.decode(tableType, proxyFlag);
        this._indexType = IndexType.decode(indexCategory, indexUnique);
        this._category = Category.decode(indexCategory);
        this._unique = Unique.decode(indexUnique);
        // Referential settings are meaningful only for foreign keys, so other categories have them
        // nulled rather than keeping stale values.
        if (this._category == Category.FOREIGN) {
            // Passes the UNIQUE_CONSTRAINT code, so a referenced key in the SECONDARY category is
            // typed as UNIQUE_CONSTRAINT and a primary one as PRIMARY_KEY.
            this._primaryIndexType = IndexType.decode(primaryIndexCategory, Unique.UNIQUE_CONSTRAINT._unique);
            this._primaryCategory = Category.decode(primaryIndexCategory);
            this._checkOnCommit = checkOnCommit;
            this._isNullAllowed = isNullAllowed;
            this._matchType = Match.decode(matchType);
            this._updateAction = Action.decode(updateChar);
            this._deleteAction = Action.decode(deleteChar);
        } else {
            this._primaryIndexType = null;
            this._primaryCategory = null;
            this._checkOnCommit = null;
            this._isNullAllowed = null;
            this._matchType = null;
            this._updateAction = null;
            this._deleteAction = null;
        }

        this._format = Format.decode(format);
        // Setting the loaded flag before the caches are filled leaves every cache equal to its
        // freshly loaded field, which is the baseline that modify and revert rely on.
        this._isLoaded = true;

        this._indexNameCache = _indexName;
        this._constraintNameCache = _constraintName;
        this._isClusteredCache = _isClustered;
        this._commentCache = _comment;
        this._checkOnCommitCache = this._checkOnCommit;
        this._isNullAllowedCache = this._isNullAllowed;
        this._matchTypeCache = this._matchType;
        this._updateActionCache = this._updateAction;
        this._deleteActionCache = this._deleteAction;
    }

    @Override
    public void unload() throws SAException {
        // Only clears the flag; the field values remain and are used as the filter when load
        // re-queries.
        this._isLoaded = false;
    }

    @Override
    public void create() throws SAException {
        // View dependencies are prepared before the schema change and updated after it, in the
        // finally block.
        SAViewDependencySet._prepareForUpdateViewDependencies(this._database);
        boolean created = false;

        try {
            switch (_indexType) {
                case PRIMARY_KEY:
                    created = _executeAddPrimaryKey();
                    _executeRenameIndex(false);
                    _executeSetComment(false);
                    break;
                case FOREIGN_KEY:
                    created = _executeAddForeignKey();
                    _executeRenameIndex(false);
                    _executeSetComment(false);
                    break;
                case UNIQUE_CONSTRAINT:
                    created = _executeAddUniqueConstraint();
                    _executeRenameIndex(false);
                    // A unique constraint with no index name gets a generated one here, such as "t
                    // UNIQUE (a,b)". The comment statement that follows and the reload query in
                    // finally both use _indexName.
                    if ((_indexName == null) || (_indexName.isEmpty()))
                        _indexName = _buildDefaultUniqueConstraintIndexName();
                    _executeSetComment(false);
                    break;
                case INDEX:
                    created = _executeCreateIndex();
                    _executeSetComment(false);
                    break;
                default:
                    throw new AssertionError("Unexpected index type: " + this._indexType);
            }
            // Returning inside try still runs the finally block, so the reload happens on success
            // as well.
            return;
        } finally {
            if (created) {
                load(false);
                SAViewDependencySet._updateViewDependencies(this._database, this._tableId, this._objectType == IndexedObjectType.MATVIEW);
                // A unique index on a materialized view changes the view's properties, so the
                // cached view object is reloaded.
                if ((this._indexType == IndexType.INDEX) && (this._objectType == IndexedObjectType.MATVIEW) && ((this._unique == Unique.UNIQUE_INDEX) || (this._unique == Unique.UNIQUE_NULLS_NOT_DISTINCT_INDEX)))
                    _reloadMaterializedView();
                this._database.getFragmentationSet()._updateAllForObject(this._objectName, this._objectOwner);
            }
        }
    }

    @Override
    public boolean modify() throws SAException {
        boolean indexRenamed = false;
        boolean constraintRenamed = false;

        switch (_indexType) {
            case PRIMARY_KEY:
                indexRenamed = _executeRenameIndex(true);
                if ((!indexRenamed) & (!_executeRenameConstraint()) & (!_executeChangeClustered()) & (!_executeSetComment(true)))
                    return false;
                break;
            case FOREIGN_KEY:
                // Changed referential properties can only be applied by dropping and re-adding the key
                if ((!this._isLoaded) || (!SQLAnyUtils.equals(this._checkOnCommit, this._checkOnCommitCache, Boolean.valueOf(false))) || (!SQLAnyUtils.equals(this._isNullAllowed, this._isNullAllowedCache, Boolean.valueOf(true))) || (!SQLAnyUtils.equals(this._matchType, this._matchTypeCache)) || (!SQLAnyUtils.equals(this._updateAction, this._updateActionCache)) || (!SQLAnyUtils.equals(this._deleteAction, this._deleteActionCache))) {
                    return doRecreate();
                }
                indexRenamed = _executeRenameIndex(true);
                constraintRenamed = _executeRenameConstraint();
                if ((!indexRenamed) & (!constraintRenamed) & (!_executeChangeClustered()) & (!_executeSetComment(true)))
                    return false;
                break;
            case UNIQUE_CONSTRAINT:
                indexRenamed = _executeRenameIndex(true);
                if ((!indexRenamed) & (!_executeRenameConstraint()) & (!_executeChangeClustered()) & (!_executeSetComment(true)))
                    return false;
                break;
            case INDEX:
                indexRenamed = _executeRenameIndex(true);
                if ((!indexRenamed) & (!_executeRenameConstraint()) & (!_executeChangeClustered()) & (!_executeSetComment(true)))
                    return false;
                break;
            default:
                throw new AssertionError("Unexpected index type: " + this._indexType);
        }
        // Reloads after any change so that ids, caches and the index set reflect the database.
        // Rename notifications follow so that fragmentation entries and system triggers pick up
        // the new names.
        load(false);
        if (indexRenamed) {
            this._database.getFragmentationSet()._indexRenamed(this._tableId, this._indexId, this._indexName);
        }
        if (constraintRenamed) {
            this._database.getSystemTriggerSet()._foreignKeyConstraintRenamed(this._tableId, this._constraintId, this._constraintName);
        }
        return true;
    }

    /**
     * Replaces a foreign key by dropping it under its last applied name, then running create with
     * the current properties. getColumns is called first so the column set is built while the old
     * key still exists. _isLoaded is set to true so that getColumns keeps using that set during
     * create rather than the empty pending list.
     */
    public boolean doRecreate() throws SAException {
        if (this._isLoaded) {
            getColumns();
            _executeDropForeignKey(true);
            this._isLoaded = true;
        }
        create();
        return true;
    }

    @Override
    public void revert() {
        this._indexName = this._indexNameCache;
        this._constraintName = this._constraintNameCache;
        this._isClustered = this._isClusteredCache;
        this._comment = this._commentCache;
        this._checkOnCommit = this._checkOnCommitCache;
        this._isNullAllowed = this._isNullAllowedCache;
        this._matchType = this._matchTypeCache;
        this._updateAction = this._updateActionCache;
        this._deleteAction = this._deleteActionCache;
    }

    @Override
    public void delete() throws SAException {
        SAViewDependencySet._prepareForUpdateViewDependencies(this._database);

        switch (_indexType) {
            case PRIMARY_KEY:
                _executeDropPrimaryKey();
                break;
            case FOREIGN_KEY:
                _executeDropForeignKey(false);
                break;
            case UNIQUE_CONSTRAINT:
                _executeDropUniqueConstraint();
                break;
            case INDEX:
                _executeDropIndex();
                break;
            default:
                throw new AssertionError("Unexpected index type: " + this._indexType);
        }

        SAViewDependencySet._updateViewDependencies(this._database, this._tableId, this._objectType == IndexedObjectType.MATVIEW);
        this._database.getIndexSet().objectRemoved(this);
        unload();
        destroy();
    }

    @Override
    public SAIndex duplicate() throws SAException {
        SAIndex duplicate = new SAIndex(null);
        duplicate.setDatabaseKey(this._databaseKey);
        duplicate.setIndexName(this._indexName);
        duplicate.setObjectName(this._objectName);
        duplicate.setObjectOwner(this._objectOwner);
        duplicate.setConstraintName(this._constraintName);
        duplicate.setCategory(this._category);
        duplicate.setUnique(this._unique);
        duplicate.setDbspace(this._dbspace);
        duplicate.setClustered(this._isClustered);
        duplicate.setComment(this._comment);
        duplicate.setColumns(_duplicateColumns(getColumns()));
        duplicate._script = getScript();
        return duplicate;
    }

    @Override
    public Icon getIcon(boolean isSmall) {
        return getIcon(this, false, isSmall);
    }

    @Override
    public String getDisplayName() {
        return getDisplayIndexName(this);
    }

    public String getDisplayType() {
        return this._indexType._localizedIndexTypeName;
    }

    @Override
    public Object getKey() {
        // Combines table id and index id, for example "42:3". The value is only meaningful after
        // load, since both ids come from the catalog.
        return String.valueOf(this._tableId) + ':' + String.valueOf(this._indexId);
    }

    @Override
    public String getKeyString() {
        // Built from owner, object, index name and type name, which is why _executeRenameIndex
        // builds the old key from the cached name.
        return SAUtils.buildKeyString(this._objectOwner, this._objectName, this._indexName, this._indexType.name());
    }

    @Override
    public String getScript() throws SAException {
        if ((this._isLoaded) || (this._database != null)) {
            switch (_indexType) {
                case PRIMARY_KEY:
                    this._script = SQLAnyUtils.buildScript(new String[]{_getAddPrimaryKeyStatement(), _getRenameIndexStatement(false), _getSetCommentStatement(false)});
                    break;
                case FOREIGN_KEY:
                    this._script = SQLAnyUtils.buildScript(new String[]{_getAddForeignKeyStatement(null), _getRenameIndexStatement(false), _getSetCommentStatement(false)});
                    break;
                case UNIQUE_CONSTRAINT:
                    this._script = SQLAnyUtils.buildScript(new String[]{_getAddUniqueConstraintStatement(), _getRenameIndexStatement(false), _getSetCommentStatement(false)});
                    break;
                case INDEX:
                    this._script = SQLAnyUtils.buildScript(new String[]{_getCreateIndexStatement(), _getSetCommentStatement(false)});
                    break;
                default:
                    throw new AssertionError("Unexpected index type: " + this._indexType);
            }


        }

        return this._script;
    }

    /**
     * Duplicates each column in order into a list sized to the input; a null list would fail at
     * the size call.
     */
    protected static List<SAIndexColumn> _duplicateColumns(List<SAIndexColumn> columns) throws SAException {
        List<SAIndexColumn> duplicates = new ArrayList(columns.size());
        for (SAIndexColumn column : columns) {
            duplicates.add(column.duplicate());
        }
        return duplicates;
    }

    /**
     * On success the table set is told the table now has this primary key. On failure the
     * exception keeps its cause but gets the create-failed message.
     */
    protected boolean _executeAddPrimaryKey() throws SAException {
        try {
            this._database.execute(_getAddPrimaryKeyStatement());
        } catch (SAException e) {
            e.setLocalizedMessage(MessageText.format(this._indexType._errmCreateFailed, new Object[]{getDisplayName()}));
            throw e;
        }
        this._database.getTableSet()._primaryKeyCreatedOrDropped(this._objectName, this._objectOwner, this);
        return true;
    }

    /**
     * Produces, for example, ALTER TABLE "o"."t" ADD CONSTRAINT "pk" PRIMARY KEY CLUSTERED ( "a"
     * ASC ), with the quoting done by quoteIdentifier.
     */
    protected String _getAddPrimaryKeyStatement() throws SAException {
        StringBuilder buffer = new StringBuilder(128);
        buffer.append("ALTER TABLE ");
        buffer.append(this._database.quoteIdentifier(this._objectOwner));
        buffer.append('.');
        buffer.append(this._database.quoteIdentifier(this._objectName));
        buffer.append(" ADD ");
        buffer.append(_getPrimaryKeySQL());
        return buffer.toString();
    }

    /**
     * Returns null for a null or empty column list. Otherwise it builds the primary key clause,
     * adding an explicit CONSTRAINT name only when one is set and does not look generated.
     */
    protected String _getPrimaryKeySQL() throws SAException {
        String primaryKeySQL;
        List columns = getColumns();
        if ((columns == null) || (columns.isEmpty())) primaryKeySQL = null;
        else {
            StringBuilder buffer = new StringBuilder(128);
            if ((this._constraintName != null) && (!this._constraintName.isEmpty()) && (!isGeneratedConstraintName(this._constraintName))) {
                buffer.append("CONSTRAINT ");
                buffer.append(this._database.quoteIdentifier(this._constraintName));
                buffer.append(' ');
            }
            buffer.append("PRIMARY KEY");
            if (this._isClustered) buffer.append(" CLUSTERED");
            buffer.append(" ( ");
            buffer.append(_getColumnListSQL());
            buffer.append(" )");
            primaryKeySQL = buffer.toString();
        }

        return primaryKeySQL;
    }

    /**
     * The OutputParm is filled while the column list is built. When any column is a new foreign
     * column, the table's column set is marked dirty. System triggers are registered only when an
     * update or delete action other than RESTRICT is set.
     */
    protected boolean _executeAddForeignKey() throws SAException {
        OutputParm<Boolean> hadNewColumn = new OutputParm();
        try {
            this._database.execute(_getAddForeignKeyStatement(hadNewColumn));
        } catch (SAException e) {
            e.setLocalizedMessage(MessageText.format(this._indexType._errmCreateFailed, new Object[]{getDisplayName()}));
            throw e;
        }
        if (hadNewColumn.value) this._database.getTableSet()._markColumnSetDirty(this._objectName, this._objectOwner);
        if (((this._updateAction != null) && (this._updateAction != Action.RESTRICT)) || ((this._deleteAction != null) && (this._deleteAction != Action.RESTRICT)))
            this._database.getSystemTriggerSet()._addAllForForeignKey(this._constraintName, this._objectName, this._objectOwner);
        return true;
    }

    /**
     * Builds the ADD FOREIGN KEY statement. It carries either a CONSTRAINT name or, when none is
     * given, the index name placed after FOREIGN KEY. It then adds the referenced table and
     * columns, the optional MATCH, ON UPDATE and ON DELETE clauses, CHECK ON COMMIT and CLUSTERED.
     */
    protected String _getAddForeignKeyStatement(OutputParm<Boolean> hadNewColumn) throws SAException {
        StringBuilder buffer = new StringBuilder(128);
        boolean isUnique = this._unique == Unique.UNIQUE_INDEX;
        // FULL matching is written only when NULLs are allowed or unspecified. For example,
        // _isNullAllowed FALSE with _matchType FULL yields " NOT NULL" and no MATCH clause.
        boolean isMatchFull = (((this._isNullAllowed == null) || (this._isNullAllowed.booleanValue())) && (this._matchType == Match.FULL));
        buffer.append("ALTER TABLE ");
        buffer.append(this._database.quoteIdentifier(this._objectOwner));
        buffer.append('.');
        buffer.append(this._database.quoteIdentifier(this._objectName));
        buffer.append(" ADD");
        if ((this._constraintName != null) && (!this._constraintName.isEmpty())) {
            buffer.append(" CONSTRAINT ");
            buffer.append(this._database.quoteIdentifier(this._constraintName));
        }
        if ((this._isNullAllowed != null) && (!this._isNullAllowed.booleanValue())) buffer.append(" NOT NULL");
        buffer.append(" FOREIGN KEY");
        if ((this._constraintName == null) || (this._constraintName.isEmpty())) {
            buffer.append(' ');
            buffer.append(this._database.quoteIdentifier(this._indexName));
        }
        buffer.append(" ( ");
        buffer.append(_getColumnListSQL(true, false, hadNewColumn));
        buffer.append(" ) REFERENCES ");
        buffer.append(this._database.quoteIdentifier(this._primaryTableOwner));
        buffer.append('.');
        buffer.append(this._database.quoteIdentifier(this._primaryTableName));
        buffer.append(" ( ");
        buffer.append(_getPrimaryColumnListSQL());
        buffer.append(" )");
        // A unique-index foreign key always gets a MATCH clause. For example, unique with SIMPLE
        // matching gives " MATCH UNIQUE SIMPLE", and non-unique with FULL gives " MATCH FULL".
        if ((isUnique) || (isMatchFull)) {
            buffer.append(" MATCH ");
            if (isUnique) buffer.append("UNIQUE ");
            buffer.append(isMatchFull ? "FULL" : "SIMPLE");
        }
        if ((this._updateAction != null) && (this._updateAction != Action.RESTRICT)) {
            buffer.append(" ON UPDATE ");
            buffer.append(this._updateAction._sqlKeyword);
        }
        if ((this._deleteAction != null) && (this._deleteAction != Action.RESTRICT)) {
            buffer.append(" ON DELETE ");
            buffer.append(this._deleteAction._sqlKeyword);
        }
        if ((this._checkOnCommit != null) && (this._checkOnCommit.booleanValue())) buffer.append(" CHECK ON COMMIT");
        if (this._isClustered) buffer.append(" CLUSTERED");
        return buffer.toString();
    }

    /**
     * The column list is read before the statement runs so the single-column notification after
     * success has the column name. That notification passes a null constraint id, whereas the drop
     * path passes the real id.
     */
    protected boolean _executeAddUniqueConstraint() throws SAException {
        List columns = getColumns();
        boolean isSingleColumn = columns.size() == 1;
        try {
            this._database.execute(_getAddUniqueConstraintStatement());
        } catch (SAException e) {
            e.setLocalizedMessage(MessageText.format(this._indexType._errmCreateFailed, new Object[]{getDisplayName()}));
            throw e;
        }

        if (isSingleColumn)
            this._database.getTableSet()._singleColumnUniqueConstraintCreatedOrDropped(this._objectName, this._objectOwner, ((SAIndexColumn) columns.get(0)).getColumnName(), null);
        return true;
    }

    /**
     * Produces ALTER TABLE owner.object ADD [CONSTRAINT name] UNIQUE [CLUSTERED] ( columns ), with
     * the CONSTRAINT part omitted for a null or empty name.
     */
    protected String _getAddUniqueConstraintStatement() throws SAException {
        StringBuilder buffer = new StringBuilder(128);
        buffer.append("ALTER TABLE ");
        buffer.append(this._database.quoteIdentifier(this._objectOwner));
        buffer.append('.');
        buffer.append(this._database.quoteIdentifier(this._objectName));
        buffer.append(" ADD");
        if ((this._constraintName != null) && (!this._constraintName.isEmpty())) {
            buffer.append(" CONSTRAINT ");
            buffer.append(this._database.quoteIdentifier(this._constraintName));
        }
        buffer.append(" UNIQUE");
        if (this._isClustered) buffer.append(" CLUSTERED");
        buffer.append(" ( ");
        buffer.append(_getColumnListSQL());
        buffer.append(" )");
        return buffer.toString();
    }

    /**
     * Uses raw, unquoted column names without ordering. For example, object "t" with columns a and
     * b gives "t UNIQUE (a,b)".
     */
    protected String _buildDefaultUniqueConstraintIndexName() throws SAException {
        StringBuilder buffer = new StringBuilder(64);
        buffer.append(this._objectName);
        buffer.append(" UNIQUE (");
        buffer.append(_getColumnListSQL(false, true, null));
        buffer.append(')');
        return buffer.toString();
    }

    /**
     * Returns true only after the statement succeeds; failures rethrow with the type's
     * create-failed text.
     */
    protected boolean _executeCreateIndex() throws SAException {
        try {
            this._database.execute(_getCreateIndexStatement());
            return true;
        } catch (SAException e) {
            e.setLocalizedMessage(MessageText.format(this._indexType._errmCreateFailed, new Object[]{getDisplayName()}));
            throw e;
        }
    }

    /**
     * Reloads the view only when the view set is already loaded and contains this object by
     * display name; otherwise there is nothing cached to refresh.
     */
    protected void _reloadMaterializedView() throws SAException {
        SAView degenerateView;
        SAViewSet viewSet;
        if (!(viewSet = this._database.getViewSet()).isLoaded()) {
            return;
        }

        if ((degenerateView = viewSet.getObjectByName(SAView.getDisplayName(this._objectName, this._objectOwner))) == null) {
            return;
        }

        degenerateView.load(false);
    }

    /**
     * For example, a clustered nulls-not-distinct index yields CREATE UNIQUE CLUSTERED INDEX "i"
     * ON "o"."t" ( "a" ASC ) WITH NULLS NOT DISTINCT. An IN dbspace clause is added only for a
     * non-empty dbspace.
     */
    protected String _getCreateIndexStatement() throws SAException {
        StringBuilder buffer = new StringBuilder(128);
        buffer.append("CREATE ");
        if ((this._unique == Unique.UNIQUE_INDEX) || (this._unique == Unique.UNIQUE_NULLS_NOT_DISTINCT_INDEX))
            buffer.append("UNIQUE ");
        if (this._isClustered) buffer.append("CLUSTERED ");
        buffer.append("INDEX ");
        buffer.append(this._database.quoteIdentifier(this._indexName));
        buffer.append(" ON ");
        buffer.append(this._database.quoteIdentifier(this._objectOwner));
        buffer.append('.');
        buffer.append(this._database.quoteIdentifier(this._objectName));
        buffer.append(" ( ");
        buffer.append(_getColumnListSQL());
        buffer.append(" )");
        if (this._unique == Unique.UNIQUE_NULLS_NOT_DISTINCT_INDEX)
            buffer.append(" WITH NULLS NOT DISTINCT");
        if ((this._dbspace != null) && (!this._dbspace.isEmpty())) {
            buffer.append(" IN ");
            buffer.append(this._database.quoteIdentifier(this._dbspace));
        }
        return buffer.toString();
    }

    protected String _getColumnListSQL() throws SAException {
        return _getColumnListSQL(true, false, null);
    }

    /**
     * Joins column names with ", ", each quoted and followed by ASC or DESC when ordering is
     * requested, or with bare names and "," when ignoreQuotingAndOrdering is set. The trailing
     * separator is then cut. For example, columns a ascending and b descending give "a" ASC, "b"
     * DESC.
     */
    protected String _getColumnListSQL(boolean withOrdering, boolean ignoreQuotingAndOrdering, OutputParm<Boolean> hadNewColumn) throws SAException {
        StringBuilder buffer = new StringBuilder(128);
        List columns = getColumns();

        // Starts the output flag as false so it reports only columns seen in this pass; the
        // continue below skips non-new columns.
        if (hadNewColumn != null) hadNewColumn.value = false;

        for (SAIndexColumn column : (List<SAIndexColumn>) columns) {
            if (ignoreQuotingAndOrdering) {
                buffer.append(column.getColumnName());
            } else {
                buffer.append(this._database.quoteIdentifier(column.getColumnName()));
                if (withOrdering) buffer.append(column.isAscending() ? " ASC" : " DESC");
            }
            buffer.append(ignoreQuotingAndOrdering ? "," : ", ");
            if (hadNewColumn != null) {
                if (!column.isNewForeignColumn()) continue;
                hadNewColumn.value = true;
            }
        }

        // Removes the one or two separator characters left after the last column, matching the
        // separator chosen in the loop.
        buffer.setLength(buffer.length() - (ignoreQuotingAndOrdering ? 1 : 2));
        return buffer.toString();
    }

    /**
     * Lists the referenced column names in the same order as the foreign-key columns, so the two
     * lists pair up position by position.
     */
    protected String _getPrimaryColumnListSQL() throws SAException {
        StringBuilder buffer = new StringBuilder(128);
        for (SAIndexColumn column : getColumns()) {
            buffer.append(this._database.quoteIdentifier(column.getPrimaryColumnName()));
            buffer.append(", ");
        }
        buffer.setLength(buffer.length() - 2);
        return buffer.toString();
    }

    /**
     * Returns false with no statement when nothing needs commenting. Only after a successful
     * execute is the cache updated, so a failed attempt is retried on the next modify.
     */
    protected boolean _executeSetComment(boolean checkCache) throws SAException {
        String statement;
        if ((statement = _getSetCommentStatement(checkCache)) == null) return false;
        try {
            this._database.execute(statement);
        } catch (SAException e) {
            e.setLocalizedMessage(MessageText.format(this._indexType._errmSetCommentFailed, new Object[]{getDisplayName()}));
            throw e;
        }
        this._commentCache = this._comment;
        return true;
    }

    /**
     * Without the cache check, a statement is built only for a non-empty comment. With the cache
     * check, one is built only when the comment differs from _commentCache, and an empty comment
     * becomes IS NULL. Primary keys are addressed as PRIMARY KEY ON owner.object, and the other
     * categories by keyword and owner.object.indexName.
     */
    protected String _getSetCommentStatement(boolean checkCache) {
        String statement;
        if (((checkCache) || ((this._comment == null) || (this._comment.isEmpty()))) && ((!checkCache) || (SQLAnyUtils.equals(this._comment, this._commentCache)))) {
            statement = null;
        } else {
            StringBuilder buffer = new StringBuilder(128);
            buffer.append("COMMENT ON ");
            if (this._category == Category.PRIMARY) {
                buffer.append("PRIMARY KEY ON ");
                buffer.append(this._database.quoteIdentifier(this._objectOwner));
                buffer.append('.');
                buffer.append(this._database.quoteIdentifier(this._objectName));
            } else {
                buffer.append(this._category._sqlKeyword);
                buffer.append(' ');
                buffer.append(this._database.quoteIdentifier(this._objectOwner));
                buffer.append('.');
                buffer.append(this._database.quoteIdentifier(this._objectName));
                buffer.append('.');
                buffer.append(this._database.quoteIdentifier(this._indexName));
            }
            buffer.append(" IS ");
            if ((this._comment != null) && (!this._comment.isEmpty()))
                buffer.append(this._database.quoteString(this._comment));
            else {
                buffer.append("NULL");
            }
            statement = buffer.toString();
        }

        return statement;
    }

    /**
     * Builds the old key from the cached name and the new key from the current one. It fires the
     * changing and changed rename events around the statement and records the new name as cached
     * only on success.
     */
    protected boolean _executeRenameIndex(boolean checkCache) throws SAException {
        String statement;
        if ((statement = _getRenameIndexStatement(checkCache)) == null) return false;
        String oldKey = SAUtils.buildKeyString(this._objectOwner, this._objectName, this._indexNameCache, this._indexType.name());
        String newKey = getKeyString();
        this._database.fireDatabaseObjectChanging(SADatabaseEvent.EventType.RENAME, SADatabaseEvent.ObjectType.INDEX, this, oldKey, newKey);

        try {
            this._database.execute(statement);
        } catch (SAException e) {
            e.setLocalizedMessage(MessageText.format(this._indexType._errmRenameIndexFailed, new Object[]{getDisplayName()}));
            throw e;
        }
        this._database.fireDatabaseObjectChanged(SADatabaseEvent.EventType.RENAME, SADatabaseEvent.ObjectType.INDEX, this, oldKey, newKey);
        this._indexNameCache = this._indexName;
        return true;
    }

    /**
     * Without the cache check, a statement is built only for the SECONDARY category and a
     * non-empty index name that differs from the constraint name; the constraint name is then used
     * as the current name. With the cache check, one is built only when the name differs from
     * _indexNameCache, and the cached name is used as the current name. A primary key is addressed
     * by ALTER PRIMARY KEY without a name.
     */
    protected String _getRenameIndexStatement(boolean checkCache) {
        String statement;
        if (((checkCache) || (this._category == Category.SECONDARY)) && ((checkCache) || ((this._indexName != null) && (!this._indexName.isEmpty()) && (!this._indexName.equals(this._constraintName)))) && ((!checkCache) || (!SQLAnyUtils.equals(this._indexName, this._indexNameCache)))) {
            StringBuilder buffer = new StringBuilder(128);
            buffer.append("ALTER ");
            if (this._category == Category.PRIMARY) buffer.append("PRIMARY KEY");
            else {
                buffer.append(this._category._sqlKeyword);
                buffer.append(' ');
                if (!checkCache)
                    buffer.append(this._database.quoteIdentifier(this._constraintName));
                else {
                    buffer.append(this._database.quoteIdentifier(this._indexNameCache));
                }
            }
            buffer.append(" ON ");
            buffer.append(this._database.quoteIdentifier(this._objectOwner));
            buffer.append('.');
            buffer.append(this._database.quoteIdentifier(this._objectName));
            buffer.append(" RENAME TO ");
            buffer.append(this._database.quoteIdentifier(this._indexName));
            statement = buffer.toString();
        } else {
            statement = null;
        }
        return statement;
    }

    /**
     * Renames from the cached constraint name to the current one, doing nothing when they are
     * equal by SQLAnyUtils.equals; the cache moves forward only after success.
     */
    protected boolean _executeRenameConstraint() throws SAException {
        if (SQLAnyUtils.equals(this._constraintName, this._constraintNameCache)) return false;
        StringBuilder buffer = new StringBuilder(128);
        buffer.append("ALTER TABLE ");
        buffer.append(this._database.quoteIdentifier(this._objectOwner));
        buffer.append('.');
        buffer.append(this._database.quoteIdentifier(this._objectName));
        buffer.append(" RENAME CONSTRAINT ");
        buffer.append(this._database.quoteIdentifier(this._constraintNameCache));
        buffer.append(" TO ");
        buffer.append(this._database.quoteIdentifier(this._constraintName));
        try {
            this._database.execute(buffer.toString());
        } catch (SAException e) {
            e.setLocalizedMessage(MessageText.format(this._indexType._errmRenameConstraintFailed, new Object[]{getDisplayName()}));
            throw e;
        }
        this._constraintNameCache = this._constraintName;
        return true;
    }

    /**
     * Produces, for example, ALTER INDEX "i" ON "o"."t" NONCLUSTERED, or ALTER PRIMARY KEY ON
     * "o"."t" CLUSTERED for a primary key, and does nothing when the flag matches its cache.
     */
    protected boolean _executeChangeClustered() throws SAException {
        if (this._isClustered == this._isClusteredCache) return false;
        StringBuilder buffer = new StringBuilder(128);
        buffer.append("ALTER ");
        buffer.append(this._category._sqlKeyword);
        if (this._category != Category.PRIMARY) {
            buffer.append(' ');
            buffer.append(this._database.quoteIdentifier(this._indexName));
        }

        buffer.append(" ON ");
        buffer.append(this._database.quoteIdentifier(this._objectOwner));
        buffer.append('.');
        buffer.append(this._database.quoteIdentifier(this._objectName));
        buffer.append(this._isClustered ? " CLUSTERED" : " NONCLUSTERED");
        try {
            this._database.execute(buffer.toString());
        } catch (SAException e) {
            e.setLocalizedMessage(MessageText.format(this._indexType._errmSetClusteredFailed, new Object[]{getDisplayName()}));
            throw e;
        }
        this._isClusteredCache = this._isClustered;
        return true;
    }

    /**
     * Uses the same category-based ALTER prefix as the clustered change, followed by REBUILD. It
     * always returns true when no exception is thrown.
     */
    protected boolean _executeRebuildIndex() throws SAException {
        StringBuilder buffer = new StringBuilder(128);
        buffer.append("ALTER ");
        buffer.append(this._category._sqlKeyword);
        if (this._category != Category.PRIMARY) {
            buffer.append(' ');
            buffer.append(this._database.quoteIdentifier(this._indexName));
        }

        buffer.append(" ON ");
        buffer.append(this._database.quoteIdentifier(this._objectOwner));
        buffer.append('.');
        buffer.append(this._database.quoteIdentifier(this._objectName));
        buffer.append(" REBUILD");
        try {
            this._database.execute(buffer.toString());
        } catch (SAException e) {
            e.setLocalizedMessage(MessageText.format(this._indexType._errmRebuildFailed, new Object[]{getDisplayName()}));
            throw e;
        }
        return true;
    }

    /**
     * Emits VALIDATE followed by the category keyword, naming the index for every category except
     * PRIMARY, which is identified by its table alone.
     */
    protected void _executeValidateIndex() throws SAException {
        StringBuilder buffer = new StringBuilder(128);
        buffer.append("VALIDATE ");
        buffer.append(this._category._sqlKeyword);
        if (this._category != Category.PRIMARY) {
            buffer.append(' ');
            buffer.append(this._database.quoteIdentifier(this._indexName));
        }

        buffer.append(" ON ");
        buffer.append(this._database.quoteIdentifier(this._objectOwner));
        buffer.append('.');
        buffer.append(this._database.quoteIdentifier(this._objectName));
        try {
            this._database.execute(buffer.toString());
        } catch (SAException e) {
            e.setLocalizedMessage(MessageText.format(this._indexType._errmValidateFailed, new Object[]{getDisplayName()}));
            throw e;
        }
    }

    /**
     * The changing event fires before the statement and the changed event only after it succeeds.
     * Dependent state is then updated: the table loses its primary key, foreign keys referencing
     * this constraint id are removed from the index set, and fragmentation data is refreshed.
     */
    protected void _executeDropPrimaryKey() throws SAException {
        StringBuilder buffer = new StringBuilder(128);
        buffer.append("ALTER TABLE ");
        buffer.append(this._database.quoteIdentifier(this._objectOwner));
        buffer.append('.');
        buffer.append(this._database.quoteIdentifier(this._objectName));
        buffer.append(" DROP PRIMARY KEY");
        this._database.fireDatabaseObjectChanging(SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.INDEX, this);
        try {
            this._database.execute(buffer.toString());
        } catch (SAException e) {
            e.setLocalizedMessage(MessageText.format(this._indexType._errmDeleteFailed, new Object[]{getDisplayName()}));
            throw e;
        }
        this._database.fireDatabaseObjectChanged(SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.INDEX, this);

        this._database.getTableSet()._primaryKeyCreatedOrDropped(this._objectName, this._objectOwner, null);
        this._database.getIndexSet()._removeAllForForeignKey(this._constraintId);
        this._database.getFragmentationSet()._updateAllForObject(this._objectName, this._objectOwner);
    }

    /**
     * doRecreate passes true so the key is dropped under its last applied name while _indexName
     * may already hold an edited one. After success the system triggers tied to the constraint id
     * are removed.
     */
    protected void _executeDropForeignKey(boolean usePreviousIndexName) throws SAException {
        StringBuilder buffer = new StringBuilder(128);
        buffer.append("ALTER TABLE ");
        buffer.append(this._database.quoteIdentifier(this._objectOwner));
        buffer.append('.');
        buffer.append(this._database.quoteIdentifier(this._objectName));
        buffer.append(" DROP FOREIGN KEY ");
        buffer.append(this._database.quoteIdentifier(usePreviousIndexName ? this._indexNameCache : this._indexName));
        this._database.fireDatabaseObjectChanging(SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.INDEX, this);
        try {
            this._database.execute(buffer.toString());
        } catch (SAException e) {
            e.setLocalizedMessage(MessageText.format(this._indexType._errmDeleteFailed, new Object[]{getDisplayName()}));
            throw e;
        }
        this._database.fireDatabaseObjectChanged(SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.INDEX, this);
        this._database.getSystemTriggerSet()._removeAllForForeignKey(this._constraintId);
        this._database.getFragmentationSet()._updateAllForObject(this._objectName, this._objectOwner);
    }

    /**
     * Columns are captured before the drop so the single-column notification can still name the
     * column. The constraint id is passed so the table set can match the dropped constraint, and
     * foreign keys referencing it are removed from the index set.
     */
    protected void _executeDropUniqueConstraint() throws SAException {
        StringBuilder buffer = new StringBuilder(128);
        List columns = getColumns();
        boolean isSingleColumn = columns.size() == 1;
        buffer.append("ALTER TABLE ");
        buffer.append(this._database.quoteIdentifier(this._objectOwner));
        buffer.append('.');
        buffer.append(this._database.quoteIdentifier(this._objectName));
        buffer.append(" DROP CONSTRAINT ");
        buffer.append(this._database.quoteIdentifier(this._constraintName));
        this._database.fireDatabaseObjectChanging(SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.INDEX, this);
        try {
            this._database.execute(buffer.toString());
        } catch (SAException e) {
            e.setLocalizedMessage(MessageText.format(this._indexType._errmDeleteFailed, new Object[]{getDisplayName()}));
            throw e;
        }
        this._database.fireDatabaseObjectChanged(SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.INDEX, this);

        if (isSingleColumn)
            this._database.getTableSet()._singleColumnUniqueConstraintCreatedOrDropped(this._objectName, this._objectOwner, ((SAIndexColumn) columns.get(0)).getColumnName(), this._constraintId);
        this._database.getIndexSet()._removeAllForForeignKey(this._constraintId);
        this._database.getFragmentationSet()._updateAllForObject(this._objectName, this._objectOwner);
    }

    /**
     * Addresses the index as owner.object.indexName. After the drop, the materialized view is
     * reloaded for the same unique-index cases that create handles.
     */
    protected void _executeDropIndex() throws SAException {
        StringBuilder buffer = new StringBuilder(128);
        buffer.append("DROP INDEX ");
        buffer.append(this._database.quoteIdentifier(this._objectOwner));
        buffer.append('.');
        buffer.append(this._database.quoteIdentifier(this._objectName));
        buffer.append('.');
        buffer.append(this._database.quoteIdentifier(this._indexName));
        this._database.fireDatabaseObjectChanging(SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.INDEX, this);
        try {
            this._database.execute(buffer.toString());
        } catch (SAException e) {
            e.setLocalizedMessage(MessageText.format(this._indexType._errmDeleteFailed, new Object[]{getDisplayName()}));
            throw e;
        }
        this._database.fireDatabaseObjectChanged(SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.INDEX, this);
        if ((this._objectType == IndexedObjectType.MATVIEW) && ((this._unique == Unique.UNIQUE_INDEX) || (this._unique == Unique.UNIQUE_NULLS_NOT_DISTINCT_INDEX))) {
            _reloadMaterializedView();
        }
        this._database.getFragmentationSet()._updateAllForObject(this._objectName, this._objectOwner);
    }
}
