package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

/**
 * A class for managing sets of external environment objects.
 *
 */
public class SAExternalEnvObjectSet extends SAObjectSet<SAExternalEnvObject>
{
    /**
     * External environment object id
     */
    protected static final int RSC_OBJECT_ID = 1;
    
    /**
     * Owner id
     */
    protected static final int RSC_OWNER_ID = 2;
    
    /**
     * External environment id
     */
    protected static final int RSC_EXTENV_ID = 3;
    
    /**
     * External environment object name
     */
    protected static final int RSC_NAME = 4;
    
    /**
     * Owner
     */
    protected static final int RSC_OWNER = 5;
    
    /**
     * External environment
     */
    protected static final int RSC_EXTENV = 6;
    
    /**
     * Last update time
     */
    protected static final int RSC_UPDATE_TIME = 7;
    
    /**
     * Comment
     */
    protected static final int RSC_COMMENT = 8;
       
    /**
     * SQL that retrieves external environment objects from the database - joins
     * to SYSUSER and SYSEXTERNENV for the names, and for owner, returns
     * the user name instead of the user id.
     */
    protected static final String SQL_SELECT = 
        "SELECT O.object_id, O.owner, O.extenv_id, O.\"name\", U.user_name, E.\"name\", O.update_time, R.remarks " +
        "FROM SYS.SYSEXTERNENVOBJECT O " +
       	"JOIN SYS.SYSUSER U ON U.user_id = O.owner " +
       	"JOIN SYS.SYSEXTERNENV E ON E.object_id = O.extenv_id " +
       	"LEFT OUTER JOIN SYS.SYSREMARK R ON R.object_id = O.object_id";
       
    /**
     * Same as SQL_SELECT, but includes a ORDER BY clause
     */
    protected static final String SQL_SELECT_EXTENVOBJS =
        SQL_SELECT + " ORDER BY O.\"name\"";
    
    /**
     * Same as SQL_SELECT, but includes a WHERE clause for a specific external
     * environment object.
     */
    protected static final String SQL_SELECT_EXTENVOBJ =
    	SQL_SELECT + " WHERE O.\"name\" = '{0}'";
    
    /**
     * Returns the SQL needed to retrieve all external environment objects, or
     * a specific external environment object
     * 
     * @param database the parent database
     * @param name the name of the specific external environment object (null 
     * 	   for all external environment objects)
     * @return the SQL query text
     */
    public static String getQuerySQL(SADatabase database, String name)
    {
    	String sql;
    	
    	// A null name selects every object, sorted by name; otherwise one object is matched by
    	// name with no ordering.
    	if (name == null)
    	{
    		sql = SQL_SELECT_EXTENVOBJS;
    	}
    	
    	else
    	{
	        // The escaped name fills the {0} placeholder inside the single quotes.
	        sql = MessageText.format(SQL_SELECT_EXTENVOBJ, new Object[]{database.prepareString(name)});
    	}
    	
    	return sql;
    }
    
    /**
     * Constructor 
     * 
     * @param database the parent database
     */
    public SAExternalEnvObjectSet(SADatabase database)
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
        return SAUtils.getLocalizedString("DATABASE_ERRM_LOAD_EXTENVOBJ_SET_FAILED"); 
    }
    
    @Override
    public SAExternalEnvObject getObjectInstance()
    {
        return new SAExternalEnvObject(_database);
    }
}
