package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCSearchOption;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.central.editor.WsqlParser;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnySupport;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAPerms;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.SAView;
import welredex.sa.SAViewColumn;
import welredex.sa.plugin.dialogs.FolderAddToFolderDialog;
import welredex.sa.plugin.dialogs.FolderDeleteItemsDialog;
import welredex.sa.plugin.dialogs.FolderNewFromSelectionDialog;
import welredex.sa.plugin.dialogs.TableSetClusteredIndexDialog;
import welredex.sa.plugin.dialogs.TableUnloadDataDialog;
import welredex.sa.plugin.dialogs.ViewRefreshDataDialog;
import welredex.sa.plugin.properties.ViewProperties;
import welredex.sa.plugin.wizards.ViewWizard;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * Tree container for views.
 */
public class ViewTC extends SQLAnyBaseContainer
{

    // Static data
    /** The heading column which corresponds to the column name. */
    protected static final int COL_NAME = 1;

    /** The heading column which corresponds to the column id. */
    protected static final int COL_COLUMN_ID = 2;

    /** The heading column which corresponds to the object id. */
    protected static final int COL_OBJECT_ID = 3;

    /** The heading column which corresponds to the column data type. */
    protected static final int COL_DATA_TYPE = 4;

    /** The heading column which corresponds to whether nulls are allowed. */
    protected static final int COL_NULLS = 5;

    /** The heading column which corresponds to the column comment. */
    protected static final int COL_COMMENT = 6;

    /** Type of view item.
     * Holds the localized save and revert hints to use for the type.
     */
    protected enum ItemType {
        /**
         * The hint strings are fetched once, when the enum class is first loaded, so Support must
         * be able to serve strings by then.
         */
        VIEW(Support.getString("VIEW_CTXT_MHNT_SAVE_VIEW"), Support.getString("VIEW_CTXT_MHNT_REVERT_VIEW")), 
        MATVIEW(Support.getString("VIEW_CTXT_MHNT_SAVE_MATVIEW"), Support.getString("VIEW_CTXT_MHNT_REVERT_MATVIEW"));

        // Members
        protected String _ctxtMhntSave;
        protected String _ctxtMhntRevert;

        /**
         * Maps the model's view type to the item type that carries its menu hints. A new
         * SAView.ViewType value with no case here fails with an AssertionError, not a silent
         * default.
         */
        protected static ItemType decode(SAView.ViewType type) {
            switch (type) {
                case VIEW:              return VIEW;
                case MATVIEW:           return MATVIEW;
    
                default:
                    throw new AssertionError("Unexpected view type: " + type);
            }
        }
        
        ItemType (String ctxtMhntSave, String ctxtMhntRevert) {
            _ctxtMhntSave = ctxtMhntSave;
            _ctxtMhntRevert = ctxtMhntRevert;
        }
    }

    /** The classes of the items that can be pasted into the plug-in. */
    protected static final String[] PASTABLE_CLASS_NAMES =
    {
        "welredex.sa.plugin.UserRoleTC",
        "welredex.sa.plugin.UserGroupTC",
        "welredex.sa.plugin.MembershipI",
    };


    // Members
    /** @see #getSQLEditorPanel. */
    protected SQLEditorPanel _sqlEditorPanel;

    /** @see #getPermEditorPanel. */
    protected PermEditorPanel _permEditorPanel;

    /** @see #getResultSetPanel. */
    protected SAResultSetPanel _resultSetPanel;

    /** @see #getIndexSetDC. */
    protected IndexSetDC _indexSetDC;

    /** @see #getTextIndexSetDC. */
    protected TextIndexSetDC _textIndexSetDC;
    
    /** @see #getTriggerSetDC. */
    protected TriggerSetDC _triggerSetDC;

    /** @see #getDependentViewSetDC. */
    protected ViewDependencySetDC _dependentViewSetDC;

    /** @see #getReferencedObjectSetDC. */
    protected ViewDependencySetDC _referencedObjectSetDC;

    /** @see #getViewSetTC. */
    protected ViewSetTC _viewSetTC;

    /** @see #getView. */
    protected SAView _view;

    /** The database containing the view. */
    protected SADatabase _database;

    // Static Methods
    /**
     * Finds all non-destroyed panels that contain data for the specified
     * view, and opens their queries.  Does nothing for panels whose query
     * is already open.
     *
     * @param    view  the view whose results should be revealed.
     */
    public static void openQueryForResultSetPanel(SAView view)
    {
        List panels = Support.getResultSetPanels();
        SADatabase database = view.getDatabase();
        String name = view.getName();
        String owner = view.getOwner();

        // Only panels showing this exact view are matched, by database, VIEW type, name and owner,
        // and only if still live. Panels whose query is already open are left alone, so repeated
        // calls do nothing.
        for (SAResultSetPanel panel :
            (List<SAResultSetPanel>)panels)
            if (  !panel.isDestroyed()
               && panel.getDatabase().equals(database)
               && panel.getObjectType() == SAResultSetPanel.ObjectType.VIEW
               && panel.getObjectName().equals(name)
               && panel.getObjectOwner().equals(owner)
               && !panel.isQueryOpen()
               )
                panel.openQuery(null, false);
    }
    
    
    /**
     * Finds all non-destroyed panels that contain data for the specified view,
     * and closes their queries.  Does nothing for panels whose query is not
     * open.
     *
     * @param    view  the view whose results should be hidden.
     */
    public static void closeQueryForResultSetPanel(SAView view)
    {
        List             panels;
        SADatabase       database;
        String           name;
        String           owner;

        panels   = Support.getResultSetPanels();
        database = view.getDatabase();
        name     = view.getName();
        owner    = view.getOwner();
        for (SAResultSetPanel panel :
            (List<SAResultSetPanel>)panels)
        {
            // This mirrors openQueryForResultSetPanel but closes the query. It is called before
            // truncate and disable, so no panel keeps a cursor on data about to change or become
            // unusable.
            if (!panel.isDestroyed()
                && panel.getDatabase().equals(database)
                && (panel.getObjectType() ==
                    SAResultSetPanel.ObjectType.VIEW)
                && panel.getObjectName().equals(name)
                && panel.getObjectOwner().equals(owner)
                && panel.isQueryOpen())
                panel.closeQuery();
        }
    }


    /**
     * ViewTC constructor.
     *
     * @param    viewSetTC  the view set tree container that manages this item.
     * @param    view       the view represented by this container.
     */
    public ViewTC(ViewSetTC viewSetTC, SAView view)
    {
        // The column set is passed to the base class only if the view is already loaded; otherwise
        // null is passed so that building the tree node does not force a load.
        super(view.getDisplayName(),
              false, viewSetTC, view,
              view.isLoaded() ? view.getColumnSet() : null);

        _viewSetTC = viewSetTC;
        _view      = view;
        _database  = view.getDatabase();

        // Set up the headers.
        setHeadingInfo(
            new SQLAnyHeader[]
            {
                // COL_NAME
                SQLAnyHeader.getInstance(
                    Support.getString("VIEWCOL_TABP_SORT_MENU_NAME"),
                    Support.getString("VIEWCOL_TABP_TBLH_ABRV_NAME"),
                    COL_NAME, 200),

                // COL_COLUMN_ID
                SQLAnyHeader.getInstance(
                    Support.getString("VIEWCOL_TABP_SORT_MENU_ID"),
                    Support.getString("VIEWCOL_TABP_TBLH_ABRV_ID"),
                    COL_COLUMN_ID, 50, true),

                // COL_OBJECT_ID
                SQLAnyHeader.getInstance(
                    Support.getString("VIEWCOL_TABP_SORT_MENU_OBJECT_ID"),
                    Support.getString("VIEWCOL_TABP_TBLH_ABRV_OBJECT_ID"),
                    COL_OBJECT_ID, 55, true),

                // COL_DATA_TYPE
                SQLAnyHeader.getInstance(
                    Support.getString("VIEWCOL_TABP_SORT_MENU_DATA_TYPE"),
                    Support.getString("VIEWCOL_TABP_TBLH_ABRV_DATA_TYPE"),
                    COL_DATA_TYPE, 100),

                // COL_NULLS
                SQLAnyHeader.getInstance(
                    Support.getString("VIEWCOL_TABP_SORT_MENU_ALLOWS_NULL"),
                    Support.getString("VIEWCOL_TABP_TBLH_ABRV_ALLOWS_NULL"),
                    COL_NULLS, 100),

                // COL_COMMENT
                SQLAnyHeader.getInstance(
                    Support.getString("VIEWCOL_TABP_SORT_MENU_COMMENT"),
                    Support.getString("VIEWCOL_TABP_TBLH_ABRV_COMMENT"),
                    COL_COMMENT, 100),
            },

            new int[]
            {
                COL_NAME,
                COL_COLUMN_ID,
                COL_DATA_TYPE,
                COL_NULLS,
                COL_COMMENT,
            },

            2);
    }


    /**
     * Gets the view set tree container associated with the view.
     *
     * @return   the view set tree container associated with the view.
     */
    public ViewSetTC getViewSetTC()
    {
        return _viewSetTC;
    }


    /**
     * Gets the view for which this container is representing.
     *
     * @return   the view for which this container is representing.
     */
    public SAView getView()
    {
        return _view;
    }


    /**
     * Returns the SQLEditorPanel, never null.
     *
     * @return  the SQLEditorPanel for this item.
     */
    public SQLEditorPanel getSQLEditorPanel()
    {
        // The panel and collector getters all create their object lazily on first use and cache
        // it. close and releaseResources reset the fields to null, after which a getter builds a
        // new instance.
        if (_sqlEditorPanel != null) {
            // Already created.
            return _sqlEditorPanel;
        }

        _sqlEditorPanel = new SQLEditorPanel(this);
        return _sqlEditorPanel;
    }


    /**
     * Returns the PermEditorPanel, never null.
     *
     * @return  the PermEditorPanel for this item.
     */
    public PermEditorPanel getPermEditorPanel()
    {
        if (_permEditorPanel != null) {
            // Already created.
            return _permEditorPanel;
        }

        _permEditorPanel = PermEditorPanel.newInstance(this);
        return _permEditorPanel;
    }


    /**
     * Returns the single SAResultSetPanel, never null.
     *
     * @return    the SAResultSetPanel for this item.
     */
    public SAResultSetPanel getResultSetPanel()
    {
        if (_resultSetPanel != null) {
            // Already created.
            return _resultSetPanel;
        }

        _resultSetPanel = new SAResultSetPanel(_view);
        return _resultSetPanel;
    }


    /**
     * Returns the data collector for the index set.  Never returns null.
     *
     * @return  the data collector for the index set.
     */
    public IndexSetDC getIndexSetDC()
    {
        if (_indexSetDC != null) {
            return _indexSetDC;
        }

        _indexSetDC = new IndexSetDC(this);
        return _indexSetDC;
    }


    /**
     * Returns the data collector for the "text index" set.  Never returns
     * null.
     *
     * @return  the data collector for the text index set.
     */
    public TextIndexSetDC getTextIndexSetDC()
    {
        if (_textIndexSetDC != null) {
            return _textIndexSetDC;
        }

        _textIndexSetDC = new TextIndexSetDC(this);
        return _textIndexSetDC;
    }


    /**
     * Returns the data collector for the trigger set.  Never returns
     * null.
     *
     * @return  the data collector for the trigger set.
     */
    public TriggerSetDC getTriggerSetDC()
    {
        if (_triggerSetDC != null) {
            return _triggerSetDC;
        }

        _triggerSetDC = new TriggerSetDC(this);
        return _triggerSetDC;
    }


    /**
     * Returns the data collector for the dependent view set.  Never returns
     * null.
     *
     * @return  the data collector for the dependent view set.
     */
    public ViewDependencySetDC getDependentViewSetDC()
    {
        if (_dependentViewSetDC != null) {
            return _dependentViewSetDC;
        }

        _dependentViewSetDC = new ViewDependencySetDC(this,
            ViewDependencySetDC.ContainerType.VIEW_DEP);
        return _dependentViewSetDC;
    }


    /**
     * Returns the data collector for the referenced object set.  Never returns
     * null.
     *
     * @return  the data collector for the referenced object set.
     */
    public ViewDependencySetDC getReferencedObjectSetDC()
    {
        if (_referencedObjectSetDC != null) {
            return _referencedObjectSetDC;
        }

        _referencedObjectSetDC = new ViewDependencySetDC(this,
            ViewDependencySetDC.ContainerType.VIEW_REF);
        return _referencedObjectSetDC;
    }
    
    
    /**
     * Opens the container and adds an item for each column of the view.
     *
     * @return  true if the container was opened or was previously opened;
     *          false if it was unable to be opened.
     */
    public boolean open()
    {
        // Re-opening an already opened container is a no-op, so column items are never added
        // twice.
        if (isOpened()) {
            return true;
        }

        try {
            // Make items for the columns of the view.
            for (SAViewColumn column : _view.getColumnSet().getObjects()) {
                addItem(new ViewColumnI(this, column));
            }

            return true;

        } catch (SAException exc) {
            Support.handleSAException(exc);
            return false;
        }
    }


    /**
     * Factory method to create an ViewColumnI.
     *
     * @param    object  the semantic object to associate with the new item.
     *
     * @return   the newly constructed item.
     */
    @Override
    public ViewColumnI getItemInstance(SQLAnySemanticObject object)
    {
        return new ViewColumnI(this, (SAViewColumn)object);
    }


    /**
     * Gets the SC profile for this tree container.
     *
     * @return  the SC profile for this tree container.
     */
    public SCProfile getSCProfile()
    {
        return Support.getProfile();
    }


    /**
     * Handles notification of events.
     *
     * @param    frame         the frame associated with this item.
     * @param    notification  the type of event.
     * @param    items         the items the event applies to.
     * @param    parameter     event-specific data.
     *
     * @return    true if the event should continue or false if it should
     *            be canceled.
     */
    @Override
    public boolean onNotify(JFrame frame, int notification, Enumeration items,
        int parameter)
    {
        switch (notification) {

            // Notifications 204 and 206 first ask each active, live panel to give up focus. A
            // panel that refuses, for example over unsaved edits, cancels the whole notification
            // before the default handling runs.
            case 204:
            case 206:

                // Invoke the onKillActiveNotification() method on the 
                // currently-active item panel contained in this tree container.
                // If it returns false, then we do the same thing.

                if (_sqlEditorPanel != null
                    && !_sqlEditorPanel.areResourcesReleased()
                    && _sqlEditorPanel.isActive())
                    if (!_sqlEditorPanel.onKillActiveNotification())
                        return false;

                if (_permEditorPanel != null
                    && !_permEditorPanel.areResourcesReleased()
                    && _permEditorPanel.isActive())
                    if (!_permEditorPanel.onKillActiveNotification())
                        return false;

                if (_resultSetPanel != null
                    && !_resultSetPanel.areResourcesReleased()
                    && _resultSetPanel.isActive())
                    if (!_resultSetPanel.onKillActiveNotification())
                        return false;

                // For this notification, refresh the database tree
                // instead of continuing.

                if (notification == 206) {
                    _viewSetTC.getDatabaseTC().refresh();
                    return false;
                }

                break;
        }

        // Default to performing the default behavior.
        if (!super.onNotify(frame, notification, items, parameter))
            return false;

        switch (notification) {

            // This runs only after the superclass has accepted 204, so a cancelled 204 leaves the
            // result set panel alive.
            case 204:
                // Drop the result set panel unless the database tree
                // is being refreshed.
                if (!_viewSetTC.getDatabaseTC()._isRefreshing) {
                    if (_resultSetPanel != null
                        && !_resultSetPanel.areResourcesReleased())
                        _resultSetPanel.destroy();
                    _resultSetPanel = null;
                }
                break;
        }

        return true;
    }


    /**
     * Closes the tree container.
     */
    @Override
    public void close()
    {
        if (_sqlEditorPanel != null) _sqlEditorPanel.destroy ();
        if (_permEditorPanel != null) _permEditorPanel.destroy ();
        if (_resultSetPanel != null) _resultSetPanel.destroy();
        if (_indexSetDC != null) _indexSetDC.releaseResources ();
        if (_textIndexSetDC != null) _textIndexSetDC.releaseResources ();
        if (_triggerSetDC != null) _triggerSetDC.releaseResources ();
        if (_dependentViewSetDC != null) _dependentViewSetDC.releaseResources ();
        if (_referencedObjectSetDC != null) _referencedObjectSetDC.releaseResources ();

        // clean up our resources
        _sqlEditorPanel = null;
        _permEditorPanel = null;
        _resultSetPanel = null;
        _indexSetDC = null;
        _textIndexSetDC = null;
        _triggerSetDC = null;
        _dependentViewSetDC = null;
        _referencedObjectSetDC = null;

        super.close();
    }


    /**
     * Gets the context string for the details panel's title bar.
     *
     * @return   the context string.
     */
    @Override
    public String getContextString()
    {
        String contextString;

        // The SQL tab's title shows the view name with '*' when the editor has unsaved changes.
        // _sqlEditorPanel is used without a null check on the assumption that a selected SQL tab
        // means the panel exists.
        if (!SQLEditorPanel.isSQLDetailsTabSelected())
            return super.getContextString();

        contextString = _view.getDisplayName();
        if (_sqlEditorPanel.getEditor().isChanged())
            contextString += '*';

        return contextString;
    }


    /**
     * Gets the menu to be used to create items of type(s) that this
     * tree container can contain.
     *
     * @return   the creation menu.
     */
    @Override
    public SCMenu getCreationMenu()
    {
        boolean objectPermsTabSelected;

        // Create a new creation menu.

        objectPermsTabSelected =
            PermEditorPanel.isObjectPermissionsTabSelected();

        // The menu is rebuilt on every call because its contents depend on which details tab is
        // selected now.
        _creationMenu = new SQLAnyMenu();

        // On the permissions tab a New Permissions entry, with Ctrl/Cmd+N, leads the menu and is
        // followed by a separator. Its hint varies by role-based security and by whether the view
        // is materialized.
        if (objectPermsTabSelected) {

            // The hint of the "NEW PERMISSIONS" menu item depends on
            // whether the database is role-based.

            _creationMenu.addItem(
                new SQLAnyMenuItem(
                    SAPluginCommand.NEW_PERMS.cmdId(),
                    PermEditorPanel.ICON_NEW_PERMISSIONS,
                    Support.getString(
                        "PERM_TABP_CREA_MENE_PERMISSIONS_VIEW"),
                    Support.getString(
                        _database.isRoleBasedSecurityAvailable() ?
                            _view.isMaterialized() ?
                            "CREA_MHNT_NEW_PERMISSIONS_MATVIEW_TO_USERS_AND_ROLES"
                            : "CREA_MHNT_NEW_PERMISSIONS_VIEW_TO_USERS_AND_ROLES"
                            :
                            _view.isMaterialized() ?
                            "CREA_MHNT_NEW_PERMISSIONS_MATVIEW_TO_USERS_AND_GROUPS"
                            : "CREA_MHNT_NEW_PERMISSIONS_VIEW_TO_USERS_AND_GROUPS"),
                        KeyStroke.getKeyStroke(KeyEvent.VK_N,
                            Toolkit.getDefaultToolkit()
                                   .getMenuShortcutKeyMask())));

            _creationMenu.addItem(new SQLAnyMenuItem());
        }

        _creationMenu.addItem(
            new SQLAnyMenuItem(
                SAPluginCommand.NEW_VIEW.cmdId(),
                ViewSetTC.ICON_NEW_VIEW,
                Support.getString(
                    objectPermsTabSelected ?
                        "PERM_TABP_CREA_MENE_VIEW"
                        :
                        "VIEWCOL_TABP_CREA_MENE_VIEW"),
                Support.getString(
                    "CREA_MHNT_NEW_VIEW")));

        _creationMenu.addItem(
            new SQLAnyMenuItem(
                SAPluginCommand.NEW_MATVIEW.cmdId(),
                ViewSetTC.ICON_NEW_MATVIEW,
                Support.getString(
                    objectPermsTabSelected ?
                        "PERM_TABP_CREA_MENE_MATERIALIZED_VIEW"
                        :
                        "VIEWCOL_TABP_CREA_MENE_MATERIALIZED_VIEW"),
                Support.getString(
                    "CREA_MHNT_NEW_MATERIALIZED_VIEW")));

        return _creationMenu;
    }


    /**
     * Gets the tool bar buttons associated with the creation menu.
     *
     * @return   the array of creation menu tool bar buttons.
     */
    @Override
    public SCToolBarButton[] getCreationToolBarButtons()
    {
        List buttonList = new ArrayList();

        buttonList.add(
            new SQLAnyToolBarButton(
                SAPluginCommand.NEW_VIEW.cmdId(),
                ViewSetTC.ICON_NEW_VIEW,
                Support.getString("CREA_TTIP_NEW_VIEW")));

        buttonList.add(
            new SQLAnyToolBarButton(
                SAPluginCommand.NEW_MATVIEW.cmdId(),
                ViewSetTC.ICON_NEW_MATVIEW,
                Support.getString("CREA_TTIP_NEW_MATERIALIZED_VIEW")));

        if (PermEditorPanel.isObjectPermissionsTabSelected()) {
            // The null entry stands for a separator between the view buttons and the permissions
            // button.
            buttonList.add(null);
            buttonList.add(
                new SQLAnyToolBarButton(
                    SAPluginCommand.NEW_PERMS.cmdId(),
                    PermEditorPanel.ICON_NEW_PERMISSIONS,
                    Support.getString("CREA_TTIP_NEW_PERMISSIONS")));
        }

        _creationToolBar = (SQLAnyToolBarButton[])buttonList.toArray(
                               new SQLAnyToolBarButton[buttonList.size()]);
        return _creationToolBar;
    }


    /**
     * Gets the panels which comprise the details panel of this tree
     * container.
     *
     * @param    frame  the frame associated with this item.
     *
     * @return    the array of panels which comprise the details panel
     *            of this tree container.
     */
    public Object[] getDetailsPanels(JFrame frame)
    {
        List          panels;
        DatabaseTC    databaseTC;

        panels     = new ArrayList();
        databaseTC = _viewSetTC.getDatabaseTC();

        // The panel order sets the tab order. Index and text-index tabs appear only for
        // materialized views, and text indexes only where the database supports them on
        // materialized views; triggers appear only for plain views. Filtered object types are
        // hidden.
        panels.add(getSQLEditorPanel());
        panels.add(Support.createDetailsListPanel(
            Support.getString("TABP_COLUMNS")));
        if (_view.isMaterialized() &&
            !databaseTC.isFiltered(Filters.ObjectType.INDEX))
            panels.add(Support.createDetailsListPanel(
                Support.getString("TABP_INDEXES"), getIndexSetDC()));
        
        // Text indexes are only shown for materialized views, when available.
        if (_database.areTextIndexesOnMaterializedViewsAvailable()
            && _view.isMaterialized() 
            && !databaseTC.isFiltered(Filters.ObjectType.TXTINDEX))
            panels.add(Support.createDetailsListPanel(
                Support.getString("TABP_TEXT_INDEXES"), getTextIndexSetDC()));
        // Triggers are only shown for non-materialized views.
        if (!_view.isMaterialized()
            && !databaseTC.isFiltered(Filters.ObjectType.TRIGGER))
            panels.add(Support.createDetailsListPanel(
                Support.getString("TABP_TRIGGERS"), getTriggerSetDC()));
        panels.add(getPermEditorPanel());
        panels.add(Support.createDetailsListPanel(
            Support.getString("TABP_DEPENDENT_VIEWS"),
            getDependentViewSetDC()));
        panels.add(Support.createDetailsListPanel(
            Support.getString("TABP_REFERENCED_OBJECTS"),
            getReferencedObjectSetDC()));
        
        // The data tab is added last, and EXAMINE_VIEW_DATA selects it by title.
        panels.add(getResultSetPanel());

        _detailsPanels = panels.toArray(new Object[panels.size()]);
        return _detailsPanels;
    }


    /**
     * Retrieves an array of task lists to show in the task pane.
     *
     * @return  the task lists to show for the specified object.
     */
    public SCTaskList[] getSCTaskLists()
    {
        SQLAnyTaskList taskList;

        switch (ModeManager.getMode()) {
            case DESIGN:
                taskList = new SQLAnyTaskList(
                               Support.getString("TSKL_VIEW_DESIGN"),
                               new SQLAnyTaskItem[]
                               {
                                   new SQLAnyTaskItem(
                                       SAPluginCommand
                                           .EXAMINE_VIEW_DATA
                                           .cmdId(),
                                       _view.getIcon(),
                                       Support.getString(
                                           "TASK_VIEW_EXAMINE_DATA")),
                               });
                break;

            case DEBUG:
                taskList = DatabaseTC.getDebugTaskList();
                break;

            // Only DESIGN and DEBUG modes are handled; any other mode is an error, not an empty
            // task pane.
            default:
                throw new AssertionError("Unexpected mode: " +
                                         ModeManager.getMode());
        }

        // The expansion indexes 0, 1 and 2 follow the order of the task lists returned below.
        taskList.setExpanded(getTaskListExpansionState(0));

        return new SCTaskList[]
        {
            taskList,
            Support.getConnectedDatabasesTaskList(
                getTaskListExpansionState(1), _database),
            Support.getOtherTaskList(
                getTaskListExpansionState(2),
                new SQLAnyTaskItem(
                	SAPluginCommand.WORK_WITH_ANOTHER_VIEW.cmdId(),
                	SAUtils.getTaskIcon("view"),
                	Support.getString("TASK_WORK_WITH_VIEW")),
                _database,
                new SQLAnyTaskItem(
                	SAPluginCommand.HELP_ON_VIEWS.cmdId(),
                    SAUtils.getMiscIcon("help16"),
                    Support.getString("TASK_HELP_ON_VIEWS")))
        };
    }


    /**
     * Gets the large image for this container and its contents.
     *
     * @return   the large image for this container and its contents.
     */
    @Override
    public Icon getLargeImage()
    {
        if (_viewSetTC.isUserFolder())
            return _view.getLargeShortcutIcon();
        return _view.getLargeIcon();
    }


    /**
     * Gets the comparable representation of data for a particular column.
     *
     * @param   column  the column for which to get the comparable data.
     *
     * @return  the comparable representation of the data, or null.
     */
    public Comparable getComparable(int column)
    {
        return _getComparable(_view, column);
    }


    /**
     * Deletes items associated with this container.
     *
     * @param    frame  the calling frame.
     * @param    list   the list of items.
     * @param    ask    true if the user should be asked first, or false
     *                  if the items should be deleted without asking.
     */
    public void deleteItems(JFrame frame, ArrayList list, boolean ask)
    {
        _deleteItems(frame, list, ask, _viewSetTC);
    }


    /**
     * Determines if a particular object can be pasted into this container.
     *
     * @param    item  the object being pasted.
     * @param    move  true if the paste operation is a move.
     *
     * @return   true if the particular object can be pasted into this
     *           container, false otherwise.
     */
    public boolean isPastable(Object item, boolean move)
    {
        return _isPastable(item);
    }


    /**
     * Called by other containers when pasting items.
     *
     * @param   frame        the JFrame that is parent to this container.
     * @param   item         the object being pasted.
     * @param   flags        currently unused.
     * @param   command      currently unused.
     * @param   outParm      currently unused.
     *
     * @return  True if pasting was successful or false otherwise.
     */
    public boolean pasteItem(JFrame frame, Object item, int flags,
        int command, OutputParm<SQLAnySemanticObject> outParm)
    {
        return _pasteItem(_view, frame, item);
    }


    //-------------------------------------------------------------------
    //                             Methods
    // implemented by or needed by SCItem
    //-------------------------------------------------------------------
    
    /**
     * Gets the image for this container.
     *
     * @param   large  true if a large image is required or false if a
     *                 small image is required.
     * @return  the image for this container.
     */
    public Icon getImage(boolean large)
    {
        if (_viewSetTC.isUserFolder())
            return _view.getShortcutIcon();
        return _view.getIcon();
    }
    
    
    /**
     * Gets the type of item that this container represents.
     *
     * @return  the type of item that this container represents.
     */
    @Override
    public String getSCItemType()
    {
        return _view.getDisplayType();
    }
    
    
    /**
     * Gets the display name for a particular column.
     *
     * @param    column  the column for which to get the display name.
     *
     * @return   the display name corresponding to the specified column.
     */
    @Override
    public String getDisplayName(int column)
    {
        return _getDisplayName(_view, column);
    }
    
    
    /**
     * Returns the context menu for this item.  The caller should not
     * modify the returned context menu.
     *
     * @param selectsContents True if the contents of this panel
     *                        should be selected.
     * @param items The list of items to perform the menu opertion on.
     *        May be null.
     *
     * @return The context menu for the item.
     */
    @Override
    public SCMenu getContextMenu(boolean selectsContents,
        Enumeration items)
    {
        return _getContextMenu(this, _view, selectsContents, items);
    }
    
    
    /**
     * Return bit mask of tool bar buttons to be enabled.
     *
     * @return The bit mask of buttons to enable.
     */
    public int getEnabledViewerToolBarButtons(Enumeration items)
    {
        return _getEnabledViewerToolBarButtons(this, _view, items);
    }


    /**
     * Called during a drag-and-drop operation.  This method determines
     * if the drop on this object is acceptable.
     *
     * @param    flags            the drop flags.
     * @param    flavors          the types of data being dropped.
     * @param    sourceItems      the items being dropped.
     *
     * @return   the drop result flags, or 0 if the drop is not acceptable.
     */
    public int queryDropItems(int flags, DataFlavor[] flavors,
        Enumeration sourceItems)
    {
        return _queryDropItems(this, sourceItems);
    }


    /**
     * Determine if the command can be batched.  Batching the command means
     * we can invoke the command even if the user chooses multiple
     * items.
     *
     * @param    cmdID  the command ID to check.
     *
     * @return   true if the command is okay to batch.
     */
    @Override
    public boolean isOkToBatch(int cmdID)
    {
        return _isOkToBatch(cmdID);
    }


    /**
     * Gets the item to use when opening a query using a "duplicate item".
     *
     * @return  the duplicate item to use when opening queries.
     */
    public SCItem4 getDuplicateItem()
    {
        return _getDuplicateItem(_view);
    }


    /**
     * Checks if the given command number should be processed by onCommand or
     * not.
     *
     * @param frame The frame associated with this item.
     * @param cmdID The command number.
     * @param items A list of all the items currently selected.  May be null,
     *        and may optionally be ignored by the implementer.
     * @param modifiers Command specific data.
     *
     * @return true if the command should be processed or false if it
     *         shouldn't.
     */
    @Override
    public boolean onCommandNotification(JFrame frame, int cmdID,
        Enumeration items, int modifiers)
    {
        return _onCommandNotification(frame, cmdID, items);
    }


    /**
     * Handle the command ID (if necessary).
     *
     * @param    frame    the JFrame that is parent to this container.
     * @param    cmdID    the ID of the command received.
     * @param    items    the list of items (may be null), or the item that
     *                    was clicked over.
     * @param    modifiers command ID-specific data.
     */
    @Override
    public void onCommand(JFrame frame, int cmdID, Enumeration items,
        int modifiers)
    {
        _onCommand(this, _view, frame, cmdID, items, modifiers);
    }


    /**
     * Releases the resources associated with the container.
     */
    @Override
    public void releaseResources()
    {
        // Unlike close, this also drops the view, the set container and the database. Any later
        // call that touches _view or _viewSetTC would fail with a NullPointerException.
        if (_sqlEditorPanel != null) _sqlEditorPanel.destroy ();
        if (_permEditorPanel != null) _permEditorPanel.destroy ();
        if (_resultSetPanel != null) _resultSetPanel.destroy();
        if (_indexSetDC != null) _indexSetDC.releaseResources ();
        if (_textIndexSetDC != null) _textIndexSetDC.releaseResources ();
        if (_triggerSetDC != null) _triggerSetDC.releaseResources ();
        if (_dependentViewSetDC != null) _dependentViewSetDC.releaseResources ();
        if (_referencedObjectSetDC != null) _referencedObjectSetDC.releaseResources ();

        // Clean up our resources.
        _sqlEditorPanel = null;
        _permEditorPanel = null;
        _resultSetPanel = null;
        _indexSetDC = null;
        _textIndexSetDC = null;
        _triggerSetDC = null;
        _dependentViewSetDC = null;
        _referencedObjectSetDC = null;
        _viewSetTC = null;
        _view = null;
        _database = null;

        super.releaseResources();
    }

    /**
     * Gets the SCSearchOption that are to be associated with
     * this item.
     *
     * @return  the SCSearchOption that are to be associated with
     *          this item.
     */
    public SCSearchOption[] getSCSearchOptions()
    {
        return SQLAnySupport.loadSearchOptions(getSCProfile(), 
            ProviderTC.SEARCH_OPTIONS_SQL);
    }

    /**
     * Gets the comparable representation of data for a particular column.
     *
     * @param    view    the view for which to get comparable data.
     * @param    column  the column for which to get the comparable data.
     *
     * @return   the comparable data for the specified column, or null.
     */
    static Comparable _getComparable(SAView view, int column)
    {
        switch (column) {
            // Only columns 11, 12 and 17 have comparable values: the two timestamps and the
            // approximate row count. Every other column returns null, so it falls back to
            // comparing display names; keep this set in step with the matching cases of
            // _getDisplayName.
            case 11:
                return view.getLastRefreshTime();
            case 12:
                return view.getKnownStaleTime();
            case 17:
                return view.getApproxRowCount();
            default:
                return null;
        }
    }


    /**
     * Gets the display name for a particular column.
     *
     * @param    view    the view for which to get display name data.
     * @param    column  the column for which to get the display name.
     *
     * @return   the display name corresponding to the specified column.
     */
    protected static String _getDisplayName(SAView view, int column)
    {
        switch (column) {
            // Column numbers here are the view-list columns of the parent set container, not the
            // COL_* constants of this class, which number the column list shown inside the view.
            // Any index not listed returns null.
            case 0:
                return view.getDisplayName ();
            case 1:
                return view.getName ();
            case 2:
                return String.valueOf(view.getViewId ());
            case 3:
                return String.valueOf(view.getObjectId ());
            case 4:
                return view.getOwner ();
            case 5:
                return String.valueOf(view.getOwnerId ());
            case 6:
                return view.getDisplayType ();
            case 7:
                return (view.getStatus ().getLocalizedName ());
            case 8:
                return Support.getYesNoString(view.isInitialized ());
            case 9:
                return SAView.RefreshType.getLocalizedName(view.getRefreshType());
            case 10:
                return SAView.ImmediateCompatibility.getLocalizedName(
                    view.getImmediateCompatibility());
            case 11:
                return SQLAnyUtils.getDisplayTimestamp(view.getLastRefreshTime (),
                    false);
            case 12:
                return SQLAnyUtils.getDisplayTimestamp(view.getKnownStaleTime (),
                    false);
            case 13:
                return Support.getYesNoString(view.isUsedInOptimization ());
            case 14:
                return view.getDbspace ();
            case 15:
                return Support.getYesNoString(view.isEncrypted ());
            case 16:
                return SQLAnyUtils.formatLong(view.getPercentFree ());
            case 17:
                return SQLAnyUtils.formatBigDecimal(view.getApproxRowCount ());
            case 18:
                return SQLAnyUtils.compressWhitespace(view.getComment ());
            default:
                return null;
        }
    }


    /**
     * Returns the context menu for the specified item.  The caller should not
     * modify the returned context menu.
     *
     * @param selectsContents True if the contents of this panel
     *                        should be selected.
     * @param items The list of items to perform the menu opertion on.
     *        May be null.
     *
     * @return The context menu for the item.
     */
    protected static SCMenu _getContextMenu(SQLAnyBaseItem item, SAView view,
        boolean selectsContents, Enumeration items)
    {
        SQLAnyMenu  menu;
        ViewTC      viewTC;
        boolean     locallySelected,
                    plainUserFolder,
                    isMatViewAndInit,
                    isSystemView,
                    isMaterialized,
                    isRoleBasedDatabase;
        ItemType    type;
        SAView.Status status, validOrEnabledStatus;

        menu           = new SQLAnyMenu();
        viewTC         = item instanceof ViewTC
                         ? (ViewTC)item
                         : null;
        locallySelected = (viewTC != null);
        plainUserFolder = locallySelected
                          && viewTC.getViewSetTC().isPlainUserFolder();
        
        type                  = ItemType.decode(view.getType());
        status                = view.getStatus();
        validOrEnabledStatus  = SAView.Status.getValidOrEnabledStatus(
                                                    view.getType());
        isSystemView          = view.isSystemView();
        isMaterialized        = view.isMaterialized();
        isMatViewAndInit      = (  isMaterialized
                                && view.isInitialized().booleanValue());
        isRoleBasedDatabase   = view.getDatabase().isRoleBasedSecurityAvailable();

        // If the data tab is on top for this container, show the menu
        // items of the result set panel first.
        if (locallySelected && SAResultSetPanel.isDataDetailsTabSelected()) {
            // The result set panel's own menu items come first and are then followed by a
            // separator. The cast is valid because locallySelected means item is a ViewTC.
            for (SQLAnyMenuItem detailsItem :
                (List<SQLAnyMenuItem>)(((ViewTC)item).getResultSetPanel().getViewerMenuItems()))
                menu.addItem(detailsItem);
            menu.addItem(new SQLAnyMenuItem());
        }

        // Save and revert entries appear only when this container itself is the selection and not
        // its contents. The SQL tab wins over the permissions tab, and system views or
        // non-editable editors get no save entry.
        if (locallySelected && !selectsContents) {

            // Save.

            if (SQLEditorPanel.isSQLDetailsTabSelected()
                && !isSystemView
                && ((ViewTC)item).getSQLEditorPanel().getEditor().isEditable()) {

                menu.addItem(
                    new SQLAnyMenuItem(
                        SAPluginCommand.VIEW_SAVE.cmdId(),
                        Support.ICON_SAVE_TO_DB,
                        Support.getString("VIEW_CTXT_MENU_SAVE"),
                        type._ctxtMhntSave,
                        KeyStroke.getKeyStroke(KeyEvent.VK_S,
                            Toolkit.getDefaultToolkit()
                            .getMenuShortcutKeyMask())));
    
                // Revert.
    
                menu.addItem(
                    new SQLAnyMenuItem(
                        SAPluginCommand.SQLEDIT_REVERT.cmdId(),
                        Support.getString("VIEW_CTXT_MENU_REVERT"),
                        type._ctxtMhntRevert));
                menu.addItem(new SQLAnyMenuItem());

            } else if (PermEditorPanel.isObjectPermissionsTabSelected()) {

                // Save.
                menu.addItem(
                    new SQLAnyMenuItem(
                        SAPluginCommand.PERMEDIT_SAVE.cmdId(),
                        Support.ICON_SAVE_TO_DB,
                        Support.getString("VIEW_CTXT_MENU_SAVE"),
                        Support.getString("PERMEDIT_CTXT_MHNT_SAVE"),
                        KeyStroke.getKeyStroke(KeyEvent.VK_S,
                            Toolkit.getDefaultToolkit()
                            .getMenuShortcutKeyMask())));
    
                // Revert.
                menu.addItem(
                    new SQLAnyMenuItem(
                        SAPluginCommand.PERMEDIT_REVERT.cmdId(),
                        Support.getString("VIEW_CTXT_MENU_REVERT"),
                        Support.getString("PERMEDIT_CTXT_MHNT_REVERT")));
    
                menu.addItem(new SQLAnyMenuItem());
    
                // Show Inherited.
                SQLAnyMenuItem showInh =
                    new SQLAnyMenuItem(4,
                        SAPluginCommand.PERMEDIT_SHOW_INHERITED.cmdId(),
                        Support.getString("VIEW_CTXT_MENU_SHOW_INHERITED"),
                        Support.getString("PERMEDIT_CTXT_MHNT_SHOW_INHERITED"));
                // Show Inherited is forced off and disabled on databases without role-based
                // security, whatever the permission panel's stored setting is.
                showInh.setSelected(isRoleBasedDatabase
                                    ?
                                    PermEditorPanel.isShowingInherited()
                                    : false);
                showInh.setEnabled(isRoleBasedDatabase);
                menu.addItem(showInh);
    
                // Show Description.
                SQLAnyMenuItem showDescr =
                    new SQLAnyMenuItem(4,
                        SAPluginCommand.PERMEDIT_SHOW_DESCRIPTION.cmdId(),
                        Support.getString("VIEW_CTXT_MENU_SHOW_DESCRIPTION"),
                        Support.getString("PERMEDIT_CTXT_MHNT_SHOW_DESCRIPTION"));
                showDescr.setSelected(
                    PermEditorPanel.isShowingDescription());
                menu.addItem(showDescr);
    
                menu.addItem(new SQLAnyMenuItem());
            }
        }

        // Print.

        if (SQLEditorPanel.isSQLDetailsTabSelected())

            // If on the SQL details tab
            menu.addItem(
                new SQLAnyMenuItem(
                    SAPluginCommand.SQLEDIT_PRINT.cmdId(),
                    Support.ICON_PRINT,
                    Support.getString("VIEW_CTXT_MENE_PRINT"),
                    Support.getString("MHNT_PRINT"),
                    KeyStroke.getKeyStroke(KeyEvent.VK_P,
                        Toolkit.getDefaultToolkit()
                        .getMenuShortcutKeyMask())));

        else

            // Otherwise, print the selected items as a batch.
            menu.addItem(
                new SQLAnyMenuItem(
                    SAPluginCommand.SQLEDIT_PRINT_BATCHED.cmdId(),
                    Support.ICON_PRINT,
                    Support.getString("VIEW_CTXT_MENE_PRINT"),
                    Support.getString("MHNT_PRINT"),
                    KeyStroke.getKeyStroke(KeyEvent.VK_P,
                                           Toolkit.getDefaultToolkit()
                                                  .getMenuShortcutKeyMask())));

        menu.addItem(new SQLAnyMenuItem());

        // Go to view.

        if (!locallySelected) {

            menu.addItem(
                new SQLAnyMenuItem(
                    SAPluginCommand.GO_TO_VIEW.cmdId(),
                    Support.getString("VIEW_CTXT_MENU_GO_TO_MATERIALIZED_VIEW"),
                    Support.getString("VIEW_CTXT_MHNT_GO_TO_MATERIALIZED_VIEW"),
                    KeyStroke.getKeyStroke(KeyEvent.VK_G,
                                           Toolkit.getDefaultToolkit()
                                                  .getMenuShortcutKeyMask())));
            menu.addItem(new SQLAnyMenuItem());
        }

        // View Data in ISQL.

        menu.addItem(
            new SQLAnyMenuItem(
                SAPluginCommand.VIEW_VIEW_DATA_IN_ISQL.cmdId(),
                Support.ICON_ISQL,
                Support.getString("VIEW_CTXT_MENU_VIEW_DATA_IN_ISQL"),
                Support.getString("MHNT_VIEW_DATA_IN_ISQL"),
                null,
                status == validOrEnabledStatus
                && (!isMaterialized || isMatViewAndInit)));

        if (isMaterialized) {

            // Refresh stays enabled for an uninitialized immediate view so it can be filled once.
            // An initialized immediate view is kept current by the server, so refresh is disabled
            // for it.
            SAView.RefreshType refreshType = view.getRefreshType();

            // Unload.

            menu.addItem(
                new SQLAnyMenuItem(
                    SAPluginCommand.VIEW_UNLOAD_DATA.cmdId(),
                    null,
                    Support.getString("VIEW_CTXT_MENE_UNLOAD_DATA"),
                    Support.getString("VIEW_CTXT_MHNT_UNLOAD_DATA"),
                    null,
                    (status == validOrEnabledStatus
                     && isMatViewAndInit
                     && !isSystemView)));

            // Refresh.

            menu.addItem(
                new SQLAnyMenuItem(
                    SAPluginCommand.VIEW_REFRESH_DATA.cmdId(),
                    null,
                    Support.getString("VIEW_CTXT_MENE_REFRESH_DATA"),
                    Support.getString("VIEW_CTXT_MHNT_REFRESH_DATA"),
                    null,
                    (status == validOrEnabledStatus
                      && (refreshType != SAView.RefreshType.IMMEDIATE
                           || !isMatViewAndInit)
                     && !isSystemView)));

            // Truncate.

            menu.addItem(
                new SQLAnyMenuItem(
                    SAPluginCommand.VIEW_TRUNCATE_DATA.cmdId(),
                    null,
                    Support.getString("VIEW_CTXT_MENU_TRUNCATE_DATA"),
                    Support.getString("VIEW_CTXT_MHNT_TRUNCATE_DATA"),
                    null,
                    (status == validOrEnabledStatus 
                     && isMatViewAndInit
                     && !isSystemView)));

            menu.addItem(new SQLAnyMenuItem());

            // Validate.

            menu.addItem(
                new SQLAnyMenuItem(
                    SAPluginCommand.VIEW_VALIDATE.cmdId(),
                    null,
                    Support.getString("VIEW_CTXT_MENU_VALIDATE"),
                    Support.getString("MHNT_VALIDATE"),
                    null,
                        (status == validOrEnabledStatus 
                       && isMatViewAndInit
                       && !isSystemView)));

            menu.addItem(new SQLAnyMenuItem());

            // Set Clustered Index.

            menu.addItem(
                new SQLAnyMenuItem(
                    SAPluginCommand.VIEW_SET_CLUSTERED_INDEX.cmdId(),
                    SAUtils.getIcon("index", false),
                    Support.getString("VIEW_CTXT_MENE_SET_CLUSTERED_INDEX"),
                    Support.getString("VIEW_CTXT_MHNT_SET_CLUSTERED_INDEX"),
                    null,
                    (status == validOrEnabledStatus
                     && !isSystemView)));
        }

        menu.addItem(new SQLAnyMenuItem());

        // Recompile (and Enable).

        menu.addItem(
            new SQLAnyMenuItem(
                SAPluginCommand.VIEW_RECOMPILE_AND_ENABLE.cmdId(),
                null,
                Support.getString("VIEW_CTXT_MENU_RECOMPILE_AND_ENABLE"),
                Support.getString("VIEW_CTXT_MHNT_RECOMPILE_AND_ENABLE"),
                null,
                (status != validOrEnabledStatus && !isSystemView)));

        // Disable.

        menu.addItem(
            new SQLAnyMenuItem(
                SAPluginCommand.VIEW_DISABLE.cmdId(),
                null,
                Support.getString("VIEW_CTXT_MENU_DISABLE"),
                Support.getString("VIEW_CTXT_MHNT_DISABLE"),
                null,
                (status != SAView.Status.DISABLED && !isSystemView)));

        menu.addItem(new SQLAnyMenuItem());

        // Edit in New Window.

        menu.addItem(
            new SQLAnyMenuItem(
                SAPluginCommand.SQLEDIT_EDIT_IN_NEW_WINDOW.cmdId(),
                null,
                Support.getString("VIEW_CTXT_MENU_EDIT_IN_NEW_WINDOW"),
                Support.getString("VIEW_CTXT_MHNT_EDIT_IN_NEW_WINDOW"),
                KeyStroke.getKeyStroke(KeyEvent.VK_E,
                                       Toolkit.getDefaultToolkit()
                                              .getMenuShortcutKeyMask()),
                (ModeManager.isDesign() && !isSystemView)));

        menu.addItem(new SQLAnyMenuItem());

        // New Folder from selection.

        menu.addItem(
            new SQLAnyMenuItem(
                SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION.cmdId(),
                Support.getString("VIEW_CTXT_MENE_NEW_FOLDER_FROM_SELECTION"),
                Support.getString("MHNT_NEW_FOLDER_FROM_SELECTION")));

        // Add to folder.

        menu.addItem(
            new SQLAnyMenuItem(
                SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(),
                Support.getString("VIEW_CTXT_MENE_ADD_TO_FOLDER"),
                Support.getString("MHNT_ADD_TO_FOLDER")));

        // Remove from folder.

        if (plainUserFolder)
            menu.addItem(
                new SQLAnyMenuItem(
                    SAPluginCommand.FOLDER_REMOVE_FROM_FOLDER.cmdId(),
                    Support.getString("VIEW_CTXT_MENU_REMOVE_FROM_FOLDER"),
                    Support.getString("MHNT_REMOVE_FROM_FOLDER")));
        menu.addItem(new SQLAnyMenuItem());

        // Cut.

        menu.addItem(
            new SQLAnyMenuItem(
                101,
                Support.ICON_CUT,
                Support.getString("VIEW_CTXT_MENU_CUT"),
                Support.getString("MHNT_CUT"),
                null,
                !isSystemView));

        // Copy.

        menu.addItem(
            new SQLAnyMenuItem(
                102,
                Support.ICON_COPY,
                Support.getString("VIEW_CTXT_MENU_COPY"),
                Support.getString("MHNT_COPY")));

        // Delete.

        menu.addItem(
            new SQLAnyMenuItem(
                106,
                Support.ICON_DELETE,
                Support.getString("VIEW_CTXT_MENU_DELETE"),
                Support.getString("MHNT_DELETE"),
                null,
                !isSystemView));
        menu.addItem(new SQLAnyMenuItem());

        // Paste.

        menu.addItem(
            new SQLAnyMenuItem(
                103,
                Support.ICON_PASTE,
                Support.getString("VIEW_CTXT_MENU_PASTE"),
                Support.getString("MHNT_PASTE"),
                null,
                (item.arePastable(items, PASTABLE_CLASS_NAMES, false)
                 && !isSystemView)));
        menu.addItem(new SQLAnyMenuItem());

        // Properties.

        menu.addItem(
            new SQLAnyMenuItem(
                107,
                Support.ICON_PROPERTIES,
                Support.getString("VIEW_CTXT_MENU_PROPERTIES"),
                Support.getString("MHNT_PROPERTIES")));

        return menu;
    }


    /**
     * Return bit mask of tool bar buttons to be enabled.
     *
     * @return The bit mask of buttons to enable.
     */
    protected static int _getEnabledViewerToolBarButtons(
        SQLAnyBaseItem item, SAView view, Enumeration items)
    {
        int mask;

        // Buttons every view gets; mask 72 is 0x48. Non-system views add 0x24 on top, giving 0x6C.
        // The paste bit is added last by addPasteToMask. Which button each bit stands for is set
        // by the viewer, not here.
        mask = 72;

        if (!view.isSystemView())

            // Further buttons are enabled only for non-system views.
            mask |= 0x24;

        return item.addPasteToMask(mask, items, PASTABLE_CLASS_NAMES);
    }


    /**
     * Called during a drag-and-drop operation.  This method determines
     * if the drop on this object is acceptable.
     *
     * @param    item             the item being dropped onto.
     * @param    sourceItems      the items being dropped.
     *
     * @return   the drop result flags, or 0 if the drop is not acceptable.
     */
    protected static int _queryDropItems(SQLAnyBaseItem item,
        Enumeration sourceItems)
    {
        // A pastable drop returns 1073741824, which is 0x40000000 (bit 30 alone); anything else
        // returns 0, which callers read as "drop refused".
        return (item.arePastable(sourceItems, PASTABLE_CLASS_NAMES, false)
                ?
                 1073741824
                 : 0);
    }


    /**
     * Determine if the command can be batched.  Batching the command means
     * we can invoke the command even if the user chooses multiple
     * items.
     *
     * @param    cmdID  the command ID to check.
     *
     * @return   true if the command is okay to batch.
     */
    protected static boolean _isOkToBatch(int cmdID)
    {
        switch (SAPluginCommand.decode(cmdID)) {

            case SQLEDIT_PRINT_BATCHED:
            case VIEW_UNLOAD_DATA:
            case VIEW_REFRESH_DATA:
            case FOLDER_NEW_FOLDER_FROM_SELECTION:
            case FOLDER_ADD_TO_FOLDER:
            case FOLDER_REMOVE_FROM_FOLDER:
            case CUT:
            case COPY:
            case DELETE:
                return true;

            default:
                return false;
        }
    }


    /**
     * Gets the item to use when opening a query using a "duplicate item".
     *
     * @param    view  the item to be duplicated.
     *
     * @return  the duplicate item to use when opening queries.
     */
    protected static SCItem4 _getDuplicateItem(SAView view)
    {
        SAView dup;

        try {

            // The duplicate gets no view set container, so only members that do not use _viewSetTC
            // are safe on it. On failure the error is shown and null is returned.
            dup = view.duplicate();

            // Use the duplicate as a new item, for which we can
            // open queries.
            return new ViewTC(null, dup);
        }

        catch (SAException exc) {
            Support.handleSAException(exc);
        }

        return null;
    }


    /**
     * Checks if the given command number should be processed by onCommand or
     * not.
     *
     * @param frame The frame associated with this item.
     * @param cmdID The command number.
     * @param items A list of all the items currently selected.  May be null,
     *        and may optionally be ignored by the implementer.
     *
     * @return true if the command should be processed or false if it
     *         shouldn't.
     */
    protected static boolean _onCommandNotification(JFrame frame, int cmdID,
        Enumeration items)
    {
        // The following commands should be processed
        // regardless.
        if (cmdID == -1)
            return true;

        // If there are any items that don't have the privileges to
        // perform the specified action, then we shall not perform the
        // action.  We'll message it too.
        return SAPluginCommand.decode(cmdID).reportInsufficientPrivileges(
            frame, items);
    }


    /**
     * Handles the command ID (if necessary).
     *
     * @param    item     the item to be used as the context menu for the
     *                    command.
     * @param    view     the view to which to apply command.
     * @param    frame    the JFrame that is this container's top-level parent.
     * @param    cmdId    the ID of the command received.
     * @param    items    the list of items (may be empty), or the item that
     *                    was clicked over.
     * @param    cmdData  command ID-specific data.
     */
    protected static void _onCommand(SQLAnyBaseItem item, SAView view,
        JFrame frame, int cmdId, Enumeration items, int cmdData)
    {
        DatabaseTC ancestorTC;
        ViewTC     viewTC;

        // Nothing to do for this command.
        if (cmdId == -1)
            return;

        // ancestorTC is cast without a check, and it receives every command not handled here.
        ancestorTC = (DatabaseTC)(item.getAncestor(DatabaseTC.class));
        viewTC     = (item instanceof ViewTC)
                     ? (ViewTC)item
                     : null;

        switch (SAPluginCommand.decode(cmdId)) {

            case SQLEDIT_PRINT_BATCHED:
                _printItems(frame,
                            item.getBatchList(
                                SAPluginCommand.SQLEDIT_PRINT_BATCHED.cmdId(),
                                items));
                break;

            case VIEW_UNLOAD_DATA:
                // Commands that open dialogs or change the view first ask to save pending SQL or
                // permission edits; cancelling that prompt aborts the command.
                if (!_promptToSave(item))
                    return;
                TableUnloadDataDialog.showDialog(
                                          frame,
                                          item.getBatchList(
                                              SAPluginCommand
                                                  .VIEW_UNLOAD_DATA.cmdId(),
                                              items));
                break;

            case VIEW_REFRESH_DATA:
                if (!_promptToSave(item))
                    return;
                ViewRefreshDataDialog.showDialog(
                                          frame,
                                          item.getBatchList(
                                              SAPluginCommand
                                                  .VIEW_REFRESH_DATA.cmdId(),
                                              items));
                break;

            case FOLDER_NEW_FOLDER_FROM_SELECTION:
                if (!_promptToSave(item))
                    return;
                FolderNewFromSelectionDialog.showDialog(
                                                 frame,
                                                 ancestorTC,
                                                 Folder.ObjectType.VIEW,
                                                 item.getBatchList(
                                                     SAPluginCommand
                                                         .FOLDER_NEW_FOLDER_FROM_SELECTION
                                                         .cmdId(),
                                                     items));
                break;

            case FOLDER_ADD_TO_FOLDER:
                if (!_promptToSave(item))
                    return;
                FolderAddToFolderDialog.showDialog(
                                                 frame,
                                                 ancestorTC,
                                                 Folder.ObjectType.VIEW,
                                                 item.getBatchList(
                                                     SAPluginCommand
                                                         .FOLDER_ADD_TO_FOLDER
                                                         .cmdId(),
                                                     items));
                break;

            case FOLDER_REMOVE_FROM_FOLDER:
                viewTC.getViewSetTC().removeObjects(items);
                break;

            case CUT:
                item.cutItems(frame, items,
                                   Support.getString(
                                       "VIEW_WARN_OBJECTS_NOT_COPIED"));
                break;

            case COPY:
                item.copyItems(frame, items);
                break;

            case DELETE:
                item.deleteItems(frame, items);
                break;

            case NEW_VIEW:
                if (!_promptToSave(item))
                    return;
                ViewWizard.showDialog(frame, viewTC.getViewSetTC(), false);
                break;

            case NEW_MATVIEW:
                if (!_promptToSave(item))
                    return;
                ViewWizard.showDialog(frame, viewTC.getViewSetTC(), true);
                break;

            case VIEW_SAVE:
            case SQLEDIT_REVERT:
            case SQLEDIT_PRINT:
            case SQLEDIT_FIND_REPLACE:
            case SQLEDIT_FIND_NEXT:
            case SQLEDIT_GO_TO:
            case SQLEDIT_QUERY_EDITOR:
            case SQLEDIT_CUSTOMIZE:
                SQLEditorPanel sqlEditorPanel;

                // SQL editor commands are forwarded to the editor's own item, which is only
                // possible when the item is a ViewTC.
                sqlEditorPanel = _getSQLEditorPanelForItem(item);
                if (sqlEditorPanel == null)
                    return;

                // Dispatch to the editor panel
                sqlEditorPanel.getSCItem().onCommand(
                    frame, cmdId, items, cmdData);
                break;

            case NEW_PERMS:
            case PERMEDIT_SAVE:
            case PERMEDIT_REVERT:
            case PERMEDIT_SHOW_INHERITED:
            case PERMEDIT_SHOW_DESCRIPTION:

                // Dispatch permissions command to the permission editor
                viewTC.getPermEditorPanel().getPermEditorItem().onCommand(
                    frame, cmdId, items, cmdData);
                break;

            case GO_TO_VIEW:
                _goToView((ViewI)item);
                break;

            case VIEW_VIEW_DATA_IN_ISQL:
                if (!_promptToSave(item))
                    return;
                _viewDataInISQL(frame, view);
                break;

            case VIEW_TRUNCATE_DATA:
                if (!_promptToSave(item))
                    return;
                _truncateData(frame, view);
                break;

            case VIEW_VALIDATE:
                if (!_promptToSave(item))
                    return;
                _validate(frame, view);
                break;

            case VIEW_SET_CLUSTERED_INDEX:
                if (!_promptToSave(item))
                    return;
                TableSetClusteredIndexDialog.showDialog(frame, view);
                break;

            case VIEW_RECOMPILE_AND_ENABLE:
                if (!_promptToSave(item))
                    return;
                _recompile(frame, view);
                break;

            case VIEW_DISABLE:
                if (!_promptToSave(item))
                    return;
                _disable(frame, view);
                break;

            case SQLEDIT_EDIT_IN_NEW_WINDOW:
                if (!_promptToSave(item))
                    return;
                SQLEditorFrame.createInstance(view);
                break;

            case PASTE:
            case PASTE_MOVE:
            case PASTE_LINK:
                item.pasteItems(frame, items, PASTABLE_CLASS_NAMES,
                                              cmdId, cmdData, null);
                break;

            case OPEN:
            case PROPERTIES:
                if (!_promptToSave(item))
                    return;
                ViewProperties.showDialog(frame, view);
                break;

            case EXAMINE_VIEW_DATA:
                Support.setSelectedDetailsTab(
                            Support.getString("TABP_DATA"));
                break;

            case WORK_WITH_ANOTHER_VIEW:
                ancestorTC.getViewSetTC().select();
                break;

            case HELP_ON_VIEWS:
                Support.showHelpIndex("HELP_SA_VIEW_TASK", frame);
                break;

            case TASK_LIST_EXPANDED:
            case TASK_LIST_COLLAPSED:
                if (item instanceof SQLAnyBaseContainer)
                    ((SQLAnyBaseContainer)item).updateTaskListExpansionStates(cmdId, cmdData);
                break;

            default:
                ancestorTC.onCommand(frame, cmdId, items, cmdData);
                break;
        }
    }


    /**
     * Prompts to save the currently-edited item (if currently editing it), 
     * and returns true if it is okay to continue (did not get canceled).
     *
     * @param    item  the calling item.
     *
     * @return    true if it is okay to continue (operation was not canceled).
     */
    protected static boolean _promptToSave(SQLAnyBaseItem item)
    {
        SQLEditorPanel sqlEditorPanel;
        PermEditorPanel permPanel;

        if (SQLEditorPanel.isSQLDetailsTabSelected()) {
            sqlEditorPanel = _getSQLEditorPanelForItem(item);

            if (sqlEditorPanel != null) {
                // The SQL editor prompts only when it has changes. The permission panel is asked
                // unconditionally and decides for itself whether there is anything to save.
                if (sqlEditorPanel.isChanged()
                    && !sqlEditorPanel.promptToSave())
                    return false;
            }
        }

        if (PermEditorPanel.isObjectPermissionsTabSelected()) {
            permPanel = _getPermEditorPanelForItem(item);

            if (permPanel != null) {
                if (!permPanel.promptToSave())
                    return false;
            }

        }

        return true;
    }


    /**
     * Gets the {@link SQLEditorPanel} that is associated with the specified
     * item.
     *
     * @param item  the item to test
     *
     * @return  the associated SQLEditorPanel, or null if the item does not
     *          have an SQLEditorPanel associated with it.
     */
    protected static SQLEditorPanel _getSQLEditorPanelForItem(
        SQLAnyBaseItem item)
    {
        return (item instanceof ViewTC)
               ? ((ViewTC)item).getSQLEditorPanel()
               : null;
    }


    /**
     * Gets the {@link PermEditorPanel} that is associated with the specified
     * item.
     *
     * @param item  the item to test
     *
     * @return  the associated PermEditorPanel, or null if the item does not
     *          have an PermEditorPanel associated with it.
     */
    protected static PermEditorPanel _getPermEditorPanelForItem(
        SQLAnyBaseItem item)
    {
        return (item instanceof ViewTC)
               ? ((ViewTC)item).getPermEditorPanel()
               : null;
    }


    /**
     * Syncronizes the tree control with this view.
     *
     * @param    viewI  the object for which to go to the view.
     */
    protected static void _goToView(ViewI viewI)
    {
        viewI.getViewSetDC().getDbspaceTC().getDbspaceSetTC()
             .getDatabaseTC().goToTreeContainer(Filters.ObjectType.VIEW,
                                                viewI.getView()
                                                     .getDisplayName());
    }


    /**
     * Prints the specified list of views.
     *
     * @param    frame     the calling frame.
     * @param    itemList  the list of items to print.
     */
    protected static void _printItems(JFrame frame, List itemList)
    {
        int                count;
        StringBuilder      title;
        List               sourceList;
        SAView             item;

        count      = itemList.size();
        // An empty list prints nothing. Otherwise the names are joined with single spaces, and the
        // trailing space is trimmed; for "a b " the title becomes "a b".
        if (count == 0)
            return;
        title      = new StringBuilder();
        sourceList = new ArrayList(count);
        item       = null;
        try {
            // Every source is gathered before printing, so if any view fails, nothing is printed.
            // The error names the view being read when the failure occurred.
            for (SQLAnyBaseItem containerItem : (List<SQLAnyBaseItem>)itemList) {
                item = (SAView)(containerItem.getSemanticObject());
                title.append(item.getDisplayName()).append(' ');
                sourceList.add(item.getSource(SADatabase.Verb.ALTER));
            }
            title.setLength(title.length() - 1);
            SQLEditorPanel.print(frame, title.toString(), sourceList,
                                 WsqlParser.getInstance());
        } catch (SAException exc) {

            // The name of the last encountered view will be shown.
            Support.handleSAException(
                frame, exc,
                MessageText.format(Support.getString("ERRM_COULD_NOT_PRINT"),
                                   new Object[]{item.getDisplayName()}));
        }
    }


    /**
     * Brings up ISQL with the select statement of a view.
     *
     * @param    frame  the calling frame.
     * @param    view   the view for which to bring up ISQL.
     */
    protected static void _viewDataInISQL(JFrame frame, SAView view)
    {
        Support.openISQL(frame, view.getDatabase().getConnectionInfo(),
                         view.getSelectStatement(), true, (byte) 0);
    }


    /**
     * Validates the view.
     *
     * @param    window  the calling window.
     * @param    view    the view to validate.
     */
    protected static void _validate(final Window window, final SAView view)
    {
        boolean  success;

        // Validation runs as a cancelable task. The success message is shown only if the task
        // completed without error or cancellation.
        success = CancelableTaskRunner.runTask(
            window,
            MessageText.format(Support.getString("VIEW_WINT_VALIDATING_MATVIEW"),
                               new Object[]{view.getDisplayName()}),
            Support.getString("LBLE_VALIDATING"),
            new CancelableDatabaseTask(view, true) {
                @Override
                public void run() throws SAException {
                    view.validate();
                }
        });
        if (success)
            Support.showInfo(window,
                 MessageText.format(Support.getString(
                 "VIEW_INFO_VALIDATE_SUCCESS"),
                 new Object[]{view.getDisplayName()}));
    }


    /**
     * Truncates the view.
     *
     * @param    frame  the calling frame.
     * @param    view   the view to truncate.
     */
    protected static void _truncateData(final JFrame frame,
        final SAView view)
    {
        // Result set queries on this view are closed before truncation and are not reopened
        // afterwards.
        closeQueryForResultSetPanel(view);

        CancelableTaskRunner.runTask(
            frame,
            MessageText.format(Support.getString("VIEW_WINT_TRUNCATING_DATA"),
                               new Object[]{view.getDisplayName()}),
            Support.getString("LBLE_TRUNCATING"),
            new CancelableDatabaseTask(view, false) {
                @Override
                public void run() throws SAException {
                    view.truncateData();
                }
            });
    }


    /**
     * Compiles and enables a view.
     *
     * @param    frame  the calling frame.
     * @param    view   the view to compile and enable.
     */
    protected static void _recompile(JFrame frame, SAView view)
    {
        // The panels are reopened even when recompiling fails; openQueryForResultSetPanel skips
        // panels that are already open. Materialized views are never reopened here.
        try {
            view.recompile();
        } catch (SAException exc) {
            Support.handleSAException(frame, exc);
        }

        // For non-materialized views, reopen the queries of the
        // SAResultSetPanels that show this view.
        if (!view.isMaterialized())
            openQueryForResultSetPanel(view);
    }


    /**
     * Sets a view to disabled.
     *
     * @param    frame  the calling frame.
     * @param    view   the view to set to disabled.
     */
    protected static void _disable(JFrame frame, SAView view)
    {
        // Queries are closed first, so no panel keeps reading a view that is about to be disabled,
        // and they are not reopened if disabling fails.
        closeQueryForResultSetPanel(view);

        try {
            view.disable();
        } catch (SAException exc) {
            Support.handleSAException(frame, exc);
        }
    }


    /**
     * Deletes the selected views if the user agrees.  Handles both objects
     * in view set containers, and folders (in which case only the shortcut
     * is deleted).
     *
     * @param    frame      the parent frame.
     * @param    itemList   the list of objects to delete.
     * @param    ask        true if we should ask before deleting or false if
     *                      we shouldn't ask.
     * @param    viewSetTC  the view set tree container that manages the
     *                      view to delete.
     */
    protected static void _deleteItems(JFrame frame, List itemList, boolean ask,
        ViewSetTC viewSetTC)
    {
        OutputParm<Boolean> deleteShortcutsOnly;

        deleteShortcutsOnly = new OutputParm<Boolean>(Boolean.FALSE);

        // Show a dialog, which allows the user to either
        // choose both shortcut(s) and the underlying objects, or
        // just the shortcut(s) only (in the case of a folder).
        if (ask
            && !FolderDeleteItemsDialog.showDialog(
                    frame, itemList, deleteShortcutsOnly))
            return;

        if (deleteShortcutsOnly.value.booleanValue()) {

            viewSetTC.removeObjects(SQLAnyUtils.enumeration(itemList));

        } else {
            try {
                // Deletion stops at the first failure. Views deleted before it stay deleted, and
                // the rest are not tried.
                for (SQLAnyBaseItem item : (List<SQLAnyBaseItem>)itemList)
                       ((SAView)(item.getSemanticObject())).delete();
            } catch (SAException exc) {
                Support.handleSAException(frame, exc);
            }
        }
    }


    /**
     * Determines if a particular object can be pasted into this container.
     *
     * @param    item  the object being pasted.
     *
     * @return   true if the particular object can be pasted into this
     *           container, false otherwise.
     */
    protected static boolean _isPastable(Object item)
    {
        SAUser user;

        if (!(item instanceof UserRoleTC)
            && !(item instanceof UserGroupTC)
            && !(item instanceof MembershipI))
            throw new AssertionError("Unexpected item class: "
                                     + item.getClass().getName());

        // Only users that can receive permissions are pastable.
        user = (SAUser)(((SQLAnyBaseItem)item).getSemanticObject());

        return user.isPermGranteeCandidate();
    }


    /**
     * Pastes the specified user into the specified view.
     *
     * @param    view      the view in which to paste.
     * @param    frame     the calling frame.
     * @param    item      the object being pasted.
     *
     * @return   true if the paste was successful, or false if it was not.
     */
    protected static boolean _pasteItem(SAView view, JFrame frame,
        Object item)
    {
        SADatabase         targetDatabase;
        SAUser             user;

        targetDatabase = view.getDatabase();

        if (!(item instanceof UserRoleTC)
            && !(item instanceof UserGroupTC)
            && !(item instanceof MembershipI))
            throw new AssertionError("Unexpected item class: "
                                     + item.getClass().getName());

        user = (SAUser)(((SQLAnyBaseItem)item).getSemanticObject());

        // Ensure that the user is not denied the use of the paste command.
        if (!SAPluginCommand.PASTE.reportInsufficientPrivileges(
                 frame, targetDatabase, null, user, view))
            return false;


        return _pasteUser(frame, targetDatabase, view, user);
    }


    /**
     * Grants permission on the specified view to the specified user,
     * after asking for confirmation.
     *
     * @param    frame             the calling frame.
     * @param    targetDatabase    the database containing the view.
     * @param    view              the view on which to grant permission.
     * @param    user              the user to whom to grant permission.
     *
     * @return   true if the paste was successful, or false if it was not.
     */
    protected static boolean _pasteUser(JFrame frame,
        SADatabase targetDatabase, SAView view, SAUser user)
    {
        SAUser.UserType        userType;
        String                 opKey;

        userType = user.getType();

        // Choose the question for the view type and user type.
        switch (view.getType()) {

            case VIEW:
                switch (userType) {

                    case USER:
                        opKey = "VIEW_QUES_GRANT_PERMS_VIEW_USER";
                        break;

                    case GROUP:
                        opKey = "VIEW_QUES_GRANT_PERMS_VIEW_GROUP";
                        break;

                    case PUBLISHER:
                        opKey = "VIEW_QUES_GRANT_PERMS_VIEW_PUBLISHER";
                        break;

                    case REMOTE:
                        opKey = "VIEW_QUES_GRANT_PERMS_VIEW_REMOTE";
                        break;

                    case CONSOLIDATED:
                        opKey = "VIEW_QUES_GRANT_PERMS_VIEW_CONSOLIDATED";
                        break;

                    case ROLE:
                        opKey = "VIEW_QUES_GRANT_PERMS_VIEW_ROLE";
                        break;

                    case USEREXTROLE:
                        opKey = "VIEW_QUES_GRANT_PERMS_VIEW_USEREXTROLE";
                        break;

                    case SYSROLE:
                        opKey = "VIEW_QUES_GRANT_PERMS_VIEW_SYSROLE";
                        break;

                    default:
                        throw new AssertionError("Unexpected user type: "
                                                 + userType);
                }
                break;

            case MATVIEW:
                switch (userType) {

                    case USER:
                        opKey = "VIEW_QUES_GRANT_PERMS_MATVIEW_USER";
                        break;

                    case GROUP:
                        opKey = "VIEW_QUES_GRANT_PERMS_MATVIEW_GROUP";
                        break;

                    case PUBLISHER:
                        opKey = "VIEW_QUES_GRANT_PERMS_MATVIEW_PUBLISHER";
                        break;

                    case REMOTE:
                        opKey = "VIEW_QUES_GRANT_PERMS_MATVIEW_REMOTE";
                        break;

                    case CONSOLIDATED:
                        opKey = "VIEW_QUES_GRANT_PERMS_MATVIEW_CONSOLIDATED";
                        break;

                    case ROLE:
                        opKey = "VIEW_QUES_GRANT_PERMS_MATVIEW_ROLE";
                        break;

                    case USEREXTROLE:
                        opKey = "VIEW_QUES_GRANT_PERMS_MATVIEW_USEREXTROLE";
                        break;

                    case SYSROLE:
                        opKey = "VIEW_QUES_GRANT_PERMS_MATVIEW_SYSROLE";
                        break;

                    default:
                        throw new AssertionError("Unexpected user type: "
                                                 + userType);
                }
                break;

            default:
                throw new AssertionError("Unexpected view type: "
                                         + view.getType());
        }

        // The user can suppress this confirmation, which is remembered in the profile under
        // "ConfirmGrantPermissions". Answering no returns false and grants nothing.
        if (!DoNotShowAgainDialog.showQuestionYesNoDialog(
                frame, MessageText.format(Support.getString(opKey),
                                          new Object[]{view.getDisplayName(),
                                                       user.getDisplayName()}),
                Support.getProfile(), "ConfirmGrantPermissions", true))
            return false;

        // Now grant the permission(s).
        try {
            new SAPerms(targetDatabase, view, user).create();
            return true;

        } catch (SAException exc) {
            Support.handleSAException(frame, exc);
            return false;
        }
    }
}
