package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCMenu;
import com.sybase.central.SCSearchHit;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.db.DBTable;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnySearchHit;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetEvent;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.ImageUtils;

import welredex.sa.SAException;
import welredex.sa.SAIndex;
import welredex.sa.SASecureFeature;
import welredex.sa.SATable;
import welredex.sa.SATableSH;
import welredex.sa.SATableSHSet;
import welredex.sa.SATableSet;
import welredex.sa.SATextIndex;
import welredex.sa.SATrigger;
import welredex.sa.SAUtils;
import welredex.sa.plugin.dialogs.TableDuplicateDialog;
import welredex.sa.plugin.folders.UserFolder;
import welredex.sa.plugin.properties.FolderProperties;
import welredex.sa.plugin.tableeditor.TableEditorSearchHit;
import welredex.sa.plugin.wizards.ProxyTableWizard;
import welredex.sa.plugin.wizards.TableWizard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * The TableSetTC class represents the folder
 * underneath the table folder and managed folders,
 * the folder that holds all of the table objects.
 */
public class TableSetTC extends Folder {

    // headings info - column indexes
    protected static final int COL_NAME = 1;
    protected static final int COL_TABLE_ID = 2;
    protected static final int COL_OBJECT_ID = 3;
    protected static final int COL_OWNER = 4;
    protected static final int COL_OWNER_ID = 5;
    protected static final int COL_TYPE = 6;
    protected static final int COL_DBSPACE = 7;
    protected static final int COL_COMMIT_ACTION = 8;
    protected static final int COL_SHARED = 9;
    protected static final int COL_REMOTE_LOCATION = 10;
    protected static final int COL_DIRECTORY_SERVER = 11;
    protected static final int COL_SUBDIRECTORY = 12;
    protected static final int COL_SCHEMA_CHANGE_ACTIVE = 13;
    protected static final int COL_ENCRYPTED = 14;
    protected static final int COL_PCTFREE = 15;
    protected static final int COL_APPROX_ROW_COUNT = 16;
    protected static final int COL_COMMENT = 17;

    // cached creation menu and toolbar items
    protected static final ImageIcon ICON_NEW_TABLE =
        ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("table"));

    protected static final ImageIcon ICON_NEW_GBLTEMPTABLE =
        ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("gbltemptable"));

    protected static final ImageIcon ICON_NEW_PROXYTABLE =
        ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("proxytable"));

    // cached task list
    protected static final SQLAnyTaskList TASKS =
        new SQLAnyTaskList(Support.getString("TSKL_TABLE_DESIGN"),
            new SQLAnyTaskItem[] {
                new SQLAnyTaskItem(SAPluginCommand.NEW_TABLE.cmdId(),
                    ImageUtils.addNewOverlay(SAUtils.getTaskIcon("table")),
                    Support.getString("TASK_CREATE_TABLE")),

                new SQLAnyTaskItem(SAPluginCommand.NEW_GBLTEMP.cmdId(),
                    ImageUtils.addNewOverlay(
                        SAUtils.getTaskIcon("gbltemptable")),
                    Support.getString("TASK_CREATE_GBLTEMP")),
                new SQLAnyTaskItem(SAPluginCommand.NEW_PROXY.cmdId(),
                    ImageUtils.addNewOverlay(
                        SAUtils.getTaskIcon("proxytable")),
                    Support.getString("TASK_CREATE_PROXY"))
            }
        );

    /**
     * DBTable may be pasted as a copy only. It is absent from the link list below.
     */
    protected static final String[] PASTABLE_CLASS_NAMES = {
        "welredex.sa.plugin.TableTC",
        "welredex.sa.plugin.TableI",
        "com.sybase.sqlanywhere.db.DBTable",
    };
    protected static final String[] PASTABLE_LINK_CLASS_NAMES = {
        "welredex.sa.plugin.TableTC",
        "welredex.sa.plugin.TableI",
    };

    /**
     * Field initializers run only after the superclass constructor returns, so this sees whatever
     * _database that constructor assigned; a null database leaves the set null.
     */
    protected SATableSet _tableSet =
        _database != null ? _database.getTableSet() : null;

    //////////////////////////////////////////////////////////////////////
    // Factory methods for creating instances of this class.
    //////////////////////////////////////////////////////////////////////

    /**
     * Create a new <code>TableSetTC</code> container.
     *
     * @param parent   the parent database container
     * @return a new <code>TableSetTC</code>
     */
    public static TableSetTC newInstance(DatabaseTC parent) {

        // Construct and return the new TableSetTC object
        return new TableSetTC(Support.getString("TABLE_FOLD_FLDR_TABLES"),
            parent, parent, null);
    }

    /**
     * Create a new user-defined folder <code>TableSetTC</code>.
     *
     * @param parent   the parent container
     * @param dmFolder the dmFolder
     * @return a new user-defined folder <code>TableSetTC</code>
     */
    public static TableSetTC newInstance(SQLAnyBaseContainer parent,
        UserFolder dmFolder) {

        // Find the Database
        DatabaseTC databaseTC =
            (parent != null ?
                (parent instanceof DatabaseTC ?

                    // The Database folder is the parent
                    (DatabaseTC) parent :

                    // The Database folder is an ancestor
                    (DatabaseTC) parent.getAncestor(DatabaseTC.class)) :

                // No parent container
                null);

        // Make sure the Database was found
        if (parent != null &&
            databaseTC == null) {
            // A null parent is accepted and gives a null database container. A non-null parent
            // with no DatabaseTC ancestor is rejected. dmFolder must be non-null in either case,
            // since its name is read below.
            throw new IllegalArgumentException(
                "parent does not have a DatabaseTC ancestor");
        }

        // Construct and return the new TableSetTC object
        return new TableSetTC(dmFolder.getName(), parent, databaseTC, dmFolder);
    }

    //////////////////////////////////////////////////////////////////////
    // Construction methods.
    //////////////////////////////////////////////////////////////////////

    /**
     * Construct a new <code>TableSetTC</code>.
     *
     * @param name       the container's name
     * @param parent     the parent
     * @param databaseTC the enclosing database container
     * @param dmFolder   the user-defined folder, or null
     */
    protected TableSetTC(String name, SQLAnyBaseContainer parent,
        DatabaseTC databaseTC, UserFolder dmFolder) {

        // Initialize using the super class
        super(
            name,
            true,
            parent,
            (databaseTC != null ? databaseTC.getDatabase().getTableSet() : null),
            databaseTC,
            dmFolder,
            PASTABLE_CLASS_NAMES,
            PASTABLE_LINK_CLASS_NAMES);

        // Initialize the tab headings
        setHeadingInfo(new SQLAnyHeader[] {
            SQLAnyHeader.getInstance(
                Support.getString("TABLE_TABP_SORT_MENU_NAME"),
                Support.getString("TABLE_TABP_TBLH_ABRV_NAME"),
                COL_NAME,
                150),
            SQLAnyHeader.getInstance(
                Support.getString("TABLE_TABP_SORT_MENU_ID"),
                Support.getString("TABLE_TABP_TBLH_ABRV_ID"),
                COL_TABLE_ID,
                50,
                true),
            SQLAnyHeader.getInstance(
                Support.getString("TABLE_TABP_SORT_MENU_OBJECT_ID"),
                Support.getString("TABLE_TABP_TBLH_ABRV_OBJECT_ID"),
                COL_OBJECT_ID,
                50,
                true),
            SQLAnyHeader.getInstance(
                Support.getString("TABLE_TABP_SORT_MENU_OWNER"),
                Support.getString("TABLE_TABP_TBLH_ABRV_OWNER"),
                COL_OWNER,
                100),
            SQLAnyHeader.getInstance(
                Support.getString("TABLE_TABP_SORT_MENU_OWNER_ID"),
                Support.getString("TABLE_TABP_TBLH_ABRV_OWNER_ID"),
                COL_OWNER_ID,
                50,
                true),
            SQLAnyHeader.getInstance(
                Support.getString("TABLE_TABP_SORT_MENU_TYPE"),
                Support.getString("TABLE_TABP_TBLH_ABRV_TYPE"),
                COL_TYPE,
                100),
                SQLAnyHeader.getInstance(
                Support.getString("TABLE_TABP_SORT_MENU_DBSPACE"),
                Support.getString("TABLE_TABP_TBLH_ABRV_DBSPACE"),
                COL_DBSPACE,
                100),
                SQLAnyHeader.getInstance(
                Support.getString("TABLE_TABP_SORT_MENU_COMMIT_ACTION"),
                Support.getString("TABLE_TABP_TBLH_ABRV_COMMIT_ACTION"),
                COL_COMMIT_ACTION,
                100),
                SQLAnyHeader.getInstance(
                Support.getString("TABLE_TABP_SORT_MENU_SHARED"),
                Support.getString("TABLE_TABP_TBLH_ABRV_SHARED"),
                COL_SHARED,
                50),
                SQLAnyHeader.getInstance(
                Support.getString("TABLE_TABP_SORT_MENU_REMOTE_LOCATION"),
                Support.getString("TABLE_TABP_TBLH_ABRV_REMOTE_LOCATION"),
                COL_REMOTE_LOCATION,
                150),
                SQLAnyHeader.getInstance(
                Support.getString("TABLE_TABP_SORT_MENU_DIRECTORY_ACCESS_SERVER"),
                Support.getString("TABLE_TABP_TBLH_ABRV_DIRECTORY_ACCESS_SERVER"),
                COL_DIRECTORY_SERVER,
                150),
                SQLAnyHeader.getInstance(
                Support.getString("TABLE_TABP_SORT_MENU_SUBDIRECTORY"),
                Support.getString("TABLE_TABP_TBLH_ABRV_SUBDIRECTORY"),
                COL_SUBDIRECTORY,
                150),
                SQLAnyHeader.getInstance(
                Support.getString("TABLE_TABP_SORT_MENU_SCHEMA_CHANGE_ACTIVE"),
                Support.getString("TABLE_TABP_TBLH_ABRV_SCHEMA_CHANGE_ACTIVE"),
                COL_SCHEMA_CHANGE_ACTIVE,
                50),
                SQLAnyHeader.getInstance(
                Support.getString("TABLE_TABP_SORT_MENU_ENCRYPTED"),
                Support.getString("TABLE_TABP_TBLH_ABRV_ENCRYPTED"),
                COL_ENCRYPTED,
                50),
                SQLAnyHeader.getInstance(
                Support.getString("TABLE_TABP_SORT_MENU_PERCENT_FREE"),
                Support.getString("TABLE_TABP_TBLH_ABRV_PERCENT_FREE"),
                COL_PCTFREE,
                60,
                true),
                SQLAnyHeader.getInstance(
                Support.getString("TABLE_TABP_SORT_MENU_APPROXIMATE_ROW_COUNT"),
                Support.getString("TABLE_TABP_TBLH_ABRV_APPROXIMATE_ROW_COUNT"),
                COL_APPROX_ROW_COUNT,
                100,
                true),
                SQLAnyHeader.getInstance(
                Support.getString("TABLE_TABP_SORT_MENU_COMMENT"),
                Support.getString("TABLE_TABP_TBLH_ABRV_COMMENT"),
                COL_COMMENT,
                100),
        },
        new int[] {COL_NAME, COL_OWNER, COL_TYPE, COL_COMMENT}, COL_NAME);
    }    // TableSetTC(String, SQLAnyBaseContainer, DatabaseTC, UserFolder)

    //////////////////////////////////////////////////////////////////////
    // Accessor methods.
    //////////////////////////////////////////////////////////////////////

    /**
     * Retrieve the semantic object set, which is the peer for this folder.
     *
     * @return the peer object set
     */
    public SATableSet getTableSet() {
        return _tableSet;
    }    // getTableSet()

    //////////////////////////////////////////////////////////////////////
    // Support.ISemanticObjectSetListener methods.
    //////////////////////////////////////////////////////////////////////

    /**
     * For ChangeEvent.ADD events, determine if the added object is in this
     * user-defined folder. If it is, add the new TableTC item.
     * CHANGE and REMOVE events are passed to the superclass.
     *
     * @param ev the event
     */
    public void objectSetChanged(SQLAnySemanticObjectSetEvent ev) {

        TableTC newTableTC;
        switch (ev.getEventType()) {

            // The item was added in the tree area. If this is a user-defined
            // folder, add the item if the folder contains this object.
            case ADD:

                // Test to see if the object is a member of this user-defined
                // folder. If it is not a user-defined folder, this will always
                // return true.
                if (isMemberOfFolder(ev.getObject())) {

                    // Add the new table item to the tree
                    newTableTC =
                        getItemInstance(ev.getObject());
                    // This check only runs when assertions are enabled. Otherwise a null item
                    // reaches addItem.
                    assert newTableTC != null :
                            "ADD: Null item returned by getItemInstance()";
                    addItem(newTableTC, true, false);
                }
                break;

            // The following events are not for this container.
            // However, we must pass them up the tree hierarchy.
            case CHANGE:
            case REMOVE:
                // CHANGE and REMOVE are delegated; any other event type is silently ignored
                // because the switch has no default.
                super.objectSetChanged(ev);
                break;
        }
    }    // objectSetChanged(SQLAnySemanticObjectSetEvent)

    //////////////////////////////////////////////////////////////////////
    // SCObject methods.
    //////////////////////////////////////////////////////////////////////

    /**
     * Called when a container has been expanded.
     *
     * @return true, or false if the tables could not be retrieved
     */
    public boolean open() {

        // Check if the folder is already opened
        boolean isOpened = isOpened();

        // If it's opened and it's not a Smart User-defined folder
        // with dynamic timestamp, we don't have to do anything
        if (isOpened && !isSmartUserFolderWithRelativeTimestamp()) {
            return true;
        }

        try {
            // This throws NullPointerException if called after releaseResources(), which clears
            // _tableSet.
            for (SATable table : _tableSet.getObjects()) {
                // The isOpened flag tells the helper whether to open the folder fresh or update
                // items already shown.
                _handleOpenOrUpdate(isOpened, table);
            }
        } catch (SAException e) {
            Support.handleSAException(e);
            return false;
        }
        return true;
    }    // open()

    //////////////////////////////////////////////////////////////////////
    // SQLAnyItemContainerInterface methods.
    //////////////////////////////////////////////////////////////////////

    /**
     * Get the appropriate item instance for the specified semantic object.
     *
     * @param obj the semantic object
     * @return the item instance
     */
    public TableTC getItemInstance(SQLAnySemanticObject obj) {
        return new TableTC(this, (SATable) obj);
    }    // getItemInstance(SQLAnySemanticObject)

    //////////////////////////////////////////////////////////////////////
    // SQLAnyContainerInterface methods.
    //////////////////////////////////////////////////////////////////////

    /**
     * onNotify()
     * Called when a notification is fired.
     */
    public boolean onNotify(JFrame frame, int notification,
        Enumeration items, int parameter) {

        // Switch on the notification type
        switch (notification) {

            case 206:

                // Refresh the enclosing database
                _databaseTC.refresh();
                // The enclosing database is refreshed, and false is returned instead of passing
                // the notification to the superclass.
                return false;

            // All other notifications are passed to the superclass
            default:
                return super.onNotify(frame, notification, items, parameter);
        }

    }    // onNotify(JFrame, int, Enumeration, int)

    //////////////////////////////////////////////////////////////////////
    // SQLAnyTabbedContainerInterface methods.
    //////////////////////////////////////////////////////////////////////

    /**
     * Retrieve the creation menu for this container.
     *
     * @return the creation menu
     */
    public SCMenu getCreationMenu() {

        // The menu is built once and cached, so the proxy item's enabled state reflects remote
        // data access support at first request only.
        if (_creationMenu != null) {
            return _creationMenu;
        }

        // Construct the creation menu for this container
        _creationMenu = new SQLAnyMenu();
        _creationMenu.addItem(new SQLAnyMenuItem(
            SAPluginCommand.NEW_TABLE.cmdId(),
            ICON_NEW_TABLE,
            Support.getString("TABLE_TABP_CREA_MENE_TABLE"),
            Support.getString("CREA_MHNT_NEW_TABLE")));

        _creationMenu.addItem(new SQLAnyMenuItem(
            SAPluginCommand.NEW_GBLTEMP.cmdId(),
            ICON_NEW_GBLTEMPTABLE,
            Support.getString("TABLE_TABP_CREA_MENE_GLOBAL_TEMPORARY_TABLE"),
            Support.getString("CREA_MHNT_NEW_GLOBAL_TEMPORARY_TABLE")));

        _creationMenu.addItem(new SQLAnyMenuItem(
            SAPluginCommand.NEW_PROXY.cmdId(),
            ICON_NEW_PROXYTABLE,
            Support.getString("TABLE_TABP_CREA_MENE_PROXY_TABLE"),
            Support.getString("CREA_MHNT_NEW_PROXY_TABLE"),
            null,
            _database.getServer().isRemoteDataAccessSupported()));

        return _creationMenu;
    }    // getCreationMenu()

    /**
     * Retrieve the toolbar buttons for the creation menu.
     *
     * @return the toolbar buttons
     */
    public SCToolBarButton[] getCreationToolBarButtons() {

        // Cached like the creation menu; the proxy button's enabled flag is fixed when first
        // built.
        if (_creationToolBar != null) {
            return _creationToolBar;
        }

        _creationToolBar = new SQLAnyToolBarButton[] {
            new SQLAnyToolBarButton(
                SAPluginCommand.NEW_TABLE.cmdId(),
                ICON_NEW_TABLE,
                Support.getString("CREA_TTIP_NEW_TABLE")),
            new SQLAnyToolBarButton(
                SAPluginCommand.NEW_GBLTEMP.cmdId(),
                ICON_NEW_GBLTEMPTABLE,
                Support.getString("CREA_TTIP_NEW_GLOBAL_TEMPORARY_TABLE")),
            new SQLAnyToolBarButton(
                SAPluginCommand.NEW_PROXY.cmdId(),
                ICON_NEW_PROXYTABLE,
                Support.getString("CREA_TTIP_NEW_PROXY_TABLE"),
                _database.getServer().isRemoteDataAccessSupported())
        };
        return _creationToolBar;
    }    // getCreationToolBarButtons()

    /**
     * Retrieve the object panel for this container.
     *
     * @param frame the frame
     * @return the object panel(s)
     */
    public Object[] getDetailsPanels(JFrame frame) {

        // The panels array is created once per container and returned on later calls regardless of
        // frame.
        if (_detailsPanels != null) {
            return _detailsPanels;
        }

        // Construct and return the standard panels
        _detailsPanels = new Object[] {
            Support.createDetailsListPanel(Support.getString("TABP_TABLES"))
        };
        return _detailsPanels;
    }    // getDetailsPanels(JFrame)

    /**
     * Retrieve the task lists for this container.
     *
     * @return the task lists
     */
    public SCTaskList[] getSCTaskLists() {

        // Construct the task list for this container
        SQLAnyTaskList taskList = ModeManager.isDesign()
            ? TASKS
            : DatabaseTC.getDebugTaskList();
        // This sets the expansion state on a shared static task list, so the last folder to ask
        // determines the state for every holder of TASKS.
        taskList.setExpanded(getTaskListExpansionState(0));

        // Return the task lists for this container
        return new SCTaskList[] {
                taskList,
                Support.getConnectedDatabasesTaskList(
                    getTaskListExpansionState(1),
                    _database),
                Support.getOtherTaskList(
                    getTaskListExpansionState(2),
                    null,
                    _database,
                    new SQLAnyTaskItem(
                        SAPluginCommand.HELP_ON_TABLES.cmdId(),
                        SAUtils.getMiscIcon("help16"),
                        Support.getString("TASK_HELP_ON_TABLES")))
               };
    }    // getSCTaskLists()

    //////////////////////////////////////////////////////////////////////
    // ItemInterface methods.
    //////////////////////////////////////////////////////////////////////

    /**
     * Retrieve a large representative image for this item.
     *
     * @return the large image
     */
    public Icon getLargeImage() {
        return SAUtils.getIcon("table", true);
    }    // getLargeImage()

    //////////////////////////////////////////////////////////////////////
    // SQLAnySemanticItemInterface methods.
    //////////////////////////////////////////////////////////////////////

    /**
     * Returns a class that supports Comparable or null.
     *
     * @param columnIndex the index of a column in the results list for which
     * the Comparable to be returned represents data
     * @return a Comparable
     */
    public Comparable getComparable(int columnIndex) {

        switch (columnIndex) {
            // Only column 3 yields a comparable value, the content type constant. Every other
            // column returns null.
            case 3:

                // Compare the content type constant
                return DatabaseTC.ContentType.TABLE;

            default:
                return null;
        }
    }    // getComparable(int)

    //////////////////////////////////////////////////////////////////////
    // SQLAnyBaseItem methods.
    //////////////////////////////////////////////////////////////////////

    /**
     * Paste a reference to the specified table, or a copy of the table,
     * to the specified location beneath this table folder.
     *
     * @param frame      the frame
     * @param item       the table to paste
     * @param dragAction the drag action
     * @param dropAction the drop action
     * @param reuseObj   receives the pasted object
     * @return true if the table was pasted, or false otherwise.
     */
    public boolean pasteItem(JFrame frame, Object item, int dragAction,
        int dropAction, OutputParm<SQLAnySemanticObject> reuseObj) {

        // Paste the item(s) as a link
        if (_asLink(dragAction, dropAction)) {
            // Link pastes bypass the privilege, secure-feature and duplicate-dialog steps that
            // follow.
            return super.pasteItem(frame, item, dragAction,
                dropAction, reuseObj);
        }

        // Store the new table
        SATable newTable = null;

        // Determine the class of the passed in item.
        // If pasting a table item, use its existing Table object.
        if (item instanceof TableTC ||
            item instanceof TableI) {
            // Both tree item kinds wrap an existing SATable, which is reused as the source for the
            // duplicate.
            newTable = (SATable) ((SQLAnyBaseItem) item).getSemanticObject();

        // Pasting a DBTable
        } else if (item instanceof DBTable) {

            // Create a new Table object based on the given DBTable
            newTable = TableTC.buildTable(_database, (DBTable) item);

        // This should never happen
        } else {
            // A null item reaches this branch and throws NullPointerException from getClass()
            // instead.
            throw new AssertionError("Unexpected item class: " +
                item.getClass().getName());
        }

        // Check that the user has the required permissions to paste the table
        if (!SAPluginCommand.PASTE.
            reportInsufficientPrivileges(frame, _database,
                _tableSet, newTable, null)) {
            // Privileges are checked before any secure feature is unsecured, so a refused paste
            // changes nothing.
            return false;
        }

        // Check that if the table is a proxy, that the secure features
        // allow it to be pasted
        if (newTable.isProxy()) {
            try {

                // A directory server proxy table also needs the
                // DIRECTORY secure feature
                EnumSet<SASecureFeature> features =
                    (newTable.getServerType() == SATable.ServerType.DIRSERVER ?
                        EnumSet.of(
                        SASecureFeature.DIRECTORY,
                        SASecureFeature.REMOTE_DATA_ACCESS) :
                        EnumSet.of(
                        SASecureFeature.REMOTE_DATA_ACCESS));

                // Abort the paste operation if we cannot unsecure the
                // table's features
                if (!_database.unsecureFeatures(features)) {
                    // A false result, such as a declined prompt, cancels the paste without an
                    // error.
                    return false;
                }

            } catch (SAException ex) {
                Support.handleSAException(frame, ex);
                return false;
            }
        }

        // Prompt the user for a new name and owner, then execute the duplicate
        return TableDuplicateDialog.showDialog(frame, newTable,
            this, reuseObj);
    }    // pasteItem(JFrame, Object, int, int, OutputParm<SQLAnySemanticObject>)

    //////////////////////////////////////////////////////////////////////
    // SQLAnySemanticContainer methods.
    //////////////////////////////////////////////////////////////////////

    /**
     * Get the image.
     *
     * @param folder true if this item is represented as a folder, or false
     * if this item is represented as a leaf
     * @return the image
     */
    public Icon getImage(boolean folder) {
        return SAUtils.getIcon("table", false);
    }    // getImage(boolean)

    //////////////////////////////////////////////////////////////////////
    // SQLAnyContainer methods.
    //////////////////////////////////////////////////////////////////////

    /**
     * Retrieve a context menu for this container.
     *
     * @param multiItemSelection true if multiple items are selected
     * @param selectedItems the selected items
     * @return the menu
     */
    public SCMenu getContextMenu(boolean multiItemSelection,
        Enumeration selectedItems) {

        // Copy the selected items into a list, if there are any
        List itemList = selectedItems != null ?
            SQLAnyUtils.list(selectedItems) : null;

        // If the context menu has already been instantiated, we don't need
        // to waste time creating it every time it is requested
        if (_contextMenu == null) {

            // Construct blank context menu for the folder
            _contextMenu = new SQLAnyMenu();

            // Cut, Copy, and Delete are only available on User Defined Folders
            if (isUserFolder()) {

                _contextMenu.addItem(new SQLAnyMenuItem(101,
                    Support.ICON_CUT,
                    Support.getString("TABLE_FOLD_CTXT_MENU_CUT"),
                    Support.getString("MHNT_CUT")));

                _contextMenu.addItem(new SQLAnyMenuItem(102,
                    Support.ICON_COPY,
                    Support.getString("TABLE_FOLD_CTXT_MENU_COPY"),
                    Support.getString("MHNT_COPY")));

                _contextMenu.addItem(new SQLAnyMenuItem(106,
                    Support.ICON_DELETE,
                    Support.getString("TABLE_FOLD_CTXT_MENU_DELETE"),
                    Support.getString("MHNT_DELETE")));

                _contextMenu.addItem(new SQLAnyMenuItem());
            }

            // The paste item is always present, so the setEnabled call below can assume it is
            // non-null once the menu exists.
            _pasteMenuItem = new SQLAnyMenuItem(103,
                Support.ICON_PASTE,
                Support.getString("TABLE_FOLD_CTXT_MENU_PASTE"),
                Support.getString("MHNT_PASTE"));
            _contextMenu.addItem(_pasteMenuItem);

            // Paste Shortcut is only available on plain User Folders
            if (isPlainUserFolder()) {
                // This item exists only for plain user folders. The later setEnabled call must use
                // the same guard, or it dereferences null.
                _pasteShortcutMenuItem = new SQLAnyMenuItem(
                    105,
                    Support.getString("TABLE_FOLD_CTXT_MENU_PASTE_SHORTCUT"),
                    Support.getString("MHNT_PASTE_SHORTCUT"));
                _contextMenu.addItem(_pasteShortcutMenuItem);
            }

            if (isUserFolder()) {
                _contextMenu.addItem(new SQLAnyMenuItem());

                _contextMenu.addItem(new SQLAnyMenuItem(107,
                    Support.ICON_PROPERTIES,
                    Support.getString("TABLE_FOLD_CTXT_MENU_PROPERTIES"),
                    Support.getString("MHNT_PROPERTIES")));
            }
        }

        // Enable or disable paste menu item depending on whether we have
        // a table on the clipboard or not
        _pasteMenuItem.setEnabled(arePastable(itemList != null ?
            SQLAnyUtils.enumeration(itemList) :
            null, PASTABLE_CLASS_NAMES, false));
        
        // Enable or disable the paste shortcut menu item depending on whether
        // we have a table on the clipboard or not
        if (isPlainUserFolder()) {
            // Link pasting accepts only the tree item classes, not DBTable, matching
            // PASTABLE_LINK_CLASS_NAMES.
            _pasteShortcutMenuItem.setEnabled(arePastable(itemList != null ?
            SQLAnyUtils.enumeration(itemList) :
            null, PASTABLE_LINK_CLASS_NAMES, true));
        }

        // Return the context menu
        return _contextMenu;
    }    // getContextMenu(boolean, Enumeration)

    /**
     * Called when a command has been executed.
     */
    public void onCommand(JFrame frame, int command, Enumeration items,
        int modifiers) {

        // Switch on the appropriate IDs
        switch (SAPluginCommand.decode(command)) {

            // Creation menu commands
            case NEW_TABLE:
                TableWizard.showDialog(frame, this, false);
                break;

            case NEW_GBLTEMP:
                TableWizard.showDialog(frame, this, true);
                break;

            case NEW_PROXY:
                ProxyTableWizard.showDialog(frame, this, (byte) 2);
                break;

            // Context menu commands
            case CUT:
                cutItems(frame, items);
                break;

            case COPY:
                copyItems(frame, items);
                break;

            case DELETE:
                deleteItems(frame, items);
                break;

            case PASTE:
            case PASTE_MOVE:
            case PASTE_LINK:
                // All three paste commands share one path; the command id tells pasteItems which
                // kind is meant.
                pasteItems(frame, items, PASTABLE_CLASS_NAMES, command,
                    modifiers, null);
                break;

            case PROPERTIES:
                FolderProperties.showDialog(frame, this);
                break;

            // Task list commands
            case HELP_ON_TABLES:
                Support.showHelpIndex("HELP_SA_TABLE_TASK", frame);
                break;

            case TASK_LIST_EXPANDED:
            case TASK_LIST_COLLAPSED:
                updateTaskListExpansionStates(command, modifiers);
                break;

            default:
                // Unrecognised commands are forwarded to the database container, not the
                // superclass.
                _databaseTC.onCommand(frame, command, items, modifiers);
                break;
        }
    }    // onCommand(JFrame, int, Enumeration, int)

    //////////////////////////////////////////////////////////////////////
    // SQLAnyBaseContainer methods.
    //////////////////////////////////////////////////////////////////////

    /**
     * Release any resources used by this container.
     */
    public void releaseResources() {

        // Drop the reference to the table set
        _tableSet = null;

        // Pass up the hierarchy
        super.releaseResources();
    }    // releaseResources()

    //////////////////////////////////////////////////////////////////////
    // SQLAnyFindAndSelectContainer methods.
    //////////////////////////////////////////////////////////////////////

    /**
     * Search this container for the object described by the <I>pattern</I>
     * parameter and <I>startPath</I> parameter. If found, add any
     * corresponding hits to the search object.
     *
     * @param pattern      the search string
     * @param flags        the search flags
     * @param startPath    from whence we came
     * @param updateWindow the symbol for the container we're actually
     * searching
     * @return true
     */
    public boolean search(String pattern, int[] flags, String[] startPath,
        SCContainer updateWindow) {

        // Skip the search for this node if required
        if (Connections.skipSearch(this)) {
            // A skipped node still reports true, so the overall search carries on past it.
            return true;
        }

        // Add the search hits found in this tree to the global search hits
        // buffer
        Support.getViewerSupport().addSearchHits(_getSearchHits(pattern, flags,
            startPath, updateWindow));
        // Completion is signalled only after this node's hits have been added.
        Support.getViewerSupport().searchComplete(this);

        return true;
    }    // search(String, int[], String[], SCContainer)

    /**
     * This is a helper method that looks for search-matching hits within the
     * structures rooted at this container and returns them in a search hits
     * array. If no hits are found an empty array is returned.
     *
     * @param pattern      the search string
     * @param flags        the search flags
     * @param startPath    from whence we came
     * @param updateWindow the symbol for the container we're actually
     * searching
     * @return an array of search hits (may be empty)
     */
    protected SCSearchHit[] _getSearchHits(String pattern, int[] flags,
        String[] startPath, SCContainer updateWindow) {

        // Allocate a hitsList to gather the hits found below this structure
        List<SCSearchHit> hitsList = new ArrayList<SCSearchHit>();

        // Precompile the regular expression
        Pattern searchPattern =
            SQLAnySearchHit.getPattern(pattern, flags);

        // Our full display name starts with the path passed in
        String[] fullDisplayName = startPath;
        int index;

        // Get the provider item
        ProviderTC item = Support.getProviderTC();

        // Get this container's full display name as a string array
        String[] displayNameStringArray = getFullDisplayNameAsStringArray();

        try {

            // If the update window is not this Table folder
            if (updateWindow != this) {

                // Match this container by display name
                String displayName = getDisplayName();

                // If the string is in this container's display name, add it to
                // the hit list.
                if (searchPattern.matcher(displayName).find()) {
                    // copyOf with length - 1 drops the last element, this container's own name, so
                    // the folder hit's tree path ends at its parent. The array must not be empty,
                    // or copyOf throws NegativeArraySizeException.
                    hitsList.add(new SQLAnySearchHit(getImage(),
                        displayName,
                        getSCItemType(),
                        fullDisplayName,
                        item,
                        Arrays.copyOf(displayNameStringArray,
                            displayNameStringArray.length - 1),
                        Support.getString("TABP_FOLDERS"),
                        false));
                }

                // Add ourselves to the full display path name
                fullDisplayName = Arrays.copyOf(startPath, startPath.length + 1);
                fullDisplayName[fullDisplayName.length - 1] = getDisplayName();
            }

            // Loop through all table search hits in the Database, which
            // match on tables, columns, constraints and referencing
            // constraints.
            //
            // If this container is a user-defined folder (or smart user folder)
            // then the only objects we search for are the ones contained in
            // the folder.
            for (SATableSH tableSH :
                new SATableSHSet(_database).getObjects()) {

                // Retrieve the display name
                String displayName = tableSH.getDisplayName();

                // If the search term has a hit in this table, add a match to
                // the hit list
                if (isMemberOfFolder(SAUtils.buildKeyString(
                    tableSH.getTableOwner(), tableSH.getTableName())) &&
                    searchPattern.matcher(displayName).find()) {
                    switch (tableSH.getHitType()) {

                        // The hit occured on a column
                        case COLUMN:
                            if (tableSH.getTableType() !=
                                SATable.TableType.PROXY &&
                                !tableSH.isSystemTable()) {
                                hitsList.add(new TableEditorSearchHit(
                                    tableSH.getIcon(),
                                    displayName,
                                    tableSH.getDisplayType(),
                                    _getSearchHitContext(tableSH, fullDisplayName),
                                    item,
                                    _getSearchHitTreeContainerNames(
                                        tableSH, displayNameStringArray)));
                                // This break sits inside the if on purpose. A column hit on a
                                // proxy or system table falls through to the default case and
                                // becomes a plain search hit instead of a table editor hit.
                                break;
                            }

                        default:
                            hitsList.add(new SQLAnySearchHit(
                                tableSH.getIcon(),
                                displayName,
                                tableSH.getDisplayType(),
                                _getSearchHitContext(tableSH, fullDisplayName),
                                item,
                                _getSearchHitTreeContainerNames(
                                tableSH, displayNameStringArray),
                                _getSearchHitDetailsTabName(tableSH),
                                _isSearchHitInDetailsContainer(tableSH)));
                            break;
                    }
                }
            }    // for (SATableSH tableSH : ...)

            // Copy the full display name and add two extra spots for the
            // table name and the tab name
            index = fullDisplayName.length + 2;
            // These arrays are reused across the index, text index and trigger loops. Each loop
            // overwrites the tab slot first and the table slot on every match, so each hit added
            // below receives its own copy of both arrays.
            String[] indexFullDisplayName = Arrays.copyOf(fullDisplayName, index);
            int displayNameLen = displayNameStringArray.length;
            // The extra last slot receives the matched table's display name, one level below this
            // container in the tree.
            String[] indexDisplayNameStringArray = Arrays.copyOf(displayNameStringArray, displayNameLen + 1);
            if (!_databaseTC.isFiltered(Filters.ObjectType.INDEX)) {
                String tabName = Support.getString("TABP_INDEXES");
                indexFullDisplayName[index - 1] = tabName;

                // Loop through all of the Database indexes
                for (SAIndex databaseIndex :
                    _database.getIndexSet().getObjects()) {

                    // Switch on the type
                    switch (databaseIndex.getObjectType()) {

                        // If the index is on a base table, global temporary
                        //table, or proxy table, check the text
                        case BASE:
                        case GBLTEMP:
                        case PROXY:

                            // Get the index display name
                            String displayName = databaseIndex.
                                getDisplayName();

                            // If the string is in the index's name, add it to
                            // the list
                            if (isMemberOfFolder(SAUtils.buildKeyString(
                                databaseIndex.getObjectOwner(),
                                databaseIndex.getObjectName())) &&
                                searchPattern.matcher(displayName).find()) {
                                String tableDisplayName =
                                    SATable.getDisplayName(
                                        databaseIndex.getObjectName(),
                                        databaseIndex.getObjectOwner());
                                indexFullDisplayName[index - 2] =
                                    tableDisplayName;
                                indexDisplayNameStringArray[displayNameLen] =
                                    tableDisplayName;
                                hitsList.add(new SQLAnySearchHit(
                                    databaseIndex.getIcon(),
                                    displayName,
                                    databaseIndex.getDisplayType(),
                                    indexFullDisplayName.clone(),
                                    item,
                                    indexDisplayNameStringArray.clone(),
                                    tabName, true));
                            }
                            break;

                        // Indexes on materialized views are skipped here
                        case MATVIEW:
                            break;

                        default:
                            // Unlike assert, this always throws, so a new object type stops the
                            // whole search until it is handled here.
                            throw new AssertionError(
                                "Unexpected indexed object type:" +
                                    databaseIndex.getObjectType());
                    }
                }
            }

            // Switch to the text index names.
            if (!_databaseTC.isFiltered(Filters.ObjectType.TXTINDEX)) {
                String tabName = Support.getString("TABP_TEXT_INDEXES");
                indexFullDisplayName[index - 1] = tabName;
                for (SATextIndex textIndex :
                    _database.getTextIndexSet().getObjects()) {

                    // Switch on the type
                    switch (textIndex.getObjectType()) {

                        // If the index is on a base table, check the index
                        case BASE:

                            // Get the text index display name
                            String displayName = textIndex.getDisplayName();

                            // If the string is in the text index's name, add
                            // it to the list
                            if (isMemberOfFolder(SAUtils.buildKeyString(
                                textIndex.getObjectOwner(),
                                textIndex.getObjectName())) &&
                                searchPattern.matcher(displayName).find()) {
                                String tableDisplayName =
                                    SATable.getDisplayName(
                                        textIndex.getObjectName(),
                                        textIndex.getObjectOwner());
                                indexFullDisplayName[index - 2] =
                                    tableDisplayName;
                                indexDisplayNameStringArray[displayNameLen] =
                                    tableDisplayName;
                                hitsList.add(new SQLAnySearchHit(
                                    textIndex.getIcon(),
                                    displayName,
                                    textIndex.getDisplayType(),
                                    indexFullDisplayName.clone(),
                                    item,
                                    indexDisplayNameStringArray.clone(),
                                    tabName, true));
                            }
                            break;

                        // Text indexes on materialized views are skipped here
                        case MATVIEW:
                            break;

                        default:
                            throw new AssertionError(
                                "Unexpected indexed object type:" +
                                    textIndex.getObjectType());
                    }
                }
            }

            // Loop through all of the Database triggers and check the text
            if (!_databaseTC.isFiltered(Filters.ObjectType.TRIGGER)) {
                String tabName = Support.getString("TABP_TRIGGERS");
                indexFullDisplayName[index - 1] = tabName;
                for (SATrigger databaseTrigger :
                    _database.getTriggerSet().getObjects()) {

                    // Switch on the type
                    switch (databaseTrigger.getObjectType()) {

                        case BASE:
                        case GBLTEMP:

                            // Get the trigger display name
                            String displayName = databaseTrigger.
                                getDisplayName();

                            // If the string is in the trigger's name, add it
                            // to the list
                            if (isMemberOfFolder(SAUtils.buildKeyString(
                                databaseTrigger.getObjectOwner(),
                                databaseTrigger.getObjectName())) &&
                                searchPattern.matcher(displayName).find()) {
                                String tableDisplayName =
                                    SATable.getDisplayName(
                                        databaseTrigger.getObjectName(),
                                        databaseTrigger.getObjectOwner());
                                indexFullDisplayName[index - 2] =
                                    tableDisplayName;
                                indexDisplayNameStringArray[displayNameLen] =
                                    tableDisplayName;
                                hitsList.add(new SQLAnySearchHit(
                                    databaseTrigger.getIcon(),
                                    displayName,
                                    databaseTrigger.getDisplayType(),
                                    indexFullDisplayName.clone(),
                                    item,
                                    indexDisplayNameStringArray.clone(),
                                    tabName, true));
                            }
                            break;

                        // Triggers on views are skipped here
                        case VIEW:
                            break;

                        default:
                            throw new AssertionError(
                                "Unexpected triggered object type:" +
                                    databaseTrigger.getObjectType());
                    }
                }
            }
        } catch (SAException e) {
            // On an SAException the hits gathered so far are still returned, so a failure partway
            // through yields a partial result rather than none.
            Support.handleSAException(e);
        }

        // Dump all the individual hits into a stronger typed array
        return hitsList.toArray(new SCSearchHit[hitsList.size()]);
    }    // _getSearchHits(String, int[], String[], SCContainer)

    /**
     * This is a helper method that returns a search hit context for the
     * specified search hit.
     *
     * @param tableSH the search hit
     * @param context some context information
     * @return the full search hit context for <I>tableSH</I>
     */
    protected String[] _getSearchHitContext(
        SATableSH tableSH,
        String[] context) {

        // Initialize the context
        String[] returnContext;

        // Switch on the hit type
        switch (tableSH.getHitType()) {

            // Search hit is on a table
            case TABLE:
                // A table hit uses the caller's context array itself, not a copy.
                returnContext = context;
                break;

            // Search hit is on a column, constraint, or referencing constraint
            case COLUMN:
            case CONSTRAINT:
            case REFERENCING_CONSTRAINT:
                // Column, constraint and referencing constraint hits gain two path levels, the
                // table name then the tab name. For example, ["A","B"] becomes
                // ["A","B",table,tab].
                returnContext = Arrays.copyOf(context, context.length + 2);
                returnContext[returnContext.length - 2] =
                    SATable.getDisplayName(
                        tableSH.getTableName(),
                        tableSH.getTableOwner());
                returnContext[returnContext.length - 1] =
                    _getSearchHitDetailsTabName(tableSH);
                break;

            default:
                throw new AssertionError(
                    "Unexpected table search hit type: " +
                        tableSH.getHitType());
        }
        return returnContext;
    }    // _getSearchHitContext(SATableSH, String[])

    /**
     * This is a helper method that returns the tree container names for the
     * specified search hit.
     *
     * @param tableSH the search hit
     * @param treeContainerNames the base tree container names
     * @return the tree container names for <I>tableSH</I>
     */
    protected String[] _getSearchHitTreeContainerNames(SATableSH tableSH,
        String[] treeContainerNames) {

        // Initialize the tree container names
        String[] returnNames;

        // Switch on the hit type
        switch (tableSH.getHitType()) {

            // Search hit is on a table
            case TABLE:
                returnNames = treeContainerNames;
                break;

            // Search hit is on a column, constraint, or referencing constraint
            case COLUMN:
            case CONSTRAINT:
            case REFERENCING_CONSTRAINT:
                // Tree names gain only the table level; the tab goes in the separate details tab
                // name.
                returnNames = Arrays.copyOf(
                    treeContainerNames, treeContainerNames.length + 1);
                returnNames[returnNames.length - 1] = SATable.getDisplayName(
                    tableSH.getTableName(),
                    tableSH.getTableOwner());
                break;

            default:
                throw new AssertionError(
                    "Unexpected table search hit type: " +
                        tableSH.getHitType());
        }
        return returnNames;
    }    // _getSearchHitTreeContainerNames(SATableSH, String[])

    /**
     * This is a helper method that returns the details tab name for the
     * specified search hit.
     *
     * @param tableSH the search hit
     * @return the details tab name for <I>tableSH</I>
     */
    protected String _getSearchHitDetailsTabName(SATableSH tableSH) {

        // Switch on the hit type
        switch (tableSH.getHitType()) {

            // Search hit is on a table
            case TABLE:
                return Support.getString("TABP_TABLES");

            // Search hit is on a column
            case COLUMN:
                return Support.getString("TABP_COLUMNS");

            // Search hit is on a constraint or referencing constraint
            case CONSTRAINT:
                return Support.getString("TABP_CONSTRAINTS");
            case REFERENCING_CONSTRAINT:
                return Support.getString("TABP_REFERENCING_CONSTRAINTS");

            default:
                throw new AssertionError(
                    "Unexpected table search hit type: " +
                        tableSH.getHitType());
        }
    }    // _getSearchHitDetailsTabName(SATableSH)

    /**
     * This is a helper method that returns whether or not the specified search
     * hit is or should be displayed in a tabbed details container given
     * the hit type. A tab is a secondary details container.
     *
     * @param tableSH the search hit
     * @return true if <I>tableSH</I> should be displayed in a details
     * container, false otherwise
     */
    protected boolean _isSearchHitInDetailsContainer(SATableSH tableSH) {

        // Switch on the hit type
        switch (tableSH.getHitType()) {

            // Search hit is on a table or column
            case TABLE:
            case COLUMN:
                // Table and column hits are not placed in a tabbed details container; constraints
                // are.
                return false;

            // Search hit is on a constraint or referencing constraint
            case CONSTRAINT:
            case REFERENCING_CONSTRAINT:
                return true;

            default:
                throw new AssertionError(
                    "Unexpected table search hit type: " +
                        tableSH.getHitType());
        }
    }    // _isSearchHitInDetailsContainer(SATableSH)
}

//------------------------------------------------------------------------
// EOF
//------------------------------------------------------------------------
