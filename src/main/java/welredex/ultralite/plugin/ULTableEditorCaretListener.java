/*
 * Listener whose caretUpdate receives the row, column and caret event of ULTableEditorCaretEvent.
 */
package welredex.ultralite.plugin;

import java.util.EventListener;

public interface ULTableEditorCaretListener extends EventListener
{
	void caretUpdate(ULTableEditorCaretEvent event);
}
