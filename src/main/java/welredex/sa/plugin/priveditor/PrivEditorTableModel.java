package welredex.sa.plugin.priveditor;

import com.sybase.util.EmbeddedMnemonic;

import welredex.sa.SAPriv;
import welredex.sa.plugin.Support;

import java.util.Collections;
import java.util.Vector;

import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

/**
 * The table model for the Privileges table.
 *
 * The data vector is a vector of PrivEditorRow objects, one per row of the table.
 */
public class PrivEditorTableModel extends AbstractTableModel
{
    /** The column count, for convenience. */
    public static final int COLUMN_COUNT = 8;
    /** The column index for the column showing the name of the a role. */
    public static final int COL_ROLE_NAME = 0;
    /** The column index for the column showing the role type for the role. */
    public static final int COL_ROLE_TYPE = 1;
    /** The column index for the column showing the name of the grantee of the role or privilege. */
    public static final int COL_GRANTEE_NAME = 2;
    /** The column index for the column showing the grantee type for the grantee. */
    public static final int COL_GRANTEE_TYPE = 3;
    /** The column index for the column that shows all of the grantor(s) for the grantee and role/privilege. */
    public static final int COL_GRANTOR = 4;
    /** The column index for the column that shows whether the grantee has the exercise privilege. */
    public static final int COL_EXERCISE = 5;
    /** The column index for the column that shows whether the grantee has the admin privilege. */
    public static final int COL_ADMIN = 6;
    /** The column index for the column that shows all of the options for role/privilege. */
    public static final int COL_OPTIONS = 7;

    /** The localized column names, with embedded mnemonics, for the sort menu. */
    protected static final String[] COLUMN_SORT_MENU_ITEMS = {
        Support.getString("PRIV_TABP_SORT_MENU_NAME"), //$NON-NLS-1$
        Support.getString("PRIV_TABP_SORT_MENU_TYPE"), //$NON-NLS-1$
        Support.getString("PRIV_TABP_SORT_MENU_NAME"), //$NON-NLS-1$
        Support.getString("PRIV_TABP_SORT_MENU_TYPE"), //$NON-NLS-1$
        Support.getString("PRIV_TABP_SORT_MENU_GRANTOR"), //$NON-NLS-1$
        Support.getString("PRIV_TABP_SORT_MENU_EXERCISE"), //$NON-NLS-1$
        Support.getString("PRIV_TABP_SORT_MENU_ADMIN"), //$NON-NLS-1$
        Support.getString("PRIV_TABP_SORT_MENU_OPTIONS")}; //$NON-NLS-1$
    /** The abbreviations for the Privileges Editor table column names. */
    protected static final String[] COLUMN_ABBREVIATIONS = {
        Support.getString("PRIV_TABP_TBLH_ABRV_NAME"), //$NON-NLS-1$
        Support.getString("PRIV_TABP_TBLH_ABRV_TYPE"), //$NON-NLS-1$
        Support.getString("PRIV_TABP_TBLH_ABRV_NAME"), //$NON-NLS-1$
        Support.getString("PRIV_TABP_TBLH_ABRV_TYPE"), //$NON-NLS-1$
        Support.getString("PRIV_TABP_TBLH_ABRV_GRANTOR"), //$NON-NLS-1$
        Support.getString("PRIV_TABP_TBLH_ABRV_EXERCISE"), //$NON-NLS-1$
        Support.getString("PRIV_TABP_TBLH_ABRV_ADMIN"), //$NON-NLS-1$
        Support.getString("PRIV_TABP_TBLH_ABRV_OPTIONS")}; //$NON-NLS-1$
    /** The localized column headings for the Privileges Editor table column headers. */
    public static final String[] COLUMN_NAMES;
    /** The localized column tool tips for the Privileges Editor table column headers. */
    public static final String[] COLUMN_TOOLTIPS;
    /** The column names, without mnemonics, for the sort menu. */
    public static final String[] COLUMN_SORT_MENU_NAMES;
    /** The column mnemonics for the sort menu. */
    public static final char[] COLUMN_SORT_MENU_MNEMONICS;
    /** The column mnemonic indexes for the sort menu. */
    public static final int[] COLUMN_SORT_MENU_MNEMONIC_INDEXES;
    /** The initial column widths for Privileges Editor table columns. */
    public static final int[] COLUMN_WIDTHS =
        new int[] {
            250, // Role Name
            150, // Role Type
            250, // Grantee
            150, // Grantee Type
            150, // Grantor
             50, // Exercise
             50, // Admin
            200, // Options
    };
    /** The initial column alignments for Privileges Editor table columns. */
    public static final int[] COLUMN_ALIGNMENTS =
        new int[] {
            SwingConstants.LEFT, // Role Name
            SwingConstants.LEFT, // Role Type
            SwingConstants.LEFT, // Grantee
            SwingConstants.LEFT, // Grantee Type
            SwingConstants.LEFT, // Grantor
            SwingConstants.CENTER, // Exercise
            SwingConstants.CENTER, // Admin
            SwingConstants.LEFT, // Options
    };
    /**
     * Every per-column array is sized from COLUMN_SORT_MENU_ITEMS. So COLUMN_ABBREVIATIONS,
     * COLUMN_WIDTHS and COLUMN_ALIGNMENTS must have at least that many entries, in COL_* order, or
     * indexing them throws.
     */
    static
    {
        // The number of names has to be the same as the number of columns.
        int number_of_columns = COLUMN_SORT_MENU_ITEMS.length;
        COLUMN_NAMES = new String[number_of_columns];
        COLUMN_TOOLTIPS = new String[number_of_columns];
        COLUMN_SORT_MENU_NAMES = new String[number_of_columns];
        COLUMN_SORT_MENU_MNEMONICS = new char[number_of_columns];
        COLUMN_SORT_MENU_MNEMONIC_INDEXES = new int[number_of_columns];
        for (int index = 0; index < number_of_columns; index++)
        {
            EmbeddedMnemonic embedded_menumnemonic = EmbeddedMnemonic.getEmbeddedMnemonic(COLUMN_SORT_MENU_ITEMS[index]);
            String sort_menu_item_name = embedded_menumnemonic.getTextWithoutMnemonic();
            String tooltip_name = embedded_menumnemonic.getRawText();
            char sort_menu_item_mnemonic = embedded_menumnemonic.getMnemonic();
            int sort_menu_item_index = embedded_menumnemonic.getIndex();
            String column_name = COLUMN_ABBREVIATIONS[index];
            // An empty or missing abbreviation falls back to the full text with the mnemonic
            // marker kept in, as returned by getRawText.
            COLUMN_NAMES[index] = (column_name == null || column_name.isEmpty()) ? tooltip_name : column_name;
            COLUMN_TOOLTIPS[index] = tooltip_name;
            COLUMN_SORT_MENU_NAMES[index] = sort_menu_item_name;
            COLUMN_SORT_MENU_MNEMONICS[index] = sort_menu_item_mnemonic;
            COLUMN_SORT_MENU_MNEMONIC_INDEXES[index] = sort_menu_item_index;
        } // for (int index = 0; index < number_of_columns; index++)
    } // static

    public static String getColumnToolTip(int columnIndex)
    {
        String tool_tip_name = COLUMN_TOOLTIPS[columnIndex];
        // If a tooltip is empty, the column heading is used instead, so a header never gets an
        // empty tooltip.
        return tool_tip_name == null || tool_tip_name.length() <= 0 ? COLUMN_NAMES[columnIndex] : tool_tip_name;
    }

    // Used for sorting.
    protected PrivEditorComparator _comparator = new PrivEditorComparator(this);
    /** The table column index of the column to sort the table by. (model-coordinates) */
    protected int _sortColumn;
    /** True if this table model is sorted in ascending order. */
    protected boolean _isAscending = true;
    protected PrivEditor _privEditor;
    protected Vector<PrivEditorRow> _privEditorRows;

    /**
     * Constructs a new table model.
     * 
     * @param pEditor The PrivEditor object that owns this table. Must not be null.
     */
    public PrivEditorTableModel(PrivEditor pEditor)
    {
        super();
        _privEditor = pEditor;
        // This depends on the editor type being available when the model is constructed.
        _sortColumn = _privEditor.getEditorType()._defaultSortColumn;
    }
    /**
      * Dispose of this table model.
      */
    public void destroy()
    {
        _comparator = null;
        _privEditor = null;
        _privEditorRows = null;
    }
    /**
     * @return The vector of PrivEditorRow objects.
     */
    public Vector<PrivEditorRow> getDataVector()
    {
        return _privEditorRows;
    }
    /**
     * @param newRowsVector The vector of PrivEditorRow objects.
     */
    public void setDataVector(Vector<PrivEditorRow> newRowsVector)
    {
        _privEditorRows = newRowsVector;
        // A null vector means no rows. getRowCount then returns 0, and getRow and getValueAt
        // return null.
        if (_privEditorRows != null)
            _sortDataVector();
        fireTableDataChanged();
    }
    /** @return The {@link PrivEditorRow} for the specified model row (0-based) of the table model. */
    public PrivEditorRow getRow(int mrow)
    {
        return _privEditorRows == null ? null : _privEditorRows.get(mrow);
    }
    /** Adds the given {@link PrivEditorRow} to the table model at the end. */
    public void addRow(PrivEditorRow privEditorRow)
    {
        // The row is appended without re-sorting, so the table can be out of sort order until sort
        // or setDataVector is called again.
        int mrow = _privEditorRows.size();
        _privEditorRows.add(privEditorRow);
        fireTableRowsInserted(mrow, mrow);
    }
    /** Removes the {@link PrivEditorRow} at the specified model row from the table model. */
    public void removeRow(int mrow)
    {
        // This throws if the vector is null or mrow is out of range.
        _privEditorRows.remove(mrow);
        fireTableRowsDeleted(mrow, mrow);
    }
    /**
     * @return The table column index of the column to sort the table by. (model-coordinates) 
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
     * @param sortColumn The table column number of the column to sort the table by. (model-coordinates)
     */
    public void sort(int sortColumn, boolean ascending)
    {
        _sortColumn = sortColumn;
        _isAscending = ascending;
        // This fires a full data-changed event even when the comparator has been cleared by
        // destroy. Listeners are still told to refresh.
        _sortDataVector();
    }
    /**
     * Returns the value used to sort the specified column. The Exercise and Admin columns
     * are compared by a number combining whether the privilege is granted, inherited
     * and immutable.
     */
    public Comparable getComparable(PrivEditorRow privEditorRow, int columnIndex)
    {
        switch (columnIndex)
        {
        case COL_ROLE_NAME:
        case COL_ROLE_TYPE:
        case COL_GRANTEE_NAME:
        case COL_GRANTEE_TYPE:
        case COL_GRANTOR:
        case COL_OPTIONS:
            return _getValueAt(privEditorRow, columnIndex);
        case COL_EXERCISE:
            {
                SAPriv priv = privEditorRow.getPriv();
                return _getPrivComparable(priv.hasExercise(), privEditorRow.hasInheritedExercise(), priv.isExerciseMutable());
            }
        case COL_ADMIN:
            {
                SAPriv priv = privEditorRow.getPriv();
                return _getPrivComparable(priv.hasAdmin(), privEditorRow.hasInheritedAdmin(), priv.isAdminMutable());
            }
        default:
            throw new AssertionError("Unexpected column index: " + columnIndex);
        }
    }
    public String getColumnName(int columnIndex)
    {
        return COLUMN_NAMES[columnIndex];
    }
    public int getRowCount()
    {
        return _privEditorRows == null ? 0 : _privEditorRows.size();
    }
    public int getColumnCount()
    {
        return COLUMN_COUNT;
    }
    public Object getValueAt(int rowIndex, int columnIndex)
    {
        return _privEditorRows == null
                ? null
                : _getValueAt(_privEditorRows.get(rowIndex), columnIndex);
    }
    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
        // Only the Exercise and Admin columns update the row's SAPriv.
        SAPriv priv = _privEditorRows.get(rowIndex).getPriv();
        boolean isChanged = false;
        switch (columnIndex)
        {
        case COL_ROLE_NAME:
        case COL_ROLE_TYPE:
        case COL_GRANTEE_NAME:
        case COL_GRANTEE_TYPE:
        case COL_GRANTOR:
        case COL_OPTIONS:
            // These cells are not editable; nothing to update.
            break;
        case COL_EXERCISE:
            {
                boolean privVal = ((Boolean)value).booleanValue();
                if (privVal != priv.hasExercise())
                {
                    priv.setHasExercise(privVal);
                    isChanged = true;
                }
                break;
            }
        case COL_ADMIN:
            {
                boolean privVal = ((Boolean)value).booleanValue();
                if (privVal != priv.hasAdmin())
                {
                    priv.setHasAdmin(privVal);
                    isChanged = true;
                }
                break;
            }
        default:
            throw new AssertionError("Unexpected column index: " + columnIndex);
        }
        // An event is fired only on a real change, so setting a cell to its current value is
        // silent.
        if (isChanged)
            fireTableCellUpdated(rowIndex, columnIndex);
    }
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        // No cell is editable through the table. Privileges change only through direct calls to
        // setValueAt.
        return false;
    }
    protected void _sortDataVector()
    {
        if (_privEditorRows != null && _comparator != null)
            Collections.sort(_privEditorRows, _comparator); // Stable sort
        fireTableDataChanged();
    }
    protected Comparable _getValueAt(PrivEditorRow pERow, int columnIndex)
    {
        SAPriv priv = pERow.getPriv();
        switch (columnIndex)
        {
        case COL_ROLE_NAME:
            return priv.getDisplayRoleName();
        case COL_ROLE_TYPE:
            return priv.getDisplayRoleType();
        case COL_GRANTEE_NAME:
            return priv.getDisplayGranteeName();
        case COL_GRANTEE_TYPE:
            return priv.getDisplayGranteeType();
        case COL_GRANTOR:
            return priv.getDisplayGrantorNames();
        case COL_EXERCISE:
            // These columns sort by _getPrivComparable in getComparable, not by this Boolean.
            return priv.hasExercise() ? Boolean.TRUE : Boolean.FALSE;
        case COL_ADMIN:
            return priv.hasAdmin() ? Boolean.TRUE : Boolean.FALSE;
        case COL_OPTIONS:
            return pERow.getDisplayOptions();
        default:
            throw new AssertionError("Unexpected column index: " + columnIndex);
        }
    }
    protected int _getPrivComparable(boolean hasPriv, boolean inherit, boolean isMutable)
    {
        // This uses the same bit weights as PrivEditorTableCellRenderer.getPrivIcon, so the sort
        // order follows the icon order. For example, not granted, inherited and mutable gives 0 +
        // 2 + 0 = 2, which sorts before any granted value (4 to 7).
        return (hasPriv ? 4 : 0) + (inherit ? 2 : 0) + (!isMutable ? 1 : 0);
    }
}
