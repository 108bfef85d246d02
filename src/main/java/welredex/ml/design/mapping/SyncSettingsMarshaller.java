/*
 * Converts synchronization settings to and from one sync-settings XML element, which holds each
 * setting as an attribute and can hold a nested list of extra shadow-table columns. fromXML builds
 * a settings object with no database kind and reads every attribute. Most reads fall back to the
 * object's current value, some to a literal and some to null. It then reads the optional child
 * list, consumes the closing tag and clears the dirty flag. toXML writes the same attributes in
 * the same order, writes the column list only under shadow delete tracking, and closes the
 * element. One shared instance serves all callers through getInstance.
 */
package welredex.ml.design.mapping;

import welredex.ml.design.common.XMLMarshallerImpl;
import welredex.ml.design.common.XMLObject;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.schema.DColumnReference;
import welredex.ml.design.schema.DTableReference;

import java.util.Iterator;
import java.util.Set;

import javax.xml.stream.XMLStreamException;

/**
 * Marshaller for SyncSettings; the class has no instance fields, so one instance can serve every
 * call and the only state lives in the reader, writer and settings passed in.
 */
public class SyncSettingsMarshaller extends XMLMarshallerImpl
{
    /**
     * Shared instance returned by getInstance; built once when the class loads.
     */
    private static final SyncSettingsMarshaller _singleton =
        new SyncSettingsMarshaller();

    /** Tags used in the synchronization settings XML. */
    public interface Tags
    {
        /** The sync-settings tag. */
        public static final String SYNC_SETTINGS = "sync-settings";

        /** The shadow-table-extra-columns tag. */
        public static final String SHADOW_TABLE_COLUMNS =
            "shadow-table-extra-columns";

        /** The column tag. */
        public static final String COLUMN = "column";

        /** The name attribute. */
        public static final String NAME = "name";

        /** The conflict-detection attribute. */
        public static final String CONFLICT_DETECTION = "conflict-detection";

        /** The conflict-resolution attribute. */
        public static final String CONFLICT_RESOLUTION = "conflict-resolution";

        /** The conflict-resolution-new-table attribute. */
        public static final String CONFLICT_RESOLUTION_NEW_TABLE =
            "conflict-resolution-new-table";

        /** The conflict-resolution-old-table attribute. */
        public static final String CONFLICT_RESOLUTION_OLD_TABLE =
            "conflict-resolution-old-table";

        /** The custom-ds-del-table-list attribute. */
        public static final String CUSTOM_DS_DEL_TABLE_LIST =
            "custom-ds-del-table-list";

        /** The custom-ds-del-where-clauses attribute. */
        public static final String CUSTOM_DS_DEL_WHERE_CLAUSES =
            "custom-ds-del-where-clauses";

        /** The custom-ds-table-list attribute. */
        public static final String CUSTOM_DS_TABLE_LIST = "custom-ds-table-list";

        /** The custom-ds-where-clauses attribute. */
        public static final String CUSTOM_DS_WHERE_CLAUSES =
            "custom-ds-where-clauses";

        /** The delete-column attribute. */
        public static final String DELETE_COLUMN = "delete-column";

        /** The delete-mode attribute. */
        public static final String DELETE_MODE = "delete-mode";

        /** The delete-table-pattern attribute. */
        public static final String DELETE_TABLE_PATTERN =
            "delete-table-pattern";

        /** The delete-timestamp-column attribute. */
        public static final String DELETE_TIMESTAMP_COLUMN =
            "delete-timestamp-column";

        /** The delete-insert-trigger-pattern attribute. */
        public static final String DELETE_INSERT_TRIGGER_PATTERN =
            "delete-insert-trigger-pattern";

        /** The delete-delete-trigger-pattern attribute. */
        public static final String DELETE_DELETE_TRIGGER_PATTERN =
            "delete-delete-trigger-pattern";

        /** The deleted-value attribute. */
        public static final String DELETED_VALUE = "deleted-value";

        /** The download-delete-index-pattern attribute. */
        public static final String DOWNLOAD_DELETE_INDEX_PATTERN =
            "download-delete-index-pattern";

        /** The download-deletes attribute. */
        public static final String DOWNLOAD_DELETES = "download-deletes";

        /** The download-index-pattern attribute. */
        public static final String DOWNLOAD_INDEX_PATTERN =
            "download-index-pattern";

        /** The download-delete-subset attribute. */
        public static final String DOWNLOAD_DELETE_SUBSET =
            "download-delete-subset";

        /** The download-subset attribute. */
        public static final String DOWNLOAD_SUBSET = "download-subset";

        /** The download-timestamp-column attribute. */
        public static final String DOWNLOAD_TIMESTAMP_COLUMN =
            "download-timestamp-column";

        /** The download-timestamp-from-shadow-table attribute. */
        public static final String DOWNLOAD_TIMESTAMP_FROM_SHADOW_TABLE =
            "download-timestamp-from-shadow-table";

        /** The download-timestamp-shadow-table-index-pattern attribute. */
        public static final String DOWNLOAD_TIMESTAMP_SHADOW_TABLE_INDEX_PATTERN =
            "download-timestamp-shadow-table-index-pattern";

        /** The download-timestamp-table-pattern attribute. */
        public static final String DOWNLOAD_TIMESTAMP_SHADOW_TABLE =
            "download-timestamp-table-pattern";

        /** The download-timestamp-trigger-pattern-del attribute. */
        public static final String DOWNLOAD_TIMESTAMP_TRIGGER_PATTERN_DEL =
            "download-timestamp-trigger-pattern-del";

        /** The download-timestamp-trigger-pattern-ins attribute. */
        public static final String DOWNLOAD_TIMESTAMP_TRIGGER_PATTERN_INS =
            "download-timestamp-trigger-pattern-ins";

        /** The download-timestamp-trigger-pattern-upd attribute. */
        public static final String DOWNLOAD_TIMESTAMP_TRIGGER_PATTERN_UPD =
            "download-timestamp-trigger-pattern-upd";

        /** The download-timestamp-use-column-default attribute. */
        public static final String DOWNLOAD_TIMESTAMP_USE_COLUMN_DEFAULT =
            "download-timestamp-use-column-default";

        /** The download-type attribute. */
        public static final String DOWNLOAD_TYPE = "download-type";

        /** The merge-existing-triggers attribute. */
        public static final String MERGE_EXISTING_TRIGGERS =
            "merge-existing-triggers";

        /** The merge-generated-triggers attribute. */
        public static final String MERGE_GENERATED_TRIGGERS =
            "merge-generated-triggers";

        /** The non-deleted-value attribute. */
        public static final String NON_DELETED_VALUE = "non-deleted-value";

        /** The remote-ds-join attribute. */
        public static final String REMOTE_DS_JOIN = "remote-ds-join";

        /** The remote-ds-join-column attribute. */
        public static final String REMOTE_DS_JOIN_COLUMN =
            "remote-ds-join-column";

        /** The remote-ds-join-left attribute. */
        public static final String REMOTE_DS_JOIN_LEFT = "remote-ds-join-left";

        /** The remote-ds-join-right attribute. */
        public static final String REMOTE_DS_JOIN_RIGHT = "remote-ds-join-right";

        /** The remote-ds-join-table attribute. */
        public static final String REMOTE_DS_JOIN_TABLE = "remote-ds-join-table";

        /** The remote-ds-non-join-column attribute. */
        public static final String REMOTE_DS_NON_JOIN_COLUMN =
            "remote-ds-non-join-column";

        /** The resolve-conflict-procedure-pattern attribute. */
        public static final String RESOLVE_CONFLICT_PROCEDURE_PATTERN =
            "resolve-conflict-procedure-pattern";

        /** The upload-update-procedure-pattern attribute. */
        public static final String UPLOAD_UPDATE_PROCEDURE_PATTERN =
            "upload-update-procedure-pattern";

        /** The timestamp-conflict-column attribute. */
        public static final String TIMESTAMP_CONFLICT_COLUMN =
            "timestamp-conflict-column";

        /** The user-ds-join attribute. */
        public static final String USER_DS_JOIN = "user-ds-join";

        /** The user-ds-join-column attribute. */
        public static final String USER_DS_JOIN_COLUMN = "user-ds-join-column";

        /** The user-ds-join-left attribute. */
        public static final String USER_DS_JOIN_LEFT = "user-ds-join-left";

        /** The user-ds-join-right attribute. */
        public static final String USER_DS_JOIN_RIGHT = "user-ds-join-right";

        /** The user-ds-join-table attribute. */
        public static final String USER_DS_JOIN_TABLE = "user-ds-join-table";

        /** The user-ds-non-join-column attribute. */
        public static final String USER_DS_NON_JOIN_COLUMN =
            "user-ds-non-join-column";
        
        /** The conflict-id-column attribute. */
        public static final String CONFLICT_ID_COLUMN =
            "conflict-id-column";
    }

    /**
     * Builds a SyncSettings from the reader. The reader must be at or before the sync-settings
     * start tag, and it is left just past that element's end tag. Any child other than
     * shadow-table-extra-columns, or any child of that list other than column, ends the read with
     * an XMLStreamException.
     */
    @Override
    public XMLObject fromXML(
        XMLReader reader )
        throws XMLStreamException
    {
        // The getters called below as fallbacks return whatever this constructor sets up, so an
        // attribute missing from the XML keeps the constructor's default for that setting.
        SyncSettings settings = new SyncSettings( (DatabaseKind) null );

        // Every getAttr call that follows reads from the element this positions on, so all
        // attribute reads must come before the nextTag call further down moves the reader off it.
        reader.skipToStartTag( Tags.SYNC_SETTINGS );

        // Absent attributes fall back to the current value's string form, so the defaults must
        // match the constant names.
        settings.setConflictDetection(
            ConflictDetection.valueOf(
                reader.getAttr(
                    Tags.CONFLICT_DETECTION,
                    settings.getConflictDetection().toString() ) ) );
        
        // Column references go through toString for the fallback and back through fromName, so a
        // reference's toString must give text that fromName turns back into an equal reference for
        // a missing attribute to round-trip.
        settings.setConflictIDColumn(
            DColumnReference.fromName(
                reader.getAttr(
                    Tags.CONFLICT_ID_COLUMN,
                    settings.getConflictIDColumn().toString() ) ) );

        // As with conflict detection, the text read here goes straight to valueOf, so whatever
        // toXML writes for this attribute must be text valueOf accepts.
        settings.setConflictResolution(
            ConflictResolution.valueOf(
                reader.getAttr(
                    Tags.CONFLICT_RESOLUTION,
                    settings.getConflictResolution().toString() ) ) );

        // Plain string patterns need no conversion: the attribute text, or the current pattern
        // when absent, is stored as is.
        settings.setConflictResolutionNewTablePattern(
            reader.getAttr(
                Tags.CONFLICT_RESOLUTION_NEW_TABLE,
                settings.getConflictResolutionNewTablePattern() ) );

        settings.setConflictResolutionOldTablePattern(
            reader.getAttr(
                Tags.CONFLICT_RESOLUTION_OLD_TABLE,
                settings.getConflictResolutionOldTablePattern() ) );

        // These two default to null, not to the current value. toXML writes them only when the
        // delete subset is CUSTOM, so a file saved under any other subset yields null for both.
        settings.setCustomDownloadDeleteSubsetTableList(
            reader.getAttr( Tags.CUSTOM_DS_DEL_TABLE_LIST, null ) );
        settings.setCustomDownloadDeleteSubsetWhereClauses(
            reader.getAttr( Tags.CUSTOM_DS_DEL_WHERE_CLAUSES, null ) );

        // The regular custom subset lists also default to null, but toXML always writes them,
        // whatever the download subset is.
        settings.setCustomDownloadSubsetTableList(
            reader.getAttr( Tags.CUSTOM_DS_TABLE_LIST, null ) );
        settings.setCustomDownloadSubsetWhereClauses(
            reader.getAttr( Tags.CUSTOM_DS_WHERE_CLAUSES, null ) );

        // The setter takes the string itself, so the fallback is the current column's toString
        // rather than a reference rebuilt with fromName.
        settings.setDeleteTrackingColumn(
            reader.getAttr(
                Tags.DELETE_COLUMN,
                settings.getDeleteTrackingColumn().toString() ) );

        // The deleted and non-deleted marker values are plain strings and fall back to the current
        // values.
        settings.setDeletedValue(
            reader.getAttr( Tags.DELETED_VALUE, settings.getDeletedValue() ) );

        // Delete mode is read with valueOf but written by toXML through getName(), so getName()
        // must return text that valueOf accepts or a saved file will not load.
        settings.setDeleteTrackingMode(
            DeleteTrackingMode.valueOf(
                reader.getAttr(
                    Tags.DELETE_MODE,
                    settings.getDeleteTrackingMode().toString() ) ) );

        settings.setDeleteTrackingTablePattern(
            reader.getAttr(
                Tags.DELETE_TABLE_PATTERN,
                settings.getDeleteTrackingTablePattern() ) );

        // Same toString-then-fromName round trip as the conflict id column; a missing attribute
        // keeps the constructor's column.
        settings.setDeleteTimestampColumn(
            DColumnReference.fromName(
                reader.getAttr( Tags.DELETE_TIMESTAMP_COLUMN,
                                settings.getDeleteTimestampColumn() .toString()) ) );

        settings.setDeleteTrackingInsertTriggerPattern(
            reader.getAttr(
                Tags.DELETE_INSERT_TRIGGER_PATTERN,
                settings.getDeleteTrackingInsertTriggerPattern() ) );

        settings.setDeleteTrackingDeleteTriggerPattern(
            reader.getAttr(
                Tags.DELETE_DELETE_TRIGGER_PATTERN,
                settings.getDeleteTrackingDeleteTriggerPattern() ) );

        settings.setDownloadDeleteIndexPattern(
            reader.getAttr(
                Tags.DOWNLOAD_DELETE_INDEX_PATTERN,
                settings.getDownloadDeleteIndexPattern() ) );

        // Boolean defaults here are literals rather than the object's current values:
        // download-deletes and merge-generated-triggers default to true, and every other boolean
        // attribute read in this method defaults to false.
        settings.setDownloadDeletes(
            reader.getAttrBoolean( Tags.DOWNLOAD_DELETES, true ) );

        settings.setDownloadIndexPattern(
            reader.getAttr(
                Tags.DOWNLOAD_INDEX_PATTERN,
                settings.getDownloadIndexPattern() ) );

        // Read into a local first so the null case can be mapped; the fallback is the current
        // subset's string form, which is then parsed back.
        String downloadDeleteSubset =
            reader.getAttr(
                Tags.DOWNLOAD_DELETE_SUBSET,
                settings.getDownloadDeleteSubset().toString() );

        // A null text maps to NONE instead of going to valueOf. Any other text must be accepted by
        // valueOf; toXML writes it through getName().
        settings.setDownloadDeleteSubset(
            downloadDeleteSubset != null ?
            DownloadDeleteSubset.valueOf( downloadDeleteSubset ) :
            DownloadDeleteSubset.NONE );

        // Download subset and download type below follow the same getName()-written, valueOf-read
        // round trip.
        settings.setDownloadSubset(
            DownloadSubset.valueOf(
                reader.getAttr(
                    Tags.DOWNLOAD_SUBSET,
                    settings.getDownloadSubset().toString() ) ) );

        settings.setDownloadTimestampColumn(
            DColumnReference.fromName(
                reader.getAttr(
                    Tags.DOWNLOAD_TIMESTAMP_COLUMN,
                    settings.getDownloadTimestampColumn().toString() ) ) );

        // The timestamp-from-shadow-table flag and the use-column-default flag both default to
        // false when absent.
        settings.setDownloadTimestampFromShadowTable(
            reader.getAttrBoolean(
                Tags.DOWNLOAD_TIMESTAMP_FROM_SHADOW_TABLE, false ) );

        settings.setDownloadTimestampShadowTableIndexPattern(
            reader.getAttr(
                Tags.DOWNLOAD_TIMESTAMP_SHADOW_TABLE_INDEX_PATTERN,
                settings.getDownloadTimestampShadowTableIndexPattern() ) );

        settings.setDownloadTimestampShadowTablePattern(
            reader.getAttr(
                Tags.DOWNLOAD_TIMESTAMP_SHADOW_TABLE,
                settings.getDownloadTimestampShadowTablePattern() ) );

        settings.setDownloadTimestampTriggerPatternDel(
            reader.getAttr(
                Tags.DOWNLOAD_TIMESTAMP_TRIGGER_PATTERN_DEL,
                settings.getDownloadTimestampTriggerPatternDel() ) );

        settings.setDownloadTimestampTriggerPatternIns(
            reader.getAttr(
                Tags.DOWNLOAD_TIMESTAMP_TRIGGER_PATTERN_INS,
                settings.getDownloadTimestampTriggerPatternIns() ) );

        settings.setDownloadTimestampTriggerPatternUpd(
            reader.getAttr(
                Tags.DOWNLOAD_TIMESTAMP_TRIGGER_PATTERN_UPD,
                settings.getDownloadTimestampTriggerPatternUpd() ) );

        settings.setDownloadTimestampUseColumnDefault(
            reader.getAttrBoolean(
                Tags.DOWNLOAD_TIMESTAMP_USE_COLUMN_DEFAULT, false ) );

        settings.setDownloadType(
            DownloadType.valueOf(
                reader.getAttr(
                    Tags.DOWNLOAD_TYPE,
                    settings.getDownloadType().toString() ) ) );

        // Existing triggers are not merged unless the attribute says so; generated triggers are
        // merged unless the attribute says otherwise.
        settings.setMergeExistingTriggers(
            reader.getAttrBoolean( Tags.MERGE_EXISTING_TRIGGERS, false ) );
        settings.setMergeGeneratedTriggers(
            reader.getAttrBoolean( Tags.MERGE_GENERATED_TRIGGERS, true ) );

        settings.setNonDeletedValue(
            reader.getAttr(
                Tags.NON_DELETED_VALUE,
                settings.getNonDeletedValue() ) );

        // When remote-ds-join is absent the join is off, and the join column, left, right, table
        // and non-join column below each get fromName(null), whatever that returns.
        settings.setRemoteDownloadSubsetJoin(
            reader.getAttrBoolean( Tags.REMOTE_DS_JOIN, false ) );

        // All remote join references default to null text rather than the current value, so a
        // missing attribute replaces any constructor default with the result of fromName(null).
        settings.setRemoteDownloadSubsetJoinColumn(
            DColumnReference.fromName(
                reader.getAttr( Tags.REMOTE_DS_JOIN_COLUMN, null ) ) );

        settings.setRemoteDownloadSubsetJoinLeft(
            DColumnReference.fromName(
                reader.getAttr( Tags.REMOTE_DS_JOIN_LEFT, null ) ) );

        settings.setRemoteDownloadSubsetJoinRight(
            DColumnReference.fromName(
                reader.getAttr( Tags.REMOTE_DS_JOIN_RIGHT, null ) ) );

        // The join table uses DTableReference.fromName; the other join parts are column
        // references.
        settings.setRemoteDownloadSubsetJoinTable(
            DTableReference.fromName(
                reader.getAttr( Tags.REMOTE_DS_JOIN_TABLE, null ) ) );

        settings.setRemoteDownloadSubsetNonJoinColumn(
            DColumnReference.fromName(
                reader.getAttr( Tags.REMOTE_DS_NON_JOIN_COLUMN, null ) ) );

        // The resolve-conflict and upload-update procedure patterns keep the current pattern when
        // the attribute is absent.
        settings.setResolveConflictProcedurePattern(
            reader.getAttr(
                Tags.RESOLVE_CONFLICT_PROCEDURE_PATTERN,
                settings.getResolveConflictProcedurePattern() ) );

        settings.setUploadUpdateProcedurePattern(
            reader.getAttr(
                Tags.UPLOAD_UPDATE_PROCEDURE_PATTERN,
                settings.getUploadUpdateProcedurePattern() ) );

        // Like the join references, the timestamp conflict column defaults to null text, not to
        // the current column.
        settings.setTimestampConflictColumn(
            DColumnReference.fromName(
                reader.getAttr( Tags.TIMESTAMP_CONFLICT_COLUMN, null ) ) );

        // The user join block mirrors the remote one: a flag defaulting to false, then five
        // references that all default to null text.
        settings.setUserDownloadSubsetJoin(
            reader.getAttrBoolean(
                Tags.USER_DS_JOIN, false ) );

        settings.setUserDownloadSubsetJoinColumn(
            DColumnReference.fromName(
                reader.getAttr( Tags.USER_DS_JOIN_COLUMN, null ) ) );

        settings.setUserDownloadSubsetJoinLeft(
            DColumnReference.fromName(
                reader.getAttr( Tags.USER_DS_JOIN_LEFT, null ) ) );

        settings.setUserDownloadSubsetJoinRight(
            DColumnReference.fromName(
                reader.getAttr( Tags.USER_DS_JOIN_RIGHT, null ) ) );

        settings.setUserDownloadSubsetJoinTable(
            DTableReference.fromName(
                reader.getAttr( Tags.USER_DS_JOIN_TABLE, null ) ) );

        settings.setUserDownloadSubsetNonJoinColumn(
            DColumnReference.fromName(
                reader.getAttr( Tags.USER_DS_NON_JOIN_COLUMN, null ) ) );

        // Moves off the sync-settings start tag to its first child start tag, or to its end tag if
        // there are no children; the loop then runs once per child element.
        reader.nextTag();
        while ( reader.isStartElement() )
        {
            // The only child allowed is the extra-columns list; any other element name raises
            // XMLStreamException naming both tags.
            if ( reader.getLocalName().equals( Tags.SHADOW_TABLE_COLUMNS ) )
            {
                // Steps into the list; the inner loop runs once per column element and stops at
                // the list's end tag.
                reader.nextTag();
                while ( reader.isStartElement() )
                {
                    // Any element inside the list other than column raises XMLStreamException, so
                    // the list cannot hold mixed content.
                    if ( reader.getLocalName().equals( Tags.COLUMN ) )
                    {
                        // Confirms the reader is on the column start tag so the name attribute can
                        // be read from it.
                        reader.skipToStartTag( Tags.COLUMN );
                        // Columns are added in document order. A column element without a name
                        // passes null to fromName.
                        settings.addShadowTableExtraColumn(
                            DColumnReference.fromName(
                                reader.getAttr( Tags.NAME, null ) ) );
                        // Column elements are expected to be empty. nextTag moves to the column's
                        // end tag, skipOverEndTag consumes it, and skipping white space lets the
                        // loop test see the next column or the list's end tag.
                        reader.nextTag();
                        reader.skipOverEndTag( Tags.COLUMN );
                        reader.skipWhiteSpace();
                    }
                    else throw new XMLStreamException(
                        "Expected " + Tags.COLUMN + " within body of " +
                        Tags.SHADOW_TABLE_COLUMNS );
                }
                // Consumes the list's end tag and trailing white space so the outer loop test sees
                // the next child or the sync-settings end tag.
                reader.skipOverEndTag( Tags.SHADOW_TABLE_COLUMNS );
                reader.skipWhiteSpace();
            }
            else throw new XMLStreamException(
                "Expected " + Tags.SHADOW_TABLE_COLUMNS +
                " within body of " + Tags.SYNC_SETTINGS );
        }
        // Leaves the reader after this element so a caller can go on reading sibling elements.
        reader.skipOverEndTag( Tags.SYNC_SETTINGS );

        // Cleared last, after every setter has run, so a freshly read object reports no unsaved
        // changes whatever flag the setters may have set.
        settings.setDirty( false );
        return settings;
    }

    /**
     * Returns the one shared marshaller; callers get the same instance every time.
     */
    public static SyncSettingsMarshaller getInstance()
    { return _singleton; }

    /**
     * Writes one sync-settings element for a SyncSettings object. Attributes follow the order
     * fromXML reads them, and the only child written is the optional extra-columns list.
     */
    @Override
    public void toXML(
        XMLObject object,
        XMLWriter writer )
        throws XMLStreamException
    {
        // Any XMLObject that is not a SyncSettings fails here with ClassCastException before
        // anything is written.
        SyncSettings settings = (SyncSettings) object;

        // Every writeAttr call below must come before the nested start element further down,
        // because attributes attach to the element that is currently open.
        writer.writeStartElement( Tags.SYNC_SETTINGS );

        // Objects such as this enum value and the column references are passed to writeAttr whole;
        // fromXML reads the text back with valueOf or fromName, so the writer's conversion must
        // produce text those accept.
        writer.writeAttr(
            Tags.CONFLICT_DETECTION, settings.getConflictDetection() );

        writer.writeAttr(
            Tags.CONFLICT_ID_COLUMN, settings.getConflictIDColumn() );
        
        writer.writeAttr(
            Tags.CONFLICT_RESOLUTION, settings.getConflictResolution() );

        writer.writeAttr(
            Tags.CONFLICT_RESOLUTION_NEW_TABLE,
            settings.getConflictResolutionNewTablePattern() );

        writer.writeAttr(
            Tags.CONFLICT_RESOLUTION_OLD_TABLE,
            settings.getConflictResolutionOldTablePattern() );

        // The custom delete-subset lists are written only for CUSTOM. For example, with subset
        // NONE both attributes are left out, and fromXML then reads null for both lists.
        if ( settings.getDownloadDeleteSubset() ==
             DownloadDeleteSubset.CUSTOM )
        {
            writer.writeAttr(
                Tags.CUSTOM_DS_DEL_TABLE_LIST,
                settings.getCustomDownloadDeleteSubsetTableList() );
            writer.writeAttr(
                Tags.CUSTOM_DS_DEL_WHERE_CLAUSES,
                settings.getCustomDownloadDeleteSubsetWhereClauses() );
        }

        // Written whatever the download subset is, unlike the delete-subset lists above.
        writer.writeAttr(
            Tags.CUSTOM_DS_TABLE_LIST,
            settings.getCustomDownloadSubsetTableList() );
        writer.writeAttr(
            Tags.CUSTOM_DS_WHERE_CLAUSES,
            settings.getCustomDownloadSubsetWhereClauses() );

        writer.writeAttr(
            Tags.DELETE_COLUMN, settings.getDeleteTrackingColumn() );

        writer.writeAttr( Tags.DELETED_VALUE, settings.getDeletedValue() );

        // getName() supplies the text here; fromXML parses it with valueOf, so the two must agree
        // for each delete mode.
        writer.writeAttr( Tags.DELETE_MODE, settings.getDeleteTrackingMode().getName() );

        writer.writeAttr(
            Tags.DELETE_TABLE_PATTERN,
            settings.getDeleteTrackingTablePattern() );

        writer.writeAttr(
            Tags.DELETE_TIMESTAMP_COLUMN,
            settings.getDeleteTimestampColumn() );

        writer.writeAttr(
            Tags.DELETE_INSERT_TRIGGER_PATTERN,
            settings.getDeleteTrackingInsertTriggerPattern() );

        writer.writeAttr(
            Tags.DELETE_DELETE_TRIGGER_PATTERN,
            settings.getDeleteTrackingDeleteTriggerPattern() );

        writer.writeAttr(
            Tags.DOWNLOAD_DELETE_INDEX_PATTERN,
            settings.getDownloadDeleteIndexPattern() );

        // Booleans are passed as values. fromXML reads them with getAttrBoolean and its own
        // defaults: true for download-deletes and merge-generated-triggers, false for the rest.
        writer.writeAttr(
            Tags.DOWNLOAD_DELETES,
            settings.getDownloadDeletes() );

        writer.writeAttr(
            Tags.DOWNLOAD_INDEX_PATTERN,
            settings.getDownloadIndexPattern() );

        // Written with getName() and read back with valueOf. A null from the reader is the only
        // case mapped to NONE.
        writer.writeAttr(
            Tags.DOWNLOAD_DELETE_SUBSET,
            settings.getDownloadDeleteSubset().getName() );

        writer.writeAttr(
            Tags.DOWNLOAD_SUBSET,
            settings.getDownloadSubset().getName() );

        writer.writeAttr(
            Tags.DOWNLOAD_TIMESTAMP_COLUMN,
            settings.getDownloadTimestampColumn() );

        // This flag and the remote and user join flags use is-getters, while the other booleans
        // use get-getters; both kinds are written the same way.
        writer.writeAttr(
            Tags.DOWNLOAD_TIMESTAMP_FROM_SHADOW_TABLE,
            settings.isDownloadTimestampFromShadowTable() );

        writer.writeAttr(
            Tags.DOWNLOAD_TIMESTAMP_SHADOW_TABLE_INDEX_PATTERN,
            settings.getDownloadTimestampShadowTableIndexPattern() );

        writer.writeAttr(
            Tags.DOWNLOAD_TIMESTAMP_SHADOW_TABLE,
            settings.getDownloadTimestampShadowTablePattern() );

        writer.writeAttr(
            Tags.DOWNLOAD_TIMESTAMP_TRIGGER_PATTERN_DEL,
            settings.getDownloadTimestampTriggerPatternDel() );

        writer.writeAttr(
            Tags.DOWNLOAD_TIMESTAMP_TRIGGER_PATTERN_INS,
            settings.getDownloadTimestampTriggerPatternIns() );

        writer.writeAttr(
            Tags.DOWNLOAD_TIMESTAMP_TRIGGER_PATTERN_UPD,
            settings.getDownloadTimestampTriggerPatternUpd() );

        writer.writeAttr(
            Tags.DOWNLOAD_TIMESTAMP_USE_COLUMN_DEFAULT,
            settings.getDownloadTimestampUseColumnDefault() );

        writer.writeAttr(
            Tags.DOWNLOAD_TYPE, settings.getDownloadType().getName() );

        writer.writeAttr(
            Tags.MERGE_EXISTING_TRIGGERS,
            settings.getMergeExistingTriggers() );

        writer.writeAttr(
            Tags.MERGE_GENERATED_TRIGGERS,
            settings.getMergeGeneratedTriggers() );

        writer.writeAttr(
            Tags.NON_DELETED_VALUE,
            settings.getNonDeletedValue() );

        // The remote join references below are written as they are; on reading, any missing one
        // comes back as fromName(null).
        writer.writeAttr(
            Tags.REMOTE_DS_JOIN,
            settings.isRemoteDownloadSubsetJoin() );

        writer.writeAttr(
            Tags.REMOTE_DS_JOIN_COLUMN,
            settings.getRemoteDownloadSubsetJoinColumn() );

        writer.writeAttr(
            Tags.REMOTE_DS_JOIN_LEFT,
            settings.getRemoteDownloadSubsetJoinLeft() );

        writer.writeAttr(
            Tags.REMOTE_DS_JOIN_RIGHT,
            settings.getRemoteDownloadSubsetJoinRight() );

        writer.writeAttr(
            Tags.REMOTE_DS_JOIN_TABLE,
            settings.getRemoteDownloadSubsetJoinTable() );

        writer.writeAttr(
            Tags.REMOTE_DS_NON_JOIN_COLUMN,
            settings.getRemoteDownloadSubsetNonJoinColumn() );

        writer.writeAttr(
            Tags.RESOLVE_CONFLICT_PROCEDURE_PATTERN,
            settings.getResolveConflictProcedurePattern() );

        writer.writeAttr(
            Tags.UPLOAD_UPDATE_PROCEDURE_PATTERN,
            settings.getUploadUpdateProcedurePattern() );

        // The timestamp conflict column also has no fallback on reading, so the attribute written
        // here is the only source of its value.
        writer.writeAttr(
            Tags.TIMESTAMP_CONFLICT_COLUMN,
            settings.getTimestampConflictColumn() );

        // The user join block repeats the remote one: a flag, then column, left, right, table and
        // non-join references.
        writer.writeAttr(
            Tags.USER_DS_JOIN, settings.isUserDownloadSubsetJoin() );

        writer.writeAttr(
            Tags.USER_DS_JOIN_COLUMN,
            settings.getUserDownloadSubsetJoinColumn() );

        writer.writeAttr(
            Tags.USER_DS_JOIN_LEFT,
            settings.getUserDownloadSubsetJoinLeft() );

        writer.writeAttr(
            Tags.USER_DS_JOIN_RIGHT,
            settings.getUserDownloadSubsetJoinRight() );

        writer.writeAttr(
            Tags.USER_DS_JOIN_TABLE,
            settings.getUserDownloadSubsetJoinTable() );

        writer.writeAttr(
            Tags.USER_DS_NON_JOIN_COLUMN,
            settings.getUserDownloadSubsetNonJoinColumn() );

        // A raw Set: its elements are cast to DColumnReference one by one inside the loop.
        Set shadowTableExtraColumns =
            settings.getShadowTableExtraColumns();

        // The list is written only when it has columns and delete tracking is SHADOW. A settings
        // object in another mode that still holds extra columns comes back from fromXML with none,
        // and an empty set writes no list element at all.
        if ( !shadowTableExtraColumns.isEmpty() &&
             settings.getDeleteTrackingMode() ==
             DeleteTrackingMode.SHADOW )
        {
            writer.writeStartElement( Tags.SHADOW_TABLE_COLUMNS );

            // The columns are written in the set's iteration order, and fromXML adds them back in
            // document order.
            for ( Iterator it = shadowTableExtraColumns.iterator();
                  it.hasNext(); )
            {
                DColumnReference col =
                    (DColumnReference) it.next();
                writer.writeStartElement( Tags.COLUMN );
                // Only the column's name is stored; fromXML rebuilds the reference with
                // DColumnReference.fromName.
                writer.writeAttr( Tags.NAME, col.getName() );
                // Each column element is closed at once with no content, which matches fromXML's
                // expectation that a column has only the name attribute.
                writer.writeEndElement();
            }

            writer.writeEndElement(); // shadow-table-extra-columns
        }

        // Closes sync-settings, whether or not the extra-columns list was written.
        writer.writeEndElement();
    }
}
