/*
 * Swing action that maps a fixed action code to the table editor's cut, copy, paste, undo or
 * delete, passing the viewer frame as parent. Each operation runs only when the editor's matching
 * canX check passes, so an unavailable command is ignored without a message.
 */
package welredex.sa.plugin.tableeditor;

import welredex.sa.plugin.Support;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class TableEditorClipboardKeyListener extends AbstractAction
{
	protected TableEditor _tableEditor;
	protected int _action;

	public TableEditorClipboardKeyListener(TableEditor tableEditor, int action)
	{
		_tableEditor = tableEditor;
		_action = action;
	}

	public void destroy()
	{
		_tableEditor = null;
	}

	public void actionPerformed(ActionEvent e)
	{
		switch (_action)
		{
		case 101:
			if (_tableEditor.canCut())
			{
				_tableEditor.cut(Support.getViewerFrame());
			}
			break;
		case 102:
			if (_tableEditor.canCopy())
			{
				_tableEditor.copy(Support.getViewerFrame());
			}
			break;
		case 103:
			if (_tableEditor.canPaste())
			{
				_tableEditor.paste(Support.getViewerFrame());
			}
			break;
		case 109:
			if (_tableEditor.canUndo())
			{
				_tableEditor.undo(Support.getViewerFrame());
			}
			break;
		case 106:
			if (_tableEditor.canDelete())
			{
				_tableEditor.delete(Support.getViewerFrame());
			}
			break;
		default:
			// Codes other than 101, 102, 103, 106 and 109 fail only when the action fires, not
			// when it is constructed.
			throw new AssertionError("Unexpected clipboard action: " + _action);
		}
	}
}
