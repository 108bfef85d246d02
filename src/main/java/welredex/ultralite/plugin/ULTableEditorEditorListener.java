/*
 * Listener with three callbacks, for editing started, stopped and canceled, each given a
 * ULTableEditorEditorEvent.
 */
package welredex.ultralite.plugin;

import java.util.EventListener;

public interface ULTableEditorEditorListener extends EventListener
{
	void editingStarted(ULTableEditorEditorEvent event);
	void editingStopped(ULTableEditorEditorEvent event);
	void editingCanceled(ULTableEditorEditorEvent event);
}
