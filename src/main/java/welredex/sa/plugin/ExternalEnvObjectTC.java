package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.central.editor.PlainParser;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAExternalEnvObject;
import welredex.sa.SASecureFeature;
import welredex.sa.plugin.dialogs.ExternalEnvObjectUpdateDialog;
import welredex.sa.plugin.dialogs.FolderAddToFolderDialog;
import welredex.sa.plugin.dialogs.FolderDeleteItemsDialog;
import welredex.sa.plugin.dialogs.FolderNewFromSelectionDialog;
import welredex.sa.plugin.properties.ExternalEnvObjectProperties;
import welredex.sa.plugin.wizards.ExternalEnvObjectWizard;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * Tree and details-view node for one external environment object, shown under its external
 * environment container. Icons switch to shortcut versions when that container is a user folder.
 */
public class ExternalEnvObjectTC extends SQLAnyBaseContainer {

    protected SQLEditorPanel _contentsDetailsPanel;
    protected ExternalEnvTC _externalEnvTC;
    protected SAExternalEnvObject _externalEnvObject;
    protected SADatabase _database;

    public ExternalEnvObjectTC(ExternalEnvTC externalEnvTC,
                               SAExternalEnvObject externalEnvObject) {
        // The display name is captured once, here, as the tree label. A later rename of the object
        // does not change this label unless the node is rebuilt.
        super(externalEnvObject.getDisplayName(), // init this tree item's name
              false,
              externalEnvTC,
              externalEnvObject,
              null);

        _externalEnvTC = externalEnvTC;
        _externalEnvObject = externalEnvObject;
        // The database is cached here so that the command checks for a secured feature don't have
        // to go back through the object each time.
        _database = externalEnvObject.getDatabase();
    }

    public ExternalEnvTC getExternalEnvTC() {
        return _externalEnvTC;
    }

    public SAExternalEnvObject getExternalEnvObject() {
        return _externalEnvObject;
    }

    public SQLEditorPanel getContentsDetailsPanel() {
        // The panel is built lazily and then reused. close() and releaseResources() destroy it and
        // set the field to null, so the next call builds a new one.
        if(_contentsDetailsPanel != null)
            return _contentsDetailsPanel;

        _contentsDetailsPanel = new SQLEditorPanel(this);
        return _contentsDetailsPanel;
    }

    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    public boolean onNotify(JFrame frame, int notification, Enumeration items,
                            int parameter) {
        switch(notification) {
            // For this notification type the owning database node is refreshed. The method returns
            // false instead of letting the base class handle it.
            case 206:
                    // refresh the database representation
                _externalEnvTC.getDatabaseTC().refresh();
                return false;

            default:
                return super.onNotify(frame, notification, items,
                                      parameter);
        }
    }

    public void close() {
        if(_contentsDetailsPanel != null)
            _contentsDetailsPanel.destroy();
        _contentsDetailsPanel = null;
        super.close();
    }

    public SCMenu getCreationMenu() {
        // The menu is built once and cached in the inherited field. Later calls return the same
        // instance.
        if (_creationMenu != null)
            return _creationMenu;

        // create the container's new object menu
        _creationMenu = new SQLAnyMenu();
        _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_EXTENVOBJ.cmdId(),
                                                 ExternalEnvTC.ICON_NEW_EXTENVOBJ,
                                                 Support.getString("EXTENVOBJ_TABP_CREA_MENE_EXTERNAL_ENVIRONMENT_OBJECT"),
                                                 Support.getString("CREA_MHNT_NEW_EXTERNAL_ENVIRONMENT_OBJECT")));

        return _creationMenu;
    }

    public SCToolBarButton[] getCreationToolBarButtons() {
        // The button array is cached in the same way as the creation menu. Here the only creation
        // action is a new external environment object.
        if (_creationToolBar != null)
            return _creationToolBar;

        // create the container's new object toolbar buttons
        _creationToolBar = new SQLAnyToolBarButton[] {
            new SQLAnyToolBarButton(SAPluginCommand.NEW_EXTENVOBJ.cmdId(),
                                    ExternalEnvTC.ICON_NEW_EXTENVOBJ,
                                    Support.getString("CREA_TTIP_NEW_EXTERNAL_ENVIRONMENT_OBJECT"))
            };
        return _creationToolBar;
    }

    public Object[] getDetailsPanels(JFrame frame) {
        if (_detailsPanels != null)
            return _detailsPanels;

        // There is only one details tab, the contents editor. Its instance is shared with
        // getContentsDetailsPanel().
        _detailsPanels = new Object[] {getContentsDetailsPanel()};
        return _detailsPanels;
    }

    /**
     * @return Array of task lists
     */
    public SCTaskList[] getSCTaskLists() {
        // This node has no task lists of its own. It uses the lists of the environment set, three
        // levels up through the database node.
        return _externalEnvTC.getDatabaseTC().getExternalEnvSetTC().getSCTaskLists();
    }

    public Icon getLargeImage() {
        return _externalEnvTC.isUserFolder()? _externalEnvObject.getLargeShortcutIcon() : _externalEnvObject.getLargeIcon();
    }

    public Comparable getComparable(int column) {
        switch(column) {
        // Column 5 is the update time. It is returned as a raw value so that sorting is by time
        // and not by the formatted text that getDisplayName(5) produces.
        case 5 : return _externalEnvObject.getUpdateTime();
        default : return null;
        }
    }

    /**
     * Deletes items from the database
     */
    public void deleteItems(JFrame frame, ArrayList selectedItems,
                            boolean confirmDelete) {
        // The dialog sets this output flag. It starts as false so that when confirmDelete is false
        // the real delete below always runs.
        OutputParm removedFromFolder = new OutputParm(Boolean.valueOf(false));

        // have the user confirm the delete
        if(confirmDelete &&
           !FolderDeleteItemsDialog.showDialog(frame, selectedItems,
                                               removedFromFolder))
            return;

        // remove shortcuts from the folder?
        if(((Boolean)removedFromFolder.value).booleanValue()) {
            // remove shortcuts from folder
            Folder folder;

            // This branch only removes the shortcuts from the parent folder. The database objects
            // themselves are never deleted here. The cast assumes the parent is a Folder whenever
            // the dialog sets the flag.
            folder = (Folder)getParent();
            folder.removeObjects(SQLAnyUtils.enumeration(selectedItems));
            return;
        }

        // delete? (not a shortcut)
        try {
            // Every selected item must be an ExternalEnvObjectTC or the cast fails. The first
            // SAException stops the loop, so items after the failing one are left undeleted.
            for(Iterator it = selectedItems.iterator(); it.hasNext(); ) {
                ExternalEnvObjectTC externalEnvObjectTC = (ExternalEnvObjectTC)it.next();

                externalEnvObjectTC.getExternalEnvObject().delete();
            }
        } catch(SAException exc) {
            Support.handleSAException(frame, exc);
        }
    }

    public Icon getImage(boolean isOpen) {
        return _externalEnvTC.isUserFolder()?
            _externalEnvObject.getShortcutIcon() : _externalEnvObject.getIcon();
    }

    public String getSCItemType() {
        return _externalEnvObject.getDisplayType();
    }

    public String getDisplayName(int column) {
        switch(column) {
        // Columns 0 to 6 are name, name, object id, owner, owner id, update time and comment. Any
        // other column gives null.
        case 0 : return getDisplayName();
        case 1 : return _externalEnvObject.getName();
        case 2 : return String.valueOf(_externalEnvObject.getObjectId());
        case 3 : return _externalEnvObject.getOwner();
        case 4 : return String.valueOf(_externalEnvObject.getOwnerId());
        case 5 : return SQLAnyUtils.getDisplayTimestamp(_externalEnvObject.getUpdateTime(), false);
        case 6 : return SQLAnyUtils.compressWhitespace(_externalEnvObject.getComment());
        default : return null;
        }
    }


    /**
     * Called to get the context menu for the editor (Operate menu for the
     * detail panel, and the context menu for the tree items)
     *
     * @param isFocused True if DetailsView, false if TreeView
     * @param items The <CODE>Enumeration</CODE> of selected items
     *
     * @return A SCMenu containing the Operate commands to be displayed
     *          in the menu bar (context menu if window focus) for the selected
     *          item
     */
    public SCMenu getContextMenu(boolean isFocused, Enumeration items) {
        // A new menu is built on every call, unlike the creation menu. Its contents depend on the
        // selected tab and on the kind of folder.
        _contextMenu = new SQLAnyMenu();

        // Both branches show the same label and shortcut. The Contents tab prints the open editor.
        // Otherwise the batched command is used, which can print several selected objects at once.
        if(SQLEditorPanel.isContentsDetailsTabSelected())
            _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.SQLEDIT_PRINT.cmdId(),
                                                    Support.ICON_PRINT,
                                                    Support.getString("EXTENVOBJ_CTXT_MENE_PRINT"),
                                                    Support.getString("MHNT_PRINT"),
                                                    KeyStroke.getKeyStroke(KeyEvent.VK_P,
                                                                           Toolkit.getDefaultToolkit().
                                                                           getMenuShortcutKeyMask())));
        else
            _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.SQLEDIT_PRINT_BATCHED.cmdId(),
                                                    Support.ICON_PRINT,
                                                    Support.getString("EXTENVOBJ_CTXT_MENE_PRINT"),
                                                    Support.getString("MHNT_PRINT"),
                                                    KeyStroke.getKeyStroke(KeyEvent.VK_P,
                                                                           Toolkit.getDefaultToolkit().
                                                                           getMenuShortcutKeyMask())));

        _contextMenu.addItem(new SQLAnyMenuItem());
        _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.EXTENVOBJ_UPDATE.cmdId(),
                                                Support.getString("EXTENVOBJ_CTXT_MENE_UPDATE"),
                                                Support.getString("MHNT_UPDATE")));
        _contextMenu.addItem(new SQLAnyMenuItem());
        _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION.cmdId(),
                                                Support.getString("EXTENVOBJ_CTXT_MENE_NEW_FOLDER_FROM_SELECTION"),
                                                Support.getString("MHNT_NEW_FOLDER_FROM_SELECTION")));
        _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(),
                                                Support.getString("EXTENVOBJ_CTXT_MENE_ADD_TO_FOLDER"),
                                                Support.getString("MHNT_ADD_TO_FOLDER")));

        // Remove from folder is only offered when the container is a plain user folder.
        if(_externalEnvTC.isPlainUserFolder())
            _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_REMOVE_FROM_FOLDER.cmdId(),
                                                    Support.getString("EXTENVOBJ_CTXT_MENU_REMOVE_FROM_FOLDER"),
                                                    Support.getString("MHNT_REMOVE_FROM_FOLDER")));

        _contextMenu.addItem(new SQLAnyMenuItem());
        // These raw ids are passed as they stand; they are not named values from SAPluginCommand.
        _contextMenu.addItem(new SQLAnyMenuItem(102,
                                                Support.ICON_COPY,
                                                Support.getString("EXTENVOBJ_CTXT_MENU_COPY"),
                                                Support.getString("MHNT_COPY")));
        _contextMenu.addItem(new SQLAnyMenuItem(106,
                                                Support.ICON_DELETE,
                                                Support.getString("EXTENVOBJ_CTXT_MENU_DELETE"),
                                                Support.getString("MHNT_DELETE")));
        _contextMenu.addItem(new SQLAnyMenuItem());
        _contextMenu.addItem(new SQLAnyMenuItem(107,
                                                Support.ICON_PROPERTIES,
                                                Support.getString("EXTENVOBJ_CTXT_MENU_PROPERTIES"),
                                                Support.getString("MHNT_PROPERTIES")));

        return _contextMenu;
    }

    public int getEnabledViewerToolBarButtons(Enumeration items) {
        // The same fixed value is returned whatever the selection.
        return 104;
    }

    public boolean isOkToBatch(int cmd) {
        // only allow certain operations on multiple selections
        switch (SAPluginCommand.decode(cmd)) {
            // Only these commands may be applied to a multiple selection. All other commands fall
            // back to the base class rule.
            case SQLEDIT_PRINT_BATCHED:
            case FOLDER_NEW_FOLDER_FROM_SELECTION:
            case FOLDER_ADD_TO_FOLDER:
            case FOLDER_REMOVE_FROM_FOLDER:
                return true;
            default:
                return super.isOkToBatch(cmd);
        }
    }


    /**
     * Duplicates the underlying <CODE>SAProxyObject</CODE>
     */
    public SCItem4 getDuplicateItem() {
        try {
            SAExternalEnvObject dup = _externalEnvObject.duplicate();

            // The copy is created with a null parent node. Any method that goes through
            // _externalEnvTC would throw on this node until it is given a parent.
            return new ExternalEnvObjectTC(null, dup);
        } catch(SAException exc) {
            // On failure the error is reported without a frame, and null is returned.
            Support.handleSAException(exc);
        }

        return null;
    }

    /**
     * SCC notification that either the command is about to issue, or the item
     * has been modified.
     *
     * @param frame The <CODE>JFrame</CODE> to be used by a modal component as
     *              the parent.
     * @param cmd The action to be executed.
     * @param items An <CODE>Enumeration</CODE> of all the items to be devoted
     *              to the resulting operation or all the items that are being
     *              modified.)
     * @param modifiers Indicates whether a command is being issued or and item
     *                 has been modified. The parameter is >= 0 if it a command
     *                 else it is a negative number.
     *
     * @return true if the operation is allowed, false otherwise,
     */
    public boolean onCommandNotification(JFrame frame, int cmd,
                                         Enumeration items, int modifiers) {
        SAPluginCommand command = SAPluginCommand.decode(cmd);

        // A privileges failure vetoes every command. The check for a secured feature below is
        // added only for update and delete.
        if(!command.reportInsufficientPrivileges(frame, items))
            return false;

        switch (command) {
            case EXTENVOBJ_UPDATE:
            case DELETE:
                try {
                    // Update and delete need the JAVA secure feature to be unlocked. If the user
                    // declines, or an error occurs, the command is vetoed.
                    if(!_database.unsecureFeature(SASecureFeature.JAVA))
                        return false;
                } catch(SAException exc) {
                    Support.handleSAException(frame, exc);
                    return false;
                }
                break;
        }

        return true;
    }

    /**
     * Called when one of the DB Explorer menu items specific to this item is
     * selected by the end-user.
     *
     * @param frame The <CODE>JFrame</CODE> to be used by a modal component as
     *              the parent.
     * @param cmd The action to be executed.
     * @param items An <CODE>Enumeration</CODE> of all the items to be devoted
     *              to the resulting operation (so if this container ends up
     *              with 3 items, this Enumeration would have 3 items in it.)
     * @param modifiers Indicates whether a command is being issued or and item
     *                 has been modified. The parameter is >= 0 if it a command
     *                 else it is a negative number.
     */
    public void onCommand(JFrame frame, int cmd, Enumeration items,
                          int modifiers) {
        switch(SAPluginCommand.decode(cmd)) {
        case SQLEDIT_PRINT_BATCHED:
            _printItems(frame,
                        getBatchList(SAPluginCommand.SQLEDIT_PRINT_BATCHED.cmdId(), items));
            break;

        case FOLDER_NEW_FOLDER_FROM_SELECTION:
            FolderNewFromSelectionDialog.
                showDialog(frame,
                           _externalEnvTC.getDatabaseTC(),
                           ExternalEnvTC.
                           getUserFolderObjectType(_externalEnvTC.getExternalEnv().
                                                   getBuiltinEnvType()),
                           getBatchList(SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION.cmdId(),
                                        items));
            break;

        case FOLDER_ADD_TO_FOLDER:
            FolderAddToFolderDialog.
                showDialog(frame,
                           _externalEnvTC.getDatabaseTC(),
                           ExternalEnvTC.
                           getUserFolderObjectType(_externalEnvTC.getExternalEnv().
                                                   getBuiltinEnvType()),
                           getBatchList(SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(), items));
            break;

        case FOLDER_REMOVE_FROM_FOLDER:
            {
                // The cast assumes this command only reaches nodes inside a folder. The context
                // menu only offers it in plain user folders.
                Folder folderTC = (Folder)getParent();

                folderTC.removeObjects(items);
            }
            break;

        case EXTENVOBJ_UPDATE:
            ExternalEnvObjectUpdateDialog.showDialog(frame, _externalEnvObject);
            break;

        case DELETE:
            // This call takes only the frame and the items. The three-argument deleteItems
            // declared in this class is a separate overload.
            deleteItems(frame, items);
            break;

        case NEW_EXTENVOBJ:
            ExternalEnvObjectWizard.showDialog(frame, _externalEnvTC);
            break;

        case SQLEDIT_PRINT:
        case SQLEDIT_FIND_REPLACE:
        case SQLEDIT_FIND_NEXT:
        case SQLEDIT_GO_TO:
        case SQLEDIT_CUSTOMIZE:
            // Editor commands are passed to the contents panel, which builds the panel if it does
            // not exist yet.
            getContentsDetailsPanel().getSCItem().onCommand(frame, cmd, items,
                                                            modifiers);
            break;

        case COPY:
            copyItems(frame, items);
            break;

        case PROPERTIES:
            ExternalEnvObjectProperties.showDialog(frame, _externalEnvObject);
            break;

        case HELP_ON_EXTENVOBJS:
            Support.showHelpIndex("HELP_SA_EXTENVOBJ_TASK", frame);
            break;

        case HELP_ON_EXTENVS:
            Support.showHelpIndex("HELP_SA_EXTENV_TASK", frame);
            break;

        // task list expansions
        case TASK_LIST_EXPANDED:
        case TASK_LIST_COLLAPSED:
            updateTaskListExpansionStates(cmd, modifiers);
            break;

        default:
            // Any command not handled here is passed on to the database node.
            _externalEnvTC.getDatabaseTC().onCommand(frame, cmd, items,
                                                     modifiers);
        }
    }

    public void releaseResources() {
        if(_contentsDetailsPanel != null)
            _contentsDetailsPanel.destroy();

        _contentsDetailsPanel = null;
        // All the references are cleared, so no method that uses them may be called after this.
        _externalEnvTC = null;
        _externalEnvObject = null;
        _database = null;
        super.releaseResources();
    }


    /**
     * Search for values in this object.
     *
     * @param text term to search for.
     * @param options the search options.
     * @param path the tree path the search started from.
     * @param container an optional container for search TC's that should be connected
     *                  to this TC (this param should be null if it is not applicable for
     *                  specified object).
     * @return always true
     */
    public boolean search(String text, int[] options, String[] path,
                          SCContainer container) {
        // Nothing is searched within the object's own fields. The object is either skipped or
        // reported as complete at once, and true is always returned.
        if (Connections.skipSearch(this)) {
            return true;
        }

        Support.getViewerSupport().searchComplete(this);
        return true;
    }

    protected static void _printItems(JFrame frame, List items) {
        int size = items.size();

        // The early return matters. With no items, the trailing-space trim below would call
        // setLength(-1) and throw.
        if(size == 0) // nothing to print
            return;

        StringBuilder builder = new StringBuilder();
        List<String> contents = new ArrayList<String>(size);
        ExternalEnvObjectTC externalEnvObjectTC;
        // This is kept outside the loop so that the error message can name the object whose
        // contents failed to load.
        SAExternalEnvObject externalEnvObject = null;

        try {
            for(Iterator it = items.iterator(); it.hasNext(); ) {
                externalEnvObjectTC = (ExternalEnvObjectTC)it.next();
                externalEnvObject = externalEnvObjectTC.getExternalEnvObject();

                // create job name by concatenating names of objects
                builder.append(externalEnvObject.getDisplayName()).
                    append(' ');

                // collect the object's contents as a single string
                contents.add(externalEnvObject.getContentsAsString());
            }

            // remove trailing space delimiter from job name
            builder.setLength(builder.length() - 1);

            // print the contents
            SQLEditorPanel.print(frame, builder.toString(), contents, PlainParser.getInstance());
        } catch(SAException exc) {
            // This runs for any SAException in the loop. Because the loop assigns
            // externalEnvObject before getContentsAsString can throw, the failing object is always
            // known here.
            Support.handleSAException(frame, exc,
                                      MessageText.format(Support.getString("ERRM_COULD_NOT_PRINT"),
                                                         new Object[] {externalEnvObject.getDisplayName()}));
        }
    }
}
