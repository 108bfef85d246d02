/*
 * Builds the query that returns event search hits, and creates the SAEventSH objects that hold
 * each row. The query UNIONs one row per event (hit type 1) with one row per schedule (hit type
 * 2). When asked, it also adds one row per event holding its source or action text (hit type 3).
 * Columns that a hit type does not use are NULL. Every branch skips events whose creator is in
 * dbx_filter_list. The two search flags given at construction decide which query getQuerySQL
 * returns.
 */
package welredex.sa;

/**
 * An SAObjectSet capable of retrieving individual event search hits (no object set order implemented).
 * There is no correspondence between the returned SAEventSH class and anything in the database
 * hence the many exceptions thrown by SAEventSH methods.
 */
public class SAEventSHSet extends SAObjectSet<SAEventSH> 
{
	
	/* The following result set column "names" need to be unique integers... we will use them as an ordinal
	 * index into the result set columns (i.e. they are never meant to be constructed as a column name, e.g. "1 + 1").
	 */
	

	protected static final int RSC_EVENT_NAME = 1;
	/**
	 * Each value is a 1-based position in the select list, and SAEventSH.load reads the row by
	 * these positions.
	 */
	protected static final int RSC_HIT_TYPE = 2;
	protected static final int RSC_ENABLED = 3;
	protected static final int RSC_SCHEDULE_NAME = 4;
	protected static final int RSC_SQL = 5;
	
	protected static final String SQL_SELECT_EVENTS = "SELECT E.event_name, 1, E.enabled, NULL, NULL"
																									+ " FROM SYS.SYSEVENT E"
																									+ " JOIN SYS.SYSUSER U ON U.user_id = E.creator"
																									+ " WHERE U.user_id NOT IN (SELECT creator FROM dbx_filter_list)";
	protected static final String SQL_SELECT_SCHEDULES = "SELECT E.event_name, 2, NULL, S.sched_name, NULL"
																										+ " FROM SYS.SYSEVENT E"
																										+ " JOIN SYS.SYSUSER U ON U.user_id = E.creator"
																										+ " JOIN SYS.SYSSCHEDULE S ON S.event_id = E.event_id"
																										+ " WHERE U.user_id NOT IN (SELECT creator FROM dbx_filter_list)";
	/**
	 * Uses the source text, or the action text where source is NULL, and tags the row with hit
	 * type 3, the same as the definitions branch.
	 */
	protected static final String SQL_SELECT_SOURCES = "SELECT E.event_name, 3, NULL, NULL, ISNULL( E.source, E.\"action\" )"
																									 + " FROM SYS.SYSEVENT E"
																									 + " JOIN SYS.SYSUSER U ON U.user_id = E.creator"
																									 + " WHERE U.user_id NOT IN (SELECT creator FROM dbx_filter_list)";
	protected static final String SQL_SELECT_DEFINITIONS = "SELECT E.event_name, 3, NULL, NULL, E.\"action\""
																												+ " FROM SYS.SYSEVENT E"
																												+ " JOIN SYS.SYSUSER U ON U.user_id = E.creator"
																												+ " WHERE U.user_id NOT IN (SELECT creator FROM dbx_filter_list)";
	protected static final String SQL_UNION = "\nUNION\n";
	/**
	 * Sorts by event name, then hit type, then schedule name. Each event's rows therefore come as
	 * its event row, then its schedules by name, then its SQL row.
	 */
	protected static final String SQL_ORDER_BY = "\nORDER BY 1, 2, 4";
	protected static final String SQL_SELECT_EVENTS_AND_SCHEDULES = SQL_SELECT_EVENTS + SQL_UNION +
	                                                                SQL_SELECT_SCHEDULES +
	                                                                SQL_ORDER_BY;
	protected static final String SQL_SELECT_EVENTS_SCHEDULES_AND_SOURCES = SQL_SELECT_EVENTS + SQL_UNION +
	                                                                        SQL_SELECT_SCHEDULES + SQL_UNION +
	                                                                        SQL_SELECT_SOURCES +
	                                                                        SQL_ORDER_BY;
	protected static final String SQL_SELECT_EVENTS_SCHEDULES_AND_DEFINITIONS = SQL_SELECT_EVENTS + SQL_UNION +
	                                                                             SQL_SELECT_SCHEDULES + SQL_UNION +
	                                                                             SQL_SELECT_DEFINITIONS +
	                                                                             SQL_ORDER_BY;

	/**
	 * Passing both flags as true throws IllegalArgumentException. (true, false) adds the source
	 * branch, (false, true) adds the action branch, and (false, false) returns events and
	 * schedules only.
	 */
	public static String getQuerySQL( boolean searchSources, boolean searchDefinitions )
	{
		String querySQL;
		if ( searchSources && searchDefinitions )
		{
			throw new IllegalArgumentException( "Either sources or definitions but not both can be searched" );
		}
		else if ( searchSources )
		{
			querySQL = SQL_SELECT_EVENTS_SCHEDULES_AND_SOURCES;
		}
		else if ( searchDefinitions )
		{
			querySQL = SQL_SELECT_EVENTS_SCHEDULES_AND_DEFINITIONS;
		}
		else
		{
			querySQL = SQL_SELECT_EVENTS_AND_SCHEDULES;
		}
		return querySQL;
	}
	
protected boolean _searchSources;
protected boolean _searchDefinitions;

/**
 * The flags are not checked here, so passing both as true fails only when getQuerySQL is called
 * later.
 */
public SAEventSHSet( SADatabase database, boolean searchSources, boolean searchDefinitions )
{
	super( database );
	_searchSources = searchSources;
	_searchDefinitions = searchDefinitions;
}

@Override
public String getQuerySQL()
{
	return getQuerySQL( _searchSources, _searchDefinitions );
}

@Override
public String getQueryExceptionMessage()
{
	return SAUtils.getLocalizedString("EVENT_ERRM_SEARCH_FAILED");
}

@Override
public SAEventSH getObjectInstance()
{
	// Each instance is bound to this set's database and is filled from one result row, because
	// SAEventSH cannot load itself on its own.
	return new SAEventSH( _database );
}

}
