package welredex.sa.plugin.permeditor;

import com.sybase.util.EmbeddedMnemonic;

import welredex.sa.SAPermType;
import welredex.sa.SAPermValue;
import welredex.sa.SAPerms;
import welredex.sa.plugin.Support;

import java.util.Collections;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The table model for the Permission Editor table.
 *
 * The data vector is a vector of PermEditorRow objects, one per row of the table. The model has
 * the same columns for every editor type; each editor type shows only some of them.
 */
public class PermEditorTableModel extends AbstractTableModel
{
    /** The column index for the column showing the name of the object. */
    public static final int COL_OBJECT_NAME = 0;
    /** The column index for the column showing the owner of the object. */
    public static final int COL_OBJECT_OWNER = 1;
    /** The column index for the column showing the name of the column (column permissions). */
    public static final int COL_COLUMN_NAME = 2;
    /** The column index for the column showing the name of the grantee. */
    public static final int COL_GRANTEE_NAME = 3;
    /** The column index for the column showing the type of the grantee. */
    public static final int COL_GRANTEE_TYPE = 4;
    /** The column index for the column showing the grantor(s) of the permissions. */
    public static final int COL_GRANTOR = 5;
    /** The column index of the first permission type; each SAPermType has the column at this index plus its ordinal. */
    public static final int COL_FIRST_PERM = 6;
    /** The column count, for convenience. */
    public static final int COLUMN_COUNT = COL_FIRST_PERM + SAPermType.values().length;

    /** The localized column names, with embedded mnemonics, for the sort menu. */
    protected static final String[] COLUMN_SORT_MENU_ITEMS = {
        Support.getString("PERMEDIT_TABP_SORT_MENU_NAME"), //$NON-NLS-1$
        Support.getString("PERMEDIT_TABP_SORT_MENU_OWNER"), //$NON-NLS-1$
        Support.getString("PERMEDIT_TABP_SORT_MENU_COLUMN"), //$NON-NLS-1$
        Support.getString("PERMEDIT_TABP_SORT_MENU_GRANTEE"), //$NON-NLS-1$
        Support.getString("PERMEDIT_TABP_SORT_MENU_TYPE"), //$NON-NLS-1$
        Support.getString("PERMEDIT_TABP_SORT_MENU_GRANTOR"), //$NON-NLS-1$
        Support.getString("PERMEDIT_TABP_SORT_MENU_SELECT"), //$NON-NLS-1$
        Support.getString("PERMEDIT_TABP_SORT_MENU_INSERT"), //$NON-NLS-1$
        Support.getString("PERMEDIT_TABP_SORT_MENU_DELETE"), //$NON-NLS-1$
        Support.getString("PERMEDIT_TABP_SORT_MENU_UPDATE"), //$NON-NLS-1$
        Support.getString("PERMEDIT_TABP_SORT_MENU_ALTER"), //$NON-NLS-1$
        Support.getString("PERMEDIT_TABP_SORT_MENU_REFERENCES"), //$NON-NLS-1$
        Support.getString("PERMEDIT_TABP_SORT_MENU_LOAD"), //$NON-NLS-1$
        Support.getString("PERMEDIT_TABP_SORT_MENU_TRUNCATE"), //$NON-NLS-1$
        Support.getString("PERMEDIT_TABP_SORT_MENU_EXECUTE"), //$NON-NLS-1$
        Support.getString("PERMEDIT_TABP_SORT_MENU_USAGE"), //$NON-NLS-1$
        Support.getString("PERMEDIT_TABP_SORT_MENU_CREATE")}; //$NON-NLS-1$
    /** The abbreviations for the Permission Editor table column names. */
    protected static final String[] COLUMN_ABBREVIATIONS = {
        Support.getString("PERMEDIT_TABP_TBLH_ABRV_NAME"), //$NON-NLS-1$
        Support.getString("PERMEDIT_TABP_TBLH_ABRV_OWNER"), //$NON-NLS-1$
        Support.getString("PERMEDIT_TABP_TBLH_ABRV_COLUMN"), //$NON-NLS-1$
        Support.getString("PERMEDIT_TABP_TBLH_ABRV_GRANTEE"), //$NON-NLS-1$
        Support.getString("PERMEDIT_TABP_TBLH_ABRV_TYPE"), //$NON-NLS-1$
        Support.getString("PERMEDIT_TABP_TBLH_ABRV_GRANTOR"), //$NON-NLS-1$
        Support.getString("PERMEDIT_TABP_TBLH_ABRV_SELECT"), //$NON-NLS-1$
        Support.getString("PERMEDIT_TABP_TBLH_ABRV_INSERT"), //$NON-NLS-1$
        Support.getString("PERMEDIT_TABP_TBLH_ABRV_DELETE"), //$NON-NLS-1$
        Support.getString("PERMEDIT_TABP_TBLH_ABRV_UPDATE"), //$NON-NLS-1$
        Support.getString("PERMEDIT_TABP_TBLH_ABRV_ALTER"), //$NON-NLS-1$
        Support.getString("PERMEDIT_TABP_TBLH_ABRV_REFERENCES"), //$NON-NLS-1$
        Support.getString("PERMEDIT_TABP_TBLH_ABRV_LOAD"), //$NON-NLS-1$
        Support.getString("PERMEDIT_TABP_TBLH_ABRV_TRUNCATE"), //$NON-NLS-1$
        Support.getString("PERMEDIT_TABP_TBLH_ABRV_EXECUTE"), //$NON-NLS-1$
        Support.getString("PERMEDIT_TABP_TBLH_ABRV_USAGE"), //$NON-NLS-1$
        Support.getString("PERMEDIT_TABP_TBLH_ABRV_CREATE")}; //$NON-NLS-1$
    /** The localized column headings for the Permission Editor table column headers. */
    public static final String[] COLUMN_NAMES;
    /** The localized column tool tips for the Permission Editor table column headers. */
    public static final String[] COLUMN_TOOLTIPS;
    /** The column names, without mnemonics, for the sort menu. */
    public static final String[] COLUMN_SORT_MENU_NAMES;
    /** The column mnemonics for the sort menu. */
    public static final char[] COLUMN_SORT_MENU_MNEMONICS;
    /** The column mnemonic indexes for the sort menu. */
    public static final int[] COLUMN_SORT_MENU_MNEMONIC_INDEXES;
    /** The initial column widths: names are wide, permission columns narrow. */
    public static final int[] COLUMN_WIDTHS;

    static
    {
        // All column arrays are sized from the sort menu list: 6 name entries, then one per
        // permission type in SAPermType order. COLUMN_ABBREVIATIONS is read at the same indexes
        // and needs at least as many entries. getColumnName reads up to COLUMN_COUNT - 1, so
        // adding a permission type requires an entry in both lists.
        int number_of_columns = COLUMN_SORT_MENU_ITEMS.length;
        COLUMN_NAMES = new String[number_of_columns];
        COLUMN_TOOLTIPS = new String[number_of_columns];
        COLUMN_SORT_MENU_NAMES = new String[number_of_columns];
        COLUMN_SORT_MENU_MNEMONICS = new char[number_of_columns];
        COLUMN_SORT_MENU_MNEMONIC_INDEXES = new int[number_of_columns];
        COLUMN_WIDTHS = new int[number_of_columns];
        for (int index = 0; index < number_of_columns; index++)
        {
            EmbeddedMnemonic embedded_menumnemonic = EmbeddedMnemonic.getEmbeddedMnemonic(COLUMN_SORT_MENU_ITEMS[index]);
            // The raw text serves as the tooltip and as the heading when no abbreviation is given.
            String tooltip_name = embedded_menumnemonic.getRawText();
            String column_name = COLUMN_ABBREVIATIONS[index];
            // An empty or missing abbreviation falls back to the full text.
            COLUMN_NAMES[index] = (column_name == null || column_name.isEmpty()) ? tooltip_name : column_name;
            COLUMN_TOOLTIPS[index] = tooltip_name;
            COLUMN_SORT_MENU_NAMES[index] = embedded_menumnemonic.getTextWithoutMnemonic();
            COLUMN_SORT_MENU_MNEMONICS[index] = embedded_menumnemonic.getMnemonic();
            COLUMN_SORT_MENU_MNEMONIC_INDEXES[index] = embedded_menumnemonic.getIndex();
            // The six name columns start 150 wide and each permission column 40.
            COLUMN_WIDTHS[index] = index < COL_FIRST_PERM ? 150 : 40;
        }
    }

    /**
     * Returns the model column of a permission type.
     */
    public static int getColumn(SAPermType permType)
    {
        // Example: ordinal 0 maps to column 6 and ordinal 3 to column 9.
        return COL_FIRST_PERM + permType.ordinal();
    }

    /**
     * Returns the permission type of a model column, or null for the name columns.
     */
    public static SAPermType getPermType(int columnIndex)
    {
        // This inverts getColumn: column 6 gives values()[0]. Every index below 6, negatives
        // included, gives null, while an index of COLUMN_COUNT or more throws
        // ArrayIndexOutOfBoundsException.
        return columnIndex < COL_FIRST_PERM ? null : SAPermType.values()[columnIndex - COL_FIRST_PERM];
    }

    // Used for sorting.
    protected PermEditorComparator _comparator = new PermEditorComparator(this);
    /** The table column index of the column to sort the table by. (model-coordinates) */
    protected int _sortColumn = -1;
    /** True if this table model is sorted in ascending order. */
    protected boolean _isAscending = true;
    /**
     * This stays null until setDataVector. getRow, getRowCount and getValueAt allow null; addRow,
     * removeRow and setValueAt do not.
     */
    protected Vector<PermEditorRow> _permEditorRows;

    /**
     * Constructs a new, empty table model.
     */
    public PermEditorTableModel()
    {
        super();
    }

    /**
     * Dispose of this table model.
     */
    public void destroy()
    {
        if (_comparator != null)
            _comparator.destroy();
        // Once the comparator is gone, _sortDataVector only fires the change event and no longer
        // sorts.
        _comparator = null;
        _permEditorRows = null;
    }

    /**
     * @return The vector of PermEditorRow objects.
     */
    public Vector<PermEditorRow> getDataVector()
    {
        return _permEditorRows;
    }

    /**
     * @param newRowsVector The vector of PermEditorRow objects.
     */
    public void setDataVector(Vector<PermEditorRow> newRowsVector)
    {
        _permEditorRows = newRowsVector;
        // The passed vector itself is stored and sorted in place, so the caller sees it reordered.
        _sortDataVector();
    }

    /** @return The {@link PermEditorRow} for the specified model row (0-based) of the table model. */
    public PermEditorRow getRow(int mrow)
    {
        return _permEditorRows == null ? null : _permEditorRows.get(mrow);
    }

    /** Adds the given {@link PermEditorRow} to the table model at the end. */
    public void addRow(PermEditorRow permEditorRow)
    {
        int mrow = _permEditorRows.size();
        _permEditorRows.add(permEditorRow);
        // An appended row is not sorted into place. It stays at the end until the next sort or
        // setDataVector.
        fireTableRowsInserted(mrow, mrow);
    }

    /** Removes the {@link PermEditorRow} at the specified model row from the table model. */
    public void removeRow(int mrow)
    {
        _permEditorRows.remove(mrow);
        fireTableRowsDeleted(mrow, mrow);
    }

    /**
     * @return The table column index of the column to sort the table by, or -1. (model-coordinates)
     */
    public int getSortColumn()
    {
        return _sortColumn;
    }

    /**
     * @return True if this table model is sorted in ascending order.
     */
    public boolean isAscending()
    {
        return _isAscending;
    }

    /**
     * @param sortColumn The table column number of the column to sort the table by, or -1 for
     *        no sorting. (model-coordinates)
     */
    public void sort(int sortColumn, boolean ascending)
    {
        _sortColumn = sortColumn;
        _isAscending = ascending;
        // A sort column of -1 keeps the current order rather than restoring insertion order, and
        // it still fires a full data change.
        _sortDataVector();
    }

    /**
     * Returns the value used to sort the specified column. Permission columns sort by the
     * strength of the permission.
     */
    public Comparable getComparable(PermEditorRow permEditorRow, int columnIndex)
    {
        SAPermType permType = getPermType(columnIndex);
        if (permType == null)
            return _getValueAt(permEditorRow, columnIndex);
        // Sorting uses the strongest value over all grantors, while the cell shows only the
        // current user's value. Types the object does not support give null, as their cells do.
        return permEditorRow.getPerms().getSupportedPermTypes().contains(permType)
            ? permEditorRow.getPermSummaryValue(permType)
            : null;
    }

    public String getColumnName(int columnIndex)
    {
        return COLUMN_NAMES[columnIndex];
    }

    public int getRowCount()
    {
        return _permEditorRows == null ? 0 : _permEditorRows.size();
    }

    public int getColumnCount()
    {
        return COLUMN_COUNT;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        return _permEditorRows == null
                ? null
                : _getValueAt(_permEditorRows.get(rowIndex), columnIndex);
    }

    /**
     * Sets a permission value (an {@link SAPermValue}) of the row; the name columns cannot be set.
     */
    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
        SAPermType permType = getPermType(columnIndex);
        PermEditorRow row = _permEditorRows.get(rowIndex);
        // An event is fired only on a real change, so setting a cell to its current value is
        // silent.
        if (permType != null && row.getPerms().getPermValue(permType) != value)
        {
            row.setPermValue(permType, (SAPermValue)value);
            fireTableRowsUpdated(rowIndex, rowIndex);
        }
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // Cells change by clicks and commands handled by the PermEditor, not by cell editors.
        return false;
    }

    protected void _sortDataVector()
    {
        if (_permEditorRows != null && _comparator != null && _sortColumn >= 0)
            Collections.sort(_permEditorRows, _comparator); // Stable sort
        fireTableDataChanged();
    }

    protected Comparable _getValueAt(PermEditorRow row, int columnIndex)
    {
        SAPerms perms = row.getPerms();
        switch (columnIndex)
        {
        case COL_OBJECT_NAME:
            return perms.getObjectName();
        case COL_OBJECT_OWNER:
            // Name columns that do not apply to the object give null, leaving the cell empty and
            // grouping such rows when sorted.
            return perms.hasOwner() ? perms.getObjectOwner() : null;
        case COL_COLUMN_NAME:
            return perms.getObjectType() == SAPerms.ObjectType.COLUMN ? perms.getColumnName() : null;
        case COL_GRANTEE_NAME:
            return perms.getGranteeName();
        case COL_GRANTEE_TYPE:
            return row.getGranteeType();
        case COL_GRANTOR:
            // All grantors of the row are shown only when the own permissions carry a grantor.
            // Otherwise the cell is empty even if other grantors exist.
            return perms.hasGrantor() ? row.getDisplayGrantorNames() : null;
        default:
            SAPermType permType = getPermType(columnIndex);
            return perms.getSupportedPermTypes().contains(permType) ? perms.getPermValue(permType) : null;
        }
    }
}
