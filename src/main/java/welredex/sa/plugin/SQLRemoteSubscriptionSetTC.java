/*
 * Shows the SQL Remote subscriptions of one database as a folder in the plugin tree, with one item
 * per subscription. The constructor takes the subscription set from the owning DatabaseTC's
 * database and sets up eight columns. open() fills the folder once, and the creation menu, toolbar
 * buttons and details panel are built on first request and then cached. Commands for new
 * subscriptions, help and task list expansion are handled here; every other command goes to the
 * parent DatabaseTC, and releaseResources drops all three references.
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
import welredex.sa.SASQLRemoteSubscription;
import welredex.sa.SASQLRemoteSubscriptionSet;
import welredex.sa.SAUtils;
import welredex.sa.plugin.wizards.SQLRemoteSubscriptionWizard;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class SQLRemoteSubscriptionSetTC extends SQLAnyBaseContainer {

    /**
     * Column ids used by the headers, the default column list and the last argument to
     * setHeadingInfo; each header needs its own distinct id.
     */
    protected static final int COL_PUB_NAME = 1;
    protected static final int COL_PUB_ID = 2;
    protected static final int COL_PUB_OWNER = 3;
    protected static final int COL_PUB_OWNER_ID = 4;
    protected static final int COL_USER_NAME = 5;
    protected static final int COL_USER_ID = 6;
    protected static final int COL_SUBSCRIBE_BY = 7;
    protected static final int COL_STARTED = 8;
    /**
     * Shared by the creation menu and the toolbar button; it is the toolbar subscription icon with
     * the "new" overlay added.
     */
    protected static final ImageIcon ICON_NEW_SRSUB =
        ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("srsub"));

    /**
     * Design-mode task list with a single task that sends NEW_SRSUB, which onCommand handles by
     * opening the wizard. It is static, so every instance shares it, and each getSCTaskLists call
     * overwrites its expansion state.
     */
    protected static final SQLAnyTaskList TASKS = new SQLAnyTaskList(
        Support.getString("TSKL_SRSUB_DESIGN"),
        new SQLAnyTaskItem[] {
            new SQLAnyTaskItem(
                SAPluginCommand.NEW_SRSUB.cmdId(),
                ImageUtils.addNewOverlay(SAUtils.getTaskIcon("srsub")),
                Support.getString("TASK_CREATE_SRSUB"))
        });

    
    /**
     * Set in the constructor and set to null in releaseResources, so methods that use them must
     * not run after release.
     */
    protected DatabaseTC _databaseTC;
    protected SASQLRemoteSubscriptionSet _sqlRemoteSubscriptionSet;
    protected SADatabase _database;

    /**
     * Creates a new <code>SQLRemoteSubscriptionSetTC</code> for the
     * specified <code>DatabaseTC</code>.
     *
     * @param databaseTC the database container to own the tab.
     */
    public SQLRemoteSubscriptionSetTC(DatabaseTC databaseTC) {
        // The subscription set is fetched from the database directly here because the fields
        // cannot be assigned before the super call; the same set is stored in the field below.
        super(Support.getString("SRSUB_FOLD_FLDR_SQL_REMOTE_SUBSCRIPTIONS"),
             false, databaseTC, null, databaseTC.getDatabase().getSQLRemoteSubscriptionSet());

        _databaseTC = databaseTC;
        _database = databaseTC.getDatabase();
        _sqlRemoteSubscriptionSet = _database.getSQLRemoteSubscriptionSet();
        // Eight headers in total. The five ids in the int array are the default columns; the three
        // ID columns are left out, and those are exactly the headers built with the extra true
        // argument.
        setHeadingInfo(
            new SQLAnyHeader[] {
                SQLAnyHeader.getInstance(
                    Support.getString("SRSUB_TABP_SORT_MENU_PUBLICATION"),
                    Support.getString("SRSUB_TABP_TBLH_ABRV_PUBLICATION"),
                    COL_PUB_NAME, 150),
                SQLAnyHeader.getInstance(
                    Support.getString("SRSUB_TABP_SORT_MENU_PUBLICATION_ID"),
                    Support.getString("SRSUB_TABP_TBLH_ABRV_PUBLICATION_ID"),
                    COL_PUB_ID, 50, true),
                SQLAnyHeader.getInstance(
                    Support.getString("SRSUB_TABP_SORT_MENU_PUBLICATION_OWNER"),
                    Support.getString("SRSUB_TABP_TBLH_ABRV_PUBLICATION_OWNER"),
                    COL_PUB_OWNER, 150),
                SQLAnyHeader.getInstance(
                    Support.getString("SRSUB_TABP_SORT_MENU_PUBLICATION_OWNER_ID"),
                    Support.getString("SRSUB_TABP_TBLH_ABRV_PUBLICATION_OWNER_ID"),
                    COL_PUB_OWNER_ID, 50, true),
                SQLAnyHeader.getInstance(
                    Support.getString("SRSUB_TABP_SORT_MENU_SUBSCRIBER"),
                    Support.getString("SRSUB_TABP_TBLH_ABRV_SUBSCRIBER"),
                    COL_USER_NAME, 150),
                SQLAnyHeader.getInstance(
                    Support.getString("SRSUB_TABP_SORT_MENU_SUBSCRIBER_ID"),
                    Support.getString("SRSUB_TABP_TBLH_ABRV_SUBSCRIBER_ID"),
                    COL_USER_ID, 50, true),
                SQLAnyHeader.getInstance(
                    Support.getString("SRSUB_TABP_SORT_MENU_SUBSCRIPTION_VALUE"),
                    Support.getString("SRSUB_TABP_TBLH_ABRV_SUBSCRIPTION_VALUE"),
                    COL_SUBSCRIBE_BY, 150),
                SQLAnyHeader.getInstance(
                    Support.getString("SRSUB_TABP_SORT_MENU_STATUS"),
                    Support.getString("SRSUB_TABP_TBLH_ABRV_STATUS"),
                    COL_STARTED, 100)
            },
            new int[] {
                COL_PUB_NAME,
                COL_PUB_OWNER,
                COL_USER_NAME,
                COL_SUBSCRIBE_BY,
                COL_STARTED,
            },
            COL_PUB_NAME);
    }

    //
    // Public Methods
    //

    /**
     * Gets the <code>DatabaseTC</code> that this tab belongs to.
     *
     * @return the database for this tab.
     */
    public DatabaseTC getDatabaseTC() {
        return _databaseTC;
    }

    /**
     * @return the associated SQLRemoteSubscriptionSet for this thingy
     */
    public SASQLRemoteSubscriptionSet getSQLRemoteSubscriptionSet() {
       return _sqlRemoteSubscriptionSet;
    }

    /**
     * Loads items only on the first open; later calls return true without reloading. Each
     * subscription returned by getObjects is wrapped in a SQLRemoteSubscriptionI and added. If an
     * SAException occurs, it is reported through Support and false is returned.
     */
    public boolean open() {
        if (isOpened()) {
             return true;
        }

        try {
             for (SASQLRemoteSubscription subscription : _sqlRemoteSubscriptionSet.getObjects()) {
                 addItem(
                      new SQLRemoteSubscriptionI(this, subscription));
             }

        } catch (SAException e) {
             Support.handleSAException(e);
             return false;
        }

        return true;
    }

    @Override
    public SQLRemoteSubscriptionI getItemInstance(SQLAnySemanticObject obj) {
        return new SQLRemoteSubscriptionI(this, (SASQLRemoteSubscription)obj);
    }

    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    @Override
    public boolean onNotify(JFrame frame, int notification, Enumeration items,
                                        int parameter) {
        // Notification 206 refreshes the parent database container and returns false. Every other
        // notification goes to the superclass, whose result is returned.
        switch(notification) {
        case 206:
            _databaseTC.refresh();
            break;

        default:
            return super.onNotify(frame, notification, items, parameter);
        }

        return false;
    }

    @Override
    public SCMenu getCreationMenu() {
        // Built on the first call and cached in the inherited field, so later calls return the
        // same menu.
        if (_creationMenu != null)
            return _creationMenu;

        _creationMenu = new SQLAnyMenu();
        _creationMenu.addItem(
            new SQLAnyMenuItem(
                SAPluginCommand.NEW_SRSUB.cmdId(),
                ICON_NEW_SRSUB,
                Support.getString("SRSUB_TABP_CREA_MENE_SQL_REMOTE_SUBSCRIPTION"),
                Support.getString("CREA_MHNT_NEW_SQL_REMOTE_SUBSCRIPTION")));
        return _creationMenu;
    }

    @Override
    public SCToolBarButton[] getCreationToolBarButtons() {
        // Cached like the creation menu; the single button sends the same NEW_SRSUB command as the
        // menu item.
        if (_creationToolBar != null)
            return _creationToolBar;

        _creationToolBar = new SQLAnyToolBarButton[] {
                new SQLAnyToolBarButton(
                    SAPluginCommand.NEW_SRSUB.cmdId(),
                    ICON_NEW_SRSUB,
                    Support.getString("CREA_TTIP_NEW_SQL_REMOTE_SUBSCRIPTION")),
            };
        return _creationToolBar;
    }

    public Object[] getDetailsPanels(JFrame frame) {
        // Built once with one details list panel and reused on later calls.
        if (_detailsPanels != null)
            return _detailsPanels;

        _detailsPanels = new Object[] {
            Support.createDetailsListPanel(
                Support.getString("TABP_SQL_REMOTE_SUBSCRIPTIONS")) };
        return _detailsPanels;
    }

    public SCTaskList[] getSCTaskLists() {

        // Outside design mode, the DatabaseTC debug task list replaces TASKS in the first slot.
        SQLAnyTaskList tasks = TASKS;
        if (!ModeManager.isDesign())
            tasks = DatabaseTC.getDebugTaskList();

        // The expansion states are read by indexes 0, 1 and 2, which match the positions of the
        // three lists in the returned array.
        tasks.setExpanded(getTaskListExpansionState(0));

        return new SCTaskList[] {
            tasks,
            Support.getConnectedDatabasesTaskList(
                getTaskListExpansionState(1), _database),
            Support.getOtherTaskList(
                getTaskListExpansionState(2), null, _database,
                new SQLAnyTaskItem(
                    SAPluginCommand.HELP_ON_SRSUBS.cmdId(),
                    SAUtils.getMiscIcon("help16"),
                    Support.getString("TASK_HELP_ON_SRSUBS")))
        };
    }

    public Comparable getComparable(int colIndex) {
        // Only column index 3 gives a comparable, the SRSUB content type; any other index returns
        // null.
        switch(colIndex) {
        case 3 :
            return DatabaseTC.ContentType.SRSUB;
        default :
            return null;
        }
    }

    public Icon getImage(boolean isOpened) {
        // Returns the same icon whether or not the folder is opened.
        return SAUtils.getIcon("srsub", false);
    }

    @Override
    public String getDisplayName(int column) {
        // Uses the display-name helper shared in DatabaseTC, so column text is built there rather
        // than in this class.
        return DatabaseTC._getDisplayName(this, column);
    }

    @Override
    public String getSCItemType() {
        return Support.getString("FOLDER_TYPE_SYSTEM_FOLDER");
    }

    @Override
    public String getItemScript() {
        // This folder has no script of its own, so null is returned.
        return null;
    }

    @Override
    public boolean onCommandNotification(JFrame frame, int command,
                                        Enumeration items, int modifiers) {
        // The int command id is turned into a SAPluginCommand before the privilege check.
        SAPluginCommand cmd = SAPluginCommand.decode(command);

        // Report missing privileges for the command.
        if (!cmd.reportInsufficientPrivileges(frame, items))
            return false;

        // Reached only when the privilege check passes; returning true lets the command go on to
        // onCommand.
        return true;
    }

    @Override
    public void onCommand(JFrame frame, int command, Enumeration items,
                          int modifiers) {
        SAPluginCommand cmd = SAPluginCommand.decode(command);

        switch(cmd) {
        case NEW_SRSUB :
            // The wizard is given this container as its owner.
            SQLRemoteSubscriptionWizard.showDialog(frame, this);
            break;
        case HELP_ON_SRSUBS :
            Support.showHelpIndex("HELP_SA_SRSUB_TASK", frame);
           break;
        // Both expand and collapse notifications go to the same handler, which stores the
        // expansion state for the list identified by modifiers.
        case TASK_LIST_EXPANDED :
        case TASK_LIST_COLLAPSED :
            updateTaskListExpansionStates(command, modifiers);
            break;
        // Anything not matched above, including commands unrelated to this folder, ends up in
        // DatabaseTC.onCommand with the original arguments.
        default:
            // pass the command to the DatabaseTC so it can be dealt with:
            // (i.e. for these commands, we don't care about our items':
            // subscription values, publications, etc... so we pass the commands
            // to our parent)
            _databaseTC.onCommand(frame, command, items, modifiers);
           break;
        }
    }

     @Override
     public void releaseResources() {

          // The references are cleared before the base class releases its own resources; after
          // this, calls such as getDatabaseTC return null.
          _databaseTC = null;
          _sqlRemoteSubscriptionSet = null;
          _database = null;
          super.releaseResources();
     }
}
