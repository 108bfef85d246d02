/*
 * Listener told of header changes: column widths in one callback, sorting in the other.
 */
package welredex.ultralite.plugin;

import java.util.EventListener;

public interface ULTableEditorHeaderListener extends EventListener
{
	void columnWidthsChanged(ULTableEditorHeaderEvent event);
	void sortingChanged(ULTableEditorHeaderEvent event);
}
