/*
 * Lets the user pick, in a one-column check table, which kinds of database object a database
 * shows, and saves the unticked kinds as its type filter, optionally as the default as well.
 * showDialog builds the controller, whose constructor creates a single DialogPage; the page lays
 * out its widgets, then fills the table with every Filters.ObjectType that applies to this
 * database, ticked unless the stored filter holds it. Select All and Clear All only change check
 * marks. deploy turns the unticked rows back into the enum values kept as row data and hands them,
 * with the make-default check box state, to Filters.saveAndApplyTypeFilter.
 */
package welredex.sa.plugin.dialogs;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePageController;
import com.sybase.sqlanywhere.util.SQLAnyCheckIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyCheckTable;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.plugin.Filters;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EnumSet;
import java.util.Set;

/**
 * A modal dialog for choosing which object types a database shows.
 */
public class DatabaseConfigureTypeFilterDialog extends SQLAnyBaseDialogController {

    /**
     * Show a database config dialog.  Return true if OK (accepted changes).
     */
    public static boolean showDialog(final Window window, final SADatabase database) {
        // A failure while building the controller, such as loading the stored type filter in
        // _init, is reported against the parent window and makes this return false without showing
        // the dialog.
        final SCDialogSupport dialogSup = Support.createDialogSupport(window);
        try {
            dialogSup.setDialogController(new DatabaseConfigureTypeFilterDialog(dialogSup, database));
        } catch (final SAException e) {
            Support.handleSAException(window, e);
            return false;
        }

        dialogSup.setTitle(Support.getString("DATABASE_CONFIG_TYPE_FILTER_DLG_WINT"));
        dialogSup.setResizable(true);
        dialogSup.setStandardButtons(true);
        dialogSup.setModal(true);

        // The result of render is passed straight back as the accepted flag.
        return dialogSup.render();
    }


    protected DatabaseConfigureTypeFilterDialog(final SCDialogSupport dialogSup, final SADatabase database)
    throws SAException
    {
        super(dialogSup, new SCPageController[1]);

        // Set before the page is created, because the DialogPage constructor and _init both read
        // _database.
        _database = database;

        _pageControllers[0] = new DialogPage(dialogSup);
    }


    /**
     * Release all resources used by this DatabaseConfigureTypeFilterDialog.
     */
    public void releaseResources() {
        _database = null;

        super.releaseResources();
    }


    /**
     * The only page of the dialog: a database name header, a headerless type table, two buttons
     * and a make-default check box.
     */
    protected class DialogPage extends SQLAnyBasePageController implements ActionListener {

        protected DialogPage(final SCDialogSupport dialogSup) throws SAException {
            super(dialogSup);

            final SQLAnyGridBagPanel panel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _databaseNameTextLabel = new SQLAnyLabel(Support.getString("LABC_DATABASE"));
            _databaseNameLabel = new SQLAnyLabel();

            panel.add(_databaseNameTextLabel,
                             0, 0,
                             1, 1,
                             0.0, 0.0,
                             GridBagConstraints.WEST,
                             GridBagConstraints.NONE,
                             SQLAnyPanelConstants.INSETS);
            panel.add(_databaseNameLabel,
                             1, 0,
                             0, 1,
                             0.0, 0.0,
                             GridBagConstraints.WEST,
                             GridBagConstraints.NONE,
                             SQLAnyPanelConstants.INSETS);
            _panel.add(panel,
                             0, 0,
                             0, 1,
                             0.0, 0.0,
                             GridBagConstraints.WEST,
                             GridBagConstraints.NONE,
                             SQLAnyPanelConstants.INSETS_NONE);

            // One column with a null title and the header removed, so the table reads as a plain
            // check list.
            _typesCheckTable = new SQLAnyCheckTable(new String[]{null});
            _typesCheckTable.setTableHeader(null);
            _typesCheckTable.getScrollPane().setPreferredSize(new Dimension(300, 425));
            _typesLabel = new SQLAnyLabel(Support.getString("DATABASE_CONFIG_TYPE_FILTER_DLG_SNCM_TYPES"));
            _typesLabel.setLabelFor(_typesCheckTable);

            _panel.add(_typesLabel,
                             0, 1,
                             0, 1,
                             0.0, 0.0,
                             GridBagConstraints.WEST,
                             GridBagConstraints.NONE,
                             SQLAnyPanelConstants.INSETS);
            // The table spans rows 2 and 3 in column 0, beside the two buttons in column 1, and
            // carries all the resize weight.
            _panel.add(_typesCheckTable.getScrollPane(),
                             0, 2,
                             1, 2,
                             1.0, 1.0,
                             GridBagConstraints.WEST,
                             GridBagConstraints.BOTH,
                             SQLAnyPanelConstants.INSETS);

            _selectAllButton = new SybButton(Support.getString("DATABASE_CONFIG_TYPE_FILTER_DLG_BTTN_SELECT_ALL"));
            _clearAllButton = new SybButton(Support.getString("DATABASE_CONFIG_TYPE_FILTER_DLG_BTTN_CLEAR_ALL"));

            _panel.add(_selectAllButton,
                             1, 2,
                             0, 1,
                             0.0, 0.0,
                             GridBagConstraints.NORTHWEST,
                             GridBagConstraints.HORIZONTAL,
                             SQLAnyPanelConstants.INSETS);
            _panel.add(_clearAllButton,
                             1, 3,
                             0, 1,
                             0.0, 0.0,
                             GridBagConstraints.NORTHWEST,
                             GridBagConstraints.HORIZONTAL,
                             SQLAnyPanelConstants.INSETS);

            _makeDefaultCheckBox = new SybCheckBox(Support.getString("DATABASE_CONFIG_TYPE_FILTER_DLG_CHKB_MAKE_DEFAULT"));

            // The check box sits on row 4 below the table and runs to the end of the row.
            _panel.add(_makeDefaultCheckBox,
                             0, 4,
                             0, 1,
                             0.0, 0.0,
                             GridBagConstraints.WEST,
                             GridBagConstraints.HORIZONTAL,
                             SQLAnyPanelConstants.INSETS);

            // _init runs last because it fills the table and labels created above.
            _init();
        }


        protected void _init() throws SAException {
            final Set filteredTypes = Filters.loadTypeFilter(_database);
            _databaseNameLabel.setText(_database.getName());
            // Rows follow the order of ObjectType.values(), and a type not applicable to this
            // database gets no row; if the stored filter holds one applicable type, that row
            // starts unticked and all other rows ticked.
            for (final Filters.ObjectType type : Filters.ObjectType.values()) {
                if (type.isApplicable(_database)) {
                    final boolean isChecked = !filteredTypes.contains(type);
                    // The enum constant is kept as row user data, so deploy reads the type back
                    // directly instead of matching the localized label.
                    _typesCheckTable.addRow(new Object[]{
                        new SQLAnyCheckIconTextUserData(isChecked, true, type.getIcon(), type.getLocalizedName(), type)
                    });
                }
            }

            _selectAllButton.addActionListener(this);
            _clearAllButton.addActionListener(this);
        }


        /**
         * Collects each unticked row's enum value into an EnumSet; a type that had no row is never
         * added, so it never appears in the saved set. The method returns true on every path.
         */
        public boolean deploy() {
            // build filtered types set
            final Set filteredTypes = EnumSet.noneOf(Filters.ObjectType.class);
            final int[] unchecked = _typesCheckTable.getUncheckedRows();
            for (int i = 0; i < unchecked.length; ++i) {
                final Filters.ObjectType type = (Filters.ObjectType)_typesCheckTable.getUserDataAt(unchecked[i], 0);
                filteredTypes.add(type);
            }

            // save and apply the type filter, optionally as the default
            Filters.saveAndApplyTypeFilter(_database, filteredTypes, _makeDefaultCheckBox.isSelected());

            return true;
        }


        public void showHelp() {
            Support.showHelpIndex("HELP_SA_DATABASE_FILTER_BY_TYPE_DLG", _dialogSupport);
        }


        /**
         * Listeners are removed while the button fields are still set, the table is destroyed
         * before its field is cleared, and the base class releases last.
         */
        public void releaseResources() {
            _selectAllButton.removeActionListener(this);
            _clearAllButton.removeActionListener(this);

            _typesCheckTable.destroy();

            _databaseNameTextLabel = null;
            _databaseNameLabel = null;
            _typesLabel = null;
            _typesCheckTable = null;
            _selectAllButton = null;
            _clearAllButton = null;
            _makeDefaultCheckBox = null;

            super.releaseResources();
        }


        /**
         * Only the two buttons change anything here; an event from any other source still reaches
         * enableComponents.
         */
        public void actionPerformed(final ActionEvent actionEvent) {
            final Object src = actionEvent.getSource();
            if (src == _selectAllButton) {
                _typesCheckTable.checkAllRows();
            }
            else if (src == _clearAllButton) {
                _typesCheckTable.uncheckAllRows();
            }
            enableComponents();
        }


        protected SQLAnyLabel _databaseNameTextLabel;
        protected SQLAnyLabel _databaseNameLabel;
        protected SQLAnyLabel _typesLabel;
        protected SQLAnyCheckTable _typesCheckTable;
        protected SybButton _selectAllButton;
        protected SybButton _clearAllButton;
        protected SybCheckBox _makeDefaultCheckBox;

    }   // end of DialogPage inner class


    protected SADatabase _database;

}
