/*
 * Represents one mutex or semaphore as a row in a MutexSemaphoreSetTC, which may be an ordinary
 * set or a user folder. Icons, the context menu and deletion all ask that container about folders:
 * rows in a user folder show shortcut icons, a plain user folder adds a remove-from-folder entry,
 * and deletion either drops rows from the folder or deletes the objects themselves. The three
 * folder commands may run as a batch. They open folder dialogs with the database container and the
 * MUTEXSEMAPHORE object type, or remove the rows from the folder directly.
 */
package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SAException;
import welredex.sa.SAMutexSemaphore;
import welredex.sa.plugin.dialogs.FolderAddToFolderDialog;
import welredex.sa.plugin.dialogs.FolderDeleteItemsDialog;
import welredex.sa.plugin.dialogs.FolderNewFromSelectionDialog;
import welredex.sa.plugin.properties.MutexSemaphoreProperties;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * Item for one mutex or semaphore in a MutexSemaphoreSetTC.
 */
public class MutexSemaphoreI extends SQLAnyBaseItem {

  /**
   * Create an instance
   * 
   * @param parent
   *          the MutexSemaphoreSetTC, or null for a duplicate item with no container
   * @param mutexSemaphore
   *          the mutex or semaphore
   */
  public MutexSemaphoreI(final MutexSemaphoreSetTC parent, final SAMutexSemaphore mutexSemaphore) {
    // The display name becomes the item's title and the mutex or semaphore its semantic object.
    super(mutexSemaphore.getDisplayName(), parent, mutexSemaphore);
    _mutexSemaphoreSetTC = parent;
    _mutexSemaphore = mutexSemaphore;
  }

  public MutexSemaphoreSetTC getMutexSemaphoreSetTC() {
    return _mutexSemaphoreSetTC;
  }

  public SAMutexSemaphore getMutexSemaphore() {
    return _mutexSemaphore;
  }

  //
  // ViewerElement methods
  //

  @Override
  public Icon getImage(final boolean large) {
    // Inside a user folder the shortcut icon is shown and elsewhere the plain one; the large flag
    // is not consulted, since getLargeImage supplies the large icons.
    return _mutexSemaphoreSetTC.isUserFolder() ? _mutexSemaphore.getShortcutIcon() : _mutexSemaphore.getIcon();
  }

  @Override
  public Icon getLargeImage() {
    return _mutexSemaphoreSetTC.isUserFolder() ? _mutexSemaphore.getLargeShortcutIcon() : _mutexSemaphore.getLargeIcon();
  }

  @Override
  public String getSCItemType() {
    return _mutexSemaphore.getDisplayType();
  }

  /**
   * Column 0 is the tree label; the other columns are those of MutexSemaphoreSetTC.
   */
  @Override
  public String getDisplayName(final int column) {
    // Ids and counts are turned into text with String.valueOf, while the semaphore values go
    // through SQLAnyUtils.formatLong; type and scope use their localized names, temporary becomes
    // a yes/no string, and any unknown column gives null.
    switch (column) {
    case 0:
      return _mutexSemaphore.getDisplayName();
    case MutexSemaphoreSetTC.COL_NAME:
      return _mutexSemaphore.getName();
    case MutexSemaphoreSetTC.COL_MUTEX_SEMAPHORE_ID:
      return String.valueOf(_mutexSemaphore.getMutexSemaphoreId());
    case MutexSemaphoreSetTC.COL_OBJECT_ID:
      return String.valueOf(_mutexSemaphore.getObjectId());
    case MutexSemaphoreSetTC.COL_OWNER:
      return _mutexSemaphore.getOwner();
    case MutexSemaphoreSetTC.COL_OWNER_ID:
      return String.valueOf(_mutexSemaphore.getOwnerId());
    case MutexSemaphoreSetTC.COL_TYPE:
      return _mutexSemaphore.getObjectType().getLocalizedName();
    case MutexSemaphoreSetTC.COL_TEMPORARY:
      return Support.getYesNoString(_mutexSemaphore.isTemporary());
    case MutexSemaphoreSetTC.COL_SCOPE:
      return _mutexSemaphore.getScope().getLocalizedName();
    case MutexSemaphoreSetTC.COL_START_VALUE:
      // A mutex has no start value or count.
      return _mutexSemaphore.isSemaphore() ? SQLAnyUtils.formatLong(_mutexSemaphore.getStartValue()) : "";
    case MutexSemaphoreSetTC.COL_CURRENT_VALUE:
      return _mutexSemaphore.isSemaphore() ? SQLAnyUtils.formatLong(_mutexSemaphore.getCurrentCount()) : "";
    case MutexSemaphoreSetTC.COL_OWNING_CONNECTION_COUNT:
      return String.valueOf(_mutexSemaphore.getCurrentlyOwnedByCount());
    case MutexSemaphoreSetTC.COL_WAITING_CONNECTION_COUNT:
      return String.valueOf(_mutexSemaphore.getCurrentlyWaitedForCount());
    default:
      return null;
    }
  }

  //
  // Actions
  //

  @Override
  public SCMenu getContextMenu(final boolean menuBar, final Enumeration selectedItems) {
    // only create the menu the first time
    if (_contextMenu != null) {
      return _contextMenu;
    }

    _contextMenu = new SQLAnyMenu();
    _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION.cmdId(), Support.getString("MUTEXSEMAPHORE_CTXT_MENE_NEW_FOLDER_FROM_SELECTION"),
        Support.getString("MHNT_NEW_FOLDER_FROM_SELECTION")));
    _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(), Support.getString("MUTEXSEMAPHORE_CTXT_MENE_ADD_TO_FOLDER"), Support
        .getString("MHNT_ADD_TO_FOLDER")));
    // The menu is cached after this first build, so the folder state at that moment fixes whether
    // the remove entry appears.
    if (_mutexSemaphoreSetTC.isPlainUserFolder()) {
      _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_REMOVE_FROM_FOLDER.cmdId(), Support.getString("MUTEXSEMAPHORE_CTXT_MENU_REMOVE_FROM_FOLDER"), Support
          .getString("MHNT_REMOVE_FROM_FOLDER")));
    }
    _contextMenu.addItem(new SQLAnyMenuItem()); // separator
    _contextMenu.addItem(new SQLAnyMenuItem(101, Support.ICON_CUT, Support.getString("MUTEXSEMAPHORE_CTXT_MENU_CUT"), Support.getString("MHNT_CUT")));
    _contextMenu.addItem(new SQLAnyMenuItem(102, Support.ICON_COPY, Support.getString("MUTEXSEMAPHORE_CTXT_MENU_COPY"), Support.getString("MHNT_COPY")));
    _contextMenu.addItem(new SQLAnyMenuItem(106, Support.ICON_DELETE, Support.getString("MUTEXSEMAPHORE_CTXT_MENU_DELETE"), Support.getString("MHNT_DELETE")));
    _contextMenu.addItem(new SQLAnyMenuItem()); // separator
    _contextMenu.addItem(new SQLAnyMenuItem(107, Support.ICON_PROPERTIES, Support.getString("MUTEXSEMAPHORE_CTXT_MENU_PROPERTIES"), Support.getString("MHNT_PROPERTIES")));
    return _contextMenu;
  }

  @Override
  public int getEnabledViewerToolBarButtons(final Enumeration selectedItems) {
    // The same fixed button mask is returned for any selection.
    return 108;
  }

  @Override
  public boolean isOkToBatch(final int commandId) {
    // Only the three folder commands answer true here; every other command gets the base class
    // answer.
    switch (SAPluginCommand.decode(commandId)) {
    case FOLDER_NEW_FOLDER_FROM_SELECTION:
    case FOLDER_ADD_TO_FOLDER:
    case FOLDER_REMOVE_FROM_FOLDER:
      return true;

    default:
      return super.isOkToBatch(commandId);
    }
  }

  @Override
  public SCItem4 getDuplicateItem() {
    try {
      // The copy wraps a duplicated object and has no parent container; a failure is reported and
      // null is returned.
      return new MutexSemaphoreI(null, _mutexSemaphore.duplicate());
    } catch (SAException e) {
      Support.handleSAException(e);
      return null;
    }
  }

  /**
   * With confirm false no dialog is shown and the mutexes and semaphores themselves are deleted.
   * The dialog can choose to only take the items out of this folder.
   */
  @Override
  public void deleteItems(final JFrame frame, final ArrayList items, final boolean confirm) {
    // The flag starts false and only the dialog changes it; with confirm false it stays false, so
    // the objects themselves are deleted.
    final OutputParm deleted = new OutputParm(Boolean.FALSE);

    if (confirm && !FolderDeleteItemsDialog.showDialog(frame, items, deleted)) {
      return;
    }

    // For example, when the dialog returns true and sets the flag to true, the rows only leave
    // this folder; when it returns true and leaves the flag false, each selected object is
    // deleted.
    if (((Boolean) deleted.value).booleanValue()) {
      _mutexSemaphoreSetTC.removeObjects(SQLAnyUtils.enumeration(items));
      return;
    }

    try {
      // The unchecked cast assumes every element is a MutexSemaphoreI; the first SAException ends
      // the loop, and objects deleted before it stay deleted.
      for (MutexSemaphoreI item : (ArrayList<MutexSemaphoreI>) items) {
        item.getMutexSemaphore().delete();
      }
    } catch (SAException e) {
      Support.handleSAException(frame, e);
    }
  }

  @Override
  public boolean onCommandNotification(final JFrame frame, final int commandId, final Enumeration selectedItems, final int modifiers) {
    return SAPluginCommand.decode(commandId).reportInsufficientPrivileges(frame, selectedItems);
  }

  @Override
  public void onCommand(final JFrame frame, final int commandId, final Enumeration selectedItems, final int modifiers) {
    // Commands not listed fall out of the switch and do nothing.
    switch (SAPluginCommand.decode(commandId)) {
    case FOLDER_NEW_FOLDER_FROM_SELECTION:
      // The dialog receives the batch list for this command together with the database container
      // and the mutex and semaphore folder type.
      FolderNewFromSelectionDialog.showDialog(frame, _mutexSemaphoreSetTC.getDatabaseTC(), Folder.ObjectType.MUTEXSEMAPHORE,
          getBatchList(SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION.cmdId(), selectedItems));
      break;

    case FOLDER_ADD_TO_FOLDER:
      FolderAddToFolderDialog.showDialog(frame, _mutexSemaphoreSetTC.getDatabaseTC(), Folder.ObjectType.MUTEXSEMAPHORE,
          getBatchList(SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(), selectedItems));
      break;

    case FOLDER_REMOVE_FROM_FOLDER:
      // Removal from the folder works on the selection as given, without building a batch list.
      _mutexSemaphoreSetTC.removeObjects(selectedItems);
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

    case OPEN:
    case PROPERTIES:
      MutexSemaphoreProperties.showDialog(frame, _mutexSemaphore);
      break;
    }
  }

  @Override
  public void releaseResources() {
    // Both references are cleared before the base class releases its own resources, so no method
    // that reads them can run afterward.
    _mutexSemaphoreSetTC = null;
    _mutexSemaphore = null;
    super.releaseResources();
  }

  //
  // Instance data
  //

  protected MutexSemaphoreSetTC _mutexSemaphoreSetTC;
  protected SAMutexSemaphore _mutexSemaphore;
}
