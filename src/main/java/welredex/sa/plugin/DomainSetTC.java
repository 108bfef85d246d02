package welredex.sa.plugin;

import com.sybase.central.SCMenu;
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
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.ImageUtils;

import welredex.sa.SADomain;
import welredex.sa.SADomainSet;
import welredex.sa.SAException;
import welredex.sa.SAUtils;
import welredex.sa.plugin.dialogs.DomainDuplicateDialog;
import welredex.sa.plugin.folders.UserFolder;
import welredex.sa.plugin.properties.FolderProperties;
import welredex.sa.plugin.wizards.DomainWizard;

import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class DomainSetTC extends Folder {
	
	
	/**
	 * Column indexes start at 1 and are shared by the headers and the column list in the
	 * constructor.
	 */
	protected static final int COL_NAME = 1;
	protected static final int COL_TYPE_ID = 2;
	protected static final int COL_CREATOR = 3;
	protected static final int COL_CREATOR_ID = 4;
	protected static final int COL_BASE_TYPE = 5;
	protected static final int COL_NULLS = 6;
	protected static final int COL_DEFAULT = 7;
	protected static final int COL_CHECK = 8;
	
	
	
	/*
	 ================================================================================
	 Constants
	 ================================================================================
	 */
	
	/** The domain toolbar icon with the "new" overlay */
	protected static final ImageIcon ICON_NEW_DOMAIN =
        ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("domain"));
	
	/** the available tasks when in design */
	protected static final SQLAnyTaskList TASKS = new SQLAnyTaskList(
			Support.getString("TSKL_DOMAIN_DESIGN"),
            new SQLAnyTaskItem[] {
        	    new SQLAnyTaskItem(SAPluginCommand.NEW_DOMAIN.cmdId(),
        	    		ImageUtils.addNewOverlay(SAUtils.getTaskIcon("domain")),
        	    		Support.getString("TASK_CREATE_DOMAIN"))
            });

	
	/**
	 * Defines an array of class names of items that can be pasted in
	 * this container.
	 */
	protected static final String[] PASTABLE_CLASS_NAMES =
	{	"welredex.sa.plugin.DomainI"
	};
	
	/*
	 ================================================================================
	 Data Members
	 ================================================================================
	 */

	/** The domain set. */
	protected SADomainSet _domainSet = _database != null ? _database.getDomainSet() : null;
	
	/*
	================================================================================
	Constructors
    ================================================================================
	 */

	/**
	 * Creates a new <code>DomainSetTC</code> to be contained by a Design/Debug
	 * <code>DatabaseTC</code>.
	 *
	 * @param dbTC the parent <code>DatabaseTC</code>
	 * @return a new <code>DomainSetTC</code>
	 */
	public static DomainSetTC newInstance(DatabaseTC dbTC) {

		// The DatabaseTC is both the parent and the database owner, and no user folder is given.
		return new DomainSetTC(Support.getString("DOMAIN_FOLD_FLDR_DOMAINS"), dbTC, dbTC, null);
	}

	/**
	 * Creates a new <code>DomainSetTC</code> to be contained by a User Folder or Connected
	 * <code>DatabaseTC</code>.
	 *
	 * @param parent the <code>SQLAnyBaseContainer</code> that is to contain this
	 * <code>DomainSetTC</code>
	 * @param userFolder the corresponding User Folder
	 * @return a new <code>DomainSetTC</code>
	 */
	public static DomainSetTC newInstance(SQLAnyBaseContainer parent, UserFolder userFolder) {

		// A null parent is allowed and yields a null DatabaseTC; otherwise the DatabaseTC is the
		// parent itself or its nearest DatabaseTC ancestor.
		DatabaseTC dbTC = parent == null ? null : (parent instanceof DatabaseTC ? (DatabaseTC) parent
				: (DatabaseTC) parent.getAncestor(DatabaseTC.class));

		// A parent that has no DatabaseTC above it is rejected, because the domain set is taken
		// from that DatabaseTC.
		if (parent != null && dbTC == null) {
			throw new IllegalArgumentException("parent does not have a DatabaseTC ancestor");
		}

		// tabbed page label, parent, database tc, user folder
		return new DomainSetTC(userFolder.getName(), parent, dbTC, userFolder);
	}


	/**
	 * Creates a new <code>DomainSetTC</code>.
	 *
	 * @param name the folder title
	 * @param parent the <code>SQLAnyBaseContainer</code> that is to contain this
	 * <code>DomainSetTC</code>
	 * @param databaseTC the parent <code>DatabaseTC</code>
	 */
	protected DomainSetTC(String name, SQLAnyBaseContainer parent, DatabaseTC databaseTC,
			UserFolder userFolder) {

		// The domain set passed up is null when there is no DatabaseTC.
		super(name,
			false,
			parent,
			databaseTC != null ? databaseTC.getDatabase().getDomainSet() : null,
			databaseTC,
			userFolder,
			PASTABLE_CLASS_NAMES);
		
		// All eight columns get headers, but the second array lists only five of them, leaving out
		// both ID columns and the check constraint; COL_NAME is passed last.
		setHeadingInfo(
				new SQLAnyHeader[] {
						SQLAnyHeader.getInstance(
								Support.getString("DOMAIN_TABP_SORT_MENU_NAME"),
								Support.getString("DOMAIN_TABP_TBLH_ABRV_NAME"), COL_NAME, 100),
						SQLAnyHeader.getInstance(
								Support.getString("DOMAIN_TABP_SORT_MENU_ID"),
								Support.getString("DOMAIN_TABP_TBLH_ABRV_ID"), COL_TYPE_ID, 50,
								true),
						SQLAnyHeader.getInstance(
								Support.getString("DOMAIN_TABP_SORT_MENU_CREATOR"),
								Support.getString("DOMAIN_TABP_TBLH_ABRV_CREATOR"), COL_CREATOR, 100),
						SQLAnyHeader.getInstance(
								Support.getString("DOMAIN_TABP_SORT_MENU_CREATOR_ID"),
								Support.getString("DOMAIN_TABP_TBLH_ABRV_CREATOR_ID"), COL_CREATOR_ID, 50,
								true),
						SQLAnyHeader.getInstance(
								Support.getString("DOMAIN_TABP_SORT_MENU_BASE_TYPE"),
								Support.getString("DOMAIN_TABP_TBLH_ABRV_BASE_TYPE"), COL_BASE_TYPE, 100),
						SQLAnyHeader.getInstance(
								Support.getString("DOMAIN_TABP_SORT_MENU_ALLOWS_NULL"),
								Support.getString("DOMAIN_TABP_TBLH_ABRV_ALLOWS_NULL"), COL_NULLS, 100),
						SQLAnyHeader.getInstance(
								Support.getString("DOMAIN_TABP_SORT_MENU_DEFAULT_VALUE"),
								Support.getString("DOMAIN_TABP_TBLH_ABRV_DEFAULT_VALUE"), COL_DEFAULT, 150),
						SQLAnyHeader.getInstance(
								Support.getString("DOMAIN_TABP_SORT_MENU_CHECK_CONSTRAINT"),
								Support.getString("DOMAIN_TABP_TBLH_ABRV_CHECK_CONSTRAINT"), COL_CHECK, 150),
               },
               
                new int[] {
                        COL_NAME,
                        COL_CREATOR,
                        COL_BASE_TYPE,
                        COL_NULLS,
                        COL_DEFAULT},
                
                COL_NAME);
	}

	/*
	================================================================================
	Interface Methods
    ================================================================================
	 */

	/**
	 * Gets the <code>SADomainSet</code> object represented by this <code>DomainSetTC</code>.
	 *
	 * @return the <code>SADomainSet</code> object represented by this
	 * <code>DomainSetTC</code>.
	 */
	public SADomainSet getDomainSet() {

		return _domainSet;
	}
	
	/**
	 * Opens up this <code>DomainSetTC</code> by populating it with <code>DomainI</code> objects.
	 *
	 * @return <code>true</code> if this <code>DomainSetTC</code> is successfully opened
	 */
	public boolean open() {

		// Captured before population so _handleOpenOrUpdate can tell a first open from a repeat
		// one.
		boolean wasOpen = isOpened();

		// An opened folder is populated again only when it is a smart user folder with a relative
		// timestamp; any other opened folder returns at once.
		if (isOpened() && !isSmartUserFolderWithRelativeTimestamp()) {
			return true;
		}

		try {
			// _domainSet must be non-null here, which is not the case after releaseResources or
			// when the folder has no database.
			for (SADomain domain : _domainSet.getObjects()) {
				_handleOpenOrUpdate(wasOpen, domain);
			}
			return true;
		} catch (SAException e) {
			// The exception is reported here rather than thrown; domains handled before the
			// failure stay in the folder.
			Support.handleSAException(e);
			return false;
		}
	}
	
	/**
	 * Gets an item instance for an object that is a semantic object.
	 * 
	 * @param obj the semantic object used to get the item instance
	 * @return the item instance
	 */
	public DomainI getItemInstance(SQLAnySemanticObject obj) {

		// obj must be an SADomain; any other type throws ClassCastException.
		return new DomainI(this, (SADomain) obj);
	}

	/**
	 * Invoked when an object or user interface is to be released - here
	 * we release our reference to the domain set.
	 */
	public void releaseResources() {
		
		// The reference is dropped before the superclass releases its own resources.
		_domainSet = null;
		super.releaseResources();
	}

	/**
	 * Process the specified notification.
	 *
	 * @param frame the frame for any dialogs that may be created
	 * @param notification the notification code
	 * @param items the context objects
	 * @param parameter the context flags
	 * @return <code>true</code> if the caller should retain its context
	 */
	public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter) {

		switch (notification) {
		case 206: // refresh the parent database
			_databaseTC.refresh();
			// Returning false tells the caller not to keep its context.
			return false;

		default:
			return super.onNotify(frame, notification, items, parameter);
		}
	}
	
	/**
	 * Returns a menu of commands that are used to create new objects in this folder.
	 *
	 * @return menu of creation commands
	 */
	public SCMenu getCreationMenu() {

		// Built once and returned as the same instance on every later call.
		if (_creationMenu != null) {
			return _creationMenu;
		}

		_creationMenu = new SQLAnyMenu();
		_creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_DOMAIN.cmdId(), ICON_NEW_DOMAIN,
				Support.getString("DOMAIN_TABP_CREA_MENE_DOMAIN"), Support.getString("CREA_MHNT_NEW_DOMAIN")));

		return _creationMenu;
	}

	/**
	 * Gets an array of creation commands that are to be shown on the toolbar.
	 *
	 * @return an array of <code>SCToolBarButton</code> objects
	 */
	public SCToolBarButton[] getCreationToolBarButtons() {

		// Cached like the creation menu, so all callers share the same button array.
		if (_creationToolBar != null) {
			return _creationToolBar;
		}

		_creationToolBar = new SQLAnyToolBarButton[] { new SQLAnyToolBarButton(SAPluginCommand.NEW_DOMAIN.cmdId(),
				ICON_NEW_DOMAIN, Support.getString("CREA_TTIP_NEW_DOMAIN")) };

		return _creationToolBar;
	}

	
	/*
	================================================================================
	plugin Methods
    ================================================================================
	 */
	
	/**
	 * Gets the array of detail panels displayed within the details window of
	 * the <code>DomainSetTC</code>.
	 *
	 * @param frame the frame for any dialogs that may be created
	 * @return array of details panels
	 */
	public Object[] getDetailsPanels(JFrame frame) {

		// Built on first request and then reused.
		if (_detailsPanels != null) {
			return _detailsPanels;
		}

		_detailsPanels = new Object[] { Support.createDetailsListPanel(Support.getString("TABP_DOMAINS")) };

		return _detailsPanels;
	}

	/**
	 * Get the <code>DomainSetTC</code>'s task list.
	 *
	 * @return the task list
	 */
	public SCTaskList[] getSCTaskLists() {

		SQLAnyTaskList taskList = ModeManager.isDesign() ? TASKS : DatabaseTC.getDebugTaskList();

		// This mutates a task list that other instances also use, either the static TASKS or the
		// one from DatabaseTC, so the expansion state of the last caller wins.
		taskList.setExpanded(getTaskListExpansionState(0));

		// The order here must match the expansion-state indexes 0, 1 and 2 that were used to build
		// each list.
		SCTaskList[] taskLists = new SCTaskList[] {
		        taskList,
		        Support.getConnectedDatabasesTaskList(
		        		getTaskListExpansionState(1),
		        		_database
		        ),
		        Support.getOtherTaskList(
		                getTaskListExpansionState(2),
		                null,
		                _database,
		                new SQLAnyTaskItem(SAPluginCommand.HELP_ON_DOMAINS.cmdId(),
		                        SAUtils.getMiscIcon("help16"),
		                        Support.getString("TASK_HELP_ON_DOMAINS")))
		};

		return taskLists;
	}
	
	/**
	 * Get the large presentation icon for this control.
	 * 
	 * @return the presentation icon
	 */
	public Icon getLargeImage() {
		
		return SAUtils.getIcon("domain", true);
	}
	
	
	/*
	================================================================================
	ucm Methods
    ================================================================================
	 */
	
	/**
	 * Gets the specified table comparable object.
	 *
	 * @param index the column for which the comparable object is to be returned
	 * @return the comparable object
	 */
	public Comparable getComparable(int index) {

		switch (index) {
		case 3:
			// Every other index has no comparable value and returns null.
			return DatabaseTC.ContentType.DOMAIN;
		default:
			return null;
		}
	}
	
	/**
	 * Pastes the specified item which was previously cut or copied into the
	 * specified position within the folder. Unless pasted as a link, the
	 * domain is duplicated through the duplicate dialog.
	 *
	 * @param frame the frame for any dialogs that may be created
	 * @param clip the item to be pasted
	 * @param index the proposed position for the pasted item
	 * @param command the command describing how the item is to be pasted
	 * @param pastedItems receives the pasted semantic object
	 * @return <code>false</code> if the paste is cancelled or fails
	 */
	public boolean pasteItem(JFrame frame, Object clip, int index, int command,
			OutputParm<SQLAnySemanticObject> pastedItems) {

		// A link paste goes through the generic path; any other paste makes a new domain through
		// the duplicate dialog.
		if (_asLink(index, command)) {
			return super.pasteItem(frame, clip, index, command, pastedItems);
		}

		// Asserts run only when enabled; without them a foreign clip fails with a
		// ClassCastException on the next line.
		assert clip instanceof DomainI : "Unexpected item class: "
				+ clip.getClass().getName();

		SADomain domain = ((DomainI) clip).getDomain();
		
		// When privileges are lacking the paste ends here and reports failure without opening the
		// dialog.
		if (!SAPluginCommand.PASTE.reportInsufficientPrivileges(frame, _database,
				_domainSet, domain, null))
		{
			return false;
		}
		
		return DomainDuplicateDialog.showDialog(frame, domain, this, pastedItems);
	}
	
	
	/*
	================================================================================
	Overridden Methods
    ================================================================================
	 */
	
	/**
	 * Gets the icon for this folder.
	 * 
	 * @param expanded if <code>true</code> the folder is expanded
	 * @return the folder icon
	 */
	public Icon getImage(boolean expanded) {

		return SAUtils.getIcon("domain", false);
	}



	/**
	 * Gets the context menu.
	 *
	 * @param secondaryMode the appropriate menu may change if one or more of
	 * the contained items are so enabled
	 * @param context the context objects: if <code>null</code> this call is made
	 * by the container itself rather than a contained item
	 * @return the context menu
	 */
	public SCMenu getContextMenu(boolean secondaryMode, Enumeration context) {

		// The context enumeration is copied into a list because it is read twice below, once per
		// paste item, and each read needs a fresh enumeration; a null context stays null.
		List paste = context == null ? null : SQLAnyUtils.list(context);

		// The menu is built once and cached, so its shape follows whether this folder was a user
		// folder at first use; only the enabled state of the paste items is refreshed on each
		// call.
		if (_contextMenu == null) {
			_contextMenu = new SQLAnyMenu();

			if (isUserFolder()) {
				_contextMenu.addItem(new SQLAnyMenuItem(101,
				        Support.ICON_CUT,
				        Support.getString("DOMAIN_FOLD_CTXT_MENU_CUT"), Support.getString("MHNT_CUT")));

				_contextMenu.addItem(new SQLAnyMenuItem(102,
				        Support.ICON_COPY,
				        Support.getString("DOMAIN_FOLD_CTXT_MENU_COPY"), Support.getString("MHNT_COPY")));

				_contextMenu.addItem(new SQLAnyMenuItem(106,
				        Support.ICON_DELETE,
				        Support.getString("DOMAIN_FOLD_CTXT_MENU_DELETE"), Support.getString("MHNT_DELETE")));

				_contextMenu.addItem(new SQLAnyMenuItem());
			}

			_pasteMenuItem = new SQLAnyMenuItem(103,
			        Support.ICON_PASTE,
			        Support.getString("DOMAIN_FOLD_CTXT_MENU_PASTE"), Support.getString("MHNT_PASTE"));
			_contextMenu.addItem(_pasteMenuItem);

			if (isPlainUserFolder()) {
				_pasteShortcutMenuItem = new SQLAnyMenuItem(105,
				        Support.getString("DOMAIN_FOLD_CTXT_MENU_PASTE_SHORTCUT"),
				        Support.getString("MHNT_PASTE_SHORTCUT"));
				_contextMenu.addItem(_pasteShortcutMenuItem);
			}

			if (isUserFolder()) {
				_contextMenu.addItem(new SQLAnyMenuItem());
				_contextMenu.addItem(new SQLAnyMenuItem(107,
				        Support.ICON_PROPERTIES,
				        Support.getString("DOMAIN_FOLD_CTXT_MENU_PROPERTIES"), Support.getString("MHNT_PROPERTIES")));
			}
		}

		// A null context yields a null enumeration for the paste check.
		_pasteMenuItem.setEnabled(arePastable(paste != null ? SQLAnyUtils.enumeration(paste) : null,
				PASTABLE_CLASS_NAMES, false));

		// _pasteShortcutMenuItem exists only for plain user folders, so this update must keep the
		// same guard as its creation or it would hit a null item.
		if (isPlainUserFolder()) {
			_pasteShortcutMenuItem.setEnabled(arePastable(paste != null ? SQLAnyUtils.enumeration(paste) : null,
					PASTABLE_CLASS_NAMES, true));
		}

		return _contextMenu;
	}

	/**
	 * Processes the specified command.
	 *
	 * @param frame the frame for any dialogs that may be created
	 * @param command the command to be processed
	 * @param items the context objects
	 * @param modifiers the menu item identifier or <code>Integer.MAX_VALUE</code> if
	 * not from a menu item
	 */
	public void onCommand(JFrame frame, int command, Enumeration items, int modifiers) {

		switch (SAPluginCommand.decode(command)) {
		case NEW_DOMAIN:
			
			DomainWizard.showDialog(frame, this);
			break;
			
		case CUT:
			cutItems(frame, items);
			break;

		case COPY:
			copyItems(frame, items);
			break;

		case DELETE:
			deleteItems(frame, items);
			break;

		// All three paste kinds take the same route; pasteItem then sorts out link versus
		// duplicate for each item.
		case PASTE:
		case PASTE_MOVE:
		case PASTE_LINK:
			pasteItems(frame, items, PASTABLE_CLASS_NAMES, command, modifiers, null);
			break;
			
		case PROPERTIES:
			
			FolderProperties.showDialog(frame, this);
			break;
			
		case HELP_ON_DOMAINS:
				Support.showHelpIndex("HELP_SA_DOMAIN_TASK", frame);

			break;

		case TASK_LIST_EXPANDED:
		case TASK_LIST_COLLAPSED:
			// The modifiers value tells which task list changed, and the same index is later read by
			// getTaskListExpansionState.
			updateTaskListExpansionStates(command, modifiers);
			break;
			
		default:
			// Commands this folder does not handle are passed to the parent DatabaseTC.
			_databaseTC.onCommand(frame, command, items, modifiers);
			break;
	}
}
}
