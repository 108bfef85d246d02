package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;

import welredex.sa.SAView;

import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;

/** CC Item for an SAView instance. */
public class ViewI
extends SQLAnyBaseItem
{
    /** Details container that displays this item. */
    protected ViewSetDC    _viewSetDC;

    /** SAView that this instance represents. */
    protected SAView            _view;

    /**
     * Constructs an instance with the specified parent container and semantic object.
     *
     * @param viewSetDC  parent container for this item.
     * @param view  SAView object that this item presents.
     */
    public ViewI(
        ViewSetDC viewSetDC,
        SAView            view)
    {
        // The label is taken once at construction, so a later rename of the view does not update
        // it.
        super(view.getDisplayName(), viewSetDC, view);

        _viewSetDC = viewSetDC;
        _view = view;
    }

    /** Returns the ViewSetDC that contains this instance. */
    public ViewSetDC getViewSetDC()
    {
        return _viewSetDC;
    }

    /** Returns the view that this instance represents. */
    public SAView getView()
    {
        return _view;
    }

    /** Returns the icon to use when the window is in "large image" mode. */
    public Icon getLargeImage()
    {
        return _view.getLargeIcon();
    }

    /**
     * Returns the object which will be used to compare this object to
     * others when sorting the items in a CC details content pane.
     */
    public Comparable getComparable(
        int column)
    {
        // Sorting, display, menus and commands all go to static helpers on ViewTC, so the tree
        // node and this item behave the same.
        return ViewTC._getComparable(_view, column);
    }

    /**
     * Deletes the given items.
     *
     * @param frame  JFrame in which this method was called.
     * @param items     the items to delete (instances of this class).
     */
    public void deleteItems(
        JFrame       frame,
        ArrayList          items,
        boolean            nameInMs)
    {
        // The trailing null is passed through to ViewTC._deleteItems; this class does not supply a
        // value for it.
        ViewTC._deleteItems(frame, items, nameInMs, null);
    }

    /**
     * Checks whether the specified data can be pasted into this item.
     *
     * @param data  data to be pasted.
     * @param move  true if data is to be moved; false if its to be copied.
     *
     * @return  true if data can be pasted into this object; false if not.
     */
    public boolean isPastable(
        Object data,
        boolean      move)
    {
        // The move flag is ignored; copying and moving are checked the same way.
        return ViewTC._isPastable(data);
    }

    /**
     * Pastes the specified data into this item.
     *
     * @param frame   JFrame in which this method was called.
     * @param data    data to paste.
     *
     * @return  true if the data was pasted; false if not.
     */
    public boolean pasteItem(
        JFrame               frame,
        Object                     data,
        int                 place,
        int              move,
        OutputParm<SQLAnySemanticObject> parent)
    {
        // Drop position, move mode and the output parent are ignored; only the view, frame and
        // data reach ViewTC.
        return ViewTC._pasteItem(_view, frame, data);
    }

    /**
     * Returns an icon to use for this object.
     * @param isExpanded true if the item is expanded, false if it is collapsed.
     */
    public Icon getImage(boolean isExpanded)
    {
        // The expanded state makes no difference; the same icon is always returned.
        return _view.getIcon();
    }

    /**
     * Returns a string describing the type of this object.
     * This is not necessarily the same as getDisplayName().
     */
    public String getSCItemType()
    {
        return _view.getDisplayType();
    }

    /**
     * Returns the value of the specified column for this item.
     */
    public String getDisplayName(
        int column)
    {
        return ViewTC._getDisplayName(_view, column);
    }

    /**
     * Returns a context menu to display to the user when he or she
     * right-clicks on this item in the left or right panes.
     *
     * @param isLeftPane    whether to get the menu for the left or right pane.
     * @param selObjs    enumeration of SCSelectedObjects representing the
     *                      user's current selection.
     */
    public SCMenu getContextMenu(boolean isLeftPane, Enumeration selObjs)
    {
        return ViewTC._getContextMenu(this, _view, isLeftPane, selObjs);
    }

    /**
     * Gets the list of commands for this object (0+) that can be
     * executed at a given time from a details container for this object.
     *
     * @param selObjs  enumeration of SCSelectedObjects.
     * @return  one or more ORed-together SCCommandIds, or
     *          CMDS_NONE.
     */
    public int getEnabledViewerToolBarButtons(Enumeration selObjs)
    {
        return ViewTC._getEnabledViewerToolBarButtons(this, _view, selObjs);
    }

    /**
     * Checks whether the current selection can be dropped onto this item.
     *
     * @param cmd       the default command to execute if the data is dropped.
     * @param flavors  list of data flavors contained in the data.
     * @param selObjs  the current selection.
     */
    public int queryDropItems(
        final int      cmd,
        final DataFlavor[]  flavors,
        final Enumeration selObjs)
    {
        // Only the item and selection are checked; the command and data flavors are not consulted.
        return ViewTC._queryDropItems(this, selObjs);
    }

    /**
    * May the given SCCommandId be run as part of a batch of commands
    * on multiple objects of this type ?
    *
    * @param commandId  ID of the command.
    *
    * @return  <b>true</b> the given command may be called across multiple
    *          objects of this type without an additional call to
    *          getContextMenu() and onCommandNotification().
    */
    public boolean isOkToBatch(int commandId)
    {
        return ViewTC._isOkToBatch(commandId);
    }

    /*
     *      Duplication methods
     */

  /**
   * Returns a duplicate of this item.
   */
  public SCItem4 getDuplicateItem()
  {
    // The duplicate is built from the view alone, so it is not tied to this item's container.
    return ViewTC._getDuplicateItem(_view);
  }


    /*
     *      Management methods
     */

    /**
     * Specialization of base method, which is called when command changes are imminent.
     * @param frame       JFrame associated with the command.
     * @param commandId   ID of the command.
     * @param items       Enumeration of SCSelectedObjects representing the user's selection.
     */
    public boolean onCommandNotification(
        JFrame frame,
        int            commandId,
        Enumeration          items,
        int     modifiers)
    {
        return ViewTC._onCommandNotification(frame, commandId, items);
    }

    /**
     * Specialization of base method, which is called to initiate a command from the UI.
     * @param frame       JFrame associated with the command.
     * @param commandId   ID of the command.
     * @param items       Enumeration of SCSelectedObjects representing the user's selection.
     */
    public void onCommand(
        JFrame frame,
        int            commandId,
        Enumeration          items,
        int     modifiers)
    {
        // The whole selection and its count are forwarded so ViewTC can act on several views at
        // once.
        ViewTC._onCommand(this, _view, frame, commandId, items, modifiers);
    }

    /** Release resources associated with this instance. */
    public void releaseResources()
    {
        // Null out member references.
        _viewSetDC = null;
        // Any call that reads _view after release, such as getImage or getDisplayName, would fail.
        _view = null;

        // Call the base class...
        super.releaseResources();
    }
}
