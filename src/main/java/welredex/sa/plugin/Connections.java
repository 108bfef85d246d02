/*
 * Opens, tracks and closes database connections for the plugin, around a logon dialog and a list
 * of registered connections. Every connect path, including the utility engine and server starters,
 * builds an ASAConnectionInfo and goes through connect, which runs the dialog, rejects
 * unsupported, duplicate or too-new connections, shows warnings and, for documented connections,
 * registers the database and sets a key prompter. Disconnects go through _disconnect, which closes
 * editors, drops a matching debugger, disconnects and, for documented connections, unregisters.
 * Static state holds the default logon values, the registered list and a flag that blocks re-entry
 * while closed connections are being removed.
 */
package welredex.sa.plugin;

import com.sybase.asa.common.ChangePasswordDialog;
import com.sybase.asa.logon.ASAConnectionInfo;
import com.sybase.asa.logon.ASADatabaseSource;
import com.sybase.asa.logon.LogonDialogFactory;
import com.sybase.asa.logon.LogonSource;
import com.sybase.asa.logon.LogonTool;
import com.sybase.central.SCSearch;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnySupport;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SAConnectedUser;
import welredex.sa.SAConnection;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAPostLoginProcedureResult;
import welredex.sa.SASecureFeature;
import welredex.sa.SASecureFeatureKey;
import welredex.sa.SASecuredFeatureCallback;
import welredex.sa.SAServer;
import welredex.sa.SAServerUtils;
import welredex.sa.plugin.debugger.DatabaseDebugger;
import welredex.sa.plugin.dialogs.SecureFeatureKeyDialog;
import welredex.sa.plugin.wizards.UnloadDatabaseWizard;

import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class Connections {

    public static final String CONN_PARM_UNC_YES = ";UNC=YES";
    /**
     * Shared mode manager, used to add and remove databases from the design details and to find
     * and destroy per-database debuggers.
     */
    protected static final ModeManager MODE_MANAGER = Support.getModeManager();
    /**
     * Used to refresh the tree for a database's server after a connect (true) or disconnect
     * (false).
     */
    protected static final ProviderTC PROVIDER_TC = Support.getProviderTC();
    /**
     * Executable names for the local engine and the network server; the start lines built below
     * begin with one of these followed by the cache size option.
     */
    protected static final String STR_ENGINE_EXE = "dbeng" + String.valueOf(17);
    protected static final String STR_SERVER_EXE = "dbsrv" + String.valueOf(17);
    protected static final String STR_CACHE_SIZE_PARM = "-c 10M";
    protected static final String STR_SPACE_DASH_SPACE = " - ";
    /**
     * Databases registered with the viewer, added by _registerConnection and removed by
     * _unregisterConnection. It is an ArrayList, so a database registered twice appears twice, and
     * each unregister removes only one entry.
     */
    protected static final List<SADatabase> _registeredConnections = new ArrayList<SADatabase>();
    /**
     * Default logon values, loaded lazily by _getDefaultConnectionInfo and replaced after each
     * successful connect that was given no connection info.
     */
    protected static ASAConnectionInfo _defaultConnectionInfo;
    /**
     * Password from the loaded defaults; _updateDefaultConnectionInfo keeps a password in the new
     * defaults only if it equals this one.
     */
    protected static String _sqlConnectPassword;
    /**
     * Set only while deleteClosedConnections runs; it makes that method return at once when
     * re-entered and makes skipSearch end searches early.
     */
    protected static boolean _isDeletingClosedConnections;

    /**
     * Displays the Connect dialog and tries to connect using the specified parameters.
     * Returns the SADatabase instance if successful.
     * Returns null if the connection attempt failed or was aborted by the user.
     */
    public static SADatabase connect(
            final Window par_window,
            final ASAConnectionInfo par_connInfo,
            final boolean par_isModal,
            final boolean par_isDocumentedConnection) {
        // Delegates with a null message, so the logon dialog shows no extra text.
        return connect(par_window, par_connInfo, par_isModal, par_isDocumentedConnection, null);
    }

    //##################################################
    // Public methods.
    //##################################################
    /**
     * Displays the Connect dialog and tries to connect using the specified parameters.
     * Returns the SADatabase instance if successful.
     * Returns null if the connection attempt failed or was aborted by the user.
     */
    public static SADatabase connect(
            final Window par_window,
            final ASAConnectionInfo par_connInfo,
            final boolean par_isModal,
            final boolean par_isDocumentedConnection,
            final String par_message) {
        // Exactly one logon source is built, from the caller's info or, when none is given, from
        // the lazily loaded defaults.
        final LogonSource[] logonSources;
        if (par_connInfo == null) {
            logonSources = new LogonSource[]{createLogonSource(_getDefaultConnectionInfo())};
        } else {
            logonSources = new LogonSource[]{createLogonSource(par_connInfo)};
        }
        // The client runs the logon and holds the outcome; isOK, getConnectionInfo and getDatabase
        // are read from it after the dialog returns.
        ConnectionClient client = new ConnectionClient(true, par_isDocumentedConnection);
        // The last int before the client is 0 for a modal dialog and 1 otherwise; either way, isOK
        // is read as soon as create returns.
        LogonDialogFactory.create(
                par_window,
                par_message,
                Support.getViewerFrame().getIconImage(),
                logonSources,
                0,
                (LogonTool[][]) null,
                client, //ClientLogonProcess
                par_isModal ? 0 : 1,
                null);
        if (!client.isOK()) {
            return null;
        }
        // If we connected without connection info, save the default values we used.
        if (par_connInfo == null) {
            // Only connects made with the defaults update them, so the next default connect starts
            // from what the user last entered.
            _updateDefaultConnectionInfo(client.getConnectionInfo());
        }
        SADatabase database = client.getDatabase();
        // An unsupported database is reported, may be offered for unloading, and is disconnected
        // by _handleUnsupportedConnection; the caller gets null.
        if (!database.isSupported()) {
            _handleUnsupportedConnection(par_window, database);
            return null;
        }
        if (par_isDocumentedConnection) {
            // Make sure this database is not already connected through
            // another registered connection.
            String databaseName = database.getName();
            SAConnection saConn = database.getSAConnection();
            // Another connection counts as a duplicate only if it is registered, has the same
            // database name and uses a different SAConnection. The new connection is then dropped
            // with false, because it has not yet been registered.
            for (SADatabase dbLoop : database.getServer().getConnectedDatabases()) {
                if (!dbLoop.getSAConnection().isRegisteredConnection()
                        || (!dbLoop.getName().equals(databaseName)
                        || dbLoop.getSAConnection() == saConn)) {
                    continue;
                }
                Support.showError(par_window, Support.getString("DATABASE_ERRM_ALREADY_CONNECTED"));//NOI18N
                Connections.disconnect(par_window, database, false);
                return null;
            }
        }
        // A server whose canonical version number is greater than 1711 is rejected; the message
        // names 17.0.11 as the newest supported version and the connection is dropped.
        if (database.getServer().getCanonicalVersionNumber() > 1711) {
            Support.showError(par_window,
                    MessageText.format(Support.getString(
                    "SERVER_ERRM_SERVER_TOO_NEW"),
                    new Object[]{database.getServer().getDisplayVersionNumber(),
                    "17.0.11"}));
            Connections.disconnect(par_window, database, false);
            return null;
        }
        // Warn the user if this is a read-only connection.
        if (database.getSAConnection().isReadOnly()) {
            // The last argument is the profile key that records the user's choice not to see this
            // warning again.
            DoNotShowAgainDialog.showWarningDialog(
                    par_window,
                    Support.getString("WARN_DATABASE_READ_ONLY"),//NOI18N
                    Support.getProfile(),
                    "WarnIfDatabaseReadOnly");//NOI18N
        }
        // Warn the user if this is not a DBA user or does not have PUBLIC granted.
        if (database.isRoleBasedSecurityAvailable()) {
            if (!database.isUserGrantedPublic()) {
                DoNotShowAgainDialog.showWarningDialog(
                        par_window,
                        Support.getString("WARN_USER_NOT_PUBLIC"),//NOI18N
                        Support.getProfile(),
                        "WarnIfUserNotPublic");//NOI18N
            }
        } else {
            if (!database.isUserDBAAuthority()) {
                DoNotShowAgainDialog.showWarningDialog(
                        par_window,
                        Support.getString("WARN_USER_NOT_DBA"),//NOI18N
                        Support.getProfile(),
                        "WarnIfUserNotDba");//NOI18N
            }
        }
        // Only documented connections get an owner filter, are registered with the viewer, refresh
        // the tree and join the design details; utility-engine and server-start connections skip
        // all of this.
        if (par_isDocumentedConnection) {
            // Load and apply the Owner Filter; this is not done for utility connections.
            if (!database.isUtility()) {
                Filters.loadAndApplyOwnerFilter(par_window, database);
            }
            _registerConnection(database);
            PROVIDER_TC.refreshServerTC(database, true);
            MODE_MANAGER.getDesignDetails().addDatabase(database);
        }
        // Run the login procedure after registering the database.
        if (!database.isUtility()) {
            // The post-login procedure runs after registration, so any password change it offers
            // happens on an already registered connection. Utility databases skip it.
            _runPostLoginProcedure(par_window, database);
        }
        if (par_isDocumentedConnection) {
            // The key prompter is set after the post-login procedure has run.
            database.getSAConnection().setSecuredFeatureCallback(new SecureFeatureKeyPrompter());
        }
        return database;
    }

    /**
     * Disconnects the specified database, also handling unregistering it and refreshing
     * the treeview.
     */
    public static void disconnect(
            final Window par_window,
            final SADatabase par_database,
            boolean par_isDocumentedConnection) {
        // If editors cannot be closed, nothing is disconnected and the tree is not refreshed.
        if (!_disconnect(par_database, par_isDocumentedConnection)) {
            return;
        }
        PROVIDER_TC.refreshServerTC(par_database, false);
    }

    /**
     * Disconnects the specified list of databases, handling unregistering them and refreshing
     * the treeview (only run once, not once for each db).
     */
    public static void disconnect(
            final Window par_window,
            final List<SADatabase> par_databaseList,
            boolean par_isDocumentedConnection) {
        // Holds the last database handled, which is then used for the single tree refresh. An
        // empty list leaves it null, so there is no refresh.
        SADatabase wouldbe_refreshTCParam = null;
        for (Iterator<SADatabase> iter = par_databaseList.iterator(); iter.hasNext();) {
            wouldbe_refreshTCParam = iter.next();
            // Stops at the first database whose editors could not be closed; databases already
            // disconnected stay disconnected, but the tree is not refreshed.
            if (!_disconnect(wouldbe_refreshTCParam, par_isDocumentedConnection)) {
                return;
            }
        }
        if (wouldbe_refreshTCParam != null) {
            PROVIDER_TC.refreshServerTC(wouldbe_refreshTCParam, false);
        }
    }

    /**
     * Disconnects all databases and unregisters them.
     */
    public static void disconnectAll() {
        // Unlike _disconnect, no editors are closed first, so no database can stop the loop.
        List<SADatabase> databases = SAConnection.getAllConnectedDatabases(true);
        DatabaseDebugger databaseDebugger;
        // Walks from the last entry to the first. Only registered connections get the debugger,
        // design-details and unregister steps, but every database is disconnected.
        for (int i = (databases.size() - 1); i >= 0; i--) {
            SADatabase database = databases.get(i);
            if (database.getSAConnection().isRegisteredConnection()) {
                databaseDebugger = MODE_MANAGER.getDatabaseDebugger(
                        database.getServer().getMachineName(),
                        database.getServer().getName(),
                        database.getName());
                // A debugger is destroyed only if it was started by the same user as the
                // database's current user.
                if (databaseDebugger != null
                        && databaseDebugger.getUserId().equals(database.getCurrentUser())) {
                    // Note: this call will cause the database to be unregistered.
                    MODE_MANAGER.destroyDebuggerAndUnregisterDatabase(databaseDebugger);
                }
                // This still runs after the debugger call has unregistered the database, so a
                // database may be removed and unregistered twice.
                MODE_MANAGER.getDesignDetails().removeDatabase(database);
                _unregisterConnection(database);
            }
            database.disconnect();
        }
    }

    /**
     * Starts a utility database.
     *
     * @return a valid connection, or null if connection attempt failed
     */
    public static SADatabase startUtilityEngine(
            Window par_frame) {
        // Uses a generated server name, the maximum page size, no quick initialization and
        // automatic cleanup.
        return startUtilityEngine(
                par_frame,
                null, // serverName
                SADatabase.PageSize.MAXIMUM, // blocksize
                false, // quicklyInitialize
                true); // automaticCleanup
    }

    /**
     * Starts the SQL Anywhere engine.
     * par_serverName is used as the started engine name; if it is null or empty, a random name is used
     * par_blocksize specifies the blocksize (-gp) used in the start line; -gp is omitted if it is null
     * par_quicklyInitialize will cause -qi (i.e. QuickInit) to be used in the start line
     * par_automaticCleanup, if true, will prevent -xd (i.e. noXDDeletion) from being appended to the start line
     *
     * @return a valid connection, or null if connection attempt failed
     */
    public static SADatabase startUtilityEngine(
            Window par_frame,
            String par_serverName,
            SADatabase.PageSize par_blocksize,
            boolean par_quicklyInitialize,
            boolean par_automaticCleanup) {
        // The start line is built as the executable, the cache option, then optional flags. For
        // example, a page size value of 4096 with quick init on and cleanup off gives "dbeng17 -c
        // 10M -gp4096 -qi -xd"; the value follows -gp with no space.
        StringBuilder startLine = new StringBuilder(64);
        String dbName = null;
        boolean autoStop = true;
        String userid = null;
        String pass = null;
        ASAConnectionInfo connectionInfo = new ASAConnectionInfo();
        startLine.append(STR_ENGINE_EXE);
        startLine.append(' ');
        startLine.append(STR_CACHE_SIZE_PARM);
        if (par_blocksize != null) {
            startLine.append(" -gp");
            startLine.append(String.valueOf(par_blocksize.getValue()));
        }
        if (par_quicklyInitialize) {
            startLine.append(" -qi");
        }
        if (!par_automaticCleanup) {
            startLine.append(" -xd");
        }
        // A null or empty name is replaced by a generated one, so the engine always has a name.
        if (par_serverName == null || par_serverName.length() <= 0) {
            par_serverName = SAServerUtils.createRandomEngineName();
        }
        connectionInfo.serverName = par_serverName;
        connectionInfo.startLine = startLine.toString();
        // The database name and credentials are fixed values for the utility database, and
        // autoStop is always true.
        dbName = "utility_db";
        connectionInfo.databaseName = dbName;
        userid = "DBA";
        pass = "sql";
        connectionInfo.userid = userid;
        connectionInfo.setPassword(pass);
        connectionInfo.autoStop = autoStop;
        // Passed as a non-modal, non-documented connect, so the result is never registered and
        // gets no owner filter or key prompter.
        return Connections.connect(par_frame, connectionInfo, false, false);
    }

    public static void stopUtilityEngine(
            final Window par_frame,
            final SADatabase par_db) {
        // The database was never registered, so it is disconnected without unregistering; closing
        // its editors can still block this.
        Connections.disconnect(par_frame, par_db, false);
    }

    /**
     * @param par_dbFile the database file name, or null or empty to connect to the utility database
     */
    public static SADatabase startServer(
            Window par_frame,
            String par_dbFile,
            String par_userId,
            String par_password,
            String par_startServerMiscParams) {
        // Works like startUtilityEngine but uses the network server executable and caller-given
        // extra options.
        StringBuilder startLine = new StringBuilder(64);
        boolean autoStop = true;
        ASAConnectionInfo connectionInfo = new ASAConnectionInfo();
        startLine.append(STR_SERVER_EXE);
        startLine.append(' ');
        startLine.append(STR_CACHE_SIZE_PARM);
        if (par_startServerMiscParams != null && par_startServerMiscParams.length() > 0) {
            // Adds a separating space only when the extra options don't already start with
            // whitespace. "-x tcpip" gives "dbsrv17 -c 10M -x tcpip", and " -x tcpip" gives the
            // same.
            if (!Character.isWhitespace(par_startServerMiscParams.charAt(0))) {
                startLine.append(' ');
            }
            startLine.append(par_startServerMiscParams);
        }
        String serverName = SAServerUtils.createRandomEngineName();
        connectionInfo.serverName = serverName;
        connectionInfo.startLine = startLine.toString();
        // A file name connects to that database file; otherwise the server's utility database is
        // used.
        if (par_dbFile != null && par_dbFile.length() > 0) {
            connectionInfo.databaseFile = par_dbFile;
        } else {
            connectionInfo.databaseName = "utility_db";
        }
        connectionInfo.userid = par_userId;
        connectionInfo.setPassword(par_password);
        connectionInfo.autoStop = autoStop;
        return Connections.connect(par_frame, connectionInfo, false, false);
    }

    /**
     * @return a new, unique connection name
     *
     * @param par_database the database for which the new connection name is being created
     */
    public static String createUniqueConnectionName(
            final SADatabase par_database) {
        // The generated prefix is passed to the database, which returns a temporary object name of
        // at most 64 characters.
        String connectionNamePrefix = SQLAnySupport.createConnectionName();
        int maxLen = 64;
        return par_database.createTemporaryObjectName(connectionNamePrefix, maxLen);
    }

    /**
     * @return true if there was a connection with the specified name
     *
     * @param par_database the database associated with the connection being dropped
     * @param par_connectionName the name of the connection to drop
     */
    public static boolean dropNamedConnection(
            final SADatabase par_database,
            final String par_connectionName) {
        // An unknown name, or a failure while reading connected users, gives null, and the method
        // returns false without trying a drop.
        String connectionId = Connections._getConnectionIdForConnectionName(par_database, par_connectionName);
        if (connectionId == null) {
            return false;
        }
        try {
            par_database.dropConnection(connectionId);
            return true;
        } catch (SAException e) {
            return false;
        }
    }

    public static boolean isConnectionClosed(
            final SAConnection par_saConn) {
        try {
            // If the closed state cannot be read, the SQLException is reported and the connection
            // is treated as open.
            return par_saConn.getConnection().isClosed();
        } catch (SQLException e) {
            Support.handleSQLException(
                    Support.getViewerFrame(),
                    e,
                    null,
                    par_saConn);
            // This should never happen!
            return false;
        }
    }

    public static void deleteClosedConnections(
            final SAConnection par_saConn) {
        // Re-entry while a cleanup is running returns at once.
        if (_isDeletingClosedConnections) {
            return;
        }
        // The finally block clears the flag on every exit, including the early returns for an
        // unknown database or a missing server.
        try {
            _isDeletingClosedConnections = true;
            SADatabase database = SAConnection.findConnectedDatabase(par_saConn);
            if (database == null) {
                return;
            }
            SAServer server = database.getServer();
            if (server == null) {
                return;
            }
            List<SADatabase> closedConnections = new ArrayList<SADatabase>();
            // Checks every database on the same server as the given connection, not just that one.
            // It loops over a copy, so changes to the server's list during the loop don't affect
            // it.
            List<SADatabase> listCopy = new ArrayList<SADatabase>(server.getConnectedDatabases());
            for (SADatabase db : listCopy) {
                SAConnection saConn = db.getSAConnection();
                if (Connections.isConnectionClosed(saConn)) {
                    // Each closed connection gets its own error message before it is queued for
                    // disconnecting.
                    Support.showError(MessageText.format(
                            Support.getString("DATABASE_ERRM_CONNECTION_CLOSED"),
                            new Object[]{db.getName()}));
                    closedConnections.add(db);
                }
            }
            final ArrayList<SADatabase> f_closedConnections = (ArrayList<SADatabase>) closedConnections;
            final String f_serverName = server.getDisplayName();
            // The disconnect is deferred to the event thread, so it runs after this method has
            // cleared the flag. It passes true, so each closed database is also unregistered.
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    Connections.disconnect(Support.getViewerFrame(), f_closedConnections, true);
                }
            });
            Support.getSAPlugin().postDeleteClosedConnections();
        } finally {
            _isDeletingClosedConnections = false;
        }
    }

    public static boolean skipSearch(
            SCSearch par_scSearch) {
        // While closed connections are being deleted, the search is marked complete at once and
        // true tells the caller to skip it.
        if (_isDeletingClosedConnections) {
            Support.getViewerSupport().searchComplete(par_scSearch);
            return true;
        }
        return false;
    }

    public static LogonSource createLogonSource(ASAConnectionInfo par_connectionInfo) {
        // Each call makes a new source whose initial values come from the given info.
        LogonSource logonSource = new ASADatabaseSource();
        logonSource.setInitialConnectionInfo(par_connectionInfo);
        return logonSource;
    }

    protected static ASAConnectionInfo _getDefaultConnectionInfo() {
        // Loaded once from the stored default connection settings; its password is remembered for
        // comparison in _updateDefaultConnectionInfo.
        if (Connections._defaultConnectionInfo == null) {
            Connections._defaultConnectionInfo = SQLAnySupport.getSQLConnectConnectionInfo();
            Connections._sqlConnectPassword = Connections._defaultConnectionInfo.getPassword();
        }
        return Connections._defaultConnectionInfo;
    }

    protected static void _updateDefaultConnectionInfo(
            ASAConnectionInfo par_connectionInfo) {
        // The new defaults are a clone, so later changes to the client's info don't reach them.
        Connections._defaultConnectionInfo = (ASAConnectionInfo) par_connectionInfo.clone();
        // A password the user typed that differs from the stored default is dropped, so only the
        // stored default password is kept in memory.
        if (!SQLAnyUtils.equals(Connections._defaultConnectionInfo.getPassword(), Connections._sqlConnectPassword)) {
            Connections._defaultConnectionInfo.setPassword(null);
        }
    }

    protected static void _registerConnection(
            SADatabase par_database) {
        // Registers under the connection name, with a display name of the form server:database.
        String connectionName = par_database.getSAConnection().getConnectionInfo().connectionName;
        String displayName = par_database.getServer().getDisplayName()
                + ':' + par_database.getDisplayName();
        Support.getViewerSupport().registerConnection(
                Support.getSAPlugin(), connectionName, displayName, par_database);
        Connections._registeredConnections.add(par_database);
    }

    protected static void _unregisterConnection(
            SADatabase par_database) {
        // The database is removed from the list before the viewer is told.
        Connections._registeredConnections.remove(par_database);
        Support.getViewerSupport().unregisterConnection(par_database);
    }

    protected static String _getConnectionIdForConnectionName(
            final SADatabase par_database,
            final String par_connectionName) {
        String ret = null;
        try {
            // Returns the id of the first connected user whose name matches. A failure while
            // reading the users gives null.
            for (Iterator iter = par_database.getConnectedUserSet().getConnectedUsers().iterator(); iter.hasNext();) {
                SAConnectedUser user = (SAConnectedUser) iter.next();
                String connectionName = user.getConnectionName();
                // A connected user with no connection name never matches.
                if (connectionName != null && connectionName.equals(par_connectionName)) {
                    ret = String.valueOf(user.getConnectionId());
                    break;
                }
            }
        } catch (SAException e) {
            return null;
        }
        return ret;
    }

    protected static void _runPostLoginProcedure(
            Window par_window,
            SADatabase par_database) {
        // Does nothing if the database has no post-login procedure. If its results cannot be read,
        // the error is ignored and no messages are shown.
        if (!par_database.doesPostLoginProcedureExist()) {
            return;
        }
        SAPostLoginProcedureResult[] results = null;
        try {
            results = par_database.getPostLoginProcedureResults();
        } catch (SAException e) {
            return;
        }
        SAPostLoginProcedureResult result;

        for (SAPostLoginProcedureResult loopResult : results) {
            result = loopResult;

            // Action 1 offers a password change; action 0 and any other value only show the
            // warning text.
            switch (result.warningAction) {
                case 0:
                    Support.showInfo(par_window, result.warningText);
                    break;

                case 1: {
                    // Offer to change the password.
                    int response = Support.showQuestionYesNo(
                            par_window,
                            result.warningText + '\n' + Support.getString("USER_QUES_CHANGE_PWD"));
                    // A response of 0 means yes; any other answer skips the change.
                    if (response != 0) {
                        break;
                    }
                    // The window is cast to JFrame, so this path needs a JFrame window and would
                    // fail with a ClassCastException otherwise.
                    ChangePasswordDialog dialog =
                            new ChangePasswordDialog(
                            (JFrame) par_window,
                            SQLAnySupport.getViewerName(),
                            0,
                            null,
                            par_database.getCurrentUser());
                    boolean proceed = dialog.open();
                    if (!proceed) {
                        break;
                    }
                    // The dialog builds the statement for the current user, and running it on this
                    // connection applies the new password. Success and failure are both reported.
                    String alterStmt = dialog.getChangePasswordStatement(par_database.getCurrentUser());

                    try {
                        par_database.execute(alterStmt);
                        Support.showInfo(par_window, Support.getString("USER_INFO_PWD_WAS_UPDATED"));
                    } catch (SAException e) {
                        Support.handleSAException(
                                par_window, e, Support.getString("USER_ERRM_PWD_WAS_NOT_UPDATED"));
                    }
                    break;
                }

                default:
                    Support.showInfo(par_window, result.warningText);
                    break;
            }
        }
    }

    protected static void _handleUnsupportedConnection(
            Window par_window,
            SADatabase par_database) {
        SAServer server = par_database.getServer();
        // The three checks run in order: a runtime server, then a database whose initial version
        // number is at least 500, then everything older, which only gets the too-old error.
        if (server.isRuntimeServer()) {
            Support.showError(
                    par_window,
                    Support.getString("DATABASE_ERRM_RUNTIME_NOT_SUPPORTED"));//NOI18N
        } else if (par_database.getInitCanonicalVersionNumber() >= 500) {
            if (server.isLocal()) {
                // On a local server the user may unload the database. It is registered only while
                // the wizard is open, so the wizard can use a registered connection, and is
                // unregistered right after.
                if (Support.showQuestionYesNo(
                        par_window,
                        MessageText.format(
                        Support.getString("DATABASE_QUES_UNLOAD_UNSUPPORTED_DATABASE"),//NOI18N
                        new Object[]{String.valueOf(par_database.getInitDisplayVersionNumber()),
                        server.getDisplayVersionNumber(),
                        "12"})) == 0) {
                    _registerConnection(par_database);
                    UnloadDatabaseWizard.showDialog(par_window, par_database);
                    _unregisterConnection(par_database);
                }
            } else {
                Support.showError(
                        par_window,
                        MessageText.format(
                        Support.getString("DATABASE_ERRM_CANT_UNLOAD_UNSUPPORTED_DATABASE"),//NOI18N
                        new Object[]{String.valueOf(par_database.getInitDisplayVersionNumber()),
                        server.getDisplayVersionNumber(),
                        "12"}));
            }
        } else {
            Support.showError(
                    par_window,
                    MessageText.format(
                    Support.getString("DATABASE_ERRM_DATABASE_TOO_OLD"),//NOI18N
                    new Object[]{"5"}));
        }
        // Every branch ends here, disconnecting with false, since any registration above has
        // already been undone.
        disconnect(par_window, par_database, false);
    }

    /**
     * Disconnects the specified database.
     *
     * @return false if there were pre-disconnect problems
     */
    protected static boolean _disconnect(
            final SADatabase par_database,
            boolean par_isDocumentedConnection) {
        // before disconnecting from the server, try to close all connection-related
        // editors.
        if (!Support.closeEditors(par_database)) {
            return false;
        }
        DatabaseDebugger dbDebugger = MODE_MANAGER.getDatabaseDebugger(
                par_database.getServer().getMachineName(),
                par_database.getServer().getName(),
                par_database.getName());
        // Only a debugger started by the current user is destroyed; a debugger owned by another
        // user is kept.
        if (dbDebugger != null
                && dbDebugger.getUserId().equals(par_database.getCurrentUser())) {
            // Unregister the db debugger if it belongs to the current user.
            MODE_MANAGER.destroyDebuggerAndUnregisterDatabase(dbDebugger);
        }
        MODE_MANAGER.getDesignDetails().removeDatabase(par_database);
        par_database.disconnect();
        // Unregistering comes after the disconnect, and only for documented connections;
        // non-documented ones were never registered.
        if (par_isDocumentedConnection) {
            _unregisterConnection(par_database);
        }
        return true;
    }

    /**
     * Called from the connection when a secured feature needs a key. It shows dialogs on the event
     * thread, blocking the calling thread until the user answers.
     */
    protected static class SecureFeatureKeyPrompter implements SASecuredFeatureCallback {

        /**
         * Carries the key from the event thread back to the waiting thread; all reads and writes
         * are synchronized on this prompter.
         */
        protected SASecureFeatureKey _key;

        public SASecureFeatureKey getSecureFeatureKey(
                final Set<SASecureFeature> requiredFeatures,
                final SASecureFeatureKey previousAttempt,
                final boolean areMultipleKeysSupported) {
            // On the event thread the dialog is shown directly, since invokeAndWait cannot be
            // called from that thread.
            if (SwingUtilities.isEventDispatchThread()) {
                return _getKey(requiredFeatures, previousAttempt, areMultipleKeysSupported);
            }
            try {
                synchronized (this) {
                    // Cleared first, so a wait that is interrupted or fails returns null, not a
                    // key left from an earlier request.
                    _key = null;
                }
                SwingUtilities.invokeAndWait(new Runnable() {

                    public void run() {
                        synchronized (SecureFeatureKeyPrompter.this) {
                            _key = _getKey(requiredFeatures, previousAttempt, areMultipleKeysSupported);
                        }
                    }

                });
            } // There is no meaningful way to handle the tool's shutting down in the middle.
            catch (InterruptedException e) {
            } catch (InvocationTargetException e) {
            }
            // Returns the key from the dialog, or null if it was cancelled or the wait failed.
            synchronized (this) {
                return _key;
            }
        }

        public void reportNoSecureFeatureKey(
                final Set<SASecureFeature> requiredFeatures) {
            // Same thread rule as getSecureFeatureKey; a failed or interrupted wait just means no
            // message is shown.
            if (SwingUtilities.isEventDispatchThread()) {
                _reportNoKey(requiredFeatures);
            } else {
                try {
                    SwingUtilities.invokeAndWait(new Runnable() {

                        public void run() {
                            _reportNoKey(requiredFeatures);
                        }

                    });
                } // There is no meaningful way to handle the tool's shutting down in the middle.
                catch (InterruptedException e) {
                } catch (InvocationTargetException e) {
                }
            }
        }

        private SASecureFeatureKey _getKey(
                final Set<SASecureFeature> requiredFeatures,
                final SASecureFeatureKey previousAttempt,
                final boolean areMultipleKeysSupported) {
            JFrame frame = Support.getViewerFrame();
            OutputParm key = new OutputParm();
            // The dialog returns false on cancel, giving null. Otherwise the chosen key is read
            // from the output parameter.
            if (!SecureFeatureKeyDialog.showDialog(frame, requiredFeatures, previousAttempt, areMultipleKeysSupported, key)) {
                return null;
            }
            return (SASecureFeatureKey) key.value;
        }

        private void _reportNoKey(
                final Set<SASecureFeature> requiredFeatures) {
            JFrame frame = Support.getViewerFrame();
            String message;
            // More than one feature uses the plural message; one feature, or an empty set, uses
            // the single-feature message. Both list the features by display name.
            if (requiredFeatures.size() > 1) {
                message = MessageText.format(
                        Support.getString("ERRM_SECURED_FEATURE_WITH_NO_KEY_MANY"),
                        new Object[]{SASecureFeature.buildDisplaySecureFeatureList(requiredFeatures)});
            } else {
                message = MessageText.format(
                        Support.getString("ERRM_SECURED_FEATURE_WITH_NO_KEY_ONE"),
                        new Object[]{SASecureFeature.buildDisplaySecureFeatureList(requiredFeatures)});
            }
            Support.showError(frame, message);
        }

    }

}
