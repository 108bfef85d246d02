/*
 * Builds the SQL that reads schedule rows for one event by joining the system schedule and event
 * tables, and gives the object set it extends the event it works for. The static getQuerySQL
 * chooses between a query for every schedule of the event, ordered by name, and a query for one
 * named schedule. The instance version always asks for all schedules of the held event.
 * getObjectInstance makes schedules tied to the same database and event. The RSC_ constants number
 * the selected columns 1 to 8 in select order.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

//-----------------------------------------------------------------------------
// Schedule set
//-----------------------------------------------------------------------------

public class SAScheduleSet extends SAObjectSet<SASchedule> {

	protected static final int	RSC_NAME			= 1;
	protected static final int	RSC_START_TIME		= 2;
	protected static final int	RSC_END_TIME		= 3;
	protected static final int	RSC_START_DATE		= 4;
	protected static final int	RSC_DAYS_OF_WEEK	= 5;
	protected static final int	RSC_DAYS_OF_MONTH	= 6;
	protected static final int	RSC_INTERVAL_AMT	= 7;
	protected static final int	RSC_INTERVAL_UNITS	= 8;

	protected static final String	SQL_SELECT        =
		"SELECT S.sched_name, S.start_time, S.stop_time, S.start_date,"				+
		" S.days_of_week, S.days_of_month, S.interval_amt, S.interval_units"		+
		" FROM SYS.SYSSCHEDULE S JOIN SYS.SYSEVENT E ON E.event_id = S.event_id"	+
		" WHERE E.event_name = '{0}'";

	protected static final String	SQL_SELECT_SCHEDULE  =
		"SELECT S.sched_name, S.start_time, S.stop_time, S.start_date,"				+
		" S.days_of_week, S.days_of_month, S.interval_amt, S.interval_units"		+
		" FROM SYS.SYSSCHEDULE S JOIN SYS.SYSEVENT E ON E.event_id = S.event_id"	+
		" WHERE E.event_name = '{0}' AND S.sched_name = '{1}'";

	protected static final String	SQL_SELECT_SCHEDULES =
		"SELECT S.sched_name, S.start_time, S.stop_time, S.start_date,"				+
		" S.days_of_week, S.days_of_month, S.interval_amt, S.interval_units"		+
		" FROM SYS.SYSSCHEDULE S JOIN SYS.SYSEVENT E ON E.event_id = S.event_id"	+
		" WHERE E.event_name = '{0}' ORDER BY S.sched_name";

	//
	// Class methods
	//

	public static String getQuerySQL( SADatabase db, String strEventName, String strScheduleName)
	{
		String	strSQL;

		// The event name fills {0} in both templates, so it is required even when listing.
		if( strEventName == null ) {
			throw new IllegalArgumentException( "Event name must not be null");
		}

		// A null schedule name selects the ordered list of all schedules rather than a single row.
		if( strScheduleName == null ) {
			// Each name goes through db.prepareString before it is placed inside the quoted
			// literals of the template.
			strSQL = MessageText.format( SQL_SELECT_SCHEDULES, db.prepareString( strEventName));
		} else {
			strSQL = MessageText.format( SQL_SELECT_SCHEDULE,
			  db.prepareString( strEventName),
			  db.prepareString( strScheduleName));
		}

		return strSQL;
	}

	//
	// Instance methods
	//

	public SAScheduleSet( SADatabase sadbDatabase, SAEvent saevtEvent)
	{
		super( sadbDatabase);

		_event = saevtEvent;
	}

	public void destroy()
	{
		// A second destroy returns at once; the first drops the event reference before the
		// superclass tears down.
		if( _isDestroyed ) {
			return;
		}

		_event = null;

		super.destroy();
	}

	public SAEvent getEvent()
	{
		return _event;
	}

	public String getQuerySQL()
	{
		// Passing null for the schedule name picks the all-schedules query.
		return getQuerySQL( _database, _event.getName(), null);
	}

	public String getQueryExceptionMessage()
	{
		return MessageText.format( SAUtils.getLocalizedString( "EVENT_ERRM_LOAD_SCHEDULE_SET_FAILED"), _event.getDisplayName());
	}

	public SASchedule getObjectInstance()
	{
		return new SASchedule( _database, _event);
	}

	protected SAEvent	_event;
}
