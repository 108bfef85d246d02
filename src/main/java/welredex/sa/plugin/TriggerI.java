package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;

import welredex.sa.SATrigger;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * Instances of class TriggerI represent the trigger Items which are shown in
 * the right hand side of the Sybase Central window.
 *
 * @see     SQLAnyBaseItem
 */
public class TriggerI extends SQLAnyBaseItem
{
    /** The TriggerSetDC of which this TriggerI is a member. */
    protected TriggerSetDC _triggerSetDC;
    /** The semantic object represented by this item. */
    protected SATrigger _trigger;

    /**
     * The constructor for TriggerI.
     *
     * @param triggerSetDC  The triggerSetDC for this object.
     * @param trigger       The semantic object represented by this item.
     */
    public TriggerI(TriggerSetDC triggerSetDC, SATrigger trigger) {
        // The display name is taken once here for the base item; getDisplayName(int) below
        // recomputes it per purpose through TriggerTC, so the two can differ if the trigger is
        // renamed later.
        super(trigger.getDisplayName(), triggerSetDC, trigger);
        _triggerSetDC = triggerSetDC;
        _trigger = trigger;
    }

    /** Returns the trigger set details container of this item. */
    public TriggerSetDC getTriggerSetDC() {
        return _triggerSetDC;
    }

    /** Returns the trigger represented by this item. */
    public SATrigger getTrigger() {
        return _trigger;
    }

    /**
     * Returns the large image used to represent this Item in Sybase Central
     */
    public Icon getLargeImage() {
        return (_trigger.getLargeIcon());
    }

    /**
     * Deletes the selected items.
     *
     * @param   frame            The parent frame for any error messages
     * @param   selectedItems    The items which the user has asked to delete
     * @param   showConfirmation Whether to show a confirmation dialog
     */
    public void deleteItems(JFrame frame,
            java.util.ArrayList selectedItems,
            boolean showConfirmation) {

        // Deletion is shared with the tree controller; passing null for the last argument is what
        // distinguishes the contents pane path from the tree path.
        TriggerTC._deleteItems(frame, selectedItems, showConfirmation, null);
    }

    // IMPLEMENTATION:_AbstractSQLAnywhereI
    /**
     * Returns the image to be used for this Item in the contents pane.
     */
    public Icon getImage(boolean isArtificial) {
        return (_trigger.getIcon());
    }

    /**
     * Returns a String which will be displayed in the "type" column.
     */
    public String getSCItemType() {
        return (_trigger.getDisplayType());
    }

    /**
     * Returns the name to use for this Trigger in SC.
     *
     * @param   column The column of the display name
     */
    public String getDisplayName(int column) {
        return (TriggerTC._getDisplayName(_trigger, column));
    }

    /**
     * Generates and returns a contect menu for the selected TriggerI's.
     */
    public SCMenu getContextMenu(boolean multipleSelection,
                                 java.util.Enumeration selectedItems) {

        // The enumeration of selected items is not passed on; the menu is built from this item's
        // trigger and the multiple-selection flag only.
        return (TriggerTC._getContextMenu(this, _trigger, multipleSelection));
    }

    /**
     * Returns the enabled toolbar buttons for the BaseDetailsContainer.
     *
     * @param   selectedItems   The Items which have been selected
     */
    public int getEnabledViewerToolBarButtons(
                    java.util.Enumeration selectedItems) {
        return (TriggerTC._getEnabledViewerToolBarButtons());
    }

    /**
     * Returns whether this item may be batched for the given purpose.
     */
    public boolean isOkToBatch(int purpose) {
        return (TriggerTC._isOkToBatch(purpose));
    }
    /**
     * Returns a copy of this object for duplication.
     */
    public SCItem4 getDuplicateItem() {
        return (TriggerTC._getDuplicateItem(_trigger));
    }

    // IMPLEMENTATION: SCActionListener

    /**
     * Tells Sybase Central which commands to enable or disabled based on what
     * TriggerI's are selected.
     */
    public boolean onCommandNotification(javax.swing.JFrame f,
                                         int commandId,
                                         java.util.Enumeration selectedItems,
                                         int modifiers) {

        // The confirmation flag is dropped here; only onCommand passes it through.
        return (TriggerTC._onCommandNotification(f, commandId, selectedItems));
    }

    /**
     * Request that the command specified be executed.
     */
    public void onCommand(javax.swing.JFrame f,
                          int commandId,
                          java.util.Enumeration selectedItems,
                          int modifiers) {

        TriggerTC._onCommand(this,
                             _trigger,
                             f,
                             commandId,
                             selectedItems,
                             modifiers);
    }

    // IMPLEMENTATION: SCDisposable
    /**
     * The item is being removed, clean up any resources.
     */
    public void releaseResources() {
        // Clearing both references lets the container and trigger be collected once the item is
        // dropped; any later call that reaches _trigger will throw a NullPointerException, so
        // callers must not use the item after this.
        _triggerSetDC = null;
        _trigger = null;

        // The superclass is released last so its cleanup runs after this item has let go of its
        // own references.
        super.releaseResources();
    }
} // End of TriggerI
