/*
 * Represents the folder that lists a database's login policies: it fills itself with one
 * LoginPolicyI per policy, defines the twenty list columns those items render, and offers
 * creation, paste and task-pane commands. The constructor takes the database from the parent
 * DatabaseTC and the policy set from that database, and hands the same set to the superclass.
 * Menus, toolbar buttons and details panels are built on first request and then cached in
 * superclass fields. Pasting a LoginPolicyI runs a privilege check and then a duplicate dialog,
 * and commands this folder does not handle go to the parent DatabaseTC.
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
import welredex.sa.SALoginPolicy;
import welredex.sa.SALoginPolicySet;
import welredex.sa.SAUtils;
import welredex.sa.plugin.dialogs.LoginPolicyDuplicateDialog;
import welredex.sa.plugin.wizards.LoginPolicyWizard;

import java.awt.datatransfer.DataFlavor;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class LoginPolicySetTC extends SQLAnyBaseContainer {

    /**
     * Parent database folder; it receives refreshes and every command that onCommand does not
     * handle.
     */
    protected DatabaseTC _databaseTC;
    protected SALoginPolicySet _loginPolicySet;
    protected SADatabase _database;
    
    /**
     * Column ids shared with LoginPolicyI.getDisplayName, which returns the matching value for
     * each id. Changing a number here without changing that switch puts the wrong value in the
     * column. No header uses 0.
     */
    protected static final int COL_NAME = 1;
    protected static final int COL_ID = 2;
    protected static final int COL_PASSWORD_LIFE_TIME = 3;
    protected static final int COL_PASSWORD_GRACE_TIME = 4;
    protected static final int COL_PASSWORD_EXPIRY_ON_NEXT_LOGIN = 5;
    protected static final int COL_LOCKED = 6;
    protected static final int COL_MAX_CONNECTIONS = 7;
    protected static final int COL_MAX_FAILED_LOGIN_ATTEMPTS = 8;
    protected static final int COL_MAX_DAYS_SINCE_LOGIN = 9;
    protected static final int COL_MAX_NON_DBA_CONNECTIONS = 10;
    protected static final int COL_AUTO_UNLOCK_TIME = 11;
    protected static final int COL_ROOT_AUTO_UNLOCK_TIME = 12;
    protected static final int COL_LDAP_PRIMARY_SERVER = 13;
    protected static final int COL_LDAP_SECONDARY_SERVER = 14;
    protected static final int COL_LDAP_AUTO_FAILBACK_PERIOD = 15;
    protected static final int COL_LDAP_FAILOVER_TO_STD = 16;
    protected static final int COL_CHANGE_PASSWORD_DUAL_CONTROL = 17;
    protected static final int COL_PAM_SERVICE_NAME = 18;
    protected static final int COL_PAM_FAILOVER_TO_STD = 19;
    protected static final int COL_COMMENT = 20;
    
    /**
     * Built once and shared by the creation menu item and the creation toolbar button.
     */
    protected static final ImageIcon ICON_NEW_LOGINPOL = ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("loginpolicy"));
    
    /**
     * Static, so every folder instance shares one task list object; getSCTaskLists sets its
     * expansion state on each call before returning it.
     */
    protected static final SQLAnyTaskList TASKS = new SQLAnyTaskList(
            Support.getString("TSKL_LOGINPOL_DESIGN"),
            new SQLAnyTaskItem[] {
                new SQLAnyTaskItem(SAPluginCommand.NEW_LOGINPOL.cmdId(),
                                   ImageUtils.addNewOverlay(SAUtils.getTaskIcon("loginpolicy")),
                                   Support.getString("TASK_CREATE_LOGINPOL"))
    });
    
    /**
     * Fully qualified class name that pasted or dropped items are checked against. If LoginPolicyI
     * is renamed and this string is not updated, paste and drop reject login policies.
     */
    protected static final String[] PASTABLE_CLASS_NAMES = new String[] {"welredex.sa.plugin.LoginPolicyI"};

    public LoginPolicySetTC(DatabaseTC databaseTC) {
        // databaseTC must be non-null and already hold a database, because both are dereferenced
        // before any field here is assigned.
        super(Support.getString("LOGINPOL_FOLD_FLDR_LOGIN_POLICIES"), false, databaseTC, null, databaseTC.getDatabase().getLoginPolicySet());
        _databaseTC = databaseTC;
        _database = _databaseTC.getDatabase();
        _loginPolicySet = _database.getLoginPolicySet();
        // Each header gives a sort-menu label, a short column heading, the column id and a width,
        // and some add a trailing true flag. The second array lists every column id except COL_ID.
        setHeadingInfo(
                new SQLAnyHeader[] { 
                        SQLAnyHeader.getInstance(Support.getString("LOGINPOL_TABP_SORT_MENU_NAME"), Support.getString("LOGINPOL_TABP_TBLH_ABRV_NAME"), COL_NAME, 150),
                        SQLAnyHeader.getInstance(Support.getString("LOGINPOL_TABP_SORT_MENU_ID"), Support.getString("LOGINPOL_TABP_TBLH_ABRV_ID"), COL_ID, 50, true),
                        SQLAnyHeader.getInstance(Support.getString("LOGINPOL_TABP_SORT_MENU_PWD_LIFE_TIME"), Support.getString("LOGINPOL_TABP_TBLH_ABRV_PWD_LIFE_TIME"), COL_PASSWORD_LIFE_TIME, 50, true),
                        SQLAnyHeader.getInstance(Support.getString("LOGINPOL_TABP_SORT_MENU_PWD_GRACE_TIME"), Support.getString("LOGINPOL_TABP_TBLH_ABRV_PWD_GRACE_TIME"), COL_PASSWORD_GRACE_TIME, 50, true),
                        SQLAnyHeader.getInstance(Support.getString("LOGINPOL_TABP_SORT_MENU_PWD_EXPIRED"), Support.getString("LOGINPOL_TABP_TBLH_ABRV_PWD_EXPIRED"), COL_PASSWORD_EXPIRY_ON_NEXT_LOGIN, 50),
                        SQLAnyHeader.getInstance(Support.getString("LOGINPOL_TABP_SORT_MENU_LOCKED"), Support.getString("LOGINPOL_TABP_TBLH_ABRV_LOCKED"), COL_LOCKED, 50),
                        SQLAnyHeader.getInstance(Support.getString("LOGINPOL_TABP_SORT_MENU_MAX_CONNECTIONS"), Support.getString("LOGINPOL_TABP_TBLH_ABRV_MAX_CONNECTIONS"), COL_MAX_CONNECTIONS, 50, true),
                        SQLAnyHeader.getInstance(Support.getString("LOGINPOL_TABP_SORT_MENU_MAX_FAILED_LOGIN_ATTEMPTS"), Support.getString("LOGINPOL_TABP_TBLH_ABRV_MAX_FAILED_LOGIN_ATTEMPTS"), COL_MAX_FAILED_LOGIN_ATTEMPTS, 50, true),
                        SQLAnyHeader.getInstance(Support.getString("LOGINPOL_TABP_SORT_MENU_MAX_DAYS_SINCE_LOGIN"), Support.getString("LOGINPOL_TABP_TBLH_ABRV_MAX_DAYS_SINCE_LOGIN"), COL_MAX_DAYS_SINCE_LOGIN, 50, true),
                        SQLAnyHeader.getInstance(Support.getString("LOGINPOL_TABP_SORT_MENU_MAX_NON_DBA_CONNECTIONS"), Support.getString("LOGINPOL_TABP_TBLH_ABRV_MAX_NON_DBA_CONNECTIONS"), COL_MAX_NON_DBA_CONNECTIONS, 50, true),
                        SQLAnyHeader.getInstance(Support.getString("LOGINPOL_TABP_SORT_MENU_AUTO_UNLOCK_TIME"), Support.getString("LOGINPOL_TABP_TBLH_ABRV_AUTO_UNLOCK_TIME"), COL_AUTO_UNLOCK_TIME, 50, true),
                        SQLAnyHeader.getInstance(Support.getString("LOGINPOL_TABP_SORT_MENU_ROOT_AUTO_UNLOCK_TIME"), Support.getString("LOGINPOL_TABP_TBLH_ABRV_ROOT_AUTO_UNLOCK_TIME"), COL_ROOT_AUTO_UNLOCK_TIME, 50, true),
                        SQLAnyHeader.getInstance(Support.getString("LOGINPOL_TABP_SORT_MENU_LDAP_PRIMARY_SERVER"), Support.getString("LOGINPOL_TABP_TBLH_ABRV_LDAP_PRIMARY_SERVER"), COL_LDAP_PRIMARY_SERVER, 150),
                        SQLAnyHeader.getInstance(Support.getString("LOGINPOL_TABP_SORT_MENU_LDAP_SECONDARY_SERVER"), Support.getString("LOGINPOL_TABP_TBLH_ABRV_LDAP_SECONDARY_SERVER"), COL_LDAP_SECONDARY_SERVER, 150),
                        SQLAnyHeader.getInstance(Support.getString("LOGINPOL_TABP_SORT_MENU_LDAP_AUTO_FAILBACK_PERIOD"), Support.getString("LOGINPOL_TABP_TBLH_ABRV_LDAP_AUTO_FAILBACK_PERIOD"), COL_LDAP_AUTO_FAILBACK_PERIOD, 50, true),
                        SQLAnyHeader.getInstance(Support.getString("LOGINPOL_TABP_SORT_MENU_LDAP_FAILOVER_TO_STD"), Support.getString("LOGINPOL_TABP_TBLH_ABRV_LDAP_FAILOVER_TO_STD"), COL_LDAP_FAILOVER_TO_STD, 50),
                        SQLAnyHeader.getInstance(Support.getString("LOGINPOL_TABP_SORT_MENU_CHANGE_PASSWORD_DUAL_CONTROL"), Support.getString("LOGINPOL_TABP_TBLH_ABRV_CHANGE_PASSWORD_DUAL_CONTROL"), COL_CHANGE_PASSWORD_DUAL_CONTROL, 50),
                        SQLAnyHeader.getInstance(Support.getString("LOGINPOL_TABP_SORT_MENU_PAM_SERVICE_NAME"), Support.getString("LOGINPOL_TABP_TBLH_ABRV_PAM_SERVICE_NAME"), COL_PAM_SERVICE_NAME, 50),
                        SQLAnyHeader.getInstance(Support.getString("LOGINPOL_TABP_SORT_MENU_PAM_FAILOVER_TO_STD"), Support.getString("LOGINPOL_TABP_TBLH_ABRV_PAM_FAILOVER_TO_STD"), COL_PAM_FAILOVER_TO_STD, 50),
                        SQLAnyHeader.getInstance(Support.getString("LOGINPOL_TABP_SORT_MENU_COMMENT"), Support.getString("LOGINPOL_TABP_TBLH_ABRV_COMMENT"), COL_COMMENT, 150) },
                        new int[] {COL_NAME,
                                   COL_PASSWORD_LIFE_TIME,
                                   COL_PASSWORD_GRACE_TIME,
                                   COL_PASSWORD_EXPIRY_ON_NEXT_LOGIN,
                                   COL_LOCKED,
                                   COL_MAX_CONNECTIONS,
                                   COL_MAX_FAILED_LOGIN_ATTEMPTS,
                                   COL_MAX_DAYS_SINCE_LOGIN,
                                   COL_MAX_NON_DBA_CONNECTIONS,
                                   COL_AUTO_UNLOCK_TIME,
                                   COL_ROOT_AUTO_UNLOCK_TIME,
                                   COL_LDAP_PRIMARY_SERVER,
                                   COL_LDAP_SECONDARY_SERVER,
                                   COL_LDAP_AUTO_FAILBACK_PERIOD,
                                   COL_LDAP_FAILOVER_TO_STD,
                                   COL_CHANGE_PASSWORD_DUAL_CONTROL,
                                   COL_PAM_SERVICE_NAME,
                                   COL_PAM_FAILOVER_TO_STD,
                                   COL_COMMENT
                        }, 1);
    }
    public DatabaseTC getDatabaseTC() {
        return _databaseTC;
    }

    public SALoginPolicySet getLoginPolicySet() {
        return _loginPolicySet;
    }

    public boolean open() {
        // Items are added only on the first open; later calls return true without reading the
        // policy set again.
        if (isOpened()) {
            return true;
        }
        try {
            // Each policy becomes an item owned by this folder. If reading the set throws
            // SAException, the error is shown and false is returned.
            for (SALoginPolicy policy : _loginPolicySet.getObjects()) {
                addItem(new LoginPolicyI(this, policy));
            }
            return true;
        } catch (SAException e) {
            Support.handleSAException(e);
            return false;
        }
    }

    public LoginPolicyI getItemInstance(SQLAnySemanticObject object) {
        // The object must be an SALoginPolicy; any other type throws ClassCastException at the
        // cast.
        return new LoginPolicyI(this, (SALoginPolicy)object);
    }

    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter) {
        switch (notification) {
            // For this notification the parent database folder is refreshed and false is returned
            // without calling the superclass. Every other notification goes to the superclass.
            case 206:
                _databaseTC.refresh();
                return false;

            default:
                return super.onNotify(frame, notification, items, parameter);
        }
    }

    public SCMenu getCreationMenu() {
        // Built once. Its single item issues NEW_LOGINPOL, which onCommand sends to the wizard.
        if (_creationMenu != null) {
            return _creationMenu;
        }

        _creationMenu = new SQLAnyMenu();
        _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_LOGINPOL.cmdId(), ICON_NEW_LOGINPOL, Support.getString("LOGINPOL_TABP_CREA_MENE_LOGIN_POLICY"), Support.getString("CREA_MHNT_NEW_LOGIN_POLICY")));

        return _creationMenu;
    }

    public SCToolBarButton[] getCreationToolBarButtons() {
        // Cached like the creation menu; the one button sends the same NEW_LOGINPOL command id.
        if (_creationToolBar != null) {
            return _creationToolBar;
        }

        _creationToolBar = new SQLAnyToolBarButton[] { new SQLAnyToolBarButton(SAPluginCommand.NEW_LOGINPOL.cmdId(), ICON_NEW_LOGINPOL, Support.getString(
                "CREA_TTIP_NEW_LOGIN_POLICY")) };

        return _creationToolBar;
    }

    public Object[] getDetailsPanels(JFrame owner) {
        // A single list panel, created on the first call and reused after that.
        if (_detailsPanels != null) {
            return _detailsPanels;
        }
        
        _detailsPanels = new Object[] {Support.createDetailsListPanel(Support.getString("TABP_LOGIN_POLICIES"))};

        return _detailsPanels;
    }

    public SCTaskList[] getSCTaskLists() {
        // Outside design mode the shared debug task list from DatabaseTC is used instead of TASKS,
        // and it also takes its expansion from slot 0.
        SQLAnyTaskList designTaskList = ModeManager.isDesign() ? TASKS : DatabaseTC.getDebugTaskList();
        designTaskList.setExpanded(getTaskListExpansionState(0));
        // Slots 0, 1 and 2 of the stored expansion states belong to the three lists in this order,
        // so reordering the array mismatches them. The help item added to the third list sends
        // HELP_ON_LOGINPOLS.
        return new SCTaskList[] {
                designTaskList,
                Support.getConnectedDatabasesTaskList(getTaskListExpansionState(1), _database),
                Support.getOtherTaskList(getTaskListExpansionState(2), null, _database,
                        new SQLAnyTaskItem(SAPluginCommand.HELP_ON_LOGINPOLS.cmdId(), SAUtils.getMiscIcon("help16"), Support.getString("TASK_HELP_ON_LOGINPOLS"))),
        };
    }

    public Comparable getComparable(int col) {
        // Only column 3 has a comparable, the LOGINPOL content type, and every other column yields
        // null. Column numbers here follow this folder's getDisplayName, which DatabaseTC
        // computes.
        switch (col) {
            case 3:
                return DatabaseTC.ContentType.LOGINPOL;
        }
        return null;
    }

    public boolean pasteItem(JFrame owner, Object item, int x, int y, OutputParm<SQLAnySemanticObject> duplicate) {
        // The assert runs only when assertions are enabled; otherwise an item that is not a
        // LoginPolicyI fails at the cast on the next line.
        assert item instanceof LoginPolicyI : "Unexpected item class: " + item.getClass().getName();
        SALoginPolicy loginpol = ((LoginPolicyI)item).getLoginPolicy();
        // If the privilege check returns false, the paste ends with false before any dialog opens.
        if (!SAPluginCommand.PASTE.reportInsufficientPrivileges(owner, _database, _loginPolicySet, loginpol, null)) {
            return false;
        }
        // The dialog's result becomes the paste result, and duplicate is passed to the dialog
        // unchanged.
        return LoginPolicyDuplicateDialog.showDialog(owner, loginpol, _database, duplicate);
    }

    // superclass methods
    public Icon getImage(boolean small) {
        return SAUtils.getIcon("loginpolicy", false);
    }

    public String getDisplayName(int col) {
        // Delegates to DatabaseTC, which computes the text from this folder and the column.
        return DatabaseTC._getDisplayName(this, col);
    }

    public String getSCItemType() {
        return Support.getString("FOLDER_TYPE_SYSTEM_FOLDER");
    }

    /**
     * Kept so that getContextMenu can enable or disable Paste on every call while the menu itself
     * stays cached.
     */
    protected SQLAnyMenuItem _pasteMenuItem;

    public SCMenu getContextMenu(boolean item_acting_as_status_item, Enumeration items) {
        if(_contextMenu == null) {
            _contextMenu = new SQLAnyMenu();

            _pasteMenuItem = new SQLAnyMenuItem(103, Support.ICON_PASTE, Support.getString("LOGINPOL_FOLD_CTXT_MENU_PASTE"), Support.getString("MHNT_PASTE"));
            _contextMenu.addItem(_pasteMenuItem);
        }

        // The enabled state is recomputed on every call from the current items, while the menu is
        // built only once.
        _pasteMenuItem.setEnabled(arePastable(items, PASTABLE_CLASS_NAMES, false));

        return _contextMenu;
    }

    public int getEnabledViewerToolBarButtons(Enumeration items) {
        // Starts from 0, so the only buttons enabled are what addPasteToMask adds for these items.
        return addPasteToMask(0, items, PASTABLE_CLASS_NAMES);
    }

    public int queryDropItems(int x, DataFlavor[] flavors, Enumeration items) {
        // Accepts the drop by returning 1 only when the items pass the same pastable check used
        // for the Paste menu item; otherwise returns 0.
        return arePastable(items, PASTABLE_CLASS_NAMES, false) ? 1 : 0;
    }

    public String getItemScript() {
        // No script is produced for this folder.
        return null;
    }

    public boolean onCommandNotification(JFrame owner, int commandId, Enumeration items, int modifiers) {
        SAPluginCommand cmd = SAPluginCommand.decode(commandId);
        // Returns whatever the privilege check for the decoded command yields.
        return cmd.reportInsufficientPrivileges(owner, items);
    }

    public void onCommand(JFrame owner, int commandId, Enumeration items, int modifiers) {
        // Commands not listed here fall to the default case and are forwarded to the parent
        // database folder.
        switch (SAPluginCommand.decode(commandId)) {
            case NEW_LOGINPOL:
                LoginPolicyWizard.showDialog(owner, _database);
                break;
            case PASTE:
            case PASTE_MOVE:
            case PASTE_LINK:
                // All three paste variants take one path, and the raw commandId and modifiers are
                // passed on unchanged.
                pasteItems(owner, items, PASTABLE_CLASS_NAMES, commandId, modifiers, null);
                break;
            case HELP_ON_LOGINPOLS:
                Support.showHelpIndex("HELP_SA_LOGINPOL_TASK", owner);
                break;
            case TASK_LIST_EXPANDED:
            case TASK_LIST_COLLAPSED:
                // Stores the new state, which getTaskListExpansionState then reads in
                // getSCTaskLists.
                updateTaskListExpansionStates(commandId, modifiers);
                break;
            default:
                _databaseTC.onCommand(owner, commandId, items, modifiers);
        }
    }

    public void releaseResources() {
        // Drops the parent, set, database and paste-item references before the superclass release;
        // the methods that use them must not run afterwards.
        _databaseTC = null;
        _loginPolicySet = null;
        _database = null;
        _pasteMenuItem = null;
        super.releaseResources();
    }
}
