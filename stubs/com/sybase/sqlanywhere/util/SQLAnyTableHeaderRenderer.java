// Stand-in for the plug-in utility library's table header renderer: draws a column heading as the table's header does.
package com.sybase.sqlanywhere.util;

import java.awt.Component;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public class SQLAnyTableHeaderRenderer extends DefaultTableCellRenderer
{
    protected SQLAnyTable _table;

    public SQLAnyTableHeaderRenderer( SQLAnyTable table )
    {
        _table = table;
        setHorizontalAlignment( JLabel.LEADING );
    }

    @Override
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int column )
    {
        super.getTableCellRendererComponent( table, value, false, false, row, column );
        if( table != null && table.getTableHeader() != null ) {
            setFont( table.getTableHeader().getFont() );
            setForeground( table.getTableHeader().getForeground() );
            setBackground( table.getTableHeader().getBackground() );
        }
        setBorder( UIManager.getBorder( "TableHeader.cellBorder" ) );
        setToolTipText( _table != null ? _table.getColumnToolTip( column ) : null );
        return this;
    }
}
