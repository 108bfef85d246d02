package welredex.sa.plugin.permeditor;

import java.util.EventObject;

/**
 * The PermEditorHeaderEvent is used to indicate a change to the column widths or to the
 * sorting of the Permission Editor table header.
 */

@SuppressWarnings("serial")
public class PermEditorHeaderEvent extends EventObject {
	
	protected int[] _columnWidths;
	protected int _sortColumn;
	protected boolean _isAscending;

	/**
	 * Width event; the sort fields stay at column 0 and false.
	 */
	public PermEditorHeaderEvent(Object source, int[] columnWidths) {
		super(source);
		
		// The array is stored as given, so later changes by the caller show through
		// getColumnWidths.
		_columnWidths = columnWidths;
	}

	/**
	 * Sort event; getColumnWidths returns null for events built this way.
	 */
	public PermEditorHeaderEvent(Object source, int sortColumn, boolean isAscending) {
		super(source);
		
		_sortColumn = sortColumn;
		_isAscending = isAscending;
	}

	public int[] getColumnWidths() {
		return _columnWidths;
	}

	public int getSortColumn() {
		return _sortColumn;
	}

	public boolean isAscending() {
		return _isAscending;
	}
	
}
