package welredex.sa.plugin.priveditor;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.border.Border;

/**
 ** 
 * Button used to bring up the options dialog for a PrivEditor.  There is only
 * ever one PrivEditorOptionsButton at a time, and it is reused across
 * all rows, moving to the current selected position and displaying it.
 *
 **/
public class PrivEditorOptionsButton extends JButton
{
	/**
	 ** Minimal insets for the button.
	 **/
	protected static final Insets INSETS = new Insets(2, 2, 2, 2);
	
	/**
	 ** The editor on which the button is displayed.
	 **/
	protected PrivEditor _privEditor;
	
	/**
	 ** The portion of each row inset by display of the button.
	 **/
	protected int _insetInCell;
	
	/**
	 ** Border defining the inset for displaying a cell in which this button
	 ** appears.
	 **/
	protected Border _rendererBorder;
	
	/**
	 ** The current row to which this button is attached, -1 if it not
	 ** displayed.
	 **/
	protected int _currentRow;
	
	/**
	 ** The current column to which this button is attached, -1 if it not
	 ** displayed.
	 **/
	protected int _currentCol;
	
	/**
	 ** Construct a new PrivEditorOptionsButton, which is displayed in
	 ** the specified PrivEditor.
	 ** @param privEditor the PrivEditor on which to display this button
	 **/
	public PrivEditorOptionsButton(PrivEditor privEditor)
	{
		_privEditor = privEditor;
		
		setText("...");
		setFocusable(false);
		setMargin(INSETS);
		
		// The button is a square whose side is the row height minus the row margin, e.g. 20 - 1
		// gives 19 pixels.
		_insetInCell = privEditor.getRowHeight() - privEditor.getRowMargin();
		
		Dimension sz = new Dimension(_insetInCell, _insetInCell);
		// The right inset of the renderer border equals the button width, so cell text is not
		// drawn under the button.
		_rendererBorder = BorderFactory.createEmptyBorder(0, 0, 0, _insetInCell);
		setSize(sz);
		setPreferredSize(sz);
		setMaximumSize(sz);
		
		// The button is a child of the table, positioned absolutely with setLocation(); it starts
		// hidden.
		_privEditor.add(this);
		
		_hideButton();
	}
	
	/**
	 ** Clean up this PrivEditorOptionsButton.
	 **/
	public void destroy()
	{
		_privEditor = null;
		_rendererBorder = null;
	}
	
	/**
	 ** True if the cell is currently selected position for this button.
	 ** @param row the row to test
	 ** @param col the column to test
	 ** @return true if row & col are the current selected position
	 **/
	public boolean isCurrentPosition(int row, int col)
	{
		return (row == _currentRow) && (col == _currentCol);
	}
	
	/**
	 ** Retrieve the current insets for PrivEditor cells that will hold
	 ** the button.
	 ** @return the Border defining the insets
	 **/
	public Border getCellRendererBorder()
	{
		return _rendererBorder;
	}
	
	/**
	 ** Compute the correct position for this button - if it is visible, then
	 ** it is either not attached to a position in the grid or the selected
	 ** position has changed.
	 **/
	public void updatePosition()
	{
		// The button is hidden whenever the table loses focus, because it is not focusable itself.
		if (!(_privEditor.isFocusOwner())) {
			_hideButton();
			return;
		}
		
		int row = _privEditor.getSelectionModel().getLeadSelectionIndex();
		if ((row < 0) || (row >= _privEditor.getRowCount()) ||
			!(_privEditor.isRowSelected(row))) {
			_hideButton();
			return;
		}
		
		// Only the options column (model index 7) shows the button
		int col = _privEditor.getColumnModel().getSelectionModel().getLeadSelectionIndex();
		if ((col < 0) || (col >= _privEditor.getColumnCount()) ||
			(_privEditor.convertColumnIndexToModel(col) != PrivEditorTableModel.COL_OPTIONS)) {
			_hideButton();
			return;
		}

		// The view row index is passed straight to the model, so the rows are assumed to be in
		// view order.
		PrivEditorRow ser = _privEditor._model.getRow(row);
		// Rows without options, or rows marked for deletion, never show the button.
		if (!(ser.hasOptions()) ||
			(ser.getRowState() == PrivEditorRow.RowState.MARKED_FOR_DELETION)) {
			_hideButton();
			return;
		}
		
		_showButton(row, col);
	}
	
	/**
	 ** Show the button attached to the specified cell - either it was not
	 ** visible, or it is now associated to a different cell.
	 ** @param row the row to attach the button
	 ** @param col the column to attach the button
	 **/
	protected void _showButton(int row, int col)
	{
		Rectangle rct = _privEditor.getCellRect(row, col, false);
				
		Dimension prefSize = getPreferredSize();
		Dimension size = getSize();
		
		// The button sits at the right edge of the cell, e.g. a cell at x=100 with width 80 and an
		// inset of 19 puts it at x=161.
		setLocation(rct.x + rct.width - _insetInCell, rct.y);
		
		// Only the height follows the cell; the width stays the square inset.
		prefSize.height = rct.height;
		// getPreferredSize() and getSize() normally return distinct objects, so this reference
		// test nearly always passes and the size is reset each time.
		if (prefSize != size) {
			setSize(prefSize);
			setPreferredSize(prefSize);
			setMaximumSize(prefSize);
		}
		
		_currentRow = row;
		_currentCol = col;
		setVisible(true);
	}
	
	/**
	 ** Hide the button after the current position settings have become
	 ** invalid.
	 **/
	protected void _hideButton()
	{
		setVisible(false);
		_currentRow = -1;
		_currentCol = -1;
	}
}
