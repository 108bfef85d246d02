package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.central.editor.PlainParser;
import com.sybase.sqlanywhere.plugin.DeleteObjectsDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SASpatialReferenceSystem;
import welredex.sa.SAUtils;
import welredex.sa.plugin.properties.SpatialReferenceSystemProperties;
import welredex.sa.plugin.wizards.SpatialReferenceSystemWizard;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public class SpatialReferenceSystemTC
	extends SQLAnyBaseContainer
{
	// Initializes a new instance of the Spatial reference system TC class.
	public 
	SpatialReferenceSystemTC(
		SpatialReferenceSystemSetTC spatialReferenceSystemSetTC,
		SASpatialReferenceSystem spatialReferenceSystem
		) 
		{ 
			super( spatialReferenceSystem.getDisplayName(),
				   false,
				   spatialReferenceSystemSetTC,
				   spatialReferenceSystem,
				   null );

			_spatialReferenceSystemSetTC = spatialReferenceSystemSetTC;
			_spatialReferenceSystem = spatialReferenceSystem;
			// The database is captured here because the creation wizard needs it and the spatial
			// reference system reference is cleared on release.
			_database = _spatialReferenceSystem.getDatabase();
		}

	// Gets the spatial reference system set TC for this 
	// SpatialReferenceSystemTC.
	public SpatialReferenceSystemSetTC
	getSpatialReferenceSystemSetTC()
	{ return _spatialReferenceSystemSetTC; }

	// Gets the Spatial reference system for this 
	// SpatialReferenceSystemTC.
	public SASpatialReferenceSystem
	getSpatialReferenceSystem()
	{ return _spatialReferenceSystem; }

	// Gets the details panel for this SpatialReferenceSystemTC.
	public SQLEditorPanel
	getDefinitionDetailsPanel()
	{
		// The panel is created lazily once and reused; close and releaseResources destroy it and
		// reset the field so a later call builds a fresh one.
		if ( _definitionDetailsPanel != null )
			return _definitionDetailsPanel;
		
		return _definitionDetailsPanel = new SQLEditorPanel( this );
	}	

	// Gets the SCProfile for this SCViewerContainer.
	public SCProfile
	getSCProfile()
	{ return Support.getProfile(); }

	// Gets called by sybase central whenever something happens that might be
	// interesting to this SpatialReferenceSystemTC's details panels.
	public boolean
	onNotify(
		JFrame scFrame,
		int notifyId,
		Enumeration notifiedItems,
		int options
		)
	{
		switch ( notifyId )
		{
			case 206:
				// On this notification the whole database container is refreshed and false is
				// returned instead of letting the superclass handle it.
				_spatialReferenceSystemSetTC.getDatabaseTC().refresh();
				return false;
			default:
				return super.onNotify( scFrame, notifyId, notifiedItems,
									   options );
		}
	}

	// Indicates that this SpatialReferenceSystemTC and all the resources 
	// it uses should be closed.
	public void
	close()
	{
		// Destroys the panel before the superclass closes, then clears the field so no destroyed
		// panel is handed out again.
		if ( _definitionDetailsPanel != null )
			_definitionDetailsPanel.destroy();
		
		_definitionDetailsPanel = null;

		super.close();
	}

	// Gets the menu displayed for creating new objects while this 
	// SpatialReferenceSystemTC is selected.
	public SCMenu
	getCreationMenu()
	{
		// Built once and cached for the life of this container.
		if ( _creationMenu != null )
			return _creationMenu;

		_creationMenu = new SQLAnyMenu();

		_creationMenu.addItem(
			new SQLAnyMenuItem(
				SAPluginCommand.NEW_SPATIALREFSYS.cmdId(),
				SpatialReferenceSystemSetTC.ICON_NEW_SPATIALREFSYS,
				Support.getString(
					"SPATIALREFSYS_TABP_CREA_MENE_SPATIAL_REFERENCE_SYSTEM" ),
				Support.getString(
					"CREA_MHNT_NEW_SPATIAL_REFERENCE_SYSTEM" )
				)
			);
		
		return _creationMenu;
	}
	
	// Gets the tool bar button used to create objects while this 
	// SpatialReferenceSystemTC is selected.
	public SCToolBarButton[]
	getCreationToolBarButtons()
	{
		// Built once and cached for the life of this container.
		if (_creationToolBar != null )
			return _creationToolBar;

		_creationToolBar =
			new SQLAnyToolBarButton[]
			{
				new SQLAnyToolBarButton(
					SAPluginCommand.NEW_SPATIALREFSYS.cmdId(),
					SpatialReferenceSystemSetTC.ICON_NEW_SPATIALREFSYS,
					Support.getString(
						"CREA_TTIP_NEW_SPATIAL_REFERENCE_SYSTEM" )
					)
			};

		return _creationToolBar;
	}
	
	// Gets an array with all of the details panels that are associated with 
	// this SpatialReferenceSystemTC.
	public Object[]
	getDetailsPanels(
		JFrame scFrame
		)
	{
		// Cached after the first call, so it keeps the definition panel that existed at that time.
		if ( _detailsPanels != null )
			return _detailsPanels;

		_detailsPanels = new Object[]{ getDefinitionDetailsPanel() };
		return _detailsPanels;
	}

	// Gets the task list to use for this SpatialReferenceSystemTC.
	public SCTaskList[]
	getSCTaskLists()
	{ return _spatialReferenceSystemSetTC.getSCTaskLists(); }

	// Gets the large icon for this SpatialReferenceSystemTC.
	public Icon
	getLargeImage()
	{
		return _spatialReferenceSystem.getLargeIcon();
	}

	// Gets a Comparable that can be used for comparing the value in the
	// given column with the other SpatialReferenceSystemTCs in the parent 
	// container.
	// Negative infinity is used when the property has no value for this srs.
	public Comparable
	getComparable( int column )
	{
		switch ( column )
		{
			case    9: 	// snap to grid
			{
				Double snapToGrid = _spatialReferenceSystem.getSnapToGrid();
				// A null value sorts as negative infinity so systems lacking the property group
				// together at the low end instead of producing a null Comparable. Each numeric
				// column here pairs with the same column number in getDisplayName, so the sort
				// order matches the formatted text shown.
				return snapToGrid != null
					   ? snapToGrid.doubleValue() 
					   : Double.NEGATIVE_INFINITY;
			}
			case   10: 	// tolerance
			{
				Double tolerance = _spatialReferenceSystem.getTolerance();
				return tolerance != null
					   ? tolerance.doubleValue()
					   : Double.NEGATIVE_INFINITY;
			}
			case   13: 	// semi major axis
			{
				Double keyValue = _spatialReferenceSystem.getSemiMajorAxis();
				return keyValue != null
					   ? keyValue.doubleValue()
					   : Double.NEGATIVE_INFINITY;
			}
			case   14: 	// semi minor axis
			{
				Double keyValue = _spatialReferenceSystem.getSemiMinorAxis();
				return keyValue != null
					   ? keyValue.doubleValue()
					   : Double.NEGATIVE_INFINITY;
			}
			case   15: 	// inverse flattening
			{
				Double keyValue = _spatialReferenceSystem.getInverseFlattening();
				return keyValue != null
					   ? keyValue.doubleValue()
					   : Double.NEGATIVE_INFINITY;
			}
			case 16: 	// min x north latitude
			{
				Double keyValue = _spatialReferenceSystem.getMinXNorthLat();
				return keyValue != null
					   ? keyValue.doubleValue()
					   : Double.NEGATIVE_INFINITY;
			}
			case 17: 	// max x south latitude
			{
				Double keyValue = _spatialReferenceSystem.getMaxXSouthLat();
				return keyValue != null
					   ? keyValue.doubleValue()
					   : Double.NEGATIVE_INFINITY;
			}
			case 18: 	// min y west longitude
			{
				Double keyValue = _spatialReferenceSystem.getMinYWestLong();
				return keyValue != null
					   ? keyValue.doubleValue()
					   : Double.NEGATIVE_INFINITY;
			}
			case 19: 	// max y east longitude
			{
				Double keyValue = _spatialReferenceSystem.getMaxYEastLong();
				return keyValue != null
					   ? keyValue.doubleValue()
					   : Double.NEGATIVE_INFINITY;
			}
			case 20: 	// min z
			{
				Double keyValue = _spatialReferenceSystem.getMinZ();
				return keyValue != null
					   ? keyValue.doubleValue()
					   : Double.NEGATIVE_INFINITY;
			}
			case 21: 	// max z
			{
				Double keyValue = _spatialReferenceSystem.getMaxZ();
				return keyValue != null
					   ? keyValue.doubleValue()
					   : Double.NEGATIVE_INFINITY;
			}
			case 22: 	// min m
			{
				Double keyValue = _spatialReferenceSystem.getMinM();
				return keyValue != null
					   ? keyValue.doubleValue()
					   : Double.NEGATIVE_INFINITY;
			}
			case 23: 	// max m
			{
				Double keyValue = _spatialReferenceSystem.getMaxM();
				return keyValue != null
					   ? keyValue.doubleValue()
					   : Double.NEGATIVE_INFINITY;
			}
		}
		// Columns not listed above, including the text columns, have no Comparable and yield null.
		return null;
	}

	// Deletes items from a list of SpatialReferenceSystemTC
	public void
	deleteItems(
		JFrame scFrame,
		ArrayList items,
		boolean requireConfirmation
		)
	{
		// make sure the user really wants to delete these things
		if ( requireConfirmation )
		{
			if ( !DeleteObjectsDialog.showDialog( scFrame, items ) )
				return;
		}

		// okay, do the delete
		try
		{
			// Items are assumed to all be SpatialReferenceSystemTCs; a different element type
			// fails with ClassCastException. The first SAException stops the loop, so items after
			// a failing one are not deleted and only that one error is reported.
			for ( SpatialReferenceSystemTC spatialReferenceSystemTC:
				  (ArrayList<SpatialReferenceSystemTC>) items )
				spatialReferenceSystemTC.getSpatialReferenceSystem().delete();
		}
		catch ( final SAException e )
		{ Support.handleSAException( scFrame, e ); }
	}

	// Gets the small icon for this SpatialReferenceSystemTC.
	public Icon
	getImage( boolean bigIcon )
	{
		return _spatialReferenceSystem.getIcon();
	}

	// Gets the type for this SpatialReferenceSystemTC.
	public String
	getSCItemType()
	{
		return _spatialReferenceSystem.getDisplayType();
	}

	// Gets the string to display in the given column for 
	// this SpatialReferenceSystemTC item.
	public String
	getDisplayName(
		int column
		)
	{
		switch ( column )
		{
			case    0: return _spatialReferenceSystem.getDisplayName();
			case    1: return _spatialReferenceSystem.getSRSName();
			case    2: return String.valueOf(_spatialReferenceSystem.getSRSId());
			case    3: return String.valueOf(_spatialReferenceSystem.getObjectId());
			case    4: return _spatialReferenceSystem.getOrganization();
			case    5: return SQLAnyUtils.toString(_spatialReferenceSystem.getOrganizationCoordsysId());
			case    6: return _spatialReferenceSystem.getSRSType().getLocalizedName();
			case    7: return _spatialReferenceSystem.getLineInterpretation().getLocalizedName();
			case    8: return _spatialReferenceSystem.getAxisOrder().getLocalizedName();
			case    9: return SAUtils.formatDouble(_spatialReferenceSystem.getSnapToGrid());
			case   10: return SAUtils.formatDouble(_spatialReferenceSystem.getTolerance());
			case   11: return _spatialReferenceSystem.getLinearUnitOfMeasure();
			case   12: return _spatialReferenceSystem.getAngularUnitOfMeasure();
			
			case   13: return SAUtils.formatDouble(_spatialReferenceSystem.getSemiMajorAxis());
			case   14: return SAUtils.formatDouble(_spatialReferenceSystem.getSemiMinorAxis());
			case   15: return SAUtils.formatDouble(_spatialReferenceSystem.getInverseFlattening());

			case   16: return SASpatialReferenceSystem.getDisplayBoundsValue(_spatialReferenceSystem.getMinXNorthLat());
			case   17: return SASpatialReferenceSystem.getDisplayBoundsValue(_spatialReferenceSystem.getMaxXSouthLat());
			case   18: return SASpatialReferenceSystem.getDisplayBoundsValue(_spatialReferenceSystem.getMinYWestLong());
			case   19: return SASpatialReferenceSystem.getDisplayBoundsValue(_spatialReferenceSystem.getMaxYEastLong());
			case   20: return SASpatialReferenceSystem.getDisplayBoundsValue(_spatialReferenceSystem.getMinZ());
			case   21: return SASpatialReferenceSystem.getDisplayBoundsValue(_spatialReferenceSystem.getMaxZ());
			case   22: return SASpatialReferenceSystem.getDisplayBoundsValue(_spatialReferenceSystem.getMinM());
			case   23: return SASpatialReferenceSystem.getDisplayBoundsValue(_spatialReferenceSystem.getMaxM());
			// Polygon format text also takes in the exclude-point latitude and longitude.
			case   24:	return SASpatialReferenceSystem.PolygonFormat.getLocalizedString(
							_spatialReferenceSystem.getPolygonFormat(),
							_spatialReferenceSystem.getExcludePointLatitude(),
							_spatialReferenceSystem.getExcludePointLongitude() );

			case   25: return _spatialReferenceSystem.getStorageFormat().getLocalizedName();
			
			// Whitespace is compressed so that multi-line text fits a single list cell.
			case   26: return SQLAnyUtils.compressWhitespace(
							_spatialReferenceSystem.getTransformDefinition() );
			case   27: return SQLAnyUtils.compressWhitespace(
							_spatialReferenceSystem.getComment() );
		}
		return null;
	}

	// Gets the context menu to display for this SpatialReferenceSystemTC.
	public SCMenu
	getContextMenu(
		boolean selected, 
		Enumeration theItems
		)
	{
		// The context menu is rebuilt on every call rather than cached, because the print command
		// and delete enablement depend on the current tab and restriction state.
		_contextMenu = new SQLAnyMenu();

		// When the definition tab is showing, print acts on that editor panel directly; otherwise
		// the batched print command lets all selected items be printed together through
		// isOkToBatch.
		if ( SQLEditorPanel.isDefinitionDetailsTabSelected() )
		{
			_contextMenu.addItem(
				new SQLAnyMenuItem(
					SAPluginCommand.SQLEDIT_PRINT.cmdId(),
					Support.ICON_PRINT,
					Support.getString("SPATIALREFSYS_CTXT_MENE_PRINT"),
					Support.getString("MHNT_PRINT"),
					KeyStroke.getKeyStroke(
						KeyEvent.VK_P,
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() ) )
				);
		}
		else
		{
			_contextMenu.addItem(
				new SQLAnyMenuItem(
					SAPluginCommand.SQLEDIT_PRINT_BATCHED.cmdId(),
					Support.ICON_PRINT,
					Support.getString("SPATIALREFSYS_CTXT_MENE_PRINT"),
					Support.getString("MHNT_PRINT"),
					KeyStroke.getKeyStroke(
						KeyEvent.VK_P,
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() ) )
				);
		}

		// An empty item acts as a separator between menu groups.
		_contextMenu.addItem( new SQLAnyMenuItem() );

		_contextMenu.addItem(
			new SQLAnyMenuItem(
				102, Support.ICON_COPY,
				Support.getString( "SPATIALREFSYS_CTXT_MENU_COPY" ),
				Support.getString( "MHNT_COPY" ) ) );

		_contextMenu.addItem(
			new SQLAnyMenuItem(
				106, Support.ICON_DELETE,
				Support.getString( "SPATIALREFSYS_CTXT_MENU_DELETE" ),
				Support.getString( "MHNT_DELETE" ),
				null,
				!_spatialReferenceSystem.isRestricted() ) );

		_contextMenu.addItem( new SQLAnyMenuItem() );

		_contextMenu.addItem(
			new SQLAnyMenuItem(
				107,
				Support.ICON_PROPERTIES,
				Support.getString( "SPATIALREFSYS_CTXT_MENU_PROPERTIES" ),
				Support.getString( "MHNT_PROPERTIES" ) ) );
		
		return _contextMenu;
	}
	
    /**
     * Gets a value that specifies which of the buttons in the Sybase Central
     * toolbar should be enabled when this item is being displayed in the viewer.
     *
     * @param allItems  Enumeration with all of the info items in the viewer or
     *                  <b>null</b> if no items are currently being displayed
     *                  in the viewer.
     *
     * @return bit mask specifying which of the buttons are to be enabled or
     * <b>0</b> if none are to be enabled.
     */
	public int
	getEnabledViewerToolBarButtons( Enumeration allItems )
	{
		// Starting mask of always-enabled viewer buttons; the delete bit 0x20 is added only below,
		// so a restricted system never shows delete as enabled.
		int toolbarButtons = 72;

		// don't allow delete on a restricted spatial reference system
		if ( !_spatialReferenceSystem.isRestricted() )
			toolbarButtons |= 0x20;

		return toolbarButtons;
	}

	public boolean
	isOkToBatch(
		int commandId
		)
	{
		switch ( SAPluginCommand.decode( commandId) )
		{
			// Only the batched print command may be gathered across several selected items;
			// everything else falls back to the superclass rule.
			case SQLEDIT_PRINT_BATCHED:
				return true;
		}
		return super.isOkToBatch( commandId );
	}

	public SCItem4
	getDuplicateItem()
	{
		// This item serves as its own duplicate.
		return this;
	}

	// Gets called by SybaseCentral whenever this item is used to execute a 
	// command. 
	public boolean
	onCommandNotification(
		JFrame scFrame,
		int commandId,
		Enumeration selectedItems,
		int options
		)
	{
		// Reports insufficient privileges for the decoded command against the selected items; the
		// result is what is returned to the caller.
		return SAPluginCommand.decode( commandId ).reportInsufficientPrivileges( scFrame, selectedItems );
	}

	// Gets called by SybaseCentral whenever this item is used to execute a 
	// command.
	public void
	onCommand(
		JFrame scFrame,
		int commandId,
		Enumeration selectedItems,
		int options
		)
	{
		switch ( SAPluginCommand.decode( commandId ) )
		{
			// print immediate or batch
			case SQLEDIT_PRINT_BATCHED:
				_printItems(
					scFrame,
					getBatchList(
						SAPluginCommand.SQLEDIT_PRINT_BATCHED.cmdId(),
						selectedItems ) );
				break;

			// creation of new Spatial reference system
			case NEW_SPATIALREFSYS:
				SpatialReferenceSystemWizard.showDialog(
					scFrame,
					_database );
				break;
			
			// pass on editing commands to the definition details panel
			case SQLEDIT_PRINT:
			case SQLEDIT_FIND_REPLACE:
			case SQLEDIT_FIND_NEXT:
			case SQLEDIT_GO_TO:
			case SQLEDIT_CUSTOMIZE:
				// Editing commands are forwarded with the original command id so the definition
				// panel handles them exactly as if invoked on it.
				getDefinitionDetailsPanel().getSCItem().onCommand(
					scFrame,
					commandId,
					selectedItems,
					options );
				break;

			case COPY:
				copyItems( scFrame, selectedItems );
				break;
			case DELETE:
				deleteItems( scFrame, selectedItems );
				break;
			case PROPERTIES:
				SpatialReferenceSystemProperties.showDialog(
					scFrame,
					_spatialReferenceSystem );
				break;
			// display help
			case HELP_ON_SPATIALREFSYSS:
				Support.showHelpIndex(
					"HELP_SA_SPATIALREFSYS_TASK",
					scFrame );
				break;

			// expansion of a task list
			case TASK_LIST_EXPANDED:
			case TASK_LIST_COLLAPSED:
				updateTaskListExpansionStates(
					commandId, options );
				break;
			// otherwise, pass it on to the database
			default:
				// Unhandled commands go up to the owning database container.
				_spatialReferenceSystemSetTC.getDatabaseTC().onCommand(
					scFrame,
					commandId,
					selectedItems,
					options );
				break;
		}
	}

	// Indicates that the TC should release all of its resources.
	public void
	releaseResources()
	{
		// clean up details panels
		if ( _definitionDetailsPanel != null )
			_definitionDetailsPanel.destroy();
		_definitionDetailsPanel = null;

		// release references held by this object
		_spatialReferenceSystemSetTC = null;
		// After release every accessor that reads these fields would fail, so nothing may use this
		// container afterwards.
		_spatialReferenceSystem = null;
		_database = null;

		// call superclass now
		super.releaseResources();
	}
	
	// Search for the given string in this SpatialReferenceSystemTC.
	public boolean
	search(
		String textToFind,
		int [] searchOptions,
		String [] tagNames,
		SCContainer container
		)
	{
		// Searching is skipped for this page, which is still reported as matched.
		if ( Connections.skipSearch( this ) )
			// skip for now -- and show this page as matched
			return true;
		
		// Completion is signalled without examining the text, and every search reports a match.
		Support.getViewerSupport().searchComplete( this );
		return true;
	}

	// ==================================================================

	// given a list of input generators, print the contents of all
	// the definition details panels belonging to those generators
	static protected void
	_printItems(
		JFrame scFrame,
		List theItems
		)
	{
		int numItems = theItems.size();
		// Nothing to print for an empty selection; returning here also keeps the setLength below
		// from going negative.
		if ( numItems == 0 )
			return;

		StringBuilder allNames = new StringBuilder();
		List<String> subNames =
			new ArrayList<String>( numItems );

		// build the print info
		for ( SpatialReferenceSystemTC tc:
			(List<SpatialReferenceSystemTC>) theItems )
		{
			SASpatialReferenceSystem spatialReferenceSystem = tc.getSpatialReferenceSystem();

			allNames.append( spatialReferenceSystem.getDisplayName() )
				.append( ' ' );
			subNames.add( spatialReferenceSystem.getDefinition() );
		}
		// Drops the trailing space left by the loop; safe because the empty list returned early,
		// so at least one name was appended. Two items named A and B give "A B" and two
		// definitions in subNames, in the same order as the items.
		allNames.setLength( allNames.length() - 1 );
		
		// send to the printer
		SQLEditorPanel.print(
			scFrame,
			allNames.toString(),
			subNames,
			PlainParser.getInstance() );
	}
	
	// reference to parent's tc
	protected SpatialReferenceSystemSetTC _spatialReferenceSystemSetTC;
	// the spatial reference system behind this tc
	protected SASpatialReferenceSystem _spatialReferenceSystem;
	// reference to database
	protected SADatabase _database;
	// the details panel used by this tc
	protected SQLEditorPanel _definitionDetailsPanel;
}
