/*
 * Callback interface notified through valueChanged with a TableEditorChangeEvent.
 */
package welredex.sa.plugin.tableeditor;

import java.util.EventListener;

public interface TableEditorChangeListener extends EventListener
{
	void valueChanged(TableEditorChangeEvent event);
}
