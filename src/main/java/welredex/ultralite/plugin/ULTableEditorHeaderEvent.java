/*
 * Event with two forms: one carries column widths, the other a sort column and direction. Each
 * constructor leaves the other form's fields at their defaults, so widths are null, or the sort
 * column is 0 and ascending is false.
 */
package welredex.ultralite.plugin;

import java.util.EventObject;

public class ULTableEditorHeaderEvent extends EventObject
{
	protected int[] _columnWidths;
	protected int _sortColumn;
	protected boolean _isAscending;

	public ULTableEditorHeaderEvent(Object source, int[] columnWidths)
	{
		super(source);
		_columnWidths = columnWidths;
	}

	public ULTableEditorHeaderEvent(Object source, int sortColumn, boolean isAscending)
	{
		super(source);
		_sortColumn = sortColumn;
		_isAscending = isAscending;
	}

	public int[] getColumnWidths()
	{
		return _columnWidths;
	}

	public int getSortColumn()
	{
		return _sortColumn;
	}

	public boolean isAscending()
	{
		return _isAscending;
	}
}
