package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

/**
 * Container class for the MobiLink users of a database.
 */
public class SAMobiLinkUserSet extends SAObjectSet <SAMobiLinkUser>
{
    //==================================================================
    // Static Members
    //==================================================================
    
    /**
     * Column result set indexes for load.
     */
    protected static final int  RSC_SYNC_ID             = 1;
    /**
     * Each index is the 1-based column position in SQL_SELECT and must follow the order of its
     * SELECT list. Column 2 is site_name, which is the MobiLink user name.
     */
    protected static final int  RSC_NAME                = 2;
    protected static final int  RSC_SERVER_CONN_TYPE    = 3;
    protected static final int  RSC_SERVER_CONNECT      = 4;
    protected static final int  RSC_OPTION              = 5;
    
    /**
     * The SELECT SQL for this collection class.
     */
    protected static final String SQL_SELECT = "SELECT "
            + "sync_id, site_name, server_conn_type, server_connect, \"option\" "
        + "FROM SYS.{0} "
        + "WHERE publication_id IS NULL";
    
    /**
     * The SELECT SQL to obtain only 1 MobiLink user.
     */
    protected static final String SQL_SELECT_MLUSER = SQL_SELECT
        + " AND site_name = '{1}'";

    /**
     * The SELECT SQL to obtain MobiLink users sorted by name.
     */
    protected static final String SQL_SELECT_MLUSERS = SQL_SELECT
        + " ORDER BY site_name";

    
    /**
     * Returns a query SQL.
     *
     * @param database The <CODE>SADatabase</CODE> that the query will run against.
     * @param siteName The site name to open. If <CODE>siteName</CODE> is null,
     *                 then the query will open all site names.
     * @return a query SQL.
     */
    public static String getQuerySQL(final SADatabase database,
        final String siteName)
    {
        // When SYSSYNC cannot be selected the query falls back to SYSSYNC2. The display getters in
        // SAMobiLinkUser then show permission-denied text in place of the address and options.
        final String syncTableName
            = (database.isSYSSYNCSelectable() ? "SYSSYNC" : "SYSSYNC2");
        String sql;

        if (siteName == null) {
            sql = MessageText.format(SQL_SELECT_MLUSERS,
                    syncTableName);
        } else {
            // The site name is escaped with prepareString because it is substituted into the
            // quoted '{1}' literal.
            sql = MessageText.format(SQL_SELECT_MLUSER,
                    syncTableName, database.prepareString(siteName));
        }

        return (sql);
    }

    
    //==================================================================
    // Methods
    //==================================================================
    
    /**
     * Creates a new <CODE>SAMobiLinkUserSet</CODE> object.
     *
     * @param database The <CODE>SADatabase</CODE> this set is for.
     */
    public SAMobiLinkUserSet(final SADatabase database)
    {
        super(database);
    }

    
    //==================================================================
    // SAObjectSet methods
    //==================================================================
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String getQuerySQL()
    {
        return (getQuerySQL(_database, null));
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public String getQueryExceptionMessage()
    {
        return (SAUtils.getLocalizedString(
            "DATABASE_ERRM_LOAD_MLUSER_SET_FAILED"));
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public SAMobiLinkUser getObjectInstance()
    {
        return (new SAMobiLinkUser(_database));
    }

} // class SAMobiLinkUserSet
