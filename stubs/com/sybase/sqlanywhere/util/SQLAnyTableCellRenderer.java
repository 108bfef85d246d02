// Stand-in for the plug-in utility library's table cell renderer: shows icon-and-text values, else hands the cell to a table's renderer for a class.
package com.sybase.sqlanywhere.util;

import java.awt.Component;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class SQLAnyTableCellRenderer extends DefaultTableCellRenderer
{
    protected TableCellRenderer _renderer;

    public SQLAnyTableCellRenderer()
    {
    }

    /** Hands values that aren't icon-and-text items to the table's default renderer for the class. */
    public SQLAnyTableCellRenderer( JTable table, Class<?> columnClass )
    {
        _renderer = table.getDefaultRenderer( columnClass );
    }

    /** The renderer that draws the text (and plain values). */
    public TableCellRenderer getRenderer()
    {
        return _renderer != null ? _renderer : this;
    }

    @Override
    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int column )
    {
        Icon icon = value instanceof SQLAnyIconable ? ( (SQLAnyIconable)value ).getIcon() : null;
        Object shown = value instanceof SQLAnyIconTextData || value instanceof SQLAnyTextUserData
            ? SQLAnyTextUserData.textOf( value ) : value;
        TableCellRenderer renderer = getRenderer();
        Component component = renderer == this
            ? super.getTableCellRendererComponent( table, shown, isSelected, hasFocus, row, column )
            : renderer.getTableCellRendererComponent( table, shown, isSelected, hasFocus, row, column );
        if( component instanceof DefaultTableCellRenderer && ( value instanceof SQLAnyIconable || _renderer == null ) ) {
            ( (DefaultTableCellRenderer)component ).setIcon( icon );
        }
        return component;
    }
}
