/*
 * Runs a modal wizard that lets the user pick one connected database and set where to archive it,
 * whether free-page elimination is on, and a comment. It then backs that database up as a
 * cancelable task. showDialog checks any preselected database and builds the wizard, and the page
 * controllers share state through the outer instance's fields. DatabasePage.verify sets _database,
 * _server and _isBackupToTapeSupportRemoved, and the archive and comment pages' deploy methods
 * fill _toDisk, _archiveName, _isAttended, _isFreePageEliminationEnabled and _comment. The summary
 * page's getSQL and the outer deploy both pass exactly those fields to SAServerUtils. Only one of
 * the two archive pages acts for a given server, because each guards refresh, enableComponents,
 * verify and deploy on the tape-support flag, and the stored page indices let onWizardNext jump
 * past the other page.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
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
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 Backup Database Wizard
 */

public class BackupDatabaseWizard extends SQLAnyBaseWizardDialogController {

    /**
     * The same icon is passed to every page controller and to the summary page, so the whole
     * wizard shows one image.
     */
    protected static final Icon ICON_BACKUP_DB_WIZ = SAUtils.getWizardIcon("backupdbwiz");
    /**
     * Suffix that the verify methods append when testing whether the archive file already exists,
     * and that the deploy methods strip before storing _archiveName. For example, "D:\bk\sales" is
     * checked as "D:\bk\sales.1" and stored as "D:\bk\sales".
     */
    protected static final String STR_ARCHIVE_FILE_EXTENSION = ".1";

    /**
     * Starts as the database passed to showDialog, which may be null. It is replaced by the table
     * selection in DatabasePage.verify and is read by getSQL and deploy.
     */
    protected SADatabase        _database;
    /**
     * The list handed in by showDialog, which returns earlier when it is empty, so the database
     * table always gets at least one row.
     */
    protected List<SADatabase>  _connectedDatabases;
    /**
     * Set together with the next field in DatabasePage.verify. Until then _server is null and the
     * flag is false, so the archive pages must not use them before a database has been verified.
     */
    protected SAServer          _server;
    protected boolean           _isBackupToTapeSupportRemoved;
    /**
     * Backup settings written by the archive and comment pages' deploy methods and read by getSQL
     * and deploy. _isAttended is written only in the tape branch, so it stays at its default of
     * false for a disk backup unless a tape deploy set it earlier.
     */
    protected boolean           _toDisk;
    protected String            _archiveName;
    protected boolean           _isAttended;
    protected boolean           _isFreePageEliminationEnabled;
    protected String            _comment;
    /**
     * Kept as typed references so that DatabasePage.valueChanged can call setRefresh on both
     * archive pages directly.
     */
    protected ArchiveDiskOrTapePage _archiveDiskOrTapePage;
    protected ArchiveDiskOnlyPage   _archiveDiskOnlyPage;
    /**
     * The three indices are captured after the post-increment, so each equals its page's array
     * slot plus one. Without the intro page they are 2, 3 and 4, and with it they are 3, 4 and 5.
     * DatabasePage and ArchiveDiskOrTapePage return them from onWizardNext.
     */
    protected int               _archiveDiskOrTapePageIndex;
    protected int               _archiveDiskOnlyPageIndex;
    protected int               _commentPageIndex;


    /**
     Shows the backup database wizard.

     @param ownerWindow
     The top-level Window in which to show the wizard dialog.

     @param database
     The currently-selected SADatabase.  Can be {@code null}.

     @return
     {@code true} if the wizard finished successfully.
     */
    public static boolean showDialog(final Window ownerWindow,
            final SADatabase database) {

        // A preselected database is checked before anything else. If it fails, the wizard never
        // opens and the reason was already shown by _verifyDatabase.
        if (database != null) {
            if (!_verifyDatabase(ownerWindow, database)) {
                return false;
            }
        }

        /* Determine all of the connected databases for the registered connections. */

        final List<SADatabase> connectedDatabases =
                SAConnection.getAllConnectedDatabasesForRegisteredConnections(
                        true);

        // With no connected database the wizard has nothing to list, so it reports an error and
        // returns false without creating a dialog.
        if (connectedDatabases.isEmpty()) {
            Support.showError(ownerWindow,
                    Support.getString("BACKUP_WIZ_ERRM_NO_CONNECTIONS"));
            return false;
        }

        // The dialog support is created first because the controller and every page controller
        // need it in their constructors.
        final SCDialogSupport dialogSupport = Support.createDialogSupport(ownerWindow);

        // The intro page is included unless the "ShowBackupDatabaseWizIntro" preference has been
        // turned off. That preference defaults to true and is written by IntroPage.deploy.
        final BackupDatabaseWizard dialogController = new BackupDatabaseWizard(
                dialogSupport, database, connectedDatabases,
                Support.getBooleanPreference(Support.getProfile(),
                        "ShowBackupDatabaseWizIntro",
                        true));

        // Title, buttons and modality are configured before render. Because the dialog is modal,
        // the boolean returned by render becomes showDialog's result.
        dialogSupport.setDialogController(dialogController);
        dialogSupport.setTitle(Support.getString("BACKUP_WIZ_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);
        return dialogSupport.render();
    }


    /**
     Verifies that the specified database is valid.

     @param ownerWindow
     The top-level Window in which to render warning dialogs, if any.

     @param database
     The SADatabase of interest.

     @return
     {@code true} if the database is valid.
     */
    protected static boolean _verifyDatabase(final Window ownerWindow,
            final SADatabase database) {

        /* Backup cannot be performed on a Windows CE server. */

        if (database.getServer().isWindowsCE()) {
            // The Windows CE check runs before any privilege query, so such a server is rejected
            // without contacting the database.
            Support.showError(ownerWindow,
                    Support.getString("BACKUP_WIZ_ERRM_WINDOWS_CE_NOT_SUPPORTED"));
            return false;
        }

        /* Check the BACKUP DATABASE system privilege. */

        try {
            // The BACKUP DATABASE system privilege must be exercisable by the connected user.
            // Otherwise the error message lists that privilege, built by buildSystemPrivilegeList.
            final SASystemPrivilege sysPriv = SASystemPrivilege.BACKUP_DATABASE;

            if (!database.isExercisable(sysPriv)) {
                Support.showError(ownerWindow,
                        MessageText.format(
                                Support.getString(
                                        "PRIVS_INSUFFICIENT_ERRM_BACKUP_DATABASE"),
                        new Object[] {
                                SAPluginCommand.buildSystemPrivilegeList(
                                        sysPriv) }));
                return false;
            }

            /* Check that the backup feature is not secured. */

            if (!database.unsecureFeature(SASecureFeature.BACKUP)) {
                // When unsecureFeature returns false, this method returns false without showing a
                // message of its own.
                return false;
            }
        } catch (final SAException ex) {
            // Any SAException from the privilege or secure-feature checks is shown to the user and
            // treated as a failed verification.
            Support.showSAException(ownerWindow, ex);
            return false;
        }

        return true;
    }


    /**
     Constructor.  Use {@link #showDialog} instead.

     @param dialogSupport
     The backup database wizard's SCDialogSupport.

     @param database
     The currently-selected SADatabase.  Can be {@code null}.

     @param connectedDatabases
     All connected databases for registered connections.

     @param showIntroPage
     Whether to show the message intro panel.
     */
    protected BackupDatabaseWizard(final SCDialogSupport dialogSupport,
            final SADatabase database, final List<SADatabase> connectedDatabases,
            final boolean showIntroPage) {

        /* Initialize the page controllers.  In this wizard, the index of the pages
           is important; use the variable pageIndex to help ensure correctness, and
           comment as necessary. */

        super(dialogSupport, new SCPageController[showIntroPage ? 6 : 5]);

        // The page array passed to super is sized 6 with the intro page and 5 without, and every
        // slot is filled below. The summary page receives the same array.
        _database = database;
        _connectedDatabases = connectedDatabases;

        // Running slot counter. Each page is stored at the current value, which is then
        // incremented, so the pages stay contiguous whether or not the intro page is present.
        int pageIndex = 0;

        if (showIntroPage) {
            // The intro page, when shown, occupies slot 0 and pushes every later page one slot
            // down.
            _pageControllers[pageIndex++] = new IntroPage(dialogSupport);
        }

        // The database page always comes first after any intro page. Its onWizardNext decides
        // which archive page follows.
        _pageControllers[pageIndex++] = new DatabasePage(dialogSupport);
        // The disk-or-tape page is stored both in the array and in a field, so valueChanged can
        // reach it.
        _pageControllers[pageIndex++] = _archiveDiskOrTapePage = new ArchiveDiskOrTapePage(dialogSupport);
        _archiveDiskOrTapePageIndex = pageIndex;
        // The disk-only page sits right after the disk-or-tape page.
        // ArchiveDiskOrTapePage.onWizardNext returns the comment index so that this page is
        // skipped when tape is supported.
        _pageControllers[pageIndex++] = _archiveDiskOnlyPage = new ArchiveDiskOnlyPage(dialogSupport);
        _archiveDiskOnlyPageIndex = pageIndex;
        // The comment page's index is recorded so the disk-or-tape page can jump straight to it.
        _pageControllers[pageIndex++] = new CommentPage(dialogSupport);
        _commentPageIndex = pageIndex;
        // The summary page is last. The anonymous subclass supplies the SQL that the summary
        // displays.
        _pageControllers[pageIndex++] = new WizardSummaryPage(
                dialogSupport, ICON_BACKUP_DB_WIZ, _pageControllers,
                Support.getString("BACKUP_WIZ_SENT_FINISH"), false /* isReorg */) {

            @Override
            public String getSQL() throws SAException {
                // Builds a script from the single BACKUP statement, using the same six fields that
                // deploy passes to backupDatabase, so the summary matches what will run. It reads
                // the fields when getSQL is called, so the pages must have deployed by then.
                return SQLAnyUtils.buildScript(new String[] {
                        SAServerUtils.getBackupDatabaseStatement(
                        _database, _toDisk, _archiveName, _isAttended,
                        _isFreePageEliminationEnabled, _comment) });
            }
        };
    }


    /**
     * Runs the backup with the settings gathered by the page deploy methods. The task displays
     * messages and can be cancelled, and closeOnSuccess decides from the task's success flag
     * whether the dialog closes.
     */
    public boolean deploy() {

        /* Perform the backup as a cancelable task. */

        final CancelableUtilityTask task = new CancelableUtilityTask(
                _database, true /* displayMessages */) {

            @Override
            public void run() throws SAException {
                // Same arguments, in the same order, as the statement built by the summary page's
                // getSQL.
                SAServerUtils.backupDatabase(
                        _database, _toDisk, _archiveName, _isAttended,
                        _isFreePageEliminationEnabled, _comment);
            }
        };

        // The wizard's own JDialog owns the progress window. The two strings are its title and its
        // running label, and the cancel button is enabled.
        final boolean success = CancelableTaskRunner.runTask(getJDialog(),
                Support.getString("BACKUP_WIZ_WINT_MESSAGES_DLG"),
                Support.getString("LBLE_BACKING_UP"), true /* showCancel */, task);
        // The return value comes from closeOnSuccess, which receives the task result.
        return Support.closeOnSuccess(_dialogSupport, success);
    }


    @Override
    public void releaseResources() {

        // Drops the outer references to the database, server, settings and archive pages before
        // the base class releases its own resources.
        _database = null;
        _connectedDatabases = null;
        _server = null;
        _archiveName = null;
        _comment = null;
        _archiveDiskOrTapePage = null;
        _archiveDiskOnlyPage = null;

        super.releaseResources();
    }


    /**
     A service to provide an introduction message for this wizard.
     */
    protected class IntroPage extends SQLAnyBaseWizardPageController {

        /**
         * Intro text shown above the option to suppress this page on later runs.
         */
        protected SQLAnyMultiLineLabel _introTextMultiLineLabel =
                new SQLAnyMultiLineLabel(
                        Support.getString("BACKUP_WIZ_SENT_INTRO"));

        /**
         * When ticked, deploy stores false under the intro preference.
         */
        protected SybCheckBox _doNotShowAgainCheckBox;


        /**
         Construct IntroPage.

         @param dialogSupport
         The wizards's SCDialogSupport.
         */
        protected IntroPage(final SCDialogSupport dialogSupport) {
            // Uses the three-argument base constructor, unlike the archive and comment pages,
            // which pass an extra argument.
            super(dialogSupport, ICON_BACKUP_DB_WIZ,
                    Support.getString("BACKUP_WIZ_WIZT_INTRO"),
                    Support.getString("BACKUP_WIZ_WIZD_INTRO"));

            /* Initialize the panel's components. */

            _panel.add(_introTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);

            // Glue between the text and the checkbox, so the checkbox sits under the intro text
            // and the glue takes up the space in between.
            _panel.add(Box.createGlue(), 0, 1, 0, 1, 0.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE);

            // The checkbox starts unselected, so deploy keeps the intro enabled unless the user
            // ticks it.
            _doNotShowAgainCheckBox = new SybCheckBox(
                    Support.getString("UTILITY_WIZ_CHKB_DO_NOT_SHOW_AGAIN"));

            _panel.add(_doNotShowAgainCheckBox, 0, 2, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
        }


        /**
         * Stores the inverse of the checkbox under the same key that showDialog reads. Ticking it
         * makes the next wizard run with the 5-page array.
         */
        @Override
        public boolean deploy() {

            /* Save the user's preference. */

            Support.setBooleanPreference(Support.getProfile(),
                    "ShowBackupDatabaseWizIntro",
                    !_doNotShowAgainCheckBox.isSelected());
            return true;
        }


        /**
         * Clears the label and checkbox references, then lets the base class release the rest.
         */
        @Override
        public void releaseResources() {

            _introTextMultiLineLabel = null;
            _doNotShowAgainCheckBox = null;

            super.releaseResources();
        }
    }


    /**
     A service to accept the database information to be backed up in the database,
     including its connection information from a list of possible choices.
     */
    protected class DatabasePage extends SQLAnyBaseWizardPageController
            implements ListSelectionListener, MouseListener {

        /**
         * Four columns: name, user, server and computer. The first column's cells carry the
         * SADatabase as user data, which verify reads back.
         */
        protected SQLAnyLabel _databaseTextLabel;
        protected SQLAnyTable _databasesTable = new SQLAnyTable(new SQLAnyTableColumnInfo[] {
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


        /**
         Construct DatabasePage.

         @param dialogSupport
         The wizard's SCDialogSupport.
         */
        protected DatabasePage(final SCDialogSupport dialogSupport) {
            // The controller is built with the wizard's dialog support before the table is
            // configured.
            super(dialogSupport, ICON_BACKUP_DB_WIZ,
                    Support.getString("BACKUP_WIZ_WIZT_DATABASE"),
                    Support.getString("BACKUP_WIZ_WIZD_DATABASE"));

            /* Initialize the panel's components. */

            _databasesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // Single selection, together with the fixed preferred size of the scroll pane, gives
            // the page one selectable database and a visible list height.
            _databasesTable.getScrollPane().setPreferredSize(new Dimension(600, 100));

            /* Database Label */

            _databaseTextLabel = new SQLAnyLabel(
                    Support.getString("BACKUP_WIZ_QUEM_DATABASE"));
            // Tying the label to the table lets its mnemonic move focus into the table.
            _databaseTextLabel.setLabelFor(_databasesTable);
            _panel.add(_databaseTextLabel, 0, 0, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            /* Databases Table */

            _panel.add(_databasesTable.getScrollPane(), 0, 1, 0, 1, 1.0, 1.0,
                    GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS);

            // _init runs only after the label and table are on the panel, because it fills and
            // selects rows in the table.
            _init();
        }


        /**
         Initializes the panel's components.
         */
        protected void _init() {

            /* List all of the databases that can be backed up. */

            String dbName;
            // These locals hold the four displayed values of the preselected database for the
            // findRow lookup.
            String dbUserName;
            String serverName;
            String computerName;

            // One row per connected database. The first cell packs its icon, its name and the
            // SADatabase itself, and the other cells show the current user, the server name and
            // the server's machine name.
            for (final SADatabase database : _connectedDatabases) {
                final SAServer server = database.getServer();
                // The row values must follow the column order given in the table definition,
                // because findRow below matches the same four strings.
                _databasesTable.addRow(new Object[] {
                        new SQLAnyIconTextUserData(
                                database.getIcon(false /* isUnsaved */),
                                database.getName(), database),
                        database.getCurrentUser(),
                        server.getName(),
                        server.getMachineName() });
            }

            /* Sort the table by database name. */

            _databasesTable.setSortColumn(0);

            /* If a specific database was passed in, select it. */

            if (_database != null) {
                // The preselected database is located by its four displayed values rather than by
                // identity.
                dbName = _database.getName();
                dbUserName = _database.getCurrentUser();
                serverName = _database.getServer().getName();
                computerName = _database.getServer().getMachineName();

                final int match = _databasesTable.findRow(new String[] {
                        dbName, dbUserName, serverName, computerName });
                // findRow returns -1 when no row matches. The table is then left with no selection
                // and the proceed buttons stay disabled until the user picks a row.
                if (match != -1) {
                    _databasesTable.selectRow(match);
                }
            }

            /* This page is interested in selection events. */

            _databasesTable.addListSelectionListener(this);
            // Both listeners are attached only after the initial selectRow. DatabasePage is
            // constructed before the archive pages, so a selection event at that point would reach
            // valueChanged while _archiveDiskOrTapePage and _archiveDiskOnlyPage are still null.
            _databasesTable.addMouseListener(this);
        }


        /**
         * Scrolls the selected row into view, which matters when the preselected database sorted
         * below the visible part of the 100-pixel-high list.
         */
        public void refresh() {

            /* Force the table selection to be visible. */

            int match;

            // Only the selected row's first cell rectangle is scrolled to. With no selection,
            // nothing happens.
            if ((match = _databasesTable.getSelectedRow()) != -1) {
                _databasesTable.scrollRectToVisible(_databasesTable.getCellRect(
                        match, 0, true /* includeSpacing */));
            }
        }


        /**
         * Next and Finish stay disabled until a row is selected. This keeps verify from reading
         * the user data of row -1.
         */
        @Override
        public void enableComponents() {
            setProceedButtonsEnabled(_databasesTable.getSelectedRow() != -1);
        }


        /**
         * Copies the selected row's SADatabase into _database and derives _server and the tape
         * flag before running the same checks showDialog uses. The shared fields are therefore
         * updated even if the checks fail.
         */
        public boolean verify() {

            /* Obtain the selected database. */

            _database = (SADatabase) _databasesTable.getUserDataAt(
                    _databasesTable.getSelectedRow(), 0);

            /* Obtain the server and determine whether it supports backup to
               tape. */

            _server = _database.getServer();
            // The flag read here decides, in onWizardNext, which archive page is shown, and it
            // gates every method of both archive pages.
            _isBackupToTapeSupportRemoved = _server.isBackupToTapeSupportRemoved();

            /* Verify the database supports backup. */

            if (!_verifyDatabase(getJDialog(), _database)) {
                return false;
            }

            return true;
        }


        /**
         * Returns the stored index of the archive page that applies to the selected server. For
         * example, without the intro page it returns 3 when tape support is removed and 2
         * otherwise.
         */
        @Override
        public int onWizardNext() {

            // A -1 from the base class is passed through unchanged, and the tape choice is not
            // consulted.
            if (super.onWizardNext() == -1) {
                return -1;
            }

            /* If the server no longer supports backup to tape, skip the page
               with the tape-related UI. */

            return _isBackupToTapeSupportRemoved ?
                _archiveDiskOnlyPageIndex : _archiveDiskOrTapePageIndex;
        }


        /**
         * The listeners are removed before the table is destroyed, so no event can reach this page
         * while it is being torn down.
         */
        @Override
        public void releaseResources() {

            _databasesTable.removeListSelectionListener(this);
            _databasesTable.removeMouseListener(this);
            _databasesTable.destroy();

            _databaseTextLabel = null;
            _databasesTable = null;

            super.releaseResources();
        }


        /**
         * Any new selection may mean a different server, so both archive pages are told to
         * refresh. Each page's refresh then returns early unless it is the page that applies to
         * the server.
         */
        @Override
        public void valueChanged(final ListSelectionEvent ev) {

            /* Make the archive pages refresh for the server of the newly
               selected database. */

            _archiveDiskOrTapePage.setRefresh();
            _archiveDiskOnlyPage.setRefresh();

            enableComponents();
        }


        // mouse events

        @Override
        public void mouseClicked(final MouseEvent ev) {

            // A double-click moves forward the same way the Next button would, after the single
            // click has already selected the row.
            if (ev.getClickCount() > 1) {
                goToNextPage();
            }
        }


        /**
         * Required by MouseListener. Only mouseClicked is used, so this and the following handlers
         * are empty.
         */
        @Override
        public void mouseEntered(final MouseEvent ev) {
        }


        @Override
        public void mouseExited(final MouseEvent ev) {
        }


        @Override
        public void mousePressed(final MouseEvent ev) {
        }


        @Override
        public void mouseReleased(final MouseEvent ev) {
        }
    }


    /**
     A service to accept the name of the file where the backup is to be stored.

     This is a page processor used when BACKUP (as seen in the grammar) is
     capable of backing up to a tape or to a disk.  Users that need the
     functionality to back up to a disk only, without support for backups to
     tape, need to take a look at the ArchiveDiskOnlyPage class.
     */
    protected class ArchiveDiskOrTapePage extends SQLAnyBaseWizardPageController
            implements ItemListener, DocumentListener {

        /**
         * Question text shown at the top of the page, above the disk and tape choices.
         */
        protected SQLAnyMultiLineLabel _archiveNameTextMultiLineLabel =
                new SQLAnyMultiLineLabel(Support.getString("BACKUP_WIZ_QUES_ARCHIVE"));

        /**
         * Two radio buttons, each with its own name editor. The prompt checkbox applies only to
         * the tape choice.
         */
        protected SybRadioButton _diskFileNameRadioButton;
        protected SQLAnyFileNameEditor _diskFileNameEditor;
        protected SybRadioButton _tapeFileNameRadioButton;
        protected SQLAnyFileNameEditor _tapeFileNameEditor;
        protected SybCheckBox _promptForNewTapeCheckBox;

        /**
         * The free-page elimination option, which this page and ArchiveDiskOnlyPage each have
         * their own copy of.
         */
        protected SQLAnyMultiLineLabel _freePageEliminationTextMultiLineLabel;
        protected SybCheckBox _freePageEliminationCheckBox;


        /**
         Construct ArchiveDiskOrTapePage.

         @param dialogSupport
         The wizard's SCDialogSupport.
         */
        protected ArchiveDiskOrTapePage(final SCDialogSupport dialogSupport) {
            // The same title and description keys as ArchiveDiskOnlyPage, so the user sees the
            // same heading whichever archive page applies.
            super(dialogSupport, ICON_BACKUP_DB_WIZ,
                    Support.getString("BACKUP_WIZ_WIZT_ARCHIVE"),
                    Support.getString("BACKUP_WIZ_WIZD_ARCHIVE"),
                    16777312);

            /* Initialize the panel's components. */

            _panel.add(_archiveNameTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);

            /* Archive File Name - Disk File */

            _diskFileNameRadioButton = new SybRadioButton(
                    Support.getString("BACKUP_WIZ_RADC_DISK_FILE"));

            // Editor for the disk archive path, with a browse button.
            _diskFileNameEditor = new SQLAnyFileNameEditor(
                    Support.getString("BACKUP_WIZ_BTTE_BROWSE"),
                    4, false /* disconnectedFileSystem */, 0L);
            // The disk and tape text fields get the same preferred width, so the two choices line
            // up.
            _diskFileNameEditor.getTextField().setPreferredWidth(575);

            _panel.add(_diskFileNameRadioButton, 0, 1, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            _panel.add(_diskFileNameEditor, 0, 2, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_NONE);

            /* Archive File Name - Tape Device Name */

            _tapeFileNameRadioButton = new SybRadioButton(
                    Support.getString("BACKUP_WIZ_RADC_TAPE_FILE"));

            // The tape editor is built with the single-argument constructor and gets no browse
            // button label.
            _tapeFileNameEditor = new SQLAnyFileNameEditor(
                    (byte) 3);
            _tapeFileNameEditor.getTextField().setPreferredWidth(575);

            _panel.add(_tapeFileNameRadioButton, 0, 3, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            _panel.add(_tapeFileNameEditor, 0, 4, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_INDENT_NONE);

            // Stored into _isAttended by deploy, but only when the tape choice is selected.
            _promptForNewTapeCheckBox = new SybCheckBox(Support.getString(
                    "BACKUP_WIZ_CHKB_PROMPT_FOR_NEW_TAPE"));

            _panel.add(_promptForNewTapeCheckBox, 0, 5, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS_INDENT);

            /* Group the radio buttons. */

            SQLAnyButtonGroup.createButtonGroup(
                    new SybRadioButton[] {
                            _diskFileNameRadioButton, _tapeFileNameRadioButton });

            /* Enable Free-Page Elimination */

            _freePageEliminationTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("BACKUP_WIZ_SENT_FREE_PAGE_ELIMINATION"));

            // Shown below its explanatory label. _init selects it by default.
            _freePageEliminationCheckBox = new SybCheckBox(Support.getString(
                    "BACKUP_WIZ_CHKB_ENABLE_FREE_PAGE_ELIMINATION"));

            _panel.add(_freePageEliminationTextMultiLineLabel, 0, 6, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);

            _panel.add(_freePageEliminationCheckBox, 0, 7, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            // Glue after the last component, so the controls stay together at the top of the page.
            _panel.add(Box.createGlue(), 0, 8, 0, 1, 0.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE);

            // _init runs last, because it attaches listeners to components created above.
            _init();
        }


        /**
         Initialize the panel's components.
         */
        protected void _init() {

            /* Set the dialog support. */

            _diskFileNameEditor.setDialogSupport(_dialogSupport);
            // Both editors get the wizard's dialog support.
            _tapeFileNameEditor.setDialogSupport(_dialogSupport);

            /* Enable free-page elimination by default. */

            _freePageEliminationCheckBox.setSelected(true);

            /* This page is interested in re-validating the disk/tape radio
               button state. */

            _diskFileNameRadioButton.addItemListener(this);
            // Radio button toggles and every edit of either file name re-run enableComponents, so
            // the proceed buttons track the current choice.
            _diskFileNameEditor.addDocumentListener(this);
            _tapeFileNameRadioButton.addItemListener(this);
            _tapeFileNameEditor.addDocumentListener(this);
        }


        /**
         * Sets whether each editor's connection is local from the newly selected server. It is
         * skipped when tape support is removed, because the disk-only page is shown instead and
         * _server is not needed here.
         */
        public void refresh() {

            /* This page doesn't use refreshing when the server doesn't support
               backup to tape. */

            if (_isBackupToTapeSupportRemoved) {
                // When tape is unsupported this page is never reached, so it does nothing.
                return;
            }

            /* Inform the file name editors that the associated server has been
               potentially updated. */

            _diskFileNameEditor.setConnectionLocal(_server.isLocal());
            // The disk and tape editors both receive the same isLocal value.
            _tapeFileNameEditor.setConnectionLocal(_server.isLocal());
        }


        /**
         * Enables only the editor that belongs to the selected radio button, and allows proceeding
         * only when that editor holds non-blank text. For example, with disk selected, a disk name
         * of "   " and a tape name of "T0", the disk clause is false after trim and the tape
         * clause is false because disk is selected, so the buttons stay disabled.
         */
        @Override
        public void enableComponents() {

            if (_isBackupToTapeSupportRemoved) {
                return;
            }

            /* Enable the components for the disk archive or tape archive. */

            final boolean diskFile = _diskFileNameRadioButton.isSelected();

            _diskFileNameEditor.setEnabled(diskFile);
            _tapeFileNameEditor.setEnabled(!diskFile);
            _promptForNewTapeCheckBox.setEnabled(!diskFile);

            /* Enable the proceed buttons. */

            setProceedButtonsEnabled(((diskFile &&
                    _diskFileNameEditor.getFileName().trim().length() > 0) ||
                    (!diskFile &&
                            _tapeFileNameEditor.getFileName().trim().length() > 0)));
        }


        /**
         * Checks only a disk archive on a local server. A tape name, or a path on a remote server,
         * passes unchecked, so problems there surface only when the backup runs.
         */
        public boolean verify() {

            if (_isBackupToTapeSupportRemoved) {
                return true;
            }

            /* If archiving to disk and for a local database, verify a backup to
               disk can be created. */

            if (_server.isLocal() && _diskFileNameRadioButton.isSelected()) {
                // Trimmed here as in deploy, so the checks see the same name that will be stored.
                String archiveFileName = _diskFileNameEditor.getFileName().trim();

                /* Verify the output directory exists. */

                final String directory =
                        SQLAnyUtils.getDirectoryFromPath(archiveFileName);

                // A missing directory is offered for creation. Declining, with either No or
                // Cancel, keeps the user on this page.
                if (!SQLAnyUtils.isExistingDirectory(directory)) {

                    String questionText = MessageText.format(
                            Support.getString("QUES_CONFIRM_CREATE_DIRECTORY"),
                            new Object[] { directory });

                    // Only an explicit Yes continues. Any other answer returns false without
                    // changing anything on disk.
                    if (Support.showQuestionYesNo(
                            getJDialog(), questionText) != JOptionPane.YES_OPTION) {
                        /* NO or CANCEL */
                        return false;
                    }

                    /* Create the directory the user specified. */

                    if (!SQLAnyUtils.createDirectory(directory)) {
                        // If the directory cannot be created, an error names it and focus returns
                        // to the disk name field for correction.
                        Support.showError(getJDialog(), MessageText.format(
                                Support.getString("ERRM_CREATE_DIRECTORY_FAILED"),
                                new Object[] { directory }));
                        _diskFileNameEditor.getTextField().requestFocusInWindow();
                        return false;
                    }
                }

                /* Verify the output file does not already exist. */

                if (!archiveFileName.endsWith(STR_ARCHIVE_FILE_EXTENSION)) {
                    // Appends ".1" only when it is absent. For example, "sales" is checked as
                    // "sales.1", and "sales.1" is checked as typed rather than as "sales.1.1".
                    archiveFileName += STR_ARCHIVE_FILE_EXTENSION;
                }
                // An existing archive file blocks the wizard with an error, and focus returns to
                // the name field.
                if (SQLAnyUtils.isExistingFile(archiveFileName)) {
                    Support.showError(getJDialog(), MessageText.format(
                            Support.getString("ERRM_FILE_EXISTS"),
                            new Object[] { archiveFileName }));
                    _diskFileNameEditor.getTextField().requestFocusInWindow();
                    return false;
                }
            }

            return true;
        }


        /**
         * Fills the shared backup settings from this page. Nothing is written when tape support is
         * removed, so that the disk-only page's values stand.
         */
        @Override
        public boolean deploy() {

            if (_isBackupToTapeSupportRemoved) {
                return true;
            }

            if (_diskFileNameRadioButton.isSelected()) {
                // A disk backup sets _toDisk and takes the trimmed disk name. _isAttended is left
                // untouched in this branch.
                _toDisk = true;
                _archiveName = _diskFileNameEditor.getFileName().trim();

                /* Removes the .1 extension from the archive name. */

                if (_archiveName.endsWith(STR_ARCHIVE_FILE_EXTENSION)) {
                    // Strips one trailing ".1". For example, "D:\bk\sales.1" is stored as
                    // "D:\bk\sales", while "D:\bk\sales" is stored as typed.
                    _archiveName = _archiveName.substring(
                            0, _archiveName.length() -
                            STR_ARCHIVE_FILE_EXTENSION.length());
                }
            } else {
                // A tape backup takes the trimmed tape name as given, with no suffix handling, and
                // records whether to prompt for a new tape.
                _toDisk = false;
                _archiveName = _tapeFileNameEditor.getFileName().trim();
                _isAttended = _promptForNewTapeCheckBox.isSelected();
            }

            // Recorded for both disk and tape backups.
            _isFreePageEliminationEnabled = _freePageEliminationCheckBox.isSelected();

            return true;
        }


        /**
         * Jumps straight to the comment page so that ArchiveDiskOnlyPage, which sits in between,
         * is skipped. Without the intro page this returns 4.
         */
        @Override
        public int onWizardNext() {

            if (super.onWizardNext() == -1) {
                return -1;
            }

            return _commentPageIndex;
        }


        /**
         * Removes all four listeners before the editors release their resources, then clears every
         * component reference.
         */
        @Override
        public void releaseResources() {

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
            _promptForNewTapeCheckBox = null;
            _freePageEliminationTextMultiLineLabel = null;
            _freePageEliminationCheckBox = null;

            super.releaseResources();
        }


        /**
         * The radio buttons, through this handler, and both editors' documents, through the three
         * handlers below, all funnel into enableComponents.
         */
        @Override
        public void itemStateChanged(ItemEvent ignore) {
            enableComponents();
        }


        @Override
        public void changedUpdate(final DocumentEvent ignore) {
            enableComponents();
        }


        @Override
        public void insertUpdate(final DocumentEvent ignore) {
            enableComponents();
        }


        @Override
        public void removeUpdate(final DocumentEvent ignore) {
            enableComponents();
        }
    }


    /**
     A service to accept the name of the file where the backup is to be stored.

     This page controller is used when the server does not support backups to
     a tape, so only backups to a disk are offered.
     */
    protected class ArchiveDiskOnlyPage extends SQLAnyBaseWizardPageController
            implements DocumentListener {

        /**
         * A label and one disk editor replace the radio buttons and tape controls of
         * ArchiveDiskOrTapePage.
         */
        protected SQLAnyLabel _diskFileNameTextLabel;
        protected SQLAnyFileNameEditor _diskFileNameEditor;

        protected SQLAnyMultiLineLabel _freePageEliminationTextMultiLineLabel;
        protected SybCheckBox _freePageEliminationCheckBox;


        /**
         Construct ArchiveDiskOnlyPage.

         @param dialogSupport
         The wizard's SCDialogSupport.
         */
        protected ArchiveDiskOnlyPage(final SCDialogSupport dialogSupport) {
            // The same title, description and extra argument as ArchiveDiskOrTapePage, so the two
            // alternatives look alike in the wizard.
            super(dialogSupport, ICON_BACKUP_DB_WIZ,
                    Support.getString("BACKUP_WIZ_WIZT_ARCHIVE"),
                    Support.getString("BACKUP_WIZ_WIZD_ARCHIVE"),
                    16777312);

            /* Archive File Name - Disk File */

            _diskFileNameEditor = new SQLAnyFileNameEditor(
                    Support.getString("BACKUP_WIZ_BTTE_BROWSE"),
                    4, false /* disconnectedFileSystem */, 0L);
            // The same disk editor setup and width as the disk-or-tape page.
            _diskFileNameEditor.getTextField().setPreferredWidth(575);

            // The label is tied to the editor's text field, so its mnemonic focuses the path
            // entry.
            _diskFileNameTextLabel = new SQLAnyLabel(
                    Support.getString("BACKUP_WIZ_LBCM_DISK_FILE_NO_TAPE_SUPPORT"));
            _diskFileNameTextLabel.setLabelFor(_diskFileNameEditor.getTextField());

            _panel.add(_diskFileNameTextLabel, 0, 0, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            _panel.add(_diskFileNameEditor, 0, 1, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE);

            /* Enable Free-Page Elimination */

            _freePageEliminationTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("BACKUP_WIZ_SENT_FREE_PAGE_ELIMINATION"));

            _freePageEliminationCheckBox = new SybCheckBox(Support.getString(
                    "BACKUP_WIZ_CHKB_ENABLE_FREE_PAGE_ELIMINATION"));

            _panel.add(_freePageEliminationTextMultiLineLabel, 0, 2, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);

            _panel.add(_freePageEliminationCheckBox, 0, 3, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            // Glue below the last control keeps the components at the top of the page.
            _panel.add(Box.createGlue(), 0, 4, 0, 1, 0.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE);

            // _init attaches the document listener after the editor exists.
            _init();
        }


        /**
         Initialize the panel's components.
         */
        protected void _init() {

            /* Set the dialog support. */

            _diskFileNameEditor.setDialogSupport(_dialogSupport);

            /* Enable free-page elimination by default. */

            _freePageEliminationCheckBox.setSelected(true);

            /* This page is interested in changes to the file name. */

            _diskFileNameEditor.addDocumentListener(this);
        }


        /**
         * Mirror image of ArchiveDiskOrTapePage.refresh. It acts only when tape support is
         * removed, which is the only case in which this page is shown.
         */
        public void refresh() {

            /* This page doesn't use refreshing when the server supports
               backup to tape. */

            if (!_isBackupToTapeSupportRemoved) {
                return;
            }

            /* Inform the file name editor that the associated server has been
               potentially updated. */

            _diskFileNameEditor.setConnectionLocal(_server.isLocal());
        }


        /**
         * Allows proceeding only when the trimmed disk name is non-empty. It does nothing when
         * this page is not the one in use.
         */
        @Override
        public void enableComponents() {

            if (!_isBackupToTapeSupportRemoved) {
                return;
            }

            /* Enable the proceed buttons. */

            setProceedButtonsEnabled(!_diskFileNameEditor.getFileName().trim().isEmpty());
        }


        /**
         * The same local-only directory and existing-file checks as the disk branch of
         * ArchiveDiskOrTapePage.verify, without a radio button test because disk is the only
         * choice here.
         */
        public boolean verify() {

            if (!_isBackupToTapeSupportRemoved) {
                return true;
            }

            /* For a local database, verify a backup to disk can be created. */

            if (_server.isLocal()) {
                // Trimmed so that the checks and deploy see the same name.
                String archiveFileName = _diskFileNameEditor.getFileName().trim();

                /* Verify the output directory exists. */

                final String directory =
                        SQLAnyUtils.getDirectoryFromPath(archiveFileName);

                // A missing directory is created only after the user answers Yes. Otherwise the
                // page stays open.
                if (!SQLAnyUtils.isExistingDirectory(directory)) {

                    String questionText = MessageText.format(
                            Support.getString("QUES_CONFIRM_CREATE_DIRECTORY"),
                            new Object[] { directory });

                    if (Support.showQuestionYesNo(
                            getJDialog(), questionText) != JOptionPane.YES_OPTION) {
                        /* NO or CANCEL */
                        return false;
                    }

                    /* Create the directory the user specified. */

                    if (!SQLAnyUtils.createDirectory(directory)) {
                        Support.showError(getJDialog(), MessageText.format(
                                Support.getString("ERRM_CREATE_DIRECTORY_FAILED"),
                                new Object[] { directory }));
                        _diskFileNameEditor.getTextField().requestFocusInWindow();
                        return false;
                    }
                }

                /* Verify the output file does not already exist. */

                if (!archiveFileName.endsWith(STR_ARCHIVE_FILE_EXTENSION)) {
                    // As on the other page, "sales" is checked as "sales.1" and an existing
                    // "sales.1" is not doubled.
                    archiveFileName += STR_ARCHIVE_FILE_EXTENSION;
                }
                if (SQLAnyUtils.isExistingFile(archiveFileName)) {
                    Support.showError(getJDialog(), MessageText.format(
                            Support.getString("ERRM_FILE_EXISTS"),
                            new Object[] { archiveFileName }));
                    _diskFileNameEditor.getTextField().requestFocusInWindow();
                    return false;
                }
            }

            return true;
        }


        /**
         * Writes the shared settings only when this page is the one in use. It always sets _toDisk
         * and never touches _isAttended.
         */
        @Override
        public boolean deploy() {

            if (!_isBackupToTapeSupportRemoved) {
                return true;
            }

            // Disk is the only target when tape support is removed.
            _toDisk = true;
            _archiveName = _diskFileNameEditor.getFileName().trim();

            /* Removes the .1 extension from the archive name. */

            if (_archiveName.endsWith(STR_ARCHIVE_FILE_EXTENSION)) {
                // Removes a trailing ".1" exactly as ArchiveDiskOrTapePage.deploy does, so both
                // pages store the archive name in the same form.
                _archiveName = _archiveName.substring(
                        0, _archiveName.length() -
                        STR_ARCHIVE_FILE_EXTENSION.length());
            }

            // The free-page flag comes from this page's own checkbox.
            _isFreePageEliminationEnabled = _freePageEliminationCheckBox.isSelected();

            return true;
        }


        /**
         * The listener is removed before the editor is released and the references are cleared.
         */
        @Override
        public void releaseResources() {

            _diskFileNameEditor.removeDocumentListener(this);
            _diskFileNameEditor.releaseResources();

            _diskFileNameTextLabel = null;
            _diskFileNameEditor = null;
            _freePageEliminationTextMultiLineLabel = null;
            _freePageEliminationCheckBox = null;

            super.releaseResources();
        }


        /**
         * Every document change re-evaluates whether the proceed buttons may be enabled.
         */
        @Override
        public void changedUpdate(final DocumentEvent ignore) {
            enableComponents();
        }


        @Override
        public void insertUpdate(final DocumentEvent ignore) {
            enableComponents();
        }


        @Override
        public void removeUpdate(final DocumentEvent ignore) {
            enableComponents();
        }
    }


    /**
     A service to accept the comment that can be associated with the backup
     operation performed by BACKUP.
     */
    protected class CommentPage extends SQLAnyBaseWizardPageController {

        /**
         * A label, an optional comment field and a note. This page does not implement verify or
         * enableComponents, so any text, including none, is accepted.
         */
        protected SQLAnyLabel _commentTextLabel;
        protected SQLAnyTextField _commentTextField = new SQLAnyTextField();
        protected SQLAnyMultiLineLabel _noteTextMultiLineLabel;


        /**
         Construct CommentPage.

         @param dialogSupport
         The wizard's SCDialogSupport.
         */
        protected CommentPage(final SCDialogSupport dialogSupport) {
            // The same extra base-constructor argument as the archive pages.
            super(dialogSupport, ICON_BACKUP_DB_WIZ,
                    Support.getString("BACKUP_WIZ_WIZT_COMMENT"),
                    Support.getString("BACKUP_WIZ_WIZD_COMMENT"),
                    16777312);

            /* Initialize the panel's components. */

            _commentTextField.setPreferredWidth(600);

            // The label is tied to the text field, so its mnemonic focuses the comment entry.
            _commentTextLabel = new SQLAnyLabel(
                    Support.getString("BACKUP_WIZ_SNTM_COMMENT"));
            _commentTextLabel.setLabelFor(_commentTextField);

            _panel.add(_commentTextLabel, 0, 0, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);

            _panel.add(_commentTextField, 0, 1, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);

            // A note is shown under the comment field.
            _noteTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("BACKUP_WIZ_NOTE_COMMENT"));

            _panel.add(_noteTextMultiLineLabel, 0, 2, 0, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS);

            _panel.add(Box.createGlue(), 0, 3, 0, 1, 0.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE);
        }


        /**
         * The only effect is to store the comment.
         */
        @Override
        public boolean deploy() {

            // A blank field yields an empty string rather than null, and this value reaches both
            // getSQL and backupDatabase.
            _comment = _commentTextField.getText().trim();

            return true;
        }


        /**
         * Clears the component references before the base class releases its own resources.
         */
        @Override
        public void releaseResources() {

            _commentTextLabel = null;
            _commentTextField = null;
            _noteTextMultiLineLabel = null;

            super.releaseResources();
        }
    }
}
