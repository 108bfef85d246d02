/*
 * Shows a database's sync profiles as a container folder in the plugin tree and details view.
 * Opening it walks the profile set, wraps each profile in a SyncProfileBO item and marks the
 * container opened, so later open or populate calls skip the reload. The creation menu, toolbar
 * buttons, details panels and the design and help task lists are built once and cached in fields;
 * only the connected-database task list is rebuilt on each request. Commands are dispatched by
 * numeric id: paste, create (4090), work with database (4043) and help (4091), and any other id
 * goes to the provider.
 */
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
import com.sybase.sqlanywhere.util.ObjectRef;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.util.ImageUtils;

import welredex.ultralite.SyncProfile;
import welredex.ultralite.SyncProfileSet;

import java.awt.datatransfer.DataFlavor;
import java.sql.SQLException;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;

class SyncProfileSetBO extends SQLAnyBaseContainer {

    // Columns shown in the Details pane
    static final int COL_NAME = 1;
    /**
     * These ids serve both as heading identifiers and, in the int array, as the column order
     * passed to setHeadingInfo.
     */
    static final int COL_PARMS = 2;

    // Class names of items that can be pasted here
    static final String[] PASTABLE_CLASS_NAMES = {"welredex.ultralite.plugin.SyncProfileBO"};

    // Fields
    private DatabaseBO _databaseBO;
    /**
     * Iterated by populate through open, hasNext, next and close; it also supplies the database
     * used when reporting load errors.
     */
    private SyncProfileSet _syncProfiles;

    /**
     * Kept so getContextMenu can change its enabled state on each call without rebuilding the
     * cached menu.
     */
    private SQLAnyMenuItem _pasteMenuItem;

    /**
     * Null until the first getSCTaskLists call; after that it holds three lists, and later calls
     * replace only the DB_LIST slot.
     */
    private DefaultSCTaskList[] _taskLists = null;

    // Task list indexes
    private static final int DB_LIST = 1;

    // Constructors

    SyncProfileSetBO(DatabaseBO databaseBO) {
        super(Support.getString("SP_FOLD_FLDR_SYNC_PROFILES"), false, databaseBO);
        _databaseBO = databaseBO;
        _syncProfiles = databaseBO.getDatabase().getSyncProfiles();

        // Set column headings
        setHeadingInfo(
            new SQLAnyHeader[]
                {
                    Support.getHeading(
                        "TBLSH_NAME", //$NON-NLS-1$
                        "TBLH_NAME_TTIP", //$NON-NLS-1$
                        COL_NAME,
                        150),
                    Support.getHeading(
                        "TBLSH_PROF_OPTIONS", //$NON-NLS-1$
                        "TBLSH_PROF_OPTIONS_TTIP", //$NON-NLS-1$
                        COL_PARMS,
                        250)
                },
            new int[] {COL_NAME, COL_PARMS},
            COL_NAME);
    }

    // SQLAnyBaseContainer methods

    public boolean pasteItem(JFrame frame, Object item, ObjectRef pastedItem) {
        // Only SyncProfileBO items are accepted; the duplicate dialog decides whether a copy is
        // made and reports it through pastedItem, and any other object returns false with no
        // effect.
        if (item instanceof SyncProfileBO) {
            SyncProfileBO lastBO = (SyncProfileBO) item;
            return SyncProfileDuplicateDialog.showDialog(frame, lastBO, _databaseBO, pastedItem);
        }

        return false;
    }

    // AbstractContainer methods

    /**
     * Opens the SyncProfileSetBO.
     * @return true if the container was opened
     */
    @Override
    public boolean open() {
        // An already opened container reports success without reloading, so its items are not
        // duplicated.
        if (isOpened())
            return true;

        try {
            populate(); // populate treeview with SyncProfileBOs
            return true;
        } catch (SQLAnyException sqlAnyEx) {
            // Load errors are shown here rather than rethrown; open then returns false and the
            // container stays unopened.
            Support.handleSQLAnyException(sqlAnyEx, _syncProfiles.getDatabase());
            return false;
        }
    }

    /**
     * Populates the SyncProfileBO items of the SyncProfileSetBO.
     * @throws SQLAnyException if the items cannot be populated
     */
    @Override
    public void populate() throws SQLAnyException {
        // The same guard is repeated so that a direct populate call on an opened container adds
        // nothing.
        if (isOpened())
            return;

        // Existing items are cleared first, so a retry after a failed load starts from an empty
        // list.
        clearItems();

        try {
            _syncProfiles.open();
            while (_syncProfiles.hasNext()) {
                SyncProfile profile = _syncProfiles.next();
                // Each profile gets its own SyncProfileBO with this container as its parent.
                addItem(new SyncProfileBO(this, profile));
            }
            _syncProfiles.close();
        } catch (SQLException sqlEx) {
            // The SQLException is wrapped so callers deal only with SQLAnyException; setOpened
            // below is skipped, so the next open tries again.
            throw new SQLAnyException(Support.getString("PUB_ERRM_LOAD_SET_FAILED"), sqlEx); //$NON-NLS-1$
        }

        // Marked opened only after every profile has been added.
        setOpened(true);
    }

    // SQLAnywhereBaseContainer methods

    @Override
    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    @Override
    public SCMenu getCreationMenu() {
        // The menu is built once and reused on later calls.
        if (_creationMenu != null) {
            return _creationMenu;
        }

        _creationMenu = new SQLAnyMenu();
        // Id 4090 matches the onCommand case that opens the profile wizard, so this item and the
        // toolbar button below do the same thing.
        _creationMenu.addItem(new SQLAnyMenuItem(
            4090,
            Constants.ICON_NEW_SYNCPROF,
            Support.getString("SYNCPROF_TABP_CREA_MENE_SYNCPROF"), //$NON-NLS-1$
            Support.getString("CREA_MHNT_NEW_SYNCPROF"))); //$NON-NLS-1$

        return _creationMenu;
    }

    @Override
    public SCToolBarButton[] getCreationToolBarButtons() {
        if (_creationToolBar != null) {
            return _creationToolBar;
        }

        _creationToolBar = new SQLAnyToolBarButton[] {
            new SQLAnyToolBarButton(
                4090,
                Constants.ICON_NEW_SYNCPROF,
                Support.getString("CREA_TTIP_NEW_SYNCPROF")) //$NON-NLS-1$
        };

        return _creationToolBar;
    }

    // viewer methods

    @Override
    public Object[] getDetailsPanels(JFrame frame) {
        // Cached after the first call, like the menu and toolbar.
        if (_detailsPanels != null) {
            return _detailsPanels;
        }

        _detailsPanels = new Object[] {
            Support.createDetailsListPanel(Support.getString("TABP_SYNCPROFS"))
        };

        return _detailsPanels;
    }

    @Override
    public SCTaskList[] getSCTaskLists() {
        DefaultSCTaskList firstSection = null;
        SCTaskItem[] designTasks;
        DefaultSCTaskList dbList;
        DefaultSCTaskList secondSection = null;

        // The design and help sections are built only on the first call; on later calls
        // firstSection and secondSection stay null and are not used.
        if (_taskLists == null) {
            // Design task list
            designTasks = new SCTaskItem[] {
                new DefaultSCTaskItem(
                    4090,
                    Support.getString("TASK_CREATE_PROFILE"), //$NON-NLS-1$
                    ImageUtils.addNewOverlay(
                        SQLAnyImageLoader.getImageIcon(
                            "syncprof", 1001)),
                    null)
            };

            firstSection = new DefaultSCTaskList(Support.getString("TSKL_SYNCPROF_DESIGN"), //$NON-NLS-1$
                designTasks, null, true);
        }

        // Provider task list.
        dbList = ProviderBO.getAllConnectedDatabasesTaskList(_databaseBO.getDatabase());

        if (_taskLists == null) {
            DefaultSCTaskItem[] secondSectionTasks;

            // Work with database item.
            secondSectionTasks = new DefaultSCTaskItem[2];
            secondSectionTasks[0] = new DefaultSCTaskItem(
                4043,
                MessageText.format(Support.getString("TASK_WORK_WITH_DB"), new Object[] { //$NON-NLS-1$
                    _databaseBO.getDatabase().getName()
                }),
                _databaseBO.getImage(true), null);

            // Help on syncprofs item.
            secondSectionTasks[1] = new DefaultSCTaskItem(
                4091,
                Support.getString("TASK_HELP_ON_SYNCPROF"), //$NON-NLS-1$
                SQLAnyImageLoader.getImageIcon(
                    "help16", 1006), null);

            secondSection = ProviderBO.getOtherTaskList(secondSectionTasks);
        }

        if (_taskLists == null) {
            // This order puts dbList at index 1, which matches DB_LIST.
            _taskLists = new DefaultSCTaskList[] {firstSection, dbList, secondSection};
        } else {
            // On later calls the fresh connected-database list replaces slot DB_LIST, and the old
            // list's expanded state is carried over, so the user's expand or collapse survives the
            // refresh.
            boolean expanded = _taskLists[DB_LIST].isExpanded();
            _taskLists[DB_LIST] = dbList;
            _taskLists[DB_LIST].setInitiallyExpanded(expanded);
        }

        return _taskLists;
    }

    @Override
    public Icon getImage(boolean isLarge) {
        // The same icon is returned for both large and small sizes.
        return Constants.ICON_SYNC_PROFILE;
    }

    @Override
    public String getDisplayName(int column) {
        switch (column) {
            // Columns 0 and 1 (COL_NAME) show the folder name; COL_PARMS (2) and any other column
            // show an empty string.
            case 0 :
            case 1 :
                return getDisplayName();

            default :
                return "";
        }
    }

    @Override
    public SCMenu getContextMenu(boolean hasSelectedFolders, Enumeration selected) {
        if (_contextMenu == null) {
            _contextMenu = new SQLAnyMenu();
            _pasteMenuItem = new SQLAnyMenuItem(
                103,
                Support.ICON_PASTE,
                Support.getString("SYNCPROF_FOLD_CTXT_MENU_PASTE"), //$NON-NLS-1$
                Support.getString("MHNT_PASTE")); //$NON-NLS-1$
            _contextMenu.addItem(_pasteMenuItem);
        }

        // Recomputed from the current selection each time the cached menu is requested.
        _pasteMenuItem.setEnabled(arePastable(selected, PASTABLE_CLASS_NAMES));
        return _contextMenu;
    }

    @Override
    public int getEnabledViewerToolBarButtons(Enumeration selected) {
        // Starting from an empty mask, the paste button bit is added only when the selection holds
        // pastable items.
        return addPasteToMask(0, selected, PASTABLE_CLASS_NAMES);
    }

    @Override
    public void onCommand(
        final JFrame frame,
        int command,
        Enumeration selected,
        final int modifiers) {
        // All three paste commands (103, 104, 105) are handled the same way.
        switch (command) {
            case 103:
            case 104:
            case 105:
                // A paste failure is shown to the user in a dialog on the frame rather than being
                // passed to the caller.
                try {
                    pasteItems(frame, selected, PASTABLE_CLASS_NAMES);
                } catch (SQLAnyException sqlEx) {
                    Support.showSQLAnyException(frame, sqlEx);
                }
                break;
            case 4090:
                SyncProfileWizard.showDialog(frame, this, _databaseBO.getDatabase(),
                    (byte) 2);
                break;
            case 4043:
                // Select the database object and switch over to its Details view.
                _databaseBO.select();
                Support.getViewerSupport().notifyAndSetSelectedDetailsTabByName(Support.getString("TABP_CONTENTS")); //$NON-NLS-1$
                break;
            case 4091:
                Support.showHelpIndex("HELP_UL_SYNCPROF_TASK", frame);
                break;
            // Ids not handled above go to the provider along with _taskLists and DB_LIST, so
            // commands from the connected-database list are handled there.
            default:
                // Check for Provider BO common command.
                Support.getProviderBO().onCommonTask(
                    frame, command, modifiers, _taskLists, DB_LIST);
                break;
        }
    }

    @Override
    public int queryDropItems(int groups, DataFlavor[] flavors, Enumeration transferring) {
        // Returns 1 to accept the drop only when arePastable accepts the transferring items, and 0
        // otherwise.
        return arePastable(transferring, PASTABLE_CLASS_NAMES)
            ? 1
            : 0;
    }

    public String getItemScript() {
        return null;
    }

    // misc methods

    /**
     * Releases resources maintained by the SyncProfileSetBO.
     */
    @Override
    public void releaseResources() {
        // References are cleared before the superclass releases its own, so this container no
        // longer holds the database or profile set.
        _databaseBO = null;
        _syncProfiles = null;
        _pasteMenuItem = null;

        super.releaseResources();
    }
}
