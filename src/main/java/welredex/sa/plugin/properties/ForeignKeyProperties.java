/*
 * Shows a modal, resizable properties dialog for one foreign key constraint, with a General tab
 * and a Columns tab. Both tab controllers are inner classes that read the shared _index. The
 * General tab also writes the edited name and comment into it, and its change-settings dialog
 * edits it further. The dialog-level deploy then calls modify on the index, and cancel reverts it;
 * both fall back to create when the index reports it is no longer loaded. _isSystem, captured
 * once, turns the General tab read-only and makes its verify and deploy accept without change.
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
import welredex.sa.plugin.dialogs.ForeignKeyChangeSettingsDialog;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog controller that owns the edited index and the two tab controllers, which reach its fields
 * through the enclosing instance.
 */
public class ForeignKeyProperties extends SQLAnyBasePropertiesDialogController {
    /**
     * The constraint being edited; it is set before the tabs are built because both tab
     * constructors read it, and it is cleared only in releaseResources.
     */
    protected SAIndex _index;
    /**
     * Read once at construction, so a change in the index's system status while the dialog is open
     * is not reflected.
     */
    protected boolean _isSystem;
    protected SAIndex.IndexedObjectType _objectType;
    /**
     * Kept separately from the page array so deploy can refresh the settings labels after modify
     * or revert.
     */
    protected GeneralPage _generalPage;

    /**
     * Returns false without rendering when building the controller throws, after the helper has
     * reported the exception against the parent window; otherwise it returns whatever render
     * returns.
     */
    public static boolean showDialog(Window aParent, SAIndex index) {
        final SCDialogSupport dialogSupport = Support.createDialogSupport(aParent);
        try {
            // The constructor can throw because the Columns tab loads the index's column set while
            // it is being built.
            dialogSupport.setDialogController(new ForeignKeyProperties(dialogSupport, index));
        } catch (SAException e) {
            Support.handleSAException(aParent, e);
            return false;
        }
        // The title carries the constraint's display name; deploy rebuilds it after a successful
        // save because the name can be edited.
        dialogSupport.setTitle(MessageText.format(Support.getString("FKEY_PROP_WINT"),
                new Object[]{SAIndex.getDisplayConstraintName(index)}));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);
        return dialogSupport.render();
    }

    protected ForeignKeyProperties(SCDialogSupport dialogSupport, SAIndex index) throws SAException {
        // The base class gets a two-slot array that is filled below, General in slot 0 and Columns
        // in slot 1.
        super(dialogSupport, new SCPageController[2]);
        _index = index;
        _isSystem = _index.isSystemIndex();
        _objectType = _index.getObjectType();
        // This must come after _index is assigned, since GeneralPage fills its fields from the
        // index inside its constructor.
        _pageControllers[0] = _generalPage = new GeneralPage(dialogSupport);
        _pageControllers[1] = new ColumnsPage(dialogSupport);
    }

    /**
     * Applies the pending edits through modify; on success it clears the modified flag and
     * retitles the window with the possibly renamed constraint, and on failure it returns false
     * after showing the error.
     */
    public boolean deploy() {
        try {
            _index.modify();
            clearModified();
            _dialogSupport.setTitle(MessageText.format(Support.getString("FKEY_PROP_WINT"),
                    new Object[]{SAIndex.getDisplayConstraintName(_index)}));
        } catch (SAException e) {
            Support.showSAException(getJDialog(), e);
            // When the index reports it is not loaded after the failed modify, its pending edits
            // are reverted and create is called to re-establish it; a second failure is only
            // shown, and false is still returned.
            if (!_index.isLoaded()) {
                try {
                    _index.revert();
                    _index.create();
                } catch (SAException e1) {
                    Support.showSAException(getJDialog(), e1);
                }
            }
            return false;
        } finally {
            // Runs on both paths because modify, revert and create can each leave different
            // settings on the index than the labels show.
            _generalPage._updateForeignKeySettings();
        }

        return true;
    }

    /**
     * Reverts all pending edits, including those made by the change-settings dialog; if the index
     * then reports it is not loaded, create is attempted before the dialog may close.
     */
    public boolean cancel() {
        _index.revert();

        if (!_index.isLoaded()) {
            try {
                _index.create();
            } catch (SAException e) {
                Support.showSAException(getJDialog(), e);

                // After a failed create, a yes/no question is shown with No as the default, and
                // the cancel goes ahead only when the user answers Yes.
                return Support.showQuestionYesNo(Support.getString("FKEY_PROP_QUES_FKEY_DELETED"),
                        JOptionPane.NO_OPTION) == JOptionPane.YES_OPTION;
            }
        }
        return true;
    }

    /**
     * Drops the outer references before the base class releases the page controllers.
     */
    public void releaseResources() {
        _index = null;
        _objectType = null;
        _generalPage = null;
        super.releaseResources();
    }

    /**
     * General Page
     */
    protected class GeneralPage extends SQLAnyBasePropertiesPageController implements DocumentListener, ActionListener {
        /**
         * Fields mostly come in pairs: a *TextLabel holding the localized caption and a matching
         * label holding the value read from the index; only the name field, change button and
         * comment area are editable.
         */
        protected SQLAnyLabel _iconLabel;
        protected SQLAnyTextField _nameTextField;
        protected SQLAnyLabel _typeTextLabel;
        protected SQLAnyLabel _typeLabel;
        protected SQLAnyLabel _uniqueTextLabel;
        protected SQLAnyLabel _uniqueLabel;
        protected SQLAnyLabel _foreignTableTextLabel;
        protected SQLAnyLabel _foreignTableLabel;
        protected SQLAnyLabel _foreignIndexTextLabel;
        protected SQLAnyLabel _foreignIndexLabel;
        protected SQLAnyLabel _primaryConstraintTextLabel;
        protected SQLAnyLabel _primaryConstraintLabel;
        protected SQLAnyLabel _primaryTypeTextLabel;
        protected SQLAnyLabel _primaryTypeLabel;
        protected SQLAnyLabel _primaryTableTextLabel;
        protected SQLAnyLabel _primaryTableLabel;
        protected SQLAnyLabel _primaryIndexTextLabel;
        protected SQLAnyLabel _primaryIndexLabel;
        protected SQLAnyLabel _allowsNullTextLabel;
        protected SQLAnyLabel _allowsNullLabel;
        protected SQLAnyLabel _matchTypeTextLabel;
        protected SQLAnyLabel _matchTypeLabel;
        protected SQLAnyLabel _updateActionTextLabel;
        protected SQLAnyLabel _updateActionLabel;
        protected SQLAnyLabel _deleteActionTextLabel;
        protected SQLAnyLabel _deleteActionLabel;
        protected SQLAnyLabel _checkOnCommitTextLabel;
        protected SQLAnyLabel _checkOnCommitLabel;
        protected SybButton _changeButton;
        protected SQLAnyLabel _commentTextLabel;
        protected SQLAnyTextArea _commentTextArea;

        /**
         * Builds the grid: captions in column 0, values in column 1, separators at rows 1, 6, 11
         * and 17, and the comment at row 18. Row 0 and rows 2 to 10 use a width of 0
         * (GridBagConstraints.REMAINDER), whereas rows 12 to 16 use width 1 so the change button
         * fits beside them.
         */
        protected GeneralPage(SCDialogSupport dialogSupport) {
            super(dialogSupport, Support.getString("TABP_GENERAL"));

            _iconLabel = new SQLAnyLabel();
            _panel.add(_iconLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _nameTextField = new SQLAnyTextField();
            _panel.add(_nameTextField, 1, 0, 0, 1, 1, 0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _panel.add(new JSeparator(), 0, 1, 0, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
            _typeLabel = new SQLAnyLabel();
            _panel.add(_typeTextLabel, 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_typeLabel, 1, 2, 0, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _uniqueTextLabel = new SQLAnyLabel(Support.getString("LABC_UNIQUE"));
            _uniqueLabel = new SQLAnyLabel();
            _panel.add(_uniqueTextLabel, 0, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_uniqueLabel, 1, 3, 0, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _foreignTableTextLabel = new SQLAnyLabel(Support.getString("LABC_FOREIGN_TABLE"));
            _foreignTableLabel = new SQLAnyLabel();
            _panel.add(_foreignTableTextLabel, 0, 4, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_foreignTableLabel, 1, 4, 0, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _foreignIndexTextLabel = new SQLAnyLabel(Support.getString("LABC_FOREIGN_INDEX"));
            _foreignIndexLabel = new SQLAnyLabel();
            _panel.add(_foreignIndexTextLabel, 0, 5, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_foreignIndexLabel, 1, 5, 0, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(new JSeparator(), 0, 6, 0, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _primaryConstraintTextLabel = new SQLAnyLabel(Support.getString("LABC_PRIMARY_CONSTRAINT"));
            _primaryConstraintLabel = new SQLAnyLabel();
            _panel.add(_primaryConstraintTextLabel, 0, 7, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_primaryConstraintLabel, 1, 7, 0, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _primaryTypeTextLabel = new SQLAnyLabel(Support.getString("LABC_PRIMARY_CONSTRAINT_TYPE"));
            _primaryTypeLabel = new SQLAnyLabel();
            _panel.add(_primaryTypeTextLabel, 0, 8, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_primaryTypeLabel, 1, 8, 0, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _primaryTableTextLabel = new SQLAnyLabel(Support.getString("LABC_PRIMARY_TABLE"));
            _primaryTableLabel = new SQLAnyLabel();
            _panel.add(_primaryTableTextLabel, 0, 9, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_primaryTableLabel, 1, 9, 0, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _primaryIndexTextLabel = new SQLAnyLabel(Support.getString("LABC_PRIMARY_INDEX"));
            _primaryIndexLabel = new SQLAnyLabel();
            _panel.add(_primaryIndexTextLabel, 0, 10, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_primaryIndexLabel, 1, 10, 0, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(new JSeparator(), 0, 11, 0, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);
            _allowsNullTextLabel = new SQLAnyLabel(Support.getString("LABC_ALLOWS_NULL"));
            _allowsNullLabel = new SQLAnyLabel();
            _panel.add(_allowsNullTextLabel, 0, 12, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_allowsNullLabel, 1, 12, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _matchTypeTextLabel = new SQLAnyLabel(Support.getString("LABC_MATCH_TYPE"));
            _matchTypeLabel = new SQLAnyLabel();
            _panel.add(_matchTypeTextLabel, 0, 13, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_matchTypeLabel, 1, 13, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _updateActionTextLabel = new SQLAnyLabel(Support.getString("LABC_UPDATE_ACTION"));
            _updateActionLabel = new SQLAnyLabel();
            _panel.add(_updateActionTextLabel, 0, 14, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_updateActionLabel, 1, 14, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _deleteActionTextLabel = new SQLAnyLabel(Support.getString("LABC_DELETE_ACTION"));
            _deleteActionLabel = new SQLAnyLabel();
            _panel.add(_deleteActionTextLabel, 0, 15, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_deleteActionLabel, 1, 15, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _checkOnCommitTextLabel = new SQLAnyLabel(Support.getString("LABC_CHECK_ON_COMMIT"));
            _checkOnCommitLabel = new SQLAnyLabel();
            _panel.add(_checkOnCommitTextLabel, 0, 16, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_checkOnCommitLabel, 1, 16, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _changeButton = new SybButton(Support.getString("FKEY_PROP_BTTE_CHANGE"));
            // Placed in column 2 from row 12 with a height of 5, so it sits beside the five
            // settings rows (12 to 16) that it edits.
            _panel.add(_changeButton, 2, 12, 0, 5, 0, 0, GridBagConstraints.EAST,
                    GridBagConstraints.CENTER, SQLAnyPanelConstants.INSETS);

            _panel.add(new JSeparator(), 0, 17, 0, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            // The text set here is set again in _init, which is the single place that loads values
            // from the index.
            _commentTextArea = new SQLAnyTextArea(_index.getComment());

            // The preferred size gives a small default, and the weights of 1 with BOTH fill let
            // the comment area take the extra space when the resizable dialog grows.
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(250, 50));
            _commentTextLabel = new SQLAnyLabel(Support.getString("FKEY_PROP_LBCM_COMMENT"));
            _commentTextLabel.setLabelFor(_commentTextArea);

            _panel.add(_commentTextLabel, 0, 18, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_commentTextArea.getScrollPane(), 1, 18, 0, 1, 1, 1, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            _init();
        }

        /**
         * Fills every value label from the index, then attaches listeners. Because the listeners
         * are attached only after the texts are set, loading the initial values does not mark the
         * page modified.
         */
        protected void _init() {
            _iconLabel.setIcon(SAIndex.getIcon(_index, true, true));
            _nameTextField.setText(_index.getDisplayConstraintName());
            // The same localized type-name lookup is applied to both this constraint and the
            // primary constraint it references.
            _typeLabel.setText(SAIndex.IndexType.getLocalizedConstraintTypeName(_index.getIndexType()));
            _uniqueLabel.setText(Support.getYesNoString(_index.isUnique()));
            _foreignTableLabel.setText(SATable.getDisplayName(_index.getObjectName(), _index.getObjectOwner()));
            _foreignIndexLabel.setText(_index.getDisplayIndexName());
            _primaryConstraintLabel.setText(_index.getDisplayPrimaryConstraintName());
            _primaryTypeLabel.setText(SAIndex.IndexType.getLocalizedConstraintTypeName(_index.getPrimaryIndexType()));
            _primaryTableLabel.setText(SATable.getDisplayName(_index.getPrimaryTableName(), _index.getPrimaryTableOwner()));
            _primaryIndexLabel.setText(_index.getDisplayPrimaryIndexName());
            _updateForeignKeySettings();
            _commentTextArea.setText(_index.getComment());

            _nameTextField.getDocument().addDocumentListener(this);
            _changeButton.addActionListener(this);
            _commentTextArea.getDocument().addDocumentListener(this);
        }

        /**
         * Refreshes only the five settings the change-settings dialog can alter; it is called from
         * _init, after that dialog succeeds, and from the outer deploy's finally block.
         */
        protected void _updateForeignKeySettings() {
            _allowsNullLabel.setText(Support.getYesNoString(_index.isNullAllowed()));
            _matchTypeLabel.setText(SAIndex.Match.getLocalizedName(_index.getMatchType()));
            _updateActionLabel.setText(SAIndex.Action.getLocalizedName(_index.getUpdateAction()));
            _deleteActionLabel.setText(SAIndex.Action.getLocalizedName(_index.getDeleteAction()));
            _checkOnCommitLabel.setText(Support.getYesNoString(_index.isCheckOnCommit()));
        }

        /**
         * Opens the change-settings dialog on the shared index. A false result from the privilege
         * check ends here without opening anything.
         */
        protected void _showChangeSettingsDialog() {
            if (!SAPluginCommand.FKEY_CHANGE_SETTINGS.reportInsufficientPrivileges(getJDialog(),
                    ForeignKeyProperties.this._index)) {
                return;
            }

            // The dialog edits _index itself, so a true result means the index now holds new
            // settings; the labels are refreshed and the page marked modified so the outer deploy
            // will call modify.
            if (ForeignKeyChangeSettingsDialog.showDialog(getJDialog(), _index)) {
                _updateForeignKeySettings();
                setModified(true);
            }
        }

        /**
         * Disables all three editable controls for system indexes; the read-only labels need no
         * handling.
         */
        public void enableComponents() {
            _nameTextField.setEnabled(!_isSystem);
            _changeButton.setEnabled(!_isSystem);
            _commentTextArea.setEnabled(!_isSystem);
        }

        /**
         * Checks the new constraint name in order: unchanged, non-empty, valid identifier, not
         * reserved, not used by another constraint on the same table; the first failure shows its
         * message, refocuses the name field where shown, and returns false.
         */
        public boolean verify() {
            // System indexes' properties are not in-place editable
            if (ForeignKeyProperties.this._isSystem) {
                return true;
            }

            // Verify constraint name
            String oldName = _index.getConstraintName();
            String newName = _nameTextField.getText().trim();
            // The comparison uses the trimmed text and is case-sensitive: " fk_a " against "fk_a"
            // passes at once, while "FK_A" against "fk_a" goes through every check.
            if (oldName.equals(newName)) {
                return true;
            }

            // 1. Not empty
            if (newName.length() == 0) {
                Support.showError(getJDialog(), Support.getString("CONSTRAINT_ERRM_NAME_EMPTY"));
                _nameTextField.requestFocusInWindow();
                return false;
            }

            // 2. Valid SQL identifier
            if (Support.errorIfIdentifierInvalid(getJDialog(), _index.getDatabase(), newName)) {
                _nameTextField.requestFocusInWindow();
                return false;
            }

            // 3. Not a SQL reserved word
            if (Support.warnIfSQLReservedWord(getJDialog(), _index.getDatabase(), newName)) {
                _nameTextField.requestFocusInWindow();
                return false;
            }

            try {
                // 4. Name not used for other constraint on the same table
                long tableId = _index.getTableId();
                long constraintId = _index.getConstraintId().longValue();
                // Walks every index in the database, keeps only constraints on this table, and
                // skips this constraint by id. That skip is why a case-only rename such as "fk_a"
                // to "FK_A" does not collide with itself.
                for (SAIndex index : _index.getDatabase().getIndexSet().getObjects()) {
                    if (!index.isConstraint() || index.getTableId() != tableId) {
                        continue;
                    }
                    if (index.getConstraintId().longValue() == constraintId) {
                        continue;
                    }

                    // The match ignores case, and the message key is chosen by the type of the
                    // clashing constraint; any type other than primary key, foreign key or unique
                    // constraint raises an AssertionError.
                    if (index.getConstraintName().equalsIgnoreCase(newName)) {
                        String errorText;
                        switch (index.getIndexType()) {
                            case PRIMARY_KEY:
                                errorText = "CONSTRAINT_ERRM_NAME_EXISTS_PRIMARY_KEY";
                                break;
                            case FOREIGN_KEY:
                                errorText = "CONSTRAINT_ERRM_NAME_EXISTS_FOREIGN_KEY";
                                break;
                            case UNIQUE_CONSTRAINT:
                                errorText = "CONSTRAINT_ERRM_NAME_EXISTS_UNIQUE_CONSTRAINT";
                                break;
                            default:
                                throw new AssertionError("Unexpected index type: " + index.getIndexType());
                        }
                        Support.showError(getJDialog(), Support.getString(errorText));
                        _nameTextField.requestFocusInWindow();
                        return false;
                    }
                }

                // Check constraints share the namespace, so every check on the same table is
                // compared case-insensitively; a type other than table or column check raises an
                // AssertionError.
                for (SACheckConstraint check : _index.getDatabase().getCheckConstraintSet().getObjects()) {
                    if (check.getTableId() != tableId) {
                        continue;
                    }
                    if (check.getConstraintName().equalsIgnoreCase(newName)) {
                        String errorText;
                        switch (check.getConstraintType()) {
                            case TABLE_CHECK:
                                errorText = "CHECK_ERRM_NAME_EXISTS_TABLE_CHECK";
                                break;
                            case COLUMN_CHECK:
                                errorText = "CHECK_ERRM_NAME_EXISTS_COLUMN_CHECK";
                                break;
                            default:
                                throw new AssertionError("Unexpected check constraint type: "
                                        + check.getConstraintType());
                        }
                        Support.showError(getJDialog(), Support.getString(errorText));
                        _nameTextField.requestFocusInWindow();
                        return false;
                    }
                }
            } catch (SAException e) {
                // An error while reading the index or check-constraint sets is shown and fails
                // verification, so the dialog does not proceed with an unchecked name.
                Support.showSAException(getJDialog(), e);
                return false;
            }

            return true;
        }

        /**
         * Copies the trimmed name and the untrimmed comment into the index without saving. Both
         * are written even when unchanged, and the outer deploy is what calls modify.
         */
        public boolean deploy() {
            // System indexes' properties are not in-place editable
            if (_isSystem) {
                return true;
            }

            _index.setConstraintName(_nameTextField.getText().trim());
            _index.setComment(_commentTextArea.getText());

            return true;
        }

        /**
         * Adds the privilege warning, built from the properties command's message for this index,
         * to the panel before the base class finishes its own initialization.
         */
        public void onInitDialog() {
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(getJDialog(), _panel,
                SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(getJDialog(),
                    ForeignKeyProperties.this._index));
            super.onInitDialog();
        }

        public void showHelp() {
            Support.showHelpIndex("HELP_SA_FKEY_PROP_GENERAL", _dialogSupport);
        }

        /**
         * Listeners are removed first, while the component fields are still non-null, and then
         * every component reference is dropped.
         */
        public void releaseResources() {
            _nameTextField.getDocument().removeDocumentListener(this);
            _changeButton.removeActionListener(this);
            _commentTextArea.getDocument().removeDocumentListener(this);

            _iconLabel = null;
            _nameTextField = null;
            _typeTextLabel = null;
            _typeLabel = null;
            _uniqueTextLabel = null;
            _uniqueLabel = null;
            _foreignTableTextLabel = null;
            _foreignTableLabel = null;
            _foreignIndexTextLabel = null;
            _foreignIndexLabel = null;
            _primaryConstraintTextLabel = null;
            _primaryConstraintLabel = null;
            _primaryTypeTextLabel = null;
            _primaryTypeLabel = null;
            _primaryTableTextLabel = null;
            _primaryTableLabel = null;
            _primaryIndexTextLabel = null;
            _primaryIndexLabel = null;
            _allowsNullTextLabel = null;
            _allowsNullLabel = null;
            _matchTypeTextLabel = null;
            _matchTypeLabel = null;
            _updateActionTextLabel = null;
            _updateActionLabel = null;
            _deleteActionTextLabel = null;
            _deleteActionLabel = null;
            _checkOnCommitTextLabel = null;
            _checkOnCommitLabel = null;
            _changeButton = null;
            _commentTextLabel = null;
            _commentTextArea = null;

            super.releaseResources();
        }

        /**
         * Any edit to the name or comment marks the page modified; the three document callbacks
         * behave the same.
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

        /**
         * Only the change button registers this listener, but the source is checked before opening
         * the settings dialog.
         */
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == _changeButton) {
                _showChangeSettingsDialog();
            }
        }
    }

    /**
     * Columns Page
     */
    protected class ColumnsPage extends SQLAnyBasePropertiesPageController
            implements ListSelectionListener, MouseListener, ActionListener {
        /**
         * Lists one row per index column, pairing the foreign table column with the primary table
         * column it references; the details button acts on the selected cells.
         */
        protected SQLAnyLabel _columnsTextLabel;
        protected SQLAnyTable _columnsTable;
        protected SybButton _detailsButton;

        /**
         * Can throw because _init reads the index's column set, and the exception passes up
         * through the outer constructor to showDialog.
         */
        protected ColumnsPage(SCDialogSupport dialogSupport) throws SAException {
            super(dialogSupport, Support.getString("TABP_COLUMNS"));

            _columnsTable = new SQLAnyTable(new SQLAnyTableColumnInfo[]{
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_FOREIGN_COLUMN"), Support.getString("TBLH_FOREIGN_COLUMN_TTIP")),
                    new SQLAnyTableColumnInfo(Support.getString("TBLH_PRIMARY_COLUMN"), Support.getString("TBLH_PRIMARY_COLUMN_TTIP"))
                });
            // Cell selection lets a single foreign or primary cell be chosen, which
            // _showColumnDetails relies on to open details for each chosen column separately.
            _columnsTable.setCellSelectionEnabled(true);
            _columnsTable.getScrollPane().setPreferredSize(new Dimension(350, 250));
            _columnsTextLabel = new SQLAnyLabel(Support.getString("FKEY_PROP_SNCM_COLUMNS"));
            _columnsTextLabel.setLabelFor(_columnsTable);
            _panel.add(_columnsTextLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_columnsTable.getScrollPane(), 0, 1, 0, 1, 1, 1, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            _detailsButton = new SybButton(Support.getString("FKEY_PROP_BTTN_DETAILS"));
            _panel.add(_detailsButton, 0, 2, 0, 1, 0, 0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _init();
        }

        /**
         * Each row's two cells are built from SAColumn objects, which _showColumnDetails later
         * reads back as user data. Listeners are attached after the rows are added.
         */
        protected void _init() throws SAException {
            // Add columns to table
            SAColumn column, primaryTableColumn;
            for (SAIndexColumn indexColumn : _index.getColumnSet().getObjects()) {
                column = indexColumn.getTableColumn();
                primaryTableColumn = indexColumn.getPrimaryTableColumn();
                _columnsTable.addRow(new Object[]{
                        Support.createITU(column),
                        Support.createITU(primaryTableColumn),
                    });
            }

            _columnsTable.addListSelectionListener(this);
            _columnsTable.addMouseListener(this);
            _detailsButton.addActionListener(this);
        }

        /**
         * The details button is enabled as soon as at least one row holds a selection.
         */
        public void enableComponents() {
            _detailsButton.setEnabled(_columnsTable.getSelectedRowCount() > 0);
        }

        /**
         * Scans every cell in both columns in row order and opens one details dialog per selected
         * cell. For example, selecting both cells of row 0 and the foreign cell of row 2 opens
         * three dialogs, for (0,0), (0,1) and (2,0), one after another.
         */
        protected void _showColumnDetails() {
            SAColumn column;
            int rowCount = _columnsTable.getRowCount();
            for (int i = 0; i < rowCount; i++) {
                for (int j = 0; j < 2; j++) {
                    if (!_columnsTable.isCellSelected(i, j)) {
                        continue;
                    }
                    // The cast holds because _init builds both cells of every row from SAColumn
                    // objects.
                    column = (SAColumn) _columnsTable.getUserDataAt(i, j);
                    ColumnDetailsDialog.showDialog(getJDialog(), column);
                }
            }
        }

        public void showHelp() {
            Support.showHelpIndex("HELP_SA_FKEY_PROP_COLUMNS", _dialogSupport);
        }

        /**
         * Listeners are detached before the table is destroyed and the references cleared, so no
         * callback reaches a nulled field.
         */
        public void releaseResources() {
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
         * Each selection change re-evaluates the details button.
         */
        public void valueChanged(ListSelectionEvent e) {
            enableComponents();
        }

        /**
         * A double-click (click count above 1) opens details for every selected cell, not only the
         * one under the pointer.
         */
        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() > 1) {
                _showColumnDetails();
            }
        }

        /**
         * The remaining mouse callbacks are empty because only click counts matter here.
         */
        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
        }

        public void mouseReleased(MouseEvent e) {
        }

        /**
         * The details button is the only component this listener is attached to, so no source
         * check is needed.
         */
        public void actionPerformed(ActionEvent e) {
            _showColumnDetails();
        }
    }
}
