package welredex.sa;

/**
 * The object model of a trigger search hit set in ASA
 */
public class SATriggerSHSet extends SAObjectSet<SATriggerSH>
{
	/**
	 * These column indexes follow the select-list order shared by all three queries below; any
	 * change there must change these too.
	 */
	protected static final int RSC_TRIGGER_NAME = 1;
	protected static final int RSC_OBJECT_NAME = 2;
	protected static final int RSC_OBJECT_OWNER = 3;
	protected static final int RSC_HIT_TYPE = 4;
	protected static final int RSC_SQL = 5;

	protected static final String SQL_SELECT_TRIGGERS =
		"SELECT " +
			"G.trigger_name, T.table_name, U.user_name, 1, NULL " +
		"FROM " +
			"SYS.SYSTRIGGER G JOIN SYS.SYSTAB T ON T.table_id = G.table_id JOIN SYS.SYSUSER U ON U.user_id = T.creator " +
		"WHERE " +
			"G.foreign_key_id IS NULL AND U.user_id NOT IN (SELECT creator FROM dbx_filter_list)";

	protected static final String SQL_SELECT_SOURCES =
		"SELECT " +
			"G.trigger_name, T.table_name, U.user_name, 2, ISNULL( G.source, G.trigger_defn ) " +
		"FROM " +
			"SYS.SYSTRIGGER G JOIN SYS.SYSTAB T ON T.table_id = G.table_id JOIN SYS.SYSUSER U ON U.user_id = T.creator " +
		"WHERE " +
			"G.foreign_key_id IS NULL AND U.user_id NOT IN (SELECT creator FROM dbx_filter_list)";
	
	protected static final String SQL_SELECT_DEFINITIONS =
		"SELECT " +
			"G.trigger_name, T.table_name, U.user_name, 2, G.trigger_defn " +
		"FROM " +
			"SYS.SYSTRIGGER G JOIN SYS.SYSTAB T ON T.table_id = G.table_id JOIN SYS.SYSUSER U ON U.user_id = T.creator " +
		"WHERE " +
			"G.foreign_key_id IS NULL AND U.user_id NOT IN (SELECT creator FROM dbx_filter_list)";
	
	/**
	 * UNION with no ALL drops duplicate rows, so identical hit rows appear only once.
	 */
	protected static final String SQL_UNION = "\nUNION\n";
	/**
	 * Ordering by position sorts by trigger name, table, owner, then hit type, so each trigger row
	 * (type 1) comes before its SQL row (type 2).
	 */
	protected static final String SQL_ORDER_BY = "\nORDER BY 1, 2, 3, 4";
		
	protected static final String SQL_SELECT_TRIGGERS_AND_SOURCES = SQL_SELECT_TRIGGERS + SQL_UNION + SQL_SELECT_SOURCES + SQL_ORDER_BY;

	protected static final String SQL_SELECT_TRIGGERS_AND_DEFINITIONS = SQL_SELECT_TRIGGERS + SQL_UNION + SQL_SELECT_DEFINITIONS + SQL_ORDER_BY;

	/**
	 *	Returns the SQL string for querying the hit information given what is to be searched.
	 */
	public static String getQuerySQL(
		boolean searchSources,		// if true, then search the trigger source (full script); an error if both are true
		boolean searchDefinitions	// if true, then search the trigger definition (CREATE TRIGGER statement)
		)
	{
		// The two text searches are exclusive, because each fills the same SQL column of the
		// union.
		if( searchSources && searchDefinitions )
			throw new IllegalArgumentException("Either sources or definitions but not both can be searched");

		// Default SQL, return only trigger information - hits not required
		String sql = SQL_SELECT_TRIGGERS;

		if( searchSources )
		{
			sql = SQL_SELECT_TRIGGERS_AND_SOURCES;
		}
		else if( searchDefinitions )
		{
			sql = SQL_SELECT_TRIGGERS_AND_DEFINITIONS;
		}

		return sql;
	}
	
	protected boolean _searchSources;		// true if search should include all trigger sources
	protected boolean _searchDefinitions;	// true if search should include all trigger definitions
	
	/**
	 *	Initializes this set of search hit objects.
	 */
	public SATriggerSHSet(
		SADatabase database,	// The database on which the search was run
		boolean searchSources, boolean searchDefinitions	// search hit informaton
		)
	{
		super(database);

		this._searchSources = searchSources;
		this._searchDefinitions = searchDefinitions;
	}
	
	/**
	 * Returns the SQL required of obtaining a list of keys in the database.
	 */
	public String getQuerySQL()
	{
		return getQuerySQL(_searchSources, _searchDefinitions);
	}

	/**
	 * Returns the message for Query Exception.
	 */
	public String getQueryExceptionMessage()
	{
		return SAUtils.getLocalizedString("TRIGGER_ERRM_SEARCH_FAILED");
	}

	/**
	 * Returns an instance used to represent elements of the object set.
	 */
	public SATriggerSH getObjectInstance()
	{
		return new SATriggerSH(_database);
	}
}
