package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCSearchOption;
import com.sybase.central.SCTaskList;
import com.sybase.central.editor.WsqlParser;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnySupport;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.util.MessageText;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SASystemTrigger;
import welredex.sa.SATable;
import welredex.sa.SAUtils;
import welredex.sa.plugin.dialogs.FolderAddToFolderDialog;
import welredex.sa.plugin.dialogs.FolderNewFromSelectionDialog;
import welredex.sa.plugin.properties.SystemTriggerProperties;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 *  Tree container (folder, not file) for system triggers.
 */
public class SystemTriggerTC
    extends SQLAnyBaseContainer
{
    // Variables...

    /**
     *  The SQL Editor panel. This is a cached object.
     */
    protected SQLEditorPanel _sqlEditorPanel;

    /**
     *  The SystemTriggerSetTC object that was the creator of this SystemTriggerTC.
     */
    protected SystemTriggerSetTC _systemTriggerSetTC;

    /**
     *  The system trigger wrapped by this SystemTriggerTC.
     */
    protected SASystemTrigger _systemTrigger;

    /**
     *  The database containing the system trigger wrapped by this SystemTriggerTC.
     */
    protected SADatabase _database;

    // Constructor...

    /**
     *  Constructs a SystemTriggerTC from the given SystemTriggerSetTC and SASystemTrigger.
     *
     *  @param  systemTriggerSetTC  The SystemTriggerSetTC object that has this SystemTriggerTC.
     *  @param  systemTrigger       The SASystemTrigger object for which this is the TC.
     */
    public SystemTriggerTC(
        SystemTriggerSetTC systemTriggerSetTC,
        SASystemTrigger systemTrigger)
    {
        // The second argument, false, and the trailing null are passed to SQLAnyBaseContainer
        // unchanged.
        super(systemTrigger.getDisplayName(), false, systemTriggerSetTC, systemTrigger, null);

        _systemTriggerSetTC = systemTriggerSetTC;
        _systemTrigger = systemTrigger;
        // The database is cached at construction and later used to build the task lists.
        _database = systemTrigger.getDatabase();
    }

    // Methods...

    /**
     *  Returns the tree container's system trigger set object.
     */
    public SystemTriggerSetTC getSystemTriggerSetTC()
    {
        return _systemTriggerSetTC;
    }

    /**
     *  Returns the tree container's system trigger object.
     */
    public SASystemTrigger getSystemTrigger()
    {
        return _systemTrigger;
    }

    // UI methods...

    /**
     *  Returns the SQLEditorPanel used by this container.
     */
    public SQLEditorPanel getSQLEditorPanel()
    {
        // The panel is created lazily and kept. close and releaseResources destroy it and reset
        // the field, so the next call builds a new one.
        if (_sqlEditorPanel != null) {
            return _sqlEditorPanel;
        }

        _sqlEditorPanel = new SQLEditorPanel(this);

        return _sqlEditorPanel;
    }

    /**
     *  Returns the SCProfile used by this container.
     */
    public SCProfile getSCProfile()
    {
        return Support.getProfile();
    }

    /**
     *  `Something happened' notification method. This is the catch-all method for notifications.
     */
    public boolean onNotify(
        JFrame frame,
        int notification,
        Enumeration items,
        int parameter)
    {
        switch (notification) {
        // Event 206 refreshes the whole parent database tree and returns false. Every other event
        // is left to the base container.
        case 206 : {
            // Refresh the parent database
            _systemTriggerSetTC.getDatabaseTC().refresh();
            return false;
        }
        default : {
            return super.onNotify(frame, notification, items, parameter);
        }
        }
    }

    /**
     *  Closes the tree container. This releases any resources used by the container.
     */
    public void close()
    {
        if (_sqlEditorPanel != null) {
            // The panel is destroyed before super.close so its resources are freed while this
            // container is still open.
            _sqlEditorPanel.destroy();
        }

        _sqlEditorPanel = null;
        super.close();
    }

    /**
     *  Returns the components that represent this container in the detail pane
     *  when the object is selected in the tree pane.
     *
     *  @param  f   The JFrame containing this tree container.
     *
     *  @return An array of components that is used to populate the detail view of this
     *          container.
     */
    public Object[] getDetailsPanels(JFrame f)
    {
        // The details array is built once and reused, and it holds the same cached editor panel.
        if (_detailsPanels != null) {
            return _detailsPanels;
        }

        _detailsPanels = new Object[] { getSQLEditorPanel() };

        return _detailsPanels;
    }

    /**
     *  Gets the taskpad task lists for this container.
     */
    public SCTaskList[] getSCTaskLists()
    {
        SQLAnyTaskList taskList;
        SQLAnyTaskList otherTaskList;
        int expandIx = 0;

        switch (ModeManager.getMode()) {
            case DESIGN: {
                taskList = null;
                break;
            }
            case DEBUG: {
                taskList = DatabaseTC.getDebugTaskList();
                // expandIx is read in the same order the lists are shown, so each list gets back
                // its own saved expansion state. In DEBUG mode the indices are 0, 1 and 2; in
                // DESIGN mode they are 0 and 1.
                taskList.setExpanded(getTaskListExpansionState(expandIx++));
                break;
            }
            default: {
                // Only DESIGN and DEBUG are handled here. Any other mode fails loudly instead of
                // building a task pad with a missing list.
                throw new AssertionError("Unexpected mode: " + ModeManager.getMode());
            }
        }

        SQLAnyTaskList connectedDatabasesTaskList =
            Support.getConnectedDatabasesTaskList(getTaskListExpansionState(expandIx++), _database);

        // Work with another system trigger task link-button...

        otherTaskList = Support.getOtherTaskList(getTaskListExpansionState(expandIx++),
                                                 new SQLAnyTaskItem(SAPluginCommand.WORK_WITH_ANOTHER_SYSTRIG.cmdId(),
                                                                    SAUtils.getTaskIcon("fkey"),
                                                                    Support.getString("TASK_WORK_WITH_SYSTRIG")),
                                                 _database,
                                                 new SQLAnyTaskItem(SAPluginCommand.HELP_ON_SYSTRIGS.cmdId(),
                                                                    SAUtils.getMiscIcon("help16"),
                                                                    Support.getString("TASK_HELP_ON_SYSTRIGS")));

        // In DESIGN mode there is no mode-specific list, so the array has two slots instead of
        // three. The order is always the mode list (if present), then connected databases, then
        // the other list.
        int taskListCount = (taskList != null) ? 3 : 2;
        SCTaskList[] taskLists = new SCTaskList[taskListCount];

        if (taskListCount == 3) {
            taskLists[0] = taskList;
            taskLists[1] = connectedDatabasesTaskList;
            taskLists[2] = otherTaskList;
        } else {
            taskLists[0] = connectedDatabasesTaskList;
            taskLists[1] = otherTaskList;
        }

        return taskLists;
    }

    /**
     *  Returns the large (32x32) image of the item.
     */
    public Icon getLargeImage()
    {
        // Inside a user folder the trigger shows a shortcut icon rather than its normal icon.
        // getImage follows the same rule.
        return _systemTriggerSetTC.isUserFolder() ? _systemTrigger.getLargeShortcutIcon() : _systemTrigger.getLargeIcon();
    }

    /**
     *  Returns the image (16x16) of the item.
     */
    public Icon getImage(boolean selected)
    {
        return _systemTriggerSetTC.isUserFolder() ? _systemTrigger.getShortcutIcon() : _systemTrigger.getIcon();
    }

    /**
     *  Returns the type of this object.
     */
    public String getSCItemType()
    {
        return _systemTrigger.getDisplayType();
    }

    /**
     *  Gets the display text for this item.
     */
    public String getDisplayName(int columnIndex)
    {
        // Columns 0-17 must match this container's column layout. Any other index yields null.
        // Numeric ids are returned as text by String.valueOf.
        switch (columnIndex) {
        case 0:
            return _systemTrigger.getDisplayName();

        case 1:
            return _systemTrigger.getConstraintName();
        case 2:
            return String.valueOf(_systemTrigger.getConstraintId());

        case 3:
            return String.valueOf(_systemTrigger.getTriggerId());

        case 4:
            return String.valueOf(_systemTrigger.getObjectId());

        case 5:
            return _systemTrigger.getIndexName();
        case 6:
            return String.valueOf(_systemTrigger.getIndexId());

        case 7:
            return _systemTrigger.getForeignTableName();
        case 8:
            return String.valueOf(_systemTrigger.getForeignTableId());
        case 9:
            return _systemTrigger.getForeignTableOwner();
        case 10:
            return String.valueOf(_systemTrigger.getForeignOwnerId());

        case 11:
            return _systemTrigger.getEvent().getLocalizedName();

        case 12:
            return _systemTrigger.getPrimaryTableName();
        case 13:
            return String.valueOf(_systemTrigger.getPrimaryTableId());
        case 14:
            return _systemTrigger.getPrimaryTableOwner();
        case 15:
            return String.valueOf(_systemTrigger.getPrimaryOwnerId());

        case 16:
            return _systemTrigger.getTiming().getLocalizedName();

        case 17:
            return _systemTrigger.getAction().getLocalizedName();

        default:
            return null;
        }
    }

    /**
     *  Gets the system trigger's context menu. This constructs the menu on the fly.
     *
     *  @param  composite   true if a multi-item selection, else false.
     *  @param  selection   An enumeration of all SCTreeObjects that are selected in the
     *                      tree pane.
     *
     *  @return A fully defined SCMenu to use as the context menu for this object.
     */
    public SCMenu getContextMenu(
        boolean composite,
        Enumeration selection)
    {
        _contextMenu = new SQLAnyMenu();

        // The print command depends on which tab is active. On the SQL details tab, printing goes
        // to the editor panel; otherwise the batched variant prints the definitions of every
        // selected trigger.
        if (SQLEditorPanel.isSQLDetailsTabSelected()) {
            _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.SQLEDIT_PRINT.cmdId(),
                                                    Support.ICON_PRINT,
                                                    Support.getString("SYSTRIG_CTXT_MENE_PRINT"),
                                                    Support.getString("MHNT_PRINT"),
                                                    KeyStroke.getKeyStroke(KeyEvent.VK_P, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
        } else {
            _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.SQLEDIT_PRINT_BATCHED.cmdId(),
                                                    Support.ICON_PRINT,
                                                    Support.getString("SYSTRIG_CTXT_MENE_PRINT"),
                                                    Support.getString("MHNT_PRINT"),
                                                    KeyStroke.getKeyStroke(KeyEvent.VK_P, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
        }

        _contextMenu.addItem(new SQLAnyMenuItem());

        _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.GO_TO_TABLE.cmdId(),
                                                Support.getString("SYSTRIG_CTXT_MENU_GO_TO_TABLE"),
                                                Support.getString("SYSTRIG_CTXT_MHNT_GO_TO_TABLE"),
                                                KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));

        _contextMenu.addItem(new SQLAnyMenuItem());

        _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION.cmdId(),
                                                Support.getString("SYSTRIG_CTXT_MENE_NEW_FOLDER_FROM_SELECTION"),
                                                Support.getString("MHNT_NEW_FOLDER_FROM_SELECTION")));

        _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(),
                                                Support.getString("SYSTRIG_CTXT_MENE_ADD_TO_FOLDER"),
                                                Support.getString("MHNT_ADD_TO_FOLDER")));

        // Remove-from-folder is offered only when this trigger is listed inside a plain user
        // folder.
        if (_systemTriggerSetTC.isPlainUserFolder()) {
            _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_REMOVE_FROM_FOLDER.cmdId(),
                                                    Support.getString("SYSTRIG_CTXT_MENU_REMOVE_FROM_FOLDER"),
                                                    Support.getString("MHNT_REMOVE_FROM_FOLDER")));
        }

        // Empty SQLAnyMenuItem entries act as separators between the groups of commands.
        _contextMenu.addItem(new SQLAnyMenuItem());

        _contextMenu.addItem(new SQLAnyMenuItem(102,
                                                Support.ICON_COPY,
                                                Support.getString("SYSTRIG_CTXT_MENU_COPY"),
                                                Support.getString("MHNT_COPY")));

        _contextMenu.addItem(new SQLAnyMenuItem());

        _contextMenu.addItem(new SQLAnyMenuItem(107,
                                                Support.ICON_PROPERTIES,
                                                Support.getString("SYSTRIG_CTXT_MENU_PROPERTIES"),
                                                Support.getString("MHNT_PROPERTIES")));

        return _contextMenu;
    }

    /**
     *  Returns the buttons to show in the toolbar of the detail pane when this container
     *  is selected in the tree pane.
     *
     *  @param  items   An enumeration of the SCTreeObject items that are currently selected
     *                  in the tree pane.
     *
     *  @return A mask indicating which buttons to show.
     */
    public int getEnabledViewerToolBarButtons(Enumeration items)
    {
        return 72;
    }

    /**
     *  Returns whether the given command ID indicates that this container object has
     *  the capability of processing this command in a batched mode. If the command
     *  returns true, then onCommand() will be called with the SCItemList containing
     *  this item.
     *
     *  @param  cmdID   The ID of the command to be processed.
     *
     *  @return true if the command should be handled in a batched mode.
     */
    public boolean isOkToBatch(int cmdID)
    {
        SAPluginCommand command = SAPluginCommand.decode(cmdID);

        switch (command) {
        case SQLEDIT_PRINT_BATCHED:
        case FOLDER_NEW_FOLDER_FROM_SELECTION:
        case FOLDER_ADD_TO_FOLDER:
        case FOLDER_REMOVE_FROM_FOLDER: {
            return true;
        }
        default: {
            return super.isOkToBatch(cmdID);
        }
        }
    }

    /**
     *  A request to duplicate this object.
     *
     *  @return An SCItem4 object that is the duplicate; null if the duplicate cannot
     *          be created.
     */
    public SCItem4 getDuplicateItem()
    {
        try {
            SASystemTrigger duplicateTrigger = _systemTrigger.duplicate();

            // The copy has no owning SystemTriggerSetTC. Methods here that go through
            // _systemTriggerSetTC (menus, icons, commands, refresh) would throw
            // NullPointerException if they were called on it.
            return new SystemTriggerTC(null, duplicateTrigger);
        } catch (SAException e) {
            Support.handleSAException(e);
        }

        // This is reached only after the SAException has been reported. Callers receive null to
        // mean no duplicate was made.
        return null;
    }

    /**
     *  Announcement of an impending command.
     *
     *  @param  f           The JFrame containing this TC.
     *
     *  @param  cmd         The command being sent.
     *
     *  @param  selection   An enumeration of all SCTreeObjects that are selected in the
     *                      tree pane.
     *
     *  @param  modifiers   The options given to the command.
     *
     *  @return Return true to cancel further processing of the command.
     */
    public boolean onCommandNotification(
        JFrame f,
        int cmd,
        Enumeration selection,
        int modifiers)
    {
        SAPluginCommand command = SAPluginCommand.decode(cmd);
        // Returns true to cancel the command when the user lacks privileges for it.
        return command.reportInsufficientPrivileges(f, selection);
    }

    /**
     *  Performs the given command on the set of selected items passed in.
     *
     *  @param  f           The JFrame containing this tree pane.
     *
     *  @param  cmd         The command to be performed.
     *
     *  @param  selection   The current tree pane selection.
     *
     *  @param  modifiers   The options given to the command.
     */
    public void onCommand(
        JFrame f,
        int cmd,
        Enumeration selection,
        int modifiers)
    {
        SAPluginCommand command = SAPluginCommand.decode(cmd);

        switch (command) {
        case SQLEDIT_PRINT_BATCHED: {
            // Print batched...

            _printItems(f, getBatchList(SAPluginCommand.SQLEDIT_PRINT_BATCHED.cmdId(), selection));
            break;
        }
        case FOLDER_NEW_FOLDER_FROM_SELECTION: {
            // New folder from selection...

            FolderNewFromSelectionDialog.showDialog(f, _systemTriggerSetTC.getDatabaseTC(), Folder.ObjectType.SYSTRIG,
                                                    getBatchList(SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION.cmdId(), selection));
            break;
        }
        case FOLDER_ADD_TO_FOLDER: {
            // Add triggers to folder...

            FolderAddToFolderDialog.showDialog(f, _systemTriggerSetTC.getDatabaseTC(), Folder.ObjectType.SYSTRIG,
                                               getBatchList(SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(), selection));
            break;
        }
        case FOLDER_REMOVE_FROM_FOLDER: {
            // Remove triggers from the folder...

            _systemTriggerSetTC.removeObjects(selection);
            break;
        }
        case SQLEDIT_PRINT:
        case SQLEDIT_FIND_REPLACE:
        case SQLEDIT_FIND_NEXT:
        case SQLEDIT_GO_TO:
        case SQLEDIT_CUSTOMIZE: {
            // SQL print...
            // SQL find/replace...
            // SQL find next...
            // SQL go to...
            // SQL customize...

            getSQLEditorPanel().getSCItem().onCommand(f, cmd, selection, modifiers);
            break;
        }
        case GO_TO_TABLE: {
            // The table is found by its foreign table name and owner, joined in the form SATable
            // uses for display names.
            _systemTriggerSetTC.getDatabaseTC().goToTreeContainer(Filters.ObjectType.TABLE, SATable.getDisplayName(
                                                                      _systemTrigger.getForeignTableName(),
                                                                      _systemTrigger.getForeignTableOwner()));
            break;
        }
        case COPY: {
            // Put itself on the scrap...

            copyItems(f, selection); // Copy myself...
            break;
        }
        case PROPERTIES: {
            // Display trigger properties...

            SystemTriggerProperties.showDialog(f, _systemTrigger);
            break;
        }
        case WORK_WITH_ANOTHER_SYSTRIG: {
            // Work with another system trigger task...

            _systemTriggerSetTC.getDatabaseTC().getSystemTriggerSetTC().select();
            break;
        }
        case HELP_ON_SYSTRIGS: {
            // Help on System Triggers...

            Support.showHelpIndex("HELP_SA_SYSTRIG_TASK", f);
            break;
        }

        case TASK_LIST_EXPANDED:
        case TASK_LIST_COLLAPSED: {
            updateTaskListExpansionStates(cmd, modifiers);
            break;
        }
        default: {
            // Any command not handled here goes to the owning database container.
            _systemTriggerSetTC.getDatabaseTC().onCommand(f, cmd, selection, modifiers);
            break;
        }
        }
    }

    /**
     *  Releases the resources and object references held by this container.
     */
    public void releaseResources()
    {
        if (_sqlEditorPanel != null) {
            _sqlEditorPanel.destroy();
        }

        _sqlEditorPanel = null;
        // Clearing these references means that later calls which use them would throw
        // NullPointerException.
        _systemTriggerSetTC = null;
        _systemTrigger = null;
        _database = null;

        super.releaseResources();
    }

    /**
     *  Returns the search options associated with this object.
     */
    public SCSearchOption[] getSCSearchOptions()
    {
        return SQLAnySupport.loadSearchOptions(getSCProfile(), ProviderTC.SEARCH_OPTIONS_SQL);
    }

    // Helpers...

    /**
     *  Formats the DDL and sends a print command to the system.
     */
    protected static void _printItems(
        JFrame f,
        List selection)
    {
        int size = selection.size();

        // An empty batch prints nothing. It also keeps the title trim below from being asked for a
        // length of -1.
        if (size == 0) {
            return;
        }

        StringBuilder title = new StringBuilder();
        List triggers = new ArrayList(size);
        SASystemTrigger systemTrigger = null;

        try {
            // The list is cast to SystemTriggerTC, so every batched entry must be one. That holds
            // because isOkToBatch only batches SQLEDIT_PRINT_BATCHED for this container type.
            for (SystemTriggerTC systemTriggerTC : (List<SystemTriggerTC>) selection) {
                systemTrigger = systemTriggerTC.getSystemTrigger();
                title.append(systemTrigger.getDisplayName()).append(' ');
                triggers.add(systemTrigger.getDefinition());
            }

            // Drops the single trailing space appended after the last name, so three triggers "a",
            // "b", "c" give the title "a b c". This is only reached with at least one entry,
            // because an empty selection returns early above.
            title.setLength(title.length() - 1);

            SQLEditorPanel.print(f, title.toString(), triggers, WsqlParser.getInstance());
        } catch (SAException e) {
            // systemTrigger names the trigger that was being read when the exception was thrown.
            // Entries before it were already added to the print list, but nothing is printed once
            // any definition fails.
            Support.handleSAException(f, e, MessageText.format(
                                          Support.getString("ERRM_COULD_NOT_PRINT"), new Object[] {
                                              systemTrigger.getDisplayName()}));
        }
    }
}
