package welredex.sa;

import java.math.BigDecimal;

import javax.swing.Icon;

/**
 * One row of dbo.sa_table_page_usage(), joined with SYS.SYSTAB for identity and SYS.SYSUSER for
 * the owner name. It is read-only, and objects are identified by table ID.
 */
public class SATablePageUsage extends SAObject<SATablePageUsage> {

    /**
     * The table types reported in page usage.
     */
    public static enum TableType {
        BASE("table", SAUtils.getLocalizedString("TABLE_TYPE_TABLE")),
        MATVIEW("matview", SAUtils.getLocalizedString("VIEW_TYPE_MATVIEW"));

        protected String _imageName;
        protected String _localizedName;

        /**
         * The code comes from SYS.SYSTAB.table_type. Only 1 and 2 are accepted here. Any other
         * value throws AssertionError even when assertions are disabled, which aborts the load of
         * that row.
         */
        protected static TableType _decode(short typeCode) {
            switch (typeCode) {
                case 0x01: return BASE;
                case 0x02: return MATVIEW;
                default:   throw new AssertionError("Unexpected table type: " + typeCode);
            }
        }

        TableType(String imageName, String localizedName) {
            _imageName = imageName;
            _localizedName = localizedName;
        }

        public String getLocalizedName() {
            return _localizedName;
        }
    }


    protected long        _tableId;
    protected long        _ownerId;
    protected BigDecimal  _objectId;
    protected String      _name;
    protected String      _owner;
    protected TableType  _type;

    /**
     * The counts and percentages are stored exactly as the server reports them; nothing is
     * computed here.
     */
    protected int         _tablePagesCount;
    protected int         _tablePagesPercentUsed;
    protected int         _indexPagesCount;
    protected int         _indexPagesPercentUsed;
    protected int         _percentOfFile;

    
    /**
     * @param database The database to which this object belongs.
     */
    public SATablePageUsage(final SADatabase database) {
        super(database);
    }


    /**
     * Releases this object's references to its loaded details.  Once destroyed, the object is no longer usable.
     */
    @Override
    public void destroy() {
        if (_isDestroyed)
            return;
        // Only the reference fields are cleared. The numeric fields keep their values after
        // destroy.
        _objectId = null;
        _name = null;
        _owner = null;
        super.destroy();
    }


    /**
     * @return The database-supplied ID for the table.
     */
    public long getTableId() {
        return _tableId;
    }


    /**
     * @return The database-supplied ID of the creator of the table.
     */
    public long getOwnerId() {
        return _ownerId;
    }


    /**
     * @return The object ID of the table.
     */
    public BigDecimal getObjectId() {
        return _objectId;
    }


    /**
     * @return The name of the table.
     */
    public String getName() {
        return _name;
    }


    /**
     * @return The name of the table's creator (i.e., the table's owner).
     */
    public String getOwner() {
        return _owner;
    }


    /**
     * @return The type of the table.
     */
    public TableType getType() {
        return _type;
    }


    /**
     * @return The total number of pages managed by the table.
     */
    public int getTablePagesCount() {
        return _tablePagesCount;
    }


    /**
     * @return The percentage of pages assigned to that table that are actually used.
     */
    public int getTablePagesPercentUsed() {
        return _tablePagesPercentUsed;
    }


    /**
     * @return The total number of pages managed by the table's indexes.
     */
    public int getIndexPagesCount() {
        return _indexPagesCount;
    }


    /**
     * @return The percentage of pages assigned to that table's indexes that are actually used.
     */
    public int getIndexPagesPercentUsed() {
        return _indexPagesPercentUsed;
    }


    /**
     * @return The percentage that the table's pages occupy in the database file.
     */
    public int getPercentOfFile() {
        return _percentOfFile;
    }


    /**
     * You cannot load a single table page usage, so this method immediately throws an UnsupportedOperationException.
     */
    @Override
    public void load(boolean notify) throws SAException {
        throw new UnsupportedOperationException("Can't load an individual table page usage object" +
                " (use SATablePageUsageSet.getObjects() to load them all instead)");
    }


    /**
     * Loads this instance from the record at which the SATablePageUsageSet query is currently positioned.
     * The column positions are defined by SATablePageUsageSet.
     */
    @Override
    public void load(final SAQuery query) throws SAException {
        _tableId = query.getLong(SATablePageUsageSet.RSC_TABLE_ID);
        _ownerId = query.getLong(SATablePageUsageSet.RSC_OWNER_ID);
        _objectId = query.getBigDecimal(SATablePageUsageSet.RSC_OBJECT_ID);
        _name = query.getString(SATablePageUsageSet.RSC_NAME);
        _owner = query.getString(SATablePageUsageSet.RSC_OWNER);

        // The type code is decoded after the other columns are read. An unexpected type therefore
        // leaves this object partly overwritten while still not marked loaded.
        final short typeCode = query.getShort(SATablePageUsageSet.RSC_TYPE);
        _tablePagesCount = query.getInt(SATablePageUsageSet.RSC_TBLPGS_COUNT);
        _tablePagesPercentUsed = query.getInt(SATablePageUsageSet.RSC_TBLPGS_PCT_USED);
        _indexPagesCount = query.getInt(SATablePageUsageSet.RSC_IDXPGS_COUNT);
        _indexPagesPercentUsed = query.getInt(SATablePageUsageSet.RSC_IDXPGS_PCT_USED);
        _percentOfFile = query.getInt(SATablePageUsageSet.RSC_PCT_OF_FILE);
        _type = TableType._decode(typeCode);

        _isLoaded = true;
    }


    /**
     * Marks this page usage object as not loaded.
     */
    @Override
    public void unload() throws SAException {
        _isLoaded = false;
    }


    /**
     * You cannot create a page usage, so this method immediately throws an UnsupportedOperationException.
     */
    @Override
    public void create() throws SAException {
        throw new UnsupportedOperationException("Can't create a table page usage object");
    }


    /**
     * You cannot modify a page usage object, so this method immediately throws an UnsupportedOperationException.
     */
    @Override
    public boolean modify() throws SAException {
        throw new UnsupportedOperationException("Can't modify a table page usage object");
    }


    /**
     * You cannot modify a page usage object, so this method immediately throws an UnsupportedOperationException.
     */
    @Override
    public void revert() {
        throw new UnsupportedOperationException("Can't modify a page usage object");
    }


    /**
     * You cannot delete a page usage object, so this method immediately throws an UnsupportedOperationException.
     */
    @Override
    public void delete() throws SAException {
        throw new UnsupportedOperationException("Can't delete a page usage object");
    }


    /**
     * You cannot duplicate a page usage object, so this method immediately throws an UnsupportedOperationException.
     */
    @Override
    public SATablePageUsage duplicate() throws SAException {
        throw new UnsupportedOperationException("Can't duplicate a page usage object");
    }


    /**
     * Returns a small image to associate with this page usage object, based on the table's type.
     *
     * @param forTree Passed through to SAUtils.getIcon().
     * @return A small image to associate with this page usage object.
     */
    @Override
    public Icon getIcon(final boolean forTree) {
        // This throws a NullPointerException if the object has not been loaded, because _type is
        // then null.
        return SAUtils.getIcon(_type._imageName, forTree);
    }


    /**
     * <p>
     * Returns a user-friendly <em>display</em> name for this object.
     * </p>
     *
     * <p>
     * The returned name is intended for display to the user; it may or may not be a
     * valid representation usable in any SQL statement against the database server (though in most
     * cases it would be).  Do not rely on the returned name being suitable for use directly in
     * any SQL statement
     * </p>
     *
     * @return The <em>display</em> name used to identify this SQL Anywhere object.
     */
    @Override
    public String getDisplayName() {
        return SATable.getDisplayName(_name, _owner);
    }


    /**
     * @return A user-friendly representation of this SQL Anywhere object's type.
     */
    public String getDisplayType() {
        return SAUtils.getLocalizedString("TABLEPAGEUSAGE_TYPE_TABLEPAGEUSAGE");
    }


    /**
     * Page usage objects have no key string, so this method returns null.
     */
    @Override
    public String getKeyString() {
        return null;
    }


    /**
     * @return The table ID, which identifies this page usage object.
     */
    @Override
    public Object getKey() {
        // The key is autoboxed to a Long, so comparisons by key must use equals and not ==.
        return _tableId;
    }


    /**
     * Returns the quoted, owner-qualified name of the table.
     */
    @Override
    public String getScript() throws SAException {
        if (_isLoaded || _database != null)
            _script = _database.quoteIdentifier(_owner) + '.' + _database.quoteIdentifier(_name);
        return _script;
    }


}
