package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCSearchOption;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.central.editor.WsqlParser;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnySupport;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAParameter;
import welredex.sa.SAPerms;
import welredex.sa.SAProcedure;
import welredex.sa.SASecureFeature;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.dialogs.FolderAddToFolderDialog;
import welredex.sa.plugin.dialogs.FolderDeleteItemsDialog;
import welredex.sa.plugin.dialogs.FolderNewFromSelectionDialog;
import welredex.sa.plugin.dialogs.ProcedureCallDialog;
import welredex.sa.plugin.properties.ProcedureProperties;
import welredex.sa.plugin.wizards.ProcedureWizard;
import welredex.sa.plugin.wizards.RemoteProcedureWizard;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/*
 * <p>
 * This class is the tree container for SAProcedure objects.
 * </p>
 */
public class ProcedureTC extends SQLAnyBaseContainer
{
	//-------------------------------------------------------------------------
	//						   members
	//-------------------------------------------------------------------------

	// column and sort menu indices
	protected static final int COL_NAME							= 1;
	protected static final int COL_PARM_ID						= 2;
	protected static final int COL_DATA_TYPE					= 3;
	protected static final int COL_PARM_TYPE					= 4;
	protected static final int COL_MODE							= 5;

	protected enum ItemType
	{
		PROC(Support.getString("PROC_CTXT_MHNT_SAVE_PROC"),
			Support.getString("PROC_CTXT_MHNT_REVERT_PROC")),
		FUNC(Support.getString("PROC_CTXT_MHNT_SAVE_FUNC"),
			Support.getString("PROC_CTXT_MHNT_REVERT_FUNC")),
		REMPROC(Support.getString("PROC_CTXT_MHNT_SAVE_REMPROC"),
			Support.getString("PROC_CTXT_MHNT_REVERT_REMPROC"));

		protected String	_ctxtMhntSave;
		protected String	_ctxtMhntRevert;

		protected static ItemType decode(final SAProcedure.ProcedureType type)
		{
			switch (type)
			{
			case PROC:
				return PROC;
			case FUNC:
				return FUNC;
			case REMPROC:
				return REMPROC;
			default:
				throw new AssertionError("Unexpected procedure type: " +
					type);
			}
		}

		ItemType(final String save, final String revert)
		{
			_ctxtMhntSave	= save;
			_ctxtMhntRevert	= revert;
		}
	}

	// class names of items which may be pasted onto a procedure
	protected static final String[] PASTABLE_CLASS_NAMES =
	{
		"welredex.sa.plugin.UserRoleTC",
		"welredex.sa.plugin.UserGroupTC",
		"welredex.sa.plugin.MembershipI"
	};

	// editor panels, lazily instantiated
	protected SQLEditorPanel _sqlEditorPanel;
	protected PermEditorPanel _permEditorPanel;

	// parent container of this item
	protected ProcedureSetTC _procedureSetTC;

	// SAProcedure object corresponding to this item in the tree
	protected SAProcedure _procedure;

	// SADatabase object underlying this item in the tree
	protected SADatabase _database;

	//-------------------------------------------------------------------------
	//						   constructor
	//-------------------------------------------------------------------------

	/*
	 * <p>
	 * ProcedureTC constructor
	 * </p>
	 * @param procedureSetTC			ProcedureSetTC object
	 *									(the parent of this object)
	 * @param procedure					SAProcedure object represented by
	 *									this object in the tree
	 */
	public ProcedureTC(
		final ProcedureSetTC procedureSetTC,
		final SAProcedure procedure)
	{
		// The parameter set is passed to the base class only when the procedure is already loaded,
		// so an unloaded procedure is not loaded merely by building its tree node.
		super(procedure.getDisplayName(), false, procedureSetTC, procedure,
			procedure.isLoaded() ? procedure.getParameterSet() : null);

		 _procedureSetTC = procedureSetTC;
		 _procedure = procedure;
		 _database = procedure.getDatabase();

		// setup the table header info
		setHeadingInfo(new SQLAnyHeader[]
		{
			SQLAnyHeader.getInstance(Support.getString("PROCPARM_TABP_SORT_MENU_NAME"), // menu title
							Support.getString("PROCPARM_TABP_TBLH_ABRV_NAME"),		 // column header
							COL_NAME,
							150),
			SQLAnyHeader.getInstance(Support.getString("PROCPARM_TABP_SORT_MENU_ID"), // menu title
							Support.getString("PROCPARM_TABP_TBLH_ABRV_ID"),	// column header
							COL_PARM_ID,
							50,
							true),
			SQLAnyHeader.getInstance(Support.getString("PROCPARM_TABP_SORT_MENU_DATA_TYPE"), // menu title
							Support.getString("PROCPARM_TABP_TBLH_ABRV_DATA_TYPE"),   // column header
							COL_DATA_TYPE,
							150),
			SQLAnyHeader.getInstance(Support
								.getString("PROCPARM_TABP_SORT_MENU_PARAMETER_TYPE"),   // menu title
							Support.getString("PROCPARM_TABP_TBLH_ABRV_PARAMETER_TYPE"),   // column header
							COL_PARM_TYPE,
							100),
			SQLAnyHeader.getInstance(Support.getString("PROCPARM_TABP_SORT_MENU_MODE"), // menu title
						Support.getString("PROCPARM_TABP_TBLH_ABRV_MODE"),  // column header
						COL_MODE,
						100),
		}, new int[]{COL_NAME, COL_PARM_ID, COL_DATA_TYPE, COL_PARM_TYPE, COL_MODE },
				COL_PARM_ID);
	}

	//-------------------------------------------------------------------------
	//						   instance methods
	//-------------------------------------------------------------------------

	/*
	 * <p>
	 * Typical accessor.
	 * </p>
	 */
	public ProcedureSetTC
	getProcedureSetTC()
	{
		return _procedureSetTC;
	}

	/*
	 * <p>
	 * Typical accessor.
	 * </p>
	 */
	public SAProcedure
	getProcedure()
	{
		return _procedure;
	}

	/*
	 * <p>
	 * Returns the <code>SQLEditorPanel</code> instance associated with this
	 * container for displaying the procedure source.  This instance is
	 * lazily created.
	 * </p>
	 * @return			SQLEditorPanel instance associated with this
	 *					container
	 */
	public SQLEditorPanel
	getSQLEditorPanel()
	{
		if (_sqlEditorPanel != null)
			return _sqlEditorPanel;

		_sqlEditorPanel = new	SQLEditorPanel(this);

		return _sqlEditorPanel;
	}

	/*
	 * <p>
	 * Returns the <code>PermEditorPanel</code> instance associated with this
	 * container for displaying and managing object permissions.  This
	 * instance is lazily created.
	 * </p>
	 * @return			PermEditorPanel instance associated with this
	 *					container
	 */
	public PermEditorPanel
	getPermEditorPanel()
	{
		if (_permEditorPanel != null)
			return _permEditorPanel;

		_permEditorPanel = PermEditorPanel.newInstance(this);

		return _permEditorPanel;
	}

	/**
	 * Loads the parameters of the procedure as child items.
	 */
	public boolean
	open()
	{
		// Parameters are added only once; later calls return immediately while the container is
		// opened.
		if (isOpened())
			return true;

		try
		{
			for (final SAParameter parameter : _procedure.getParameterSet().getObjects())
			{
				addItem(new ParameterI(this, parameter));
			}

			return true;
		}
		catch (final SAException exception)
		{
			// Parameters added before the failure remain as children.
			Support.handleSAException(exception);

			return false;
		}
	}

	/*
	 * <p>
	 * ProcedureTC class
	 * </p>
	 *
	 * <p>
	 * Returns an <code>ParameterI</code> object wrapping the given
	 * <code>SAParameter</code> object.
	 * </p>
	 *
	 * @param	parameter		SAParameter object to be wrapped
	 *
	 * @return					ParameterI object
	 */
	public ParameterI
	getItemInstance(final SQLAnySemanticObject parameter)
	{
		return new ParameterI(this, (SAParameter)parameter);
	}

	/*
	 * <p>
	 * SCProfile interface
	 * </p>
	 *
	 * <p>
	 * Returns the SCProfile to use to save setting for this item.
	 * </p>
	 *
	 * @return  SCProfile object
	 */
	public SCProfile
	getSCProfile()
	{
		return Support.getProfile();
	}

	/*
	 * <p>
	 * Notifies the object that a change of state in the appearance has
	 * occured.  Requests will be made to query about the new state.
	 * </p>
	 *
	 * @param	componentFrame			JFrame in which this window
	 *									resides
	 * @param	cmdId					the command id
	 * @param	commandItems			enumeration of items for which the
	 *									command applies
	 * @param	from					if like PASTE, the mode the user
	 *									is in if any
	 */
	public boolean
	onNotify(
		final JFrame componentFrame,
		final int cmdId,
		final Enumeration commandItems,
		final int from)
	{
		switch (cmdId)
		{
		// Both notifications require any open, active editor panel to accept losing focus first;
		// if either panel refuses (for example the user cancels a save prompt), the notification
		// is vetoed with false.
		case 204:
		case 206:
			// Ask the underlying editors to save them selves if dirty
			// and necessary
			if (_sqlEditorPanel != null &&
				!_sqlEditorPanel.areResourcesReleased() &&
				_sqlEditorPanel.isActive() &&
				!_sqlEditorPanel.onKillActiveNotification())
				return false;

			if (_permEditorPanel != null &&
				!_permEditorPanel.areResourcesReleased() &&
				_permEditorPanel.isActive() &&
				!_permEditorPanel.onKillActiveNotification())
				return false;

			// For 206 the editors are first given a chance to save, then the whole database
			// container is refreshed instead of passing the notification on; returning false keeps
			// the base class from handling it as well.
			if (cmdId == 206)
			{
				_procedureSetTC.getDatabaseTC().refresh();
				// Return immediately so we don't actually do the base
				// notification.
				return false;
			}
			break;

		default:
			// We don't do anything for any other notification....
		}

		return super.onNotify(componentFrame, cmdId, commandItems, from);
	}

	/*
	 * <p>
	 * Releases the editor panels and closes this container.
	 * </p>
	 */
	public void
	close()
	{
		if (_sqlEditorPanel != null)
			_sqlEditorPanel.destroy();
		if (_permEditorPanel != null)
			_permEditorPanel.destroy();

		// Panels are destroyed and cleared so the lazy getters build fresh ones if the container
		// is reopened.
		_sqlEditorPanel = null;
		_permEditorPanel = null;

		super.close();
	}

	/*
	 * <p>
	 * Returns the context name for this item or null of there is no
	 * context for this item.
	 * </p>
	 *
	 * @return					the context name for this item
	 */
	public String
	getContextString()
	{
		if (!SQLEditorPanel.isSQLDetailsTabSelected())
			return super.getContextString();

		final String		procedureName	= _procedure.getDisplayName();

		// Only reached while the SQL details tab is selected, which relies on the SQL editor panel
		// already having been created; an asterisk marks unsaved edits, e.g. "p1" becomes "p1*".
		return _sqlEditorPanel.getEditor().isChanged() ? procedureName +
			'*' : procedureName;
	}

	/*
	 * <p>
	 * Returns the menu for the creation group for this item.
	 * </p>
	 *
	 * @return					the menu for the creation group
	 */
	public SCMenu
	getCreationMenu()
	{
		final boolean	objectPermissionsTabSelected =
						PermEditorPanel.isObjectPermissionsTabSelected();

		_creationMenu = new SQLAnyMenu();

		if (objectPermissionsTabSelected)
		{
			_creationMenu.addItem(new SQLAnyMenuItem(
				SAPluginCommand.NEW_PERMS.cmdId(),
				PermEditorPanel.ICON_NEW_PERMISSIONS,
				Support.getString("PERM_TABP_CREA_MENE_PERMISSIONS_PROC"),
				Support.getString(_database.isRoleBasedSecurityAvailable() ?
					_procedure.isFunction() ?
					"CREA_MHNT_NEW_PERMISSIONS_FUNC_TO_USERS_AND_ROLES" :
					"CREA_MHNT_NEW_PERMISSIONS_PROC_TO_USERS_AND_ROLES" :
					_procedure.isFunction() ?
					"CREA_MHNT_NEW_PERMISSIONS_FUNC_TO_USERS_AND_GROUPS" :
					"CREA_MHNT_NEW_PERMISSIONS_PROC_TO_USERS_AND_GROUPS"),
				KeyStroke.getKeyStroke(KeyEvent.VK_N,
					Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
			_creationMenu.addItem(new SQLAnyMenuItem());
		}

		_creationMenu.addItem(new SQLAnyMenuItem(
			SAPluginCommand.NEW_PROC.cmdId(),
			ProcedureSetTC.ICON_NEW_PROC,
			Support.getString(
				objectPermissionsTabSelected ?
				"PERM_TABP_CREA_MENE_PROCEDURE" :
				"PROCPARM_TABP_CREA_MENE_PROCEDURE"),
			Support.getString("CREA_MHNT_NEW_PROCEDURE")));
		_creationMenu.addItem(new SQLAnyMenuItem(
			SAPluginCommand.NEW_FUNC.cmdId(),
			ProcedureSetTC.ICON_NEW_FUNC,
			Support.getString(
				objectPermissionsTabSelected ?
				"PERM_TABP_CREA_MENE_FUNCTION" :
				"PROCPARM_TABP_CREA_MENE_FUNCTION"),
			Support.getString("CREA_MHNT_NEW_FUNCTION")));
		_creationMenu.addItem(new SQLAnyMenuItem(
			SAPluginCommand.NEW_REMPROC.cmdId(),
			ProcedureSetTC.ICON_NEW_REMPROC,
			Support.getString(
				objectPermissionsTabSelected ?
				"PERM_TABP_CREA_MENE_REMOTE_PROCEDURE" :
				"PROCPARM_TABP_CREA_MENE_REMOTE_PROCEDURE"),
			Support.getString("CREA_MHNT_NEW_REMOTE_PROCEDURE"),
			null, /* no accelerator */
            _database.getServer().isRemoteDataAccessSupported()));

		return _creationMenu;
	}

	/*
	 * <p>
	 * Returns the toolbar buttons for the creation group for this item.
	 * </p>
	 *
	 * @return					the toolbar buttons for the creation
	 *							group
	 */
	public SCToolBarButton[]
	getCreationToolBarButtons()
	{
		final List<SCToolBarButton>	buttonList = new ArrayList<SCToolBarButton>();

		buttonList.add(new SQLAnyToolBarButton(SAPluginCommand.NEW_PROC.cmdId(),
			ProcedureSetTC.ICON_NEW_PROC,
			Support.getString("CREA_TTIP_NEW_PROCEDURE")));
		buttonList.add(new SQLAnyToolBarButton(SAPluginCommand.NEW_FUNC.cmdId(),
			ProcedureSetTC.ICON_NEW_FUNC,
			Support.getString("CREA_TTIP_NEW_FUNCTION")));
		buttonList.add(new SQLAnyToolBarButton(SAPluginCommand.NEW_REMPROC.cmdId(),
			ProcedureSetTC.ICON_NEW_REMPROC,
			Support.getString("CREA_TTIP_NEW_REMOTE_PROCEDURE"),
            _database.getServer().isRemoteDataAccessSupported()));

		if (PermEditorPanel.isObjectPermissionsTabSelected())
		{
			// A null entry serves as the toolbar separator before the permission button.
			buttonList.add(null);
			buttonList.add(new SQLAnyToolBarButton(
				SAPluginCommand.NEW_PERMS.cmdId(),
				PermEditorPanel.ICON_NEW_PERMISSIONS,
				Support.getString("CREA_TTIP_NEW_PERMISSIONS")));
		}

		_creationToolBar = buttonList.toArray(new SQLAnyToolBarButton[buttonList.size()]);

		return _creationToolBar;
	}

	/*
	 * <p>
	 * Returns the panels for this item type which may be contained in the
	 * details viewer or null if no such panels exist.
	 * </p>
	 *
	 * @param	componentFrame			JFrame in which these panels
	 *									will be contained
	 *
	 * @return					an array of viewer panels objects or null
	 */
	public Object[]
	getDetailsPanels(final JFrame componentFrame)
	{
		if (_detailsPanels != null)
			return _detailsPanels;

		// Cached after the first call; the tab order is SQL, parameters, then permissions.
		_detailsPanels = new Object[]{ getSQLEditorPanel(),
			Support.createDetailsListPanel(
				Support.getString("TABP_PARAMETERS")),
			getPermEditorPanel() };

		return _detailsPanels;
	}

	/*
	 * <p>
	 * Returns the SCTaskList objects for this item or null if there are
	 * none.
	 * </p>
	 *
	 * @return					an array of SCTaskList objects or
	 *							null
	 */
	public SCTaskList[]
	getSCTaskLists()
	{
		final SQLAnyTaskList	taskList1;

		switch (ModeManager.getMode())
		{
		case DESIGN:
			taskList1 = new SQLAnyTaskList(
				Support.getString("TSKL_PROC_DESIGN"),
				new SQLAnyTaskItem[]
				{
					new SQLAnyTaskItem(SAPluginCommand.PROC_EXECUTE_FROM_ISQL.cmdId(),
					_procedure.getIcon(),
					Support.getString("TASK_PROC_EXECUTE_FROM_ISQL"))
				});
			break;
		case DEBUG:
			taskList1 = new SQLAnyTaskList(
				Support.getString("TSKL_PROC_DEBUG"),
				new SQLAnyTaskItem[]
				{
					new SQLAnyTaskItem(SAPluginCommand.PROC_EXECUTE_FROM_ISQL.cmdId(),
					_procedure.getIcon(),
					Support.getString("TASK_PROC_EXECUTE_FROM_ISQL"))
				});
			break;
		default:
			throw new AssertionError("Unexpected mode: " +
				ModeManager.getMode());
		}

		// Expansion state indices 0 to 2 correspond to the three task lists in the order returned.
		taskList1.setExpanded(getTaskListExpansionState(0));

		return new SCTaskList[]{ taskList1,
			Support.getConnectedDatabasesTaskList(
				getTaskListExpansionState(1), _database),
			Support.getOtherTaskList(
				getTaskListExpansionState(2),
				new SQLAnyTaskItem(
					SAPluginCommand.WORK_WITH_ANOTHER_PROC.cmdId(),
					SAUtils.getTaskIcon("proc"),
					Support.getString("TASK_WORK_WITH_PROC")),
				_database,
				new SQLAnyTaskItem(SAPluginCommand.HELP_ON_PROCS.cmdId(),
					SAUtils.getMiscIcon("help16"),
					Support.getString("TASK_HELP_ON_PROCS")))
		};
	}

	/*
	 * <p>
	 * Returns the large icon image to represent the contained item.
	 * </p>
	 *
	 * @return		an Icon
	 */
	public Icon
	getLargeImage()
	{
		return _procedureSetTC.isUserFolder() ?
			_procedure.getLargeShortcutIcon() : _procedure.getLargeIcon();
	}

	/*
	 * <p>
	 * Removes the items in <code>removeItems</code> from this item.
	 * </p>
	 *
	 * @param	componentFrame			JFrame in which this window
	 *									resides
	 * @param	removeItems				list of SAProcedure objects wrapped
	 *									by items in the tree which are to
	 *									be deleted
	 * @param	warn					true to warn before deleting
	 *									false otherwise
	 */
	public void
	deleteItems(
		final JFrame componentFrame,
		final ArrayList removeItems,
		final boolean warn)
	{
		_deleteItems(componentFrame, removeItems, warn, _procedureSetTC);
	}

	/*
	 * <p>
	 * Implementation of the {@code SCPastable}
	 * interface.
	 * </p>
	 */
	public boolean
	isPastable(
		final Object toPaste,
		final boolean copy)
	{
		return _isPastable(toPaste);
	}

	/*
	 * <p>
	 * Implementation of {@code SCPastable} method
	 * </p>
	 */
	public boolean
	pasteItem(
		final JFrame componentFrame,
		final Object item,
		final int mode,
		final int options,
		final OutputParm<SQLAnySemanticObject> result)
	{
		return _pasteItem(_procedure, componentFrame, item);
	}

	/*
	 * <p>
	 * Returns the small icon image to represent the contained item.
	 * </p>
	 *
	 * @param	expanded				true to get a folder
	 *									representing and expanded
	 *									folder, false otherwise
	 */
	public Icon
	getImage(final boolean expanded)
	{
		return _procedureSetTC.isUserFolder() ?
			_procedure.getShortcutIcon() : _procedure.getIcon();
	}

	/*
	 * <p>
	 * Returns a String representation of this class.
	 * </p>
	 *
	 * @return					String representation of this class
	 */
	public String
	getSCItemType()
	{
		return _procedure.getDisplayType();
	}

	/*
	 * <p>
	 * Returns the display name of the given field from a table view
	 * based on the sort code of the table; else null.
	 * </p>
	 *
	 * @param	field					the field id to be retrieved
	 *
	 * @return					String field name of null if not set
	 */
	public String
	getDisplayName(final int field)
	{
		return _getDisplayName(_procedure, field);
	}

	/*
	 * <p>
	 * Get the popup-menu for an item.
	 * </p>
	 *
	 * @param	noPluginMenu			true if do not add
	 *									plug-in menu items;
	 *									false otherwise
	 * @param	selectedItems			Iterator of all selected items in
	 *									the tree
	 *
	 * @return					the context menu
	 */
	public SCMenu
	getContextMenu(
		final boolean noPluginMenu,
		final Enumeration selectedItems)
	{
		return _getContextMenu(this, _procedure, noPluginMenu, selectedItems);
	}

	/*
	 * <p>
	 * Returns a bit-mask representing the buttons to be enabled in the
	 * JCViewerToolBar.
	 * </p>
	 * @param	selectedItems			Iterator of all selected items in
	 *									the tree
	 *
	 * @return					the bit mask of enabled database
	 *							viewer toolbar buttons
	 */
	public int
	getEnabledViewerToolBarButtons(final Enumeration selectedItems)
	{
		return _getEnabledViewerToolBarButtons(this, _procedure, selectedItems);
	}

	/*
	 * <p>
	 * Determines whether the items being dragged may be dropped onto
	 * this item.
	 * </p>
	 *
	 * @param	action					the drop action
	 * @param	itemDataFlavors			the data flavors of the item
	 *									being dropped
	 * @param	selectedItems			Iterator of all selected items in
	 *									the tree
	 *
	 * @return					ACTION_LINK if the items may be dropped,
	 *							ACTION_NONE otherwise
	 */
	public int
	queryDropItems(
		final int action,
		final DataFlavor[] itemDataFlavors,
		final Enumeration selectedItems)
	{
		return _queryDropItems(this, selectedItems);
	}

	/*
	 * <p>
	 * Returns true if the item thinks the given command can
	 * be batched with other calls to the same command.  If this is true
	 * then the calling application should call onCommand on just the
	 * first item and pass to it as arguments an Enumeration of
	 * these items.
	 * </p>
	 */
	public boolean
	isOkToBatch(final int cmdId)
	{
		return _isOkToBatch(cmdId);
	}

	/*
	 * <p>
	 * Called to create an item which duplicates the current item and
	 * returns it.
	 * </p>
	 *
	 * @return					a cloned item or null
	 */
	public SCItem4
	getDuplicateItem()
	{
		return _getDuplicateItem(_procedure);
	}

	/*
	 * <p>
	 * Notifies the caller of a command selection. The item is
	 * asked if the command should be enabled or not. If enabled, true
	 * is returned to notify the caller the command should proceed.
	 * The <code>selectedItem</code> argument specifies the item
	 * for which this menu was created.  It may be null if the menu
	 * request was created from a toolbar button.
	 *
	 * This method is called on each selected item in the tree
	 * to determine whether it is OK to continue.  true is returned
	 * if ALL the items say so.  If a notified item cancels, further
	 * notifications are never made.
	 * </p>
	 *
	 * @param	componentFrame			JFrame in which this item resides
	 * @param	cmdId					the command id
	 * @param	selectedItems			all selected items for this
	 *									command
	 * @param	from					if like PASTE, the mode the user
	 *									is in if any
	 */
	public boolean
	onCommandNotification(
		final JFrame componentFrame,
		final int cmdId,
		final Enumeration selectedItems,
		final int from)
	{
		return _onCommandNotification(componentFrame, cmdId, selectedItems);
	}

	/*
	 * <p>
	 * Executes the command with the commandID on the selected
	 * items in the tree.  The <code>selectedItem</code> argument
	 * specifies the item which was selected when the request was made.
	 * It may be null if the menu request was created from a toolbar
	 * button.  The <code>selectedItems</code> argument specifies an
	 * enumeration of all items selected (including the current item).
	 * In both cases, it is valid to get the ancestor of the given
	 * items and call onCommand on the ancestor.
	 * </p>
	 *
	 * @param	componentFrame			JFrame in which this item resides
	 * @param	cmdId					the command id
	 * @param	selectedItems			all selected items for this
	 *									command
	 * @param	from					if like PASTE, the mode the user
	 *									is in if any
	 */
	public void
	onCommand(
		final JFrame componentFrame,
		final int cmdId,
		final Enumeration selectedItems,
		final int from)
	{
		_onCommand(this, _procedure, componentFrame, cmdId, selectedItems,
			from);
	}

   /**
	* Called to dispose of any resources.
	*/
	public void releaseResources()
	{
		if (_sqlEditorPanel != null)
			_sqlEditorPanel.destroy();
		if (_permEditorPanel != null)
			_permEditorPanel.destroy();

		_sqlEditorPanel = null;
		_permEditorPanel = null;
		// Unlike close(), this also drops the procedure, parent and database references, so the
		// item must not be used afterwards.
		_procedureSetTC = null;
		_procedure = null;
		_database = null;

		super.releaseResources();
	}

	/*
	 * <p>
	 * Returns the search options for this container.
	 * </p>
	 *
	 * @return					the search options
	 */
	public SCSearchOption[]
	getSCSearchOptions()
	{
		return SQLAnySupport.loadSearchOptions(getSCProfile(),
			ProviderTC.SEARCH_OPTIONS_SQL);
	}

	//-------------------------------------------------------------------------
	//						 class methods
	//-------------------------------------------------------------------------

	protected static String
	_getDisplayName(
		final SAProcedure procedure,
		final int field)
	{
		switch (field)
		{
		case 0:
			return procedure.getDisplayName();
		case 1:
			return procedure.getName();
		case 2:
			return String.valueOf(procedure.getProcedureId());
		case 3:
			return String.valueOf(procedure.getObjectId());
		case 4:
			return procedure.getOwner();
		case 5:
			return String.valueOf(procedure.getOwnerId());
		case 6:
			return procedure.getDisplayType();
		case 7:
			return procedure.getDialect().getLocalizedName();
		case 8:
			return procedure.getRemoteServerName();
		case 9:
			return SQLAnyUtils.compressWhitespace(procedure.getComment());
		default:
			return null;
		}
	}

	protected static SCMenu
	_getContextMenu(
		final SQLAnyBaseItem item,
		final SAProcedure procedure,
		final boolean noPluginMenu,
		final Enumeration selectedItems)
	{
		final SQLAnyMenu	menu = new SQLAnyMenu();
		final ProcedureTC	procedureTC = item instanceof ProcedureTC ?
						(ProcedureTC)item : null;
		// Only a ProcedureTC counts as the full item; any other item type (such as a ProcedureI)
		// gets the reduced menu, including "go to remote procedure".
		final boolean		remoteItem = procedureTC != null;
		// The short-circuit on remoteItem keeps procedureTC from being dereferenced when it is
		// null.
		final boolean		inUserFolder = remoteItem &&
						procedureTC.getProcedureSetTC().isPlainUserFolder();
		// ItemType.decode throws an AssertionError for any procedure type besides PROC, FUNC and
		// REMPROC.
		final ItemType		itemType = ItemType.decode(procedure.getType());
		final boolean		readOnly = procedure.isSystemProcedure();
		final boolean		roleBasedSecurityAvailable =
			procedure.getDatabase().isRoleBasedSecurityAvailable();

		if (remoteItem && !noPluginMenu)
		{
			if (SQLEditorPanel.isSQLDetailsTabSelected() && !readOnly &&
				((ProcedureTC)item).getSQLEditorPanel().getEditor().isEditable())
			{
				// "Save to Database"

				// Add the menu item
				menu.addItem(new SQLAnyMenuItem(
					SAPluginCommand.PROC_SAVE.cmdId(),
					Support.ICON_SAVE_TO_DB,
					Support.getString("PROC_CTXT_MENU_SAVE"),
					itemType._ctxtMhntSave,
					KeyStroke.getKeyStroke(KeyEvent.VK_S,
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));

				// Add revert to the menu
				menu.addItem(new SQLAnyMenuItem(
					SAPluginCommand.SQLEDIT_REVERT.cmdId(),
					Support.getString("PROC_CTXT_MENU_REVERT"),
					itemType._ctxtMhntRevert));

				// Add a separator
				menu.addItem(new SQLAnyMenuItem());
			}
			else if (PermEditorPanel.isObjectPermissionsTabSelected())
			{
				// "Save"

				// Add the menu item
				menu.addItem(new SQLAnyMenuItem(
					SAPluginCommand.PERMEDIT_SAVE.cmdId(), Support.ICON_SAVE_TO_DB,
					Support.getString("PROC_CTXT_MENU_SAVE"),
					Support.getString("PERMEDIT_CTXT_MHNT_SAVE"),
					KeyStroke.getKeyStroke(KeyEvent.VK_S,
						Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));

				// Add revert to the menu
				menu.addItem(new SQLAnyMenuItem(
					SAPluginCommand.PERMEDIT_REVERT.cmdId(),
					Support.getString("PROC_CTXT_MENU_REVERT"),
					Support.getString("PERMEDIT_CTXT_MHNT_REVERT")));

				// Add a separator
				menu.addItem(new SQLAnyMenuItem());

				if (procedure.getDatabase().isRoleBasedSecurityAvailable())
				{
					// show inherited
					final SQLAnyMenuItem	showInheritedMenuItem =
											new SQLAnyMenuItem(4,
						SAPluginCommand.PERMEDIT_SHOW_INHERITED.cmdId(),
						Support.getString("PROC_CTXT_MENU_SHOW_INHERITED"),
						Support.getString("PERMEDIT_CTXT_MHNT_SHOW_INHERITED"));

					// The ternary and setEnabled both depend on the same flag already checked by
					// the enclosing if, so inside this block the item is always enabled and
					// reflects the current inherited setting.
					showInheritedMenuItem.setSelected(roleBasedSecurityAvailable ?
						PermEditorPanel.isShowingInherited() : false);
					showInheritedMenuItem.setEnabled(
						roleBasedSecurityAvailable);
					menu.addItem(showInheritedMenuItem);
				}
				
				// show description
				final SQLAnyMenuItem	showDescriptionMenuItem =
										new SQLAnyMenuItem(4,
					SAPluginCommand.PERMEDIT_SHOW_DESCRIPTION.cmdId(),
					Support.getString("PROC_CTXT_MENU_SHOW_DESCRIPTION"),
					Support.getString("PERMEDIT_CTXT_MHNT_SHOW_DESCRIPTION"));

				showDescriptionMenuItem.setSelected(
					PermEditorPanel.isShowingDescription());
				menu.addItem(showDescriptionMenuItem);

				// Add a separator
				menu.addItem(new SQLAnyMenuItem());
			}
		}

		// Add print to the menu
		if (SQLEditorPanel.isSQLDetailsTabSelected())
		{
			menu.addItem(new SQLAnyMenuItem(SAPluginCommand.SQLEDIT_PRINT.cmdId(),
				Support.ICON_PRINT,
				Support.getString("PROC_CTXT_MENE_PRINT"),
				Support.getString("MHNT_PRINT"),
				KeyStroke.getKeyStroke(KeyEvent.VK_P,
					Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
		}
		else
		{
			menu.addItem(new SQLAnyMenuItem(SAPluginCommand.SQLEDIT_PRINT_BATCHED.cmdId(),
				Support.ICON_PRINT,
				Support.getString("PROC_CTXT_MENE_PRINT"),
				Support.getString("MHNT_PRINT"),
				KeyStroke.getKeyStroke(KeyEvent.VK_P,
					Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
		}

		menu.addItem(new SQLAnyMenuItem());

		if (!remoteItem)
		{
			// Add go to remote procedure
			menu.addItem(new SQLAnyMenuItem(SAPluginCommand.GO_TO_PROC.cmdId(),
				Support.getString("PROC_CTXT_MENU_GO_TO_REMOTE_PROCEDURE"),
				Support.getString("PROC_CTXT_MHNT_GO_TO_REMOTE_PROCEDURE"),
				KeyStroke.getKeyStroke(KeyEvent.VK_G,
					Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));

			menu.addItem(new SQLAnyMenuItem());
		}

		// Add execute from isql
		menu.addItem(new SQLAnyMenuItem(SAPluginCommand.PROC_EXECUTE_FROM_ISQL.cmdId(),
			Support.ICON_ISQL,
			Support.getString("PROC_CTXT_MENU_EXECUTE_FROM_ISQL"),
			Support.getString("MHNT_EXECUTE_FROM_ISQL")));

		menu.addItem(new SQLAnyMenuItem());

		// Add edit in new window to the menu
		menu.addItem(new SQLAnyMenuItem(SAPluginCommand.SQLEDIT_EDIT_IN_NEW_WINDOW.cmdId(), // id
			null,                           // icon
			Support.getString("PROC_CTXT_MENU_EDIT_IN_NEW_WINDOW"),
			Support.getString("PROC_CTXT_MHNT_EDIT_IN_NEW_WINDOW"),
			KeyStroke.getKeyStroke(KeyEvent.VK_E,
				Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
			    			    ModeManager.isDesign() && // check for design mode.
			    			    !readOnly	// not a system proc.
			    			  	));

		menu.addItem(new SQLAnyMenuItem());

        // new folder from selection
        menu.addItem(new SQLAnyMenuItem(
            SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION.cmdId(),
            Support.getString("PROC_CTXT_MENE_NEW_FOLDER_FROM_SELECTION"),
            Support.getString("MHNT_NEW_FOLDER_FROM_SELECTION")));

        // add to folder
        menu.addItem(new SQLAnyMenuItem(
            SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(),
            Support.getString("PROC_CTXT_MENE_ADD_TO_FOLDER"),
            Support.getString("MHNT_ADD_TO_FOLDER")));

        // remove from folder
        if (inUserFolder)
        {
           menu.addItem(new SQLAnyMenuItem(
               SAPluginCommand.FOLDER_REMOVE_FROM_FOLDER.cmdId(),
               Support.getString("PROC_CTXT_MENU_REMOVE_FROM_FOLDER"),
               Support.getString("MHNT_REMOVE_FROM_FOLDER")));
        }
        menu.addItem(new SQLAnyMenuItem());

		// Add cut to the menu
		final SQLAnyMenuItem	menuItem1 = new SQLAnyMenuItem(
			101,
			Support.ICON_CUT,
			Support.getString("PROC_CTXT_MENU_CUT"),
			Support.getString("MHNT_CUT"),
			null, /* no accelerator */
			!readOnly);

		menu.addItem(menuItem1);

		// Add copy to the menu
		final SQLAnyMenuItem	menuItem2 = new SQLAnyMenuItem(
			102,
			Support.ICON_COPY,
			Support.getString("PROC_CTXT_MENU_COPY"),
			Support.getString("MHNT_COPY"));

		menu.addItem(menuItem2);

		// Add delete to the menu
		final SQLAnyMenuItem	menuItem3 = new SQLAnyMenuItem(
			106,
			Support.ICON_DELETE,
			Support.getString("PROC_CTXT_MENU_DELETE"),
			Support.getString("MHNT_DELETE"),
			null, /* no accelerator */
			!readOnly);

		menu.addItem(menuItem3);

		menu.addItem(new SQLAnyMenuItem());

		// Add paste to the menu
		menu.addItem(new SQLAnyMenuItem(103,
			Support.ICON_PASTE,
			Support.getString("PROC_CTXT_MENU_PASTE"),
			Support.getString("MHNT_PASTE"),
			null, /* no accelerator */
			item.arePastable(selectedItems, PASTABLE_CLASS_NAMES, false) &&
			!readOnly));

		menu.addItem(new SQLAnyMenuItem());

		// Add properties to the menu
		menu.addItem(new SQLAnyMenuItem(107, Support.ICON_PROPERTIES,
			Support.getString("PROC_CTXT_MENU_PROPERTIES"),
			Support.getString("MHNT_PROPERTIES")));

		return menu;
	}

	protected static int
	_getEnabledViewerToolBarButtons(
		final SQLAnyBaseItem item,
		final SAProcedure procedure,
		final Enumeration selectedItems)
	{
		// Base mask of viewer toolbar buttons enabled for every procedure; the extra bits below
		// are added only when the procedure can be modified.
		int buttons = 72;

		// further buttons are only enabled for non-system procedures
		if (!procedure.isSystemProcedure())
			buttons |= 0x24;

		return item.addPasteToMask(buttons, selectedItems, PASTABLE_CLASS_NAMES);
	}

	protected static int
	_queryDropItems(
		final SQLAnyBaseItem item,
		final Enumeration toDrop)
	{
		return item.arePastable(toDrop, PASTABLE_CLASS_NAMES, false) ?
			DnDConstants.ACTION_LINK :  DnDConstants.ACTION_NONE;
	}

	protected static boolean
	_isOkToBatch(final int cmdId)
	{
		switch (SAPluginCommand.decode(cmdId))
		{
		case SQLEDIT_PRINT_BATCHED:
		case FOLDER_NEW_FOLDER_FROM_SELECTION:
		case FOLDER_ADD_TO_FOLDER:
		case FOLDER_REMOVE_FROM_FOLDER:
		case CUT:
		case COPY:
		case DELETE:
			return true;
		default:
			return false;
		}
	}

	protected static SCItem4
	_getDuplicateItem(final SAProcedure procedure)
	{
		try
		{
			final SAProcedure	procedureCopy = procedure.duplicate();

			// The copy is wrapped with no parent container, so anything on the duplicate that
			// reaches through getProcedureSetTC() receives null.
			return new ProcedureTC(null, procedureCopy);
		}
		catch (final SAException saException)
		{
			Support.handleSAException(saException);

			return null;
		}
	}

	protected static boolean
	_onCommandNotification(
		final JFrame componentFrame,
		final int cmdId,
		final Enumeration selectedItems)
	{

		final SAPluginCommand	command = SAPluginCommand.decode(cmdId);
		final List<Object>		commandItems = SQLAnyUtils.list(selectedItems);

		// The privilege check runs first and over a fresh enumeration of the copied list, because
		// the caller's enumeration can only be walked once and the list is walked again below.
		if (!command.reportInsufficientPrivileges(componentFrame,
			SQLAnyUtils.enumeration(commandItems)))
			return false;

		// do command specific prompting and validation...
		switch (command)
		{
		case PROC_EXECUTE_FROM_ISQL:
		{
			// enumerate the selected items looking for a remote procedure
			boolean			found = false;
			SADatabase		database = null;

			// The search stops at the first remote procedure; one remote procedure in the
			// selection is enough to require the remote data access feature check.
			for (final Enumeration i = SQLAnyUtils.enumeration(commandItems);
				i.hasMoreElements(); )
			{
				final Object item = i.nextElement();

				// Continue if the item is not one of our items
				if (!(item instanceof SQLAnyBaseItem))
					continue;

				final SQLAnySemanticObject	procObject =
											((SQLAnyBaseItem)item).getSemanticObject();

				// Continue if the object is not an SAProcedure
				if (!(procObject instanceof SAProcedure))
					continue;

				final SAProcedure procedure = (SAProcedure)procObject;

				// Continue if the procedure is not a remote procedure
				if (!procedure.isRemote())
					continue;

				found = true;
				database = procedure.getDatabase();

				break;
			}

			if (found)
			{
				try
				{
					// Prompt for support of REMOTE_DATA_ACCESS
					final EnumSet<SASecureFeature>	requiredFeatures =
													EnumSet.of(SASecureFeature.REMOTE_DATA_ACCESS);

					// The user is stopped only when the feature is secured and the connection
					// holds no key for it; an unsecured feature passes straight through.
					if (database.hasSecuredFeature(requiredFeatures) &&
						!database.hasSecureFeatureKey(requiredFeatures))
					{
						database.getSAConnection().
							reportNoSecureFeatureKey(requiredFeatures);
						return false;
					}
				}
				catch (final SAException saException)
				{
					Support.handleSAException(componentFrame, saException);
					return false;
				}
			}

			break;
		}

		default:
			// In all other cases we don't need to prompt further
		}

		return true;
	}

	protected static void
	_onCommand(
		final SQLAnyBaseItem item,
		final SAProcedure procedure,
		final JFrame componentFrame,
		final int cmdId,
		final Enumeration selectedItems,
		final int from)
	{
		final DatabaseTC			databaseTC =
									(DatabaseTC)item.getAncestor(DatabaseTC.class);
		// Null for items other than ProcedureTC; the folder-removal, new-object and permission
		// cases dereference it, so they rely on those commands coming only from a ProcedureTC.
		final ProcedureTC			procedureTC = item instanceof ProcedureTC ?
									(ProcedureTC)item : null;

		switch (SAPluginCommand.decode(cmdId))
		{
		case SQLEDIT_PRINT_BATCHED :
			_printItems(componentFrame, item.getBatchList(cmdId, selectedItems));
			break;
		case FOLDER_NEW_FOLDER_FROM_SELECTION :
			if (_promptToSave(item))
			{
				FolderNewFromSelectionDialog.showDialog(componentFrame, databaseTC,
					Folder.ObjectType.PROC, item.getBatchList(cmdId, selectedItems));
			}
			break;
		case FOLDER_ADD_TO_FOLDER :
			if (_promptToSave(item))
			{
				FolderAddToFolderDialog.showDialog(componentFrame, databaseTC,
					Folder.ObjectType.PROC, item.getBatchList(cmdId, selectedItems));
			}
			break;
		case FOLDER_REMOVE_FROM_FOLDER :
			procedureTC.getProcedureSetTC().removeObjects(selectedItems);
			break;
		case CUT :
			item.cutItems(componentFrame, selectedItems, Support.getString("PROC_WARN_OBJECTS_NOT_COPIED"));
			break;
		case COPY :
			item.copyItems(componentFrame, selectedItems);
			break;
		case DELETE :
			item.deleteItems(componentFrame, selectedItems);
			break;
		case PROC_EXECUTE_FROM_ISQL :
			// Pending editor changes must be saved or discarded before ISQL runs the stored
			// version.
			if (!_promptToSave(item))
				break;
			_executeFromISQL(componentFrame, procedure);
			break;
		case NEW_PROC:
			if (!_promptToSave(item))
				break;

			ProcedureWizard.showDialog(componentFrame,
				procedureTC.getProcedureSetTC(), false);
			break;
		case NEW_FUNC:
			if (!_promptToSave(item))
				break;

			ProcedureWizard.showDialog(componentFrame,
				procedureTC.getProcedureSetTC(), true);
			break;
		case NEW_REMPROC:
			if (!_promptToSave(item))
				break;

			RemoteProcedureWizard.showDialog(componentFrame,
				procedureTC.getProcedureSetTC(), null);
			break;
		case PROC_SAVE:
		case SQLEDIT_REVERT:
		case SQLEDIT_PRINT:
		case SQLEDIT_FIND_REPLACE:
		case SQLEDIT_FIND_NEXT:
		case SQLEDIT_GO_TO:
		case SQLEDIT_QUERY_EDITOR:
		case SQLEDIT_TRANSLATE_TO_WATCOM_SQL:
		case SQLEDIT_TRANSLATE_TO_TRANSACT_SQL:
		case SQLEDIT_CUSTOMIZE:
		{
			final SQLEditorPanel	editorPanel =
									_getSQLEditorPanelForItem(item);

			if (editorPanel == null)
				break;

			editorPanel.getSCItem().onCommand(componentFrame, cmdId,
				selectedItems, from);
			break;
		}
		case NEW_PERMS:
		case PERMEDIT_SAVE:
		case PERMEDIT_REVERT:
		case PERMEDIT_SHOW_INHERITED:
		case PERMEDIT_SHOW_DESCRIPTION:
			procedureTC.getPermEditorPanel().getPermEditorItem().onCommand(
				componentFrame, cmdId, selectedItems, from);
			break;
		case GO_TO_PROC:
			// The cast assumes GO_TO_PROC comes only from a ProcedureI, which matches the context
			// menu offering it only to items that are not a ProcedureTC.
			_goToProcedure((ProcedureI)item);
			break;
		case SQLEDIT_EDIT_IN_NEW_WINDOW:
			if (!_promptToSave(item))
				break;
			SQLEditorFrame.createInstance(procedure);
			break;
		case PASTE:
		case PASTE_MOVE:
		case PASTE_LINK:
			item.pasteItems(componentFrame, selectedItems, PASTABLE_CLASS_NAMES, cmdId,
				from, null);
			break;
		case OPEN :
		case PROPERTIES :
			if (!_promptToSave(item))
				break;
			ProcedureProperties.showDialog(componentFrame, procedure);
			break;
		case WORK_WITH_ANOTHER_PROC :
			databaseTC.getProcedureSetTC().select();
			break;
		case HELP_ON_PROCS :
			Support.showHelpIndex("HELP_SA_PROC_TASK", componentFrame);
			break;
		case TASK_LIST_EXPANDED:
		case TASK_LIST_COLLAPSED:
			// Only containers track task list expansion state, so other items ignore these
			// commands.
			if (item instanceof SQLAnyBaseContainer)
				((SQLAnyBaseContainer)item).
					updateTaskListExpansionStates(cmdId, from);
			break;

		// Commands not handled here are delegated to the enclosing database container.
		default :
			databaseTC.onCommand(componentFrame, cmdId, selectedItems, from);
		}
	}

	protected static boolean
	_promptToSave(final SQLAnyBaseItem item)
	{
		// A save prompt is shown only for the tab that is currently visible; the SQL panel prompts
		// only when its text has changed, and returning false cancels the pending command.
		if (SQLEditorPanel.isSQLDetailsTabSelected())
		{
			final SQLEditorPanel	editorPanel =
									_getSQLEditorPanelForItem(item);

			if (editorPanel != null && editorPanel.isChanged() &&
				!editorPanel.promptToSave())
				return false;
		}

		if (PermEditorPanel.isObjectPermissionsTabSelected())
		{
			final PermEditorPanel	editorPanel =
									_getPermEditorPanelForItem(item);

			// promptToSave on the permission panel is called unconditionally, so any check for
			// unsaved changes is left to the panel.
			if (editorPanel != null && !editorPanel.promptToSave())
				return false;
		}

		return true;
	}

	protected static SQLEditorPanel
	_getSQLEditorPanelForItem(final SQLAnyBaseItem item)
	{
		// Asking a ProcedureTC for its panel creates the panel lazily as a side effect.
		return item instanceof ProcedureTC ? ((ProcedureTC)item).getSQLEditorPanel() : null;
	}

	protected static PermEditorPanel
	_getPermEditorPanelForItem(final SQLAnyBaseItem item)
	{
		return item instanceof ProcedureTC ? ((ProcedureTC)item).getPermEditorPanel() : null;
	}

	protected static void
	_goToProcedure(final ProcedureI item)
	{
		item.getProcedureSetDC().getRemoteServerTC().getRemoteServerSetTC().
			getDatabaseTC().
				goToTreeContainer(Filters.ObjectType.PROC,
				item.getProcedure().getDisplayName());
	}

	protected static void
	_executeFromISQL(
		final JFrame componentFrame,
		final SAProcedure procedure)
	{
		// Determine if we need to prompt for a call statement or if we can
		// just use the default
		boolean hasInOut = false;

		try
		{
			// Only VARIABLE parameters with IN or INOUT mode need user-supplied values; OUT-only
			// or other parameter kinds still allow a default call with empty parentheses.
			for (final SAParameter parameter: procedure.getParameterSet().getObjects())
			{
				if (parameter.getParameterType() != SAParameter.ParameterType.VARIABLE)
					continue;

				switch (parameter.getMode())
				{
				case IN:
				case INOUT:
					hasInOut = true;
					break;
				default:
					// Nothing
				}
			}
		}
		catch (final SAException saException)
		{
			Support.handleSAException(componentFrame, saException);
			return;
		}

		final SADatabase	database = procedure.getDatabase();
		String				sql;

		if (hasInOut)
		{
			// prompt for a newly constructed procedure call
			sql = ProcedureCallDialog.showDialog(componentFrame,
				database.getConnection(), procedure);

			// Null means the user cancelled the call dialog, so ISQL is not opened.
			if (sql == null)
				return;
		}
		else
		{
			// Functions are run with SELECT and procedures with CALL, both fully qualified by
			// quoted owner and name, e.g. CALL "dba"."p1"().
			sql = (procedure.getType() == SAProcedure.ProcedureType.FUNC ?
				"SELECT" : "CALL") + ' ' +
				database.quoteIdentifier(procedure.getOwner()) + '.' +
				database.quoteIdentifier(procedure.getName()) + "()";
		}

		Support.openISQL(componentFrame, database.getConnectionInfo(),
			sql, true, (byte) 0);
	}

	protected static void
	_printItems(final JFrame componentFrame, final List commandItems)
	{
		final int				size = commandItems.size();

		// An empty selection returns without printing, which also guards the trailing-space trim
		// below.
		if (size == 0)
			return;

		final StringBuilder		nameBuffer = new StringBuilder();
		final List				textList = new ArrayList(size);
		SAProcedure				procedure = null;

		try
		{
			for (final SQLAnyBaseItem i : (List<SQLAnyBaseItem>)commandItems)
			{
				procedure =
					(SAProcedure)i.getSemanticObject();

				nameBuffer.append(procedure.getDisplayName()).append(' ');

				// get the source
				textList.add(procedure.getSource(SADatabase.Verb.ALTER,
					SADatabase.Dialect.DEFAULT));
			}
			// Drops the trailing space appended after the last name; the list is known to be
			// non-empty here because the size-zero case returned earlier, so the length is at
			// least one.
			nameBuffer.setLength(nameBuffer.length() - 1);

			SQLEditorPanel.print(componentFrame, nameBuffer.toString(),
				textList, WsqlParser.getInstance());
		}
		catch (final SAException saException)
		{
			// procedure holds the item whose source failed to load, so the error names it; it is
			// assigned before getSource, so it is non-null whenever getSource throws.
			Support.handleSAException(componentFrame, saException,
				MessageText.format(Support.getString("ERRM_COULD_NOT_PRINT"),
				new Object[]{procedure.getDisplayName()}));
		}
	}

	protected static void
	_deleteItems(
		final JFrame componentFrame,
		final List removeItems,
		final boolean warn,
		final ProcedureSetTC procedureSetTC)
	{
		// check if we need to simply remove from a user folder or
		// display a warning
		final OutputParm<Boolean>	removeFromFolder = new OutputParm<Boolean>(Boolean.FALSE);

		// When warn is false no dialog runs and removeFromFolder stays FALSE, so the items are
		// dropped from the database rather than removed from a folder.
		if (warn &&
			!FolderDeleteItemsDialog.showDialog(componentFrame, removeItems, removeFromFolder))
			return;

		if (removeFromFolder.value.booleanValue())
		{
			// remove the items from the folder
			procedureSetTC.removeObjects(SQLAnyUtils.enumeration(removeItems));
		}
		else
		{
			// The first failed drop ends the loop; procedures deleted before it stay deleted.
			try
			{
				// drop the items
				for (final SQLAnyBaseItem i : (List<SQLAnyBaseItem>)removeItems)
				{
					((SAProcedure)i.getSemanticObject()).delete();
				}
			}
			catch (final SAException saException)
			{
				Support.handleSAException(componentFrame, saException);
			}
		}
	}

	protected static boolean
	_isPastable(final Object item)
	{
		// Only the three pastable item classes listed in PASTABLE_CLASS_NAMES are expected here;
		// any other class indicates a caller bypassing arePastable and is treated as a programming
		// error.
		if (item instanceof UserRoleTC || item instanceof UserGroupTC ||
			item instanceof MembershipI)
			return ((SAUser)((SQLAnyBaseItem)item).getSemanticObject()).isPermGranteeCandidate();

		throw new AssertionError("Unexpected item class: " +
			item.getClass().getName());
	}

	protected static boolean
	_pasteItem(
		final SAProcedure procedure,
		final JFrame componentFrame,
		final Object item)
	{
		final SADatabase	database = procedure.getDatabase();
		final SAUser		user;

		if (item instanceof UserRoleTC || item instanceof UserGroupTC ||
			item instanceof MembershipI)
			user = (SAUser)((SQLAnyBaseItem)item).getSemanticObject();
		else
			throw new AssertionError("Unexpected item class: " +
				item.getClass().getName());

		// Prompt for insufficient privileges
		if (!SAPluginCommand.PASTE.reportInsufficientPrivileges(
			componentFrame, database, null, user, procedure))
			return false;

		return _pasteUser(componentFrame, database, procedure, user);
	}

	protected static boolean
	_pasteUser(
		final JFrame componentFrame,
		final SADatabase database,
		final SAProcedure procedure,
		final SAUser user)
	{
		final SAUser.UserType	userType = user.getType();
		final String			key;

		// The message key is chosen by both procedure type and user type, giving 3 x 8 keys; any
		// new user type or procedure type must be added to each inner switch or it raises an
		// AssertionError.
		switch (procedure.getType())
		{
		case PROC:
			switch (userType)
			{
			case USER:
				key ="PROC_QUES_GRANT_PERMS_PROC_USER";
				break;
			case GROUP:
				key ="PROC_QUES_GRANT_PERMS_PROC_GROUP";
				break;
			case PUBLISHER:
				key ="PROC_QUES_GRANT_PERMS_PROC_PUBLISHER";
				break;
			case REMOTE:
				key ="PROC_QUES_GRANT_PERMS_PROC_REMOTE";
				break;
			case CONSOLIDATED:
				key ="PROC_QUES_GRANT_PERMS_PROC_CONSOLIDATED";
				break;
			case ROLE:
				key ="PROC_QUES_GRANT_PERMS_PROC_ROLE";
				break;
			case USEREXTROLE:
				key ="PROC_QUES_GRANT_PERMS_PROC_USEREXTROLE";
				break;
			case SYSROLE:
				key ="PROC_QUES_GRANT_PERMS_PROC_SYSROLE";
				break;
			default:
				throw new AssertionError("Unexpected user type: " +
					userType);
			}
			break;
		case FUNC:
			switch (userType)
			{
			case USER:
				key ="PROC_QUES_GRANT_PERMS_FUNC_USER";
				break;
			case GROUP:
				key ="PROC_QUES_GRANT_PERMS_FUNC_GROUP";
				break;
			case PUBLISHER:
				key ="PROC_QUES_GRANT_PERMS_FUNC_PUBLISHER";
				break;
			case REMOTE:
				key ="PROC_QUES_GRANT_PERMS_FUNC_REMOTE";
				break;
			case CONSOLIDATED:
				key ="PROC_QUES_GRANT_PERMS_FUNC_CONSOLIDATED";
				break;
			case ROLE:
				key ="PROC_QUES_GRANT_PERMS_FUNC_ROLE";
				break;
			case USEREXTROLE:
				key ="PROC_QUES_GRANT_PERMS_FUNC_USEREXTROLE";
				break;
			case SYSROLE:
				key ="PROC_QUES_GRANT_PERMS_FUNC_SYSROLE";
				break;
			default:
				throw new AssertionError("Unexpected user type: " +
					userType);
			}
			break;
		case REMPROC:
			switch (userType)
			{
			case USER:
				key ="PROC_QUES_GRANT_PERMS_REMPROC_USER";
				break;
			case GROUP:
				key ="PROC_QUES_GRANT_PERMS_REMPROC_GROUP";
				break;
			case PUBLISHER:
				key ="PROC_QUES_GRANT_PERMS_REMPROC_PUBLISHER";
				break;
			case REMOTE:
				key ="PROC_QUES_GRANT_PERMS_REMPROC_REMOTE";
				break;
			case CONSOLIDATED:
				key ="PROC_QUES_GRANT_PERMS_REMPROC_CONSOLIDATED";
				break;
			case ROLE:
				key ="PROC_QUES_GRANT_PERMS_REMPROC_ROLE";
				break;
			case USEREXTROLE:
				key ="PROC_QUES_GRANT_PERMS_REMPROC_USEREXTROLE";
				break;
			case SYSROLE:
				key ="PROC_QUES_GRANT_PERMS_REMPROC_SYSROLE";
				break;
			default:
				throw new AssertionError("Unexpected user type: " +
					userType);
			}
			break;
		default:
			throw new AssertionError("Unexpected procedure type: " +
				procedure.getType());
		}

		// "ConfirmGrantPermissions" is the profile key that records the do-not-show-again choice;
		// a false result cancels the grant.
		if (!DoNotShowAgainDialog.showQuestionYesNoDialog(componentFrame,
			MessageText.format(Support.getString(key),
			new Object[]{procedure.getDisplayName(), user.getDisplayName()}),
			Support.getProfile(),
			"ConfirmGrantPermissions",
			true))
			return false;

		try
		{
			// Creating the SAPerms object issues the grant; failure is reported and reported back
			// as not pasted.
			new SAPerms(database, procedure, user).create();
			return true;
		}
		catch (final SAException saException)
		{
			Support.handleSAException(componentFrame, saException);
			return false;
		}
	}
}
