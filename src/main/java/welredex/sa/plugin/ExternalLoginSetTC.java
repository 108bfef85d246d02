/*
 * Implements a Sybase Central folder node that shows a database's external logins as a six-column
 * table, with one ExternalLoginI item per login. The constructor takes the database and its login
 * set from the parent DatabaseTC and sets up the column headings. open() fills in the items the
 * first time it runs. The creation menu, toolbar buttons and details panel are built on first
 * request and cached in inherited fields. Commands for creating a login, showing help and
 * expanding task lists are handled here, and every other command is passed to the parent
 * DatabaseTC; releaseResources drops all three references.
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
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.util.ImageUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAExternalLogin;
import welredex.sa.SAExternalLoginSet;
import welredex.sa.SAUtils;
import welredex.sa.plugin.wizards.ExternalLoginWizard;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * The container for SQL Anywhere external logins.
 */
public class ExternalLoginSetTC extends SQLAnyBaseContainer {

    //__________________________________________________________________________
    //              C O N S T A N T S   A N D   V A R I A B L E S
    //__________________________________________________________________________
    
    /** Column numbers used as default sort columns */
    protected static final int COL_SERVER       = 1;
    /**
     * The visible columns 1, 3, 4 and 6 interleave with the id columns 2 and 5, so the six
     * headings in the constructor use numbers 1 through 6 in display order: server, server id,
     * server type, user, user id, login name.
     */
    protected static final int COL_SERVER_TYPE  = 3;
    protected static final int COL_USER         = 4;
    protected static final int COL_LOGIN_NAME   = 6;
    
    /** Id column numbers */
    protected static final int COL_SERVER_ID    = 2;
    /**
     * Unlike the other four, the headings for these two id columns pass an extra true argument
     * when they are built in the constructor.
     */
    protected static final int COL_USER_ID      = 5;

    /**
     * Design task list
     */
    protected static final SQLAnyTaskList TASKS = 
    new SQLAnyTaskList(
        Support.getString("TSKL_EXTLOGIN_DESIGN"),
        new SQLAnyTaskItem[] {
            new SQLAnyTaskItem(
                SAPluginCommand.NEW_EXTLOGIN.cmdId(),
                ImageUtils.addNewOverlay(SAUtils.getTaskIcon("extlogin")),
                Support.getString("TASK_CREATE_EXTLOGIN"))});
                
    /** Creation menu and tool bar icons */
    protected static final ImageIcon ICON_NEW_EXTLOGIN =
        ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("extlogin"));

    //__________________________________________________________________________
    //                          P R O P E R T I E S
    //__________________________________________________________________________

    protected DatabaseTC _databaseTC;
    /**
     * Taken from _database in the constructor, and iterated by open() to build the item list.
     */
    protected SAExternalLoginSet _externalLoginSet;
    protected SADatabase _database;

    //__________________________________________________________________________
    //             C O N S T R U C T I O N   A N D   B U I L D I N G
    //__________________________________________________________________________
       
    public ExternalLoginSetTC(DatabaseTC tc) {
        // Fields cannot be assigned before super runs, so the login set is read straight from tc
        // for the superclass here and read again below for the field.
        super(
            Support.getString("EXTLOGIN_FOLD_FLDR_EXTERNAL_LOGINS"),
            false,
            tc,
            null,
            tc.getDatabase().getExternalLoginSet());
        _databaseTC = tc;
        _database = tc.getDatabase();
        _externalLoginSet = _database.getExternalLoginSet();
        
        SQLAnyHeader[] headings = {
            SQLAnyHeader.getInstance(
                Support.getString("EXTLOGIN_TABP_SORT_MENU_SERVER"),
                Support.getString("EXTLOGIN_TABP_TBLH_ABRV_SERVER"),
                COL_SERVER,
                150),
            SQLAnyHeader.getInstance(
                Support.getString("EXTLOGIN_TABP_SORT_MENU_SERVER_ID"),
                Support.getString("EXTLOGIN_TABP_TBLH_ABRV_SERVER_ID"),
                COL_SERVER_ID,
                50,
                true),
            SQLAnyHeader.getInstance(
                Support.getString("EXTLOGIN_TABP_SORT_MENU_SERVER_TYPE"),
                Support.getString("EXTLOGIN_TABP_TBLH_ABRV_SERVER_TYPE"),
                COL_SERVER_TYPE,
                100),
            SQLAnyHeader.getInstance(
                Support.getString("EXTLOGIN_TABP_SORT_MENU_USER"),
                Support.getString("EXTLOGIN_TABP_TBLH_ABRV_USER"),
                COL_USER,
                150),
            SQLAnyHeader.getInstance(
                Support.getString("EXTLOGIN_TABP_SORT_MENU_USER_ID"),
                Support.getString("EXTLOGIN_TABP_TBLH_ABRV_USER_ID"),
                COL_USER_ID,
                50,
                true),
            SQLAnyHeader.getInstance(
                Support.getString("EXTLOGIN_TABP_SORT_MENU_LOGIN_NAME"),
                Support.getString("EXTLOGIN_TABP_TBLH_ABRV_LOGIN_NAME"),
                COL_LOGIN_NAME,
                150)};
        // All six headings are registered, but only the four non-id columns are passed as the sort
        // column list, and the server column is the default.
        setHeadingInfo(
            headings,
            new int[] {COL_SERVER, COL_SERVER_TYPE, COL_USER, COL_LOGIN_NAME}, 
            COL_SERVER);
    }

    /**
     * @return the database container this set was built against
     */
    public DatabaseTC getDatabaseTC() {
        return _databaseTC;
    }
    
    /**
     * @return the external login set
     */
    public SAExternalLoginSet getExternalLoginSet() {
        return _externalLoginSet;
    }
    
    /**
     * Open the external login set container.
     * 
     * @return true on success, false otherwise
     */
    public boolean open() {
        // Returning early when the container is already open keeps a second call from adding every
        // login a second time.
        if (isOpened()) return true;
        
        try {
            // Each login becomes one ExternalLoginI. If getObjects or the loop throws SAException,
            // the error goes to Support and open returns false; any items added before the failure
            // stay in the container.
            for (SAExternalLogin externalLogin : _externalLoginSet.getObjects()) {
                addItem(new ExternalLoginI(this, externalLogin));
            }
        } catch (SAException ex) {
            Support.handleSAException(ex);
            return false;
        }
        
        return true;
    }
    
    //__________________________________________________________________________
    //                      F R A M E W O R K    I N T E R F A C E                 
    //__________________________________________________________________________
    
    public ExternalLoginI getItemInstance(SQLAnySemanticObject object) {
        // The cast is unchecked, so passing any object that is not an SAExternalLogin throws
        // ClassCastException.
        return new ExternalLoginI(
            this, 
            (SAExternalLogin) object);
    }

    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter) {
        switch (notification) {
            // For notification 206 the parent database container is refreshed and false is
            // returned without calling the superclass handler. All other notifications go to the
            // superclass.
            case 206:
                _databaseTC.refresh();
                return false;
            default:
                return super.onNotify(frame, notification, items, parameter);
        }
    }

    public SCMenu getCreationMenu() {
        // Built on the first call and reused afterwards, so every caller gets the same menu
        // instance.
        if (_creationMenu != null) return _creationMenu;

        _creationMenu = new SQLAnyMenu();
        _creationMenu.addItem(
            new SQLAnyMenuItem(
                SAPluginCommand.NEW_EXTLOGIN.cmdId(),
                ICON_NEW_EXTLOGIN,
                Support.getString("EXTLOGIN_TABP_CREA_MENE_EXTERNAL_LOGIN"),
                Support.getString("CREA_MHNT_NEW_EXTERNAL_LOGIN")));
        return _creationMenu;
    }

    public SCToolBarButton[] getCreationToolBarButtons() {
        // Cached like the creation menu. The button shares ICON_NEW_EXTLOGIN and the NEW_EXTLOGIN
        // command with the menu item, so both routes reach the wizard in onCommand.
        if (_creationToolBar != null) return _creationToolBar;

        _creationToolBar = new SQLAnyToolBarButton[] {
        new SQLAnyToolBarButton(
            SAPluginCommand.NEW_EXTLOGIN.cmdId(),
            ICON_NEW_EXTLOGIN,
            Support.getString("CREA_TTIP_NEW_EXTERNAL_LOGIN"))
        };
        return _creationToolBar;
    }

    public Object[] getDetailsPanels(JFrame f) {
        // Built once and reused on later calls; the frame argument is never used.
        if (_detailsPanels != null) {
            return _detailsPanels;
        } else {
            _detailsPanels = new Object[] {
                Support.createDetailsListPanel(Support.getString(
                    "TABP_EXTERNAL_LOGINS"))};
            return _detailsPanels;
        }
    }
    public SCTaskList[] getSCTaskLists() {
        // Design mode shows this class's static TASKS list, otherwise DatabaseTC's debug list.
        // TASKS is static, so setting its expansion here changes it for every instance of this
        // container.
        SQLAnyTaskList myTasks = 
            (ModeManager.isDesign() 
                ? ExternalLoginSetTC.TASKS
                : DatabaseTC.getDebugTaskList());
        myTasks.setExpanded(getTaskListExpansionState(0));
        // The expansion state indexes 0, 1 and 2 match the three returned lists in order: the mode
        // list, the connected-databases list, and the other list that carries the help task.
        return new SCTaskList[] {
            myTasks,
            Support.getConnectedDatabasesTaskList(
                getTaskListExpansionState(1),
                _database),
            Support.getOtherTaskList(
                getTaskListExpansionState(2),
                    null,
                    _database,
                new SQLAnyTaskItem(
                    SAPluginCommand.HELP_ON_EXTLOGINS.cmdId(),
                    SAUtils.getMiscIcon("help16"),
                    Support.getString("TASK_HELP_ON_EXTLOGINS")))};
    }

    public Comparable getComparable(int column) {
        switch (column) {
            // Only the server type column has a comparable, the fixed EXTLOGIN content type; every
            // other column returns null.
            case COL_SERVER_TYPE:
                return DatabaseTC.ContentType.EXTLOGIN;
            default:
                return null;
        }
    }

    public Icon getImage(boolean open) {
        // The open flag is ignored, so the folder shows the same icon whether it is open or
        // closed.
        return SAUtils.getIcon("extlogin", false);
    }

    public String getDisplayName(int column) {
        return DatabaseTC._getDisplayName(this, column);
    }

    public String getSCItemType() {
        return Support.getString("FOLDER_TYPE_SYSTEM_FOLDER");    
    }

    public String getItemScript() {
        return null;
    }

    public boolean onCommandNotification(JFrame frame, int command, Enumeration items, int modifiers) {
        // Decodes the raw command id and lets the decoded command report any privilege shortfall
        // for the selected items.
        return SAPluginCommand.decode(command).reportInsufficientPrivileges(frame, items);
    }

    public void onCommand(JFrame frame, int command, Enumeration items, int modifiers) {
        // Commands not matched below fall through to the parent DatabaseTC, so database-wide
        // commands still work while this folder is selected.
        switch (SAPluginCommand.decode(command)) {
            case NEW_EXTLOGIN:
                ExternalLoginWizard.showDialog(frame, this);
                break;
            case HELP_ON_EXTLOGINS:
                Support.showHelpIndex("HELP_SA_EXTLOGIN_TASK", frame);
                break;
            case TASK_LIST_EXPANDED:
            // Expanding and collapsing both go to the same updater, which receives the raw command
            // id and modifiers.
            case TASK_LIST_COLLAPSED:
                updateTaskListExpansionStates(command, modifiers);
                break;
            default:
                _databaseTC.onCommand(frame, command, items, modifiers);
        }
    }
    
    public void releaseResources() {
        // After this runs, methods that dereference these fields, such as open, onNotify,
        // getSCTaskLists or the default branch of onCommand, can no longer be called.
        _databaseTC = null;
        _externalLoginSet = null;    
        _database = null;
        super.releaseResources();
    }

}
