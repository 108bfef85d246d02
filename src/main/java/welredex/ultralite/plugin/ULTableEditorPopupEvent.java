/*
 * Event carrying a row, a column and the MouseEvent behind a popup-menu request; the getters
 * return the constructor's arguments unchanged.
 */
package welredex.ultralite.plugin;

import java.awt.event.MouseEvent;
import java.util.EventObject;

public class ULTableEditorPopupEvent extends EventObject
{
	protected int _row;
	protected int _column;
	protected MouseEvent _mouseEvent;

	public ULTableEditorPopupEvent(Object source, int row, int column, MouseEvent mouseEvent)
	{
		super(source);
		_row = row;
		_column = column;
		_mouseEvent = mouseEvent;
	}

	public int getRow()
	{
		return _row;
	}

	public int getColumn()
	{
		return _column;
	}

	public MouseEvent getMouseEvent()
	{
		return _mouseEvent;
	}
}
