package welredex.sa.plugin.wizards;

import static com.sybase.sqlanywhere.util.SQLAnyPanelConstants.INSETS;
import static com.sybase.sqlanywhere.util.SQLAnyPanelConstants.INSETS_FIRST;
import static com.sybase.sqlanywhere.util.SQLAnyPanelConstants.INSETS_INDENT;
import static com.sybase.sqlanywhere.util.SQLAnyPanelConstants.INSETS_INDENT_LAST;
import static com.sybase.sqlanywhere.util.SQLAnyPanelConstants.INSETS_LAST;
import static com.sybase.sqlanywhere.util.SQLAnyPanelConstants.INSETS_MIDDLE;
import static com.sybase.sqlanywhere.util.SQLAnyPanelConstants.INSETS_NONE;

import com.sybase.central.SCDialogSupport;
import com.sybase.central.SCPageController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardDialogController;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseWizardPageController;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyButtonGroup;
import com.sybase.sqlanywhere.util.SQLAnyComboBox;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyGroupBoxGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyIconable;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnyMultiLineLabel;
import com.sybase.sqlanywhere.util.SQLAnyPropertyData;
import com.sybase.sqlanywhere.util.SQLAnyPropertyTable;
import com.sybase.sqlanywhere.util.SQLAnyPropertyTableChangeEvent;
import com.sybase.sqlanywhere.util.SQLAnyPropertyTableChangeListener;
import com.sybase.sqlanywhere.util.SQLAnyTable;
import com.sybase.sqlanywhere.util.SQLAnyTableColumnInfo;
import com.sybase.sqlanywhere.util.SQLAnyTextArea;
import com.sybase.sqlanywhere.util.SQLAnyTextField;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.DialogUtils;
import com.sybase.util.ImageUtils;
import com.sybase.util.SybButton;
import com.sybase.util.SybCheckBox;
import com.sybase.util.SybRadioButton;

import welredex.sa.SABuiltinTypes;
import welredex.sa.SACheckConstraint;
import welredex.sa.SAColumn;
import welredex.sa.SACurrentUserCache;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAIndex;
import welredex.sa.SAIndexColumn;
import welredex.sa.SAPermType;
import welredex.sa.SASystemPrivilege;
import welredex.sa.SATable;
import welredex.sa.SAUtils;
import welredex.sa.plugin.CancelableDatabaseTask;
import welredex.sa.plugin.CancelableTaskRunner;
import welredex.sa.plugin.IndexI;
import welredex.sa.plugin.IndexSetDC;
import welredex.sa.plugin.SAPluginCommand;
import welredex.sa.plugin.Support;
import welredex.sa.plugin.TableTC;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Executes the foreign key wizard task.
 */
public class ForeignKeyWizard extends SQLAnyBaseWizardDialogController {

	// Foreign key wizard icon.
	protected static final Icon		ICON_FKEY_WIZ			= SAUtils.getWizardIcon( "fkeywiz" );
	
	// New column icon.
	protected static final Icon		ICON_NEW_COLUMN			= ImageUtils.addNewOverlay( SAUtils.getIcon( "column" ) );
	
	// Ascending and descending icons for column order in foreign key.
	protected static final Icon		ICON_COLUMN_ASCENDING	= SAUtils.getMiscIcon( "columnascending16" );
	protected static final Icon		ICON_COLUMN_DESCENDING	= SAUtils.getMiscIcon( "columndescending16" );

	// Move up and down icons.
	protected static final Icon		ICON_MOVE_UP			= SAUtils.getMiscIcon( "moveup16" );
	protected static final Icon		ICON_MOVE_DOWN			= SAUtils.getMiscIcon( "movedown16" );

	// Ascending and descending for column order in foreign key.
	protected static final SQLAnyIconTextUserData	ORDER_ASCENDING		= new SQLAnyIconTextUserData( ICON_COLUMN_ASCENDING,	Support.getString("TBLC_ASCENDING"),	Boolean.TRUE );
	protected static final SQLAnyIconTextUserData	ORDER_DESCENDING	= new SQLAnyIconTextUserData( ICON_COLUMN_DESCENDING,	Support.getString("TBLC_DESCENDING"),	Boolean.FALSE );

	// Static action command indices for the property table of the REFERENCES page.
	protected static final String	ACTN_MOVE_UP			= "0";
	protected static final String	ACTN_MOVE_DOWN			= "1";
	
	// Combo box text for adding a new column on the REFERENCES page.
	protected static final String	STR_ADD_COLUMN			= Support.getString("FKEY_WIZ_CMBO_ADD_COLUMN");

	// Tree table component controller of the table where the foreign key will be created.
	protected TableTC					_foreignTableTC;
	
	// Reference to the new foreign key (to return).
	protected OutputParm<SAIndex>		_foreignKeyRef;
	
	// The new foreign key.
	protected SAIndex					_foreignKey;
	
	// Relevant instances of some SAObjects.
	protected SADatabase				_database;
	protected SABuiltinTypes			_builtinTypes;

    // Exact row count of foreign table.
    protected BigDecimal _foreignTableExactRowCount;

    // Once the columns are chosen, the requirement of whether null is allowed or not
	// can be established (null when it is up to the user).
	protected Boolean				_allowsNullRequirement;
	protected boolean				_canSetNull;
	protected boolean				_canSetDefault;
	protected int 					_addColumnCount;

	// List of new SAColumn objects for the selected foreign table when a new SAColumn object needs to be created.
	protected List<SAColumn>		_newForeignColumns;

	// New foreign columns already created by an earlier attempt to finish the wizard.
	private List<SAColumn>			_createdForeignColumns = new ArrayList<SAColumn>();

	// Objects created from SAObjects.
	protected SATable					_foreignTable;		// Table where the index needs to be created (as a SATable object).
	protected List<SAColumn>			_foreignTableColumns;

	// Flags properties of the _foreignTable object.
	protected boolean					_foreignTableHasClusteredIndex;	// There is a clustered index in the table.

	// Chosen primary table and its keys.
	protected SATable					_primaryTable;					// Chosen primary table.
	protected SAIndex					_primaryTablePrimaryKey;		// (potential) primary key.
	protected List<SAIndex>				_primaryTableUniqueConstraints;	// (potential) unique constraints.

	// Pages of the dialog wizard.
	protected ReferencesPage			_referencesPage;
	protected UniquePage				_uniquePage;
	protected ReferentialIntegrityPage	_referentialIntegrityPage;

	///////////////////////////////////////////////////////////////////////////
	// Static management method
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Shows the foreign key wizard dialog, executing the activities needed to
	 * create a (SQL Anywhere) foreign key on the originally selected table.
	 *
	 * @param	parent			the parent window
	 * @param	foreignTableTC	component controller of the table where the foreign key will be created.
	 * @return	true if the foreign key was created; false otherwise
	 */
	public static boolean showDialog( final Window parent, final TableTC foreignTableTC ) {
		// Ensure that we are authorized to do what we are doing.
		SATable					table		= foreignTableTC.getTable();
		SADatabase				database	= table.getDatabase();
		
		try {
			// Privileges are checked only when the current user does not own the table.
			if ( table.getOwnerId() != database.getCurrentUserId().longValue() ) {
				// For a table owned by someone else we need ALTER ANY TABLE or ALTER ANY OBJECT,
				// or ALTER permission on the table together with CREATE ANY TABLE, CREATE ANY OBJECT
				// or COMMENT ANY OBJECT; we must also be able to SELECT from the table.
				String owner = table.getOwner();
				String name = table.getName();

				EnumSet<SASystemPrivilege> alterPrivileges = EnumSet.of( SASystemPrivilege.ALTER_ANY_TABLE, SASystemPrivilege.ALTER_ANY_OBJECT );
				EnumSet<SASystemPrivilege> createPrivileges = EnumSet.of( SASystemPrivilege.CREATE_ANY_TABLE, SASystemPrivilege.CREATE_ANY_OBJECT, SASystemPrivilege.COMMENT_ANY_OBJECT );

				// Access is refused when SELECT on the table is missing. It is also refused when
				// neither alter-any privilege is held and either ALTER on the table or all of the
				// create/comment privileges are missing.
				if ( ( database.areAnyExercisable( alterPrivileges ) == false &&
					   ( database.isAlterable( owner, name ) == false || database.areAnyExercisable( createPrivileges ) == false ) ) || database.isSelectable( owner, name ) == false ) {
					Support.showError(
														parent,
														MessageText.format( Support.getString("PRIVS_INSUFFICIENT_ERRM_CREATE_FKEY_OTHER_OWNER_FOREIGN_TABLE"),
														                    new Object[]{
														                    		table.getDisplayName(),
																					SAPluginCommand.buildSystemPrivilegeList( alterPrivileges ),
																					SAPermType.ALTER.getSQLKeyword(),
																					SAPluginCommand.buildSystemPrivilegeList( createPrivileges ),
																					SAPluginCommand.buildSystemPrivilegeList( SASystemPrivilege.SELECT_ANY_TABLE ),
																					SAPermType.SELECT.getSQLKeyword()
														                    }
														                  )
														   	);
					return false;
				}
			}
			
			// Checked before the wizard is built, so the user never reaches the pages for such a
			// table.
			if ( table.isGlobalTemporary() && table.getCommitAction() == SATable.CommitAction.DELETE_ROWS ) {
				// A global temporary table that deletes its rows on commit cannot get a foreign key.
				Support.showError( parent, Support.getString("FKEY_ERRM_GLOBAL_TEMPORARY_DELETE_ROWS") );
				return false;
			}
		}
		catch ( SAException e ) {
			Support.handleSAException( parent, e );
			return false;
		}

		SCDialogSupport support = Support.createDialogSupport( parent );
		OutputParm<SAIndex> foreignKeyRef = new OutputParm<SAIndex>();

		try {
			support.setDialogController( new ForeignKeyWizard( support, foreignTableTC, foreignKeyRef ) );
		} catch ( SAException e ) {
			Support.handleSAException( parent, e );
			return false;
		}

		support.setTitle(			Support.getString("FKEY_WIZ_WINT") );
		support.setResizable(		true );
		support.setStandardButtons(	true );
		support.setHelpButton(		false );
		support.setModal(			true );
		
		// return whether the foreign key was created
		if ( support.render() == false ) {
			return false;
		}
		
		// Select the new foreign key (if found) in the constraint list of the table.
		final SAIndex foreignKey = foreignKeyRef.value;
		
		// Selection is deferred so the constraint list can be updated with the new key before it
		// is searched. If the key is not found, nothing is selected.
		SwingUtilities.invokeLater(
			new Runnable() {
				public void run() {
					IndexSetDC			dc		= foreignTableTC.getConstraintSetDC();
					IndexI	item	= (IndexI)dc.findItem( SAIndex.getDisplayConstraintName( foreignKey ) );
					
					if ( item != null ) {
						dc.selectListItem( item );
					}
				}
			}
		);

		return true;
	}

	///////////////////////////////////////////////////////////////////////////
	// Constructor
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Constructs an instance of <CODE>ForeignKeyWizard</CODE>.
	 *
	 * @param	dialogSupport	dialog support
	 * @param	foreignTableTC	component controller of the table where the foreign key will be created.
	 * @param	foreignKeyRef	receives the created foreign key
	 */
	protected ForeignKeyWizard( final SCDialogSupport dialogSupport, final TableTC foreignTableTC, final OutputParm<SAIndex> foreignKeyRef )
		throws SAException
	{
		// Seven pages, filled by index below. The summary page at index 6 is given the whole
		// array.
		super( dialogSupport, new SCPageController[7] );
		
		_foreignTableTC  = foreignTableTC;
		_foreignKeyRef	 = foreignKeyRef;
		_database        = foreignTableTC.getTable().getDatabase();
		_builtinTypes	 = _database.getBuiltinTypes();

		// Create the SAObjects needed to create a new index.
		_foreignTable		 = foreignTableTC.getTable();
		_foreignTableColumns = new ArrayList<SAColumn>();

		long			tableId = _foreignTable.getTableId();
		List<SAColumn>	columns = new ArrayList<SAColumn>(_foreignTable.getColumnSet().getObjects());
		
		for ( SAColumn column : columns ) {
			_foreignTableColumns.add( column );
		}

		List<SAIndex>	indexes = new ArrayList<SAIndex>(_database.getIndexSet().getObjects());
		
		for ( SAIndex index : indexes ) {
			// Flag whether there is a clustered index in this table.
			if ( index.getTableId() == tableId && index.isClustered() ) {
				_foreignTableHasClusteredIndex = true;
				break;
			}
		}

		_foreignKey = new SAIndex( _database );
		
		_foreignKey.setObjectName( _foreignTable.getName() );
		_foreignKey.setObjectOwner( _foreignTable.getOwner() );
		_foreignKey.setCategory( SAIndex.Category.FOREIGN );
		
		// Create all the wizard pages.
		_pageControllers[0] = new TablePage(dialogSupport);
		_pageControllers[1] = _referencesPage = new ReferencesPage(dialogSupport);
		_pageControllers[2] = _uniquePage = new UniquePage(dialogSupport);
		_pageControllers[3] = _referentialIntegrityPage = new ReferentialIntegrityPage(dialogSupport);
		_pageControllers[4] = new ClusteredPage(dialogSupport);
		_pageControllers[5] = new CommentPage(dialogSupport);
		_pageControllers[6] = new WizardSummaryPage( dialogSupport, ICON_FKEY_WIZ, _pageControllers, Support.getString("FKEY_WIZ_SENT_FINISH"), _foreignKey ) {
			// Column scripts come first because the foreign key script refers to the new columns.
			public String getSQL() throws SAException {
				// The foreign key script may require scripts of newly created columns.
				List<String> scripts = new ArrayList<String>();

				for ( SAColumn column : _newForeignColumns ) {
					scripts.add( column.getScript() );
				}

				scripts.add( _foreignKey.getScript() );
				
				return SQLAnyUtils.buildScript( scripts );
			}
		};
	}

	///////////////////////////////////////////////////////////////////////////
	// Modified methods
	///////////////////////////////////////////////////////////////////////////
	
	// Call save method.
	public boolean deploy() {
		// Create the new foreign columns before the foreign key.
		try {
			// New columns are created outside the cancelable task and before the key. If a column
			// fails, no key is attempted, but columns created before it remain and are not created
			// again on a later attempt.
			for ( SAColumn column : _newForeignColumns ) {
				if ( _createdForeignColumns.contains( column ) ) {
					continue;
				}
				column.create();
				_createdForeignColumns.add( column );
			}
		} catch ( SAException e ) {
			Support.showSAException( getJDialog(), e );
			return false;
		}
				
		if ( CancelableTaskRunner.runTask(
											_dialogSupport.getJDialog(),
											Support.getString("FKEY_WINT_CREATING_FOREIGN_KEY"),
											Support.getString("LBLE_CREATING"),
											new CancelableDatabaseTask( _foreignKey, false ) {
												public void run() throws SAException {
													_foreignKey.create();
												}
											}
									   	 ) == false
		   ) {
			// Creation of the foreign key did not complete, yet all columns were already created.
			return false;
		}

		// Return the index created.
		_foreignKeyRef.value = _foreignKey;
		
		return true;
	}

	
	// Redefine for release of resources.
	public void releaseResources() {
		_foreignTableTC				= null;
		_foreignKeyRef				= null;
		_foreignKey					= null;
		_database					= null;
		_builtinTypes				= null;
		_foreignTable				= null;
		_foreignTableColumns		= null;
		_primaryTable				= null;
		_primaryTablePrimaryKey		= null;
		_primaryTableUniqueConstraints = null;
		_referencesPage				= null;
		_uniquePage					= null;
		_referentialIntegrityPage	= null;

		super.releaseResources();
	}

	
	///////////////////////////////////////////////////////////////////////////
	// Table page
	///////////////////////////////////////////////////////////////////////////

	protected class TablePage extends SQLAnyBaseWizardPageController implements ListSelectionListener, DocumentListener {
		protected boolean _isAutomaticallyUpdatingName;
		protected boolean _isNameOverridden;

		// Intro label.
		protected SQLAnyMultiLineLabel _introTextMultiLineLabel = new SQLAnyMultiLineLabel( Support.getString("FKEY_WIZ_SENT_INTRO") );

		// Primary table components.
		protected SQLAnyLabel	_primaryTableTextLabel;
		protected SQLAnyTable	_primaryTableTable;

		// Name components.
		protected SQLAnyLabel		_nameTextLabel;
		protected SQLAnyTextField	_nameTextField;


		///////////////////////////////////////////////////////////////////////////
		// Page constructor and initializer
		///////////////////////////////////////////////////////////////////////////

		protected TablePage( final SCDialogSupport dialogSupport ) throws SAException {
			super(
					dialogSupport,
					ICON_FKEY_WIZ,
					Support.getString("FKEY_WIZ_WIZT_TABLE"),
					Support.getString("FKEY_WIZ_WIZD_TABLE")
				);

			// Instantiate components.

			// Intro.			
			_panel.add( _introTextMultiLineLabel,	0,0,0,1, 1.0,0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL, INSETS );

			// Table table and label.
			_primaryTableTable = new SQLAnyTable( new SQLAnyTableColumnInfo[]{
				 new SQLAnyTableColumnInfo( Support.getString("TBLH_NAME"),              Support.getString("TBLH_NAME_TTIP") ),
				 new SQLAnyTableColumnInfo( Support.getString("TBLH_OWNER"),             Support.getString("TBLH_OWNER_TTIP") )
			}
			                                                                             );

			_primaryTableTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
			_primaryTableTable.getScrollPane().setPreferredSize( new Dimension( 600, 200 ) );

			_primaryTableTextLabel = new SQLAnyLabel( Support.getString("FKEY_WIZ_QUEM_TABLE") );
			_primaryTableTextLabel.setLabelFor( _primaryTableTable );
			
			_panel.add( _primaryTableTextLabel,					0,1,0,1, 0.0,0.0, GridBagConstraints.WEST,GridBagConstraints.NONE,		INSETS );
			_panel.add( _primaryTableTable.getScrollPane(),		0,2,0,1, 1.0,1.0, GridBagConstraints.WEST,GridBagConstraints.BOTH,		INSETS );

			// Name field and label.
			_nameTextField = new SQLAnyTextField();
			_nameTextField.setPreferredWidth(600);

			_nameTextLabel = new SQLAnyLabel( Support.getString("FKEY_WIZ_QUEM_NAME") );
			_nameTextLabel.setLabelFor( _nameTextField );

			_panel.add( _nameTextLabel,		0,3,0,1, 0.0,0.0, GridBagConstraints.WEST,GridBagConstraints.NONE,		INSETS );
			_panel.add( _nameTextField,		0,4,0,1, 1.0,0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,INSETS );

			////////////////////////////////////////////////////////////////////////
			// Now initialize the components.
			_init();
		}

		protected void _init() throws SAException {
			// Now, do processing.
			boolean isForeignTableBase       = _foreignTable.isBase();
            boolean isForeignTableTempGlobal = _foreignTable.isGlobalTemporary();

			List<SATable>	primaryTables = new ArrayList<SATable>(_database.getTableSet().getObjects());

			for ( SATable table : primaryTables ) {
				// Candidate primary tables are filtered by the foreign table's kind. Base tables
				// are listed only for a base foreign table, global temporaries only for a global
				// temporary one (and not those deleting rows on commit), proxies never, and every
				// other type always.
				switch ( table.getType() ) {
					// Base tables can only be referenced from a base table.
					case BASE:
					    if ( !isForeignTableBase ) {
					        continue;
                        }
					    
						break;

					// Global temporary tables can only be referenced from a global temporary table.
					case GBLTEMP:
						if ( !isForeignTableTempGlobal ) {
							continue;
						}

						// Global temporary tables that delete their rows on commit cannot be referenced.
						if ( table.getCommitAction() == SATable.CommitAction.DELETE_ROWS ) {
							continue;
						}
						
						break;

					case PROXY:
						continue;

					default:
						break;
				}

				// The SATable is kept as user data in column 0 so verify can read it back from the
				// selected row.
				_primaryTableTable.addRow( new Object[] {new SQLAnyIconTextUserData( table.getIcon(), table.getName(), table ), table.getOwner()} );
			}

			_primaryTableTable.addListSelectionListener( this );
			_nameTextField.getDocument().addDocumentListener( this );
		}


		///////////////////////////////////////////////////////////////////////////
		// Page methods
		///////////////////////////////////////////////////////////////////////////

		// Overridden method to provide control of button states to page.
		public void enableComponents() {
			setProceedButtonsEnabled( _primaryTableTable.getSelectedRow() != -1 && _nameTextField.getText().trim().length() > 0 );
		}


		///////////////////////////////////////////////////////////////////////////
		// Utility methods
		///////////////////////////////////////////////////////////////////////////

		// Names the foreign key after the selected primary table unless the user typed a name.
		protected void _updateForeignKeyName() {
			// Once the user has typed a name, changing the primary table leaves it alone.
			if ( _isNameOverridden ) {
				return;
			}
			
			// The flag stops the DocumentListener from treating this programmatic setText as a
			// user edit.
			_isAutomaticallyUpdatingName = true;

			int selectedRow;
			
			if ( ( selectedRow = _primaryTableTable.getSelectedRow() ) != -1 ) {
				_nameTextField.setText( _primaryTableTable.getTextAt( selectedRow, 0 ) );
			}
			else {
				_nameTextField.setText( "" );
			}

			_isAutomaticallyUpdatingName = false;
		}

		
		///////////////////////////////////////////////////////////////////////////
		// Implemented methods
		///////////////////////////////////////////////////////////////////////////

		// Implemented.
		public boolean verifyOnDeactivation() {
			// Warn if the name is a reserved word before the user moves to the next page.
			if ( Support.warnIfSQLReservedWord( getJDialog(), _database, _nameTextField.getText().trim() ) ) {
				_nameTextField.requestFocusInWindow();
				return false;
			}

			return true;
		}
		
		// Implemented.
		public boolean verify() {
			// We fill information for the whole display and for the save method here.
			int				selectedRow;
			SATable			primaryTable;
			long			primaryTableId;
			
			List<SAIndex>	primaryTableUniqueConstraints;

			boolean			found = false;				// Flag whether a primary key or unique constraint was found.
			SAIndex		primaryTablePrimaryKey = null;	// Primary key of the selected primary table.

			// No bounds check on the selected row is needed here: enableComponents keeps Next and
			// Finish disabled until a row is selected and the name is not blank.
			selectedRow           = _primaryTableTable.getSelectedRow();
			primaryTable          = (SATable)_primaryTableTable.getUserDataAt( selectedRow, 0 );
			primaryTableId        = primaryTable.getTableId();
			
			primaryTableUniqueConstraints	= new ArrayList<SAIndex>();

			long	foreignTableId	= _foreignTable.getTableId();

			String	foreignKeyName	= _nameTextField.getText().trim();

			try{
				// Verify that the current user may reference the chosen primary table.
				if ( _database.isReferenceable( primaryTable.getOwner(), primaryTable.getName(), SACurrentUserCache.ReferencesOperation.CREATE ) == false ) {
					// The user needs CREATE ANY INDEX or CREATE ANY OBJECT privilege and
					// REFERENCES permission on the chosen table.
					Support.showError(
										getJDialog(),
										MessageText.format( Support.getString("PRIVS_INSUFFICIENT_ERRM_CREATE_FKEY_OTHER_OWNER_PRIMARY_TABLE"),
										                    new Object[]{
										                    	    SATable.getDisplayName( primaryTable.getName(), primaryTable.getOwner() ),
										                    	    SAPluginCommand.buildSystemPrivilegeList( EnumSet.of( SASystemPrivilege.CREATE_ANY_INDEX, SASystemPrivilege.CREATE_ANY_OBJECT ) ),
										                    		SAPermType.REFERENCES.getSQLKeyword()
										                    	}
										                  )
									   );
					return false;
				}

				// Run through the index list and get the index information of selected table.
				List<SAIndex>	primaryTables = new ArrayList<SAIndex>(_database.getIndexSet().getObjects());
			
				for ( SAIndex index : primaryTables ) {
					// The index set covers the whole database, so indexes are filtered to the
					// chosen primary table.
					if ( index.getTableId() != primaryTableId ) {
						continue;
					}
					
					// Collect the primary key and unique constraints that the foreign key may reference.
					switch ( index.getIndexType() ) {
						case PRIMARY_KEY:
							found                 = true;
							
							primaryTablePrimaryKey      = index;
							
							break;
	
						case UNIQUE_CONSTRAINT:
							found            = true;
							
							primaryTableUniqueConstraints.add( index );

							break;
					}
				}

				// If no PRIMARY KEY or UNIQUE CONSTRAINT found, then abort.
				if ( found == false ) {
					Support.showError( getJDialog(), Support.getString("FKEY_ERRM_NO_PKEY_OR_UNIQUE_CONSTRAINTS") );
					_primaryTableTable.requestFocusInWindow();
					return false;
				}
			
				// The foreign key name must be a valid identifier.
				if ( Support.errorIfIdentifierInvalid( getJDialog(), _database, foreignKeyName ) ) {
					_nameTextField.requestFocusInWindow();
					return false;
				}

				// Verify constraint name uniqueness among the constraints of the foreign table.
				for ( SAIndex index : _database.getIndexSet().getObjects() ) {
					// Constraint names are compared case-insensitively against every constraint of
					// the foreign table, whatever its kind.
					if ( index.getTableId() == foreignTableId && index.isConstraint() && index.getConstraintName().equalsIgnoreCase( foreignKeyName ) ) {
						String errmKey;
						
						switch ( index.getIndexType() ) {
							case PRIMARY_KEY:
								errmKey = "CONSTRAINT_ERRM_NAME_EXISTS_PRIMARY_KEY";
								break;
							
							case UNIQUE_CONSTRAINT:
								errmKey = "CONSTRAINT_ERRM_NAME_EXISTS_UNIQUE_CONSTRAINT";
								break;
								
							case FOREIGN_KEY:
								errmKey = "CONSTRAINT_ERRM_NAME_EXISTS_FOREIGN_KEY";
								break;
								
							default:
								throw new AssertionError( "Unexpected index type: " + index.getIndexType() );
						}
							
						Support.showError( getJDialog(), Support.getString( errmKey ) );
						_nameTextField.requestFocusInWindow();
						return false;
					}
				}
				
				// Verify constraint name uniqueness in the foreign table's check constraints as well...
				for ( SACheckConstraint constraint : _database.getCheckConstraintSet().getObjects() ) {
		            // Check constraints share the same name space, so a matching check name also
		            // blocks the key.
		            if ( constraint.getTableId() == foreignTableId && constraint.getConstraintName().equalsIgnoreCase( foreignKeyName ) ) {
		            	String errmKey;

		                switch ( constraint.getConstraintType() ) {
		                    case TABLE_CHECK:
		                        errmKey = "CHECK_ERRM_NAME_EXISTS_TABLE_CHECK";
		                        break;

		                    case COLUMN_CHECK:
		                        errmKey = "CHECK_ERRM_NAME_EXISTS_COLUMN_CHECK";
		                        break;

		                    default:
		                        throw new AssertionError( "Unexpected check constraint type: " + constraint.getConstraintType() );
		                }

		                Support.showError( getJDialog(), Support.getString( errmKey ) );
		                _nameTextField.requestFocusInWindow();
		                return false;
		            }
		        }

				// Verify index name uniqueness in foreign table.
				for ( SAIndex index : _database.getIndexSet().getObjects() ) {
					// Only indexes in the same name space as the new key are compared by index
					// name.
					if ( index.getTableId() != foreignTableId || SAIndex.isSameNamespace( index, _foreignKey ) == false ) {
						continue;
					}

					if ( index.getIndexName().equalsIgnoreCase( foreignKeyName ) ) {
						Support.showError( getJDialog(), Support.getString("INDEX_ERRM_NAME_EXISTS_TABLE") );
						_nameTextField.requestFocusInWindow();
						return false;
					}
				}
			}
			catch ( SAException e ) {
				Support.showSAException( getJDialog(), e );
				return false;
			}
			
			// Now assign what's already been chosen.
			_primaryTable		     				= primaryTable;				
			_primaryTablePrimaryKey					= primaryTablePrimaryKey;
			_primaryTableUniqueConstraints			= primaryTableUniqueConstraints;
			
			_foreignKey.setConstraintName( foreignKeyName );
			// The key uses the same string as both its constraint name and its index name.
			_foreignKey.setIndexName( foreignKeyName );

			_foreignKey.setPrimaryTableName( primaryTable.getName() );
			_foreignKey.setPrimaryTableOwner( primaryTable.getOwner() );
			
			return true;
		}

		public void releaseResources() {
			// Nullify object references.
			_primaryTableTable.removeListSelectionListener( this );
			_nameTextField.getDocument().removeDocumentListener( this );

			_primaryTableTable.destroy();

			_introTextMultiLineLabel		= null;
			_primaryTableTextLabel			= null;
			_primaryTableTable				= null;
			_nameTextLabel					= null;
			_nameTextField					= null;

			super.releaseResources();
		}


		///////////////////////////////////////////////////////////////////////////
		// Listener interface methods
		///////////////////////////////////////////////////////////////////////////

		// Implemented.
		public void valueChanged( final ListSelectionEvent e ) {
			// The primary table changed, so the following pages must be refreshed.
			_updateForeignKeyName();
			// Any table change invalidates the column mapping and the options derived from it on
			// the later pages.
			_referencesPage.setRefresh();
			_uniquePage.setRefresh();
			_referentialIntegrityPage.setRefresh();
			
			// Enable/disable Next/Finish buttons
			enableComponents();
		}

		// DocumentListener methods.
		public void changedUpdate( final DocumentEvent e ) 	{ _handleDocumentEvent(); }
		public void insertUpdate( final DocumentEvent e ) 	{ _handleDocumentEvent(); }
		public void removeUpdate( final DocumentEvent e ) 	{ _handleDocumentEvent(); }

		// Handles document events.
		protected void _handleDocumentEvent() {
			if ( _isAutomaticallyUpdatingName == false ) {
				// Emptying the field clears the override, so the next table selection fills the
				// name in again. Any typed text stops automatic naming.
				_isNameOverridden = _nameTextField.getText().length() > 0;
			}
			
			enableComponents();
		}
	}

	///////////////////////////////////////////////////////////////////////////
	// REFERENCES page
	///////////////////////////////////////////////////////////////////////////

	protected class ReferencesPage extends SQLAnyBaseWizardPageController implements ItemListener, ListSelectionListener, ActionListener
																						, SQLAnyPropertyTableChangeListener
	{
		// Flag when processing ItemStateChanged event.
		protected boolean	_isProcessingItemEvent;

		// Flag when processing ListSelection event.
		protected boolean	_isProcessingListSelectionEvent;
		
		// Intro label.
		protected SQLAnyMultiLineLabel _referencesTextMultiLineLabel = new SQLAnyMultiLineLabel( Support.getString("FKEY_WIZ_QUES_REFERENCES") );

		// Reference by primary key and/or unique constraints.
		protected SybRadioButton							_primaryKeyRadioButton;
		protected SybRadioButton							_uniqueConstraintRadioButton;
		protected SQLAnyComboBox<SQLAnyIconTextUserData>	_uniqueConstraintComboBox;

		// Column components table
		protected SQLAnyMultiLineLabel		_columnsTextMultiLineLabel;
		protected SQLAnyPropertyTable		_columnsPropertyTable;

		// Move up and down buttons.
		protected SybButton	_moveUpButton;
		protected SybButton	_moveDownButton;


		///////////////////////////////////////////////////////////////////////////
		// Page constructor and initializer
		///////////////////////////////////////////////////////////////////////////

		protected ReferencesPage( final SCDialogSupport dialogSupport ) {
			super(
					dialogSupport,
					ICON_FKEY_WIZ,
					Support.getString("FKEY_WIZ_WIZT_REFERENCES"),
					Support.getString("FKEY_WIZ_WIZD_REFERENCES"),
					16777312
				);

			// Instantiate components.

			// Question label.
			_panel.add( _referencesTextMultiLineLabel,		0,0,0,1, 1.0,0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,		INSETS );

			// Primary key and/or unique constraints.
			_primaryKeyRadioButton			= new SybRadioButton( Support.getString("FKEY_WIZ_RADB_PRIMARY_KEY") );
			_uniqueConstraintRadioButton	= new SybRadioButton( Support.getString("FKEY_WIZ_RADC_UNIQUE_CONSTRAINT") );
			_uniqueConstraintComboBox		= new SQLAnyComboBox<SQLAnyIconTextUserData>();

			SQLAnyButtonGroup.createButtonGroup( new SybRadioButton[] {_primaryKeyRadioButton, _uniqueConstraintRadioButton} );

			_panel.add( _primaryKeyRadioButton,				0,1,0,1, 0.0,0.0, GridBagConstraints.WEST,		GridBagConstraints.NONE,		INSETS_FIRST	);
			_panel.add( _uniqueConstraintRadioButton,		0,2,1,1, 0.0,0.0, GridBagConstraints.WEST,		GridBagConstraints.NONE,		INSETS_LAST		);
			_panel.add( _uniqueConstraintComboBox,			1,2,0,1, 1.0,0.0, GridBagConstraints.WEST,		GridBagConstraints.HORIZONTAL,	INSETS			);

			// Primary table columns table and label.
			_columnsPropertyTable = new SQLAnyPropertyTable(new SQLAnyTableColumnInfo[]{
				new SQLAnyTableColumnInfo(Support.getString("TBLH_FOREIGN_COLUMN"), Support.getString("TBLH_FOREIGN_COLUMN_TTIP")),
				new SQLAnyTableColumnInfo(Support.getString("TBLH_ORDER"), Support.getString("TBLH_ORDER_TTIP")),
				new SQLAnyTableColumnInfo(Support.getString("TBLH_PRIMARY_COLUMN"), Support.getString("TBLH_PRIMARY_COLUMN_TTIP"))
				}
			);

			_columnsPropertyTable.setColumnWidthToFit( 1, new SQLAnyIconTextUserData[] {ORDER_ASCENDING, ORDER_DESCENDING} );
			_columnsPropertyTable.getScrollPane().setPreferredSize( new Dimension( 600, 150 ) );

			_columnsTextMultiLineLabel = new SQLAnyMultiLineLabel( Support.getString("FKEY_WIZ_SENT_COLUMNS") );

			_panel.add( _columnsTextMultiLineLabel,					0,3,0,1, 1.0,0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,INSETS );
			_panel.add( _columnsPropertyTable.getScrollPane(),		0,4,0,1, 1.0,1.0, GridBagConstraints.WEST,GridBagConstraints.BOTH,		INSETS );
			
			// Parent panel to insert these two buttons to have the buttons grouped as one set.
			SQLAnyGridBagPanel moveButtonPanel = new SQLAnyGridBagPanel(INSETS_NONE);

			_moveUpButton = new SybButton( ICON_MOVE_UP );
			_moveUpButton.setToolTipText( Support.getString("UNIQUE_WIZ_TTIP_MOVE_UP") + " (" + KeyEvent.getKeyModifiersText( InputEvent.ALT_MASK ) + '+' + KeyEvent.getKeyText( KeyEvent.VK_UP ) + ')' );

			_moveDownButton = new SybButton( ICON_MOVE_DOWN );
			_moveDownButton.setToolTipText( Support.getString("UNIQUE_WIZ_TTIP_MOVE_DOWN") + " (" + KeyEvent.getKeyModifiersText( InputEvent.ALT_MASK ) + '+' + KeyEvent.getKeyText( KeyEvent.VK_DOWN ) + ')' );

			moveButtonPanel.add( _moveUpButton,		0,2,1,1, 0.5,0.0, GridBagConstraints.EAST,	GridBagConstraints.NONE, INSETS );
			moveButtonPanel.add( _moveDownButton,	1,2,1,1, 0.5,0.0, GridBagConstraints.WEST,	GridBagConstraints.NONE, INSETS );

			_panel.add( moveButtonPanel,		0,5,0,1, 0.5,0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,INSETS_NONE );

			////////////////////////////////////////////////////////////////////////
			// Now initialize the components.
			_init();
		}

		// Initializes components.
		protected void _init() {
			// Listen to events.
			_primaryKeyRadioButton.addItemListener( this );
			_uniqueConstraintRadioButton.addItemListener( this );
			_uniqueConstraintComboBox.addItemListener( this );
			_columnsPropertyTable.addPropertyTableChangeListener( this );
			_columnsPropertyTable.addListSelectionListener( this );

			// The following is needed to process the move up/down button.
			_columnsPropertyTable.registerKeyboardAction( this, ACTN_MOVE_UP, KeyStroke.getKeyStroke( KeyEvent.VK_UP, InputEvent.ALT_MASK ), JComponent.WHEN_IN_FOCUSED_WINDOW );
			_columnsPropertyTable.registerKeyboardAction( this, ACTN_MOVE_DOWN, KeyStroke.getKeyStroke( KeyEvent.VK_DOWN, InputEvent.ALT_MASK ), JComponent.WHEN_IN_FOCUSED_WINDOW );
			
			_moveUpButton.addActionListener( this );
			_moveDownButton.addActionListener( this );
		}

		
		///////////////////////////////////////////////////////////////////////////
		// Page methods
		///////////////////////////////////////////////////////////////////////////

		// Refreshes the page once the primary table has been chosen.
		public void refresh() {
			// Suppresses itemStateChanged while the combo is refilled, so the column table is not
			// rebuilt once per added item.
			_isProcessingItemEvent = true;

			_uniqueConstraintComboBox.clear();

			for ( SAIndex index : _primaryTableUniqueConstraints ) {
				// Offer each unique constraint of the primary table.
				_uniqueConstraintComboBox.addItem(
													new SQLAnyIconTextUserData(
																				index.getIcon(),
																				index.getConstraintName(),
																				index
																		)
											);
			}

			// Allow processing events again.
			_isProcessingItemEvent = false;

			// Select one of the two radio buttons.
			if ( _primaryTablePrimaryKey != null ) {
				_primaryKeyRadioButton.setSelected( true );
			}
			else {
				_uniqueConstraintRadioButton.setSelected( true );
			}

			_refreshColumnsPropertyTable();
		}

		protected void _refreshColumnsPropertyTable() {
			// Create the column list to show on the property table.
			List<SAColumn>	columns = new ArrayList<SAColumn>();

			try {
				// Add columns to the property table.
				SAIndex index;
				
				if ( _primaryKeyRadioButton.isSelected() ) {
					index = _primaryTablePrimaryKey;
				}
				else {
					// Reached only when there is no primary key or the unique option is selected.
					// The combo's selected constraint supplies the columns.
					index = (SAIndex)_uniqueConstraintComboBox.getSelectedUserData();
				}
				
				for ( SAIndexColumn column : index.getColumnSet().getObjects() ) {
					columns.add( column.getTableColumn() );
				}

				// Remove all columns from the property table first!
				_columnsPropertyTable.stopCellEditing();
				_columnsPropertyTable.clear();

				for ( SAColumn column: columns ) {
					String name		    = column.getName();
					String sqlDataType	= column.getSQLDataType();

					// Determine the default item and the list of items.
					int						defItem	= -1;
					List<Object>			items	= new ArrayList<Object>();

				    // Now create the list of items with the appropriate data types.
					int itemId = 0;
					int foreignColumnCount = _foreignTableColumns.size();

					for ( int i = 0; i < foreignColumnCount; ++i ) {
						SAColumn	foreignColumn = _foreignTableColumns.get( i );

						String		foreignColumnName = foreignColumn.getName();
						
						// A foreign column is offered only when its SQL data type string equals
						// the primary column's exactly. Columns of other types never appear in the
						// drop-down.
						if ( foreignColumn.getSQLDataType().equals( sqlDataType ) ) {
							items.add( new SQLAnyIconTextUserData( foreignColumn.getIcon(), foreignColumnName, foreignColumn ) );

							// Only the first foreign column with both the same data type and the
							// same name as the primary column becomes the default. With no such
							// match, the row defaults to adding a new column.
							if ( defItem == -1 && foreignColumnName.equals( name ) ) {
								defItem	= itemId;
							}

							++itemId;
						}
					}

					// Add 'add column' option if needed.
					if ( defItem == -1 ) {
						// The "add column" entry goes in at index 0 only when no default was
						// found, so no defItem index is ever shifted by it. In that case
						// itemArray[0] is the entry selected below.
						items.add( 0, new SQLAnyIconTextUserData( ICON_NEW_COLUMN, STR_ADD_COLUMN, null ) );
					}

					// The following array is needed to keep the same options once a row has been edited.
					Object[] itemArray = items.toArray( new Object[items.size()] );

					// Add the primary table row with the computed properties.
					OrderPropertyData	orderProperty
										= new OrderPropertyData(
															4,
															ORDER_ASCENDING,
															new SQLAnyIconTextUserData[]{ORDER_ASCENDING, ORDER_DESCENDING}
														);

					_columnsPropertyTable.addRow(
													new Object[] {
														new ForeignColumnPropertyData(4, defItem == -1 ? itemArray[0] : itemArray[defItem], itemArray ),
											            orderProperty,
														new SQLAnyIconTextUserData( column.getIcon(), name, column )
													}
												);
				}
			}
			catch ( SAException e ) {
				Support.showSAException( getJDialog(), e );
			}

			// The following pages depend on the chosen columns.
			_uniquePage.setRefresh();
			_referentialIntegrityPage.setRefresh();
		}

		// Overridden method to provide control of button states to page.
		public void enableComponents() {
			boolean	hasPrimaryKey	= _primaryTablePrimaryKey != null;
			// The unique option is enabled only when the primary table has at least one unique
			// constraint.
			boolean	hasUnion		= _primaryTableUniqueConstraints.size() > 0;
			boolean hasRowSelected	= _columnsPropertyTable.isSelectionEmpty() == false;
			int		rowCount		= _columnsPropertyTable.getRowCount();
			
			_primaryKeyRadioButton.setEnabled( hasPrimaryKey );
			_uniqueConstraintRadioButton.setEnabled( hasUnion );
			
			_uniqueConstraintComboBox.setEnabled( hasUnion && _uniqueConstraintRadioButton.isSelected() );
			
			// Enable move up button unless the selection already starts at the first row.
			_moveUpButton.setEnabled(
									hasRowSelected && _columnsPropertyTable.getMinSelectionIndex() > 0
								);
			// Enable move down button unless the selection already ends at the last row.
			_moveDownButton.setEnabled( hasRowSelected &&
										_columnsPropertyTable.getMaxSelectionIndex() < rowCount - 1
										);
		}

		// Moves the selected columns in the table.
		protected void _moveColumns( final boolean moveUp ) {
			int[]	rows = _columnsPropertyTable.getSelectedRows();
			int	rowCount = rows.length;

			// This is the number of rows in the table. The last valid row index is this count
			// minus 1.
			int	duplicatedColumnCount = _columnsPropertyTable.getRowCount();

			_columnsPropertyTable.stopCellEditing();
			
			// Nothing selected, or the selection is already at the edge.
			if ( rowCount == 0 || moveUp && rows[0] == 0 || !moveUp && rows[rowCount-1] == duplicatedColumnCount - 1 ) {
				return;
			}

			// Suppresses valueChanged while rows are moved and reselected, so enableComponents
			// runs once at the end instead of for each intermediate selection.
			_isProcessingListSelectionEvent = true;
			
			if ( moveUp ) {
				// Rows are moved in ascending order when going up, so each row moves into a slot
				// its upper neighbour has already vacated. Selection {2,3} becomes {1,2} without
				// the two rows swapping with each other.
				for ( int i = 0, count = rows.length; i < count; ++i ) {
					int	row = rows[i];
					_columnsPropertyTable.moveRow( row, row, row - 1 );
					rows[i]--;
				}
			}
			else {
				// Rows are moved in descending order when going down, for the same reason.
				// Selection {2,3} becomes {3,4}.
				for ( int i = rows.length - 1; i >= 0; --i ) {
					int	row = rows[i];
					_columnsPropertyTable.moveRow( row, row, row + 1 );
					rows[i]++;
				}
			}

			_columnsPropertyTable.selectRows( rows );
			_isProcessingListSelectionEvent = false;
			enableComponents();
		}

		// Overridden method to see if index definition is complete.
		public boolean verify() {
			int					rowCount = _columnsPropertyTable.getRowCount();
			int					newColumnCount = 0;
			int					nullableColumnCount = 0;
			int					defaultValueColumnCount = 0;
			SAColumn			column;
			List<SAColumn>		newForeignColumns = new ArrayList<SAColumn>();	// List of columns to be added to the foreign table.

			// Collect the new columns to be created, and count the existing columns
			// that allow nulls or have a default value.
			_columnsPropertyTable.stopCellEditing();
			
			try {
				// The exact row count is fetched on every verify and reused by UniquePage. Rows
				// added since the last verify are not seen until the user passes this page again.
				_foreignTableExactRowCount = _foreignTable.getExactRowCount();

				for ( int row = 0; row < rowCount; ++row ) {
					column = (SAColumn)((SQLAnyIconTextUserData)((ForeignColumnPropertyData)_columnsPropertyTable.getValueAt( row, 0 )).value).getUserData();

					// A null user data means the "add column" entry was chosen. A simulated column
					// modelled on the primary column, and sized against the foreign table's row
					// count, is queued for creation.
					if ( column == null ) {
						++newColumnCount;
						newForeignColumns.add(
							((SAColumn)_columnsPropertyTable.getUserDataAt( row, 2 )).createSimulatedAutoCreatedForeignColumn(
							                                                                                                  _foreignTable,
							                                                                                                  _foreignTableExactRowCount
							                                                                                                 )
						);
					}
					else {
						if ( column.isNullAllowed() ) {
							++nullableColumnCount;
						}

                        // A non-empty value is treated as a default value, which allows SET
                        // DEFAULT.
                        String value = column.getValue();

						if ( (value != null) && (value.length() > 0) ) {
							++defaultValueColumnCount;
						}
					}
				}

				// New columns in a non-empty table require nulls; only non-nullable existing columns forbid them.
				if ( newColumnCount > 0 && _foreignTableExactRowCount.compareTo(BigDecimal.ZERO) > 0 ) {
					_allowsNullRequirement = true;
				}
				else {
					if ( newColumnCount == 0 && nullableColumnCount == 0 ) {
						_allowsNullRequirement = false;
					}
					else {
						_allowsNullRequirement = null;
					}
				}

				// A row that adds a new column counts as neither nullable nor defaulted. So SET
				// NULL and SET DEFAULT are enabled only when every row maps to an existing column
				// that allows nulls, or has a default value, respectively.
				_canSetNull             = nullableColumnCount == rowCount;
				_canSetDefault          = defaultValueColumnCount == rowCount;
				_addColumnCount         = newColumnCount;
				// _newForeignColumns is first assigned here. The summary page's getSQL, the
				// UniquePage verify and the wizard deploy all iterate it, so they rely on this
				// page having been verified.
				_newForeignColumns		= newForeignColumns;
			}
			catch ( SAException e ) {
				Support.showSAException( getJDialog(), e );
				return false;
			}

			return true;
		}

		// Call save method. Creates and assigns a list of SAIndexColumn objects to the foreign key.
		public boolean deploy() {
			String						foreignColumnName;
			String						primaryColumnName;
			boolean						isNewColumn;
			boolean						isAscending;
			SAIndexColumn			column;
			List<SAIndexColumn>	columns = new ArrayList<SAIndexColumn>();

			// Editing is stopped so the current cell value is the one saved.
			_columnsPropertyTable.stopCellEditing();

			for ( int i = 0, count = _columnsPropertyTable.getRowCount(); i < count; ++i ) {
				foreignColumnName	= _columnsPropertyTable.getTextAt( i,0 );
				primaryColumnName	= _columnsPropertyTable.getTextAt( i,2 );

				/*
				 * No existing foreign column chosen, so a new column named after the
				 * primary column is added to the foreign table.
				 */
				if ( foreignColumnName.equals( STR_ADD_COLUMN ) ) {
					foreignColumnName   = primaryColumnName;
					isNewColumn         = true;
				}
				else {
					isNewColumn = false;
				}

				// Get the column order.
				isAscending		= ((Boolean)((SQLAnyIconTextUserData)((OrderPropertyData)_columnsPropertyTable.getValueAt( i, 1 )).value).getUserData()).booleanValue();
	
				// Create SAIndexColumn object.
				column = new SAIndexColumn( _database, _foreignKey );
	
				// Assign props to the new column.
				column.setColumnName( foreignColumnName );
				column.setPrimaryColumnName( primaryColumnName );
				// The sequence is the row's current position after any moves, so the order shown
				// in the table is the key column order.
				column.setSequence( (short)i );
				column.setAscending( isAscending );
				column.setNewForeignColumn( isNewColumn );
				
				// Add column to list.
				columns.add( column );
			}

			_foreignKey.setColumns( columns );

			return true;
		}
		
		public void releaseResources() {
			// Remove listeners.
			_primaryKeyRadioButton.removeItemListener( this );
			_uniqueConstraintRadioButton.removeItemListener( this );
			_uniqueConstraintComboBox.removeItemListener( this );
			_columnsPropertyTable.removePropertyTableChangeListener( this );
			_columnsPropertyTable.removeListSelectionListener( this );

			// Unregister keys.
			_columnsPropertyTable.unregisterKeyboardAction( KeyStroke.getKeyStroke( KeyEvent.VK_UP, InputEvent.ALT_MASK ) );
			_columnsPropertyTable.unregisterKeyboardAction( KeyStroke.getKeyStroke( KeyEvent.VK_DOWN, InputEvent.ALT_MASK ) );

			_moveUpButton.removeActionListener( this );
			_moveDownButton.removeActionListener( this );

			// Destroy components.
			_columnsPropertyTable.destroy();

			// Nullify object references.
			_referencesTextMultiLineLabel		= null;
			_primaryKeyRadioButton				= null;
			_uniqueConstraintRadioButton		= null;
			_uniqueConstraintComboBox			= null;
			_columnsTextMultiLineLabel			= null;
			_columnsPropertyTable				= null;

			_moveUpButton						= null;
			_moveDownButton						= null;

			super.releaseResources();
		}

		///////////////////////////////////////////////////////////////////////////
		// Implemented methods
		///////////////////////////////////////////////////////////////////////////

		// Implemented.
		public void itemStateChanged( final ItemEvent e ) {
			// If ItemStateChanged event is being processed then exit from UI processes.
			if ( _isProcessingItemEvent ) {
				return;
			}

			// Otherwise, the referenced column list is changing so reload it.
			if ( e.getStateChange() == ItemEvent.SELECTED ) {
				_refreshColumnsPropertyTable();
				enableComponents();
			}
		}
		
		// Implemented.
		public void valueChanged( final ListSelectionEvent e ) {
			// If ListSelectionChanged event is being processed then exit from UI processes.
			if ( _isProcessingListSelectionEvent ) {
				return;
			}

			enableComponents();
		}

		// Implemented. Moves columns up or down the table.
		public void actionPerformed( final ActionEvent e ) {
			Object	source = e.getSource();
			
			String	actionCommand = e.getActionCommand();
			
			// Keyboard shortcuts arrive with the table as source and the action command set at
			// registration. Buttons arrive with the button as source.
			if ( source == _columnsPropertyTable ) {
				if ( actionCommand != null ) {
					if ( actionCommand.equals( ACTN_MOVE_UP ) ) {
						_moveColumns( true );
					}
					else if ( actionCommand.equals( ACTN_MOVE_DOWN ) ) {
						_moveColumns( false );
					}
				}
			}
			else {
				if ( source == _moveUpButton ) {
					_moveColumns( true );
				}
				else if ( source == _moveDownButton ) {
					_moveColumns( false );
				}
			}

		}
		
		/**
		 * Any edit of a mapping or order changes the null and action options, so the later pages
		 * are marked for refresh.
		 */
		public void valueChanged(SQLAnyPropertyTableChangeEvent e) {
			_uniquePage.setRefresh();
			_referentialIntegrityPage.setRefresh();
		}
	}


	///////////////////////////////////////////////////////////////////////////
	// UNIQUE page
	///////////////////////////////////////////////////////////////////////////

	protected class UniquePage extends SQLAnyBaseWizardPageController implements ItemListener {

		// Intro label.
		protected SQLAnyMultiLineLabel _uniqueTextMultiLineLabel = new SQLAnyMultiLineLabel( Support.getString("FKEY_WIZ_QUES_UNIQUE") );

		// Flag that identifies whether a foreign key is created UNIQUE or not.
		protected SybCheckBox _uniqueCheckBox = new SybCheckBox( Support.getString("FKEY_WIZ_CHKB_UNIQUE") );

		// Flag that identifies whether a foreign key allows column values as NULL or not.
		protected SQLAnyMultiLineLabel	_allowNullsTextMultiLineLabel, _allowNullsTextMultiLineLabel2;
		protected SybCheckBox			_allowNullsCheckBox;

		// Note on what must be currently set based on the given conditions and choice of new column.
		protected SQLAnyMultiLineLabel _noteTextMultiLineLabel;

		// Requirement for a match: option.
		protected SQLAnyMultiLineLabel	_matchTypeTextMultiLineLabel;
		protected SybRadioButton			_simpleRadioButton;
		protected SQLAnyMultiLineLabel	_simpleTextMultiLineLabel;
		protected SybRadioButton			_fullRadioButton;
		protected SQLAnyMultiLineLabel	_fullTextMultiLineLabel;


		///////////////////////////////////////////////////////////////////////////
		// Page constructor and initializer
		///////////////////////////////////////////////////////////////////////////

		// Constructed.
		protected UniquePage( final SCDialogSupport dialogSupport ) {
			super(
					dialogSupport,
					ICON_FKEY_WIZ,
					Support.getString("FKEY_WIZ_WIZT_UNIQUE"),
					Support.getString("FKEY_WIZ_WIZD_UNIQUE"),
					16777312
				);

			// Instantiate components.
			_panel.add( _uniqueTextMultiLineLabel,						0,0,0,1, 1.0,0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,	INSETS );
			_panel.add( _uniqueCheckBox,								0,1,0,1, 0.0,0.0, GridBagConstraints.WEST,	GridBagConstraints.NONE,		INSETS );

			_allowNullsTextMultiLineLabel	= new SQLAnyMultiLineLabel( Support.getString("FKEY_WIZ_SENT_ALLOWS_NULL") );
			_allowNullsTextMultiLineLabel2	= new SQLAnyMultiLineLabel( Support.getString("FKEY_WIZ_QUES_ALLOWS_NULL") );
			_allowNullsCheckBox				= new SybCheckBox( Support.getString("FKEY_WIZ_CHKB_ALLOWS_NULL") );
			_noteTextMultiLineLabel			= new SQLAnyMultiLineLabel();

			// Size the note label for the widest of the notes it may show.
			_noteTextMultiLineLabel.setText(
				DialogUtils.getWidestString(
												_noteTextMultiLineLabel,
												new String[] {
													Support.getString("FKEY_WIZ_NOTE_ALLOWS_NULL_MUST_BE_TRUE"),
													Support.getString("FKEY_WIZ_NOTE_ALLOWS_NULL_MUST_BE_FALSE")
												}
											)
			                              );
			
			_panel.add( _allowNullsTextMultiLineLabel,					0,2,0,1, 1.0,0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,	INSETS );
			_panel.add( _allowNullsTextMultiLineLabel2,					0,3,0,1, 1.0,0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,	INSETS );
			_panel.add( _allowNullsCheckBox,							0,4,0,1, 0.0,0.0, GridBagConstraints.WEST,	GridBagConstraints.NONE,		INSETS );
			_panel.add( _noteTextMultiLineLabel,						0,5,0,1, 1.0,0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,	INSETS );

			// match type.
			SQLAnyGridBagPanel	matchTypePanel = new SQLAnyGridBagPanel(INSETS_NONE);
			_matchTypeTextMultiLineLabel		= new SQLAnyMultiLineLabel( Support.getString("FKEY_WIZ_SENT_MATCH_TYPE") );
			_simpleRadioButton					= new SybRadioButton( Support.getString("FKEY_WIZ_RADB_SIMPLE") );
			_simpleTextMultiLineLabel			= new SQLAnyMultiLineLabel( Support.getString("FKEY_WIZ_SENT_SIMPLE") );
			_fullRadioButton					= new SybRadioButton( Support.getString("FKEY_WIZ_RADB_FULL") );
			_fullTextMultiLineLabel				= new SQLAnyMultiLineLabel( Support.getString("FKEY_WIZ_SENT_FULL") );

			SQLAnyButtonGroup.createButtonGroup( new SybRadioButton[] {_simpleRadioButton, _fullRadioButton} );

			matchTypePanel.add( _matchTypeTextMultiLineLabel,	0,0,0,1, 1.0,0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,	INSETS_MIDDLE );
			matchTypePanel.add( _simpleRadioButton,			0,1,0,1, 0.0,0.0, GridBagConstraints.WEST,	GridBagConstraints.NONE,		INSETS_FIRST  );
			matchTypePanel.add( _simpleTextMultiLineLabel,		0,2,0,1, 1.0,0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,	INSETS_INDENT_LAST );
			matchTypePanel.add( _fullRadioButton,				0,3,0,1, 0.0,0.0, GridBagConstraints.WEST,	GridBagConstraints.NONE,		INSETS_FIRST  );
			matchTypePanel.add( _fullTextMultiLineLabel,		0,4,0,1, 1.0,0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,	INSETS_INDENT_LAST );

			_panel.add( matchTypePanel,				0,6,0,1, 1.0,0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,	INSETS_INDENT );
			_panel.add( Box.createGlue(),			0,7,0,1, 1.0,1.0, GridBagConstraints.CENTER,GridBagConstraints.BOTH,			INSETS_NONE );

			////////////////////////////////////////////////////////////////////////
			// Now initialize the components.
			_init();
		}

		protected void _init() {
			_allowNullsCheckBox.addItemListener( this );
		}

		
		///////////////////////////////////////////////////////////////////////////
		// Page methods
		///////////////////////////////////////////////////////////////////////////
		
		// This is called every time the page is accessed.
		public void refresh() {
			// The checkbox is forced to match a fixed requirement and shows the matching note.
			// When the choice is the user's, the checkbox resets to unchecked on every refresh.
			if ( _allowsNullRequirement == null ) {
				_allowNullsCheckBox.setSelected( false );
				_noteTextMultiLineLabel.setVisible( false );
			}
			else if ( _allowsNullRequirement.booleanValue() ) {
				_allowNullsCheckBox.setSelected( true );
				_noteTextMultiLineLabel.setVisible( true );
				_noteTextMultiLineLabel.setText( Support.getString("FKEY_WIZ_NOTE_ALLOWS_NULL_MUST_BE_TRUE") );
			}
			else {
				_allowNullsCheckBox.setSelected( false );
				_noteTextMultiLineLabel.setVisible( true );
				_noteTextMultiLineLabel.setText( Support.getString("FKEY_WIZ_NOTE_ALLOWS_NULL_MUST_BE_FALSE") );
			}
		}

		// Overridden method to provide control of button states to page.
		public void enableComponents() {
			boolean	isAllowNullsChecked = _allowNullsCheckBox.isSelected();

			// The checkbox is editable only when nulls are neither required nor forbidden.
			_allowNullsCheckBox.setEnabled( _allowsNullRequirement == null );

			_matchTypeTextMultiLineLabel.setEnabled( isAllowNullsChecked );
			_simpleRadioButton.setEnabled( isAllowNullsChecked );
			_simpleTextMultiLineLabel.setEnabled( isAllowNullsChecked );
			_fullRadioButton.setEnabled( isAllowNullsChecked );
			_fullTextMultiLineLabel.setEnabled( isAllowNullsChecked );
		}

		public boolean verify() {
			boolean	isAllowNulls = _allowNullsCheckBox.isSelected();

			// Set the UNIQUE, NULL and MATCH options of the foreign key.
			_foreignKey.setUnique(
									_uniqueCheckBox.isSelected() ? SAIndex.Unique.UNIQUE_INDEX : SAIndex.Unique.NON_UNIQUE_INDEX
			);
			_foreignKey.setNullAllowed( isAllowNulls );
			
			// The match type is saved even when the null checkbox is off and the radio buttons are
			// disabled. In that case it reflects whichever button was last selected, or SIMPLE if
			// neither is.
			_foreignKey.setMatchType( _fullRadioButton.isSelected() ? SAIndex.Match.FULL : SAIndex.Match.SIMPLE );

			// New foreign columns allow nulls when requested, or when the foreign table already has rows.
			for ( SAColumn column : _newForeignColumns ) {
				// Even when the user declines nulls, new columns are made nullable if the foreign
				// table already has rows.
				column.setNullAllowed( isAllowNulls ? true : _foreignTableExactRowCount.compareTo( BigDecimal.ZERO ) > 0 );
			}

			return true;
		}

		public void releaseResources() {
			// Remove listeners.
			_allowNullsCheckBox.removeItemListener( this );

			// Nullify object references.
			_uniqueTextMultiLineLabel		= null;
			_uniqueCheckBox				= null;
			_allowNullsTextMultiLineLabel	= null;
			_allowNullsTextMultiLineLabel2	= null;
			_allowNullsCheckBox			= null;
			_noteTextMultiLineLabel		= null;
			_matchTypeTextMultiLineLabel	= null;
			_simpleRadioButton				= null;
			_simpleTextMultiLineLabel		= null;
			_fullRadioButton				= null;
			_fullTextMultiLineLabel		= null;

			super.releaseResources();
		}

		public void itemStateChanged( final ItemEvent e ) {
			enableComponents();
		}
	}


	///////////////////////////////////////////////////////////////////////////
	// INTEGRITY page
	///////////////////////////////////////////////////////////////////////////

	protected class ReferentialIntegrityPage extends SQLAnyBaseWizardPageController
	{
		// Intro label.
		protected SQLAnyMultiLineLabel _referentialIntegrityTextMultiLineLabel = new SQLAnyMultiLineLabel( Support.getString("FKEY_WIZ_QUES_REFERENTIAL_INTEGRITY") );

		// Panel, Reference update action.
		protected SQLAnyGroupBoxGridBagPanel		_updateActionPanel;
		protected SybRadioButton					_updateNotPermittedRadioButton;
		protected SybRadioButton					_updateCascadeValuesRadioButton;
		protected SybRadioButton					_updateSetNullRadioButton;
		protected SybRadioButton					_updateSetDefaultRadioButton;

		// Panel, Reference delete action
		protected SQLAnyGroupBoxGridBagPanel		_deleteActionPanel;
		protected SybRadioButton					_deleteNotPermittedRadioButton;
		protected SybRadioButton					_deleteCascadeValuesRadioButton;
		protected SybRadioButton					_deleteSetNullRadioButton;
		protected SybRadioButton					_deleteSetDefaultRadioButton;

		// Check on commit checkbox and label.
		protected SybCheckBox						_checkOnCommitCheckBox;
		protected SQLAnyMultiLineLabel	_checkOnCommitTextMultiLineLabel;


		///////////////////////////////////////////////////////////////////////////
		// Page constructor and initializer
		///////////////////////////////////////////////////////////////////////////
		
		protected ReferentialIntegrityPage( final SCDialogSupport dialogSupport ) {
			super(
								dialogSupport,
								ICON_FKEY_WIZ,
								Support.getString("FKEY_WIZ_WIZT_REFERENTIAL_INTEGRITY"),
								Support.getString("FKEY_WIZ_WIZD_REFERENTIAL_INTEGRITY"),
								16777312
							);

			// Instantiate components.
			_panel.add(	_referentialIntegrityTextMultiLineLabel,			0,0,0,1, 1.0,0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,	INSETS );

			// Update action.
			_updateActionPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("FKEY_WIZ_TPNL_UPDATE_ACTION"));
			_updateNotPermittedRadioButton		= new SybRadioButton( Support.getString("FKEY_WIZ_RADB_UPDATE_NOT_PERMITTED") );
			_updateCascadeValuesRadioButton		= new SybRadioButton( Support.getString("FKEY_WIZ_RADB_UPDATE_CASCADE_VALUES") );
			_updateSetNullRadioButton			= new SybRadioButton( Support.getString("FKEY_WIZ_RADB_UPDATE_SET_NULL") );
			_updateSetDefaultRadioButton		= new SybRadioButton( Support.getString("FKEY_WIZ_RADB_UPDATE_SET_DEFAULT") );

			SQLAnyButtonGroup.createButtonGroup(
				new SybRadioButton[] {_updateNotPermittedRadioButton, _updateCascadeValuesRadioButton,
				                                _updateSetNullRadioButton, _updateSetDefaultRadioButton} );

			_updateActionPanel.add(	_updateNotPermittedRadioButton,		0,0,1,1, 0.0,0.0, GridBagConstraints.WEST,	GridBagConstraints.NONE,	INSETS_FIRST	);
			_updateActionPanel.add(	_updateCascadeValuesRadioButton,	0,1,1,1, 0.0,0.0, GridBagConstraints.WEST,	GridBagConstraints.NONE,	INSETS_MIDDLE	);
			_updateActionPanel.add(	_updateSetNullRadioButton,			0,2,1,1, 0.0,0.0, GridBagConstraints.WEST,	GridBagConstraints.NONE,	INSETS_MIDDLE	);
			_updateActionPanel.add(	_updateSetDefaultRadioButton,		0,3,1,1, 0.0,0.0, GridBagConstraints.WEST,	GridBagConstraints.NONE,	INSETS_LAST		);
			_panel.add( _updateActionPanel,				0,1,1,1, 0.0,0.0, GridBagConstraints.WEST,GridBagConstraints.NONE,	INSETS	);

			_deleteActionPanel = new SQLAnyGroupBoxGridBagPanel(Support.getString("FKEY_WIZ_TPNL_DELETE_ACTION"));
			_deleteNotPermittedRadioButton		= new SybRadioButton( Support.getString("FKEY_WIZ_RADB_DELETE_NOT_PERMITTED") );
			_deleteCascadeValuesRadioButton		= new SybRadioButton( Support.getString("FKEY_WIZ_RADB_DELETE_CASCADE_VALUES") );
			_deleteSetNullRadioButton			= new SybRadioButton( Support.getString("FKEY_WIZ_RADB_DELETE_SET_NULL") );
			_deleteSetDefaultRadioButton		= new SybRadioButton( Support.getString("FKEY_WIZ_RADB_DELETE_SET_DEFAULT") );

			SQLAnyButtonGroup.createButtonGroup(
				new SybRadioButton[] {_deleteNotPermittedRadioButton, _deleteCascadeValuesRadioButton,
				                                _deleteSetNullRadioButton, _deleteSetDefaultRadioButton} );

			_deleteActionPanel.add(	_deleteNotPermittedRadioButton,		0,0,1,1, 0.0,0.0, GridBagConstraints.WEST,	GridBagConstraints.NONE,	INSETS_FIRST	);
			_deleteActionPanel.add(	_deleteCascadeValuesRadioButton,	0,1,1,1, 0.0,0.0, GridBagConstraints.WEST,	GridBagConstraints.NONE,	INSETS_MIDDLE	);
			_deleteActionPanel.add(	_deleteSetNullRadioButton,			0,2,1,1, 0.0,0.0, GridBagConstraints.WEST,	GridBagConstraints.NONE,	INSETS_MIDDLE	);
			_deleteActionPanel.add(	_deleteSetDefaultRadioButton,		0,3,1,1, 0.0,0.0, GridBagConstraints.WEST,	GridBagConstraints.NONE,	INSETS_LAST		);
			_panel.add( _deleteActionPanel,		1,1,1,1, 0.0,0.0, GridBagConstraints.WEST,	GridBagConstraints.NONE,	INSETS	);

			// Check on commit.
			_checkOnCommitTextMultiLineLabel	= new SQLAnyMultiLineLabel( Support.getString("FKEY_WIZ_SENT_CHECK_ON_COMMIT") );
			_checkOnCommitCheckBox				= new SybCheckBox( Support.getString("FKEY_WIZ_CHKB_CHECK_ON_COMMIT") );
			_panel.add( _checkOnCommitTextMultiLineLabel,					0,2,0,1, 1.0,0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,	INSETS );
			_panel.add( _checkOnCommitCheckBox,								0,3,0,1, 0.0,0.0, GridBagConstraints.WEST,	GridBagConstraints.NONE,		INSETS );
			
			_panel.add( Box.createGlue(),				0,4,0,1, 1.0,1.0, GridBagConstraints.CENTER,GridBagConstraints.BOTH,			INSETS_NONE );
		}


		///////////////////////////////////////////////////////////////////////////
		// Page methods
		///////////////////////////////////////////////////////////////////////////

		// This is called every time the page is accessed!
		public void refresh() {
			// Both actions reset to RESTRICT whenever the page refreshes, discarding any earlier
			// choice.
			_updateNotPermittedRadioButton.setSelected( true );
			_deleteNotPermittedRadioButton.setSelected( true );
		}
		
		// Overridden method to provide control of button states to page.
		public void enableComponents() {
			// SET NULL and SET DEFAULT are offered only when every mapped foreign column supports
			// them, as computed in ReferencesPage.verify.
			_updateSetNullRadioButton.setEnabled( _canSetNull );
			_deleteSetNullRadioButton.setEnabled( _canSetNull );
			_updateSetDefaultRadioButton.setEnabled( _canSetDefault );
			_deleteSetDefaultRadioButton.setEnabled( _canSetDefault );
		}

		// Call save method.
		public boolean deploy() {
			SAIndex.Action			action;
			
			// Get the values of the components and write them into the SAIndex object.
			if ( _updateNotPermittedRadioButton.isSelected() ) {
				action = SAIndex.Action.RESTRICT;
			}
			else if ( _updateCascadeValuesRadioButton.isSelected() ) {
				action = SAIndex.Action.CASCADE;
			}
			else if ( _updateSetNullRadioButton.isSelected() ) {
				action = SAIndex.Action.SET_NULL;
			}
			else {
				// SET DEFAULT is the fallback when none of the other buttons is selected.
				action = SAIndex.Action.SET_DEFAULT;
			}

			_foreignKey.setUpdateAction( action );

			if ( _deleteNotPermittedRadioButton.isSelected() ) {
				action = SAIndex.Action.RESTRICT;
			}
			else if ( _deleteCascadeValuesRadioButton.isSelected() ) {
				action = SAIndex.Action.CASCADE;
			}
			else if ( _deleteSetNullRadioButton.isSelected() ) {
				action = SAIndex.Action.SET_NULL;
			}
			else {
				action = SAIndex.Action.SET_DEFAULT;
			}

			_foreignKey.setDeleteAction( action );

			_foreignKey.setCheckOnCommit( _checkOnCommitCheckBox.isSelected() );

			return true;
		}
		
		public void releaseResources() {
			// Nullify object references.
			_referentialIntegrityTextMultiLineLabel		= null;
			_updateActionPanel									= null;
			_updateNotPermittedRadioButton						= null;
			_updateCascadeValuesRadioButton						= null;
			_updateSetNullRadioButton							= null;
			_updateSetDefaultRadioButton						= null;
			_deleteActionPanel									= null;
			_deleteNotPermittedRadioButton						= null;
			_deleteCascadeValuesRadioButton						= null;
			_deleteSetNullRadioButton							= null;
			_deleteSetDefaultRadioButton						= null;
			_checkOnCommitCheckBox						= null;
			_checkOnCommitTextMultiLineLabel	= null;

			super.releaseResources();
		}
	}


	///////////////////////////////////////////////////////////////////////////
	// CLUSTERED page
	///////////////////////////////////////////////////////////////////////////

	protected class ClusteredPage extends SQLAnyBaseWizardPageController {
		// Intro label.
		protected SQLAnyMultiLineLabel _clusteredTextMultiLineLabel = new SQLAnyMultiLineLabel( Support.getString("FKEY_WIZ_SENT_CLUSTERED") );

		// Flag that identifies whether a foreign key is CLUSTERED or not.
		protected SybCheckBox _clusteredCheckBox = new SybCheckBox( Support.getString("FKEY_WIZ_CHKB_CLUSTERED") );

		// Note on clustered condition on table.
		protected SQLAnyMultiLineLabel _noteTextMultiLineLabel = new SQLAnyMultiLineLabel();


		///////////////////////////////////////////////////////////////////////////
		// Page constructor and initializer
		///////////////////////////////////////////////////////////////////////////

		protected ClusteredPage( final SCDialogSupport dialogSupport ) {
			super(
					dialogSupport,
					ICON_FKEY_WIZ,
					Support.getString("FKEY_WIZ_WIZT_CLUSTERED"),
					Support.getString("FKEY_WIZ_WIZD_CLUSTERED"),
					16777312
				);

			// Instantiate components.
			_panel.add( _clusteredTextMultiLineLabel,					0,0,0,1, 1.0,0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,	INSETS );
			_panel.add( _clusteredCheckBox,								0,1,0,1, 0.0,0.0, GridBagConstraints.WEST,	GridBagConstraints.NONE,		INSETS );
			_panel.add( _noteTextMultiLineLabel,						0,2,0,1, 1.0,0.0, GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,	INSETS );
			_panel.add( Box.createGlue(),								0,3,0,1, 1.0,1.0, GridBagConstraints.CENTER,GridBagConstraints.BOTH,			INSETS_NONE );

			////////////////////////////////////////////////////////////////////////
			// Now initialize the components.
			_init();
		}

		protected void _init() {
			// The clustered flag is read once, when the page is constructed. A clustered index
			// added later is not seen here.
			if ( _foreignTableHasClusteredIndex ) {
				_noteTextMultiLineLabel.setText( Support.getString("FKEY_WIZ_NOTE_TABLE_ALREADY_CLUSTERED") );
			}
			else {
				_noteTextMultiLineLabel.setVisible( false );
			}
		}

		
		///////////////////////////////////////////////////////////////////////////
		// Page methods
		///////////////////////////////////////////////////////////////////////////

		// Overridden method to provide control of button states to page.
		public void enableComponents() {
			// Clustered is disabled if there is already an existing clustered index.
			_clusteredCheckBox.setEnabled( !_foreignTableHasClusteredIndex );
		}

		// Call save method.
		public boolean deploy() {
			_foreignKey.setClustered( _clusteredCheckBox.isSelected() );

			return true;
		}
		
		public void releaseResources() {
			// Nullify object references.
			_clusteredTextMultiLineLabel	= null;
			_clusteredCheckBox			= null;
			_noteTextMultiLineLabel		= null;

			super.releaseResources();
		}
	}


	///////////////////////////////////////////////////////////////////////////
	// Comment page
	///////////////////////////////////////////////////////////////////////////

	protected class CommentPage extends SQLAnyBaseWizardPageController {
		// Components.
		protected SQLAnyLabel	_commentTextLabel;
		protected SQLAnyTextArea	_commentTextArea = new SQLAnyTextArea();


		///////////////////////////////////////////////////////////////////////////
		// Page constructor and initializer
		///////////////////////////////////////////////////////////////////////////

		protected CommentPage( final SCDialogSupport dialogSupport ) {
			super(	dialogSupport,
					ICON_FKEY_WIZ,
					Support.getString("FKEY_WIZ_WIZT_COMMENT"),
					Support.getString("FKEY_WIZ_WIZD_COMMENT"),
					16777312
			);

			// Instantiate components.
			
			// This component can take any extra size.
			_commentTextArea.getScrollPane().setPreferredSize( new Dimension( 500, 100 ) );
			
			_commentTextLabel = new SQLAnyLabel( Support.getString("FKEY_WIZ_SNTM_COMMENT") );
			_commentTextLabel.setLabelFor( _commentTextArea );

			_panel.add( _commentTextLabel,						0,0,0,1, 0.0,0.0, GridBagConstraints.WEST,GridBagConstraints.NONE,		INSETS );
			_panel.add( _commentTextArea.getScrollPane(),	0,1,0,1, 1.0,1.0, GridBagConstraints.WEST,GridBagConstraints.BOTH,		INSETS );
		}

		
		///////////////////////////////////////////////////////////////////////////
		// Page methods
		///////////////////////////////////////////////////////////////////////////

		// Call save method.
		public boolean deploy() {
			_foreignKey.setComment( _commentTextArea.getText() );

			return true;
		}

		public void releaseResources() {
			// Nullify object references.
			_commentTextLabel	= null;
			_commentTextArea	= null;

			super.releaseResources();
		}
	}


	///////////////////////////////////////////////////////////////////////////
	// Special types
	///////////////////////////////////////////////////////////////////////////

	protected class ForeignColumnPropertyData extends SQLAnyPropertyData implements SQLAnyIconable {
		ForeignColumnPropertyData( int dataType, Object value, Object[] options ) {
			super( dataType, value, options );
		}

		public Icon getIcon() {
			// The icon comes from the currently selected option, so the cell shows the icon of the
			// chosen column or order.
			return value != null ? ((SQLAnyIconTextUserData)value).icon : null;
		}
		
		/**
		 * Intentionally empty: the icon always follows the selected value.
		 */
		public void setIcon( final Icon icon ) {
		}
	}

	protected class OrderPropertyData extends SQLAnyPropertyData implements SQLAnyIconable {
		OrderPropertyData( int dataType, Object value, Object[] options ) {
			super( dataType, value, options );
		}

		public Icon getIcon() {
			return value != null ? ((SQLAnyIconTextUserData)value).icon : null;
		}
		
		public void setIcon( final Icon icon ) {
		}
	}
}
