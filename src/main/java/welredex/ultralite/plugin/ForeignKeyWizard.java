/*
 * Runs a modal three-page wizard that builds a foreign key on one table. The first page picks the
 * referenced table and a key name. The second maps the columns of that table's primary key, or of
 * a chosen unique constraint, to foreign-table columns of the same display data type, each with a
 * sort order. The third sets allows-null and check-on-commit. All pages write into one Index held
 * by the outer controller, and state flows forward through its fields: the table page's verify
 * stores the referenced table's keys, and the references page's verify stores the allows-null
 * requirement that the last page reads. Selection changes on earlier pages call setRefresh on
 * later pages so they rebuild from the new state, and the outer deploy creates the index and adds
 * it to the index set.
 */
package welredex.ultralite.plugin;

import com.sybase.central.SCDialogController;
import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyIconTextData;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyIconable;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyPropertyData;
import com.sybase.sqlanywhere.util.SQLAnyPropertyTable;
import com.sybase.sqlanywhere.util.SQLAnyPropertyTableChangeEvent;
import com.sybase.sqlanywhere.util.SQLAnyPropertyTableChangeListener;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybLabel;
import com.sybase.util.SybMultiLineLabel;
import com.sybase.util.SybRadioButton;

import welredex.ultralite.Column;
import welredex.ultralite.Database;
import welredex.ultralite.Index;
import welredex.ultralite.IndexColumn;
import welredex.ultralite.Table;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

// Wizard for creating foreign keys
class ForeignKeyWizard extends SQLAnyBaseWizardDialogController
{
    /**
     * Header image shared by all three pages.
     */
    private static final Icon IMG_FKEY_WIZ = SQLAnyImageLoader.getImageIcon(
        "fkeywiz",
        1005);
    private static final ImageIcon IMG_COL_ASCENDING = SQLAnyImageLoader
            .getImageIcon("columnascending16", 1006);
    private static final ImageIcon IMG_COL_DESCENDING = SQLAnyImageLoader
            .getImageIcon("columndescending16", 1006);
    /**
     * Order choice whose Boolean user data is read back in the references page's deploy as the
     * ascending flag; TRUE means ascending.
     */
    private static final SQLAnyIconTextUserData ORDER_ASCENDING
        = new SQLAnyIconTextUserData(IMG_COL_ASCENDING,
                                     Support.getString("TBLC_ASCENDING"),
                                     Boolean.TRUE);
    /**
     * Descending counterpart; its Boolean.FALSE user data becomes setAscending(false) in deploy.
     */
    private static final SQLAnyIconTextUserData ORDER_DESCENDING
        = new SQLAnyIconTextUserData(IMG_COL_DESCENDING,
                                     Support.getString("TBLC_DESCENDING"),
                                     Boolean.FALSE);
    /**
     * Values for _allowsNullRequirement. TRUE forces the allows-null box on, FALSE forces it off,
     * and UNDEFINED leaves the choice to the user.
     */
    private static final byte TRISTATE_TRUE = 1;
    private static final byte TRISTATE_FALSE = 0;
    private static final byte TRISTATE_UNDEFINED = -1;

    /**
     * Index set of the foreign table; deploy adds the new index to it.
     */
    private IndexSetBO _indexSetBO;
    private TableBO _foreignTableBO;
    /**
     * The table that will hold the foreign key; the index's table name comes from it.
     */
    private Table _foreignTable;
    private DatabaseBO _databaseBO;
    private Database _database;
    /**
     * The key under construction. The table page's verify sets its name and referenced table, the
     * references page's deploy sets its columns, and the options page's deploy sets its flags.
     */
    private Index _index;
    /**
     * Snapshot of the foreign table's columns taken once in the constructor; the references page
     * matches against it by position.
     */
    private ArrayList _foreignTableColumnBOs;

    /**
     * Set by the table page's verify; null until that verify has run at least once.
     */
    private TableBO _primaryTableBO;
    /**
     * Stays null when the referenced table has no primary key, which makes the references page
     * select and use the unique-constraint path.
     */
    private IndexSubBO _primaryTablePrimaryKeyBO;
    /**
     * Unique constraints of the referenced table, in iteration order; the references page fills
     * its combo box from this list.
     */
    private ArrayList _primaryTableUniqueConstraintBOs;

    /**
     * Starts at 0, which equals TRISTATE_FALSE, until the references page's verify assigns it.
     */
    private byte _allowsNullRequirement;
    /**
     * Number of mapped rows whose chosen foreign column is blank, as counted by the references
     * page's verify; deploy refreshes the whole foreign table when this is above zero.
     */
    private int _addColumnCount;

    /**
     * Kept so the table page can mark this page for refresh when the selected table changes.
     */
    private ForeignKeyWizReferencesPage _referencesPage;
    private ForeignKeyWizUniquePage _uniquePage;

    // Static functions //////////////////////////////////////////////////////
    
    // Shows the dialog. foreignIndexSubSetBO specifies the ForeignKeys 
    // IndexSubSetBO, not the PrimaryKeys.
    
    static boolean showDialog(Window parent, IndexSubSetBO foreignIndexSubSetBO)
    {
        // Any SQLAnyException from building the wizard is reported against the database, and false
        // is returned without rendering; otherwise the result of render is returned.
        SCDialogSupport dialogSupport = Support.createDialogSupport(parent);
        try
        {
            SCDialogController dialogController
                = new ForeignKeyWizard(dialogSupport, foreignIndexSubSetBO);
            dialogSupport.setDialogController(dialogController);
        }
        catch (SQLAnyException exception)
        {
            DatabaseBO database = foreignIndexSubSetBO.getIndexSetBO().getDatabaseBO();
            Support.handleSQLAnyException(parent, 
                                          exception, 
                                          database.getDatabase());
            return false;
        }
        dialogSupport.setTitle(Support.getString("FKEY_WIZ_WINT"));
        dialogSupport.setResizable(true);
        dialogSupport.setStandardButtons(true);
        dialogSupport.setHelpButton(false);
        dialogSupport.setModal(true);
        return dialogSupport.render();
    }
    

    // Constructors //////////////////////////////////////////////////////////

    private ForeignKeyWizard(SCDialogSupport dialogSupport, 
                             IndexSubSetBO foreignIndexSubSetBO) 
        throws SQLAnyException
    {
        // The array is sized for exactly three pages, which are filled at the end of the
        // constructor in the order the wizard shows them.
        super(dialogSupport, new SCPageController[3]);

        _indexSetBO = foreignIndexSubSetBO.getIndexSetBO();
        _foreignTableBO = foreignIndexSubSetBO.getTableBO();
        _foreignTable = _foreignTableBO.getTable();
        _databaseBO = _indexSetBO.getDatabaseBO();
        _database = _databaseBO.getDatabase();
        // The index starts empty, bound to the foreign table and typed as a foreign key; the pages
        // fill in the rest.
        _index = new Index(_database);
        _index.setTableName(_foreignTable.getName());
        _index.setIndexType(Index.TYPE_FOREIGN_KEY);
        _foreignTableColumnBOs = new ArrayList();
        // The column business objects are copied into a list so the references page can walk them
        // by index many times without iterating the table again.
        Iterator iterator = _foreignTableBO.getItems(2);
        while (iterator.hasNext())
        {
            ColumnBO columnBO = (ColumnBO) iterator.next();
            _foreignTableColumnBOs.add(columnBO);
        }
        
        // Page construction can throw SQLAnyException, because the table page loads its table
        // list; the exception reaches showDialog.
        _pageControllers[0] = new ForeignKeyWizTablePage(
            dialogSupport);
        _pageControllers[1] = _referencesPage 
            = new ForeignKeyWizReferencesPage(dialogSupport);
        _pageControllers[2] = _uniquePage 
            = new ForeignKeyWizUniquePage(dialogSupport);
    }

    
    // Public methods ////////////////////////////////////////////////////////
    
    // Wizard implementation
    
    public boolean deploy()
    {
        // Expects the page steps to have set the name, the referenced table, the columns and the
        // flags. A failed create shows the SQL error under a creation-failed title and returns
        // false, and in that case the index is not added to the set.
        try
        {
            // Create the new index/key
            
            _index.create();

            // Adding the created index to the set lets it appear without reloading the set.
            _indexSetBO.addToAll(_index);
            
            // If any columns were added, then refresh the whole displayed 
            // table
            
            if (_addColumnCount > 0)
            {
                _foreignTableBO.refresh(); 
            }
            
            return true;
        }
        catch (SQLException exception)
        {
            String titleMessage 
                = Support.getString("FKEY_ERRM_CREATE_FAILED");
            Support.showSQLException(getJDialog(), exception, titleMessage);
            return false;
        }
    }

    
    public void releaseResources()
    {
        // Drops references to business objects and pages before the base class runs its own
        // release.
        _indexSetBO = null;
        _foreignTableBO = null;
        _foreignTable = null;
        _databaseBO = null;
        _database = null;
        _index = null;
        _foreignTableColumnBOs = null;
        
        _primaryTableBO = null;
        _primaryTablePrimaryKeyBO = null;
        _primaryTableUniqueConstraintBOs = null;
        
        _referencesPage = null;
        _uniquePage = null;
        
        super.releaseResources();
    }

    // Inner classes //////////////////////////////////////////////////////////

    private class ForeignKeyWizTablePage
        extends SQLAnyBaseWizardPageController
        implements ListSelectionListener, DocumentListener
    {

        /**
         * True only while _updateForeignKeyName writes the name field, so the document events
         * caused by that write are not taken as user edits.
         */
        private boolean _isAutomaticallyUpdatingName;
        /**
         * Set once the user has typed a non-empty name, which stops automatic naming. Emptying the
         * field clears it again, so the next table pick refills the name.
         */
        private boolean _isNameOverridden;

        private SybMultiLineLabel _introTextMultiLineLabel
            = new SybMultiLineLabel(Support.getString("FKEY_WIZ_SENT_INTRO"));
        private SybLabel _primaryTableTextLabel;
        private SQLAnyTable _primaryTableTable;
        private SybLabel _nameTextLabel;
        private SQLAnyTextField _nameTextField;
        
        private ForeignKeyWizTablePage(SCDialogSupport dialogSupport)
            throws SQLAnyException
        {
            super(dialogSupport, 
                  IMG_FKEY_WIZ,
                  Support.getString("FKEY_WIZ_TITLE_NAME"),
                  Support.getString("FKEY_WIZ_DESCR_NAME"));
            
            _panel.add(_introTextMultiLineLabel, 
                0, 0, GridBagConstraints.REMAINDER, 1, 1, 0, 
                GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, 
                SQLAnyPanelConstants.INSETS);
            
            // One-column list of candidate referenced tables. Each cell carries its TableBO as
            // user data, which verify reads back.
            _primaryTableTable = new SQLAnyTable(
                new SQLAnyTableColumnInfo[]
                {
                    new SQLAnyTableColumnInfo(
                        Support.getString("TBLH_NAME"), 
                        Support.getString("TBLH_NAME_TTIP"))
                });
            // Single selection matches the one referenced table a foreign key can have.
            _primaryTableTable.setSelectionMode(
                ListSelectionModel.SINGLE_SELECTION);
            _primaryTableTable.getScrollPane().setPreferredSize(
                new Dimension(500, 200));
            _primaryTableTextLabel = new SybLabel(
                Support.getString("FKEY_WIZ_QUEM_TABLE"));
            _primaryTableTextLabel.setLabelFor(_primaryTableTable);
            _panel.add(_primaryTableTextLabel, 
                0, 1, GridBagConstraints.REMAINDER, 1, 0, 0, 
                GridBagConstraints.WEST, 
                GridBagConstraints.NONE, 
                SQLAnyPanelConstants.INSETS);
            _panel.add(_primaryTableTable.getScrollPane(), 
                0, 2, GridBagConstraints.REMAINDER, 1, 1, 1, 
                GridBagConstraints.WEST, 
                GridBagConstraints.BOTH, 
                SQLAnyPanelConstants.INSETS);

            _nameTextField = new SQLAnyTextField();
            _nameTextField.setPreferredWidth(500);
            _nameTextLabel = new SybLabel(
                Support.getString("FKEY_WIZ_QUEM_NAME"));
            _nameTextLabel.setLabelFor(_nameTextField);
            _panel.add(_nameTextLabel, 
                0, 3, GridBagConstraints.REMAINDER, 1, 0, 0, 
                GridBagConstraints.WEST, 
                GridBagConstraints.NONE, 
                SQLAnyPanelConstants.INSETS);
            _panel.add(_nameTextField, 
                0, 4, GridBagConstraints.REMAINDER, 1, 1, 0, 
                GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, 
                SQLAnyPanelConstants.INSETS);

            // Loading the table list can throw SQLAnyException, which propagates out of the
            // constructor.
            _init();
        }

        // Private methods //////////////////////////////////////////////////
        
        private void _init() throws SQLAnyException
        {
            // Add the table items to the table
        
            Iterator iterator 
                = _databaseBO.getTableSetBO().getItems(1);
            // Only system tables are skipped, so the foreign table itself is offered as well.
            while (iterator.hasNext())
            {
                TableBO tableBO = (TableBO) iterator.next();
                Table table = tableBO.getTable();
                if (table.isSystemTable())
                {
                    continue;    // skip system tables
                }
                
                // The row's user data is the TableBO, so verify can recover the business object
                // from the selected row without a name lookup.
                Object[] row = new Object[]
                {
                    new SQLAnyIconTextUserData(
                        tableBO.getImage(), table.getName(), tableBO)
                };
                
                _primaryTableTable.addRow(row);
            }
            
            // Both listeners are registered only after the rows are loaded, so they react only to
            // later selection changes and name edits.
            _primaryTableTable.addListSelectionListener(this);
            _nameTextField.getDocument().addDocumentListener(this);
        }

        
        private void _updateForeignKeyName()
        {
            // A user-typed name is never replaced by a later table pick.
            if (_isNameOverridden) 
            { 
                return; 
            }
            
            // Raised around setText because setText fires document events, which would otherwise
            // mark the name as overridden.
            _isAutomaticallyUpdatingName = true;
            int row = _primaryTableTable.getSelectedRow();
            // The default name is the selected table's name: picking a table named Orders fills
            // Orders, and clearing the selection empties the field.
            if (row != -1)
            {
                _nameTextField.setText(
                    _primaryTableTable.getTextAt(row, 0));
            }
            else
            {
                _nameTextField.setText("");
            }
            
            _isAutomaticallyUpdatingName = false;
        }

        // SCPageController implementation
        
        public void enableComponents()
        {
            // Proceed is allowed only with a selected table and a name that is not blank after
            // trimming; for example, a name of two spaces trims to length 0 and keeps it disabled.
            setProceedButtonsEnabled(
                _primaryTableTable.getSelectedRow() != -1 
                    && _nameTextField.getText().trim().length() > 0);
        }

        
        public boolean verify()
        {
            // Collect the selected primary table's keys and check the name
            
            int row = _primaryTableTable.getSelectedRow();
            // Expects a selected row; enableComponents enables proceeding only when one exists.
            TableBO primaryTableBO = (TableBO) _primaryTableTable.getUserDataAt(row, 0);
            Table primaryTable = primaryTableBO.getTable();
            // Stays null if the scan finds no primary key.
            IndexSubBO primaryTablePrimaryKeyBO = null;
            ArrayList primaryTableUniqueConstraintBOs = new ArrayList();
            
            String name = _nameTextField.getText().trim();
            
            try
            {
                // Get the primary table's primary key and all its unique 
                // constraints
                
                Iterator iterator = primaryTableBO.getConstraintSetBO().getItems(1);
                while (iterator.hasNext())
                {
                    Object node = iterator.next();
                    // The constraint set can hold other kinds of node; only IndexSubBO entries are
                    // considered.
                    if (!(node instanceof IndexSubBO))
                    {
                        continue;
                    }
                    
                    IndexSubBO constraintBO = (IndexSubBO) node;
                    byte indexType = constraintBO.getIndexBO().getIndex().getIndexType();
                    // If several primary-key entries appeared, the last one seen would be kept.
                    // Unique constraints are collected in iteration order, and other index types
                    // are ignored.
                    if (indexType == Index.TYPE_PRIMARY_KEY)
                    {
                        primaryTablePrimaryKeyBO = constraintBO;
                    }
                    else if (indexType == Index.TYPE_UNIQUE_CONSTRAINT)
                    {
                        primaryTableUniqueConstraintBOs.add(constraintBO);
                    }
                }
                
                // Remember the primary table and its keys
                
                _primaryTableBO = primaryTableBO;
                // The scan results are stored before the name check, so a rejected name still
                // leaves the outer fields describing the newly picked table.
                _primaryTablePrimaryKeyBO = primaryTablePrimaryKeyBO;
                _primaryTableUniqueConstraintBOs = primaryTableUniqueConstraintBOs;
                
                // Check for an existing name
                
                try
                {
                    // Existing names are looked up by the display name built from the key name and
                    // foreign table name, the same form used by the index set.
                    if (_foreignTableBO.getIndexSetBO().getItem(
                        IndexBO.getDisplayName(name, 
                                               _foreignTable.getName())) != null)
                    {
                        // After the error, focus returns to the name field so the user can change
                        // the clashing name.
                        Support.showError(
                            getJDialog(), Support.getString("INDEX_ERRM_NAME_EXISTS"));
                        _nameTextField.requestFocusInWindow();
                        return false;
                    }
                }
                catch (SQLAnyException exception)
                {
                    // A failed lookup is reported, and proceeding is refused rather than risking a
                    // duplicate name.
                    Support.showSQLAnyException(getJDialog(), exception);
                    return false;
                }
            }
            catch (SQLAnyException exception)
            {
                Support.showSQLAnyException(getJDialog(), exception);
                return false;
            }
            
            // The trimmed name is stored only after all the checks pass, so a rejected attempt
            // leaves the index unchanged.
            _index.setName(name);
            _index.setPrimaryTableName(primaryTable.getName());
            
            return true;
        }

        
        public void releaseResources()
        {
            // Listeners are detached before the table is destroyed so no events reach this page
            // during teardown.
            _primaryTableTable.removeListSelectionListener(this);
            _nameTextField.getDocument().removeDocumentListener(this);
            
            // Destroy the table
            
            _primaryTableTable.destroy();
            
            super.releaseResources();
        }

        // ListSelectionListener implementation
        
        public void valueChanged(ListSelectionEvent event)
        {
            // The name is updated first, so the final enableComponents call sees both the new
            // selection and the new default name.
            _updateForeignKeyName();
            
            // If the primary table's keys change, then update the references
            // page and unique pages (subsequent pages) by triggering their
            // refresh functions
            
            _referencesPage.setRefresh();
            _uniquePage.setRefresh();

            enableComponents();
        }

        // DocumentListener implementation
        
        public void changedUpdate(DocumentEvent event)
        {
            _handleDocumentEvent();
        }

        
        public void insertUpdate(DocumentEvent event)
        {
            _handleDocumentEvent();
        }

        
        public void removeUpdate(DocumentEvent event)
        {
            _handleDocumentEvent();
        }

        // Private methods ////////////////////////////////////////////////// 
        
        private void _handleDocumentEvent()
        {
            // All three document callbacks route here. Only a user edit can change the override
            // flag, and it ends up set only if the field is non-empty; deleting all text
            // re-enables automatic naming.
            if (!_isAutomaticallyUpdatingName)
            {
                _isNameOverridden = _nameTextField.getText().length() > 0;
            }
            enableComponents();
        }

    }    // end ForeignKeyWizTablePage

    // ////////////////////////////////////////////////////////

    private class ForeignKeyWizReferencesPage
        extends SQLAnyBaseWizardPageController
        implements ItemListener, SQLAnyPropertyTableChangeListener
    {
        /**
         * Raised while refresh repopulates the combo box, so the item events from clear and
         * addItem do not rebuild the column rows against a half-filled list.
         */
        private boolean _isProcessingItemEvent;

        private SybMultiLineLabel _referencesTextMultiLineLabel
            = new SybMultiLineLabel(Support.getString("FKEY_WIZ_QUES_REFERENCES"));
        private SybRadioButton _primaryKeyRadioButton;
        private SybRadioButton _uniqueConstraintRadioButton;
        private SQLAnyComboBox _uniqueConstraintComboBox;
        private SQLAnyPropertyTable _columnsPropertyTable;
        private SybMultiLineLabel _columnsTextMultiLineLabel;
        
        private ForeignKeyWizReferencesPage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport,
                  IMG_FKEY_WIZ,
                  Support.getString("FKEY_WIZ_TITLE_REFERENCE"),
                  Support.getString("FKEY_WIZ_DESCR_REFERENCE"),
                  16777312);
           
            _panel.add(_referencesTextMultiLineLabel, 
                0, 0, GridBagConstraints.REMAINDER, 1, 1, 0, 
                GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, 
                SQLAnyPanelConstants.INSETS);
            _primaryKeyRadioButton = new SybRadioButton(
                Support.getString("FKEY_WIZ_RADB_PRIMARY_KEY"));
            _uniqueConstraintRadioButton = new SybRadioButton(
                Support.getString("FKEY_WIZ_RADC_UNIQUE_CONSTRAINT"));
            _uniqueConstraintComboBox = new SQLAnyComboBox();
            // Grouping makes the two radio buttons mutually exclusive, so exactly one reference
            // kind is chosen once either has been selected.
            SQLAnyButtonGroup.createButtonGroup(
                new SybRadioButton[] 
            {
                _primaryKeyRadioButton, 
                _uniqueConstraintRadioButton 
            });
            _panel.add(_primaryKeyRadioButton, 
                0, 1, GridBagConstraints.REMAINDER, 1, 0, 0, 
                GridBagConstraints.WEST, 
                GridBagConstraints.NONE, 
                SQLAnyPanelConstants.INSETS_FIRST);
            _panel.add(_uniqueConstraintRadioButton, 
                0, 2, 1, 1, 0, 0, 
                GridBagConstraints.WEST, 
                GridBagConstraints.NONE, 
                SQLAnyPanelConstants.INSETS_LAST);
            _panel.add(_uniqueConstraintComboBox, 
                1, 2, GridBagConstraints.REMAINDER, 1, 1, 0, 
                GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, 
                SQLAnyPanelConstants.INSETS);
            // Column 0 holds the chosen foreign column, column 1 the sort order and column 2 the
            // referenced column. deploy reads the text of columns 0 and 2 and the value of column
            // 1.
            _columnsPropertyTable = new SQLAnyPropertyTable(
                new SQLAnyTableColumnInfo[] 
            {    
                new SQLAnyTableColumnInfo(
                    Support.getString("TBLH_FOREIGN_COLUMN"),
                        Support.getString("TBLH_FOREIGN_COLUMN_TTIP")),
                new SQLAnyTableColumnInfo(
                        Support.getString("TBLH_ORDER"),
                        Support.getString("TBLH_ORDER_TTIP")),
                new SQLAnyTableColumnInfo(
                        Support.getString("TBLH_PRIMARY_COLUMN"),
                        Support.getString("TBLH_PRIMARY_COLUMN_TTIP")),
            });
            // The order column is sized to its widest choice so both labels fit.
            _columnsPropertyTable.setColumnWidthToFit(1, 
                new SQLAnyIconTextUserData[] 
            {
                ORDER_ASCENDING, ORDER_DESCENDING 
            });
            _columnsPropertyTable.getScrollPane().setPreferredSize(
                new Dimension(500, 150));
            _columnsTextMultiLineLabel = new SybMultiLineLabel(
                Support.getString("FKEY_WIZ_SENT_COLUMNS"));
            _panel.add(_columnsTextMultiLineLabel, 
                0, 3, GridBagConstraints.REMAINDER, 1, 1, 0, 
                GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, 
                SQLAnyPanelConstants.INSETS);
            _panel.add(_columnsPropertyTable.getScrollPane(), 
                0, 4, GridBagConstraints.REMAINDER, 1, 1, 1, 
                GridBagConstraints.WEST, 
                GridBagConstraints.BOTH, 
                SQLAnyPanelConstants.INSETS);
        
            _init();
        }

        // Private methods //////////////////////////////////////////////////

        private void _init()
        {
            // The combo box is listened to as well, so picking another unique constraint rebuilds
            // the column rows.
            _primaryKeyRadioButton.addItemListener(this);
            _uniqueConstraintRadioButton.addItemListener(this);
            _uniqueConstraintComboBox.addItemListener(this);
            // Edits to the column table mark the options page for refresh through valueChanged
            // below.
            _columnsPropertyTable.addPropertyTableChangeListener(this);
        }
        
        // SCPageController implementation
        
        public void refresh()
        {
            _isProcessingItemEvent = true;
            _uniqueConstraintComboBox.clear();
            // Relies on the table page's verify having stored the unique constraints. Each combo
            // item carries its IndexSubBO as user data, which _refreshColumnsPropertyTable reads
            // back.
            Iterator iterator = _primaryTableUniqueConstraintBOs.iterator();
            while (iterator.hasNext())
            {
                IndexSubBO indexSubBO = (IndexSubBO) iterator.next();
                SQLAnyIconTextUserData iconTextUserData = new SQLAnyIconTextUserData(
                    indexSubBO.getImage(),
                    indexSubBO.getIndexBO().getDisplayConstraintName(true),
                    indexSubBO);
                _uniqueConstraintComboBox.addItem(iconTextUserData);
            }
            _isProcessingItemEvent = false;
            
            // Select primary key if available. Otherwise, the unique 
            // constraint
            
            if (_primaryTablePrimaryKeyBO != null)
            {
                _primaryKeyRadioButton.setSelected(true);
            }
            else
            {
                _uniqueConstraintRadioButton.setSelected(true);
            }
            
            // Refresh the columns property table
            
            _refreshColumnsPropertyTable();
        }

        
        private void _refreshColumnsPropertyTable()
        {
            try
            {
                // Get the primary table columns
                
                Iterator iterator;
                // Assumes a primary key exists when its radio button is selected; otherwise the
                // combo box selection is used, and with none the table is emptied and proceeding
                // disabled. refresh() and enableComponents() keep the radio choice consistent with
                // what the primary table has.
                if (_primaryKeyRadioButton.isSelected())
                {
                    // The key's index columns, in the order they are returned, become the rows of
                    // the table below.
                    iterator 
                        = _primaryTablePrimaryKeyBO
                            .getIndexBO()
                            .getItems(3);
                }
                else
                {
                    IndexSubBO uniqueConstraintBO = (IndexSubBO) _uniqueConstraintComboBox
                            .getSelectedUserData();
                    if (uniqueConstraintBO == null)
                    {
                        // Without a chosen unique constraint there is nothing to map, so the rows
                        // are cleared and proceeding is blocked.
                        _columnsPropertyTable.stopCellEditing();
                        _columnsPropertyTable.clear();
                        setProceedButtonsEnabled(false);
                        return;
                    }
                    iterator
                        = uniqueConstraintBO
                            .getIndexBO()
                            .getItems(3);
                }
                ArrayList primaryTableColumnBOs = new ArrayList();
                while (iterator.hasNext())
                {
                    IndexColumnBO indexColumnBO 
                        = (IndexColumnBO) iterator.next();
                    // Each index column is resolved to the referenced table's ColumnBO by its
                    // display name.
                    ColumnBO columnBO = (ColumnBO) _primaryTableBO.getItem(
                        indexColumnBO.getDisplayName());
                    primaryTableColumnBOs.add(columnBO);
                }
                
                // Remove all rows from properties table
                
                _columnsPropertyTable.stopCellEditing();
                _columnsPropertyTable.clear();
                
                // Add the rows to the properties table
                
                boolean isOK = true;
                Iterator it = primaryTableColumnBOs.iterator();
                while (it.hasNext())
                {
                    ColumnBO primaryColumnBO = (ColumnBO) it.next();
                    Column primaryColumn = primaryColumnBO.getColumn();
                    String primaryColumnName = primaryColumn.getName();
                    String primaryDisplayDataType 
                        = primaryColumn.getDisplayDataType();
                    // bestFitColumnIndex counts positions among the candidates only, not among all
                    // foreign columns.
                    int bestFitColumnIndex = -1;
                    ArrayList matchingForeignTableColumns = new ArrayList();
                    int matchCount = 0;
                    int size = _foreignTableColumnBOs.size();
                    for (int i = 0; i < size; ++i)
                    {
                        ColumnBO foreignColumnBO = (ColumnBO) _foreignTableColumnBOs.get(i);
                        Column foreignColumn = foreignColumnBO.getColumn();
                        String foreignColumnName = foreignColumn.getName();
                        // A foreign column is a candidate only if its display data type string
                        // equals the referenced column's exactly.
                        if (foreignColumn.getDisplayDataType().equals(primaryDisplayDataType))
                        {
                            matchingForeignTableColumns.add(
                                new SQLAnyIconTextUserData(
                                    foreignColumnBO.getImage(), 
                                    foreignColumnName, 
                                    foreignColumnBO));
                            // The default pick is the first candidate with the same name,
                            // otherwise the first candidate. For example, a referenced column id
                            // integer against foreign columns a integer, id integer and b char
                            // gives candidates a and id, a best fit of 1, and id as the default.
                            if (bestFitColumnIndex == -1 && 
                                foreignColumnName.equals(primaryColumnName))
                            {
                                bestFitColumnIndex = matchCount;
                            }
                            ++matchCount;
                        }
                    }
                    // With no type match, the row gets a single blank choice whose user data is
                    // null. verify counts such a row as a column to add, and isOK turns false.
                    if (matchingForeignTableColumns.size() == 0)
                    {
                        matchingForeignTableColumns.add(
                            0, 
                            new SQLAnyIconTextUserData(null, "", null));  // Ignore column
                        isOK = false;                            
                    }
                    Object[] matchingCols = matchingForeignTableColumns.toArray(
                        new Object[matchingForeignTableColumns.size()]);
                    // Every row starts ascending; the user can switch it to descending in the
                    // cell.
                    OrderPropertyData orderBy = new OrderPropertyData(
                        4, 
                        ORDER_ASCENDING, 
                        new SQLAnyIconTextUserData[] { ORDER_ASCENDING, 
                                                       ORDER_DESCENDING });
                    
                    Object[] row = new Object[]
                    {
                        new ForeignColumnPropertyData(
                            4, 
                            bestFitColumnIndex == -1 
                                ? matchingCols[0] : matchingCols[bestFitColumnIndex], 
                            matchingCols),
                        orderBy, 
                        new SQLAnyIconTextData(
                            primaryColumnBO.getImage(), primaryColumnName)
                    };
                    _columnsPropertyTable.addRow(row);
                }
                // Proceeding is enabled only when every referenced column had at least one type
                // match. A key with no columns leaves isOK true and the table empty.
                setProceedButtonsEnabled(isOK);
            }
            catch (SQLAnyException exception)
            {
                // On a lookup failure the error is shown, and the proceed state is not changed
                // here.
                Support.showSQLAnyException(getJDialog(), exception);
            }
            
            // Reached after a rebuild or an exception, but not after the early return for a
            // missing unique constraint.
            _uniquePage.setRefresh();
        }

        public void enableComponents()
        {
            // Each radio is enabled only when its kind of key exists. The combo box is enabled
            // only when constraints exist and the unique radio is selected, and proceeding is not
            // touched here.
            boolean isPrimaryKey = _primaryTablePrimaryKeyBO != null;
            boolean isUniqueConstraint = _primaryTableUniqueConstraintBOs.size() > 0;
            _primaryKeyRadioButton.setEnabled(isPrimaryKey);
            _uniqueConstraintRadioButton.setEnabled(isUniqueConstraint);
            _uniqueConstraintComboBox.setEnabled(isUniqueConstraint
                            && _uniqueConstraintRadioButton.isSelected());
        }

        
        public boolean verify()
        {
            // Count the columns that have no matching column in the foreign 
            // table (these need to be added) and the matched columns that 
            // allow nulls, then decide the allows null requirement
            
            boolean canBeCreated;
            // Counts the rows first, then stops editing so that any pending cell edit is included
            // in the values read below.
            int rowCount = _columnsPropertyTable.getRowCount();
            int numColumnsToAdd = 0;
            int numColumnsNullable = 0;
            _columnsPropertyTable.stopCellEditing();
            try
            {
                for (int row = 0; row < rowCount; ++row)
                {
                    ForeignColumnPropertyData foreignColumnPD 
                        = (ForeignColumnPropertyData) _columnsPropertyTable.getValueAt(row, 0);
                    // The cell's value is the chosen candidate. Its user data is the foreign
                    // ColumnBO, or null for the blank choice.
                    SQLAnyIconTextUserData itud = (SQLAnyIconTextUserData) foreignColumnPD.value;
                    ColumnBO columnBO = (ColumnBO) itud.userData;
                    if (columnBO == null)
                    {
                        ++numColumnsToAdd;
                    }
                    else
                    {
                        Column column = columnBO.getColumn();
                        if (column.isNullAllowed())
                        {
                            ++numColumnsNullable;
                        }
                        String defaultValue = column.getValue();
                        if (defaultValue == null || defaultValue.length() == 0)
                        {
                        }
                    }
                }
                
                // The foreign table's isEmpty can throw SQLException, which is handled below. For
                // example, one blank row on a table that has rows gives TRUE, two matched NOT NULL
                // columns give FALSE, and one nullable matched column gives UNDEFINED. Blank rows
                // on an empty table also give UNDEFINED.
                if (numColumnsToAdd > 0 && !_foreignTable.isEmpty())
                {
                    // There are columns to add and the table already has 
                    // rows, so allows null must be true
                    
                    canBeCreated = true;
                    _allowsNullRequirement = TRISTATE_TRUE;
                }
                else if (numColumnsToAdd == 0 && numColumnsNullable == 0)
                {
                    // All the existing columns can't be null, so allows null
                    // needs to be false
                    
                    canBeCreated = true;
                    _allowsNullRequirement = TRISTATE_FALSE;
                }
                else
                {
                    // Otherwise the user may choose the value
                    
                    canBeCreated = true;
                    _allowsNullRequirement = TRISTATE_UNDEFINED;
                }
            }
            catch (SQLException exception)
            {
                // Shown under the row-count failure title, since isEmpty is the call in the loop
                // that can throw SQLException; _addColumnCount then keeps its old value.
                Support.showSQLException(
                    getJDialog(),
                    exception,
                    Support.getString("TABLE_ERRM_LOAD_ROW_COUNT_FAILED"));
                return false;
            }

            // Recorded only after a successful check, for the outer deploy to decide whether to
            // refresh the foreign table.
            _addColumnCount = numColumnsToAdd;

            return canBeCreated;
        }

        
        public boolean deploy()
        {
            // Builds one IndexColumn per row in row order and replaces the index's column list
            // each time it runs.
            ArrayList indexColumns = new ArrayList();
            
            _columnsPropertyTable.stopCellEditing();
            int rowCount = _columnsPropertyTable.getRowCount();
            for (int row = 0; row < rowCount; ++row)
            {
                String foreignColumnName = _columnsPropertyTable.getTextAt(row, 0);
                String primaryColumnName = _columnsPropertyTable.getTextAt(row, 2);
                OrderPropertyData orderBy = (OrderPropertyData) _columnsPropertyTable.getValueAt(row, 1);
                SQLAnyIconTextUserData orderITUD = (SQLAnyIconTextUserData) orderBy.value;
                
                // Both order choices carry a Boolean, so this cast holds for whichever choice is
                // picked.
                boolean ascending = ((Boolean) orderITUD.getUserData()).booleanValue();
        
                // Create a new IndexColumn and add it to the index create list
        
                IndexColumn indexCol = new IndexColumn(_database, _index);
                indexCol.setName(foreignColumnName);
                indexCol.setPrimaryName(primaryColumnName);
                // The sequence is the zero-based row position, so the column order follows the
                // referenced key's column order.
                indexCol.setSequence((short) row);
                indexCol.setAscending(ascending);

                indexColumns.add(indexCol);
            }
            
            _index.setColumns(indexColumns);
            
            return true;
        }
        

        public void releaseResources()
        {
            // Listeners are detached before the property table is destroyed.
            _primaryKeyRadioButton.removeItemListener(this);
            _uniqueConstraintRadioButton.removeItemListener(this);
            _uniqueConstraintComboBox.removeItemListener(this);
            _columnsPropertyTable.removePropertyTableChangeListener(this);
            _columnsPropertyTable.destroy();
            super.releaseResources();
        }

        // ItemListener implementation 
        
        public void itemStateChanged(ItemEvent event)
        {
            // Events caused by refresh repopulating the combo box are ignored.
            if (_isProcessingItemEvent)
            {
                return;
            }
            
            // Only SELECTED events act. Switching radios also fires DESELECTED for the other
            // button, so each switch rebuilds the rows once.
            if (event.getStateChange() == ItemEvent.SELECTED)
            {
                _refreshColumnsPropertyTable();
                enableComponents();
            }
        }
    
        // SQLAnyPropertyTableChangeListener implementation
        
        public void valueChanged(SQLAnyPropertyTableChangeEvent event)
        {
            // Any cell change marks the options page for refresh, so it rereads
            // _allowsNullRequirement, which this page's verify recomputes.
            _uniquePage.setRefresh();
        }

    }    // end ForeignKeyWizReferencesPage

    // ////////////////////////////////////////////////////////

    private class ForeignKeyWizUniquePage
        extends SQLAnyBaseWizardPageController
        implements ItemListener
    {
        private SybMultiLineLabel _allowsNullTextMultiLineLabel
            = new SybMultiLineLabel(Support.getString("FKEY_WIZ_SENT_ALLOWS_NULL"));
        private SybMultiLineLabel _allowsNullTextMultiLineLabel2
            = new SybMultiLineLabel(Support.getString("FKEY_WIZ_QUES_ALLOWS_NULL"));
        private SybCheckBox _allowsNullCheckBox = new SybCheckBox(
            Support.getString("FKEY_WIZ_CHKB_ALLOWS_NULL"));
        /**
         * Created without text; refresh sets its text and visibility to match the allows-null
         * requirement.
         */
        private SybMultiLineLabel _noteTextMultiLineLabel
            = new SybMultiLineLabel();
        private SybCheckBox _checkOnCommitCheckBox;
        private SybMultiLineLabel _checkOnCommitTextMultiLineLabel;
        private SybLabel _finishLabel;
        
        private ForeignKeyWizUniquePage(SCDialogSupport dialogSupport)
        {
            super(dialogSupport,
                  IMG_FKEY_WIZ,
                  Support.getString("FKEY_WIZ_TITLE_OPTIONS"),
                  Support.getString("FKEY_WIZ_DESCR_OPTIONS"),
                  16777280);
          
            _panel.add(_allowsNullTextMultiLineLabel, 
                0, 2, GridBagConstraints.REMAINDER, 1, 1, 0, 
                GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, 
                SQLAnyPanelConstants.INSETS);
            _panel.add(_allowsNullTextMultiLineLabel2, 
                0, 3, GridBagConstraints.REMAINDER, 1, 1, 0, 
                GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, 
                SQLAnyPanelConstants.INSETS);
            _panel.add(_allowsNullCheckBox, 
                0, 4, GridBagConstraints.REMAINDER, 1, 0, 0, 
                GridBagConstraints.WEST, 
                GridBagConstraints.NONE, 
                SQLAnyPanelConstants.INSETS);
            _panel.add(_noteTextMultiLineLabel, 
                0, 5, GridBagConstraints.REMAINDER, 1, 1, 0, 
                GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, 
                SQLAnyPanelConstants.INSETS);
            _checkOnCommitTextMultiLineLabel = new SybMultiLineLabel(
                Support.getString("FKEY_WIZ_SENT_CHECK_ON_COMMIT"));
            _checkOnCommitCheckBox = new SybCheckBox(
                Support.getString("FKEY_WIZ_CHKB_CHECK_ON_COMMIT"));
            _panel.add(_checkOnCommitTextMultiLineLabel, 
                0, 6, GridBagConstraints.REMAINDER, 1, 1, 0, 
                GridBagConstraints.WEST, 
                GridBagConstraints.HORIZONTAL, 
                SQLAnyPanelConstants.INSETS);
            _panel.add(_checkOnCommitCheckBox, 
                0, 7, GridBagConstraints.REMAINDER, 1, 0, 0, 
                GridBagConstraints.WEST, 
                GridBagConstraints.NONE, 
                SQLAnyPanelConstants.INSETS);
            // The glue absorbs the extra vertical space, which keeps the finish label at the
            // bottom of the page.
            _panel.add(Box.createGlue(), 
                0, 8, GridBagConstraints.REMAINDER, 1, 1, 1, 
                GridBagConstraints.CENTER, 
                GridBagConstraints.BOTH, 
                SQLAnyPanelConstants.INSETS_NONE);
            _finishLabel = new SybLabel(Support.getString("FKEY_WIZ_SENT_FINISH"));
            _panel.add(_finishLabel, 
                0, 9, GridBagConstraints.REMAINDER, 1, 0, 0, 
                GridBagConstraints.WEST, 
                GridBagConstraints.NONE, 
                SQLAnyPanelConstants.INSETS);
        
            _init();
        }

        // Private methods //////////////////////////////////////////////////
        
        private void _init()
        {
            // Only the allows-null box is listened to; the check-on-commit box is read directly in
            // deploy.
            _allowsNullCheckBox.addItemListener(this);
        }
        
        // SCPageController implementation
        
        public void refresh()
        {
            
            // Update the check box to reflect the allows null requirement
            
            switch (_allowsNullRequirement)
            {
            // Forced on, for example when columns must be added to a table that already has rows;
            // the note explains why.
            case TRISTATE_TRUE:
                _allowsNullCheckBox.setSelected(true);
                _noteTextMultiLineLabel.setVisible(true);
                _noteTextMultiLineLabel.setText(Support.getString("FKEY_WIZ_NOTE_ALLOWS_NULL_MUST_BE_TRUE"));
                break;

            case TRISTATE_FALSE:
                // Forced off when every mapped foreign column is NOT NULL and no columns are
                // added.
                _allowsNullCheckBox.setSelected(false);
                _noteTextMultiLineLabel.setVisible(true);
                _noteTextMultiLineLabel.setText(Support.getString("FKEY_WIZ_NOTE_ALLOWS_NULL_MUST_BE_FALSE"));
                break;
            
            default:
                // UNDEFINED lands here. The box is reset to unchecked on each refresh, so an
                // earlier user choice is not kept.
                _allowsNullCheckBox.setSelected(false);
                _noteTextMultiLineLabel.setVisible(false);
                break;
            }
            
        }

        public void enableComponents()
        {
            // The box is locked unless the requirement is UNDEFINED, so a forced value set by
            // refresh cannot be changed.
            _allowsNullCheckBox.setEnabled(_allowsNullRequirement == TRISTATE_UNDEFINED);
        }

        public boolean deploy()
        {
            // Set index's allow null property
            
            _index.setNullAllowed(_allowsNullCheckBox.isSelected());
            
            // Set index's check on commit property
            
            _index.setCheckOnCommit(_checkOnCommitCheckBox.isSelected());
            return true;
        }
        

        public void releaseResources()
        {
            _allowsNullCheckBox.removeItemListener(this);
            super.releaseResources();
        }

        // ItemListener implementation 
        
        public void itemStateChanged(ItemEvent event)
        {
            // Re-evaluates the enabled state; that state depends only on _allowsNullRequirement,
            // not on whether the box is checked.
            enableComponents();
        }

    }    // end ForeignKeyWizUniquePage

    // ////////////////////////////////////////////////////////

    private class ForeignColumnPropertyData
        extends SQLAnyPropertyData
        implements SQLAnyIconable
    {
    
        // Constructors
    
        ForeignColumnPropertyData(int dataType, 
                                  Object value, 
                                  Object[] dataValues)
        {
            super(dataType, value, dataValues);
        }
    
        public Icon getIcon()
        {
            // The value is the chosen candidate, so the cell shows that column's icon; the blank
            // choice was built with a null icon.
            return value != null ? ((SQLAnyIconTextUserData) value).icon : null;
        }
    
        public void setIcon(Icon icon)
        {
        }

    }    // end ForeignColumnPropertyData 

    // ///////////////////////////////////////////////

    private class OrderPropertyData
        extends SQLAnyPropertyData
        implements SQLAnyIconable
    {
    
        // Constructors
    
        OrderPropertyData(int dataType, Object value, Object[] dataValues)
        {
            super(dataType, value, dataValues);
        }
    
        public Icon getIcon()
        {
            // Shows the arrow icon of the current order choice.
            return value != null ? ((SQLAnyIconTextUserData) value).icon : null;
        }
    
        public void setIcon(Icon icon)
        {
        }

    }    // end OrderPropertyData
}    // end ForeignKeyWizard
