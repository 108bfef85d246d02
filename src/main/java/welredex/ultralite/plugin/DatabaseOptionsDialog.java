/*
 * Shows a modal dialog that lists a database's options in a two-column table of name and value,
 * and lets the user set or reset the selected option straight away. showDialog builds the dialog
 * support and the controller; the controller loads the options into the shared _options array and
 * creates the single page. The page lays out its widgets and fills the table, keeping each
 * DatabaseOption object as user data on its name cell so later actions can get it back from the
 * selected row. Selection changes copy the row's value into the text field and update which
 * buttons are enabled. Set Now and Reset Now write through the option object and copy back the
 * value it reports, and Refresh rebuilds the table from a fresh load of options.
 */
package welredex.ultralite.plugin;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableModel;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyTextUserData;
import com.sybase.util.DelegatingFocusTraversalPolicy;
import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;
import com.sybase.util.SybMultiLineLabel;

import welredex.ultralite.Database;
import welredex.ultralite.DatabaseOption;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class DatabaseOptionsDialog extends SQLAnyBaseDialogController {

    /**
     * Returns whatever render() returns, or false without showing anything if building the
     * controller throws; the standard buttons are turned off because the page supplies its own
     * Close button.
     */
    static boolean showDialog(Window parent, DatabaseBO dbBO) {
        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
        try {
            DatabaseOptionsDialog controller =
                    new DatabaseOptionsDialog(dialogSupport, dbBO);
            dialogSupport.setDialogController(controller);
        }
        catch (SQLAnyException ex) {
            // The failure is reported against the database that was being opened, and no dialog is
            // rendered.
            Support.handleSQLAnyException(parent, ex, dbBO.getDatabase());
            return false;
        }

        dialogSupport.setTitle(Support.getString("DATABASE_OPTIONS_DLG_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(false);
        dialogSupport.setModal(true);
        return dialogSupport.render();
    }

    /**
     * _options must be assigned before the page is created, because the page constructor runs
     * _init, which reads _options and _databaseBO to fill the table and name label; the one-slot
     * page array passed to super is filled afterwards at index 0.
     */
    DatabaseOptionsDialog(SCDialogSupport dialogSupport, DatabaseBO dbBO) throws SQLAnyException {
        super(dialogSupport, new SCPageController[1]);
        _databaseBO = dbBO;

        _database = _databaseBO.getDatabase();
        _options = dbBO.getDatabase().getDatabaseOptions(true);
        _pageControllers[0] = new DatabaseOptionsPage(dialogSupport);
    }

    /**
     * Does no work here, because option values are passed to setOptionValue at the moment Set Now
     * or Reset Now is pressed rather than when the dialog closes.
     */
    public boolean deploy() {
        return true;
    }

    /**
     * Has nothing to undo at this level, for the same reason as deploy, so it always allows the
     * cancel.
     */
    public boolean cancel() {
        return true;
    }

    /**
     * Drops this controller's references to the business object and database before the base class
     * releases the pages.
     */
    public void releaseResources() {
        _databaseBO = null;
        _database = null;
        super.releaseResources();
    }

    private DatabaseBO _databaseBO;
    private Database _database;

    //this column contains the option-name + user-data containing the Database Option object
    private final static int OPTION_COLUMN = 0;
    //this column contains the option value
    private final static int VALUE_COLUMN = 1;

    /**
     * Shared with the inner page: populateOptionsTable reads it and _refreshOptionTable replaces
     * it with a fresh load.
     */
    private DatabaseOption[] _options;

    /**
     * The dialog's only page: it owns the widgets and handles both the buttons and changes to the
     * table selection.
     */
    class DatabaseOptionsPage extends SQLAnyBasePropertiesPageController
        implements ActionListener, ListSelectionListener {

        SybMultiLineLabel optionsMultiLineLabel = new SybMultiLineLabel(Support.getString("DATABASE_OPTIONS_DLG_SENC_OPTIONS_DATABASE"));

        SybLabel nameTextLabel;
        SybLabel nameLabel;

        SQLAnyTable _optionsTable;

        SybButton closeButton;
        SybButton newButton;
        SybButton setNowButton;
        SybButton _resetNowButton;
        SybButton helpButton;
        SybButton refreshButton;

        SybLabel valueTextLabel;
        SQLAnyTextField valueTextField;
        SQLAnyGridBagPanel subPanel;

        SybLabel showTextLabel;

        /**
         * The grid has row 0 for the caption across the width, row 1 for the database name and the
         * Close button, and row 2 for the table and value field (column 0) beside the button
         * column (column 1); _init runs last because it needs every widget to exist.
         */
        DatabaseOptionsPage(SCDialogSupport dialogSupport)
                throws SQLAnyException {
            super(dialogSupport, Support.getString("TABP_COLUMNS"));

            _panel.add(optionsMultiLineLabel, 0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS, 0, 0);

            // database name
            subPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);

            nameTextLabel = new SybLabel();
            nameLabel = new SybLabel();
            subPanel.add(nameTextLabel, 0, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            subPanel.add(nameLabel, 1, 0, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            // Glue with horizontal weight 1.0 takes up the spare width so the label pair stays at
            // the left edge.
            subPanel.add(Box.createGlue(), 2, 0, 1, 1, 1.0, 0.0, 
                         GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, 
                         SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            _panel.add(subPanel, 0, 1, 1, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            closeButton = new SybButton(Support.getString("BTTN_CLOSE"));

            _panel.add(closeButton, 1, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                    SQLAnyPanelConstants.INSETS, 0, 0);

            //table-sub-panel
            subPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);

            _optionsTable = new SQLAnyTable();
            _optionsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            _optionsTable.getScrollPane().setPreferredSize(new Dimension(300, 200));
            // The scroll pane spans the whole row and has both weights set to 1.0, so the table
            // takes any extra space when the dialog is resized.
            subPanel.add(_optionsTable.getScrollPane(), 0, 0,
                    GridBagConstraints.REMAINDER, 1, 1.0, 1.0,
                    GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS, 0, 0);

            valueTextField = new SQLAnyTextField();
            valueTextField.setPreferredWidth(150);

            valueTextLabel = new SybLabel(Support.getString("DATABASE_OPTIONS_DLG_LBCM_VALUE"));
            valueTextLabel.setLabelFor(valueTextField);
            subPanel.add(valueTextLabel, 0, 1, 1, 1,
                    0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            subPanel.add(valueTextField, 1, 1, 1, 1,
                    1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);

            _panel.add(subPanel, 0, 2, 1, 1,
                    1.0, 1.0,
                    GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            //button-sub-panel
            subPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);

            setNowButton = new SybButton(Support.getString("DATABASE_OPTIONS_DLG_BTTN_SET_NOW"));
            _resetNowButton = new SybButton(Support.getString("DATABASE_OPTIONS_DLG_BTTN_RESET_NOW"));
            helpButton = new SybButton(Support.getString("BTTN_HELP"));
            refreshButton = new SybButton(Support.getString("BTTN_REFRESH"));

            subPanel.add(setNowButton, 0, 0, 1, 1,
                    0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
            subPanel.add(_resetNowButton, 0, 1, 1, 1,
                    0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS_FIRST, 0, 0);
            subPanel.add(helpButton, 0, 2, 1, 1,
                    0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            subPanel.add(refreshButton, 0, 3, 1, 1,
                    0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                    SQLAnyPanelConstants.INSETS, 0, 0);
            // Vertical glue with weight 1.0 pushes the four buttons to the top of their column.
            subPanel.add(Box.createGlue(), 0, 4, 1, 1,
                    0.0, 1.0,
                    GridBagConstraints.CENTER, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            _panel.add(subPanel, 1, 2, 1, 1,
                    0.0, 1.0,
                    GridBagConstraints.WEST, GridBagConstraints.VERTICAL,
                    SQLAnyPanelConstants.INSETS_NONE, 0, 0);

            _init();
        }

        /**
         * Installs an empty two-column model whose widths of 120 and 176 add up to 296, just
         * inside the 300-pixel preferred scroll pane width, then fills it; listeners are attached
         * only after the rows are added, so filling the table runs no handlers.
         */
        private void _init()
                throws SQLAnyException {
            String[] headers =
                    new String[]{Support.getString("TBLH_OPTION"),
                            Support.getString("TBLH_SETTING")};
            String[] toolTips =
                    new String[]{Support.getString("TBLH_OPTION_TTIP"),
                            Support.getString("TBLH_SETTING_TTIP")};
            int[] widths = new int[]{120, 176};

            _optionsTable.setModel(new SQLAnyTableModel(headers, 0));
            _optionsTable.setColumnToolTips(toolTips);
            _optionsTable.setColumnWidths(widths);

            nameTextLabel.setText(Support.getString("LABC_DATABASE"));
            nameLabel.setText(_databaseBO.getDatabase().getName());

            populateOptionsTable();

            closeButton.addActionListener(this);

            _optionsTable.addListSelectionListener(this);

            setNowButton.addActionListener(this);
            _resetNowButton.addActionListener(this);
            helpButton.addActionListener(this);
            refreshButton.addActionListener(this);
        }

        /**
         * A selected row index of -1 means nothing is selected, so hasRows really means "a row is
         * selected"; Refresh stays enabled either way.
         */
        public void enableComponents() {
            int selectedRow = _optionsTable.getSelectedRow();
            boolean hasRows = selectedRow != -1;

            refreshButton.setEnabled(true);

            if (hasRows) {
                // The cast depends on populateOptionsTable storing the DatabaseOption as user data
                // of the OPTION_COLUMN cell.
                Object option =
                        _optionsTable.getUserDataAt(selectedRow, OPTION_COLUMN);

                // Reset Now is enabled only when the selected option reports that it can be reset.
                _resetNowButton.setEnabled(((DatabaseOption) option).isResettable());
            } else {
                _resetNowButton.setEnabled(false);
            }
            setNowButton.setEnabled(hasRows);
            valueTextLabel.setEnabled(hasRows);
            valueTextField.setEnabled(hasRows);
        }

        private void refreshValueTextField() {
            int selectedRow = _optionsTable.getSelectedRow();
            // Uses the value text the table shows, not a new read from the option object.
            valueTextField.setText(selectedRow != -1
                    ? _optionsTable.getTextAt(selectedRow, VALUE_COLUMN)
                    : "");
        }

        /**
         * Setting a new empty model throws away every row and the current selection, then the
         * options are reloaded and the table is filled again.
         */
        private void _refreshOptionTable() {
            String[] headers =
                    new String[]{Support.getString("TBLH_OPTION"),
                            Support.getString("TBLH_SETTING")};
            String[] toolTips =
                    new String[]{Support.getString("TBLH_OPTION_TTIP"),
                            Support.getString("TBLH_SETTING_TTIP")};
            int[] widths = new int[]{120, 176};

            _optionsTable.setModel(new SQLAnyTableModel(headers, 0));
            _optionsTable.setColumnToolTips(toolTips);
            _optionsTable.setColumnWidths(widths);

            nameTextLabel.setText(Support.getString("LABC_DATABASE"));
            nameLabel.setText(_databaseBO.getDatabase().getName());
            // The field has to be reloaded before populateOptionsTable, which builds its rows from
            // _options.
            _options = _database.getDatabaseOptions(true);
            populateOptionsTable();

        }

        /**
         * With set true the trimmed field text is passed to the option, so typing "  5 " sends
         * "5"; with set false null is passed, which is how Reset Now asks for a reset.
         */
        private void setOption(boolean set) {
            int selectedRow = _optionsTable.getSelectedRow();
            if (selectedRow == -1) {
                return;
            }

            DatabaseOption option =
                    (DatabaseOption) _optionsTable.getUserDataAt(selectedRow, OPTION_COLUMN);

            String optionValue =
                    set ? valueTextField.getText().trim() : null;
            try {
                option.setOptionValue(optionValue);
                // The cell is filled from getOptionValue after the change, so it shows the value
                // the option now reports and not necessarily the text that was typed.
                _optionsTable.setValueAt(option.getOptionValue(), selectedRow, VALUE_COLUMN);
            } catch (SQLException ex) {
                // On failure the cell keeps its old value; the field and buttons below are
                // refreshed in both cases.
                Support.showError(getJDialog(), Support.getString("DATABASE_ERRM_SET_OPTION_FAILED"));
            }
            refreshValueTextField();
            enableComponents();
        }

        /**
         * Adds one row per option in array order, with the name wrapped together with its option
         * object, so an empty array leaves the table with no rows.
         */
        private void populateOptionsTable() {
            Object[] newRowData;
            for (int i = 0; i < _options.length; i++) {
                newRowData = new Object[]{
                        new SQLAnyTextUserData(_options[i].getOptionName(), _options[i]),
                        _options[i].getOptionValue()
                };
                _optionsTable.addRow(newRowData);
            }
        }

        public void onInitDialog() {
            super.onInitDialog();
            // Pressing Enter in the dialog triggers Close.
            _dialogSupport.getJDialog().getRootPane().setDefaultButton(closeButton);
        }

        /**
         * Sets up focus traversal policy
         * @return boolean
         */
        public boolean onSetActive() {
            // Wraps whatever policy the dialog has when the page becomes active; going forward the
            // order is table, value field, Close, then Set Now if it is enabled or else Help, then
            // Reset Now and Help, and any other component goes to the wrapped policy.
            final JDialog jDialog = _dialogSupport.getJDialog();
            FocusTraversalPolicy oldPolicy = jDialog.getFocusTraversalPolicy();

            jDialog.setFocusTraversalPolicy(
                    new DelegatingFocusTraversalPolicy(oldPolicy) {

                public Component getComponentAfter(Container focusCycleRoot,
                        Component aComponent) {

                    if (aComponent == _optionsTable) {
                        return valueTextField;
                    } else if (aComponent == valueTextField) {
                        return closeButton;
                    } else if (aComponent == closeButton) {
                        return setNowButton.isEnabled()? setNowButton: helpButton;
                    } else if (aComponent == setNowButton) {
                        return _resetNowButton;
                    } else if (aComponent == _resetNowButton) {
                        return helpButton;
                    } else {
                        return super.getComponentAfter(focusCycleRoot, aComponent);
                    }
                }

                public Component getComponentBefore(Container focusCycleRoot,
                        Component aComponent) {

                    if (aComponent == helpButton) {
                        // Going backward, Help goes to Reset Now only when it is enabled and
                        // otherwise jumps to Close.
                        return _resetNowButton.isEnabled()? _resetNowButton: closeButton;
                    } else if (aComponent == _resetNowButton) {
                        return setNowButton;
                    } else if (aComponent == setNowButton) {
                        return closeButton;
                    } else if (aComponent == closeButton) {
                        return valueTextField;
                    } else if (aComponent == valueTextField) {
                        return _optionsTable;
                    } else {
                        return super.getComponentBefore(focusCycleRoot,
                                aComponent);
                    }
                }
            });

            return super.onSetActive();
        }

        public void showHelp() {
            // Opens the help topic for this dialog through the dialog support.
            Support.showHelpIndex("HELP_UL_USER_OPTIONS_DLG_DATABASE",_dialogSupport);
        }

        public void releaseResources() {
            // The table is destroyed before the base class releases the page's own resources.
            _optionsTable.destroy();
            super.releaseResources();
        }

        /**
         * Dispatches by comparing the event source with each button object; Close closes the
         * dialog with a true result and then releases its resources.
         */
        public void actionPerformed(ActionEvent ae) {
            Object source = ae.getSource();

            if (source == closeButton) {
                _dialogSupport.closeDialog(true);
                _dialogSupport.releaseResources();
            } else if (source == setNowButton) {
                setOption(true);
            } else if (source == _resetNowButton) {
                setOption(false);
            } else if (source == helpButton) {
                onHelp();
            } else if(source == refreshButton){
                // Refresh reloads the options from the database and rebuilds the table.
                _refreshOptionTable();
            }
        }

        /**
         * The text field is refreshed before the buttons, so both follow the newly selected row,
         * or clear and disable when nothing is selected.
         */
        public void valueChanged(ListSelectionEvent lse) {
            refreshValueTextField();
            enableComponents();
        }
    }
}
