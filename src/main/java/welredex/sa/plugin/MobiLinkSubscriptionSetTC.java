/*
 * Presents a database's MobiLink synchronization subscriptions as one folder in the SQL Anywhere
 * plugin tree. The constructor binds the folder to the parent DatabaseTC and its subscription set
 * and declares fourteen columns. open fills the folder with one MobiLinkSubscriptionI per
 * subscription. Creation menu, toolbar, details panel and warning panel are built lazily and
 * cached. Commands the folder does not handle, and notification 206, go to the parent database
 * container. close and releaseResources destroy the cached warning panel, and releaseResources
 * also drops the database references before the base class runs its own cleanup.
 */
package welredex.sa.plugin;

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
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.util.ImageUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAMobiLinkSubscription;
import welredex.sa.SAMobiLinkSubscriptionSet;
import welredex.sa.SAUtils;
import welredex.sa.plugin.mobilinksettingseditor.MobiLinkSettingsEditor;
import welredex.sa.plugin.wizards.MobiLinkSubscriptionWizard;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * The folder's contents are the subscription set passed to the base constructor, so refreshes and
 * item lookups in the base class work on that set.
 */
public class MobiLinkSubscriptionSetTC extends SQLAnyBaseContainer
{
  // Column indices:
  protected static final int COL_SUB_NAME = 1;
  /**
   * The column indices run from 1 to 14 without gaps and are the ids given to the SQLAnyHeader
   * entries in the constructor.
   */
  protected static final int COL_SYNC_ID      = 2;
  protected static final int COL_PUB_NAME     = 3;
  protected static final int COL_PUB_ID       = 4;
  protected static final int COL_PUB_OWNER    = 5;
  protected static final int COL_PUB_OWNER_ID = 6;
  protected static final int COL_USER_NAME    = 7;
  protected static final int COL_SCRIPT_VERSION = 8;
  protected static final int COL_SERVER_CONN_TYPE = 9;
  protected static final int COL_SERVER_CONNECT = 10;
  protected static final int COL_OPTIONS =  11;
  protected static final int COL_LAST_DOWNLOAD_TIME = 12;
  protected static final int COL_LAST_UPLOAD_TIME = 13;
  protected static final int COL_GENERATION_NUMBER = 14;
    
  /**
   * Shared by the creation menu and the toolbar button so both show the same overlaid icon.
   */
  protected static final ImageIcon ICON_NEW_MLSUB = ImageUtils.
  addNewOverlay(SAUtils.getToolBarIcon("mlsub"));

  /**
   * A single static task list shared by every instance, so expansion state set on it by one folder
   * is seen by all.
   */
  protected static final SQLAnyTaskList TASKS = new SQLAnyTaskList(Support.
  getString("TSKL_MLSUB_DESIGN"), new SQLAnyTaskItem[]{
     new SQLAnyTaskItem(SAPluginCommand.NEW_MLSUB.cmdId(), ImageUtils.
                       addNewOverlay(SAUtils.getTaskIcon("mlsub")),
                       Support.getString("TASK_CREATE_MLSUB"))});
                       

  /**
   * Created on first use by getWarningBoxDetailsPanel and reset to null by close and
   * releaseResources.
   */
  protected WarningBoxDetailsPanel _warningBoxDetailsPanel;
  protected DatabaseTC _databaseTC;
  protected SAMobiLinkSubscriptionSet _mobiLinkSubscriptionSet;
  protected SADatabase _database;

  /**
   * The subscription set is read from the database twice, once for the base class and once for the
   * field; both reads must yield the same set for items and base-class refresh to agree.
   */
  public MobiLinkSubscriptionSetTC(DatabaseTC databaseTC)
  {
    super(Support.getString("MLSUB_FOLD_FLDR_SYNCHRONIZATION_SUBSCRIPTIONS"),
               false, databaseTC, null,
               databaseTC.getDatabase().getMobiLinkSubscriptionSet());

    _databaseTC = databaseTC;
    _database = _databaseTC.getDatabase();
    _mobiLinkSubscriptionSet = _database.getMobiLinkSubscriptionSet();

    // Each header pairs a sort-menu label with an abbreviated column title, a column id and a
    // width in pixels; the three numeric-id columns pass an extra true flag. The second array
    // lists eight of the fourteen column ids, leaving out the three id columns, the two timestamps
    // and the generation number.
    setHeadingInfo(new SQLAnyHeader[] {
        SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_NAME"),
                                  Support.getString("MLSUB_TABP_TBLH_ABRV_NAME"),
                                  COL_SUB_NAME, 150),
        SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_SYNC_ID"),
                                  Support.getString("MLSUB_TABP_TBLH_ABRV_SYNC_ID"),
                                  COL_SYNC_ID, 50, true),
        SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_PUBLICATION"),
                                  Support.getString("MLSUB_TABP_TBLH_ABRV_PUBLICATION"),
                                  COL_PUB_NAME, 150),
        SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_PUBLICATION_ID"),
                                  Support.getString("MLSUB_TABP_TBLH_ABRV_PUBLICATION_ID"),
                                  COL_PUB_ID, 50, true),
        SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_PUBLICATION_OWNER"),
                                  Support.getString("MLSUB_TABP_TBLH_ABRV_PUBLICATION_OWNER"),
                                  COL_PUB_OWNER, 150),
        SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_PUBLICATION_OWNER_ID"),
                                  Support.getString("MLSUB_TABP_TBLH_ABRV_PUBLICATION_OWNER_ID"),
                                  COL_PUB_OWNER_ID, 50, true),
        SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_SUBSCRIBER"),
                                  Support.getString("MLSUB_TABP_TBLH_ABRV_SUBSCRIBER"),
                                  COL_USER_NAME, 150),
        SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_SCRIPT_VERSION"),
                                  Support.getString("MLSUB_TABP_TBLH_ABRV_SCRIPT_VERSION"),
                                  COL_SCRIPT_VERSION, 100),
        SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_PROTOCOL"),
                                  Support.getString("MLSUB_TABP_TBLH_ABRV_PROTOCOL"),
                                  COL_SERVER_CONN_TYPE, 100),
        SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_CONNECTION_PARAMETERS"),
                                  Support.getString("MLSUB_TABP_TBLH_ABRV_CONNECTION_PARAMETERS"),
                                  COL_SERVER_CONNECT, 200),
        SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_EXTENDED_OPTIONS"),
                                  Support.getString("MLSUB_TABP_TBLH_ABRV_EXTENDED_OPTIONS"),
                                  COL_OPTIONS, 200),
        SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_LAST_DOWNLOAD_TIME"),
                                  Support.getString("MLSUB_TABP_TBLH_ABRV_LAST_DOWNLOAD_TIME"),
                                  COL_LAST_DOWNLOAD_TIME, 100),
        SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_LAST_UPLOAD_TIME"),
                                  Support.getString("MLSUB_TABP_TBLH_ABRV_LAST_UPLOAD_TIME"),
                                  COL_LAST_UPLOAD_TIME, 100),
        SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_GENERATION_NUMBER"),
                                  Support.getString("MLSUB_TABP_TBLH_ABRV_GENERATION_NUMBER"),
                                  COL_GENERATION_NUMBER, 100),
    }, 
    new int[] {
      COL_SUB_NAME,
      COL_PUB_NAME,
      COL_PUB_OWNER,
      COL_USER_NAME,
      COL_SCRIPT_VERSION,
      COL_SERVER_CONN_TYPE,
      COL_SERVER_CONNECT,
      COL_OPTIONS
    }, 
    1);
  }
    
  public DatabaseTC getDatabaseTC()
  {
    return _databaseTC;
  }

  public SAMobiLinkSubscriptionSet getMobiLinkSubscriptionSet()
  {
    return _mobiLinkSubscriptionSet;
  }


  // Panel showing a warning box under the details list when the
  // SYSSYNC table cannot be selected
  public WarningBoxDetailsPanel getWarningBoxDetailsPanel()
  {
    // Cached so getDetailsPanels, which calls this method twice, gets the same instance both
    // times.
    if (_warningBoxDetailsPanel != null) {
      return _warningBoxDetailsPanel;
    }

    _warningBoxDetailsPanel = new WarningBoxDetailsPanel(Support.getString(
    "PRIVS_INSUFFICIENT_ERRM_VIEW_SOME_PROPERTIES"), MobiLinkSettingsEditor.
    getRequiredPrivilegesMessage(_database)) {

      // Evaluated against the database on each call, so the box appears whenever SYSSYNC is not
      // selectable and disappears once it is.
      public boolean showWarningBox()
      {
        return !_mobiLinkSubscriptionSet.getDatabase().isSYSSYNCSelectable();
      }
    };

    return _warningBoxDetailsPanel;
  }

  public boolean open()
  {
    // Repeat opens do nothing, which prevents duplicate items.
    if (isOpened()) {
      return true;
    }

    // If getObjects or a constructor throws partway through, the items added so far stay in the
    // folder and false is returned after the error is reported.
    try {
      for (SAMobiLinkSubscription subscription : _mobiLinkSubscriptionSet.getObjects()) {
        addItem(new MobiLinkSubscriptionI(this, subscription));
      }
    } catch (SAException e) {
      Support.handleSAException(e);
      return false;
    }

    return true;
  }

  public MobiLinkSubscriptionI getItemInstance(SQLAnySemanticObject ssObj)
  {
    // The caller must pass an SAMobiLinkSubscription; any other object type fails the cast with
    // ClassCastException.
    return new MobiLinkSubscriptionI(this, (SAMobiLinkSubscription)ssObj);
  }

  public SCProfile getSCProfile()
  {
    return Support.getProfile();
  }

  public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter)
  {
    switch (notification) {
      // Refreshes the whole parent database container rather than only this folder, and returns
      // false instead of deferring to the base class.
      case 206:
        // Update list with database modifications
        _databaseTC.refresh();
        return false;
      default:
        return super.onNotify(frame, notification, items, parameter);
    }
  }

  public void close()
  {
    // Nulling after destroy makes the next getWarningBoxDetailsPanel call build a fresh panel
    // instead of returning a destroyed one.
    if (_warningBoxDetailsPanel != null) {
      _warningBoxDetailsPanel.destroy();
    }
    _warningBoxDetailsPanel = null;
    
    super.close();
  }

  public SCMenu getCreationMenu()
  {
    // _creationMenu is inherited from the base container; once built, the same menu is returned on
    // every call.
    if (_creationMenu != null) {
      return _creationMenu;
    }

    _creationMenu = new SQLAnyMenu();

    _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_MLSUB.cmdId(), 
    ICON_NEW_MLSUB, Support.getString("MLSUB_TABP_CREA_MENE_SYNCHRONIZATION_SUBSCRIPTION"),
    Support.getString("CREA_MHNT_NEW_SYNCHRONIZATION_SUBSCRIPTION")));

    return _creationMenu;
  }

  public SCToolBarButton[] getCreationToolBarButtons()
  {
    if (_creationToolBar != null) {
      return _creationToolBar;
    }
    
    // The single button fires the same NEW_MLSUB command as the menu item, so both reach the
    // wizard through onCommand.
    _creationToolBar = new SQLAnyToolBarButton[] {
      new SQLAnyToolBarButton(SAPluginCommand.NEW_MLSUB.cmdId(), ICON_NEW_MLSUB,
                             Support.getString("CREA_TTIP_NEW_SYNCHRONIZATION_SUBSCRIPTION")),
    };

    return _creationToolBar;
  }

  public Object[] getDetailsPanels(JFrame frame)
  {
    if (_detailsPanels != null) {
      return _detailsPanels;
    }

    // The split pane placed in the details list is taken from the cached warning panel, so the
    // list and the warning box share one panel instance.
    _detailsPanels = new Object[] {
      Support.createDetailsListPanel(Support.getString("TABP_SYNCHRONIZATION_SUBSCRIPTIONS"), null, 
                                     getWarningBoxDetailsPanel(),
                                     getWarningBoxDetailsPanel().getSplitPane(),
                                     "bottom"),
    };

    return _detailsPanels;
  }

  public SCTaskList[] getSCTaskLists()
  {
    // In design mode the static TASKS list is used; otherwise the list comes from DatabaseTC.
    // Either way setExpanded changes that shared object, not a copy.
    SQLAnyTaskList debugTaskList = ModeManager.isDesign() 
                                 ? TASKS
                                 : DatabaseTC.getDebugTaskList(); 
    // Expansion-state indices 0, 1 and 2 match the positions of the three lists in the returned
    // array, so a reorder must change both.
    debugTaskList.setExpanded(getTaskListExpansionState(0));
    
    return new SCTaskList[] {
      debugTaskList,
      Support.getConnectedDatabasesTaskList(getTaskListExpansionState(1), 
                                            _database),
      Support.getOtherTaskList(getTaskListExpansionState(2), null, 
                               _database,
      new SQLAnyTaskItem(SAPluginCommand.HELP_ON_MLSUBS.cmdId(), 
      SAUtils.getMiscIcon("help16"), Support.getString("TASK_HELP_ON_MLSUBS"))),
    };
  }

  public Comparable getComparable(int col)
  {
    // Only column index 3 yields a comparable, the MLSUB content type; every other index returns
    // null.
    switch (col) {
      case 3:
        return DatabaseTC.ContentType.MLSUB;
      default:
        return null;
    }
  }

  public Icon getImage(boolean isPrimary)
  {
    return SAUtils.getIcon("mlsub", false);
  }

  public String getDisplayName(int col)
  {
    return DatabaseTC._getDisplayName(this, col);
  }
    
  public String getSCItemType()
  {
    return Support.getString("FOLDER_TYPE_SYSTEM_FOLDER");
  }
  
  public String getItemScript()
  {
    return null;
  }

  public boolean onCommandNotification(JFrame frame, int command, Enumeration selectedItems, int modifiers)
  {
    // Privilege checks are handled entirely by the decoded command, so this folder adds no rules
    // of its own.
    return SAPluginCommand.decode(command).reportInsufficientPrivileges(frame, selectedItems);
  }

  public void onCommand(JFrame frame, int command, Enumeration selectedItems, int modifiers)
  {
    // NEW_MLSUB opens the subscription wizard with this folder as its container, and
    // HELP_ON_MLSUBS opens the subscriptions help topic.
    switch (SAPluginCommand.decode(command)) {
      case NEW_MLSUB:
        MobiLinkSubscriptionWizard.showDialog(frame, this);
        break;
      case HELP_ON_MLSUBS:
        Support.showHelpIndex("HELP_SA_MLSUB_TASK", frame);
        break;
      // Both expand and collapse pass the raw command and modifiers on, so
      // updateTaskListExpansionStates can tell which list changed.
      case TASK_LIST_EXPANDED:
      case TASK_LIST_COLLAPSED:
        updateTaskListExpansionStates(command, modifiers);
        break;
      default:
        // Anything else, including commands from the shared database task lists, is handled by the
        // parent database container.
        _databaseTC.onCommand(frame, command, selectedItems, modifiers);
    }
  }

  public void releaseResources()
  {
    // The panel is destroyed before the database references are cleared because its showWarningBox
    // reads _mobiLinkSubscriptionSet.
    if (_warningBoxDetailsPanel != null) {
      _warningBoxDetailsPanel.destroy();
    }
    _warningBoxDetailsPanel = null;
    
    _databaseTC = null;
    _mobiLinkSubscriptionSet = null;
    _database = null;
    
    // Called last, after this class has dropped its own references.
    super.releaseResources();
  }
}
