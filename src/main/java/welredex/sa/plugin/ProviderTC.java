/*
 * Acts as the root folder node of the SQL Anywhere plugin tree. When opened, it adds a ServerTC
 * child for each connected server that has registered connections, and it supplies column
 * headings, details panels, task lists and a context menu. It also dispatches commands and listens
 * for ServerLogWindow profiling events so it can update the matching database node. Task items for
 * connected databases get command ids 5000 plus the database's index in
 * SAConnection.getAllConnectedDatabasesForRegisteredConnections(true), and handleDatabaseCmdId
 * maps an id back through the same list. The ServiceSetBO is created lazily and released in close
 * and releaseResources, and open registers the log window listener that close removes.
 */
package welredex.sa.plugin;

import com.sqla.logging.ServerLogWindow;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCSearchOption;
import com.sybase.central.SCTaskList;
import com.sybase.central.viewer.SCImageLoader;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnySearchOption;
import com.sybase.sqlanywhere.plugin.SQLAnySupport;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.plugin.ServiceSetBO;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.Platform;

import welredex.sa.SAConnection;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAServer;
import welredex.sa.SAUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class ProviderTC extends SQLAnyBaseContainer implements ServerLogWindow.Listener {
    public static final SQLAnySearchOption SEARCH_OPTION_SQL = new SQLAnySearchOption(Support
            .getString("CHKB_SEARCH_OPTION_SQL"), 101, false);

    public static final SQLAnySearchOption SEARCH_OPTION_DYNAMIC = new SQLAnySearchOption(Support
            .getString("CHKB_SEARCH_OPTION_DYNAMIC"), 102, false);

    /**
     * SEARCH_OPTIONS_ALL is the array getSCSearchOptions passes, together with the plugin profile,
     * to SQLAnySupport.loadSearchOptions.
     */
    public static final SQLAnySearchOption[] SEARCH_OPTIONS_SQL = { SEARCH_OPTION_SQL, };
    public static final SQLAnySearchOption[] SEARCH_OPTIONS_DYNAMIC = { SEARCH_OPTION_DYNAMIC, };
    public static final SQLAnySearchOption[] SEARCH_OPTIONS_ALL = { SEARCH_OPTION_SQL, SEARCH_OPTION_DYNAMIC, };

    /**
     * These column ids are passed to SQLAnyHeader.getInstance in the constructor;
     * getDisplayName(int) returns text only for column 0, so this node shows its name there and
     * blanks elsewhere.
     */
    protected static final int COL_NAME = 1;
    protected static final int COL_TYPE = 2;
    protected static final int COL_PRODUCT = 3;
    protected static final int COL_VERSION = 4;
    protected static final int COL_MACHINE = 5;
    protected static final int COL_PLAT_NAME = 6;
    protected static final int COL_PLAT_VER = 7;
    protected static final int COL_COCKPIT = 8;

    protected static final ImageIcon ICON_SA = SAUtils.getIcon("asa");

    /**
     * Built on first use by getServiceSetBO and cleared by close and releaseResources; onNotify
     * stops its polling only if it already exists.
     */
    protected ServiceSetBO _serviceSetBO;
    /**
     * Set once here and nulled in releaseResources, after which getProvider returns null.
     */
    protected SAPlugin _provider;

    public ProviderTC(SAPlugin provider) {
        // The folder title is formatted with the number 17 as its only argument, the same value
        // the preferences menu hint uses.
        super(MessageText.format(Support.getString("SAPLUGIN_FOLD_FLDR_SQL_ANYWHERE"),
                new Object[] { Integer.valueOf(17) }), true, null);

        _provider = provider;

        _attribs |= 4;
        // Eight headers, each pairing a sort menu label and an abbreviated column title with its
        // column id and a number; the second array lists five of those ids: name, version,
        // computer, operating system and cockpit.
        setHeadingInfo(new SQLAnyHeader[] {
                SQLAnyHeader.getInstance(Support.getString("SERVER_TABP_SORT_MENU_NAME"), Support
                        .getString("SERVER_TABP_TBLH_ABRV_NAME"), COL_NAME, 150),
                SQLAnyHeader.getInstance(Support.getString("SERVER_TABP_SORT_MENU_TYPE"), Support
                        .getString("SERVER_TABP_TBLH_ABRV_TYPE"), COL_TYPE, 75),
                SQLAnyHeader.getInstance(Support.getString("SERVER_TABP_SORT_MENU_PRODUCT"), Support
                        .getString("SERVER_TABP_TBLH_ABRV_PRODUCT"), COL_PRODUCT, 200),
                SQLAnyHeader.getInstance(Support.getString("SERVER_TABP_SORT_MENU_VERSION"), Support
                        .getString("SERVER_TABP_TBLH_ABRV_VERSION"), COL_VERSION, 100),
                SQLAnyHeader.getInstance(Support.getString("SERVER_TABP_SORT_MENU_COMPUTER"), Support
                        .getString("SERVER_TABP_TBLH_ABRV_COMPUTER"), COL_MACHINE, 150),
                SQLAnyHeader.getInstance(Support.getString("SERVER_TABP_SORT_MENU_OPERATING_SYSTEM"),
                        Support.getString("SERVER_TABP_TBLH_ABRV_OPERATING_SYSTEM"), COL_PLAT_NAME, 150),
                SQLAnyHeader.getInstance(Support.getString("SERVER_TABP_SORT_MENU_OPERATING_SYSTEM_VERSION"),
                        Support.getString("SERVER_TABP_TBLH_ABRV_OPERATING_SYSTEM_VERSION"), COL_PLAT_VER, 200),
                SQLAnyHeader.getInstance(Support.getString("SERVER_TABP_SORT_MENU_COCKPIT_STARTED"), Support
                        .getString("SERVER_TABP_TBLH_ABRV_COCKPIT_STARTED"), COL_COCKPIT, 75) }, new int[] {
                COL_NAME, COL_VERSION, COL_MACHINE, COL_PLAT_NAME, COL_COCKPIT });
    }

    public SAPlugin getProvider() {
        return _provider;
    }

    /**
     * Lazy creation: the first call builds the object with this container, the plugin profile and
     * 1; later calls return that same instance until close or releaseResources clears the field,
     * and the next call then builds a new one.
     */
    public ServiceSetBO getServiceSetBO() {
        if (_serviceSetBO != null) {
            return _serviceSetBO;
        }

        _serviceSetBO = new ServiceSetBO(this, Support.getProfile(), 1);
        return _serviceSetBO;
    }

    /**
     * Numbers each database task from 5000 in list order. The counter advances even for skipDB, so
     * every id still equals 5000 plus the database's position, which is what handleDatabaseCmdId
     * relies on. Example: databases A, B, C with skipDB B give A 5000 and C 5002. The connect task
     * reads "connect" only if the list was empty (cmdId still 5000); a list holding just skipDB
     * yields "connect another".
     */
    public SQLAnyTaskList getConnectedDatabasesTaskList(boolean expanded, SADatabase skipDB) {
        List tasks = new ArrayList();
        int cmdId = 5000;

        for (SADatabase db : SAConnection.getAllConnectedDatabasesForRegisteredConnections(true)) {
            // Checked only when assertions are enabled; ids past 5999 would fall outside the range
            // handleDatabaseCmdId accepts.
            assert (cmdId <= 5999);
            if (db != skipDB) {
                tasks.add(new SQLAnyTaskItem(cmdId, SAUtils.getTaskIcon("database"), MessageText.format(Support
                        .getString("TASK_DATABASE_ON_SERVER"), new Object[] { db.getDisplayName(),
                        db.getServer().getName() })));
            }

            ++cmdId;
        }

        tasks.add(new SQLAnyTaskItem(SAPluginCommand.CONNECT.cmdId(), SAUtils.getTaskIcon("connect"), Support
                .getString(cmdId == 5000 ? "TASK_DATABASE_CONNECT"
                        : "TASK_DATABASE_CONNECT_ANOTHER")));

        return new SQLAnyTaskList(Support.getString(skipDB == null ? "TSKL_CONNECTED_DATABASES" : "TSKL_OTHER_DATABASES"),
                expanded, (SQLAnyTaskItem[]) tasks.toArray(new SQLAnyTaskItem[tasks.size()]));
    }

    /**
     * Builds the list in this order: optional config task, a "work with" task for selectedDB, the
     * extra tasks as given, then help and home. A null extraTasks array counts as none, and
     * extraCount + 3 only sizes the list initially.
     */
    public SQLAnyTaskList getOtherTaskList(boolean expanded, SQLAnyTaskItem configTask, SADatabase selectedDB,
            SQLAnyTaskItem... extraTasks) {
        int extraCount = extraTasks != null ? extraTasks.length : 0;
        List tasks = new ArrayList(extraCount + 3);

        if (configTask != null) {
            tasks.add(configTask);
        }

        if (selectedDB != null) {
            tasks.add(new SQLAnyTaskItem(SAPluginCommand.WORK_WITH_DB.cmdId(), selectedDB.getIcon(false), MessageText
                    .format(Support.getString("TASK_WORK_WITH_DATABASE"), new Object[] { selectedDB.getName() })));
        }

        if (extraCount > 0) {
            tasks.addAll(Arrays.asList(extraTasks));
        }

        tasks.add(new SQLAnyTaskItem(SAPluginCommand.HELP_ON_SQLANY.cmdId(), SAUtils.getMiscIcon("help16"), Support
                .getString("TASK_SA_HELP")));
        tasks.add(new SQLAnyTaskItem(SAPluginCommand.BACK_TO_THE_TOP.cmdId(), SCImageLoader.getImageIcon("scj16",
                1006), Support.getString("TASK_HOME")));

        return new SQLAnyTaskList(Support.getString("TSKL_OTHER"), expanded, (SQLAnyTaskItem[]) tasks
                .toArray(new SQLAnyTaskItem[tasks.size()]));
    }

    public Enumeration getServerItems() {
        return getItems();
    }

    public ServerTC getServerTC(SAServer server) {
        return getServerTC(server.getMachineName(), server.getName());
    }

    /**
     * Scans every child item, so each one must be a ServerTC for the cast to hold. The machine
     * name is compared through SQLAnyUtils.equals and the server name case-insensitively; the
     * first match is returned, or null if none. SQLAnyException is rethrown as an unchecked
     * AssertionError, so callers need no catch.
     */
    public ServerTC getServerTC(String machine, String name) {
        try {
            Iterator iter = getItemsVector(-1).iterator();

            while (iter.hasNext()) {
                ServerTC serverTC = (ServerTC) iter.next();
                SAServer server = serverTC.getServer();

                if (SQLAnyUtils.equals(server.getMachineName(), machine, false) && server.getName().equalsIgnoreCase(name)) {
                    return serverTC;
                }
            }
        } catch (SQLAnyException e) {
            throw new AssertionError("Unexpected SQLAnyException: " + e.getLocalizedMessage());
        }

        return null;
    }

    /**
     * Does nothing until the folder is opened. With selectInTC it refreshes the existing server
     * node or creates and adds one, then selects the database child by its display name. Otherwise
     * it acts only on an existing server node: it refreshes and selects it if the server still has
     * a registered connection, and removes it if not.
     */
    public void refreshServerTC(SADatabase database, boolean selectInTC) {
        if (!isOpened()) {
            return;
        }

        SAServer server = database.getServer();
        ServerTC serverTC = getServerTC(server);

        if (selectInTC) {
            if (serverTC != null) {
                serverTC.refresh();
            } else {
                serverTC = new ServerTC(this, server);
                addItem(serverTC, true);
            }

            serverTC.selectDatabaseTC(DatabaseTC.getDisplayName(database));
        } else if (serverTC != null) {
            SAConnection.RegisteredConnection regConn = SAConnection.findConnectedServer(server.getMachineName(), server
                    .getName());

            if (regConn != null) {
                // The refresh can release the node's resources, so this node is selected instead
                // when the server node no longer exists.
                serverTC.refresh();

                if (!serverTC.areResourcesReleased()) {
                    // The serverTC is still there; select it in the TC.
                    serverTC.select();
                } else {
                    // Server TC is gone. Select the plugin root node.
                    select();
                }
            } else {
                serverTC.remove();

                // Server TC is gone. Select the plugin root node.
                select();
            }
        }
    }

    /**
     * Only marks each connected server dirty; no nodes are rebuilt here. It returns true on
     * success, and an SAException is passed to Support.handleSAException before returning false.
     */
    public boolean refreshFolder() {
        try {
            for (SAServer server : SAConnection.getConnectedServersWithRegisteredConnections()) {
                server.markDirty();
            }

            return true;
        } catch (SAException e) {
            Support.handleSAException(e);
        }

        return false;
    }

    /**
     * Returns at once if already opened, so children and the listener are added once per open;
     * close removes the listener again.
     */
    public boolean open() {
        if (isOpened()) {
            return true;
        }

        ServerTC serverTC;

        for (SAServer server : SAConnection.getConnectedServersWithRegisteredConnections()) {
            serverTC = new ServerTC(this, server);
            addItem(serverTC); // Add to Sybase Central workspace
        }

        // Listen for ServerLogWindow open/close notifications.
        ServerLogWindow.addListener(this);

        return true;
    }

    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    /**
     * Handles requested actions for this plug-in
     * 
     * @param frame
     *            the Sybase Central frame
     * @param notification
     *            the SCAction
     * @param items
     *            the selected items
     */
    public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter) {
        // Notifications 200 and 204 stop service set polling, but only if the service set was
        // already created; every notification still falls through to the superclass below.
        switch (notification) {
        case 200:
        case 204: {
            if (_serviceSetBO != null) {
                _serviceSetBO.setPolling(false);
            }
        }

            break;

        default:
            break;
        }

        // Let the superclass handle the basic actions.
        return super.onNotify(frame, notification, items, parameter);
    }

    /**
     * The listener is removed first so no profiling callback arrives during teardown; clearing
     * _serviceSetBO means a later getServiceSetBO call builds a fresh one.
     */
    public void close() {
        ServerLogWindow.removeListener(this);

        if (_serviceSetBO != null) {
            _serviceSetBO.releaseResources();
        }

        _serviceSetBO = null;

        super.close();
    }

    /**
     * Cached in the inherited _detailsPanels after the first call, so the platform test runs only
     * once. The servers panel is always present; the services panel is added only on Windows other
     * than 9x with the utility DLL loaded, and building it creates the service set.
     */
    public Object[] getDetailsPanels(JFrame applicationWindow) {
        if (_detailsPanels != null) {
            return _detailsPanels;
        }

        List panels = new ArrayList();

        panels.add(Support.createDetailsListPanel(Support.getString("TABP_SERVERS")));

        // Only create the Service Panel if the Service Dlls set has been properly loaded
        // on this Windows platform.
        if (Platform.isWindows() && !Platform.isWindows9x() && Support.isUtilityDLLLoaded()) {
            panels.add(Support.createDetailsListPanel(Support.getString("TABP_SERVICES"), getServiceSetBO()));
        }

        _detailsPanels = panels.toArray(new Object[panels.size()]);

        return _detailsPanels;
    }

    /**
     * Returns three lists: management, connected databases with none skipped, and other with no
     * config task or selected database. Each list's expansion state is read by its array index 0
     * to 2, and those states change through the TASK_LIST_EXPANDED and TASK_LIST_COLLAPSED
     * commands in onCommand.
     */
    public SCTaskList[] getSCTaskLists() {
        SCTaskList[] sctaskList = new SCTaskList[3];
        SQLAnyTaskList taskList;

        taskList = new SQLAnyTaskList(Support.getString("TSKL_MANAGEMENT"), new SQLAnyTaskItem[] {
                new SQLAnyTaskItem(SAPluginCommand.DESIGN.cmdId(), SAUtils.getTaskIcon("modedesign"), Support
                        .getString("TASK_PLUGIN_DESIGN")),
                new SQLAnyTaskItem(SAPluginCommand.DEBUG.cmdId(), SAUtils.getTaskIcon("modedebug"), Support
                        .getString("TASK_PLUGIN_DEBUG")),
                new SQLAnyTaskItem(SAPluginCommand.OPEN_SQLA_PROFILER.cmdId(), SAUtils.getTaskIcon("sqlaprofiler"),
                        Support.getString("TASK_PLUGIN_SQLA_PROFILER")), });
        taskList.setExpanded(getTaskListExpansionState(0));
        sctaskList[0] = taskList;

        sctaskList[1] = getConnectedDatabasesTaskList(getTaskListExpansionState(1),
                null);
        sctaskList[2] = getOtherTaskList(getTaskListExpansionState(2), null, null);

        return sctaskList;
    }

    public Icon getImage(boolean large) {
        return ICON_SA;
    }

    public String getDisplayName(int column) {
        return column == 0 ? getDisplayName() : "";
    }

    /**
     * Built once and cached; the arguments are ignored, so every caller gets the same connect,
     * separator and preferences menu.
     */
    public SCMenu getContextMenu(boolean detailsMenu, Enumeration selectedItems) {
        if (_contextMenu != null) {
            return _contextMenu;
        }

        _contextMenu = new SQLAnyMenu();
        _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.CONNECT.cmdId(), Support.ICON_CONNECT, Support
                .getString("SAPLUGIN_FOLD_CTXT_MENE_CONNECT"), Support.getString("MHNT_CONNECT")));
        _contextMenu.addItem(new SQLAnyMenuItem());
        _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.PREFERENCES.cmdId(), Support
                .getString("SAPLUGIN_FOLD_CTXT_MENU_PREFERENCES"), MessageText.format(Support
                .getString("SAPLUGIN_FOLD_CTXT_MHNT_PREFERENCES"), new Object[] { Integer.valueOf(17) })));
        return _contextMenu;
    }

    /**
     * The decoded command decides the result through reportInsufficientPrivileges, given the frame
     * and current selection.
     */
    public boolean onCommandNotification(JFrame frame, int command, Enumeration selection, int modifiers) {
        // True if command is not available and should be disabled; otherwise
        // false
        return SAPluginCommand.decode(command).reportInsufficientPrivileges(frame, selection);
    }

    /**
     * For design and debug, the connect dialog opens only if the mode switch returned true and no
     * databases are connected. Any decoded command not matched by a case goes to
     * handleDatabaseCmdId, which ignores ids outside 5000 to 5999.
     */
    public void onCommand(JFrame frame, int command, Enumeration selectedItems, int modifiers) {
        final SAPluginCommand cmd = SAPluginCommand.decode(command);
        switch (cmd) {
        case CONNECT:
            Support.getSAPlugin().connect(frame);
            break;
        case PREFERENCES:
            PluginPreferencesProperties.showDialog(frame);
            break;
        case DESIGN:
            if (Support.getModeManager().switchToDesignMode()
                    && SAConnection.getAllConnectedDatabasesForRegisteredConnections(true).isEmpty()) {
                Support.getSAPlugin().connect(frame);
            }
            break;
        case DEBUG:
            if (Support.getModeManager().switchToDebugMode()
                    && SAConnection.getAllConnectedDatabasesForRegisteredConnections(true).isEmpty()) {
                Support.getSAPlugin().connect(frame);
            }
            break;
        case OPEN_SQLA_PROFILER:
            Support.openServerLogWindow(null);
            break;
        case HELP_ON_SQLANY:
            Support.getSAPlugin().onHelpCommand(frame, SAPluginCommand.HELP.cmdId());
            break;
        case BACK_TO_THE_TOP:
            Support.getViewerSupport().selectTreeRootNode();
            break;
        case TASK_LIST_EXPANDED:
        case TASK_LIST_COLLAPSED:
            updateTaskListExpansionStates(command, modifiers);
            break;
        default:
            handleDatabaseCmdId(command);
            break;
        }
    }

    /**
     * Unlike close, this also drops the plugin reference before the superclass releases its own
     * resources.
     */
    public void releaseResources() {
        if (_serviceSetBO != null) {
            _serviceSetBO.releaseResources();
        }

        _serviceSetBO = null;
        _provider = null;

        super.releaseResources();
    }

    public SCSearchOption[] getSCSearchOptions() {
        return SQLAnySupport.loadSearchOptions(getSCProfile(), SEARCH_OPTIONS_ALL);
    }

    public void profilingStarted(ServerLogWindow slw, String machineName, String serverName, String dbName) {
        _handleProfilingChange(machineName, serverName, dbName, true);
    }

    public void profilingStopped(ServerLogWindow slw, String machineName, String serverName, String dbName) {
        _handleProfilingChange(machineName, serverName, dbName, false);
    }

    /**
     * Databases that are not connected are ignored. The profiling flag is set on the database
     * before the tree is checked, so it changes even when the server node is absent or not opened.
     * Only the first child whose name matches case-insensitively is redisplayed, and the cast
     * assumes every server child is a DatabaseTC.
     */
    private void _handleProfilingChange(String machineName, String serverName, String dbName, boolean started) {
        SADatabase db = SAConnection.findConnectedDatabase(machineName, serverName, dbName);

        // We do not track profiling of non-connected databases.
        if (db == null) {
            return;
        }

        db.setProfiling(started);

        ServerTC serverTC = getServerTC(machineName, serverName);

        if (serverTC == null || !serverTC.isOpened()) {
            return;
        }

        DatabaseTC dbTC;

        for (Enumeration e = serverTC.getItems(); e.hasMoreElements();) {
            dbTC = (DatabaseTC) e.nextElement();

            // There should only be one db on the server
            // matching the db name passed in here.
            if (dbTC.getDatabase().getName().equalsIgnoreCase(dbName)) {
                dbTC.redisplay();
                return;
            }
        }
    }

    /**
     * Static, so it reaches the tree through Support.getProviderTC(). It finds the server node,
     * then the child keyed by DatabaseTC.getDisplayName, and returns null when either node is
     * absent. SQLAnyException becomes an AssertionError, as in getServerTC.
     */
    public static DatabaseTC getDatabaseTC(SADatabase database) {
        SAServer server = database.getServer();
        String keyDisplayName = DatabaseTC.getDisplayName(database);

        try {
            ServerTC serverTC = Support.getProviderTC().getServerTC(server);

            if (serverTC == null) {
                    return null;
            }

            DatabaseTC dbTC = (DatabaseTC) serverTC.getItem(keyDisplayName);

            if (dbTC != null) {
                return dbTC;
            }

            return null;
        } catch (SQLAnyException e) {
            throw new AssertionError("Unexpected SQLAnyException: " + e.getLocalizedMessage());
        }
    }

    /**
     * @param commandIdentifier - Command ID identifying database to take action on.
     */
    public static void handleDatabaseCmdId(int commandIdentifier) {
        // Check to see if this is for working with a DB
        if (commandIdentifier >= 5000
        && commandIdentifier <= 5999) 
        {
            // The command ID indicates which database to work with.
            // Get the DB based on its offset from the first database command ID.
            List dbs = SAConnection.getAllConnectedDatabasesForRegisteredConnections(true);
            // The offset indexes the same list getConnectedDatabasesTaskList numbered, so the list
            // must be in the same order as when the tasks were built. Example: id 5002 selects
            // index 2, the third connected database. An index beyond the list's end makes List.get
            // throw.
            SADatabase database = (SADatabase) dbs.get(commandIdentifier - 5000);

            // The tree is changed only when a node exists for the database; otherwise nothing is
            // selected.
            DatabaseTC dbTC = ProviderTC.getDatabaseTC(database);
            if (dbTC != null) {
                dbTC.selectInTree();
            }

            return;
        }
    }
}
