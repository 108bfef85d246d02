package welredex.ultralite.plugin;

import com.sybase.asa.logon.ASAConnect;
import com.sybase.asa.logon.ASAConnectionInfo;
import com.sybase.asa.logon.ASADatabaseSource;
import com.sybase.asa.logon.LogonDialogFactory;
import com.sybase.asa.logon.LogonSource;
import com.sybase.asa.logon.LogonTool;
import com.sybase.asa.logon.UltraLiteConnectionInfo;
import com.sybase.asa.logon.UltraLiteDatabaseSource;
import com.sybase.central.SCProfile;
import com.sybase.central.SCProvider4;
import com.sybase.central.SCProviderLoader2;
import com.sybase.central.SCViewerSupport7;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnySupport;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.NativeSupport;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.EmbeddedMnemonic;
import com.sybase.util.Platform;

import welredex.ultralite.Database;
import welredex.ultralite.SupportedCollations;
import welredex.ultralite.plugin.lang.ULResourceBundle1;
import welredex.ultralite.plugin.lang.ULResourceBundle2;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Static helpers and shared state for the UltraLite plugin:
// resource strings, error display, connection handling and file validation.
class Support extends SQLAnySupport {

    // strings are looked up in BUNDLE_1 first, then in BUNDLE_2
    private static final ResourceBundle BUNDLE_1 =
                                        ResourceBundle.getBundle(ULResourceBundle1.class.getName());
    private static final ResourceBundle BUNDLE_2 =
                                        ResourceBundle.getBundle(ULResourceBundle2.class.getName());

    private static final String STR_ULSQLCONNECT = "ULSQLCONNECT";
    private static final String STR_SPACE_DASH_SPACE = " - ";

    // used for removing the error codes [-301] from error messages
    private static final Pattern REGEX_ERRMSG = Pattern.compile("\\A(\\[[^\\]]+\\])+");

    // used for detecting when an error occurs because a previously known connection is
    // closed on the server side but still around on the client side
    private static final SQLExceptionInfo[] SQLEX_INFO_JDBC_ODBC =
                            {new SQLExceptionInfo("08S01", -308),
                             new SQLExceptionInfo("HY000", -308)
                            };

    // statement used to test whether a connection is still open
    private static final String SQL_TEST_CONNECTION = "COMMIT";

    // to keep track of which Database objects are connected
    private static Vector<Database> _registeredConnections = new Vector<Database>();

    // to keep track of which TableEditorPanels are open (they might not be connected)
    private static Vector<TableEditorPanel> _tableEditorPanels =
        new Vector<TableEditorPanel>();

    // to keep track of which ULResultSetPanels are running queries
    private static Vector<ULResultSetPanel> _resultSetPanels =
        new Vector<ULResultSetPanel>();

    // hold on to plugin and profile for convenience
    private static ULPlugin   _ulPlugin;
    private static SCProfile  _profile;
    private static boolean    _isDLLLoaded;
    private static boolean    _isFipsDBAvailable;
    private static String     _defaultCollation;

    // Top of ProviderBO hierachy
    private static ProviderBO _providerBO;

    // cached list of non-deprecated collations
    private static String[][] _nonDeprecatedCollations;

    // cached value of the ULSQLCONNECT environment variable
    private static String _ulSQLConnect;

    // connection info last used for connecting; the password is only kept
    // if it matches the one from ULSQLCONNECT
    private static UltraLiteConnectionInfo _defaultConnectionInfo;
    private static String _sqlConnectPassword;

    static void initialize(SCViewerSupport7 viewerSupport, ULPlugin ulPlugin) {
        SQLAnySupport.initialize(viewerSupport);
        _ulPlugin = ulPlugin;
    }

    static void startup(SCProfile profile, SCProviderLoader2 providerLoader) {
        _profile = profile;
        SQLAnySupport.startup(providerLoader);

        // Whether the native tools loaded is recorded once at startup and not retried afterwards.
        _isDLLLoaded = NativeTools.init();
        _isFipsDBAvailable = findDLL("ulfips", "FIPS DB");

        startupASA();
    }

    static void startupASA() {
        // Disable DBLIB loading for the logon dialog, then make sure the
        // utility DLL is loaded.
        ASAConnect.disableDBLIBLoading();
        // A load failure is swallowed, and the second check alone decides whether the native
        // collation can be queried.
        boolean loaded = isUtilityDLLLoaded();
        if (!loaded) {
            try {
                loadUtilityDLL(_sqlAnyDirectory); // failures are ignored; checked again below
            } catch(Throwable ignore) {}
        }
        loaded = isUtilityDLLLoaded(); // test again
        if (loaded) {
            try {
                // Get the defaultCollation at startup from the native DLL.
                // UnsatisfiedLinkError is caught in case the native method is unavailable.
                _defaultCollation = NativeSupport.getDefaultCollation();
            } catch (UnsatisfiedLinkError exc) {
                // The same fallback collation is used whether the utility DLL is missing or only
                // lacks this native method.
                _defaultCollation = "1252LATIN1";
            }
        } else {
           _defaultCollation = "1252LATIN1";
        }
    }

    static String getQualifiedDLLName(String dllBaseName) {
        StringBuilder name = new StringBuilder("");
        boolean isWindows = isWindows();
        String version = String.valueOf(17);
        if (isWindows) {
            name.append(_sqlAnyDirectory);
            name.append(File.separator);
            if (Platform.is64BitWindows()) {
                name.append("bin64");
            } else {
                name.append("bin32");
            }
            name.append(File.separator);
            name.append(dllBaseName);
            name.append(version);
            name.append(".dll");
        } else {
            name.append(System.mapLibraryName(dllBaseName+version));
        }
        return name.toString();
    }

    static boolean isWindows() {
        String osname = System.getProperty("os.name");
        // This is a substring test on os.name, so any Windows variant such as "Windows 10"
        // matches.
        return (osname.contains("Windows"));
    }

    /**
    * Checks whether the given native DLL (base name without version or extension) exists.
    * Used to check for feature-dependent native DLLs.
    */
    private static boolean findDLL(String dllBaseName, String feature) {
        String dllName = getQualifiedDLLName(dllBaseName);
        try {
            // Any failure while checking is treated as the file being absent, so the feature is
            // reported as unavailable instead of aborting startup.
            if (!new File(dllName).exists()) {
                return false;
            }
        }catch(Throwable t) {
           return false;
        }
        return true;
    }

    static SCProvider4 getProvider() {
        return _ulPlugin;
    }

    static SCProfile getProfile() {
        return _profile;
    }

    static boolean isDLLLoaded() {
        return _isDLLLoaded;
    }

    static boolean isFipsDBAvailable() {
        return _isFipsDBAvailable;
    }

    static String getDefaultCollation() {
        return _defaultCollation;
    }

    static ProviderBO getProviderBO() {
        return _providerBO;
    }

    static void setProviderBO(ProviderBO providerBO) {
        _providerBO = providerBO;
    }

    public static String getString(String key) {
        String string;
        try {
            // A key absent from both bundles yields null, not an exception, so callers must cope
            // with a null string.
            string = BUNDLE_1.getString(key);
        } catch(MissingResourceException ex) {
            try {
                string = BUNDLE_2.getString(key);
            } catch(MissingResourceException ex1){
                string = null;
            }
        }
        return string;
    }

    //
    // some helper functions for displaying SQLExceptions
    //

    static void showSQLException(Container parent,
                                 SQLException exc,
                                 String summaryMessage) {

        StringBuilder msg = new StringBuilder(128);
        StringBuilder details = new StringBuilder(128);

        String origMsg = exc.getMessage();

        msg.append(summaryMessage);
        msg.append('\n'); // linefeed

        // A null or empty driver message shows the generic unknown-error text in the summary. The
        // details still append origMsg as it is, so they may read "null".
        if (origMsg == null || origMsg.length() <= 0) {
            msg.append(getString("ERRM_UNKNOWN_ERROR"));
        } else {
            // strip the [SQLCODE] from the error message if we can
            Matcher matcher = REGEX_ERRMSG.matcher(origMsg);
            // A match strips every leading bracketed group, not just the first. For example,
            // "[Sybase][ODBC][-301]Bad value" is shown as "Bad value". Only text at the very start
            // is removed, because the pattern is anchored with \A.
            if (matcher.find()) {
                msg.append(origMsg.substring(matcher.end()));
            } else {
                msg.append(origMsg);
            }
        }

        details.append(origMsg);
        details.append("\nSQLCODE: ");
        details.append(exc.getErrorCode());
        details.append("\nSQLSTATE: ");
        details.append(exc.getSQLState());

        _viewerSupport.showDetailsErrorDialog(parent,
                                              msg.toString(),
                                              details.toString());
    } //showSQLException

    static void handleSQLException(SQLException exc,
                                   Database db,
                                   String summaryMessage) {
        handleSQLException(getViewerFrame(), exc, db, summaryMessage);
    } //handleSQLException

    static void handleSQLException(Container parent,
                                   SQLException exc,
                                   Database db,
                                   String summaryMessage) {

        // A closed connection is not shown as a SQL error dialog. It is probed and, if it really
        // is closed, reported with its own message and disconnected.
        if (isClosedConnectionException(exc, db)) {
            // the connection was closed
            deleteClosedConnections(db);
        } else {
            showSQLException(parent, exc, summaryMessage);
        }
    } //handleSQLException

    static void handleSQLAnyException(SQLAnyException exc, Database db) {
        handleSQLAnyException(getViewerFrame(), exc, db);
    }

    static void handleSQLAnyException(Window parent, SQLAnyException exc, Database db) {
        Throwable cause = exc.getCause();
        String msg      = exc.getMessage();

        // An exception without a cause has only its own message to show. A SQLException cause goes
        // through the closed-connection check first.
        if (cause == null) {
            showError(parent, msg);
        } else if (cause instanceof SQLException) {
            handleSQLException(parent, (SQLException)cause, db, msg); 
        } else {
            // any other exception is shown with its details
            showDetailsError(parent, cause, msg);
        }
    }
    
    static boolean isClosedConnectionException(SQLException e, Database db) {
        // Without a Database there is nothing to probe or disconnect, so the caller falls back to
        // showing the error.
        if (db == null) {
            return false; // no closed connection
        }
        // Without a SQLSTATE the error cannot be matched, so it is never treated as a closed
        // connection.
        String msg = e.getSQLState(); // this does not take locale into consideration, which is fine.
        int code = e.getErrorCode();

        if (msg == null) {
            return false;
        }

        // A connection counts as closed only when both the SQLSTATE and the error code match one
        // entry, for example "08S01" with -308. The same state with any other code is reported as
        // an ordinary error.
        for (SQLExceptionInfo info : SQLEX_INFO_JDBC_ODBC) {
            if (msg.equals(info.sqlState) && code == info.sqlCode) {
                return true;
            }
        }

        return false;
    } // isClosedConnection

    /**
    * Try to perform a sample task on the given Database and if it fails
    * with a closed connection error, report it and disconnect the Database.
    */
    private static void deleteClosedConnections(Database db) {
        try {
            // A cheap statement is run only to see whether the server still answers. Any other
            // SQLException from it is ignored, and the connection stays registered.
            db.execute(SQL_TEST_CONNECTION);
        } catch(SQLException e) {
            if (isClosedConnectionException(e, db)) {
                String dbName = db.getName();
                showError(getViewerFrame(),
                          MessageText.format(
                                 getString("ERRM_CONNECTION_CLOSED"),
                                 new Object[]{dbName}));
                // dbClosed is true so the Database is also unregistered. refreshDB is false, so
                // the server node is not refreshed here.
                disconnect(db, true, false);
            }
        }
    }

    static Vector getTableEditorPanels() {
        return _tableEditorPanels;
    }

    public static void addResultSetPanel(ULResultSetPanel panel) {
        _resultSetPanels.add(panel);
    }

    static void addTableEditorPanel(TableEditorPanel panel) {
        _tableEditorPanels.add(panel);
    }

    public static void removeResultSetPanel(ULResultSetPanel panel) {
        _resultSetPanels.remove(panel);
    }

    static void removeTableEditorPanel(TableEditorPanel panel) {
        _tableEditorPanels.remove(panel);
    }

    public static boolean openResultSetPanelQueries() {
        // The loop runs from the end so that panels removing themselves from the list during the
        // call do not shift the indices still to be visited.
        for (int i = _resultSetPanels.size()-1; i>=0; i--) {
            _resultSetPanels.get(i).openQuery(null, false);
        }
        return true;
    }

    public static boolean closeResultSetPanelQueries() {
        for (int i = _resultSetPanels.size()-1; i>=0; i--) {
            _resultSetPanels.get(i).closeQuery();
        }
        return true;
    }

    static boolean closeEditors(Database db) {
        boolean ok;
        TableEditorPanel tablePanel;
        ULResultSetPanel resultSetPanel;

        // notify the editors of the given database (or all editors if db is null);
        // stop as soon as one refuses to close
        for (int i = _tableEditorPanels.size()-1; i >= 0; i--) {
            tablePanel = _tableEditorPanels.get(i);
            if (db == null || tablePanel.getDatabase() == db) {
                ok = tablePanel.onKillActiveNotification();
                if (!ok) {
                    return false;
                }
            }
        }

        // now we test ULResultSetPanels
        for (int i = _resultSetPanels.size()-1; i >= 0; i--) {
            resultSetPanel = _resultSetPanels.get(i);
            // The result set panels use the same rule as the table editors: null db selects all of
            // them.
            if (db != null && resultSetPanel.getDatabase() != db) {
                continue;
            }
            ok = resultSetPanel.onKillActiveNotification();
            if (!ok) {
                return false;
            }
        }

        return true;
    } //closeEditors

    /**
     * Returns the value of the ULSQLCONNECT environment variable,
     * cached after the first call.
     */
    public static String getULSQLConnect() {
        // Only a non-null value is cached. If the variable is unset, the environment is read again
        // on every call.
        if (_ulSQLConnect != null) {
            return _ulSQLConnect;
        }
        _ulSQLConnect = System.getenv(STR_ULSQLCONNECT);
        return _ulSQLConnect;
    }

    static UltraLiteConnectionInfo getULSQLConnectConnectionInfo() {
        UltraLiteConnectionInfo connInfo = new UltraLiteConnectionInfo();
        String connectionString = getULSQLConnect();
        // An unset or empty variable gives a blank connection info rather than null.
        if (connectionString != null && connectionString.length() > 0) {
            connInfo.mergeConnectionString(connectionString);
        }
        return connInfo;
    }

    static UltraLiteConnectionInfo getDefaultConnectionInfo() {
        // Built lazily on first use. The ULSQLCONNECT password is captured once, at the same
        // moment, and later comparisons use that value.
        if (_defaultConnectionInfo == null) {
            _defaultConnectionInfo = getULSQLConnectConnectionInfo();
            _sqlConnectPassword = _defaultConnectionInfo.getPassword();
        }
        return _defaultConnectionInfo;
    }

    static void updateDefaultConnectionInfo(UltraLiteConnectionInfo connInfo) {
        // The info is cloned so that later edits to the caller's object do not change the
        // remembered default.
        _defaultConnectionInfo = (UltraLiteConnectionInfo)connInfo.clone();
        // The password is remembered only when it equals the one taken from ULSQLCONNECT. Any
        // password typed in the dialog is dropped, so it must be entered again next time.
        if (!SQLAnyUtils.equals(_defaultConnectionInfo.getPassword(), _sqlConnectPassword)) {
            _defaultConnectionInfo.setPassword(null);
        }
    }

    static LogonSource createLogonSource(UltraLiteConnectionInfo connInfo) {
        LogonSource logonSource = new UltraLiteDatabaseSource(0);
        logonSource.setInitialConnectionInfo(connInfo);
        return logonSource;
    }

    static LogonSource createLogonSource(ASAConnectionInfo connInfo) {
        LogonSource logonSource = new ASADatabaseSource();
        logonSource.setInitialConnectionInfo(connInfo);
        return logonSource;
    }

    static Database connect(Window parent,
                            UltraLiteConnectionInfo connInfo,
                            boolean createConn,
                            boolean register,
                            String dialogTitle) {

        Database result;
        LogonSource[] logonSources = null;
        if (connInfo == null) {
            logonSources = new LogonSource[] {createLogonSource(getDefaultConnectionInfo())};
        } else {
            logonSources = new LogonSource[] {createLogonSource(connInfo)};
        }
        ConnectionClient client = new ConnectionClient(true);
        LogonDialogFactory.create(
                            parent,
                            dialogTitle,
                            getViewerFrame().getIconImage(),
                            logonSources,
                            0,
                            (LogonTool[][]) null,
                            client,
                            (createConn) ? 0 : 1,
                            null);
        // A cancelled or failed dialog yields null, and no default info is remembered.
        if (!client.isOK()) {
            return null;
        }

        // Only connections opened from the default info update that default. A caller-supplied
        // connInfo is left untouched.
        if( connInfo == null ) {  // remember info used to connect
            updateDefaultConnectionInfo(client.getConnectionInfo());
        }
        result = client.getDatabase();

        // verify the connection isn't already registered in this window
        String resultName = result.getName();
        // Databases are matched by name, not by identity. A second connection to an already
        // registered name is refused.
        for (Database db : _registeredConnections) {
            if (db.getName().equals(resultName)) {
                showError(getString("ERRM_ALREADY_CONNECTED"));
                // The new connection was never registered, so dbClosed is false and there is
                // nothing to unregister. refreshDB is true so the tree reflects the disconnect.
                disconnect(result, false, true);
                return null;
            }
        }  // loop through registered connections

        // Registration has three parts: the connection list, the server node refresh and the
        // design details view. disconnect undoes the last two, and unregisterConnection undoes the
        // first.
        if (register) {
            registerConnection(result);
            _providerBO.refreshServerBO(result, true);
            _ulPlugin.getDesignDetails().addDatabase(result);
        }

        return result;
    } //connect

    static Connection connectASA(Window parent,
                                 ASAConnectionInfo connInfo,
                                 boolean createConn,
                                 String dialogTitle) {

        Connection result;
        LogonSource[] logonSources = null;
        if (connInfo == null) {
            logonSources = new LogonSource[] {createLogonSource(getSQLConnectConnectionInfo())};
        } else {
            logonSources = new LogonSource[] {createLogonSource(connInfo)};
        }
        ConnectionClient client = new ConnectionClient(true);
        LogonDialogFactory.create(
                            parent,
                            dialogTitle,
                            getViewerFrame().getIconImage(),
                            logonSources,
                            0,
                            (LogonTool[][]) null,
                            client,
                            (createConn) ? 0 : 1,
                            null);
        if (!client.isOK()) {
            return null;
        }

        if( connInfo != null ) {  // remember info used to connect
            ASAConnectionInfo clientConnInfo = client.getASAConnectionInfo();
            clientConnInfo.copy(connInfo);
        }
        result = client.getConnection();
        return result;
    } //connectASA

    static void disconnect(Database db, boolean dbClosed, boolean refreshDB) {
        // The database is removed from the design details before the disconnect, while its
        // connection is still open.
        _ulPlugin.getDesignDetails().removeDatabase(db);
        db.disconnect();

        if (dbClosed) {
            unregisterConnection(db);
        }

        if (refreshDB) {
            _providerBO.refreshServerBO(db, false);
        }
    } //disconnect

    static void disconnectAll() {
        int i;
        Database db;

        // The loop runs backwards because unregisterConnection removes the current element from
        // this same Vector. A forward index would skip entries.
        for (i = _registeredConnections.size()-1; i>=0; i--) {
            db = _registeredConnections.get(i);
            db.disconnect();
            unregisterConnection(db);
        }
    } //disconnectAll

    static Iterator getRegisteredConnections() {
        return _registeredConnections.iterator();
    } //getRegisteredConnections

    static void registerConnection(Database db) {
        // The display name has the form "name - user", for example "sales - DBA".
        String conId = db.getULConnection().getConnectionInfo().getConnectionName();
        String conName = db.getName() + STR_SPACE_DASH_SPACE + db.getCurrentUser();

        _viewerSupport.registerConnection(_ulPlugin, conId, conName, db);
        _registeredConnections.add(db);
    } //registerConnection

    static void unregisterConnection(Database db) {
        _registeredConnections.remove(db);
        _viewerSupport.unregisterConnection(db);
    } //unregisterConnection

    public static boolean isDetailsTabSelected(String tabName) {
        String selectedTabName = getViewerSupport().getSelectedDetailsTabName();
        return (selectedTabName != null && selectedTabName.equals(tabName));
    } //isDetailsTabSelected

    /**
    * Returns the collations (in raw String key/value pair) listed in
    * SupportedCollations.LIST, with descriptions taken from the native
    * collation list. Supported keys not found natively get an empty description.
    */
    static String[][] getULNonDeprecatedCollations() {
        Vector fullCollations; 
        int len;
        String[][] result;
        String key;
        String value;
        int pos;

        // The list is computed once. Later calls return the same array, so callers must not modify
        // it.
        if (_nonDeprecatedCollations != null) {
            return _nonDeprecatedCollations;
        }

        fullCollations = new Vector(NativeSupport.getCollations());

        // The result is sized to the supported list. Each supported key is filled at most once,
        // because it is removed from the set when found, so pos never exceeds len.
        len = SupportedCollations.LIST.length;
        HashSet workingDeprecatedCollations = new HashSet(len);
        for (int i = 0; i < len; i++) {
            workingDeprecatedCollations.add(SupportedCollations.LIST[i][0]);
        }
        result = new String[len][2];
        pos = 0;

        for (Iterator it=fullCollations.iterator(); it.hasNext();) {
            String full = (String)it.next();

            // full is formatted as such:
            // <key>{1-10}<value>{12-40+}
            // example:
            // 1250ENGLISH                       Czech and English
            key = full.substring(0, 10);
            key = key.trim();

            if (workingDeprecatedCollations.contains(key)) {
                value = full.substring(11);
                value = value.trim();

                result[pos][0] = key;
                result[pos][1] = value;
                pos++;

                workingDeprecatedCollations.remove(key);
            }
        }

        // Supported keys that the native list lacks are appended after the native-order entries,
        // in HashSet order, with an empty description.
        if (workingDeprecatedCollations.size() > 0) {
            for (Iterator it=workingDeprecatedCollations.iterator(); it.hasNext();) {
                String rejectedKey = (String)it.next();
                result[pos][0] = rejectedKey;
                result[pos][1] = "";
                pos++;
            }
        }

        _nonDeprecatedCollations = result;
        return _nonDeprecatedCollations;
    } //getULNonDeprecatedCollations

    //
    // more helper methods to perform common actions
    //

    /**
     * Verify and validate the output file of many operations.
     * checkSemicolons is needed for validating the value when writing to the
     * connection info of related operations.
     * If allowWce and the name starts with "wce:", it is returned unchanged.
     * If this returns the valid file name as a non-null value, its directory is
     * guaranteed to exist (it is created as necessary) and the file does not exist.
     */
    public static String verifyOutputFile(Window parent,
                                          String fileName,
                                          boolean checkSemicolons,
                                          boolean allowWce, // allow wce: output
                                          String errorKey) {
        String parentDir;
        String absFileName;
        String msg;
        // This is the index returned by showQuestionYesNo for the "yes" answer. Any other answer
        // cancels the operation.
        final int ok = 0;

        if (fileName == null || (checkSemicolons && !UltraLiteConnectionInfo.validParameter(fileName))) {
            msg = getString(errorKey);
            showError(parent, msg);
            return null;
        }

        // The "wce:" prefix is matched case-insensitively, so "WCE:" counts as well.
        boolean isWce = fileName.regionMatches(true, 0, "wce:", 0,
                                               "wce:".length());
        if (allowWce && isWce) {
            // return wce file name as is
            return fileName;
        }
        // Without allowWce, a wce: name is rejected rather than being resolved as a local path.
        if (isWce) {  // means that wce:... is not valid for filename
            msg = getString("ERRM_INVALID_WCE");
            showError(parent, msg);
            return null;
        }

        // resolve the canonical path of the file
        absFileName = SQLAnyUtils.getCanonicalPath(fileName);
        // The name is validated again after canonicalization, because the resolved absolute path
        // may contain characters that the typed name did not.
        if (absFileName == null || (checkSemicolons && !UltraLiteConnectionInfo.validParameter(absFileName))) {
            msg = MessageText.format(getString(errorKey),
                                             new Object[]{absFileName});
            showError(parent, msg);
            return null;
        }

        // verify the file name (existing file or directory) is not a directory
        if (SQLAnyUtils.isExistingDirectory(absFileName)) {
            msg = MessageText.format(
                                      getString("ERRM_FILE_IS_DIRECTORY"),
                                      new Object[]{fileName});
            showError(parent, msg);
            return null;
        }

        parentDir = SQLAnyUtils.getDirectoryFromPath(absFileName);
        if (!SQLAnyUtils.isExistingDirectory(parentDir)) {
            msg = MessageText.format(
                                      getString("QUES_CONFIRM_CREATE_DIRECTORY"),
                                      new Object[]{parentDir});
            if (showQuestionYesNo(parent, msg) != ok) {
                return null;
            }
            // The directory is created only after the user agrees. If creation fails, nothing else
            // has been written.
            if (!SQLAnyUtils.createDirectory(parentDir)) {
                msg = MessageText.format(
                                         getString("ERRM_CREATE_DIRECTORY_FAILED"),
                                         new Object[]{parentDir});
                showError(parent, msg);
                return null;
            }
        }

        // the file must not already exist
        if (SQLAnyUtils.isExistingFile(absFileName)) {
            msg = MessageText.format(
                                      getString("ERRM_FILE_EXISTS"),
                                      new Object[]{fileName});
            showError(parent, msg);
            return null;
        }

        // The canonical absolute path is returned, not the name as typed.
        return absFileName;
    } //verifyOutputFile

    /**
     * Verify and validate the input file of many operations.
     * checkSemicolons is needed for validating the value when writing to the
     * connection info of related operations.
     * If this returns the valid file name as a non-null value, the file is
     * guaranteed to exist.
     */
    public static String verifyInputFile(Window parent,
                                         String fileName,
                                         boolean checkSemicolons,
                                         String errorKey) {

        String absFileName;
        String msg;

        if (fileName == null || (checkSemicolons && !UltraLiteConnectionInfo.validParameter(fileName))) {
            msg = getString(errorKey);
            showError(parent, msg);
            return null;
        }

        // Input files are validated against their canonical path, and that path is what gets
        // returned.
        absFileName = SQLAnyUtils.getCanonicalPath(fileName);

        if (absFileName == null || (checkSemicolons && !UltraLiteConnectionInfo.validParameter(absFileName))) {
            msg = getString(errorKey);
            showError(parent, msg);
            return null;
        }

        // verify the file name (existing file or directory) is not a directory
        if (SQLAnyUtils.isExistingDirectory(absFileName)) {
            msg = MessageText.format(
                                      getString("ERRM_FILE_IS_DIRECTORY"),
                                      new Object[]{absFileName});
            showError(parent, msg);
            return null;
        }

        // verify the file exists
        if (!SQLAnyUtils.isExistingFile(absFileName)) {
            msg = MessageText.format(
                                      getString("ERRM_FILE_DOES_NOT_EXIST"),
                                      new Object[]{absFileName});
            showError(parent, msg);
            return null;
        }

        return absFileName;
    } //verifyInputFile

    /**
     * In this case, textkey is the mnemonic text.
     */
    public static SQLAnyHeader getHeading(String textKey,
                                          String descriptionKey,
                                          int width, int height) {
        return getHeading(textKey, descriptionKey, width, height, false);
    }

    public static SQLAnyHeader getHeading(String textKey,
                                          String descriptionKey,
                                          int width, int height,
                                          boolean hasSourceCheckbox) {

        String text = getString(textKey);
        String description = getString(descriptionKey);

        EmbeddedMnemonic embeddedMnemonic;
        String title;
        String altText ;
        char embeddedMnemonicChar;
        int embeddedMnemonicIndex;

        embeddedMnemonic = EmbeddedMnemonic.getEmbeddedMnemonic(text);
        // The title is the text with the mnemonic marker removed. The raw text, marker included,
        // is passed as both the first argument and the fifth argument.
        title = embeddedMnemonic.getTextWithoutMnemonic();
        altText = embeddedMnemonic.getRawText();
        embeddedMnemonicChar = embeddedMnemonic.getMnemonic();
        embeddedMnemonicIndex = embeddedMnemonic.getIndex();

        SQLAnyHeader heading = new SQLAnyHeader(
                                            altText,
                                            width, height,
                                            altText, 2,
                                            hasSourceCheckbox,
                                            description,
                                            embeddedMnemonicChar,
                                            null,
                                            title,
                                            embeddedMnemonicIndex);
        return heading;
    }

    // nested classes

    static class SQLExceptionInfo {
        String  sqlState; // SQL state
        int     sqlCode;  // error code;

        SQLExceptionInfo(String msg, int sqlcode) {
            sqlState = msg;
            sqlCode = sqlcode;
        }
    } //SQLExceptionInfo
}
