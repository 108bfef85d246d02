// Stand-in for the UI library's sortable table header: a header cell that shows the table's sort order with an arrow.
package com.sybase.sortableTable;

import java.awt.Component;
import java.util.List;

import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class SortableTableHeaderRenderer extends DefaultTableCellRenderer
{
    /** @param table the table whose header it draws */
    public SortableTableHeaderRenderer( JTable table )
    {
        setHorizontalTextPosition( LEADING );
    }

    @Override
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus,
                                                    int row, int column )
    {
        super.getTableCellRendererComponent( table, value, false, false, row, column );
        setBorder( UIManager.getBorder( "TableHeader.cellBorder" ) );
        setBackground( UIManager.getColor( "TableHeader.background" ) );
        setFont( table.getTableHeader() == null ? table.getFont() : table.getTableHeader().getFont() );
        setIcon( null );
        RowSorter<?> sorter = table.getRowSorter();
        if( sorter != null ) {
            List<? extends RowSorter.SortKey> keys = sorter.getSortKeys();
            if( !keys.isEmpty() && keys.get( 0 ).getColumn() == table.convertColumnIndexToModel( column ) ) {
                SortOrder order = keys.get( 0 ).getSortOrder();
                setIcon( UIManager.getIcon( order == SortOrder.DESCENDING ? "Table.descendingSortIcon"
                                                                         : "Table.ascendingSortIcon" ) );
            }
        }
        return this;
    }
}
