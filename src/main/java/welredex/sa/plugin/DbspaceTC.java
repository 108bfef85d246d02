package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.plugin.DeleteObjectsDialog;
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
import welredex.sa.SADbspace;
import welredex.sa.SAException;
import welredex.sa.SAPerms;
import welredex.sa.SASecureFeature;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.dialogs.DbspacePreallocateSpaceDialog;
import welredex.sa.plugin.properties.DbspaceProperties;
import welredex.sa.plugin.wizards.DbspaceWizard;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * Tree container item that represents a dbspace.
 */

public class DbspaceTC
    extends SQLAnyBaseContainer
{

  //####################################################################
  //# Constants
  //####################################################################

  /**
   * List of fully qualified class names of the types of items that can
   * be dropped (pasted) onto this dbspace tc.
   */
  protected static final String[] PASTABLE_CLASS_NAMES = {
      "welredex.sa.plugin.UserRoleTC",
      "welredex.sa.plugin.UserGroupTC",
      "welredex.sa.plugin.MembershipI",
  };



  //####################################################################
  //# Instance - Data
  //####################################################################

  protected PermEditorPanel    _permEditorPanel;
  protected TableSetDC         _tableSetDC;
  protected ViewSetDC          _viewSetDC;
  protected IndexSetDC         _indexSetDC;
  protected TextIndexSetDC     _textIndexSetDC;

  protected DbspaceSetTC        _dbspaceSetTC;         // secondary parent
  protected SADbspace           _dbspace;
  protected SADatabase          _database;



  //####################################################################
  //# Construction
  //####################################################################

  /**
   * Constructor.
   */
  public DbspaceTC(DbspaceSetTC dbspaceSetTC, SADbspace dbspace)
  {
    // The dbspace name becomes the item's label, and the dbspace set is passed as the tree parent.
    super(dbspace.getName(), false, dbspaceSetTC, dbspace, null);

    _dbspaceSetTC = dbspaceSetTC;
    _dbspace      = dbspace;
    _database     = dbspace.getDatabase();
  }



  //####################################################################
  //# Services
  //####################################################################

  public DbspaceSetTC getDbspaceSetTC()
  {
    return _dbspaceSetTC;
  }

  public SADbspace getDbspace()
  {
    return _dbspace;
  }

  public PermEditorPanel getPermEditorPanel()
  {
    // Created on first use and cached. close and releaseResources clear it so it can be recreated
    // later.
    if (_permEditorPanel != null) return _permEditorPanel;
    _permEditorPanel = PermEditorPanel.newInstance(this);
    return _permEditorPanel;
  }

  public TableSetDC getTableSetDC()
  {
    if (_tableSetDC != null) return _tableSetDC;
    _tableSetDC = new TableSetDC(this);
    return _tableSetDC;
  }

  public ViewSetDC getViewSetDC()
  {
    if (_viewSetDC != null) return _viewSetDC;
    _viewSetDC = new ViewSetDC(this);
    return _viewSetDC;
  }

  public IndexSetDC getIndexSetDC()
  {
    if (_indexSetDC != null) return _indexSetDC;
    _indexSetDC = new IndexSetDC(this);
    return _indexSetDC;
  }

  public TextIndexSetDC getTextIndexSetDC()
  {
    if (_textIndexSetDC != null) return _textIndexSetDC;
    _textIndexSetDC = new TextIndexSetDC(this);
    return _textIndexSetDC;
  }



  //####################################################################
  // Override: SCItem4
  //####################################################################

  /**
   * Returns the profile where the strings used in this tree container item
   * are located.
   * @return the <code>SCProfile</code> to be used to retrieve string resources
   * for this tree container and, by extension, it's contents
   */
  public SCProfile getSCProfile()
  {
    return Support.getProfile();
  }

  /**
   * Perform a user-specified action in response to the specified notification.
   * @return {@code false} to indicate that the action for this notification
   * should <em>not</em> be performed
   */
  public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter)
  {
    switch (notification) {

      case 204 :
      case 206 :
        // give the permissions editor a chance to veto leaving it
        if (   _permEditorPanel != null
            && !_permEditorPanel.areResourcesReleased()
            && _permEditorPanel.isActive()
            && !_permEditorPanel.onKillActiveNotification()) return false;
        // Both notifications first let the permissions editor veto. Only 206 goes on to refresh
        // the owning database tc and then returns false, so the base class never sees it. 204
        // continues to the superclass.
        if (notification == 206) {
          _dbspaceSetTC.getDatabaseTC().refresh();
          return false;
        }
        break;

      }
    return super.onNotify(frame, notification, items, parameter);
  }

  /**
   * Releases any resources held by this item, at which time it should not be
   * used. Called when the tree container is being removed.
   */
  public void close()
  {
    // Each child is released only if it was created. The fields are cleared afterwards so a later
    // getter builds a fresh one instead of returning a released object.
    if (_permEditorPanel != null)
      _permEditorPanel.destroy();
    if (_tableSetDC != null)
      _tableSetDC.releaseResources();
    if (_viewSetDC != null)
      _viewSetDC.releaseResources();
    if (_indexSetDC != null)
      _indexSetDC.releaseResources();
    if (_textIndexSetDC != null)
      _textIndexSetDC.releaseResources();
    _permEditorPanel = null;
    _tableSetDC      = null;
    _viewSetDC       = null;
    _indexSetDC      = null;
    _textIndexSetDC  = null;
    super.close();
  }

  /**
   * Gets the menu with items that allow data to be created within the context
   * of this item (when that item is <em>active</em>).
   */
  public SCMenu getCreationMenu()
  {
    // The menu is built once and cached. The hint text is chosen once from role-based security
    // availability and is not rechecked later.
    if (_creationMenu != null) return _creationMenu;

    _creationMenu = new SQLAnyMenu();

    _creationMenu.addItem(new SQLAnyMenuItem(
        SAPluginCommand.NEW_PERMS.cmdId(),
        PermEditorPanel.ICON_NEW_PERMISSIONS,
        Support.getString("PERM_TABP_CREA_MENE_PERMISSIONS_DBSPACE"),
        Support.getString(_database.isRoleBasedSecurityAvailable()
            ? "CREA_MHNT_NEW_PERMISSIONS_DBSPACE_TO_USERS_AND_ROLES"
            : "CREA_MHNT_NEW_PERMISSIONS_DBSPACE_TO_USERS_AND_GROUPS"),
        KeyStroke.getKeyStroke(KeyEvent.VK_N,
            Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())
    ));
    _creationMenu.addItem(new SQLAnyMenuItem());
    _creationMenu.addItem(new SQLAnyMenuItem(
        SAPluginCommand.NEW_DBSPACE.cmdId(),
        DbspaceSetTC.ICON_NEW_DBSPACE,
        Support.getString("PERM_TABP_CREA_MENE_DBSPACE"),
        Support.getString("CREA_MHNT_NEW_DBSPACE")
    ));
    return _creationMenu;
  }

  /**
   * Gets the buttons that allow data to be created within the context of this
   * item (when that item is <em>active</em>).
   */
  public SCToolBarButton[] getCreationToolBarButtons()
  {
    if (_creationToolBar != null) return _creationToolBar;
    _creationToolBar = new SQLAnyToolBarButton[] {
        new SQLAnyToolBarButton(
            SAPluginCommand.NEW_DBSPACE.cmdId(),
            DbspaceSetTC.ICON_NEW_DBSPACE,
            Support.getString("CREA_TTIP_NEW_DBSPACE")
        ),
        null,
        new SQLAnyToolBarButton(
            SAPluginCommand.NEW_PERMS.cmdId(),
            PermEditorPanel.ICON_NEW_PERMISSIONS,
            Support.getString("CREA_TTIP_NEW_PERMISSIONS")
        ),
    };
    return _creationToolBar;
  }

  /**
   * Gets the details panels that display information about this item when the
   * item is <em>selected</em>. The number of details panels returned by this
   * method determines the number of tabs shown in the details view.
   */
  public Object[] getDetailsPanels(JFrame mainFrame)
  {
    if (_detailsPanels != null) return _detailsPanels;

    // Tabs are collected in a fixed order: tables, materialized views, indexes, text indexes, then
    // permissions. Each of the first four is left out when its object type is filtered, so tab
    // positions shift with the filters. The permissions tab is always last.
    List list = new ArrayList();

    DatabaseTC databaseTC = _dbspaceSetTC.getDatabaseTC();
    // omit the Tables tab when tables are filtered from the UI
    if (!databaseTC.isFiltered(Filters.ObjectType.TABLE)) {
      list.add(Support.createDetailsListPanel(
          Support.getString("TABP_TABLES"), getTableSetDC()
      ));
    }

    // omit the Materialized Views tab when views are filtered from the UI
    if (!databaseTC.isFiltered(Filters.ObjectType.VIEW)) {
      ViewSetDC viewSetDC             = getViewSetDC();
      WarningBoxDetailsPanel detw     = viewSetDC.getWarningBoxDetailsPanel();
      list.add(Support.createDetailsListPanel(
          Support.getString("TABP_MATERIALIZED_VIEWS"), viewSetDC, detw, detw.getSplitPane(), "bottom"
      ));
    }

    // omit the Indexes tab when indexes are filtered from the UI
    if (!databaseTC.isFiltered(Filters.ObjectType.INDEX)) {
      list.add(Support.createDetailsListPanel(
          Support.getString("TABP_INDEXES"), getIndexSetDC()
      ));
    }

    // omit the Text Indexes tab when text indexes are filtered from the UI
    if (!databaseTC.isFiltered(Filters.ObjectType.TXTINDEX)) {
      list.add(Support.createDetailsListPanel(
          Support.getString("TABP_TEXT_INDEXES"), getTextIndexSetDC()
      ));
    }

    list.add(getPermEditorPanel());

    // The array is cached after the first call, so later filter changes do not alter the tabs
    // until _detailsPanels is cleared.
    _detailsPanels = list.toArray(new Object[list.size()]);
    return _detailsPanels;
  }

  /**
   * Gets the task lists that contain related activities that can be performed
   * on or with this item when it is active.
   */
  public SCTaskList[] getSCTaskLists()
  {
    SQLAnyTaskList taskList;
    // Only DESIGN and DEBUG modes are supported; any other mode raises AssertionError.
    switch (ModeManager.getMode()) {
      case DESIGN :
        taskList = new SQLAnyTaskList(
            Support.getString("TSKL_DBSPACE_DESIGN"),
            new SQLAnyTaskItem[] {
                new SQLAnyTaskItem(
                    SAPluginCommand.DBSPACE_PREALLOCATE.cmdId(),
                    _dbspace.getIcon(),
                    Support.getString("TASK_DBSPACE_PREALLOCATE")
                ),
            }
        );
        break;
      case DEBUG :
        taskList = DatabaseTC.getDebugTaskList();
        break;
      default :
        throw new AssertionError("Unexpected mode: " + ModeManager.getMode());
    }

    // Expansion states 0, 1 and 2 belong to the mode task list, the connected databases list and
    // the other tasks list, in that order.
    taskList.setExpanded(getTaskListExpansionState(0));
    return new SCTaskList[] {
        taskList,
        Support.getConnectedDatabasesTaskList(getTaskListExpansionState(1), _database),
        Support.getOtherTaskList(
            getTaskListExpansionState(2),
            new SQLAnyTaskItem(
                SAPluginCommand.WORK_WITH_ANOTHER_DBSPACE.cmdId(),
                SAUtils.getTaskIcon("dbspace"),
                Support.getString("TASK_WORK_WITH_DBSPACE")
            ),
            _database,
            new SQLAnyTaskItem(
                SAPluginCommand.HELP_ON_DBSPACES.cmdId(),
                SAUtils.getMiscIcon("help16"),
                Support.getString("TASK_HELP_ON_DBSPACES")
            )
        ),
    };
  }

  /**
   * Gets the icon for this item when displayed in a large format.
   */
  public Icon getLargeImage()
  {
    return _dbspace.getLargeIcon();
  }

  /**
   * Delete the specified items.
   * @param frame the frame of the window that is to be used as the
   * <em>parent</em>
   * @param items list of <code>DbspaceTC</code> active items to delete
   * @param showUi true if the confirmation dialog should be displayed
   */
  public void deleteItems(JFrame frame, ArrayList items, boolean showUi)
  {
    // With showUi false, deletion proceeds without confirmation.
    if (showUi &&
        !DeleteObjectsDialog.showDialog(frame, items)) return;
    try {
      for (Iterator it = items.iterator(); it.hasNext();) {
        // Items are deleted one at a time. The first SAException stops the loop and is reported,
        // so dbspaces earlier in the list stay deleted and later ones are left untouched.
        DbspaceTC dbspaceTC = (DbspaceTC)it.next();
        dbspaceTC.getDbspace().delete();
        }
      }
    catch (SAException e) {
      Support.handleSAException(frame, e);
      return;
    }
  }

  /**
   * Returns <code>true</code> if the specified item can be pasted onto this
   * item.
   * @param appObject the item to be pasted
   * @param cutState the cut state of the item
   * @return true if the item can be pasted onto this item
   */
  public boolean isPastable(Object appObject, boolean cutState)
  {
    // The accepted types must stay in step with PASTABLE_CLASS_NAMES. Any other class is a caller
    // error and raises AssertionError rather than returning false.
    if (   (appObject instanceof UserRoleTC)
        || (appObject instanceof UserGroupTC)
        || (appObject instanceof MembershipI)) {
      SAUser user = (SAUser)((SQLAnyBaseItem)appObject).getSemanticObject();
      return user.isPermGranteeCandidate();
    }
    throw new AssertionError("Unexpected item class: " +
        appObject.getClass().getName());
  }

  /**
   * Called when an item is pasted into this item; grants permissions on this
   * dbspace to the pasted user.
   * @param frame the frame to be used as the <em>parent</em> if a user
   * interface is required to perform this paste
   * @param appObject the item being pasted
   * @param cutState the cut state of the item
   * @param command the paste command
   * @param output not used
   * @return true if the paste was successful
   * @see #isPastable
   */
  public boolean pasteItem(JFrame frame, Object appObject, int cutState,
      int command, OutputParm<SQLAnySemanticObject> output)
  {
    if (   (appObject instanceof UserRoleTC)
        || (appObject instanceof UserGroupTC)
        || (appObject instanceof MembershipI)) {
      SAUser user = (SAUser)((SQLAnyBaseItem)appObject).getSemanticObject();
      // The privilege report runs before the confirmation dialog, so a user without the right
      // privilege is never asked to confirm.
      if (!SAPluginCommand.PASTE.reportInsufficientPrivileges(
          frame, _database, null, user, _dbspace)) return false;
      // Returns false when the user declines the confirmation or the grant fails.
      return _pasteUser(frame, _dbspace.getDatabase(), _dbspace, user);
    }
    throw new AssertionError("Unexpected item class: " +
        appObject.getClass().getName());
  }

  /**
   * Gets the icon that represents this item when it is displayed in the tree.
   */
  public Icon getImage(boolean leafState)
  {
    return _dbspace.getIcon();
  }

  /**
   * Gets the label shown for the type of this item.
   */
  public String getSCItemType()
  {
    return _dbspace.getDisplayType();
  }

  /**
   * Gets the value of the attribute specified by the column ID for this item.
   */
  public String getDisplayName(int column)
  {
    switch (column) {
      case  0: return _dbspace.getDisplayName();
      case  1: return _dbspace.getName();
      case  2: return String.valueOf(_dbspace.getDbspaceId());
      case  3: return String.valueOf(_dbspace.getObjectId());
      case  4: return _dbspace.getFileName();
      case  5: return SQLAnyUtils.formatInteger(_dbspace.getPageCount());
      case  6: return SQLAnyUtils.formatInteger(_dbspace.getFreePageCount());
      default: return null;
      }
  }

  /**
   * Gets the menu with items that allow actions to be performed on this active
   * item.
   */
  public SCMenu getContextMenu(boolean multipleSelection, Enumeration selectedItems)
  {
    SQLAnyMenu menu = new SQLAnyMenu();
    boolean rbsAvailable = _database.isRoleBasedSecurityAvailable();

    // The permission editor commands appear only for a single selection while the object
    // permissions tab is showing.
    if (!multipleSelection && PermEditorPanel.isObjectPermissionsTabSelected()) {
      menu.addItem(new SQLAnyMenuItem(
          SAPluginCommand.PERMEDIT_SAVE.cmdId(),
          Support.ICON_SAVE_TO_DB,
          Support.getString("DBSPACE_CTXT_MENU_SAVE"),
          Support.getString("PERMEDIT_CTXT_MHNT_SAVE"),
          KeyStroke.getKeyStroke(KeyEvent.VK_S,
              Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())
      ));
      menu.addItem(new SQLAnyMenuItem(
          SAPluginCommand.PERMEDIT_REVERT.cmdId(),
          Support.getString("DBSPACE_CTXT_MENU_REVERT"),
          Support.getString("PERMEDIT_CTXT_MHNT_REVERT")
      ));
      menu.addItem(new SQLAnyMenuItem());
      {
        SQLAnyMenuItem mi = new SQLAnyMenuItem(
            4,
            SAPluginCommand.PERMEDIT_SHOW_INHERITED.cmdId(),
            Support.getString("DBSPACE_CTXT_MENU_SHOW_INHERITED"),
            Support.getString("PERMEDIT_CTXT_MHNT_SHOW_INHERITED")
        );
        // Showing inherited permissions only applies with role-based security. Without it the item
        // is unchecked and disabled whatever the panel's stored setting is.
        boolean selected = rbsAvailable
            ? PermEditorPanel.isShowingInherited()
            : false;
        mi.setSelected(selected);
        mi.setEnabled(rbsAvailable);
        menu.addItem(mi);
      }
      {
        SQLAnyMenuItem mi = new SQLAnyMenuItem(
            4,
            SAPluginCommand.PERMEDIT_SHOW_DESCRIPTION.cmdId(),
            Support.getString("DBSPACE_CTXT_MENU_SHOW_DESCRIPTION"),
            Support.getString("PERMEDIT_CTXT_MHNT_SHOW_DESCRIPTION")
        );
        boolean selected = PermEditorPanel.isShowingDescription();
        mi.setSelected(selected);
        menu.addItem(mi);
      }
      menu.addItem(new SQLAnyMenuItem());
    }

    menu.addItem(new SQLAnyMenuItem(
        SAPluginCommand.DBSPACE_PREALLOCATE.cmdId(),
        Support.getString("DBSPACE_CTXT_MENE_PREALLOCATE_SPACE"),
        Support.getString("DBSPACE_CTXT_MHNT_PREALLOCATE_SPACE")
    ));
    menu.addItem(new SQLAnyMenuItem());
    menu.addItem(new SQLAnyMenuItem(
        102,
        Support.ICON_COPY,
        Support.getString("DBSPACE_CTXT_MENU_COPY"),
        Support.getString("MHNT_COPY")
    ));
    menu.addItem(new SQLAnyMenuItem(
        106,
        Support.ICON_DELETE,
        Support.getString("DBSPACE_CTXT_MENU_DELETE"),
        Support.getString("MHNT_DELETE"),
        null,
        !_dbspace.isSystem() && !_dbspace.isTemporary()
    ));
    menu.addItem(new SQLAnyMenuItem());
    menu.addItem(new SQLAnyMenuItem(
        103,
        Support.ICON_PASTE,
        Support.getString("DBSPACE_CTXT_MENU_PASTE"),
        Support.getString("MHNT_PASTE"),
        null,
        arePastable(selectedItems, PASTABLE_CLASS_NAMES, false)
    ));
    menu.addItem(new SQLAnyMenuItem());
    menu.addItem(new SQLAnyMenuItem(
        107,
        Support.ICON_PROPERTIES,
        Support.getString("DBSPACE_CTXT_MENU_PROPERTIES"),
        Support.getString("MHNT_PROPERTIES")
    ));
    return menu;
  }

  /**
   * Gets the mask of toolbar buttons enabled for this active item. Delete is
   * only enabled for dbspaces that are neither system nor temporary.
   */
  public int getEnabledViewerToolBarButtons(Enumeration selectedItems)
  {
    // Delete is enabled only for dbspaces that are neither system nor temporary. The two masks
    // differ only in bit 0x20 (0x68 versus 0x48); addPasteToMask then adds the paste bit from the
    // selection.
    return addPasteToMask(
        !_dbspace.isSystem() && !_dbspace.isTemporary() ? 0x68 : 0x48,
        selectedItems, PASTABLE_CLASS_NAMES);
  }

  /**
   * Queries whether a list of items can be dropped onto this item.
   */
  public int queryDropItems(int mask, DataFlavor[] flavors, Enumeration selectedItems)
  {
    // A nonzero result accepts the drop only when every selected item is one of the
    // PASTABLE_CLASS_NAMES types; otherwise 0 rejects it.
    return (arePastable(selectedItems, PASTABLE_CLASS_NAMES, false)
        ? 0x40000000 : 0);
  }

  /**
   * Returns this item itself as its duplicate.
   */
  public SCItem4 getDuplicateItem()
  {
    return this;
  }

  /**
   * Called before a command is performed. Returns true if the command may go
   * ahead, and false otherwise.
   */
  public boolean onCommandNotification(JFrame mainFrame, int cmd, Enumeration items, int modifiers)
  {
    SAPluginCommand sapCommand = SAPluginCommand.decode(cmd);
    // The privilege check runs first, so a user who lacks the privilege is refused before being
    // asked to unlock the secure feature.
    if (!sapCommand.reportInsufficientPrivileges(mainFrame, items)) return false;
    // dbspace operations also require the DBSPACE secure feature to be unlocked

    switch (sapCommand) {
      // Both cases need the DBSPACE secure feature unlocked; any other command passes once the
      // privilege check succeeds. If unlocking reports false or throws, the command is refused.
      case  DBSPACE_PREALLOCATE :
      case  DELETE :
        try {
          if (!_database.unsecureFeature(SASecureFeature.DBSPACE)) return false;
        }
        catch (SAException ex) {
          Support.handleSAException(mainFrame, ex);
          return false;
        }
      // Falling through from the try block is deliberate: a successful unlock ends up here and the
      // method returns true.
      default : break;
    }
    return true;
  }

  /**
   * Called when an item is <em>activated</em> and a command is initiated.
   * Commands not handled here are passed on to the database tc.
   */
  public void onCommand(JFrame mainFrame, int cmd, Enumeration items, int modifiers)
  {
    SAPluginCommand sapCommand = SAPluginCommand.decode(cmd);
    switch (sapCommand) {

      case  DBSPACE_PREALLOCATE :
        // Unsaved permission edits are offered for saving first. If the user cancels, the dialog
        // is not opened.
        if (!_promptToSave()) return;
        DbspacePreallocateSpaceDialog.showDialog(mainFrame, _dbspace);
        break;

      case  NEW_DBSPACE :
        if (!_promptToSave()) return;
        DbspaceWizard.showDialog(mainFrame, _database, (byte) 1);
        break;

      case  NEW_PERMS :
      case  PERMEDIT_SAVE :
      case  PERMEDIT_REVERT :
      case  PERMEDIT_SHOW_INHERITED :
      case  PERMEDIT_SHOW_DESCRIPTION :
        // Permission commands go to the lazily created editor panel, which creates it if it does
        // not exist yet.
        getPermEditorPanel().getPermEditorItem().
            onCommand(mainFrame, cmd, items, modifiers);
        break;

      case  DELETE :
        deleteItems(mainFrame, items);
        break;

      case  COPY :
        copyItems(mainFrame, items);
        break;

      case  PASTE :
      case  PASTE_MOVE :
      case  PASTE_LINK :
        // The null output parameter is passed on unchanged; pasteItem does not use it.
        this.pasteItems(mainFrame, items, PASTABLE_CLASS_NAMES, cmd, modifiers, null);
        break;

     case  PROPERTIES :
        if (!_promptToSave()) return;
        DbspaceProperties.showDialog(mainFrame, _dbspace);
        break;

      case  WORK_WITH_ANOTHER_DBSPACE :
        _dbspaceSetTC.select();
        break;

      case  HELP_ON_DBSPACES :
        Support.showHelpIndex("HELP_SA_DBSPACE_TASK", mainFrame);
        break;

      case  TASK_LIST_EXPANDED :
      case  TASK_LIST_COLLAPSED :
        this.updateTaskListExpansionStates(cmd, modifiers);
        break;

      default :
        // Anything this item does not handle is forwarded to the database tc reached through the
        // dbspace set.
        _dbspaceSetTC.getDatabaseTC().onCommand(mainFrame, cmd, items, modifiers);
        break;
    }
  }

  /**
   * Releases any resources held by this item before it is removed.
   */
  public void releaseResources()
  {
    if (_permEditorPanel != null)
      _permEditorPanel.destroy();
    if (_tableSetDC != null)
      _tableSetDC.releaseResources();
    if (_viewSetDC != null)
      _viewSetDC.releaseResources();
    if (_indexSetDC != null)
      _indexSetDC.releaseResources();
    if (_textIndexSetDC != null)
      _textIndexSetDC.releaseResources();
    _permEditorPanel = null;
    _tableSetDC      = null;
    _viewSetDC       = null;
    _indexSetDC      = null;
    _textIndexSetDC  = null;
    // Unlike close, this also drops the parent, dbspace and database references. The item must not
    // be used after this call.
    _dbspaceSetTC     = null;
    _dbspace         = null;
    _database        = null;
    super.releaseResources();
  }



  //####################################################################
  //# Internal
  //####################################################################

  protected boolean _promptToSave()
  {
    // The prompt is shown only when the permissions tab is selected and the panel has already been
    // created. In every other case the caller proceeds.
    if (   PermEditorPanel.isObjectPermissionsTabSelected()
        && _permEditorPanel != null
        && !_permEditorPanel.promptToSave()
    ) return false;
    return true;
  }

  /**
   * Grants permissions on the specified dbspace to the specified user after
   * asking for confirmation.
   */
  protected static boolean _pasteUser(JFrame frame, SADatabase database,
                                      SADbspace dbspace, SAUser user)
  {
    String key;
    SAUser.UserType type = user.getType();
    // Each user type has its own confirmation wording. A type not listed here raises
    // AssertionError, so adding a type requires adding its message key.
    switch (type) {
      case USER        : key = "DBSPACE_QUES_GRANT_PERMS_USER"; break;
      case GROUP       : key = "DBSPACE_QUES_GRANT_PERMS_GROUP"; break;
      case PUBLISHER   : key = "DBSPACE_QUES_GRANT_PERMS_PUBLISHER"; break;
      case REMOTE      : key = "DBSPACE_QUES_GRANT_PERMS_REMOTE"; break;
      case CONSOLIDATED: key = "DBSPACE_QUES_GRANT_PERMS_CONSOLIDATED"; break;
      case ROLE        : key = "DBSPACE_QUES_GRANT_PERMS_ROLE"; break;
      case USEREXTROLE : key = "DBSPACE_QUES_GRANT_PERMS_USEREXTROLE"; break;
      case SYSROLE     : key = "DBSPACE_QUES_GRANT_PERMS_SYSROLE"; break;
      default : throw new AssertionError("Unexpected user type: " + type);
    }
    // Argument 0 is the dbspace display name and argument 1 is the user's display name, in the
    // order the message keys expect.
    String msg = MessageText.format(Support.getString(key),
        new Object[] {dbspace.getDisplayName(), user.getDisplayName()});
    // "ConfirmGrantPermissions" is the profile key under which the do-not-show-again choice is
    // stored. Declining returns false without granting anything.
    if (!DoNotShowAgainDialog.showQuestionYesNoDialog(
        frame, msg, Support.getProfile(), "ConfirmGrantPermissions", true)
    ) return false;
    try {
      // A failed grant is reported to the user and returns false, so the paste counts as
      // unsuccessful.
      new SAPerms(database, dbspace, user).create();
      return true;
    }
    catch (SAException ex) {
      Support.handleSAException(frame, ex);
      return false;
    }
  }

}
