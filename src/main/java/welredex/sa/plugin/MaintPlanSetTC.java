/*
 * Builds the folder that lists one database's maintenance plans, with one MaintPlanTC child per
 * plan, beneath its DatabaseTC. open loads the children after a privilege check, and onNotify
 * keeps the parent's record of opened plan folders in step and refreshes plan values. New plans
 * come from the wizard, reached through the creation menu or toolbar. Pasted or dropped
 * MaintPlanTC items go through the duplicate dialog. Commands this class does not handle go to the
 * parent DatabaseTC. Menus, toolbar buttons and details panels are built once and cached in
 * inherited fields.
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
import welredex.sa.SAMaintPlan;
import welredex.sa.SAMaintPlanSet;
import welredex.sa.SAUtils;
import welredex.sa.plugin.dialogs.MaintPlanDuplicateDialog;
import welredex.sa.plugin.wizards.MaintPlanWizard;

import java.awt.datatransfer.DataFlavor;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

//----------------------------MaintPlanSetTC------------------------------------
//
// Summary:	MaintPlanSetTC represents a MaintPlanSet folder
//		object in the treeview container.

public class MaintPlanSetTC
    extends SQLAnyBaseContainer
{

    //------------------------------Class Data------------------------------

	// Members

    protected static final int	COL_NAME	= 1;
    /**
     * Column ids 1 to 10 are handed to the headers in the constructor; getComparable and
     * getDisplayName receive a column number to choose a value.
     */
    protected static final int	COL_EVENT_NAME	= 2;
    protected static final int	COL_RUNNING	= 3;
    protected static final int	COL_STATUS	= 4;
    protected static final int	COL_VALIDATE	= 5;
    protected static final int	COL_BACKUP	= 6;
    protected static final int	COL_NEXT_RUN	= 7;
    protected static final int	COL_LAST_RUN	= 8;
    protected static final int	COL_DURATION	= 9;
    protected static final int	COL_SUCCESS	= 10;

	// Class

    protected static final ImageIcon	ICON_NEW_MAINTPLAN	= ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("maintplan"));
    /**
     * Static, so every instance returns this same list in design mode; getSCTaskLists therefore
     * resets its expansion flag on each call.
     */
    protected static final SQLAnyTaskList	TASKS			= new SQLAnyTaskList(
	Support.getString("TSKL_MAINTPLAN_DESIGN"),
	new SQLAnyTaskItem[] 
	{
	    new SQLAnyTaskItem(
		SAPluginCommand.NEW_MAINTPLAN.cmdId(),
		ImageUtils.addNewOverlay(SAUtils.getTaskIcon("maintplan")),
		Support.getString("TASK_CREATE_MAINTPLAN"))
	});
    /**
     * The single accepted class name is used by paste-menu enabling, the toolbar mask, drop
     * queries and pasteItems alike.
     */
    protected static final String[]		PASTABLE_CLASS_NAMES	=
    {
	MaintPlanTC.class.getName()
    };

	// Members

    protected	DatabaseTC		_databaseTC;
    protected	SAMaintPlanSet		_maintPlanSet;
    protected	SADatabase		_database;
    /**
     * Kept so getContextMenu can update its enabled state on each call without rebuilding the
     * menu.
     */
    protected	SQLAnyMenuItem		_pasteMenuItem;

	// Constructors

    public MaintPlanSetTC(DatabaseTC tc)
    {
	// The folder label is a localized string, and the plan set is fetched from the database before
	// the fields are set.
	super(
	    Support.getString("MAINTPLAN_FOLD_FLDR_MAINTENANCE_PLANS"),
	    true,
	    tc,
	    null,
	    tc.getDatabase().getMaintPlanSet());
	_databaseTC	= tc;
	_database	= tc.getDatabase();
	_maintPlanSet	= _database.getMaintPlanSet();

	// Ten headers with widths from 75 to 150; the second array names eight of the ten column ids,
	// leaving out COL_VALIDATE and COL_BACKUP.
	setHeadingInfo(new SQLAnyHeader[]
	{
	    SQLAnyHeader.getInstance(
		Support.getString("MAINTPLAN_TABP_SORT_MENU_NAME"),
		Support.getString("MAINTPLAN_TABP_TBLH_ABRV_NAME"),
		COL_NAME,
		75),
	    SQLAnyHeader.getInstance(
		Support.getString("MAINTPLAN_TABP_SORT_MENU_EVENT"),
		Support.getString("MAINTPLAN_TABP_TBLH_ABRV_EVENT"),
		COL_EVENT_NAME,
		75),
	    SQLAnyHeader.getInstance(
		Support.getString("MAINTPLAN_TABP_SORT_MENU_RUNNING"),
		Support.getString("MAINTPLAN_TABP_TBLH_ABRV_RUNNING"),
		COL_RUNNING,
		75),
	    SQLAnyHeader.getInstance(
		Support.getString("MAINTPLAN_TABP_SORT_MENU_STATUS"),
		Support.getString("MAINTPLAN_TABP_TBLH_ABRV_STATUS"),
		COL_STATUS,
		150),
	    SQLAnyHeader.getInstance(
		Support.getString("MAINTPLAN_TABP_SORT_MENU_VALIDATE"),
		Support.getString("MAINTPLAN_TABP_TBLH_ABRV_VALIDATE"),
		COL_VALIDATE,
		75),
	    SQLAnyHeader.getInstance(
		Support.getString("MAINTPLAN_TABP_SORT_MENU_BACKUP"),
		Support.getString("MAINTPLAN_TABP_TBLH_ABRV_BACKUP"),
		COL_BACKUP,
		75),
	    SQLAnyHeader.getInstance(
		Support.getString("MAINTPLAN_TABP_SORT_MENU_NEXT_RUN"),
		Support.getString("MAINTPLAN_TABP_TBLH_ABRV_NEXT_RUN"),
		COL_NEXT_RUN,
		125),
	    SQLAnyHeader.getInstance(
		Support.getString("MAINTPLAN_TABP_SORT_MENU_LAST_RUN"),
		Support.getString("MAINTPLAN_TABP_TBLH_ABRV_LAST_RUN"),
		COL_LAST_RUN,
		125),
	    SQLAnyHeader.getInstance(
		Support.getString("MAINTPLAN_TABP_SORT_MENU_DURATION"),
		Support.getString("MAINTPLAN_TABP_TBLH_ABRV_DURATION"),
		COL_DURATION,
		75),
	    SQLAnyHeader.getInstance(
		Support.getString("MAINTPLAN_TABP_SORT_MENU_SUCCESSFUL"),
		Support.getString("MAINTPLAN_TABP_TBLH_ABRV_SUCCESSFUL"),
		COL_SUCCESS,
		75)
	},new int[]
	{
	    COL_NAME,
	    COL_EVENT_NAME,
	    COL_RUNNING,
	    COL_STATUS,
	    COL_NEXT_RUN,
	    COL_LAST_RUN,
	    COL_DURATION,
	    COL_SUCCESS
	},1);
    }

    public DatabaseTC getDatabaseTC()
    {
	return(_databaseTC);
    }

    public SAMaintPlanSet getMaintPlanSet()
    {
	return(_maintPlanSet);
    }

    //------------------------------SQLAnyBaseContainer------------------------------

    public boolean open()
    {
	// The privilege check runs only while the plan set is unloaded, and it runs before the
	// isOpened test, so an already loaded set skips it.
	if(_maintPlanSet.isLoaded() == false)
	{
	    if(SAPluginCommand.OPEN.reportInsufficientPrivileges(Support.getViewerFrame(),_maintPlanSet) == false)
	    {
		return(false);
	    }
	}
	if(isOpened() == true)
	{
	    return(true);
	}
	try
	{
	    // The plans are copied into an array, and each becomes a MaintPlanTC child; any
	    // SAException is shown to the user and open returns false.
	    SAMaintPlan[]	maintPlans = _maintPlanSet.getObjects().toArray(new SAMaintPlan[0]);

	    for(int lcv = 0;lcv < maintPlans.length;lcv++)
	    {
		addItem(new MaintPlanTC(this,maintPlans[lcv]));
	    }
	    return(true);
	}
	catch(SAException e)
	{
	    Support.handleSAException(e);
	    return(false);
	}
    }

    public MaintPlanTC getItemInstance(SQLAnySemanticObject item)
    {
	// The object must be an SAMaintPlan; any other type throws ClassCastException on this cast.
	return(new MaintPlanTC(this,(SAMaintPlan)item));
    }

    //------------------------------SCContainer------------------------------

    public SCProfile getSCProfile()
    {
	return(Support.getProfile());
    }

    //------------------------------SCViewerNotify------------------------------

    public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter)
    {
	// Every branch ends in super.onNotify except 206, and 203 when the privilege check fails; both
	// of those return false directly.
	switch(notification)
	{
	    case 100:
	    {
		// The opened-folder entry is added only when bit 0 of the parameter is clear.
		if((parameter & 1) == 0)
		{
		    _databaseTC.addOpenedMaintPlanSetTC(this);
		}
		break;
	    }
	    case 200:
	    {
		// Undoes the registration made for notification 100, whatever the parameter.
		_databaseTC.removeOpenedMaintPlanSetTC(this);
		break;
	    }
	    case 206:
	    {
		_databaseTC.refresh();
		return(false);
	    }
	    case 203:
	    {
		// Refresh the plan set's dynamic values.
		if (SAPluginCommand.OPEN.reportInsufficientPrivileges(Support.getViewerFrame(),_maintPlanSet) == false)
		{
		    return false;
		}

		try
		{
		    // A failure here is shown to the user, but the notification still goes on to
		    // super.onNotify.
		    _maintPlanSet.updateDynamicValues();
		}
		catch (SAException e)
		{
		    Support.handleSAException(e);
		}
		break;
	    }
	}
	return(super.onNotify(frame,notification,items,parameter));
    }

    //------------------------------SCCreateItem------------------------------

    public SCMenu getCreationMenu()
    {
	// Built on the first call and cached; the one entry carries the NEW_MAINTPLAN command that
	// onCommand turns into the wizard.
	if(_creationMenu != null)
	{
	    return(_creationMenu);
	}
	_creationMenu	= new SQLAnyMenu();
	_creationMenu.addItem(new SQLAnyMenuItem(
	    SAPluginCommand.NEW_MAINTPLAN.cmdId(),
	    ICON_NEW_MAINTPLAN,
	    Support.getString("MAINTPLAN_TABP_CREA_MENE_MAINTENANCE_PLAN"),
	    Support.getString("CREA_MHNT_NEW_MAINTENANCE_PLAN")));
	return(_creationMenu);
    }

    public SCToolBarButton[] getCreationToolBarButtons()
    {
	if(_creationToolBar != null)
	{
	    return(_creationToolBar);
	}
	_creationToolBar	= new SQLAnyToolBarButton[]
	{
	    new SQLAnyToolBarButton(
		SAPluginCommand.NEW_MAINTPLAN.cmdId(),
		ICON_NEW_MAINTPLAN,
		Support.getString("CREA_TTIP_NEW_MAINTENANCE_PLAN"))
	};
	return(_creationToolBar);
    }

    //------------------------------SCSuperObject------------------------------

    public Object[] getDetailsPanels(JFrame viewerFrame)
    {
	if(_detailsPanels != null)
	{
	    return(_detailsPanels);
	}
	_detailsPanels	= new Object[]
	{
	    Support.createDetailsListPanel(Support.getString("TABP_MAINTENANCE_PLANS"))
	};
	return(_detailsPanels);
    }

    public SCTaskList[] getSCTaskLists()
    {
	// Design mode shows the plan-creation tasks; otherwise the debug task list from DatabaseTC
	// takes its place.
	SQLAnyTaskList	mainPlanTasks = ModeManager.isDesign() ? TASKS : DatabaseTC.getDebugTaskList();

	mainPlanTasks.setExpanded(getTaskListExpansionState(0));
	// Indices 0, 1 and 2 of the expansion state match the positions of the three lists returned
	// here.
	return(new SCTaskList[]
	{
	    mainPlanTasks,
	    Support.getConnectedDatabasesTaskList(getTaskListExpansionState(1),_database),
	    Support.getOtherTaskList(
		getTaskListExpansionState(2),
		null,
		_database,
		new SQLAnyTaskItem(
		    SAPluginCommand.HELP_ON_MAINTPLANS.cmdId(),
		    SAUtils.getMiscIcon("help16"),
		    Support.getString("TASK_HELP_ON_MAINTPLANS")))
	});
    }

    public Comparable getComparable(int column)
    {
	switch(column)
	{
	    default:
	    {
		return(null);
	    }
	    // Only column 3 has a key, the MAINTPLAN content type; every other column sorts as null.
	    case 3:
	    {
		return(DatabaseTC.ContentType.MAINTPLAN);
	    }
	}
    }

    //------------------------------SCViewerItem------------------------------

    public boolean pasteItem(
	JFrame			viewerFrame,
	Object			copy,
	int			storeID,
	int			pasteID,
	OutputParm<SQLAnySemanticObject>	dupeLink)
    {
	// The assert runs only when assertions are enabled; otherwise a copy of another class fails at
	// the cast below with ClassCastException.
	assert(copy instanceof MaintPlanTC) : "Unexpected item class: "+copy.getClass().getName();
	// The result of the duplicate dialog is returned, and dupeLink is handed to it along with the
	// source plan and this folder's database.
	return(MaintPlanDuplicateDialog.showDialog(
	    viewerFrame,
	    ((MaintPlanTC)copy).getMaintPlan(),
	    _database,
	    dupeLink));
    }

    //------------------------------SCSearchableItem------------------------------

    public boolean search(String text, int[] options, String[] path, SCContainer container)
    {
        // Skip this container and it's item contents?
        if (Connections.skipSearch(this) == true)
        {
            return(true);
        }

        // Find if you are allowed to see the contents of this folder.
        String msg = SAPluginCommand.OPEN.getInsufficientPrivilegesMessage(Support.getViewerFrame(),_maintPlanSet);
        if (msg != null)
        {
            // Do not complain about insufficient privileges to search this
            // item.
            Support.getViewerSupport().searchComplete(this);
            return(true);
        }

        // Neither a skip nor a privilege message applied, so false is returned.
        return(false);
    }

    //------------------------------SCViewerItem------------------------------

    public Icon getImage(boolean used)
    {
	return(SAUtils.getIcon("maintplan",false));
    }

    public String getDisplayName(int col)
    {
	return(DatabaseTC._getDisplayName(this,col));
    }

    //------------------------------getSCItemType------------------------------

    public String getSCItemType()
    {
	return(Support.getString("FOLDER_TYPE_SYSTEM_FOLDER"));
    }

    //------------------------------SCItem------------------------------

    public SCMenu getContextMenu(boolean useParent, Enumeration selItems)
    {
	if(_contextMenu == null)
	{
	    _contextMenu	= new SQLAnyMenu();
	    _pasteMenuItem	= new SQLAnyMenuItem(
		103,
		Support.ICON_PASTE,
		Support.getString("MAINTPLAN_FOLD_CTXT_MENU_PASTE"),
		Support.getString("MHNT_PASTE"));
	    _contextMenu.addItem(_pasteMenuItem);
	}
	// The menu is created once, but the paste entry is re-enabled or disabled on every call to
	// match the current selection.
	_pasteMenuItem.setEnabled(arePastable(selItems,PASTABLE_CLASS_NAMES,false));
	return(_contextMenu);
    }

    public int getEnabledViewerToolBarButtons(Enumeration selItems)
    {
	// The mask starts at 0, so paste is the only button addPasteToMask can enable here.
	return(addPasteToMask(0,selItems,PASTABLE_CLASS_NAMES));
    }

    public int queryDropItems(int type, DataFlavor[] flavors, Enumeration targetItems)
    {
	// Returns 1 when arePastable accepts the target items for MaintPlanTC, otherwise 0.
	return(arePastable(targetItems,PASTABLE_CLASS_NAMES,false) == true ? 1 : 0);
    }

    public String getItemScript()
    {
	return(null);
    }

    public boolean onCommandNotification(
	JFrame		viewerFrame,
	int		command,
	Enumeration	selItems,
	int		modifiers)
    {
	return(SAPluginCommand.decode(command).reportInsufficientPrivileges(viewerFrame,selItems));
    }

    public void onCommand(
	JFrame		viewerFrame,
	int		command,
	Enumeration	selItems,
	int		modifiers)
    {
	switch(SAPluginCommand.decode(command))
	{
	    case NEW_MAINTPLAN:
	    {
		// The wizard gets this folder's database and a fixed byte argument of 2.
		MaintPlanWizard.showDialog(viewerFrame,_database,(byte)2);
		break;
	    }
	    case PASTE:
	    case PASTE_MOVE:
	    case PASTE_LINK:
	    {
		// All three paste variants share pasteItems, which receives the raw command and modifiers.
		pasteItems(viewerFrame,selItems,PASTABLE_CLASS_NAMES,command,modifiers,null);
		break;
	    }
	    case HELP_ON_MAINTPLANS:
	    {
		Support.showHelpIndex("HELP_SA_MAINTPLAN_TASK",viewerFrame);
		break;
	    }
	    case TASK_LIST_EXPANDED:
	    case TASK_LIST_COLLAPSED:
	    {
		updateTaskListExpansionStates(command,modifiers);
		break;
	    }
	    default:
	    {
		// Commands not listed above, including those from the shared task lists, are passed to the
		// parent database container.
		_databaseTC.onCommand(viewerFrame,command,selItems,modifiers);
		break;
	    }
	}
    }

    //------------------------------SCActiveObject------------------------------

    public void releaseResources()
    {
	// After this, open, onNotify and onCommand would dereference null fields, so the folder must
	// not be used again.
	_databaseTC   		= null;
	_maintPlanSet		= null;
	_database		= null;
	_pasteMenuItem	= null;

	super.releaseResources();
    }
    
}

//------------------------------------------------------------------------------
