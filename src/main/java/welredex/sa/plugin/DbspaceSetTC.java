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
import welredex.sa.SADbspace;
import welredex.sa.SADbspaceSet;
import welredex.sa.SAException;
import welredex.sa.SAIndex;
import welredex.sa.SATable;
import welredex.sa.SATextIndex;
import welredex.sa.SAUtils;
import welredex.sa.SAView;
import welredex.sa.plugin.wizards.DbspaceWizard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * Dbspace Set Task Container for SQL Anywhere Plug-in.
 */

public class DbspaceSetTC extends SQLAnyBaseContainer {

    // ======================================================================
    //   Members
    // ======================================================================

    //  Configuration table column definitions
    protected static final int COL_NAME             = 1;
    protected static final int COL_DBSPACE_ID       = 2;
    protected static final int COL_OBJECT_ID        = 3;
    protected static final int COL_FILE             = 4;
    protected static final int COL_PAGE_COUNT       = 5;
    protected static final int COL_FREE_PAGE_COUNT  = 6;

    protected static final ImageIcon ICON_NEW_DBSPACE =
        ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("dbspace"));

    // tasks
    protected static final SQLAnyTaskList TASKS =
        new SQLAnyTaskList(Support.getString("TSKL_DBSPACE_DESIGN"),
            new SQLAnyTaskItem[] {
                new SQLAnyTaskItem(
                    SAPluginCommand.NEW_DBSPACE.cmdId(),
                    ImageUtils.addNewOverlay(SAUtils.getTaskIcon("dbspace")),
                    Support.getString("TASK_CREATE_DBSPACE"))
        });

    // ======================================================================
    //   Attributes
    // ======================================================================

    /**  The Database task container.   */
    protected DatabaseTC _databaseTC;

    /** The Dbspace Set.  */
    protected SADbspaceSet _dbspaceSet;

    /** The Database. */
    protected SADatabase _database;

    // ======================================================================
    //   Construction
    // ======================================================================

    public DbspaceSetTC(DatabaseTC db) {
        // The dbspace set passed to the base class comes from the same database that the fields
        // below hold.
        super(Support.getString("DBSPACE_FOLD_FLDR_DBSPACES"), true, db,
            null, db.getDatabase().getDbspaceSet());

        // set local references
        _databaseTC    = db;
        // _database must be set before _dbspaceSet, because the dbspace set is read from it.
        _database      = db.getDatabase();
        _dbspaceSet      = _database.getDbspaceSet();

        //  Clear attribute bit 1 when every object type listed under a dbspace is filtered out
        if (db.isFiltered(Filters.ObjectType.TABLE)     &&
            db.isFiltered(Filters.ObjectType.VIEW)      &&
            db.isFiltered(Filters.ObjectType.INDEX)     &&
            db.isFiltered(Filters.ObjectType.TXTINDEX)) {
            _attribs &= (~1);
        }

        // define our column headers for the table
        setHeadingInfo( new SQLAnyHeader[] {

            // 0 - Dbspace name
            SQLAnyHeader.getInstance(Support.getString("DBSPACE_TABP_SORT_MENU_NAME"),
                Support.getString("DBSPACE_TABP_TBLH_ABRV_NAME"),
                COL_NAME, 150),

            // 1 - Dbspace ID
            SQLAnyHeader.getInstance(Support.getString("DBSPACE_TABP_SORT_MENU_ID"),
                Support.getString("DBSPACE_TABP_TBLH_ABRV_ID"),
                COL_DBSPACE_ID, 50, true),

            // 2 - Dbspace Object ID
            SQLAnyHeader.getInstance(Support.getString("DBSPACE_TABP_SORT_MENU_OBJECT_ID"),
                Support.getString("DBSPACE_TABP_TBLH_ABRV_OBJECT_ID"),
                COL_OBJECT_ID, 50, true),

            // 3 - Dbspace File
            SQLAnyHeader.getInstance(Support.getString("DBSPACE_TABP_SORT_MENU_FILE"),
                Support.getString("DBSPACE_TABP_TBLH_ABRV_FILE"),
                COL_FILE, 200),

            // 4 - Dbspace Page Count
            SQLAnyHeader.getInstance(Support.getString("DBSPACE_TABP_SORT_MENU_PAGE_COUNT"),
                Support.getString("DBSPACE_TABP_TBLH_ABRV_PAGE_COUNT"),
                COL_PAGE_COUNT, 100, true),

            // 5 - Dbspace Free Page Count
            SQLAnyHeader.getInstance(Support.getString("DBSPACE_TABP_SORT_MENU_FREE_PAGE_COUNT"),
                Support.getString("DBSPACE_TABP_TBLH_ABRV_FREE_PAGE_COUNT"),
                COL_FREE_PAGE_COUNT, 100, true)

        }, new int[] {
           COL_NAME, COL_FILE, COL_PAGE_COUNT, COL_FREE_PAGE_COUNT
        }, COL_NAME );
    }

    // ======================================================================
    //   SQLAnyBaseContainer Implementation
    // ======================================================================

    /**
     *  Getter for Database task container.
     *
     *  @return  The Database task container.
     */
    public DatabaseTC getDatabaseTC() {
        return _databaseTC;
    };

    /**
     *  Getter for Dbspace Set.
     *
     *  @return  The Dbspace Set.
     */
    public SADbspaceSet getDbspaceSet() {
        return _dbspaceSet;
    }

    /**
     *  Opens the container, adding an item for each dbspace.
     *
     *  @return  true - open succeeded. 
     *          false - open failed.
     */
    public boolean open() {
        // Opening an already opened container does nothing and reports success.
        if (isOpened()) return true;
        try {
            // One DbspaceTC child is created per dbspace. If getObjects fails, the error is
            // reported and false is returned.
            for (SADbspace obj : _dbspaceSet.getObjects()) {
                addItem(new DbspaceTC(this, obj));
            }
        } catch(SAException e) {
            Support.handleSAException(e);
            return false;
        }
        return true;
    }

    /**
     * The object must be an SADbspace; any other type fails the cast with a ClassCastException.
     */
    public DbspaceTC getItemInstance(SQLAnySemanticObject obj) {
        return new DbspaceTC(this, (SADbspace) obj);
    }

    // ======================================================================
    //   BaseContainer Implementation
    // ======================================================================

   /**
     * Notification handler.
     *
     * @param frame         The application's main frame.
     * @param notification  The integer code indicating the Notification ID.
     * @param items         The enumeration of parameters.
     * @param parameter     The notification targets.
     */
    public boolean onNotify(JFrame frame, int notification,
        Enumeration items, int parameter) {
        switch (notification) {

        case 206:
            // This notification refreshes the whole database container and returns false without
            // passing it to the base handler. Every other code goes to the base class.
            _databaseTC.refresh();
            return false;

        }
        return super.onNotify(frame, notification, items, parameter);
    }

    /**
     *  Getter for <code>SCProfile</code> property.
     *
     *  @return The value of <code>SCProfile</code> used by this container.
     */
    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    // ======================================================================
    //   SCContainer Implementation
    // ======================================================================

    /**
     *  Getter for creation menu used to create objects stored in this
     *  container.
     *
     *  @return  The menu shown when an add operation is invoked.
     */
    public SCMenu getCreationMenu() {
        // The menu is built on first use and the same instance is returned afterwards.
        if (_creationMenu != null) return _creationMenu;
        _creationMenu =  new SQLAnyMenu();
        _creationMenu.addItem(new SQLAnyMenuItem(
            SAPluginCommand.NEW_DBSPACE.cmdId(),
                ICON_NEW_DBSPACE,
                 Support.getString("DBSPACE_TABP_CREA_MENE_DBSPACE"),
                 Support.getString("CREA_MHNT_NEW_DBSPACE")));
        return _creationMenu;
    }

    /**
     *  Getter for buttons to be shown on a toolbar when the "Add" operation is
     *  invoked.
     *
     *  @return  An array of <code>SCToolBarButton</code> for this container.
     */
    public SCToolBarButton[] getCreationToolBarButtons() {
        // The button array is built once and cached; later calls return the same array.
        if (_creationToolBar != null) return _creationToolBar;
        _creationToolBar = new SQLAnyToolBarButton[] {
            new SQLAnyToolBarButton(
                SAPluginCommand.NEW_DBSPACE.cmdId(),
                ICON_NEW_DBSPACE,
                Support.getString("CREA_TTIP_NEW_DBSPACE"))};
        return _creationToolBar;
    }

    /**
     *  Overloaded method for getting "generic" details panels used to
     *  display tabular data about an object in this container.
     *
     *  @param   main  The application's main frame.
     *  @return  An array of details panels.
     */
    public Object[] getDetailsPanels(JFrame main) {
        // The details panel array is built once and reused on later calls.
        if (_detailsPanels != null) return _detailsPanels;
        _detailsPanels = new Object[] {
            Support.createDetailsListPanel(
                    Support.getString("TABP_DBSPACES")) };
        return _detailsPanels;
    }

    /**
     *  Getter for task lists.
     *
     *  @return Array of <code>SCTaskList</code> used by this container.
     */
    public SCTaskList[] getSCTaskLists() {
        // The first list is the dbspace design tasks in design mode and the database's debug list
        // otherwise. Expansion state indexes 0, 1 and 2 follow the position of each list in the
        // returned array.
        SQLAnyTaskList task_list = (ModeManager.isDesign() ? TASKS :
            DatabaseTC.getDebugTaskList());
        task_list.setExpanded(getTaskListExpansionState(0));

        return new SCTaskList[] {
            task_list,
            Support.getConnectedDatabasesTaskList(
                getTaskListExpansionState(1), _database),
            Support.getOtherTaskList(getTaskListExpansionState(2), null,
                _database, new SQLAnyTaskItem(
                    SAPluginCommand.HELP_ON_DBSPACES.cmdId(),
                    SAUtils.getMiscIcon("help16"),
                    Support.getString("TASK_HELP_ON_DBSPACES")))
        };
    }

    /**
     *  Getter for Comparable for a particular column. The Comparable is
     *  used when sorting by a particular column.
     *
     *  @param  column  The column.
     *  @return The Comparable for this container.
     */
    public Comparable getComparable(int column) {
       // Only column 3 has a Comparable; every other column gets null.
       switch (column) {
        case 3:
            return DatabaseTC.ContentType.DBSPACE;
        }
        return null;
    }

    /**
     *  Getter for the image.
     *
     *  @param  fullImage  true If the full-size image to be returned,
     *                     false - the mini image. This parameter to be
     *                     ignored by the container.
     *  @return  The image (icon) used by this container.
     */
    public Icon getImage(boolean fullImage) {
        return SAUtils.getIcon("dbspace", false);
    }

    // ======================================================================
    //   SCLeaf Implementation
    // ======================================================================

    /**
     * Implementation of the <code>getDisplayName</code> method.
     *
     * @param column - the column of the name being retrieved.
     */
    public String getDisplayName(int column) {
        return DatabaseTC._getDisplayName(this, column);
    }

    /**
     *  Getter for <code>SCItemType</code> property.
     *
     *  @return The value of <code>SCItemType</code> used by this object.
     */
    public String getSCItemType() {
        return Support.getString("FOLDER_TYPE_SYSTEM_FOLDER");
    }

    public String getItemScript() {
        return null;
    }

    // ======================================================================
    //   SQLAnyCommandNotifier Implementation
    // ======================================================================

    /**
     *  Invoked when a command notification is delivered; delegates the
     *  insufficient privilege check to the decoded command.
     *
     *  @param  frame The SCApplication main frame.
     *  @param  cmd  Integer representing the menu item command enumeration.
     *  @param  items The command parameters.
     *  @param  modifiers The command targets.
     *  @return The result of <code>reportInsufficientPrivileges</code>.
     */
    public boolean onCommandNotification(JFrame frame, int cmd,
            Enumeration items, int modifiers) {
        // The result comes entirely from the decoded command's privilege check; this container
        // adds no checks of its own.
        return SAPluginCommand.decode(cmd).reportInsufficientPrivileges(frame, items);
    }

    /**
     *  Handles a command directed at this container.
     *
     *  @param  frame The SCApplication main frame.
     *  @param  cmd  Integer representing the menu item command enumeration.
     *  @param  items The command parameters.
     *  @param  modifiers The command targets.
     */
    public void onCommand(JFrame frame, int cmd,
            Enumeration items, int modifiers) {

        SAPluginCommand command = SAPluginCommand.decode(cmd);

        switch (command) {
        case NEW_DBSPACE:
            DbspaceWizard.showDialog(frame, _database,
            // option mask for creating a new dbspace
            (byte) 2);
            break;

        case HELP_ON_DBSPACES:
            Support.showHelpIndex("HELP_SA_DBSPACE_TASK",
                    frame);
            break;

        // Both expansion commands update the stored state that getSCTaskLists reads back.
        case TASK_LIST_EXPANDED:
        case TASK_LIST_COLLAPSED:
            updateTaskListExpansionStates(cmd, modifiers);
            break;

        // Commands not handled here are forwarded to the database container.
        default:
            _databaseTC.onCommand(frame, cmd, items, modifiers);
            break;
        }
    }

    // ======================================================================
    //   BaseContainer Implementation
    // ======================================================================

    public void releaseResources() {
        // References to the database objects are dropped before the base class releases its own
        // resources.
        _databaseTC = null;
        _dbspaceSet = null;
        _database = null;
        super.releaseResources();
    }

    public boolean search(String searchText, int[] options, String[] path,
            SCContainer scc) {
        // Skip the search entirely when the connections say so.
        if (Connections.skipSearch(this)) {
            return true;
        }
        // Hits are added first, and only then is completion signalled for this container.
        Support.getViewerSupport().addSearchHits(
                _getSearchHits(searchText, options, path, scc));
        Support.getViewerSupport().searchComplete(this);
        return true;  // search done!
    }
    
    /**
     *  Handler for the <code>search</code> command.
     *
     *  @param  searchText The text to search for.
     *  @param  options The options used to search.
     *  @param  path The path of this container as shown to the user.
     *  @param  scc  The container where this search started.
     *  @return An array of search hits. Returns an zero-length array if none found.
     */
    protected SCSearchHit[] _getSearchHits(String searchText, int[] options,
            String[] path, SCContainer scc) {
        java.util.List<SCSearchHit> hits = new ArrayList<SCSearchHit>();
        // The pattern is built once from the text and options and is reused for the folder and
        // every object searched.
        Pattern pattern = SQLAnySearchHit.getPattern(searchText, options);
        // Starts as the caller's path and is only extended below when the search began in another
        // container. A search begun here already has this folder in its path.
        String[] path_dbspace = path;
        ProviderTC provider = Support.getProviderTC();
        // The full display name of this container serves as the owner path for dbspace hits and as
        // the base of the owner path for objects inside a dbspace.
        String[] ownerPath = getFullDisplayNameAsStringArray();
        // The category starts as the dbspaces tab name for dbspace hits. It is replaced before
        // each object type is searched.
        String categoryName = Support.getString("TABP_DBSPACES");

        try {
            // The folder is a hit candidate only when the search started elsewhere. Searching from
            // inside the folder never reports the folder itself.
            if (scc != this) {
                String name = getDisplayName();

                if (pattern.matcher(name).find()) {
                    // The folder's owner path drops its own last element, so the hit is listed
                    // under its parent. For example, an owner path of length 3 is copied to its
                    // first 2 entries.
                    hits.add(new SQLAnySearchHit(getImage(),
                            name, getSCItemType(), path, provider,
                            Arrays.copyOf(ownerPath, ownerPath.length - 1),
                            Support.getString("TABP_FOLDERS"),
                            false));
                }

                // Append this folder to the path, only when the search
                // did not start in this container.
                int sz = path.length;
                // Adds one slot for the folder name. For example, a path of ["A", "B"] becomes
                // ["A", "B", <dbspaces folder>].
                path_dbspace = Arrays.copyOf(path, sz + 1);
                path_dbspace[sz] = Support.getString("DBSPACE_FOLD_FLDR_DBSPACES");
            }
            
            // Search all dbspaces.
            for (SADbspace dbspace : _dbspaceSet.getObjects()) {

                // Dbspace hits use path_dbspace unchanged, with the category still set to the
                // dbspaces tab.
                String name = dbspace.getDisplayName();
                if (pattern.matcher(name).find()) {
                    hits.add(new SQLAnySearchHit(dbspace.getIcon(), name,
                            dbspace.getDisplayType(), path_dbspace, provider,
                            ownerPath, categoryName, false));
                }
            }

            // Next, we search all of the database's objects.
            // But first, we setup the path and owner names
            // that will be used in all of the search hit objects.
            int sz = path_dbspace.length + 2;

            // path to the new container and dbspace
            String[] path_container = Arrays.copyOf(path_dbspace, sz);

            // The copied path gets two extra trailing slots, at length and length + 1 of
            // path_dbspace. The slot at sz - 2 holds the object's dbspace name and the slot at sz
            // - 1 holds the category. For example, a path_dbspace of length 3 gives sz 5, with the
            // dbspace at index 3 and the category at index 4. The owner path likewise gets one
            // extra slot, at ownerSz, for the dbspace name.
            int ownerSz = ownerPath.length;
            String[] ownerPath_dbspace = Arrays.copyOf(ownerPath, ownerSz + 1);
            
            // Each object type is searched only when the database container does not filter it.
            // The category slot is set once per type before its loop, while the dbspace slots are
            // rewritten for every matching object.
            if (!_databaseTC.isFiltered(Filters.ObjectType.TABLE)) {
                categoryName = Support.getString("TABP_TABLES");
                path_container[sz - 1] = categoryName;
                // Search all of the base tables that belong to the dbspace.
                for (SATable table : _database.getTableSet().getObjects()) {
                    // Only base tables are searched; other table kinds are skipped before the name
                    // match.
                    if (!table.isBase()) continue;

                    String name = table.getDisplayName();

                    if (pattern.matcher(name).find()) {
                        // The dbspace name comes from the object itself, so each hit is placed
                        // under the dbspace that holds it.
                        String dbspace_name = table.getDbspace();
                        path_container[sz - 2] = dbspace_name;
                        ownerPath_dbspace[ownerSz] = dbspace_name;

                        hits.add(new SQLAnySearchHit(table.getIcon(), name,
                                table.getDisplayType(), path_container.clone(), provider,
                                ownerPath_dbspace.clone(), categoryName, true));
                    }
                }
            }

            if (!_databaseTC.isFiltered(Filters.ObjectType.VIEW)) {
                categoryName = Support.getString("TABP_MATERIALIZED_VIEWS");
                path_container[sz - 1] = categoryName;

                // Search through all of the materialized views
                // that belong to the dbspace.
                for (SAView view : _database.getViewSet().getObjects()) {
                    // Only materialized views are searched; other views are skipped.
                    if (!view.isMaterialized()) continue;

                    String name = view.getDisplayName();
                    if (pattern.matcher(name).find()) {
                        String dbspace_name = view.getDbspace();
                        path_container[sz - 2] = dbspace_name;
                        ownerPath_dbspace[ownerSz] = dbspace_name;

                        hits.add(new SQLAnySearchHit(view.getIcon(), name,
                                view.getDisplayType(), path_container.clone(), provider,
                                ownerPath_dbspace.clone(), categoryName, true));
                    }
                }
            }

            if (!_databaseTC.isFiltered(Filters.ObjectType.INDEX)) {
                categoryName = Support.getString("TABP_INDEXES");
                path_container[sz - 1] = categoryName;
                // Search through all indexes that belong to a base table or
                // materialized view.
                for (SAIndex index : _database.getIndexSet().getObjects()) {

                    // Indexes on global temporary and proxy tables are skipped.
                    switch (index.getObjectType()) {
                        // BASE and MATVIEW share one branch. `continue` moves on to the next index
                        // instead of falling into the PROXY case.
                        case BASE:
                        case MATVIEW:
                            String name = index.getDisplayName();
                            if (pattern.matcher(name).find()) {
                                String dbspace_name = index.getDbspace();
                                path_container[sz - 2] = dbspace_name;
                                ownerPath_dbspace[ownerSz] = dbspace_name;
                                hits.add(new SQLAnySearchHit(index.getIcon(), name,
                                        index.getDisplayType(), path_container.clone(),
                                        provider, ownerPath_dbspace.clone(), categoryName, true));
                            }
                            continue;

                        // Indexes on proxy and global temporary tables are never reported.
                        case PROXY:
                        case GBLTEMP:
                            continue;

                        default:
                            // Any other object type stops the search with an AssertionError. The
                            // SAException handler below does not catch it, so it propagates out of
                            // the search.
                            throw new AssertionError("Unexpected indexed object type:" + index.getObjectType());
                    }
                }
            }

            if (!_databaseTC.isFiltered(Filters.ObjectType.TXTINDEX)) {
                categoryName = Support.getString("TABP_TEXT_INDEXES");
                path_container[sz - 1] = categoryName;
                // Search through all text indexes.
                for (SATextIndex index : _database.getTextIndexSet().getObjects()) {
                    String name = index.getDisplayName();
                    if (pattern.matcher(name).find()) {
                        String dbspace_name = index.getDbspace();
                        path_container[sz - 2] = dbspace_name;
                        ownerPath_dbspace[ownerSz] = dbspace_name;
                        hits.add(new SQLAnySearchHit(index.getIcon(), name,
                                index.getDisplayType(), path_container.clone(),
                                provider, ownerPath_dbspace.clone(), categoryName, true));
                    }
                }
            }

        } catch(SAException e) {
            // The error is reported, but hits found before the failure are still returned.
            Support.handleSAException(e);
        }
        // Returns a zero-length array when nothing matched.
        return hits.toArray(new SCSearchHit[hits.size()]);
    }
}
