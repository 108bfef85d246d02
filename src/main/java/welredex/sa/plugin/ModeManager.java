package welredex.sa.plugin;

import com.sybase.asa.debugger.BreakInfo;
import com.sybase.asa.debugger.DBConnectionInfo;
import com.sybase.asa.debugger.DebugException;
import com.sybase.central.SCProfile;
import com.sybase.sqlanywhere.plugin.SQLAnyToolsToolBarButton;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.util.Platform;
import com.sybase.util.SybMenu;
import com.sybase.util.SybMenuItem;
import com.sybase.util.SybRadioButtonMenuItem;
import com.sybase.util.SybToolBarButton;
import com.sybase.util.SybToolBarToggleButton;

import welredex.sa.SAConnection;
import welredex.sa.SADatabase;
import welredex.sa.SAObject;
import welredex.sa.plugin.debugger.BreakpointInfo;
import welredex.sa.plugin.debugger.DatabaseDebugger;
import welredex.sa.plugin.debugger.DebuggerDetails;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class ModeManager implements MouseListener, ActionListener, MenuListener {

	// List of available modes
	public static enum Mode { DESIGN, DEBUG }
	
	/** The list of databases that are registered as wishing to be managed. */
	protected Hashtable<String, DatabaseKey> _databases = null;
	
	/** The list of database debuggers. */
	protected Hashtable<String, DatabaseDebugger> _databaseDebuggers = null;
	
	/** The list of listeners who are notified when the mode is changed. */
	protected Vector<ModeChangeListener> _modeChangeListeners = null;
	
	/** The debugger details JComponent. */
	protected DebuggerDetails _debuggerDetails = null;
	
	/** The path of the Java source code. */
	protected String _javaSourcePath = "";
	
	/** Specifies the state when the debugger is disabled. */
	public static final int DISABLED_STATE = 0;
	/** Specifies the state when the debugger is waiting. */
	public static final int WAIT_STATE = 1;
	/** Specifies the state when the debugger is running. */
	public static final int RUNNING_STATE = 2;
	/** Specifies the state when a breakpoint has been hit. */
	public static final int BREAKPOINT_STATE = 3;
	
	/** Design or debug mode? */
	private static boolean _currentlyDebugging = false;
	
	
	// Common buttons
	public static final int TOOLS_BTN						= 0;
	public static final int SEPARATOR_1						= 1;
	public static final int DESIGN_BTN						= 2;
	public static final int DEBUG_BTN						= 3;
	public static AbstractButton[] modeButtons				= new AbstractButton[4];
	
	// Debugger-specific buttons
	public static final int SEPARATOR_2						= 4;
	public static final int GO_BTN							= 5;
	public static final int SEPARATOR_3						= 6;
	public static final int INTO_BTN						= 7;
	public static final int OVER_BTN						= 8;
	public static final int OUT_BTN							= 9;
	public static final int TO_CURSOR_BTN					= 10;
	public static final int SEPARATOR_4						= 11;
	public static final int EXECUTION_POINT_BTN				= 12;
	public static final int SEPARATOR_5						= 13;
	public static final int ADD_WATCH						= 14;
	public static final int BREAKPOINTS						= 15;
	public static AbstractButton[] debuggerButtons			= new AbstractButton[17];
	
	
	// Common menu items
	public static SybMenu[] modeMenus						= new SybMenu[1];
	public static final int MODE_MENU						= 0;
	public static final int DESIGN_MENUITEM					= 0;
	public static final int DEBUG_MENUITEM					= 1;
	public static final int TOTAL_MODE_MENUITEMS			= 2;
	public static SybRadioButtonMenuItem[] modeMenuItems	= new SybRadioButtonMenuItem[2];

	// Debugger-specific menu items
	public static SybMenu[] debugMenus 					= new SybMenu[2];
	public static final int DEBUG_MENU 					= 1;
	public static final int GO_MENUITEM 				= 0;
	public static final int STEP_INTO_MENUITEM 			= 1;
	public static final int STEP_OVER_MENUITEM 			= 2;
	public static final int STEP_OUT_MENUITEM 			= 3;
	public static final int RUN_TO_CURSOR_MENUITEM 		= 4;
	public static final int EXECUTION_POINT_MENUITEM 	= 5;
	public static final int ADD_WATCH_MENUITEM 			= 6;
	public static final int BREAKPOINTS_MENUITEM		= 7;
	public static final int QUERY_WINDOW_MENUITEM 		= 8;
	public static final int TOTAL_DEBUG_MENUITEMS 		= 9;
	public static SybMenuItem[] debugMenuItems			= new SybMenuItem[TOTAL_DEBUG_MENUITEMS];
	
	// Debugger-specific keystrokes
	public static final KeyStroke GO_KS              	= KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0);
	public static final KeyStroke STEP_INTO_KS       	= KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0);
	public static final KeyStroke STEP_OVER_KS       	= KeyStroke.getKeyStroke(KeyEvent.VK_F10, 0);
	public static final KeyStroke STEP_OUT_KS        	= KeyStroke.getKeyStroke(KeyEvent.VK_F11, KeyEvent.SHIFT_MASK);
	/**
	 * Uses the platform's menu shortcut modifier, so F10 is combined with the platform's usual
	 * menu key.
	 */
	public static final KeyStroke RUN_TO_CURSOR_KS   	= KeyStroke.getKeyStroke(KeyEvent.VK_F10, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask());
	
	// Strings used for persisting breakpoints
	protected final String JAVA_SOURCE_PATH						= "JavaSourcePath";
	protected final String DEBUGGER_BREAKPOINT					= "Breakpoint_";
	protected final String MACHINE_NAME							= "MachineName";
	protected final String SERVER_NAME							= "ServerName";
	protected final String DATABASE_NAME						= "DatabaseName";
	protected final String USER_ID								= "UserId";
	protected final String PROC_NAME							= "ProcName";
	protected final String PROC_KEY_ID							= "ProcedureKeyId";
	protected final String LINE									= "Line";
	protected final String CONDITION							= "Condition";
	protected final String COUNT								= "Count";
	protected final String ENABLED								= "Enabled";
	
	/** The design details tool component. */
	protected DesignDetails _designDetails = null;
	
	/** The user to debug.  If debugging all users, this is "*" */
	protected String _userToDebug = ALL_USERS;
	
	/** Determines whether or not to show the design details panel. */
	protected boolean _showDesignPanel = false;
	
	/**
	 * The master list of breakpoints.
	 */
	protected static ArrayList<BreakpointInfo> allBreakpoints = null;
	
	/** The profile entry for whether or not to show the design details panel. */
	protected static final String SHOW_DESIGN_DETAILS			= "ShowDesignDetails";	
	
	/** Specifies all users. */
	protected static final String ALL_USERS						= "*";
	
	/** The SQL Anywhere Tools tool bar button. */
	protected SQLAnyToolsToolBarButton _toolsToolBarButton;
	
	/**
	 * Breakpoints are loaded first because the master list is static and other code reads it. The
	 * constructor then builds all buttons and menus, starts in design mode, and finally reads the
	 * saved panel flag and source path.
	 */
	public ModeManager() {
		// Retrieve persisted breakpoint information
		getPersistedBreakpoints();
		
		_toolsToolBarButton = SQLAnyToolsToolBarButton.createInstance(Support.getSAPlugin());	
		// Create tool bar buttons
		
		// TOOLS_BTN
		modeButtons[TOOLS_BTN] = _toolsToolBarButton;
		// SEPARATOR_1
		modeButtons[SEPARATOR_1] = null;
		// DESIGN_BTN
		modeButtons[DESIGN_BTN] = new SybToolBarToggleButton(SQLAnyImageLoader.getImageIcon("modedesign", 1000));
		modeButtons[DESIGN_BTN].setToolTipText(Support.getString("MODE_TTIP_DESIGN"));
		// Design mode is selected at start to match _currentlyDebugging being false.
		modeButtons[DESIGN_BTN].setSelected(true);
		// DEBUG_BTN
		modeButtons[DEBUG_BTN] = new SybToolBarToggleButton(SQLAnyImageLoader.getImageIcon("modedebug", 1000));
		modeButtons[DEBUG_BTN].setToolTipText(Support.getString("MODE_TTIP_DEBUG"));
		// The group makes the two mode toggles mutually exclusive. _updateMenuAndButtonStates
		// still resets them after each switch attempt.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(modeButtons[DESIGN_BTN]);
		buttonGroup.add(modeButtons[DEBUG_BTN]);
		
		// TOOLS_BTN
		debuggerButtons[TOOLS_BTN] = _toolsToolBarButton;
		// SEPARATOR_1
		debuggerButtons[SEPARATOR_1] = null;
		// DESIGN_BTN
		debuggerButtons[DESIGN_BTN] = modeButtons[DESIGN_BTN];
		// DEBUG_BTN
		debuggerButtons[DEBUG_BTN] = modeButtons[DEBUG_BTN];
		// SEPARATOR_2
		debuggerButtons[SEPARATOR_2] = null;
		// GO_BTN
		debuggerButtons[GO_BTN] = new SybToolBarButton(SQLAnyImageLoader.getImageIcon("go", 1000));
		debuggerButtons[GO_BTN].setToolTipText(Support.getString("DEBUG_TTIP_GO"));
		// SEPARATOR_3
		debuggerButtons[SEPARATOR_3] = null;
		// INTO_BTN
		debuggerButtons[INTO_BTN] = new SybToolBarButton(SQLAnyImageLoader
			.getImageIcon("into", 1000));
		debuggerButtons[INTO_BTN].setToolTipText(Support.getString("DEBUG_TTIP_STEP_INTO"));
		// OVER_BTN
		debuggerButtons[OVER_BTN] = new SybToolBarButton(SQLAnyImageLoader
			.getImageIcon("over", 1000));
		debuggerButtons[OVER_BTN].setToolTipText(Support.getString("DEBUG_TTIP_STEP_OVER"));
		// OUT_BTN
		debuggerButtons[OUT_BTN] = new SybToolBarButton(SQLAnyImageLoader
			.getImageIcon("out", 1000));
		debuggerButtons[OUT_BTN].setToolTipText(Support.getString("DEBUG_TTIP_STEP_OUT"));
		// TO_CURSOR_BTN
		debuggerButtons[TO_CURSOR_BTN] = new SybToolBarButton(SQLAnyImageLoader
			.getImageIcon("runtocursor", 1000));
		debuggerButtons[TO_CURSOR_BTN].setToolTipText(Support.getString("DEBUG_TTIP_RUN_TO_CURSOR"));
		// SEPARATOR_4
		debuggerButtons[SEPARATOR_4] = null;
		// EXECUTION_POINT_BTN
		debuggerButtons[EXECUTION_POINT_BTN] = new SybToolBarButton(SQLAnyImageLoader
			.getImageIcon("executionpoint", 1000));
		debuggerButtons[EXECUTION_POINT_BTN].setToolTipText(Support.getString("DEBUG_TTIP_SHOW_EXECUTION_POINT"));
		// SEPARATOR_5
		debuggerButtons[SEPARATOR_5] = null;
		// ADD_WATCH
		debuggerButtons[ADD_WATCH] = new SybToolBarButton(SQLAnyImageLoader
			.getImageIcon("watch", 1000));
		debuggerButtons[ADD_WATCH].setToolTipText(Support.getString("DEBUG_TTIP_ADD_WATCH"));
		// BREAKPOINTS
		debuggerButtons[BREAKPOINTS] = new SybToolBarButton(SQLAnyImageLoader
			.getImageIcon("breakpointlist", 1000));
		debuggerButtons[BREAKPOINTS].setToolTipText(Support.getString("DEBUG_TTIP_BREAKPOINTS"));
		
		// Create top level JMenus
		modeMenus[MODE_MENU] = new SybMenu(Support.getString("MNAM_MODE"));
		modeMenus[MODE_MENU].addMenuListener(this);
		// DESIGN_MENUITEM
		modeMenuItems[DESIGN_MENUITEM] = 
			new SybRadioButtonMenuItem(Support.getString("MODE_MENU_DESIGN"));
		modeMenuItems[DESIGN_MENUITEM].setIcon(SQLAnyImageLoader
			.getImageIcon("modedesign", 1004));
		modeMenuItems[DESIGN_MENUITEM].setSelected(true);
		modeMenus[MODE_MENU].add(modeMenuItems[DESIGN_MENUITEM]);
		// DEBUG_MENUITEM
		modeMenuItems[DEBUG_MENUITEM] = 
			new SybRadioButtonMenuItem(Support.getString("MODE_MENU_DEBUG"));
		modeMenuItems[DEBUG_MENUITEM].setIcon(SQLAnyImageLoader
			.getImageIcon("modedebug", 1004));
		modeMenus[MODE_MENU].add(modeMenuItems[DEBUG_MENUITEM]);
		ButtonGroup modeMenuItemGroup = new ButtonGroup();
		modeMenuItemGroup.add(modeMenuItems[DESIGN_MENUITEM]);
		modeMenuItemGroup.add(modeMenuItems[DEBUG_MENUITEM]);
		
		// Create top level JMenus
		// MODE_MENU
		debugMenus[MODE_MENU] 								= modeMenus[MODE_MENU];
		
		// DEBUG_MENU
		debugMenus[DEBUG_MENU] 								= new SybMenu(Support.getString("MNAM_DEBUG"));
		debugMenus[DEBUG_MENU].addMenuListener(this);
		
		// GO_MENUITEM
		debugMenuItems[GO_MENUITEM] 						= new SybMenuItem(Support.getString("DEBUG_MENU_GO"));
		debugMenuItems[GO_MENUITEM].setIcon(SQLAnyImageLoader.getImageIcon("go", 1004));
		debugMenuItems[GO_MENUITEM].setAccelerator(GO_KS);
		debugMenus[DEBUG_MENU].add(debugMenuItems[GO_MENUITEM]);
		debugMenus[DEBUG_MENU].addSeparator();		

		// STEP_INTO_MENUITEM
		debugMenuItems[STEP_INTO_MENUITEM] 					= new SybMenuItem(Support.getString("DEBUG_MENU_STEP_INTO"));
		debugMenuItems[STEP_INTO_MENUITEM].setIcon(SQLAnyImageLoader
			.getImageIcon("into", 1004));
			// On Mac OS the step and run-to-cursor items get no keyboard accelerator.
			if (! Platform.isMacOS())
		{
			debugMenuItems[STEP_INTO_MENUITEM].setAccelerator(STEP_INTO_KS);
		}
		debugMenus[DEBUG_MENU].add(debugMenuItems[STEP_INTO_MENUITEM]);
		
		// STEP_OVER_MENUITEM
		debugMenuItems[STEP_OVER_MENUITEM] 					= new SybMenuItem(Support.getString("DEBUG_MENU_STEP_OVER"));
		debugMenuItems[STEP_OVER_MENUITEM].setIcon(SQLAnyImageLoader
			.getImageIcon("over", 1004));
		
		if (! Platform.isMacOS())
		{
			debugMenuItems[STEP_OVER_MENUITEM].setAccelerator(STEP_OVER_KS);
		}
		debugMenus[DEBUG_MENU].add(debugMenuItems[STEP_OVER_MENUITEM]);
		
		// STEP_OUT_MENUITEM
		debugMenuItems[STEP_OUT_MENUITEM] 					= new SybMenuItem(Support.getString("DEBUG_MENU_STEP_OUT"));
		debugMenuItems[STEP_OUT_MENUITEM].setIcon(SQLAnyImageLoader
			.getImageIcon("out", 1004));
		if (! Platform.isMacOS())
		{	
			debugMenuItems[STEP_OUT_MENUITEM].setAccelerator(STEP_OUT_KS);
		}
		debugMenus[DEBUG_MENU].add(debugMenuItems[STEP_OUT_MENUITEM]);
		
		// RUN_TO_CURSOR_MENUITEM
		debugMenuItems[RUN_TO_CURSOR_MENUITEM] 				= new SybMenuItem(Support.getString("DEBUG_MENU_RUN_TO_CURSOR"));
		debugMenuItems[RUN_TO_CURSOR_MENUITEM].setIcon(SQLAnyImageLoader
			.getImageIcon("runtocursor", 1004));
		if (! Platform.isMacOS())
		{
			debugMenuItems[RUN_TO_CURSOR_MENUITEM].setAccelerator(RUN_TO_CURSOR_KS);
		}
		debugMenus[DEBUG_MENU].add(debugMenuItems[RUN_TO_CURSOR_MENUITEM]);
		debugMenus[DEBUG_MENU].addSeparator();
		
		// EXECUTION_POINT_MENUITEM
		debugMenuItems[EXECUTION_POINT_MENUITEM] 			= new SybMenuItem(Support.getString("DEBUG_MENU_SHOW_EXECUTION_POINT"));
		debugMenuItems[EXECUTION_POINT_MENUITEM].setIcon(SQLAnyImageLoader
			.getImageIcon("executionpoint", 1004));
		debugMenus[DEBUG_MENU].add(debugMenuItems[EXECUTION_POINT_MENUITEM]);
		debugMenus[DEBUG_MENU].addSeparator();
		
		// ADD_WATCH_MENUITEM
		debugMenuItems[ADD_WATCH_MENUITEM] 					= new SybMenuItem(Support.getString("DEBUG_MENU_ADD_WATCH"));
		debugMenuItems[ADD_WATCH_MENUITEM].setIcon(SQLAnyImageLoader
			.getImageIcon("watch", 1004));
		debugMenus[DEBUG_MENU].add(debugMenuItems[ADD_WATCH_MENUITEM]);
		
		// BREAKPOINTS_MENUITEM
		debugMenuItems[BREAKPOINTS_MENUITEM] 				= new SybMenuItem(Support.getString("DEBUG_MENU_BREAKPOINTS"));
		debugMenuItems[BREAKPOINTS_MENUITEM].setIcon(SQLAnyImageLoader
			.getImageIcon("breakpointlist", 1004));
		debugMenus[DEBUG_MENU].add(debugMenuItems[BREAKPOINTS_MENUITEM]);
		
		// QUERY_WINDOW_MENUITEM
		debugMenuItems[QUERY_WINDOW_MENUITEM] 				= new SybMenuItem(Support.getString("DEBUG_MENU_QUERY_WINDOW"));
		debugMenuItems[QUERY_WINDOW_MENUITEM].setIcon(SQLAnyImageLoader
			.getImageIcon("blank", 1004));
		debugMenus[DEBUG_MENU].add(debugMenuItems[QUERY_WINDOW_MENUITEM]);
		
		// Called while _currentlyDebugging is still false, so every stepping control starts
		// disabled.
		enableDebuggerButtonsAndMenus(DISABLED_STATE);
		_currentlyDebugging = false;
		
		Support.getViewerSupport().setToolBarJComponents(modeButtons, Support.getSAPlugin());
		Support.getViewerSupport().setTopLevelJMenus(modeMenus, Support.getSAPlugin());
	
		// Add listeners
		modeMenuItems[DESIGN_MENUITEM].addMouseListener(this);
		modeMenuItems[DEBUG_MENUITEM].addMouseListener(this);
		modeMenuItems[DESIGN_MENUITEM].addActionListener(this);
		modeMenuItems[DEBUG_MENUITEM].addActionListener(this);
		modeButtons[DESIGN_BTN].addActionListener(this);
		modeButtons[DEBUG_BTN].addActionListener(this);
		
		_databases = new Hashtable<String, DatabaseKey>();
		_databaseDebuggers = new Hashtable<String, DatabaseDebugger>();
		_modeChangeListeners = new Vector<ModeChangeListener>();
		
		String showDesignPanel = Support.getProfile().readString(SHOW_DESIGN_DETAILS);
		// Only the exact stored value "1" shows the design panel; a missing entry hides it.
		_showDesignPanel = (showDesignPanel != null && showDesignPanel.equals("1"));
		
		String javaSourcePath = Support.getProfile().readString(JAVA_SOURCE_PATH);
		if (javaSourcePath != null) {
			setJavaSourcePath(javaSourcePath);
		}
		
		// Install the design mode details panel.
		installDesignModeDetailsPanel();
	}

	
	/**
	 * Sets the path of the Java source files.
	 * 
	 * @param	sourcePath
	 * 			The path of the Java source files.
	 */
	public synchronized void setJavaSourcePath(String sourcePath) {
		_javaSourcePath = sourcePath;

		// Skipped when called from the constructor, because the map is created afterwards;
		// createDatabaseDebugger applies the path to later debuggers.
		if (_databaseDebuggers != null) {
			// Each debugger is updated on its own. A failure on one does not stop the others.
			for (Enumeration e = _databaseDebuggers.elements(); e.hasMoreElements(); ) {
				DatabaseDebugger debugger = (DatabaseDebugger)e.nextElement();
				try {
					debugger.getDebugger().setJavaSourcePath(sourcePath);
				} catch (DebugException de) {
					// Ignored; the remaining debuggers are still updated.
				}
			}
			if (Support.getProviderTC() != null) {
				Support.getProviderTC().refresh();
			}	
		}
	}
	
	/**
	 * Gets the path of the Java source files.
	 * 
	 * @return	The path of the Java source files.
	 */
	public String getJavaSourcePath() {
		return(_javaSourcePath);
	}
	
	
	/**
	 * Stops debugging and destroys all database debuggers.
	 */
	public synchronized void stopDebugging() {
		// Each debugger is stopped, detached from its connection and destroyed. The final clear
		// ensures the map is empty even if an entry was missed.
		if (_databaseDebuggers != null) {
			for (Enumeration e = _databaseDebuggers.elements(); e.hasMoreElements(); ) {
				DatabaseDebugger debugger = (DatabaseDebugger)e.nextElement();
				debugger.stopDebugging();
				debugger.setCurrentConn(null);
				destroyDatabaseDebugger(debugger);
			}
			_databaseDebuggers.clear();
		}
	}
	
	
	/**
	 * Releases all resources.
	 */
	public void releaseResources() {	
		// Remember the design details panel visibility
		if (!isDebugging()) {
			rememberDesignModeDetailsPanelVisibility();
		}
		
		// Writes the design panel flag and source path back to the profile. The constructor reads
		// them under the same keys.
		Support.getProfile().writeString(SHOW_DESIGN_DETAILS, _showDesignPanel ? "1" : "0");
		Support.getProfile().writeString(JAVA_SOURCE_PATH, getJavaSourcePath());

		// Remove the plugin's listeners
		modeMenus[MODE_MENU].removeMenuListener(this);
		debugMenus[DEBUG_MENU].removeMenuListener(this);
		modeMenuItems[DESIGN_MENUITEM].removeMouseListener(this);
		modeMenuItems[DEBUG_MENUITEM].removeMouseListener(this);
		modeMenuItems[DESIGN_MENUITEM].removeActionListener(this);
		modeMenuItems[DEBUG_MENUITEM].removeActionListener(this);
		// The tools button is shared by both tool bar arrays, so it is destroyed once, here.
		_toolsToolBarButton.destroy();
		modeButtons[DESIGN_BTN].removeActionListener(this);
		modeButtons[DEBUG_BTN].removeActionListener(this);
		
		// Remove the menus and tool bar buttons
		Support.getViewerSupport().setToolBarJComponents(null, Support.getSAPlugin());
		Support.getViewerSupport().setTopLevelJMenus(null, Support.getSAPlugin());

		// Release all of the database debuggers' resources
		if (_databaseDebuggers != null) {
			Enumeration e = _databaseDebuggers.elements();
			while (e.hasMoreElements()) {
				((DatabaseDebugger)e.nextElement()).releaseResources();
			}
			_databaseDebuggers.clear();
		}
		// After this the manager cannot be reused. _databaseDebuggers, _databases and
		// _modeChangeListeners are null, and most methods would throw.
		_databaseDebuggers = null;
		_modeChangeListeners.clear();
		_modeChangeListeners = null;
		_databases.clear();
		_databases = null;
		if (_debuggerDetails != null) {
			_debuggerDetails.releaseResources();
			_debuggerDetails = null;
		}	
		if (_designDetails != null) {
			_designDetails.releaseResources();
			_designDetails = null;
		}
				
		// Breakpoints must be persisted before the master list is cleared and set to null. The
		// static list is gone afterwards for every instance.
		persistBreakpoints();
		allBreakpoints.clear();
		allBreakpoints = null;
	}
	
	
	/**
	 * Registers a database to be managed.  If in debugging mode, this also
	 * creates a database debugger for it.
	 * 
	 * @param	databaseTC
	 * 			The database to register.
	 */
	public synchronized void registerDatabase(DatabaseTC databaseTC) {
		DatabaseKey dk = new DatabaseKey(databaseTC.getDatabase().getServer()
			.getMachineName(), databaseTC.getDatabase().getServer().getName(),
			databaseTC.getDatabase().getName(), databaseTC.getDatabase().getCurrentUser());
			
		// A second registration of the same machine, server and database replaces the earlier
		// entry, even under a different user, because the key ignores the user.
		_databases.put(dk.getKey(), dk);
		
		// In design mode only the registration is recorded. switchToDebugMode creates the
		// debuggers for all registered databases when the mode changes.
		if (isDebugging()) {
			createDatabaseDebugger(databaseTC);
		}
	}
	
	
	/**
	 * Creates a database debugger for the given database
	 * 
	 * @param	databaseTC
	 * 			The DatabaseTC for which to create the database debugger.
	 */
	protected synchronized void createDatabaseDebugger(DatabaseTC databaseTC) {
		String key = DatabaseKey.createKey(
			databaseTC.getDatabase().getServer().getMachineName(),
			databaseTC.getDatabase().getServer().getName(),
			databaseTC.getDatabase().getName()
		);
		
		try {
			// At most one debugger per key. If the database is registered again while debugging,
			// the existing debugger is kept and its user to debug is not changed.
			if (_databaseDebuggers.get(key) == null) {
				DatabaseDebugger debugger = 
					new DatabaseDebugger(Support.getViewerFrame(), databaseTC, _userToDebug);
				_databaseDebuggers.put(key, debugger);
				// New debuggers take the current Java source path. setJavaSourcePath only reaches
				// debuggers that already exist.
				debugger.getDebugger().setJavaSourcePath(getJavaSourcePath());
				// The debugger is both stored and added as a mode listener.
				// destroyDatabaseDebugger undoes both.
				addModeChangeListener(debugger);
			}	
		} catch (DebugException e) {
			Support.showDetailsError(e, Support.getString("DEBUG_ERRM_CREATE_FAILED"));
		}
	}
	
	
	/**
	 * Unregisters a database from being debugged, thereby removing it's debugger.
	 * 
	 * @param	debugger
	 * 			The database debugger to destroy.
	 */
	public synchronized void destroyDebuggerAndUnregisterDatabase(DatabaseDebugger debugger) {
		if (debugger != null) {
			// Removes the debugger from the details panel before it is dropped from the registered
			// databases and destroyed. Without the _databases removal, the next switch to debug
			// mode would recreate it.
			getDebuggerDetails().removeDatabaseDebugger(debugger, true);		
			
			_databases.remove(
				DatabaseKey.createKey(
					debugger.getMachineName(),
					debugger.getServerName(),
					debugger.getDatabaseName()
				)
			);

			destroyDatabaseDebugger(debugger);
		}
	}
	
	
	/**
	 * Adds a listener to be notified of mode changes.
	 * 
	 * @param	listener
	 * 			The listener to add.
	 */
	public void addModeChangeListener(ModeChangeListener listener) {
		_modeChangeListeners.add(listener);
	}
	
	
	/**
	 * Removes a listener from being notified of mode changes.
	 * 
	 * @param	listener
	 * 			The listener to remove.
	 */
	public void removeModeChangeListener(ModeChangeListener listener) {
		_modeChangeListeners.remove(listener);
	}
	
		
	/**
	 * Destroys the given database debugger and stops the debugging of this
	 * database.
	 * 
	 * @param	debugger
	 * 			The database debugger to destroy.
	 */
	protected synchronized void destroyDatabaseDebugger(DatabaseDebugger debugger) {
		// Safe to call with a debugger already removed from the map; the removal is keyed by names
		// and does nothing if absent.
		if (debugger != null) {
			// Remove the debugger from the list
			if (_databaseDebuggers != null) {
				_databaseDebuggers.remove(
					DatabaseKey.createKey(
						debugger.getMachineName(),
						debugger.getServerName(),
						debugger.getDatabaseName()
					)
				);
			}
			
			removeModeChangeListener(debugger);
			debugger.releaseResources();
		}
	}
	
	
	/**
	 * Gets the database debugger for the given DatabaseTC.
	 * 
	 * @param	databaseTC
	 * 			The databaseTC to search for a database debugger.
	 * 
	 * @return	The DatabaseDebugger.
	 */
	public DatabaseDebugger getDatabaseDebugger(DatabaseTC databaseTC) {
		return(
			getDatabaseDebugger(
				DatabaseKey.createKey(
					databaseTC.getDatabase().getServer().getMachineName(),
					databaseTC.getDatabase().getServer().getName(),
					databaseTC.getDatabase().getName()
				)
			)
		);
	}
		
		
	/**
	 * Gets the database debugger for the given SAObject
	 * 
	 * @param	object
	 * 			the SAObject whose database debugger is to be retrieved
	 * 
	 * @return The DatabaseDebugger
	 */
	public DatabaseDebugger getDatabaseDebugger(SAObject object) {
		SADatabase db = object.getDatabase();
		
		if (db == null) {
			return(null);
		}
		
		return(
			getDatabaseDebugger(
				DatabaseKey.createKey(
					db.getServer().getMachineName(), 
					db.getServer().getName(), 
					db.getName()
				)
			)
		);
	}
	
	
	/**
	 * Gets the database debugger for the given server and database names.
	 * 
	 * @param	machineName
	 * 			The machine name.
	 * @param	serverName
	 * 			The server name.
	 * @param	databaseName
	 * 			The database name.
	 * 
	 * @return	The DatabaseDebugger.
	 */
	public DatabaseDebugger getDatabaseDebugger(String machineName, String serverName, String databaseName) {
		return(getDatabaseDebugger(DatabaseKey.createKey(machineName, serverName, databaseName)));
	}
	
	
	/**
	 * Gets the database debugger with the keystring passed in.  
	 * 
	 * @param	key
	 * 			The key.
	 * 
	 * @return	The DatabaseDebugger.
	 */
	public DatabaseDebugger getDatabaseDebugger(String key) {
		return(_databaseDebuggers.get(key));
	}
	
	
	/**
	 * Gets the master breakpoint list.
	 * 
	 * @return	The breakpoint list.
	 */
	public synchronized ArrayList<BreakpointInfo> getAllBreakpoints() {
		return(allBreakpoints);
	}
	
		
	/**
	 * Finds the breakpoints for the DatabaseDebugger passed in.
	 * 
	 * @param	debugger
	 * 			The DatabaseDebugger whose breakpoints are to be found.
	 * 
	 * @return The list of breakpoints.
	 */
	public synchronized ArrayList<BreakpointInfo> getBreakpoints(DatabaseDebugger debugger) {
		ArrayList<BreakpointInfo> l = new ArrayList<BreakpointInfo>();
		
		// Scans newest-first, so the result lists breakpoints in reverse insertion order. Entries
		// match on server and database name only, not machine name.
		for (int i = allBreakpoints.size() - 1; i >= 0; i--) {
			BreakpointInfo info = allBreakpoints.get(i);
			
			if (info.serverName.equals(debugger.getServerName()) 
				&& info.databaseName.equals(debugger.getDatabaseName())) {
				l.add(info);
			}	
		}
				
		return(l);
	}
	
	
	/**
	 * Adds a breakpoint to the list.
	 * 
	 * @param	info 
	 * 			The BreakpointInfo to add.
	 */
	public synchronized void addBreakpoint(BreakpointInfo info) {
		allBreakpoints.add(info);
	}
	
	
	/**
	 * Removes a breakpoint from the list.
	 * 
	 * @param	info 
	 * 			The BreakpointInfo with which to search the list.
	 */
	public synchronized void removeBreakpoint(BreakpointInfo info) {
		// Iterating backwards lets matching entries be removed without skipping the element that
		// shifts into the freed index. Every duplicate that matches is removed, not only the
		// first.
		for (int i = allBreakpoints.size() - 1; i >= 0; i--) {
			BreakpointInfo curInfo = allBreakpoints.get(i);
			
			// A breakpoint is identified by server, database, procedure key id and line. Machine
			// name, user and condition play no part in the match.
			if (curInfo.serverName.equals(info.serverName)
				&& curInfo.databaseName.equals(info.databaseName)
				&& curInfo.bi.getProcedureKeyId() == info.bi.getProcedureKeyId()
				&& curInfo.bi.getLine() == info.bi.getLine()) {
				
				allBreakpoints.remove(curInfo);
			}
		}
	}
	
	
	/** 
	 * Updates the BreakpointInfo.
	 * 
	 * @param	info
	 * 			The BreakpointInfo to update.
	 */
	public synchronized void updateBreakpoint(BreakpointInfo info) {
		// Updates every entry with the same identity. Nothing is added when no entry matches.
		for (BreakpointInfo curInfo : allBreakpoints) {
			if (curInfo.serverName.equals(info.serverName)
				&& curInfo.databaseName.equals(info.databaseName)
				&& curInfo.bi.getProcedureKeyId() ==  info.bi.getProcedureKeyId()
				&& curInfo.bi.getLine() == info.bi.getLine()) {
			
				curInfo.update(info);
			}
		}	
	}
	
	
	/**
	 * Updates all of the breakpoints.  If any of the DatabaseDebuggers exist
	 * in the allBreakpoints list, set the breakpoints for those databases.
	 * 
	 * @param	allBreakpoints
	 * 			The list of breakpoints to set for each database debugger.
	 */
	public synchronized void updateAllBreakpoints(ArrayList<BreakpointInfo> allBreakpoints) 
		throws DebugException {
		
		// The list passed in replaces the shared master list by reference; it is not copied. Later
		// changes the caller makes to it change allBreakpoints.
		ModeManager.allBreakpoints = allBreakpoints;
		
		Hashtable<DatabaseDebugger, ArrayList<BreakpointInfo>> breakpointList = 
			new Hashtable<DatabaseDebugger, ArrayList<BreakpointInfo>>();
		
		if (_databaseDebuggers != null) {
			// Every live debugger gets a list, even an empty one. A debugger with no matching
			// breakpoints is still called with an empty list, which clears its breakpoints.
			for (Enumeration e = _databaseDebuggers.elements(); e.hasMoreElements(); ) {
				// Add an empty list of breakpoints for each DatabaseDebugger's 
				// breakpoint list.  We'll fill it in in a second.
				breakpointList.put((DatabaseDebugger)e.nextElement(), new ArrayList<BreakpointInfo>());
			}
			
			// Fill in each debugger's breakpoint list.
			for (BreakpointInfo info : ModeManager.allBreakpoints) {
				DatabaseDebugger debugger = getDatabaseDebugger(info.machineName, info.serverName, info.databaseName);
				
				// We found a database debugger.  Add the BreakpointInfo to its 
				// breakpoint list.
				if (debugger != null) {
					// Breakpoints for databases with no current debugger stay in the master list
					// but are not sent anywhere. They are applied when updateAllBreakpoints runs
					// again with a matching debugger.
					breakpointList.get(debugger).add(info);
				}
			}
			
			// Each breakpoint list is now filled.  Register the breakpoints for
			// each debugger.
			for (Enumeration e = breakpointList.keys(); e.hasMoreElements(); ) {
				DatabaseDebugger debugger = (DatabaseDebugger)e.nextElement();
				debugger.updateBreakpoints(breakpointList.get(debugger));
			}			
		}
	}
	
	
	/**
	 * Retrieves all of the persisted breakpoints.
	 */
	protected void getPersistedBreakpoints() {
		// The master list is static and shared across instances. Reading always starts from an
		// empty list, so anything held before this call is dropped.
		allBreakpoints = new ArrayList<BreakpointInfo>();
		
		String[] breakpoints = Support.getProfile().getSubProfileNames();
		
		if (breakpoints != null) {
			for (String breakpoint : breakpoints) {
				// Only sub-profiles with the "Breakpoint_" prefix are breakpoints; other
				// sub-profiles in the same profile are left alone.
				if (breakpoint.startsWith(DEBUGGER_BREAKPOINT)) {
					// A placeholder record whose fields are filled in below from the profile. It
					// is added only if every required field is present.
					BreakpointInfo bi = new BreakpointInfo("", "", "", "", "", new BreakInfo(0L, 0, "", 0, false));
					SCProfile prevProfile = Support.getProfile().openSubProfile(breakpoint);
					try {
						String machineName = prevProfile.readString(MACHINE_NAME);
						
						// Machine, server, database, user, procedure name, procedure key id and
						// line are required. A missing one skips this breakpoint with continue,
						// and nothing partial is added.
						if (machineName == null) {
							continue;
						}
						
						bi.machineName = machineName;
						
						String serverName = prevProfile.readString(SERVER_NAME);
						if (serverName == null) {
							continue;
						}
						
						bi.serverName = serverName;
						
						String databaseName = prevProfile.readString(DATABASE_NAME);
						if (databaseName == null) {
							continue;
						}
						
						bi.databaseName = databaseName;
						
						String userId = prevProfile.readString(USER_ID);
						if (userId == null) {
							continue;
						}
						
						bi.userId = userId;
						
						String procName = prevProfile.readString(PROC_NAME);
						if (procName == null) {
							continue;
						}
						
						bi.procName = procName;
						
						String procId = prevProfile.readString(PROC_KEY_ID);
						if (procId == null) {
							continue;
						}
						
						// A non-numeric procedure key id, line or count throws
						// NumberFormatException. The catch below discards that one breakpoint.
						bi.bi.setProcedureKeyId(Integer.parseInt(procId));
						
						String line = prevProfile.readString(LINE);
						if (line == null) {
							continue;
						}
						
						bi.bi.setLine(Integer.parseInt(line));
						
						// Condition and count are optional and default to "" and 0.
						String condition = prevProfile.readString(CONDITION);
						if (condition == null) {
							condition = "";
						}
						
						bi.bi.setCondition(condition);
						
						String count = prevProfile.readString(COUNT);
						if (count == null) {
							count = "0";
						}
						
						bi.bi.setCount(Integer.parseInt(count));
						
						String enabled = prevProfile.readString(ENABLED);
						// Only the exact string "1" means enabled. A missing value or any other
						// text loads the breakpoint disabled.
						bi.bi.setEnabled(enabled != null && enabled.equals("1"));

						allBreakpoints.add(bi);
					} catch (Exception e) {
						// If anything goes wrong, just keep trying to read the
						// other breakpoints in.
					}
				}
			}
		}
	}
	
	
	/**
	 * Persists the master breakpoint list.  Clears out all previously
	 * persisted breakpoints first.
	 */
	protected void persistBreakpoints() {
		// Remove all previous breakpoints
		String breakpoints[] = Support.getProfile().getSubProfileNames();
				
		if (breakpoints != null) {
			for (String breakpoint : breakpoints) {
				if (breakpoint.startsWith(DEBUGGER_BREAKPOINT)) {
					Support.getProfile().deleteSubProfile(breakpoint);
				}
			}
		}
		
		// Persist the breakpoints
		for (int i = 0; i < allBreakpoints.size(); i++) {
			BreakpointInfo info = allBreakpoints.get(i);
			
			// Sub-profiles are renumbered from the current list order, Breakpoint_0 to
			// Breakpoint_(n-1), so names are not stable between sessions.
			String subProfileName = new String(DEBUGGER_BREAKPOINT + String.valueOf(i));
			SCProfile breakpointProfile = Support.getProfile().openSubProfile(subProfileName);
			
			breakpointProfile.writeString(MACHINE_NAME, info.machineName);
			breakpointProfile.writeString(SERVER_NAME, info.serverName);
			breakpointProfile.writeString(DATABASE_NAME, info.databaseName);
			breakpointProfile.writeString(USER_ID, info.userId);
			breakpointProfile.writeString(PROC_NAME, info.procName);
			breakpointProfile.writeString(PROC_KEY_ID, String.valueOf(info.bi.getProcedureKeyId()));
			breakpointProfile.writeString(LINE, String.valueOf(info.bi.getLine()));
			// The fields written here are the same ones getPersistedBreakpoints reads back.
			// Enabled is stored as "1" or "0", and count, line and procedure key id as decimal
			// text.
			breakpointProfile.writeString(CONDITION, info.bi.getCondition());
			breakpointProfile.writeString(COUNT, String.valueOf(info.bi.getCount()));
			breakpointProfile.writeString(ENABLED, info.bi.isEnabled() ? "1" : "0");
		}
	}
	
	
	/**
	 * Gets the debugger details.
	 * 
	 * @return	Returns the debugger details.
	 */
	public DebuggerDetails getDebuggerDetails() {
		if (_debuggerDetails == null) {
			_debuggerDetails = new DebuggerDetails();
		}
		
		return(_debuggerDetails);
	}	
	
	
	/**
	 * Sets the current state of the debugger.
	 * 
	 * @param	debuggerState
	 * 			The state of the debugger.  Possible values are:
	 * 				DISABLED_STATE			The debugger is not debugging.
	 * 				WAIT_STATE				The debugger is waiting.
	 * 				RUNNING_STATE			The debugger is running.
	 * 				BREAKPOINT_STATE		The debugger is at a breakpoint.
	 */
	public synchronized void enableDebuggerButtonsAndMenus(int debuggerState) {		
		// The layout depends on both the mode and the state. Outside debug mode every stepping
		// control is disabled whatever state is passed; the constructor relies on this.
		if (isDebugging()) {
			// Disable all of the debugger buttons
			if (debuggerState == DISABLED_STATE) {
				debuggerButtons[GO_BTN].setEnabled(false);
				debuggerButtons[INTO_BTN].setEnabled(false);
				debuggerButtons[OVER_BTN].setEnabled(false);
				debuggerButtons[OUT_BTN].setEnabled(false);
				debuggerButtons[TO_CURSOR_BTN].setEnabled(false);
				debuggerButtons[EXECUTION_POINT_BTN].setEnabled(false);
				
				// In debug mode with the debugger disabled, the tool bar falls back to the mode
				// buttons only, hiding the stepping buttons.
				Support.getViewerSupport().setToolBarJComponents(modeButtons, Support.getSAPlugin());
				
				debugMenuItems[GO_MENUITEM].setEnabled(false);
				debugMenuItems[STEP_INTO_MENUITEM].setEnabled(false);
				debugMenuItems[STEP_OVER_MENUITEM].setEnabled(false);
				debugMenuItems[STEP_OUT_MENUITEM].setEnabled(false);
				debugMenuItems[RUN_TO_CURSOR_MENUITEM].setEnabled(false);
				debugMenuItems[EXECUTION_POINT_MENUITEM].setEnabled(false);
			}
			// Enable the debugger buttons only if we are stopped at a breakpoint
			else if (debuggerState == WAIT_STATE) {
				// In the wait state, stepping depends on whether the details panel reports a
				// breakpoint. Run to cursor stays disabled even then.
				boolean atBreakpoint = getDebuggerDetails().atBreakpoint();
				
				debuggerButtons[GO_BTN].setEnabled(atBreakpoint);
				debuggerButtons[INTO_BTN].setEnabled(atBreakpoint);
				debuggerButtons[OVER_BTN].setEnabled(atBreakpoint);
				debuggerButtons[OUT_BTN].setEnabled(atBreakpoint);
				debuggerButtons[TO_CURSOR_BTN].setEnabled(false);
				debuggerButtons[EXECUTION_POINT_BTN].setEnabled(atBreakpoint);
				
				Support.getViewerSupport().setToolBarJComponents(debuggerButtons, Support.getSAPlugin());
				
				debugMenuItems[GO_MENUITEM].setEnabled(atBreakpoint);
				debugMenuItems[STEP_INTO_MENUITEM].setEnabled(atBreakpoint);
				debugMenuItems[STEP_OVER_MENUITEM].setEnabled(atBreakpoint);
				debugMenuItems[STEP_OUT_MENUITEM].setEnabled(atBreakpoint);
				debugMenuItems[RUN_TO_CURSOR_MENUITEM].setEnabled(false);
				debugMenuItems[EXECUTION_POINT_MENUITEM].setEnabled(getDebuggerDetails().atBreakpoint());
				
				// Each wait-state update reinstalls the debug details panel.
				installDebugModeDetailsPanel();
			} else if (debuggerState == RUNNING_STATE) {
				// Nothing else can be done
				debuggerButtons[GO_BTN].setEnabled(false);
				debuggerButtons[INTO_BTN].setEnabled(false);
				debuggerButtons[OVER_BTN].setEnabled(false);
				debuggerButtons[OUT_BTN].setEnabled(false);
				debuggerButtons[TO_CURSOR_BTN].setEnabled(false);
				debuggerButtons[EXECUTION_POINT_BTN].setEnabled(false);
				
				Support.getViewerSupport().setToolBarJComponents(debuggerButtons, Support.getSAPlugin());
				
				debugMenuItems[GO_MENUITEM].setEnabled(false);
				debugMenuItems[STEP_INTO_MENUITEM].setEnabled(false);
				debugMenuItems[STEP_OVER_MENUITEM].setEnabled(false);
				debugMenuItems[STEP_OUT_MENUITEM].setEnabled(false);
				debugMenuItems[RUN_TO_CURSOR_MENUITEM].setEnabled(false);
				debugMenuItems[EXECUTION_POINT_MENUITEM].setEnabled(false);
			} else if (debuggerState == BREAKPOINT_STATE) {
				// Anything can be done when at a breakpoint
				debuggerButtons[GO_BTN].setEnabled(true);
				debuggerButtons[INTO_BTN].setEnabled(true);
				debuggerButtons[OVER_BTN].setEnabled(true);
				debuggerButtons[OUT_BTN].setEnabled(true);
				debuggerButtons[TO_CURSOR_BTN].setEnabled(true);
				debuggerButtons[EXECUTION_POINT_BTN].setEnabled(true);
				
				Support.getViewerSupport().setToolBarJComponents(debuggerButtons, Support.getSAPlugin());
				
				debugMenuItems[GO_MENUITEM].setEnabled(true);
				debugMenuItems[STEP_INTO_MENUITEM].setEnabled(true);
				debugMenuItems[STEP_OVER_MENUITEM].setEnabled(true);
				debugMenuItems[STEP_OUT_MENUITEM].setEnabled(true);
				debugMenuItems[RUN_TO_CURSOR_MENUITEM].setEnabled(true);
				debugMenuItems[EXECUTION_POINT_MENUITEM].setEnabled(true);
			}
		} else {
			// Turn off everything when the debugger isn't debugging		
			debuggerButtons[GO_BTN].setEnabled(false);
			debuggerButtons[INTO_BTN].setEnabled(false);
			debuggerButtons[OVER_BTN].setEnabled(false);
			debuggerButtons[OUT_BTN].setEnabled(false);
			debuggerButtons[TO_CURSOR_BTN].setEnabled(false);
			debuggerButtons[EXECUTION_POINT_BTN].setEnabled(false);		
			
			debugMenuItems[GO_MENUITEM].setEnabled(false);
			debugMenuItems[STEP_INTO_MENUITEM].setEnabled(false);
			debugMenuItems[STEP_OVER_MENUITEM].setEnabled(false);
			debugMenuItems[STEP_OUT_MENUITEM].setEnabled(false);
			debugMenuItems[RUN_TO_CURSOR_MENUITEM].setEnabled(false);
			debugMenuItems[EXECUTION_POINT_MENUITEM].setEnabled(false);
		}
		
		// Enable/disable the query window just as we do the go menu item
		debugMenuItems[QUERY_WINDOW_MENUITEM].setEnabled(debugMenuItems[GO_MENUITEM].isEnabled());
	}
	
	
	/**
	 * Adds or removes a database debugger's listeners on the common buttons
	 * and menu items.
	 * 
	 * @param	debugger
	 * 			The database debugger whose listeners are to be added to or
	 * 			removed from the debugger buttons and menu items.
	 * @param	listen
	 * 			True to add the listeners (replacing any already added),
	 * 			false to remove them.
	 */
	public synchronized void listenToDebuggerComponents(DatabaseDebugger debugger, boolean listen) {
		if (listen) {
			// Removing first makes this idempotent. Calling it twice with true does not leave the
			// debugger registered twice, so one click does not trigger two actions.
			listenToDebuggerComponents(debugger, false);
			// The listeners are attached to the shared static menu items and buttons. Only mouse
			// and action events for the six stepping controls reach the debugger; watch,
			// breakpoints and query window are not wired here.
			debugMenuItems[GO_MENUITEM].addMouseListener(debugger);
			debugMenuItems[STEP_INTO_MENUITEM].addMouseListener(debugger);
			debugMenuItems[STEP_OVER_MENUITEM].addMouseListener(debugger);
			debugMenuItems[STEP_OUT_MENUITEM].addMouseListener(debugger);
			debugMenuItems[RUN_TO_CURSOR_MENUITEM].addMouseListener(debugger);
			debugMenuItems[EXECUTION_POINT_MENUITEM].addMouseListener(debugger);
		
			debugMenuItems[GO_MENUITEM].addActionListener(debugger);
			debugMenuItems[STEP_INTO_MENUITEM].addActionListener(debugger);
			debugMenuItems[STEP_OVER_MENUITEM].addActionListener(debugger);
			debugMenuItems[STEP_OUT_MENUITEM].addActionListener(debugger);
			debugMenuItems[RUN_TO_CURSOR_MENUITEM].addActionListener(debugger);
			debugMenuItems[EXECUTION_POINT_MENUITEM].addActionListener(debugger);
			
			debuggerButtons[GO_BTN].addActionListener(debugger);
			debuggerButtons[INTO_BTN].addActionListener(debugger);
			debuggerButtons[OVER_BTN].addActionListener(debugger);
			debuggerButtons[OUT_BTN].addActionListener(debugger);
			debuggerButtons[TO_CURSOR_BTN].addActionListener(debugger);
			debuggerButtons[EXECUTION_POINT_BTN].addActionListener(debugger);
		}
		// Remove the debugger's listeners from the debugger buttons and menu items
		else {
			debugMenuItems[GO_MENUITEM].removeMouseListener(debugger);
			debugMenuItems[STEP_INTO_MENUITEM].removeMouseListener(debugger);
			debugMenuItems[STEP_OVER_MENUITEM].removeMouseListener(debugger);
			debugMenuItems[STEP_OUT_MENUITEM].removeMouseListener(debugger);
			debugMenuItems[RUN_TO_CURSOR_MENUITEM].removeMouseListener(debugger);
			debugMenuItems[EXECUTION_POINT_MENUITEM].removeMouseListener(debugger);
		
			debugMenuItems[GO_MENUITEM].removeActionListener(debugger);
			debugMenuItems[STEP_INTO_MENUITEM].removeActionListener(debugger);
			debugMenuItems[STEP_OVER_MENUITEM].removeActionListener(debugger);
			debugMenuItems[STEP_OUT_MENUITEM].removeActionListener(debugger);
			debugMenuItems[RUN_TO_CURSOR_MENUITEM].removeActionListener(debugger);
			debugMenuItems[EXECUTION_POINT_MENUITEM].removeActionListener(debugger);
			
			debuggerButtons[GO_BTN].removeActionListener(debugger);
			debuggerButtons[INTO_BTN].removeActionListener(debugger);
			debuggerButtons[OVER_BTN].removeActionListener(debugger);
			debuggerButtons[OUT_BTN].removeActionListener(debugger);
			debuggerButtons[TO_CURSOR_BTN].removeActionListener(debugger);
			debuggerButtons[EXECUTION_POINT_BTN].removeActionListener(debugger);
		}
	}
		
	
	/**
	 * Checks to see if the mode can be changed.
	 * 
	 * @return	Returns true if the mode can be changed.  Otherwise, returns false.
	 */
	protected synchronized boolean canCurrentModeChange() {
		// Any single listener can veto. Checking stops at the first false, so later listeners are
		// not asked.
		for (Enumeration e = _modeChangeListeners.elements(); e.hasMoreElements(); ) {
			if (!((ModeChangeListener)e.nextElement()).canModeChange()) {
				return(false);
			}
		}
		
		return(true);
	}
	
	
	/**
	 * Notifies all mode change listeners that the debugging mode has changed.
	 * 
	 * @param	debuggingModeChanged
	 * 			Whether or not the debugging mode has changed.
	 */
	protected synchronized void notifyOfModeChange(boolean debuggingModeChanged) {
		for (Enumeration e = _modeChangeListeners.elements(); e.hasMoreElements(); ) {
			((ModeChangeListener)e.nextElement()).modeChanged(debuggingModeChanged);
		}
	}
	
		
	/**
	 * Notifies all mode change listeners that the mode has been changed to the
	 * mode passed in.
	 * 
	 * @param	oldMode
	 * 			The previous mode.
	 * @param	newMode
	 * 			The mode that the plugin changed to.
	 */
	protected synchronized void notifyOfModeChange(Mode oldMode, Mode newMode) {
		for (Enumeration e = _modeChangeListeners.elements(); e.hasMoreElements(); ) {
			((ModeChangeListener)e.nextElement()).modeChanged(oldMode, newMode);
		}
	}
	
	
	/**
	 * Sets the current connection for the plugin.
	 * 
	 * @param	info				The current DB connection.
	 * @param	machineName			The machine name.
	 * @param	serverName			The server name.
	 * @param	databaseName		The database name.
	 * @param	oneConnectionOnly	Not used.
	 */
	public void changeCurrentConn(DBConnectionInfo info, String machineName, String serverName, String databaseName,  boolean oneConnectionOnly) {
 
     if (_databaseDebuggers == null) {
     	return;
     }
     
	 	// The debugger may be null when no debugger exists for this key. Every debugger's
	 	// connection is then cleared.
	 	DatabaseDebugger debugger = _databaseDebuggers.get(DatabaseKey.createKey(
					machineName, serverName, databaseName));
			
			// Clear out the connection for all databases that don't match
			for (Enumeration e = _databaseDebuggers.elements(); e.hasMoreElements(); ) {
				DatabaseDebugger d = (DatabaseDebugger)e.nextElement();
	
				// Only the matching debugger keeps a connection, so at most one debugger has a
				// current connection at a time.
				if (d != debugger) {
					d.setCurrentConn(null);
				}
			}	
			
			if (debugger != null) {
				debugger.setCurrentConn(info);
			}
			
			try {
				if (_databaseDebuggers != null) {
					// Stops at the first DebugException; debuggers after it are not refreshed.
					for (Enumeration e = _databaseDebuggers.elements(); e.hasMoreElements(); ) {
						DatabaseDebugger d = (DatabaseDebugger)e.nextElement();
						d.updateConnectionList();	
					} 
				} 
			} catch (DebugException e) {
				Support.showDetailsError(e, Support.getString("DEBUG_ERRM_UPDATE_CONN_FAILED"));
			} 
 	}
	
	
	/**
	 * Gets the current mode of the plugin.
	 * 
	 * @return	The mode of the plugin.
	 */
	public static Mode getMode() {
		return(_currentlyDebugging ? Mode.DEBUG : Mode.DESIGN);
	}
	
	
	/**
	 * Gets whether or not the plugin is in design mode.
	 * 
	 * @return	Returns whether or not the mode is design mode.
	 */
	public static boolean isDesign() {
		return(!_currentlyDebugging);
	}
	
	
	/**
	 * Gets whether or not the plugin is in debugging mode.
	 * 
	 * @return	Returns whether or not the mode is debug mode.
	 */
	public static boolean isDebugging() {
		return(_currentlyDebugging);
	}
	
	
	/**
	 * Installs the design mode details panel.
	 */
	protected void installDesignModeDetailsPanel() {
		Support.getViewerSupport().setBottomJComponent(
			getDesignDetails(),
			Support.getString("SQLVIEWER_LABL_DESIGN_DETAILS"), 
			Support.getString("SQLVIEWER_MHNT_DESIGN_DETAILS"), 
			Support.getSAPlugin(),
			_showDesignPanel
		);
		
		// Logging runs only while the design panel is set to be shown.
		if (_showDesignPanel) {
			getDesignDetails().enableDBMessageLogging(true);
		}
	}
	
	
	/**
	 * Installs the debug mode details panel.
	 */
	protected void installDebugModeDetailsPanel() {	
		// Database message logging is turned off whenever debug mode takes the bottom area.
		// installDesignModeDetailsPanel turns it back on.
		if (_showDesignPanel) {
			getDesignDetails().enableDBMessageLogging(false);
		}
		
		// The title shows either "all users", when the user is "*", or the named user.
		if (_userToDebug.equals(ModeManager.ALL_USERS)) {
			Support.getViewerSupport().setBottomJComponent(
				getDebuggerDetails(),
				MessageText.format(Support.getString("DEBUG_LABL_DEBUGGER_DETAILS"), 
					new Object[] { Support.getString("DEBUG_LABL_DEBUGGING_ALL_USERS")}),
				Support.getString("DEBUG_MHNT_DEBUGGER_DETAILS"), 
				Support.getSAPlugin(),
				true	
			);
		} else {
			Support.getViewerSupport().setBottomJComponent(
				getDebuggerDetails(),
				MessageText.format(Support.getString("DEBUG_LABL_DEBUGGER_DETAILS"), 
					new Object[] { MessageText.format(Support.getString("DEBUG_LABL_DEBUGGING_USER"), 
					new Object[] {_userToDebug})}),
				Support.getString("DEBUG_MHNT_DEBUGGER_DETAILS"), 
				Support.getSAPlugin(),
				true	
			);
		}
	}
	
	
	/**
	 * Remembers whether or not the design details panel is visible.  If it is
	 * visible, it will shown the next time the user goes into design mode.
	 */
	protected void rememberDesignModeDetailsPanelVisibility() {
		_showDesignPanel = Support.getViewerSupport().isBottomJComponentVisible(Support.getSAPlugin());
	}
	
	
	/**
	 * Gets the design details component.  If it doesn't exist, it creates it.
	 * 
	 * @return	The design details.
	 */
	public DesignDetails getDesignDetails() {
		if (_designDetails == null) {
			_designDetails = new DesignDetails();
		}
		
		return(_designDetails);
	}
	
	
	/**
	 * Forces the plugin into design mode.
	 * 
	 * @return	Whether or not the plugin was successfully switched to design mode.
	 */
	public boolean switchToDesignMode() {
		// Returns true at once when already in design mode; no listener is consulted.
		if (isDesign()) { // nothing to do
			return true;
		}
		
		Mode oldMode = getMode();
		
		boolean succeeded = false;
		try {
			// This will raise a dialog if the user doesn't have sufficient privileges
			if (SAPluginCommand.DESIGN.reportInsufficientPrivileges(Support.getViewerFrame())) {
				// The flag is cleared before listeners are asked, so canModeChange sees the target
				// mode. A veto sets it back to debugging.
				_currentlyDebugging = false;
				
				if (!canCurrentModeChange()) {
					_currentlyDebugging = true;
					return false;
				}
				
				// Listeners are told before the debuggers are stopped, while each debugger is
				// still a registered listener.
				notifyOfModeChange(_currentlyDebugging);
				
				// Reinitialize the plugin's data structures
				stopDebugging();
				getDebuggerDetails().clearAll();
	
				Support.getViewerSupport().setTopLevelJMenus(
					ModeManager.modeMenus,
					Support.getSAPlugin() 
				);
	
				Support.getViewerSupport().setToolBarJComponents(
					ModeManager.modeButtons,
					Support.getSAPlugin() 
				);
				
				installDesignModeDetailsPanel();
				
				notifyOfModeChange(oldMode, Mode.DESIGN);
				
				if (Support.getProviderTC() != null) {
					Support.getProviderTC().refresh();
				}
				
				succeeded = true;
			}
		}
		finally {
			// The ButtonGroups have already selected whatever the user clicked. This puts the
			// toggles and radio items back in line with the real mode, including when the switch
			// is refused or throws.
			_updateMenuAndButtonStates();
		}
		
		return succeeded;
	}
	
	
	/**
	 * Forces the plugin into debug mode.
	 * 
	 * @return	Whether or not the plugin was successfully switched to debug mode.
	 */
	public boolean switchToDebugMode() {
		// Returns true at once when already debugging.
		if (isDebugging()) { // nothing to do
			return true;
		}
		
		Mode oldMode = getMode();
		
		boolean succeeded = false;
		try {
			// This will raise a dialog if the user doesn't have sufficient privileges
			if (SAPluginCommand.DEBUG.reportInsufficientPrivileges(Support.getViewerFrame())) {
				// Now, make sure all connections are DBAs if RBS is not enabled.
				Iterator iterator = SAConnection.getAllConnectedDatabasesForRegisteredConnections(true).iterator();
				while (iterator.hasNext()) {
					SADatabase db = (SADatabase)iterator.next();
					// All connections must be DBAs, unless RoleBasedSecurity is enabled!
					if (!db.isRoleBasedSecurityAvailable() && !db.isUserDBAAuthority()) {
						Support.showError(MessageText.format(Support.getString("DEBUG_ERRM_USER_NOT_DBA"),
							new Object[] { db.getName(), db.getServer().getName(), db.getCurrentUser() }));
						return false;
					}
				}
				
				
				// Unlike the design switch, the flag is still false here, so listeners are asked
				// while design mode is current.
				if (!canCurrentModeChange()) {
					_currentlyDebugging = false;
					return false;
				}
	
				String userToDebug = null;
				
				// Repeats until a non-blank user is entered. The previous user, "*" at first, is
				// offered as the default. Cancel returns null and abandons the switch.
				do {
					userToDebug = (String)JOptionPane.showInputDialog(
						Support.getViewerFrame(),
						Support.getString("DEBUG_USER_TO_DEBUG_DLG_QUES_SPECIFY_USER_TO_DEBUG"),
						Support.getString("DEBUG_USER_TO_DEBUG_DLG_WINT"), 
						JOptionPane.QUESTION_MESSAGE,
						null,
						null,
						_userToDebug
					);
					
					if (userToDebug == null) {
						_currentlyDebugging = false;
						return false;
					} else if (userToDebug.trim().length() == 0) {
						Support.showError(Support.getViewerFrame(),
							Support.getString("DEBUG_USER_TO_DEBUG_DLG_ERRM_SPECIFY_USER_TO_DEBUG"));
					}
				} while (userToDebug.trim().length() == 0);
				
				// This must happen before the debug panel replaces the design panel at the bottom;
				// afterwards the visibility would belong to the debug panel.
				rememberDesignModeDetailsPanelVisibility();
	
				// The flag is set before menus and panels are installed, because
				// enableDebuggerButtonsAndMenus and registerDatabase branch on isDebugging.
				_currentlyDebugging = true;
	
				Support.getViewerSupport().setTopLevelJMenus(
					ModeManager.debugMenus,
					Support.getSAPlugin() 
				);
				
				Support.getViewerSupport().setToolBarJComponents(
					ModeManager.debuggerButtons,
					Support.getSAPlugin()		
				);
				
				installDebugModeDetailsPanel();
				
				notifyOfModeChange(_currentlyDebugging);
	
				// Update connections that have since been created
				try {
					// Covers debuggers that already exist. When coming from design mode the map is
					// normally empty, because stopDebugging cleared it.
					if (_databaseDebuggers != null) {
						for (Enumeration e = _databaseDebuggers.elements(); e.hasMoreElements(); ) {
							DatabaseDebugger d = (DatabaseDebugger)e.nextElement();
	
							d.updateConnectionList();
							d.getDebugger().setJavaSourcePath(getJavaSourcePath());
						} 
					} 
				} catch (DebugException e) {
					Support.showDetailsError(e, Support.getString("DEBUG_ERRM_UPDATE_CONN_FAILED"));
				}
				
				// A changed user replaces _userToDebug, stored trimmed. The bottom component is
				// cleared and reinstalled so its title shows the new user. Debuggers created below
				// receive this user.
				if (userToDebug != null && !_userToDebug.equals(userToDebug.trim())) {
					_userToDebug = userToDebug.trim();
					
					Support.getViewerSupport().setBottomJComponent(
						null, 
						null, 
						null,
						Support.getSAPlugin(),
						true
					);
					
					installDebugModeDetailsPanel();
				}
				
				// Now that we've changed modes, let's see about creating the database debuggers
				for (Enumeration e = _databases.keys(); e.hasMoreElements(); ) {
					String key = (String)e.nextElement();
					
					Object object = _databases.get(key);
					
					if (object != null) {
						DatabaseKey dk = (DatabaseKey)object;
						
						ServerTC serverTC = Support.getProviderTC().getServerTC(dk.machineName, dk.serverName);
						
						if (serverTC != null) {
							// The DatabaseTC is found by display name built from database and
							// user, which is why DatabaseKey keeps the user name.
							DatabaseTC databaseTC = serverTC.getDatabaseTC(DatabaseTC.getDisplayName(dk.databaseName, dk.userName));
							
							if (databaseTC != null) {
								createDatabaseDebugger(databaseTC);
							}
						}
					}
				}
				
				notifyOfModeChange(oldMode, Mode.DEBUG);
	
				if (Support.getProviderTC() != null) {
					Support.getProviderTC().refresh();
				}
				
				succeeded = true;
			}
		}
		finally {
			// Always resyncs the mode toggles, whether the switch succeeded, was refused or was
			// cancelled.
			_updateMenuAndButtonStates();
		}
		
		return succeeded;
	}
	
	
	/**
	 * Updates the states of menu and tool bar buttons in response to the
	 * current operating mode.
	 */
	protected void _updateMenuAndButtonStates() {
		modeMenuItems[DESIGN_MENUITEM].setSelected(isDesign());
		modeButtons[DESIGN_BTN].setSelected(isDesign());
		
		modeMenuItems[DEBUG_MENUITEM].setSelected(isDebugging());
		modeButtons[DEBUG_BTN].setSelected(isDebugging());
	}
	
	
	/**
	 * @return The SQL Anywhere Tools tool bar button.
	 */
	public SQLAnyToolsToolBarButton getToolsToolBarButton() {
		return _toolsToolBarButton;
	}
	
	
	// Implementation of MouseListener
	public void mouseEntered(MouseEvent e) {
		// Status bar hints are shown only for the two mode radio items; leaving, releasing or
		// choosing one clears the message.
		if (e.getSource() == modeMenuItems[DESIGN_MENUITEM]) {
			Support.getViewerSupport().setStatusBarMessage(Support.getString("MODE_MHNT_DESIGN"));
		} else if (e.getSource() == modeMenuItems[DEBUG_MENUITEM]) {
			Support.getViewerSupport().setStatusBarMessage(Support.getString("MODE_MHNT_DEBUG"));
		}
	}


	// Implementation of MouseListener
	public void mouseExited(MouseEvent e) {
		Support.getViewerSupport().setStatusBarMessage(null);
	}


	// Implementation of MouseListener
	public void mouseReleased(MouseEvent e) {
		Support.getViewerSupport().setStatusBarMessage(null);
	}


	// Implementation of MouseListener
	public void mousePressed(MouseEvent e) {
	}


	// Implementation of MouseListener
	public void mouseClicked(MouseEvent e) {
	}
	
	
	// Implementation of ActionListener
	public void actionPerformed(ActionEvent e) {
		Support.getViewerSupport().setStatusBarMessage(null);
		
		// Menu items and tool bar toggles both lead to the same switch methods; the finally block
		// in each keeps the two sets in step.
		if (e.getSource() == modeMenuItems[DESIGN_MENUITEM] ||
			e.getSource() == modeButtons[DESIGN_BTN]) {
			switchToDesignMode();
		} else if (e.getSource() == modeMenuItems[DEBUG_MENUITEM] ||
			e.getSource() == modeButtons[DEBUG_BTN]) {
			switchToDebugMode();
		}
	}
	
	
	// Implementation of MenuListener
	public void menuDeselected(MenuEvent e) {
		Support.getViewerSupport().setStatusBarMessage(null);
	}


	// Implementation of MenuListener
	public void menuCanceled(MenuEvent e) {
		Support.getViewerSupport().setStatusBarMessage(null);
	}


	// Implementation of MenuListener
	public void menuSelected(MenuEvent e) {
	}
	
	
	/**
	 * Identifies a registered database for _databases. It stores the user name as well, because
	 * debuggers are created later from these entries once debug mode is entered.
	 */
	static class DatabaseKey {
		String machineName;
		String serverName;
		String databaseName;
		String userName;
		
		DatabaseKey(String machineName, String serverName, String databaseName, String userName) {
			this.machineName = machineName;
			this.serverName  = serverName;
			this.databaseName = databaseName;
			this.userName = userName;
		}
		
		/**
		 * Builds the key from machine, server and database only. userName is kept so
		 * switchToDebugMode can look up the DatabaseTC by its display name.
		 */
		String getKey() {
			return createKey(machineName, serverName, databaseName);
		}
		
		static String createKey(String machineName, String serverName,
			String databaseName) {
			// The key is machine, server and database names joined with no separator. For example,
			// "HOST", "srv" and "demo" give "HOSTsrvdemo". The user name is not part of the key,
			// so the same database registered under two users maps to one entry.
			return machineName+serverName+databaseName;
		}
	}
}
