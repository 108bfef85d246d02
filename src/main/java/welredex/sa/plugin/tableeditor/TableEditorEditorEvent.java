/*
 * Event giving the table editor row and column whose cell editing started, stopped or was
 * canceled.
 */
package welredex.sa.plugin.tableeditor;

import java.util.EventObject;

public class TableEditorEditorEvent extends EventObject
{
	protected int _row;
	protected int _column;

	public TableEditorEditorEvent(Object source, int row, int column)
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
