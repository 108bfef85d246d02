/*
 * Holds one task's name, id and instance, success and failure counts, copied once from the current
 * row of a query result.
 */
package welredex.ml.admin;

import java.sql.ResultSet;
import java.sql.SQLException;

public class TaskInfo {
	public String getName() { return _task_name; }
	public long getID() { return _task_id; }
	public int getInstanceCount() { return _instance_count; }
	public int getSuccessCount() { return _success_count; }
	public int getFailureCount() { return _failure_count; }
	
	/**
	 * Reads columns 1 to 5 by position, so the query must select name, id, instance, success and
	 * failure counts in that order.
	 */
	TaskInfo( ResultSet rs ) throws SQLException {
		int col = 1;
		_task_name = rs.getString( col++ );
		_task_id = rs.getLong( col++ );
		_instance_count = rs.getInt( col++ );
		_success_count = rs.getInt( col++ );
		_failure_count = rs.getInt( col++ );
	}

	String _task_name;
	long _task_id;
	int  _success_count;
	int  _failure_count;
	int  _instance_count;
}
