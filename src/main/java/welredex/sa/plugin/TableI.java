package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;

import welredex.sa.SATable;

import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 *  Item (file, not container) for tables.
 */
public class TableI
    extends SQLAnyBaseItem
{
    // Variables...

    /**
     *  The table set DC that contains this table item.
     */
    protected TableSetDC _tableSetDC;

    /**
     *  The wrapped SATable object for which there is an item held herein.
     */
    protected SATable _table;

    // Constructor...

    /**
     *  Construct a TableI item in the specified table set.
     *
     *  @param  tableSetDC  The TableSetDC that contains this item.
     *  @param  table       The SATable object for which this is the item.
     */
    public TableI(
        TableSetDC tableSetDC,
        SATable table)
    {
        super(table.getDisplayName(), tableSetDC, table);

        _tableSetDC = tableSetDC;
        _table = table;
    }

    // Methods...

    /**
     *  Returns the item's table set object.
     */
    public TableSetDC getTableSetDC()
    {
        return _tableSetDC;
    }

    /**
     *  Returns the item's table object.
     */
    public SATable getTable()
    {
        return _table;
    }

    // UI methods...

    /**
     *  Returns the large (32x32) image of the item.
     */
    public Icon getLargeImage()
    {
        return _table.getLargeIcon();
    }

    /**
     *  Returns the Comparable representing the column of data at the given index.
     *
     *  @param  column  The column for which the Comparable value is being requested.
     */
    public Comparable getComparable(int column)
    {
        // Sorting, display text, paste, drop, batching and command handling all go to static
        // helpers on TableTC. A table item therefore behaves the same as the table's tree
        // container does.
        return TableTC._getComparable(_table, column);
    }

    /**
     *  Deletes the given set of items.
     *
     *  @param  f           The JFrame that has this Viewer.
     *  @param  itemList    The list of items to be deleted.
     *  @param  synchronous Passed through to the delete operation.
     */
    public void deleteItems(
        JFrame f,
        ArrayList itemList,
        boolean synchronous)
    {
        // The final null is passed to TableTC._deleteItems unchanged, and synchronous is passed
        // through as given.
        TableTC._deleteItems(f, itemList, synchronous, null);
    }

    /**
     *  Returns true if the given clipboard object can be pasted into this item.
     *
     *  @param  clip        The clipboard object desired to be pasted into the calling object.
     *
     *  @param  isMove      Not used.
     *
     *  @return true if the clipboard object can be pasted into the calling object.
     */
    public boolean isPastable(
        Object clip,
        boolean isMove)
    {
        // Whether a paste is allowed depends only on the wrapped table and the clipboard object.
        // isMove plays no part.
        return TableTC._isPastable(_table, clip);
    }

    /**
     *  Pastes the given clipboard object into this item.
     *
     *  @param  f           The JFrame that has this Viewer.
     *  @param  clip        The clipboard object to paste into the calling object.
     *  @param  cmd         The paste command.
     *  @param  options     The options given to the command.
     *  @param  pasted      Receives the object created by the paste.
     *
     *  @return true if the paste was performed.
     */
    public boolean pasteItem(
        JFrame f,
        Object clip,
        int cmd,
        int options,
        OutputParm<SQLAnySemanticObject> pasted)
    {
        // This item is passed so the helper can act for it. The object created by the paste is
        // returned through pasted.
        return TableTC._pasteItem(this, _table, f, clip, pasted);
    }

    /**
     *  Returns the image (16x16) of the item.
     *
     *  @param  selected    true if the item is selected and false otherwise.
     */
    public Icon getImage(boolean selected)
    {
        return _table.getIcon();
    }

    /**
     *  Returns the type of this object.
     */
    public String getSCItemType()
    {
        return _table.getDisplayType();
    }

    /**
     *  Gets the display text for this item.
     *
     *  @param  colID   The column ID of information required for this tree object.
     */
    public String getDisplayName(int colID)
    {
        return TableTC._getDisplayName(_table, colID);
    }

    /**
     *  Gets the table's context menu. This constructs the menu on the fly.
     *
     *  @param  composite   true if a multi-item selection, else false.
     *
     *  @param  items       An enumeration of all the SCTreeObjects that are selected in the
     *                      tree pane when this item is selected.
     *
     *  @return A fully defined SCMenu to use as the context menu for this object.
     */
    public SCMenu getContextMenu(
        boolean composite,
        Enumeration items)
    {
        return TableTC._getContextMenu(this, _table, composite, items);
    }

    /**
     *  Returns the buttons to show in the toolbar of the detail pane when this table
     *  is selected in the tree pane.
     *
     *  @param  selection   An enumeration of the SCTreeObject items that are currently selected
     *                      in the tree pane.
     *
     *  @return A mask indicating which buttons to show.
     */
    public int getEnabledViewerToolBarButtons(Enumeration selection)
    {
        // The toolbar mask comes from the shared table logic, not from a fixed value.
        return TableTC._getEnabledViewerToolBarButtons(this, _table, selection);
    }

    /**
     *  Returns a mask indicating which drop actions are enabled.
     *
     *  @param  dropAction      Not used.
     *
     *  @param  transferrables  The array of DataFlavors of the dropped items.
     *
     *  @param  selection       The current tree pane selection.
     */
    public int queryDropItems(
        int dropAction,
        DataFlavor[] transferrables,
        Enumeration selection)
    {
        // dropAction is not passed on, so the same mask is returned whatever the drop action.
        return TableTC._queryDropItems(this, transferrables, selection);
    }

    /**
     *  Returns whether the given command ID indicates that this object has
     *  the capability of processing this command in a batched mode. If the command
     *  returns true, then onCommand() will be called with the SCItemList containing
     *  this item.
     *
     *  @param  cmd The ID of the command to be processed.
     *
     *  @return true if the command should be handled in a batched mode.
     */
    public boolean isOkToBatch(int cmd)
    {
        return TableTC._isOkToBatch(cmd);
    }

    /**
     *  A request to duplicate this object.
     *
     *  @return An SCItem4 object that is the duplicate; null if the duplicate cannot
     *          be created.
     */
    public SCItem4 getDuplicateItem()
    {
        // The duplicate is created from the wrapped table alone, without this item or its set.
        return TableTC._getDuplicateItem(_table);
    }

    /**
     *  Announcement of an impending command.
     *
     *  @return Return true to cancel further processing of the command.
     */
    public boolean onCommandNotification(
        JFrame f,
        int cmd,
        Enumeration selection,
        int modifiers)
    {
        // modifiers is not passed on. Returning true cancels further processing of the command.
        return TableTC._onCommandNotification(f, cmd, selection);
    }

    /**
     *  Performs the given command on the set of selected items passed in.
     *
     *  @param  f           The JFrame containing this tree pane.
     *
     *  @param  cmd         The command to be performed.
     *
     *  @param  selection   The current tree pane selection.
     *
     *  @param  modifiers   The options given to the command.
     */
    public void onCommand(
        JFrame f,
        int cmd,
        Enumeration selection,
        int modifiers)
    {
        TableTC._onCommand(this, _table, f, cmd, selection, modifiers);
    }

    /**
     *  Releases the object references held by this item.
     */
    public void releaseResources()
    {
        // After this call, methods that read _table would throw NullPointerException.
        _tableSetDC = null;
        _table = null;

        super.releaseResources();
    }
}
