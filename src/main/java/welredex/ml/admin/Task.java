package welredex.ml.admin;

import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.common.XMLObjectImpl;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import javax.xml.stream.XMLStreamException;

/**
 * Represents a task with an ordered series of commands. An instance of the
 * AdminConn class is used to deploy a task to the consolidated database.
 * <p>
 * The run conditions of a task (battery level, AC power, network, rows to
 * upload and an optional SQL condition) are combined into a single condition
 * that is stored with the task when it is deployed.
 */
public class Task extends XMLObjectImpl {

    /**
     * Status handling option for the end of a task, used both for normal and
     * for error completion.
     */
    public static enum StatusHandlingOption {
        SYNC_EVENTUALLY,
        SYNC_IMMEDIATE,
        NO_STATUS
    }

    /**
     * Task and command error types.
     */
    public static enum ErrorType {

        CONDITION_ERROR,

        // the command's parameter is not set
        PARAMETER_NOT_SET,

        // the command's source filename is not set
        SRC_FILENAME_NOT_SET,

        // the command's destination filename is not set
        DST_FILENAME_NOT_SET,

        // the command doesn't have the sync profile
        SYNC_PROFILE_NOT_SET,

        // the command's remote filename is not set
        REMOTE_FILENAME_NOT_SET,

        // the command requires the task to have a remote database class name
        COMMAND_REQUIRES_RDB_CLASS,

        // the task's remote database class name doesn't exist on the consolidated database
        SCHEMA_NAME_NOT_FOUND,

        // a condition on the number of rows to upload requires an UltraLite remote database class
        CONDITION_REQUIRES_UL,

        SYNC_STATUS_IMMEDIATE_REQUIRED,

        EXCLUSIVE_REQUIRED,

        SCHEMA_NAME_MUST_CHANGE,

        // this task has no commands
        TASK_HAS_NO_COMMANDS,

        // a file name has a bad server component
        BAD_SERVER_FILE_NAME,

        // a sub dir component has a bad server component
        BAD_SERVER_SUB_DIR,

        // the change database class command must be the last command of this task
        SCHEMA_NAME_CHANGE_MUST_BE_LAST;
    }

    /**
     * Represents an error that occurs during task or command validation.
     */
    public class ErrorDesc {
        private ErrorDesc( ErrorType type, int num ) {
            _type = type;
            _cmd_num = num;
        }

        private ErrorDesc( ErrorType type ) {
            _type = type;
            _cmd_num = -1;
        }

        public ErrorType getErrorType() { return _type; }

        public int getCommandNumber() { return _cmd_num; }

        /**
         * An index of -1 marks a task-level error, and toString shows command numbers 1-based.
         */
        public boolean isCommandError() { return getCommandNumber() != -1; }

        @Override
        public String toString() {
            if( isCommandError() )
                { return "Command error: cmd#" + (_cmd_num + 1) + " " + _type.toString(); }
            return "Task error: " + _type.toString();
        }

        ErrorType _type;
        int _cmd_num;
    };

    /**
     * Throws when the command is not in this task, so a command error always carries a valid
     * 0-based index.
     */
    ErrorDesc newCmdError( Command cmd, ErrorType type ) {
        int idx = _commands.indexOf( cmd );
        if( idx == -1 )
            { throw new RuntimeException( "Command is not part of this task" ); }
        return new ErrorDesc( type, idx );
    }


    /**
     * The name defaults to an empty string, and deployment checks it for uniqueness.
     */
    private String _name = "";
    private StatusHandlingOption _error_status;
    private StatusHandlingOption _normal_status;
    private boolean _exclusive;
    private boolean _run_immediately;
    private String _sql_condition;
    private boolean _ac_required;
    private int _random_delay_interval;
    private boolean _network_required;
    private String _required_network_name;
    private int _row_count_condition;
    private int _battery_condition;
    private String _remote_event;
    private String _description;
    private String _remote_db_class_name;
    private Vector<Command> _commands;
    private int _max_running_time;
    private int _max_retry_count;
    private int _retry_delay;
    private static TaskMarshaller _task_marshaller = new TaskMarshaller();
    private AdminConn _deploy_conn; // connection used by chkStr while deploying or updating the description
    private long _task_id = -1; // task id used by chkStr while deploying or updating the description

    /**
     * Value of the maximum running time that means no limit.
     *
     * @see Task#setMaxRunningTime(int)
     * @see Task#getMaxRunningTime()
     */
    public static final int UNLIMITED_RUNNING_TIME = Integer.MAX_VALUE;

    /**
     * Value of the maximum number of retry attempts that means no limit.
     *
     * @see Task#setMaxRetryAttempts(int)
     * @see Task#getMaxRetryAttempts()
     */
    public static final int UNLIMITED_RETRY_ATTEMPTS = Integer.MAX_VALUE;

    /**
     * Defaults: unlimited running time, no retries, 60 seconds between retries, and
     * SYNC_EVENTUALLY for both status options.
     */
    Task() {
        _commands = new Vector<Command>();
        // defaults
        _max_running_time = UNLIMITED_RUNNING_TIME;
        _max_retry_count = 0;
        _retry_delay = 60;
        _normal_status = StatusHandlingOption.SYNC_EVENTUALLY;
        _error_status = StatusHandlingOption.SYNC_EVENTUALLY;
    }

    @Override
    public XMLMarshaller getXMLMarshaller() {
        return _task_marshaller;
    }

    public static TaskMarshaller getTaskMarshaller() {
        return _task_marshaller;
    }

    /*package*/ long buildFlagsForConsolidated() {
        // Packs the consolidated flags: bits 0-1 hold the normal status option, bits 2-3 the error
        // status option, bit 4 is set for an exclusive task and bit 5 for run immediately. For
        // example, normal SYNC_EVENTUALLY (1), error NO_STATUS (2), exclusive and not immediate
        // gives 1 | 8 | 16 = 25.
        return getBits( _normal_status ) | (getBits( _error_status ) << 2)
                | (((isExclusive())?1:0) << 4) | (((isRunImmediately())?1:0) << 5);
    }

    /**
     * Collects every task and command error instead of stopping at the first. With a null
     * connection the remote database class cannot be looked up, so only the checks that need no
     * database run.
     */
    public Vector<ErrorDesc> checkForErrors( AdminConn deploy_conn ) throws AdminException {
        Vector<ErrorDesc> ret = new Vector<ErrorDesc>();

        RemoteDBClass cls = null;
        if( deploy_conn != null && _remote_db_class_name != null ) {
            cls = Admin.getRemoteDBClass( deploy_conn, _remote_db_class_name );
            if( _remote_db_class_name != null && cls == null ) {
                ret.add( new ErrorDesc( ErrorType.SCHEMA_NAME_NOT_FOUND ) );
            }
        }

        // rows to upload can only be checked if the remote database is UltraLite
        if( _row_count_condition > 0 ) {
            // Without a connection the class type cannot be checked, so only a missing class name
            // is reported. With a connection, an unknown class or one that is not UL is reported.
            if( _remote_db_class_name == null
                    || ( deploy_conn != null && (cls == null || cls.getRemoteDBType() != RemoteDBClass.RemoteDBType.UL )) ) {
                ret.add( new ErrorDesc( ErrorType.CONDITION_REQUIRES_UL ) );
            }
        }

        if( _commands.isEmpty() ) {
            ret.add( new ErrorDesc( ErrorType.TASK_HAS_NO_COMMANDS ) );
        }

        // Each command appends its own errors. newCmdError records a command's index in this task.
        for( Command cmd : _commands ) {
            cmd.checkForErrors( deploy_conn, ret );
        }

        return ret;
    }

    /**
     * Joins the enabled run conditions with "and" in a fixed order: battery, AC power, network,
     * network name, rows to upload, then the SQL condition. Returns null when none is set, so no
     * condition is stored. For example, battery 20 plus AC required gives "select if ( (
     * {battery_level} > 20 ) and ( {is_on_ac_power} = 1 ) ) then 1 else 0 endif".
     */
    private String buildCondition() {
        String temp_cond = "";
        boolean empty = true;

        // Battery level 0 means no requirement, so no term is added. The comparison is strict, so
        // a setting of 20 needs a level of 21 or more.
        if( _battery_condition > 0 ) {
            if( !empty ) temp_cond += " and ";
            temp_cond += "( {battery_level} > " + _battery_condition + " )";
            empty = false;
        }
        if( _ac_required ) {
            if( !empty ) temp_cond += " and ";
            temp_cond += "( {is_on_ac_power} = 1 )";
            empty = false;
        }
        if( _network_required ) {
            if( !empty ) temp_cond += " and ";
            temp_cond += "( {is_online} = 1 )";
            empty = false;
        }
        if( _required_network_name != null && !_required_network_name.trim().isEmpty() ) {
            if( !empty ) temp_cond += " and ";
            // Single quotes in the network name are doubled so that the name stays inside the
            // quoted literal, for example O'Hare becomes 'O''Hare'.
            temp_cond += "( '{network_conn_name}' = '" + _required_network_name.replace( "'", "''" ) + "' )";
            empty = false;
        }
        if( _row_count_condition > 0 ) {
            if( !empty ) temp_cond += " and ";
            temp_cond += "( {row_to_upload} >= " + _row_count_condition + " )";
            empty = false;
        }
        if( _sql_condition != null && !_sql_condition.trim().isEmpty() ) {
            if( !empty ) temp_cond += " and ";
            // The SQL condition is inserted as given, only wrapped in parentheses so that its own
            // "or" cannot bind across the "and" joins.
            temp_cond += "( " + _sql_condition + " )";
            empty = false;
        }
        if( empty ) return null;
        return "select if ( " + temp_cond + " ) then 1 else 0 endif";
    }

    /**
     * Passes a string through the database and replaces the characters of the
     * result that are not allowed in XML with '?'. Returns the string unchanged
     * if it is null or empty or if there is no deployment connection.
     * @param s  String to validate
     * @return  String as returned by the database
     * @throws javax.xml.stream.XMLStreamException
     */
    String chkStr(String s) throws XMLStreamException {
        if( s == null || s.isEmpty() ) return s;
        if( _deploy_conn == null ) return s;

        // On ORA each chunk of up to 1000 characters is echoed separately and the results are
        // concatenated. For example, 2500 characters are sent as 1000, 1000 and 500.
        if( _deploy_conn.dbtype == AdminConn.DBType.ORA ) {
            // long strings are checked in chunks of 1000 characters
            if( s.length() > 1000 ) {
                String ret = "";
                while( s.length() > 1000 ) {
                    ret += chkStr( s.substring( 0, 1000 ) );
                    s = s.substring( 1000 );
                }
                ret += chkStr( s );
                return ret;
            }
        }

        PreparedStatement ps = null;
        try {
            String s2;
            if( _deploy_conn.dbtype == AdminConn.DBType.ORA ) {
                ps = _deploy_conn.conn.prepareStatement( "select ? from dual" );
                ps.setString( 1, s );
                ResultSet rs = Admin.executeQuery( ps );
                if( rs.next() ) {
                    s2 = rs.getString( 1 );
                } else {
                    throw new XMLStreamException();
                }
            } else {
                // On other database types the string is round-tripped through a temporary
                // 'chartest' property row of the current task and then deleted. This relies on
                // _task_id being set, which is why deployToConsolidated fills it in before
                // marshalling.
                ps = _deploy_conn.conn.prepareStatement(
                        "insert into ml_ra_task_property( task_id, property_name, last_modified, property_value ) "
                                + "values( ?, 'chartest', {fn now()}, ? )" );
                ps.setLong( 1, _task_id );
                AdminConn.setLongString( ps, 2, s );
                ps.executeUpdate();
                ps.close();
                ps = null;
                ps = _deploy_conn.conn.prepareStatement(
                        "select property_value from ml_ra_task_property where task_id = ? and "
                                + "property_name = 'chartest'" );
                ps.setLong( 1, _task_id );
                ResultSet rs = Admin.executeQuery( ps );
                if( rs.next() ) {
                    s2 = rs.getString( 1 );
                } else {
                    throw new XMLStreamException();
                }
                ps.close();
                ps = null;
                ps = _deploy_conn.conn.prepareStatement(
                        "delete from ml_ra_task_property where task_id = ? and property_name = 'chartest'" );
                ps.setLong( 1, _task_id );
                ps.executeUpdate();
            }

            StringBuffer sb = new StringBuffer();
            // Keeps only characters allowed by XML 1.0 and replaces all others with '?'. A char is
            // 16 bits, so the 0x10000 range never matches, and surrogate halves become '?'.
            for( int i = 0; i < s2.length(); ++i ) {
                char c = s2.charAt( i );
                if( !( c == 0x9 ||
                        c == 0xA ||
                        c == 0xD ||
                        ( c >= 0x20 && c <= 0xD7FF ) ||
                        ( c >= 0xE000 && c <= 0xFFFD ) ||
                        ( c >= 0x10000 && c <= 0x10FFFF ) ) )
                { sb.append( '?' ); } else { sb.append( c ); }
            }
            return sb.toString();

        } catch( Exception e ) {
            throw new XMLStreamException( e );
        } finally {
            // psclose runs on both the success and the failure path, and any failure it raises is
            // reported as an XMLStreamException.
            try {
                Admin.psclose( ps );
            } catch( Exception e ) {
                throw new XMLStreamException( e );
            }
        }
    }

    /**
     * The description is set and the whole task definition is marshalled again, so chkStr needs
     * the connection and task id while it runs. Both are cleared in finally even when the update
     * fails.
     */
    void updateDescription( AdminConn deploy_conn, String new_desc ) throws AdminException {
        _deploy_conn = deploy_conn;
        _task_id = Admin.getTaskInfo( deploy_conn, _name ).getID();
        PreparedStatement ps = null;
        setDescription( new_desc );
        try {
            ps = deploy_conn.conn.prepareStatement(
                    "update ml_ra_task_property "
                            + "set property_value = ? "
                            + "where task_id = ? "
                            + "and property_name = 'task_defn'" );
            AdminConn.setLongString( ps, 1, _task_marshaller.toString( this ) );
            ps.setLong( 2, _task_id );
            ps.executeUpdate();
        } catch( Exception e ) {
            throw AdminException.wrap( e );
        } finally {
            _deploy_conn = null;
            _task_id = -1;
            Admin.psclose( ps );
        }
    }

    /**
     * Validates, refuses a duplicate name, inserts the task row, reads back its id, stores the XML
     * definition, then deploys the commands. Any failure rolls back the connection and is rethrown
     * wrapped.
     */
    long deployToConsolidated( AdminConn deploy_conn ) throws AdminException {
        _deploy_conn = deploy_conn;

        Vector<Task.ErrorDesc> err = checkForErrors( deploy_conn );
        if( err.isEmpty() == false ) throw new AdminException( err );
        // Admin.getTask throwing AdminException is taken to mean the name is free. Any other
        // exception from it propagates.
        boolean found_name = true;
        try {
            // if we find the name, fail
            Admin.getTask( deploy_conn, _name );
        } catch( AdminException e2 ) {
            // if we don't find name, success
            found_name = false;
        }
        if( found_name == true ) throw new AdminException( AdminException.Reason.DUPLICATE_TASK_NAME );
        PreparedStatement ps = null;
        try {
            ps = deploy_conn.conn.prepareStatement(
                    "INSERT INTO ml_ra_task( task_name, schema_name, max_running_time, max_number_of_attempts,"
                            + "delay_between_attempts, flags, cond,remote_event, random_delay_interval )"
                            + " VALUES( ?, ?, ?, ?, ?, ?, ?, ?, ? )" );
            int current_param = 1;

            ps.setString( current_param++, _name );
            ps.setString( current_param++, _remote_db_class_name );
            ps.setInt( current_param++, _max_running_time );
            // For example, 2 retries are stored as 3 attempts. UNLIMITED_RETRY_ATTEMPTS is stored
            // as is.
            ps.setInt( current_param++, _max_retry_count == UNLIMITED_RETRY_ATTEMPTS
                    ? UNLIMITED_RETRY_ATTEMPTS : _max_retry_count + 1 ); // the number of attempts includes the first run
            ps.setInt( current_param++, _retry_delay );
            ps.setLong( current_param++, buildFlagsForConsolidated() );
            AdminConn.setLongString( ps, current_param++, buildCondition() );
            // An exclusive task never stores its remote event.
            if( isExclusive() == false ) {
                AdminConn.setLongString( ps, current_param++, _remote_event );
            } else {
                ps.setNull( current_param++, Types.VARCHAR );
            }
            ps.setInt( current_param++, _random_delay_interval );
            ps.executeUpdate();
            ps.close();
            ps = null;

            // retrieve current task id (number)
            ps = deploy_conn.conn.prepareStatement( "SELECT task_id FROM ml_ra_task WHERE task_name = ?" );
            ps.setString( 1, _name );
            ResultSet rs = ps.executeQuery();
            long taskId;
            if( rs.next() ) {
                taskId = rs.getLong( 1 );
                // The id must be set before marshalling, because chkStr writes its temporary row
                // under this id.
                _task_id = taskId; // used by chkStr while marshalling
            } else {
                throw new AdminException( AdminException.Reason.SQL_ERROR );
            }
            ps.close();
            ps = null;

            // store the entire task definition as XML
            String taskDefn = _task_marshaller.toString( this );
            ps = deploy_conn.conn.prepareStatement(
                    "insert into ml_ra_task_property( task_id, property_name, last_modified, property_value ) "
                            + "values( ?, 'task_defn', {fn now()}, ? )" );
            ps.setLong( 1, _task_id );
            AdminConn.setLongString( ps, 2, taskDefn );
            ps.executeUpdate();
            ps.close();
            ps = null;

            // deploy the commands with their 1-based position in the task
            int current_task_cmd = 1;
            for( Command cmd : _commands ) {
                cmd.deploy( deploy_conn, taskId, current_task_cmd++ );
            }

            return taskId;
        } catch( Exception e ) {
            try {
                deploy_conn.conn.rollback();
            } catch( Exception e2 ) {
                throw AdminException.wrap( e );
            }
            throw AdminException.wrap( e );
        } finally {
            // clear the deployment state
            _deploy_conn = null;
            _task_id = -1;

            try {
                if( ps != null ) {
                    ps.close();
                }
            } catch( SQLException e2 ) {
                throw AdminException.wrap( e2 );
            }
        }
    }

    /**
     * Two-bit code for a status option, used by buildFlagsForConsolidated. The codes must stay
     * within 0..3 or they spill into the neighbouring field or the exclusive bit.
     */
    private int getBits( StatusHandlingOption opt ) {
        switch( opt ) {
        case NO_STATUS:
            return 2;
        case SYNC_EVENTUALLY:
            return 1;
        case SYNC_IMMEDIATE:
            return 0;
        default:
            throw new RuntimeException( "Unexpected StatusHandlingOption" );
        }
    }

    /**
     * Gets the name of the task. The name must be unique in the
     * consolidated database.
     * @return the task name
     */
    public String getName() {
        return _name;
    }

    /**
     * Sets the name of the task. The name must be unique in the
     * consolidated database.
     * @param name the name of the task.
     */
    public void setName( String name ) {
        _name = name;
    }

    /**
     * Gets the remote database class name (schema name) of this task.
     *
     * @return the remote database class that this task is associated with.
     */
    public String getRemoteDBClassName() {
        return _remote_db_class_name;
    }

    /**
     * Sets the remote database class name (schema name) of this task.
     *
     * @param schemaName the name of the remote database class.
     */
    public void setRemoteDBClassName( String schemaName ) {
        _remote_db_class_name = schemaName;
    }

    /**
     * Sets the remote event that triggers this task. The remote event is not
     * stored when the task is exclusive.
     *
     * @param remoteEvent  The remote event.
     */
    public void setRemoteEvent( String remoteEvent ) {
        _remote_event = remoteEvent;
    }

    /**
     * Gets the remote event that triggers this task.
     *
     * @return the remote event of this task.
     *
     * @see Task#setRemoteEvent( String )
     */
    public String getRemoteEvent() {
        return _remote_event;
    }

    /**
     * Gets a text description of the task.
     *
     * @return the task description
     */
    public String getDescription() {
        return _description;
    }

    /**
     * Sets a text description of the task.
     *
     * @param description the task description
     */
    public void setDescription( String description ) {
        _description = description;
    }

    /**
     * Gets the SQL condition of the task.
     * @return the SQL condition to evaluate.
     *
     * @see Task#setSQLCondition(java.lang.String)
     */
    public String getSQLCondition() {
        return _sql_condition;
    }

    /**
     * Sets an SQL expression that must be true for the task to run. It is
     * combined with the other conditions of the task using "and".
     *
     * @param sql_condition an SQL expression.
     */
    public void setSQLCondition( String sql_condition ) {
        _sql_condition = sql_condition;
    }

    /**
     * Gets whether the task requires AC power to run.
     * @return true if the task may only run when AC power is on.
     *
     * @see Task#setACRequiredCondition(boolean)
     */
    public boolean isACRequiredCondition() {
        return _ac_required;
    }

    /**
     * Sets whether the task requires AC power to run.
     *
     * @param state turns on or off the requirement of AC power.
     */
    public void setACRequiredCondition( boolean state ) {
        _ac_required = state;
    }

    /**
     * Gets whether a task requires a network connection.
     * @return true if the task should run only when the network is available.
     *
     * @see Task#setNetworkRequired(boolean)
     */
    public boolean isNetworkRequired() {
        return _network_required;
    }

    /**
     * Sets whether a task requires a network connection.
     *
     * @param state true if the network is required to run the task.
     */
    public void setNetworkRequired( boolean state ) {
        _network_required = state;
    }

    /**
     * Gets the name of the network connection required for the task to run.
     * @return the network name, or null if none is required.
     */
    public String getRequiredNetworkName() {
        return _required_network_name;
    }

    /**
     * Sets the name of the network connection required for the task to run.
     * A null or blank name means no network name is required.
     *
     * @param networkName the network name.
     */
    public void setRequiredNetworkName( String networkName ) {
        _required_network_name = networkName;
    }

    /**
     * Gets the minimum number of rows that must be ready to upload for the task to run.
     *
     * @return the minimum number of rows, 0 if there is no such condition.
     *
     * @see Task#setAtLeastNRowsToUploadCondition(int)
     */
    public int getAtLeastNRowsToUploadCondition() {
        return _row_count_condition;
    }

    /**
     * Sets the minimum number of rows that must be ready to upload for the task to run.
     * A positive value requires an UltraLite remote database class.
     *
     * @param n Minimum number of rows to be uploaded.
     */
    public void setAtLeastNRowsToUploadCondition( int n ) {
        _row_count_condition = n;
    }

    /**
     * Sets the random delay interval, in seconds. Values that are not positive are
     * stored as 0.
     *
     * @param t_seconds - the random delay interval
     */
    public void setRandomDelayInterval( int t_seconds ) {
        // Zero or negative values are stored as 0, which means no random delay.
        if( t_seconds > 0 ) {
            _random_delay_interval = t_seconds;
        } else {
            _random_delay_interval = 0;
        }
    }

    /**
     * Gets the random delay interval, in seconds.
     *
     * @return the random delay interval. Default is 0.
     */
    public int getRandomDelayInterval() { return _random_delay_interval; }

    /**
     * Gets the minimum battery level, from 0 to 100, required for the task to run.
     *
     * @return the minimum battery level, 0 if there is no requirement.
     */
    public int getMinBatteryAllowed() {
        return _battery_condition;
    }

    /**
     * Sets the minimum battery level required for the task to run.
     *
     * @param percent minimum battery level.
     * Values for percent larger than 100 are interpreted as 100. Negative values
     * are interpreted as 0, which means no requirement.
     */
    public void setMinBatteryAllowed( int percent ) {
        // Clamps to the range 0..100.
        if( percent > 100 ) percent = 100;
        if( percent < 0 ) percent = 0;
        _battery_condition = percent;
    }

    /**
     * Sets whether this task runs immediately.
     *
     * @param state true if the task runs immediately.
     */
    public void setRunImmediately( boolean state ) {
        _run_immediately = state;
    }

    /**
     * Gets whether this task runs immediately.
     *
     * @return true if the task runs immediately.
     */
    public boolean isRunImmediately() {
        return _run_immediately;
    }

    /**
     * Sets whether this task is exclusive. The remote event of an exclusive
     * task is not stored when the task is deployed.
     *
     * @param state true if the task is exclusive, otherwise false.
     */
    public void setExclusive( boolean state ) {
        _exclusive = state;
    }

    /**
     * Gets whether this task is exclusive.
     *
     * @return true if the task is exclusive.
     *
     * @see Task#setExclusive(boolean)
     */
    public boolean isExclusive() {
        return _exclusive;
    }

    /**
     * Gets the status handling option used when the task ends normally.
     *
     * @return the normal status handling option.
     *
     * @see StatusHandlingOption
     */
    public StatusHandlingOption getNormalStatusHandlingOption() {
        return _normal_status;
    }

    /**
     * Gets the status handling option used when the task ends with an error.
     *
     * @return the error status handling option.
     *
     * @see StatusHandlingOption
     */
    public StatusHandlingOption getErrorStatusHandlingOption() {
        return _error_status;
    }

    /**
     * Sets the status handling option used when the task ends normally.
     *
     * @param status a valid option of NO_STATUS, SYNC_EVENTUALLY
     * or SYNC_IMMEDIATE.
     *
     * @see Task#getNormalStatusHandlingOption()
     */
    public void setNormalStatusHandlingOption( StatusHandlingOption status ) {
        _normal_status = status;
    }

    /**
     * Sets the status handling option used when the task ends with an error.
     *
     * @param status a valid option of NO_STATUS, SYNC_EVENTUALLY
     * or SYNC_IMMEDIATE.
     *
     * @see Task#getErrorStatusHandlingOption()
     */
    public void setErrorStatusHandlingOption( StatusHandlingOption status ) {
        _error_status = status;
    }

    /**
     * Gets the maximum running time of the task.
     *
     * @return a positive value or UNLIMITED_RUNNING_TIME.
     *
     * @see Task#setMaxRunningTime(int)
     * @see Task#UNLIMITED_RUNNING_TIME
     */
    public int getMaxRunningTime() {
        return _max_running_time;
    }

    /**
     * Sets the maximum running time of the task.
     * <p>
     * The default value is UNLIMITED_RUNNING_TIME.
     *
     * @param seconds a positive value or UNLIMITED_RUNNING_TIME.
     * @throws AdminException if the value is not positive.
     *
     * @see Task#getMaxRunningTime()
     * @see Task#UNLIMITED_RUNNING_TIME
     */
    public void setMaxRunningTime( int seconds ) throws AdminException {
        // Zero and negative values are rejected, and UNLIMITED_RUNNING_TIME is accepted as a
        // positive value.
        if( seconds <= 0 ) {
            throw new AdminException( AdminException.Reason.INVALID_PARAMETER );
        } else {
            _max_running_time = seconds;
        }
    }

    /**
     * Gets the number of retry attempts allowed after a failed run of the task.
     *
     * @return a non-negative number of retry attempts.
     *
     * @see Task#setMaxRetryAttempts(int)
     * @see Task#UNLIMITED_RETRY_ATTEMPTS
     */
    public int getMaxRetryAttempts() {
        return _max_retry_count;

    }

    /**
     * Sets the number of retry attempts allowed after a failed run of the task.
     * The default value is 0. See {@link Task#setDelayBetweenRetries(int)}.
     *
     * @param count a non-negative number of retry attempts in addition
     * to the first run.
     * @throws AdminException if the value is negative.
     *
     * @see Task#getMaxRetryAttempts()
     * @see Task#UNLIMITED_RETRY_ATTEMPTS
     */
    public void setMaxRetryAttempts( int count ) throws AdminException {
        if( count < 0 ) {
            throw new AdminException( AdminException.Reason.INVALID_PARAMETER );
        } else {
            _max_retry_count = count;
        }
    }

    /**
     * Specifies the delay between retry attempts after a failure.
     * The default value is 60.
     *
     * @param t_seconds the delay between retry attempts
     * @throws AdminException if the value is negative.
     */
    public void setDelayBetweenRetries( int t_seconds ) throws AdminException {
        if( t_seconds < 0 ) {
            throw new AdminException( AdminException.Reason.INVALID_PARAMETER );
        } else {
            _retry_delay = t_seconds;
        }
    }

    /**
     * Gets the delay between retry attempts after a failure.
     *
     * @return the delay between retry attempts.
     *
     * @see Task#setDelayBetweenRetries(int)
     */
    public int getDelayBetweenRetries() {
        return _retry_delay;
    }

    /**
     * Appends without setting the command's task link, unlike the public factories.
     */
    void addCommand( Command cmd ) {
        _commands.add( cmd );
    }

    /**
     * Creates a command of the specified CommandType and appends it to the
     * ordered commands of this task.
     *
     * @param cmdType the type of the command to create.
     *
     * @return the new command.
     *
     * @see Command.CommandType
     */
    public Command newCommand( Command.CommandType cmdType ) {
        // Each factory appends the new command and links it back to this task, which newCmdError
        // and chkStr rely on.
        Command newComm = Command.newCommand( cmdType );
        _commands.add( newComm );
        newComm._task = this;
        return newComm;
    }

    /**
     * Creates a sync command and appends it to the ordered commands of this task.
     *
     * @return the new sync command.
     */
    public SyncCommand newSyncCommand() {
        SyncCommand newComm = new SyncCommand();
        _commands.add( newComm );
        newComm._task = this;
        return newComm;
    }

    /**
     * Creates a file transfer command and appends it to the ordered commands of this task.
     *
     * @return the new file transfer command.
     */
    public FileTransferCommand newFileTransferCommand() {
        FileTransferCommand newComm = new FileTransferCommand();
        _commands.add( newComm );
        newComm._task = this;
        return newComm;
    }

    /**
     * Creates a create database command and appends it to the ordered commands of this task.
     *
     * @return the new create database command.
     */
    public CreateDBCommand newCreateDBCommand() {
        CreateDBCommand newComm = new CreateDBCommand();
        _commands.add( newComm );
        newComm._task = this;
        return newComm;
    }

    /**
     * Creates a drop database command and appends it to the ordered commands of this task.
     *
     * @return the new drop database command.
     */
    public DropDBCommand newDropDBCommand() {
        DropDBCommand newComm = new DropDBCommand();
        _commands.add( newComm );
        newComm._task = this;
        return newComm;
    }

    /**
     * Creates a file rename command and appends it to the ordered commands of this task.
     *
     * @return the new file rename command.
     */
    public FileRenameCommand newFileRenameCommand() {
        FileRenameCommand newComm = new FileRenameCommand();
        _commands.add( newComm );
        newComm._task = this;
        return newComm;
    }

    /**
     * Creates a file copy command and appends it to the ordered commands of this task.
     *
     * @return the new file copy command.
     */
    public FileCopyCommand newFileCopyCommand() {
        FileCopyCommand newComm = new FileCopyCommand();
        _commands.add( newComm );
        newComm._task = this;
        return newComm;
    }

    /**
     * Creates a file delete command and appends it to the ordered commands of this task.
     *
     * @return the new file delete command.
     */
    public FileDeleteCommand newFileDeleteCommand() {
        FileDeleteCommand newComm = new FileDeleteCommand();
        _commands.add( newComm );
        newComm._task = this;
        return newComm;
    }

    /**
     * Creates a SQL script command and appends it to the ordered commands of this task.
     *
     * @return the new SQL script command.
     *
     * @see SQLScriptCommand
     */
    public SQLScriptCommand newSQLScriptCommand() {
        SQLScriptCommand newComm = new SQLScriptCommand();
        _commands.add( newComm );
        newComm._task = this;
        return newComm;
    }

    /**
     * Creates a prompt command and appends it to the ordered commands of this task.
     *
     * @return the new prompt command.
     */
    public PromptCommand newPromptCommand() {
        PromptCommand newComm = new PromptCommand();
        _commands.add( newComm );
        newComm._task = this;
        return newComm;
    }

    /**
     * Creates an OS command and appends it to the ordered commands of this task.
     * @return the new OS command.
     */
    public OSCommand newOSCommand() {
        OSCommand newComm = new OSCommand();
        _commands.add( newComm );
        newComm._task = this;
        return newComm;
    }

    /**
     * Creates a schema name command and appends it to the ordered commands of this task.
     *
     * @return the new schema name command.
     */
    public SchemaNameCommand newSchemaNameCommand() {
        SchemaNameCommand newComm = new SchemaNameCommand();
        _commands.add( newComm );
        newComm._task = this;
        return newComm;
    }

    public void moveCommandUp( Command cmd ) {
        int i = _commands.indexOf( cmd );
        // A command already first, or not in this task, is left in place.
        if( i > 0 ) {
            moveCommand( cmd, i - 1 );
        }
    }

    public void moveCommandDown( Command cmd ) {
        int i = _commands.indexOf( cmd );
        // When the command is not in this task, i is -1 and the command is moved to index 0 and
        // added to the list.
        if( i < _commands.size() - 1 ) {
            moveCommand( cmd, i + 1 );
        }
    }

    /**
     * The command is removed before insertion, so where is an index in the shortened list. An
     * index above the remaining size throws.
     */
    public void moveCommand( Command cmd, int where ) {
        _commands.remove( cmd );
        _commands.add( where, cmd );
    }

    public void removeCommand( Command cmd ) {
        _commands.remove( cmd );
    }

    public Command[] getCommands() { return null; }

    /**
     * Gets the command of this task at the specified zero based index.
     *
     * @param idx the position of the desired Command object.
     * @return the command at that position.
     */
    public Command getCommand( int idx ) { return _commands.get( idx ); }

    /**
     * Gets the number of commands of this task.
     * @return the number of Command objects on this Task.
     */
    public int getCommandCount() { return _commands.size(); }
};
