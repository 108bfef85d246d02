package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCSearchHit;
import com.sybase.central.SCSearchOption;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnySearchHit;
import com.sybase.sqlanywhere.plugin.SQLAnySearchOption;
import com.sybase.sqlanywhere.plugin.SQLAnySupport;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetEvent;
import com.sybase.util.ImageUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAExternalLogin;
import welredex.sa.SAMembership;
import welredex.sa.SASQLRemoteSubscription;
import welredex.sa.SAUser;
import welredex.sa.SAUserSet;
import welredex.sa.SAUtils;
import welredex.sa.plugin.dialogs.UserDuplicateDialog;
import welredex.sa.plugin.wizards.UserWizard;

import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;


/**
 * Tabbed Content for SAUserSet (Users and Groups).
 */
public class UserGroupSetTC extends SQLAnyBaseContainer
{

    //========================================================================
    // CONSTANTS
    //========================================================================

    /**
     * Integer constants for the columns of the users details view.
     */
    protected static final int COL_NAME = 1;
    /**
     * The COL values start at 1 and run to 24 with no gaps. _getHeader stores column n at index n
     * - 1.
     */
    protected static final int COL_USER_ID = 2;
    protected static final int COL_OBJECT_ID = 3;
    protected static final int COL_TYPE = 4;
    protected static final int COL_DBA = 5;
    protected static final int COL_RESOURCE = 6;
    protected static final int COL_REMOTE_DBA = 7;
    protected static final int COL_BACKUP = 8;
    protected static final int COL_VALIDATE = 9;
    protected static final int COL_PROFILE = 10;
    protected static final int COL_READFILE = 11;
    protected static final int COL_READCLIENTFILE = 12;
    protected static final int COL_WRITECLIENTFILE = 13;
    protected static final int COL_PASSWORD_CREATION_TIME = 14;
    protected static final int COL_PASSWORD_EXPIRED = 15;
    protected static final int COL_LOGIN_POLICY = 16;
    protected static final int COL_LOGIN_POLICY_ID = 17;
    protected static final int COL_LAST_LOGIN_TIME = 18;
    protected static final int COL_FAILED_LOGIN_ATTEMPTS = 19;
    protected static final int COL_LOCKED = 20;
    protected static final int COL_MESSAGE_TYPE = 21;
    protected static final int COL_ADDRESS = 22;
    protected static final int COL_FREQUENCY = 23;
    protected static final int COL_COMMENT = 24;

    /**
     * New group icon. Calculated once.
     * @see SAUtils#getToolBarIcon(String)
     */
    protected static final ImageIcon ICON_NEW_GROUP =
                                     ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("group"));

    /** Known Design mode Tasks */
    protected static final SQLAnyTaskList TASKS = new SQLAnyTaskList(
        Support.getString("TSKL_USERGROUP_DESIGN"),
        new SQLAnyTaskItem[] {
            new SQLAnyTaskItem(
                SAPluginCommand.NEW_USER.cmdId(),
                ImageUtils.addNewOverlay(SAUtils.getTaskIcon("user")),
                Support.getString("TASK_CREATE_USER")),
            new SQLAnyTaskItem(
                SAPluginCommand.NEW_GROUP.cmdId(),
                ImageUtils.addNewOverlay(SAUtils.getTaskIcon("group")),
                Support.getString("TASK_CREATE_GROUP")),
        }
    );

    /**
     * Fully Qualified Java Class Names that may be pasted into a SAUserSet.
     */
    protected static final String[] PASTABLE_CLASS_NAMES = new String[] {
        "welredex.sa.plugin.UserGroupTC",
        "welredex.sa.plugin.MembershipI",
    };


    //========================================================================
    // MEMBER VARIABLES
    //========================================================================

    /**
     * Parent DatabaseTC reference
     */
    protected DatabaseTC _databaseTC;

    /**
     * Cached user set reference.
     */
    protected SAUserSet _userSet;

    /**
     * Database from connection
     */
    protected SADatabase _database;

    /// UI controls
    protected SQLAnyMenuItem _pasteMenuItem;

    //========================================================================
    // CONSTRUCTORS
    //========================================================================

    /** Constructor */
    public UserGroupSetTC(DatabaseTC databaseTC)
    {
        // Superconstructor
        super(
            Support.getString("USERGROUP_FOLD_FLDR_USERS_AND_GROUPS"),
            true,
            databaseTC,
            null,
            databaseTC.getDatabase().getUserSet());

        //
        // State
        //

        // - Parent
        _databaseTC = databaseTC;

        // - Connection
        _database = databaseTC.getDatabase();

        // - Cached refs
        _userSet = _database.getUserSet();

        //
        // Header information
        //

        setHeadingInfo(_getHeader(), _getDefaultHeaderIds(), _getDefaultSortedHeaderId());
    }

    //========================================================================
    // INTERFACE SUPPORT: Public - SAXxxSetTC
    //========================================================================

    /** Get parent DatabaseTC */
    public DatabaseTC getDatabaseTC()
    {
        // This becomes null after releaseResources.
        return _databaseTC;
    }

    /** Get User Set */
    public SAUserSet getUserSet()
    {
        // This is the cached set from the constructor, and it becomes null after releaseResources.
        return _userSet;
    }

    //========================================================================
    // INTERFACE SUPPORT: OVERRIDDEN - SQLAnyBaseContainer
    //========================================================================

    /** Refreshes the matching item when a user changes. */
    public void objectSetChanged(final SQLAnySemanticObjectSetEvent semanticObjectSetEvent)
    {
        // If we are shutting down, exit now.
        if (areResourcesReleased())
        {
            // This exits after releaseResources has nulled the fields, so late events do not touch
            // cleared state.
            return;
        }

        // Superclass processing
        super.objectSetChanged(semanticObjectSetEvent);

        //
        // Act on event type
        //

        SQLAnySemanticObjectSetEvent.EventType type = semanticObjectSetEvent.getEventType();
        // Only CHANGE is handled here. All other event types are left to the superclass call
        // above.
        if (type == SQLAnySemanticObjectSetEvent.EventType.CHANGE)
        {
            // Find item
            final SAUser user = (SAUser)semanticObjectSetEvent.getObject();
            long key = user.getUserId();

            UserGroupTC userTC = (UserGroupTC)findItemByKey(key);
            // Every user reported as changed must already have an item keyed by its user id. With
            // assertions disabled, a missing item fails at refresh.
            assert userTC != null : "CHANGE: Item for user \"" + user.getName() + "\" (" + key + ")" +
                                    " does not exist";

            // Refresh
            userTC.refresh();
        }
    }

    /** Open override */
    public boolean open()
    {
        // Check open
        if (isOpened())
        {
            return true;
        }

        //
        // Add children
        //

        // - Try/Catch
        try
        {
            // - Add all to cache
            for (final SAUser user : _userSet.getObjects())
            {
                // Items are added one at a time. If an SAException is thrown partway through, the
                // items already added stay in the container.
                addItem(new UserGroupTC(this, user));
            }

            //
            // Return with success
            //

            return true;
        }
        catch (SAException se)
        {
            Support.handleSAException(se);
            // On failure the folder reports that it did not open. The error has already been shown
            // through the support handler.
            return false;
        }
    }

    /**
     * Return an instance of the applicable item type.
     *
     * @param object SQLAnySemanticObject used to create the SCItem instance.
     * @return SQLAnyBaseItem instance.
     */
    public UserGroupTC getItemInstance(final SQLAnySemanticObject object)
    {
        // Every object given to this method must be an SAUser. Any other type fails the cast.
        return new UserGroupTC(this, (SAUser)object);
    }

    //========================================================================
    // INTERFACE SUPPORT: Public method overrides
    //========================================================================

    /**
     * Return a reference to the profile properties which are used to persist
     * some information about the plugin.
     *
     * @return An SCProfile instance.
     */
    public SCProfile getSCProfile()
    {
        // Profile data is shared by the whole plugin, not kept per folder.
        return Support.getProfile();
    }

    /**
     * Handles a notification event. Event 206 refreshes the parent database;
     * all other events go to the superclass.
     *
     * @param frame      parent frame which should be used to display dialogs
     * @param notification notification event
     * @param items      affected items
     * @param parameter  event parameter
     */
    public boolean onNotify(final JFrame frame,
                            final int notification,
                            final Enumeration items,
                            final int parameter)
    {
        // This stays false, so handled events report as not consumed.
        boolean consumed = false;

        // Dispatch events
        switch (notification)
        {
            // Event 206 refreshes the parent database and is not passed to the superclass. The
            // method still returns false for it.
            case 206:
            {
                // - Notify Parent
                _databaseTC.refresh();

                // The folder's own items are not refreshed here. Only the parent database is
                // refreshed.
                break;
            }
            // Every other event goes to the superclass, and its result is returned directly.
            default:
            {
                // Let superclass handle
                return super.onNotify(frame, notification, items, parameter);
            }
        }

        //
        // Return
        //

        return consumed;
    }

    /**
     * Return concrete menu items for the Creation menu.
     * @return The menu containing leaf menu items for a new user and a new group.
     */
    public SCMenu getCreationMenu()
    {
        // Cache contract
        if (_creationMenu != null)
        {
            // The menu is built once and reused on later calls. The user icon is taken from
            // UserSetTC, and the group icon from this class.
            return _creationMenu;
        }

        // Create
        _creationMenu = new SQLAnyMenu();

        // Add the new user and new group items
        _creationMenu.addItem(
            new SQLAnyMenuItem(
                SAPluginCommand.NEW_USER.cmdId(),
                UserSetTC.ICON_NEW_USER,
                Support.getString("USERGROUP_TABP_CREA_MENE_USER"),
                Support.getString("CREA_MHNT_NEW_USER")));
        // The order of these items is their order in the menu, with new user first and new group
        // second.
        _creationMenu.addItem(
            new SQLAnyMenuItem(
                SAPluginCommand.NEW_GROUP.cmdId(),
                ICON_NEW_GROUP,
                Support.getString("USERGROUP_TABP_CREA_MENE_GROUP"),
                Support.getString("CREA_MHNT_NEW_GROUP")));

        //
        // Return
        //

        return _creationMenu;
    }

    /**
     * Return the buttons that you want SQLAnyViewerPanel to add to the toolbar
     * whenever this item is selected.
     * @return Toolbar buttons related to the creation menu.
     */
    public SCToolBarButton[] getCreationToolBarButtons()
    {
        // Cache contract
        if (_creationToolBar != null)
        {
            // The buttons are built once and reused. They use the same command ids as the creation
            // menu and the task list.
            return _creationToolBar;
        }

        // Create
        _creationToolBar = new SQLAnyToolBarButton[]
        {
            new SQLAnyToolBarButton(
                SAPluginCommand.NEW_USER.cmdId(),
                UserSetTC.ICON_NEW_USER,
                Support.getString("CREA_TTIP_NEW_USER")),
            new SQLAnyToolBarButton(
                SAPluginCommand.NEW_GROUP.cmdId(),
                ICON_NEW_GROUP,
                Support.getString("CREA_TTIP_NEW_GROUP")),
        };

        //
        // Return
        //

        return _creationToolBar;
    }


    /**
     * Returns the details panels that can be displayed for this container.
     *
     * @param parent Parent frame
     * @return an array of details panels
     */
    public Object[] getDetailsPanels(javax.swing.JFrame parent)
    {
        // Cache contract
        if (_detailsPanels != null)
        {
            // The panels are built once. The array always holds exactly one list panel.
            return _detailsPanels;
        }

        //
        // Create List Panel
        //

        // - This is the panels array, consisting of a single details list panel.
        _detailsPanels = new Object[1];

        // - create panel instance and add
        _detailsPanels[0] = Support.createDetailsListPanel(Support.getString("TABP_USERS_AND_GROUPS"));

        //
        // Return
        //

        return _detailsPanels;
    }

    /**
     * Return the task lists that are applicable to this item.
     *
     * @return an array of task lists
     */
    public SCTaskList[] getSCTaskLists()
    {
        //
        // Main List
        //

        // - mode-based
        SQLAnyTaskList main = ModeManager.isDesign() ? TASKS : DatabaseTC.getDebugTaskList();

        // - expansion
        main.setExpanded(getTaskListExpansionState(0));

        //
        // Return
        //

        // 1) main list, 2) connected databases, 3) other tasks including help
        return new SCTaskList[] {
            main,
            Support.getConnectedDatabasesTaskList(getTaskListExpansionState(1), _database),
            Support.getOtherTaskList(
                getTaskListExpansionState(2),
                null,
                _database,
                new SQLAnyTaskItem(
                    SAPluginCommand.HELP_ON_USERS.cmdId(),
                    SAUtils.getMiscIcon("help16"),
                    Support.getString("TASK_HELP_ON_USERS")),
                new SQLAnyTaskItem(
                    SAPluginCommand.HELP_ON_GROUPS.cmdId(),
                    SAUtils.getMiscIcon("help16"),
                    Support.getString("TASK_HELP_ON_GROUPS"))),
        };
    }

    /**
     * Returns a Comparable instance for the column specified, or null
     * if no special comparison is needed (and hence default comparison) is
     * acceptable.
     *
     * @param column Specified column for which a Comparable is desired.
     * @return Comparable for the column, or null.
     */
    public Comparable getComparable(final int column)
    {
        switch (column)
        {
            case COL_OBJECT_ID:
            {
                // Object id sorting uses the USERGROUP content type as its comparator. All other
                // columns return null and use the default comparison.
                return DatabaseTC.ContentType.USERGROUP;
            }
            default:
            {
                return null;
            }
        }
    }

    /**
     * Apply the source item to this container.  This method is called by the
     * framework when paste/paste move is selected from the edit menu.
     * Users and memberships are pasted through the duplicate user dialog.
     *
     * @param parent JRE top-level window (used to render popups over)
     * @param source source item
     * @param mode paste mode
     * @param dropOp drop operation
     * @param output receives the resulting object
     * @return Return true if the item was successfully applied to the container;
     *           otherwise, return false.
     */
    public boolean pasteItem(JFrame parent,
                             Object source,
                             int mode,
                             int dropOp,
                             OutputParm<SQLAnySemanticObject> output)
    {
        //
        // Item instance
        //

        // - Type contract
        if (source instanceof UserGroupTC || source instanceof MembershipI)
        {
            // - Launch duplicate user dialog, return with status.
            return UserDuplicateDialog.showDialog(
                parent,
                (SAUser)((SQLAnyBaseItem)source).getSemanticObject(),
                this,
                output);

        }

        //
        // Unknown type
        //

        else
        {
            // Anything other than a UserGroupTC or a MembershipI fails with an error. This error
            // is thrown even when assertions are disabled. A null source fails on getClass.
            throw new AssertionError("Unexpected item class: " + source.getClass().getName());
        }
    }

    /**
     * Invoked by delegate to retrieve item images.
     *
     * @return Icon for the item.
     */
    public Icon getImage(final boolean inList)
    {
        // The list icon is the user icon, whatever the value of inList.
        return SAUtils.getIcon("user", false);
    }

    /**
     * Return the display name of the item based on the specified column.
     *
     * @param column Specified column.
     * @return Formatted name of the item.
     */
    public String getDisplayName(final int column)
    {
        // The display name is shared with other folders through DatabaseTC, keyed by column.
        return DatabaseTC._getDisplayName(this, column);
    }

    /**
     * Return the type of this item.
     *
     * @return Item type name.
     */
    public String getSCItemType()
    {
        // This folder reports the system folder type, and its search hit uses this type too.
        return Support.getString("FOLDER_TYPE_SYSTEM_FOLDER");
    }

    /** UI Override - Custom menu contents */
    public SCMenu getContextMenu(boolean isToolbar, Enumeration items)
    {
        //
        // Create menu, if necessary
        //

        // - Create menu contract
        if (_contextMenu == null)
        {
            // - Create
            _contextMenu = new SQLAnyMenu();

            // - Paste item
            _pasteMenuItem = new SQLAnyMenuItem(
                103,
                Support.ICON_PASTE,
                Support.getString("USERGROUP_FOLD_CTXT_MENU_PASTE"),
                Support.getString("MHNT_PASTE"));
            // The paste item is created once together with the menu. Only its enabled state is
            // updated on each call.
            _contextMenu.addItem(_pasteMenuItem);

        }

        //
        // Update enablement
        //

        // - Can the objects in the clipboard be pasted into this container?
        boolean enable = arePastable(items, PASTABLE_CLASS_NAMES, false);

        // - Assign
        _pasteMenuItem.setEnabled(enable);

        //
        // Return
        //

        return _contextMenu;
    }

    /** Return mask for enabled SQLAnyViewer toolbar buttons */
    public int getEnabledViewerToolBarButtons(Enumeration items)
    {
        // Algorithm yields a mask for multiple objects, so use as search params here.
        return addPasteToMask(0, items, PASTABLE_CLASS_NAMES);
    }

    /**
     * Queries capability of node to accept dropped items.  No data is transfered.
     * Returns 1 if the items are pastable, otherwise 0.
     */
    public int queryDropItems(int nDefaultAction, DataFlavor[] transferFlavors, Enumeration items)
    {
        // Assume no drop is acceptable
        int rc = 0;

        // - Are the items pastable?
        if ( arePastable(items, PASTABLE_CLASS_NAMES, false) )
        {
            // Assign status code
            rc = 1;
        }

        //
        // Return
        //

        return rc;
    }

    /**
     * Returns the SQL text of statements needed to create this container
     * item in the scripting pane.
     *
     * @return null, since scripting is not supported.
     */
    public String getItemScript()
    {
        //
        // Not scriptable
        //

        return null;
    }

    /**
     * Apply an action to the the logical object we are associated with.
     */
    public void onCommand(JFrame parent,
                          int command,
                          Enumeration items,
                          int modifiers)
    {
        // Dispatch
        switch (SAPluginCommand.decode(command))
        {
            /// New User
            case NEW_USER:
            {
                // Launch wizard dialog to set properties of the new user.
                UserWizard.showDialog(parent, _database, SAUser.UserType.USER, (byte)2);

                // Handled.
                break;
            }

            /// New Group
            case NEW_GROUP:
            {
                // Launch wizard dialog to set properties of the new group.
                UserWizard.showDialog(parent, _database, SAUser.UserType.GROUP, (byte)2);

                // Handled.
                break;
            }

            //
            // Paste
            //

            case PASTE:
            // All three paste modes pass the raw command through to pasteItems, which tells them
            // apart.
            case PASTE_MOVE:
            case PASTE_LINK:
            {
                // Invoke our internal paste algorithm
                pasteItems(parent, items, PASTABLE_CLASS_NAMES, command, modifiers, null);

                // The final argument passes no output target.
                break;
            }


            /// Help
            case HELP_ON_USERS:
            {
                // Show the "Help on Users" topic.
                Support.showHelpIndex("HELP_SA_USER_TASK", parent);

                // Handled.
                break;
            }
            // Each help command opens its own help topic.
            case HELP_ON_GROUPS:
            {
                // Show the "Help on Groups" topic.
                Support.showHelpIndex("HELP_SA_GROUP_TASK", parent);

                // Handled.
                break;
            }

            //
            // Task list state change
            //

            case TASK_LIST_EXPANDED:
            // Expansion changes are recorded by the superclass. getSCTaskLists reads them back by
            // index 0 to 2.
            case TASK_LIST_COLLAPSED:
            {
                // Allow superclass to update task list expansion states
                updateTaskListExpansionStates(command, modifiers);
                // The items argument is not used for these commands.
                break;
            }

            //
            // Give the DatabaseTC a crack at it
            //

            default:
            {
                // Delegate
                _databaseTC.onCommand(parent, command, items, modifiers);

                // Any command not handled here goes to the parent database item.
                break;
            }
        }
    }

    /** Remove references */
    public void releaseResources()
    {
        //
        // State
        //

        _databaseTC = null;
        // The fields are cleared before the superclass releases its own state. objectSetChanged
        // relies on areResourcesReleased to avoid reaching these nulls.
        _userSet = null;
        _database = null;

        // The paste item is cleared here, but the cached context menu that holds it is left to the
        // superclass.
        _pasteMenuItem = null;

        //
        // Superclass
        //

        super.releaseResources();
    }

    /**
     * Search routine. Called just once, when a search is requested.
     */
    public boolean search(String text,
                          int[] options,
                          String[] parentContainers,
                          SCContainer container)
    {
        //
        // Skip search
        //

        // - if the search should be skipped, just punt out the request.
        if (Connections.skipSearch(this))
        {
            // A skipped search still reports success and adds no hits. searchComplete is not
            // called on this path.
            return true;
        }

        //
        // Search
        //

        Support.getViewerSupport().addSearchHits(_getSearchHits(text, options, parentContainers, container));
        // Completion is signalled only after all hits from this folder have been added.
        Support.getViewerSupport().searchComplete(this);

        //
        // Return
        //

        return true;
    }

    /**
     * Returns the search options of this container.
     */
    public SCSearchOption[] getSCSearchOptions()
    {
        // The search options come from the profile, combined with the provider's dynamic options.
        // The statistics section checks the selection made here.
        return SQLAnySupport.loadSearchOptions(getSCProfile(), ProviderTC.SEARCH_OPTIONS_DYNAMIC);
    }

    //========================================================================
    // CLASS METHODS
    //========================================================================

    /** Query header info */
    protected static SQLAnyHeader[] _getHeader()
    {
        // 24 column header
        SQLAnyHeader[] header = new SQLAnyHeader[24];

        // Populate
        header[0] = SQLAnyHeader.getInstance(
            Support.getString("USERGROUP_TABP_SORT_MENU_NAME"),
            Support.getString("USERGROUP_TABP_TBLH_ABRV_NAME"),
            COL_NAME,
            125);
        // The entries follow column order, so header[i] uses column i + 1. All 24 COL constants
        // appear exactly once.
        header[1] = SQLAnyHeader.getInstance(
            Support.getString("USERGROUP_TABP_SORT_MENU_ID"),
            Support.getString("USERGROUP_TABP_TBLH_ABRV_ID"),
            COL_USER_ID,
            50,
            true);
        header[2] = SQLAnyHeader.getInstance(
            Support.getString("USERGROUP_TABP_SORT_MENU_OBJECT_ID"),
            Support.getString("USERGROUP_TABP_TBLH_ABRV_OBJECT_ID"),
            COL_OBJECT_ID,
            55,
            true);
        header[3] = SQLAnyHeader.getInstance(
            Support.getString("USERGROUP_TABP_SORT_MENU_TYPE"),
            Support.getString("USERGROUP_TABP_TBLH_ABRV_TYPE"),
            COL_TYPE,
            100);
        header[4] = SQLAnyHeader.getInstance(
            Support.getString("USERGROUP_TABP_SORT_MENU_DBA_AUTHORITY"),
            Support.getString("USERGROUP_TABP_TBLH_ABRV_DBA_AUTHORITY"),
            COL_DBA,
            50);
        header[5] = SQLAnyHeader.getInstance(
            Support.getString("USERGROUP_TABP_SORT_MENU_RESOURCE_AUTHORITY"),
            Support.getString("USERGROUP_TABP_TBLH_ABRV_RESOURCE_AUTHORITY"),
            COL_RESOURCE,
            50);
        header[6] = SQLAnyHeader.getInstance(
            Support.getString("USERGROUP_TABP_SORT_MENU_REMOTE_DBA_AUTHORITY"),
            Support.getString("USERGROUP_TABP_TBLH_ABRV_REMOTE_DBA_AUTHORITY"),
            COL_REMOTE_DBA,
            50);
        header[7] = SQLAnyHeader.getInstance(
            Support.getString("USERGROUP_TABP_SORT_MENU_BACKUP_AUTHORITY"),
            Support.getString("USERGROUP_TABP_TBLH_ABRV_BACKUP_AUTHORITY"),
            COL_BACKUP,
            50);
        header[8] = SQLAnyHeader.getInstance(
            Support.getString("USERGROUP_TABP_SORT_MENU_VALIDATE_AUTHORITY"),
            Support.getString("USERGROUP_TABP_TBLH_ABRV_VALIDATE_AUTHORITY"),
            COL_VALIDATE,
            50);
        header[9] = SQLAnyHeader.getInstance(
            Support.getString("USERGROUP_TABP_SORT_MENU_PROFILE_AUTHORITY"),
            Support.getString("USERGROUP_TABP_TBLH_ABRV_PROFILE_AUTHORITY"),
            COL_PROFILE,
            50);
        header[10] = SQLAnyHeader.getInstance(
            Support.getString("USERGROUP_TABP_SORT_MENU_READFILE_AUTHORITY"),
            Support.getString("USERGROUP_TABP_TBLH_ABRV_READFILE_AUTHORITY"),
            COL_READFILE,
            50);
        header[11] = SQLAnyHeader.getInstance(
            Support.getString("USERGROUP_TABP_SORT_MENU_READCLIENTFILE_AUTHORITY"),
            Support.getString("USERGROUP_TABP_TBLH_ABRV_READCLIENTFILE_AUTHORITY"),
            COL_READCLIENTFILE,
            50);
        header[12] = SQLAnyHeader.getInstance(
            Support.getString("USERGROUP_TABP_SORT_MENU_WRITECLIENTFILE_AUTHORITY"),
            Support.getString("USERGROUP_TABP_TBLH_ABRV_WRITECLIENTFILE_AUTHORITY"),
            COL_WRITECLIENTFILE,
            50);
        // The password creation time column is wider than the others (150).
        header[13] = SQLAnyHeader.getInstance(
            Support.getString("USERGROUP_TABP_SORT_MENU_PWD_CREATION_TIME"),
            Support.getString("USERGROUP_TABP_TBLH_ABRV_PWD_CREATION_TIME"),
            COL_PASSWORD_CREATION_TIME,
            150);
        header[14] = SQLAnyHeader.getInstance(
            Support.getString("USERGROUP_TABP_SORT_MENU_PWD_EXPIRED"),
            Support.getString("USERGROUP_TABP_TBLH_ABRV_PWD_EXPIRED"),
            COL_PASSWORD_EXPIRED,
            50);
        header[15] = SQLAnyHeader.getInstance(
            Support.getString("USERGROUP_TABP_SORT_MENU_LOGIN_POLICY"),
            Support.getString("USERGROUP_TABP_TBLH_ABRV_LOGIN_POLICY"),
            COL_LOGIN_POLICY,
            100);
        header[16] = SQLAnyHeader.getInstance(
            Support.getString("USERGROUP_TABP_SORT_MENU_LOGIN_POLICY_ID"),
            Support.getString("USERGROUP_TABP_TBLH_ABRV_LOGIN_POLICY_ID"),
            COL_LOGIN_POLICY_ID,
            50,
            true);
        header[17] = SQLAnyHeader.getInstance(
            Support.getString("USERGROUP_TABP_SORT_MENU_LAST_LOGIN_TIME"),
            Support.getString("USERGROUP_TABP_TBLH_ABRV_LAST_LOGIN_TIME"),
            COL_LAST_LOGIN_TIME,
            150);
        header[18] = SQLAnyHeader.getInstance(
            Support.getString("USERGROUP_TABP_SORT_MENU_FAILED_LOGIN_ATTEMPTS"),
            Support.getString("USERGROUP_TABP_TBLH_ABRV_FAILED_LOGIN_ATTEMPTS"),
            COL_FAILED_LOGIN_ATTEMPTS,
            50,
            true);
        header[19] = SQLAnyHeader.getInstance(
            Support.getString("USERGROUP_TABP_SORT_MENU_LOCKED"),
            Support.getString("USERGROUP_TABP_TBLH_ABRV_LOCKED"),
            COL_LOCKED,
            150);
        // The message type, address and frequency columns are defined here but are not shown by
        // default.
        header[20] = SQLAnyHeader.getInstance(
            Support.getString("USERGROUP_TABP_SORT_MENU_MESSAGE_TYPE"),
            Support.getString("USERGROUP_TABP_TBLH_ABRV_MESSAGE_TYPE"),
            COL_MESSAGE_TYPE,
            75);
        header[21] = SQLAnyHeader.getInstance(
            Support.getString("USERGROUP_TABP_SORT_MENU_ADDRESS"),
            Support.getString("USERGROUP_TABP_TBLH_ABRV_ADDRESS"),
            COL_ADDRESS,
            100);
        header[22] = SQLAnyHeader.getInstance(
            Support.getString("USERGROUP_TABP_SORT_MENU_SEND_FREQUENCY"),
            Support.getString("USERGROUP_TABP_TBLH_ABRV_SEND_FREQUENCY"),
            COL_FREQUENCY,
            150);
        header[23] = SQLAnyHeader.getInstance(
            Support.getString("USERGROUP_TABP_SORT_MENU_COMMENT"),
            Support.getString("USERGROUP_TABP_TBLH_ABRV_COMMENT"),
            COL_COMMENT,
            75);

        //
        // Return
        //

        return header;
    }

    /** Query default header ids */
    protected static int[] _getDefaultHeaderIds()
    {
        // Columns omitted here can still be chosen: user id, object id, login policy id, message
        // type, address and frequency.
        return new int[] {
            COL_NAME,
            COL_TYPE,
            COL_DBA,
            COL_RESOURCE,
            COL_REMOTE_DBA,
            COL_BACKUP,
            COL_VALIDATE,
            COL_PROFILE,
            COL_READFILE,
            COL_READCLIENTFILE,
            COL_WRITECLIENTFILE,
            COL_PASSWORD_CREATION_TIME,
            COL_PASSWORD_EXPIRED,
            COL_LOGIN_POLICY,
            COL_LAST_LOGIN_TIME,
            COL_FAILED_LOGIN_ATTEMPTS,
            COL_LOCKED,
            COL_COMMENT,
        };
    }

    protected static int _getDefaultSortedHeaderId()
    {
        // The list is sorted by name by default.
        return COL_NAME;
    }

    /**
     * Internal search routine. Called just once, when a search is requested.
     */
    protected SCSearchHit[] _getSearchHits(final String text,
                                           final int[] options,
                                           final String[] parentContainers,
                                           final SCContainer searchRootContainer)
    {
        //
        // State
        //

        // Parsed Results
        List<SCSearchHit> list = new ArrayList<SCSearchHit>();

        // Pre-compile pattern
        Pattern pattern = SQLAnySearchHit.getPattern(text, options);

        // - Parent containers; extended by this folder when searching from above
        String[] parentNames = parentContainers;

        // Save these, since referenced
        ProviderTC plugin = Support.getProviderTC();

        // Full display name of this folder
        String[] fullName = getFullDisplayNameAsStringArray();

        //
        // Result Set data paths
        //

        String usersTitle = Support.getString("TABP_USERS_AND_GROUPS");

        // - Try/Catch
        try
        {
            //
            // US&G folder, if applicable
            //

            if (searchRootContainer != this)
            {
                // Name of this object
                String ugName = getDisplayName();

                // This folder is reported as a hit only when the search started elsewhere. A
                // search rooted here never lists the root itself.
                if (pattern.matcher(ugName).find())
                {
                    // If searching children but not here, we'll add us.
                    SCSearchHit scsh = new SQLAnySearchHit(
                        getImage(), ugName, getSCItemType(),
                        parentNames,
                        plugin,
                        Arrays.copyOf(fullName, fullName.length - 1),
                        Support.getString("TABP_FOLDERS"),
                        false);

                    // - Add
                    list.add(scsh);
                }

                //
                // Push down tree node update
                //

                int newSize = parentNames.length + 1;
                // This runs only when the search started above this folder. Child hits then need
                // this folder's name appended to their tree path. When the search starts here,
                // parentNames is used unchanged.
                parentNames = Arrays.copyOf(parentNames, newSize);
                parentNames[newSize - 1] = Support.getString("USERGROUP_FOLD_FLDR_USERS_AND_GROUPS");
            }

            //
            // Users and Groups - push down tree node
            //

            // - Loop
            for (SAUser user : _userSet.getObjects())
            {
                // - Name
                String userName = user.getDisplayName();

                // - Search
                if (pattern.matcher(userName).find())
                {
                    // - Create hit
                    SCSearchHit scsh = new SQLAnySearchHit(
                        user.getIcon(), userName, user.getDisplayType(),
                        parentNames, plugin, fullName, usersTitle, false);

                    // - Add
                    list.add(scsh);
                }
            }

            //
            // Members - push down hit list to a member
            //

            int parentNameLen = parentNames.length + 2;

            // - New parent name ref
            String[] parentNamesT = Arrays.copyOf(parentNames, parentNameLen);

            // - Space for extra container in the full name
            int fdLen = fullName.length;
            // This is one slot longer than fullName. Slot fdLen holds the owning group or user for
            // each hit. For example, a full name of length 4 gives a length of 5, with the owner
            // at index 4.
            String[] fullNameT = Arrays.copyOf(fullName, fdLen + 1);

            // - Populate last tree parent name
            String membersTitle = Support.getString("TABP_MEMBERS");
            // This tab slot stays set for the whole members loop. Each later section sets it again
            // before its own loop, so this assignment must come before the loop.
            parentNamesT[parentNameLen - 1] = membersTitle;

            // - Loop over all
            for (SAMembership membership : _database.getMembershipSet().getObjects())
            {
                // - Try resolving member name
                String memberName = membership.getMemberName();
                // A membership whose member name matches no user in the set gets no hit, even when
                // the name matches the pattern.
                SAUser user = _userSet.getObjectByName(memberName);

                // If member resolved, test
                if (user != null && pattern.matcher(memberName).find())
                {
                    // - Update path
                    String groupName = membership.getGroupName();
                    // The scratch path arrays are reused for every hit below. parentNamesT is two
                    // slots longer than parentNames, and fullNameT is one slot longer than
                    // fullName. Each hit overwrites the owner slot (second last) and, where
                    // needed, the tab slot (last) before it is built. For example, with 3 parent
                    // names, slot 3 holds the group name and slot 4 holds the tab title.
                    parentNamesT[parentNameLen - 2] = groupName;

                    // - Add group name to full name
                    fullNameT[fdLen] = groupName;

                    // - Add to list
                    SCSearchHit hit = new SQLAnySearchHit(
                        user.getIcon(),
                        memberName,
                        user.getDisplayType(),
                        parentNamesT.clone(),
                        plugin,
                        fullNameT.clone(),
                        membersTitle,
                        false);
                    // Each hit in this and the following loops gets copies of parentNamesT and
                    // fullNameT, whose slots are rewritten before the next hit is created.
                    list.add(hit);
                }
            }

            //
            // Memberships - push down hit list to a group
            //

            // - Populate last tree parent name
            String membershipsTitle = Support.getString("TABP_MEMBERSHIPS");
            // The same scratch arrays are reused. Memberships are listed under the member, so the
            // owner slot gets the member name, not the group name.
            parentNamesT[parentNameLen - 1] = membershipsTitle;

            // - Loop over all
            for (SAMembership membership : _database.getMembershipSet().getObjects())
            {
                // - Try resolving group name
                String groupName = membership.getGroupName();
                // Only memberships whose group resolves to a known user produce a hit. The hit is
                // named after the group.
                SAUser user = _userSet.getObjectByName(groupName);

                // If group resolved, test
                if (user != null && pattern.matcher(groupName).find())
                {
                    // - Update path
                    String memberName = membership.getMemberName();
                    // The owner slot now holds the member name, because the group appears in the
                    // member's Memberships tab.
                    parentNamesT[parentNameLen - 2] = memberName;

                    // - Add member name to full name
                    fullNameT[fdLen] = memberName;

                    // - Add to list
                    SCSearchHit hit = new SQLAnySearchHit(
                        user.getIcon(),
                        groupName,
                        user.getDisplayType(),
                        parentNamesT.clone(),
                        plugin,
                        fullNameT.clone(),
                        membershipsTitle,
                        true);
                    // Membership hits pass true as the last argument, while user and member hits
                    // pass false.
                    list.add(hit);
                }
            }

            //
            // External Logins - push down hit list to a user
            //
            // Honor filters

            if (!_databaseTC.isFiltered(Filters.ObjectType.EXTLOGIN))
            {
                // - Populate last tree parent name
                String ext = Support.getString("TABP_EXTERNAL_LOGINS");
                // External logins are searched only when their object type is not filtered out of
                // the parent database view.
                parentNamesT[parentNameLen - 1] = ext;

                // - Loop over all
                for (SAExternalLogin eg : _database.getExternalLoginSet().getObjects())
                {
                    // - Match display name
                    String eName = eg.getDisplayName();
                    // Only the display name is matched, never the user name.
                    if (pattern.matcher(eName).find())
                    {
                        // - Update path
                        String userName = eg.getUserName();
                        // External logins are placed under their user, so the owner slot holds the
                        // login's user name.
                        parentNamesT[parentNameLen - 2] = userName;

                        // - Add user name to full name
                        fullNameT[fdLen] = userName;

                        // - Add to list
                        SCSearchHit hit = new SQLAnySearchHit(
                            eg.getIcon(),
                            eName,
                            eg.getDisplayType(),
                            parentNamesT.clone(),
                            plugin,
                            fullNameT.clone(),
                            ext,
                            true);
                        // An external login is matched on its display name. The user name it
                        // carries is used only to build the path.
                        list.add(hit);
                    }
                }
            }

            //
            // SQL Remote Subscriptions - push down hit list to a user
            //
            // Honor filters

            if (!_databaseTC.isFiltered(Filters.ObjectType.SRSUB))
            {
                // - Populate last tree parent name
                String srs = Support.getString("TABP_SQL_REMOTE_SUBSCRIPTIONS");
                // SQL Remote subscriptions are searched only when their type is not filtered out.
                parentNamesT[parentNameLen - 1] = srs;

                // - Loop over all
                for (SASQLRemoteSubscription srAl : _database.getSQLRemoteSubscriptionSet().getObjects())
                {
                    // - Match display name
                    String srName = srAl.getDisplayName();
                    // A subscription is matched on its display name. The user name it carries is
                    // used only to build the path.
                    if (pattern.matcher(srName).find())
                    {
                        // - Update path
                        String userName = srAl.getUserName();
                        // The owner slot is filled only when the subscription matches.
                        parentNamesT[parentNameLen - 2] = userName;

                        // - Add user name to full name
                        fullNameT[fdLen] = userName;

                        // - Add to list
                        SCSearchHit hit = new SQLAnySearchHit(
                            srAl.getIcon(),
                            srName,
                            srAl.getDisplayType(),
                            parentNamesT.clone(),
                            plugin,
                            fullNameT.clone(),
                            srs,
                            true);
                        // Subscription hits use the SQL Remote subscriptions tab title as their
                        // title.
                        list.add(hit);
                    }
                }
            }

            //
            // SQL Remote statistics - push down hit list to a user
            //

            if (SQLAnySearchOption.isOptionSelected(ProviderTC.SEARCH_OPTION_DYNAMIC, options))
            {
                // - Populate last tree parent name
                String msg = Support.getString("TABP_STATISTICS");
                // Statistics are searched only when the dynamic search option is selected. They
                // are the one section here that depends on the options.
                parentNamesT[parentNameLen - 1] = msg;

                // - Loop over all users
                for(SAUser user : _userSet.getObjects())
                {
                    // - filter non-remote users
                    if (!SQLRemoteUserSetTC.isMemberOfSet(user))
                    {
                        // Only users that belong to the SQL Remote user set have statistics nodes.
                        continue;
                    }

                    // - user name
                    String userName = user.getName();
                    // The user name (getName) is used here, while the user search above matches on
                    // getDisplayName.
                    parentNamesT[parentNameLen - 2] = userName;

                    // - make parallel node case
                    fullNameT[fdLen] = userName;

                    //
                    // Statistics
                    //

                    final SAUser.SQLRemoteStatistic[] stats = SAUser.SQLRemoteStatistic.values();
                    // The list of statistics is the same for every user and comes from the enum.
                    for (final SAUser.SQLRemoteStatistic stat : stats)
                    {
                        // Push down to statistic
                        final String displayName = stat.getLocalizedName();

                        // Every statistic name is matched for every remote user. As a result, one
                        // matching statistic yields one hit per remote user.
                        if (pattern.matcher(displayName).find())
                        {
                            // Add
                            list.add(new SQLAnySearchHit(
                                SQLRemoteUserSetTC.ICON_SRSTAT,
                                displayName,
                                SQLRemoteUserSetTC.TYPE_SRSTAT,
                                parentNamesT.clone(),
                                plugin,
                                fullNameT.clone(),
                                msg,
                                true));
                        }
                    }
                }
            }
        }

        //
        // Handle exceptions
        //

        catch (SAException se)
        {
            // On failure the hits gathered so far are still returned. The caller gets a partial
            // list, not an empty one.
            Support.handleSAException(se);
        }

        //
        // Return
        //

        return list.toArray(new SCSearchHit[list.size()]);
    }
}
