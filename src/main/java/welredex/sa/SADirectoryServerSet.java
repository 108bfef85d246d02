package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

/**
 * The SADirectoryServerSet class represents a SQL Anywhere agnostic directory servers
 * in a database.
 *
 * @see SADatabase
 * @see SADirectoryServer
 */
public class SADirectoryServerSet extends SAObjectSet<SADirectoryServer> {
    /* Result set columns for SQL_SELECT. */
    protected static final int RSC_SRV_ID               = 1;
    /**
     * These indexes follow the column order srvid, srvname, srvinfo, srvreadonly in each select.
     */
    protected static final int RSC_NAME                 = 2;
    protected static final int RSC_INFO                 = 3;
    protected static final int RSC_READ_ONLY            = 4;

    /** SQL_SELECT - The query for all directory servers. */
    protected static final String SQL_SELECT =
                "SELECT srvid, srvname, srvinfo, srvreadonly " +
                "FROM SYS.SYSSERVER " +
                "WHERE srvclass = 'directory'";

    /** SQL_SELECT_DIRSERVER - The query for a single named directory server. */
    protected static final String SQL_SELECT_DIRSERVER =
                "SELECT srvid, srvname, srvinfo, srvreadonly " +
                "FROM SYS.SYSSERVER " +
                "WHERE srvclass = 'directory' " +
                "AND srvname = '{0}'";
    
    /** SQL_SELECT_DIRSERVERS - The query for directory servers. */
    protected static final String SQL_SELECT_DIRSERVERS =
                "SELECT srvid, srvname, srvinfo, srvreadonly " +
                "FROM SYS.SYSSERVER " +
                "WHERE srvclass = 'directory' " +
                "ORDER BY srvname";

    
    /**
     * Returns the SQL query to execute for retrieving information
     * for one or all directory access servers.
     *
     * @param database the database to which the directory servers belong.
     * @param name the directory server name to query for; <code>null</code> for all.
     * @return the SQL query for retrieving directory access server information.
     */
    public static String getQuerySQL( SADatabase database, String name ) {
        String sql;
        
        // A null name selects every directory server ordered by name; any other value selects that
        // single server.
        if( name == null ) {
            sql = SQL_SELECT_DIRSERVERS;
        } else {
            // The name is substituted between quotes in the template, so prepareString must make
            // it fit inside a SQL string literal.
            sql = MessageText.format( SQL_SELECT_DIRSERVER, new Object[] { database.prepareString( name ) } );
        }
        
        return sql;
    }
    
    /**
     * Creates an empty set of directory access server objects for the provided
     * database; the set is marked as unloaded.
     *
     * @param database  the database in which the set occurs.
     * @see SAObject
     * @see SAObjectSet
     * @see SADatabase
     */
    public SADirectoryServerSet( SADatabase database ) {
        super( database );
    }

    /**
     * Returns the SQL query to execute for retrieving information
     * for all directory access servers.
     *
     * @return the SQL query for retrieving directory access server information.
     * @see #SQL_SELECT_DIRSERVERS
     */
    @Override
    public String getQuerySQL() {
        return getQuerySQL( _database, null );
    }

    /**
     * Returns the exception message to report if
     * a query for the object set fails.
     *
     * @return the exception message.
     */
    @Override
    public String getQueryExceptionMessage() {
        return SAUtils.getLocalizedString( "DATABASE_ERRM_LOAD_DIRSERVER_SET_FAILED" );
    }

    /**
     * Creates an object instance of the type represented
     * by this set object.
     *
     * @return the object instance.
     * @see #_database
     * @see SADirectoryServer
     */
    @Override
    public SADirectoryServer getObjectInstance() {
        // New instances share this set's database and start out unloaded.
        return new SADirectoryServer( _database );
    }
    
}
