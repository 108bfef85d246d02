/*
 * Callback interface receiving TableEditorCaretEvent notifications through caretUpdate.
 */
package welredex.sa.plugin.tableeditor;

import java.util.EventListener;

public interface TableEditorCaretListener extends EventListener
{
	void caretUpdate(TableEditorCaretEvent event);
}
