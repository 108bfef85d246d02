package welredex.sa.plugin.tableeditor;

import com.sybase.sortableTable.SortableTableHeaderRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * This class implements a custom table header cell renderer for the table editor's column table.
 * This table header behavior is sortable.
 */
public class TableEditorTableHeaderRenderer extends SortableTableHeaderRenderer {
	
	/** The table editor. */
	protected TableEditor _tableEditor;
	
	/**
	 * TableEditorTableHeaderRenderer constructor.
	 * 
	 * @param tableEditor The table editor.
	 */
	public TableEditorTableHeaderRenderer(TableEditor tableEditor) {
		// The editor is also kept here because the superclass field is not available to this
		// class.
		super(tableEditor);
		_tableEditor = tableEditor;
	}
	
	/**
	 * Destroys these data members.
	 */
	public void destroy() {
		_tableEditor = null;
	}
	
	/**
	 * Implements {@link TableCellRenderer#getTableCellRendererComponent(JTable,Object,boolean,boolean,int,int)}.
	 * 
	 * @param table See {@link TableCellRenderer}.
	 * @param value See {@link TableCellRenderer}.
	 * @param isSelected See {@link TableCellRenderer}.
	 * @param hasFocus See {@link TableCellRenderer}.
	 * @param row See {@link TableCellRenderer}.
	 * @param column See {@link TableCellRenderer}.
	 * @return See {@link TableCellRenderer}.
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// Only DefaultTableCellRenderer results are adjusted; any other component from the
		// superclass is returned as is.
		Component cellRenderer = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if(cellRenderer instanceof DefaultTableCellRenderer) {
			DefaultTableCellRenderer tableCellRenderer = (DefaultTableCellRenderer)cellRenderer;
			// The column index indexes the model's static arrays directly, so the header assumes
			// columns are not reordered away from model order.
			tableCellRenderer.setHorizontalAlignment(TableEditorTableModel.COLUMN_ALIGNMENTS[column]);
			tableCellRenderer.setToolTipText(TableEditorTableModel.COLUMN_TOOLTIPS[column]);
			_setHeaderText(tableCellRenderer, table, column);
		}
		return cellRenderer;
	}
	
	/**
	 * Sets the cell renderer text based on the width of the cell and the width of the text
	 * in the cell renderer. The full text is preferred over the abbreviated text unless the
	 * full text doesn't fit in the column. If the text is the same in both cases, this
	 * method does nothing.
	 * 
	 * @param cellRenderer The cell renderer.
	 * @param table The table.
	 * @param column The column index.
	 */
	protected void _setHeaderText(DefaultTableCellRenderer cellRenderer, JTable table, int column) {
		
		// COLUMN_NAMES holds the abbreviation, or the full name when no abbreviation exists, which
		// is why the two can be equal.
		String text = TableEditorTableModel.COLUMN_NAMES[column];
		String textFull = TableEditorTableModel.COLUMN_TOOLTIPS[column];
		
		if(textFull.equals(text)) {
			// The abbreviated text is the same as the full text so
			// there is no point updating the label.
			return ;
		}
		
		// Compute the width of the renderer that has the full text.
		FontMetrics fontMetrics = cellRenderer.getFontMetrics(cellRenderer.getFont());
		// The full name is measured in the renderer's current font so the check matches what would
		// actually be painted.
		int fullWidth = fontMetrics.stringWidth(textFull);
		int columnWidth = table.getColumnModel().getColumn(column).getWidth();
		
		Insets insets = cellRenderer.getInsets();
		Dimension intercellSpacing = table.getIntercellSpacing();
		
		// Insets and intercell spacing are subtracted so the text is compared to the usable width;
		// for example a 100 pixel column with 2+2 insets and 1 spacing fits a full name up to 95
		// pixels wide.
		if(columnWidth - insets.left - insets.right - intercellSpacing.width >= fullWidth) {
			cellRenderer.setText(textFull); // Set to the full text.
		}
	}
}
