/*
 * Shows a modal properties dialog for a unique constraint held in an SAIndex, with a General page
 * that edits the constraint name and comment and a Columns page that lists the indexed table
 * columns. showDialog builds the controller, whose constructor records shared state (the index,
 * its system flag, its object type and the table caption) before creating both pages, because
 * their constructors read it. GeneralPage.deploy writes the edited name and comment into the
 * SAIndex, the dialog-level deploy commits pending changes through modify, and cancel discards
 * them through revert. Listeners on both pages mark edits or refresh button state, and each
 * releaseResources detaches them before nulling fields.
 */
package welredex.sa.plugin.properties;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.SybButton;

import welredex.sa.SACheckConstraint;
import welredex.sa.SAColumn;
import welredex.sa.SAException;
import welredex.sa.SAIndex;
import welredex.sa.SAIndexColumn;
import welredex.sa.SATable;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.dialogs.ColumnDetailsDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JSeparator;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog-level controller that owns the edited SAIndex; the inner page classes read its protected
 * fields directly.
 */
public class UniqueConstraintProperties extends SQLAnyBasePropertiesDialogController {

    protected SAIndex _index;
    /**
     * Cached once at construction; when true, the General page disables editing and skips both
     * verification and deploy.
     */
    protected boolean _isSystem;
    protected SAIndex.IndexedObjectType _objectType;
    /**
     * Caption for the table row on the General page, chosen from the object type in the
     * constructor.
     */
    protected String _tableTextLabelText;

    /**
     * Returns false without showing anything if building the controller throws SAException, after
     * reporting it via handleSAException; otherwise returns whatever render returns.
     */
    public static boolean showDialog(Window window, SAIndex index) {
        SCDialogSupport dialogSupport = Support.createDialogSupport(window);
        try {
            // Construction can throw SAException, for example when the Columns page reads the
            // index's column set.
            dialogSupport.setDialogController(new UniqueConstraintProperties(dialogSupport, index));
        } catch (SAException e) {
            Support.handleSAException(window, e);
            return false;
        }
        // The title uses the constraint's display name at open time; deploy refreshes it after a
        // successful commit.
        dialogSupport.setTitle(MessageText.format(Support.getString("UNIQUE_PROP_WINT"), new Object[] { SAIndex.getDisplayConstraintName(index)}));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);
        return dialogSupport.render();
    }

    protected UniqueConstraintProperties(SCDialogSupport dialogSupport, SAIndex index) throws SAException {
        // Two page slots, filled below: General at index 0 and Columns at index 1.
        super(dialogSupport, new SCPageController[2]);

        _index = index;
        _isSystem = _index.isSystemIndex();
        _objectType = _index.getObjectType();
        // Only base and global temporary tables are accepted; any other object type fails with
        // AssertionError instead of opening the dialog.
        switch (_objectType) {
            case BASE:
                _tableTextLabelText = Support.getString("LABC_TABLE");
                break;
            case GBLTEMP:
                _tableTextLabelText = Support.getString("LABC_GLOBAL_TEMPORARY_TABLE");
                break;
            default:
                throw new AssertionError("Unexpected object type: " + _objectType);
        }

        // Pages are created last because their constructors call _init, which reads _index and
        // _tableTextLabelText set above.
        _pageControllers[0] = new GeneralPage(dialogSupport);
        _pageControllers[1] = new ColumnsPage(dialogSupport);
    }

    /**
     * Commits pending changes with modify. On success it clears the modified flag and re-formats
     * the title, since the name may have been renamed. On SAException it shows the error and
     * returns false, leaving the modified state as it was.
     */
    public boolean deploy() {
        try {
            _index.modify();
            clearModified();
            _dialogSupport.setTitle(MessageText.format(Support.getString("UNIQUE_PROP_WINT"), new Object[] {SAIndex.getDisplayConstraintName(_index)}));
            return true;
        } catch (SAException e) {
            Support.showSAException(getJDialog(), e);
            return false;
        }
    }

    /**
     * Discards uncommitted edits on the index and always allows the dialog to close.
     */
    public boolean cancel() {
        _index.revert();
        return true;
    }

    /**
     * Drops references to shared state before delegating to the base release; _isSystem is a
     * primitive and is left as is.
     */
    public void releaseResources() {
        _index = null;
        _objectType = null;
        _tableTextLabelText = null;

        super.releaseResources();
    }

    /**
     * General tab: shows icon, name, constraint type, owning table, underlying index name and
     * comment; only name and comment are editable, and edits to either mark the page modified.
     */
    protected class GeneralPage extends SQLAnyBasePropertiesPageController implements DocumentListener {

        protected SQLAnyLabel _iconLabel;
        protected SQLAnyTextField _nameTextField;
        protected SQLAnyLabel _typeTextLabel;
        protected SQLAnyLabel _typeLabel;
        protected SQLAnyLabel _tableTextLabel;
        protected SQLAnyLabel _tableLabel;
        protected SQLAnyLabel _indexTextLabel;
        protected SQLAnyLabel _indexLabel;
        protected SQLAnyLabel _commentTextLabel;
        protected SQLAnyTextArea _commentTextArea;

        protected GeneralPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, Support.getString("TABP_GENERAL"));

            _iconLabel = new SQLAnyLabel();
            _panel.add(_iconLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _nameTextField = new SQLAnyTextField();
            _panel.add(_nameTextField, 1, 0, 0, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _panel.add(new JSeparator(), 0, 1, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
            _typeLabel = new SQLAnyLabel();
            _panel.add(_typeTextLabel, 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_typeLabel, 1, 2, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _tableTextLabel =  new SQLAnyLabel();
            _tableLabel = new SQLAnyLabel();
            _panel.add(_tableTextLabel, 0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_tableLabel, 1, 3, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _indexTextLabel = new SQLAnyLabel(Support.getString("LABC_INDEX"));
            _indexLabel = new SQLAnyLabel();
            _panel.add(_indexTextLabel, 0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_indexLabel, 1, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _panel.add(new JSeparator(), 0, 5, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _commentTextArea = new SQLAnyTextArea();
            // Sets a default visible size for the comment area's scroll pane so the text area has
            // room before the dialog is resized.
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(250, 100));
            _commentTextLabel = new SQLAnyLabel(Support.getString("UNIQUE_PROP_LBCM_COMMENT"));
            // Links the label to the text area so the label's mnemonic focuses the comment area.
            _commentTextLabel.setLabelFor(_commentTextArea);
            _panel.add(_commentTextLabel, 0, 6, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_commentTextArea.getScrollPane(), 1, 6, 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            // Called after every component is created, since _init writes into all of them.
            _init();
        }

        /**
         * Copies display values from the index into the controls. Document listeners are added
         * only after the text is set, so the initial setText calls do not mark the page as
         * modified.
         */
        protected void _init() {
            _iconLabel.setIcon(SAIndex.getIcon(_index, true, true));
            _nameTextField.setText(_index.getDisplayConstraintName());
            _typeLabel.setText(SAIndex.IndexType.getLocalizedConstraintTypeName(_index.getIndexType()));
            _tableTextLabel.setText(_tableTextLabelText);
            _tableLabel.setText(SATable.getDisplayName(_index.getObjectName(), _index.getObjectOwner()));
            _indexLabel.setText(_index.getDisplayIndexName());
            _commentTextArea.setText(_index.getComment());

            _nameTextField.getDocument().addDocumentListener(this);
            _commentTextArea.getDocument().addDocumentListener(this);
        }

        /**
         * System indexes are shown read-only: name and comment fields are disabled.
         */
        public void enableComponents() {
            _nameTextField.setEnabled(!_isSystem);
            _commentTextArea.setEnabled(!_isSystem);
        }

        /**
         * Validates only the name, in order: empty, invalid identifier, reserved word, then clash
         * with another constraint on the same table. Each failure reports a message, returns focus
         * to the name field and returns false; the first failing check wins.
         */
        public boolean verify() {
            if (_isSystem) {
                return true;
            }

            String originalName = _index.getConstraintName();
            String newName = _nameTextField.getText().trim();
            // The comparison is case-sensitive and made after trimming, so renaming "UK1" to "uk1"
            // still runs the checks below, while a comment-only edit passes here.
            if (originalName.equals(newName)) {
                return true;
            }

            if (newName.length() == 0) {
                Support.showError(
                    getJDialog(),
                    Support.getString("CONSTRAINT_ERRM_NAME_EMPTY"));
                _nameTextField.requestFocusInWindow();
                return false;
            }

            // A true result means the name was rejected and the error has already been shown.
            if (Support.errorIfIdentifierInvalid(
                    getJDialog(), _index.getDatabase(), newName)) {
                _nameTextField.requestFocusInWindow();
                return false;
            }

            // A true result stops verification; the name stays in the field for the user to
            // change.
            if (Support.warnIfSQLReservedWord(getJDialog(),
                    _index.getDatabase(), newName)) {
                _nameTextField.requestFocusInWindow();
                return false;
            }

            // Reject a name already used by another constraint on the same table.
            try {
                // Both ids are read once and compared against every index in the database below.
                long tableId = _index.getTableId();
                long indexId = _index.getConstraintId().longValue();
                // A clash needs a constraint on the same table with a different constraint id and
                // a case-insensitively equal name; excluding our own id keeps this constraint from
                // matching itself. Example: renaming to "pk_orders" when the table's primary key
                // is "PK_Orders" picks CONSTRAINT_ERRM_NAME_EXISTS_PRIMARY_KEY.
                for (SAIndex index : _index.getDatabase().getIndexSet().getObjects()) {
                    if (index.isConstraint() &&
                            index.getTableId() == tableId &&
                            index.getConstraintId().longValue() != indexId &&
                            index.getConstraintName().equalsIgnoreCase(newName)) {
                        String messageKey;
                        // The message names the kind of constraint already using the name; an
                        // index type outside the three constraint kinds throws AssertionError.
                        switch (index.getIndexType()) {
                            case PRIMARY_KEY:
                                messageKey = "CONSTRAINT_ERRM_NAME_EXISTS_PRIMARY_KEY";
                                break;
                            case FOREIGN_KEY:
                                messageKey = "CONSTRAINT_ERRM_NAME_EXISTS_FOREIGN_KEY";
                                break;
                            case UNIQUE_CONSTRAINT:
                                messageKey = "CONSTRAINT_ERRM_NAME_EXISTS_UNIQUE_CONSTRAINT";
                                break;
                            default:
                                throw new AssertionError("Unexpected index type: " +
                                    index.getIndexType());
                        }
                        Support.showError(getJDialog(), Support.getString(messageKey));
                        _nameTextField.requestFocusInWindow();
                        return false;
                    }
                }

                // Check constraints share the same name space per table, so they are scanned too;
                // no id exclusion is needed because this constraint is an index, not a check
                // constraint.
                for (SACheckConstraint checkConstraint :
                        _index.getDatabase().getCheckConstraintSet().getObjects()) {
                    if (checkConstraint.getTableId() == tableId &&
                        checkConstraint.getConstraintName().equalsIgnoreCase(newName)) {
                        String messageKey;
                        // TABLE_CHECK and COLUMN_CHECK get separate messages; any other check type
                        // throws AssertionError.
                        switch (checkConstraint.getConstraintType()) {
                            case TABLE_CHECK:
                                messageKey = "CHECK_ERRM_NAME_EXISTS_TABLE_CHECK";
                                break;
                            case COLUMN_CHECK:
                                messageKey = "CHECK_ERRM_NAME_EXISTS_COLUMN_CHECK";
                                break;
                            default:
                                throw new AssertionError(
                                    "Unexpected check constraint type: " +
                                    checkConstraint.getConstraintType());
                        }
                        Support.showError(getJDialog(), Support.getString(messageKey));
                        _nameTextField.requestFocusInWindow();
                        return false;
                    }
                }
            } catch (SAException e) {
                // A failure while reading the index or check constraint sets is reported and
                // blocks the save.
                Support.showSAException(getJDialog(), e);
                return false;
            }

            return true;
        }

        /**
         * Stores the trimmed name and the untrimmed comment on the index without committing; the
         * dialog-level deploy performs the commit. The name is set even when it is unchanged.
         */
        public boolean deploy() {
            if (_isSystem) {
                return true;
            }

            _index.setConstraintName(_nameTextField.getText().trim());
            _index.setComment(_commentTextArea.getText());
            return true;
        }

        public void onInitDialog() {
            // Add the warning box for permissions.
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(
                    getJDialog(),
                    _panel,
                    SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(
                        getJDialog(), _index));

            super.onInitDialog();
        }

        public void showHelp() {
            Support.showHelpIndex("HELP_SA_UNIQUE_PROP_GENERAL", _dialogSupport);
        }

        /**
         * Listeners are detached before the fields are nulled so no document event reaches a page
         * whose fields are gone.
         */
        public void releaseResources() {
            _nameTextField.getDocument().removeDocumentListener(this);
            _commentTextArea.getDocument().removeDocumentListener(this);

            _iconLabel = null;
            _nameTextField = null;
            _typeTextLabel = null;
            _typeLabel = null;
            _tableTextLabel = null;
            _tableLabel = null;
            _indexTextLabel = null;
            _indexLabel = null;
            _commentTextLabel = null;
            _commentTextArea = null;

            super.releaseResources();
        }

        /**
         * Every kind of document change, on name or comment, marks the page modified.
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
    }

    /**
     * Columns tab: a table of the columns covered by the constraint plus a Details button;
     * selection drives the button, and double-click or the button opens column details.
     */
    protected class ColumnsPage extends SQLAnyBasePropertiesPageController
        implements ListSelectionListener, MouseListener, ActionListener {

        protected SQLAnyLabel _columnsTextLabel;
        protected SQLAnyTable _columnsTable;
        protected SybButton _detailsButton;

        protected ColumnsPage(SCDialogSupport dialogSupport) throws SAException {
            super(dialogSupport, Support.getString("TABP_COLUMNS"));

            // Four columns: name, column id (typed as Long), data type and comment.
            _columnsTable = new SQLAnyTable(new SQLAnyTableColumnInfo[] {
                new SQLAnyTableColumnInfo(
                    Support.getString("TBLH_NAME"),
                    Support.getString("TBLH_NAME_TTIP")),
                new SQLAnyTableColumnInfo(
                    Support.getString("TBLH_ID"),
                    Support.getString("TBLH_ID_TTIP"),
                    Long.class),
                new SQLAnyTableColumnInfo(
                    Support.getString("TBLH_DATA_TYPE"),
                    Support.getString("TBLH_DATA_TYPE_TTIP")),
                new SQLAnyTableColumnInfo(
                    Support.getString("TBLH_COMMENT"),
                    Support.getString("TBLH_COMMENT_TTIP"))});
            _columnsTable.getScrollPane().setPreferredSize(new Dimension(350, 250));

            _columnsTextLabel = new SQLAnyLabel(Support.getString("UNIQUE_PROP_SNCM_COLUMNS"));
            _columnsTextLabel.setLabelFor(_columnsTable);
            _panel.add(_columnsTextLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_columnsTable.getScrollPane(), 0, 1, 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            _detailsButton = new SybButton(Support.getString("UNIQUE_PROP_BTTN_DETAILS"));
            _panel.add(_detailsButton, 0, 2, 0, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _init();
        }

        /**
         * Adds one row per index column in the order the column set returns them. The first cell
         * is built by Support.createITU from the table column, and _showColumnDetails later reads
         * that SAColumn back as the user data of column 0. Comments have their whitespace
         * compressed so each row stays on one line.
         */
        protected void _init() throws SAException {
            for (SAIndexColumn indexColumn : _index.getColumnSet().getObjects()) {
                SAColumn column = indexColumn.getTableColumn();
                _columnsTable.addRow(new Object[] {
                    Support.createITU(column),
                    column.getColumnId(),
                    column.getDisplayDataType(),
                    SQLAnyUtils.compressWhitespace(column.getComment())});
            }

            // Listeners are attached after the rows are added, then removed again in
            // releaseResources.
            _columnsTable.addListSelectionListener(this);
            _columnsTable.addMouseListener(this);
            _detailsButton.addActionListener(this);
        }

        /**
         * Details is enabled only while at least one row is selected; with no selection there is
         * nothing to show.
         */
        public void enableComponents() {
            _detailsButton.setEnabled(_columnsTable.getSelectedRowCount() > 0);
        }

        /**
         * Makes one ColumnDetailsDialog.showDialog call per selected row, in the order
         * getSelectedRows returns them; with no selection it does nothing.
         */
        protected void _showColumnDetails() {
            int[] selectedIndices = _columnsTable.getSelectedRows();
            for (int i : selectedIndices) {
                SAColumn column = (SAColumn) _columnsTable.getUserDataAt(i, 0);
                ColumnDetailsDialog.showDialog(getJDialog(), column);
            }
        }

        public void showHelp() {
            Support.showHelpIndex("HELP_SA_UNIQUE_PROP_COLUMNS", _dialogSupport);
        }

        /**
         * Listeners are removed before the table is destroyed and the references cleared.
         */
        public void releaseResources() {
            _columnsTable.removeListSelectionListener(this);
            _columnsTable.removeMouseListener(this);
            _detailsButton.removeActionListener(this);

            // Releases the table's own resources before the reference is dropped.
            _columnsTable.destroy();

            _columnsTextLabel = null;
            _columnsTable = null;
            _detailsButton = null;

            super.releaseResources();
        }

        /**
         * Re-evaluates the Details button each time the selection changes.
         */
        public void valueChanged(ListSelectionEvent e) {
            enableComponents();
        }

        /**
         * Only a double (or higher) click opens details, acting on the current selection; a single
         * click just changes the selection.
         */
        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() > 1) {
                _showColumnDetails();
            }
        }

        public void mouseEntered(MouseEvent e) {
            // Do nothing.
        }

        public void mouseExited(MouseEvent e) {
            // Do nothing.
        }

        public void mousePressed(MouseEvent e) {
            // Do nothing.
        }

        public void mouseReleased(MouseEvent e) {
            // Do nothing.
        }

        /**
         * The Details button is the only ActionListener source registered, so any action opens the
         * selected columns.
         */
        public void actionPerformed(ActionEvent e) {
            _showColumnDetails();
        }
    }
}
