/*
 * Callback interface notified through popupMenuRequested with a TableEditorPopupEvent.
 */
package welredex.sa.plugin.tableeditor;

import java.util.EventListener;

public interface TableEditorPopupListener extends EventListener
{
	public void popupMenuRequested(TableEditorPopupEvent event);
}
