/*
 * Lets the user pick, by ticking rows in a check table, which owners of a database keep their
 * objects shown, and saves the unticked names as that database's owner filter. The static
 * showDialog builds the controller, whose constructor creates a single DialogPage; the page lays
 * out its widgets, then fills the table from the stored filter and the database's user set. The
 * Select All, Clear All and Restore Defaults buttons only change check marks, and nothing is saved
 * until deploy runs. A ticked row means the owner is not in the filter, so a name is saved exactly
 * when its row is unticked.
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
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybButton;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAUser;
import welredex.sa.plugin.Filters;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;
import java.util.TreeSet;

/**
 * A modal dialog for choosing which owners' objects a database shows.
 */
public class DatabaseConfigureOwnerFilterDialog extends SQLAnyBaseDialogController {

    /**
     * Show a database config dialog.  Return true if OK (accepted changes).
     */
    public static boolean showDialog(final Window window, final SADatabase database) {
        // If building the controller throws, for example while _init loads the stored filter or
        // the user set, the error is reported against the parent window and the dialog is never
        // shown, so the caller gets false.
        final SCDialogSupport dialogSup = Support.createDialogSupport(window);
        try {
            dialogSup.setDialogController(new DatabaseConfigureOwnerFilterDialog(dialogSup, database));
        } catch (final SAException e) {
            Support.handleSAException(window, e);
            return false;
        }

        dialogSup.setTitle(Support.getString("DATABASE_CONFIG_OWNER_FILTER_DLG_WINT"));
        dialogSup.setResizable(true);
        dialogSup.setStandardButtons(true);
        dialogSup.setModal(true);

        // The result of render is passed straight back as the accepted flag.
        return dialogSup.render();
    }


    /**
     * The controller holds exactly one page; the array slot is filled once super has returned.
     */
    protected DatabaseConfigureOwnerFilterDialog(final SCDialogSupport dialogSup, final SADatabase database)
    throws SAException
    {
        super(dialogSup, new SCPageController[1]);

        // _database must be set before the page is built, because the DialogPage constructor reads
        // it for the caption and _init reads it for the filter and the users.
        _database = database;

        _pageControllers[0] = new DialogPage(dialogSup);
    }


    /**
     * Release all resources used by this DatabaseConfigureOwnerFilterDialog.
     */
    public void releaseResources() {
        _database = null;

        super.releaseResources();
    }


    /**
     * The only page of the dialog; it owns every widget and turns unticked rows into the saved
     * owner filter.
     */
    protected class DialogPage extends SQLAnyBasePageController implements ActionListener {

        protected DialogPage(final SCDialogSupport dialogSup) throws SAException {
            super(dialogSup);

            final SQLAnyGridBagPanel panel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);
            _databaseNameTextLabel = new SQLAnyLabel(Support.getString("LABC_DATABASE"));
            _databaseNameLabel = new SQLAnyLabel();

            // The header sub-panel puts the caption in column 0 and the name in column 1, which
            // takes the rest of the row (a width of 0 is GridBagConstraints.REMAINDER).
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

            // Column 0 holds a check box, icon and user name, with the SAUser kept as row data;
            // columns 1 and 2 show the type and the comment.
            _usersCheckTable = new SQLAnyCheckTable(new SQLAnyTableColumnInfo[]{
                new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_TYPE"), Support.getString("TBLH_TYPE_TTIP")),
                new SQLAnyTableColumnInfo(Support.getString("TBLH_COMMENT"), Support.getString("TBLH_COMMENT_TTIP"))
            });
            _usersCheckTable.getScrollPane().setPreferredSize(new Dimension(450, 350));
            // The caption speaks of roles when role-based security is available and of groups
            // otherwise.
            _usersLabel = new SQLAnyLabel(Support.getString(_database.isRoleBasedSecurityAvailable()
                    ? "DATABASE_CONFIG_OWNER_FILTER_DLG_SNCM_USERS_AND_ROLES"
                    : "DATABASE_CONFIG_OWNER_FILTER_DLG_SNCM_USERS_AND_GROUPS"));
            _usersLabel.setLabelFor(_usersCheckTable);

            _panel.add(_usersLabel,
                             0, 1,
                             0, 1,
                             0.0, 0.0,
                             GridBagConstraints.WEST,
                             GridBagConstraints.NONE,
                             SQLAnyPanelConstants.INSETS);
            // The table sits in column 0 from row 2 to the last row and is the only part with
            // weight, so it takes all extra space on resize; the buttons stack beside it in column
            // 1, rows 2 to 4.
            _panel.add(_usersCheckTable.getScrollPane(),
                             0, 2,
                             1, 0,
                             1.0, 1.0,
                             GridBagConstraints.WEST,
                             GridBagConstraints.BOTH,
                             SQLAnyPanelConstants.INSETS);

            _selectAllButton = new SybButton(Support.getString("DATABASE_CONFIG_OWNER_FILTER_DLG_BTTN_SELECT_ALL"));
            _clearAllButton = new SybButton(Support.getString("DATABASE_CONFIG_OWNER_FILTER_DLG_BTTN_CLEAR_ALL"));
            _restoreDefaultsButton = new SybButton(Support.getString("DATABASE_CONFIG_OWNER_FILTER_DLG_BTTN_RESTORE"));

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
            _panel.add(_restoreDefaultsButton,
                             1, 4,
                             0, 1,
                             0.0, 0.0,
                             GridBagConstraints.NORTHWEST,
                             GridBagConstraints.HORIZONTAL,
                             SQLAnyPanelConstants.INSETS);

            // _init runs last because it fills the table and labels created above.
            _init();
        }


        protected void _init() throws SAException {
            // Names in the stored set are hidden owners, so a user whose name is absent starts
            // ticked; with a stored set holding only a user named A, the A row starts unticked and
            // every other listed row ticked.
            final Set filteredOwners = Filters.loadOwnerFilter(_database);
            _databaseNameLabel.setText(_database.getName());
            for (final SAUser user : _database.getUserSet().getObjects()) {
                // Only predefined owners and owner candidates get a row, so any other user is
                // never shown and never enters the set that deploy saves.
                if (!user.isPredefinedOwner() && !user.isOwnerCandidate()) {
                    continue;
                }

                final String username = user.getName();
                final boolean isChecked = !filteredOwners.contains(username);
                _usersCheckTable.addRow(new Object[]{
                    new SQLAnyCheckIconTextUserData(isChecked, true, user.getIcon(), username, user),
                    user.getDisplayType(), SQLAnyUtils.compressWhitespace(user.getComment())
                });
            }

            // releaseResources removes these same three listeners.
            _selectAllButton.addActionListener(this);
            _clearAllButton.addActionListener(this);
            _restoreDefaultsButton.addActionListener(this);
        }


        /**
         * Ticks each row whose column-0 name is not in Filters.DEFAULT_OWNER_FILTER and unticks
         * the rest; it changes only the table, and the stored filter stays as it was until deploy.
         */
        protected void _restoreDefaults() {
            final int rowCnt = _usersCheckTable.getRowCount();
            for (int i = 0; i < rowCnt; ++i) {
                final String username = _usersCheckTable.getTextAt(i, 0);
                _usersCheckTable.setRowChecked(i, !Filters.DEFAULT_OWNER_FILTER.contains(username));
            }
        }


        /**
         * Each unticked row's name from column 0 goes into a sorted TreeSet, which is saved and
         * applied for this database with the dialog as parent window; the method returns true on
         * every path. Clearing all rows saves every listed name, while ticking all rows saves an
         * empty set.
         */
        public boolean deploy() {
            // build filtered owners set
            final Set filteredOwners = new TreeSet();
            final int[] unchecked = _usersCheckTable.getUncheckedRows();
            for (int i = 0; i < unchecked.length; ++i) {
                final String username = _usersCheckTable.getTextAt(unchecked[i], 0);
                filteredOwners.add(username);
            }

            // save and apply the owner filter for this database
            Filters.saveAndApplyOwnerFilter(getJDialog(), _database, filteredOwners);

            return true;
        }


        public void showHelp() {
            Support.showHelpIndex("HELP_SA_DATABASE_FILTER_BY_OWNER_DLG", _dialogSupport);
        }


        /**
         * Listeners are removed while the button fields are still set, the table is destroyed
         * before its field is cleared, and the base class releases last.
         */
        public void releaseResources() {
            _selectAllButton.removeActionListener(this);
            _clearAllButton.removeActionListener(this);
            _restoreDefaultsButton.removeActionListener(this);

            _usersCheckTable.destroy();

            _databaseNameTextLabel = null;
            _databaseNameLabel = null;
            _usersLabel = null;
            _usersCheckTable = null;
            _selectAllButton = null;
            _clearAllButton = null;
            _restoreDefaultsButton = null;

            super.releaseResources();
        }


        /**
         * The buttons only change check marks; enableComponents runs after any event, including
         * one from a source not matched here.
         */
        public void actionPerformed(final ActionEvent actionEvent) {
            final Object src = actionEvent.getSource();
            if (src == _selectAllButton) {
                _usersCheckTable.checkAllRows();
            }
            else if (src == _clearAllButton) {
                _usersCheckTable.uncheckAllRows();
            }
            else if (src == _restoreDefaultsButton) {
                _restoreDefaults();
            }
            enableComponents();
        }


        protected SQLAnyLabel _databaseNameTextLabel;
        protected SQLAnyLabel _databaseNameLabel;
        protected SQLAnyLabel _usersLabel;
        protected SQLAnyCheckTable _usersCheckTable;
        protected SybButton _selectAllButton;
        protected SybButton _clearAllButton;
        protected SybButton _restoreDefaultsButton;

    }   // end of DialogPage inner class


    protected SADatabase _database;

}
