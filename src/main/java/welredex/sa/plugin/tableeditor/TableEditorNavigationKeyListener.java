/*
 * Swing action for a navigation key: while a cell is being edited, it commits the edit and starts
 * editing the next suitable cell in its direction. With no edit in progress it just runs the
 * wrapped action. Cell moves walk along the current row for an editable column, wrapping at either
 * end; row moves step one row and hand over to the wrapped action when the target cell is not
 * editable.
 */
package welredex.sa.plugin.tableeditor;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class TableEditorNavigationKeyListener extends AbstractAction
{
	public static enum Direction { NEXT_CELL, PREV_CELL, NEXT_ROW, PREV_ROW }

	protected TableEditor _tableEditor;
	protected Direction _direction;
	protected Action _action;

	public TableEditorNavigationKeyListener(TableEditor tableEditor,
		Direction direction, Action action)
	{
		_tableEditor = tableEditor;
		_direction = direction;
		_action = action;
	}

	public void destroy()
	{
		_tableEditor = null;
		_action = null;
	}

	public void actionPerformed(ActionEvent e)
	{
		// If we're not editing, then move the selection cursor
		if (!_tableEditor.isEditing())
		{
			_action.actionPerformed(e);
			return;
		}

		int row = _tableEditor.getEditingRow();
		int startColumn;
		int column = startColumn = _tableEditor.getEditingColumn();
		int columnCount = _tableEditor.getColumnCount();

		if (_tableEditor.isEditing())
		{
			// Commit the current edit before moving; stay put if it is rejected
			if (!_tableEditor.stopCellEditing())
			{
				return;
			}
		}

		// Seek in the correct direction for the next editable cell
		while (true)
		{
			switch (_direction)
			{
			case NEXT_CELL:
				// Example: with 4 columns and a start at column 3, the search tries 0, 1 and 2,
				// then reaches 3 and ends the loop there.
				if (++column >= columnCount)
				{
					column = 0;
					// At the end of the last row of a table that is not loaded, a new column is
					// created instead of wrapping.
					if (!_tableEditor.getTable().isLoaded() && row == _tableEditor.getRowCount() - 1)
					{
						_tableEditor.newColumn();
						return;
					}
				}
				break;

			case PREV_CELL:
				if (--column < 0)
				{
					column = columnCount - 1;
				}
				break;

			case NEXT_ROW:
				if (row < _tableEditor.getRowCount() - 1)
				{
					++row;
					if (_tableEditor.isCellEditable(row, column))
					{
						_tableEditor.startCellEditing(row, column);
					}
					else
					{
						// The wrapped action handles a target cell that cannot be edited.
						_action.actionPerformed(e);
					}
				}
				else
				{
					// On the last row, a table that is not loaded gets a new column; a loaded one
					// reopens the same cell for editing.
					if (!_tableEditor.getTable().isLoaded())
					{
						_tableEditor.newColumn();
					}
					else
					{
						_tableEditor.startCellEditing(row, column);
					}
				}
				return;

			case PREV_ROW:
				if (row > 0)
				{
					--row;
					if (_tableEditor.isCellEditable(row, column))
					{
						_tableEditor.startCellEditing(row, column);
					}
					else
					{
						_action.actionPerformed(e);
					}
				}
				else
				{
					// On the first row there is nowhere to go, so the same cell is edited again.
					_tableEditor.startCellEditing(row, column);
				}
				return;

			default:
				throw new AssertionError("Unexpected navigation direction: " + _direction);
			}

			// When moving across cells, stop once we have wrapped around
			// to the starting column.
			//
			if (column == startColumn &&
				(_direction == Direction.PREV_CELL || _direction == Direction.NEXT_CELL))
			{
				_tableEditor.startCellEditing(row, column);
				break;
			}

			// Reaching the start column has already ended the loop above, so a row with no
			// editable cell goes back to where it began.
			if (_tableEditor.isCellEditable(row, column))
			{
				_tableEditor.startCellEditing(row, column);
				break;
			}
		}
	}
}
