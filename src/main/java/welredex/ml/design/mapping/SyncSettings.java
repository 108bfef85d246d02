/*
 * Holds the options that drive synchronization script generation: download type and subsetting,
 * delete tracking, conflict handling, trigger merging, and name templates in which "[table]"
 * stands for a table name. The database-kind constructor runs the field initializers and then
 * initDefaults, while the copy constructor takes every field but the dirty flag from another
 * instance. Setters map null, and in many cases an empty string, back to a default and mark the
 * object dirty. setDownloadType and setDownloadDeletes re-derive the delete tracking mode.
 * copyFrom, equals and hashCode walk the same field list, so a new field belongs in all three.
 */
package welredex.ml.design.mapping;

import welredex.ml.design.common.ObjectHelper;
import welredex.ml.design.common.StringHelper;
import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.common.XMLObjectImpl;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.schema.DColumnName;
import welredex.ml.design.schema.DColumnReference;
import welredex.ml.design.schema.DTableName;
import welredex.ml.design.schema.DTableReference;

import java.util.TreeSet;
import java.util.logging.Logger;

/** Holds general synchronization script generation settings.
 * This class contains information such as download type, deleted and non-deleted
 * values, and other information not relating to particular columns or
 * tables.
 */
public class SyncSettings extends XMLObjectImpl {
    /**
     * Token that stands for a table name in every *_PATTERN default. getShadowTableNameRegex swaps
     * it with String.replace, which matches literally, so the brackets are not read as a regex
     * character class there. For example, "[table]_del" becomes ".+_del".
     */
    public static final String TABLE_PLACEHOLDER = "[table]";


    /**
     * Lowercase default column names. initDefaults uppercases the ones it assigns for ORA and DB2.
     * The setters that reset to a default always use these lowercase constants, whatever database
     * kind the object was built for.
     */
    public static final String DEFAULT_DELETE_COLUMN = "deleted";
    public static final String DEFAULT_TIMESTAMP_COLUMN = "last_modified";
    /**
     * Name templates built by prefixing the placeholder. With the defaults, the delete-tracking
     * triggers and the timestamp triggers share the suffixes "_dlt" and "_ins". So for a table
     * named orders, both pattern pairs expand to orders_dlt and orders_ins.
     */
    public static final String DEFAULT_DELETE_TABLE_PATTERN = TABLE_PLACEHOLDER + "_del";
    public static final String DEFAULT_DOWNLOAD_INDEX_PATTERN = TABLE_PLACEHOLDER + "_ml";
    public static final String DEFAULT_DOWNLOAD_TIMESTAMP_SHADOW_TABLE_INDEX_PATTERN = TABLE_PLACEHOLDER + "_mlt";
    public static final String DEFAULT_DOWNLOAD_DELETE_INDEX_PATTERN = TABLE_PLACEHOLDER + "_mld";
    /**
     * Default marker values for the delete tracking column. setDeletedValue and setNonDeletedValue
     * fall back to these only on null. An empty string is stored as given.
     */
    public static final String DEFAULT_DELETED_VALUE = "Y";
    public static final String DEFAULT_NON_DELETED_VALUE = "N";
    /**
     * Shared static instances. The non-join column fields start out pointing at these same
     * objects, and the matching setters fall back to them when passed null.
     */
    public static final DColumnReference DEFAULT_REMOTE_NON_JOIN_COLUMN = new DColumnReference("sync_remote");
    public static final DColumnReference DEFAULT_USER_NON_JOIN_COLUMN = new DColumnReference("sync_user");
    public static final String DEFAULT_CONFLICT_ID_COLUMN = "process_id";
    public static final String DEFAULT_RESOLVE_CONFLICT_PROCEDURE_PATTERN = TABLE_PLACEHOLDER + "_rc";
    public static final String DEFAULT_TIMESTAMP_SHADOW_TABLE_PATTERN = TABLE_PLACEHOLDER + "_mod";
    public static final String DEFAULT_CONFLICT_RESOLUTION_NEW_TABLE_PATTERN = TABLE_PLACEHOLDER + "_new";
    public static final String DEFAULT_CONFLICT_RESOLUTION_OLD_TABLE_PATTERN = TABLE_PLACEHOLDER + "_old";
    public static final String DEFAULT_DELETE_DELETE_TRIGGER_PATTERN = TABLE_PLACEHOLDER + "_dlt";
    public static final String DEFAULT_DELETE_INSERT_TRIGGER_PATTERN = TABLE_PLACEHOLDER + "_ins";
    public static final String DEFAULT_DOWNLOAD_TIMESTAMP_TRIGGER_PATTERN_DEL = TABLE_PLACEHOLDER + "_dlt";
    public static final String DEFAULT_DOWNLOAD_TIMESTAMP_TRIGGER_PATTERN_INS = TABLE_PLACEHOLDER + "_ins";
    public static final String DEFAULT_DOWNLOAD_TIMESTAMP_TRIGGER_PATTERN_UPD = TABLE_PLACEHOLDER + "_upd";
    public static final String DEFAULT_UPLOAD_UPDATE_PROCEDURE_PATTERN = TABLE_PLACEHOLDER + "_upp";

    /**
     * Initial values of the two trigger-merge flags. The setters accept any boolean and have no
     * reset path.
     */
    public static final boolean DEFAULT_MERGE_EXISTING_TRIGGERS = false;
    public static final boolean DEFAULT_MERGE_GENERATED_TRIGGERS = true;

    /**
     * Initial value of the use-column-default flag. initDefaults overrides it with true for SA and
     * IQ.
     */
    public static final boolean DEFAULT_DOWNLOAD_TIMESTAMP_USE_COLUMN_DEFAULT = false;

    /** Confliction detection.
     */
    private ConflictDetection _conflictDetection = ConflictDetection.NONE;
    /**
     * Declared as DColumnName, so setConflictIDColumn(DColumnName) stores the caller's object as
     * is, while copyFrom passes it through DColumnReference.toColumnReference.
     */
    private DColumnName _conflictIDColumn = DColumnReference.fromName(DEFAULT_CONFLICT_ID_COLUMN);

    /**
     * Starts as CONSOLIDATED, which is also what setConflictResolution substitutes for null.
     */
    private ConflictResolution _conflictResolution = ConflictResolution.CONSOLIDATED;

    /**
     * Name templates for the conflict-resolution tables. Their setters replace only null with the
     * default, so an empty string is kept.
     */
    private String _conflictResolutionNewTablePattern = DEFAULT_CONFLICT_RESOLUTION_NEW_TABLE_PATTERN;
    private String _conflictResolutionOldTablePattern = DEFAULT_CONFLICT_RESOLUTION_OLD_TABLE_PATTERN;

    /**
     * Free-text custom subset values. They have no default and stay null until set. Their setters
     * store any value, null included, without substitution.
     */
    private String _customDownloadDeleteSubsetTableList;
    private String _customDownloadDeleteSubsetWhereClauses;
    private String _customDownloadSubsetTableList;
    private String _customDownloadSubsetWhereClauses;

    /**
     * Delete tracking column. Every constructor path assigns it, and the DColumnName setter falls
     * back to the default on null, but the field is typed DColumnName rather than
     * DColumnReference.
     */
    private DColumnName _deleteColumn = DColumnReference.fromName(DEFAULT_DELETE_COLUMN);
    private String _deletedValue = DEFAULT_DELETED_VALUE;
    /**
     * Derived state. checkDeleteTrackingMode rewrites it whenever the download type or
     * downloadDeletes changes. The initial SHADOW is what that method would pick for the initial
     * TIMESTAMP type with downloadDeletes true.
     */
    private DeleteTrackingMode _deleteMode = DeleteTrackingMode.SHADOW;

    private String _deleteTablePattern = DEFAULT_DELETE_TABLE_PATTERN;
    private DColumnName _deleteTimestampColumn = DColumnReference.fromName(DEFAULT_TIMESTAMP_COLUMN);
    private String _deleteInsertTriggerPattern = DEFAULT_DELETE_INSERT_TRIGGER_PATTERN;
    private String _deleteDeleteTriggerPattern = DEFAULT_DELETE_DELETE_TRIGGER_PATTERN;
    /**
     * Change flag. Every setter except setDirty forces it true. It is left out of copyFrom, equals
     * and hashCode, so a fresh object or a copy starts false, and two objects differing only here
     * compare equal.
     */
    private boolean _dirty;
    private String _downloadDeleteIndexPattern = DEFAULT_DOWNLOAD_DELETE_INDEX_PATTERN;

    /**
     * When false, checkDeleteTrackingMode forces the delete mode to NONE regardless of download
     * type.
     */
    private boolean _downloadDeletes = true;
    /**
     * Starts as SAME, but setDownloadDeleteSubset(null) stores NONE, so a reset through the setter
     * does not restore this initial value.
     */
    private DownloadDeleteSubset _downloadDeleteSubset = DownloadDeleteSubset.SAME;

    private String _downloadIndexPattern = DEFAULT_DOWNLOAD_INDEX_PATTERN;
    /**
     * Starts as NONE, which is also the setter's substitute for null.
     */
    private DownloadSubset _downloadSubset = DownloadSubset.NONE;

    private DColumnName _downloadTimestampColumn = DColumnReference.fromName(DEFAULT_TIMESTAMP_COLUMN);
    /**
     * Plain flag with no reset path. Only its setter and copyFrom change it.
     */
    private boolean _downloadTimestampFromShadowTable = false;

    private String _downloadTimestampShadowTablePattern = DEFAULT_TIMESTAMP_SHADOW_TABLE_PATTERN;
    private String _downloadTimestampTriggerPatternDel = DEFAULT_DOWNLOAD_TIMESTAMP_TRIGGER_PATTERN_DEL;
    private String _downloadTimestampTriggerPatternIns = DEFAULT_DOWNLOAD_TIMESTAMP_TRIGGER_PATTERN_INS;

    private String _downloadTimestampTriggerPatternUpd = DEFAULT_DOWNLOAD_TIMESTAMP_TRIGGER_PATTERN_UPD;
    private boolean _downloadTimestampUseColumnDefault = DEFAULT_DOWNLOAD_TIMESTAMP_USE_COLUMN_DEFAULT;
    /**
     * Starts as TIMESTAMP. Changing it through setDownloadType also recomputes _deleteMode.
     */
    private DownloadType _downloadType = DownloadType.TIMESTAMP;

    private boolean _mergeExistingTriggers = DEFAULT_MERGE_EXISTING_TRIGGERS;
    private boolean _mergeGeneratedTriggers = DEFAULT_MERGE_GENERATED_TRIGGERS;
    private String _nonDeletedValue = DEFAULT_NON_DELETED_VALUE;
    /** General download by column values.
     */
    private boolean _remoteDownloadSubsetJoin = false;
    /**
     * Remote join settings. The column, left, right and table fields stay null until set, while
     * the non-join column starts at a default and cannot be set back to null through its setter.
     */
    private DColumnReference _remoteDownloadSubsetJoinColumn;
    private DColumnReference _remoteDownloadSubsetJoinLeft;
    private DColumnReference _remoteDownloadSubsetJoinRight;
    private DTableReference _remoteDownloadSubsetJoinTable;
    private DColumnReference _remoteDownloadSubsetNonJoinColumn = DEFAULT_REMOTE_NON_JOIN_COLUMN;
    private String _resolveConflictProcedurePattern = DEFAULT_RESOLVE_CONFLICT_PROCEDURE_PATTERN;
    private String _uploadUpdateProcedurePattern = DEFAULT_UPLOAD_UPDATE_PROCEDURE_PATTERN;

                    // The extra columns to be added to the shadow tables.
    private TreeSet<DColumnReference> _shadowTableExtraColumns = new TreeSet<DColumnReference>();

    /**
     * Index name template for the timestamp shadow table. Its setter treats both null and empty as
     * a request for this default.
     */
    private String _downloadTimestampShadowTableIndexPattern = DEFAULT_DOWNLOAD_TIMESTAMP_SHADOW_TABLE_INDEX_PATTERN;

    /**
     * No default. It stays null until setTimestampConflictColumn is called, and that setter passes
     * null through toColumnReference unchanged in intent.
     */
    private DColumnReference _timestampConflictColumn;

    private boolean _userDownloadSubsetJoin = false;

    /**
     * User join settings, mirroring the remote ones. These four stay null until set.
     */
    private DColumnReference _userDownloadSubsetJoinColumn;
    private DColumnReference _userDownloadSubsetJoinLeft;
    private DColumnReference _userDownloadSubsetJoinRight;
    private DTableReference _userDownloadSubsetJoinTable;
    /**
     * Starts as the shared lowercase default. initDefaults replaces it with an uppercase reference
     * for ORA and DB2.
     */
    private DColumnReference _userDownloadSubsetNonJoinColumn = DEFAULT_USER_NON_JOIN_COLUMN;


    private static final Logger logger = PackageLogger.logger;


    /**
     * Field initializers have already run when initDefaults is called, so it only overrides the
     * database-specific values. The dirty flag is left false.
     */
    public SyncSettings( DatabaseKind database) {
        this.initDefaults( database);
    }


    /**
     * The field initializers run first, and copyFrom then overwrites each of them except _dirty,
     * so the copy starts not dirty. A null argument fails inside copyFrom on its first field read.
     */
    public SyncSettings(SyncSettings copy) {
        this.copyFrom( copy);
    }


    /**
     * Adjusts the initializer values per database kind. For ORA or DB2, six column names are
     * rebuilt from the uppercased defaults, e.g. "last_modified" becomes "LAST_MODIFIED". SA or IQ
     * only switches on the timestamp column default. Any other kind, null included, keeps the
     * initializer values, since every test is an == comparison.
     */
    protected void initDefaults( DatabaseKind database) {
        if (database == DatabaseKind.ORA ||
            database == DatabaseKind.DB2) {

            this._deleteColumn =
                    DColumnReference.fromName( DEFAULT_DELETE_COLUMN.toUpperCase());
            this._deleteTimestampColumn =
                    DColumnReference.fromName( DEFAULT_TIMESTAMP_COLUMN.toUpperCase());
            this._downloadTimestampColumn =
                    DColumnReference.fromName( DEFAULT_TIMESTAMP_COLUMN.toUpperCase());
            // The shared constant is not modified. A new reference is built from its uppercased
            // name.
            this._remoteDownloadSubsetNonJoinColumn =
                    DColumnReference.fromName( DEFAULT_REMOTE_NON_JOIN_COLUMN.getName().toUpperCase());
            this._userDownloadSubsetNonJoinColumn =
                    DColumnReference.fromName( DEFAULT_USER_NON_JOIN_COLUMN.getName().toUpperCase());
            this._conflictIDColumn =
                    DColumnReference.fromName( DEFAULT_CONFLICT_ID_COLUMN.toUpperCase());
        } else if (database == DatabaseKind.SA ||
                   database == DatabaseKind.IQ) {

            // The only change made for these kinds. The column names keep their lowercase
            // defaults.
            this._downloadTimestampUseColumnDefault = true;
        }
    }


    /**
     * Derives _deleteMode from _downloadDeletes and _downloadType, so callers must store the new
     * value before calling it. Worked cases: deletes off always gives NONE. SNAPSHOT gives
     * TRUNCATE. TIMESTAMP gives SHADOW unless the mode is already LOGICAL. CUSTOM gives NONE. Any
     * other type, including null, leaves the mode as it was.
     */
    private void checkDeleteTrackingMode() {
        if (this._downloadDeletes) {
            if ( this._downloadType == DownloadType.SNAPSHOT) {
                this._deleteMode = DeleteTrackingMode.TRUNCATE;
            } else if (this._downloadType == DownloadType.TIMESTAMP) {
                // LOGICAL is the one choice a caller can make that survives a switch to TIMESTAMP.
                // Every other mode, TRUNCATE or NONE included, is replaced by SHADOW.
                if (this._deleteMode != DeleteTrackingMode.LOGICAL) {
                    this._deleteMode = DeleteTrackingMode.SHADOW;
                }
            } else if (this._downloadType == DownloadType.CUSTOM) {
                this._deleteMode = DeleteTrackingMode.NONE;
            }
        } else {
            // Turning deletes off discards any mode chosen earlier. Turning them back on under
            // TIMESTAMP then yields SHADOW, not the previous LOGICAL.
            this._deleteMode = DeleteTrackingMode.NONE;
        }
    }


    /**
     * Copies every instance field except _dirty. Column and table references go through
     * toColumnReference and toTableReference. Strings, enums and booleans are assigned directly,
     * which is enough because strings and enums are immutable. The copy argument must be non-null.
     */
    protected void copyFrom( SyncSettings copy) {
        this._conflictDetection = copy._conflictDetection;
        this._conflictIDColumn = DColumnReference.toColumnReference( copy._conflictIDColumn);
        this._conflictResolution = copy._conflictResolution;
        this._conflictResolutionNewTablePattern = copy._conflictResolutionNewTablePattern;
        this._conflictResolutionOldTablePattern = copy._conflictResolutionOldTablePattern;
        this._customDownloadDeleteSubsetTableList = copy._customDownloadDeleteSubsetTableList;
        this._customDownloadDeleteSubsetWhereClauses = copy._customDownloadDeleteSubsetWhereClauses;
        this._customDownloadSubsetTableList = copy._customDownloadSubsetTableList;
        this._customDownloadSubsetWhereClauses = copy._customDownloadSubsetWhereClauses;
        this._deleteColumn = DColumnReference.toColumnReference( copy._deleteColumn);
        this._deletedValue = copy._deletedValue;
        this._deleteMode = copy._deleteMode;
        this._deleteTablePattern = copy._deleteTablePattern;
        this._deleteTimestampColumn = DColumnReference.toColumnReference( copy._deleteTimestampColumn);
        this._deleteInsertTriggerPattern = copy._deleteInsertTriggerPattern;
        this._deleteDeleteTriggerPattern = copy._deleteDeleteTriggerPattern;
        this._downloadDeleteIndexPattern = copy._downloadDeleteIndexPattern;
        this._downloadDeletes = copy._downloadDeletes;
        this._downloadDeleteSubset = copy._downloadDeleteSubset;
        this._downloadIndexPattern = copy._downloadIndexPattern;
        this._downloadSubset = copy._downloadSubset;
        this._downloadTimestampColumn = DColumnReference.toColumnReference( copy._downloadTimestampColumn);
        this._downloadTimestampFromShadowTable = copy._downloadTimestampFromShadowTable;
        this._downloadTimestampShadowTableIndexPattern = copy._downloadTimestampShadowTableIndexPattern;
        this._downloadTimestampShadowTablePattern = copy._downloadTimestampShadowTablePattern;
        this._downloadTimestampTriggerPatternDel = copy._downloadTimestampTriggerPatternDel;
        this._downloadTimestampTriggerPatternIns = copy._downloadTimestampTriggerPatternIns;
        this._downloadTimestampTriggerPatternUpd = copy._downloadTimestampTriggerPatternUpd;
        this._downloadTimestampUseColumnDefault = copy._downloadTimestampUseColumnDefault;
        this._downloadType = copy._downloadType;
        this._mergeExistingTriggers = copy._mergeExistingTriggers;
        this._mergeGeneratedTriggers = copy._mergeGeneratedTriggers;
        this._nonDeletedValue = copy._nonDeletedValue;
        this._remoteDownloadSubsetJoin = copy._remoteDownloadSubsetJoin;
        this._remoteDownloadSubsetJoinColumn =
                DColumnReference.toColumnReference( copy._remoteDownloadSubsetJoinColumn);
        this._remoteDownloadSubsetJoinLeft =
                DColumnReference.toColumnReference( copy._remoteDownloadSubsetJoinLeft);
        this._remoteDownloadSubsetJoinRight =
                DColumnReference.toColumnReference( copy._remoteDownloadSubsetJoinRight);
        this._remoteDownloadSubsetJoinTable =
                DTableReference.toTableReference( copy._remoteDownloadSubsetJoinTable);
        this._remoteDownloadSubsetNonJoinColumn =
                DColumnReference.toColumnReference( copy._remoteDownloadSubsetNonJoinColumn);
        this._resolveConflictProcedurePattern = copy._resolveConflictProcedurePattern;
        this._uploadUpdateProcedurePattern = copy._uploadUpdateProcedurePattern;
        // A new set with the same columns is assigned here. Additions or removals made through
        // either object are therefore not seen by the other.
        this._shadowTableExtraColumns = new TreeSet<DColumnReference>( copy._shadowTableExtraColumns);
        this._timestampConflictColumn =
                DColumnReference.toColumnReference( copy._timestampConflictColumn);
        this._userDownloadSubsetJoin = copy._userDownloadSubsetJoin;
        this._userDownloadSubsetJoinColumn = DColumnReference.toColumnReference( copy._userDownloadSubsetJoinColumn);
        this._userDownloadSubsetJoinLeft =
                DColumnReference.toColumnReference( copy._userDownloadSubsetJoinLeft);
        this._userDownloadSubsetJoinRight =
                DColumnReference.toColumnReference( copy._userDownloadSubsetJoinRight);
        this._userDownloadSubsetJoinTable =
                DTableReference.toTableReference( copy._userDownloadSubsetJoinTable);
        this._userDownloadSubsetNonJoinColumn =
                DColumnReference.toColumnReference( copy._userDownloadSubsetNonJoinColumn);
    }


    /**
     * Uses instanceof, so an instance of a subclass can equal a plain SyncSettings. Every field
     * except _dirty is compared, primitives with == and the rest through ObjectHelper.equals. The
     * shadow extra-column sets are compared by content, so mutations through
     * getShadowTableExtraColumns change the result.
     */
    @Override
    public boolean equals( Object object) {
        if (object == this) return true;
        if ( !(object instanceof SyncSettings)) return false;

        final SyncSettings other = (SyncSettings)object;

        return ObjectHelper.equals( this._conflictDetection, other._conflictDetection) &&
                ObjectHelper.equals( this._conflictIDColumn, other._conflictIDColumn) &&
                ObjectHelper.equals( this._conflictResolution, other._conflictResolution) &&
                ObjectHelper.equals( this._conflictResolutionNewTablePattern, other._conflictResolutionNewTablePattern) &&
                ObjectHelper.equals( this._conflictResolutionOldTablePattern, other._conflictResolutionOldTablePattern) &&
                ObjectHelper.equals( this._customDownloadDeleteSubsetTableList, other._customDownloadDeleteSubsetTableList) &&
                ObjectHelper.equals( this._customDownloadDeleteSubsetWhereClauses, other._customDownloadDeleteSubsetWhereClauses) &&
                ObjectHelper.equals( this._customDownloadSubsetTableList, other._customDownloadSubsetTableList) &&
                ObjectHelper.equals( this._customDownloadSubsetWhereClauses, other._customDownloadSubsetWhereClauses) &&
                ObjectHelper.equals( this._deleteColumn, other._deleteColumn) &&
                ObjectHelper.equals( this._deletedValue, other._deletedValue) &&
                ObjectHelper.equals( this._deleteMode, other._deleteMode) &&
                ObjectHelper.equals( this._deleteTablePattern, other._deleteTablePattern) &&
                ObjectHelper.equals( this._deleteTimestampColumn, other._deleteTimestampColumn) &&
                ObjectHelper.equals( this._deleteInsertTriggerPattern, other._deleteInsertTriggerPattern) &&
                ObjectHelper.equals( this._deleteDeleteTriggerPattern, other._deleteDeleteTriggerPattern) &&
                ObjectHelper.equals( this._downloadDeleteIndexPattern, other._downloadDeleteIndexPattern) &&
                (this._downloadDeletes == other._downloadDeletes) &&
                ObjectHelper.equals( this._downloadDeleteSubset, other._downloadDeleteSubset) &&
                ObjectHelper.equals( this._downloadIndexPattern, other._downloadIndexPattern) &&
                ObjectHelper.equals( this._downloadSubset, other._downloadSubset) &&
                ObjectHelper.equals( this._downloadTimestampColumn, other._downloadTimestampColumn) &&
                (this._downloadTimestampFromShadowTable == other._downloadTimestampFromShadowTable) &&
                ObjectHelper.equals( this._downloadTimestampShadowTableIndexPattern, other._downloadTimestampShadowTableIndexPattern) &&
                ObjectHelper.equals( this._downloadTimestampShadowTablePattern, other._downloadTimestampShadowTablePattern) &&
                ObjectHelper.equals( this._downloadTimestampTriggerPatternDel, other._downloadTimestampTriggerPatternDel) &&
                ObjectHelper.equals( this._downloadTimestampTriggerPatternIns, other._downloadTimestampTriggerPatternIns) &&
                ObjectHelper.equals( this._downloadTimestampTriggerPatternUpd, other._downloadTimestampTriggerPatternUpd) &&
                ObjectHelper.equals( Boolean.valueOf( this._downloadTimestampUseColumnDefault), Boolean.valueOf( other._downloadTimestampUseColumnDefault)) &&
                ObjectHelper.equals( this._downloadType, other._downloadType) &&
                (this._mergeExistingTriggers == other._mergeExistingTriggers) &&
                (this._mergeGeneratedTriggers == other._mergeGeneratedTriggers) &&
                ObjectHelper.equals( this._nonDeletedValue, other._nonDeletedValue) &&
                (this._remoteDownloadSubsetJoin == other._remoteDownloadSubsetJoin) &&
                ObjectHelper.equals( this._remoteDownloadSubsetJoinColumn, other._remoteDownloadSubsetJoinColumn) &&
                ObjectHelper.equals( this._remoteDownloadSubsetJoinLeft, other._remoteDownloadSubsetJoinLeft) &&
                ObjectHelper.equals( this._remoteDownloadSubsetJoinRight, other._remoteDownloadSubsetJoinRight) &&
                ObjectHelper.equals( this._remoteDownloadSubsetJoinTable, other._remoteDownloadSubsetJoinTable) &&
                ObjectHelper.equals( this._remoteDownloadSubsetNonJoinColumn, other._remoteDownloadSubsetNonJoinColumn) &&
                ObjectHelper.equals( this._resolveConflictProcedurePattern, other._resolveConflictProcedurePattern) &&
                ObjectHelper.equals( this._uploadUpdateProcedurePattern, other._uploadUpdateProcedurePattern) &&
                ObjectHelper.equals( this._shadowTableExtraColumns, other._shadowTableExtraColumns) &&
                ObjectHelper.equals( this._timestampConflictColumn, other._timestampConflictColumn) &&
                (this._userDownloadSubsetJoin == other._userDownloadSubsetJoin) &&
                ObjectHelper.equals( this._userDownloadSubsetJoinColumn, other._userDownloadSubsetJoinColumn) &&
                ObjectHelper.equals( this._userDownloadSubsetJoinLeft, other._userDownloadSubsetJoinLeft) &&
                ObjectHelper.equals( this._userDownloadSubsetJoinRight, other._userDownloadSubsetJoinRight) &&
                ObjectHelper.equals( this._userDownloadSubsetJoinTable, other._userDownloadSubsetJoinTable) &&
                ObjectHelper.equals( this._userDownloadSubsetNonJoinColumn, other._userDownloadSubsetNonJoinColumn);
    }


    public ConflictDetection getConflictDetection() {
        return this._conflictDetection;
    }


    public ConflictResolution getConflictResolution() {
        return this._conflictResolution;
    }


    public String getCustomDownloadDeleteSubsetTableList() {
        return this._customDownloadDeleteSubsetTableList;
    }


    public String getCustomDownloadDeleteSubsetWhereClauses() {
        return this._customDownloadDeleteSubsetWhereClauses;
    }


    public String getCustomDownloadSubsetTableList() {
        return this._customDownloadSubsetTableList;
    }


    public String getCustomDownloadSubsetWhereClauses() {
        return this._customDownloadSubsetWhereClauses;
    }


    /**
     * Reads _deleteColumn. The accessor name uses "DeleteTracking", while the field does not.
     */
    public DColumnName getDeleteTrackingColumn() {
        return this._deleteColumn;
    }


    public DColumnName getConflictIDColumn() {
        return this._conflictIDColumn;
    }


    /**
     * Reflects the last value derived by checkDeleteTrackingMode or set directly, whichever came
     * later.
     */
    public DeleteTrackingMode getDeleteTrackingMode() {
        return this._deleteMode;
    }


    public String getDeletedValue() {
        return this._deletedValue;
    }


    public String getDownloadDeleteIndexPattern() {
        return this._downloadDeleteIndexPattern;
    }


    /**
     * Raw flag only. The effective behaviour is read through getDeleteTrackingMode.
     */
    public boolean getDownloadDeletes() {
        return this._downloadDeletes;
    }


    public DownloadDeleteSubset getDownloadDeleteSubset() {
        return (this._downloadDeleteSubset);
    }


    public String getDownloadIndexPattern() {
        return (this._downloadIndexPattern);
    }


    public DownloadSubset getDownloadSubset() {
        return this._downloadSubset;
    }


    public DColumnName getDownloadTimestampColumn() {
        return this._downloadTimestampColumn;
    }


    /**
     * @return the _downloadTimestampShadowTableIndexPattern
     */
    public String getDownloadTimestampShadowTableIndexPattern() {
        return this._downloadTimestampShadowTableIndexPattern;
    }


    public String getDownloadTimestampShadowTablePattern() {
        return this._downloadTimestampShadowTablePattern;
    }


    public String getDownloadTimestampTriggerPatternDel() {
        return _downloadTimestampTriggerPatternDel;
    }


    public String getDownloadTimestampTriggerPatternIns() {
        return _downloadTimestampTriggerPatternIns;
    }


    public String getDownloadTimestampTriggerPatternUpd() {
        return _downloadTimestampTriggerPatternUpd;
    }


    /**
     * @return the _downloadTimestampUseColumnDefault
     */
    public boolean getDownloadTimestampUseColumnDefault() {
        return this._downloadTimestampUseColumnDefault;
    }


    public String getConflictResolutionNewTablePattern() {
        return this._conflictResolutionNewTablePattern;
    }


    public String getConflictResolutionOldTablePattern() {
        return this._conflictResolutionOldTablePattern;
    }


    public DownloadType getDownloadType() {
        return this._downloadType;
    }


    public boolean getMergeExistingTriggers() {
        return _mergeExistingTriggers;
    }


    public boolean getMergeGeneratedTriggers() {
        return _mergeGeneratedTriggers;
    }


    public String getNonDeletedValue() {
        return this._nonDeletedValue;
    }


    public DColumnReference getRemoteDownloadSubsetJoinColumn() {
        return _remoteDownloadSubsetJoinColumn;
    }


    public DColumnReference getRemoteDownloadSubsetJoinLeft() {
        return _remoteDownloadSubsetJoinLeft;
    }


    public DColumnReference getRemoteDownloadSubsetJoinRight() {
        return _remoteDownloadSubsetJoinRight;
    }


    /**
     * The field is a DTableReference returned under its DTableName type. It is null until the join
     * table setter is called.
     */
    public DTableName getRemoteDownloadSubsetJoinTable() {
        return _remoteDownloadSubsetJoinTable;
    }


    public DColumnReference getRemoteDownloadSubsetNonJoinColumn() {
        return _remoteDownloadSubsetNonJoinColumn;
    }


    /**
     * Returns the live set held by this object, not a copy. Changes made through it alter equals
     * and hashCode results without setting the dirty flag.
     */
    public TreeSet<DColumnReference> getShadowTableExtraColumns() {
        return _shadowTableExtraColumns;
    }


    /**
     * Builds one alternation matching either kind of shadow table name. With the defaults it
     * returns "(.+_del)|(.+_mod)", and for DB2 or ORA "(.+_DEL)|(.+_MOD)". A pattern without the
     * placeholder is copied unchanged. kind must be non-null, since kind.equals is called on it.
     */
    public String getShadowTableNameRegex(DatabaseKind kind) {
        // Matches one or more characters in place of the table name, so an empty table name is not
        // matched.
        final String TABLE_WILDCARD = ".+";

        final String deleteTrackingRegex =
                this.getDeleteTrackingTablePattern().replace(TABLE_PLACEHOLDER, TABLE_WILDCARD);
        
        final String timestampRegex =
                this.getDownloadTimestampShadowTablePattern().replace(TABLE_PLACEHOLDER, TABLE_WILDCARD);

        StringBuilder builder = new StringBuilder();
        
        // Each pattern is parenthesized so that the alternation splits between the two patterns,
        // not inside either one.
        builder.append("(") ;
        builder.append(deleteTrackingRegex);
        builder.append(")|(");
        builder.append(timestampRegex);
        builder.append(")");

        String regexString = builder.toString();
        // Uppercasing is applied to the whole regex. This leaves ".+" and the parentheses intact
        // and turns the literal suffixes into the uppercase form used by these kinds.
        if (kind.equals(DatabaseKind.DB2) || kind.equals(DatabaseKind.ORA)) {
            regexString = regexString.toUpperCase();
        }

        return regexString;
    }

    public DColumnReference getTimestampConflictColumn() {
        return this._timestampConflictColumn;
    }


    public DColumnReference getUserDownloadSubsetJoinColumn() {
        return _userDownloadSubsetJoinColumn;
    }


    public DColumnReference getUserDownloadSubsetJoinLeft() {
        return _userDownloadSubsetJoinLeft;
    }


    public DColumnReference getUserDownloadSubsetJoinRight() {
        return _userDownloadSubsetJoinRight;
    }


    public DTableName getUserDownloadSubsetJoinTable() {
        return _userDownloadSubsetJoinTable;
    }


    public DColumnReference getUserDownloadSubsetNonJoinColumn() {
        return _userDownloadSubsetNonJoinColumn;
    }


    public boolean isDownloadTimestampFromShadowTable() {
        return _downloadTimestampFromShadowTable;
    }


    public DColumnName getDeleteTimestampColumn() {
        return _deleteTimestampColumn;
    }


    public String getDeleteTrackingTablePattern() {
        return this._deleteTablePattern;
    }


    public String getDeleteTrackingInsertTriggerPattern() {
        return _deleteInsertTriggerPattern;
    }


    public String getDeleteTrackingDeleteTriggerPattern() {
        return _deleteDeleteTriggerPattern;
    }


    public String getResolveConflictProcedurePattern() {
        return _resolveConflictProcedurePattern;
    }


    public String getUploadUpdateProcedurePattern() {
        return _uploadUpdateProcedurePattern;
    }


    /**
     * Supplies the marshaller returned by SyncSettingsMarshaller.getInstance() as this object's
     * XMLMarshaller.
     */
    @Override
    public XMLMarshaller getXMLMarshaller() {
        return SyncSettingsMarshaller.getInstance();
    }


    /**
     * Folds the same fields as equals, in the same order, starting from 17 through
     * ObjectHelper.hashCode. Adding a field to equals without adding it here, or the reverse,
     * breaks hash-based lookups.
     */
    @Override
    public int hashCode() {
        int hash = 17;

        hash = ObjectHelper.hashCode( hash, this._conflictDetection);
        hash = ObjectHelper.hashCode( hash, this._conflictIDColumn);

        hash = ObjectHelper.hashCode( hash, this._conflictResolution);
        hash = ObjectHelper.hashCode( hash, this._conflictResolutionNewTablePattern);
        hash = ObjectHelper.hashCode( hash, this._conflictResolutionOldTablePattern);
        hash = ObjectHelper.hashCode( hash, this._customDownloadDeleteSubsetTableList);
        hash = ObjectHelper.hashCode( hash, this._customDownloadDeleteSubsetWhereClauses);
        hash = ObjectHelper.hashCode( hash, this._customDownloadSubsetTableList);
        hash = ObjectHelper.hashCode( hash, this._customDownloadSubsetWhereClauses);
        hash = ObjectHelper.hashCode( hash, this._deleteColumn);
        hash = ObjectHelper.hashCode( hash, this._deletedValue);
        hash = ObjectHelper.hashCode( hash, this._deleteMode);
        hash = ObjectHelper.hashCode( hash, this._deleteTablePattern);
        hash = ObjectHelper.hashCode( hash, this._deleteTimestampColumn);
        hash = ObjectHelper.hashCode( hash, this._deleteInsertTriggerPattern);
        hash = ObjectHelper.hashCode( hash, this._deleteDeleteTriggerPattern);
        hash = ObjectHelper.hashCode( hash, this._downloadDeleteIndexPattern);
        hash = ObjectHelper.hashCode( hash, this._downloadDeletes);
        hash = ObjectHelper.hashCode( hash, this._downloadDeleteSubset);

        hash = ObjectHelper.hashCode( hash, this._downloadIndexPattern);
        hash = ObjectHelper.hashCode( hash, this._downloadSubset);
        hash = ObjectHelper.hashCode( hash, this._downloadTimestampColumn);
        hash = ObjectHelper.hashCode( hash, this._downloadTimestampFromShadowTable);
        hash = ObjectHelper.hashCode( hash, this._downloadTimestampShadowTableIndexPattern);
        hash = ObjectHelper.hashCode( hash, this._downloadTimestampShadowTablePattern);
        hash = ObjectHelper.hashCode( hash, this._downloadTimestampTriggerPatternDel);
        hash = ObjectHelper.hashCode( hash, this._downloadTimestampTriggerPatternIns);
        hash = ObjectHelper.hashCode( hash, this._downloadTimestampTriggerPatternUpd);
        hash = ObjectHelper.hashCode( hash, this._downloadTimestampUseColumnDefault);
        hash = ObjectHelper.hashCode( hash, this._downloadType);
        hash = ObjectHelper.hashCode( hash, this._mergeExistingTriggers);
        hash = ObjectHelper.hashCode( hash, this._mergeGeneratedTriggers);
        hash = ObjectHelper.hashCode( hash, this._nonDeletedValue);
        hash = ObjectHelper.hashCode( hash, this._remoteDownloadSubsetJoin);
        hash = ObjectHelper.hashCode( hash, this._remoteDownloadSubsetJoinColumn);
        hash = ObjectHelper.hashCode( hash, this._remoteDownloadSubsetJoinLeft);
        hash = ObjectHelper.hashCode( hash, this._remoteDownloadSubsetJoinRight);
        hash = ObjectHelper.hashCode( hash, this._remoteDownloadSubsetJoinTable);
        hash = ObjectHelper.hashCode( hash, this._remoteDownloadSubsetNonJoinColumn);
        hash = ObjectHelper.hashCode( hash, this._resolveConflictProcedurePattern);
        hash = ObjectHelper.hashCode( hash, this._uploadUpdateProcedurePattern);
        hash = ObjectHelper.hashCode( hash, this._shadowTableExtraColumns);
        hash = ObjectHelper.hashCode( hash, this._timestampConflictColumn);
        hash = ObjectHelper.hashCode( hash, this._userDownloadSubsetJoin);
        hash = ObjectHelper.hashCode( hash, this._userDownloadSubsetJoinColumn);
        hash = ObjectHelper.hashCode( hash, this._userDownloadSubsetJoinLeft);
        hash = ObjectHelper.hashCode( hash, this._userDownloadSubsetJoinRight);
        hash = ObjectHelper.hashCode( hash, this._userDownloadSubsetJoinTable);
        hash = ObjectHelper.hashCode( hash, this._userDownloadSubsetNonJoinColumn);

        return hash;
    }


    /**
     * True once any setter has run since construction or the last setDirty(false). Extra-column
     * additions and removals do not affect it.
     */
    public boolean isDirty() {
        return this._dirty;
    }


    public boolean isRemoteDownloadSubsetJoin() {
        return this._remoteDownloadSubsetJoin;
    }


    public boolean isUserDownloadSubsetJoin() {
        return this._userDownloadSubsetJoin;
    }


    /**
     * Null maps to NONE, the same value the field starts with.
     */
    public void setConflictDetection( ConflictDetection value) {
        if (value == null) {
            value = ConflictDetection.NONE;
        }

        this._conflictDetection = value;
        this._dirty = true;
    }


    public void setConflictResolution( ConflictResolution value) {
        if (value == null) {
            value = ConflictResolution.CONSOLIDATED;
        }

        this._conflictResolution = value;
        this._dirty = true;
    }


    public void setCustomDownloadDeleteSubsetTableList( String value) {
        this._customDownloadDeleteSubsetTableList = value;
        this._dirty = true;
    }


    public void setCustomDownloadDeleteSubsetWhereClauses( String value) {
        this._customDownloadDeleteSubsetWhereClauses = value;
        this._dirty = true;
    }


    public void setCustomDownloadSubsetTableList( String value) {
        this._customDownloadSubsetTableList = value;
        this._dirty = true;
    }


    public void setCustomDownloadSubsetWhereClauses( String value) {
        this._customDownloadSubsetWhereClauses = value;
        this._dirty = true;
    }


    /**
     * Both null and empty map to the lowercase default, even for objects built for ORA or DB2.
     */
    public void setDeleteTrackingColumn( String value) {
                // Could be an empty string meaning reset to the default.

                        
        if (StringHelper.isEmptyOrNull( value)) {
            value = DEFAULT_DELETE_COLUMN;
        }

        this._deleteColumn =
                DColumnReference.fromName( value);

        this._dirty = true;
    }


    /**
     * A non-null column is stored as is, without conversion to a DColumnReference.
     */
    public void setDeleteTrackingColumn( DColumnName column) {
                // Null indicates we reset for the default.

            
        if (column == null) {
            this._deleteColumn =
                    DColumnReference.fromName( DEFAULT_DELETE_COLUMN);
        } else {
            this._deleteColumn = column;
        }

        this._dirty = true;
    }


    /**
     * Null or empty falls back to the lowercase default, whatever the database kind.
     */
    public void setConflictIDColumn( String value) {
                // Could be an empty string meaning reset to the default.

        if (StringHelper.isEmptyOrNull( value)) {
            value = DEFAULT_CONFLICT_ID_COLUMN;
        }

        this._conflictIDColumn =
                DColumnReference.fromName( value);

        this._dirty = true;
    }


    /**
     * A non-null column is kept as the caller's object.
     */
    public void setConflictIDColumn( DColumnName column) {
                // Null indicates we reset for the default.

        if (column == null) {
            this._conflictIDColumn =
                    DColumnReference.fromName( DEFAULT_CONFLICT_ID_COLUMN);
        } else {
            this._conflictIDColumn = column;
        }

        this._dirty = true;
    }


    /**
     * Null resets to a lowercase reference. Any other column is stored unchanged.
     */
    public void setDeleteTimestampColumn( DColumnName column) {
                // Null indicates we reset for the default.

            
        if (column == null) {
            column = DColumnReference.fromName( DEFAULT_TIMESTAMP_COLUMN);
        }

        this._deleteTimestampColumn = column;
        this._dirty = true;
    }


    /**
     * Only null is replaced, so an empty string reaches DColumnReference.fromName as is.
     */
    public void setDeleteTimestampColumn( String column) {
                // Null indicates we reset for the default.

                        
        if (column == null) {
            column = DEFAULT_TIMESTAMP_COLUMN;
        }

        this._deleteTimestampColumn =
                DColumnReference.fromName( column);

        this._dirty = true;
    }


    /**
     * Stored without a null check and without consulting the download type. A later
     * setDownloadType or setDownloadDeletes can overwrite it. For example, LOGICAL followed by
     * setDownloadType(SNAPSHOT) ends as TRUNCATE.
     */
    public void setDeleteTrackingMode( DeleteTrackingMode value) {
        this._deleteMode = value;
        this._dirty = true;
    }


    /**
     * Empty strings are kept, since only null triggers the default.
     */
    public void setDeletedValue( String value) {
                // null resets back to default.

            
        this._deletedValue = (value == null) ? DEFAULT_DELETED_VALUE : value;
        this._dirty = true;
    }


    /**
     * The only way to clear the flag. It is the one setter that does not force the flag to true.
     */
    public void setDirty( boolean value) {
        this._dirty = value;
    }


    /**
     * Null or empty restores the "_mld" template.
     */
    public void setDownloadDeleteIndexPattern( String value) {
                // Could be an empty string meaning reset to the default.

        value = StringHelper.isEmptyOrNull( value) ? DEFAULT_DOWNLOAD_DELETE_INDEX_PATTERN : value;
        this._downloadDeleteIndexPattern = value;
        this._dirty = true;
    }


    /**
     * The field is assigned before the mode check because checkDeleteTrackingMode reads it. With
     * the type TIMESTAMP and the mode NONE, passing true moves the mode to SHADOW.
     */
    public void setDownloadDeletes( boolean value) {
        this._downloadDeletes = value;
        this.checkDeleteTrackingMode();

        this._dirty = true;
    }


    /**
     * Null becomes NONE, not the initial SAME.
     */
    public void setDownloadDeleteSubset( DownloadDeleteSubset value) {
        this._downloadDeleteSubset =
                (value != null) ? value : DownloadDeleteSubset.NONE;

        this._dirty = true;
    }


    public void setDownloadIndexPattern( String value) {
                // Could be an empty string meaning reset to the default.

        value = StringHelper.isEmptyOrNull( value) ? DEFAULT_DOWNLOAD_INDEX_PATTERN : value;
        this._downloadIndexPattern = value;
        this._dirty = true;
    }


    /**
     * Null becomes NONE.
     */
    public void setDownloadSubset( DownloadSubset value) {
        this._downloadSubset =
                (value != null) ? value : DownloadSubset.NONE;

        this._dirty = true;
    }


    /**
     * Null is replaced with a lowercase default reference, and a given column is stored unchanged.
     */
    public void setDownloadTimestampColumn( DColumnName column) {
                // Null indicates we reset for the default.

            
        if (column == null) {
            column = DColumnReference.fromName( DEFAULT_TIMESTAMP_COLUMN);
        }

        this._downloadTimestampColumn = column;
        this._dirty = true;
    }


    /**
     * Only null triggers the default, so an empty string is handed to fromName.
     */
    public void setDownloadTimestampColumn( String column) {
                // Null indicates we reset for the default.
           if (column == null) {
            column = DEFAULT_TIMESTAMP_COLUMN;
        }

        this._downloadTimestampColumn =
                DColumnReference.fromName( column);

        this._dirty = true;
    }


    /**
     * No effect on the delete mode or on other fields.
     */
    public void setDownloadTimestampFromShadowTable( boolean value) {
        this._downloadTimestampFromShadowTable = value;
        this._dirty = true;
    }


    /**
     * @param value the
     ** _downloadTimestampShadowTableIndexPattern to set
     */
    public void setDownloadTimestampShadowTableIndexPattern(String value) {
                // Could be an empty string meaning reset to the default.
        value = StringHelper.isEmptyOrNull( value) ? DEFAULT_DOWNLOAD_TIMESTAMP_SHADOW_TABLE_INDEX_PATTERN : value;
        // Null and empty input have already been mapped to the "_mlt" default.
        this._downloadTimestampShadowTableIndexPattern = value;
        this._dirty = true;
    }


    public void setDownloadTimestampShadowTablePattern( String value) {
                // Could be an empty string meaning reset to the default.

        value = StringHelper.isEmptyOrNull( value) ? DEFAULT_TIMESTAMP_SHADOW_TABLE_PATTERN : value;
        this._downloadTimestampShadowTablePattern = value;
        this._dirty = true;
    }


    /**
     * Null or empty restores the "_dlt" default.
     */
    public void setDownloadTimestampTriggerPatternDel( String value) {
        value = StringHelper.isEmptyOrNull( value) ? DEFAULT_DOWNLOAD_TIMESTAMP_TRIGGER_PATTERN_DEL : value;
        _downloadTimestampTriggerPatternDel = value;
        this._dirty = true;
    }


    /**
     * Null or empty restores the "_ins" default.
     */
    public void setDownloadTimestampTriggerPatternIns( String value) {
        value = StringHelper.isEmptyOrNull( value) ? DEFAULT_DOWNLOAD_TIMESTAMP_TRIGGER_PATTERN_INS : value;
        _downloadTimestampTriggerPatternIns = value;
        this._dirty = true;
    }


    /**
     * Null or empty restores the "_upd" default.
     */
    public void setDownloadTimestampTriggerPatternUpd( String value) {
        value = StringHelper.isEmptyOrNull( value) ? DEFAULT_DOWNLOAD_TIMESTAMP_TRIGGER_PATTERN_UPD : value;
        _downloadTimestampTriggerPatternUpd = value;
        this._dirty = true;
    }


    /**
     * @param value the
     ** _downloadTimestampUseColumnDefault to set
     */
    public void setDownloadTimestampUseColumnDefault( boolean value) {
        // Overrides whatever initDefaults chose for the database kind.
        this._downloadTimestampUseColumnDefault = value;
        this._dirty = true;
    }


    /**
     * An empty string is stored, since only null is replaced.
     */
    public void setConflictResolutionNewTablePattern( String value) {
                // null indicates to reset to the default.

                        
        if (value == null) {
            value = DEFAULT_CONFLICT_RESOLUTION_NEW_TABLE_PATTERN;
        }

        this._conflictResolutionNewTablePattern = value;
        this._dirty = true;
    }


    /**
     * Same null-only rule as the new-table pattern.
     */
    public void setConflictResolutionOldTablePattern( String value) {
                // null indicates to reset to the default.

                        
        if (value == null) {
            value = DEFAULT_CONFLICT_RESOLUTION_OLD_TABLE_PATTERN;
        }

        this._conflictResolutionOldTablePattern = value;
        this._dirty = true;
    }


    /**
     * The value is stored before the mode check, because checkDeleteTrackingMode reads it. A null
     * type is accepted. If deletes are on, it then leaves the mode unchanged, since no comparison
     * matches. Switching to CUSTOM with deletes on sets the mode to NONE.
     */
    public void setDownloadType( DownloadType value) {
        this._downloadType = value;
        this.checkDeleteTrackingMode();

        this._dirty = true;
    }


    /**
     * Empty strings are also treated as a reset here, not only null.
     */
    public void setDeleteTrackingTablePattern( String value) {
                // null indicates to reset to the default.

                        
        if (StringHelper.isEmptyOrNull( value)) {
            value = DEFAULT_DELETE_TABLE_PATTERN;
        }

        this._deleteTablePattern = value;
        this._dirty = true;
    }


    /**
     * Both null and empty restore "[table]_ins".
     */
    public void setDeleteTrackingInsertTriggerPattern( String value) {
                // null indicates to reset to the default.

                        
        if (StringHelper.isEmptyOrNull( value)) {
            value = DEFAULT_DELETE_INSERT_TRIGGER_PATTERN;
        }

        this._deleteInsertTriggerPattern = value;
        this._dirty = true;
    }


    /**
     * Both null and empty restore "[table]_dlt".
     */
    public void setDeleteTrackingDeleteTriggerPattern( String value) {
                // null indicates to reset to the default.

                        
        if (StringHelper.isEmptyOrNull( value)) {
            value = DEFAULT_DELETE_DELETE_TRIGGER_PATTERN;
        }

        this._deleteDeleteTriggerPattern = value;
        this._dirty = true;
    }


    /**
     * Plain flag with no link to other settings.
     */
    public void setMergeExistingTriggers( boolean value) {
        this._mergeExistingTriggers = value;
        _dirty = true;
    }


    public void setMergeGeneratedTriggers( boolean value) {
        this._mergeGeneratedTriggers = value;
        _dirty = true;
    }


    /**
     * Empty input is treated like null.
     */
    public void setResolveConflictProcedurePattern( String value) {
                // Null indicates to revert to the default.
            
        if (StringHelper.isEmptyOrNull( value)) {
            value = DEFAULT_RESOLVE_CONFLICT_PROCEDURE_PATTERN;
        }

        this._resolveConflictProcedurePattern = value;
        this._dirty = true;
    }


    /**
     * Empty input also restores the "_upp" default.
     */
    public void setUploadUpdateProcedurePattern( String value) {
                // Null indicates to revert to the default.
            
        if (StringHelper.isEmptyOrNull( value)) {
            value = DEFAULT_UPLOAD_UPDATE_PROCEDURE_PATTERN;
        }

        this._uploadUpdateProcedurePattern = value;
        this._dirty = true;
    }


    /**
     * Only null is replaced. An empty marker is stored as given.
     */
    public void setNonDeletedValue( String value) {
                // Null indicates to revert to the default.

                        
        this._nonDeletedValue = (value != null) ? value : DEFAULT_NON_DELETED_VALUE;
        this._dirty = true;
    }


    /**
     * Only the flag changes. The join column and table fields keep their values.
     */
    public void setRemoteDownloadSubsetJoin(boolean value) {
        this._remoteDownloadSubsetJoin = value;
        this._dirty = true;
    }


    /**
     * The DColumnName is converted to the DColumnReference type the field needs.
     */
    public void setRemoteDownloadSubsetJoinColumn( DColumnName value) {
        this._remoteDownloadSubsetJoinColumn =
                DColumnReference.toColumnReference( value);

        this._dirty = true;
    }


    public void setRemoteDownloadSubsetJoinLeft( DColumnName value) {
        this._remoteDownloadSubsetJoinLeft =
                DColumnReference.toColumnReference( value);

        this._dirty = true;
    }


    public void setRemoteDownloadSubsetJoinRight( DColumnName value) {
        this._remoteDownloadSubsetJoinRight =
                DColumnReference.toColumnReference( value);

        this._dirty = true;
    }


    /**
     * Converted with DTableReference.toTableReference to match the field type.
     */
    public void setRemoteDownloadSubsetJoinTable( DTableName value) {
        this._remoteDownloadSubsetJoinTable =
                DTableReference.toTableReference( value);

        this._dirty = true;
    }


    /**
     * On null, the shared lowercase default is used even for ORA or DB2 objects, whose initial
     * value was uppercase.
     */
    public void setRemoteDownloadSubsetNonJoinColumn( DColumnName value) {
                // Null has the effect of setting the value to be the default.
           if (value == null) {
            value = DEFAULT_REMOTE_NON_JOIN_COLUMN;
        }

        this._remoteDownloadSubsetNonJoinColumn =
                value.asColumnReference();

        this._dirty = true;
    }


    /**
     * Unlike the setters, this does not set the dirty flag. TreeSet ordering decides duplicates,
     * so an equal column is stored once, and with natural ordering a null column throws
     * NullPointerException.
     */
    public void addShadowTableExtraColumn(DColumnReference column) {
        this._shadowTableExtraColumns.add(column);
    }


    /**
     * Removing a column that is absent leaves the set unchanged. The dirty flag is not touched.
     */
    public void removeShadowTableExtraColumn(DColumnReference column) {
        this._shadowTableExtraColumns.remove(column);
    }


    /**
     * Null is passed through to toColumnReference, with no default applied.
     */
    public void setTimestampConflictColumn( DColumnName value) {
        this._timestampConflictColumn =
                DColumnReference.toColumnReference( value);

        this._dirty = true;
    }


    /**
     * Only the flag changes. The user join fields are left as they are.
     */
    public void setUserDownloadSubsetJoin( boolean value) {
        this._userDownloadSubsetJoin = value;
        this._dirty = true;
    }


    /**
     * Converted to the field's DColumnReference type.
     */
    public void setUserDownloadSubsetJoinColumn( DColumnName value) {
        this._userDownloadSubsetJoinColumn =
                DColumnReference.toColumnReference( value);

        this._dirty = true;
    }


    public void setUserDownloadSubsetJoinLeft( DColumnName value) {
        this._userDownloadSubsetJoinLeft =
                DColumnReference.toColumnReference( value);

        this._dirty = true;
    }


    public void setUserDownloadSubsetJoinRight( DColumnName value) {
        this._userDownloadSubsetJoinRight =
                DColumnReference.toColumnReference( value);

        this._dirty = true;
    }


    /**
     * Converted with DTableReference.toTableReference to match the field type.
     */
    public void setUserDownloadSubsetJoinTable( DTableName value) {
        this._userDownloadSubsetJoinTable =
                DTableReference.toTableReference( value);

        this._dirty = true;
    }


    /**
     * On null, the shared lowercase default replaces the value even for ORA or DB2 objects.
     */
    public void setUserDownloadSubsetNonJoinColumn( DColumnName value) {
                // Null has the effect of setting the value to be the default.

        if (value == null) {
            value = DEFAULT_USER_NON_JOIN_COLUMN;
        }

        this._userDownloadSubsetNonJoinColumn =
                value.asColumnReference();

        this._dirty = true;
    }
}
