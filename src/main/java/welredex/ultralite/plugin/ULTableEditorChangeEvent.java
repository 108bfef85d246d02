/*
 * Event carrying a row, a column and the new value for that cell, passed to
 * ULTableEditorChangeListener; getValue returns the object given, which may be null.
 */
package welredex.ultralite.plugin;

import java.util.EventObject;

public class ULTableEditorChangeEvent extends EventObject
{
	protected int _row;
	protected int _column;
	protected Object _newValue;

	public ULTableEditorChangeEvent(Object source, int row, int column, Object value)
	{
		super(source);
		_row = row;
		_column = column;
		_newValue = value;
	}

	public int getRow()
	{
		return _row;
	}

	public int getColumn()
	{
		return _column;
	}

	public Object getValue()
	{
		return _newValue;
	}
}
