package welredex.ultralite.plugin;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Moves cell editing to the next or previous editable cell or row. When the editor is not editing,
 * the wrapped default action runs instead.
 */
class ULTableEditorNavigationKeyListener
extends AbstractAction {
/** navigation direction indicating next cell */
static final int NAV_NEXT_CELL = 0;

/** navigation direction indicating previous cell */
static final int NAV_PREV_CELL = 1;

/** navigation direction indicating next row */
static final int NAV_NEXT_ROW = 2;

/** navigation direction indicating previous row */
static final int NAV_PREV_ROW = 3;

// *****************************************************************
// Data.
// *****************************************************************

private ULTableEditor _tableEditor;
private int         _direction;
private Action      _action;

// *****************************************************************
// Constructors.
// *****************************************************************

ULTableEditorNavigationKeyListener
( ULTableEditor tableEditor,
  int direction,
  Action action
) {
this._tableEditor = tableEditor;
this._direction   = direction;
this._action      = action;
}

// *****************************************************************
// Methods.
// *****************************************************************

void destroy() {
_tableEditor = null;
_action = null;
}

/**
 * Invoked when an action occurs.
 */

@Override
public void actionPerformed ( ActionEvent ev ) {
if ( !_tableEditor.isEditing() ) {
	_action.actionPerformed(ev);
	return;
}

int nRow = _tableEditor.getEditingRow();
int nColumn = _tableEditor.getEditingColumn();

int nStartColumn = nColumn;
int nNumColumns  = _tableEditor.getColumnCount();

// The current edit is committed before moving, so the value is not lost.
if ( _tableEditor.isEditing() ) {
	_tableEditor.stopCellEditing();
}

// The cell direction cases step over non-editable cells until an editable one is found or the
// start column comes round again. The row direction cases always return after one step.
while ( true ) {
	switch ( _direction ) {
		case NAV_NEXT_CELL:
			nColumn++;
			if ( nColumn >= nNumColumns ) {
				// Reset column to front.
				nColumn = 0;
				if ( !_tableEditor.getTable().isLoaded() ) {
					// Tabbing past the last cell of the last row of a table that is not loaded
					// adds a new column instead of wrapping.
					if ( nRow == _tableEditor.getRowCount() - 1 ) {
						_tableEditor.newColumn();
						return;
					}
				}
			}
			break;
			
		case NAV_PREV_CELL:
			// Decrement column index by one.
			nColumn--;
			if ( nColumn < 0 ) {
				nColumn = nNumColumns - 1;
			}
			break;
			
		case NAV_NEXT_ROW:
			// In the last row, moving down adds a column when the table is not loaded; otherwise
			// editing stays on the same cell.
			if ( nRow < _tableEditor.getRowCount() - 1 ) {
				nRow++;
				if ( _tableEditor.isCellEditable(nRow, nColumn) ) {
					_tableEditor.startCellEditing(nRow, nColumn);
				} else {
					_action.actionPerformed(ev);
				}
			} else {
				if ( !_tableEditor.getTable().isLoaded() ) {
					_tableEditor.newColumn();
				} else {
					_tableEditor.startCellEditing(nRow, nColumn);
				}
			}
			return;
			
		case NAV_PREV_ROW:
			if ( nRow > 0 ) {
				nRow--;
				if ( _tableEditor.isCellEditable(nRow, nColumn) ) {
					_tableEditor.startCellEditing(nRow, nColumn);
				} else {
					_action.actionPerformed(ev);
				}
			} else {
				_tableEditor.startCellEditing(nRow, nColumn);
			}
			return;
	}

	// Test if we have reached our start column.  If we have, leave this
	// loop and start editing at this point because, in one pass, we
	// were unable to find an appropriate cell.
	if ( nColumn == nStartColumn
		 &&
		 (_direction == NAV_PREV_CELL || _direction == NAV_NEXT_CELL) ) {
		_tableEditor.startCellEditing(nRow, nColumn);
		return;
	}
	// Test if the new cell is editable.
	if ( _tableEditor.isCellEditable(nRow, nColumn) ) {
		// Enable editing on the new cell.
		_tableEditor.startCellEditing(nRow, nColumn);
		return;
	}
}
}
}
