/*
 * Presents one column of a database view as an item in a plugin's object tree, reading every value
 * it shows from the wrapped SAViewColumn. The view tree container and column passed to the
 * constructor feed the base item and the getters. Menu and command calls go through
 * SAPluginCommand.decode, so the numeric command ids in the menu must match that decoder.
 * releaseResources drops both references, so no other method should be called afterwards.
 */
package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SAException;
import welredex.sa.SAViewColumn;
import welredex.sa.plugin.properties.ViewColumnProperties;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;

public class ViewColumnI extends SQLAnyBaseItem {
    protected ViewTC _viewTC;
    protected SAViewColumn _column;

    public ViewColumnI(ViewTC vtc, SAViewColumn column) {
        super(column.getDisplayName(), vtc, column);
        _viewTC = vtc;
        _column = column;
    }

    public ViewTC getViewTC() {
        return _viewTC;
    }

    public SAViewColumn getColumn() {
        return _column;
    }

    public Icon getLargeImage() {
        return _column.getLargeIcon();
    }

    /**
     * The same small icon is returned whether or not the item is drawn in the result pane.
     */
    public Icon getImage(boolean forResultPane) {
        return _column.getIcon();
    }

    public String getSCItemType() {
        return _column.getDisplayType();
    }

    /**
     * Maps a result-pane column index to text: 0 display name, 1 name, 2 column id, 3 object id, 4
     * data type, 5 yes/no for nullability, 6 the comment with whitespace compressed; any other
     * index yields null.
     */
    public String getDisplayName(int col) {
        switch (col) {
            case 0:
                return _column.getDisplayName();

            case 1:
                return _column.getName();

            case 2:
                return String.valueOf(_column.getColumnId());

            case 3:
                return String.valueOf(_column.getObjectId());

            case 4:
                return _column.getDisplayDataType();

            case 5:
                return Support.getYesNoString(_column.isNullAllowed());

            case 6:
                return SQLAnyUtils.compressWhitespace(_column.getComment());

            default:
                return null;
        }
    }

    /**
     * The menu is built on the first call and cached in the inherited field, so later calls ignore
     * both arguments and return the same menu.
     */
    public SCMenu getContextMenu(boolean selectContextItem, Enumeration selectedItems) {
        if (_contextMenu != null)
            return _contextMenu;
        _contextMenu = new SQLAnyMenu();

        _contextMenu.addItem(new SQLAnyMenuItem(102, Support.ICON_COPY, Support.getString("VIEWCOL_CTXT_MENU_COPY"), Support.getString("MHNT_COPY")));
        _contextMenu.addItem(new SQLAnyMenuItem());
        _contextMenu.addItem(new SQLAnyMenuItem(107, Support.ICON_PROPERTIES, Support.getString("VIEWCOL_CTXT_MENU_PROPERTIES"), Support.getString("MHNT_PROPERTIES")));
        return _contextMenu;
    }

    /**
     * A fixed value independent of the selection.
     */
    public int getEnabledViewerToolBarButtons(Enumeration itemsSelected) {
        return 72;
    }

    /**
     * The copy gets a null view tree container; if duplicating the column throws SAException, the
     * exception is handed to the shared handler and null is returned.
     */
    public SCItem4 getDuplicateItem() {
        try {
            SAViewColumn sourceCol = _column;
            SAViewColumn column = sourceCol.duplicate();
            return new ViewColumnI(null, column);
        } catch (SAException e) {
            Support.handleSAException(e);
        }
        return null;
    }

    /**
     * Delegates the privilege check to the decoded command.
     */
    public boolean onCommandNotification(JFrame frame, int commandId, Enumeration items, int modifiers) {
        return SAPluginCommand.decode(commandId).reportInsufficientPrivileges(frame, items);
    }

    public void onCommand(JFrame frame, int commandId, Enumeration items, int modifiers) {
        SAPluginCommand command = SAPluginCommand.decode(commandId);

        // OPEN and PROPERTIES both open the properties dialog; commands not listed here are
        // ignored.
        switch (command) {
            case COPY:
                copyItems(frame, items);
                break;

            case OPEN:
            case PROPERTIES:
                ViewColumnProperties.showDialog(frame, _column);
                break;
        }
    }

    /**
     * References are cleared before the base class releases its own resources.
     */
    public void releaseResources() {
        _viewTC = null;
        _column = null;
        super.releaseResources();
    }
}
