package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.plugin.DeleteObjectsDialog;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAEvent;
import welredex.sa.SAEventSet;
import welredex.sa.SAException;
import welredex.sa.SAMaintPlan;
import welredex.sa.SAMaintPlanReport;
import welredex.sa.SAUtils;
import welredex.sa.plugin.wizards.MaintPlanWizard;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * A tree container to represent a single maintenance plan in the database
 * container.
 *
 */
public class MaintPlanTC extends SQLAnyBaseContainer {

  protected static final int COL_START_TIME = 1;
  protected static final int COL_FINISH_TIME = 2;
  protected static final int COL_DURATION = 3;
  protected static final int COL_SUCCESS = 4;

  protected MaintPlanSetTC _maintPlanSetTC;
  protected SAMaintPlan _maintPlan;
  protected SADatabase _database;

  /**
   * Create a new instance that represents the given maintenance plan.
   */
  public MaintPlanTC(MaintPlanSetTC tc, SAMaintPlan maintPlan) {
    // The report set is passed to the base container only when the plan is already loaded;
    // otherwise null is passed so construction does not force a load of the plan's reports.
    super(maintPlan.getDisplayName(),
        false, // allowFilters
        tc,
        maintPlan,
        maintPlan.isLoaded() ? maintPlan.getMaintPlanReportSet() : null);

    _maintPlanSetTC = tc;
    _maintPlan = maintPlan;
    _database = maintPlan.getDatabase();

    // Column IDs in these headers (1 to 4) index the report columns shown inside this container;
    // they are separate from the 0 to 10 column IDs used by getDisplayName and getComparable,
    // which describe this plan as a row in its parent.
    setHeadingInfo(new SQLAnyHeader[] {
        SQLAnyHeader.getInstance(Support.getString("MAINTPLANREP_TABP_SORT_MENU_START_TIME"),    //$NON-NLS-1$
            Support.getString("MAINTPLANREP_TABP_TBLH_ABRV_START_TIME"), COL_START_TIME, 150),    //$NON-NLS-1$
        SQLAnyHeader.getInstance(Support.getString("MAINTPLANREP_TABP_SORT_MENU_FINISH_TIME"),   //$NON-NLS-1$
            Support.getString("MAINTPLANREP_TABP_TBLH_ABRV_FINISH_TIME"), COL_FINISH_TIME, 125), //$NON-NLS-1$
        SQLAnyHeader.getInstance(Support.getString("MAINTPLANREP_TABP_SORT_MENU_DURATION"),      //$NON-NLS-1$
            Support.getString("MAINTPLANREP_TABP_TBLH_ABRV_DURATION"), COL_DURATION, 100),       //$NON-NLS-1$
        SQLAnyHeader.getInstance(Support.getString("MAINTPLANREP_TABP_SORT_MENU_SUCCESSFUL"),    //$NON-NLS-1$
            Support.getString("MAINTPLANREP_TABP_TBLH_ABRV_SUCCESSFUL"), COL_SUCCESS, 75),       //$NON-NLS-1$
      },
    new int[] { COL_START_TIME, COL_FINISH_TIME, COL_DURATION, COL_SUCCESS }, // fixed headers
    COL_START_TIME, // default sort on Start Time
    false); // don't stretch last
  }

  /**
   * Returns the maintenance plan set container that is this object's parent.
   */
  public MaintPlanSetTC getMaintPlanSetTC() {
    return _maintPlanSetTC;
  }

  /**
   * Returns the maintenance plan that is represented by this object.
   */
  public SAMaintPlan getMaintPlan() {
    return _maintPlan;
  }

  /**
   * A maintenance plan has been selected.
   */
  public boolean open() {
    // Do this check here so that the security report will be available in time
    // when the report is added to the container.
    if (!_maintPlan.getMaintPlanReportSet().isLoaded()) {
      // When the report set has not been loaded yet, privileges are checked first; if the check
      // does not pass, open fails and no reports are added.
      if (!SAPluginCommand.OPEN.reportInsufficientPrivileges(Support.getViewerFrame(),
          _maintPlan.getMaintPlanReportSet())) {
        return false;
      }
    }

    // Reports are added only on the first open, so reopening an already opened container does not
    // add duplicate report items.
    if (!isOpened()) {
      try {
        SAMaintPlanReport[] reports = _maintPlan.getMaintPlanReportSet().getObjects().toArray(new SAMaintPlanReport[0]);
        for (SAMaintPlanReport res : reports) {
          addItem(new MaintPlanReportI(this, res));
        }
      } catch (SAException ex) {
        // A failure while fetching the reports is reported to the user, and false is returned so
        // the container is not treated as opened.
        Support.handleSAException(ex);
        return false;
      }
    }

    return true;
  }

  public MaintPlanReportI getItemInstance(SQLAnySemanticObject semObj) {
    return new MaintPlanReportI(this, (SAMaintPlanReport) semObj);
  }

  public SCProfile getSCProfile() {
    return Support.getProfile();
  }

  /**
   *  This method is called on an active container when there is a notification
   *  related to different/unknown semantic objects.
   */
  public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter) {
    switch (notification) {
    // Notification 206 refreshes the whole database container rather than just this plan, and
    // false is returned instead of passing the notification on to the base class.
    case 206:
      // Refresh the parent database container.
      _maintPlanSetTC.getDatabaseTC().refresh();
      return false;
    default:
      return super.onNotify(frame, notification, items, parameter);
    }
  }

  /**
   * Command context flyout menu for creating new maintenance plans.
   */
  public SCMenu getCreationMenu() {
    // The menu is built once and cached; later calls return the same instance.
    if (_creationMenu != null) {
      return _creationMenu;
    }

    _creationMenu = new SQLAnyMenu();

    // Create new maintenance plan
    _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_MAINTPLAN.cmdId(),
        MaintPlanSetTC.ICON_NEW_MAINTPLAN,
        Support.getString("MAINTPLAN_TABP_CREA_MENE_MAINTENANCE_PLAN"),           //$NON-NLS-1$
        Support.getString("CREA_MHNT_NEW_MAINTENANCE_PLAN")));  //$NON-NLS-1$
    return _creationMenu;
  }

  /**
   * Command context toolbar buttons for creating new maintenance plans.
   */
  public SCToolBarButton[] getCreationToolBarButtons() {
    // The toolbar buttons are built once and cached like the creation menu.
    if (_creationToolBar != null) {
      return _creationToolBar;
    }

    _creationToolBar = new SQLAnyToolBarButton[] {
        new SQLAnyToolBarButton(SAPluginCommand.NEW_MAINTPLAN.cmdId(),
                MaintPlanSetTC.ICON_NEW_MAINTPLAN,
                Support.getString("CREA_TTIP_NEW_MAINTENANCE_PLAN")), //$NON-NLS-1$
    };

    return _creationToolBar;
  }

  /**
   * Returns the details panels for a maintenance plan, which consist of a list that shows its
   * reports.
   */
  public Object[] getDetailsPanels(JFrame frame) {
    // The details panels are built once and cached; the single panel lists this plan's reports.
    if (_detailsPanels != null) {
      return _detailsPanels;
    }

    _detailsPanels = new Object[] {
        Support.createDetailsListPanel(
        Support.getString("TABP_REPORTS"))                    //$NON-NLS-1$
    };

    return _detailsPanels;
  }

  /**
   * Returns the maintenance plan task lists.
   * The first task list depends on whether SQL Central is being run in Design or Debug mode.
   */
  public SCTaskList[] getSCTaskLists() {
    SQLAnyTaskList taskList;

    // Only DESIGN and DEBUG are handled; any other mode fails immediately with an AssertionError
    // instead of returning a partial task list.
    switch (ModeManager.getMode()) {
      case DESIGN:
        taskList = new SQLAnyTaskList(Support.getString("TSKL_MAINTPLAN_DESIGN"), //$NON-NLS-1$
            new SQLAnyTaskItem[] {
                new SQLAnyTaskItem(SAPluginCommand.MAINTPLAN_RUN_NOW.cmdId(),
                    _maintPlan.getIcon(), Support.getString("TASK_MAINTPLAN_RUN")), //$NON-NLS-1$
            });
        break;
      case DEBUG:
        taskList = DatabaseTC.getDebugTaskList();
        break;
      default:
        throw new AssertionError("Unexpected mode: " + ModeManager.getMode()); //$NON-NLS-1$
    }

    // Expansion state slots 0, 1 and 2 match the positions of the three task lists in the returned
    // array, so reordering the lists also means changing these indexes.
    taskList.setExpanded(getTaskListExpansionState(0));

    return new SCTaskList[] {
        taskList,
        Support.getConnectedDatabasesTaskList(getTaskListExpansionState(1), _database),
        Support.getOtherTaskList(getTaskListExpansionState(2),
            new SQLAnyTaskItem(SAPluginCommand.WORK_WITH_ANOTHER_MAINTPLAN.cmdId(),
                SAUtils.getTaskIcon("maintplan"), Support.getString("TASK_WORK_WITH_MAINTPLAN")),
            _database,
            new SQLAnyTaskItem(SAPluginCommand.HELP_ON_MAINTPLANS.cmdId(),
                SAUtils.getMiscIcon("help16"), Support.getString("TASK_HELP_ON_MAINTPLANS"))),
    };
  }

  /**
   * Returns the large icon for a maintenance plan.
   */
  public Icon getLargeImage() {
    return _maintPlan.getLargeIcon();
  }

  /**
   * Returns the value of a specific column for sorting the table of contents information
   * about a maintenance plan.
   * 
   * @param columnID Column identifier.
   */
  public Comparable getComparable(int columnID) {
    // Only columns 7, 8 and 9 (next scheduled time, last start time and last run duration) sort by
    // their underlying values; every other column returns null and falls back to default ordering.
    switch (columnID) {
    case 7:
      return _maintPlan.getNextScheduledTime();
    case 8:
      return _maintPlan.getLastStartTime();
    case 9:
      return _maintPlan.getLastRunDuration();
    default:
      return null;
    }
  }

  /**
   * Delete one or more maintenance plans.
   */
  public void deleteItems(JFrame frame, ArrayList items, boolean confirm) {
    // When confirm is false, the plans are deleted without showing a dialog.
    if (confirm) {
      if (!DeleteObjectsDialog.showDialog(frame, items)) {
        return;
      }
    }

    try {
      // Every item must be a MaintPlanTC, otherwise the loop throws a ClassCastException. The
      // first SAException stops the loop, so plans later in the list are left undeleted after the
      // error is reported.
      for (MaintPlanTC mpTC : (ArrayList<MaintPlanTC>) items) {
        SAMaintPlan mp = mpTC.getMaintPlan();
        mp.delete();
      }
    } catch (SAException ex) {
      Support.handleSAException(frame, ex);
    }
  }

  /**
   * Returns the icon for a maintenance plan.
   * 
   * @param opened True if the maintenance plan icon is being displayed in the open state,
   * false if the maintenance plan icon is being displayed in the closed state.
   */
  public Icon getImage(boolean opened) {
    return _maintPlan.getIcon();
  }

  /**
   * Returns the type of this maintenance plan as a displayable string.
   */
  public String getSCItemType() {
    return _maintPlan.getDisplayType();
  }

  /**
   * Returns the display name for a column on the table of contents
   * for a maintenance plan.
   * 
   * @param columnID Column identifier.
   */
  public String getDisplayName(int columnID) {
    switch (columnID) {
    case 0:
      return _maintPlan.getDisplayName();
    case 1:
      return _maintPlan.getPlanName();
    case 2:
      return _maintPlan.getEventName();
    case 3:
      return Support.getYesNoString(_maintPlan.isRunning());
    case 4:
      return _maintPlan.getDisplayStatus();
    case 5:
      return Support.getYesNoString(_maintPlan.doValidate());
    case 6:
      return Support.getYesNoString(_maintPlan.doBackup());
    case 7:
      return SQLAnyUtils.getDisplayTimestamp(_maintPlan.getNextScheduledTime(), false);
    case 8:
      return SQLAnyUtils.getDisplayTimestamp(_maintPlan.getLastStartTime(), false);
    case 9:
      return _maintPlan.getDisplayLastRunDuration();
    case 10:
      // Success is shown only after the plan has a last finish time; a plan that has never
      // finished shows an empty string rather than "No".
      return _maintPlan.getLastFinishTime() != null ? Support.getYesNoString(_maintPlan.wasLastRunSuccessful()) : "";
    }
    // A column ID outside 0 to 10 yields null.
    return null;
  }
  
  /**
   * Returns the context flyout menu for a maintenance plan.
   * 
   * @param multipleItems True if multiple items are selected in this maintenance plan.
   * @param insertionPointItem An iterator over the selected items in the maintenance plan.
   */
  public SCMenu getContextMenu(boolean multipleItems, Enumeration insertionPointItem) {
    // The context menu is cached on first use, so the multipleItems and insertionPointItem
    // arguments affect only that first build.
    if (_contextMenu != null) {
      return _contextMenu;
    }

    _contextMenu = new SQLAnyMenu();

    _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.GO_TO_EVENT.cmdId(),
        Support.getString("MAINTPLAN_CTXT_MENU_GO_TO_EVENT"),
        Support.getString("MAINTPLAN_CTXT_MHNT_GO_TO_EVENT"),
        KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));

    // The empty menu items act as separators between the groups of commands.
    _contextMenu.addItem(new SQLAnyMenuItem());

    _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.MAINTPLAN_RUN_NOW.cmdId(),
        Support.getString("MAINTPLAN_CTXT_MENU_RUN_NOW"),
        Support.getString("MAINTPLAN_CTXT_MHNT_RUN_NOW")));

    _contextMenu.addItem(new SQLAnyMenuItem());

    // Commands 101, 102, 106 and 107 are dispatched in onCommand through SAPluginCommand.decode as
    // CUT, COPY, DELETE and PROPERTIES.
    _contextMenu.addItem(new SQLAnyMenuItem(101,
        Support.ICON_CUT,
        Support.getString("MAINTPLAN_CTXT_MENU_CUT"),              //$NON-NLS-1$
        Support.getString("MHNT_CUT")));                //$NON-NLS-1$
    _contextMenu.addItem(new SQLAnyMenuItem(102,
        Support.ICON_COPY,
        Support.getString("MAINTPLAN_CTXT_MENU_COPY"),             //$NON-NLS-1$
        Support.getString("MHNT_COPY")));               //$NON-NLS-1$
    _contextMenu.addItem(new SQLAnyMenuItem(106,
        Support.ICON_DELETE,
        Support.getString("MAINTPLAN_CTXT_MENU_DELETE"),           //$NON-NLS-1$
        Support.getString("MHNT_DELETE")));             //$NON-NLS-1$

    _contextMenu.addItem(new SQLAnyMenuItem());

    _contextMenu.addItem(new SQLAnyMenuItem(107,
        Support.ICON_PROPERTIES,
        Support.getString("MAINTPLAN_CTXT_MENU_PROPERTIES"),       //$NON-NLS-1$
        Support.getString("MHNT_PROPERTIES")));         //$NON-NLS-1$

    return _contextMenu;
  }

  public int getEnabledViewerToolBarButtons(Enumeration insertionPointItem) {
    return 108;
  }

 /**
  * Duplicates this maintenance plan item.
  */
  public SCItem4 getDuplicateItem() {
    try {
      SAMaintPlan newMaintPlan = _maintPlan.duplicate();
      // The duplicate is created with a null parent container, so getMaintPlanSetTC on the copy
      // returns null.
      return new MaintPlanTC(null, newMaintPlan);
    } catch (SAException ex) {
      Support.handleSAException(ex);
      // If duplication fails, the error is reported and null is returned.
      return null;
    }
  }

  public boolean onCommandNotification(JFrame frame, int command, Enumeration items, int modifiers) {
    return SAPluginCommand.decode(command).reportInsufficientPrivileges(frame, items);
  }

  public void onCommand(JFrame frame, int command, Enumeration items, int modifiers) {
    switch (SAPluginCommand.decode(command)) {
    case NEW_MAINTPLAN:
      MaintPlanWizard.showDialog(frame, _database, (byte) 1);
      break;
    case GO_TO_EVENT:
      // The event is located by name in the parent database container's event list.
      _maintPlanSetTC.getDatabaseTC().goToTreeContainer(Filters.ObjectType.EVENT, _maintPlan.getEventName());
      break;
    case MAINTPLAN_RUN_NOW:
      _runNow(frame);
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
    case PROPERTIES:
      MaintPlanWizard.showDialog(frame, _maintPlan);
      break;
    case WORK_WITH_ANOTHER_MAINTPLAN:
      _maintPlanSetTC.select();
      break;
    case HELP_ON_MAINTPLANS:
      Support.showHelpIndex("HELP_SA_MAINTPLAN_TASK", frame);
      break;
    case TASK_LIST_EXPANDED:
    case TASK_LIST_COLLAPSED:
      updateTaskListExpansionStates(command, modifiers);
      break;
    default:
      // Any command not handled here is forwarded to the parent database container.
      _maintPlanSetTC.getDatabaseTC().onCommand(frame, command, items, modifiers);
      break;
    }
  }

  /**
   * Release any resources used by this object.
   */
  public void releaseResources() {
    // References are cleared before the base class releases its resources; this object must not be
    // used after this call.
    _maintPlanSetTC = null;
    _maintPlan = null;
    _database = null;

    super.releaseResources();
  }

  public boolean search(String text, int[] options, String[] path, SCContainer container) {
    // The Connections check runs first; if it says to skip, the search counts as handled with
    // nothing added.
    if (Connections.skipSearch(this)) {
      return true;
    }

    // Don't do anything if the user can't access the item
    if (SAPluginCommand.OPEN.getInsufficientPrivilegesMessage(Support.getViewerFrame(), _maintPlan) != null) {
      return false;
    }
    Support.getViewerSupport().searchComplete(this);
    return true;
  }

  protected boolean _runNow(JFrame frame) {
    SAEventSet eventSet = _database.getEventSet();
    try {
      // Running a plan needs its named event to exist and be enabled; either failure shows an
      // error and returns false without triggering the plan.
      SAEvent event = eventSet.getObjectByName(_maintPlan.getEventName());
      if (event == null) {
        Support.showError(frame, Support.getString("MAINTPLAN_ERRM_RUN_FAILED_NO_EVENT")); //$NON-NLS-1$
        return false;
      }
      if (!event.isEnabled()) {
        Support.showError(frame, Support.getString("MAINTPLAN_ERRM_RUN_FAILED_EVENT_DISABLED")); //$NON-NLS-1$
        return false;
      }
      _maintPlan.trigger(event);
    } catch (SAException ex) {
      Support.handleSAException(frame, ex);
      return false;
    }
    // The started notice is shown only after a successful trigger, and the profile key lets the
    // user turn it off.
    DoNotShowAgainDialog.showInfoDialog(frame, 
                                        MessageText.format(Support.getString("MAINTPLAN_INFO_STARTED"), new Object[] { _maintPlan.getPlanName() }), //$NON-NLS-1$
                                        Support.getProfile(),
                                        "ShowMaintenancePlanStartedDialog");
    return true;
  }
}
