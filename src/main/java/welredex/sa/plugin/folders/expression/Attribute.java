/*
 * Defines the filter attributes that folder expressions can test on database catalog objects.
 * There is one constant for each property of each object kind, and each constant carries an
 * expression keyword, a localized label and an AttributeType. A caller uses the evaluate overload
 * that matches the constant's AttributeType. The constant casts the SAObject to its own class,
 * reads one property, converts it to a String, Long, Boolean or Timestamp, and passes it with the
 * operand to Operator.evaluate, which decides the outcome. ENUMERATION constants build their list
 * of allowed keywords and display names while the enum class initializes; getEnumerationValues,
 * getEnumerationExprStrings and hasEnumerationValue later read that list. The base evaluate
 * overloads throw AssertionError, so calling the wrong overload for a constant fails at once
 * instead of returning a result.
 */
package welredex.sa.plugin.folders.expression;

import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.EmbeddedMnemonic;

import welredex.sa.SADatabase;
import welredex.sa.SADomain;
import welredex.sa.SAEvent;
import welredex.sa.SAExternalEnvObject;
import welredex.sa.SAIndex;
import welredex.sa.SAJarFile;
import welredex.sa.SAJavaClass;
import welredex.sa.SAMutexSemaphore;
import welredex.sa.SAODataProducer;
import welredex.sa.SAObject;
import welredex.sa.SAProcedure;
import welredex.sa.SASequenceGenerator;
import welredex.sa.SASystemTrigger;
import welredex.sa.SATable;
import welredex.sa.SATextConfiguration;
import welredex.sa.SATextIndex;
import welredex.sa.SATimezone;
import welredex.sa.SATrigger;
import welredex.sa.SATriggerCondition;
import welredex.sa.SAUser;
import welredex.sa.SAVariable;
import welredex.sa.SAView;
import welredex.sa.SAWebService;
import welredex.sa.plugin.Support;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Enumeration of attributes that are available for evaluating a particular
 * type of ObjectFolder.
 */
public enum Attribute {

    // Tables
    
    TABLE_NAME(
            "Name", //$NON-NLS-1$
            "TABLE_TABP_SORT_MENU_NAME",
            AttributeType.STRING
            ) {
        // TABLE_NAME, like every constant in this enum, begins by casting the incoming SAObject to
        // one concrete class, here SATable. Handing it an object of another kind throws
        // ClassCastException, so a constant may only be applied to objects of its own group.
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            // The value compared is whatever getName returns for the table. Its null or case
            // handling is left entirely to the Operator.
            return operator.evaluate(((SATable)object).getName(), operand);
        }
    },

    /**
     * STRING attribute on the table owner. The keyword "Owner" recurs in many groups below, so a
     * keyword alone does not identify a constant; it only does so together with the object kind
     * being filtered.
     */
    TABLE_OWNER(
            "Owner", //$NON-NLS-1$
            "TABLE_TABP_SORT_MENU_OWNER",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SATable)object).getOwner(), operand);
        }
    },

    /**
     * ENUMERATION attribute. Its allowed operands are the keywords of SATable.TableType, and
     * comparisons use those keywords, never the localized type names.
     */
    TABLE_TYPE(
            "Type", //$NON-NLS-1$
            "TABLE_TABP_SORT_MENU_TYPE",
            AttributeType.ENUMERATION
            ) {
        // Runs from the enum constructor during class initialization, so this list is built once
        // for this constant. SATable.forceLoad() is called before TableType.values() is read.
        @Override
        protected void _initEnumerationValues() {
            SATable.forceLoad();
            // Assigns the field inherited from Attribute. That is why _enumerationValues cannot be
            // final: the enum constructor fills it only through this overridable call.
            _enumerationValues = new ArrayList<EnumerationValue>();
            for (final SATable.TableType e : SATable.TableType.values()) {
                // Each entry pairs the keyword stored in expressions with the text shown to users.
                // Entries keep TableType's declaration order, which is the order the getters
                // return.
                _enumerationValues.add(new EnumerationValue(e.getExprString(), e.getLocalizedName()));
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            // The type may be absent. In that case the null check below hands the operator a null
            // keyword rather than calling getExprString on null.
            final SATable.TableType type = ((SATable)object).getType();
            // A null keyword goes to Operator.evaluate unchanged; it is not turned into an empty
            // string.
            return operator.evaluate(type != null ? type.getExprString() : null, operand);
        }
    },

    /**
     * Plain string match on the table's dbspace name. It has no keyword list, so
     * getEnumerationValues returns an empty list for it.
     */
    TABLE_DBSPACE(
            "Dbspace", //$NON-NLS-1$
            "TABLE_TABP_SORT_MENU_DBSPACE",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SATable)object).getDbspace(), operand);
        }
    },

    /**
     * ENUMERATION attribute whose keywords come from SATable.CommitAction. As with TABLE_TYPE, a
     * missing commit action reaches the operator as null.
     */
    TABLE_COMMIT_ACTION(
            "CommitAction", //$NON-NLS-1$
            "TABLE_TABP_SORT_MENU_COMMIT_ACTION",
            AttributeType.ENUMERATION
            ) {
        @Override
        protected void _initEnumerationValues() {
            // SATable.forceLoad() runs before CommitAction.values() is read, in the same order as
            // for TABLE_TYPE.
            SATable.forceLoad();
            _enumerationValues = new ArrayList<EnumerationValue>();
            for (final SATable.CommitAction e : SATable.CommitAction.values()) {
                _enumerationValues.add(new EnumerationValue(e.getExprString(), e.getLocalizedName()));
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            final SATable.CommitAction commitAction = ((SATable)object).getCommitAction();
            // Converts the enum to its keyword so that the operator compares the same strings that
            // the keyword list offers.
            return operator.evaluate(commitAction != null ? commitAction.getExprString() : null, operand);
        }
    },

    /**
     * BOOLEAN attribute, so only the Boolean overload is overridden. A String or Long operand
     * reaches the base overload and throws AssertionError.
     */
    TABLE_SHARED(
            "Shared", //$NON-NLS-1$
            "TABLE_TABP_SORT_MENU_SHARED",
            AttributeType.BOOLEAN
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Boolean operand) {
            return operator.evaluate(((SATable)object).isShared(), operand);
        }
    },

    /**
     * STRING attribute that matches whatever getRemoteLocation returns.
     */
    TABLE_REMOTE_LOCATION(
            "RemoteLocation", //$NON-NLS-1$
            "TABLE_TABP_SORT_MENU_REMOTE_LOCATION",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SATable)object).getRemoteLocation(), operand);
        }
    },

    /**
     * The keyword DirectoryAccessServer reads getDirectoryServerName. The keyword and the getter
     * name differ, and expressions refer only to the keyword.
     */
    TABLE_DIRECTORY_ACCESS_SERVER(
            "DirectoryAccessServer", //$NON-NLS-1$
            "TABLE_TABP_SORT_MENU_DIRECTORY_ACCESS_SERVER",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SATable)object).getDirectoryServerName(), operand);
        }
    },

    /**
     * The keyword Subdirectory maps to getSubDirectoryName. The match is on the returned string as
     * is.
     */
    TABLE_SUBDIRECTORY(
            "Subdirectory", //$NON-NLS-1$
            "TABLE_TABP_SORT_MENU_SUBDIRECTORY",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SATable)object).getSubDirectoryName(), operand);
        }
    },

    /**
     * BOOLEAN attribute built on isSchemaChangeActive. The operand must arrive as a Boolean.
     */
    TABLE_SCHEMA_CHANGE_ACTIVE(
            "SchemaChangeActive", //$NON-NLS-1$
            "TABLE_TABP_SORT_MENU_SCHEMA_CHANGE_ACTIVE",
            AttributeType.BOOLEAN
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Boolean operand) {
            return operator.evaluate(((SATable)object).isSchemaChangeActive(), operand);
        }
    },

    /**
     * BOOLEAN attribute on isEncrypted. The view and index groups below have no such counterpart
     * for this same getter except VIEW_ENCRYPTED.
     */
    TABLE_ENCRYPTED(
            "Encrypted", //$NON-NLS-1$
            "TABLE_TABP_SORT_MENU_ENCRYPTED",
            AttributeType.BOOLEAN
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Boolean operand) {
            return operator.evaluate(((SATable)object).isEncrypted(), operand);
        }
    },

    /**
     * NUMBER attribute. getPercentFree is passed straight to the Long overload, with none of the
     * conversion helpers that other numeric constants use.
     */
    TABLE_PERCENT_FREE_SPACE(
            "PercentFreeSpace", //$NON-NLS-1$
            "TABLE_TABP_SORT_MENU_PERCENT_FREE",
            AttributeType.NUMBER
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Long operand) {
            return operator.evaluate(((SATable)object).getPercentFree(), operand);
        }
    },

    /**
     * The row count is a BigDecimal. _getLongForBigDecimal maps null to null and caps it, so a
     * count of 10^20 compares as Long.MAX_VALUE.
     */
    TABLE_APPROXIMATE_ROW_COUNT(
            "ApproximateRowCount", //$NON-NLS-1$
            "TABLE_TABP_SORT_MENU_APPROXIMATE_ROW_COUNT",
            AttributeType.NUMBER
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Long operand) {
            return operator.evaluate(_getLongForBigDecimal(((SATable)object).getApproxRowCount()), operand);
        }
    },

    /**
     * STRING attribute on the table comment. A table with no comment passes whatever getComment
     * returns, possibly null.
     */
    TABLE_COMMENT(
            "Comment", //$NON-NLS-1$
            "TABLE_TABP_SORT_MENU_COMMENT",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SATable)object).getComment(), operand);
        }
    },

    // Views
    
    VIEW_NAME(
            "Name", //$NON-NLS-1$
            "VIEW_TABP_SORT_MENU_NAME",
            AttributeType.STRING
            ) {
        // VIEW_NAME opens the view group, where every constant casts to SAView. The keywords
        // repeat those of the table group, such as Name, Owner, Type and Dbspace, while the
        // resource keys use the VIEW_ prefix.
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAView)object).getName(), operand);
        }
    },

    /**
     * STRING attribute on the view owner. It has the same keyword as TABLE_OWNER but a different
     * object class.
     */
    VIEW_OWNER(
            "Owner", //$NON-NLS-1$
            "VIEW_TABP_SORT_MENU_OWNER",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAView)object).getOwner(), operand);
        }
    },

    /**
     * ENUMERATION attribute whose keywords come from SAView.ViewType rather than from the table
     * type list.
     */
    VIEW_TYPE(
            "Type", //$NON-NLS-1$
            "VIEW_TABP_SORT_MENU_TYPE",
            AttributeType.ENUMERATION
            ) {
        @Override
        protected void _initEnumerationValues() {
            // SAView.forceLoad() precedes the read of the nested ViewType values.
            SAView.forceLoad();
            _enumerationValues = new ArrayList<EnumerationValue>();
            for (final SAView.ViewType e : SAView.ViewType.values()) {
                _enumerationValues.add(new EnumerationValue(e.getExprString(), e.getLocalizedName()));
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            final SAView.ViewType type = ((SAView)object).getType();
            // A view with no type is compared as a null keyword.
            return operator.evaluate(type != null ? type.getExprString() : null, operand);
        }
    },

    /**
     * ENUMERATION attribute over SAView.Status. Its list is separate from VIEW_TYPE's list even
     * though both lists are filled during the same class initialization.
     */
    VIEW_STATUS(
            "Status", //$NON-NLS-1$
            "VIEW_TABP_SORT_MENU_STATUS",
            AttributeType.ENUMERATION
            ) {
        @Override
        protected void _initEnumerationValues() {
            SAView.forceLoad();
            _enumerationValues = new ArrayList<EnumerationValue>();
            for (final SAView.Status e : SAView.Status.values()) {
                // Keyword and localized name are taken from each Status constant in declaration
                // order.
                _enumerationValues.add(new EnumerationValue(e.getExprString(), e.getLocalizedName()));
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            final SAView.Status status = ((SAView)object).getStatus();
            return operator.evaluate(status != null ? status.getExprString() : null, operand);
        }
    },

    /**
     * BOOLEAN attribute built on isInitialized.
     */
    VIEW_INITIALIZED(
            "Initialized", //$NON-NLS-1$
            "VIEW_TABP_SORT_MENU_INITIALIZED",
            AttributeType.BOOLEAN
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Boolean operand) {
            return operator.evaluate(((SAView)object).isInitialized(), operand);
        }
    },

    /**
     * ENUMERATION attribute over SAView.RefreshType. A missing refresh type yields a null keyword.
     */
    VIEW_REFRESH_TYPE(
            "RefreshType", //$NON-NLS-1$
            "VIEW_TABP_SORT_MENU_REFRESH_TYPE",
            AttributeType.ENUMERATION
            ) {
        @Override
        protected void _initEnumerationValues() {
            SAView.forceLoad();
            _enumerationValues = new ArrayList<EnumerationValue>();
            for (final SAView.RefreshType e : SAView.RefreshType.values()) {
                _enumerationValues.add(new EnumerationValue(e.getExprString(), e.getLocalizedName()));
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            final SAView.RefreshType refreshType = ((SAView)object).getRefreshType();
            // The null check keeps a view without a refresh type from throwing
            // NullPointerException here.
            return operator.evaluate(refreshType != null ? refreshType.getExprString() : null, operand);
        }
    },

    /**
     * ENUMERATION attribute over SAView.ImmediateCompatibility; evaluation reads
     * getImmediateCompatibility.
     */
    VIEW_IMMEDIATE_COMPATIBLE(
            "ImmediateCompatible", //$NON-NLS-1$
            "VIEW_TABP_SORT_MENU_IMMEDIATE_COMPATIBLE",
            AttributeType.ENUMERATION
            ) {
        @Override
        protected void _initEnumerationValues() {
            SAView.forceLoad();
            _enumerationValues = new ArrayList<EnumerationValue>();
            for (final SAView.ImmediateCompatibility e : SAView.ImmediateCompatibility.values()) {
                _enumerationValues.add(new EnumerationValue(e.getExprString(), e.getLocalizedName()));
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            final SAView.ImmediateCompatibility immediateCompatibility = ((SAView)object).getImmediateCompatibility();
            // The enum value is reduced to its keyword before comparison, which keeps the keyword
            // list and the evaluated values consistent.
            return operator.evaluate(immediateCompatibility != null ? immediateCompatibility.getExprString() : null, operand);
        }
    },

    /**
     * TIMESTAMP attribute, so it overrides the two-Timestamp overload. The view's last refresh
     * time and both bounds go to Operator.evaluate, which decides how the range applies.
     */
    VIEW_LAST_REFRESH_TIME(
            "LastRefreshTime", //$NON-NLS-1$
            "VIEW_TABP_SORT_MENU_LAST_REFRESH_TIME",
            AttributeType.TIMESTAMP
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Timestamp start, final Timestamp fin) {
            // The start and fin bounds are passed through untouched, so any null bound is handled
            // inside the Operator.
            return operator.evaluate(((SAView)object).getLastRefreshTime(), start, fin);
        }
    },

    /**
     * Second TIMESTAMP attribute of the view group. It reads getKnownStaleTime and uses the same
     * range-style overload.
     */
    VIEW_KNOWN_STALE_TIME(
            "KnownStaleTime",
            "VIEW_TABP_SORT_MENU_KNOWN_STALE_TIME",
            AttributeType.TIMESTAMP
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Timestamp start, final Timestamp fin) {
            return operator.evaluate(((SAView)object).getKnownStaleTime(), start, fin);
        }
    },

    /**
     * The keyword string is UseInOptimization while the constant and getter say Used.
     * getExprString returns the keyword as spelled here.
     */
    VIEW_USED_IN_OPTIMIZATION(
            "UseInOptimization",
            "VIEW_TABP_SORT_MENU_USED_IN_OPTIMIZATION",
            AttributeType.BOOLEAN
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Boolean operand) {
            // BOOLEAN comparison on isUsedInOptimization.
            return operator.evaluate(((SAView)object).isUsedInOptimization(), operand);
        }
    },

    /**
     * STRING attribute on the view's dbspace; it uses the same keyword as TABLE_DBSPACE.
     */
    VIEW_DBSPACE(
            "Dbspace", //$NON-NLS-1$
            "VIEW_TABP_SORT_MENU_DBSPACE",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAView)object).getDbspace(), operand);
        }
    },

    /**
     * BOOLEAN attribute on the view's isEncrypted.
     */
    VIEW_ENCRYPTED(
            "Encrypted", //$NON-NLS-1$
            "VIEW_TABP_SORT_MENU_ENCRYPTED",
            AttributeType.BOOLEAN
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Boolean operand) {
            return operator.evaluate(((SAView)object).isEncrypted(), operand);
        }
    },

    /**
     * NUMBER attribute. As for tables, getPercentFree goes to the Long overload without a helper.
     */
    VIEW_PERCENT_FREE_SPACE(
            "PercentFreeSpace", //$NON-NLS-1$
            "VIEW_TABP_SORT_MENU_PERCENT_FREE",
            AttributeType.NUMBER
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Long operand) {
            return operator.evaluate(((SAView)object).getPercentFree(), operand);
        }
    },

    /**
     * The view's approximate row count is a BigDecimal and goes through the same capping helper as
     * the table's.
     */
    VIEW_APPROXIMATE_ROW_COUNT(
            "ApproximateRowCount", //$NON-NLS-1$
            "VIEW_TABP_SORT_MENU_APPROXIMATE_ROW_COUNT",
            AttributeType.NUMBER
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Long operand) {
            // For example, 1234.0 becomes 1234L, and a null count stays null.
            return operator.evaluate(_getLongForBigDecimal(((SAView)object).getApproxRowCount()), operand);
        }
    },

    /**
     * STRING attribute on the view comment.
     */
    VIEW_COMMENT(
            "Comment", //$NON-NLS-1$
            "VIEW_TABP_SORT_MENU_COMMENT",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAView)object).getComment(), operand);
        }
    },

    // Indexes
    
    INDEX_NAME(
            "IndexName", //$NON-NLS-1$
            "INDEX_TABP_SORT_MENU_NAME",
            AttributeType.STRING
            ) {
        // INDEX_NAME opens the index group, where every constant casts to SAIndex. This one uses
        // the keyword IndexName rather than Name.
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAIndex)object).getIndexName(), operand);
        }
    },

    /**
     * STRING attribute on the name of the constraint that the index belongs to, as returned by
     * getConstraintName.
     */
    INDEX_CONSTRAINT_NAME(
            "ConstraintName", //$NON-NLS-1$
            "INDEX_TABP_SORT_MENU_CONSTRAINT",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAIndex)object).getConstraintName(), operand);
        }
    },

    /**
     * STRING attribute on getObjectName, the name of the object that carries the index.
     */
    INDEX_OBJECT_NAME(
            "ObjectName", //$NON-NLS-1$
            "INDEX_TABP_SORT_MENU_OBJECT_NAME",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAIndex)object).getObjectName(), operand);
        }
    },

    /**
     * STRING attribute on the owner of that indexed object.
     */
    INDEX_OBJECT_OWNER(
            "ObjectOwner", //$NON-NLS-1$
            "INDEX_TABP_SORT_MENU_OBJECT_OWNER",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAIndex)object).getObjectOwner(), operand);
        }
    },

    /**
     * ENUMERATION attribute over SAIndex.IndexedObjectType. The keyword is ObjectType, the same
     * word the text index and trigger groups use.
     */
    INDEX_OBJECT_TYPE(
            "ObjectType", //$NON-NLS-1$
            "INDEX_TABP_SORT_MENU_OBJECT_TYPE",
            AttributeType.ENUMERATION
            ) {
        @Override
        protected void _initEnumerationValues() {
            // SAIndex.forceLoad() runs before the nested IndexedObjectType values are listed.
            SAIndex.forceLoad();
            _enumerationValues = new ArrayList<EnumerationValue>();
            for (final SAIndex.IndexedObjectType e : SAIndex.IndexedObjectType.values()) {
                _enumerationValues.add(new EnumerationValue(e.getExprString(), e.getLocalizedName()));
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            final SAIndex.IndexedObjectType objectType = ((SAIndex)object).getObjectType();
            // A null object type becomes a null keyword before comparison.
            return operator.evaluate(objectType != null ? objectType.getExprString() : null, operand);
        }
    },

    /**
     * ENUMERATION attribute over SAIndex.IndexType, using getIndexType for evaluation.
     */
    INDEX_INDEX_TYPE(
            "IndexType", //$NON-NLS-1$
            "INDEX_TABP_SORT_MENU_INDEX_TYPE",
            AttributeType.ENUMERATION
            ) {
        @Override
        protected void _initEnumerationValues() {
            SAIndex.forceLoad();
            _enumerationValues = new ArrayList<EnumerationValue>();
            for (final SAIndex.IndexType e : SAIndex.IndexType.values()) {
                // Display names come from getLocalizedIndexTypeName instead of getLocalizedName,
                // unlike most lists in this enum.
                _enumerationValues.add(new EnumerationValue(e.getExprString(), e.getLocalizedIndexTypeName()));
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            final SAIndex.IndexType indexType = ((SAIndex)object).getIndexType();
            return operator.evaluate(indexType != null ? indexType.getExprString() : null, operand);
        }
    },

    /**
     * BOOLEAN attribute on isUnique.
     */
    INDEX_UNIQUE(
            "Unique", //$NON-NLS-1$
            "INDEX_TABP_SORT_MENU_UNIQUE",
            AttributeType.BOOLEAN
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Boolean operand) {
            return operator.evaluate(((SAIndex)object).isUnique(), operand);
        }
    },

    /**
     * BOOLEAN attribute. Its keyword is NullsDistinct, and it reads areNullsDistinct.
     */
    INDEX_NULLS_DISTINCT(
            "NullsDistinct", //$NON-NLS-1$
            "INDEX_TABP_SORT_MENU_NULLS_DISTINCT",
            AttributeType.BOOLEAN
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Boolean operand) {
            return operator.evaluate(((SAIndex)object).areNullsDistinct(), operand);
        }
    },

    /**
     * Compares against getDisplayColumnList, which is a single String. Matching therefore works on
     * the whole column text, not on individual columns.
     */
    INDEX_COLUMNS(
            "Columns", //$NON-NLS-1$
            "INDEX_TABP_SORT_MENU_COLUMNS",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAIndex)object).getDisplayColumnList(), operand);
        }
    },

    /**
     * The keyword PrimaryIndexName maps to getPrimaryIndexName.
     */
    INDEX_PRIMARY_INDEX(
            "PrimaryIndexName", //$NON-NLS-1$
            "INDEX_TABP_SORT_MENU_PRIMARY_INDEX",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAIndex)object).getPrimaryIndexName(), operand);
        }
    },

    /**
     * STRING attribute on getPrimaryConstraintName.
     */
    INDEX_PRIMARY_CONSTRAINT_NAME(
            "PrimaryConstraintName", //$NON-NLS-1$
            "INDEX_TABP_SORT_MENU_PRIMARY_CONSTRAINT",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAIndex)object).getPrimaryConstraintName(), operand);
        }
    },

    /**
     * STRING attribute on getPrimaryTableName.
     */
    INDEX_PRIMARY_TABLE_NAME(
            "PrimaryTableName", //$NON-NLS-1$
            "INDEX_TABP_SORT_MENU_PRIMARY_TABLE_NAME",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAIndex)object).getPrimaryTableName(), operand);
        }
    },

    /**
     * STRING attribute on getPrimaryTableOwner.
     */
    INDEX_PRIMARY_TABLE_OWNER(
            "PrimaryTableOwner", //$NON-NLS-1$
            "INDEX_TABP_SORT_MENU_PRIMARY_TABLE_OWNER",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAIndex)object).getPrimaryTableOwner(), operand);
        }
    },

    /**
     * Offers the same SAIndex.IndexType keywords as INDEX_INDEX_TYPE but evaluates
     * getPrimaryIndexType. This constant holds its own separate list.
     */
    INDEX_PRIMARY_INDEX_TYPE(
            "PrimaryIndexType", //$NON-NLS-1$
            "INDEX_TABP_SORT_MENU_PRIMARY_INDEX_TYPE",
            AttributeType.ENUMERATION
            ) {
        @Override
        protected void _initEnumerationValues() {
            SAIndex.forceLoad();
            _enumerationValues = new ArrayList<EnumerationValue>();
            for (final SAIndex.IndexType e : SAIndex.IndexType.values()) {
                // Uses getLocalizedIndexTypeName for display text, matching INDEX_INDEX_TYPE.
                _enumerationValues.add(new EnumerationValue(e.getExprString(), e.getLocalizedIndexTypeName()));
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            final SAIndex.IndexType indexType = ((SAIndex)object).getPrimaryIndexType();
            // A missing primary index type becomes a null keyword.
            return operator.evaluate(indexType != null ? indexType.getExprString() : null, operand);
        }
    },

    /**
     * Like INDEX_COLUMNS, this matches one display String, here from getDisplayPrimaryColumnList.
     */
    INDEX_PRIMARY_COLUMNS(
            "PrimaryColumns", //$NON-NLS-1$
            "INDEX_TABP_SORT_MENU_PRIMARY_COLUMNS",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAIndex)object).getDisplayPrimaryColumnList(), operand);
        }
    },

    /**
     * BOOLEAN attribute with the keyword AllowsNull, read from isNullAllowed. DOMAIN_ALLOWS_NULL
     * uses the same keyword but is an ENUMERATION.
     */
    INDEX_ALLOWS_NULL(
            "AllowsNull", //$NON-NLS-1$
            "INDEX_TABP_SORT_MENU_ALLOWS_NULL",
            AttributeType.BOOLEAN
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Boolean operand) {
            return operator.evaluate(((SAIndex)object).isNullAllowed(), operand);
        }
    },

    /**
     * ENUMERATION attribute over SAIndex.Match, read from getMatchType.
     */
    INDEX_MATCH_TYPE(
            "MatchType", //$NON-NLS-1$
            "INDEX_TABP_SORT_MENU_MATCH_TYPE",
            AttributeType.ENUMERATION
            ) {
        @Override
        protected void _initEnumerationValues() {
            SAIndex.forceLoad();
            _enumerationValues = new ArrayList<EnumerationValue>();
            for (final SAIndex.Match e : SAIndex.Match.values()) {
                _enumerationValues.add(new EnumerationValue(e.getExprString(), e.getLocalizedName()));
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            final SAIndex.Match matchType = ((SAIndex)object).getMatchType();
            // A null match type becomes a null keyword.
            return operator.evaluate(matchType != null ? matchType.getExprString() : null, operand);
        }
    },

    /**
     * ENUMERATION attribute over SAIndex.Action, read from getUpdateAction.
     */
    INDEX_UPDATE_ACTION(
            "UpdateAction", //$NON-NLS-1$
            "INDEX_TABP_SORT_MENU_UPDATE_ACTION",
            AttributeType.ENUMERATION
            ) {
        @Override
        protected void _initEnumerationValues() {
            SAIndex.forceLoad();
            _enumerationValues = new ArrayList<EnumerationValue>();
            for (final SAIndex.Action e : SAIndex.Action.values()) {
                _enumerationValues.add(new EnumerationValue(e.getExprString(), e.getLocalizedName()));
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            final SAIndex.Action updateAction = ((SAIndex)object).getUpdateAction();
            // The update action's keyword is compared. A missing action becomes null.
            return operator.evaluate(updateAction != null ? updateAction.getExprString() : null, operand);
        }
    },

    /**
     * Builds its own list from the same SAIndex.Action values as INDEX_UPDATE_ACTION, so both
     * constants offer identical keywords in identical order.
     */
    INDEX_DELETE_ACTION(
            "DeleteAction", //$NON-NLS-1$
            "INDEX_TABP_SORT_MENU_DELETE_ACTION",
            AttributeType.ENUMERATION
            ) {
        @Override
        protected void _initEnumerationValues() {
            SAIndex.forceLoad();
            _enumerationValues = new ArrayList<EnumerationValue>();
            for (final SAIndex.Action e : SAIndex.Action.values()) {
                _enumerationValues.add(new EnumerationValue(e.getExprString(), e.getLocalizedName()));
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            final SAIndex.Action deleteAction = ((SAIndex)object).getDeleteAction();
            // Evaluation reads getDeleteAction; this is the only difference from
            // INDEX_UPDATE_ACTION.
            return operator.evaluate(deleteAction != null ? deleteAction.getExprString() : null, operand);
        }
    },

    /**
     * BOOLEAN attribute on isCheckOnCommit.
     */
    INDEX_CHECK_ON_COMMIT(
            "CheckOnCommit", //$NON-NLS-1$
            "INDEX_TABP_SORT_MENU_CHECK_ON_COMMIT",
            AttributeType.BOOLEAN
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Boolean operand) {
            return operator.evaluate(((SAIndex)object).isCheckOnCommit(), operand);
        }
    },

    /**
     * STRING attribute on the index dbspace.
     */
    INDEX_DBSPACE(
            "Dbspace", //$NON-NLS-1$
            "INDEX_TABP_SORT_MENU_DBSPACE",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAIndex)object).getDbspace(), operand);
        }
    },

    /**
     * BOOLEAN attribute on isClustered.
     */
    INDEX_CLUSTERED(
            "Clustered", //$NON-NLS-1$
            "INDEX_TABP_SORT_MENU_CLUSTERED",
            AttributeType.BOOLEAN
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Boolean operand) {
            return operator.evaluate(((SAIndex)object).isClustered(), operand);
        }
    },

    /**
     * ENUMERATION attribute over SAIndex.Format, read from getFormat.
     */
    INDEX_FORMAT(
            "Format", //$NON-NLS-1$
            "INDEX_TABP_SORT_MENU_FORMAT",
            AttributeType.ENUMERATION
            ) {
        @Override
        protected void _initEnumerationValues() {
            SAIndex.forceLoad();
            _enumerationValues = new ArrayList<EnumerationValue>();
            for (final SAIndex.Format e : SAIndex.Format.values()) {
                _enumerationValues.add(new EnumerationValue(e.getExprString(), e.getLocalizedName()));
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            final SAIndex.Format format = ((SAIndex)object).getFormat();
            // A null format becomes a null keyword.
            return operator.evaluate(format != null ? format.getExprString() : null, operand);
        }
    },

    /**
     * STRING attribute on the index comment.
     */
    INDEX_COMMENT(
            "Comment", //$NON-NLS-1$
            "INDEX_TABP_SORT_MENU_COMMENT",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAIndex)object).getComment(), operand);
        }
    },

    // Text Indexes

    TXTINDEX_NAME(
            "TextIndexName", //$NON-NLS-1$
            "TXTINDEX_TABP_SORT_MENU_NAME",
            AttributeType.STRING
            ) {
        // TXTINDEX_NAME opens the text index group, where every constant casts to SATextIndex. Its
        // keyword is TextIndexName.
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SATextIndex)object).getIndexName(), operand);
        }
    },

    /**
     * STRING attribute on the text index's getObjectName.
     */
    TXTINDEX_OBJECT_NAME(
            "ObjectName", //$NON-NLS-1$
            "TXTINDEX_TABP_SORT_MENU_OBJECT_NAME",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SATextIndex)object).getObjectName(), operand);
        }
    },

    /**
     * STRING attribute on the owner of the object the text index is defined on.
     */
    TXTINDEX_OBJECT_OWNER(
            "ObjectOwner", //$NON-NLS-1$
            "TXTINDEX_TABP_SORT_MENU_OBJECT_OWNER",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SATextIndex)object).getObjectOwner(), operand);
        }
    },

    /**
     * ENUMERATION attribute whose keywords come from SATextIndex.IndexedObjectType, a type
     * distinct from SAIndex.IndexedObjectType.
     */
    TXTINDEX_OBJECT_TYPE(
            "ObjectType", //$NON-NLS-1$
            "TXTINDEX_TABP_SORT_MENU_OBJECT_TYPE",
            AttributeType.ENUMERATION
            ) {
        @Override
        protected void _initEnumerationValues() {
            SAIndex.forceLoad();
            _enumerationValues = new ArrayList<EnumerationValue>();
            // The loop reads SATextIndex's nested enum after the forceLoad call above.
            for (final SATextIndex.IndexedObjectType e : SATextIndex.IndexedObjectType.values()) {
                _enumerationValues.add(new EnumerationValue(e.getExprString(), e.getLocalizedName()));
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            final SATextIndex.IndexedObjectType objectType = ((SATextIndex)object).getObjectType();
            // A text index without an object type becomes a null keyword.
            return operator.evaluate(objectType != null ? objectType.getExprString() : null, operand);
        }
    },

    /**
     * Single-string comparison on getDisplayColumnList of the text index.
     */
    TXTINDEX_COLUMNS(
            "Columns", //$NON-NLS-1$
            "TXTINDEX_TABP_SORT_MENU_COLUMNS",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SATextIndex)object).getDisplayColumnList(), operand);
        }
    },

    /**
     * STRING attribute on the text index dbspace.
     */
    TXTINDEX_DBSPACE(
            "Dbspace", //$NON-NLS-1$
            "TXTINDEX_TABP_SORT_MENU_DBSPACE",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SATextIndex)object).getDbspace(), operand);
        }
    },

    /**
     * The keyword TextConfigurationObjectName reads getTextConfigurationName.
     */
    TXTINDEX_TEXT_CONFIGURATION_OBJECT_NAME(
            "TextConfigurationObjectName", //$NON-NLS-1$
            "TXTINDEX_TABP_SORT_MENU_TEXT_CONFIGURATION_NAME",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SATextIndex)object).getTextConfigurationName(), operand);
        }
    },

    /**
     * The keyword TextConfigurationObjectOwner reads getTextConfigurationOwner.
     */
    TXTINDEX_TEXT_CONFIGURATION_OBJECT_OWNER(
            "TextConfigurationObjectOwner", //$NON-NLS-1$
            "TXTINDEX_TABP_SORT_MENU_TEXT_CONFIGURATION_OWNER",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SATextIndex)object).getTextConfigurationOwner(), operand);
        }
    },

    /**
     * BOOLEAN attribute on isInitialized.
     */
    TXTINDEX_INITIALIZED(
            "Initialized", //$NON-NLS-1$
            "TXTINDEX_TABP_SORT_MENU_INITIALIZED",
            AttributeType.BOOLEAN
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Boolean operand) {
            return operator.evaluate(((SATextIndex)object).isInitialized(), operand);
        }
    },

    /**
     * ENUMERATION attribute over SATextIndex.RefreshType. This is a separate type from
     * SAView.RefreshType, even though both use the keyword RefreshType.
     */
    TXTINDEX_REFRESH_TYPE(
            "RefreshType", //$NON-NLS-1$
            "TXTINDEX_TABP_SORT_MENU_REFRESH_TYPE",
            AttributeType.ENUMERATION
            ) {
        @Override
        protected void _initEnumerationValues() {
            SAIndex.forceLoad();
            _enumerationValues = new ArrayList<EnumerationValue>();
            for (final SATextIndex.RefreshType e : SATextIndex.RefreshType.values()) {
                _enumerationValues.add(new EnumerationValue(e.getExprString(), e.getLocalizedName()));
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            final SATextIndex.RefreshType refreshType = ((SATextIndex)object).getRefreshType();
            // A missing refresh type becomes a null keyword.
            return operator.evaluate(refreshType != null ? refreshType.getExprString() : null, operand);
        }
    },

    /**
     * The keyword says minutes. The value compared is whatever getNormalizedRefreshInterval
     * returns, passed directly to the Long overload.
     */
    TXTINDEX_REFRESH_INTERVAL(
            "RefreshIntervalMinutes", //$NON-NLS-1$
            "TXTINDEX_TABP_SORT_MENU_REFRESH_INTERVAL",
            AttributeType.NUMBER
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Long operand) {
            return operator.evaluate(((SATextIndex)object).getNormalizedRefreshInterval(), operand);
        }
    },

    /**
     * TIMESTAMP attribute on getLastRefreshTime, compared against the start and fin bounds.
     */
    TXTINDEX_LAST_REFRESH_TIME(
            "LastRefreshTime", //$NON-NLS-1$
            "TXTINDEX_TABP_SORT_MENU_LAST_REFRESH_TIME",
            AttributeType.TIMESTAMP
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Timestamp start, final Timestamp fin) {
            return operator.evaluate(((SATextIndex)object).getLastRefreshTime(), start, fin);
        }
    },

    /**
     * The number of indexed values arrives as a BigDecimal from getDocCount and is capped at
     * Long.MAX_VALUE by the helper.
     */
    TXTINDEX_NUMBER_OF_INDEXED_VALUES(
            "NumberIndexedValues", //$NON-NLS-1$
            "TXTINDEX_TABP_SORT_MENU_NUMBER_OF_INDEXED_VALUES",
            AttributeType.NUMBER
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Long operand) {
            // For example, a count of 42 becomes 42L, and a null count becomes null.
            return operator.evaluate(_getLongForBigDecimal(((SATextIndex)object).getDocCount()), operand);
        }
    },

    /**
     * getDocLength is converted the same way. A fractional part, if present, is dropped by
     * BigDecimal.longValue.
     */
    TXTINDEX_LENGTH_OF_INDEXED_VALUES(
            "LengthIndexedValues", //$NON-NLS-1$
            "TXTINDEX_TABP_SORT_MENU_LENGTH_OF_INDEXED_VALUES",
            AttributeType.NUMBER
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Long operand) {
            return operator.evaluate(_getLongForBigDecimal(((SATextIndex)object).getDocLength()), operand);
        }
    },

    /**
     * getPendingLength is a BigDecimal converted with the capping helper.
     */
    TXTINDEX_LENGTH_OF_PENDING_ADDITIONS(
            "LengthPendingAdditions", //$NON-NLS-1$
            "TXTINDEX_TABP_SORT_MENU_LENGTH_OF_PENDING_ADDITIONS",
            AttributeType.NUMBER
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Long operand) {
            return operator.evaluate(_getLongForBigDecimal(((SATextIndex)object).getPendingLength()), operand);
        }
    },

    /**
     * getDeletedLength goes through the same BigDecimal conversion as the other length attributes.
     */
    TXTINDEX_LENGTH_OF_PENDING_DELETIONS(
            "LengthPendingDeletions", //$NON-NLS-1$
            "TXTINDEX_TABP_SORT_MENU_LENGTH_OF_PENDING_DELETIONS",
            AttributeType.NUMBER
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Long operand) {
            return operator.evaluate(_getLongForBigDecimal(((SATextIndex)object).getDeletedLength()), operand);
        }
    },

    /**
     * STRING attribute on the text index comment.
     */
    TXTINDEX_COMMENT(
            "Comment", //$NON-NLS-1$
            "TXTINDEX_TABP_SORT_MENU_COMMENT",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SATextIndex)object).getComment(), operand);
        }
    },

    // Text Configurations

    TXTCONFIG_NAME(
            "Name", //$NON-NLS-1$
            "TXTCONFIG_TABP_SORT_MENU_NAME",
            AttributeType.STRING
            ) {
        // TXTCONFIG_NAME opens the text configuration group, where every constant casts to
        // SATextConfiguration.
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SATextConfiguration)object).getName(), operand);
        }
    },

    /**
     * STRING attribute on the text configuration owner.
     */
    TXTCONFIG_OWNER(
            "Owner", //$NON-NLS-1$
            "TXTCONFIG_TABP_SORT_MENU_OWNER",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SATextConfiguration)object).getOwner(), operand);
        }
    },

    /**
     * ENUMERATION attribute over SATextConfiguration.TermBreaker, read from getTermBreaker.
     */
    TXTCONFIG_TERM_BREAKER(
            "TermBreaker", //$NON-NLS-1$
            "TXTCONFIG_TABP_SORT_MENU_TERM_BREAKER",
            AttributeType.ENUMERATION
            ) {
        @Override
        protected void _initEnumerationValues() {
            // SATextConfiguration.forceLoad() precedes the read of TermBreaker.values().
            SATextConfiguration.forceLoad();
            _enumerationValues = new ArrayList<EnumerationValue>();
            for (final SATextConfiguration.TermBreaker e : SATextConfiguration.TermBreaker.values()) {
                _enumerationValues.add(new EnumerationValue(e.getExprString(), e.getLocalizedName()));
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            final SATextConfiguration.TermBreaker termBreaker = ((SATextConfiguration)object).getTermBreaker();
            // A null term breaker becomes a null keyword.
            return operator.evaluate(termBreaker != null ? termBreaker.getExprString() : null, operand);
        }
    },

    /**
     * NUMBER attribute. getMinTermLength passes through _getLongForShort, so a null result stays
     * null and a Short of 3 becomes the Long 3.
     */
    TXTCONFIG_MINIMUM_TERM_LENGTH(
            "MinimumTermLength", //$NON-NLS-1$
            "TXTCONFIG_TABP_SORT_MENU_MINIMUM_TERM_LENGTH",
            AttributeType.NUMBER
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Long operand) {
            return operator.evaluate(_getLongForShort(((SATextConfiguration)object).getMinTermLength()), operand);
        }
    },

    /**
     * NUMBER attribute on the maximum term length.
     */
    TXTCONFIG_MAXIMUM_TERM_LENGTH(
            "MaximumTermLength", //$NON-NLS-1$
            "TXTCONFIG_TABP_SORT_MENU_MAXIMUM_TERM_LENGTH",
            AttributeType.NUMBER
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Long operand) {
            // The getter's result is cast to long and autoboxed to Long, so the Long overload of
            // Operator.evaluate receives it.
            return operator.evaluate(((long)((SATextConfiguration)object).getMaxTermLength()), operand);
        }
    },

    /**
     * STRING attribute on getExternalTermBreaker.
     */
    TXTCONFIG_EXTERNAL_TERM_BREAKER(
            "ExternalTermBreaker", //$NON-NLS-1$
            "TXTCONFIG_TABP_SORT_MENU_EXT_TERM_BREAKER",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SATextConfiguration)object).getExternalTermBreaker(), operand);
        }
    },

    /**
     * STRING attribute on getExternalPrefilter.
     */
    TXTCONFIG_EXTERNAL_PREFILTER(
            "ExternalPrefilter", //$NON-NLS-1$
            "TXTCONFIG_TABP_SORT_MENU_EXT_PREFILTER",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SATextConfiguration)object).getExternalPrefilter(), operand);
        }
    },

    /**
     * STRING attribute on the configuration's collation name.
     */
    TXTCONFIG_COLLATION(
            "Collation", //$NON-NLS-1$
            "TXTCONFIG_TABP_SORT_MENU_COLLATION",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SATextConfiguration)object).getCollation(), operand);
        }
    },

    /**
     * STRING attribute whose value is built from the configuration's stoplist rather than read as
     * a single property.
     */
    TXTCONFIG_STOPLIST(
            "Stoplist", //$NON-NLS-1$
            "TXTCONFIG_TABP_SORT_MENU_STOPLIST",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            // The stoplist is converted into one String by SQLAnyUtils.buildStringList before
            // comparison. The operand is therefore matched against that combined text as a whole.
            return operator.evaluate(SQLAnyUtils.buildStringList(((SATextConfiguration)object).getStoplist(),
                                                                 " ", '\0',
                                                                 '\0', false, false), operand);
        }
    },

    /**
     * STRING attribute on the text configuration comment.
     */
    TXTCONFIG_COMMENT(
            "Comment", //$NON-NLS-1$
            "TXTCONFIG_TABP_SORT_MENU_COMMENT",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SATextConfiguration)object).getComment(), operand);
        }
    },

    // Triggers
    TRIGGER_NAME(
            "TriggerName", //$NON-NLS-1$
            "TRIGGER_TABP_SORT_MENU_NAME",
            AttributeType.STRING
            ) {
        // TRIGGER_NAME opens the trigger group, where every constant casts to SATrigger. Its
        // keyword is TriggerName.
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SATrigger)object).getTriggerName(), operand);
        }
    },
    
    /**
     * STRING attribute on the name of the object the trigger belongs to.
     */
    TRIGGER_OBJECT_NAME(
            "ObjectName", //$NON-NLS-1$
            "TRIGGER_TABP_SORT_MENU_OBJECT_NAME",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SATrigger)object).getObjectName(), operand);
        }
    },

    /**
     * STRING attribute on the owner of that object.
     */
    TRIGGER_OBJECT_OWNER(
            "ObjectOwner", //$NON-NLS-1$
            "TRIGGER_TABP_SORT_MENU_OBJECT_OWNER",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SATrigger)object).getObjectOwner(), operand);
        }
    },

    /**
     * ENUMERATION attribute over SATrigger.TriggeredObjectType.
     */
    TRIGGER_OBJECT_TYPE(
            "ObjectType", //$NON-NLS-1$
            "TRIGGER_TABP_SORT_MENU_OBJECT_TYPE",
            AttributeType.ENUMERATION
            ) {
        @Override
        protected void _initEnumerationValues() {
            SAIndex.forceLoad();
            _enumerationValues = new ArrayList<EnumerationValue>();
            // Keywords and names come from SATrigger's nested enum after the forceLoad call above.
            for (final SATrigger.TriggeredObjectType e : SATrigger.TriggeredObjectType.values()) {
                _enumerationValues.add(new EnumerationValue(e.getExprString(), e.getLocalizedName()));
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            final SATrigger.TriggeredObjectType objectType = ((SATrigger)object).getObjectType();
            // A null object type becomes a null keyword.
            return operator.evaluate(objectType != null ? objectType.getExprString() : null, operand);
        }
    },

    /**
     * ENUMERATION attribute over SADatabase.Dialect. It offers every dialect except DEFAULT as an
     * operand keyword.
     */
    TRIGGER_DIALECT(
            "Dialect", //$NON-NLS-1$
            "TRIGGER_TABP_SORT_MENU_DIALECT",
            AttributeType.ENUMERATION
            ) {
        @Override
        protected void _initEnumerationValues() {
            SAProcedure.forceLoad();
            _enumerationValues = new ArrayList<EnumerationValue>();
            for (final SADatabase.Dialect e : SADatabase.Dialect.values()) {
                // Because DEFAULT is skipped, getEnumerationExprStrings never lists it and
                // hasEnumerationValue returns false for its keyword. Evaluation still converts
                // whatever dialect the trigger reports.
                if (e != SADatabase.Dialect.DEFAULT) {
                    _enumerationValues.add(new EnumerationValue(e.getExprString(), e.getLocalizedName()));
                }
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            final SADatabase.Dialect dialect = ((SATrigger)object).getDialect();
            // The trigger's dialect is reduced to its keyword; a null dialect yields null.
            return operator.evaluate(dialect != null ? dialect.getExprString() : null, operand);
        }
    },

    /**
     * STRING attribute, because a trigger's events are combined into one String by
     * SATrigger.Event.getExprString. Matching is done on that combined String.
     */
    TRIGGER_EVENTS(
            "Events", //$NON-NLS-1$
            "TRIGGER_TABP_SORT_MENU_EVENTS",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(SATrigger.Event.getExprString(((SATrigger)object).getEvents()), operand);
        }
    },

    /**
     * ENUMERATION attribute over SATrigger.Timing.
     */
    TRIGGER_TIMING(
            "Timing", //$NON-NLS-1$
            "TRIGGER_TABP_SORT_MENU_TIMING",
            AttributeType.ENUMERATION
            ) {
        @Override
        protected void _initEnumerationValues() {
            // SATrigger.forceLoad() runs before Timing.values() is read.
            SATrigger.forceLoad();
            _enumerationValues = new ArrayList<EnumerationValue>();
            for (final SATrigger.Timing e : SATrigger.Timing.values()) {
                _enumerationValues.add(new EnumerationValue(e.getExprString(), e.getLocalizedName()));
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            final SATrigger.Timing timing = ((SATrigger)object).getTiming();
            // A missing timing becomes a null keyword.
            return operator.evaluate(timing != null ? timing.getExprString() : null, operand);
        }
    },

    /**
     * ENUMERATION attribute over SATrigger.Level, read from getLevel.
     */
    TRIGGER_LEVEL(
            "Level", //$NON-NLS-1$
            "TRIGGER_TABP_SORT_MENU_LEVEL",
            AttributeType.ENUMERATION
            ) {
        @Override
        protected void _initEnumerationValues() {
            SATrigger.forceLoad();
            _enumerationValues = new ArrayList<EnumerationValue>();
            for (final SATrigger.Level e : SATrigger.Level.values()) {
                _enumerationValues.add(new EnumerationValue(e.getExprString(), e.getLocalizedName()));
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            final SATrigger.Level level = ((SATrigger)object).getLevel();
            // A null level becomes a null keyword.
            return operator.evaluate(level != null ? level.getExprString() : null, operand);
        }
    },

    /**
     * NUMBER attribute. getOrder is widened by _getLongForShort, so a trigger without an order
     * compares as null.
     */
    TRIGGER_ORDER(
            "Order", //$NON-NLS-1$
            "TRIGGER_TABP_SORT_MENU_ORDER",
            AttributeType.NUMBER
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Long operand) {
            return operator.evaluate(_getLongForShort(((SATrigger)object).getOrder()), operand);
        }
    },

    /**
     * STRING attribute on the trigger comment.
     */
    TRIGGER_COMMENT(
            "Comment", //$NON-NLS-1$
            "TRIGGER_TABP_SORT_MENU_COMMENT",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SATrigger)object).getComment(), operand);
        }
    },

    // System Triggers
    SYSTRIG_CONSTRAINT_NAME(
            "ConstraintName", //$NON-NLS-1$
            "SYSTRIG_TABP_SORT_MENU_CONSTRAINT_NAME",
            AttributeType.STRING
            ) {
        // SYSTRIG_CONSTRAINT_NAME opens the system trigger group, where every constant casts to
        // SASystemTrigger.
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SASystemTrigger)object).getConstraintName(), operand);
        }
    },

    /**
     * STRING attribute on getIndexName of the system trigger.
     */
    SYSTRIG_INDEX_NAME(
            "IndexName", //$NON-NLS-1$
            "SYSTRIG_TABP_SORT_MENU_INDEX_NAME",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SASystemTrigger)object).getIndexName(), operand);
        }
    },

    /**
     * STRING attribute on getForeignTableName.
     */
    SYSTRIG_FOREIGN_TABLE_NAME(
            "ForeignTableName", //$NON-NLS-1$
            "SYSTRIG_TABP_SORT_MENU_FOREIGN_TABLE_NAME",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SASystemTrigger)object).getForeignTableName(), operand);
        }
    },

    /**
     * STRING attribute on getForeignTableOwner.
     */
    SYSTRIG_FOREIGN_TABLE_OWNER(
            "ForeignTableOwner", //$NON-NLS-1$
            "SYSTRIG_TABP_SORT_MENU_FOREIGN_TABLE_OWNER",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SASystemTrigger)object).getForeignTableOwner(), operand);
        }
    },

    /**
     * ENUMERATION attribute over SASystemTrigger.Event. The keyword is the singular Event,
     * distinct from TRIGGER_EVENTS.
     */
    SYSTRIG_EVENT(
            "Event", //$NON-NLS-1$
            "SYSTRIG_TABP_SORT_MENU_EVENT",
            AttributeType.ENUMERATION
            ) {
        @Override
        protected void _initEnumerationValues() {
            // SASystemTrigger.forceLoad() precedes the listing of its nested Event values.
            SASystemTrigger.forceLoad();
            _enumerationValues = new ArrayList<EnumerationValue>();
            for (final SASystemTrigger.Event e : SASystemTrigger.Event.values()) {
                _enumerationValues.add(new EnumerationValue(e.getExprString(), e.getLocalizedName()));
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            final SASystemTrigger.Event event = ((SASystemTrigger)object).getEvent();
            // A null event becomes a null keyword.
            return operator.evaluate(event != null ? event.getExprString() : null, operand);
        }
    },

    /**
     * STRING attribute on getPrimaryTableName of the system trigger.
     */
    SYSTRIG_PRIMARY_TABLE_NAME(
            "PrimaryTableName", //$NON-NLS-1$
            "SYSTRIG_TABP_SORT_MENU_PRIMARY_TABLE_NAME",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SASystemTrigger)object).getPrimaryTableName(), operand);
        }
    },

    /**
     * STRING attribute on getPrimaryTableOwner.
     */
    SYSTRIG_PRIMARY_TABLE_OWNER(
            "PrimaryTableOwner", //$NON-NLS-1$
            "SYSTRIG_TABP_SORT_MENU_PRIMARY_TABLE_OWNER",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SASystemTrigger)object).getPrimaryTableOwner(), operand);
        }
    },

    /**
     * ENUMERATION attribute over SASystemTrigger.Timing, a type separate from SATrigger.Timing.
     */
    SYSTRIG_TIMING(
            "Timing", //$NON-NLS-1$
            "SYSTRIG_TABP_SORT_MENU_TIMING",
            AttributeType.ENUMERATION
            ) {
        @Override
        protected void _initEnumerationValues() {
            SASystemTrigger.forceLoad();
            _enumerationValues = new ArrayList<EnumerationValue>();
            for (final SASystemTrigger.Timing e : SASystemTrigger.Timing.values()) {
                _enumerationValues.add(new EnumerationValue(e.getExprString(), e.getLocalizedName()));
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            final SASystemTrigger.Timing timing = ((SASystemTrigger)object).getTiming();
            // A null timing becomes a null keyword.
            return operator.evaluate(timing != null ? timing.getExprString() : null, operand);
        }
    },

    /**
     * ENUMERATION attribute over SASystemTrigger.Action, read from getAction.
     */
    SYSTRIG_ACTION(
            "Action", //$NON-NLS-1$
            "SYSTRIG_TABP_SORT_MENU_ACTION",
            AttributeType.ENUMERATION
            ) {
        @Override
        protected void _initEnumerationValues() {
            SASystemTrigger.forceLoad();
            _enumerationValues = new ArrayList<EnumerationValue>();
            for (final SASystemTrigger.Action e : SASystemTrigger.Action.values()) {
                _enumerationValues.add(new EnumerationValue(e.getExprString(), e.getLocalizedName()));
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            final SASystemTrigger.Action action = ((SASystemTrigger)object).getAction();
            // A null action becomes a null keyword.
            return operator.evaluate(action != null ? action.getExprString() : null, operand);
        }
    },

    // Procedures
    PROCEDURE_NAME(
            "Name", //$NON-NLS-1$
            "PROC_TABP_SORT_MENU_NAME",
            AttributeType.STRING
            ) {
        // PROCEDURE_NAME opens the procedure group, where every constant casts to SAProcedure.
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAProcedure)object).getName(), operand);
        }
    },

    /**
     * STRING attribute on the procedure owner.
     */
    PROCEDURE_OWNER(
            "Owner", //$NON-NLS-1$
            "PROC_TABP_SORT_MENU_OWNER",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAProcedure)object).getOwner(), operand);
        }
    },

    /**
     * ENUMERATION attribute over SAProcedure.ProcedureType.
     */
    PROCEDURE_TYPE(
            "Type", //$NON-NLS-1$
            "PROC_TABP_SORT_MENU_TYPE",
            AttributeType.ENUMERATION
            ) {
        @Override
        protected void _initEnumerationValues() {
            // SAProcedure.forceLoad() runs before ProcedureType.values() is read.
            SAProcedure.forceLoad();
            _enumerationValues = new ArrayList<EnumerationValue>();
            for (final SAProcedure.ProcedureType e : SAProcedure.ProcedureType.values()) {
                _enumerationValues.add(new EnumerationValue(e.getExprString(), e.getLocalizedName()));
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            final SAProcedure.ProcedureType type = ((SAProcedure)object).getType();
            // A procedure without a type becomes a null keyword.
            return operator.evaluate(type != null ? type.getExprString() : null, operand);
        }
    },

    /**
     * Same dialect list as TRIGGER_DIALECT, with DEFAULT excluded, but evaluated against the
     * procedure's getDialect.
     */
    PROCEDURE_DIALECT(
            "Dialect", //$NON-NLS-1$
            "PROC_TABP_SORT_MENU_DIALECT",
            AttributeType.ENUMERATION
            ) {
        @Override
        protected void _initEnumerationValues() {
            SAProcedure.forceLoad();
            _enumerationValues = new ArrayList<EnumerationValue>();
            for (final SADatabase.Dialect e : SADatabase.Dialect.values()) {
                // Skipping DEFAULT here keeps the procedure and trigger dialect lists identical.
                if (e != SADatabase.Dialect.DEFAULT) {
                    _enumerationValues.add(new EnumerationValue(e.getExprString(), e.getLocalizedName()));
                }
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            final SADatabase.Dialect dialect = ((SAProcedure)object).getDialect();
            // The dialect keyword is compared; a null dialect becomes null.
            return operator.evaluate(dialect != null ? dialect.getExprString() : null, operand);
        }
    },

    /**
     * The keyword RemoteServer reads getRemoteServerName.
     */
    PROCEDURE_REMOTE_SERVER(
            "RemoteServer", //$NON-NLS-1$
            "PROC_TABP_SORT_MENU_REMOTE_SERVER",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAProcedure)object).getRemoteServerName(), operand);
        }
    },

    /**
     * STRING attribute on the procedure comment.
     */
    PROCEDURE_COMMENT(
            "Comment", //$NON-NLS-1$
            "PROC_TABP_SORT_MENU_COMMENT",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAProcedure)object).getComment(), operand);
        }
    },

    // Events
    EVENT_NAME(
            "Name", //$NON-NLS-1$
            "EVENT_TABP_SORT_MENU_NAME",
            AttributeType.STRING
            ) {
        // EVENT_NAME opens the event group, where every constant casts to SAEvent.
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAEvent)object).getName(), operand);
        }
    },

    /**
     * STRING attribute on the event owner.
     */
    EVENT_OWNER(
            "Owner", //$NON-NLS-1$
            "EVENT_TABP_SORT_MENU_OWNER",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAEvent)object).getOwner(), operand);
        }
    },

    /**
     * BOOLEAN attribute on isRunning.
     */
    EVENT_RUNNING(
            "Running", //$NON-NLS-1$
            "EVENT_TABP_SORT_MENU_RUNNING",
            AttributeType.BOOLEAN
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Boolean operand) {
            return operator.evaluate(((SAEvent) object).isRunning(), operand);
        }
    },

    /**
     * BOOLEAN attribute on isEnabled.
     */
    EVENT_ENABLED(
            "Enabled", //$NON-NLS-1$
            "EVENT_TABP_SORT_MENU_ENABLED",
            AttributeType.BOOLEAN
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Boolean operand) {
            return operator.evaluate(((SAEvent) object).isEnabled(), operand);
        }
    },

    /**
     * ENUMERATION attribute over SAEvent.SQLRemoteLocation.
     */
    EVENT_SQL_REMOTE_LOCATION(
            "SQLRemoteLocation", //$NON-NLS-1$
            "EVENT_TABP_SORT_MENU_SQL_REMOTE_LOCATION",
            AttributeType.ENUMERATION
            ) {
        @Override
        protected void _initEnumerationValues() {
            // SAEvent.forceLoad() precedes the listing of SQLRemoteLocation values.
            SAEvent.forceLoad();
            _enumerationValues = new ArrayList<EnumerationValue>();
            for (final SAEvent.SQLRemoteLocation e : SAEvent.SQLRemoteLocation.values()) {
                _enumerationValues.add(new EnumerationValue(e.getExprString(), e.getLocalizedName()));
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            final SAEvent.SQLRemoteLocation sqlRemoteLocation = ((SAEvent) object).getSQLRemoteLocation();
            // A null location becomes a null keyword.
            return operator.evaluate(sqlRemoteLocation != null ? sqlRemoteLocation.getExprString() : null, operand);
        }
    },

    /**
     * ENUMERATION attribute over SAEvent.MirroringLocation.
     */
    EVENT_MIRRORING_LOCATION(
            "MirroringLocation", //$NON-NLS-1$
            "EVENT_TABP_SORT_MENU_MIRRORING_LOCATION",
            AttributeType.ENUMERATION
            ) {
        @Override
        protected void _initEnumerationValues() {
            SAEvent.forceLoad();
            _enumerationValues = new ArrayList<EnumerationValue>();
            for (final SAEvent.MirroringLocation e : SAEvent.MirroringLocation.values()) {
                _enumerationValues.add(new EnumerationValue(e.getExprString(), e.getLocalizedName()));
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            final SAEvent.MirroringLocation mirroringLocation = ((SAEvent) object).getMirroringLocation();
            // A null mirroring location becomes a null keyword.
            return operator.evaluate(mirroringLocation != null ? mirroringLocation.getExprString() : null, operand);
        }
    },

    /**
     * TIMESTAMP attribute on getNextScheduledTime, compared with the start and fin bounds.
     */
    EVENT_NEXT_SCHEDULED_TIME(
            "NextScheduledTime", //$NON-NLS-1$
            "EVENT_TABP_SORT_MENU_NEXT_SCHEDULED_TIME",
            AttributeType.TIMESTAMP
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Timestamp start, final Timestamp fin) {
            return operator.evaluate(((SAEvent)object).getNextScheduledTime(), start, fin);
        }
    },

    /**
     * ENUMERATION attribute over SAEvent.SystemEvent.
     */
    EVENT_SYSTEM_EVENT(
            "SystemEvent", //$NON-NLS-1$
            "EVENT_TABP_SORT_MENU_SYSTEM_EVENT",
            AttributeType.ENUMERATION
            ) {
        @Override
        protected void _initEnumerationValues() {
            SAEvent.forceLoad();
            _enumerationValues = new ArrayList<EnumerationValue>();
            for (final SAEvent.SystemEvent e : SAEvent.SystemEvent.values()) {
                _enumerationValues.add(new EnumerationValue(e.getExprString(), e.getLocalizedName()));
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            final SAEvent.SystemEvent systemEvent = ((SAEvent)object).getSystemEvent();
            // An event with no system event becomes a null keyword.
            return operator.evaluate(systemEvent != null ? systemEvent.getExprString() : null, operand);
        }
    },

    /**
     * STRING attribute. The trigger conditions are rendered into one display String by
     * SATriggerCondition.getDisplayTriggerConditions before matching.
     */
    EVENT_TRIGGER_CONDITIONS(
            "TriggerConditions", //$NON-NLS-1$
            "EVENT_TABP_SORT_MENU_TRIGGER_CONDITIONS",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(SATriggerCondition.getDisplayTriggerConditions(((SAEvent) object).getTriggerConditions()), operand);
        }
    },

    /**
     * STRING attribute on the event comment.
     */
    EVENT_COMMENT(
            "Comment", //$NON-NLS-1$
            "EVENT_TABP_SORT_MENU_COMMENT",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAEvent) object).getComment(), operand);
        }
    },

    // Domains
    DOMAIN_NAME(
            "Name", //$NON-NLS-1$
            "DOMAIN_TABP_SORT_MENU_NAME",
            AttributeType.STRING
            ) {
        // DOMAIN_NAME opens the domain group, where every constant casts to SADomain.
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SADomain)object).getName(), operand);
        }
    },

    /**
     * This group uses the keyword Creator and getCreator, not Owner.
     */
    DOMAIN_CREATOR(
            "Creator", //$NON-NLS-1$
            "DOMAIN_TABP_SORT_MENU_CREATOR",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SADomain)object).getCreator(), operand);
        }
    },

    /**
     * The keyword BaseType compares the display string from getDisplayBaseType.
     */
    DOMAIN_BASE_TYPE(
            "BaseType", //$NON-NLS-1$
            "DOMAIN_TABP_SORT_MENU_BASE_TYPE",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SADomain)object).getDisplayBaseType(), operand);
        }
    },

    /**
     * ENUMERATION attribute over SADomain.Nulls. INDEX_ALLOWS_NULL shares the keyword AllowsNull
     * but is a BOOLEAN.
     */
    DOMAIN_ALLOWS_NULL(
            "AllowsNull", //$NON-NLS-1$
            "DOMAIN_TABP_SORT_MENU_ALLOWS_NULL",
            AttributeType.ENUMERATION
            ) {
        @Override
        protected void _initEnumerationValues() {
            // SADomain.forceLoad() runs before Nulls.values() is read.
            SADomain.forceLoad();
            _enumerationValues = new ArrayList<EnumerationValue>();
            for (final SADomain.Nulls e : SADomain.Nulls.values()) {
                _enumerationValues.add(new EnumerationValue(e.getExprString(), e.getLocalizedName()));
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            final SADomain.Nulls nulls = ((SADomain)object).getNulls();
            // A null setting becomes a null keyword.
            return operator.evaluate(nulls != null ? nulls.getExprString() : null, operand);
        }
    },

    /**
     * The keyword DefaultValue reads getValue.
     */
    DOMAIN_DEFAULT_VALUE(
            "DefaultValue", //$NON-NLS-1$
            "DOMAIN_TABP_SORT_MENU_DEFAULT_VALUE",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SADomain)object).getValue(), operand);
        }
    },

    /**
     * STRING attribute on the domain's check constraint text.
     */
    DOMAIN_CHECK_CONSTRAINT(
            "CheckConstraint", //$NON-NLS-1$
            "DOMAIN_TABP_SORT_MENU_CHECK_CONSTRAINT",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SADomain)object).getCheckConstraint(), operand);
        }
    },

    // Sequence Generators
    SEQUENCEGEN_NAME(
            "Name", //$NON-NLS-1$
            "SEQUENCEGEN_TABP_SORT_MENU_NAME",
            AttributeType.STRING
            ) {
        // SEQUENCEGEN_NAME opens the sequence generator group, where every constant casts to
        // SASequenceGenerator.
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SASequenceGenerator)object).getName(), operand);
        }
    },

    /**
     * STRING attribute on the generator owner.
     */
    SEQUENCEGEN_OWNER(
            "Owner", //$NON-NLS-1$
            "SEQUENCEGEN_TABP_SORT_MENU_OWNER",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SASequenceGenerator)object).getOwner(), operand);
        }
    },

    /**
     * NUMBER attribute. getMinimumValue goes directly to the Long overload.
     */
    SEQUENCEGEN_MINIMUM_VALUE(
            "MinimumValue", //$NON-NLS-1$
            "SEQUENCEGEN_TABP_SORT_MENU_MINIMUM_VALUE",
            AttributeType.NUMBER
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Long operand) {
            return operator.evaluate(((SASequenceGenerator)object).getMinimumValue(), operand);
        }
    },

    /**
     * NUMBER attribute on getMaximumValue, with no conversion helper.
     */
    SEQUENCEGEN_MAXIMUM_VALUE(
            "MaximumValue", //$NON-NLS-1$
            "SEQUENCEGEN_TABP_SORT_MENU_MAXIMUM_VALUE",
            AttributeType.NUMBER
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Long operand) {
            return operator.evaluate(((SASequenceGenerator)object).getMaximumValue(), operand);
        }
    },

    /**
     * NUMBER attribute on getStartValue.
     */
    SEQUENCEGEN_START_VALUE(
            "StartValue", //$NON-NLS-1$
            "SEQUENCEGEN_TABP_SORT_MENU_START_VALUE",
            AttributeType.NUMBER
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Long operand) {
            return operator.evaluate(((SASequenceGenerator)object).getStartValue(), operand);
        }
    },

    /**
     * NUMBER attribute on getIncrementValue.
     */
    SEQUENCEGEN_INCREMENT_VALUE(
            "IncrementValue", //$NON-NLS-1$
            "SEQUENCEGEN_TABP_SORT_MENU_INCREMENT_VALUE",
            AttributeType.NUMBER
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Long operand) {
            return operator.evaluate(((SASequenceGenerator)object).getIncrementValue(), operand);
        }
    },

    /**
     * The keyword CycleValues is a BOOLEAN read from isCycling.
     */
    SEQUENCEGEN_CYCLE_VALUES(
            "CycleValues", //$NON-NLS-1$
            "SEQUENCEGEN_TABP_SORT_MENU_CYCLE",
            AttributeType.BOOLEAN
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Boolean operand) {
            return operator.evaluate(((SASequenceGenerator) object).isCycling(), operand);
        }
    },

    /**
     * The keyword NumberCachedValues compares getCacheSize.
     */
    SEQUENCEGEN_NUMBER_CACHED_VALUES(
            "NumberCachedValues", //$NON-NLS-1$
            "SEQUENCEGEN_TABP_SORT_MENU_CACHE_SIZE",
            AttributeType.NUMBER
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Long operand) {
            return operator.evaluate(((SASequenceGenerator) object).getCacheSize(), operand);
        }
    },

    /**
     * STRING attribute on the generator comment.
     */
    SEQUENCEGEN_COMMENT(
            "Comment", //$NON-NLS-1$
            "SEQUENCEGEN_TABP_SORT_MENU_COMMENT",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SASequenceGenerator) object).getComment(), operand);
        }
    },

    // Variables
    VARIABLE_NAME(
            "Name", //$NON-NLS-1$
            "VARIABLE_TABP_SORT_MENU_NAME",
            AttributeType.STRING
            ) {
        // VARIABLE_NAME opens the variable group, where every constant casts to SAVariable.
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAVariable)object).getName(), operand);
        }
    },

    /**
     * STRING attribute on the variable owner.
     */
    VARIABLE_OWNER(
            "Owner", //$NON-NLS-1$
            "VARIABLE_TABP_SORT_MENU_OWNER",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAVariable)object).getOwner(), operand);
        }
    },

    /**
     * DataType matches the display text from getDisplayDataType.
     */
    VARIABLE_DATA_TYPE(
            "DataType", //$NON-NLS-1$
            "VARIABLE_TABP_SORT_MENU_DATA_TYPE",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAVariable)object).getDisplayDataType(), operand);
        }
    },

    /**
     * STRING attribute on the variable's initial value as returned by getInitialValue.
     */
    VARIABLE_INITIAL_VALUE(
            "InitialValue", //$NON-NLS-1$
            "VARIABLE_TABP_SORT_MENU_INITIAL_VALUE",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAVariable)object).getInitialValue(), operand);
        }
    },

    /**
     * The current value is compared as a String even if it looks numeric, so ordering operators
     * see text.
     */
    VARIABLE_CURRENT_VALUE(
            "CurrentValue", //$NON-NLS-1$
            "VARIABLE_TABP_SORT_MENU_CURRENT_VALUE",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAVariable)object).getCurrentValue(), operand);
        }
    },

    // Java Classes
    JAVACLASS_NAME(
            "Name", //$NON-NLS-1$
            "JAVACLASS_TABP_SORT_MENU_NAME",
            AttributeType.STRING
            ) {
        // JAVACLASS_NAME opens the Java class group, where every constant casts to SAJavaClass.
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAJavaClass)object).getName(), operand);
        }
    },

    /**
     * STRING attribute on getCreator.
     */
    JAVACLASS_CREATOR(
            "Creator", //$NON-NLS-1$
            "JAVACLASS_TABP_SORT_MENU_CREATOR",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAJavaClass)object).getCreator(), operand);
        }
    },

    /**
     * STRING attribute on the name of the jar holding the class.
     */
    JAVACLASS_JAR_NAME(
            "JarName", //$NON-NLS-1$
            "JAVACLASS_TABP_SORT_MENU_JAR_NAME",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAJavaClass)object).getJarName(), operand);
        }
    },

    /**
     * STRING attribute on getJarCreator.
     */
    JAVACLASS_JAR_CREATOR(
            "JarCreator", //$NON-NLS-1$
            "JAVACLASS_TABP_SORT_MENU_JAR_CREATOR",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAJavaClass)object).getJarCreator(), operand);
        }
    },

    /**
     * The keyword DateCreated is a TIMESTAMP read from getCreateTime.
     */
    JAVACLASS_DATE_CREATED(
            "DateCreated", //$NON-NLS-1$
            "JAVACLASS_TABP_SORT_MENU_DATE_CREATED",
            AttributeType.TIMESTAMP
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Timestamp start, final Timestamp fin) {
            return operator.evaluate(((SAJavaClass)object).getCreateTime(), start, fin);
        }
    },

    /**
     * The keyword DateModified is a TIMESTAMP read from getUpdateTime.
     */
    JAVACLASS_DATE_MODIFIED(
            "DateModified", //$NON-NLS-1$
            "JAVACLASS_TABP_SORT_MENU_DATE_MODIFIED",
            AttributeType.TIMESTAMP
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Timestamp start, final Timestamp fin) {
            return operator.evaluate(((SAJavaClass)object).getUpdateTime(), start, fin);
        }
    },

    /**
     * STRING attribute on the class comment.
     */
    JAVACLASS_COMMENT(
            "Comment", //$NON-NLS-1$
            "JAVACLASS_TABP_SORT_MENU_COMMENT",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAJavaClass) object).getComment(), operand);
        }
    },

    // Jar Files
    JARFILE_NAME(
            "Name", //$NON-NLS-1$
            "JARFILE_TABP_SORT_MENU_NAME",
            AttributeType.STRING
            ) {
        // JARFILE_NAME opens the jar file group, where every constant casts to SAJarFile.
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAJarFile)object).getName(), operand);
        }
    },

    /**
     * STRING attribute on the jar creator.
     */
    JARFILE_CREATOR(
            "Creator", //$NON-NLS-1$
            "JARFILE_TABP_SORT_MENU_CREATOR",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAJarFile)object).getCreator(), operand);
        }
    },

    /**
     * TIMESTAMP attribute on getCreateTime with start and fin bounds.
     */
    JARFILE_DATE_CREATED(
            "DateCreated", //$NON-NLS-1$
            "JARFILE_TABP_SORT_MENU_DATE_CREATED",
            AttributeType.TIMESTAMP
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Timestamp start, final Timestamp fin) {
            return operator.evaluate(((SAJarFile)object).getCreateTime(), start, fin);
        }
    },

    /**
     * TIMESTAMP attribute on getUpdateTime.
     */
    JARFILE_DATE_MODIFIED(
            "DateModified", //$NON-NLS-1$
            "JARFILE_TABP_SORT_MENU_DATE_MODIFIED",
            AttributeType.TIMESTAMP
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Timestamp start, final Timestamp fin) {
            return operator.evaluate(((SAJarFile)object).getUpdateTime(), start, fin);
        }
    },

    /**
     * STRING attribute on the jar comment.
     */
    JARFILE_COMMENT(
            "Comment", //$NON-NLS-1$
            "JARFILE_TABP_SORT_MENU_COMMENT",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAJarFile) object).getComment(), operand);
        }
    },

    // JavaScript
    JS_NAME(
            "Name", //$NON-NLS-1$
            "EXTENVOBJ_TABP_SORT_MENU_NAME",
            AttributeType.STRING
            ) {
        // The JS_, PERL_ and PHP_ groups differ only in their constant names. All three cast to
        // SAExternalEnvObject and share the same keywords and EXTENVOBJ_ resource keys.
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAExternalEnvObject)object).getName(), operand);
        }
    },

    /**
     * STRING attribute on the external environment object owner.
     */
    JS_OWNER(
            "Owner", //$NON-NLS-1$
            "EXTENVOBJ_TABP_SORT_MENU_OWNER",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAExternalEnvObject)object).getOwner(), operand);
        }
    },

    /**
     * TIMESTAMP attribute on getUpdateTime.
     */
    JS_DATE_MODIFIED(
            "DateModified", //$NON-NLS-1$
            "EXTENVOBJ_TABP_SORT_MENU_DATE_MODIFIED",
            AttributeType.TIMESTAMP
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Timestamp start, final Timestamp fin) {
            return operator.evaluate(((SAExternalEnvObject)object).getUpdateTime(), start, fin);
        }
    },

    /**
     * STRING attribute on the object comment.
     */
    JS_COMMENT(
            "Comment", //$NON-NLS-1$
            "EXTENVOBJ_TABP_SORT_MENU_COMMENT",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAExternalEnvObject)object).getComment(), operand);
        }
    },

    // Perl
    PERL_NAME(
            "Name", //$NON-NLS-1$
            "EXTENVOBJ_TABP_SORT_MENU_NAME",
            AttributeType.STRING
            ) {
        // Same behavior as JS_NAME, also cast to SAExternalEnvObject.
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAExternalEnvObject)object).getName(), operand);
        }
    },

    /**
     * Same as JS_OWNER.
     */
    PERL_OWNER(
            "Owner", //$NON-NLS-1$
            "EXTENVOBJ_TABP_SORT_MENU_OWNER",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAExternalEnvObject)object).getOwner(), operand);
        }
    },

    /**
     * Same TIMESTAMP attribute as JS_DATE_MODIFIED.
     */
    PERL_DATE_MODIFIED(
            "DateModified", //$NON-NLS-1$
            "EXTENVOBJ_TABP_SORT_MENU_DATE_MODIFIED",
            AttributeType.TIMESTAMP
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Timestamp start, final Timestamp fin) {
            return operator.evaluate(((SAExternalEnvObject)object).getUpdateTime(), start, fin);
        }
    },

    /**
     * Same as JS_COMMENT.
     */
    PERL_COMMENT(
            "Comment", //$NON-NLS-1$
            "EXTENVOBJ_TABP_SORT_MENU_COMMENT",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAExternalEnvObject)object).getComment(), operand);
        }
    },

    // PHP
    PHP_NAME(
            "Name", //$NON-NLS-1$
            "EXTENVOBJ_TABP_SORT_MENU_NAME",
            AttributeType.STRING
            ) {
        // Same as JS_NAME.
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAExternalEnvObject)object).getName(), operand);
        }
    },

    /**
     * Same as JS_OWNER.
     */
    PHP_OWNER(
            "Owner", //$NON-NLS-1$
            "EXTENVOBJ_TABP_SORT_MENU_OWNER",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAExternalEnvObject)object).getOwner(), operand);
        }
    },

    /**
     * Same TIMESTAMP attribute as JS_DATE_MODIFIED.
     */
    PHP_DATE_MODIFIED(
            "DateModified", //$NON-NLS-1$
            "EXTENVOBJ_TABP_SORT_MENU_DATE_MODIFIED",
            AttributeType.TIMESTAMP
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Timestamp start, final Timestamp fin) {
            return operator.evaluate(((SAExternalEnvObject)object).getUpdateTime(), start, fin);
        }
    },

    /**
     * Same as JS_COMMENT.
     */
    PHP_COMMENT(
            "Comment", //$NON-NLS-1$
            "EXTENVOBJ_TABP_SORT_MENU_COMMENT",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAExternalEnvObject)object).getComment(), operand);
        }
    },

    // Users
    USER_NAME(
            "Name", //$NON-NLS-1$
            "USER_TABP_SORT_MENU_NAME",
            AttributeType.STRING
            ) {
        // USER_NAME opens the user group, where every constant casts to SAUser.
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAUser)object).getName(), operand);
        }
    },

    /**
     * ENUMERATION attribute over an explicit subset of SAUser.UserType rather than all of its
     * values.
     */
    USER_TYPE(
            "Type", //$NON-NLS-1$
            "USER_TABP_SORT_MENU_TYPE",
            AttributeType.ENUMERATION
            ) {
        @Override
        protected void _initEnumerationValues() {
            // SAUser.forceLoad() runs before the UserType constants are referenced.
            SAUser.forceLoad();
            _enumerationValues = new ArrayList<EnumerationValue>();
            // Only these five types are offered, in this order. USEREXTROLE is also listed by
            // ROLE_TYPE, so both lists accept its keyword.
            final SAUser.UserType[] enumTypes = {
                SAUser.UserType.USER,
                SAUser.UserType.USEREXTROLE,
                SAUser.UserType.PUBLISHER,
                SAUser.UserType.REMOTE,
                SAUser.UserType.CONSOLIDATED
                };
            for (final SAUser.UserType type : enumTypes) {
                _enumerationValues.add(new EnumerationValue(type.getExprString(), type.getLocalizedName()));
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            final SAUser.UserType type = ((SAUser)object).getType();
            // Evaluation converts any type the user reports, including ones missing from the list
            // above. A null type becomes null.
            return operator.evaluate(type != null ? type.getExprString() : null, operand);
        }
    },

    /**
     * TIMESTAMP attribute on getPasswordCreationTime.
     */
    USER_PWD_CREATION_TIME(
            "PasswordCreationTime", //$NON-NLS-1$
            "USER_TABP_SORT_MENU_PWD_CREATION_TIME",
            AttributeType.TIMESTAMP
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Timestamp start, final Timestamp fin) {
            return operator.evaluate(((SAUser)object).getPasswordCreationTime(), start, fin);
        }
    },

    /**
     * BOOLEAN attribute on isPasswordExpired.
     */
    USER_PWD_EXPIRED(
            "PasswordExpired", //$NON-NLS-1$
            "USER_TABP_SORT_MENU_PWD_EXPIRED",
            AttributeType.BOOLEAN
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Boolean operand) {
            return operator.evaluate(((SAUser)object).isPasswordExpired(), operand);
        }
    },

    /**
     * STRING attribute on the user's login policy name.
     */
    USER_LOGIN_POLICY(
            "LoginPolicy", //$NON-NLS-1$
            "USER_TABP_SORT_MENU_LOGIN_POLICY",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAUser)object).getLoginPolicy(), operand);
        }
    },

    /**
     * TIMESTAMP attribute on getLastLoginTime.
     */
    USER_LAST_LOGIN_TIME(
            "LastLoginTime", //$NON-NLS-1$
            "USER_TABP_SORT_MENU_LAST_LOGIN_TIME",
            AttributeType.TIMESTAMP
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Timestamp start, final Timestamp fin) {
            return operator.evaluate(((SAUser)object).getLastLoginTime(), start, fin);
        }
    },

    /**
     * NUMBER attribute. getFailedLoginAttempts goes directly to the Long overload.
     */
    USER_FAILED_LOGIN_ATTEMPTS(
            "FailedLoginAttempts", //$NON-NLS-1$
            "USER_TABP_SORT_MENU_FAILED_LOGIN_ATTEMPTS",
            AttributeType.NUMBER
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Long operand) {
            return operator.evaluate(((SAUser)object).getFailedLoginAttempts(), operand);
        }
    },
        
    /**
     * BOOLEAN attribute on isLocked.
     */
    USER_LOCKED(
            "Locked", //$NON-NLS-1$
            "USER_TABP_SORT_MENU_LOCKED",
            AttributeType.BOOLEAN
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Boolean operand) {
            return operator.evaluate(((SAUser)object).isLocked(), operand);
        }
    },

    /**
     * The keyword DistinguishedName reads getUserDN.
     */
    USER_DISTINGUISHED_NAME(
            "DistinguishedName", //$NON-NLS-1$
            "USER_TABP_SORT_MENU_DISTINGUISHED_NAME",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAUser)object).getUserDN(), operand);
        }
    },

    /**
     * STRING attribute on getMessageType.
     */
    USER_MESSAGE_TYPE(
            "MessageType", //$NON-NLS-1$
            "USER_TABP_SORT_MENU_MESSAGE_TYPE",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAUser)object).getMessageType(), operand);
        }
    },

    /**
     * STRING attribute on getAddress.
     */
    USER_ADDRESS(
            "Address", //$NON-NLS-1$
            "USER_TABP_SORT_MENU_ADDRESS",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAUser)object).getAddress(), operand);
        }
    },

    /**
     * The keyword SendFrequency compares the display text from getDisplaySendTime.
     */
    USER_SEND_FREQUENCY(
            "SendFrequency", //$NON-NLS-1$
            "USER_TABP_SORT_MENU_SEND_FREQUENCY",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAUser)object).getDisplaySendTime(), operand);
        }
    },

    /**
     * STRING attribute on the user comment.
     */
    USER_COMMENT(
            "Comment", //$NON-NLS-1$
            "USER_TABP_SORT_MENU_COMMENT",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAUser) object).getComment(), operand);
        }
    },

    // Roles
    ROLE_NAME(
            "Name", //$NON-NLS-1$
            "USER_TABP_SORT_MENU_NAME",
            AttributeType.STRING
            ) {
        // ROLE_NAME opens the role group. Roles are also SAUser objects, and the group reuses the
        // USER_ resource keys, so labels match the user group.
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAUser) object).getName(), operand);
        }
    },

    /**
     * ENUMERATION attribute over a role-specific subset of SAUser.UserType.
     */
    ROLE_TYPE(
            "Type", //$NON-NLS-1$
            "USER_TABP_SORT_MENU_TYPE",
            AttributeType.ENUMERATION
            ) {
        @Override
        protected void _initEnumerationValues() {
            SAUser.forceLoad();
            _enumerationValues = new ArrayList<EnumerationValue>();
            // Four role types are offered. USEREXTROLE overlaps with USER_TYPE's list.
            final SAUser.UserType[] enumTypes = {
                SAUser.UserType.ROLE,
                SAUser.UserType.USEREXTROLE,
                SAUser.UserType.COMPATROLE,
                SAUser.UserType.SYSROLE
                };
            for (final SAUser.UserType type : enumTypes) {
                _enumerationValues.add(new EnumerationValue(type.getExprString(), type.getLocalizedName()));
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            final SAUser.UserType type = ((SAUser) object).getType();
            // The role's type keyword is compared; a null type becomes null.
            return operator.evaluate(type != null ? type.getExprString() : null, operand);
        }
    },

    /**
     * STRING attribute on the role comment, using the USER_ resource key.
     */
    ROLE_COMMENT(
            "Comment", //$NON-NLS-1$
            "USER_TABP_SORT_MENU_COMMENT",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAUser)object).getComment(), operand);
        }
    },

    // Web Services
    WEBSERVICE_NAME(
            "Name", //$NON-NLS-1$
            "WEBSERVICE_TABP_SORT_MENU_NAME",
            AttributeType.STRING
            ) {
        // WEBSERVICE_NAME opens the web service group, where every constant casts to SAWebService.
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAWebService)object).getName(), operand);
        }
    },

    /**
     * BOOLEAN attribute on isEnabled.
     */
    WEBSERVICE_ENABLED(
            "Enabled", //$NON-NLS-1$
            "WEBSERVICE_TABP_SORT_MENU_ENABLED",
            AttributeType.BOOLEAN
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Boolean operand) {
            return operator.evaluate(((SAWebService)object).isEnabled(), operand);
        }
    },

    /**
     * ENUMERATION attribute over SAWebService.ServiceType, read from getServiceType.
     */
    WEBSERVICE_TYPE(
            "Type", //$NON-NLS-1$
            "WEBSERVICE_TABP_SORT_MENU_TYPE",
            AttributeType.ENUMERATION
            ) {
        @Override
        protected void _initEnumerationValues() {
            // SAWebService.forceLoad() runs before ServiceType.values() is read.
            SAWebService.forceLoad();
            _enumerationValues = new ArrayList<EnumerationValue>();
            for (final SAWebService.ServiceType e : SAWebService.ServiceType.values()) {
                _enumerationValues.add(new EnumerationValue(e.getExprString(), e.getLocalizedName()));
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            final SAWebService.ServiceType serviceType = ((SAWebService)object).getServiceType();
            // A null service type becomes a null keyword.
            return operator.evaluate(serviceType != null ? serviceType.getExprString() : null, operand);
        }
    },

    /**
     * URLPath is an ENUMERATION over SAWebService.URLPath, not a free-text path.
     */
    WEBSERVICE_URL_PATH(
            "URLPath", //$NON-NLS-1$
            "WEBSERVICE_TABP_SORT_MENU_URL_PATH",
            AttributeType.ENUMERATION
            ) {
        @Override
        protected void _initEnumerationValues() {
            SAWebService.forceLoad();
            _enumerationValues = new ArrayList<EnumerationValue>();
            for (final SAWebService.URLPath e : SAWebService.URLPath.values()) {
                _enumerationValues.add(new EnumerationValue(e.getExprString(), e.getLocalizedName()));
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            final SAWebService.URLPath urlPath = ((SAWebService)object).getURLPath();
            // A null URL path setting becomes a null keyword.
            return operator.evaluate(urlPath != null ? urlPath.getExprString() : null, operand);
        }
    },

    /**
     * ENUMERATION attribute over SAWebService.Format, a type distinct from SAIndex.Format.
     */
    WEBSERVICE_FORMAT(
            "Format", //$NON-NLS-1$
            "WEBSERVICE_TABP_SORT_MENU_FORMAT",
            AttributeType.ENUMERATION
            ) {
        @Override
        protected void _initEnumerationValues() {
            SAWebService.forceLoad();
            _enumerationValues = new ArrayList<EnumerationValue>();
            for (final SAWebService.Format e : SAWebService.Format.values()) {
                _enumerationValues.add(new EnumerationValue(e.getExprString(), e.getLocalizedName()));
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            final SAWebService.Format format = ((SAWebService)object).getFormat();
            // A null format becomes a null keyword.
            return operator.evaluate(format != null ? format.getExprString() : null, operand);
        }
    },

    /**
     * BOOLEAN attribute on isExplicit.
     */
    WEBSERVICE_EXPLICIT(
            "Explicit", //$NON-NLS-1$
            "WEBSERVICE_TABP_SORT_MENU_EXPLICIT",
            AttributeType.BOOLEAN
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Boolean operand) {
            return operator.evaluate(((SAWebService)object).isExplicit(), operand);
        }
    },

    /**
     * ENUMERATION attribute over SAWebService.DataType.
     */
    WEBSERVICE_DATA_TYPE(
            "DataType", //$NON-NLS-1$
            "WEBSERVICE_TABP_SORT_MENU_DATA_TYPE",
            AttributeType.ENUMERATION
            ) {
        @Override
        protected void _initEnumerationValues() {
            SAWebService.forceLoad();
            _enumerationValues = new ArrayList<EnumerationValue>();
            for (final SAWebService.DataType e : SAWebService.DataType.values()) {
                _enumerationValues.add(new EnumerationValue(e.getExprString(), e.getLocalizedName()));
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            final SAWebService.DataType dataType = ((SAWebService)object).getDataType();
            // A null data type becomes a null keyword.
            return operator.evaluate(dataType != null ? dataType.getExprString() : null, operand);
        }
    },

    /**
     * STRING attribute on getServiceNamePrefix.
     */
    WEBSERVICE_SERVICE_NAME_PREFIX(
            "ServiceNamePrefix", //$NON-NLS-1$
            "WEBSERVICE_TABP_SORT_MENU_SERVICE_NAME_PREFIX",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAWebService)object).getServiceNamePrefix(), operand);
        }
    },

    /**
     * The keyword Methods compares the display String from getDisplayMethods.
     */
    WEBSERVICE_METHODS(
            "Methods",
            "WEBSERVICE_TABP_SORT_MENU_METHODS",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAWebService)object).getDisplayMethods(), operand);
        }
    },

    /**
     * BOOLEAN attribute on isAuthorizationRequired.
     */
    WEBSERVICE_AUTHORIZATION_REQUIRED(
            "AuthorizationRequired", //$NON-NLS-1$
            "WEBSERVICE_TABP_SORT_MENU_AUTHORIZATION",
            AttributeType.BOOLEAN
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Boolean operand) {
            return operator.evaluate(((SAWebService)object).isAuthorizationRequired(), operand);
        }
    },

    /**
     * The keyword User reads getUserName.
     */
    WEBSERVICE_USER(
            "User", //$NON-NLS-1$
            "WEBSERVICE_TABP_SORT_MENU_USER",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAWebService)object).getUserName(), operand);
        }
    },

    /**
     * BOOLEAN attribute on isSecurityRequired.
     */
    WEBSERVICE_SECURITY_REQUIRED(
            "SecurityRequired", //$NON-NLS-1$
            "WEBSERVICE_TABP_SORT_MENU_SECURITY",
            AttributeType.BOOLEAN
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Boolean operand) {
            return operator.evaluate(((SAWebService)object).isSecurityRequired(), operand);
        }
    },

    /**
     * STRING attribute matched against the service's SQL statement text.
     */
    WEBSERVICE_SQL_STATEMENT(
            "SQLStatement", //$NON-NLS-1$
            "WEBSERVICE_TABP_SORT_MENU_SQL_STATEMENT",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAWebService)object).getSQLStatement(), operand);
        }
    },

    /**
     * STRING attribute on the web service comment.
     */
    WEBSERVICE_COMMENT(
            "Comment", //$NON-NLS-1$
            "WEBSERVICE_TABP_SORT_MENU_COMMENT",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAWebService)object).getComment(), operand);
        }
    },

    // OData Producers
    ODATAPRODUCER_NAME(
            "Name", //$NON-NLS-1$
            "ODATAPRODUCER_TABP_SORT_MENU_NAME",
            AttributeType.STRING
            ) {
        // ODATAPRODUCER_NAME opens the OData producer group, where every constant casts to
        // SAODataProducer.
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAODataProducer)object).getName(), operand);
        }
    },

    /**
     * BOOLEAN attribute on isEnabled.
     */
    ODATAPRODUCER_ENABLED(
            "Enabled", //$NON-NLS-1$
            "ODATAPRODUCER_TABP_SORT_MENU_ENABLED",
            AttributeType.BOOLEAN
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Boolean operand) {
            return operator.evaluate(((SAODataProducer)object).isEnabled(), operand);
        }
    },

    /**
     * STRING attribute on getServiceRoot.
     */
    ODATAPRODUCER_SERVICE_ROOT(
            "ServiceRoot", //$NON-NLS-1$
            "ODATAPRODUCER_TABP_SORT_MENU_SERVICE_ROOT",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAODataProducer)object).getServiceRoot(), operand);
        }
    },

    /**
     * STRING attribute on getAuthenticationUser.
     */
    ODATAPRODUCER_AUTHENTICATION_USER(
            "AuthenticationUser", //$NON-NLS-1$
            "ODATAPRODUCER_TABP_SORT_MENU_AUTHENTICATION_USER",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAODataProducer)object).getAuthenticationUser(), operand);
        }
    },

    /**
     * STRING attribute on getAdminUser.
     */
    ODATAPRODUCER_ADMIN_USER(
            "AdminUser", //$NON-NLS-1$
            "ODATAPRODUCER_TABP_SORT_MENU_ADMIN_USER",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAODataProducer)object).getAdminUser(), operand);
        }
    },

    /**
     * STRING attribute on the producer comment.
     */
    ODATAPRODUCER_COMMENT(
            "Comment", //$NON-NLS-1$
            "ODATAPRODUCER_TABP_SORT_MENU_COMMENT",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAODataProducer)object).getComment(), operand);
        }
    },

    // Mutex/Semaphore Objects
    MUTEXSEMAPHORE_NAME(
            "Name", //$NON-NLS-1$
            "MUTEXSEMAPHORE_TABP_SORT_MENU_NAME",
            AttributeType.STRING
            ) {
        // MUTEXSEMAPHORE_NAME opens the mutex and semaphore group, where every constant casts to
        // SAMutexSemaphore.
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAMutexSemaphore)object).getName(), operand);
        }
    },

    /**
     * STRING attribute on the object owner.
     */
    MUTEXSEMAPHORE_OWNER(
            "Owner", //$NON-NLS-1$
            "MUTEXSEMAPHORE_TABP_SORT_MENU_OWNER",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SAMutexSemaphore)object).getOwner(), operand);
        }
    },

    /**
     * ENUMERATION attribute over SAMutexSemaphore.ObjectType.
     */
    MUTEXSEMAPHORE_TYPE(
            "Type", //$NON-NLS-1$
            "MUTEXSEMAPHORE_TABP_SORT_MENU_TYPE",
            AttributeType.ENUMERATION
            ) {
        @Override
        protected void _initEnumerationValues() {
            // SAMutexSemaphore.forceLoad() runs before ObjectType.values() is read.
            SAMutexSemaphore.forceLoad();
            _enumerationValues = new ArrayList<EnumerationValue>();
            for (final SAMutexSemaphore.ObjectType e : SAMutexSemaphore.ObjectType.values()) {
                _enumerationValues.add(new EnumerationValue(e.getExprString(), e.getLocalizedName()));
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            final SAMutexSemaphore.ObjectType objectType = ((SAMutexSemaphore)object).getObjectType();
            // A null object type becomes a null keyword.
            return operator.evaluate(objectType != null ? objectType.getExprString() : null, operand);
        }
    },

    /**
     * BOOLEAN attribute on isTemporary.
     */
    MUTEXSEMAPHORE_TEMPORARY(
            "Temporary", //$NON-NLS-1$
            "MUTEXSEMAPHORE_TABP_SORT_MENU_TEMPORARY",
            AttributeType.BOOLEAN
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Boolean operand) {
            return operator.evaluate(((SAMutexSemaphore)object).isTemporary(), operand);
        }
    },

    /**
     * ENUMERATION attribute over SAMutexSemaphore.Scope.
     */
    MUTEXSEMAPHORE_SCOPE(
            "Scope", //$NON-NLS-1$
            "MUTEXSEMAPHORE_TABP_SORT_MENU_SCOPE",
            AttributeType.ENUMERATION
            ) {
        @Override
        protected void _initEnumerationValues() {
            SAMutexSemaphore.forceLoad();
            _enumerationValues = new ArrayList<EnumerationValue>();
            for (final SAMutexSemaphore.Scope e : SAMutexSemaphore.Scope.values()) {
                _enumerationValues.add(new EnumerationValue(e.getExprString(), e.getLocalizedName()));
            }
        }
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            final SAMutexSemaphore.Scope scope = ((SAMutexSemaphore)object).getScope();
            // A null scope becomes a null keyword.
            return operator.evaluate(scope != null ? scope.getExprString() : null, operand);
        }
    },

    /**
     * NUMBER attribute. getStartValue goes directly to the Long overload.
     */
    MUTEXSEMAPHORE_START_VALUE(
            "StartValue", //$NON-NLS-1$
            "MUTEXSEMAPHORE_TABP_SORT_MENU_START_VALUE",
            AttributeType.NUMBER
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Long operand) {
            return operator.evaluate(((SAMutexSemaphore)object).getStartValue(), operand);
        }
    },

    /**
     * The keyword CurrentValue reads getCurrentCount.
     */
    MUTEXSEMAPHORE_CURRENT_VALUE(
            "CurrentValue", //$NON-NLS-1$
            "MUTEXSEMAPHORE_TABP_SORT_MENU_CURRENT_VALUE",
            AttributeType.NUMBER
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Long operand) {
            return operator.evaluate(((SAMutexSemaphore)object).getCurrentCount(), operand);
        }
    },

    /**
     * The owning-connection count is an Integer widened by _getLongForInteger, so null stays null
     * and 5 becomes 5L.
     */
    MUTEXSEMAPHORE_NUMBER_OF_OWNING_CONNNECTIONS(
            "NumberOwningConnections", //$NON-NLS-1$
            "MUTEXSEMAPHORE_TABP_SORT_MENU_OWNING_CONNECTION_COUNT",
            AttributeType.NUMBER
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Long operand) {
            return operator.evaluate(_getLongForInteger(((SAMutexSemaphore)object).getCurrentlyOwnedByCount()), operand);
        }
    },

    /**
     * The waiting-connection count is widened the same way from getCurrentlyWaitedForCount.
     */
    MUTEXSEMAPHORE_NUMBER_OF_WAITING_CONNNECTIONS(
            "NumberWaitingConnections", //$NON-NLS-1$
            "MUTEXSEMAPHORE_TABP_SORT_MENU_WAITING_CONNECTION_COUNT",
            AttributeType.NUMBER
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Long operand) {
            return operator.evaluate(_getLongForInteger(((SAMutexSemaphore)object).getCurrentlyWaitedForCount()), operand);
        }
    },

    // Timezones
    TIMEZONE_NAME(
            "Name", //$NON-NLS-1$
            "TIMEZONE_TABP_SORT_MENU_NAME",
            AttributeType.STRING
            ) {
        // TIMEZONE_NAME opens the timezone group, where every constant casts to SATimezone.
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SATimezone)object).getName(), operand);
        }
    },

    /**
     * BOOLEAN attribute on isCurrent.
     */
    TIMEZONE_CURRENT(
            "Current", //$NON-NLS-1$
            "TIMEZONE_TABP_SORT_MENU_CURRENT",
            AttributeType.BOOLEAN
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final Boolean operand) {
            return operator.evaluate(((SATimezone)object).isCurrent(), operand);
        }
    },

    /**
     * The offset is compared as the display String from getDisplayOffset, not as a number.
     */
    TIMEZONE_OFFSET(
            "Offset", //$NON-NLS-1$
            "TIMEZONE_TABP_SORT_MENU_OFFSET",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SATimezone)object).getDisplayOffset(), operand);
        }
    },

    /**
     * The DST offset is also matched on its display text.
     */
    TIMEZONE_DST_OFFSET(
            "DstOffset", //$NON-NLS-1$
            "TIMEZONE_TABP_SORT_MENU_DST_OFFSET",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SATimezone)object).getDisplayDstOffset(), operand);
        }
    },

    /**
     * The DST start is compared as display text from getDisplayDstStart.
     */
    TIMEZONE_DST_START(
            "DstStart", //$NON-NLS-1$
            "TIMEZONE_TABP_SORT_MENU_DST_START",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SATimezone)object).getDisplayDstStart(), operand);
        }
    },

    /**
     * The DST end is compared as display text from getDisplayDstEnd.
     */
    TIMEZONE_DST_END(
            "DstEnd", //$NON-NLS-1$
            "TIMEZONE_TABP_SORT_MENU_DST_END",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SATimezone)object).getDisplayDstEnd(), operand);
        }
    },

    /**
     * STRING attribute on the timezone comment. It is the last constant, so its body ends the
     * constant list with a semicolon.
     */
    TIMEZONE_COMMENT(
            "Comment", //$NON-NLS-1$
            "TIMEZONE_TABP_SORT_MENU_COMMENT",
            AttributeType.STRING
            ) {
        @Override
        public Boolean evaluate(final SAObject object, final Operator operator, final String operand) {
            return operator.evaluate(((SATimezone)object).getComment(), operand);
        }
    };

    /**
     * Keyword used inside expressions. It is not unique across constants; for example, "Name"
     * belongs to many groups.
     */
    protected final String _exprString;
    /**
     * Label resolved once in the constructor, during class initialization.
     */
    protected final String _localizedName;
    /**
     * Decides which evaluate overload a constant overrides and whether it needs an enumeration
     * list.
     */
    protected final AttributeType _attributeType;
    /**
     * Not final, because it is filled by the overridable _initEnumerationValues call from the
     * constructor. After class initialization it holds either an empty list or the constant's
     * keyword list.
     */
    protected List<EnumerationValue> _enumerationValues;

    /**
     * Runs once per constant while the enum class initializes. Any exception here, including a
     * failed assertion or a missing resource, causes ExceptionInInitializerError for the whole
     * enum.
     */
    Attribute(final String exprString, final String localizedUIStringResourceKey, final AttributeType attributeType) {
        this._exprString = exprString;
        // The resource text for the key is fetched through Support.getString, passed through
        // EmbeddedMnemonic, and its raw text is kept as the label.
        this._localizedName = EmbeddedMnemonic.getEmbeddedMnemonic(Support.getString(localizedUIStringResourceKey)).getRawText();
        // Must be assigned before the next call, because the base _initEnumerationValues asserts
        // on this field.
        this._attributeType = attributeType;
        // A virtual call from the constructor. The constant body's override runs here and fills
        // _enumerationValues on the base instance.
        this._initEnumerationValues();
    }

    public String getExprString() {
        return this._exprString;
    }

    public String getLocalizedName() {
        return this._localizedName;
    }

    public AttributeType getAttributeType() {
        return this._attributeType;
    }

    /**
     * Returns a read-only view of the list, so callers cannot change a constant's keywords. For
     * non-enumeration constants the list is empty.
     */
    public List<EnumerationValue> getEnumerationValues() {
        return Collections.unmodifiableList(this._enumerationValues);
    }
    
    /**
     * Builds a fresh list on each call, in the same order as getEnumerationValues. Callers may
     * modify it without affecting the constant.
     */
    public List<String> getEnumerationExprStrings() {
        final List<String> enumerationStrings = new ArrayList<String>();
        for (EnumerationValue enumerationValue : this._enumerationValues) {
            enumerationStrings.add(enumerationValue.getExprString());
        }
        return enumerationStrings;
    }

    /**
     * Matches keywords case-insensitively, so "view" matches a keyword "VIEW". A null argument
     * makes equalsIgnoreCase return false, and a non-enumeration constant always returns false.
     */
    public boolean hasEnumerationValue(final String enumValue) {
        for (final EnumerationValue enumerationValue : this._enumerationValues) {
            if (enumerationValue.getExprString().equalsIgnoreCase(enumValue)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Fallback for STRING and ENUMERATION evaluation. Constants of other types do not override it,
     * so calling it on them throws this AssertionError whether or not assertions are enabled.
     */
    public Boolean evaluate(final SAObject objectToEvaluate, final Operator operator, final String operandStr) {
        throw new AssertionError("String evaluation not implemented for attribute");
    }

    /**
     * Fallback for NUMBER evaluation. Only NUMBER constants override it.
     */
    public Boolean evaluate(final SAObject objectToEvaluate, final Operator operator, final Long operandVal) {
        throw new AssertionError("long evaluation not implemented for attribute");
    }

    /**
     * Fallback for BOOLEAN evaluation. It is overridden by BOOLEAN constants only.
     */
    public Boolean evaluate(final SAObject objectToEvaluate, final Operator operator, final Boolean operandBool) {
        throw new AssertionError("boolean evaluation not implemented for attribute");
    }

    /**
     * Fallback for TIMESTAMP evaluation, which takes a start bound and a fin bound instead of a
     * single operand.
     */
    public Boolean evaluate(final SAObject objectToEvaluate, final Operator operator, final Timestamp operandStart, final Timestamp operandFin) {
        throw new AssertionError("Timestamp evaluation not implemented for attribute");
    }

    /**
     * Default for constants without an override. Every ENUMERATION constant must override it,
     * because with assertions enabled the check below fails during class initialization.
     */
    protected void _initEnumerationValues() {
        assert(this._attributeType != AttributeType.ENUMERATION);
        // Uses the shared immutable empty list, so hasEnumerationValue finds nothing and
        // getEnumerationExprStrings returns an empty list.
        this._enumerationValues = Collections.emptyList();
    }

    /**
     * Widens a nullable Short to Long. For example, null gives null and 7 gives 7L; no value can
     * overflow.
     */
    protected Long _getLongForShort(final Short value) {
        return value != null ? value.longValue() : null;
    }

    /**
     * Widens a nullable Integer to Long, keeping null as null.
     */
    protected Long _getLongForInteger(final Integer value) {
        return value != null ? value.longValue() : null;
    }

    /**
     * Converts a nullable BigDecimal for the Long overloads. Null stays null, and values above
     * Long.MAX_VALUE are capped.
     */
    protected Long _getLongForBigDecimal(final BigDecimal value) {
        if (value == null) {
            return null;
        }
        // For example, 10^20 compares above Long.MAX_VALUE and returns 9223372036854775807, while
        // 15.8 is not above it and longValue drops the fraction to give 15.
        return value.compareTo(BigDecimal.valueOf(Long.MAX_VALUE)) > 0 ? Long.MAX_VALUE : value.longValue();
    }
}
