/*
 * A Swing action fixed to one code at construction. Each time it fires, the code selects a copy,
 * cut, delete, paste or undo on the table editor, run only when the editor's matching can-check
 * allows it, and any other code does nothing. destroy drops the editor reference, so the action
 * must not fire after that.
 */
package welredex.ultralite.plugin;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ULTableEditorClipboardKeyListener
extends AbstractAction {

// *****************************************************************
// Data.
// *****************************************************************

private ULTableEditor        _tableEditor;
private int        _action;

// *****************************************************************
// Constructors.
// *****************************************************************

ULTableEditorClipboardKeyListener
( ULTableEditor tableEditor,
  int action
) {
this._tableEditor = tableEditor;
this._action = action;
}

// *****************************************************************
// Methods.
// *****************************************************************

void destroy() {
_tableEditor = null;
}

/**
 * Invoked when an action occurs.
 */

@Override
public void actionPerformed ( ActionEvent ev ) {
switch ( _action ) {
	case 102 :
		if ( _tableEditor.canCopy() ) {
			_tableEditor.copy(Support.getViewerFrame());
		}
		break;
	
	case 101 :
		if ( _tableEditor.canCutDelete() ) {
			_tableEditor.cut(Support.getViewerFrame());
		}
		break;
	
	// Delete is gated by canCutDelete, the same check used for cut.
	case 106 :
		if ( _tableEditor.canCutDelete() ) {
			_tableEditor.delete(Support.getViewerFrame());
		}
		break;
	
	case 103 :
		if ( _tableEditor.canPaste() ) {
			_tableEditor.paste(Support.getViewerFrame());
		}
		break;
	
	case 109 :
		if ( _tableEditor.canUndo() ) {
			_tableEditor.undo();
		}
		break;
}
}
}
