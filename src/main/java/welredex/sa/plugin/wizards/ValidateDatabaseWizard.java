/*
 * Runs a modal wizard that lets the user choose a connected database, pick page and table
 * validation options, and then validate it, with a summary of the SQL to be run. showDialog checks
 * privileges and connections before building the dialog, and the constructor lines up the optional
 * intro page, the database page, the options page and a summary page. The pages share the outer
 * wizard's fields. The database page writes the chosen database, the options page writes the two
 * validation types in its deploy, and the summary page and the final deploy read those values.
 * Each page re-enables its buttons from its current selections, and each releaseResources detaches
 * listeners before dropping references.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;

import welredex.sa.SAConnection;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAServer;
import welredex.sa.SAServerUtils;
import welredex.sa.SASystemPrivilege;
import welredex.sa.SAUtils;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.dialogs.ValidateDatabaseMessagesDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This wizard guides the user through the process of creating validate statements for pages and tables.
 * 
 * This wizard consists of the following pages:
 * 
 * 1. Intro Page -- optional 
 * 2. Database Page 
 * 3. Options Page 
 * 4. Summary Page
 * 
 */
public class ValidateDatabaseWizard extends SQLAnyBaseWizardDialogController {

    /**
     * Shared by every page and by the summary page so that all steps show the same header icon.
     */
    protected static final Icon ICON_VALIDATE_DB_WIZ = SAUtils.getWizardIcon("validatedbwiz"); //$NON-NLS-1$

    // This wizard allows a null database instance; the database is then
    // chosen on the database page of the wizard.
    protected SADatabase _database;
    /**
     * Every database reachable through a registered connection, gathered once in showDialog; the
     * database page builds its table rows from this list.
     */
    protected List<SADatabase> _connectedDatabases;
    /**
     * Unset (null) until OptionsPage.deploy runs; the summary page's getSQL and the outer deploy
     * both read it from here.
     */
    protected SAServerUtils.PageValidationType _pageValidationType;
    /**
     * Set together with the page type by OptionsPage.deploy; NONE means the tables box was
     * cleared, not that the options page was skipped.
     */
    protected SAServerUtils.ObjectValidationType _objectValidationType;

    /**
     * Kept so the database page can mark the options page for refresh when the selection changes;
     * it is assigned only after the database page has been built.
     */
    protected OptionsPage _optionsPage;

    /**
     * Shows the ValidateDatabase wizard.
     * 
     * @param parent the parent instance
     * @param database the database to validate
     * 
     * @return true if the wizard should be closed.
     */
    public static boolean showDialog(Window parent, SADatabase database) {

        // Only verify the database if 'database' is not null as the latter will
        // be chosen in the wizard.
        if (database != null && !_verifyDatabase(parent, database)) {
            // A preselected database the user lacks the privilege for stops here, before any
            // connection lookup or dialog is created; _verifyDatabase has already shown the error.
            return false;
        }

        // Fetched before the dialog exists so the wizard can refuse to open when there is nothing
        // to choose from.
        List connectedDatabases = SAConnection.getAllConnectedDatabasesForRegisteredConnections(true);
        // An empty list means the database page would have no rows and could never enable Next, so
        // the user is told and no dialog is built.
        if (connectedDatabases.isEmpty()) {
            Support.showError(parent, Support.getString("VALIDATE_WIZ_ERRM_NO_CONNECTIONS")); //$NON-NLS-1$
            return false;
        }

        // The controller needs the dialog support object in its constructor, so the dialog is
        // created first and the controller is attached afterwards.
        SCDialogSupport dialog = Support.createDialogSupport(parent);

        // The preference defaults to true, so the intro page appears until the user ticks its
        // do-not-show box; that choice decides between the 4-page and 3-page layouts.
        dialog.setDialogController(new ValidateDatabaseWizard(dialog, database, connectedDatabases, Support.getBooleanPreference(Support.getProfile(),
            "ShowValidateDatabaseWizIntro", true) //$NON-NLS-1$
        ));

        dialog.setTitle(Support.getString("VALIDATE_WIZ_WINT")); //$NON-NLS-1$
        dialog.setResizable(true);
        dialog.setStandardButtons(true);
        dialog.setHelpButton(false);
        dialog.setModal(true);

        // Returns whatever render reports for the modal dialog, which becomes this method's
        // result.
        return dialog.render();
    }

    /**
     * Returns true only when the current user can exercise the validate-any-object privilege on
     * the database. Otherwise it shows one error and returns false: either a message naming the
     * missing privilege, or the SAException thrown while checking.
     */
    protected static boolean _verifyDatabase(Window parent, SADatabase database) {

        SASystemPrivilege privilege = SASystemPrivilege.VALIDATE_ANY_OBJECT;

        try {
            if (database.isExercisable(privilege)) {
                return true;
            }
            Support.showError(parent, MessageText.format(Support.getString("PRIVS_INSUFFICIENT_ERRM_VALIDATE_DATABASE"), //$NON-NLS-1$
                new Object[] {SAPluginCommand.buildSystemPrivilegeList(privilege)}));
        } catch (SAException e) {
            Support.showSAException(parent, e);
        }
        return false;
    }

    protected ValidateDatabaseWizard(SCDialogSupport dialog, SADatabase database, List<SADatabase> connectedDatabases, boolean showIntro) {
        // The array size must match the pages filled in below. With showIntro it holds intro,
        // database, options and summary (4); without it, the same list minus the intro (3).
        super(dialog, new SCPageController[showIntro ? 4 : 3]);

        _database = database;
        _connectedDatabases = connectedDatabases;

        // index advances once per page placed, so each later page lands in the next free slot
        // whether or not the intro was added.
        int index = 0;
        if (showIntro) {
            _pageControllers[index++] = new IntroPage(dialog);
        }
        _pageControllers[index++] = new DatabasePage(dialog);
        // The options page is stored both in the array and in _optionsPage so the database page's
        // selection listener can reach it.
        _pageControllers[index++] = _optionsPage = new OptionsPage(dialog);
        // The summary page receives the whole page array and shows the script built by getSQL.
        _pageControllers[index++] = new WizardSummaryPage(dialog, ICON_VALIDATE_DB_WIZ, _pageControllers, Support.getString("VALIDATE_WIZ_SENT_FINISH"), false //$NON-NLS-1$
        ) {

            // Builds the script from the types stored by OptionsPage.deploy and the current
            // _database. The page statement always comes before the per-object statements, and a
            // null from either helper is skipped, so choosing neither kind of validation gives an
            // empty statement list.
            @Override
            public String getSQL() throws SAException {

                final List sql = new ArrayList();

                final String validatePagesStatement = SAServerUtils.getValidatePagesStatement(_pageValidationType);

                final List validateObjectsStatements = SAServerUtils.getValidateObjectsStatements(_database, _objectValidationType);

                if (validatePagesStatement != null) {
                    sql.add(validatePagesStatement);
                }
                if (validateObjectsStatements != null) {
                    sql.addAll(validateObjectsStatements);
                }

                return SQLAnyUtils.buildScript(sql);
            }
        };
    }

    /**
     * Runs the actual validation in a messages dialog, using the same database and types the
     * summary showed, and closes the wizard only when that dialog reports success.
     */
    public boolean deploy() {
        boolean deployed = ValidateDatabaseMessagesDialog.showDialog(getJDialog(), _database, _pageValidationType, _objectValidationType);

        return Support.closeOnSuccess(_dialogSupport, deployed);

    }

    /**
     * Clears the outer wizard's shared state before the base class releases the page controllers.
     */
    public void releaseResources() {
        _database = null;
        _connectedDatabases = null;
        _pageValidationType = null;
        _objectValidationType = null;

        _optionsPage = null;

        super.releaseResources();
    }

    /**
     * Shown only when the intro preference is true. Its single action is writing that preference
     * back in deploy.
     */
    protected class IntroPage extends SQLAnyBaseWizardPageController {

        protected SQLAnyMultiLineLabel _introTextMultiLineLabel;
        protected SybCheckBox _doNotShowAgainCheckBox;

        protected IntroPage(SCDialogSupport dialog) {

            super(dialog, ValidateDatabaseWizard.ICON_VALIDATE_DB_WIZ, Support.getString("VALIDATE_WIZ_WIZT_INTRO"), //$NON-NLS-1$
                Support.getString("VALIDATE_WIZ_WIZD_INTRO")); //$NON-NLS-1$

            _introTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("VALIDATE_WIZ_SENT_INTRO")); //$NON-NLS-1$

            // The glue row takes all the vertical weight (1.0), so the text stays at the top and
            // the checkbox is pushed to the bottom row.
            _panel.add(_introTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _panel.add(Box.createGlue(), 0, 1, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

            _doNotShowAgainCheckBox = new SybCheckBox(Support.getString("UTILITY_WIZ_CHKB_DO_NOT_SHOW_AGAIN")); //$NON-NLS-1$

            _panel.add(_doNotShowAgainCheckBox, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
        }

        /**
         * The preference stores the inverse of the checkbox. Ticking "do not show again" saves
         * false, so the next showDialog builds the 3-page wizard.
         */
        public boolean deploy() {

            Support.setBooleanPreference(Support.getProfile(), "ShowValidateDatabaseWizIntro", !_doNotShowAgainCheckBox.isSelected()); //$NON-NLS-1$

            return true;
        }

        public void releaseResources() {
            _introTextMultiLineLabel = null;
            _doNotShowAgainCheckBox = null;

            super.releaseResources();
        }
    }

    /**
     * Lists the connected databases in a single-selection table. The selected row's user data
     * becomes _database in verify, and a double-click works like Next.
     */
    protected class DatabasePage extends SQLAnyBaseWizardPageController implements ListSelectionListener, MouseListener {

        protected SQLAnyLabel _databaseTextLabel;
        /**
         * Each row's first cell carries the SADatabase itself as user data, so verify can recover
         * the object from the selected row without matching on names.
         */
        protected SQLAnyTable _databasesTable;

        protected DatabasePage(SCDialogSupport dialog) {

            super(dialog, ValidateDatabaseWizard.ICON_VALIDATE_DB_WIZ, Support.getString("VALIDATE_WIZ_WIZT_DATABASE"), //$NON-NLS-1$
                Support.getString("VALIDATE_WIZ_WIZD_DATABASE") //$NON-NLS-1$
            );

            // The four column headers match the four values placed in each row by _init, and
            // findRow searches by those values in that order.
            _databasesTable = new SQLAnyTable(new SQLAnyTableColumnInfo[] {
                new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")), //$NON-NLS-1$//$NON-NLS-2$
                new SQLAnyTableColumnInfo(Support.getString("TBLH_USER"), Support.getString("TBLH_USER_TTIP")), //$NON-NLS-1$//$NON-NLS-2$
                new SQLAnyTableColumnInfo(Support.getString("TBLH_SERVER"), Support.getString("TBLH_SERVER_TTIP")), //$NON-NLS-1$//$NON-NLS-2$
                new SQLAnyTableColumnInfo(Support.getString("TBLH_COMPUTER"), Support.getString("TBLH_COMPUTER_TTIP")) //$NON-NLS-1$//$NON-NLS-2$
            });

            _databasesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // Only the preferred size is set; the scroll pane is added with BOTH fill and full
            // weights, so it still grows with the dialog.
            _databasesTable.getScrollPane().setPreferredSize(new Dimension(600, 100));

            _databaseTextLabel = new SQLAnyLabel(Support.getString("VALIDATE_WIZ_QUEM_DATABASE")); //$NON-NLS-1$
            _databaseTextLabel.setLabelFor(_databasesTable);

            _panel.add(_databaseTextLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_databasesTable.getScrollPane(), 0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            _init();
        }

        /**
         * Fills the table, sorts it by name, preselects the database passed to showDialog, and
         * only then registers the listeners.
         */
        protected void _init() {
            for (Iterator i = _connectedDatabases.iterator(); i.hasNext();) {
                SADatabase database = (SADatabase) i.next();
                SAServer server = database.getServer();
                // Cell order is name (with icon and database object), current user, server name
                // and machine name. The lookup array below must use the same order.
                _databasesTable.addRow(new Object[] {new SQLAnyIconTextUserData(database.getIcon(false), database.getName(), database),
                    database.getCurrentUser(), server.getName(), server.getMachineName()});
            }

            _databasesTable.setSortColumn(0);

            // findRow returns -1 when no row matches all four strings, for example a preselected
            // database missing from the connected list. The table then stays unselected and Next
            // stays disabled.
            if (_database != null) {
                int row;
                String[] find = {_database.getName(), _database.getCurrentUser(), _database.getServer().getName(), _database.getServer().getMachineName()};
                if ((row = _databasesTable.findRow(find)) != -1) {
                    _databasesTable.selectRow(row);
                }
            }

            // Listeners are added after the preselection on purpose: valueChanged calls
            // _optionsPage.setRefresh, and _optionsPage is still null while this page is being
            // built.
            _databasesTable.addListSelectionListener(this);
            _databasesTable.addMouseListener(this);
        }

        /**
         * Runs when the page is shown and only scrolls, so a preselected row far down the sorted
         * table is visible; the selection itself is untouched.
         */
        public void refresh() {
            int row;
            if ((row = _databasesTable.getSelectedRow()) != -1) {

                // Scroll the selected row into view.
                _databasesTable.scrollRectToVisible(_databasesTable.getCellRect(row, 0, true));
            }
        }

        /**
         * Next stays disabled until a row is selected, which is what lets verify assume
         * getSelectedRow is not -1.
         */
        public void enableComponents() {
            setProceedButtonsEnabled(_databasesTable.getSelectedRow() != -1);
        }

        /**
         * Verifies the database.
         * 
         * @return true if the user has the system privilege required to validate
         *         the selected database.
         */
        public boolean verify() {

            // Overwrites the shared _database with the chosen row before the privilege check, so
            // the options page and summary see this database even when the check fails and the
            // user stays on the page.
            _database = (SADatabase) _databasesTable.getUserDataAt(_databasesTable.getSelectedRow(), 0);

            if (!_verifyDatabase(getJDialog(), _database)) {
                return false;
            }

            return true;
        }

        /**
         * Listeners are removed before destroy so no late events reach this page after its fields
         * are cleared.
         */
        public void releaseResources() {

            _databasesTable.removeListSelectionListener(this);
            _databasesTable.removeMouseListener(this);
            _databasesTable.destroy();

            _databaseTextLabel = null;
            _databasesTable = null;

            super.releaseResources();
        }

        // ///////////////////////////////////////////////////////////////////////////////
        // ListSelectionListener methods
        // ///////////////////////////////////////////////////////////////////////////////

        public void valueChanged(ListSelectionEvent event) {

            // Update the options page.
            _optionsPage.setRefresh();

            // The selection count can drop to zero when a row is deselected, so Next is
            // re-evaluated on every change.
            enableComponents();
        }

        // ///////////////////////////////////////////////////////////////////////////////
        // MouseListener methods
        // ///////////////////////////////////////////////////////////////////////////////

        public void mouseClicked(MouseEvent event) {
            // Allow the user to move to the next page by double-clicking a
            // database row.
            if (event.getClickCount() > 1) {
                // Any click count above one, including a triple click, advances the page. Moving
                // on still goes through the normal page flow, including verify.
                goToNextPage();
            }
        }

        public void mouseEntered(MouseEvent event) {
        }

        public void mouseExited(MouseEvent event) {
        }

        public void mousePressed(MouseEvent event) {
        }

        public void mouseReleased(MouseEvent event) {
        }
    }

    /**
     * Gathers the validation choices as two groups, pages (full database check or checksums) and
     * tables (express or normal, with optional data lock or snapshot), and turns them into the two
     * shared types in deploy.
     */
    protected class OptionsPage extends SQLAnyBaseWizardPageController implements ItemListener {

        protected SybCheckBox _validatePagesCheckBox;
        protected SybRadioButton _databaseRadioButton;
        protected SQLAnyMultiLineLabel _databaseMultiLineLabel;
        protected SybRadioButton _checksumRadioButton;
        protected SQLAnyMultiLineLabel _checksumMultiLineLabel;
        protected SybCheckBox _validateTablesCheckBox;
        protected SybRadioButton _expressRadioButton;
        protected SQLAnyMultiLineLabel _expressMultiLineLabel;
        protected SybRadioButton _normalRadioButton;
        protected SQLAnyMultiLineLabel _normalMultiLineLabel;
        protected SybCheckBox _dataLockCheckBox;
        protected SQLAnyMultiLineLabel _dataLockMultiLineLabel;
        protected SybCheckBox _snapshotCheckBox;
        protected SQLAnyMultiLineLabel _snapshotMultiLineLabel;

        protected OptionsPage(SCDialogSupport dialog) {

            // The trailing numeric argument is passed through to the base page controller
            // unchanged.
            super(dialog, ValidateDatabaseWizard.ICON_VALIDATE_DB_WIZ, Support.getString("VALIDATE_WIZ_WIZT_OPTIONS"), //$NON-NLS-1$
                Support.getString("VALIDATE_WIZ_WIZD_OPTIONS"), 16777312 //$NON-NLS-1$
            );

            _validatePagesCheckBox = new SybCheckBox(Support.getString("VALIDATE_WIZ_CHKB_VALIDATE_PAGES")); //$NON-NLS-1$

            _panel.add(_validatePagesCheckBox, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);

            SQLAnyGridBagPanel subPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);

            _databaseRadioButton = new SybRadioButton(Support.getString("VALIDATE_WIZ_RADC_DATABASE_CHECK")); //$NON-NLS-1$
            _databaseMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("VALIDATE_WIZ_LABL_DATABASE_CHECK")); //$NON-NLS-1$
            _checksumRadioButton = new SybRadioButton(Support.getString("VALIDATE_WIZ_RADC_CHECKSUM_CHECK")); //$NON-NLS-1$
            _checksumMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("VALIDATE_WIZ_LABL_CHECKSUM_CHECK")); //$NON-NLS-1$

            // Each pair of radio buttons gets its own button group, so exactly one of
            // database/checksum and one of express/normal can be selected.
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {_databaseRadioButton, _checksumRadioButton});

            subPanel.add(_databaseRadioButton, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
            subPanel.add(_databaseMultiLineLabel, 0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_INDENT_LAST);
            subPanel.add(_checksumRadioButton, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
            subPanel.add(_checksumMultiLineLabel, 0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_INDENT_LAST);

            _panel.add(subPanel, 0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_NONE);

            _validateTablesCheckBox = new SybCheckBox(Support.getString("VALIDATE_WIZ_CHKB_VALIDATE_TABLES")); //$NON-NLS-1$
            _panel.add(_validateTablesCheckBox, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST);

            subPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);

            _expressRadioButton = new SybRadioButton(Support.getString("VALIDATE_WIZ_RADC_EXPRESS_CHECK")); //$NON-NLS-1$
            _expressMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("VALIDATE_WIZ_LABL_EXPRESS_CHECK")); //$NON-NLS-1$
            _normalRadioButton = new SybRadioButton(Support.getString("VALIDATE_WIZ_RADC_NORMAL_CHECK")); //$NON-NLS-1$
            _normalMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("VALIDATE_WIZ_LABL_NORMAL_CHECK")); //$NON-NLS-1$

            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] {_expressRadioButton, _normalRadioButton});

            subPanel.add(_expressRadioButton, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
            subPanel.add(_expressMultiLineLabel, 0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_INDENT_LAST);
            subPanel.add(_normalRadioButton, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
            subPanel.add(_normalMultiLineLabel, 0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_INDENT_MIDDLE);

            // Data lock and snapshot sit in a nested panel under the normal radio button, because
            // they only apply when normal table validation is chosen.
            SQLAnyGridBagPanel optionPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);

            _dataLockCheckBox = new SybCheckBox(Support.getString("VALIDATE_WIZ_CHKB_DATA_LOCK")); //$NON-NLS-1$
            _dataLockMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("VALIDATE_WIZ_LABL_DATA_LOCK")); //$NON-NLS-1$

            _snapshotCheckBox = new SybCheckBox(Support.getString("VALIDATE_WIZ_CHKB_SNAPSHOT")); //$NON-NLS-1$
            _snapshotMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("VALIDATE_WIZ_LABL_SNAPSHOT")); //$NON-NLS-1$

            optionPanel.add(_dataLockCheckBox, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
            optionPanel.add(_dataLockMultiLineLabel, 0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_INDENT_LAST);
            optionPanel.add(_snapshotCheckBox, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_MIDDLE);
            optionPanel.add(_snapshotMultiLineLabel, 0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS_INDENT_MIDDLE);

            subPanel.add(optionPanel, 0, 4, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_NONE);

            _panel.add(subPanel, 0, 3, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_INDENT_NONE);
            // The rigid area keeps at least 50 pixels of space below the options, and the glue row
            // after it absorbs any remaining height.
            _panel.add(Box.createRigidArea(new Dimension(100, 50)), 0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS_NONE);
            _panel.add(Box.createGlue(), 0, 5, 0, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }

        /**
         * Defaults are set before the listeners are attached so these setSelected calls do not
         * trigger enableComponents during construction, when _database may still be null.
         */
        protected void _init() {

            // Initialize the default selections
            _validatePagesCheckBox.setSelected(true);
            _databaseRadioButton.setSelected(true);
            _validateTablesCheckBox.setSelected(true);
            _expressRadioButton.setSelected(true);

            _validatePagesCheckBox.addItemListener(this);
            _validateTablesCheckBox.addItemListener(this);
            _expressRadioButton.addItemListener(this);
            _normalRadioButton.addItemListener(this);
            _dataLockCheckBox.addItemListener(this);
            _snapshotCheckBox.addItemListener(this);
        }

        /**
         * Runs with whichever database the previous page stored. When its server lacks data lock
         * and snapshot support, both boxes are cleared so deploy cannot select those types.
         */
        public void refresh() {
            // Clear the Data Lock and Snapshot options if the server doesn't support them.
            if (!_database.getServer().areValidationDataLockAndSnapshotSupported()) {
                _dataLockCheckBox.setSelected(false);
                _snapshotCheckBox.setSelected(false);
            }
        }

        /**
         * Recomputes all enabled states from the two group checkboxes, the normal radio button and
         * server support. For example, with tables ticked, normal chosen and support present, data
         * lock and snapshot are enabled; switching to express disables both but leaves their
         * checked state as it was.
         */
        public void enableComponents() {

            final boolean dataLockAndSnapshotSupported = _database.getServer().areValidationDataLockAndSnapshotSupported();
            final boolean validatePages = _validatePagesCheckBox.isSelected();
            final boolean validateTables = _validateTablesCheckBox.isSelected();
            final boolean normalOptionSelected = _normalRadioButton.isSelected();

            _databaseRadioButton.setEnabled(validatePages);
            _databaseMultiLineLabel.setEnabled(validatePages);
            _checksumRadioButton.setEnabled(validatePages);
            _checksumMultiLineLabel.setEnabled(validatePages);

            _expressRadioButton.setEnabled(validateTables);
            _expressMultiLineLabel.setEnabled(validateTables);
            _normalRadioButton.setEnabled(validateTables);
            _normalMultiLineLabel.setEnabled(validateTables);
            _dataLockCheckBox.setEnabled(validateTables && normalOptionSelected && dataLockAndSnapshotSupported);
            _dataLockMultiLineLabel.setEnabled(validateTables && normalOptionSelected && dataLockAndSnapshotSupported);
            _snapshotCheckBox.setEnabled(validateTables && normalOptionSelected && dataLockAndSnapshotSupported);
            _snapshotMultiLineLabel.setEnabled(validateTables && normalOptionSelected && dataLockAndSnapshotSupported);

            // At least one of the two groups must be ticked to proceed; clearing both boxes
            // disables Next and Finish.
            setProceedButtonsEnabled(validatePages || validateTables);
        }

        /**
         * Turns the widget states into the two shared types. Table options are checked in the
         * order express, data lock, snapshot, normal. For example, tables ticked with express
         * chosen gives EXPRESS even when data lock is still checked, and normal with snapshot
         * checked gives SNAPSHOT.
         */
        public boolean deploy() {

            // Pages ticked with checksums chosen gives CHECKSUMS; pages unticked gives NONE
            // whatever radio button is selected.
            if (_validatePagesCheckBox.isSelected()) {
                if (_databaseRadioButton.isSelected()) {
                    _pageValidationType = SAServerUtils.PageValidationType.FULL;
                } else {
                    _pageValidationType = SAServerUtils.PageValidationType.CHECKSUMS;
                }
            } else {
                _pageValidationType = SAServerUtils.PageValidationType.NONE;
            }

            if (_validateTablesCheckBox.isSelected()) {
                if (_expressRadioButton.isSelected()) {
                    _objectValidationType = SAServerUtils.ObjectValidationType.EXPRESS;
                } else if (_dataLockCheckBox.isSelected()) {
                    _objectValidationType = SAServerUtils.ObjectValidationType.DATA_LOCK;
                } else if (_snapshotCheckBox.isSelected()) {
                    _objectValidationType = SAServerUtils.ObjectValidationType.SNAPSHOT;
                } else {
                    _objectValidationType = SAServerUtils.ObjectValidationType.NORMAL;
                }
            } else {
                _objectValidationType = SAServerUtils.ObjectValidationType.NONE;
            }

            return true;
        }

        /**
         * Detaches this page from all six widgets it listens to before clearing the fields.
         */
        public void releaseResources() {

            _validatePagesCheckBox.removeItemListener(this);
            _validateTablesCheckBox.removeItemListener(this);
            _expressRadioButton.removeItemListener(this);
            _normalRadioButton.removeItemListener(this);
            _dataLockCheckBox.removeItemListener(this);
            _snapshotCheckBox.removeItemListener(this);

            _validatePagesCheckBox = null;
            _databaseRadioButton = null;
            _databaseMultiLineLabel = null;
            _checksumRadioButton = null;
            _checksumMultiLineLabel = null;
            _validateTablesCheckBox = null;
            _expressRadioButton = null;
            _expressMultiLineLabel = null;
            _normalRadioButton = null;
            _normalMultiLineLabel = null;
            _dataLockCheckBox = null;
            _dataLockMultiLineLabel = null;
            _snapshotCheckBox = null;
            _snapshotMultiLineLabel = null;

            super.releaseResources();
        }

        // ///////////////////////////////////////////////////////////////////////////////
        // ItemListener methods
        // ///////////////////////////////////////////////////////////////////////////////

        public void itemStateChanged(ItemEvent event) {

            // Data Lock and Snapshot are mutually exclusive.
            if (event.getStateChange() == ItemEvent.SELECTED) {
                // The source is compared by identity with the two checkboxes; events from the
                // radio buttons and the group checkboxes skip this block and only re-enable
                // components.
                Object src = event.getSource();
                if (src == _dataLockCheckBox) {
                    // Clearing the other box fires a DESELECTED event that comes back through this
                    // method, but that event only re-runs enableComponents.
                    _snapshotCheckBox.setSelected(false);
                } else if (src == _snapshotCheckBox) {
                    _dataLockCheckBox.setSelected(false);
                }
            }

            // Called for both selection and deselection, so enabled states follow every change,
            // including toggling express and normal.
            enableComponents();
        }
    }
}
