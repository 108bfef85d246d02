/*
 * Runs a modal, multi-page wizard that collects the options for a new database file, creates it,
 * and can then start it and connect to it. The static entry point vets the chosen server and fills
 * a fixed array of page controllers. The pages share the outer fields: _useLocalEngine, _server,
 * the capability flags and the _parms record. Each page reads those fields in refresh and writes
 * the user's answers into _parms in verify or deploy. ServerPage sets the engine and capability
 * fields, and its listeners mark later pages for refresh. The summary page deploys every page to
 * complete _parms and renders the SQL and command line; the outer deploy then creates the
 * database, optionally connects, and stops any utility engines, which cancel also stops.
 */
package welredex.sa.plugin.wizards;

import com.sybase.asa.logon.ASAConnectionInfo;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.central.editor.PlainParser;
import com.sybase.central.editor.WsqlParser;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyEditor;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextData;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyIntegerSpinner;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPasswordField;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.DialogUtils;
import com.sybase.util.Platform;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;

import welredex.sa.SACollation;
import welredex.sa.SACollationTailorings;
import welredex.sa.SAConnection;
import welredex.sa.SADatabase;
import welredex.sa.SADbspace;
import welredex.sa.SAException;
import welredex.sa.SASecureFeature;
import welredex.sa.SAServer;
import welredex.sa.SAServerUtils;
import welredex.sa.SASystemPrivilege;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.Connections;
import welredex.sa.plugin.DatabaseTC;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.ServerTC;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.dialogs.CreateDatabaseMessagesDialog;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Holds the state that every page shares. Because the page classes are non-static inner classes,
 * each reads and writes these fields directly. The page references let one page call setRefresh on
 * another when its answer changes a later page's defaults. The methods at this level start,
 * connect and clean up, while the pages only gather input.
 */
public class CreateDatabaseWizard extends SQLAnyBaseWizardDialogController {
    /**
     * Header icon passed to every page's constructor; it is loaded once when the class is
     * initialised.
     */
    protected static final Icon ICON_CREATE_DB_WIZ = SAUtils.getWizardIcon("createdbwiz"); // NOI18N
    /**
     * Icon shown beside each collation name in the char and nchar collation tables.
     */
    protected static final Icon ICON_COLLATION = SAUtils.getIcon("collation"); // NOI18N

    /**
     * Set by ServerPage.verify. When it is true, _server is null, so every page that tests
     * `_useLocalEngine || _server...` relies on the short-circuit to avoid dereferencing a null
     * server.
     */
    protected boolean _useLocalEngine;
    /**
     * Utility database returned when deploy starts the local engine; it is kept so the same handle
     * can be passed to stopUtilityEngine afterwards.
     */
    protected SADatabase _utilityDatabase;
    /**
     * Non-null only between the engine start in deploy and the stopUtilityEngine call in deploy or
     * cancel. ConnectPage.refresh and enableComponents test it to decide whether the server name
     * is still editable.
     */
    protected SAServer _localEngine;
    /**
     * Target server chosen from the servers table, or the server passed to showDialog.
     * ServerPage.verify nulls it when the local machine is chosen.
     */
    protected SAServer _server;
    /**
     * Capability flags filled by ServerPage.verify. On the local machine, plain AES and PBKDF2 are
     * assumed and the FIPS variants follow Support.isFipsAvailable. On a server, plain AES needs
     * the server not to be in FIPS mode. EncryptionPage reads them to enable buttons and to move a
     * selection off an unsupported algorithm.
     */
    protected boolean _isAES128EncryptionSupported,
                      _isAES128FipsEncryptionSupported,
                      _isAES256EncryptionSupported,
                      _isAES256FipsEncryptionSupported,
                      _isPBKDF2EncryptionSupported;
    /**
     * Largest page size the target allows; MAXIMUM for the local engine. PageSizePage.refresh
     * calls getValue on it unconditionally, so it must be set before that page is shown.
     */
    protected SADatabase.PageSize _serverPageSize;
    /**
     * Default collation names shown by the collation pages, taken from Support for a local engine
     * or from the selected server otherwise.
     */
    protected String _defaultCharCollation;
    protected String _defaultNcharCollation;
    /**
     * Second utility engine, started by ServerPage.verify for the local case. It answers queries
     * before the real engine exists: password rules, tailoring defaults, supported sort types, and
     * the SQL and command text. It is stopped by deploy or cancel.
     */
    protected SADatabase _tempUtilityDatabase;
    /**
     * Server of _tempUtilityDatabase; a non-null value means the temporary engine is running and
     * must be stopped.
     */
    protected SAServer _tempLocalEngine;
    /**
     * Cache of sort types per "collation locale" key, filled by CollationTailoringPage.
     * ServerPage.verify creates or clears it, so answers from a previous server are not reused.
     */
    protected HashMap<String,SACollationTailorings.SortType[]> _supportedSortTypes;
    /**
     * The single record of creation options that the pages fill and that deploy, getSQL and getCmd
     * consume.
     */
    protected SAServerUtils.CreateDatabaseParms _parms;
    /**
     * Whether the chosen char and nchar collations are ICU ones. Set in the collation pages'
     * verify; they control which tailoring controls appear and which case-sensitivity values are
     * listed.
     */
    protected boolean _isCharCollationICU, _isNcharCollationICU;
    /**
     * Written by ConnectPage.deploy and read by the outer deploy to decide whether to start and
     * connect to the new database.
     */
    protected boolean _connect;
    /**
     * Engine name for a local start (null for a remote server) and the database name to start
     * under; both come from ConnectPage.deploy.
     */
    protected String _serverName, _databaseName;
    /**
     * Passed to startDatabase so the started database can stop after its last connection closes;
     * false when not connecting.
     */
    protected boolean _stopAfterLastDisconnect;

    /**
     * Page references kept so the listeners on ServerPage, DatabaseFilePage and the collation
     * pages can call setRefresh on pages whose defaults depend on them.
     */
    protected DatabaseFilePage _databaseFilePage;
    protected LogFilePage _logFilePage;
    protected MirrorLogFilePage _mirrorLogFilePage;
    protected DBAUserPasswordPage _dbaUserPasswordPage;
    protected JConnectPage _jConnectPage;
    protected EncryptionPage _encryptionPage;
    protected PageSizePage _pageSizePage;
    protected SettingsPage _settingsPage;
    protected CharCollationPage _charCollationPage;
    protected NcharCollationPage _ncharCollationPage;
    protected CollationTailoringPage _collationTailoringPage;
    protected SystemProceduresPage _systemProceduresPage;
    protected ConnectPage _connectPage;

    /**
     * Value of the slot counter just after the log file page was stored, i.e. one past that page's
     * slot. With the intro page present, the log file page sits in slot 3 and this holds 4.
     */
    protected int _logFilePageIndex;
    /**
     * One past the DBA user/password page's slot. LogFilePage.onWizardNext returns it when no
     * transaction log is wanted.
     */
    protected int _dbaUserPasswordPageIndex;
    /**
     * One past the connect page's slot, recorded like the other two indexes.
     */
    protected int _connectPageIndex;

    /**
     * Entry point: returns false without showing anything if the given server fails the checks;
     * otherwise it builds, shows and returns the result of the modal wizard. A null server skips
     * the checks, and ServerPage then starts with no preselected row.
     */
    public static boolean showDialog (Window parent, SAServer server) {
        // The null test lets callers open the wizard without a server, so the machine is chosen on
        // the first page instead.
        if ((server != null) && !_verifyServer(parent, server))
            return false;

        // The dialog support is created first because every page controller needs it in its
        // constructor.
        SCDialogSupport dsupport = Support.createDialogSupport(parent);
        // The intro page is included only while the "ShowCreateDatabaseWizIntro" preference is
        // true; IntroPage.deploy writes the inverse of its checkbox back to this key.
        boolean isShown = Support.getBooleanPreference(
            Support.getProfile(), "ShowCreateDatabaseWizIntro", true); // NOI18N
        // 15 is the number of pages the constructor always creates (ServerPage through
        // WizardSummaryPage). The array length must equal the number of slots filled, so adding or
        // removing a page means changing this count.
        int pageCount = 15;
        if (isShown)
            pageCount++;
        // The controller receives the same page count and intro flag, so its slot numbering
        // matches the array size.
        dsupport.setDialogController(
            new CreateDatabaseWizard(dsupport, server, isShown, pageCount));
        dsupport.setTitle(Support.getString("DATABASE_WIZ_WINT")); // NOI18N
        dsupport.setResizable(true);
        dsupport.setStandardButtons(true);
        dsupport.setHelpButton(false);
        dsupport.setModal(true);
        // The result of render is returned to the caller unchanged.
        return dsupport.render();
    }


    /**
     * Checks run in a fixed order (cloud server, Windows CE, alternate server name, privilege,
     * secure feature), and each failing check shows its own message before returning false.
     * ServerPage.verify calls this again for the selected server or the temporary local engine.
     */
    protected static boolean _verifyServer (Window parent, SAServer server) {
        // Cloud servers are refused before any connection-based checks run.
        if (server.isCloudServer()) {
            Support.showError(parent, Support.getString(
                "SERVER_ERRM_CREATE_DATABASE_NOT_PERMITTED_CLOUD_SERVER")); // NOI18N
            return false;
        }

        // Windows CE servers are refused with their own message.
        if (server.isWindowsCE()) {
            Support.showError(parent, Support.getString(
                "DATABASE_WIZ_ERRM_WINDOWS_CE_NOT_SUPPORTED")); // NOI18N
            return false;
        }

        // A server reached through an alternate server name is refused.
        if (server.getSAConnection().isUsingAlternateServerName()) {
            Support.showError(parent, Support.getString(
                "SERVER_ERRM_CREATE_DATABASE_NOT_PERMITTED_ALT_SERVER_NAME")); // NOI18N
            return false;
        }

        // The privilege lookup and the secure-feature call can throw SAException; the catch shows
        // it and the method falls through to return false.
        try {
            SASystemPrivilege privilege = SASystemPrivilege.SERVER_OPERATOR;
            // If no connected database is found, database is null and the privilege check is
            // skipped entirely.
            SADatabase database = SAConnection.findConnectedDatabase(server.getSAConnection());
            // The message names the missing privilege list and the database, using the same
            // SERVER_OPERATOR value that was tested.
            if ((database != null) && !database.isExercisable(privilege)) {
                Support.showError(parent,
                    MessageText.format(Support.getString("PRIVS_INSUFFICIENT_ERRM_CREATE_DATABASE"), // NOI18N
                        new Object[]{
                            SAPluginCommand.buildSystemPrivilegeList(privilege),
                            database.getDisplayName()}));
                return false;
            }

            // Success needs unsecureFeature to return true; a false result reaches the final
            // return false without any message shown here.
            if (server.unsecureFeature(SASecureFeature.DATABASE))
                return true;
        } catch (SAException e) { Support.showSAException(parent, e); }

        // Reached after an exception or when the secure feature could not be unlocked.
        return false;
    }


    /**
     * Fills the page array in display order. The three page indexes are captured right after the
     * pages they follow, so they shift correctly when the intro page occupies slot 0.
     */
    protected CreateDatabaseWizard (SCDialogSupport dsupport, SAServer server,
                                    boolean isShown, int pageCount) {
        // Passes an empty array of the final length to the base controller; the constructor must
        // then fill every slot, since WizardSummaryPage.onSetActive casts and deploys each
        // element.
        super(dsupport, new SCPageController[pageCount]);
        _server = server;
        // _parms is created once here; after that, pages only assign its fields and never replace
        // it.
        _parms = new SAServerUtils.CreateDatabaseParms();
        // Slot counter: it starts at 0 and ends equal to pageCount, e.g. 16 with the intro page
        // and 15 without.
        int i = 0;
        // The intro page takes slot 0 only when it is shown, which pushes every other page up by
        // one.
        if (isShown)
            _pageControllers[i++] = new IntroPage(dsupport);

        // construct pages and add to the Page Controller list in the forward order.
        _pageControllers[i++] = new ServerPage(dsupport);
        // Each page is also stored in its typed field, so other pages can reach it without casting
        // from the array.
        _pageControllers[i++] = _databaseFilePage = new DatabaseFilePage(dsupport);
        _pageControllers[i++] = _logFilePage = new LogFilePage(dsupport);
        // Taken after the increment, so without the intro page the log file page is in slot 2 and
        // this index is 3.
        _logFilePageIndex = i;
        _pageControllers[i++] = _mirrorLogFilePage = new MirrorLogFilePage(dsupport);
        _pageControllers[i++] = _dbaUserPasswordPage = new DBAUserPasswordPage(dsupport);
        // Taken after the DBA page is stored. Without the intro page this is 5, the slot of the
        // jConnect page.
        _dbaUserPasswordPageIndex = i;
        _pageControllers[i++] = _jConnectPage = new JConnectPage(dsupport);
        _pageControllers[i++] = _encryptionPage = new EncryptionPage(dsupport);
        _pageControllers[i++] = _pageSizePage = new PageSizePage(dsupport);
        _pageControllers[i++] = _settingsPage = new SettingsPage(dsupport);
        _pageControllers[i++] = _charCollationPage = new CharCollationPage(dsupport);
        _pageControllers[i++] = _ncharCollationPage = new NcharCollationPage(dsupport);
        _pageControllers[i++] =
            _collationTailoringPage = new CollationTailoringPage(dsupport);
        _pageControllers[i++] = _systemProceduresPage = new SystemProceduresPage(dsupport);
        _pageControllers[i++] = _connectPage = new ConnectPage(dsupport);
        // Taken after the connect page is stored; without the intro page this is 14, the summary
        // page's slot.
        _connectPageIndex = i;
        // The summary page must stay last, since its onSetActive deploys every page in the array.
        _pageControllers[i++] = new WizardSummaryPage(dsupport);
    }


    /**
     * Runs after the summary page has filled _parms. It starts a local utility engine if needed,
     * runs the creation dialog, optionally starts and connects, then stops the utility engines. It
     * returns false before closing if the engine cannot start or creation reports failure.
     */
    public boolean deploy () {
        SADatabase database = null;
        // The local engine is started here, not earlier, so it can take the engine name from the
        // connect page and the page size chosen by the user. The engine name is passed only when
        // the user asked to connect.
        if (_useLocalEngine && (_localEngine == null)) {
            _utilityDatabase =
                Connections.startUtilityEngine(getJDialog(), _connect ? _serverName : null,
                    _parms.pageSize, false, true);
            // A failed start returns before any creation attempt; _localEngine stays null, so no
            // stop is attempted later.
            if (_utilityDatabase == null)
                return false;

            // From here until the cleanup below, _localEngine marks a running engine that deploy
            // or cancel must stop.
            _localEngine = _utilityDatabase.getServer();
        }

        // start creation of the database
        if (!CreateDatabaseMessagesDialog.showDialog(
                getJDialog(), _useLocalEngine ? _localEngine : _server, _parms))
            return false;

        // Connection happens only when ConnectPage.deploy set _connect; otherwise the new file is
        // left unstarted.
        if (_connect) {
            // Disable the wizard buttons and then connect to the new database
            _dialogSupport.getStandardButtonById(16).setEnabled(false);
            _dialogSupport.getStandardButtonById(32).setEnabled(false);
            _dialogSupport.getStandardButtonById(16777280).setEnabled(false);
            _dialogSupport.getStandardButtonById(2).setEnabled(false);
            // Starts the new file on whichever engine created it, under the name from the connect
            // page. The encryption key is whatever EncryptionPage.deploy last wrote; only its
            // strong-encryption branch assigns encryptionKey.
            try {
                SAServerUtils.startDatabase(_useLocalEngine ? _localEngine : _server,
                    _parms.databaseFileName, _databaseName, _parms.encryptionKey,
                    _stopAfterLastDisconnect);

                // Copies the engine's connection info, then overrides only the database name, the
                // user and the password, so the host and engine settings are kept.
                ASAConnectionInfo ci = new ASAConnectionInfo(
                    (_useLocalEngine ? _localEngine : _server).getConnectionInfo());
                ci.databaseName = _databaseName;
                // DBAUserPasswordPage.deploy assigns a trimmed string, so the "DBA" fallback
                // applies only if dbaUser was never set.
                ci.userid = (_parms.dbaUser != null) ? _parms.dbaUser : "DBA"; // NOI18N
                // Uses the password chosen in the wizard; "sql" is used only when dbaPassword is
                // null.
                if (_parms.dbaPassword != null)
                    ci.setPassword(_parms.dbaPassword);
                else
                    ci.setPassword("sql"); // NOI18N
                // A failed start or connect is reported by the catch below; database then stays
                // null and the cleanup steps still run.
                database = Connections.connect(getJDialog(), ci, false, true);
            } catch (SAException e) { Support.showSAException(getJDialog(), e); }
        }

        // Stops the engine started above. Selecting the new database's node in the tree happens
        // only in this local-engine path.
        if (_localEngine != null) {
            Connections.stopUtilityEngine(getJDialog(), _utilityDatabase);
            _localEngine = null;
            ServerTC serverTC;
            DatabaseTC databaseTC;
            // Each assignment is tested before it is used, so a missing server or database node
            // just skips the selection.
            if ((database != null) && ((serverTC =
                    Support.getProviderTC().getServerTC(database.getServer())) != null) &&
                    ((databaseTC = serverTC.getDatabaseTC(
                        DatabaseTC.getDisplayName(database))) != null))
                databaseTC.select();
        }

        // The temporary engine from ServerPage.verify is stopped after creation too, whether or
        // not the real engine was started.
        if (_tempLocalEngine != null) {
            Connections.stopUtilityEngine(getJDialog(), _tempUtilityDatabase);
            _tempLocalEngine = null;
        }

        // Closes the wizard through Support and returns its result.
        return Support.closeOnSuccess(_dialogSupport, true);
    }


    /**
     * Stops any utility engines the wizard started and always returns true, so cancelling is never
     * refused.
     */
    public boolean cancel () {
        // _localEngine is set only in deploy, so this branch matters when cancel follows a failed
        // deploy.
        if (_localEngine != null) {
            Connections.stopUtilityEngine(getJDialog(), _utilityDatabase);
            _localEngine = null;
        }

        // Stops the temporary engine a local choice on ServerPage may have started; nulling the
        // field means a second call does nothing.
        if (_tempLocalEngine != null) {
            Connections.stopUtilityEngine(getJDialog(), _tempUtilityDatabase);
            _tempLocalEngine = null;
        }

        return true;
    }


    /**
     * Drops the references to the servers, the parameter record and the pages, then lets the base
     * class release its own resources. It does not stop engines; deploy and cancel do that.
     */
    @Override
    public void releaseResources () {
        _utilityDatabase = null;
        _localEngine = _server = null;
        _serverPageSize = null;
        _defaultCharCollation = _defaultNcharCollation = null;
        _tempUtilityDatabase = null;
        _tempLocalEngine = null;
        _supportedSortTypes = null;
        _parms = null;
        _serverName = _databaseName = null;
        _databaseFilePage = null;
        _logFilePage = null;
        _mirrorLogFilePage = null;
        _dbaUserPasswordPage = null;
        _jConnectPage = null;
        _encryptionPage = null;
        _pageSizePage = null;
        _settingsPage = null;
        _charCollationPage = null;
        _ncharCollationPage = null;
        _collationTailoringPage = null;
        _systemProceduresPage = null;
        _connectPage = null;
        super.releaseResources();
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // This class is used as the starting page in the Wizard which provides introduction text.
    protected class IntroPage extends SQLAnyBaseWizardPageController {
        /**
         * Its state is read only in deploy, to store the "do not show again" choice.
         */
        protected SybCheckBox _doNotShowAgainCheckBox;
        /**
         * Label with the introduction text, created with the page.
         */
        protected SQLAnyMultiLineLabel _introTextMultiLineLabel
            = new SQLAnyMultiLineLabel(Support.getString("DATABASE_WIZ_SENT_INTRO")); // NOI18N

        /**
         * Lays out the text, a vertical glue that takes the spare height, and the checkbox at the
         * bottom.
         */
        protected IntroPage (SCDialogSupport dsupport) {
            super(dsupport, ICON_CREATE_DB_WIZ, Support.getString("DATABASE_WIZ_WIZT_INTRO"), // NOI18N
                Support.getString("DATABASE_WIZ_WIZD_INTRO")); // NOI18N

            // The grid arguments follow the panel's add signature: column, row, width, height, x
            // weight, y weight, anchor, fill and insets. Row 0 has x weight 1 so the wrapped text
            // fills the width.
            _panel.add(_introTextMultiLineLabel, 0, 0, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            // Glue with y weight 1 takes all the spare vertical space, pushing the checkbox to the
            // bottom.
            _panel.add(Box.createGlue(), 0, 1, 0, 1, 0, 1, GridBagConstraints.CENTER,
                GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

            _doNotShowAgainCheckBox = new SybCheckBox(
                Support.getString("UTILITY_WIZ_CHKB_DO_NOT_SHOW_AGAIN")); // NOI18N
            _panel.add(_doNotShowAgainCheckBox, 0, 2, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
        }


        /**
         * Stores the inverse of the checkbox, so ticking it writes false and showDialog then
         * builds the wizard without the intro page. WizardSummaryPage.onSetActive calls this along
         * with every other page's deploy.
         */
        @Override
        public boolean deploy () {
            Support.setBooleanPreference(Support.getProfile(),
                "ShowCreateDatabaseWizIntro", // NOI18N
                !_doNotShowAgainCheckBox.isSelected());
            return true;
        }


        @Override
        public void releaseResources () {
            // The fields are nulled after the base class is given the page and before
            // super.releaseResources runs.
            _doNotShowAgainCheckBox = null;
            _introTextMultiLineLabel = null;
            super.releaseResources();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // This class is used to select the server on which the database will be created.
    protected class ServerPage extends SQLAnyBaseWizardPageController
            implements ItemListener, ListSelectionListener, MouseListener {
        /**
         * Prompt label above the machine choice.
         */
        protected SQLAnyMultiLineLabel _machineTextMultiLineLabel
            = new SQLAnyMultiLineLabel(Support.getString("DATABASE_WIZ_QUES_COMPUTER")); // NOI18N
        protected SybRadioButton _localMachineRadioButton;
        protected SQLAnyLabel _localMachineTextLabel;
        protected SybRadioButton _otherMachineRadioButton;
        /**
         * Two-column table of connected servers; column 0 carries the SAServer itself as user
         * data.
         */
        protected SQLAnyTable _serversTable;

        /**
         * Builds the local/other radio pair and the server table, then _init fills the table and
         * preselects the server passed to showDialog.
         */
        protected ServerPage (SCDialogSupport dsupport) {
            super(dsupport, ICON_CREATE_DB_WIZ, Support.getString("DATABASE_WIZ_WIZT_SERVER"), // NOI18N
                Support.getString("DATABASE_WIZ_WIZD_SERVER")); // NOI18N

            _panel.add(_machineTextMultiLineLabel, 0, 0, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _localMachineRadioButton = new SybRadioButton(
                Support.getString("DATABASE_WIZ_RADB_LOCAL_COMPUTER")); // NOI18N
            _localMachineTextLabel = new SQLAnyLabel(
                Support.getString("UTILITY_WIZ_SENT_LOCAL_COMPUTER")); // NOI18N
            _panel.add(_localMachineRadioButton, 0, 1, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_localMachineTextLabel, 0, 2, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_LAST);

            _otherMachineRadioButton = new SybRadioButton(
                Support.getString("DATABASE_WIZ_RADC_OTHER_COMPUTER")); // NOI18N
            // Column headers and tooltips come from localized strings; the order matches the row
            // arrays added in _init.
            _serversTable = new SQLAnyTable(new SQLAnyTableColumnInfo[]{
                    new SQLAnyTableColumnInfo(
                        Support.getString("TBLH_NAME"), // NOI18N
                        Support.getString("TBLH_NAME_TTIP")), // NOI18N
                    new SQLAnyTableColumnInfo(
                        Support.getString("TBLH_COMPUTER"), // NOI18N
                        Support.getString("TBLH_COMPUTER_TTIP")), // NOI18N
                });
            // Single selection, so verify can read one row with getSelectedRow.
            _serversTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // Preferred size for the scroll pane; the page grows it through the BOTH fill below.
            _serversTable.getScrollPane().setPreferredSize(new Dimension(575, 100));

            _panel.add(_otherMachineRadioButton, 0, 3, 0, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_LAST);
            // The table gets both weights, so it absorbs extra space when the dialog is resized.
            _panel.add(_serversTable.getScrollPane(), 0, 4, 0, 1, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                SQLAnyPanelConstants.INSETS_INDENT);

            // Grouping makes the two radio buttons mutually exclusive.
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{
                _localMachineRadioButton, _otherMachineRadioButton});

            _init();
        }

        /**
         * Fills and sorts the table, preselects the given server, and only then attaches
         * listeners. Because of that order, the initial selection does not mark the later pages
         * for refresh.
         */
        protected void _init () {
            // Each row stores the icon, the name and the server object, so verify can recover the
            // SAServer from column 0.
            for (SAServer server : SAConnection.getConnectedServersWithRegisteredConnections())
                _serversTable.addRow(new Object[]{
                    new SQLAnyIconTextUserData(
                        server.getIcon(false), server.getName(), server),
                    server.getMachineName()});
            // Sorting happens before findRow so the returned index refers to the sorted order used
            // by selectRow.
            _serversTable.setSortColumn(0);
            int row;
            // The server is matched by name and machine name; if it is not listed, neither radio
            // button is selected here.
            if ((_server != null) && ((row = _serversTable.findRow(
                    new String[]{_server.getName(), _server.getMachineName()})) != -1)) {
                _otherMachineRadioButton.setSelected(true);
                _serversTable.selectRow(row);
            }
            // Listeners are added last so the setSelected and selectRow calls above do not fire
            // them.
            _localMachineRadioButton.addItemListener(this);
            _otherMachineRadioButton.addItemListener(this);
            _serversTable.addListSelectionListener(this);
            _serversTable.addMouseListener(this);
        }

        /**
         * Scrolls so a preselected or earlier-chosen row is visible when the page is shown.
         */
        public void refresh () {
            int row;
            if ((row = _serversTable.getSelectedRow()) != -1)
                _serversTable.scrollRectToVisible(_serversTable.getCellRect(row, 0, true));
        }


        /**
         * The "other computer" option is disabled when no servers are listed. Proceeding needs
         * either the local choice or a selected row.
         */
        @Override
        public void enableComponents () {
            boolean isSelected = _localMachineRadioButton.isSelected();
            _localMachineTextLabel.setEnabled(isSelected);
            _otherMachineRadioButton.setEnabled(_serversTable.getRowCount() > 0);
            _serversTable.setEnabled(!isSelected);
            setProceedButtonsEnabled(isSelected ||
                (_serversTable.getSelectedRow() != -1));
        }


        /**
         * Records the target engine and its capabilities for the later pages. For a local choice
         * it refuses client-only installs and starts the temporary engine once. Either way the
         * target must pass _verifyServer, and the sort-type cache is emptied.
         */
        public boolean verify () {
            if (_localMachineRadioButton.isSelected()) {
                // A local database cannot be created without the server components, so the page is
                // refused with an error.
                if (Support.isClientOnlyInstallation()) {
                    Support.showError(Support.getString(
                        "ERRM_CANT_START_LOCAL_SERVER_CLIENT_ONLY_INSTALLATION")); // NOI18N
                    return false;
                }

                // _server is nulled so no page keeps using a remote server chosen on an earlier
                // visit.
                _useLocalEngine = true;
                _server = null;
                _isAES128EncryptionSupported = true;
                _isAES128FipsEncryptionSupported = Support.isFipsAvailable();
                _isAES256EncryptionSupported = true;
                _isAES256FipsEncryptionSupported = Support.isFipsAvailable();
                _isPBKDF2EncryptionSupported = true;
                // MAXIMUM allows every page size on the local engine; PageSizePage also treats the
                // local case as unlimited.
                _serverPageSize = SADatabase.PageSize.MAXIMUM;
                _defaultCharCollation = Support.getDefaultCollation();
                _defaultNcharCollation = Support.getDefaultNcharCollation();

                // The temporary engine is started on the first local verify and reused on later
                // visits. A failed start returns false and leaves the user on this page.
                if (_tempLocalEngine == null) {
                    _tempUtilityDatabase = Connections.startUtilityEngine(
                        getJDialog(), null, null, true, false);
                    if (_tempUtilityDatabase == null)
                        return false;

                    _tempLocalEngine = _tempUtilityDatabase.getServer();
                }
                // The temporary engine is vetted the same way as a remote server, for example for
                // the required privilege.
                if (!_verifyServer(getJDialog(), _tempLocalEngine))
                    return false;
            } else {
                _useLocalEngine = false;
                // Proceeding is enabled only with a selected row in this mode, so the index is
                // valid. Column 0 holds the server as user data.
                _server = (SAServer)_serversTable.getUserDataAt(
                    _serversTable.getSelectedRow(), 0);
                // Plain AES is offered only when the server is not in FIPS mode; the FIPS variants
                // follow the server's FIPS availability.
                _isAES128EncryptionSupported = !_server.isFipsMode();
                _isAES128FipsEncryptionSupported = _server.isFipsAvailable();
                _isAES256EncryptionSupported = !_server.isFipsMode();
                _isAES256FipsEncryptionSupported = _server.isFipsAvailable();
                _isPBKDF2EncryptionSupported = _server.isPBKDF2EncryptionSupported();
                // The page size cap and default collations come from the chosen server.
                _serverPageSize = _server.getPageSize();
                _defaultCharCollation = _server.getDefaultCollation();
                _defaultNcharCollation = _server.getDefaultNcharCollation();
                // Capabilities are copied before the check, so they are set even when the server
                // is then refused.
                if (!_verifyServer(getJDialog(), _server))
                    return false;
            }

            // The cache is emptied on every successful pass, since sort types depend on the engine
            // queried.
            if (_supportedSortTypes == null)
                _supportedSortTypes = new HashMap<String,SACollationTailorings.SortType[]>();
            else
                _supportedSortTypes.clear();

            return true;
        }


        @Override
        public void releaseResources () {
            // Listeners are removed before the table is destroyed and the fields are nulled.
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


        /**
         * A change of machine can change every later page's defaults (file locality, password
         * rules, encryption choices, page sizes, collations), so each later page is marked for
         * refresh.
         */
        @Override
        public void itemStateChanged (ItemEvent e) {
            _databaseFilePage.setRefresh();
            _logFilePage.setRefresh();
            _mirrorLogFilePage.setRefresh();
            _dbaUserPasswordPage.setRefresh();
            _jConnectPage.setRefresh();
            _encryptionPage.setRefresh();
            _pageSizePage.setRefresh();
            _settingsPage.setRefresh();
            _charCollationPage.setRefresh();
            _ncharCollationPage.setRefresh();
            _collationTailoringPage.setRefresh();
            _systemProceduresPage.setRefresh();
            _connectPage.setRefresh();
            enableComponents();
        }


        /**
         * Picking another server has the same effect as switching machines, so the same pages are
         * marked for refresh.
         */
        @Override
        public void valueChanged (ListSelectionEvent e) {
            _databaseFilePage.setRefresh();
            _logFilePage.setRefresh();
            _mirrorLogFilePage.setRefresh();
            _dbaUserPasswordPage.setRefresh();
            _jConnectPage.setRefresh();
            _encryptionPage.setRefresh();
            _pageSizePage.setRefresh();
            _settingsPage.setRefresh();
            _charCollationPage.setRefresh();
            _ncharCollationPage.setRefresh();
            _collationTailoringPage.setRefresh();
            _systemProceduresPage.setRefresh();
            _connectPage.setRefresh();
            enableComponents();
        }


        /**
         * A double-click on a server row moves to the next page, as if the user pressed the next
         * button.
         */
        @Override
        public void mouseClicked (MouseEvent e) {
            if (e.getClickCount() > 1)
                goToNextPage();
        }


        @Override
        public void mouseEntered (MouseEvent e) { }


        @Override
        public void mouseExited (MouseEvent e) { }


        @Override
        public void mousePressed (MouseEvent e) { }


        @Override
        public void mouseReleased (MouseEvent e) { }
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // Prompts for the database file name.
    protected class DatabaseFilePage extends SQLAnyBaseWizardPageController
            implements DocumentListener {
        /**
         * Explanatory text shown above the file name field.
         */
        protected SQLAnyMultiLineLabel _databaseTextMultiLineLabel
            = new SQLAnyMultiLineLabel(Support.getString("DATABASE_WIZ_SENT_DATABASE_FILE")); // NOI18N
        protected SQLAnyLabel _databaseFileNameTextLabel;
        /**
         * File name field with a browse button; the page validates and trims its text.
         */
        protected SQLAnyFileNameEditor _databaseFileNameEditor;

        /**
         * Adds the prompt, the label and the file editor, then glue to take the spare height.
         */
        protected DatabaseFilePage (SCDialogSupport dsupport) {
            super(dsupport, ICON_CREATE_DB_WIZ,
                Support.getString("DATABASE_WIZ_WIZT_DATABASE_FILE"), // NOI18N
                Support.getString("DATABASE_WIZ_WIZD_DATABASE_FILE")); // NOI18N

            _panel.add(_databaseTextMultiLineLabel, 0, 0, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            // The editor gets a localized browse title, two numeric arguments of its own, and "db"
            // as its file extension.
            _databaseFileNameEditor = new SQLAnyFileNameEditor(
                    Support.getString("DATABASE_WIZ_BTTE_BROWSE_DATABASE_FILE"), // NOI18N
                    3, 4294967296L, "db"); // NOI18N
            _databaseFileNameEditor.getTextField().setPreferredWidth(600);
            _databaseFileNameTextLabel = new SQLAnyLabel(
                Support.getString("DATABASE_WIZ_SNCM_DATABASE_FILE")); // NOI18N
            // Linking the label to the text field gives it mnemonic and accessibility focus.
            _databaseFileNameTextLabel.setLabelFor(_databaseFileNameEditor.getTextField());
            _panel.add(_databaseFileNameTextLabel, 0, 1, 0, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(_databaseFileNameEditor, 0, 2, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
            _panel.add(Box.createGlue(), 0, 3, 0, 1, 0, 1, GridBagConstraints.CENTER,
                GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }


        /**
         * Hooks the editor to the dialog support and listens for text changes, which drive the
         * proceed button and the dependent pages.
         */
        protected void _init () {
            _databaseFileNameEditor.setDialogSupport(_dialogSupport);
            _databaseFileNameEditor.addDocumentListener(this);
        }


        /**
         * Tells the editor whether the target engine runs on this machine: the local engine, or a
         * server reporting isLocal.
         */
        public void refresh () {
            _databaseFileNameEditor.setConnectionLocal(_useLocalEngine || _server.isLocal());
        }


        /**
         * Proceeding needs a non-blank name after trimming.
         */
        @Override
        public void enableComponents () {
            setProceedButtonsEnabled(
                _databaseFileNameEditor.getFileName().trim().length() > 0);
        }


        /**
         * For a local target it offers to create a missing folder and refuses an existing file.
         * For a remote server the path is not checked here. On success the name goes into _parms
         * now, because LogFilePage, MirrorLogFilePage and ConnectPage build their defaults from it
         * in refresh.
         */
        public boolean verify () {
            String fileName = _databaseFileNameEditor.getFileName().trim();
            String dirName = SQLAnyUtils.getDirectoryFromPath(fileName);
            if (_useLocalEngine || _server.isLocal()) {
                // make sure the parent folder exist and the file does not exist
                if (!SQLAnyUtils.isExistingDirectory(dirName)) {
                    String confirmCreateDirMsg = MessageText.format(
                        Support.getString("QUES_CONFIRM_CREATE_DIRECTORY"), // NOI18N
                        new Object[]{ dirName });
                    // Declining the folder creation keeps the user on this page without an error
                    // message.
                    if (Support.showQuestionYesNo(getJDialog(), confirmCreateDirMsg)
                            != JOptionPane.YES_OPTION)
                        return false;
                    else if (!SQLAnyUtils.createDirectory(dirName)) {
                        Support.showError(getJDialog(), MessageText.format(
                            Support.getString("ERRM_CREATE_DIRECTORY_FAILED"), // NOI18N
                            new Object[]{ dirName }));
                        _databaseFileNameEditor.getTextField().requestFocusInWindow();
                        return false;
                    }
                }
                // An existing file is refused so the wizard does not go on to create over it.
                if (SQLAnyUtils.isExistingFile(fileName)) {
                    Support.showError(getJDialog(), MessageText.format(
                        Support.getString("ERRM_FILE_EXISTS"), // NOI18N
                        new Object[]{ fileName }));
                    _databaseFileNameEditor.getTextField().requestFocusInWindow();
                    return false;
                }
            }
            // Stored here rather than only in deploy, because the next pages' refresh methods read
            // it before any deploy runs.
            _parms.databaseFileName = fileName;
            return true;
        }


        @Override
        public boolean deploy () {
            // Writes the same trimmed name again when all pages are deployed from the summary
            // page.
            _parms.databaseFileName = _databaseFileNameEditor.getFileName().trim();
            return true;
        }


        /**
         * A -1 from the base class is passed through; otherwise it returns _logFilePageIndex to
         * the base controller as the next page.
         */
        @Override
        public int onWizardNext () {
            if (super.onWizardNext() == -1)
                return -1;
            return _logFilePageIndex;
        }


        @Override
        public void releaseResources () {
            _databaseFileNameEditor.removeDocumentListener(this);
            _databaseTextMultiLineLabel = null;
            _databaseFileNameTextLabel = null;
            _databaseFileNameEditor = null;
            super.releaseResources();
        }


        /**
         * The log, mirror log and connect pages derive defaults from this name, so any edit marks
         * them for refresh.
         */
        @Override
        public void changedUpdate (DocumentEvent e) {
            _logFilePage.setRefresh();
            _mirrorLogFilePage.setRefresh();
            _connectPage.setRefresh();
            enableComponents();
        }


        @Override
        public void insertUpdate (DocumentEvent e) {
            _logFilePage.setRefresh();
            _mirrorLogFilePage.setRefresh();
            _connectPage.setRefresh();
            enableComponents();
        }


        @Override
        public void removeUpdate (DocumentEvent e) {
            _logFilePage.setRefresh();
            _mirrorLogFilePage.setRefresh();
            _connectPage.setRefresh();
            enableComponents();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // Prompts for the transaction log file name.
    protected class LogFilePage extends SQLAnyBaseWizardPageController
            implements ItemListener, DocumentListener {
        /**
         * Explanatory text above the log file options.
         */
        protected SQLAnyMultiLineLabel _logFileNameTextMultiLineLabel
            = new SQLAnyMultiLineLabel(
                Support.getString("DATABASE_WIZ_SENT_LOG_FILE")); // NOI18N
        /**
         * When unticked, no transaction log file name is sent (deploy stores null) and the wizard
         * goes straight to the DBA page's index.
         */
        protected SybCheckBox _logFileNameCheckBox;
        protected SQLAnyFileNameEditor _logFileNameEditor;

        /**
         * Builds the checkbox with the file editor indented beneath it, and glue below.
         */
        protected LogFilePage (SCDialogSupport dsupport) {
            super(dsupport, ICON_CREATE_DB_WIZ, Support.getString("DATABASE_WIZ_WIZT_LOG_FILE"), // NOI18N
                Support.getString("DATABASE_WIZ_WIZD_LOG_FILE")); // NOI18N

            _panel.add(_logFileNameTextMultiLineLabel, 0, 0, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            // Same editor type as the database file, with "log" as its extension.
            _logFileNameEditor = new SQLAnyFileNameEditor(
                    Support.getString("DATABASE_WIZ_BTTE_BROWSE_LOG_FILE"), // NOI18N
                    3, 8589934592L, "log"); // NOI18N
            _logFileNameEditor.getTextField().setPreferredWidth(575);
            _logFileNameCheckBox = new SybCheckBox(
                Support.getString("DATABASE_WIZ_CHKC_LOG_FILE")); // NOI18N
            _panel.add(_logFileNameCheckBox, 0, 1, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_logFileNameEditor, 0, 2, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_INDENT_NONE);
            _panel.add(Box.createGlue(), 0, 3, 0, 1, 0, 1, GridBagConstraints.CENTER,
                GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }


        /**
         * The checkbox is ticked before its listener is attached, so this default does not trigger
         * enableComponents.
         */
        protected void _init () {
            _logFileNameEditor.setDialogSupport(_dialogSupport);
            _logFileNameCheckBox.setSelected(true);
            _logFileNameCheckBox.addItemListener(this);
            _logFileNameEditor.addDocumentListener(this);
        }


        /**
         * Points the editor at the right machine and proposes a name made from the database file
         * name without its extension plus ".log". Any name typed earlier is replaced whenever the
         * page is refreshed.
         */
        public void refresh () {
            // 1 = local machine, 2 = remote machine
            byte machine;
            if (_useLocalEngine || _server.isLocal())
                machine = 1;
            else
                machine = 2;
            _logFileNameEditor.setMachine(machine);
            _logFileNameEditor.setFileName(
                SQLAnyUtils.getFileWithoutExtensionFromPath(_parms.databaseFileName) + '.' +
                "log"); // NOI18N
        }


        /**
         * The editor is enabled only with the checkbox ticked. Proceeding needs a name only in
         * that case.
         */
        @Override
        public void enableComponents () {
            boolean isEnabled = _logFileNameCheckBox.isSelected();
            _logFileNameEditor.setEnabled(isEnabled);
            setProceedButtonsEnabled((!isEnabled) ||
                (_logFileNameEditor.getFileName().trim().length() > 0));
        }


        /**
         * Checks the folder and the file only when a log is wanted and the target is local;
         * otherwise any text is accepted.
         */
        public boolean verify () {
            String fileName = _logFileNameEditor.getFileName().trim();
            String dirName = SQLAnyUtils.getDirectoryFromPath(fileName);
            if (_logFileNameCheckBox.isSelected() &&
                    (_useLocalEngine || _server.isLocal())) {
                // make sure the parent folder exist and the file does not exist
                if (!SQLAnyUtils.isExistingDirectory(dirName)) {
                    String confirmCreateDirMsg = MessageText.format(
                        Support.getString("QUES_CONFIRM_CREATE_DIRECTORY"), // NOI18N
                        new Object[]{ dirName });
                    // Declining the offer to create the folder keeps the user on this page without
                    // an error.
                    if (Support.showQuestionYesNo(getJDialog(), confirmCreateDirMsg)
                            != JOptionPane.YES_OPTION)
                        return false;
                    else if (!SQLAnyUtils.createDirectory(dirName)) {
                        Support.showError(getJDialog(), MessageText.format(
                            Support.getString("ERRM_CREATE_DIRECTORY_FAILED"), // NOI18N
                            new Object[]{ dirName }));
                        _logFileNameEditor.getTextField().requestFocusInWindow();
                        return false;
                    }
                }
                // When the typed path has no folder part, the name is checked next to the database
                // file, by joining it with the database file's folder.
                String fullFileName = (dirName.length() > 0) ? fileName :
                    SQLAnyUtils.buildFullPathName(SQLAnyUtils.getDirectoryFromPath(
                        _parms.databaseFileName), fileName);

                // An existing log file is refused so a stale log is not reused by the new
                // database.
                if (SQLAnyUtils.isExistingFile(fullFileName)) {
                    Support.showError(getJDialog(), MessageText.format(
                        Support.getString("ERRM_FILE_EXISTS"), // NOI18N
                        new Object[]{ fullFileName }));
                    _logFileNameEditor.getTextField().requestFocusInWindow();
                    return false;
                }
            }
            return true;
        }


        @Override
        public boolean deploy () {
            // null means no log file; the outer code then receives no log file name in _parms.
            _parms.logFileName = _logFileNameCheckBox.isSelected() ?
                _logFileNameEditor.getFileName().trim() : null;
            return true;
        }


        /**
         * With a log wanted it returns 0; otherwise it returns _dbaUserPasswordPageIndex, which is
         * one past the DBA page's slot. A -1 from the base check is passed on unchanged.
         */
        @Override
        public int onWizardNext () {
            if (super.onWizardNext() == -1)
                return -1;
            return _logFileNameCheckBox.isSelected() ? 0 : _dbaUserPasswordPageIndex;
        }


        @Override
        public void releaseResources () {
            // Only the document listener is removed here; the item listener stays attached to the
            // checkbox.
            _logFileNameEditor.removeDocumentListener(this);
            _logFileNameTextMultiLineLabel = null;
            _logFileNameCheckBox = null;
            _logFileNameEditor = null;
            super.releaseResources();
        }


        /**
         * Toggling the checkbox changes both the editor state and the proceed rule.
         */
        @Override
        public void itemStateChanged (ItemEvent e) {
            enableComponents();
        }


        /**
         * Text edits re-evaluate whether a non-blank name is present.
         */
        @Override
        public void changedUpdate (DocumentEvent e) {
            enableComponents();
        }


        @Override
        public void insertUpdate (DocumentEvent e) {
            enableComponents();
        }


        @Override
        public void removeUpdate (DocumentEvent e) {
            enableComponents();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // Prompts for the mirror transaction log file name. A mirror transaction log is optional.
    protected class MirrorLogFilePage extends SQLAnyBaseWizardPageController
            implements ItemListener, DocumentListener {
        /**
         * Explanatory text above the mirror log options.
         */
        protected SQLAnyMultiLineLabel _mirrorLogFileNameTextMultiLineLabel
            = new SQLAnyMultiLineLabel(
                Support.getString("DATABASE_WIZ_SENT_MIRROR_LOG_FILE")); // NOI18N
        /**
         * Unlike the log page, _init does not tick this checkbox.
         */
        protected SybCheckBox _mirrorLogFileNameCheckBox;
        protected SQLAnyFileNameEditor _mirrorLogFileNameEditor;

        /**
         * Same layout as the log page: checkbox, indented editor, and glue below.
         */
        protected MirrorLogFilePage (SCDialogSupport dsupport) {
            super(dsupport, ICON_CREATE_DB_WIZ,
                Support.getString("DATABASE_WIZ_WIZT_MIRROR_LOG_FILE"), // NOI18N
                Support.getString("DATABASE_WIZ_WIZD_MIRROR_LOG_FILE")); // NOI18N

            _panel.add(_mirrorLogFileNameTextMultiLineLabel, 0, 0, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            // Editor for the mirror log, with "mlg" as its extension.
            _mirrorLogFileNameEditor = new SQLAnyFileNameEditor(
                    Support.getString("DATABASE_WIZ_BTTE_BROWSE_MIRROR_LOG_FILE"), // NOI18N
                    3, 17179869184L, "mlg"); // NOI18N
            _mirrorLogFileNameEditor.getTextField().setPreferredWidth(575);
            _mirrorLogFileNameCheckBox = new SybCheckBox(Support.getString("DATABASE_WIZ_CHKC_MIRROR_LOG_FILE")); // NOI18N
            _panel.add(_mirrorLogFileNameCheckBox, 0, 1, 0, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_mirrorLogFileNameEditor, 0, 2, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_INDENT_NONE);
            _panel.add(Box.createGlue(), 0, 3, 0, 1, 0, 1, GridBagConstraints.CENTER,
                GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }

        /**
         * Wires the editor and the listeners; the checkbox keeps its initial state.
         */
        protected void _init () {
            _mirrorLogFileNameEditor.setDialogSupport(_dialogSupport);
            _mirrorLogFileNameCheckBox.addItemListener(this);
            _mirrorLogFileNameEditor.addDocumentListener(this);
        }

        /**
         * Sets the editor's machine and proposes the database file name without its extension plus
         * ".mlg", replacing earlier text.
         */
        public void refresh () {
            // 1 = local machine, 2 = remote machine
            byte machine;
            if (_useLocalEngine || _server.isLocal())
                machine = 1;
            else
                machine = 2;
            _mirrorLogFileNameEditor.setMachine(machine);
            _mirrorLogFileNameEditor.setFileName(
                SQLAnyUtils.getFileWithoutExtensionFromPath(_parms.databaseFileName) + '.' +
                "mlg"); // NOI18N
        }

        /**
         * The same rule as the log page: a name is needed only when the mirror log is wanted.
         */
        @Override
        public void enableComponents () {
            boolean isEnabled = _mirrorLogFileNameCheckBox.isSelected();
            _mirrorLogFileNameEditor.setEnabled(isEnabled);
            setProceedButtonsEnabled((!isEnabled) ||
                (_mirrorLogFileNameEditor.getFileName().trim().length() > 0));
        }


        /**
         * Same checks as the log page, run only when a mirror log is wanted and the target is
         * local.
         */
        public boolean verify () {
            String fileName = _mirrorLogFileNameEditor.getFileName().trim();
            String dirName = SQLAnyUtils.getDirectoryFromPath(fileName);
            if (_mirrorLogFileNameCheckBox.isSelected() &&
                    (_useLocalEngine || _server.isLocal())) {
                // make sure the parent folder exist and the file does not exist
                if (!SQLAnyUtils.isExistingDirectory(dirName)) {
                    String confirmCreateDirMsg = MessageText.format(
                        Support.getString("QUES_CONFIRM_CREATE_DIRECTORY"), // NOI18N
                        new Object[]{ dirName });
                    if (Support.showQuestionYesNo(getJDialog(), confirmCreateDirMsg)
                            != JOptionPane.YES_OPTION)
                        return false;
                    else if (!SQLAnyUtils.createDirectory(dirName)) {
                        Support.showError(getJDialog(), MessageText.format(
                            Support.getString("ERRM_CREATE_DIRECTORY_FAILED"), // NOI18N
                            new Object[]{ dirName }));
                        _mirrorLogFileNameEditor.getTextField().requestFocusInWindow();
                        return false;
                    }
                }
                // A bare name is resolved against the database file's folder before the existence
                // test.
                String fullFileName = (dirName.length() > 0) ? fileName :
                    SQLAnyUtils.buildFullPathName(SQLAnyUtils.getDirectoryFromPath(
                        _parms.databaseFileName), fileName);

                // An existing mirror log file is refused.
                if (SQLAnyUtils.isExistingFile(fullFileName)) {
                    Support.showError(getJDialog(), MessageText.format(
                        Support.getString("ERRM_FILE_EXISTS"), // NOI18N
                        new Object[]{ fullFileName }));
                    _mirrorLogFileNameEditor.getTextField().requestFocusInWindow();
                    return false;
                }
            }
            return true;
        }


        @Override
        public boolean deploy () {
            // null means no mirror log.
            _parms.mirrorLogFileName = _mirrorLogFileNameCheckBox.isSelected() ?
                _mirrorLogFileNameEditor.getFileName().trim() : null;
            return true;
        }


        @Override
        public void releaseResources () {
            // Only the document listener is removed before the fields are nulled.
            _mirrorLogFileNameEditor.removeDocumentListener(this);
            _mirrorLogFileNameTextMultiLineLabel = null;
            _mirrorLogFileNameCheckBox = null;
            _mirrorLogFileNameEditor = null;
            super.releaseResources();
        }


        /**
         * Toggling the checkbox re-evaluates the editor state and the proceed button.
         */
        @Override
        public void itemStateChanged (ItemEvent e) {
            enableComponents();
        }


        @Override
        public void changedUpdate (DocumentEvent e) {
            enableComponents();
        }


        @Override
        public void insertUpdate (DocumentEvent e) {
            enableComponents();
        }


        @Override
        public void removeUpdate (DocumentEvent e) {
            enableComponents();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // Prompts for the DBA user and password.
    protected class DBAUserPasswordPage extends SQLAnyBaseWizardPageController
            implements DocumentListener {
        /**
         * Field label for the DBA user name.
         */
        protected SQLAnyLabel _userTextLabel;
        /**
         * Created inline because _init attaches a document listener to it.
         */
        protected SQLAnyTextField _userTextField = new SQLAnyTextField();
        protected SQLAnyLabel _passwordTextLabel;
        protected SQLAnyPasswordField _passwordTextField;
        protected SQLAnyLabel _confirmPasswordTextLabel;
        protected SQLAnyPasswordField _confirmPasswordTextField;
        /**
         * Text, label, spinner and note together form the minimum password length section.
         */
        protected SQLAnyMultiLineLabel _minimumPasswordLengthTextMultiLineLabel;
        protected SQLAnyLabel _minimumPasswordLengthTextLabel;
        protected SQLAnyIntegerSpinner _minimumPasswordLengthSpinner;
        protected SQLAnyMultiLineLabel _minimumPasswordLengthNoteMultiLineLabel;

        /**
         * The last constructor argument is passed to the base page unchanged, as on most later
         * pages.
         */
        protected DBAUserPasswordPage (SCDialogSupport dsupport) {
            super(dsupport, ICON_CREATE_DB_WIZ, Support.getString("DATABASE_WIZ_WIZT_DBA_USER_PWD"), // NOI18N
                Support.getString("DATABASE_WIZ_WIZD_DBA_USER_PWD"), // NOI18N
                16777312);

            _userTextLabel = new SQLAnyLabel(Support.getString("DATABASE_WIZ_LBCM_USER")); // NOI18N
            _userTextLabel.setLabelFor(_userTextField);
            _panel.add(_userTextLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_userTextField, 1, 0, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            _passwordTextField = new SQLAnyPasswordField();
            _passwordTextLabel = new SQLAnyLabel(Support.getString("DATABASE_WIZ_LBCM_PWD")); // NOI18N
            _passwordTextLabel.setLabelFor(_passwordTextField);
            _panel.add(_passwordTextLabel, 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_passwordTextField, 1, 1, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            _confirmPasswordTextField = new SQLAnyPasswordField();
            _confirmPasswordTextLabel = new SQLAnyLabel(
                Support.getString("DATABASE_WIZ_LBCM_CONFIRM_PWD")); // NOI18N
            _confirmPasswordTextLabel.setLabelFor(_confirmPasswordTextField);
            _panel.add(_confirmPasswordTextLabel, 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_confirmPasswordTextField, 1, 2, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _minimumPasswordLengthTextMultiLineLabel =
                new SQLAnyMultiLineLabel(
                    Support.getString("DATABASE_WIZ_SENT_MINIMUM_PWD_LENGTH")); // NOI18N
            // The minimum length spinner accepts values from 1 to 255.
            _minimumPasswordLengthSpinner = new SQLAnyIntegerSpinner(1, 255);
            _minimumPasswordLengthTextLabel = new SQLAnyLabel(
                Support.getString("DATABASE_WIZ_LBCM_MINIMUM_PWD_LENGTH")); // NOI18N
            _minimumPasswordLengthTextLabel.setLabelFor(_minimumPasswordLengthSpinner);
            // Note shown only when the server does not require a DBA user and password; refresh
            // controls its visibility.
            _minimumPasswordLengthNoteMultiLineLabel =
                new SQLAnyMultiLineLabel(
                    Support.getString("DATABASE_WIZ_NOTE_MINIMUM_PWD_LENGTH")); // NOI18N

            _panel.add(_minimumPasswordLengthTextMultiLineLabel, 0, 3, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            _panel.add(_minimumPasswordLengthTextLabel, 0, 4, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(_minimumPasswordLengthSpinner, 1, 4, 0, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(_minimumPasswordLengthNoteMultiLineLabel, 0, 5, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            _panel.add(Box.createGlue(), 0, 6, 0, 1, 0, 1, GridBagConstraints.CENTER,
                GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }


        /**
         * Only the user field is watched, because it alone decides whether proceeding is allowed.
         */
        protected void _init () {
            _userTextField.getDocument().addDocumentListener(this);
        }


        /**
         * When the engine requires a DBA user and password (always for a local engine), all fields
         * are cleared and the minimum length is 6. Otherwise "DBA"/"sql" are prefilled, the
         * minimum length is 3, and the note is shown.
         */
        public void refresh () {
            if (_useLocalEngine || _server.areDBAUserAndPasswordRequired()) {
                _userTextField.setText(""); // NOI18N
                _passwordTextField.setText(""); // NOI18N
                _confirmPasswordTextField.setText(""); // NOI18N
                _minimumPasswordLengthSpinner.setValue(6);
                _minimumPasswordLengthNoteMultiLineLabel.setVisible(false);
            } else {
                _userTextField.setText("DBA"); // NOI18N
                _passwordTextField.setText("sql"); // NOI18N
                _confirmPasswordTextField.setText("sql"); // NOI18N
                _minimumPasswordLengthSpinner.setValue(3);
                _minimumPasswordLengthNoteMultiLineLabel.setVisible(true);
            }
        }


        /**
         * The minimum length controls are enabled for a local engine or a server that supports the
         * setting. Proceeding needs a non-blank user name.
         */
        @Override
        public void enableComponents () {
            // The short-circuit keeps the null _server from being touched in the local case.
            boolean isEnabled = _useLocalEngine || _server.isMinimumPasswordLengthSupported();
            _minimumPasswordLengthTextLabel.setEnabled(isEnabled);
            _minimumPasswordLengthSpinner.setEnabled(isEnabled);
            setProceedButtonsEnabled(_userTextField.getText().trim().length() > 0);
        }


        /**
         * Validates the password against the rules of a connected database, then checks that the
         * confirmation matches. The rule check comes first, so a weak password is reported even
         * when the confirmation also differs.
         */
        public boolean verify () {
            // For a local target the temporary engine's connection is used, since the real engine
            // is not started yet.
            SADatabase database = SAConnection.findConnectedDatabase(
                (_useLocalEngine ? _tempLocalEngine : _server).getSAConnection());
            String password = _passwordTextField.getPasswordString();
            String confirmPassword = _confirmPasswordTextField.getPasswordString();
            int minimumPasswordLength = _minimumPasswordLengthSpinner.getIntValue();

            // validate password
            try {
                String errm;
                // A non-null message means the password breaks a rule, for example when it is
                // shorter than the spinner's minimum; the message is shown as is.
                if ((errm = SAUser.getInvalidUserPasswordMessage(
                        database, password, false, Integer.valueOf(minimumPasswordLength))) != null) {
                    Support.showError(getJDialog(), errm);
                    _passwordTextField.requestFocusInWindow();
                    return false;
                }
            } catch (SAException e) {
                Support.showSAException(getJDialog(), e);
                return false;
            }

            // Exact string comparison, so a trailing space in one field fails it.
            if (!confirmPassword.equals(password)) {
                Support.showError(getJDialog(), Support.getString(
                    "ERRM_PWD_CONFIRM_FAILED")); // NOI18N
                _passwordTextField.requestFocusInWindow();
                return false;
            }

            return true;
        }


        /**
         * Copies the user, password and minimum length into _parms. The minimum length is 0 when
         * the engine does not support the setting, even if the spinner shows another value.
         */
        @Override
        public boolean deploy () {
            boolean isMinimumPasswordLengthSupported = _useLocalEngine ||
                _server.isMinimumPasswordLengthSupported();
            // The user name is trimmed; the password is stored as typed.
            _parms.dbaUser = _userTextField.getText().trim();
            _parms.dbaPassword = _passwordTextField.getPasswordString();
            _parms.minimumPasswordLength = isMinimumPasswordLengthSupported ?
                _minimumPasswordLengthSpinner.getIntValue() : 0;
            return true;
        }


        @Override
        public void releaseResources () {
            // The listener is removed through the same document it was added to.
            _userTextField.getDocument().removeDocumentListener(this);
            _userTextLabel = null;
            _userTextField = null;
            _passwordTextLabel = null;
            _passwordTextField = null;
            _confirmPasswordTextLabel = null;
            _confirmPasswordTextField = null;
            _minimumPasswordLengthTextLabel = null;
            _minimumPasswordLengthSpinner = null;
            _minimumPasswordLengthNoteMultiLineLabel = null;
            super.releaseResources();
        }


        /**
         * Each edit of the user name re-runs the proceed rule.
         */
        @Override
        public void changedUpdate (DocumentEvent e) {
            enableComponents();
        }


        @Override
        public void insertUpdate (DocumentEvent e) {
            enableComponents();
        }


        @Override
        public void removeUpdate (DocumentEvent e) {
            enableComponents();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // Prompt for installing jConnect support.
    protected class JConnectPage extends SQLAnyBaseWizardPageController {
        /**
         * Explanatory text above the install checkbox.
         */
        protected SQLAnyMultiLineLabel _installJConnectTextMultiLineLabel
            = new SQLAnyMultiLineLabel(Support.getString("DATABASE_WIZ_SENT_INSTALL_JCONNECT")); // NOI18N
        /**
         * Created inline; _init ticks it by default.
         */
        protected SybCheckBox _installJConnectCheckBox
            = new SybCheckBox(Support.getString("DATABASE_WIZ_CHKB_INSTALL_JCONNECT")); // NOI18N

        /**
         * The page has just the text, the checkbox and glue, and no listeners, since nothing
         * depends on the checkbox until deploy.
         */
        protected JConnectPage (SCDialogSupport dsupport) {
        super(dsupport, ICON_CREATE_DB_WIZ, Support.getString("DATABASE_WIZ_WIZT_JCONNECT"), // NOI18N
                Support.getString("DATABASE_WIZ_WIZD_JCONNECT"), // NOI18N
                16777312);

            _panel.add(_installJConnectTextMultiLineLabel, 0, 0, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            _panel.add(_installJConnectCheckBox, 0, 1, 0, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(Box.createGlue(), 0, 2, 0, 1, 0, 1, GridBagConstraints.CENTER,
                GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }


        /**
         * The install box starts ticked, so the option is requested unless the user clears it.
         */
        protected void _init () {
            _installJConnectCheckBox.setSelected(true);
        }


        @Override
        public boolean deploy () {
            // Copies the checkbox directly into _parms.installJConnect.
            _parms.installJConnect = _installJConnectCheckBox.isSelected();
            return true;
        }


        @Override
        public void releaseResources () {
            _installJConnectTextMultiLineLabel = null;
            _installJConnectCheckBox = null;
            super.releaseResources();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // Prompt for encryption options.
    protected class EncryptionPage extends SQLAnyBaseWizardPageController
            implements ItemListener, DocumentListener {
        /**
         * Master switch: while it is unticked, every other encryption control is disabled and
         * deploy stores NONE.
         */
        protected SybCheckBox _encryptCheckBox
            = new SybCheckBox(Support.getString("DATABASE_WIZ_CHKB_ENCRYPT")); // NOI18N
        /**
         * Controls for the encryption type, the algorithm, the key and its confirmation, the key
         * derivations and the scope.
         */
        protected SQLAnyMultiLineLabel _typeMultiLineLabel;
        protected SybRadioButton _simpleRadioButton, _strongRadioButton;
        protected SQLAnyLabel _algorithmTextLabel;
        protected SybRadioButton _aes128RadioButton, _aes128FipsRadioButton,
                                 _aes256RadioButton, _aes256FipsRadioButton;
        protected SQLAnyLabel _keyTextLabel;
        protected SQLAnyPasswordField _keyTextField;
        protected SQLAnyLabel _confirmKeyTextLabel;
        protected SQLAnyPasswordField _confirmKeyTextField;
        protected SQLAnyMultiLineLabel _keyDerivationsTextMultiLineLabel;
        protected SQLAnyLabel _keyDerivationsTextLabel;
        protected SQLAnyIntegerSpinner _keyDerivationsSpinner;
        protected SQLAnyMultiLineLabel _scopeMultiLineLabel;
        protected SybRadioButton _databaseRadioButton, _tablesRadioButton;

        /**
         * The main panel holds the checkbox, the type choice and the scope choice. A nested panel
         * holds the algorithm, key and derivation controls, laid out as a grid within row 4.
         */
        protected EncryptionPage (SCDialogSupport dsupport) {
            super(dsupport, ICON_CREATE_DB_WIZ, Support.getString("DATABASE_WIZ_WIZT_ENCRYPTION"), // NOI18N
                Support.getString("DATABASE_WIZ_WIZD_ENCRYPTION"), // NOI18N
                16777312);
            _panel.add(_encryptCheckBox, 0, 0, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _typeMultiLineLabel = new SQLAnyMultiLineLabel(
                Support.getString("DATABASE_WIZ_QUES_ENCRYPTION_TYPE")); // NOI18N
            _simpleRadioButton = new SybRadioButton(
                Support.getString("DATABASE_WIZ_RADB_SIMPLE_ENCRYPTION")); // NOI18N
            _strongRadioButton = new SybRadioButton(
                Support.getString("DATABASE_WIZ_RADB_STRONG_ENCRYPTION")); // NOI18N
            // Simple and strong are mutually exclusive; no default is selected in the shown code.
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{
                _simpleRadioButton, _strongRadioButton});
            _panel.add(_typeMultiLineLabel, 0, 1, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_FIRST);
            _panel.add(_simpleRadioButton, 0, 2, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_FIRST);
            _panel.add(_strongRadioButton, 0, 3, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_LAST);

            // The nested panel keeps the algorithm, key and derivation rows aligned in their own
            // columns.
            SQLAnyGridBagPanel gbp = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            // create the Algorithm UI
            _algorithmTextLabel = new SQLAnyLabel(
                Support.getString("LABC_ALGORITHM")); // NOI18N
            _aes128RadioButton = new SybRadioButton(
                Support.getString("DATABASE_WIZ_RADB_AES_128")); // NOI18N
            _aes128FipsRadioButton = new SybRadioButton(
                Support.getString("DATABASE_WIZ_RADB_AES_128_FIPS")); // NOI18N
            _aes256RadioButton = new SybRadioButton(
                Support.getString("DATABASE_WIZ_RADB_AES_256")); // NOI18N
            _aes256FipsRadioButton = new SybRadioButton(
                Support.getString("DATABASE_WIZ_RADB_AES_256_FIPS")); // NOI18N
            // The four algorithm buttons share a group, so at most one is selected.
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{
                _aes128RadioButton, _aes128FipsRadioButton,
                _aes256RadioButton, _aes256FipsRadioButton});
            gbp.add(_algorithmTextLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_LAST);
            gbp.add(_aes128RadioButton, 1, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            gbp.add(_aes128FipsRadioButton, 2, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            gbp.add(_aes256RadioButton, 3, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            gbp.add(_aes256FipsRadioButton, 4, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);

            // create the Key UI
            _keyTextField = new SQLAnyPasswordField();
            _keyTextField.setPreferredWidth(200);
            _keyTextLabel = new SQLAnyLabel(
                Support.getString("DATABASE_WIZ_LBCM_ENCRYPTION_KEY")); // NOI18N
            _keyTextLabel.setLabelFor(_keyTextField);
            gbp.add(_keyTextLabel, 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_LAST);
            gbp.add(_keyTextField, 1, 1, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST);

            // create the Confirm Key UI
            _confirmKeyTextField = new SQLAnyPasswordField();
            _confirmKeyTextField.setPreferredWidth(200);
            _confirmKeyTextLabel = new SQLAnyLabel(
                Support.getString("DATABASE_WIZ_LBCM_CONFIRM_ENCRYPTION_KEY")); // NOI18N
            _confirmKeyTextLabel.setLabelFor(_confirmKeyTextField);
            gbp.add(_confirmKeyTextLabel, 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_LAST);
            gbp.add(_confirmKeyTextField, 1, 2, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST);

            // create the Key Derivations UI
            _keyDerivationsTextMultiLineLabel = new SQLAnyMultiLineLabel(
                Support.getString("DATABASE_WIZ_SENT_KEY_DERIVATIONS")); // NOI18N
            _keyDerivationsTextLabel = new SQLAnyLabel(
                Support.getString("DATABASE_WIZ_LBCM_KEY_DERIVATIONS")); // NOI18N
            // Spinner for the number of key derivations; deploy divides its value by 1000.
            _keyDerivationsSpinner =
                new SQLAnyIntegerSpinner(2000, 1000, 1000000, 1000);
            gbp.add(_keyDerivationsTextMultiLineLabel, 0, 3, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_INDENT_LAST);
            gbp.add(_keyDerivationsTextLabel, 0, 4, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_INDENT_LAST);
            gbp.add(_keyDerivationsSpinner, 1, 4, 0, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_LAST);

            // add the Algorithm panel to the main panel
            _panel.add(gbp, 0, 4, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_NONE);

            // create the Scope UI
            _scopeMultiLineLabel = new SQLAnyMultiLineLabel(
                Support.getString("DATABASE_WIZ_QUES_ENCRYPTION_SCOPE")); // NOI18N
            _databaseRadioButton = new SybRadioButton(
                Support.getString("DATABASE_WIZ_RADB_DATABASE_ENCRYPTION")); // NOI18N
            _tablesRadioButton = new SybRadioButton(
                Support.getString("DATABASE_WIZ_RADB_TABLE_ENCRYPTION")); // NOI18N
            // Whole database versus tables only; deploy reads only the tables button.
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{
                _databaseRadioButton, _tablesRadioButton});
            _panel.add(_scopeMultiLineLabel, 0, 5, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_FIRST);
            _panel.add(_databaseRadioButton, 0, 6, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_FIRST);
            _panel.add(_tablesRadioButton, 0, 7, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_LAST);

            // A strut one text ascent tall gives a gap below the scope buttons that scales with
            // the font.
            FontMetrics fontMetrics =
                _keyDerivationsTextLabel.getFontMetrics(_keyDerivationsTextLabel.getFont());
            _panel.add(Box.createVerticalStrut(fontMetrics.getAscent()), 0, 8, 1, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_NONE);
            // Row 99 leaves room for rows to be inserted before the glue that takes the spare
            // height.
            _panel.add(Box.createGlue(), 0, 99, 0, 1, 0, 1, GridBagConstraints.CENTER,
                GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }


        /**
         * The algorithm buttons have no listeners, because they do not affect which controls are
         * enabled or whether proceeding is allowed.
         */
        protected void _init () {
            _encryptCheckBox.addItemListener(this);
            _simpleRadioButton.addItemListener(this);
            _strongRadioButton.addItemListener(this);
            _keyTextField.getDocument().addDocumentListener(this);
            _confirmKeyTextField.getDocument().addDocumentListener(this);
        }


        /**
         * Moves a selection off an algorithm the new target does not support. For example, with
         * AES256 selected on a FIPS-mode server with FIPS available, AES256 FIPS is selected. If
         * no algorithm is selected, nothing changes.
         */
        public void refresh () {
            // The AES128 branches switch to the other AES128 variant without checking that it is
            // supported.
            if (_aes128RadioButton.isSelected() && !_isAES128EncryptionSupported)
                _aes128FipsRadioButton.setSelected(true);
            else if (_aes128FipsRadioButton.isSelected() &&
                    !_isAES128FipsEncryptionSupported)
                _aes128RadioButton.setSelected(true);
            else if (_aes256RadioButton.isSelected() && !_isAES256EncryptionSupported) {
                // Fallback order for an unsupported AES256: AES256 FIPS, then AES128, then AES128
                // FIPS.
                if (_isAES256FipsEncryptionSupported)
                    _aes256FipsRadioButton.setSelected(true);
                else if (_isAES128EncryptionSupported)
                    _aes128RadioButton.setSelected(true);
                else
                    _aes128FipsRadioButton.setSelected(true);
            } else if (_aes256FipsRadioButton.isSelected() &&
                    !_isAES256FipsEncryptionSupported)
                if (_isAES256EncryptionSupported)
                    _aes256RadioButton.setSelected(true);
                else if (_isAES128FipsEncryptionSupported)
                    _aes128FipsRadioButton.setSelected(true);
                else
                    _aes128RadioButton.setSelected(true);
        }


        /**
         * Type and scope follow the master checkbox. Algorithm and key controls also need strong
         * encryption, and each algorithm and the derivations also need their capability flag.
         * Proceeding with strong encryption needs both key fields to be non-empty.
         */
        @Override
        public void enableComponents () {
            boolean isEncryptionSelected = _encryptCheckBox.isSelected();
            boolean isStrongEncryptionSelected = _strongRadioButton.isSelected();

            _typeMultiLineLabel.setEnabled(isEncryptionSelected);
            _simpleRadioButton.setEnabled(isEncryptionSelected);
            _strongRadioButton.setEnabled(isEncryptionSelected);

            _algorithmTextLabel.setEnabled(isEncryptionSelected &&
                isStrongEncryptionSelected);
            _aes128RadioButton.setEnabled(isEncryptionSelected &&
                isStrongEncryptionSelected && _isAES128EncryptionSupported);
            _aes128FipsRadioButton.setEnabled(isEncryptionSelected &&
                isStrongEncryptionSelected && _isAES128FipsEncryptionSupported);
            _aes256RadioButton.setEnabled(isEncryptionSelected &&
                isStrongEncryptionSelected && _isAES256EncryptionSupported);
            _aes256FipsRadioButton.setEnabled(isEncryptionSelected &&
                isStrongEncryptionSelected && _isAES256FipsEncryptionSupported);

            _keyTextLabel.setEnabled(isEncryptionSelected && isStrongEncryptionSelected);
            _keyTextField.setEnabled(isEncryptionSelected && isStrongEncryptionSelected);
            _confirmKeyTextLabel.setEnabled(isEncryptionSelected &&
                isStrongEncryptionSelected);
            _confirmKeyTextField.setEnabled(isEncryptionSelected &&
                isStrongEncryptionSelected);

            _keyDerivationsTextMultiLineLabel.setEnabled(isEncryptionSelected &&
                isStrongEncryptionSelected && _isPBKDF2EncryptionSupported);
            _keyDerivationsTextLabel.setEnabled(isEncryptionSelected &&
                isStrongEncryptionSelected && _isPBKDF2EncryptionSupported);
            _keyDerivationsSpinner.setEnabled(isEncryptionSelected &&
                isStrongEncryptionSelected && _isPBKDF2EncryptionSupported);

            _scopeMultiLineLabel.setEnabled(isEncryptionSelected);
            _databaseRadioButton.setEnabled(isEncryptionSelected);
            _tablesRadioButton.setEnabled(isEncryptionSelected);

            // Simple encryption and no encryption need no key; strong encryption needs both fields
            // filled, and verify compares them.
            setProceedButtonsEnabled(!isEncryptionSelected ||
                !isStrongEncryptionSelected ||
                ((_keyTextField.getPasswordString().length() > 0) &&
                    (_confirmKeyTextField.getPasswordString().length() > 0)));
        }


        /**
         * Emptiness is already prevented by enableComponents, so this only compares the key with
         * its confirmation.
         */
        public boolean verify () {
            // Keys are checked only when strong encryption is chosen; simple encryption has no
            // key.
            if (_encryptCheckBox.isSelected() &&  _strongRadioButton.isSelected()) {
                String key = _keyTextField.getPasswordString();
                String confirmKey = _confirmKeyTextField.getPasswordString();

                // validate key
                if (!confirmKey.equals(key)) {
                    Support.showError(getJDialog(), Support.getString(
                        "ERRM_ENCRYPTION_KEY_CONFIRM_FAILED")); // NOI18N
                    _keyTextField.requestFocusInWindow();
                    return false;
                }
            }
            return true;
        }


        /**
         * Maps the controls to _parms. The algorithm is tested in the order AES256 FIPS, AES256,
         * AES128 FIPS, and anything else (including no selection) becomes AES128.
         */
        @Override
        public boolean deploy () {
            if (_encryptCheckBox.isSelected()) {
                if (_strongRadioButton.isSelected()) {
                    if (_aes256FipsRadioButton.isSelected())
                        _parms.encryptionType = SADatabase.EncryptionType.AES256_FIPS;
                    else if (_aes256RadioButton.isSelected())
                        _parms.encryptionType = SADatabase.EncryptionType.AES256;
                    else if (_aes128FipsRadioButton.isSelected())
                        _parms.encryptionType = SADatabase.EncryptionType.AES128_FIPS;
                    else
                        _parms.encryptionType = SADatabase.EncryptionType.AES128;
                    // The key and derivations are written only in the strong branch, so choosing
                    // simple or no encryption leaves any earlier values in place.
                    _parms.encryptionKey = _keyTextField.getPasswordString();
                    // The spinner value is divided by 1000 with integer division, so 2000 becomes
                    // 2 and 1500 becomes 1. It is null when PBKDF2 is not supported.
                    _parms.encryptionKeyDerivations =
                        _isPBKDF2EncryptionSupported ?
                            Integer.valueOf(_keyDerivationsSpinner.getIntValue() / 1000) :
                            null;
                } else
                    _parms.encryptionType = SADatabase.EncryptionType.SIMPLE;
                // Scope is written only when encrypting; with encryption off, encryptTables keeps
                // its previous value.
                _parms.encryptTables = _tablesRadioButton.isSelected();
            } else
                _parms.encryptionType = SADatabase.EncryptionType.NONE;
            return true;
        }


        @Override
        public void releaseResources () {
            // Removes every listener _init added before the fields are nulled.
            _encryptCheckBox.removeItemListener(this);
            _simpleRadioButton.removeItemListener(this);
            _strongRadioButton.removeItemListener(this);
            _keyTextField.getDocument().removeDocumentListener(this);
            _confirmKeyTextField.getDocument().removeDocumentListener(this);
            _encryptCheckBox = null;
            _typeMultiLineLabel = null;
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


        /**
         * Any change to the checkbox or the type buttons re-runs the enable rules.
         */
        @Override
        public void itemStateChanged (ItemEvent e) {
            enableComponents();
        }


        /**
         * Key text edits re-check whether both key fields are filled.
         */
        @Override
        public void changedUpdate (DocumentEvent e) {
            enableComponents();
        }


        @Override
        public void insertUpdate (DocumentEvent e) {
            enableComponents();
        }


        @Override
        public void removeUpdate (DocumentEvent e) {
            enableComponents();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // Prompt for page size options.
    protected class PageSizePage extends SQLAnyBaseWizardPageController
            implements ItemListener {
        /**
         * Prompt text above the page size choices.
         */
        protected SQLAnyMultiLineLabel _pageSizeTextMultiLineLabel
            = new SQLAnyMultiLineLabel(Support.getString("DATABASE_WIZ_QUES_PAGE_SIZE")); // NOI18N
        /**
         * One radio button per supported size, from 2048 to 32768 bytes, grouped in the
         * constructor.
         */
        protected SybRadioButton
            _pageSize2048RadioButton
                = new SybRadioButton(Support.getString("DATABASE_WIZ_RADB_2048_BYTES")), // NOI18N
            _pageSize4096RadioButton
                = new SybRadioButton(Support.getString("DATABASE_WIZ_RADB_4096_BYTES")), // NOI18N
            _pageSize8192RadioButton
                = new SybRadioButton(Support.getString("DATABASE_WIZ_RADB_8192_BYTES")), // NOI18N
            _pageSize16384RadioButton
                = new SybRadioButton(Support.getString("DATABASE_WIZ_RADB_16384_BYTES")), // NOI18N
            _pageSize32768RadioButton
                = new SybRadioButton(Support.getString("DATABASE_WIZ_RADB_32768_BYTES")); // NOI18N
        /**
         * Controls for preallocating file space: a checkbox, an amount spinner and a units combo
         * box.
         */
        protected SQLAnyMultiLineLabel _preallocateSpaceMultiLineLabel;
        protected SybCheckBox _preallocateSpaceCheckBox;
        protected SQLAnyIntegerSpinner _preallocateAmountSpinner;
        protected SQLAnyComboBox<SQLAnyTextUserData> _preallocateUnitsComboBox;


        /**
         * Lays out the five size buttons, then the preallocation section at rows 7 to 9, with glue
         * at row 10.
         */
        protected PageSizePage (SCDialogSupport dsupport) {
            super(dsupport, ICON_CREATE_DB_WIZ, Support.getString("DATABASE_WIZ_WIZT_PAGE_SIZE"), // NOI18N
                Support.getString("DATABASE_WIZ_WIZD_PAGE_SIZE"), // NOI18N
                16777312);

            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{
                _pageSize2048RadioButton, _pageSize4096RadioButton, _pageSize8192RadioButton,
                _pageSize16384RadioButton, _pageSize32768RadioButton});
            _panel.add(_pageSizeTextMultiLineLabel, 0, 0, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(_pageSize2048RadioButton, 0, 1, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
            _panel.add(_pageSize4096RadioButton, 0, 2, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
            _panel.add(_pageSize8192RadioButton, 0, 3, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
            _panel.add(_pageSize16384RadioButton, 0, 4, 0, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_MIDDLE);
            _panel.add(_pageSize32768RadioButton, 0, 5, 0, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_LAST);

            _preallocateSpaceMultiLineLabel
                = new SQLAnyMultiLineLabel(Support.getString("DATABASE_WIZ_QUES_PREALLOCATE_SPACE")); // NOI18N
            _preallocateSpaceCheckBox
                = new SybCheckBox(Support.getString("DATABASE_WIZ_CHKB_PREALLOCATE_SPACE")); // NOI18N
            // The amount spinner accepts 1 up to Integer.MAX_VALUE.
            _preallocateAmountSpinner
                = new SQLAnyIntegerSpinner(1, Integer.MAX_VALUE);
            _preallocateUnitsComboBox = new SQLAnyComboBox<SQLAnyTextUserData>();
            _panel.add(_preallocateSpaceMultiLineLabel, 0, 7, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            _panel.add(_preallocateSpaceCheckBox, 0, 8, 0, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(_preallocateAmountSpinner, 0, 9, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_INDENT);
            _panel.add(_preallocateUnitsComboBox, 1, 9, 0, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(Box.createGlue(), 0, 10, 0, 1, 0, 1, GridBagConstraints.CENTER,
                GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }


        /**
         * Lists every preallocation unit with its localized name. Only the 2048 button and the
         * preallocation checkbox get listeners: the first for the deprecation warning, the second
         * for enabling the amount fields.
         */
        protected void _init () {
            for (SADbspace.PreallocationUnits useAmountUnits :
                    SADbspace.PreallocationUnits.values())
                _preallocateUnitsComboBox.addItem(new SQLAnyTextUserData(
                    useAmountUnits.getLocalizedName(), useAmountUnits));
            _pageSize2048RadioButton.addItemListener(this);
            _preallocateSpaceCheckBox.addItemListener(this);
        }


        /**
         * Preselects 4096 for a local engine or a server allowing 4096 or more, otherwise 2048.
         * getValue runs before the local test, so _serverPageSize must be set (ServerPage sets
         * MAXIMUM for local).
         */
        public void refresh () {
            int serverPageSize = _serverPageSize.getValue();
            if (_useLocalEngine || (serverPageSize >= 4096))
                _pageSize4096RadioButton.setSelected(true);
            else
                _pageSize2048RadioButton.setSelected(true);
        }


        /**
         * Enables each size up to the target's cap. For a server with a cap of 8192, the 2048,
         * 4096 and 8192 buttons are enabled and 16384 and 32768 are disabled; the local engine
         * uses Integer.MAX_VALUE, so all are enabled.
         */
        @Override
        public void enableComponents () {
            int serverPageSize;
            if (_useLocalEngine)
                serverPageSize = Integer.MAX_VALUE;
            else
                serverPageSize = _serverPageSize.getValue();
            boolean isPreallocateSpace = _preallocateSpaceCheckBox.isSelected();

            _pageSize2048RadioButton.setEnabled(serverPageSize >= 2048);
            _pageSize4096RadioButton.setEnabled(serverPageSize >= 4096);
            _pageSize8192RadioButton.setEnabled(serverPageSize >= 8192);
            _pageSize16384RadioButton.setEnabled(serverPageSize >= 16384);
            _pageSize32768RadioButton.setEnabled(serverPageSize >= 32768);
            _preallocateAmountSpinner.setEnabled(isPreallocateSpace);
            _preallocateUnitsComboBox.setEnabled(isPreallocateSpace);
        }


        /**
         * Anything that is not one of the first four selections, including no selection, becomes
         * 32768. The outer deploy also passes this page size when starting the local engine.
         */
        @Override
        public boolean deploy () {
            if (_pageSize2048RadioButton.isSelected())
                _parms.pageSize = SADatabase.PageSize.PS_2048;
            else if (_pageSize4096RadioButton.isSelected())
                _parms.pageSize = SADatabase.PageSize.PS_4096;
            else if (_pageSize8192RadioButton.isSelected())
                _parms.pageSize = SADatabase.PageSize.PS_8192;
            else if (_pageSize16384RadioButton.isSelected())
                _parms.pageSize = SADatabase.PageSize.PS_16384;
            else
                _parms.pageSize = SADatabase.PageSize.PS_32768;
            // When unticked, the size is set to 0 and the units are left as they were; 0 tells the
            // consumers not to preallocate.
            if (_preallocateSpaceCheckBox.isSelected()) {
                _parms.preallocationSize = _preallocateAmountSpinner.getIntValue();
                // The units come from the user data of the selected combo box item.
                _parms.preallocationUnits = (SADbspace.PreallocationUnits)
                    _preallocateUnitsComboBox.getSelectedUserData();
            } else
                _parms.preallocationSize = 0;
            return true;
        }


        @Override
        public void releaseResources () {
            // Removes the two item listeners added in _init.
            _pageSize2048RadioButton.removeItemListener(this);
            _preallocateSpaceCheckBox.removeItemListener(this);
            _pageSizeTextMultiLineLabel = null;
            _pageSize2048RadioButton = _pageSize4096RadioButton = _pageSize8192RadioButton =
                _pageSize16384RadioButton = _pageSize32768RadioButton = null;
            _preallocateSpaceMultiLineLabel = null;
            _preallocateSpaceCheckBox = null;
            _preallocateAmountSpinner = null;
            _preallocateUnitsComboBox = null;
            super.releaseResources();
        }


        /**
         * Warns only when 2048 becomes selected (not when it is cleared), and only for the local
         * engine or a server that reports 2 KB pages as deprecated. The dialog stores a "do not
         * show again" choice under its own profile key.
         */
        @Override
        public void itemStateChanged (ItemEvent e) {
            if ((_useLocalEngine || _server.is2kPageSizeDeprecated()) &&
                    (e.getSource() == _pageSize2048RadioButton) &&
                    (e.getStateChange() == ItemEvent.SELECTED))
                DoNotShowAgainDialog.showWarningDialog(getJDialog(),
                    Support.getString("DATABASE_WARN_2K_PAGE_SIZE_DEPRECATED_CREATE"), // NOI18N
                    Support.getProfile(), "WarnDeprecatedPageSize"); // NOI18N
            enableComponents();
        }
    }

        ////////////////////////////////////////////////////////////////////////////////////////
        // Prompt for database settings.
        protected class SettingsPage extends SQLAnyBaseWizardPageController
                implements ItemListener, ActionListener {
        /**
         * Four database settings, preset by refresh and by the two preset buttons.
         */
        protected SybCheckBox _ignoreTrailingBlanksCheckBox,
                              _caseSensitiveValuesCheckBox,
                              _createSysViewsCheckBox,
                              _includePageChecksumsCheckBox;
        /**
         * Preset buttons: one applies _setSADefaults, the other _setASEDefaults.
         */
        protected SybButton _saDefaultsButton, _emulateAseButton;
        protected SQLAnyMultiLineLabel _settingsTextMultiLineLabel
            = new SQLAnyMultiLineLabel(Support.getString("DATABASE_WIZ_SENC_SETTINGS")); // NOI18N

        /**
         * Lays out the text, the four checkboxes, the two buttons side by side and glue below.
         */
        protected SettingsPage (SCDialogSupport dsupport) {
            super(dsupport, ICON_CREATE_DB_WIZ, Support.getString("DATABASE_WIZ_WIZT_SETTINGS"), // NOI18N
                Support.getString("DATABASE_WIZ_WIZD_SETTINGS"), // NOI18N
                16777312);

            _panel.add(_settingsTextMultiLineLabel, 0, 0, 2, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            _ignoreTrailingBlanksCheckBox = new SybCheckBox(
                Support.getString("DATABASE_WIZ_CHKB_IGNORE_TRAILING_BLANKS")); // NOI18N
            _panel.add(_ignoreTrailingBlanksCheckBox, 0, 1, 0, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_MIDDLE);
            _caseSensitiveValuesCheckBox = new SybCheckBox(
                Support.getString("DATABASE_WIZ_CHKB_CASE_SENSITIVE_VALUES")); // NOI18N
            _panel.add(_caseSensitiveValuesCheckBox, 0, 2, 0, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_MIDDLE);
            _createSysViewsCheckBox = new SybCheckBox(
                Support.getString("DATABASE_WIZ_CHKB_CREATE_SYS_VIEWS")); // NOI18N
            _panel.add(_createSysViewsCheckBox, 0, 3, 0, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_MIDDLE);
            _includePageChecksumsCheckBox = new SybCheckBox(
                Support.getString("DATABASE_WIZ_CHKB_INCLUDE_PAGE_CHECKSUMS"));
            _panel.add(_includePageChecksumsCheckBox, 0, 4, 0, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_LAST);

            _saDefaultsButton = new SybButton(
                Support.getString("DATABASE_WIZ_BTTN_SQL_ANYWHERE_DEFAULTS"));
            _emulateAseButton = new SybButton(
                Support.getString("DATABASE_WIZ_BTTN_EMULATE_ASE"));
            _panel.add(_saDefaultsButton, 0, 5, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_emulateAseButton, 1, 5, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(Box.createGlue(), 0, 6, 0, 1, 0, 1, GridBagConstraints.CENTER,
                GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }


        /**
         * Only the case-sensitivity box has an item listener, because the collation tailoring
         * defaults depend on caseSensitiveValues.
         */
        protected void _init () {
            _caseSensitiveValuesCheckBox.addItemListener(this);
            _saDefaultsButton.addActionListener(this);
            _emulateAseButton.addActionListener(this);
        }


        /**
         * Preset: trailing blanks respected, case-insensitive values, system views created, page
         * checksums included.
         */
        protected void _setSADefaults () {
            _ignoreTrailingBlanksCheckBox.setSelected(false);
            _caseSensitiveValuesCheckBox.setSelected(false);
            _createSysViewsCheckBox.setSelected(true);
            _includePageChecksumsCheckBox.setSelected(true);
        }


        /**
         * Preset: the reverse of _setSADefaults for all four boxes.
         */
        protected void _setASEDefaults () {
            _ignoreTrailingBlanksCheckBox.setSelected(true);
            _caseSensitiveValuesCheckBox.setSelected(true);
            _createSysViewsCheckBox.setSelected(false);
            _includePageChecksumsCheckBox.setSelected(false);
        }


        /**
         * Each refresh reapplies _setSADefaults, replacing any earlier choices.
         */
        public void refresh () {
            _setSADefaults();
        }


        /**
         * The settings reach _parms only here, since the page has no deploy override. They are
         * written during verify so that CollationTailoringPage.refresh can read
         * caseSensitiveValues through _resetToDefaults. Verify always passes.
         */
        public boolean verify () {
            _parms.ignoreTrailingBlanks = _ignoreTrailingBlanksCheckBox.isSelected();
            _parms.caseSensitiveValues = _caseSensitiveValuesCheckBox.isSelected();
            _parms.createSysViews = _createSysViewsCheckBox.isSelected();
            _parms.includePageChecksums = _includePageChecksumsCheckBox.isSelected();
            return true;
        }


        @Override
        public void releaseResources () {
            _caseSensitiveValuesCheckBox.removeItemListener(this);
            _saDefaultsButton.removeActionListener(this);
            _emulateAseButton.removeActionListener(this);
            _ignoreTrailingBlanksCheckBox = _caseSensitiveValuesCheckBox =
                _createSysViewsCheckBox = _includePageChecksumsCheckBox = null;
            _saDefaultsButton = _emulateAseButton = null;
            _settingsTextMultiLineLabel = null;
            super.releaseResources();
        }


        /**
         * A change to case sensitivity changes the tailoring defaults, so that page is marked for
         * refresh; the preset buttons trigger this too when they flip the box.
         */
        @Override
        public void itemStateChanged (ItemEvent e) {
            if (e.getSource() == _caseSensitiveValuesCheckBox)
                _collationTailoringPage.setRefresh();
            enableComponents();
        }


        /**
         * Applies the preset for whichever button was pressed; other sources are ignored.
         */
        @Override
        public void actionPerformed (ActionEvent e) {
            Object source = e.getSource();
            if (source == _saDefaultsButton)
                _setSADefaults();
            else if (source == _emulateAseButton)
                _setASEDefaults();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // Prompt for character set collations.
    protected class CharCollationPage extends SQLAnyBaseWizardPageController
            implements ItemListener, ListSelectionListener, MouseListener {
        /**
         * Prompt text above the char collation choice.
         */
        protected SQLAnyMultiLineLabel _charCollationTextMultiLineLabel
            = new SQLAnyMultiLineLabel(Support.getString("DATABASE_WIZ_QUES_COLLATION")); // NOI18N
        /**
         * Default collation radio; its name is shown in the label next to it, which refresh fills.
         */
        protected SybRadioButton _defaultCharCollationRadioButton;
        protected SQLAnyLabel _defaultCharCollationLabel;
        protected SybRadioButton _suppliedCharCollationRadioButton;
        /**
         * Table of available collations; the text in column 0 is the collation name that verify
         * stores.
         */
        protected SQLAnyTable _charCollationsTable;

        /**
         * Builds the default/supplied radio pair with the collation table below it.
         */
        protected CharCollationPage (SCDialogSupport dsupport) {
            super(dsupport, ICON_CREATE_DB_WIZ, Support.getString("DATABASE_WIZ_WIZT_COLLATION"), // NOI18N
                Support.getString("DATABASE_WIZ_WIZD_COLLATION"), // NOI18N
                16777312);

            _panel.add(_charCollationTextMultiLineLabel, 0, 0, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            _defaultCharCollationRadioButton = new SybRadioButton(
                Support.getString("DATABASE_WIZ_RADC_DEFAULT_COLLATION")); // NOI18N
            _defaultCharCollationLabel = new SQLAnyLabel();
            _panel.add(_defaultCharCollationRadioButton, 0, 1, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_defaultCharCollationLabel, 1, 1, 0, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);

            _suppliedCharCollationRadioButton = new SybRadioButton(
                Support.getString("DATABASE_WIZ_RADC_SUPPLIED_COLLATION")); // NOI18N
            _charCollationsTable = new SQLAnyTable(new SQLAnyTableColumnInfo[]{
                    new SQLAnyTableColumnInfo(
                        Support.getString("TBLH_NAME"), // NOI18N
                        Support.getString("TBLH_NAME_TTIP")), // NOI18N
                    new SQLAnyTableColumnInfo(
                        Support.getString("TBLH_DESCRIPTION"), // NOI18N
                        Support.getString("TBLH_DESCRIPTION_TTIP")), // NOI18N
                });
            _charCollationsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            _charCollationsTable.getScrollPane().setPreferredSize(new Dimension(575, 100));

            _panel.add(_suppliedCharCollationRadioButton, 0, 2, 0, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_charCollationsTable.getScrollPane(), 0, 3, 0, 1, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                SQLAnyPanelConstants.INSETS_INDENT);

            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{
                _defaultCharCollationRadioButton, _suppliedCharCollationRadioButton});

            _init();
        }


        /**
         * Every control change marks the tailoring page for refresh, since its lists depend on
         * this choice.
         */
        protected void _init () {
            _defaultCharCollationRadioButton.addItemListener(this);
            _suppliedCharCollationRadioButton.addItemListener(this);
            _charCollationsTable.addListSelectionListener(this);
            _charCollationsTable.addMouseListener(this);
        }


        /**
         * Lists collations from the library for the local engine or from the chosen server. The
         * table is cleared and refilled each time, so an earlier row selection is lost.
         */
        public void refresh () {
            _defaultCharCollationLabel.setText(_defaultCharCollation);
            SACollation[] charCollations;
            if (_useLocalEngine)
                charCollations = SACollation.getCharCollations();
            else
                charCollations = SACollation.getCharCollations(_server);
            _charCollationsTable.clear();
            for (SACollation collation : charCollations)
                _charCollationsTable.addRow(new Object[]{
                    new SQLAnyIconTextData(ICON_COLLATION, collation.getName()),
                    collation.getDescription()});
            // Both columns are sized to their content after the rows are added.
            _charCollationsTable.setColumnWidthToFit(0);
            _charCollationsTable.setColumnWidthToFit(1);
        }


        /**
         * The table is enabled only for the supplied option. Proceeding needs the default option
         * or a selected row.
         */
        @Override
        public void enableComponents () {
            boolean isEnabled = _suppliedCharCollationRadioButton.isSelected();
            _charCollationsTable.setEnabled(isEnabled);
            setProceedButtonsEnabled(
                _defaultCharCollationRadioButton.isSelected() || (isEnabled &&
                   (_charCollationsTable.getSelectedRow() != -1)));
        }


        /**
         * Records the char collation in _parms and whether it is ICU. This is done in verify
         * because NcharCollationPage and CollationTailoringPage read both values in their refresh
         * and enable logic.
         */
        public boolean verify () {
            if (_defaultCharCollationRadioButton.isSelected())
                _parms.charCollationName = _defaultCharCollation;
            else
                _parms.charCollationName = _charCollationsTable.getTextAt(
                    _charCollationsTable.getSelectedRow(), 0);

            // Sets _isCharCollationICU, which also makes accent sensitivity applicable on the
            // nchar page.
            _isCharCollationICU = SACollation.isICU(_parms.charCollationName);
            return true;
        }


        @Override
        public void releaseResources () {
            // Removes every listener _init added; the table is not destroyed here.
            _defaultCharCollationRadioButton.removeItemListener(this);
            _suppliedCharCollationRadioButton.removeItemListener(this);
            _charCollationsTable.removeListSelectionListener(this);
            _charCollationsTable.removeMouseListener(this);
            _charCollationTextMultiLineLabel = null;
            _defaultCharCollationRadioButton = null;
            _defaultCharCollationLabel = null;
            _suppliedCharCollationRadioButton = null;
            _charCollationsTable = null;
            super.releaseResources();
        }


        /**
         * Switching between the default and supplied options changes the collation, so tailoring
         * is refreshed.
         */
        @Override
        public void itemStateChanged (ItemEvent e) {
            _collationTailoringPage.setRefresh();
            enableComponents();
        }


        /**
         * Picking another table row changes the collation, so tailoring is refreshed.
         */
        @Override
        public void valueChanged (ListSelectionEvent e) {
            _collationTailoringPage.setRefresh();
            enableComponents();
        }


        /**
         * A double-click on a collation row moves to the next page.
         */
        @Override
        public void mouseClicked (MouseEvent e) {
            if (e.getClickCount() > 1)
                goToNextPage();
        }


        @Override
        public void mouseEntered (MouseEvent e) { }


        @Override
        public void mouseExited (MouseEvent e) { }


        @Override
        public void mousePressed (MouseEvent e) { }


        @Override
        public void mouseReleased (MouseEvent e) { }
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // Prompt for national character set collations.
    protected class NcharCollationPage extends SQLAnyBaseWizardPageController
            implements ItemListener, ListSelectionListener {
        /**
         * Prompt text above the nchar collation choice.
         */
        protected SQLAnyMultiLineLabel _ncharCollationTextMultiLineLabel
            = new SQLAnyMultiLineLabel(Support.getString("DATABASE_WIZ_QUES_NCHAR_COLLATION")); // NOI18N
        protected SybRadioButton _defaultNcharCollationRadioButton;
        protected SQLAnyLabel _defaultNcharCollationLabel;
        protected SybRadioButton _suppliedNcharCollationRadioButton;
        protected SQLAnyTable _ncharCollationsTable;
        protected SQLAnyMultiLineLabel _accentSensitivityTextMultiLineLabel;
        /**
         * Accent sensitivity choices, used only when _isAccentSensitivityApplicable is true.
         */
        protected SybRadioButton _ignoreRadioButton, _respectRadioButton, _frenchRadioButton;

        /**
         * Builds the same default/supplied layout as the char page, plus three accent sensitivity
         * radio buttons.
         */
        protected NcharCollationPage (SCDialogSupport dsupport) {
            super(dsupport, ICON_CREATE_DB_WIZ, Support.getString("DATABASE_WIZ_WIZT_NCHAR_COLLATION"), // NOI18N
                Support.getString("DATABASE_WIZ_WIZD_NCHAR_COLLATION"), // NOI18N
                16777312);

            _panel.add(_ncharCollationTextMultiLineLabel, 0, 0, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            _defaultNcharCollationRadioButton = new SybRadioButton(
                Support.getString("DATABASE_WIZ_RADC_DEFAULT_NCHAR_COLLATION")); // NOI18N
            _defaultNcharCollationLabel = new SQLAnyLabel();
            _panel.add(_defaultNcharCollationRadioButton, 0, 1, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_defaultNcharCollationLabel, 1, 1, 0, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_FIRST);

            _suppliedNcharCollationRadioButton = new SybRadioButton(
                Support.getString("DATABASE_WIZ_RADC_SUPPLIED_NCHAR_COLLATION")); // NOI18N
            _ncharCollationsTable = new SQLAnyTable(new SQLAnyTableColumnInfo[]{
                    new SQLAnyTableColumnInfo(
                        Support.getString("TBLH_NAME"), // NOI18N
                        Support.getString("TBLH_NAME_TTIP")), // NOI18N
                    new SQLAnyTableColumnInfo(
                        Support.getString("TBLH_DESCRIPTION"), // NOI18N
                        Support.getString("TBLH_DESCRIPTION_TTIP")), // NOI18N
                });
            _ncharCollationsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            _ncharCollationsTable.getScrollPane().setPreferredSize(new Dimension(575, 100));

            _panel.add(_suppliedNcharCollationRadioButton, 0, 2, 0, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_ncharCollationsTable.getScrollPane(), 0, 3, 0, 1, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                SQLAnyPanelConstants.INSETS_INDENT);

            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{
                _defaultNcharCollationRadioButton, _suppliedNcharCollationRadioButton});

            // create the Accent Sensitivity UI
            _accentSensitivityTextMultiLineLabel
                = new SQLAnyMultiLineLabel(Support.getString("DATABASE_WIZ_QUES_ACCENT_SENSITIVITY")); // NOI18N
            _ignoreRadioButton
                = new SybRadioButton(Support.getString("DATABASE_WIZ_RADC_ACCENT_SENSITIVITY_IGNORE")); // NOI18N
            _respectRadioButton
                = new SybRadioButton(Support.getString("DATABASE_WIZ_RADC_ACCENT_SENSITIVITY_RESPECT")); // NOI18N
            _frenchRadioButton
                = new SybRadioButton(Support.getString("DATABASE_WIZ_RADC_ACCENT_SENSITIVITY_FRENCH")); // NOI18N
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {
                _ignoreRadioButton, _respectRadioButton, _frenchRadioButton});
            _panel.add(_accentSensitivityTextMultiLineLabel, 0, 4, 0,
                1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            _panel.add(_ignoreRadioButton, 0, 5, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_respectRadioButton, 0, 6, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
            _panel.add(_frenchRadioButton, 0, 7, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);

            _init();
        }


        /**
         * Unlike the char page, there is no mouse listener, so a double-click does not advance.
         */
        protected void _init () {
            _defaultNcharCollationRadioButton.addItemListener(this);
            _suppliedNcharCollationRadioButton.addItemListener(this);
            _ncharCollationsTable.addListSelectionListener(this);
            _ignoreRadioButton.addItemListener(this);
            _respectRadioButton.addItemListener(this);
            _frenchRadioButton.addItemListener(this);
        }


        /**
         * Shows the default nchar collation and refills the table from the library or the server;
         * the table selection is lost.
         */
        public void refresh () {
            _defaultNcharCollationLabel.setText(_defaultNcharCollation);
            SACollation[] ncharCollations;
            if (_useLocalEngine)
                ncharCollations = SACollation.getNcharCollations();
            else
                ncharCollations = SACollation.getNcharCollations(_server);
            _ncharCollationsTable.clear();
            for (SACollation collation : ncharCollations)
                _ncharCollationsTable.addRow(new Object[]{
                    new SQLAnyIconTextData(ICON_COLLATION, collation.getName()),
                    collation.getDescription()});
            _ncharCollationsTable.setColumnWidthToFit(0);
            _ncharCollationsTable.setColumnWidthToFit(1);
        }


        /**
         * The table follows the supplied option. The accent controls follow
         * _isAccentSensitivityApplicable. Proceeding needs the default option or a selected row.
         */
        @Override
        public void enableComponents () {
            boolean isEnabled = _suppliedNcharCollationRadioButton.isSelected();
            boolean isAccentSensitivityApplicable = _isAccentSensitivityApplicable();
            _ncharCollationsTable.setEnabled(isEnabled);
            _accentSensitivityTextMultiLineLabel.setEnabled(
                isAccentSensitivityApplicable);
            _ignoreRadioButton.setEnabled(isAccentSensitivityApplicable);
            _respectRadioButton.setEnabled(isAccentSensitivityApplicable);
            _frenchRadioButton.setEnabled(isAccentSensitivityApplicable);
            setProceedButtonsEnabled(
                _defaultNcharCollationRadioButton.isSelected() || (isEnabled &&
                   (_ncharCollationsTable.getSelectedRow() != -1)));
        }


        /**
         * True if the char collation is ICU, or the chosen default nchar collation is ICU, or the
         * selected table row names an ICU collation. The row test runs even when the default
         * option is selected, so an ICU row selected earlier still returns true.
         */
        protected boolean _isAccentSensitivityApplicable () {
            if (_isCharCollationICU)
                return true;
            else if (_defaultNcharCollationRadioButton.isSelected() &&
                    SACollation.isICU(_defaultNcharCollationLabel.getText()))
                return true;
            else {
                int selectedRow;
                if (((selectedRow = _ncharCollationsTable.getSelectedRow()) != -1) &&
                        SACollation.isICU(_ncharCollationsTable.getTextAt(selectedRow, 0)))
                    return true;
            }
            return false;
        }


        /**
         * Stores the nchar collation name, the accent sensitivity and the ICU flag for the
         * tailoring page.
         */
        public boolean verify () {
            if (_defaultNcharCollationRadioButton.isSelected())
                _parms.ncharCollationName = _defaultNcharCollation;
            else
                _parms.ncharCollationName = _ncharCollationsTable.getTextAt(
                    _ncharCollationsTable.getSelectedRow(), 0);

            // If the setting is applicable but no accent button is selected, accentSensitivity
            // keeps its previous value.
            if (_isAccentSensitivityApplicable()) {
                if (_ignoreRadioButton.isSelected())
                    _parms.accentSensitivity =
                        SACollationTailorings.AccentSensitivity.IGNORE;
                else if (_respectRadioButton.isSelected())
                    _parms.accentSensitivity =
                        SACollationTailorings.AccentSensitivity.RESPECT;
                else if (_frenchRadioButton.isSelected())
                    _parms.accentSensitivity =
                        SACollationTailorings.AccentSensitivity.FRENCH;
            } else
                _parms.accentSensitivity = SACollationTailorings.AccentSensitivity.IGNORE;

            // Sets _isNcharCollationICU, which decides which nchar tailoring controls are shown.
            _isNcharCollationICU = SACollation.isICU(_parms.ncharCollationName);
            return true;
        }


        @Override
        public void releaseResources () {
            // Removes every listener _init added before nulling the fields.
            _defaultNcharCollationRadioButton.removeItemListener(this);
            _suppliedNcharCollationRadioButton.removeItemListener(this);
            _ncharCollationsTable.removeListSelectionListener(this);
            _ignoreRadioButton.removeItemListener(this);
            _respectRadioButton.removeItemListener(this);
            _frenchRadioButton.removeItemListener(this);
            _ncharCollationTextMultiLineLabel = null;
            _defaultNcharCollationRadioButton = null;
            _defaultNcharCollationLabel = null;
            _suppliedNcharCollationRadioButton = null;
            _ncharCollationsTable = null;
            _accentSensitivityTextMultiLineLabel = null;
            _ignoreRadioButton = null;
            _respectRadioButton = null;
            _frenchRadioButton = null;
            super.releaseResources();
        }


        /**
         * Any radio change can change the nchar collation or the accent setting, so tailoring is
         * refreshed.
         */
        @Override
        public void itemStateChanged (ItemEvent e) {
            _collationTailoringPage.setRefresh();
            enableComponents();
        }


        /**
         * Selecting a row can change the nchar collation, so tailoring is refreshed.
         */
        @Override
        public void valueChanged (ListSelectionEvent e) {
            _collationTailoringPage.setRefresh();
            enableComponents();
        }
    }


    ////////////////////////////////////////////////////////////////////////////////////////
    // Prompt for character and national character set collation options.
    protected class CollationTailoringPage extends SQLAnyBaseWizardPageController
            implements ItemListener, PopupMenuListener, ActionListener {
        /**
         * Labels for the two side-by-side panels: char on the left, nchar on the right.
         */
        protected SQLAnyLabel
            _charCollationTextLabel, _charCollationNameTextLabel,
            _charCollationNameLabel, _charCaseSensitivityTextLabel,
            _charAccentSensitivityTextLabel, _charPunctuationSensitivityTextLabel,
            _charLocaleTextLabel, _charSortTypeTextLabel,
            _ncharCollationTextLabel, _ncharCollationNameTextLabel,
            _ncharCollationNameLabel, _ncharCaseSensitivityTextLabel,
            _ncharAccentSensitivityTextLabel, _ncharPunctuationSensitivityTextLabel,
            _ncharLocaleTextLabel, _ncharSortTypeTextLabel;
        /**
         * Combo boxes whose items carry the enum or locale value as user data, which verify and
         * deploy read back.
         */
        protected SQLAnyComboBox<SQLAnyTextUserData> _charCaseSensitivityComboBox,
            _charAccentSensitivityComboBox, _charPunctuationSensitivityComboBox,
            _charLocaleComboBox, _charSortTypeComboBox, _ncharCaseSensitivityComboBox,
            _ncharAccentSensitivityComboBox, _ncharPunctuationSensitivityComboBox,
            _ncharLocaleComboBox, _ncharSortTypeComboBox;
        /**
         * Each reset button restores its own side to the library defaults.
         */
        protected SybButton _charResetButton, _ncharResetButton;
        /**
         * Set while popupMenuWillBecomeVisible is rebuilding and reshowing a sort-type popup, so
         * the event that the reshow fires is ignored.
         */
        protected boolean _isProcessingSortTypePopup;

        /**
         * Builds two identical panels, char and nchar, separated by a vertical line. Each panel
         * stacks a title, a name, case, accent, punctuation, locale and sort type rows, glue and a
         * reset button. The counter i gives each panel its row numbers.
         */
        protected CollationTailoringPage (SCDialogSupport dsupport) {
            super(dsupport, ICON_CREATE_DB_WIZ, Support.getString("DATABASE_WIZ_WIZT_COLLATION_TAILORING"), // NOI18N
                Support.getString("DATABASE_WIZ_WIZD_COLLATION_TAILORING"), // NOI18N
                16777312);

            // create the character set collation tailoring UI
            SQLAnyGridBagPanel gbp;
            int i;
            // The char panel is built first; charGbp keeps it so both panels can be made the same
            // width.
            gbp = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            i = 0;
            _charCollationTextLabel = new SQLAnyLabel(
                Support.getString("LABL_CHAR_COLLATION")); // NOI18N
            // i++ after the title row; the rows that follow use i for the label and i++ for the
            // control, so each pair shares one row.
            gbp.add(_charCollationTextLabel, 0, i++, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _charCollationNameTextLabel = new SQLAnyLabel(
                Support.getString("LABC_NAME")); // NOI18N
            _charCollationNameLabel = new SQLAnyLabel();
            gbp.add(_charCollationNameTextLabel, 0, i, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            gbp.add(_charCollationNameLabel, 1, i++, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            _charCaseSensitivityComboBox = new SQLAnyComboBox<SQLAnyTextUserData>();
            _charCaseSensitivityTextLabel = new SQLAnyLabel(
                Support.getString("DATABASE_WIZ_LBCM_CHAR_CASE_SENSITIVITY")); // NOI18N
            _charCaseSensitivityTextLabel.setLabelFor(_charCaseSensitivityComboBox);
            gbp.add(_charCaseSensitivityTextLabel, 0, i, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            gbp.add(_charCaseSensitivityComboBox, 1, i++, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _charAccentSensitivityComboBox = new SQLAnyComboBox<SQLAnyTextUserData>();
            _charAccentSensitivityTextLabel = new SQLAnyLabel(
                Support.getString("DATABASE_WIZ_LBCM_CHAR_ACCENT_SENSITIVITY")); // NOI18N
            _charAccentSensitivityTextLabel.setLabelFor(_charAccentSensitivityComboBox);
            gbp.add(_charAccentSensitivityTextLabel, 0, i, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            gbp.add(_charAccentSensitivityComboBox, 1, i++, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            _charPunctuationSensitivityComboBox = new SQLAnyComboBox<SQLAnyTextUserData>();
            _charPunctuationSensitivityTextLabel = new SQLAnyLabel(
                Support.getString("DATABASE_WIZ_LBCM_CHAR_PUNCTUATION_SENSITIVITY")); // NOI18N
            _charPunctuationSensitivityTextLabel.setLabelFor(
                _charPunctuationSensitivityComboBox);
            gbp.add(_charPunctuationSensitivityTextLabel, 0, i, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            gbp.add(_charPunctuationSensitivityComboBox, 1, i++, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            _charLocaleComboBox = new SQLAnyComboBox<SQLAnyTextUserData>();
            _charLocaleTextLabel = new SQLAnyLabel(
                Support.getString("DATABASE_WIZ_LBCM_CHAR_LOCALE")); // NOI18N
            _charLocaleTextLabel.setLabelFor(_charLocaleComboBox);
            gbp.add(_charLocaleTextLabel, 0, i, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            gbp.add(_charLocaleComboBox, 1, i++, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _charSortTypeComboBox = new SQLAnyComboBox<SQLAnyTextUserData>();
            _charSortTypeTextLabel = new SQLAnyLabel(
                Support.getString("DATABASE_WIZ_LBCM_CHAR_SORT_TYPE")); // NOI18N
            _charSortTypeTextLabel.setLabelFor(_charSortTypeComboBox);
            gbp.add(_charSortTypeTextLabel, 0, i, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT);
            gbp.add(_charSortTypeComboBox, 1, i++, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT);
            // The glue row has y weight 1, so the reset button stays at the bottom of the panel.
            gbp.add(Box.createGlue(), 0, i++, 0, 0, 1, 1, GridBagConstraints.CENTER,
                GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
            _charResetButton = new SybButton(Support.getString("DATABASE_WIZ_BTTN_CHAR_RESET_TO_DEFAULTS")); // NOI18N
            gbp.add(_charResetButton, 1, i++, 0, 1, 0, 0, GridBagConstraints.SOUTHEAST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // Each side panel gets x weight 0.5, so the two halves grow equally.
            _panel.add(gbp, 0, 0, 1, 1, 0.5, 0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);

            // create separator
            _panel.add(new JSeparator(JSeparator.VERTICAL), 1, 0, 1, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS);

            // create the national character set collation tailoring UI
            SQLAnyGridBagPanel charGbp = gbp;
            // The counter restarts at 0 for the nchar panel, giving it the same row numbering.
            gbp = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            i = 0;
            _ncharCollationTextLabel = new SQLAnyLabel(
                Support.getString("LABL_NCHAR_COLLATION")); // NOI18N
            gbp.add(_ncharCollationTextLabel, 0, i++, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            _ncharCollationNameTextLabel = new SQLAnyLabel(
                Support.getString("LABC_NAME")); // NOI18N
            _ncharCollationNameLabel = new SQLAnyLabel();
            gbp.add(_ncharCollationNameTextLabel, 0, i, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            gbp.add(_ncharCollationNameLabel, 1, i++, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            _ncharCaseSensitivityComboBox = new SQLAnyComboBox<SQLAnyTextUserData>();
            _ncharCaseSensitivityTextLabel = new SQLAnyLabel(
                Support.getString("DATABASE_WIZ_LBCM_NCHAR_CASE_SENSITIVITY")); // NOI18N
            _ncharCaseSensitivityTextLabel.setLabelFor(_ncharCaseSensitivityComboBox);
            gbp.add(_ncharCaseSensitivityTextLabel, 0, i, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            gbp.add(_ncharCaseSensitivityComboBox, 1, i++, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            _ncharAccentSensitivityComboBox = new SQLAnyComboBox<SQLAnyTextUserData>();
            _ncharAccentSensitivityTextLabel = new SQLAnyLabel(
                Support.getString("DATABASE_WIZ_LBCM_NCHAR_ACCENT_SENSITIVITY")); // NOI18N
            _ncharAccentSensitivityTextLabel.setLabelFor(_ncharAccentSensitivityComboBox);
            gbp.add(_ncharAccentSensitivityTextLabel, 0, i, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            gbp.add(_ncharAccentSensitivityComboBox, 1, i++, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            _ncharPunctuationSensitivityComboBox =
                new SQLAnyComboBox<SQLAnyTextUserData>();
            _ncharPunctuationSensitivityTextLabel = new SQLAnyLabel(
                Support.getString("DATABASE_WIZ_LBCM_NCHAR_PUNCTUATION_SENSITIVITY")); // NOI18N
            _ncharPunctuationSensitivityTextLabel.setLabelFor(
                _ncharPunctuationSensitivityComboBox);
            gbp.add(_ncharPunctuationSensitivityTextLabel, 0, i, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            gbp.add(_ncharPunctuationSensitivityComboBox, 1, i++, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            _ncharLocaleComboBox = new SQLAnyComboBox<SQLAnyTextUserData>();
            _ncharLocaleTextLabel = new SQLAnyLabel(
                Support.getString("DATABASE_WIZ_LBCM_NCHAR_LOCALE")); // NOI18N
            _ncharLocaleTextLabel.setLabelFor(_ncharLocaleComboBox);
            gbp.add(_ncharLocaleTextLabel, 0, i, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            gbp.add(_ncharLocaleComboBox, 1, i++, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            _ncharSortTypeComboBox = new SQLAnyComboBox<SQLAnyTextUserData>();
            _ncharSortTypeTextLabel = new SQLAnyLabel(
                Support.getString("DATABASE_WIZ_LBCM_NCHAR_SORT_TYPE")); // NOI18N
            _ncharSortTypeTextLabel.setLabelFor(_ncharSortTypeComboBox);
            gbp.add(_ncharSortTypeTextLabel, 0, i, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT);
            gbp.add(_ncharSortTypeComboBox, 1, i++, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_INDENT);
            gbp.add(Box.createGlue(), 0, i++, 0, 0, 1, 1, GridBagConstraints.CENTER,
                GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
            _ncharResetButton = new SybButton(Support.getString("DATABASE_WIZ_BTTN_NCHAR_RESET_TO_DEFAULTS")); // NOI18N
            gbp.add(_ncharResetButton, 1, i++, 0, 1, 0, 0, GridBagConstraints.SOUTHEAST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // The nchar panel goes in column 2, after the separator in column 1.
            _panel.add(gbp, 2, 0, 1, 1, 0.5, 0, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);

            // Equal widths keep the two halves aligned even when their labels differ in length.
            DialogUtils.makeComponentsSameWidth(new JComponent[]{
                charGbp, gbp});

            // Glue in row 1 takes the spare height below both panels.
            _panel.add(Box.createGlue(), 0, 1, 0, 0, 0, 1, GridBagConstraints.CENTER,
                GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }


        /**
         * Fills the lists that do not depend on the collation. The same data object is added to
         * both the char and the nchar box. Each sort-type box starts with only the default type;
         * the full list is loaded when its popup opens.
         */
        protected void _init () {
            SACollationTailorings.SortType sortType =
                SACollationTailorings.SortType.getDefault();
            for (SACollationTailorings.AccentSensitivity
                    accentSensitivity : SACollationTailorings.AccentSensitivity.values()) {
                SQLAnyTextUserData data = new SQLAnyTextUserData(
                    accentSensitivity.getLocalizedName(), accentSensitivity);
                _charAccentSensitivityComboBox.addItem(data);
                _ncharAccentSensitivityComboBox.addItem(data);
            }
            for (SACollationTailorings.PunctuationSensitivity
                    punctuationSensitivity : SACollationTailorings.PunctuationSensitivity.values()) {
                SQLAnyTextUserData data = new SQLAnyTextUserData(
                    punctuationSensitivity.getLocalizedName(), punctuationSensitivity);
                _charPunctuationSensitivityComboBox.addItem(data);
                _ncharPunctuationSensitivityComboBox.addItem(data);
            }
            _charSortTypeComboBox.addItem(new SQLAnyTextUserData(
                sortType.getLocalizedName(), sortType));
            _ncharSortTypeComboBox.addItem(new SQLAnyTextUserData(
                sortType.getLocalizedName(), sortType));

            // Locale changes reset the sort type, and opening the sort-type popup reloads its list
            // for the current collation and locale.
            _charLocaleComboBox.addItemListener(this);
            _charSortTypeComboBox.addPopupMenuListener(this);
            _charResetButton.addActionListener(this);

            _ncharLocaleComboBox.addItemListener(this);
            _ncharSortTypeComboBox.addPopupMenuListener(this);
            _ncharResetButton.addActionListener(this);
        }


        /**
         * Shows both collation names, rebuilds the case-sensitivity and locale lists, then resets
         * both sides to the library defaults. It relies on the collation pages' verify having
         * already set the names and ICU flags in _parms and the outer fields.
         */
        public void refresh () {
            _charCollationNameLabel.setText(_parms.charCollationName);
            _ncharCollationNameLabel.setText(_parms.ncharCollationName);
            _charCaseSensitivityComboBox.clear();
            _ncharCaseSensitivityComboBox.clear();
            for (SACollationTailorings.CaseSensitivity caseSensitivity :
                    SACollationTailorings.CaseSensitivity.values()) {
                SQLAnyTextUserData data = new SQLAnyTextUserData(
                    caseSensitivity.getLocalizedName(), caseSensitivity);
                // Only the case-sensitivity values valid for the char collation's kind (ICU or
                // non-ICU) are listed.
                if ((_isCharCollationICU && caseSensitivity.isICU()) ||
                        (!_isCharCollationICU && caseSensitivity.isNonICU()))
                    _charCaseSensitivityComboBox.addItem(data);
                if ((_isNcharCollationICU && caseSensitivity.isICU()) ||
                        (!_isNcharCollationICU && caseSensitivity.isNonICU()))
                    _ncharCaseSensitivityComboBox.addItem(data);
            }

            _charLocaleComboBox.clear();
            _ncharLocaleComboBox.clear();
            // The first locale item has null user data, meaning the default locale;
            // enableComponents treats null as "no locale" and disables the sort type.
            SQLAnyTextUserData data = new SQLAnyTextUserData(
                SACollationTailorings.LOCALE_DEFAULT, null);
            _charLocaleComboBox.addItem(data);
            _ncharLocaleComboBox.addItem(data);
            for (String locale : SACollationTailorings.LOCALES) {
                data = new SQLAnyTextUserData(locale, locale);
                _charLocaleComboBox.addItem(data);
                _ncharLocaleComboBox.addItem(data);
            }

            // Both sides are reset, the char side first, so the selections match the current
            // collations.
            _resetToDefaults(true);
            _resetToDefaults(false);
        }


        /**
         * Asks the library for the default tailorings for one side. The input is the target
         * engine, both collation names, the case-sensitivity setting and the accent sensitivity,
         * which the settings and nchar pages stored in their verify. It then selects those values
         * in that side's five boxes.
         */
        protected void _resetToDefaults (boolean resetCharProperties) {
            // The temporary engine is used for a local target, since the real engine is not
            // started yet.
            SACollationTailorings defaultCollationTailorings =
                SACollationTailorings.getDefaults((_useLocalEngine ?
                        _tempLocalEngine : _server), resetCharProperties,
                    _parms.charCollationName, _parms.ncharCollationName,
                    _parms.caseSensitiveValues, _parms.accentSensitivity);
            if (resetCharProperties) {
                _charCaseSensitivityComboBox.setSelectedUserData(
                    defaultCollationTailorings.getCaseSensitivity());
                _charAccentSensitivityComboBox.setSelectedUserData(
                    defaultCollationTailorings.getAccentSensitivity());
                _charPunctuationSensitivityComboBox.setSelectedUserData(
                    defaultCollationTailorings.getPunctuationSensitivity());
                _charLocaleComboBox.setSelectedUserData(
                    defaultCollationTailorings.getLocale());
                // The sort-type box may hold only the default at this point, because the full list
                // is loaded when its popup opens.
                _charSortTypeComboBox.setSelectedUserData(
                    defaultCollationTailorings.getSortType());
            } else {
                _ncharCaseSensitivityComboBox.setSelectedUserData(
                    defaultCollationTailorings.getCaseSensitivity());
                _ncharAccentSensitivityComboBox.setSelectedUserData(
                    defaultCollationTailorings.getAccentSensitivity());
                _ncharPunctuationSensitivityComboBox.setSelectedUserData(
                    defaultCollationTailorings.getPunctuationSensitivity());
                _ncharLocaleComboBox.setSelectedUserData(
                    defaultCollationTailorings.getLocale());
                _ncharSortTypeComboBox.setSelectedUserData(
                    defaultCollationTailorings.getSortType());
            }
        }


        /**
         * Rebuilds one side's sort-type list for the current collation and locale, caching each
         * list and keeping the previous choice. It is called just before the popup opens, so the
         * list matches the locale chosen at that moment.
         */
        protected void _setSortTypeComboBoxModel (boolean resetCharProperties) {
            SQLAnyComboBox<SQLAnyTextUserData> localeComboBox =
                resetCharProperties ? _charLocaleComboBox : _ncharLocaleComboBox;
            SQLAnyComboBox<SQLAnyTextUserData> sortTypeComboBox =
                resetCharProperties ? _charSortTypeComboBox : _ncharSortTypeComboBox;
            String collationName = resetCharProperties ?
                _parms.charCollationName : _parms.ncharCollationName;
            String locale = (String)localeComboBox.getSelectedUserData();
            SACollationTailorings.SortType oldSortType =
                (SACollationTailorings.SortType)sortTypeComboBox.getSelectedUserData();
            // Key built by string concatenation: for the default locale (null user data) it is the
            // collation name followed by " null".
            String cacheKey = collationName + ' ' + locale;
            SACollationTailorings.SortType[] sortTypes =
                _supportedSortTypes.get(cacheKey);
            // A cache miss asks the engine for the supported sort types.
            if (sortTypes == null) {
                try {
                    sortTypes = SACollationTailorings.SortType.getSupportedSortTypes(
                        (_useLocalEngine ? _tempLocalEngine : _server),
                        collationName, locale);
                } catch (SAException e) {
                    // set default list of sort types when exception occurs
                    sortTypes = SACollationTailorings.SortType.values();
                }
                _supportedSortTypes.put(cacheKey, sortTypes);
            }

            // The box is cleared and refilled with one item per supported sort type.
            sortTypeComboBox.clear();
            for (SACollationTailorings.SortType sortType : sortTypes)
                sortTypeComboBox.addItem(new SQLAnyTextUserData(
                    sortType.getLocalizedName(), sortType));
            // The row count is set to the list length, so the popup shows every sort type at once.
            sortTypeComboBox.setMaximumRowCount(sortTypes.length);

            // The earlier selection is restored by value; if it is not in the new list, the choice
            // is left to setSelectedUserData.
            if (oldSortType != null)
                sortTypeComboBox.setSelectedUserData(oldSortType);
        }


        /**
         * For a non-ICU side, only the collation name and case sensitivity stay visible. On an ICU
         * side, the sort type is enabled only once a specific locale (non-null user data) is
         * chosen.
         */
        @Override
        public void enableComponents () {
            // A null value means the default locale item is selected.
            boolean isCharLocaleSelected = _charLocaleComboBox.getSelectedUserData() != null;
            boolean isNcharLocaleSelected = _ncharLocaleComboBox.getSelectedUserData() != null;

            _charAccentSensitivityTextLabel.setVisible(_isCharCollationICU);
            _charAccentSensitivityComboBox.setVisible(_isCharCollationICU);
            _charPunctuationSensitivityTextLabel.setVisible(_isCharCollationICU);
            _charPunctuationSensitivityComboBox.setVisible(_isCharCollationICU);
            _charLocaleTextLabel.setVisible(_isCharCollationICU);
            _charLocaleComboBox.setVisible(_isCharCollationICU);
            _charSortTypeTextLabel.setVisible(_isCharCollationICU);
            _charSortTypeComboBox.setVisible(_isCharCollationICU);
            _charLocaleTextLabel.setEnabled(_isCharCollationICU);
            _charLocaleComboBox.setEnabled(_isCharCollationICU);
            _charSortTypeTextLabel.setEnabled(_isCharCollationICU &&
                isCharLocaleSelected);
            _charSortTypeComboBox.setEnabled(_isCharCollationICU &&
                isCharLocaleSelected);

            _ncharAccentSensitivityTextLabel.setVisible(_isNcharCollationICU);
            _ncharAccentSensitivityComboBox.setVisible(_isNcharCollationICU);
            _ncharPunctuationSensitivityTextLabel.setVisible(_isNcharCollationICU);
            _ncharPunctuationSensitivityComboBox.setVisible(_isNcharCollationICU);
            _ncharLocaleTextLabel.setVisible(_isNcharCollationICU);
            _ncharLocaleComboBox.setVisible(_isNcharCollationICU);
            _ncharSortTypeTextLabel.setVisible(_isNcharCollationICU);
            _ncharSortTypeComboBox.setVisible(_isNcharCollationICU);
            _ncharLocaleTextLabel.setEnabled(_isNcharCollationICU);
            _ncharLocaleComboBox.setEnabled(_isNcharCollationICU);
            _ncharSortTypeTextLabel.setEnabled(_isNcharCollationICU &&
                isNcharLocaleSelected);
            _ncharSortTypeComboBox.setEnabled(_isNcharCollationICU &&
                isNcharLocaleSelected);
        }


        /**
         * Refuses QUATERNARY punctuation sensitivity combined with ignored case or ignored accents
         * on an ICU side. For example, case RESPECT, accent IGNORE and punctuation QUATERNARY
         * fails. The char side is checked first, so focus goes to the first side that fails.
         */
        public boolean verify () {
            if (_isCharCollationICU) {
                SACollationTailorings.CaseSensitivity caseSensitivity =
                    (SACollationTailorings.CaseSensitivity)_charCaseSensitivityComboBox.getSelectedUserData();
                SACollationTailorings.AccentSensitivity accentSensitivity =
                    (SACollationTailorings.AccentSensitivity)_charAccentSensitivityComboBox.getSelectedUserData();
                SACollationTailorings.PunctuationSensitivity punctuationSensitivity =
                    (SACollationTailorings.PunctuationSensitivity)_charPunctuationSensitivityComboBox.getSelectedUserData();

                if (((caseSensitivity == SACollationTailorings.CaseSensitivity.IGNORE) ||
                         (accentSensitivity ==
                           SACollationTailorings.AccentSensitivity.IGNORE)) &&
                        (punctuationSensitivity ==
                          SACollationTailorings.PunctuationSensitivity.QUATERNARY)) {
                    Support.showError(getJDialog(), Support.getString(
                        "DATABASE_ERRM_QUATERNARY_INCOMPATIBLE")); // NOI18N
                    _charPunctuationSensitivityComboBox.requestFocusInWindow();
                    return false;
                }
            }

            // The same rule is applied to the nchar side when its collation is ICU.
            if (_isNcharCollationICU) {
                SACollationTailorings.CaseSensitivity caseSensitivity =
                    (SACollationTailorings.CaseSensitivity)_ncharCaseSensitivityComboBox.getSelectedUserData();
                SACollationTailorings.AccentSensitivity accentSensitivity =
                    (SACollationTailorings.AccentSensitivity)_ncharAccentSensitivityComboBox.getSelectedUserData();
                SACollationTailorings.PunctuationSensitivity punctuationSensitivity =
                    (SACollationTailorings.PunctuationSensitivity)_ncharPunctuationSensitivityComboBox.getSelectedUserData();

                if (((caseSensitivity == SACollationTailorings.CaseSensitivity.IGNORE) ||
                         (accentSensitivity ==
                             SACollationTailorings.AccentSensitivity.IGNORE)) &&
                        (punctuationSensitivity ==
                            SACollationTailorings.PunctuationSensitivity.QUATERNARY)) {
                    Support.showError(getJDialog(), Support.getString(
                        "DATABASE_ERRM_QUATERNARY_INCOMPATIBLE")); // NOI18N
                    _ncharPunctuationSensitivityComboBox.requestFocusInWindow();
                    return false;
                }
            }
            return true;
        }


        /**
         * Builds each side's tailorings from its boxes. An ICU side passes all five values. A
         * non-ICU side uses the one-argument constructor with case sensitivity alone, since its
         * other controls are hidden.
         */
        @Override
        public boolean deploy () {
            SACollationTailorings.CaseSensitivity caseSensitivity = (SACollationTailorings.CaseSensitivity)
                _charCaseSensitivityComboBox.getSelectedUserData();
            SACollationTailorings.CaseSensitivity ncharCaseSensitivity = (SACollationTailorings.CaseSensitivity)
                _ncharCaseSensitivityComboBox.getSelectedUserData();

            // On an ICU side the locale may be null (the default item) and the sort type is
            // whatever the box last held.
            if (_isCharCollationICU)
                _parms.charCollationTailorings =
                    new SACollationTailorings(caseSensitivity,
                        (SACollationTailorings.AccentSensitivity)_charAccentSensitivityComboBox.getSelectedUserData(),
                        (SACollationTailorings.PunctuationSensitivity)_charPunctuationSensitivityComboBox.getSelectedUserData(),
                        (String)_charLocaleComboBox.getSelectedUserData(),
                        (SACollationTailorings.SortType)_charSortTypeComboBox.getSelectedUserData());
            else
                _parms.charCollationTailorings =
                    new SACollationTailorings(caseSensitivity);

            if (_isNcharCollationICU)
                _parms.ncharCollationTailorings =
                    new SACollationTailorings(ncharCaseSensitivity,
                        (SACollationTailorings.AccentSensitivity)_ncharAccentSensitivityComboBox.getSelectedUserData(),
                        (SACollationTailorings.PunctuationSensitivity)_ncharPunctuationSensitivityComboBox.getSelectedUserData(),
                        (String)_ncharLocaleComboBox.getSelectedUserData(),
                        (SACollationTailorings.SortType)_ncharSortTypeComboBox.getSelectedUserData());
            else
                _parms.ncharCollationTailorings =
                    new SACollationTailorings(ncharCaseSensitivity);
            return true;
        }


        @Override
        public void releaseResources () {
            // Removes the item, popup and action listeners from both sides before the fields are
            // nulled.
            _charLocaleComboBox.removeItemListener(this);
            _charSortTypeComboBox.removePopupMenuListener(this);
            _charResetButton.removeActionListener(this);

            _ncharLocaleComboBox.removeItemListener(this);
            _ncharSortTypeComboBox.removePopupMenuListener(this);
            _ncharResetButton.removeActionListener(this);

            _charCollationTextLabel = _charCollationNameTextLabel =
                _charCollationNameLabel = _charCaseSensitivityTextLabel =
                _charAccentSensitivityTextLabel = _charPunctuationSensitivityTextLabel =
                _charLocaleTextLabel = _charSortTypeTextLabel = _ncharCollationTextLabel =
                _ncharCollationNameTextLabel = _ncharCollationNameLabel =
                _ncharCaseSensitivityTextLabel = _ncharAccentSensitivityTextLabel =
                _ncharPunctuationSensitivityTextLabel =
                _ncharLocaleTextLabel = _ncharSortTypeTextLabel = null;
            _charCaseSensitivityComboBox = _charAccentSensitivityComboBox =
                _charPunctuationSensitivityComboBox = _charLocaleComboBox =
                _charSortTypeComboBox = _ncharCaseSensitivityComboBox =
                _ncharAccentSensitivityComboBox = _ncharPunctuationSensitivityComboBox =
                _ncharLocaleComboBox = _ncharSortTypeComboBox = null;
            _charResetButton = _ncharResetButton = null;
            super.releaseResources();
        }


        /**
         * A locale change puts the sort type back to the default, since supported sort types
         * differ by locale. ItemListener fires for both the deselected and the selected item; both
         * calls set the same value.
         */
        @Override
        public void itemStateChanged (ItemEvent e) {
            Object source = e.getSource();
            if (source == _charLocaleComboBox)
                _charSortTypeComboBox.setSelectedUserData(
                    SACollationTailorings.SortType.getDefault());
            else if (source == _ncharLocaleComboBox)
                _ncharSortTypeComboBox.setSelectedUserData(
                    SACollationTailorings.SortType.getDefault());
            enableComponents();
        }


        /**
         * Rebuilds the list of the combo box that is opening, then asks the UI to show the popup
         * again so it is sized for the new items.
         */
        @Override
        public void popupMenuWillBecomeVisible (PopupMenuEvent e) {
            // guard against re-entry when the popup is shown again below
            if (_isProcessingSortTypePopup)
                return;
            // Raised before the reshow below, because setPopupVisible fires this event again and
            // the nested call must return at once.
            _isProcessingSortTypePopup = true;

            Object source = e.getSource();
            if (source == _charSortTypeComboBox) {
                _setSortTypeComboBoxModel(true);
                _charSortTypeComboBox.getUI().setPopupVisible(
                    _charSortTypeComboBox, true);
            } else if (source == _ncharSortTypeComboBox) {
                _setSortTypeComboBoxModel(false);
                _ncharSortTypeComboBox.getUI().setPopupVisible(
                    _ncharSortTypeComboBox, true);
            }

            // Cleared once the rebuild and reshow are done, so the next opening refreshes the list
            // again.
            _isProcessingSortTypePopup = false;
        }


        /**
         * Nothing needs to happen when the popup closes.
         */
        @Override
        public void popupMenuWillBecomeInvisible (PopupMenuEvent e) { }


        /**
         * Cancelling the popup keeps the current selection; nothing to do.
         */
        @Override
        public void popupMenuCanceled (PopupMenuEvent e) { }


        /**
         * Each reset button restores only its own side's defaults.
         */
        @Override
        public void actionPerformed (ActionEvent e) {
            Object source = e.getSource();
            if (source == _charResetButton)
                _resetToDefaults(true);
            else if (source == _ncharResetButton)
                _resetToDefaults(false);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // Prompt for whether system procedures run as invoker or as definer.
    protected class SystemProceduresPage extends SQLAnyBaseWizardPageController {
        /**
         * Prompt text for the system procedure choice.
         */
        protected SQLAnyMultiLineLabel _systemProceduresTextMultiLineLabel
            = new SQLAnyMultiLineLabel(Support.getString("DATABASE_WIZ_QUES_SYSTEM_PROCEDURES")); // NOI18N
        /**
         * Invoker option and its explanation; both are disabled when the target does not support
         * the definer setting.
         */
        protected SybRadioButton _systemProceduresAsInvokerRadioButton;
        protected SQLAnyMultiLineLabel _systemProceduresAsInvokerTextMultiLineLabel;
        protected SybRadioButton _systemProceduresAsDefinerRadioButton;
        /**
         * The note is hidden by default; refresh shows it when only the definer choice is
         * possible.
         */
        protected SQLAnyMultiLineLabel _systemProceduresAsDefinerTextMultiLineLabel,
                                       _noteMultiLineLabel;


        /**
         * There is no _init and no listeners, since nothing else depends on this page until
         * deploy.
         */
        protected SystemProceduresPage (SCDialogSupport dsupport) {
            super(dsupport, ICON_CREATE_DB_WIZ, Support.getString("DATABASE_WIZ_WIZT_SYSTEM_PROCEDURES"), // NOI18N
                Support.getString("DATABASE_WIZ_WIZD_SYSTEM_PROCEDURES"), // NOI18N
                16777312);

            _panel.add(_systemProceduresTextMultiLineLabel, 0, 0, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _systemProceduresAsInvokerRadioButton
                = new SybRadioButton(Support.getString("DATABASE_WIZ_RADB_SYSTEM_PROCEDURES_AS_INVOKER")); // NOI18N
            _systemProceduresAsInvokerTextMultiLineLabel
                = new SQLAnyMultiLineLabel(Support.getString("DATABASE_WIZ_SENT_SYSTEM_PROCEDURES_AS_INVOKER")); // NOI18N
            _panel.add(_systemProceduresAsInvokerRadioButton, 0, 1, 0, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_systemProceduresAsInvokerTextMultiLineLabel, 0, 2, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_INDENT_LAST);
            _systemProceduresAsDefinerRadioButton
                = new SybRadioButton(Support.getString("DATABASE_WIZ_RADB_SYSTEM_PROCEDURES_AS_DEFINER")); // NOI18N
            _systemProceduresAsDefinerTextMultiLineLabel
                = new SQLAnyMultiLineLabel(Support.getString("DATABASE_WIZ_SENT_SYSTEM_PROCEDURES_AS_DEFINER")); // NOI18N
            _panel.add(_systemProceduresAsDefinerRadioButton, 0, 3, 0, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_systemProceduresAsDefinerTextMultiLineLabel, 0, 4, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_INDENT_LAST);
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]{
                _systemProceduresAsInvokerRadioButton,
                _systemProceduresAsDefinerRadioButton});
            _noteMultiLineLabel
                = new SQLAnyMultiLineLabel(Support.getString("DATABASE_WIZ_NOTE_SYSTEM_PROCEDURES_AS_DEFINER_ONLY")); // NOI18N
            _noteMultiLineLabel.setVisible(false);
            _panel.add(_noteMultiLineLabel, 0, 5, 0, 1, 1, 0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(Box.createGlue(), 0, 6, 0, 1, 0, 1, GridBagConstraints.CENTER,
                GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
        }


        /**
         * Defaults to the invoker option when the target supports the choice. Otherwise it forces
         * the definer option and shows the note, replacing any earlier choice.
         */
        public void refresh () {
            if (_useLocalEngine || _server.isSystemProcedureAsDefinerSupported()) {
                _systemProceduresAsInvokerRadioButton.setSelected(true);
                _noteMultiLineLabel.setVisible(false);
            } else {
                _systemProceduresAsDefinerRadioButton.setSelected(true);
                _noteMultiLineLabel.setVisible(true);
            }
        }


        /**
         * Only the invoker option and its text depend on support; the definer option stays
         * enabled.
         */
        @Override
        public void enableComponents () {
            boolean isSystemProcedureAsDefinerSupported = _useLocalEngine ||
                _server.isSystemProcedureAsDefinerSupported();

            _systemProceduresAsInvokerRadioButton.setEnabled(
                isSystemProcedureAsDefinerSupported);
            _systemProceduresAsInvokerTextMultiLineLabel.setEnabled(
                isSystemProcedureAsDefinerSupported);
        }


        @Override
        public boolean deploy () {
            // True only when the definer option is selected.
            _parms.systemProcAsDefiner = _systemProceduresAsDefinerRadioButton.isSelected();
            return true;
        }


        @Override
        public void releaseResources () {
            // Nulls the fields; there are no listeners to remove.
            _systemProceduresTextMultiLineLabel = null;
            _systemProceduresAsInvokerRadioButton = null;
            _systemProceduresAsInvokerTextMultiLineLabel = null;
            _systemProceduresAsDefinerRadioButton = null;
            _systemProceduresAsDefinerTextMultiLineLabel = _noteMultiLineLabel = null;
            super.releaseResources();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // Prompt for whether to connect to the database after it is created.
    protected class ConnectPage extends SQLAnyBaseWizardPageController
            implements ItemListener, DocumentListener {
        /**
         * Prompt text above the connect options.
         */
        protected SQLAnyMultiLineLabel _connectTextMultiLineLabel
            = new SQLAnyMultiLineLabel(
                Support.getString("DATABASE_WIZ_SENT_CONNECT")); // NOI18N
        /**
         * When ticked, deploy records the names used to start the new database and connect to it.
         */
        protected SybCheckBox _connectCheckBox;
        protected SQLAnyLabel _serverNameTextLabel;
        protected SQLAnyTextField _serverNameTextField;
        protected SQLAnyLabel _databaseNameTextLabel;
        protected SQLAnyTextField _databaseNameTextField;
        protected SybCheckBox _stopAfterLastDisconnectCheckBox;

        /**
         * Builds the connect checkbox, the server and database name fields, and the stop option.
         */
        protected ConnectPage (SCDialogSupport dsupport) {
            super(dsupport, ICON_CREATE_DB_WIZ, Support.getString("DATABASE_WIZ_WIZT_CONNECT"), // NOI18N
                Support.getString("DATABASE_WIZ_WIZD_CONNECT"), // NOI18N
                16777312);

            _panel.add(_connectTextMultiLineLabel, 0, 0, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            _connectCheckBox = new SybCheckBox(
                Support.getString("DATABASE_WIZ_CHKB_CONNECT")); // NOI18N
            _panel.add(_connectCheckBox, 0, 1, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _serverNameTextField = new SQLAnyTextField();
            _serverNameTextField.setPreferredWidth(200);
            _serverNameTextLabel = new SQLAnyLabel(
                Support.getString("DATABASE_WIZ_LBCM_SERVER_NAME")); // NOI18N
            _serverNameTextLabel.setLabelFor(_serverNameTextField);
            _panel.add(_serverNameTextLabel, 0, 2, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_INDENT);
            _panel.add(_serverNameTextField, 1, 2, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);
            _databaseNameTextField = new SQLAnyTextField();
            _databaseNameTextField.setPreferredWidth(200);
            _databaseNameTextLabel = new SQLAnyLabel(
                Support.getString("DATABASE_WIZ_LBCM_DATABASE_NAME")); // NOI18N
            _databaseNameTextLabel.setLabelFor(_databaseNameTextField);
            _panel.add(_databaseNameTextLabel, 0, 3, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_INDENT);
            _panel.add(_databaseNameTextField, 1, 3, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);

            _stopAfterLastDisconnectCheckBox = new SybCheckBox(
                Support.getString("DATABASE_WIZ_CHKB_STOP")); // NOI18N
            _panel.add(_stopAfterLastDisconnectCheckBox, 1, 4, 0, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(Box.createGlue(), 0, 5, 0, 1, 0, 1, GridBagConstraints.CENTER,
                GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }


        /**
         * Both checkboxes start ticked, and the listener is added afterwards, so these defaults do
         * not fire it.
         */
        protected void _init () {
            _connectCheckBox.setSelected(true);
            _stopAfterLastDisconnectCheckBox.setSelected(true);
            _connectCheckBox.addItemListener(this);
            _serverNameTextField.getDocument().addDocumentListener(this);
            _databaseNameTextField.getDocument().addDocumentListener(this);
        }


        /**
         * The database name is derived from the file name without its extension. For the local
         * engine, the server name is the running engine's name if it has started, else the
         * database name if SAServerUtils accepts it as an engine name, else a random engine name.
         * For a remote server it is that server's name.
         */
        public void refresh () {
            String serverName, databaseName =
                SQLAnyUtils.getFileWithoutExtensionFromPath(_parms.databaseFileName);

            if (_useLocalEngine)
                if (_localEngine != null)
                    serverName = _localEngine.getName();
                else if (SAServerUtils.isRecommendedEngineName(databaseName, !Platform.isWindows()))
                    serverName = databaseName;
                else
                    serverName = SAServerUtils.createRandomEngineName();
            else
                serverName = _server.getName();
            _serverNameTextField.setText(serverName);
            _databaseNameTextField.setText(databaseName);
        }

        /**
         * The server name is editable only for a local engine that has not started yet, because
         * deploy uses it to name that engine. Proceeding while connecting needs both names, even
         * though for a remote server refresh fills the server name itself.
         */
        @Override
        public void enableComponents () {
            boolean isConnectSelected = _connectCheckBox.isSelected();
            _connectCheckBox.setEnabled(true);
            _serverNameTextLabel.setEnabled(isConnectSelected && _useLocalEngine &&
                (_localEngine == null));
            _serverNameTextField.setEnabled(isConnectSelected && _useLocalEngine &&
                (_localEngine == null));
            _databaseNameTextLabel.setEnabled(isConnectSelected);
            _databaseNameTextField.setEnabled(isConnectSelected);
            _stopAfterLastDisconnectCheckBox.setEnabled(isConnectSelected);
            setProceedButtonsEnabled((!isConnectSelected) ||
                ((_serverNameTextField.getText().trim().length() > 0) &&
                    (_databaseNameTextField.getText().trim().length() > 0)));
        }


        /**
         * Copies the connect choice into the outer fields used by the outer deploy; when unticked,
         * the names are cleared and the stop flag is set to false.
         */
        @Override
        public boolean deploy () {
            if (_connectCheckBox.isSelected()) {
                _connect = true;
                // A remote server keeps its own name, so _serverName is null and the outer deploy
                // starts no engine with it.
                _serverName = _useLocalEngine ? _serverNameTextField.getText().trim() : null;
                _databaseName = _databaseNameTextField.getText().trim();
                _stopAfterLastDisconnect = _stopAfterLastDisconnectCheckBox.isSelected();
            } else {
                _connect = false;
                _serverName = _databaseName = null;
                _stopAfterLastDisconnect = false;
            }
            return true;
        }


        @Override
        public void releaseResources () {
            // Removes the item listener and both document listeners added in _init.
            _connectCheckBox.removeItemListener(this);
            _serverNameTextField.getDocument().removeDocumentListener(this);
            _databaseNameTextField.getDocument().removeDocumentListener(this);
            _connectTextMultiLineLabel = null;
            _connectCheckBox = null;
            _serverNameTextLabel = null;
            _serverNameTextField = null;
            _databaseNameTextLabel = null;
            _databaseNameTextField = null;
            _stopAfterLastDisconnectCheckBox = null;
            super.releaseResources();
        }


        /**
         * Toggling connect changes which fields are enabled and the proceed rule.
         */
        @Override
        public void itemStateChanged (ItemEvent e) {
            enableComponents();
        }


        /**
         * Name edits re-check whether both names are non-blank.
         */
        @Override
        public void changedUpdate (DocumentEvent e) {
            enableComponents();
        }


        @Override
        public void insertUpdate (DocumentEvent e) {
            enableComponents();
        }


        @Override
        public void removeUpdate (DocumentEvent e) {
            enableComponents();
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////
    // Wizard Summary Page.
    public class WizardSummaryPage extends SQLAnyBaseWizardPageController
            implements ActionListener {
        /**
         * Read-only views of the CREATE DATABASE statement and the equivalent command line, each
         * with its own copy button.
         */
        protected SQLAnyLabel _sqlTextLabel;
        protected SQLAnyEditor _sqlEditor = new SQLAnyEditor();
        protected SybButton _sqlCopyToClipboardButton;
        protected SQLAnyLabel _cmdTextLabel;
        protected SQLAnyEditor _cmdEditor;
        protected SybButton _cmdCopyToClipboardButton;
        protected SQLAnyLabel _finishTextLabel;


        /**
         * The id passed to the base page is also the button that onSetActive gives focus to.
         */
        public WizardSummaryPage (SCDialogSupport dsupport) {
            super(dsupport, ICON_CREATE_DB_WIZ, Support.getString("WIZARDSUMMARY_WIZ_WIZT_SUMMARY"), // NOI18N
                Support.getString("DATABASE_WIZ_WIZD_SUMMARY"), 16777280); // NOI18N

            // The SQL view uses the WsqlParser editor type; the command view uses the plain one.
            _sqlEditor.setEditorType(WsqlParser.getInstance());
            _sqlEditor.setEditable(false);
            _sqlEditor.setLineWrap(true);
            _sqlEditor.setWrapStyleWord(true);
            // Both views get the same preferred size and a y weight of 0.5, so they share the
            // extra height.
            _sqlEditor.getScrollPane().setPreferredSize(new Dimension(500, 100));
            _sqlTextLabel = new SQLAnyLabel(Support.getString("WIZARDSUMMARY_WIZ_SNCM_SQL")); // NOI18N
            _sqlTextLabel.setLabelFor(_sqlEditor);
            _panel.add(_sqlTextLabel, 0, 0, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_sqlEditor.getScrollPane(), 0, 1, 0, 1, 1, 0.5, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            _sqlCopyToClipboardButton = new SybButton(Support.getString(
                "DATABASE_WIZ_BTTN_SQL_COPY_TO_CLIPBOARD")); // NOI18N
            _panel.add(_sqlCopyToClipboardButton, 0, 2, 0, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _cmdEditor = new SQLAnyEditor();
            _cmdEditor.setEditorType(PlainParser.getInstance());
            _cmdEditor.setEditable(false);
            _cmdEditor.setLineWrap(true);
            _cmdEditor.setWrapStyleWord(true);
            _cmdEditor.getScrollPane().setPreferredSize(new Dimension(500, 100));
            _cmdTextLabel = new SQLAnyLabel(Support.getString("DATABASE_WIZ_SNCM_CMD")); // NOI18N
            _cmdTextLabel.setLabelFor(_cmdEditor);
            _panel.add(_cmdTextLabel, 0, 3, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_cmdEditor.getScrollPane(), 0, 4, 0, 1, 1, 0.5, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            _cmdCopyToClipboardButton = new SybButton(Support.getString(
                "DATABASE_WIZ_BTTN_CMD_COPY_TO_CLIPBOARD")); // NOI18N
            _panel.add(_cmdCopyToClipboardButton, 0, 5, 0, 1, 0, 0,
                GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _finishTextLabel = new SQLAnyLabel(
                Support.getString("DATABASE_WIZ_SENT_FINISH")); // NOI18N
            _panel.add(_finishTextLabel, 0, 6, 0, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            // The copy buttons are the page's only listeners; actionPerformed tells them apart by
            // source.
            _sqlCopyToClipboardButton.addActionListener(this);
            _cmdCopyToClipboardButton.addActionListener(this);
        }


        /**
         * Asks SAServerUtils for the statement, using the temporary engine for a local target. If
         * the call fills the output parameter, that text is shown instead of the returned string,
         * and the result is formatted as a script.
         */
        public String getSQL () throws SAException {
            OutputParm sqlOutputParm = new OutputParm();
            String sql = SAServerUtils.getCreateDatabaseStatement(
                (_useLocalEngine ? _tempLocalEngine : _server),
                _parms, sqlOutputParm);
            return SQLAnyUtils.buildScript(new String[]{
                (sqlOutputParm.value != null) ? (String)sqlOutputParm.value : sql});
        }


        /**
         * Builds the command line from the same _parms and the same engine choice as getSQL.
         */
        public String getCmd () throws SAException {
            return SAServerUtils.getDbinitCommand(
                _useLocalEngine ? _tempLocalEngine : _server, _parms);
        }


        /**
         * Deploys every page in array order, this one included, so _parms is complete before the
         * text is generated. Pages the user skipped are deployed too, so their current controls
         * still reach _parms. A false from any deploy or an SAException keeps the page from
         * becoming active.
         */
        @Override
        public boolean onSetActive () {
            // this is necessary to fill out the database creation record so
            // getCreateDatabaseStatement() reports the correct SQL statement
            for (SCPageController pc : _pageControllers)
                if (!((SQLAnyBaseWizardPageController)pc).deploy())
                    return false;

            try {
                _sqlEditor.setText(getSQL());
                _cmdEditor.setText(getCmd());
            } catch (SAException e) {
                // A failure to build the SQL or command text is shown and the page does not
                // activate.
                Support.showSAException(getJDialog(), e);
                return false;
            }

            // The base class activates the page only after the text has been set successfully.
            if (!super.onSetActive())
                return false;

            // Moves focus to the button with id 16777280, the same id passed to the constructor.
            _dialogSupport.getStandardButtonById(16777280).requestFocusInWindow();
            return true;
        }


        /**
         * The editors are destroyed only if still present, then every field is nulled before the
         * base release.
         */
        @Override
        public void releaseResources () {
            _sqlCopyToClipboardButton.removeActionListener(this);
            _cmdCopyToClipboardButton.removeActionListener(this);
            if (_sqlEditor != null)
                _sqlEditor.destroy();
            if (_cmdEditor != null)
                _cmdEditor.destroy();
            _sqlTextLabel = null;
            _sqlEditor = null;
            _sqlCopyToClipboardButton = null;
            _cmdTextLabel = null;
            _cmdEditor = null;
            _cmdCopyToClipboardButton = null;
            _finishTextLabel = null;
            super.releaseResources();
        }


        /**
         * Copies the full text of the matching editor to the system clipboard; no clipboard owner
         * is registered.
         */
        @Override
        public void actionPerformed (ActionEvent e) {
            Object source = e.getSource();
            if (source == _sqlCopyToClipboardButton)
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
                    new StringSelection(_sqlEditor.getText()), null);
            else if (source == _cmdCopyToClipboardButton)
                Toolkit.getDefaultToolkit().getSystemClipboard().setContents(
                    new StringSelection(_cmdEditor.getText()), null);
        }
    }
}
