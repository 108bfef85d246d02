/*
 * Presents one database event as a container node whose child items are its schedules, with a SQL
 * editor details tab for the event's handler and a schedules list tab. The node builds its
 * creation menu, toolbar, task lists, context menu and per-column display text from the wrapped
 * SAEvent, and turns menu commands into dialogs, wizards or direct event changes. The SQL editor
 * panel is the main shared state: it is created lazily, is consulted by the menus, notifications
 * and save prompts, and is destroyed on close or on resource release. Most commands that open a
 * dialog or change the event first call _promptToSave, so unsaved editor changes are handled
 * before the action runs. Commands this node does not handle are passed to the database container
 * reached through the owning event set.
 */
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
import com.sybase.util.ImageUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAEvent;
import welredex.sa.SAException;
import welredex.sa.SASchedule;
import welredex.sa.SATriggerCondition;
import welredex.sa.SAUtils;
import welredex.sa.plugin.dialogs.EventTriggerDialog;
import welredex.sa.plugin.dialogs.FolderAddToFolderDialog;
import welredex.sa.plugin.dialogs.FolderDeleteItemsDialog;
import welredex.sa.plugin.dialogs.FolderNewFromSelectionDialog;
import welredex.sa.plugin.dialogs.ScheduleDuplicateDialog;
import welredex.sa.plugin.properties.EventProperties;
import welredex.sa.plugin.wizards.EventWizard;
import welredex.sa.plugin.wizards.ScheduleWizard;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * Node for a single event inside an EventSetTC; its child items are ScheduleI objects, one per
 * schedule of the event.
 */
public class EventTC extends SQLAnyBaseContainer {
    public EventTC(EventSetTC eventSetTC, SAEvent event) {
        // The schedule set is handed to the base container only when the event is already loaded;
        // otherwise null is passed in its place.
        super(event.getDisplayName(), false, eventSetTC, event, event.isLoaded() ? event.getScheduleSet() : null);
        this._eventSetTC = eventSetTC;
        this._event = event;
        this._database = event.getDatabase();
        // Sets up four list columns for the schedules tab (name, start date, start time,
        // recurrence) with ids 1 to 4, the same values as the COL_ constants, and widths of 100,
        // 100, 125 and 225.
        this.setHeadingInfo(new SQLAnyHeader[]{SQLAnyHeader.getInstance(Support.getString("SCHEDULE_TABP_SORT_MENU_NAME"), Support.getString("SCHEDULE_TABP_TBLH_ABRV_NAME"), 1, 100), SQLAnyHeader.getInstance(Support.getString("SCHEDULE_TABP_SORT_MENU_START_DATE"), Support.getString("SCHEDULE_TABP_TBLH_ABRV_START_DATE"), 2, 100), SQLAnyHeader.getInstance(Support.getString("SCHEDULE_TABP_SORT_MENU_START_TIME"), Support.getString("SCHEDULE_TABP_TBLH_ABRV_START_TIME"), 3, 125), SQLAnyHeader.getInstance(Support.getString("SCHEDULE_TABP_SORT_MENU_RECURRENCE"), Support.getString("SCHEDULE_TABP_TBLH_ABRV_RECURRENCE"), 4, 225)}, new int[]{1, 2, 3, 4}, 1);
    }

    public EventSetTC getEventSetTC() {
        return this._eventSetTC;
    }

    public SAEvent getEvent() {
        return this._event;
    }

    /**
     * Creates the editor panel on first use and reuses it after that. close and releaseResources
     * set the field back to null, so the next call builds a new panel.
     */
    public SQLEditorPanel getSQLEditorPanel() {
        if (this._sqlEditorPanel != null) {
            return this._sqlEditorPanel;
        }
        this._sqlEditorPanel = new SQLEditorPanel(this);
        return this._sqlEditorPanel;
    }

    /**
     * Does nothing and reports success if the node is already open. Otherwise it adds one
     * ScheduleI per schedule in the event's schedule set. An SAException is reported through
     * Support and makes the method return false.
     */
    public boolean open() {
        if (this.isOpened()) {
            return true;
        }
        try {
            for (SASchedule schedule : this._event.getScheduleSet().getObjects()) {
                this.addItem(new ScheduleI(this, schedule));
            }
            return true;
        }
        catch (SAException e) {
            Support.handleSAException(e);
            return false;
        }
    }

    @Override
    public ScheduleI getItemInstance(SQLAnySemanticObject object) {
        return new ScheduleI(this, (SASchedule)object);
    }

    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    @Override
    public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter) {
        switch (notification) {
            case 206: {
                // All four checks must hold before a refusal is possible: the panel exists, its
                // resources are not released, it is active, and onKillActiveNotification returns
                // false.
                if (this._sqlEditorPanel != null && !this._sqlEditorPanel.areResourcesReleased() && this._sqlEditorPanel.isActive() && !this._sqlEditorPanel.onKillActiveNotification()) {
                    return false;
                }
                this._eventSetTC.getDatabaseTC().refresh();
                return false;
            }
            case 204: {
                // Each break below means the panel cannot veto, so control continues to
                // super.onNotify.
                if (this._sqlEditorPanel == null) break;
                if (this._sqlEditorPanel.areResourcesReleased() || !this._sqlEditorPanel.isActive()) break;
                if (this._sqlEditorPanel.onKillActiveNotification()) break;
                return false;
            }
        }
        return super.onNotify(frame, notification, items, parameter);
    }

    @Override
    public void close() {
        if (this._sqlEditorPanel != null) {
            this._sqlEditorPanel.destroy();
        }
        this._sqlEditorPanel = null;
        super.close();
    }

    @Override
    public String getContextString() {
        if (!SQLEditorPanel.isSQLDetailsTabSelected()) {
            return super.getContextString();
        }
        String displayName = this._event.getDisplayName();
        return this._sqlEditorPanel.getEditor().isChanged() ? displayName + '*' : displayName;
    }

    @Override
    public SCMenu getCreationMenu() {
        // The menu is rebuilt on every call and kept in _creationMenu. The schedule entry and the
        // argument-less item that follows it appear only while the Schedules tab is selected,
        // ahead of the new event entry.
        this._creationMenu = new SQLAnyMenu();
        if (Support.isDetailsTabSelected(Support.getString("TABP_SCHEDULES"))) {
            this._creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_SCHEDULE.cmdId(), ICON_NEW_SCHEDULE, Support.getString("SCHEDULE_TABP_CREA_MENE_SCHEDULE"), Support.getString("CREA_MHNT_NEW_SCHEDULE")));
            this._creationMenu.addItem(new SQLAnyMenuItem());
        }
        this._creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_EVENT.cmdId(), EventSetTC.ICON_NEW_EVENT, Support.getString("SCHEDULE_TABP_CREA_MENE_EVENT"), Support.getString("CREA_MHNT_NEW_EVENT")));
        return this._creationMenu;
    }

    @Override
    public SCToolBarButton[] getCreationToolBarButtons() {
        // The new event button always comes first. The null entry and the new schedule button are
        // added only while the Schedules tab is selected, the opposite order from the creation
        // menu.
        ArrayList<SQLAnyToolBarButton> list = new ArrayList<SQLAnyToolBarButton>();
        list.add(new SQLAnyToolBarButton(SAPluginCommand.NEW_EVENT.cmdId(), EventSetTC.ICON_NEW_EVENT, Support.getString("CREA_TTIP_NEW_EVENT")));
        if (Support.isDetailsTabSelected(Support.getString("TABP_SCHEDULES"))) {
            list.add(null);
            list.add(new SQLAnyToolBarButton(SAPluginCommand.NEW_SCHEDULE.cmdId(), ICON_NEW_SCHEDULE, Support.getString("CREA_TTIP_NEW_SCHEDULE")));
        }
        this._creationToolBar = list.toArray(new SQLAnyToolBarButton[list.size()]);
        return this._creationToolBar;
    }

    public Object[] getDetailsPanels(JFrame frame) {
        // Built once and cached. Index 0 is the SQL editor panel, created here if needed, and
        // index 1 is the schedules list panel.
        if (this._detailsPanels != null) {
            return this._detailsPanels;
        }
        this._detailsPanels = new Object[]{this.getSQLEditorPanel(), Support.createDetailsListPanel(Support.getString("TABP_SCHEDULES"))};
        return this._detailsPanels;
    }

    public SCTaskList[] getSCTaskLists() {
        // Returns three task lists, whose expansion states are stored at indexes 0, 1 and 2: an
        // event list whose title depends on the mode, the connected databases list, and an "other"
        // list with the work-with-another-event and help items.
        SQLAnyTaskList taskList = null;
        switch (ModeManager.getMode()) {
            case DESIGN: {
                // Design and debug modes carry the same single trigger task and differ only in the
                // list title key.
                taskList = new SQLAnyTaskList(Support.getString("TSKL_EVENT_DESIGN"), new SQLAnyTaskItem[]{new SQLAnyTaskItem(SAPluginCommand.EVENT_TRIGGER.cmdId(), this._event.getIcon(), Support.getString("TASK_EVENT_TRIGGER"))});
                break;
            }
            case DEBUG: {
                taskList = new SQLAnyTaskList(Support.getString("TSKL_EVENT_DEBUG"), new SQLAnyTaskItem[]{new SQLAnyTaskItem(SAPluginCommand.EVENT_TRIGGER.cmdId(), this._event.getIcon(), Support.getString("TASK_EVENT_TRIGGER"))});
                break;
            }
            default: {
                // Any mode other than DESIGN or DEBUG is treated as impossible and fails fast.
                throw new AssertionError((Object)("Unexpected mode: " + ModeManager.getMode()));
            }
        }
        taskList.setExpanded(this.getTaskListExpansionState(0));
        return new SCTaskList[]{taskList, Support.getConnectedDatabasesTaskList(this.getTaskListExpansionState(1), this._database), Support.getOtherTaskList(this.getTaskListExpansionState(2), new SQLAnyTaskItem(SAPluginCommand.WORK_WITH_ANOTHER_EVENT.cmdId(), SAUtils.getTaskIcon("event"), Support.getString("TASK_WORK_WITH_EVENT")), this._database, new SQLAnyTaskItem(SAPluginCommand.HELP_ON_EVENTS.cmdId(), SAUtils.getMiscIcon("help16"), Support.getString("TASK_HELP_ON_EVENTS")))};
    }

    @Override
    public Icon getLargeImage() {
        return this._eventSetTC.isUserFolder() ? this._event.getLargeShortcutIcon() : this._event.getLargeIcon();
    }

    /**
     * Only column 10 has a sort key, the raw next scheduled time, which is the value
     * getDisplayName(10) formats as text. Every other column returns null.
     */
    public Comparable getComparable(int column) {
        switch (column) {
            case 10: {
                return this._event.getNextScheduledTime();
            }
        }
        return null;
    }

    /**
     * Warns once per maintenance-plan event in the list before anything else. It then shows the
     * delete dialog only when prompt is true, returning if that dialog is cancelled. When prompt
     * is false, outputParm stays false and the events are deleted outright.
     */
    public void deleteItems(JFrame frame, ArrayList list, boolean prompt) {
        for (EventTC eventTC : (ArrayList<EventTC>)list) {
            SAEvent event = eventTC.getEvent();
            if (!event.isMaintenancePlanEvent()) continue;
            DoNotShowAgainDialog.showWarningDialog(frame, MessageText.format(Support.getString("MAINTPLAN_WARN_DELETING_EVENT"), new Object[]{event.getName(), event.getMaintenancePlanName()}), Support.getProfile(), "ShowMaintenancePlanWarningdDialog");
        }
        // The dialog sets this flag. True means the items are only taken out of the folder and the
        // events are not dropped.
        OutputParm<Boolean> outputParm = new OutputParm<Boolean>(false);
        if (prompt && !FolderDeleteItemsDialog.showDialog(frame, list, outputParm)) {
            return;
        }
        if (outputParm.value.booleanValue()) {
            this._eventSetTC.removeObjects(SQLAnyUtils.enumeration(list));
            return;
        }
        // Deletes one event at a time. The first SAException stops the loop, so later events in
        // the list are not deleted, and the error is reported against the frame.
        try {
            for (EventTC eventTC : (ArrayList<EventTC>)list) {
                eventTC.getEvent().delete();
            }
        }
        catch (SAException e) {
            Support.handleSAException(frame, e);
        }
    }

    public boolean pasteItem(JFrame frame, Object object, int action, int param, OutputParm<SQLAnySemanticObject> outputParm) {
        // Only ScheduleI objects are expected here, matching PASTABLE_CLASS_NAMES.
        assert (object instanceof ScheduleI) : "Unexpected item class: " + object.getClass().getName();
        SASchedule schedule = ((ScheduleI)object).getSchedule();
        // Paste is abandoned with false when the privilege check fails for this schedule and
        // target event.
        if (!SAPluginCommand.PASTE.reportInsufficientPrivileges(frame, this._database, null, schedule, this._event)) {
            return false;
        }
        // A pasted schedule is copied into this event through a dialog, which also fills
        // outputParm.
        return ScheduleDuplicateDialog.showDialog(frame, schedule, this._event, outputParm);
    }

    public Icon getImage(boolean open) {
        // Same folder rule as getLargeImage, for the small icon.
        return this._eventSetTC.isUserFolder() ? this._event.getShortcutIcon() : this._event.getIcon();
    }

    @Override
    public String getSCItemType() {
        return this._event.getDisplayType();
    }

    @Override
    public String getDisplayName(int column) {
        switch (column) {
            case 0: {
                return this._event.getDisplayName();
            }
            case 1: {
                return this._event.getName();
            }
            case 2: {
                return String.valueOf(this._event.getEventId());
            }
            case 3: {
                return String.valueOf(this._event.getObjectId());
            }
            case 4: {
                return this._event.getOwner();
            }
            case 5: {
                return String.valueOf(this._event.getOwnerId());
            }
            case 6: {
                return this._event.getDisplayIsRunning();
            }
            case 7: {
                return Support.getYesNoString(this._event.isEnabled());
            }
            case 8: {
                return this._event.getSQLRemoteLocation().getLocalizedName();
            }
            case 9: {
                return this._event.getMirroringLocation().getLocalizedName();
            }
            case 10: {
                return SQLAnyUtils.getDisplayTimestamp(this._event.getNextScheduledTime(), false);
            }
            case 11: {
                return SAEvent.SystemEvent.getLocalizedName(this._event.getSystemEvent());
            }
            case 12: {
                return SATriggerCondition.getDisplayTriggerConditions(this._event.getTriggerConditions());
            }
            case 13: {
                return SQLAnyUtils.compressWhitespace(this._event.getComment());
            }
        }
        return null;
    }

    @Override
    public SCMenu getContextMenu(boolean batch, Enumeration items) {
        this._contextMenu = new SQLAnyMenu();
        // Save and revert appear only for a single selection with the SQL tab selected and an
        // editable editor. Checking editability creates the editor panel if it does not exist yet.
        if (!batch && SQLEditorPanel.isSQLDetailsTabSelected() && this.getSQLEditorPanel().getEditor().isEditable()) {
            this._contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.EVENT_SAVE.cmdId(), Support.ICON_SAVE_TO_DB, Support.getString("EVENT_CTXT_MENU_SAVE"), Support.getString("EVENT_CTXT_MHNT_SAVE"), KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
            this._contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.SQLEDIT_REVERT.cmdId(), Support.getString("EVENT_CTXT_MENU_REVERT"), Support.getString("EVENT_CTXT_MHNT_REVERT")));
            this._contextMenu.addItem(new SQLAnyMenuItem());
        }
        // With the SQL tab selected, printing goes to the editor; otherwise the batched print
        // command prints the handler source of every selected event.
        if (SQLEditorPanel.isSQLDetailsTabSelected()) {
            this._contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.SQLEDIT_PRINT.cmdId(), Support.ICON_PRINT, Support.getString("EVENT_CTXT_MENE_PRINT"), Support.getString("MHNT_PRINT"), KeyStroke.getKeyStroke(KeyEvent.VK_P, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
        } else {
            this._contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.SQLEDIT_PRINT_BATCHED.cmdId(), Support.ICON_PRINT, Support.getString("EVENT_CTXT_MENE_PRINT"), Support.getString("MHNT_PRINT"), KeyStroke.getKeyStroke(KeyEvent.VK_P, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
        }
        this._contextMenu.addItem(new SQLAnyMenuItem());
        // Trigger is enabled only while this event is enabled.
        this._contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.EVENT_TRIGGER.cmdId(), null, Support.getString("EVENT_CTXT_MENE_TRIGGER"), Support.getString("EVENT_CTXT_MHNT_TRIGGER"), null, this._event.isEnabled()));
        this._contextMenu.addItem(new SQLAnyMenuItem());
        // A checkable item whose tick mirrors the current enabled state; choosing it runs
        // _toggleEnabled across the selection.
        SQLAnyMenuItem enabledItem = new SQLAnyMenuItem(4, SAPluginCommand.EVENT_ENABLED.cmdId(), null, Support.getString("EVENT_CTXT_MENU_ENABLED"), Support.getString("EVENT_CTXT_MHNT_ENABLED"));
        enabledItem.setSelected(this._event.isEnabled());
        this._contextMenu.addItem(enabledItem);
        // Editing in a new window is enabled only in design mode.
        this._contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.SQLEDIT_EDIT_IN_NEW_WINDOW.cmdId(), null, Support.getString("EVENT_CTXT_MENU_EDIT_IN_NEW_WINDOW"), Support.getString("EVENT_CTXT_MHNT_EDIT_IN_NEW_WINDOW"), KeyStroke.getKeyStroke(KeyEvent.VK_E, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()), ModeManager.isDesign()));
        this._contextMenu.addItem(new SQLAnyMenuItem());
        this._contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION.cmdId(), Support.getString("EVENT_CTXT_MENE_NEW_FOLDER_FROM_SELECTION"), Support.getString("MHNT_NEW_FOLDER_FROM_SELECTION")));
        this._contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(), Support.getString("EVENT_CTXT_MENE_ADD_TO_FOLDER"), Support.getString("MHNT_ADD_TO_FOLDER")));
        // Removing from a folder is offered only when the parent is a plain user folder.
        if (this._eventSetTC.isPlainUserFolder()) {
            this._contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_REMOVE_FROM_FOLDER.cmdId(), Support.getString("EVENT_CTXT_MENU_REMOVE_FROM_FOLDER"), Support.getString("MHNT_REMOVE_FROM_FOLDER")));
        }
        this._contextMenu.addItem(new SQLAnyMenuItem());
        this._contextMenu.addItem(new SQLAnyMenuItem(101, Support.ICON_CUT, Support.getString("EVENT_CTXT_MENU_CUT"), Support.getString("MHNT_CUT")));
        this._contextMenu.addItem(new SQLAnyMenuItem(102, Support.ICON_COPY, Support.getString("EVENT_CTXT_MENU_COPY"), Support.getString("MHNT_COPY")));
        this._contextMenu.addItem(new SQLAnyMenuItem(106, Support.ICON_DELETE, Support.getString("EVENT_CTXT_MENU_DELETE"), Support.getString("MHNT_DELETE")));
        this._contextMenu.addItem(new SQLAnyMenuItem());
        // Paste is enabled only when arePastable accepts the given items against
        // PASTABLE_CLASS_NAMES.
        this._contextMenu.addItem(new SQLAnyMenuItem(103, Support.ICON_PASTE, Support.getString("EVENT_CTXT_MENU_PASTE"), Support.getString("MHNT_PASTE"), null, this.arePastable(items, PASTABLE_CLASS_NAMES, false)));
        this._contextMenu.addItem(new SQLAnyMenuItem());
        this._contextMenu.addItem(new SQLAnyMenuItem(107, Support.ICON_PROPERTIES, Support.getString("EVENT_CTXT_MENU_PROPERTIES"), Support.getString("MHNT_PROPERTIES")));
        return this._contextMenu;
    }

    /**
     * Adds the paste flag to the fixed mask 108 when the items can be pasted here.
     */
    public int getEnabledViewerToolBarButtons(Enumeration items) {
        return this.addPasteToMask(108, items, PASTABLE_CLASS_NAMES);
    }

    /**
     * Accepts a drop (returns 1) under the same arePastable test used for paste; otherwise it
     * returns 0.
     */
    public int queryDropItems(int action, DataFlavor[] flavors, Enumeration items) {
        return this.arePastable(items, PASTABLE_CLASS_NAMES, false) ? 1 : 0;
    }

    @Override
    public boolean isOkToBatch(int command) {
        switch (SAPluginCommand.decode(command)) {
            case SQLEDIT_PRINT_BATCHED: 
            case EVENT_ENABLED: 
            case FOLDER_NEW_FOLDER_FROM_SELECTION: 
            case FOLDER_ADD_TO_FOLDER: 
            case FOLDER_REMOVE_FROM_FOLDER: {
                return true;
            }
        }
        return super.isOkToBatch(command);
    }

    /**
     * The copy gets no parent event set. If duplication throws, the error is reported and null is
     * returned.
     */
    public SCItem4 getDuplicateItem() {
        try {
            SAEvent event = this._event.duplicate();
            return new EventTC(null, event);
        }
        catch (SAException e) {
            Support.handleSAException(e);
            return null;
        }
    }

    @Override
    public boolean onCommandNotification(JFrame frame, int command, Enumeration items, int modifiers) {
        return SAPluginCommand.decode(command).reportInsufficientPrivileges(frame, items);
    }

    @Override
    public void onCommand(JFrame frame, int command, Enumeration items, int modifiers) {
        switch (SAPluginCommand.decode(command)) {
            case COPY: {
                this.copyItems(frame, items);
                return;
            }
            case CUT: {
                this.cutItems(frame, items);
                return;
            }
            case DELETE: {
                this.deleteItems(frame, items);
                return;
            }
            case PASTE: 
            case PASTE_MOVE: 
            case PASTE_LINK: {
                this.pasteItems(frame, items, EventTC.PASTABLE_CLASS_NAMES, command, modifiers, null);
                return;
            }
            case SQLEDIT_PRINT_BATCHED: {
                // Prints every node in the batch for this command, not only the clicked one.
                EventTC._printItems(frame, this.getBatchList(SAPluginCommand.SQLEDIT_PRINT_BATCHED.cmdId(), items));
                return;
            }
            case SQLEDIT_EDIT_IN_NEW_WINDOW: {
                // Unsaved edits are dealt with first, so the new window starts from a consistent
                // state.
                if (!this._promptToSave()) return;
                SQLEditorFrame.createInstance(this._event);
                return;
            }
            case EVENT_SAVE: 
            case SQLEDIT_REVERT: 
            case SQLEDIT_FIND_REPLACE: 
            case SQLEDIT_FIND_NEXT: 
            case SQLEDIT_GO_TO: 
            case SQLEDIT_PRINT: 
            case SQLEDIT_QUERY_EDITOR: 
            case SQLEDIT_CUSTOMIZE: {
                // Editor commands are forwarded to the panel's own item, which creates the panel
                // first if needed.
                this.getSQLEditorPanel().getSCItem().onCommand(frame, command, items, modifiers);
                return;
            }
            case EVENT_TRIGGER: {
                if (!this._promptToSave()) return;
                this._triggerEvent(frame);
                return;
            }
            case EVENT_ENABLED: {
                if (!this._promptToSave()) return;
                // Toggles the whole batch with one enable-or-disable decision taken by
                // _toggleEnabled.
                EventTC._toggleEnabled(frame, this.getBatchList(SAPluginCommand.EVENT_ENABLED.cmdId(), items));
                return;
            }
            case PROPERTIES: {
                if (!this._promptToSave()) return;
                EventProperties.showDialog(frame, this._event);
                return;
            }
            case NEW_EVENT: {
                if (!this._promptToSave()) return;
                EventWizard.showDialog(frame, this._eventSetTC);
                return;
            }
            case NEW_SCHEDULE: {
                if (!this._promptToSave()) return;
                ScheduleWizard.showDialog(frame, this._event);
                return;
            }
            case FOLDER_NEW_FOLDER_FROM_SELECTION: {
                if (!this._promptToSave()) return;
                FolderNewFromSelectionDialog.showDialog(frame, this._eventSetTC.getDatabaseTC(), Folder.ObjectType.EVENT, this.getBatchList(SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION.cmdId(), items));
                return;
            }
            case FOLDER_ADD_TO_FOLDER: {
                if (!this._promptToSave()) return;
                FolderAddToFolderDialog.showDialog(frame, this._eventSetTC.getDatabaseTC(), Folder.ObjectType.EVENT, this.getBatchList(SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(), items));
                return;
            }
            case FOLDER_REMOVE_FROM_FOLDER: {
                // Takes the selected events out of this folder without any prompt or database
                // change.
                this._eventSetTC.removeObjects(items);
                return;
            }
            case WORK_WITH_ANOTHER_EVENT: {
                this._eventSetTC.getDatabaseTC().getEventSetTC().select();
                return;
            }
            case HELP_ON_EVENTS: {
                Support.showHelpIndex("HELP_SA_EVENT_TASK", frame);
                return;
            }
            case TASK_LIST_COLLAPSED: 
            case TASK_LIST_EXPANDED: {
                this.updateTaskListExpansionStates(command, modifiers);
                return;
            }
        }
        // Fallback for every command not handled above.
        this._eventSetTC.getDatabaseTC().onCommand(frame, command, items, modifiers);
    }

    /**
     * Returns false only when the SQL tab is selected, a panel exists, it has changes, and its
     * save prompt returns false. For example, if no panel has been created yet, the result is
     * true.
     */
    protected boolean _promptToSave() {
        if (SQLEditorPanel.isSQLDetailsTabSelected() && this._sqlEditorPanel != null && this._sqlEditorPanel.isChanged() && !this._sqlEditorPanel.promptToSave()) {
            return false;
        }
        return true;
    }

    @Override
    public void releaseResources() {
        if (this._sqlEditorPanel != null) {
            this._sqlEditorPanel.destroy();
        }
        this._sqlEditorPanel = null;
        this._eventSetTC = null;
        this._event = null;
        this._database = null;
        super.releaseResources();
    }

    public SCSearchOption[] getSCSearchOptions() {
        // Search options come from the plugin profile, using the SQL option set defined on
        // ProviderTC.
        return SQLAnySupport.loadSearchOptions(this.getSCProfile(), ProviderTC.SEARCH_OPTIONS_SQL);
    }

    /**
     * An empty list returns at once. Without this check, setLength below would receive -1 and
     * throw.
     */
    protected static void _printItems(JFrame frame, List list) {
        int size = list.size();
        if (size == 0) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        ArrayList<String> sources = new ArrayList<String>(size);
        SAEvent event = null;
        try {
            for (EventTC eventTC : (List<EventTC>)list) {
                event = eventTC.getEvent();
                // Builds a title from the event names separated by spaces, e.g. events A and B
                // give "A B " before the trailing space is trimmed. Each handler source is added
                // to sources in the same order.
                stringBuilder.append(event.getDisplayName()).append(' ');
                sources.add(event.getHandlerSource());
            }
            stringBuilder.setLength(stringBuilder.length() - 1);
            SQLEditorPanel.print(frame, stringBuilder.toString(), sources, WsqlParser.getInstance());
        }
        catch (SAException e) {
            // event holds the last event reached, so the error message names the event whose
            // source failed to load.
            Support.handleSAException(frame, e, MessageText.format(Support.getString("ERRM_COULD_NOT_PRINT"), new Object[]{event.getDisplayName()}));
        }
    }

    protected void _triggerEvent(JFrame frame) {
        // Triggering goes through a dialog for this node's own event only.
        EventTriggerDialog.showDialog(frame, this._event);
    }

    // Enables all events if any of them is disabled; otherwise disables all of them.
    protected static void _toggleEnabled(JFrame frame, List list) {
        // Example: states [enabled, disabled] stop the scan at the second event with enable true,
        // so both get enabled. States [enabled, enabled] leave enable false, so both get disabled.
        boolean enable = false;
        for (EventTC eventTC : (List<EventTC>)list) {
            if (eventTC.getEvent().isEnabled()) continue;
            enable = true;
            break;
        }
        if (!enable) {
            // Maintenance-plan warnings are shown only when disabling, once per affected event.
            for (EventTC eventTC : (List<EventTC>)list) {
                SAEvent event = eventTC.getEvent();
                if (!event.isMaintenancePlanEvent()) continue;
                DoNotShowAgainDialog.showWarningDialog(frame, MessageText.format(Support.getString("MAINTPLAN_WARN_DISABLING_EVENT"), new Object[]{event.getName(), event.getMaintenancePlanName()}), Support.getProfile(), "ShowMaintenancePlanWarningdDialog");
            }
        }
        // Each event is changed and saved on its own. A failure reverts only that event's local
        // change, shows the error, and the loop goes on with the remaining events.
        for (EventTC eventTC : (List<EventTC>)list) {
            SAEvent event = eventTC.getEvent();
            try {
                event.setEnabled(enable);
                event.modify();
            }
            catch (SAException e) {
                event.revert();
                Support.showSAException(frame, e);
            }
        }
    }

    /**
     * Toolbar schedule icon with a "new" overlay, shared by the creation menu and the toolbar.
     */
    protected static final ImageIcon ICON_NEW_SCHEDULE = ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("schedule"));
    /**
     * Column ids used by the header setup in the constructor.
     */
    protected static final int COL_NAME = 1;
    protected static final int COL_START_DATE = 2;
    protected static final int COL_START_TIME = 3;
    protected static final int COL_RECURRENCE = 4;
    /**
     * Only schedule items are accepted by paste, drop and the paste toolbar mask.
     */
    protected static final String[] PASTABLE_CLASS_NAMES = new String[]{"welredex.sa.plugin.ScheduleI"};
    /**
     * Created lazily by getSQLEditorPanel, destroyed in close and releaseResources.
     */
    protected SQLEditorPanel _sqlEditorPanel;
    /**
     * Parent event set, used to reach the database container and the folder operations.
     */
    protected EventSetTC _eventSetTC;
    protected SAEvent _event;
    protected SADatabase _database;
}
