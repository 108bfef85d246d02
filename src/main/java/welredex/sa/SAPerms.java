/*
 * Models one permission grant (a grantee's permission values on a table, column, view, procedure,
 * sequence or dbspace, from a given grantor where the kind has one) and turns edits of it into
 * GRANT and REVOKE statements. The nested ObjectType enum holds each kind's permission types,
 * flags and messages, and supplies the per-kind query, row reading, key and display text that the
 * outer methods delegate to. Each instance keeps two maps: _permMap holds the values being edited,
 * and _permMapCache holds what the database was last known to hold. load(SAQuery) fills both, and
 * the grant and revoke methods compare the two maps to choose statements, then update the cache.
 * After each statement the owning object set is told of additions, changes or removals. For kinds
 * with several grantors, revokes are carried on to column perms, to other grantors' rows and to
 * grantees further down the grant-option chain.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.math.BigDecimal;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

/**
 * Fields such as _database, _isLoaded, _isDestroyed and _script, used throughout, are inherited,
 * and the base class's load, create, modify, delete and getIcon contract is implemented or refused
 * below.
 */
public class SAPerms extends SAObject<SAPerms> {

    /**
     * Each constant passes, in constructor order: its full permission set, a reduced set (TABLE
     * only), the owner, grantor and multiple-grantor flags, a keyword written after ON in SQL, a
     * localized name, and four message patterns. The abstract methods give each kind its own id
     * type, query, row layout and key.
     */
    public enum ObjectType {

        /**
         * EnumSet.range takes every SAPermType declared from SELECT through TRUNCATE, so the set
         * depends on that enum's declaration order. The second range stops at REFERENCES and is
         * used when the database lacks LOAD and TRUNCATE table permissions.
         */
        TABLE(
                EnumSet.range(SAPermType.SELECT, SAPermType.TRUNCATE),
                EnumSet.range(SAPermType.SELECT, SAPermType.REFERENCES),
                true,
                true,
                true,
                null,
                SAUtils.getLocalizedString("PERM_OBJECT_TYPE_TABLEPERM"),
                SAUtils.getLocalizedString("PERM_ERRM_LOAD_FAILED_TABLEPERM"),
                SAUtils.getLocalizedString("PERM_ERRM_CREATE_FAILED_TABLEPERM"),
                SAUtils.getLocalizedString("PERM_ERRM_MODIFY_FAILED_TABLEPERM"),
                SAUtils.getLocalizedString("PERM_ERRM_DELETE_FAILED_TABLEPERM")) {

            // Overrides the base version and chooses between the two ranges on every call, so the
            // result follows the database's current capability rather than a value fixed when the
            // enum was built.
            public Set<SAPermType> getSupportedPermTypes(SADatabase db) {
                return
                        db.areLoadAndTruncateTablePermissionsAvailable() ?
                        _supportedPermTypes :
                        _supportedPermTypesTableNoLoadTruncate;
            }

            // Must agree with getSupportedPermTypes above; both consult
            // areLoadAndTruncateTablePermissionsAvailable, so LOAD is rejected on a database
            // without that capability.
            public boolean supportsPermType(SADatabase db, SAPermType permType) {
                return
                        db.areLoadAndTruncateTablePermissionsAvailable() ?
                        _supportedPermTypes.contains(permType) :
                        _supportedPermTypesTableNoLoadTruncate.contains(permType);
            }

            // Table perms store their object id as a Long (see load below), so the cast holds for
            // rows read by this type; the table is then looked up by id in the database's table
            // set.
            public SATable getObject(SAPerms perms) throws SAException {
                Long tableID = (Long)perms.getObjectId();
                return perms.getDatabase().getTableSet().getTable(tableID);
            }

            // Builds the owner-qualified table name with SQLAnyUtils, then "->", the grantee, and
            // the grantor in braces, so two grantors' rows for the same grantee read differently
            // in a list.
            public String getDisplayName(SAPerms perms) {
                return
                        SQLAnyUtils.buildNameWithOwner(perms._objectName, perms._objectOwner) +
                        "->" +
                        perms._granteeName +
                        " {" +
                        perms._grantorName +
                        '}';
            }

            public String getDisplayObjectName(SAPerms perms) {
                return SQLAnyUtils.buildNameWithOwner(perms._objectName, perms._objectOwner);
            }

            // Three ids joined by colons: object 712, grantee 105 and grantor 1 give "712:105:1".
            // String.valueOf on a null object id yields "null", so a perm built on an unloaded
            // table gives "null:105:1".
            public Object getKey(SAPerms perms) {
                return
                        String.valueOf(perms._objectId) +
                        ':' +
                        String.valueOf(perms._granteeId) +
                        ':' +
                        String.valueOf(perms._grantorId);
            }

            // The lookup query is built from names rather than ids, so it can find the row for a
            // perm whose ids were never filled in, such as one built by the name-only constructor.
            public String getQuerySQL(SAPerms perms) {
                return SATablePermSet.getQuerySQL(
                        perms._database,
                        perms._objectName,
                        perms._objectOwner,
                        perms._granteeName,
                        perms._grantorName);
            }

            public SATablePermSet getObjectSet(SADatabase db) {
                return db.getTablePermSet();
            }

            // Reads the result row by position, starting at column 1; each read advances qi, so
            // the query's column order must match this sequence exactly, and inserting a column
            // means shifting every read after it.
            public void load(SAQuery q, SAPerms perms) throws SAException {
                int qi;

                // object_id
                qi = 1;
                perms._objectId = q.getLong(qi++);

                // object_owner_id
                perms._objectOwnerId = q.getLong(qi++);

                // object_name
                perms._objectName = q.getString(qi++);

                // object_owner
                perms._objectOwner = q.getString(qi++);

                // grantee_id
                perms._granteeId = q.getLong(qi++);

                // grantee
                perms._granteeName = q.getString(qi++);

                // grantor_id
                perms._grantorId = q.getLong(qi++);

                // grantor
                perms._grantorName = q.getString(qi++);

                // select
                String select = q.getString(qi++);

                // insert
                String insert = q.getString(qi++);

                // delete
                String delete = q.getString(qi++);

                // update
                String update = q.getString(qi++);

                // alter
                String alter = q.getString(qi++);

                // references
                String references = q.getString(qi++);

                // load
                String load = q.getString(qi++);

                // truncate
                String truncate = q.getString(qi++);

                // The grantor is matched to the current user by String.equals on names, so the
                // comparison is case-sensitive.
                perms._isGrantorCurrentUser =
                        perms._grantorName.equals(perms.getDatabase().getCurrentUser());
                perms._permMap.put(SAPermType.SELECT, SAPermValue._decode(select));
                perms._permMap.put(SAPermType.INSERT, SAPermValue._decode(insert));
                perms._permMap.put(SAPermType.DELETE, SAPermValue._decode(delete));
                perms._permMap.put(SAPermType.UPDATE, SAPermValue._decode(update));
                perms._permMap.put(SAPermType.ALTER, SAPermValue._decode(alter));
                perms._permMap.put(SAPermType.REFERENCES, SAPermValue._decode(references));
                // The load and truncate columns were read above in every case, but they are stored
                // only when the database has those permissions; otherwise the map has no LOAD or
                // TRUNCATE entry, which matches the reduced set getSupportedPermTypes returns.
                if (perms.getDatabase().areLoadAndTruncateTablePermissionsAvailable()) {
                    perms._permMap.put(SAPermType.LOAD, SAPermValue._decode(load));
                    perms._permMap.put(SAPermType.TRUNCATE, SAPermValue._decode(truncate));
                }
            }

            public void clearCurrentUserCachedPerms(SADatabase db) {
                db._clearCurrentUserCachedTablePerms();
                db._clearCurrentUserCachedSystemTableAndViewSelectPerms();
            }
        },

        /**
         * Column perms allow only SELECT, UPDATE and REFERENCES, and like tables they have an
         * owner, a grantor and several grantors per grantee.
         */
        COLUMN(
                EnumSet.of(
                        SAPermType.SELECT,
                        SAPermType.UPDATE,
                        SAPermType.REFERENCES),
                null,
                true,
                true,
                true,
                null,
                SAUtils.getLocalizedString("PERM_OBJECT_TYPE_COLUMNPERM"),
                SAUtils.getLocalizedString("PERM_ERRM_LOAD_FAILED_COLUMNPERM"),
                SAUtils.getLocalizedString("PERM_ERRM_CREATE_FAILED_COLUMNPERM"),
                SAUtils.getLocalizedString("PERM_ERRM_MODIFY_FAILED_COLUMNPERM"),
                SAUtils.getLocalizedString("PERM_ERRM_DELETE_FAILED_COLUMNPERM")) {

            // A column's object id is a BigDecimal, while the table is found through the separate
            // column table id. A missing table or an unmatched column gives null. The match uses
            // equals, which for BigDecimal compares scale as well as value.
            public SAColumn getObject(SAPerms perms) throws SAException {
                BigDecimal columnID = (BigDecimal)perms.getObjectId();
                SATable table = perms.getDatabase().getTableSet().getTable(perms.getColumnTableId());
                if (table == null)
                    return null;
                for (SAColumn c : table.getColumns())
                    if (c.getObjectId().equals(columnID))
                        return c;
                return null;
            }

            // Same shape as the table display name, with a space and the column name inserted
            // after the qualified table name.
            public String getDisplayName(SAPerms perms) {
                return
                        SQLAnyUtils.buildNameWithOwner(perms._objectName, perms._objectOwner) +
                        ' ' +
                        perms._columnName +
                        "->" +
                        perms._granteeName +
                        " {" +
                        perms._grantorName +
                        '}';
            }

            // Returns only the column name, which is also what the load and grant error messages
            // show for column perms.
            public String getDisplayObjectName(SAPerms perms) {
                return perms._columnName;
            }

            // Four parts, because one table may carry perms on several columns: object 2231,
            // column 3, grantee 105 and grantor 1 give "2231:3:105:1".
            public Object getKey(SAPerms perms) {
                return
                        String.valueOf(perms._objectId) +
                        ':' +
                        String.valueOf(perms._columnId) +
                        ':' +
                        String.valueOf(perms._granteeId) +
                        ':' +
                        String.valueOf(perms._grantorId);
            }

            public String getQuerySQL(SAPerms perms) {
                return SAColumnPermSet.getQuerySQL(
                        perms._database,
                        perms._objectName,
                        perms._objectOwner,
                        perms._columnName,
                        perms._granteeName,
                        perms._grantorName);
            }

            public SAColumnPermSet getObjectSet(SADatabase db) {
                return db.getColumnPermSet();
            }

            // The column row layout differs from the table one: the column's object id comes first
            // as a BigDecimal, followed by the owner id, the table id, the column id and the
            // column name, before the object name.
            public void load(SAQuery q, SAPerms perms) throws SAException {
                int qi;

                // column object_id
                qi = 1;
                perms._objectId = q.getBigDecimal(qi++);

                // object_owner_id
                perms._objectOwnerId = q.getLong(qi++);

                // column_table_id
                perms._columnTableId = q.getLong(qi++);

                // column_id
                perms._columnId = q.getLong(qi++);

                // column
                perms._columnName = q.getString(qi++);

                // object_name
                perms._objectName = q.getString(qi++);

                // object_owner
                perms._objectOwner = q.getString(qi++);

                // grantee_id
                perms._granteeId = q.getLong(qi++);

                // grantee
                perms._granteeName = q.getString(qi++);

                // grantor_id
                perms._grantorId = q.getLong(qi++);

                // grantor
                perms._grantorName = q.getString(qi++);

                // select
                byte select = q.getByte(qi++);

                // update
                byte update = q.getByte(qi++);

                // references
                byte references = q.getByte(qi++);

                perms._isGrantorCurrentUser =
                        perms._grantorName.equals(perms.getDatabase().getCurrentUser());
                perms._permMap.put(SAPermType.SELECT, SAPermValue._decode(select));
                perms._permMap.put(SAPermType.UPDATE, SAPermValue._decode(update));
                perms._permMap.put(SAPermType.REFERENCES, SAPermValue._decode(references));
            }

            // Left empty, so column grants and revokes clear no cached current-user permissions in
            // the database object.
            public void clearCurrentUserCachedPerms(SADatabase db) {
            }
        },

        /**
         * The range depends on SAPermType declaration order from SELECT to UPDATE; load below
         * fills SELECT, INSERT, DELETE and UPDATE, so those four must be the ones the range
         * covers.
         */
        VIEW(
                EnumSet.range(
                        SAPermType.SELECT,
                        SAPermType.UPDATE),
                null,
                true,
                true,
                true,
                null,
                SAUtils.getLocalizedString("PERM_OBJECT_TYPE_VIEWPERM"),
                SAUtils.getLocalizedString("PERM_ERRM_LOAD_FAILED_VIEWPERM"),
                SAUtils.getLocalizedString("PERM_ERRM_CREATE_FAILED_VIEWPERM"),
                SAUtils.getLocalizedString("PERM_ERRM_MODIFY_FAILED_VIEWPERM"),
                SAUtils.getLocalizedString("PERM_ERRM_DELETE_FAILED_VIEWPERM")) {

            public SAView getObject(SAPerms perms) throws SAException {
                Long viewID = (Long)perms.getObjectId();
                return perms.getDatabase().getViewSet().getView(viewID);
            }

            public String getDisplayName(SAPerms perms) {
                return
                        SQLAnyUtils.buildNameWithOwner(perms._objectName, perms._objectOwner) +
                        "->" +
                        perms._granteeName +
                        " {" +
                        perms._grantorName +
                        '}';
            }

            public String getDisplayObjectName(SAPerms perms) {
                return SQLAnyUtils.buildNameWithOwner(perms._objectName, perms._objectOwner);
            }

            public Object getKey(SAPerms perms) {
                return
                        String.valueOf(perms._objectId) +
                        ':' +
                        String.valueOf(perms._granteeId) +
                        ':' +
                        String.valueOf(perms._grantorId);
            }

            public String getQuerySQL(SAPerms perms) {
                return SAViewPermSet.getQuerySQL(
                        perms._database,
                        perms._objectName,
                        perms._objectOwner,
                        perms._granteeName,
                        perms._grantorName);
            }

            public SAViewPermSet getObjectSet(SADatabase db) {
                return db.getViewPermSet();
            }

            public void load(SAQuery q, SAPerms perms) throws SAException {
                int qi;

                // object_id
                qi = 1;
                perms._objectId = q.getLong(qi++);

                // object_owner_id
                perms._objectOwnerId = q.getLong(qi++);

                // object_name
                perms._objectName = q.getString(qi++);

                // object_owner
                perms._objectOwner = q.getString(qi++);

                // grantee_id
                perms._granteeId = q.getLong(qi++);

                // grantee
                perms._granteeName = q.getString(qi++);

                // grantor_id
                perms._grantorId = q.getLong(qi++);

                // grantor
                perms._grantorName = q.getString(qi++);

                // select
                String select = q.getString(qi++);

                // insert
                String insert = q.getString(qi++);

                // delete
                String delete = q.getString(qi++);

                // update
                String update = q.getString(qi++);

                perms._isGrantorCurrentUser =
                        perms._grantorName.equals(perms.getDatabase().getCurrentUser());
                perms._permMap.put(SAPermType.SELECT, SAPermValue._decode(select));
                perms._permMap.put(SAPermType.INSERT, SAPermValue._decode(insert));
                perms._permMap.put(SAPermType.DELETE, SAPermValue._decode(delete));
                perms._permMap.put(SAPermType.UPDATE, SAPermValue._decode(update));
            }

            public void clearCurrentUserCachedPerms(SADatabase db) {
                db._clearCurrentUserCachedViewPerms();
                db._clearCurrentUserCachedSystemTableAndViewSelectPerms();
            }
        },

        /**
         * Procedures have an owner but no grantor and a single grantor, and carry no
         * modify-failure message, since the modify pattern argument is null.
         */
        PROC(
                EnumSet.of(SAPermType.EXECUTE),
                null,
                true,
                false,
                false,
                null,
                SAUtils.getLocalizedString("PERM_OBJECT_TYPE_PROCPERM"),
                SAUtils.getLocalizedString("PERM_ERRM_LOAD_FAILED_PROCPERM"),
                SAUtils.getLocalizedString("PERM_ERRM_CREATE_FAILED_PROCPERM"),
                null,
                SAUtils.getLocalizedString("PERM_ERRM_DELETE_FAILED_PROCPERM")) {

            // Procedure perms store the object id as a Long; the procedure is looked up by it in
            // the database's procedure set.
            public SAProcedure getObject(SAPerms perms) throws SAException {
                Long userID = (Long)perms.getObjectId();
                return perms.getDatabase().getProcedureSet().getProcedure(userID);
            }

            // There is no grantor for procedure perms, so the display name stops after the
            // grantee.
            public String getDisplayName(SAPerms perms) {
                return
                        SQLAnyUtils.buildNameWithOwner(perms._objectName, perms._objectOwner) +
                        "->" +
                        perms._granteeName;
            }

            public String getDisplayObjectName(SAPerms perms) {
                return SQLAnyUtils.buildNameWithOwner(perms._objectName, perms._objectOwner);
            }

            // Two parts only, object id then grantee id, for example "88:105", since a procedure
            // perm has no grantor to tell rows apart.
            public Object getKey(SAPerms perms) {
                return String.valueOf(perms._objectId) + ':' + String.valueOf(perms._granteeId);
            }

            public String getQuerySQL(SAPerms perms) {
                return SAProcedurePermSet.getQuerySQL(
                        perms._database,
                        perms._objectName,
                        perms._objectOwner,
                        perms._granteeName);
            }

            public SAProcedurePermSet getObjectSet(SADatabase db) {
                return db.getProcedurePermSet();
            }

            // Six columns are read and no grantor is set, so _grantorId, _grantorName and
            // _isGrantorCurrentUser keep their defaults for procedure perms.
            public void load(SAQuery q, SAPerms perms) throws SAException {
                int qi;

                // object_id
                qi = 1;
                perms._objectId = q.getLong(qi++);

                // object_owner_id
                perms._objectOwnerId = q.getLong(qi++);

                // object_name
                perms._objectName = q.getString(qi++);

                // object_owner
                perms._objectOwner = q.getString(qi++);

                // grantee_id
                perms._granteeId = q.getLong(qi++);

                // grantee
                perms._granteeName = q.getString(qi++);

                // A row's presence is the grant itself, so EXECUTE is always set to plain GRANT; a
                // grant option is never shown for procedures.
                perms._permMap.put(SAPermType.EXECUTE, SAPermValue.GRANT);
            }

            public void clearCurrentUserCachedPerms(SADatabase db) {
                db._clearCurrentUserCachedProcedurePerms();
            }
        },

        /**
         * "SEQUENCE" is written after ON in every generated statement, giving for example GRANT
         * USAGE ON SEQUENCE owner.name TO grantee. A grantor is recorded, but only one grantor per
         * grantee.
         */
        SEQUENCEGEN(
                EnumSet.of(SAPermType.USAGE),
                null,
                true,
                true,
                false,
                "SEQUENCE",
                SAUtils.getLocalizedString("PERM_OBJECT_TYPE_SEQUENCEGENPERM"),
                SAUtils.getLocalizedString("PERM_ERRM_LOAD_FAILED_SEQUENCEGENPERM"),
                SAUtils.getLocalizedString("PERM_ERRM_CREATE_FAILED_SEQUENCEGENPERM"),
                null,
                SAUtils.getLocalizedString("PERM_ERRM_DELETE_FAILED_SEQUENCEGENPERM")) {

            // Sequence generator ids are BigDecimal, matching the getBigDecimal read in load
            // below.
            public SASequenceGenerator getObject(SAPerms perms) throws SAException {
                BigDecimal seqID = (BigDecimal)perms.getObjectId();
                return perms.getDatabase().getSequenceGeneratorSet().getSequenceGenerator(seqID);
            }

            public String getDisplayName(SAPerms perms) {
                return
                        SQLAnyUtils.buildNameWithOwner(perms._objectName, perms._objectOwner) +
                        "->" +
                        perms._granteeName;
            }

            public String getDisplayObjectName(SAPerms perms) {
                return SQLAnyUtils.buildNameWithOwner(perms._objectName, perms._objectOwner);
            }

            public Object getKey(SAPerms perms) {
                return String.valueOf(perms._objectId) + ':' + String.valueOf(perms._granteeId);
            }

            public String getQuerySQL(SAPerms perms) {
                return SASequenceGeneratorPermSet.getQuerySQL(
                        perms._database,
                        perms._objectName,
                        perms._objectOwner,
                        perms._granteeName);
            }

            public SASequenceGeneratorPermSet getObjectSet(SADatabase db) {
                return db.getSequenceGeneratorPermSet();
            }

            // Reads eight columns, the grantor included; USAGE is set to plain GRANT whenever a
            // row exists, as with procedures.
            public void load(SAQuery q, SAPerms perms) throws SAException {
                int qi;

                // object_id
                qi = 1;
                perms._objectId = q.getBigDecimal(qi++);

                // object_owner_id
                perms._objectOwnerId = q.getLong(qi++);

                // object_name
                perms._objectName = q.getString(qi++);

                // object_owner
                perms._objectOwner = q.getString(qi++);

                // grantee_id
                perms._granteeId = q.getLong(qi++);

                // grantee
                perms._granteeName = q.getString(qi++);

                // grantor_id
                perms._grantorId = q.getLong(qi++);

                // grantor
                perms._grantorName = q.getString(qi++);

                perms._isGrantorCurrentUser =
                        perms._grantorName.equals(perms.getDatabase().getCurrentUser());
                perms._permMap.put(SAPermType.USAGE, SAPermValue.GRANT);
            }

            public void clearCurrentUserCachedPerms(SADatabase db) {
                db._clearCurrentUserCachedSequencePerms();
            }
        },

        /**
         * Dbspaces have neither an owner nor a grantor, so generated SQL names the dbspace without
         * an owner prefix, and the owner and grantor getters throw for these perms.
         */
        DBSPACE(
                EnumSet.of(SAPermType.CREATE),
                null,
                false,
                false,
                false,
                null,
                SAUtils.getLocalizedString("PERM_OBJECT_TYPE_DBSPACEPERM"),
                SAUtils.getLocalizedString("PERM_ERRM_LOAD_FAILED_DBSPACEPERM"),
                SAUtils.getLocalizedString("PERM_ERRM_CREATE_FAILED_DBSPACEPERM"),
                null,
                SAUtils.getLocalizedString("PERM_ERRM_DELETE_FAILED_DBSPACEPERM")) {

            // Dbspace ids are Short, matching the getShort read in load below.
            public SADbspace getObject(SAPerms perms) throws SAException {
                Short dbspaceID = (Short)perms.getObjectId();
                return perms.getDatabase().getDbspaceSet().getDbspace(dbspaceID);
            }

            public String getDisplayName(SAPerms perms) {
                return
                        perms._objectName +
                        "->" +
                        perms._granteeName;
            }

            public String getDisplayObjectName(SAPerms perms) {
                return perms._objectName;
            }

            public Object getKey(SAPerms perms) {
                return String.valueOf(perms._objectId) + ':' + String.valueOf(perms._granteeId);
            }

            public String getQuerySQL(SAPerms perms) {
                return SADbspacePermSet.getQuerySQL(
                        perms._database,
                        perms._objectName,
                        perms._granteeName);
            }

            public SADbspacePermSet getObjectSet(SADatabase db) {
                return db.getDbspacePermSet();
            }

            // Four columns only: id, dbspace name, grantee id and grantee name; CREATE is always
            // recorded as plain GRANT.
            public void load(SAQuery q, SAPerms perms) throws SAException {
                int qi;

                // object_id
                qi = 1;
                perms._objectId = q.getShort(qi++);

                // dbspace_name
                perms._objectName = q.getString(qi++);

                // grantee_id
                perms._granteeId = q.getLong(qi++);

                // grantee
                perms._granteeName = q.getString(qi++);

                perms._permMap.put(SAPermType.CREATE, SAPermValue.GRANT);
            }

            public void clearCurrentUserCachedPerms(SADatabase db) {
                db._clearCurrentUserCachedDbspacePerms();
            }
        };

        /**
         * Permission types used by every kind except TABLE on a database without LOAD and
         * TRUNCATE.
         */
        protected Set<SAPermType> _supportedPermTypes;
        /**
         * Non-null only for TABLE; read by its overrides when LOAD and TRUNCATE table permissions
         * are unavailable.
         */
        protected Set<SAPermType> _supportedPermTypesTableNoLoadTruncate;
        /**
         * Controls whether owner fields are copied, exposed by getters, and written as an owner
         * prefix in GRANT and REVOKE statements.
         */
        protected boolean _hasOwner;
        /**
         * When false, the grantor getters throw UnsupportedOperationException and the copy
         * constructor leaves the grantor unset.
         */
        protected boolean _hasGrantor;
        /**
         * When true, grant and revoke are refused for rows granted by someone else, revokes
         * cascade through _permsRevoked, and generated scripts may add a FROM grantor clause.
         */
        protected boolean _supportsMultipleGrantors;
        /**
         * SQL keyword placed between ON and the object name; null for every kind except
         * SEQUENCEGEN.
         */
        protected String _objectTypeName;
        protected String _localizedName;
        /**
         * The four message patterns are formatted with the display object name and the grantee
         * name when a load, create, modify or delete statement fails.
         */
        protected String _errmLoadFailed;
        protected String _errmCreateFailed;
        protected String _errmModifyFailed;
        protected String _errmDeleteFailed;

        ObjectType(
                Set<SAPermType> supportedPermTypes,
                Set<SAPermType> supportedPermTypesTableNoLoadTruncate,
                boolean hasOwner,
                boolean hasGrantor,
                boolean supportsMultipleGrantors,
                String objectTypeName,
                String localizedName,
                String errmLoadFailed,
                String errmCreateFailed,
                String errmModifyFailed,
                String errmDeleteFailed) {

            _supportedPermTypes = supportedPermTypes;
            _supportedPermTypesTableNoLoadTruncate = supportedPermTypesTableNoLoadTruncate;
            _hasOwner = hasOwner;
            _hasGrantor = hasGrantor;
            _supportsMultipleGrantors = supportsMultipleGrantors;
            _objectTypeName = objectTypeName;
            _localizedName = localizedName;
            _errmLoadFailed = errmLoadFailed;
            _errmCreateFailed = errmCreateFailed;
            _errmModifyFailed = errmModifyFailed;
            _errmDeleteFailed = errmDeleteFailed;
        }

        /**
         * Each constant implements these: resolving the database object, display text, the
         * identity key, the lookup query, the owning object set, reading a row, and clearing the
         * current user's cached permissions after a change.
         */
        public abstract SAObject getObject(SAPerms perms) throws SAException;
        public abstract String getDisplayName(SAPerms perms);
        public abstract String getDisplayObjectName(SAPerms perms);

        public abstract Object getKey(SAPerms perms);
        public abstract String getQuerySQL(SAPerms perms);
        public abstract SAObjectSet<SAPerms> getObjectSet(SADatabase db);
        public abstract void load(SAQuery q, SAPerms perms) throws SAException;
        public abstract void clearCurrentUserCachedPerms(SADatabase db);

        /**
         * Default for every kind but TABLE, which overrides it; the database argument is ignored
         * here.
         */
        public Set<SAPermType> getSupportedPermTypes(SADatabase db) {
            return _supportedPermTypes;
        }

        public boolean supportsPermType(SADatabase db, SAPermType permType) {
            return _supportedPermTypes.contains(permType);
        }

        public boolean supportsMultipleGrantors() {
            return _supportsMultipleGrantors;
        }

        public String getLocalizedName() {
            return _localizedName;
        }
    }

    /**
     * Builds an empty holder for rows read through load(SAQuery). The cache map is not created
     * here; load(SAQuery) creates it by copying _permMap after the row is read.
     */
    public SAPerms(SADatabase database, ObjectType objectType) {
        super(database);
        
        _objectType = objectType;
        _permMap = new EnumMap<>(SAPermType.class);
    }

    /**
     * Prepares a new table grant from the current user. Ids are copied only from loaded objects,
     * so for an unloaded table _objectId and _objectOwnerId stay null and key and query rely on
     * names. _init sets every supported type to GRANT with an all-NONE cache, so the new perm
     * reports isModified.
     */
    public SAPerms(SADatabase database, SATable table, SAUser user) {
        super(database);

        _objectType = ObjectType.TABLE;
        if (table.isLoaded()) {
            _objectId = table.getTableId();
            _objectOwnerId = table.getOwnerId();
        }
        _objectName = table.getName();
        _objectOwner = table.getOwner();
        if (user.isLoaded())
            _granteeId = user.getUserId();
        _granteeName = user.getName();
        _grantorId = _database.getCurrentUserId();
        _grantorName = _database.getCurrentUser();
        _isGrantorCurrentUser = true;
        _init(SAPermValue.GRANT, null);
    }

    /**
     * Unlike the other constructors, this one starts with every column permission at NONE, so a
     * fresh column perm is unmodified until a value is set. The table's owner id and table id are
     * taken only when the table itself is loaded.
     */
    public SAPerms(SAColumn column, SAUser user) {
        super(column.getDatabase());

        SATable table = column.getTable();
        _objectType = ObjectType.COLUMN;
        if (column.isLoaded()) {
            _objectId = column.getObjectId();
            _columnId = column.getColumnId();
        }
        if (table.isLoaded()) {
            _objectOwnerId = table.getOwnerId();
            _columnTableId = table.getTableId();
        }
        _columnName = column.getName();
        _objectName = table.getName();
        _objectOwner = table.getOwner();
        if (user.isLoaded())
            _granteeId = user.getUserId();
        _granteeName = user.getName();
        _grantorId = _database.getCurrentUserId();
        _grantorName = _database.getCurrentUser();
        _isGrantorCurrentUser = true;
        _init(SAPermValue.NONE, null);
    }

    public SAPerms(SADatabase database, SAView view, SAUser user) {
        super(database);

        _objectType = ObjectType.VIEW;
        if (view.isLoaded()) {
            _objectId = view.getViewId();
            _objectOwnerId = view.getOwnerId();
        }
        _objectName = view.getName();
        _objectOwner = view.getOwner();
        if (user.isLoaded())
            _granteeId = user.getUserId();
        _granteeName = user.getName();
        _grantorId = _database.getCurrentUserId();
        _grantorName = _database.getCurrentUser();
        _isGrantorCurrentUser = true;
        _init(SAPermValue.GRANT, null);
    }

    /**
     * No grantor fields are set because procedure perms have none; EXECUTE starts at GRANT.
     */
    public SAPerms(SADatabase database, SAProcedure proc, SAUser user) {
        super(database);

        _objectType = ObjectType.PROC;
        if (proc.isLoaded()) {
            _objectId = proc.getProcedureId();
            _objectOwnerId = proc.getOwnerId();
        }
        _objectName = proc.getName();
        _objectOwner = proc.getOwner();
        if (user.isLoaded())
            _granteeId = user.getUserId();
        _granteeName = user.getName();
        _init(SAPermValue.GRANT, null);
    }

    public SAPerms(SADatabase database, SASequenceGenerator seq, SAUser user) {
        super(database);

        _objectType = ObjectType.SEQUENCEGEN;
        if (seq.isLoaded()) {
            _objectId = seq.getObjectId();
            _objectOwnerId = seq.getOwnerId();
        }
        _objectName = seq.getName();
        _objectOwner = seq.getOwner();
        if (user.isLoaded())
            _granteeId = user.getUserId();
        _granteeName = user.getName();
        _grantorId = _database.getCurrentUserId();
        _grantorName = _database.getCurrentUser();
        _isGrantorCurrentUser = true;
        _init(SAPermValue.GRANT, null);
    }

    /**
     * Only the id, name and grantee are recorded, since dbspaces have no owner and no grantor.
     */
    public SAPerms(SADatabase database, SADbspace dbspace, SAUser user) {
        super(database);

        _objectType = ObjectType.DBSPACE;
        if (dbspace.isLoaded())
            _objectId = dbspace.getDbspaceId();
        _objectName = dbspace.getName();
        if (user.isLoaded())
            _granteeId = user.getUserId();
        _granteeName = user.getName();
        _init(SAPermValue.GRANT, null);
    }

    /**
     * Copies object and grantee identity but always makes the current user the grantor when the
     * kind has one. A non-null permValue fills every supported type with that value, while null
     * copies the source's working values. The cache starts at NONE in both cases.
     */
    public SAPerms(SAPerms copyPerms, SAPermValue permValue) {
        super(copyPerms.getDatabase());

        _objectType = copyPerms._objectType;
        _objectId = copyPerms._objectId;
        _objectName = copyPerms._objectName;
        if (_objectType._hasOwner) {
            _objectOwnerId = copyPerms._objectOwnerId;
            _objectOwner = copyPerms._objectOwner;
        }
        if (_objectType == ObjectType.COLUMN) {
            _columnTableId = copyPerms._columnTableId;
            _columnId = copyPerms._columnId;
            _columnName = copyPerms._columnName;
        }
        _granteeId = copyPerms._granteeId;
        _granteeName = copyPerms._granteeName;
        if (_objectType._hasGrantor) {
            _grantorId = _database.getCurrentUserId();
            _grantorName = _database.getCurrentUser();
            _isGrantorCurrentUser = true;
        }
        _init(permValue, copyPerms);
    }

    /**
     * Identifies a table grant by names only and queries it at once through load(false). If no row
     * matches, the perm stays unloaded, no event fires, and _permMapCache keeps its default
     * because only load(SAQuery) sets it.
     */
    public SAPerms(SADatabase database, String objectName, String objectOwner, String granteeName, String grantorName)
            throws SAException {
        super(database);

        _objectType = ObjectType.TABLE;
        _objectName = objectName;
        _objectOwner = objectOwner;
        _granteeName = granteeName;
        _grantorName = grantorName;
        _permMap = new EnumMap<>(SAPermType.class);
        load(false);
    }

    /**
     * At least one argument must be non-null, as the assert checks. Only supported types get
     * entries, and each cache entry is NONE. For example, a new table perm with GRANT has working
     * values that differ from its cache, so isModified is true and create will grant them all.
     */
    protected void _init(SAPermValue initSAPermValue, SAPerms copyPerms) {
        assert initSAPermValue != null || copyPerms != null;
        _permMap = new EnumMap<>(SAPermType.class);
        _permMapCache = new EnumMap<>(SAPermType.class);
        for (SAPermType type : getSupportedPermTypes()) {
            _permMap.put(type, initSAPermValue != null ? initSAPermValue : copyPerms._permMap.get(type));
            _permMapCache.put(type, SAPermValue.NONE);
        }
    }

    /**
     * Returns at once when already destroyed, so a second call is harmless. Reference fields are
     * nulled before the base class marks the object destroyed; the primitive _granteeId and
     * _isGrantorCurrentUser keep their values.
     */
    public void destroy() {
        if (_isDestroyed)
            return;
        _objectType = null;
        _objectId = null;
        _objectOwnerId = null;
        _columnTableId = null;
        _columnId = null;
        _columnName = null;
        _objectName = null;
        _objectOwner = null;
        _granteeName = null;
        _grantorId = null;
        _grantorName = null;
        _permMap = null;
        _permMapCache = null;
        super.destroy();
    }

    public ObjectType getObjectType() {
        return _objectType;
    }

    public Object getObjectId() {
        return _objectId;
    }

    /**
     * The owner, column and grantor getters throw UnsupportedOperationException for kinds where
     * the value does not apply, for example getGrantorId on a PROC or DBSPACE perm, rather than
     * returning null.
     */
    public Long getObjectOwnerId() {
        if (!_objectType._hasOwner)
            throw new UnsupportedOperationException("Object owner id not applicable for object type: " + _objectType);
        return _objectOwnerId;
    }

    public Long getColumnTableId() {
        if (_objectType != ObjectType.COLUMN)
            throw new UnsupportedOperationException("Column table id not applicable for object type: " + _objectType);
        return _columnTableId;
    }

    public Long getColumnId() {
        if (_objectType != ObjectType.COLUMN)
            throw new UnsupportedOperationException("Column id not applicable for object type: " + _objectType);
        return _columnId;
    }

    public String getColumnName() {
        if (_objectType != ObjectType.COLUMN)
            throw new UnsupportedOperationException("Column name not applicable for object type: " + _objectType);
        return _columnName;
    }

    public String getObjectName() {
        return _objectName;
    }

    public boolean hasOwner() {
        return _objectType._hasOwner;
    }

    public String getObjectOwner() {
        if (!_objectType._hasOwner)
            throw new UnsupportedOperationException("Object owner not applicable for object type: " + _objectType);
        return _objectOwner;
    }

    /**
     * Primitive, so it is 0 when the perm was built for an unloaded user and never loaded.
     */
    public long getGranteeId() {
        return _granteeId;
    }

    public String getGranteeName() {
        return _granteeName;
    }

    public boolean hasGrantor() {
        return _objectType._hasGrantor;
    }

    public boolean supportsMultipleGrantors() {
        return _objectType._supportsMultipleGrantors;
    }

    public Long getGrantorId() {
        if (!_objectType._hasGrantor)
            throw new UnsupportedOperationException("Grantor id not applicable for object type: " + _objectType);
        return _grantorId;
    }

    public String getGrantorName() {
        if (!_objectType._hasGrantor)
            throw new UnsupportedOperationException("Grantor not applicable for object type: " + _objectType);
        return _grantorName;
    }

    public boolean isGrantorCurrentUser() {
        if (!_objectType._hasGrantor)
            throw new UnsupportedOperationException("Grantor not applicable for object type: " + _objectType);
        return _isGrantorCurrentUser;
    }

    public Set<SAPermType> getSupportedPermTypes() {
        return _objectType.getSupportedPermTypes(_database);
    }

    /**
     * Checks only the supported types, so a TABLE map entry for LOAD or TRUNCATE is ignored on a
     * database without those permissions.
     */
    public boolean hasPerms() {
        for (SAPermType p : getSupportedPermTypes())
            if (_permMap.get(p) != SAPermValue.NONE)
                return true;
        return false;
    }

    /**
     * True when the database is last known to hold any supported permission for this row;
     * _fireChangeOrRemove and _executeRevokeAll use it to decide between keeping and removing the
     * row.
     */
    public boolean hasCachedPerms() {
        for (SAPermType p : getSupportedPermTypes())
            if (_permMapCache.get(p) != SAPermValue.NONE)
                return true;
        return false;
    }

    /**
     * Changes only the working map; the cache keeps the database view, so after this call
     * isModified is true whenever anything was cached.
     */
    public void clearPerms() {
        for (SAPermType p : getSupportedPermTypes())
            _permMap.put(p, SAPermValue.NONE);
    }

    /**
     * The value set for a type outside the supported set is rejected with
     * IllegalArgumentException, here and in the setter and the is-methods below.
     */
    public SAPermValue getPermValue(SAPermType permType) {
        if (!getSupportedPermTypes().contains(permType))
            throw new IllegalArgumentException("Unsupported permission type " + permType + " for object type " + _objectType);

        return _permMap.get(permType);
    }

    public void setPermValue(SAPermType permType, SAPermValue permValue) {
        if (!getSupportedPermTypes().contains(permType))
            throw new IllegalArgumentException("Unsupported permission type " + permType + " for object type " + _objectType);

        _permMap.put(permType, permValue);
    }

    /**
     * Compares every map entry, including any outside the supported set; right after load(SAQuery)
     * the two maps are equal copies, so the result is false.
     */
    public boolean isModified() {
        return !_permMap.equals(_permMapCache);
    }

    /**
     * True only for a full removal: working NONE against a cached GRANT or
     * GRANT_WITH_GRANT_OPTION. A drop from grant option to plain GRANT is covered by isReduced
     * instead.
     */
    public boolean isRevoked(SAPermType permType) {
        if (!getSupportedPermTypes().contains(permType))
            throw new IllegalArgumentException("Unsupported permission type " + permType + " for object type " + _objectType);

        return
                _permMap.get(permType) == SAPermValue.NONE &&
                _permMapCache.get(permType) != SAPermValue.NONE;
    }

    /**
     * Compares positions in SAPermValue's declaration order: a working value declared earlier than
     * the cached one counts as reduced, so that order is part of this rule. _executeRevoke revokes
     * every reduced type.
     */
    public boolean isReduced(SAPermType permType) {
        if (!getSupportedPermTypes().contains(permType))
            throw new IllegalArgumentException("Unsupported permission type " + permType + " for object type " + _objectType);

        return _permMap.get(permType).ordinal() < _permMapCache.get(permType).ordinal();
    }

    public boolean isCached(SAPermType permType) {
        if (!getSupportedPermTypes().contains(permType))
            throw new IllegalArgumentException("Unsupported permission type " + permType + " for object type " + _objectType);

        // True when the database is last known to hold this type in any form.
        return _permMapCache.get(permType) != SAPermValue.NONE;
    }

    public boolean isCachedGrantWithGrantOption(SAPermType permType) {
        if (!getSupportedPermTypes().contains(permType))
            throw new IllegalArgumentException("Unsupported permission type " + permType + " for object type " + _objectType);

        return _permMapCache.get(permType) == SAPermValue.GRANT_WITH_GRANT_OPTION;
    }

    public Icon getObjectIcon() {
        try {
            // An SAException while resolving the object gives a null icon. A missing object also
            // gives a null icon.
            SAObject obj = _objectType.getObject(this);
            return obj != null ? obj.getIcon() : null;
        } catch (SAException ex) {
        }
        return null;
    }

    /**
     * Finds the grantee by name in the user set; an SAException from the lookup yields a null
     * icon.
     */
    public Icon getGranteeIcon() {
        try {
            SAUser user = _database.getUserSet().getObjectByName(_granteeName);
            return user.getIcon();
        } catch (SAException ex) {
        }
        return null;
    }

    public String getDisplayObjectName() {
        return _objectType.getDisplayObjectName(this);
    }

    /**
     * Runs the grant-option walk in collect mode: a non-null set makes it gather the names of
     * grantees whose perms a revoke of these types would cascade to, without clearing any cache.
     * The walk starts with this perm's grantee as grantor.
     */
    public Set<String> getCascadingGranteeNames(Set<SAPermType> permTypes) throws SAException {
        Set<String> cascadingGranteeNames = new HashSet<String>();
        _revokeForOtherGrantees(permTypes, cascadingGranteeNames);
        return cascadingGranteeNames;
    }

    public String toString() {
        return super.toString();
    }

    /**
     * Iterates the EnumMap in SAPermType declaration order, writing the first letter of each
     * granted type's keyword and '+' for a grant option. For example, a SELECT grant and an UPDATE
     * grant with grant option, whose keywords begin with S and U, give "SU+"; NONE entries are
     * skipped.
     */
    protected String _permMapToString() {
        StringBuilder buf = new StringBuilder(8);
        for (Map.Entry<SAPermType, SAPermValue> entry : _permMap.entrySet()) {
            SAPermType permType = entry.getKey();
            SAPermValue permValue = entry.getValue();
            assert permValue != null;
            if (permValue == SAPermValue.NONE) {
                continue;
            }
            buf.append(permType.getSQLKeyword().charAt(0));
            if (permValue == SAPermValue.GRANT_WITH_GRANT_OPTION) {
                buf.append('+');
            }
        }
        return buf.toString();
    }

    /**
     * Re-reads this row with the type's name-based query and reports the result to the owning set:
     * added when newly found, changed when found again, removed when it vanished. wasLoaded is
     * taken before any unload so the right event is chosen afterwards.
     */
    public void load(boolean causeCascadingReloads) throws SAException {
        boolean wasLoaded = _isLoaded;
        SAQuery q = _database.createQuery();
        SAObjectSet objectSet = _objectType.getObjectSet(_database);

        if (causeCascadingReloads && wasLoaded)
            unload();

        try {
            // Only the first row is read; the query is built from names, so it identifies at most
            // one grant.
            q.open(_objectType.getQuerySQL(this));
            // Zero rows clears _isLoaded. When the perm was not loaded before, no event fires.
            if (q.next())
                load(q);
            else
                _isLoaded = false;
        } catch (SAException e) {
            // The database error is kept but given a localized message naming the object and
            // grantee, then rethrown; the finally block still closes the query.
            e.setLocalizedMessage(
                    MessageText.format(
                    _objectType._errmLoadFailed,
                    new Object[] {
                        _objectType.getDisplayObjectName(this),
                        _granteeName
                    }));
            throw e;
        } finally {
            q.close();
        }

        if (_isLoaded) {
            if (wasLoaded) {
                objectSet.objectChanged(this);
            } else {
                objectSet.objectAdded(this);
            }
        } else if (wasLoaded) {
            objectSet.objectRemoved(this);
        }
    }

    /**
     * Fills the fields from the current row, marks the perm loaded, and snapshots _permMap into a
     * separate cache map, so later edits of the working values do not change what is recorded as
     * held.
     */
    public void load(SAQuery q) throws SAException {
        _objectType.load(q, this);
        _isLoaded = true;
        _permMapCache = _duplicatePermMap(_permMap);
    }

    /**
     * Clears the loaded flag only; it fires no event and leaves the maps as they are.
     */
    public void unload() throws SAException {
        _isLoaded = false;
    }

    /**
     * The non-short-circuit | runs both the plain and the grant-option statements even when the
     * first one succeeds. If either throws, the assignment never completes, so granted stays false
     * in finally and only the table column-perm check may reload.
     */
    public void create() throws SAException {
        boolean granted = false;

        try {
            granted = _executeGrant(false) | _executeGrantWithGrantOption(false);
        }
        finally {
            if (granted) {
                // synchronously reload the perm so that _permMapCache is properly updated
                load(false);
            }
            else {
                // nothing was granted at table level, but there may still be column perms for this table
                if (_objectType == ObjectType.TABLE && _database.getColumnPermSet()._hasColumnPermsForTablePerms(this))
                    load(false);
            }
        }
    }

    /**
     * Refused because grants and revokes must be applied separately through modifyDoRevoke and
     * modifyDoGrant.
     */
    public boolean modify() throws SAException {
        throw new UnsupportedOperationException("Can't modify permissions via SAPerms.modify(); use SAPerms.modifyDoRevoke( Set<SAPermType> ) or SAPerms.modifyDoGrant() instead");
    }

    /**
     * Only rows granted by the current user may be changed for kinds with several grantors.
     * Returns false when neither the requested nor the reduced types leave anything to revoke;
     * otherwise a loaded row is either kept with a change event or removed once nothing remains
     * cached.
     */
    public boolean modifyDoRevoke(Set<SAPermType> revokedPermTypes) throws SAException {
        if (_objectType._supportsMultipleGrantors && !_isGrantorCurrentUser)
            throw new UnsupportedOperationException("Can't modify permissions that were not granted by the current user");

        if (!_executeRevoke(revokedPermTypes))
            return false;

        if (_isLoaded)
            _fireChangeOrRemove();
        return true;
    }

    /**
     * Unlike create, no reload follows: the execute methods update the cache in place in modify
     * mode, and a change event is fired. Returns false only when neither statement had anything to
     * grant.
     */
    public boolean modifyDoGrant() throws SAException {
        if (_objectType._supportsMultipleGrantors && !_isGrantorCurrentUser)
            throw new UnsupportedOperationException("Can't modify permissions that were not granted by the current user");

        // both grants are always attempted
        if (!_executeGrant(true) & !_executeGrantWithGrantOption(true))
            return false;

        _objectType.getObjectSet(_database).objectChanged(this);
        return true;
    }

    public void revert() {
        // copy, so that later updates to _permMap are not seen in _permMapCache
        _permMap = _duplicatePermMap(_permMapCache);
    }

    /**
     * Sets one type back to its cached value and reports whether that changed anything. Types
     * outside the supported set are not checked here; they have no entries, so both lookups give
     * null and the method returns false.
     */
    public boolean revert(SAPermType permType) {
        SAPermValue permValue = _permMap.get(permType);
        SAPermValue cacheValue = _permMapCache.get(permType);
        if (permValue == cacheValue)
            return false;
        _permMap.put(permType, cacheValue);
        return true;
    }

    /**
     * Revokes every cached permission for this grantee, then removes and destroys a loaded row
     * from its set even when nothing was cached to revoke.
     */
    public void delete() throws SAException {
        if (_objectType._supportsMultipleGrantors && !_isGrantorCurrentUser)
            throw new UnsupportedOperationException("Can't delete permissions that were not granted by the current user");

        _executeRevokeAll();

        if (_isLoaded)
            _objectType.getObjectSet(_database)._removeAndDestroyObject(this);
    }

    /**
     * Revokes the given types plus any reduced ones. When anything was revoked, a loaded row is
     * removed and destroyed from its set whatever types are still cached; modifyDoRevoke is the
     * variant that keeps such rows.
     */
    public boolean delete(Set<SAPermType> deletedPermTypes) throws SAException {
        if (_objectType._supportsMultipleGrantors && !_isGrantorCurrentUser)
            throw new UnsupportedOperationException("Can't revoke permissions that were not granted by the current user");

        if (!_executeRevoke(deletedPermTypes))
            return false;

        if (_isLoaded)
            _objectType.getObjectSet(_database)._removeAndDestroyObject(this);
        return true;
    }

    public SAPerms duplicate() throws SAException {
        throw new UnsupportedOperationException("Can't duplicate a permission");
    }

    public Icon getIcon(boolean large) {
        throw new UnsupportedOperationException("Can't obtain a permission's icon via getIcon(); use getObjectIcon() or getGranteeIcon() instead");
    }

    public String getDisplayName() {
        return _objectType.getDisplayName(this);
    }

    public String getDisplayType() {
        return _objectType._localizedName;
    }

    public Object getKey() {
        return _objectType.getKey(this);
    }

    /**
     * Returns null; getKey gives the identity as an object instead.
     */
    public String getKeyString() {
        return null;
    }

    /**
     * With no database and an unloaded perm, the stored script is reused. Otherwise both
     * statements are built in create mode, so every GRANT and grant-option value is included, not
     * only new ones, and script mode adds a FROM grantor clause for other grantors' rows.
     */
    public String getScript() throws SAException {
        if (!_isLoaded && _database == null)
            return _script;

        _script =
                SQLAnyUtils.buildScript(
                        new String[] {
                            _getGrantStatement(false, true),
                            _getGrantWithGrantOptionStatement(false, true)
                        }
                );
        return _script;
    }

    /**
     * The three updaters keep the debug string in step with renamed objects and owners, since it
     * is built from the display name.
     */
    protected void _updateObjectName(String objectName) {
        _objectName = objectName;
        _updateDebugString();
    }

    protected void _updateObjectOwner(long objectOwnerId, String objectOwner) {
        _objectOwnerId = objectOwnerId;
        _objectOwner = objectOwner;
        _updateDebugString();
    }

    protected void _updateColumnName(String columnName) {
        _columnName = columnName;
        _updateDebugString();
    }

    protected void _updateDebugString() {
        _debugString = _objectType + ": " + getDisplayName();
    }

    /**
     * Copies into a new EnumMap so the two maps never share state; a null map passes through as
     * null.
     */
    protected static Map<SAPermType, SAPermValue> _duplicatePermMap(Map<SAPermType, SAPermValue> permMap) {
        return permMap != null ? new EnumMap<>(permMap) : null;
    }

    /**
     * In create mode the error uses the create-failed message and the cache is left alone for the
     * following reload; in modify mode the modify-failed message is used and the cache is patched
     * below instead of reloading.
     */
    protected boolean _executeGrant(boolean reloadOnSuccess) throws SAException {
        String sql = _getGrantStatement(reloadOnSuccess, false);
        if (sql == null)
            return false;

        try {
            _database.execute(sql);
        }
        catch (SAException e) {
            e.setLocalizedMessage(
                    MessageText.format(
                    reloadOnSuccess ? _objectType._errmModifyFailed : _objectType._errmCreateFailed,
                    new Object[] {
                        _objectType.getDisplayObjectName(this),
                        _granteeName
                    }));
            throw e;
        }

        // when modifying, record the newly granted perms in the perm cache
        if (reloadOnSuccess) {
            // Mirrors the selection rule of _getGrantStatement, so exactly the types just granted
            // move from NONE to GRANT in the cache.
            for (SAPermType p : getSupportedPermTypes())
                if (_permMap.get(p) == SAPermValue.GRANT && _permMapCache.get(p) == SAPermValue.NONE)
                    _permMapCache.put(p, SAPermValue.GRANT);
        }

        // Runs after every successful grant, so the database object's cached view of the current
        // user's own permissions for this kind is rebuilt on its next use.
        _objectType.clearCurrentUserCachedPerms(_database);
        return true;
    }

    /**
     * Create mode picks every type set to GRANT; modify mode picks only types set to GRANT whose
     * cache is NONE. For example, in modify mode with SELECT GRANT cached NONE and UPDATE GRANT
     * cached GRANT, only SELECT is granted. A type dropping from grant option to GRANT is not
     * picked here; _executeRevoke handles it.
     */
    protected String _getGrantStatement(boolean reloadOnSuccess, boolean createScript) {
        Set<SAPermType> grantPermTypes = EnumSet.noneOf(SAPermType.class);
        // Since && binds tighter than ||, the test reads as (create mode and GRANT) or (modify
        // mode and GRANT and cached NONE).
        for (SAPermType p : getSupportedPermTypes())
            if (!reloadOnSuccess && _permMap.get(p) == SAPermValue.GRANT || reloadOnSuccess && _permMap.get(p) == SAPermValue.GRANT && _permMapCache.get(p) == SAPermValue.NONE)
                grantPermTypes.add(p);

        if (grantPermTypes.isEmpty()) {
            // nothing to do
            return null;
        }

        StringBuilder sqlBuf = new StringBuilder(128);
        sqlBuf.append("GRANT ");
        for (SAPermType p : grantPermTypes) {
            sqlBuf.append(p._sqlKeyword);
            // Column perms name the column after each keyword, giving for example GRANT SELECT(
            // col ), UPDATE( col ) ON owner.table TO grantee, with each identifier passed through
            // quoteIdentifier.
            if (_objectType == ObjectType.COLUMN) {
                sqlBuf.append("( ");
                sqlBuf.append(_database.quoteIdentifier(_columnName));
                sqlBuf.append(" )");
            }
            sqlBuf.append(", ");
        }
        // Removes the trailing ", " after the last keyword; the set is known to be non-empty here,
        // so at least one keyword was written.
        sqlBuf.setLength(sqlBuf.length() - 2);
        sqlBuf.append(" ON ");
        if (_objectType._objectTypeName != null) {
            sqlBuf.append(_objectType._objectTypeName);
            sqlBuf.append(' ');
        }
        if (_objectType._hasOwner) {
            sqlBuf.append(_database.quoteIdentifier(_objectOwner));
            sqlBuf.append('.');
        }
        sqlBuf.append(_database.quoteIdentifier(_objectName));
        sqlBuf.append(" TO ");
        sqlBuf.append(_database.quoteIdentifier(_granteeName));
        // The FROM grantor clause appears only in scripts, and only for another grantor's row on a
        // kind with several grantors, so running statements always grant as the current user.
        if (createScript && _objectType._supportsMultipleGrantors && !_isGrantorCurrentUser) {
            sqlBuf.append(" FROM ");
            sqlBuf.append(_database.quoteIdentifier(_grantorName));
        }
        return sqlBuf.toString();
    }

    /**
     * Same flow as _executeGrant for grant-option values, with the same choice of create or modify
     * message and the same clearing of the current user's cached permissions.
     */
    protected boolean _executeGrantWithGrantOption(boolean reloadOnSuccess) throws SAException {
        String sql = _getGrantWithGrantOptionStatement(reloadOnSuccess, false);
        if (sql == null)
            return false;

        try {
            _database.execute(sql);
        }
        catch (SAException e) {
            e.setLocalizedMessage(
                    MessageText.format(
                    reloadOnSuccess ? _objectType._errmModifyFailed : _objectType._errmCreateFailed,
                    new Object[] {
                        _objectType.getDisplayObjectName(this),
                        _granteeName
                    }));
            throw e;
        }

        // when modifying, record the newly granted perms in the perm cache
        if (reloadOnSuccess) {
            // Mirrors the selection rule of the statement builder, so a type upgraded from cached
            // GRANT, or newly granted from NONE, is recorded as GRANT_WITH_GRANT_OPTION.
            for (SAPermType p : getSupportedPermTypes())
                if (_permMap.get(p) == SAPermValue.GRANT_WITH_GRANT_OPTION && _permMapCache.get(p) != SAPermValue.GRANT_WITH_GRANT_OPTION)
                    _permMapCache.put(p, SAPermValue.GRANT_WITH_GRANT_OPTION);
        }

        _objectType.clearCurrentUserCachedPerms(_database);
        return true;
    }

    /**
     * Create mode picks every type with GRANT_WITH_GRANT_OPTION; modify mode also needs a cache
     * value other than that, so a plain GRANT being raised to grant option is included. The
     * statement ends with WITH GRANT OPTION before any script-only FROM clause.
     */
    protected String _getGrantWithGrantOptionStatement(boolean reloadOnSuccess, boolean createScript) {
        Set<SAPermType> grantWithGrantOptionPermTypes = EnumSet.noneOf(SAPermType.class);
        for (SAPermType p : getSupportedPermTypes())
            if (!reloadOnSuccess && _permMap.get(p) == SAPermValue.GRANT_WITH_GRANT_OPTION || reloadOnSuccess && (_permMap.get(p) == SAPermValue.GRANT_WITH_GRANT_OPTION) && _permMapCache.get(p) != SAPermValue.GRANT_WITH_GRANT_OPTION)
                grantWithGrantOptionPermTypes.add(p);

        if (grantWithGrantOptionPermTypes.isEmpty()) {
            // nothing to do
            return null;
        }

        StringBuilder sqlBuf = new StringBuilder(128);
        sqlBuf.append("GRANT ");
        for (SAPermType p : grantWithGrantOptionPermTypes) {
            sqlBuf.append(p._sqlKeyword);
            if (_objectType == ObjectType.COLUMN) {
                sqlBuf.append("( ");
                sqlBuf.append(_database.quoteIdentifier(_columnName));
                sqlBuf.append(" )");
            }
            sqlBuf.append(", ");
        }
        sqlBuf.setLength(sqlBuf.length() - 2);
        sqlBuf.append(" ON ");
        if (_objectType._objectTypeName != null) {
            sqlBuf.append(_objectType._objectTypeName);
            sqlBuf.append(' ');
        }
        if (_objectType._hasOwner) {
            sqlBuf.append(_database.quoteIdentifier(_objectOwner));
            sqlBuf.append('.');
        }
        sqlBuf.append(_database.quoteIdentifier(_objectName));
        sqlBuf.append(" TO ");
        sqlBuf.append(_database.quoteIdentifier(_granteeName));
        sqlBuf.append(" WITH GRANT OPTION");
        if (createScript && _objectType._supportsMultipleGrantors && !_isGrantorCurrentUser) {
            sqlBuf.append(" FROM ");
            sqlBuf.append(_database.quoteIdentifier(_grantorName));
        }
        return sqlBuf.toString();
    }

    /**
     * Returns false without touching the database when nothing is to be revoked. The requested
     * types are widened with every reduced type, so a drop from grant option to GRANT is done by
     * revoking fully; modifyDoGrant can then grant the lower value again.
     */
    protected boolean _executeRevoke(Set<SAPermType> targetRevokedPermTypes) throws SAException {
        StringBuilder sqlBuf = new StringBuilder(128);
        // EnumSet.copyOf needs a non-empty collection unless its argument is itself an EnumSet, so
        // callers pass either an EnumSet or at least one type.
        Set<SAPermType> revokedPermTypes = EnumSet.copyOf(targetRevokedPermTypes);
        Set<SAPermType> grantWithGrantOptionPermTypes = null;

        // not only do the perms we want to remove have to be removed, but so do any reduced
        // permissions!
        for (SAPermType p : getSupportedPermTypes())
            if (isReduced(p))
                revokedPermTypes.add(p);

        if (revokedPermTypes.isEmpty()) {
            // nothing to do
            return false;
        }

        // get the "grant with grant option" items to prune
        if (_objectType._supportsMultipleGrantors)
            grantWithGrantOptionPermTypes = _getGrantWithGrantOptionPermTypes(revokedPermTypes);

        // The grant-option types were collected just above, before the cache is cleared further
        // down, because _getGrantWithGrantOptionPermTypes reads the cache. The REVOKE names only
        // the grantee, with no grantor clause.
        sqlBuf.append("REVOKE ");
        for (SAPermType p : revokedPermTypes) {
            sqlBuf.append(p._sqlKeyword);
            if (_objectType == ObjectType.COLUMN) {
                sqlBuf.append("( ");
                sqlBuf.append(_database.quoteIdentifier(_columnName));
                sqlBuf.append(" )");
            }
            sqlBuf.append(", ");
        }
        sqlBuf.setLength(sqlBuf.length() - 2);
        sqlBuf.append(" ON ");
        if (_objectType._objectTypeName != null) {
            sqlBuf.append(_objectType._objectTypeName);
            sqlBuf.append(' ');
        }
        if (_objectType._hasOwner) {
            sqlBuf.append(_database.quoteIdentifier(_objectOwner));
            sqlBuf.append('.');
        }
        sqlBuf.append(_database.quoteIdentifier(_objectName));
        sqlBuf.append(" FROM ");
        sqlBuf.append(_database.quoteIdentifier(_granteeName));

        try {
            _database.execute(sqlBuf.toString());
        }
        catch (SAException e) {
            e.setLocalizedMessage(
                    MessageText.format(
                    _objectType._errmModifyFailed,
                    new Object[] {
                        _objectType.getDisplayObjectName(this),
                        _granteeName
                    }));
            throw e;
        }

        // Runs only after the REVOKE succeeded; a failed statement leaves the cache unchanged. The
        // cascade then works from the grant-option set captured before these entries were cleared.
        for (SAPermType p : revokedPermTypes)
            _permMapCache.put(p, SAPermValue.NONE);
        if (_objectType._supportsMultipleGrantors)
            _permsRevoked(revokedPermTypes, grantWithGrantOptionPermTypes);

        _objectType.clearCurrentUserCachedPerms(_database);
        return true;
    }

    /**
     * Revokes every type the cache shows as held; the grant-option types are captured first, again
     * before the cache is cleared.
     */
    protected void _executeRevokeAll() throws SAException {
        StringBuilder sqlBuf = new StringBuilder(128);
        Set<SAPermType> grantWithGrantOptionPermTypes = null;

        // get the "grant with grant option" items to prune
        if (_objectType._supportsMultipleGrantors)
            grantWithGrantOptionPermTypes = _getGrantWithGrantOptionPermTypes(getSupportedPermTypes());

        // An all-NONE cache means nothing is held, so no statement runs and the cache and cascades
        // are left alone.
        if (!hasCachedPerms()) {
            // nothing to do
            return;
        }

        sqlBuf.append("REVOKE ");
        for (SAPermType p : getSupportedPermTypes()) {
            // only revoke perms that are currently granted
            if (_permMapCache.get(p) != SAPermValue.NONE) {
                sqlBuf.append(p._sqlKeyword);
                if (_objectType == ObjectType.COLUMN) {
                    sqlBuf.append("( ");
                    sqlBuf.append(_database.quoteIdentifier(_columnName));
                    sqlBuf.append(" )");
                }
                sqlBuf.append(", ");
            }
        }
        // At least one keyword was appended, because of the check above, so this truncation
        // only drops the trailing ", ".
        sqlBuf.setLength(sqlBuf.length() - 2);
        sqlBuf.append(" ON ");
        if (_objectType._objectTypeName != null) {
            sqlBuf.append(_objectType._objectTypeName);
            sqlBuf.append(' ');
        }
        if (_objectType._hasOwner) {
            sqlBuf.append(_database.quoteIdentifier(_objectOwner));
            sqlBuf.append('.');
        }
        sqlBuf.append(_database.quoteIdentifier(_objectName));
        sqlBuf.append(" FROM ");
        sqlBuf.append(_database.quoteIdentifier(_granteeName));

        try {
            _database.execute(sqlBuf.toString());
        }
        catch (SAException e) {
            e.setLocalizedMessage(
                    MessageText.format(
                    _objectType._errmDeleteFailed,
                    new Object[] {
                        _objectType.getDisplayObjectName(this),
                        _granteeName
                    }));
            throw e;
        }

        // Every supported type is reset to NONE, including ones that were already NONE, and the
        // cascade is told that all supported types were revoked.
        for (SAPermType p : getSupportedPermTypes())
            _permMapCache.put(p, SAPermValue.NONE);
        if (_objectType._supportsMultipleGrantors)
            _permsRevoked(getSupportedPermTypes(), grantWithGrantOptionPermTypes);

        _objectType.clearCurrentUserCachedPerms(_database);
    }

    /**
     * Returns the subset of the given types whose cached value is GRANT_WITH_GRANT_OPTION; an
     * empty input gives an empty set.
     */
    protected Set<SAPermType> _getGrantWithGrantOptionPermTypes(Set<SAPermType> targetRevokedPermTypes) {
        Set<SAPermType> grantWithGrantOptionPermTypes = EnumSet.noneOf(SAPermType.class);
        for (SAPermType p : targetRevokedPermTypes)
            if (_permMapCache.get(p) == SAPermValue.GRANT_WITH_GRANT_OPTION)
                grantWithGrantOptionPermTypes.add(p);
        return grantWithGrantOptionPermTypes;
    }

    /**
     * Order matters: column perms under a table are cleared first, then other grantors' rows for
     * the same grantee, which may add to the grant-option set, and finally the cascade to grantees
     * who received the permission through that grant option.
     */
    protected void _permsRevoked(Set<SAPermType> revokedPermTypes, Set<SAPermType> grantWithGrantOptionPermTypes)
            throws SAException {
        if (_objectType == ObjectType.TABLE)
            _revokeColumnPerms(revokedPermTypes);
        _revokeForOtherGrantors(revokedPermTypes, grantWithGrantOptionPermTypes);
        _revokeForOtherGrantees(grantWithGrantOptionPermTypes, null);
    }

    /**
     * Only types that COLUMN supports are carried over, so revoking INSERT on a table leaves
     * column perms untouched while revoking SELECT clears column SELECT for the same grantee.
     */
    protected void _revokeColumnPerms(Set<SAPermType> revokedPermTypes) throws SAException {
        // a table-level permission was revoked, so clear the matching column permissions of the same grantee
        SAObjectSet<SAPerms> columnPermSet = _database.getColumnPermSet();
        for (SAPermType p : revokedPermTypes) {
            if (!ObjectType.COLUMN.getSupportedPermTypes(_database).contains(p))
                continue;
            // Iterates a copy because _clearCachedPermission may remove and destroy entries from
            // the set while the loop runs; destroyed entries are skipped.
            for (SAPerms columnPerms : new LinkedHashSet<>(columnPermSet.getObjects())) {
                if (!(columnPerms.isDestroyed()) && columnPerms.getColumnTableId().equals(_objectId) && columnPerms.getGranteeId() == _granteeId) {
                    columnPerms._clearCachedPermission(p);
                }
            }
        }
    }

    /**
     * Clears the revoked permissions that other grantors gave to the same grantee on the same object,
     * collecting those that were held with grant option.
     */
    protected void _revokeForOtherGrantors(Set<SAPermType> revokedPermTypes, Set<SAPermType> grantWithGrantOptionPermTypes)
            throws SAException {
        // A permission is revoked from the grantee as a whole, so every other grantor's row for
        // the same object and grantee loses it in the cache too.
        SAObjectSet<SAPerms> objectSet = _objectType.getObjectSet(_database);
        for (SAPermType p : revokedPermTypes) {
            for (SAPerms perms : new LinkedHashSet<>(objectSet.getObjects())) {
                // skip this permission
                if (perms == this)
                    continue;

                if (!(perms.isDestroyed()) && perms.getObjectId().equals(_objectId) && perms.getGranteeId() == _granteeId) {
                    // The grant option is read before the cache entry is cleared; otherwise the
                    // later cascade would miss grantees that depended on another grantor's grant
                    // option.
                    if (perms._permMapCache.get(p) == SAPermValue.GRANT_WITH_GRANT_OPTION)
                        grantWithGrantOptionPermTypes.add(p);
                    perms._clearCachedPermission(p);
                }
            }
        }
    }

    /**
     * An empty set ends at once. Otherwise each type is walked separately from this perm's grantee
     * acting as grantor, with the visited set reset per type so one type's walk does not cut
     * another's short.
     */
    protected void _revokeForOtherGrantees(Set<SAPermType> revokedPermTypes, Set<String> cascadingGranteeNames)
            throws SAException {
        if (revokedPermTypes.isEmpty()) {
            // nothing to do
            return;
        }

        Set<String> grantorsVisited = new HashSet<String>();
        for (SAPermType p : revokedPermTypes) {
            grantorsVisited.clear();
            _revokeForOtherGrantees(p, _granteeName, grantorsVisited, 0, cascadingGranteeNames);
        }
    }

    /**
     * Follows the chain of grants made by the given grantor on this object. When cascadingGranteeNames is
     * null the cached permission of each affected grantee is cleared; otherwise the affected grantee names
     * are only collected.
     */
    protected void _revokeForOtherGrantees(SAPermType permType, String grantorName, Set<String> grantorsVisited, int level, Set<String> cascadingGranteeNames)
            throws SAException {
        // Depth-first walk. For example, if this perm gives A a grant-option SELECT, A granted B
        // with option and B granted C, the walk from A handles A to B, then from B handles B to C.
        // A grant from C back to A is skipped because A is already visited.
        SAObjectSet<SAPerms> objectSet = _objectType.getObjectSet(_database);

        // could be granted to two different users, so keep list of grantees to visit
        Set<String> granteeNames = new LinkedHashSet<String>();

        for (SAPerms perms : new LinkedHashSet<>(objectSet.getObjects())) {
            // skip this permission
            if (perms == this)
                continue;
            // Rows are matched by object and grantor only, across all grantees; each is checked
            // here before its cache entry is cleared.
            if (!(perms.isDestroyed()) && perms.getObjectId().equals(_objectId) && perms.getGrantorName().equals(grantorName)) {
                // check for a grantee with grant option and add it to the list of grantors to process
                // but do it before the perm cache is updated
                if (perms._permMapCache.get(permType) == SAPermValue.GRANT_WITH_GRANT_OPTION) {
                    granteeNames.add(perms.getGranteeName());
                }

                // Collect mode lists every grantee still holding the type in any form, while clear
                // mode changes caches; only grant-option holders are followed further in both
                // modes.
                if (cascadingGranteeNames != null) {
                    if (perms._permMapCache.get(permType) != SAPermValue.NONE)
                        cascadingGranteeNames.add(perms.getGranteeName());
                }
                else {
                    perms._clearCachedPermission(permType);
                }
            }
        }

        // add the current grantor to the list of grantors visited already
        grantorsVisited.add(grantorName);

        level++;

        for (String granteeName : granteeNames) {
            // skip grantors already visited to avoid cycles
            if (grantorsVisited.contains(granteeName))
                continue;
            _revokeForOtherGrantees(permType, granteeName, grantorsVisited, level, cascadingGranteeNames);
        }
    }

    /**
     * Clears one type from the cache and, for rows granted by someone else, from the working map
     * too, since those values cannot be re-granted by the current user. An event fires only when
     * something actually changed.
     */
    protected void _clearCachedPermission(SAPermType permType) throws SAException {
        boolean changed = false;

        if (_permMapCache.get(permType) != SAPermValue.NONE) {
            _permMapCache.put(permType, SAPermValue.NONE);
            changed = true;
        }

        // perms not granted by the current user are cleared in _permMap as well
        if (!isGrantorCurrentUser()) {
            if (_permMap.get(permType) != SAPermValue.NONE) {
                _permMap.put(permType, SAPermValue.NONE);
                changed = true;
            }
        }

        if (!changed) {
            // no change - nothing to do
            return;
        }

        _fireChangeOrRemove();
    }

    /**
     * Decides what the owning set should be told once the cache changes. A table perm with nothing
     * cached stays visible while column perms exist for it, so those column grants keep a parent
     * row; any other kind is removed as soon as its cache is empty.
     */
    protected void _fireChangeOrRemove() throws SAException {
        // fire the event that this object has changed or has been removed IF there are no more cached permissions in _permMapCache for this permission

        SAObjectSet objectSet = _objectType.getObjectSet(_database);

        boolean remove = false;
        if (!hasCachedPerms()) {
            // remove it if it's a table perm and has no column permissions
            if (objectSet instanceof SATablePermSet) {
                if (!_database.getColumnPermSet()._hasColumnPermsForTablePerms(this))
                    remove = true;
            }
            else {
                remove = true;
            }
        }

        if (remove)
            objectSet._removeAndDestroyObject(this);
        else
            objectSet.objectChanged(this);
    }

    /**
     * Null after destroy; most getters read it first, so calls on a destroyed perm fail.
     */
    protected ObjectType _objectType;
    /**
     * Its type depends on the kind: Long for tables, views and procedures, BigDecimal for columns
     * and sequence generators, Short for dbspaces, matching the casts in getObject. Null for a
     * perm built on an unloaded object.
     */
    protected Object _objectId;
    protected Long _objectOwnerId;
    /**
     * Set only for column perms; compared with a table perm's object id when revoking column perms
     * under that table.
     */
    protected Long _columnTableId;
    protected Long _columnId;
    protected String _columnName;
    protected String _objectName;
    protected String _objectOwner;
    protected long _granteeId;
    protected String _granteeName;
    protected Long _grantorId;
    protected String _grantorName;
    /**
     * True for perms built here, since the current user is the grantor; for loaded rows it comes
     * from comparing names. It guards modify and delete on kinds with several grantors and decides
     * whether cascades clear the working map.
     */
    protected boolean _isGrantorCurrentUser;
    /**
     * Working values, edited by setPermValue, clearPerms and revert; only supported types have
     * entries.
     */
    protected Map<SAPermType, SAPermValue> _permMap;
    /**
     * Database view of the same types, replaced on each load(SAQuery) and patched after each
     * executed GRANT or REVOKE; the grant and revoke builders compare it against _permMap to
     * choose what to send.
     */
    protected Map<SAPermType, SAPermValue> _permMapCache;

    /**
     * Rebuilt by _updateDebugString from the kind and the display name whenever a name or owner
     * changes.
     */
    protected String _debugString;
}
