/*
 * Wraps a TableMapping with the consolidated database kind and keeps a per-mapping registry of
 * trigger definitions. Mapping data passes straight through. Sync settings are re-wrapped with the
 * same kind so their patterns get the database's casing. putTrigger fills the registry and
 * getTriggers reads it, returning null until the first putTrigger call. Equal trigger definitions
 * are collapsed so that one instance per definition is kept.
 */
package welredex.ml.design.generate.data;

import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.mapping.ColumnMapping;
import welredex.ml.design.mapping.MappingDirection;
import welredex.ml.design.mapping.TableMapping;
import welredex.ml.design.mapping.ValueMapping;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DTableReference;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class TableMappingWrapper extends DataCommon {
    private final TableMapping _tm;
    private final DatabaseKind _db;
    /**
     * Created lazily by putTrigger. Each entry maps a definition to itself, so the key set doubles
     * as the set of distinct triggers.
     */
    private Map<DataCommon.TriggerDefinition, DataCommon.TriggerDefinition> _triggers;

    public static synchronized TableMappingWrapper wrap(TableMapping tm, DatabaseKind db) {
	return new TableMappingWrapper(tm, db);
    }
	
    private TableMappingWrapper(TableMapping tm, DatabaseKind db) {
	_tm = tm;
	_db = db;
	_triggers = null;
    }


    public DTableReference getConsolidatedTable() { return _tm.getConsolidatedTable(); } 
    public DTableReference[] getConsolidatedTables() { return _tm.getConsolidatedTables(); } 
    public MappingDirection getDirection() { return _tm.getDirection(); } 
    public ColumnMapping[] getDownloadMappings() { return _tm.getDownloadMappings(); } 
    public ColumnMapping[] getMappings() { 
	return _tm.getMappings();
    } 
    public ValueMapping[] getValueMappings() { return _tm.getValueMappings(); } 
    public ColumnMapping[] getAllMappings() {
	return _tm.getAllMappings(); 
    } 
    public DTableReference getRemoteTable() { return _tm.getRemoteTable(); } 
    public SyncSettingsWrapper getSyncSettings() { 
	// null for a mapping without settings of its own, which takes the model's defaults
	if (_tm.getSyncSettings() == null)
	    return null;
	// Passes the mapping's own database kind, so pattern casing matches the rest of the model.
	return SyncSettingsWrapper.wrap(_tm.getSyncSettings(), _db);
    } 
    /**
     * The result is the map's live key-set view, so triggers added later show up in it.
     */
    public Collection<DataCommon.TriggerDefinition> getTriggers() { 
	if (_triggers == null)
	    return null;
	return _triggers.keySet();
    } 
    public ColumnMapping[] getUploadMappings() { return _tm.getUploadMappings(); } 

    public boolean isFullyMapped(DSchema eLErrors) { return _tm.isFullyMapped(eLErrors); } 
    public boolean isValid(DSchema errors, DSchema remote) { return _tm.isValid(errors, remote); } 

    /**
     * HashMap.put keeps an existing equal key but replaces its value. If A is registered and an
     * equal B arrives, put returns A and leaves A→B, and the second put restores A→A. A is
     * returned, so callers should use the returned instance rather than their argument.
     */
    public DataCommon.TriggerDefinition putTrigger(DataCommon.TriggerDefinition trigDef) { 
	if (_triggers == null)
	    _triggers = new HashMap<DataCommon.TriggerDefinition, DataCommon.TriggerDefinition>();
	
	DataCommon.TriggerDefinition prev = _triggers.put(trigDef, trigDef);
	
	if (prev == null)
	    return trigDef;

	// an equal definition was already registered; keep the earlier one
	_triggers.put(prev, prev);
	return prev;
    } 
}
