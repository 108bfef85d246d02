/*
 * Presents one database trigger as a container node in the SQL Anywhere plugin's tree and details
 * view, and builds its menus, toolbar, task lists, column text and icons. Much of the work is done
 * by protected static helpers that take a base item and a trigger, so the same menu, batching and
 * command logic can serve items that are not a TriggerTC; they check with instanceof and only use
 * the SQL editor panel when the item is a TriggerTC. Commands come in as ids, are decoded to
 * SAPluginCommand values and are either handled here, passed to the editor panel's item, or
 * forwarded to the enclosing DatabaseTC. Before most commands that open a dialog or move
 * elsewhere, the user is asked to save unsaved SQL edits, and the command is dropped if they
 * cancel.
 */
package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCSearchOption;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.central.editor.WsqlParser;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnySupport;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SATable;
import welredex.sa.SATrigger;
import welredex.sa.SAUtils;
import welredex.sa.SAView;
import welredex.sa.plugin.dialogs.FolderAddToFolderDialog;
import welredex.sa.plugin.dialogs.FolderDeleteItemsDialog;
import welredex.sa.plugin.dialogs.FolderNewFromSelectionDialog;
import welredex.sa.plugin.properties.TriggerProperties;
import welredex.sa.plugin.wizards.TriggerWizard;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public class TriggerTC extends SQLAnyBaseContainer {

// data members

    protected SQLEditorPanel _sqlEditorPanel;
    /**
     * Parent trigger set container; it supplies the database container, the folder kind used for
     * icons and menus, and removeObjects for folder removal.
     */
    protected TriggerSetTC _triggerSetTC;
    protected SATrigger _trigger;
    /**
     * Taken from the trigger once at construction and used to build the task lists; it is cleared
     * together with the other references in releaseResources.
     */
    protected SADatabase _database;

// constructor

    public TriggerTC (TriggerSetTC tc, SATrigger trigger) {
        // The trigger's display name is the label passed to the base container, and the trigger is
        // registered as its semantic object.
        super(trigger.getDisplayName(), false, tc, trigger, null);

        _triggerSetTC = tc;
        _trigger = trigger;
        _database = trigger.getDatabase();
    }

// public methods

    public TriggerSetTC getTriggerSetTC () {
        return _triggerSetTC;
    }

    public SATrigger getTrigger () {
        return _trigger;
    }

    /**
     * Creates the SQL editor panel on first use and caches it, so the details view, the context
     * menu and _promptToSave all share one panel; close and releaseResources destroy it and null
     * the field, so the next call builds a new one.
     */
    public SQLEditorPanel getSQLEditorPanel () {
        if (_sqlEditorPanel != null) return _sqlEditorPanel;

        _sqlEditorPanel = new SQLEditorPanel(this);
        return _sqlEditorPanel;
    }

    public SCProfile getSCProfile () {
        return Support.getProfile();
    }

// SCPanel4 methods

    public boolean onNotify (JFrame frame, int notification, Enumeration items, int parameter) {
        // Both notification codes first give an active editor panel the chance to refuse: if its
        // onKillActiveNotification returns false, false is returned at once and the base class
        // never sees the notification.
        switch (notification) {
            case 204:
            case 206:
                if ((_sqlEditorPanel != null) && !_sqlEditorPanel.areResourcesReleased() &&
                     _sqlEditorPanel.isActive() && !_sqlEditorPanel.onKillActiveNotification())
                     return false;

                // For code 206 the database container is refreshed and false is returned without
                // calling super; code 204 falls out of the switch and goes on to super.onNotify
                // once the editor check has passed.
                if (notification == 206) {
                    _triggerSetTC.getDatabaseTC().refresh();
                    return false;
                }
        }

        return super.onNotify(frame, notification, items, parameter);
    }

    public void close () {
        // The panel is destroyed and the field nulled before the base class closes, so a later
        // getSQLEditorPanel call starts with a fresh panel.
        if (_sqlEditorPanel != null) _sqlEditorPanel.destroy();
        _sqlEditorPanel = null;

        super.close();
    }

// SCItem4 methods

    public String getContextString () {
        // show context only if SQL Details is selected
        if (!SQLEditorPanel.isSQLDetailsTabSelected()) return super.getContextString();

        // An asterisk marks unsaved editor changes, for example a trigger shown as T gives "T*"
        // while the editor reports isChanged.
        String context = _trigger.getDisplayName();
        return _sqlEditorPanel.getEditor().isChanged() ? context + '*' : context;
    }

// SCItemContainer4 methods

    public SCMenu getCreationMenu () {
        // The creation menu is built once and cached in the inherited field; later calls return
        // the same menu object.
        if (_creationMenu != null) return _creationMenu;

        _creationMenu = new SQLAnyMenu();

        _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_TRIGGER.cmdId(),
                TriggerSetTC.ICON_NEW_TRIGGER,
                Support.getString("TRIGGER_TABP_CREA_MENE_TRIGGER"),
                Support.getString("CREA_MHNT_NEW_TRIGGER")));

        return _creationMenu;
    }

    public SCToolBarButton[] getCreationToolBarButtons () {
        if (_creationToolBar != null) return _creationToolBar;

        // One toolbar button, the same new-trigger command as the creation menu, built once and
        // cached.
        _creationToolBar = new SQLAnyToolBarButton[] {
            new SQLAnyToolBarButton(SAPluginCommand.NEW_TRIGGER.cmdId(),
                TriggerSetTC.ICON_NEW_TRIGGER,
                Support.getString("CREA_TTIP_NEW_TRIGGER"))
        };

        return _creationToolBar;
    }

// SCDetailsPanelContainer4 methods

    public Object[] getDetailsPanels (JFrame frame) {
        if (_detailsPanels != null) return _detailsPanels;

        // The only details panel is the shared SQL editor panel, created here through the lazy
        // getter if it does not exist yet.
        _detailsPanels = new Object[] { getSQLEditorPanel() };
        return _detailsPanels;
    }

// SCViewerContainer4 methods

    public SCTaskList[] getSCTaskLists () {
        // Each getTaskListExpansionState call uses the next index, so the connected-databases list
        // gets state 0 and the other-tasks list gets state 1; this order must match the order of
        // the returned array.
        int index = 0;

        SQLAnyTaskList connectedDatabasesTL = 
            Support.getConnectedDatabasesTaskList(
                    getTaskListExpansionState(index++), _database);

        // The other-tasks list gets two items, one to switch to another trigger and one for
        // trigger help, and both are handled in _onCommand.
        SQLAnyTaskList workOthersTL = Support.getOtherTaskList(
                getTaskListExpansionState(index++),
                new SQLAnyTaskItem(SAPluginCommand.WORK_WITH_ANOTHER_TRIGGER.cmdId(),
                SAUtils.getTaskIcon("trigger"),
                Support.getString("TASK_WORK_WITH_TRIGGER")), _database,
                new SQLAnyTaskItem(SAPluginCommand.HELP_ON_TRIGGERS.cmdId(),
                SAUtils.getMiscIcon("help16"),
                Support.getString("TASK_HELP_ON_TRIGGERS")));

        return new SCTaskList[] { connectedDatabasesTL, workOthersTL };
    }

// SCItem methods (when not opened in details view)

    public Icon getLargeImage () {
        // Items shown inside a user folder use the shortcut variant of the trigger icon,
        // everywhere else the normal icon; getImage below does the same for the small and normal
        // sizes.
        return _triggerSetTC.isUserFolder() ?
                    _trigger.getLargeShortcutIcon() : _trigger.getLargeIcon();
    }

// SCItemFolder methods

    public void deleteItems (JFrame frame, ArrayList items, boolean prompt) {
        // The parent trigger set container is passed along so the shared helper can remove items
        // from it.
        _deleteItems(frame, items, prompt, _triggerSetTC);
    }

// SCItemContainer4 abstract methods

    public Icon getImage (boolean small) { 
        return _triggerSetTC.isUserFolder() ?
                    _trigger.getShortcutIcon() : _trigger.getIcon();
    }

// SQLAnyBaseItem abstract methods

    public String getSCItemType () { return _trigger.getDisplayType(); }

// SQLAnyBaseContainer overriding methods

    public String getDisplayName (int columnId) {
        // Column text is worked out by the static helper so other item types can share the same
        // column layout.
        return _getDisplayName(_trigger, columnId);
    }

    public SCMenu getContextMenu (boolean batched, Enumeration items) {
        return _getContextMenu(this, _trigger, batched);
    }

    public int getEnabledViewerToolBarButtons (Enumeration items) {
        return _getEnabledViewerToolBarButtons();
    }

    public boolean isOkToBatch (int commandId) {
        return _isOkToBatch(commandId);
    }   

    public SCItem4 getDuplicateItem () {
        return _getDuplicateItem(_trigger);
    }

// SQLAnyBaseContainer abstract methods

    public boolean onCommandNotification (JFrame frame, int commandId, Enumeration items, int modifiers) {
        // The privilege check for the command is done by the shared static helper.
        return _onCommandNotification(frame, commandId, items);
    }

    public void onCommand (JFrame frame, int commandId, Enumeration items, int modifiers) {
        _onCommand(this, _trigger, frame, commandId, items, modifiers);
    }

// SQLAnyBaseItem overriding methods

    public void releaseResources () {
        // As in close, the editor panel is destroyed first; then every reference is nulled so a
        // released item holds no parent, trigger or database.
        if (_sqlEditorPanel != null) _sqlEditorPanel.destroy();
        _sqlEditorPanel = null;
        _triggerSetTC = null;

        _trigger = null;
        _database = null;

        super.releaseResources();
    }

// search options

    public SCSearchOption[] getSCSearchOptions () {
        // Search options are read from the plugin profile under the SQL search options key defined
        // by ProviderTC.
        return SQLAnySupport.loadSearchOptions(getSCProfile(), ProviderTC.SEARCH_OPTIONS_SQL);
    }

// protected static methods

    protected static String _getDisplayName (SATrigger trigger, int columnId) {
        // Maps column ids 0 to 14 to the trigger's fields; numeric ids go through String.valueOf,
        // so a trigger id of 42 gives "42", and any column id outside that range gives null.
        switch (columnId) {
            case 0:        return trigger.getDisplayName();

            case 1:        return trigger.getTriggerName();
            case 2:        return String.valueOf(trigger.getTriggerId());
            case 3:        return String.valueOf(trigger.getObjectId());
            case 4:        return trigger.getObjectName();
            case 5:        return String.valueOf(trigger.getTableId());
            case 6:        return trigger.getObjectOwner();
            case 7:        return String.valueOf(trigger.getOwnerId());
            case 8:        return trigger.getObjectType().getLocalizedName();
            case 9:        return trigger.getDialect().getLocalizedName();
            // The trigger's events are passed as one value and turned into a single localized name
            // by SATrigger.Event.
            case 10:       return SATrigger.Event.getLocalizedName(trigger.getEvents());
            case 11:       return trigger.getTiming().getLocalizedName();
            case 12:       return trigger.getLevel().getLocalizedName();
            case 13:       return SQLAnyUtils.toString(trigger.getOrder());
            // The comment is passed through compressWhitespace so that multi-line comments fit in
            // a single column cell.
            case 14:       return SQLAnyUtils.compressWhitespace(trigger.getComment());
                
            default:       return null;
        }
        
    }

    protected static SCMenu _getContextMenu (SQLAnyBaseItem baseItem, SATrigger trigger, boolean batched) {
        SQLAnyMenu contextMenu = new SQLAnyMenu();

        // The item counts as a viewer only when it is a TriggerTC; other callers get a menu
        // without save, revert, table or view navigation, or folder removal.
        TriggerTC triggerTC = baseItem instanceof TriggerTC ? (TriggerTC)baseItem : null;
        boolean iAmViewer = triggerTC != null;
        boolean iAmUserFolder =
            iAmViewer ? triggerTC.getTriggerSetTC().isPlainUserFolder() : false;

        // Save and Revert appear only for a single, non-batched viewer item while the SQL Details
        // tab is selected and the editor is editable; calling getSQLEditorPanel here creates the
        // panel if it does not exist yet.
        if (iAmViewer && !batched && SQLEditorPanel.isSQLDetailsTabSelected() &&
            ((TriggerTC)baseItem).getSQLEditorPanel().getEditor().isEditable()) {
            contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.TRIGGER_SAVE.cmdId(),
                                Support.ICON_SAVE_TO_DB,
                                Support.getString("TRIGGER_CTXT_MENU_SAVE"),
                                Support.getString("TRIGGER_CTXT_MHNT_SAVE"),
                                KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));

            contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.SQLEDIT_REVERT.cmdId(),
                                Support.getString("TRIGGER_CTXT_MENU_REVERT"),
                                Support.getString("TRIGGER_CTXT_MHNT_REVERT")));
            contextMenu.addItem(new SQLAnyMenuItem()); // separator
        }

        // With the SQL Details tab selected, Print uses the editor command that _onCommand passes
        // to the editor panel's item; otherwise it uses the batched print command, which
        // _isOkToBatch allows across several selected triggers.
        if (SQLEditorPanel.isSQLDetailsTabSelected()) {
            contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.SQLEDIT_PRINT.cmdId(),
                                Support.ICON_PRINT,
                                Support.getString("TRIGGER_CTXT_MENE_PRINT"),
                                Support.getString("MHNT_PRINT"),
                                KeyStroke.getKeyStroke(KeyEvent.VK_P, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
        }
        else contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.SQLEDIT_PRINT_BATCHED.cmdId(),
                                 Support.ICON_PRINT,
                                 Support.getString("TRIGGER_CTXT_MENE_PRINT"),
                                 Support.getString("MHNT_PRINT"),
                                 KeyStroke.getKeyStroke(KeyEvent.VK_P, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));

        contextMenu.addItem(new SQLAnyMenuItem()); // separator

        if (iAmViewer) {
            // The go-to entry depends on what the trigger is attached to: base and global
            // temporary tables share the go-to-table command with different labels, and views get
            // go-to-view.
            switch (trigger.getObjectType()) {
                case BASE:
                    contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.GO_TO_TABLE.cmdId(),
                                        Support.getString("TRIGGER_CTXT_MENU_GO_TO_TABLE"),
                                        Support.getString("TRIGGER_CTXT_MHNT_GO_TO_TABLE"),
                                        KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
                    break;
                case GBLTEMP:
                    contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.GO_TO_TABLE.cmdId(),
                                        Support.getString("TRIGGER_CTXT_MENU_GO_TO_GLOBAL_TEMPORARY_TABLE"),
                                        Support.getString("TRIGGER_CTXT_MHNT_GO_TO_GLOBAL_TEMPORARY_TABLE"),
                                        KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
                    break;
                case VIEW:
                    contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.GO_TO_VIEW.cmdId(),
                                        Support.getString("TRIGGER_CTXT_MENU_GO_TO_VIEW"),
                                        Support.getString("TRIGGER_CTXT_MHNT_GO_TO_VIEW"),
                                        KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
                    break;
                default:
                    // Any object type other than these three stops menu building with an
                    // AssertionError.
                    throw new AssertionError("Unexpected object type: " + trigger.getObjectType());
            }
        }
        else contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.GO_TO_TRIGGER.cmdId(),
                                 Support.getString("TRIGGER_CTXT_MENU_GO_TO_TRIGGER"),                           
                                 Support.getString("TRIGGER_CTXT_MHNT_GO_TO_TRIGGER"),
                                 KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));

        contextMenu.addItem(new SQLAnyMenuItem()); // separator

        // This entry is the only one here with an explicit null icon, and it passes
        // ModeManager.isDesign() as the final argument.
        contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.SQLEDIT_EDIT_IN_NEW_WINDOW.cmdId(),
                            null,
                            Support.getString("TRIGGER_CTXT_MENU_EDIT_IN_NEW_WINDOW"),
                            Support.getString("TRIGGER_CTXT_MHNT_EDIT_IN_NEW_WINDOW"),
                            KeyStroke.getKeyStroke(KeyEvent.VK_E, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
                            ModeManager.isDesign()));

        contextMenu.addItem(new SQLAnyMenuItem()); // separator

        contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION.cmdId(),
                            Support.getString("TRIGGER_CTXT_MENE_NEW_FOLDER_FROM_SELECTION"),
                            Support.getString("MHNT_NEW_FOLDER_FROM_SELECTION")));

        contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(),
                            Support.getString("TRIGGER_CTXT_MENE_ADD_TO_FOLDER"),
                            Support.getString("MHNT_ADD_TO_FOLDER")));

        // Remove from folder currently only in user folders.
        if (iAmUserFolder)
            contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_REMOVE_FROM_FOLDER.cmdId(),
                                Support.getString("TRIGGER_CTXT_MENU_REMOVE_FROM_FOLDER"),
                                Support.getString("MHNT_REMOVE_FROM_FOLDER")));

        contextMenu.addItem(new SQLAnyMenuItem()); // separator

        // Copy, delete and properties use fixed numeric command ids, not SAPluginCommand values.
        contextMenu.addItem(new SQLAnyMenuItem(102,
                            Support.ICON_COPY,
                            Support.getString("TRIGGER_CTXT_MENU_COPY"),
                            Support.getString("MHNT_COPY")));                           

        contextMenu.addItem(new SQLAnyMenuItem(106,
                            Support.ICON_DELETE,                         
                            Support.getString("TRIGGER_CTXT_MENU_DELETE"),
                            Support.getString("MHNT_DELETE")));
                                                                         
        contextMenu.addItem(new SQLAnyMenuItem()); // separator

        contextMenu.addItem(new SQLAnyMenuItem(107,
                            Support.ICON_PROPERTIES,                     
                            Support.getString("TRIGGER_CTXT_MENU_PROPERTIES"),
                            Support.getString("MHNT_PROPERTIES")));

        return contextMenu;
    }

    /**
     * The same fixed value is returned whatever items are selected.
     */
    protected static int _getEnabledViewerToolBarButtons () {
        return 104;
    }

    protected static boolean _isOkToBatch (int commandId) {
        // Only print, the folder commands, cut, copy and delete may run on a multi-item selection;
        // every other command returns false and is not batched.
        switch (SAPluginCommand.decode(commandId)) {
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

    protected static SCItem4 _getDuplicateItem (SATrigger trigger) {
        try {
            // A failed duplicate is reported through Support and gives null in place of a new
            // item; on success the new TriggerTC is created with a null parent container.
            SATrigger newTrigger = trigger.duplicate();
            return new TriggerTC(null, newTrigger);
        }
        catch (SAException saException) {
            Support.handleSAException(saException);
            return null;
        }
    }

    protected static boolean _onCommandNotification (JFrame frame, int commandId, Enumeration items) {
        // Each decoded command reports by itself whether the selected items lack the privileges it
        // needs.
        return SAPluginCommand.decode(commandId).reportInsufficientPrivileges(frame, items);
    }

    protected static void _onCommand (SQLAnyBaseItem baseItem, SATrigger trigger, JFrame frame, int commandId, Enumeration items, int invocationSource) {
        // The enclosing DatabaseTC is needed by the folder dialogs, the go-to commands, the switch
        // to another trigger, and the default branch, which forwards any command not handled here.
        DatabaseTC databaseTC = (DatabaseTC)baseItem.getAncestor(DatabaseTC.class);
        TriggerTC triggerTC = baseItem instanceof TriggerTC ? (TriggerTC)baseItem : null;

        switch (SAPluginCommand.decode(commandId)) {
            case SQLEDIT_PRINT_BATCHED:
                // The batch list holds the selected items that take part in batched printing for
                // this command id.
                _printItems(frame, baseItem.getBatchList(SAPluginCommand.SQLEDIT_PRINT_BATCHED.cmdId(), items));
                break;

            case FOLDER_NEW_FOLDER_FROM_SELECTION:
                // Here and in later cases, a false result from _promptToSave means the user
                // cancelled, so the command is dropped with no dialog.
                if (!_promptToSave(baseItem)) return;

                FolderNewFromSelectionDialog.showDialog(frame, databaseTC,
                                                        Folder.ObjectType.TRIGGER,
                                                        baseItem.getBatchList(SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION.cmdId(),
                                                                              items));
                break;

            case FOLDER_ADD_TO_FOLDER:
                if (!_promptToSave(baseItem)) return;

                FolderAddToFolderDialog.showDialog(frame, databaseTC,
                                                   Folder.ObjectType.TRIGGER,
                                                   baseItem.getBatchList(SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(),
                                                                              items));
                break;

            case FOLDER_REMOVE_FROM_FOLDER:
                // Folder removal goes through the parent trigger set container of this item.
                triggerTC.getTriggerSetTC().removeObjects(items);
                break;

            case COPY:
                baseItem.copyItems(frame, items);
                break;

            case DELETE:
                baseItem.deleteItems(frame, items);
                break;

            case NEW_TRIGGER:
                if (!_promptToSave(baseItem)) return;

                TriggerWizard.showDialog(frame, triggerTC.getTriggerSetTC());
                break;


            case TRIGGER_SAVE:
            case SQLEDIT_REVERT:
            case SQLEDIT_PRINT:
            case SQLEDIT_FIND_REPLACE:
            case SQLEDIT_FIND_NEXT:
            case SQLEDIT_GO_TO:
            case SQLEDIT_QUERY_EDITOR:
            case SQLEDIT_TRANSLATE_TO_WATCOM_SQL:
            case SQLEDIT_TRANSLATE_TO_TRANSACT_SQL:
            case SQLEDIT_CUSTOMIZE:
                SQLEditorPanel sqlEditorPanel;
                // Editor commands need a TriggerTC; for any other item no panel is found and the
                // command is ignored.
                if ((sqlEditorPanel = _getSQLEditorPanelForItem(baseItem)) == null) return;

                // delegate editor commands to the SQL editor panel's item
                sqlEditorPanel.getSCItem().onCommand(frame, commandId, items, invocationSource);
                break;

            case GO_TO_TRIGGER:
                _goToTrigger((TriggerI)baseItem);
                break;

            case GO_TO_TABLE:
                if (!_promptToSave(baseItem)) return;

                // The table's tree node is found by the display name built from the trigger's
                // object name and owner.
                databaseTC.goToTreeContainer(Filters.ObjectType.TABLE, 
                    SATable.getDisplayName(trigger.getObjectName(), trigger.getObjectOwner()));
                break;

            case GO_TO_VIEW:
                if (!_promptToSave(baseItem)) return;

                databaseTC.goToTreeContainer(Filters.ObjectType.VIEW, 
                    SAView.getDisplayName(trigger.getObjectName(), trigger.getObjectOwner()));
                break;

            case SQLEDIT_EDIT_IN_NEW_WINDOW:
                if (!_promptToSave(baseItem)) return;

                // A separate editor frame is opened for the trigger itself, after unsaved edits in
                // the embedded panel were offered for saving.
                SQLEditorFrame.createInstance(trigger);
                break;

            case OPEN:
            case PROPERTIES:
                if (!_promptToSave(baseItem)) return;

                TriggerProperties.showDialog(frame, trigger);
                break;

            case WORK_WITH_ANOTHER_TRIGGER:
                // Selecting the database's trigger set container moves the view to the list of all
                // triggers.
                databaseTC.getTriggerSetTC().select();
                break;

            case HELP_ON_TRIGGERS:
                Support.showHelpIndex("HELP_SA_TRIGGER_TASK", frame);
                break;

            case TASK_LIST_EXPANDED:
            case TASK_LIST_COLLAPSED:
                // Only containers keep task-list expansion state, so other items ignore expand and
                // collapse notices.
                if (baseItem instanceof SQLAnyBaseContainer)
                    ((SQLAnyBaseContainer)baseItem).updateTaskListExpansionStates(commandId, invocationSource);
                break;

            default:
                // Commands not handled above are forwarded to the database container.
                databaseTC.onCommand(frame, commandId, items, invocationSource);
        }
    }


    /**
     * Returns false only when the SQL Details tab is selected, the item is a TriggerTC, its editor
     * has changes, and the save prompt returns false; in every other case the caller may go on.
     */
    protected static boolean _promptToSave (SQLAnyBaseItem item) {
        SQLEditorPanel editorPanel;
        if (SQLEditorPanel.isSQLDetailsTabSelected() &&
            ((editorPanel = _getSQLEditorPanelForItem(item)) != null) &&                          
             editorPanel.isChanged() && !editorPanel.promptToSave()) return false;
             
        return true;
    }

    protected static SQLEditorPanel _getSQLEditorPanelForItem (SQLAnyBaseItem baseItem) {
        // Calling getSQLEditorPanel creates the panel if needed, so this never returns null for a
        // TriggerTC.
        return baseItem instanceof TriggerTC ? ((TriggerTC)baseItem).getSQLEditorPanel() : null;
    }

    protected static void _goToTrigger (TriggerI trigger) {
        // Navigation goes through the trigger set's database container and finds the tree node by
        // the trigger's display name.
        trigger.getTriggerSetDC().getDatabaseTC().goToTreeContainer
            (Filters.ObjectType.TRIGGER, trigger.getTrigger().getDisplayName());
    }

    protected static void _printItems (JFrame frame, List batchedItems) {
        int batchCount = batchedItems.size();

        // An empty batch returns at once; this also keeps the setLength call below from receiving
        // a negative length.
        if (batchCount == 0) return;

        StringBuilder sourceDisplayNames = new StringBuilder();
        List sourceList = new ArrayList(batchCount);
        SATrigger trigger = null;
        
        try {
            for (Iterator it = batchedItems.iterator(); it.hasNext();) {
                // The trigger variable is kept outside the loop so the error message can name the
                // trigger that was being read when the failure happened.
                trigger = (SATrigger)((SQLAnyBaseItem)it.next()).getSemanticObject();
        
                sourceDisplayNames.append(trigger.getDisplayName()).append(' ');

                // Each trigger is printed as its ALTER statement in the default dialect, in the
                // same order as the batch.
                sourceList.add(trigger.getSource(SADatabase.Verb.ALTER, SADatabase.Dialect.DEFAULT));
            }

            // Removes the trailing space left by the loop, so triggers A and B give the title "A
            // B".
            sourceDisplayNames.setLength(sourceDisplayNames.length() - 1);
        
            // All sources are printed in one job under the combined title, using the shared
            // WsqlParser instance.
            SQLEditorPanel.print(frame, sourceDisplayNames.toString(), sourceList, WsqlParser.getInstance());
        }
        catch (SAException saException) {
            Support.handleSAException
                (frame, saException, MessageText.format
                    (Support.getString("ERRM_COULD_NOT_PRINT"), new Object[] { trigger.getDisplayName() }));
        }                                                            
    }

    protected static void _deleteItems (JFrame frame, List items, boolean prompt, TriggerSetTC triggerSetTC) {
        // The flag starts false and keeps that value when no prompt is shown.
        OutputParm deleteFromDatabaseFlag = new OutputParm(Boolean.FALSE);

        if (prompt) {
            // With prompting on, a cancelled dialog ends the call with nothing removed or deleted.
            if (!FolderDeleteItemsDialog.showDialog(frame, items, deleteFromDatabaseFlag)) return;
        }

        // The flag set by the dialog chooses between removing the items from the trigger set
        // container and calling delete on each trigger.
        if (((Boolean)deleteFromDatabaseFlag.value).booleanValue ()) {
            triggerSetTC.removeObjects(SQLAnyUtils.enumeration(items));
        }
        else try {
            // Triggers are deleted one by one, so an SAException stops the loop at the failing
            // trigger while the earlier ones stay deleted; the error is then reported through
            // Support.
            for (Iterator it = items.iterator(); it.hasNext();) {
                ((SATrigger)((SQLAnyBaseItem)it.next()).getSemanticObject()).delete();
            }   
        }
        catch (SAException saException) {
            Support.handleSAException(frame, saException);
        }
    }
}
