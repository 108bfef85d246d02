package welredex.sa.plugin.permeditor;

import java.util.EventListener;

/**
 * The PermEditorHeaderListener is notified of a change in the column header of
 * the Permission Editor table.
 */
public interface PermEditorHeaderListener extends EventListener {

	/** the columns have been sorted */
	public void sortingChanged(PermEditorHeaderEvent event);
	/** The column has changed width */
	public void columnWidthsChanged(PermEditorHeaderEvent event);
}
