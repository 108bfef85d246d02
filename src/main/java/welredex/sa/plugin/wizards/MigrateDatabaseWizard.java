/*
 * Runs a modal multi-page wizard that gathers what is needed to migrate tables from a remote
 * server into a connected database, then passes the gathered parameters to a messages dialog that
 * runs the migration. showDialog first checks a preselected database, if any, and that at least
 * one connected database exists, then builds the controller. The page array holds an optional
 * intro page followed by the database, remote server, tables, owner, options and summary pages.
 * All pages share state through the outer instance: the chosen database, the remote table list
 * fetched when leaving the remote server page, the owner-change privilege flag, and one
 * MigrateDatabaseParms object that later pages fill in their deploy methods. Changing an earlier
 * selection marks later pages for refresh, so they rebuild from the new choice.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextData;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybChangeNotificationListener;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybListSelectionModel;
import com.sybase.util.SybRadioButton;

import welredex.sa.SAConnection;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SARemoteServer;
import welredex.sa.SARemoteTable;
import welredex.sa.SAServer;
import welredex.sa.SAServerUtils;
import welredex.sa.SASystemPrivilege;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.dialogs.MigrateDatabaseMessagesDialog;
import welredex.sa.plugin.properties.RemoteServerProperties;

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
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Wizard dialog that migrates tables from a remote server into a database.
 * 
 */
public class MigrateDatabaseWizard extends SQLAnyBaseWizardDialogController {
    // - Constants --------------------------------------------------------------------------------------------------

    // -- Class decls ----------------------------------------------------------------------------------------------

    // privileges needed to migrate tables owned by the current user
    public static final Set<SASystemPrivilege> SYSPRIVS_CURRENT_OWNER =
        EnumSet.of(SASystemPrivilege.CREATE_TABLE, SASystemPrivilege.CREATE_PROXY_TABLE);

    // privileges needed to migrate tables owned by other users
    public static final Set<SASystemPrivilege> SYSPRIVS_OTHER_OWNER =
        EnumSet.of(SASystemPrivilege.CREATE_ANY_TABLE, SASystemPrivilege.SELECT_ANY_TABLE,
                SASystemPrivilege.INSERT_ANY_TABLE, SASystemPrivilege.ALTER_ANY_TABLE,
                SASystemPrivilege.CREATE_ANY_INDEX, SASystemPrivilege.DROP_ANY_TABLE);

    // action commands for the keyboard actions on the tables
    protected static final String ACTN_ADD = "0";
    /**
     * The two command strings only need to differ from each other; TablesPage.actionPerformed
     * compares an event's command against them to tell the Insert key on the available table from
     * the Delete key on the selected table.
     */
    protected static final String ACTN_REMOVE = "1";

    /**
     * Shared by every page header and the summary page; assigned once in the static initializer.
     */
    protected static final Icon ICON_MIGRATE_DB_WIZ;
    /**
     * Shown beside each owner name in the tables page's owner combo box.
     */
    protected static final Icon ICON_USER;

    /**
     * Default-locale collator used to sort owner names for the owner combo box, which gives
     * locale-aware order rather than plain code-point order.
     */
    protected static final Collator COLLATOR;

    // -- Instance decls -------------------------------------------------------------------------------------------

    // the target database
    protected SADatabase _database;
    // all connected databases
    protected List<SADatabase> _connectedDatabases;
    // the wizard's parameters
    protected SAServerUtils.MigrateDatabaseParms _parms;
    // whether local user has sufficient privileges to create tables owned by other users
    protected boolean _canChangeOwner;
    // remote tables
    protected List<SARemoteTable> _remoteTables;
    // various pages of this wizard
    protected RemoteServerPage _remoteServerPage;
    /**
     * Kept as fields so that earlier pages can mark later ones for refresh: the database page
     * marks all four of these, the remote server page only the tables page.
     */
    protected TablesPage _tablesPage;
    protected OwnerPage _ownerPage;
    protected OptionsPage _optionsPage;

    // - Class methods ----------------------------------------------------------------------------------------------

    static {
        // Loaded once when the class loads, so every wizard instance shares the same icons and
        // collator.
        ICON_MIGRATE_DB_WIZ = SAUtils.getWizardIcon("migratedbwiz");
        ICON_USER = SAUtils.getIcon("user");

        COLLATOR = Collator.getInstance();
    }

    /**
     * Shows the dialog.
     * 
     * @param owner
     *     the owning window, may be null
     * @param database
     *     the database to migrate, may be null
     * @return
     *     true if the wizard completed, false otherwise
     */
    public static boolean showDialog(Window owner, SADatabase database) {
        // A preselected database is checked before anything is built, so an unsupported platform
        // or missing privileges stop the wizard before it opens; with null the same check runs
        // later in DatabasePage.verify.
        if (database != null && !_verifyDatabase(owner, database)) {
            return false;
        }

        // The boolean argument is passed through as given. An empty result means there is no
        // database to migrate into, so an error is shown instead of opening a wizard with an empty
        // database list.
        List connectedDatabases = SAConnection.getAllConnectedDatabasesForRegisteredConnections(true);
        if (connectedDatabases.isEmpty()) {
            Support.showError(owner, Support.getString("MIGRATE_WIZ_ERRM_NO_CONNECTIONS"));
            return false;
        }

        SCDialogSupport dialogSupport;
        dialogSupport = Support.createDialogSupport(owner);
        // The intro page is included unless the preference under this key holds false, which
        // IntroPage.deploy stores when the user ticks its do-not-show checkbox; the default true
        // shows it on first use.
        dialogSupport.setDialogController(new MigrateDatabaseWizard(dialogSupport, database,
                connectedDatabases, Support.getBooleanPreference(Support.getProfile(),
                        "ShowMigrateDatabaseWizIntro", true)));
        dialogSupport.setTitle(Support.getString("MIGRATE_WIZ_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);
        // Because the dialog is modal, render returns once the wizard closes, and its result
        // becomes this method's result.
        return dialogSupport.render();
    }

    /**
     * Verifies the given database.
     * 
     * @param owner
     *     the owning window, may be null
     * @param database
     *     the database to verify
     */
    protected static boolean _verifyDatabase(Window owner, SADatabase database) {
        // Fails for two independent reasons, platform and privileges. The platform checks apply
        // only when the server reports no remote data access support, and even then only Windows
        // CE and Unix on ARM are rejected; any other such server falls through to the privilege
        // check.
        SAServer server = database.getServer();
        if (!server.isRemoteDataAccessSupported()) {
            // platforms without remote data access support
            if (server.isWindowsCE()) {
                Support.showError(owner, Support.getString("MIGRATE_WIZ_ERRM_WINDOWS_CE_NOT_SUPPORTED"));
                return false;
            } else if (server.isUnix() && server.isARM()) {
                Support.showError(owner, Support.getString("MIGRATE_WIZ_ERRM_LINUX_ARM_NOT_SUPPORTED"));
                return false;
            }
        }

        try {
            // The database passes if either set is fully exercisable: all of
            // SYSPRIVS_CURRENT_OWNER, or all of SYSPRIVS_OTHER_OWNER. For example, a user holding
            // CREATE TABLE but not CREATE PROXY TABLE, and lacking any one of the six ANY
            // privileges, fails both checks and sees an error that lists both sets.
            if (!database.areAllExercisable(SYSPRIVS_CURRENT_OWNER)
                    && !database.areAllExercisable(SYSPRIVS_OTHER_OWNER)) {
                Support.showError(owner, MessageText.format(Support
                        .getString("PRIVS_INSUFFICIENT_ERRM_MIGRATE_DATABASE"),
                        new Object[] { SAPluginCommand.buildSystemPrivilegeList(SYSPRIVS_CURRENT_OWNER),
                                SAPluginCommand.buildSystemPrivilegeList(SYSPRIVS_OTHER_OWNER) }));
                return false;
            }
        } catch (SAException e) {
            Support.showSAException(owner, e);
            return false;
        }

        return true;
    }

    // - Constructors -----------------------------------------------------------------------------------------------

    /**
     * Creates a new dialog to migrate a database.
     * 
     * @param dialogSupport
     *     the dialog support, cannot be null
     * @param database
     *     the database to migrate, may be null
     * @param connected
     *     the connected databases
     * @param introPage
     *     whether to include the intro page
     */
    protected MigrateDatabaseWizard(SCDialogSupport dialogSupport, SADatabase database,
            List<SADatabase> connected, boolean introPage) {
        // The array size has to match the number of pages placed below: six fixed pages plus the
        // optional intro page.
        super(dialogSupport, new SCPageController[introPage ? 7 : 6]);

        _database = database;
        _connectedDatabases = connected;
        _parms = new SAServerUtils.MigrateDatabaseParms();

        // ndx advances as each page is placed, so array order is navigation order and the intro
        // page, when present, takes slot 0.
        int ndx = 0;

        if (introPage) {
            _pageControllers[ndx++] = new IntroPage(dialogSupport);
        }

        _pageControllers[ndx++] = new DatabasePage(dialogSupport);
        // Chained assignment keeps a direct reference to each page that another page must reach to
        // call setRefresh.
        _pageControllers[ndx++] = _remoteServerPage = new RemoteServerPage(dialogSupport);
        _pageControllers[ndx++] = _tablesPage = new TablesPage(dialogSupport);
        _pageControllers[ndx++] = _ownerPage = new OwnerPage(dialogSupport);
        _pageControllers[ndx++] = _optionsPage = new OptionsPage(dialogSupport);
        // The summary page receives the whole page array along with the finish sentence; the
        // trailing false is passed through unchanged.
        _pageControllers[ndx++] = new WizardSummaryPage(dialogSupport, ICON_MIGRATE_DB_WIZ, _pageControllers,
                Support.getString("MIGRATE_WIZ_SENT_FINISH"), false) {
            // Built on demand from the same _database and _parms that deploy hands to the messages
            // dialog, so the script reflects whatever the earlier pages stored when the summary
            // asks for it.
            public String getSQL() throws SAException {
                return SQLAnyUtils.buildScript(SAServerUtils.getMigrateDatabaseStatements(_database, _parms));
            }
        };
    }

    // - Action methods ---------------------------------------------------------------------------------------------

    public boolean deploy() {
        // The migration runs inside the messages dialog with the parameters the pages collected;
        // its result goes to Support.closeOnSuccess, whose return value becomes this method's
        // result.
        boolean success = MigrateDatabaseMessagesDialog.showDialog(getJDialog(), _database, _parms);
        return Support.closeOnSuccess(_dialogSupport, success);
    }

    // - Overridden methods -----------------------------------------------------------------------------------------

    public void releaseResources() {
        // Clears the shared state and the page references before the base class releases the page
        // controllers.
        _database = null;
        _connectedDatabases = null;
        _parms = null;
        _remoteTables = null;
        _remoteServerPage = null;
        _tablesPage = null;
        _ownerPage = null;
        _optionsPage = null;
        super.releaseResources();
    }

    // - Inner classes ----------------------------------------------------------------------------------------------

    protected class IntroPage extends SQLAnyBaseWizardPageController {
        /**
         * Shows fixed intro text; the checkbox lets the user leave this page out of later runs.
         */
        protected SQLAnyMultiLineLabel _introTextMultiLineLabel;
        protected SybCheckBox _doNotShowAgainCheckBox;

        /**
         * The layout places the text on top, glue with all the vertical weight in the middle, and
         * the checkbox at the bottom, so extra height pushes the checkbox down.
         */
        protected IntroPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, ICON_MIGRATE_DB_WIZ, Support.getString("MIGRATE_WIZ_WIZT_INTRO"), Support
                    .getString("MIGRATE_WIZ_WIZD_INTRO"));

            _introTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("MIGRATE_WIZ_SENT_INTRO"));
            _panel.add(_introTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(Box.createGlue(), 0, 1, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER,
                    GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);
            _doNotShowAgainCheckBox = new SybCheckBox(Support
                    .getString("UTILITY_WIZ_CHKB_DO_NOT_SHOW_AGAIN"));
            _panel.add(_doNotShowAgainCheckBox, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
        }

        public boolean deploy() {
            // Stored inverted: a ticked checkbox writes false, which showDialog reads to omit this
            // page next time.
            Support.setBooleanPreference(Support.getProfile(), "ShowMigrateDatabaseWizIntro",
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
     * Lets the user pick the target database among all connected databases; its verify sets
     * _database and _canChangeOwner, which every later page relies on.
     */
    protected class DatabasePage extends SQLAnyBaseWizardPageController implements
            ListSelectionListener, MouseListener {
        protected SQLAnyLabel _databaseTextLabel;
        protected SQLAnyTable _databasesTable;

        protected DatabasePage(SCDialogSupport dialogSupport) {
            super(dialogSupport, ICON_MIGRATE_DB_WIZ, Support.getString("MIGRATE_WIZ_WIZT_DATABASE"), Support
                    .getString("MIGRATE_WIZ_WIZD_DATABASE"));

            // Column 0 carries the SADatabase itself as user data, which verify reads back; the
            // other columns are display text that is also used to find the preselected database.
            _databasesTable = new SQLAnyTable(new SQLAnyTableColumnInfo[] {
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support
                            .getString("TBLH_NAME_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_USER"), Support
                            .getString("TBLH_USER_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_SERVER"), Support
                            .getString("TBLH_SERVER_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_COMPUTER"), Support
                            .getString("TBLH_COMPUTER_TTIP")) });
            // Single selection means verify always reads exactly one database.
            _databasesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            _databasesTable.getScrollPane().setPreferredSize(new Dimension(600, 100));
            _databaseTextLabel = new SQLAnyLabel(Support.getString("MIGRATE_WIZ_QUEM_DATABASE"));
            _databaseTextLabel.setLabelFor(_databasesTable);
            _panel.add(_databaseTextLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_databasesTable.getScrollPane(), 0, 1, 0, 0, 1.0, 1.0, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            // Called after the layout is built, so the rows and listeners go onto a table that
            // already sits on the panel.
            _init();
        }

        protected void _init() {
            for (SADatabase connected : _connectedDatabases) {
                SAServer server = connected.getServer();
                // Wrapping the database object in the first cell lets a selected row map straight
                // back to it without another lookup.
                _databasesTable.addRow(new Object[] {
                        new SQLAnyIconTextUserData(connected.getIcon(false), connected.getName(),
                                connected), connected.getCurrentUser(), server.getName(),
                        server.getMachineName() });
            }
            // Sorting happens before the preselection search, so the index returned by findRow
            // refers to the sorted order that selectRow uses.
            _databasesTable.setSortColumn(0);

            if (_database != null) {
                // The preselected database is matched by its four displayed texts rather than by
                // identity; if no row matches all four, nothing is selected and the user must
                // choose.
                String[] rowData = { _database.getName(), _database.getCurrentUser(),
                        _database.getServer().getName(), _database.getServer().getMachineName() };
                int index;
                if ((index = _databasesTable.findRow(rowData)) != -1) {
                    _databasesTable.selectRow(index);
                }
            }

            // Listeners are attached only after the initial selection. The later pages are created
            // after this one in the wizard's constructor, so a valueChanged fired during
            // construction would reach page fields that are still null.
            _databasesTable.addListSelectionListener(this);
            _databasesTable.addMouseListener(this);
        }

        public void enableComponents() {
            // Proceed buttons are enabled only while a row is selected, which is what lets verify
            // read the selected row directly.
            setProceedButtonsEnabled(_databasesTable.getSelectedRow() != -1);
        }

        public boolean verify() {
            // Replaces any preselected database with the current choice.
            _database = (SADatabase) _databasesTable.getUserDataAt(_databasesTable.getSelectedRow(), 0);

            // Repeats the shared check for a database chosen in the table rather than passed to
            // showDialog.
            if (!_verifyDatabase(getJDialog(), _database)) {
                return false;
            }

            try {
                // _canChangeOwner requires every privilege in SYSPRIVS_OTHER_OWNER; the owner page
                // uses it to refuse another owner and to refuse creating a user.
                _canChangeOwner = _database.areAllExercisable(MigrateDatabaseWizard.SYSPRIVS_OTHER_OWNER);
            } catch (SAException e) {
                Support.showSAException(getJDialog(), e);
                return false;
            }
            return true;
        }

        public void releaseResources() {
            _databasesTable.removeListSelectionListener(this);
            _databasesTable.removeMouseListener(this);
            // Listeners are removed before the table is destroyed, in reverse of _init.
            _databasesTable.destroy();
            _databaseTextLabel = null;
            _databasesTable = null;
            super.releaseResources();
        }

        /**
         * Remote servers, remote tables, owners and options all belong to the chosen database, so
         * a new selection marks every later page for refresh.
         */
        public void valueChanged(ListSelectionEvent e) {
            _remoteServerPage.setRefresh();
            _tablesPage.setRefresh();
            _ownerPage.setRefresh();
            _optionsPage.setRefresh();
            enableComponents();
        }

        public void mouseClicked(MouseEvent e) {
            // A double-click on a row advances as if the Next button were pressed.
            if (e.getClickCount() > 1) {
                goToNextPage();
            }
        }

        public void mouseEntered(MouseEvent e) {
            // unused
        }

        public void mouseExited(MouseEvent e) {
            // unused
        }

        public void mousePressed(MouseEvent e) {
            // unused
        }

        public void mouseReleased(MouseEvent e) {
            // unused
        }
    }

    /**
     * Lists the remote servers defined in the chosen database, lets the user create or edit one,
     * and on leaving fetches the remote tables that the tables page shows.
     */
    protected class RemoteServerPage extends SQLAnyBaseWizardPageController implements
            ListSelectionListener, MouseListener, ActionListener {
        protected SQLAnyLabel _remoteServersTextLabel;
        protected SQLAnyTable _remoteServersTable;
        protected SybButton _createRemoteServerButton;
        protected SybButton _propertiesButton;
        protected SQLAnyLabel _databaseTextLabel;
        protected SQLAnyTextField _databaseTextField;

        protected RemoteServerPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, ICON_MIGRATE_DB_WIZ, Support.getString("MIGRATE_WIZ_WIZT_REMOTE_SERVER"),
                    Support.getString("MIGRATE_WIZ_WIZD_REMOTE_SERVER"));

            // Column 0 carries the SARemoteServer as user data; enableComponents, verify and the
            // properties action read it back from there.
            _remoteServersTable = new SQLAnyTable(new SQLAnyTableColumnInfo[] {
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support
                            .getString("TBLH_NAME_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_SERVER_TYPE"), Support
                            .getString("TBLH_SERVER_TYPE_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_CONNECTION_TYPE"), Support
                            .getString("TBLH_CONNECTION_TYPE_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_CONNECTION_INFORMATION"), Support
                            .getString("TBLH_CONNECTION_INFORMATION_TTIP")) });
            _remoteServersTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            _remoteServersTable.getScrollPane().setPreferredSize(new Dimension(600, 100));
            _remoteServersTextLabel = new SQLAnyLabel(Support.getString("MIGRATE_WIZ_QUEM_REMOTE_SERVER"));
            _remoteServersTextLabel.setLabelFor(_remoteServersTable);
            _panel.add(_remoteServersTextLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_remoteServersTable.getScrollPane(), 0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            _createRemoteServerButton = new SybButton(Support
                    .getString("MIGRATE_WIZ_BTTE_CREATE_REMOTE_SERVER"));
            _propertiesButton = new SybButton(Support.getString("MIGRATE_WIZ_BTTN_PROPERTIES"));
            _panel.add(_createRemoteServerButton, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_propertiesButton, 2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _databaseTextField = new SQLAnyTextField();
            _databaseTextLabel = new SQLAnyLabel(Support.getString("MIGRATE_WIZ_QUEM_REMOTE_DATABASE"));
            _databaseTextLabel.setLabelFor(_databaseTextField);
            _panel.add(_databaseTextLabel, 0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // Only used when the selected server's type supports a remote database name;
            // enableComponents toggles it to follow that type.
            _panel.add(_databaseTextField, 0, 4, 0, 0, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _init();
        }

        protected void _init() {
            _remoteServersTable.addListSelectionListener(this);
            _remoteServersTable.addMouseListener(this);
            _createRemoteServerButton.addActionListener(this);
            _propertiesButton.addActionListener(this);
        }

        /**
         * Rebuilds the list from the current _database when the page is refreshed or after a
         * server is created or edited; if loading fails partway, the error is shown and the table
         * keeps the rows added so far.
         */
        public void refresh() {
            try {
                _remoteServersTable.clear();
                for (SARemoteServer it : _database.getRemoteServerSet().getObjects()) {
                    _remoteServersTable.addRow(new Object[] { Support.createITU(it),
                            it.getServerType().getLocalizedName(), it.getConnectionType().getLocalizedName(),
                            it.getConnectionInfo() });
                }
            } catch (SAException e) {
                Support.showSAException(getJDialog(), e);
            }
        }

        public void enableComponents() {
            // With a selection, the remote database label and field follow the server type; with
            // none, they keep their previous enabled state while the properties and proceed
            // buttons turn off.
            int selected = _remoteServersTable.getSelectedRow();
            boolean enabled = selected != -1;
            if (enabled) {
                SARemoteServer server = (SARemoteServer) _remoteServersTable.getUserDataAt(selected, 0);
                boolean remDatabaseName = server.getServerType().isRemoteDatabaseNameSupported();
                _databaseTextLabel.setEnabled(remDatabaseName);
                _databaseTextField.setEnabled(remDatabaseName);
            }
            _propertiesButton.setEnabled(enabled);

            setProceedButtonsEnabled(enabled);
        }

        /**
         * Shared by the properties button and a double-click, and does nothing without a
         * selection. A true result from the properties dialog triggers a reload so edited type or
         * connection details show up.
         */
        protected void _showRemoteServerProperties() {
            int selected = _remoteServersTable.getSelectedRow();
            if (selected == -1) {
                return;
            }

            SARemoteServer server = (SARemoteServer) _remoteServersTable.getUserDataAt(selected, 0);
            if (RemoteServerProperties.showDialog(getJDialog(), server)) {
                refresh();
                enableComponents();
            }
        }

        public boolean verify() {
            // The selected row is valid here because proceed buttons need a selection.
            SARemoteServer selected = (SARemoteServer) _remoteServersTable.getUserDataAt(_remoteServersTable
                    .getSelectedRow(), 0);
            boolean remDatabaseName = selected.getServerType().isRemoteDatabaseNameSupported();
            // The server name is stored before the table fetch, so it is set even when the fetch
            // fails and the page stays open.
            _parms.remoteServerName = selected.getName();
            // The typed name is trimmed and passed only for server types that support it,
            // otherwise null; for example "  sales " becomes "sales".
            String remDatabaseNameStr = remDatabaseName ? _databaseTextField.getText().trim() : null;

            try {
                // _remoteTables is the shared list that TablesPage.refresh and _filterTables read;
                // a failed fetch keeps the user on this page.
                _remoteTables = selected.getRemoteTables(remDatabaseNameStr);
            } catch (SAException e) {
                Support.showSAException(getJDialog(), e);
                return false;
            }
            return true;
        }

        public void releaseResources() {
            // Removes every listener added in _init before the table is destroyed and the fields
            // are cleared.
            _remoteServersTable.removeListSelectionListener(this);
            _remoteServersTable.removeMouseListener(this);
            _createRemoteServerButton.removeActionListener(this);
            _propertiesButton.removeActionListener(this);
            _remoteServersTable.destroy();
            _remoteServersTextLabel = null;
            _remoteServersTable = null;
            _createRemoteServerButton = null;
            _propertiesButton = null;
            _databaseTextLabel = null;
            _databaseTextField = null;
            super.releaseResources();
        }

        public void valueChanged(ListSelectionEvent e) {
            // A different server means different remote tables, so only the tables page is marked;
            // the owner page depends on the database alone.
            _tablesPage.setRefresh();
            enableComponents();
        }

        public void mouseClicked(MouseEvent e) {
            // Unlike the database page, a double-click here opens the server's properties instead
            // of advancing.
            if (e.getClickCount() > 1) {
                _showRemoteServerProperties();
            }
        }

        public void mouseEntered(MouseEvent e) {
            // unused
        }

        public void mouseExited(MouseEvent e) {
            // unused
        }

        public void mousePressed(MouseEvent e) {
            // unused
        }

        public void mouseReleased(MouseEvent e) {
            // unused
        }

        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            if (source == _createRemoteServerButton) {
                // A false result from the privilege check ends the action before the remote server
                // wizard opens.
                if (!SAPluginCommand.NEW_REMSERVER.reportInsufficientPrivileges(getJDialog(), _database)) {
                    return;
                }
                // The byte argument is passed as 0; the list reloads only when the nested wizard
                // returns true.
                if (RemoteServerWizard.showDialog(getJDialog(), _database, (byte) 0)) {
                    refresh();
                    enableComponents();
                }
            } else if (source == _propertiesButton) {
                _showRemoteServerProperties();
            }
        }
    }

    /**
     * Works as a two-list picker: the left table shows candidate remote tables, optionally
     * filtered to one owner, and the right table holds the tables to migrate, which deploy copies
     * into _parms.remoteTables.
     */
    protected class TablesPage extends SQLAnyBaseWizardPageController implements ListSelectionListener,
            MouseListener, ItemListener, ActionListener {
        // used for addRow/findRow etc
        protected String _names[] = new String[2];

        protected SQLAnyMultiLineLabel _tablesTextMultiLineLabel;
        protected SQLAnyLabel _availableTablesTextLabel;
        protected SQLAnyTable _availableTablesTable;
        protected SybButton _addButton;
        protected SybButton _addAllButton;
        protected SybButton _removeButton;
        protected SybButton _removeAllButton;
        protected SQLAnyLabel _selectedTablesTextLabel;
        protected SQLAnyTable _selectedTablesTable;
        protected SQLAnyLabel _showTextLabel;
        protected SybRadioButton _allTablesRadioButton;
        protected SybRadioButton _selectedTablesRadioButton;
        /**
         * Filled in refresh with the distinct owners of candidate tables; it stays empty when no
         * candidate table has an owner.
         */
        protected SQLAnyComboBox<SQLAnyIconTextData> _ownerComboBox;

        protected TablesPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, ICON_MIGRATE_DB_WIZ, Support.getString("MIGRATE_WIZ_WIZT_TABLES"), Support
                    .getString("MIGRATE_WIZ_WIZD_TABLES"));

            _tablesTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("MIGRATE_WIZ_QUES_TABLES"));
            _panel.add(_tablesTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            SQLAnyGridBagPanel panel1 = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _availableTablesTable = new SQLAnyTable(new SQLAnyTableColumnInfo[] {
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support
                            .getString("TBLH_NAME_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_OWNER"), Support
                            .getString("TBLH_OWNER_TTIP")) });
            _availableTablesTable.getScrollPane().setPreferredSize(new Dimension(200, 175));
            _availableTablesTextLabel = new SQLAnyLabel(Support
                    .getString("MIGRATE_WIZ_SNCM_AVAILABLE_TABLES"));
            _availableTablesTextLabel.setLabelFor(_availableTablesTable);
            panel1.add(_availableTablesTextLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            panel1.add(_availableTablesTable.getScrollPane(), 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            // Both list panels get horizontal weight 0.5 and the button column 0, so extra width
            // is shared equally by the two tables.
            _panel.add(panel1, 0, 1, 1, 1, 0.5, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS_NONE);

            SQLAnyGridBagPanel panel2 = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _addButton = new SybButton(Support.getString("MIGRATE_WIZ_BTTN_ADD_ARROWS"));
            _addAllButton = new SybButton(Support.getString("MIGRATE_WIZ_BTTN_ADD_ALL_ARROWS"));
            _removeButton = new SybButton(Support.getString("MIGRATE_WIZ_BTTN_REMOVE_ARROWS"));
            _removeAllButton = new SybButton(Support.getString("MIGRATE_WIZ_BTTN_REMOVE_ALL_ARROWS"));
            // The outer buttons carry vertical weight 0.5 with SOUTH and NORTH anchors, which
            // keeps the four-button stack centred vertically between the tables.
            panel2.add(_addButton, 0, 0, 1, 1, 0.0, 0.5, GridBagConstraints.SOUTH,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            panel2.add(_addAllButton, 0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            panel2.add(_removeButton, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            panel2.add(_removeAllButton, 0, 3, 1, 1, 0.0, 0.5, GridBagConstraints.NORTH,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(panel2, 1, 1, 1, 1, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE);

            SQLAnyGridBagPanel panel3 = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _selectedTablesTable = new SQLAnyTable(new SQLAnyTableColumnInfo[] {
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support
                            .getString("TBLH_NAME_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_OWNER"), Support
                            .getString("TBLH_OWNER_TTIP")) });
            _selectedTablesTable.getScrollPane().setPreferredSize(new Dimension(200, 175));
            _selectedTablesTextLabel = new SQLAnyLabel(Support
                    .getString("MIGRATE_WIZ_SNCM_SELECTED_TABLES"));
            _selectedTablesTextLabel.setLabelFor(_selectedTablesTable);
            panel3.add(_selectedTablesTextLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            panel3.add(_selectedTablesTable.getScrollPane(), 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            _panel.add(panel3, 2, 1, 1, 1, 0.5, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS_NONE);

            SQLAnyGridBagPanel panel4 = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _showTextLabel = new SQLAnyLabel(Support.getString("LABC_SHOW"));
            _allTablesRadioButton = new SybRadioButton(Support.getString("MIGRATE_WIZ_RADB_ALL_TABLES"));
            _selectedTablesRadioButton = new SybRadioButton(Support
                    .getString("MIGRATE_WIZ_RADC_SELECTED_TABLES"));
            _ownerComboBox = new SQLAnyComboBox<SQLAnyIconTextData>();
            // Grouping makes the two radio buttons mutually exclusive, so exactly one filter mode
            // is on after refresh selects one.
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] { _allTablesRadioButton,
                    _selectedTablesRadioButton });
            panel4.add(_showTextLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            panel4.add(_allTablesRadioButton, 1, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);
            panel4.add(_selectedTablesRadioButton, 1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            panel4.add(_ownerComboBox, 2, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_LAST);
            panel4.add(Box.createGlue(), 3, 1, 0, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);
            _panel.add(panel4, 0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }

        protected void _init() {
            _availableTablesTable.addListSelectionListener(this);
            _availableTablesTable.addMouseListener(this);
            // Insert on the focused available table sends ACTN_ADD to actionPerformed, matching
            // the Add button; Delete on the selected table sends ACTN_REMOVE in the same way.
            _availableTablesTable.registerKeyboardAction(this, ACTN_ADD, KeyStroke.getKeyStroke(
                    KeyEvent.VK_INSERT, 0), JComponent.WHEN_FOCUSED);
            _allTablesRadioButton.addItemListener(this);
            _selectedTablesRadioButton.addItemListener(this);
            // Owner changes go through itemStateChanged, so picking another owner filters the list
            // again at once.
            _ownerComboBox.addItemListener(this);
            _addButton.addActionListener(this);
            _addAllButton.addActionListener(this);
            _removeButton.addActionListener(this);
            _removeAllButton.addActionListener(this);
            _selectedTablesTable.addListSelectionListener(this);
            _selectedTablesTable.addMouseListener(this);
            _selectedTablesTable.registerKeyboardAction(this, ACTN_REMOVE, KeyStroke.getKeyStroke(
                    KeyEvent.VK_DELETE, 0), JComponent.WHEN_FOCUSED);
        }

        /**
         * Runs after the remote server page stored a new _remoteTables. Owners come only from
         * candidate tables with a non-null owner, the set drops duplicates, and the result is
         * sorted with the collator; for example tables owned by dba, Sales and dba yield two combo
         * entries.
         */
        public void refresh() {
            Set<String> owner_names = new HashSet<String>();
            for (SARemoteTable table : _remoteTables) {
                String owner;
                if ((owner = table.getOwner()) != null && _isCandidate(table)) {
                    owner_names.add(owner);
                }
            }

            List<String> owner_names_list = new ArrayList<String>(owner_names);
            Collections.sort(owner_names_list, MigrateDatabaseWizard.COLLATOR);
            // The combo model is built from a Vector sized to the owner count, keeping the sorted
            // order.
            Vector<SQLAnyIconTextData> students = new Vector<SQLAnyIconTextData>(owner_names_list.size());
            for (String owner_name : owner_names_list) {
                students.add(new SQLAnyIconTextData(ICON_USER, owner_name));
            }

            _ownerComboBox.setModel(new DefaultComboBoxModel<SQLAnyIconTextData>(students));
            // Resets to the all-tables view and an empty selected list, so no table from a
            // previously chosen server remains. The explicit _filterTables call matters because
            // setSelected fires no item event when all-tables was already on.
            _allTablesRadioButton.setSelected(true);
            _selectedTablesTable.clear();
            _filterTables();
        }

        /**
         * Only TABLE and UNKNOWN pass. refresh and _filterTables both use this test, so the owner
         * list and the available list always draw from the same tables.
         */
        protected boolean _isCandidate(SARemoteTable table) {
            switch (table.getType()) {
                case TABLE:
                    // fall through
                case UNKNOWN:
                    return true;
                // other types are not migrated
                default:
                    return false;
            }
        }

        protected void _filterTables() {
            boolean showSelectedTables = _selectedTablesRadioButton.isSelected();
            // An owner is read only when the selected-owner radio is on; otherwise owner_name
            // stays null and no owner filter applies.
            String owner_name = showSelectedTables ? _ownerComboBox.getSelectedString() : null;

            _availableTablesTable.clear();
            for (SARemoteTable table : _remoteTables) {
                if (!_isCandidate(table)) {
                    continue;
                }

                String name = table.getName();
                String owner = table.getOwner();
                // With the owner filter on, tables without an owner are hidden, since they can
                // never equal the chosen name.
                if (showSelectedTables && (owner == null || !owner.equals(owner_name))) {
                    continue;
                }

                // Column 0 wraps the SARemoteTable as user data and column 1 holds the owner text,
                // which may be null.
                _availableTablesTable.addRow(new Object[] {
                        new SQLAnyIconTextUserData(table.getIcon(false), name, table), owner });
            }
        }

        protected void _addSelectedTables() {
            // Adds each selected row in turn; since _addTable skips duplicates, pressing Add twice
            // still leaves one row per table.
            int selectedRows[] = _availableTablesTable.getSelectedRows();
            for (int index : selectedRows) {
                _addTable(index);
            }
            enableComponents();
        }

        protected void _addAllTables() {
            // Adds every row currently in the available list, so with the owner filter on only
            // that owner's tables are added.
            int rowCount = _availableTablesTable.getRowCount();
            for (int index = 0; index < rowCount; index++) {
                _addTable(index);
            }
            enableComponents();
        }

        /**
         * Duplicates are detected by the displayed name and owner texts held in _names, not by the
         * table object; adding t1 owned by dba twice yields one row.
         */
        protected void _addTable(int index) {
            SARemoteTable table = (SARemoteTable) _availableTablesTable.getUserDataAt(index, 0);
            _names[0] = _availableTablesTable.getTextAt(index, 0);
            _names[1] = _availableTablesTable.getTextAt(index, 1);

            if (_selectedTablesTable.findRow(_names) == -1) {
                _selectedTablesTable.addRow(new Object[] {
                        new SQLAnyIconTextUserData(table.getIcon(false), _names[0], table), _names[1] });
            }
        }

        /**
         * Rows are removed from the highest selected index down so each removal leaves the
         * remaining indices valid; a selection of rows 1 and 3 removes row 3, then row 1.
         */
        protected void _removeSelectedTables() {
            int selectedRows[] = _selectedTablesTable.getSelectedRows();
            for (int index = selectedRows.length - 1; index >= 0; index--) {
                _selectedTablesTable.removeRow(selectedRows[index]);
            }

            // When no selection is left the table takes focus, keeping the Delete key binding,
            // which needs focus, available.
            if (_selectedTablesTable.getSelectedRowCount() == 0) {
                _selectedTablesTable.requestFocusInWindow();
            }
            enableComponents();
        }

        protected void _removeAllTables() {
            _selectedTablesTable.clear();
            enableComponents();
        }

        public void enableComponents() {
            // The selected-owner radio needs at least one owner in the combo, and the combo is
            // also off while all tables are shown. Add All is not toggled here and stays enabled.
            boolean enable = _ownerComboBox.getItemCount() > 0;
            boolean availableSelected = !_availableTablesTable.isSelectionEmpty();
            boolean selectedSelected = !_selectedTablesTable.isSelectionEmpty();
            int selectedRowCount = _selectedTablesTable.getRowCount();

            _selectedTablesRadioButton.setEnabled(enable);
            _ownerComboBox.setEnabled(enable && _selectedTablesRadioButton.isSelected());
            _addButton.setEnabled(availableSelected);
            _removeButton.setEnabled(selectedSelected);
            _removeAllButton.setEnabled(selectedRowCount > 0);

            // Proceed needs at least one row in the selected list, so deploy is reached with at
            // least one table through normal navigation.
            setProceedButtonsEnabled(selectedRowCount > 0);
        }

        public boolean deploy() {
            int rowCount = _selectedTablesTable.getRowCount();
            // A fresh list replaces any earlier one, so going back and changing the choice does
            // not pile up tables; list order follows the rows of the selected table.
            _parms.remoteTables = new ArrayList<SARemoteTable>();
            for (int index = 0; index < rowCount; index++) {
                SARemoteTable table = (SARemoteTable) _selectedTablesTable.getUserDataAt(index, 0);
                _parms.remoteTables.add(table);
            }
            return true;
        }

        public void releaseResources() {
            // Removes every listener and both keyboard bindings added in _init before the fields
            // are cleared.
            _availableTablesTable.removeListSelectionListener(this);
            _availableTablesTable.removeMouseListener(this);
            _availableTablesTable.unregisterKeyboardAction(KeyStroke
                    .getKeyStroke(KeyEvent.VK_INSERT, 0));
            _allTablesRadioButton.removeItemListener(this);
            _selectedTablesRadioButton.removeItemListener(this);
            _ownerComboBox.removeItemListener(this);
            _addButton.removeActionListener(this);
            _addAllButton.removeActionListener(this);
            _removeButton.removeActionListener(this);
            _removeAllButton.removeActionListener(this);
            _selectedTablesTable.removeListSelectionListener(this);
            _selectedTablesTable.removeMouseListener(this);
            _selectedTablesTable
                    .unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
            _names = null;
            _tablesTextMultiLineLabel = null;
            _availableTablesTextLabel = null;
            _availableTablesTable = null;
            _addButton = null;
            _addAllButton = null;
            _removeButton = null;
            _removeAllButton = null;
            _selectedTablesTextLabel = null;
            _selectedTablesTable = null;
            _showTextLabel = null;
            _allTablesRadioButton = null;
            _selectedTablesRadioButton = null;
            _ownerComboBox = null;
            super.releaseResources();
        }

        /**
         * Shared by both tables, since either selection changes which of the Add and Remove
         * buttons is enabled.
         */
        public void valueChanged(ListSelectionEvent e) {
            enableComponents();
        }

        /**
         * A double-click on the left list adds its selected rows, on the right list removes them.
         */
        public void mouseClicked(MouseEvent e) {
            Object source = e.getSource();
            int clickCount = e.getClickCount();

            if (source == _availableTablesTable && clickCount > 1) {
                _addSelectedTables();
            } else if (source == _selectedTablesTable && clickCount > 1) {
                _removeSelectedTables();
            }
        }

        public void mouseEntered(MouseEvent e) {
            // unused
        }

        public void mouseExited(MouseEvent e) {
            // unused
        }

        public void mousePressed(MouseEvent e) {
            // unused
        }

        public void mouseReleased(MouseEvent e) {
            // unused
        }

        /**
         * Fires for both radio buttons and the combo; a radio switch fires for the deselected and
         * the selected button, so filtering may run twice, each run rebuilding the list from
         * scratch.
         */
        public void itemStateChanged(ItemEvent e) {
            _filterTables();
            enableComponents();
        }

        /**
         * Keyboard actions arrive with the table as source and the registered command, while
         * buttons are matched by source alone.
         */
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            String command = e.getActionCommand();

            if (source == _availableTablesTable) {
                if (command != null && command.equals(ACTN_ADD)) {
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
            } else if (source == _selectedTablesTable) {
                if (command != null && command.equals(ACTN_REMOVE)) {
                    _removeSelectedTables();
                }
            }
        }
    }

    /**
     * Picks the local user who will own the migrated tables, preselects the current user, and
     * refuses a change of selection unless _canChangeOwner is set.
     */
    protected class OwnerPage extends SQLAnyBaseWizardPageController implements ListSelectionListener,
            SybChangeNotificationListener, MouseListener, ActionListener {
        protected SQLAnyLabel _userTextLabel;
        protected SQLAnyTable _usersTable;
        protected SybButton _createUserButton;
        /**
         * True only while refresh runs, so that reloading the rows and reselecting the current
         * user are not rejected by notifyChange.
         */
        protected boolean _isRefreshingOwner;

        protected OwnerPage(SCDialogSupport dialogSupport) {
            // page creation flags
            super(dialogSupport, ICON_MIGRATE_DB_WIZ, Support.getString("MIGRATE_WIZ_WIZT_OWNER"), Support
                    .getString("MIGRATE_WIZ_WIZD_OWNER"), 16777312);

            _usersTable = new SQLAnyTable(new SQLAnyTableColumnInfo[] {
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support
                            .getString("TBLH_NAME_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_COMMENT"), Support
                            .getString("TBLH_COMMENT_TTIP")) });
            // The custom model goes in before the selection mode is set, because the mode is
            // applied to whichever model is current; _init, notifyChange and releaseResources all
            // cast the model to SybListSelectionModel.
            _usersTable.setSelectionModel(new SybListSelectionModel());
            _usersTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            _usersTable.getScrollPane().setPreferredSize(new Dimension(600, 100));
            _userTextLabel = new SQLAnyLabel(Support.getString("MIGRATE_WIZ_QUEM_OWNER"));
            _userTextLabel.setLabelFor(_usersTable);
            _createUserButton = new SybButton(Support.getString("MIGRATE_WIZ_BTTE_CREATE_USER"));
            _panel.add(_userTextLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_usersTable.getScrollPane(), 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            _panel.add(_createUserButton, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _init();
        }

        protected void _init() {
            // Besides the usual selection listener, the custom model gets a change notification
            // listener whose notifyChange result reports whether a change is accepted.
            _usersTable.addListSelectionListener(this);
            ((SybListSelectionModel) _usersTable.getSelectionModel())
                    .addChangeNotificationListener(this);
            _usersTable.addMouseListener(this);
            _createUserButton.addActionListener(this);
        }

        public void refresh() {
            try {
                // Set before clearing so that the clear and the reselection below pass
                // notifyChange; the finally block resets it even when loading fails.
                _isRefreshingOwner = true;

                _usersTable.clear();
                // Rows come from getOwners(false), with each comment passed through
                // compressWhitespace before display.
                for (SAUser it : _database.getUserSet().getOwners(false)) {
                    _usersTable.addRow(new Object[] { Support.createITU(it),
                            SQLAnyUtils.compressWhitespace(it.getComment()) });
                }
                int index;
                // The current user is matched by name alone and becomes the default owner; if it
                // is absent from the list nothing is selected and proceed stays disabled.
                if ((index = _usersTable.findRow(_database.getCurrentUser())) != -1) {
                    _usersTable.selectRow(index);
                }
            } catch (SAException e) {
                Support.showSAException(getJDialog(), e);
            } finally {
                _isRefreshingOwner = false;
            }
        }

        public void enableComponents() {
            setProceedButtonsEnabled(_usersTable.getSelectedRow() != -1);
        }

        public boolean deploy() {
            // Stores the name text of the selected row, which proceed buttons guarantee exists.
            _parms.localOwnerName = _usersTable.getTextAt(_usersTable.getSelectedRow(), 0);
            return true;
        }

        /**
         * Removes the listeners from both the table and the custom selection model before the
         * table is destroyed.
         */
        public void releaseResources() {
            _usersTable.removeListSelectionListener(this);
            ((SybListSelectionModel) _usersTable.getSelectionModel())
                    .removeChangeNotificationListener(this);
            _usersTable.removeMouseListener(this);
            _createUserButton.removeActionListener(this);
            _usersTable.destroy();
            _userTextLabel = null;
            _usersTable = null;
            _createUserButton = null;
            super.releaseResources();
        }

        public void valueChanged(ListSelectionEvent e) {
            enableComponents();
        }

        /**
         * Returns false only for a selection change that is in progress, not caused by refresh,
         * and made without the other-owner privileges, showing the privilege error first. For
         * example, with _canChangeOwner false, clicking another user shows the error and false
         * goes back to the model; every other change returns true.
         */
        public boolean notifyChange(ChangeEvent e) {
            Object source = e.getSource();
            if (source == _usersTable.getSelectionModel()
                    && ((SybListSelectionModel) source).isSelectionChanging() && !_isRefreshingOwner
                    && !_canChangeOwner) {
                Support.showError(getJDialog(), MessageText.format(Support
                        .getString("PRIVS_INSUFFICIENT_ERRM_MIGRATE_DATABASE_OTHER_OWNER_TABLES"),
                        new Object[] { SAPluginCommand.buildSystemPrivilegeList(SYSPRIVS_OTHER_OWNER) }));
                return false;
            }
            return true;
        }

        public void mouseClicked(MouseEvent e) {
            // A double-click on a user advances as if Next were pressed.
            if (e.getClickCount() > 1) {
                goToNextPage();
            }
        }

        public void mouseEntered(MouseEvent e) {
            // unused
        }

        public void mouseExited(MouseEvent e) {
            // unused
        }

        public void mousePressed(MouseEvent e) {
            // unused
        }

        public void mouseReleased(MouseEvent e) {
            // unused
        }

        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == _createUserButton) {
                // Without the other-owner privileges, notifyChange would reject selecting any new
                // user, so this error is shown before the NEW_USER privilege check and before any
                // user is created.
                if (!_canChangeOwner) {
                    Support.showError(getJDialog(), MessageText.format(Support
                            .getString("PRIVS_INSUFFICIENT_ERRM_MIGRATE_DATABASE_OTHER_OWNER_TABLES"),
                            new Object[] { SAPluginCommand.buildSystemPrivilegeList(SYSPRIVS_OTHER_OWNER) }));
                    return;
                }
                if (!SAPluginCommand.NEW_USER.reportInsufficientPrivileges(getJDialog(), _database)) {
                    return;
                }
                // After the user wizard returns true, refresh reloads the owners and selects the
                // current user again, not the newly created one.
                if (UserWizard.showDialog(getJDialog(), _database, SAUser.UserType.USER,
                        (byte) 0)) {
                    refresh();
                    enableComponents();
                }
            }
        }
    }

    /**
     * Collects three flags into _parms; all three checkboxes start selected.
     */
    protected class OptionsPage extends SQLAnyBaseWizardPageController {
        protected SQLAnyMultiLineLabel _migrateMultiLineLabel;
        protected SybCheckBox _migrateFKeysCheckBox;
        protected SybCheckBox _migrateDataCheckBox;
        protected SQLAnyMultiLineLabel _deleteProxyTablesMultiLineLabel;
        protected SybCheckBox _deleteProxyTablesCheckBox;

        protected OptionsPage(SCDialogSupport dialogSupport) {
            // page creation flags
            super(dialogSupport, ICON_MIGRATE_DB_WIZ, Support.getString("MIGRATE_WIZ_WIZT_OPTIONS"),
                    Support.getString("MIGRATE_WIZ_WIZD_OPTIONS"), 16777312);

            _migrateMultiLineLabel = new SQLAnyMultiLineLabel(Support
                    .getString("MIGRATE_WIZ_SENT_MIGRATE_FKEYS_AND_DATA"));
            _migrateFKeysCheckBox = new SybCheckBox(Support.getString("MIGRATE_WIZ_CHKB_MIGRATE_FKEYS"));
            _migrateDataCheckBox = new SybCheckBox(Support.getString("MIGRATE_WIZ_CHKB_MIGRATE_DATA"));
            _panel.add(_migrateMultiLineLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(_migrateFKeysCheckBox, 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_migrateDataCheckBox, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST);

            _deleteProxyTablesMultiLineLabel = new SQLAnyMultiLineLabel(Support
                    .getString("MIGRATE_WIZ_SENT_KEEP_PROXY_TABLES"));
            _deleteProxyTablesCheckBox = new SybCheckBox(Support
                    .getString("MIGRATE_WIZ_CHKB_KEEP_PROXY_TABLES"));
            _panel.add(_deleteProxyTablesMultiLineLabel, 0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            // The checkbox row and the glue below both take full weight, so extra height is split
            // between them and the controls stay near the top.
            _panel.add(_deleteProxyTablesCheckBox, 0, 4, 0, 0, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(Box.createGlue(), 0, 5, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }

        protected void _init() {
            // Defaults are set once at construction: migrate foreign keys, migrate data, and the
            // proxy-table checkbox all start ticked.
            _migrateFKeysCheckBox.setSelected(true);
            _migrateDataCheckBox.setSelected(true);
            _deleteProxyTablesCheckBox.setSelected(true);
        }

        public boolean deploy() {
            // Read only at deploy, so _parms gets the checkbox states the user left when moving
            // past this page.
            _parms.migrateFKeys = _migrateFKeysCheckBox.isSelected();
            _parms.migrateData = _migrateDataCheckBox.isSelected();
            // The checkbox named for keeping proxy tables sets the inverse of dropProxyTables, so
            // selected means dropProxyTables is false.
            _parms.dropProxyTables = !_deleteProxyTablesCheckBox.isSelected();
            return true;
        }

        public void releaseResources() {
            _migrateMultiLineLabel = null;
            _migrateFKeysCheckBox = null;
            _migrateDataCheckBox = null;
            _deleteProxyTablesMultiLineLabel = null;
            _deleteProxyTablesCheckBox = null;
            super.releaseResources();
        }
    }
}
