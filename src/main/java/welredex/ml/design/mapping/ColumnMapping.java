package welredex.ml.design.mapping;

import welredex.ml.design.common.ObjectHelper;
import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.common.XMLObject;
import welredex.ml.design.common.XMLObjectImpl;
import welredex.ml.design.schema.DColumnName;
import welredex.ml.design.schema.DColumnReference;
import welredex.ml.design.schema.DTableName;
import welredex.ml.design.schema.DTableReference;

import javax.xml.stream.XMLStreamException;

/**
 * This object represents a column mapping. It maps a remote column to a
 * consolidated column, holding references to both columns.
 */
public class ColumnMapping extends XMLObjectImpl {

    // //////////////////////////////////////////////////////////////////////
    //
    // OBJECT
    //
    // //////////////////////////////////////////////////////////////////////
    /**
     * empty constructor
     */
    public ColumnMapping() {
        // Enabled by default with no columns, table or parent set.
        super();
    }

    /**
     * Creates a column mapping belonging to the given table mapping.
     */
    public ColumnMapping(final TableMapping table) {
        super();
        _tableMapping = table;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public XMLObject copy() throws XMLStreamException {
        // The copy is attached to the same parent table mapping as the original.
        final ColumnMapping clone = (ColumnMapping) super.copy();
        clone.setParent(_tableMapping);

        return clone;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        } else if ( !(object instanceof ColumnMapping)) {
            return false;
        }

        final ColumnMapping that = (ColumnMapping) object;

        // The dirty flag and the parent are excluded, so mappings are compared only by column,
        // table and enabled state. hashCode uses the same fields.
        return ObjectHelper.equals(_cColumn, that._cColumn)
               && ObjectHelper.equals(_cTable, that._cTable)
               && _enabled == that._enabled
               && ObjectHelper.equals(_rColumn, that._rColumn);
    }

    /**
     * Returns immutable consolidated column reference
     *
     * @return reference to consolidated column
     */
    public DColumnReference getConsolidatedColumn() {
        return _cColumn;
    }

    /**
     * Returns the consolidated table reference
     *
     * @return table reference of consolidated column
     */
    public DTableReference getConsolidatedTable() {
        return getConsolidatedTable(true);
    }

    /**
     * Returns the consolidated table reference
     *
     * @param includeHinheritance
     *            true to indicate that the mapped table should fall back to its
     *            parent table mapping.
     * @return table reference of consolidated column
     */
    public DTableReference getConsolidatedTable(final boolean includeHinheritance) {
        // If no explicit table is set and inheritance is requested, the parent mapping's
        // consolidated table is used; otherwise null may be returned.
        if (_cTable == null && includeHinheritance && _tableMapping != null) {
            return _tableMapping.getConsolidatedTable();
        } else {
            return _cTable;
        }
    }

    /**
     * Returns the parent table mapping.
     *
     * @return parent table mapping
     */
    public TableMapping getParent() {
        return _tableMapping;
    }

    /**
     * Remote column that is mapped to the consolidated column
     *
     * @return name of the remote column
     */
    public DColumnReference getRemoteColumn() {
        return _rColumn;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public XMLMarshaller getXMLMarshaller() {
        return ColumnMappingMarshaller.getInstance();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Covers exactly the fields compared in equals, which keeps the two consistent.
        int hash = 17;

        hash = ObjectHelper.hashCode(hash, _cColumn);
        hash = ObjectHelper.hashCode(hash, _cTable);
        hash = ObjectHelper.hashCode(hash, _enabled);
        hash = ObjectHelper.hashCode(hash, _rColumn);

        return hash;
    }

    /**
     * Whether this mapping has been modified.
     *
     * @return true if the mapping was modified
     */
    public boolean isDirty() {
        return _dirty;
    }

    /**
     * Should this column be joined/mapped.
     *
     * @return true if this column is used, false otherwise
     */
    public boolean isEnabled() {
        return _enabled;
    }

    /**
     * Checks whether this column has a valid consolidated and remote mapping
     *
     * @return true when consolidated and remote column are set
     */
    public boolean isValidMapping() {
        return _cColumn != null && _rColumn != null;
    }

    /**
     * Returns whether this column has a valid mapping and is enabled.
     *
     * @return true if column if a usable mapping of a remote column to a
     * consolidated column
     *
     * @see #isEnabled()
     */
    public boolean isWorkingMapping() {
        // mapping is only valid with existing remote and consolidated columns
        return isEnabled() && isValidMapping();
    }

    /**
     * Sets the consolidated column mapped from a remote column.
     *
     * @param column
     *            column name
     */
    public void setConsolidatedColumn(final DColumnName column) {
        // Only a reference form of the name is stored. Passing null clears the column and still
        // marks the mapping dirty.
        _cColumn = column != null ? column.asColumnReference() : null;
        setDirty(true);
    }

    /**
     * Sets the consolidated table of the consolidated column
     *
     * @param table
     *            table name
     */
    public void setConsolidatedTable(final DTableName table) {
        _cTable = table != null ? table.asTableReference() : null;
        setDirty(true);
    }

    /**
     * Allows external code to indicate that the current data structure has been
     * modified.
     *
     * @param dirty
     *            the new dirty state
     */
    public void setDirty(final boolean dirty) {
        _dirty = dirty;

        // Only marking dirty affects the parent; clearing the flag leaves the parent's revalidate
        // state alone.
        if (dirty) {
            if (_tableMapping != null) {
                _tableMapping.setRevalidate(true);
            }
        }
    }

    /**
     * Indicate if the column should be used as mapped.
     *
     * @param enabled
     *            the new enabled state
     */
    public void setEnabled(final boolean enabled) {
        _enabled = enabled;
        setDirty(true);
    }

    /**
     * Change the parent table mapping
     *
     * @param table
     *            new parent table mapping reference
     */
    void setParent(final TableMapping table) {
        // Unlike the setters, this does not mark the mapping dirty.
        _tableMapping = table;
    }

    /**
     * Sets the remote column whose data should be loaded into the consolidated
     * column that is mapped to it.
     *
     * @param column
     *            column name
     */
    public void setRemoteColumn(final DColumnName column) {
        _rColumn = column != null ? column.asColumnReference() : null;
        setDirty(true);
    }

    private boolean _dirty;

    /**
     * True by default; the generator disables the leftover mappings it adds explicitly.
     */
    private boolean _enabled = true;

    private DColumnReference _rColumn;
    private DColumnReference _cColumn;
    private DTableReference _cTable;

    private TableMapping _tableMapping;
}
