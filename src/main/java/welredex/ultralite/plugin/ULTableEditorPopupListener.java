/*
 * Listener whose popupMenuRequested receives a ULTableEditorPopupEvent with its mouse event.
 */
package welredex.ultralite.plugin;

import java.util.EventListener;

public interface ULTableEditorPopupListener extends EventListener
{
	public void popupMenuRequested(ULTableEditorPopupEvent event);
}
