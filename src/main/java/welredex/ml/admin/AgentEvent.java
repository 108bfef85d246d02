package welredex.ml.admin;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
	Contains information from a single entry in the agent
    event log.
 */
public class AgentEvent {
	/**
	 * Event class as stored in the database as a single letter, matched without regard to case.
	 */
	public static enum EventClass {        
		ERROR("E"),
		INFO("I");
		EventClass(String db_s) {
			_db_str = db_s;
		}
		static EventClass parseDBStr(String s) {
			for (EventClass e: EventClass.values()) {
                if (s.compareToIgnoreCase(e.getDBStr()) == 0) {
                    return e;
                }
            }
            // An unknown class letter throws a RuntimeException rather than returning null.
            throw new RuntimeException("Unexpected event class [" + s + "]");
		}
        String getDBStr() {
            return _db_str;
        }

        private final String _db_str;
    }

	/**
	 * Event type codes as stored in the database, matched without regard to case.
	 */
	public static enum EventType {
		AGENT_FIRST_SYNC ("AFIRST"),
		AGENT_NEW ("ANEW"),
		AGENT_DUPLICATE_ID_FOUND ("ADUP"),
		AGENT_STATE_WAS_RESET ("ARESET"),

		TASK_BEGIN ("TB"),
		TASK_END ("TE"),
		TASK_WAIT ("TW"),
		TASK_REMOTE_ID_CHANGE ("TRID"),
		TASK_ABORT_COMMAND_ERROR ("TAC"),
		TASK_ABORT_TIME_EXCEEDED ("TAT"),
		TASK_ABORT_RETRY_COUNT_EXCEEDED ("TAR"),
		TASK_SUCCESS ("TFS"),
		TASK_FAILURE ("TFF"),
		TASK_EXPIRED ("TFE"),
		TASK_CANCELED ("TFC"),
		COMMAND_RESULT ("CR"),
		COMMAND_ERROR ("CE"),

        SIRT_ACK ("TSA"),
        SIRT_REJECTED ("TSR"),
        SIRT_FAILED ("TSF"),
        SIRT_EXPIRED_TASK ("TSE"),

        /**
         * UNKNOWN_EVENT must stay last: the lookup returns it as soon as the loop reaches it, so
         * any code not matched by an earlier entry maps to it.
         */
        UNKNOWN_EVENT(null);
        
		EventType(String db_s) {
			_db_str = db_s;
		}
		static EventType parseDBStr(String s) {
			for (EventType e: EventType.values()) {
                if (e == UNKNOWN_EVENT) {
                    return e;
                }
                if (s.compareToIgnoreCase(e._db_str) == 0) {
                    return e;
                }
            }
            throw new RuntimeException("Unexpected event type [" + s + "]");
		}

        private final String _db_str;
    }
    
	long _event_id;
	EventClass _event_class;
	EventType _event_type;
	String _agent_id;
	String _remote_db_class_name;
	String _remote_id;
	String _task_name;
	int _command_number;
	long _run_number;
	int _duration;
	Timestamp _event_time;
	Timestamp _event_received;
	long _result_code;
	String _result_text;

	/**
	 * Reads one event log row by column position. The SELECT must list its columns in exactly this
	 * order, with the remote ID before the class name.
	 */
	AgentEvent(ResultSet rs) throws SQLException {
        int col_idx = 1;

        _event_id = rs.getLong(col_idx++);
        _event_class = EventClass.parseDBStr(rs.getString(col_idx++));
        _event_type = EventType.parseDBStr(rs.getString(col_idx++));
        _agent_id = rs.getString(col_idx++);
        _remote_id = rs.getString(col_idx++);
        _remote_db_class_name = rs.getString(col_idx++);
        _task_name = rs.getString(col_idx++);
        // getInt and getLong return 0 for SQL NULL, so fields missing from an event read as 0.
        _command_number = rs.getInt(col_idx++);
        _run_number = rs.getLong(col_idx++);
        _duration = rs.getInt(col_idx++);
        _event_time = rs.getTimestamp(col_idx++);
        _event_received = rs.getTimestamp(col_idx++);
        _result_code = rs.getLong(col_idx++);
        _result_text = rs.getString(col_idx++);
        
	}

	/**
        The event log ID uniquely identifies the log entry.
	*/
	public long getID() {
		return _event_id;
	}

	/**
        An event is either an error or informational.
	*/
	public EventClass getEventClass() {
		return _event_class;
	}

	/**
        An event type indicates what happened, for example that a
        task began or an error occurred.
	*/
	public EventType getEventType() {
		return _event_type;
	}

	/**
        The agent ID uniquely identifies an agent.
	*/
	public String getAgentID() {
		return _agent_id;
	}

	/**
        The remote ID uniquely identifies a remote database target
        of a task.
	*/
	public String getRemoteID() {
		return _remote_id;
	}

	/**
        The database class name specifies the configuration of the
        remote database being synchronized.
	*/
	public String getRemoteDBClassName() {
		return _remote_db_class_name;
	}

	/**
        The name of the task associated with the event.  This field is
        not present in all events.
	*/
	public String getTaskName() {
		return _task_name;
	}

	/**
        The command number within a task associated with the event.
        This field is not present in all events.
	*/
	public int getCommandNumber() {
		return _command_number;
	}

	/**
        The run number associated with a task, identifying multiple 
        executions.
	*/
	public long getRunNumber() {
		return _run_number;
	}

	/**
        The duration of a synchronization command.
	*/
	public int getDuration() {
		return _duration;
	}

	/**
        The time stamp associated with the moment the event occured.
	*/
	public Timestamp getEventTime() {
		return _event_time;
	}

	/**
        The time stamp associated with the movement of the event to 
        the consolidated task database.
	*/
	public Timestamp getReceivedTime() {
		return _event_received;
	}

	/**
        The numeric result code associated with the event, where
        applicable.
	*/
	public long getResultCode() {
		return _result_code;
	}

	/**
        The result text associated with the event, where applicable.
	*/
	public String getResultText() {
		return _result_text;
	}
}
