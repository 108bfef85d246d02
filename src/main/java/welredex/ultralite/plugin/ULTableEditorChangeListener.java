/*
 * Listener whose valueChanged receives a ULTableEditorChangeEvent with row, column and value.
 */
package welredex.ultralite.plugin;

import java.util.EventListener;

public interface ULTableEditorChangeListener extends EventListener
{
	void valueChanged(ULTableEditorChangeEvent event);
}
