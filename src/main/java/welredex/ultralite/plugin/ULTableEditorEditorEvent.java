/*
 * Event carrying only a row and a column, passed to each of the three ULTableEditorEditorListener
 * callbacks.
 */
package welredex.ultralite.plugin;

import java.util.EventObject;

public class ULTableEditorEditorEvent extends EventObject
{
	protected int _row;
	protected int _column;

	public ULTableEditorEditorEvent(Object source, int row, int column)
	{
		super(source);
		_row = row;
		_column = column;
	}

	public int getRow()
	{
		return _row;
	}

	public int getColumn()
	{
		return _column;
	}
}
