/*
 * Presents one database server as a folder node in the plugin tree, with its databases as
 * DatabaseTC children and server facts in the details columns. open() fills the folder from
 * _getDatabases, which merges databases connected through registered connections with running
 * databases not already listed. The connected-user and listener data containers are created lazily
 * by their getters and dropped by close() and releaseResources(), so the getters rebuild them on
 * next use. Menu and task-list commands come back through onCommand, which opens dialogs, wizards
 * or the cockpit window. The cockpit database file name is persisted in a profile keyed by machine
 * name and server name.
 */
package welredex.sa.plugin;

import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCSearchOption;
import com.sybase.central.SCTaskList;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnySupport;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.HTMLWindow;

import welredex.sa.SAConnection;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAServer;
import welredex.sa.SAUtils;
import welredex.sa.plugin.dialogs.ServerStartCockpitDialog;
import welredex.sa.plugin.dialogs.ServerStartDatabaseDialog;
import welredex.sa.plugin.properties.ServerProperties;
import welredex.sa.plugin.wizards.CreateDatabaseWizard;
import welredex.sa.plugin.wizards.EraseDatabaseWizard;
import welredex.sa.plugin.wizards.RestoreDatabaseWizard;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * Tree container for a single SAServer; _server and _providerTC are set in the constructor and
 * stay non-null until releaseResources clears them.
 */
public class ServerTC extends SQLAnyBaseContainer
{
/**
 * Constructs a <code>ServerTC</code>.
 * @param providerTC a reference to the provider's tree container.
 * @param server the instance of <code>SAServer</code> to encapsulate.
 */
public ServerTC(ProviderTC providerTC, SAServer server)
{
    // The server's display name becomes the folder label, and providerTC is passed as the parent
    // container.
    super(server.getDisplayName(), true, providerTC);
    _providerTC = providerTC;
    _server = server;

    _attribs |= 4;

    // Fifteen column headers are registered in the same order as the COL_* constants 1 through 15;
    // getDisplayName, which switches on these same constants, returns text only for columns 1
    // through 8 and null for 9 through 15.
    setHeadingInfo(new SQLAnyHeader[]
                   {
        SQLAnyHeader.getInstance(Support.getString(
            "DATABASE_TABP_SORT_MENU_NAME"),
            Support.getString("DATABASE_TABP_TBLH_ABRV_NAME"),
            COL_NAME, 100),

        SQLAnyHeader.getInstance(Support.getString(
            "DATABASE_TABP_SORT_MENU_TYPE"),
            Support.getString("DATABASE_TABP_TBLH_ABRV_TYPE"),
            COL_TYPE, 100),

        SQLAnyHeader.getInstance(Support.getString(
            "DATABASE_TABP_SORT_MENU_ID"),
            Support.getString("DATABASE_TABP_TBLH_ABRV_ID"),
            COL_ID, 30, true),

        SQLAnyHeader.getInstance(Support.getString(
            "DATABASE_TABP_SORT_MENU_CAPABILITY_ID"),
            Support.getString("DATABASE_TABP_TBLH_ABRV_CAPABILITY_ID"),
            COL_CAPABILITY_ID, 75),

        SQLAnyHeader.getInstance(Support.getString(
            "DATABASE_TABP_SORT_MENU_JAVA_LOCATION"),
            Support.getString("DATABASE_TABP_TBLH_ABRV_JAVA_LOCATION"),
            COL_JDK_LOCATION, 150),

        SQLAnyHeader.getInstance(Support.getString(
            "DATABASE_TABP_SORT_MENU_PAGE_SIZE"),
            Support.getString("DATABASE_TABP_TBLH_ABRV_PAGE_SIZE"),
            COL_PAGE_SIZE, 75, true),

        SQLAnyHeader.getInstance(Support.getString(
            "DATABASE_TABP_SORT_MENU_DATABASE_FILE"),
            Support.getString("DATABASE_TABP_TBLH_ABRV_DATABASE_FILE"),
            COL_FILE, 140),

        SQLAnyHeader.getInstance(Support.getString(
            "DATABASE_TABP_SORT_MENU_LOG_FILE"),
            Support.getString("DATABASE_TABP_TBLH_ABRV_LOG_FILE"),
            COL_LOG_FILE, 140),

        SQLAnyHeader.getInstance(Support.getString(
            "DATABASE_TABP_SORT_MENU_MIRROR_LOG_FILE"),
            Support.getString("DATABASE_TABP_TBLH_ABRV_MIRROR_LOG_FILE"),
            COL_MIRROR_FILE, 140),

        SQLAnyHeader.getInstance(Support.getString(
            "DATABASE_TABP_SORT_MENU_TEMP_FILE"),
            Support.getString("DATABASE_TABP_TBLH_ABRV_TEMP_FILE"),
            COL_TEMP_FILE, 140),

        SQLAnyHeader.getInstance(Support.getString(
            "DATABASE_TABP_SORT_MENU_USER"),
            Support.getString("DATABASE_TABP_TBLH_ABRV_USER"),
            COL_USER, 70),

        SQLAnyHeader.getInstance(Support.getString(
            "DATABASE_TABP_SORT_MENU_CONNECTION_ID"),
            Support.getString("DATABASE_TABP_TBLH_ABRV_CONNECTION_ID"),
            COL_CONN_ID, 75, true),

        SQLAnyHeader.getInstance(Support.getString(
            "DATABASE_TABP_SORT_MENU_CONNECTION_NAME"),
            Support.getString("DATABASE_TABP_TBLH_ABRV_CONNECTION_NAME"),
            COL_CONN_NAME, 100),

        SQLAnyHeader.getInstance(Support.getString(
            "DATABASE_TABP_SORT_MENU_COMMUNICATION_LINK"),
            Support.getString("DATABASE_TABP_TBLH_ABRV_COMMUNICATION_LINK"),
            COL_COMM_LINK, 75),

        SQLAnyHeader.getInstance(Support.getString(
            "DATABASE_TABP_SORT_MENU_TOTAL_CONNECTIONS"),
            Support.getString("DATABASE_TABP_TBLH_ABRV_TOTAL_CONNECTIONS"),
            COL_TOTAL_CONN, 60, true)
    },
                      new int[]
                      {1, 3, 6, 7, 11, 12, 15});

    // If the cockpit is already running when the node is built, its database file name is recorded
    // in the profile at once; a failure to query the cockpit state is ignored so construction does
    // not fail on it.
    try
    {
        if (_server.isCockpitStarted())
            saveCockpitDatabaseFileName();
    }
    catch (SAException ex)
    {
        //ignore
    }
}

public ProviderTC getProviderTC()
{
    return _providerTC;
}

public SAServer getServer()
{
    return _server;
}

/**
 * Created on first request and cached; close() and releaseResources() reset the field to null, so
 * the next call builds a fresh instance.
 */
public ConnectedUserSetDC getConnectedUserSetDC()
{
    if (_connectedUserSetDC != null)
        return _connectedUserSetDC;

    _connectedUserSetDC = new ConnectedUserSetDC(this);
    return _connectedUserSetDC;
}

/**
 * Same lazy creation and reset rule as getConnectedUserSetDC.
 */
public ListenerSetDC getListenerSetDC()
{
    if (_listenerSetDC != null)
        return _listenerSetDC;

    _listenerSetDC = new ListenerSetDC(this);
    return _listenerSetDC;
}

/**
 * Returns a <code>DatabaseTC</code> by its name.
 */
public DatabaseTC getDatabaseTC(String name)
{
    try
    {
        // The child is looked up by name, and open() only adds DatabaseTC items; a SQLAnyException
        // is treated as impossible here and rethrown as an AssertionError, so callers need not
        // declare it.
        return (DatabaseTC)getItem(name);
    }
    catch (SQLAnyException exc)
    {
        throw new AssertionError("Unexpected SQLAnyException: "
        + exc.getLocalizedMessage());
    }
}

public boolean selectDatabaseTC(String name)
{
    try
    {
        // Uses the same exception handling as getDatabaseTC, and the boolean from selectTreeItem
        // is passed back unchanged.
        return selectTreeItem(name);
    }
    catch (SQLAnyException exc)
    {
        throw new AssertionError("Unexpected SQLAnyException: "
        + exc.getLocalizedMessage());
    }
}

/**
 * Starts the cockpit with the specified command line parameters. An exception
 * is thrown if unsuccessful.
 */
public void startCockpit(String parms) throws SAException
{
    // redisplay only runs if the server call returns normally; an SAException leaves the display
    // as it was and propagates to the caller.
    _server.startCockpit(parms);
    redisplay(); //redraw context menu and details panels
}

/**
 * Stops the cockpit. An exception is thrown if unsuccessful.
 */
public void stopCockpit() throws SAException
{
    // As with startCockpit, the menu and panels are redrawn only after a successful stop.
    _server.stopCockpit();
    redisplay(); //redraw context menu and details panels
}

/**
 * Opens the cockpit in a dialog box. An exception is thrown if unsuccessful.
 */
public void openCockpit() throws SAException
{
    try
    {
        // The finally block ends the wait state even when getPrimaryCockpitURL or HTMLWindow.open
        // throws; the window opens on the primary cockpit URL at a fixed 800 by 600 size.
        Support.getViewerSupport().startWait();
        HTMLWindow.open(
            _server.getPrimaryCockpitURL(), //String url
            Support.getString("WINT_SQL_ANYWHERE_COCKPIT"), //String title
            SQLAnyImageLoader.getImage("asa", 1000),
            800,
            600);
    }
    finally
    {
        Support.getViewerSupport().endWait();
    }
}

/**
 * Returns the cockpit database's file name.
 * @return <code>String</code> as the cockpit database's file name or
 * <code>null</code> if the cockpit database's file name is unknown.
 */
public String loadCockpitDatabaseFileName()
{
    //Get the stored "CockpitDBFile" property
    String dbName = _getServerProfile().readString(
        STR_COCKPIT_DBFILE);

    // The value comes from the profile opened by _getServerProfile, so it is specific to this
    // machine and server name; because saveCockpitDatabaseFileName writes an empty string when it
    // has no usable name, callers may receive an empty string as well as null.
    return dbName;
}

/*
 * A generated file name starting with CDB_ is not stored; an empty
 * string is written instead.
 */
public void saveCockpitDatabaseFileName()
{
    try
    {
        String dbName = _server.getCockpitDatabaseFileName();

        // The prefix check runs only for a non-empty name; null or an empty name skips it and is
        // stored as an empty string.
        if (dbName != null && !dbName.isEmpty())
        {
            String cmp = SQLAnyUtils.getFileFromPath(dbName);

            // For example, a path ending in CDB_a.db becomes null and is stored as an empty
            // string, while /data/cockpit.db is stored as the full path; the prefix test is
            // case-sensitive.
            if (cmp != null && cmp.startsWith("CDB_"))
            {
                dbName = null;
            }
        }

        // Null is written as an empty string, so a value is written under the key on every
        // successful call.
        _getServerProfile().writeString(STR_COCKPIT_DBFILE,
        dbName != null ? dbName : "");
    }
    catch (SAException ex)
    {
        //ignore
    }
}

public boolean refreshFolder()
{
    try
    {
        // Marks the server's cached data stale; success returns true, and a failure is reported
        // through Support.handleSAException and returns false.
        _server.markDirty();
        return true;
    }
    catch (SAException exc)
    {
        Support.handleSAException(exc);
        return false;
    }
}

public boolean open()
{
    // A folder that is already open is not filled again, which prevents duplicate DatabaseTC
    // children.
    if (isOpened())
        return true;

    try
    {
        // Each database in the merged list becomes one DatabaseTC child in list order: connected
        // databases first, then the remaining running ones.
        List<SADatabase> databases = _getDatabases();

        for (Iterator<SADatabase> it = databases.iterator(); it.hasNext(); )
        {
            SADatabase db = it.next();
            addItem(new DatabaseTC(this, db));
        }
        return true;
    }
    catch (SAException exc)
    {
        Support.handleSAException(exc);
        return false;
    }
}

/**
 * The plugin-wide profile; _getServerProfile and getSCSearchOptions both build on it.
 */
public SCProfile getSCProfile()
{
    return Support.getProfile();
}

@Override
public boolean onNotify(JFrame frame, int notification, Enumeration items,
int parameter)
{
    //Handle notifications for the folder
    switch (notification)
    {
        // Notifications 200 and 204 stop connection polling first; every notification, these two
        // included, still reaches super.onNotify.
        case 200:
        case 204:
        //stop polling the connections
            if (_connectedUserSetDC != null)
                _connectedUserSetDC.setPolling(false);
    }
    return super.onNotify(frame, notification, items, parameter);
}

@Override
public void close()
{
    // Both data containers release their resources and are dropped before the base close, so a
    // reopened folder gets fresh containers from the lazy getters.
    if (_connectedUserSetDC != null)
        _connectedUserSetDC.releaseResources();

    if (_listenerSetDC != null)
        _listenerSetDC.releaseResources();

    _connectedUserSetDC = null;
    _listenerSetDC = null;

    super.close();
}

public Object[] getDetailsPanels(JFrame frame)
{
    // After the first call the same array is returned, so whether a Listeners tab appears depends
    // on the connected database found at that first call.
    if (_detailsPanels != null)
        return _detailsPanels;

    List panels = new ArrayList();

    // When no connected database is found for the server's connection, connected is null and the
    // Listeners panel is left out.
    SADatabase connected =
        SAConnection.findConnectedDatabase(_server.getSAConnection());

    panels.add(
        Support.createDetailsListPanel(Support.getString("TABP_DATABASES")));

    // Calling getConnectedUserSetDC here creates the connected-user container if it does not exist
    // yet.
    panels.add(
        Support.createDetailsListPanel(Support.getString(
            "TABP_ALL_CONNECTIONS"),
            getConnectedUserSetDC()));

    if (connected != null && connected.isStartingAndStoppingListenersAvailable())
    {
        panels.add(
            Support.createDetailsListPanel(Support.getString("TABP_LISTENERS"),
            getListenerSetDC()));
    }

    _detailsPanels = panels.toArray(new Object[panels.size()]);
    return _detailsPanels;
}

public SCTaskList[] getSCTaskLists()
{
    // The first task list offers starting and creating a database, each label formatted with the
    // server name.
    SQLAnyTaskList startDB = new SQLAnyTaskList(Support.getString(
        "TSKL_SERVER"),
        new SQLAnyTaskItem[]
                                                {
      new SQLAnyTaskItem(SAPluginCommand.SERVER_START_DATABASE.cmdId(),
          _server.getIcon(false),
          MessageText.format(Support.getString(
            "TASK_SERVER_START_DATABASE"), new Object[] {_server.getName()})),

      new SQLAnyTaskItem(SAPluginCommand.CREATE_DATABASE.cmdId(),
          _server.getIcon(false),
          MessageText.format(Support.getString("TASK_CREATE_DATABASE"), new Object[] {_server.getName()}))
    });

    // Indexes 0, 1 and 2 follow the order of the three returned lists; the stored states are kept
    // current by the TASK_LIST_EXPANDED and TASK_LIST_COLLAPSED cases in onCommand.
    startDB.setExpanded(getTaskListExpansionState(0));

    return new SCTaskList[]
    {
      startDB,
      Support.getConnectedDatabasesTaskList(getTaskListExpansionState(1), null),
      Support.getOtherTaskList(getTaskListExpansionState(2), null, null,
      new SQLAnyTaskItem(SAPluginCommand.OTHER_SA_TASKS.cmdId(),
          SAUtils.getTaskIcon("asa"),
          Support.getString("TASK_OTHER_SA")))
    };
}

@Override
public Icon getLargeImage()
{
    return _server.getIcon(true);
}

public Icon getImage(boolean large)
{
    // The large flag is ignored and the small server icon is always returned; getLargeImage
    // supplies the large one.
    return _server.getIcon(false);
}

@Override
public String getSCItemType()
{
    return _server.getDisplayType();
}

/**
 * Returns the object's display name(s).
 * @param column The column the display name is for.
 * @return The specific column's display name as indicated by <code>column</code>
 */
@Override
public String getDisplayName(int column)
{
    // Column 0 gives the display name also used as the tree label; the other cases map each COL_*
    // constant to a server detail, for example COL_ID yields the product name and COL_JDK_LOCATION
    // the machine name.
    switch (column)
    {
        case 0:
            return _server.getDisplayName();
        case COL_NAME:
            return _server.getName();
        case COL_TYPE:
            return _server.getDisplayType();
        case COL_ID:
            return _server.getProductName();
        case COL_CAPABILITY_ID:
            return _server.getProductVersion();
        case COL_JDK_LOCATION:
            return _server.getMachineName();
        case COL_PAGE_SIZE:
            return _server.getPlatformName();
        case COL_FILE:
            return _server.getPlatformVersion();
        case COL_LOG_FILE:
            // Column 8 shows a yes or no for a running cockpit only on servers that support it; an
            // SAException while checking gives a localized unknown marker, an unsupported server
            // gives null, and unmatched columns fall through to null below.
            if (_server.isCockpitSupported())
            {
                try
                {
                    return Support.getYesNoString(_server.isCockpitStarted());
                }
                catch (SAException e)
                {
                    return SAUtils.getLocalizedString("MISC_UNKNOWN_PARENTHESIZED");
                }
            }
            else
            {
                return null;
            }
    }
    return null;
}

@Override
public SCMenu getContextMenu(boolean combined, Enumeration objects)
{
    boolean design = ModeManager.isDesign();
    boolean ce = _server.isWindowsCE();

    // A new menu is built on every call and kept in _contextMenu, so enablement always reflects
    // the current mode and server state.
    _contextMenu = new SQLAnyMenu();

        // The cockpit item is enabled only when the server supports the cockpit and its connection
        // is not a utility connection.
        _contextMenu.addItem(
            new SQLAnyMenuItem(SAPluginCommand.OPEN_SQLA_COCKPIT.cmdId(),
           null,
           Support.getString("SERVER_CTXT_MENU_OPEN_SQLA_COCKPIT"),
           Support.getString("SERVER_CTXT_MHNT_OPEN_SQLA_COCKPIT"),
                               null,
                               _server.isCockpitSupported() && !_server.getSAConnection().isUtility()));

    _contextMenu.addItem(new SQLAnyMenuItem());

        _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.SERVER_START_DATABASE.cmdId(),
                                                Support.getString("SERVER_CTXT_MENE_START_DATABASE"),
                                                Support.getString("SERVER_CTXT_MHNT_START_DATABASE")));

        _contextMenu.addItem(new SQLAnyMenuItem());

    // Create, restore and erase share one rule: enabled only in design mode and never for a
    // Windows CE server.
    _contextMenu.addItem(
        new SQLAnyMenuItem(SAPluginCommand.CREATE_DATABASE.cmdId(),
        null,
        Support.getString("SERVER_CTXT_MENE_CREATE_DATABASE"),
        Support.getString("SERVER_CTXT_MHNT_CREATE_DATABASE"),
                           null,
                           design && !ce));

    _contextMenu.addItem(
        new SQLAnyMenuItem(SAPluginCommand.RESTORE_DATABASE.cmdId(),
        null,
        Support.getString("SERVER_CTXT_MENE_RESTORE_DATABASE"),
        Support.getString("SERVER_CTXT_MHNT_RESTORE_DATABASE"),
                           null,
                           design && !ce));

    _contextMenu.addItem(
        new SQLAnyMenuItem(SAPluginCommand.ERASE_DATABASE.cmdId(),
        null,
        Support.getString("SERVER_CTXT_MENE_ERASE_DATABASE"),
        Support.getString("SERVER_CTXT_MHNT_ERASE_DATABASE"),
                           null,
                           design && !ce));

    _contextMenu.addItem(new SQLAnyMenuItem());

    _contextMenu.addItem(
        new SQLAnyMenuItem(107, //properties command
        Support.ICON_PROPERTIES,
        Support.getString("SERVER_CTXT_MENU_PROPERTIES"),
        Support.getString("MHNT_PROPERTIES")));

    return _contextMenu;
}

/**
 * The same fixed button mask is returned whatever objects are selected.
 */
public int getEnabledViewerToolBarButtons(Enumeration objects)
{
    return 64; //properties toolbar button
}

@Override
public boolean onCommandNotification(JFrame frame, int command,
Enumeration items, int modifiers)
{
    // The decoded command checks the selected items for insufficient privileges, and its result
    // goes back to the viewer.
    return SAPluginCommand.decode(command).reportInsufficientPrivileges(frame,
    items);
}

@Override
public void onCommand(JFrame frame, int command, Enumeration items, int modifiers)
{
    SAPluginCommand cmd = SAPluginCommand.decode(command);
    switch (cmd)
    {
        case OPEN_SQLA_COCKPIT:
            try
            {
                // When the cockpit is not running, the user must give answer 0 to the question and
                // then get a true result from ServerStartCockpitDialog; any other answer or a
                // false result returns without opening anything.
                if (!_server.isCockpitStarted())
                {
                    int intAnswer = Support.showQuestionYesNo(
                        Support.getString("SERVER_QUES_START_COCKPIT"));

                    if (intAnswer != 0 ||
                    !ServerStartCockpitDialog.showDialog(frame, this))
                    {
                        return; //canceled
                    }
                }
                try
                {
                    // openCockpit starts and ends its own wait state nested inside this outer
                    // pair; an SAException from isCockpitStarted or openCockpit is shown to the
                    // user by the catch below.
                    Support.getViewerSupport().startWait();
                    openCockpit();
                }
                finally
                {
                    Support.getViewerSupport().endWait();
                }
            }
            catch (SAException exc)
            {
                Support.showSAException(exc);
            }
            break;

        case SERVER_START_DATABASE:
            ServerStartDatabaseDialog.showDialog(frame, this);
            break;

        case CREATE_DATABASE:
            CreateDatabaseWizard.showDialog(frame, _server);
            break;

        case RESTORE_DATABASE:
            RestoreDatabaseWizard.showDialog(frame, _server);
            break;

        case ERASE_DATABASE:
            EraseDatabaseWizard.showDialog(frame, _server);
            break;

        case PROPERTIES:
            ServerProperties.showDialog(frame, this);
            break;

        case OTHER_SA_TASKS:
            // This command only moves the selection to the parent provider node.
            _providerTC.select();
            break;

        case CONNECT:
            Support.getSAPlugin().connect(frame);
            break;

        case HELP_ON_SQLANY:
            Support.getSAPlugin().onHelpCommand(frame, SAPluginCommand.HELP.
                cmdId());
            break;

        case BACK_TO_THE_TOP:
            Support.getViewerSupport().selectTreeRootNode();
            break;

        // Both directions share one handler, which receives the raw command and modifiers.
        case TASK_LIST_EXPANDED:
        case TASK_LIST_COLLAPSED:
            // The command and modifiers are passed through so the expansion state tracked for
            // getTaskListExpansionState stays in step with the viewer.
            updateTaskListExpansionStates(command, modifiers);
            break;

        default:
            // Commands not matched above are handed to ProviderTC.handleDatabaseCmdId.
            ProviderTC.handleDatabaseCmdId(command);
            break;
    }
}

@Override
public void releaseResources()
{
    // Same cleanup as close(), but the provider and server references are cleared too, so any
    // later method that reads _server fails; this must be the object's last use.
    if (_connectedUserSetDC != null)
    {
        _connectedUserSetDC.releaseResources();
    }

    if (_listenerSetDC != null)
    {
        _listenerSetDC.releaseResources();
    }

    _connectedUserSetDC = null;
    _listenerSetDC = null;

    _providerTC = null;
    _server = null;

    super.releaseResources();
}

public SCSearchOption[] getSCSearchOptions()
{
    // Search options are read from the plugin-wide profile, not the per-server one, with the full
    // option set from ProviderTC.
    return SQLAnySupport.loadSearchOptions(
        getSCProfile(), ProviderTC.SEARCH_OPTIONS_ALL);
}

protected List<SADatabase> _getDatabases() throws SAException
{
    // Builds the list shown by open(): databases on registered connections first, then running
    // databases whose names were not taken. Example: connected A (registered) and B (unregistered)
    // with running A, B and C gives [A connected, B running, C running], since B was skipped in
    // the first loop and its name never recorded.
    List<SADatabase> list = new ArrayList<SADatabase>();

    List nameList = new java.util.ArrayList();
    SADatabase[] connectedDBs = _server.getConnectedDatabases().toArray(new SADatabase[0]);

    for (int i = 0; i < connectedDBs.length; ++i)
    {
        SADatabase connectedDB = connectedDBs[i];
        if (!connectedDB.getSAConnection().isRegisteredConnection())
        {
            continue; //skip unregistered connections
        }
        list.add(connectedDB);
        nameList.add(connectedDB.getName());
    }

    SADatabase[] runningDBs = _server.getRunningDatabases().toArray(new SADatabase[0]);

    for (int i = 0; i < runningDBs.length; ++i)
    {
        SADatabase runningDB = runningDBs[i];
        // nameList is not extended in this loop, so two running databases sharing a name that is
        // absent from the first loop are both added.
        if (!nameList.contains(runningDB.getName()))
            list.add(runningDB);
    }

    return list;
}

protected SCProfile _getServerProfile()
{
    // The per-server profile sits two levels under the plugin profile; for machine host1 and
    // server srv, CockpitDBFile is stored under host1, then srv.
    return (getSCProfile().openSubProfile(_server.getMachineName())).
        openSubProfile(_server.getName());
}

//IMPLEMENTATION
protected ProviderTC _providerTC;
protected SAServer _server;

/**
 * Null until first requested through their getters, and reset to null by close() and
 * releaseResources().
 */
protected ConnectedUserSetDC _connectedUserSetDC;
protected ListenerSetDC _listenerSetDC;

/**
 * Key under which the cockpit database file name is saved in the per-server profile.
 */
static protected final String STR_COCKPIT_DBFILE = "CockpitDBFile";
/**
 * Column identifiers shared by the header list and getDisplayName; they run 1 to 15, while
 * getDisplayName handles 0 as the plain display name.
 */
static protected final int COL_NAME = 1;
static protected final int COL_TYPE = 2;
static protected final int COL_ID = 3;
static protected final int COL_CAPABILITY_ID = 4;
static protected final int COL_JDK_LOCATION = 5;
static protected final int COL_PAGE_SIZE = 6;
static protected final int COL_FILE = 7;
static protected final int COL_LOG_FILE = 8;
static protected final int COL_MIRROR_FILE = 9;
static protected final int COL_TEMP_FILE = 10;
static protected final int COL_USER = 11;
static protected final int COL_CONN_ID = 12;
static protected final int COL_CONN_NAME = 13;
static protected final int COL_COMM_LINK = 14;
static protected final int COL_TOTAL_CONN = 15;
}
