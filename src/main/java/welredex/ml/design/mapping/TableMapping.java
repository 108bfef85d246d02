package welredex.ml.design.mapping;

import welredex.ml.design.common.ObjectHelper;
import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.common.XMLObjectImpl;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.jdbc.JDBCType;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DColumnName;
import welredex.ml.design.schema.DColumnReference;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DTable;
import welredex.ml.design.schema.DTableName;
import welredex.ml.design.schema.DTableReference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Logger;

import javax.xml.stream.XMLStreamException;

/**
 * Holds one remote table, one consolidated table and the column and value mappings between them.
 * _mappings and _ordinals are parallel lists that must always have the same length and be changed
 * together. Any change to the mapping sets both _dirty and _revalidate, so the next save sees it
 * and the next validate() rebuilds the status list.
 */
public class TableMapping extends XMLObjectImpl {

    // Fields

    /**
     * The <code>Logger</code> for <code>TableMapping</code> instances.
     */
    private static final Logger logger = PackageLogger.logger;
    
    
    
    /**
     * The consolidated table associated with this table mapping.
     *
     * @see #setConsolidatedTable(DTableName)
     * @see #getConsolidatedTable()
     */
    private DTableReference _cTable;

    /**
     * The direction for the current {@link TableMapping}.
     *
     * @see #setDirection
     * @see #getDirection()
     */
    private MappingDirection _direction = MappingDirection.BOTH;
    
    /**
     * Whether the mapping has changed in such a way that it needs to be saved
     * (for instance, a column has been changed, a column has been added or
     * removed).
     *
     * @see #setDirty(boolean)
     * @see #isDirty
     */
    private boolean _dirty;
    
    /**
     * The {@link ColumnMapping}s for this table.
     *
     * @see #_ordinals
     * @see #addMapping(ColumnMapping)
     * @see #findMapping(DColumnName)
     * @see #guessNewMapping
     */
    private ArrayList<ColumnMapping> _mappings
      = new ArrayList<ColumnMapping>();
    
    /**
     * The ordinal numbers for the {@link ColumnMapping}s in this table. Each
     * {@link java.lang.Integer} in this list is the ordinal of the column
     * mapped by the <code>ColumnMapping</code> with the same index in this
     * table mapping's {@link #_mappings} list.
     *
     * @see #_mappings
     * @see #addMapping(ColumnMapping)
     * @see #_removedColumns
     */
    private ArrayList<Integer> _ordinals = new ArrayList<Integer>();

    /**
     * The ordinal numbers for the {@link ColumnMapping}s that have been
     * removed from this table.
     *
     * @see #_mappings
     * @see #_ordinals
     * @see #addMapping(ColumnMapping)
     * @see #removeMapping(ColumnMapping)
     */
    private Hashtable<DColumnReference, Integer> _removedColumns
      = new Hashtable<DColumnReference, Integer>();

    /**
     * The {@link ValueMapping}s for this table.
     *
     * @see #addValueMapping(ValueMapping)
     * @see #findValueMapping(DColumnReference)
     */
    private HashMap<DColumnReference,ValueMapping> _valueMappings
      = new LinkedHashMap<DColumnReference,ValueMapping>();

    /**
     * Whether the mapping needs to be revalidated.
     *
     * @see #isValid
     * @see #setRevalidate(boolean)
     */
    private boolean _revalidate = true;
    
    /**
     * The remote table associated with this table mapping.
     *
     * @see #setRemoteTable(DTableName)
     * @see #getRemoteTable()
     */
    private DTableReference _rTable;

    /**
     * Whether this {@link TableMapping} has been enabled or not (whether any
     * of its {@link ColumnMapping}s can be used in synchronization).
     */
    private boolean _enabled = true;
    
    /**
     * The errors and warnings associated with this mapping, determined by the
     * last call to {@link #validate} or {@link #isValid}.
     *
     * @see #validate(DSchema, DSchema)
     * @see #isValid(DSchema, DSchema)
     * @see #revalidate(DSchema, DSchema)
     * @see #getStatus(DSchema, DSchema)
     */
    private List<TableMappingStatus> _statusList;
    
    /**
     * The synchronization settings associated with this table mapping.
     *
     * @see #setSyncSettings(SyncSettings)
     * @see #getSyncSettings()
     */
    private SyncSettings _syncSettings;
    
    

    
    
    // Constructors

    /**
     * Constructs an empty {@link TableMapping}.
     */
    public TableMapping() {
        super();
    }

    /**
     * Constructs a brand new {@link TableMapping}.
     *
     * @param remoteTable a {@link DTable} belonging to the remote database
     * schema.
     * @param consolidatedTable a {@link DTable} belonging to the consolidated
     * database schema.
     */
    public TableMapping(DTable remoteTable, DTable consolidatedTable,
      SyncSettings syncSettings) {
        super();

        // Both table arguments may be null; the matching reference then stays null until
        // setRemoteTable or setConsolidatedTable is called.
        _rTable = remoteTable == null ? null : remoteTable.asTableReference();
        _cTable
          = consolidatedTable == null ? null : consolidatedTable.asTableReference();
        
        _syncSettings = syncSettings;
        
        // When the consolidated table reports triggers as unavailable, the direction is narrowed
        // from the default BOTH to DOWNLOAD only.
        if (consolidatedTable != null) {
            if (consolidatedTable.getTriggersUnavailable()) {
                _direction = MappingDirection.DOWNLOAD;
            }
        }
    }

    // Action method(s)
    
    /**
     * Adds a {@link ColumnMapping} to this {@link TableMapping}.
     *
     * @param mapping a <code>ColumnMapping</code>.
     * @return <code>true</code> (the <code>ColumnMapping</code> was added),
     *         <code>false</code> (the <code>ColumnMapping</code> was not
     *         added because the consolidated column it represents was not yet
     *         named).
     *
     * @see #addMapping(ColumnMapping, DSchema)
     * @see #_mappings
     */
    public boolean addMapping(ColumnMapping mapping) {
        // With no remote table, the new mapping cannot be placed by ordinal, so it is always
        // appended at the end of the list.
        return addMapping(mapping, (DTable) null);
    }

    /**
     * Adds a {@link ColumnMapping} to this {@link TableMapping}.
     *
     * @param mapping a <code>ColumnMapping</code>.
     * @param remoteSchema a <code>DSchema</code> representing the remote
     * database schema. This is necessary to determine the position of the 
     * new <code>ColumnMapping</code> in the list of mappings.
     * @return <code>true</code> (the <code>ColumnMapping</code> was added),
     *         <code>false</code> (the <code>ColumnMapping</code> was not
     *         added because the consolidated column it represents was not yet
     *         named).
     *
     * @see #addMapping(ColumnMapping)
     * @see #_mappings
     */
    public boolean addMapping(ColumnMapping mapping, DSchema remoteSchema) {
        // A null schema, or a remote table not found in it, falls back to appending at the end.
        return addMapping(mapping,
          remoteSchema == null
            ? null : remoteSchema.findTable(_rTable, false));
    }

    /**
     * Adds a {@link ColumnMapping} to this {@link TableMapping}.
     *
     * @param mapping a <code>ColumnMapping</code>.
     * @param remoteTable
     * @return <code>true</code> (the <code>ColumnMapping</code> was added),
     *         <code>false</code> (the <code>ColumnMapping</code> was not
     *         added because the consolidated column it represents was not yet
     *         named).
     *
     * @see #addMapping(ColumnMapping, DSchema)
     * @see #_mappings
     */
    public boolean addMapping(ColumnMapping mapping, DTable remoteTable) {
        // At most one ColumnMapping is kept per consolidated column. Adding a second mapping for
        // the same column replaces the first, and the new one is then placed by ordinal rather
        // than in the old slot.
        DColumnReference consolidatedColumn = mapping.getConsolidatedColumn();

        // A mapping with no consolidated column, or an unnamed one, is rejected without changing
        // any state, and false is returned.
        if (consolidatedColumn == null) {
            logger.fine("Could not add mapping because remote column was not"
              + " defined");
            return false;
        }
        else if (!consolidatedColumn.isColumnNameValid()) {
            logger.fine("Could not add mapping because remote column is"
              + " unnamed");
            return false;
        }

        /*
         * Remove existing mapping that has this consolidated column (note
         * that this won't happen if this is a new mapping).
         */
        
        Iterator mappingIterator = _mappings.iterator();
        // _ordinals is walked in step with _mappings so that the two stay aligned when a matching
        // entry is removed.
        Iterator ordinalIterator = _ordinals.iterator();
        ColumnMapping existingMapping;
        while (mappingIterator.hasNext()) {
            existingMapping = (ColumnMapping) mappingIterator.next();
            /*
             * No need to assert of ordinalIterator.hasNext(): presumably,
             * _ordinals has the same number of elements as _mappings.
             */

            ordinalIterator.next();

            if (consolidatedColumn.equals(
              existingMapping.getConsolidatedColumn())) {
                
                /*
                 * Use the iterator so we don't get
                 * ConcurrentModificationExceptions.
                 */
                mappingIterator.remove();
                ordinalIterator.remove();
                
                // Only the first match is removed; the one-mapping-per-column rule means there is
                // never a second.
                break;
            }
        }

        /*
         * If possible, insert the new ColumnMapping into the list at the
         * location indicated by its ordinal value in the remote table.
         * Otherwise, simply add it at the end of the list.
         */
        
        int ordinal;
        int placeIndex = -1;
        
        if (remoteTable != null) {
            
            // The remote table is searched using the consolidated column reference, so positioning
            // only works when the remote column can be found under that reference.
            DColumn column
              = remoteTable.findColumn(consolidatedColumn, false);
            if (column != null) {
                ordinal = column.getOrdinal();
            }
            else {
                
                // A column removed earlier through removeMapping gets back the ordinal it had, so
                // removing and re-adding it restores its old position.
                Integer oldOrdinal = _removedColumns.get(consolidatedColumn);
                if (oldOrdinal == null) {
                    
                    /*
                     * If we can't find the column mapping, position the new
                     * column at the end of the list of columns.
                     */
                    
                    ordinal = _ordinals.size();
                }
                else {
                    ordinal = oldOrdinal.intValue();
                }
            }


            // An ordinal of -1 from the column is treated as "unknown" and sends the mapping to
            // the end, like the not-found case.
            if (ordinal == -1) {
                ordinal = _ordinals.size();
            }

            // _ordinals is kept in ascending order, and the new entry goes just after the last
            // smaller ordinal. For example, with [1, 3, 7] and a new ordinal of 5, the entry lands
            // at index 2, giving [1, 3, 5, 7]. An equal ordinal, such as 3, goes before the
            // existing one, at index 1.
            for (int i = _ordinals.size() - 1; i >= 0; i--) {
                if (ordinal > _ordinals.get(i).intValue()) {
                    placeIndex = i + 1;
                    break;
                }
            }
            // No smaller ordinal was found, for example because the list is empty or every ordinal
            // is greater or equal, so the mapping goes first.
            if (placeIndex == -1) {
                placeIndex = 0;
            }
        }
        else {
            ordinal = _ordinals.size();
            placeIndex = _ordinals.size();
        }
        
        // The parent is set before inserting, so the mapping already refers to this table mapping
        // once it is in the list.
        mapping.setParent(this);
        _mappings.add(placeIndex, mapping);
        _ordinals.add(placeIndex, Integer.valueOf(ordinal));
        
        _dirty = true;
        _revalidate = true;
        
        return true;
    }

    /**
     * @param status a <code>String</code> key naming the status.
     */
    private void addStatus(String status) {
        // The status list is created lazily; revalidate() normally replaces it with a fresh list
        // first.
        if (_statusList == null) {
            _statusList = new ArrayList<TableMappingStatus>();
        }
        _statusList.add((new TableMappingStatus(status)));
    }

    /**
     * @param status a <code>String</code> key naming the status.
     * @param param a <code>String</code> representing any parameter that
     * might need to be substituted.
     */
    private void addStatus(String status, String param) {
        if (_statusList == null) {
            _statusList = new ArrayList<TableMappingStatus>();
        }
        _statusList.add(new TableMappingStatus(status, param));
    }

    /**
     * Adds a {@link ValueMapping} to this {@link TableMapping}, associating it
     * with a consolidated column.
     *
     * @param mapping a newly-created {@link ValueMapping}.
     */
    public void addValueMapping(ValueMapping mapping) {
        mapping.setParent(this);
        // Value mappings are keyed by consolidated column, so adding one for a column that already
        // has a value mapping replaces the old one. Insertion order is kept for iteration.
        _valueMappings.put(mapping.getConsolidatedColumn(), mapping);
        _dirty = true;
        _revalidate = true;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        // Table references, direction, settings and both mapping collections are compared.
        // _enabled, _dirty and the cached status are not part of equality.
        if (obj == this) {
            return true;
        }
        else if (!(obj instanceof TableMapping)) {
            return false;
        }
        
        TableMapping other = (TableMapping) obj;

        /*
         * Compare the table references. 
         */

        if (!ObjectHelper.equals(_rTable, other._rTable)) {
            return false;
        }
        if (!ObjectHelper.equals(_cTable, other._cTable)) {
            return false;
        }
        if (!ObjectHelper.equals(_direction, other._direction)) {
            return false;
        }
        if (!ObjectHelper.equals(_syncSettings, other._syncSettings)) {
            return false;
        }
        
        /*
         * Compare the mappings.
         */
        
        if (_mappings.size() != other._mappings.size()
          || _valueMappings.size() != other._valueMappings.size()) {
            return false;
        }
        else if (!_mappings.containsAll(other._mappings)
          || !_valueMappings.values().containsAll(other._valueMappings.values())) {
            return false;
        }
            
        return true;
    }
    
    /**
     * Finds an existing {@link ColumnMapping} with the specified consolidated 
     * column.
     *
     * @param colName a {@link DColumnName}.
     * @return a {@link ColumnMapping}, or <code>null</code> (no
     * <code>ColumnMapping</code> has the specified column).
     *
     * @see #_mappings
     * @see #findValueMapping(DColumnReference)
     */
    public ColumnMapping findMapping(DColumnName colName) {
        for (ColumnMapping mapping : _mappings) {
            // The name match is delegated to matchesName with false. The first matching mapping in
            // list order is returned.
            if (mapping.getConsolidatedColumn().matchesName(colName, false)) {
                return mapping;
            }
        }
        return null;
    }

    /**
     * Finds an existing {@link ValueMapping} for the specified consolidated
     * column.
     *
     * @param cCol a {@link DColumnReference} representing a column belonging
     * to the consolidated table mapped to by the current {@link TableMapping}.
     * @return a {@link ValueMapping}, or <code>null</code> (no
     * <code>ValueMapping</code> exists for the specified column).
     *
     * @see #findMapping
     */
    public ValueMapping findValueMapping(DColumnReference cCol) {
        return _valueMappings.get(cCol);
    }

    /**
     * Returns the combination of all {@link ColumnMapping}s and all
     * {@link ValueMapping}s associated with this {@link TableMapping}.
     *
     * @return an array of {@link ColumnMapping}s.
     *
     * @see #_mappings
     * @see #_valueMappings
     */
    public ColumnMapping[] getAllMappings() {
        ColumnMapping[] mappings;
        Collection values = _valueMappings.values();

        // The array holds column mappings first, in list order, followed by value mappings in the
        // order they were added. The length is the sum of the two counts.
        mappings = new ColumnMapping[_mappings.size() + values.size()];

        int i = 0;

        for (ColumnMapping mapping : _mappings) {
            mappings[i++] = mapping;
        }

        for (ValueMapping mapping : (Collection<ValueMapping>) values) {
            mappings[i++] = mapping;
        }

        return mappings;
    }

    /**
     * Returns the consolidated table associated with this mapping.
     *
     * @return a {@link DTableReference}.
     * @see #getRemoteTable()
     */
    public DTableReference getConsolidatedTable() {
        return _cTable;
    }

    /**
     * Returns all <em>unique</em> {@link DTable} objects corresponding to
     * the current mapping.
     * <p>
     * The consolidated table specified at the mapping level, through
     * {@link #getConsolidatedTable()}, is always the first one in the
     * returned array.
     *
     * @return an array of tables.
     * @see #getConsolidatedTable()
     * @see ColumnMapping#getConsolidatedTable(boolean)
     */
    public DTableReference[] getConsolidatedTables() {
        // A LinkedHashSet removes duplicate references while keeping _cTable first and the
        // per-column tables in mapping order. A null _cTable is simply left out.
        LinkedHashSet<DTableReference> tables
          = new LinkedHashSet<DTableReference>();
        if (_cTable != null) {
            tables.add(_cTable);
        }
        for (ColumnMapping mapping : _mappings) {
            DTableReference cTable = mapping.getConsolidatedTable(false);
            if (cTable != null) {
                tables.add(cTable);
            }
        }
        return tables.toArray(new DTableReference[tables.size()]);
    }

    /**
     * Returns the {@link MappingDirection} for this {@link TableMapping}.
     *
     * @return an {@link MappingDirection}.
     * @see #_direction
     * @see #setDirection
     */
    public MappingDirection getDirection() {
        return _direction;
    }
    /**
     * Returns all {@link ColumnMapping}s associated with this
     * {@link TableMapping} that allow downloads.
     *
     * @return a list of {@link ColumnMapping}s.
     *
     * @see #getMappings()
     * @see #getUploadMappings()
     */
    public ColumnMapping[] getDownloadMappings() {
        List<ColumnMapping> downloadMappings
          =new ArrayList<ColumnMapping>(_mappings.size());
        ColumnMapping mapping;

        for (Iterator it = _mappings.iterator(); it.hasNext();) {
            mapping = (ColumnMapping) it.next();
            // Direction is a table-level setting, so when it excludes downloads the result is an
            // empty array whatever the column mappings say. Otherwise, only enabled mappings are
            // returned.
            if (getDirection().isDownload() && mapping.isEnabled()) {
                downloadMappings.add(mapping);
            }
        }

        return downloadMappings.toArray(
          new ColumnMapping[downloadMappings.size()]);
    }
    
    /**
     * Returns an array containing all of the {@link ColumnMapping}s for the
     * table mapping.
     *
     * @return an array of {@link ColumnMapping}s.
     *
     * @see #_mappings
     */
    public ColumnMapping[] getMappings() {
        return _mappings.toArray(new ColumnMapping[_mappings.size()]);
    }

    /**
     * Returns the remote table associated with this mapping.
     *
     * @return a {@link DTableReference}.
     * @see #getConsolidatedTable()
     * @see #setRemoteTable(DTableName)
     */
    public DTableReference getRemoteTable() {
        return _rTable;
    }
    
    /**
     * Returns the validation status for the table mapping.
     * 
     * @param cSchema a <code>DSchema</code> representing the consolidated
     * database schema.
     * @param rSchema a <code>DSchema</code> representing the remote database
     * schema.
     * @return the highest status type found, 0 (no status entries), or
     * -1 (no status available).
     */
    public int getStatus(DSchema cSchema, DSchema rSchema) {
        // Status types are compared numerically, and the highest one wins. An empty list yields 0,
        // and a missing rSchema makes validate return null, which yields -1.
        int status = 0;
        List list = validate(cSchema, rSchema);
        
        if (list == null) {
            return -1;
        }
        
        for (Iterator it = list.iterator(); it.hasNext();) {
            TableMappingStatus tableStatus = (TableMappingStatus) it.next();
            if (tableStatus.getType() > status) {
                status = tableStatus.getType();
            }
        }
        
        return status;
    }

    /**
     * Returns the synchronization settings for this table mapping.
     *
     * @return a {@link SyncSettings} object.
     * @see #_syncSettings
     * @see #setSyncSettings(SyncSettings)
     */
    public SyncSettings getSyncSettings() {
        return _syncSettings;
    }
    
    /**
     * Returns all {@link ColumnMapping}s associated with this
     * {@link TableMapping} that allow uploads.
     *
     * @return a list of {@link ColumnMapping}s.
     *
     * @see #getMappings()
     * @see #getDownloadMappings()
     */
    public ColumnMapping[] getUploadMappings() {
        List<ColumnMapping> uploadMappings
          = new ArrayList<ColumnMapping>(_mappings.size());
        ColumnMapping mapping;

        for (Iterator it = _mappings.iterator(); it.hasNext();) {
            mapping = (ColumnMapping) it.next();
            // As with downloads, a direction without upload gives an empty array, and disabled
            // column mappings are always left out.
            if (getDirection().isUpload() && mapping.isEnabled()) {
                uploadMappings.add(mapping);
            }
        }

        return uploadMappings.toArray(
          new ColumnMapping[uploadMappings.size()]);
    }

    /**
     * Returns the {@link ValueMapping}s associated with this {@link
     * TableMapping}.
     *
     * @return an array of {@link ValueMapping}s.
     *
     * @see #addValueMapping(ValueMapping)
     */
    public ValueMapping[] getValueMappings() {
        Collection values = _valueMappings.values();
        return (ValueMapping[]) values.toArray(new ValueMapping[values.size()]);
    }

    /* (non-Javadoc)
     * @see welredex.ml.design.common.XMLObjectImpl#getXMLMarshaller()
     */
    public XMLMarshaller getXMLMarshaller() {
        return TableMappingMarshaller.getInstance();
    }

    /**
     * Guesses a {@link TableMapping} for two tables.
     *
     * @param cTable a <code>DTable</code> representing the consolidated table.
     * @param rTable a <code>DTable</code> representing the remote table.
     * @param current the current <code>TableMapping</code>, if any.
     * @return the guessed <code>TableMapping</code>, or <code>null</code>
     * (the mapping could not be generated).
     */
    public static TableMapping guessNewMapping(DTable cTable, DTable rTable, TableMapping current) {
        // The guessed mapping inherits the settings and direction of the current mapping, but not
        // its enabled flag. Without a current mapping, the constructor defaults apply, including
        // the DOWNLOAD rule.
        TableMapping tm = new TableMapping(rTable, cTable,
          current != null ? current.getSyncSettings() : null);
        if (current != null) {
            tm._direction = current.getDirection();
        }
        
        /*
         * There are a few steps here, just to make sure we don't overwrite
         * existing column mappings:
         * 
         * o Get all mapped columns;
         * o Add existing column mappings, so long as they match the columns
         *   we're going to map;
         * o Guess mappings for the remaining columns.
         */
        
        try {
            
            /*
             * Collect the consolidated and remote columns.
             */
            Comparator c = new Comparator<DColumnReference>() {
                /*
                 * Compares column names, ignoring case.
                 */
                
                public int compare(DColumnReference cr1, DColumnReference cr2) {
                    // Columns whose names differ only in case collide in these maps, and the later
                    // column in table order replaces the earlier one.
                    return cr1.getName().compareToIgnoreCase(cr2.getName());
                }
            };
            
            TreeMap<DColumnReference,DColumn> cColumns
              = new TreeMap<DColumnReference,DColumn>(c);
            TreeMap<DColumnReference,DColumn> rColumns
              = new TreeMap<DColumnReference,DColumn>(c);
            
            // These maps are the pools of still-unmapped columns. Existing mappings that are
            // reused remove their columns, so the guesser only sees what is left.
            for (DColumn col : cTable.getColumns()) {
                cColumns.put(col.asColumnReference(), col);
            }
            
            for (DColumn col : rTable.getColumns()) {
                rColumns.put(col.asColumnReference(), col);
            }
            
            if (current != null) {
                /*
                 * If there's an existing TableMapping, compare the column
                 * mappings and make sure all the columns that should map are
                 * mapped properly.
                 */
                ColumnMapping cm;
                DColumnReference cCol;
                DColumnReference rCol;
                
                for (ColumnMapping mapping : current.getMappings()) {
                    cm = mapping;
                    cCol = cm.getConsolidatedColumn();
                    rCol = cm.getRemoteColumn();
                    
                    /*
                     * First, if the column mapping has an existing
                     * consolidated and remote column, and the columns match
                     * (the remote table and consolidated table columns need to
                     * still be available), re-use the existing mapping.
                     */
                    
                    if (cColumns.containsKey(cCol)) {
                        // An existing mapping is reused only when both its consolidated and remote
                        // columns still exist under a case-insensitive name match. A mapping with
                        // a null remote column is never reused, so its consolidated column remains
                        // open for guessing.
                        if ((rCol != null) && rColumns.containsKey(rCol)) {
                            /*
                             * The above mapping is still valid, so hang on to
                             * it.
                             */
                            cColumns.remove(cCol);
                            rColumns.remove(rCol);
                            
                            // A copy is added so that the new mapping does not share, or
                            // re-parent, the column mappings of the current one.
                            tm.addMapping((ColumnMapping) cm.copy(), rTable);
                        }
                    }
                }
                
                ValueMapping vm;
                
                for (ValueMapping mapping : current.getValueMappings()) {
                    vm = mapping;
                    cCol = vm.getConsolidatedColumn();
                    
                    // A reused value mapping takes its consolidated column out of the pool. The
                    // remote pool is left unchanged, since a value mapping has no remote column
                    // here.
                    if (cColumns.containsKey(cCol)) {
                        cColumns.remove(cCol);
                        
                        tm.addValueMapping((ValueMapping) vm.copy());
                    }
                }
            }
            
            
            // When either side has nothing left, there is nothing to pair, so the generator is
            // skipped and only the reused mappings are returned.
            if (cColumns.isEmpty() || rColumns.isEmpty()) {
                return tm;
            }
            else {
                
                // Only the leftover columns are passed to the generator, so a guess never
                // overrides a mapping that was reused.
                ColumnMapping[] cms = (new BestGuessMappingGenerator()).generateColumnMappings(
                        new ArrayList<DColumn>(cColumns.values()),
                        new ArrayList<DColumn>(rColumns.values()),
                        true);
                
                
                /*
                 * Add the guessed mappings for the remaining columns.
                 */
                for (ColumnMapping mapping: cms){
                    // rTable is passed so that guessed mappings are placed by the remote column
                    // ordinal, alongside the reused ones.
                    tm.addMapping(mapping, rTable);
                }
            }
        }
        catch (XMLStreamException e) {
            // Any copy or generation failure discards the partial result, and the caller receives
            // null instead of a half-built mapping.
            return null;
        }
        catch (TableMappingFailedException e) {
            return null;
        }
        
        return tm;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // The hash is chained over the same fields that equals compares. Value mappings are hashed
        // in their insertion order.
        return ObjectHelper.hashCode(
          ObjectHelper.hashCode(
            ObjectHelper.hashCode(
              ObjectHelper.hashCode(
                ObjectHelper.hashCode(
                  ObjectHelper.hashCode(17, _rTable), _cTable),
                  _direction), _syncSettings), _mappings), _valueMappings);
    }

    /**
     * Returns whether this table mapping, its synchronization settings or
     * any of its column mappings have pending changes.
     *
     * @return <code>true</code> (this table mapping or at least one of its
     * column mappings has pending changes which would need to be saved
     * for example) or <code>false</code> (this table mapping and all of its
     * column mappings have no pending changes).
     * @see #setDirty(boolean)
     * @see ColumnMapping#isDirty()
     */
    public boolean isDirty() {
        // A table mapping counts as dirty if its own flag, its sync settings or any column mapping
        // is dirty. Value mappings are not consulted here.
        if (_dirty) {
            return _dirty;
        }
        else if (_syncSettings != null) {
            if (_syncSettings.isDirty()) {
                return true;
            }
        }
        
        for (ColumnMapping colMapping : _mappings) {
            if (colMapping.isDirty()) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * Returns whether this {@link TableMapping} has been enabled or not.
     *
     * @return <code>true</code> (this <code>TableMapping</code> has been
     * enabled and should be considered for normal processing),
     * <code>false</code> (this <code>TableMapping</code> has been disabled and
     * should be ignored).
     */
    public boolean isEnabled() {
        return _enabled;
    }

    /**
     * Checks whether this {@link TableMapping} is fully defined.
     * <p>
     * This useful in contexts where a synchronization cannot be performed
     * until every remote column is mapped properly.
     *
     * @param rSchema a <code>DSchema</code> representing the remote schema.
     * @return <code>true</code> (every remote column is a part of this
     * <code>TableMapping</code>) or <code>false</code> (at least one remote
     * column is not mapped).
     * @see #isValid(DSchema, DSchema)
     * @see #validate(DSchema, DSchema)
     */
    public boolean isFullyMapped(DSchema rSchema) {
        /*
         * We don't have anything quick for this, so just scan through the
         * columns.
         */
        Set<String> mapped = new HashSet<String>();
        DColumnReference rCol;
        
        // Only enabled mappings with a remote column count as covering a column. Names are then
        // compared exactly, including case.
        for (ColumnMapping colMapping : getMappings()) {
            if (colMapping.isEnabled()) {
                rCol = colMapping.getRemoteColumn();
                
                if (rCol != null) {
                    mapped.add(rCol.getName());
                }
            }
        }
        
        /*
         * Now look through the remote table for all columns, and make sure
         * we've got them all covered.
         */
        
        DTable rTable = rSchema.findTable(_rTable);
        if (rTable == null) {
            return false;
        }
        
        // Every remote column must appear among the mapped names. A remote table with no columns
        // therefore counts as fully mapped.
        for (DColumn col : rTable.getColumnsAsList()) {
            if (!mapped.contains(col.getName())) {
                return false;
            }
        }
        
        return true;
    }

    /**
     * Checks whether this {@link TableMapping} is valid, errors and warnings
     * included.
     *
     * @param cSchema a <code>DSchema</code> representing the consolidated
     * database schema.
     * @param rSchema a <code>DSchema</code> representing the remote database
     * schema.
     * @return <code>true</code> (the <code>TableMapping</code> is still
     * valid; no errors are present), <code>false</code> (the
     * <code>TableMapping</code> is no longer valid; at least one error is
     * present).
     */
    public boolean isValid(DSchema cSchema, DSchema rSchema) {
        // Without a remote schema there is nothing to validate against, so the mapping is reported
        // as invalid rather than unknown.
        if (rSchema == null) {
            return false;
        }
        else {
            
            List list = validate(cSchema, rSchema);

            if (list == null) {
                return false;
            }

            for (Iterator it = list.iterator(); it.hasNext();) {
                // Warnings do not make the mapping invalid; only a status whose isError() is true
                // does.
                if (((TableMappingStatus) it.next()).isError()) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Changes the mapping direction for the current {@link TableMapping}, and
     * enables or disables its {@link ValueMapping}s accordingly.
     *
     * @param direction a {@link MappingDirection}.
     */
    public void propagateDirection(MappingDirection direction) {
        // Value mappings are switched only on an actual change of direction: they are enabled
        // exactly when the new direction includes upload. setDirection still runs in either case
        // and marks the mapping dirty.
        if (_direction != direction) {
            for (ValueMapping valueMapping : _valueMappings.values()) {
                valueMapping.setEnabled(direction.isUpload());
            }
        }

        setDirection(direction);
    }


    /**
     * Removes a column mapping from this table mapping
     * 
     * @param mapping the <code>ColumnMapping</code> to remove.
     */
    public boolean removeMapping(ColumnMapping mapping) {
        // The mapping is matched by equals through indexOf, so an equal but different instance is
        // also removed. Its parent is cleared only if it is this table mapping.
        if (mapping == null) return false;
        
        DColumnReference cCol = mapping.getConsolidatedColumn();
        if (cCol == null) return false;

        boolean isRemoved = false;
        
        int index = _mappings.indexOf(mapping);
        if (index >= 0) {
            isRemoved = _mappings.remove(mapping);
            Integer ordinal = _ordinals.remove(index);
            // The ordinal is remembered by consolidated column so that a later addMapping for the
            // same column can put it back in its old place.
            _removedColumns.put(cCol, ordinal);
        }
        
        if (mapping.getParent() == this) {
            // Remove the reference to the parent, because it won't be a part
            // of the table mapping anymore.
            mapping.setParent(null);
        }
        
        // The dirty and revalidate flags are raised only when something was actually removed.
        if (isRemoved) {
            _dirty = true;
            _revalidate = true;
        }
        
        return isRemoved;
    }

    /**
     * Removes a value mapping from this table mapping, if one exists.
     */
    public void removeMatchingValueMapping(ColumnMapping mapping) {
        // Matching is by consolidated column alone; the state flags are not changed here.
        _valueMappings.remove(mapping.getConsolidatedColumn());
    }
    
    /**
     * Rebuilds the list of errors and warnings for this table mapping.
     *
     * @param cSchema a <code>DSchema</code> representing the consolidated
     * database schema.
     * @param rSchema a <code>DSchema</code> representing the remote database
     * schema.
     */
    protected boolean revalidate(DSchema cSchema, DSchema rSchema) {
        DColumnReference cCol;
        DColumnReference rCol;
        
        DColumn[] cKeys;
        DColumn[] rKeys;
        DTable cTable;
        DTable rTable;

        boolean isValid = true;
        // Only this database kind also accepts the crosswise owner and catalog comparison below.
        boolean isAnywhere = (cSchema.getFactory().getDatabaseKind() == DatabaseKind.MYS);
        
        // The cache is reset and _revalidate is cleared before any checks. As a result, every
        // early return still leaves a current status list, and validate() will not rerun until
        // something changes.
        _statusList = new ArrayList<TableMappingStatus>();
        _revalidate = false;
        
        /*
         * First, make sure that:
         * 
         * o The remote table is defined and valid; and
         */
        
        if (getRemoteTable() == null) {
            // Without a remote table, no further checks are made, so this is the only status in
            // the list.
            addStatus("TABLEMAPPING_NO_REMOTE_TABLE");
            return false;
        }
        else {
            DTableReference cTableRef = getConsolidatedTable();
            DTableReference rTableRef = getRemoteTable();
            
            cTable = cTableRef == null ? null : cSchema.findTable(cTableRef);
            rTable = rSchema.findTable(rTableRef);
            
            if (cTable == null) {
                addStatus("TABLEMAPPING_INVALID_CONSOLIDATED_TABLE",
                  cTableRef == null ? "" : cTableRef.getFullName());
                isValid = false;
            }
            else if (isAnywhere) {
                /*
                 * For this database kind, owner and catalog are compared
                 * straight or crosswise.
                 */
                if (((cTableRef.getOwnerName() == null) ^ (cTable.getCatalog() == null)
                  || (cTableRef.getCatalog() == null) ^ (cTable.getOwnerName() == null))
                  && ((cTableRef.getCatalog() == null) ^ (cTable.getCatalog() == null)
                  || (cTableRef.getOwnerName() == null) ^ (cTable.getOwnerName() == null))) {
                    addStatus("TABLEMAPPING_INVALID_CONSOLIDATED_TABLE",
                      cTableRef.getFullName());
                }
            }
            else if ((cTableRef.getCatalog() == null) ^ (cTable.getCatalog() == null)
              || (cTableRef.getOwnerName() == null) ^ (cTable.getOwnerName() == null)){
                addStatus("TABLEMAPPING_INVALID_CONSOLIDATED_TABLE",
                  cTableRef.getFullName());
            }
            
            if (rTable == null) {
                addStatus("TABLEMAPPING_INVALID_REMOTE_TABLE",
                  rTableRef.getFullName());
                isValid = false;
            }
            else if ((rTableRef.getCatalog() == null) ^ (rTable.getCatalog() == null)
              || (rTableRef.getOwnerName() == null) ^ (rTable.getOwnerName() == null)){
                addStatus("TABLEMAPPING_INVALID_REMOTE_TABLE",
                  rTableRef.getFullName());
                isValid = false;   
            }
            
            // The table checks stop here, because the key and column checks below need both tables
            // to exist.
            if (!isValid) {
                return false;
            }
        }        
        
        /*
         * * Both tables have primary keys;
         */
        
        HashSet<DColumnReference> cPKeys = new HashSet<DColumnReference>();
        HashSet<DColumnReference> rPKeys = new HashSet<DColumnReference>();

        // Keys are collected into sets; mapped keys are removed below, and whatever remains is
        // reported as unmapped.
        if ((cKeys = cTable.getPrimaryKeyColumns()) != null) {
            for (DColumn col : cKeys) {
                cPKeys.add(col.asColumnReference());
            }
        }
        if ((rKeys = rTable.getPrimaryKeyColumns()) != null) {
            for (DColumn col : rKeys) {
                rPKeys.add(col.asColumnReference());
            }
        }
        
        if (cPKeys.size() == 0) {
            addStatus("TABLEMAPPING_CONSOLIDATED_TABLE_NO_PKEYS",
              cTable.getTableName());
            isValid = false;
        }
        if (rPKeys.size() == 0) {
            addStatus("TABLEMAPPING_REMOTE_TABLE_NO_PKEYS",
              rTable.getTableName());
            isValid = false;
        }
        
        // Without primary keys on both sides, the per-column checks are not run.
        if (!isValid) {
            return false;
        }
        
        /*
         * * Each consolidated table primary key in {@link cTable} is directly
         *   mapped to a remote table primary key in {@link rTable};
         * * Each remote table primary key is directly mapped to a consolidated
         *   table primary key.
         */
        
        for (ColumnMapping colMapping : getMappings()) {
            if (colMapping == null || !colMapping.isEnabled()) {
                continue;
            }
            
            // The labelled block lets a missing remote column skip the spatial check and the
            // remote key removal, while the conflict check below still runs.
            pkCheck:
            {
                cCol = colMapping.getConsolidatedColumn();
                rCol = colMapping.getRemoteColumn();
                
                assert cCol != null;
                
                // The consolidated key counts as mapped as soon as an enabled mapping names it,
                // even when that mapping's remote column is missing.
                cPKeys.remove(cCol);
                
                if (rCol == null) {
                    addStatus("TABLEMAPPING_REMOTE_COLUMN_MISSING", cCol.getName());
                    isValid = false;
                    break pkCheck;
                }
                if (spatialMismatch(cTable, cCol, rTable, rCol)) {
                    addStatus("TABLEMAPPING_SPATIAL_MISMATCH", cCol.getName());
                    isValid = false;
                }

                rPKeys.remove(rCol);
            }

            // Verify that the column is not Long VARCHAR or Long VARBINARY if the column-level conflict scheme is being used.
            if (_syncSettings != null) {
                if (rCol != null) {
                    // Column-based conflict detection cannot be used with long column types, so
                    // each such mapped remote column is reported as an error.
                    if (_syncSettings.getConflictDetection() == ConflictDetection.COLUMN_BASED) {
                        DColumn column = rTable.findColumn(rCol, false);
                        JDBCType type = column == null ? null : column.getType().getType();
                        if (type != null && type.isLong()) {
                            addStatus("TABLEMAPPING_COL_DETECTION_WITH_LOB_ERROR", rCol.getName());
                            isValid = false;
                        }
                    }
                }
            }            
        }

        for (ValueMapping valueMapping : getValueMappings()) {
            if (valueMapping == null || !valueMapping.isEnabled()) {
                continue;
            }
            
            cCol = valueMapping.getConsolidatedColumn();
            assert cCol != null;

            // An enabled value mapping also covers a consolidated primary key.
            cPKeys.remove(cCol);

            if (!valueMapping.isValidMapping()) {
                addStatus("TABLEMAPPING_REMOTE_COLUMN_MISSING", cCol.getName());
                isValid = false;
            }
        }

        /*
         * * Each consolidated table primary key is directly mapped to a remote
         *   table primary key;
         * * Each remote table primary key is directly mapped to a consolidated
         *   table primary key.
         */

        for (DColumnReference cRef : cPKeys) {
            addStatus("TABLEMAPPING_PKEY_NOT_ENABLED", cRef.getName());
            isValid = false;
        }
        // Each leftover remote key gets one status, because no enabled column mapping pointed at
        // it.
        for (DColumnReference rRef : rPKeys) {
            addStatus("TABLEMAPPING_NO_PKEY_MAPPING", rRef.getName());
            isValid = false;
        }
        
        return isValid;
    }

    /**
     * Sets the consolidated table associated with this table mapping.
     *
     * @param tableName a {@link DTableName}.
     */
    public void setConsolidatedTable(DTableName tableName) {
        _cTable = tableName == null ? null : tableName.asTableReference();
        _dirty = true;
        _revalidate = true;
    }
    
    /**
     * Sets the {@link MappingDirection} for this {@link TableMapping}.
     *
     * @param direction a {@link MappingDirection}.
     * @see #_direction
     * @see #getDirection()
     */
    public void setDirection(MappingDirection direction) {
        // A null direction is stored as BOTH, so _direction is never null.
        _direction = direction != null ? direction : MappingDirection.BOTH;
        _dirty = true;
        _revalidate = true;
    }

    /**
     * Sets whether this {@link TableMapping} needs to be saved because
     * of changes (for instance, addition or removal of a
     * {@link DColumnReference} to the table mapping, or a change in the
     * remote, table or the {@link MappingDirection}).
     *
     * @param dirty
     * @see #_dirty
     * @see #isDirty()
     */
    public void setDirty(boolean dirty) {
        _dirty = dirty;
        // Clearing the flag also clears the settings and column mappings, so that isDirty()
        // becomes false. Setting it to true touches only this object.
        if (!dirty) {
            if (_syncSettings != null) {
                _syncSettings.setDirty(false);
            }
            
            for (ColumnMapping colMapping : _mappings) {
                colMapping.setDirty(false);
            }
        }
    }
    
    /**
     * Sets whether this table mapping is enabled or not.
     *
     * @param enabled <code>true</code> (this <code>TableMapping</code> has
     * been enabled and should be considered for normal processing),
     * <code>false</code> (this <code>TableMapping</code> has been disabled and
     * should be ignored).
     */
    public void setEnabled(boolean enabled) {
        // The enabled flag changes neither the dirty state nor the validation state.
        _enabled = enabled;
    }
    
    /**
     * Sets the remote table associated with this table mapping.
     *
     * @param tableName a {@link DTableName}.
     */
    public void setRemoteTable(DTableName tableName) {
        _rTable = tableName == null ? null : tableName.asTableReference();
        _dirty = true;
        _revalidate = true;
    }

    /**
     * Sets whether this table mapping needs to be revalidated because of
     * changes (for instance, a change in the name of column mapping, a
     * change of column data type).
     *
     * @param b a <code>boolean</code>.
     */
    public void setRevalidate(boolean b) {
        _revalidate = b;
    }

    /**
     * Set the synchronization settings for this table mapping.
     *
     * @param settings a {@link SyncSettings}.
     */
    public void setSyncSettings(SyncSettings settings) {
        // The settings are compared by identity: passing the same instance is a no-op, while an
        // equal but distinct instance still marks the mapping dirty.
        if (_syncSettings != settings) {
            _syncSettings = settings;
            _dirty = true;
            _revalidate = true;
        }
        // otherwise, no change has been made.
    }

    /**
     * Returns whether the data types of the two columns violate the spatial
     * type restrictions.
     */
    public boolean spatialMismatch(DTable cTable, DColumnReference cColRef, DTable rTable, DColumnReference rColRef) {
        // If either of these columns are null, the mismatch is not spatial data related.
        if ((cTable.findColumn(cColRef, true) == null) || (rTable.findColumn(rColRef, true) == null)) {
            return false;
        }
        
        JDBCType cType = cTable.findColumn(cColRef, true).getType().getType();
        JDBCType rType = rTable.findColumn(rColRef, true).getType().getType();
        
        // If both types are spatial or both are non-spatial, no spatial mismatch.
        if (cType.isSpatial() == rType.isSpatial()) {
            return false;
        }
        // If the consolidated type is VARBINARY(for bit data)/BLOB, and the remote type is spatial, no spatial mismatch. 
        if (((cType == JDBCType.VARCHARFORBITDATA) || (cType == JDBCType.BLOB)) && rType.isSpatial()) {
            return false;
        }
        return true;
    }


    /**
     * Validates this {@link TableMapping}.
     *
     * @param cSchema a <code>DSchema</code> representing the consolidated
     * database schema.
     * @param rSchema a <code>DSchema</code> representing the remote database
     * schema.
     * @return a lit of {@link TableMappingStatus} objects storing the
     * errors/warnings detected by validation, or <code>null</code> (no
     * remote schema was given, or no status is available).
     */
    public List<TableMappingStatus> validate(DSchema cSchema, DSchema rSchema) {
        // The status list is cached: it is rebuilt only when _revalidate is set. Otherwise, the
        // same list instance from the last run is returned, even if different schemas are passed.
        if (rSchema == null) {
            return null;
        }
        else if (_revalidate) {
            revalidate(cSchema, rSchema);
        }
        return _statusList;
    }
}
