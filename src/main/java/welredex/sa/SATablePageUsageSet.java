package welredex.sa;

/**
 * A collection of SA table page usage objects.
 */
public class SATablePageUsageSet extends SAObjectSet<SATablePageUsage> {


    /**
     * These are 1-based positions in SQL_SELECT_TABLE_PAGE_USAGE. Reordering the select list
     * requires updating them.
     */
    protected static final int RSC_TABLE_ID = 1;
    protected static final int RSC_OWNER_ID = 2;
    protected static final int RSC_OBJECT_ID = 3;
    protected static final int RSC_NAME = 4;
    protected static final int RSC_OWNER = 5;
    protected static final int RSC_TYPE = 6;
    protected static final int RSC_TBLPGS_COUNT = 7;
    protected static final int RSC_TBLPGS_PCT_USED = 8;
    protected static final int RSC_IDXPGS_COUNT = 9;
    protected static final int RSC_IDXPGS_PCT_USED = 10;
    protected static final int RSC_PCT_OF_FILE = 11;

    /**
     * The inner joins drop any usage row whose table or creator has no catalog entry. The ORDER BY
     * sorts by table name first and owner second, which sets the display order.
     */
    protected static final String SQL_SELECT_TABLE_PAGE_USAGE = "SELECT T.table_id, T.creator, T.object_id, T.table_name, U.user_name, T.table_type, " +
                                                                       "P.TablePages, P.PctUsedT, P.IndexPages, P.PctUsedI, P.PctOfFile " +
                                                                "FROM dbo.sa_table_page_usage() P " +
                                                                "JOIN SYS.SYSTAB T ON T.table_id = P.TableId " +
                                                                "JOIN SYS.SYSUSER U ON U.user_id = T.creator " +
                                                                "ORDER BY T.table_name, U.user_name";

    /**
     * @param database The SADatabase that owns this set.
     */
    public SATablePageUsageSet(final SADatabase database) {
        super(database);
    }


    /**
     * This returns the query string used by this object to retrieve its children from the database.
     *
     * @return A query string for getting this set's objects from the database.
     */
    @Override
    public String getQuerySQL() {
        return SQL_SELECT_TABLE_PAGE_USAGE;
    }


    /**
     * This returns the localized message to report should an exception occur while loading from the database.
     *
     * @return The localized message that will be reported if an exception occurs loading from the database.
     */
    @Override
    public String getQueryExceptionMessage() {
        return SAUtils.getLocalizedString("DATABASE_ERRM_LOAD_TABLE_PAGE_USAGE_SET_FAILED");
    }


    /**
     * @return A new, unloaded SATablePageUsage belonging to this set's database, ready to be loaded
     * from an SAQuery result record.
     */
    @Override
    public SATablePageUsage getObjectInstance() {
        return new SATablePageUsage(_database);
    }


}
