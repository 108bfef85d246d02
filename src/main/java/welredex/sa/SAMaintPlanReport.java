package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.Icon;

/**
 * This class represents an individual maintenance plan report.
 * The reports are all retrieved from the maint_plan_report table at once by SAMaintPlanReportSet,
 * so one cannot load individual maintenance plan reports, nor can one create, modify, or duplicate them
 */
public class SAMaintPlanReport extends SAObject<SAMaintPlanReport>
{
	/** Message text format string to delete the maintenance plan report from the maint_plan_report system table */
	protected static final String SQL_DELETE_REPORT = "DELETE FROM dbo.maint_plan_report WHERE plan_id = {0} AND start_time = '{1}'"; //$NON-NLS-1$
	/** Date format to turn this report's start time into a string which can be part of a SQL statement */
	protected static final DateFormat TIMESTAMP_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS"); //$NON-NLS-1$

	/** The maintenance plan which this report is for */
	protected SAMaintPlan _maintPlan;
	/** The time when the related maintenance plan started */
	protected Timestamp _startTime;
	/** The time when the related maintenance plan finished */
	protected Timestamp _finishTime;
	/** The number of milliseconds it took for the maintenance plan to finish */
	protected long _duration;
	/** A nice, compact way of displaying the duration */
	protected String _displayDuration;
	/** Whether the maintenance plan was successful or not */
	protected boolean _wasSuccessful;
	/** The contents of the report these objects represent */
	protected String _report;
	
	/**
	 * Constructs a new maintenance plan report
	 * 
	 * @param database The database connection to bind to the object
	 * @param maintPlan The maintenance plan which this report is for
	 */
	public SAMaintPlanReport(SADatabase database, SAMaintPlan maintPlan)
	{
		super(database);
		
		_maintPlan = maintPlan;
	}
	
	/**
	 * Destroys the report by dropping all of its information
	 * It may not be used in any way whatsoever once this function is called
	 */
	@Override
	public void destroy()
	{
		// A second destroy() call returns early so that super.destroy() runs only once.
		if (_isDestroyed)
			return;

		_maintPlan = null;
		_startTime = null;
		_finishTime = null;
		_displayDuration = null;
		_report = null;

		// The fields are cleared first and the parent's teardown runs last.
		super.destroy();
	}
	
	/**
	 * Gets the maintenance plan which this report is for
	 * 
	 * @return The maintenance plan which this report is for
	 */
	public SAMaintPlan getMaintPlan()
	{
		return _maintPlan;
	}
	
	/**
	 * Gets the time when the report started
	 * 
	 * @return The time when the report started
	 */
	public Timestamp getStartTime()
	{
		return _startTime;
	}
	
	/**
	 * Gets the time when the report finished
	 * 
	 * @return The time when the report finished
	 */
	public Timestamp getFinishTime()
	{
		return _finishTime;
	}
	
	/**
	 * Gets the duration of the report represented as a number of milliseconds
	 * 
	 * @return The number of milliseconds it took for the report's maintenance plan to finish
	 */
	public long getDuration()
	{
		return _duration;
	}
	
	/**
	 * Gets a nice, compact way of displaying the duration
	 * 
	 * @return A nice, compact way of displaying the duration
	 */
	public String getDisplayDuration()
	{
		return _displayDuration;
	}
	
	/**
	 * Checks whether the maintenance plan was successfully finished or not
	 * 
	 * @return Whether the maintenance plan was successfully finished or not
	 */
	public boolean wasSuccessful()
	{
		return _wasSuccessful;
	}
	
	/**
	 * Gets the entire contents of the report
	 * 
	 * @return The entire contents of the report
	 */
	public String getReport()
	{
		return _report;
	}
	
	/**
	 * Individual reports can't be loaded; SAMaintPlanReportSet loads them all at once
	 * 
	 * @param def Whether to load the object's default values, otherwise loads the object's database values
	 */
	@Override
	public void load(boolean def) throws SAException
	{
		// Reports are filled only through load(SAQuery) by SAMaintPlanReportSet, so the
		// single-object load always throws.
		throw new UnsupportedOperationException("Can't load an individual maintenance plan report (use SAMaintPlanReportSet.getObjects() to load them all instead)");
	}
	
	/**
	 * Fills the report returned by the specified query into this object
	 * 
	 * @param resultSet A result set from an executed query which returns exactly the rows needed to fill this object
	 */
	@Override
	public void load(SAQuery resultSet) throws SAException
	{
		_startTime = resultSet.getTimestamp(SAMaintPlanReportSet.RSC_START_TIME);
		_finishTime = resultSet.getTimestamp(SAMaintPlanReportSet.RSC_FINISH_TIME);
		// The success column is read as a byte so it can be compared against 1 below.
		byte success = resultSet.getByte(SAMaintPlanReportSet.RSC_SUCCESS);
		_report = resultSet.getString(SAMaintPlanReportSet.RSC_REPORT);
		
		// Duration is finish minus start in milliseconds. A start of 10:00:00.000 and a finish of
		// 10:01:30.250 give 90250. Both timestamps must be non-null here, or getTime() throws
		// NullPointerException.
		_duration = _finishTime.getTime() - _startTime.getTime();
		_displayDuration = SAMaintPlan._getDisplayDuration(_duration);
		// Only a stored value of exactly 1 counts as success; 0 and any other byte value mark the
		// report as failed.
		_wasSuccessful = (success == 1);
		
		// This is the only place a report becomes loaded; SAMaintPlanReportSet fills each report
		// through this method.
		_isLoaded = true;
	}
	
	/**
	 * Marks the report as no longer loaded
	 */
	@Override
	public void unload() throws SAException
	{
		_isLoaded = false;
	}
	
	/**
	 * SAMaintPlanReport can't be created
	 */
	@Override
	public void create() throws SAException
	{
		throw new UnsupportedOperationException("Can't create a maintenance plan report");
	}
	
	/**
	 * SAMaintPlanReport can't be modified
	 * 
	 * @return Never returns; always throws
	 */
	@Override
	public boolean modify() throws SAException
	{
		throw new UnsupportedOperationException("Can't modify a maintenance plan report");
	}
	
	/**
	 * SAMaintPlanReport have nothing modifiable
	 */
	@Override
	public void revert()
	{
		throw new UnsupportedOperationException("Can't modify a maintenance plan report");
	}
	
	/**
	 * Removes the maintenance plan report from the database and unloads it from this program
	 */
	@Override
	public void delete() throws SAException
	{
		// Attempt to get rid of the report from the database
		_executeDeleteMaintPlanReport();
		// If it works, then unload it and it's contents
		_maintPlan.getMaintPlanReportSet().objectRemoved(this);
		// Unloading and destroying happen only after the database delete and the removal from the
		// set both succeed. Once destroy() runs, this object must not be used again.
		unload();
		destroy();
	}
	
	/**
	 * Duplicating always throws, because reports are only ever produced by running a plan.
	 */
	@Override
	public SAMaintPlanReport duplicate() throws SAException
	{
		throw new UnsupportedOperationException("Can't duplicate a maintenance plan report");
	}

	/**
	 * Gets the icon to use to display this maintenance plan report graphically
	 * 
	 * @param small	Whether to return the big or small version of the icon
	 * @return Whichever icon should be used to represent this type of object graphically
	 */
	@Override
	public Icon getIcon(boolean small)
	{
		// The icon name depends only on the success flag that load() set.
		return SAUtils.getIcon(_wasSuccessful ? "maintplanreportsucceeded" : "maintplanreportfailed",  small); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Gets the name to display when representing the maintenance plan report to others
	 * 
	 * @return The maintenance plan report's name
	 */
	@Override
	public String getDisplayName()
	{
		// This reads the plan and the start time, so it fails once destroy() has cleared them.
		return _maintPlan.getDisplayName() + " - " + SQLAnyUtils.getDisplayTimestamp(_startTime, true); //$NON-NLS-1$
	}

	/**
	 * Gets the maintenance plan report's type name
	 * 
	 * @return The maintenance plan report's type name
	 */
	public String getDisplayType()
	{
		return SAUtils.getLocalizedString("MAINTPLANREP_TYPE_MAINTPLANREP"); //$NON-NLS-1$
	}

	/** The report's start time serves as its key */
	@Override
	public Object getKey()
	{
		// Reports are keyed by start time alone, so two reports of one plan that share a start
		// time would share a key.
		return _startTime;
	}

	/** Maintenance plan reports don't use keystrings, so they return 'null' */
	@Override
	public String getKeyString() { return null; }
	
	/**
	 * Gets the maintenance plan report contents in it's entirety
	 * 
	 * @return The contents of the report
	 */
	@Override
	public String getScript() throws SAException
	{
		return _report;
	}

	/**
	 * Does all the work necessary to remove the maintenance plan report from the database 
	 */
	protected void _executeDeleteMaintPlanReport() throws SAException
	{
		// The start time is written with millisecond precision so the WHERE clause matches the
		// stored start_time exactly. A coarser format would leave the row undeleted without any
		// error.
		String sql = MessageText.format(SQL_DELETE_REPORT, new Object[] {String.valueOf(_maintPlan.getPlanId()), TIMESTAMP_FORMAT.format(_startTime)} );
		try
		{
			// If this throws, delete() stops here, so the report stays in its set and remains
			// loaded.
			_database.executeTransaction(sql);
		}
		catch (SAException exception)
		{
			// The localized message names the report through getDisplayName(), so _maintPlan and
			// _startTime must still be set when this runs.
			exception.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("MAINTPLANREP_ERRM_DELETE_FAILED"), new Object[] {getDisplayName()})); //$NON-NLS-1$
			throw exception;
		}
	}
}
