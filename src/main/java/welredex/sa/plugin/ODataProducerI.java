/*
 * Wraps one OData producer as a list item inside an ODataProducerSetTC folder, supplying its
 * icons, column text, context menu and command handling. Most display and command methods read the
 * wrapped SAODataProducer, while folder-related choices (shortcut icons, remove-from-folder,
 * removing instead of deleting) depend on whether the owning set is a user folder. Commands arrive
 * through onCommand, which decodes the id and either changes the producers directly, opens folder
 * or property dialogs, or calls the inherited cut, copy and delete handling. Batched commands
 * collect the selection with getBatchList, which is why isOkToBatch must accept the same commands.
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
import welredex.sa.SAODataProducer;
import welredex.sa.plugin.dialogs.FolderAddToFolderDialog;
import welredex.sa.plugin.dialogs.FolderDeleteItemsDialog;
import welredex.sa.plugin.dialogs.FolderNewFromSelectionDialog;
import welredex.sa.plugin.properties.ODataProducerProperties;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * a class wrapping ODataProducers
 */

public class ODataProducerI extends SQLAnyBaseItem {

    /**
     * Owning folder; used for icon choice, menu contents, removal from user folders and reaching
     * the DatabaseTC. It is null for items made by getDuplicateItem.
     */
    protected ODataProducerSetTC _odataProducerSetTC;
    protected SAODataProducer _odataProducer;

    public static final int DEFAULT_TOKEN_TIMEOUT = 300;

    /**
     * ODataProducerI constructor.
     */
    public ODataProducerI(ODataProducerSetTC setTC, SAODataProducer odataProducer) {
        // The producer's display name becomes the item name passed to the base item, alongside the
        // owning set and the producer itself.
        super(odataProducer.getDisplayName(), setTC, odataProducer);
        _odataProducerSetTC = setTC;
        _odataProducer = odataProducer;
    }

    /**
     * Gets the ODataProducerSetTC this item belongs to.
     */
    public ODataProducerSetTC getODataProducerSetTC() {
        return _odataProducerSetTC;
    }

    /**
     * Gets the SAODataProducer that this item wraps.
     */
    public SAODataProducer getODataProducer() {
        return _odataProducer;
    }

    /**
     * Gets the large image for this item.
     */
    public Icon getLargeImage() {
        // Items shown inside a user folder use the shortcut form of the icon, so folder members
        // look different from the plain listing.
        return _odataProducerSetTC.isUserFolder() ? _odataProducer.getLargeShortcutIcon() : _odataProducer.getLargeIcon();
    }

    /**
     * Deletes the passed in items.
     */
    public void deleteItems(JFrame parent, ArrayList items, boolean confirm) {

        // okOP starts false and keeps that value when confirm is false, because the dialog is then
        // skipped; that path therefore deletes the producers rather than only taking them out of
        // the folder.
        OutputParm okOP = new OutputParm(Boolean.valueOf(false));

        if (!confirm || FolderDeleteItemsDialog.showDialog(parent, items, okOP)) {

            // A true value left by the dialog means the selection is only removed from this
            // folder's contents, and the producers themselves are kept.
            if (((Boolean) okOP.value).booleanValue()) {

                _odataProducerSetTC.removeObjects(SQLAnyUtils.enumeration(items));
            } else {

                try {

                    // Deletes each selected producer in turn; the first SAException leaves the
                    // loop, so items after the failing one are not deleted.
                    for (Iterator ii = items.iterator(); ii.hasNext();) {

                        ((ODataProducerI) ii.next()).getODataProducer().delete();
                    }
                } catch (SAException e) {

                    Support.handleSAException(parent, e);
                }
            }
        }
    }

    /**
     * Gets the small image for this item.
     */
    public Icon getImage(boolean selected) {
        return _odataProducerSetTC.isUserFolder() ? _odataProducer.getShortcutIcon() : _odataProducer.getIcon();
    }

    /**
     * Gets the type of this item.
     */
    public String getSCItemType() {
        return _odataProducer.getDisplayType();
    }

    /**
     * Gets the display name of this item at the specified column.
     */
    public String getDisplayName(int col) {

        // Column numbers must match the COL_ constants in ODataProducerSetTC; column 0 is the
        // display name, which has no constant there, and unknown columns give null.
        switch (col) {

            case 0:
                return _odataProducer.getDisplayName();
            case 1:
                return _odataProducer.getName();
            case 2:
                return String.valueOf(_odataProducer.getObjectId());
            case 3:
                return Support.getYesNoString(_odataProducer.isEnabled());
            case 4:
                return _odataProducer.getServiceRoot();
            case 5:
                return _odataProducer.getAuthenticationUser();
            case 6:
                return _odataProducer.getAdminUser();
            case 7:
                return SQLAnyUtils.compressWhitespace(_odataProducer.getComment());
            default:
                return null;
        }
    }

    /**
     * Gets the context menu for this item.
     */
    public SCMenu getContextMenu(boolean visible, Enumeration items) {

        // A new menu is built on every call because the check state of the enabled entry follows
        // the producer's current state.
        _contextMenu = new SQLAnyMenu();
        SQLAnyMenuItem item = new SQLAnyMenuItem(4, SAPluginCommand.ODATAPRODUCER_ENABLED.cmdId(), null,
            Support.getString("ODATAPRODUCER_CTXT_MENU_ENABLED"), Support.getString("ODATAPRODUCER_CTXT_MHNT_ENABLED"));
        item.setSelected(_odataProducer.isEnabled());

        _contextMenu.addItem(item);
        _contextMenu.addItem(new SQLAnyMenuItem());
        _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION.cmdId(),
            Support.getString("ODATAPRODUCER_CTXT_MENE_NEW_FOLDER_FROM_SELECTION"),
            Support.getString("MHNT_NEW_FOLDER_FROM_SELECTION")));
        _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(),
            Support.getString("ODATAPRODUCER_CTXT_MENE_ADD_TO_FOLDER"), Support.getString("MHNT_ADD_TO_FOLDER")));

        // Remove-from-folder is offered only in plain user folders, the same case in which
        // onCommand's removeObjects path is meaningful.
        if (_odataProducerSetTC.isPlainUserFolder()) {

            _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_REMOVE_FROM_FOLDER.cmdId(),
                Support.getString("ODATAPRODUCER_CTXT_MENU_REMOVE_FROM_FOLDER"),
                Support.getString("MHNT_REMOVE_FROM_FOLDER")));
        }

        _contextMenu.addItem(new SQLAnyMenuItem());
        _contextMenu.addItem(new SQLAnyMenuItem(101, Support.ICON_CUT,
            Support.getString("ODATAPRODUCER_CTXT_MENU_CUT"), Support.getString("MHNT_CUT")));
        _contextMenu.addItem(new SQLAnyMenuItem(102, Support.ICON_COPY,
            Support.getString("ODATAPRODUCER_CTXT_MENU_COPY"), Support.getString("MHNT_COPY")));
        _contextMenu.addItem(new SQLAnyMenuItem(106, Support.ICON_DELETE,
            Support.getString("ODATAPRODUCER_CTXT_MENU_DELETE"), Support.getString("MHNT_DELETE")));
        _contextMenu.addItem(new SQLAnyMenuItem());
        _contextMenu.addItem(new SQLAnyMenuItem(107, Support.ICON_PROPERTIES,
            Support.getString("ODATAPRODUCER_CTXT_MENU_PROPERTIES"), Support.getString("MHNT_PROPERTIES")));

        return _contextMenu;
    }

    /**
     * Gets enabled toolbar buttons for this item.
     */
    public int getEnabledViewerToolBarButtons(Enumeration items) {
        // The same fixed button mask is returned whatever the selection is.
        return 108;
    }

    /**
     * Checks if a SCComand is okay to batch/wait on.
     */
    public boolean isOkToBatch(int cmd) {

        // The commands accepted here are the ones onCommand handles through getBatchList, so the
        // whole selection is handled in one call; anything else follows the base item's rule.
        switch (SAPluginCommand.decode(cmd)) {

            case ODATAPRODUCER_ENABLED:
                return true;

            case FOLDER_NEW_FOLDER_FROM_SELECTION:
                return true;

            case FOLDER_ADD_TO_FOLDER:
                return true;

            case FOLDER_REMOVE_FROM_FOLDER:
                return true;
            default:
                return super.isOkToBatch(cmd);
        }
    }

    /**
     * Gets a copy of this item with the same settings as this one.
     */
    public SCItem4 getDuplicateItem() {

        try {

            SAODataProducer origObj = _odataProducer;

            // The copy has no owning set, so it carries no folder context.
            return new ODataProducerI(null, origObj.duplicate());
        } catch (SAException e) {

            // A failed duplication is reported and null is returned instead of an item.
            Support.handleSAException(e);
            return null;
        }
    }

    /**
     * Called when a C_NOTIFY command occurs for this item.
     */
    public boolean onCommandNotification(JFrame parent, int cmd, Enumeration items, int modifiers) {

        // The decoded command checks the selection for privileges and reports any shortfall; its
        // result is returned unchanged.
        return SAPluginCommand.decode(cmd).reportInsufficientPrivileges(parent, items);
    }

    /**
     * Called when a SCCommand occurs for this item.
     */
    public void onCommand(JFrame parent, int cmd, Enumeration items, int modifiers) {

        switch (SAPluginCommand.decode(cmd)) {

            case ODATAPRODUCER_ENABLED:
                _toggleEnabled(parent, getBatchList(SAPluginCommand.ODATAPRODUCER_ENABLED.cmdId(), items));
                break;

            //Folder
            case FOLDER_NEW_FOLDER_FROM_SELECTION:
                FolderNewFromSelectionDialog.showDialog(parent, _odataProducerSetTC.getDatabaseTC(), Folder.ObjectType.ODATAPRODUCER,
                    getBatchList(SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION.cmdId(), items));
                break;

            case FOLDER_ADD_TO_FOLDER:
                FolderAddToFolderDialog.showDialog(parent, _odataProducerSetTC.getDatabaseTC(), Folder.ObjectType.ODATAPRODUCER,
                    getBatchList(SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(), items));
                break;

            case FOLDER_REMOVE_FROM_FOLDER:
                // Takes the selected items out of this user folder's list without deleting the
                // producers.
                _odataProducerSetTC.removeObjects(items);
                break;

            //Standard
            case CUT:
                cutItems(parent, items);
                break;

            case COPY:
                copyItems(parent, items);
                break;

            case DELETE:
                deleteItems(parent, items);
                break;

            case OPEN:
            case PROPERTIES:
                // Opening and properties both show the dialog for this item's producer only, not
                // for the rest of the selection.
                ODataProducerProperties.showDialog(parent, _odataProducer);
                break;
            default:
        }
    }

    /**
     * Nullify variables used by this class to aid their garbage collection.
     */
    public void releaseResources() {

        // Both references are cleared before the base class releases its own resources; the item
        // must not be used afterwards.
        _odataProducerSetTC = null;
        _odataProducer = null;

        super.releaseResources();
    }

    /**
     * Toggles the enabled value of any selected ODataProducerI items.
     */
    protected static void _toggleEnabled(JFrame parent, List items) {

        // If any selected producer is disabled, every one becomes enabled; only an all-enabled
        // selection is switched off. For example, with three producers of which one is disabled,
        // all three end up enabled. An empty list changes nothing.
        boolean newState = false;

        for (Iterator ii = items.iterator(); ii.hasNext();) {

            if (!((ODataProducerI) ii.next()).getODataProducer().isEnabled()) {

                newState = true;

                break;
            }
        }

        for (Iterator ii = items.iterator(); ii.hasNext();) {

            SAODataProducer odataProducer = ((ODataProducerI) ii.next()).getODataProducer();

            try {

                // The new state is set locally and then saved with modify.
                odataProducer.setEnabled(newState);
                odataProducer.modify();
            } catch (SAException e) {

                // On failure the producer's local state is reverted and the error shown, and the
                // loop goes on with the remaining producers.
                odataProducer.revert();
                Support.showSAException(parent, e);
            }
        }
    }
}
