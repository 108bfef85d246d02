package welredex.ultralite.plugin;

import com.sybase.central.DefaultSCTaskItem;
import com.sybase.central.DefaultSCTaskList;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCTaskItem;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.db.DBTable;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.ObjectRef;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.util.ImageUtils;

import welredex.ultralite.Table;
import welredex.ultralite.TableSet;

import java.awt.datatransfer.DataFlavor;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * The business object for a set of tables. It can be instantiated for a
 * database and can populate itself with tables from the database.
 */
class TableSetBO extends SQLAnyBaseContainer {

    /** index of the 'Table Name' column */
    final static int COL_NAME = 1;
    /**
     * The column constants are passed to setHeadingInfo both as heading ids and as the displayed
     * column order, with COL_NAME as the sort column.
     */
    final static int COL_SYNC_TYPE = 2;
    /**
     * Only objects of these two classes are offered for paste; pasteItem() handles the same two
     * types and treats anything else as not pasted.
     */
    final static String[] PASTABLE_CLASS_NAMES = {
        TableBO.class.getName(),
        DBTable.class.getName(),
    };
    private DatabaseBO _databaseBO;
    private TableSet _tables;
    private SQLAnyMenuItem _pasteMenuItem;
    private DefaultSCTaskList[] _taskLists = null;
    /**
     * Index of the connected-databases list in _taskLists; it is the only entry rebuilt on later
     * calls to getSCTaskLists().
     */
    private final static int DB_LIST = 1;

    /**
     * Creates a set of tables for the given database
     *
     * @param databaseBO the database to hold tables for
     */
    TableSetBO(DatabaseBO databaseBO) {

        super(Support.getString("TABLE_FOLD_FLDR_TABLES"), true, databaseBO);
        _databaseBO = databaseBO;
        _tables = databaseBO.getDatabase().getTables();

        setHeadingInfo(new SQLAnyHeader[]{
                    Support.getHeading("TBLSH_NAME", "TBLH_NAME_TTIP", COL_NAME, 150),
                    Support.getHeading("TBLSH_TBL_SYNC_TYPE", "TBLSH_TBL_SYNC_TYPE_TTIP", COL_SYNC_TYPE, 100),
                }, new int[]{COL_NAME, COL_SYNC_TYPE}, COL_NAME);
    }

    DatabaseBO getDatabaseBO() {
        return _databaseBO;
    }

    TableSet getTables() {
        return _tables;
    }

    /**
     * Called in order to paste the given object into this table set.
     */
    public boolean pasteItem(JFrame parent, Object dataFlavor, ObjectRef userData) {
        boolean pasted = false;
        if (dataFlavor instanceof TableBO) {
            // Duplicate an existing table
            TableBO tableBO = (TableBO) dataFlavor;
            pasted = TableDuplicateDialog.showDialog(parent, tableBO, _databaseBO, userData);
        } else if (dataFlavor instanceof DBTable) {
            // Creating but first we have to scan the table name and its properties
            DBTable dbTable = (DBTable) dataFlavor;
            // A source table with no columns is refused without any message.
            if(dbTable.getColumns().length==0) {
                return false;
            }

            Table newTable = new Table(_databaseBO.getDatabase());
            // Each entry in the returned list is a reason some part of the source table could not
            // be carried over; the user must accept the loss before the paste goes on.
            ArrayList reasons = newTable.initTableFromDBTable(dbTable);
            if (reasons.size() != 0) {
                String table_warning = MessageText.format(Support.getString("PASTE_OBJECTS_DLG_TABLE_WARNING"),
                        new Object[]{newTable.getName()});

                boolean result = PasteObjectsDialog.showDialog(parent, reasons, table_warning, true);
                if (!result) {
                    return false;
                }
            }

            TableBO tableBO = new TableBO(this, newTable);

            // Before we handle a duplication request, check to see if the table has a primary key,
            // it is necessary for us to have one!
            
            boolean hasPrimaryKey = false;
            // Any failure while reading the key, of any kind, is treated as no primary key, which
            // sends the user to the primary key wizard instead of aborting.
            try {
                hasPrimaryKey = newTable.getPrimaryKey(false) != null;
            } catch (Throwable t) {
                // We don't care about deadlock exceptions or anything at this point, just assume it does not
                // has a primary key.
            }
            // A pasted table must have a primary key before it is duplicated; if the wizard is
            // cancelled the paste stops with an error.
            if (!hasPrimaryKey) {
                hasPrimaryKey = PrimaryKeyWizard.showDialog(parent, tableBO);
                if (!hasPrimaryKey) {
                    Support.showError(parent, Support.getString("TABLE_ERRM_PASTE_NO_PRIMARY_KEY"));
                    return false;
                }
            }
            pasted = TableDuplicateDialog.showDialog(parent, tableBO, _databaseBO, userData);
        }

        return pasted;
    }

    /**
     * Returns the table business object with the given nuk.
     *
     * @param nuk - The nuk of the table to be found.
     *
     * @return - Returns the found table or null.
     */
    TableBO findTableBO(long nuk) {
        Enumeration tables = getItems();
        while (tables.hasMoreElements()) {
            TableBO tableBO = (TableBO) tables.nextElement();
            // This is a linear scan over the loaded items; it returns null if the set is not
            // populated or the id is absent.
            if (tableBO.getTable().getId() == nuk) {
                return tableBO;
            }
        }
        return null;
    }

    /**
     * Adds a new table to this table set in all views after it has been created
     * on database
     *
     * @return the newly added TableBO object
     */
    TableBO addToAll(Table table) {
        // The numbers given to _synchronizeContainers select the action: 1 adds, 2 removes, 6
        // redisplays.
        return _synchronizeContainers(1, table);
    }

    /**
     * Redisplays table in all views after it has been altered
     *
     * @return the redisplayed TableBO object
     */
    TableBO redisplayInAll(Table table) {
        return _synchronizeContainers(6, table);
    }

    /**
     * Removes a table from this table set in all views after it has been
     * dropped on database
     *
     * @return the removed TableBO object
     */
    TableBO removeFromAll(Table table) {
        return _synchronizeContainers(2, table);
    }

    /**
     * Lets the business object populate itself with child business objects.
     *
     * @return a value that indicates whether the method was successful or not
     */
    public boolean open() {

        if (isOpened()) {
            return true;
        } else {
            try {
                populate();
            } catch (SQLAnyException ex) {
                Support.handleSQLAnyException(ex, _tables.getDatabase());
                return false;
            }
            return true;
        }
    }

    /**
     * Populates this container with tables from the database.
     *
     * @throws SQLAnyException thrown on any error
     */
    public void populate() throws SQLAnyException {

        // A set already opened keeps its items; refreshing it needs the opened state to be reset
        // first.
        if (isOpened()) {
            return;
        }

        clearItems();
        try {
            // The table list is closed only on success; if iteration throws, close() is skipped
            // and the error is rethrown with a load message.
            _tables.open(); // start screen caching

            while (_tables.hasNext()) {
                Table table = _tables.next();
                addItem(new TableBO(this, table));
            }

            _tables.close(); //close and clear cache
        } catch (SQLException ex) {
            throw new SQLAnyException(Support.getString("TABLE_ERRM_LOAD_SET_FAILED"), ex);
        }
        // Opened state and timestamp are set only after every table has been added.
        setOpened(true);
        setTimestamp();
    }

    /**
     * Returns the plugin profile.
     *
     * @return a reference to the UL GUI plugin profile
     */
    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    /**
     * Handles events from business objects that we have a relationship with.
     */
    @Override
    public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter) {
        switch (notification) {
            // Only event 206 is handled here; it refreshes the index set, and every event still
            // goes on to the base class.
            case 206:
                _databaseBO.getIndexSetBO().refresh();
                break;
        }

        return super.onNotify(frame, notification, items, parameter);
    }

    /**
     * Marks the ER diagram for refresh, then closes this business object.
     */
    @Override
    public void close() {
        // The null check matters because releaseResources() clears _databaseBO before a later
        // close may run.
        if (_databaseBO != null) {
            _databaseBO.getERDiagramDetailsPanel().setRefresh();
        }
        super.close();
    }

    /**
     * Returns the menu used to create new tables.
     */
    public SCMenu getCreationMenu() {
        // The menu, toolbar and details panels are built once and then reused on every later call.
        if (_creationMenu != null) {
            return _creationMenu;
        }

        _creationMenu = new SQLAnyMenu();
        _creationMenu.addItem(new SQLAnyMenuItem(4054, Constants.ICON_NEW_TABLE,
                Support.getString("TABLE_TABP_CREA_MENE_TABLE"), Support.getString(
                "CREA_MHNT_NEW_TABLE")));

        return _creationMenu;
    }

    /**
     * Returns the toolbar buttons used to create new tables.
     */
    public SCToolBarButton[] getCreationToolBarButtons() {
        if (_creationToolBar != null) {
            return _creationToolBar;
        }

        _creationToolBar = new SQLAnyToolBarButton[]{
                    new SQLAnyToolBarButton(4054, Constants.ICON_NEW_TABLE,
                    Support.getString("CREA_TTIP_NEW_TABLE"))
                };

        return _creationToolBar;
    }

    /**
     * Returns the details panels.
     */
    public Object[] getDetailsPanels(JFrame parent) {
        if (_detailsPanels != null) {
            return _detailsPanels;
        }

        _detailsPanels = new Object[]{
                    Support.createDetailsListPanel(Support.getString("TABP_TABLES"))
                };

        return _detailsPanels;
    }

    public SCTaskList[] getSCTaskLists() {
        DefaultSCTaskList therapyList = null;
        DefaultSCTaskList dbDetails = null;
        DefaultSCTaskList helpList = null;

        // On the first call all three lists are built; after that only the database list is
        // rebuilt, and therapyList and helpList stay null because they are not used.
        if (_taskLists == null) {
            DefaultSCTaskItem[] therapyItems = {
                new DefaultSCTaskItem(4054, Support.getString("TASK_CREATE_TABLE"),
                ImageUtils.addNewOverlay(SQLAnyImageLoader.getImageIcon(
                "table", 1001)
                ), null)
            };

            therapyList = new DefaultSCTaskList(
                    Support.getString("TSKL_TABLE_DESIGN"),
                    therapyItems, null, true);
        }

        dbDetails = ProviderBO.getAllConnectedDatabasesTaskList(_databaseBO.getDatabase());

        if (_taskLists == null) {
            DefaultSCTaskItem[] helpItems = {
                new DefaultSCTaskItem(4043, MessageText.format(
                Support.getString("TASK_WORK_WITH_DB"), new Object[]{
                    _databaseBO.getDatabase().getName()}), _databaseBO.getImage(true), null),
                new DefaultSCTaskItem(4111, Support.getString(
                "TASK_HELP_ON_TABLES"), SQLAnyImageLoader.getImageIcon("help16", 1006), null)
            };

            helpList = ProviderBO.getOtherTaskList(helpItems);
        }

        if (_taskLists == null) {
            _taskLists = new DefaultSCTaskList[]{therapyList, dbDetails, helpList};
        } else {
            // The expanded state of the old database list is kept so that rebuilding it does not
            // collapse what the user opened.
            boolean expanded = _taskLists[DB_LIST].isExpanded();

            _taskLists[DB_LIST] = dbDetails; // update the list of connected databases
            _taskLists[DB_LIST].setInitiallyExpanded(expanded);
        }

        return _taskLists;
    }

    /**
     * Returns the 16x16-pixel image for this object.
     */
    public Icon getImage(boolean open) {
        return Constants.ICON_TABLE;
    }

    /**
     * Returns the name suitable for displaying. This name can differ from the
     * logical name in that it may contain other characters.
     *
     * @param column
     */
    @Override
    public String getDisplayName(int column) {
        switch (column) {
            case 0:
            // Columns 0 and 1 both show the folder's own name; every other column is empty.
            case 1:
                return getDisplayName();
        }

        return "";
    }

    /**
     * Returns the context menu for this business object.
     *
     * @return the context menu displayed for this business object
     */
    public SCMenu getContextMenu(boolean canceled, Enumeration selectedPlugins) {
        if (_contextMenu == null) {
            _contextMenu = new SQLAnyMenu();
            _pasteMenuItem = new SQLAnyMenuItem(103, Support.ICON_PASTE,
                    Support.getString("TABLE_FOLD_CTXT_MENU_PASTE"), Support.getString(
                    "MHNT_PASTE"));
            _contextMenu.addItem(_pasteMenuItem);
        }

        // Paste is re-evaluated each time the menu is requested, because the selection can change
        // between calls.
        _pasteMenuItem.setEnabled(arePastable(selectedPlugins, PASTABLE_CLASS_NAMES));

        return _contextMenu;
    }

    public int getEnabledViewerToolBarButtons(Enumeration items) {
        int mask = 0;

        mask = addPasteToMask(mask, items, PASTABLE_CLASS_NAMES);

        return mask;
    }

    /**
     * This is called when the user has invoked an item in the viewer or the
     * explorer for this business object.
     *
     * @param command the command ID
     * @param items the selected items
     */
    public void onCommand(JFrame parent, int command, Enumeration items, int modifiers) {
        switch (command) {
            // paste commands
            case 103:
            case 104:
            case 105:
                try {
                    pasteItems(parent, items, PASTABLE_CLASS_NAMES);
                } catch (SQLAnyException ex) {
                    Support.showSQLAnyException(parent, ex);
                }
                break;

            case 4054:
                TableWizard.showDialog(parent, _databaseBO);
                break;
            case 4043:
                _databaseBO.select();
                Support.getViewerSupport().notifyAndSetSelectedDetailsTabByName(
                        Support.getString("TABP_CONTENTS"));
                break;

            case 4111:
                Support.showHelpIndex("HELP_UL_TABLE_TASK", parent);
                break;
            default:
                // Commands not listed here are passed on together with the task lists and the
                // database list index.
                Support.getProviderBO().onCommonTask(parent, command, modifiers, _taskLists, DB_LIST);
                break;
        }
    }

    /**
     * Queries whether the given set of data flavors can be dropped anywhere on
     * this business object
     *
     * @param dataFlavors the set of data flavors being dragged
     * @return 0, as no drop is allowed
     */
    public int queryDropItems(int dropLocation, DataFlavor[] dataFlavors, Enumeration items) {
        // Dropping is never allowed on this folder; tables arrive only by paste or creation.
        return 0;
    }

    /**
     * Returns a SQL statement that creates this item and all of its children.
     */
    public String getItemScript() {
        return null;     // tables are scripted individually, never all together
    }

    /**
     * Releases any resources held by this object.
     */
    @Override
    public void releaseResources() {
        // Fields are nulled before the base release; close() and _synchronizeContainers() check
        // _databaseBO for null because of this.
        _databaseBO = null;
        _tables = null;

        super.releaseResources();
    }

    // command: 1 adds, 2 removes, 6 redisplays the table
    private TableBO _synchronizeContainers(int command, Table table) {
        TableBO tableBO = null;

        // An unknown command or a table with no matching node returns null without marking the ER
        // diagram for refresh.
        switch (command) {
            case 1:
                tableBO = new TableBO(this, table);
                addItem(tableBO, true, true);
                break;
            case 2:
                tableBO = findTableBO(table.getId());
                if (tableBO == null) {
                    return null;
                }
                removeItem(tableBO);
                break;
            case 6:
                tableBO = findTableBO(table.getId());
                if (tableBO == null) {
                    return null;
                }
                redisplayItem(tableBO);
                break;
            default:
                return null;

        }
        // Any successful add, remove or redisplay marks the ER diagram as needing a refresh.
        if (_databaseBO != null) {
            _databaseBO.getERDiagramDetailsPanel().setRefresh();
        }
        return tableBO;
    }
}
