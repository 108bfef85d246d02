/*
 * Lists the variables of one database in a table folder, either as the database's standard
 * variables folder or as a user folder. The two factories pick the database node and the user
 * folder, and the constructor sets up eight headed columns. open walks the variable set and hands
 * each variable to the base class, which wraps it through getItemInstance as a VariableI whose
 * text fills those columns. Menus, the toolbar, details panels and the privilege warning panel are
 * built on first use and cached. close and releaseResources destroy the warning panel. Pasting
 * either adds shortcuts through the base class or, after a privilege check, duplicates the
 * variable. Commands this folder does not handle go to the database node.
 */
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
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.ImageUtils;

import welredex.sa.SAException;
import welredex.sa.SASystemPrivilege;
import welredex.sa.SAUtils;
import welredex.sa.SAVariable;
import welredex.sa.SAVariableSet;
import welredex.sa.plugin.dialogs.VariableDuplicateDialog;
import welredex.sa.plugin.folders.UserFolder;
import welredex.sa.plugin.properties.FolderProperties;
import welredex.sa.plugin.wizards.VariableWizard;

import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class VariableSetTC extends Folder
{
    /**
     * These column numbers must match the cases in VariableI.getDisplayName, which maps 1 to 8 to
     * these fields. Column 0, the display name, has no header here.
     */
    protected static final int      COL_NAME            = 1;
    protected static final int      COL_VARIABLE_ID     = 2;
    protected static final int      COL_OBJECT_ID       = 3;
    protected static final int      COL_OWNER           = 4;
    protected static final int      COL_OWNER_ID        = 5;
    protected static final int      COL_DATA_TYPE       = 6;
    protected static final int      COL_INITIAL         = 7;
    protected static final int      COL_CURRENT         = 8;


    /**
     * The toolbar variable icon with a new overlay, shared by the creation menu and the creation
     * toolbar.
     */
    protected static final ImageIcon ICON_NEW_VARIABLE   =
      ImageUtils.addNewOverlay(SAUtils.getToolBarIcon ("variable"));

    /**
     * This list is static and shared by every instance. getSCTaskLists sets its expansion state
     * each time, so the last folder to call it decides the shared state.
     */
    protected static final SQLAnyTaskList TASKS = new SQLAnyTaskList(
      Support.getString("TSKL_VARIABLE_DESIGN"),
      new SQLAnyTaskItem[] { new SQLAnyTaskItem(
        SAPluginCommand.NEW_VARIABLE.cmdId(),
        ImageUtils.addNewOverlay(SAUtils.getTaskIcon("variable")),
        Support.getString("TASK_CREATE_VARIABLE")) });


    /**
     * Only VariableI items are accepted when checking whether a paste is possible and when
     * pasting.
     */
    protected static final String[] PASTABLE_CLASS_NAMES = new String[]
        { VariableI.class.getName() };

    /**
     * Built lazily by getWarningBoxDetailsPanel and destroyed and cleared by close and
     * releaseResources, so a later call builds a fresh one.
     */
    protected WarningBoxDetailsPanel _warningBoxDetailsPanel;

    protected SAVariableSet _variableSet;

    public static VariableSetTC newInstance(DatabaseTC databaseTC)
    {
        // This is the standard folder: its name comes from the resource string, the database node
        // is both parent and owner, and there is no user folder.
        return new VariableSetTC(Support.getString("VARIABLE_FOLD_FLDR_VARIABLES"), databaseTC, databaseTC, null);
    }

    public static VariableSetTC newInstance(SQLAnyBaseContainer parent, UserFolder uf)
    {
        // The database node is either the parent itself or its nearest DatabaseTC ancestor. A null
        // parent leaves it null and lets construction go on without a database. uf must not be
        // null, because its name becomes the folder name.
        DatabaseTC databaseTC = parent != null ? (parent instanceof DatabaseTC ? (DatabaseTC)parent : (DatabaseTC)parent.getAncestor(DatabaseTC.class)) : null;
        if (parent != null && databaseTC == null)
            throw new IllegalArgumentException("parent does not have a DatabaseTC ancestor");
        return new VariableSetTC(uf.getName(), parent, databaseTC, uf);
    }

    protected VariableSetTC(String displayName, SQLAnyBaseContainer parent, DatabaseTC databaseTC, UserFolder userFolder)
    {
        // When there is no database node, the base class receives null as the object set.
        super(displayName, false, parent, databaseTC != null ? databaseTC.getDatabase().getVariableSet() : null, databaseTC, userFolder, PASTABLE_CLASS_NAMES);

        // The set is taken from _database, which is set by the base class, so it stays null when
        // no database is known.
        _variableSet = _database != null ? _database.getVariableSet() : null;

        // Id columns are 50 wide and take the extra true flag, while the text columns are 100 or
        // 150 wide. The int array lists five of the eight columns (name, owner, data type, initial
        // and current value), leaving out the three id columns, and the last argument is COL_NAME.
        setHeadingInfo(new SQLAnyHeader[] { SQLAnyHeader.getInstance(Support.getString("VARIABLE_TABP_SORT_MENU_NAME"),
                                                                     Support.getString("VARIABLE_TABP_TBLH_ABRV_NAME"),
                                                                     COL_NAME,
                                                                     150),
                                            SQLAnyHeader.getInstance(Support.getString("VARIABLE_TABP_SORT_MENU_ID"),
                                                                     Support.getString("VARIABLE_TABP_TBLH_ABRV_ID"),
                                                                     COL_VARIABLE_ID,
                                                                     50, true),
                                            SQLAnyHeader.getInstance(Support.getString("VARIABLE_TABP_SORT_MENU_OBJECT_ID"),
                                                                     Support.getString("VARIABLE_TABP_TBLH_ABRV_OBJECT_ID"),
                                                                     COL_OBJECT_ID,
                                                                     50, true),
                                            SQLAnyHeader.getInstance(Support.getString("VARIABLE_TABP_SORT_MENU_OWNER"),
                                                                     Support.getString("VARIABLE_TABP_TBLH_ABRV_OWNER"),
                                                                     COL_OWNER,
                                                                     100),
                                            SQLAnyHeader.getInstance(Support.getString("VARIABLE_TABP_SORT_MENU_OWNER_ID"),
                                                                     Support.getString("VARIABLE_TABP_TBLH_ABRV_OWNER_ID"),
                                                                     COL_OWNER_ID,
                                                                     50, true),
                                            SQLAnyHeader.getInstance(Support.getString("VARIABLE_TABP_SORT_MENU_DATA_TYPE"),
                                                                     Support.getString("VARIABLE_TABP_TBLH_ABRV_DATA_TYPE"),
                                                                     COL_DATA_TYPE,
                                                                     150),
                                            SQLAnyHeader.getInstance(Support.getString("VARIABLE_TABP_SORT_MENU_INITIAL_VALUE"),
                                                                     Support.getString("VARIABLE_TABP_TBLH_ABRV_INITIAL_VALUE"),
                                                                     COL_INITIAL,
                                                                     150),
                                            SQLAnyHeader.getInstance(Support.getString("VARIABLE_TABP_SORT_MENU_CURRENT_VALUE"),
                                                                     Support.getString("VARIABLE_TABP_TBLH_ABRV_CURRENT_VALUE"),
                                                                     COL_CURRENT,
                                                                     150)},
                                           new int[] { COL_NAME, COL_OWNER, COL_DATA_TYPE, COL_INITIAL, COL_CURRENT},
                                           COL_NAME);
    }

//------------------------------------------------------------------------------------------------------------------

    public SAVariableSet getVariableSet()
    { return _variableSet; }

//------------------------------------------------------------------------------------------------------------------
// Implementation

    public WarningBoxDetailsPanel getWarningBoxDetailsPanel()
    {
        // The panel is built once and reused until close or releaseResources destroys it.
        if (_warningBoxDetailsPanel != null)
            return _warningBoxDetailsPanel;

        // The message names the system privilege needed to select public database variables,
        // formatted into the required-privilege text.
        _warningBoxDetailsPanel = new WarningBoxDetailsPanel(Support.getString("PRIVS_INSUFFICIENT_ERRM_VIEW_SOME_PROPERTIES"),
                                                             MessageText.format(Support.getString("PRIVS_REQUIRED_INFO_SYSPRIV"),
                                                                                new Object[]{SAPluginCommand.buildSystemPrivilegeList(SASystemPrivilege.SELECT_PUBLIC_DATABASE_VARIABLE)}))
          {
              // This is evaluated on each call, so the warning follows the current privileges, and
              // it reads _variableSet at that moment. For example, if public variables are not
              // selectable in the database, it returns true and the warning shows.
              public boolean showWarningBox()
              { return !SAVariable.arePublicVariablesSelectable(_variableSet.getDatabase()); }
          };

        return _warningBoxDetailsPanel;
    }

//------------------------------------------------------------------------------------------------------------------
// Populate the table view by adding all variables.

    public boolean open()
    {
        // The flag is captured before any work so that each variable can be handled as either the
        // first fill or a refresh.
        boolean updating = isOpened();

        // An already opened folder returns at once unless it is a smart user folder with a
        // relative timestamp, which is rebuilt on every open.
        if (isOpened() && !isSmartUserFolderWithRelativeTimestamp())  // don't hit repository if updating smart folder
            return true;

        try
        {
            // Each variable of the set goes through _handleOpenOrUpdate. If an SAException occurs,
            // the error is reported and false is returned, and variables handled before the error
            // stay in place.
            for (SAVariable variable : _variableSet.getObjects())
                _handleOpenOrUpdate(updating, variable);
        }
        catch (SAException e)
        {
            Support.handleSAException(e);
            return false;
        }

        return true;
    }

//------------------------------------------------------------------------------------------------------------------

    public VariableI getItemInstance(SQLAnySemanticObject variable)
    { return new VariableI(this, (SAVariable)variable); }

//------------------------------------------------------------------------------------------------------------------
// Implement SCTableTC methods.

    public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter)
    {
        switch (notification)
        {
            // Notification 206 refreshes the whole database node and returns false without passing
            // the notification to the base class. All other notifications go to the base class.
            case 206:
                _databaseTC.refresh();
                return false;
        }
        return super.onNotify(frame, notification, items, parameter);
    }

//------------------------------------------------------------------------------------------------------------------
// Creation menu.

    public SCMenu getCreationMenu()
    {
        // The menu is built once; its single entry starts the new-variable command.
        if (_creationMenu != null)
            return _creationMenu;

        _creationMenu = new SQLAnyMenu();
        _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_VARIABLE.cmdId(),
                                                 ICON_NEW_VARIABLE,
                                                 Support.getString("VARIABLE_TABP_CREA_MENE_VARIABLE"),
                                                 Support.getString("CREA_MHNT_NEW_VARIABLE")));
        return _creationMenu;
    }

//------------------------------------------------------------------------------------------------------------------
// Creation toolbar.

    public SCToolBarButton[] getCreationToolBarButtons()
    {
        if (_creationToolBar != null)
            return _creationToolBar;

        // The toolbar holds one button for the same new-variable command as the creation menu, and
        // it is cached after the first call.
        _creationToolBar = new SQLAnyToolBarButton[]
        { new SQLAnyToolBarButton(SAPluginCommand.NEW_VARIABLE.cmdId(),
                                  ICON_NEW_VARIABLE,
                                  Support.getString("CREA_TTIP_NEW_VARIABLE")) };
        return _creationToolBar;
    }

//------------------------------------------------------------------------------------------------------------------

    public void close()
    {
        // The panel is destroyed before the base class closes, and the field is cleared so the
        // next details request builds a new one.
        if (_warningBoxDetailsPanel != null)
            _warningBoxDetailsPanel.destroy();
        _warningBoxDetailsPanel = null;

        super.close();
    }

//------------------------------------------------------------------------------------------------------------------
// Details panels

    public Object[] getDetailsPanels(JFrame frame)
    {
        // The panel array is cached. Clearing the warning panel in close does not clear this
        // array.
        if (_detailsPanels != null)
            return _detailsPanels;

        // getWarningBoxDetailsPanel is called twice but returns the same cached panel both times.
        // Its split pane is passed along with it, and the list is placed at the bottom.
        _detailsPanels = new Object[] { Support.createDetailsListPanel(Support.getString("TABP_VARIABLES"),
                                                                       null,
                                                                       getWarningBoxDetailsPanel(),
                                                                       getWarningBoxDetailsPanel().getSplitPane(),
                                                                       "bottom") };
        return _detailsPanels;
    }

//------------------------------------------------------------------------------------------------------------------
// Task lists

    public SCTaskList[] getSCTaskLists()
    {
        // In design mode the folder's own TASKS list is used; otherwise the debug task list from
        // DatabaseTC is used.
        SQLAnyTaskList baseTasks = ModeManager.isDesign() ? TASKS : DatabaseTC.getDebugTaskList();

        // Expansion indices 0, 1 and 2 follow the order of the returned lists. These are the
        // states recorded by updateTaskListExpansionStates in onCommand.
        baseTasks.setExpanded(getTaskListExpansionState(0));

        return new SCTaskList[] { baseTasks,

                                    Support.getConnectedDatabasesTaskList(getTaskListExpansionState(1),
                                                                          _database),
                                    Support.getOtherTaskList(getTaskListExpansionState(2),
                                                             null,
                                                             _database,
                                                             new SQLAnyTaskItem(SAPluginCommand.HELP_ON_VARIABLES.cmdId(),
                                                                                SAUtils.getMiscIcon("help16"),
                                                                                Support.getString("TASK_HELP_ON_VARIABLES"))) };
    }

//------------------------------------------------------------------------------------------------------------------

    public Icon getLargeImage()
    { return SAUtils.getIcon("variable", true); }

//------------------------------------------------------------------------------------------------------------------

    public Comparable getComparable(int columnIndex)
    {
        // Only COL_OBJECT_ID has a comparable value, the VARIABLE content type. Every other column
        // returns null.
        switch (columnIndex)
        {
            case COL_OBJECT_ID:
                return DatabaseTC.ContentType.VARIABLE;
        }
        return null;
    }

//------------------------------------------------------------------------------------------------------------------

    public boolean pasteItem(JFrame frame, Object item, int mode, int index, OutputParm<SQLAnySemanticObject> resultParm)
    {
        // This existing comment covers the shortcut case. Any other paste must carry a VariableI.
        if (_asLink(mode, index))                               // pasting shortcuts into a user folder
            return super.pasteItem(frame, item, mode, index, resultParm);

        // The assert runs only when assertions are enabled. Without them, another item class fails
        // at the cast on the next line.
        assert item instanceof VariableI : "Unexpected item class: " + item.getClass().getName();

        SAVariable variable = ((VariableI)item).getVariable();

        // If the privilege check for pasting into this database and variable set fails, the paste
        // is refused and false is returned.
        if (!SAPluginCommand.PASTE.reportInsufficientPrivileges(frame, _database, _variableSet, variable, null))
            return false;

        // The duplicate dialog creates the copy in this folder, fills resultParm and returns the
        // paste result.
        return VariableDuplicateDialog.showDialog(frame, variable, this, resultParm);
    }

//------------------------------------------------------------------------------------------------------------------

    public Icon getImage(boolean selected)
    { return SAUtils.getIcon("variable", false); }

    public SCMenu getContextMenu(boolean singleSelect, Enumeration selectedItems)
    {
        // The selection is copied into a list because an Enumeration can be read only once, and it
        // is read twice below; each arePastable call gets a fresh enumeration of the copy.
        List selectedItemList = selectedItems != null ? SQLAnyUtils.list(selectedItems) : null;
		if (_contextMenu == null)
		{
			// The menu is built once and kept. Only the enabled state of the paste entries is
			// recomputed on each call.
			_contextMenu = new SQLAnyMenu();

            // Cut, copy, delete and the entries that follow are offered only in user folders. The
            // standard folder's menu offers only paste.
            if (isUserFolder())
			{
				_contextMenu.addItem(new SQLAnyMenuItem(101,
                                                        Support.ICON_CUT,
                                                        Support.getString("VARIABLE_FOLD_CTXT_MENU_CUT"),
                                                        Support.getString("MHNT_CUT")));
				_contextMenu.addItem(new SQLAnyMenuItem(102,
                                                        Support.ICON_COPY,
                                                        Support.getString("VARIABLE_FOLD_CTXT_MENU_COPY"),
                                                        Support.getString("MHNT_COPY")));
				_contextMenu.addItem(new SQLAnyMenuItem(106,
                                                        Support.ICON_DELETE,
                                                        Support.getString("VARIABLE_FOLD_CTXT_MENU_DELETE"),
                                                        Support.getString("MHNT_DELETE")));
				_contextMenu.addItem(new SQLAnyMenuItem());
            }

            // The paste entry is kept in a field so that its enabled state can be updated on each
            // request.
            _pasteMenuItem = new SQLAnyMenuItem(103,
                                                Support.ICON_PASTE,
                                                Support.getString("VARIABLE_FOLD_CTXT_MENU_PASTE"),
                                                Support.getString("MHNT_PASTE"));
			_contextMenu.addItem(_pasteMenuItem);
            if (isPlainUserFolder())
			{
                // The paste-shortcut entry exists only for a plain user folder, so its field is
                // set only in that case.
                _pasteShortcutMenuItem = new SQLAnyMenuItem(105,
                                                            Support.getString("VARIABLE_FOLD_CTXT_MENU_PASTE_SHORTCUT"),
                                                            Support.getString("MHNT_PASTE_SHORTCUT"));
				_contextMenu.addItem(_pasteShortcutMenuItem);
			}

            if (isUserFolder())
			{
				_contextMenu.addItem(new SQLAnyMenuItem());
				_contextMenu.addItem(new SQLAnyMenuItem(107,
                                                        Support.ICON_PROPERTIES,
                                                        Support.getString("VARIABLE_FOLD_CTXT_MENU_PROPERTIES"),
                                                        Support.getString("MHNT_PROPERTIES")));
			}
		}

		// Paste is enabled when the selection is pastable as copies (false); paste-shortcut is
		// checked with true, meaning as shortcuts.
		_pasteMenuItem.setEnabled(arePastable(selectedItemList != null ? SQLAnyUtils.enumeration(selectedItemList) : null, PASTABLE_CLASS_NAMES, false));
        // The same plain-user-folder test guards the shortcut entry, which is created only under
        // that condition.
        if (isPlainUserFolder())
            _pasteShortcutMenuItem.setEnabled(arePastable(selectedItemList != null ? SQLAnyUtils.enumeration(selectedItemList) : null, PASTABLE_CLASS_NAMES, true));
        
        return _contextMenu;
    }

    /**
     * Handles the commands of this folder; commands it does not handle
     * are passed on to the database.
     */
    public void onCommand(JFrame frame, int commandId, Enumeration selectedItems, int modifiers)
    {
        switch (SAPluginCommand.decode(commandId))
        {
            case NEW_VARIABLE:
                VariableWizard.showDialog(frame, this);
                break;
            case CUT:
                cutItems(frame, selectedItems);
                break;
            case COPY:
                copyItems(frame, selectedItems);
                break;
            case DELETE:
                deleteItems(frame, selectedItems);
                break;
            // All three paste commands go to pasteItems with the original command id and
            // modifiers, which decide the paste mode there.
            case PASTE:
            case PASTE_MOVE:
            case PASTE_LINK:
                pasteItems(frame, selectedItems, PASTABLE_CLASS_NAMES, commandId, modifiers, null);
                break;
            case PROPERTIES:
                FolderProperties.showDialog(frame, this);
                break;
            case HELP_ON_VARIABLES:
                Support.showHelpIndex("HELP_SA_VARIABLE_TASK", frame);
                break;
            // Expansion and collapse are recorded so that getSCTaskLists can restore them by list
            // index.
            case TASK_LIST_EXPANDED:
            case TASK_LIST_COLLAPSED:
                updateTaskListExpansionStates(commandId, modifiers);
                break;
            default:
                _databaseTC.onCommand(frame, commandId, selectedItems, modifiers);
        }
    }

//------------------------------------------------------------------------------------------------------------------
// Release resources

    public void releaseResources()
    {
        // The panel is destroyed as in close, then the set reference is cleared before the base
        // class releases its own resources.
        if (_warningBoxDetailsPanel != null)
            _warningBoxDetailsPanel.destroy();
        _warningBoxDetailsPanel = null;

        _variableSet = null;

        super.releaseResources();
    }
}
