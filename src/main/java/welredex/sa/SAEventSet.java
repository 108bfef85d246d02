package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Event set.
 */
public class SAEventSet extends SAObjectSet<SAEvent> {
	
	protected static final int RSC_EVENT_ID = 1;
	protected static final int RSC_OWNER_ID = 2;
	protected static final int RSC_OBJECT_ID = 3;
	protected static final int RSC_NAME = 4;
	protected static final int RSC_OWNER = 5;
	protected static final int RSC_RUNNING = 6;
	protected static final int RSC_ENABLED = 7;
	protected static final int RSC_LOCATION = 8;
	protected static final int RSC_NEXT_SCHEDULE_TIME = 9;
	protected static final int RSC_SYSTEM_EVENT = 10;
	protected static final int RSC_CONDITIONS = 11;
	protected static final int RSC_MAINTPLAN_ID = 12;
	protected static final int RSC_MAINTPLAN_NAME = 13;
	protected static final int RSC_COMMENT = 14;

	/**
	 * {0} to {2} are filled with either the maintenance plan columns and join, or NULL and an
	 * empty string, so the select list always has 14 columns.
	 */
	protected static final String SQL_SELECT = "SELECT E.event_id, E.creator, E.object_id,"
																						+ " E.event_name, U.user_name,"
																						+ " IF EXISTS( SELECT Number FROM dbo.sa_conn_list() WHERE CONNECTION_PROPERTY( 'EventName', Number ) = E.event_name ) THEN 'Y' ELSE 'N' END IF AS running,"
																						+ " E.enabled, E.\"location\", CAST( DB_EXTENDED_PROPERTY( 'NextScheduleTime', E.event_name ) AS TIMESTAMP ) AS next_schedule_time,"
																						+ " V.\"name\" AS system_event, E.condition,"
																						+ " {0}, {1},"
																						+ " E.remarks"
																						+ " FROM SYS.SYSEVENT E"
																						+ " JOIN SYS.SYSUSER U ON U.user_id = E.creator"
																						+ " LEFT OUTER JOIN SYS.SYSEVENTTYPE V ON V.event_type_id = E.event_type_id"
																						+ "{2}"
																						+ " WHERE U.user_id NOT IN (SELECT creator FROM dbx_filter_list)";
	protected static final String SQL_NULL = "NULL";
	protected static final String SQL_MAINTPLAN_ID_COLUMN = "M.plan_id";
	protected static final String SQL_MAINTPLAN_NAME_COLUMN = "M.plan_name";
	protected static final String SQL_MAINTPLAN_JOIN = " LEFT OUTER JOIN dbo.maint_plan M ON M.event_name = E.event_name";
	/**
	 * {3} is placed inside single quotes, so the event name has to go through
	 * database.prepareString first.
	 */
	protected static final String SQL_SELECT_EVENT = SQL_SELECT
																								 + " AND E.event_name = '{3}'";
	protected static final String SQL_SELECT_EVENTS = SQL_SELECT
																								+ " ORDER BY E.event_name";
	protected static final String SQL_SELECT_DYNAMIC_VALUES = "SELECT E.event_id,"
																								+ " IF EXISTS( SELECT Number FROM dbo.sa_conn_list() WHERE CONNECTION_PROPERTY( 'EventName', Number ) = E.event_name ) THEN 'Y' ELSE 'N' END IF AS running,"
																								+ " CAST( DB_EXTENDED_PROPERTY( 'NextScheduleTime', E.event_name ) AS TIMESTAMP ) AS next_schedule_time"
																								+ " FROM SYS.SYSEVENT E"
																								+ " WHERE E.creator NOT IN (SELECT creator FROM dbx_filter_list)";
	
	/**
	 * Returns the SQL query for the given database and, optionally, for the given event.
	 * @param database an instance of SADatabase for which to return the SQL query for
	 * @param eventName the name of the event to return the SQL query for, or null for all events
	 * @return the SQL query for the given database and, optionally, for the given event
	 */
	public static String getQuerySQL( SADatabase database, String eventName )
	{
		// When the availability checks throw, the query falls back to NULL plan columns and no
		// join instead of failing.
		boolean includeMaintPlanJoin = false;
		try
		{
			if ( database.isMaintPlanTableAvailable() && database.isSelectable( "dbo", "maint_plan" ) )
			{
				includeMaintPlanJoin = true;
			}
		}
		catch ( SAException e )
		{
		}

		String query;
		String maintPlanIdColumn = includeMaintPlanJoin ? SQL_MAINTPLAN_ID_COLUMN : SQL_NULL;
		String maintPlanNameColumn = includeMaintPlanJoin ? SQL_MAINTPLAN_NAME_COLUMN : SQL_NULL;
		String maintPlanJoin = includeMaintPlanJoin ? SQL_MAINTPLAN_JOIN : "";

		if ( eventName == null )
		{
			query = MessageText.format( SQL_SELECT_EVENTS,
																 new Object[] { maintPlanIdColumn, maintPlanNameColumn, maintPlanJoin } );
		}
		else
		{
			query = MessageText.format( SQL_SELECT_EVENT,
																 new Object[] { maintPlanIdColumn, maintPlanNameColumn, maintPlanJoin,
																 database.prepareString( eventName ) } );
		}
	
		return query;
	}
	
/**
 * Create a new SAEventSet instance for the given instance of SADatabase.
 * @param database An instance of SADatabase to create an event set for
 *
 */
public SAEventSet( SADatabase database )
{
	super( database );
	// The set commits when it is closed.
	setCommitOnClose( true );
}

/**
 * Finds the event with the given ID.
 * @param eventID the ID of the event to search for
 * @return the event with the given ID, or null if not found
 *
 */
public SAEvent getEvent( long eventID ) throws SAException
{
	// A linear search through the loaded objects, and calling getObjects may first load the set.
	Collection<SAEvent> events = getObjects();
	SAEvent event;
	for ( Iterator<SAEvent> iter = events.iterator(); iter.hasNext(); )
	{
		if ( (event = iter.next()).getEventId() == eventID )
			return event;
	}
	return null;
}

/**
 * Updates the dynamic values of all events in the set.  This is a less expensive operation than reloading all events in the set
 * and is normally used to periodcally update the display of event dynamic values.
 */
public void updateDynamicValues() throws SAException
{
	// Refreshing dynamic values does nothing until the set has been loaded.
	if ( !_isLoaded )
		return;
	
	Map<Long, SAEvent> eventMap = new HashMap<Long, SAEvent>();
	Collection<SAEvent> events = getObjects();
	for ( SAEvent event : events )
	{
		eventMap.put( event.getEventId(), event );
	}

	try
	{
		// The timestamp override has to be set before the query opens, because next_schedule_time
		// is read as a timestamp.
		_query.setOverrideTimestampFormat( !_database.areFormattedTimestampsParsable() );
		_query.open( SQL_SELECT_DYNAMIC_VALUES );
		while ( _query.next() )
		{
			// Column ordinals here follow SQL_SELECT_DYNAMIC_VALUES, not the RSC_ constants.
			long eventId = _query.getLong( 1 );
			boolean isRunning = _query.isYes( 2 );
			Timestamp nextScheduleTime = _query.getTimestamp( 3 );

			SAEvent event;
			// A row for an event that is not in this set is ignored; new events only show up after
			// a full reload.
			if ( (event = eventMap.get( eventId )) != null )
			{
				event._isRunning = isRunning;
				event._nextScheduledTime = nextScheduleTime;
				objectChanged( event, 1 );
			}
		}
	}
	catch ( SAException e )
	{
		e.setLocalizedMessage( SAUtils.getLocalizedString("DATABASE_ERRM_UPDATE_EVENT_SET_FAILED") );
		throw e;
	}
	finally
	{
		// The shared query is closed even when reading fails.
		_query.close();
	}

}

protected void _loadObjects() throws SAException
{
	// Don't load if this set is already loaded
	if ( _isLoaded )
	{
		return;
	}
	
	// Use the system default timestamp format when the connection's formatted timestamps can't be parsed
	_query.setOverrideTimestampFormat( !_database.areFormattedTimestampsParsable() );

	super._loadObjects();
}

public String getQuerySQL()
{
	return getQuerySQL( _database, null );
}

public String getQueryExceptionMessage()
{
	return SAUtils.getLocalizedString("DATABASE_ERRM_LOAD_EVENT_SET_FAILED");
}

public SAEvent getObjectInstance()
{
	return new SAEvent( _database );
}

protected void _removeAllForUser( long userId )
{
	if ( !_isLoaded )
	{
		return;
	}
	
	/* Can't iterate while removing from the collection, so make a copy to iterate on and remove
	from the origin collection. */
	LinkedHashSet<SAEvent> objectsCopy = new LinkedHashSet<SAEvent>( _objects );
	for ( SAEvent event : objectsCopy )
	{
		if ( event.getOwnerId() == userId )
		{
			// Listeners are notified before the event is destroyed, while it can still be
			// inspected.
			_database.fireDatabaseObjectChanged( SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.EVENT, event );
			_removeAndDestroyObject( event );
		}
	}
}

}
