/*
 * Represents one SQL Remote message type as a row in a SQLRemoteMessageTypeSetDC, supplying its
 * icons, column texts and a cached context menu, and handling copy, delete, open and properties.
 * Every other command is ignored, and releaseResources clears both references.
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
import welredex.sa.SASQLRemoteMessageType;
import welredex.sa.plugin.properties.SQLRemoteMessageTypeProperties;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JFrame;

//=====================================================================
//== SQLRemoteMessageTypeI.java
//=====================================================================
public class SQLRemoteMessageTypeI extends SQLAnyBaseItem {
    //=====================================================================
    //== Instance variables
    //=====================================================================
    protected SQLRemoteMessageTypeSetDC _messageTypeSetDC;
    protected SASQLRemoteMessageType    _messageType;

    //=====================================================================
    //== Constructor(s)
    //=====================================================================
    public SQLRemoteMessageTypeI(SQLRemoteMessageTypeSetDC messageTypeSetDC, SASQLRemoteMessageType messageType) {
        // The set container is passed as the parent and the message type as the semantic object.
        super(messageType.getDisplayName(), messageTypeSetDC, messageType);

        _messageTypeSetDC = messageTypeSetDC;
        _messageType      = messageType;
    }

    //=====================================================================
    //== Methods
    //=====================================================================
    public SQLRemoteMessageTypeSetDC getSQLRemoteMessageTypeSetDC() {
        return _messageTypeSetDC;
    }
    public SASQLRemoteMessageType    getSQLRemoteMessageType()      {
        return _messageType;
    }

    public Icon getLargeImage() {
        return _messageType.getLargeIcon();
    }

    //=====================================================================
    //== Methods to support Item/DC interface
    //=====================================================================
    public void deleteItems(JFrame frame, ArrayList items, boolean showDeleteObjectsDialog) {
        if (showDeleteObjectsDialog) {
            // If the dialog is declined, the method returns with nothing deleted; with the flag
            // false the whole list is deleted without asking.
            if (!DeleteObjectsDialog.showDialog(frame, items))
                return;
        }

        // A failure stops the loop; earlier deletions stay done.
        try {
            // Every element must be a SQLRemoteMessageTypeI for the cast, and an element of
            // another type raises an exception that the SAException handler does not catch.
            for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                ((SQLRemoteMessageTypeI)iterator.next()).getSQLRemoteMessageType().delete();
            }
        } catch (SAException exception) { Support.handleSAException(frame, exception); }
    }

    public Icon   getImage(boolean largeImage) {
        // The same icon is returned whatever largeImage says; getLargeImage serves the large one.
        return _messageType.getIcon();
    }
    public String getSCItemType()              {
        return _messageType.getDisplayType();
    }

    public String getDisplayName(int columnId) {
        // The object id is converted with SQLAnyUtils.toString and the comment has its whitespace
        // compressed; any other column id falls through to the null below.
        switch(columnId) {
            case 0:
                return _messageType.getDisplayName();
            case SQLRemoteMessageTypeSetDC.COL_NAME:
                return _messageType.getName();
            case SQLRemoteMessageTypeSetDC.COL_OBJECT_ID:
                return SQLAnyUtils.toString(_messageType.getObjectId());
            case SQLRemoteMessageTypeSetDC.COL_PUBLISHER_ADDRESS:
                return _messageType.getPublisherAddress();
            case SQLRemoteMessageTypeSetDC.COL_COMMENT:
                return SQLAnyUtils.compressWhitespace(_messageType.getComment());
            default:
        }

        return null;
    }

    public SCMenu getContextMenu(boolean mainItem, Enumeration subItems) {
        // The menu is built on the first call and reused afterward, regardless of the arguments.
        if (_contextMenu != null)
            return _contextMenu;

        _contextMenu = new SQLAnyMenu();

        _contextMenu.addItem(new SQLAnyMenuItem(102, Support.ICON_COPY,       Support.getString("SRMSGTYPE_CTXT_MENU_COPY"),       Support.getString("MHNT_COPY")));
        _contextMenu.addItem(new SQLAnyMenuItem(106, Support.ICON_DELETE,     Support.getString("SRMSGTYPE_CTXT_MENU_DELETE"),     Support.getString("MHNT_DELETE")));
        _contextMenu.addItem(new SQLAnyMenuItem());
        _contextMenu.addItem(new SQLAnyMenuItem(107, Support.ICON_PROPERTIES, Support.getString("SRMSGTYPE_CTXT_MENU_PROPERTIES"), Support.getString("MHNT_PROPERTIES")));

        return _contextMenu;
    }

    public int    getEnabledViewerToolBarButtons(Enumeration subItems) {
        // copy, delete and properties
        return 72 | 0x20;
    }

    public SCItem4 getDuplicateItem() {
        // No copy is made: the item itself is returned as its duplicate.
        return this;
    }

    public boolean onCommandNotification(JFrame frame, int command, Enumeration items, int modifiers) {
        // Returns whatever the decoded command reports about missing privileges for the selected
        // items.
        return SAPluginCommand.decode(command).reportInsufficientPrivileges(frame, items);
    }

    public void onCommand(JFrame frame, int command, Enumeration items, int modifiers) {
        // Only copy, delete, open and properties act; every other command falls to the empty
        // default.
        switch(SAPluginCommand.decode(command)) {
            case COPY: copyItems(frame, items); break;
            case DELETE: deleteItems(frame, items); break;
            case OPEN: case PROPERTIES:
                SQLRemoteMessageTypeProperties.showDialog(frame, _messageType);
                break;
            default:
        }
    }

    public void releaseResources() {
        // Once both references are cleared, no method that reads them can run on this item.
        _messageTypeSetDC = null;
        _messageType      = null;

        super.releaseResources();
    }

}
