/*
 * Groups where a breakpoint lives (machine, server, database, user, procedure) with its debugger
 * BreakInfo in public, mutable fields.
 */
package welredex.sa.plugin.debugger;

import com.sybase.asa.debugger.BreakInfo;

public class BreakpointInfo {

    public String machineName = null;
    public String serverName = null;
    public String databaseName = null;
    public String userId = null;
    public String procName = null;    
    public BreakInfo bi = null;
    
    public BreakpointInfo(String machineNamep,
    		String serverNamep,
    		String databaseNamep,
    		String userIdp,
    		String procNamep,
    		BreakInfo infop) {
    	this.machineName = machineNamep;
    	this.serverName = serverNamep;
    	this.databaseName = databaseNamep;
    	this.userId = userIdp;
    	this.procName = procNamep;
    	this.bi = infop;
    }
    
    /**
     * Copies all six fields from abreak, sharing its BreakInfo reference rather than copying it;
     * abreak must not be null.
     */
    public void update(BreakpointInfo abreak) {
        this.machineName = abreak.machineName;
    	this.serverName = abreak.serverName;
    	this.databaseName = abreak.databaseName;
    	this.userId = abreak.userId;
    	this.procName = abreak.procName;
		this.bi = abreak.bi;
    	
    }
}
