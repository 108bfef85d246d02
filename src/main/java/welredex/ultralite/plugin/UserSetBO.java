/*
 * Lists the users of one database as a folder. populate walks the UserSet from open through
 * hasNext and next to close, adding a UserBO per user. open wraps populate and reports failures.
 * The creation menu, toolbar and details panel are built on first request and then cached in
 * inherited fields. For task lists, the user and other-task lists are built once, while the list
 * of connected databases is rebuilt on each call and keeps its expanded state. onCommand handles
 * new user, help and going to the database, and hands every other id to the provider together with
 * the task lists.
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
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.util.ImageUtils;

import welredex.ultralite.User;
import welredex.ultralite.UserSet;

import java.sql.SQLException;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

class UserSetBO extends SQLAnyBaseContainer {

    // Columns
    static final int COL_NAME = 1;

    // Icons    

    static final ImageIcon ICON_NEW_USER;

    static {
        // Puts the shared "new" overlay on the plain user icon for the create menu and toolbar
        // button.
        ICON_NEW_USER = ImageUtils.addNewOverlay(SQLAnyImageLoader.getImageIcon("user", 1000));
    }
    private DatabaseBO _databaseBO;
    private UserSet _users;
    // Details view toolbars and menus
    private DefaultSCTaskList[] _taskLists = null;
    /**
     * Index of the connected-databases list inside _taskLists. It is also passed to onCommonTask
     * so the provider can find that list.
     */
    private static final int DB_LIST = 1;

    /**
     * The UserSet is fetched once here. The heading defines one name column 150 wide that also
     * serves as the sort column.
     */
    UserSetBO(DatabaseBO container) {
        super(Support.getString("USER_FOLD_FLDR_USERS"), false, container);

        _databaseBO = container;
        _users = _databaseBO.getDatabase().getUsers();
        setHeadingInfo(new SQLAnyHeader[]{
                    Support.getHeading("TBLSH_NAME", "TBLH_NAME_TTIP", COL_NAME, 150),
                }, new int[]{COL_NAME}, COL_NAME);
    }

    DatabaseBO getDatabaseBO() {
        return _databaseBO;
    }

    UserSet getUsers() {
        return _users;
    }

    /**
     * An already opened folder returns true at once. A load failure is reported against the users'
     * database and gives false.
     */
    public boolean open() {
        if (isOpened())
            return true;

        try {
            populate();
            return true;
        } catch (SQLAnyException ex) {
            Support.handleSQLAnyException(ex, _users.getDatabase());

            return false;
        }
    }

    /**
     * clearItems runs first so a reload cannot add each user twice. UnsatisfiedLinkError is caught
     * with SQLException, so failure to bind native code is also reported as a load error.
     */
    public void populate() throws SQLAnyException {
        if (isOpened())
            return;

        clearItems();
        try {
            _users.open();
            while (_users.hasNext()) {
                User user = _users.next();
                this.addItem(new UserBO(this, user));
            }
            _users.close();
        } catch (SQLException | UnsatisfiedLinkError ex) {
            throw new SQLAnyException(Support.getString("USER_ERRM_LOAD_SET_FAILED"), ex);
        }

        // Set only after every user was added, so a failed load is tried again on the next open.
        setOpened(true);
    }

    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    /**
     * Built once and then served from the cache; id 4120 is the one onCommand maps to the new-user
     * wizard.
     */
    public SCMenu getCreationMenu() {
        if (_creationMenu != null)
            return _creationMenu;

        _creationMenu = new SQLAnyMenu();

        // NEW USER
        _creationMenu.addItem(new SQLAnyMenuItem(4120,
                ICON_NEW_USER,
                Support.getString("USER_TABP_CREA_MENE_USER"),
                Support.getString("CREA_MHNT_NEW_USER")));

        return _creationMenu;
    }

    /**
     * Cached like the creation menu, and it uses the same 4120 command id.
     */
    public SCToolBarButton[] getCreationToolBarButtons() {
        if (_creationToolBar != null)
            return _creationToolBar;

        _creationToolBar = new SQLAnyToolBarButton[]
                {
                    new SQLAnyToolBarButton(4120,
                            ICON_NEW_USER,
                            Support.getString("CREA_TTIP_NEW_USER")),
                };

        return _creationToolBar;
    }

    /**
     * Cached after the first call, so the frame argument only matters the first time.
     */
    public Object[] getDetailsPanels(JFrame frame) {
        if (_detailsPanels != null)
            return _detailsPanels;

        _detailsPanels = new Object[]{Support.createDetailsListPanel(Support.getString("TABP_USERS"))};
        return _detailsPanels;
    }

    /**
     * On the first call all three lists are built. Later calls leave userTasks and toolsTasks null
     * and only swap in a fresh database list, so the cached user and other-task lists are reused.
     */
    public SCTaskList[] getSCTaskLists() {
        DefaultSCTaskList userTasks = null,
                toolsTasks = null,
                dbTasks = null;

        // Task list 0 - User Tasks
        if (_taskLists == null) {
            userTasks = new DefaultSCTaskList(Support.getString("TSKL_USER_DESIGN"),
                    new SCTaskItem[]
                            {
                                new DefaultSCTaskItem(4120,
                                        Support.getString("TASK_CREATE_USER"),
                                        ImageUtils.addNewOverlay(SQLAnyImageLoader.getImageIcon("user", 1001)),
                                        null),
                            },
                    null,
                    true);
        }

        // Task list 1 - Databases (rebuilt on every call)
        dbTasks = ProviderBO.getAllConnectedDatabasesTaskList(_databaseBO.getDatabase());
        // Task list 2 - Other Tasks
        if (_taskLists == null) {
            toolsTasks = ProviderBO.getOtherTaskList(new DefaultSCTaskItem[]
                    {
                        new DefaultSCTaskItem(4043,
                                MessageText.format(Support.getString("TASK_WORK_WITH_DB"), new Object[]{_databaseBO.getDatabase().getName()}),
                                _databaseBO.getImage(true),
                                null),

                        new DefaultSCTaskItem(4121,
                                Support.getString("TASK_HELP_ON_USERS"),
                                SQLAnyImageLoader.getImageIcon("help16", 1006), null),
                    });
        }

        // Keep the expanded state of the database list when replacing it
        if (_taskLists == null) {
            _taskLists = new DefaultSCTaskList[]
                    {
                        userTasks,
                        dbTasks,
                        toolsTasks,
                    };
        } else {
            // Example: if the user collapsed the database list, the rebuilt list also starts
            // collapsed, so the refresh does not undo that choice.
            boolean bExpanded = _taskLists[DB_LIST].isExpanded();
            _taskLists[DB_LIST] = dbTasks;
            _taskLists[DB_LIST].setInitiallyExpanded(bExpanded);
        }

        return _taskLists;
    }

    public Icon getImage(boolean bSelected) {
        return UserBO.ICON_USER;
    }

    public String getDisplayName(int colID) {
        String name = "";

        switch (colID) {
            case 0:
            case COL_NAME:
                name = getDisplayName();
                break;
        }

        return name;
    }

	// called when user clicks on a task or on a viewer or detailer toolbar button
    public void onCommand(JFrame frame, int command, Enumeration items, int modifiers) {
        switch (command) {
            // Selects the parent database item first, then switches its details view to the
            // contents tab; the order matters because the tab belongs to the newly selected item.
            case 4043:
                _databaseBO.select(); // Go up to parent
                // Select the detail tab we want
                Support.getViewerSupport().notifyAndSetSelectedDetailsTabByName(Support.getString("TABP_CONTENTS"));
                break;

            case 4120:
                UserWizard.showDialog(frame, this);
                break;

            case 4121:
                Support.showHelpIndex("HELP_UL_USER_TASK", frame);
                break;

            default:
                // Every other id, including those from the connected-databases list, goes to the
                // provider along with _taskLists and DB_LIST.
                Support.getProviderBO().onCommonTask(frame, command, modifiers, _taskLists, DB_LIST);
                break;
        } // end switch

    }

    public String getItemScript() {
        return null;
    }

    /**
     * Drops the database and user set references before the base class releases its own; the
     * folder must not be used after this.
     */
    public void releaseResources() {
        _databaseBO = null;
        _users = null;
        super.releaseResources();
    }
}
