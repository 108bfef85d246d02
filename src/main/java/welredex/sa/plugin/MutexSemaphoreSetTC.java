/*
 * Builds the browser folder that lists one database's mutexes and semaphores. It can appear either
 * as the database's own folder or as a user folder under some other container. Both factories
 * resolve the owning DatabaseTC, which the constructor uses to bind the folder to that database's
 * SAMutexSemaphoreSet. open() turns the set's objects into list rows. onNotify keeps the folder
 * registered with the DatabaseTC while it is open. Menus, toolbar buttons and task items all
 * funnel through onCommand by command id. Paste goes through a privilege check and a duplicate
 * dialog, and commands this folder does not handle are forwarded to the DatabaseTC.
 */
package welredex.sa.plugin;

import com.sybase.central.SCContainer;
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

import welredex.sa.SAException;
import welredex.sa.SAMutexSemaphore;
import welredex.sa.SAMutexSemaphoreSet;
import welredex.sa.SAUtils;
import welredex.sa.plugin.dialogs.MutexSemaphoreDuplicateDialog;
import welredex.sa.plugin.folders.UserFolder;
import welredex.sa.plugin.properties.FolderProperties;
import welredex.sa.plugin.wizards.MutexSemaphoreWizard;

import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * Folder node whose children are MutexSemaphoreI items wrapping SAMutexSemaphore objects.
 */
public class MutexSemaphoreSetTC extends Folder {

  /**
   * Create an instance
   * 
   * @param tc
   *          the DatabaseTC
   * @return the new instance
   */
  public static MutexSemaphoreSetTC newInstance(final DatabaseTC tc) {
    // The DatabaseTC is both parent and owner here, and the null user folder marks this as the
    // database's built-in folder rather than a user folder.
    return new MutexSemaphoreSetTC(Support.getString("MUTEXSEMAPHORE_FOLD_FLDR_MUTEXES_AND_SEMAPHORES"), tc, tc, null);
  }

  /**
   * Create an instance for a UserFolder
   * 
   * @param parent
   *          the parent ContainerTC
   * @param userFolder
   *          the UserFolder properties
   * @return the new instance
   */
  public static MutexSemaphoreSetTC newInstance(final SQLAnyBaseContainer parent, final UserFolder userFolder) {
    // A null parent yields a null DatabaseTC, which the constructor then turns into a null set;
    // otherwise the parent itself or its nearest DatabaseTC ancestor is used.
    final DatabaseTC tc = parent == null ? null
        : parent instanceof DatabaseTC ? (DatabaseTC) parent : (DatabaseTC) parent.getAncestor(DatabaseTC.class);
    // Only a non-null parent without a DatabaseTC ancestor is rejected, so a null parent still
    // passes through.
    if ((parent != null) && (tc == null)) {
      throw new IllegalArgumentException("parent does not have a DatabaseTC ancestor");
    }
    return new MutexSemaphoreSetTC(userFolder.getName(), parent, tc, userFolder);
  }

  /**
   * Create an instance
   * 
   * @param name
   *          the mutex and semaphore folder name
   * @param parent
   *          the parent ContainerTC
   * @param tc
   *          the DatabaseTC
   * @param userFolder
   *          the UserFolder attributes or null
   */
  protected MutexSemaphoreSetTC(final String name, final SQLAnyBaseContainer parent, final DatabaseTC tc, final UserFolder userFolder) {
    // Java runs the instance initializer at the end of the class only after this super call
    // returns, so _mutexSemaphoreSet is still null while the Folder constructor runs and is set
    // before setHeadingInfo below.
    super(name, false, parent, (tc == null) ? null : tc.getDatabase().getMutexSemaphoreSet(), tc, userFolder, PASTABLE_CLASS_NAMES);
    // The twelve headers follow the COL_ constants in order. The int array picks the nine columns
    // shown by default, leaving out the three id columns, and COL_NAME is passed last.
    setHeadingInfo(new SQLAnyHeader[] {
        SQLAnyHeader.getInstance(Support.getString("MUTEXSEMAPHORE_TABP_SORT_MENU_NAME"), Support.getString("MUTEXSEMAPHORE_TABP_TBLH_ABRV_NAME"), COL_NAME, 150),
        SQLAnyHeader.getInstance(Support.getString("MUTEXSEMAPHORE_TABP_SORT_MENU_ID"), Support.getString("MUTEXSEMAPHORE_TABP_TBLH_ABRV_ID"), COL_MUTEX_SEMAPHORE_ID, 50, true),
        SQLAnyHeader.getInstance(Support.getString("MUTEXSEMAPHORE_TABP_SORT_MENU_OBJECT_ID"), Support.getString("MUTEXSEMAPHORE_TABP_TBLH_ABRV_OBJECT_ID"), COL_OBJECT_ID, 50, true),
        SQLAnyHeader.getInstance(Support.getString("MUTEXSEMAPHORE_TABP_SORT_MENU_OWNER"), Support.getString("MUTEXSEMAPHORE_TABP_TBLH_ABRV_OWNER"), COL_OWNER, 150),
        SQLAnyHeader.getInstance(Support.getString("MUTEXSEMAPHORE_TABP_SORT_MENU_OWNER_ID"), Support.getString("MUTEXSEMAPHORE_TABP_TBLH_ABRV_OWNER_ID"), COL_OWNER_ID, 50, true),
        SQLAnyHeader.getInstance(Support.getString("MUTEXSEMAPHORE_TABP_SORT_MENU_TYPE"), Support.getString("MUTEXSEMAPHORE_TABP_TBLH_ABRV_TYPE"), COL_TYPE, 100),
        SQLAnyHeader.getInstance(Support.getString("MUTEXSEMAPHORE_TABP_SORT_MENU_TEMPORARY"), Support.getString("MUTEXSEMAPHORE_TABP_TBLH_ABRV_TEMPORARY"), COL_TEMPORARY, 75),
        SQLAnyHeader.getInstance(Support.getString("MUTEXSEMAPHORE_TABP_SORT_MENU_SCOPE"), Support.getString("MUTEXSEMAPHORE_TABP_TBLH_ABRV_SCOPE"), COL_SCOPE, 100),
        SQLAnyHeader.getInstance(Support.getString("MUTEXSEMAPHORE_TABP_SORT_MENU_START_VALUE"), Support.getString("MUTEXSEMAPHORE_TABP_TBLH_ABRV_START_VALUE"), COL_START_VALUE, 100,
            true),
        SQLAnyHeader.getInstance(Support.getString("MUTEXSEMAPHORE_TABP_SORT_MENU_CURRENT_VALUE"), Support.getString("MUTEXSEMAPHORE_TABP_TBLH_ABRV_CURRENT_VALUE"), COL_CURRENT_VALUE, 100,
            true),
        SQLAnyHeader.getInstance(Support.getString("MUTEXSEMAPHORE_TABP_SORT_MENU_OWNING_CONNECTION_COUNT"), Support.getString("MUTEXSEMAPHORE_TABP_TBLH_ABRV_OWNING_CONNECTION_COUNT"),
            COL_OWNING_CONNECTION_COUNT, 75, true),
        SQLAnyHeader.getInstance(Support.getString("MUTEXSEMAPHORE_TABP_SORT_MENU_WAITING_CONNECTION_COUNT"), Support.getString("MUTEXSEMAPHORE_TABP_TBLH_ABRV_WAITING_CONNECTION_COUNT"),
            COL_WAITING_CONNECTION_COUNT, 75, true) }, new int[] { COL_NAME, COL_OWNER, COL_TYPE, COL_TEMPORARY, COL_SCOPE, COL_START_VALUE, COL_CURRENT_VALUE,
        COL_OWNING_CONNECTION_COUNT, COL_WAITING_CONNECTION_COUNT }, COL_NAME);
  }

  /**
   * May return null after releaseResources or when the folder was built without a DatabaseTC.
   */
  public SAMutexSemaphoreSet getMutexSemaphoreSet() {
    return _mutexSemaphoreSet;
  }

  /**
   * Opens, or refreshes if opened, the tab page content
   */
  @Override
  public boolean open() {
    // Privileges are only checked while the set is not yet loaded; returning false when the report
    // says so leaves the folder unopened.
    if (!_mutexSemaphoreSet.isLoaded()
        && !SAPluginCommand.OPEN.reportInsufficientPrivileges(Support.getViewerFrame(), _mutexSemaphoreSet)) {
      return false;
    }

    // Captured before the loop because _handleOpenOrUpdate receives it to tell a first fill from a
    // refresh of rows already shown.
    boolean wasOpened = isOpened();
    // An already opened folder is rebuilt only when it is a smart user folder with a relative
    // timestamp, since its contents may shift over time; any other opened folder returns at once.
    if (isOpened() && !isSmartUserFolderWithRelativeTimestamp()) {
      return true;
    }

    try {
      // getObjects may throw SAException, which is reported and turns the whole open into a
      // failure even if some rows were already handled.
      for (SAMutexSemaphore mutexSemaphere : _mutexSemaphoreSet.getObjects()) {
        _handleOpenOrUpdate(wasOpened, mutexSemaphere);
      }
      return true;
    } catch (SAException e) {
      Support.handleSAException(e);
      return false;
    }
  }

  /**
   * Get an ItemInstance for the given object
   * 
   * @param obj
   *          the SQLAnySemanticObject
   * @return the ItemInstance
   */
  @Override
  public MutexSemaphoreI getItemInstance(final SQLAnySemanticObject obj) {
    // The cast throws ClassCastException for any object that is not an SAMutexSemaphore.
    return new MutexSemaphoreI(this, (SAMutexSemaphore) obj);
  }

  //
  // Tab page / listener methods
  //
  @Override
  public boolean onNotify(final JFrame frame, final int notification, final Enumeration items, final int parameter) {
    // Only notifications 203 and the default fall through to the base class after local handling
    // along with 100 and 200; 206 returns false without reaching it.
    switch (notification) {
    case 100:
      // When bit 1 of parameter is set, the folder is not registered with the DatabaseTC.
      if ((parameter & 1) != 0) {
        break;
      }

      // For example, parameter 2 gives 2 & 1 == 0 and registers the folder, while parameter 3
      // gives 1 and skips registration.
      _databaseTC.addOpenedMutexSemphoreSetTC(this);
      break;

    // Undoes the registration made for notification 100.
    case 200:
      _databaseTC.removeOpenedMutexSemphoreSetTC(this);
      break;

    // A failed update is reported but does not stop the base class from processing the
    // notification.
    case 203:
      try {
        _mutexSemaphoreSet.updateMutexesAndSemaphores();
      } catch (SAException e) {
        Support.handleSAException(e);
      }
      break;

    // Refreshes the whole database node and returns false instead of passing the notification on.
    case 206:
      _databaseTC.refresh();
      return false;
    }

    // let base class process messages
    return super.onNotify(frame, notification, items, parameter);
  }

  //
  // Context menu methods
  //

  @Override
  public SCMenu getCreationMenu() {
    // The menu is built once per folder and reused on every later call.
    if (_creationMenu != null) {
      return _creationMenu;
    }

    // Uses the same command ids as the toolbar buttons and TASKS, so all three routes reach the
    // same onCommand cases.
    _creationMenu = new SQLAnyMenu();
    _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_MUTEX.cmdId(), ICON_NEW_MUTEX, Support.getString("MUTEXSEMAPHORE_TABP_CREA_MENE_MUTEX"), Support
        .getString("CREA_MHNT_NEW_MUTEX")));

    _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_SEMAPHORE.cmdId(), ICON_NEW_SEMAPHORE, Support.getString("MUTEXSEMAPHORE_TABP_CREA_MENE_SEMAPHORE"), Support
        .getString("CREA_MHNT_NEW_SEMAPHORE")));

    return _creationMenu;
  }

  /**
   * Cached like the creation menu; the array is created on the first call only.
   */
  @Override
  public SCToolBarButton[] getCreationToolBarButtons() {
    if (_creationToolBar != null) {
      return _creationToolBar;
    }

    _creationToolBar = new SQLAnyToolBarButton[] {
        new SQLAnyToolBarButton(SAPluginCommand.NEW_MUTEX.cmdId(), ICON_NEW_MUTEX, Support.getString("CREA_TTIP_NEW_MUTEX")),
        new SQLAnyToolBarButton(SAPluginCommand.NEW_SEMAPHORE.cmdId(), ICON_NEW_SEMAPHORE, Support.getString("CREA_TTIP_NEW_SEMAPHORE")) };

    return _creationToolBar;
  }

  //
  // Details methods
  //

  @Override
  public Object[] getDetailsPanels(final JFrame frame) {
    // The frame argument is not used; the single list panel is created once and cached.
    if (_detailsPanels != null) {
      return _detailsPanels;
    }

    _detailsPanels = new Object[] { Support.createDetailsListPanel(Support.getString("TABP_MUTEXES_AND_SEMAPHORE")) };

    return _detailsPanels;
  }

  //
  // Task methods
  //

  @Override
  public SCTaskList[] getSCTaskLists() {
    // TASKS is static and shared by every instance, so its expanded flag is overwritten from this
    // folder's own state on each call.
    final SQLAnyTaskList tasks = ModeManager.isDesign() ? TASKS : DatabaseTC.getDebugTaskList();
    tasks.setExpanded(getTaskListExpansionState(0));

    // Expansion states are indexed by position in this array: 0 for the main list, 1 for connected
    // databases and 2 for the help list.
    return new SCTaskList[] {
        tasks,
        Support.getConnectedDatabasesTaskList(getTaskListExpansionState(1), _database),
        Support.getOtherTaskList(getTaskListExpansionState(2), null, _database,
            new SQLAnyTaskItem(SAPluginCommand.HELP_ON_MUTEXES.cmdId(), SAUtils.getMiscIcon("help16"), Support.getString("TASK_HELP_ON_MUTEXES")),
            new SQLAnyTaskItem(SAPluginCommand.HELP_ON_SEMAPHORES.cmdId(), SAUtils.getMiscIcon("help16"), Support.getString("TASK_HELP_ON_SEMAPHORES"))) };
  }

  //
  // SemanticObject methods
  //

  @Override
  public Icon getLargeImage() {
    // Both image methods ignore their arguments' variety: the large image always asks for the
    // large "mutex" icon and getImage always the small one.
    return SAUtils.getIcon("mutex", true);
  }

  @Override
  @SuppressWarnings("rawtypes")
  public Comparable getComparable(final int column) {
    // Only column 3 yields a value, the MUTEXSEMAPHORE content type; every other column gives
    // null.
    switch (column) {
    case 3:
      return DatabaseTC.ContentType.MUTEXSEMAPHORE;

    default:
      return null;
    }
  }

  /**
   * The link flag is ignored. Only items whose mutex or semaphore is not temporary can be pasted
   * here.
   */
  @Override
  public boolean isPastable(final Object item, final boolean link) {
    // With assertions disabled, another item class fails at the cast below with ClassCastException
    // instead.
    assert item instanceof MutexSemaphoreI : "Unexpected item class: " + item.getClass().getName();

    return !(((MutexSemaphoreI) item).getMutexSemaphore().isTemporary());
  }

  @Override
  public boolean pasteItem(final JFrame frame, final Object item, final int command, final int flags, final OutputParm<SQLAnySemanticObject> pastedItem) {
    // Pastes decided to be links are left entirely to the base class, without the privilege check
    // or dialog.
    if (_asLink(command, flags)) {
      return super.pasteItem(frame, item, command, flags, pastedItem);
    }

    assert item instanceof MutexSemaphoreI : "Unexpected item class: " + item.getClass().getName();

    // paste a MutexSemaphore
    final SAMutexSemaphore srcMutexSemaphore = ((MutexSemaphoreI) item).getMutexSemaphore();
    // The check covers the target database, this set and the source object; a refusal ends the
    // paste with false.
    if (!SAPluginCommand.PASTE.reportInsufficientPrivileges(frame, _database, _mutexSemaphoreSet, srcMutexSemaphore, null)) {
      return false;
    }

    // The dialog's result is the paste result, and pastedItem is passed through for the dialog to
    // fill.
    return MutexSemaphoreDuplicateDialog.showDialog(frame, srcMutexSemaphore, this, pastedItem);
  }

  //
  // ViewerElement methods
  //

  @Override
  public Icon getImage(final boolean large) {
    // The large flag is not consulted here.
    return SAUtils.getIcon("mutex", false);
  }

  //
  // Actions
  //

  @Override
  public SCMenu getContextMenu(final boolean menuBar, final Enumeration selectedItems) {
    // create List from selected items enumeration
    final List itemsList = (selectedItems != null) ? SQLAnyUtils.list(selectedItems) : null;

    // only create the menu the first time
    if (_contextMenu == null) {
      // Which entries exist is fixed by the folder kind at the first call; later calls only change
      // enabled states.
      _contextMenu = new SQLAnyMenu();

      // Cut, copy, delete and properties entries are added only for user folders.
      if (isUserFolder()) {
        _contextMenu.addItem(new SQLAnyMenuItem(101, Support.ICON_CUT, Support.getString("MUTEXSEMAPHORE_FOLD_CTXT_MENU_CUT"), Support.getString("MHNT_CUT")));
        _contextMenu.addItem(new SQLAnyMenuItem(102, Support.ICON_COPY, Support.getString("MUTEXSEMAPHORE_FOLD_CTXT_MENU_COPY"), Support.getString("MHNT_COPY")));
        _contextMenu.addItem(new SQLAnyMenuItem(106, Support.ICON_DELETE, Support.getString("MUTEXSEMAPHORE_FOLD_CTXT_MENU_DELETE"), Support.getString("MHNT_DELETE")));
        _contextMenu.addItem(new SQLAnyMenuItem()); // separator
      }
      _pasteMenuItem = new SQLAnyMenuItem(103, Support.ICON_PASTE, Support.getString("MUTEXSEMAPHORE_FOLD_CTXT_MENU_PASTE"), Support.getString("MHNT_PASTE"));
      _contextMenu.addItem(_pasteMenuItem);

      if (isPlainUserFolder()) {
        // The paste shortcut item exists only for plain user folders, which is why its later
        // setEnabled is guarded by the same test.
        _pasteShortcutMenuItem = new SQLAnyMenuItem(105, Support.getString("MUTEXSEMAPHORE_FOLD_CTXT_MENU_PASTE_SHORTCUT"), Support.getString("MHNT_PASTE_SHORTCUT"));
        _contextMenu.addItem(_pasteShortcutMenuItem);
      }
      if (isUserFolder()) {
        _contextMenu.addItem(new SQLAnyMenuItem()); // separator
        _contextMenu.addItem(new SQLAnyMenuItem(107, Support.ICON_PROPERTIES, Support.getString("MUTEXSEMAPHORE_FOLD_CTXT_MENU_PROPERTIES"), Support
            .getString("MHNT_PROPERTIES")));
      }
    }

    // update enabled status of the paste items
    _pasteMenuItem.setEnabled(arePastable(itemsList != null ? SQLAnyUtils.enumeration(itemsList) : null, PASTABLE_CLASS_NAMES, false));
    if (isPlainUserFolder()) {
      _pasteShortcutMenuItem.setEnabled(arePastable(itemsList != null ? SQLAnyUtils.enumeration(itemsList) : null, PASTABLE_CLASS_NAMES, true));
    }

    return _contextMenu;
  }

  @Override
  public void onCommand(final JFrame frame, final int commandId, final Enumeration selectedItems, final int modifiers) {

    // commandId is decoded into a SAPluginCommand, so menus, toolbar and tasks that share an id
    // all end in the same case.
    switch (SAPluginCommand.decode(commandId)) {
    case NEW_MUTEX:
      // The boolean picks the kind: true creates a mutex and false a semaphore.
      MutexSemaphoreWizard.showDialog(frame, this, true);
      break;

    case NEW_SEMAPHORE:
      MutexSemaphoreWizard.showDialog(frame, this, false);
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

    // The three paste cases make the same call; pasteItems receives commandId and modifiers, from
    // which pasteItem later tells a link paste from a plain one.
    case PASTE:
      pasteItems(frame, selectedItems, PASTABLE_CLASS_NAMES, commandId, modifiers, null);
      break;

    case PASTE_MOVE:
      pasteItems(frame, selectedItems, PASTABLE_CLASS_NAMES, commandId, modifiers, null);
      break;

    case PASTE_LINK:
      pasteItems(frame, selectedItems, PASTABLE_CLASS_NAMES, commandId, modifiers, null);
      break;

    case PROPERTIES:
      FolderProperties.showDialog(frame, this);
      break;

    case HELP_ON_MUTEXES:
      Support.showHelpIndex("HELP_SA_MUTEX_TASK", frame);
      break;

    case HELP_ON_SEMAPHORES:
      Support.showHelpIndex("HELP_SA_SEMAPHORE_TASK", frame);
      break;

    case TASK_LIST_EXPANDED:
    case TASK_LIST_COLLAPSED:
      updateTaskListExpansionStates(commandId, modifiers);
      break;

    // Commands this folder does not handle, such as database-wide ones, are forwarded to the
    // owning DatabaseTC.
    default:
      _databaseTC.onCommand(frame, commandId, selectedItems, modifiers);
      break;
    }
  }

  /**
   * Clearing the set before the base cleanup drops this folder's reference to the database's set;
   * later calls that read _mutexSemaphoreSet would then see null.
   */
  @Override
  public void releaseResources() {
    _mutexSemaphoreSet = null;
    super.releaseResources();
  }

  @Override
  public boolean search(final String text, final int[] options, final String[] path, final SCContainer container) {
    // Returns true in only two cases: when the connection logic says to skip this folder, and when
    // opening would be refused for lack of privileges; any other case returns false.
    if (Connections.skipSearch(this)) {
      return true;
    }
    // any error message?
    if (SAPluginCommand.OPEN.getInsufficientPrivilegesMessage(Support.getViewerFrame(), _mutexSemaphoreSet) != null) {
      // With insufficient privileges the folder is marked as searched without looking at its
      // contents.
      Support.getViewerSupport().searchComplete(this);
      return true;
    }
    return false;
  }

  /////////////////////////////////////////////////////////////////////////////////////////
  // Class data
  /////////////////////////////////////////////////////////////////////////////////////////
  protected static final int COL_NAME = 1;
  /**
   * Column numbers 1 to 12 match the order of the header array built in the constructor.
   */
  protected static final int COL_MUTEX_SEMAPHORE_ID = 2;
  protected static final int COL_OBJECT_ID = 3;
  protected static final int COL_OWNER = 4;
  protected static final int COL_OWNER_ID = 5;
  protected static final int COL_TYPE = 6;
  protected static final int COL_TEMPORARY = 7;
  protected static final int COL_SCOPE = 8;
  protected static final int COL_START_VALUE = 9;
  protected static final int COL_CURRENT_VALUE = 10;
  protected static final int COL_OWNING_CONNECTION_COUNT = 11;
  protected static final int COL_WAITING_CONNECTION_COUNT = 12;
  
  /**
   * The new-object overlay on the toolbar icons gives the creation menu and toolbar their "create"
   * images.
   */
  protected static final ImageIcon ICON_NEW_MUTEX = ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("mutex"));
  protected static final ImageIcon ICON_NEW_SEMAPHORE = ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("semaphore"));

  /**
   * Design-mode task list; outside design mode getSCTaskLists uses the DatabaseTC debug list
   * instead.
   */
  protected static final SQLAnyTaskList TASKS = new SQLAnyTaskList(Support.getString("TSKL_MUTEXSEMAPHORE_DESIGN"),
      new SQLAnyTaskItem[] {
          new SQLAnyTaskItem(SAPluginCommand.NEW_MUTEX.cmdId(), ImageUtils.addNewOverlay(SAUtils.getTaskIcon("mutex")), Support.getString("TASK_CREATE_MUTEX")),
          new SQLAnyTaskItem(SAPluginCommand.NEW_SEMAPHORE.cmdId(), ImageUtils.addNewOverlay(SAUtils.getTaskIcon("semaphore")), Support.getString("TASK_CREATE_SEMAPHORE")) });

  /**
   * The fully qualified item class name that paste accepts; it must match MutexSemaphoreI's real
   * name, or arePastable and pasteItems will reject its items.
   */
  protected static final String PASTABLE_CLASS_NAMES[] = { "welredex.sa.plugin.MutexSemaphoreI" };

  //
  // Instance data
  //

  protected SAMutexSemaphoreSet _mutexSemaphoreSet;

  {
    // instance initializer
    _mutexSemaphoreSet = (_database != null) ? _database.getMutexSemaphoreSet() : null;
  }
}
