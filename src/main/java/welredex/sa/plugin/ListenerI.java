/*
 * Represents one SAListener as an item of a ListenerSetDC. It supplies the item's icons, type
 * label and four column texts, builds a context menu and a toolbar mask, and handles the open,
 * properties, copy and delete commands. For OData listeners, the delete menu item is disabled and
 * the delete toolbar bit is left out. Deleting calls each selected listener's own delete, and
 * releaseResources clears the container and listener references.
 */
package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.plugin.DeleteObjectsDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SAException;
import welredex.sa.SAListener;
import welredex.sa.plugin.properties.ListenerProperties;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JFrame;

public class ListenerI extends SQLAnyBaseItem {
    protected ListenerSetDC _listenerSetDC;
    protected SAListener _listener;

    public ListenerI(ListenerSetDC listenerSetDC, SAListener listener) {
        // The listener's display name at construction time becomes the item name passed to the
        // superclass.
        super(listener.getDisplayName(), listenerSetDC, listener);

        _listenerSetDC = listenerSetDC;
        _listener = listener;
    }

    public ListenerSetDC getListenerSetDC() {
        return _listenerSetDC;
    }

    public SAListener getListener() {
        return _listener;
    }

    public Icon getLargeImage() {
        return _listener.getIcon(true);
    }

    public void deleteItems(JFrame frame, ArrayList items, boolean confirm) {
        // With confirm false the dialog is skipped; if the user declines the dialog, the method
        // returns before anything is deleted.
        if (confirm && (!DeleteObjectsDialog.showDialog(frame, items)))
            return;

        // Every element is cast to ListenerI. The first SAException ends the loop, so listeners
        // after it are not deleted, and the error is reported against frame.
        try {
            // delete each listener
            for (Iterator itr = items.iterator(); itr.hasNext();) {
                ((ListenerI) itr.next()).getListener().delete();
            }
        } catch (SAException e) {
            Support.handleSAException(frame, e);
        }
    }

    public Icon getImage(boolean open) {
        return _listener.getIcon(false);
    }

    public String getSCItemType() {
        return _listener.getDisplayType();
    }

    public String getDisplayName(int columnIndex) {
        // Columns 0 to 3 give the name, the localized type, the display address and the port as
        // text; any other index returns null.
        switch (columnIndex) {
        case 0:
            return _listener.getDisplayName();
        case 1:
            return _listener.getType().getLocalizedName();
        case 2:
            return _listener.getDisplayAddress();
        case 3:
            return SQLAnyUtils.toString(_listener.getPort());
        }
        return null;
    }

    public SCMenu getContextMenu(boolean folder, Enumeration targets) {
        // The menu is built only once, so the delete item's enabled state comes from the listener
        // type at the time of the first build.
        if (_contextMenu != null)
            return _contextMenu;
        _contextMenu = new SQLAnyMenu();

        // copy item
        _contextMenu.addItem(new SQLAnyMenuItem(102, Support.ICON_COPY,
            Support.getString("LISTENER_CTXT_MENU_COPY"), Support.getString("MHNT_COPY")));

        // delete item, disabled for OData listeners
        SQLAnyMenuItem menuItem = new SQLAnyMenuItem(106,
            Support.ICON_DELETE, Support.getString("LISTENER_CTXT_MENU_DELETE"), Support
                .getString("MHNT_DELETE"));
        menuItem.setEnabled(_listener.getType() != SAListener.Type.ODATA);
        _contextMenu.addItem(menuItem);
        _contextMenu.addItem(new SQLAnyMenuItem());

        // open sheet item
        _contextMenu.addItem(new SQLAnyMenuItem(107, Support.ICON_PROPERTIES,
            Support.getString("LISTENER_CTXT_MENU_PROPERTIES"), Support
                .getString("MHNT_PROPERTIES")));

        return _contextMenu;
    }

    public int getEnabledViewerToolBarButtons(Enumeration targets) {
        // For OData listeners the base mask of 72 is returned unchanged, which matches the
        // disabled delete menu item.
        int mask = 72;
        // delete is only offered for non-OData listeners
        if (_listener.getType() != SAListener.Type.ODATA) {
            mask |= 0x20;
        }

        return mask;
    }

    public SCItem4 getDuplicateItem() {
        // The item acts as its own duplicate.
        return this;
    }

    public boolean onCommandNotification(JFrame frame, int command, Enumeration items, int modifiers) {
        SAPluginCommand cmd = SAPluginCommand.decode(command);

        return cmd.reportInsufficientPrivileges(frame, items);
    }

    public void onCommand(JFrame frame, int command, Enumeration items, int modifiers) {
        SAPluginCommand cmd = SAPluginCommand.decode(command);

        // OPEN and PROPERTIES both open the properties dialog. Commands not listed here are
        // ignored and are not forwarded to the container.
        switch (cmd) {
        case OPEN:
        case PROPERTIES:
            ListenerProperties.showDialog(frame, _listener);
            break;
        case COPY:
            copyItems(frame, items); // delegate to inherited
            break;
        case DELETE:
            deleteItems(frame, items);
            break;
        }
    }

    public void releaseResources() {
        _listenerSetDC = null;
        _listener = null;

        super.releaseResources();
    }
}
