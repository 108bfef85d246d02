package welredex.sa.plugin.permeditor;

import java.awt.event.MouseEvent;
import java.util.EventObject;

/**
 * Popup event.
 */
public class PermEditorPopupEvent
    extends EventObject
{
    /** Row the popup occurred on */
    protected int _row;
    /** Column the popup occurred on */
    protected int _column;
    /** Mouse event */
    protected MouseEvent _mouseEvent;

    /**
     * Construct a PermEditorPopupEvent.
     *
     * @param       source Source
     * @param       row The row
     * @param       column The column
     * @param       mouseEvent The mouse event
     */
    public PermEditorPopupEvent(Object source, int row, int column, MouseEvent mouseEvent)
    {
        // The source is the component that raised the popup. Row, column and mouse event are
        // stored unchanged, with no range check.
        super(source);
        // Row and column are stored as the source passed them; this class does not say whether
        // they are view or model indexes.
        _row = row;
        _column = column;
        _mouseEvent = mouseEvent;
    }

    /**
     * Get the row.
     *
     * @return      Row
     */
    public int getRow()
    {
        return _row;
    }

    /**
     * Get the column.
     *
     * @return      Column
     */
    public int getColumn()
    {
        return _column;
    }

    /**
     * Get the mouse event.
     *
     * @return      Mouse event
     */
    public MouseEvent getMouseEvent()
    {
        // The constructor accepts a null mouse event, so this can return null.
        return _mouseEvent;
    }
}
