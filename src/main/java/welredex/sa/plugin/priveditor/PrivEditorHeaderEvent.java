package welredex.sa.plugin.priveditor;

import java.util.EventObject;

/**
 ** 
 * Event generated when any of the following occur to the table header:
 * <ul>
 * <li>resized, reordered</li>
 * <li>clicked to sort on a column</li>
 * </ul>
 *
 **/
public class PrivEditorHeaderEvent extends EventObject
{
	/**
	 ** The new widths for all columns, if the header has been resized, null
	 ** otherwise.
	 **/
	protected int[] _columnWidths;
	
	/**
	 ** The new column to sort on, if the sorting has changed, 0 otherwise.
	 **/
	protected int _sortColumn;
	
	/**
	 ** True to sort ascending, false to sort descending, valid only if
	 ** the sorting has changed.
	 **/
	protected boolean _isAscending;
	
	/**
	 ** Create a new PrivEditorHeaderEvent for resize or reorder
	 ** of the table header.
	 ** @param source the source PrivEditor that generated this event
	 ** @param widths the new column widths
	 **/
	public PrivEditorHeaderEvent(Object source, int[] widths)
	{
		// The widths array is stored as given, so later changes by the caller are visible through
		// getColumnWidths().
		super(source);
		// For this event kind, _sortColumn stays 0 and _isAscending stays false, so neither value
		// should be read.
		_columnWidths = widths;
	}
	
	/**
	 ** Create a new PrivEditorHeader event for change to the sorting
	 ** on the table.
	 ** @param source the source PrivEditor that generated this event
	 ** @param sortColumn the new column to sort on
	 ** @param isAscending true to sort ascending, false to sort descending
	 **/
	public PrivEditorHeaderEvent(Object source, int sortColumn, boolean isAscending)
	{
		// For this event kind, _columnWidths stays null, which is how a listener can tell a sort
		// event from a resize event.
		super(source);
		_sortColumn = sortColumn;
		_isAscending = isAscending;
	}
	
	/**
	 ** Retrieve new column widths.
	 ** @return the new column widths, or null if they have not changed
	 **/
	public int[] getColumnWidths()
	{
		return _columnWidths;
	}
	
	/**
	 ** Retrieve new sort column.
	 ** @return the new sort column if the sorting has changed, 0 otherwise
	 **/
	public int getSortColumn()
	{
		return _sortColumn;
	}
	
	/**
	 ** Retrieve new ascending/descending sort criterion.
	 ** @return true to sort ascending, false to sort descending (only valid
	 ** when the sorting has changed)
	 **/
	public boolean isAscending()
	{
		return _isAscending;
	}
}
