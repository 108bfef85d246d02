package welredex.ultralite.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.util.SybOptionPane;

import welredex.ultralite.Column;
import welredex.ultralite.Table;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.SQLException;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A controller for the table's property pages.
 *
 */
class TableProperties extends SQLAnyBasePropertiesDialogController {

    private TableBO _tableBO;
    private Table _table;
    private DatabaseBO _databaseBO;
    private TablePropColumnsPage _columnsPage;
    private String _nameCache;


    /**
     * Shows the dialog (modal) for a table.
     * @return true if the dialog was closed with the 'OK' or 'Apply' button
     */
    static boolean showDialog(Window w, TableBO tableBO) {

        SCDialogSupport dialogSupport = Support.createDialogSupport(w);
        Table table = tableBO.getTable();

        String titleKey = "TABLE_PROP_WINT_TABLE";
        int pageCount = 2;

        try {
            dialogSupport.setDialogController(new TableProperties(dialogSupport, tableBO, pageCount));
        } catch (SQLAnyException ex) {
            Support.handleSQLAnyException(w, ex, table.getDatabase());
            return false;
        }

        dialogSupport.setTitle(MessageText.format(Support.getString(titleKey), new Object[] {tableBO.getDisplayName()}));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);
        return dialogSupport.render();    // pop up the window
    }


    /**
     * Creates the table property dialog's controller.
     */
    TableProperties(SCDialogSupport dialogSupport, TableBO tableBO, int pageCount) throws SQLAnyException {
        // The array length fixes how many pages the constructor may fill; raising the page count
        // without adding a page leaves a null slot, and adding a page without raising it overflows
        // the array.
        super(dialogSupport, new SCPageController[pageCount]);

        int i = 0;
        _tableBO = tableBO;
        _table = tableBO.getTable();
        _databaseBO = tableBO.getTableSetBO().getDatabaseBO();

        _pageControllers[i++] = new TablePropGeneralPage(dialogSupport, new TablePropGeneralPageGO());
        _pageControllers[i++] = _columnsPage = new TablePropColumnsPage(dialogSupport, new TablePropColumnsPageGO());

        // Modification mode starts here and lasts for the life of the dialog; deploy() commits it
        // through doModify() and cancel() ends it with cancelModify().
        _table.beginModify();
    }

    /**
     * The refreshes cover what a table change can touch elsewhere: the table node itself,
     * publications that name the table, and indexes built on its columns.
     */
    public void runRefreshCmds() {
        // refresh the table (for example in case the AutoInc check box has been (un)checked
        _tableBO.refresh();
        // refresh the publication set in case the user has changed the table name
        _databaseBO.getPublicationSetBO().refresh();
        //update the index set
        _databaseBO.getIndexSetBO().refresh();
    }

    /**
     * Closes all resources opened by this page.
     */
    @Override
    public void releaseResources() {
        // Fields are nulled before the base class releases the page controllers, so any call into
        // this controller after release fails fast on a null instead of touching a stale table.
        _tableBO = null;
        _table = null;
        _databaseBO = null;
        _columnsPage = null;
        super.releaseResources();
    }

    /**
     * Deploys the changes made on all pages.
     */
    public boolean deploy() {

        try {

            // result set panel queries are reopened in the finally block
            Support.closeResultSetPanelQueries();



            // A false result means the change was not applied in place; the user is then offered
            // the alternative below, which rebuilds the table and loses its rows.
            if (_table.doModify()) {
                // refresh the table (for example in case the AutoInc check box has been (un)checked
                runRefreshCmds();
            } else {
                // The empty string is passed on to isTableEmpty as it stands.
                if (!_table.isTableEmpty("")) {
                    int result = SybOptionPane.showConfirmDialog(getJDialog(), Support.getString("PKEY_DROP_DATA_CONFIRM"),
                            Support.getString("PKEY_CHANGE_TITLE"), JOptionPane.YES_NO_OPTION);

                    // Any answer other than yes or no, such as closing the confirm box, leaves the
                    // new name set on the table object.
                    if (result == JOptionPane.YES_OPTION) {
                        // Alter the table directly
                        if (!_table.doModify(true)) {
                            Support.showError(getJDialog(), Support.getString("TABLE_ERRM_RENAME_FAILED"));
                        } else {
                            // refresh the table (for example in case the AutoInc check box has been (un)checked
                            runRefreshCmds();
                        }
                    } else if (result == JOptionPane.NO_OPTION) {
                        // revert the name, since the user didn't want to drop the data
                        _table.setName(_nameCache);
                    }
                } else {
                    // On an empty table a failed modify cannot be retried this way, so the name
                    // saved by the General page's deploy() is restored before the error is shown.
                    _table.setName(_nameCache);
                    Support.showError(getJDialog(), Support.getString("TABLE_ERRM_RENAME_FAILED"));
                }
            }

            // Modified flags are cleared on every path that reaches here, including a declined or
            // failed rename, so the dialog does not offer to apply the same edits again.
            clearModified();    // forget about our modifications
            _columnsPage._refreshColumns();
        } catch (SQLException ex) {
            // Returning false keeps the dialog open after the error is shown; the finally block
            // still reopens the result set queries.
            Support.showSQLException(getJDialog(), ex, Support.getString("TABLE_ERRM_MODIFY_FAILED"));
            return false;
        }
        finally {

            Support.openResultSetPanelQueries();

        }

        return true;
    }

    /**
     * Cancels any changes made on all pages.
     */
    public boolean cancel() {
        // Always returns true, so cancelling never keeps the dialog open.
        _table.cancelModify();
        return true;
    }


    /**
     * Controller for the 'General' page.
     */
    class TablePropGeneralPage extends SQLAnyBasePropertiesPageController
            implements DocumentListener, ActionListener, ItemListener {

        private TablePropGeneralPageGO _go;

        /**
         * Constructor creates the view (graphical object) and the controller of the
         * property page.
         */
        TablePropGeneralPage(SCDialogSupport dialogSupport, TablePropGeneralPageGO go) {
            super(dialogSupport, go, Support.getString("TABP_GENERAL"));
            _go = go;
            // _init() reads the outer _tableBO and _table, which the outer constructor assigns
            // before creating this page.
            _init();
        }

        /**
         * Initializes the newly created property page.
         */
        private void _init() {

            // initialize the look
            _go.tableIconLabel.setIcon(_tableBO.getLargeImage());
            _go.tableNameTextField.setText(_table.getName());
            _go.typeLabel.setText(_tableBO.getDisplayTableType(true));

            // Exactly one sync radio button is selected here; a sync type with no button fails at
            // once rather than showing a page with nothing checked.
            switch (_table.getSyncType()) {
                case NORMAL: {
                    _go.normalSync.setSelected(true);
                    break;
                }
                case ALWAYS: {
                    _go.alwaysSync.setSelected(true);
                    break;
                }
                case DOWNLOAD_ONLY: {
                    _go.downloadOnlySync.setSelected(true);
                    break;
                }
                case NEVER: {
                    _go.neverSync.setSelected(true);
                    break;
                }
                default: {
                    throw new AssertionError("Unexpected sync type: " + _table.getSyncType());
                }
            }

            // Listeners are attached only after the fields are filled in, so setting the initial
            // text and radio state does not mark the page as modified.
            _refreshPrimaryKey();

            // add listeners
            _go.tableNameTextField.getDocument().addDocumentListener(this);
            _go.setPrimaryKeyNowButton.addActionListener(this);
            _go.normalSync.addItemListener(this);
            _go.alwaysSync.addItemListener(this);
            _go.downloadOnlySync.addItemListener(this);
            _go.neverSync.addItemListener(this);
        }


        /**
         * Displays the currently defined primary key of the table.
         */
        private void _refreshPrimaryKey() {
            _go.pkeyColumnsLabel.setText(_table.getDisplayPrimaryKeyColumnList());
        }

        /**
         * Enables or disables the components of this page.
         */
        public void enableComponents() {
            _go.tableNameTextField.setEnabled(true);
        }

        /**
         * Shows the dialog in which the user can define the primary key for this table.
         */
        private void _showSetPrimaryKeyDialog() {
            // cancel all modifications made to the table, as the dialog needs pure table ...
            _table.cancelModify();

            // show the dialog to set the primary key
            if (PrimaryKeyWizard.showDialog(getJDialog(), _tableBO)) {
                // The columns page is refreshed as well because the key change can alter the
                // column icons it shows.
                _refreshPrimaryKey();
                _columnsPage._refreshColumns();
                enableComponents();
            }

            // return to the modification mode
            _table.beginModify();
        }






        /**
         * Verifies the validity of the data entered into components of this page.
         */
        public boolean verify() {

            // check the table name
            if (_go.tableNameTextField.getText().trim().length() == 0) {
                Support.showError(getJDialog(), Support.getString("TABLE_ERRM_TABLE_NAME_EMPTY"));
                _go.tableNameTextField.requestFocusInWindow();
                return false;
            }
            return true;
        }

        /**
         * Deploys the changes made on this page.
         */
        public boolean deploy() {
            // set all modified values to the table object in on an agreed way
            // -- first save old name for failure restore, then set new name
            _nameCache = _table.getName();
            _table.setName(_go.tableNameTextField.getText().trim());
            // The radio buttons are checked in a fixed order and the last branch catches
            // everything, so the table always gets a sync type even if no button were selected.
            if (_go.neverSync.isSelected()) {
                _table.setSyncType(Table.SyncType.NEVER);
            } else if (_go.downloadOnlySync.isSelected()) {
                _table.setSyncType(Table.SyncType.DOWNLOAD_ONLY);
            } else if (_go.alwaysSync.isSelected()) {
                _table.setSyncType(Table.SyncType.ALWAYS);
            } else {
                _table.setSyncType(Table.SyncType.NORMAL);  // normal sync,
            }

            return true;
        }

        @Override
        public void onInitDialog() {
            super.onInitDialog(); 


        }

        /**
         * Shows the help associated with this page's view.
         */
        public void showHelp() {
            Support.showHelpIndex("HELP_UL_TABLE_PROP_GENERAL_TABLE", _dialogSupport);
        }

        /**
         * Disposes of the property page.
         */
        @Override
        public void releaseResources() {
            // remove listeners
            _go.tableNameTextField.getDocument().removeDocumentListener(this);
            _go.setPrimaryKeyNowButton.removeActionListener(this);
            _go.normalSync.removeItemListener(this);
            _go.alwaysSync.removeItemListener(this);
            _go.downloadOnlySync.removeItemListener(this);
            _go.neverSync.removeItemListener(this);

            // Listeners are removed before the view is dropped; after this the page must not be
            // used again.
            _go = null;

            super.releaseResources();
        }

        // DocumentListener implementation
        public void changedUpdate(DocumentEvent e) {
            // Every edit marks the page as modified, even one that returns the text to its old
            // value.
            setModified(true);
        }

        public void insertUpdate(DocumentEvent e) {
            setModified(true);
        }

        public void removeUpdate(DocumentEvent e) {
            setModified(true);
        }

        // ActionListener implementation
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == _go.setPrimaryKeyNowButton) {
                _showSetPrimaryKeyDialog();
            }
        }

        // ItemListener's method
        public void itemStateChanged(ItemEvent e) {
            // Both the deselect and the select event of a radio change arrive here; each only sets
            // the modified flag, so the pair does no harm.
            setModified(true);
        }
    }

    class TablePropColumnsPage extends SQLAnyBasePropertiesPageController
            implements ListSelectionListener, MouseListener, ActionListener {

        private TablePropColumnsPageGO _go;

        /**
         * Constructor creates the view (graphical object) and the controller of the
         * property page.
         */
        TablePropColumnsPage(SCDialogSupport dialogSupport, TablePropColumnsPageGO go) {
            super(dialogSupport, go, Support.getString("TABP_COLUMNS"));

            _go = go;
            _init();
        }

        /**
         * Initializes the newly created property page.
         */
        private void _init() {
            _refreshColumns();

            // add listeners
            _go.columnsTable.addListSelectionListener(this);
            _go.columnsTable.addMouseListener(this);
            _go.detailsButton.addActionListener(this);
        }

        /**
         * The list is cleared first so that repeated refreshes, such as after deploy or a primary
         * key change, do not add duplicate rows.
         */
        private void _refreshColumns() {
            _go.columnsTable.clear();

            try {
                // 2 selects the columns folder of the table
                Iterator columns = _tableBO.getItems(2);
                ColumnBO columnBO;
                Column column;

                while (columns.hasNext()) {
                    columnBO = (ColumnBO) columns.next();
                    column = columnBO.getColumn();
                    _go.columnsTable.addRow(new Object[]{
                                new SQLAnyIconTextUserData(columnBO.getImage(), column.getName(), columnBO),
                                column.getDataType()});
                }

            } catch (SQLAnyException ex) {
                Support.showSQLAnyException(ex);
            }
        }

        /**
         * Enables or disables the components of this page.
         */
        public void enableComponents() {
            // The Details button is active only while at least one row is selected.
            _go.detailsButton.setEnabled(_go.columnsTable.getSelectedRows().length > 0);
        }

        /**
         * Shows the Details dialog for each selected column.
         */
        private void _showColumnDetails() {
            int rowCount = _go.columnsTable.getRowCount();
            ColumnBO columnBO;

            // One details dialog opens for each selected row in row order, one after another.
            for (int i = 0; i < rowCount; i++) {

                if (_go.columnsTable.isRowSelected(i)) {
                    columnBO = (ColumnBO) _go.columnsTable.getUserDataAt(i, 0);
                    ColumnDetailsDialog.showDialog(getJDialog(), columnBO);
                }
            }
        }

        /**
         * Shows the help associated with this page's view.
         */
        public void showHelp() {
            Support.showHelpIndex("HELP_UL_TABLE_PROP_COLUMNS_TABLE", _dialogSupport);
        }

        /**
         * Disposes of the property page.
         */
        @Override
        public void releaseResources() {
            // remove listeners
            _go.columnsTable.removeListSelectionListener(this);
            _go.columnsTable.removeMouseListener(this);
            _go.detailsButton.removeActionListener(this);

            // The table view is destroyed here as well as unhooked, so the page cannot be shown
            // again after release.
            _go.columnsTable.destroy();
            _go = null;

            super.releaseResources();
        }

        // ListSelectionListener implementation
        public void valueChanged(ListSelectionEvent e) {
            enableComponents();
        }

        // MouseListener implementation
        public void mouseClicked(MouseEvent e) {
            // A click count above one is a double click, which opens details for the whole current
            // selection and not only the clicked row.
            if (e.getClickCount() > 1) {
                _showColumnDetails();
            }
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }

        // ActionListener implementation
        public void actionPerformed(ActionEvent e) {
            _showColumnDetails();
        }
    }
}
