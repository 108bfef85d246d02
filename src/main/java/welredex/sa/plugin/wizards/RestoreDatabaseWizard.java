/*
 * Collects the options for a server-side database restore over a sequence of wizard pages, then
 * runs the restore on the chosen server. The pages share state through the outer wizard's fields.
 * ServerPage.verify sets _useLocalEngine, _server and _isBackupToTapeSupportRemoved, and later
 * pages read them in refresh, verify and deploy. The archive pages and the database file page fill
 * _archiveName, _encryptionKey and _databaseFileName in their deploy methods. Both the summary
 * page's getSQL and the wizard's deploy use those fields with whichever server was chosen. When
 * the local engine is used, it is started during ServerPage.verify, started again on demand if it
 * has gone away, and stopped after a successful restore or on cancel.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPasswordField;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;

import welredex.sa.SAConnection;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SASecureFeature;
import welredex.sa.SAServer;
import welredex.sa.SAServerUtils;
import welredex.sa.SASystemPrivilege;
import welredex.sa.SAUtils;
import welredex.sa.plugin.CancelableTaskRunner;
import welredex.sa.plugin.CancelableUtilityTask;
import welredex.sa.plugin.Connections;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A wizard that asks the user for various options necessary to perform a server 
 * restore database operation, then it builds the RESTORE DATABASE statement(s) from
 * these options and executes them.
 */
public class RestoreDatabaseWizard extends SQLAnyBaseWizardDialogController {
        
    ///////////////////////////////////////////////////////////////////////////////////
    // Static Fields
    ///////////////////////////////////////////////////////////////////////////////////
    
    protected static final Icon ICON_RESTORE_DB_WIZ = SAUtils.getWizardIcon("restoredbwiz");
    
    ///////////////////////////////////////////////////////////////////////////////////
    // Fields
    ///////////////////////////////////////////////////////////////////////////////////
    
    /** Indicates that the local server is to be used. */
    protected boolean _useLocalEngine;
    
    /**
     * Utility database for the local server. Used only when _useLocalEngine is true.
     */
    protected SADatabase _utilityDatabase;
    
    /** Local server. Used only when _useLocalEngine is true. */
    protected SAServer _localEngine;
    
    /** Server to be used to perform the restore when _useLocalEngine is false. */
    protected SAServer _server;
    
    /** 
     * Indicates that backup to tape support has been removed.
     * When true, the wizard does not use some pages.
     */
    protected boolean _isBackupToTapeSupportRemoved;
    
    /** Archive name to be used in the RESTORE DATABASE statement. */
    protected String _archiveName;
    
    /** Encryption key to be used in the RESTORE DATABASE statement. */
    protected String _encryptionKey;
    
    /** Database file name to be used in the RESTORE DATABASE statement. */
    protected String _databaseFileName;
    
    /** Page to ask for archive against disk or tape. */
    protected ArchiveDiskOrTapePage _archiveDiskOrTapePage;
    
    /** 
     * Page to ask for archive against disk only.
     * Used only when backup to tape support has been removed.
     */
    protected ArchiveDiskOnlyPage _archiveDiskOnlyPage;
    
    /** Page to ask for database file name to be restored. */
    protected DatabaseFilePage _databaseFilePage;
    
    /** Index of the archiveDiskOrTape page. */
    protected int _archiveDiskOrTapePageIndex;
    
    /** Index of the archiveDiskOnly page. */
    protected int _archiveDiskOnlyPageIndex;
    
    /** Index of the databaseFile page. */
    protected int _databaseFilePageIndex;
    
    ///////////////////////////////////////////////////////////////////////////////////
    // Static Methods
    ///////////////////////////////////////////////////////////////////////////////////
    
    /**
     * Shows the wizard.
     * 
     * @param parent     specifies the parent window
     * @param server     specifies the server used to initialize the wizard
     */
    public static boolean showDialog(Window parent, SAServer server) {
        // A null server skips this pre-check; ServerPage.verify checks whichever server the user
        // picks later. A non-null server that fails the check stops the wizard from opening, and
        // false is returned.
        if (server != null && !_verifyServer(parent, server)) {
            return false;
        }
        // create the dialog
        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
        // Whether to show the intro page comes from the profile, defaulting to true when unset.
        // IntroPage.deploy writes the inverse of its checkbox back under the same key.
        RestoreDatabaseWizard wizard = new RestoreDatabaseWizard(dialogSupport, server,
                Support.getBooleanPreference(Support.getProfile(), "ShowRestoreDatabaseWizIntro",
                        true));
        dialogSupport.setDialogController(wizard);
        // The dialog is resizable and modal, with the standard buttons and no help button. The
        // boolean from render is passed straight back to the caller.
        dialogSupport.setTitle(Support.getString("RESTORE_WIZ_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);
        // show the dialog
        return dialogSupport.render();
    }
    
    /**
     * Checks if the server is running on a WinCE machine and emits an 
     * error if it is.
     * 
     * If the server specifies a database, checks if the user has the required 
     * system privileges and emits an error if not.
     */
    protected static boolean _verifyServer(Window parent, SAServer server) {
        // Windows CE is rejected first, before any query is made through the server's connection.
        if (server.isWindowsCE()) {
            Support.showError(parent, Support.getString("RESTORE_WIZ_ERRM_WINDOWS_CE_NOT_SUPPORTED"));
            return false;
        }
        try {
            // SERVER_OPERATOR is the only system privilege checked here.
            SASystemPrivilege privilege = SASystemPrivilege.SERVER_OPERATOR;
            // If no connected database is found, the privilege check is skipped entirely, but the
            // secure-feature check below still runs.
            SADatabase database = SAConnection.findConnectedDatabase(server.getSAConnection());
            if (database != null && !database.isExercisable(privilege)) {
                Support.showError(parent, MessageText.format(
                        Support.getString("PRIVS_INSUFFICIENT_ERRM_RESTORE_DATABASE"),  
                        new Object[]{
                                SAPluginCommand.buildSystemPrivilegeList(privilege),
                                database.getDisplayName()
                        }
                ));
                return false;
            }
            // check if the RESTORE secure feature has been removed
            if (!server.unsecureFeature(SASecureFeature.RESTORE)) {
                return false;
            }
        }
        catch (SAException exc) {
            // An SAException from either the privilege lookup or the secure-feature call is shown
            // to the user and treated as a failed verification.
            Support.showSAException(parent, exc);
            return false;
        }
        return true;
    }
    
    ///////////////////////////////////////////////////////////////////////////////////
    // Constructors
    ///////////////////////////////////////////////////////////////////////////////////
    
    /**
     * Constructs the main RestoreDatabaseWizard object, creates the internal wizard
     * pages and determines the page flow.
     * 
     * @param dialogSupport is the dialog to which this class will route control.
     * @param server is the initial target server/database.
     * @param showIntro is true if the intro page is to be shown, false otherwise
     */
    protected RestoreDatabaseWizard(SCDialogSupport dialogSupport, SAServer server, boolean showIntro) {
        // The array holds one slot for each page: the optional intro, server, both archive pages,
        // database file and summary, giving 6 or 5 slots. Both archive pages are always present,
        // but the page flow visits only one of them.
        super(dialogSupport, new SCPageController[showIntro ? 6 : 5]);
        _server = server;
        // The index i advances past each page as it is stored, so the page positions shift by one
        // when the intro is omitted.
        int i = 0;
        if (showIntro) {
            _pageControllers[i++] = new IntroPage(dialogSupport);
        }
        _pageControllers[i++] = new ServerPage(dialogSupport);
        _pageControllers[i++] = _archiveDiskOrTapePage = new ArchiveDiskOrTapePage(dialogSupport);
        // Each page index is read after i++, so it equals the page's array slot plus one. With the
        // intro shown, the slots are 2, 3 and 4 and the stored indices are 3, 4 and 5. Without the
        // intro, the indices are 2, 3 and 4. onWizardNext methods return these values.
        _archiveDiskOrTapePageIndex = i;
        _pageControllers[i++] = _archiveDiskOnlyPage = new ArchiveDiskOnlyPage(dialogSupport);
        _archiveDiskOnlyPageIndex = i;
        _pageControllers[i++] = _databaseFilePage = new DatabaseFilePage(dialogSupport);
        _databaseFilePageIndex = i;
        // The summary page receives the whole page array and overrides getSQL to show the
        // statement the restore will run.
        _pageControllers[i++] = new WizardSummaryPage(dialogSupport, ICON_RESTORE_DB_WIZ, 
                _pageControllers, Support.getString("RESTORE_WIZ_SENT_FINISH"), false) {
   
            public String getSQL() throws SAException {
                // getRestoreDatabaseStatement may fill parm as well as returning a string. When
                // parm.value is set, it is shown in preference to the returned SQL.
                OutputParm parm = new OutputParm();
                // make sure the local engine is running (might have been closed by the user)
                if (!_startLocalEngine()) return null;
                // The same server choice as in deploy: the local engine when _useLocalEngine is
                // set, otherwise the server picked on ServerPage.
                String sql = SAServerUtils.getRestoreDatabaseStatement((_useLocalEngine ? _localEngine : _server), _archiveName,
                        _encryptionKey, _databaseFileName, parm);
                return SQLAnyUtils.buildScript(new String[]{parm.value != null ? (String)parm.value : sql});
            }
        };
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // Methods - Public
    ///////////////////////////////////////////////////////////////////////////////////

    /**
     * Deploys the wizard by executing the global RESTORE DATABASE statement.
     * 
     * @return true if the wizard dialog was successfully "deployed"
     */
    public boolean deploy() {
        // make sure the local engine is running (might have been closed by the user)
        if (!_startLocalEngine()) return false;
        // first perform the restore database operation
        boolean deployed = CancelableTaskRunner.runTask(getJDialog(),
                Support.getString("RESTORE_WIZ_WINT_MESSAGES_DLG"), Support.getString("LBLE_RESTORING"),
                true, new CancelableUtilityTask ((_useLocalEngine ? _localEngine : _server), true) {
                    public void run() throws SAException {
                      // The server is chosen again inside run, by the same rule as the argument
                      // passed to the task's constructor.
                      SAServer server = _useLocalEngine ? _localEngine : _server;
                        SAServerUtils.restoreDatabase(server, _archiveName, _encryptionKey, _databaseFileName);
                    }
                });
        // On failure or cancellation, false is returned and the local engine is left running. A
        // later cancel() or successful deploy stops it.
        if (!deployed) return false;
        // The local engine is stopped only after the restore succeeded, and before the dialog may
        // be closed.
        _stopLocalEngine();
        // close the dialog when requested by the user
        return Support.closeOnSuccess(_dialogSupport, deployed);
    }
    
    /**
     * Cancels the wizard dialog, stopping the local server if needed.
     */
    public boolean cancel() {
        // Always returns true. Stopping has an effect only if a local engine was started and not
        // yet stopped.
        _stopLocalEngine();
        return true;
    }
    
    ///////////////////////////////////////////////////////////////////////////////////
    // Methods
    ///////////////////////////////////////////////////////////////////////////////////

    /**
     * Starts the local server when needed.
     * 
     * @return true if the server to be used is available, false otherwise
     */
    private boolean _startLocalEngine() {
        // With a remote server, nothing is checked and true is returned, because ServerPage.verify
        // has already run _verifyServer on that server.
        if (_useLocalEngine) {
            // The engine is started lazily, once. Later calls reuse it, but it is re-verified on
            // every call.
            if (_localEngine == null) {
                _utilityDatabase = Connections.startUtilityEngine(getJDialog());
                // A null utility database from startUtilityEngine makes the whole call fail with
                // false.
                if (_utilityDatabase == null) return false;
                _localEngine = _utilityDatabase.getServer();
            }
            // check if the local server performs secure features
            if (!_verifyServer(getJDialog(), _localEngine)) return false;
        }
        return true;
    }
    
    /**
     * Stops the local server when needed.
     */
    private void _stopLocalEngine() {
        // The test is on _localEngine rather than _useLocalEngine, so repeated calls, or a run
        // with a remote server, do nothing. Clearing _localEngine makes the next _startLocalEngine
        // start a fresh engine.
        if (_localEngine != null) {
            Connections.stopUtilityEngine(getJDialog(), _utilityDatabase);
            _localEngine = null;
        }
    }
    
    /**
     * Release resources used by this wizard.
     */
    public void releaseResources() {
        // The fields are dropped before the base class releases the page controllers. After this
        // call the wizard cannot be used again.
        _utilityDatabase = null;
        _localEngine = null;
        _server = null;
        _archiveName = null;
        _encryptionKey = null;
        _databaseFileName = null;
        _archiveDiskOrTapePage = null;
        _archiveDiskOnlyPage = null;
        _databaseFilePage = null;
        super.releaseResources();
    }
    
    ///////////////////////////////////////////////////////////////////////////////////
    // Inner Classes
    ///////////////////////////////////////////////////////////////////////////////////
    
    /**
     * First page that displays the introductory text of the wizard.
     */
    protected class IntroPage extends SQLAnyBaseWizardPageController {
        
        protected SQLAnyMultiLineLabel _introTextMultiLineLabel;
        
        protected SybCheckBox _doNotShowAgainCheckBox;
        
        protected IntroPage(SCDialogSupport dialogSupport) {
            // The page uses the wizard icon with the intro title and description strings.
            super(dialogSupport, ICON_RESTORE_DB_WIZ, Support.getString("RESTORE_WIZ_WIZT_INTRO"),
                    Support.getString("RESTORE_WIZ_WIZD_INTRO"));
            // intro text
            _introTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("RESTORE_WIZ_SENT_INTRO"));
            // Row 0 spans the full width and stretches horizontally. The glue in row 1 takes the
            // vertical slack, which pushes the checkbox in row 2 to the bottom.
            _panel.add(_introTextMultiLineLabel,
                    0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            // glue
            _panel.add(Box.createGlue(),
                    0, 1, GridBagConstraints.REMAINDER, 1, 0.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
            // show again checkbox
            _doNotShowAgainCheckBox = new SybCheckBox(
                    Support.getString("UTILITY_WIZ_CHKB_DO_NOT_SHOW_AGAIN"));
            _panel.add(_doNotShowAgainCheckBox,
                    0, 2, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
        }
      
        /**
         * A checked box stores false, so the next showDialog builds the wizard with five pages and
         * no intro.
         */
        public boolean deploy() {
            Support.setBooleanPreference(Support.getProfile(), "ShowRestoreDatabaseWizIntro",
                    !_doNotShowAgainCheckBox.isSelected());
            return true;
        }
        
        public void releaseResources() {
            _introTextMultiLineLabel = null;
            _doNotShowAgainCheckBox = null;
            super.releaseResources();
        }
    }
    
    /**
     * Page to ask for the server where the restore database operation will be performed.
     */
    protected class ServerPage extends SQLAnyBaseWizardPageController implements ItemListener,
            ListSelectionListener, MouseListener {
        
        protected SQLAnyMultiLineLabel _machineTextMultiLineLabel;
        
        protected SybRadioButton _localMachineRadioButton;
        protected SQLAnyLabel _localMachineTextLabel;
        
        protected SybRadioButton _otherMachineRadioButton;
        protected SQLAnyTable _serversTable;
        
        protected ServerPage(SCDialogSupport dialogSupport) {
            // The constructor lays out the question, the local-computer option, and the
            // other-computer option over a table of connected servers.
            super(dialogSupport, ICON_RESTORE_DB_WIZ, Support.getString("RESTORE_WIZ_WIZT_SERVER"),
                    Support.getString("RESTORE_WIZ_WIZD_SERVER"));
            // where are you going to perform the restore database operation?
            _machineTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("RESTORE_WIZ_QUES_COMPUTER"));
            _panel.add(_machineTextMultiLineLabel,
                    0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            // local machine
            _localMachineRadioButton = new SybRadioButton(
                    Support.getString("RESTORE_WIZ_RADB_LOCAL_COMPUTER"));
            _localMachineTextLabel = new SQLAnyLabel(
                    Support.getString("UTILITY_WIZ_SENT_LOCAL_COMPUTER"));
            _panel.add(_localMachineRadioButton, 
                    0, 1, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_localMachineTextLabel, 
                    0, 2, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_LAST);
            // other machine
            _otherMachineRadioButton = new SybRadioButton(
                    Support.getString("RESTORE_WIZ_RADC_OTHER_COMPUTER"));
            // The table has two columns, server name and computer name. Column 0 also carries the
            // SAServer object as user data.
            SQLAnyTableColumnInfo[] columnsInfo = new SQLAnyTableColumnInfo[]{
                new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"),
                                        Support.getString("TBLH_NAME_TTIP")),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_COMPUTER"),
                                        Support.getString("TBLH_COMPUTER_TTIP")),
            };
            _serversTable = new SQLAnyTable(columnsInfo);
            // Single selection means verify always reads exactly one server row when the
            // other-computer option is used.
            _serversTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            _serversTable.getScrollPane().setPreferredSize(new Dimension(575, 100));
            _panel.add(_otherMachineRadioButton, 
                    0, 3, GridBagConstraints.REMAINDER, 1, 0., .0, 
                    GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            _panel.add(_serversTable.getScrollPane(), 
                    0, 4, GridBagConstraints.REMAINDER, 1, 1.0, 1.0, 
                    GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_INDENT);
            // create the button group
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{
                    _localMachineRadioButton, _otherMachineRadioButton});
            // Called last, because _init fills the table and attaches listeners to components
            // created above.
            _init();
        }
        
        protected void _init() {
            // load the servers into the table
            SAServer[] servers = SAConnection.getConnectedServersWithRegisteredConnections();
            for (SAServer server : servers) {
                _serversTable.addRow(new Object[]{
                        new SQLAnyIconTextUserData(server.getIcon(false), server.getName(), server),
                        server.getMachineName()});
            }
            // Rows are sorted by the name column before the initial server is looked up.
            _serversTable.setSortColumn(0);
            // select the server of the currently selected item
            int rowIndex;
            // The server given to showDialog is matched on both name and machine name. On a match,
            // the other-computer option and that row are selected. Otherwise neither option is
            // preselected, and Next stays disabled until the user chooses.
            if (_server != null && (rowIndex = _serversTable.findRow(
                    new String[]{_server.getName(), _server.getMachineName()})) != -1) {
                _otherMachineRadioButton.setSelected(true);
                _serversTable.selectRow(rowIndex);
            }
            // add the necessary listeners
            _localMachineRadioButton.addItemListener(this);
            // Listeners are attached only after the preselection above. ServerPage is constructed
            // before the archive and database file pages, so those fields are still null at this
            // point. An event fired by setSelected or selectRow would otherwise reach setRefresh
            // on a null page.
            _otherMachineRadioButton.addItemListener(this);
            _serversTable.addListSelectionListener(this);
            _serversTable.addMouseListener(this);
        }
        
        public void refresh() {
            int index;
            if ((index = _serversTable.getSelectedRow()) != -1) {
                // The selected row is scrolled into view each time the page is refreshed.
                _serversTable.scrollRectToVisible(_serversTable.getCellRect(index, 0, true));
            }
        }
        
        public void enableComponents() {
            // Next is enabled for the local option, or for the other option once a row is
            // selected. With an empty server table, the other option is disabled, leaving local as
            // the only usable choice.
            boolean useLocalEngine = _localMachineRadioButton.isSelected();
            _localMachineTextLabel.setEnabled(useLocalEngine);
            _otherMachineRadioButton.setEnabled(_serversTable.getRowCount() > 0);
            _serversTable.setEnabled(!useLocalEngine);
            setProceedButtonsEnabled(useLocalEngine || _serversTable.getSelectedRow() != -1);
        }
        
        public boolean verify() {
            // The local option is refused on a client-only installation before any engine is
            // started.
            if (_localMachineRadioButton.isSelected()) {
                // a local server cannot be started on a client-only installation
                if (Support.isClientOnlyInstallation()) {
                    Support.showError(Support.getString(
                            "ERRM_CANT_START_LOCAL_SERVER_CLIENT_ONLY_INSTALLATION"));
                    return false;
                }
                _useLocalEngine = true;
                // The local engine is always treated as lacking tape support, so the disk-only
                // archive page follows.
                _isBackupToTapeSupportRemoved = true;
                // start the local engine
                if (!_startLocalEngine()) return false;
            }
            else {
                _useLocalEngine = false;
                // Next is enabled on this branch only once a row is selected (see
                // enableComponents), so the row index read here comes from the user's choice.
                _server = (SAServer)_serversTable.getUserDataAt(_serversTable.getSelectedRow(), 0);
                // The chosen server's tape support decides which archive page comes next, and
                // which of the two archive pages acts in refresh, verify and deploy.
                _isBackupToTapeSupportRemoved = _server.isBackupToTapeSupportRemoved();
                // check if the RESTORE secure feature has been removed
                if (!_verifyServer(getJDialog(), _server)) return false;
            }
            return true;
        }
        
        public int onWizardNext() {
            // A -1 from the base class's handling is passed on unchanged, so the page flow stops.
            if (super.onWizardNext() == -1) {
                return -1;
            }
            // when backup to tape support is removed, we just need a file name for the archive
            return _isBackupToTapeSupportRemoved ? _archiveDiskOnlyPageIndex 
                    : _archiveDiskOrTapePageIndex;
        }
        
        public void releaseResources() {
            // remove all remaining listeners
             _localMachineRadioButton.removeItemListener(this);
             _otherMachineRadioButton.removeItemListener(this);
             _serversTable.removeListSelectionListener(this);
             _serversTable.removeMouseListener(this);
             _serversTable.destroy();
             _machineTextMultiLineLabel = null;
             _localMachineRadioButton = null;
             _localMachineTextLabel = null;
             _otherMachineRadioButton = null;
             _serversTable = null;
             super.releaseResources();
        }
        
        //////////////////////////////////////////////////////////
        // ItemListener implementation
        //////////////////////////////////////////////////////////     
        
        public void itemStateChanged(ItemEvent evt) {
            // state of the radiobuttons has changed - clear the lazy refresh 
            // on other pages since the server may change
            _archiveDiskOrTapePage.setRefresh();
            // Any change of option may change the target server, so all three later pages are
            // marked for refresh. This happens whether or not a given page will be visited.
            _archiveDiskOnlyPage.setRefresh();
            _databaseFilePage.setRefresh();
            enableComponents();
        }
        
        //////////////////////////////////////////////////////////
        // ListSelectionListener implementation
        //////////////////////////////////////////////////////////
        
        public void valueChanged(ListSelectionEvent evt) {
            // selected the server - clear the lazy refresh on other pages
            // since the server may change
            _archiveDiskOrTapePage.setRefresh();
            // Selecting a different row changes the candidate server, so the later pages are
            // marked for refresh as above.
            _archiveDiskOnlyPage.setRefresh();
            _databaseFilePage.setRefresh();
            enableComponents();
        }
        
        //////////////////////////////////////////////////////////
        // MouseListener implementation
        //////////////////////////////////////////////////////////
        
        public void mouseClicked(MouseEvent evt) {
            // A double-click on a server row acts like pressing Next.
            if (evt.getClickCount() > 1) goToNextPage();
        }

        /**
         * Enter, exit, press and release events are not used. These empty bodies only satisfy
         * MouseListener.
         */
        public void mouseEntered(MouseEvent evt) {
        }

        public void mouseExited(MouseEvent evt) {
        }

        public void mousePressed(MouseEvent evt) {
        }

        public void mouseReleased(MouseEvent evt) {
        }
    }
    
    /**
     * Page to ask for the archive of the backup. Will be skipped when backup 
     * to tape support has been removed.
     */
    protected class ArchiveDiskOrTapePage extends SQLAnyBaseWizardPageController implements
            ItemListener, DocumentListener {
        
        protected SQLAnyMultiLineLabel _archiveNameTextMultiLineLabel;
        
        protected SybRadioButton _diskFileNameRadioButton;
        protected SQLAnyFileNameEditor _diskFileNameEditor;

        protected SybRadioButton _tapeFileNameRadioButton;
        protected SQLAnyFileNameEditor _tapeFileNameEditor;
        
        protected SQLAnyMultiLineLabel _encryptionKeyTextMultiLineLabel;
        protected SQLAnyLabel _encryptionKeyTextLabel;
        protected SQLAnyPasswordField _encryptionKeyTextField;
        
        protected ArchiveDiskOrTapePage(SCDialogSupport dialogSupport) {
            // Both archive pages share the same title and description. This one offers a disk file
            // or a tape name, plus an encryption key.
            super(dialogSupport, ICON_RESTORE_DB_WIZ, Support.getString("RESTORE_WIZ_WIZT_ARCHIVE"),
                    Support.getString("RESTORE_WIZ_WIZD_ARCHIVE"));
            // what is the name of the archive file/tape?
            _archiveNameTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("RESTORE_WIZ_QUES_ARCHIVE"));
            _panel.add(_archiveNameTextMultiLineLabel,
                    0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            // file name
            _diskFileNameRadioButton = new SybRadioButton(
                    Support.getString("RESTORE_WIZ_RADC_DISK_FILE"));
            _diskFileNameEditor = new SQLAnyFileNameEditor(Support.getString("RESTORE_WIZ_BTTE_BROWSE_ARCHIVE_FILE"),
                    4, true, 0L);
            // The disk and tape editors share a preferred width, so the two rows line up.
            _diskFileNameEditor.getTextField().setPreferredWidth(575);
            _panel.add(_diskFileNameRadioButton,
                    0, 1, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_diskFileNameEditor, 
                    0, 2, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_NONE);
            // tape name
            _tapeFileNameRadioButton = new SybRadioButton(
                    Support.getString("RESTORE_WIZ_RADC_TAPE_FILE"));
            _tapeFileNameEditor = new SQLAnyFileNameEditor((byte) 3);
            _tapeFileNameEditor.getTextField().setPreferredWidth(575);
            _panel.add(_tapeFileNameRadioButton,
                    0, 3, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_tapeFileNameEditor, 
                    0, 4, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_NONE);
            // create the button group
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{
                    _diskFileNameRadioButton, _tapeFileNameRadioButton});
            // encryption key
            _encryptionKeyTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("RESTORE_WIZ_SENT_ENCRYPTION_KEY"));
            // The encryption key is typed into a password field and read with getPasswordString in
            // deploy.
            _encryptionKeyTextField = new SQLAnyPasswordField();
            _encryptionKeyTextField.setPreferredWidth(600);
            _encryptionKeyTextLabel = new SQLAnyLabel(Support.getString("RESTORE_WIZ_QUEM_ENCRYPTION_KEY"));
            _encryptionKeyTextLabel.setLabelFor(_encryptionKeyTextField);
            _panel.add(_encryptionKeyTextMultiLineLabel,
                       0, 5, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(_encryptionKeyTextLabel,
                       0, 6, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
                       GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_encryptionKeyTextField,
                       0, 7, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            // glue
            _panel.add(Box.createGlue(), 
                    0, 8, GridBagConstraints.REMAINDER, 1, 0.0, 1.0, 
                    GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
            // Called last, because _init wires up the editors created above.
            _init();
        }
        
        protected void _init() {
            // The dialog support is handed to both editors before any listener is added.
            _diskFileNameEditor.setDialogSupport(_dialogSupport);
            _tapeFileNameEditor.setDialogSupport(_dialogSupport);
            // add the necessary listeners
            _diskFileNameRadioButton.addItemListener(this);
            // Each edit in either name field re-evaluates whether Next is enabled.
            _diskFileNameEditor.addDocumentListener(this);
            _tapeFileNameRadioButton.addItemListener(this);
            _tapeFileNameEditor.addDocumentListener(this);
        }
        
        public void refresh() {
            // This page does nothing when tape support is removed. In that case
            // ArchiveDiskOnlyPage is the one in use.
            if (_isBackupToTapeSupportRemoved) return;
            // The editors are told whether paths refer to the local machine: true for the local
            // engine, or for a chosen server that reports isLocal.
            _diskFileNameEditor.setConnectionLocal(_useLocalEngine || _server.isLocal()); 
            _tapeFileNameEditor.setConnectionLocal(_useLocalEngine || _server.isLocal()); 
        }

        public void enableComponents() {
            // The early return keeps this unused page from changing the proceed buttons when the
            // disk-only page is in use.
            if (_isBackupToTapeSupportRemoved) return;
            // Any state other than the disk button being selected is handled as the tape case.
            boolean diskFileNameSelected = _diskFileNameRadioButton.isSelected();
            _diskFileNameEditor.setEnabled(diskFileNameSelected);
            _tapeFileNameEditor.setEnabled(!diskFileNameSelected);
            // Next is enabled only when the editor for the selected option holds non-blank text.
            // For example, with disk selected and only spaces in the disk field, Next stays
            // disabled even if the tape field has text.
            setProceedButtonsEnabled((diskFileNameSelected && _diskFileNameEditor.getFileName().trim().length() > 0)
                    || (!diskFileNameSelected && _tapeFileNameEditor.getFileName().trim().length() > 0));
        }

        public boolean verify() {
            if (_isBackupToTapeSupportRemoved) return true;
            // A file's existence can only be checked when the server runs locally and a disk file
            // was chosen. Tape names and remote paths pass unchecked.
            if ((_useLocalEngine || _server.isLocal()) && _diskFileNameRadioButton.isSelected()) {
                String fileName = _diskFileNameEditor.getFileName().trim();
                // check if the file exists on disk when the server is local
                if (!SQLAnyUtils.isExistingFile(fileName)) {
                    Support.showError(getJDialog(), MessageText.format(
                            Support.getString("ERRM_FILE_DOES_NOT_EXIST"), new Object[]{fileName}));
                    // Focus returns to the disk name field so the user can correct it.
                    _diskFileNameEditor.getTextField().requestFocusInWindow();
                    return false;
                }
            }
            return true;      
        }
        
        public boolean deploy() {
            // The guard leaves _archiveName and _encryptionKey as set by the disk-only page when
            // that page is in use.
            if (_isBackupToTapeSupportRemoved) return true;
            if (_diskFileNameRadioButton.isSelected()) {
                _archiveName = _diskFileNameEditor.getFileName().trim();
                // strip a trailing ".1" from the archive file name
                if (_archiveName.endsWith(".1")) {
                    // One trailing ".1" is removed: "backup.1" becomes "backup". "backup.11" ends
                    // in "11", not ".1", so it is kept as is. Only one suffix is removed, so
                    // "backup.1.1" becomes "backup.1".
                    _archiveName = _archiveName.substring(0, _archiveName.length() - ".1".length());
                }
            }
            else {
                // A tape name is only trimmed; no suffix is removed from it.
                _archiveName = _tapeFileNameEditor.getFileName().trim();
            }

            // The key is not trimmed, and it is stored even if the field is empty.
            _encryptionKey = _encryptionKeyTextField.getPasswordString();
            
            return true;
        }
        
        public int onWizardNext() {
            if (super.onWizardNext() == -1) {
                return -1;
            }
            // The database file page always follows, whichever archive option was used.
            return _databaseFilePageIndex;
        }
        
        public void releaseResources() {
            // remove all remaining listeners
            _diskFileNameRadioButton.removeItemListener(this);
             _diskFileNameEditor.removeDocumentListener(this);
            _tapeFileNameRadioButton.removeItemListener(this);
            _tapeFileNameEditor.removeDocumentListener(this);
            _diskFileNameEditor.releaseResources();
            _tapeFileNameEditor.releaseResources();
            _archiveNameTextMultiLineLabel = null;
            _diskFileNameRadioButton = null;
            _diskFileNameEditor = null;
            _tapeFileNameRadioButton = null;
            _tapeFileNameEditor = null;
            _encryptionKeyTextMultiLineLabel = null;
            _encryptionKeyTextLabel = null;
            _encryptionKeyTextField = null;
            super.releaseResources();
        }
        
        //////////////////////////////////////////////////////////
        // ItemListener implementation
        //////////////////////////////////////////////////////////     
        
        public void itemStateChanged(ItemEvent evt) {
            // Switching between disk and tape changes which editor is enabled and which text
            // decides Next.
            enableComponents();
        }
        
        //////////////////////////////////////////////////////////
        // DocumentListener implementation
        //////////////////////////////////////////////////////////
        
        public void changedUpdate(DocumentEvent evt) {
            // Every kind of document change re-runs enableComponents, so Next follows the text as
            // it is typed.
            enableComponents();
        }

        public void insertUpdate(DocumentEvent evt) {
            enableComponents();
        }

        public void removeUpdate(DocumentEvent evt) {
            enableComponents();
        }
    }
    
    /**
     * Page to ask for the archive of the backup. Will be shown only when backup 
     * to tape support has been removed.
     */
    protected class ArchiveDiskOnlyPage extends SQLAnyBaseWizardPageController implements 
            DocumentListener {
        
        protected SQLAnyLabel _diskFileNameTextLabel;
        protected SQLAnyFileNameEditor _diskFileNameEditor;
        
        protected SQLAnyMultiLineLabel _encryptionKeyTextMultiLineLabel;
        protected SQLAnyLabel _encryptionKeyTextLabel;
        protected SQLAnyPasswordField _encryptionKeyTextField;
        
        protected ArchiveDiskOnlyPage(SCDialogSupport dialogSupport) {
            // This page is used only when tape support is removed. It offers a single disk file
            // field plus the encryption key.
            super(dialogSupport, ICON_RESTORE_DB_WIZ, Support.getString("RESTORE_WIZ_WIZT_ARCHIVE"),
                    Support.getString("RESTORE_WIZ_WIZD_ARCHIVE"));
            // file name
            _diskFileNameEditor = new SQLAnyFileNameEditor(
                    Support.getString("RESTORE_WIZ_BTTE_BROWSE_ARCHIVE_FILE"),
                    4, true, 0L);
            _diskFileNameEditor.getTextField().setPreferredWidth(575);
            _diskFileNameTextLabel = new SQLAnyLabel(
                    Support.getString("RESTORE_WIZ_QUEM_DISK_FILE_NO_TAPE_SUPPORT"));
            // The label is tied to the editor's text field rather than to the editor component
            // itself.
            _diskFileNameTextLabel.setLabelFor(_diskFileNameEditor.getTextField());
            _panel.add(_diskFileNameTextLabel,
                    0, 0, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_diskFileNameEditor, 
                    0, 1, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
            // encryption key
            _encryptionKeyTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("RESTORE_WIZ_SENT_ENCRYPTION_KEY"));
            _encryptionKeyTextField = new SQLAnyPasswordField();
            _encryptionKeyTextField.setPreferredWidth(600);
            _encryptionKeyTextLabel = new SQLAnyLabel(Support.getString("RESTORE_WIZ_QUEM_ENCRYPTION_KEY"));
            _encryptionKeyTextLabel.setLabelFor(_encryptionKeyTextField);
            _panel.add(_encryptionKeyTextMultiLineLabel,
                       0, 2, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(_encryptionKeyTextLabel,
                       0, 3, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
                       GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_encryptionKeyTextField,
                       0, 4, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            // glue
            _panel.add(Box.createGlue(), 
                    0, 5, GridBagConstraints.REMAINDER, 1, 0.0, 1.0, 
                    GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
            _init();
        }
        
        protected void _init() {
            // Only the disk editor needs the dialog support and a document listener.
            _diskFileNameEditor.setDialogSupport(_dialogSupport);
            // add the necessary listeners
             _diskFileNameEditor.addDocumentListener(this);
        }
        
        public void refresh() {
            // The guard is the reverse of ArchiveDiskOrTapePage's, so exactly one of the two
            // archive pages acts for a given server choice.
            if (!_isBackupToTapeSupportRemoved) return;
            // The local engine always lands here, since ServerPage.verify sets the tape-removed
            // flag for it. _server is dereferenced only when the local engine is not used.
            _diskFileNameEditor.setConnectionLocal(_useLocalEngine || _server.isLocal()); 
        }

        public void enableComponents() {
            if (!_isBackupToTapeSupportRemoved) return;
            // Next is enabled only when the trimmed file name is non-empty. A name of only spaces
            // keeps it disabled.
            setProceedButtonsEnabled(!_diskFileNameEditor.getFileName().trim().isEmpty());
        }

        public boolean verify() {
            if (!_isBackupToTapeSupportRemoved) return true;
            // With no tape option on this page, a local connection always has its file checked for
            // existence.
            if (_useLocalEngine || _server.isLocal()) {
                String fileName = _diskFileNameEditor.getFileName().trim();
                // check if the file exists on disk when the server is local
                if (!SQLAnyUtils.isExistingFile(fileName)) {
                    Support.showError(getJDialog(), MessageText.format(
                            Support.getString("ERRM_FILE_DOES_NOT_EXIST"), new Object[]{fileName}));
                    // Focus returns to the file name field after the error.
                    _diskFileNameEditor.getTextField().requestFocusInWindow();
                    return false;
                }
            }
            return true;      
        }
        
        public boolean deploy() {
            // Returns without touching the shared fields when the disk-or-tape page is the one in
            // use.
            if (!_isBackupToTapeSupportRemoved) return true;
            _archiveName = _diskFileNameEditor.getFileName().trim();
            // strip a trailing ".1" from the archive file name
            if (_archiveName.endsWith(".1")) {
                // The same trailing ".1" rule as on the disk-or-tape page: "archive.1" becomes
                // "archive".
                _archiveName = _archiveName.substring(0, _archiveName.length() - ".1".length());
            }
                
            // The key is taken as typed, without trimming.
            _encryptionKey = _encryptionKeyTextField.getPasswordString();
            
            return true;
        }
        
        public void releaseResources() {
             // The document listener is removed before the editor is released.
             _diskFileNameEditor.removeDocumentListener(this);
             _diskFileNameEditor.releaseResources();
            _diskFileNameTextLabel = null;
            _diskFileNameEditor = null;
            _encryptionKeyTextMultiLineLabel = null;
            _encryptionKeyTextLabel = null;
            _encryptionKeyTextField = null;
            super.releaseResources();
        }
        
        //////////////////////////////////////////////////////////
        // DocumentListener implementation
        //////////////////////////////////////////////////////////
        
        public void changedUpdate(DocumentEvent evt) {
            // Any document change re-evaluates whether Next is enabled.
            enableComponents();
        }

        public void insertUpdate(DocumentEvent evt) {
            enableComponents();
        }

        public void removeUpdate(DocumentEvent evt) {
            enableComponents();
        }     
    }
    
    /**
     * Page to ask for the name of the database file that will be created by the restore
     * database operation.
     */
    protected class DatabaseFilePage extends SQLAnyBaseWizardPageController implements 
            DocumentListener {
        
        protected SQLAnyMultiLineLabel _databaseFileTextMultiLineLabel;
        
        protected SQLAnyLabel _databaseFileTextLabel;
        protected SQLAnyFileNameEditor _databaseFileNameEditor;
        
        protected DatabaseFilePage(SCDialogSupport dialogSupport) {
            // Unlike the archive pages, this page has no tape-support guard. It applies to every
            // server choice.
            super(dialogSupport, ICON_RESTORE_DB_WIZ, Support.getString("RESTORE_WIZ_WIZT_DATABASE_FILE"),
                    Support.getString("RESTORE_WIZ_WIZD_DATABASE_FILE"), 16777312);
            // what is the name of the database file?
            _databaseFileTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("RESTORE_WIZ_SENT_DATABASE_FILE"));
            _panel.add(_databaseFileTextMultiLineLabel,
                    0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            // file name
            _databaseFileNameEditor = new SQLAnyFileNameEditor(
                    Support.getString("RESTORE_WIZ_BTTE_BROWSE_DATABASE_FILE"),
                    3, 4294967296L,
                    "db");
            // The field's preferred width matches the encryption key fields on the archive pages.
            _databaseFileNameEditor.getTextField().setPreferredWidth(600);
            _databaseFileTextLabel = new SQLAnyLabel(
                    Support.getString("RESTORE_WIZ_SNCM_DATABASE_FILE"));
            // The label points at the editor's text field, so focusing the label moves to the name
            // entry.
            _databaseFileTextLabel.setLabelFor(_databaseFileNameEditor.getTextField());
            _panel.add(_databaseFileTextLabel,
                    0, 1, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_databaseFileNameEditor, 
                    0, 2, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, 
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
            // glue
            _panel.add(Box.createGlue(), 
                0, 3, GridBagConstraints.REMAINDER, 1, 0.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
            _init();
        }
        
        protected void _init() {
            // The dialog support is attached, and then the document listener that drives Next.
            _databaseFileNameEditor.setDialogSupport(_dialogSupport);
            // add the necessary listeners
             _databaseFileNameEditor.addDocumentListener(this);
        }
        
        public void refresh() {
            // Refreshed each time, so a change of server on ServerPage is reflected before the
            // user browses.
            _databaseFileNameEditor.setConnectionLocal(_useLocalEngine || _server.isLocal()); 
        }

        public void enableComponents() {
            // Next requires a non-blank file name after trimming.
            setProceedButtonsEnabled(_databaseFileNameEditor.getFileName().trim().length() > 0);
        }

        public boolean verify() {
            String fileName = _databaseFileNameEditor.getFileName().trim();
            // derive the directory name from the file name
            String directoryName = SQLAnyUtils.getDirectoryFromPath(fileName);
            // Directory and file checks run only for a local connection. For a remote server, the
            // name passes through unchecked.
            if (_useLocalEngine || _server.isLocal()) {
                // check whether the directory exists on disk for a local server
                if (!SQLAnyUtils.isExistingDirectory(directoryName)) {
                    // ask for confirmation to create the directory
                    String message = MessageText.format(
                            Support.getString("QUES_CONFIRM_CREATE_DIRECTORY"), 
                            new Object[]{directoryName});
                    // Any answer other than Yes, including closing the prompt, keeps the user on
                    // this page without creating anything.
                    if (Support.showQuestionYesNo(getJDialog(), message) != JOptionPane.YES_OPTION) {
                        return false;
                    }
                    // create the directory
                    if (!SQLAnyUtils.createDirectory(directoryName)) {
                        // If the directory cannot be created, the user sees the directory name in
                        // the error and focus returns to the field.
                        Support.showError(getJDialog(), MessageText.format(
                                Support.getString("ERRM_CREATE_DIRECTORY_FAILED"), 
                                new Object[]{directoryName}));        
                        _databaseFileNameEditor.getTextField().requestFocusInWindow();
                        return false;
                    }
                }
                // check whether the file exists on disk for a local server
                if (SQLAnyUtils.isExistingFile(fileName)) {
                    // The restore target must not already exist locally. A directory created just
                    // above is left in place, even if this check fails or the wizard is later
                    // cancelled.
                    Support.showError(getJDialog(), MessageText.format(
                            Support.getString("ERRM_FILE_EXISTS"), new Object[]{fileName}));
                    _databaseFileNameEditor.getTextField().requestFocusInWindow();
                    return false;
                }
            }
            return true;      
        }
        
        public boolean deploy() {
            // The trimmed name is stored as typed. No extension or directory is added here.
            _databaseFileName = _databaseFileNameEditor.getFileName().trim();
            return true;
        }
        
        public void releaseResources() {
             // The listener is detached before the editor releases its resources and the
             // references are cleared.
             _databaseFileNameEditor.removeDocumentListener(this);
             _databaseFileNameEditor.releaseResources();
            _databaseFileTextMultiLineLabel = null;
            _databaseFileTextLabel = null;
            _databaseFileNameEditor = null;
            super.releaseResources();
        }
        
        //////////////////////////////////////////////////////////
        // DocumentListener implementation
        //////////////////////////////////////////////////////////
        
        public void changedUpdate(DocumentEvent evt) {
            // Edits of any kind re-check whether Next should be enabled.
            enableComponents();
        }

        public void insertUpdate(DocumentEvent evt) {
            enableComponents();
        }

        public void removeUpdate(DocumentEvent evt) {
            enableComponents();
        }
    }
}
