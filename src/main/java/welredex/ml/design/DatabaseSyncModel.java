/*
 * Holds the design-time state of a sync model: a remote schema and a consolidated schema, the
 * table mappings between them, scripted events grouped by remote table, and test, deployment and
 * sync settings plus properties. The two schema setters take an optional diff, and with one they
 * rewrite the existing table mappings and their column mappings before the new schema is stored.
 * Callers that replace a schema should therefore pass the diff so the mappings follow renames and
 * deletions. Dirty state has layers: the superclass flag plus flags on sync settings, mappings,
 * properties and events, and clearing the model flag clears theirs too. The UL remote schema is a
 * cached copy of the ASA remote schema, built on demand and rebuilt only after a different remote
 * schema is set.
 */
package welredex.ml.design;

import welredex.ml.design.common.ObjectHelper;
import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.common.XMLObject;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.diff.Addition;
import welredex.ml.design.common.diff.Change;
import welredex.ml.design.common.diff.Deletion;
import welredex.ml.design.common.diff.Diff;
import welredex.ml.design.common.diff.DiffOp;
import welredex.ml.design.deploy.DeploySettings;
import welredex.ml.design.event.MLConnectionEvent;
import welredex.ml.design.event.MLEvent;
import welredex.ml.design.event.MLEventID;
import welredex.ml.design.event.MLProperty;
import welredex.ml.design.event.MLScript;
import welredex.ml.design.event.MLTableEvent;
import welredex.ml.design.mapping.ColumnMapping;
import welredex.ml.design.mapping.MappingDirection;
import welredex.ml.design.mapping.SyncSettings;
import welredex.ml.design.mapping.TableMapping;
import welredex.ml.design.schema.ConnectionInfo;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DColumnReference;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DSchemaCopier;
import welredex.ml.design.schema.DTable;
import welredex.ml.design.schema.DTableName;
import welredex.ml.design.schema.DTableReference;
import welredex.ml.design.schema.ul.ULFactory;
import welredex.ml.design.test.TestSettings;

import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.stream.XMLStreamException;

public class DatabaseSyncModel extends SyncModel {

    /**
     * Deployment settings with the most recent first: addDeploySettings removes matches by
     * deployment name and then inserts at index 0.
     */
    private List<DeploySettings> _deployments = new ArrayList<DeploySettings>();

    /**
     * Test settings keyed by database name; as a Hashtable it throws on a null key or value, so
     * settings whose getDBName() is null cannot be added.
     */
    private Hashtable<String, TestSettings> _testSettings =
        new Hashtable<String, TestSettings>();

    /**
     * Remote schema that mappings refer to and that the UL copy is built from. While it is null,
     * isFullyMapped and isValidMappings both return true.
     */
    private DSchema _asaRemoteSchema;

    private DSchema _consolidatedSchema;

    private String _projectConsolidatedDatabaseName;

    private ConnectionInfo _remoteConnectionInfo;

    /**
     * Starts as an empty array and setTableMappings replaces null with an empty array, so
     * iteration over it needs no null check; adjustTableMappings swaps in a new array instead of
     * editing this one.
     */
    private TableMapping[] _tableMappings = new TableMapping[0];

    /**
     * Maps DTableName -> (MLEventID -> MLEvent).
     */
    private Map<DTableName, Map<MLEventID, MLEvent>> _events;

    /**
     * Default sync settings; its own dirty flag counts toward isDirty and is reset by
     * setDirty(false).
     */
    private SyncSettings _syncSettings;

    /**
     * Properties compared as a whole array in setProperties; each element's dirty flag counts
     * toward isDirty.
     */
    private MLProperty[] _properties;

    /**
     * Set by setASARemoteSchema when a different remote schema is stored; only setRemoteDirty
     * resets it, and setDirty(false) leaves it alone.
     */
    private boolean _remoteDirty;

    /**
     * Consolidated counterpart of the remote schema flag; reset only through setConsolidatedDirty.
     */
    private boolean _consolidatedDirty;

    /**
     * True means _ulRemoteSchema is stale. It starts true so the first getULRemoteSchema call
     * builds the copy.
     */
    private boolean _updateULRemoteSchema = true;

    /**
     * Cached result of copying the ASA remote schema with ULFactory; valid only while
     * _updateULRemoteSchema is false.
     */
    private DSchema _ulRemoteSchema;

    /**
     * A change to this value raises the needs-saving flag rather than the dirty flag.
     */
    private int _templateChecksum;

    private boolean _notifierFound;

    /**
     * Delegates parsing to SyncModel.readModel and returns null, not an exception, when the result
     * is not a DatabaseSyncModel.
     */
    public static DatabaseSyncModel readDatabaseModel(final Reader pReader)
        throws XMLStreamException {
        SyncModel rVal = SyncModel.readModel(pReader);
        if (rVal instanceof DatabaseSyncModel) {
            return (DatabaseSyncModel) rVal;
        }
        return null;
    }

    /**
     * Same as the Reader overload but reads from an XMLReader that is already open.
     */
    public static DatabaseSyncModel readDatabaseModel(
        final XMLReader pXMLReader) throws XMLStreamException {
        SyncModel rVal = SyncModel.readModel(pXMLReader);
        if (rVal instanceof DatabaseSyncModel) {
            return (DatabaseSyncModel) rVal;
        }
        return null;
    }

    public TestSettings getTestSettings(final String pDBName) {
        return _testSettings.get(pDBName);
    }

    /**
     * Stores the settings only if nothing is stored for that database name or
     * TestSettings.areEqual finds a difference. Re-adding equal settings therefore leaves the
     * dirty state untouched.
     */
    public void addTestSettings(final TestSettings pTestSettings) {
        TestSettings ts = _testSettings.get(pTestSettings.getDBName());
        if (ts == null || !TestSettings.areEqual(pTestSettings, ts)) {
            _testSettings.put(pTestSettings.getDBName(), pTestSettings);
            markDirty();
        }
    }

    /**
     * Marks the model dirty even when no settings were stored under that name.
     */
    public void clearTestSettings(final String pDBName) {
        _testSettings.remove(pDBName);
        markDirty();
    }

    public void clearAllTestSettings() {
        _testSettings.clear();
        markDirty();
    }

    /**
     * The Enumeration is backed by the live Hashtable values.
     */
    public Enumeration<TestSettings> getAllTestSettings() {
        return _testSettings.elements();
    }

    /**
     * Existing settings with the same deployment name are removed first, so adding new settings
     * for B to [A, B] yields [new B, A].
     */
    public void addDeploySettings(final DeploySettings pSettings) {
        removeDeploySettings(pSettings);
        _deployments.add(0, pSettings);
        markDirty();
    }

    /**
     * Adjusts the column mappings of the given {@link TableMapping} for the
     * diff.
     * 
     * @param pMapping The table mapping whose column mappings to adjust.
     * @param pDiff The diff to use to adjust the column mappings.
     * @param pRemote True if the remote table is being changed; false if the
     *        consolidated table is being changed.
     * @return The modified mapping.
     */
    private TableMapping adjustColumnMappings(
        final TableMapping pMapping,
        final Diff<DTable> pDiff,
        final boolean pRemote) {
        // Deletions and changes act on the mapping side chosen by pRemote; additions only add
        // mappings when the remote side is being changed.
        for (DiffOp diffOp : pDiff) {
            if (diffOp instanceof Deletion) {
                // Remove ColumnMapping if one is mapped to this column.
                Deletion deletion = (Deletion) diffOp;
                // Deletions of anything other than a column leave the mappings untouched.
                if (!(deletion.getDeleted() instanceof DColumn)) {
                    continue;
                }
                // Matches by column reference: every mapping whose column on the chosen side
                // equals the deleted column is removed from the table mapping.
                ColumnMapping[] columnMappings = pMapping.getMappings();
                DColumnReference colRef =
                    ((DColumn) deletion.getDeleted()).asColumnReference();
                for (ColumnMapping columnMapping : columnMappings) {
                    if (pRemote) {
                        DColumnReference remoteCol =
                            columnMapping.getRemoteColumn();
                        if (remoteCol != null && remoteCol.equals(colRef)) {
                            pMapping.removeMapping(columnMapping);
                        }
                    } else {
                        DColumnReference consolidatedCol =
                            columnMapping.getConsolidatedColumn();
                        if (consolidatedCol != null
                            && consolidatedCol.equals(colRef)) {
                            pMapping.removeMapping(columnMapping);
                        }
                    }
                }
            } else if (diffOp instanceof Change) {
                // Change ColumnMapping if one is mapped to this column.
                Change change = (Change) diffOp;
                // For a changed column, mappings that point at the old reference are repointed to
                // the new one and flagged dirty. If remote column a is renamed to b, a mapping
                // from a now maps from b.
                if (!(change.getOld() instanceof DColumn)) {
                    continue;
                }
                DColumnReference oldColRef =
                    ((DColumn) change.getOld()).asColumnReference();
                DColumnReference newColRef =
                    ((DColumn) change.getNew()).asColumnReference();
                ColumnMapping[] columnMappings = pMapping.getMappings();
                for (ColumnMapping columnMapping : columnMappings) {
                    DColumnReference colRef;
                    if (pRemote) {
                        colRef = columnMapping.getRemoteColumn();
                    } else {
                        colRef = columnMapping.getConsolidatedColumn();
                    }
                    if (colRef != null && colRef.equals(oldColRef)) {
                        columnMapping.setDirty(true);
                        if (pRemote) {
                            columnMapping.setRemoteColumn(newColRef);
                        } else {
                            columnMapping.setConsolidatedColumn(newColRef);
                        }
                    }
                }
            } else {
                // Only newly added remote columns get a new column mapping.
                if (pRemote) {
                    // A newly added remote column gets a mapping with only its remote column set.
                    // _asaRemoteSchema is still the old schema here, because setASARemoteSchema
                    // adjusts mappings before storing the new schema. Columns added on the
                    // consolidated side get no mapping.
                    if (diffOp instanceof Addition) {
                        Addition addition = (Addition)diffOp;
                        if (addition.getAdded() instanceof DColumn) {
                            ColumnMapping newMapping = new ColumnMapping();
                            newMapping.setRemoteColumn(
                                (DColumn) addition.getAdded());
                            pMapping.addMapping(newMapping, _asaRemoteSchema);
                        }
                        
                    }
                }
            }
        }
        // The same mapping object, changed in place, is returned.
        return pMapping;
    }

    private void adjustEvents(final DSchema pSchema, final Diff<DSchema> pDiff) {

    }

    /**
     * Rebuilds the mapping array against the table-level ops of a schema diff and keeps the
     * original order. A deleted table disables (remote) or drops (consolidated) the mapping, a
     * changed table passes its nested diff to adjustColumnMappings, and mappings no op refers to
     * are kept as they are.
     */
    private void adjustTableMappings(
        final DSchema pSchema,
        final Diff<DSchema> pDiff,
        final boolean pRemote) {
        int lTableMappingsLength = _tableMappings.length;
        List<TableMapping> lNewTableMappings =
            new ArrayList<TableMapping>(lTableMappingsLength);
        for (int i = 0; i < lTableMappingsLength; i++) {
            TableMapping tableMapping = _tableMappings[i];
            DTableReference tableRef;
            if (pRemote) {
                tableRef = tableMapping.getRemoteTable();
            } else {
                tableRef = tableMapping.getConsolidatedTable();
            }
            // A mapping with no table on this side cannot match any op, so it is kept unchanged.
            if (tableRef == null) {
                // Add it back.
                lNewTableMappings.add(tableMapping);
                continue;
            }
            boolean addMapping = true;
            // The first table op whose old table matches this mapping decides its fate, and break
            // skips the remaining ops.
            for (DiffOp diffOp : pDiff) {
                if (diffOp instanceof Deletion) {
                    Deletion deletion = (Deletion) diffOp;
                    if (!(deletion.getDeleted() instanceof DTable)) {
                        continue;
                    }
                    if (tableRef.equals(
                        ((DTable) deletion.getDeleted()).asTableReference())) {
                        if (pRemote) {
                            // A deleted remote table disables the mapping;
                            // a deleted consolidated table drops it.
                            tableMapping.setEnabled(false);
                            // The remote table is cleared, so the mapping stays in the array,
                            // unbound and disabled, with its consolidated side kept.
                            tableMapping.setRemoteTable(null);
                        } else {
                            addMapping = false;
                        }
                        break;
                    }
                } else if (diffOp instanceof Change) {
                    Change change = (Change) diffOp;
                    if (!(change.getOld() instanceof DTable)) {
                        continue;
                    }
                    if (tableRef.equals(
                        ((DTable) change.getOld()).asTableReference())) {
                        // The change's own diff of the table is forwarded so that column-level
                        // edits reach the mapping's column mappings.
                        tableMapping = adjustColumnMappings(
                            tableMapping,
                            change.getDiff(),
                            pRemote);
                        break;
                    }
                }
            }
            if (addMapping) {
                lNewTableMappings.add(tableMapping);
            }
        }
        // markDirty is not called here; dirtiness comes from the schema setter or from column
        // mappings flagged during adjustment.
        _tableMappings = lNewTableMappings
            .toArray(new TableMapping[lNewTableMappings.size()]);
    }

    @Override
    public DSchema getASARemoteSchema() {
        return _asaRemoteSchema;
    }

    /**
     * Events that are not table events are stored under the null key (see updateEvent), which
     * HashMap allows. The cast assumes the stored event is an MLConnectionEvent and throws
     * ClassCastException otherwise.
     */
    public MLConnectionEvent getConnectionEvent(final MLEventID pEventID) {
        if (_events == null) {
            return null;
        }
        Map<MLEventID, MLEvent> rEventMap = _events.get(null);
        if (rEventMap == null) {
            return null;
        }
        MLConnectionEvent rEvent = (MLConnectionEvent) rEventMap.get(pEventID);
        return rEvent;
    }

    /**
     * Returns a fresh list that is never null and is empty when no connection events exist.
     */
    public List<MLEvent> getConnectionEvents() {
        List<MLEvent> rEvents = new ArrayList<MLEvent>();
        if (_events == null) {
            return rEvents;
        }
        Map<MLEventID, MLEvent> rEventMap = _events.get(null);
        if (rEventMap != null) {
            rEvents.addAll(rEventMap.values());
        }
        return rEvents;
    }

    public String getProjectConsolidatedDatabaseName() {
        return _projectConsolidatedDatabaseName;
    }

    public void setProjectConsolidatedDatabaseName(final String pName) {
        _projectConsolidatedDatabaseName = pName;
    }

    @Override
    public XMLObject getConsolidatedObject() {
        return getConsolidatedSchema();
    }

    public DSchema getConsolidatedSchema() {
        return _consolidatedSchema;
    }

    public SyncSettings getDefaultSyncSettings() {
        return _syncSettings;
    }

    /**
     * Returns all MLEvents associated with this model
     */
    public List<MLEvent> getEvents() {
        // Flattens all groups, connection events under the null key included, into a new list. Its
        // order follows HashMap iteration and is not defined.
        ArrayList<MLEvent> rEvents = new ArrayList<MLEvent>();
        if (_events == null) {
            return rEvents;
        }
        for (Map<MLEventID, MLEvent> eventsMap : _events.values()) {
            for (MLEvent value : eventsMap.values()) {
                rEvents.add(value);
            }
        }
        return rEvents;
    }

    /**
     * Returns all MLEvents associated with this model which have errors. An
     * event has errors if its user script, or its generated script when it
     * has no user script, has errors.
     */
    public List<MLEvent> getEventsHavingErrors() {
        List<MLEvent> rEvents = new ArrayList<MLEvent>();
        if (_events == null) {
            return rEvents;
        }
        for (MLEvent event : getEvents()) {
            // A user script takes precedence, so once one exists, errors in the generated script
            // are not reported.
            MLScript script = event.getUserScript();
            if (script == null) {
                script = event.getGeneratedScript();
            }
            if (script == null || !script.hasError()) {
                continue;
            }
            rEvents.add(event);
        }
        return rEvents;
    }

    /**
     * Uses {@link DTableName#matchesName(DTableName, boolean)} to compare the
     * currently defined table mapping between the given ASA remote table
     * reference and the given consolidated database reference. This will give a
     * definitive answer given an ASA and consolidated base relation reference.
     */
    public MappingDirection getMappingDirection(
        final DTableName pRemoteName,
        final DTableName pConsolidatedName) {
        // Returns the direction of the first mapping whose remote and consolidated names both
        // match, or null when none does.
        for (TableMapping currentTableMapping : getTableMappings()) {
            DTableReference remoteTable = currentTableMapping.getRemoteTable();
            if (remoteTable != null
                && remoteTable.matchesName(pRemoteName, true)) {
                DTableName consolidatedTable =
                    currentTableMapping.getConsolidatedTable();
                if (consolidatedTable != null
                    && consolidatedTable.matchesName(pConsolidatedName, true)) {
                    return currentTableMapping.getDirection();
                }
            }
        }
        return null;
    }

    public boolean getNotifierFound() {
        return _notifierFound;
    }

    public MLProperty[] getProperties() {
        return _properties;
    }

    public ConnectionInfo getRemoteConnectionInfo() {
        return _remoteConnectionInfo;
    }

    /**
     * Returns the first mapping whose remote table matches the name, whether or not it is enabled,
     * or null.
     */
    public TableMapping getRemoteTableMapping(
        final DTableName aRemoteTableName) {
        TableMapping[] tableMappings = getTableMappings();
        if (tableMappings == null) {
            return null;
        }
        for (TableMapping currentTableMapping : tableMappings) {
            DTableReference ref = currentTableMapping.getRemoteTable();
            if (ref != null && ref.matchesName(aRemoteTableName, true)) {
                return currentTableMapping;
            }
        }
        return null;
    }

    /**
     * Wraps the plain name in a DTableReference and uses the name-based lookup.
     */
    public TableMapping getRemoteTableMapping(final String aRemoteTableName) {
        return getRemoteTableMapping(new DTableReference(aRemoteTableName));
    }

    /**
     * Looks up the table's group of events. The cast assumes table-keyed entries hold
     * MLTableEvents, which holds for entries added through updateEvent.
     */
    public MLTableEvent getTableEvent(
        final MLEventID pEventID,
        final DTableName pRemoteTableName) {
        if (_events == null) {
            return null;
        }
        Map<MLEventID, MLEvent> rEventMap = _events.get(pRemoteTableName);
        if (rEventMap == null) {
            return null;
        }
        MLTableEvent rEvent = (MLTableEvent) rEventMap.get(pEventID);
        return rEvent;
    }

    public List<MLEvent> getTableEvents(final DTableName pRemoteTableName) {
        List<MLEvent> rEvents = new ArrayList<MLEvent>();
        if (_events == null) {
            return rEvents;
        }
        Map<MLEventID, MLEvent> rEventMap = _events.get(pRemoteTableName);
        if (rEventMap != null) {
            rEvents.addAll(rEventMap.values());
        }
        return rEvents;
    }

    public TableMapping[] getTableMappings() {
        return _tableMappings;
    }

    public int getTemplateChecksum() {
        return _templateChecksum;
    }

    /**
     * Builds the copy only when flagged stale and then clears the flag until setASARemoteSchema
     * stores a different schema. A null remote schema caches null. Callers share the cached
     * object, so changes they make to it persist until the next rebuild.
     */
    @Override
    public DSchema getULRemoteSchema() {
        if (_updateULRemoteSchema) {
            if (_asaRemoteSchema == null) {
                _ulRemoteSchema = null;
            } else {
                DSchemaCopier copier = new DSchemaCopier();
                _ulRemoteSchema = copier.copy(
                    _asaRemoteSchema,
                    ULFactory.getInstance());
            }
            _updateULRemoteSchema = false;
        }
        return _ulRemoteSchema;
    }

    @Override
    public XMLMarshaller getXMLMarshaller() {
        return SyncModelMarshaller.getInstance();
    }

    public boolean isConsolidatedDirty() {
        return _consolidatedDirty;
    }

    /**
     * Consults the superclass flag and the events only. Unlike isDirty, it ignores mappings,
     * properties and sync settings.
     */
    @Override
    public boolean needsSaving() {
        if (super.needsSaving()) {
            return true;
        }
        if (_events != null) {
            for (MLEvent event : getEvents()) {
                if (event.needsSaving()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Short-circuits at the first dirty part, checking in turn the model, sync settings, table
     * mappings, properties and events.
     */
    @Override
    public boolean isDirty() {
        if (super.isDirty()) {
            return true;
        }
        if (_syncSettings != null && _syncSettings.isDirty()) {
            return true;
        }
        if (_tableMappings != null) {
            int lTableMappingCount = _tableMappings.length;
            for (int i = 0; i < lTableMappingCount; i++) {
                if (_tableMappings[i].isDirty()) {
                    return true;
                }
            }
        }
        if (_properties != null) {
            int lPropertyCount = _properties.length;
            for (int i = 0; i < lPropertyCount; i++) {
                if (_properties[i].isDirty()) {
                    return true;
                }
            }
        }
        if (_events != null) {
            for (MLEvent event : getEvents()) {
                if (event.isDirty()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * With a remote schema, every remote table needs a mapping (enabled or not). For tables T1 and
     * T2 with a mapping only for T1, the result is false.
     */
    public boolean isFullyMapped() {

        if (_asaRemoteSchema != null) {
            for (DTable currentTable : _asaRemoteSchema.getTables()) {
                if (getRemoteTableMapping(currentTable.getTableName()) == null) {
                    return false;
                }
            }
        }

        return true;
    }

    public boolean isRemoteDirty() {
        return _remoteDirty;
    }

    /**
     * True if either schema has changed since its flag was last reset.
     */
    public boolean isSchemaDirty() {
        return isRemoteDirty() || isConsolidatedDirty();
    }

    /**
     * Returns true if the error status of all contained MLEvents is false.
     */
    public boolean isValidEventScripts() {
        // Uses the same user-before-generated precedence as getEventsHavingErrors; with no events
        // the result is true.
        for (MLEvent event : getEvents()) {
            MLScript script = event.getUserScript();
            if (script == null) {
                script = event.getGeneratedScript();
            }
            if (script != null && script.hasError()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true if all {@link TableMapping}s in this model are valid.
     */
    public boolean isValidMappings() {
        // Without a remote schema, mappings are not checked. Each mapping is validated against
        // both schemas, and the consolidated schema may be null.
        if (_asaRemoteSchema != null) {
            for (TableMapping mapping : getTableMappings()) {
                if (!mapping.isValid(_consolidatedSchema, _asaRemoteSchema)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Removes the events of tables without an enabled mapping, then handles
     * every {@link MLEvent} with a generated script whose {@link MLEventID} is
     * not in the given lists: if the event has no
     * {@link MLEvent#getUserScript() userScript}, it is removed from this
     * model; otherwise {@link MLEvent#setGeneratedScript(MLScript)} is called
     * with null as the parameter. The second step is skipped if either list
     * is null or empty.
     * 
     * @param pConnectionEventIds
     *            The connection {@link MLEventID}s to preserve.
     * @param pTableEventIds
     *            The table {@link MLEventID}s to preserve.
     */
    public void removeStaleEvents(
        final List<MLEventID> pConnectionEventIds,
        final List<MLEventID> pTableEventIds) {
        // Determine which tables are still mapped.
        Set<DTableReference> tablesWithEvents = new HashSet<DTableReference>();
        // Collects the remote tables of enabled mappings; these are the only tables whose events
        // survive.
        for (TableMapping tableMapping : getTableMappings()) {
            DTableReference remoteTable = tableMapping.getRemoteTable();
            if (remoteTable == null) {
                continue;
            }
            // If the mapping is not enabled, then the table has no events.
            if (!tableMapping.isEnabled()) {
                continue;
            }
            tablesWithEvents.add(remoteTable);
        }

        // Remove the events of tables that are no longer mapped.
        if (_events != null) {
            // iterator.remove deletes entries during the loop without a
            // ConcurrentModificationException. The null key holds connection events and is always
            // kept.
            Iterator<Map.Entry<DTableName, Map<MLEventID, MLEvent>>> iterator =
                _events.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<DTableName, Map<MLEventID, MLEvent>> entry =
                    iterator.next();
                DTableName table = entry.getKey();
                if (table != null && !tablesWithEvents.contains(table)) {
                    iterator.remove();
                }
            }
        }

        // Without both id lists, only the table-based pruning above applies.
        if (pConnectionEventIds == null
            || pTableEventIds == null
            || pConnectionEventIds.isEmpty()
            || pTableEventIds.isEmpty()) {
            return;
        }
        // getEvents returns a new list, so removeEvent can change _events inside this loop. Events
        // with only a user script are always kept.
        for (MLEvent event : getEvents()) {
            if (event.getGeneratedScript() == null) {
                continue;
            }
            MLEventID eventID = event.getEventID();
            boolean remove;
            // Each event is checked against the list of its own kind. A connection event missing
            // from pConnectionEventIds that has a user script keeps the event and loses only its
            // generated script.
            if (eventID.isConnectionEvent()) {
                remove = !pConnectionEventIds.contains(eventID);
            } else {
                remove = !pTableEventIds.contains(eventID);
            }
            if (remove) {
                if (event.getUserScript() == null) {
                    removeEvent(event);
                } else {
                    event.setGeneratedScript(null);
                }
            }
        }
    }

    /**
     * A read-only view backed by the live list, so it reflects later additions and removals.
     */
    public List<DeploySettings> listDeploySettings() {
        return Collections.unmodifiableList(_deployments);
    }

    /**
     * Compares deployment names null-safely and marks the model dirty once for each entry removed.
     */
    public void removeDeploySettings(final DeploySettings pSettings) {
        String pName = pSettings.getDeploymentName();
        for (int i = 0; i < _deployments.size(); i++) {
            DeploySettings currentSettings = _deployments.get(i);
            String currentName = currentSettings.getDeploymentName();
            if ((pName == null) ? (currentName == null) : (pName
                .equals(currentName))) {
                _deployments.remove(i);
                markDirty();
            }
        }
    }

    /**
     * Uses the same key rule as updateEvent: the table of a table event, otherwise null. It marks
     * the model dirty whenever the group exists, even if the id was absent.
     */
    public void removeEvent(final MLEvent pEvent) {

        if (_events == null) {
            return;
        }

        DTableReference eventTableElement = null;
        if (pEvent instanceof MLTableEvent) {
            MLTableEvent tableEvent = (MLTableEvent) pEvent;
            eventTableElement = tableEvent.getTable();
        }

        Map<MLEventID, MLEvent> eventMap = _events.get(eventTableElement);
        if (eventMap == null) {
            return;
        }

        eventMap.remove(pEvent.getEventID());

        markDirty();
    }

    @Override
    public void setASARemoteSchema(final DSchema pASARemoteSchema) {
        setASARemoteSchema(pASARemoteSchema, null);
    }

    /**
     * With a diff, mappings are adjusted before the schema is stored, so column additions see the
     * old schema. The dirty flags and the UL cache reset happen only when ObjectHelper.equals
     * finds the schema different. An equal schema with a diff still has its mappings adjusted.
     */
    public void setASARemoteSchema(
        final DSchema pASARemoteSchema,
        final Diff<DSchema> pDiff) {

        if (pDiff != null) {
            if (_events != null) {
                adjustEvents(pASARemoteSchema, pDiff);
            }
            if (_tableMappings != null && _tableMappings.length > 0) {
                adjustTableMappings(pASARemoteSchema, pDiff, true);
            }
        }

        if (!ObjectHelper.equals(_asaRemoteSchema, pASARemoteSchema)) {
            _asaRemoteSchema = pASARemoteSchema;
            setRemoteDirty(true);
            markDirty();

            // invalidate the cached UltraLite remote schema
            _updateULRemoteSchema = true;
        }
    }

    /**
     * Without a diff, mappings are left as they are even if tables were removed.
     */
    public void setConsolidatedSchema(final DSchema pConsolidatedSchema) {
        setConsolidatedSchema(pConsolidatedSchema, null);
    }

    /**
     * Consolidated counterpart of setASARemoteSchema; events are not adjusted on this side.
     */
    public void setConsolidatedSchema(
        final DSchema pConsolidatedSchema,
        final Diff<DSchema> pDiff) {

        if (pDiff != null) {
            if (_tableMappings != null && _tableMappings.length > 0) {
                adjustTableMappings(pConsolidatedSchema, pDiff, false);
            }
        }

        if (!ObjectHelper.equals(_consolidatedSchema, pConsolidatedSchema)) {
            _consolidatedSchema = pConsolidatedSchema;
            setConsolidatedDirty(true);
            markDirty();
        }
    }

    /**
     * Marks the model dirty only when ObjectHelper.equals finds the settings different.
     */
    public void setDefaultSyncSettings(final SyncSettings pSyncSettings) {
        if (!ObjectHelper.equals(_syncSettings, pSyncSettings)) {
            _syncSettings = pSyncSettings;
            markDirty();
        }
    }

    public void setConsolidatedDirty(final boolean pIsDirty) {
        _consolidatedDirty = pIsDirty;
    }

    /**
     * Only clearing the flag is passed on to events; setting it does not mark them.
     */
    @Override
    public void setNeedsSaving(final boolean pNeedsSaving) {
        super.setNeedsSaving(pNeedsSaving);
        if (!pNeedsSaving) {
            if (_events != null) {
                for (MLEvent currentEvent : getEvents()) {
                    currentEvent.setNeedsSaving(false);
                }
            }
        }
    }

    /**
     * Clearing cascades to all sub-objects, but the remote and consolidated schema flags stay as
     * they are.
     */
    @Override
    public void setDirty(final boolean pIsDirty) {
        super.setDirty(pIsDirty);
        // When the dirty flag is cleared, clear it on all sub-objects too.
        if (!pIsDirty) {
            if (_syncSettings != null) {
                _syncSettings.setDirty(false);
            }
            if (_tableMappings != null) {
                int lTableMappingCount = _tableMappings.length;
                for (int i = 0; i < lTableMappingCount; i++) {
                    _tableMappings[i].setDirty(false);
                }
            }
            if (_properties != null) {
                int lPropertyCount = _properties.length;
                for (int i = 0; i < lPropertyCount; i++) {
                    _properties[i].setDirty(false);
                }
            }
            if (_events != null) {
                for (MLEvent currentEvent : getEvents()) {
                    currentEvent.setDirty(false);
                }
            }
        }
    }

    public void setNotifierFound(final boolean pFound) {
        _notifierFound = pFound;
    }

    /**
     * Marks the model dirty only when ObjectHelper.equals finds the arrays different.
     */
    public void setProperties(final MLProperty[] pProperties) {
        if (!ObjectHelper.equals(_properties, pProperties)) {
            _properties = pProperties;
            markDirty();
        }
    }

    public void setRemoteConnectionInfo(final ConnectionInfo pConnectionInfo) {
        _remoteConnectionInfo = pConnectionInfo;
    }

    public void setRemoteDirty(final boolean pIsDirty) {
        _remoteDirty = pIsDirty;
    }

    /**
     * Stores the given array as is; it is not sorted.
     */
    public void setTableMappings(final TableMapping[] pTableMappingArray) {
        // When ObjectHelper.equalsIgnoreOrder reports the arrays equal, the new array is not
        // stored and nothing is marked dirty.
        if (!ObjectHelper.equalsIgnoreOrder(_tableMappings, pTableMappingArray)) {
            if (pTableMappingArray != null) {
                _tableMappings = pTableMappingArray;
            } else {
                // Keep the table mappings in a non-null state.
                _tableMappings = new TableMapping[0];
            }
            markDirty();
        }
    }

    /**
     * A changed checksum sets needsSaving, not the dirty flag.
     */
    public void setTemplateChecksum(final int pTemplateChecksum) {
        if (_templateChecksum != pTemplateChecksum) {
            _templateChecksum = pTemplateChecksum;
            setNeedsSaving(true);
        }
    }

    /**
     * Creates the outer map on first use and files the event under its table, or under null for
     * non-table events. An event with the same id in that group is replaced. markDirty is not
     * called.
     */
    public void updateEvent(final MLEvent pEvent) {

        if (_events == null) {
            _events = new HashMap<DTableName, Map<MLEventID, MLEvent>>();
        }

        DTableReference key = null;
        if (pEvent instanceof MLTableEvent) {
            MLTableEvent tableEvent = (MLTableEvent) pEvent;
            key = tableEvent.getTable();
        }

        Map<MLEventID, MLEvent> events = _events.get(key);
        if (events == null) {
            events = new HashMap<MLEventID, MLEvent>();

            _events.put(key, events);
        }

        events.put(pEvent.getEventID(), pEvent);
    }

}
