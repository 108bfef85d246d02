package welredex.ultralite.plugin;

import com.sybase.central.DefaultSCTaskItem;
import com.sybase.central.DefaultSCTaskList;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCTaskItem;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.util.ImageUtils;

import welredex.ultralite.Index;
import welredex.ultralite.IndexSet;

import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * Contains all of the database's indexes.
 */

class IndexSetBO extends SQLAnyBaseContainer {

    static final int COL_NAME = 1;
    static final int COL_TABLE_NAME = 2;
    static final int COL_INDEX_TYPE = 3;
    static final int COL_UNIQUE = 4;
    static final int COL_COLUMNS = 5;
    static final int COL_PRIMARY_INDEX_NAME = 6;
    static final int COL_PRIMARY_TABLE_NAME = 7;
    static final int COL_PRIMARY_INDEX_TYPE = 8;
    static final int COL_PRIMARY_COLUMNS = 9;
    static final int COL_NULLS = 10;
    static final int COL_CHECK = 11;
    static final int COL_MAX_HASH_SIZE = 12;


    // Position of the all connected databases task list in _taskLists.
    private static final int DB_LIST = 1;

    /** Command ids handled by this container. */
    static final int[] CONTEXT_CMD_IDS = new int[] {
        4040
    };

    // The database which owns this container node.

    private DatabaseBO _databaseBO;

    // The container's Indexes wrapper.

    private IndexSet _indexes;

    // The array of task lists for this set.

    private DefaultSCTaskList[] _taskLists = null;


    // ---- Constructors ----


    /**
     * Context constructor.
     */

    IndexSetBO(DatabaseBO parentBO) {

        super(Support.getString("INDEX_FOLD_FLDR_INDEXES"), true, parentBO);

        _databaseBO = parentBO;
        _indexes = parentBO.getDatabase().getIndexes();

        // Headings may be listed in any order, because each one carries its column id. The second
        // array names the columns shown by default, and COL_NAME is the default sort column.
        setHeadingInfo(new SQLAnyHeader[] {

            Support.getHeading("TBLSH_NAME",
                "TBLH_NAME_TTIP", COL_NAME, 100),

            Support.getHeading("TBLSH_IDX_TABLE_NAME",
                "TBLH_TABLE_NAME_TTIP", COL_TABLE_NAME, 100),

            Support.getHeading("TBLSH_IDX_INDEX_TYPE",
                "TBLH_INDEX_TYPE_TTIP", COL_INDEX_TYPE, 100),

            Support.getHeading("TBLSH_IDX_UNIQUE",
                "TBLH_UNIQUE_TTIP", COL_UNIQUE, 50),

            Support.getHeading("TBLSH_IDX_COLUMNS",
                "TBLH_COLUMNS_TTIP", COL_COLUMNS, 100),

            Support.getHeading("TBLSH_IDX_HASHSIZE",
                "TBLH_MAX_HASH_SIZE_TTIP", COL_MAX_HASH_SIZE, 50),

            Support.getHeading("TBLSH_IDX_NULL",
                "TBLH_ALLOWS_NULL_TTIP", COL_NULLS, 75),

            Support.getHeading("TBLSH_IDX_CHECK",
                "TBLH_CHECK_ON_COMMIT_TTIP", COL_CHECK, 100),

            Support.getHeading("TBLSH_IDX_PIDX",
                "TBLH_PRIMARY_INDEX_TTIP", COL_PRIMARY_INDEX_NAME, 100),

            Support.getHeading("TBLSH_IDX_PCOLS",
                "TBLH_PRIMARY_COLUMNS_TTIP", COL_PRIMARY_COLUMNS, 100),

            Support.getHeading("TBLSH_IDX_PIDXTYPE",
                "TBLH_PRIMARY_INDEX_TYPE_TTIP", COL_PRIMARY_INDEX_TYPE, 100),

            Support.getHeading("TBLSH_IDX_PTBLNAME",
                "TBLH_PRIMARY_TABLE_NAME_TTIP", COL_PRIMARY_TABLE_NAME, 100),
        },

        new int[] {
            COL_NAME,
            COL_TABLE_NAME,
            COL_INDEX_TYPE,
            COL_UNIQUE,
            COL_COLUMNS,
        },

        COL_NAME);
    }


    // ---- Accessors ----


    /** Returns the database which owns this set. */

    DatabaseBO getDatabaseBO() { return _databaseBO; }

    /** Returns the container's Indexes wrapper. */

    IndexSet getIndexes() { return _indexes; }

    /** Returns the IndexBO with the given table and index IDs. */

    IndexBO findIndexBO(long tableId, long indexId) {

        // A linear scan that compares both ids, because index ids are only unique within a table.
        // Returns null when no match is found.
        for (Enumeration e = getItems(); e.hasMoreElements(); ) {

            IndexBO indexBO = (IndexBO) e.nextElement();
            Index index = indexBO.getIndex();

            if (index.getTableId() == tableId
                    && index.getIndexId() == indexId) {

                return indexBO;
            }
        }

        return null;
    }

    /**
     * Adds the given index to this container and to the sub-containers of
     * the tables referenced by the index.
     */

    IndexBO addToAll(Index index) {

        // Action codes 1, 2 and 6 must match the cases in _synchronizeContainers and
        // _synchronizeSubContainer.
        return _synchronizeContainers(1, index);
    }

    /**
     * Refreshes the index in this container and in the sub-containers of
     * the tables referenced by the index.
     */

    IndexBO redisplayInAll(Index index) {

        return _synchronizeContainers(6, index);
    }

    /**
     * Removes the given index from this container and from the
     * sub-containers of the tables referenced by the index.
     */

    IndexBO removeFromAll(Index index) {

        return _synchronizeContainers(2, index);
    }

    /**
     * Removes all indexes (and related constraints) for a given table.
     */

    void removeAllForTable(long tableId) {
        // A container that was never opened holds no items, so there is nothing to remove; the
        // next populate reloads from the database.
        if (!isOpened())
            return;
        try {
            // Works on a snapshot of the items, because removeFromAll removes entries from this
            // container while the loop runs. Walking from the end keeps the indexes of entries not
            // yet visited valid.
            Vector indexes = getItemsVector(-1);
            // Walk the list backward
            for (int i = indexes.size() - 1; i >= 0; i--) {
                IndexBO indexBO = (IndexBO) indexes.get(i);
                Index index = indexBO.getIndex();
                // Index type 20 is a foreign key
                if (index.getTableId() == tableId ||
                    (index.getIndexType() == Index.TYPE_FOREIGN_KEY &&
                     index.getPrimaryTableId() == tableId))

                    removeFromAll(index);
            }
        }
        catch (SQLAnyException saex) {
        }
    }


    // ---- Overriding methods from SQLAnyBaseContainer ----


    /**
     * Opens the container (loads all of the children) if it's not opened
     * already. The container will be opened at the end of this method only
     * if no exceptions occur.
     *
     * @return true if the container was opened, otherwise false.
     */

    public boolean open() {

        // Already-loaded items are kept; reloading needs populate to run on a container that is
        // not opened.
        if (isOpened()) {
            return true;
        }
        else {
            try {
                populate();
                return true;
            }
            catch (SQLAnyException exc) {
                // Errors are reported here rather than thrown, and false tells the caller the
                // container stayed closed.
                Support.handleSQLAnyException(exc, _indexes.getDatabase());
                return false;
            }
        }
    }

    /**
     * Opens the container (loads all of the items).
     *
     * @exception SQLAnyException If a database error occurs.
     */

    public void populate() throws SQLAnyException {

        if (isOpened()) {
            return;
        }

        // Drops any items left from an earlier partial load, so a retry after a failed populate
        // does not show duplicates.
        clearItems();

        try {

            _indexes.open();

            while (_indexes.hasNext()) {

                Index index = _indexes.next();
                addItem(new IndexBO(this, index));
            }

            // This close is reached only when iteration succeeds. If next() throws, _indexes is
            // left open and the SQLException becomes a SQLAnyException.
            _indexes.close();
        }
        catch (SQLException exc) {

            throw new SQLAnyException(Support.getString
                ("INDEX_ERRM_LOAD_SET_FAILED"), exc);
        }

        // Marked opened only after every index has loaded, so a failure leaves the container
        // closed and open() will try again.
        setOpened(true);
        // Sub-containers compare their timestamp against this one in _synchronizeSubContainer, so
        // it must be set after loading.
        setTimestamp();
    }


    // ---- Overriding methods from SCContainer4 ----


    /**
     * Gets the profile of the container.
     */

    public SCProfile getSCProfile() { return Support.getProfile(); }

    /**
     * Gets a menu with the commands that can be used to create a new
     * instance of the objects inside the container.
     */

    public SCMenu getCreationMenu() {

        // If the creation menu field was already set, then return it.

        if (_creationMenu != null) {
            return _creationMenu;
        }

        // Create the creation menu and add a command to it.

        _creationMenu = new SQLAnyMenu();

        SQLAnyMenuItem newIndexItem = new SQLAnyMenuItem(
            4040, Constants.ICON_NEW_INDEX,
            Support.getString("INDEX_TABP_CREA_MENE_INDEX"),
            Support.getString("CREA_MHNT_NEW_INDEX"));

        _creationMenu.addItem(newIndexItem);

        return _creationMenu;
    }

    /**
     * Gets command buttons for the left side of the container's tool bar.
     */

    public SCToolBarButton[] getCreationToolBarButtons() {

        if (_creationToolBar != null) {
            return _creationToolBar;
        }

        // Create the creation tool bar with its single button.

        _creationToolBar = new SQLAnyToolBarButton[] {
            new SQLAnyToolBarButton(4040,
            Constants.ICON_NEW_INDEX,
            Support.getString("CREA_TTIP_NEW_INDEX"))
        };

        return _creationToolBar;
    }

    /**
     * Gets the objects for the top-level tabs of the container's details
     * viewer.
     */

    public Object[] getDetailsPanels(JFrame frame) {

        if (_detailsPanels != null) {
            return _detailsPanels;
        }

        // Create and save the details panels.

        _detailsPanels = new Object[] {

            Support.createDetailsListPanel(Support.getString("TABP_INDEXES"))
        };

        return _detailsPanels;
    }

    /**
     * Gets the task lists to display when an object of the same type as
     * this container is selected. The all connected databases list is
     * rebuilt on each call, keeping its expanded state.
     */

    public SCTaskList[] getSCTaskLists() {

        // Create and save the index design task list.

        DefaultSCTaskList indexTasks = null;

        // The design and other task lists are built only on the first call and reused afterwards.
        if (_taskLists == null) {

            indexTasks = new DefaultSCTaskList(
                Support.getString("TSKL_INDEX_DESIGN"),
                new SCTaskItem[] {

                new DefaultSCTaskItem(4040,
                Support.getString("TASK_CREATE_INDEX"), ImageUtils
                .addNewOverlay(SQLAnyImageLoader.getImageIcon("index",
                1001)), null) }, null, true);
        }

        // Create and save the all connected databases task list.

        DefaultSCTaskList allDbTasks = ProviderBO.getAllConnectedDatabasesTaskList
                (_databaseBO.getDatabase());

        // Create and save the other task list.

        DefaultSCTaskList otherTasks = null;

        if (_taskLists == null) {

            otherTasks = ProviderBO
                    .getOtherTaskList(new DefaultSCTaskItem[] {

                    new DefaultSCTaskItem(4043,
                            MessageText.format(Support.getString
                            ("TASK_WORK_WITH_DB"), new Object[] {_databaseBO.getDatabase()
                            .getName()}), _databaseBO.getImage(true), null),

                    new DefaultSCTaskItem(4042,
                            Support.getString("TASK_HELP_ON_INDEXES"),
                            SQLAnyImageLoader.getImageIcon("help16",
                            1006), null) });
        }

        // Set the new array as the task lists for this set.

        if (_taskLists == null) {
            _taskLists = new DefaultSCTaskList[] {
                indexTasks, allDbTasks, otherTasks };

        }
        else {

            // Only the all-connected-databases list is rebuilt, because it changes with the set of
            // connected databases. Its expanded state is carried over so the user's choice is not
            // lost.
            boolean expanded = _taskLists[DB_LIST].isExpanded();
            _taskLists[DB_LIST] = allDbTasks;
            _taskLists[DB_LIST].setInitiallyExpanded(expanded);
        }

        return _taskLists;
    }


    // ---- Other overriding methods ----


    /** Gets the small image for this set. */

    public Icon getImage(boolean expanded) { return Constants.ICON_INDEX; }

    /** Gets the name of this container and returns it. */

    public String getDisplayName(int columnId) {

        // Column 0 and the name column both show the folder name. Every other column is blank for
        // this container.
        return (columnId == 0 || columnId == COL_NAME ? getDisplayName () : "");
    }

    /**
     * Performs a command on this object, or on the parent frame of the
     * application.
     */

    public void onCommand(JFrame frame, int commandId, Enumeration items,
            int modifiers) {

        switch (commandId) {

            case 4040: {

                IndexWizard.showDialog(frame, this, null, (byte) 2);

                break;
            }

            case 4042: {

                Support.showHelpIndex("HELP_UL_INDEX_TASK", frame);
                break;
            }

            case 4043: {

                _databaseBO.select();
                Support.getViewerSupport().notifyAndSetSelectedDetailsTabByName
                    (Support.getString("TABP_CONTENTS"));

                break;
            }

            default: {

                // Commands not handled here go to the shared handler. It finds common tasks
                // through the DB_LIST entry of _taskLists.
                Support.getProviderBO().onCommonTask(frame, commandId, modifiers,
                    _taskLists, DB_LIST);

                break;
            }
        }
    }


    // ---- Overriding methods from SQLAnyBaseObject ----


    /** Releases this object's internal resources. */

    public void releaseResources()
    {
        _databaseBO = null;
        _indexes = null;

        super.releaseResources();
    }


    // ---- Private helper methods ----


    /**
     * Performs the given action (1 = add, 2 = remove, 6 = redisplay) on this
     * container and on the constraint, index and referencing constraint
     * sub-containers of the tables involved in the index.
     */

    private IndexBO _synchronizeContainers(int action, Index index) {

        boolean constraint = index.isConstraint();
        boolean fkey = (index.getIndexType() == Index.TYPE_FOREIGN_KEY);
        // Uses the DatabaseBO ancestor's table set to find the TableBOs whose sub-containers also
        // show this index.
        TableSetBO tableSetBO = ((DatabaseBO) getAncestor(DatabaseBO.class)).getTableSetBO();
        String tname = index.getTableName();
        // Only a foreign key has a primary table, so ptname stays null for any other index.
        String ptname = (fkey ? index.getPrimaryTableName() : null);
        TableBO tableBO;
        TableBO ptableBO;
        IndexBO indexBO;

        switch (action) {

        case 1:

            // When adding, the new IndexBO is created first, because each sub-container wraps it
            // in an IndexSubBO.
            indexBO = new IndexBO(this, index);
            addItem(indexBO, true, true);

            // tableBO is assigned inside this condition whether or not the index is a constraint,
            // so the next test can rely on it.
            if (((tableBO = (TableBO)(tableSetBO.findItem(tname))) != null) && constraint)
                _synchronizeSubContainer(action, indexBO, null, tableBO.getConstraintSetBO());

            if ((tableBO != null))
                _synchronizeSubContainer(action, indexBO, null, tableBO.getIndexSetBO());

            if (fkey && ((ptableBO = (TableBO)(tableSetBO.findItem(ptname))) != null))
                _synchronizeSubContainer(action, indexBO, null, ptableBO.getReferencingConstraintSetBO());

            break;

        case 2:

            // Sub-containers are updated before this set. They search by table and index ids, not
            // by the IndexBO, so they still work after removeItem.
            if (((tableBO = (TableBO)(tableSetBO.findItem(tname))) != null) && constraint)
                _synchronizeSubContainer(action, null, index, tableBO.getConstraintSetBO());

            if ((tableBO != null))
                _synchronizeSubContainer(action, null, index, tableBO.getIndexSetBO());

            if (fkey && ((ptableBO = (TableBO)(tableSetBO.findItem(ptname))) != null))
                _synchronizeSubContainer(action, null, index, ptableBO.getReferencingConstraintSetBO());


            // Returns null when the index is not in this set, but the sub-containers have already
            // been updated by then.
            if ((indexBO = findIndexBO(index.getTableId(), index.getIndexId())) == null)
                return null;

            removeItem(indexBO);
            break;

        case 6:

            if (((tableBO = (TableBO)(tableSetBO.findItem(tname))) != null) && constraint)
                _synchronizeSubContainer(action, null, index, tableBO.getConstraintSetBO());

            if ((tableBO != null))
                _synchronizeSubContainer(action, null, index, tableBO.getIndexSetBO());

            if (fkey && ((ptableBO = (TableBO)(tableSetBO.findItem(ptname))) != null))
                _synchronizeSubContainer(action, null, index, ptableBO.getReferencingConstraintSetBO());

            if ((indexBO = findIndexBO(index.getTableId(), index.getIndexId())) == null)
                return null;

            redisplayItem(indexBO);
            break;

        default:
            return null;
        }

        return indexBO;
    }

    /**
    * Used to synchronize the contents of a subcontainer with this set.
    * The given action is performed on the given subcontainer only if it
    * is opened and not older than this set.
    */

    private void _synchronizeSubContainer(int action, IndexBO indexBO,
        Index index, IndexSubSetBO subSet) {

        // A sub-container that is closed, or was loaded before this set, is skipped. It is
        // expected to reload its items when opened, and an older one may not match this set's
        // items.
        if ((subSet == null)
            || !subSet.isOpened() || (subSet.getTimestamp() < getTimestamp()))
            return;

        IndexSubBO indexSubBO;

        switch (action) {

        case 1:

            if (subSet.isOpened())
                subSet.addItem(new IndexSubBO(subSet, indexBO), true, true);

            break;

        case 2:

            // Lookup by ids, because index may be a different object from the one the
            // sub-container wraps.
            if ((indexSubBO = subSet.findIndexSubBO(index.getTableId(),
                index.getIndexId())) != null) {

                subSet.removeItem(indexSubBO);
            }

            break;

        case 6:

            if ((indexSubBO = subSet.findIndexSubBO(index.getTableId(),
                index.getIndexId())) != null) {

                subSet.redisplayItem(indexSubBO);
            }

            break;
        }
    }
}
