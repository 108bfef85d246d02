package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

/**
 * A class for managing sets of external environments.
 *
 */
public class SAExternalEnvSet extends SAObjectSet<SAExternalEnv>
{
    /**
     * External environment object id
     */
    protected static final int RSC_OBJECT_ID = 1;
    
    /**
     * Name of the external environment (java, clr, ...)
     */
    protected static final int RSC_NAME = 2;
       
    /**
     * Scope
     */
    protected static final int RSC_SCOPE = 3;
    
    /**
     * Whether the external environment supports returning result sets
     */
    protected static final int RSC_SUPPORTS_RESULT_SETS = 4;

    /**
     * Location
     */
    protected static final int RSC_LOCATION = 5;
    
    /**
     * User id
     */
    protected static final int RSC_USER_ID = 6;
    
    /**
     * User
     */
    protected static final int RSC_USER = 7;
          
    /**
     * Comment
     */
    protected static final int RSC_COMMENT = 8;
       
    /**
     * SQL that retrieves external environments from the database - joins to
     * SYSUSER and SYSREMARK, and for user, returns the user name instead of
     * user_id
     * 
     * Excludes the dbmlsync external environment.
     */
    protected static final String SQL_SELECT =
    	"SELECT E.object_id, E.\"name\", "                                  +
    	"( CASE E.\"name\" "                                                +
    	  "WHEN 'java' THEN "                                               +
    	    "IF PROPERTY( 'SingleJVM' ) IS NOT NULL AND "                   +
    	       "PROPERTY( 'SingleJVM' ) = 'Yes' "                           +
    	    "THEN 'S' "                                                     +
    	    "ELSE 'D' "                                                     +
    	  "END IF "                                                         +
    	"WHEN 'clr' THEN "                                                  +
    	  "IF PROPERTY( 'SingleCLR' ) IS NOT NULL AND "                     +
    	     "PROPERTY( 'SingleCLR' ) = 'Yes' "                             +
    	  "THEN 'S' "                                                       +
    	  "ELSE 'D' "                                                       +
    	  "END IF "                                                         +
    	"ELSE E.\"scope\" "                                                 +
    	"END ) AS \"scope\", "                                              +
    	"E.supports_result_sets, "                                          +
    	"IF E.\"name\" = 'java' AND scope = 'S' THEN "                      +
    	  "PROPERTY( 'JavaVM' ) "                                           +
    	"ELSE E.\"location\" "                                              +
      	"END IF AS \"location\", "                                          +
    	"E.user_id, U.user_name, R.remarks "                                +
        "FROM SYS.SYSEXTERNENV E "                                          +
        "LEFT OUTER JOIN SYS.SYSUSER U ON U.user_id = E.user_id "           +
        "LEFT OUTER JOIN SYS.SYSREMARK R ON R.object_id = E.object_id "     +
        "WHERE E.\"name\" <> 'dbmlsync'";                                   
       
    /**
     * Same as SQL_SELECT, but includes a ORDER BY clause
     */
    protected static final String SQL_SELECT_EXTENVS =
        SQL_SELECT + " ORDER BY E.\"name\"";
    
    /**
     * Same as SQL_SELECT, but includes a WHERE clause for a specific external
     * environment.
     */
    protected static final String SQL_SELECT_EXTENV =
    	SQL_SELECT + " AND E.\"name\" = '{0}'";
    
    /**
     * Returns the SQL needed to retrieve all external environments, or a
     * specific external environment
     * 
     * @param database the parent database
     * @param name the name of the specific external environment (null for all
     *      external environments)
     * @return the SQL query text
     */
    public static String getQuerySQL(SADatabase database, String name)
    {
    	String sql;
    	
    	// A null name lists every environment except dbmlsync, sorted by name.
    	if (name == null)
    	{
    		sql = SQL_SELECT_EXTENVS;
    	}
    	
    	else
    	{
	        // The name filter is appended with AND because SQL_SELECT already ends in a WHERE
	        // clause that excludes dbmlsync.
	        sql = MessageText.format(SQL_SELECT_EXTENV, new Object[]{database.prepareString(name)});
    	}
    	
    	return sql;
    }
        
    /**
     * Constructor 
     * 
     * @param database the parent database
     */
    public SAExternalEnvSet(SADatabase database)
    {
        super(database);
    }
     
    @Override
    public String getQuerySQL()
    {
        return getQuerySQL(_database, null);
    }
    
    @Override
    public String getQueryExceptionMessage()
    {	
        return SAUtils.getLocalizedString("DATABASE_ERRM_LOAD_EXTENV_SET_FAILED"); 
    }
    
    @Override
    public SAExternalEnv getObjectInstance()
    {
        return new SAExternalEnv(_database);
    }    
}
