/*
 * Builds one SQL query that returns two kinds of index search hit: one row per index and one row
 * per column of each index, limited to table types 1 to 3 and index categories 1 to 3, and
 * skipping owners listed in dbx_filter_list. Each row becomes a SAIndexSH made by
 * getObjectInstance, whose load(SAQuery) reads its fields by the RSC_ column positions.
 */
package welredex.sa;

/**
 * The set of index search hits (indexes and index columns).
 * @see SAIndexSH
 */
public class SAIndexSHSet extends SAObjectSet<SAIndexSH> {
    /**
     * 1-based positions in the select list, shared by both SELECTs; SAIndexSH.load reads each row
     * by these, so the two SELECTs must keep the same column order.
     */
    protected static final int RSC_INDEX_NAME = 1;
    protected static final int RSC_OBJECT_NAME = 2;
    protected static final int RSC_OBJECT_OWNER = 3;
    protected static final int RSC_HIT_TYPE = 4;
    protected static final int RSC_INDEX_CATEGORY = 5;
    protected static final int RSC_INDEX_UNIQUE = 6;
    protected static final int RSC_COLUMN_NAME = 7;
    protected static final int RSC_COLUMN_PKEY = 8;

    /**
     * Index rows are hit type 1 and fill columns 7 and 8 with NULL, so both UNION branches have
     * eight columns.
     */
    protected static final String SQL_SELECT_INDEXES =
            "SELECT I.index_name, "
            + "T.table_name, "
            + "U.user_name, "
            + "1, "
            + "I.index_category, " +
            "I.\"unique\", " +
            "NULL, " +
            "NULL "
            + "FROM SYS.SYSIDX I "
            + "JOIN SYS.SYSTAB T ON T.table_id = I.table_id "
            + "JOIN SYS.SYSUSER U ON U.user_id = T.creator "
            + "WHERE T.table_type IN ( 1, 2, 3 ) "
            + "AND I.index_category IN ( 1, 2, 3 ) "
            + "AND U.user_id NOT IN (SELECT creator FROM dbx_filter_list)";

    /**
     * Column rows are hit type 2; the outer join to index_id 0 makes IFNULL give 'N' where no
     * match exists and 'Y' otherwise, which SAIndexSH.load reads with isYes.
     */
    protected static final String SQL_SELECT_COLUMNS =
            "SELECT I.index_name, "
            + "T.table_name, "
            + "U.user_name, "
            + "2, "
            + "I.index_category, "
            + "I.\"unique\", "
            + "C.column_name, "
            + "IFNULL( IP.sequence, 'N', 'Y' ) "
            + "FROM SYS.SYSIDX I "
            + "JOIN SYS.SYSTAB T ON T.table_id = I.table_id "
            + "JOIN SYS.SYSUSER U ON U.user_id = T.creator "
            + "JOIN SYS.SYSIDXCOL X ON X.table_id = I.table_id AND X.index_id = I.index_id "
            + "JOIN SYS.SYSTABCOL C ON C.table_id = X.table_id AND C.column_id = X.column_id "
            + "LEFT OUTER JOIN SYS.SYSIDXCOL IP ON IP.table_id = C.table_id AND IP.column_id = C.column_id AND IP.index_id = 0 "
            + "WHERE T.table_type IN ( 1, 2, 3 ) "
            + "AND I.index_category IN ( 1, 2, 3 ) "
            + "AND U.user_id NOT IN (SELECT creator FROM dbx_filter_list)";

    protected static final String SQL_UNION = "\nUNION\n";

    /**
     * Orders by index name, table, owner, hit type, then column name, so each index row (type 1)
     * comes before its column rows (type 2).
     */
    protected static final String SQL_ORDER_BY = "\nORDER BY 1, 2, 3, 4, 7";

    protected static final String SQL_SELECT =
            SQL_SELECT_INDEXES
            + SQL_UNION
            + SQL_SELECT_COLUMNS
            + SQL_ORDER_BY;

    /**
     * Constructs a index search hit list from the given database connection.
     * @param db the database connection.
     */
    public SAIndexSHSet(SADatabase db) {
        super(db);
    }

    @Override
    public String getQuerySQL() {
        return SQL_SELECT;
    }

    @Override
    public String getQueryExceptionMessage() {
        return SAUtils.getLocalizedString("INDEX_ERRM_SEARCH_FAILED");
    }

    @Override
    public SAIndexSH getObjectInstance() {
        return new SAIndexSH(_database);
    }
}
