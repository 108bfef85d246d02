/*
 * Shows a modal properties dialog for an index, primary key or unique constraint, with a General
 * page and a read-only Columns page. A static showDialog picks the title and constraint wording,
 * builds the dialog support, installs this controller and renders it. The constructor starts a
 * modification session on the index with beginModify. The General page's deploy writes the edited
 * name into that index, while the controller's deploy applies pending changes with doModify and
 * cancel discards them with cancelModify. Both inner pages read the outer fields (_index,
 * _indexBO, _indexName, _isRenamingSupported, _asConstraint) as their shared state.
 */
package welredex.ultralite.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;

import welredex.ultralite.Index;
import welredex.ultralite.IndexColumn;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.SQLException;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.JSeparator;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class IndexProperties extends SQLAnyBasePropertiesDialogController {

    /**
     * The index type picks the wording: a primary key or unique constraint gets constraint wording
     * and asConstraint true, and any other type gets plain index wording. Returns what render
     * returns, or false if building the controller throws.
     */
    static boolean showDialog(Window parent, IndexSubBO indexSubBO) {
        IndexBO bo = indexSubBO.getIndexBO();

        String titleKey;
        boolean asConstraint;
        switch (bo.getIndex().getIndexType()) {
            case Index.TYPE_PRIMARY_KEY: // primary key
                titleKey = "PKEY_PROP_WINT";
                asConstraint = true;
                break;
            case Index.TYPE_UNIQUE_CONSTRAINT: // unique constraint
                titleKey = "UNIQUE_PROP_WINT";
                asConstraint = true;
                break;
            default:
                titleKey = "INDEX_PROP_WINT";
                asConstraint = false;
                break;
        }

        SCDialogSupport ds = Support.createDialogSupport(parent);
        try {
            // Building the Columns page can throw SQLAnyException before the constructor reaches
            // beginModify, so this failure path only reports the error against the index's
            // database and returns false.
            ds.setDialogController(new IndexProperties(ds, bo, asConstraint));
        } catch (SQLAnyException e) {
            Support.handleSQLAnyException(parent, e, bo.getIndex().getDatabase());
            return false;
        }
        // The title template is filled with the sub-node's display name, not the IndexBO's.
        ds.setTitle(MessageText.format(Support.getString(titleKey), new Object[]{indexSubBO.getDisplayName()}));
        ds.setResizable(true);
        ds.setStandardButtons(true);
        ds.setModal(true);
        return ds.render();
    }

    /**
     * Opens the dialog for an IndexBO directly and always treats it as a plain index, whatever its
     * type. So a primary key shown this way gets index wording, although renaming stays disabled
     * because the constructor checks the type itself.
     */
    static boolean showDialog(Window parent, IndexBO bo) {
        SCDialogSupport ds = Support.createDialogSupport(parent);
        try {
            ds.setDialogController(new IndexProperties(ds, bo, false));
        } catch (SQLAnyException e) {
            Support.handleSQLAnyException(parent, e, bo.getIndex().getDatabase());
            return false;
        }
        ds.setTitle(MessageText.format(Support.getString("INDEX_PROP_WINT"), new Object[]{bo.getDisplayName()}));
        ds.setResizable(true);
        ds.setStandardButtons(true);
        ds.setModal(true);
        return ds.render();
    }

    private IndexProperties(SCDialogSupport dialogSupport, IndexBO bo, boolean asConstraint) throws SQLAnyException {
        // Two page slots, filled below with the General page at 0 and the Columns page at 1.
        super(dialogSupport, new SCPageController[2]);

        _indexBO = bo;
        _index = bo.getIndex();
        // Holds the name as it was when the dialog opened or last deployed. The General page's
        // verify compares against it to skip the uniqueness check when the name is unchanged.
        _indexName = _index.getName();
        // primary keys cannot be renamed
        if (_index.getIndexType() == Index.TYPE_PRIMARY_KEY) {
            _isRenamingSupported = false;
        } else {
            _isRenamingSupported = true;
        }
        _asConstraint = asConstraint;

        _pageControllers[0] = new IndexPropGeneralPage(dialogSupport);
        _pageControllers[1] = new IndexPropColumnsPage(dialogSupport);

        // Runs only after both pages are built, so the setName call made by the General page's
        // deploy lands inside this modification session and can be applied by doModify or dropped
        // by cancelModify.
        _index.beginModify();
    }

    /**
     * doModify reports whether anything was actually changed, and only then are the node's display
     * name recomputed and the index redisplayed in every view. Both clearModified and the refresh
     * of _indexName run after any successful doModify, changed or not. On SQLException the error
     * uses constraint or index wording and false is returned, so the modified state stays set.
     */
    public boolean deploy() {
        try {
            boolean modified = _index.doModify();
            if (modified) {
                _indexBO.setDisplayName(IndexBO.getDisplayName(_index));
                _indexBO.getIndexSetBO().redisplayInAll(_index);
            }
            clearModified();
            // Refreshing the cached name means a later verify in the same dialog treats the newly
            // saved name as unchanged, not as a clash.
            _indexName = _index.getName();
            return true;
        } catch (SQLException e) {
            Support.showSQLException(getJDialog(), e, Support.getString(_asConstraint ? "CONSTRAINT_ERRM_MODIFY_FAILED" : "INDEX_ERRM_MODIFY_FAILED"));
            return false;
        }
    }

    /**
     * Discards the edits pending since beginModify and always allows the dialog to close.
     */
    public boolean cancel() {
        _index.cancelModify();
        return true;
    }

    /**
     * After this the outer references are null, and any page code that reads them would fail, so
     * it must run last.
     */
    public void releaseResources() {
        _indexBO = null;
        _index = null;
        _indexName = null;
        super.releaseResources();
    }

    private IndexBO _indexBO;
    private Index _index;
    private String _indexName;
    /**
     * False only for primary keys; it disables the name field and makes the General page skip both
     * verify and setName.
     */
    private boolean _isRenamingSupported;
    /**
     * Chooses constraint or index wording for titles, images, labels, error text and help topics;
     * it also hides the uniqueness row.
     */
    private boolean _asConstraint;

    //
    // "General" Page
    //
    private class IndexPropGeneralPage extends SQLAnyBasePropertiesPageController implements DocumentListener {

        /**
         * Lays out a grid: row 0 icon and name, row 1 separator, row 2 type, row 3 uniqueness, row
         * 4 table, row 5 separator, row 6 max hash size, row 7 glue.
         */
        private IndexPropGeneralPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, Support.getString("TABP_GENERAL"));

            if (_asConstraint) {
                _iconLabel = new SybLabel(_indexBO.getLargeConstraintImage());
                // In constraint mode the field starts with the constraint form of the display
                // name, and in index mode with the index form. The text typed here is what verify
                // checks and deploy saves.
                _indexNameTextField = new SQLAnyTextField(_indexBO.getDisplayConstraintName(true));
            } else {
                _iconLabel = new SybLabel(_indexBO.getLargeImage());
                _indexNameTextField = new SQLAnyTextField(_indexBO.getDisplayIndexName(true));
            }
            _panel.add(_iconLabel,
                    0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_indexNameTextField,
                    1, 0, GridBagConstraints.REMAINDER, 1, 1.0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

            _panel.add(new JSeparator(),
                    0, 1, GridBagConstraints.REMAINDER, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

            _typeTextLabel = new SybLabel(Support.getString("LABC_TYPE"));
            if (_asConstraint) {
                _typeLabel = new SybLabel(IndexBO.getDisplayConstraintType(_index.getIndexType(), true));
            } else {
                _typeLabel = new SybLabel(IndexBO.getDisplayIndexType(_index.getIndexType(), true));
            }
            _panel.add(_typeTextLabel,
                    0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_typeLabel,
                    1, 2, GridBagConstraints.REMAINDER, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
            // Uniqueness is shown only in index mode; in constraint mode grid row 3 is left empty.
            if (!_asConstraint) {
                _uniqueTextLabel = new SybLabel(Support.getString("LABC_UNIQUE"));
                _uniqueLabel = new SybLabel(Support.getYesNoLabelString(_index.isUnique()));
                _panel.add(_uniqueTextLabel,
                        0, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
                _panel.add(_uniqueLabel,
                        1, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
                        GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
            }
            _tableTextLabel = new SybLabel(Support.getString("LABC_TABLE"));
            _tableLabel = new SybLabel(_index.getTableName());
            _panel.add(_tableTextLabel,
                    0, 4, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_tableLabel,
                    1, 4, GridBagConstraints.REMAINDER, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);

            _panel.add(new JSeparator(),
                    0, 5, GridBagConstraints.REMAINDER, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

            _maxHashSizeTextLabel = new SybLabel(Support.getString("LABC_MAX_HASH_SIZE"));
            // Max hash size is shown as read-only decimal text; this dialog never changes it.
            _maxHashSizeLabel = new SybLabel(String.valueOf(_index.getMaxHashSize()));
            _panel.add(_maxHashSizeTextLabel,
                    0, 6, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_maxHashSizeLabel,
                    1, 6, GridBagConstraints.REMAINDER, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);

            // The glue takes all extra space in both directions (weights 1.0), keeping the rows
            // packed at the top-left when the dialog is resized.
            _panel.add(Box.createGlue(),
                    0, 7, GridBagConstraints.REMAINDER, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                    GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            // The document listener is attached only after the field got its initial text, so that
            // text does not mark the page modified.
            _init();
        }

        private void _init() {
            _indexNameTextField.getDocument().addDocumentListener(this);
        }

        public void enableComponents() {
            // Only the name is editable, and only when renaming is supported.
            _indexNameTextField.setEnabled(_isRenamingSupported);
        }

        /**
         * Passes at once when renaming is not supported. Otherwise the trimmed name must be
         * non-empty, and if it differs from the cached name, no other index of the same table may
         * already have it (case-sensitive equals). For example, renaming "a" to "b" on a table
         * that also holds index "b" shows INDEX_ERRM_NAME_EXISTS, even in constraint mode, and
         * refocuses the field.
         */
        public boolean verify() {
            if (!_isRenamingSupported) {
                return true;
            }

            String name = _indexNameTextField.getText().trim();

            // name is not empty
            if (name.length() == 0) {
                Support.showError(getJDialog(),
                        Support.getString(_asConstraint ? "CONSTRAINT_ERRM_NAME_EMPTY" : "INDEX_ERRM_NAME_EMPTY"));
                _indexNameTextField.requestFocusInWindow();
                return false;
            }

            // name is unique
            if (!name.equals(_indexName)) {
                try {
                    // Finds the owning TableBO by the index's table name and walks the index nodes
                    // of that table's index set.
                    Iterator<IndexSubBO> nodeIterator = ((TableBO) _indexBO.getIndexSetBO().getDatabaseBO().getTableSetBO().getItem(_index.getTableName())).getIndexSetBO().getItems(1);
                    while (nodeIterator.hasNext()) {
                        Index index = nodeIterator.next().getIndexBO().getIndex();
                        // Identity comparison skips the index being edited, so its own current
                        // name never counts as a clash.
                        if (_index == index) {
                            continue;
                        } else if (name.equals(index.getName())) {
                            Support.showError(getJDialog(), Support.getString("INDEX_ERRM_NAME_EXISTS"));
                            _indexNameTextField.requestFocusInWindow();
                            return false;
                        }
                    }
                } catch (SQLAnyException e) {
                    // A failure while listing the table's indexes blocks the dialog from closing,
                    // the same as a name clash.
                    Support.showSQLAnyException(getJDialog(), e);
                    return false;
                }
            }

            return true;
        }

        /**
         * Stores the trimmed name on the index under modification; it reaches the database only
         * when the controller's deploy calls doModify. Always returns true, since verify has
         * already checked the name.
         */
        public boolean deploy() {
            if (_isRenamingSupported) {
                _index.setName(_indexNameTextField.getText().trim());
            }
            return true;
        }

        public void showHelp() {
            if (_asConstraint) {
                Support.showHelpIndex("HELP_UL_UNIQUE_PROP_GENERAL", _dialogSupport);
            } else {
                Support.showHelpIndex("HELP_UL_INDEX_PROP_GENERAL", _dialogSupport);
            }
        }

        public void releaseResources() {
            // Detaches the listener before the base release so that later document changes cannot
            // call setModified on a released page.
            _indexNameTextField.getDocument().removeDocumentListener(this);
            super.releaseResources();
        }

        // DocumentListener
        public void changedUpdate(DocumentEvent e) {
            setModified(true);
        }

        public void insertUpdate(DocumentEvent e) {
            setModified(true);
        }

        public void removeUpdate(DocumentEvent e) {
            setModified(true);
        }

        private SybLabel _iconLabel;
        private SQLAnyTextField _indexNameTextField;
        private SybLabel _typeTextLabel;
        private SybLabel _typeLabel;
        private SybLabel _uniqueTextLabel;
        private SybLabel _uniqueLabel;
        private SybLabel _tableTextLabel;
        private SybLabel _tableLabel;
        private SybLabel _maxHashSizeTextLabel;
        private SybLabel _maxHashSizeLabel;
    }

    //
    // "Columns" Page
    //
    private class IndexPropColumnsPage extends SQLAnyBasePropertiesPageController implements ListSelectionListener, MouseListener, ActionListener {

        /**
         * The caption names primary key or unique constraint columns in constraint mode and index
         * columns otherwise. Any other type in constraint mode falls back to index wording.
         */
        private IndexPropColumnsPage(SCDialogSupport dialogSupport) throws SQLAnyException {
            super(dialogSupport, Support.getString("TABP_COLUMNS"));
            String labelKey;
            if (_asConstraint) {
                switch (_index.getIndexType()) {
                    case Index.TYPE_PRIMARY_KEY: // primary key
                        labelKey = "PKEY_PROP_SNCM_COLUMNS";
                        break;
                    case Index.TYPE_UNIQUE_CONSTRAINT: // unique constraint
                        labelKey = "UNIQUE_PROP_SNCM_COLUMNS";
                        break;
                    default:
                        labelKey = "INDEX_PROP_SNCM_COLUMNS";
                        break;
                }
            } else {
                labelKey = "INDEX_PROP_SNCM_COLUMNS";
            }

            // Four columns: name (icon and text, with the table's ColumnBO attached as user data),
            // sequence typed as Short, sort order, and data type.
            _columnsTable = new SQLAnyTable(new SQLAnyTableColumnInfo[]{
                new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_SEQUENCE"), Support.getString("TBLH_SEQUENCE_TTIP"), Short.class),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_ORDER"), Support.getString("TBLH_ORDER_TTIP")),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_DATA_TYPE"), Support.getString("TBLH_DATA_TYPE_TTIP")),
            });
            _columnsTable.getScrollPane().setPreferredSize(new Dimension(350, 250));
            // The order column is sized to fit the widest of its header and the two order labels,
            // so it does not change when rows are added.
            _columnsTable.setColumnWidthToFit(2, new String[]{
                Support.getString("TBLH_ORDER"),
                Support.getString("TBLC_ASCENDING"),
                Support.getString("TBLC_DESCENDING")
                    });

            _columnsTextLabel = new SybLabel(Support.getString(labelKey));
            _columnsTextLabel.setLabelFor(_columnsTable);
            _panel.add(_columnsTextLabel,
                    0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);
            _panel.add(_columnsTable.getScrollPane(),
                    0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS, 0, 0);
            _detailsButton = new SybButton(Support.getString("INDEX_PROP_BTTN_DETAILS"));
            _panel.add(_detailsButton,
                    0, 2, 1, 1, 0, 0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS, 0, 0);

            _init();
        }

        /**
         * Fills one row per index column, looking up the matching ColumnBO in the owning table by
         * column name. The details dialogs later read it back from the row's first cell. Throws if
         * the table lookup fails, which stops the dialog from being built.
         */
        private void _init() throws SQLAnyException {
            TableBO tableBO = (TableBO) _indexBO.getIndexSetBO().getDatabaseBO().getTableSetBO().getItem(_index.getTableName());
            Iterator<IndexColumnBO> iter = _indexBO.getItems(3);
            while (iter.hasNext()) {
                IndexColumnBO indexColumnBO = iter.next();
                IndexColumn indexColumn = indexColumnBO.getColumn();
                ColumnBO columnBO = (ColumnBO) tableBO.getItem(indexColumn.getName());

                _columnsTable.addRow(new Object[]{
                            new SQLAnyIconTextUserData(indexColumnBO.getImage(), indexColumn.getName(), columnBO),
                            indexColumn.getSequence(),
                            indexColumnBO.getDisplayOrder(false),
                            indexColumn.getDisplayDataType()
                        });
            }

            // Sized after rows are added so that the sequence column fits the actual values.
            _columnsTable.setColumnWidthToFit(1);
            // Listeners are added only after the rows exist, so filling the table does not run
            // selection handling.
            _columnsTable.addListSelectionListener(this);
            _columnsTable.addMouseListener(this);

            _detailsButton.addActionListener(this);
        }

        public void enableComponents() {
            // With no selection the button is disabled; valueChanged runs this again on each
            // selection change.
            _detailsButton.setEnabled(_columnsTable.getSelectedRowCount() > 0);
        }

        /**
         * Opens a details dialog for each selected row in turn, in row order, using the ColumnBO
         * stored in column 0 of the row.
         */
        private void _showColumnDetails() {
            int rows = _columnsTable.getRowCount();
            for (int row = 0; row < rows; row++) {
                if (_columnsTable.isRowSelected(row)) {
                    ColumnBO columnBO = (ColumnBO) _columnsTable.getUserDataAt(row, 0);
                    ColumnDetailsDialog.showDialog(getJDialog(), columnBO);
                }
            }
        }

        public void showHelp() {
            if (_asConstraint) {
                Support.showHelpIndex("HELP_UL_UNIQUE_PROP_COLUMNS", _dialogSupport);
            } else {
                Support.showHelpIndex("HELP_UL_INDEX_PROP_COLUMNS", _dialogSupport);
            }
        }

        public void releaseResources() {
            // All three listeners are removed and the table destroyed before the base release, in
            // the reverse of how _init wired them.
            _columnsTable.removeListSelectionListener(this);
            _columnsTable.removeMouseListener(this);
            _detailsButton.removeActionListener(this);
            _columnsTable.destroy();
            super.releaseResources();
        }

        // ListSelectionListener
        public void valueChanged(ListSelectionEvent e) {
            enableComponents();
        }

        // MouseListener
        public void mouseClicked(MouseEvent event) {
            // Any click with a count above one opens details for every selected row, not just the
            // one clicked.
            if (event.getClickCount() > 1) {
                _showColumnDetails();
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

        // ActionListener
        public void actionPerformed(ActionEvent event) {
            // The Details button has the same effect as a double-click: details for every selected
            // row.
            _showColumnDetails();
        }

        private SybLabel _columnsTextLabel;
        private SQLAnyTable _columnsTable;
        private SybButton _detailsButton;
    }
}
