/*
 * Callback interface for column width and sorting changes in the table editor header.
 */
package welredex.sa.plugin.tableeditor;

import java.util.EventListener;

public interface TableEditorHeaderListener extends EventListener
{
	void columnWidthsChanged(TableEditorHeaderEvent event);
	void sortingChanged(TableEditorHeaderEvent event);
}
