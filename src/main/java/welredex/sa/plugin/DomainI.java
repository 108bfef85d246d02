package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SADomain;
import welredex.sa.SAException;
import welredex.sa.plugin.dialogs.FolderAddToFolderDialog;
import welredex.sa.plugin.dialogs.FolderDeleteItemsDialog;
import welredex.sa.plugin.dialogs.FolderNewFromSelectionDialog;
import welredex.sa.plugin.properties.DomainProperties;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * List item for one domain inside a domain set. The set may be a user folder, in which case the
 * item shows shortcut icons and folder menu commands.
 */
public class DomainI extends SQLAnyBaseItem {

// constructor
// ///////////////////////////////////////////////////////////////////////////

/**
 * Create a new member item with the specified data.
 * <P>
 * @param ds      the parent of this domain.
 * @param domain  the data object this member represents.
 */
public DomainI(DomainSetTC ds, SADomain domain)
{
    // The item is named by its display name, not its raw name.
    super(domain.getDisplayName(), ds, domain);
    _domainSetTC = ds;
    _domain = domain;
}

// public methods
// ///////////////////////////////////////////////////////////////////////////

/**
 * Get the parent of this domain.
 *
 * @return The parent set of this domain.
 */
public DomainSetTC getDomainSetTC() {
    return _domainSetTC;
}

/**
 * Get the domain that this member represents.
 *
 * @return The domain represented by this member.
 */
public SADomain getDomain() {
    return _domain;
}

// ///////////////////////////////////////////////////////////////////////////
// interface: SCItem3

/**
 * Get an icon to be displayed in Sybase Central.
 *
 * @return The large image icon.
 */
public Icon getLargeImage() {
    // Items inside any user folder show the shortcut icon; elsewhere they show the plain domain
    // icon.
    return _domainSetTC.isUserFolder() ? _domain.getLargeShortcutIcon() : _domain.getLargeIcon();
}

/**
 * Checked via SHIFT-DEL key
 * <P>
 * Checked via Menu Edit->Delete
 * <P>
 * Checked via Context Menu->Delete
 * <P>
 * Checked via ToolBar Delete Button
 */
public void deleteItems(JFrame mainFrame, ArrayList deletes, boolean onlyCanDelete)
{
    // The delete dialog fills this holder. It starts false, so when no dialog is shown the domains
    // themselves are deleted.
    OutputParm deleteObject = new OutputParm(Boolean.valueOf(false));

    if (onlyCanDelete) {
        if (!FolderDeleteItemsDialog.showDialog(mainFrame, deletes, deleteObject)) {
            return;
        }
    }
    // A true value means the selection is only taken out of the folder, and the domains in the
    // database are left in place.
    if (((Boolean)deleteObject.value).booleanValue()) {
        _domainSetTC.removeObjects(SQLAnyUtils.enumeration(deletes));
        return;
    }

    // The first SAException stops the loop, so domains already deleted stay deleted and the rest
    // are skipped.
    try {
        Iterator it = deletes.iterator();
        while (it.hasNext()) {
            SADomain i = ((DomainI)it.next()).getDomain();
            i.delete();
        }
    }
    catch (SAException e) {
        Support.handleSAException(mainFrame, e);
    }
}

// ///////////////////////////////////////////////////////////////////////////
// interface: SCItem3

/**
 * Get an icon to display in Sybase Central.
 *
 * @return An icon for display.
 * @param  forTree  If <CODE>true</CODE>, specifies the icon to display in the
 *                  tree view; if <CODE>false</CODE>, specifies the icon to
 *                  to display in the list view.
 */
public Icon getImage(boolean forTree) {
    // The same user-folder test as getLargeImage, so the small and large icons agree.
    return _domainSetTC.isUserFolder() ? _domain.getShortcutIcon() : _domain.getIcon();
}

/**
 * Get the item's type.
 *
 * @return A string that contains the item's type.
 */
public String getSCItemType() {
    return _domain.getDisplayType();
}

/**
 * Get the display name based on the index number.
 *
 * @param  i  The column number.
 * @return The name displayed in the column indicated by the passed index.
 */
public String getDisplayName(int i) {
    // Column indexes 0 to 8 must follow the details-list column order; any other index returns
    // null.
    switch (i) {
    case 0:
        return _domain.getDisplayName();
    case 1:
        return _domain.getName();
    case 2:
        return String.valueOf(_domain.getTypeId());
    case 3:
        return _domain.getCreator();
    case 4:
        return String.valueOf(_domain.getCreatorId());
    case 5:
        return _domain.getDisplayBaseType();
    case 6:
        return _domain.getNulls().getLocalizedName();
    case 7:
        return _domain.getValue();
    case 8:
        // Whitespace in the check constraint is compressed so it fits on one list row.
        return SQLAnyUtils.compressWhitespace(_domain.getCheckConstraint());
    default:
        return null;
    }
}

// ///////////////////////////////////////////////////////////////////////////
// interface: SCMenuActions

/**
 * Returns a context menu that is displayed by Sybase Central in response
 * to a right-click over the item in a list view.
 *
 * @param  singleItem  if <CODE>true</CODE>, the context menu will be
 *                     associated with a single item (for example, it is a
 *                     right-click context menu); if <CODE>false</CODE>,
 *                     the context menu will be displayed on multiple items.
 * @param  selected    an enumeration that contains the selected objects. You
 *                     must use the same hints describing the context  menu
 *                     that Sybase Central passed to the
 *                     <CODE>markUIBeginTransaction</CODE> method when you
 *                     called that method in the plug-in.
 * @return The menu to display.
 */
public SCMenu getContextMenu(boolean singleItem, Enumeration selected) {
    // Built once and cached. Whether Remove From Folder appears depends on the folder type when
    // the menu is first built.
    if (_contextMenu != null) {
        return _contextMenu;
    }
    _contextMenu = new SQLAnyMenu();

    // Folder items; "remove from folder" is only displayed if the
    // domain is a member of a plain user folder.
    _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION.cmdId(), Support.getString("DOMAIN_CTXT_MENE_NEW_FOLDER_FROM_SELECTION"), Support.getString("MHNT_NEW_FOLDER_FROM_SELECTION")));
    _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(), Support.getString("DOMAIN_CTXT_MENE_ADD_TO_FOLDER"), Support.getString("MHNT_ADD_TO_FOLDER")));
    // Remove From Folder is offered only in a plain user folder.
    if (_domainSetTC.isPlainUserFolder()) {
        _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_REMOVE_FROM_FOLDER.cmdId(), Support.getString("DOMAIN_CTXT_MENU_REMOVE_FROM_FOLDER"), Support.getString("MHNT_REMOVE_FROM_FOLDER")));
    }
    // The rest of these context menu items can be displayed
    // regardless of the user folder.
    _contextMenu.addItem(new SQLAnyMenuItem());
    // The cut, copy, delete and properties ids match the ones used by the directory server item.
    _contextMenu.addItem(new SQLAnyMenuItem(101, Support.ICON_CUT, Support.getString("DOMAIN_CTXT_MENU_CUT"), Support.getString("MHNT_CUT")));
    _contextMenu.addItem(new SQLAnyMenuItem(102, Support.ICON_COPY, Support.getString("DOMAIN_CTXT_MENU_COPY"), Support.getString("MHNT_COPY")));
    _contextMenu.addItem(new SQLAnyMenuItem(106, Support.ICON_DELETE, Support.getString("DOMAIN_CTXT_MENU_DELETE"), Support.getString("MHNT_DELETE")));
    _contextMenu.addItem(new SQLAnyMenuItem());
    _contextMenu.addItem(new SQLAnyMenuItem(107, Support.ICON_PROPERTIES, Support.getString("DOMAIN_CTXT_MENU_PROPERTIES"), Support.getString("MHNT_PROPERTIES")));
    
    return _contextMenu;
}

/**
 * Return the toolbar buttons for a container.
 *
 * @param  selected  an enumeration of the objects that
 *                   represent the current selection.
 * @return  A bitmask value that represents the enabled buttons.
 */
public int getEnabledViewerToolBarButtons(Enumeration selected) {
    // The same toolbar bitmask is returned whatever is selected.
    return 108;
}

// ///////////////////////////////////////////////////////////////////////////
// interface: SCBatchableCommands

/**
 * Indicate wether the specified command is a batchable command.
 *
 * @return <CODE>true</CODE> if the specified command is batchable, or
 *         <CODE>false</CODE> otherwise.
 * @see com.sybase.central.SCBatchableCommands#isOkToBatch
 */
public boolean isOkToBatch(int id) {
    // The three folder commands are batched, so one dialog deals with the whole selection rather
    // than one dialog per item.
    switch (SAPluginCommand.decode(id)) {
    // domain folder commands
    case FOLDER_NEW_FOLDER_FROM_SELECTION:
    case FOLDER_ADD_TO_FOLDER:
    case FOLDER_REMOVE_FROM_FOLDER:
        return true;
    default:
        return super.isOkToBatch(id);
    }
}

// ///////////////////////////////////////////////////////////////////////////
// interface: SCDuplicateItem

/**
 * Returns a clone or duplicate of this item.
 *
 * @return  The newly duplicated item.
 */
public SCItem4 getDuplicateItem() {
    try {
        SADomain d = _domain.duplicate();
        // The parent is null because the duplicate is kept out of the tree, so getDomainSetTC and
        // the folder checks must not be called on it.
        return new DomainI(null, d); // never used as part of a hierarchy
    }
    catch (SAException e) {
        // On failure the error is reported and null is returned.
        Support.handleSAException(e);
        return null;
    }
}

// ///////////////////////////////////////////////////////////////////////////
// interface: SCNotifyCommand

/**
 * Give the plug-in an opportunity to control whether SQL Central handles
 * a command.
 *
 * @param  mainFrame  The mainframe for this plug-in.
 * @param  command    The notification ID.
 * @param  items      An enumeration that contains the selected objects. You
 *                    must use the same hints describing the context menu
 *                    that SQL Central passed to the
 *                    <CODE>markUIBeginTransaction</CODE> method when 
 *                    you called that method in the plug-in.
 * @param  flags      The hint flags that describe the sender and the other
 *                    receivers in the notification.
 * @return <CODE>true</CODE> to allow SQL Central to perform the default
 *         command; <CODE>false</CODE> to kill the default command.
 */
public boolean onCommandNotification(JFrame mainFrame, int command, Enumeration items, int flags)
{
    // this method is called the first time a command event is generated,
    // giving the plug-in a chance to stop the command
    SAPluginCommand c = SAPluginCommand.decode(command);
    // Only privileges are checked here; domain commands need no feature to be unsecured.
    return c.reportInsufficientPrivileges(mainFrame, items);
}

// ///////////////////////////////////////////////////////////////////////////
// interface: SCCommand

/**
 * Perform a single operation on a Sybase Central item (for example,
 * create, delete, update, rename, new from selection).
 *
 * @param mainFrame   Sybase Central's main frame
 * @param command     The ID of the command to perform.
 * @param selected    An enumeration that contains the selected objects. You
 *                    must use the same hints describing the context menu
 *                    that Sybase Central passed to the
 *                    <CODE>markUIBeginTransaction</CODE> method when you
 *                    called it in the plug-in.
 * @param flags       The hint flags that describe the sender and the other
 *                    receivers in the notification.
 *
 * @see SCCommand
 */
public void onCommand(JFrame mainFrame, int command, Enumeration selected, int flags)
{
    // this method responds to all registered events
    SAPluginCommand c = SAPluginCommand.decode(command);
    switch (c) {
    case CUT:
        cutItems(mainFrame, selected);
        break;
    case DELETE:
        deleteItems(mainFrame, selected);
        break;
    case COPY:
        copyItems(mainFrame, selected);
        break;
    // Opening a domain shows the same dialog as Properties.
    case OPEN:
    case PROPERTIES:
        DomainProperties.showDialog(mainFrame, _domain);
        break;
    case FOLDER_NEW_FOLDER_FROM_SELECTION:
        // getBatchList collects the whole batched selection for the dialog.
        FolderNewFromSelectionDialog.showDialog(mainFrame, _domainSetTC.getDatabaseTC(), Folder.ObjectType.DOMAIN, getBatchList(SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION.cmdId(), selected));
        break;
    case FOLDER_ADD_TO_FOLDER:
        FolderAddToFolderDialog.showDialog(mainFrame, _domainSetTC.getDatabaseTC(), Folder.ObjectType.DOMAIN, getBatchList(SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(), selected));
        break;
    case FOLDER_REMOVE_FROM_FOLDER:
        // Items are removed from the folder only; the domains themselves are not deleted.
        _domainSetTC.removeObjects(selected);
        break;
    }
}

// ///////////////////////////////////////////////////////////////////////////
// overrides
// ///////////////////////////////////////////////////////////////////////////

/**
 * Release the references held by this item.
 */
public void releaseResources() {
    // After this the parent and domain are null, so the item cannot be used again.
    _domainSetTC = null;
    _domain = null;
    super.releaseResources();
}

// ///////////////////////////////////////////////////////////////////////////
// implementation
// ///////////////////////////////////////////////////////////////////////////

// ///////////////////////////////////////////////////////////////////////////
// attributes

/** The item's parent folder that lists all the domains */
protected DomainSetTC _domainSetTC;
/** The item's domain */
protected SADomain _domain;

// end of class DomainI
// ///////////////////////////////////////////////////////////////////////////
}
