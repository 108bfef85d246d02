/*
 * Provides the modal properties dialog for one table, with General, Columns and Miscellaneous
 * pages. The constructor works out the table's kind (base, global temporary, or proxy to a remote
 * or directory server) and whether it is a system table. Every page reads these shared flags to
 * decide which widgets to build, enable, fill and write back. When OK is pressed, each page's
 * deploy only stages values through setters on the shared _table. The dialog-level deploy then
 * calls _table.modify() and refreshes the title, the column list and any open table editor, while
 * cancel calls _table.revert(). releaseResources on the dialog and on each page removes listeners
 * before nulling references.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyIntegerSpinner;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;

import welredex.sa.SAColumn;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SASecureFeature;
import welredex.sa.SATable;
import welredex.sa.SAView;
import welredex.sa.plugin.CancelableDatabaseTask;
import welredex.sa.plugin.CancelableTask;
import welredex.sa.plugin.CancelableTaskRunner;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.TableEditorPanel;
import welredex.sa.plugin.TableTC;
import welredex.sa.plugin.dialogs.ColumnDetailsDialog;
import welredex.sa.plugin.dialogs.TableChangeOwnerDialog;
import welredex.sa.plugin.tableeditor.TableEditor;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.util.EnumSet;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Document;

public class TableProperties extends SQLAnyBasePropertiesDialogController {
    /**
     * Shared by all three pages: they read it to fill their widgets and stage edits on it, and the
     * dialog's deploy and cancel call modify or revert on it.
     */
    protected SATable _table;
    /**
     * May be null, so every use is guarded by a null check.
     */
    protected TableTC _tableTC;
    protected boolean _isBase;
    protected boolean _isGlobalTemporary;
    protected boolean _isProxy;
    /**
     * Set only for proxy tables; for any other table both this and _isProxyToDirectoryServer stay
     * false, so the pages build no remote or directory widgets.
     */
    protected boolean _isProxyToRemoteServer;
    protected boolean _isProxyToDirectoryServer;
    protected boolean _isSystem;
    protected SADatabase _database;
    /**
     * Read once from the server at construction and used only to enable the change-owner button.
     */
    protected boolean _isAlterTableOwnerSupported;
    /**
     * Kept apart from the page array so the dialog's deploy can reload the column rows after a
     * successful modify.
     */
    protected ColumnsPage _columnsPage;

    /**
     * Returns false without opening anything when the user declines to save pending table-editor
     * changes or the save fails. The same happens when building the controller throws an
     * SAException. Otherwise it returns whatever the modal render returns.
     */
    public static boolean showDialog(JFrame parentFrame, SATable table, TableTC tc) {
        // Unsaved edits matter only when a tab controller exists and its column-details tab is
        // showing, because that editor works on the same table.
        if (tc != null && TableEditorPanel.isColumnDetailsTabSelected()) {
            TableEditor tableEditor =
                    tc.getTableEditorPanel().getTableEditor();
            if (tableEditor.isModified()) {
                if (
                        Support.showQuestionYesNo(Support.getString("PKEY_WIZ_QUES_SAVE_TABLE_EDITOR_CHANGES")) != JOptionPane.YES_OPTION) {
                    return false;
                }
                if (!tableEditor.save(parentFrame)) return false;
            }
        }
        SCDialogSupport dialogSupport = Support.createDialogSupport(parentFrame);
        try {
            // The constructor may throw while the columns or miscellaneous page loads data; in
            // that case the exception is reported and no dialog is shown.
            dialogSupport.setDialogController(new TableProperties(dialogSupport, table, tc));
        } catch (SAException ex) {
            Support.handleSAException(parentFrame, ex);
            return false;
        }
        // The title is set here and again after deploy and owner changes, because the display name
        // it formats can change.
        _setTitle(dialogSupport, table);
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);
        return dialogSupport.render();
    }

    /**
     * Picks a title message by table type and formats the table's display name into it. Any type
     * other than BASE, GBLTEMP or PROXY raises an AssertionError.
     */
    protected static void _setTitle(SCDialogSupport dialogSupport, SATable table) {
        String msgID;
        switch (table.getType()) {
        case BASE:
            msgID = "TABLE_PROP_WINT_TABLE";
            break;
        case GBLTEMP:
            msgID = "TABLE_PROP_WINT_GLOBAL_TEMPORARY_TABLE";
            break;
        case PROXY:
            msgID = "TABLE_PROP_WINT_PROXY_TABLE";
            break;
        default:
            throw new AssertionError("Unexpected table type: " + table.getType());
        }
        dialogSupport.setTitle(MessageText.format(Support.getString(msgID),
                                                  new Object[] { table.getDisplayName() }));
    }

    protected TableProperties(SCDialogSupport dialogSupport, SATable table, TableTC tc) throws SAException {
        // The array has exactly three slots, filled in order by i++ below: General at 0, Columns
        // at 1, Miscellaneous at 2.
        super(dialogSupport, new SCPageController[3]);
        int i = 0;
        _table = table;
        _tableTC = tc;
        _isBase = _table.isBase();
        _isGlobalTemporary = _table.isGlobalTemporary();
        _isProxy = _table.isProxy();
        // Only proxy tables have a server type to inspect; any server type other than REMSERVER or
        // DIRSERVER fails with an AssertionError.
        if (_isProxy)
            switch (_table.getServerType()) {
            case REMSERVER:
                _isProxyToRemoteServer = true;
                break;
            case DIRSERVER:
                _isProxyToDirectoryServer = true;
                break;
            default:
                throw new AssertionError("Unexpected server type: " + table.getServerType());
            }
        _isSystem = _table.isSystemTable();
        _database = _table.getDatabase();
        _isAlterTableOwnerSupported = _database.getServer().isAlterTableOwnerSupported();
        // The pages are built last because their constructors read the flags and _database set
        // above.
        _pageControllers[i++] = new GeneralPage(dialogSupport);
        _pageControllers[i++] = _columnsPage = new ColumnsPage(dialogSupport);
        _pageControllers[i++] = new MiscellaneousPage(dialogSupport);
    }

    public boolean deploy() {
        try {
            // If this throws, the steps after it are skipped and the error is shown with false
            // returned. Staged values therefore stay on _table until cancel reverts them.
            _table.modify();
            // Clears the modified state only after the change has been applied.
            clearModified();
            _setTitle(_dialogSupport, _table);
            // Reloads the column rows, since the change just applied may be reflected in the
            // column list.
            _columnsPage._refreshColumns();
            // The table editor is repopulated only when its tab controller still exists, has not
            // released its resources, and its column-details tab is selected.
            if (_tableTC != null && !_tableTC.areResourcesReleased() &&
                TableEditorPanel.isColumnDetailsTabSelected())
                _tableTC.getTableEditorPanel().getTableEditor().populate();
            TableTC.reopenQueryForResultSetPanel(_table);
            return true;
        } catch (SAException ex) {
            Support.showSAException(getJDialog(), ex);
            return false;
        }
    }

    public boolean cancel() {
        // Discards whatever the pages' deploy methods staged through setters, since
        // _table.modify() was never reached or failed.
        _table.revert();
        return true;
    }

    public void releaseResources() {
        _table = null;
        _tableTC = null;
        _database = null;
        _columnsPage = null;
        super.releaseResources();
    }

    /**
     * Shows name, type, owner and kind-specific details, and lets the user rename the table, edit
     * its comment and launch the owner change. Name and comment edits mark the page modified
     * through the DocumentListener callbacks.
     */
    protected class GeneralPage extends SQLAnyBasePropertiesPageController implements DocumentListener, ActionListener {
        protected SQLAnyLabel _iconLabel = new SQLAnyLabel();
        protected SQLAnyTextField _nameTextField = new SQLAnyTextField();
        protected SQLAnyLabel _typeTextLabel, _typeLabel;
        protected SQLAnyLabel _ownerTextLabel, _ownerLabel;
        protected SybButton _changeOwnerNowButton;
        protected SQLAnyLabel _dbspaceTextLabel, _dbspaceLabel;
        protected SQLAnyLabel _commitActionTextLabel, _commitActionLabel;
        protected SQLAnyLabel _sharedTextLabel, _sharedLabel;
        protected SQLAnyLabel _remoteLocationTextLabel, _remoteLocationLabel;
        protected SQLAnyLabel _directoryServerTextLabel, _directoryServerLabel;
        protected SQLAnyLabel _subDirectoryTextLabel, _subDirectoryLabel;
        protected SQLAnyLabel _commentTextLabel;
        protected SQLAnyTextArea _commentTextArea;

        protected GeneralPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, Support.getString("TABP_GENERAL"));
            // Rows 0 to 11 are laid out in a fixed order. Rows that belong to another table kind
            // are simply not added, so each kind shows only its own fields.
            _panel.add(_iconLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);
            _panel.add(_nameTextField, 1, 0, 0, 1, 1.0D, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS);
            _panel.add(new JSeparator(), 0, 1, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS);
            _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
            _typeLabel = new SQLAnyLabel();
            _panel.add(_typeTextLabel, 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);
            _panel.add(_typeLabel, 1, 2, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);
            _ownerTextLabel = new SQLAnyLabel(Support.getString("LABC_OWNER"));
            _ownerLabel = new SQLAnyLabel();
            _panel.add(_ownerTextLabel, 0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);
            _panel.add(_ownerLabel, 1, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);
            // The change-owner button exists only for base and global temporary tables; every
            // later use of it repeats this same condition to avoid touching a null button.
            if (_isBase || _isGlobalTemporary) {
                _changeOwnerNowButton = new SybButton(Support.getString("TABLE_PROP_BTTE_CHANGE_OWNER_NOW"));
                _panel.add(_changeOwnerNowButton, 2, 3, 0, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS);
            } 
            // Each kind-specific label pair below is created only under its flag, and _init's
            // switch on the table type fills exactly the pairs created here.
            if (_isBase) {
                _dbspaceTextLabel = new SQLAnyLabel(Support.getString("LABC_DBSPACE"));
                _dbspaceLabel = new SQLAnyLabel();
                _panel.add(_dbspaceTextLabel, 0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS);
                _panel.add(_dbspaceLabel, 1, 4, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS);
            }
            if (_isGlobalTemporary) {
                _commitActionTextLabel = new SQLAnyLabel(Support.getString("LABC_COMMIT_ACTION"));
                _commitActionLabel = new SQLAnyLabel();
                _panel.add(_commitActionTextLabel, 0, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS);
                _panel.add(_commitActionLabel, 1, 5, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS);
                _sharedTextLabel = new SQLAnyLabel(Support.getString("LABC_SHARED"));
                _sharedLabel = new SQLAnyLabel();
                _panel.add(_sharedTextLabel, 0, 6, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS);
                _panel.add(_sharedLabel, 1, 6, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS);
            }
            if (_isProxyToRemoteServer) {
                _remoteLocationTextLabel = new SQLAnyLabel(Support.getString("LABC_REMOTE_LOCATION"));
                _remoteLocationLabel = new SQLAnyLabel();
                _panel.add(_remoteLocationTextLabel, 0, 7, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS);
                _panel.add(_remoteLocationLabel, 1, 7, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS);
            }
            if (_isProxyToDirectoryServer) {
                _directoryServerTextLabel = new SQLAnyLabel(Support.getString("LABC_DIRECTORY_ACCESS_SERVER"));
                _directoryServerLabel = new SQLAnyLabel();
                _panel.add(_directoryServerTextLabel, 0, 8, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS);
                _panel.add(_directoryServerLabel, 1, 8, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS);
                _subDirectoryTextLabel = new SQLAnyLabel(Support.getString("LABC_SUBDIRECTORY"));
                _subDirectoryLabel = new SQLAnyLabel();
                _panel.add(_subDirectoryTextLabel, 0, 9, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS);
                _panel.add(_subDirectoryLabel, 1, 9, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS);
            } 
            _panel.add(new JSeparator(), 0, 10, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS);
            _commentTextArea = new SQLAnyTextArea();
            // The fixed preferred size of 300 by 100 gives the comment area a starting size; it
            // takes both weights of 1.0 so it absorbs extra space when the resizable dialog grows.
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(300, 100));
            _commentTextLabel = new SQLAnyLabel(Support.getString("TABLE_PROP_LBCM_COMMENT"));
            _commentTextLabel.setLabelFor(_commentTextArea);
            _panel.add(_commentTextLabel, 0, 11, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);
            _panel.add(_commentTextArea.getScrollPane(), 1, 11, 0, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                       SQLAnyPanelConstants.INSETS);
            _init();
        }

        /**
         * Fills the widgets from _table before any listener is attached, so these setText calls do
         * not mark the page modified.
         */
        protected void _init() {
            _iconLabel.setIcon(_table.getLargeIcon());
            _nameTextField.setText(_table.getName());
            _typeLabel.setText(_table.getDisplayType());
            _ownerLabel.setText(_table.getOwner());
            // The cases match the constructor's conditions: BASE created the dbspace label,
            // GBLTEMP the commit-action and shared labels, and PROXY one of the two
            // server-specific groups. Any other value fails with an AssertionError.
            switch (_table.getType()) {
            case BASE:
                _dbspaceLabel.setText(_table.getDbspace());
                break;
            case GBLTEMP:
                _commitActionLabel.setText(SATable.CommitAction.getLocalizedName(_table.getCommitAction()));
                _sharedLabel.setText(Support.getYesNoString(_table.isShared()));
                break;
            case PROXY:
                switch (_table.getServerType()) {
                case REMSERVER:
                    _remoteLocationLabel.setText(_table.getRemoteLocation());
                    break;
                case DIRSERVER:
                    _directoryServerLabel.setText(_table.getDirectoryServerName());
                    _subDirectoryLabel.setText(_table.getSubDirectoryName());
                    break;
                default:
                    throw new AssertionError("Unexpected server type: " + _table.getServerType());
                }
                break;
            default:
                throw new AssertionError("Unexpected table type: " + _table.getType());
            }
            _commentTextArea.setText(_table.getComment());
            // Listeners are attached only after the initial text is in place, so only user edits
            // call setModified.
            _nameTextField.getDocument().addDocumentListener(this);
            _commentTextArea.getDocument().addDocumentListener(this);
            if (_isBase || _isGlobalTemporary)
                _changeOwnerNowButton.addActionListener(this);
        }

        public void enableComponents() {
            // Proxy and system tables cannot be renamed here. The comment stays editable for
            // proxies but not for system tables.
            _nameTextField.setEnabled(!_isProxy && !_isSystem);
            if (_isBase || _isGlobalTemporary)
                _changeOwnerNowButton.setEnabled(_isAlterTableOwnerSupported);
            _commentTextArea.setEnabled(!_isSystem);
        }

        /**
         * Returns early without opening the dialog when the privilege check reports a problem.
         */
        public void _changeOwner() {
            if (!SAPluginCommand.TABLE_CHANGE_OWNER.reportInsufficientPrivileges(getJDialog(), _table))
                return;
            TableChangeOwnerDialog.showDialog(getJDialog(), _table);
            // The owner may have changed, so the title, the owner label and the privilege warning
            // box are all recomputed from _table.
            _setTitle(_dialogSupport, _table);
            _ownerLabel.setText(_table.getOwner());
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(getJDialog(), _panel, SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(getJDialog(), _table));
        }

        /**
         * Checks run in this order, and the first failure shows a message, puts focus back on the
         * name field and returns false. The order is: empty name, invalid identifier, reserved
         * word, then a clash with another table or view of the same owner. Proxy tables and
         * unchanged names skip every check.
         */
        public boolean verify() {
            if (_isProxy)
                return true;
            String origName = _table.getName();
            // Trimming here matches deploy, so " T1 " against an original "T1" counts as unchanged
            // and passes at once.
            String newName = _nameTextField.getText().trim();
            if (origName.equals(newName))
                return true;
            if (newName.length() == 0) {
                Support.showError(getJDialog(), Support.getString("TABLE_ERRM_TABLE_NAME_EMPTY"));
                _nameTextField.requestFocusInWindow();
                return false;
            }
            if (Support.errorIfIdentifierInvalid(getJDialog(), _database, newName)) {
                _nameTextField.requestFocusInWindow();
                return false;
            }
            if (Support.warnIfSQLReservedWord(getJDialog(), _database, newName)) {
                _nameTextField.requestFocusInWindow();
                return false;
            }
            try {
                long ownerID = _table.getOwnerId();
                long tableID = _table.getTableId();
                // Only tables with the same owner id are compared, and the table being edited is
                // skipped by its id. The name match ignores case: renaming to "orders" fails when
                // that owner already has "ORDERS".
                for (SATable table : _table.getDatabase().getTableSet().getObjects()) {
                    if (table.getOwnerId() != ownerID)
                        continue;
                    if (table.getTableId() == tableID)
                        continue;
                    if (table.getName().equalsIgnoreCase(newName)) {
                        Support.showError(getJDialog(), Support.getString("TABLE_ERRM_NAME_AND_OWNER_EXISTS_TABLE"));
                        _nameTextField.requestFocusInWindow();
                        return false;
                    }
                }
                // Views are compared by owner and name only, since the edited table can never
                // appear in the view set.
                for (SAView view : _table.getDatabase().getViewSet().getObjects()) {
                    if (view.getOwnerId() != ownerID)
                        continue;
                    if (view.getName().equalsIgnoreCase(newName)) {
                        Support.showError(getJDialog(), Support.getString("VIEW_ERRM_NAME_AND_OWNER_EXISTS_VIEW"));
                        _nameTextField.requestFocusInWindow();
                        return false;
                    }
                }
                return true;
            } catch (SAException ex) {
                Support.showSAException(getJDialog(), ex);
                return false;
            }
        }

        /**
         * Only stages values: the trimmed name (skipped for proxies) and the comment, kept
         * untrimmed. The dialog's deploy later calls _table.modify() to act on them.
         */
        public boolean deploy() {
            if (!_isProxy)
                _table.setName(_nameTextField.getText().trim());
            _table.setComment(_commentTextArea.getText());
            return true;
        }

        public void onInitDialog() {
            // The warning box is added before the base class initialisation runs.
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(getJDialog(), _panel, SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(getJDialog(), _table));
            super.onInitDialog();
        }

        public void showHelp() {
            Support.showHelpIndex(_isProxy ? "HELP_SA_TABLE_PROP_GENERAL_PROXY_TABLE" : "HELP_SA_TABLE_PROP_GENERAL_TABLE",
                                  _dialogSupport);
        }

        /**
         * Removes the listeners under the same conditions that added them, then drops every widget
         * reference.
         */
        public void releaseResources() {
            _nameTextField.getDocument().removeDocumentListener(this);
            _commentTextArea.getDocument().removeDocumentListener(this);
            if (_isBase || _isGlobalTemporary)
                _changeOwnerNowButton.removeActionListener(this);
            _iconLabel = null;
            _nameTextField = null;
            _typeTextLabel = null;
            _typeLabel = null;
            _ownerTextLabel = null;
            _ownerLabel = null;
            _dbspaceTextLabel = null;
            _dbspaceLabel = null;
            _commitActionTextLabel = null;
            _commitActionLabel = null;
            _sharedTextLabel = null;
            _sharedLabel = null;
            _remoteLocationTextLabel = null;
            _remoteLocationLabel = null;
            _directoryServerTextLabel = null;
            _directoryServerLabel = null;
            _subDirectoryTextLabel = null;
            _subDirectoryLabel = null;
            _commentTextLabel = null;
            _commentTextArea = null;
            super.releaseResources();
        }

        /**
         * All three document callbacks mark the page modified on any text change in the name or
         * comment.
         */
        public void changedUpdate(DocumentEvent e) {
            setModified(true);
        }

        public void insertUpdate(DocumentEvent e) {
            setModified(true);
        }

        public void removeUpdate(DocumentEvent e) {
            setModified(true);
        }

        public void actionPerformed(ActionEvent evt) {
            _changeOwner();
        }
    }

    /**
     * Lists the table's columns read-only. Double-clicking a row or pressing Details opens a
     * details dialog for each selected column.
     */
    protected class ColumnsPage extends SQLAnyBasePropertiesPageController implements ListSelectionListener, MouseListener, ActionListener {
        protected SQLAnyLabel _columnsTextLabel;
        /**
         * Four columns: name, numeric id (typed Long so it is handled as a number), data type and
         * comment. Column 0 carries user data that _showColumnDetails casts back to SAColumn.
         */
        protected SQLAnyTable _columnsTable = new SQLAnyTable(new SQLAnyTableColumnInfo[] { new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")), new SQLAnyTableColumnInfo(Support.getString("TBLH_ID"), Support.getString("TBLH_ID_TTIP"), Long.class), new SQLAnyTableColumnInfo(Support.getString("TBLH_DATA_TYPE"), Support.getString("TBLH_DATA_TYPE_TTIP")), new SQLAnyTableColumnInfo(Support.getString("TBLH_COMMENT"), Support.getString("TBLH_COMMENT_TTIP")) });

        protected SybButton _detailsButton;

        protected ColumnsPage(SCDialogSupport dialogSupport) throws SAException {
            super(dialogSupport, Support.getString("TABP_COLUMNS"));
            _columnsTable.getScrollPane().setPreferredSize(new Dimension(400, 350));
            _columnsTextLabel = new SQLAnyLabel(Support.getString("TABLE_PROP_SNCM_COLUMNS"));
            _columnsTextLabel.setLabelFor(_columnsTable);
            _panel.add(_columnsTextLabel, 0, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);
            _panel.add(_columnsTable.getScrollPane(), 0, 1, 0, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                       SQLAnyPanelConstants.INSETS);
             _detailsButton = new SybButton(Support.getString("TABLE_PROP_BTTN_DETAILS"));
            _panel.add(_detailsButton, 1, 2, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);
            // Loads the rows before listeners are attached; an SAException while reading the
            // column set propagates out of the dialog constructor.
            _init();
        }

        protected void _init() throws SAException {
            _refreshColumns();
            _columnsTable.addListSelectionListener(this);
            _columnsTable.addMouseListener(this);
            _detailsButton.addActionListener(this);
        }

        /**
         * Clears first so that calling this again after a deploy replaces the rows instead of
         * appending duplicates. Comments have their whitespace compressed so each fits on one row.
         */
        protected void _refreshColumns() throws SAException {
            _columnsTable.clear();
            for (SAColumn column : _table.getColumnSet().getObjects())
                _columnsTable.addRow(new Object[] { Support.createITU(column), Long.valueOf(column.getColumnId()), column.getDisplayDataType(), SQLAnyUtils.compressWhitespace(column.getComment()) });
            // Sizes the id column to fit its content.
            _columnsTable.setColumnWidthToFit(1);
        }

        public void enableComponents() {
            // Details is enabled only while at least one row is selected.
            _detailsButton.setEnabled(_columnsTable.getSelectedRows().length > 0);
        }

        /**
         * Opens one details dialog per selected row, in selection order; with no selection it does
         * nothing.
         */
        protected void _showColumnDetails() {
            for (int row : _columnsTable.getSelectedRows()) {
                SAColumn column = (SAColumn)_columnsTable.getUserDataAt(row, 0);
                ColumnDetailsDialog.showDialog(getJDialog(), column);
            }

        }

        public void showHelp() {
            Support.showHelpIndex(_isProxy ? "HELP_SA_TABLE_PROP_COLUMNS_PROXY_TABLE" : "HELP_SA_TABLE_PROP_COLUMNS_TABLE",
                                  _dialogSupport);
        }

        public void releaseResources() {
            // Listeners are removed and the table destroyed before its reference is dropped.
            _columnsTable.removeListSelectionListener(this);
            _columnsTable.removeMouseListener(this);
            _detailsButton.removeActionListener(this);
            _columnsTable.destroy();
            _columnsTextLabel = null;
            _columnsTable = null;
            _detailsButton = null;
            super.releaseResources();
        }

        /**
         * Re-evaluates the Details button on every selection change.
         */
        public void valueChanged(ListSelectionEvent evt) {
            enableComponents();
        }

        public void mouseClicked(MouseEvent evt) {
            // Any click count above one, such as a double-click, opens details for the current
            // selection.
            if (evt.getClickCount() > 1)
                _showColumnDetails();
        }

        public void mouseEntered(MouseEvent event) {}

        public void mouseExited(MouseEvent event) {}

        public void mousePressed(MouseEvent event) {}

        public void mouseReleased(MouseEvent event) {}

        public void actionPerformed(ActionEvent evt) {
            // The source check ensures only the Details button triggers details, even though this
            // listener is a shared interface.
            if (evt.getSource() == _detailsButton)
                _showColumnDetails();
        }
    }

    /**
     * Shows the row count with an on-demand exact count, the free-space setting and the encryption
     * flag. Each section exists only for the table kinds that support it: row count for all but
     * global temporary, free space for all but proxy, and encryption for base tables only.
     */
    protected class MiscellaneousPage extends SQLAnyBasePropertiesPageController implements ActionListener, ItemListener, ChangeListener, DocumentListener {
        /**
         * Written by the counting task and read only after the task has completed successfully
         * without being cancelled.
         */
        protected BigDecimal _rowCount;
        protected SQLAnyLabel _numberOfRowsTextLabel;
        protected SQLAnyLabel _numberOfRowsLabel;
        protected SybButton _calculateButton;
        protected SQLAnyMultiLineLabel _numberOfRowsNoteMultiLineLabel;
        protected SQLAnyLabel _freeSpaceTextLabel;
        protected SybRadioButton _freeSpaceDefaultRadioButton;
        protected SybRadioButton _freeSpacePercentageRadioButton;
        protected SQLAnyIntegerSpinner _freeSpacePercentageSpinner;
        protected SQLAnyLabel _freeSpaceBytesLabel;
        protected SybCheckBox _isEncryptedCheckBox;

        protected MiscellaneousPage(SCDialogSupport dialogSupport) throws SAException {
            super(dialogSupport, Support.getString("TABP_MISCELLANEOUS"));
            if (!_isGlobalTemporary) {
                _numberOfRowsTextLabel = new SQLAnyLabel(Support.getString("LABC_NUMBER_OF_ROWS"));
                _numberOfRowsLabel = new SQLAnyLabel();
                _calculateButton = new SybButton(Support.getString("TABLE_PROP_BTTN_CALCULATE"));
                _numberOfRowsNoteMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("TABLE_PROP_NOTE_NUMBER_OF_ROWS"));
                _panel.add(_numberOfRowsTextLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS);
                _panel.add(_numberOfRowsLabel, 1, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS);
                _panel.add(_calculateButton, 1, 1, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS);
                _panel.add(_numberOfRowsNoteMultiLineLabel, 0, 2, 0, 1, 1.0D, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                           SQLAnyPanelConstants.INSETS);
                // This separator sits between the row-count and free-space sections and is added
                // only when both exist, which is the base-table case.
                if (_isBase)
                    _panel.add(new JSeparator(), 0, 3, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                               SQLAnyPanelConstants.INSETS);
            }
            if (!_isProxy) {
                _freeSpaceTextLabel = new SQLAnyLabel(Support.getString("LABC_FREE_SPACE"));
                _freeSpaceDefaultRadioButton = new SybRadioButton(Support.getString("TABLE_PROP_RADB_PCTFREE_DEFAULT"));
                _freeSpacePercentageRadioButton = new SybRadioButton(Support.getString("TABLE_PROP_RABC_PCTFREE_PERCENTAGE"));
                SQLAnyButtonGroup.createButtonGroup(new SybRadioButton[] { _freeSpaceDefaultRadioButton, _freeSpacePercentageRadioButton });
                _freeSpacePercentageSpinner = new SQLAnyIntegerSpinner(0, 100);
                _freeSpaceBytesLabel = new SQLAnyLabel();
                _panel.add(_freeSpaceTextLabel, 0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS);
                _panel.add(_freeSpaceDefaultRadioButton, 1, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS);
                _panel.add(_freeSpacePercentageRadioButton, 2, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS);
                _panel.add(_freeSpacePercentageSpinner, 3, 4, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS);
                _panel.add(_freeSpaceBytesLabel, 1, 5, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS_LAST);
            }
            if (_isBase) {
                _panel.add(new JSeparator(), 0, 6, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                           SQLAnyPanelConstants.INSETS);
                _isEncryptedCheckBox = new SybCheckBox(Support.getString("TABLE_PROP_CHKB_TABLE_IS_ENCRYPTED"));
                _panel.add(_isEncryptedCheckBox, 0, 7, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS_FIRST);
            }
            // The glue in row 9 takes all spare space, keeping the rows above packed at the top.
            _panel.add(Box.createGlue(), 0, 9, 0, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                       SQLAnyPanelConstants.INSETS_NONE);
            _init();
        }

        protected void _init() throws SAException {
            // Proxy tables show an "unknown" text instead of an approximate count; the Calculate
            // button can still fetch an exact one.
            if (!_isGlobalTemporary)
                _numberOfRowsLabel.setText(_isProxy ? Support.getString("LABL_UNKNOWN_PARENTHESIZED") : MessageText.format(Support.getString("TABLE_PROP_LABL_APPROXIMATE_ROW_COUNT"), new Object[] { SQLAnyUtils.formatBigDecimal(_table
                                                                                      .getApproxRowCount()) }));
            if (!_isProxy)
                _initPercentFree();
            if (_isBase)
                _isEncryptedCheckBox.setSelected(((_table.isEncrypted() != null) && (_table.isEncrypted().booleanValue())) || (_database.getEncryptionScope() == SADatabase.EncryptionScope.DATABASE));
            // Listeners are attached after all initial values are set, so filling the page does
            // not mark it modified.
            if (!_isGlobalTemporary)
                _calculateButton.addActionListener(this);
            if (!_isProxy) {
                _freeSpaceDefaultRadioButton.addItemListener(this);
                _freeSpacePercentageRadioButton.addItemListener(this);
                _freeSpacePercentageSpinner.addChangeListener(this);
                _freeSpacePercentageSpinner.getTextField().getDocument().addDocumentListener(this);
            }
            if (_isBase) _isEncryptedCheckBox.addItemListener(this);
        }

        /**
         * A null percent-free means the default setting. The spinner is still preset to 10, so
         * switching to the percentage option starts from 10.
         */
        protected void _initPercentFree() {
            Long percentFree = _table.getPercentFree();
            if (percentFree == null) {
                _freeSpaceDefaultRadioButton.setSelected(true);
                _freeSpacePercentageSpinner.setValue(Integer.valueOf(10));
            } else {
                _freeSpacePercentageRadioButton.setSelected(true);
                _freeSpacePercentageSpinner.setValue(percentFree);
            }
            _updateFreeSpaceBytes();
        }

        /**
         * The default option always shows a fixed 200 bytes. Otherwise the value is page size
         * times percentage divided by 100 in integer arithmetic; for example, a 4096-byte page at
         * 10% gives 40960 / 100 = 409, with the fraction dropped.
         */
        protected void _updateFreeSpaceBytes() {
            int bytes;
            if (_freeSpaceDefaultRadioButton.isSelected()) {
                bytes = 200;
            } else {
                int spinnerValue = _freeSpacePercentageSpinner.getIntValue();
                bytes = (_database.getPageSize().getValue()) * spinnerValue / 100;
            } 
            _freeSpaceBytesLabel.setText(MessageText.format(Support.getString("TABLE_PROP_LABL_BYTES_PER_PAGE"), new Object[] { SQLAnyUtils.formatInteger(bytes) }));
        }

        protected void _updateRowCount() {
            // Stops before any counting when the privilege check reports a problem.
            if (!SAPluginCommand.TABLE_CALC_ROW_COUNT.reportInsufficientPrivileges(getJDialog(), _table))
                return;
            if (_table.isProxy()) {
                try {
                    // Proxy tables need remote data access enabled, and directory-server proxies
                    // also need directory access. If the database does not agree to enable them,
                    // or enabling fails, no count is run.
                    EnumSet<SASecureFeature> unsecure = (_table.getServerType() == SATable.ServerType.DIRSERVER) ? EnumSet.of(SASecureFeature.DIRECTORY, SASecureFeature.REMOTE_DATA_ACCESS) : EnumSet.of(SASecureFeature.REMOTE_DATA_ACCESS);
                    if (!_table.getDatabase().unsecureFeatures(unsecure)) return;
                } catch (SAException ex) {
                    Support.handleSAException(getJDialog(), ex);
                    return;
                } 
            }
            // The task only stores the exact count in _rowCount; the label is updated here
            // afterwards.
            CancelableTask task = new CancelableDatabaseTask(_table, false) {
                public void run() throws SAException {
                    _rowCount = _table.getExactRowCount();
                }
            };
            CancelableTaskRunner.runTask(getJDialog(), Support.getString("TABLE_WINT_CALCULATING_NUMBER_OF_ROWS"), Support.getString("LBLE_CALCULATING"), task);
            // The label keeps its previous text unless the task completed successfully and was not
            // cancelled.
            if ((!task.hasCompleted.get()) || (!task.wasSuccessful.get()) || (task.wasCancelled.get())) {
            	return;
            }
            _numberOfRowsLabel.setText(SQLAnyUtils.formatBigDecimal(_rowCount));
        }

        public void enableComponents() {
            if (!_isGlobalTemporary) {
                _calculateButton.setEnabled(!_isSystem);
                _numberOfRowsNoteMultiLineLabel.setEnabled(!_isSystem);
            }
            if (!_isProxy) {
                _freeSpaceDefaultRadioButton.setEnabled(!_isSystem);
                _freeSpacePercentageRadioButton.setEnabled(!_isSystem);
                // The spinner is editable only when the percentage option is selected, so
                // itemStateChanged re-runs this method when the radio selection changes.
                _freeSpacePercentageSpinner.setEnabled((!_isSystem) && (_freeSpacePercentageRadioButton.isSelected()));
                _freeSpaceBytesLabel.setEnabled(!_isSystem);
            }
            if (_isBase)
                _isEncryptedCheckBox.setEnabled((!_isSystem) && (_database.getEncryptionScope() == SADatabase.EncryptionScope.TABLE));
        }

        public boolean deploy() {
            // Stages the percentage as a Long, or null for the default option, matching how
            // _initPercentFree reads it back.
            if (!_isProxy)
                if (_freeSpacePercentageRadioButton.isSelected())
                    _table.setPercentFree(Long.valueOf(_freeSpacePercentageSpinner.getIntValue()));
                else
                    _table.setPercentFree(null);
            // Written only under TABLE scope, so the forced checkmark shown under database-wide
            // encryption is never saved as a table setting.
            if ((_isBase) && (_database.getEncryptionScope() == SADatabase.EncryptionScope.TABLE))
                _table.setEncrypted(_isEncryptedCheckBox.isSelected());
            return true;
        }

        public void showHelp() {
            Support.showHelpIndex(_isProxy ? "HELP_SA_TABLE_PROP_MISC_PROXY_TABLE" : "HELP_SA_TABLE_PROP_MISC_TABLE", _dialogSupport);
        }

        public void releaseResources() {
            if (!_isGlobalTemporary)
                _calculateButton.removeActionListener(this);
            if (!_isProxy) {
                _freeSpaceDefaultRadioButton.removeItemListener(this);
                _freeSpacePercentageRadioButton.removeItemListener(this);
                _freeSpacePercentageSpinner.removeChangeListener(this);
                _freeSpacePercentageSpinner.getTextField().getDocument().removeDocumentListener(this);
            }
            if (_isBase) _isEncryptedCheckBox.removeItemListener(this);
            _numberOfRowsTextLabel = null;
            _numberOfRowsLabel = null;
            _calculateButton = null;
            _numberOfRowsNoteMultiLineLabel = null;
            _freeSpaceTextLabel = null;
            _freeSpaceDefaultRadioButton = null;
            _freeSpacePercentageRadioButton = null;
            _freeSpacePercentageSpinner = null;
            _freeSpaceBytesLabel = null;
            _isEncryptedCheckBox = null;
            super.releaseResources();
        }

        public void actionPerformed(ActionEvent evt) {
            _updateRowCount();
        }

        /**
         * Fired by both radio buttons and the encryption checkbox. It refreshes the byte estimate
         * and the enabled states, because the spinner depends on which radio button is selected.
         */
        public void itemStateChanged(ItemEvent evt) {
            setModified(true);
            _updateFreeSpaceBytes();
            enableComponents();
        }

        /**
         * Spinner value changes also update the byte estimate as the value moves.
         */
        public void stateChanged(ChangeEvent evt) {
            setModified(true);
            _updateFreeSpaceBytes();
        }

        public void changedUpdate(DocumentEvent evt) {
            _handleDocumentEvent(evt);
        }

        public void insertUpdate(DocumentEvent evt) {
            _handleDocumentEvent(evt);
        }

        public void removeUpdate(DocumentEvent evt) {
            _handleDocumentEvent(evt);
        }

        /**
         * Ignores document events raised while the formatted text field is handling a focus event,
         * and counts only edits to the spinner's own text as modifications.
         */
        protected void _handleDocumentEvent(DocumentEvent evt) {
            Document doc = evt.getDocument();
            if (SQLAnyUtils.isJFormattedTextFieldHandlingFocusEvent())
                return;
            if (doc == _freeSpacePercentageSpinner.getTextField().getDocument())
                setModified(true);
        }
    }
}
