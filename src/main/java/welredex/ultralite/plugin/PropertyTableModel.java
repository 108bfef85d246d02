package welredex.ultralite.plugin;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of a property table: column 0 is the property name and column 1 its value. Only
 * the properties whose mask shares a bit with the filter set by setItemsToShowMask are rows.
 */
class PropertyTableModel extends AbstractTableModel {
    private PropertyMetaData[] _props;
    private String[] _columnNames;
    private boolean _isReadOnly;
    /**
     * The shown subset of _props, kept in their order. Each setItemsToShowMask call rebuilds it,
     * so a row index is only valid for the current filter.
     */
    private ArrayList<PropertyMetaData> _rows = new ArrayList<PropertyMetaData>();

    PropertyTableModel(PropertyMetaData[] props, String[] columnNames, boolean readOnly) {
        _props = props;
        _columnNames = columnNames;
        _isReadOnly = readOnly;
        // Starts by showing every property whose mask is nonzero.
        setItemsToShowMask(PropertyMetaData.ALL_MASK);
    }

    /** Shows the properties whose mask shares a bit with the filter. */
    void setItemsToShowMask(int filter) {
        _rows.clear();
        for (PropertyMetaData md : _props) {
            // Example: mask 0b0110 and filter 0b0010 share bit 1, so the row shows; filter 0 shows
            // no row.
            if ((md.getMask() & filter) != 0) {
                _rows.add(md);
            }
        }
        fireTableDataChanged();
    }

    PropertyMetaData getMetaDataForRow(int row) {
        return _rows.get(row);
    }

    public int getRowCount() {
        return _rows.size();
    }

    public int getColumnCount() {
        return _columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return _columnNames[column];
    }

    public Object getValueAt(int row, int column) {
        PropertyMetaData md = _rows.get(row);
        return column == 0 ? md.getName() : md.getValue();
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Only the value column is editable, and no column is in a read-only model.
        return column == 1 && !_isReadOnly;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        // A null edit is stored as the empty string.
        _rows.get(row).setValue(value == null ? "" : value.toString());
        fireTableCellUpdated(row, column);
    }
}
