/*
 * Builds the SQL for a search over views and returns one SAViewSH per result row. Each row is a
 * view-name hit (hit type 1) or a column-name hit (hit type 2). When sources are searched, it can
 * also be a hit on the view's source text (hit type 3). The SELECTs are combined with UNION and
 * sorted by name, owner, hit type and column name. The constructor fixes the source flag, and the
 * no-argument getQuerySQL reads that flag to pick one of the two precomputed statements.
 */
package welredex.sa;

public class SAViewSHSet extends SAObjectSet<SAViewSH>
{
    // result set columns
    protected static final int RSC_VIEW_NAME        = 1;
    /**
     * Result columns are 1-based positions, and all three SELECTs share the same seven-column
     * layout so they can be UNIONed. Columns a branch does not use are filled with NULL.
     */
    protected static final int RSC_VIEW_OWNER       = 2;
    protected static final int RSC_HIT_TYPE         = 3;
    protected static final int RSC_VIEW_TYPE        = 4;
    protected static final int RSC_VIEW_STATUS      = 5;
    protected static final int RSC_COLUMN_NAME      = 6;
    protected static final int RSC_SQL              = 7;

    // search SQL to select views
    protected static final String SQL_SELECT_VIEWS              =
        "SELECT T.table_name, U.user_name, 1, T.table_type, J.status, NULL, NULL " +
        "FROM SYS.SYSTAB T " +
        "JOIN SYS.SYSUSER U ON U.user_id = T.creator " +
        "JOIN SYS.SYSOBJECT J ON J.object_id = T.object_id " +
        "WHERE T.table_type IN ( 2, 21 ) " +
        "AND U.user_id NOT IN (SELECT creator FROM dbx_filter_list)";
    // search SQL to select columns
    protected static final String SQL_SELECT_COLUMNS            =
        "SELECT T.table_name, U.user_name, 2, T.table_type, J.status, C.column_name, NULL " +
        "FROM SYS.SYSTAB T " +
        "JOIN SYS.SYSUSER U ON U.user_id = T.creator " +
        "JOIN SYS.SYSOBJECT J ON J.object_id = T.object_id " +
        "JOIN SYS.SYSTABCOL C ON C.table_id = T.table_id " +
        "WHERE T.table_type IN ( 2, 21 ) " +
        "AND U.user_id NOT IN (SELECT creator FROM dbx_filter_list)";
    // search SQL to select view sources
    protected static final String SQL_SELECT_SOURCES            =
        "SELECT T.table_name, U.user_name, 3, T.table_type, J.status, NULL, ISNULL( S.source, V.view_def ) " +
        "FROM SYS.SYSTAB T " +
        "JOIN SYS.SYSUSER U ON U.user_id = T.creator " +
        "JOIN SYS.SYSOBJECT J ON J.object_id = T.object_id " +
        "JOIN SYS.SYSVIEW V ON V.view_object_id = T.object_id " +
        "LEFT OUTER JOIN SYS.SYSSOURCE S ON S.object_id = V.view_object_id " +
        "WHERE U.user_id NOT IN (SELECT creator FROM dbx_filter_list)";
    // two or more search SQL statements will be joined with UNION clause
    protected static final String SQL_UNION                     = "\nUNION\n";
    // search SQL ordering
    protected static final String SQL_ORDER_BY                  =
        "\nORDER BY 1, 2, 3, 6";

    // search SQL, NO SOURCE
    protected static final String SQL_SELECT_VIEWS_AND_COLUMNS  =
        SQL_SELECT_VIEWS + SQL_UNION + SQL_SELECT_COLUMNS + SQL_ORDER_BY;
    // search SQL, WITH SOURCES
    protected static final String SQL_SELECT_VIEWS_COLUMNS_AND_SOURCES  =
        SQL_SELECT_VIEWS + SQL_UNION + SQL_SELECT_COLUMNS + SQL_UNION + SQL_SELECT_SOURCES + SQL_ORDER_BY;

    /**
     * Set only in the constructor. It decides whether the source-text branch is added to the
     * search SQL.
     */
    protected boolean _searchSources;

    /**
     * The search SQL is picked from two constants fixed when the class loads, so nothing is
     * assembled per call. With true, view, column and source rows are unioned. With false, only
     * view and column rows are unioned. Both are sorted by 1, 2, 3, 6, so each view's name hit
     * comes before its column hits, and those come before its source hit.
     */
    public static String getQuerySQL( boolean searchSources )
    {
        String sql;

        if ( searchSources )
            sql = SQL_SELECT_VIEWS_COLUMNS_AND_SOURCES;
        else
            sql = SQL_SELECT_VIEWS_AND_COLUMNS;

        return sql;
    }

    public SAViewSHSet( SADatabase database, boolean searchSources )
    {
        super( database );

        _searchSources = searchSources;
    }

    @Override
    public String getQuerySQL()
    {
        return getQuerySQL( _searchSources );
    }

    @Override
    public String getQueryExceptionMessage()
    {
        // The error text comes from a localized resource key, not a literal.
        return SAUtils.getLocalizedString( "VIEW_ERRM_SEARCH_FAILED" );
    }

    @Override
    public SAViewSH getObjectInstance()
    {
        // Called for each result row. The new object is bound to the same database as this set.
        return new SAViewSH( _database );
    }
}
