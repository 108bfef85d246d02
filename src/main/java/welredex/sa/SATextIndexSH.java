package welredex.sa;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

/**
 * A text index search hit.
 */
public class SATextIndexSH extends SAObject<SATextIndexSH>
{
    // <editor-fold defaultstate="collapsed" desc="Constants and Enumerations">
    /**
     * Map of hit-type codes to hit types.
     */
    protected static final Map<Byte,HitType> HIT_TYPE_MAP = new HashMap<>();

    // Register every hit type under its byte code for decoding
    static
    {
        // Runs after the enum constants exist, so every HitType is registered; two types sharing a
        // code would leave only the later one in the map.
        for( HitType type : HitType.values() )
            HIT_TYPE_MAP.put( type._hitType, type );
    }

    /**
     * Type of search hit.
     */
    public static enum HitType
    {
        /**
         * A text index.
         */
        TXTINDEX( (byte)1 )
        {
            protected Icon _getIcon( SATextIndexSH hit, boolean large )
            {
                return SAUtils.getIcon( "txtindex", large );
            }

            protected String _getDisplayName( SATextIndexSH hit )
            {
                return SATextIndex.getDisplayName( hit._indexName, hit._tableName, hit._tableOwner );
            }

            protected String _getLocalizedName()
            {
                return SAUtils.getLocalizedString( "TXTINDEX_TYPE_TXTINDEX" );
            }
        },

        /**
         * A text index column.
         */
        TXTINDEXCOL( (byte)2 )
        {
            protected Icon _getIcon( SATextIndexSH hit, boolean large )
            {
                // The Boolean is null for index hits, so the null check prevents an unboxing
                // NullPointerException and falls back to the plain column icon.
                return SAUtils.getIcon( hit._isColumnInPrimaryKey != null && hit._isColumnInPrimaryKey ? "pkey" : "column", large );
            }

            protected String _getDisplayName( SATextIndexSH hit )
            {
                return hit._columnName;
            }

            protected String _getLocalizedName()
            {
                return SAUtils.getLocalizedString( "TXTINDEXCOL_TYPE_TXTINDEXCOL" );
            }
        };

        // <editor-fold defaultstate="collapsed" desc="Attributes">
        /**
         * Byte code for the search hit type.
         */
        protected byte _hitType;
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="Construction">
        /**
         * Decodes the given search hit code to an enumeration value.
         *
         * @param code the hit code to decode
         * @return the decoded hit type
         */
        static protected HitType _decode( byte code )
        {
            // Returns null for a code not in the map; the display methods then fail on a null
            // _hitType.
            return HIT_TYPE_MAP.get( code );
        }

        /**
         * Creates a new hit type.
         *
         * @param code the type code
         */
        HitType( byte code )
        {
            _hitType = code;
        }
        // </editor-fold>

        // <editor-fold defaultstate="collapsed" desc="Implementation">
        /**
         * Gets the icon for the hit type.
         *
         * @param hit the hit
         * @param large true to get the large icon, false to get the small icon
         * @return the icon for the hit
         */
        protected abstract Icon _getIcon( SATextIndexSH hit, boolean large );

        /**
         * Gets the display name for the hit.
         *
         * @param hit the hit
         * @return the display name for the hit
         */
        protected abstract String _getDisplayName( SATextIndexSH hit );

        /**
         * Gets the localized name of the hit type.
         *
         * @return the localized name of the hit type
         */
        protected abstract String _getLocalizedName();
        // </editor-fold>
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Attributes">
    /**
     * The name of the text index.
     */
    protected String _indexName;

    /**
     * The name of the base table.
     */
    protected String _tableName;

    /**
     * The owner of the base table.
     */
    protected String _tableOwner;

    /**
     * Type of hit.
     */
    protected HitType _hitType;

    /**
     * The column name if this is a text index column.
     */
    protected String _columnName;

    /**
     * Indicates whether this column is a primary key column.
     */
    protected Boolean _isColumnInPrimaryKey;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Construction">
    /**
     * Creates a new text index search hit.
     *
     * @param database the parent database
     */
    public SATextIndexSH( SADatabase database )
    {
        super( database );
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Destruction">
    /** @{inheritDoc} */
    @Override
    public void destroy()
    {
        if( _isDestroyed ) return;
        _indexName = null;
        _tableName = null;
        _tableOwner = null;
        _hitType = null;
        _columnName = null;
        _isColumnInPrimaryKey = null;
        super.destroy();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Attributes">
    /**
     * Gets the name of the text index.
     *
     * @return the name of the text index
     */
    public String getIndexName()
    {
        return _indexName;
    }

    /**
     * Gets the name of the base table or view.
     *
     * @return the name of the base table or view
     */
    public String getTableName()
    {
        return _tableName;
    }

    /**
     * Gets the owner of the table or view.
     *
     * @return the owner of the table or view
     */
    public String getTableOwner()
    {
        return _tableOwner;
    }

    /**
     * Gets the type of hit.
     *
     * @return the type of hit
     */
    public HitType getHitType()
    {
        return _hitType;
    }

    /**
     * Gets the name of the text index column if this is a text index column.
     *
     * @return the column name or null
     */
    public String getColumnName()
    {
        return _columnName;
    }

    /**
     * Gets whether this column is a primary key column of the table.
     *
     * @return true if this column is a primary key column of the table, false if
     * not or null if not a text index column
     */
    public Boolean isColumnInPrimaryKey()
    {
        return _isColumnInPrimaryKey;
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Database Operations">
    /**
     * Loads the text index search hit.
     *
     * @param force true to force load
     * @throws UnsupportedOperationException
     */
    @Override
    public void load( boolean force )
            throws SAException
    {
        throw new UnsupportedOperationException( "Can't load an individual text index search hit (use SATextIndexSHSet.getObjects() to load them all instead)" );
    }

    /** @{inheritDoc} */
    @Override
    public void load( SAQuery query )
            throws SAException
    {
        _indexName = query.getString( SATextIndexSHSet.RSC_INDEX_NAME );
        _tableName = query.getString( SATextIndexSHSet.RSC_TABLE_NAME );
        _tableOwner = query.getString( SATextIndexSHSet.RSC_TABLE_OWNER );
        // The code is read as a byte and matches the literal 1 or 2 selected in SATextIndexSHSet.
        byte hitCode = query.getByte( SATextIndexSHSet.RSC_HIT_TYPE );
        _columnName = query.getString( SATextIndexSHSet.RSC_COLUMN_NAME );
        // The primary-key flag is read for every row but kept only for column hits; index hits
        // select NULL there.
        boolean isPrimaryKey = query.isYes( SATextIndexSHSet.RSC_COLUMN_PKEY );
        _hitType = HitType._decode( hitCode );
        // Leaving the flag null for index hits lets isColumnInPrimaryKey() tell "not a column"
        // apart from false.
        if( _hitType == HitType.TXTINDEXCOL )
            _isColumnInPrimaryKey = isPrimaryKey;
        else
            _isColumnInPrimaryKey = null;
        _isLoaded = true;
    }

    /**
     * Unloads the text index search hit.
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
     * Creates the text index search hit.
     *
     * @throws UnsupportedOperationException
     */
    @Override
    public void create()
            throws SAException
    {
        throw new UnsupportedOperationException( "Can't create a text index search hit" );
    }

    /**
     * Modifies the text index search hit.
     *
     * @throws UnsupportedOperationException
     */
    @Override
    public boolean modify()
            throws SAException
    {
        throw new UnsupportedOperationException( "Can't modify a text index search hit" );
    }

    /**
     * Reverts changes to the text index search hit.
     *
     * @throws UnsupportedOperationException
     */
    @Override
    public void revert()
    {
        throw new UnsupportedOperationException( "Can't modify a text index search hit" );
    }

    /**
     * Deletes the text index search hit.
     *
     * @throws UnsupportedOperationException
     */
    @Override
    public void delete()
            throws SAException
    {
        throw new UnsupportedOperationException( "Can't delete a text index search hit" );
    }

    /**
     * Duplicates the text index search hit.
     *
     * @throws UnsupportedOperationException
     */
    @Override
    public SATextIndexSH duplicate()
            throws SAException
    {
        throw new UnsupportedOperationException( "Can't duplicate a text index search hit" );
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Display">
    /**
     * Gets the icon for the text index search hit.
     *
     * @param large true to get the large icon, false to get the small icon
     * @return the icon for this hit
     */
    @Override
    public Icon getIcon( boolean large )
    {
        // Behaviour is delegated to the hit type, so adding a HitType means implementing all three
        // abstract methods.
        return _hitType._getIcon( this, large );
    }

    /**
     * Gets the display name for the text index search hit.
     *
     * @return the display name for this hit
     */
    @Override
    public String getDisplayName()
    {
        return _hitType._getDisplayName( this );
    }

    /**
     * Gets the type of the text index search hit.
     *
     * @return the localized name of this hit's type
     */
    public String getDisplayType()
    {
        return _hitType._getLocalizedName();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Script">
    /**
     * Not supported.
     */
    @Override
    public Object getKey()
    {
        // Search hits have no identity key and are not scripted.
        return null;
    }

    /**
     * Not supported.
     */
    @Override
    public String getKeyString()
    {
        return null;
    }

    /**
     * Gets the SQL that would re-create the text index search hit.
     *
     * @return null
     */
    @Override
    public String getScript()
            throws SAException
    {
        return null;
    }
    // </editor-fold>
}
