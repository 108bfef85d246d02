package welredex.sa.plugin;

import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDetailsContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetEvent;

import welredex.sa.SAException;
import welredex.sa.SAViewDependency;
import welredex.sa.SAViewDependencySet;
import welredex.sa.plugin.wizards.ProxyTableWizard;
import welredex.sa.plugin.wizards.TableWizard;
import welredex.sa.plugin.wizards.ViewWizard;

import java.util.Enumeration;

import javax.swing.JFrame;

/**
 * Details container for View Dependencies Set.
 */
public class ViewDependencySetDC extends SQLAnyBaseDetailsContainer {

    // Type of container - enumeration
    public static enum ContainerType {
        /**
         * Each constant's name is used as the suffix of the profile key prefix, so renaming one
         * changes the keys under which saved column settings are found.
         */
        TABLE_DEP,          // Views dependent on a Table or Proxy Table
        VIEW_DEP,           // Views dependent on a View or Materialized View
        VIEW_REF            // Objects referenced by this View or Materialized View
    }

    // Column numbers
    protected static final int COL_DEP_VIEW_NAME = 1;
    /**
     * These numbers are the column ids given to SQLAnyHeader and to the default column and sort
     * lists; the header for the name column passes 1, the same as COL_DEP_VIEW_NAME, so the
     * literals and constants must stay in step.
     */
    protected static final int COL_DEP_VIEW_ID = 2;
    protected static final int COL_DEP_VIEW_OWNER = 3;
    protected static final int COL_DEP_OWNER_ID = 4;
    protected static final int COL_DEP_VIEW_TYPE = 5;
    /**
     * Columns 6 to 10 describe the referenced object and appear only in the VIEW_REF layout, while
     * 1 to 5 describe the dependent view for the other two layouts.
     */
    protected static final int COL_REF_OBJECT_NAME = 6;
    protected static final int COL_REF_TABLE_ID = 7;
    protected static final int COL_REF_OBJECT_OWNER = 8;
    protected static final int COL_REF_OWNER_ID = 9;
    protected static final int COL_REF_OBJECT_TYPE = 10;
    /**
     * Referenced columns are shown for TABLE_DEP and VIEW_REF but not for VIEW_DEP.
     */
    protected static final int COL_REF_COLUMNS = 11;
    protected static final int COL_TYPE = 12;

    // Fields
    protected ContainerType _containerType;     // indicates the type of the details container; must be set by the specific constructor
    /**
     * Stays null unless the table constructor ran; onCommand and _isMemberOfSet dereference it
     * only on table paths.
     */
    protected TableTC _tableTC;                 // TC of the table; needed only for ContainerType.TABLE_DEP
    /**
     * Stays null when the table constructor ran, so view commands on a table container would fail
     * here.
     */
    protected ViewTC _viewTC;                   // TC of the view; needed only for ContainerType.VIEW_DEP or VIEW_REF
    protected DatabaseTC _databaseTC;           // TC of the database
    protected SAViewDependencySet _viewDependencySet;   // the View Dependency Set

    /**
     * Constructor for a Table Dependencies Set - views dependent on a Table or a Proxy Table.
     * @param tc                The table whose dependencies are displayed.
     */
    public ViewDependencySetDC(TableTC tc) {
        // Call the base constructor, passing on the label, parent and TC...
        super(Support.getString("TABP_DEPENDENT_VIEWS"), tc, tc.getTable().getDatabase().getViewDependencySet());

        // The type must be set before the profile key prefix below, which reads it.
        _containerType = ContainerType.TABLE_DEP;
        _tableTC = tc;
        // The database is reached through the table set rather than the table's own database
        // object; both lead to the same view dependency set.
        _databaseTC = tc.getTableSetTC().getDatabaseTC();
        // Every container shares the database-wide dependency set and filters it with
        // _isMemberOfSet.
        _viewDependencySet = tc.getTable().getDatabase().getViewDependencySet();

        // Set prefix for the profile keys...
        setProfileKeyPrefix(getClass().getName() + '.' + _containerType.toString());

        // Set default sort column and column header labels.
        setHeadingInfo(new SQLAnyHeader[]{
            SQLAnyHeader.getInstance(
                Support.getString("VIEWDEP_TABP_SORT_MENU_NAME"),
                Support.getString("VIEWDEP_TABP_TBLH_ABRV_NAME"), 1, 150),
            SQLAnyHeader.getInstance(
                Support.getString("VIEWDEP_TABP_SORT_MENU_ID"),
                Support.getString("VIEWDEP_TABP_TBLH_ABRV_ID"), 2, 50, true),
            SQLAnyHeader.getInstance(
                Support.getString("VIEWDEP_TABP_SORT_MENU_OWNER"),
                Support.getString("VIEWDEP_TABP_TBLH_ABRV_OWNER"), 3, 150),
            SQLAnyHeader.getInstance(
                Support.getString("VIEWDEP_TABP_SORT_MENU_OWNER_ID"),
                Support.getString("VIEWDEP_TABP_TBLH_ABRV_OWNER_ID"), 4, 50, true),
            SQLAnyHeader.getInstance(
                Support.getString("VIEWDEP_TABP_SORT_MENU_VIEW_TYPE"),
                Support.getString("VIEWDEP_TABP_TBLH_ABRV_VIEW_TYPE"), 5, 100),
            SQLAnyHeader.getInstance(
                Support.getString("VIEWDEP_TABP_SORT_MENU_REFERENCED_COLUMNS"),
                Support.getString("VIEWDEP_TABP_TBLH_ABRV_REFERENCED_COLUMNS"), 11, 250),
            SQLAnyHeader.getInstance(
                Support.getString("VIEWDEP_TABP_SORT_MENU_DEPENDENCY_TYPE"),
                Support.getString("VIEWDEP_TABP_TBLH_ABRV_DEPENDENCY_TYPE"), 12, 50)
            },
            // Default details table columns
            new int[] {
                ViewDependencySetDC.COL_DEP_VIEW_NAME, 
                ViewDependencySetDC.COL_DEP_VIEW_OWNER, 
                ViewDependencySetDC.COL_DEP_VIEW_TYPE, 
                ViewDependencySetDC.COL_REF_COLUMNS,
                ViewDependencySetDC.COL_TYPE
                },
            // Default sort column
            ViewDependencySetDC.COL_DEP_VIEW_NAME);  // sort by dependent view name
    }

    /**
     * Constructor for a View Referencing Set (objects referenced by a View) or
     * for a View Dependencies Set (Views dependent on a View / Materialized View).
     * The type of dependencies set is specified in the view dependency container type.
     * @param tc                The view whose referenced objects or dependencies are displayed.
     * @param viewDepContType   The type of dependencies set.
     */
    public ViewDependencySetDC(ViewTC tc, ContainerType viewDepContType) {
        // Call the base constructor, passing on the label, parent and TC...
        super(Support.getString("TABP_DEPENDENT_VIEWS"), tc, tc.getView().getDatabase().getViewDependencySet());

        // The type is set first because the profile prefix and the switch below depend on it;
        // passing TABLE_DEP here reaches the AssertionError.
        _containerType = viewDepContType;
        _viewTC = tc;
        _databaseTC = tc.getViewSetTC().getDatabaseTC();
        _viewDependencySet = tc.getView().getDatabase().getViewDependencySet();

        // Set prefix for the profile keys...
        setProfileKeyPrefix(getClass().getName() + '.' + _containerType.toString());

        // Set default sort column and column header labels.
        switch (viewDepContType) {
        // A view that others depend on is the referenced side, so the columns show the dependent
        // views.
        case VIEW_DEP:
            // Dependent views
            setHeadingInfo(new SQLAnyHeader[]{
                SQLAnyHeader.getInstance(
                    Support.getString("VIEWDEP_TABP_SORT_MENU_NAME"),
                    Support.getString("VIEWDEP_TABP_TBLH_ABRV_NAME"), 1, 150),
                SQLAnyHeader.getInstance(
                    Support.getString("VIEWDEP_TABP_SORT_MENU_ID"),
                    Support.getString("VIEWDEP_TABP_TBLH_ABRV_ID"), 2, 50, true),
                SQLAnyHeader.getInstance(
                    Support.getString("VIEWDEP_TABP_SORT_MENU_OWNER"),
                    Support.getString("VIEWDEP_TABP_TBLH_ABRV_OWNER"), 3, 150),
                SQLAnyHeader.getInstance(
                    Support.getString("VIEWDEP_TABP_SORT_MENU_OWNER_ID"),
                    Support.getString("VIEWDEP_TABP_TBLH_ABRV_OWNER_ID"), 4, 50, true),
                SQLAnyHeader.getInstance(
                    Support.getString("VIEWDEP_TABP_SORT_MENU_VIEW_TYPE"),
                    Support.getString("VIEWDEP_TABP_TBLH_ABRV_VIEW_TYPE"), 5, 100),
                SQLAnyHeader.getInstance(
                    Support.getString("VIEWDEP_TABP_SORT_MENU_DEPENDENCY_TYPE"),
                    Support.getString("VIEWDEP_TABP_TBLH_ABRV_DEPENDENCY_TYPE"), 12, 50)
                },
                // Default details table columns
                new int[] {
                    ViewDependencySetDC.COL_DEP_VIEW_NAME, 
                    ViewDependencySetDC.COL_DEP_VIEW_OWNER, 
                    ViewDependencySetDC.COL_DEP_VIEW_TYPE, 
                    ViewDependencySetDC.COL_TYPE
                    },
                // Default sort column
                ViewDependencySetDC.COL_DEP_VIEW_NAME);  // sort by dependent view name
            break;

        // Here the view is the dependent side, so the columns show the objects it references,
        // using ids 6 to 10.
        case VIEW_REF:
            // Referenced objects
            setHeadingInfo(new SQLAnyHeader[]{
                SQLAnyHeader.getInstance(
                    Support.getString("VIEWDEP_TABP_SORT_MENU_NAME"),
                    Support.getString("VIEWDEP_TABP_TBLH_ABRV_NAME"), 6, 150),
                SQLAnyHeader.getInstance(
                    Support.getString("VIEWDEP_TABP_SORT_MENU_ID"), 
                    Support.getString("VIEWDEP_TABP_TBLH_ABRV_ID"), 7, 50, true),
                SQLAnyHeader.getInstance(
                    Support.getString("VIEWDEP_TABP_SORT_MENU_OWNER"),
                    Support.getString("VIEWDEP_TABP_TBLH_ABRV_OWNER"), 8, 150),
                SQLAnyHeader.getInstance(
                    Support.getString("VIEWDEP_TABP_SORT_MENU_OWNER_ID"),
                    Support.getString("VIEWDEP_TABP_TBLH_ABRV_OWNER_ID"), 9, 50, true),
                SQLAnyHeader.getInstance(
                    Support.getString("VIEWDEP_TABP_SORT_MENU_OBJECT_TYPE"),
                    Support.getString("VIEWDEP_TABP_TBLH_ABRV_OBJECT_TYPE"), 10, 100),
                SQLAnyHeader.getInstance(
                    Support.getString("VIEWDEP_TABP_SORT_MENU_REFERENCED_COLUMNS"),
                    Support.getString("VIEWDEP_TABP_TBLH_ABRV_REFERENCED_COLUMNS"), 11, 250),
                SQLAnyHeader.getInstance(
                    Support.getString("VIEWDEP_TABP_SORT_MENU_DEPENDENCY_TYPE"),
                    Support.getString("VIEWDEP_TABP_TBLH_ABRV_DEPENDENCY_TYPE"), 12, 50)
                },
                // Default details table columns
                new int[] {
                    ViewDependencySetDC.COL_REF_OBJECT_NAME, 
                    ViewDependencySetDC.COL_REF_OBJECT_OWNER, 
                    ViewDependencySetDC.COL_REF_OBJECT_TYPE, 
                    ViewDependencySetDC.COL_REF_COLUMNS, 
                    ViewDependencySetDC.COL_TYPE
                    },
                // Default sort column
                ViewDependencySetDC.COL_REF_OBJECT_NAME);  // sort by referenced object name
            break;

        default:
            // TABLE_DEP belongs to the table constructor, and a null type fails earlier when
            // toString is called on it.
            throw new AssertionError("Unexpected container type: " + viewDepContType);
        }
    }

    /** Returns type of dependencies details container (see enumeration type) */
    public ContainerType getContainerType() {
        return _containerType;
    }

    /**
     * Returns TableTC for this Table Dependencies Set details container.
     * @return TableTC or null if this is not a Table Dependencies Set details container.
     */
    public TableTC getTableTC() {
        return _tableTC;
    }

    /**
     * Returns ViewTC for this Views Dependency/Referencing Set details container.
     * @return ViewTC or null if this is not a Views Dependency/Referencing Set details container.
     */
    public ViewTC getViewTC() {
        return _viewTC;
    }

    /** Returns DatabaseTC for this Dependencies Set details container. */
    public DatabaseTC getDatabaseTC() {
        return _databaseTC;
    }

    /** Returns the View Dependency Set container for this Dependencies Set details container. */
    public SAViewDependencySet getViewDependencySet() {
        return _viewDependencySet;
    }

    /**
     * Specialization of base objectSetChanged() method, which is called
     * when the set of semantic objects changes.
     * @param event Event associated with the change in the set of semantic objects.
     */
    public void objectSetChanged(SQLAnySemanticObjectSetEvent event) {
        // Make sure resources for this object have not been released.  If
        // so, nothing we do here matters since nothing is visible...
        if( areResourcesReleased() )
            return;

        // Don't display the new object if it doesn't belong to the set we're
        // representing...
        if (!_isMemberOfSet((SAViewDependency)event.getObject()))
            return;

        // Call the base class...
        super.objectSetChanged(event);
    }

    /**
     * Open this details container.  Add child items to represent the
     * view dependencies of the target Table or View.
     * 
     * @return true if the container was successfully opened; false if not.
     */
    public boolean open() {
        // Opening twice would add every dependency item a second time.
        if(isOpened())
            return true;

        try {
            // The whole database set is walked and only entries matching this table or view are
            // kept, so the cost grows with all dependencies in the database.
            for(SAViewDependency viewDependency : _viewDependencySet.getObjects()) {
                if (!_isMemberOfSet(viewDependency))
                    continue;
                addItem(new ViewDependencyI(this, viewDependency));
            }
            return true;
        }
        catch(SAException ex) {
            Support.handleSAException(ex);
            return false;
        }
    }

    /**
     * Returns a new item representative of the given semantic object.
     * @param obj The remote object.
     * @return    A representative ViewDependencyI instance.
     */
    public ViewDependencyI getItemInstance(SQLAnySemanticObject obj) {
        // The cast assumes the base only passes objects from the view dependency set handed to the
        // constructor.
        return new ViewDependencyI(this, (SAViewDependency)obj);
    }

    /** Returns a profile for this details container. */
    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    /** Returns the menu used by CC to populate the creation toolbar button. */
    public SCMenu getCreationMenu(){
        // The menu is built once and cached; later calls return the same instance even if remote
        // data access support changes.
        if (_creationMenu != null)
            return _creationMenu;

        // Instantiate a menu...
        _creationMenu = new SQLAnyMenu();

        // Define the creation menu based on the type of dependencies container   
        switch (_containerType) {
        // Both view container types offer view creation, matching the NEW_VIEW and NEW_MATVIEW
        // cases handled through _viewTC in onCommand.
        case VIEW_DEP:
        case VIEW_REF:
            // View creation entries: New View, New Materialized View
            _creationMenu.addItem(new SQLAnyMenuItem(
                SAPluginCommand.NEW_VIEW.cmdId(),
                ViewSetTC.ICON_NEW_VIEW,
                Support.getString("VIEWDEP_TABP_CREA_MENE_VIEW"),
                Support.getString("CREA_MHNT_NEW_VIEW")));
            _creationMenu.addItem(new SQLAnyMenuItem(
                SAPluginCommand.NEW_MATVIEW.cmdId(),
                ViewSetTC.ICON_NEW_MATVIEW,
                Support.getString("VIEWDEP_TABP_CREA_MENE_MATERIALIZED_VIEW"),
                Support.getString("CREA_MHNT_NEW_MATERIALIZED_VIEW")));
            break;

        case TABLE_DEP:
            // Table creation entries: New Table, New GlobalTempTable, New ProxyTable
            _creationMenu.addItem(new SQLAnyMenuItem(
                SAPluginCommand.NEW_TABLE.cmdId(),
                TableSetTC.ICON_NEW_TABLE,
                Support.getString("VIEWDEP_TABP_CREA_MENE_TABLE"),
                Support.getString("CREA_MHNT_NEW_TABLE")));
            _creationMenu.addItem(new SQLAnyMenuItem(
                SAPluginCommand.NEW_GBLTEMP.cmdId(),
                TableSetTC.ICON_NEW_GBLTEMPTABLE,
                Support.getString("VIEWDEP_TABP_CREA_MENE_GLOBAL_TEMPORARY_TABLE"),
                Support.getString("CREA_MHNT_NEW_GLOBAL_TEMPORARY_TABLE")));
            // The proxy table entry is enabled only when the server supports remote data access.
            _creationMenu.addItem(new SQLAnyMenuItem(
                SAPluginCommand.NEW_PROXY.cmdId(),
                TableSetTC.ICON_NEW_PROXYTABLE,
                Support.getString("VIEWDEP_TABP_CREA_MENE_PROXY_TABLE"),
                Support.getString("CREA_MHNT_NEW_PROXY_TABLE"), null,
                _databaseTC.getDatabase().getServer().isRemoteDataAccessSupported()));
            break;

        default:
            throw new AssertionError("Unexpected container type: " + _containerType);
        }
        return _creationMenu;
    }

    /** Returns the tool bar buttons used by CC to populate the creation tool bar button. */
    public SCToolBarButton[] getCreationToolBarButtons() {
        // Buttons are cached the same way as the creation menu.
        if (_creationToolBar != null)
            return _creationToolBar;

        SCToolBarButton[] buttons;
        switch (_containerType) {
        case VIEW_DEP:
        case VIEW_REF:
            buttons = new SQLAnyToolBarButton[] {
                new SQLAnyToolBarButton(
                    SAPluginCommand.NEW_VIEW.cmdId(),
                    ViewSetTC.ICON_NEW_VIEW,
                    Support.getString("CREA_TTIP_NEW_VIEW")),
                new SQLAnyToolBarButton(
                    SAPluginCommand.NEW_MATVIEW.cmdId(),
                    ViewSetTC.ICON_NEW_MATVIEW,
                    Support.getString("CREA_TTIP_NEW_MATERIALIZED_VIEW"))
            };
            break;

        case TABLE_DEP:
            buttons = new SQLAnyToolBarButton[] {
                new SQLAnyToolBarButton(
                    SAPluginCommand.NEW_TABLE.cmdId(),
                    TableSetTC.ICON_NEW_TABLE,
                    Support.getString("CREA_TTIP_NEW_TABLE")),
                new SQLAnyToolBarButton(
                    SAPluginCommand.NEW_GBLTEMP.cmdId(),
                    TableSetTC.ICON_NEW_GBLTEMPTABLE,
                    Support.getString("CREA_TTIP_NEW_GLOBAL_TEMPORARY_TABLE")),
                new SQLAnyToolBarButton(
                    SAPluginCommand.NEW_PROXY.cmdId(),
                    TableSetTC.ICON_NEW_PROXYTABLE,
                    Support.getString("CREA_TTIP_NEW_PROXY_TABLE"),
                    _databaseTC.getDatabase().getServer().isRemoteDataAccessSupported())
            };
            break;

        default:
            throw new AssertionError("Unexpected container type: " + _containerType);
        }

        _creationToolBar = buttons;
        return _creationToolBar;
    }

    /**
     * Specialization of base onCommandNotification() method, which is called when
     * changes are imminent in response to the given command ID and selection.
     * @param frame         JFrame associated with the command.
     * @param commandId     ID of the command.
     * @param selection     Enumeration of SCSelectedObjects representing the user's selection.
     * @return  true if ok to continue, false otherwise.
     */
    public boolean onCommandNotification(
            JFrame frame,
            int commandId,
            Enumeration selection,
            int flags) {
        // A false result from the privilege check stops the command before onCommand runs.
        return SAPluginCommand.decode(commandId).reportInsufficientPrivileges(
            frame, selection);
    }

    /**
     * Specialization of base onCommand() method, which is called to initiate the
     * given command from the UI.
     * @param frame         JFrame associated with the command.
     * @param commandId     ID of the command.
     * @param selection     Enumeration of SCSelectedObjects representing the user's selection.
     */
    public void onCommand(
            JFrame frame,
            int commandId,
            Enumeration selection,
            int flags) {
        switch (SAPluginCommand.decode(commandId)) {
        case NEW_TABLE:
            // Table commands are only offered on TABLE_DEP containers, where _tableTC is set; on a
            // view container it would be null.
            TableWizard.showDialog(frame, _tableTC.getTableSetTC(), false);  // base table
            break;
        case NEW_GBLTEMP:
            TableWizard.showDialog(frame, _tableTC.getTableSetTC(), true);  // global temp table
            break;
        case NEW_PROXY:
            // The byte argument is passed through to the proxy table wizard unchanged.
            ProxyTableWizard.showDialog(frame, _tableTC.getTableSetTC(), (byte) 1);
            break;
        case NEW_VIEW:
            // View commands rely on _viewTC, which only the view constructor sets.
            ViewWizard.showDialog(frame, _viewTC.getViewSetTC(), false);  // view
            break;
        case NEW_MATVIEW:
            ViewWizard.showDialog(frame, _viewTC.getViewSetTC(), true);  // materialized view
            break;

        // Commands not handled here go to the parent container.
        default:    // punt
            getParent().onCommand(frame, commandId, selection, flags);
        }
    }

    /** Release resources associated with this instance. */
    public void releaseResources() {
        // Null out our fields
        _containerType = null;
        // Fields are cleared before the base release; objectSetChanged checks areResourcesReleased
        // first, because _isMemberOfSet would fail on the null type.
        _tableTC = null;
        _viewTC = null;
        _databaseTC = null;
        _viewDependencySet = null;

        // Call the base...
        super.releaseResources();
    }

    /**
     * Returns true if the passed dependency object should be contained
     * in this instance's set (based on this instance's fields).
     *
     * @param dependency The dependency object to check.
     * @return true if the dependency should be contained; false if not.
     */
    protected boolean _isMemberOfSet(SAViewDependency dependency) {
        // A view id and a table id are compared against getReferencedTableId, so views and tables
        // are assumed to share one id space for referenced objects.
        switch (_containerType) {
        case VIEW_DEP:
            // VIEW_DEP keeps rows where this view is the referenced object.
            return (dependency.getReferencedTableId() == _viewTC.getView().getViewId());
        case VIEW_REF:
            // VIEW_REF keeps rows where this view is the dependent one.
            return (dependency.getDependentViewId() == _viewTC.getView().getViewId());
        case TABLE_DEP:
            return (dependency.getReferencedTableId() == _tableTC.getTable().getTableId());
        default:
            throw new AssertionError("Unexpected container type: " + _containerType);
        }
    }
}
