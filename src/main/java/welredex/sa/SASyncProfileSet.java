package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

/**
 * A set of synchronization profiles.
 * 
 * @see SADatabase#getSyncProfileSet()
 */
public class SASyncProfileSet
extends SAObjectSet<SASyncProfile>
{
	// Protected Constant Fields
	protected static final int RSC_OBJECT_ID = 1;
	/**
	 * Column positions in SQL_SELECT; they must match the order of its select list.
	 */
	protected static final int RSC_NAME = 2;
	protected static final int RSC_DEFINITION = 3;
	protected static final int RSC_COMMENT = 4;
	
	/**
	 * {0} is the definition column or NULL, {1} the system table; the outer join keeps profiles
	 * that have no comment.
	 */
	protected static final String SQL_SELECT = 
		"SELECT S.object_id, S.profile_name, {0}, R.remarks " +
			"FROM SYS.{1} S " +
				"LEFT OUTER JOIN SYS.SYSREMARK R " +
					"ON R.object_id = S.object_id";
	protected static final String SQL_PROFILE_DEFN_COL = "S.profile_defn";	
	protected static final String SQL_SELECT_SYNCPROF = 
		SQL_SELECT + " " +
			"WHERE S.profile_name = '{2}'";
	protected static final String SQL_SELECT_SYNCPROFS = 
		SQL_SELECT + " " +
			"ORDER BY S.profile_name";
	protected static final String SQL_NULL = "NULL";	

	/**
	 * Builds the query that selects all synchronization profiles, or only the
	 * named one if a name is given.
	 * 
	 * @param	db					the database to query
	 * @param	syncProfileName		the synchronization profile name, or null for all
	 * 
	 * @return the SQL query
	 */
	public static String getQuerySQL( SADatabase db, String syncProfileName )
	{
		String tableName, defnColName;
		
		// Without permission on SYSSYNCPROFILE the definition is read as NULL from
		// SYSSYNCPROFILE2.
		if( db.isSYSSYNCPROFILESelectable() )
		{
			tableName = "SYSSYNCPROFILE";
			defnColName = SQL_PROFILE_DEFN_COL;
		}
		else
		{
			tableName = "SYSSYNCPROFILE2";
			defnColName = SQL_NULL;
		}
		
		String sql;
		if( syncProfileName == null )
		{
			// Return all synchronization profiles
			sql = MessageText.format( 
				SQL_SELECT_SYNCPROFS, new Object[] { defnColName, tableName } );
		}
		else
		{
			// Return the specified synchronization profile
			sql = MessageText.format( 
				SQL_SELECT_SYNCPROF, new Object[] { defnColName, tableName, db.prepareString( syncProfileName ) } );
		}
		return sql;
	}
	
	/**
	 * Constructs a new synchronization profile set to be attached to the
	 * specified database.
	 * 
	 * @param	database				the database to which the synchronization profile set 
	 * 									is to be attached
	 */
	public SASyncProfileSet( SADatabase database )
	{
		super( database );
	}
	
	@Override
	public String getQuerySQL()
	{
		return getQuerySQL( _database, null );
	}
	
	@Override
	public String getQueryExceptionMessage()
	{
		return SAUtils.getLocalizedString( "DATABASE_ERRM_LOAD_SYNCPROF_SET_FAILED" );
	}
	
	@Override
	public SASyncProfile getObjectInstance()
	{
		return new SASyncProfile( _database );
	}
}
