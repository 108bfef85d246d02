/*
 * Wraps a SyncSettings together with the target database kind and passes most values through
 * unchanged. Every getter that returns a naming pattern (tables, triggers, indexes and procedures)
 * is uppercased when the kind is DB2 or ORA. For any other kind, the pattern is returned as
 * stored. The two custom table-list getters turn null into an empty string, while the matching
 * where-clause getters pass null through. The wrapper holds no state of its own beyond the two
 * final fields, so repeated calls reflect the current settings.
 */
package welredex.ml.design.generate.data;

import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.mapping.ConflictDetection;
import welredex.ml.design.mapping.ConflictResolution;
import welredex.ml.design.mapping.DeleteTrackingMode;
import welredex.ml.design.mapping.DownloadDeleteSubset;
import welredex.ml.design.mapping.DownloadSubset;
import welredex.ml.design.mapping.DownloadType;
import welredex.ml.design.mapping.SyncSettings;
import welredex.ml.design.schema.DColumnName;
import welredex.ml.design.schema.DColumnReference;
import welredex.ml.design.schema.DTableName;

import java.util.TreeSet;

public class SyncSettingsWrapper {
    /**
     * Source of every value returned; this wrapper never writes to it.
     */
    private final SyncSettings _ss;
    /**
     * Only compared against DB2 and ORA to decide uppercasing; any other value, including null,
     * leaves patterns unchanged.
     */
    private final DatabaseKind _db;
    
    public static synchronized SyncSettingsWrapper wrap(SyncSettings ss, DatabaseKind db) {
	return new SyncSettingsWrapper(ss, db);
    }

    private SyncSettingsWrapper(SyncSettings ss, DatabaseKind db) {
	_ss = ss;
	_db = db;
    }
   
    public ConflictDetection getConflictDetection() { return _ss.getConflictDetection(); }
    public ConflictResolution getConflictResolution() { return _ss.getConflictResolution(); }
    /**
     * Null becomes "" so callers can test emptiness or concatenate without a null check.
     */
    public String getCustomDownloadDeleteSubsetTableList() {
	String customTableList = _ss.getCustomDownloadDeleteSubsetTableList();
	return customTableList == null? "" : customTableList; 
    }
    /**
     * Unlike the table list, null is returned as is, so callers must handle it themselves.
     */
    public String getCustomDownloadDeleteSubsetWhereClauses() {
	return _ss.getCustomDownloadDeleteSubsetWhereClauses(); 
    }
    public String getCustomDownloadSubsetTableList() {
	String tableList = _ss.getCustomDownloadSubsetTableList();
	return tableList == null? "" : tableList; 
    }
    public String getCustomDownloadSubsetWhereClauses() {
	return _ss.getCustomDownloadSubsetWhereClauses(); 
    }
    public DColumnName getDeleteTimestampColumn() {
	return _ss.getDeleteTimestampColumn();
    }
    public DColumnName getDeleteTrackingColumn() {
	return _ss.getDeleteTrackingColumn();
    }
    public DeleteTrackingMode getDeleteTrackingMode() {
	return _ss.getDeleteTrackingMode();
    }
    /**
     * For DB2 or ORA a stored pattern "del_track" comes back as "DEL_TRACK"; for other kinds it
     * stays "del_track". On the DB2 or ORA branch a null pattern throws NullPointerException from
     * toUpperCase, while other kinds return the null.
     */
    public String getDeleteTrackingTablePattern() {
	if (_db == DatabaseKind.DB2 || _db == DatabaseKind.ORA)
	    return _ss.getDeleteTrackingTablePattern().toUpperCase();
	return _ss.getDeleteTrackingTablePattern();
    }
    /**
     * Same casing rule and null behaviour as the tracking table pattern; toUpperCase uses the
     * default locale.
     */
    public String getDeleteTrackingInsertTriggerPattern() {
	if (_db == DatabaseKind.DB2 || _db == DatabaseKind.ORA)
	    return _ss.getDeleteTrackingInsertTriggerPattern().toUpperCase();
	return _ss.getDeleteTrackingInsertTriggerPattern();
    }
    public String getDeleteTrackingDeleteTriggerPattern() {
	if (_db == DatabaseKind.DB2 || _db == DatabaseKind.ORA)
	    return _ss.getDeleteTrackingDeleteTriggerPattern().toUpperCase();
	return _ss.getDeleteTrackingDeleteTriggerPattern();
    }
    public String getDeletedValue() {
	return _ss.getDeletedValue(); 
    }
    public boolean getDownloadDeletes() {
	return _ss.getDownloadDeletes(); 
    }
    public DownloadDeleteSubset getDownloadDeleteSubset() {
	return _ss.getDownloadDeleteSubset();
    }
    public DownloadSubset getDownloadSubset() {
	return _ss.getDownloadSubset();
    }
    /**
     * Both download index patterns follow the same DB2 and ORA uppercasing, so the derived index
     * names match the case of the derived table names.
     */
    public String getDownloadIndexPattern() {
	if (_db == DatabaseKind.DB2 || _db == DatabaseKind.ORA)
	    return _ss.getDownloadIndexPattern().toUpperCase();
	return _ss.getDownloadIndexPattern();
    }
    public String getDownloadDeleteIndexPattern() {
	if (_db == DatabaseKind.DB2 || _db == DatabaseKind.ORA)
	    return _ss.getDownloadDeleteIndexPattern().toUpperCase();
	return _ss.getDownloadDeleteIndexPattern();
    }
    public DColumnName getDownloadTimestampColumn() {
	return _ss.getDownloadTimestampColumn();
    }
    /**
     * The shadow-table index, shadow-table and three timestamp trigger patterns below all apply
     * the same DB2 and ORA rule. This keeps every generated object name for a mapping in one
     * consistent case.
     */
    public String getDownloadTimestampShadowTableIndexPattern() {
	if (_db == DatabaseKind.DB2 || _db == DatabaseKind.ORA)
	    return _ss.getDownloadTimestampShadowTableIndexPattern().toUpperCase();
	return _ss.getDownloadTimestampShadowTableIndexPattern();
   }
    public String getDownloadTimestampShadowTablePattern() {
	if (_db == DatabaseKind.DB2 || _db == DatabaseKind.ORA)
	    return _ss.getDownloadTimestampShadowTablePattern().toUpperCase();
	return _ss.getDownloadTimestampShadowTablePattern();
    }
    public String getDownloadTimestampTriggerPatternDel() {
	if (_db == DatabaseKind.DB2 || _db == DatabaseKind.ORA)
	    return _ss.getDownloadTimestampTriggerPatternDel().toUpperCase();
	return _ss.getDownloadTimestampTriggerPatternDel();
    }
    public String getDownloadTimestampTriggerPatternIns() {
	if (_db == DatabaseKind.DB2 || _db == DatabaseKind.ORA)
	    return _ss.getDownloadTimestampTriggerPatternIns().toUpperCase();
	return _ss.getDownloadTimestampTriggerPatternIns();
    }
    public String getDownloadTimestampTriggerPatternUpd() {
	if (_db == DatabaseKind.DB2 || _db == DatabaseKind.ORA)
	    return _ss.getDownloadTimestampTriggerPatternUpd().toUpperCase();
	return _ss.getDownloadTimestampTriggerPatternUpd();
    }
    public boolean getDownloadTimestampUseColumnDefault() {
	return _ss.getDownloadTimestampUseColumnDefault();
    }
    public DownloadType getDownloadType() {
	return _ss.getDownloadType(); 
    }
    public String getNonDeletedValue() {
	return _ss.getNonDeletedValue(); }
    /**
     * Column references and names are passed through without any casing change; only the String
     * patterns are adjusted.
     */
    public DColumnReference getTimestampConflictColumn() {
	return _ss.getTimestampConflictColumn();
    }
    public boolean isDownloadTimestampFromShadowTable() {
	return _ss.isDownloadTimestampFromShadowTable(); 
    }
    /**
     * The new- and old-row conflict table patterns are cased like the others, so the names built
     * from both stay in step.
     */
    public String getConflictResolutionNewTablePattern() {
	if (_db == DatabaseKind.DB2 || _db == DatabaseKind.ORA)
	    return _ss.getConflictResolutionNewTablePattern().toUpperCase();
	return _ss.getConflictResolutionNewTablePattern();
    }
    public String getConflictResolutionOldTablePattern() {
	if (_db == DatabaseKind.DB2 || _db == DatabaseKind.ORA)
	    return _ss.getConflictResolutionOldTablePattern().toUpperCase();
	return _ss.getConflictResolutionOldTablePattern();
    }
    public DColumnName getConflictIDColumn() {
	return _ss.getConflictIDColumn();
    }
    /**
     * Procedure name patterns are also uppercased for DB2 and ORA, and left as stored otherwise.
     */
    public String getResolveConflictProcedurePattern() {
	if (_db == DatabaseKind.DB2 || _db == DatabaseKind.ORA)
	    return _ss.getResolveConflictProcedurePattern().toUpperCase();
	return _ss.getResolveConflictProcedurePattern();
    }
    public String getUploadUpdateProcedurePattern() {
	if (_db == DatabaseKind.DB2 || _db == DatabaseKind.ORA)
	    return _ss.getUploadUpdateProcedurePattern().toUpperCase();
	return _ss.getUploadUpdateProcedurePattern();
    }
    public boolean getMergeExistingTriggers() {
	return _ss.getMergeExistingTriggers();
    }
    public boolean getMergeGeneratedTriggers() {
	return _ss.getMergeGeneratedTriggers();
    }
    public DColumnReference getRemoteDownloadSubsetJoinColumn() {
	return _ss.getRemoteDownloadSubsetJoinColumn();
    }
    public DColumnReference getRemoteDownloadSubsetJoinLeft() {
	return _ss.getRemoteDownloadSubsetJoinLeft();
    }
    public DColumnReference getRemoteDownloadSubsetJoinRight() {
	return _ss.getRemoteDownloadSubsetJoinRight() ; }
    public DTableName getRemoteDownloadSubsetJoinTable() {
	return _ss.getRemoteDownloadSubsetJoinTable();
    }
    public DColumnReference getRemoteDownloadSubsetNonJoinColumn() {
	return _ss.getRemoteDownloadSubsetNonJoinColumn();
    }
    /**
     * Returns whatever set the settings object hands back, without wrapping it.
     */
    public TreeSet<DColumnReference> getShadowTableExtraColumns() {
	return _ss.getShadowTableExtraColumns();
    }
    public DColumnReference getUserDownloadSubsetJoinColumn() {
	return _ss.getUserDownloadSubsetJoinColumn();
    }
    public DColumnReference getUserDownloadSubsetJoinLeft() {
	return _ss.getUserDownloadSubsetJoinLeft();
    }
    public DColumnReference getUserDownloadSubsetJoinRight() {
	return _ss.getUserDownloadSubsetJoinRight();
    }
    public DTableName getUserDownloadSubsetJoinTable() {
	return _ss.getUserDownloadSubsetJoinTable();
    }
    public DColumnReference getUserDownloadSubsetNonJoinColumn() {
	return _ss.getUserDownloadSubsetNonJoinColumn();
    }
    /**
     * Choose which of the remote join getters above are meaningful; the user join flag below plays
     * the same role for the user getters.
     */
    public boolean isRemoteDownloadSubsetJoin() { 
	return _ss.isRemoteDownloadSubsetJoin();
    }
    public boolean isUserDownloadSubsetJoin() {
	return _ss.isUserDownloadSubsetJoin();
    }
}
