package welredex.ml.admin;

/**
    Objects of type <code>AgentConfig</code> represent an agent
    configuration.
*/
public class AgentConfig {
    
    String _ml_parms;
    int _lwp_interval;
    int _task_db_interval;
    
    /**
     * Defaults are 60 seconds for notification latency and 24*60*60 = 86400 seconds for task
     * database latency.
     */
    AgentConfig() {
	this._lwp_interval =  60;
	this._task_db_interval =  24*60*60;
    }

    /**
    Set the MobiLink connection parameters for an agent.
    */
    public void 
    setMLConnectionParms(String cp) {
	this._ml_parms = cp;
    }
    
    /**
    Get the MobiLink connection parameters for an agent.
    @see #setMLConnectionParms
    */
    public String 
    getMLConnectionParms() {
	return this._ml_parms;
    }
    
    /**
    Set the maximum allowed time between synchronizations with
    the agent's task database.  The default is 86400 seconds.
    */
    public void
    setMaxTaskDBLatency(int interval_in_seconds) {
        // The value is stored without any range check.
        this._task_db_interval = interval_in_seconds;
    }
    
    /**
    Get the maximum allowed time between synchronizations with
    the agent's task database.
    @see #setMaxTaskDBLatency
    */
    public int
    getMaxTaskDBLatency() {
        return this._task_db_interval;
    }
    
    /**
    Set the maximum allowed time between the discovery, or
    assignment of a task for execution by the agent, and its
    communication to the remote database.  The default is 60
    seconds, or 1 minute.
    */
    public void
    setMaxNotificationLatency(int interval_in_seconds) {
        this._lwp_interval = interval_in_seconds;
    }
    
    /**
    Get the maximum allowed time between the discovery, or
    assignment of a task for execution by the agent, and its
    communication to the remote database.
    @see #setMaxNotificationLatency
    */
    public int
    getMaxNotificationLatency() {
        return this._lwp_interval;
    }
}
