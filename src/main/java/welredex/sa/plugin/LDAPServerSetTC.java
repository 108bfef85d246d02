/*
 * Presents a database's LDAP server set as a folder of LDAPServerI items, with a column layout, a
 * creation menu and toolbar button, task lists, and paste or drop of LDAPServerI items. The
 * constructor captures the DatabaseTC, its SADatabase and that database's SALDAPServerSet, and
 * open() fills the folder from the set. onNotify registers and deregisters this container with the
 * DatabaseTC and refreshes the set's dynamic values. Menus, toolbar buttons and details panels are
 * built on first request and cached in inherited fields. Commands this class does not handle are
 * forwarded to the DatabaseTC, and releaseResources clears the captured references.
 */
package welredex.sa.plugin;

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
import welredex.sa.SALDAPServer;
import welredex.sa.SALDAPServerSet;
import welredex.sa.SAUtils;
import welredex.sa.plugin.dialogs.LDAPServerDuplicateDialog;
import welredex.sa.plugin.wizards.LDAPServerWizard;

import java.awt.datatransfer.DataFlavor;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class LDAPServerSetTC extends SQLAnyBaseContainer {
    /**
     * Column identifiers 1 through 11, used by the headers built in the constructor and by
     * getComparable.
     */
    protected static final int COL_NAME = 1;
    protected static final int COL_ID = 2;
    protected static final int COL_STATE = 3;
    protected static final int COL_LAST_STATE_CHANGE_TIME = 4;
    protected static final int COL_SEARCH_URL = 5;
    protected static final int COL_ACCESS_DN = 6;
    protected static final int COL_AUTH_URL = 7;
    protected static final int COL_USE_TLS = 8;
    protected static final int COL_CONN_TIMEOUT = 9;
    protected static final int COL_CONN_RETRIES = 10;
    protected static final int COL_COMMENT = 11;

    /**
     * Shared by the creation menu item and the creation toolbar button, both of which issue
     * NEW_LDAPSERVER.
     */
    static protected final ImageIcon ICON_NEW_LDAPSERVER = ImageUtils.addNewOverlay(SAUtils
            .getToolBarIcon("ldapserver"));
    /**
     * Static, so every instance shares this one list; getSCTaskLists sets its expanded flag on
     * each call, and the flag from the most recent call is the one that stays.
     */
    static protected final SQLAnyTaskList TASKS = new SQLAnyTaskList(Support
        .getString("TSKL_LDAPSERVER_DESIGN"), new SQLAnyTaskItem[] { new SQLAnyTaskItem(
            SAPluginCommand.NEW_LDAPSERVER.cmdId(),
            ImageUtils.addNewOverlay(SAUtils.getTaskIcon("ldapserver")),
            Support.getString("TASK_CREATE_LDAPSERVER")), });
    /**
     * Only this class name is accepted by the paste menu item, the paste toolbar mask, drop
     * queries and the paste commands.
     */
    static protected final String[] PASTABLE_CLASS_NAMES = new String[] { "welredex.sa.plugin.LDAPServerI", };

    protected DatabaseTC _databaseTC;
    protected SALDAPServerSet _ldapServerSet;
    protected SADatabase _database;
    protected SQLAnyMenuItem _pasteMenuItem;

    public LDAPServerSetTC(DatabaseTC databaseTC) {
        // The superclass receives the database's LDAP server set as the folder's underlying
        // object; the same lookup is repeated below to fill _ldapServerSet.
        super(Support.getString("LDAPSERVER_FOLD_FLDR_LDAP_SERVERS"), false, databaseTC, null,
              databaseTC.getDatabase().getLDAPServerSet());

        _databaseTC = databaseTC;
        _database = databaseTC.getDatabase();
        _ldapServerSet = _database.getLDAPServerSet();

        // Eleven headers are defined, but the int array that follows lists only ten of them,
        // leaving out COL_ID; the final argument is COL_NAME. The ID, connection-timeout and
        // retry-count headers pass an extra true flag.
        setHeadingInfo(new SQLAnyHeader[] {
        SQLAnyHeader.getInstance(Support.getString("LDAPSERVER_TABP_SORT_MENU_NAME"), Support
            .getString("LDAPSERVER_TABP_TBLH_ABRV_NAME"), COL_NAME, 150), SQLAnyHeader
            .getInstance(Support.getString("LDAPSERVER_TABP_SORT_MENU_ID"), Support
                .getString("LDAPSERVER_TABP_TBLH_ABRV_ID"), COL_ID, 50, true),
            SQLAnyHeader.getInstance(Support.getString("LDAPSERVER_TABP_SORT_MENU_STATE"), Support
                .getString("LDAPSERVER_TABP_TBLH_ABRV_STATE"), COL_STATE, 75), SQLAnyHeader
                .getInstance(Support.getString("LDAPSERVER_TABP_SORT_MENU_LAST_STATE_CHANGE_TIME"),
                             Support.getString("LDAPSERVER_TABP_TBLH_ABRV_LAST_STATE_CHANGE_TIME"),
                             COL_LAST_STATE_CHANGE_TIME, 150),
            SQLAnyHeader.getInstance(Support.getString("LDAPSERVER_TABP_SORT_MENU_SEARCH_URL"),
                                     Support.getString("LDAPSERVER_TABP_TBLH_ABRV_SEARCH_URL"),
                                     COL_SEARCH_URL, 150), SQLAnyHeader
                .getInstance(Support.getString("LDAPSERVER_TABP_SORT_MENU_ACCESS_DN"), Support
                    .getString("LDAPSERVER_TABP_TBLH_ABRV_ACCESS_DN"), COL_ACCESS_DN, 150),
            SQLAnyHeader.getInstance(Support.getString("LDAPSERVER_TABP_SORT_MENU_AUTHENTICATION_URL"),
                                     Support.getString("LDAPSERVER_TABP_TBLH_ABRV_AUTHENTICATION_URL"),
                                     COL_AUTH_URL, 150),
            SQLAnyHeader.getInstance(Support.getString("LDAPSERVER_TABP_SORT_MENU_USE_TLS"), Support
                .getString("LDAPSERVER_TABP_TBLH_ABRV_USE_TLS"), COL_USE_TLS, 50),
            SQLAnyHeader.getInstance(Support.getString("LDAPSERVER_TABP_SORT_MENU_CONNECTION_TIMEOUT"),
                                     Support.getString("LDAPSERVER_TABP_TBLH_ABRV_CONNECTION_TIMEOUT"),
                                     COL_CONN_TIMEOUT, 75, true),
            SQLAnyHeader.getInstance(Support.getString("LDAPSERVER_TABP_SORT_MENU_CONNECTION_RETRY_COUNT"),
                                     Support.getString("LDAPSERVER_TABP_TBLH_ABRV_CONNECTION_RETRY_COUNT"),
                                     COL_CONN_RETRIES, 50, true),
            SQLAnyHeader.getInstance(Support.getString("LDAPSERVER_TABP_SORT_MENU_COMMENT"), Support
                .getString("LDAPSERVER_TABP_TBLH_ABRV_COMMENT"), COL_COMMENT, 150) }, new int[] {
        COL_NAME, COL_STATE, COL_LAST_STATE_CHANGE_TIME, COL_SEARCH_URL, COL_ACCESS_DN,
            COL_AUTH_URL, COL_USE_TLS, COL_CONN_TIMEOUT, COL_CONN_RETRIES, COL_COMMENT }, COL_NAME);
    }

    public DatabaseTC getDatabaseTC() {
        return _databaseTC;
    }

    public SALDAPServerSet getLDAPServerSet() {
        return _ldapServerSet;
    }

    /**
     * Once the folder is opened, repeated calls return true without reading the set again, so
     * items are not added a second time.
     */
    public boolean open() {
        if (isOpened())
            return true;

        // Wraps each SALDAPServer of the set in an LDAPServerI. A SAException raised in the loop
        // is reported and the method returns false, and any items added before the exception stay
        // in the folder.
        try {
            // add a LDAPServerI for each LDAPServer
            for (Iterator itr = _ldapServerSet.getObjects().iterator(); itr.hasNext();)
                addItem(new LDAPServerI(this, (SALDAPServer) itr.next()));
        } catch (SAException e) {
            Support.handleSAException(e);
            return false;
        }

        return true;
    }

    /**
     * Casts directly, so any object other than an SALDAPServer raises ClassCastException.
     */
    public LDAPServerI getItemInstance(SQLAnySemanticObject ssObj) {
        return new LDAPServerI(this, (SALDAPServer) ssObj);
    }

    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    public boolean onNotify(JFrame frame, int notification, Enumeration items,
            int parameter) {
        // Notification codes are matched as raw numbers. 200 removes this container from the
        // DatabaseTC and 100 adds it. Every case except 206 continues into the superclass handler.
        switch (notification) {
        case 200:
            _databaseTC.removeOpenedLDAPServerSetTC(this);
            break;
        case 100:
            // When bit 1 of parameter is set, registration with the DatabaseTC is skipped, but the
            // superclass still receives the notification.
            if ((parameter & 1) != 0)
                // nothing to do
                break;
            _databaseTC.addOpenedLDAPServerSetTC(this);
            break;
        case 203:
            try {
                // A failure while updating the set's dynamic values is reported, and the
                // notification still passes on to the superclass.
                _ldapServerSet.updateDynamicValues();
            } catch (SAException e) {
                Support.handleSAException(e);
            }
            break;
        case 206:
            // Refreshes the whole DatabaseTC and returns false without calling the superclass
            // handler.
            _databaseTC.refresh();
            return false;
        default:
            break;
        }
        return super.onNotify(frame, notification, items, parameter);
    }

    public SCMenu getCreationMenu() {
        // Built once and cached in the inherited _creationMenu, so later calls return the same
        // menu object.
        if (_creationMenu != null)
            return _creationMenu;

        _creationMenu = new SQLAnyMenu();
        _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_LDAPSERVER.cmdId(),
            ICON_NEW_LDAPSERVER, Support.getString("LDAPSERVER_TABP_CREA_MENE_LDAP_SERVER"),
            Support.getString("CREA_MHNT_NEW_LDAP_SERVER")));

        return _creationMenu;
    }

    public SCToolBarButton[] getCreationToolBarButtons() {
        // Uses the same caching as the creation menu: the one-button array is created on first
        // request and reused afterwards.
        if (_creationToolBar != null)
            return _creationToolBar;

        _creationToolBar = new SQLAnyToolBarButton[] { new SQLAnyToolBarButton(
            SAPluginCommand.NEW_LDAPSERVER.cmdId(), ICON_NEW_LDAPSERVER, Support
                .getString("CREA_TTIP_NEW_LDAP_SERVER")) };

        return _creationToolBar;
    }

    public Object[] getDetailsPanels(JFrame parent) {
        // A single list panel, titled from TABP_LDAP_SERVERS, is created on first request and then
        // reused.
        if (_detailsPanels != null)
            return _detailsPanels;

        _detailsPanels = new Object[] { Support
            .createDetailsListPanel(Support.getString("TABP_LDAP_SERVERS")), };
        return _detailsPanels;
    }

    public SCTaskList[] getSCTaskLists() {
        // Design mode uses the static TASKS list, and any other mode uses the debug task list from
        // DatabaseTC. Either list takes its expanded flag from slot 0 of this folder's expansion
        // states.
        SQLAnyTaskList taskList = ModeManager.isDesign() ? TASKS : DatabaseTC.getDebugTaskList();
        taskList.setExpanded(getTaskListExpansionState(0));

        // The three lists sit at positions 0, 1 and 2, matching the expansion-state index passed
        // for each. onCommand updates these states on TASK_LIST_COLLAPSED and TASK_LIST_EXPANDED.
        return new SCTaskList[] {
                taskList,
                Support.getConnectedDatabasesTaskList(getTaskListExpansionState(1), _database),
                Support.getOtherTaskList(getTaskListExpansionState(2), null, _database,
                                         new SQLAnyTaskItem(SAPluginCommand.HELP_ON_LDAPSERVERS
                                             .cmdId(), SAUtils.getMiscIcon("help16"), Support
                                             .getString("TASK_HELP_ON_LDAPSERVERS"))), };
    }

    /**
     * Only the state column gets a comparable, DatabaseTC.ContentType.LDAPSERVER; every other
     * column returns null.
     */
    public Comparable getComparable(int column) {
        switch (column) {
        case COL_STATE:
            return DatabaseTC.ContentType.LDAPSERVER;
        default:
            return null;
        }
    }

    public boolean pasteItem(JFrame frame, Object src, int command, int flags,
            OutputParm<SQLAnySemanticObject> newObject) {
        // The assertion runs only when assertions are enabled. Without it, a source of another
        // class fails at the cast below with ClassCastException.
        assert src instanceof LDAPServerI : "Unexpected item class: " + src.getClass().getName();

        SALDAPServer ldapServer = ((LDAPServerI) src).getLDAPServer();
        // If the privilege check for PASTE returns false, nothing is duplicated and false is
        // returned.
        if (!SAPluginCommand.PASTE.reportInsufficientPrivileges(frame, _database, _ldapServerSet,
                                                                ldapServer, null))
            return false;

        // The duplicate dialog receives newObject as its output parameter, and its return value
        // becomes the result of the paste.
        return LDAPServerDuplicateDialog.showDialog(frame, ldapServer, _database, newObject);
    }

    public Icon getImage(boolean open) {
        // The open flag is ignored, so the same icon is returned for the open and closed states.
        return SAUtils.getIcon("ldapserver", false);
    }

    public String getDisplayName(int columnIndex) {
        // Column text comes from the shared DatabaseTC helper, which is given this container and
        // the column index.
        return DatabaseTC._getDisplayName(this, columnIndex);
    }

    public String getSCItemType() {
        return Support.getString("FOLDER_TYPE_SYSTEM_FOLDER");
    }

    public SCMenu getContextMenu(boolean folder, Enumeration en) {
        // After the first call, only the paste item's enabled state is recomputed for the current
        // selection. _pasteMenuItem is kept so that the cached menu can be updated this way.
        if (_contextMenu != null) {
            _pasteMenuItem.setEnabled(arePastable(en, PASTABLE_CLASS_NAMES, false));
            return _contextMenu;
        }

        _contextMenu = new SQLAnyMenu();

        // paste item
        _pasteMenuItem = new SQLAnyMenuItem(103, Support.ICON_PASTE, Support
            .getString("LDAPSERVER_FOLD_CTXT_MENU_PASTE"), Support.getString("MHNT_PASTE"));
        _contextMenu.addItem(_pasteMenuItem);

        _pasteMenuItem.setEnabled(arePastable(en, PASTABLE_CLASS_NAMES, false));
        return _contextMenu;
    }

    public int getEnabledViewerToolBarButtons(Enumeration en) {
        int mask = 0;
        // Starts from an empty mask, so paste is the only viewer toolbar button this folder can
        // enable.
        mask = addPasteToMask(mask, en, PASTABLE_CLASS_NAMES);
        return mask;
    }

    public int queryDropItems(int iDropAction, DataFlavor[] dataFlavors, Enumeration en) {
        // Returns 1 when arePastable accepts the items and 0 otherwise; the drop action and data
        // flavors are not consulted.
        return arePastable(en, PASTABLE_CLASS_NAMES, false) ? 1 : 0;
    }

    public String getItemScript() {
        return null;
    }

    public boolean onCommandNotification(JFrame frame, int command, Enumeration items, int modifiers) {
        SAPluginCommand cmd = SAPluginCommand.decode(command);

        // Returns the decoded command's privilege-check result unchanged.
        return cmd.reportInsufficientPrivileges(frame, items);
    }

    public void onCommand(JFrame frame, int command, Enumeration items, int modifiers) {
        SAPluginCommand cmd = SAPluginCommand.decode(command);

        switch (cmd) {
        // handle folder & toolbar
        case NEW_LDAPSERVER:
            // The wizard is given the database, not this folder.
            LDAPServerWizard.showDialog(frame, _database);
            break;
        case PASTE:
        case PASTE_MOVE:
        case PASTE_LINK:
            // Paste, move-paste and link-paste all use the same pasteItems call with the
            // LDAPServerI filter, and receive the raw command code.
            pasteItems(frame, items, PASTABLE_CLASS_NAMES, command, modifiers, null);
            break;
        case HELP_ON_LDAPSERVERS:
            Support.showHelpIndex("HELP_SA_LDAPSERVER_TASK", frame);
            break;
        case TASK_LIST_COLLAPSED:
        case TASK_LIST_EXPANDED:
            updateTaskListExpansionStates(command, modifiers);
            break;
        // not a command we recognize, delegate to parent
        default:
            _databaseTC.onCommand(frame, command, items, modifiers);
            break;
        }
    }

    public void releaseResources() {
        // References are cleared before the superclass releases its own, so any method that reads
        // these fields afterwards would find null.
        _databaseTC = null;
        _ldapServerSet = null;
        _database = null;

        _pasteMenuItem = null;

        super.releaseResources();
    }
}
