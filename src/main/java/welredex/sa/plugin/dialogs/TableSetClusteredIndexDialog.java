package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.util.SybCheckBox;

import welredex.sa.SAException;
import welredex.sa.SAIndex;
import welredex.sa.SAIndex.IndexType;
import welredex.sa.SATable;
import welredex.sa.SAView;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog for setting the clustered index of a table or view.
 */
public class TableSetClusteredIndexDialog
    extends SQLAnyBaseDialogController {

    // ------------------------- Instance Variables -------------------------

    /**
     * The <code>SATable</code> whose indexes will be modified.
     */
    protected SATable _table;

    /**
     * The <code>SAView</code> whose indexes will be modified.
     */
    protected SAView _view;

    /**
     * The list of <code>SAIndex</code> objects for the <code>SATable</code>
     * or <code>SAView</code>.
     */
    protected List<SAIndex> _indexes;

    /**
     * The <code>SAIndex</code> that is the current clustered index.
     */
    protected SAIndex _currentClusteredIndex;

    // -------------------------- Factory Methods --------------------------

    /**
     * Displays a dialog to set the clustered index of the specified table.
     *
     * @param   parent      The parent window of the dialog.
     * @return  True if the dialog completed successfully.
     */
    public static boolean showDialog(Window parent, SATable table) {
        List<SAIndex> indexes = new ArrayList<SAIndex>();
        long tableId = table.getTableId();

        try {
            // Only indexes whose table id matches are kept. An empty result ends the method with
            // an error, so the dialog never opens with an empty table.
            for (SAIndex index : table.getDatabase().getIndexSet().getObjects()) {
                if (index.getTableId() == tableId) {
                    indexes.add(index);
                }
            }

            // This check runs inside the try only because the lookup above may throw. It reports
            // the missing indexes and returns false without creating a dialog.
            if (indexes.size() == 0) {
                Support.showError(parent, Support.getString("TABLE_ERRM_NO_INDEXES_ON_TABLE"));
                return false;
            }

        } catch (SAException ex) {
            Support.handleSAException(parent, ex);
            return false;
        }

        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
        // Exactly one of table and view is non-null. _init relies on this when it picks the
        // display name.
        TableSetClusteredIndexDialog dialog = new TableSetClusteredIndexDialog(dialogSupport, table, null, indexes);
        dialogSupport.setDialogController(dialog);
        dialogSupport.setTitle(Support.getString("TABLE_SET_CLUSTERED_DLG_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);

        return dialogSupport.render();
    }

    /**
     * Displays a dialog to set the clustered index of the specified view.
     *
     * @param   parent      The parent window of the dialog.
     * @return  True if the dialog completed successfully.
     */
    public static boolean showDialog(Window parent, SAView view) {
        List<SAIndex> indexes = new ArrayList<SAIndex>();
        long viewId = view.getViewId();
        try {
            for (SAIndex index : view.getDatabase().getIndexSet().getObjects()) {
                // The view id is compared against the index's table id, the same field the table
                // overload uses.
                if (index.getTableId() == viewId) {
                    indexes.add(index);
                }
            }

            if (indexes.size() == 0) {
                Support.showError(parent, Support.getString("VIEW_ERRM_NO_INDEXES_ON_VIEW"));
                return false;
            }

        } catch (SAException ex) {
            Support.handleSAException(parent, ex);
            return false;
        }

        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
        // The table argument is null here, so _init falls back to the view's display name.
        @SuppressWarnings("synthetic-access") TableSetClusteredIndexDialog dialog = new TableSetClusteredIndexDialog(dialogSupport, null, view, indexes);
        dialogSupport.setDialogController(dialog);
        dialogSupport.setTitle(Support.getString("TABLE_SET_CLUSTERED_DLG_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);

        return dialogSupport.render();
    }

    // -------------------------- Constructor Methods --------------------------

    /**
     * Constructs a <code>TableSetClusteredIndexDialog</code> with the
     * specified <code>SCDialogSupport</code> .
     *
     * @param   dialogSupport   The <code>SCDialogSupport</code> in which this
     *   dialog will be rendered.
     */
    protected TableSetClusteredIndexDialog(SCDialogSupport dialogSupport, SATable table, SAView view, List<SAIndex> indexes) {
        // The array is filled right after super returns, and _pageControllers[0] is the only page.
        super(dialogSupport, new SCPageController[1]);
        _table = table;
        _view = view;
        _indexes = indexes;

        // DialogPage is an inner class and reads _table, _view and _indexes in its constructor
        // through _init, so those fields must be assigned before this line.
        _pageControllers[0] = new DialogPage(dialogSupport);
    }

    // ----------------------- SQLAnyBaseDialogController ----------------------

    /**
     * Causes the controller to release any used resources such as references to
     * any plugin model objects. This method is called when the dialog is
     * closing.
     */
    @Override
    public void releaseResources() {
        // References are dropped so the closed dialog holds no model objects. The page listeners
        // are removed in DialogPage.releaseResources, not here.
        _table = null;
        _view = null;
        _indexes = null;
        _currentClusteredIndex = null;

        super.releaseResources();
    }

    // -------------------------- Inner Class DialogPage --------------------------

    /**
     * Page controller for the dialog.
     */
    protected class DialogPage
        extends SQLAnyBasePageController
        implements ItemListener, ListSelectionListener, MouseListener {

        // ------------------------- Instance Variables -------------------------

        /**
         * The caption label for the name of the table.
         */
        protected SQLAnyLabel _tableTextLabel;

        /**
         * The label for the name of the table.
         */
        protected SQLAnyLabel _tableLabel;

        /**
         * The check box indicating if a clustered index is used.
         */
        protected SybCheckBox _clusteredCheckBox;

        /**
         * The label for _indexesTable component.
         */
        protected SQLAnyLabel _indexesTextLabel;

        /**
         * The list of available indexes for this object.
         */
        protected SQLAnyTable _indexesTable;

        // -------------------------- Constructor Methods --------------------------

        /**
         * Constructs a <code>DialogPage</code> with the specified dialog
         * support.
         *
         * @param   dialogSupport   The <code>SCDialogSupport</code> for the
         *   dialog containing this page.
         */
        protected DialogPage(SCDialogSupport dialogSupport) {
            super(dialogSupport);

            List<String> labels = new ArrayList<String>();

            // //////////// Table Label //////////////

            _tableTextLabel = new SQLAnyLabel(Support.getString("LABC_TABLE"));
            _tableLabel = new SQLAnyLabel();
            _panel.add(_tableTextLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(_tableLabel, 1, 0, GridBagConstraints.REMAINDER, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            // //////////// Clustered Check Box ////////////

            _clusteredCheckBox = new SybCheckBox(Support.getString("TABLE_SET_CLUSTERED_DLG_CHKB_CLUSTERED"));
            _panel.add(_clusteredCheckBox, 0, 1, GridBagConstraints.REMAINDER, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            // ///////////// _indexesTable Table ////////////////

            SQLAnyTableColumnInfo columns[] = new SQLAnyTableColumnInfo[] {
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_TYPE"), Support.getString("TBLH_TYPE_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_COLUMNS"), Support.getString("TBLH_COLUMNS_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_CLUSTERED"), Support.getString("TBLH_CLUSTERED_TTIP")) };

            _indexesTable = new SQLAnyTable(columns);
            _indexesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            _indexesTable.getScrollPane().setPreferredSize(new Dimension(400, 200));

            labels.add(Support.getString("TBLH_TYPE"));
            // Every IndexType value is measured, not only the types of the indexes listed, so the
            // width does not depend on the data.
            for (IndexType indexType : IndexType.values()) {
                labels.add(IndexType.getLocalizedIndexTypeName(indexType));
            }
            // Column 1 is sized to fit its header and every localized index type name, so any type
            // shown in the column fits.
            _indexesTable.setColumnWidthToFit(1, labels.toArray(new String[labels.size()]));

            // _clustered column
            _indexesTable.setColumnWidthToFit(3, new String[] { Support.getString("TBLH_CLUSTERED"),
                Support.getString("LABL_YES"), Support.getString("LABL_NO") });

            // //////////// _indexesTable Table Label //////////////

            _indexesTextLabel = new SQLAnyLabel(Support.getString("TABLE_SET_CLUSTERED_DLG_LBCM_INDEXES"));
            _indexesTextLabel.setLabelFor(_indexesTable);
            _panel.add(_indexesTextLabel, 0, 2, GridBagConstraints.REMAINDER, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_INDENT_FIRST);

            // Only the scroll pane gets nonzero weights and BOTH fill, so it alone grows when the
            // resizable dialog is enlarged.
            _panel.add(_indexesTable.getScrollPane(), 0, 3, GridBagConstraints.REMAINDER, 1, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_INDENT);

            _init();
        }

        /**
         * Initializes the components.
         */
        protected void _init() {

            _tableLabel.setText(_table != null ? _table.getDisplayName() : _view.getDisplayName());
            // The checkbox starts checked even when no index is clustered. OK is only re-evaluated
            // by the listeners, and they are attached after this point.
            _clusteredCheckBox.setSelected(true);

            for (SAIndex index : _indexes) {
                boolean clustered = index.isClustered();
                if (clustered) {
                    // If more than one index reports itself clustered, the last one in list order
                    // becomes the current index, and only that one is cleared by deploy.
                    _currentClusteredIndex = index;
                }

                // The SAIndex is stored in the first cell so deploy can recover it from the
                // selected row.
                _indexesTable.addRow(new Object[] { new SQLAnyIconTextUserData(index.getIcon(), index.getDisplayIndexName(), index),
                    index.getDisplayType(), index.getDisplayColumnList(), Support.getYesNoString(clustered) });

            }

            // The listeners are attached after the rows are added and the checkbox is set, so
            // filling the page does not fire enableComponents.
            _clusteredCheckBox.addItemListener(this);
            _indexesTable.addListSelectionListener(this);
            _indexesTable.addMouseListener(this);
        }

        /**
         * Enables or disables the components on the page.
         */
        @Override
        public void enableComponents() {
            boolean enable = _clusteredCheckBox.isSelected();
            _indexesTextLabel.setEnabled(enable);
            _indexesTable.setEnabled(enable);

            // disable the OK button if the _clustered checkbox is selected and
            // there is no selection
            setOkButtonEnabled(!enable || _indexesTable.getSelectedRow() != -1);
        }

        /**
         * Commits any changes made on the page to the model.
         */
        public boolean deploy() {
            SAIndex newClusteredIndex = null;
            if (_clusteredCheckBox.isSelected()) {
                int row = _indexesTable.getSelectedRow();
                // Column 0 holds an SQLAnyIconTextUserData built in _init with the SAIndex as its
                // user data. The OK button is disabled while the box is checked and no row is
                // selected, so row is not -1 when OK is pressed.
                newClusteredIndex = (SAIndex)_indexesTable.getUserDataAt(row, 0);
            }

            // if the current index is still the clustered index
            // no changes have been made
            if (_currentClusteredIndex == newClusteredIndex) {
                return true;
            }

            // remove the clustered flag on the old index
            try {
                // The old flag is cleared and saved before the new one is set. If that step fails,
                // the method returns without touching the new index, so the table keeps its old
                // clustered index.
                if (_currentClusteredIndex != null) {
                    _currentClusteredIndex.setClustered(false);
                    _currentClusteredIndex.modify();
                }
            } catch (SAException ex) {
                // Reverting discards the in-memory setClustered(false), so the model object again
                // matches the database after the failed modify.
                _currentClusteredIndex.revert();
                Support.showSAException(getJDialog(), ex);
                return false;
            }

            // set the new clustered index
            try {
                // When newClusteredIndex is null the checkbox was unchecked, so clearing the old
                // flag was the whole change.
                if (newClusteredIndex != null) {
                    newClusteredIndex.setClustered(true);
                    newClusteredIndex.modify();
                }

                return true;
            } catch (SAException ex) {
                // If this step fails, the old index has already lost its flag in the database, and
                // the table is left with no clustered index.
                newClusteredIndex.revert();
                Support.showSAException(getJDialog(), ex);
                return false;
            }
        }

        /**
         * Show the help info for this dialog.
         */
        public void showHelp() {
            Support.showHelpIndex("HELP_SA_TABLE_SET_CLUSTERED_DLG", _dialogSupport);
        }

        /**
         * Causes the controller to release any used resources such as references to any plugin model objects. This method is
         * called when the dialog is closing.
         */
        @Override
        public void releaseResources() {
            _clusteredCheckBox.removeItemListener(this);
            _indexesTable.removeListSelectionListener(this);
            _indexesTable.removeMouseListener(this);
            // The listeners are removed before the table is destroyed, so no event reaches this
            // page after teardown.
            _indexesTable.destroy();

            super.releaseResources();
        }

        // ----------------------------- ItemListener ----------------------------

        public void itemStateChanged(ItemEvent event) {
            enableComponents();
        }

        // -------------------------- ListSelectionListener ----------------------

        public void valueChanged(ListSelectionEvent event) {
            enableComponents();
        }

        // ------------------------------- MouseListener ----------------------------

        /**
         * Invoked when the mouse button has been clicked (pressed and released) on a component.
         *
         * @param   event   The MouseEvent.
         */
        public void mouseClicked(MouseEvent event) {
            // A double-click commits and closes the dialog even if the checkbox is cleared, which
            // disables the table. The boolean returned by deploy is ignored, so the dialog closes
            // with true even when the change failed.
            if (event.getClickCount() > 1 && _indexesTable.getSelectedRow() != -1) {
                deploy();
                _dialogSupport.closeDialog(true);
                _dialogSupport.releaseResources();
            }
        }

        /**
         * Invoked when the mouse enters a component.
         *
         * @param   event   The MouseEvent.
         */
        public void mouseEntered(MouseEvent event) {
        }

        /**
         * Invoked when the mouse exits a component.
         *
         * @param   event   The MouseEvent.
         */
        public void mouseExited(MouseEvent event) {
        }

        /**
         * Invoked when a mouse button has been pressed on a component.
         *
         * @param   event   The MouseEvent.
         */
        public void mousePressed(MouseEvent event) {
        }

        /**
         * Invoked when a mouse button has been released on a component.
         *
         * @param   event   The MouseEvent.
         */
        public void mouseReleased(MouseEvent event) {
        }
    }
}
