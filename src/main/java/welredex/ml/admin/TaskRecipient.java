/*
 * Holds one task assignment row, copied column by column from a ResultSet row into fields and
 * exposed through read-only getters. The constructor maps the stored state code to a TaskState and
 * rejects unknown codes, and isActive groups the states still in progress.
 */
package welredex.ml.admin;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
 * Object created by free-running ResultSet. Should NOT be created locally.
 */
public class TaskRecipient {
	/**
	 * CANCEL_PENDING is the only state stored with a two-letter code; all others use one letter.
	 */
	public enum TaskState {PENDING, ACTIVE, SUCCEEDED, FAILED, CANCEL_PENDING, CANCELED, EXPIRED};
    String _agent_id;
    String _required_remote;
    String _task_name;
    long _task_id;
    TaskState _state;
    long _run_count;
    long _error_count;
    long _attempt_count;
    Timestamp _status_last_received;
    Timestamp _last_success;
    Timestamp _assignment_time;
    TaskRecipient(ResultSet from) throws SQLException
    {
        // Columns are read by position, so the query feeding this constructor must select agent,
        // remote, task name, task id, state, run count, error count, attempt count, last status,
        // last success and assignment time in exactly this order, eleven columns in all.
        int index = 1;
        _agent_id = from.getString(index++);
        _required_remote = from.getString(index++);
        _task_name = from.getString(index++);
        _task_id = from.getLong(index++);
        String state_str = from.getString(index++);
        // Single-character codes map directly; for example 'F' gives FAILED, while any other
        // letter throws.
        if (state_str.length() == 1) {
	        switch (state_str.charAt(0))
	        {
	        case 'P': _state = TaskState.PENDING; break;
	        case 'S': _state = TaskState.SUCCEEDED; break;
	        case 'F': _state = TaskState.FAILED; break;
	        case 'A': _state = TaskState.ACTIVE; break;
	        case 'C': _state = TaskState.CANCELED; break;
	        case 'E': _state = TaskState.EXPIRED; break;
	        default: throw new RuntimeException();
	        }
        }
        else {
        	// Any other code of another length, such as an empty string, ends construction with an
        	// exception naming the bad value.
        	if(state_str.equals("CP"))
        		_state = TaskState.CANCEL_PENDING;
        	else throw new RuntimeException("Invalid task state: [" + state_str + "]");
        }
        _run_count = from.getLong(index++);
        _error_count = from.getLong(index++);
        _attempt_count = from.getLong(index++);
        _status_last_received = from.getTimestamp(index++);
        _last_success = from.getTimestamp(index++);
        _assignment_time = from.getTimestamp(index++);
    }
    public long getReportedExecCount() {return _run_count; }
    public long getReportedErrorCount() {return _error_count; }
    public long getReportedAttemptCount() { return _attempt_count; }
    public TaskState getTaskState() { return _state; }
    /**
     * Only PENDING and ACTIVE count as active, so a task awaiting cancellation already reports
     * false.
     */
    public boolean isActive() {return (_state == TaskState.PENDING || _state == TaskState.ACTIVE);}
    public String getAgentID() { return _agent_id; }
    public String getRequiredRemoteID() { return _required_remote; }
    public Timestamp getTimeTaskWasAssigned() { return _assignment_time; }
    public Timestamp getTimeOfLastSuccess() { return _last_success;}
    public Timestamp  getLastStatusUpdateTime() { return _status_last_received; }
    public long getTaskID() { return _task_id; }
    public String getTaskName() { return _task_name;}
} // TaskRecipient
