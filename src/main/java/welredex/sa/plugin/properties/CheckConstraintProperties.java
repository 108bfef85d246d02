/*
 * Runs a modal properties dialog for one check constraint, with a General tab (name, type, table
 * and, for column checks, column) and a Definition tab holding an SQL editor. Both tabs read from
 * and write to the shared _checkConstraint. Each page's verify checks its input, and each page's
 * deploy only copies the trimmed edits into the constraint through setters. The dialog-level
 * deploy then applies them with modify, and cancel discards them with revert. Document listeners
 * on both editors flag the pages as modified.
 */
package welredex.sa.plugin.properties;

import com.welredex.textCompleter.SATextCompleterClient;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBasePropertiesPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyEditor;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextField;

import welredex.sa.SACheckConstraint;
import welredex.sa.SAException;
import welredex.sa.SAIndex;
import welredex.sa.SATable;
import welredex.sa.plugin.InsufficientPrivilegesWarningBox;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.JSeparator;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CheckConstraintProperties extends SQLAnyBasePropertiesDialogController
{
    /**
     * The controller is attached before the title is set and the dialog is rendered. The boolean
     * returned is whatever ds.render reports.
     */
    public static boolean showDialog(Window view, SACheckConstraint checkConstraint)
    {
        SCDialogSupport ds = Support.createDialogSupport(view);
        ds.setDialogController(new CheckConstraintProperties(ds, checkConstraint));

        _setTitle(ds, checkConstraint);
        ds.setResizable(true);
        ds.setStandardButtons(true);
        ds.setModal(true);
        return ds.render();
    }

    /**
     * Chooses the title resource key from the constraint type and formats the display name into
     * it. Any type other than TABLE_CHECK or COLUMN_CHECK throws an AssertionError. The throw is
     * explicit, so it does not depend on assertions being enabled. The method is called again
     * after a successful deploy so that a rename shows in the title.
     */
    protected static void _setTitle(SCDialogSupport ds, SACheckConstraint checkConstraint)
    {
        String key;

        switch(checkConstraint.getConstraintType())
        {
            case TABLE_CHECK: key = "CHECK_PROP_WINT_TABLE"; break;
            case COLUMN_CHECK: key = "CHECK_PROP_WINT_COLUMN"; break;
            default: throw new AssertionError("Unexpected constraint type: " + checkConstraint.getConstraintType());
        }

        ds.setTitle(MessageText.format(Support.getString(key),
            new Object[] { checkConstraint.getDisplayName() }));
    }

    /**
     * Shared by both inner pages, which read and update it directly. It is set to null in
     * releaseResources, so the pages must not touch it after that.
     */
    protected SACheckConstraint _checkConstraint;
    /**
     * Computed once in the constructor. The General page reads it both to build and to fill the
     * optional column row.
     */
    protected boolean _isColumnConstraint;

    protected CheckConstraintProperties(SCDialogSupport ds,
        SACheckConstraint checkConstraint)
    {
        // Both fields must be assigned before the pages are created, because the page constructors
        // call _init, which reads _checkConstraint and _isColumnConstraint.
        super(ds, new SCPageController[2]);

        _checkConstraint = checkConstraint;
        _isColumnConstraint = checkConstraint.getConstraintType() ==
            SACheckConstraint.ConstraintType.COLUMN_CHECK;
        _pageControllers[0] = new GeneralPage(ds);
        _pageControllers[1] = new DefinitionPage(ds);
    }

    /**
     * modify applies the values the pages stored through setters. On success the modified state is
     * cleared and the title refreshed. On SAException the error is shown and false is returned,
     * leaving the pending values in the object.
     */
    public boolean deploy()
    {
        try
        {
            _checkConstraint.modify();
            clearModified();
            _setTitle(_dialogSupport, _checkConstraint);
            return true;
        }
        catch(SAException exception)
        {
            Support.showSAException(getJDialog(), exception);
            return false;
        }
    }

    /**
     * revert drops any values the pages stored. Cancelling is never refused, because the method
     * always returns true.
     */
    public boolean cancel()
    {
        _checkConstraint.revert();
        return true;
    }

    public void releaseResources()
    {
        // The reference is dropped before the base class releases the page controllers.
        _checkConstraint = null;
        super.releaseResources();
    }

    protected class GeneralPage extends SQLAnyBasePropertiesPageController
        implements DocumentListener
    {
        protected GeneralPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport, Support.getString("TABP_GENERAL"));

            // The width argument 0 used on several rows equals GridBagConstraints.REMAINDER, so
            // those components fill the rest of their row.
            _panel.add(_iconLabel, 0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(_nameTextField, 1, 0, 0, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);

            JSeparator separator = new JSeparator();

            _panel.add(separator, 0, 1, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                SQLAnyPanelConstants.INSETS);

            _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
            _typeLabel = new SQLAnyLabel();

            _panel.add(_typeTextLabel, 0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(_typeLabel, 1, 2, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            _tableTextLabel = new SQLAnyLabel(Support.getString("LABC_TABLE"));
            _tableLabel = new SQLAnyLabel();

            _panel.add(_tableTextLabel, 0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(_tableLabel, 1, 3, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);

            // Row 4 exists only for column checks. For table checks both column labels stay null.
            if(_isColumnConstraint)
            {
                _columnTextLabel = new SQLAnyLabel(Support.getString("LABC_COLUMN"));
                _columnLabel = new SQLAnyLabel();

                _panel.add(_columnTextLabel, 0, 4, 1, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
                _panel.add(_columnLabel, 1, 4, 0, 1, 0.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    SQLAnyPanelConstants.INSETS);
            }

            // The glue has weights 1.0/1.0 and fills BOTH, so it absorbs the spare space and keeps
            // rows 0 to 4 packed at the top.
            _panel.add(Box.createGlue(), 0, 5, 0, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                SQLAnyPanelConstants.INSETS_NONE);

            _init();
        }

        /**
         * The listener is added only after the name field is filled, so loading the current name
         * does not mark the page as modified.
         */
        protected void _init()
        {
            _iconLabel.setIcon(_checkConstraint.getLargeIcon());
            _nameTextField.setText(_checkConstraint.getConstraintName());
            _typeLabel.setText(_checkConstraint.getConstraintType().getLocalizedName());
            _tableLabel.setText(SATable.getDisplayName(_checkConstraint.getTableName(),
                _checkConstraint.getTableOwner()));

            // The guard is required because _columnLabel is null for table checks.
            if(_isColumnConstraint) _columnLabel.setText(_checkConstraint.getColumnName());

            _nameTextField.getDocument().addDocumentListener(this);
        }

        /**
         * The checks run in order: unchanged, empty, invalid identifier, reserved word, then name
         * clashes on the same table. The first failure shows its message, refocuses the name field
         * and returns false. For example, old "ck_price" and typed " CK_PRICE " trim to unequal
         * strings, so the checks run. The clash scans then skip this constraint by its id, so a
         * case-only rename passes.
         */
        public boolean verify()
        {
            String oldName = _checkConstraint.getConstraintName();
            String newName = _nameTextField.getText().trim();

            if(oldName.equals(newName)) return true;

            if(newName.length() == 0)
            {
                Support.showError(getJDialog(),
                    Support.getString("CHECK_ERRM_NAME_EMPTY"));
                _nameTextField.requestFocusInWindow();
                return false;
            }

            if(Support.errorIfIdentifierInvalid(getJDialog(),
                _checkConstraint.getDatabase(), newName))
            {
                _nameTextField.requestFocusInWindow();
                return false;
            }

            // A true result from the reserved-word helper is handled like an invalid identifier:
            // the page stays open on the name field.
            if(Support.warnIfSQLReservedWord(getJDialog(),
                _checkConstraint.getDatabase(), newName))
            {
                _nameTextField.requestFocusInWindow();
                return false;
            }

            try
            {
                long oldCheckConstraintId = _checkConstraint.getConstraintId();
                long tableId = _checkConstraint.getTableId();

                // Names must be unique per table, ignoring case. Every check constraint in the
                // database is scanned, filtered by table id, and this constraint is excluded by
                // its constraint id.
                for(SACheckConstraint checkConstraint :
                    _checkConstraint.getDatabase().getCheckConstraintSet().getObjects())
                {
                    if(checkConstraint.getTableId() == tableId
                        && checkConstraint.getConstraintId() != oldCheckConstraintId
                        && checkConstraint.getConstraintName().equalsIgnoreCase(newName))
                    {
                        String key;

                        switch(checkConstraint.getConstraintType())
                        {
                            case TABLE_CHECK: key = "CHECK_ERRM_NAME_EXISTS_TABLE_CHECK"; break;
                            case COLUMN_CHECK: key = "CHECK_ERRM_NAME_EXISTS_COLUMN_CHECK"; break;
                            default: throw new AssertionError("Unexpected check constraint type: " + checkConstraint.getConstraintType());
                        }

                        Support.showError(getJDialog(), Support.getString(key));
                        _nameTextField.requestFocusInWindow();
                        return false;
                    }
                }

                // Primary keys, foreign keys and unique constraints on the same table share the
                // name space. isConstraint is tested first, so getConstraintId is only unboxed for
                // constraint indexes.
                for(SAIndex index : _checkConstraint.getDatabase().getIndexSet().getObjects())
                {
                    if(index.isConstraint() && index.getTableId() == tableId
                        && index.getConstraintId().longValue() != oldCheckConstraintId
                        && index.getConstraintName().equalsIgnoreCase(newName))
                    {
                        String key;

                        switch(index.getIndexType())
                        {
                            case PRIMARY_KEY: key = "CONSTRAINT_ERRM_NAME_EXISTS_PRIMARY_KEY"; break;
                            case FOREIGN_KEY: key = "CONSTRAINT_ERRM_NAME_EXISTS_FOREIGN_KEY"; break;
                            case UNIQUE_CONSTRAINT: key = "CONSTRAINT_ERRM_NAME_EXISTS_UNIQUE_CONSTRAINT"; break;
                            // Any constraint index of another type stops verification with an
                            // AssertionError.
                            default: throw new AssertionError("Unexpected index type: " + index.getIndexType());
                        }

                        Support.showError(getJDialog(), Support.getString(key));
                        _nameTextField.requestFocusInWindow();
                        return false;
                    }
                }

                return true;
            }
            catch(SAException exception)
            {
                Support.showSAException(getJDialog(), exception);
                return false;
            }
        }

        /**
         * The same trim as in verify, so the stored name is the one that was checked.
         */
        public boolean deploy()
        {
            _checkConstraint.setConstraintName(_nameTextField.getText().trim());
            return true;
        }

        public void onInitDialog()
        {
            // The privilege warning is added to the panel before the base class initialises the
            // dialog.
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(
                getJDialog(), _panel, SAPluginCommand.PROPERTIES.
                getInsufficientPrivilegesMessage(getJDialog(), _checkConstraint));
            super.onInitDialog();
        }

        public void showHelp()
        {
            Support.showHelpIndex("HELP_SA_CHECK_PROP_GENERAL", _dialogSupport);
        }

        public void releaseResources()
        {
            // The listener must be removed before the field is set to null, or the removal itself
            // would fail.
            _nameTextField.getDocument().removeDocumentListener(this);

            _iconLabel = null;
            _nameTextField = null;
            _typeTextLabel = null;
            _typeLabel = null;
            _tableTextLabel = null;
            _tableLabel = null;
            _columnTextLabel = null;
            _columnLabel = null;

            super.releaseResources();
        }

        /**
         * Every document event marks the page as modified, with no comparison to the original
         * text. Typing and then undoing still counts as a change.
         */
        public void changedUpdate(DocumentEvent documentEvent)
        {
            setModified(true);
        }

        public void insertUpdate(DocumentEvent documentEvent)
        {
            setModified(true);
        }

        public void removeUpdate(DocumentEvent documentEvent)
        {
            setModified(true);
        }

        protected SQLAnyLabel _iconLabel = new SQLAnyLabel();
        protected SQLAnyTextField _nameTextField = new SQLAnyTextField();
        protected SQLAnyLabel _typeTextLabel;
        protected SQLAnyLabel _typeLabel;
        protected SQLAnyLabel _tableTextLabel;
        protected SQLAnyLabel _tableLabel;
        protected SQLAnyLabel _columnTextLabel;
        protected SQLAnyLabel _columnLabel;
    }

    protected class DefinitionPage extends SQLAnyBasePropertiesPageController
        implements DocumentListener
    {
        /**
         * The editor's scroll pane gets a 350x250 preferred size, and its weights of 1.0 with BOTH
         * fill let it take all extra space. The label above it spans the row.
         */
        protected DefinitionPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport, Support.getString("TABP_DEFINITION"));

            // Initialize the text editor
            _definitionEditor.setTextCompleterClient(
                new SATextCompleterClient(_checkConstraint.getDatabase().
                getSAConnection().getConnection()));
            _definitionEditor.getScrollPane().setPreferredSize(new Dimension(350, 250));
            _definitionTextLabel = new SQLAnyLabel(Support.getString("CHECK_PROP_SNCM_DEFINITION"));
            _definitionTextLabel.setLabelFor(_definitionEditor);

            _panel.add(_definitionTextLabel, 0, 0, 0, 1, 0.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                SQLAnyPanelConstants.INSETS);
            _panel.add(_definitionEditor.getScrollPane(), 0, 1, 0, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH,
                SQLAnyPanelConstants.INSETS);

            _init();
        }

        /**
         * As on the General page, the listener is attached after the text is loaded so the initial
         * fill is not a modification.
         */
        protected void _init()
        {
            _definitionEditor.setText(_checkConstraint.getDefinition());

            _definitionEditor.getDocument().addDocumentListener(this);
        }

        /**
         * The trimmed SQL is checked against the database even when the text is unchanged. A
         * syntax failure is reported and focus returns to the editor.
         */
        public boolean verify()
        {
            String definitionSQL = _definitionEditor.getText().trim();

            try
            {
                SACheckConstraint.verifyCheckConstraintSyntax(
                    _checkConstraint.getDatabase(), definitionSQL);
                return true;
            }
            catch(SAException exception)
            {
                Support.showSAException(getJDialog(), exception);
                _definitionEditor.requestFocusInWindow();
                return false;
            }
        }

        public boolean deploy()
        {
            // Stores the same trimmed text that verify checked.
            _checkConstraint.setDefinition(_definitionEditor.getText().trim());
            return true;
        }

        public void showHelp()
        {
            Support.showHelpIndex("HELP_SA_CHECK_PROP_DEFINITION", _dialogSupport);
        }

        public void releaseResources()
        {
            // The listener is removed and the editor destroyed while the field still refers to it.
            // Only then are the references dropped.
            _definitionEditor.getDocument().removeDocumentListener(this);
            _definitionEditor.destroy();

            _definitionTextLabel = null;
            _definitionEditor = null;

            super.releaseResources();
        }

        /**
         * Like the General page, any edit to the definition marks this page as modified.
         */
        public void changedUpdate(DocumentEvent documentEvent)
        {
            setModified(true);
        }

        public void insertUpdate(DocumentEvent documentEvent)
        {
            setModified(true);
        }

        public void removeUpdate(DocumentEvent documentEvent)
        {
            setModified(true);
        }

        protected SQLAnyLabel _definitionTextLabel;
        protected SQLAnyEditor _definitionEditor = new SQLAnyEditor();
    }
}
