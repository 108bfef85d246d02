package welredex.sa.plugin.priveditor;

import com.sybase.sortableTable.SortableTableHeaderRenderer;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a table header for a {@link PrivEditor}.
 */
public class PrivEditorTableHeaderRenderer extends SortableTableHeaderRenderer
{
    protected PrivEditor _privEditor;

    /**
     * @param privEditor The {@link PrivEditor} to use. Must not be null.
     */
    public PrivEditorTableHeaderRenderer(PrivEditor privEditor)
    {
        super(privEditor);
        _privEditor = privEditor;
    }
    
    /**
     * Destroy this table header renderer.
     */
    public void destroy()
    {
        _privEditor = null;
    }
    
    /* (non-Javadoc)
     * @see com.sybase.sortableTable.SortableTableHeaderRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    @Override //$hide$
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int viewColumn)
    {
        Component component_base =
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, viewColumn);
        // The base class may return a component that is not a DefaultTableCellRenderer. In that
        // case it is returned unchanged, with no alignment or tooltip set.
        if ((component_base instanceof DefaultTableCellRenderer))
        {
            DefaultTableCellRenderer glftcr = (DefaultTableCellRenderer)component_base;
            // The column arrays are indexed by model column, so the header stays correct after
            // columns are reordered.
            int column = table.convertColumnIndexToModel(viewColumn);
            // Align the header the same way as the column's data.
            glftcr.setHorizontalAlignment(PrivEditorTableModel.COLUMN_ALIGNMENTS[column]);
            String tool_tip_name = PrivEditorTableModel.getColumnToolTip(column);
            glftcr.setToolTipText(tool_tip_name);
        }
        return component_base;
    }
}
