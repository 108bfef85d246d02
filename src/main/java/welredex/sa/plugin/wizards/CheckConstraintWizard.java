/*
 * Runs a modal three-page wizard that creates a table-level or column-level check constraint on a
 * given table. showDialog first checks that the table can be altered, then builds and renders the
 * wizard, and after a completed run selects the new constraint in the tree. Every page works on
 * one SACheckConstraint that the constructor prefills: NamePage adds the name and, for column
 * checks, the column; DefinitionPage adds the definition; the summary page receives the same
 * object. The wizard's deploy then creates the constraint in the database and returns it through
 * the OutputParm. The flag _createColumnConstraint is set once in the constructor and guards every
 * use of the column table, because that table only exists for column checks.
 */
package welredex.sa.plugin.wizards;

import com.welredex.textCompleter.SATextCompleterClient;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyEditor;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SACheckConstraint;
import welredex.sa.SAColumn;
import welredex.sa.SAException;
import welredex.sa.SAIndex;
import welredex.sa.SAPermType;
import welredex.sa.SASystemPrivilege;
import welredex.sa.SATable;
import welredex.sa.SAUtils;
import welredex.sa.plugin.CheckConstraintI;
import welredex.sa.plugin.IndexSetDC;
import welredex.sa.plugin.ProviderTC;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.TableSetTC;
import welredex.sa.plugin.TableTC;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EnumSet;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Wizard for creating a new check constraint.
 *
 */
public class CheckConstraintWizard extends SQLAnyBaseWizardDialogController
{
    /**
     * Wizard page icons. The constructor picks one of the two by constraint type, and every page
     * shows it.
     */
    protected static final Icon ICON_TABLECHECK_WIZ = SAUtils.getWizardIcon("tablecheckwiz");
    protected static final Icon ICON_COLUMNCHECK_WIZ = SAUtils.getWizardIcon("columncheckwiz");

    protected SATable _table;
    protected SACheckConstraint.ConstraintType _constraintType;
    /**
     * Written by deploy only after create succeeds. showDialog reads it once render reports
     * completion.
     */
    protected OutputParm<SACheckConstraint> _checkConstraintRef;
    /**
     * The single constraint that all pages fill in. Each page writes its part into it before
     * creation.
     */
    protected SACheckConstraint _checkConstraint;
    protected Icon _icon;
    /**
     * True only for COLUMN_CHECK. It decides whether NamePage builds, fills, listens to and
     * validates the column table.
     */
    protected boolean _createColumnConstraint;

    /**
     * Displays the check constraint wizard.
     */
    public static boolean showDialog(Window parent,
                                     SATable table,
                                     SACheckConstraint.ConstraintType constraintType)
    {
        // Verify that the user has sufficient privileges to create a check constraint on
        // the given table.
        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
        // Created before the dialog so the wizard can hand back the created constraint and this
        // method can read it after render.
        OutputParm<SACheckConstraint> checkConstraintRef = new OutputParm<SACheckConstraint>();
        try
        {
            // When the database reports the table as not alterable, no wizard is built. The error
            // names the table, lists ALTER ANY TABLE and ALTER ANY OBJECT as privileges that would
            // allow it, and gives the ALTER keyword.
            if(!table.getDatabase().isAlterable(table.getOwner(), table.getName()))
            {
                Support.showError(parent,
                                  MessageText.format(Support.getString("PRIVS_INSUFFICIENT_ERRM_CREATE_CHECK_OTHER_OWNER_TABLE"),
                                                     new Object[]{SATable.getDisplayName(table.getName(), table.getOwner()),
                                                                  SAPluginCommand.buildSystemPrivilegeList(EnumSet.of(SASystemPrivilege.ALTER_ANY_TABLE, SASystemPrivilege.ALTER_ANY_OBJECT)),
                                                                  SAPermType.ALTER.getSQLKeyword()}));
                return false;
            }
        }
        catch(SAException ex)
        {
            // A failure while checking privileges is reported and the wizard is never opened.
            Support.handleSAException(parent, ex);
            return false;
        }

        String wizardTitleKey;
        // Only the two known constraint types are accepted; any other fails fast with an
        // AssertionError, as in the constructor.
        switch(constraintType)
        {
            case TABLE_CHECK:
                wizardTitleKey = "CHECK_WIZ_WINT_TABLE";
                break;
            case COLUMN_CHECK:
                wizardTitleKey = "CHECK_WIZ_WINT_COLUMN";
                break;
            default:
                throw new AssertionError("Unexpected constraint type: " + constraintType);
        }

        // Start the Wizard dialog
        try
        {
            // The constructor can throw because NamePage reads the table's column set when
            // building a column check wizard.
            dialogSupport.setDialogController(new CheckConstraintWizard(dialogSupport,
                                                                        table,
                                                                        constraintType,
                                                                        checkConstraintRef));
        }
        catch(SAException ex)
        {
            Support.handleSAException(parent, ex);
            return false;
        }
        dialogSupport.setTitle(Support.getString(wizardTitleKey));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);
        // render blocks because the dialog is modal. A false result means the wizard was not
        // completed, so nothing is selected.
        boolean completed = dialogSupport.render();
        if(!completed)
            return false;

        // Select the newly created check constraint.
        SACheckConstraint checkConstraint = checkConstraintRef.value;
        {
            // Expanding the table set lets findItem locate the table by display name. The new
            // constraint is then found by its display name in that table's constraint set and
            // selected; the casts rely on the found items being of these types.
            TableSetTC tableSetTC = ProviderTC.getDatabaseTC(table.getDatabase()).getTableSetTC();
            tableSetTC.expand();
            TableTC tableTC = (TableTC) tableSetTC.findItem(table.getDisplayName());
            IndexSetDC constraintSetDC = tableTC.getConstraintSetDC();
            CheckConstraintI checkConstraintTC = (CheckConstraintI) constraintSetDC.findItem(checkConstraint.getDisplayName());
            constraintSetDC.selectListItem(checkConstraintTC);
        }

        return true;
    }

    /**
     * Constructs a check constraint wizard.
     */
    protected CheckConstraintWizard(SCDialogSupport dialogSupport,
                                    SATable table,
                                    SACheckConstraint.ConstraintType constraintType,
                                    OutputParm<SACheckConstraint> checkConstraintRef) throws SAException
    {
        // Three slots for the name, definition and summary pages, filled at the end of this
        // constructor.
        super(dialogSupport, new SCPageController[3]);

        _table = table;
        _constraintType = constraintType;
        _checkConstraintRef = checkConstraintRef;
        // Prefilled with table name, owner and type, so the pages only add the name, column and
        // definition.
        _checkConstraint = new SACheckConstraint(_table.getDatabase());
        _checkConstraint.setTableName(_table.getName());
        _checkConstraint.setTableOwner(_table.getOwner());
        _checkConstraint.setConstraintType(constraintType);

        // Icon and flag must be set before the pages below are built, since their constructors
        // read _icon and _createColumnConstraint.
        switch(constraintType)
        {
            case TABLE_CHECK:
                _icon = ICON_TABLECHECK_WIZ;
                _createColumnConstraint = false;
                break;
            case COLUMN_CHECK:
                _icon = ICON_COLUMNCHECK_WIZ;
                _createColumnConstraint = true;
                break;
            default:
                throw new AssertionError("Unexpected constraint type: " + constraintType);
        }

        // Create the wizard pages
        _pageControllers[0] = new NamePage(dialogSupport);
        _pageControllers[1] = new DefinitionPage(dialogSupport);
        _pageControllers[2] = new WizardSummaryPage(dialogSupport,
                                                    _icon,
                                                    _pageControllers,
                                                    Support.getString("CHECK_WIZ_SENT_FINISH"),
                                                    _checkConstraint);
    }

    /**
     * Called when the user clicks on the Finish button of the wizard.
     */
    public boolean deploy()
    {
        try
        {
            // If create throws, the error is shown, false is returned and the OutputParm stays
            // unset, so showDialog will not read a constraint from it.
            _checkConstraint.create();
            _checkConstraintRef.value = _checkConstraint;
            return true;
        }
        catch(SAException ex)
        {
            Support.showSAException(getJDialog(), ex);
            return false;
        }
    }

    /**
     * Drops the wizard's references before the base controller releases its own resources.
     */
    public void releaseResources()
    {
        _table = null;
        _constraintType = null;
        _checkConstraintRef = null;
        _checkConstraint = null;
        _icon = null;

        super.releaseResources();
    }

    /**
     * Page for the check constraint wizard which asks for the name and column name (if creating
     * a column check constraint).
     */
    protected class NamePage extends SQLAnyBaseWizardPageController implements DocumentListener, ListSelectionListener, MouseListener
    {
        /**
         * Intro text, placed in grid row 1 above the name label and field in rows 2 and 3.
         */
        protected SQLAnyMultiLineLabel _introTextMultiLineLabel = new SQLAnyMultiLineLabel(Support.getString("CHECK_WIZ_SENT_INTRO"));
        protected SQLAnyLabel _nameTextLabel;
        protected SQLAnyTextField _nameTextField;
        protected SQLAnyLabel _columnTextLabel;
        protected SQLAnyTable _columnTable;

        protected NamePage(SCDialogSupport dialogSupport) throws SAException
        {
            super(dialogSupport,
                  _icon,
                  Support.getString("CHECK_WIZ_WIZT_NAME"),
                  Support.getString("CHECK_WIZ_WIZD_NAME"));

            // Intro
            _panel.add(_introTextMultiLineLabel,
                       1, 1, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS);

            // Name
            _nameTextField = new SQLAnyTextField();
            // Width hint in pixels; the field stretches horizontally with the panel.
            _nameTextField.setPreferredWidth(500);
            _nameTextLabel = new SQLAnyLabel(Support.getString("CHECK_WIZ_QUEM_NAME"));
            _nameTextLabel.setLabelFor(_nameTextField);
            _panel.add(_nameTextLabel,
                       1, 2, 0, 1, 0.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.NONE,
                       SQLAnyPanelConstants.INSETS);
            _panel.add(_nameTextField,
                       1, 3, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS);

            // Column (if creating a column check constraint)
            if(_createColumnConstraint)
            {
                // Four columns: name, ID, data type and comment. Column 0 holds the column name
                // text that verify later copies into the constraint.
                _columnTable = new SQLAnyTable(new SQLAnyTableColumnInfo[]{
                        new SQLAnyTableColumnInfo(Support.getString("TBLH_NAME"), Support.getString("TBLH_NAME_TTIP")),
                        new SQLAnyTableColumnInfo(Support.getString("TBLH_ID"), Support.getString("TBLH_ID_TTIP"), Long.class),
                        new SQLAnyTableColumnInfo(Support.getString("TBLH_DATA_TYPE"), Support.getString("TBLH_DATA_TYPE_TTIP")),
                        new SQLAnyTableColumnInfo(Support.getString("TBLH_COMMENT"), Support.getString("TBLH_COMMENT_TTIP"))
                });
                // Single selection guarantees verify reads exactly one row as the constraint's
                // column.
                _columnTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                _columnTable.getScrollPane().setPreferredSize(new Dimension(500, 150));
                _columnTextLabel = new SQLAnyLabel(Support.getString("CHECK_WIZ_QUEM_COLUMN"));
                _columnTextLabel.setLabelFor(_columnTable);
                _panel.add(_columnTextLabel,
                           1, 4, 0, 1, 0.0, 0.0,
                           GridBagConstraints.WEST,
                           GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS);
                // Rows 4 and 5 hold the column label and table. The table's vertical weight of 1.0
                // lets it take the spare height.
                _panel.add(_columnTable.getScrollPane(),
                           1, 5, 0, 1, 1.0, 1.0,
                           GridBagConstraints.WEST,
                           GridBagConstraints.BOTH,
                           SQLAnyPanelConstants.INSETS);
            }
            else
            {
                // Add glue to fill the extra space
                _panel.add(Box.createGlue(),
                           1, 4, 0, 1, 0.0, 1.0,
                           GridBagConstraints.CENTER,
                           GridBagConstraints.VERTICAL,
                           SQLAnyPanelConstants.INSETS_NONE);
            }

            // Called last because it uses the components created above.
            _init();
        }

        protected void _init() throws SAException
        {
            // Setup the column table data
            if(_createColumnConstraint)
            {
                // Adds one row per column of the table, in the order the column set returns them.
                // Each comment has its whitespace compressed so it fits a single cell.
                Iterator columns = _table.getColumnSet().getObjects().iterator();
                while(columns.hasNext())
                {
                    SAColumn column = (SAColumn) columns.next();
                    _columnTable.addRow(new Object[]{
                            Support.createITU(column),
                            column.getColumnId(),
                            column.getDisplayDataType(),
                            SQLAnyUtils.compressWhitespace(column.getComment())});
                }
                // Fits the ID column's width to its contents.
                _columnTable.setColumnWidthToFit(1);
            }

            // Add listeners
            _nameTextField.getDocument().addDocumentListener(this);
            if(_createColumnConstraint)
            {
                _columnTable.addListSelectionListener(this);
                _columnTable.addMouseListener(this);
            }
        }

        public void enableComponents()
        {
            // Proceeding needs a non-blank trimmed name and, for column checks, a selected row.
            // For example, a name of three spaces keeps the buttons disabled.
            boolean canProceed = _nameTextField.getText().trim().length() > 0;
            if(_createColumnConstraint)
                canProceed = canProceed && (_columnTable.getSelectedRow() != -1);
            setProceedButtonsEnabled(canProceed);
        }

        /**
         * When warnIfSQLReservedWord returns true for the trimmed name, the page is not left and
         * focus returns to the name field.
         */
        public boolean verifyOnDeactivation()
        {
            if(Support.warnIfSQLReservedWord(getJDialog(), _table.getDatabase(), _nameTextField.getText().trim()))
            {
                _nameTextField.requestFocusInWindow();
                return false;
            }
            return true;
        }

        /**
         * Rejects an invalid identifier, then any name that clashes on this table. Only when every
         * check passes are the name and column written into the shared constraint.
         */
        public boolean verify()
        {
            String name = _nameTextField.getText().trim();
            long tableId = _table.getTableId();

            // Verify the name is a valid identifier
            if(Support.errorIfIdentifierInvalid(getJDialog(), _table.getDatabase(), name))
            {
                _nameTextField.requestFocusInWindow();
                return false;
            }

            try
            {
                // Make sure a check constraint with the same name doesn't already exist on the
                // table
                Iterator checkConstraints = _checkConstraint.getDatabase().getCheckConstraintSet().getObjects().iterator();
                while(checkConstraints.hasNext())
                {
                    SACheckConstraint testCheckConstraint = (SACheckConstraint) checkConstraints.next();
                    if(testCheckConstraint.getTableId() == tableId &&
                       testCheckConstraint.getConstraintName().equalsIgnoreCase(name))
                    {
                        String errorKey;
                        // The message is chosen by the type of the existing, clashing constraint,
                        // not by the type being created.
                        switch(testCheckConstraint.getConstraintType())
                        {
                            case TABLE_CHECK:
                                errorKey = "CHECK_ERRM_NAME_EXISTS_TABLE_CHECK";
                                break;
                            case COLUMN_CHECK:
                                errorKey = "CHECK_ERRM_NAME_EXISTS_COLUMN_CHECK";
                                break;
                            default:
                                throw new AssertionError("Unexpected check constraint type: " + testCheckConstraint.getConstraintType());
                        }

                        Support.showError(getJDialog(), Support.getString(errorKey));
                        _nameTextField.requestFocusInWindow();
                        return false;
                    }
                }

                // Make sure a primary key, foreign key, unique constraint, etc. with the same
                // name doesn't already exist on the table
                Iterator indexes = _checkConstraint.getDatabase().getIndexSet().getObjects().iterator();
                while(indexes.hasNext())
                {
                    SAIndex testIndex = (SAIndex) indexes.next();
                    // Only indexes that are constraints count; plain indexes with the same name
                    // are ignored. A clashing constraint must be a primary key, foreign key or
                    // unique constraint; any other type raises an AssertionError.
                    if(testIndex.isConstraint() &&
                       testIndex.getTableId() == tableId &&
                       testIndex.getConstraintName().equalsIgnoreCase(name))
                    {
                        String errorKey;
                        switch(testIndex.getIndexType())
                        {
                            case PRIMARY_KEY:
                                errorKey = "CONSTRAINT_ERRM_NAME_EXISTS_PRIMARY_KEY";
                                break;
                            case FOREIGN_KEY:
                                errorKey = "CONSTRAINT_ERRM_NAME_EXISTS_FOREIGN_KEY";
                                break;
                            case UNIQUE_CONSTRAINT:
                                errorKey = "CONSTRAINT_ERRM_NAME_EXISTS_UNIQUE_CONSTRAINT";
                                break;
                            default:
                                throw new AssertionError("Unexpected index type: " + testIndex.getIndexType());
                        }

                        Support.showError(getJDialog(), Support.getString(errorKey));
                        _nameTextField.requestFocusInWindow();
                        return false;
                    }
                }
            }
            catch(SAException ex)
            {
                // If the existing objects cannot be read, the error is shown and the page is not
                // accepted.
                Support.showSAException(getJDialog(), ex);
                return false;
            }

            // Set the name of the check constraint
            _checkConstraint.setConstraintName(name);
            // Takes the column name from column 0 of the selected row. This relies on a selection
            // existing, which enableComponents requires before enabling the proceed buttons.
            if(_createColumnConstraint)
                _checkConstraint.setColumnName(_columnTable.getTextAt(_columnTable.getSelectedRow(), 0));

            return true;
        }

        /**
         * Removes the listeners added in _init, under the same column-check guard, before nulling
         * the fields they belong to.
         */
        public void releaseResources()
        {
            // Remove listeners
            _nameTextField.getDocument().removeDocumentListener(this);
            if(_createColumnConstraint)
            {
                _columnTable.removeListSelectionListener(this);
                _columnTable.removeMouseListener(this);
            }

            // Clears component references so the page no longer holds them once released.
            _introTextMultiLineLabel = null;
            _nameTextLabel = null;
            _nameTextField = null;
            _columnTextLabel = null;
            _columnTable = null;

            super.releaseResources();
        }

        // DocumentListener

        public void changedUpdate(DocumentEvent e)
        {
            // Any change to the name document recomputes whether the user may proceed.
            enableComponents();
        }

        public void insertUpdate(DocumentEvent e)
        {
            enableComponents();
        }

        public void removeUpdate(DocumentEvent e)
        {
            enableComponents();
        }

        // ListSelectionListener

        public void valueChanged(ListSelectionEvent e)
        {
            // Selecting or deselecting a column row recomputes whether the user may proceed.
            enableComponents();
        }

        // MouseListener

        public void mouseClicked(MouseEvent e)
        {
            // Go to next page when user double clicks on the table
            if(e.getClickCount() > 1)
                goToNextPage();
        }

        /**
         * The remaining MouseListener callbacks are empty; mouseClicked, which goes to the next
         * page on a double click, is the only one that reacts.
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
    }

    /**
     * Page for the check constraint wizard which asks for the definition.
     */
    protected class DefinitionPage extends SQLAnyBaseWizardPageController
    {
        protected SQLAnyLabel _definitionTextLabel;
        protected SQLAnyEditor _definitionEditor;

        protected DefinitionPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport,
                  _icon,
                  Support.getString("CHECK_WIZ_WIZT_DEFINITION"),
                  Support.getString("CHECK_WIZ_WIZD_DEFINITION"),
                  16777312);

            _definitionEditor = new SQLAnyEditor();
            // The text completer is bound to the table's database connection, so completion works
            // against that database.
            _definitionEditor.setTextCompleterClient(new SATextCompleterClient(_table.getDatabase().getSAConnection().getConnection()));
            _definitionEditor.getScrollPane().setPreferredSize(new Dimension(500, 100));
            _definitionTextLabel = new SQLAnyLabel(Support.getString("CHECK_WIZ_SNTM_DEFINITION"));
            _definitionTextLabel.setLabelFor(_definitionEditor);

            // Definition
            _panel.add(_definitionTextLabel,
                       1, 0, 0, 1, 1.0, 0.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.HORIZONTAL,
                       SQLAnyPanelConstants.INSETS);
            // The editor fills the remaining width and height beneath its label.
            _panel.add(_definitionEditor.getScrollPane(),
                       1, 1, 0, 1, 1.0, 1.0,
                       GridBagConstraints.WEST,
                       GridBagConstraints.BOTH,
                       SQLAnyPanelConstants.INSETS);

            // Places the starting template once the editor exists.
            _init();
        }

        protected void _init()
        {
            // "CHECK(" is six characters, so caret position 7 lands between the two spaces inside
            // the parentheses, ready for the condition to be typed.
            _definitionEditor.setText("CHECK(  )");
            _definitionEditor.setCaretPosition(7);
        }

        public boolean verify()
        {
            // Checks the trimmed text with the database's syntax check. On failure the message is
            // shown and focus returns to the editor. The text is only checked here; deploy stores
            // it.
            String definition = _definitionEditor.getText().trim();

            // Verify the definition's syntax
            try
            {
                SACheckConstraint.verifyCheckConstraintSyntax(_checkConstraint.getDatabase(), definition);
            }
            catch(SAException ex)
            {
                Support.showSAException(getJDialog(), ex);
                _definitionEditor.requestFocusInWindow();
                return false;
            }

            return true;
        }

        public boolean deploy()
        {
            // Set the definition
            _checkConstraint.setDefinition(_definitionEditor.getText().trim());
            return true;
        }

        public void releaseResources()
        {
            // Destroys the editor before dropping the references to it.
            _definitionEditor.destroy();

            _definitionTextLabel = null;
            _definitionEditor = null;

            super.releaseResources();
        }
    }
}
