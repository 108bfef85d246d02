package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

import javax.swing.Icon;

/**
 * A text index column object.
 */
public class SATextIndexColumn extends SAObject<SATextIndexColumn>
{
    // <editor-fold defaultstate="collapsed" desc="Attributes">
    /**
     * The text index.
     */
    protected SATextIndex _textIndex;

    /**
     * The ID of the underlying column.
     */
    protected long _columnId;

    /**
     * The name of the underlying column.
     */
    protected String _columnName;

    /**
     * The loaded table column.
     */
    protected SAColumn _tableColumn;

    /**
     * The loaded view column.
     */
    protected SAViewColumn _viewColumn;

    /**
     * Whether <code>_tableColumn</code> has been loaded.
     */
    protected boolean _isTableColumnLoaded;

    /**
     * Whether <code>_viewColumn</code> has been loaded.
     */
    protected boolean _isViewColumnLoaded;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Construction">
    /**
     * Creates a new text index column.
     *
     * @param database the parent database
     * @param index the text index
     */
    public SATextIndexColumn( SADatabase database, SATextIndex index )
    {
        super( database );
        _textIndex = index;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Destruction">
    /** @{inheritDoc} */
    @Override
    public void destroy()
    {
        // Guarded so a second destroy() does not call super.destroy() again.
        if( _isDestroyed )  return;
        _textIndex = null;
        _columnName = null;
        _tableColumn = null;
        _viewColumn = null;
        super.destroy();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Attributes">
    /**
     * Gets the text index.
     *
     * @return the text index
     */
    public SATextIndex getTextIndex()
    {
        return _textIndex;
    }

    /**
     * Gets the ID of the column.
     *
     * @return the column ID
     */
    public long getColumnId()
    {
        return _columnId;
    }

    /**
     * Gets the name of the column.
     *
     * @return the column name
     */
    public String getColumnName()
    {
        return _columnName;
    }

    /**
     * Sets the name of the column.
     *
     * @param name the column name
     */
    public void setColumnName( String name )
    {
        // The name may only be set on a column not yet loaded from the catalog; loaded columns are
        // read-only.
        if( _isLoaded )
            throw new UnsupportedOperationException( "Can't modify an existing text index column" );
        _columnName = name;
    }

    /**
     * Gets the underlying table column for a table text index.
     *
     * @return the table column
     * @throws UnsupportedOperationException if this is not a table text index
     */
    public SAColumn getTableColumn()
            throws SAException
    {
        // The flag check must come first: before the first load _tableColumn is null, so calling
        // isDestroyed() on it would throw. A destroyed cached column is looked up again rather
        // than returned.
        if( !_isTableColumnLoaded || _tableColumn.isDestroyed() )
            _loadTableColumn();

        return _tableColumn;
    }

    /**
     * Gets the underlying view column for a materialized view text index.
     *
     * @return the view column
     * @throws UnsupportedOperationException if this is not a materialized view
     *   text index
     */
    public SAViewColumn getViewColumn()
            throws SAException
    {
        // Same order as getTableColumn: the flag guards the null dereference, and a destroyed
        // cached view column triggers a fresh lookup.
        if( !_isViewColumnLoaded || _viewColumn.isDestroyed() )
            _loadViewColumn();

        return _viewColumn;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Database Operations">
    /**
     * Loads the text index column.
     *
     * @param force whether to force load
     * @throws UnsupportedOperationException
     */
    @Override
    public void load( boolean force )
            throws SAException
    {
        // Columns are only ever filled in bulk by SATextIndexColumnSet through load(SAQuery).
        throw new UnsupportedOperationException( "Can't load an individual text index column (use SATextIndexColumnSet.getObjects() to load them all instead)" );
    }

    /** @{inheritDoc} */
    @Override
    public void load( SAQuery query )
            throws SAException
    {
        // Column positions must match the SELECT order of SATextIndexColumnSet.SQL_SELECT_COLUMNS.
        _columnId = query.getLong( SATextIndexColumnSet.RSC_COLUMN_ID );
        _columnName = query.getString( SATextIndexColumnSet.RSC_COLUMN_NAME );
        _isLoaded = true;
    }

    /**
     * Unloads the text index column.
     */
    @Override
    public void unload()
            throws SAException
    {
        // Just mark as unloaded
        _isLoaded = false;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Read/Write Operations">
    /**
     * Creates the text index column.
     *
     * @throws UnsupportedOperationException
     */
    @Override
    public void create()
            throws SAException
    {
        throw new UnsupportedOperationException( "Can't create an text index column" );
    }

    /**
     * Modifies the text index column.
     *
     * @throws UnsupportedOperationException
     */
    @Override
    public boolean modify()
            throws SAException
    {
        throw new UnsupportedOperationException( "Can't modify an text index column" );
    }

    /**
     * Reverts changes to the text index column.
     *
     * @throws UnsupportedOperationException
     */
    @Override
    public void revert()
    {
        throw new UnsupportedOperationException( "Can't modify an text index column" );
    }

    /**
     * Drops the text index column.
     *
     * @throws UnsupportedOperationException
     */
    @Override
    public void delete()
            throws SAException
    {
        throw new UnsupportedOperationException( "Can't delete an text index column" );
    }

    /**
     * Duplicates the text index column.
     *
     * @throws UnsupportedOperationException
     */
    @Override
    public SATextIndexColumn duplicate()
            throws SAException
    {
        throw new UnsupportedOperationException( "Can't duplicate an text index column" );
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Display">
    /**
     * Gets the icon for the text index column.
     *
     * @param large whether to get the large or small icon
     * @return always null
     */
    @Override
    public Icon getIcon( boolean large )
    {
        return null;
    }

    /**
     * Gets the name of the text index column.
     *
     * @return the name of the text index column
     */
    @Override
    public String getDisplayName()
    {
        return _columnName;
    }

    /**
     * Gets the type of the text index column.
     *
     * @return the localized text index column type name
     */
    public String getDisplayType()
    {
        return SAUtils.getLocalizedString( "TXTINDEXCOL_TYPE_TXTINDEXCOL" );
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Script">
    /**
     * Gets the key to the text index column.
     *
     * The key to a text index column is its ID.
     *
     * @return this column's ID
     */
    @Override
    public Object getKey()
    {
        // The key is the column ID, boxed as a Long, while getKeyString uses the name instead.
        return _columnId;
    }

    /**
     * Gets the string key to the text index column.
     *
     * The string key to a text index column is its name.
     *
     * @return this column's name
     */
    @Override
    public String getKeyString()
    {
        return SAUtils.buildKeyString( _columnName );
    }

    /**
     * Gets the SQL that would re-create the text index column.
     *
     * @return the text index column's name
     */
    @Override
    public String getScript()
            throws SAException
    {
        return _columnName;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Implementation">
    /**
     * Loads the underlying table column.
     */
    protected void _loadTableColumn()
            throws SAException
    {
        // Only BASE text indexes have a table column; any other object type falls to the default
        // and throws UnsupportedOperationException rather than SAException.
        switch( _textIndex.getObjectType() )
        {
            case BASE:
            {
                // The table is found through the database's table set by the index's table ID, so
                // a table dropped or not yet in that set yields null here.
                SATable table = _textIndex.getDatabase().getTableSet().getObjectByKey( _textIndex.getTableId() );
                if( table == null )
                    throw new SAException( MessageText.format( SAUtils.getLocalizedString( "TXTINDEX_ERRM_LOAD_COLUMN_SET_FAILED" ), new Object[]{ _textIndex.getDisplayName() } ) );
                // _columnId comes from load(SAQuery); an unloaded column keeps the default 0,
                // which will normally match no column and so throws below.
                SAColumn column = table.getColumnSet().getObjectByKey( _columnId );
                if( column == null )
                    throw new SAException( MessageText.format( SAUtils.getLocalizedString( "TXTINDEX_ERRM_LOAD_COLUMN_SET_FAILED" ), new Object[]{ _textIndex.getDisplayName() } ) );
                // The flag is set only after both lookups succeed, so a failed lookup leaves the
                // column unloaded and the next getter call retries.
                _tableColumn = column;
                _isTableColumnLoaded = true;
                break;
            }

            default:
                throw new UnsupportedOperationException( "Text index " + SAView.getDisplayName( _textIndex.getObjectName(), _textIndex.getObjectOwner() ) + " is not a table text index" );
        }
    }

    /**
     * Loads the underlying view column.
     */
    protected void _loadViewColumn()
            throws SAException
    {
        // Only MATVIEW text indexes have a view column; a BASE index reaches the default and
        // throws UnsupportedOperationException.
        switch( _textIndex.getObjectType() )
        {
            case MATVIEW:
            {
                // getTableId() is used as the view key as well, since a materialized view index
                // records its object under the same table ID.
                SAView view = _textIndex.getDatabase().getViewSet().getObjectByKey( _textIndex.getTableId() );
                if( view == null )
                    throw new SAException( MessageText.format( SAUtils.getLocalizedString( "TXTINDEX_ERRM_LOAD_COLUMN_SET_FAILED" ), new Object[]{ _textIndex.getDisplayName() } ) );
                SAViewColumn column = view.getColumnSet().getObjectByKey( _columnId );
                if( column == null )
                    throw new SAException( MessageText.format( SAUtils.getLocalizedString( "TXTINDEX_ERRM_LOAD_COLUMN_SET_FAILED" ), new Object[]{ _textIndex.getDisplayName() } ) );
                _viewColumn = column;
                _isViewColumnLoaded = true;
                break;
            }

            default:
                throw new UnsupportedOperationException( "Text index " + SAView.getDisplayName( _textIndex.getObjectName(), _textIndex.getObjectOwner() ) + " is not a materialized view text index" );
        }
    }
    // </editor-fold>
}
