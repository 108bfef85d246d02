package welredex.sa;

/**
 * The set of text index search hits.
 */
public class SATextIndexSHSet extends SAObjectSet<SATextIndexSH>
{
    // <editor-fold defaultstate="collapsed" desc="Attributes">
    /**
     * Result set column indexes.
     */
    protected static final int RSC_INDEX_NAME = 1;
    /**
     * Positions must match the select lists of both halves of the UNION, which share one column
     * layout.
     */
    protected static final int RSC_TABLE_NAME = 2;
    protected static final int RSC_TABLE_OWNER = 3;
    protected static final int RSC_HIT_TYPE = 4;
    protected static final int RSC_COLUMN_NAME = 5;
    /**
     * Column 6 holds 'Y' or 'N' for column hits and NULL for index hits.
     */
    protected static final int RSC_COLUMN_PKEY = 6;

    /**
     * The query to get the text indexes.
     * <pre>
     * SELECT I.index_name, T.table_name, U.user_name, <i>hit-type</i>, <i>column-name</i>, <i>is-pkey</i>
     *     FROM SYS.SYSIDX I
     *     JOIN SYS.SYSTAB T ON T.table_id = I.table_id
     *     JOIN SYS.SYSUSER U ON U.user_id = T.creator
     *     WHERE I.index_category = 4
     *     AND U.user_id NOT IN (SELECT creator FROM dbx_filter_list)
     * </pre>
     */
    protected static final String SQL_SELECT_INDEXES =
                          "SELECT I.index_name, T.table_name, U.user_name, 1, NULL, NULL FROM SYS.SYSIDX I "
        + "JOIN SYS.SYSTAB T ON T.table_id = I.table_id "
        + "JOIN SYS.SYSUSER U ON U.user_id = T.creator "
        + "WHERE I.index_category = 4"
        + " AND U.user_id NOT IN (SELECT creator FROM dbx_filter_list)";

    /**
     * The query to get the text index columns.
     * <pre>
     * SELECT I.index_name, T.table_name, U.user_name, <i>hit-type</i>, <i>column-name</i>, <i>is-pkey</i>
     *     FROM SYS.SYSIDX I
     *     JOIN SYS.SYSTAB T ON T.table_id = I.table_id
     *     JOIN SYS.SYSUSER U ON U.user_id = T.creator
     *     JOIN SYS.SYSIDXCOL X ON X.table_id = I.table_id AND X.index_id = I.index_id
     *     JOIN SYS.SYSTABCOL C ON C.table_id = X.table_id AND C.column_id = X.column_id
     *     LEFT OUTER JOIN SYS.SYSIDXCOL IP ON IP.table_id = C.table_id AND IP.column_id = C.column_id AND IP.index_id = 0
     *     WHERE I.index_category  = 4
     *     AND U.user_id NOT IN (SELECT creator FROM dbx_filter_list)
     * </pre>
     */
    protected static final String SQL_SELECT_COLUMNS =
                          "SELECT I.index_name, T.table_name, U.user_name, 2, C.column_name, IFNULL( IP.sequence, 'N', 'Y' ) FROM SYS.SYSIDX I "
        + "JOIN SYS.SYSTAB T ON T.table_id = I.table_id "
        + "JOIN SYS.SYSUSER U ON U.user_id = T.creator "
        + "JOIN SYS.SYSIDXCOL X ON X.table_id = I.table_id AND X.index_id = I.index_id "
        + "JOIN SYS.SYSTABCOL C ON C.table_id = X.table_id AND C.column_id = X.column_id "
        + "LEFT OUTER JOIN SYS.SYSIDXCOL IP ON IP.table_id = C.table_id AND IP.column_id = C.column_id AND IP.index_id = 0 "
        + "WHERE I.index_category  = 4"
        + " AND U.user_id NOT IN (SELECT creator FROM dbx_filter_list)";

    /**
     * Keywords.
     */
    protected static final String SQL_UNION = "\nUNION\n";
    /**
     * Sorting by name, table, owner, then hit type places each index row (type 1) directly before
     * its column rows (type 2), which are then ordered by column name.
     */
    protected static final String SQL_ORDER_BY = "\nORDER BY 1, 2, 3, 4, 5";

    /**
     * The query to get all text index search hits.
     * <pre>
     * <i>select-indexes</i><br/>
     * UNION<br/>
     * <i>select-columns</i><br/>
     * ORDER BY 1, 2, 3, 4, 5
     * </pre>
     */
    protected static final String SQL_SELECT
        = SQL_SELECT_INDEXES
        + SQL_UNION
        + SQL_SELECT_COLUMNS
        + SQL_ORDER_BY;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Construction">
    /**
     * Creates a new set of text index search hits.
     *
     * @param database the parent database
     */
    public SATextIndexSHSet( SADatabase database )
    {
        super( database );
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
        // The query is fixed, so every call returns the whole search across all unfiltered owners.
        return SQL_SELECT;
    }

    /**
     * Gets the exception message to use if the query fails.
     *
     * @return the exception message to use if the query fails
     */
    @Override
    public String getQueryExceptionMessage()
    {
        return SAUtils.getLocalizedString( "TXTINDEX_ERRM_SEARCH_FAILED" );
    }

    /**
     * Gets a new instance of a text index search hit.
     *
     * @return a new text index search hit instance
     */
    @Override
    public SATextIndexSH getObjectInstance()
    {
        return new SATextIndexSH( _database );
    }
    // </editor-fold>
}
