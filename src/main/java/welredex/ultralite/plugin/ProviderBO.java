package welredex.ultralite.plugin;

import com.sybase.central.DefaultSCTaskItem;
import com.sybase.central.DefaultSCTaskList;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCTaskItem;
import com.sybase.central.SCTaskList;
import com.sybase.central.viewer.SCImageLoader;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.util.ImageLoader;

import welredex.ultralite.Database;
import welredex.ultralite.ULConnection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 *  Business object for the UltraLite provider folder, which lists the
 *  connected databases.
 */
class ProviderBO
extends SQLAnyBaseContainer {

    private DefaultSCTaskList _providerTaskList = null;
    private DefaultSCTaskList[] _taskLists = null;

    //
    // constants for items in the table
    //

    /**
     * Specifier for the database name column in the table.
     */
    static final int COL_NAME = 1;

    /**
     * Specifier for the page size column in the table.
     */
    static final int COL_PAGE_SIZE = 2;

    /**
     * Specifier for the database file column in the table.
     */
    static final int COL_FILE = 3;

    /**
     * Specifier for the user column in the table.
     */
    static final int COL_USER = 4;

    /**
     * Specifier for the connection name column in the table.
     */
    static final int COL_CONN_NAME = 5;

    /**
     * Specifier for the number of connections column in the table.
     */
    static final int COL_TOTAL_CONN = 6;

    /**
     * Specifier for the "databases" panel.
     */
    private static final int DB_LIST = 1;

    //
    // constructor
    //

    /**
     * Constructs a new ProviderBO object.
     */
    ProviderBO() {
        // call super-class method
        super(Support.getString("ULPLUG_FOLD_FLDR_UL"),
              true,
              null);

        // we are a "THUMBNAIL" type container
        _attribs |= 4;

        // set details view headings
        setHeadingInfo(new SQLAnyHeader[] {
            Support.getHeading("TBLSH_NAME",
                               "TBLH_NAME_TTIP",
                               COL_NAME, 150),
            Support.getHeading("TBLSH_PLUG_PAGESIZE",
                               "TBLH_PAGE_SIZE_TTIP",
                               COL_PAGE_SIZE, 75, true),
            Support.getHeading("TBLSH_PLUG_DBF",
                               "TBLH_DATABASE_FILE_TTIP",
                               COL_FILE, 150),
            Support.getHeading("TBLSH_PLUG_USER",
                               "TBLH_USER_TTIP",
                               COL_USER, 75),
            Support.getHeading("TBLSH_PLUG_CONN",
                               "TBLH_CONNECTION_NAME_TTIP",
                               COL_CONN_NAME, 100),
            Support.getHeading("TBLSH_PLUG_CONC",
                               "TBLH_TOTAL_CONNECTIONS_TTIP",
                               COL_TOTAL_CONN, 60)
        }, new int[] {
            COL_NAME,
            COL_PAGE_SIZE,
            COL_FILE,
            COL_USER,
            COL_CONN_NAME,
            COL_TOTAL_CONN
        });
    }

    //
    // methods for locating & refreshing accompanying business objects
    //

    /**
     * Return the accompanying object for the specified connected database.
     *
     * @param name Name of the database.
     * @return The business object for the specified database or null if there is
     *    no such business object.
     */
    DatabaseBO findDatabaseBO(
        String name)
    {
        // The cast fails with ClassCastException if an item that is not a DatabaseBO is stored
        // under this name; every item added in this class is a DatabaseBO.
        return (DatabaseBO) findItem(name);
    }

    /**
     * Select the accompanying object for the specified connected database.
     *
     * @param name Name of the database.
     * @return True if the object was found and selected or false if there is
     *    no such business object.
     */
    boolean selectDatabaseBO(
        String name)
    {
        // Errors are reported to the user here and turned into false, so callers only need to
        // check the return value.
        try {
            return selectTreeItem(name);
        } catch(SQLAnyException ex) {
            Support.showDetailsError(ex, Support.getString("ERRM_UNKNOWN_ERROR"));
            return false;
        }
    }

    /**
     * Refresh the accompanying business object for the specified database.
     *
     * @param database The connected database to refresh.
     * @param connected Set to true if we've connected to the database or false
     *    if we've disconnected from this database.
     */
    void refreshServerBO(
        Database database,
        boolean connected)
    {
        if(connected) {
            // we've connected to the database
            
            // so add the business-object
            DatabaseBO bo = new DatabaseBO(this, database);
            // The new object is added before it is selected, because select() needs the object to
            // be in the container already.
            addItem(bo, true);

            // select the new object
            bo.select();
        } else {
            // we've disconnected from this database

            DatabaseBO bo = findDatabaseBO(DatabaseBO.getDisplayName(database));
            // If no business object matches, the folder is still refreshed and the provider is
            // still selected, so a disconnect never leaves the old selection in place.
            if(bo != null) {
                // remove and refresh
                bo.remove();
                refresh();
            } else {
                // refresh
                refresh();
            }

            // select the database provider
            select();
        }
    }

    /**
     * Get the tasklist which lists the connected databases.
     *
     * @param excluded Database that is to be excluded from the menu (used in
     *    the database provider to exclude the current database; database
     *    provider specifies null to exclude no databases from the menu).
     * @return Tasklist containing the menu items.
     */
    static DefaultSCTaskList getAllConnectedDatabasesTaskList(
        Database excluded)
    {
        ArrayList tasks = new ArrayList();

        // go through all of the defined client databases
        int i = 0;
        DatabaseBO bo;
        // The numbering below, 5000 + i, is what onCommonTask decodes, so task IDs from 5000
        // upward are kept for connected databases and other task IDs must stay below 5000.
        for(Database database : ULConnection.getDatabases()) {
            if(database != excluded) {
                try {
                    // make sure that the accompanying object exists
                    bo = (DatabaseBO) Support.getProviderBO().getItem(
                        DatabaseBO.getDisplayName(database));
                    if(bo != null) {
                        // got it
                        tasks.add(new DefaultSCTaskItem(5000 + i,
                            bo.getDisplayName(),
                            SQLAnyImageLoader.getImageIcon("database", 1001),
                            null));
                    }
                } catch(SQLAnyException ex) {
                    // show error message
                    Support.showSQLAnyException(ex);
                }
                // The counter rises for every database that is not excluded, even when its
                // business object is missing or the lookup throws; this keeps the 5000 + i IDs
                // matched to positions only while every such database adds a task.
                i++;
            }
        }

        // add a "connect to another database" task
        if((excluded == null) && (i == 0)) {
            // first connection
            tasks.add(new DefaultSCTaskItem(4124,
                                            Support.getString("TASK_CONNECT"),
                                            ImageLoader.getImageIcon(ImageLoader.class, "connect", 1001),
                                            null));
        } else {
            // already connected
            tasks.add(new DefaultSCTaskItem(4124,
                                            Support.getString("TASK_CONNECT_ANOTHER"),
                                            ImageLoader.getImageIcon(ImageLoader.class, "connect", 1001),
                                            null));
        }

        // return tasklist
        if(excluded == null) {
            // database provider uses this tasklist
            return new DefaultSCTaskList(Support.getString("TSKL_CONNECTED_DB"),
                        (DefaultSCTaskItem[]) tasks.toArray(new DefaultSCTaskItem[tasks.size()]),
                        null, true);
        } else {
            // database business objects uses this tasklist
            return new DefaultSCTaskList(Support.getString("TSKL_OTHER_DB"),
                        (DefaultSCTaskItem[]) tasks.toArray(new DefaultSCTaskItem[tasks.size()]),
                        null, true);
        }
    }

    /**
     * Get the tasklist which lists standard task items (such as help and
     * home).
     *
     * @param existing Any existing tasks, or null if there are no existing
     *    tasks.
     * @return Tasklist containing the menu items.
     */
    static DefaultSCTaskList getOtherTaskList(
        DefaultSCTaskItem[] existing)
    {
        ArrayList tasks = new ArrayList();
        if(existing != null) {
            // Existing tasks come first, so help and home always end the list.
            Collections.addAll(tasks, existing);
        }

        // add help task
        tasks.add(new DefaultSCTaskItem(4122,
                                        Support.getString("TASK_UL_HELP"),
                                        SQLAnyImageLoader.getImageIcon("help16", 1006),
                                        null));

        // add the "home" task
        tasks.add(new DefaultSCTaskItem(4123,
                                        Support.getString("TASK_HOME"),
                                        SCImageLoader.getImageIcon("scj16", 1006),
                                        null));

        // return tasklist
        return new DefaultSCTaskList(Support.getString("TSKL_OTHER"),
                        (DefaultSCTaskItem[]) tasks.toArray(new DefaultSCTaskItem[tasks.size()]),
                        null, true);
    }

    //
    // business object interface methods
    //

    /**
     * Handles the "common" tasks (expanding and collapsing tasklists, help,
     * home, establishing connections and selecting connected databases).
     *
     * @param parent Parent frame.
     * @param ID ID of the tasklist item that was selected.
     * @param index Index in the tasklist (within the array of tasklists) of
     *    the list which contains the selected task item.
     * @param taskLists Array of all tasklists for the business object.
     * @param existing Index in the array of tasklists of the list holding the
     *    connected database tasks.
     */
     public void onCommonTask(
         JFrame parent,
         int ID,
         int index,
         DefaultSCTaskList[] taskLists,
         int existing)
     {
        switch(ID) {
        // Only the list at the given index changes; the IDs 210 and 211 come from the central
        // viewer's expand and collapse commands.
        case 210:
            // expand all tasklists
            taskLists[index].setInitiallyExpanded(true);
            break;

        case 211:
            // collapse all tasklists
            taskLists[index].setInitiallyExpanded(false);
            break;

        case 4122:
            // show help
            Support.showHelpIndex("HELP_UL_ULTRALITE_GUIDE_TASK", parent);
            break;

        case 4123:
            // go to the default providor
            Support.getViewerSupport().selectTreeRootNode();
            break;

        case 4124:
         {
            // open the connect dialog
            Support.getProvider().connect(parent);
            break;
         }


        default:
            // if the task is in the connect tasklist, open the business object
            if(ID >= 5000) {
                // Turns the task ID back into a list position; this only works because
                // getAllConnectedDatabasesTaskList numbers its database tasks 5000 + i in list
                // order.
                index = ID - 5000;
                SCTaskItem[] tasks = taskLists[existing].getTasks();
                DatabaseBO db;
                // An ID at or past the list length selects nothing, so a stale task ID left behind
                // after a disconnect is ignored without error.
                if(index < tasks.length) {
                    try {
                        // The database is looked up by the task's text, which was built from
                        // bo.getDisplayName(), so the display name must stay the lookup key used
                        // by getItem.
                        db = (DatabaseBO) this.getItem(tasks[index].getText());
                        if(db != null) {
                            db.select();
                        }
                    } catch(SQLAnyException ex) {}
                }
            }
            break;
        }
    }

    /**
     * Called by central to open the business object. This method populates
     * the business object's cache.
     *
     * @return True if the open succeeded or false if it did not.
     */
    public boolean open() {
        // see if we have already been opened
        if(isOpened()) {
            // Once the container is open, later calls return without filling it again; the cache
            // is only rebuilt if the opened flag is cleared.
            return true;
        }

        try {
            // add all the UltraLite clients to the tree
            populate();

            // return success
            return true;
        } catch(SQLAnyException ex) {
            // A populate failure is reported here and open() returns false; the opened flag stays
            // unset, so a later open() tries again.
            Support.showDetailsError(ex, Support.getString("ERRM_UNKNOWN_ERROR"));
        }
        return false;
    }

    //
    // support methods
    //

    /**
     * Fills the container with the registered databases.
     *
     * @exception SQLAnyException If populate fails for whatever reason.
     */
    public void populate()
    throws SQLAnyException {
        // short-circuit
        if(isOpened()) {
            return;
        }

        // clear the business object items
        clearItems();

        // add all the UltraLite clients to the tree
        DatabaseBO bo;
        Database database;
        Iterator dbs = Support.getRegisteredConnections();
        while(dbs.hasNext()) {
            database = (Database) dbs.next();

            // create business object
            bo = new DatabaseBO(this, database);

            // add to folder
            addItem(bo);
        }

        // set the "opened" flag, and return
        setOpened(true);
    }

    /**
     * Returns the object's profile.
     *
     * @return Object's profile.
     */
    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    /**
     * Called by central to close the business object.
     */
    @Override
    public void close() {
        // call the super-class
        super.close();
    }

    /**
     * Returns the details panels for this object.
     *
     * @param parent Parent frame.
     * @return Array of details panels for this object.
     */
    public Object[] getDetailsPanels(
        JFrame parent)
    {
        // short-circuit
        if(_detailsPanels != null) {
            // The panels are created once and reused on later calls.
            return _detailsPanels;
        }

        // create the "databases" list panel
        _detailsPanels = new Object[] {
            Support.createDetailsListPanel(Support.getString(
                                                "TABP_DATABASES"))
        };

        // return the details panels
        return _detailsPanels;
    }

    /**
     * Exported so that central has access to this business object's tasklists.
     *
     * @return SCTaskLists for this object.
     */
    public SCTaskList[] getSCTaskLists() {
        // The opening and creating tasks never change, so this list is built once and reused on
        // every call.
        if(_providerTaskList == null) {
            // create tasks for the ultralite node
            ArrayList allTasks = new ArrayList(5);
            // ID 4124 is the same connect task that onCommonTask handles, so choosing "open
            // database" brings up the connect dialog.
            allTasks.add(new DefaultSCTaskItem(4124,
                                               Support.getString("TASK_OPEN_DATABASE"),
                                               SQLAnyImageLoader.getImageIcon("modedesign", 1001),
                                               null));
            // ID 4014 is handled in onCommand, which shows the create-database wizard.
            allTasks.add(new DefaultSCTaskItem(4014,
                                               Support.getString("TASK_CREATE_DATABASE"),
                                               SQLAnyImageLoader.getImageIcon("utility", 1001),
                                               null));
            _providerTaskList = new DefaultSCTaskList(Support.getString("TSKL_MODE"),
                (SCTaskItem[]) allTasks.toArray(new SCTaskItem[allTasks.size()]),
                null, true);
        }

        // there are three tasklists:
        if(_taskLists == null) {
            // Index 1 must stay the connected-databases list: onCommand passes 1 as the "existing"
            // index, and the else branch rebuilds slot 1.
            _taskLists = new DefaultSCTaskList[] {
                // 1: the tasks for opening and creating databases
                _providerTaskList,

                // 2: the connected databases task list
                getAllConnectedDatabasesTaskList(null),

                // 3: a task list of "other" tasks
                getOtherTaskList(null)
            };
        } else {
            // tasklist #2 -- database connect tasks -- is dynamic, so we need
            // to rebuild it and keep its expanded or collapsed state
            boolean init = _taskLists[1].isExpanded();
            // The fresh list always comes back expanded, so the expanded state read from the old
            // list must be copied onto it, or a collapsed list would reopen on every refresh.
            _taskLists[1] = getAllConnectedDatabasesTaskList(null);
            _taskLists[1].setInitiallyExpanded(init);
        }

        // return the tasklists
        return _taskLists;
    }

    /**
     * Get the icon of the business object.
     *
     * @param details Whether the icon is for the details view.
     * @return The UltraLite icon.
     */
    public Icon getImage(
        boolean details)
    {
        // the icon
        return Constants.ICON_UL;
    }

    /**
     * Get the display name of the business object for a column.
     *
     * @param column Column index; 0 gives the object's display name, any
     *    other column gives an empty string.
     * @return Display name.
     */
    public String getDisplayName(
        int column)
    {
        // Only column 0 has text; every other column is left blank for this folder.
        if(column == 0) {
            return getDisplayName();
        }
        return "";
    }

    /**
     * Defines the context menu for the business object. The menu is built
     * once and stored for later use.
     *
     * @param details Specifies if the context menu activation is occurring from
     *    the details view (true) or the tree (false).
     * @param selected Enumeration of currently selected items.
     * @return Context menu for the business object.
     */
    public SCMenu getContextMenu(
        boolean details,
        Enumeration selected)
    {
        // The menu is built once, so the details and selected arguments have no effect on what it
        // contains.
        if(_contextMenu != null) {
            return _contextMenu;
        }

        // create the context menu
        _contextMenu = new SQLAnyMenu();

        // add a "connect to database" option
        _contextMenu.addItem(new SQLAnyMenuItem(4124,
                                                Support.ICON_CONNECT,
                                                Support.getString("ULPLUG_FOLD_CTXT_MENU_CONNECT"),
                                                Support.getString("MHNT_CONNECT")));

        // add separator
        _contextMenu.addItem(new SQLAnyMenuItem());

        // add "preferences" option
        _contextMenu.addItem(new SQLAnyMenuItem(4008,
                                                Support.getString("ULPLUG_FOLD_CTXT_MENU_PREFERENCES"),
                                                Support.getString("ULPLUG_FOLD_CTXT_MHNT_PREFERENCES")));

        // return the context menu
        return _contextMenu;
    }

    /**
     * Called to do the command-part of the menu item clicked.
     *
     * @param parent Parent frame.
     * @param command ID number of the menu that was clicked.
     * @param selected Enumeration of selected items.
     * @param modifiers Index in the business object's tasklists of the list
     *    containing the selected task.
     */
    public void onCommand(
        JFrame parent,
        int command,
        Enumeration selected,
        int modifiers)
    {
        switch(command) {
        case 4008:
            // invoke command for showing plug-in preferences
            PluginPreferencesProperties.showDialog(parent);
            break;

        case 4014:
            // invoke command for creating an Ultra Light database
            CreateDatabaseWizard.showDialog(parent);
            break;

        default:
            // handle common tasks
            onCommonTask(parent, command, modifiers, _taskLists, 1);
            break;
        }
    }

    /**
     * Called after this business object is removed.
     */
    @Override
    public void releaseResources() {
        // release the super-class resources
        super.releaseResources();
    }
}
