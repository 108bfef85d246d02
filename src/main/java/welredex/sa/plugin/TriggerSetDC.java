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
import welredex.sa.SATrigger;
import welredex.sa.SATriggerSet;
import welredex.sa.plugin.wizards.ProxyTableWizard;
import welredex.sa.plugin.wizards.TableWizard;
import welredex.sa.plugin.wizards.TriggerWizard;
import welredex.sa.plugin.wizards.ViewWizard;

/**
 * An instance of class TriggerSetDC represents the details container for the
 * Triggers tab of a table or view. It is the parent of the trigger items
 * which belong to that table or view.
 *
 * @see     SQLAnyBaseDetailsContainer
 */
public class TriggerSetDC extends SQLAnyBaseDetailsContainer
{
    /**
     * The type of the enclosing object, TABLE for tables, VIEW for views.
     */
    public static enum ContainerType
    {
        TABLE,
        VIEW
    }
    /**
     * The type of the enclosing object, TABLE for tables, VIEW for views.
     */
    protected ContainerType _containerType;
    /**
     * The enclosing table, or null if there is none.
     */
    protected TableTC _tableTC;
    /**
     * The enclosing view, or null if there is none.
     */
    protected ViewTC _viewTC;
    /**
     * The enclosing database tree item controller.
     */
    protected DatabaseTC _databaseTC;
    /**
     * The semantic object set represented by this container.
     */
    protected SATriggerSet _triggerSet;

    /**
     * The constructor for TriggerSetDC.
     *
     * @param tableTC  The tableTCfor this object.
     */
    public TriggerSetDC(TableTC tableTC) {
        // Triggers may be for tables or for views, this constructor
        // sets up the object for tables
        super(Support.getString("TABP_TRIGGERS"),
              tableTC,
              tableTC.getTable().getDatabase().getTriggerSet());

        _containerType = ContainerType.TABLE;
        _tableTC = tableTC;
        _databaseTC = tableTC.getTableSetTC().getDatabaseTC();
        _triggerSet = tableTC.getTable().getDatabase().getTriggerSet();

        // The profile key includes the container type so table and view trigger tabs keep separate
        // column settings, for example a key ending in ".TABLE" versus ".VIEW".
        setProfileKeyPrefix(this.getClass().getName()
                           + '.'
                           + _containerType.toString());

        int i = 0;

        // The array size must equal the number of headers added below; nine here because the table
        // form includes the order column.
        SQLAnyHeader headers[] = new SQLAnyHeader[9];

        // The third argument is the column identifier that setHeadingInfo refers to; identifiers
        // skip from 3 to 9, so they are not array positions.
        headers[i++] = SQLAnyHeader.getInstance(
            Support.getString("TRIGGER_TABP_SORT_MENU_NAME"),
            Support.getString("TRIGGER_TABP_TBLH_ABRV_NAME"),
            1,
            150);

        headers[i++] = SQLAnyHeader.getInstance(
            Support.getString("TRIGGER_TABP_SORT_MENU_ID"),
            Support.getString("TRIGGER_TABP_TBLH_ABRV_ID"),
            2,
            50,
            true);  // not shown by default

        headers[i++] = SQLAnyHeader.getInstance(
            Support.getString("TRIGGER_TABP_SORT_MENU_OBJECT_ID"),
            Support.getString("TRIGGER_TABP_TBLH_ABRV_OBJECT_ID"),
            3,
            50,
            true);  // not shown by default

        headers[i++] = SQLAnyHeader.getInstance(
            Support.getString("TRIGGER_TABP_SORT_MENU_DIALECT"),
            Support.getString("TRIGGER_TABP_TBLH_ABRV_DIALECT"),
            9,
            75);

        headers[i++] = SQLAnyHeader.getInstance(
            Support.getString("TRIGGER_TABP_SORT_MENU_EVENTS"),
            Support.getString("TRIGGER_TABP_TBLH_ABRV_EVENTS"),
            10,
            100);

        headers[i++] = SQLAnyHeader.getInstance(
            Support.getString("TRIGGER_TABP_SORT_MENU_TIMING"),
            Support.getString("TRIGGER_TABP_TBLH_ABRV_TIMING"),
            11,
            75);

        headers[i++] = SQLAnyHeader.getInstance(
            Support.getString("TRIGGER_TABP_SORT_MENU_LEVEL"),
            Support.getString("TRIGGER_TABP_TBLH_ABRV_LEVEL"),
            12,
            50);

        headers[i++] = SQLAnyHeader.getInstance(
            Support.getString("TRIGGER_TABP_SORT_MENU_ORDER"),
            Support.getString("TRIGGER_TABP_TBLH_ABRV_ORDER"),
            13,
            50,
            true);  // not shown by default

        headers[i++] = SQLAnyHeader.getInstance(
            Support.getString("TRIGGER_TABP_SORT_MENU_COMMENT"),
            Support.getString("TRIGGER_TABP_TBLH_ABRV_COMMENT"),
            14,
            150);
      // The default column list uses the column identifiers (1, 9, 10, 11, 14), not indexes into
      // the headers array; the last argument 1 names the name column.
      setHeadingInfo(
           headers,
           // default columns: name, dialect, events, timing, comment
           new int[] {
                1,
                9,
                10,
                11,
                14 },
           1);
    }

    /**
     * Constructor for creating TriggerSetDC  for a view
     *
     * @param viewTC  The viewTCfor this object.
     */
    TriggerSetDC (ViewTC viewTC) {
        // Triggers may be for tables or for views, this constructor
        // sets up the object for views
        super(Support.getString("TABP_TRIGGERS"),
              viewTC,
              viewTC.getView().getDatabase().getTriggerSet());

        _containerType = ContainerType.VIEW;
        _viewTC = viewTC;
        _databaseTC = viewTC.getViewSetTC().getDatabaseTC();
        _triggerSet = viewTC.getView().getDatabase().getTriggerSet();

        setProfileKeyPrefix(this.getClass().getName()
                            +'.'
                            +_containerType.toString());

        int i = 0;

        // Eight headers for views: the same set as for tables but without the order column
        // (identifier 13).
        SQLAnyHeader headers[] = new SQLAnyHeader[8];

        headers[i++] = SQLAnyHeader.getInstance(
            Support.getString("TRIGGER_TABP_SORT_MENU_NAME"),
            Support.getString("TRIGGER_TABP_TBLH_ABRV_NAME"),
            1,
            150);

        headers[i++] = SQLAnyHeader.getInstance(
            Support.getString("TRIGGER_TABP_SORT_MENU_ID"),
            Support.getString("TRIGGER_TABP_TBLH_ABRV_ID"),
            2,
            50,
            true);  // not shown by default

        headers[i++] = SQLAnyHeader.getInstance(
            Support.getString("TRIGGER_TABP_SORT_MENU_OBJECT_ID"),
            Support.getString("TRIGGER_TABP_TBLH_ABRV_OBJECT_ID"),
            3,
            50,
            true);  // not shown by default

        headers[i++] = SQLAnyHeader.getInstance(
            Support.getString("TRIGGER_TABP_SORT_MENU_DIALECT"),
            Support.getString("TRIGGER_TABP_TBLH_ABRV_DIALECT"),
            9,
            75);

        headers[i++] = SQLAnyHeader.getInstance(
            Support.getString("TRIGGER_TABP_SORT_MENU_EVENTS"),
            Support.getString("TRIGGER_TABP_TBLH_ABRV_EVENTS"),
            10,
            100);

        headers[i++] = SQLAnyHeader.getInstance(
            Support.getString("TRIGGER_TABP_SORT_MENU_TIMING"),
            Support.getString("TRIGGER_TABP_TBLH_ABRV_TIMING"),
            11,
            75);

        headers[i++] = SQLAnyHeader.getInstance(
            Support.getString("TRIGGER_TABP_SORT_MENU_LEVEL"),
            Support.getString("TRIGGER_TABP_TBLH_ABRV_LEVEL"),
            12,
            50);

        headers[i++] = SQLAnyHeader.getInstance(
            Support.getString("TRIGGER_TABP_SORT_MENU_COMMENT"),
            Support.getString("TRIGGER_TABP_TBLH_ABRV_COMMENT"),
            14,
            150);
        // Same default columns as the table form; every identifier listed must exist among the
        // headers above.
        setHeadingInfo(
            headers,
            // default columns: name, dialect, events, timing, comment
            new int[] {
                1,
                9,
                10,
                11,
                14 },
                1);

    }

//Accessors
    /**
     * The type of the enclosing object, TABLE for tables, VIEW for views.
     */
    public ContainerType getContainerType() {
        return _containerType;
    }

    /**
     * The containing table if appropriate, or null
     */
    public TableTC getTableTC() {
        return _tableTC;
    }

    /**
     * The containing view if appropriate, or null
     */
    public ViewTC getViewTC() {
        return _viewTC;
    }

    /**
     * The containing database tree item controller
     */
    public DatabaseTC getDatabaseTC() {
        return _databaseTC;
    }

    /**
     * Returns the semantic object represented by this container.
     */
    public SATriggerSet getTriggerSet() {
        return _triggerSet;
    }

    // IMPLEMENTATION: SQLAnyBaseDetailsContainer
    /**
     * Called when the list of trigger objects has changed.  Changes to
     * triggers that don't belong to this table or view are ignored.
     *
     * @param   event   The event containing information about the change
     */
    public void objectSetChanged(SQLAnySemanticObjectSetEvent event) {
        // Events can still arrive after release, when _containerType is null and _isMemberOfSet
        // would fail.
        if (areResourcesReleased())
            return;

        // Ignore triggers that don't belong to this table or view
        if ( !(_isMemberOfSet((SATrigger)event.getObject())))
            return;

        super.objectSetChanged(event);
    } // End of objectSetChanged

    /**
     * Handles the creation of child Items.  If the folder hasn't been
     * expanded then this will be called.
     */
    public boolean open() {
        if (isOpened())
            return (true);

        SATrigger objs[] = null;
        try {

            // Obtain and add each Trigger to the Contents panel
            objs = _triggerSet.getObjects().toArray(new SATrigger[0]);
            for (int i = 0; i < objs.length; i++) {
                // only add triggers that fireon this table/view
                if ( !_isMemberOfSet(objs[i]) )
                    continue;

                addItem(new TriggerI(this, objs[i]));
            }

            return (true);
        } catch (SAException e) {
            // A failure is reported to the user and open returns false, which leaves any items
            // added before the failure in place.
            Support.handleSAException(e);
            return (false);
        }
    }  // End of open

    /**
     * Returns a new item for the supplied Trigger
     */
    public TriggerI getItemInstance(SQLAnySemanticObject obj) {
        return (new TriggerI(this, (SATrigger)obj));
    }

    /**
     * Returns the SQL Anywhere profile object.
     */
    public SCProfile getSCProfile() {
        return (Support.getProfile());
    }

    public SCMenu getCreationMenu() {
        // The menu is built once and cached; the proxy table entry's enabled state is fixed from
        // the server's remote data access support at first use.
        if (_creationMenu != null)
            return (_creationMenu);

        _creationMenu = new SQLAnyMenu();

        switch ( _containerType ) {
            case TABLE:
                _creationMenu.addItem(new SQLAnyMenuItem(
                    SAPluginCommand.NEW_TRIGGER.cmdId(),
                    TriggerSetTC.ICON_NEW_TRIGGER,
                    Support.getString("TRIGGER_TABP_CREA_MENE_TRIGGER"),
                    Support.getString("CREA_MHNT_NEW_TRIGGER")));

                // An item built with no arguments acts as a separator between the trigger entry
                // and the table entries.
                _creationMenu.addItem(new SQLAnyMenuItem());

                _creationMenu.addItem(new SQLAnyMenuItem(
                    SAPluginCommand.NEW_TABLE.cmdId(),
                    TableSetTC.ICON_NEW_TABLE,
                    Support.getString("TRIGGER_TABP_CREA_MENE_TABLE"),
                    Support.getString("CREA_MHNT_NEW_TABLE")));

                _creationMenu.addItem(new SQLAnyMenuItem(
                    SAPluginCommand.NEW_GBLTEMP.cmdId(),
                    TableSetTC.ICON_NEW_GBLTEMPTABLE,
                    Support.getString("TRIGGER_TABP_CREA_MENE_GLOBAL_TEMPORARY_TABLE"),
                    Support.getString("CREA_MHNT_NEW_GLOBAL_TEMPORARY_TABLE")));

                _creationMenu.addItem(new SQLAnyMenuItem(
                    SAPluginCommand.NEW_PROXY.cmdId(),
                    TableSetTC.ICON_NEW_PROXYTABLE,
                    Support.getString("TRIGGER_TABP_CREA_MENE_PROXY_TABLE"),
                    Support.getString("CREA_MHNT_NEW_PROXY_TABLE"),
                    null,
                    _triggerSet.getDatabase().getServer().isRemoteDataAccessSupported()));
                break;

            case VIEW:
                _creationMenu.addItem(new SQLAnyMenuItem(
                    SAPluginCommand.NEW_TRIGGER.cmdId(),
                    TriggerSetTC.ICON_NEW_TRIGGER,
                    Support.getString("TRIGGER_TABP_CREA_MENE_TRIGGER"),
                    Support.getString("CREA_MHNT_NEW_TRIGGER")));

                _creationMenu.addItem(new SQLAnyMenuItem());

                _creationMenu.addItem(new SQLAnyMenuItem(
                    SAPluginCommand.NEW_VIEW.cmdId(),
                    ViewSetTC.ICON_NEW_VIEW,
                    Support.getString("TRIGGER_TABP_CREA_MENE_VIEW"),
                    Support.getString("CREA_MHNT_NEW_VIEW")));

                _creationMenu.addItem(new SQLAnyMenuItem(
                    SAPluginCommand.NEW_MATVIEW.cmdId(),
                    ViewSetTC.ICON_NEW_MATVIEW,
                    Support.getString("TRIGGER_TABP_CREA_MENE_MATERIALIZED_VIEW"),
                    Support.getString("CREA_MHNT_NEW_MATERIALIZED_VIEW")));
                break;

            default:
                // Only reachable if the type is neither TABLE nor VIEW, for example after
                // releaseResources has set it to null.
                throw new AssertionError("Unexpected container type: "
                                         +_containerType);
        }

        return (_creationMenu);
    } // End of getCreationMenu

    public SCToolBarButton[] getCreationToolBarButtons() {
        // Cached like the creation menu, so later changes to server capabilities are not
        // reflected.
        if (_creationToolBar != null)
            return (_creationToolBar);

        switch ( _containerType ) {
            case TABLE:
                _creationToolBar = new SQLAnyToolBarButton[] {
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
                            _triggerSet.getDatabase().getServer().isRemoteDataAccessSupported()),

                        null,  // separator

                        new SQLAnyToolBarButton(
                            SAPluginCommand.NEW_TRIGGER.cmdId(),
                            TriggerSetTC.ICON_NEW_TRIGGER,
                            Support.getString("CREA_TTIP_NEW_TRIGGER"))
                };
                break;

            case VIEW:
                _creationToolBar = new SQLAnyToolBarButton[] {
                        new SQLAnyToolBarButton(
                            SAPluginCommand.NEW_VIEW.cmdId(),
                            ViewSetTC.ICON_NEW_VIEW,
                            Support.getString("CREA_TTIP_NEW_VIEW")),

                        new SQLAnyToolBarButton(
                            SAPluginCommand.NEW_MATVIEW.cmdId(),
                            ViewSetTC.ICON_NEW_MATVIEW,
                            Support.getString("CREA_TTIP_NEW_MATERIALIZED_VIEW")),

                        null,  // separator

                        new SQLAnyToolBarButton(
                            SAPluginCommand.NEW_TRIGGER.cmdId(),
                            TriggerSetTC.ICON_NEW_TRIGGER,
                            Support.getString("CREA_TTIP_NEW_TRIGGER"))
                };
                break;

            default:
                throw new AssertionError("Unexpected container type: "
                                         +_containerType);
        }

        return (_creationToolBar);
    }

    // IMPLEMENTATION: SCActionListener
    /**
     * Tells Sybase Central which commands to enable or disabled based on what
     * Items are selected.
     */
    public boolean onCommandNotification(javax.swing.JFrame f,
                                         int commandId,
                                         java.util.Enumeration selectedItems,
                                         int modifiers) {

        // Enablement is decided only by privilege checks for the decoded command.
        return (SAPluginCommand.decode(commandId).
                reportInsufficientPrivileges(f, selectedItems));
    }

    /**
     * Request that the command specified be executed.
     */
    public void onCommand(javax.swing.JFrame f,
                          int commandId,
                          java.util.Enumeration selectedItems,
                          int modifiers) {

        switch (SAPluginCommand.decode(commandId)) {
            case NEW_TRIGGER:
                // Returns rather than breaks; both end the method, since no code follows the
                // switch.
                TriggerWizard.showDialog(f, TriggerSetDC.this);
                return;

            case NEW_TABLE:
                // The table commands rely on _tableTC, which is set only by the table constructor;
                // these entries appear only in the table menu and toolbar.
                TableWizard.showDialog(f, _tableTC.getTableSetTC(), false);
                break;

            case NEW_GBLTEMP:
                TableWizard.showDialog(f, _tableTC.getTableSetTC(), true);
                break;

            case NEW_PROXY:
                ProxyTableWizard.showDialog(f,
                                            _tableTC.getTableSetTC(),
                                            (byte) 1);
                break;

            case NEW_VIEW:
                // The view commands rely on _viewTC, which is set only by the view constructor.
                ViewWizard.showDialog(f, _viewTC.getViewSetTC(), false);
                break;

            case NEW_MATVIEW:
                ViewWizard.showDialog(f, _viewTC.getViewSetTC(), true);
                break;

            default:
                // Perhaps the command isn't for a new object and therefore
                // should be handled by the parent.
                getParent().onCommand(f,
                                      commandId,
                                      selectedItems,
                                      modifiers);
                break;
        }
    } // End of onCommand

    // IMPLEMENTATION: SCDisposable
    /**
     * The item is being removed, clean up any resources.
     */
    public void releaseResources() {

        // Clearing _containerType makes objectSetChanged and _isMemberOfSet unusable afterwards;
        // objectSetChanged guards against this through areResourcesReleased.
        _containerType = null;
        _tableTC = null;
        _viewTC = null;
        _databaseTC = null;
        _triggerSet = null;

        super.releaseResources();
    }

    /**
     * Membership compares table identifiers: a view trigger's table identifier is compared to the
     * view's identifier, so views and tables share one identifier space here.
     */
    protected boolean _isMemberOfSet(SATrigger obj) {
        switch ( _containerType ) {
            case TABLE:
                // only add triggers that are on this table
                return (obj.getTableId() == _tableTC.getTable().getTableId());

            case VIEW:
                return (obj.getTableId() == _viewTC.getView().getViewId());

            default:
                throw new AssertionError("Unexpected container type: "
                                         +_containerType);
        }
    }

} // End of TriggerSetDC
