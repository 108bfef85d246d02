/*
 * Callback interface with one method for each editing transition of a table editor cell.
 */
package welredex.sa.plugin.tableeditor;

import java.util.EventListener;

public interface TableEditorEditorListener extends EventListener
{
	void editingStarted(TableEditorEditorEvent event);
	void editingStopped(TableEditorEditorEvent event);
	void editingCanceled(TableEditorEditorEvent event);
}
