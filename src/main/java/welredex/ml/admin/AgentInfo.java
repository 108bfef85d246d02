package welredex.ml.admin;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;

/**
	Contains information about a synchronization agent.
 */
public class AgentInfo {
	String _agent_id;
	String _taskdb_remote_id;
	Timestamp _last_download_time;
	Timestamp _last_upload_time;
	int _assigned_tasks;
	String _description;

	/**
	 * Reads one agent row by column position: ID, download time, upload time, task count, task
	 * database remote ID, then description.
	 */
	AgentInfo(ResultSet rs) throws SQLException {
        int col_idx = 1;
		this._agent_id = rs.getString(col_idx++);
		this._last_download_time = rs.getTimestamp(col_idx++);
		this._last_upload_time = rs.getTimestamp(col_idx++);
		// A NULL task count reads as 0.
		this._assigned_tasks = rs.getInt(col_idx++)	;	
		this._taskdb_remote_id = rs.getString(col_idx++);
		this._description = rs.getString(col_idx++);
	}

	/**
        The remote ID of this agent's task database.
	*/
	public String 
	getTaskDBRemoteID() {
		return this._taskdb_remote_id;
	}

	/**
        An agent ID uniquely identifies an agent.  This method
        returns the agent ID.
	*/
	public String 
	getID() {
		return this._agent_id;
	}

	/**
        The time of the last synchronization between the consolidated
        task database and this agent.
	*/
	public Timestamp 
	getLastDownloadTime() {
		return this._last_download_time;
	}

	/**
        The time the last task report was uploaded from this agent to
        the consolidated database.
	*/
	public Timestamp 
	getLastUploadTime() {
		return this._last_upload_time;
	}

	/**
        The number of tasks presently assigned to this agent for
        execution.
	*/

	public int 
	getAssignedTaskCount() {
		return this._assigned_tasks;
	}

	/**
        The description of an agent.
	*/
	
	public String 
	getDescription() {
		return this._description;
	}
}
