/*
 * Runs a modal wizard that collects settings for creating backup images of one connected database,
 * and then runs that backup with those settings. showDialog checks an optional preselected
 * database and lists the connected databases, then builds up to five pages: an optional intro
 * page, then database, image directory, log file and summary. The pages write the user's choices
 * into the outer instance fields, and both the summary page's getSQL and the wizard's deploy read
 * all of those fields. Order matters: DatabasePage.verify sets _server before ImageDirectoryPage
 * uses it, and ImageDirectoryPage.verify sets _whichFiles before LogFilePage reads it. Selection
 * listeners on one page call setRefresh on the next page so that page can rebuild its state from
 * the changed fields.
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
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;

import welredex.sa.SAConnection;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SASecureFeature;
import welredex.sa.SAServer;
import welredex.sa.SAServerUtils;
import welredex.sa.SAServerUtils.ImageBackupFileSelection;
import welredex.sa.SAServerUtils.ImageBackupLogFileAction;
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

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The instance fields below are the only channel between pages; each page writes its part and the
 * final script and backup call read them all.
 */
public class CreateBackupImagesWizard extends SQLAnyBaseWizardDialogController
{
    // ----------------------------------------------------------------------
    // Class Members
    // ----------------------------------------------------------------------
    protected static final Icon ICON_BACKUPIMAGES_WIZ = SAUtils.getWizardIcon("backupimageswiz");

    // ----------------------------------------------------------------------
    // Instance Members
    // ----------------------------------------------------------------------
    protected SADatabase _database; // input from calling dialog
    /**
     * Supplies the rows of the database table; showDialog never builds the wizard when this list
     * is empty.
     */
    protected java.util.List<SADatabase> _connectedDatabases; // passed from
                                                              // calling
                                                              // dialog
    protected SAServer _server; // determined based on database page
    /**
     * Holds the trimmed text of the directory editor, stored only once ImageDirectoryPage.verify
     * succeeds.
     */
    protected String _imageDirectory; // determined based on image directory
                                      // page
    protected ImageBackupFileSelection _whichFiles; // determined based on
                                                    // image directory page
    protected boolean _waitBeforeStart; // determined based on image directory
                                        // page
    protected ImageBackupLogFileAction _logFileAction; // determined based on
                                                       // log file page
    protected boolean _waitAfterEnd; // determined based on log file page
    /**
     * Kept so DatabasePage's selection listener can call setRefresh on this page.
     */
    protected ImageDirectoryPage _imageDirectoryPage;
    /**
     * Kept so ImageDirectoryPage's radio-button listener can call setRefresh on this page.
     */
    protected LogFilePage _logFilePage;

    // ----------------------------------------------------------------------
    // Public Static Methods
    // ----------------------------------------------------------------------
    public static boolean showDialog(Window owner, SADatabase database)
    {
        // With no database given, the privilege and feature check is skipped here;
        // DatabasePage.verify runs the same check on whichever row the user picks.
        if (database != null)
        {
            if (!_verifyDatabase(owner, database))
                return false;
        }

        java.util.List<SADatabase> connectedDatabases = SAConnection.getAllConnectedDatabasesForRegisteredConnections(true);
        // An empty list means there is nothing to back up, so an error is shown and the wizard
        // never opens.
        if (connectedDatabases.isEmpty())
        {
            // No connections
            Support.showError(owner, Support.getString("IMAGES_WIZ_ERRM_NO_CONNECTIONS"));
            return false;
        }

        // Show the wizard
        SCDialogSupport dialogSupport = Support.createDialogSupport(owner);
        // The intro preference defaults to true when unset; IntroPage.deploy writes it back, which
        // decides whether the next run builds a four- or five-page wizard.
        dialogSupport.setDialogController(new CreateBackupImagesWizard(dialogSupport, database, connectedDatabases,
                                                                       Support.getBooleanPreference(Support.getProfile(),
                                                                                                    "ShowCreateBackupImagesWizIntro",
                                                                                                    true)));
        dialogSupport.setTitle(Support.getString("IMAGES_WIZ_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);

        // Blocks until the modal dialog closes, because setModal(true) was called first.
        return dialogSupport.render();
    }

    // ----------------------------------------------------------------------
    // Protected Static Methods
    // ----------------------------------------------------------------------
    protected static boolean _verifyDatabase(Window owner, SADatabase database)
    {
        SASystemPrivilege rqdPriv = SASystemPrivilege.BACKUP_DATABASE;
        try
        {
            // The privilege is checked first so the user gets the specific privilege message
            // before the feature is touched.
            if (!database.isExercisable(rqdPriv))
            // Need the BACKUP_DATABASE privilege
            {
                Support.showError(owner, MessageText.format(
                                                            Support.getString("PRIVS_INSUFFICIENT_ERRM_BACKUP_DATABASE"),
                                                            new Object[]
                                                            { SAPluginCommand.buildSystemPrivilegeList(rqdPriv) }));
                return false;
            }

            // A false result here falls through to the final return false without a message from
            // this method.
            if (database.unsecureFeature(SASecureFeature.BACKUP))
                return true;
        }
        catch (SAException ex)
        {
            // An SAException from either check is shown to the user and the method then returns
            // false.
            Support.showSAException(owner, ex);
        }

        return false;
    }

    // ----------------------------------------------------------------------
    // Protected Constructors
    // ----------------------------------------------------------------------
    protected CreateBackupImagesWizard(SCDialogSupport dialogSupport, SADatabase database,
                                       java.util.List<SADatabase> connectedDatabases, boolean showIntro)
    {
        // The array length must match the number of pages added below: with showIntro false,
        // DatabasePage goes in slot 0, ImageDirectoryPage in 1, LogFilePage in 2 and the summary
        // page in 3.
        super(dialogSupport, new SCPageController[showIntro ? 5 : 4]);

        _database = database;
        _connectedDatabases = connectedDatabases;

        // Add the page controllers
        int i = 0;
        if (showIntro)
            _pageControllers[i++] = new IntroPage(dialogSupport);
        _pageControllers[i++] = new DatabasePage(dialogSupport);
        // The chained assignment both fills the slot and keeps a typed reference for cross-page
        // setRefresh calls.
        _pageControllers[i++] = _imageDirectoryPage = new ImageDirectoryPage(dialogSupport);
        _pageControllers[i++] = _logFilePage = new LogFilePage(dialogSupport);
        // The summary page gets the same array it is being stored into, so after this assignment
        // the array also holds the summary page itself.
        _pageControllers[i++] = new WizardSummaryPage(dialogSupport, ICON_BACKUPIMAGES_WIZ, _pageControllers,
                                                      Support.getString("IMAGES_WIZ_SENT_FINISH"), false)
        {
            // Reads the shared fields each time it is called, so the script always shows the
            // current choices and passes the same arguments that deploy later uses.
            public String getSQL() throws SAException
            {
                return SQLAnyUtils.buildScript(new String[]
                { SAServerUtils.getCreateBackupImagesStatement(_database, _imageDirectory, _whichFiles, _waitBeforeStart,
                                                               _logFileAction, _waitAfterEnd) });
            }
        };
    } // ctor

    // ----------------------------------------------------------------------
    // Public Methods
    // ----------------------------------------------------------------------
    public boolean deploy()
    {
        boolean success = CancelableTaskRunner.runTask(getJDialog(), Support.getString("IMAGES_WIZ_WINT_MESSAGES_DLG"),
                Support.getString("LBLE_BACKING_UP"), true, new CancelableUtilityTask(_database, true)
        {
            public void run() throws SAException
            {
                // Runs on the task runner with the same six arguments as getSQL, so the backup
                // matches the statement shown on the summary page.
                SAServerUtils.createBackupImages(_database, _imageDirectory, _whichFiles, _waitBeforeStart, _logFileAction,
                                                 _waitAfterEnd);
            }
        });

        return Support.closeOnSuccess(_dialogSupport, success);
    } // deploy()

    /**
     * Drops every shared reference before the superclass releases the pages.
     */
    public void releaseResources()
    {
        _database = null;
        _connectedDatabases = null;
        _server = null;
        _imageDirectory = null;
        _whichFiles = null;
        _logFileAction = null;
        _imageDirectoryPage = null;
        _logFilePage = null;

        super.releaseResources();
    } // releaseResources()

    // ----------------------------------------------------------------------
    // Protected Classes
    // ----------------------------------------------------------------------
    protected class IntroPage extends SQLAnyBaseWizardPageController
    {
        protected SQLAnyMultiLineLabel _introTextMultiLineLabel;
        protected SybCheckBox _doNotShowAgainCheckBox;

        /**
         * Shows an intro text and a do-not-show-again check box; the glue row between them takes
         * all the vertical weight and pushes the check box to the bottom.
         */
        protected IntroPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport, ICON_BACKUPIMAGES_WIZ, Support.getString("IMAGES_WIZ_WIZT_INTRO"),
                  Support.getString("IMAGES_WIZ_WIZD_INTRO"));

            _introTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("IMAGES_WIZ_SENT_INTRO"));
            _panel.add(_introTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(Box.createGlue(), 0, 1, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                       SQLAnyPanelConstants.INSETS_NONE);
            _doNotShowAgainCheckBox = new SybCheckBox(Support.getString("UTILITY_WIZ_CHKB_DO_NOT_SHOW_AGAIN"));
            _panel.add(_doNotShowAgainCheckBox, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
        }

        /**
         * Stores the inverse of the check box, so checking it writes false and the next showDialog
         * builds the wizard without this page.
         */
        public boolean deploy()
        {
            // Preferences
            Support.setBooleanPreference(Support.getProfile(), "ShowCreateBackupImagesWizIntro",
                                         !_doNotShowAgainCheckBox.isSelected());
            return true;
        }

        public void releaseResources()
        {
            _introTextMultiLineLabel = null;
            _doNotShowAgainCheckBox = null;

            super.releaseResources();
        } // releaseResources()
    } // IntroPage

    protected class DatabasePage extends SQLAnyBaseWizardPageController implements ListSelectionListener, MouseListener
    {
        protected SQLAnyLabel _databaseTextLabel;
        /**
         * Four columns: name, current user, server and machine; the name cell also carries the
         * SADatabase as user data, which verify reads back.
         */
        protected SQLAnyTable _databasesTable = new SQLAnyTable(new SQLAnyTableColumnInfo[]
        { new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_USER"), Support.getString("TBLH_USER_TTIP")),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_SERVER"), Support.getString("TBLH_SERVER_TTIP")),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_COMPUTER"), Support.getString("TBLH_COMPUTER_TTIP")) });

        protected DatabasePage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport, ICON_BACKUPIMAGES_WIZ, Support.getString("IMAGES_WIZ_WIZT_DATABASE"),
                  Support.getString("IMAGES_WIZ_WIZD_DATABASE"));

            // Single selection guarantees that verify reads exactly one database.
            _databasesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            _databasesTable.getScrollPane().setPreferredSize(new Dimension(600, 100));
            _databaseTextLabel = new SQLAnyLabel(Support.getString("IMAGES_WIZ_QUEM_DATABASE"));
            _databaseTextLabel.setLabelFor(_databasesTable);
            _panel.add(_databaseTextLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);
            _panel.add(_databasesTable.getScrollPane(), 0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.WEST,
                       GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            _init();
        } // DatabasePage( dialogSupport)

        /**
         * Fills one row per connected database, sorts by name, then preselects the row whose four
         * displayed strings match the given database; when there is no match (-1) nothing is
         * selected.
         */
        protected void _init()
        {
            for (SADatabase connectedDatabase : _connectedDatabases)
            {
                SAServer server = connectedDatabase.getServer();
                // Column 0 must hold the SQLAnyIconTextUserData, because verify reads the database
                // from the user data of column 0.
                _databasesTable.addRow(new Object[]
                { new SQLAnyIconTextUserData(connectedDatabase.getIcon(false), connectedDatabase.getName(),
                        connectedDatabase), connectedDatabase.getCurrentUser(), server.getName(), server.getMachineName() });
            }
            _databasesTable.setSortColumn(0);

            // Select the current database
            if (_database != null)
            {
                String[] item = new String[]
                { _database.getName(), _database.getCurrentUser(), _database.getServer().getName(),
                        _database.getServer().getMachineName() };
                int row;
                if ((row = _databasesTable.findRow(item)) != -1)
                    _databasesTable.selectRow(row);
            }

            // Register listeners
            _databasesTable.addListSelectionListener(this);
            _databasesTable.addMouseListener(this);
        }

        /**
         * Scrolls the selected row, if any, into view.
         */
        public void refresh()
        {
            int row;
            if ((row = _databasesTable.getSelectedRow()) != -1)
                _databasesTable.scrollRectToVisible(_databasesTable.getCellRect(row, 0, true));
        }

        /**
         * Next and Finish stay disabled until a row is selected, which verify relies on when it
         * reads the selected row.
         */
        public void enableComponents()
        {
            setProceedButtonsEnabled(_databasesTable.getSelectedRow() != -1);
        }

        /**
         * Overwrites _database with the chosen row, even if showDialog received a different one,
         * sets _server from it, and then repeats the privilege and feature check for that
         * database.
         */
        public boolean verify()
        {
            _database = (SADatabase)_databasesTable.getUserDataAt(_databasesTable.getSelectedRow(), 0);
            // OK button already disabled when index == -1
            _server = _database.getServer();

            if (!_verifyDatabase(getJDialog(), _database))
                return false;

            return true;
        } // verify()

        public void releaseResources()
        {
            _databasesTable.removeListSelectionListener(this);
            _databasesTable.removeMouseListener(this);
            _databasesTable.destroy();
            _databaseTextLabel = null;
            _databasesTable = null;

            super.releaseResources();
        } // releaseResources()

        // ----------------------------------------------------------------------
        // ListSelectionListener.
        // ----------------------------------------------------------------------
        public void valueChanged(ListSelectionEvent e)
        {
            // In case they've left this page, we want the next one to have an idea of what's changed.
            _imageDirectoryPage.setRefresh();
            enableComponents();
        }

        // ----------------------------------------------------------------------
        // MouseListener.
        // ----------------------------------------------------------------------
        public void mouseClicked(MouseEvent e)
        {
            if (e.getClickCount() > 1)
            {
                // Double click
                goToNextPage();
            }
        } // mouseClicked

        public void mousePressed(MouseEvent e)
        {
        }

        public void mouseReleased(MouseEvent e)
        {
        }

        public void mouseEntered(MouseEvent e)
        {
        }

        public void mouseExited(MouseEvent e)
        {
        }
    } // DatabasePage

    protected class ImageDirectoryPage extends SQLAnyBaseWizardPageController implements DocumentListener, ItemListener
    {
        protected SQLAnyLabel _imageDirectoryTextLabel;
        /**
         * The text field is widened to 600 in the constructor; verify and enableComponents both
         * read its trimmed file name.
         */
        protected SQLAnyFileNameEditor _imageDirectoryFileNameEditor = new SQLAnyFileNameEditor((byte) 2,
                Support.getString("IMAGES_WIZ_BTTE_BROWSE"), 3);
        protected SQLAnyMultiLineLabel _whichFilesTextMultiLineLabel;
        protected SybRadioButton _allFilesRadioButton;
        protected SybRadioButton _databaseFilesOnly;
        protected SybRadioButton _logFileOnlyRadioButton;
        protected SQLAnyMultiLineLabel _waitBeforeStartTextMultiLineLabel;
        protected SybCheckBox _waitBeforeStartCheckBox;

        protected ImageDirectoryPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport, ICON_BACKUPIMAGES_WIZ, Support.getString("IMAGES_WIZ_WIZT_IMAGE_DIRECTORY"),
                  Support.getString("IMAGES_WIZ_WIZD_IMAGE_DIRECTORY"));

            // Add the directory label and text field
            _imageDirectoryFileNameEditor.getTextField().setPreferredWidth(600);
            _imageDirectoryTextLabel = new SQLAnyLabel(Support.getString("IMAGES_WIZ_SNCM_IMAGE_DIRECTORY"));
            _imageDirectoryTextLabel.setLabelFor(_imageDirectoryFileNameEditor.getTextField());
            _panel.add(_imageDirectoryTextLabel, 0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);
            _panel.add(_imageDirectoryFileNameEditor, 0, 1, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

            // Add the Which Files? prompt and radio buttons
            _whichFilesTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("IMAGES_WIZ_QUES_WHICH_FILES"));
            _allFilesRadioButton = new SybRadioButton(Support.getString("IMAGES_WIZ_RADB_ALL_FILES"));
            _databaseFilesOnly = new SybRadioButton(Support.getString("IMAGES_WIZ_RADB_MAIN_FILE_ONLY"));
            _logFileOnlyRadioButton = new SybRadioButton(Support.getString("IMAGES_WIZ_RADB_LOG_FILE_ONLY"));
            _panel.add(_whichFilesTextMultiLineLabel, 0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(_allFilesRadioButton, 0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_databaseFilesOnly, 0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_MIDDLE);
            _panel.add(_logFileOnlyRadioButton, 0, 5, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_LAST);
            // Groups the three radio buttons so only one can be selected; none is selected in
            // code, and verify treats that case as all files.
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]
            { _allFilesRadioButton, _databaseFilesOnly, _logFileOnlyRadioButton });

            // Add the wait before prompt and check box
            _waitBeforeStartTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("IMAGES_WIZ_SENT_WAIT_BEFORE_START"));
            _waitBeforeStartCheckBox = new SybCheckBox(Support.getString("IMAGES_WIZ_CHKB_WAIT_BEFORE_START"));
            _panel.add(_waitBeforeStartTextMultiLineLabel, 0, 6, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(_waitBeforeStartCheckBox, 0, 7, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);

            // Add some glue to make sure that everything's aligned to the top
            _panel.add(Box.createGlue(), 0, 8, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                       SQLAnyPanelConstants.INSETS_NONE);

            _init();
        } // ImageDirectoryPage( dialogSupport)

        /**
         * Every document edit and radio change goes to enableComponents, so the proceed buttons
         * track the text as it is typed.
         */
        protected void _init()
        {
            // Register listeners
            _imageDirectoryFileNameEditor.setDialogSupport(_dialogSupport);
            _imageDirectoryFileNameEditor.addDocumentListener(this);
            _allFilesRadioButton.addItemListener(this);
            _databaseFilesOnly.addItemListener(this);
            _logFileOnlyRadioButton.addItemListener(this);
        }

        /**
         * Tells the editor whether the server is local; uses the _server that DatabasePage.verify
         * set.
         */
        public void refresh()
        {
            // Image directory file name editor
            _imageDirectoryFileNameEditor.setConnectionLocal(_server.isLocal());
        }

        /**
         * The wait-before-start controls are disabled for a log-only backup; proceeding needs a
         * non-blank directory, so "   " trims to empty and keeps the buttons disabled.
         */
        public void enableComponents()
        {
            boolean logFileOnlySelected = _logFileOnlyRadioButton.isSelected();
            boolean onServerLabelsEnabled = !logFileOnlySelected;
            _waitBeforeStartTextMultiLineLabel.setEnabled(onServerLabelsEnabled);
            _waitBeforeStartCheckBox.setEnabled(onServerLabelsEnabled);

            setProceedButtonsEnabled(_imageDirectoryFileNameEditor.getFileName().trim().length() > 0);
        }

        /**
         * Validates and stores this page's choices; returning false keeps the user on the page.
         */
        public boolean verify()
        {
            String directory = _imageDirectoryFileNameEditor.getFileName().trim();
            // If image directory is local and doesn't exist, ensure it's ok to create
            // Note, no validation is done if image directory is remote
            if (_server.isLocal() && !SQLAnyUtils.isExistingDirectory(directory))
            {
                String question = MessageText.format(Support.getString("QUES_CONFIRM_CREATE_DIRECTORY"),
                                                     new Object[]
                                                     { directory });
                // Any answer other than Yes cancels leaving the page without creating anything.
                if (Support.showQuestionYesNo(getJDialog(), question) != JOptionPane.YES_OPTION)
                    return false;
                if (!SQLAnyUtils.createDirectory(directory))
                {
                    Support.showError(getJDialog(), MessageText.format(Support.getString("ERRM_CREATE_DIRECTORY_FAILED"),
                                                                       new Object[]
                                                                       { directory }));
                    // After a failed create, focus goes back to the directory field so the user
                    // can correct the path.
                    _imageDirectoryFileNameEditor.getTextField().requestFocusInWindow();
                    return false;
                }
            }

            _imageDirectory = _imageDirectoryFileNameEditor.getFileName().trim();

            // Log-only forces _waitBeforeStart to false even if the disabled check box is still
            // checked from an earlier choice.
            if (_logFileOnlyRadioButton.isSelected())
            {
                _whichFiles = ImageBackupFileSelection.LOG;
                _waitBeforeStart = false;
            }
            else
            {
                // Database-files-only maps to DBFILE; otherwise, including when no radio button is
                // selected, the choice is ALL.
                if (_databaseFilesOnly.isSelected())
                    _whichFiles = ImageBackupFileSelection.DBFILE;
                else
                    _whichFiles = ImageBackupFileSelection.ALL;

                _waitBeforeStart = _waitBeforeStartCheckBox.isSelected();
            }

            return true;
        } // verify()

        /**
         * Listeners are removed before the components are nulled, and the editor releases its own
         * resources first.
         */
        public void releaseResources()
        {
            _imageDirectoryFileNameEditor.removeDocumentListener(this);
            _allFilesRadioButton.removeItemListener(this);
            _databaseFilesOnly.removeItemListener(this);
            _logFileOnlyRadioButton.removeItemListener(this);
            _imageDirectoryFileNameEditor.releaseResources();
            _imageDirectoryTextLabel = null;
            _imageDirectoryFileNameEditor = null;
            _whichFilesTextMultiLineLabel = null;
            _allFilesRadioButton = null;
            _databaseFilesOnly = null;
            _logFileOnlyRadioButton = null;
            _waitBeforeStartTextMultiLineLabel = null;
            _waitBeforeStartCheckBox = null;

            super.releaseResources();
        } // releaseResources()

        // ----------------------------------------------------------------------
        // DocumentListener
        // ----------------------------------------------------------------------
        public void changedUpdate(DocumentEvent e)
        {
            enableComponents();
        }

        public void insertUpdate(DocumentEvent e)
        {
            enableComponents();
        }

        public void removeUpdate(DocumentEvent e)
        {
            enableComponents();
        }

        // ----------------------------------------------------------------------
        // ItemListener. File selection.
        // ----------------------------------------------------------------------
        public void itemStateChanged(ItemEvent e)
        {
            enableComponents();
            _logFilePage.setRefresh();
        }
    } // ImageDirectoryPage

    protected class LogFilePage extends SQLAnyBaseWizardPageController implements ItemListener
    {
        protected SQLAnyMultiLineLabel _logFileTextMultiLineLabel;
        /**
         * Continue, rename and truncate form one button group; the rename-match check box sits
         * outside the group, indented under rename.
         */
        protected SybRadioButton _continueRadioButton;
        protected SybRadioButton _renameRadioButton;
        protected SybCheckBox _renameMatchCheckBox;
        protected SybRadioButton _truncateRadioButton;
        protected SQLAnyMultiLineLabel _waitAfterEndTextMultiLineLabel;
        protected SybCheckBox _waitAfterEndCheckBox;

        protected LogFilePage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport, ICON_BACKUPIMAGES_WIZ, Support.getString("IMAGES_WIZ_WIZT_LOG_FILE"),
                  Support.getString("IMAGES_WIZ_WIZD_LOG_FILE"), 16777312);

            // Add the prompt and radio buttons
            _logFileTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("IMAGES_WIZ_QUES_LOG_FILE"));
            _panel.add(_logFileTextMultiLineLabel, 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _continueRadioButton = new SybRadioButton(Support.getString("IMAGES_WIZ_RADB_CONTINUE"));
            _renameRadioButton = new SybRadioButton(Support.getString("IMAGES_WIZ_RADB_RENAME"));
            _renameMatchCheckBox = new SybCheckBox(Support.getString("IMAGES_WIZ_CHKB_RENAME_MATCH"));
            _truncateRadioButton = new SybRadioButton(Support.getString("IMAGES_WIZ_RADB_TRUNCATE"));
            _panel.add(_continueRadioButton, 0, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_renameRadioButton, 0, 2, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_MIDDLE);
            _panel.add(_renameMatchCheckBox, 0, 3, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_INDENT_MIDDLE);
            _panel.add(_truncateRadioButton, 0, 4, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_LAST);
            SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[]
            { _continueRadioButton, _renameRadioButton, _truncateRadioButton });

            // Add the wait after prompt and check box
            _waitAfterEndTextMultiLineLabel = new SQLAnyMultiLineLabel(
                    Support.getString("IMAGES_WIZ_SENT_WAIT_AFTER_END"));
            _waitAfterEndCheckBox = new SybCheckBox(Support.getString("IMAGES_WIZ_CHKB_WAIT_AFTER_END"));
            _panel.add(_waitAfterEndTextMultiLineLabel, 0, 5, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(_waitAfterEndCheckBox, 0, 6, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);

            // Add some glue to make sure that everything's aligned to the top
            _panel.add(Box.createGlue(), 0, 7, 0, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                       SQLAnyPanelConstants.INSETS_NONE);

            _init();
        } // LogFilePage( dialogSupport)

        protected void _init()
        {
            // Register listeners
            _continueRadioButton.addItemListener(this);
            _renameRadioButton.addItemListener(this);
            _truncateRadioButton.addItemListener(this);
        }

        /**
         * A database-files-only backup allows only continue, so that option is forced on whenever
         * this page refreshes after such a choice.
         */
        public void refresh()
        {
            // Continue is the only allowable option if we're doing a db-file only backup
            if (_whichFiles == ImageBackupFileSelection.DBFILE)
                _continueRadioButton.setSelected(true);
        }

        /**
         * For DBFILE, rename and truncate are disabled; rename-match is enabled only while rename
         * is selected; the wait-after-end controls are enabled unless continue is selected, which
         * includes the case where no option is selected.
         */
        public void enableComponents()
        {
            // Continue is the only allowable option if we're doing a db-file only backup
            boolean databaseFileOnlySelected = (_whichFiles == ImageBackupFileSelection.DBFILE);

            boolean onServerLabelsEnabled = !_continueRadioButton.isSelected();

            _renameRadioButton.setEnabled(!databaseFileOnlySelected);
            _renameMatchCheckBox.setEnabled(_renameRadioButton.isSelected());
            _truncateRadioButton.setEnabled(!databaseFileOnlySelected);
            _waitAfterEndTextMultiLineLabel.setEnabled(onServerLabelsEnabled);
            _waitAfterEndCheckBox.setEnabled(onServerLabelsEnabled);
        }

        /**
         * Unlike the other pages, this page stores its choices in deploy rather than verify.
         */
        public boolean deploy()
        {
            // Continue forces _waitAfterEnd to false, whatever the check box shows.
            if (_continueRadioButton.isSelected())
            {
                _logFileAction = ImageBackupLogFileAction.CONTINUE;
                _waitAfterEnd = false;
            }
            else
            {
                // Rename with the match box checked gives RENAME_MATCH, and rename alone gives
                // RENAME; if neither continue nor rename is selected, TRUNCATE is used.
                if (_renameRadioButton.isSelected())
                {
                    if (_renameMatchCheckBox.isSelected())
                        _logFileAction = ImageBackupLogFileAction.RENAME_MATCH;
                    else
                        _logFileAction = ImageBackupLogFileAction.RENAME;
                }
                else
                    _logFileAction = ImageBackupLogFileAction.TRUNCATE;

                _waitAfterEnd = _waitAfterEndCheckBox.isSelected();
            }

            return true;
        } // deploy()

        /**
         * Only the three radio buttons had listeners, so only those are removed before nulling the
         * components.
         */
        public void releaseResources()
        {
            _continueRadioButton.removeItemListener(this);
            _renameRadioButton.removeItemListener(this);
            _truncateRadioButton.removeItemListener(this);
            _logFileTextMultiLineLabel = null;
            _continueRadioButton = null;
            _renameRadioButton = null;
            _renameMatchCheckBox = null;
            _truncateRadioButton = null;
            _waitAfterEndTextMultiLineLabel = null;
            _waitAfterEndCheckBox = null;

            super.releaseResources();
        } // releaseResources()

        // ----------------------------------------------------------------------
        // ItemListener
        // ----------------------------------------------------------------------
        public void itemStateChanged(ItemEvent e)
        {
            enableComponents();
        }
    } // LogFilePage
} // CreateBackupImagesWizard
