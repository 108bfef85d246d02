/*
 * Represents one table or index as a read-only record of how its pages are spread through the
 * database, and can reorganize it. A row from the fragmentation set's query fills the basic fields
 * through load(SAQuery), and load(boolean) reruns that query to refresh one object and tells the
 * set whether it was added, changed or removed. Page bitmaps are fetched separately and on demand
 * by loadBitmaps. They are stored as gzip-decoded strings of '0'/'1' characters, trimmed to the
 * span between the first and last used page, and every bitmap getter asserts that this fetch has
 * happened. A statement kept while bitmaps load lets another thread cancel that query, and
 * reorganize runs a REORGANIZE TABLE statement, then reloads the dbspace and the fragmentation
 * entries of the same table.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Statement;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;

import javax.swing.Icon;

public class SAFragmentation extends SAObject<SAFragmentation>
{
    /**
     * Kind of object a fragmentation row describes. Each constant carries the icon image name, a
     * localized type name, and the index category code put into SQL_SELECT_INDEX_BITMAPS, which is
     * null for BASE. It also carries localized templates for a failed bitmap load, a failed
     * reorganization and a vanished object, each formatted with the display name.
     */
    public static enum ObjectType
    {
        BASE( "table", SAUtils.getLocalizedString( "TABLE_TYPE_TABLE" ), null,
                                        SAUtils.getLocalizedString( "TABLE_ERRM_LOAD_PAGE_BITMAPS_FAILED" ),
                                        SAUtils.getLocalizedString( "TABLE_ERRM_REORGANIZE_FAILED" ),
                                        SAUtils.getLocalizedString( "TABLE_ERRM_WAS_DELETED_TABLE" ) ),

        PRIMARY_KEY          ( "indexpkey", SAUtils.getLocalizedString( "INDEX_TYPE_PKEY" ), SAIndex.Category.PRIMARY._indexCategory,
                                        SAUtils.getLocalizedString( "INDEX_ERRM_LOAD_PAGE_BITMAPS_FAILED_PKEY" ),
                                        SAUtils.getLocalizedString( "INDEX_ERRM_REORGANIZE_FAILED_PKEY" ),
                                        SAUtils.getLocalizedString( "INDEX_ERRM_WAS_DELETED_PKEY" ) ),

        FOREIGN_KEY          ( "indexfkey", SAUtils.getLocalizedString( "INDEX_TYPE_FKEY" ), SAIndex.Category.FOREIGN._indexCategory,
                                        SAUtils.getLocalizedString( "INDEX_ERRM_LOAD_PAGE_BITMAPS_FAILED_FKEY" ),
                                        SAUtils.getLocalizedString( "INDEX_ERRM_REORGANIZE_FAILED_FKEY" ),
                                        SAUtils.getLocalizedString( "INDEX_ERRM_WAS_DELETED_FKEY" ) ),

        UNIQUE_CONSTRAINT    ( "indexuniqueconstraint", SAUtils.getLocalizedString( "INDEX_TYPE_UNIQUE" ), SAIndex.Category.SECONDARY._indexCategory,
                                        SAUtils.getLocalizedString( "INDEX_ERRM_LOAD_PAGE_BITMAPS_FAILED_UNIQUE" ),
                                        SAUtils.getLocalizedString( "INDEX_ERRM_REORGANIZE_FAILED_UNIQUE" ),
                                        SAUtils.getLocalizedString( "INDEX_ERRM_WAS_DELETED_UNIQUE" ) ),

        INDEX                ( "index", SAUtils.getLocalizedString( "INDEX_TYPE_INDEX" ), SAIndex.Category.SECONDARY._indexCategory,
                                        SAUtils.getLocalizedString( "INDEX_ERRM_LOAD_PAGE_BITMAPS_FAILED_INDEX" ),
                                        SAUtils.getLocalizedString( "INDEX_ERRM_REORGANIZE_FAILED_INDEX" ),
                                        SAUtils.getLocalizedString( "INDEX_ERRM_WAS_DELETED_INDEX" ) );

        protected String _imageName;
        protected String _localizedName;
        protected Short _indexCategory;
        protected String _errmLoadBitmapsFailed;
        protected String _errmReorganizeFailed;
        protected String _errmWasDeleted;

        /**
         * A non-null table type takes priority, and only code 1 is accepted, giving BASE;
         * otherwise the row is an index and the decoded index category picks the kind. Secondary
         * indexes are split by their unique setting: a unique constraint keeps its own kind, while
         * unique, non-unique and nulls-not-distinct indexes all become INDEX. Any other code fails
         * with an AssertionError rather than falling back to a default.
         */
        protected static ObjectType _decode( Short tableType, Short indexCategory, Short uniqueSetting )
        {
            if( tableType != null )
            {
                switch( tableType.shortValue() )
                {
                    case 1: return BASE;
                    default: throw new AssertionError( "Unexpected table type: " + tableType );
                }
            }

            switch( SAIndex.Category.decode( indexCategory ) )
            {
                case PRIMARY:   return PRIMARY_KEY;
                case FOREIGN:   return FOREIGN_KEY;
                case SECONDARY:
                    switch( SAIndex.Unique.decode( uniqueSetting ) )
                    {
                        case UNIQUE_CONSTRAINT: return UNIQUE_CONSTRAINT;
                        case UNIQUE_INDEX:
                        case NON_UNIQUE_INDEX:
                        case UNIQUE_NULLS_NOT_DISTINCT_INDEX:
                            return INDEX;
                        default: throw new AssertionError( "Unexpected unique setting: " +
                                                                                SAIndex.Unique.decode( uniqueSetting.shortValue() ) );
                    }

                default: throw new AssertionError( "Unexpected index category: " + SAIndex.Category.decode( indexCategory.shortValue() ) );
            }
        }

        ObjectType( String imageName, String localizedName, Short indexCategory, String errmLoadBitmapsFailed,
                                        String errmReorganizeFailed, String errmWasDeleted )
        {
            _imageName = imageName;
            _localizedName = localizedName;
            _indexCategory = indexCategory;
            _errmLoadBitmapsFailed = errmLoadBitmapsFailed;
            _errmReorganizeFailed = errmReorganizeFailed;
            _errmWasDeleted = errmWasDeleted;
        }

        public String getLocalizedName(){ return _localizedName; }
    }


    /**
     * Placeholders {0} and {1} take the prepared table name and owner. The CTE ORs together the
     * allocation bitmaps of all indexes of each table that sit in the table's own dbspace, so all
     * index pages appear as one bitmap. For table pages, extension pages and that merged bitmap,
     * the query returns the 1-based positions of the first and last '1' and a gzip of only the
     * substring between them. The extension and index zips come back NULL when there are no such
     * pages, and the eleven columns are read by position.
     */
    protected final static String SQL_SELECT_TABLE_OR_MATVIEW_BITMAPS=
        "WITH MergedIndexBitmaps AS"
            + " ("
            + " SELECT T.table_id, BIT_OR( P.allocation_bitmap ) AS idxs_bitmap FROM SYS.SYSPHYSIDX P"
            + " JOIN SYS.SYSIDX I ON I.table_id = P.table_id AND I.phys_index_id = P.phys_index_id"
            + " JOIN SYS.SYSTAB T ON T.table_id = I.table_id AND T.dbspace_id = I.dbspace_id"
            + " GROUP BY T.table_id"
            + " )"
        + " SELECT LOCATE( T.tab_page_list, '1', 1 ) AS tab_first_page,"
            +" LOCATE( T.tab_page_list, '1', -1 ) AS tab_last_page,"
            +" COMPRESS( SUBSTR( T.tab_page_list, tab_first_page, tab_last_page-tab_first_page+1 ), 'gzip' ) AS tab_bitmap_zip,"
            +" count_fragments( T.tab_page_list ),"
            +" LOCATE( T.ext_page_list, '1', 1 ) AS ext_first_page,"
            +" LOCATE( T.ext_page_list, '1', -1 ) AS ext_last_page,"
            +" IF T.ext_page_count > 0 THEN"
                +" COMPRESS( SUBSTR( T.ext_page_list, ext_first_page, ext_last_page-ext_first_page+1 ), 'gzip' )"
            +" END IF AS ext_bitmap_zip,"
            +" count_fragments( T.ext_page_list ),"
            +" LOCATE( M.idxs_bitmap, '1', 1 ) AS idxs_first_page,"
            +" LOCATE( M.idxs_bitmap, '1', -1 ) AS idxs_last_page,"
            +" IF COUNT_SET_BITS( M.idxs_bitmap ) > 0 THEN"
                +" COMPRESS( SUBSTR( M.idxs_bitmap, idxs_first_page, idxs_last_page-idxs_first_page+1 ), 'gzip' )"
            +" END IF AS idxs_bitmap_zip"
            +" FROM SYS.SYSTAB T JOIN SYS.SYSUSER U ON U.user_id = T.creator"
            +" LEFT OUTER JOIN MergedIndexBitmaps M ON M.table_id = T.table_id"
            +" WHERE T.table_name = '{0}' AND U.user_name = '{1}'";

    /**
     * Single-index form. The placeholders are index name, index category code, table name and
     * owner, and the four columns give the first and last set positions, the gzipped trimmed
     * bitmap and the fragment count of that one physical index.
     */
    protected final static String SQL_SELECT_INDEX_BITMAPS=
        "SELECT LOCATE( P.allocation_bitmap, '1', 1 ) AS idx_first_page,"
        + " LOCATE( P.allocation_bitmap, '1', -1 ) AS idx_last_page,"
        + " COMPRESS( SUBSTR( P.allocation_bitmap, idx_first_page, idx_last_page-idx_first_page+1 ), 'gzip' ) AS idx_bitmap_zip,"
        + " count_fragments( P.allocation_bitmap )"
        + " FROM SYS.SYSPHYSIDX P JOIN SYS.SYSIDX I ON I.table_id = P.table_id AND I.phys_index_id = P.phys_index_id"
        + " JOIN SYS.SYSTAB T ON T.table_id = I.table_id JOIN SYS.SYSUSER U ON U.user_id = T.creator"
        + " WHERE I.index_name = '{0}' AND I.index_category = '{1}' AND T.table_name = '{2}' AND U.user_name = '{3}'";


    /**
     * Identity fields filled by load(SAQuery). The index id, physical index id and index name are
     * object types so a table row can leave them null, and getDisplayName tests _indexName for
     * null to choose its format.
     */
    protected long _tableId;
    protected long _ownerId;
    protected Long _indexId;
    protected Long _physicalIndexId;
    protected BigDecimal _objectId;
    protected String _objectName;
    protected String _objectOwner;
    protected String _indexName;
    /**
     * Decoded once per load from the three type codes; every switch on it covers all five values
     * and throws AssertionError on anything else.
     */
    protected ObjectType _type;
    protected short _dbspaceId;
    protected String _dbspace;
    /**
     * A table row sets the first two counts and an index row sets only _idxPageCount. _loadBitmaps
     * reads them to decide whether a bitmap span exists.
     */
    protected Integer _tabPageCount;
    protected Integer _extPageCount;
    protected Integer _idxPageCount;

    /**
     * First and last are 0-based page numbers, the bitmap holds one '0' or '1' per page from first
     * to last inclusive, and length is last-first+1. All four are null when there are no pages.
     */
    protected Integer _tabFirstPage;
    protected Integer _tabLastPage;
    protected String _tabBitmap;
    protected Integer _tabBitmapLength;
    protected Integer _tabFragmentCount;

    protected Integer _extFirstPage;
    protected Integer _extLastPage;
    protected String _extBitmap;
    protected Integer _extBitmapLength;
    protected Integer _extFragmentCount;

    /**
     * For a table row these describe the merged bitmap of all its indexes; for an index row, only
     * that index.
     */
    protected Integer _idxFirstPage;
    protected Integer _idxLastPage;
    protected String _idxBitmap;
    protected Integer _idxBitmapLength;
    protected Integer _idxFragmentCount;

    /**
     * Set only at the end of a successful _loadBitmaps and cleared by both load and unload. It is
     * atomic so the unsynchronized getters see a current value.
     */
    protected AtomicBoolean _areBitmapsLoaded= new AtomicBoolean();
    /**
     * Non-null only while a bitmap query is open. It is written under this object's lock so
     * cancelLoadBitmaps and isLoadingBitmaps can see it from another thread.
     */
    protected Statement _loadBitmapsStatement;


    public SAFragmentation( SADatabase database )
    {
        super( database );
    }


    /**
     * A second call returns at once. Otherwise every reference, including the bitmap flag and the
     * statement, is dropped before the base class finishes.
     */
    synchronized public void destroy()
    {
        if( _isDestroyed )
        {
            return;
        }

        _indexId = null;
        _physicalIndexId = null;
        _objectId = null;
        _objectName = null;
        _objectOwner = null;
        _indexName = null;
        _type = null;
        _dbspace = null;
        _tabPageCount = null;
        _extPageCount = null;
        _idxPageCount = null;
        _tabFirstPage = null;
        _tabLastPage = null;
        _tabBitmap = null;
        _tabBitmapLength = null;
        _tabFragmentCount = null;
        _extFirstPage = null;
        _extLastPage = null;
        _extBitmap = null;
        _extBitmapLength = null;
        _extFragmentCount = null;
        _idxFirstPage = null;
        _idxLastPage = null;
        _idxBitmap = null;
        _idxBitmapLength = null;
        _idxFragmentCount = null;
        _areBitmapsLoaded = null;
        _loadBitmapsStatement = null;

        super.destroy();
    }


    public long getTableId() { return _tableId; }

    public long getOwnerId() { return _ownerId; }

    public Long getIndexId() { return _indexId; }

    public Long getPhysicalIndexId() { return _physicalIndexId; }

    public BigDecimal getObjectId() { return _objectId; }

    public String getObjectName() { return _objectName; }

    public String getObjectOwner() { return _objectOwner; }

    public String getIndexName() { return _indexName; }

    public ObjectType getType() { return _type; }

    /**
     * Every kind except BASE counts as an index, matching the branches that fill _idxPageCount in
     * load(SAQuery).
     */
    public boolean isIndex()
    {
        switch( _type )
        {
            case BASE: return false;
            case PRIMARY_KEY:
            case FOREIGN_KEY:
            case UNIQUE_CONSTRAINT:
            case INDEX: return true;
            default: throw new AssertionError( "Unexpected object type: " + _type );
        }
    }

    public short getDbspaceId() { return _dbspaceId; }

    public String getDbspace() { return _dbspace; }

    public Integer getTabPageCount() { return _tabPageCount; }

    public Integer getExtPageCount() { return _extPageCount; }

    public Integer getIdxPageCount() { return _idxPageCount; }

    public boolean areBitmapsLoaded() { return _areBitmapsLoaded.get(); }

    /**
     * True only in the window in which _loadBitmaps holds an open statement.
     */
    synchronized public boolean isLoadingBitmaps() { return _loadBitmapsStatement!=null; }

    /**
     * Does nothing until the basic fields are loaded, and nothing when bitmaps are already
     * present. Calling load or unload first clears the flag and so forces a fresh fetch.
     */
    public void loadBitmaps() throws SAException
    {
        if( _isLoaded && !_areBitmapsLoaded.get() )
        {
            _loadBitmaps();
        }
    }

    /**
     * Holding the lock means the statement cannot be cleared between the null check and the
     * cancel. _loadBitmaps gives up the lock while the query runs, so this call can get in. Any
     * failure from cancel, for example when the query has just finished, is swallowed.
     */
    synchronized public void cancelLoadBitmaps()
    {
        if( _loadBitmapsStatement !=null )
        {
            try
            {
                _loadBitmapsStatement.cancel();
            }
            catch( Throwable ignored )
            {
            }
        }
    }


    /**
     * Each bitmap accessor below throws AssertionError explicitly when bitmaps are not loaded, so
     * the check holds even with assertions disabled. A null first page means no table pages, or
     * the table with id 1, whose table and extension fields are cleared.
     */
    public boolean hasTabPages()
    {
        if( !areBitmapsLoaded() )
        {
            throw new AssertionError( "Bitmaps not loaded" );
        }

        return _tabFirstPage != null;
    }

    /**
     * Zero-based: one less than the 1-based position the query returned.
     */
    public Integer getTabFirstPage()
    {
        if( !areBitmapsLoaded() )
        {
            throw new AssertionError( "Bitmaps not loaded" );
        }

        return _tabFirstPage;
    }

    public Integer getTabLastPage()
    {
        if( !areBitmapsLoaded() )
        {
            throw new AssertionError( "Bitmaps not loaded" );
        }

        return _tabLastPage;
    }

    /**
     * Starts at getTabFirstPage, not at page zero; character i stands for page first+i.
     */
    public String getTabBitmap()
    {
        if( !areBitmapsLoaded() )
        {
            throw new AssertionError( "Bitmaps not loaded" );
        }

        return _tabBitmap;
   }

    public Integer getTabBitmapLength()
    {
        if( !areBitmapsLoaded() )
        {
            throw new AssertionError( "Bitmaps not loaded" );
        }

        return _tabBitmapLength;
    }

    /**
     * Zero when the query returned no count; the table with id 1 gets null.
     */
    public Integer getTabFragmentCount()
    {
        if( !areBitmapsLoaded() )
        {
            throw new AssertionError( "Bitmaps not loaded" );
        }

        return _tabFragmentCount;
    }


    /**
     * Extension pages are tracked apart from table pages but follow the same span rules.
     */
    public boolean hasExtPages()
    {
        if( !areBitmapsLoaded() )
        {
            throw new AssertionError( "Bitmaps not loaded" );
        }

        return _extFirstPage != null;
    }

    public Integer getExtFirstPage()
    {
        if( !areBitmapsLoaded() )
        {
            throw new AssertionError( "Bitmaps not loaded" );
        }

        return _extFirstPage;
    }

    public Integer getExtLastPage()
    {
        if( !areBitmapsLoaded() )
        {
            throw new AssertionError( "Bitmaps not loaded" );
        }

        return _extLastPage;
    }

    public String getExtBitmap()
    {
        if( !areBitmapsLoaded() )
        {
            throw new AssertionError( "Bitmaps not loaded" );
        }

        return _extBitmap;
    }

    public Integer getExtBitmapLength()
    {
        if( !areBitmapsLoaded() )
        {
            throw new AssertionError( "Bitmaps not loaded" );
        }

        return _extBitmapLength;
    }

    public Integer getExtFragmentCount()
    {
        if( !areBitmapsLoaded() )
        {
            throw new AssertionError( "Bitmaps not loaded" );
        }

        return _extFragmentCount;
    }


    /**
     * For a table this reflects the merged bitmap of all its indexes in its dbspace.
     */
    public boolean hasIdxPages()
    {
        if( !areBitmapsLoaded() )
        {
            throw new AssertionError( "Bitmaps not loaded" );
        }

        return _idxFirstPage != null;
    }

    public Integer getIdxFirstPage()
    {
        if( !areBitmapsLoaded() )
        {
            throw new AssertionError( "Bitmaps not loaded" );
        }

        return _idxFirstPage;
    }

    public Integer getIdxLastPage()
    {
        if( !areBitmapsLoaded() )
        {
            throw new AssertionError( "Bitmaps not loaded" );
        }

        return _idxLastPage;
    }

    public String getIdxBitmap()
    {
        if( !areBitmapsLoaded() )
        {
            throw new AssertionError( "Bitmaps not loaded" );
        }

        return _idxBitmap;
    }

    public Integer getIdxBitmapLength()
    {
        if( !areBitmapsLoaded() )
        {
            throw new AssertionError( "Bitmaps not loaded" );
        }

        return _idxBitmapLength;
    }

    /**
     * Only the index branch of _loadBitmaps sets this; the table query reads no index fragment
     * count.
     */
    public Integer getIdxFragmentCount()
    {
        if( !areBitmapsLoaded() )
        {
            throw new AssertionError( "Bitmaps not loaded" );
        }

        return _idxFragmentCount;
    }


    public void reorganize() throws SAException
    {
        _executeReorganize();
    }


    /**
     * Refreshes this object by rerunning the fragmentation set's full query and taking the row
     * whose object id equals _objectId, so that id must already be set. compareTo is used, so ids
     * that differ only in scale, such as 5 and 5.00, still match. After the query the set hears of
     * a change or an addition when the row was found, or of a removal when a loaded object has
     * vanished. A missing row always ends in a was-deleted SAException.
     */
    public void load( boolean reload ) throws SAException
    {
        boolean wasLoaded= _isLoaded;
        SAQuery query= _database.createQuery();
        SAFragmentationSet fragmentationSet= _database.getFragmentationSet();

        if( reload && wasLoaded )
        {
            unload();
        }

        try
        {
            query.open( SAFragmentationSet.getQuerySQL( _database, null, null ) );
            // Cleared before the scan so that only a matching row, through load(SAQuery), sets it
            // back; with no match it stays false.
            _isLoaded= false;
            while( query.next() )
            {
                BigDecimal rowObjectId= query.getBigDecimal( 5 );
                if( rowObjectId!=null && rowObjectId.compareTo( _objectId )==0 )
                {
                    load( query );
                    break;
                }
            }
        }
        catch( SAException ex )
        {
            // Keeps the database exception but replaces its user-facing text with a message naming
            // this object.
            ex.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "FRAGMENT_ERRM_LOAD_FAILED" ),
                                            new Object[]{ getDisplayName() } ) );
            throw ex;
        }
        finally
        {
            query.close();
        }

        if( _isLoaded )
        {
            if( wasLoaded )
            {
                fragmentationSet.objectChanged( this );
            }
            else
            {
                fragmentationSet.objectAdded( this );
            }
        }
        else
        {
            if( wasLoaded )
            {
                fragmentationSet.objectRemoved( this );
            }

            throw new SAException( MessageText.format( SAUtils.getLocalizedString( "FRAGMENT_ERRM_WAS_DELETED" ),
                                                                                new Object[]{ getDisplayName() } ) );
        }
    }

    /**
     * Reads one row of the fragmentation set's query by column position, so columns 1 to 16 must
     * keep this order: ids, names, the three type codes, the dbspace, then the table, extension
     * and index page counts. The decoded type decides which counts are kept: a table asserts and
     * keeps the table and extension counts, an index keeps the index count. The object ends up
     * loaded, with its bitmaps marked stale.
     */
    public void load( SAQuery query ) throws SAException
    {
        _tableId= query.getLong( 1 );
        _ownerId= query.getLong( 2 );
        _indexId= query.getLongObject( 3 );
        _physicalIndexId= query.getLongObject( 4 );
        _objectId= query.getBigDecimal( 5 );
        _objectName= query.getString( 6 );
        _objectOwner= query.getString( 7 );
        _indexName= query.getString( 8 );

        Short tableTypeCode= query.getShortObject( 9 );
        Short indexCategoryCode= query.getShortObject( 10 );
        Short uniqueCode= query.getShortObject( 11 );

        _dbspaceId= query.getShort( 12 );
        _dbspace= query.getString( 13 );

        Integer tabPages= query.getIntegerObject( 14 );
        Integer extPages= query.getIntegerObject( 15 );
        Integer idxPages= query.getIntegerObject( 16 );

        _type= ObjectType._decode( tableTypeCode, indexCategoryCode, uniqueCode );

        switch( _type )
        {
            case BASE:
                assert tabPages!=null;
                assert extPages!=null;

                _tabPageCount= tabPages;
                _extPageCount= extPages;
                break;

            case PRIMARY_KEY:
            case FOREIGN_KEY:
            case UNIQUE_CONSTRAINT:
            case INDEX:
                assert idxPages!=null;
                _idxPageCount= idxPages;
                break;

            default:
                throw new AssertionError( "Unexpected object type: " + _type );
        }

        _isLoaded= true;
        _areBitmapsLoaded.set( false );
    }

    /**
     * Only flips the two flags. Field values stay until the next load overwrites them, and bitmaps
     * must be fetched again.
     */
    public void unload() throws SAException
    {
        _isLoaded= false;
        _areBitmapsLoaded.set( false );
    }


    /**
     * Entries only describe existing objects, so create, modify, revert, delete and duplicate all
     * throw UnsupportedOperationException; reorganize is the only change they make.
     */
    public void create() throws SAException
    {
        throw new UnsupportedOperationException( "Can't create a fragmentation object" );
    }

    public boolean modify() throws SAException
    {
        throw new UnsupportedOperationException( "Can't modify a fragmentation object" );
    }

    public void revert()
    {
        throw new UnsupportedOperationException( "Can't modify a fragmentation object" );
    }

    public void delete() throws SAException
    {
        throw new UnsupportedOperationException( "Can't delete a fragmentation object" );
    }

    public SAFragmentation duplicate() throws SAException
    {
        throw new UnsupportedOperationException( "Can't duplicate a fragmentation object" );
    }


    /**
     * The icon follows the object kind, so _type must have been set by a load.
     */
    public Icon getIcon( boolean big )
    {
        return SAUtils.getIcon( _type._imageName, big );
    }

    /**
     * An index is named together with its table and owner through SAIndex; a table gets an
     * owner-qualified name.
     */
    public String getDisplayName()
    {
        return _indexName!=null ?  SAIndex.getDisplayIndexName( _indexName, _objectName, _objectOwner ) :
                                        SQLAnyUtils.buildNameWithOwner( _objectName, _objectOwner );
    }

    public String getDisplayType()
    {
        return SAUtils.getLocalizedString( "FRAGMENT_TYPE_FRAGMENT" );
    }

    /**
     * The object id is the same value load(boolean) matches rows on; no string key is offered.
     */
    public Object getKey()
    {
        return _objectId;
    }

    public String getKeyString()
    {
        return null;
    }


    /**
     * When the object is neither loaded nor attached to a database, the last built script is
     * returned. Otherwise the script is rebuilt from the current reorganize statement and cached
     * in _script.
     */
    public String getScript() throws SAException
    {
        if( !_isLoaded && _database==null )
        {
            return _script;
        }

        _script= SQLAnyUtils.buildScript( new String[]{ _getReorganizeStatement() } );
        return _script;
    }


    /**
     * Fetches the bitmaps with a type-specific query on a new statement that is recorded for
     * cancellation. Both branches open the query under the lock and read outside it, so a cancel
     * can get in. In finally they close the query and clear the statement under the lock, then
     * report a missing row as was-deleted. The flag is set only when a branch finishes without
     * throwing, so a load that throws leaves bitmaps marked unloaded.
     */
    protected void _loadBitmaps() throws SAException
    {
        SAQuery query= _database.createQuery();
        int i= 0;

        switch( _type )
        {
            case BASE:
                // Table name and owner pass through prepareString before they are placed inside
                // the quoted literals of the query.
                String sql= MessageText.format( SQL_SELECT_TABLE_OR_MATVIEW_BITMAPS,
                                                new Object[]{ _database.prepareString( _objectName ),
                                                              _database.prepareString( _objectOwner ) } );
                boolean next;

                try
                {
                    synchronized( this )
                    {
                        _loadBitmapsStatement= _database.createStatement();
                        query.open( sql, null, _loadBitmapsStatement, false, false );
                    }

                    // next is assigned here but tested after finally, so the query is closed and
                    // the statement cleared before the was-deleted exception is thrown.
                    if( next= query.next() )
                    {
                        Integer tabFirst= query.getIntegerObject( 1 );
                        Integer tabLast= query.getIntegerObject( 2 );
                        byte[] tabBitmapZip= query.getBytes( 3 );
                        Integer tabFragments= query.getIntegerObject( 4 );
                        Integer extFirst= query.getIntegerObject( 5 );
                        Integer extLast= query.getIntegerObject( 6 );
                        byte[] extBitmapZip= query.getBytes( 7 );
                        Integer extFragments= query.getIntegerObject( 8 );
                        Integer idxFirst= query.getIntegerObject( 9 );
                        Integer idxLast= query.getIntegerObject( 10 );
                        byte[] idxBitmapZip= query.getBytes( 11 );

                        // The table with id 1 gets no table or extension data at all; only its
                        // index fields below are filled.
                        if( _tableId == 1 )
                        {
                            _tabFirstPage= null;
                            _tabLastPage= null;
                            _tabBitmap= null;
                            _tabBitmapLength= null;
                            _tabFragmentCount= null;
                            _extFirstPage= null;
                            _extLastPage= null;
                            _extBitmap= null;
                            _extBitmapLength= null;
                            _extFragmentCount= null;
                        }
                        else
                        {
                            // Positions come back 1-based. For a table bitmap 0011010 the query
                            // gives first 3, last 6 and the substring 1101. This stores first page
                            // 2, last page 5 and length 6-3+1 = 4, which the assert checks against
                            // the decoded string's length.
                            if( _tabPageCount.intValue()>0 )
                            {
                                _tabFirstPage= tabFirst.intValue()-1;
                                _tabLastPage= tabLast.intValue()-1;
                                _tabBitmap= _unzip( tabBitmapZip );
                                _tabBitmapLength= tabLast.intValue()-tabFirst.intValue()+1;
                                assert _tabBitmapLength.intValue()==_tabBitmap.length();
                            }
                            else
                            {
                                _tabFirstPage= null;
                                _tabLastPage= null;
                                _tabBitmap= null;
                                _tabBitmapLength= null;
                            }
                            // A null fragment count becomes zero, whereas the span fields stay
                            // null when there are no pages.
                            _tabFragmentCount= tabFragments!=null ? tabFragments.intValue() : 0;

                            // Tests the stored page count rather than the zip. A positive count
                            // relies on the first, last and zip columns all being non-null.
                            if( _extPageCount.intValue()>0 )
                            {
                                _extFirstPage= extFirst.intValue()-1;
                                _extLastPage= extLast.intValue()-1;
                                _extBitmap= _unzip( extBitmapZip );
                                _extBitmapLength= extLast.intValue()-extFirst.intValue()+1;
                                assert _extBitmapLength.intValue()==_extBitmap.length();
                            }
                            else
                            {
                                _extFirstPage= null;
                                _extLastPage= null;
                                _extBitmap= null;
                                _extBitmapLength= null;
                            }
                            _extFragmentCount= extFragments!=null ? extFragments.intValue() : 0;
                        }

                        // Here the zip itself is the test: it is NULL when the table has no index
                        // in its dbspace or the merged bitmap has no set bit.
                        if( idxBitmapZip!=null )
                        {
                            _idxFirstPage= idxFirst.intValue()-1;
                            _idxLastPage= idxLast.intValue()-1;
                            _idxBitmap= _unzip( idxBitmapZip );
                            _idxBitmapLength= idxLast.intValue()-idxFirst.intValue()+1;
                            assert _idxBitmapLength.intValue()==_idxBitmap.length();
                        }
                        else
                        {
                            _idxFirstPage= null;
                            _idxLastPage= null;
                            _idxBitmap= null;
                            _idxBitmapLength= null;
                        }
                    }
                }
                catch( SAException ex )
                {
                   ex.setLocalizedMessage( MessageText.format( _type._errmLoadBitmapsFailed, new Object[]{ getDisplayName() } ) );
                    throw ex;
                }
                finally
                {
                    synchronized( this )
                    {
                        query.close();
                        _loadBitmapsStatement= null;
                    }
                }

                if( !next )
                {
                    throw new SAException( MessageText.format( _type._errmWasDeleted, new Object[]{ getDisplayName() } ) );
                }
                break;

            case PRIMARY_KEY:
            case FOREIGN_KEY:
            case UNIQUE_CONSTRAINT:
            case INDEX:
                // get the index bitmap
                sql= MessageText.format( SQL_SELECT_INDEX_BITMAPS,
                                                new Object[]{ _database.prepareString( _indexName ),
                                                              _type._indexCategory,
                                                              _database.prepareString( _objectName ),
                                                              _database.prepareString( _objectOwner ) } );
                // The query built above passes its three names through prepareString and puts in
                // the enum's category code as it is, so it selects one physical index of one
                // table.
                try
                {
                    synchronized( this )
                    {
                        _loadBitmapsStatement= _database.createStatement();
                        query.open( sql, null, _loadBitmapsStatement, false, false );
                    }

                    if( next= query.next() )
                    {
                        Integer idxFirst= query.getIntegerObject( 1 );
                        Integer idxLast= query.getIntegerObject( 2 );
                        byte[] idxBitmapZip= query.getBytes( 3 );
                        Integer idxFragments= query.getIntegerObject( 4 );

                        // Uses the same 1-based to 0-based conversion as the table branch. With
                        // zero index pages the span fields are cleared, while the fragment count
                        // still defaults to zero.
                        if( _idxPageCount.intValue()>0 )
                        {
                            _idxFirstPage= idxFirst.intValue()-1;
                            _idxLastPage= idxLast.intValue()-1;
                            _idxBitmap= _unzip( idxBitmapZip );
                            _idxBitmapLength= idxLast.intValue()-idxFirst.intValue()+1;
                            assert _idxBitmapLength.intValue()==_idxBitmap.length();
                        }
                        else
                        {
                            _idxFirstPage= null;
                            _idxLastPage= null;
                            _idxBitmap= null;
                            _idxBitmapLength= null;
                        }
                        _idxFragmentCount= idxFragments!=null ? idxFragments.intValue() : 0;
                    }
                }
                catch( SAException ex )
                {
                   ex.setLocalizedMessage( MessageText.format( _type._errmLoadBitmapsFailed, new Object[]{ getDisplayName() } ) );
                    throw ex;
                }
                finally
                {
                    synchronized( this )
                    {
                        query.close();
                        _loadBitmapsStatement= null;
                    }
                }

                if( !next )
                {
                    throw new SAException( MessageText.format( _type._errmWasDeleted, new Object[]{ getDisplayName() } ) );
                }
                break;

            default:
                throw new AssertionError( "Unexpected object type: " + _type );
        }

        // Reached only when the branch returned a row and filled its fields.
        _areBitmapsLoaded.set( true );
    }

    /**
     * Inflates a gzip blob from the bitmap queries in 1 KB reads until read reports the end, then
     * decodes the bytes with the platform default charset into the '0'/'1' string. Any
     * IOException, such as a corrupt stream, becomes an SAException carrying the load-failed
     * message. Errors while closing the in-memory streams are ignored.
     */
    protected String _unzip( byte[] zipped ) throws SAException
    {
        ByteArrayInputStream zippedStream= new ByteArrayInputStream( zipped );
        ByteArrayOutputStream output= new ByteArrayOutputStream();
        byte[] buffer= new byte[ 1024 ];
        GZIPInputStream gzipStream= null;
        int read;

        try
        {
            gzipStream= new GZIPInputStream( zippedStream );
            while( (read= gzipStream.read( buffer )) > 0 )
            {
                output.write( buffer, 0, read );
            }

        }
        catch( IOException ex )
        {
            throw new SAException( MessageText.format( SAUtils.getLocalizedString( "FRAGMENT_ERRM_LOAD_FAILED" ),
                                            new Object[]{ getDisplayName() } ), ex );
        }
        finally
        {
            try
            {
                zippedStream.close();
                if( gzipStream!=null )
                {
                    gzipStream.close();
                }
                output.close();
            }
            catch( IOException ignored )
            {
            }
        }

        return new String( output.toByteArray() );
    }

    /**
     * On failure the database exception gets the type-specific reorganize message and is rethrown
     * before anything is reloaded. After success the dbspace is reloaded by its id, and the
     * fragmentation set refreshes its entries matched by table name and owner.
     */
    protected void _executeReorganize() throws SAException
    {
        try
        {
            _database.execute( _getReorganizeStatement() );
        }
        catch( SAException ex )
        {
             ex.setLocalizedMessage( MessageText.format( _type._errmReorganizeFailed, new Object[]{ getDisplayName() } ) );
            throw ex;
        }


        // Reload the dbspace the object lives in.

        _database.getDbspaceSet().getDbspace( _dbspaceId ).load( false );


        // Reload all fragmentation objects that might have been affected.

        _database.getFragmentationSet()._updateAllForObject( _objectName, _objectOwner );
    }

    /**
     * Builds the statement from the quoted owner and table names plus a clause for the kind. A
     * table adds nothing and a primary key adds PRIMARY KEY. A foreign key adds FOREIGN KEY with
     * its index name, and unique constraints and plain indexes both add INDEX with their index
     * name. For example, foreign key fk_c on app.orders gives REORGANIZE TABLE app.orders FOREIGN
     * KEY fk_c, with each name wrapped by quoteIdentifier.
     */
    protected String _getReorganizeStatement() throws SAException
    {
        StringBuilder builder = new StringBuilder( 128 );

        builder.append( "REORGANIZE TABLE " );
        builder.append( _database.quoteIdentifier( _objectOwner ) );
        builder.append( '.' );
        builder.append( _database.quoteIdentifier( _objectName ) );

        switch( _type )
        {
            case BASE: break;
            case PRIMARY_KEY: builder.append( " PRIMARY KEY" ); break;
            case FOREIGN_KEY: builder.append( " FOREIGN KEY " ); builder.append( _database.quoteIdentifier( _indexName ) );
                                                                                                                        break;
            case UNIQUE_CONSTRAINT:
            case INDEX: builder.append( " INDEX "  ); builder.append( _database.quoteIdentifier( _indexName ) ); break;
            default: throw new AssertionError( "Unexpected object type: " + _type );
        }

        return builder.toString();
    }

}
