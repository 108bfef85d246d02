/*
 * Wraps one remote server of a database as a navigable container node, backed by an SARemoteServer
 * and linked to the RemoteServerSetTC that lists it. It lazily builds three child detail
 * containers (proxy tables, remote procedures, external logins), caches them and shows them as
 * details tabs, and releases them again in close and releaseResources. User commands first pass
 * through onCommandNotification, which checks privileges and for some commands asks the database
 * to unsecure remote data access. onCommand then dispatches them, and anything it does not
 * recognize is forwarded to the database node. The static testConnection runs a connection test as
 * a cancelable task and reports the outcome in modal message boxes.
 */
package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCTaskList;
import com.sybase.sqlanywhere.plugin.DeleteObjectsDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.util.MessageText;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAExternalLogin;
import welredex.sa.SARemoteServer;
import welredex.sa.SASecureFeature;
import welredex.sa.SAUtils;
import welredex.sa.plugin.properties.RemoteServerProperties;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFrame;

/** 
 * Represents a database remote server.
 */
public class RemoteServerTC extends SQLAnyBaseContainer {

    /**
     * Tests the connection for a particular remote server.  A modal message
     * box will be displayed indicating success or failure.
     *
     * @param owner   The owner <code>Component</code> to use for relative
     *                positioning and modality.
     * @param remoteServer The remote server for which to test the connection.
     * @param externalLogin The <code>SAExternalLogin</code> to use for the test.
     * @param remotePassword The password to use with the ExternalLogin.
     * @param createTemporaryObjects true if the temporary objects are to be used.
     */
    public static void testConnection(final Window owner,
                                      final SARemoteServer remoteServer,
                                      final SAExternalLogin externalLogin,
                                      final String remotePassword,
                                      final boolean createTemporaryObjects) {
        // The localized connecting template is filled with the server's display name, and the
        // result is the message shown while the task runs.
        final String message = MessageText.format(
                Support.getString("REMSERVER_WINT_CONNECTING"),
                new Object[] { remoteServer.getDisplayName() });
        // The task's outcome comes back as a boolean. SAExceptions are reported inside
        // handleError, so this method only adds the success box when the runner reports success.
        boolean success =
            CancelableTaskRunner.runTask(owner,
                    message,
                    Support.getString("LBLE_CONNECTING"),
                    new CancelableDatabaseTask(remoteServer, false) {
                        // Runs under the cancelable runner with the server as the task's database
                        // object.
                        @Override
                        public void run() throws SAException {
                        	// With createTemporaryObjects set, the static variant tests with the
                        	// given external login and password. Otherwise the server's own
                        	// testConnection is used. The command path in onCommand always passes
                        	// false and null credentials, so it takes the instance route.
                        	if (createTemporaryObjects)
                        		SARemoteServer.testConnection(remoteServer, externalLogin, remotePassword);
                        	else
                        		remoteServer.testConnection();
                        }
                        // Only SAException is handled here: it is shown under the
                        // connection-failed heading and true is returned. Any other Throwable
                        // returns false, so this handler does not report it.
                        @Override
                        public boolean handleError(Window owner,
                                                   Throwable error) {
                            if(error instanceof SAException) {
                                Support.showSAException(owner,
                                    (SAException)error,
                                    Support.getString(
                                        "REMSERVER_ERRM_CONNECTION_FAILED"));
                                return true;
                            }
                            return false;
                        }
                    });
        if(success) {
            Support.showInfo(owner, Support.getString(
                "REMSERVER_INFO_CONNECTION_SUCCESSFUL"));
        }
    }

    /**
     * Creates a new <code>RemoteServerTC</code>.
     *
     * @param remoteServerSetTC The <code>RemoteServerSetTC</code> that manages
     *                          remote servers in the specified database.
     * @param remoteServer The <code>SARemoteServer</code> to represent with
     *                 this <code>RemoteServerTC</code>.
     */
    public RemoteServerTC(RemoteServerSetTC remoteServerSetTC,
                       SARemoteServer remoteServer) {
        // The node's base name is the server's raw name, while column 0 of getDisplayName shows
        // the display name instead.
        super(remoteServer.getName(), false, remoteServerSetTC,
                remoteServer, null);
        _remoteServerSetTC = remoteServerSetTC;
        _remoteServer = remoteServer;
        // The owning database is captured once. Task lists and the remote data access check use
        // it, and releaseResources clears it.
        _database = remoteServer.getDatabase();
    }

    /**
     * Returns the <code>RemoteServerSetTC</code> that manages
     * all remote servers in the database for which this
     * <code>RemoteServerTC</code> represents a remote server.
     *
     * @return The <code>RemoteServerSetTC</code> for which
     *         this <code>RemoteServerTC</code> represents a remote
     *         server.
     */
    public RemoteServerSetTC getRemoteServerSetTC() {
        return _remoteServerSetTC;
    }

    /**
     * Returns the <code>SARemoteServer</code> that
     * this <code>RemoteServerTC</code> represents.
     *
     * @return The <code>SARemoteServer</code> that
     *         this <code>RemoteServerTC</code> represents.
     */
    public SARemoteServer getRemoteServer() {
        return _remoteServer;
    }

    /**
     * Returns the <code>TableSetDC</code> for this
     * remote server's proxy tables.
     */
    public TableSetDC getProxyTableSetDC() {
        // Created on first request and reused afterwards. close and releaseResources set it back
        // to null, so a later call after close builds a fresh container.
        if(_proxyTableSetDC != null) {
            return _proxyTableSetDC;
        }
        _proxyTableSetDC = new TableSetDC(this);
        return _proxyTableSetDC;
    }

    /**
     * Returns the <code>ProcedureSetDC</code> for this
     * remote server's procedures.
     */
    public ProcedureSetDC getRemoteProcedureSetDC() {
        // Same lazy pattern as the proxy table container, keyed to this node.
        if(_remoteProcedureSetDC != null) {
            return _remoteProcedureSetDC;
        }
        _remoteProcedureSetDC = new ProcedureSetDC(this);
        return _remoteProcedureSetDC;
    }

    /**
     * Returns the <code>ExternalLoginSetDC</code> for this
     * remote server's external logins.
     */
    public ExternalLoginSetDC getExternalLoginSetDC() {
        // Same lazy pattern again; getDetailsPanels is the usual first caller.
        if(_externalLoginSetDC != null) {
            return _externalLoginSetDC;
        }
        _externalLoginSetDC = new ExternalLoginSetDC(this);
        return _externalLoginSetDC;
    }

    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    /**
     * Notification 206 refreshes the database node through the parent set and returns false. Every
     * other notification goes to the base class, whose result is returned.
     */
    @Override
    public boolean onNotify(JFrame frame, int notification,
            Enumeration items, int parameter) {
        switch(notification) {
        case 206:
            // Refresh the database node.
            _remoteServerSetTC.getDatabaseTC().refresh();
            break;
        default:
            return super.onNotify(frame, notification, items, parameter);
        }
        return false;
    }

    /**
     * Only containers that were actually created are released, and all three fields are nulled
     * before the base close runs. The server, set and database references survive, unlike in
     * releaseResources.
     */
    @Override
    public void close() {
        if(_proxyTableSetDC != null) {
            _proxyTableSetDC.releaseResources();
        }
        if(_remoteProcedureSetDC != null) {
            _remoteProcedureSetDC.releaseResources();
        }
        if(_externalLoginSetDC != null) {
            _externalLoginSetDC.releaseResources();
        }
        _proxyTableSetDC = null;
        _remoteProcedureSetDC = null;
        _externalLoginSetDC = null;
        super.close();
    }

    /**
     * Built once and cached, so the database's filters are consulted only on the first call.
     * Panels are added in a fixed order: proxy tables, remote procedures, external logins. For
     * example, with only procedures filtered, the array holds two panels, proxy tables then
     * external logins. Building a panel also triggers lazy creation of its container.
     */
    public Object[] getDetailsPanels(JFrame owner) {
        if(_detailsPanels != null) {
            return _detailsPanels;
        }
        List detailsPanels = new ArrayList();
        DatabaseTC databaseTC = _remoteServerSetTC.getDatabaseTC();
        if(!databaseTC.isFiltered(Filters.ObjectType.TABLE)) {
            detailsPanels.add(Support.createDetailsListPanel(
                Support.getString("TABP_PROXY_TABLES"),
                getProxyTableSetDC()));
        }
        if(!databaseTC.isFiltered(Filters.ObjectType.PROC)) {
            detailsPanels.add(Support.createDetailsListPanel(
                Support.getString("TABP_REMOTE_PROCEDURES"),
                getRemoteProcedureSetDC()));
        }
        if(!databaseTC.isFiltered(Filters.ObjectType.EXTLOGIN)) {
            detailsPanels.add(Support.createDetailsListPanel(
                Support.getString("TABP_EXTERNAL_LOGINS"),
                getExternalLoginSetDC()));
        }
        // The list is copied into a plain Object array so the cached result can be returned
        // directly on later calls.
        _detailsPanels = detailsPanels.toArray(
            new Object[detailsPanels.size()]);
        return _detailsPanels;
    }

    /**
     * Returns three lists in a fixed order: the mode-specific list, the connected-databases list
     * and the other-tasks list. Expansion state indexes 0, 1 and 2 follow that order.
     */
    public SCTaskList[] getSCTaskLists() {
        // Get the mode-specific task list.
        SQLAnyTaskList rwltl;
        switch(ModeManager.getMode()) {
        // Design mode gets a single test-connection task using the server's icon. Debug mode
        // reuses the database's shared debug task list.
        case DESIGN:
            rwltl = new SQLAnyTaskList(
                Support.getString("TSKL_REMSERVER_DESIGN"),
                new SQLAnyTaskItem[] {
                new SQLAnyTaskItem(SAPluginCommand.REMSERVER_TEST_CONNECTION.cmdId(),
                _remoteServer.getIcon(),
                Support.getString("TASK_REMSERVER_TEST_CONNECTION")) });
            break;
        case DEBUG:
            rwltl = DatabaseTC.getDebugTaskList();
            break;
        // Any mode other than DESIGN or DEBUG is treated as impossible and throws.
        default:
            throw new AssertionError("Unexpected mode: " +
                ModeManager.getMode());
        }
        rwltl.setExpanded(getTaskListExpansionState(0));
        // The other-tasks list is given two items and the database. One item jumps to the remote
        // server set and the other opens help on remote servers.
        return new SCTaskList[] {
            rwltl,
            Support.getConnectedDatabasesTaskList(
                getTaskListExpansionState(1), _database),
            Support.getOtherTaskList(getTaskListExpansionState(2),
                new SQLAnyTaskItem(SAPluginCommand.WORK_WITH_ANOTHER_REMSERVER.cmdId(),
                    SAUtils.getTaskIcon("remserver"),
                    Support.getString("TASK_WORK_WITH_REMSERVER")), _database,
                new SQLAnyTaskItem(SAPluginCommand.HELP_ON_REMSERVERS.cmdId(), 
                    SAUtils.getMiscIcon("help16"),
                    Support.getString("TASK_HELP_ON_REMSERVERS")))};
    }

    @Override
    public Icon getLargeImage() {
        return _remoteServer.getLargeIcon();
    }

    /**
     * Deletes remote servers that are represented by the specified
     * <code>ArrayList</code> of <code>RemoteServerTC</code> objects.
     *
     * @param owner The owner <code>Frame</code> to use for modality and
     *              relative positioning.
     */
    public void deleteItems(final JFrame owner, final ArrayList remoteServersTC,
            final boolean showprompt) {
        
        // When prompting, a false answer from the confirmation dialog returns before anything is
        // deleted.
        if (showprompt) {
            if (!DeleteObjectsDialog.showDialog(owner, remoteServersTC,
                false, Support.getString("REMSERVER_WARN_DELETE")))
                return;
        }
        // Servers are deleted in list order. The first SAException ends the loop: servers already
        // deleted stay deleted, the rest are not attempted, and the error is passed to
        // handleSAException.
        try {
            Iterator it = remoteServersTC.iterator();
            while(it.hasNext()) {
                RemoteServerTC rstc = (RemoteServerTC)it.next();
                rstc.getRemoteServer().delete();
            }            
        } catch(SAException e) {
            Support.handleSAException(owner, e);
        }
    }

    public Icon getImage(boolean opened) {
        return _remoteServer.getIcon();
    }

    @Override
    public String getSCItemType() {
        return _remoteServer.getDisplayType();
    }

    /**
     * A destroyed server yields null for every column. Columns 0 to 6 map to display name, name,
     * server id, server type, connection type, connection info and read-only flag. Any other
     * column index also yields null.
     */
    @Override
    public String getDisplayName(int column) {
        if(_remoteServer.isDestroyed()) {
            return null;
        }
        switch(column) {
        case 0:
            return _remoteServer.getDisplayName();
        case 1:
            return _remoteServer.getName();
        case 2:
            // The numeric server id is rendered as its decimal string.
            return String.valueOf(_remoteServer.getServerId());
        case 3:
            return _remoteServer.getServerType().getLocalizedName();
        case 4:
            return _remoteServer.getConnectionType().getLocalizedName();
        case 5:
            return _remoteServer.getConnectionInfo();
        case 6:
            // The read-only flag is turned into the localized yes or no text.
            return Support.getYesNoString(_remoteServer.isReadOnly());
        }
        return null;
    }

    /**
     * Built once and cached, so later calls return the same menu regardless of primary or the
     * selected items. Test connection comes first, then cut, copy and delete, then properties. The
     * cut, copy, delete and properties entries use fixed numeric command ids.
     */
    @Override
    public SCMenu getContextMenu(boolean primary, Enumeration scItems) {
        if(_contextMenu != null) {
            return _contextMenu;
        }
        _contextMenu = new SQLAnyMenu();
        _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.REMSERVER_TEST_CONNECTION.cmdId(),
            Support.getString("REMSERVER_CTXT_MENU_TEST_CONNECTION"),
            Support.getString("REMSERVER_CTXT_MHNT_TEST_CONNECTION")));
        _contextMenu.addItem(new SQLAnyMenuItem());
        _contextMenu.addItem(new SQLAnyMenuItem(101,
            Support.ICON_CUT,
            Support.getString("REMSERVER_CTXT_MENU_CUT"),
            Support.getString("MHNT_CUT")));
        _contextMenu.addItem(new SQLAnyMenuItem(102,
            Support.ICON_COPY,
            Support.getString("REMSERVER_CTXT_MENU_COPY"),
            Support.getString("MHNT_COPY")));
        _contextMenu.addItem(new SQLAnyMenuItem(106,
            Support.ICON_DELETE,
            Support.getString("REMSERVER_CTXT_MENU_DELETE"),
            Support.getString("MHNT_DELETE")));
        _contextMenu.addItem(new SQLAnyMenuItem());
        _contextMenu.addItem(new SQLAnyMenuItem(107,
            Support.ICON_PROPERTIES,
            Support.getString("REMSERVER_CTXT_MENU_PROPERTIES"),
            Support.getString("MHNT_PROPERTIES")));
        return _contextMenu;
    }

    /**
     * Always returns the same constant, whatever items are selected.
     */
    public int getEnabledViewerToolBarButtons(Enumeration scItems) {
        return 108;
    }

    /**
     * The duplicate wraps a copy of the server model in a new node with no parent set container.
     * If duplicating throws SAException, the error is handled and null is returned.
     */
    public SCItem4 getDuplicateItem() {
        try {
            SARemoteServer duplicate =
                _remoteServer.duplicate();
            return new RemoteServerTC(null, duplicate);
        } catch(SAException e) {
            Support.handleSAException(e);
            return null;
        }
    }

    /**
     * The privilege check runs first, and a failure returns false. Test connection, cut and delete
     * then return the outcome of asking the database to unsecure remote data access. An
     * SAException there is reported and returns false. Every other command is allowed with true.
     */
    @Override
    public boolean onCommandNotification(final JFrame owner, int cmd,
            final Enumeration items, final int modifiers) {
        SAPluginCommand command = SAPluginCommand.decode(cmd);
        if(!command.reportInsufficientPrivileges(owner, items)) {
            return false;
        }
        switch(command) {
        case REMSERVER_TEST_CONNECTION:
        case CUT:
        case DELETE: {
            try {
                // These commands all require remote data access permission.
                // Prompt the user to unsecure the permission if it is currently secured.
                return _database.unsecureFeature(SASecureFeature.REMOTE_DATA_ACCESS);
            } catch(SAException e) {
                Support.handleSAException(owner, e);
                return false;
            }
        }
        }
        return true;
    }

    /**
     * Commands are decoded to plugin commands. Test connection uses the server's own test without
     * temporary objects. Cut is given a warning message about objects that are not copied.
     * Work-with-another selects the set node. Expand and collapse record task list states for
     * later getTaskListExpansionState calls. Everything else is forwarded to the database node.
     */
    @Override
    public void onCommand(JFrame owner, int cmd, Enumeration items, int modifiers) {
        switch(SAPluginCommand.decode(cmd)) {
        case REMSERVER_TEST_CONNECTION:
            testConnection(owner, _remoteServer, null, null, false);
            break;
        case CUT: {
            cutItems(owner, items, Support.getString(
                    "REMSERVER_WARN_OBJECTS_NOT_COPIED"));
            break;
        }
        case DELETE: {
            deleteItems(owner, items);
            break;
        }
        case COPY: {
            copyItems(owner, items);
            break;
        }
        case PROPERTIES: {
            RemoteServerProperties.showDialog(owner, _remoteServer);
            break;
        }
        case WORK_WITH_ANOTHER_REMSERVER: {
            _remoteServerSetTC.select();
            break;
        }
        case HELP_ON_REMSERVERS: {
            Support.showHelpIndex("HELP_SA_REMSERVER_TASK", owner);
            break;
        }
        case TASK_LIST_EXPANDED:
        case TASK_LIST_COLLAPSED: {
            updateTaskListExpansionStates(cmd, modifiers);
            break;
        }
        default: {
            _remoteServerSetTC.getDatabaseTC().onCommand(
                owner, cmd, items, modifiers);
            break;
        }
        }
    }

    /**
     * Releases the same child containers as close, but also drops the set, server and database
     * references before the base release. After this, any method that reads the server would fail.
     */
    @Override
    public void releaseResources() {
        if(_proxyTableSetDC != null) {
            _proxyTableSetDC.releaseResources();
        }
        if(_remoteProcedureSetDC != null) {
            _remoteProcedureSetDC.releaseResources();
        }
        if(_externalLoginSetDC != null) {
            _externalLoginSetDC.releaseResources();
        }
        _proxyTableSetDC = null;
        _remoteProcedureSetDC = null;
        _externalLoginSetDC = null;
        _remoteServerSetTC = null;
        _remoteServer = null;
        _database = null;
        super.releaseResources();
    }

    /**
     * The three detail containers are null until first requested and are reset to null by close
     * and releaseResources.
     */
    protected TableSetDC _proxyTableSetDC;
    protected ProcedureSetDC _remoteProcedureSetDC;
    protected ExternalLoginSetDC _externalLoginSetDC;
    /**
     * Parent set container. It is null for nodes made by getDuplicateItem and after
     * releaseResources.
     */
    protected RemoteServerSetTC _remoteServerSetTC;
    protected SARemoteServer _remoteServer;
    /**
     * The database that owns the remote server, taken from it at construction.
     */
    protected SADatabase _database;
}
