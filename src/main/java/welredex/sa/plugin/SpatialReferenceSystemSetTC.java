/*
 * Shows a database's spatial reference systems as a tree folder with sortable columns, a child
 * SpatialReferenceSystemTC per system, and a second details tab for units of measure. The
 * constructor takes the database and its set from the parent DatabaseTC. open fills the folder
 * from that set. Menus, toolbar buttons, details panels and the unit-of-measure data container are
 * built on first request and then cached. close frees only the unit-of-measure container, while
 * releaseResources also drops the database references. onCommand handles creation, help and
 * task-list commands itself and passes all others to the parent. search gathers name matches from
 * this folder, its systems and the database's units of measure.
 */
package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCSearchHit;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnySearchHit;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.util.ImageUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SASpatialReferenceSystem;
import welredex.sa.SASpatialReferenceSystemSet;
import welredex.sa.SAUnitOfMeasure;
import welredex.sa.SAUtils;
import welredex.sa.plugin.wizards.SpatialReferenceSystemWizard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * Container class to contain the Spatial Reference Systems.
 * 
 */
public class SpatialReferenceSystemSetTC extends SQLAnyBaseContainer
{
	// Table Column definitions
    protected static final int COL_SRS_NAME = 1;
    /**
     * Column ids run from 1 to 27, and each one is passed to exactly one SQLAnyHeader in the
     * constructor; getComparable also switches on them, so a new column needs an unused id and its
     * own header entry.
     */
    protected static final int COL_SRS_ID = 2;
    protected static final int COL_OBJECT_ID = 3;
    protected static final int COL_ORGANIZATION = 4;
    protected static final int COL_ORGANIZATION_COORDSYS_ID = 5;
    protected static final int COL_SRS_TYPE = 6;
    protected static final int COL_LINE_INTERPRETATION = 7;
    protected static final int COL_AXIS_ORDER = 8;
    protected static final int COL_SNAP_TO_GRID = 9;
    protected static final int COL_TOLERANCE = 10;
    protected static final int COL_LINEAR_UNIT_OF_MEASURE = 11;
    protected static final int COL_ANGULAR_UNIT_OF_MEASURE = 12;
    protected static final int COL_SEMI_MAJOR_AXIS = 13;
    protected static final int COL_SEMI_MINOR_AXIS = 14;
    protected static final int COL_INVERSE_FLATTENING = 15;
    protected static final int COL_MIN_X_OR_NORTH_LAT = 16;
    protected static final int COL_MAX_X_OR_SOUTH_LAT = 17;
    protected static final int COL_MIN_Y_OR_WEST_LONG = 18;
    protected static final int COL_MAX_Y_OR_EAST_LONG = 19;
    protected static final int COL_MIN_Z = 20;
    protected static final int COL_MAX_Z = 21;
    protected static final int COL_MIN_M = 22;
    protected static final int COL_MAX_M = 23;
    protected static final int COL_POLYGON_FORMAT = 24;
    protected static final int COL_STORAGE_FORMAT = 25;
    protected static final int COL_TRANSFORM_DEFINITION = 26;
    protected static final int COL_COMMENT = 27;
	
    /** Icon for the "create Spatial Ref Sys" command. */
    protected static final ImageIcon ICON_NEW_SPATIALREFSYS =
        ImageUtils.addNewOverlay( SAUtils.getToolBarIcon( "spatialrefsys" ) );

    /** Task list associated with this container. */
    protected static final SQLAnyTaskList TASKS =
        new SQLAnyTaskList( Support.getString( "TSKL_SPATIALREFSYS_DESIGN" ),
                            new SQLAnyTaskItem[] { new SQLAnyTaskItem( SAPluginCommand.NEW_SPATIALREFSYS.cmdId(),
                                                                       ImageUtils.addNewOverlay( SAUtils.getTaskIcon( "spatialrefsys" ) ),
                                                                       Support.getString( "TASK_CREATE_SPATIALREFSYS" ) ) } );
    
    /** the units of measure DC associated with this TC. */
    protected UnitOfMeasureSetDC	 _unitOfMeasureSetDC;
    
    /** the parent DatabaseTC */
    protected DatabaseTC			_databaseTC;
    /** the actual spatial reference system set tied to this TC. */
    protected SASpatialReferenceSystemSet	_spatialReferenceSystemSet;
    /** The SADatabase associated with this set. */
    protected SADatabase			_database;

    /** Constructor */
    public SpatialReferenceSystemSetTC( DatabaseTC databaseTC )
    {
        // databaseTC must be non-null, since getDatabase() is called on it inside the super call
        // before any field is set; the base container and _spatialReferenceSystemSet both get
        // their set from getSpatialReferenceSystemSet() on that same database.
        super( Support.getString( "SPATIALREFSYS_FOLD_FLDR_SPATIAL_REFERENCE_SYSTEMS" ),true, databaseTC, null, databaseTC.getDatabase().getSpatialReferenceSystemSet() );
        // Kept so that onNotify can refresh the parent node and onCommand can pass on the commands
        // it does not handle.
        _databaseTC = databaseTC;
        // Cached for the creation wizard, the task lists and the unit-of-measure search; the
        // heading array below lists all 27 columns, while the int array after it lists 26 and
        // leaves out COL_OBJECT_ID.
        _database = databaseTC.getDatabase();
        
        // get the set
        _spatialReferenceSystemSet = _database.getSpatialReferenceSystemSet();

        // define the headings
        setHeadingInfo( new SQLAnyHeader[] {
            SQLAnyHeader.getInstance( Support.getString( "SPATIALREFSYS_TABP_SORT_MENU_NAME" ),Support.getString( "SPATIALREFSYS_TABP_TBLH_ABRV_NAME" ), COL_SRS_NAME, 150 ),
            SQLAnyHeader.getInstance( Support.getString( "SPATIALREFSYS_TABP_SORT_MENU_SRS_ID" ),Support.getString( "SPATIALREFSYS_TABP_TBLH_ABRV_SRS_ID" ), COL_SRS_ID, 75, true ),
            SQLAnyHeader.getInstance( Support.getString( "SPATIALREFSYS_TABP_SORT_MENU_OBJECT_ID" ),Support.getString( "SPATIALREFSYS_TABP_TBLH_ABRV_OBJECT_ID" ), COL_OBJECT_ID, 75, true ),
            SQLAnyHeader.getInstance( Support.getString( "SPATIALREFSYS_TABP_SORT_MENU_ORGANIZATION" ),Support.getString( "SPATIALREFSYS_TABP_TBLH_ABRV_ORGANIZATION" ), COL_ORGANIZATION, 100 ),
            SQLAnyHeader.getInstance( Support.getString( "SPATIALREFSYS_TABP_SORT_MENU_ORGANIZATION_COORD_REF_SYS_ID" ),Support.getString( "SPATIALREFSYS_TABP_TBLH_ABRV_ORGANIZATION_COORD_REF_SYS_ID" ), COL_ORGANIZATION_COORDSYS_ID, 75, true ),
            SQLAnyHeader.getInstance( Support.getString( "SPATIALREFSYS_TABP_SORT_MENU_SRS_TYPE" ),Support.getString( "SPATIALREFSYS_TABP_TBLH_ABRV_SRS_TYPE" ), COL_SRS_TYPE, 75 ),
            SQLAnyHeader.getInstance( Support.getString( "SPATIALREFSYS_TABP_SORT_MENU_LINE_INTERPRETATION" ),Support.getString( "SPATIALREFSYS_TABP_TBLH_ABRV_LINE_INTERPRETATION" ), COL_LINE_INTERPRETATION, 75 ),
            SQLAnyHeader.getInstance( Support.getString( "SPATIALREFSYS_TABP_SORT_MENU_AXIS_ORDER" ),Support.getString( "SPATIALREFSYS_TABP_TBLH_ABRV_AXIS_ORDER" ), COL_AXIS_ORDER, 100 ),
            SQLAnyHeader.getInstance( Support.getString( "SPATIALREFSYS_TABP_SORT_MENU_SNAP_TO_GRID" ),Support.getString( "SPATIALREFSYS_TABP_TBLH_ABRV_SNAP_TO_GRID" ), COL_SNAP_TO_GRID, 100, true ),
            SQLAnyHeader.getInstance( Support.getString( "SPATIALREFSYS_TABP_SORT_MENU_TOLERANCE" ),Support.getString( "SPATIALREFSYS_TABP_TBLH_ABRV_TOLERANCE" ), COL_TOLERANCE, 100, true ),
            SQLAnyHeader.getInstance( Support.getString( "SPATIALREFSYS_TABP_SORT_MENU_LINEAR_UNIT_OF_MEASURE" ),Support.getString( "SPATIALREFSYS_TABP_TBLH_ABRV_LINEAR_UNIT_OF_MEASURE" ), COL_LINEAR_UNIT_OF_MEASURE, 100 ),
            SQLAnyHeader.getInstance( Support.getString( "SPATIALREFSYS_TABP_SORT_MENU_ANGULAR_UNIT_OF_MEASURE" ),Support.getString( "SPATIALREFSYS_TABP_TBLH_ABRV_ANGULAR_UNIT_OF_MEASURE" ), COL_ANGULAR_UNIT_OF_MEASURE, 100 ),
            SQLAnyHeader.getInstance( Support.getString( "SPATIALREFSYS_TABP_SORT_MENU_SEMI_MAJOR_AXIS" ),Support.getString( "SPATIALREFSYS_TABP_TBLH_ABRV_SEMI_MAJOR_AXIS" ), COL_SEMI_MAJOR_AXIS, 100, true ),
            SQLAnyHeader.getInstance( Support.getString( "SPATIALREFSYS_TABP_SORT_MENU_SEMI_MINOR_AXIS" ),Support.getString( "SPATIALREFSYS_TABP_TBLH_ABRV_SEMI_MINOR_AXIS" ), COL_SEMI_MINOR_AXIS, 100, true ),
            SQLAnyHeader.getInstance( Support.getString( "SPATIALREFSYS_TABP_SORT_MENU_INVERSE_FLATTENING" ),Support.getString( "SPATIALREFSYS_TABP_TBLH_ABRV_INVERSE_FLATTENING" ), COL_INVERSE_FLATTENING, 100, true ),
            SQLAnyHeader.getInstance( Support.getString( "SPATIALREFSYS_TABP_SORT_MENU_MINIMUM_X_OR_NORTH_LATITUDE" ), Support.getString( "SPATIALREFSYS_TABP_TBLH_ABRV_MINIMUM_X_OR_NORTH_LATITUDE" ), COL_MIN_X_OR_NORTH_LAT, 100, true ),
            SQLAnyHeader.getInstance( Support.getString( "SPATIALREFSYS_TABP_SORT_MENU_MAXIMUM_X_OR_SOUTH_LATITUDE" ), Support.getString( "SPATIALREFSYS_TABP_TBLH_ABRV_MAXIMUM_X_OR_SOUTH_LATITUDE" ), COL_MAX_X_OR_SOUTH_LAT, 100, true ),
            SQLAnyHeader.getInstance( Support.getString( "SPATIALREFSYS_TABP_SORT_MENU_MINIMUM_Y_OR_WEST_LONGITUDE" ), Support.getString( "SPATIALREFSYS_TABP_TBLH_ABRV_MINIMUM_Y_OR_WEST_LONGITUDE" ), COL_MIN_Y_OR_WEST_LONG, 100, true ),
            SQLAnyHeader.getInstance( Support.getString( "SPATIALREFSYS_TABP_SORT_MENU_MAXIMUM_Y_OR_EAST_LONGITUDE" ), Support.getString( "SPATIALREFSYS_TABP_TBLH_ABRV_MAXIMUM_Y_OR_EAST_LONGITUDE" ), COL_MAX_Y_OR_EAST_LONG, 100, true ),
            SQLAnyHeader.getInstance( Support.getString( "SPATIALREFSYS_TABP_SORT_MENU_MINIMUM_Z" ),Support.getString( "SPATIALREFSYS_TABP_TBLH_ABRV_MINIMUM_Z" ), COL_MIN_Z, 100, true ),
            SQLAnyHeader.getInstance( Support.getString( "SPATIALREFSYS_TABP_SORT_MENU_MAXIMUM_Z" ),Support.getString( "SPATIALREFSYS_TABP_TBLH_ABRV_MAXIMUM_Z" ), COL_MAX_Z, 100, true ),
            SQLAnyHeader.getInstance( Support.getString( "SPATIALREFSYS_TABP_SORT_MENU_MINIMUM_M" ),Support.getString( "SPATIALREFSYS_TABP_TBLH_ABRV_MINIMUM_M" ), COL_MIN_M, 100, true ),
            SQLAnyHeader.getInstance( Support.getString( "SPATIALREFSYS_TABP_SORT_MENU_MAXIMUM_M" ),Support.getString( "SPATIALREFSYS_TABP_TBLH_ABRV_MAXIMUM_M" ), COL_MAX_M, 100, true ),
            SQLAnyHeader.getInstance( Support.getString( "SPATIALREFSYS_TABP_SORT_MENU_POLYGON_FORMAT" ),Support.getString( "SPATIALREFSYS_TABP_TBLH_ABRV_POLYGON_FORMAT" ), COL_POLYGON_FORMAT, 100 ),
            SQLAnyHeader.getInstance( Support.getString( "SPATIALREFSYS_TABP_SORT_MENU_STORAGE_FORMAT" ),Support.getString( "SPATIALREFSYS_TABP_TBLH_ABRV_STORAGE_FORMAT" ), COL_STORAGE_FORMAT, 100 ),
            SQLAnyHeader.getInstance( Support.getString( "SPATIALREFSYS_TABP_SORT_MENU_TRANSFORM_DEFINITION" ),Support.getString( "SPATIALREFSYS_TABP_TBLH_ABRV_TRANSFORM_DEFINITION" ), COL_TRANSFORM_DEFINITION, 200 ),
            SQLAnyHeader.getInstance( Support.getString( "SPATIALREFSYS_TABP_SORT_MENU_COMMENT" ),Support.getString( "SPATIALREFSYS_TABP_TBLH_ABRV_COMMENT" ), COL_COMMENT, 250 )
        }, new int[] { COL_SRS_NAME,
        			   COL_SRS_ID,
        			   COL_ORGANIZATION,
        			   COL_ORGANIZATION_COORDSYS_ID,
        			   COL_SRS_TYPE,
        			   COL_LINE_INTERPRETATION,
        			   COL_AXIS_ORDER,
        			   COL_SNAP_TO_GRID,
        			   COL_TOLERANCE,
        			   COL_LINEAR_UNIT_OF_MEASURE,
        			   COL_ANGULAR_UNIT_OF_MEASURE,
        			   COL_SEMI_MAJOR_AXIS,
        			   COL_SEMI_MINOR_AXIS,
        			   COL_INVERSE_FLATTENING,
        			   COL_MIN_X_OR_NORTH_LAT,
        			   COL_MAX_X_OR_SOUTH_LAT,
        			   COL_MIN_Y_OR_WEST_LONG,
        			   COL_MAX_Y_OR_EAST_LONG,
        			   COL_MIN_Z,
        			   COL_MAX_Z,
        			   COL_MIN_M,
        			   COL_MAX_M,
        			   COL_POLYGON_FORMAT,
        			   COL_STORAGE_FORMAT,
        			   COL_TRANSFORM_DEFINITION,
        			   COL_COMMENT}, 2 ); 
                                   
    }

    /** Returns the DatabaseTC of this set of spatial reference systems. */
    public DatabaseTC getDatabaseTC()
    {
        // Returns the parent given to the constructor, or null once releaseResources has run.
        return _databaseTC;
    }

    /** Returns the spatial reference system set tied to this TC. */
    public SASpatialReferenceSystemSet getSpatialReferenceSystemSet()
    {
        // Returns null once releaseResources has cleared the field.
        return _spatialReferenceSystemSet;
    }

    /** Returns the Unit Of Measure Data Container associated with this TC. */
    public UnitOfMeasureSetDC getUnitOfMeasureSetDC()
    {
        // Built the first time it is asked for and then reused; close and releaseResources release
        // it and reset the field, so a call after either one builds a fresh instance.
        if ( _unitOfMeasureSetDC != null )
        	return _unitOfMeasureSetDC;

        _unitOfMeasureSetDC = new UnitOfMeasureSetDC( this );
        return _unitOfMeasureSetDC;
    }

    /**
     * @see com.sybase.central.SCContainer#open()
     */
    public boolean open()
    {
        // Calling open a second time would add every child again, so an already opened folder
        // returns true at once and its items are left as they are.
        if ( isOpened() )
            return true;
        try
        {
        	// add each one as an SRS TC
        	Iterator iteratorSRS = _spatialReferenceSystemSet.getObjects().iterator();
        	// One SpatialReferenceSystemTC is built for each element of the set, in the set's
        	// iteration order; an empty set leaves the folder empty and open still returns true.
        	while( iteratorSRS.hasNext() )
        	{
        		// The cast expects every element of getObjects() to be an
        		// SASpatialReferenceSystem; any other type throws ClassCastException, which the
        		// SAException handler below does not catch.
        		SpatialReferenceSystemTC srsTC = new SpatialReferenceSystemTC( this, (SASpatialReferenceSystem)iteratorSRS.next() );
        		addItem( srsTC );
        	}
        }
        catch ( SAException e )
        {
            // A failure while reading the set is reported through Support and open returns false;
            // children added before the failure stay in the container.
            Support.handleSAException( e );
            return false;
        }

        return true;
    }

    /**
     * @see com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer#getItemInstance(SQLAnySemanticObject)
     */
    public SpatialReferenceSystemTC getItemInstance(
    		SQLAnySemanticObject semanticObject )
    {
        // Builds the same child type that open creates, so children made either way match; the
        // object must be an SASpatialReferenceSystem or the cast throws.
        return new SpatialReferenceSystemTC( this, (SASpatialReferenceSystem)semanticObject );
    }

    /** Return Sybase Central properties.
     * @see com.sybase.central.SCContainer#getSCProfile()
     */
    public SCProfile getSCProfile()
    {
        // Returns the profile held by Support rather than one built here.
        return Support.getProfile();
    }

    /** Handle notifications.
     * @see com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer#onNotify(java.awt.Frame,int,java.util.Enumeration,int)
     */
    public boolean onNotify( JFrame frame, int notification, Enumeration items, int parameter )
    {
        switch ( notification )
        {
        // For notification 206 the parent database node is refreshed and false is returned without
        // calling the base handler; every other value reaches super.onNotify.
        case 206:
            _databaseTC.refresh();
            return false;

        default:
            break;
        }

        return super.onNotify( frame, notification, items, parameter );
    }


    /**
     * @see com.sybase.central.SCContainer#close()
     */
    public void close()
    {
        // Only the unit-of-measure data container is released here, and the field is cleared so
        // that getUnitOfMeasureSetDC creates a new one if asked after closing; the database,
        // parent and set references stay in place.
        if ( _unitOfMeasureSetDC != null )
        	_unitOfMeasureSetDC.releaseResources();
        _unitOfMeasureSetDC = null;
        // The base close runs only after this container's own data container has been released.
        super.close();
    }

    /**
     * Gets the creation menu for this TC.
     * @see com.sybase.central.SCComponent#getCreationMenu()
     */
    public SCMenu getCreationMenu()
    {
        // Built once and cached in the inherited _creationMenu; later calls return the same menu
        // object.
        if ( _creationMenu != null )
            return _creationMenu;

        _creationMenu = new SQLAnyMenu();

        // The single entry sends NEW_SPATIALREFSYS, which onCommand turns into the creation
        // wizard.
        _creationMenu.addItem( new SQLAnyMenuItem( SAPluginCommand.NEW_SPATIALREFSYS.cmdId(),
        										   ICON_NEW_SPATIALREFSYS,
                                                   Support.getString( "SPATIALREFSYS_TABP_CREA_MENE_SPATIAL_REFERENCE_SYSTEM" ),
                                                   Support.getString( "CREA_MHNT_NEW_SPATIAL_REFERENCE_SYSTEM" ) ) );

        return _creationMenu;
    }

    /** Returns the toolbar creation buttons.
     * @see com.sybase.central.SCComponent#getCreationToolBarButtons()
     */
    public SCToolBarButton[] getCreationToolBarButtons()
    {
        // Cached like the menu; the button uses the same command id and icon as the menu item, so
        // both routes reach the same onCommand case.
        if ( _creationToolBar != null )
            return _creationToolBar;

        _creationToolBar = new SQLAnyToolBarButton[] {
            new SQLAnyToolBarButton( SAPluginCommand.NEW_SPATIALREFSYS.cmdId(),
            						 ICON_NEW_SPATIALREFSYS,
                                     Support.getString( "CREA_TTIP_NEW_SPATIAL_REFERENCE_SYSTEM" ) ) };

        return _creationToolBar;
    }

    /**
     * @see com.sybase.central.SCContainer#getDetailsPanels(java.awt.Frame)
     */
    public Object[] getDetailsPanels( JFrame parent )
    {
        if ( _detailsPanels != null )
            return _detailsPanels;

        // Two tabs, in this order. The first is made from a title alone. The second also receives
        // the unit-of-measure data container, which getUnitOfMeasureSetDC creates if it does not
        // exist yet.
        _detailsPanels = new Object[] {
            Support.createDetailsListPanel( Support.getString( "TABP_SPATIAL_REFERENCE_SYSTEMS" ) ),
            Support.createDetailsListPanel( Support.getString( "TABP_UNITS_OF_MEASURE" ), getUnitOfMeasureSetDC() ) };

        return _detailsPanels;
    }
    /**
     * @see com.sybase.central.SCContainer#getSCTaskLists()
     */
    public SCTaskList[] getSCTaskLists()
    {
    	// In design mode the static TASKS list with the create task is used, otherwise the list
    	// from DatabaseTC.getDebugTaskList(); both lists are shared objects, so setting the
    	// expansion state on the next line changes the list every caller sees.
    	SQLAnyTaskList spatialRefSysTaskList = ModeManager.isDesign() ? TASKS : DatabaseTC.getDebugTaskList();
        // The indices 0, 1 and 2 passed to getTaskListExpansionState match each list's position in
        // the returned array.
        spatialRefSysTaskList.setExpanded( getTaskListExpansionState( 0 ) );
        
        // The third list gets an extra help item whose command, HELP_ON_SPATIALREFSYSS, is handled
        // in onCommand.
        return new SCTaskList[] {
        						spatialRefSysTaskList,
        						Support.getConnectedDatabasesTaskList( getTaskListExpansionState( 1 ), _database ),
        						Support.getOtherTaskList( getTaskListExpansionState( 2 ), null, _database,
        												  new SQLAnyTaskItem( SAPluginCommand.HELP_ON_SPATIALREFSYSS.cmdId(),
        														  			  SAUtils.getMiscIcon( "help16" ),
        														  			  Support.getString( "TASK_HELP_ON_SPATIALREFSYSS" ) ) ) };
    }

    /**
     * @see com.sybase.central.SCContainer#getComparable(int)
     */
    public Comparable getComparable( int columnId )
    {
        // Only the object id column yields a value, the fixed content type SPATIALREFSYS; every
        // other column id, including ones outside 1 to 27, returns null.
        switch ( columnId )
        {
        case COL_OBJECT_ID:
            return DatabaseTC.ContentType.SPATIALREFSYS;
        default:
            break;
        }

        return null;
    }

    /**
     * @see com.sybase.central.SCObject#getImage(boolean)
     */
    public Icon getImage( boolean isMax )
    {
        // isMax is ignored, so the same icon comes back for either value.
        return SAUtils.getIcon( "spatialrefsys", false );
    }

    /** Returns the name of this container.
     * @see com.sybase.sqlanywhere.plugin.SQLAnyTopObject#getDisplayName(int)
     */
    public String getDisplayName( int detailMode )
    {
        // Naming is delegated to a static helper in DatabaseTC, which receives this container and
        // the detail mode.
        return DatabaseTC._getDisplayName( this, detailMode );
    }

    /**
     * @see com.sybase.central.SCObject#getSCItemType()
     */
    public String getSCItemType()
    {
        return Support.getString( "FOLDER_TYPE_SYSTEM_FOLDER" );
    }

    /**
     * @see com.sybase.central.SCObject#getItemScript()
     */
    public String getItemScript()
    {
        return null;
    }

    /** Handles the decoding of admin privileges for associated commands. */
    public boolean onCommandNotification( JFrame parent, int command, Enumeration items, int modifiers )
    {
        // Every command code is first decoded into an SAPluginCommand, and the boolean from its
        // reportInsufficientPrivileges check is returned unchanged; modifiers are not used.
        return SAPluginCommand.decode( command ).reportInsufficientPrivileges( parent, items );
    }

    /**
     * @see com.sybase.central.SCObject#onCommand(java.awt.Frame,int,java.util.Enumeration,int)
     */
    public void onCommand( JFrame parent, int command, Enumeration items, int modifiers )
    {
        // decode maps the raw int to the enum constants used in the case labels below.
        switch( SAPluginCommand.decode( command ) )
        {
        case NEW_SPATIALREFSYS:
            // The wizard receives the database cached in the constructor; this method adds no
            // child itself.
            SpatialReferenceSystemWizard.showDialog( parent,
                                                     _database );
            break;

        case HELP_ON_SPATIALREFSYSS:
            // display the Spatial Reference Systems help topic
            Support.showHelpIndex("HELP_SA_SPATIALREFSYS_TASK", parent);
            break;

        // Both expand and collapse go to the same handler, which works out the new state from the
        // command and the task list index.
        case TASK_LIST_EXPANDED:
        case TASK_LIST_COLLAPSED:
            updateTaskListExpansionStates( command, modifiers );
            break;

        default:
            // let the database handle any other command
            _databaseTC.onCommand( parent, command, items, modifiers );
            break;
        }
    }

    /** Low-level resources clean up method */
    public void releaseResources()
    {
        // Releases the data container as close does and then drops the parent, set and database
        // references; the container should not be opened, searched or sent commands afterwards,
        // since those methods read the cleared fields.
        if ( _unitOfMeasureSetDC != null )
        	_unitOfMeasureSetDC.releaseResources();
        _unitOfMeasureSetDC = null;
        _databaseTC = null;
        _spatialReferenceSystemSet = null;
        _database = null;
        
        // The base cleanup runs last, after this class's own fields are cleared.
        super.releaseResources();
    }

    // SQLPlugin#search
    public boolean search( String filterPattern, int[] filterOptions,
            String[] filterFolderPath, SCContainer treeContainer )
    {
        // When Connections.skipSearch says to skip, no hits are added and searchComplete is not
        // called, yet true is still returned.
        if ( Connections.skipSearch(this) )
            return true;

    	// Add the search hits to the results window
        Support.getViewerSupport().addSearchHits( _getSearchHits( filterPattern, filterOptions,
                filterFolderPath, treeContainer ) );
        // Completion is signalled once per call, after all hits from _getSearchHits have been
        // handed to the viewer.
        Support.getViewerSupport().searchComplete( this );
        
        return true;
    }

    // build and return an array of the search hits for the given folder path
    protected SCSearchHit[] _getSearchHits( String filterPattern, int[] filterOptions,
            String[] filterFolderPath, SCContainer treeContainer )
    {
        // Collects hits from up to three sources, in this order: this folder itself (only when it
        // is not the search root), its spatial reference systems, and the database's units of
        // measure.
        List matches = new ArrayList();
        // A single pattern is built from the filter text and options; each name is tested with
        // find(), so a match anywhere inside the name counts.
        Pattern pattern = SQLAnySearchHit.getPattern( filterPattern, filterOptions );
        ProviderTC provider = Support.getProviderTC();
        // currFolder starts as the caller's path and is extended by one element only when this
        // folder is not where the search began.
        String[] currFolder = filterFolderPath;
        // The hits for systems and units reuse this full display-name path as their object path,
        // while the folder's own hit drops its last element.
        String[] objectPath = getFullDisplayNameAsStringArray();

        // An SAException from either set is reported, and the hits gathered before it are still
        // returned.
        try
        {
            // Search the SRSs
            if( treeContainer != this )
            {
				// the search hits should contain all the data between the root
				// container, and the leaf objects contained therein.  This check takes
				// care of the case where the current container is not the starting point.
				String elementName = getDisplayName();
				// The folder's own hit uses the object path cut by one element (a path of three
				// names becomes the first two), the TABP_FOLDERS tab and false as its last
				// argument.
				if( pattern.matcher( elementName ).find() )
					matches.add( new SQLAnySearchHit( getImage(), elementName, getSCItemType(),
													  filterFolderPath, provider,
													  Arrays.copyOf( objectPath, objectPath.length - 1 ),
													  Support.getString( "TABP_FOLDERS" ), false ) );
				
				// add the new path
				int tempLength = filterFolderPath.length + 1;
				// For example, a caller path of two names becomes three, and the new last element
				// is the folder's localized name, so hits below this folder include it in their
				// path.
				currFolder = Arrays.copyOf( filterFolderPath, tempLength );
				currFolder[tempLength - 1] = Support.getString( "SPATIALREFSYS_FOLD_FLDR_SPATIAL_REFERENCE_SYSTEMS" );
        	}
            
            // add the new path, again
			int objLength = currFolder.length + 1;
			// The same objFolder array is reused for every hit; its last element is overwritten
			// later for units of measure, so each hit gets its own copy.
			String[] objFolder = Arrays.copyOf( currFolder, objLength );
			// objFolder is currFolder plus one element holding the tab name; a currFolder of three
			// names gives an objFolder of four ending in that tab name.
			String objName = Support.getString( "TABP_SPATIAL_REFERENCE_SYSTEMS" );
			objFolder[objLength - 1] = objName;
			
        	// Each system whose display name matches gets a hit with its own icon and type, the
        	// systems tab name and false as its last argument.
        	Iterator iterator = _spatialReferenceSystemSet.getObjects().iterator();
			while( iterator.hasNext() )
			{
				SASpatialReferenceSystem srs = (SASpatialReferenceSystem)iterator.next();
				String elementName = srs.getDisplayName();
				if( pattern.matcher( elementName ).find() )
					matches.add( new SQLAnySearchHit( srs.getIcon(), elementName, srs.getDisplayType(),
													  objFolder.clone(), provider, objectPath,
													  objName, false ) );
			}
			
			
            // Search the Units of Measure, replacing the last path element
			objName = Support.getString( "TABP_UNITS_OF_MEASURE" );
			// Overwrites the last path element in place rather than building a new array; the
			// hits added above hold their own copies.
			objFolder[objLength - 1] = objName;
            
            // Units of measure are read from the database rather than from this folder's set, and
            // their hits pass true as the last argument where the system hits pass false.
            Iterator iteratorUnitOfMSR = _database.getUnitOfMeasureSet().getObjects().iterator();
			while( iteratorUnitOfMSR.hasNext() )
			{
				SAUnitOfMeasure unitOfMeasure = (SAUnitOfMeasure)iteratorUnitOfMSR.next();
				String elementName = unitOfMeasure.getDisplayName();
				if( pattern.matcher( elementName ).find() )
					matches.add( new SQLAnySearchHit( unitOfMeasure.getIcon(), elementName, unitOfMeasure.getDisplayType(),
													  objFolder.clone(), provider, objectPath,
													  objName, true ) );
			}
        }
        catch( SAException e )
        {
            Support.handleSAException( e );
        }

        // Converts the list to a typed array; with no matches it returns a zero-length array
        // rather than null.
        return ( SCSearchHit[] )matches.toArray( new SCSearchHit[matches.size()] );
    }
    
}
