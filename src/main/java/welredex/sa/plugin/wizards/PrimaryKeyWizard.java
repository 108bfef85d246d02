package welredex.sa.plugin.wizards;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyList;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;

import welredex.sa.SABuiltinTypes;
import welredex.sa.SACheckConstraint;
import welredex.sa.SAColumn;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAIndex;
import welredex.sa.SAIndexColumn;
import welredex.sa.SATable;
import welredex.sa.SAUtils;
import welredex.sa.plugin.CancelableDatabaseTask;
import welredex.sa.plugin.CancelableTaskRunner;
import welredex.sa.plugin.IndexI;
import welredex.sa.plugin.IndexSetDC;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.TableEditorPanel;
import welredex.sa.plugin.TableTC;
import welredex.sa.plugin.dialogs.ColumnDetailsDialog;
import welredex.sa.plugin.tableeditor.TableEditor;
import welredex.sa.plugin.tableeditor.TableEditorTableModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PrimaryKeyWizard extends SQLAnyBaseWizardDialogController {

     /**
     * The icon for this wizard
     */
    protected static final Icon ICON_PKEY_WIZ = SAUtils.getWizardIcon( "pkeywiz" );
    
    /**
     * Ascending column icon
     */
    protected static final Icon ICON_COLUMN_ASCENDING = SAUtils.getMiscIcon( "columnascending16" );

    /**
     * Descending column icon
     */
    protected static final Icon ICON_COLUMN_DESCENDING = SAUtils.getMiscIcon( "columndescending16" );
    
    /**
     * Move up icon
     */
    protected static final Icon ICON_MOVE_UP = SAUtils.getMiscIcon( "moveup16" );
    
    /**
     * Move down icon
     */
    protected static final Icon ICON_MOVE_DOWN = SAUtils.getMiscIcon( "movedown16" );
    
    /**
     * Add ascending action
     */
    protected static final String ACTN_ADD_ASC = "0";
    
    /**
     * Add descending action
     */
    protected static final String ACTN_ADD_DESC = "1";
    
    /**
     * Remove action
     */
    protected static final String ACTN_REMOVE = "2";
    
    /**
     * Move up action
     */
    protected static final String ACTN_MOVE_UP = "3";
    
    /**
     * Move down action
     */
    protected static final String ACTN_MOVE_DOWN = "4";


    /**
     * The table for which we are modifying the primary key.
     */
    protected TableTC _tableTC;
    
    /**
     * The set of available columns to add to the primary key.
     */ 
    protected List<SAColumn> _availableColumns;
    
    /**
     * The existing primary key; may be {@code null} if not defined.
     */
    protected SAIndex _existingPrimaryKey;
    
    /**
     * Reference to the primary key to be set by this wizard.
     */
    protected OutputParm<SAIndex> _primaryKeyRef;
    
    /**
     * The table for which we are adding a primary key.
     */
    protected SATable _table;
    
    /**
     * Does the table have another clustered index?
     */
    protected boolean _hasClusteredIndex;
    
    /**
     * The database for the table for which we are adding a primary key.
     */
    protected SADatabase _database;
    
    /**
     * The built-in types for the table for which we are adding a primary key.
     */
    protected SABuiltinTypes _builtinTypes;
    
    /**
     * Existing constraint name; may be {@code null} if not loaded.
     */
    protected String _existingConstraintName;
    
    /**
     * Existing index name; may be {@code null} if not loaded.
     */
    protected String _existingIndexName;
    
    /**
     * Existing index columns; may be {@code null} if not loaded.
     */
    protected List<SAIndexColumn> _existingColumns;
    
    /**
     * Existing value of is clustered flag.
     */
    protected boolean _existingIsClustered;
    
    /**
     * Existing comment; may be {@code null} if not loaded. 
     */
    protected String _existingComment;
    
    /**
     * The new constraint name. 
     */
    protected String _newConstraintName;
    
    /**
     * The new index name. 
     */
    protected String _newIndexName;
    
    /**
     * The new index columns; may be {@code null} if not loaded.
     */
    protected List<SAIndexColumn> _newColumns;
    
    /**
     * New value of is clustered flag. 
     */
    protected boolean _newIsClustered;
    
    /**
     * New comment; may be {@code null} if not loaded. 
     */
    protected String _newComment;


    /**
     * Creates the wizard and displays it.
     * @param frame The parent frame.
     * @param tableTC The table for which we are modifying the primary key.
     */
    public static boolean showDialog( final JFrame frame, final TableTC tableTC ) {
        SATable table = tableTC.getTable();
        SABuiltinTypes builtinTypes = table.getDatabase().getBuiltinTypes();

        // -----------------------------------------
        // Build list of available columns.
        // -----------------------------------------
        List<SAColumn> availableColumns = new ArrayList<SAColumn>();
    	
        // Existing primary key; must be set on one of the paths below.
        SAIndex primaryKey;
        
        // If the table isn't loaded then get the primary key and columns
        // from the table editor panel.
        if( !tableTC.getTable().isLoaded() ) {
            // An unsaved table's columns exist only as rows in the editor model, so they are read
            // from there instead of the database.
            TableEditor tableEditor = tableTC.getTableEditorPanel().getTableEditor();
            
            // Retrieve the columns from the table editor.
            int colDefinedColumns = 0;
            Vector dataVector = ( (TableEditorTableModel)tableEditor.getModel() ).getDataVector();
            if( dataVector != null && dataVector.size() > 0 ) {
                for( Iterator dataVectorIt = dataVector.iterator(); dataVectorIt.hasNext(); ) {
                    SAColumn column = (SAColumn)dataVectorIt.next();
                    
                    // Only add fully defined columns.
                    if( column.isMinimallyDefined() ) {
                        ++colDefinedColumns;
                        // A column is a candidate only if it is NOT NULL and not of a spatial
                        // type. The same filter is used for loaded tables below.
                        if( !column.isNullAllowed() && !builtinTypes.isSpatial( column.getBuiltinType() ) ) {
                            availableColumns.add( column );
                        }
                    }
                }
            }
            
            // Having no defined columns is reported separately from having columns that are all
            // unsuitable, which is checked after both paths.
            if( colDefinedColumns == 0 ) {
                Support.showError( frame, Support.getString( "PKEY_ERRM_NO_COLUMNS" ) );
                return false;
            }
            
            // Get the primary key from the table editor when the table isn't loaded.
            primaryKey = tableEditor.getPrimaryKey();
        
        // The table is loaded, so get the primary key and columns from
        // the table itself.
        } else {
            // Apply changes from the Column Details tab to the database if any;
            // the database object set will then be in sync with the table editor.
            if( TableEditorPanel.isColumnDetailsTabSelected() ) {
                TableEditor tableEditor = tableTC.getTableEditorPanel().getTableEditor();
                if( tableEditor.isModified() ) {                    
                    // Save subtask cancelled.
                    if( Support.showQuestionYesNo( Support.getString( "PKEY_WIZ_QUES_SAVE_TABLE_EDITOR_CHANGES" ) ) != JOptionPane.YES_OPTION ) {
                        return false;
                    }
                    // Save subtask failed.
                    if( !tableEditor.save( frame ) ) {
                        return false;
                    }
                }
            }
            
            // Retrieve columns from SATable.
            try {
                for( SAColumn column : table.getColumnSet().getObjects() ) {
                    if( !column.isNullAllowed() && !builtinTypes.isSpatial( column.getBuiltinType() ) ) {
                        availableColumns.add( column );
                    }
                }
                
                // Retrieve primary key from SATable.
                primaryKey = table.getPrimaryKey();
                // A key object that isn't loaded is treated as no key at all, so the wizard runs
                // in create mode.
                if( primaryKey != null && !primaryKey.isLoaded() ) {
                    primaryKey = null;
                }

            // Loading of columns or primary key failed.
            } catch( SAException e ) {
                Support.handleSAException( frame, e );
                return false;
            }
        }
        
        // All columns are nullable.
        if( availableColumns.size() == 0 ) {
            Support.showError( frame, Support.getString( "PKEY_ERRM_NO_CANDIDATE_COLUMNS" ) );
            return false;
        }
        
        // -----------------------------------------
        // Display wizard.
        // -----------------------------------------
        // Wrap the primary key in an output parameter so that the wizard can
        // set it when the primary key is created or modified.
        OutputParm<SAIndex> primaryKeyRef = new OutputParm<SAIndex>();
        
        // Create the dialog support.
        SCDialogSupport dialogSupport = Support.createDialogSupport( frame );
        
        // Create the wizard controller and set it as the dialog's controller.
        try {
            // The constructor can throw while scanning the index set for a clustered index, or
            // while the columns page is built.
            dialogSupport.setDialogController( new PrimaryKeyWizard( dialogSupport, tableTC, availableColumns, primaryKey, primaryKeyRef ) );
        } catch ( SAException saex ) {
            Support.handleSAException( frame, saex );
            return false;
        }
        
        // Set the dialog's title and attributes and render it as a modal dialog.
        dialogSupport.setTitle( Support.getString( "PKEY_WIZ_WINT" ) );
        dialogSupport.setResizable( true );
        dialogSupport.setStandardButtons( true );
        dialogSupport.setHelpButton( false );
        dialogSupport.setModal( true );
        // The dialog returning false means it was cancelled or failed, so the post-processing that
        // follows is skipped.
        if( !dialogSupport.render() ) {
            return false;
        }

        // -----------------------------------------
        // Post processing.
        // -----------------------------------------
        // If the Column Details tab of the Table Editor is displayed
        // and the table is loaded then repopulate the table editor so
        // that it reflects the new primary key.
        if( TableEditorPanel.isColumnDetailsTabSelected() && tableTC.getTable().isLoaded() ) {
            tableTC.getTableEditorPanel().getTableEditor().populate();
            
        // We need to select the list item for the primary key once the
        // dialog goes away; invoke later. That way we know the list will
        // be in a stable state and will reflect new changes (if any).
        } else {
            // The value is read here, on this thread, before invokeLater, because the runnable
            // runs only after the dialog is gone.
            final SAIndex newPrimaryKey = primaryKeyRef.value;
            SwingUtilities.invokeLater( new Runnable() {
                @Override
                public void run() {
                    // Select the list item for this primary key.
                    IndexSetDC indexSetDC = tableTC.getConstraintSetDC();
                    // The lookup uses the display constraint name. If no item matches, nothing is
                    // selected.
                    IndexI indexItem = (IndexI)indexSetDC.findItem( SAIndex.getDisplayConstraintName( newPrimaryKey ) );
                    if( indexItem != null ) {
                        indexSetDC.selectListItem( indexItem );
                    }
                }
            } );
        }
        
        return true;
    }
    
    
    /**
     * Creates the page controllers for this wizard.
     * @param dialogSupport The dialog support.
     * @param tableTC The table for which we are modifying the primary key.
     * @param availableColumns The list of available columns.
     * @param primaryKey The existing primary key; may be {@code null} if
     * not defined.
     * @param primaryKeyRef Reference to the primary key to be set by this
     * wizard.
     * @see #showDialog(JFrame, TableTC)
     */
    protected PrimaryKeyWizard( 
        SCDialogSupport dialogSupport, 
        TableTC tableTC, 
        List<SAColumn> availableColumns, 
        SAIndex primaryKey, 
        OutputParm<SAIndex> primaryKeyRef ) throws SAException {
        // Pass along the dialog support and the number of pages to super.
        super( dialogSupport, new SCPageController[ 4 ] );
        
        // Save data on primary key.
        _tableTC = tableTC;
        _availableColumns = availableColumns;
        _existingPrimaryKey = primaryKey;
        _primaryKeyRef = primaryKeyRef;
        
        // Save references.
        _table = tableTC.getTable();
        _database = _table.getDatabase();
        _builtinTypes = _database.getBuiltinTypes();
        
        // Determine if there is another clustered index.
        if( _table.isLoaded() ) {
            long tableId = _table.getTableId();
            for( SAIndex index : _database.getIndexSet().getObjects() ) {
                // This also matches the existing primary key when it is clustered. ClusteredPage
                // pairs this flag with _existingIsClustered.
                if( index.getTableId() == tableId && index.isClustered() ) {
                    _hasClusteredIndex = true;
                    break;
                }
            }
        }
        
        // Save existing primary key properties.
        if( _existingPrimaryKey != null ) {
            // These snapshot values seed the pages and serve as the baseline that deploy compares
            // against.
            _existingConstraintName = _existingPrimaryKey.getConstraintName();
            _existingIndexName = _existingPrimaryKey.getIndexName();
            _existingColumns = _existingPrimaryKey.getColumns();
            _existingIsClustered = _existingPrimaryKey.isClustered();
            _existingComment = _existingPrimaryKey.getComment();
        }
        
        // Create and store the page controllers.
        _pageControllers[ 0 ] = new NamePage( dialogSupport );
        _pageControllers[ 1 ] = new ColumnsPage( dialogSupport );
        _pageControllers[ 2 ] = new ClusteredPage( dialogSupport );
        _pageControllers[ 3 ] = new CommentPage( dialogSupport );
    }
    
    public boolean deploy() {
        boolean deployOK;
        
        // -----------------------------------------
        // Create/modify the primary key.
        // -----------------------------------------
        // The table isn't loaded; update the primary key in the table editor.
        if( !_table.isLoaded() ) {
            deployOK = _updateTableEditorPrimaryKey();
            
        // The table is loaded and a primary key exists.
        } else if( _existingPrimaryKey != null ) {
            // The columns change, so we must drop the existing primary key
            // and create a new one in its place.
            if( SATable.arePrimaryKeyColumnsModified( _newColumns, _existingColumns ) ) {
                // The drop runs first, and the create only runs if the drop succeeded. If the drop
                // succeeds but the create fails, the table is left with no primary key.
                deployOK = _dropExistingPrimaryKey() && _createNewPrimaryKey();
            
            // The columns are unchanged, so modify the primary key in place.
            } else {
                deployOK = _modifyPrimaryKey();
            }
            
        // The table is loaded but a primary key does not exist.
        } else {
            deployOK = _createNewPrimaryKey();
        }
        
        return deployOK;
    }
    

    /**
     * For the table editor case only. The table isn't loaded yet
     * so the table editor doesn't know anything about it. We need
     * to update the table editor with the new primary key so that
     * it will be created along with the rest of the table.
     * @return {@code true}.
     */
    protected boolean _updateTableEditorPrimaryKey() {
        // The key is built but not created here; the editor owns it from now on.
        _tableTC.getTableEditorPanel().getTableEditor().setPrimaryKey( _buildNewPrimaryKey() );
        return true;
    }
    
    
    /**
     * For the case where the table is loaded and we must drop
     * an existing primary key. We do this when the primary key
     * columns change, in which case we must also create a new
     * primary key.
     * @return {@code true} if successful; {@code false} otherwise.
     */
    protected boolean _dropExistingPrimaryKey() {
        // Drop the primary key.
        try {
            _existingPrimaryKey.delete();
            // Clearing the reference after a successful drop keeps later code from touching the
            // deleted key.
            _existingPrimaryKey = null;
            return true;
        } catch ( SAException e ) {
            Support.showSAException( getJDialog() , e );
            return false;
        }
    }


    /**
     * For the case where the table is loaded and we must create a
     * new primary key (either it doesn't exist or the columns have
     * been modified).
     * @return {@code true} if successful; {@code false} otherwise.
     */    
    protected boolean _createNewPrimaryKey() {
        final SAIndex newPrimaryKey = _buildNewPrimaryKey();
        
        // Create the primary key.
        return CancelableTaskRunner.runTask(
            _dialogSupport.getJDialog(),
            Support.getString( "PKEY_WINT_CREATING_PRIMARY_KEY" ),
            Support.getString( "LBLE_CREATING" ),
            new CancelableDatabaseTask( newPrimaryKey, false ) {
                @Override
                public void run() throws SAException {
                    newPrimaryKey.create();
                }
            }
        );
    }        


    /**
     * Builds and returns the new primary key object.
     * @return The new primary key.
     */
    protected SAIndex _buildNewPrimaryKey() {
        SAIndex newPrimaryKey = new SAIndex( _database );   
        newPrimaryKey.setObjectName( _table.getName() );
        newPrimaryKey.setObjectOwner( _table.getOwner() );
        newPrimaryKey.setCategory( SAIndex.Category.PRIMARY );
        newPrimaryKey.setUnique( SAIndex.Unique.UNIQUE_CONSTRAINT );
        newPrimaryKey.setConstraintName( _newConstraintName );
        newPrimaryKey.setIndexName( _newIndexName );
        newPrimaryKey.setColumns( _newColumns );
        newPrimaryKey.setClustered( _newIsClustered );
        newPrimaryKey.setComment( _newComment );
        // The output reference is set as soon as the object is built, before any create runs.
        // showDialog reads it only after render reports success.
        _primaryKeyRef.value = newPrimaryKey;
        return newPrimaryKey;
    }
    
    
    /**
     * Modifies an existing primary key where the changes we've made
     * don't affect the primary key columns. We just modify the
     * settings and push them to SQL Anywhere.
     * @return {@code true} if successful; {@code false} otherwise.
     */
    protected boolean _modifyPrimaryKey() {
        try {
            _existingPrimaryKey.setConstraintName( _newConstraintName );
            _existingPrimaryKey.setIndexName( _newIndexName );
            _existingPrimaryKey.setClustered( _newIsClustered );
            _existingPrimaryKey.setComment( _newComment );
            _existingPrimaryKey.modify();
        } catch( SAException e ) {
            Support.showSAException( getJDialog(), e );
            // On failure the in-memory properties set above are rolled back, so the object matches
            // the database again.
            _existingPrimaryKey.revert();
            return false;
        }

        _primaryKeyRef.value = _existingPrimaryKey;
        return true;
    }
    
    
    @Override
    public void releaseResources() {
        _tableTC = null;
        _availableColumns = null;
        _existingPrimaryKey = null;
        _primaryKeyRef = null;
        _table = null;
        _database = null;
        _builtinTypes = null;
        _existingConstraintName = null;
        _existingIndexName = null;
        _existingColumns = null;
        _existingComment = null;
        _newConstraintName = null;
        _newIndexName = null;
        _newColumns = null;
        _newComment = null;
        super.releaseResources();
    }


    /**
     * Specifies the name for the primary key.
     */
    protected class NamePage extends SQLAnyBaseWizardPageController
        implements DocumentListener {

        //======================================
        // Components
        //======================================
        protected SQLAnyMultiLineLabel _nameTextMultiLineLabel =
            new SQLAnyMultiLineLabel( Support.getString( "PKEY_WIZ_SENT_NAME" ) );
        protected SQLAnyLabel _nameTextLabel;
        protected SQLAnyTextField _nameTextField =
            new SQLAnyTextField();
            

        //======================================
        // Page Construction
        //======================================
        protected NamePage( SCDialogSupport dialogSupport ) {
            super( 
                dialogSupport,
                ICON_PKEY_WIZ,
                Support.getString( "PKEY_WIZ_WIZT_NAME" ),
                Support.getString( "PKEY_WIZ_WIZD_NAME" ) 
            );

            // Set the text field's preferred width.
            _nameTextField.setPreferredWidth( 500 );

            // Initialize the other component.        
            _nameTextLabel = new SQLAnyLabel( Support.getString( "PKEY_WIZ_SNCM_NAME" ) );
            _nameTextLabel.setLabelFor( _nameTextField );
            
            // Place the components on the page.
            _panel.add( _nameTextMultiLineLabel, 0, 0, 0, 1, 1D, 0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS );
            _panel.add( _nameTextLabel, 0, 1, 0, 1, 0.0D, 0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            _panel.add( _nameTextField, 0, 2, 0, 1, 1D, 0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS );
            _panel.add( Box.createGlue(), 0, 3, 0, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE );
            
            _init();
        }
        
        
        /**
         * Initializes the page.
         */
        protected void _init() {
            // The name defaults to the existing constraint name, else the existing index name.
            _nameTextField.setText( _existingConstraintName != null && _existingConstraintName.length() > 0 ? _existingConstraintName : _existingIndexName );
            _nameTextField.getDocument().addDocumentListener( this );
        }
        

        //======================================
        // Implementation
        //======================================

        public boolean verifyOnDeactivation() {
            String pkeyName = _nameTextField.getText().trim();
            
            // The primary key doesn't exist and the name is empty, which is allowed.
            if( _existingPrimaryKey == null && pkeyName.isEmpty() ) {
                return true;
                
            // All other cases require checks.
            } else {
                // Name exists; warn if it's an SQL reserved word.
                if( Support.warnIfSQLReservedWord( getJDialog(), _database, pkeyName ) ) {
                    _nameTextField.requestFocusInWindow();
                    return false;
                }
                
                // Name is OK.
                return true;
            }
        }
        
        public boolean verify() {
            // Trim the name.
            String pkeyName = _nameTextField.getText().trim();
            
            // The primary key doesn't exist and the name is empty, which is allowed.
            if( _existingPrimaryKey == null && pkeyName.isEmpty() ) {
                return true;
            }
                
            // If the table is loaded we must verify the name.
            if( _table.isLoaded() ) {                
                // The existing primary key name can't be empty.
                if( _existingPrimaryKey != null && pkeyName.length() == 0 ) {
                    Support.showError( getJDialog(), Support.getString( "CONSTRAINT_ERRM_NAME_EMPTY" ) );
                    _nameTextField.requestFocusInWindow();
                    return false;
                }

                try {
                    // The name must be a valid identifier.
                    if( Support.errorIfIdentifierInvalid( getJDialog(),  _database, pkeyName ) ) {
                        _nameTextField.requestFocusInWindow();
                        return false;
                    }
                
                    long tableId = _table.getTableId();
                    // This is null when there is no existing key, so no constraint is excluded as
                    // the key's own.
                    Long pkeyConstId = _existingPrimaryKey != null ? _existingPrimaryKey.getConstraintId() : null;

                    // The database cannot contain another index/constraint of the
                    // same name for this table.
                    for( SAIndex index : _database.getIndexSet().getObjects() ) {
                        if( index.isConstraint() &&
                            index.getTableId() == tableId &&
                            !index.getConstraintId().equals( pkeyConstId ) &&
                            index.getConstraintName().equalsIgnoreCase( pkeyName ) ) {
                            String messageKey = null;
                            switch( index.getIndexType() ) {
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
                                    // Any constraint type other than these three reaching this
                                    // point is treated as a programming error, not a user error.
                                    throw new AssertionError( "Unexpected index type: " + index.getIndexType() );
                            }
                            Support.showError( getJDialog(), Support.getString( messageKey ) );
                            _nameTextField.requestFocusInWindow();
                            return false;
                        }
                    }
                    
                    // The database cannot contain a check constraint of the
                    // same name for this table.
                    for( SACheckConstraint checkConstraint : _database.getCheckConstraintSet().getObjects() ) {
                        if( checkConstraint.getTableId() == tableId &&
                            checkConstraint.getConstraintName().equalsIgnoreCase( pkeyName ) ) {
                            String messageKey = null;
                            switch( checkConstraint.getConstraintType() ) {
                                case TABLE_CHECK:
                                    messageKey = "CHECK_ERRM_NAME_EXISTS_TABLE_CHECK";
                                    break;
                                case COLUMN_CHECK:
                                    messageKey = "CHECK_ERRM_NAME_EXISTS_COLUMN_CHECK";                        
                                    break;
                                default:
                                    throw new AssertionError( "Unexpected check constraint type: " + checkConstraint.getConstraintType() );
                            }
                            Support.showError( getJDialog(), Support.getString( messageKey ) );
                            _nameTextField.requestFocusInWindow();
                            return false;
                        }
                    }
                    
                } catch ( SAException saex ) {
                    Support.showSAException( getJDialog(), saex );
                    return false;
                }
            }
            
            // All checks pass if we get here; save the name.
            _newConstraintName = pkeyName;
            _newIndexName = pkeyName;
            return true;
        }
           
        
        @Override
        public void releaseResources() {
           // The listener is removed before the field is cleared, since the field reference is
           // needed to reach the document.
           _nameTextField.getDocument().removeDocumentListener( this );
            _nameTextMultiLineLabel = null;
            _nameTextLabel = null;
            _nameTextField = null;
            super.releaseResources();
        }


        //======================================
        // PKEY Name Listener
        //======================================
        public void changedUpdate( DocumentEvent documentEvent ) {
            enableComponents();
        }

        public void insertUpdate( DocumentEvent documentEvent ) {
            enableComponents();
        }

        public void removeUpdate( DocumentEvent documentEvent ) {
            enableComponents();
        }
    }


    /**
     * Used to specify which table's columns will be part of the primary key.
     */
    protected class ColumnsPage extends SQLAnyBaseWizardPageController
        implements ListSelectionListener, MouseListener, ActionListener {

        //======================================
        // Components
        //======================================
        protected SQLAnyMultiLineLabel _columnsTextMultiLineLabel =
            new SQLAnyMultiLineLabel( Support.getString( "PKEY_WIZ_QUES_COLUMNS" ) );

        protected SQLAnyLabel _availableColumnsTextLabel;
        protected SQLAnyList< SQLAnyIconTextUserData > _availableColumnsList;

        protected SybButton _detailsButton;
        protected SybButton _addAscendingButton;
        protected SybButton _addDescendingButton;
        protected SybButton _removeButton;       

        protected SQLAnyLabel _selectedColumnsTextLabel;
        protected SQLAnyList< SQLAnyIconTextUserData > _selectedColumnsList;

        protected SybButton _moveUpButton;
        protected SybButton _moveDownButton;

        
        //======================================
        // Fields
        //======================================
        protected boolean _isProcessingListSelectionEvent;
        

        //======================================
        // Page Construction
        //======================================
        protected ColumnsPage( SCDialogSupport dialogSupport ) throws SAException {
            // Pass along the dialog support and page info to super.
            super(
                dialogSupport,
                ICON_PKEY_WIZ,
                Support.getString( "PKEY_WIZ_WIZT_COLUMNS" ),
                Support.getString( "PKEY_WIZ_WIZD_COLUMNS" ),
                16777312
            );

            _panel.add( _columnsTextMultiLineLabel, 0, 0, 0, 1, 1.0D, 0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS );
            
            // Create the panel to contain the available columns.
            SQLAnyGridBagPanel availableColumnsPanel = new SQLAnyGridBagPanel( SQLAnyPanelConstants.INSETS_NONE );
            
            // Create the available columns list.
            _availableColumnsList = new SQLAnyList< SQLAnyIconTextUserData >();
            _availableColumnsList.getScrollPane().setPreferredSize( new Dimension( 125, 200 ) );
            
            // Initialize the other components for the available columns.        
            _availableColumnsTextLabel = new SQLAnyLabel( Support.getString( "PKEY_WIZ_SNCM_AVAILABLE_COLUMNS" ) );
            _availableColumnsTextLabel.setLabelFor( _availableColumnsList );
            _detailsButton = new SybButton( Support.getString( "PKEY_WIZ_BTTN_DETAILS" ) );

            // Place the components in the available columns panel.
            availableColumnsPanel.add( _availableColumnsTextLabel, 0, 0, 1, 1, 0.0D, 0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST );
            availableColumnsPanel.add( _availableColumnsList.getScrollPane(), 0, 1, 1, 1, 1D, 1D, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS );
            availableColumnsPanel.add( _detailsButton, 0, 2, 1, 1, 0.0D, 0D, GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            
            // Add the panel to the page's base panel.
            _panel.add( availableColumnsPanel, 0, 1, 1, 1, 0.5D, 1D, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE );


            
            // Create the panel to contain the add/remove column buttons.
            SQLAnyGridBagPanel buttonsPanel = new SQLAnyGridBagPanel( SQLAnyPanelConstants.INSETS_NONE );
            
            // Initialize the components for the columns buttons.
            _addAscendingButton = new SybButton( Support.getString( "PKEY_WIZ_BTTN_ADD_ASC_ARROWS" ) );
            _addDescendingButton = new SybButton( Support.getString( "PKEY_WIZ_BTTN_ADD_DESC_ARROWS" ) );
            _removeButton = new SybButton( Support.getString( "PKEY_WIZ_BTTN_REMOVE_ARROWS" ) );

            // Place the components in the add / remove columns buttons panel.
            buttonsPanel.add( _addAscendingButton, 0, 0, 1, 1, 0D, 0.5D, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS );
            buttonsPanel.add( _addDescendingButton, 0, 1, 1, 1, 0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS );
            buttonsPanel.add( _removeButton, 0, 2, 1, 1, 0D, 0.5D, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS );
            
            // Add the panel to the page's base panel.
            _panel.add( buttonsPanel, 1, 1, 1, 1, 0D, 1D, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, SQLAnyPanelConstants.INSETS_NONE );
            
            
            
            // Create the panel to contain the selected columns.
            SQLAnyGridBagPanel selectedColumnsPanel = new SQLAnyGridBagPanel( SQLAnyPanelConstants.INSETS_NONE );
            
            // Create the selected columns list.
            _selectedColumnsList = new SQLAnyList< SQLAnyIconTextUserData >();
            _selectedColumnsList.getScrollPane().setPreferredSize( new Dimension( 125, 200 ) );
            
            // Initialize the other components for the selected columns.
            _selectedColumnsTextLabel = new SQLAnyLabel( Support.getString( "PKEY_WIZ_SNCM_SELECTED_COLUMNS" ) );
            _selectedColumnsTextLabel.setLabelFor( _selectedColumnsList );            
            _moveUpButton = new SybButton( ICON_MOVE_UP );
            _moveUpButton.setToolTipText( Support.getString( "PKEY_WIZ_TTIP_MOVE_UP" )
                + " (" + KeyEvent.getKeyModifiersText( InputEvent.ALT_MASK ) + '+' + KeyEvent.getKeyText( KeyEvent.VK_UP ) + ')' );
            _moveDownButton = new SybButton( ICON_MOVE_DOWN );
            _moveDownButton.setToolTipText( Support.getString( "PKEY_WIZ_TTIP_MOVE_DOWN" )
                + " (" + KeyEvent.getKeyModifiersText( InputEvent.ALT_MASK ) + '+' + KeyEvent.getKeyText( KeyEvent.VK_DOWN ) + ')' );

            // Place the components in the selected columns panel.
            selectedColumnsPanel.add( _selectedColumnsTextLabel, 0, 0, 0, 1, 0.0D, 0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_FIRST );
            selectedColumnsPanel.add( _selectedColumnsList.getScrollPane(), 0, 1, 0, 1, 1D, 1D, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS );            
            selectedColumnsPanel.add( _moveUpButton, 0, 2, 1, 1, 0.5D, 0D, GridBagConstraints.EAST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            selectedColumnsPanel.add( _moveDownButton, 1, 2, 1, 1, 0.5D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            
            // Add the selected columns panel to the page's base panel.
            _panel.add( selectedColumnsPanel, 2, 1, 2, 1, 0.5D, 1D, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE );
            
            _init();
        }
        
        
        /**
         * Initializes the page.
         */
        protected void _init() throws SAException {
            // Initialize the available columns list.
            for( SAColumn column : _availableColumns ) {
                // The available list shows only the candidates chosen in showDialog, not every
                // column of the table.
                _availableColumnsList.addItem( Support.createITU( column ) );
            }
            
            // Initialize the selected columns list.
            if( _existingColumns != null ) {
                for( SAIndexColumn column : _existingColumns ) {
                    boolean isAscending = column.isAscending();
                    String columnName = column.getColumnName();
                    SAColumn saColumn;
                    
                    // If the table isn't loaded then we need to get the column
                    // from our available columns.
                    if( !_table.isLoaded() ) {
                        saColumn = null;
                        for( SAColumn availColumn : _availableColumns ) {
                            if( availColumn.getName().equals( columnName ) ) {
                                saColumn = availColumn;
                                break;
                            }
                        }
                        assert saColumn != null;

                    // Otherwise we get the column from the index.
                    } else {
                        saColumn = column.getTableColumn();
                    }
                    
                    _selectedColumnsList.addItem( 
                        new SQLAnyIconTextUserData( 
                            isAscending ? ICON_COLUMN_ASCENDING : ICON_COLUMN_DESCENDING, 
                            columnName,
                            saColumn
                        ) 
                    );
                }
            }
            
            // Register listeners with the lists.
            _availableColumnsList.addListSelectionListener( this );
            _availableColumnsList.addMouseListener( this );
            // Insert adds ascending and Shift+Insert adds descending; both act only while the
            // available list has focus.
            _availableColumnsList.registerKeyboardAction( this, ACTN_ADD_ASC, KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, 0 ), JComponent.WHEN_FOCUSED );            
            
            _detailsButton.addActionListener( this );
            _addAscendingButton.addActionListener( this );
            _removeButton.addActionListener( this );
            
            _selectedColumnsList.addListSelectionListener( this );
            _selectedColumnsList.addMouseListener( this );
            _selectedColumnsList.registerKeyboardAction( this, ACTN_REMOVE, KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ), JComponent.WHEN_FOCUSED );
            _availableColumnsList.registerKeyboardAction( this, ACTN_ADD_DESC, KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, InputEvent.SHIFT_MASK ), JComponent.WHEN_FOCUSED );
            _addDescendingButton.addActionListener( this );
            // Alt+Up and Alt+Down are registered for the whole focused window, so they reorder
            // columns even when the list doesn't have focus.
            _selectedColumnsList.registerKeyboardAction( this, ACTN_MOVE_UP, KeyStroke.getKeyStroke( KeyEvent.VK_UP, InputEvent.ALT_MASK ), JComponent.WHEN_IN_FOCUSED_WINDOW );
            _selectedColumnsList.registerKeyboardAction( this, ACTN_MOVE_DOWN, KeyStroke.getKeyStroke( KeyEvent.VK_DOWN, InputEvent.ALT_MASK ), JComponent.WHEN_IN_FOCUSED_WINDOW );
            _moveUpButton.addActionListener( this );
            _moveDownButton.addActionListener( this );            
        }
        

        //======================================
        // Implementation
        //======================================

        @Override
        public void enableComponents() {
            // Determine what is selected.
            boolean isAvailableSelected = !_availableColumnsList.isSelectionEmpty();
            boolean isSelectedSelected = !_selectedColumnsList.isSelectionEmpty();
            int itemCount = _selectedColumnsList.getItemCount();
            
            // Toggle which components are enabled depending on what is selected.
            _detailsButton.setEnabled( isAvailableSelected );
            _addAscendingButton.setEnabled( isAvailableSelected );
            _addDescendingButton.setEnabled( isAvailableSelected );
            _removeButton.setEnabled( isSelectedSelected );
            // Moving is enabled only when the selection can shift as a block: up needs the first
            // selected index above 0, and down needs the last below the end.
            _moveUpButton.setEnabled( isSelectedSelected && _selectedColumnsList.getMinSelectionIndex() > 0 );
            _moveDownButton.setEnabled( isSelectedSelected && _selectedColumnsList.getMaxSelectionIndex() < itemCount - 1 );
            // Require at least one column to proceed
            setProceedButtonsEnabled( itemCount > 0 );
        }
        
        
        
        /**
         * Show details for the selected available columns.
         */
        protected void _showColumnDetails() {
            int indices[] = _availableColumnsList.getSelectedIndices();
            for( int i : indices ) {
                SAColumn column = (SAColumn)_availableColumnsList.getUserDataAt( i );
                ColumnDetailsDialog.showDialog( getJDialog(), column );
            }
        }
        
        /**
         * Adds the selected available columns to the selected columns list.
         * @param isAscending {@code true} if the order is ascending; {@code false} if descending.
         */
        protected void _addColumns( boolean isAscending ) {
            // Add the available columns to the selected columns.
            int indices[] = _availableColumnsList.getSelectedIndices();
            for( int i : indices ) {
                // Get the available column from the user data.
                SAColumn column = (SAColumn)_availableColumnsList.getUserDataAt( i );

                // If the column is already in the selected list, then change its ordering.
                int selectedIndex;
                
                // A column not yet in the selected list is added. If it is already there, only its
                // ascending or descending icon is replaced, so a column is never listed twice.
                if( ( selectedIndex = _selectedColumnsList.findItem( column.getName() ) ) == -1 ) {
                    // An approximate data type needs the user to confirm through a warning that
                    // can be turned off by a profile setting. Cancelling skips this column but the
                    // loop carries on with the others.
                    if( !_builtinTypes.isApproximate( column.getBuiltinType() ) ||
                        DoNotShowAgainDialog.showWarningOkCancelDialog(
                            Support.getViewerFrame(),
                            MessageText.format( Support.getString( "PKEY_WIZ_WARN_APPROX_DATATYPE" ), new Object[] { column.getName() } ),
                            Support.getProfile(),
                            "WarnApproxDataTypeInIndexOrTextIndex",
                            true
                        ) ) {
                        _addColumn( column, isAscending );
                    }
                } else {
                    _selectedColumnsList.setIconAt( selectedIndex, isAscending ? ICON_COLUMN_ASCENDING : ICON_COLUMN_DESCENDING );
                }
            }

            enableComponents();
        }
        
        
        /**
         * Adds the given column to the selected columns list.
         * @param column The column.
         * @param isAscending {@code true} if the order is ascending; {@code false} if descending.
         */
        protected void _addColumn( SAColumn column, boolean isAscending ) {
            SQLAnyIconTextUserData itu =
                new SQLAnyIconTextUserData( 
                    isAscending ? ICON_COLUMN_ASCENDING : ICON_COLUMN_DESCENDING, 
                    column.getName(),
                    column
                );
            _selectedColumnsList.addItem( itu );
        }
        
        
        /**
         * Removes the selected selected columns from the selected columns list.
         */
        protected void _removeColumns() {
            // Remove the selected columns.
            int indices[] = _selectedColumnsList.getSelectedIndices();
            // Items are removed from the highest index down, so each removal leaves the indices
            // still to be removed unchanged.
            for( int i = indices.length - 1; i >= 0; --i ) {
                _selectedColumnsList.removeItem( indices[ i ] );
            }

            // Disable the buttons since there is no longer a selection.
            enableComponents();
        }
        
        
        /**
         * Toggles the orderings of the selected columns in the selected columns list.
         */        
        protected void _toggleColumnOrders() {
            int indices[] = _selectedColumnsList.getSelectedIndices();
            for( int i : indices ) {
                // The order is read back from the icon itself; any icon other than the ascending
                // one counts as descending.
                boolean isAscending = _selectedColumnsList.getIconAt( i ) == ICON_COLUMN_ASCENDING;
                _selectedColumnsList.setIconAt( i, isAscending ? ICON_COLUMN_DESCENDING : ICON_COLUMN_ASCENDING );
            }
        }
        
        
        /**
         * Moves the selected columns in the selected columns list.
         * @param isUp {@code true} moves up; {@code false} moves down.
         */
        protected void _moveColumns( boolean isUp ) {
            // Nothing to do without a selection or when it is already at the edge.
            int indices[] = _selectedColumnsList.getSelectedIndices();
            int len = indices.length;
            int itemCount = _selectedColumnsList.getItemCount();
            if( len == 0 ||
                ( isUp && indices[ 0 ] == 0 ) ||
                ( !isUp && indices[ len - 1] == itemCount - 1 ) ) {
                // Nothing moves when the selection is empty or already touches the edge it would
                // move towards; without this guard, moving up from index 0 would target index -1.
                return;
            }
            
            // Move the columns.
            _isProcessingListSelectionEvent = true;
            if( isUp ) {
                // Moving up walks the indices from first to last, the mirror image of moving down.
                // For example, [1,2] becomes [0,1], and item 1 moves before item 2 fills its slot.
                for( int i = 0, count = indices.length; i < count; ++i ) {                    
                    int index = indices[ i ];
                    _selectedColumnsList.moveItem( index, index - 1 );
                    --indices[ i ];
                }
            } else {
                // Moving down walks the indices from last to first, so a selected item never lands
                // on a slot that another selected item still has to leave. For example, [2,3] in a
                // list of five becomes [3,4], and item 3 moves before item 2.
                for( int index = indices.length - 1; index >= 0; --index ) {
                    int i = indices[ index ];
                    _selectedColumnsList.moveItem( i, i + 1 );
                    ++indices[ index ];
                }
            }
            // The indices were shifted in place as the items moved, so the same rows stay selected
            // at their new positions.
            _selectedColumnsList.selectItems( indices );
            _isProcessingListSelectionEvent = false;
            enableComponents();
        }
        

        @Override
        public boolean deploy() {
            // The order of the selected columns as they are stored in the
            // selected columns list is the same as the order of the columns in
            // the primary key.            
            int numSelectedColumns = _selectedColumnsList.getItemCount();
            List<SAIndexColumn> pkeyColumns = new ArrayList<SAIndexColumn>( numSelectedColumns );
            for( int i = 0; i < numSelectedColumns; ++i ) {
                SQLAnyIconTextUserData itu = _selectedColumnsList.getValueAt( i );
                
                // Add the column.
                SAIndexColumn newColumn = new SAIndexColumn( _database, null );
                newColumn.setColumnName( itu.text );
                // The sequence is the column's position in the selected list, starting at 0. It is
                // stored in a short, so more than 32767 columns would wrap around.
                newColumn.setSequence( (short)i );
                // The ordering is stored only in the icon, so the icon identity is the single
                // source for ascending versus descending.
                newColumn.setAscending( itu.icon == ICON_COLUMN_ASCENDING );
                pkeyColumns.add( newColumn );
            }
            
            _newColumns = pkeyColumns;
            
            return true;
        }
        
        
        @Override
        public void releaseResources() {
            _availableColumnsList.removeListSelectionListener( this );
            _availableColumnsList.removeMouseListener( this );
            // Every keyboard action registered in _init is unregistered with the same keystroke,
            // so no binding keeps a reference to this page.
            _availableColumnsList.unregisterKeyboardAction( KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, 0 ) );
            
            _detailsButton.removeActionListener( this );
            _addAscendingButton.removeActionListener( this );
            _removeButton.removeActionListener( this );
            
            _selectedColumnsList.removeListSelectionListener( this );
            _selectedColumnsList.removeMouseListener( this );
            _selectedColumnsList.unregisterKeyboardAction( KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ) );
            _availableColumnsList.unregisterKeyboardAction( KeyStroke.getKeyStroke( KeyEvent.VK_INSERT, InputEvent.SHIFT_MASK ) );
            _addDescendingButton.removeActionListener( this );
            _selectedColumnsList.unregisterKeyboardAction( KeyStroke.getKeyStroke( KeyEvent.VK_UP, InputEvent.ALT_MASK ) );
            _selectedColumnsList.unregisterKeyboardAction( KeyStroke.getKeyStroke( KeyEvent.VK_DOWN, InputEvent.ALT_MASK ) );
            _moveUpButton.removeActionListener( this );
            _moveDownButton.removeActionListener( this );            

            _availableColumnsList.destroy();
            _selectedColumnsList.destroy();

            _columnsTextMultiLineLabel = null;
            _availableColumnsTextLabel = null;
            _availableColumnsList = null;
            _detailsButton = null;
            _addAscendingButton = null;
            _addDescendingButton = null;
            _removeButton = null;
            _selectedColumnsTextLabel = null;
            _selectedColumnsList = null;
            _moveUpButton = null;
            _moveDownButton = null;
            
            super.releaseResources();
        }
        
        
        //======================================
        // ListSelectionListener
        //======================================
        @Override
        public void valueChanged( ListSelectionEvent listSelectionEvent ) {
            // Ignore this while processing our own list selection event.
            if( _isProcessingListSelectionEvent ) {
                return;
            }

            // Update which components are enabled for the new selection.
            enableComponents();
        }
        
        
        //======================================
        // MouseListener
        //======================================
        @Override
        public void mouseClicked( MouseEvent mouseEvent ) {
            // A double click on an available column will add it to the selected list.
            Object source = mouseEvent.getSource();
            int clickCount = mouseEvent.getClickCount();            
            if( source == _availableColumnsList && clickCount > 1 ) {
                // A double click on an available column adds it ascending, or descending when
                // Shift is held, in line with Insert and Shift+Insert.
                _addColumns( !mouseEvent.isShiftDown() );
                
            // A double click on a selected column will toggle its ordering.
            } else if( source == _selectedColumnsList && clickCount > 1 ) {
                _toggleColumnOrders();
            }
        }
        
        @Override public void mouseEntered( MouseEvent mouseEvent ) {}
        @Override public void mouseExited( MouseEvent mouseEvent ) {}
        @Override public void mousePressed( MouseEvent mouseEvent ) {}
        @Override public void mouseReleased( MouseEvent mouseEvent ) {}
        
        
        //======================================
        // ActionListener
        //======================================
        @Override
        public void actionPerformed( ActionEvent actionEvent ) {
            Object source = actionEvent.getSource();
            String command = actionEvent.getActionCommand();
            
            // Available columns list.
            if( source == _availableColumnsList ) {
                // Add columns.
                if( command != null ) {
                    // Only the keyboard actions send these command strings from the list; any
                    // other command is ignored.
                    if( command.equals( ACTN_ADD_ASC ) ) {
                        _addColumns( true );
                    } else if( command.equals( ACTN_ADD_DESC ) ) {
                        _addColumns( false );
                    }
                }
                
            // Buttons.
            } else if( source == _detailsButton ) {
                _showColumnDetails();
                
            } else if( source == _addAscendingButton ) {
                _addColumns( true );
                
            } else if( source == _addDescendingButton ) {
                _addColumns( false );
                
            } else if( source == _removeButton ) {
                _removeColumns();

            // Selected columns list.                
            } else if( source == _selectedColumnsList ) {
                // Processed command.
                if( command != null ) {
                    switch( command ) {
                        case ACTN_REMOVE:
                            _removeColumns();
                            break;
                        case ACTN_MOVE_UP:
                            _moveColumns( true );
                            break;
                        case ACTN_MOVE_DOWN:
                            _moveColumns( false );
                            break;
                    }
                }
            
            // Buttons.    
            } else if( source == _moveUpButton ) {
                _moveColumns( true );
                
            } else if( source == _moveDownButton ) {
                _moveColumns( false );
            }
        }
    }


    /**
     * Specifies whether or not the primary key is clustered.
     */    
    protected class ClusteredPage extends SQLAnyBaseWizardPageController {

        //======================================
        // Components
        //======================================
        protected SQLAnyMultiLineLabel _clusteredTextMultiLineLabel =
            new SQLAnyMultiLineLabel( Support.getString( "PKEY_WIZ_SENT_CLUSTERED" ) );
        protected SybCheckBox _clusteredCheckBox =
            new SybCheckBox( Support.getString( "PKEY_WIZ_CHKB_CLUSTERED" ) );
        protected SQLAnyMultiLineLabel _noteTextMultiLineLabel = 
            new SQLAnyMultiLineLabel();


        //======================================
        // Page Construction
        //======================================
        protected ClusteredPage( SCDialogSupport dialogSupport ) {
            // Pass along the dialog support and page info to super.
            super(
                dialogSupport,
                ICON_PKEY_WIZ,
                Support.getString( "PKEY_WIZ_WIZT_CLUSTERED" ),
                Support.getString( "PKEY_WIZ_WIZD_CLUSTERED" ),
                16777312
            );

            _panel.add( _clusteredTextMultiLineLabel, 0, 0, 0, 1, 1.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS );
            _panel.add( _clusteredCheckBox, 0, 1, 0, 1, 0.0D, 0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            _panel.add( _noteTextMultiLineLabel, 0, 2, 0, 1, 1D, 0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS );
            _panel.add( Box.createGlue(), 0, 3, 0, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE );
            
            _init();
        }
        
        
        /**
         * Initializes the page.
         */
        protected void _init() {
            _clusteredCheckBox.setSelected( _existingIsClustered );
            
            // If another index is already clustered and the key isn't, a note explains why the
            // checkbox is disabled in enableComponents; otherwise the note is hidden.
            if( _hasClusteredIndex && !_existingIsClustered ) {
                _noteTextMultiLineLabel.setText( Support.getString( "PKEY_WIZ_NOTE_TABLE_ALREADY_CLUSTERED" ) );
                
            } else {
                _noteTextMultiLineLabel.setVisible( false );
            }
        }
        

        //======================================
        // Implementation
        //======================================
        
        @Override
        public void enableComponents() {
            // The checkbox can be used only when the table has no clustered index, or when the
            // clustered one is this key.
            _clusteredCheckBox.setEnabled( !_hasClusteredIndex || _existingIsClustered );
        }
        
        @Override
        public boolean deploy() {
            // A disabled checkbox still reports its initial state, so the existing clustering is
            // carried over.
            _newIsClustered = _clusteredCheckBox.isSelected();
            return true;
        }

        
        @Override
        public void releaseResources() {
            _clusteredTextMultiLineLabel = null;
            _clusteredCheckBox = null;
            _noteTextMultiLineLabel = null;
            super.releaseResources();
        }
    }

    
    /**
     * Specifies a comment.
     */
    protected class CommentPage extends SQLAnyBaseWizardPageController {

        //======================================
        // Components
        //======================================
        protected SQLAnyLabel _commentTextLabel;
        protected SQLAnyTextArea _commentTextArea =
            new SQLAnyTextArea();
        protected SQLAnyLabel _finishTextLabel;
        

        //======================================
        // Page Construction
        //======================================
        protected CommentPage( SCDialogSupport dialogSupport ) {
            // Pass along the dialog support and page info to super.
            super(
                dialogSupport,
                ICON_PKEY_WIZ,
                Support.getString( "PKEY_WIZ_WIZT_COMMENT" ),
                Support.getString( "PKEY_WIZ_WIZD_COMMENT" ),
                16777280
            );
        
            // Create the primary key comment text area.
            _commentTextArea.getScrollPane().setPreferredSize( new Dimension( 500, 100 ) );
            
            // Initialize the other components.
            _commentTextLabel = new SQLAnyLabel( Support.getString( "PKEY_WIZ_SNTM_COMMENT" ) );
            _commentTextLabel.setLabelFor( _commentTextArea );
            _finishTextLabel = new SQLAnyLabel( Support.getString( "PKEY_WIZ_SENT_FINISH" ) );
            
            // Place the components on the page.
            _panel.add( _commentTextLabel, 0, 0, 0, 1, 0D, 0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
            _panel.add( _commentTextArea.getScrollPane(), 0, 1, 0, 1, 1D, 1D, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS );
            _panel.add( _finishTextLabel, 0, 2, 0, 1, 0D, 0D, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_WIZARD_FINISH );
            
            _init();
        }
        
        
        /**
         * Initializes the page.
         */
        protected void _init() {
            // Show the existing comment.
            _commentTextArea.setText( _existingComment );
        }
        

        //======================================
        // Implementation
        //======================================
        
        @Override
        public boolean deploy() {
            // An empty comment is passed on unchanged as an empty string, not as null.
            _newComment = _commentTextArea.getText();
            return true;
        }

        
        @Override
        public void releaseResources() {
            _commentTextLabel = null;
            _commentTextArea = null;
            _finishTextLabel = null;
            super.releaseResources();
        }
    }
}
