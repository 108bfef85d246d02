/*
 * Runs a modal wizard that gathers the options for unloading a database and then runs the unload.
 * The source is either a connected database or a database file, and the result is a reload file, a
 * new database or an existing database. showDialog checks the source and builds the controller,
 * whose constructor fills _pageControllers with the intro page (when enabled) and ten other pages,
 * recording the index each page jumps to. Each page's verify writes its choices into the shared
 * _parms, and DatabasePage.verify also caches the source server's capabilities in wizard fields.
 * Later pages read those values in refresh and enableComponents, so a page that changes an input
 * calls setRefresh on the pages that depend on it, and onWizardNext overrides skip pages that do
 * not apply to the chosen reload type. deploy passes _parms to UnloadDatabaseMessagesDialog and,
 * after a successful reload into a new database, can start that database and connect to it.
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
import com.sybase.sqlanywhere.util.NativeSupport;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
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

import welredex.sa.SAColumn;
import welredex.sa.SAConnection;
import welredex.sa.SADatabase;
import welredex.sa.SADomain;
import welredex.sa.SAException;
import welredex.sa.SAPredefinedRole;
import welredex.sa.SASecureFeature;
import welredex.sa.SAServer;
import welredex.sa.SAServerUtils;
import welredex.sa.SASystemPrivilege;
import welredex.sa.SATable;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.Connections;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.dialogs.UnloadDatabaseMessagesDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The Unload Database wizard.
 */
public class UnloadDatabaseWizard extends SQLAnyBaseWizardDialogController {

    //##################################################################################################################
    //# Public Static Constants
    //##################################################################################################################

    public static final String STR_DEFAULT_RELOAD_FILE_NAME = "reload.sql"; //NOI18N
    /**
     * Name of the default unload directory, which DataPage.refresh places beside the reload file;
     * for example a reload file /work/out/reload.sql gives /work/out/unload. The reload file
     * default above is joined to the user files directory by ReloadFilePage._init.
     */
    public static final String STR_DEFAULT_UNLOAD_DIR_NAME = "unload"; //NOI18N

    //##################################################################################################################
    //# Static Final Variables
    //##################################################################################################################

    protected static final Icon ICON_UNLOAD_DB_WIZ = SAUtils.getWizardIcon("unloaddbwiz");

    /**
     * Action command that TablesPage registers with the Insert key on the available tables table.
     * actionPerformed compares the command string so that a key press on a table can be told apart
     * from a button click.
     */
    protected static final String ACTN_ADD = "0"; //NOI18N
    /**
     * Action command that TablesPage registers with the Delete key on the selected tables table;
     * actionPerformed removes the selected rows only when this command arrives from that table.
     */
    protected static final String ACTN_REMOVE = "1"; //NOI18N

    /**
     * Privilege checked by _verifyDatabase before the wizard opens and again when a connected
     * database is picked on DatabasePage; without it no unload of that database is offered.
     */
    protected static final SASystemPrivilege SYSPRIV_REQUIRED = SASystemPrivilege.SELECT_ANY_TABLE;

    /**
     * Privileges that must all be exercisable to reload a connected source into a new database
     * when the source has password views: SERVER_OPERATOR together with every member of
     * SADatabase.SYSPRIVS_PWD.
     */
    protected static final Set<SASystemPrivilege> SYSPRIVS_NEW_DB;
    static {
        // EnumSet.of returns a mutable set, so the addAll on the next line extends this set in
        // place.
        SYSPRIVS_NEW_DB = EnumSet.of(SASystemPrivilege.SERVER_OPERATOR);
        SYSPRIVS_NEW_DB.addAll(SADatabase.SYSPRIVS_PWD);
    }

    /**
     * Single privilege checked in place of SYSPRIVS_NEW_DB when the source database has no
     * password views. DatabasePage.verify and ReloadTypePage.refresh both choose between the two
     * by calling arePasswordViewsAvailable.
     */
    protected static final SASystemPrivilege SYSPRIV_NEW_DB_NO_AUP;
    static {
        SYSPRIV_NEW_DB_NO_AUP = SASystemPrivilege.SERVER_OPERATOR;
    }

    /**
     * This holds the same set object as SADatabase.SYSPRIVS_PWD, not a copy. It is checked only
     * when password views are available; without them a reload into an existing database needs no
     * further privilege.
     */
    protected static final Set<SASystemPrivilege> SYSPRIVS_EXISTING_DB;
    static {
        SYSPRIVS_EXISTING_DB = SADatabase.SYSPRIVS_PWD;
    }

    /**
     * Secure feature that must not be secured for the new database choice. DatabasePage.verify
     * stores the negated hasSecuredFeature result as _isDatabaseFeatureUnsecured, and
     * ReloadTypePage.notifyChange uses it to explain a refused choice.
     */
    protected static final Set<SASecureFeature> REQUIRED_FEATURES_NEW_DB = EnumSet.of(SASecureFeature.DATABASE);

    //##################################################################################################################
    //# Public Static Methods
    //##################################################################################################################

    /**
     * Shows the Unload Database wizard.
     *
     * @param parent the parent of the dialog
     * @param database the database to unload or null if the utility was invoked from the Servers folder
     * @return true if the wizard completed successfully or false if the user cancelled the wizard
     */
    public static boolean showDialog(Window parent, SADatabase database) {
        // A database passed in from a database node is checked before any dialog is built, so
        // privilege or platform errors appear at once. A null database skips these checks, and the
        // source is then chosen on DatabasePage.
        if (database != null) {
            if (!_verifyDatabase(parent, database)) {
                return false;
            }
        }

        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);

        // If the result set panel queries cannot be closed, the wizard is not shown and false is
        // returned. Once the dialog has rendered, the queries are reopened whether the wizard
        // finished or was cancelled.
        if (!Support.closeResultSetPanelQueries()) {
            return false;
        }
        // The intro page is included while the ShowUnloadDatabaseWizIntro preference is true,
        // which is also the default. IntroPage.deploy stores the inverse of its do-not-show check
        // box under the same key.
        dialogSupport.setDialogController(
                new UnloadDatabaseWizard(
                        dialogSupport,
                        database,
                        Support.getBooleanPreference(Support.getProfile(), "ShowUnloadDatabaseWizIntro", true) // NOI18N
                )
        );
        dialogSupport.setTitle(Support.getString("UNLOAD_WIZ_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);
        // The result is held so the result set panel queries can be reopened before it is
        // returned.
        boolean result = dialogSupport.render();
        Support.openResultSetPanelQueries();

        return result;
    }

    //##################################################################################################################
    //# Protected Static Methods
    //##################################################################################################################

    protected static boolean _verifyDatabase(Window parent, SADatabase database) {
        // Three checks run in order, and each shows its own error and returns false: version and
        // locality, Windows CE, then the SELECT_ANY_TABLE privilege. The method returns true only
        // when all three pass. DatabasePage.verify calls it again for the row the user picks.
        SAServer server = database.getServer();

        // a database running on a server of another version can only be unloaded over a local connection
        if (server.getCanonicalVersionNumber() != 1711
                && !database.getSAConnection().isLocal()) {
            // The message gets the server's display version and the fixed text 17.0.11 as its two
            // arguments. This call passes no parent window, unlike the other error calls in this
            // method.
            Support.showError(MessageText.format(
                    Support.getString("UNLOAD_WIZ_ERRM_CANT_UNLOAD_FROM_REMOTE"),
                    new Object[]{
                            String.valueOf(server.getDisplayVersionNumber()),
                            String.valueOf("17.0.11")
                    }
            ));
            return false;
        }

        // Windows CE doesn't support unload
        if (server.isWindowsCE()) {
            Support.showError(parent, Support.getString("UNLOAD_WIZ_ERRM_WINDOWS_CE_NOT_SUPPORTED"));
            return false;
        }

        // isExercisable can throw SAException. The exception is shown and treated as a failed
        // check, so the wizard does not open and verify keeps focus on its page.
        try {
            if (!database.isExercisable(SYSPRIV_REQUIRED)) {
                Support.showError(parent, MessageText.format(
                        Support.getString("PRIVS_INSUFFICIENT_ERRM_UNLOAD_DATABASE"),
                        new Object[]{SAPluginCommand.buildSystemPrivilegeList(SYSPRIV_REQUIRED)}
                ));
                return false;
            }
        } catch (SAException exception) {
            Support.showSAException(parent, exception);
            return false;
        }

        return true;
    }

    //##################################################################################################################
    //# Protected Instance Variables
    //##################################################################################################################

    protected SADatabase _database;
    /**
     * Selects the macOS wording of the previous-version text on DatabasePage.
     */
    protected boolean _isMacOS;
    /**
     * Databases connected through registered connections, gathered once in the constructor.
     * DatabasePage and ExistingDatabasePage build their tables from this list, and
     * ExistingDatabasePage._connect appends each database newly connected from the wizard.
     */
    protected List<SADatabase> _connectedDatabases;
    /**
     * Base directory for the default reload file name set in ReloadFilePage._init.
     */
    protected String _userFilesDirectory;
    /**
     * The single parameter object that every page's verify fills and that the summary page and
     * deploy read. Pages clear the fields that do not apply to the chosen reload type, so values
     * left from an earlier path through the wizard are not carried on.
     */
    protected SAServerUtils.UnloadParms _parms;
    /**
     * A local running database that uses the chosen database file, found by DatabasePage.verify.
     * It is null for a connected source or when no local server runs the file, and deploy passes
     * it to UnloadDatabaseMessagesDialog.
     */
    protected SADatabase _stopDatabase;
    /**
     * _isConnectionLocal through _isPBKDF2EncryptionSupported describe the source's server.
     * DatabasePage.verify sets them from the server for a connected database, or to fixed local
     * values for a database file. ReloadTypePage, NewDatabasePage and DataPage read them to enable
     * choices.
     */
    protected boolean _isConnectionLocal;
    protected boolean _isCloudServer;
    /**
     * Largest page size NewDatabasePage offers; it is SADatabase.PageSize.MAXIMUM for a database
     * file.
     */
    protected SADatabase.PageSize _serverPageSize;
    protected boolean _isAES128EncryptionSupported;
    protected boolean _isAES128FipsEncryptionSupported;
    protected boolean _isAES256EncryptionSupported;
    protected boolean _isAES256FipsEncryptionSupported;
    protected boolean _isPBKDF2EncryptionSupported;
    /**
     * Privilege results cached by DatabasePage.verify and read by ReloadTypePage.notifyChange to
     * refuse a reload type the user may not pick. For a database file both are true.
     */
    protected boolean _hasReloadIntoNewDatabasePrivs;
    protected boolean _hasReloadIntoExistingDatabasePrivs;
    /**
     * True when the DATABASE secure feature is not secured for the source. Choosing a new database
     * needs this as well as _hasReloadIntoNewDatabasePrivs.
     */
    protected boolean _isDatabaseFeatureUnsecured;
    /**
     * These three are set only in ConnectPage.deploy and read only by the wizard's deploy, so they
     * hold the connect page's state as it was when that page deployed.
     */
    protected boolean _connect; // whether or not to connect to the newly reloaded database
    protected String _newDatabaseName; // the name of the newly reloaded database
    protected boolean _stopAfterLastDisconnect; // whether or not to shutdown the database when connections are closed

    /**
     * Direct references to the pages that other pages mark with setRefresh. Pages with no such
     * link, for example ReloadFilePage and ExistingDatabasePage, are reachable only through
     * _pageControllers.
     */
    protected DatabasePage _databasePage;
    protected ReloadTypePage _reloadTypePage;
    protected NewDatabasePage _newDatabasePage;
    protected StructurePage _structurePage;
    protected TablesPage _tablesPage;
    protected DataPage _dataPage;
    protected ConnectPage _connectPage;

    /**
     * Values that onWizardNext returns to jump between pages. Each one is recorded after its
     * page's slot is filled and the counter incremented, so it depends on whether the intro page
     * is present.
     */
    protected int _reloadFilePageIndex;
    protected int _newDatabasePageIndex;
    protected int _existingDatabasePageIndex;
    protected int _structurePageIndex;
    protected int _tablesPageIndex;
    protected int _dataPageIndex;
    protected int _connectPageIndex;
    protected int _summaryPageIndex;

    //##################################################################################################################
    //# Protected Constructors
    //##################################################################################################################

    /**
     * Constructor. Creates the Unload Database wizard.
     *
     * @param dialogSupport a dialog support for the dialog controller
     * @param database the database to unload or null if this utility was invoked from the Servers folder
     * @param showIntroPage true if the wizard should show an intro page
     */
    protected UnloadDatabaseWizard(SCDialogSupport dialogSupport,
                                   SADatabase database,
                                   boolean showIntroPage) {
        // The array holds the intro page plus ten other pages, giving 11 slots with the intro and
        // 10 without, and every slot is filled below in display order.
        super(dialogSupport, new SCPageController[(showIntroPage ? 11 : 10)]);

        _database = database;
        _isMacOS = Platform.isMacOS();
        _connectedDatabases = SAConnection.getAllConnectedDatabasesForRegisteredConnections(true);
        _userFilesDirectory = Platform.getUserFilesDirectory();
        // Fresh parameters start with preserveIds true, and makeAuxiliary and
        // profilingUsesSingleDBspace false. No page in this wizard changes these three fields.
        _parms = new SAServerUtils.UnloadParms();
        _parms.preserveIds = true;
        _parms.makeAuxiliary = false;
        _parms.profilingUsesSingleDBspace = false;

        SCPageController panelController;
        int index = 0;

        // Without the intro page DatabasePage takes slot 0, so every later slot and recorded index
        // shifts down by one.
        if (showIntroPage) {
            panelController = new IntroPage(dialogSupport);
            _pageControllers[index++] = panelController;
        }

        panelController = (_databasePage = new DatabasePage(dialogSupport));
        _pageControllers[index++] = panelController;

        panelController = (_reloadTypePage = new ReloadTypePage(dialogSupport));
        _pageControllers[index++] = panelController;

        // the page indexes are taken after the increment
        panelController = new ReloadFilePage(dialogSupport);
        _pageControllers[index++] = panelController;
        // Example: with the intro page ReloadFilePage fills slot 3 and _reloadFilePageIndex
        // becomes 4; without the intro page these are slot 2 and index 3. Every index below
        // follows the same rule of slot plus one.
        _reloadFilePageIndex = index;

        panelController = (_newDatabasePage = new NewDatabasePage(dialogSupport));
        _pageControllers[index++] = panelController;
        _newDatabasePageIndex = index;

        panelController = new ExistingDatabasePage(dialogSupport);
        _pageControllers[index++] = panelController;
        _existingDatabasePageIndex = index;

        panelController = (_structurePage = new StructurePage(dialogSupport));
        _pageControllers[index++] = panelController;
        _structurePageIndex = index;

        panelController = (_tablesPage = new TablesPage(dialogSupport));
        _pageControllers[index++] = panelController;
        _tablesPageIndex = index;

        panelController = (_dataPage = new DataPage(dialogSupport));
        _pageControllers[index++] = panelController;
        _dataPageIndex = index;

        panelController = (_connectPage = new ConnectPage(dialogSupport));
        _pageControllers[index++] = panelController;
        _connectPageIndex = index;

        // The summary page gets the whole page array and the finish text. Its getSQL override
        // builds the command from _parms when it is asked, so the command reflects what the
        // earlier pages last stored.
        panelController = new WizardSummaryPage(
                dialogSupport,
                ICON_UNLOAD_DB_WIZ,
                _pageControllers,
                Support.getString("UNLOAD_WIZ_SENT_FINISH"),
                true // force command
        ) {
            @Override
            public String getSQL() throws SAException {
                return SAServerUtils.getDbunloadCommand(_parms);
            }
        };
        _pageControllers[index++] = panelController;
        _summaryPageIndex = index;
    }

    //##################################################################################################################
    //# Public Instance Methods
    //##################################################################################################################

    /**
     * Deploys the wizard by executing its SQL.
     *
     * @return the value of the SA Plugin framework's close on success property iff the deployment succeeded
     */
    public boolean deploy() {
        // A connected source gets a fresh unique connection name for the unload. A database file
        // source gets a null name, so _parms carries no name left from an earlier attempt.
        if (_parms.isConnectedDatabase) {
            _parms.connectionName = Connections.createUniqueConnectionName(_parms.database);
        } else {
            _parms.connectionName = null;
        }
        // The messages dialog runs the unload that _parms describes and receives _stopDatabase,
        // the local running database that uses the source file. A false result returns at once,
        // skipping both the connect step and closeOnSuccess.
        boolean success = UnloadDatabaseMessagesDialog.showDialog(getJDialog(), _parms, false, _stopDatabase);
        if (!success) {
            return false;
        }

        // The connect step applies only to a reload into a new database with ConnectPage's connect
        // box checked.
        if (_parms.reloadType == SAServerUtils.ReloadType.NEW_DATABASE) {
            if (_connect) {
                try {
                    SAServer server;
                    ASAConnectionInfo connectionInfo;

                    // For a connected source, the new file is started on the source's server under
                    // the chosen name. The source's connection info is copied with only the
                    // database name changed, so the same user and server are used to connect.
                    if (_parms.isConnectedDatabase) {
                        server = _parms.database.getServer();
                        connectionInfo = new ASAConnectionInfo(_parms.database.getConnectionInfo());
                        connectionInfo.databaseName = _newDatabaseName;

                        // start the newly reloaded database on the source database's server
                        SAServerUtils.startDatabase(
                                server, _parms.newDatabaseFileName, _newDatabaseName,
                                _parms.newEncryptionKey, _stopAfterLastDisconnect
                        );
                    } else {
                        // For a database file there is no server to reuse, so the connection info
                        // is built from the user id and password entered on DatabasePage and the
                        // new file name and key. Autostart is set so the connection itself starts
                        // the database, and the server name is set to the new database name.
                        connectionInfo = new ASAConnectionInfo();
                        connectionInfo.userid = _parms.userId;
                        connectionInfo.setPassword(_parms.password);
                        connectionInfo.serverName = _newDatabaseName;
                        connectionInfo.databaseName = _newDatabaseName;
                        connectionInfo.databaseFile = _parms.newDatabaseFileName;
                        connectionInfo.setDatabaseEncryptionKey(_parms.newEncryptionKey);
                        connectionInfo.autoStart = true; // needed when connecting to newly reloaded db
                        connectionInfo.autoStop = _stopAfterLastDisconnect; // shutdown on last disconnect
                    }
                    // A failure to start or connect is shown but does not change the result,
                    // because the unload itself has already succeeded.
                    Connections.connect(getJDialog(), connectionInfo, false, true);
                } catch (SAException exception) {
                    Support.showSAException(getJDialog(), exception);
                }
            }
        }

        // Returns the framework's close-on-success answer for the successful unload.
        return Support.closeOnSuccess(_dialogSupport, success);
    }

    /**
     * Releases the resources held by this dialog controller.
     *
     * @overrides
     */
    public void releaseResources() {
        // References to the parameters, the cached databases and the pages are dropped before the
        // base class releases its own resources.
        _database = null;
        _connectedDatabases = null;
        _userFilesDirectory = null;
        _parms = null;
        _stopDatabase = null;
        _serverPageSize = null;
        _newDatabaseName = null;
        _databasePage = null;
        _reloadTypePage = null;
        _newDatabasePage = null;
        _structurePage = null;
        _tablesPage = null;
        _dataPage = null;
        _connectPage = null;

        super.releaseResources();
    }

    //##################################################################################################################
    //# Protected Classes
    //##################################################################################################################

    /**
     * Defines the page which describes the wizard.
     */
    protected class IntroPage extends SQLAnyBaseWizardPageController {

        //##############################################################################################################
        //# Protected Instance Variables
        //##############################################################################################################

        protected SQLAnyMultiLineLabel _introTextMultiLineLabel;
        /**
         * Read only in deploy, where its inverse becomes the ShowUnloadDatabaseWizIntro preference
         * that decides whether the next showDialog includes this page.
         */
        protected SybCheckBox _doNotShowAgainCheckBox;

        //##############################################################################################################
        //# Protected Constructors
        //##############################################################################################################

        /**
         * Constructor. Creates the intro page.
         *
         * @param dialogSupport a dialog support
         */
        protected IntroPage(SCDialogSupport dialogSupport) {
            // The page lays out the intro text at the top and the do-not-show check box at the
            // bottom. Vertical glue between them takes the spare height, which pins the check box
            // to the bottom of the page.
            super(
                    dialogSupport,
                    ICON_UNLOAD_DB_WIZ,
                    Support.getString("UNLOAD_WIZ_WIZT_INTRO"),
                    Support.getString("UNLOAD_WIZ_WIZD_INTRO")
            );

            _introTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("UNLOAD_WIZ_SENT_INTRO")
            );
            _panel.add(
                    _introTextMultiLineLabel,
                    0, 0, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS
            );
            _panel.add(
                    Box.createGlue(),
                    0, 1, 0, 1,
                    0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE
            );
            _doNotShowAgainCheckBox = new SybCheckBox(
                    Support.getString("UTILITY_WIZ_CHKB_DO_NOT_SHOW_AGAIN") // NOI18N
            );
            _panel.add(
                    _doNotShowAgainCheckBox,
                    0, 2, 0, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS
            );
        }

        //##############################################################################################################
        //# Public Instance Methods
        //##############################################################################################################

        /**
         * Deploys the panel by storing the user's "do not show intro page" preference.
         *
         * @return true if the panel deployed successfully or false so deployment can be aborted from another panel
         * @overrides
         */
        public boolean deploy() {
            // set the preference for whether or not to show the intro panel again
            Support.setBooleanPreference(
                    Support.getProfile(), "ShowUnloadDatabaseWizIntro", !_doNotShowAgainCheckBox.isSelected() // NOI18N
            );
            return true;
        }

        /**
         * Releases the resources held by this panel controller.
         *
         * @overrides
         */
        public void releaseResources() {
            _introTextMultiLineLabel = null;
            _doNotShowAgainCheckBox = null;
            super.releaseResources();
        }
    }

    /**
     * Defines the page where the source database is picked for the Unload database operation.
     */
    protected class DatabasePage extends SQLAnyBaseWizardPageController
            implements ItemListener, ListSelectionListener, MouseListener, DocumentListener {

        //##############################################################################################################
        //# Protected Instance Variables
        //##############################################################################################################

        protected boolean _processListSelectionEvents;
        /**
         * Decides whether verify shows the running-database warning. It is set true by a new table
         * selection or an edit of the file name, and false once the warning has shown or when the
         * passed-in database is unsupported. The _processListSelectionEvents flag above is cleared
         * while refresh rebuilds the table, so that rebuild does not count as a user selection.
         */
        protected boolean _showStopDatabaseWarning;
        protected SybRadioButton _currentVersionRadioButton;
        protected SQLAnyMultiLineLabel _currentVersionTextMultiLineLabel;
        /**
         * Rows come from _connectedDatabases, limited to servers whose canonical version number is
         * 1711. Column 0 carries the SADatabase as user data, which verify reads back.
         */
        protected SQLAnyTable _connectedDatabasesTable;
        protected SybRadioButton _previousVersionOrNonRunningRadioButton;
        protected SQLAnyMultiLineLabel _previousVersionOrNonRunningTextMultiLineLabel;
        protected SQLAnyLabel _userIdTextLabel;
        protected SQLAnyTextField _userIdTextField;
        protected SQLAnyLabel _passwordTextLabel;
        protected SQLAnyPasswordField _passwordTextField;
        protected SQLAnyLabel _databaseFileNameLabel;
        protected SQLAnyFileNameEditor _databaseFileNameEditor;
        protected SQLAnyLabel _encryptionKeyLabel;
        protected SQLAnyPasswordField _encryptionKeyTextField;

        //##############################################################################################################
        //# Protected Constructors
        //##############################################################################################################

        /**
         * Constructor. Creates the database page.
         *
         * @param dialogSupport a dialog support
         */
        protected DatabasePage(SCDialogSupport dialogSupport) {
            // The page offers two alternatives in one button group: a table of connected
            // databases, or a user id, password, database file and encryption key for a file.
            // _init then picks the starting alternative and attaches the listeners.
            super(
                    dialogSupport,
                    ICON_UNLOAD_DB_WIZ,
                    Support.getString("UNLOAD_WIZ_WIZT_DATABASE"),
                    Support.getString("UNLOAD_WIZ_WIZD_DATABASE")
            );
            _processListSelectionEvents = true;
            _showStopDatabaseWarning = true;

            _currentVersionRadioButton = new SybRadioButton(
                    Support.getString("UNLOAD_WIZ_RADB_UNLOAD_FROM_CURRENT")
            );
            _currentVersionTextMultiLineLabel = new SQLAnyMultiLineLabel(MessageText.format(
                    Support.getString("UNLOAD_WIZ_SENT_UNLOAD_FROM_CURRENT"),
                    new Object[]{"17.0.11"}
            ));
            _panel.add(
                    _currentVersionRadioButton,
                    0, 0, 0, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST
            );
            _panel.add(
                    _currentVersionTextMultiLineLabel,
                    0, 1, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT
            );
            _connectedDatabasesTable = new SQLAnyTable(new SQLAnyTableColumnInfo[]{
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_USER"), Support.getString("TBLH_USER_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_SERVER"), Support.getString("TBLH_SERVER_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_COMPUTER"), Support.getString("TBLH_COMPUTER_TTIP"))
            });
            // Single selection, because verify reads exactly one row as the source.
            _connectedDatabasesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            _connectedDatabasesTable.getScrollPane().setPreferredSize(new Dimension(650, 80));
            _panel.add(
                    _connectedDatabasesTable.getScrollPane(),
                    0, 2, 0, 1,
                    1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS_INDENT
            );
            _previousVersionOrNonRunningRadioButton = new SybRadioButton(
                    Support.getString("UNLOAD_WIZ_RADB_UNLOAD_FROM_PREV_OR_NOT_RUN")
            );
            // The descriptive text is chosen by platform through _isMacOS.
            _previousVersionOrNonRunningTextMultiLineLabel = new SQLAnyMultiLineLabel(MessageText.format(
                    Support.getString(_isMacOS ? "UNLOAD_WIZ_SENT_UNLOAD_FROM_PREV_OR_NOT_RUN_MACOS" : "UNLOAD_WIZ_SENT_UNLOAD_FROM_PREV_OR_NOT_RUN"),
                    new Object[]{"17.0.9"}
            ));
            _panel.add(
                    _previousVersionOrNonRunningRadioButton,
                    0, 3, 0, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST
            );
            _panel.add(
                    _previousVersionOrNonRunningTextMultiLineLabel,
                    0, 4, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT
            );
            _userIdTextField = new SQLAnyTextField();
            _userIdTextLabel = new SQLAnyLabel(Support.getString("UNLOAD_WIZ_LABC_USER_ID"));
            _userIdTextLabel.setLabelFor(_userIdTextField);
            _passwordTextField = new SQLAnyPasswordField();
            _passwordTextLabel = new SQLAnyLabel(Support.getString("UNLOAD_WIZ_LABC_PWD"));
            _passwordTextLabel.setLabelFor(_passwordTextField);
            // This is the only file name editor in the wizard built with the onServer argument.
            // The later pages use other constructors.
            _databaseFileNameEditor = new SQLAnyFileNameEditor(
                    Support.getString("UNLOAD_WIZ_BTTN_BROWSE"),
                    4,
                    4294967296L,
                    "db",
                    true // onServer
            );
            _databaseFileNameEditor.setDialogSupport(_dialogSupport);
            _databaseFileNameLabel = new SQLAnyLabel(Support.getString("UNLOAD_WIZ_LABC_DATABASE_FILE"));
            _databaseFileNameLabel.setLabelFor(_databaseFileNameEditor.getTextField());
            _encryptionKeyTextField = new SQLAnyPasswordField();
            _encryptionKeyLabel = new SQLAnyLabel(Support.getString("UNLOAD_WIZ_LABC_ENCRYPTION_KEY"));
            _encryptionKeyLabel.setLabelFor(_encryptionKeyTextField);
            _panel.add(
                    _userIdTextLabel,
                    0, 5, 1, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_INDENT_FIRST
            );
            _panel.add(
                    _userIdTextField,
                    1, 5, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_FIRST
            );
            _panel.add(
                    _passwordTextLabel,
                    0, 6, 1, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_INDENT_FIRST
            );
            _panel.add(
                    _passwordTextField,
                    1, 6, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_FIRST
            );
            _panel.add(
                    _databaseFileNameLabel,
                    0, 7, 1, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_INDENT_FIRST
            );
            _panel.add(
                    _databaseFileNameEditor,
                    1, 7, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE
            );
            _panel.add(
                    _encryptionKeyLabel,
                    0, 8, 1, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST
            );
            _panel.add(
                    _encryptionKeyTextField,
                    1, 8, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_LAST
            );
            // Grouping makes the two alternatives exclusive. enableComponents and verify treat
            // anything other than the current-version button as the file alternative.
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{
                    _currentVersionRadioButton,
                    _previousVersionOrNonRunningRadioButton
            });

            _init();
        }

        //##############################################################################################################
        //# Protected Instance Methods
        //##############################################################################################################

        /**
         * Initializes the panel.
         */
        protected void _init() {
            // initialize variables based on whether or not a database was passed in when the wizard was invoked
            refresh();
            // refresh runs first to fill the table, and it forces the file alternative when no
            // version-1711 database is connected. A passed-in database on a 1711 server is then
            // looked up in the table by name, user, server and computer. Any other passed-in
            // database fills the file fields from its connection info.
            if (_database != null) {
                if (_database.getServer().getCanonicalVersionNumber() == 1711) {
                    int row;
                    String[] names = {
                            _database.getName(),                    // name
                            _database.getCurrentUser(),             // user
                            _database.getServer().getName(),        // server
                            _database.getServer().getMachineName()  // computer
                    };

                    // findRow returns -1 when the passed-in database is not in the table, and in
                    // that case no row is selected.
                    if ((row = _connectedDatabasesTable.findRow(names)) != -1) {
                        _connectedDatabasesTable.selectRow(row);
                    }
                } else {
                    _previousVersionOrNonRunningRadioButton.setSelected(true);

                    ASAConnectionInfo connectionInfo = _database.getConnectionInfo();

                    _userIdTextField.setText(connectionInfo.userid);
                    _passwordTextField.setText(connectionInfo.getPassword());
                    _databaseFileNameEditor.setFileName(_database.getFileName());
                    _encryptionKeyTextField.setText(connectionInfo.getDatabaseEncryptionKey());

                    // For an unsupported passed-in database, verify does not show the
                    // running-database warning.
                    if (!_database.isSupported()) {
                        _showStopDatabaseWarning = false;
                    }
                }
            }

            // Listeners are attached only after the initial selection and text are set, so this
            // setup does not fire the handlers that mark the later pages for refresh.
            _connectedDatabasesTable.addListSelectionListener(this);
            _connectedDatabasesTable.addMouseListener(this);
            _currentVersionRadioButton.addItemListener(this);
            _previousVersionOrNonRunningRadioButton.addItemListener(this);
            _userIdTextField.getDocument().addDocumentListener(this);
            _passwordTextField.getDocument().addDocumentListener(this);
            _databaseFileNameEditor.getTextField().getDocument().addDocumentListener(this);
        }

        /**
         * Refreshes the panel by reloading the table of connected databases and keeping the current selection.
         *
         * @overrides
         */
        public void refresh() {
            // The selection is kept across a rebuild: refresh remembers the four cell texts of the
            // selected row, refills the table from _connectedDatabases, and selects again the row
            // whose texts match.
            String[] names = null;
            int row;
            SAServer server;

            // Clearing and refilling the table changes its selection. While this flag is false,
            // valueChanged ignores those events, so the later pages are not marked and the warning
            // flag is left alone.
            _processListSelectionEvents = false;
            if ((row = _connectedDatabasesTable.getSelectedRow()) != -1) {
                names = new String[]{
                        _connectedDatabasesTable.getTextAt(row, 0),
                        _connectedDatabasesTable.getTextAt(row, 1),
                        _connectedDatabasesTable.getTextAt(row, 2),
                        _connectedDatabasesTable.getTextAt(row, 3)
                };
            }

            _connectedDatabasesTable.clear();
            for (Iterator<SADatabase> iter = _connectedDatabases.iterator(); iter.hasNext(); ) {
                SADatabase database = iter.next();
                // Only databases on servers with canonical version number 1711 are listed; any
                // other database can be chosen only through the file alternative.
                if (database.getServer().getCanonicalVersionNumber() != 1711) {
                    continue;
                }
                server = database.getServer();
                _connectedDatabasesTable.addRow(new Object[]{
                        new SQLAnyIconTextUserData(
                                database.getIcon(false),
                                database.getName(),
                                database
                        ),
                        database.getCurrentUser(),
                        server.getName(),
                        server.getMachineName()
                });
            }
            // Sorting runs before the saved row is looked up, because findRow searches by cell
            // text, not by position, and so still finds the row after sorting moves it.
            _connectedDatabasesTable.setSortColumn(0);

            // if there are no connected databases of the current version then the "previous version" must be chosen
            if (_connectedDatabasesTable.getRowCount() == 0) {
                _previousVersionOrNonRunningRadioButton.setSelected(true);
            }

            // If the previously selected database is no longer in the list, no row is selected
            // after the rebuild.
            if (names != null) {
                if ((row = _connectedDatabasesTable.findRow(names)) != -1) {
                    _connectedDatabasesTable.selectRow(row);
                }
            }
            _processListSelectionEvents = true;

            // The restored selection is scrolled into view after event processing is switched back
            // on.
            if ((row = _connectedDatabasesTable.getSelectedRow()) != -1) {
                _connectedDatabasesTable.scrollRectToVisible(_connectedDatabasesTable.getCellRect(row, 0, true));
            }
        }

        /**
         * Enables the wizard's buttons and the panel's components.
         *
         * @overrides
         */
        public void enableComponents() {
            // chosen is true for the connected-database alternative, and each control of the file
            // alternative gets the opposite enabled state.
            boolean chosen = _currentVersionRadioButton.isSelected();

            // The current-version button is disabled when the table is empty, which matches
            // refresh forcing the file alternative in that case.
            _currentVersionRadioButton.setEnabled(_connectedDatabasesTable.getRowCount() > 0);
            _currentVersionTextMultiLineLabel.setEnabled(chosen);
            _connectedDatabasesTable.setEnabled(chosen);
            _previousVersionOrNonRunningTextMultiLineLabel.setEnabled(!chosen);
            _userIdTextLabel.setEnabled(!chosen);
            _userIdTextField.setEnabled(!chosen);
            _passwordTextLabel.setEnabled(!chosen);
            _passwordTextField.setEnabled(!chosen);
            _databaseFileNameLabel.setEnabled(!chosen);
            _databaseFileNameEditor.setEnabled(!chosen);
            _encryptionKeyLabel.setEnabled(!chosen);
            _encryptionKeyTextField.setEnabled(!chosen);

            // Next is allowed for a connected database once a row is selected. For a file, the
            // trimmed user id, the password and the file name must all be non-empty, while the
            // encryption key may stay empty. Example: a user id of only spaces keeps Next
            // disabled.
            setProceedButtonsEnabled(
                    (chosen && _connectedDatabasesTable.getSelectedRow() != -1)
                            || (
                            !chosen
                                    && _userIdTextField.getText().trim().length() > 0
                                    && _passwordTextField.getPasswordString().length() > 0
                                    && _databaseFileNameEditor.getFileName().length() > 0
                    )
            );
        }

        /**
         * Verifies the panel's input by checking whether or not the user input enough information to get to subsequent
         * pages.
         *
         * @return true if the panel's input was verified or false if focus should remain in the panel
         * @overrides
         */
        public boolean verify() {
            // verify fills the source part of _parms and caches the server capabilities that the
            // later pages read. Both branches assign the same set of fields, so switching
            // alternatives leaves no value from the other alternative behind.
            SADatabase database;
            String databaseFileName;

            if (_currentVersionRadioButton.isSelected()) {
                // A row must be selected here, because enableComponents enables the proceed
                // buttons for this alternative only when one is selected.
                database = (SADatabase) _connectedDatabasesTable.getUserDataAt(_connectedDatabasesTable.getSelectedRow(), 0);
                // The same checks as in showDialog run for the row chosen here, which may differ
                // from any database passed in.
                if (!_verifyDatabase(getJDialog(), database)) {
                    // _verifyDatabase() reported the error
                    return false;
                }

                _parms.isConnectedDatabase = true;
                _parms.database = database;
                _parms.userId = null;
                _parms.password = null;
                _parms.databaseFileName = null;
                _parms.encryptionKey = null;

                _stopDatabase = null;

                // cache the server's properties for the later pages
                SAServer server = _parms.database.getServer();
                _isConnectionLocal = server.isLocal();
                _isCloudServer = server.isCloudServer();
                _serverPageSize = server.getPageSize();
                // Plain AES128 and AES256 are offered only when the server is not in FIPS mode,
                // and the FIPS variants only when FIPS is available. Example: a server in FIPS
                // mode with FIPS available leaves only the two FIPS buttons usable on
                // NewDatabasePage.
                _isAES128EncryptionSupported = !server.isFipsMode();
                _isAES128FipsEncryptionSupported = server.isFipsAvailable();
                _isAES256EncryptionSupported = !server.isFipsMode();
                _isAES256FipsEncryptionSupported = server.isFipsAvailable();
                _isPBKDF2EncryptionSupported = server.isPBKDF2EncryptionSupported();
                try {
                    // With password views, each reload type needs its full privilege set. Without
                    // them, a new database needs only SYSPRIV_NEW_DB_NO_AUP, and an existing
                    // database needs nothing further.
                    if (_parms.database.arePasswordViewsAvailable()) {
                        _hasReloadIntoNewDatabasePrivs = _parms.database.areAllExercisable(SYSPRIVS_NEW_DB);
                        _hasReloadIntoExistingDatabasePrivs = _parms.database.areAllExercisable(SYSPRIVS_EXISTING_DB);
                    } else {
                        _hasReloadIntoNewDatabasePrivs = _parms.database.isExercisable(SYSPRIV_NEW_DB_NO_AUP);
                        _hasReloadIntoExistingDatabasePrivs = true;
                    }
                    _isDatabaseFeatureUnsecured = !_parms.database.hasSecuredFeature(REQUIRED_FEATURES_NEW_DB);
                } catch (SAException exception) {
                    Support.showSAException(getJDialog(), exception);
                    return false;
                }
            } else {
                // The file must exist on this machine. The file name is used as entered, without
                // the trimming applied to the user id.
                databaseFileName = _databaseFileNameEditor.getFileName();
                if (!SQLAnyUtils.isExistingFile(databaseFileName)) {
                    Support.showError(
                            getJDialog(),
                            MessageText.format(Support.getString("ERRM_FILE_DOES_NOT_EXIST"), new Object[]{databaseFileName})
                    );
                    _databaseFileNameEditor.getTextField().requestFocusInWindow();
                    return false;
                }

                _parms.isConnectedDatabase = false;
                _parms.database = null;
                _parms.userId = _userIdTextField.getText().trim();
                _parms.password = _passwordTextField.getPasswordString();
                _parms.databaseFileName = databaseFileName;
                _parms.encryptionKey = _encryptionKeyTextField.getPasswordString();

                // Looks for a local server already running this file; deploy later hands the
                // result to the messages dialog.
                _stopDatabase = _findLocalDatabaseByDatabaseFileName(_parms.databaseFileName);

                // a database file is unloaded locally
                _isConnectionLocal = true;
                _isCloudServer = false;
                // Without a server to ask, the largest page size and both plain AES strengths are
                // assumed. The FIPS variants depend on whether the native FIPS library is present,
                // and every reload type counts as permitted.
                _serverPageSize = SADatabase.PageSize.MAXIMUM;
                _isAES128EncryptionSupported = true;
                _isAES128FipsEncryptionSupported = NativeSupport.isFipsDLLAvailable();
                _isAES256EncryptionSupported = true;
                _isAES256FipsEncryptionSupported = NativeSupport.isFipsDLLAvailable();
                _isPBKDF2EncryptionSupported = true;
                _hasReloadIntoNewDatabasePrivs = true;
                _hasReloadIntoExistingDatabasePrivs = true;
                _isDatabaseFeatureUnsecured = true;

                // The warning is re-armed by a new table selection or by any edit of the file name
                // text. DoNotShowAgainDialog can also suppress it for good through the
                // WarnUnloadRunningDatabase profile key.
                if (_showStopDatabaseWarning) {
                    if (_stopDatabase != null) {
                        DoNotShowAgainDialog.showWarningDialog(
                                getJDialog(),
                                MessageText.format(
                                        Support.getString("UNLOAD_WIZ_WARN_DATABASE_IS_RUNNING"),
                                        new Object[]{
                                                _parms.databaseFileName,
                                                _stopDatabase.getName(),
                                                _stopDatabase.getServer().getName()
                                        }
                                ),
                                Support.getProfile(),
                                "WarnUnloadRunningDatabase" // NOI18N
                        );
                        _showStopDatabaseWarning = false; // warn only once for a given database file name
                    }
                }
            }
            return true;
        }

        /**
         * Finds the database running on a local server that uses the given database file.
         *
         * @param databaseFileName the database file name
         * @return the running database or null if there is none
         */
        protected SADatabase _findLocalDatabaseByDatabaseFileName(String databaseFileName) {
            // The search covers connected databases first, then every running database of each
            // connected server, in both cases only on local servers, and returns the first whose
            // file equals the given one. File.equals compares path names without resolving them,
            // so a/b.db and ./a/b.db do not match.
            File databaseFile = new File(databaseFileName);

            // first, walk through the connected databases to find the corresponding SADatabase instance
            for (SADatabase db : SAConnection.getAllConnectedDatabases(false)) {
                if (!db.getServer().isLocal()) {
                    continue;               // only local servers are considered
                }

                String dbFileName = db.getFileName();
                File dbFile = new File(dbFileName);
                if (databaseFile.equals(dbFile)) {
                    return db;
                }
            }

            // next, walk through the connected servers' running databases to find the corresponding SADatabase instance
            for (SAServer svr : SAConnection.getConnectedServers()) {
                if (!svr.isLocal()) {
                    continue;               // only local servers are considered
                }

                try {                       // find the SADatabase instance that has the given database file name
                    for (Iterator j = svr.getRunningDatabases().iterator(); j.hasNext(); ) {
                        SADatabase db = (SADatabase) j.next();
                        String dbFileName = db.getFileName();
                        File dbFile = new File(dbFileName);
                        if (databaseFile.equals(dbFile)) {
                            return db;
                        }
                    }
                } catch (SAException exception) {
                    // A failure listing one server's databases is shown, and the search moves on
                    // to the next server.
                    Support.showSAException(getJDialog(), exception);
                }
            }

            // null means no local server runs the file, so no running database is passed to the
            // unload.
            return null;
        }

        /**
         * Releases the resources held by this panel controller.
         *
         * @overrides
         */
        public void releaseResources() {
            // Listeners are removed before the components are dropped, and the table is destroyed
            // before its reference is cleared.
            _connectedDatabasesTable.removeListSelectionListener(this);
            _connectedDatabasesTable.removeMouseListener(this);
            _currentVersionRadioButton.removeItemListener(this);
            _previousVersionOrNonRunningRadioButton.removeItemListener(this);
            _userIdTextField.getDocument().removeDocumentListener(this);
            _passwordTextField.getDocument().removeDocumentListener(this);
            _databaseFileNameEditor.getTextField().getDocument().removeDocumentListener(this);

            _connectedDatabasesTable.destroy();

            _currentVersionRadioButton = null;
            _currentVersionTextMultiLineLabel = null;
            _previousVersionOrNonRunningRadioButton = null;
            _previousVersionOrNonRunningTextMultiLineLabel = null;
            _userIdTextLabel = null;
            _userIdTextField = null;
            _passwordTextLabel = null;
            _passwordTextField = null;
            _databaseFileNameLabel = null;
            _databaseFileNameEditor = null;
            _encryptionKeyLabel = null;
            _encryptionKeyTextField = null;
            _connectedDatabasesTable = null;

            super.releaseResources();
        }

        //##############################################################################################################
        //# Implementations
        //##############################################################################################################

        // ItemListener

        /**
         * Called when a source radio button is selected or deselected.
         *
         * @param evt the item event
         */
        public void itemStateChanged(ItemEvent evt) {
            // the source database may have changed so the later pages must be refreshed
            _reloadTypePage.setRefresh();
            // A switch between the two radio buttons fires once for the button deselected and once
            // for the one selected, so these pages are marked twice for one user action.
            _newDatabasePage.setRefresh();
            _structurePage.setRefresh();
            _tablesPage.setRefresh();
            _dataPage.setRefresh();

            enableComponents();
        }

        // ListSelectionListener

        /**
         * Called when the connected databases table's selection changes.
         *
         * @param evt the list selection event
         */
        public void valueChanged(ListSelectionEvent evt) {
            // Events fired while refresh rebuilds the table are skipped here, so only a user's
            // selection marks pages and re-arms the warning.
            if (!_processListSelectionEvents) {
                return;
            }

            // the source database has changed so the later pages must be refreshed
            _reloadTypePage.setRefresh();
            _newDatabasePage.setRefresh();
            _structurePage.setRefresh();
            _tablesPage.setRefresh();
            _dataPage.setRefresh();

            // Re-arms the running-database warning that verify shows.
            _showStopDatabaseWarning = true;
            enableComponents();
        }

        // MouseListener

        /**
         * Called when the mouse is clicked on the connected databases table. If the table is double clicked then proceed
         * to the next page.
         *
         * @param evt the mouse event
         */
        public void mouseClicked(MouseEvent evt) {
            // A double click (click count above 1) moves on through goToNextPage.
            if (evt.getClickCount() > 1) {
                goToNextPage();
            }
        }

        /**
         * Called when the mouse enters the connected databases table.
         *
         * @param evt the mouse event
         */
        public void mouseEntered(MouseEvent evt) {
        }

        /**
         * Called when the mouse exits the connected databases table.
         *
         * @param evt the mouse event
         */
        public void mouseExited(MouseEvent evt) {
        }

        /**
         * Called when the mouse is pressed on the connected databases table.
         *
         * @param evt the mouse event
         */
        public void mousePressed(MouseEvent evt) {
        }

        /**
         * Called when the mouse is released from the connected databases table.
         *
         * @param evt the mouse event
         */
        public void mouseReleased(MouseEvent evt) {
        }

        // DocumentListener

        /**
         * Called by Swing when a document event happens.
         *
         * @param evt the document event
         */
        public void changedUpdate(DocumentEvent evt) {
            _handleDocumentEvent(evt);
        }

        /**
         * Called by Swing when a document event happens.
         *
         * @param evt the document event
         */
        public void insertUpdate(DocumentEvent evt) {
            _handleDocumentEvent(evt);
        }

        /**
         * Called by Swing when a document event happens.
         *
         * @param evt the document event
         */
        public void removeUpdate(DocumentEvent evt) {
            _handleDocumentEvent(evt);
        }

        /**
         * Called when a document is changed due to the user typing in the user id, password or database file name
         * fields.
         *
         * @param evt the document event
         */
        protected void _handleDocumentEvent(DocumentEvent evt) {
            // a new database file name must be checked again for a running database
            if (evt.getDocument() == _databaseFileNameEditor.getTextField().getDocument()) {
                _showStopDatabaseWarning = true;
            }
            // Typing a user id, password or file name marks the reload type, new database,
            // structure and tables pages for refresh.
            _reloadTypePage.setRefresh();
            _newDatabasePage.setRefresh();
            _structurePage.setRefresh();
            _tablesPage.setRefresh();

            enableComponents();
        }
    }

    /**
     * Defines the page where the reload type is selected.
     */
    protected class ReloadTypePage extends SQLAnyBaseWizardPageController
            implements ItemListener, SybChangeNotificationListener {

        //##############################################################################################################
        //# Protected Instance Variables
        //##############################################################################################################

        protected SQLAnyMultiLineLabel _reloadTypeMultiLineLabel;
        /**
         * verify maps the three reload buttons to _parms.reloadType. The new and existing database
         * buttons use SybToggleButtonModel, so notifyChange is consulted when their state changes.
         */
        protected SybRadioButton _reloadFileRadioButton;
        protected SQLAnyMultiLineLabel _reloadFileTextMultiLineLabel;
        protected SybRadioButton _newDatabaseRadioButton;
        protected SQLAnyMultiLineLabel _newDatabaseTextMultiLineLabel;
        protected SybRadioButton _existingDatabaseRadioButton;
        protected SQLAnyMultiLineLabel _existingDatabaseTextMultiLineLabel;
        protected SQLAnyMultiLineLabel _continueAfterErrorTextMultiLineLabel;
        protected SybCheckBox _continueAfterErrorCheckBox;
        /**
         * Re-entrancy guards: while the error for one of these buttons is on screen, further
         * notifications for that button return false at once instead of opening another message.
         */
        protected boolean _isReportingCantReloadIntoNewDatabase;
        protected boolean _isReportingCantReloadIntoExistingDatabase;
        /**
         * Set while refresh forces the reload-file choice, so the notifications caused by the
         * other buttons changing pass without an error.
         */
        protected boolean _isResettingReloadType;

        //##############################################################################################################
        //# Protected Constructors
        //##############################################################################################################

        /**
         * Constructor. Creates the reload type page.
         *
         * @param dialogSupport a dialog support
         */
        protected ReloadTypePage(SCDialogSupport dialogSupport) {
            // The page lays out an intro sentence, the three reload types each with its
            // description, and then the continue-after-error option. The option's text names
            // unprocessed.sql in the current working directory.
            super(
                    dialogSupport,
                    ICON_UNLOAD_DB_WIZ,
                    Support.getString("UNLOAD_WIZ_WIZT_RELOAD_TYPE"),
                    Support.getString("UNLOAD_WIZ_WIZD_RELOAD_TYPE")
            );

            _reloadTypeMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("UNLOAD_WIZ_SENT_RELOAD_TYPE"));
            _panel.add(
                    _reloadTypeMultiLineLabel,
                    0, 0, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS
            );
            _reloadFileRadioButton = new SybRadioButton(Support.getString("UNLOAD_WIZ_RADB_RELOAD_FILE"));
            _reloadFileTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("UNLOAD_WIZ_SENT_RELOAD_FILE")
            );
            _panel.add(
                    _reloadFileRadioButton,
                    0, 1, 0, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS
            );
            _panel.add(
                    _reloadFileTextMultiLineLabel,
                    0, 2, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST
            );
            _newDatabaseRadioButton = new SybRadioButton(Support.getString("UNLOAD_WIZ_RADB_NEW_DATABASE"));
            // A SybToggleButtonModel is installed so that _init can register this page as its
            // change-notification listener.
            _newDatabaseRadioButton.setModel(new SybToggleButtonModel());
            _newDatabaseTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("UNLOAD_WIZ_SENT_NEW_DATABASE")
            );
            _panel.add(
                    _newDatabaseRadioButton,
                    0, 3, 0, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS
            );
            _panel.add(
                    _newDatabaseTextMultiLineLabel,
                    0, 4, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST
            );
            _existingDatabaseRadioButton = new SybRadioButton(Support.getString("UNLOAD_WIZ_RADB_EXISTING_DATABASE"));
            _existingDatabaseRadioButton.setModel(new SybToggleButtonModel());
            _existingDatabaseTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("UNLOAD_WIZ_SENT_EXISTING_DATABASE")
            );
            _panel.add(
                    _existingDatabaseRadioButton,
                    0, 5, 0, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS
            );
            _panel.add(
                    _existingDatabaseTextMultiLineLabel,
                    0, 6, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST
            );
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{
                    _reloadFileRadioButton,
                    _newDatabaseRadioButton,
                    _existingDatabaseRadioButton
            });
            // The message shows unprocessed.sql joined to the user.dir system property, which is
            // the process's working directory.
            _continueAfterErrorTextMultiLineLabel = new SQLAnyMultiLineLabel(MessageText.format(
                    Support.getString("UNLOAD_WIZ_SENT_CONTINUE_AFTER_ERROR"),
                    new Object[]{SQLAnyUtils.buildFullPathName(System.getProperty("user.dir"), "unprocessed.sql")} //NOI18N
            ));
            _continueAfterErrorCheckBox = new SybCheckBox(Support.getString("UNLOAD_WIZ_CHKB_CONTINUE_AFTER_ERROR"));
            _panel.add(
                    _continueAfterErrorTextMultiLineLabel,
                    0, 7, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS
            );
            _panel.add(
                    _continueAfterErrorCheckBox,
                    0, 8, 0, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS
            );
            _panel.add(
                    Box.createGlue(),
                    0, 9, 0, 1,
                    0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE
            );

            _init();
        }

        //##############################################################################################################
        //# Protected Instance Methods
        //##############################################################################################################

        /**
         * Initializes the panel.
         */
        protected void _init() {
            // Item listeners keep the enabling and the structure page up to date. The
            // change-notification listeners on the new and existing models let notifyChange refuse
            // choices the user may not make.
            _reloadFileRadioButton.addItemListener(this);
            _newDatabaseRadioButton.addItemListener(this);
            ((SybToggleButtonModel) _newDatabaseRadioButton.getModel()).addChangeNotificationListener(this);
            _existingDatabaseRadioButton.addItemListener(this);
            ((SybToggleButtonModel) _existingDatabaseRadioButton.getModel()).addChangeNotificationListener(this);
        }

        /**
         * Refresh the panel by preventing the choice of a reload type which the user does not have permission to choose.
         *
         * @overrides
         */
        public void refresh() {
            // Each check below only sets a flag to reset the choice. One reset to the reload-file
            // choice is made at the end, however many checks failed.
            boolean resetReloadType = false;

            // Cloud servers cannot reload into new databases
            if (_newDatabaseRadioButton.isSelected() && _isCloudServer) {
                resetReloadType = true;
            }

            // only local servers can reload into new databases
            if (_newDatabaseRadioButton.isSelected() && !_isConnectionLocal) {
                resetReloadType = true;
            }

            // the user must have sufficient privileges to reload into a new database
            // note that the presence or absence of the password views affects the privileges
            if (_newDatabaseRadioButton.isSelected() && _parms.isConnectedDatabase) {
                // These privileges are read from the database again here, while notifyChange uses
                // the values DatabasePage.verify cached.
                boolean isAUP = _parms.database.arePasswordViewsAvailable();
                try {
                    if ((isAUP && !_parms.database.areAllExercisable(SYSPRIVS_NEW_DB))
                            || (!isAUP && !_parms.database.isExercisable(SYSPRIV_NEW_DB_NO_AUP))) {
                        resetReloadType = true;
                    }
                } catch (SAException exception) {
                    // A query failure is shown but does not reset the choice.
                    Support.showSAException(getJDialog(), exception);
                }
            }

            // the user must have sufficient privileges to reload into an existing database
            if (_existingDatabaseRadioButton.isSelected() && _parms.isConnectedDatabase) {
                try {
                    // Without password views an existing database needs no privilege check, as in
                    // DatabasePage.verify.
                    if (_parms.database.arePasswordViewsAvailable()) {
                        if (!_parms.database.areAllExercisable(SYSPRIVS_EXISTING_DB)) {
                            resetReloadType = true;
                        }
                    }
                } catch (SAException exception) {
                    Support.showSAException(getJDialog(), exception);
                }
            }

            if (resetReloadType) {
                // The flag brackets the programmatic selection, so notifyChange lets the other
                // buttons change without an error.
                _isResettingReloadType = true;
                _reloadFileRadioButton.setSelected(true);
                _isResettingReloadType = false;
            }
        }

        /**
         * Enables the wizard buttons and the panel's components.
         *
         * @overrides
         */
        public void enableComponents() {
            // chosen is true when some reload is picked; the continue-after-error option applies
            // only then.
            boolean chosen = !_reloadFileRadioButton.isSelected();

            // The new database choice needs a local source that is not a cloud server; a database
            // file always counts as local.
            _newDatabaseRadioButton.setEnabled(_isConnectionLocal && !_isCloudServer);
            _newDatabaseTextMultiLineLabel.setEnabled(_isConnectionLocal && !_isCloudServer);
            _continueAfterErrorTextMultiLineLabel.setEnabled(chosen);
            _continueAfterErrorCheckBox.setEnabled(chosen);
        }

        /**
         * Verifies the panel's input by checking whether or not the user input enough information to get to subsequent
         * pages.
         *
         * @return true if the panel's input was verified or false if focus should remain in the panel
         * @overrides
         */
        public boolean verify() {
            // Maps the selected button to the reload type: anything other than the reload-file or
            // new-database button yields EXISTING_DATABASE.
            if (_reloadFileRadioButton.isSelected()) {
                _parms.reloadType = SAServerUtils.ReloadType.NO_RELOAD;
            } else if (_newDatabaseRadioButton.isSelected()) {
                _parms.reloadType = SAServerUtils.ReloadType.NEW_DATABASE;
            } else {
                _parms.reloadType = SAServerUtils.ReloadType.EXISTING_DATABASE;
            }

            return true;
        }

        /**
         * Deploys the panel by storing the user's "continue after error" preference.
         *
         * @return true if the panel deployed successfully or false so deployment can be aborted from another panel
         * @overrides
         */
        public boolean deploy() {
            // Continue after error is stored only when a reload happens. With the reload-file
            // choice it is false even if the box was left checked.
            _parms.continueAfterError = !_reloadFileRadioButton.isSelected() && _continueAfterErrorCheckBox.isSelected();
            return true;
        }

        /**
         * Returns the page that belongs to the chosen reload type as the next page.
         *
         * @return the index of the next page
         * @overrides
         */
        public int onWizardNext() {
            // A -1 from the base class is returned unchanged. Otherwise the next page comes from
            // _parms.reloadType, so ReloadFilePage, NewDatabasePage or ExistingDatabasePage is
            // shown and the other two are skipped.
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
                    // Reached only if ReloadType has a value this switch does not list.
                    throw new AssertionError("Unexpected reload type: " + _parms.reloadType);
            }
        }

        /**
         * Releases the resources held by this panel controller.
         *
         * @overrides
         */
        public void releaseResources() {
            // Listeners are removed from both the buttons and their models before the references
            // are dropped.
            _reloadFileRadioButton.removeItemListener(this);
            _newDatabaseRadioButton.removeItemListener(this);
            ((SybToggleButtonModel) _newDatabaseRadioButton.getModel()).removeChangeNotificationListener(this);
            _existingDatabaseRadioButton.removeItemListener(this);
            ((SybToggleButtonModel) _existingDatabaseRadioButton.getModel()).removeChangeNotificationListener(this);

            _reloadTypeMultiLineLabel = null;
            _reloadFileRadioButton = null;
            _reloadFileTextMultiLineLabel = null;
            _newDatabaseRadioButton = null;
            _newDatabaseTextMultiLineLabel = null;
            _existingDatabaseRadioButton = null;
            _existingDatabaseTextMultiLineLabel = null;

            super.releaseResources();
        }

        //##############################################################################################################
        //# Implementations
        //##############################################################################################################

        // ItemListener

        /**
         * Called when the reload type buttons are selected or deselected.
         *
         * @param evt the item event
         */
        public void itemStateChanged(ItemEvent evt) {
            // the reload type affects the structure page
            _structurePage.setRefresh();
            // enableComponents updates the continue-after-error controls for the new choice.
            enableComponents();
        }

        // SybChangeNotificationListener

        /**
         * Called when the change state of a toggle button model changes.
         *
         * @param evt the change event
         * @overrides
         */
        public boolean notifyChange(ChangeEvent evt) {
            Object source;

            // Answers every change on the new and existing database models. It returns false after
            // explaining why the user may not choose that type, and true for anything allowed.
            source = evt.getSource();

            // This applies when the new database model changes while the privileges or the
            // unsecured-feature condition is missing. A database file has both cached as true, so
            // a file source never stops here.
            if (source == _newDatabaseRadioButton.getModel() && !(_hasReloadIntoNewDatabasePrivs && _isDatabaseFeatureUnsecured)) {
                // During refresh's reset the change passes with true and no message.
                if (_isResettingReloadType) {
                    return true;
                }
                // While the first message is still showing, a repeated notification gets false
                // without another dialog.
                if (_isReportingCantReloadIntoNewDatabase) {
                    return false;
                }
                try {
                    try {
                        _isReportingCantReloadIntoNewDatabase = true;

                        // There are three explanations, in order. The first is missing privileges,
                        // listing three privileges with password views or SERVER_OPERATOR alone
                        // without them. The second is a secured feature with a key present, and
                        // the third is a missing secure feature key reported by the connection.
                        if (!_hasReloadIntoNewDatabasePrivs) {
                            if (_parms.isConnectedDatabase && _parms.database.arePasswordViewsAvailable()) {
                                Support.showError(
                                        getJDialog(),
                                        MessageText.format(
                                                Support.getString("PRIVS_INSUFFICIENT_ERRM_UNLOAD_DATABASE_INTO_NEW_DB"),
                                                new Object[]{SAPluginCommand.buildSystemPrivilegeList(
                                                        SASystemPrivilege.ACCESS_USER_PASSWORD,
                                                        SASystemPrivilege.SELECT_ANY_TABLE,
                                                        SASystemPrivilege.SERVER_OPERATOR
                                                )}
                                        )
                                );
                            } else {
                                Support.showError(
                                        getJDialog(),
                                        MessageText.format(
                                                Support.getString("PRIVS_INSUFFICIENT_ERRM_UNLOAD_DATABASE_INTO_NEW_DB_NO_AUP"),
                                                new Object[]{SAPluginCommand.buildSystemPrivilegeList(
                                                        SASystemPrivilege.SERVER_OPERATOR
                                                )}
                                        )
                                );
                            }
                        } else if (_parms.database.hasSecureFeatureKey(REQUIRED_FEATURES_NEW_DB)) {
                            Support.showError(
                                    getJDialog(),
                                    MessageText.format(
                                            Support.getString("UNLOAD_WIZ_ERRM_DATABASE_SECURED_FEATURE"),
                                            new Object[]{SASecureFeature.buildDisplaySecureFeatureList(
                                                    REQUIRED_FEATURES_NEW_DB
                                            )}
                                    )
                            );
                        } else {
                            // report the missing secure feature key
                            _parms.database.getSAConnection().reportNoSecureFeatureKey(
                                    REQUIRED_FEATURES_NEW_DB
                            );
                        }
                    } catch (SAException exception) {
                        Support.showSAException(getJDialog(), exception);
                    }
                    // Every path through this block returns false, including a failed query, and
                    // the finally block clears the guard.
                    return false;
                } finally {
                    _isReportingCantReloadIntoNewDatabase = false;
                }
            }

            // The existing database check uses only the cached privilege flag and has no secure
            // feature condition.
            if (source == _existingDatabaseRadioButton.getModel() && !_hasReloadIntoExistingDatabasePrivs) {
                if (_isResettingReloadType) {
                    return true;
                }
                if (_isReportingCantReloadIntoExistingDatabase) {
                    return false;
                }
                try {
                    _isReportingCantReloadIntoExistingDatabase = true;
                    Support.showError(getJDialog(), MessageText.format(
                            Support.getString("PRIVS_INSUFFICIENT_ERRM_UNLOAD_DATABASE_INTO_EXISTING_DB"),
                            new Object[]{SAPluginCommand.buildSystemPrivilegeList(
                                    SASystemPrivilege.ACCESS_USER_PASSWORD,
                                    SASystemPrivilege.SELECT_ANY_TABLE
                            )}
                    ));
                    return false;
                } finally {
                    _isReportingCantReloadIntoExistingDatabase = false;
                }
            }

            return true;
        }

    }

    /**
     * Defines the page where the destination file name is chosen for an Unload Database operation intended to produce
     * only a Reload file.
     */
    protected class ReloadFilePage extends SQLAnyBaseWizardPageController implements DocumentListener {

        //##############################################################################################################
        //# Protected Instance Variables
        //##############################################################################################################

        protected SQLAnyMultiLineLabel _reloadFileNameTextMultiLineLabel;
        /**
         * _reloadFileNameEditor holds the path of the reload SQL file, which defaults to
         * reload.sql in the user files directory.
         */
        protected SQLAnyLabel _reloadFileNameTextLabel;
        protected SQLAnyFileNameEditor _reloadFileNameEditor;

        //##############################################################################################################
        //# Protected Constructors
        //##############################################################################################################

        /**
         * Constructor. Creates the reload file page.
         *
         * @param dialogSupport a dialog support
         */
        protected ReloadFilePage(SCDialogSupport dialogSupport) {
            super(
                    dialogSupport,
                    ICON_UNLOAD_DB_WIZ,
                    Support.getString("UNLOAD_WIZ_WIZT_RELOAD_FILE"),
                    Support.getString("UNLOAD_WIZ_WIZD_RELOAD_FILE")
            );
            _reloadFileNameTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("UNLOAD_WIZ_SENT_RELOAD_FILE_NAME")
            );
            _reloadFileNameEditor = new SQLAnyFileNameEditor(
                    Support.getString("UNLOAD_WIZ_BTTE_BROWSE_RELOAD_FILE_NAME"),
                    3,
                    64L,
                    "sql"
            );
            _reloadFileNameEditor.getTextField().setPreferredWidth(600);
            _reloadFileNameEditor.setDialogSupport(_dialogSupport);
            _reloadFileNameTextLabel = new SQLAnyLabel(
                    Support.getString("UNLOAD_WIZ_SNCM_RELOAD_FILE_NAME")
            );
            _reloadFileNameTextLabel.setLabelFor(_reloadFileNameEditor.getTextField());
            _panel.add(
                    _reloadFileNameTextMultiLineLabel,
                    0, 0, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS
            );
            _panel.add(
                    _reloadFileNameTextLabel,
                    0, 1, 0, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS
            );
            _panel.add(
                    _reloadFileNameEditor,
                    0, 2, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE
            );
            _panel.add(
                    Box.createGlue(),
                    0, 3, 0, 1,
                    0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE
            );

            _init();
        }

        //##############################################################################################################
        //# Protected Instance Methods
        //##############################################################################################################

        /**
         * Initializes the panel with the default reload file name.
         */
        protected void _init() {
            // The default is set once at construction. This page has no refresh override, so later
            // returns to it keep whatever the user typed.
            _reloadFileNameEditor.setFileName(SQLAnyUtils.buildFullPathName(
                    _userFilesDirectory,
                    STR_DEFAULT_RELOAD_FILE_NAME
            ));

            // The listener is added after the default is set, so setting the default does not mark
            // the data page.
            _reloadFileNameEditor.addDocumentListener(this);
        }

        /**
         * Enables the wizard buttons and the panel's components.
         *
         * @overrides
         */
        public void enableComponents() {
            // Only non-blank text is needed to proceed; the directory and existing-file checks
            // wait for verify.
            setProceedButtonsEnabled(_reloadFileNameEditor.getFileName().trim().length() > 0);
        }

        /**
         * Verifies the panel's input by checking whether or not the user input enough information to get to subsequent
         * pages.
         *
         * @return true if the panel's input was verified or false if focus should remain in the panel
         * @overrides
         */
        public boolean verify() {
            String fileName;
            String directory;
            String question;

            // Other reload types write no reload file here. Clearing the name keeps _parms from
            // carrying one from an earlier pass through this page.
            if (_parms.reloadType != SAServerUtils.ReloadType.NO_RELOAD) {
                _parms.reloadFileName = null;
                // no reload file name is needed when reloading
                return true;
            }

            fileName = _reloadFileNameEditor.getFileName().trim();
            // Example: /work/out/reload.sql has the directory /work/out. If that directory is
            // missing, the user is asked to create it, and answering No keeps the page open.
            directory = SQLAnyUtils.getDirectoryFromPath(fileName);
            // offer to create the directory when it does not exist
            if (!SQLAnyUtils.isExistingDirectory(directory)) {
                question = MessageText.format(Support.getString("QUES_CONFIRM_CREATE_DIRECTORY"), new Object[]{directory});
                if (Support.showQuestionYesNo(getJDialog(), question) != JOptionPane.YES_OPTION) {
                    return false;
                }
                if (!SQLAnyUtils.createDirectory(directory)) {
                    Support.showError(
                            getJDialog(),
                            MessageText.format(Support.getString("ERRM_CREATE_DIRECTORY_FAILED"), new Object[]{directory})
                    );
                    _reloadFileNameEditor.getTextField().requestFocusInWindow();
                    return false;
                }
            }
            // An existing file is refused rather than overwritten, and focus returns to the name
            // field.
            if (SQLAnyUtils.isExistingFile(fileName)) {
                Support.showError(
                        getJDialog(),
                        MessageText.format(Support.getString("ERRM_FILE_EXISTS"), new Object[]{fileName})
                );
                _reloadFileNameEditor.getTextField().requestFocusInWindow();
                return false;
            }

            // Only the trimmed, checked name reaches _parms, and DataPage.refresh later derives
            // the unload directory from it.
            _parms.reloadFileName = fileName;
            return true;
        }

        /**
         * Whenever on this page, return the structure page as the next page.
         *
         * @return the index of the next page
         * @overrides
         */
        public int onWizardNext() {
            // Returns the structure page's index, skipping the new and existing database pages
            // that follow this one in the array.
            if (super.onWizardNext() == -1) {
                return -1;
            }

            return _structurePageIndex;
        }

        /**
         * Releases the resources held by this panel controller.
         *
         * @overrides
         */
        public void releaseResources() {
            _reloadFileNameEditor.removeDocumentListener(this);

            _reloadFileNameTextMultiLineLabel = null;
            _reloadFileNameTextLabel = null;
            _reloadFileNameEditor = null;

            super.releaseResources();
        }

        //##############################################################################################################
        //# Implementations
        //##############################################################################################################

        // DocumentListener

        /**
         * Called by Swing when a document event happens.
         *
         * @param evt the document event
         */
        public void changedUpdate(DocumentEvent evt) {
            _handleDocumentEvent();
        }

        /**
         * Called by Swing when a document event happens.
         *
         * @param evt the document event
         */
        public void insertUpdate(DocumentEvent evt) {
            _handleDocumentEvent();
        }

        /**
         * Called by Swing when a document event happens.
         *
         * @param evt the document event
         */
        public void removeUpdate(DocumentEvent evt) {
            _handleDocumentEvent();
        }

        /**
         * Called when a document is changed due to the user typing in the reload file name field.
         */
        protected void _handleDocumentEvent() {
            // The data page derives its default unload directory from the reload file's directory,
            // so it is marked for refresh.
            _dataPage.setRefresh();
            enableComponents();
        }
    }

    /**
     * Defines the page where the file, page size and encryption of a new database to reload into are chosen.
     */
    protected class NewDatabasePage extends SQLAnyBaseWizardPageController
            implements DocumentListener, ItemListener {

        //##############################################################################################################
        //# Protected Instance Variables
        //##############################################################################################################

        protected SQLAnyMultiLineLabel _newDatabaseFileNameTextMultiLineLabel;
        /**
         * The page has four groups of fields: the new file name, page size buttons from 2048 to
         * 32768, the encryption choice with algorithm, key, confirmation and key derivations, and
         * the encryption scope.
         */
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

        //##############################################################################################################
        //# Protected Constructors
        //##############################################################################################################

        /**
         * Constructor. Creates the new database page.
         *
         * @param dialogSupport a dialog support
         */
        protected NewDatabasePage(SCDialogSupport dialogSupport) {
            // The algorithm, key and derivation controls sit in a nested strongPanel, so they are
            // laid out as one block under the strong encryption button.
            super(
                    dialogSupport,
                    ICON_UNLOAD_DB_WIZ,
                    Support.getString("UNLOAD_WIZ_WIZT_NEW_DATABASE"),
                    Support.getString("UNLOAD_WIZ_WIZD_NEW_DATABASE")
            );
            _newDatabaseFileNameTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("UNLOAD_WIZ_SENT_NEW_DATABASE_FILE")
            );
            _newDatabaseFileNameEditor = new SQLAnyFileNameEditor(
                    Support.getString("UNLOAD_WIZ_BTTE_BROWSE_NEW_DATABASE_FILE"),
                    3,
                    4294967296L,
                    "db"
            );
            _newDatabaseFileNameEditor.setDialogSupport(_dialogSupport);
            _newDatabaseFileNameEditor.getTextField().setPreferredWidth(600);
            _newDatabaseFileNameTextLabel = new SQLAnyLabel(
                    Support.getString("UNLOAD_WIZ_SNCM_NEW_DATABASE_FILE")
            );
            _newDatabaseFileNameTextLabel.setLabelFor(_newDatabaseFileNameEditor.getTextField());
            _panel.add(
                    _newDatabaseFileNameTextMultiLineLabel,
                    0, 0, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS
            );
            _panel.add(
                    _newDatabaseFileNameTextLabel,
                    0, 1, 0, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS
            );
            _panel.add(
                    _newDatabaseFileNameEditor,
                    0, 2, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE
            );

            // page size
            _pageSizeTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("UNLOAD_WIZ_QUES_PAGE_SIZE"));
            _pageSize2048RadioButton = new SybRadioButton(Support.getString("UNLOAD_WIZ_RADB_2048_BYTES"));
            _pageSize4096RadioButton = new SybRadioButton(Support.getString("UNLOAD_WIZ_RADB_4096_BYTES"));
            _pageSize8192RadioButton = new SybRadioButton(Support.getString("UNLOAD_WIZ_RADB_8192_BYTES"));
            _pageSize16384RadioButton = new SybRadioButton(Support.getString("UNLOAD_WIZ_RADB_16384_BYTES"));
            _pageSize32768RadioButton = new SybRadioButton(Support.getString("UNLOAD_WIZ_RADB_32768_BYTES"));
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{
                    _pageSize2048RadioButton,
                    _pageSize4096RadioButton,
                    _pageSize8192RadioButton,
                    _pageSize16384RadioButton,
                    _pageSize32768RadioButton
            });
            _panel.add(
                    _pageSizeTextMultiLineLabel,
                    0, 3, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS
            );
            _panel.add(
                    _pageSize2048RadioButton,
                    0, 4, 1, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_MIDDLE
            );
            _panel.add(
                    _pageSize4096RadioButton,
                    1, 4, 1, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_MIDDLE
            );
            _panel.add(
                    _pageSize8192RadioButton,
                    2, 4, 1, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_MIDDLE
            );
            _panel.add(
                    _pageSize16384RadioButton,
                    3, 4, 1, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_MIDDLE
            );
            _panel.add(
                    _pageSize32768RadioButton,
                    4, 4, 1, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_MIDDLE
            );

            // encryption
            _encryptCheckBox = new SybCheckBox(Support.getString("UNLOAD_WIZ_CHKB_ENCRYPT"));
            _panel.add(
                    _encryptCheckBox,
                    0, 5, 0, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST
            );
            _simpleRadioButton = new SybRadioButton(Support.getString("UNLOAD_WIZ_RADB_SIMPLE_ENCRYPTION"));
            _strongRadioButton = new SybRadioButton(Support.getString("UNLOAD_WIZ_RADB_STRONG_ENCRYPTION"));
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{
                    _simpleRadioButton,
                    _strongRadioButton
            });
            _panel.add(
                    _simpleRadioButton,
                    0, 6, 0, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_INDENT_FIRST
            );
            _panel.add(
                    _strongRadioButton,
                    0, 7, 0, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST
            );
            SQLAnyGridBagPanel strongPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _algorithmTextLabel = new SQLAnyLabel(Support.getString("LABC_ALGORITHM"));
            _aes128RadioButton = new SybRadioButton(Support.getString("UNLOAD_WIZ_RADB_AES_128"));
            _aes128FipsRadioButton = new SybRadioButton(Support.getString("UNLOAD_WIZ_RADB_AES_128_FIPS"));
            _aes256RadioButton = new SybRadioButton(Support.getString("UNLOAD_WIZ_RADB_AES_256"));
            _aes256FipsRadioButton = new SybRadioButton(Support.getString("UNLOAD_WIZ_RADB_AES_256_FIPS"));
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{
                    _aes128RadioButton,
                    _aes128FipsRadioButton,
                    _aes256RadioButton,
                    _aes256FipsRadioButton
            });
            strongPanel.add(
                    _algorithmTextLabel,
                    0, 0, 1, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST
            );
            strongPanel.add(
                    _aes128RadioButton,
                    1, 0, 1, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST
            );
            strongPanel.add(
                    _aes128FipsRadioButton,
                    2, 0, 1, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST
            );
            strongPanel.add(
                    _aes256RadioButton,
                    3, 0, 1, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST
            );
            strongPanel.add(
                    _aes256FipsRadioButton,
                    4, 0, 1, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST
            );
            _keyTextField = new SQLAnyPasswordField();
            _keyTextField.setPreferredWidth(200);
            _keyTextLabel = new SQLAnyLabel(Support.getString("UNLOAD_WIZ_LBCM_ENCRYPTION_KEY"));
            _keyTextLabel.setLabelFor(_keyTextField);
            strongPanel.add(
                    _keyTextLabel,
                    0, 1, 1, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST
            );
            strongPanel.add(
                    _keyTextField,
                    1, 1, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_LAST
            );
            _confirmKeyTextField = new SQLAnyPasswordField();
            _confirmKeyTextField.setPreferredWidth(200);
            _confirmKeyTextLabel = new SQLAnyLabel(Support.getString("UNLOAD_WIZ_LBCM_CONFIRM_ENCRYPTION_KEY"));
            _confirmKeyTextLabel.setLabelFor(_confirmKeyTextField);
            strongPanel.add(
                    _confirmKeyTextLabel,
                    0, 2, 1, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST
            );
            strongPanel.add(
                    _confirmKeyTextField,
                    1, 2, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_LAST
            );
            _keyDerivationsTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("UNLOAD_WIZ_SENT_KEY_DERIVATIONS")
            );
            _keyDerivationsTextLabel = new SQLAnyLabel(Support.getString("UNLOAD_WIZ_LBCM_KEY_DERIVATIONS"));
            // verify divides the spinner value by 1000 before storing it.
            _keyDerivationsSpinner = new SQLAnyIntegerSpinner(2000, 1000, 1000000, 1000);
            strongPanel.add(
                    _keyDerivationsTextMultiLineLabel,
                    0, 3, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST
            );
            strongPanel.add(
                    _keyDerivationsTextLabel,
                    0, 4, 1, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST
            );
            strongPanel.add(
                    _keyDerivationsSpinner,
                    1, 4, 0, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST
            );
            _panel.add(
                    strongPanel,
                    0, 8, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_NONE
            );

            // encryption scope
            _scopeMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("UNLOAD_WIZ_QUES_ENCRYPTION_SCOPE"));
            _databaseRadioButton = new SybRadioButton(Support.getString("UNLOAD_WIZ_RADB_DATABASE_ENCRYPTION"));
            _tablesRadioButton = new SybRadioButton(Support.getString("UNLOAD_WIZ_RADB_TABLE_ENCRYPTION"));
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{
                    _databaseRadioButton,
                    _tablesRadioButton
            });
            _panel.add(
                    _scopeMultiLineLabel,
                    0, 9, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_FIRST
            );
            _panel.add(
                    _databaseRadioButton,
                    0, 10, 0, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_INDENT_FIRST
            );
            _panel.add(
                    _tablesRadioButton,
                    0, 11, 0, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_INDENT_LAST
            );
            _panel.add(
                    Box.createGlue(),
                    0, 12, 0, 1,
                    0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE
            );

            _init();
        }

        //##############################################################################################################
        //# Protected Instance Methods
        //##############################################################################################################

        /**
         * Initializes the panel.
         */
        protected void _init() {
            // Of the page size buttons only the 2048 button gets a listener, and itemStateChanged
            // reacts to page sizes only to warn about that one.
            _newDatabaseFileNameEditor.addDocumentListener(this);
            _pageSize2048RadioButton.addItemListener(this);
            _encryptCheckBox.addItemListener(this);
            _simpleRadioButton.addItemListener(this);
            _strongRadioButton.addItemListener(this);
            _keyTextField.getDocument().addDocumentListener(this);
            _confirmKeyTextField.getDocument().addDocumentListener(this);
            _databaseRadioButton.addItemListener(this);
            _tablesRadioButton.addItemListener(this);
        }

        /**
         * Refresh the panel by taking the page size and the encryption settings from the source database.
         *
         * @overrides
         */
        public void refresh() {
            // Only a reload into a new database uses this page, so for other types refresh changes
            // nothing.
            if (_parms.reloadType != SAServerUtils.ReloadType.NEW_DATABASE) {
                return;
            }

            // Any server page size of 4096 or more preselects 4096, and a smaller one preselects
            // 2048; for example a server page size of 8192 preselects 4096.
            if (_serverPageSize.getValue() >= 4096) {
                _pageSize4096RadioButton.setSelected(true);
            } else {
                _pageSize2048RadioButton.setSelected(true);
            }

            // For a connected, supported source the encryption type and scope are copied from it,
            // so the new database starts with the same encryption. A NONE scope leaves the scope
            // buttons as they were.
            if (_parms.isConnectedDatabase && _parms.database.isSupported()) {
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
                        throw new AssertionError("Unexpected encryption type: " + _parms.database.getEncryptionType());
                }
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
                        throw new AssertionError("Unexpected encryption scope: " + _parms.database.getEncryptionScope());
                }
            }

            // switch to a supported algorithm when the selected one is not supported
            if (_aes128RadioButton.isSelected() && !_isAES128EncryptionSupported) {
                // Only the selected algorithm is checked, in a single pass. Example: AES128 on a
                // server in FIPS mode switches to AES128 FIPS. AES256 FIPS without FIPS available
                // tries AES256, then AES128 FIPS, then AES128.
                _aes128FipsRadioButton.setSelected(true);
            } else if (_aes128FipsRadioButton.isSelected() && !_isAES128FipsEncryptionSupported) {
                _aes128RadioButton.setSelected(true);
            } else if (_aes256RadioButton.isSelected() && !_isAES256EncryptionSupported) {
                if (_isAES256FipsEncryptionSupported) {
                    _aes256FipsRadioButton.setSelected(true);
                } else if (_isAES128EncryptionSupported) {
                    _aes128RadioButton.setSelected(true);
                } else {
                    _aes128FipsRadioButton.setSelected(true);
                }
            } else if (_aes256FipsRadioButton.isSelected() && !_isAES256FipsEncryptionSupported) {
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
         * Enables the wizard buttons and the panel's components.
         *
         * @overrides
         */
        public void enableComponents() {
            // Page size buttons are enabled up to the server's page size. Example: 8192 enables
            // 2048, 4096 and 8192 and disables 16384 and 32768.
            boolean encrypt = _encryptCheckBox.isSelected();
            boolean strong = _strongRadioButton.isSelected();
            int pageSize = _serverPageSize.getValue();

            _pageSize2048RadioButton.setEnabled(pageSize >= 2048);
            _pageSize4096RadioButton.setEnabled(pageSize >= 4096);
            _pageSize8192RadioButton.setEnabled(pageSize >= 8192);
            _pageSize16384RadioButton.setEnabled(pageSize >= 16384);
            _pageSize32768RadioButton.setEnabled(pageSize >= 32768);
            _simpleRadioButton.setEnabled(encrypt);
            _strongRadioButton.setEnabled(encrypt);
            // The algorithm, key and confirmation controls need both encryption and strong
            // encryption; the key derivation controls also need PBKDF2 support.
            _algorithmTextLabel.setEnabled(encrypt && strong);
            _aes128RadioButton.setEnabled(encrypt && strong && _isAES128EncryptionSupported);
            _aes128FipsRadioButton.setEnabled(encrypt && strong && _isAES128FipsEncryptionSupported);
            _aes256RadioButton.setEnabled(encrypt && strong && _isAES256EncryptionSupported);
            _aes256FipsRadioButton.setEnabled(encrypt && strong && _isAES256FipsEncryptionSupported);
            _keyTextLabel.setEnabled(encrypt && strong);
            _keyTextField.setEnabled(encrypt && strong);
            _confirmKeyTextLabel.setEnabled(encrypt && strong);
            _confirmKeyTextField.setEnabled(encrypt && strong);
            _keyDerivationsTextMultiLineLabel.setEnabled(encrypt && strong && _isPBKDF2EncryptionSupported);
            _keyDerivationsTextLabel.setEnabled(encrypt && strong && _isPBKDF2EncryptionSupported);
            _keyDerivationsSpinner.setEnabled(encrypt && strong && _isPBKDF2EncryptionSupported);
            _scopeMultiLineLabel.setEnabled(encrypt);
            _databaseRadioButton.setEnabled(encrypt);
            _tablesRadioButton.setEnabled(encrypt);

            // Next needs a non-blank file name, and for strong encryption both key fields must be
            // filled; simple encryption needs no key. verify checks whether the two keys match.
            setProceedButtonsEnabled(
                    _newDatabaseFileNameEditor.getFileName().trim().length() > 0
                            && (
                            !encrypt
                                    || !strong
                                    || (_keyTextField.getPasswordString().length() > 0
                                    && _confirmKeyTextField.getPasswordString().length() > 0)
                    )
            );
        }

        /**
         * Verifies the panel's input by checking whether or not the user input enough information to get to subsequent
         * pages.
         *
         * @return true if the panel's input was verified or false if focus should remain in the panel
         * @overrides
         */
        public boolean verify() {
            String fileName;
            String directory;
            String question;

            // Other reload types clear every new-database field, so _parms keeps none of them from
            // an earlier pass.
            if (_parms.reloadType != SAServerUtils.ReloadType.NEW_DATABASE) {
                _parms.newDatabaseFileName = null;
                _parms.newPageSize = null;
                _parms.newEncryptionType = null;
                _parms.newEncryptionKey = null;
                _parms.newEncryptTables = false;
                return true;
            }

            fileName = _newDatabaseFileNameEditor.getFileName().trim();
            directory = SQLAnyUtils.getDirectoryFromPath(fileName);
            // Handles the directory and an existing file the same way as ReloadFilePage.verify,
            // here for the database file.
            if (!SQLAnyUtils.isExistingDirectory(directory)) {
                question = MessageText.format(Support.getString("QUES_CONFIRM_CREATE_DIRECTORY"), new Object[]{directory});
                if (Support.showQuestionYesNo(getJDialog(), question) != JOptionPane.YES_OPTION) {
                    return false;
                }
                if (!SQLAnyUtils.createDirectory(directory)) {
                    Support.showError(
                            getJDialog(),
                            MessageText.format(Support.getString("ERRM_CREATE_DIRECTORY_FAILED"), new Object[]{directory})
                    );
                    _newDatabaseFileNameEditor.getTextField().requestFocusInWindow();
                    return false;
                }
            }
            if (SQLAnyUtils.isExistingFile(fileName)) {
                Support.showError(
                        getJDialog(),
                        MessageText.format(Support.getString("ERRM_FILE_EXISTS"), new Object[]{fileName})
                );
                _newDatabaseFileNameEditor.getTextField().requestFocusInWindow();
                return false;
            }
            // Key equality is checked only for strong encryption, the only case in which the key
            // fields are enabled.
            if (_encryptCheckBox.isSelected() && _strongRadioButton.isSelected()) {
                String key = _keyTextField.getPasswordString();
                if (!_confirmKeyTextField.getPasswordString().equals(key)) {
                    Support.showError(getJDialog(), Support.getString("ERRM_ENCRYPTION_KEY_CONFIRM_FAILED"));
                    _keyTextField.requestFocusInWindow();
                    return false;
                }
            }

            _parms.newDatabaseFileName = fileName;
            // Maps the selected page size button to the matching SADatabase.PageSize value.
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

            if (_encryptCheckBox.isSelected()) {
                // Simple encryption carries no key. Strong encryption stores the algorithm and the
                // key, and AES128 is used when none of the other three algorithm buttons is
                // selected.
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
                    // After the key, the derivation count is stored in thousands by integer
                    // division: 2000 gives 2, and 2500 also gives 2. Without PBKDF2 support the
                    // value 2 is stored whatever the spinner shows.
                    _parms.newEncryptionKey = _keyTextField.getPasswordString();
                    // the key derivations are passed on in thousands
                    _parms.newEncryptionKeyDerivations = _isPBKDF2EncryptionSupported
                            ? _keyDerivationsSpinner.getIntValue() / 1000 : 2;
                }
                // Table scope is recorded only when encrypting. StructurePage reads it to enable
                // and preselect the remove-encryption option.
                _parms.newEncryptTables = _tablesRadioButton.isSelected();
            } else {
                _parms.newEncryptionType = SADatabase.EncryptionType.NONE;
                _parms.newEncryptionKey = null;
                _parms.newEncryptTables = false;
            }
            // A new database is always unloaded and reloaded internally. DataPage, which otherwise
            // sets these flags, is reached only for the reload-file type.
            _parms.internalUnload = true;
            _parms.internalReload = true;
            return true;
        }

        /**
         * Whenever on this page, return the structure page as the next page.
         *
         * @return the index of the next page
         * @overrides
         */
        public int onWizardNext() {
            // Returns the structure page's index, skipping ExistingDatabasePage, which follows
            // this page in the array.
            if (super.onWizardNext() == -1) {
                return -1;
            }

            return _structurePageIndex;
        }

        /**
         * Releases the resources held by this panel controller.
         *
         * @overrides
         */
        public void releaseResources() {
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

        //##############################################################################################################
        //# Implementations
        //##############################################################################################################

        // ItemListener

        /**
         * Called when the 2K page size button, the encryption check box or an encryption radio button changes.
         *
         * @param evt the item event
         */
        public void itemStateChanged(ItemEvent evt) {
            Object source;

            source = evt.getSource();

            // Selecting 2048 warns when the source is a database file or its server reports 2K
            // pages deprecated; DoNotShowAgainDialog may suppress the warning through
            // WarnDeprecatedPageSize. Deselection events do not warn.
            if (source == _pageSize2048RadioButton
                    && evt.getStateChange() == ItemEvent.SELECTED
                    && (_parms.database == null || _parms.database.getServer().is2kPageSizeDeprecated())) {
                // warn that the 2K page size is deprecated
                DoNotShowAgainDialog.showWarningDialog(
                        getJDialog(),
                        Support.getString("DATABASE_WARN_2K_PAGE_SIZE_DEPRECATED_UNLOAD_EXTRACT"),
                        Support.getProfile(),
                        "WarnDeprecatedPageSize" // NOI18N
                );
            } else if (source == _encryptCheckBox || source == _databaseRadioButton || source == _tablesRadioButton) {
                // the encryption scope affects the structure page
                _structurePage.setRefresh();
            }
            enableComponents();
        }

        // DocumentListener

        /**
         * Called by Swing when a document event happens.
         *
         * @param evt the document event
         */
        public void changedUpdate(DocumentEvent evt) {
            _handleDocumentEvent();
        }

        /**
         * Called by Swing when a document event happens.
         *
         * @param evt the document event
         */
        public void insertUpdate(DocumentEvent evt) {
            _handleDocumentEvent();
        }

        /**
         * Called by Swing when a document event happens.
         *
         * @param evt the document event
         */
        public void removeUpdate(DocumentEvent evt) {
            _handleDocumentEvent();
        }

        /**
         * Called when a document is changed due to the user typing in the database file name or key fields.
         */
        protected void _handleDocumentEvent() {
            // ConnectPage derives the database name from the new file name, so it is marked for
            // refresh. Key edits mark it too, because the key fields share this handler.
            _connectPage.setRefresh();
            enableComponents();
        }
    }

    /**
     * Defines the page (existing database) where the destination database is picked for an Unload Database operation
     * intended to produce a Reload file and reload into an existing database.
     */
    protected class ExistingDatabasePage extends SQLAnyBaseWizardPageController
            implements ListSelectionListener, MouseListener, ActionListener {

        //##############################################################################################################
        //# Protected Instance Variables
        //##############################################################################################################

        protected SQLAnyLabel _databaseTextLabel;
        /**
         * Rows list the version-1711 databases from the shared _connectedDatabases, with the
         * SADatabase as user data in column 0.
         */
        protected SQLAnyTable _databasesTable;
        protected SybButton _connectButton;

        //##############################################################################################################
        //# Protected Constructors
        //##############################################################################################################

        /**
         * Constructor. Creates the existing database page.
         *
         * @param dialogSupport a dialog support
         */
        protected ExistingDatabasePage(SCDialogSupport dialogSupport) {
            super(
                    dialogSupport,
                    ICON_UNLOAD_DB_WIZ,
                    Support.getString("UNLOAD_WIZ_WIZT_EXISTING_DATABASE"),
                    Support.getString("UNLOAD_WIZ_WIZD_EXISTING_DATABASE")
            );

            _databasesTable = new SQLAnyTable(new SQLAnyTableColumnInfo[]{
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_USER"), Support.getString("TBLH_USER_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_SERVER"), Support.getString("TBLH_SERVER_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_COMPUTER"), Support.getString("TBLH_COMPUTER_TTIP"))
            });
            // Single selection, because verify reads one row as the destination.
            _databasesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            _databasesTable.getScrollPane().setPreferredSize(new Dimension(600, 100));
            _databaseTextLabel = new SQLAnyLabel(Support.getString("UNLOAD_WIZ_QUEM_EXISTING_DATABASE"));
            _databaseTextLabel.setLabelFor(_databasesTable);
            _panel.add(
                    _databaseTextLabel,
                    0, 0, 0, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS
            );
            _panel.add(
                    _databasesTable.getScrollPane(),
                    0, 1, 0, 1,
                    1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS
            );
            _connectButton = new SybButton(Support.getString("UNLOAD_WIZ_BTTE_CONNECT"));
            _panel.add(
                    _connectButton,
                    0, 2, 0, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS
            );

            _init();
        }

        //##############################################################################################################
        //# Protected Instance Methods
        //##############################################################################################################

        /**
         * Initializes the panel.
         */
        protected void _init() {
            _databasesTable.addListSelectionListener(this);
            _databasesTable.addMouseListener(this);
            _connectButton.addActionListener(this);
        }

        /**
         * Refresh the panel by reloading the table of connected databases and keeping the current selection.
         *
         * @overrides
         */
        public void refresh() {
            // only needed when reloading into an existing database
            if (_parms.reloadType != SAServerUtils.ReloadType.EXISTING_DATABASE) {
                return;
            }

            String[] names = null;
            int row;
            SAServer server;

            // Keeps the selection across the rebuild in the same way as DatabasePage.refresh,
            // keyed on the four cell texts of the selected row.
            if ((row = _databasesTable.getSelectedRow()) != -1) {
                names = new String[]{
                        _databasesTable.getTextAt(row, 0),
                        _databasesTable.getTextAt(row, 1),
                        _databasesTable.getTextAt(row, 2),
                        _databasesTable.getTextAt(row, 3)
                };
            }

            _databasesTable.clear();
            for (Iterator<SADatabase> iter = _connectedDatabases.iterator(); iter.hasNext(); ) {
                SADatabase database = iter.next();
                if (database.getServer().getCanonicalVersionNumber() != 1711) {
                    continue;
                }
                server = database.getServer();
                _databasesTable.addRow(new Object[]{
                        new SQLAnyIconTextUserData(
                                database.getIcon(false),
                                database.getName(),
                                database
                        ),
                        database.getCurrentUser(),
                        server.getName(),
                        server.getMachineName()
                });
            }
            _databasesTable.setSortColumn(0);

            if (names != null) {
                if ((row = _databasesTable.findRow(names)) != -1) {
                    _databasesTable.selectRow(row);
                }
            }
        }

        /**
         * Enables the wizard buttons and the panel's components.
         *
         * @overrides
         */
        public void enableComponents() {
            // Next needs a selected destination row.
            setProceedButtonsEnabled(_databasesTable.getSelectedRow() != -1);
        }

        /**
         * Connect to another database on this dialog.
         */
        protected void _connect() {
            SADatabase connectedDatabase;
            // A non-null result is added to the shared list, and the table is rebuilt either way.
            // DatabasePage is marked because it builds its table from the same list.
            if ((connectedDatabase = Connections.connect(getJDialog(), null, true, true)) != null) {
                _connectedDatabases.add(connectedDatabase);
            }
            refresh();
            _databasePage.setRefresh();
        }

        /**
         * Verifies the panel's input by checking whether or not the user input enough information to get to subsequent
         * pages.
         *
         * @return true if the panel's input was verified or false if focus should remain in the panel
         * @overrides
         */
        public boolean verify() {
            SADatabase existingDatabase;

            if (_parms.reloadType != SAServerUtils.ReloadType.EXISTING_DATABASE) {
                _parms.existingDatabase = null;
                // no existing database is needed when not reloading into one
                return true;
            }

            // Reads the selected row's database; enableComponents enables proceeding only with a
            // selection.
            existingDatabase = (SADatabase) _databasesTable.getUserDataAt(_databasesTable.getSelectedRow(), 0);
            if (_parms.isConnectedDatabase) {
                // The destination counts as the source when database name, server name and machine
                // name all match. For example, the same database reached through a second
                // connection is refused.
                if (existingDatabase.getName().equals(_parms.database.getName())
                        && existingDatabase.getServer().getName().equals(_parms.database.getServer().getName())
                        && existingDatabase.getServer().getMachineName().equals(_parms.database.getServer().getMachineName())) {
                    Support.showError(getJDialog(), Support.getString("UNLOAD_WIZ_ERRM_CANNOT_RELOAD_INTO_SAME_DATABASE"));
                    _databasesTable.requestFocusInWindow();
                    return false;
                } else if (existingDatabase.getServer().isCloudServer()) {
                    Support.showError(getJDialog(), Support.getString("UNLOAD_WIZ_ERRM_CANNOT_RELOAD_INTO_CLOUD_TENANT"));
                    _databasesTable.requestFocusInWindow();
                    return false;
                }

                _parms.existingDatabase = existingDatabase;

                // unload and reload internally when both databases run on the same server with the same character set
                // otherwise, unload to files then reload from them
                if (existingDatabase.getServer().getMachineName().equals(_parms.database.getServer().getMachineName())
                        && existingDatabase.getServer().getName().equals(_parms.database.getServer().getName())
                        && existingDatabase.getCharSet().equals(_parms.database.getCharSet())) {
                    // Example: a source and destination on the same machine and server with equal
                    // character sets are unloaded and reloaded internally; a different server or
                    // character set makes both external.
                    _parms.internalUnload = true;
                    _parms.internalReload = true;
                } else {
                    _parms.internalUnload = false;
                    _parms.internalReload = false;
                }
            } else {
                if (existingDatabase.getServer().isCloudServer()) {
                    Support.showError(getJDialog(), Support.getString("UNLOAD_WIZ_ERRM_CANNOT_RELOAD_INTO_CLOUD_TENANT"));
                    _databasesTable.requestFocusInWindow();
                    return false;
                }

                _parms.existingDatabase = existingDatabase;
                // When a database file is reloaded into an existing database, both unload and
                // reload are external.
                _parms.internalUnload = false;
                _parms.internalReload = false;
            }

            return true;
        }

        /**
         * Whenever on this page, return the structure page as the next page.
         *
         * @return the index of the next page
         * @overrides
         */
        public int onWizardNext() {
            // Returns the structure page's recorded index.
            if (super.onWizardNext() == -1) {
                return -1;
            }

            return _structurePageIndex;
        }

        /**
         * Releases the resources held by this panel controller.
         *
         * @overrides
         */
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

        //##############################################################################################################
        //# Implementations
        //##############################################################################################################

        // ListSelectionListener

        /**
         * Called when the databases table's selection changes.
         *
         * @param evt the list selection event
         */
        public void valueChanged(ListSelectionEvent evt) {
            // the destination database affects the structure page
            _structurePage.setRefresh();
            // Updates the Next buttons for the new selection.
            enableComponents();
        }

        // MouseListener

        /**
         * Called when the mouse is clicked on the databases table. If the table is double clicked then proceed
         * to the next page.
         *
         * @param evt the mouse event
         */
        public void mouseClicked(MouseEvent evt) {
            // A double click (click count above 1) moves on through goToNextPage.
            if (evt.getClickCount() > 1) {
                goToNextPage();
            }
        }

        /**
         * Called when the mouse enters the databases table.
         *
         * @param evt the mouse event
         */
        public void mouseEntered(MouseEvent evt) {
        }

        /**
         * Called when the mouse exits the databases table.
         *
         * @param evt the mouse event
         */
        public void mouseExited(MouseEvent evt) {
        }

        /**
         * Called when the mouse is pressed on the databases table.
         *
         * @param evt the mouse event
         */
        public void mousePressed(MouseEvent evt) {
        }

        /**
         * Called when the mouse is released from the databases table.
         *
         * @param evt the mouse event
         */
        public void mouseReleased(MouseEvent evt) {
        }

        // ActionListener

        /**
         * Called when the user presses the connect button.
         *
         * @param evt the action event
         */
        public void actionPerformed(ActionEvent evt) {
            _connect();
        }
    }

    /**
     * Defines the page where the extent of what to unload, structure, data or both, is selected.
     */
    protected class StructurePage extends SQLAnyBaseWizardPageController
            implements ItemListener, SybChangeNotificationListener {

        //##############################################################################################################
        //# Protected Instance Variables
        //##############################################################################################################

        protected SQLAnyMultiLineLabel _structureOrDataTextMultiLineLabel;
        /**
         * The three buttons set unloadStructure and unloadData in verify. The include-passwords
         * box uses SybToggleButtonModel so that notifyChange can refuse it.
         */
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
        /**
         * Guards like those on ReloadTypePage: one stops a second message while one is already
         * showing, and the other lets refresh set the box without a message.
         */
        protected boolean _isReportingCantIncludePasswords;
        protected boolean _isRefreshingCantIncludePasswords;

        //##############################################################################################################
        //# Protected Constructors
        //##############################################################################################################

        /**
         * Constructor. Creates the structure page.
         *
         * @param dialogSupport a dialog support
         */
        protected StructurePage(SCDialogSupport dialogSupport) {
            super(
                    dialogSupport,
                    ICON_UNLOAD_DB_WIZ,
                    Support.getString("UNLOAD_WIZ_WIZT_STRUCTURE"),
                    Support.getString("UNLOAD_WIZ_WIZD_STRUCTURE")
            );
            _structureOrDataTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("UNLOAD_WIZ_QUES_STRUCTURE_OR_DATA")
            );
            _panel.add(
                    _structureOrDataTextMultiLineLabel,
                    0, 0, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS
            );
            _bothRadioButton = new SybRadioButton(
                    Support.getString("UNLOAD_WIZ_RADB_STRUCTURE_AND_DATA")
            );
            _structureOnlyRadioButton = new SybRadioButton(
                    Support.getString("UNLOAD_WIZ_RADB_STRUCTURE_ONLY")
            );
            _dataOnlyRadioButton = new SybRadioButton(
                    Support.getString("UNLOAD_WIZ_RADB_DATA_ONLY")
            );
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{
                    _bothRadioButton,
                    _structureOnlyRadioButton,
                    _dataOnlyRadioButton
            });
            _panel.add(
                    _bothRadioButton,
                    0, 1, 0, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST
            );
            _panel.add(
                    _structureOnlyRadioButton,
                    0, 2, 0, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_MIDDLE
            );
            _panel.add(
                    _dataOnlyRadioButton,
                    0, 3, 0, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST
            );
            _includePasswordsTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("UNLOAD_WIZ_SENT_INCLUDE_PASSWORDS")
            );
            _includePasswordsCheckBox = new SybCheckBox(
                    Support.getString("UNLOAD_WIZ_CHKB_INCLUDE_PASSWORDS")
            );
            // The model is installed so that _init can attach this page's notifyChange.
            _includePasswordsCheckBox.setModel(new SybToggleButtonModel());
            _panel.add(
                    _includePasswordsTextMultiLineLabel,
                    0, 4, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS
            );
            _panel.add(
                    _includePasswordsCheckBox,
                    0, 5, 0, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS
            );
            _orderDataTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("UNLOAD_WIZ_SENT_ORDER_DATA")
            );
            _orderDataCheckBox = new SybCheckBox(
                    Support.getString("UNLOAD_WIZ_CHKB_ORDER_DATA")
            );
            _panel.add(
                    _orderDataTextMultiLineLabel,
                    0, 6, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS
            );
            _panel.add(
                    _orderDataCheckBox,
                    0, 7, 0, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS
            );
            _removeEncryptionFromTablesTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("UNLOAD_WIZ_SENT_REMOVE_ENCRYPTION_FROM_TABLES")
            );
            _removeEncryptionFromTablesCheckBox = new SybCheckBox(
                    Support.getString("UNLOAD_WIZ_CHKB_REMOVE_ENCRYPTION_FROM_TABLES")
            );
            _panel.add(
                    _removeEncryptionFromTablesTextMultiLineLabel,
                    0, 8, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS
            );
            _panel.add(
                    _removeEncryptionFromTablesCheckBox,
                    0, 9, 0, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS
            );
            _refreshMaterializedViewsTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("UNLOAD_WIZ_SENT_REFRESH_MATERIALIZED_VIEWS")
            );
            _refreshMaterializedViewsCheckBox = new SybCheckBox(
                    Support.getString("UNLOAD_WIZ_CHKB_REFRESH_MATERIALIZED_VIEWS")
            );
            _panel.add(
                    _refreshMaterializedViewsTextMultiLineLabel,
                    0, 10, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS
            );
            _panel.add(
                    _refreshMaterializedViewsCheckBox,
                    0, 11, 0, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS
            );
            _panel.add(
                    Box.createGlue(),
                    0, 12, 0, 1,
                    0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE
            );

            _init();
        }

        //##############################################################################################################
        //# Protected Instance Methods
        //##############################################################################################################

        /**
         * Initializes the panel.
         */
        protected void _init() {
            // Passwords and ordered data start checked. For a connected source, refresh later sets
            // the passwords box from whether encrypted passwords are available.
            _includePasswordsCheckBox.setSelected(true);
            _orderDataCheckBox.setSelected(true);
            _bothRadioButton.addItemListener(this);
            _structureOnlyRadioButton.addItemListener(this);
            _dataOnlyRadioButton.addItemListener(this);
            ((SybToggleButtonModel) _includePasswordsCheckBox.getModel()).addChangeNotificationListener(this);
        }

        /**
         * Refresh the panel from the chosen source database and reload type.
         *
         * @overrides
         */
        public void refresh() {
            // Example: data only chosen earlier, followed by a switch of the reload type to a new
            // database, is reset to structure and data.
            if (_dataOnlyRadioButton.isSelected() && _parms.reloadType == SAServerUtils.ReloadType.NEW_DATABASE) {
                // "data only" cannot be reloaded into a new database
                _bothRadioButton.setSelected(true);
            }

            // Only a connected source is inspected, so a database file keeps the user's previous
            // choices.
            if (_parms.isConnectedDatabase) {
                // update this property based on the user's privilege to see encrypted passwords
                _isRefreshingCantIncludePasswords = true;
                _includePasswordsCheckBox.setSelected(_parms.database.areEncryptedPasswordsAvailable());
                _isRefreshingCantIncludePasswords = false;

                // for a table-encrypted database, select this check box when the destination tables are not encrypted
                if (_parms.database.getEncryptionScope() != SADatabase.EncryptionScope.TABLE) {
                    // A source without table scope clears the option. With table scope, the option
                    // is checked when the new database will not encrypt tables or the existing
                    // destination lacks table scope, and is otherwise left as it was, which
                    // includes the reload-file type.
                    _removeEncryptionFromTablesCheckBox.setSelected(false);
                } else {
                    switch (_parms.reloadType) {
                        case NEW_DATABASE:
                            if (!_parms.newEncryptTables) {
                                _removeEncryptionFromTablesCheckBox.setSelected(true);
                            }
                            break;
                        case EXISTING_DATABASE:
                            if (_parms.existingDatabase.getEncryptionScope() != SADatabase.EncryptionScope.TABLE) {
                                _removeEncryptionFromTablesCheckBox.setSelected(true);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        /**
         * Enables the wizard buttons and the panel's components.
         *
         * @overrides
         */
        public void enableComponents() {
            // Data only is disabled for a new database, and each other option is enabled only
            // where it applies. The proceed mask depends on whether the source is connected and on
            // the reload type.
            boolean tableScoped;

            // "Data only" cannot be reloaded into a new database
            _dataOnlyRadioButton.setEnabled(_parms.reloadType != SAServerUtils.ReloadType.NEW_DATABASE);

            // the "Include passwords" option only applies when producing a reload file with the structure
            _includePasswordsTextMultiLineLabel.setEnabled(_parms.reloadType == SAServerUtils.ReloadType.NO_RELOAD && !_dataOnlyRadioButton.isSelected());
            _includePasswordsCheckBox.setEnabled(_parms.reloadType == SAServerUtils.ReloadType.NO_RELOAD && !_dataOnlyRadioButton.isSelected());

            // the "Order data" option does not apply to schema-only unloads
            _orderDataTextMultiLineLabel.setEnabled(!_structureOnlyRadioButton.isSelected());
            _orderDataCheckBox.setEnabled(!_structureOnlyRadioButton.isSelected());

            // the "Remove encryption from tables" option requires a table-encrypted source database and, when
            // reloading, table-encrypted destination tables
            if (_parms.isConnectedDatabase) {
                // Example: a table-scoped source reloading into a new database without table
                // encryption disables the remove-encryption option, and with table encryption the
                // option stays enabled. For a reload file only the source's scope counts.
                tableScoped = _parms.database.getEncryptionScope() == SADatabase.EncryptionScope.TABLE;
                switch (_parms.reloadType) {
                    case NO_RELOAD:
                        break;
                    case NEW_DATABASE:
                        tableScoped = tableScoped && _parms.newEncryptTables;
                        break;
                    case EXISTING_DATABASE:
                        tableScoped = tableScoped && _parms.existingDatabase.getEncryptionScope() == SADatabase.EncryptionScope.TABLE;
                        break;
                    default:
                        throw new AssertionError("Unexpected reload type: " + _parms.reloadType);
                }
                _removeEncryptionFromTablesTextMultiLineLabel.setEnabled(tableScoped);
                _removeEncryptionFromTablesCheckBox.setEnabled(tableScoped);

                // the "Refresh materialized views" option does not apply to schema-only unloads
                _refreshMaterializedViewsTextMultiLineLabel.setEnabled(!_structureOnlyRadioButton.isSelected());
                _refreshMaterializedViewsCheckBox.setEnabled(!_structureOnlyRadioButton.isSelected());

                // A connected source uses mask 32 here, whatever the reload type.
                setProceedButtonMask(32);
                setProceedButtonsEnabled(true);
            } else {
                _removeEncryptionFromTablesTextMultiLineLabel.setEnabled(false);
                _removeEncryptionFromTablesCheckBox.setEnabled(false);
                _refreshMaterializedViewsTextMultiLineLabel.setEnabled(false);
                _refreshMaterializedViewsCheckBox.setEnabled(false);

                // For a database file, mask 32 is used only for a reload file that includes data;
                // structure only for a reload file, a new database and an existing database all
                // use 16777312.
                switch (_parms.reloadType) {
                    case NO_RELOAD:
                        if (_structureOnlyRadioButton.isSelected()) {
                            setProceedButtonMask(16777312);
                        } else {
                            setProceedButtonMask(32);
                        }
                        break;
                    case NEW_DATABASE:
                        setProceedButtonMask(16777312);
                        break;
                    case EXISTING_DATABASE:
                        setProceedButtonMask(16777312);
                        break;
                    default:
                        throw new AssertionError("Unexpected reload type: " + _parms.reloadType);
                }
                setProceedButtonsEnabled(true);
            }
        }

        /**
         * Verifies the panel's input by checking whether or not the user input enough information to get to subsequent
         * pages.
         *
         * @return true if the panel's input was verified or false if focus should remain in the panel
         * @overrides
         */
        public boolean verify() {
            // Example: structure only gives unloadStructure true and unloadData false, so ordering
            // is stored as false even if its box is checked, while passwords follow their box.
            if (_structureOnlyRadioButton.isSelected()) {
                _parms.unloadStructure = true;
                _parms.unloadData = false;
            } else if (_dataOnlyRadioButton.isSelected()) {
                _parms.unloadStructure = false;
                _parms.unloadData = true;
            } else { // both
                _parms.unloadStructure = true;
                _parms.unloadData = true;
            }

            // Passwords apply only when structure is unloaded and ordering only when data is; the
            // remove-encryption and refresh-views options are stored as checked.
            _parms.unloadPasswordHashes = _parms.unloadStructure && _includePasswordsCheckBox.isSelected();
            _parms.orderData = _parms.unloadData && _orderDataCheckBox.isSelected();
            _parms.removeEncryptionFromTables = _removeEncryptionFromTablesCheckBox.isSelected();
            _parms.refreshMaterializedViews = _refreshMaterializedViewsCheckBox.isSelected();

            return true;
        }

        /**
         * Returns the tables page as the next page for a connected supported database, otherwise the page that
         * follows for the chosen reload type.
         *
         * @return the index of the next page
         * @overrides
         */
        public int onWizardNext() {
            if (super.onWizardNext() == -1) {
                return -1;
            }

            // A connected, supported source always visits the tables page, which routes by reload
            // type. Otherwise the routing happens here: a reload file goes to the data page when
            // data is unloaded and to the summary otherwise, a new database to the connect page,
            // and an existing database to the summary.
            if (_parms.isConnectedDatabase && _parms.database.isSupported()) {
                return _tablesPageIndex;
            }

            switch (_parms.reloadType) {
                case NO_RELOAD:
                    return _parms.unloadData ? _dataPageIndex : _summaryPageIndex;
                case NEW_DATABASE:
                    return _connectPageIndex;
                case EXISTING_DATABASE:
                    return _summaryPageIndex;
                default:
                    throw new AssertionError("Unexpected reload type: " + _parms.reloadType);
            }
        }

        /**
         * Releases the resources held by this panel controller.
         *
         * @overrides
         */
        public void releaseResources() {
            _bothRadioButton.removeItemListener(this);
            _structureOnlyRadioButton.removeItemListener(this);
            _dataOnlyRadioButton.removeItemListener(this);
            ((SybToggleButtonModel) _includePasswordsCheckBox.getModel()).removeChangeNotificationListener(this);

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

        //##############################################################################################################
        //# Implementations
        //##############################################################################################################

        // ItemListener

        /**
         * Called when one of the structure or data radio buttons is selected or deselected.
         *
         * @param evt the item event
         */
        public void itemStateChanged(ItemEvent evt) {
            // the choice of structure or data affects the tables page
            _tablesPage.setRefresh();

            enableComponents();
        }

        // SybChangeNotificationListener

        /**
         * Called when the change state of a toggle button model changes.
         *
         * @param evt the change event
         * @overrides
         */
        public boolean notifyChange(ChangeEvent evt) {
            Object source;

            source = evt.getSource();

            // This applies to any change of the box while a connected source cannot show encrypted
            // passwords. refresh's own update passes with true, a repeat during the message gets
            // false, and otherwise the missing privileges are listed and false is returned.
            if (source == _includePasswordsCheckBox.getModel()
                    && _parms.isConnectedDatabase && !_parms.database.areEncryptedPasswordsAvailable()) {
                if (_isRefreshingCantIncludePasswords) {
                    return true;
                }
                if (_isReportingCantIncludePasswords) {
                    return false;
                }
                try {
                    _isReportingCantIncludePasswords = true;
                    Support.showError(
                            getJDialog(),
                            MessageText.format(
                                    Support.getString("PRIVS_INSUFFICIENT_ERRM_UNLOAD_DATABASE_INCLUDE_PASSWORDS"),
                                    new Object[]{SAPluginCommand.buildSystemPrivilegeList(SADatabase.SYSPRIVS_PWD)}
                            )
                    );
                    return false;
                } finally {
                    _isReportingCantIncludePasswords = false;
                }
            }

            return true;
        }
    }

    /**
     * Defines the page where the tables that will be unloaded are selected.
     */
    protected class TablesPage extends SQLAnyBaseWizardPageController
            implements ListSelectionListener, MouseListener, ItemListener, ActionListener {

        //##############################################################################################################
        //# Protected Instance Variables
        //##############################################################################################################

        protected String[] _names;
        /**
         * Available tables are on the left and chosen tables on the right, with the add and remove
         * buttons between them and an owner filter below. _names, declared above, is a two-element
         * key of name and owner reused for findRow in _addTable.
         */
        protected SQLAnyMultiLineLabel _tablesTextMultiLineLabel;
        protected SybRadioButton _unloadAllObjectsRadioButton;
        protected SybRadioButton _unloadSelectedTablesRadioButton;
        protected SQLAnyLabel _availableTablesTextLabel;
        protected SQLAnyTable _availableTablesTable;
        protected SybButton _addButton;
        protected SybButton _addAllButton;
        protected SybButton _removeButton;
        protected SybButton _removeAllButton;
        protected SQLAnyLabel _selectedTablesTextLabel;
        protected SQLAnyTable _selectedTablesTable;
        protected SQLAnyLabel _showTextLabel;
        protected SybRadioButton _showAllTablesRadioButton;
        protected SybRadioButton _showSelectedTablesRadioButton;
        protected SQLAnyComboBox<SQLAnyIconTextUserData> _ownerComboBox;

        //##############################################################################################################
        //# Protected Constructors
        //##############################################################################################################

        /**
         * Constructor. Creates the tables page.
         *
         * @param dialogSupport a dialog support
         */
        protected TablesPage(SCDialogSupport dialogSupport) {
            super(
                    dialogSupport,
                    ICON_UNLOAD_DB_WIZ,
                    Support.getString("UNLOAD_WIZ_WIZT_TABLES"),
                    Support.getString("UNLOAD_WIZ_WIZD_TABLES")
            );
            // Reused for each lookup, so it holds only the last table checked.
            _names = new String[2];

            _tablesTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("UNLOAD_WIZ_QUES_TABLES"));
            _panel.add(
                    _tablesTextMultiLineLabel,
                    0, 0, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS
            );
            _unloadAllObjectsRadioButton = new SybRadioButton(
                    Support.getString("UNLOAD_WIZ_RADB_UNLOAD_ALL_OBJECTS")
            );
            _unloadSelectedTablesRadioButton = new SybRadioButton(
                    Support.getString("UNLOAD_WIZ_RADC_UNLOAD_SELECTED_TABLES")
            );
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{
                    _unloadAllObjectsRadioButton,
                    _unloadSelectedTablesRadioButton
            });
            _panel.add(
                    _unloadAllObjectsRadioButton,
                    0, 1, 0, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST
            );
            _panel.add(
                    _unloadSelectedTablesRadioButton,
                    0, 2, 0, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_MIDDLE
            );
            SQLAnyGridBagPanel leftPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _availableTablesTable = new SQLAnyTable(new SQLAnyTableColumnInfo[]{
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_OWNER"), Support.getString("TBLH_OWNER_TTIP"))
            });
            _availableTablesTable.getScrollPane().setPreferredSize(new Dimension(200, 175));
            _availableTablesTextLabel = new SQLAnyLabel(Support.getString("UNLOAD_WIZ_SNCM_AVAILABLE_TABLES"));
            _availableTablesTextLabel.setLabelFor(_availableTablesTable);
            leftPanel.add(
                    _availableTablesTextLabel,
                    0, 0, 1, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST
            );
            leftPanel.add(
                    _availableTablesTable.getScrollPane(),
                    0, 1, 1, 1,
                    1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS
            );
            _panel.add(
                    leftPanel,
                    0, 3, 1, 1,
                    0.5, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS_INDENT_NONE
            );
            SQLAnyGridBagPanel centerPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _addButton = new SybButton(Support.getString("UNLOAD_WIZ_BTTN_ADD_ARROWS"));
            _addAllButton = new SybButton(Support.getString("UNLOAD_WIZ_BTTN_ADD_ALL_ARROWS"));
            _removeButton = new SybButton(Support.getString("UNLOAD_WIZ_BTTN_REMOVE_ARROWS"));
            _removeAllButton = new SybButton(Support.getString("UNLOAD_WIZ_BTTN_REMOVE_ALL_ARROWS"));
            centerPanel.add(
                    _addButton,
                    0, 0, 1, 1,
                    0.0, 0.5, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS
            );
            centerPanel.add(
                    _addAllButton,
                    0, 1, 1, 1,
                    0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS
            );
            centerPanel.add(
                    _removeButton,
                    0, 2, 1, 1,
                    0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS
            );
            centerPanel.add(
                    _removeAllButton,
                    0, 3, 1, 1,
                    0.0, 0.5, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS
            );
            _panel.add(
                    centerPanel,
                    1, 3, 1, 1,
                    0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE
            );
            SQLAnyGridBagPanel rightPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _selectedTablesTable = new SQLAnyTable(new SQLAnyTableColumnInfo[]{
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_OWNER"), Support.getString("TBLH_OWNER_TTIP"))
            });
            _selectedTablesTable.getScrollPane().setPreferredSize(new Dimension(200, 175));
            _selectedTablesTextLabel = new SQLAnyLabel(Support.getString("UNLOAD_WIZ_SNCM_SELECTED_TABLES"));
            _selectedTablesTextLabel.setLabelFor(_selectedTablesTable);
            rightPanel.add(
                    _selectedTablesTextLabel,
                    0, 0, 1, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST
            );
            rightPanel.add(
                    _selectedTablesTable.getScrollPane(),
                    0, 1, 1, 1,
                    1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS
            );
            _panel.add(
                    rightPanel,
                    2, 3, 1, 1,
                    0.5, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS_NONE
            );
            SQLAnyGridBagPanel filterPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _showTextLabel = new SQLAnyLabel(Support.getString("LABC_SHOW"));
            _showAllTablesRadioButton = new SybRadioButton(Support.getString("UNLOAD_WIZ_RADB_SHOW_ALL_TABLES"));
            _showSelectedTablesRadioButton = new SybRadioButton(Support.getString("UNLOAD_WIZ_RADC_SHOW_SELECTED_TABLES"));
            _ownerComboBox = new SQLAnyComboBox<>();
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{
                    _showAllTablesRadioButton,
                    _showSelectedTablesRadioButton
            });
            filterPanel.add(
                    _showTextLabel,
                    0, 0, 1, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST
            );
            filterPanel.add(
                    _showAllTablesRadioButton,
                    1, 0, 0, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST
            );
            filterPanel.add(
                    _showSelectedTablesRadioButton,
                    1, 1, 1, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST
            );
            filterPanel.add(
                    _ownerComboBox,
                    2, 1, 1, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST
            );
            filterPanel.add(
                    Box.createGlue(),
                    3, 1, 0, 1,
                    1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE
            );
            _panel.add(
                    filterPanel,
                    0, 4, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_NONE
            );

            _init();
        }

        //##############################################################################################################
        //# Protected Instance Methods
        //##############################################################################################################

        /**
         * Initializes the panel.
         */
        protected void _init() {
            _unloadAllObjectsRadioButton.addItemListener(this);
            _unloadSelectedTablesRadioButton.addItemListener(this);
            _availableTablesTable.addListSelectionListener(this);
            _availableTablesTable.addMouseListener(this);
            // Insert on the available table and Delete on the selected table are registered as
            // keyboard actions that carry ACTN_ADD and ACTN_REMOVE. actionPerformed tells them
            // apart by source and command.
            _availableTablesTable.registerKeyboardAction(
                    this,
                    ACTN_ADD,
                    KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0),
                    JComponent.WHEN_FOCUSED
            );
            _showAllTablesRadioButton.addItemListener(this);
            _showSelectedTablesRadioButton.addItemListener(this);
            _ownerComboBox.addItemListener(this);
            _addButton.addActionListener(this);
            _addAllButton.addActionListener(this);
            _removeButton.addActionListener(this);
            _removeAllButton.addActionListener(this);
            _selectedTablesTable.addListSelectionListener(this);
            _selectedTablesTable.addMouseListener(this);
            _selectedTablesTable.registerKeyboardAction(
                    this,
                    ACTN_REMOVE,
                    KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
                    JComponent.WHEN_FOCUSED
            );

        }

        /**
         * Refresh the panel by reloading the owners and the available tables of the source database.
         *
         * @overrides
         */
        public void refresh() {
            // Only a connected, supported source has tables to list. For any other source
            // StructurePage.onWizardNext skips this page, and nothing is loaded.
            if (_parms.isConnectedDatabase && _parms.database.isSupported()) {
                try {
                    // If the owners cannot be read, the error is shown and the method returns, so
                    // the table lists are not reloaded.
                    _ownerComboBox.clear();
                    for (SAUser owner : _parms.database.getUserSet().getOwners(false)) {
                        _ownerComboBox.addItem(Support.createITU(owner));
                    }
                } catch (SAException exception) {
                    Support.showSAException(getJDialog(), exception);
                    return;
                }

                // The current user is preselected in the owner combo, but all tables are shown.
                // The chosen list is emptied, because its tables were read from the source as it
                // was before this refresh.
                _ownerComboBox.setSelectedItem(_parms.database.getCurrentUser());
                _showAllTablesRadioButton.setSelected(true);

                _selectedTablesTable.clear();

                _filterTables();
            }
        }

        /**
         * Fills the available tables table with the tables of the source database that pass the owner filter.
         */
        protected void _filterTables() {
            boolean all;
            String userName;

            // Refills the available list from the source's tables. Non-base tables are skipped
            // when structure is not unloaded, and with the owner filter on so are tables of other
            // owners. Example: data only, filtered on owner X, lists only X's base tables.
            all = _showAllTablesRadioButton.isSelected();
            userName = all ? null : _ownerComboBox.getSelectedString();

            try {
                _availableTablesTable.clear();
                for (SATable table : _parms.database.getTableSet().getObjects()) {
                    // only base tables are listed when unloading data only
                    if ((!_parms.unloadStructure && !table.isBase())
                            || (!all && !table.getOwner().equals(userName))) {
                        continue;
                    }

                    _availableTablesTable.addRow(new Object[]{
                            new SQLAnyIconTextUserData(
                                    table.getIcon(),
                                    table.getName(),
                                    table
                            ),
                            table.getOwner()
                    });
                }
            } catch (SAException exception) {
                Support.showSAException(getJDialog(), exception);
            }
        }

        /**
         * Add the selected tables from the available tables table to the selected tables table.
         */
        protected void _addSelectedTables() {
            int count;
            int[] rows;

            // Example: rows 0, 2 and 5 are selected and row 2 fails. Row 0 is added, row 2 reports
            // its error, and row 5 is not tried.
            rows = _availableTablesTable.getSelectedRows();
            count = rows.length;
            for (int i = 0; i < count; i++) {
                if (!_addTable(rows[i])) {
                    break;
                }
            }

            enableComponents();
        }

        /**
         * Add all the tables from the available tables table to the selected tables table.
         */
        protected void _addAllTables() {
            int count;

            // Uses the same stop-on-first-failure rule over every listed row.
            count = _availableTablesTable.getRowCount();
            for (int i = 0; i < count; i++) {
                if (!_addTable(i)) {
                    break;
                }
            }

            enableComponents();
        }

        /**
         * Adds the table from the given row in the available tables table to the selected tables table.
         *
         * @param row the row of the table to add
         * @return true unless the table cannot be reloaded into a new database or an error occurred
         */
        protected boolean _addTable(int row) {
            SATable table;

            table = (SATable) _availableTablesTable.getUserDataAt(row, 0);

            _names[0] = table.getName();
            _names[1] = table.getOwner();

            // A duplicate counts as success, so adding all again skips the tables already chosen.
            if (_selectedTablesTable.findRow(_names) != -1) {
                return true; // the table is already in the selected tables table
            }

            // A new database adds two checks: the owner must be a predefined user, and no column
            // may use a domain whose creator is not the SYS role. Either failure is shown and
            // returns false, which stops the calling loop.
            if (_parms.reloadType == SAServerUtils.ReloadType.NEW_DATABASE) {
                if (!SAUser.isPredefined(_names[1])) {
                    Support.showError(
                            getJDialog(),
                            MessageText.format(
                                    Support.getString("UNLOAD_WIZ_ERRM_CANNOT_RELOAD_INTO_NEW_DATABASE_USER"),
                                    new Object[]{_names[1]} // table owner (user)
                            )
                    );
                    return false;
                }

                try {
                    SADomain domain;

                    for (SAColumn column : table.getColumns()) {
                        if (!column.isDomain()) {
                            continue;
                        }

                        // A domain the set cannot find by name is passed over rather than
                        // rejected.
                        domain = _parms.database.getDomainSet().getObjectByName(column.getDomainName());
                        if (domain == null) {
                            continue;
                        }
                        if (!domain.getCreator().equals(SAPredefinedRole.SYS.getRoleName())) {
                            Support.showError(
                                    getJDialog(),
                                    MessageText.format(
                                            Support.getString("UNLOAD_WIZ_ERRM_CANNOT_RELOAD_INTO_NEW_DATABASE_DOMAIN"),
                                            new Object[]{
                                                    table.getDisplayName(), // table name
                                                    column.getDisplayName(), // column name
                                                    column.getDisplayDataType() // column data type
                                            }
                                    )
                            );
                            return false;
                        }
                    }
                } catch (SAException exception) {
                    // A query error is shown and also returns false, stopping the adding loop.
                    Support.showSAException(getJDialog(), exception);
                    return false;
                }
            }

            _selectedTablesTable.addRow(new Object[]{
                    new SQLAnyIconTextUserData(
                            table.getIcon(),
                            table.getName(),
                            table
                    ),
                    table.getOwner()
            });
            return true;
        }

        /**
         * Remove the selected tables from the selected tables table.
         */
        protected void _removeSelectedTables() {
            int[] rows;

            // Example: selected rows 1 and 3 are removed as 3 and then 1; removing 1 first would
            // shift the old row 3 to row 2.
            rows = _selectedTablesTable.getSelectedRows();

            // remove them from the end so the row values don't change while removing
            // the selected rows one by one
            for (int i = rows.length - 1; i >= 0; i--) {
                _selectedTablesTable.removeRow(rows[i]);
            }

            // Focus moves back to the table once nothing in it is selected.
            if (_selectedTablesTable.getSelectedRowCount() == 0) {
                _selectedTablesTable.requestFocusInWindow();
            }

            enableComponents();
        }

        /**
         * Remove all the tables from the selected tables table.
         */
        protected void _removeAllTables() {
            _selectedTablesTable.clear();
            enableComponents();
        }

        /**
         * Enables the wizard buttons and the panel's components.
         *
         * @overrides
         */
        public void enableComponents() {
            boolean chosen;
            boolean availableTables;
            boolean availableSelection;
            boolean selectedTables;
            boolean selectedSelection;
            boolean owners;

            // chosen is the selected-tables mode, and every list control is enabled only in that
            // mode. The owner combo also needs at least one owner and the owner filter to be
            // selected.
            chosen = _unloadSelectedTablesRadioButton.isSelected();
            availableTables = _availableTablesTable.getRowCount() > 0;
            availableSelection = !_availableTablesTable.isSelectionEmpty();
            selectedTables = _selectedTablesTable.getRowCount() > 0;
            selectedSelection = !_selectedTablesTable.isSelectionEmpty();
            owners = _ownerComboBox.getItemCount() > 0;

            _availableTablesTextLabel.setEnabled(chosen);
            _availableTablesTable.setEnabled(chosen);
            _addButton.setEnabled(chosen && availableSelection);
            _addAllButton.setEnabled(chosen && availableTables);
            _removeButton.setEnabled(chosen && selectedSelection);
            _removeAllButton.setEnabled(chosen && selectedTables);
            _selectedTablesTextLabel.setEnabled(chosen);
            _selectedTablesTable.setEnabled(chosen);
            _showTextLabel.setEnabled(chosen);
            _showAllTablesRadioButton.setEnabled(chosen);
            _showSelectedTablesRadioButton.setEnabled(chosen && owners);
            _ownerComboBox.setEnabled(chosen && owners && _showSelectedTablesRadioButton.isSelected());

            // Mask 32 is used only for a reload file with data unloaded, where onWizardNext goes
            // to the data page; every other case uses 16777312.
            switch (_parms.reloadType) {
                case NO_RELOAD:
                    if (_parms.unloadData) {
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
                    throw new AssertionError("Unexpected reload type: " + _parms.reloadType);
            }
            // Next is blocked only in selected-tables mode while the chosen list is empty.
            setProceedButtonsEnabled(!chosen || selectedTables);
        }

        /**
         * Verifies the panel's input by checking whether or not the user input enough information to get to subsequent
         * pages.
         *
         * @return true if the panel's input was verified or false if focus should remain in the panel
         * @overrides
         */
        public boolean verify() {
            // Null tables means all objects. Otherwise the list holds the SATable of each chosen
            // row, in table order. A source that is unconnected or unsupported always gets null.
            if (_parms.isConnectedDatabase && _parms.database.isSupported()) {
                if (_unloadAllObjectsRadioButton.isSelected()) {
                    _parms.tables = null;
                } else {
                    int count;
                    List<SATable> tables;

                    count = _selectedTablesTable.getRowCount();
                    tables = new ArrayList<>(count);
                    for (int i = 0; i < count; i++) {
                        tables.add(
                                (SATable) _selectedTablesTable.getUserDataAt(i, 0)
                        );
                    }
                    _parms.tables = tables;
                }
            } else {
                _parms.tables = null;
            }
            return true;
        }

        /**
         * Returns the page that follows for the chosen reload type as the next page.
         *
         * @return the index of the next page
         * @overrides
         */
        public int onWizardNext() {
            // Uses the same routing that StructurePage.onWizardNext applies to sources that skip
            // this page.
            if (super.onWizardNext() == -1) {
                return -1;
            }

            switch (_parms.reloadType) {
                case NO_RELOAD:
                    return _parms.unloadData ? _dataPageIndex : _summaryPageIndex;
                case NEW_DATABASE:
                    return _connectPageIndex;
                case EXISTING_DATABASE:
                    return _summaryPageIndex;
                default:
                    throw new AssertionError("Unexpected reload type: " + _parms.reloadType);
            }
        }

        /**
         * Releases the resources held by this panel controller.
         *
         * @overrides
         */
        public void releaseResources() {
            _unloadAllObjectsRadioButton.removeItemListener(this);
            _unloadSelectedTablesRadioButton.removeItemListener(this);
            _availableTablesTable.removeListSelectionListener(this);
            _availableTablesTable.removeMouseListener(this);
            // Keyboard actions are unregistered by the same keystrokes that registered them.
            _availableTablesTable.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));
            _showAllTablesRadioButton.removeItemListener(this);
            _showSelectedTablesRadioButton.removeItemListener(this);
            _ownerComboBox.removeItemListener(this);
            _addButton.removeActionListener(this);
            _addAllButton.removeActionListener(this);
            _removeButton.removeActionListener(this);
            _removeAllButton.removeActionListener(this);
            _selectedTablesTable.removeListSelectionListener(this);
            _selectedTablesTable.removeMouseListener(this);
            _selectedTablesTable.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));

            _names = null;
            _tablesTextMultiLineLabel = null;
            _unloadAllObjectsRadioButton = null;
            _unloadSelectedTablesRadioButton = null;
            _availableTablesTextLabel = null;
            _availableTablesTable = null;
            _addButton = null;
            _addAllButton = null;
            _removeButton = null;
            _removeAllButton = null;
            _selectedTablesTextLabel = null;
            _selectedTablesTable = null;
            _showTextLabel = null;
            _showAllTablesRadioButton = null;
            _showSelectedTablesRadioButton = null;
            _ownerComboBox = null;

            super.releaseResources();
        }

        //##############################################################################################################
        //# Implementations
        //##############################################################################################################

        // ListSelectionListener

        /**
         * Called when a tables table's list selection changes.
         *
         * @param evt the list selection event
         */
        public void valueChanged(ListSelectionEvent evt) {
            // A selection change in either table changes which add and remove buttons are enabled.
            enableComponents();
        }

        // MouseListener

        /**
         * Called when the mouse is clicked on a tables table. A double click adds the selected available tables or
         * removes the selected chosen tables.
         *
         * @param evt the mouse event
         */
        public void mouseClicked(MouseEvent evt) {
            Object source;
            int clickCount;

            // A double click on the available table adds its selected rows, and a double click on
            // the chosen table removes its selected rows.
            source = evt.getSource();
            clickCount = evt.getClickCount();
            if (source == _availableTablesTable && clickCount > 1) {
                _addSelectedTables();
            } else if (source == _selectedTablesTable && clickCount > 1) {
                _removeSelectedTables();
            }
        }

        /**
         * Called when the mouse enters a tables table.
         *
         * @param evt the mouse event
         */
        public void mouseEntered(MouseEvent evt) {
        }

        /**
         * Called when the mouse exits a tables table.
         *
         * @param evt the mouse event
         */
        public void mouseExited(MouseEvent evt) {
        }

        /**
         * Called when the mouse is pressed on a tables table.
         *
         * @param evt the mouse event
         */
        public void mousePressed(MouseEvent evt) {
        }

        /**
         * Called when the mouse is released from a tables table.
         *
         * @param evt the mouse event
         */
        public void mouseReleased(MouseEvent evt) {
        }

        // ItemListener

        /**
         * Called when the "show tables" radio buttons change or the owner combo box changes to filter the kind of tables
         * that will be shown.
         *
         * @param evt the item event
         */
        public void itemStateChanged(ItemEvent evt) {
            Object source;

            source = evt.getSource();

            // The filter radio buttons and the owner combo refill the available list, while the
            // mode buttons only change the enabling.
            if (source == _showAllTablesRadioButton
                    || source == _showSelectedTablesRadioButton
                    || source == _ownerComboBox) {
                _filterTables();
            }
            enableComponents();
        }

        // ActionListener

        /**
         * Called when the user presses the insert key while the available tables table has the focus, the add, add all,
         * remove or remove all button, or the delete key while the selected tables table has the focus.
         *
         * @param evt the action event
         */
        public void actionPerformed(ActionEvent evt) {
            Object source;
            String actionCommand;

            // Keyboard actions arrive with a table as source and the registered command, while
            // button clicks are matched by source alone.
            source = evt.getSource();
            actionCommand = evt.getActionCommand();
            if (source == _availableTablesTable) {
                if (actionCommand != null && actionCommand.equals(ACTN_ADD)) {
                    _addSelectedTables();
                }
            } else if (source == _addButton) {
                _addSelectedTables();
            } else if (source == _addAllButton) {
                _addAllTables();
            } else if (source == _removeButton) {
                _removeSelectedTables();
            } else if (source == _removeAllButton) {
                _removeAllTables();
            } else if (source == _selectedTablesTable && actionCommand != null && actionCommand.equals(ACTN_REMOVE)) {
                _removeSelectedTables();
            }
            // enableComponents runs here even after the helper has called it.
            enableComponents();
        }
    }

    /**
     * Defines the page where the unload directory and the means for unloading and reloading the data are chosen.
     */
    protected class DataPage extends SQLAnyBaseWizardPageController
            implements ItemListener, DocumentListener {

        //##############################################################################################################
        //# Protected Instance Variables
        //##############################################################################################################

        // unload
        protected SQLAnyMultiLineLabel _unloadTypeTextMultiLineLabel;
        /**
         * The page holds internal or external unload, the unload directory, and internal or
         * external reload. verify copies these into _parms only when data is unloaded for a reload
         * file.
         */
        protected SybRadioButton _internalUnloadRadioButton;
        protected SybRadioButton _externalUnloadRadioButton;
        protected SQLAnyLabel _unloadDirectoryNameTextLabel;
        protected SQLAnyFileNameEditor _unloadDirectoryNameEditor;

        // reload
        protected SQLAnyMultiLineLabel _reloadTypeTextMultiLineLabel;
        protected SybRadioButton _internalReloadRadioButton;
        protected SybRadioButton _externalReloadRadioButton;

        //##############################################################################################################
        //# Protected Constructors
        //##############################################################################################################

        /**
         * Constructor. Creates the data page.
         *
         * @param dialogSupport a dialog support
         */
        protected DataPage(SCDialogSupport dialogSupport) {
            // The constructor passes 16777312 to the base page, the same value other pages set
            // through setProceedButtonMask.
            super(
                    dialogSupport,
                    ICON_UNLOAD_DB_WIZ,
                    Support.getString("UNLOAD_WIZ_WIZT_DATA"),
                    Support.getString("UNLOAD_WIZ_WIZD_DATA"),
                    16777312
            );

            // unload
            SybRadioButton[] unloadLocationButtons;

            _unloadTypeTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("UNLOAD_WIZ_QUES_UNLOAD_TYPE")
            );
            unloadLocationButtons = new SybRadioButton[]{
                    _internalUnloadRadioButton = new SybRadioButton(Support.getString("UNLOAD_WIZ_RADB_INTERNAL_UNLOAD")),
                    _externalUnloadRadioButton = new SybRadioButton(Support.getString("UNLOAD_WIZ_RADB_EXTERNAL_UNLOAD"))
            };
            SQLAnyButtonGroup.createButtonGroup(unloadLocationButtons);
            _panel.add(
                    _unloadTypeTextMultiLineLabel,
                    0, 0, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS
            );
            _panel.add(
                    _internalUnloadRadioButton,
                    0, 1, 0, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST
            );
            _panel.add(
                    _externalUnloadRadioButton,
                    0, 2, 0, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST
            );
            _unloadDirectoryNameEditor = new SQLAnyFileNameEditor(
                    (byte) 2,
                    Support.getString("UNLOAD_WIZ_BTTE_BROWSE_UNLOAD_DIRECTORY"),
                    3
            );
            _unloadDirectoryNameEditor.setDialogSupport(_dialogSupport);
            _unloadDirectoryNameEditor.getTextField().setPreferredWidth(600);
            _unloadDirectoryNameTextLabel = new SQLAnyLabel(
                    Support.getString("UNLOAD_WIZ_SNCM_UNLOAD_DIRECTORY")
            );
            _unloadDirectoryNameTextLabel.setLabelFor(_unloadDirectoryNameEditor.getTextField());
            _panel.add(
                    _unloadDirectoryNameTextLabel,
                    0, 3, 0, 1,
                    0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS
            );
            _panel.add(
                    _unloadDirectoryNameEditor,
                    0, 4, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE
            );

            // reload
            _reloadTypeTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("UNLOAD_WIZ_QUES_RELOAD_TYPE")
            );
            _internalReloadRadioButton = new SybRadioButton(Support.getString("UNLOAD_WIZ_RADB_INTERNAL_RELOAD"));
            _externalReloadRadioButton = new SybRadioButton(Support.getString("UNLOAD_WIZ_RADB_EXTERNAL_RELOAD"));
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{
                    _internalReloadRadioButton,
                    _externalReloadRadioButton
            });
            _panel.add(
                    _reloadTypeTextMultiLineLabel,
                    0, 5, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS
            );
            _panel.add(
                    _internalReloadRadioButton,
                    0, 6, 0, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_FIRST
            );
            _panel.add(
                    _externalReloadRadioButton,
                    0, 7, 0, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_LAST
            );
            _panel.add(
                    Box.createGlue(),
                    0, 8, 0, 1,
                    0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE
            );

            _init();
        }

        //##############################################################################################################
        //# Protected Instance Methods
        //##############################################################################################################

        /**
         * Initializes the panel.
         */
        protected void _init() {
            // Only the unload buttons get listeners, because they decide whether the directory is
            // treated as local; the reload buttons are read only in verify.
            _internalUnloadRadioButton.addItemListener(this);
            _externalUnloadRadioButton.addItemListener(this);
            _unloadDirectoryNameEditor.addDocumentListener(this);
        }

        /**
         * Refresh the panel by updating the unload directory and the file selection options.
         *
         * @overrides
         */
        public void refresh() {
            // Only the reload-file type reaches this page, so other types return at once.
            if (_parms.reloadType != SAServerUtils.ReloadType.NO_RELOAD) {
                return;
            }

            // Cloud servers cannot do an internal unload
            if (_internalUnloadRadioButton.isSelected() && _isCloudServer) {
                _externalUnloadRadioButton.setSelected(true);
            }

            // default the unload directory when the files are accessed locally
            if (_parms.unloadData) {
                // Example: a reload file at /work/out/reload.sql gives the default
                // /work/out/unload. While data is unloaded and the directory is local or external,
                // each refresh replaces any directory the user typed with this default.
                if (_isConnectionLocal || _externalUnloadRadioButton.isSelected()) {
                    String parentDirectory;

                    // initialize the text field to the unload directory in the same directory as the reload file
                    // the verify method in ReloadFilePage ensures this directory exists
                    parentDirectory = SQLAnyUtils.getDirectoryFromPath(_parms.reloadFileName);
                    _unloadDirectoryNameEditor.setFileName(
                            SQLAnyUtils.buildFullPathName(parentDirectory, STR_DEFAULT_UNLOAD_DIR_NAME)
                    );
                }
            }

            // Runs last, so the editor's locality matches the unload button as adjusted above.
            _updateFileNameEditor();
        }

        /**
         * Update the file name editor based on whether the unload directory is accessed locally.
         */
        protected void _updateFileNameEditor() {
            // The editor is told the directory is local when the source connection is local or the
            // unload is external.
            _unloadDirectoryNameEditor.setConnectionLocal(_isConnectionLocal || _externalUnloadRadioButton.isSelected());
        }

        /**
         * Enables the wizard buttons and the panel's components.
         *
         * @overrides
         */
        public void enableComponents() {
            // Cloud servers cannot do an internal unload
            _internalUnloadRadioButton.setEnabled(!_isCloudServer);

            // Next needs a non-blank directory name.
            setProceedButtonsEnabled(_unloadDirectoryNameEditor.getFileName().trim().length() > 0);
        }

        /**
         * Verifies the panel's input by checking whether or not the user input enough information to get to subsequent
         * pages.
         *
         * @return true if the panel's input was verified or false if focus should remain in the panel
         * @overrides
         */
        public boolean verify() {
            String directoryPath;

            // Other reload types keep no unload directory.
            if (_parms.reloadType != SAServerUtils.ReloadType.NO_RELOAD) {
                _parms.unloadDirectoryName = null;
                return true;
            }

            // With data unloaded the directory is stored. Only a local or external directory is
            // checked and offered for creation, and a remote internal one is stored unchecked.
            if (_parms.unloadData) {
                directoryPath = _unloadDirectoryNameEditor.getFileName().trim();

                // when the directory is accessed locally, offer to create it if it does not exist
                if (_isConnectionLocal || _externalUnloadRadioButton.isSelected()) {
                    if (!SQLAnyUtils.isExistingDirectory(directoryPath)) {
                        String question = MessageText.format(
                                Support.getString("QUES_CONFIRM_CREATE_DIRECTORY"),
                                new Object[]{directoryPath}
                        );
                        if (Support.showQuestionYesNo(getJDialog(), question) != JOptionPane.YES_OPTION) {
                            return false;
                        }

                        if (!SQLAnyUtils.createDirectory(directoryPath)) {
                            Support.showError(
                                    getJDialog(),
                                    MessageText.format(Support.getString("ERRM_CREATE_DIRECTORY_FAILED"), new Object[]{directoryPath})
                            );
                            _unloadDirectoryNameEditor.getTextField().requestFocusInWindow();
                            return false;
                        }
                    }
                }
                _parms.unloadDirectoryName = directoryPath;
                // For a reload file the internal flags are set only on this path. For a new or an
                // existing database they come from the verify of NewDatabasePage or
                // ExistingDatabasePage.
                _parms.internalUnload = _internalUnloadRadioButton.isSelected();
                _parms.internalReload = _internalReloadRadioButton.isSelected();
            } else {
                // only a reload file is produced so no unload directory is needed
                _parms.unloadDirectoryName = null;
            }
            return true;
        }

        /**
         * Whenever on this page, return the summary page as the next page.
         *
         * @return the index of the next page
         * @overrides
         */
        public int onWizardNext() {
            if (super.onWizardNext() == -1) {
                return -1;
            }

            return _summaryPageIndex;
        }

        /**
         * Releases the resources held by this panel controller.
         *
         * @overrides
         */
        public void releaseResources() {
            _internalUnloadRadioButton.removeItemListener(this);
            _externalUnloadRadioButton.removeItemListener(this);
            _unloadDirectoryNameEditor.removeDocumentListener(this);

            _unloadTypeTextMultiLineLabel = null;
            _internalUnloadRadioButton = null;
            _externalUnloadRadioButton = null;
            _unloadDirectoryNameTextLabel = null;
            _unloadDirectoryNameEditor = null;
            _reloadTypeTextMultiLineLabel = null;
            _internalReloadRadioButton = null;
            _externalReloadRadioButton = null;

            super.releaseResources();
        }

        //##############################################################################################################
        //# Implementations
        //##############################################################################################################

        // ItemListener

        /**
         * Called when an unload type radio button is selected or deselected.
         *
         * @param evt the item event
         */
        public void itemStateChanged(ItemEvent evt) {
            // Switching between internal and external unload changes whether the directory is
            // treated as local.
            _updateFileNameEditor();
        }

        // DocumentListener

        /**
         * Called by Swing when a document event happens.
         *
         * @param evt the document event
         */
        public void changedUpdate(DocumentEvent evt) {
            enableComponents();
        }

        /**
         * Called when a document is changed due to the user typing in the unload directory name field.
         *
         * @param evt the document event
         */
        public void insertUpdate(DocumentEvent evt) {
            enableComponents();
        }

        /**
         * Called when a document is changed due to the user typing in the unload directory name field.
         *
         * @param evt the document event
         */
        public void removeUpdate(DocumentEvent evt) {
            enableComponents();
        }
    }

    /**
     * Defines the page where the new database should be connected to once it is reloaded into. This page is shown
     * only if the user chose to reload into a new database.
     */
    protected class ConnectPage extends SQLAnyBaseWizardPageController
            implements ItemListener, DocumentListener {

        //##############################################################################################################
        //# Protected Instance Variables
        //##############################################################################################################

        protected SQLAnyMultiLineLabel _connectTextMultiLineLabel;
        /**
         * These settings are read only in deploy, which copies them into the wizard's _connect,
         * _newDatabaseName and _stopAfterLastDisconnect.
         */
        protected SybCheckBox _connectCheckBox;
        protected SQLAnyLabel _databaseNameTextLabel;
        protected SQLAnyTextField _databaseNameTextField;
        protected SybCheckBox _stopAfterLastDisconnectCheckBox;

        //##############################################################################################################
        //# Protected Constructors
        //##############################################################################################################

        /**
         * Constructor. Creates the connect page.
         *
         * @param dialogSupport a dialog support
         */
        protected ConnectPage(SCDialogSupport dialogSupport) {
            super(
                    dialogSupport,
                    ICON_UNLOAD_DB_WIZ,
                    Support.getString("UNLOAD_WIZ_WIZT_CONNECT"),
                    Support.getString("UNLOAD_WIZ_WIZD_CONNECT"),
                    16777312
            );

            _connectTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    MessageText.format(
                            Support.getString("UNLOAD_WIZ_SENT_CONNECT"),
                            new Object[]{"17.0.9"}
                    )
            );
            _panel.add(
                    _connectTextMultiLineLabel,
                    0, 0, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS
            );
            _connectCheckBox = new SybCheckBox(Support.getString("UNLOAD_WIZ_CHKB_CONNECT"));
            _panel.add(
                    _connectCheckBox,
                    0, 1, 0, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS
            );
            _databaseNameTextField = new SQLAnyTextField();
            _databaseNameTextField.setPreferredWidth(200);
            _databaseNameTextLabel = new SQLAnyLabel(Support.getString("UNLOAD_WIZ_LBCM_DATABASE_NAME"));
            _databaseNameTextLabel.setLabelFor(_databaseNameTextField);
            _panel.add(
                    _databaseNameTextLabel,
                    0, 2, 1, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_INDENT
            );
            _panel.add(
                    _databaseNameTextField,
                    1, 2, 0, 1,
                    1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS
            );
            _stopAfterLastDisconnectCheckBox = new SybCheckBox(Support.getString("UNLOAD_WIZ_CHKB_STOP"));
            _panel.add(
                    _stopAfterLastDisconnectCheckBox,
                    1, 3, 0, 1,
                    0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS
            );
            _panel.add(
                    Box.createGlue(),
                    0, 4, 0, 1,
                    0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE
            );

            _init();
        }

        //##############################################################################################################
        //# Protected Instance Methods
        //##############################################################################################################

        /**
         * Initializes the panel.
         */
        protected void _init() {
            _connectCheckBox.setSelected(true);
            _stopAfterLastDisconnectCheckBox.setSelected(true);
            _connectCheckBox.addItemListener(this);
            _databaseNameTextField.getDocument().addDocumentListener(this);
        }

        /**
         * Refresh the panel by deriving the database name from the new database file name.
         *
         * @overrides
         */
        public void refresh() {
            if (_parms.reloadType != SAServerUtils.ReloadType.NEW_DATABASE) {
                return;
            }

            // Example: /work/new/copy.db gives the name copy. This overwrites any typed name
            // whenever the page is refreshed, and edits to NewDatabasePage's file name trigger
            // that refresh.
            _databaseNameTextField.setText(SQLAnyUtils.getFileWithoutExtensionFromPath(_parms.newDatabaseFileName));
        }

        /**
         * Enables the wizard buttons and the panel's components.
         *
         * @overrides
         */
        public void enableComponents() {
            boolean connect;

            connect = _connectCheckBox.isSelected();

            _databaseNameTextLabel.setEnabled(connect);
            _databaseNameTextField.setEnabled(connect);
            _stopAfterLastDisconnectCheckBox.setEnabled(connect);

            // Next needs a non-blank name only when connecting.
            setProceedButtonsEnabled(!connect || _databaseNameTextField.getText().trim().length() > 0);
        }

        /**
         * Deploys the panel by caching the user's database name.
         *
         * @return true if the page deployed successfully or false so deployment can be aborted from another panel
         * @overrides
         */
        public boolean deploy() {
            // For other reload types all three values are reset, so the wizard's deploy does not
            // connect.
            if (_parms.reloadType != SAServerUtils.ReloadType.NEW_DATABASE) {
                _connect = false;
                _newDatabaseName = null;
                _stopAfterLastDisconnect = false;
                return true;
            }

            if (_connectCheckBox.isSelected()) {
                _connect = true;
                // The trimmed name becomes both the database name and, for a file source, the
                // server name in deploy.
                _newDatabaseName = _databaseNameTextField.getText().trim();
                _stopAfterLastDisconnect = _stopAfterLastDisconnectCheckBox.isSelected();
            } else {
                _connect = false;
                _newDatabaseName = null;
                _stopAfterLastDisconnect = false;
            }
            return true;
        }

        /**
         * Releases the resources held by this panel controller.
         *
         * @overrides
         */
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

        //##############################################################################################################
        //# Implementations
        //##############################################################################################################

        // ItemListener

        /**
         * Called when the connect check box is selected or deselected.
         *
         * @param evt the item event
         */
        public void itemStateChanged(ItemEvent evt) {
            enableComponents();
        }

        // DocumentListener

        /**
         * Called by Swing when a document event happens.
         *
         * @param evt the document event
         */
        public void changedUpdate(DocumentEvent evt) {
            enableComponents();
        }

        /**
         * Called when a document is changed due to the user typing in the database name field.
         *
         * @param evt the document event
         */
        public void insertUpdate(DocumentEvent evt) {
            enableComponents();
        }

        /**
         * Called when a document is changed due to the user typing in the database name field.
         *
         * @param evt the document event
         */
        public void removeUpdate(DocumentEvent evt) {
            enableComponents();
        }
    }
}
