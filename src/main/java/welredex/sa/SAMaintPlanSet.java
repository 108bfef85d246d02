/*
 * Loads the database's maintenance plans and refreshes the fields of already loaded plans that
 * change while plans run. Each plan is read from dbo.maint_plan, together with its optional status
 * row and its most recent report row. The base set drives the full load through getQuerySQL and
 * getObjectInstance. _loadObjects first creates or updates the plan tables and picks a timestamp
 * parsing mode. updateDynamicValues reruns a narrower query on the same shared _query and copies
 * running state, schedule and last-run results into the cached plan objects, matching them by plan
 * id.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

public class SAMaintPlanSet extends SAObjectSet<SAMaintPlan> {

  /**
   * Positions of the columns in SQL_SELECT, counted from 1. They follow the order of its select
   * list, so RSC_PERCENT_COMPLETE = 6 is the sixth expression. Adding or reordering a column means
   * renumbering every constant after it.
   */
  protected static final int RSC_PLAN_ID = 1;
  protected static final int RSC_PLAN_NAME = 2;
  protected static final int RSC_EVENT_NAME = 3;
  protected static final int RSC_CONNECTION_ID = 4;
  protected static final int RSC_STATUS = 5;
  protected static final int RSC_PERCENT_COMPLETE = 6;

  protected static final int RSC_DISABLE_NEW_CONNECTIONS = 7;
  protected static final int RSC_DISCONNECT_ALL_USERS = 8;

  protected static final int RSC_DO_VALIDATE = 9;
  protected static final int RSC_VALIDATE_DATABASE_CHECK = 10;
  protected static final int RSC_VALIDATE_CHECKSUM_CHECK = 11;
  protected static final int RSC_VALIDATE_EXPRESS_CHECK = 12;
  protected static final int RSC_VALIDATE_NORMAL_CHECK = 13;
  protected static final int RSC_VALIDATE_NORMAL_CHECK_DATA_LOCK = 14;
  protected static final int RSC_VALIDATE_NORMAL_CHECK_SNAPSHOT = 15;

  protected static final int RSC_DO_BACKUP = 16;
  protected static final int RSC_DISK_BACKUP = 17;
  protected static final int RSC_FULL_BACKUP = 18;
  protected static final int RSC_ARCHIVE_BACKUP = 19;
  protected static final int RSC_BACKUP_PATH = 20;
  protected static final int RSC_TAPE_BACKUP_PROMPT = 21;
  protected static final int RSC_TAPE_BACKUP_COMMENT = 22;

  protected static final int RSC_SAVE_REPORT_COUNT = 23;
  protected static final int RSC_REPORT_TO_CONSOLE = 24;

  protected static final int RSC_EMAIL_SUCCESS = 25;
  protected static final int RSC_EMAIL_FAILURE = 26;
  protected static final int RSC_EMAIL_RECIPIENTS = 27;
  protected static final int RSC_EMAIL_SMTP_SERVER_NAME = 28;
  protected static final int RSC_EMAIL_SMTP_PORT = 29;
  protected static final int RSC_EMAIL_SMTP_SENDER_NAME = 30;
  protected static final int RSC_EMAIL_SMTP_SENDER_ADDRESS = 31;
  protected static final int RSC_EMAIL_SMTP_AUTH_USER_NAME = 32;
  protected static final int RSC_EMAIL_SMTP_AUTH_PASSWORD = 33;
  protected static final int RSC_EMAIL_SMTP_TRUSTED_CERT_IN_FILE = 34;
  protected static final int RSC_EMAIL_SMTP_TRUSTED_CERT_IN_DB = 35;
  protected static final int RSC_EMAIL_SMTP_CERTIFICATE_COMPANY = 36;
  protected static final int RSC_EMAIL_SMTP_CERTIFICATE_UNIT = 37;
  protected static final int RSC_EMAIL_SMTP_CERTIFICATE_NAME = 38;
  protected static final int RSC_EMAIL_USER_ID = 39;
  protected static final int RSC_EMAIL_USER_PASSWORD = 40;
  protected static final int RSC_CUSTOM_PREVALIDATION_SQL = 41;
  protected static final int RSC_CUSTOM_POSTBACKUP_SQL = 42;

  protected static final int RSC_NEXT_SCHEDULE_TIME = 43;
  protected static final int RSC_LAST_START_TIME = 44;
  protected static final int RSC_LAST_FINISH_TIME = 45;
  protected static final int RSC_LAST_SUCCESS = 46;

  /**
   * Both left outer joins keep plans that have no status row or no report, and those columns then
   * come back null. The report join keeps only the report whose start_time equals the plan's
   * latest start_time. When the status row has no percent_complete, it falls back to the progress
   * property of the plan's connection.
   */
  protected static final String SQL_SELECT =
    "SELECT P.plan_id"
      + ", P.plan_name"
      + ", P.event_name"
      + ", S.connection_id"
      + ", S.\"status\""
      + ", ISNULL( S.percent_complete, CAST( CONNECTION_EXTENDED_PROPERTY( 'Progress', 'percentcomplete', S.connection_id ) AS INT ) ) AS percent_complete"

      + ", P.disable_new_connections"
      + ", P.disconnect_all_users"

      + ", P.do_validate"
      + ", P.validate_database_check"
      + ", P.validate_checksum_check"
      + ", P.validate_express_check"
      + ", P.validate_normal_check"
      + ", P.validate_normal_check_data_lock"
      + ", P.validate_normal_check_snapshot"

      + ", P.do_backup"
      + ", P.disk_backup"
      + ", P.full_backup"
      + ", P.archive_backup"
      + ", P.backup_path"
      + ", P.tape_backup_prompt"
      + ", P.tape_backup_comment"

      + ", P.save_report_count"
      + ", P.report_to_console"

      + ", P.email_success"
      + ", P.email_failure"
      + ", P.email_recipients"
      + ", P.email_smtp_server_name"
      + ", P.email_smtp_port"
      + ", P.email_smtp_sender_name"
      + ", P.email_smtp_sender_address"
      + ", P.email_smtp_auth_user_name"
      + ", P.email_smtp_auth_password"
      + ", P.email_smtp_trusted_certificates"
      + ", P.email_smtp_trusted_cert_in_db"
      + ", P.email_smtp_certificate_company"
      + ", P.email_smtp_certificate_unit"
      + ", P.email_smtp_certificate_name"
      + ", P.email_user_id"
      + ", P.email_user_password"

      + ", P.custom_prevalidation_sql"
      + ", P.custom_postbackup_sql"

      + ", CAST( DB_EXTENDED_PROPERTY( 'NextScheduleTime', P.event_name ) AS TIMESTAMP ) AS next_schedule_time"
      + ", R.start_time"
      + ", R.finish_time"
      + ", R.success"
      + " FROM dbo.maint_plan P LEFT OUTER JOIN dbo.maint_plan_status S ON S.plan_id = P.plan_id"
      + " LEFT OUTER JOIN dbo.maint_plan_report R ON R.plan_id = P.plan_id AND R.start_time = (SELECT MAX( start_time ) FROM dbo.maint_plan_report WHERE plan_id = P.plan_id)";

  /**
   * The quotes around {0} belong to the template, and getQuerySQL fills the placeholder with the
   * plan name after passing it through prepareString.
   */
  protected static final String SQL_SELECT_MAINTPLAN = SQL_SELECT + " WHERE plan_name = '{0}'";
  protected static final String SQL_SELECT_MAINTPLANS = SQL_SELECT + " ORDER BY plan_name";

  /**
   * Uses the same joins and expressions as SQL_SELECT but only for the columns that change between
   * loads. updateDynamicValues reads them by position: plan id 1, connection 2, status 3, percent
   * 4, next schedule 5, start 6, finish 7, success 8.
   */
  protected static final String SQL_SELECT_DYNAMIC_VALUES =
    "SELECT P.plan_id"
      + ", S.connection_id"
      + ", S.\"status\""
      + ", ISNULL( S.percent_complete, CAST( CONNECTION_EXTENDED_PROPERTY( 'Progress', 'percentcomplete', S.connection_id ) AS INT ) ) AS percent_complete"
      + ", CAST( DB_EXTENDED_PROPERTY( 'NextScheduleTime', P.event_name ) AS TIMESTAMP ) AS next_schedule_time"
      + ", R.start_time"
      + ", R.finish_time"
      + ", R.success"
      + " FROM dbo.maint_plan P LEFT OUTER JOIN dbo.maint_plan_status S ON S.plan_id = P.plan_id"
      + " LEFT OUTER JOIN dbo.maint_plan_report R ON R.plan_id = P.plan_id AND R.start_time = (SELECT MAX( start_time ) FROM dbo.maint_plan_report WHERE plan_id = P.plan_id)";

  /**
   * A null name selects every plan, ordered by name. Otherwise only the named plan is selected.
   * For example, a name that prepareString returns unchanged, such as Nightly, yields SQL_SELECT +
   * " WHERE plan_name = 'Nightly'".
   */
  public static String getQuerySQL( SADatabase database, String maintPlanName ) {
    if( maintPlanName == null )
      return SQL_SELECT_MAINTPLANS;
    return MessageText.format( SQL_SELECT_MAINTPLAN, new Object[] { database.prepareString( maintPlanName ) } );
  }

  public SAMaintPlanSet( SADatabase database ) {
    super( database );
    setCommitOnClose( true );
  }

  @Override
  protected void _loadObjects() throws SAException {
    // Returns early when the set is already loaded, so table creation and the timestamp setting
    // run only when a load will actually happen.
    if( _isLoaded )
      return;
    // The plan tables must exist before the select runs, because SQL_SELECT reads dbo.maint_plan,
    // dbo.maint_plan_status and dbo.maint_plan_report.
    _database.createOrUpdateMaintPlanTablesIfRequired();
    // The timestamp format override is switched on exactly when the database's formatted
    // timestamps cannot be parsed back.
    _query.setOverrideTimestampFormat( !_database.areFormattedTimestampsParsable() );
    super._loadObjects();
  }

  public void updateDynamicValues() throws SAException {
    // Refreshes only plans already in memory. Before the first load this does nothing and does not
    // start a load.
    if( !_isLoaded )
      return;

    // Indexes the loaded plans by id, so each result row finds its object directly. Rows for plans
    // not in this map are skipped at the null check below.
    Map<Long, SAMaintPlan> maintPlans = new HashMap<>();
    for( SAMaintPlan maintPlan : getObjects() )
      maintPlans.put( maintPlan.getPlanId(), maintPlan );
    try {
      _query.open( SQL_SELECT_DYNAMIC_VALUES, null, null, true );
      while( _query.next() ) {
        long planId = _query.getLong( 1 );
        Integer connectionId = _query.getIntegerObject( 2 );
        String status = _query.getString( 3 );
        Integer percentComplete = _query.getIntegerObject( 4 );
        Timestamp nextScheduleTime = _query.getTimestamp( 5 );
        Timestamp lastStartTime = _query.getTimestamp( 6 );
        Timestamp lastFinishTime = _query.getTimestamp( 7 );
        byte lastSuccess = _query.getByte( 8 );

        // A status row with a connection id marks the plan as running. The status text is decoded
        // only in that case, so a plan that is not running always gets a null status.
        boolean isRunning = connectionId != null;
        SAMaintPlan.Status opStatus = isRunning ? SAMaintPlan.Status._decode( status ) : null;
        Long lastRunDuration = null;
        String displayLastRunDuration = null;
        Boolean wasLastRunSuccessful = null;
        // Duration and success are set only when both times are present, so a run with no finish
        // time leaves all three null. Example: start 10:00:00.000 and finish 10:02:30.000 give
        // 150000 ms. A success byte of 1 gives true, and any other value gives false.
        if( lastStartTime != null && lastFinishTime != null ) {
          lastRunDuration = lastFinishTime.getTime() - lastStartTime.getTime();
          displayLastRunDuration = SAMaintPlan._getDisplayDuration( lastRunDuration );
          wasLastRunSuccessful = ( lastSuccess == 1 );
        }

        SAMaintPlan maintPlan = maintPlans.get( planId );
        // Overwrites every dynamic field, clearing those the new row lacks, and then reports the
        // plan as changed to the set's listeners.
        if( maintPlan != null ) {
          maintPlan._isRunning = isRunning;
          maintPlan._connectionId = connectionId;
          maintPlan._status = opStatus;
          maintPlan._percentComplete = percentComplete;
          maintPlan._nextScheduledTime = nextScheduleTime;
          maintPlan._lastStartTime = lastStartTime;
          maintPlan._lastFinishTime = lastFinishTime;
          maintPlan._lastRunDuration = lastRunDuration;
          maintPlan._displayLastRunDuration = displayLastRunDuration;
          maintPlan._wasLastRunSuccessful = wasLastRunSuccessful;
          objectChanged( maintPlan, 1 );
        }
      }
    } catch( SAException ex ) {
      // Keeps the same exception but replaces its message with the localized update-failure text.
      // The finally block closes the shared _query on both paths, so the next load can reuse it.
      ex.setLocalizedMessage( SAUtils.getLocalizedString( "DATABASE_ERRM_UPDATE_MAINTPLAN_SET_FAILED" ) );
      throw ex;
    } finally {
      _query.close();
    }
  }

  @Override
  public String getQuerySQL() {
    // A full load always reads every plan, never a single named one.
    return SAMaintPlanSet.getQuerySQL( _database, null );
  }

  @Override
  public String getQueryExceptionMessage() {
    return SAUtils.getLocalizedString( "DATABASE_ERRM_LOAD_MAINTPLAN_SET_FAILED" );
  }

  @Override
  public SAMaintPlan getObjectInstance() {
    return new SAMaintPlan( _database );
  }

}
