/*
 * Represents one SAProcedure as an item inside a ProcedureSetDC. Icons and item type come straight
 * from the procedure. Almost every other callback forwards to a static helper on ProcedureTC,
 * passing this item, the procedure, or both. Item behaviour here therefore matches whatever
 * ProcedureTC implements for procedures, and changes to menus, commands, paste or delete belong
 * there.
 */
package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;

import welredex.sa.SAProcedure;

import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;

public class ProcedureI extends SQLAnyBaseItem {


    //////////////////
    // Construction //
    //////////////////


    public ProcedureI(ProcedureSetDC procedureSetDC, SAProcedure procedure) {
        // The procedure's display name becomes the label, with the details container as parent.
        super(procedure.getDisplayName(), procedureSetDC, procedure);
        _procedureSetDC = procedureSetDC;
        _procedure = procedure;
    }

    //////////////////////
    // Public Functions //
    //////////////////////


    /** @hidden */
    public ProcedureSetDC getProcedureSetDC() {
        return _procedureSetDC;
    }


    /** @hidden */
    public SAProcedure getProcedure() {
        return _procedure;
    }


    /////////////////////////
    // Java Bean Callbacks //
    /////////////////////////


    /** @hidden */
    public Icon getLargeImage() {
        return _procedure.getLargeIcon();
    }


    /** @hidden */
    public void deleteItems(JFrame parent, ArrayList items, boolean movingItems) {
        // Deletion is shared with ProcedureTC; movingItems is forwarded and the final argument is
        // null.
        ProcedureTC._deleteItems(parent, items, movingItems, null);
    }


    /** @hidden */
    public boolean isPastable(Object data, boolean movingItems) {
        // Only the data is checked; movingItems is not considered.
        return ProcedureTC._isPastable(data);
    }


    /** @hidden */
    public boolean pasteItem(JFrame parent, Object data, int dropAction, 
            int pasteIndex, OutputParm<SQLAnySemanticObject> resultItem) {
        // The paste target is this item's procedure; dropAction, pasteIndex and resultItem are not
        // passed on, so resultItem is not filled here.
        return ProcedureTC._pasteItem(_procedure, parent, data);
    }


    ////////////////////////////////////
    // com.sybase.central.SCItem3 Api //
    ////////////////////////////////////


    /** @hidden */
    public Icon getImage(boolean isCurrent) {
        return _procedure.getIcon();
    }


    /** @hidden */
    public String getSCItemType() {
        return _procedure.getDisplayType();
    }


    /** @hidden */
    public String getDisplayName(int column) {
        // The column index is forwarded unchanged, so the column meanings are defined in
        // ProcedureTC.
        return ProcedureTC._getDisplayName(_procedure, column);
    }


    /** @hidden */
    public SCMenu getContextMenu(boolean forMainMenu, Enumeration selItems) {
        return ProcedureTC._getContextMenu(this, _procedure, forMainMenu, selItems);
    }


    /** @hidden */
    public int getEnabledViewerToolBarButtons(Enumeration selItems) {
        return ProcedureTC._getEnabledViewerToolBarButtons(this, _procedure, selItems);
    }


    /** @hidden */
    public int queryDropItems(int dropAction, DataFlavor[] flavors, 
                              Enumeration dropItems) {
        return ProcedureTC._queryDropItems(this, dropItems);
    }


    /** @hidden */
    public boolean isOkToBatch(int type) {
        return ProcedureTC._isOkToBatch(type);    
    }

    /** @hidden */
    public SCItem4 getDuplicateItem() {
        // The duplicate comes from ProcedureTC for this procedure rather than being this item
        // itself.
        return ProcedureTC._getDuplicateItem(_procedure);
    }


    /** @hidden */
    public boolean onCommandNotification( 
            JFrame parent, int command, Enumeration selItems, int modifiers) {
        return ProcedureTC._onCommandNotification(parent, command, selItems);
    }


    /** @hidden */
    public void onCommand( 
            JFrame parent, int command, Enumeration selItems, int modifiers) {
        ProcedureTC._onCommand(this, _procedure, parent, command, selItems, modifiers);
    }


    /** @hidden */
    public void releaseResources() {
        // References are cleared before the superclass releases its own, so the getters return
        // null afterwards.
        _procedureSetDC = null;
        _procedure = null;

        super.releaseResources();
    }


    ////////////////////////
    // Protected Variable //
    ////////////////////////


    /** @hidden */
    protected ProcedureSetDC _procedureSetDC;

    /** @hidden */
    protected SAProcedure _procedure;
}
