/*
 * Wraps one SAUnitOfMeasure as a row inside a UnitOfMeasureSetDC and supplies its icon, column
 * text, sort values, a cached context menu, toolbar state and command handling. Each displayed
 * value is read from the wrapped unit at the moment it is asked for, not copied at construction.
 * Commands arrive as int ids and are decoded to SAPluginCommand: copy and delete act on the
 * selected items, while open and properties show the dialog for this item's own unit.
 * releaseResources clears both references, so any method that reads the unit fails after it.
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
import welredex.sa.SAUnitOfMeasure;
import welredex.sa.SAUtils;
import welredex.sa.plugin.properties.UnitOfMeasureProperties;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JFrame;

//=====================================================================
//== UnitOfMeasureI.java
//=====================================================================
public class UnitOfMeasureI extends SQLAnyBaseItem {
    //=====================================================================
    //== Instance variables
    //=====================================================================
    protected UnitOfMeasureSetDC _unitOfMeasureSetDC;
    protected SAUnitOfMeasure    _unitOfMeasure;

    //=====================================================================
    //== Constructor(s)
    //=====================================================================
    public UnitOfMeasureI(UnitOfMeasureSetDC unitOfMeasureSetDC, SAUnitOfMeasure unitOfMeasure) {
        // The base item is given the unit's display name as its label, the owning container as
        // parent and the unit itself as the semantic object.
        super(unitOfMeasure.getDisplayName(), unitOfMeasureSetDC, unitOfMeasure);

        _unitOfMeasureSetDC = unitOfMeasureSetDC;
        _unitOfMeasure      = unitOfMeasure;
    }

    //=====================================================================
    //== Methods
    //=====================================================================
    public UnitOfMeasureSetDC getUnitOfMeasureSetDC() {
        return _unitOfMeasureSetDC;
    }
    public SAUnitOfMeasure    getUnitOfMeasure()      {
        return _unitOfMeasure;
    }

    public Icon getLargeImage() {
        return _unitOfMeasure.getLargeIcon();
    }

    /**
     * Only the conversion factor column gets a raw value here, so that column can be ordered by
     * the number rather than by the formatted text that getDisplayName returns; every other column
     * yields null.
     */
    public Comparable getComparable(int columnId) {
        switch (columnId) {
            case UnitOfMeasureSetDC.COL_CONVERSION_FACTOR:
                return _unitOfMeasure.getConversionFactor();
            default:
        }

        return null;
    }

    //=====================================================================
    //== Methods to support Item/DC interface
    //=====================================================================
    public void deleteItems(JFrame frame, ArrayList items, boolean showDeleteObjectsDialog) {
        // If the confirmation dialog is cancelled, nothing in the list is deleted.
        if (showDeleteObjectsDialog) {
            if (!DeleteObjectsDialog.showDialog(frame, items))
                return;
        }

        // Every selected entry is cast to UnitOfMeasureI and deleted in list order. The first
        // SAException ends the loop: units already deleted stay deleted and the rest are skipped
        // before the error is shown.
        try {
            for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                UnitOfMeasureI unitOfMeasureI = (UnitOfMeasureI)iterator.next();

                unitOfMeasureI.getUnitOfMeasure().delete();
            }
        } catch (SAException exception) { Support.handleSAException(frame, exception); }
    }

    /**
     * The largeImage flag is ignored, so this always returns the small icon; the large one comes
     * from getLargeImage.
     */
    public Icon   getImage(boolean largeImage) {
        return _unitOfMeasure.getIcon();
    }
    public String getSCItemType()              {
        return _unitOfMeasure.getDisplayType();
    }

    /**
     * Column 0 is the item label and uses the display name, while COL_NAME uses the plain name.
     * COL_OBJECT_ID has no case here and falls through to null.
     */
    public String getDisplayName(int columnId) {
        switch(columnId) {
            case 0:
                return _unitOfMeasure.getDisplayName();
            case UnitOfMeasureSetDC.COL_NAME:
                return _unitOfMeasure.getName();
            case UnitOfMeasureSetDC.COL_TYPE:
                return _unitOfMeasure.getUnitType().getLocalizedName();
            case UnitOfMeasureSetDC.COL_CONVERSION_FACTOR:
                return SAUtils.formatDouble(_unitOfMeasure.getConversionFactor());
            case UnitOfMeasureSetDC.COL_COMMENT:
                // Runs of whitespace in the comment are compressed so that a comment spanning
                // several lines fits a single table cell.
                return SQLAnyUtils.compressWhitespace(_unitOfMeasure.getComment());
            default:
        }

        return null;
    }

    /**
     * The menu is built once and cached, so the enabled state of Delete reflects isRestricted as
     * it was when the menu was first requested.
     */
    public SCMenu getContextMenu(boolean mainItem, Enumeration subItems) {
        if (_contextMenu != null)
            return _contextMenu;

        _contextMenu = new SQLAnyMenu();

        _contextMenu.addItem(new SQLAnyMenuItem(102, Support.ICON_COPY,       Support.getString("UNITOFMEASURE_CTXT_MENU_COPY"),       Support.getString("MHNT_COPY")));
        // Delete is enabled only for units that are not restricted.
        _contextMenu.addItem(new SQLAnyMenuItem(106, Support.ICON_DELETE,     Support.getString("UNITOFMEASURE_CTXT_MENU_DELETE"),     Support.getString("MHNT_DELETE"), null, !_unitOfMeasure.isRestricted()));
        // An item built with no arguments acts as a separator.
        _contextMenu.addItem(new SQLAnyMenuItem());
        _contextMenu.addItem(new SQLAnyMenuItem(107, Support.ICON_PROPERTIES, Support.getString("UNITOFMEASURE_CTXT_MENU_PROPERTIES"), Support.getString("MHNT_PROPERTIES")));

        return _contextMenu;
    }

    public int    getEnabledViewerToolBarButtons(Enumeration subItems) {
        // Toolbar button bit flags
        int enabledButtons = 72;
        // The toolbar follows the same rule as the context menu: bit 0x20 is added only when the
        // unit is not restricted.
        if (!_unitOfMeasure.isRestricted())
            enabledButtons |= 0x20;

        return enabledButtons;
    }

    public SCItem4 getDuplicateItem() {
        return this;
    }

    public boolean onCommandNotification(JFrame frame, int command, Enumeration items, int modifiers) {
        SAPluginCommand saCommand = SAPluginCommand.decode(command);

        // The command is allowed to proceed only if the privilege check on the selected items
        // reports nothing.
        return saCommand.reportInsufficientPrivileges(frame, items);
    }

    public void onCommand(JFrame frame, int command, Enumeration items, int modifiers) {
        SAPluginCommand saCommand = SAPluginCommand.decode(command);
        switch(saCommand) {
            case COPY: copyItems(frame, items); break;
            case DELETE: deleteItems(frame, items); break;
            case OPEN: case PROPERTIES:
                UnitOfMeasureProperties.showDialog(frame, _unitOfMeasure);
            default:
        }
    }

    /**
     * Both references are cleared before the base class releases its own resources.
     */
    public void releaseResources() {
        _unitOfMeasureSetDC = null;
        _unitOfMeasure      = null;

        super.releaseResources();
    }

}
