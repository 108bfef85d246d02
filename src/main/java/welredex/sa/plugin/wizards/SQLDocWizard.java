/*
 * Runs a modal wizard that gathers settings for generating database documentation and then hands
 * them to a generator through the shared Config singleton. showDialog collects the connected
 * databases and builds the wizard, whose pages share the outer _database field. The database
 * page's verify stores the chosen database there, and the options page reads it on refresh to list
 * that database's users as owner choices. deploy then writes the option string, database name,
 * owner and output directory into Config and opens SQLDocMessagesDialog with them. The wizard
 * closes only when that run reports success.
 */
package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyFileNameEditor;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.sqldoc.Config;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybComboBox;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybRadioButton;

import welredex.sa.SAConnection;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAServer;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.dialogs.SQLDocMessagesDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SQLDocWizard extends SQLAnyBaseWizardDialogController {

    /**
     * Shared by every page so that all three show the same header icon.
     */
    protected static final Icon ICON_SQLDOC_WIZ = SAUtils.getWizardIcon("migratecppapiwiz");

    /**
     * Starts as the database passed to showDialog, which may be null, and is overwritten by
     * SQLDocWizDatabasePage.verify with the row the user picked; deploy reads it for DBN.
     */
    protected SADatabase _database;
    protected List<SADatabase> _connectedDatabases;
    /**
     * Kept so that deploy can read the choices from the options page after the pages have
     * finished.
     */
    protected SQLDocWizOptionsPage _page;

    /**
     * Returns false without opening anything when no registered connection has a connected
     * database, so the wizard never starts with an empty database table. Otherwise it returns
     * whatever render reports.
     */
    public static boolean showDialog(Window w, SADatabase database)
    {
        List<SADatabase> connections = SAConnection.getAllConnectedDatabasesForRegisteredConnections(true);
        if (connections.isEmpty()) {
            Support.showError(w, Support.getString("SQLDOC_WIZ_ERRM_NO_CONNECTIONS"));
            return false;
        }
        final SCDialogSupport dialogSupport = Support.createDialogSupport(w);
        // The intro page is included unless the user earlier ticked its "do not show again" box;
        // the preference defaults to true, so first use shows it.
        SQLDocWizard wiz = new SQLDocWizard(dialogSupport, database, connections, Support.getBooleanPreference(Support.getProfile(), "ShowSQLDocWizIntro", true));
        dialogSupport.setDialogController(wiz);
        dialogSupport.setTitle(Support.getString("SQLDOC_WIZ_WINT"));
        dialogSupport.setResizable(false);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);
        return dialogSupport.render();
    }

    protected SQLDocWizard(final SCDialogSupport dialogSupport, SADatabase database, List<SADatabase> connectedDatabases, boolean showIntro)
    {
        // The page array is sized to the pages actually built: three with the intro, two without.
        super(dialogSupport, new SCPageController[showIntro ? 3 : 2]);
        _database = database;
        _connectedDatabases = connectedDatabases;

        int ndx = 0;

        if (showIntro) {
            // ndx advances only when the intro is added, so the database and options pages take
            // slots 0 and 1 without it, or 1 and 2 with it.
            _pageControllers[ndx++] = new SQLDocWizIntroPage(dialogSupport);
        }

        _pageControllers[ndx++] = new SQLDocWizDatabasePage(dialogSupport);
        // Stored in _page as well as in the array so deploy can call its getters directly.
        _pageControllers[ndx++] = _page = new SQLDocWizOptionsPage(dialogSupport);
    }

    /**
     * Runs after the pages are done, so _database holds the user's pick rather than the initial
     * value. Config is a singleton, so these four keys replace any values left by an earlier run.
     */
    public boolean deploy()
    {
        Config conf = Config.getInstance();
        // getOptions yields a string of flag letters; for example, all defaults give "", and every
        // non-default choice gives "nspy".
        conf.put("option", _page.getOptions());
        conf.put("DBN", _database.getName());
        conf.put("OWNER", _page.getOwner());
        conf.put("OUTDIR", _page.getDestDir());

        boolean success = SQLDocMessagesDialog.showDialog(getJDialog(), _database, conf);
        // The wizard stays open when the generation reports failure.
        return Support.closeOnSuccess(_dialogSupport, success);
    }

    /**
     * References are cleared before the base class releases the pages, so the wizard no longer
     * holds the database or its connection list once it is gone.
     */
    @Override
    public void releaseResources()
    {
        _database = null;
        _connectedDatabases = null;
        _page = null;

        super.releaseResources();
    }


    protected class SQLDocWizIntroPage extends SQLAnyBaseWizardPageController
    {
        protected SybCheckBox doNotShowAgainCheckBox;

        protected SybMultiLineLabel introTextMultiLineLabel = new SybMultiLineLabel(Support.getString("SQLDOC_WIZ_SENT_INTRO"));


        SQLDocWizIntroPage(final SCDialogSupport dialogSupport) {
            super(dialogSupport, ICON_SQLDOC_WIZ, Support.getString("SQLDOC_WIZ_WIZT_INTRO"), Support.getString("SQLDOC_WIZ_WIZD_INTRO"));

            _panel.add(introTextMultiLineLabel, 1, 1, 0, 1, 1, 0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _panel.add(Box.createGlue(), 1, 2, 0, 1, 0, 1,
                        GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE);

            doNotShowAgainCheckBox = new SybCheckBox(Support.getString("UTILITY_WIZ_CHKB_DO_NOT_SHOW_AGAIN"));
            _panel.add(doNotShowAgainCheckBox, 1, 3, 0, 1, 0, 0,
                       GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
        }

        @Override
        public boolean deploy() {
            // Stores the inverse of the box, so ticking it saves false and showDialog then builds
            // the wizard without this page.
            Support.setBooleanPreference(Support.getProfile(), "ShowSQLDocWizIntro", !doNotShowAgainCheckBox.isSelected());
            return true;
        }
    }

    protected class SQLDocWizDatabasePage extends SQLAnyBaseWizardPageController implements ListSelectionListener
    {
        protected SQLAnyTable databasesTable;
        protected SQLAnyLabel databaseTextLabel;

        SQLDocWizDatabasePage(final SCDialogSupport dialogSupport) {
            super(dialogSupport, ICON_SQLDOC_WIZ, Support.getString("SQLDOC_WIZ_WIZT_DATABASE"), Support.getString("SQLDOC_WIZ_WIZD_DATABASE"));

            // Four display columns; column 0 also carries the SADatabase itself as user data,
            // which verify reads back.
            databasesTable = new SQLAnyTable(new SQLAnyTableColumnInfo[]{
                new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_USER"), Support.getString("TBLH_USER_TTIP")),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_SERVER"), Support.getString("TBLH_SERVER_TTIP")),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_COMPUTER"), Support.getString("TBLH_COMPUTER_TTIP"))
             });

            // Single selection ensures verify has exactly one row to turn into _database.
            databasesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            databasesTable.getScrollPane().setPreferredSize(new Dimension(600, 100));

            databaseTextLabel = new SQLAnyLabel(Support.getString("SQLDOC_WIZ_QUEM_DATABASE"));
            databaseTextLabel.setLabelFor(databasesTable);
            _panel.add(databaseTextLabel, 1, 0, 0, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _panel.add(databasesTable.getScrollPane(), 1, 1, 1, 0, 1, 1,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            init();
        }

        /**
         * Fills one row per connected database, then tries to preselect the database passed to
         * showDialog.
         */
        protected void init()
        {
            for (SADatabase database : _connectedDatabases) {
                SAServer server = database.getServer();
                Object[] row = {
                    new SQLAnyIconTextUserData(database.getIcon(false), database.getName(), database),
                    database.getCurrentUser(),
                    server.getName(),
                    server.getMachineName()
                 };
                databasesTable.addRow(row);
            }
            // Sorting happens before the search so that the index returned by findRow refers to
            // the sorted order that selectRow uses.
            databasesTable.setSortColumn(0);

            if (_database != null) {
                // The match is made on all four displayed values, so a database with the same name
                // but a different user, server or computer is not selected. When no row matches
                // (row is -1), nothing is selected and enableComponents keeps the proceed buttons
                // disabled.
                String[] rowObjs = {
                    _database.getName(),
                    _database.getCurrentUser(),
                    _database.getServer().getName(),
                    _database.getServer().getMachineName()
                 };
                int row = databasesTable.findRow(rowObjs);
                if (row != -1) {
                    databasesTable.selectRow(row);
                }
            }

            // Added only after the preselection, so selecting the initial row does not call back
            // into enableComponents during construction.
            databasesTable.addListSelectionListener(this);
        }

        /**
         * Scrolls the preselected or current row into view; when nothing is selected, it leaves
         * the view as is.
         */
        public void refresh()
        {
            int row = databasesTable.getSelectedRow();
            if (row != -1) {
                databasesTable.scrollRectToVisible(databasesTable.getCellRect(row, 0, true));
            }
        }

        @Override
        public void enableComponents()
        {
            // Proceeding requires a selected row, which is what lets verify index the table
            // without checking for -1.
            setProceedButtonsEnabled(databasesTable.getSelectedRow() != -1);
        }

        public boolean verify()
        {
            // Replaces the outer _database with the chosen row's SADatabase, so the options page
            // and deploy work on the user's choice rather than the initial one.
            _database = (SADatabase)databasesTable.getUserDataAt(databasesTable.getSelectedRow(), 0);
            return true;
        }

        @Override
        public void releaseResources()
        {
            // The listener is removed before destroy so that no selection event reaches this page
            // while the table is being torn down.
            databasesTable.removeListSelectionListener(this);
            databasesTable.destroy();

            super.releaseResources();
        }

        /**
         * Every selection change re-evaluates whether the user may proceed.
         */
        public void valueChanged(ListSelectionEvent evt)
        {
            enableComponents();
        }
    }

    protected class SQLDocWizOptionsPage extends SQLAnyBaseWizardPageController implements DocumentListener
    {
        protected SQLAnyLabel _destLabel;
        protected SQLAnyFileNameEditor _destField;

        protected SQLAnyLabel _ownerLabel;
        protected SybComboBox<String> _ownerBox;

        protected SQLAnyLabel _formatLabel;
        protected SybRadioButton _singlePage;
        protected SybRadioButton _multiPage;
        protected SybCheckBox _processComments;
        protected SybCheckBox _includeSysObj;

        protected SQLAnyLabel _sortLabel;
        protected SybRadioButton _schemaSort;
        protected SybRadioButton _nameSort;

        /**
         * The GUI is built before init because init configures the components that createGUI
         * creates.
         */
        SQLDocWizOptionsPage(final SCDialogSupport dialogSupport)
        {
            super(dialogSupport, ICON_SQLDOC_WIZ, Support.getString("SQLDOC_WIZ_WIZT_OPTIONS"), Support.getString("SQLDOC_WIZ_WIZD_OPTIONS"), 16777280);
            createGUI();
            init();
        }

        protected void createGUI()
        {
            _destLabel = new SQLAnyLabel(Support.getString("SQLDOC_WIZ_LBCM_OUTPUT"));
            // The browse field's text is what enableComponents, verify and getDestDir all read,
            // trimmed.
            _destField = new SQLAnyFileNameEditor((byte) 2, Support.getString("SQLDOC_WIZ_BTTE_BROWSE"), 3);
            _destLabel.setLabelFor(_destField.getTextField());
            _destField.getTextField().setPreferredWidth(600);

            _ownerLabel = new SQLAnyLabel(Support.getString("SQLDOC_WIZ_LBCM_OWNER"));
            _ownerBox = new SybComboBox<String>();
            _ownerBox.setPreferredSize(new Dimension(300, _ownerBox.getPreferredSize().height));
            _ownerLabel.setLabelFor(_ownerBox);

            _formatLabel = new SQLAnyLabel(Support.getString("SQLDOC_WIZ_LABC_FORMAT"));
            _singlePage = new SybRadioButton(Support.getString("SQLDOC_WIZ_RADB_SINGLE"));
            _multiPage = new SybRadioButton(Support.getString("SQLDOC_WIZ_RADB_MULTI"));
            _processComments = new SybCheckBox(Support.getString("SQLDOC_WIZ_CHKB_COMMENTS"));
            _includeSysObj = new SybCheckBox(Support.getString("SQLDOC_WIZ_CHKB_SYS_OBJ"));

            _sortLabel = new SQLAnyLabel(Support.getString("SQLDOC_WIZ_LABC_SORT_MODE"));
            _schemaSort = new SybRadioButton(Support.getString("SQLDOC_WIZ_RADB_SORT_SCHEMA"));
            _nameSort = new SybRadioButton(Support.getString("SQLDOC_WIZ_RADB_SORT_NAME"));

            _panel.add(_destLabel, 0, 0, 0, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_destField, 0, 1, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE);

            _panel.add(_ownerLabel, 0, 2, 0, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_ownerBox, 0, 3, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _panel.add(_formatLabel, 0, 4, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            // The multi-page button is placed above the single-page one, though getOptions tests
            // only the single-page state.
            _panel.add(_multiPage, 0, 5, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_singlePage, 0, 6, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST);

            _panel.add(_sortLabel, 0, 7, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(_schemaSort, 0, 8, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_nameSort, 0, 9, 0, 1, 1, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST);

            _panel.add(_processComments, 0, 10, 0, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_MIDDLE);
            _panel.add(_includeSysObj, 0, 11, 0, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_LAST);
        }

        /**
         * Sets the defaults: comments processed, system objects excluded, schema sort and
         * multi-page output. These defaults produce an empty option string.
         */
        protected void init()
        {
            _destField.setDialogSupport(_dialogSupport);

            _singlePage.setSelected(false);
            _processComments.setSelected(true);
            _includeSysObj.setSelected(false);

            // Each ButtonGroup makes its pair mutually exclusive, so exactly one sort mode and one
            // page format stay selected.
            ButtonGroup group = new ButtonGroup();
            group.add(_schemaSort);
            group.add(_nameSort);
            _schemaSort.setSelected(true);

            group = new ButtonGroup();
            group.add(_singlePage);
            group.add(_multiPage);
             _multiPage.setSelected(true);

            // Attached last, so the defaults set above are in place before any text change
            // re-enables the buttons.
            _destField.addDocumentListener(this);
        }

        /**
         * Rebuilds the owner list each time the page is refreshed, since the database may have
         * changed on the previous page. If _database is null or its user set throws SAException,
         * only the empty entry remains.
         */
        public void refresh()
        {
            _ownerBox.removeAllItems();
            // The empty first entry lets the owner be left blank, and getOwner then returns "".
            _ownerBox.addItem(""); // Add empty option

            if (_database != null) {
                try {
                    for (SAUser user : _database.getUserSet().getObjects()) {
                        _ownerBox.addItem(user.getName());
                    }
                } catch (SAException e) {
                }
            }
        }

        @Override
        public void enableComponents()
        {
            // Only a non-blank path enables proceeding; whether it exists is checked in verify.
            setProceedButtonsEnabled(_destField.getFileName().trim().length() > 0);
        }


        /**
         * Returns true only when the canonical form of the entered path is an existing directory,
         * or the user agrees to create it and creation succeeds. If the path cannot be
         * canonicalised, it returns false without a message.
         */
        public boolean verify()
        {
            // If the output directory doesn't exist, offer to create it.
            String dir = _destField.getFileName().trim();
            File target = new File(dir);
            try {
                dir = target.getCanonicalPath();
            } catch (IOException e1) {
                return false;
            }

            if (!SQLAnyUtils.isExistingDirectory(dir)) {
                String msg = MessageText.format(Support.getString("QUES_CONFIRM_CREATE_DIRECTORY"), new Object[]{dir});
                // Declining leaves the page open with no error, because the else branch returns
                // false.
                if (Support.showQuestionYesNo(getJDialog(), msg) == JOptionPane.YES_OPTION) {
                    boolean bCreated = SQLAnyUtils.createDirectory(dir);
                    if (!bCreated) {
                        Support.showError(getJDialog(), MessageText.format(Support.getString("ERRM_CREATE_DIRECTORY_FAILED"), new Object[]{dir}));
                        // Focus returns to the path field so the user can correct it right away.
                        _destField.getTextField().requestFocusInWindow();
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return true;
        }

        /**
         * Builds the flag string letter by letter, in a fixed order: "n" when comments are not
         * processed, "s" for single-page output, "p" for sorting by name, and "y" to include
         * system objects. For example, single page with name sort gives "sp".
         */
        protected String getOptions()
        {
            StringBuilder sb = new StringBuilder();
            sb.append(_processComments.isSelected() ? "" : "n");
            sb.append(_singlePage.isSelected() ? "s" : "");
            sb.append(_nameSort.isSelected() ? "p" : "");
            sb.append(_includeSysObj.isSelected() ? "y" : "");
            return sb.toString();
        }

        protected String getOwner()
        {
            // Returns the text of the chosen entry, which is "" when the leading empty entry is
            // selected.
            return _ownerBox.getSelectedItem().toString();
        }

        /**
         * Uses the same trimming and canonicalisation as verify, so OUTDIR matches the directory
         * that verify checked or created.
         */
        protected String getDestDir()
        {
            String dir = _destField.getFileName().trim();
            File target = new File(dir);
            try {
                dir = target.getCanonicalPath();
            } catch (IOException ioe) {
                // Fall back to the path as entered
            }
            return dir;
        }

        @Override
        public void releaseResources()
        {
            // The listener is detached before the editor is released so that no document event
            // calls enableComponents on a released field.
            _destField.removeDocumentListener(this);
            _destField.releaseResources();
            super.releaseResources();
        }

        /**
         * All three document callbacks do the same thing, so any insertion, removal or attribute
         * change re-checks the proceed buttons.
         */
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
    }
}
