/*
 * Shows one sequence generator as an item in the console's object tree and viewer. The item is
 * built from its parent set container and the generator object, and it supplies that item's icons,
 * column text, menus, toolbar buttons and task lists. The only details panel is a permission
 * editor, created on first request and destroyed by close or releaseResources. onCommand handles
 * the item's own commands and passes any other command to the database container. Before most
 * dialogs open, _promptToSave lets pending permission edits be saved or abandoned. Pasting or
 * dropping a user, group or role item grants that grantee permissions on the generator, through
 * _pasteUser, after the user confirms.
 */
package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAPerms;
import welredex.sa.SASequenceGenerator;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.dialogs.FolderAddToFolderDialog;
import welredex.sa.plugin.dialogs.FolderDeleteItemsDialog;
import welredex.sa.plugin.dialogs.FolderNewFromSelectionDialog;
import welredex.sa.plugin.properties.SequenceGeneratorProperties;
import welredex.sa.plugin.wizards.SequenceGeneratorWizard;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public class SequenceGeneratorTC
    extends SQLAnyBaseContainer {

    /**
     * Classes that may be pasted or dropped here. The list goes to arePastable, addPasteToMask and
     * pasteItems, while isPastable and pasteItem test the same three types with instanceof and
     * throw AssertionError for anything else, so the list and those checks must be changed
     * together.
     */
    protected static final String[]     PASTABLE_CLASS_NAMES     = { "welredex.sa.plugin.UserRoleTC", // NOI18N
                                                                     "welredex.sa.plugin.UserGroupTC", // NOI18N
                                                                     "welredex.sa.plugin.MembershipI", // NOI18N
                                                                   };

    /**
     * Null until getPermEditorPanel first runs. close and releaseResources destroy it and set it
     * back to null, so onNotify and _promptToSave test for null before using it.
     */
    protected PermEditorPanel           _permEditorPanel;
    /**
     * Parent set container. It is null for the copy that getDuplicateItem builds, and
     * releaseResources clears it.
     */
    protected SequenceGeneratorSetTC    _sequenceGeneratorSetTC;
    protected SASequenceGenerator       _sequenceGenerator;
    /**
     * Taken from the generator once, in the constructor. It answers the role-based security checks
     * and is passed to the paste privilege check.
     */
    protected SADatabase                _database;

    public SequenceGeneratorTC(SequenceGeneratorSetTC sequenceGeneratorSetTC, SASequenceGenerator sequenceGenerator) {
	// The generator's name is passed to the superclass as the item's name, and the generator is
	// passed as the semantic object behind the item.
	super(sequenceGenerator.getName(),
              false,
              sequenceGeneratorSetTC,
              sequenceGenerator,
              null);
	_sequenceGeneratorSetTC = sequenceGeneratorSetTC;
        _sequenceGenerator = sequenceGenerator;
        _database = sequenceGenerator.getDatabase();
    }

    public SequenceGeneratorSetTC getSequenceGeneratorSetTC() {
	return _sequenceGeneratorSetTC;
    }

    public SASequenceGenerator getSequenceGenerator() {
	return _sequenceGenerator;
    }

    /**
     * Creates the panel on first call. Later calls return the same instance until close or
     * releaseResources discards it.
     */
    public PermEditorPanel getPermEditorPanel() {
        if (_permEditorPanel != null) {
            return _permEditorPanel;
        }

        _permEditorPanel = PermEditorPanel.newInstance(this);
        return _permEditorPanel;
    }

    public SCProfile getSCProfile() {
	return Support.getProfile();
    }

    // For permission validation.
    @Override
    public boolean onNotify(JFrame frame,
                            int notification,
                            Enumeration items,
                            int parameter)
    {
        // For codes 204 and 206, an existing, unreleased and active permission editor may refuse
        // through onKillActiveNotification. A refusal returns false at once, and neither the
        // refresh nor the superclass runs.
        switch (notification) {
            case 204 :
            case 206 : {
                if ((_permEditorPanel != null) && (! _permEditorPanel.areResourcesReleased()) &&
                    _permEditorPanel.isActive())
                {
                    if (! _permEditorPanel.onKillActiveNotification()) {
                        return false;
                    }
                }
                // Code 206 refreshes the whole database container and returns false without
                // calling the superclass. Code 204 continues to super.onNotify.
                if (notification == 206) {
                    _sequenceGeneratorSetTC.getDatabaseTC().refresh();
                    return false;
                }
                break;
            }
        } // switch
        return super.onNotify(frame, notification, items, parameter);
    }

    public void close() {
        // The panel is destroyed before super.close so that its resources are released while this
        // item still holds a reference to it.
        if (_permEditorPanel != null) {
            _permEditorPanel.destroy();
        }
        _permEditorPanel = null;
        super.close();
    }

    public SCMenu getCreationMenu() {
	// Cached in the inherited _creationMenu. The hint text is chosen once, from the database's
	// role-based security setting at the time of the first call, and is not rebuilt if that
	// setting changes.
	if (_creationMenu != null) {
	    return _creationMenu;
        }

	_creationMenu = new SQLAnyMenu();
        _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_PERMS.cmdId(),
                PermEditorPanel.ICON_NEW_PERMISSIONS, Support.getString("PERM_TABP_CREA_MENE_PERMISSIONS_SEQUENCEGEN"), // NOI18N
                    Support.getString(_database.isRoleBasedSecurityAvailable()
                    ? "CREA_MHNT_NEW_PERMISSIONS_SEQUENCEGEN_TO_USERS_AND_ROLES" // NOI18N
                    : "CREA_MHNT_NEW_PERMISSIONS_SEQUENCEGEN_TO_USERS_AND_GROUPS"), // NOI18N
                    KeyStroke.getKeyStroke(KeyEvent.VK_N,
                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
        _creationMenu.addItem(new SQLAnyMenuItem());
	_creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_SEQUENCEGEN.cmdId(),
		SequenceGeneratorSetTC.ICON_NEW_SEQUENCEGEN, Support.getString("PERM_TABP_CREA_MENE_SEQUENCE_GENERATOR"), // NOI18N
		Support.getString("CREA_MHNT_NEW_SEQUENCE_GENERATOR"))); // NOI18N
	return _creationMenu;
    }

    public SCToolBarButton[] getCreationToolBarButtons() {
        if (_creationToolBar != null) {
            return _creationToolBar;
        }

	// Cached in the inherited _creationToolBar. The array holds the new-generator button, a null
	// entry, and then the new-permissions button.
	_creationToolBar = new SQLAnyToolBarButton[]{
            new SQLAnyToolBarButton(SAPluginCommand.NEW_SEQUENCEGEN.cmdId(),
                SequenceGeneratorSetTC.ICON_NEW_SEQUENCEGEN, Support.getString("CREA_TTIP_NEW_SEQUENCE_GENERATOR")), // NOI18N
                null,
            new SQLAnyToolBarButton(SAPluginCommand.NEW_PERMS.cmdId(),
                PermEditorPanel.ICON_NEW_PERMISSIONS, Support.getString("CREA_TTIP_NEW_PERMISSIONS"))}; // NOI18N
        return _creationToolBar;
    }

    public Object[] getDetailsPanels(JFrame parent) {
        if (_detailsPanels != null) {
            return _detailsPanels;
        }

	// The permission editor is the only details panel. Building it here creates the panel lazily
	// through getPermEditorPanel.
	_detailsPanels = new Object[] { getPermEditorPanel() };
	return _detailsPanels;
    }

    public SCTaskList[] getSCTaskLists() {
        SCTaskList[] retVal;
        SQLAnyTaskList debugTaskList;
        // The mode decides whether a debug task list comes first. Any mode other than DESIGN or
        // DEBUG throws AssertionError.
        switch (ModeManager.getMode()) { // IGNORE ModeListener
            case DESIGN : {
                debugTaskList = null;
                break;
            }
            case DEBUG : {
                debugTaskList = DatabaseTC.getDebugTaskList();
                debugTaskList.setExpanded(getTaskListExpansionState(0));
                break;
            }
            default : {
                throw new AssertionError("Unexpected mode: " + ModeManager.getMode()); // NOI18N
            }
        } // switch

        // Expansion-state indexes follow the position of each list. In DEBUG mode the debug list
        // uses 0, connected databases 1 and other tasks 2. In DESIGN mode connected databases use
        // 0 and other tasks 1.
        int i = (debugTaskList != null) ? 1 : 0;
        SQLAnyTaskList connectedDatabasesTaskList = Support.getConnectedDatabasesTaskList(getTaskListExpansionState(i++), _database);

        SQLAnyTaskList otherTasksTaskList = Support.getOtherTaskList(getTaskListExpansionState(i++),
            new SQLAnyTaskItem(SAPluginCommand.WORK_WITH_ANOTHER_SEQUENCEGEN.cmdId(), SAUtils.getTaskIcon("sequencegen"), Support.getString("TASK_WORK_WITH_SEQUENCEGEN")), _database, // NOI18N
            new SQLAnyTaskItem(SAPluginCommand.HELP_ON_SEQUENCEGENS.cmdId(), SAUtils.getMiscIcon("help16"), Support.getString("TASK_HELP_ON_SEQUENCEGENS"))); // NOI18N

        // The array order must match the indexes used above, or the stored expansion states would
        // be applied to the wrong lists.
        if (debugTaskList != null) {
            retVal = new SCTaskList[]{debugTaskList, connectedDatabasesTaskList, otherTasksTaskList};
        } else {
            retVal = new SCTaskList[]{connectedDatabasesTaskList, otherTasksTaskList};
        }
        return retVal;
    }

    @Override
    public Icon getLargeImage() {
        // Inside a user folder the item shows the shortcut form of the icon; otherwise it shows
        // the generator's own icon. getImage follows the same rule.
        return _sequenceGeneratorSetTC.isUserFolder()
            ? _sequenceGenerator.getLargeShortcutIcon()
            : _sequenceGenerator.getLargeIcon();
    }

    /**
     * With prompt set, cancelling the dialog deletes nothing. The dialog may set
     * dropFoldersOutput, which starts as FALSE. Without a prompt the value stays FALSE, so the
     * generators themselves are deleted.
     */
    public void deleteItems(JFrame parent, final ArrayList items, boolean prompt) {
        OutputParm dropFoldersOutput = new OutputParm(Boolean.FALSE);
        if (prompt) {
            if (!FolderDeleteItemsDialog.showDialog(parent, items, dropFoldersOutput)) {
                return;
            }
        }

        boolean dropFolders = ((Boolean) dropFoldersOutput.value).booleanValue();
        // When the dialog's choice is true, the items are only removed from the parent set (the
        // folder). Otherwise each generator is deleted from the database.
        if (dropFolders) {
            _sequenceGeneratorSetTC.removeObjects(SQLAnyUtils.enumeration(items));
        } else {
            // Each item is cast to SequenceGeneratorTC. The first SAException ends the loop and is
            // reported, and any generators deleted before it stay deleted.
            try {
                Iterator iter = items.iterator();
                while (iter.hasNext()) {
                    SequenceGeneratorTC sequenceGeneratorTC = (SequenceGeneratorTC) iter.next();
                    SASequenceGenerator sequenceGenerator = sequenceGeneratorTC.getSequenceGenerator();
                    sequenceGenerator.delete();
                }
            } catch (SAException e) {
                Support.handleSAException(parent, e);
            }
        }
    }

    public boolean isPastable(Object o, boolean isItemBeingCut) {
        if (!(o instanceof UserRoleTC) && !(o instanceof UserGroupTC) && !(o instanceof MembershipI)) {
            throw new AssertionError("Unexpected item class: " + o.getClass().getName()); // NOI18N
        }

        // Any of the three accepted types exposes an SAUser as its semantic object. It can be
        // pasted only if that user is a candidate permission grantee.
        SAUser user = (SAUser) ((SQLAnyBaseItem) o).getSemanticObject();
        return user.isPermGranteeCandidate();
    }

    public boolean pasteItem(JFrame parent, Object o, int commandId, int commandDetail, OutputParm<SQLAnySemanticObject> newNameOutput) {
        if (!(o instanceof UserRoleTC) && !(o instanceof UserGroupTC) && !(o instanceof MembershipI)) {
            throw new AssertionError("Unexpected item class: " + o.getClass().getName()); // NOI18N
        }

        SAUser grantee = (SAUser) ((SQLAnyBaseItem) o).getSemanticObject();
        // The privilege check runs before the confirmation question. When it returns false,
        // nothing is asked and nothing is granted.
        if (!SAPluginCommand.PASTE.reportInsufficientPrivileges(parent, _database, null, grantee, _sequenceGenerator)) {
            return false;
        }

        return _pasteUser(parent, _sequenceGenerator.getDatabase(), _sequenceGenerator, grantee);
    }


    public Icon getImage(boolean forViewer) {
        return _sequenceGeneratorSetTC.isUserFolder()
            ? _sequenceGenerator.getShortcutIcon()
            : _sequenceGenerator.getIcon();
    }

    @Override
    public String getSCItemType() {
	return _sequenceGenerator.getDisplayType();
    }

    /**
     * Column numbers: 0 display name, 1 name, 2 object id, 3 owner, 4 owner id, 5-8
     * minimum, maximum, start and increment, 9 cycling, 10 cache size, 11 comment. Any other value
     * gives null.
     */
    @Override
    public String getDisplayName(int column) {
        switch (column) {
            case 0 :
            {
                return _sequenceGenerator.getDisplayName();
            }
            case 1 :
            {
                return _sequenceGenerator.getName();
            }
            case 2 :
            {
                // Numeric object and owner ids are turned into text with String.valueOf, while the
                // value columns go through formatLong.
                return String.valueOf(_sequenceGenerator.getObjectId());
            }
            case 3 :
            {
                return _sequenceGenerator.getOwner();
            }
            case 4 :
            {
                return String.valueOf(_sequenceGenerator.getOwnerId());
            }
            case 5 :
            {
                return SQLAnyUtils.formatLong(_sequenceGenerator.getMinimumValue());
            }
            case 6 :
            {
                return SQLAnyUtils.formatLong(_sequenceGenerator.getMaximumValue());
            }
            case 7 :
            {
                return SQLAnyUtils.formatLong(_sequenceGenerator.getStartValue());
            }
            case 8 :
            {
                return SQLAnyUtils.formatLong(_sequenceGenerator.getIncrementValue());
            }
            case 9 :
            {
                return Support.getYesNoString(_sequenceGenerator.isCycling());
            }
            case 10 :
            {
                return SQLAnyUtils.formatLong(_sequenceGenerator.getCacheSize());
            }
            case 11 :
            {
                // Only the comment column passes through compressWhitespace before it is
                // displayed.
                return SQLAnyUtils.compressWhitespace(_sequenceGenerator.getComment());
            }
            default :
            {
                return null;
            }
        }
    }

    @Override
    public SCMenu getContextMenu(boolean inTree, Enumeration items) {
        // Built fresh on every call, unlike the cached creation menu, because its contents depend
        // on inTree, on the selected tab, on the folder kind and on the items being pasted.
        SQLAnyMenu menu = new SQLAnyMenu();
        boolean roleBasedSecurityAvailable = _database.isRoleBasedSecurityAvailable();

        // Permission editor commands are offered only while its tab is showing.
        if (!inTree && PermEditorPanel.isObjectPermissionsTabSelected()) {
            menu.addItem(new SQLAnyMenuItem(SAPluginCommand.PERMEDIT_SAVE.cmdId(), Support.ICON_SAVE_TO_DB,
                    Support.getString("SEQUENCEGEN_CTXT_MENU_SAVE"), Support.getString("PERMEDIT_CTXT_MHNT_SAVE"), // NOI18N
                    KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
            menu.addItem(new SQLAnyMenuItem(SAPluginCommand.PERMEDIT_REVERT.cmdId(),
                    Support.getString("SEQUENCEGEN_CTXT_MENU_REVERT"), Support.getString("PERMEDIT_CTXT_MHNT_REVERT"))); // NOI18N
            menu.addItem(new SQLAnyMenuItem());

            SQLAnyMenuItem showInheritedItem = new SQLAnyMenuItem(4, SAPluginCommand.PERMEDIT_SHOW_INHERITED.cmdId(),
                    Support.getString("SEQUENCEGEN_CTXT_MENU_SHOW_INHERITED"), // NOI18N
                    Support.getString("PERMEDIT_CTXT_MHNT_SHOW_INHERITED")); // NOI18N
            // Without role-based security this entry is shown unselected and disabled, whatever
            // the editor's show-inherited setting is.
            showInheritedItem.setSelected(roleBasedSecurityAvailable ? PermEditorPanel.isShowingInherited() : false);
            showInheritedItem.setEnabled(roleBasedSecurityAvailable);
            menu.addItem(showInheritedItem);

            SQLAnyMenuItem showDescriptionItem = new SQLAnyMenuItem(4, SAPluginCommand.PERMEDIT_SHOW_DESCRIPTION.cmdId(),
                    Support.getString("SEQUENCEGEN_CTXT_MENU_SHOW_DESCRIPTION"), // NOI18N
                    Support.getString("PERMEDIT_CTXT_MHNT_SHOW_DESCRIPTION")); // NOI18N
            showDescriptionItem.setSelected(PermEditorPanel.isShowingDescription());
            menu.addItem(showDescriptionItem);
            menu.addItem(new SQLAnyMenuItem());
        }

        menu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION.cmdId(),
                Support.getString("SEQUENCEGEN_CTXT_MENE_NEW_FOLDER_FROM_SELECTION"), // NOI18N
                Support.getString("MHNT_NEW_FOLDER_FROM_SELECTION"))); // NOI18N
        menu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(),
                Support.getString("SEQUENCEGEN_CTXT_MENE_ADD_TO_FOLDER"), Support.getString("MHNT_ADD_TO_FOLDER"))); // NOI18N
        // Remove-from-folder is offered only when the parent set is a plain user folder.
        if (_sequenceGeneratorSetTC.isPlainUserFolder()) {
            menu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_REMOVE_FROM_FOLDER.cmdId(),
                    Support.getString("SEQUENCEGEN_CTXT_MENU_REMOVE_FROM_FOLDER"), // NOI18N
                    Support.getString("MHNT_REMOVE_FROM_FOLDER"))); // NOI18N
        }
        menu.addItem(new SQLAnyMenuItem());
        menu.addItem(new SQLAnyMenuItem(101, Support.ICON_CUT, Support.getString("SEQUENCEGEN_CTXT_MENU_CUT"), // NOI18N
                Support.getString("MHNT_CUT"))); // NOI18N
        menu.addItem(new SQLAnyMenuItem(102, Support.ICON_COPY, Support.getString("SEQUENCEGEN_CTXT_MENU_COPY"), // NOI18N
                Support.getString("MHNT_COPY"))); // NOI18N
        menu.addItem(new SQLAnyMenuItem(106, Support.ICON_DELETE, Support.getString("SEQUENCEGEN_CTXT_MENU_DELETE"), // NOI18N
                Support.getString("MHNT_DELETE"))); // NOI18N
        menu.addItem(new SQLAnyMenuItem());
        // The paste entry is enabled only when arePastable accepts the items against
        // PASTABLE_CLASS_NAMES.
        menu.addItem(new SQLAnyMenuItem(103, Support.ICON_PASTE, Support.getString("SEQUENCEGEN_CTXT_MENU_PASTE"), // NOI18N
                Support.getString("MHNT_PASTE"), null, arePastable(items, PASTABLE_CLASS_NAMES, false))); // NOI18N
        menu.addItem(new SQLAnyMenuItem());
        menu.addItem(new SQLAnyMenuItem(107, Support.ICON_PROPERTIES,
                Support.getString("SEQUENCEGEN_CTXT_MENU_PROPERTIES"), Support.getString("MHNT_PROPERTIES"))); // NOI18N
        return menu;
    }

    public int getEnabledViewerToolBarButtons(Enumeration enumeration) {
        // Starts from mask 108 and lets addPasteToMask add paste according to the same pastable
        // class list used by the context menu.
        return addPasteToMask(
                108,
                enumeration,
                PASTABLE_CLASS_NAMES);
    }

    public int queryDropItems(int dropAction, DataFlavor[] dataFlavors, Enumeration dragSources) {
	// A drop is offered as a link when the drag sources are pastable; otherwise the drop is
	// refused.
	if (arePastable(dragSources, PASTABLE_CLASS_NAMES, false)) {
	    return DnDConstants.ACTION_LINK;
        }
	return DnDConstants.ACTION_NONE;
    }

    @Override
    public boolean isOkToBatch(int commandId) {
        // The three folder commands are batched: onCommand gathers the whole selection through
        // getBatchList, so one dialog or one removal covers every selected item. Other commands
        // use the superclass rule.
        switch (SAPluginCommand.decode(commandId)) {
            case FOLDER_NEW_FOLDER_FROM_SELECTION : {
                return true;
            }
            case FOLDER_ADD_TO_FOLDER : {
                return true;
            }
            case FOLDER_REMOVE_FROM_FOLDER : {
                return true;
            }
            default : {
                return super.isOkToBatch(commandId);
            }
        } // switch
    }

    public SCItem4 getDuplicateItem() {
	try {
            // The copy is wrapped in a new item with no parent set. On SAException the error is
            // reported and null is returned.
            SASequenceGenerator sequenceGenerator = _sequenceGenerator.duplicate();
	    return new SequenceGeneratorTC(null, sequenceGenerator);
	} catch (SAException e) {
	    Support.handleSAException(e);
	    return null;
	}
    }

    // Reports when the privileges required for the command are missing.
    @Override
    public boolean onCommandNotification(JFrame parent, int commandId, Enumeration items, int modifiers) {
        SAPluginCommand command = SAPluginCommand.decode(commandId);
        // Only the privilege report decides the result; the command itself runs later in
        // onCommand.
        return command.reportInsufficientPrivileges(parent, items);
    }

    @Override
    public void onCommand(JFrame parent, int commandId, final Enumeration items, int modifiers) {
        SAPluginCommand command = SAPluginCommand.decode(commandId);
        switch (command) {
            case FOLDER_NEW_FOLDER_FROM_SELECTION : {
                // Each dialog-opening command first calls _promptToSave and does nothing if
                // pending permission edits are not resolved. Removing from a folder skips this
                // check.
                if (!_promptToSave()) {
                    return;
                }
                FolderNewFromSelectionDialog.showDialog(
                        parent,
                        _sequenceGeneratorSetTC.getDatabaseTC(),
                        Folder.ObjectType.SEQUENCEGEN,
                        getBatchList(SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION.cmdId(), items));
                break;
            }
            case FOLDER_ADD_TO_FOLDER : {
                if (!_promptToSave()) {
                    return;
                }
                FolderAddToFolderDialog.showDialog(
                        parent,
                        _sequenceGeneratorSetTC.getDatabaseTC(),
                        Folder.ObjectType.SEQUENCEGEN,
                        getBatchList(SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(), items));
                break;
            }
            case FOLDER_REMOVE_FROM_FOLDER : {
                _sequenceGeneratorSetTC.removeObjects(items);
                break;
            }
            case NEW_SEQUENCEGEN : {
                if (!_promptToSave()) {
                    return;
                }
                SequenceGeneratorWizard.showDialog(parent, _sequenceGeneratorSetTC, (byte) 1);
                break;
            }
            case NEW_PERMS :
            case PERMEDIT_SAVE :
            case PERMEDIT_REVERT :
            case PERMEDIT_SHOW_INHERITED :
            case PERMEDIT_SHOW_DESCRIPTION :
            {
                // Permission commands are handed to the editor's item, and getPermEditorPanel
                // creates the panel first if it does not exist yet.
                getPermEditorPanel().getPermEditorItem().onCommand(parent, commandId, items, modifiers);
                break;
            }
            case CUT: {
                cutItems(parent, items);
                break;
            }
            case COPY: {
                copyItems(parent, items);
                break;
            }
            case DELETE : {
                deleteItems(parent, items);
                break;
            }
            case PASTE :
            case PASTE_MOVE :
            case PASTE_LINK :
            {
                pasteItems(parent, items, PASTABLE_CLASS_NAMES, commandId, modifiers, null);
                break;
            }
            case PROPERTIES : {
                if (!_promptToSave()) {
                    return;
                }
                SequenceGeneratorProperties.showDialog(parent, _sequenceGenerator);
                break;
            }
            case WORK_WITH_ANOTHER_SEQUENCEGEN : {
                // Selects the database's sequence generator set container, so the view moves to
                // the list of all generators.
                _sequenceGeneratorSetTC.getDatabaseTC().getSequenceGeneratorSetTC().select();
                break;
            }
            case HELP_ON_SEQUENCEGENS : {
                Support.showHelpIndex("HELP_SA_SEQUENCEGEN_TASK", parent); // NOI18N
                break;
            }
            case TASK_LIST_EXPANDED :
            case TASK_LIST_COLLAPSED :
            {
                // Records the new expansion state that getSCTaskLists later reads through
                // getTaskListExpansionState.
                updateTaskListExpansionStates(commandId, modifiers);
                break;
            }
            default : {
                // Any command not handled here, including the task-list commands shared with other
                // objects, goes to the database container.
                _sequenceGeneratorSetTC.getDatabaseTC().onCommand(parent, commandId, items, modifiers);
                break;
            }
        } // switch
    }

    @Override
    public void releaseResources() {
        // Destroys the panel and then drops every reference held by this item. Any method that
        // reads these fields after this point, such as getImage or onCommand, would find them
        // null.
        if (_permEditorPanel != null) {
            _permEditorPanel.destroy();
        }
        _permEditorPanel = null;
        _sequenceGeneratorSetTC = null;
        _sequenceGenerator = null;
        _database = null;
        super.releaseResources();
    }

    public boolean search(String text, int[] options, String[] path, SCContainer container) {
        // Check if this item is to be included in the search.
        if (Connections.skipSearch(this)) {
            // Both branches return true, but searchComplete is reported only for items that are
            // not skipped.
            return true;
        }

        // We are done looking at this item.
        Support.getViewerSupport().searchComplete(this);
        return true;
    }

    protected boolean _promptToSave() {
        // Returns false only when the permissions tab is selected, the panel exists and the user
        // declines in promptToSave. If no panel has been created yet, there is nothing to save and
        // true is returned.
        if (PermEditorPanel.isObjectPermissionsTabSelected() && (_permEditorPanel != null) &&
                (! _permEditorPanel.promptToSave())) {
            return false;
        }
        return true;
    }

    /**
     * Chooses the question text by grantee type, so, for example, a ROLE grantee gets the ROLE
     * message. Any type not listed throws AssertionError before anything is shown. The text is
     * formatted with the generator's display name followed by the grantee's.
     */
    protected static boolean _pasteUser(JFrame parent, SADatabase database, SASequenceGenerator sequenceGenerator, SAUser grantee) {
        SAUser.UserType granteeType = grantee.getType();
        String msgId;
        switch (granteeType) {
            case USER : {
                msgId = "SEQUENCEGEN_QUES_GRANT_PERMS_USER"; // NOI18N
                break;
            }
            case GROUP : {
                msgId = "SEQUENCEGEN_QUES_GRANT_PERMS_GROUP"; // NOI18N
                break;
            }
            case PUBLISHER : {
                msgId = "SEQUENCEGEN_QUES_GRANT_PERMS_PUBLISHER"; // NOI18N
                break;
            }
            case REMOTE : {
                msgId = "SEQUENCEGEN_QUES_GRANT_PERMS_REMOTE"; // NOI18N
                break;
            }
            case CONSOLIDATED : {
                msgId = "SEQUENCEGEN_QUES_GRANT_PERMS_CONSOLIDATED"; // NOI18N
                break;
            }
            case ROLE : {
                msgId = "SEQUENCEGEN_QUES_GRANT_PERMS_ROLE"; // NOI18N
                break;
            }
            case USEREXTROLE : {
                msgId = "SEQUENCEGEN_QUES_GRANT_PERMS_USEREXTROLE"; // NOI18N
                break;
            }
            case SYSROLE : {
                msgId = "SEQUENCEGEN_QUES_GRANT_PERMS_SYSROLE"; // NOI18N
                break;
            }
            default:
                throw new AssertionError("Unexpected user type: " + granteeType);  // NOI18N
        } // switch
        // The answer is handled through the profile under the key "ConfirmGrantPermissions". If it
        // is not confirmed, nothing is created and false is returned.
        boolean confirmed = DoNotShowAgainDialog.showQuestionYesNoDialog(
                parent,
                MessageText.format(
                    Support.getString(msgId),
                    new Object[] { sequenceGenerator.getDisplayName(), grantee.getDisplayName() }),
                Support.getProfile(),
                "ConfirmGrantPermissions", // NOI18N
                true);
        if (!confirmed) {
            return false;
        }

        try {
            // Builds the permission record for this generator and grantee and creates it. The
            // method returns true only if create() finishes without an SAException; otherwise the
            // error is reported and false is returned.
            SAPerms perms = new SAPerms(database, sequenceGenerator, grantee);
            perms.create();
            return true;
        } catch (SAException e) {
            Support.handleSAException(parent, e);
            return false;
        }
    }
}
