/*
 * Presents a database's login mapping set as a folder whose table shows one LoginMappingI per
 * mapping. The folder also supplies the creation menu, toolbar, task lists, paste and drop
 * handling, and search behaviour. The constructor takes the database and its set from a DatabaseTC
 * and defines the table headings. The COL_ constants are shared with LoginMappingI.getDisplayName,
 * so both must keep the same numbering. open fills the table once, and getItemInstance builds
 * items for objects that arrive later. Menus, toolbar buttons and details panels are built on
 * first request and cached in base-class fields. Commands this folder does not handle are passed
 * on to the DatabaseTC.
 */
package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.util.ImageUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SALoginMapping;
import welredex.sa.SALoginMappingSet;
import welredex.sa.SAUtils;
import welredex.sa.plugin.wizards.LoginMappingWizard;

import java.awt.datatransfer.DataFlavor;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * A table container that represents a single login mapping set and all of the login mappings in it.
 */
public class LoginMappingSetTC extends SQLAnyBaseContainer {

    /**
     * Column ids start at 1 because LoginMappingI treats column 0 as the name column.
     */
    protected static final int COL_LOGIN_NAME = 1;
    protected static final int COL_TYPE = 2;
    protected static final int COL_OBJECT_ID = 3;
    protected static final int COL_DATABASE_USER_NAME = 4;
    protected static final int COL_DATABASE_USER_ID = 5;
    protected static final int COL_COMMENT = 6;

    /**
     * One icon with the new overlay, shared by the creation menu and the creation toolbar button.
     */
    protected static final ImageIcon ICON_NEW_LOGINMAP = ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("loginmap"));

    /**
     * This static list is shown in design mode and holds a single create task. getSCTaskLists sets
     * its expansion flag on every call, so the flag is shared by all instances.
     */
    protected static final SQLAnyTaskList TASKS = new SQLAnyTaskList(Support.getString("TSKL_LOGINMAP_DESIGN"),
        new SQLAnyTaskItem[] {
            new SQLAnyTaskItem(SAPluginCommand.NEW_LOGINMAP.cmdId(),
                               ImageUtils.addNewOverlay(SAUtils.getTaskIcon("loginmap")),
                               Support.getString("TASK_CREATE_LOGINMAP"))
        });

    /**
     * Paste and drop accept items by class name string, so renaming LoginMappingI without updating
     * this entry would make every login mapping unpastable.
     */
    protected static final String[] PASTABLE_CLASS_NAMES = new String[] {
        "welredex.sa.plugin.LoginMappingI"
    };

    protected DatabaseTC _databaseTC;
    protected SALoginMappingSet _loginMappingSet;
    protected SADatabase _database;
    protected SQLAnyMenuItem _pasteMenuItem;

    public LoginMappingSetTC(DatabaseTC databaseTC) {
        // The base receives the mapping set as this folder's semantic object, and has no separate
        // parent item.
        super(Support.getString("LOGINMAP_FOLD_FLDR_LOGIN_MAPPINGS"), false, databaseTC, null, databaseTC.getDatabase().getLoginMappingSet());
        _databaseTC = databaseTC;
        _database = databaseTC.getDatabase();
        _loginMappingSet = _database.getLoginMappingSet();

        // Each heading gives a sort-menu label, a column abbreviation, a column id and a width,
        // and the two numeric id columns pass an extra true flag. The second array lists four of
        // the six columns, leaving out both id columns, and the login name column is passed last.
        setHeadingInfo(
            new SQLAnyHeader[] {
                SQLAnyHeader.getInstance(Support.getString("LOGINMAP_TABP_SORT_MENU_LOGIN_NAME"),   Support.getString("LOGINMAP_TABP_TBLH_ABRV_LOGIN_NAME"),   COL_LOGIN_NAME,  150),
                SQLAnyHeader.getInstance(Support.getString("LOGINMAP_TABP_SORT_MENU_TYPE"),         Support.getString("LOGINMAP_TABP_TBLH_ABRV_TYPE"),         COL_TYPE,         100),
                SQLAnyHeader.getInstance(Support.getString("LOGINMAP_TABP_SORT_MENU_OBJECT_ID"),    Support.getString("LOGINMAP_TABP_TBLH_ABRV_OBJECT_ID"),    COL_OBJECT_ID,     50, true),
                SQLAnyHeader.getInstance(Support.getString("LOGINMAP_TABP_SORT_MENU_DATABASE_USER"),Support.getString("LOGINMAP_TABP_TBLH_ABRV_DATABASE_USER"), COL_DATABASE_USER_NAME, 150),
                SQLAnyHeader.getInstance(Support.getString("LOGINMAP_TABP_SORT_MENU_DATABASE_USER_ID"),Support.getString("LOGINMAP_TABP_TBLH_ABRV_DATABASE_USER_ID"),COL_DATABASE_USER_ID, 50, true),
                SQLAnyHeader.getInstance(Support.getString("LOGINMAP_TABP_SORT_MENU_COMMENT"),      Support.getString("LOGINMAP_TABP_TBLH_ABRV_COMMENT"),      COL_COMMENT,      150)

            }, new int[] {
                COL_LOGIN_NAME,
                COL_TYPE,
                COL_DATABASE_USER_NAME,
                COL_COMMENT
            },
            COL_LOGIN_NAME);
    }

    public DatabaseTC getDatabaseTC() {
        return _databaseTC;
    }

    public SALoginMappingSet getLoginMappingSet() {
        return _loginMappingSet;
    }

    @Override
    public boolean open() {
        // The privilege check runs only while the set is not yet loaded, and a false result from
        // it makes open fail.
        if (!_loginMappingSet.isLoaded() && !SAPluginCommand.OPEN.reportInsufficientPrivileges(Support.getViewerFrame(), _loginMappingSet)) {
            return false;
        }

        // An already opened folder returns at once, so items are not added a second time.
        if (isOpened()) {
            return true;
        }
        try {
            // If reading the set fails, the error is reported and false is returned, and any items
            // added before the failure stay in the table.
            Iterator iter = _loginMappingSet.getObjects().iterator();
            while (iter.hasNext()) {
                SALoginMapping loginMapping = (SALoginMapping)iter.next();
                addItem(new LoginMappingI(this, loginMapping));
            }
            return true;
        } catch (SAException e) {
            Support.handleSAException(e);
            return false;
        }
    }

    @Override
    public LoginMappingI getItemInstance(SQLAnySemanticObject object) {
        return new LoginMappingI(this, (SALoginMapping)object);
    }

    @Override
    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    @Override
    public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter) {
        switch (notification) {
            // For notification 206 the whole database container is refreshed, and false is
            // returned without calling the base handler. Every other notification goes to the
            // base.
            case 206: {
                _databaseTC.refresh();
                return false;
            }
        }
        return super.onNotify(frame, notification, items, parameter);
    }

    @Override
    public SCMenu getCreationMenu() {
        // Built once and reused on later calls.
        if (_creationMenu != null) {
            return _creationMenu;
        }
        _creationMenu = new SQLAnyMenu();
        _creationMenu.addItem(new SQLAnyMenuItem(
            SAPluginCommand.NEW_LOGINMAP.cmdId(),
            ICON_NEW_LOGINMAP,
            Support.getString("LOGINMAP_TABP_CREA_MENE_LOGIN_MAPPING"),
            Support.getString("CREA_MHNT_NEW_LOGIN_MAPPING")));
        return _creationMenu;
    }

    @Override
    public SCToolBarButton[] getCreationToolBarButtons() {
        if (_creationToolBar != null) {
            return _creationToolBar;
        }
        _creationToolBar = new SQLAnyToolBarButton[] {
            new SQLAnyToolBarButton(
                SAPluginCommand.NEW_LOGINMAP.cmdId(),
                ICON_NEW_LOGINMAP,
                Support.getString("CREA_TTIP_NEW_LOGIN_MAPPING"))
        };
        return _creationToolBar;
    }

    @Override
    public Object[] getDetailsPanels(JFrame viewerFrame) {
        if (_detailsPanels != null) {
            return _detailsPanels;
        }
        _detailsPanels = new Object[] {
            Support.createDetailsListPanel(Support.getString("TABP_LOGIN_MAPPINGS")),
        };
        return _detailsPanels;
    }

    @Override
    public SCTaskList[] getSCTaskLists() {
        // Outside design mode the database container's debug task list takes the first slot.
        // Indexes 0, 1 and 2 of the expansion state match the order of the returned array, so
        // reordering the array means changing those indexes too.
        SQLAnyTaskList designTasks = (ModeManager.isDesign() ? TASKS : DatabaseTC.getDebugTaskList());
        designTasks.setExpanded(getTaskListExpansionState(0));
        return new SCTaskList[] {
            designTasks,
            Support.getConnectedDatabasesTaskList(getTaskListExpansionState(1), _database),
            Support.getOtherTaskList(
                getTaskListExpansionState(2),
                null,
                _database,
                new SQLAnyTaskItem(SAPluginCommand.HELP_ON_LOGINMAPS.cmdId(), SAUtils.getMiscIcon("help16"), Support.getString("TASK_HELP_ON_LOGINMAPS")))
        };
    }

    @Override
    public Comparable getComparable(int column) {
        // Only the object id column has a comparable, and it is the same content-type constant for
        // every row. Every other column returns null.
        switch (column) {
            case COL_OBJECT_ID: {
                return DatabaseTC.ContentType.LOGINMAP;
            }
            default: {
                return null;
            }
        }
    }

    @Override
    public boolean pasteItem(JFrame viewerFrame, Object item, int command, int index, OutputParm<SQLAnySemanticObject> pastedParent) {
        // The assert runs only with assertions enabled, and the cast below still requires a
        // LoginMappingI.
        assert (item instanceof LoginMappingI) : "Unexpected item class: " + item.getClass().getName();

        // Get the login mapping we are pasting
        SALoginMapping loginMapping = ((LoginMappingI)item).getLoginMapping();

        // The check covers the target database, this set and the source mapping together.
        if (!SAPluginCommand.PASTE.reportInsufficientPrivileges(viewerFrame, _database, _loginMappingSet, loginMapping, null)) {
            return false;
        }

        try {

            // Move the login mapping to this database before creating it there
            loginMapping.setDatabase(_database);
            // setDatabase changes the source mapping object itself. For example, pasting a mapping
            // copied from database A into database B's folder repoints that same object to B
            // before it is created there. If create throws, the object still points at this
            // database.
            loginMapping.create();

            // Set the item pasted
            pastedParent.value = loginMapping;
            // The caller receives the pasted mapping through pastedParent.
            return true;
        } catch (SAException e) {
            Support.handleSAException(viewerFrame, e);
            return false;
        }
    }

    @Override
    public Icon getImage(boolean selected) {
        return SAUtils.getIcon("loginmap", false);
    }

    @Override
    public String getDisplayName(int column) {
        return DatabaseTC._getDisplayName(this, column);
    }

    @Override
    public String getSCItemType() {
        return Support.getString("FOLDER_TYPE_SYSTEM_FOLDER");
    }

    @Override
    public SCMenu getContextMenu(boolean browserMode, Enumeration selectedItems) {
        // The menu is built once, but paste enablement is recomputed from selectedItems on every
        // call.
        if (_contextMenu == null) {
            _contextMenu = new SQLAnyMenu();
            _pasteMenuItem = new SQLAnyMenuItem(
                103,
                Support.ICON_PASTE,
                Support.getString("LOGINMAP_FOLD_CTXT_MENU_PASTE"),
                Support.getString("MHNT_PASTE"));
            _contextMenu.addItem(_pasteMenuItem);
        }
        // Paste is only enabled when the items on the clipboard are login mappings
        _pasteMenuItem.setEnabled(arePastable(selectedItems, PASTABLE_CLASS_NAMES, false));
        return _contextMenu;
    }

    @Override
    public int getEnabledViewerToolBarButtons(Enumeration selectedItems) {
        // Starting from an empty mask, only the paste state is added.
        return addPasteToMask(0, selectedItems, PASTABLE_CLASS_NAMES);
    }

    @Override
    public int queryDropItems(int command, DataFlavor[] dataFlavors, Enumeration destinationItems) {
        // moving is always false, so drops are always checked as copies; the result is 1 when the
        // items are pastable and 0 otherwise.
        boolean moving = false;
        if (arePastable(destinationItems, PASTABLE_CLASS_NAMES, moving)) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public String getItemScript() {
        // The folder itself produces no script.
        return null;
    }

    @Override
    public boolean onCommandNotification(JFrame viewerFrame, int command, Enumeration selectedItems, int modifiers) {
        SAPluginCommand cmd = SAPluginCommand.decode(command);
        return cmd.reportInsufficientPrivileges(viewerFrame, selectedItems);
    }

    @Override
    public void onCommand(JFrame viewerFrame, int command, Enumeration selectedItems, int modifiers) {
        // All three paste variants go through pasteItems with the raw command and modifiers. The
        // default case forwards everything else to the database container, so its commands still
        // work from this folder.
        switch (SAPluginCommand.decode(command)) {
            case NEW_LOGINMAP: {
                LoginMappingWizard.showDialog(viewerFrame, _database);
                break;
            }
            case PASTE:
            case PASTE_MOVE:
            case PASTE_LINK: {
                pasteItems(viewerFrame, selectedItems, PASTABLE_CLASS_NAMES, command, modifiers, null);
                break;
            }
            case HELP_ON_LOGINMAPS: {
                Support.showHelpIndex("HELP_SA_LOGINMAP_TASK", viewerFrame);
                break;
            }
            case TASK_LIST_EXPANDED:
            case TASK_LIST_COLLAPSED: {
                updateTaskListExpansionStates(command, modifiers);
                break;
            }
            default: {
                _databaseTC.onCommand(viewerFrame, command, selectedItems, modifiers);
            }
        }
    }

    @Override
    public void releaseResources() {
        _databaseTC = null;
        _loginMappingSet = null;
        _database = null;
        _pasteMenuItem = null;
        super.releaseResources();
    }

    @Override
    public boolean search(String text, int[] options, String[] path, SCContainer container) {
        // When Connections.skipSearch reports true for this folder, the method returns true with
        // nothing more. When OPEN privileges are lacking, the viewer is told the search of this
        // folder is complete and true is returned. Otherwise the result is false.
        if (Connections.skipSearch(this)) {
            return true;
        }
        if (SAPluginCommand.OPEN.getInsufficientPrivilegesMessage(Support.getViewerFrame(), _loginMappingSet) != null) {
            Support.getViewerSupport().searchComplete(this);
            return true;
        }
        return false;
    }
}
