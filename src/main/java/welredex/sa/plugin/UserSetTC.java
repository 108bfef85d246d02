package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCMenu;
import com.sybase.central.SCSearchHit;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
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
import welredex.sa.SAExternalLogin;
import welredex.sa.SAUser;
import welredex.sa.SAUserSet;
import welredex.sa.SAUtils;
import welredex.sa.plugin.dialogs.UserDuplicateDialog;
import welredex.sa.plugin.folders.UserFolder;
import welredex.sa.plugin.properties.FolderProperties;
import welredex.sa.plugin.wizards.UserWizard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 *  Represents the users folder in the SA plug-in
**/
public class UserSetTC extends Folder
{
    //##########################
    //####  Static members  ####
    //##########################

    //////////////
    // Constants
    //////////////

    protected static final ImageIcon ICON_NEW_USER = ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("user"));

    // Column ids; UserRoleTC.getDisplayName switches on the same ids.
    protected static final int COL_NAME = 1;
    protected static final int COL_USER_ID = 2;
    protected static final int COL_OBJECT_ID = 3;
    protected static final int COL_TYPE = 4;
    protected static final int COL_PASSWORD_CREATION_TIME = 5;
    protected static final int COL_PASSWORD_EXPIRED = 6;
    protected static final int COL_LOGIN_POLICY = 7;
    protected static final int COL_LOGIN_POLICY_ID = 8;
    protected static final int COL_LAST_LOGIN_TIME = 9;
    protected static final int COL_FAILED_LOGIN_ATTEMPTS = 10;
    protected static final int COL_LOCKED = 11;
    protected static final int COL_DISTINGUISHED_NAME = 12;
    protected static final int COL_MESSAGE_TYPE = 13;
    protected static final int COL_ADDRESS = 14;
    protected static final int COL_FREQUENCY = 15;
    protected static final int COL_COMMENT = 16;

    /**
     * Shared static task list; getSCTaskLists sets its expansion state on each call, so every
     * users folder instance alters the same object.
     */
    protected static final SQLAnyTaskList TASKS =
	    new SQLAnyTaskList
		(	Support.getString("TSKL_USER_DESIGN"),	// Name
		    new SQLAnyTaskItem[]			// Tasks
		    {
			new SQLAnyTaskItem(SAPluginCommand.NEW_USER.cmdId(),
					    ImageUtils.addNewOverlay(SAUtils.getTaskIcon("user")),
					    Support.getString("TASK_CREATE_USER"))
			}
		);

    /**
     * Only user items of this class may be pasted here; the same array drives the paste menu
     * enablement and the paste commands.
     */
    protected static final String[] PASTABLE_CLASS_NAMES = new String[] {"welredex.sa.plugin.UserRoleTC"};

    /**************************
    **  Provider SCItem Type
    **/
    public static UserSetTC newInstance(DatabaseTC database)
    {
	// The database acts as both parent and owning DatabaseTC, and no user folder is given, so this
	// is the plain users folder under a database.
	return new UserSetTC(Support.getString("USER_FOLD_FLDR_USERS"), database, database, null);
    }



    /*******************
    **  User Folder SCItem Type
    **/
    public static UserSetTC newInstance(SQLAnyBaseContainer parent, UserFolder userFolder)
    {
	// Resolve the owning DatabaseTC: the parent itself, or its nearest DatabaseTC ancestor. A null
	// parent yields a null database.
	DatabaseTC dbtc;
	if ( parent == null )
	{
	    dbtc = null;
	}
	else if ( parent instanceof DatabaseTC )
	{
	    dbtc = (DatabaseTC)parent;
	}
	else
	{
	    // A null result means there is no DatabaseTC above the parent, and the check below turns
	    // that into an exception.
	    dbtc = (DatabaseTC)parent.getAncestor(DatabaseTC.class);
	}
	// A non-null parent must sit under a database; otherwise the folder would have no user set to
	// list.
	if ( (parent != null) && (dbtc == null) )
	{
	    throw new IllegalArgumentException("parent does not have a DatabaseTC ancestor");
	}
	// Unlike the other factory, userFolder must be non-null here, since its name is read directly.
	return new UserSetTC(userFolder.getName(), parent, dbtc, userFolder);
    }



    /******************************************************************
    **  Determine if the passed user is a member of the UserSet folder
    **/
    public static boolean isMemberOfSet(SAUser sauser)
    {
	// Roles and system privileges belong to their own folders; a user extended as a role is
	// still a user and appears here as well as in the roles folder.
	return (! sauser.isRole() && ! sauser.isSystemPrivilege());
    }



    /** Query header info */
    protected static SQLAnyHeader[] _getHeader()
    {
	// Each header ties a sort-menu label and a column label to one of the COL ids, along with a
	// width. The id, not the position in this array, identifies the column.
	return new SQLAnyHeader[]
	    {
		SQLAnyHeader.getInstance(Support.getString("USER_TABP_SORT_MENU_NAME"),			Support.getString("USER_TABP_TBLH_ABRV_NAME"),			COL_NAME,			150)
	    ,   SQLAnyHeader.getInstance(Support.getString("USER_TABP_SORT_MENU_ID"),			Support.getString("USER_TABP_TBLH_ABRV_ID"),			COL_USER_ID,			 50, true)
	    ,   SQLAnyHeader.getInstance(Support.getString("USER_TABP_SORT_MENU_OBJECT_ID"),		Support.getString("USER_TABP_TBLH_ABRV_OBJECT_ID"),		COL_OBJECT_ID,			 55, true)
	    ,   SQLAnyHeader.getInstance(Support.getString("USER_TABP_SORT_MENU_TYPE"),			Support.getString("USER_TABP_TBLH_ABRV_TYPE"),			COL_TYPE,			100)
	    ,   SQLAnyHeader.getInstance(Support.getString("USER_TABP_SORT_MENU_PWD_CREATION_TIME"),	Support.getString("USER_TABP_TBLH_ABRV_PWD_CREATION_TIME"),	COL_PASSWORD_CREATION_TIME,	150)
	    ,   SQLAnyHeader.getInstance(Support.getString("USER_TABP_SORT_MENU_PWD_EXPIRED"),		Support.getString("USER_TABP_TBLH_ABRV_PWD_EXPIRED"),		COL_PASSWORD_EXPIRED,		 50)
	    ,   SQLAnyHeader.getInstance(Support.getString("USER_TABP_SORT_MENU_LOGIN_POLICY"),		Support.getString("USER_TABP_TBLH_ABRV_LOGIN_POLICY"),		COL_LOGIN_POLICY,		100)
	    ,   SQLAnyHeader.getInstance(Support.getString("USER_TABP_SORT_MENU_LOGIN_POLICY_ID"),	Support.getString("USER_TABP_TBLH_ABRV_LOGIN_POLICY_ID"),	COL_LOGIN_POLICY_ID,		 50, true)
	    ,   SQLAnyHeader.getInstance(Support.getString("USER_TABP_SORT_MENU_LAST_LOGIN_TIME"),	Support.getString("USER_TABP_TBLH_ABRV_LAST_LOGIN_TIME"),	COL_LAST_LOGIN_TIME,		150)
	    ,   SQLAnyHeader.getInstance(Support.getString("USER_TABP_SORT_MENU_FAILED_LOGIN_ATTEMPTS"),	Support.getString("USER_TABP_TBLH_ABRV_FAILED_LOGIN_ATTEMPTS"),	COL_FAILED_LOGIN_ATTEMPTS,	 50, true)
	    ,   SQLAnyHeader.getInstance(Support.getString("USER_TABP_SORT_MENU_LOCKED"),		Support.getString("USER_TABP_TBLH_ABRV_LOCKED"),		COL_LOCKED,			150)
	    ,   SQLAnyHeader.getInstance(Support.getString("USER_TABP_SORT_MENU_DISTINGUISHED_NAME"),	Support.getString("USER_TABP_TBLH_ABRV_DISTINGUISHED_NAME"),	COL_DISTINGUISHED_NAME,		150)
	    ,   SQLAnyHeader.getInstance(Support.getString("USER_TABP_SORT_MENU_MESSAGE_TYPE"),		Support.getString("USER_TABP_TBLH_ABRV_MESSAGE_TYPE"),		COL_MESSAGE_TYPE,		 75)
	    ,   SQLAnyHeader.getInstance(Support.getString("USER_TABP_SORT_MENU_ADDRESS"),		Support.getString("USER_TABP_TBLH_ABRV_ADDRESS"),		COL_ADDRESS,			100)
	    ,   SQLAnyHeader.getInstance(Support.getString("USER_TABP_SORT_MENU_SEND_FREQUENCY"),	Support.getString("USER_TABP_TBLH_ABRV_SEND_FREQUENCY"),	COL_FREQUENCY,			150)
	    ,   SQLAnyHeader.getInstance(Support.getString("USER_TABP_SORT_MENU_COMMENT"),		Support.getString("USER_TABP_TBLH_ABRV_COMMENT"),		COL_COMMENT,			300)
	    };
    }



    /** Query default header ids; the ids and the SQL Remote columns can still be chosen. */
    protected static int[] _getDefaultHeaderIds()
    {
	return new int[]
	    {	COL_NAME
	    ,   COL_TYPE
	    ,   COL_PASSWORD_CREATION_TIME
	    ,   COL_PASSWORD_EXPIRED
	    ,   COL_LOGIN_POLICY
	    ,   COL_LAST_LOGIN_TIME
	    ,   COL_FAILED_LOGIN_ATTEMPTS
	    ,   COL_LOCKED
	    ,   COL_DISTINGUISHED_NAME
	    ,   COL_COMMENT
	    };
    }



    protected static int _getDefaultSortedHeaderId()
    {
	// The list is sorted by name by default.
	return COL_NAME;
    }



    //#################################
    //####  Instance Members	     ##
    //#################################
    protected SAUserSet _userSet;



    //################################
    //####  Constructors	    ##
    //################################
    /**
    	Constructs the users folder.
    **/
    protected UserSetTC(String name, SQLAnyBaseContainer parent, DatabaseTC databaseTC, UserFolder userFolder)
    {
	// The superclass gets the database's user set as the object set to watch; a null databaseTC
	// leaves it null.
	super(name, true, parent, (databaseTC == null ? null : databaseTC.getDatabase().getUserSet()), databaseTC, userFolder, PASTABLE_CLASS_NAMES);
	// Cached separately so releaseResources can drop it; _database is assumed to be set by the
	// superclass constructor.
	_userSet = _database != null ? _database.getUserSet() : null;

	// Headers
	setHeadingInfo(_getHeader(), _getDefaultHeaderIds(), _getDefaultSortedHeaderId());
    }


    //################################
    //####  Public Instance Methods ##
    //################################
     /**
    	Returns the cached user set for the database
    **/
    public SAUserSet getUserSet()
    {
	// Null after releaseResources, and also when the folder was built without a database.
	return _userSet;
    }



    @Override
    public void objectSetChanged
	(   SQLAnySemanticObjectSetEvent	evt
	)
    {
	// Events may still arrive after release, when _userSet is null; ignore them.
	if (areResourcesReleased())
	{
	    return;
	}
	
	// The watched set is the database's user set, so the object is cast to SAUser before the event
	// type is looked at. The cast also runs for the unexpected types rejected below.
	SAUser user = (SAUser)evt.getObject();
	
	switch (evt.getEventType())
	{
	    case ADD:
	    case REMOVE:
		// Adds and removes of roles and system privileges are ignored, so the folder lists only
		// users.
		if (! isMemberOfSet(user))
		{
		    return;
		}
		
		super.objectSetChanged(evt);
		break;
		
	    case CHANGE:
		// A change can move a user in or out of this folder, so membership is rechecked rather
		// than just redisplaying.
		SQLAnyBaseItem item = findItemByKey(user.getUserId());
		
		// Both checks must hold; an item that is already shown but fails either one is removed
		// below.
		if	(  isMemberOfSet(user)
			&& isMemberOfFolder(user)
		    )
		{
		    if (item == null)
		    {
			// The changed user now qualifies but was not shown yet, so it is added rather than
			// redisplayed.
			addItem(getItemInstance(user), true, false);
		    }
		    else
		    {
			redisplayItem(item);
		    }
		}
		else if (item != null)
		{
		    // The user no longer qualifies but is still shown, so it is removed.
		    removeItem(item);
		}
		break;
		
	    default:
		// A new event type fails loudly here instead of being silently ignored, so this switch
		// must be extended to handle it.
		throw(new AssertionError("Unexpected event type: " + evt.getEventType()));
	}
    }
    


    @Override
    public boolean open()
    {
	// Captured before the loop so _handleOpenOrUpdate can tell a first fill from a refresh of an
	// already open folder.
	boolean	parentIsOpen = isOpened();

	// A smart user folder with a relative timestamp is re-evaluated on each open because its
	// membership depends on the current time.
	if (isOpened() && ! isSmartUserFolderWithRelativeTimestamp())
	{
	    return true;
	}

	try
	{
	    for (Iterator<SAUser> itr = _userSet.getObjects().iterator(); itr.hasNext();)
	    {
		SAUser user = itr.next();
		if (! isMemberOfSet(user))
		{
		    continue;
		}
		
		_handleOpenOrUpdate(parentIsOpen, user);
	    }
	}
	catch (SAException ex)
	{
	    // A failure while reading users is reported and open reports failure; items added before
	    // the error stay in place.
	    Support.handleSAException(ex);
	    return false;
	}

	return true;
    }



    @Override
    public UserRoleTC getItemInstance(SQLAnySemanticObject semanticObject)
    {
	return new UserRoleTC(this, (SAUser)semanticObject);
    }



    @Override
    public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter)
    {
	switch (notification)
	{
	    case 100: // container opened
		// When bit 1 of the flags is set, the open is not registered with the database
		// container, which polls the users' dynamic values only while a users folder is open.
		if ((parameter & 1) != 0)
		{
		    break;
		}
		_databaseTC.addOpenedUserSetTC(this);
		break;

	    case 200: // container closed
		_databaseTC.removeOpenedUserSetTC(this);
		break;

	    case 203: // status update requested
		try
		{
		    // A failure is reported here, and the notification still goes on to the superclass
		    // because the case ends with break rather than return.
		    _userSet.updateDynamicValues();
		}
		catch (SAException ex)
		{
		    Support.handleSAException(ex);
		}
		break;

	    case 206:
		// For 206 the whole database is refreshed and false is returned, so the superclass never
		// sees this event.
		_databaseTC.refresh();
		return false;
	}

	// Notifications 100, 200 and 203, and any that are not listed, all reach the superclass after
	// the work above.
	return super.onNotify(frame, notification, items, parameter);
    }



    @Override
    public SCMenu getCreationMenu()
    {
	// Built once and cached; later calls return the same menu.
	if (_creationMenu != null)
	{
	    return _creationMenu;
	}

	_creationMenu = new SQLAnyMenu();
	_creationMenu.addItem
	    (   new SQLAnyMenuItem
		    (   SAPluginCommand.NEW_USER.cmdId(),
			ICON_NEW_USER,
			Support.getString("USER_TABP_CREA_MENE_USER"),
			Support.getString("CREA_MHNT_NEW_USER")
		    )
		);

	return _creationMenu;
    }



    @Override
    public SCToolBarButton[] getCreationToolBarButtons()
    {
	// Built once and cached like the creation menu; later calls return the same array instance.
	if (_creationToolBar != null)
	{
	    return _creationToolBar;
	}

	_creationToolBar = new SQLAnyToolBarButton[]
	    {	new SQLAnyToolBarButton
		    (   SAPluginCommand.NEW_USER.cmdId(),
			ICON_NEW_USER,
			Support.getString("CREA_TTIP_NEW_USER")
		    )
	    };

	return _creationToolBar;
    }



    @Override
    public void rename(String name)
    {
	// The folder is registered under its full display name, so it is taken out of the database's
	// opened-folder set while the name changes and put back in finally.
	try
	{
	    _databaseTC.removeOpenedUserSetTC(this);
	    super.rename(name);
	}
	finally
	{
	    // Runs even when super.rename throws, so the folder is added back under whatever name it
	    // has at that point.
	    _databaseTC.addOpenedUserSetTC(this);
	}
    }



    @Override
    public Object[] getDetailsPanels(JFrame owner)
    {
	// Built once and cached; every later call returns the same panel array.
	if (_detailsPanels != null)
	{
	    return _detailsPanels;
	}

	_detailsPanels = new Object[]
	    {
		Support.createDetailsListPanel(Support.getString("TABP_USERS"))
	    };

	return _detailsPanels;
    }



    @Override
    public SCTaskList[] getSCTaskLists()
    {
	// Design mode shows the user creation tasks; otherwise the database's debug task list is shown
	// in the same slot 0.
	SQLAnyTaskList tskl = ModeManager.isDesign() ? TASKS : DatabaseTC.getDebugTaskList();

	// Indices 0, 1 and 2 follow the order of the returned array, so each list reads its own saved
	// expansion state.
	tskl.setExpanded(getTaskListExpansionState(0));

	return new SCTaskList[]
	{
	    tskl
	,   Support.getConnectedDatabasesTaskList(getTaskListExpansionState(1), _database)
	,   Support.getOtherTaskList
		(   getTaskListExpansionState(2)
		,   null
		,   _database
		,   new SQLAnyTaskItem
			(   SAPluginCommand.HELP_ON_USERS.cmdId()
			,   SAUtils.getMiscIcon("help16")
			,   Support.getString("TASK_HELP_ON_USERS")
			)
		)
	};
    }



    @Override
    public Icon getLargeImage()
    {
	return SAUtils.getIcon("user", true);
    }



    /**
     *  Returns a column's Comparable object for a given item in this container.
     *
     *  @param	index	Column index
     *  @return		Comparable object
    **/
    public Comparable getComparable(int index)
    {
	Comparable comparable;

	switch (index)
	{
	    // Column 3 is the type column; every item in this folder has the type USER, so the value
	    // is constant.
	    case 3:
		comparable = DatabaseTC.ContentType.USER;
		break;

	    default:
		comparable = null;
		break;
	}

	return comparable;
    }



    @Override
    public boolean isPastable(Object item, boolean asLink)
    {
	// Only UserRoleTC reaches here because PASTABLE_CLASS_NAMES limits what can be pasted; with
	// assertions off another class would fail at the cast.
	assert(item instanceof UserRoleTC) : "Unexpected item class: " + item.getClass().getName();
	// Roles and system privileges are refused even though they arrive as UserRoleTC items.
	return isMemberOfSet(((UserRoleTC)item).getUser());
    }



    @Override
    public boolean pasteItem
	(   JFrame				    owner
	,   Object				    item
	,   int                                     cmdId
	,   int                                     flags

	,   OutputParm<SQLAnySemanticObject>        outNewSemObj         // return
	)
    {
	// A paste as a link is left to the superclass; anything else duplicates the user through a
	// dialog.
	if (_asLink(cmdId, flags))
	{
	    return super.pasteItem(owner, item, cmdId, flags, outNewSemObj);
	}
	assert(item instanceof UserRoleTC): "Unexpected item class: " + item.getClass().getName();
	SAUser sausr = ((UserRoleTC)item).getUser();

	// Stops the paste when the privilege check reports that the user lacks the rights.
	if (! SAPluginCommand.PASTE.reportInsufficientPrivileges(owner, _database, _userSet, sausr, null))
	{
	    // Returning false here means the dialog is never shown and this method does not set
	    // outNewSemObj.
	    return false;
	}

	return UserDuplicateDialog.showDialog(owner, sausr, this, outNewSemObj);
    }



    @Override
    public Icon getImage(boolean expanded)
    {
	return SAUtils.getIcon("user", false);
    }



    @Override
    public SCMenu getContextMenu(boolean detailsView, Enumeration enumItems)
    {
	// An Enumeration can be walked only once, so the selection is copied into a list and a fresh
	// enumeration is made for each arePastable call. A null selection stays null for both calls.
	List itemList = enumItems != null ? SQLAnyUtils.list(enumItems) : null;

	// Rebuilt on every call because the entries depend on the current selection and folder kind.
	_contextMenu = new SQLAnyMenu();

	if (isUserFolder())
	{
	    // Cut, copy and delete apply only to user-defined folders, not to the built-in users
	    // folder.
	    _contextMenu.addItem(new SQLAnyMenuItem(101, Support.ICON_CUT, Support.getString("USER_FOLD_CTXT_MENU_CUT"), Support.getString("MHNT_CUT")));
	    _contextMenu.addItem(new SQLAnyMenuItem(102, Support.ICON_COPY, Support.getString("USER_FOLD_CTXT_MENU_COPY"), Support.getString("MHNT_COPY")));
	    _contextMenu.addItem(new SQLAnyMenuItem(106, Support.ICON_DELETE, Support.getString("USER_FOLD_CTXT_MENU_DELETE"), Support.getString("MHNT_DELETE")));
	    _contextMenu.addItem(new SQLAnyMenuItem());
	}
	
	_contextMenu.addItem
	    (   new SQLAnyMenuItem(103, Support.ICON_PASTE, Support.getString("USER_FOLD_CTXT_MENU_PASTE"),Support.getString("MHNT_PASTE"), null, arePastable(itemList != null ? SQLAnyUtils.enumeration(itemList) : null, PASTABLE_CLASS_NAMES, false) )
	    );
	
	// Paste shortcut is offered only for plain user folders, not smart ones.
	if (isPlainUserFolder())
	{
	    _contextMenu.addItem(new SQLAnyMenuItem(105, null,Support.getString("USER_FOLD_CTXT_MENU_PASTE_SHORTCUT"), Support.getString("MHNT_PASTE_SHORTCUT"), null, arePastable(itemList != null ? SQLAnyUtils.enumeration(itemList) : null, PASTABLE_CLASS_NAMES, true) ) );
	}

	if (isUserFolder())
	{
	    _contextMenu.addItem(new SQLAnyMenuItem());
	    _contextMenu.addItem(new SQLAnyMenuItem(107, Support.ICON_PROPERTIES, Support.getString("USER_FOLD_CTXT_MENU_PROPERTIES"), Support.getString("MHNT_PROPERTIES")));
	}
	return _contextMenu;
    }



    @Override
    public void onCommand
	(   JFrame				owner
	,   int					cmdId
	,   Enumeration				enumItems
	,   int					cmdFlags
	)
    {
	switch (SAPluginCommand.decode(cmdId))
	{
	    case NEW_USER:
		UserWizard.showDialog(owner, this, SAUser.UserType.USER, (byte) 2);
		break;

	    case CUT:
		cutItems(owner, enumItems);
		break;

	    case COPY:
		copyItems(owner, enumItems);
		break;

	    case DELETE:
		deleteItems(owner, enumItems);
		break;

	    case PASTE:
	    case PASTE_MOVE:
	    case PASTE_LINK:
		pasteItems(owner, enumItems, PASTABLE_CLASS_NAMES, cmdId, cmdFlags, null);
		break;

	    case PROPERTIES:
		FolderProperties.showDialog(owner, this);
		break;

	    case HELP_ON_USERS:
		Support.showHelpIndex("HELP_SA_USER_TASK", owner);
		break;

	    case TASK_LIST_EXPANDED:
	    case TASK_LIST_COLLAPSED:
		updateTaskListExpansionStates(cmdId, cmdFlags);
		break;

	    // Commands not handled here are forwarded to the owning database node.
	    default:
		_databaseTC.onCommand(owner, cmdId, enumItems, cmdFlags);
		break;
	}
    }



    @Override
    public void releaseResources()
    {
	// Dropping the user set makes objectSetChanged return early, since areResourcesReleased is
	// checked first.
	_userSet = null;

	super.releaseResources();
    }
    


    @Override
    public boolean search(String searchText, int[] searchFlags, String[] searchPath, SCContainer searchContainer)
    {
	// Returns true without adding hits when Connections says this folder should not be searched.
	if (Connections.skipSearch(this))
	{
	    return true;
	}

	Support.getViewerSupport().addSearchHits(_getSearchHits(searchText, searchFlags, searchPath, searchContainer));
	// Completion is reported only after this folder's hits are added. The skip path above returns
	// without reporting completion.
	Support.getViewerSupport().searchComplete(this);

	return true;
    }



    protected SCSearchHit[] _getSearchHits(String searchText, int[] searchFlags, String[] searchPath, SCContainer searchContainer)
    {
	List<SCSearchHit> hitList = new ArrayList<SCSearchHit>();
	
	// One pattern serves the folder, user and external login checks. Matching uses find, so a hit
	// may lie anywhere inside a name rather than spanning the whole name.
	Pattern p = SQLAnySearchHit.getPattern(searchText, searchFlags);
	String[] path = searchPath;
	ProviderTC provider = Support.getProviderTC();
	String[] fullName = this.getFullDisplayNameAsStringArray();
	String folder = Support.getString("TABP_USERS");
	
	try
	{
	    // this folder itself
	    if (searchContainer != this)
	    {
		// When the search was started on this folder, the folder itself is not a hit and the given
		// path is used unchanged for its children.
		String name = getDisplayName();
		Matcher m = p.matcher(name);

		if (m.find())
		{
		    // Dropping the last element of fullName places the folder hit under its parent rather
		    // than under itself; e.g. [db, Users] becomes [db].
		    hitList.add(new SQLAnySearchHit(this.getImage(), name, getSCItemType(), path, provider, Arrays.copyOf(fullName, fullName.length-1), Support.getString("TABP_FOLDERS"), false));
		}
		// Child hits sit one level deeper; e.g. path [db] becomes [db, Users] before users are
		// listed.
		path = Arrays.copyOf(searchPath, searchPath.length+1); // clone adding one
		path[path.length-1] = this.getDisplayName();
	    }
	    
	    // users in this folder
	    for (Iterator<SAUser> itr = _userSet.getObjects().iterator(); itr.hasNext();)
	    {
		SAUser user = itr.next();
		String name = user.getDisplayName();
		
		if	 (	isMemberOfSet(user)
			    &&	isMemberOfFolder(user)
			&&	p.matcher(name).find()
		    )
		{
		    // User hits share the path and fullName arrays rather than copies. Nothing rewrites
		    // those arrays afterwards, because the external login part below works on fresh
		    // copies.
		    hitList.add(new SQLAnySearchHit(user.getIcon(), name, user.getDisplayType(), path, provider, fullName, folder, false));
		}
	    }
	    
	    // external logins
	    // exclude the default external login since its display name is just a duplicate
	    // of the user which the ext login maps to, which we have already searched above.
	    path = Arrays.copyOf(path, path.length+2);
	    // Both arrays are copied into new, longer ones, so the user hits added above keep their
	    // shorter path and fullName unchanged. Path gains two slots, the connected user's name and
	    // then the external logins folder, and fullName gains one for the user's name. For
	    // example, path [db, Users] becomes [db, Users, <user>, <external logins folder>] for each
	    // hit.
	    fullName = Arrays.copyOf(fullName, fullName.length+1);
	    
	    // When external logins are filtered out, the extended arrays go unused and only folder and
	    // user hits are returned.
	    if (! _databaseTC.isFiltered(Filters.ObjectType.EXTLOGIN))
	    {
		String folderExtLogins = Support.getString("TABP_EXTERNAL_LOGINS");
		String externalLogin;
		String connectedAsUserName;
		
		// The folder slot holds the same value for every external login hit, so it is set once
		// before the loop.
		path[path.length-1] = folderExtLogins;
		
		// External logins come from the database's own set, and only logins whose user name
		// resolves in this folder's user set are kept.
		for (Iterator<SAExternalLogin> itr = _database.getExternalLoginSet().getObjects().iterator(); itr.hasNext();)
		{
		    SAExternalLogin login = itr.next();
		    SAUser connectedAsUser;
		    
		    // Default logins are skipped, and only logins whose user is shown in this folder are
		    // searched.
		    if	(	(	! login.isDefault()
				     && null != (connectedAsUser = _userSet.getObjectByName(login.getUserName()))
				)
				    &&	isMemberOfSet(connectedAsUser)
				&&	isMemberOfFolder(connectedAsUser)
			)
		    {	// show ext logins for users who are visible in the users folder
			externalLogin = login.getDisplayName();
			
			if (p.matcher(externalLogin).find())
			{
			    connectedAsUserName = login.getUserName();
			    
			    // Same arrays are rewritten per hit, so each search hit gets its own copy of path
			    // and fullName.
			    path[path.length-2] = connectedAsUserName;
			    fullName[fullName.length-1] = connectedAsUserName;
			    
			    hitList.add
				(new SQLAnySearchHit
					(   login.getIcon()
					,   externalLogin
					,   login.getDisplayType()
					,   path.clone()
					,   provider
					,   fullName.clone()
					,   folderExtLogins
					,   true
					)
				    );
			}
		    }
		} // for
	    } // ext logins not filtered
	} // try
	catch (SAException ex)
	{
	    // A failure ends the search early, but hits found so far are still returned.
	    Support.handleSAException(ex);
	}
	return hitList.toArray(new SCSearchHit[hitList.size()]);
     }
}
