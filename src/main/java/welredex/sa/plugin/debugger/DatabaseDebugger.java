package welredex.sa.plugin.debugger;

import com.sybase.asa.debugger.BreakInfo;
import com.sybase.asa.debugger.DBConnectionInfo;
import com.sybase.asa.debugger.DebugBreakpointConditionException;
import com.sybase.asa.debugger.DebugException;
import com.sybase.asa.debugger.DebugPositionInfo;
import com.sybase.asa.debugger.Debugger;
import com.sybase.asa.debugger.DebuggerFactory;
import com.sybase.asa.debugger.DebuggerListener;
import com.sybase.asa.debugger.ProcedureInfo;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.util.Dbg;

import welredex.sa.plugin.DatabaseTC;
import welredex.sa.plugin.ModeChangeListener;
import welredex.sa.plugin.ModeManager;
import welredex.sa.plugin.SQLEditorPanel;
import welredex.sa.plugin.Support;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Manages a debugging session.  Events reported by the debugger API (breakpoints, 
 * steps, connections opening and closing, etc.) are handled by this class.  
 */
public class DatabaseDebugger implements DebuggerListener, 
										 MouseListener, 
										 ActionListener, 
 										 ModeChangeListener {
        
    // The application frame in which this debugging session is taking place.
    protected JFrame _viewerFrame;
    
    // Identify the debugged database.
    protected String _machineName;
    protected String _serverName;
    protected String _databaseName;
	protected String _userId;
    
    // Provides the debugger API.
    protected Debugger _api;
    
    // The connection currently being debugged and all known connections.
    protected DBConnectionInfo _currentDBConnectionInfo = null;
    protected DBConnectionInfo [] _dbConnInfo = null;
        
    // The panel in the main component that is currently debugged.
	protected SQLEditorPanel _currentCodeDetailsPanel = null;    
    
    /**
     * This holds the name of a class in another package, not this class's own name.
     */
    static final String CLASS_NAME  ="com.sybase.asa.plugin.DatabaseDebugger";
    
    /**
     * Creates and initiates the interface that manages the the debugging session.
     * @param frame The frame in which this debugging session is taking place.
     * @param tc The database tree component.
	 * @param options Options passed to the debugger factory.
     */
    public DatabaseDebugger(JFrame frame, 
    						DatabaseTC tc,
							String options)  
    	throws DebugException
    {                
        _viewerFrame = frame;
        
        // Save this information for later bookkeeping.
        _databaseName = tc.getDatabase().getName();
        _serverName = tc.getDatabase().getServer().getName();
        _machineName = tc.getDatabase().getServer().getMachineName();
        _userId = tc.getDatabase().getCurrentUser();
        
        // Get the API and register for events from it.
        _api = DebuggerFactory.create(tc.getDatabase().getConnection(), 
        							  options);
        _api.addDebuggerListener(this);
        
        // Send any saved breakpoints to the debugger.
        updateBreakpoints(getBreakpoints());
    }
    
    /*
     * Get method for viewer frame
     */
    public JFrame getViewerFrame(){
        return _viewerFrame;
    }
    /*
     * Get machine name 
     */
    public String getMachineName(){
    	return _machineName;
    }
    /*
     * Get connected server name
     */
    public String getServerName(){
    	return _serverName;
    }
    
    /*
     * Get database name
     */
    public String getDatabaseName(){
    	return _databaseName;
    }
    
    /*
     * Get current user id
     */
    public String getUserId(){
        return _userId;
    }
    
    /**
     * Convenience method to get ModeManager.
     */
    protected ModeManager getModeManager(){
        return Support.getModeManager();
    }

    /**
     * Get method for main API class for debugger
     */
    public Debugger getDebugger(){
        return _api;
    }
    
    /**
     * Relates a connection id to its DBConnectionInfo object.
     */
    protected DBConnectionInfo getDBConnInfoforConnId(int connId){
        if (_dbConnInfo != null){
            for (DBConnectionInfo conn: _dbConnInfo){
                if (connId == conn.id){
                  return conn;
                }
            }
        }
        
        return null;
    }
    
    /**
     * Get the connection that is currently being debugged. 
     */
    public DBConnectionInfo getCurrentConn(){
        return _currentDBConnectionInfo;
    }
    
    /**
     * Set the connection that will be debugged.
     * @param info The connection.
     */
    public synchronized void setCurrentConn(DBConnectionInfo info){ 
        _currentDBConnectionInfo = info;
        
        try{
        
            // If the connection is stopped at a breakpoint, show where it is.
            if (_currentDBConnectionInfo != null &&
            	_api.atBreakpoint(_currentDBConnectionInfo.id)){        
                // The procedure is shown directly only when updateDebuggerDetails did not already
                // show it.
                if (!updateDebuggerDetails(_currentDBConnectionInfo.id, true)){
                    showProcedure(_api.getDebugPosition(_currentDBConnectionInfo.id).
										getProcedureKeyId()); 
                }
                
                getModeManager().listenToDebuggerComponents(this, true);
            }
            else{
                getModeManager().getDebuggerDetails().clear();
                clearCurrentEditorLine();
                // Level 2 is the button and menu state used when no connection is stopped; level 3
                // is used while stopped and level 1 after a source lookup fails.
                getModeManager().enableDebuggerButtonsAndMenus(ModeManager.RUNNING_STATE);
                getModeManager().listenToDebuggerComponents(this, false);
            }
            
        }
        catch(DebugException e){
            Support.showDetailsError(e, Support.getString("DEBUG_ERRM_SET_CONN_FAILED"));
        }

    }

    /**
     * Displays a particular source code view.
     * @return true if the source was shown.
     */
    public boolean showProcedure(long procedureKeyId){

        SQLAnyBaseContainer contents = null;
    	
        // This string is used only in case of an error.  
        String name = null;    	
    	
    	// Used to remember whether the debug position was at a java breakpoint.  
    	boolean javaBP = false;
        
        // Get the current database tree component.
        DatabaseTC dbtc = Support.getProviderTC().getServerTC(_machineName, _serverName)
        										 .getDatabaseTC(DatabaseTC.
															        getDisplayName(_databaseName, _userId));
        
        // Attempt to open it as Java code.
        try{
            // This needs a current connection; with none set, the NullPointerException is not
            // caught here and reaches the caller.
            javaBP = getDebugger().atJavaBreakpoint(_currentDBConnectionInfo.id);
            if (javaBP){
            	// This value is used only in the debug message below.
            	long jId = ProcedureInfo.getProcedureKeyIdForJavaClassId(procedureKeyId);
            	String jName = getDebugger().getCurrentJavaClassName(_currentDBConnectionInfo.id);
				try{
                    if (jName != null){
						contents = 
							(SQLAnyBaseContainer) dbtc.getExternalEnvSetTC().
								getJavaObjectSetTC().
									getJavaClassSetTC().
                                        findItem(jName);
                    
                        if (contents != null){
							contents.selectInTree();
                            Support.setSelectedDetailsTab(Support.getString("TABP_SOURCE"));
                        }
                     } 
                }
                catch(Exception e) { }
                
                // Report this error only when debug output is enabled.
				if (contents == null && dbgEnabled()){
					Dbg.println("!!! ERROR: Could not locate the Java class." +
								"  machine name: " + _machineName +
								"  server name: " + _serverName +
								"  database name: " + _databaseName +
								"  userId: " + _userId +
								"  java class id: " + jId +
                                "  java class name: " + jName);
                }
            }
        }
        catch(DebugException e){
        	// Report this error only when debug output is enabled.
        	if (dbgEnabled())
        		Dbg.println("!!! Error showing procedure: " + e);
        }

        // Open it as an SQL object if its not java code.
        if (!javaBP){
            	
            // A key that is not a procedure, trigger or event matches none of these branches, so
            // the source is reported as not found.
            if (ProcedureInfo.isStoredProcedure(procedureKeyId)){
                
                long procId = -1;
                
                try{
                    procId = ProcedureInfo.getStoredProcedureIdForProcedureKeyId(procedureKeyId);
                    // The tree nodes are expanded before the lookup so that their children exist
                    // for findItemByKey.
                    dbtc.expand();
                    dbtc.getProcedureSetTC().expand();
                    contents = (SQLAnyBaseContainer) dbtc.getProcedureSetTC().
                        findItemByKey(procId);
                    
                    if (contents != null){
                        contents.selectInTree();
                        name = contents.getDisplayName();
                    }                        
                } 
                catch(Exception e) {
					if (dbgEnabled())
						Dbg.println("!!! ERROR: Could not locate the Java class." +
								"  machine name: " + _machineName +
								"  server name: " + _serverName +
								"  database name: " + _databaseName +
								"  userId: " + _userId +
								"  stored procedure id: " + procId);
                }                
            }
            else if (ProcedureInfo.isTrigger(procedureKeyId)){
                long trigId = -1;
                try{
                    trigId = ProcedureInfo.getTriggerIdForProcedureKeyId(procedureKeyId);
                    dbtc.expand();
                    dbtc.getTriggerSetTC().expand();
                    contents = (SQLAnyBaseContainer) dbtc.getTriggerSetTC().
                        findItemByKey(trigId);
                    
                    if (contents != null){
                        contents.selectInTree();
                        name = contents.getDisplayName();
                    }                        
                } 
                catch(Exception e) {
					if (dbgEnabled())
						Dbg.println("!!! ERROR: Could not locate the trigger." +
								"  machine name: " + _machineName +
								"  server name: " + _serverName +
								"  database name: " + _databaseName +
								"  userId: " + _userId +
								"  trigger id: " + trigId);
                }                
            }
            else if (ProcedureInfo.isEvent(procedureKeyId)){
                long evtId = -1;
                try{
                    evtId = ProcedureInfo.getEventIdForProcedureKeyId(procedureKeyId);
                    dbtc.expand();
                    dbtc.getEventSetTC().expand();
                    contents = (SQLAnyBaseContainer) dbtc.getEventSetTC().
                        findItemByKey(evtId);
                    
                    if (contents != null){
                        contents.selectInTree();
                        name = contents.getDisplayName();
                    }                        
                } 
                catch(Exception e) {
					if (dbgEnabled())
						Dbg.println("!!! ERROR: Could not locate the event." +
								"  machine name: " + _machineName +
								"  server name: " + _serverName +
								"  database name: " + _databaseName +
								"  userId: " + _userId +
								"  event id: " + evtId);
                }                
            }
            
        } // not Java code.
        
        // Pop up an error message if the object could not be found.
        if (contents == null){
            // name is set only when contents is found, so whenever contents is null this branch
            // never runs and the generic message is shown.
            if (name != null){
                Support.showError(_viewerFrame, 
                        		  MessageText.format(Support.getString("DEBUG_ERRM_COULD_NOT_SHOW_PROC_NAME"),
                                  					 new Object[] {name}));            
                        
            }
            else{
                Support.showError(_viewerFrame, Support.getString("DEBUG_ERRM_COULD_NOT_SHOW_PROC"));
            }
            
            getModeManager().enableDebuggerButtonsAndMenus(ModeManager.WAIT_STATE);
        }
		
		// Normal exit.
		return (contents != null);
    } 
    
    /**
     * Set the panel that is being debugged.
     * @param panel The editor panel in the source details panel.  
     */
    public synchronized void setCurrentCodeDetailsPanel(SQLEditorPanel panel){
        _currentCodeDetailsPanel = panel;
    }
    
    /**
     * Get the panel that is being debugged.
     * @return The editor panel in the source details panel.  
     */
    public synchronized SQLEditorPanel getCurrentCodeDetailsPanel(){
        return _currentCodeDetailsPanel;
    }
    
    /**
     * Returns all of the breakpoints that exist in the database.
     * @return The list of BreakpointInfo objects.
     */
    public ArrayList getBreakpoints(){
        return getModeManager().getBreakpoints(this);
    }

    /**
     * Sets a breakpoint in the code.
     * @param breakInfo The breakpoint to set.
     */
    public void setBreakpoint(String connName, 
                              String ownerName,
                              BreakInfo breakInfo)    
        throws DebugException
    {
        // The debugger is updated before the saved list, so a DebugException leaves the saved
        // breakpoints unchanged.
        _api.setBreakpoint(breakInfo);
        
        BreakpointInfo bi = new BreakpointInfo(this._machineName,                               
                               			 	   this._serverName,
                               			 	   connName,
											   _userId,
                               			 	   ownerName,
                               			 	   breakInfo);
        // Always remove the breakpoint before adding it.
        getModeManager().removeBreakpoint(bi);
        getModeManager().addBreakpoint(bi);
    }
    
    
    /**
     * Clears a breakpoint in the code.
     * @param breakInfo The breakpoint to clear.
     */
    public void clearBreakpoint(String connName,
    							BreakInfo breakInfo)
        throws DebugException
    {

        // The owner name is left empty here, so removeBreakpoint must match breakpoints without
        // relying on the owner.
        BreakpointInfo bi = new BreakpointInfo(this._machineName,                               
                               			 	   this._serverName,
                               			 	   connName,
											   this._userId,
                               			 	   "",
                               			 	   breakInfo);
        
        _api.clearBreakpoint(breakInfo);
        getModeManager().removeBreakpoint(bi);
    }
    
    /**
     * Updates a breakpoint in both the debugger and the saved breakpoints.
     * @param bi The breakpoint to update.
     */
    public void updateBreakpoint(BreakpointInfo bi)
        throws DebugException
    {
        
        // Clearing and setting again pushes changed breakpoint details, such as a condition, to
        // the debugger.
        _api.clearBreakpoint(bi.bi);
        _api.setBreakpoint(bi.bi);
        getModeManager().updateBreakpoint(bi);
    }
    
    /**
     * Takes the list of breakpoints and sets them in the debugger, replacing the current ones.
     * @param breakpoints The breakpoins to set.
     */
    public void updateBreakpoints(ArrayList breakpoints)
        throws DebugException
    {
        // Clearing first makes the given list replace, not add to, the debugger's breakpoints.
        if (_api != null)
			_api.clearBreakpoints();
        
        // Every element must be a BreakpointInfo; any other type throws ClassCastException before
        // the panel is refreshed.
        for (Object o: breakpoints){            
            BreakpointInfo bi = (BreakpointInfo)o;
            _api.setBreakpoint(bi.bi);
        }
       
        // Force the breakpoint information onto the panel.
        final SQLEditorPanel ccdp1 = getCurrentCodeDetailsPanel();
        if (ccdp1 != null){						
            // The view rectangle is captured before the refresh so the scroll position can be
            // restored afterwards.
            final Rectangle viewRect = ccdp1.getEditor().
											getScrollPane().
												getViewport().
                                                	getViewRect();
        
            if (ccdp1.getSQLAnyBaseContainer() != null){
                ccdp1.getSQLAnyBaseContainer().refresh();
            }

            final SQLEditorPanel ccdp2 = getCurrentCodeDetailsPanel();
            // The panel is read again after the refresh so the deferred scroll uses the panel
            // current at that moment.
            if (ccdp2 != null){                
            	// The scroll is deferred until after the refresh has been processed; scrolling to
            	// the bottom-right pixel of the old view rectangle restores the view the refresh
            	// would otherwise reset.
            	SwingUtilities.invokeLater(new Runnable(){
    				public void run(){
						ccdp2.getEditor().
							  getScrollPane().
									getViewport().
											scrollRectToVisible(new Rectangle(viewRect.x + viewRect.width - 1,
                    															  viewRect.y + viewRect.height -1,
                    															  1, 1));
            			
            		}
    			});
            }
        }
        
    }
    
    /**
     * Start or continue running code.
     */
    protected void go()
    	throws DebugException
    {
        
        if (_api == null){
        	if (dbgEnabled())		
        		Dbg.println("!!! ERROR: GO called when debugger api was null."); 
            return;
        }
        
        if (_currentDBConnectionInfo == null){           
			if (dbgEnabled())        
            	Dbg.println("!!! ERROR: GO called when _currentDBConnectionInfo is null."); 
            return;
        }
        
        clearCurrentEditorLine();
        _api.go(_currentDBConnectionInfo.id);
        updateConnectionList();
    }

    /**
     * Step into the current line of code.
     */
    protected void stepInto() 
    	throws DebugException
    {

        if (_api == null){
        	if (dbgEnabled())
            	Dbg.println("!!! ERROR: STEP INTO called when debugger api was null.");            
            return;
        }
        
        if (_currentDBConnectionInfo == null){
        	if (dbgEnabled())
            	Dbg.println("!!! ERROR: STEP INTO called when _currentDBConnectionInfo is null."); 
            return;
        }
        
        clearCurrentEditorLine();
        _api.stepInto(_currentDBConnectionInfo.id);
        updateConnectionList();
    }

    /**
     * Step over the current line of code.
     */
    protected void stepOver() 
    	throws DebugException
    {

        if (_api == null){
        	if (dbgEnabled())
            	Dbg.println("!!! ERROR: STEP OVER called when debugger api was null.");            
            return;
        }
        
        if (_currentDBConnectionInfo == null){
        	if (dbgEnabled())
            	Dbg.println("!!! ERROR: STEP OVER called when _currentDBConnectionInfo is null.");
            return;
        }
        
        clearCurrentEditorLine();
        _api.stepOver(_currentDBConnectionInfo.id);
        updateConnectionList();
    }
    
    /**
     * Step out of the current line of code.
     */
    protected void stepOut() 
    	throws DebugException
    {

        if (_api == null){
        	if (dbgEnabled())
            	Dbg.println("!!! ERROR: STEP OUT called when debugger api was null.");            
            return;
        }
        
        if (_currentDBConnectionInfo == null){
        	if (dbgEnabled())
            	Dbg.println("!!! ERROR: STEP OUT called when _currentDBConnectionInfo is null.");
            return;
        }
        
        clearCurrentEditorLine();
        _api.stepOut(_currentDBConnectionInfo.id);
        updateConnectionList();
    }
    
    /**
     * Runs all source until the caret line is reached.
     */
    public void runToCursor() 
    	throws DebugException
    {
        
        if (_api == null){
        	if (dbgEnabled())
            	Dbg.println("!!! ERROR: RUN TO CURSOR called when debugger api was null.");            
            return;
        }
        
        if (_currentDBConnectionInfo == null){
        	if (dbgEnabled())
            	Dbg.println("!!! ERROR: RUN TO CURSOR called when _currentDBConnectionInfo is null.");
            return;
        }
        
		// Run from the current position to the place where the cursor is 
		// currently sitting.  The current position can only move forward
		// in the code--semantics.
        SQLEditorPanel panel = getCurrentCodeDetailsPanel();
        if (panel != null && panel.getEditor() != null){

			// Find the caret line and the current debug position.
            int toPos = panel.getEditor().getCaretLineAndColumn().y;
            DebugPositionInfo dpi = _api.getDebugPosition(_currentDBConnectionInfo.id);
            // Only forward targets are handled, since execution cannot move back; a caret on or
            // above the current line does nothing.
            if(toPos > dpi.getLine()){
				try{
					// If the temporary breakpoint cannot be set, execution still continues and may
					// run past the caret.
					_api.setTemporaryBreakpoint(new DebugPositionInfo(_currentDBConnectionInfo.id,
																	  dpi.getProcedureKeyId(), 
                                                                      toPos));
				}
				catch(DebugException e) {
					// Errors setting the temporary breakpoint are ignored.
				}
                
                clearCurrentEditorLine();
                _api.go(_currentDBConnectionInfo.id);
                updateConnectionList();
            }
        } // editor not null
        else{
        	// Report only when debug output is enabled.
        	if (!dbgEnabled())
				return;
			Dbg.println("!!! ERROR: current editor was null during a RUN TO CURSOR call.");
        }
        
    }
    
    /**
     * Moves the current line marker to the currently executing source and line.
     */
    protected void showExecutionPoint() 
    	throws DebugException
    {
        
        if (_api != null && _currentDBConnectionInfo != null){
            DebugPositionInfo dpi = _api.getDebugPosition(_currentDBConnectionInfo.id);
            
            if (dpi != null){
                if (showProcedure(dpi.getProcedureKeyId())){
                    getModeManager().
						getDebuggerDetails().
                            update(dpi.getProcedureKeyId());
                }
            }
        }

    }
    
    /**
     * Turns off the line indicator in the current editor pane.
     */
    protected void clearCurrentEditorLine(){
        
        SQLEditorPanel ccdp = getCurrentCodeDetailsPanel();
        if (ccdp != null && ccdp.getEditor() != null){
            ccdp.getEditor().setCurrentLine(-1);
        }
        
        getModeManager().enableDebuggerButtonsAndMenus(ModeManager.RUNNING_STATE);
    }
    
    /**
     * Updates with the list of currently available connections.
     */
    public void updateConnectionList() 
    	throws DebugException
    {
        
        // The connection list is refreshed after every run or step, since the debugger's set of
        // stopped connections may have changed.
        _dbConnInfo = _api.getDBConnectionInfo();
        if (!getModeManager().
				getDebuggerDetails().
                   		updateConnections(this, _dbConnInfo)){
            // When the details view rejects the new list, the current connection is dropped and
            // the view cleared.
            setCurrentConn(null);
            getModeManager().getDebuggerDetails().clear();
        }                
    }

    /**
     * Updates the currently executing source line.
     */
    protected boolean updateDebuggerDetails(int connId, 
                                        	boolean showProc) 
		throws DebugException	
    {
    	// True if the procedure was displayed.
    	boolean ret = false;
    	
        // The check runs only when debug output is on; with it off, the method always runs
        // whatever the calling thread.
        if (dbgEnabled() && !Thread.currentThread().getName().contains("AWT")){
            Dbg.println("!!! ERROR: UpdateDebuggerDetails called from a thread other than the AWT thread.");
            return ret;
        }
        
        // Events for any connection other than the current one change nothing and return false.
        if (_currentDBConnectionInfo != null &&
            _currentDBConnectionInfo.id == connId){

			// Used to access the current debug position and its associated panel.
			DebugPositionInfo dpi;
			SQLEditorPanel panel;

			// Enable the appropriate debugging components.
            getModeManager().enableDebuggerButtonsAndMenus(ModeManager.BREAKPOINT_STATE);
            
			// Figure out the current debug position.
            dpi = _api.getDebugPosition(connId);
            
            // Update the output area with the current source line.
            if ((panel = getCurrentCodeDetailsPanel()) != null &&
                panel.getEditor() != null){

                // Determine if we need to view a new source file.
                String jName = null;
                if (getDebugger().atJavaBreakpoint(_currentDBConnectionInfo.id)){
                    jName = getDebugger().
                        		getCurrentJavaClassName(_currentDBConnectionInfo.id);
                }
                
                // A new source is loaded only when both the displayed name differs from the Java
                // class name (null when not at a Java breakpoint) and the procedure key differs;
                // if either matches, the line is moved in the panel already open.
                if (!panel.getSQLAnyBaseContainer().getDisplayName(0).equals(jName) &&
                    (dpi.getProcedureKeyId() != panel.getProcedureKeyId())){
					// Display the new source.
                    if (showProc){
                        ret = showProcedure(dpi.getProcedureKeyId());
                    }
                }
                else{
					// Make sure that the position is valid.
                    if (dpi.getLine() != DebugPositionInfo.RETURNING_LINE_POSITION){
						// Find the line at the top of the viewport.
                        int middleView = panel.getEditor().
												getCaretLineAndColumn(panel.getEditor().
																			viewToModel(panel.getEditor().
																							getScrollPane().
																								getViewport().
																									getViewPosition())).y;
                        panel.getEditor().setCurrentLine(dpi.getLine());
                        // If the line is below the top of the view, go a few lines past it
                        // so that it stays visible.
                        if (middleView < dpi.getLine()){
                            // Going three lines past a position below the top of the view keeps
                            // the marked line off the bottom edge; for example, stopping at line
                            // 40 moves the view to line 43.
                            panel.getEditor().goTo(dpi.getLine() + 3/* 3 lines down */);
                        }
                        else{
                            panel.getEditor().goTo(dpi.getLine());
                        } // not below top
                    } 
                    else{
						// When returning, mark the last line of the source.
						panel.getEditor().setCurrentLine(panel.getEditor().getLineCount());
                        panel.getEditor().goTo(panel.getEditor().getLineCount());
                    } // debug position valid
                    
                } // same display procedure.
                
            } // currentEditor != null
            
            // Update the current execution point.
            if (dpi != null){
                getModeManager().
					getDebuggerDetails().
                  		update(this,
								_currentDBConnectionInfo.id,
                            	dpi.getProcedureKeyId());
            }
            else{
                getModeManager().getDebuggerDetails().update(this, _currentDBConnectionInfo.id, 0L);
            }
        }

        return ret;
    } 
    
    /**
     * Stops debugging.  Clears all breakpoints and releases any for running connections.
     */
    public void stopDebugging(){

        try{
            if (_api != null){
                _api.clearBreakpoints();
            }

            // Stopped connections are released so they do not stay suspended once debugging ends.
            if (_dbConnInfo != null){
                for (DBConnectionInfo conn: _dbConnInfo){
                    // If _dbConnInfo is set after the API is released, this throws a
                    // NullPointerException, which is not caught here.
                    if (_api.atBreakpoint(conn.id)){
                        _api.go(conn.id);
                    }
                }
            }
        }
        catch(DebugException e) { }
        
        // Force the breakpoint information onto the panel. 
		SQLEditorPanel ccdp = getCurrentCodeDetailsPanel(); 
        if (ccdp != null && ccdp.getSQLAnyBaseContainer() != null){
            ccdp.getSQLAnyBaseContainer().refresh();
        }
    }
     
    /**
     * Sets all references to null so the resources can be GC'd and stops listening for
     * debug events.
     */
    public void releaseResources(){

        getModeManager().listenToDebuggerComponents(this, false);
        
        try{
            // The listener is removed before destroy so no events arrive during teardown.
            _api.removeDebuggerListener(this);
            _api.destroy();
        }
        catch(DebugException e){
			if (dbgEnabled())
				Dbg.println("!!! ERROR destroying debugger API: " + e);
        }
        
        // The fields are cleared after destroy even if it failed, so later commands log an error
        // and return.
        _api = null;
        _dbConnInfo = null;
        _currentCodeDetailsPanel = null;
        _viewerFrame = null;
        _currentDBConnectionInfo = null;
    }
    
    /*
     * Debug output is off; override to return true when working on the debugger code.
     */
    protected boolean dbgEnabled(){		
		// Always false here, so every debug message is skipped and checks guarded by it, such as
		// the thread check, never run.
		return false;
	}    
    
    /*
     * ModeChangeListener method; mode changes are always allowed.
     */
    public boolean canModeChange(){
        return true;
    }
    
    /*
     * ModeChangeListener method.  When the flag is false, breakpoints are cleared in the
     * debugger and stopped connections are released; when true, the saved breakpoints
     * are restored.
     */
    public void modeChanged(boolean fromServerModuleEvents){

        // A false flag means leaving debugging: breakpoints are cleared only in the debugger, so
        // the saved list survives for restoring later.
        if (!fromServerModuleEvents){
            try{
                
                // Clear any breakpoints and let any locked connections move to completion.
                if (_api != null){
        			_api.clearBreakpoints();
                }
                
                if (_dbConnInfo != null){
                    for (DBConnectionInfo conn: _dbConnInfo){
                        if (_api.atBreakpoint(conn.id)){
                            _api.go(conn.id);
                        }
                    }
                }                
            }
            catch (DebugException e){
                // Errors are ignored here.
            }
            
        } 
        else{
            // Restore any breakpoints
            try{
                updateBreakpoints(getBreakpoints());
            }    
            catch(DebugException e){
                Support.showDetailsError(e,Support.getString("DEBUG_ERRM_RESTORE_BREAKS_FAILED"));
            }
        }
    }
    
    // Not used.
    public void modeChanged(ModeManager.Mode oldMode, ModeManager.Mode newMode){}    
    
    /**
     * Standard DebuggerListener straightforward plumbing
     */
    public void debuggerEventOccurred(int debugEventId, 
                                      int connectionId)
    {
		    
        DebugBreakpointConditionException dbce = null;			        		
        boolean showWarning = true;
        boolean showProcedure = true;
        
        
        try{
            // Events with other ids are ignored.
            switch(debugEventId){
                
                // The numeric ids are the debugger's event codes; the trailing comments give their
                // meaning.
                case 193: // new connection
                case 194: // closed connection

                    if (dbgEnabled())
                        Dbg.println("!!! DebuggerListener event NEW/CLOSE_CONNECTION from connection id: " + connectionId);

                    // Clear the current edit line on connection close.                    
                    if (debugEventId == 194 && 
                        _currentDBConnectionInfo != null &&
                        _currentDBConnectionInfo.id == connectionId){
                            clearCurrentEditorLine();                        
                    }
                    // Make sure the entire list of connections gets updated.
                    updateConnectionList();
                    break;
                    
                case 192: // breakpoint hit
                case 1:

                    if (dbgEnabled())
                        Dbg.println("!!! DebuggerListener event JAVA/BREAKPOINT_HIT from connection id: " + connectionId);

                    // Make sure the entire list of connections gets updated.
                    updateConnectionList();
                    
                    // Name of the connection that hit the breakpoint.
                    String connName = getDBConnInfoforConnId(connectionId).name;
                    // A connection with no name is shown by the current connection's id, not the
                    // id of the connection that hit the breakpoint.
                    if (connName == null && _currentDBConnectionInfo != null){
                        connName = String.valueOf(_currentDBConnectionInfo.id);
                    }
                    
                    // If no connection is currently selected then this one just
                    // hit a breakpoint, automatically make it the current connection,
                    // and move the line indicator and source view to the correct place.
                    if (_currentDBConnectionInfo == null){
						
                        // Bad breakpoint conditions are available only in the API, never in the listener event.
                        if (_api != null){
                            // A failed breakpoint condition is read from the API after the event,
                            // not from the event itself.
                            dbce = _api.getDebugBreakpointConditionException();
                        }      
                        
                        DBConnectionInfo dbci = getModeManager().
													getDebuggerDetails().
														selectConnection(connectionId, 
                                                         				 _machineName, 
                                                         				 _serverName, 
                                                         				 _databaseName);
                
                        getModeManager().changeCurrentConn(dbci, 
                                                           _machineName, 
                                                           _serverName, 
                                                           _databaseName,
                                                           true);
                                
                        if (dbce != null){
                            String message = MessageText.format(Support.getString("DEBUG_ERRM_BAD_CONDITION"),
                                                                new Object[]{dbce.getCondition(), dbce.getServerError()});
                            Support.showError(_viewerFrame, message);
                        }
                    }
                    else if (_currentDBConnectionInfo.id != connectionId){
                        
                        // Bad breakpoint conditions are available only in the API, never in the listener event.
                        if (_api != null){
                            dbce = _api.getDebugBreakpointConditionException();
                        }
                        
                        String infoMessage;
                        
                        // The question is shown unless the user turned it off; the bad-condition
                        // text comes first when there is one.
                        if (dbce != null){
                            showWarning = Support.getBooleanPreference(Support.getProfile(), 
                                                                               "InformOfBreakpointHit", 
                                                                               true);
                            if (showWarning){
                                infoMessage = MessageText.format(Support.getString("DEBUG_ERRM_BAD_CONDITION"),
                                                                 new Object[]{dbce.getCondition(), dbce.getServerError()}) +
                                              "\n\n" +
                                              Support.getString("DEBUG_QUES_BREAKPOINT_HIT");
                                     
                            }
                            else{
                                infoMessage = MessageText.format(Support.getString("DEBUG_ERRM_BAD_CONDITION"),
                                                new Object[]{dbce.getCondition(), dbce.getServerError()});                                
                            }
                        }
                        else{
                            infoMessage = Support.getString("DEBUG_QUES_BREAKPOINT_HIT");
                        }
                
                        // The question is skipped only when there is a bad condition and the user
                        // turned the question off; the error is still shown.
                        if (dbce != null && !showWarning){

                            Support.showError(_viewerFrame, infoMessage);
                                                         
                            // With the question turned off, switch connections only if
                            // the last answer to it was yes.
                            if (Support.getBooleanPreference(Support.getProfile(),
															 "InformOfBreakpointHitLastResult",
															 false))
                            {
                                DBConnectionInfo dbci = getModeManager().
															getDebuggerDetails().
																selectConnection(connectionId, 
                                                                 				  _machineName,
                                                                 				  _serverName,
                                                                 				  _databaseName);
                                getModeManager().changeCurrentConn(dbci, 
                                                                   _machineName, 
                                                                   _serverName, 
                                                                   _databaseName,
                                                                   true);
                            }
                    
                        }
                        else if (DoNotShowAgainDialog.
									showQuestionYesNoDialog(_viewerFrame, 
                                        					MessageText.format(infoMessage,
															new Object[] {connName, 
                                                                		  _serverName, 
                                                                		  _machineName }),
															Support.getProfile(),
															"InformOfBreakpointHit",
															false /* default no*/))
						{
                		    DBConnectionInfo dbci = getModeManager().
															getDebuggerDetails().
																selectConnection(connectionId, 
                                                               				 	  _machineName,
                                                               				 	  _serverName,
                                                               				 	  _databaseName);
                    
                            getModeManager().changeCurrentConn(dbci, 
                                                               _machineName, 
                                                               _serverName, 
                                                               _databaseName,
                                                               true);
                            
                        }

                    }
                    else{
                        // Update the output area with the proper source.
                        showExecutionPoint();                           
                        showProcedure = false;
                    }
                                            
                    // And update the debugger details on the UI.
                    updateDebuggerDetails(connectionId, showProcedure);            
                        
                    break;
                    
                case 195: // single step
                case 6:   // break in JDK

                    if (dbgEnabled())
                        Dbg.println("!!! DebuggerListener event SINGLE_STEP or BREAK_IN_JDK from connection id: " + connectionId);
                    
                    // Update the output area with the proper source.
                    showExecutionPoint(); 

                    // Update the current execution point.
                    updateDebuggerDetails(connectionId, false);
                    break;                                  
                    
                // After the cancel message the switch ends, so no break is needed.
                case 199: // cancelled
                    
                    // getDBConnInfoforConnId returns null when the id is not in the list refreshed
                    // above, so a cancel from an unknown connection throws a NullPointerException
                    // here rather than a DebugException.
                    String name = getDBConnInfoforConnId(connectionId).name;
                    
                    // Clear away the line indicator.
                    clearCurrentEditorLine();     
                    updateConnectionList();

                    // Inform the user 
                    DoNotShowAgainDialog.showWarningDialog(_viewerFrame,
                                                           MessageText.format(Support.getString("DEBUG_INFO_BREAKPOINT_CANCEL"), 
                                                                           new Object[]{name,
                                                		_serverName,
                                                						_machineName}),
                                                       	   Support.getProfile(),
                                                           "InformOfBreakpointCancel");
                
                    if (dbgEnabled())
                        Dbg.println("!!! DebuggerListener event EVENT_CANCELLED from connection id: " + connectionId);
            } // switch

        } // try
        catch(DebugException e){
            // Report all errors in the listener just in case things still function.
            Support.showDetailsError(e, Support.getString("DEBUG_ERRM_EVENT_FAILED"));
        }    
    }
    
    /**
     * Standard MouseListener straightforward plumbing. 
     */
    public void mouseEntered(MouseEvent evt){      
        
        // The order of debugMenuItems matches the hint strings: go, step into, step over, step
        // out, run to cursor, show execution point.
        if (evt.getSource() == ModeManager.debugMenuItems[0]){
            Support.getViewerSupport().setStatusBarMessage(Support.getString("DEBUG_MHNT_GO"));
        }
        else if (evt.getSource() == ModeManager.debugMenuItems[1]){
            Support.getViewerSupport().setStatusBarMessage(Support.getString("DEBUG_MHNT_STEP_INTO"));
        }
        else if (evt.getSource() == ModeManager.debugMenuItems[2]){
            Support.getViewerSupport().setStatusBarMessage(Support.getString("DEBUG_MHNT_STEP_OVER"));            
        }
        else if (evt.getSource() == ModeManager.debugMenuItems[3]){
            Support.getViewerSupport().setStatusBarMessage(Support.getString("DEBUG_MHNT_STEP_OUT"));            
        }
        else if (evt.getSource() == ModeManager.debugMenuItems[4]){
            Support.getViewerSupport().setStatusBarMessage(Support.getString("DEBUG_MHNT_RUN_TO_CURSOR"));            
        }
        else if (evt.getSource() == ModeManager.debugMenuItems[5]){
            Support.getViewerSupport().setStatusBarMessage(Support.getString("DEBUG_MHNT_SHOW_EXECUTION_POINT"));            
        }        
    }
    
    public void mouseExited(MouseEvent evt){      
        Support.getViewerSupport().setStatusBarMessage(null);            
    }
    public void mousePressed(MouseEvent evt){}
    public void mouseReleased(MouseEvent evt){}
    public void mouseClicked(MouseEvent evt){}
    
    /**
     * Standard ActionListener straightforward plumbing.  Runs the debugger command
     * for the menu item or button that was activated.
     */
    public void actionPerformed(ActionEvent evt)
    {             
        // The menu hint is cleared before running the command so it does not stay in the status
        // bar.
        Support.getViewerSupport().setStatusBarMessage(null);
    
        try{
            // Each command can come from a menu item or a toolbar button; the button indexes are
            // not consecutive because other buttons sit between them.
            if (evt.getSource() == ModeManager.debugMenuItems[0] || 
                evt.getSource() == ModeManager.debuggerButtons[5]){
                go();
            }
            else if (evt.getSource() == ModeManager.debugMenuItems[1] || 
                     evt.getSource() == ModeManager.debuggerButtons[7]){
                stepInto();
            }
            else if (evt.getSource() == ModeManager.debugMenuItems[2] || 
                     evt.getSource() == ModeManager.debuggerButtons[8]){
                stepOver();
            }
            else if (evt.getSource() == ModeManager.debugMenuItems[3] || 
                     evt.getSource() == ModeManager.debuggerButtons[9]){
                stepOut();
            }
            else if (evt.getSource() == ModeManager.debugMenuItems[4] || 
                     evt.getSource() == ModeManager.debuggerButtons[10]){
                runToCursor();
            }        
            else if (evt.getSource() == ModeManager.debugMenuItems[5] || 
                     evt.getSource() == ModeManager.debuggerButtons[12]){
                showExecutionPoint();
            }
        }
        catch(DebugException e){
            Support.showDetailsError(e, Support.getString("DEBUG_ERRM_COMM_FAILED"));
        }    
        
    } // actionPerformed
}
