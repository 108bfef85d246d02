package welredex.ultralite.plugin;

import com.sybase.sortableTable.SortableTableHeaderRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A header self-descriptive cell renderer used for rendering the column
 * names in the table editor table header.
 */
class ULTableEditorTableHeaderRenderer extends SortableTableHeaderRenderer {
    private ULTableEditor _tableEditor;

    /**
     * Constructs a <CODE>ULTableEditorTableHeaderRenderer</CODE> instance for
     * rendering the table header associated with the specified
     * <CODE>editor</CODE>.
     *
     * @param  editor  the table editor whose table header this table header
     *                 renderer will render.
     */
    ULTableEditorTableHeaderRenderer(ULTableEditor editor) {
	super(editor);
	_tableEditor = editor;
    }

    /**
     * This method should be called to release all resources used by this
     * table header renderer. This object must not be used after this method
     * is called.
     */
    void destroy() {
	_tableEditor = null;
    }

    /**
     * Returns the header renderer component for the specified column.
     *
     * @param  table       the <code>JTable</code>.
     * @param  value       the value to assign to the header component.
     * @param  isSelected  indicates a selected state.
     * @param  hasFocus    indicates a keyboard selection state.
     * @param  row         the row containing the header component.
     * @param  col         the column containing the header component.
     *
     * @return  the header renderer component.
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
	boolean isSelected, boolean hasFocus, int row, int col)
    {
	// Get the component aligning and sizing all predefined
	// components appropriately.
	Component c = super.getTableCellRendererComponent(
	    table, value, isSelected, hasFocus, row, col);
	// Set the column header alignment to match that of the cell
	// component and set the tooltip text for the column header.
	if (c instanceof DefaultTableCellRenderer) {
	    DefaultTableCellRenderer renderer = (DefaultTableCellRenderer)c;
	    // Set alignment and tool tip for column header.
	    renderer.setHorizontalAlignment(
		ULTableEditorTableModel.COLUMN_ALIGNMENTS[col]);
	    renderer.setToolTipText(
		ULTableEditorTableModel.getColumnToolTip(col));
	    _setHeaderText(renderer, table, col);
	}
	return c;
    }

    /**
     * Sets the header text for the specified column.
     *
     * If the column tooltip text differs from the column name and there is
     * enough space to fit it, the column tooltip text is used as the header
     * text. Otherwise the column name is used as the header text.
     *
     * @param  renderer  the default table cell renderer.
     * @param  table     the table whose header is rendered.
     * @param  col       the column index.
     */
    private void _setHeaderText(DefaultTableCellRenderer renderer,
	JTable table, int col)
    {
	String colName = ULTableEditorTableModel.COLUMN_NAMES[col];
	String colToolTip = ULTableEditorTableModel.getColumnToolTip(col);
	// When the tooltip and the name are equal, the text set by the superclass is kept.
	if (!colToolTip.equals(colName)) {
	    // Column tool tip is different from the column name for the column.
	    FontMetrics fm = renderer.getFontMetrics(renderer.getFont());
	    int colToolTipWidth = fm.stringWidth(colToolTip);
	    int colWidth = table.getColumnModel().getColumn(col).getWidth();
	    Insets insets = renderer.getInsets();
	    Dimension intercellSpacing = table.getIntercellSpacing();
	    // Width left for text after the renderer insets and intercell spacing, for example 120 - 2
	    // - 2 - 1 = 115 pixels.
	    int availableWidth = colWidth - insets.left - insets.right -
		intercellSpacing.width;
	    // The fuller tooltip text is shown only when it fits completely; otherwise the shorter
	    // column name is used, so the header changes as the column is resized.
	    if (availableWidth >= colToolTipWidth) {
		// There is enough space for the column tooltip as the text.
		renderer.setText(colToolTip);
	    }
	    else {
		// Not enough space for the column tooltip as the text,
		// so use the column name as the text.
		renderer.setText(colName);
	    }
	}
    }
}
