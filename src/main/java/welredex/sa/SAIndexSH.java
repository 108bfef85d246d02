package welredex.sa;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

/**
 * Object representing an index search hit.
 * @see SAIndexSHSet
 */
public class SAIndexSH extends SAObject<SAIndexSH> {
    /**
     * Keyed by the byte code the query returns in its hit type column; filled once when the class
     * loads, and read only afterwards.
     */
    protected static final Map<Byte,HitType> HIT_TYPE_MAP;
    static {
        // Maps each hit type code to its hit type constant.
        HIT_TYPE_MAP = new HashMap<Byte,HitType>();
        for (HitType hitType : HitType.values()) {
            // Two constants sharing a code would leave only the later one in the map, so each
            // constant needs a distinct code.
            HIT_TYPE_MAP.put(hitType._hitType, hitType);
        }
    }

    /**
     * Represents the various possible hit types of an index search hit.
     */
    public static enum HitType {
        /**
         * Code 1 must match the literal 1 selected as the hit type in
         * SAIndexSHSet.SQL_SELECT_INDEXES.
         */
        INDEX((byte)1) {
            @Override
            protected Icon _getIcon(SAIndexSH indexSH, boolean largeIcon) {
                return SAUtils.getIcon(indexSH._indexType._indexImageName, largeIcon);
            }

            @Override
            protected String _getDisplayName(SAIndexSH indexSH) {
                return SAIndex.getDisplayIndexName(indexSH._indexName, indexSH._objectName, indexSH._objectOwner);
            }

            @Override
            protected String _getLocalizedName(SAIndexSH indexSH) {
                return SAIndex.IndexType.getLocalizedIndexTypeName(indexSH._indexType);
            }
        },
        /**
         * Code 2 must match the literal 2 selected as the hit type in
         * SAIndexSHSet.SQL_SELECT_COLUMNS.
         */
        INDEXCOL((byte)2) {
            @Override
            protected Icon _getIcon(SAIndexSH indexSH, boolean largeIcon) {
                // The field is a Boolean that stays null for index hits, so it is checked before
                // unboxing; null or false gives the plain column icon.
                return SAUtils.getIcon(indexSH._isColumnInPrimaryKey != null && indexSH._isColumnInPrimaryKey ?
                        "pkey" : "column", largeIcon);
            }

            @Override
            protected String _getDisplayName(SAIndexSH indexSH) {
                return indexSH._columnName;
            }

            @Override
            protected String _getLocalizedName(SAIndexSH indexSH) {
                return SAUtils.getLocalizedString("INDEXCOL_TYPE_INDEXCOL");
            }
        };

        protected byte _hitType;

        protected static HitType _decode(byte hitType) {
            // Returns null for a code with no constant, and any later call that dispatches through
            // the hit type then throws NullPointerException.
            return HIT_TYPE_MAP.get(hitType);
        }

        /** Constructs a hit type constant */
        HitType(byte hitType) {
            _hitType = hitType;
        }

        /**
         * Obtain the icon appropriate to the given search hit.
         * @param indexSH the search hit for which to get the icon.
         * @param largeIcon if true, get a large icon; otherwise, get a small icon.
         * @return the icon.
         */
        protected abstract Icon _getIcon(SAIndexSH indexSH, boolean largeIcon);

        /**
         * Obtain the string to display for information for the given search hit.
         * @param indexSH the search hit for which to get the display information.
         * @return the string to display.
         */
        protected abstract String _getDisplayName(SAIndexSH indexSH);

        /**
         * Obtain the localized name for the given search hit's type.
         * @param indexSH the search hit for which to get the name.
         * @return the string to display for the hit type.
         */
        protected abstract String _getLocalizedName(SAIndexSH indexSH);
    }

    /**
     * Constructs an index search hit from the given database connection.
     * @param db the database connection.
     */
    public SAIndexSH(SADatabase db) {
        super(db);
    }

    @Override
    public void destroy() {
        // A second destroy call returns here, so super.destroy() runs at most once.
        if (_isDestroyed) return;
        _indexName = null;
        _objectName = null;
        _objectOwner = null;
        _hitType = null;
        _indexType = null;
        _columnName = null;
        _isColumnInPrimaryKey = null;
        super.destroy();
    }

    /**
     * Retrieves the index name for this search hit.
     * @return the index name.
     */
    public String getIndexName() {
        return _indexName;
    }
    protected String _indexName;

    /**
     * Retrieves the name of the index's table, view or object for this search hit.
     * @return the table name.
     */
    public String getObjectName() {
        return _objectName;
    }
    protected String _objectName;

    /**
     * Retrieves the owner of the index's table, view or object for this search hit.
     * @return the table owner name.
     */
    public String getObjectOwner() {
        return _objectOwner;
    }
    protected String _objectOwner;

    /**
     * Retrieves the type of hit that occurred.
     * @return the hit type.
     */
    public HitType getHitType() {
        return _hitType;
    }
    protected HitType _hitType;

    /**
     * Retrieves the index's type.
     * @return the index type.
     */
    public SAIndex.IndexType getIndexType() {
        return _indexType;
    }
    protected SAIndex.IndexType _indexType;

    /**
     * Retrieves the column name for this index's column, or null for table ("index") hits.
     * @return the column name, or null for table ("index") hits.
     */
    public String getColumnName() {
        return _columnName;
    }
    protected String _columnName;

    /**
     * Indicates whether the column for this index's column is in the table's primary key.
     * @return true if the column is in the table's primary key, false if the column is not part of the table's
     * primary key, or null for table ("index") hits.
     * @note the table may still have a primary key if the column is not part of it.
     */
    public Boolean isColumnInPrimaryKey() {
        return _isColumnInPrimaryKey;
    }
    protected Boolean _isColumnInPrimaryKey;

    @Override
    public void load(boolean refresh) throws SAException {
        // Hits exist only as rows of the combined set query and have no key to reload one by one.
        throw new UnsupportedOperationException(
                "Can't load an individual index search hit (use SAIndexSHSet.getObjects() to load them all instead)");
    }

    @Override
    public void load(SAQuery query) throws SAException {
        _indexName = query.getString(SAIndexSHSet.RSC_INDEX_NAME);
        _objectName = query.getString(SAIndexSHSet.RSC_OBJECT_NAME);
        _objectOwner = query.getString(SAIndexSHSet.RSC_OBJECT_OWNER);
        byte hitType = query.getByte(SAIndexSHSet.RSC_HIT_TYPE);
        short indexCategory = query.getShort(SAIndexSHSet.RSC_INDEX_CATEGORY);
        short indexUnique = query.getShort(SAIndexSHSet.RSC_INDEX_UNIQUE);
        _columnName = query.getString(SAIndexSHSet.RSC_COLUMN_NAME);
        // Read for every row, but kept only for column hits; index rows select NULL in this
        // column.
        boolean isColumnPKey = query.isYes(SAIndexSHSet.RSC_COLUMN_PKEY);
        // The raw codes are read from the query first and decoded afterwards; an unknown hit code
        // leaves _hitType null.
        _hitType = HitType._decode(hitType);
        _indexType = SAIndex.IndexType.decode(indexCategory, indexUnique);
        // Keeps the documented contract: true or false for column hits, null for index hits.
        if (_hitType == HitType.INDEXCOL) {
            _isColumnInPrimaryKey = isColumnPKey;
        }
        else {
            _isColumnInPrimaryKey = null;
        }
        _isLoaded = true;
    }

    @Override
    public void unload() throws SAException {
        _isLoaded = false;
    }

    @Override
    public void create() throws SAException {
        throw new UnsupportedOperationException("Can't create an index search hit");
    }

    @Override
    public boolean modify() throws SAException {
        throw new UnsupportedOperationException("Can't modify an index search hit");
    }

    @Override
    public void revert() {
        throw new UnsupportedOperationException("Can't modify an index search hit");
    }

    @Override
    public void delete() throws SAException {
        throw new UnsupportedOperationException("Can't delete an index search hit");
    }

    @Override
    public SAIndexSH duplicate() throws SAException {
        throw new UnsupportedOperationException("Can't duplicate an index search hit");
    }

    @Override
    public Object getKey() {
        // Hits have no key of their own, so key and script are null rather than throwing.
        return null;
    }

    @Override
    public String getKeyString() {
        return null;
    }

    @Override
    public String getScript() throws SAException {
        return null;
    }

    @Override
    public Icon getIcon(boolean largeIcon) {
        // Throws NullPointerException before load or after destroy, because _hitType is null then.
        return _hitType._getIcon(this, largeIcon);
    }

    @Override
    public String getDisplayName() {
        return _hitType._getDisplayName(this);
    }

    public String getDisplayType() {
        return _hitType._getLocalizedName(this);
    }
}
