/*
 * Wraps a DatabaseSyncModel so that generation code reads it through wrappers that know the
 * consolidated database kind. Most getters pass straight through to the model. Sync settings and
 * table mappings come back wrapped with that kind, so their name patterns are cased to suit the
 * target database. The kind is read from the consolidated schema's factory on every such call, so
 * a changed schema is reflected in the next wrapper.
 */
package welredex.ml.design.generate.data;

import welredex.ml.design.DatabaseSyncModel;
import welredex.ml.design.auth.AuthSettings;
import welredex.ml.design.event.MLEvent;
import welredex.ml.design.event.MLProperty;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.mapping.TableMapping;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DTableName;

import java.util.List;

public class SyncModelWrapper {
    /**
     * The wrapped model; every getter delegates to it, and nothing is cached here.
     */
    private final DatabaseSyncModel _syncProj;
    
    public static synchronized SyncModelWrapper wrap(DatabaseSyncModel syncProj) {
	return new SyncModelWrapper(syncProj);
    }
    
    private SyncModelWrapper(DatabaseSyncModel syncProj) {
	_syncProj = syncProj;
    }

    public DSchema getASARemoteSchema() { return _syncProj.getASARemoteSchema(); }
    public AuthSettings getAuthSettings() { return _syncProj.getAuthSettings(); }
    public DSchema getDeployRemoteSchema() { return _syncProj.getDeployRemoteSchema(); }
    public DSchema getConsolidatedSchema() { return _syncProj.getConsolidatedSchema(); }
    public SyncSettingsWrapper getDefaultSyncSettings() { 
	// A new wrapper is built on each call, so callers comparing results by identity get distinct
	// objects.
	DatabaseKind kind = _syncProj.getConsolidatedSchema().getFactory().getDatabaseKind();
	return SyncSettingsWrapper.wrap(_syncProj.getDefaultSyncSettings(),
					kind); 
    }
    public String getName() { return _syncProj.getName(); }
    public MLProperty[] getProperties() { return _syncProj.getProperties(); }
    public String getPublicationName() { return _syncProj.getPublicationName(); }
    public TableMappingWrapper getRemoteTableMapping(DTableName tname) {
	DatabaseKind kind = _syncProj.getConsolidatedSchema().getFactory().getDatabaseKind();
	return TableMappingWrapper.wrap(_syncProj.getRemoteTableMapping(tname),
					kind); 
    }
    /**
     * Wraps each mapping in the model's order, so index i of the result corresponds to index i of
     * the model's array; an empty array yields an empty array.
     */
    public TableMappingWrapper[] getTableMappings() {
	DatabaseKind kind = _syncProj.getConsolidatedSchema().getFactory().getDatabaseKind();
	TableMapping[] tms = _syncProj.getTableMappings();

	TableMappingWrapper[] wrapped = new TableMappingWrapper[tms.length];
	DSchema consolidatedSchema = _syncProj.getConsolidatedSchema();

	for (int i = 0; i < tms.length; i++) {
	    wrapped[i] = TableMappingWrapper.wrap(tms[i], kind);
	}
	return wrapped;
    }
    public List<MLEvent> getEvents() { return _syncProj.getEvents(); }
    public String getScriptVersion() { return _syncProj.getScriptVersion(); }
    public List<MLEvent> getConnectionEvents() { return _syncProj.getConnectionEvents(); }
    public List<MLEvent> getTableEvents(DTableName tname) { return _syncProj.getTableEvents(tname); }
    public DSchema getULRemoteSchema() { return _syncProj.getULRemoteSchema(); }

}
