package welredex.sa.plugin;

import com.sybase.central.SCProfile;
import com.sybase.central.SCTaskList;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAExternalEnv;
import welredex.sa.SAExternalEnvSet;
import welredex.sa.SAUtils;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * Folder node that lists the database's external environments. Java environments get their own
 * JavaObjectSetTC node and the rest get ExternalEnvTC nodes.
 */
public class ExternalEnvSetTC extends SQLAnyBaseContainer {
    /**
     * These ids are passed to the column headers. The values 1 to 6 do not match the indexes that
     * getComparable and getDisplayName switch on.
     */
    protected static final int COL_NAME                   = 0x1;
    protected static final int COL_OBJECT_ID              = 0x2;
    protected static final int COL_SCOPE                  = 0x3;
    protected static final int COL_SUPPORTS_RESULT_SETS   = 0x4;
    protected static final int COL_LOCATION               = 0x5;
    protected static final int COL_COMMENT                = 0x6;

    protected DatabaseTC _databaseTC;
    protected SAExternalEnvSet _externalEnvSet;
    protected SADatabase _database;

    public ExternalEnvSetTC(DatabaseTC databaseTC) {
        super(Support.getString("EXTENV_FOLD_FLDR_EXTERNAL_ENVIRONMENTS"),
              true,
              databaseTC,
              null,
              databaseTC.getDatabase().getExternalEnvSet());

        _databaseTC = databaseTC;
        _database   = databaseTC.getDatabase();
        _externalEnvSet = _database.getExternalEnvSet();

        // declare the container's header info
        setHeadingInfo(new SQLAnyHeader[] {
            SQLAnyHeader.getInstance(Support.getString("EXTENV_TABP_SORT_MENU_NAME"),
                                     Support.getString("EXTENV_TABP_TBLH_ABRV_NAME"),
                                     COL_NAME, 100),
            SQLAnyHeader.getInstance(Support.getString("EXTENV_TABP_SORT_MENU_OBJECT_ID"),
                                     Support.getString("EXTENV_TABP_TBLH_ABRV_OBJECT_ID"),
                                     COL_OBJECT_ID, 50, true),
            SQLAnyHeader.getInstance(Support.getString("EXTENV_TABP_SORT_MENU_SCOPE"),
                                     Support.getString("EXTENV_TABP_TBLH_ABRV_SCOPE"),
                                     COL_SCOPE, 75),
            SQLAnyHeader.getInstance(Support.getString("EXTENV_TABP_SORT_MENU_SUPPORTS_RESULT_SETS"),
                                     Support.getString("EXTENV_TABP_TBLH_ABRV_SUPPORTS_RESULT_SETS"),
                                     COL_SUPPORTS_RESULT_SETS, 75),
            SQLAnyHeader.getInstance(Support.getString("EXTENV_TABP_SORT_MENU_LOCATION"),
                                     Support.getString("EXTENV_TABP_TBLH_ABRV_LOCATION"),
                                     COL_LOCATION, 200),
            SQLAnyHeader.getInstance(Support.getString("EXTENV_TABP_SORT_MENU_COMMENT"),
                                     Support.getString("EXTENV_TABP_TBLH_ABRV_COMMENT"),
                                     COL_COMMENT, 150)
        },
        new int[] {COL_NAME, COL_SCOPE, COL_SUPPORTS_RESULT_SETS, COL_LOCATION, COL_COMMENT}, COL_NAME);
    }

    public DatabaseTC getDatabaseTC() {
        return _databaseTC;
    }

    public SAExternalEnvSet getExternalEnvSet() {
        return _externalEnvSet;
    }

    public JavaObjectSetTC getJavaObjectSetTC() {
        // The notification to open or fill is sent first, so the children exist before the search.
        // If it is refused, null is returned.
        if(!onNotify(Support.getViewerFrame(), 100, null, 0))
            return null;

        // Returns the first Java environment child, or null if the database has none.
        for(Object item : SQLAnyUtils.list(getItems())) {
            if(item instanceof JavaObjectSetTC)
                return (JavaObjectSetTC)item;
        }

        return null;
    }

    public boolean open() {
        // implementation of SCContainer.open()

        if(isOpened())
            return true;

        try {
            // Children are added in the order the set returns them. If an SAException occurs, the
            // children added before it stay, and false is returned.
            for(SAExternalEnv externalEnv : _externalEnvSet.getObjects()) {
                // Only the builtin Java type gets the special node, here and in getItemInstance.
                if(externalEnv.getBuiltinEnvType() == SAExternalEnv.EnvType.JAVA)
                    addItem(new JavaObjectSetTC(externalEnv, this));
                else
                    addItem(ExternalEnvTC.newInstance(externalEnv, this));
            }

            return true;
        } catch(SAException exc) {
            Support.handleSAException(exc);
            return false;
        }
    }

    // pre: o instanceof SAExternalEnv
    public SQLAnyBaseContainer getItemInstance(SQLAnySemanticObject o) {
        // implementation of SQLAnyContainer.getItemInstance()

        if(((SAExternalEnv)o).getBuiltinEnvType() == SAExternalEnv.EnvType.JAVA)
            return new JavaObjectSetTC((SAExternalEnv)o, this);
        return ExternalEnvTC.newInstance((SAExternalEnv)o, this);
    }

    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    public boolean onNotify(JFrame frame, int notification, Enumeration items,
                            int parameter) {
        switch(notification) {
            // For this notification type the database node is refreshed, and the base class does
            // not handle it.
            case 206:
                    // refresh the database representation
                _databaseTC.refresh();
                return false;

            default:
                return super.onNotify(frame, notification, items, parameter);
        }
    }

    public Object[] getDetailsPanels(JFrame frame) {
        if(_detailsPanels != null)
            return _detailsPanels;

        _detailsPanels = new Object[] {Support.createDetailsListPanel(Support.getString("TABP_EXTERNAL_ENVIRONMENTS"))};
        return _detailsPanels ;
    }

    /**
     * @return Array of task lists
     */
    public SCTaskList[] getSCTaskLists() {
        SQLAnyTaskList debugTaskList = null;
        SQLAnyTaskList folderTaskList;
        SQLAnyTaskList connectedDbsTaskList;
        // The index runs over the visible task lists in order, so each expansion state belongs to
        // a position. In DEBUG mode the states are indexes 0, 1 and 2. In DESIGN mode they are 0
        // and 1.
        int i = 0;

        switch (ModeManager.getMode()) {
            case DESIGN:
                break;
            case DEBUG:
                debugTaskList = DatabaseTC.getDebugTaskList();
                debugTaskList.setExpanded(getTaskListExpansionState(i++));
                break;
            default:
                // Only DESIGN and DEBUG are supported. Any new mode must be added here, or
                // building the task lists will fail.
                throw new AssertionError("Unexpected mode: " + ModeManager.getMode());
        }

        connectedDbsTaskList = Support.getConnectedDatabasesTaskList(getTaskListExpansionState(i++), _database);

        folderTaskList = Support.getOtherTaskList(getTaskListExpansionState(i++),
                                                  null, _database,
                                                  new SQLAnyTaskItem(SAPluginCommand.HELP_ON_EXTENVS.cmdId(),
                                                                     SAUtils.getMiscIcon("help16"),
                                                                     Support.getString("TASK_HELP_ON_EXTENVS")));

        // The order of the returned array has to match the order of the indexes given out above.
        if (debugTaskList != null)
            return new SCTaskList[] {debugTaskList, connectedDbsTaskList, folderTaskList};

        return new SCTaskList[] {connectedDbsTaskList, folderTaskList};
    }

    public Comparable getComparable(int column) {
        switch(column) {
            // Column 3 sorts by content type, so this folder sorts as an external-environment
            // group among its siblings.
            case 3 :
                return DatabaseTC.ContentType.EXTENV;
            default :
                return null;
        }
    }

    public Icon getImage(boolean isOpen) {
        return SAUtils.getIcon("extenv", false);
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

    /**
     * SCC notification that either the command is about to issue, or the item
     * has been modified.
     *
     * @param frame The <CODE>JFrame</CODE> to be used by a modal component as
     *              the parent.
     * @param cmd The action to be executed.
     * @param items An <CODE>Enumeration</CODE> of all the items to be devoted
     *              to the resulting operation or all the items that are being
     *              modified.)
     * @param modifiers Indicates whether a command is being issued or and item
     *                 has been modified. The parameter is >= 0 if it a command
     *                 else it is a negative number.
     *
     * @return true if the operation is allowed, false otherwise,
     */
    public boolean onCommandNotification(JFrame frame, int cmd,
                                         Enumeration items, int modifiers) {
        // Only the privilege check applies here. There is no check for a secured feature at the
        // set level.
        return SAPluginCommand.decode(cmd).reportInsufficientPrivileges(frame, items);
    }

    /**
     * Called when one of the DB Explorer menu items specific to this item is
     * selected by the end-user.
     *
     * @param frame The <CODE>JFrame</CODE> to be used by a modal component as
     *              the parent.
     * @param cmd The action to be executed.
     * @param items An <CODE>Enumeration</CODE> of all the items to be devoted
     *              to the resulting operation (so if this container ends up
     *              with 3 items, this Enumeration would have 3 items in it.)
     * @param modifiers Indicates whether a command is being issued or and item
     *                 has been modified. The parameter is >= 0 if it a command
     *                 else it is a negative number.
     */
    public void onCommand(JFrame frame, int cmd, Enumeration items,
                          int modifiers) {
        switch (SAPluginCommand.decode(cmd)) {
            case TASK_LIST_EXPANDED:
            case TASK_LIST_COLLAPSED:
                updateTaskListExpansionStates(cmd, modifiers);
                break;

            case HELP_ON_EXTENVS:
                Support.showHelpIndex("HELP_SA_EXTENV_TASK", frame);
                break;
            default:
                // Anything not handled here is passed on to the database node.
                _databaseTC.onCommand(frame, cmd, items, modifiers);
        }
    }

    public void releaseResources() {
        // After release the node has no database and no set, so it must not be used again.
        _databaseTC = null;
        _externalEnvSet = null;
        _database = null;
        super.releaseResources();
    }
}
