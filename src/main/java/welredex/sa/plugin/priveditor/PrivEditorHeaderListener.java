package welredex.sa.plugin.priveditor;

import java.util.EventListener;

/**
 * Listener for changes to the table header of a PrivEditor.  This
 * consists of resize/reorder of columns and changes to the sorting
 * on the table.
 */
public interface PrivEditorHeaderListener extends EventListener
{
	/**
	 ** Called when any columns of the table header have changed widths.
	 ** @param evt the PrivEditorHeaderEvent containing the new column widths
	 **/
	public void columnWidthsChanged(PrivEditorHeaderEvent evt);
	
	/**
	 ** Called when the sorting on the table has changed.
	 ** @param evt the PrivEditorHeaderEvent containing the new sort column and ascending/descending order
	 **/
	public void sortingChanged(PrivEditorHeaderEvent evt);
}
