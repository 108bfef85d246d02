/*
 * Presents a table's column definitions (Column objects) as a nine-column Swing grid: primary key,
 * name, id, data type, size, scale, nulls, unique and default value. Static arrays indexed by the
 * COL_ constants hold each grid column's header, tooltip, width and alignment. setDataVector
 * adopts a row list and sorts it at once with the model's comparator; sort() changes the key
 * column and direction and sorts again. getValueAt and getComparable read Column properties per
 * cell. setValueAt writes edits back into the Column, fires a row update only on a real change,
 * and isCellEditable decides which cells may be edited. After destroy() the row count is 0 and
 * sorting does nothing.
 */
package welredex.ultralite.plugin;

import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.ultralite.BuiltinTypes;
import welredex.ultralite.Column;
import welredex.ultralite.ULProperty;

import java.sql.SQLException;
import java.util.Collections;
import java.util.Vector;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

class ULTableEditorTableModel extends AbstractTableModel {
    /**
     * Grid column indexes used by every static array and every switch below; COLUMN_COUNT sizes
     * the arrays and is reported as the column count, so it must stay one past the last index.
     */
    static final int COL_PKEY = 0;
    static final int COL_NAME = 1;
    static final int COL_ID = 2;
    static final int COL_DATA_TYPE = 3;
    static final int COL_SIZE = 4;
    static final int COL_SCALE = 5;
    static final int COL_NULLS = 6;
    static final int COL_UNIQUE = 7;
    static final int COL_VALUE = 8;
    static final int COLUMN_COUNT = 9;
    
    /**
     * Per-column display metadata, filled once in the static block: headers and tooltips from
     * resource strings, widths in pixels, alignments as SwingConstants values.
     */
    static final String[] COLUMN_NAMES = new String[COLUMN_COUNT];
    static final String[] COLUMN_TOOLTIPS = new String[COLUMN_COUNT];
    static final int[] COLUMN_WIDTHS = new int[COLUMN_COUNT];
    static final int[] COLUMN_ALIGNMENTS = new int[COLUMN_COUNT];
    static {
	COLUMN_NAMES[COL_PKEY] = Support.getString("TBLH_PRIMARY_KEY");
	COLUMN_NAMES[COL_NAME] = Support.getString("TBLH_NAME");
	COLUMN_NAMES[COL_ID] = Support.getString("TBLH_ID");
	COLUMN_NAMES[COL_DATA_TYPE] = Support.getString("TBLH_DATA_TYPE");
	COLUMN_NAMES[COL_SIZE] = Support.getString("TBLH_SIZE");
	COLUMN_NAMES[COL_SCALE] = Support.getString("TBLH_SCALE");
	COLUMN_NAMES[COL_NULLS] = Support.getString("TBLH_NULLS");
	COLUMN_NAMES[COL_UNIQUE] = Support.getString("TBLH_UNIQUE");
	COLUMN_NAMES[COL_VALUE] = Support.getString("TBLH_VALUE");

	COLUMN_TOOLTIPS[COL_PKEY] = Support.getString("TBLH_PRIMARY_KEY_TTIP");
	COLUMN_TOOLTIPS[COL_NAME] = Support.getString("TBLH_NAME_TTIP");
	COLUMN_TOOLTIPS[COL_ID] = Support.getString("TBLH_ID_TTIP");
	COLUMN_TOOLTIPS[COL_DATA_TYPE] = Support.getString("TBLH_DATA_TYPE_TTIP");
	COLUMN_TOOLTIPS[COL_SIZE] = Support.getString("TBLH_SIZE_TTIP");
	COLUMN_TOOLTIPS[COL_SCALE] = Support.getString("TBLH_SCALE_TTIP");
	COLUMN_TOOLTIPS[COL_NULLS] = Support.getString("TBLH_NULLS_TTIP");
	COLUMN_TOOLTIPS[COL_UNIQUE] = Support.getString("TBLH_UNIQUE_TTIP");
	COLUMN_TOOLTIPS[COL_VALUE] = Support.getString("TBLH_VALUE_TTIP");

	COLUMN_WIDTHS[COL_PKEY] = 45;
	COLUMN_WIDTHS[COL_NAME] = 100;
	COLUMN_WIDTHS[COL_ID] = 45;
	COLUMN_WIDTHS[COL_DATA_TYPE] = 100;
	COLUMN_WIDTHS[COL_SIZE] = 45;
	COLUMN_WIDTHS[COL_SCALE] = 45;
	COLUMN_WIDTHS[COL_NULLS] = 45;
	COLUMN_WIDTHS[COL_UNIQUE] = 45;
	COLUMN_WIDTHS[COL_VALUE] = 100;

	COLUMN_ALIGNMENTS[COL_PKEY] = SwingConstants.CENTER;
	COLUMN_ALIGNMENTS[COL_NAME] = SwingConstants.LEFT;
	COLUMN_ALIGNMENTS[COL_ID] = SwingConstants.RIGHT;
	COLUMN_ALIGNMENTS[COL_DATA_TYPE] = SwingConstants.LEFT;
	COLUMN_ALIGNMENTS[COL_SIZE] = SwingConstants.RIGHT;
	COLUMN_ALIGNMENTS[COL_SCALE] = SwingConstants.RIGHT;
	COLUMN_ALIGNMENTS[COL_NULLS] = SwingConstants.CENTER;
	COLUMN_ALIGNMENTS[COL_UNIQUE] = SwingConstants.CENTER;
	COLUMN_ALIGNMENTS[COL_VALUE] = SwingConstants.LEFT;
    }
    
    /**
     * Falls back to the header text when the tooltip resource is null or empty; for example, if
     * the TBLH_ID_TTIP resource is empty, the ID column's header text is returned as its tooltip.
     */
    static String getColumnToolTip(int columnIndex) {
        String toolTip = COLUMN_TOOLTIPS[columnIndex];
        return (toolTip == null || toolTip.length() <= 0) ? COLUMN_NAMES[columnIndex] : toolTip;
    }
    
    /**
     * Sort state, starting as ascending by name; the comparator receives this model when it is
     * built.
     */
    private ULTableEditorComparator _comparator = new ULTableEditorComparator(this);
    private int _sortColumn = COL_NAME;
    private boolean _isAscending = true;
    
    private ULTableEditor _tableEditor;
    private BuiltinTypes _builtinTypes;
    private Vector<Column> _columns;

    /**
     * Fallbacks used when a database-level precision or scale value cannot be parsed or the
     * properties cannot be read.
     */
    private static final int DEF_PRECISION = 30;
    private static final int DEF_SCALE = 6;
    /**
     * Defaults applied to size and scale when a built-in type that has both is chosen. If no
     * property named precision or scale is found, the field keeps Java's initial value of 0 rather
     * than the DEF_ constant.
     */
    private int _defaultPrecision;
    private int _defaultScale;

    ULTableEditorTableModel(ULTableEditor tableEditor) {
        super();
        
        _tableEditor = tableEditor;
        _builtinTypes = _tableEditor.getDatabase().getBuiltinTypes();

        // Property names are matched case-insensitively. A bad number affects only that property,
        // while a SQLException sets both fields to their fallbacks, even if one was already
        // parsed.
        try {
            for (ULProperty prop : tableEditor.getDatabase().getDatabaseLevelProperties()) {
                if (prop.name.equalsIgnoreCase("precision")) {
                    try {
                        _defaultPrecision = Integer.parseInt(prop.value);
                    } catch (NumberFormatException nfe) {
                        _defaultPrecision = DEF_PRECISION;
                    }
                } else if (prop.name.equalsIgnoreCase("scale")) {
                    try {
                        _defaultScale = Integer.parseInt(prop.value);
                    } catch (NumberFormatException nfe) {
                        _defaultScale = DEF_SCALE;
                    }
                }
            }
        } catch (SQLException sqle) {
            _defaultPrecision = DEF_PRECISION;
            _defaultScale = DEF_SCALE;
        }
    }

    /**
     * Drops all references. With _comparator and _columns null, _sortDataVector skips sorting,
     * getRowCount returns 0, and getValueAt and isCellEditable return early.
     */
    void destroy() {
	_comparator = null;
	_tableEditor = null;
	_builtinTypes = null;
	_columns = null;
    }
    
    Vector<Column> getDataVector() {
        return _columns;
    }
        
    /**
     * Keeps the caller's vector itself, not a copy, and Collections.sort reorders it in place, so
     * the caller sees the sorted order too.
     */
    void setDataVector(Vector<Column> dataVector) {
        _columns = dataVector;
        _sortDataVector();
    }

    /**
     * Returns null before any data vector is set; otherwise an index outside the list makes
     * Vector.get throw.
     */
    Column getRow(int i) {
        if (_columns == null) {
            return null;
        } else {
            return _columns.get(i);
        }
    }
    
    /**
     * Appends at the end without sorting, so a new row stays last until the next sort or
     * setDataVector call. Needs a data vector to be set already.
     */
    void addRow(Column column) {
        int i = _columns.size();
        _columns.add(column);
        fireTableRowsInserted(i, i);
    }

    /**
     * Fires a deletion for that single index so views shift the rows below it up by one.
     */
    void removeRow(int i) {
        _columns.remove(i);
        fireTableRowsDeleted(i, i);
    }

    int getSortColumn() {
        return _sortColumn;
    }

    boolean isAscending() {
        return _isAscending;
    }

    /**
     * Records the new key and direction before sorting, because _sortDataVector reads them through
     * the comparator. fireTableDataChanged then tells views to redraw every row.
     */
    void sort(int columnIndex, boolean isAscending) {
        _sortColumn = columnIndex;
        _isAscending = isAscending;
        
        _sortDataVector();
    }
    
    /**
     * Builds a sort key for one cell. Primary key, nulls and unique map to Integer 1 or 0. Id,
     * size and scale give null when the column is not loaded or its type has no size or scale. The
     * value column wraps value type, value and literal-string flag in a ULTableEditorValueData.
     */
    Comparable getComparable(Column column, int columnIndex) {
        switch (columnIndex) {
        case COL_PKEY:
            return column.isInPrimaryKey() ? Integer.valueOf(1) : Integer.valueOf(0);
        case COL_NAME:
            return column.getName();
        case COL_ID:
            return column.isLoaded() ? Long.valueOf(column.getObjectId()) : null;
        case COL_DATA_TYPE:
            return column.getDataType();
        case COL_SIZE:
            return column.hasSize() ?  Short.valueOf(column.getSize()) : null;
        case COL_SCALE:
            return column.hasScale() ? Short.valueOf(column.getScale()) : null;
        case COL_NULLS:
            return column.isNullAllowed() ? Integer.valueOf(1) : Integer.valueOf(0);
        case COL_UNIQUE:
            return column.isUnique() ? Integer.valueOf(1) : Integer.valueOf(0);
        case COL_VALUE:
            return new ULTableEditorValueData(column.getValueType(), column.getValue(), column.isValueLiteralString());
        default:
            return null;
        }
    }
    
    public String getColumnName(int columnIndex) {
        return COLUMN_NAMES[columnIndex];
    }
    
    public int getRowCount() {
        return _columns == null ? 0 : _columns.size();
    }
    
    public int getColumnCount() {
        return COLUMN_COUNT;
    }
    
    /**
     * Same per-column reads as getComparable, except that the boolean columns return Boolean
     * values and the value column returns column.getValue() unwrapped. With no data vector, every
     * cell reads as null.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (_columns == null) {
            return null;
        }
        Column column = _columns.get(rowIndex);
        switch (columnIndex) {
        case COL_PKEY:
            return column.isInPrimaryKey();
        case COL_NAME:
            return column.getName();
        case COL_ID:
            return column.isLoaded() ? Long.valueOf(column.getObjectId()) : null;
        case COL_DATA_TYPE:
            return column.getDataType();
        case COL_SIZE:
            return column.hasSize() ? Short.valueOf(column.getSize()) : null;
        case COL_SCALE:
            return column.hasScale() ? Short.valueOf(column.getScale()) : null;
        case COL_NULLS:
            return column.isNullAllowed();
        case COL_UNIQUE:
            return column.isUnique();
        case COL_VALUE:
            return column.getValue();
        default:
            return null;
        }
    }
    
    /**
     * Expects Boolean for primary key, nulls and unique, Short for size and scale, and uses
     * toString for name, type and value; a null becomes false, 0 or null. The ID column falls to
     * default and changes nothing. An update event fires only when a stored value actually
     * changed.
     */
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        Column column = _columns.get(rowIndex);

        boolean isInPrimaryKey;
        String cs;
        String dataType;
        short size;
        short scale;
        boolean isNullAllowed;
        boolean isUnique;
        String defaultValue;
        boolean modified = false;
        switch (columnIndex) {
        case COL_PKEY:
            isInPrimaryKey = (value != null) ? ((Boolean)value).booleanValue() : false;
            if (column.isInPrimaryKey() != isInPrimaryKey) {
                column.setInPrimaryKey(isInPrimaryKey);
                modified = true;
            }
            break;
        case COL_NAME:
            cs = (value != null) ? value.toString() : null;
            if (!SQLAnyUtils.equals(column.getName(), cs)) {
                column.setName(cs);
                modified = true;
            }
            break;
        // A null type is stored as not built-in. For a built-in type, hasSize and hasScale are
        // read after setDataType. A type with both gets the default precision and scale (30 and 6
        // when the fallbacks apply); a type with only a size gets size 1. Nulls are switched off
        // if the type does not allow them by default. Any other type name is stored as not
        // built-in.
        case COL_DATA_TYPE:
            dataType = (value != null) ? value.toString() : null;
            if (!SQLAnyUtils.equals(column.getDataType(), dataType)) {
                if (dataType == null) {
                    column.setDataType(null, false);
                } else if (_builtinTypes.isBuiltinType(dataType)) {
                    column.setDataType(dataType, true);
                    boolean hasSize = column.hasSize();
                    boolean hasScale = column.hasScale();
                    if (hasSize && hasScale) {
                        // The (short) casts narrow the int defaults, so a precision above 32767
                        // would wrap around.
                        column.setSize((short)_defaultPrecision);
                        column.setScale((short)_defaultScale);
                    } else if (hasSize) {
                        column.setSize((short)1);
                    }
                    if (!_builtinTypes.defaultNullAllowed(dataType)) {
                        column.setNullAllowed(false);
                    }
                } else {
                    column.setDataType(dataType, false);
                }
                modified = true;
            }
            break;
        case COL_SIZE:
            // A null size or scale is stored as 0, and the row is reported as modified only if
            // that differs from the current value.
            size = (value != null) ? ((Short)value).shortValue() : 0;
            if (column.getSize() != size) {
                column.setSize(size);
                modified = true;
            }
            break;
        case COL_SCALE:
            scale = (value != null) ? ((Short)value).shortValue() : 0;
            if (column.getScale() != scale) {
                column.setScale(scale);
                modified = true;
            }
            break;
        case COL_NULLS:
            isNullAllowed = (value != null) ? ((Boolean)value).booleanValue() : false;
            if (column.isNullAllowed() != isNullAllowed) {
                column.setNullAllowed(isNullAllowed);
                modified = true;
            }
            break;
        case COL_UNIQUE:
            isUnique = (value != null) ? ((Boolean)value).booleanValue() : false;
            if (column.isUnique() != isUnique) {
                column.setUnique(isUnique);
                modified = true;
            }
            break;
        case COL_VALUE:
            defaultValue = (value != null) ? value.toString() : null;
            if (!SQLAnyUtils.equals(column.getValue(), defaultValue)) {
                column.setValue(defaultValue);
                modified = true;
            }
            break;
        default:
            return;
        }
        if (modified) {
            fireTableRowsUpdated(rowIndex, rowIndex);
        }
    }
    
    /**
     * Rows marked for deletion are read-only. The primary key is editable only while the table is
     * not loaded. Size and scale follow whether the type has them. Nulls is locked while the
     * column is unique, and unique is locked while it is in the primary key. The ID is never
     * editable.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (_columns == null) {
            return false;
        }
        Column column = _columns.get(rowIndex);
        if (column.isMarkedForDeletion()) {
            return false;
        }
        switch (columnIndex) {
        case COL_PKEY:
            return !_tableEditor.getTable().isLoaded();
        case COL_NAME:
            return true;
        case COL_DATA_TYPE:
            return true;
        case COL_SIZE:
            return column.hasSize();
        case COL_SCALE:
            return column.hasScale();
        case COL_NULLS:
            return !column.isUnique();
        case COL_UNIQUE:
            return !column.isInPrimaryKey();
        case COL_VALUE:
            return true;
        case COL_ID:
            return false;
        default:
            return false;
        }
    }
    
    /**
     * The null checks make sort() and setDataVector(null) harmless before data is set and after
     * destroy().
     */
    private void _sortDataVector() {
        if (_columns != null && _comparator != null) {
            Collections.sort(_columns, _comparator);
            fireTableDataChanged();
        }
    }
}
