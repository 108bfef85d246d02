package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

/**
 * A set of columns in a text index.
 */
public class SATextIndexColumnSet extends SAObjectSet<SATextIndexColumn>
{
    // <editor-fold defaultstate="collapsed" desc="Attributes">
    /**
     * Result set column indexes.
     */
    protected static final int RSC_COLUMN_ID = 1;
    /**
     * These 1-based positions must stay in step with the column order of SQL_SELECT_COLUMNS.
     */
    protected static final int RSC_COLUMN_NAME = 2;

    /**
     * The query to get the columns in the text index.
     * <pre>
     * SELECT X.column_id, C.column_name FROM SYS.SYSIDXCOL X
     *   JOIN SYS.SYSTABCOL C ON C.table_id = X.table_id AND C.column_id = X.column_id
     *   JOIN SYS.SYSIDX I ON I.table_id = X.table_id AND I.index_id = X.index_id AND I.index_category = 4
     *   JOIN SYS.SYSTAB T ON T.table_id = I.table_id
     *   JOIN SYS.SYSUSER U ON U.user_id = T.creator
     *   WHERE I.index_name = '{0}' AND T.table_name = '{1}' AND U.user_name = '{2}'
     *   ORDER BY X.sequence
     * </pre>
     */
    protected static final String SQL_SELECT_COLUMNS =
                          "SELECT X.column_id, C.column_name FROM SYS.SYSIDXCOL X "
        + "JOIN SYS.SYSTABCOL C ON C.table_id = X.table_id AND C.column_id = X.column_id "
        + "JOIN SYS.SYSIDX I ON I.table_id = X.table_id AND I.index_id = X.index_id AND I.index_category = 4 "
        + "JOIN SYS.SYSTAB T ON T.table_id = I.table_id "
        + "JOIN SYS.SYSUSER U ON U.user_id = T.creator "
        + "WHERE I.index_name = '{0}' AND T.table_name = '{1}' AND U.user_name = '{2}' "
        + "ORDER BY X.sequence";
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Construction">
    /**
     * Gets the query SQL to get the columns of the given text index.
     *
     * @param database the parent database
     * @param indexName the name of the index to load
     * @param objectName the name of the base table or view
     * @param objectOwner the owner of the base table or view
     * @return the query SQL to get the columns of the given text index
     */
    public static String getQuerySQL( SADatabase database, String indexName, String objectName, String objectOwner )
    {
        // Null names are rejected up front because they would otherwise be formatted into the
        // WHERE clause.
        if( indexName == null || objectName == null || objectOwner == null )
            throw new IllegalArgumentException( "Index name, object name and object owner must not be null" );
        // Each name goes through prepareString before being placed inside the quoted '{n}'
        // placeholders of the query text.
        return MessageText.format( SQL_SELECT_COLUMNS, new Object[]{ database.prepareString( indexName ), database.prepareString( objectName ), database.prepareString( objectOwner ) } );
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Attributes">
    /**
     * The text index.
     */
    protected SATextIndex _textIndex;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Construction">
    /**
     * Creates a new set of text index columns.
     *
     * @param database the parent database
     * @param index the text index
     */
    public SATextIndexColumnSet( SADatabase database, SATextIndex index )
    {
        super( database );
        _textIndex = index;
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
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Database Operations">
    /**
     * Gets the query SQL for this set.
     *
     * @return the query SQL
     */
    @Override
    public String getQuerySQL()
    {
        // The index is matched by index, table and owner name, not by ID, and columns come back in
        // index sequence order.
        return getQuerySQL( _database, _textIndex.getIndexName(), _textIndex.getObjectName(), _textIndex.getObjectOwner() );
    }

    /**
     * Gets the exception message to use if the query fails.
     *
     * @return the exception message to use if the query fails
     */
    @Override
    public String getQueryExceptionMessage()
    {
        return MessageText.format( SAUtils.getLocalizedString( "TXTINDEX_ERRM_LOAD_COLUMN_SET_FAILED" ), new Object[]{ _textIndex.getDisplayName() } );
    }

    /**
     * Gets a new instance of a text index column.
     *
     * @return a new text index column instance
     */
    @Override
    public SATextIndexColumn getObjectInstance()
    {
        return new SATextIndexColumn( _database, _textIndex );
    }
    // </editor-fold>
}
