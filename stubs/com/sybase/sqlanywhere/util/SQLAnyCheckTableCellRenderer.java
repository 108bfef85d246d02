// Stand-in for the plug-in utility library's check-table cell renderer: a check box beside the cell's icon and text.
package com.sybase.sqlanywhere.util;

import java.awt.Component;
import java.awt.GridBagConstraints;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class SQLAnyCheckTableCellRenderer implements TableCellRenderer
{
    protected TableCellRenderer _renderer;
    protected SQLAnyGridBagPanel _panel;
    protected JCheckBox _checkBox;
    protected SQLAnyTableCellRenderer _checkableRenderer;
    protected Component _component;

    /** Values that aren't SQLAnyCheckable go to the table's default renderer for the class. */
    public SQLAnyCheckTableCellRenderer( JTable table, Class<?> columnClass )
    {
        _renderer = table.getDefaultRenderer( columnClass );
        _panel = new SQLAnyGridBagPanel( SQLAnyPanelConstants.INSETS_NONE );
        _checkBox = new JCheckBox();
        _checkBox.setOpaque( false );
        _panel.add( _checkBox, 0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_NONE );
        _checkableRenderer = new SQLAnyTableCellRenderer( table, columnClass );
        _component = _checkableRenderer.getTableCellRendererComponent( table, null, false, false, 0, 0 );
        _panel.add( _component, 1, 0, 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE );
    }

    public JPanel getPanel()
    {
        return _panel;
    }

    public JCheckBox getCheckBox()
    {
        return _checkBox;
    }

    /** The renderer of the icon and text beside the check box. */
    public SQLAnyTableCellRenderer getCheckableRenderer()
    {
        return _checkableRenderer;
    }

    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int column )
    {
        if( !( value instanceof SQLAnyCheckable ) ) {
            return _renderer.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
        }
        SQLAnyCheckable checkable = (SQLAnyCheckable)value;
        Component component = _checkableRenderer.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
        if( component != _component ) {
            _panel.remove( _component );
            _panel.add( component, 1, 0, 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE );
            _component = component;
        }
        _checkBox.setSelected( checkable.isChecked() );
        _checkBox.setEnabled( table.isEnabled() && checkable.isCheckEnabled() );
        _panel.setBackground( component.getBackground() );
        if( component instanceof JComponent ) {
            _panel.setOpaque( ( (JComponent)component ).isOpaque() );
        }
        return _panel;
    }
}
