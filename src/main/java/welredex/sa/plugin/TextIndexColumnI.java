/*
 * Represents one column of a text index as an item under a TextIndexTC node. The constructor sorts
 * the column once as a table column or a materialized view column, from the type of object the
 * index is on, and every later lookup switches on that choice to fetch the matching SAColumn or
 * SAViewColumn. Details text, icons and the properties dialog all read from that fetched column.
 * Any SAException from a fetch is shown to the user, and the display and icon methods then return
 * null.
 */
package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SAColumn;
import welredex.sa.SAException;
import welredex.sa.SATextIndexColumn;
import welredex.sa.SAViewColumn;
import welredex.sa.plugin.properties.ColumnProperties;
import welredex.sa.plugin.properties.ViewColumnProperties;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;

public class TextIndexColumnI extends SQLAnyBaseItem {

/**
 * Set once in the constructor and read by every method that fetches the underlying column.
 */
protected enum ItemType {
    TABLECOLUMN,
    VIEWCOLUMN,
};

protected TextIndexTC _textIndexTC;
protected SATextIndexColumn _textIndexColumn;
protected ItemType _itemType;

public TextIndexColumnI(TextIndexTC textIndexTC, SATextIndexColumn txc) {
    // The item's label is the index column's display name, and textIndexTC becomes its parent.
    super(txc.getDisplayName(), textIndexTC, txc);
    _textIndexTC = textIndexTC;
    _textIndexColumn = txc;
    // Only base tables and materialized views are accepted; any other object type throws
    // AssertionError unconditionally, so the item is never built.
    switch (_textIndexColumn.getTextIndex().getObjectType()) {
        case BASE:
            _itemType = ItemType.TABLECOLUMN;
            break;
        case MATVIEW:
            _itemType = ItemType.VIEWCOLUMN;
            break;
        default:
            throw new AssertionError("Unexpected indexed object type: " + _textIndexColumn.getTextIndex().getObjectType());
    }
}

public TextIndexTC getTextIndexTC() {
    return _textIndexTC;
}

public SATextIndexColumn getColumn() {
    return _textIndexColumn;
}

public Icon getLargeImage() {
    return _getIcon(true);
}

public Icon getImage(boolean selected) {
    return _getIcon(false);
}

public String getSCItemType() {
    return _textIndexColumn.getDisplayType();
}

/**
 * column is a details column. View columns have no values for 5, 7 and 8, so those, and
 * any unknown index, break out and return null.
 */
public String getDisplayName(int column) {
    try {
        switch (_itemType) {
            // For a table column, 2 gives the index column's own id while 3 gives the object id of
            // the underlying table column.
            case TABLECOLUMN:
                switch (column) {
                    case 0:
                        return _textIndexColumn.getDisplayName();
                    case 1:
                        return _textIndexColumn.getColumnName();
                    case 2:
                        return String.valueOf(_textIndexColumn.getColumnId());
                    case 3:
                        return String.valueOf(_getTableColumn().getObjectId());
                    case 4:
                        return _getTableColumn().getDisplayDataType();
                    case 5:
                        return Support.getYesNoString(_getTableColumn().isCompressed());
                    case 6:
                        return Support.getYesNoString(_getTableColumn().isNullAllowed());
                    case 7:
                        return Support.getYesNoString(_getTableColumn().isUnique());
                    case 8:
                        return _getTableColumn().getValue();
                    case 9:
                        return SQLAnyUtils.compressWhitespace(_getTableColumn().getComment());
                }
                break;
            case VIEWCOLUMN:
                // For example, column 5 on a view column matches no case here, so the inner switch
                // ends, the outer break is taken, and null is returned.
                switch (column) {
                    case 0:
                        return _textIndexColumn.getDisplayName();
                    case 1:
                        return _textIndexColumn.getColumnName();
                    case 2:
                        return String.valueOf(_textIndexColumn.getColumnId());
                    case 3:
                        return String.valueOf(_getViewColumn().getObjectId());
                    case 4:
                        return _getViewColumn().getDisplayDataType();
                    case 6:
                        return Support.getYesNoString(_getViewColumn().isNullAllowed());
                    case 9:
                        return SQLAnyUtils.compressWhitespace(_getViewColumn().getComment());
                }
                break;
            default:
                throw new AssertionError("Unexpected item type: " + _itemType);
        }
    } catch (SAException e) {
        // After the error is shown, execution falls through to the null return.
        Support.showSAException(e);
    }
    return null;
}

public SCMenu getContextMenu(boolean forItem, Enumeration sources) {
    // Built once with a single properties entry and reused afterwards.
    if (_contextMenu != null) {
        return _contextMenu;
    }
    _contextMenu = new SQLAnyMenu();
    _contextMenu.addItem(new SQLAnyMenuItem(
        107,
        Support.ICON_PROPERTIES,
        Support.getString("TXTINDEXCOL_CTXT_MENU_PROPERTIES"),
        Support.getString("MHNT_PROPERTIES")
    ));
    return _contextMenu;
}

public int getEnabledViewerToolBarButtons(Enumeration sources) {
    // The same value is returned whatever the selection.
    return 64;
}

public SCItem4 getDuplicateItem() {
    // The item stands in for its own duplicate.
    return this;
}

public boolean onCommandNotification(JFrame frame, int command, Enumeration items, int modifiers) {
    // The result of the privilege check for the decoded command is the answer.
    return SAPluginCommand.decode(command).reportInsufficientPrivileges(frame, items);
}

public void onCommand(JFrame frame, int command, Enumeration items, int modifiers) {
    switch (SAPluginCommand.decode(command)) {
        // Opening an item and asking for its properties both show the properties dialog for the
        // underlying column; all other commands are ignored.
        case OPEN:
        case PROPERTIES:
            try {
                switch (_itemType) {
                    case TABLECOLUMN:
                        ColumnProperties.showDialog(frame, _getTableColumn());
                        break;
                    case VIEWCOLUMN:
                        ViewColumnProperties.showDialog(frame, _getViewColumn());
                        break;
                    default:
                        throw new AssertionError("Unexpected item type: " + _itemType);
                }
            } catch (SAException e) {
                Support.showSAException(e);
            }
            break;
    }
}

@Override
public void releaseResources() {
    // Clearing _itemType means any later lookup reaches the switch default and throws
    // AssertionError.
    _textIndexTC = null;
    _textIndexColumn = null;
    _itemType = null;
    super.releaseResources();
}

/**
 * Fetched anew from the text index column on every call, so each caller must handle SAException.
 */
protected SAColumn _getTableColumn() throws SAException {
    return _textIndexColumn.getTableColumn();
}

protected SAViewColumn _getViewColumn() throws SAException {
    return _textIndexColumn.getViewColumn();
}

/**
 * Returns the icon of the underlying table or view column, or null after a fetch fails.
 */
protected Icon _getIcon(boolean large) {
    try {
        switch (_itemType) {
            case TABLECOLUMN:
                return _getTableColumn().getIcon(large);
            case VIEWCOLUMN:
                return _getViewColumn().getIcon(large);
            default:
                throw new AssertionError("Unexpected item type: " + _itemType);
        }
    } catch (SAException e) {
        Support.showSAException(e);
    }
    return null;
}
}
