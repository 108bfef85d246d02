package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

/**
 * Contains the common operations dealing with maintenance plan reports
 */
public class SAMaintPlanReportSet extends SAObjectSet<SAMaintPlanReport>
{
	// Result set columns
	/** The maintenance plan report's start time */
	protected static final int RSC_START_TIME = 1;
	/** The maintenance plan report's finish time */
	protected static final int RSC_FINISH_TIME = 2;
	/** Whether the maintenance plan was successful or not */
	protected static final int RSC_SUCCESS = 3;
	/** The report's contents */
	protected static final int RSC_REPORT = 4;

	/** Message text format string to select all the reports of the maintenance plan with a given name */
	protected static final String SQL_SELECT_MAINTPLANREPS = "SELECT R.start_time, R.finish_time, R.success, R.report FROM " + //$NON-NLS-1$
			"dbo.maint_plan_report R JOIN dbo.maint_plan M ON M.plan_id = R.plan_id " + //$NON-NLS-1$
			"WHERE M.plan_name = '{0}' ORDER BY R.start_time DESC"; //$NON-NLS-1$

	/** Gets the query needed to get the maintenance plan reports for the maintenance plan with the specified name */
	public static String getQuerySQL(SADatabase database, String planName)
	{
		// A null name is rejected here, before prepareString and the query formatting run.
		if (planName == null)
			throw new IllegalArgumentException("Maintenance plan name must not be null"); //$NON-NLS-1$

		// The name goes through the database's prepareString before being placed inside the quoted
		// literal of the query. Rows come newest first because of ORDER BY start_time DESC.
		return MessageText.format(SQL_SELECT_MAINTPLANREPS, new Object[] {database.prepareString(planName)} );
	}
	
	/** The maintenance plan which these reports are for */
	protected SAMaintPlan _maintPlan;
	
	/**
	 * Constructs a SAMaintPlanReportSet
	 * 
	 * @param database Database system to which this set belongs
	 * @param maintPlan The maintenance plan which these maintenance plan reports are for
	 */
	public SAMaintPlanReportSet(SADatabase database, SAMaintPlan maintPlan)
	{
		super(database);
		
		// Commit on close is switched on for this set.
		setCommitOnClose(true);
		// Each report this set creates gets this plan through getObjectInstance(), and delete()
		// reaches the set back through it.
		_maintPlan = maintPlan;
	}
	
	/**
	 * Destroys the list of maintenance plan reports
	 * It may not be used in any way whatsoever once this function is called
	 */
	@Override
	public void destroy()
	{
		if (_isDestroyed)
			return;
		
		_maintPlan = null;
		
		super.destroy();
	}
	
	/**
	 * Gets the maintenance plan which these reports are for
	 * 
	 * @return The maintenance plan which these reports are for
	 */
	public SAMaintPlan getMaintPlan()
	{
		return _maintPlan;
	}

	/**
	 * Populates the list of maintenance plan reports, unless it is already loaded
	 */
	@Override
	protected void _loadObjects() throws SAException
	{
		// A set that is already loaded returns early, so the table check and the query do not run
		// again.
		if (_isLoaded)
			return;
		
		// Make sure the maint_plan_report system table exists before doing any queries
		_database.createOrUpdateMaintPlanTablesIfRequired();
		
		// Use the generic routine to get objects from the result set
		super._loadObjects();
	}
	
	/**
	 * @see welredex.sa.SAObjectSet#getQuerySQL()
	 */
	@Override
	public String getQuerySQL()
	{
		// Reports are looked up by plan name through the join, while a delete uses the plan id.
		return getQuerySQL(_database, _maintPlan.getPlanName());
	}
	
	/**
	 * Gets the message to display if something goes wrong while loading the maintenance plan report set
	 */
	@Override
	public String getQueryExceptionMessage()
	{
		return MessageText.format(SAUtils.getLocalizedString("MAINTPLAN_ERRM_LOAD_REPORT_SET_FAILED"), new Object[] {_maintPlan.getDisplayName()});
	}
	
	/**
	 * Instantiates a new, blank SAMaintPlanReport.  Used internally when instantiating a new report to fill in the next time
	 * 
	 * @return A new, blank SAMaintPlanReport
	 */
	@Override
	public SAMaintPlanReport getObjectInstance()
	{
		// Every new report is bound to the same database and plan as this set and stays blank
		// until load(SAQuery) fills it.
		return new SAMaintPlanReport(_database, _maintPlan);
	}
}
