package welredex.ultralite.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyIconTextData;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.sqlanywhere.util.SQLAnyIntegerSpinner;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybLabel;
import com.sybase.util.SybMultiLineLabel;

import welredex.ultralite.Database;
import welredex.ultralite.Index;
import welredex.ultralite.IndexColumn;
import welredex.ultralite.Table;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * An <code>IndexWizard</code> is used to create a new index.
 *
 * @see IndexWizColumnsPage
 */
class IndexWizard extends SQLAnyBaseWizardDialogController {

    /**
     * A utility method for creating and initializing an index wizard. The
     * appropriate initialization steps are performed for the wizard to become
     * visible and maintain its state.
     *
     * @param  parent the parent window of the wizard dialog.
     * @param  indexSetBO the index set the new index is added to.
     * @param  tableBO if <code>null</code> then the index wizard will offer the
     *         user with a list of tables from which to select. Otherwise the
     *         index is created on this table.
     * @param  componentForSelection when 1, the new index is selected in the
     *         tree after it has been created.
     *
     * @return whether or not an index was created
     */
    static boolean showDialog(Window parent, IndexSetBO indexSetBO,
                              TableBO tableBO, byte componentForSelection) {
        // The dialog support must exist before the controller, since the wizard and every page are
        // built against it.
        SCDialogSupport dialog = Support.createDialogSupport(parent);
        try {
	    dialog.setDialogController(new IndexWizard(dialog, indexSetBO,
					   tableBO,
					   componentForSelection));
        } catch (SQLAnyException ex) {
            // A failure while building the pages ends the wizard here, so render is never reached
            // and no index is created.
            Support.handleSQLAnyException(parent, ex,
                                          indexSetBO.getIndexes().getDatabase());
            return false;
        }
        dialog.setTitle(Support.getString("INDEX_WIZ_WINT"));
        dialog.setResizable(true);
        dialog.setStandardButtons(true);
        dialog.setHelpButton(false);
        dialog.setModal(true);
        // show
        return dialog.render();
    }

    /**
     * Instructs the wizard to deploy itself: the index is created and added
     * to the index set.
     */
    public boolean deploy() {
        // The index is created in the database before it is added to the set, so a failed create
        // leaves the set unchanged.
        try {
            _index.create();
            _indexSetBO.addToAll(_index);
        } catch (SQLException ex) {
            Support.showSQLException(getJDialog(), ex,
                                     Support.getString("INDEX_ERRM_CREATE_FAILED"));
            return false;
        }
        // A failure to select the tree item still returns false, even though the index has already
        // been created and added.
        try {
            if (_componentForSelection == 1) {
                _indexSetBO.selectTreeItem(IndexBO.getDisplayName(_index));
            }
        } catch (SQLAnyException ex) {
            Support.showSQLAnyException(getJDialog(), ex);
            return false;
        }
        return true;
    }

    /**
     * Release whatever resources that this class holds onto.
     */
    public void releaseResources() {
        _indexSetBO = null;
        _tableBO = null;
        _databaseBO = null;
        _database = null;
        //dereference the index only after its use
        _index = null;
        _columnsPage = null;
        // The wizard's own references are dropped first, then the base class releases the page
        // controllers.
        super.releaseResources();
    }

    //The first page specified in the Index wizard.
    //Defines the name of the index and the name of the index's parent table.
    private class IndexWizNamePage
        extends SQLAnyBaseWizardPageController
        implements DocumentListener, ListSelectionListener {
        private SybMultiLineLabel _introTextMultiLineLabel = null;
        private SybLabel _indexNameTextLabel = null;
        private SQLAnyTextField _indexNameTextField = null;
        private SybLabel _objectTextLabel = null;
        private SQLAnyTable _objectTable = null;

        IndexWizNamePage(SCDialogSupport dialog) throws SQLAnyException {
            super(dialog, ICON_INDEX_WIZ,
                  Support.getString("INDEX_WIZ_TITLE_NAME"),
                  Support.getString("INDEX_WIZ_DESCR_NAME"));
            //initialize the components
            _introTextMultiLineLabel =
                new SybMultiLineLabel(
                    Support.getString("INDEX_WIZ_SENT_INTRO"));
            // add the components appropriately
            _panel.add(_introTextMultiLineLabel,
                       0, 0, GridBagConstraints.REMAINDER, 1, 1.0D, 0.0D, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS);
            // The table list is shown only when no table was passed in, so _objectTable stays null
            // otherwise and every use of it checks _showTableSelection.
            if (_showTableSelection) {
                //initialize the _objectTable
                _objectTable = new SQLAnyTable(
                    new SQLAnyTableColumnInfo[]{
                    new SQLAnyTableColumnInfo(
                        Support.getString("TBLH_NAME"),
                        Support.getString("TBLH_NAME_TTIP"))});
                _objectTable.setSelectionMode(
                    ListSelectionModel.SINGLE_SELECTION);
                _objectTable.getScrollPane().setPreferredSize(
                    new Dimension(500, 200));

                //initialize, add the _objectTextLabel
                _objectTextLabel =
                    new SybLabel(
                        Support.getString(
                            "INDEX_WIZ_QUEM_TABLE"));
                _objectTextLabel.setLabelFor(_objectTable);
                _panel.add(_objectTextLabel, 0, 1, GridBagConstraints.REMAINDER, 1, 0.0D, 0.0D,
                           GridBagConstraints.WEST, GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS);
                _panel.add(_objectTable.getScrollPane(),
                           0, 2, GridBagConstraints.REMAINDER, 1, 1.0D, 1.0D, GridBagConstraints.WEST,
                           GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            }

            //initialize, add _indexNameTextField and its respective label
            _indexNameTextField = new SQLAnyTextField();
            // The layout uses rows 0 to 4; rows 1 and 2 are left empty when no table list is
            // shown, and glue in row 5 then takes up the spare height.
            _indexNameTextField.setPreferredWidth(500);
            _indexNameTextLabel =
                new SybLabel(Support.getString("INDEX_WIZ_QUEM_NAME"));
            _indexNameTextLabel.setLabelFor(_indexNameTextField);
            _panel.add(_indexNameTextLabel, 0, 3, GridBagConstraints.REMAINDER, 1, 0.0D, 0.0D,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);
            _panel.add(_indexNameTextField,
                       0, 4, GridBagConstraints.REMAINDER, 1, 1.0D, 0.0D, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS);
            //add glue to panel
            if (!_showTableSelection) {
                _panel.add(Box.createGlue(), 0, 5, GridBagConstraints.REMAINDER, 1,
                           1.0D, 1.0D, GridBagConstraints.CENTER,
                           GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);
            }
            // Listeners are attached only after every component exists, so an early event cannot
            // reach a null field.
            _init();
        }

        //init the index wizard's _objectTable
        private void _init() throws SQLAnyException {
            if (_showTableSelection) {
                //get the tableSet and each TableBO to add to the objectTable
                TableSetBO tableSetBO =
                    _databaseBO.getTableSetBO();
                // Only tables that are not system tables are added as rows; each row keeps its
                // TableBO as user data for verify to read back.
                Iterator iterator =
                    tableSetBO.getItems((byte) 1);
                TableBO child;
                SQLAnyIconTextUserData userData;
                Table table;
                while (iterator.hasNext()) {
                    child = (TableBO) iterator.next();
                    table = child.getTable();
                    //system tables are not offered
                    if (!table.isSystemTable()) {
                        userData =
                            new SQLAnyIconTextUserData(
                                child.getImage(), table.getName(), child);
                        _objectTable.addRow(new Object[]{userData});
                    }
                }
            }
            _indexNameTextField.getDocument().addDocumentListener(this);
            if (_showTableSelection) {
                // A change of table marks the columns page for refresh, because its column list
                // depends on the chosen table.
                _objectTable.addListSelectionListener(this);
            }
        }

        /**
         * Ensure that the navigation buttons only are enabled only if
         * the wizard has enough information to complete.
         *
         * The following fields must be set:
         *
         * <ul>
         *     <li>_objectTable (when shown)</li>
         *     <li> _indexNameTextField</li>
         * </ul>
         */
        public void enableComponents() {
            // The proceed buttons need a name that is not blank after trimming and, when the table
            // list is shown, a selected row (getSelectedRow returns -1 for none).
            boolean shouldEnable =
                (_indexNameTextField.getText().trim().length() > 0 &&
                ((!_showTableSelection ) || //no table col present
                 !(_showTableSelection &&
                   (_objectTable.getSelectedRow() == -1))));
            setProceedButtonsEnabled(shouldEnable);
        }

        /**
         * Verifies that no index with the entered name exists on the chosen
         * table, and stores the name and table name in the new index.
         *
         * @return a boolean set to <code>true</code> if everything is okay;
         *         otherwise false
         */
        public boolean verify() {
            String name = _indexNameTextField.getText().trim();
            int selectedRow = -1;
            if (_showTableSelection) {
                selectedRow = _objectTable.getSelectedRow();
                // This replaces the wizard-wide _tableBO, so the columns page and later steps work
                // on the table picked here.
                _tableBO = (TableBO)_objectTable.getUserDataAt(selectedRow, 0);
            }
            // enableComponents keeps the buttons disabled until a row is selected, so selectedRow
            // is not -1 at this point.
            String tableName = _tableBO.getTable().getName();

            //1. ensure that a duplicate of this index is not desired
            try {
                IndexSetBO indexSetBO =
                    _tableBO.getDatabaseBO().getIndexSetBO();
                // The lookup key joins the index name and table name, so the same index name on
                // another table is not a duplicate.
                if (indexSetBO.getItem(IndexBO.getDisplayName(name,
                        tableName)) != null) {
                    Support.showError(
                        getJDialog(),
                        Support.getString("INDEX_ERRM_NAME_EXISTS"));
                    // Focus returns to the name field so the user can correct it; returning false
                    // keeps the wizard on this page.
                    _indexNameTextField.requestFocusInWindow();
                    return false;
                }
            } catch (SQLAnyException ex) {
                Support.showSQLAnyException(getJDialog(), ex);
                return false;
            }
            // The name is trimmed here, so leading or trailing spaces typed by the user never
            // reach the index.
            _index.setName(name);
            _index.setTableName(tableName);
            return true;
        }

        /**
         * Release whatever resources that this page holds onto. This method is
         * intended to be called just prior to dismissal of the wizard.
         */
        public void releaseResources() {
            _indexNameTextField.getDocument().removeDocumentListener(this);
            if (_showTableSelection) {
                _objectTable.removeListSelectionListener(this);
                _objectTable.destroy();
            }
            super.releaseResources();
        }

        /**
         * Notification that the _indexNameTextField has changed.
         */
        public void changedUpdate(DocumentEvent documentEvent) {
            enableComponents();
        }

        /**
         * Notification that text was inserted into the _indexNameTextField.
         */
        public void insertUpdate(DocumentEvent documentEvent) {
            enableComponents();
        }

        /**
         * Notification that text was removed from the _indexNameTextField.
         */
        public void removeUpdate(DocumentEvent documentEvent) {
            enableComponents();
        }

        //Implementation of ListSelectionListener
        public void valueChanged(ListSelectionEvent e) {
             // _columnsPage is assigned in the wizard constructor right after this page is built,
             // and selection events begin only once the dialog is showing.
             _columnsPage.setRefresh();
             enableComponents();
        }
    } // end private class IndexWizNamePage{}

    //columnsPage inner class
    class IndexWizColumnsPage
        extends SQLAnyBaseWizardPageController
        implements ULIndexChangeListener {
        /**
         * The columns chosen in this editor become the index columns in deploy.
         */
        ULIndexEditor editor;
        private int _selectedColumnsCount = 0;

        IndexWizColumnsPage(SCDialogSupport dialog) throws SQLAnyException {
            super(dialog,
                  ICON_INDEX_WIZ,
                  Support.getString("INDEX_WIZ_TITLE_COLUMNS"),
                  Support.getString("INDEX_WIZ_DESCR_COLUMNS"),
                  16777312);

            //initialize and add the _colsTextLabel
            SybLabel colsTextLabel =
               new SybLabel(
                   Support.getString(
                       "INDEX_WIZ_QUES_COLUMNS"));
            editor = new ULIndexEditor();
            editor.setPreferredSize(new Dimension(500, 200));

            _panel.add(colsTextLabel, 1, 0, 1, 1, 0.0d, 0.0d,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS,
                       0, 0);
            _panel.add(editor, 1, 1, 1, 1, 1.0d, 1.0d,
                       GridBagConstraints.WEST,
                       GridBagConstraints.BOTH,
                       SQLAnyPanelConstants.
                       INSETS_NONE, 0, 0);
            _init();
        }

        private void _init() throws SQLAnyException {
            // The editor is bound to the database here; the table is supplied later in refresh,
            // once the name page has settled _tableBO.
            editor.initialize(_databaseBO, 1);
            editor.addIndexChangeListener(this);

        }

        public void refresh() {
            try {
                editor.setParentDialog(getJDialog());
                // Called again after the table selection changes, so the column choices always
                // belong to the current _tableBO.
                editor.refresh(_tableBO);
            } catch (SQLAnyException ex) {
                Support.showSQLAnyException(getJDialog(), ex);
            }
        }

        public void enableComponents() {
            // At least one column must be chosen before the wizard can proceed.
            setProceedButtonsEnabled(_selectedColumnsCount > 0);
            editor.enableComponents();
        }

        /**
         * Instructs this wizard page to deploy itself -- this is only
         * called if and only if:
         *
         * <ul>
         *     <li>all pages have returned <code>true</code> for the verify
         *     method</li>
         *     <li>and the user has made a request to finish (indicated by
         *     clicking on the finish button)</li>
         * </ul>
         *
         * @return a boolean set to <code>true</code> if everything is okay
         *         and the steps have been executed; otherwise false
         *         if a critical error occurs
         */
        public boolean deploy() {
            // Each selected column's position in the list becomes its sequence number, starting at
            // 0; for three columns the sequences are 0, 1 and 2.
            int columnsCount = editor.selectedColumnsList.getItemCount();
            ArrayList columns = new ArrayList(columnsCount);
            SQLAnyIconTextData data;
            IndexColumn column;
            for (int i = 0; i < columnsCount; i++) {
                data =
                    editor.selectedColumnsList.getValueAt(i);
                column = new IndexColumn(_database,
                                         _index);
                column.setName(data.text);
                column.setSequence( (short) i);
                // The sort direction is read from the row's icon: the ascending icon means
                // ascending, and any other icon means descending.
                column.setAscending(data.icon ==
                                    Constants.ICON_ASCENDING);
                columns.add(column);
            }
            _index.setColumns(columns);
            return true;
        }

        /**
         * Release whatever resources that this page holds onto. This
         * method is intended to be called just prior to dismissal of the
         * wizard.
         */
        public void releaseResources() {
            editor.removeIndexChangeListener(this);
            super.releaseResources();
        }

        /**
         * Implementation of <code>ULIndexChangeListener</code>.
         */
        public void valueChanged(ULIndexChangeEvent e) {
            // The count comes from the editor's event, so the proceed state follows every add or
            // remove in the editor.
            _selectedColumnsCount = e._selectedColumnsCount;
            setProceedButtonsEnabled(_selectedColumnsCount > 0);
        }
    } //end class IndexWizColumnsPage

    /**
     * An index can either be unique or not unique. Prompt the user to indicate
     * the type of index they would like with a unique check box.
     */
    class IndexWizUniquePage
        extends SQLAnyBaseWizardPageController {
        SybCheckBox uniqueCheckBox;

        IndexWizUniquePage(SCDialogSupport dialog) throws SQLAnyException {
            super(dialog,
                  ICON_INDEX_WIZ,
                  Support.getString("INDEX_WIZ_TITLE_UNIQUE"),
                  Support.getString("INDEX_WIZ_DESCR_UNIQUE"),
                  16777312);
            SybMultiLineLabel sentUniqueLabel =
                new SybMultiLineLabel(
                    Support.getString("INDEX_WIZ_SENT_UNIQUE"));
            uniqueCheckBox =
                new SybCheckBox(
                    Support.getString("INDEX_WIZ_CHKB_UNIQUE"));
            _panel.add(sentUniqueLabel, 0, 0,
                       GridBagConstraints.REMAINDER, 1, 0.0d, 0.0d,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.
                       INSETS, 0, 0);
            _panel.add(uniqueCheckBox,
                       0, 1, GridBagConstraints.REMAINDER, 1, 0.0d, 0.0d,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.
                       INSETS, 0, 0);
            _panel.add(Box.createGlue(), 0, 2, GridBagConstraints.REMAINDER, 1, 1.0d, 1.0d,
                       GridBagConstraints.CENTER,
                       GridBagConstraints.BOTH,
                       SQLAnyPanelConstants.INSETS_NONE);
        }

        /**
         * Instructs this wizard page to refresh the contents in its visible
         * components.
         */
        public void refresh() {
            // this page requires no refresh
        }

        /**
         * Notification to enable or disable certain components. The proceed
         * buttons are always enabled on this page.
         */
        public void enableComponents() {
            setProceedButtonsEnabled(true);
        }

        /**
         * Instructs this wizard page to deploy itself -- this is only
         * called if and only if:
         *
         * <ul>
         *     <li>all pages have returned <code>true</code> for the verify
         *     method</li>
         *     <li>and the user has made a request to finish (indicated by
         *     clicking on the finish button)</li>
         * </ul>
         *
         * @return a boolean set to <code>true</code> if everything is okay and
         *         the steps have been executed; otherwise false if a critical
         *         error occurs
         */
        public boolean deploy() {
            // Unique is set only when the wizard finishes; until then the check box state is not
            // copied to the index.
            _index.setUnique(uniqueCheckBox.isSelected());
            return true;
        }

        /**
         * Release whatever resources that this page holds onto. This method is
         * intended to be called just prior to dismissal of the wizard.
         */
        public void releaseResources() {
            super.releaseResources();
        }
    }

    class IndexWizMaxHashSizePage
        extends SQLAnyBaseWizardPageController {
        SQLAnyIntegerSpinner maxHashSizeSpinner;

        IndexWizMaxHashSizePage(SCDialogSupport dialog) throws SQLAnyException {
            super(dialog,
                  ICON_INDEX_WIZ,
                  Support.getString("INDEX_WIZ_TITLE_MAX_HASH_SIZE"),
                  Support.getString("INDEX_WIZ_DESCR_MAX_HASH_SIZE"),
                  16777280);
            //starts at the database's max hash size, allowed range 0 to 32
            maxHashSizeSpinner = new SQLAnyIntegerSpinner(
                new Integer(_database.getMaxHashSize()).intValue(),
                0, 32);
            SybLabel maxHashSizeLabel =
                new SybLabel(
                    Support.getString("INDEX_WIZ_LBCM_MAX_HASH_SIZE"));
            maxHashSizeLabel.setLabelFor(maxHashSizeSpinner);
            _panel.add(maxHashSizeLabel, 0, 0, 1, 1, 0.0D, 0.0D,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_LAST,
                       0, 0);
            _panel.add(maxHashSizeSpinner, 1, 0, 1, 1, 0.0D, 0.0D,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_LAST,
                       0, 0);
            _panel.add(Box.createGlue(), 0, 1, GridBagConstraints.REMAINDER, 1, 1.0d, 1.0d,
                       GridBagConstraints.CENTER,
                       GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE);

            SybLabel sentFinishLabel =
                new SybLabel(Support.getString("INDEX_WIZ_SENT_FINISH"));
            _panel.add(sentFinishLabel, 0, 2, 1, 1, 0.0D, 0.0D,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS_LAST,
                       0, 0);
        }

        public void refresh() {
        }

        public void enableComponents() {
            setProceedButtonsEnabled(true);
        }

        public boolean deploy() {
            int value = maxHashSizeSpinner.getIntValue();
            // The chosen value is stored on this index only; the database setting is left as it
            // is.
            _index.setMaxHashSize(value);
            return true;
        }

        public void releaseResources() {
            super.releaseResources();
        }
    }

    private static final Icon ICON_INDEX_WIZ =
        SQLAnyImageLoader.getImageIcon("indexwiz", 1005);

    //dialog access
    private IndexSetBO _indexSetBO = null;
    private TableBO _tableBO = null;
    private byte _componentForSelection; //1 selects the new index in the tree
    private DatabaseBO _databaseBO = null;
    //delete by release resources
    private Database _database = null;
    //delete by release resources
    private Index _index = null;
    //true when no table was given, so the user picks one
    private boolean _showTableSelection;
    private IndexWizColumnsPage _columnsPage;

    IndexWizard(SCDialogSupport dialog, IndexSetBO indexSetBO, TableBO tableBO,
                byte componentForSelection) throws SQLAnyException {
        // Four slots for four pages, in the order they are shown: name, columns, unique, max hash
        // size.
        super(dialog, new SCPageController[4]);
        _indexSetBO = indexSetBO;
        _tableBO = tableBO;
        _componentForSelection = componentForSelection;
        _databaseBO = indexSetBO.getDatabaseBO();
        _database = _databaseBO.getDatabase();
        _index = new Index(_database);
        // The index type is fixed at creation, before any page runs.
        _index.setIndexType( Index.TYPE_INDEX);
        // With no table given, the name page offers a list of tables and fills _tableBO from the
        // user's choice.
        _showTableSelection = (tableBO == null);
        //build and render the dialog
        _pageControllers[0] = new IndexWizNamePage(dialog);
        // _columnsPage is kept so the name page can ask it to refresh when the table selection
        // changes.
        _pageControllers[1] = _columnsPage = new IndexWizColumnsPage(dialog);
        _pageControllers[2] = new IndexWizUniquePage(dialog);
        _pageControllers[3] = new IndexWizMaxHashSizePage(dialog);
    }
}
