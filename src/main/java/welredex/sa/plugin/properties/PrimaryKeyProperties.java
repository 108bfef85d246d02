/*
 * Shows a modal, resizable properties dialog for a primary key index, with a General page
 * (editable name and comment, plus read-only type, table and index) and a Columns page listing the
 * key's columns. showDialog builds the controller, which reads the system flag and object type
 * from the index and then creates both pages; each page fills its widgets from that same index.
 * The General page's deploy only records the new name and comment on the index object; the
 * dialog-level deploy applies them with modify, and cancel discards them with revert. For a system
 * index the editable fields are disabled, and the General page's verify and deploy do nothing.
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
 * The Primary Key properties dialog.
 */
public class PrimaryKeyProperties extends SQLAnyBasePropertiesDialogController
{
    //
    // Fields
    //

    protected SAIndex _index;
    /**
     * Read once in the constructor; every later check of whether edits are allowed uses this flag
     * rather than asking the index again.
     */
    protected boolean _isSystem;
    /**
     * Only BASE and GBLTEMP are accepted; the constructor throws AssertionError for any other
     * value.
     */
    protected SAIndex.IndexedObjectType _objectType;
    /**
     * Caption chosen in the constructor from the object type, so the General page can label the
     * table row to suit a base table or a global temporary table.
     */
    protected String _tableTextLabelText;

    //
    // Public methods
    //

    /**
     * Displays the dialog.
     * @param parent the parent window
     * @param index the index whose properties to display
     * @return the result of rendering the dialog; false if the dialog could not be created
     */
    public static boolean showDialog(Window parent, SAIndex index)
    {
        // The dialog support must exist before the controller, because the controller and its
        // pages are built on it.
        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
        try
        {
            // Construction can throw SAException while the Columns page reads the index columns;
            // the error is then reported against the parent window and false is returned without
            // rendering anything.
            PrimaryKeyProperties dialogController = new PrimaryKeyProperties(dialogSupport, index);
            dialogSupport.setDialogController(dialogController);
        }
        catch (SAException ex)
        {
            Support.handleSAException(parent, ex);
            return false;
        }
        // The title puts the constraint's display name into a localized pattern; deploy rebuilds
        // it in the same way after a rename.
        dialogSupport.setTitle(MessageText.format(Support.getString("PKEY_PROP_WINT"),
                                                  new Object[] { SAIndex.getDisplayConstraintName(index) }));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setModal(true);
        // The dialog is modal, so render returns only after it closes, and its result is passed
        // back to the caller.
        return dialogSupport.render();
    }

    //
    // Constructors
    //

    protected PrimaryKeyProperties(SCDialogSupport dialogSupport, SAIndex index)
    throws SAException
    {
        // Two empty page slots are filled at the end of the constructor. The pages are inner
        // classes that read _index, _isSystem and _tableTextLabelText while they are built, so
        // those fields must be set first.
        super(dialogSupport, new SCPageController[2]);
        _index = index;
        _isSystem = _index.isSystemIndex();
        _objectType = _index.getObjectType();
        switch (_objectType)
        {
            case BASE:
                _tableTextLabelText = Support.getString("LABC_TABLE");
                break;

            case GBLTEMP:
                _tableTextLabelText = Support.getString("LABC_GLOBAL_TEMPORARY_TABLE");
                break;

            // Any other object type aborts construction, so no page is ever built for an
            // unsupported object.
            default:
                throw new AssertionError("Unexpected object type: " + _objectType);
        }
        // General goes in slot 0 and Columns in slot 1.
        _pageControllers[0] = new GeneralPage(dialogSupport);
        _pageControllers[1] = new ColumnsPage(dialogSupport);
    }

    //
    // SCDialogController interface methods
    //

    /**
     * Deploy changes.
     * @return true if changes were applied; false otherwise
     */
    public boolean deploy()
    {
        try
        {
            // Applies the pending name and comment that GeneralPage.deploy stored on the index; a
            // failure raises SAException and skips the steps below.
            _index.modify();
            // The modified state is cleared only after modify succeeds, so a failed apply leaves
            // the dialog marked as changed.
            clearModified();
            // The title is refreshed because the name may have just changed; if a key is renamed
            // to PK_ORDERS, the title now shows PK_ORDERS instead of the old name.
            _dialogSupport.setTitle(MessageText.format(Support.getString("PKEY_PROP_WINT"),
                                                       new Object[]
                                                       {
                                                           SAIndex.getDisplayConstraintName(_index),
                                                       }));
            return true;
        }
        catch (SAException ex)
        {
            // The error is shown over this dialog, and false reports that nothing was applied.
            Support.showSAException(getJDialog(), ex);
            return false;
        }
    }

    /**
     * Handle "Cancel" button.
     * @return true
     */
    public boolean cancel()
    {
        // Discards changes recorded on the index but not yet applied, so an abandoned rename does
        // not stay on the shared index object.
        _index.revert();
        return true;
    }

    //
    // SCController methods
    //

    /**
     * Release resources.
     */
    public void releaseResources()
    {
        // References are dropped before the base class releases the page controllers.
        _index = null;
        _objectType = null;
        _tableTextLabelText = null;
        super.releaseResources();
    }

    //
    // Inner classes
    //

    /**
     * The General property page.
     */
    protected class GeneralPage extends SQLAnyBasePropertiesPageController
    implements DocumentListener
    {
        protected SQLAnyLabel _iconLabel = new SQLAnyLabel();
        protected SQLAnyTextField _nameTextField = new SQLAnyTextField();
        protected SQLAnyLabel _typeTextLabel;
        protected SQLAnyLabel _typeLabel;
        protected SQLAnyLabel _tableTextLabel;
        protected SQLAnyLabel _tableLabel;
        protected SQLAnyLabel _indexTextLabel;
        protected SQLAnyLabel _indexLabel;
        protected SQLAnyLabel _commentTextLabel;
        protected SQLAnyTextArea _commentTextArea;

        //
        // Constructors
        //

        protected GeneralPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport, Support.getString("TABP_GENERAL"));

            // Grid rows: 0 icon and name, 1 separator, 2 type, 3 table, 4 index, 5 separator, 6
            // comment.
            _panel.add(_iconLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            _panel.add(_nameTextField, 1, 0, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                       GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _panel.add(new JSeparator(), 0, 1, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _typeTextLabel = new SQLAnyLabel(Support.getString("LABC_TYPE"));
            _typeLabel = new SQLAnyLabel();
            _panel.add(_typeTextLabel, 0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);
            _panel.add(_typeLabel, 1, 2, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _tableTextLabel = new SQLAnyLabel();
            _tableLabel = new SQLAnyLabel();
            _panel.add(_tableTextLabel, 0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);
            _panel.add(_tableLabel, 1, 3, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            _indexTextLabel = new SQLAnyLabel(Support.getString("LABC_INDEX"));
            _indexLabel = new SQLAnyLabel();
            _panel.add(_indexTextLabel, 0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);
            _panel.add(_indexLabel, 1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);

            _panel.add(new JSeparator(), 0, 5, GridBagConstraints.REMAINDER, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS);

            _commentTextArea = new SQLAnyTextArea();
            // The preferred size goes on the scroll pane because that, not the text area itself,
            // is the component added to the panel.
            _commentTextArea.getScrollPane().setPreferredSize(new Dimension(250, 100));
            _commentTextLabel = new SQLAnyLabel(Support.getString("PKEY_PROP_LBCM_COMMENT"));
            _commentTextLabel.setLabelFor(_commentTextArea);
            _panel.add(_commentTextLabel, 0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // This is the only cell with vertical weight 1.0, so the comment area takes up extra
            // height when the dialog is resized.
            _panel.add(_commentTextArea.getScrollPane(), 1, 6, GridBagConstraints.REMAINDER, 1, 1.0, 1.0, GridBagConstraints.WEST,
                       GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);

            // Called last so that every widget exists before it is filled.
            _init();
        }

        protected void _init()
        {
            _iconLabel.setIcon(SAIndex.getIcon(_index, true, true));
            _nameTextField.setText(_index.getDisplayConstraintName());
            _typeLabel.setText(SAIndex.IndexType.getLocalizedConstraintTypeName(_index.getIndexType()));
            // The caption was picked by the outer constructor from the object type.
            _tableTextLabel.setText(_tableTextLabelText);
            _tableLabel.setText(SATable.getDisplayName(_index.getObjectName(), _index.getObjectOwner()));
            _indexLabel.setText(_index.getDisplayIndexName());
            _commentTextArea.setText(_index.getComment());

            // Listeners are added only after the initial setText calls, so filling the fields does
            // not mark the page as modified.
            _nameTextField.getDocument().addDocumentListener(this);
            _commentTextArea.getDocument().addDocumentListener(this);
        }

        //
        // SCPageController interface methods
        //

        public void enableComponents()
        {
            // Both editable fields are locked for a system index; the labels stay read-only in
            // every case.
            _nameTextField.setEnabled(!_isSystem);
            _commentTextArea.setEnabled(!_isSystem);
        }

        public boolean verify()
        {
            // A system index cannot be edited, so there is nothing to validate.
            if (_isSystem)
                return true;

            // The check is case-sensitive, so a case-only rename such as pk_orders to PK_ORDERS
            // still goes through the duplicate checks below, where the constraint's own entry is
            // skipped by id.
            String currentName = _index.getConstraintName();
            String newName = _nameTextField.getText().trim();
            if (currentName.equals(newName))
                return true;

            // A name made only of spaces trims to length 0 and is rejected here.
            if (newName.length() == 0)
            {
                Support.showError(getJDialog(), Support.getString("CONSTRAINT_ERRM_NAME_EMPTY"));
                _nameTextField.requestFocusInWindow();
                return false;
            }

            // The helper returns true when it has shown a reserved-word warning; the edit is then
            // blocked and focus goes back to the name.
            if (Support.warnIfSQLReservedWord(getJDialog(), _index.getDatabase(), newName))
            {
                _nameTextField.requestFocusInWindow();
                return false;
            }

            try
            {
                // If any other index exists with the same name, show an error.
                long tableId = _index.getTableId();
                long constraintId = _index.getConstraintId();
                // Scans every index in the database and keeps only constraint indexes on the same
                // table, because a constraint name only has to be unique within its table.
                for (SAIndex index : _index.getDatabase().getIndexSet().getObjects())
                {
                    if (!index.isConstraint() || (index.getTableId() != tableId))
                        continue;

                    // Skips the constraint being edited and compares names ignoring case; for
                    // example, renaming to pk_orders conflicts with an existing foreign key named
                    // PK_Orders.
                    if ((index.getConstraintId().longValue() != constraintId) &&
                        index.getConstraintName().equalsIgnoreCase(newName))
                    {
                        // The message key depends on the kind of constraint that already uses the
                        // name, so the user learns what it clashes with.
                        String errorTextKey;
                        switch (index.getIndexType())
                        {
                            case PRIMARY_KEY:
                                errorTextKey = "CONSTRAINT_ERRM_NAME_EXISTS_PRIMARY_KEY";
                                break;

                            case FOREIGN_KEY:
                                errorTextKey = "CONSTRAINT_ERRM_NAME_EXISTS_FOREIGN_KEY";
                                break;

                            case UNIQUE_CONSTRAINT:
                                errorTextKey = "CONSTRAINT_ERRM_NAME_EXISTS_UNIQUE_CONSTRAINT";
                                break;

                            // Any other index type reaching this point aborts the check.
                            default:
                                throw new AssertionError("Unexpected index type: " + index.getIndexType());
                        }
                        Support.showError(getJDialog(), Support.getString(errorTextKey));
                        _nameTextField.requestFocusInWindow();
                        return false;
                    }
                }

                // If any check constraint exists with the same name, show an error.
                for (SACheckConstraint checkConstraint : _index.getDatabase().getCheckConstraintSet().getObjects())
                {
                    // Check constraints share the same name space per table; only an exact table
                    // match with a case-insensitive name match counts as a conflict.
                    if ((checkConstraint.getTableId() != tableId) ||
                        !checkConstraint.getConstraintName().equalsIgnoreCase(newName))
                    {
                        continue;
                    }

                    String errorTextKey;
                    // As with indexes, the message is chosen by check type; any other type aborts.
                    switch (checkConstraint.getConstraintType())
                    {
                        case TABLE_CHECK:
                            errorTextKey = "CHECK_ERRM_NAME_EXISTS_TABLE_CHECK";
                            break;

                        case COLUMN_CHECK:
                            errorTextKey = "CHECK_ERRM_NAME_EXISTS_COLUMN_CHECK";
                            break;

                        default:
                            throw new AssertionError("Unexpected check constraint type: " + checkConstraint.getConstraintType());
                    }
                    Support.showError(getJDialog(), Support.getString(errorTextKey));
                    _nameTextField.requestFocusInWindow();
                    return false;
                }

                // No index constraint or check constraint on the table uses the new name.
                return true;
            }
            catch (SAException ex)
            {
                // A failure while reading database metadata is shown to the user and blocks the
                // change, since uniqueness could not be confirmed.
                Support.showSAException(getJDialog(), ex);
                return false;
            }
        }

        public boolean deploy()
        {
            if (_isSystem)
                return true;

            // The name is stored trimmed, matching what verify checked, while the comment is
            // stored exactly as typed. Both are only recorded here; the outer deploy's modify
            // applies them.
            _index.setConstraintName(_nameTextField.getText().trim());
            _index.setComment(_commentTextArea.getText());
            return true;
        }

        public void onInitDialog()
        {
            // A notice about insufficient privileges for the properties command is added to this
            // page's panel before the base class finishes initializing the dialog.
            InsufficientPrivilegesWarningBox.addWarningBoxToPropertySheet(
                getJDialog(),
                _panel,
                SAPluginCommand.PROPERTIES.getInsufficientPrivilegesMessage(getJDialog(), _index));
            super.onInitDialog();
        }

        //
        // SCPageController methods
        //

        public void showHelp()
        {
            Support.showHelpIndex("HELP_SA_PKEY_PROP_GENERAL", _dialogSupport);
        }

        /**
         * Release resources.
         */
        public void releaseResources()
        {
            // Listeners are detached while the components still exist, before the fields are
            // nulled.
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

        //
        // DocumentListener interface methods
        //

        public void changedUpdate(DocumentEvent e)
        {
            // Every kind of document change, in either the name or the comment, marks the page as
            // modified; the other two callbacks do the same.
            setModified(true);
        }

        public void insertUpdate(DocumentEvent e)
        {
            setModified(true);
        }

        public void removeUpdate(DocumentEvent e)
        {
            setModified(true);
        }
    }

    /**
     * The Columns property page.
     */
    protected class ColumnsPage extends SQLAnyBasePropertiesPageController
    implements ListSelectionListener, MouseListener, ActionListener
    {
        protected SQLAnyLabel _columnsTextLabel;
        /**
         * Table columns: name, numeric id (typed Long), data type and comment. Column 0 holds the
         * SAColumn as user data for the details action.
         */
        protected SQLAnyTable _columnsTable = new SQLAnyTable(new SQLAnyTableColumnInfo[]
                                                              {
                                                                    new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"),
                                                                                              Support.getString("TBLH_NAME_TTIP")),
                                                                    new SQLAnyTableColumnInfo(Support.getString("TBLH_ID"),
                                                                                              Support.getString("TBLH_ID_TTIP"),
                                                                                              Long.class),
                                                                    new SQLAnyTableColumnInfo(Support.getString("TBLH_DATA_TYPE"),
                                                                                              Support.getString("TBLH_DATA_TYPE_TTIP")),
                                                                    new SQLAnyTableColumnInfo(Support.getString("TBLH_COMMENT"),
                                                                                              Support.getString("TBLH_COMMENT_TTIP")),
                                                              });
        protected SybButton _detailsButton;
    
        //
        // Constructors
        //

        protected ColumnsPage(SCDialogSupport dialogSupport)
        throws SAException
        {
            super(dialogSupport, Support.getString("TABP_COLUMNS"));
            // The preferred size goes on the scroll pane, which is the component that gets laid
            // out.
            _columnsTable.getScrollPane().setPreferredSize(new Dimension(350, 250));
            _columnsTextLabel = new SQLAnyLabel(Support.getString("PKEY_PROP_SNCM_COLUMNS"));
            _columnsTextLabel.setLabelFor(_columnsTable);
            _panel.add(_columnsTextLabel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                       GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);
            // The table is the only cell given weight in both directions, so it fills any extra
            // space; the Details button stays right-aligned below it.
            _panel.add(_columnsTable.getScrollPane(), 0, 1, GridBagConstraints.REMAINDER, 1, 1.0, 1.0,
                       GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS);
            _detailsButton = new SybButton(Support.getString("PKEY_PROP_BTTN_DETAILS"));
            _panel.add(_detailsButton, 0, 2, GridBagConstraints.REMAINDER, 1, 0.0, 0.0,
                       GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS);

            // Can throw SAException, which travels up through the dialog constructor to
            // showDialog.
            _init();
        }

        protected void _init()
        throws SAException
        {
            // Adds one row per column of the index, in the order the column set returns them. Each
            // index column is resolved to its table column for display.
            for (SAIndexColumn indexColumn : _index.getColumnSet().getObjects())
            {
                SAColumn column = indexColumn.getTableColumn();
                // createITU wraps the SAColumn so that _showColumnDetails can later read it back
                // as the row's user data in column 0.
                _columnsTable.addRow(new Object[]
                                     {
                                         Support.createITU(column),
                                         column.getColumnId(),
                                         column.getDisplayDataType(),
                                         SQLAnyUtils.compressWhitespace(column.getComment()),
                                     });
            }
            // Listeners are attached after the rows are filled, so building the table does not
            // trigger selection callbacks.
            _columnsTable.addListSelectionListener(this);
            _columnsTable.addMouseListener(this);
            _detailsButton.addActionListener(this);
        }

        //
        // SCPageController methods
        //

        public void enableComponents()
        {
            // Details is enabled only while at least one row is selected; valueChanged calls this
            // again on every selection change.
            _detailsButton.setEnabled(_columnsTable.getSelectedRowCount() > 0);
        }

        protected void _showColumnDetails()
        {
            // Opens a details dialog for each selected row in turn, so selecting three rows opens
            // three dialogs one after another.
            for (int row : _columnsTable.getSelectedRows())
            {
                // The cast relies on column 0's user data being the SAColumn given to createITU in
                // _init.
                SAColumn column = (SAColumn)_columnsTable.getUserDataAt(row, 0 );
                ColumnDetailsDialog.showDialog(getJDialog(), column);
            }
        }

        public void showHelp()
        {
            Support.showHelpIndex("HELP_SA_PKEY_PROP_COLUMNS", _dialogSupport);
        }

        /**
         * Release resources.
         */
        public void releaseResources()
        {
            // Listeners are detached and the table is destroyed before the references are dropped.
            _columnsTable.removeListSelectionListener(this);
            _columnsTable.removeMouseListener(this);
            _detailsButton.removeActionListener(this);
            _columnsTable.destroy();
            _columnsTextLabel = null;
            _columnsTable = null;
            _detailsButton = null;
            super.releaseResources();
        }

        //
        // ListSelectionListener interface methods
        //

        public void valueChanged(ListSelectionEvent e)
        {
            // Keeps the Details button's enabled state in step with the current selection.
            enableComponents();
        }

        //
        // MouseListener interface methods
        //

        public void mouseClicked(MouseEvent e)
        {
            // A click count of 2 or more opens details for the selected rows, so it acts on the
            // current selection rather than on the clicked point.
            if (e.getClickCount() > 1)
                _showColumnDetails();
        }

        /**
         * MouseListener requires this handler; only clicks are used, so the remaining mouse events
         * are ignored.
         */
        public void mouseEntered(MouseEvent e)
        {
        }

        public void mouseExited(MouseEvent e)
        {
        }

        public void mousePressed(MouseEvent e)
        {
        }

        public void mouseReleased(MouseEvent e)
        {
        }

        //
        // ActionListener interface methods
        //

        public void actionPerformed(ActionEvent e)
        {
            // The Details button does the same as a double click.
            _showColumnDetails();
        }
    }
}
