/*
 * Runs a modal, multi-page wizard that collects the options for extracting a database for one
 * remote user of a publishing database. The result can be reloaded into a script file, a new
 * database file or another connected database. Each inner page controller writes its choices into
 * the shared _parms object from verify or deploy, and the summary page turns those parameters into
 * a dbxtract command. DatabasePage.verify also fills the remote user list and the server
 * capability flags that later pages read, and pages flag the pages that depend on them for refresh
 * with setRefresh. The onWizardNext overrides skip pages that do not apply to the chosen reload
 * type, and the outer deploy hands _parms to the messages dialog and can then start and connect to
 * a newly created database.
 */
package welredex.sa.plugin.wizards;

import com.sybase.asa.logon.ASAConnectionInfo;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyIntegerSpinner;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPasswordField;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.Platform;
import com.sybase.util.SybButton;
import com.sybase.util.SybChangeNotificationListener;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;
import com.sybase.util.SybToggleButtonModel;

import welredex.sa.SAConnection;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAPredefinedRole;
import welredex.sa.SASQLRemoteMessageType;
import welredex.sa.SAServer;
import welredex.sa.SAServerUtils;
import welredex.sa.SASystemPrivilege;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.Connections;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.dialogs.ExtractDatabaseMessagesDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Holds the state that every page shares: the database and remote user passed to showDialog, the
 * parameter object the pages fill in, server capability flags captured when a source database is
 * accepted, and the connection choices that the outer deploy reads after the pages finish.
 */
public class ExtractDatabaseWizard extends SQLAnyBaseWizardDialogController {
    
    // ********** ICONS **********

    protected static final Icon ICON_EXTRACT_DB_WIZ = SAUtils.getWizardIcon("extractdbwiz");
    
    // ********** CONSTANTS **********

    protected static final String STR_DEFAULT_RELOAD_FILE_NAME = "reload.sql";
    /**
     * Child directory name that DataPage.refresh joins to the reload script's directory to propose
     * a default extract directory.
     */
    protected static final String STR_DEFAULT_EXTRACT_DIR_NAME = "extract";
    
    protected static final String ACTN_ADD = "0";
    protected static final String ACTN_REMOVE = "1";
    
    // ********** MEMBERS **********

    protected SADatabase _database;
    /**
     * Remote user passed to showDialog; it may be null, and otherwise RemoteUserPage.refresh
     * preselects the table row whose name matches it.
     */
    protected SAUser _remoteUser;
    
    /**
     * Databases listed on both DatabasePage and ExistingDatabasePage;
     * ExistingDatabasePage._connect appends newly connected databases to this same list, so both
     * pages see them after a refresh.
     */
    protected List<SADatabase> _connectedDatabases;
    /**
     * Users of the chosen source database that are remote or consolidated, rebuilt from scratch by
     * DatabasePage.verify and displayed by RemoteUserPage.refresh.
     */
    protected List<SAUser> _remoteUsers;
    
    /**
     * Directory used to build the default reload script path on ReloadFilePage; read once in the
     * constructor.
     */
    protected String _userFilesDirectory;
    
    /**
     * Single parameter object that every page writes into from verify or deploy; the summary page
     * builds its command from it and deploy passes it to the messages dialog.
     */
    protected SAServerUtils.ExtractParms _parms;
    
    /**
     * Captured from the source server in DatabasePage.verify; a non-local connection disables the
     * new-database reload type and limits which extract directories can be checked or created
     * locally.
     */
    protected boolean _isConnectionLocal;
    /**
     * Captured in DatabasePage.verify; a cloud server disables both the new-database reload type
     * and the internal extract option.
     */
    protected boolean _isCloudServer;
    /**
     * Page size of the source server; NewDatabasePage enables only page sizes up to this value and
     * picks its default from it.
     */
    protected SADatabase.PageSize _serverPageSize;
    
    /**
     * Filled in by DatabasePage.verify from the source server: both plain AES variants are allowed
     * only when the server is not in FIPS mode, and both FIPS variants only when FIPS is
     * available. For example, a server in FIPS mode with FIPS available enables only the two FIPS
     * choices.
     */
    protected boolean _isAES128EncryptionSupported;
    protected boolean _isAES128FipsEncryptionSupported;
    protected boolean _isAES256EncryptionSupported;
    protected boolean _isAES256FipsEncryptionSupported;
    /**
     * When false, the key derivations controls stay disabled and NewDatabasePage.verify stores a
     * fixed derivation value of 2 instead of reading the spinner.
     */
    protected boolean _isPBKDF2EncryptionSupported;
    
    /**
     * Set by ConnectPage.deploy and read by the outer deploy; they are only meaningful for a
     * new-database reload with the connect box checked, and are reset to false and null otherwise.
     */
    protected boolean _connect;
    protected String _newDatabaseName;
    protected boolean _stopAfterLastDisconnect;
    
    // ** Page controls
    
    protected DatabasePage _databasePage;
    /**
     * References to the pages that other pages need to reach, either to flag them for refresh or
     * to read their controls; pages no other page touches are not kept.
     */
    protected RemoteUserPage _remoteUserPage;
    protected ReloadTypePage _reloadTypePage;
    protected NewDatabasePage _newDatabasePage;
    protected StructurePage _structurePage;
    protected DataPage _dataPage;
    protected ConnectPage _connectPage;
    
    /**
     * Each index is read after pageIndex has been incremented, so it is one more than the page's
     * slot in _pageControllers; the onWizardNext overrides return these values to jump to a page.
     */
    protected int _reloadFilePageIndex;
    protected int _newDatabasePageIndex;
    protected int _existingDatabasePageIndex;
    protected int _structurePageIndex;
    protected int _partsPageIndex;
    protected int _dataPageIndex;
    protected int _connectPageIndex;
    protected int _summaryPageIndex;

    // ********** STATICS **********

    public static boolean showDialog(Window owner, SADatabase database,
            SAUser remoteUser) {
        // A database passed in is checked before the wizard opens, so an unsuitable database never
        // shows the wizard; with null the check waits until a database is chosen on DatabasePage.
        if (database != null) {
            if (!_verifyDatabase(owner, database)) {
                return false;
            }
        }
        // Both database pages list only these databases, so the wizard cannot proceed without at
        // least one.
        List connectedDatabases = SAConnection.
                getAllConnectedDatabasesForRegisteredConnections(true);
        if (connectedDatabases.isEmpty()) {
            Support.showError(owner, Support.getString(
                    "EXTRACT_WIZ_ERRM_NO_CONNECTIONS"));
            return false;
        }
        // The last constructor argument decides whether the intro page is included; the preference
        // defaults to true, so the intro shows until the user turns it off on IntroPage.
        SCDialogSupport dialogSupport = Support.createDialogSupport(owner);
        ExtractDatabaseWizard controller = new ExtractDatabaseWizard(
                dialogSupport, database, remoteUser,
                connectedDatabases, Support.getBooleanPreference(Support.getProfile(),
                "ShowExtractDatabaseWizIntro", true));
        dialogSupport.setDialogController(controller);
        dialogSupport.setTitle(Support.getString("EXTRACT_WIZ_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);
        // Returns the dialog's result to the caller; the settings above must be applied before
        // rendering.
        return dialogSupport.render();
    }

    /**
     * Returns true only if the server and privileges allow an extract, showing an error for the
     * first failing check. It is called both from showDialog and from DatabasePage.verify, so the
     * same rules apply whether the database was passed in or picked from the table.
     */
    protected static boolean _verifyDatabase(Window owner, SADatabase database) {
        SAServer server = database.getServer();
        // Any canonical version number other than 1711 is refused; the error message is formatted
        // with the version text 17.0.9.
        if (server.getCanonicalVersionNumber() != 1711) {
            Support.showError(owner, MessageText.format(
                    Support.getString("EXTRACT_WIZ_ERRM_CANT_EXTRACT_FROM_OLD_SERVER"),
                    new Object[] { "17.0.9" }));
            return false;
        }
        if (server.isWindowsCE()) {
            Support.showError(owner, Support.getString("EXTRACT_WIZ_ERRM_WINDOWS_CE_NOT_SUPPORTED"));
            return false;
        }
        try {
            // When password views are available the user needs both the predefined role and the
            // access user password privilege; otherwise only the role is checked, and a different
            // message lists just the role.
            if (database.arePasswordViewsAvailable()) {
                if (!database.isExercisable(SAPredefinedRole.REPLICATION_ADMIN.getRoleName())
                      || !database.isExercisable(SASystemPrivilege.ACCESS_USER_PASSWORD)) {
                    Support.showError(owner, MessageText.format(
                            Support.getString("PRIVS_INSUFFICIENT_ERRM_EXTRACT_DATABASE"),
                            new Object[] {
                                    SAPredefinedRole.REPLICATION_ADMIN.getRoleName(),
                                    SAPluginCommand.buildSystemPrivilegeList(
                                            SASystemPrivilege.ACCESS_USER_PASSWORD) }));
                    return false;
                }
            } else {
                if (!database.isExercisable(SAPredefinedRole.REPLICATION_ADMIN.getRoleName())) {
                    Support.showError(owner, MessageText.format(
                            Support.getString("PRIVS_INSUFFICIENT_ERRM_EXTRACT_DATABASE_NO_AUP"),
                            new Object[] {
                                    SAPredefinedRole.REPLICATION_ADMIN.getRoleName() }));
                    return false;
                }
            }
        } catch (SAException ex) {
            // A failure while checking privileges is reported and treated as a refusal, so callers
            // never continue after an exception.
            Support.showSAException(owner, ex);
            return false;
        }
        return true;
    }
    
    // ********** CONSTRUCTORS **********

    protected ExtractDatabaseWizard(SCDialogSupport dialogSupport,
            SADatabase database, SAUser remoteUser,
            List<SADatabase> connectedDatabases, boolean showIntro) {
        // The array holds one slot per page: 13 with the intro page and 12 without it, matching
        // the pages added below in order.
        super(dialogSupport, new SCPageController[showIntro ? 13 : 12]);
        
        _database = database;
        _remoteUser = remoteUser;
        _connectedDatabases = connectedDatabases;
        
        // Computed once here; ReloadFilePage._init reads it while this constructor is still
        // running, so it must be set before the pages are created.
        _userFilesDirectory = Platform.getUserFilesDirectory();
        
        // Created before any page, because page constructors and _init methods may run code that
        // refers to _parms.
        _parms = new SAServerUtils.ExtractParms();
        
        // Pages are added in wizard order; the intro page takes slot 0 only when shown, which
        // shifts every later slot and index by one.
        int pageIndex = 0;
        if (showIntro) {
            _pageControllers[pageIndex++] = new IntroPage(dialogSupport);
        }
        _pageControllers[pageIndex++] = _databasePage = new DatabasePage(
                dialogSupport);
        _pageControllers[pageIndex++] = new IsolationLevelPage(
                dialogSupport);
        _pageControllers[pageIndex++] = _remoteUserPage = new RemoteUserPage(
                dialogSupport);
        _pageControllers[pageIndex++] = _reloadTypePage = new ReloadTypePage(
                dialogSupport);
        _pageControllers[pageIndex++] = new ReloadFilePage(dialogSupport);
        // Worked example: with the intro page, ReloadFilePage sits in slot 5 and this index
        // becomes 6; without the intro page the slot is 4 and the index 5.
        _reloadFilePageIndex = pageIndex;
        _pageControllers[pageIndex++] = _newDatabasePage = new NewDatabasePage(
                dialogSupport);
        _newDatabasePageIndex = pageIndex;
        _pageControllers[pageIndex++] = new ExistingDatabasePage(dialogSupport);
        _existingDatabasePageIndex = pageIndex;
        _pageControllers[pageIndex++] = _structurePage = new StructurePage(
                dialogSupport);
        _structurePageIndex = pageIndex;
        _pageControllers[pageIndex++] = new PartsPage(dialogSupport);
        _partsPageIndex = pageIndex;
        _pageControllers[pageIndex++] = _dataPage = new DataPage(
                dialogSupport);
        _dataPageIndex = pageIndex;
        _pageControllers[pageIndex++] = _connectPage = new ConnectPage(dialogSupport);
        _connectPageIndex = pageIndex;
        // The summary page receives the whole page array and is added last, so its index is the
        // final value of pageIndex.
        _pageControllers[pageIndex++] = new WizardSummaryPage(dialogSupport, ICON_EXTRACT_DB_WIZ,
                _pageControllers, Support.getString("EXTRACT_WIZ_SENT_FINISH"),
                true) {
            // Builds the command shown on the summary page from _parms at the time it is called,
            // so it reflects whatever the earlier pages stored.
            public String getSQL() throws SAException {
                return SAServerUtils.getDbxtractCommand(_parms);
            }
        };
        _summaryPageIndex = pageIndex;
    }

    // ********** SCDIALOGCONTROLLER METHODS **********

    public boolean deploy() {
        // The connection name must be set here, after all pages have chosen _parms.database and
        // before the messages dialog receives _parms.
        _parms.connectionName = Connections.createUniqueConnectionName(
                _parms.database);
        
        // The extract itself is run through this dialog; when it reports failure or cancellation
        // the wizard returns false and skips the start and connect steps.
        boolean result = ExtractDatabaseMessagesDialog.showDialog(getJDialog(), _parms);

        if (!result) {
            return false;
        }
        // Starting and connecting apply only to a new-database reload where ConnectPage left the
        // connect box checked; otherwise _connect is false.
        if (_parms.reloadType == SAServerUtils.ReloadType.NEW_DATABASE && _connect) {
            try {
                // The new database file is started on the same server as the source database,
                // which is why the new-database reload type is enabled only for local, non-cloud
                // connections.
                SAServerUtils.startDatabase(_parms.database.getServer(),
                            _parms.newDatabaseFileName, _newDatabaseName,
                            _parms.newEncryptionKey, _stopAfterLastDisconnect);
                // The source connection's settings are copied and only the database name replaced,
                // so the new connection uses the same user and server settings as the source.
                ASAConnectionInfo info = new ASAConnectionInfo(
                        _parms.database.getConnectionInfo());
                info.databaseName = _newDatabaseName;
                Connections.connect(getJDialog(), info, false, true);
            } catch (SAException ex) {
                // A failure to start or connect is reported but does not change result, so the
                // successful extract still closes the dialog.
                Support.showSAException(getJDialog(), ex);
            }
        }
        // result is true whenever this line is reached, since a false result already returned
        // above.
        return Support.closeOnSuccess(_dialogSupport, result);
    }

    /**
     * Drops every reference held by the wizard so the pages, parameters and databases can be
     * collected; the base class releases its own state afterward.
     */
    public void releaseResources() {
        _database = null;
        _remoteUser = null;
        _connectedDatabases = null;
        _userFilesDirectory = null;
        _parms = null;
        _serverPageSize = null;
        _newDatabaseName = null;
        _databasePage = null;
        _remoteUserPage = null;
        _reloadTypePage = null;
        _newDatabasePage = null;
        _structurePage = null;
        _dataPage = null;
        _connectPage = null;
        super.releaseResources();
    }

    // ********** INNER CLASSES **********
    
    // ****** pages ******
    
    protected class IntroPage extends SQLAnyBaseWizardPageController {
        
        // ** page controls
        
        protected SQLAnyMultiLineLabel _introTextMultiLineLabel;
        protected SybCheckBox _doNotShowAgainCheckBox;
        
        // ** constructor
        
        protected IntroPage(SCDialogSupport dialogSupport) {
            // Shown only when the ShowExtractDatabaseWizIntro preference is true, as decided in
            // showDialog.
            super(dialogSupport, ICON_EXTRACT_DB_WIZ,
                    Support.getString("EXTRACT_WIZ_WIZT_INTRO"),
                    Support.getString("EXTRACT_WIZ_WIZD_INTRO"));
            _introTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("EXTRACT_WIZ_SENT_INTRO"));
            _panel.add(_introTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);
            // The glue row takes all the extra vertical space, pushing the checkbox to the bottom
            // of the page.
            _panel.add(Box.createGlue(), 0, 1, 0, 1, 0.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE);
            _doNotShowAgainCheckBox = new SybCheckBox(Support.getString(
                    "UTILITY_WIZ_CHKB_DO_NOT_SHOW_AGAIN"));
            _panel.add(_doNotShowAgainCheckBox, 0, 2, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
        }
        
        /**
         * Stores the inverse of the checkbox, so checking it makes the next showDialog build the
         * wizard without this page.
         */
        public boolean deploy() {
            Support.setBooleanPreference(Support.getProfile(),
                   "ShowExtractDatabaseWizIntro", !_doNotShowAgainCheckBox.isSelected());
            return true;
        }
        
        public void releaseResources() {
            _introTextMultiLineLabel = null;
            _doNotShowAgainCheckBox = null;
            super.releaseResources();
        }
    }
    
    /**
     * Lists the connected databases so the user can pick the source of the extract; verify checks
     * the choice and captures server capabilities into the outer fields that later pages depend
     * on.
     */
    protected class DatabasePage extends SQLAnyBaseWizardPageController
            implements ListSelectionListener, MouseListener {
        
        // ** members
        
        protected boolean _processListSelectionEvents = true;

        // ** page controls
        
        protected SQLAnyLabel _databaseTextLabel;
        protected SQLAnyTable _databasesTable;
        
        protected DatabasePage(SCDialogSupport dialogSupport) {
            super(dialogSupport, ICON_EXTRACT_DB_WIZ,
                    Support.getString("EXTRACT_WIZ_WIZT_DATABASE"),
                    Support.getString("EXTRACT_WIZ_WIZD_DATABASE"));
            // The four visible columns together identify a row; refresh and _init find rows by
            // matching all four texts.
            _databasesTable = new SQLAnyTable(new SQLAnyTableColumnInfo[] {
                    new SQLAnyTableColumnInfo(
                            Support.getString("TBLH_NAME"),
                            Support.getString("TBLH_NAME_TTIP")),
                    new SQLAnyTableColumnInfo(
                            Support.getString("TBLH_USER"),
                            Support.getString("TBLH_USER_TTIP")),
                    new SQLAnyTableColumnInfo(
                            Support.getString("TBLH_SERVER"),
                            Support.getString("TBLH_SERVER_TTIP")),
                    new SQLAnyTableColumnInfo(
                            Support.getString("TBLH_COMPUTER"),
                            Support.getString("TBLH_COMPUTER_TTIP")) });
            // Single selection matters because verify, enableComponents and the row lookups all
            // read just one selected row.
            _databasesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            _databasesTable.getScrollPane().setPreferredSize(new Dimension(600, 100));
            _databaseTextLabel = new SQLAnyLabel(Support.getString(
                    "EXTRACT_WIZ_QUEM_DATABASE"));
            _databaseTextLabel.setLabelFor(_databasesTable);
            _panel.add(_databaseTextLabel, 0, 0, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_databasesTable.getScrollPane(), 0, 1, 0, 0,
                    1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS);
            // _init runs after the table is built and laid out because it fills and selects rows
            // in it.
            _init();
        }
        
        protected void _init() {
            // The table is filled before the listeners are added below, so the initial fill and
            // preselection fire no selection or mouse handling.
            refresh();
            if (_database != null) {
                // The row text must match the columns that refresh writes: name, current user,
                // server name and machine name.
                String[] rowData = new String[] {
                    _database.getName(),
                    _database.getCurrentUser(),
                    _database.getServer().getName(),
                    _database.getServer().getMachineName()
                };
                // No row is selected when the passed database is not among the connected
                // databases, which leaves Next disabled.
                int row = _databasesTable.findRow(rowData);
                if (row != -1) {
                    _databasesTable.selectRow(row);
                }
            }
            _databasesTable.addListSelectionListener(this);
            _databasesTable.addMouseListener(this);
        }
        
        /**
         * Rebuilds the table from _connectedDatabases while keeping the current selection, which
         * is remembered by its text and found again after the rebuild.
         */
        public void refresh() {
            String[] selRowData = null;
            // Selection events are suppressed here because clear and reselect would otherwise flag
            // the dependent pages for refresh even when the same row ends up selected.
            _processListSelectionEvents = false;
            int row = _databasesTable.getSelectedRow();
            if (row != -1) {
                selRowData = new String[] {
                    _databasesTable.getTextAt(row, 0),
                    _databasesTable.getTextAt(row, 1),
                    _databasesTable.getTextAt(row, 2),
                    _databasesTable.getTextAt(row, 3)
                };
            }
            _databasesTable.clear();
            for (SADatabase connectedDatabase : _connectedDatabases) {
                SAServer server = connectedDatabase.getServer();
                // The first cell carries the database object itself as user data; verify reads it
                // back from column 0.
                _databasesTable.addRow(new Object[] {
                    new SQLAnyIconTextUserData(connectedDatabase.getIcon(false),
                            connectedDatabase.getName(), connectedDatabase),
                    connectedDatabase.getCurrentUser(),
                    server.getName(),
                    server.getMachineName()
                });
            }
            // Sorting happens before the selection is restored, because sorting changes row
            // positions and findRow must search the final order.
            _databasesTable.setSortColumn(0);
            if (selRowData != null) {
                row = _databasesTable.findRow(selRowData);
                if (row != -1) {
                    _databasesTable.selectRow(row);
                }
            }
            // Events are turned back on before scrolling so later user clicks are handled again.
            _processListSelectionEvents = true;
            row = _databasesTable.getSelectedRow();
            if (row != -1) {
                // Keeps a restored selection visible in the scroll pane after the rebuild.
                _databasesTable.scrollRectToVisible(_databasesTable.
                        getCellRect(row, 0, true));
            }
        }
        
        public void enableComponents() {
            // Next stays disabled until a row is selected, which lets verify read the selected row
            // without checking for -1.
            setProceedButtonsEnabled(_databasesTable.getSelectedRow() != -1);
        }
        
        /**
         * Accepts the selected database only if it passes _verifyDatabase, has a publisher and has
         * at least one remote or consolidated user. On success it stores the database in _parms
         * and records the server's location, cloud status, page size and encryption support for
         * the later pages.
         */
        public boolean verify() {
            SADatabase database = (SADatabase) _databasesTable.
                    getUserDataAt(_databasesTable.getSelectedRow(), 0);
            SAServer server = database.getServer();
            SAUser publisher = null;
            // The check is repeated here because the selected row may differ from the database
            // passed to showDialog, which was the only one checked before.
            if (!_verifyDatabase(getJDialog(), database)) {
                return false;
            }
            try {
                // The list is rebuilt on every verify, so returning to this page and picking
                // another database replaces the previous users.
                _remoteUsers = new ArrayList<SAUser>();
                for (SAUser user : database.getUserSet().getObjects()) {
                    // Only whether some publisher exists matters; when several users are
                    // publishers the last one seen is kept.
                    if (user.isPublisher()) {
                        publisher = user;
                    }
                    if (user.isRemote() || user.isConsolidated()) {
                        _remoteUsers.add(user);
                    }
                }
                // Without a publisher the extract cannot proceed; focus goes back to the table so
                // the user can pick another database.
                if (publisher == null) {
                    Support.showError(getJDialog(), 
                            Support.getString("EXTRACT_WIZ_ERRM_NO_PUBLISHER"));
                    _databasesTable.requestFocusInWindow();
                    return false;
                }
                if (_remoteUsers.size() == 0) {
                    Support.showError(getJDialog(), 
                            Support.getString("EXTRACT_WIZ_ERRM_NO_REMOTE_USERS"));
                    _databasesTable.requestFocusInWindow();
                    return false;
                }
                // Stored only after all checks pass, so a failed verify leaves the previous choice
                // in _parms.
                _parms.database = (SADatabase) _databasesTable.
                        getUserDataAt(_databasesTable.getSelectedRow(), 0);
                SAServer server1 = _parms.database.getServer();
                _isConnectionLocal = server1.isLocal();
                _isCloudServer = server1.isCloudServer();
                _serverPageSize = server1.getPageSize();
                // The plain AES flags are the negation of FIPS mode, while the FIPS flags follow
                // FIPS availability; NewDatabasePage uses all four to enable buttons and to
                // replace an unsupported default.
                _isAES128EncryptionSupported = !server1.isFipsMode();
                _isAES128FipsEncryptionSupported = server1.isFipsAvailable();
                _isAES256EncryptionSupported = !server1.isFipsMode();
                _isAES256FipsEncryptionSupported = server1.isFipsAvailable();
                _isPBKDF2EncryptionSupported = server1.isPBKDF2EncryptionSupported();
                return true;
            } catch (SAException ex) {
                Support.showSAException(getJDialog(), ex);
                return false;
            }
        }
        
        public void releaseResources() {
            _databasesTable.removeListSelectionListener(this);
            _databasesTable.removeMouseListener(this);
            _databasesTable.destroy();
            _databaseTextLabel = null;
            _databasesTable = null;
            super.releaseResources();
        }
        
        // **** ListSelectionListener methods ****
        
        public void valueChanged(ListSelectionEvent e) {
            // Ignores the selection changes caused by refresh rebuilding the table.
            if (!_processListSelectionEvents) {
                return;
            }
            // A new source database changes the remote users, capability flags, encryption
            // defaults and page size defaults, so every page built from them is flagged for
            // refresh.
            _remoteUserPage.setRefresh();
            _reloadTypePage.setRefresh();
            _newDatabasePage.setRefresh();
            _structurePage.setRefresh();
            _dataPage.setRefresh();
            enableComponents();
        }
        
        // **** MouseListener methods ****
        
        public void mouseClicked(MouseEvent e) {
            // A double click acts like Next, so the same verify checks still apply.
            if (e.getClickCount() > 1) {
                goToNextPage();
            }
        }

        public void mouseEntered(MouseEvent e) {}

        public void mouseExited(MouseEvent e) {}

        public void mousePressed(MouseEvent e) {}

        public void mouseReleased(MouseEvent e) {}
        
    }
    
    /**
     * Asks for the isolation level the extract should use and stores it as a number from 0 to 3 in
     * deploy.
     */
    protected class IsolationLevelPage extends SQLAnyBaseWizardPageController {
        
        // ** page controls
        
        protected SQLAnyMultiLineLabel _isolationLevelTextMultiLineLabel;
        protected SQLAnyLabel _isolationLevelTextLabel;
        protected SybRadioButton _level0RadioButton;
        protected SybRadioButton _level1RadioButton;
        protected SybRadioButton _level2RadioButton;
        protected SybRadioButton _level3RadioButton;
        
        protected IsolationLevelPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, ICON_EXTRACT_DB_WIZ,
                    Support.getString("EXTRACT_WIZ_WIZT_ISOLATION_LEVEL"),
                    Support.getString("EXTRACT_WIZ_WIZD_ISOLATION_LEVEL"));
            _isolationLevelTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("EXTRACT_WIZ_SENT_ISOLATION_LEVEL"));
            _level0RadioButton = new SybRadioButton(Support.getString(
                    "EXTRACT_WIZ_RADB_ISOLATION_LEVEL_0"));
            _level1RadioButton = new SybRadioButton(Support.getString(
                    "EXTRACT_WIZ_RADB_ISOLATION_LEVEL_1"));
            _level2RadioButton = new SybRadioButton(Support.getString(
                    "EXTRACT_WIZ_RADB_ISOLATION_LEVEL_2"));
            _level3RadioButton = new SybRadioButton(Support.getString(
                    "EXTRACT_WIZ_RADB_ISOLATION_LEVEL_3"));
            // Grouping makes the four buttons mutually exclusive, so deploy can test them in order
            // and treat the last case as level 3.
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
                _level0RadioButton, _level1RadioButton, _level2RadioButton,
                _level3RadioButton
            });
            _isolationLevelTextLabel = new SQLAnyLabel(Support.getString(
                    "EXTRACT_WIZ_QUEM_ISOLATION_LEVEL"));
            _panel.add(_isolationLevelTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_isolationLevelTextLabel, 0, 1, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_level0RadioButton, 0, 2, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_level1RadioButton, 0, 3, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_MIDDLE);
            _panel.add(_level2RadioButton, 0, 4, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_MIDDLE);
            _panel.add(_level3RadioButton, 0, 5, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);
            _panel.add(Box.createGlue(), 0, 6, 0, 1, 1.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS_NONE);
            _init();
        }
        
        protected void _init() {
            // Level 3 is the default; deploy also falls back to 3 when none of the first three
            // buttons is selected.
            _level3RadioButton.setSelected(true);
        }
        
        public boolean deploy() {
            // Worked example: selecting the second button stores isolation level 1; only the first
            // three buttons are tested, and anything else gives 3.
            if (_level0RadioButton.isSelected()) {
                _parms.isolationLevel = 0;
            } else if (_level1RadioButton.isSelected()) {
                _parms.isolationLevel = 1;
            } else if (_level2RadioButton.isSelected()) {
                _parms.isolationLevel = 2;
            } else {
                _parms.isolationLevel = 3;
            }
            return true;
        }
        
        public void releaseResources() {
            _isolationLevelTextMultiLineLabel = null;
            _isolationLevelTextLabel = null;
            _level0RadioButton = null;
            _level1RadioButton = null;
            _level2RadioButton = null;
            _level3RadioButton = null;
            super.releaseResources();
        }
        
    }
        
    /**
     * Lets the user pick which remote user to extract for and whether to start subscriptions.
     * verify requires that the user's message type has a publisher address.
     */
    protected class RemoteUserPage extends SQLAnyBaseWizardPageController
            implements ListSelectionListener {
        
        // ** page controls
        
        protected SQLAnyLabel _remoteUserTextLabel;
        protected SQLAnyTable _remoteUsersTable;
        protected SQLAnyMultiLineLabel _startSubscriptionsTextMultiLineLabel;
        protected SybCheckBox _startSubscriptionsCheckBox;
        
        protected RemoteUserPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, ICON_EXTRACT_DB_WIZ,
                    Support.getString("EXTRACT_WIZ_WIZT_REMOTE_USER"),
                    Support.getString("EXTRACT_WIZ_WIZD_REMOTE_USER"));
            _remoteUsersTable = new SQLAnyTable(new SQLAnyTableColumnInfo[] {
                new SQLAnyTableColumnInfo(
                        Support.getString("TBLH_NAME"),
                        Support.getString("TBLH_NAME_TTIP")),
                new SQLAnyTableColumnInfo(
                        Support.getString("TBLH_ADDRESS"),
                        Support.getString("TBLH_ADDRESS_TTIP")),
                new SQLAnyTableColumnInfo(
                        Support.getString("TBLH_COMMENT"),
                        Support.getString("TBLH_COMMENT_TTIP"))
            });
            _remoteUsersTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            _remoteUsersTable.getScrollPane().setPreferredSize(new Dimension(600, 100));
            _remoteUserTextLabel = new SQLAnyLabel(Support.getString(
                    "EXTRACT_WIZ_QUEM_REMOTE_USER"));
            _remoteUserTextLabel.setLabelFor(_remoteUsersTable);
            _panel.add(_remoteUserTextLabel, 0, 0, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            // Only the table row grows vertically, so the checkbox and its explanation stay below
            // it at their natural height.
            _panel.add(_remoteUsersTable.getScrollPane(), 0, 1, 0, 1, 1.0, 1.0,
                    GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS);
            _startSubscriptionsTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("EXTRACT_WIZ_SENT_START_SUBSCRIPTIONS"));
            _startSubscriptionsCheckBox = new SybCheckBox(Support.getString(
                    "EXTRACT_WIZ_CHKB_START_SUBSCRIPTIONS"));
            _panel.add(_startSubscriptionsTextMultiLineLabel, 0, 2, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_startSubscriptionsCheckBox, 0, 3, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _init();
        }
        
        protected void _init() {
            // Starting subscriptions is on by default; the listener is added here so
            // enableComponents reacts to the first selection.
            _startSubscriptionsCheckBox.setSelected(true);
            _remoteUsersTable.addListSelectionListener(this);
        }
        
        /**
         * Refills the table from _remoteUsers, which DatabasePage.verify rebuilt for the chosen
         * database, and preselects the remote user passed to showDialog when that user is present.
         */
        public void refresh() {
            _remoteUsersTable.clear();
            for (SAUser remoteUser : _remoteUsers) {
                _remoteUsersTable.addRow(new Object[] {
                    Support.createITU(remoteUser),
                    remoteUser.getAddress(),
                    SQLAnyUtils.compressWhitespace(remoteUser.getComment())
                });
            }
            if (_remoteUser != null) {
                // The match is by name in the first column; a null _remoteUser or a name not in
                // the list leaves nothing selected, so Next stays disabled.
                int row = _remoteUsersTable.findRow(_remoteUser.getName());
                if (row != -1) {
                    _remoteUsersTable.selectRow(row);
                }
            }
        }
        
        public void enableComponents() {
            setProceedButtonsEnabled(_remoteUsersTable.getSelectedRow() != -1);
        }
        
        /**
         * Looks up the selected user's message type and then that message type's publisher
         * address; it fails unless the address is present and not empty.
         */
        public boolean verify() {
            int row = _remoteUsersTable.getSelectedRow();
            String remoteUserName = _remoteUsersTable.getTextAt(row, 0);
            try {
                // The user is looked up again by name in the source database rather than taken
                // from _remoteUsers, which is why the first column's text must be the exact user
                // name.
                String messageType = _parms.database.getUserSet().getObjectByName(remoteUserName).getMessageType();
                SASQLRemoteMessageType sqlRemoteMessageType = _parms.database.
                        getSQLRemoteMessageTypeSet().getObjectByName(messageType);
                // A missing message type and an empty address both end with the same error that
                // names the message type.
                if (sqlRemoteMessageType != null) {
                    String address = sqlRemoteMessageType.getPublisherAddress();
                    if (address != null && address.length() != 0) {
                        return true;
                    }
                }
                Support.showError(getJDialog(), MessageText.format(Support.getString(
                        "EXTRACT_WIZ_ERRM_NO_PUBLISHER_ADDRESS"), new Object[] { messageType }));
                _remoteUsersTable.requestFocusInWindow();
                return false;
            } catch (SAException ex) {
                Support.showSAException(getJDialog(), ex);
                return false;
            }
        }
        
        /**
         * Stores the user name from the first column, the same text verify checked, together with
         * the subscription choice.
         */
        public boolean deploy() {
            int row = _remoteUsersTable.getSelectedRow();
            _parms.remoteUserName = _remoteUsersTable.getTextAt(row, 0);
            _parms.startSubscriptions = _startSubscriptionsCheckBox.isSelected();
            return true;
        }
        
        public void releaseResources() {
            _remoteUsersTable.removeListSelectionListener(this);
            _remoteUsersTable.destroy();
            _remoteUserTextLabel = null;
            _remoteUsersTable = null;
            _startSubscriptionsTextMultiLineLabel = null;
            _startSubscriptionsCheckBox = null;
            super.releaseResources();
        }
        
        // **** ListSelectionListener methods ****
        
        public void valueChanged(ListSelectionEvent e) {
            enableComponents();
        }
        
    }
    
    /**
     * Chooses where the extract goes: a reload script only, a new database or an existing
     * database. verify stores the choice in _parms.reloadType, and onWizardNext routes to the
     * matching page.
     */
    protected class ReloadTypePage extends SQLAnyBaseWizardPageController
            implements ItemListener {
        
        // ** page controls
        
        protected SQLAnyMultiLineLabel _reloadTypeMultiLineLabel;
        protected SybRadioButton _reloadFileRadioButton;
        protected SQLAnyMultiLineLabel _reloadFileTextMultiLineLabel;
        protected SybRadioButton _newDatabaseRadioButton;
        protected SQLAnyMultiLineLabel _newDatabaseTextMultiLineLabel;
        protected SybRadioButton _existingDatabaseRadioButton;
        protected SQLAnyMultiLineLabel _existingDatabaseTextMultiLineLabel;
        protected SQLAnyMultiLineLabel _continueAfterErrorTextMultiLineLabel;
        protected SybCheckBox _continueAfterErrorCheckBox;
        
        protected ReloadTypePage(SCDialogSupport dialogSupport) {
            super(dialogSupport, ICON_EXTRACT_DB_WIZ,
                    Support.getString("EXTRACT_WIZ_WIZT_RELOAD_TYPE"),
                    Support.getString("EXTRACT_WIZ_WIZD_RELOAD_TYPE"));
            _reloadTypeMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("EXTRACT_WIZ_SENT_RELOAD_TYPE"));
            _panel.add(_reloadTypeMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);
            _reloadFileRadioButton = new SybRadioButton(Support.getString(
                    "EXTRACT_WIZ_RADB_RELOAD_FILE"));
            _reloadFileTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("EXTRACT_WIZ_SENT_RELOAD_FILE"));
            _panel.add(_reloadFileRadioButton, 0, 1, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_reloadFileTextMultiLineLabel, 0, 2, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST);
            _newDatabaseRadioButton = new SybRadioButton(Support.getString(
                    "EXTRACT_WIZ_RADB_NEW_DATABASE"));
            _newDatabaseTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("EXTRACT_WIZ_SENT_NEW_DATABASE"));
            _panel.add(_newDatabaseRadioButton, 0, 3, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_newDatabaseTextMultiLineLabel, 0, 4, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST);
            _existingDatabaseRadioButton = new SybRadioButton(Support.getString(
                    "EXTRACT_WIZ_RADB_EXISTING_DATABASE"));
            _existingDatabaseTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("EXTRACT_WIZ_SENT_EXISTING_DATABASE"));
            _panel.add(_existingDatabaseRadioButton, 0, 5, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_existingDatabaseTextMultiLineLabel, 0, 6, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST);
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
                _reloadFileRadioButton, _newDatabaseRadioButton,
                _existingDatabaseRadioButton
            });
            // The explanatory text names unprocessed.sql in the process working directory, taken
            // from the user.dir system property.
            String continueAfterErrorNameText = SQLAnyUtils.buildFullPathName(
                    System.getProperty("user.dir"), "unprocessed.sql");
            _continueAfterErrorTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    MessageText.format(Support.getString(
                    "EXTRACT_WIZ_SENT_CONTINUE_AFTER_ERROR"),
                    new Object[] { continueAfterErrorNameText }));
            _continueAfterErrorCheckBox = new SybCheckBox(Support.getString(
                    "EXTRACT_WIZ_CHKB_CONTINUE_AFTER_ERROR"));
            _panel.add(_continueAfterErrorTextMultiLineLabel, 0, 7, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_continueAfterErrorCheckBox, 0, 8, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(Box.createGlue(), 0, 9, 0, 1, 0.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE);
            _init();
        }
        
        protected void _init() {
            // The three radio buttons share one listener, so any change of reload type flags the
            // structure page for refresh and re-enables controls.
            _reloadFileRadioButton.addItemListener(this);
            _newDatabaseRadioButton.addItemListener(this);
            _existingDatabaseRadioButton.addItemListener(this);
        }
        
        /**
         * Falls back to the reload script option when the new-database option is selected but the
         * source server is a cloud server or not local, because enableComponents disables that
         * option in both cases.
         */
        public void refresh() {
            boolean b = false;
            if (_newDatabaseRadioButton.isSelected() && _isCloudServer) {
                b = true;
            }
            if (_newDatabaseRadioButton.isSelected() && !_isConnectionLocal) {
                b = true;
            }
            if (b) {
                _reloadFileRadioButton.setSelected(true);
            }
        }

        /**
         * The continue-after-error controls apply only when the extract is reloaded into a
         * database; with the reload script option they are disabled.
         */
        public void enableComponents() {
            boolean b = !_reloadFileRadioButton.isSelected();
            _newDatabaseRadioButton.setEnabled(_isConnectionLocal && !_isCloudServer);
            _newDatabaseTextMultiLineLabel.setEnabled(_isConnectionLocal && !_isCloudServer);
            _continueAfterErrorTextMultiLineLabel.setEnabled(b);
            _continueAfterErrorCheckBox.setEnabled(b);
        }
        
        /**
         * The reload type is stored here, before onWizardNext reads it, and later pages' refresh,
         * verify and enableComponents methods all branch on it.
         */
        public boolean verify() {
            if (_reloadFileRadioButton.isSelected()) {
                _parms.reloadType = SAServerUtils.ReloadType.NO_RELOAD;
            } else if (_newDatabaseRadioButton.isSelected()) {
                _parms.reloadType = SAServerUtils.ReloadType.NEW_DATABASE;
            } else {
                _parms.reloadType = SAServerUtils.ReloadType.EXISTING_DATABASE;
            }
            return true;
        }
        
        public boolean deploy() {
            // continueAfterError is forced to false for the reload script option, even if the
            // checkbox was left checked from an earlier choice.
            _parms.continueAfterError = !_reloadFileRadioButton.isSelected() &&
                    _continueAfterErrorCheckBox.isSelected();
            return true;
        }
        
        /**
         * The base result of -1 stops navigation without reading the reload type; otherwise the
         * switch reads the type that verify stored.
         */
        public int onWizardNext() {
            if (super.onWizardNext() == -1) {
                return -1;
            }
            switch (_parms.reloadType) {
                case NO_RELOAD:
                    return _reloadFilePageIndex;
                case NEW_DATABASE:
                    return _newDatabasePageIndex;
                case EXISTING_DATABASE:
                    return _existingDatabasePageIndex;
                default:
                    // The enum has only these three values here, so this branch signals a reload
                    // type the wizard does not handle.
                    throw new AssertionError("Unexpected reload type: " + _parms.reloadType);
            }
        }
        
        /**
         * Listeners are removed before the fields are cleared, because the buttons can no longer
         * be reached once the fields are null.
         */
        public void releaseResources() {
            _reloadFileRadioButton.removeItemListener(this);
            _newDatabaseRadioButton.removeItemListener(this);
            _existingDatabaseRadioButton.removeItemListener(this);
            _reloadTypeMultiLineLabel = null;
            _reloadFileRadioButton = null;
            _reloadFileTextMultiLineLabel = null;
            _newDatabaseRadioButton = null;
            _newDatabaseTextMultiLineLabel = null;
            _existingDatabaseRadioButton = null;
            _existingDatabaseTextMultiLineLabel = null;
            super.releaseResources();
        }
        
        // **** ItemListener methods ****
        
        public void itemStateChanged(ItemEvent e) {
            // StructurePage's choices depend on the reload type, so any change here marks it for
            // refresh.
            _structurePage.setRefresh();
            enableComponents();
        }
        
    }
    
    /**
     * Asks for the path of the reload script when only a script is produced. verify offers to
     * create a missing directory and refuses an existing file.
     */
    protected class ReloadFilePage extends SQLAnyBaseWizardPageController
            implements DocumentListener {
        
        // ** page controls
        
        protected SQLAnyMultiLineLabel _reloadFileNameTextMultiLineLabel;
        protected SQLAnyLabel _reloadFileNameTextLabel;
        protected SQLAnyFileNameEditor _reloadFileNameEditor;
        
        protected ReloadFilePage(SCDialogSupport dialogSupport) {
            super(dialogSupport, ICON_EXTRACT_DB_WIZ,
                    Support.getString("EXTRACT_WIZ_WIZT_RELOAD_FILE"),
                    Support.getString("EXTRACT_WIZ_WIZD_RELOAD_FILE"));
            _reloadFileNameTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("EXTRACT_WIZ_SENT_RELOAD_FILE_NAME"));
            _reloadFileNameEditor = new SQLAnyFileNameEditor(Support.getString(
                    "EXTRACT_WIZ_BTTE_BROWSE_RELOAD_FILE_NAME"),
                    3, 64L, "sql");
            _reloadFileNameEditor.getTextField().setPreferredWidth(600);
            _reloadFileNameTextLabel = new SQLAnyLabel(Support.getString(
                    "EXTRACT_WIZ_SNCM_RELOAD_FILE_NAME"));
            _reloadFileNameTextLabel.setLabelFor(_reloadFileNameEditor.getTextField());
            _panel.add(_reloadFileNameTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_reloadFileNameTextLabel, 0, 1, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_reloadFileNameEditor, 0, 2, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE);
            _panel.add(Box.createGlue(), 0, 3, 0, 1, 0.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE);
            _init();
        }
        
        protected void _init() {
            _reloadFileNameEditor.setDialogSupport(_dialogSupport);
            // The default path is reload.sql in the user files directory, which the outer
            // constructor set before building this page.
            _reloadFileNameEditor.setFileName(SQLAnyUtils.buildFullPathName(
                    _userFilesDirectory, STR_DEFAULT_RELOAD_FILE_NAME));
            _reloadFileNameEditor.addDocumentListener(this);
        }
        
        public void enableComponents() {
            // Next is enabled only for a name that is not blank after trimming.
            setProceedButtonsEnabled(_reloadFileNameEditor.getFileName().trim().length() > 0);
        }
        
        /**
         * Validates and stores the script path only for the reload script option; for the other
         * reload types the path is cleared to null so it does not leak into the command.
         */
        public boolean verify() {
            if (_parms.reloadType == SAServerUtils.ReloadType.NO_RELOAD) {
                String fileName = _reloadFileNameEditor.getFileName().trim();
                String directoryName = SQLAnyUtils.getDirectoryFromPath(fileName);
                // Worked example: for a path whose directory does not exist, the user is asked to
                // create it; answering No keeps the wizard on this page, and a failed create shows
                // an error and refocuses the field.
                if (!SQLAnyUtils.isExistingDirectory(directoryName)) {
                    String question = MessageText.format(Support.getString(
                            "QUES_CONFIRM_CREATE_DIRECTORY"),
                            new Object[] { directoryName });
                    if (Support.showQuestionYesNo(getJDialog(), question) == JOptionPane.YES_OPTION) {
                        if (!SQLAnyUtils.createDirectory(directoryName)) {
                            Support.showError(getJDialog(), MessageText.format(Support.getString(
                                    "ERRM_CREATE_DIRECTORY_FAILED"), new Object[] { directoryName }));
                            _reloadFileNameEditor.getTextField().requestFocusInWindow();
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
                // An existing file is rejected rather than overwritten, and the user must type a
                // different name.
                if (SQLAnyUtils.isExistingFile(fileName)) {
                    Support.showError(getJDialog(), MessageText.format(
                            Support.getString("ERRM_FILE_EXISTS"),
                            new Object[] { fileName }));
                    _reloadFileNameEditor.getTextField().requestFocusInWindow();
                    return false;
                }
                _parms.reloadFileName = fileName;
            } else {
                _parms.reloadFileName = null;
            }
            return true;
        }
        
        public int onWizardNext() {
            if (super.onWizardNext() == -1) {
                return -1;
            }
            // The script path is followed by the structure options, skipping the new and existing
            // database pages.
            return _structurePageIndex;
        }
        
        public void releaseResources() {
            _reloadFileNameEditor.removeDocumentListener(this);
            _reloadFileNameTextMultiLineLabel = null;
            _reloadFileNameTextLabel = null;
            _reloadFileNameEditor = null;
            super.releaseResources();
        }
        
        // **** DocumentListener methods ****
        
        public void changedUpdate(DocumentEvent e) {
            // DataPage builds its default extract directory from the reload script's directory, so
            // every edit here flags it for refresh.
            _dataPage.setRefresh();
            enableComponents();
        }

        public void insertUpdate(DocumentEvent e) {
            _dataPage.setRefresh();
            enableComponents();
        }

        public void removeUpdate(DocumentEvent e) {
            _dataPage.setRefresh();
            enableComponents();
        }
        
    }
    
    /**
     * Collects the settings for a new database file: path, page size, encryption type, key, key
     * derivations and encryption scope. refresh presets them from the source database and server,
     * and verify copies them into _parms.
     */
    protected class NewDatabasePage extends SQLAnyBaseWizardPageController
            implements DocumentListener, ItemListener {
        
        // ** page controls
        
        protected SQLAnyMultiLineLabel _newDatabaseFileNameTextMultiLineLabel;
        protected SQLAnyLabel _newDatabaseFileNameTextLabel;
        protected SQLAnyFileNameEditor _newDatabaseFileNameEditor;
        protected SQLAnyMultiLineLabel _pageSizeTextMultiLineLabel;
        protected SybRadioButton _pageSize2048RadioButton;
        protected SybRadioButton _pageSize4096RadioButton;
        protected SybRadioButton _pageSize8192RadioButton;
        protected SybRadioButton _pageSize16384RadioButton;
        protected SybRadioButton _pageSize32768RadioButton;
        protected SybCheckBox _encryptCheckBox;
        protected SybRadioButton _simpleRadioButton;
        protected SybRadioButton _strongRadioButton;
        protected SQLAnyLabel _algorithmTextLabel;
        protected SybRadioButton _aes128RadioButton;
        protected SybRadioButton _aes128FipsRadioButton;
        protected SybRadioButton _aes256RadioButton;
        protected SybRadioButton _aes256FipsRadioButton;
        protected SQLAnyLabel _keyTextLabel;
        protected SQLAnyPasswordField _keyTextField;
        protected SQLAnyLabel _confirmKeyTextLabel;
        protected SQLAnyPasswordField _confirmKeyTextField;
        protected SQLAnyMultiLineLabel _keyDerivationsTextMultiLineLabel;
        protected SQLAnyLabel _keyDerivationsTextLabel;
        protected SQLAnyIntegerSpinner _keyDerivationsSpinner;
        protected SQLAnyMultiLineLabel _scopeMultiLineLabel;
        protected SybRadioButton _databaseRadioButton;
        protected SybRadioButton _tablesRadioButton;
        
        protected NewDatabasePage(SCDialogSupport dialogSupport) {
            super(dialogSupport, ICON_EXTRACT_DB_WIZ,
                    Support.getString("EXTRACT_WIZ_WIZT_NEW_DATABASE"),
                    Support.getString("EXTRACT_WIZ_WIZD_NEW_DATABASE"));
            _newDatabaseFileNameTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("EXTRACT_WIZ_SENT_NEW_DATABASE_FILE"));
            _newDatabaseFileNameEditor = new SQLAnyFileNameEditor(Support.getString(
                    "EXTRACT_WIZ_BTTE_BROWSE_NEW_DATABASE_FILE"),
                    3,
                    4294967296L, "db");
            _newDatabaseFileNameEditor.getTextField().setPreferredWidth(600);
            _newDatabaseFileNameTextLabel = new SQLAnyLabel(Support.getString(
                    "EXTRACT_WIZ_SNCM_NEW_DATABASE_FILE"));
            _newDatabaseFileNameTextLabel.setLabelFor(_newDatabaseFileNameEditor.getTextField());
            _panel.add(_newDatabaseFileNameTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_newDatabaseFileNameTextLabel, 0, 1, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_newDatabaseFileNameEditor, 0, 2, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE);
            _pageSizeTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("EXTRACT_WIZ_QUES_PAGE_SIZE"));
            _panel.add(_pageSizeTextMultiLineLabel, 0, 3, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);
            _pageSize2048RadioButton = new SybRadioButton(Support.getString(
                    "EXTRACT_WIZ_RADB_2048_BYTES"));
            _pageSize4096RadioButton = new SybRadioButton(Support.getString(
                    "EXTRACT_WIZ_RADB_4096_BYTES"));
            _pageSize8192RadioButton = new SybRadioButton(Support.getString(
                    "EXTRACT_WIZ_RADB_8192_BYTES"));
            _pageSize16384RadioButton = new SybRadioButton(Support.getString(
                    "EXTRACT_WIZ_RADB_16384_BYTES"));
            _pageSize32768RadioButton = new SybRadioButton(Support.getString(
                    "EXTRACT_WIZ_RADB_32768_BYTES"));
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
                _pageSize2048RadioButton, _pageSize4096RadioButton,
                _pageSize8192RadioButton, _pageSize16384RadioButton,
                _pageSize32768RadioButton
            });
            // The five page size buttons share one row; enableComponents turns off those larger
            // than the source server's page size.
            _panel.add(_pageSize2048RadioButton, 0, 4, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_MIDDLE);
            _panel.add(_pageSize4096RadioButton, 1, 4, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_MIDDLE);
            _panel.add(_pageSize8192RadioButton, 2, 4, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_MIDDLE);
            _panel.add(_pageSize16384RadioButton, 3, 4, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_MIDDLE);
            _panel.add(_pageSize32768RadioButton, 4, 4, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_MIDDLE);
            _encryptCheckBox = new SybCheckBox(Support.getString(
                    "EXTRACT_WIZ_CHKB_ENCRYPT"));
            _panel.add(_encryptCheckBox, 0, 5, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST);
            _simpleRadioButton = new SybRadioButton(Support.getString(
                    "EXTRACT_WIZ_RADB_SIMPLE_ENCRYPTION"));
            _strongRadioButton = new SybRadioButton(Support.getString(
                    "EXTRACT_WIZ_RADB_STRONG_ENCRYPTION"));
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
                _simpleRadioButton, _strongRadioButton
            });
            _panel.add(_simpleRadioButton, 0, 6, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_INDENT_FIRST);
            _panel.add(_strongRadioButton, 0, 7, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST);
            // The algorithm, key and derivation controls are laid out in a nested panel so their
            // labels and fields align in their own grid below the strong encryption option.
            SQLAnyGridBagPanel panel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _algorithmTextLabel = new SQLAnyLabel(Support.getString(
                    "LABC_ALGORITHM"));
            _aes128RadioButton = new SybRadioButton(Support.getString(
                    "EXTRACT_WIZ_RADB_AES_128"));
            _aes128FipsRadioButton = new SybRadioButton(Support.getString(
                    "EXTRACT_WIZ_RADB_AES_128_FIPS"));
            _aes256RadioButton = new SybRadioButton(Support.getString(
                    "EXTRACT_WIZ_RADB_AES_256"));
            _aes256FipsRadioButton = new SybRadioButton(Support.getString(
                    "EXTRACT_WIZ_RADB_AES_256_FIPS"));
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
                _aes128RadioButton, _aes128FipsRadioButton,
                _aes256RadioButton, _aes256FipsRadioButton
            });
            panel.add(_algorithmTextLabel, 0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST);
            panel.add(_aes128RadioButton, 1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);
            panel.add(_aes128FipsRadioButton, 2, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);
            panel.add(_aes256RadioButton, 3, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);
            panel.add(_aes256FipsRadioButton, 4, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);
            _keyTextField = new SQLAnyPasswordField();
            _keyTextField.setPreferredWidth(200);
            _keyTextLabel = new SQLAnyLabel(Support.getString(
                    "EXTRACT_WIZ_LBCM_ENCRYPTION_KEY"));
            _keyTextLabel.setLabelFor(_keyTextField);
            panel.add(_keyTextLabel, 0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST);
            panel.add(_keyTextField, 1, 1, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_LAST);
            _confirmKeyTextField = new SQLAnyPasswordField();
            _confirmKeyTextField.setPreferredWidth(200);
            _confirmKeyTextLabel = new SQLAnyLabel(Support.getString(
                    "EXTRACT_WIZ_LBCM_CONFIRM_ENCRYPTION_KEY"));
            _confirmKeyTextLabel.setLabelFor(_confirmKeyTextField);
            panel.add(_confirmKeyTextLabel, 0, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST);
            panel.add(_confirmKeyTextField, 1, 2, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_LAST);
            _keyDerivationsTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("UNLOAD_WIZ_SENT_KEY_DERIVATIONS"));
            _keyDerivationsTextLabel = new SQLAnyLabel(Support.getString(
                    "UNLOAD_WIZ_LBCM_KEY_DERIVATIONS"));
            // Its value is divided by 1000 in verify before it is stored.
            _keyDerivationsSpinner = new SQLAnyIntegerSpinner(2000, 1000, 1000000, 1000);
            panel.add(_keyDerivationsTextMultiLineLabel, 0, 3, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST);
            panel.add(_keyDerivationsTextLabel, 0, 4, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST);
            panel.add(_keyDerivationsSpinner, 1, 4, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);
            _panel.add(panel, 0, 8, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_NONE);
            _scopeMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("EXTRACT_WIZ_QUES_ENCRYPTION_SCOPE"));
            _databaseRadioButton = new SybRadioButton(Support.getString(
                    "EXTRACT_WIZ_RADB_DATABASE_ENCRYPTION"));
            _tablesRadioButton = new SybRadioButton(Support.getString(
                    "EXTRACT_WIZ_RADB_TABLE_ENCRYPTION"));
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
                _databaseRadioButton, _tablesRadioButton
            });
            _panel.add(_scopeMultiLineLabel, 0, 9, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_FIRST);
            _panel.add(_databaseRadioButton, 0, 10, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_INDENT_FIRST);
            _panel.add(_tablesRadioButton, 0, 11, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST);
            _panel.add(Box.createGlue(), 0, 12, 0, 1, 0.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE);
            _init();
        }
        
        protected void _init() {
            _newDatabaseFileNameEditor.setDialogSupport(_dialogSupport);
            _newDatabaseFileNameEditor.addDocumentListener(this);
            // Among the page size buttons only the 2048 button gets the item listener; it is used
            // to warn when that size is selected, and the other sizes need no reaction.
            _pageSize2048RadioButton.addItemListener(this);
            _encryptCheckBox.addItemListener(this);
            _simpleRadioButton.addItemListener(this);
            _strongRadioButton.addItemListener(this);
            // Listening to both key documents lets enableComponents re-enable Next as soon as both
            // key fields are non-empty.
            _keyTextField.getDocument().addDocumentListener(this);
            _confirmKeyTextField.getDocument().addDocumentListener(this);
            _databaseRadioButton.addItemListener(this);
            _tablesRadioButton.addItemListener(this);
        }
        
        /**
         * Presets this page from the source database only for the new-database reload type: page
         * size from the server, encryption type and scope copied from the source, then any
         * algorithm the server does not support replaced by one it does.
         */
        public void refresh() {
            if (_parms.reloadType != SAServerUtils.ReloadType.NEW_DATABASE) {
                return;
            }
            // Worked example: a server page size of 8192 preselects 4096, and one of 2048
            // preselects 2048; larger sizes remain selectable where enabled but are never the
            // default.
            if (_serverPageSize.getValue() >= 4096) {
                _pageSize4096RadioButton.setSelected(true);
            } else {
                _pageSize2048RadioButton.setSelected(true);
            }
            // The source database's encryption is mirrored so the new database starts with the
            // same protection; AES types also select the strong option and the matching algorithm
            // button.
            switch (_parms.database.getEncryptionType()) {
                case NONE:
                    _encryptCheckBox.setSelected(false);
                    break;
                case SIMPLE:
                    _encryptCheckBox.setSelected(true);
                    _simpleRadioButton.setSelected(true);
                    break;
                case AES128:
                    _encryptCheckBox.setSelected(true);
                    _strongRadioButton.setSelected(true);
                    _aes128RadioButton.setSelected(true);
                    break;
                case AES128_FIPS:
                    _encryptCheckBox.setSelected(true);
                    _strongRadioButton.setSelected(true);
                    _aes128FipsRadioButton.setSelected(true);
                    break;
                case AES256:
                    _encryptCheckBox.setSelected(true);
                    _strongRadioButton.setSelected(true);
                    _aes256RadioButton.setSelected(true);
                    break;
                case AES256_FIPS:
                    _encryptCheckBox.setSelected(true);
                    _strongRadioButton.setSelected(true);
                    _aes256FipsRadioButton.setSelected(true);
                    break;
                default:
                    throw new AssertionError("Unexpected encryption type: " +
                            _parms.database.getEncryptionType());
            }
            // A source without encryption scope leaves the scope buttons untouched.
            switch (_parms.database.getEncryptionScope()) {
                case NONE:
                    break;
                case TABLE:
                    _tablesRadioButton.setSelected(true);
                    break;
                case DATABASE:
                    _databaseRadioButton.setSelected(true);
                    break;
                default:
                    throw new AssertionError("Unexpected encryption scope: " +
                            _parms.database.getEncryptionScope());
            }
            // Replaces an unsupported algorithm: AES128 falls back to its FIPS variant and the
            // reverse, while each AES256 variant tries the other AES256 variant first and then an
            // AES128 one.
            if (_aes128RadioButton.isSelected() && !_isAES128EncryptionSupported) {
                _aes128FipsRadioButton.setSelected(true);
            } else if (_aes128FipsRadioButton.isSelected() &&
                    !_isAES128FipsEncryptionSupported) {
                _aes128RadioButton.setSelected(true);
            } else if (_aes256RadioButton.isSelected() && 
                    !_isAES256EncryptionSupported) {
                // Worked example: a server in FIPS mode with FIPS available rejects plain AES256,
                // so the AES256 FIPS button is selected instead.
                if (_isAES256FipsEncryptionSupported) {
                    _aes256FipsRadioButton.setSelected(true);
                } else if (_isAES128EncryptionSupported) {
                    _aes128RadioButton.setSelected(true);
                } else {
                    _aes128FipsRadioButton.setSelected(true);
                }
            } else if (_aes256FipsRadioButton.isSelected() &&
                    !_isAES256FipsEncryptionSupported) {
                // Worked example: a server not in FIPS mode and without FIPS turns AES256 FIPS
                // into plain AES256.
                if (_isAES256EncryptionSupported) {
                    _aes256RadioButton.setSelected(true);
                } else if (_isAES128FipsEncryptionSupported) {
                    _aes128FipsRadioButton.setSelected(true);
                } else {
                    _aes128RadioButton.setSelected(true);
                }
            }
        }
        
        /**
         * Enables controls from the current choices and server limits, and allows Next only when a
         * file name is given and, for strong encryption, both key fields are non-empty.
         */
        public void enableComponents() {
            boolean encrypt = _encryptCheckBox.isSelected();
            boolean strong = _strongRadioButton.isSelected();
            int buttonPageSize = _serverPageSize.getValue();
            // Worked example: with a server page size of 8192, the 2048, 4096 and 8192 buttons are
            // enabled and the two larger ones are disabled.
            _pageSize2048RadioButton.setEnabled(buttonPageSize >= 2048);
            _pageSize4096RadioButton.setEnabled(buttonPageSize >= 4096);
            _pageSize8192RadioButton.setEnabled(buttonPageSize >= 8192);
            _pageSize16384RadioButton.setEnabled(buttonPageSize >= 16384);
            _pageSize32768RadioButton.setEnabled(buttonPageSize >= 32768);
            _simpleRadioButton.setEnabled(encrypt);
            _strongRadioButton.setEnabled(encrypt);
            _algorithmTextLabel.setEnabled(encrypt && strong);
            _aes128RadioButton.setEnabled(encrypt && strong &&
                    _isAES128EncryptionSupported);
            _aes128FipsRadioButton.setEnabled(encrypt && strong &&
                    _isAES128FipsEncryptionSupported);
            _aes256RadioButton.setEnabled(encrypt && strong &&
                    _isAES256EncryptionSupported);
            _aes256FipsRadioButton.setEnabled(encrypt && strong &&
                    _isAES256FipsEncryptionSupported);
            _keyTextLabel.setEnabled(encrypt && strong);
            _keyTextField.setEnabled(encrypt && strong);
            _confirmKeyTextLabel.setEnabled(encrypt && strong);
            _confirmKeyTextField.setEnabled(encrypt && strong);
            _keyDerivationsTextMultiLineLabel.setEnabled(encrypt && strong &&
                    _isPBKDF2EncryptionSupported);
            _keyDerivationsTextLabel.setEnabled(encrypt && strong &&
                    _isPBKDF2EncryptionSupported);
            _keyDerivationsSpinner.setEnabled(encrypt && strong &&
                    _isPBKDF2EncryptionSupported);
            _scopeMultiLineLabel.setEnabled(encrypt);
            _databaseRadioButton.setEnabled(encrypt);
            _tablesRadioButton.setEnabled(encrypt);
            // A mismatch between the two key fields is not checked here; verify reports it so the
            // user sees an error rather than a disabled button.
            boolean temp = _newDatabaseFileNameEditor.getFileName().trim().length() > 0;
            temp = temp && (!encrypt || !strong ||
                    (_keyTextField.getPasswordString().length() > 0 &&
                     _confirmKeyTextField.getPasswordString().length() > 0));
            setProceedButtonsEnabled(temp);
        }
        
        /**
         * Applies only to the new-database reload type; it checks the path and key confirmation,
         * then stores page size, encryption and reload mode. Other reload types clear the
         * new-database fields in _parms.
         */
        public boolean verify() {
            if (_parms.reloadType == SAServerUtils.ReloadType.NEW_DATABASE) {
                String fileName = _newDatabaseFileNameEditor.getFileName().trim();
                String directoryName = SQLAnyUtils.getDirectoryFromPath(fileName);
                if (!SQLAnyUtils.isExistingDirectory(directoryName)) {
                    String question = MessageText.format(Support.getString(
                            "QUES_CONFIRM_CREATE_DIRECTORY"),
                            new Object[] { directoryName });
                    if (Support.showQuestionYesNo(getJDialog(), question) == JOptionPane.YES_OPTION) {
                        if (!SQLAnyUtils.createDirectory(directoryName)) {
                            Support.showError(getJDialog(), MessageText.format(Support.getString(
                                    "ERRM_CREATE_DIRECTORY_FAILED"), new Object[] { directoryName }));
                            _newDatabaseFileNameEditor.getTextField().requestFocusInWindow();
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
                // An existing database file is refused rather than overwritten.
                if (SQLAnyUtils.isExistingFile(fileName)) {
                    Support.showError(getJDialog(), MessageText.format(
                            Support.getString("ERRM_FILE_EXISTS"),
                            new Object[] { fileName }));
                    _newDatabaseFileNameEditor.getTextField().requestFocusInWindow();
                    return false;
                }
                // Only strong encryption uses the typed key; simple encryption stores no key.
                if (_encryptCheckBox.isSelected() && _strongRadioButton.isSelected()) {
                    String key = _keyTextField.getPasswordString();
                    if (!_confirmKeyTextField.getPasswordString().equals(key)) {
                        Support.showError(getJDialog(),
                                Support.getString("ERRM_ENCRYPTION_KEY_CONFIRM_FAILED"));
                        _keyTextField.requestFocusInWindow();
                        return false;
                    }
                }
                _parms.newDatabaseFileName = fileName;
                // If no page size button is selected, newPageSize keeps its earlier value.
                if (_pageSize2048RadioButton.isSelected()) {
                    _parms.newPageSize = SADatabase.PageSize.PS_2048;
                } else if (_pageSize4096RadioButton.isSelected()) {
                    _parms.newPageSize = SADatabase.PageSize.PS_4096;
                } else if (_pageSize8192RadioButton.isSelected()) {
                    _parms.newPageSize = SADatabase.PageSize.PS_8192;
                } else if (_pageSize16384RadioButton.isSelected()) {
                    _parms.newPageSize = SADatabase.PageSize.PS_16384;
                } else if (_pageSize32768RadioButton.isSelected()) {
                    _parms.newPageSize = SADatabase.PageSize.PS_32768;
                }
                // The type is chosen by the first selected algorithm button in this order, with
                // AES128 when none of the other three is selected.
                if (_encryptCheckBox.isSelected()) {
                    if (_simpleRadioButton.isSelected()) {
                        _parms.newEncryptionType = SADatabase.EncryptionType.SIMPLE;
                        _parms.newEncryptionKey = null;
                    } else {
                        if (_aes256FipsRadioButton.isSelected()) {
                            _parms.newEncryptionType = SADatabase.EncryptionType.AES256_FIPS;
                        } else if (_aes256RadioButton.isSelected()) {
                            _parms.newEncryptionType = SADatabase.EncryptionType.AES256;
                        } else if (_aes128FipsRadioButton.isSelected()) {
                            _parms.newEncryptionType = SADatabase.EncryptionType.AES128_FIPS;
                        } else {
                            _parms.newEncryptionType = SADatabase.EncryptionType.AES128;
                        }
                        _parms.newEncryptionKey = _keyTextField.getPasswordString();
                        // Worked example: with PBKDF2 support a spinner value of 5000 stores 5;
                        // without it the value is 2 regardless of the spinner.
                        _parms.newEncryptionKeyDerivations =
                                _isPBKDF2EncryptionSupported ? _keyDerivationsSpinner.getIntValue() / 1000 : 2;
                    }
                    // Scope is stored for both simple and strong encryption; StructurePage reads
                    // newEncryptTables to decide whether table encryption can be removed.
                    _parms.newEncryptTables = _tablesRadioButton.isSelected();
                } else {
                    _parms.newEncryptionType = SADatabase.EncryptionType.NONE;
                    _parms.newEncryptionKey = null;
                    _parms.newEncryptTables = false;
                }
                // A new database is always extracted and reloaded internally, so DataPage is never
                // consulted for these two flags on this path.
                _parms.internalExtract = true;
                _parms.internalReload = true;
            } else {
                // Clearing these keeps a path, page size or key from an abandoned new-database
                // choice out of the command.
                _parms.newDatabaseFileName = null;
                _parms.newPageSize = null;
                _parms.newEncryptionKey = null;
            }
            return true;
        }
        
        public int onWizardNext() {
            if (super.onWizardNext() == -1) {
                return -1;
            }
            // The new database path continues with the structure options.
            return _structurePageIndex;
        }
        
        public void releaseResources() {
            // Each listener added in _init is removed before its field is cleared.
            _newDatabaseFileNameEditor.removeDocumentListener(this);
            _pageSize2048RadioButton.removeItemListener(this);
            _encryptCheckBox.removeItemListener(this);
            _simpleRadioButton.removeItemListener(this);
            _strongRadioButton.removeItemListener(this);
            _keyTextField.getDocument().removeDocumentListener(this);
            _confirmKeyTextField.getDocument().removeDocumentListener(this);
            _databaseRadioButton.removeItemListener(this);
            _tablesRadioButton.removeItemListener(this);
            _newDatabaseFileNameTextMultiLineLabel = null;
            _newDatabaseFileNameTextLabel = null;
            _newDatabaseFileNameEditor = null;
            _pageSizeTextMultiLineLabel = null;
            _pageSize2048RadioButton = null;
            _pageSize4096RadioButton = null;
            _pageSize8192RadioButton = null;
            _pageSize16384RadioButton = null;
            _pageSize32768RadioButton = null;
            _encryptCheckBox = null;
            _simpleRadioButton = null;
            _strongRadioButton = null;
            _algorithmTextLabel = null;
            _aes128RadioButton = null;
            _aes128FipsRadioButton = null;
            _aes256RadioButton = null;
            _aes256FipsRadioButton = null;
            _keyTextLabel = null;
            _keyTextField = null;
            _confirmKeyTextLabel = null;
            _confirmKeyTextField = null;
            _keyDerivationsTextMultiLineLabel = null;
            _keyDerivationsTextLabel = null;
            _keyDerivationsSpinner = null;
            _scopeMultiLineLabel = null;
            _databaseRadioButton = null;
            _tablesRadioButton = null;
            super.releaseResources();
        }
        
        // **** DocumentListener methods ****
        
        public void changedUpdate(DocumentEvent e) {
            // ConnectPage derives its default database name from the new database file name, so
            // edits to the path or keys flag it for refresh.
            _connectPage.setRefresh();
            enableComponents();
        }

        public void insertUpdate(DocumentEvent e) {
            _connectPage.setRefresh();
            enableComponents();
        }

        public void removeUpdate(DocumentEvent e) {
            _connectPage.setRefresh();
            enableComponents();
        }
        
        // **** ItemListener methods ****
        
        public void itemStateChanged(ItemEvent e) {
            // The warning path needs all of: a known source database, a server that deprecates 2K
            // pages, the event coming from the 2048 button, and that button becoming selected; any
            // other event takes the first branch.
            Object source = e.getSource();
            // Warn when a deprecated 2K page size gets selected
            if ((_parms.database != null &&
                    !_parms.database.getServer().is2kPageSizeDeprecated()) ||
                    source != _pageSize2048RadioButton ||
                    e.getStateChange() != ItemEvent.SELECTED) {
                // Changes to encryption or its scope alter what StructurePage allows for removing
                // table encryption, so it is flagged for refresh.
                if (source == _encryptCheckBox || source == _databaseRadioButton ||
                        source == _tablesRadioButton) {
                    _structurePage.setRefresh();
                }
            } else {
                // The warning can be suppressed through the WarnDeprecatedPageSize preference key,
                // which the do-not-show-again dialog manages.
                DoNotShowAgainDialog.showWarningDialog(getJDialog(),
                        Support.getString(
                        "DATABASE_WARN_2K_PAGE_SIZE_DEPRECATED_UNLOAD_EXTRACT"),
                        Support.getProfile(), "WarnDeprecatedPageSize");
            }
            // Runs for every event, so control states follow the new selection in either branch.
            enableComponents();
        }
        
    }
    
    /**
     * Lets the user pick an existing connected database to reload into, or connect to another one.
     * verify rejects the source database itself and cloud targets, then decides whether the
     * extract and reload run internally.
     */
    protected class ExistingDatabasePage extends SQLAnyBaseWizardPageController
            implements ListSelectionListener, MouseListener, ActionListener {
        
        // ** page controls
        
        protected SQLAnyLabel _databaseTextLabel;
        protected SQLAnyTable _databasesTable;
        protected SybButton _connectButton;
        
        protected ExistingDatabasePage(SCDialogSupport dialogSupport) {
            super(dialogSupport, ICON_EXTRACT_DB_WIZ,
                    Support.getString("EXTRACT_WIZ_WIZT_EXISTING_DATABASE"),
                    Support.getString("EXTRACT_WIZ_WIZD_EXISTING_DATABASE"));
            _databasesTable = new SQLAnyTable(new SQLAnyTableColumnInfo[] {
                    new SQLAnyTableColumnInfo(
                            Support.getString("TBLH_NAME"),
                            Support.getString("TBLH_NAME_TTIP")),
                    new SQLAnyTableColumnInfo(
                            Support.getString("TBLH_USER"),
                            Support.getString("TBLH_USER_TTIP")),
                    new SQLAnyTableColumnInfo(
                            Support.getString("TBLH_SERVER"),
                            Support.getString("TBLH_SERVER_TTIP")),
                    new SQLAnyTableColumnInfo(
                            Support.getString("TBLH_COMPUTER"),
                            Support.getString("TBLH_COMPUTER_TTIP")) });
            _databasesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            _databasesTable.getScrollPane().setPreferredSize(new Dimension(600, 100));
            _databaseTextLabel = new SQLAnyLabel(Support.getString(
                    "EXTRACT_WIZ_QUEM_EXISTING_DATABASE"));
            _databaseTextLabel.setLabelFor(_databasesTable);
            _panel.add(_databaseTextLabel, 0, 0, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_databasesTable.getScrollPane(), 0, 1, 0, 1, 1.0, 1.0,
                    GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS);
            _connectButton = new SybButton(Support.getString(
                    "EXTRACT_WIZ_BTTE_CONNECT"));
            _panel.add(_connectButton, 0, 2, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _init();
        }
        
        protected void _init() {
            _databasesTable.addListSelectionListener(this);
            _databasesTable.addMouseListener(this);
            _connectButton.addActionListener(this);
        }
        
        /**
         * Rebuilds the list from _connectedDatabases, leaving out databases that are not the
         * current version, and restores the previous selection by matching its four column texts
         * after sorting.
         */
        public void refresh() {
            String[] selRowData = null;
            int row = _databasesTable.getSelectedRow();
            if (row != -1) {
                selRowData = new String[] {
                    _databasesTable.getTextAt(row, 0),
                    _databasesTable.getTextAt(row, 1),
                    _databasesTable.getTextAt(row, 2),
                    _databasesTable.getTextAt(row, 3)
                };
            }
            _databasesTable.clear();
            for (SADatabase connectedDatabase : _connectedDatabases) {
                // Only current-version databases can be reloaded into
                if (!connectedDatabase.isCurrentVersion()) {
                    continue;
                }
                SAServer server = connectedDatabase.getServer();
                _databasesTable.addRow(new Object[] {
                    new SQLAnyIconTextUserData(connectedDatabase.getIcon(false),
                            connectedDatabase.getName(), connectedDatabase),
                    connectedDatabase.getCurrentUser(),
                    server.getName(),
                    server.getMachineName()
                });
            }
            _databasesTable.setSortColumn(0);
            if (selRowData != null) {
                row = _databasesTable.findRow(selRowData);
                if (row != -1) {
                    _databasesTable.selectRow(row);
                }
            }
        }
        
        public void enableComponents() {
            setProceedButtonsEnabled(_databasesTable.getSelectedRow() != -1);
        }
        
        /**
         * Opens the platform connect dialog; a new connection is added to the shared list, this
         * table is rebuilt, and DatabasePage is flagged because it lists the same databases.
         */
        protected void _connect() {
            // A null result, as after a cancelled connect, adds nothing but the table is still
            // rebuilt.
            SADatabase database = Connections.connect(getJDialog(), null, true, true);
            if (database != null) {
                _connectedDatabases.add(database);
            }
            refresh();
            _databasePage.setRefresh();
        }
        
        /**
         * Applies only to the existing-database reload type; other reload types clear
         * existingDatabase so no reload target reaches the command.
         */
        public boolean verify() {
            if (_parms.reloadType == SAServerUtils.ReloadType.EXISTING_DATABASE) {
                SADatabase database = (SADatabase) _databasesTable.getUserDataAt(
                        _databasesTable.getSelectedRow(), 0);
                // The target is treated as the source when database name, server name and machine
                // name all match; reloading into the source is refused.
                if (database.getName().equals(
                        _parms.database.getName()) &&
                    database.getServer().getName().equals(
                        _parms.database.getServer().getName()) &&
                    database.getServer().getMachineName().equals(
                        _parms.database.getServer().getMachineName())) {
                    Support.showError(getJDialog(), Support.getString(
                            "EXTRACT_WIZ_ERRM_CANNOT_RELOAD_INTO_SAME_DATABASE"));
                    _databasesTable.requestFocusInWindow();
                    return false;
                }
                // Cloud servers cannot be reload targets, matching the restriction on new
                // databases.
                if (database.getServer().isCloudServer()) {
                    Support.showError(getJDialog(), Support.getString(
                            "EXTRACT_WIZ_ERRM_CANNOT_RELOAD_INTO_CLOUD_TENANT"));
                    _databasesTable.requestFocusInWindow();
                    return false;
                }
                // Stored before the internal check because StructurePage reads the target's
                // encryption scope from it.
                _parms.existingDatabase = database;
                // Internal extract/reload only when both databases share server and charset
                if (database.getServer().getMachineName().equals(
                        _parms.database.getServer().getMachineName()) &&
                        database.getServer().getName().equals(
                        _parms.database.getServer().getName()) &&
                        database.getCharSet().equals(
                        _parms.database.getCharSet())) {
                    // Worked example: a target on the same machine and server with the same
                    // character set gets internal extract and reload; a different character set or
                    // server switches both to external.
                    _parms.internalExtract = true;
                    _parms.internalReload = true;
                } else {
                    _parms.internalExtract = false;
                    _parms.internalReload = false;
                }
            } else {
                _parms.existingDatabase = null;
            }
            return true;
        }
        
        public int onWizardNext() {
            if (super.onWizardNext() == -1) {
                return -1;
            }
            // An existing-database target continues with the structure options.
            return _structurePageIndex;
        }
        
        public void releaseResources() {
            _databasesTable.removeListSelectionListener(this);
            _databasesTable.removeMouseListener(this);
            _connectButton.removeActionListener(this);
            _databasesTable.destroy();
            _databaseTextLabel = null;
            _databasesTable = null;
            _connectButton = null;
            super.releaseResources();
        }
        
        // **** ListSelectionListener methods ****
        
        public void valueChanged(ListSelectionEvent e) {
            // StructurePage checks the target's encryption scope, so choosing another target flags
            // it for refresh.
            _structurePage.setRefresh();
            enableComponents();
        }
        
        // **** MouseListener methods ****
        
        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() > 1) {
                goToNextPage();
            }
        }

        public void mouseEntered(MouseEvent e) {}

        public void mouseExited(MouseEvent e) {}

        public void mousePressed(MouseEvent e) {}

        public void mouseReleased(MouseEvent e) {}
        
        // **** ActionListener methods ****
        
        public void actionPerformed(ActionEvent e) {
            _connect();
        }
        
    }
    
    /**
     * Asks whether to extract structure, data or both, and sets password, data order, table
     * encryption and materialized view options. Which options are enabled and where Next leads
     * depend on the reload type and the source and target encryption scopes.
     */
    protected class StructurePage extends SQLAnyBaseWizardPageController
            implements ItemListener, SybChangeNotificationListener {
        
        // ** members
        
        protected boolean _isReportingCantIncludePasswords;
        /**
         * The first flag stops a second error dialog while one is already showing; the second lets
         * refresh set the include-passwords box without notifyChange vetoing it.
         */
        protected boolean _isRefreshingCantIncludePasswords;
        
        // ** page controls
        
        protected SQLAnyMultiLineLabel _structureOrDataTextMultiLineLabel;
        protected SybRadioButton _bothRadioButton;
        protected SybRadioButton _structureOnlyRadioButton;
        protected SybRadioButton _dataOnlyRadioButton;
        protected SQLAnyMultiLineLabel _includePasswordsTextMultiLineLabel;
        protected SybCheckBox _includePasswordsCheckBox;
        protected SQLAnyMultiLineLabel _orderDataTextMultiLineLabel;
        protected SybCheckBox _orderDataCheckBox;
        protected SQLAnyMultiLineLabel _removeEncryptionFromTablesTextMultiLineLabel;
        protected SybCheckBox _removeEncryptionFromTablesCheckBox;
        protected SQLAnyMultiLineLabel _refreshMaterializedViewsTextMultiLineLabel;
        protected SybCheckBox _refreshMaterializedViewsCheckBox;
        
        protected StructurePage(SCDialogSupport dialogSupport) {
            super(dialogSupport, ICON_EXTRACT_DB_WIZ, 
                    Support.getString("EXTRACT_WIZ_WIZT_STRUCTURE"),
                    Support.getString("EXTRACT_WIZ_WIZD_STRUCTURE"));
            _structureOrDataTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("EXTRACT_WIZ_QUES_STRUCTURE_OR_DATA"));
            _panel.add(_structureOrDataTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);
            _bothRadioButton = new SybRadioButton(Support.getString(
                    "EXTRACT_WIZ_RADB_STRUCTURE_AND_DATA"));
            _structureOnlyRadioButton = new SybRadioButton(Support.getString(
                    "EXTRACT_WIZ_RADB_STRUCTURE_ONLY"));
            _dataOnlyRadioButton = new SybRadioButton(Support.getString(
                    "EXTRACT_WIZ_RADB_DATA_ONLY"));
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
                _bothRadioButton, _structureOnlyRadioButton,
                _dataOnlyRadioButton
            });
            _panel.add(_bothRadioButton, 0, 1, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_structureOnlyRadioButton, 0, 2, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_MIDDLE);
            _panel.add(_dataOnlyRadioButton, 0, 3, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);
            _includePasswordsTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("EXTRACT_WIZ_SENT_INCLUDE_PASSWORDS"));
            _includePasswordsCheckBox = new SybCheckBox(Support.getString(
                    "EXTRACT_WIZ_CHKB_INCLUDE_PASSWORDS"));
            // The special model is what lets notifyChange be consulted before the
            // include-passwords box changes state.
            _includePasswordsCheckBox.setModel(new SybToggleButtonModel());
            _panel.add(_includePasswordsTextMultiLineLabel, 0, 4, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_includePasswordsCheckBox, 0, 5, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _orderDataTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("EXTRACT_WIZ_SENT_ORDER_DATA"));
            _orderDataCheckBox = new SybCheckBox(Support.getString(
                    "EXTRACT_WIZ_CHKB_ORDER_DATA"));
            _panel.add(_orderDataTextMultiLineLabel, 0, 6, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_orderDataCheckBox, 0, 7, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _removeEncryptionFromTablesTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("EXTRACT_WIZ_SENT_REMOVE_ENCRYPTION_FROM_TABLES"));
            _removeEncryptionFromTablesCheckBox = new SybCheckBox(Support.getString(
                    "EXTRACT_WIZ_CHKB_REMOVE_ENCRYPTION_FROM_TABLES"));
            _panel.add(_removeEncryptionFromTablesTextMultiLineLabel, 0, 8, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_removeEncryptionFromTablesCheckBox, 0, 9, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _refreshMaterializedViewsTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("EXTRACT_WIZ_SENT_REFRESH_MATERIALIZED_VIEWS"));
            _refreshMaterializedViewsCheckBox = new SybCheckBox(Support.getString(
                    "EXTRACT_WIZ_CHKB_REFRESH_MATERIALIZED_VIEWS"));
            _panel.add(_refreshMaterializedViewsTextMultiLineLabel, 0, 10, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_refreshMaterializedViewsCheckBox, 0, 11, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(Box.createGlue(), 0, 12, 0, 1, 0.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE);
            _init();
        }
        
        protected void _init() {
            // Passwords and data ordering are on by default; refresh later sets the password box
            // from what the source database allows.
            _includePasswordsCheckBox.setSelected(true);
            _orderDataCheckBox.setSelected(true);
            _bothRadioButton.addItemListener(this);
            _structureOnlyRadioButton.addItemListener(this);
            _dataOnlyRadioButton.addItemListener(this);
            // The cast relies on the model installed in the constructor.
            SybToggleButtonModel model = (SybToggleButtonModel) _includePasswordsCheckBox.getModel();
            model.addChangeNotificationListener(this);
        }
        
        /**
         * Adjusts the defaults to the current reload type and encryption settings: it replaces
         * data-only with both for a new database, sets the password box to what the source allows,
         * and presets removal of table encryption when the target will not use table encryption.
         */
        public void refresh() {
            // Data-only is not allowed for a new database, so a leftover data-only choice is
            // switched to both; enableComponents also disables that button.
            if (_dataOnlyRadioButton.isSelected() && _parms.reloadType == SAServerUtils.ReloadType.NEW_DATABASE) {
                _bothRadioButton.setSelected(true);
            }
            // The flag is set around the call so notifyChange lets a programmatic change through
            // without showing an error.
            _isRefreshingCantIncludePasswords = true;
            _includePasswordsCheckBox.setSelected(_parms.database.areEncryptedPasswordsAvailable());
            _isRefreshingCantIncludePasswords = false;
            // Removal of table encryption only matters when the source uses table scope; otherwise
            // the box is cleared.
            if (_parms.database.getEncryptionScope() != SADatabase.EncryptionScope.TABLE)
                _removeEncryptionFromTablesCheckBox.setSelected(false);
            else {
                switch (_parms.reloadType) {
                    case NEW_DATABASE:
                        // Worked example: a table-encrypted source reloaded into a new database
                        // without table encryption preselects removal, since the tables cannot
                        // stay encrypted there.
                        if (!_parms.newEncryptTables) {
                            _removeEncryptionFromTablesCheckBox.setSelected(true);
                        }
                        break;
                    case EXISTING_DATABASE:
                        // The same preset applies when the existing target does not use table
                        // scope.
                        if (_parms.existingDatabase.getEncryptionScope() != SADatabase.EncryptionScope.TABLE)
                            _removeEncryptionFromTablesCheckBox.setSelected(true);
                        break;
                    default:
                        break;
                }
            }
        }
        
        /**
         * Enables options from the current choices and sets the proceed button mask; Next is
         * always enabled on this page.
         */
        public void enableComponents() {
            boolean structureExtracted = !_dataOnlyRadioButton.isSelected();
            boolean dataExtracted = !_structureOnlyRadioButton.isSelected();
            boolean removeEncryptionEnabled = false;
            // Data-only is disabled for new databases, matching the reset in refresh and the
            // routing in onWizardNext.
            _dataOnlyRadioButton.setEnabled(_parms.reloadType != SAServerUtils.ReloadType.NEW_DATABASE);
            // Passwords can be chosen only when producing a reload script with structure included.
            _includePasswordsTextMultiLineLabel.setEnabled(_parms.reloadType == SAServerUtils.ReloadType.NO_RELOAD &&
                    !_dataOnlyRadioButton.isSelected());
            _includePasswordsCheckBox.setEnabled(_parms.reloadType == SAServerUtils.ReloadType.NO_RELOAD &&
                    !_dataOnlyRadioButton.isSelected());
            _orderDataTextMultiLineLabel.setEnabled(dataExtracted);
            _orderDataCheckBox.setEnabled(dataExtracted);
            // Removal of table encryption is offered only when the source uses table scope and,
            // for a reload target, the target uses table scope too.
            boolean encryptedTables = _parms.database.getEncryptionScope() == SADatabase.EncryptionScope.TABLE;
            switch (_parms.reloadType) {
                case NO_RELOAD:
                    removeEncryptionEnabled = encryptedTables;
                    break;
                case NEW_DATABASE:
                    removeEncryptionEnabled = encryptedTables && _parms.newEncryptTables;
                    break;
                case EXISTING_DATABASE:
                    removeEncryptionEnabled = encryptedTables && _parms.existingDatabase.
                        getEncryptionScope() == SADatabase.EncryptionScope.TABLE;
                    break;
                default:
                    break;
            }
            _removeEncryptionFromTablesTextMultiLineLabel.setEnabled(removeEncryptionEnabled);
            _removeEncryptionFromTablesCheckBox.setEnabled(removeEncryptionEnabled);
            // Mask 32 is set when onWizardNext will go to another options page, PartsPage or
            // DataPage; for data-only extracts into a new or existing database the other mask is
            // set.
            if (structureExtracted) {
                setProceedButtonMask(32);
            } else {
                switch (_parms.reloadType) {
                    case NO_RELOAD:
                        setProceedButtonMask(32);
                        break;
                    case NEW_DATABASE:
                        setProceedButtonMask(16777312);
                        break;
                    case EXISTING_DATABASE:
                        setProceedButtonMask(16777312);
                        break;
                    default:
                        break;
                }
            }
            setProceedButtonsEnabled(true);
        }
        
        /**
         * Translates the radio buttons into the two extract flags, with both as the fallback, and
         * stores the other options.
         */
        public boolean verify() {
            if (_structureOnlyRadioButton.isSelected()) {
                _parms.extractStructure = true;
                _parms.extractData = false;
            } else if (_dataOnlyRadioButton.isSelected()) {
                _parms.extractStructure = false;
                _parms.extractData = true;
            } else {
                _parms.extractStructure = true;
                _parms.extractData = true;
            }
            // Password hashes are extracted only when structure is, even if the box stays checked
            // for a data-only extract.
            _parms.extractPasswordHashes = _parms.extractStructure && _includePasswordsCheckBox.isSelected();
            _parms.orderData = _orderDataCheckBox.isSelected();
            _parms.removeEncryptionFromTables = _removeEncryptionFromTablesCheckBox.isSelected();
            _parms.refreshMaterializedViews = _refreshMaterializedViewsCheckBox.isSelected();
            return true;
        }
        
        /**
         * With structure the parts page follows; data-only goes to the data page for a reload
         * script and straight to the summary for an existing database.
         */
        public int onWizardNext() {
            if (super.onWizardNext() == -1) {
                return -1;
            }
            if (_parms.extractStructure) {
                return _partsPageIndex;
            }
            switch (_parms.reloadType) {
                case NO_RELOAD:
                    return _dataPageIndex;
                case EXISTING_DATABASE:
                    return _summaryPageIndex;
                default:
                    // A new database cannot reach here with data-only because refresh and
                    // enableComponents prevent that choice.
                    throw new AssertionError("Unexpected reload type: " + _parms.reloadType);
            }
        }
        
        public void releaseResources() {
            _bothRadioButton.removeItemListener(this);
            _structureOnlyRadioButton.removeItemListener(this);
            _dataOnlyRadioButton.removeItemListener(this);
            // The change listener is removed from the same model it was added to in _init.
            SybToggleButtonModel model = (SybToggleButtonModel) _includePasswordsCheckBox.getModel();
            model.removeChangeNotificationListener(this);
            _structureOrDataTextMultiLineLabel = null;
            _bothRadioButton = null;
            _structureOnlyRadioButton = null;
            _dataOnlyRadioButton = null;
            _includePasswordsTextMultiLineLabel = null;
            _includePasswordsCheckBox = null;
            _orderDataTextMultiLineLabel = null;
            _orderDataCheckBox = null;
            _removeEncryptionFromTablesTextMultiLineLabel = null;
            _removeEncryptionFromTablesCheckBox = null;
            _refreshMaterializedViewsTextMultiLineLabel = null;
            _refreshMaterializedViewsCheckBox = null;
            super.releaseResources();
        }
        
        // **** ItemListener methods ****
        
        public void itemStateChanged(ItemEvent e) {
            // Any change between both, structure only and data only re-enables controls and resets
            // the proceed mask.
            enableComponents();
        }
        
        // **** SybChangeNotificationListener methods ****
        
        public boolean notifyChange(ChangeEvent e) {
            // Veto selecting "include passwords" when the user lacks the privileges
            if (e.getSource() != _includePasswordsCheckBox.getModel() || 
                    _parms.database.areEncryptedPasswordsAvailable()) {
                // Changes to other models, and any change when the source allows encrypted
                // passwords, are accepted.
                return true;
            }
            // Changes made by refresh are accepted, so a default set there is not reported as an
            // error.
            if (_isRefreshingCantIncludePasswords) {
                return true;
            }
            // A change that arrives while the error dialog is already showing is vetoed without
            // showing another dialog.
            if (_isReportingCantIncludePasswords) {
                return false;
            }
            try {
                _isReportingCantIncludePasswords = true;
                Support.showError(getJDialog(), MessageText.format(Support.getString(
                        "PRIVS_INSUFFICIENT_ERRM_EXTRACT_DATABASE_INCLUDE_PASSWORDS"),
                        new Object[] { SAPluginCommand.buildSystemPrivilegeList(
                        SADatabase.SYSPRIVS_PWD) }));
            } finally {
                _isReportingCantIncludePasswords = false;
            }
            // Reached after the error has been shown, so the user's change to the box is refused.
            return false;
        }
    }
    
    /**
     * Chooses which structural parts to include and whether publications are fully qualified;
     * deploy stores them only when structure is extracted.
     */
    protected class PartsPage extends SQLAnyBaseWizardPageController {
        
        // ** page controls
        
        protected SQLAnyMultiLineLabel _partsTextMultiLineLabel;
        protected SybCheckBox _foreignKeysCheckBox;
        protected SybCheckBox _triggersCheckBox;
        protected SybCheckBox _viewsCheckBox;
        protected SybCheckBox _proceduresCheckBox;
        protected SQLAnyMultiLineLabel _fullyQualifiedTextMultiLineLabel;
        protected SybCheckBox _fullyQualifiedCheckBox;
        
        protected PartsPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, ICON_EXTRACT_DB_WIZ,
                    Support.getString("EXTRACT_WIZ_WIZT_PARTS"),
                    Support.getString("EXTRACT_WIZ_WIZD_PARTS"));
            _partsTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString(
                    "EXTRACT_WIZ_QUES_WHICH_PARTS"));
            _foreignKeysCheckBox = new SybCheckBox(Support.getString(
                    "EXTRACT_WIZ_CHKB_FOREIGN_KEYS"));
            _triggersCheckBox = new SybCheckBox(Support.getString(
                    "EXTRACT_WIZ_CHKB_TRIGGERS"));
            _viewsCheckBox = new SybCheckBox(Support.getString(
                    "EXTRACT_WIZ_CHKB_VIEWS"));
            _proceduresCheckBox = new SybCheckBox(Support.getString(
                    "EXTRACT_WIZ_CHKB_PROCEDURES_AND_FUNCTIONS"));
            _panel.add(_partsTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_foreignKeysCheckBox, 0, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_triggersCheckBox, 1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_viewsCheckBox, 2, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_proceduresCheckBox, 3, 1, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _fullyQualifiedTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString(
                    "EXTRACT_WIZ_SENT_FULLY_QUALIFIED_PUBLICATIONS"));
            _fullyQualifiedCheckBox = new SybCheckBox(Support.getString(
                    "EXTRACT_WIZ_CHKB_FULLY_QUALIFIED_PUBLICATIONS"));
            _panel.add(_fullyQualifiedTextMultiLineLabel, 0, 2, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_fullyQualifiedCheckBox, 0, 3, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(Box.createGlue(), 0, 4, 0, 1, 1.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS_NONE);
            _init();
        }
        
        /**
         * All four parts are included by default; fully qualified publications are off.
         */
        protected void _init() {
            _foreignKeysCheckBox.setSelected(true);
            _triggersCheckBox.setSelected(true);
            _proceduresCheckBox.setSelected(true);
            _viewsCheckBox.setSelected(true);
        }
        
        /**
         * Mask 32 is set only for a reload script that also extracts data, where DataPage follows;
         * every other case sets the other mask.
         */
        public void enableComponents() {
            switch (_parms.reloadType) {
                case NO_RELOAD:
                    if (_parms.extractData) {
                        setProceedButtonMask(32);
                    } else {
                        setProceedButtonMask(16777312);
                    }
                    break;
                case NEW_DATABASE:
                    setProceedButtonMask(16777312);
                    break;
                case EXISTING_DATABASE:
                    setProceedButtonMask(16777312);
                    break;
                default:
                    break;
            }
            setProceedButtonsEnabled(true);
        }
        
        /**
         * Without structure extraction all parts are cleared, so options chosen earlier do not
         * reach the command.
         */
        public boolean deploy() {
            if (_parms.extractStructure) {
                _parms.includeForeignKeys = _foreignKeysCheckBox.isSelected();
                _parms.includeProcedures = _proceduresCheckBox.isSelected();
                _parms.includeTriggers = _triggersCheckBox.isSelected();
                _parms.includeViews = _viewsCheckBox.isSelected();
                _parms.fullyQualifiedPublications = _fullyQualifiedCheckBox.isSelected();
            } else {
                _parms.includeForeignKeys = false;
                _parms.includeProcedures = false;
                _parms.includeTriggers = false;
                _parms.includeViews = false;
                _parms.fullyQualifiedPublications = false;
            }
            return true;
        }
        
        /**
         * For a reload script the data page follows only when data is extracted; a new database
         * goes to ConnectPage and an existing database to the summary.
         */
        public int onWizardNext() {
            if (super.onWizardNext() == -1) {
                return -1;
            }
            switch (_parms.reloadType) {
                case NO_RELOAD:
                    return _parms.extractData ? _dataPageIndex : _summaryPageIndex;
                case NEW_DATABASE:
                    return _connectPageIndex;
                case EXISTING_DATABASE:
                    return _summaryPageIndex;
                default:
                    throw new AssertionError("Unexpected reload type: " + _parms.reloadType);
            }
        }
        
        public void releaseResources() {
            _partsTextMultiLineLabel = null;
            _foreignKeysCheckBox = null;
            _triggersCheckBox = null;
            _viewsCheckBox = null;
            _proceduresCheckBox = null;
            _fullyQualifiedTextMultiLineLabel = null;
            _fullyQualifiedCheckBox = null;
            super.releaseResources();
        }
        
    }
    
    /**
     * Asks where unloaded data goes for a reload script and whether the extract and reload run
     * internally or externally. Its values are used only when producing a reload script with data.
     */
    protected class DataPage extends SQLAnyBaseWizardPageController
            implements ItemListener, DocumentListener {
        
        // ** page controls
        
        protected SQLAnyMultiLineLabel _extractTypeTextMultiLineLabel;
        protected SybRadioButton _internalExtractRadioButton;
        protected SybRadioButton _externalExtractRadioButton;
        protected SQLAnyLabel _extractDirectoryNameTextLabel;
        protected SQLAnyFileNameEditor _extractDirectoryNameEditor;
        protected SQLAnyMultiLineLabel _reloadTypeTextMultiLineLabel;
        protected SybRadioButton _internalReloadRadioButton;
        protected SybRadioButton _externalReloadRadioButton;
        
        protected DataPage(SCDialogSupport dialogSupport) {
            // Built with the same proceed mask that enableComponents sets on other pages when the
            // summary can follow.
            super(dialogSupport, ICON_EXTRACT_DB_WIZ,
                    Support.getString("EXTRACT_WIZ_WIZT_DATA"),
                    Support.getString("EXTRACT_WIZ_WIZD_DATA"),
                    16777312);
            _extractTypeTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("EXTRACT_WIZ_QUES_EXTRACT_TYPE"));
            _internalExtractRadioButton = new SybRadioButton(Support.getString(
                    "EXTRACT_WIZ_RADB_INTERNAL_EXTRACT"));
            _externalExtractRadioButton = new SybRadioButton(Support.getString(
                    "EXTRACT_WIZ_RADB_EXTERNAL_EXTRACT"));
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
                _internalExtractRadioButton, _externalExtractRadioButton
            });
            _panel.add(_extractTypeTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_internalExtractRadioButton, 0, 1, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_externalExtractRadioButton, 0, 2, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);
            _extractDirectoryNameEditor = new SQLAnyFileNameEditor(
                    (byte) 2, Support.getString(
                    "EXTRACT_WIZ_BTTE_BROWSE_EXTRACT_DIRECTORY"),
                    3);
            _extractDirectoryNameEditor.getTextField().setPreferredWidth(600);
            _extractDirectoryNameTextLabel = new SQLAnyLabel(Support.getString(
                    "EXTRACT_WIZ_SNCM_EXTRACT_DIRECTORY"));
            _extractDirectoryNameTextLabel.setLabelFor(_extractDirectoryNameEditor.getTextField());
            _panel.add(_extractDirectoryNameTextLabel, 0, 3, 0, 1, 0.0, 0.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_extractDirectoryNameEditor, 0, 4, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE);
            _reloadTypeTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("EXTRACT_WIZ_QUES_RELOAD_TYPE"));
            _internalReloadRadioButton = new SybRadioButton(Support.getString(
                    "EXTRACT_WIZ_RADB_INTERNAL_RELOAD"));
            _externalReloadRadioButton = new SybRadioButton(Support.getString(
                    "EXTRACT_WIZ_RADB_EXTERNAL_RELOAD"));
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
                _internalReloadRadioButton, _externalReloadRadioButton
            });
            _panel.add(_reloadTypeTextMultiLineLabel, 0, 5, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(_internalReloadRadioButton, 0, 6, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_externalReloadRadioButton, 0, 7, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST);
            _panel.add(Box.createGlue(), 0, 8, 0, 1, 0.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE);
            _init();
        }
        
        protected void _init() {
            _extractDirectoryNameEditor.setDialogSupport(_dialogSupport);
            _internalExtractRadioButton.addItemListener(this);
            _externalExtractRadioButton.addItemListener(this);
            _extractDirectoryNameEditor.addDocumentListener(this);
        }
        
        /**
         * Switches to external extract on cloud servers, proposes an extract directory next to the
         * reload script, and updates where the directory editor may browse.
         */
        public void refresh() {
            // Internal extract is disabled on cloud servers, so a leftover internal choice is
            // replaced by external.
            if (_internalExtractRadioButton.isSelected() && _isCloudServer) {
                _externalExtractRadioButton.setSelected(true);
            }

            // The directory is proposed only for a reload script with data, and only when it can
            // be reached from this machine, through a local connection or an external extract.
            if (_parms.reloadType == SAServerUtils.ReloadType.NO_RELOAD && _parms.extractData) {
                //Look for the directory that contains the reload script to put the extract directory in
                if( _isConnectionLocal || _externalExtractRadioButton.isSelected() )
                {
                    //only auto assign extract file if server connection is local or if external extract is selected
                    String dirNm = SQLAnyUtils.getDirectoryFromPath(_parms.reloadFileName);
                    // Worked example: if the reload script's directory is D, the editor is set to
                    // D joined with extract; any directory typed earlier is replaced.
                    _extractDirectoryNameEditor.setFileName(SQLAnyUtils.buildFullPathName(
                            dirNm, STR_DEFAULT_EXTRACT_DIR_NAME));
                }
            }
            // Called on every refresh so the editor follows the current connection and extract
            // choice.
            _updateFileNameEditor();
        }

        protected void _updateFileNameEditor() {
            // The editor is told the directory is local whenever the connection is local or the
            // extract runs externally.
            _extractDirectoryNameEditor.setConnectionLocal(_isConnectionLocal||_externalExtractRadioButton.isSelected());
        }

        /**
         * Next needs a non-blank directory name; internal extract is offered only on non-cloud
         * servers.
         */
        public void enableComponents() {
            _internalExtractRadioButton.setEnabled(!_isCloudServer);
            setProceedButtonsEnabled(_extractDirectoryNameEditor.getFileName().
                    trim().length() > 0);
        }
        
        /**
         * For a reload script with data it stores the directory and the internal extract and
         * reload choices; otherwise it clears the directory.
         */
        public boolean verify() {
            if (_parms.reloadType == SAServerUtils.ReloadType.NO_RELOAD && _parms.extractData) {
                String directoryName = _extractDirectoryNameEditor.
                        getFileName().trim();
                // The directory can only be checked when it is reachable from here
                if (_isConnectionLocal || _externalExtractRadioButton.isSelected()) {
                    // Worked example: a remote connection with internal extract skips this check,
                    // and the typed directory is stored as is.
                    if (!SQLAnyUtils.isExistingDirectory(directoryName)) {
                        String question = MessageText.format(Support.getString(
                                "QUES_CONFIRM_CREATE_DIRECTORY"),
                                new Object[] { directoryName });
                        int ans = Support.showQuestionYesNo(getJDialog(), question);
                        if (ans == JOptionPane.YES_OPTION) {
                            if (!SQLAnyUtils.createDirectory(directoryName)) {
                                Support.showError(getJDialog(), MessageText.format(Support.getString(
                                        "ERRM_CREATE_DIRECTORY_FAILED"),
                                        new Object[] { directoryName }));
                                _extractDirectoryNameEditor.getTextField().requestFocusInWindow();
                                return false;
                            }
                        } else {
                            return false;
                        }
                    }
                }
                // The trimmed name is stored, the same text that was checked.
                _parms.extractDirectoryName = directoryName;
                // These flags are read from this page only on this path; the new and existing
                // database pages set them themselves.
                _parms.internalExtract = _internalExtractRadioButton.isSelected();
                _parms.internalReload = _internalReloadRadioButton.isSelected();

            } else {
                _parms.extractDirectoryName = null;
            }
            return true;
        }
        
        public int onWizardNext() {
            if (super.onWizardNext() == -1) {
                return -1;
            }
            // The data options are the last page before the summary.
            return _summaryPageIndex;
        }
        
        public void releaseResources() {
            _internalExtractRadioButton.removeItemListener(this);
            _externalExtractRadioButton.removeItemListener(this);
            _extractDirectoryNameEditor.removeDocumentListener(this);
            _extractTypeTextMultiLineLabel = null;
            _internalExtractRadioButton = null;
            _externalExtractRadioButton = null;
            _extractDirectoryNameTextLabel = null;
            _extractDirectoryNameEditor = null;
            _reloadTypeTextMultiLineLabel = null;
            _internalReloadRadioButton = null;
            _externalReloadRadioButton = null;
            super.releaseResources();
        }
        
        // **** ItemListener methods ****
        
        public void itemStateChanged(ItemEvent e) {
            // Switching between internal and external extract changes whether the directory is
            // local.
            _updateFileNameEditor();
        }
        
        // **** DocumentListener methods ****
        
        public void changedUpdate(DocumentEvent e) {
            enableComponents();
        }

        public void insertUpdate(DocumentEvent e) {
            enableComponents();
        }

        public void removeUpdate(DocumentEvent e) {
            enableComponents();
        }
        
    }
    
    /**
     * Offered only after a new-database reload: whether to start and connect to the new database,
     * under which name, and whether it stops after the last disconnect. deploy passes these to the
     * outer wizard fields.
     */
    protected class ConnectPage extends SQLAnyBaseWizardPageController
            implements ItemListener, DocumentListener {
        
        // ** page controls
        
        protected SQLAnyMultiLineLabel _connectTextMultiLineLabel;
        protected SybCheckBox _connectCheckBox;
        protected SQLAnyLabel _databaseNameTextLabel;
        protected SQLAnyTextField _databaseNameTextField;
        protected SybCheckBox _stopAfterLastDisconnectCheckBox;
        
        protected ConnectPage(SCDialogSupport dialogSupport) {
            // Built with the same proceed mask other pages use when the summary follows.
            super(dialogSupport, ICON_EXTRACT_DB_WIZ,
                    Support.getString("EXTRACT_WIZ_WIZT_CONNECT"),
                    Support.getString("EXTRACT_WIZ_WIZD_CONNECT"),
                    16777312);
            _connectTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("EXTRACT_WIZ_SENT_CONNECT"));
            _panel.add(_connectTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);
            _connectCheckBox = new SybCheckBox(Support.getString(
                    "EXTRACT_WIZ_CHKB_CONNECT"));
            _panel.add(_connectCheckBox, 0, 1, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _databaseNameTextField = new SQLAnyTextField();
            _databaseNameTextField.setPreferredWidth(200);
            _databaseNameTextLabel = new SQLAnyLabel(
                    Support.getString("EXTRACT_WIZ_LBCM_DATABASE_NAME"));
            _databaseNameTextLabel.setLabelFor(_databaseNameTextField);
            _panel.add(_databaseNameTextLabel, 0, 2, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_INDENT);
            _panel.add(_databaseNameTextField, 1, 2, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);
            _stopAfterLastDisconnectCheckBox = new SybCheckBox(Support.getString(
                    "EXTRACT_WIZ_CHKB_STOP"));
            _panel.add(_stopAfterLastDisconnectCheckBox, 1, 3, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            _panel.add(Box.createGlue(), 0, 4, 0, 1, 0.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE);
            _init();
        }
        
        protected void _init() {
            // Connecting and stopping after the last disconnect are on by default.
            _connectCheckBox.setSelected(true);
            _stopAfterLastDisconnectCheckBox.setSelected(true);
            _connectCheckBox.addItemListener(this);
            _databaseNameTextField.getDocument().addDocumentListener(this);
        }
        
        /**
         * Proposes the database name from the new file name without its extension; for example, a
         * file named remote1.db gives remote1.
         */
        public void refresh() {
            if (_parms.reloadType == SAServerUtils.ReloadType.NEW_DATABASE) {
                _databaseNameTextField.setText(SQLAnyUtils.getFileWithoutExtensionFromPath(
                        _parms.newDatabaseFileName));
            }
        }
        
        /**
         * The name and stop options matter only when connecting; Next then requires a non-blank
         * name.
         */
        public void enableComponents() {
            boolean connect = _connectCheckBox.isSelected();
            _databaseNameTextLabel.setEnabled(connect);
            _databaseNameTextField.setEnabled(connect);
            _stopAfterLastDisconnectCheckBox.setEnabled(connect);
            setProceedButtonsEnabled(!connect || 
                    _databaseNameTextField.getText().trim().length() > 0);
        }
        
        /**
         * The wizard fields are set only for a new database with connect checked; otherwise they
         * are reset so the outer deploy does not start anything.
         */
        public boolean deploy() {
            if (_parms.reloadType == SAServerUtils.ReloadType.NEW_DATABASE &&
                    _connectCheckBox.isSelected()) {
                _connect = true;
                _newDatabaseName = _databaseNameTextField.getText().trim();
                _stopAfterLastDisconnect = _stopAfterLastDisconnectCheckBox.isSelected();
            } else {
                _connect = false;
                _newDatabaseName = null;
                _stopAfterLastDisconnect = false;
            }
            return true;
        }
                
        public void releaseResources() {
            _connectCheckBox.removeItemListener(this);
            _databaseNameTextField.getDocument().removeDocumentListener(this);
            _connectTextMultiLineLabel = null;
            _connectCheckBox = null;
            _databaseNameTextLabel = null;
            _databaseNameTextField = null;
            _stopAfterLastDisconnectCheckBox = null;
            super.releaseResources();
        }
        
        // **** ItemListener methods ****
        
        public void itemStateChanged(ItemEvent e) {
            // Toggling connect re-enables the name and stop controls and rechecks Next.
            enableComponents();
        }
        
        // **** DocumentListener methods ****
        
        public void changedUpdate(DocumentEvent e) {
            enableComponents();
        }

        public void insertUpdate(DocumentEvent e) {
            enableComponents();
        }

        public void removeUpdate(DocumentEvent e) {
            enableComponents();
        }
        
    }
    
}
