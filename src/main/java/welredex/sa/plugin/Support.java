package welredex.sa.plugin;

import com.sqla.logging.ServerLogWindow;
import com.sybase.asa.logon.ASAConnect;
import com.sybase.central.SCProfile;
import com.sybase.central.SCProviderLoader;
import com.sybase.central.SCProviderLoader2;
import com.sybase.central.SCViewerSupport7;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnySupport;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.NativeSupport;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.util.FeatureTracker;
import com.sybase.util.Platform;

import welredex.sa.SAConnection;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAObject;
import welredex.sa.plugin.lang.SAPluginResourceBundle1;
import welredex.sa.plugin.lang.SAPluginResourceBundle2;
import welredex.sa.plugin.lang.SAPluginResourceBundle3;
import welredex.sa.plugin.lang.SAPluginResourceBundle4;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 *  Support
 */
public class Support extends SQLAnySupport
{
    //##################################################################
    //# Constants
    //##################################################################

    /** Main message bundle. */
    protected static final ResourceBundle	BUNDLE_1
	= ResourceBundle.getBundle(SAPluginResourceBundle1.class.getName());

    /** Additional message bundles. */
    protected static final ResourceBundle	BUNDLE_2
	= ResourceBundle.getBundle(SAPluginResourceBundle2.class.getName());
    protected static final ResourceBundle	BUNDLE_3
	= ResourceBundle.getBundle(SAPluginResourceBundle3.class.getName());
    protected static final ResourceBundle	BUNDLE_4
	= ResourceBundle.getBundle(SAPluginResourceBundle4.class.getName());

    /** Engine file name. */
    protected static final String		STR_ENGINE_FILE_NAME
	= "dbeng" + String.valueOf(17) + (
	    Platform.isWindows() ? ".exe" : "");


    //##################################################################
    //# Variables
    //##################################################################

    /** SQL Anywhere plugin. */
    protected static SAPlugin			_saPlugin;

    /** Profile. */
    protected static SCProfile			_profile;


    /** Whether FIPS is available. */
    protected static boolean            _isFipsAvailable;


    /** Miscellaneous data. */
    protected static String 			_defaultCollation;
    protected static String 			_defaultNcharCollation;
    protected static ProviderTC			_providerTC;
    protected static int			_backgroundSQLDisabledCount;

    /** TableEditorPanels in use. */
    protected static final List<TableEditorPanel> _tableEditorPanels
	= new ArrayList<TableEditorPanel>();

    /** PermEditorPanels in use. */
    protected static final List<PermEditorPanel> _permEditorPanels
	= new ArrayList<PermEditorPanel>();

    /** PrivEditorPanels in use. */
    protected static final List<PrivEditorPanel> _privEditorPanels
	= new ArrayList<PrivEditorPanel>();

    /** SQLEditorPanels in use. */
    protected static final List<SQLEditorPanel> _sqlEditorPanels
	= new ArrayList<SQLEditorPanel>();

    /** SQLEditorFrames in use. */
    protected static final List<SQLEditorFrame> _sqlEditorFrames
	= new ArrayList<SQLEditorFrame>();

    /** ResultSetPanels in use. */
    protected static final List<SAResultSetPanel> _resultSetPanels
	= new ArrayList<SAResultSetPanel>();

    /** ServerLogWindows in use. */
    protected static final List<ServerLogWindow> _serverLogWindows
	= new ArrayList<ServerLogWindow>();


    //##################################################################
    //# Accessors
    //##################################################################

    /**
     *  Initializes this before any other methods are called.
     *
     *  @param  svs1  SCViewerSupport7 of the viewer.
     *  @param  plugin  SAPlugin
     */
    public static void initialize(
	    SCViewerSupport7	svs1,
	    SAPlugin		plugin)
    {
	// The base support must be initialized before the plugin is stored, since later accessors like
	// getModeManager dereference _saPlugin and assume the viewer support already exists.
	SQLAnySupport.initialize(svs1);
	_saPlugin		= plugin;
    }

    /**
     *  Starts this.
     *
     *  @param  profile  SCProfile of this session.
     *  @param  providerloader  provider loader.
     */
    public static void startup(
	    SCProfile		profile,
	    SCProviderLoader	providerloader)
    {
	_profile		= profile;

	// The loader is cast to SCProviderLoader2, so startup fails with a ClassCastException if the
	// viewer passes an older loader.
	SQLAnySupport.startup((SCProviderLoader2)providerloader);

	// DBLIB loading is turned off before the utility library is loaded, so that this library is
	// the one used for native calls.
	ASAConnect.disableDBLIBLoading();
	// A load failure is reported once but does not stop startup; the second isUtilityDLLLoaded
	// check below decides whether the native queries run at all.
	if (!isUtilityDLLLoaded())
	{
	    try
	    {
		loadUtilityDLL(_sqlAnyDirectory);
	    }
	    catch (UnsatisfiedLinkError
		    | SecurityException ex)
	    {
		showError(MessageText.format(
		    Support.getString("SAPLUGIN_ERRM_NO_SCJSERV"),
		    new Object[]{Integer.valueOf(17),
		    getUtilityDLLFileName()}));
	    }
	}

	// Each native query is guarded on its own, so a missing FIPS entry point still lets the
	// collation names be read. On failure the fields keep their defaults: false for FIPS and null
	// for both collations.
	if (isUtilityDLLLoaded())
	{
	    try
	    {
		_isFipsAvailable		= NativeSupport.isFipsDLLAvailable();
	    }
	    catch (UnsatisfiedLinkError ex)
	    { }

	    try
	    {
		_defaultCollation		= NativeSupport
						      .getDefaultCollation();
		_defaultNcharCollation	= NativeSupport
						      .getDefaultNCharCollation();
	    }
	    catch (UnsatisfiedLinkError ex)
	    { }
	}
    }

    /**
     *  Gets SAPlugin.
     *
     *  @return  SAPlugin.
     */
    public static SAPlugin getSAPlugin()
    {
	return _saPlugin;
    }

    /**
     *  Gets ModeManager.
     *
     *  @return  ModeManager.
     */
    public static ModeManager getModeManager()
    {
	// Throws NullPointerException if initialize has not run yet.
	return _saPlugin.getModeManager();
    }

    /**
     *  Gets profile this session.
     *
     *  @return  SCProfile.
     */
    public static SCProfile getProfile()
    {
	return _profile;
    }

    /**
     *  Returns whether FIPS is available.
     *
     *  @return  Whether FIPS is available.
     */
    public static boolean isFipsAvailable()
    {
	return _isFipsAvailable;
    }


    /**
     *  Gets the name of default collation.
     *
     *  @return  The name of default collation.
     */
    public static String getDefaultCollation()
    {
	return _defaultCollation;
    }

    /**
     *  Gets the name of default NCHAR collation.
     *
     *  @return  The name of default NCHAR collation.
     */
    public static String getDefaultNcharCollation()
    {
	return _defaultNcharCollation;
    }

    /**
     *  Gets ProviderTC.
     *
     *  @return  ProviderTC.
     */
    public static ProviderTC getProviderTC()
    {
	return _providerTC;
    }

    /**
     *  Sets ProviderTC.
     *
     *  @param  providertc  ProviderTC.
     */
    public static void setProviderTC(ProviderTC providertc)
    {
	_providerTC		= providertc;
    }

    /**
     *  Gets a ConnectedDatabasesTaskList.
     *
     *  @param  targetviewer  Whether to target viewer.
     *  @param  excludeDB  Database to exclude, or null.
     *
     *  @return  ConnectedDatabasesTaskList.
     */
    public static SQLAnyTaskList getConnectedDatabasesTaskList(
	    boolean	targetviewer,
	    SADatabase	excludeDB)
    {
	// _providerTC is null until setProviderTC is called, so task lists cannot be built before
	// that.
	return _providerTC.getConnectedDatabasesTaskList(targetviewer,
	    excludeDB);
    }

    /**
     *  Gets an OtherTaskList.
     *
     *  @param  targetviewer  Whether to target viewer.
     *  @param  helpTaskItem  optional task item for help, or null.
     *  @param  excludeDB  SADatabase to exclude, or null.
     *  @param  otherItems  items for other.
     *
     *  @return  OtherTaskList.
     */
    public static SQLAnyTaskList getOtherTaskList(
	    boolean		targetviewer,
	    SQLAnyTaskItem	helpTaskItem,
	    SADatabase		excludeDB,
	    SQLAnyTaskItem...	otherItems)
    {
	return _providerTC.getOtherTaskList(targetviewer, helpTaskItem,
	    excludeDB, otherItems);
    }


    //##################################################################
    //# Resources
    //##################################################################

    /**
     *  Gets a string from the resource bundles, trying each in turn.
     *
     *  @param  key  key identifying the string.
     *
     *  @return  The string, or null if no bundle has it.
     */
    public static String getString(String key)
    {
	// Bundles are tried in order 1 to 4, and the first one holding the key wins, so a key defined
	// in two bundles resolves to the lower-numbered one. Callers must handle a null result for
	// unknown keys.
	try
	{
	    return BUNDLE_1.getString(key);
	}
	catch (MissingResourceException ex)
	{
	    try
	    {
		return BUNDLE_2.getString(key);
	    }
	    catch (MissingResourceException ex2)
	    {
		try
		{
		    return BUNDLE_3.getString(key);
		}
		catch (MissingResourceException ex3)
		{
		    try
		    {
			return BUNDLE_4.getString(key);
		    }
		    catch (MissingResourceException ex4)
		    {
			return null;
		    }
		}
	    }
	}
    }


    //##################################################################
    //# Editors, Etc.
    //##################################################################

    /**
     *  Adds a TableEditorPanel.
     *
     *  @param  panel  TableEditorPanel.
     */
    public static void addTableEditorPanel(
	TableEditorPanel panel)
    {
	_tableEditorPanels.add(panel);
    }

    /**
     *  Removes a TableEditorPanel.
     *
     *  @param  panel  TableEditorPanel.
     */
    public static void removeTableEditorPanel(
	TableEditorPanel panel)
    {
	_tableEditorPanels.remove(panel);
    }

    /**
     *  Adds a PermEditorPanel.
     *
     *  @param  panel  PermEditorPanel.
     */
    public static void addPermEditorPanel(
	PermEditorPanel panel)
    {
	_permEditorPanels.add(panel);
    }

    /**
     *  Removes a PermEditorPanel.
     *
     *  @param  panel  PermEditorPanel.
     */
    public static void removePermEditorPanel(
	PermEditorPanel panel)
    {
	_permEditorPanels.remove(panel);
    }

    /**
     *  Adds a PrivEditorPanel.
     *
     *  @param  panel  PrivEditorPanel.
     */
    public static void addPrivEditorPanel(
	PrivEditorPanel panel)
    {
	_privEditorPanels.add(panel);
    }

    /**
     *  Removes a PrivEditorPanel.
     *
     *  @param  panel  PrivEditorPanel.
     */
    public static void removePrivEditorPanel(
	PrivEditorPanel panel)
    {
	_privEditorPanels.remove(panel);
    }

    /**
     *  Adds a SQLEditorPanel.
     *
     *  @param  panel  SQLEditorPanel.
     */
    public static void addSQLEditorPanel(
	SQLEditorPanel panel)
    {
	_sqlEditorPanels.add(panel);
    }

    /**
     *  Removes a SQLEditorPanel.
     *
     *  @param  panel  SQLEditorPanel.
     */
    public static void removeSQLEditorPanel(
	SQLEditorPanel panel)
    {
	_sqlEditorPanels.remove(panel);
    }

    /**
     *  Adds a SQLEditorFrame.
     *
     *  @param  frame  SQLEditorFrame.
     */
    public static void addSQLEditorFrame(
	SQLEditorFrame frame)
    {
	_sqlEditorFrames.add(frame);
    }

    /**
     *  Removes a SQLEditorFrame.
     *
     *  @param  frame  SQLEditorFrame.
     */
    public static void removeSQLEditorFrame(
	SQLEditorFrame frame)
    {
	_sqlEditorFrames.remove(frame);
    }

    /**
     *  Adds a ResultSetPanel.
     *
     *  @param  panel  ResultSetPanel.
     */
    public static void addResultSetPanel(
	SAResultSetPanel panel)
    {
	_resultSetPanels.add(panel);
    }

    /**
     *  Removes a ResultSetPanel.
     *
     *  @param  panel  ResultSetPanel.
     */
    public static void removeResultSetPanel(
	SAResultSetPanel panel)
    {
	_resultSetPanels.remove(panel);
    }

    /**
     *  Gets the ResultSetPanels.
     *
     *  @return  unmodifiable List of ResultSetPanels.
     */
    public static List<SAResultSetPanel> getResultSetPanels()
    {
	return Collections.unmodifiableList(_resultSetPanels);
    }

    /**
     *  Opens the query of all ResultSetPanels.
     *
     *  @return  Whether all queries opened (always true).
     */
    public static boolean openResultSetPanelQueries()
    {
	// Iterating from the end leaves the remaining indexes valid if a panel removes itself from the
	// list during the call.
	for (int ii = _resultSetPanels.size() - 1; ii >= 0; ii--)
	{
	    SAResultSetPanel panel = _resultSetPanels.get(ii);
	    panel.openQuery(null, false);
	}
	return true;
    }

    /**
     *  Closes the query of all ResultSetPanels.
     *
     *  @return  Whether all queries closed.
     *
     *    Never returns false.
     */
    public static boolean closeResultSetPanelQueries()
    {
	// Reverse order, for the same reason as in openResultSetPanelQueries.
	for (int ii = _resultSetPanels.size() - 1; ii >= 0; ii--)
	{
	    SAResultSetPanel panel = _resultSetPanels.get(ii);
	    panel.closeQuery();
	}
	return true;
    }

    /**
     *  Adds a ServerLogWindow.
     *
     *  @param  serverlogwindow  ServerLogWindow.
     */
    public static void addServerLogWindow(
	ServerLogWindow serverlogwindow)
    {
	_serverLogWindows.add(serverlogwindow);
    }

    /**
     *  Removes a ServerLogWindow.
     *
     *  @param  serverlogwindow  ServerLogWindow.
     */
    public static void removeServerLogWindow(
	ServerLogWindow serverlogwindow)
    {
	_serverLogWindows.remove(serverlogwindow);
    }

    /**
     *  Opens a ServerLogWindow.
     *
     *  @param  db  SADatabase to show in ServerLogWindow.
     *
     *  @return  Whether ServerLogWindow opened.
     */
    public static boolean openServerLogWindow(SADatabase db)
    {
	// A null database opens the log window with no connection info. The window is tracked even if
	// it is never shown, so closeAllServerLogWindows will see it.
	ServerLogWindow serverlogwindow = ServerLogWindow.open(
	    (db != null) ? db.getConnectionInfo() : null,
	    false);
	addServerLogWindow(serverlogwindow);
	return true;
    }

    /**
     *  Closes all ServerLogWindows.
     *
     *  @return  Whether all ServerLogWindows closed.
     */
    public static boolean closeAllServerLogWindows()
    {
	// Stops at the first visible window that refuses to close; that window and the ones before it
	// in the list stay registered. Hidden windows are dropped without being closed.
	for (int ii = _serverLogWindows.size() - 1; ii >= 0; ii--)
	{
	    ServerLogWindow serverlogwindow = _serverLogWindows.get(ii);
	    if (serverlogwindow.isVisible()
		&& !serverlogwindow.close())
	    {
		return false;
	    }
	    removeServerLogWindow(serverlogwindow);
	}

	return true;
    }

    /**
     *  Closes table and SQL editors, or ones for a database.
     *
     *  @param  db  SADatabase to filter for, or null for all.
     *
     *  @return  Whether all editors are closable.
     */
    public static boolean closeEditors(SADatabase db)
    {
	// Editor types are checked in a fixed order, and the first refusal returns false. Editors
	// already accepted before that point are not reopened, so a false result can leave some of
	// them closed. Database matching is by identity, not equals.
	for (int ii = _tableEditorPanels.size() - 1; ii >= 0; ii--)
	{
	    TableEditorPanel tableeditorpanel
		= _tableEditorPanels.get(ii);
	    if ((db == null
		    || tableeditorpanel.getDatabase() == db)
		&& !tableeditorpanel.onKillActiveNotification())
	    {
		return false;
	    }
	}
	for (int ii = _permEditorPanels.size() - 1; ii >= 0; ii--)
	{
	    PermEditorPanel permeditorpanel
		= _permEditorPanels.get(ii);
	    if ((db == null
		    || permeditorpanel.getDatabase() == db)
		&& !permeditorpanel.onKillActiveNotification())
	    {
		return false;
	    }
	}
	for (int ii = _privEditorPanels.size() - 1; ii >= 0; ii--)
	{
	    PrivEditorPanel priveditorpanel
		= _privEditorPanels.get(ii);
	    if ((db == null
		    || priveditorpanel.getDatabase() == db)
		&& !priveditorpanel.onKillActiveNotification())
	    {
		return false;
	    }
	}
	for (int ii = _sqlEditorPanels.size() - 1; ii >= 0; ii--)
	{
	    SQLEditorPanel editorpanel = _sqlEditorPanels.get(ii);
	    if ((db == null
		    || editorpanel.getDatabase() == db)
		&& !editorpanel.onKillActiveNotification())
	    {
		return false;
	    }
	}
	for (int ii = _sqlEditorFrames.size() - 1; ii >= 0; ii--)
	{
	    SQLEditorFrame editorframe = _sqlEditorFrames.get(ii);
	    if (db == null
		|| editorframe.getDatabase() == db)
	    {
		// Frames get a real WINDOW_CLOSING event so that their own close handling runs, including
		// any prompts. isOkToClose is read afterwards to learn whether the close was accepted.
		editorframe.dispatchEvent(
		    new WindowEvent(editorframe,
			WindowEvent.WINDOW_CLOSING));
		if (!editorframe.isOkToClose())
		{
		    return false;
		}
	    }
	}
	for (int ii = _resultSetPanels.size() - 1; ii >= 0; ii--)
	{
	    SAResultSetPanel resultsetpanel = _resultSetPanels.get(ii);
	    if ((db == null
		    || resultsetpanel.getDatabase() == db)
		&& !resultsetpanel.onKillActiveNotification())
	    {
		return false;
	    }
	}

	return true;
    }


    //##################################################################
    //# Exceptions
    //##################################################################

    /**
     *  Handles SQLException. Shows error, including e-mailable details
     *  if appropriate. If the connection is closed, closed connections
     *  are deleted instead.
     *
     *  @param  parent  parent Window for messages.
     *  @param  sqlex  SQLException.
     *  @param  errm  error message.
     *  @param  con  SAConnection working on.
     *
     *  @return  Whether handled, without error.
     */
    public static boolean handleSQLException(
	    Window		parent,
	    SQLException	sqlex,
	    String		errm,
	    SAConnection	con)
    {
	// If the connection has dropped, the closed connections are removed and no message is shown;
	// this counts as handled.
	if (Connections.isConnectionClosed(con))
	{
	    Connections.deleteClosedConnections(con);
	    return true;
	}

	// Requires a non-null con, because its last SQL statement is shown with the error.
	showSQLException(parent, sqlex, errm, con.getLastSQL());
	return false;
    }

    /**
     *  Shows SAException. Shows error, including e-mailable details,
     *  as appropriate.
     *
     *  @param  e  SAException.
     */
    public static void showSAException(
	SAException	e)
    {
	showSAException(getViewerFrame(), e);
    }

    /**
     *  Shows SAException. Shows error, including e-mailable details,
     *  as appropriate.
     *
     *  @param  parent  parent Window for messages.
     *  @param  e  SAException.
     */
    public static void showSAException(
	Window		parent,
	SAException	e)
    {
	String	errm = e.getLocalizedMessage();
	Throwable detailsex = e.getCause();
	if (detailsex == null)
	{
	    showError(parent, errm);
	}
	else if (detailsex instanceof SQLException)
	{
	    // Assumes an SAException caused by an SQLException always carries an SAConnection.
	    showSQLException(parent, (SQLException)detailsex,
		errm, e.getSAConnection().getLastSQL());
	}
	else
	{
	    showDetailsError(parent, detailsex, errm);
	}
    }

    /**
     *  Shows SAException. Shows error, including e-mailable details,
     *  as appropriate.
     *
     *  @param  e  SAException.
     *  @param  altErrm  error message to show instead of the
     *		SAException's own.
     */
    public static void showSAException(
	SAException	e,
	String		altErrm)
    {
	showSAException(getViewerFrame(), e, altErrm);
    }

    /**
     *  Shows SAException. Shows error, including e-mailable details,
     *  as appropriate.
     *
     *  @param  parent  parent Window for messages.
     *  @param  e  SAException.
     *  @param  altErrm  error message to show instead of the
     *		SAException's own.
     */
    public static void showSAException(
	Window		parent,
	SAException	e,
	String		altErrm)
    {
	// The caller's message replaces the exception's own text, but the cause still decides which
	// kind of dialog is shown.
	String errm = altErrm;
	Throwable detailsex = e.getCause();
	if (detailsex == null)
	{
	    showError(parent, errm);
	}
	else if (detailsex instanceof SQLException)
	{
	    showSQLException(parent, (SQLException)detailsex,
		errm, e.getSAConnection().getLastSQL());
	}
	else
	{
	    showDetailsError(parent, detailsex, errm);
	}
    }

    /**
     *  Handles SAException. Shows error, including e-mailable details,
     *  as appropriate. A SQLException cause is passed on to
     *  handleSQLException.
     *
     *  @param  e  SAException.
     *
     *  @return  Whether handled, without error.
     */
    public static boolean handleSAException(
	SAException	e)
    {
	return handleSAException(getViewerFrame(), e);
    }

    /**
     *  Handles SAException. Shows error, including e-mailable details,
     *  as appropriate. A SQLException cause is passed on to
     *  handleSQLException.
     *
     *  @param  parent  parent Window for messages.
     *  @param  e  SAException.
     *
     *  @return  Whether handled, without error.
     */
    public static boolean handleSAException(
	Window		parent,
	SAException	e)
    {
	String errm = e.getLocalizedMessage();
	Throwable detailsex = e.getCause();
	if (detailsex == null)
	{
	    showError(parent, errm);
	}
	else if (detailsex instanceof SQLException)
	{
	    // Only this path can return true, namely when handleSQLException finds the connection
	    // already closed.
	    return handleSQLException(parent, (SQLException)detailsex,
		errm, e.getSAConnection());
	}
	else
	{
	    showDetailsError(parent, detailsex, errm);
	}
	return false;
    }

    /**
     *  Handles SAException. Shows error, including e-mailable details,
     *  as appropriate. A SQLException cause is passed on to
     *  handleSQLException.
     *
     *  @param  e  SAException.
     *  @param  altErrm  error message to show instead of the
     *		SAException's own.
     *
     *  @return  Whether handled, without error.
     */
    public static boolean handleSAException(
	SAException	e,
	String		altErrm)
    {
	return handleSAException(getViewerFrame(), e, altErrm);
    }

    /**
     *  Handles SAException. Shows error, including e-mailable details,
     *  as appropriate. A SQLException cause is passed on to
     *  handleSQLException.
     *
     *  @param  parent  parent Window for messages.
     *  @param  e  SAException.
     *  @param  altErrm  error message to show instead of the
     *		SAException's own.
     *
     *  @return  Whether handled, without error.
     */
    public static boolean handleSAException(
	Window		parent,
	SAException	e,
	String		altErrm)
    {
	String errm = altErrm;
	Throwable detailsex = e.getCause();
	if (detailsex == null)
	{
	    showError(parent, errm);
	}
	else if (detailsex instanceof SQLException)
	{
	    return handleSQLException(parent,
		(SQLException)detailsex, errm, e.getSAConnection());
	}
	else
	{
	    showDetailsError(parent, detailsex, errm);
	}
	return false;
    }

    /**
     *  Handles SQLAnyException. Shows error, including e-mailable details,
     *  as appropriate. A SAException cause is passed on to
     *  handleSAException.
     *
     *  @param  e  SQLAnyException.
     *
     *  @return  Whether handled, without error.
     */
    public static boolean handleSQLAnyException(
	SQLAnyException	e)
    {
	return handleSQLAnyException(getViewerFrame(), e);
    }

    /**
     *  Handles SQLAnyException. Shows error, including e-mailable details,
     *  as appropriate. A SAException cause is passed on to
     *  handleSAException.
     *
     *  @param  parent  parent Window for messages.
     *  @param  e  SQLAnyException.
     *
     *  @return  Whether handled, without error.
     */
    public static boolean handleSQLAnyException(
	Window			parent,
	SQLAnyException		e)
    {
	Throwable ex = e.getCause();
	String errm = e.getMessage();
	if (ex == null)
	{
	    showError(parent, errm);
	}
	else if (ex instanceof SAException)
	{
	    // The outer SQLAnyException message is passed down as altErrm, so it replaces the
	    // SAException's own text.
	    return handleSAException(parent, (SAException)ex, errm);
	}
	else
	{
	    showDetailsError(parent, ex, errm);
	}
	return false;
    }


    //##################################################################
    //# Miscellaneous
    //##################################################################

    /**
     *  Gets the name of a command, for usage tracking.
     *
     *  @param  cmdid  command ID.
     *
     *  @return  Command name. Null if unknown.
     */
    public static String getCommandName(
	int	cmdid)
    {
	// Only IDs from 3000 up to 4999 are treated as plugin commands. Anything outside that range,
	// or any ID that decodes to no command, returns null.
	if (cmdid < 3000)
	{
	    //	Below the range of plugin commands.
	    //
	    return null;
	}
	if (cmdid >= 5000)
	{
	    //	Above the range of plugin commands.
	    //
	    return null;
	}

	// decode() refuses unknown ids, so the table is asked directly and an unknown id gives null.
	SAPluginCommand cmd = SAPluginCommand.CMD_ID_MAP.get(cmdid);
	if (cmd == null)
	{
	    return null;
	}
	return FeatureTracker.formatCounterName(cmd.name());
    }

    /**
     *  Gets whether a details tab is selected.
     *
     *  @param  name  name identifying details tab.
     *
     *  @return  Whether selected.
     */
    public static boolean isDetailsTabSelected(
	String	name)
    {
	String current = getViewerSupport().getSelectedDetailsTabName();
	return (current != null && current.equals(name));
    }

    /**
     *  Creates an IconTextUserData, a simple Item UserData that represents
     *  an Icon and display name, with no other properties.
     *
     *  @param  saobject  SAObject for icon and text.
     *
     *  @return  IconTextUserData.
     */
    public static SQLAnyIconTextUserData createITU(
	SAObject	saobject)
    {
	return new SQLAnyIconTextUserData(
	    saobject.getIcon(), saobject.getDisplayName(), saobject);
    }

    /**
     *  Gets whether background SQL is enabled.
     *
     *  @return  result.
     */
    public static synchronized boolean isBackgroundSQLEnabled()
    {
	// Background SQL is enabled only while no disable request is outstanding. For example, two
	// disables followed by one enable leave the count at 1, so it is still disabled.
	return (_backgroundSQLDisabledCount == 0);
    }

    /**
     *  Sets whether background SQL is enabled. A count of disable
     *  requests is kept.
     *
     *  @param  enable  whether to enable background SQL.
     */
    public static synchronized void setBackgroundSQLEnabled(
	boolean	enable)
    {
	if (enable)
	{
	    // Calls must be paired: an enable without an earlier disable drives the count below zero,
	    // and isBackgroundSQLEnabled then stays false until a matching disable brings it back to
	    // zero.
	    _backgroundSQLDisabledCount--;
	}
	else
	{
	    _backgroundSQLDisabledCount++;
	}

	DesignDetails details = DesignDetails.getInstance();
	// Database message logging follows the same count, so it is on only when the count is exactly
	// zero.
	details.enableDBMessageLogging(_backgroundSQLDisabledCount == 0);
    }


    /**
     *  Shows an error if an identifier is invalid, and returning
     *  whether an error was shown.
     *
     *  @param  db  SADatabase.
     *  @param  name  identifier.
     *
     *  @return  Whether identifier is invalid and an error was shown.
     */
    public static boolean errorIfIdentifierInvalid(
	Window		parent,
	SADatabase	db,
	String		name)
    {
	return errorIfIdentifierInvalid(parent, db, name, false);
    }

    /**
     *  Shows an error if an identifier is invalid, and returning
     *  whether an error was shown.
     *
     *  @param  db  SADatabase.
     *  @param  name  identifier.
     *  @param  forUserOrRole  whether for user or role.
     *
     *  @return  Whether identifier is invalid and an error was shown.
     */
    public static boolean errorIfIdentifierInvalid(
	Window		parent,
	SADatabase	db,
	String		name,
	boolean		forUserOrRole)
    {
	if (name == null || name.isEmpty())
	{
	    // This error goes to the viewer frame, not to parent, unlike the byte-length failure
	    // below.
	    showError(getString("ERRM_IDENTIFIER_EMPTY"));
	    return true;
	}

	// Quotes, backslashes and control characters are always rejected. Square brackets and
	// backquotes are rejected only when the database prohibits them, and the message key differs
	// so the text can say which characters are allowed.
	if (db.areSquareBracketsAndBackquotesProhibitedInIdentifiers())
	{
	    if (name.indexOf('"') != -1
		|| name.contains("\\")
		|| name.indexOf('[') != -1
		|| name.indexOf(']') != -1
		|| name.indexOf('`') != -1
		|| _containsControlCharacters(name))
	    {
		showError(MessageText.format(getString(
		    "ERRM_IDENTIFIER_INVALID"), new Object[]{name}));
		return true;
	    }
	}
	else
	{
	    if (name.indexOf('"') != -1
		|| name.contains("\\")
		|| _containsControlCharacters(name))
	    {
		showError(MessageText.format(getString(
		    "ERRM_IDENTIFIER_INVALID_SQUARE_BRACKETS_BACKQUOTES_ALLOWED"),
		    new Object[]{name}));
		return true;
	    }
	}

	try
	{
	    SAConnection con = db.getSAConnection();
	    // The limit is measured in bytes on the connection, not in characters, so a multibyte name
	    // can exceed 128 while having fewer characters.
	    long length = con.getByteLength(name, false);
	    if (length > 128)
	    {
		showError(MessageText.format(getString(
		    "ERRM_IDENTIFIER_TOO_LONG"), new Object[]{name}));
		return true;
	    }
	}
	catch (SAException ex)
	{
	    showSAException(parent, ex, MessageText.format(getString(
		"ERRM_BYTE_LENGTH_FAILED"), new Object[]{name}));
	    // A failed length lookup is treated as invalid, so the caller stops.
	    return true;
	}

	// The English locale keeps the case mapping of the SYS_..._ROLE check independent of the
	// user's default locale.
	String upperName = name.toUpperCase(Locale.ENGLISH);
	if (forUserOrRole
	    && (upperName.startsWith("SYS_")
		&& upperName.endsWith("_ROLE")))
	{
	    showError(MessageText.format(getString(
		"ERRM_IDENTIFIER_INVALID_FOR_USER_OR_ROLE"),
		new Object[]{name}));
	    return true;
	}

	return false;
    }

    /**
     *  Gets whether string contains control characters.
     *
     *  @param  str  string to check.
     *
     *  @return  Whether string contains control characters.
     */
    protected static boolean _containsControlCharacters(
	String	str)
    {
	int length = str.length();
	for (int ii = 0; ii < length; ii++)
	{
	    char ch = str.charAt(ii);
	    // Covers U+0000 to U+001F and U+007F to U+009F.
	    if (Character.isISOControl(ch))
	    {
		return true;
	    }
	}

	return false;
    }

    /**
     *  Shows a warning if a name is a SQL reserved word.
     *
     *  @param  db  SADatabase to look up reserved words on.
     *  @param  name  name to check.
     *
     *  @return  Whether the name is a reserved word and the warning
     *	    dialog was not accepted. False for empty names, names that
     *	    are not reserved words, and lookup errors.
     */
    public static boolean warnIfSQLReservedWord(
	Window		parent,
	SADatabase	db,
	String		name)
    {
	if (name == null || name.isEmpty())
	{
	    return false;
	}

	try
	{
	    // Requires a non-null db. Lookup errors are shown but do not block the caller.
	    if (!db.isReservedWord(name))
	    {
		return false;
	    }

	    String msg = MessageText.format(
		Support.getString("WARN_NAME_IS_SQL_RESERVED_WORD"),
		new Object[]{name.toUpperCase(Locale.ENGLISH)});
	    // Returns true when the user cancels. The dialog can be suppressed through the profile key
	    // "WarnNameIsSQLReservedWord".
	    return !DoNotShowAgainDialog.showWarningOkCancelDialog(
		parent, msg, getProfile(),
		"WarnNameIsSQLReservedWord", true);
	}
	catch (SAException ex)
	{
	    showSAException(parent, ex);
	    return false;
	}
    }
}
