package welredex.ml.design.generate.data;

import welredex.ml.admin.MLAdmin;
import welredex.ml.design.common.StringHelper;
import welredex.ml.design.generate.formatter.SQLWriterEscapes;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.jdbc.JDBCType;
import welredex.ml.design.jdbc.JDBCUnknownTypeException;
import welredex.ml.design.jdbc.TriggerMetaData;
import welredex.ml.design.lang.ResourceSupport;
import welredex.ml.design.mapping.ColumnMapping;
import welredex.ml.design.mapping.ConflictDetection;
import welredex.ml.design.mapping.ConflictResolution;
import welredex.ml.design.mapping.ValueMapping;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DColumnName;
import welredex.ml.design.schema.DColumnReference;
import welredex.ml.design.schema.DForeignKey;
import welredex.ml.design.schema.DNumericType;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DSchemaCopier;
import welredex.ml.design.schema.DSpatialType;
import welredex.ml.design.schema.DStringType;
import welredex.ml.design.schema.DTable;
import welredex.ml.design.schema.DTableFilter;
import welredex.ml.design.schema.DTableName;
import welredex.ml.design.schema.DTableReference;
import welredex.ml.design.schema.DTrigger;
import welredex.ml.design.schema.DType;
import welredex.ml.design.schema.Factory;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helper
 * <p/>
 * This class is a utility class that provides functionality that is very
 * commonly used in the data extension generator or may change from
 * implementation to implementation.
 */
public class Helper extends DataCommon {
    // column ordinal for columns which are explicitly added (and thus not in the schema).
    // Needs to be much less than the highest ordinal that columns can be assigned.
    static final int ADDED_DCOL_ORDINAL = -2;

    /**
     * Static instance of the digest needed for creating checksum Strings
     */
    private static MessageDigest _message_digest;
    static {
        try {
            // The digest is created once for the class. If MD5 is unavailable, class
            // initialisation fails with the wrapped exception.
            _message_digest = MessageDigest.getInstance("MD5");
        }
        catch(NoSuchAlgorithmException ex)
        {
            // rethrow this as a runtime error
            throw new RuntimeException(ex);
        }
    }

    /**
     * Tables are matched by table name alone, so same-named tables under different owners are all
     * kept.
     */
    private static class MappedTableFilter implements DTableFilter {

        private HashSet<String> _map = new HashSet<String>();
        
        public MappedTableFilter (TableMappingWrapper[] mappings)
        {
            for (TableMappingWrapper mapping : mappings)
            {
                for (DTableReference ref : mapping.getConsolidatedTables())
                {
                    // Every consolidated table of every mapping is collected; duplicates collapse
                    // in the set.
                    _map.add(ref.getTableName());
                }
            }
        }
        
        public boolean includeTable(DTable table, DSchema schema) 
        {
            return _map.contains(table.getTableName());
        }
        
    }
    
    /**
     * SQLKeyword
     * <p/>
     * All public keywords should be SQLKeywords. This way there is a clear
     * distinction between user-supplied identifiers (user table names, user
     * column names), special identifiers (user/$ml_user/$ml_user_dbo etc.) and
     * keywords (null, alter etc.).
     * <p/>
     * Currently this class is used to represent both special identifiers
     * (user/$ml_user/$ml_user_dbo etc.) and true keywords (null, alter etc.).
     * 
     * Also note that Helper is coded so that a SQLKeyword is never quoted
     * by {@link Helper#quoteIfNeeded(Object)}.
     * If you choose on the otherhand to create DTableName or DColumnName's
     * it is up to you is the name should be quoted.  The DTableName and DColumnName
     * do not have the idea a 'delimited name'.
     */
    protected static class SQLKeyword {
        private final String _str;

        protected SQLKeyword(String s) {
            _str = s;
        }

        public String getKeyword() {
            return _str;
        }

        @Override
        public String toString() {
            return _str;
        }
    }

    /**
     * SQLKeywordPair
     * A keyword made of a prefix and a name, which also keeps the bare
     * (unprefixed) name as a separate keyword.
     */
    public static class SQLKeywordPair extends SQLKeyword {
        public final SQLKeyword _bare;

        /**
         * Precondition: prefix (ex: table alias) is already quoted as needed,
         * name is not quoted
         * 
         * @param prefix
         *            (nullable)
         * @param name
         */
        protected SQLKeywordPair(String prefix, String name) {
            // String concatenation turns a null prefix into the text "null". The bare name is kept
            // separately in _bare.
            super(prefix + name);
            _bare = new SQLKeyword(name);
        }

        public SQLKeyword getUNPREFIXED() {
            return _bare;
        }
    }

    /**
     * SQLVariable A 'mock' variable that is used in places where a coalesce is
     * needed but we didn't get an expression or column ...
     */
    public static class SQLVariable {
        public final String _name;
        public final String _columnExpression;
        public final String _declaration;

        /**
         * @param name
         *            the variable name
         * @param declaration
         *            the variable declaration
         * @param columnExpression
         *            the expression returned by toString
         */
        public SQLVariable(String name, String declaration,
                String columnExpression) {
            _name = name;
            _declaration = declaration;
            _columnExpression = columnExpression;
        }

        public String getColumnExpression() {
            return _columnExpression;
        }

        public String getDeclaration() {
            return _declaration;
        }

        public String getName() {
            return _name;
        }

        @Override
        public String toString() {
            return _columnExpression;
        }
    }

    // This static inner class ensures that the instances are not created until they
    // are first accessed.
    private static class HelperLazyInitializer {
        /**
         * Nested holder class: each helper is built when the holder is first used, and the JVM
         * makes that initialisation run once.
         */
        public static final Helper INSTANCE = new Helper();
        public static final Helper ASA_INSTANCE = new AsaHelper();
        public static final Helper ASE_INSTANCE = new AseHelper();
        public static final Helper DB2_INSTANCE = new Db2Helper();
        public static final Helper IQ_INSTANCE = new IQHelper();
        public static final Helper MSS_INSTANCE = new MssHelper();
        public static final Helper MYS_INSTANCE = new MysHelper();
        public static final Helper ORA_INSTANCE = new OraHelper();
        public static final Helper UL_INSTANCE = new ULHelper();
    }

    /**
     * getInstance
     * <p/>
     * Static method for getting an instance of Helper or one of its general sub
     * classes
     * <p/>
     * 
     * @param kind
     *            Can be null and if it is, a Helper will be returned
     * @return A Helper an appropriate subclass of Helper.
     */
    static Helper getInstance(DatabaseKind kind) {
        // A null or unrecognised kind falls back to the base Helper.
        if (kind == null) {
            return HelperLazyInitializer.INSTANCE;
        }
        else if(kind.equals(DatabaseKind.ASA)) {
            return HelperLazyInitializer.ASA_INSTANCE;
        }
        else if(kind.equals(DatabaseKind.ASE)) {
            return HelperLazyInitializer.ASE_INSTANCE;
        }
        else if(kind.equals(DatabaseKind.DB2)) {
            return HelperLazyInitializer.DB2_INSTANCE;
        }
        else if(kind.equals(DatabaseKind.IQ)) {
            return HelperLazyInitializer.IQ_INSTANCE;
        }
        else if(kind.equals(DatabaseKind.MSS)) {
            return HelperLazyInitializer.MSS_INSTANCE;
        }
        else if(kind.equals(DatabaseKind.MYS)) {
            return HelperLazyInitializer.MYS_INSTANCE;
        }
        else if(kind.equals(DatabaseKind.ORA)) {
            return HelperLazyInitializer.ORA_INSTANCE;
        }
        else if(kind.equals(DatabaseKind.UL)) {
            return HelperLazyInitializer.UL_INSTANCE;
        }
        else {
            return HelperLazyInitializer.INSTANCE;
        }
    }
    
    SQLKeywordPair makeSQLKeywordPair(String prefix, String name) {
        return new SQLKeywordPair(prefix, name);
    }

    /**
     * Create a Helper
     */
    /* package */Helper() {
    }

    /**
     * Adds a column to a DTable, used to for procedures for creating a column
     * for table that is not included in the DMetaData capture.
     * 
     * @param schema    The DSchema that contains the table
     * @param table     The table the column is added to
     * @param typeName  The column name of the column to add
     * @return          An empty string
     */
    String addColumn(DSchema schema, DTable table, String typeName) {
        Factory factory = table.getFactory();
        DColumn column = null;
        try {
            // The ADDED_DCOL_ORDINAL marker and the null type let getDeclaration recognise and
            // reject this column later.
            column = factory.createColumn(
                    typeName, Helper.ADDED_DCOL_ORDINAL,
                    (DType) null, // no type
                    false, false, // is pk, is nullable
                    null); // no default value

            table.addColumn(column);
        }
        catch (JDBCUnknownTypeException e) {
            String msg = ResourceSupport.format(ResourceSupport
                    .getString("TABLEMAPPING_COLUMN_TYPE_CONVERSION_ERROR"),
                    typeName, table.getFullName());
            throw new RuntimeException(msg, e);
        }
        // An empty string is returned so the call can sit inside generated text without emitting
        // anything.
        return "";
    }

    /**
     * Returns a new List of Objects, copied from the input List or Object[].
     * 
     * @param obj
     * @return
     */
    @SuppressWarnings("unchecked")
    List asList(Object obj) {
        ArrayList list = new ArrayList();
        if (obj instanceof List) {
            // This copies the elements, so the caller's List or array is not affected by later
            // changes.
            list.addAll((List)obj);
        }
        else {
            Collections.addAll(list, (Object[])obj);    
        }
        return list;
    }
    
    /**
     * Returns a List of Objects by wrapping the array, or just casting the input depending on the type
     * of input.
     * 
     * @param list
     * @return
     */
    @SuppressWarnings("unchecked")
    List convertToList(Object list) {
        List rslt;
        if (list instanceof List) {
            rslt = (List) list;
        }
        else {
            // Arrays.asList is a fixed-size view, so writes go through to the array and add or
            // remove calls throw.
            rslt  = Arrays.asList((Object[])list);
        }
        return rslt;
    }

    /**
     * Copies the consolidated schema, keeping only the tables that are mapped.
     * 
     * @param wrap
     * @return
     */
    /*package*/DSchema copyConsolidatedSchema(SyncModelWrapper wrap) {
        TableMappingWrapper[] tables = wrap.getTableMappings();
        DSchema schema = wrap.getConsolidatedSchema();
        MappedTableFilter filter = new MappedTableFilter(tables);
        DSchemaCopier copier = new DSchemaCopier(filter);
        return copier.copy(schema);
    }

    /**
     * Converts all DColumns in the provided input List/[] into non-identity
     * DColumns; other elements are kept as DColumnNames.
     * 
     * @param list
     *            an Object (cast to List or Object[]) that contains
     *            DColumnNames or DColumns
     * @return a List (possibly empty) of DColumnNames.
     * @throws JDBCUnknownTypeException 
     */
    @SuppressWarnings("unchecked")
    List<DColumnName> createNonIdentityColumns(Object list) throws JDBCUnknownTypeException {
        List columns = convertToList(list);
        List<DColumnName> ret = new ArrayList<DColumnName>(columns.size());
        for (Object element : columns) {
            if (element instanceof DColumn) {
                DColumn col = (DColumn) element;
                ret.add(createNonIdentityColumn(col));
            }
            else {
                ret.add((DColumnName)element);
            }
        }
        return ret;
    }

    /**
     * Creates a copy of the column whose type is a non-identity copy of the
     * column's type.
     * 
     * @param col
     * @return
     * @throws JDBCUnknownTypeException 
     */
    DColumn createNonIdentityColumn(DColumn col) throws JDBCUnknownTypeException {
        DType type = createNonIdentityType(col.getType());

        Factory factory = col.getFactory();

        DColumn ret = factory.createColumn(col.getName(), col.getOrdinal(),
                type, col.isPrimaryKey(), col.isNullable(), col.getDefault());

        return ret;
    }

    /**
     * Creates a non-identity copy DType of the parameter DType
     * 
     * @param baseType
     * @return
     * @throws JDBCUnknownTypeException 
     */
    DType createNonIdentityType(DType baseType) throws JDBCUnknownTypeException {
        Factory factory = baseType.getFactory();

        int digits = 0;
        int scale = 0;
        if (baseType instanceof DNumericType) {
            digits = ((DNumericType) baseType).getDigits();
            scale = ((DNumericType) baseType).getScale();
        }
        else if (baseType instanceof DStringType) {
            digits = ((DStringType) baseType).getLength();
        }
        else if (baseType instanceof DSpatialType) {
            // For spatial types, digits signals whether an SRID is present (1 or 0) and scale
            // carries the SRID. For example, SRID 100 gives digits 1 and scale 100.
            Integer SRID = ((DSpatialType) baseType).getSRID();
            if (SRID == null) {
                digits = 0;
            }
            else {
                digits = 1;
                scale = SRID;
            }
        }

        
        JDBCType jdbcType = JDBCType.typeOf(baseType.getTypeName(), baseType.getType());
        // Identity types cannot be converted, and the caller gets an IllegalArgumentException.
        if (jdbcType.isIdentity()) {
            throw new IllegalArgumentException("Cannot create non-identity type for " + baseType);
        }

        DType type = factory.createType(jdbcType, digits, scale);
        return type;
    }

    /**
     * This is a helper method to return which columns in the download subset
     * should be index for fast lookups during incremental download, and delete
     * processing. Generates a List of DColumnReferences, since the
     * download subset may use columns not in the consolidated table (linked
     * tables), and so a generated shadow_download table can not use a
     * DColumnReference (or a DColumnName) to specify the column for the index.
     * 
     * @param forShadow
     * @param wrap
     * @return
     */
    public List<DColumnReference> getIndexedSubsetColumns(boolean forShadow, SyncSettingsWrapper wrap) {
        String dlsub = wrap.getDownloadSubset().getName();
        String deletesub = wrap.getDownloadDeleteSubset().getName();

        List<DColumnReference> cols = new ArrayList<DColumnReference>();
        // For shadow tables whose delete subset differs from the download subset, only the custom
        // delete subset contributes columns. Any other delete subset yields an empty list.
        if (!forShadow || deletesub.equals("same")) {
            // for non-shadow tables, or for shadow tables if same subset used
            // for download and delete processing
            if (dlsub.equals("user")) {
                if (wrap.isUserDownloadSubsetJoin()) {
                    cols.add(wrap.getUserDownloadSubsetJoinLeft());
                }
                else {
                    cols.add(wrap.getUserDownloadSubsetNonJoinColumn());
                }
            }
            else if (dlsub.equals("remote")) {
                if (wrap.isRemoteDownloadSubsetJoin()) {
                    cols.add(wrap.getRemoteDownloadSubsetJoinLeft());
                }
                else {
                    cols.add(wrap.getRemoteDownloadSubsetNonJoinColumn());
                }
            }
        }
        else {
            if (deletesub.equals("custom")) {
                cols.addAll(wrap.getShadowTableExtraColumns());
            }
        }
        return cols;
    }

    /**
     * Gets a List of SQLKeyword of NULL for the primary key values.
     * 
     * @param mapping
     * @param schema
     * @return
     */
    List<SQLKeyword> getNullForPKs(TableMappingWrapper mapping,
            DSchema schema) {
        ColumnMapping[] allMappings = mapping.getDownloadMappings();

        DTable table = schema.findTable(mapping.getConsolidatedTable());

        List<SQLKeyword> pkMappings = new ArrayList<SQLKeyword>();
        for (ColumnMapping map : allMappings) {
            // findColumn is called with false here, and the returned column is used directly, so
            // every download-mapped consolidated column must exist in the table.
            DColumn col = table.findColumn(map.getConsolidatedColumn(), false);
            if (col.isPrimaryKey()) {
                pkMappings.add(makeSQLKeyword("NULL"));
            }
        }
        return pkMappings;
    }

    /**
     * Gets a list of columns, matching the criteria requested, and returns them
     * in a list of SQLKeywordPairs. Calls getColumns with the owner parameter
     * as null.
     * 
     * @param mapping
     * @param schema
     * @param remoteSchema
     * @param database
     * @param direction
     * @param colType
     * @return
     */
    List<SQLKeywordPair> getColumns(TableMappingWrapper mapping, DSchema schema,
            DSchema remoteSchema, String database, String direction,
            String colType) {
        return getColumns(null, mapping, schema, remoteSchema, database,
                direction, colType);
    }

    /**
     * Gets a list of columns, matching the criteria requested, and returns them
     * in a list of SQLKeywordPairs. owner specifies the table name or table
     * alias for the columns, or other string or SQLKeyword to prepend to the column name.
     * @param owner
     * @param mapping
     * @param schema
     * @param remoteSchema
     * @param database
     * @param direction
     *            : Download, Upload, Both
     * @param colType
     *            : Primary_Key, Non_Primary_Key, All
     * @return
     */
    List<SQLKeywordPair> getColumns(Object owner, TableMappingWrapper mapping, DSchema schema,
            DSchema remoteSchema, String database, String direction,
            String colType) {
        ColumnMapping[] mappings = null;
        String alias = null;
        boolean consolidatedDbase = false;
        boolean primaryKeys = false;
        boolean allColumns = false;
        boolean aliasRequired = false;

        // Each of colType, database and direction must be one of the listed values, ignoring case.
        // Any other value is logged and raised as a RuntimeException.
        if (colType.equalsIgnoreCase("PRIMARY_KEY")) {
            // restrict to just pk columns
            primaryKeys = true;
        }
        else if (colType.equalsIgnoreCase("NON_PRIMARY_KEY")) {
            // there is no flag for non pk columns, so just leave both
            // primary_key and all columns false
        }
        else if (colType.equalsIgnoreCase("ALL")) {
            // all columns
            allColumns = true;
        }
        else {
            throwException("Unsupported column type restriction.");
        }

        if (database.equalsIgnoreCase("CONSOLIDATED")) {
            consolidatedDbase = true;
        }
        else if (!database.equalsIgnoreCase("REMOTE")) {
            throwException("Unsupported database");
        }

        if (owner != null) {
            // A String owner is used verbatim, so the caller must include any separator. Other
            // owners are quoted and followed by ".".
            if (owner instanceof String) {
                alias = (String)owner;
            }
            else {
                // For example, a DTable owner named orders gives the prefix "\"orders\"." in this
                // base class.
                alias = quoteIfNeeded(owner) + ".";
            }
        }
        else {
            alias = "";
        }

        if (direction.equalsIgnoreCase("DOWNLOAD")) {
            mappings = mapping.getDownloadMappings();
        }
        else if (direction.equalsIgnoreCase("UPLOAD")) {
            mappings = mapping.getUploadMappings();
        }
        else if (direction.equalsIgnoreCase("BOTH")) {
            mappings = mapping.getMappings();
        }
        else {
            throwException("Unsupported mapping direction.");
        }

        final DTable sourceTable = remoteSchema.findTable(mapping.getRemoteTable());
        
        List<SQLKeywordPair> columns = new ArrayList<SQLKeywordPair>(sourceTable != null ? mappings.length: 0);
        
        // When the remote table is not in the remote schema, an empty list is returned before any
        // mapping is examined.
        if(sourceTable == null) { 
        	return columns;             
        }
        
        // sorts the mappings based on the source column order in the table;
        // mappings without a source column in the table sort first
        Arrays.sort(mappings, new Comparator<ColumnMapping>() {
            final private DTable tableRef = remoteSchema.findTable(sourceTable);
            public int compare(ColumnMapping o1, ColumnMapping o2) {
                DColumn col1 = tableRef.findColumn(o1.getRemoteColumn(), true);
                Integer ord1 = (col1 != null) ? Integer.valueOf(col1.getOrdinal()) : Integer.valueOf(Helper.ADDED_DCOL_ORDINAL);
                DColumn col2 = tableRef.findColumn(o2.getRemoteColumn(), true);
                // Mappings whose remote column is missing from the table get negative ordinals.
                // Real columns are expected to have higher ordinals, so the missing ones sort
                // ahead of them.
                Integer ord2 = (col2 != null) ? Integer.valueOf(col2.getOrdinal()) : Integer.valueOf(Helper.ADDED_DCOL_ORDINAL + 1);
                return ord1.compareTo(ord2);
            }});
        
        // Only a DTable owner on the consolidated side can switch the prefix to the subclass
        // alias. String owners and other owners keep the prefix computed above.
        if (consolidatedDbase && owner instanceof DTable) {
            // only turn on use of alias when columns come from a table, not
            // subsets or extra column list  
            aliasRequired = useAliases(mappings, schema);
        }

        if (aliasRequired) {
            alias = getAlias() + ".";
        }

        // create the list of columns to return, based on the provided criteria
        for (int i = 0; i < mappings.length; i++) {
            DColumn col = null;
            DColumnReference ref = null;
            DColumn pkey = null;
            if (mappings[i].isEnabled()) {
                DTable table;
                if (consolidatedDbase) {
                    ref = mappings[i].getConsolidatedColumn();
                    table = schema.findTable(mappings[i].getConsolidatedTable());
                }
                else {
                    ref = mappings[i].getRemoteColumn();
                    table = sourceTable;
                }
                col = table.findColumn(ref, true);
                // Mappings whose column is not in the table are skipped and produce no entry.
                if (col == null) {   // skip mappings whose column is not in the table
                    continue;
                }
                // if columns without restrictions requested (allColumns is
                // true), or if the restriction of pk/npk matches
                if (allColumns || col.isPrimaryKey() == primaryKeys) {
                    // The remote column is checked as well, so a spatial type on either side
                    // selects the spatial phrase.
                    pkey = sourceTable.findColumn(mappings[i]
                            .getRemoteColumn(), true);
                    
                    // pkey is the remote column for the same mapping. It is dereferenced here, so
                    // the remote column must exist for every mapping that reaches this point.
                    if(col.getType().getType().isSpatial() || pkey.getType().getType().isSpatial()) {
                        columns.add(makeDownloadSpatialPhrase(alias, quoteIfNeeded(col)));
                    }
                    else {
                        columns.add(makeSQLKeywordPair(alias, quoteIfNeeded(col)));    
                    }                	                    
                }
            }
        }

        return columns;
    }
    
    /**
     * 
     * @param consolidatedTable
     * @param remoteTable
     * @param mapping
     * @param isOwner
     * @return
     */
    SQLKeywordPair makeFetchValue(DTable consolidatedTable, DTable remoteTable, ColumnMapping mapping, boolean isOwner)
    {
        String alias = "";

        if (isOwner) {
            alias = getAlias() + ".";
        }

        DColumn col = consolidatedTable.findColumn(mapping.getConsolidatedColumn(), true);
        
        if(col.getType().getType().isSpatial() || remoteTable.findColumn(mapping.getRemoteColumn(), true).getType().getType().isSpatial()) {    
            return makeDownloadSpatialPhrase(alias, quoteIfNeeded(col));            
        }
        else {
            return makeSQLKeywordPair(alias, quoteIfNeeded(col));            
        }
    }

    /**
     * This method returns the alias that can be used to qualify a column name
     * in cases where the column may be ambigiously defined.
     * 
     * Derived classes can use this together with the useAliases method to
     * add an alias.column_name when the column may reference
     * value or expression mappings.
     * 
     * @return
     */
    String getAlias() {
        return "";
    }

    /**
     * This method checks to see if aliases should be used when select values
     * using the passed in column mappings, as the column mapping may refer to
     * value or expression mappings. If the implementation of the method returns
     * true, then the column name returned from a mapping should be qualified
     * with value returned from the getAlias method.
     * @param mappings   the column mappings from a table mapping
     * @param schema     the consolidated schema containing the tables
     * @return A value of 'true' indicates the user should use an alias to fully
     * qualify a column, otherwise false.
     */
    boolean useAliases(ColumnMapping[] mappings, DSchema schema) {
        return false;
    }
    
    /**
     * Helper method for special case for downloading to consolidated when supporting spatial types
     * @param alias
     * @param col    The DColumn name
     * @return
     */
    SQLKeywordPair makeDownloadSpatialPhrase(String alias, String col) {
        return new SQLKeywordPair(alias, col);    	
    }

    /**
     * Helper method to remove the special case for downloading to consolidated 
     * when supporting spatial types from a SELECT column list.
     * 
     * @param selectPhrase 
     * 
     * @return
     */
    String removeDownloadSpatialPhrase(Object selectPhrase) {
        throwException("Internal Error: removeDownloadSpatialPhrase not supported for this RDBMS type.");
        return selectPhrase.toString();    	    	
    }

    /**
     * Helper method for supporting spatial conversion when downloading to consolidated
     * 
     * @param mapping
     * @param is_old   whether the old value is needed
     * @return
     */
    String getSpatialValue(ColumnMapping mapping, boolean is_old)
    {
        throwException("Internal Error: getSpatialValue not supported for this RDBMS type.");
        return mapping.getConsolidatedColumn().getName();    
    }
    
    /**
     * intermediate helper method for manager
     * 
     * @param remoteTable
     * @param mapping
     * @return
     */
    boolean findSpatialType(DTable remoteTable,
            ColumnMapping mapping) {
        boolean is_spatial = false;

        // Value mappings have no single remote column, so they are never treated as spatial.
        if(mapping instanceof ValueMapping) {// cannot handle remote type directly for value mapping
            return false;
        }
        DColumn remoteColumn = remoteTable.findColumn(mapping.getRemoteColumn(), true);
        if (remoteColumn == null) {
            return false;
        }
        DType rcType = remoteColumn.getType();

        if (rcType.getType().isSpatial()) {
            is_spatial = true;
        }

        return is_spatial;
    } 
    
    /**
     * Returns a map from the consolidated table columns to the remote table
     * columns of the enabled mappings in the given direction, in mapping order.
     * 
     * @returns  a Map that maps consolidated table columns to remote table columns.
     */     
    Map<DColumn,DColumn> getColumnMap(TableMappingWrapper mapping, DSchema schema, DSchema remoteSchema, String direction) 
    {
        ColumnMapping[] mappings = null;

        if (direction.equalsIgnoreCase("DOWNLOAD")) {
            mappings = mapping.getDownloadMappings();
        }
        else if (direction.equalsIgnoreCase("UPLOAD")) {
            mappings = mapping.getUploadMappings();
        }
        else if (direction.equalsIgnoreCase("BOTH")) {
            mappings = mapping.getMappings();
        }
        else {
            throwException("Unsupported mapping direction.");
        }

        // A LinkedHashMap keeps the entries in mapping order.
        LinkedHashMap<DColumn,DColumn> columns = new LinkedHashMap<DColumn,DColumn>();
        
        for (int i = 0; i < mappings.length; i++) {
        	DColumn col = null;
        	DColumn pkey = null;
            if (mappings[i].isEnabled()) {
                // Both tables must exist in their schemas. A mapping whose column is missing maps
                // null, and later null keys replace earlier ones.
                pkey = remoteSchema.findTable(mapping.getRemoteTable()).findColumn(mappings[i].getRemoteColumn(), true);
                col = schema.findTable(mapping.getConsolidatedTable())
                        .findColumn(mappings[i].getConsolidatedColumn(), true);
                columns.put(col, pkey);
            }
        }
        return columns;
    }

    List<DColumn> getDColumns(TableMappingWrapper mapping,
            DTable sourceTable, String database, String direction,
            String colType) {
        List<DColumn> dcolumns = new ArrayList<DColumn>();
        ColumnMapping[] mappings = null;
        boolean consolidatedDbase = false;
        boolean primaryKeys = false;
        boolean allColumns = false;

        if (sourceTable == null)
        {
            return dcolumns;
        }

        if (colType.equalsIgnoreCase("PRIMARY_KEY")) {
            // restrict to just pk columns
            primaryKeys = true;
        }
        else if (colType.equalsIgnoreCase("NON_PRIMARY_KEY")) {
            // there is no flag for non pk columns, so just leave both
            // primary_key and all columns false
        }
        else if (colType.equalsIgnoreCase("ALL")) {
            // all columns
            allColumns = true;
        }
        else {
            throwException("Unsupported column type restriction.");
        }

        if (database.equalsIgnoreCase("CONSOLIDATED")) {
            consolidatedDbase = true;
        }
        else if (!database.equalsIgnoreCase("REMOTE")) {
            throwException("Unsupported database");
        }

        if (direction.equalsIgnoreCase("DOWNLOAD")) {
            mappings = mapping.getDownloadMappings();
        }
        else if (direction.equalsIgnoreCase("UPLOAD")) {
            mappings = mapping.getUploadMappings();
        }
        else if (direction.equalsIgnoreCase("BOTH")) {
            mappings = mapping.getMappings();
        }
        else {
            throwException("Unsupported mapping direction.");
        }

        final DTable table = sourceTable;
        
        // Only remote lookups are reordered by remote column ordinal. Consolidated lookups keep
        // the mapping order.
        if (!consolidatedDbase) {
            // sorts the mappings based on the source column order in the table;
            // mappings without a source column in the table sort first
            Arrays.sort(mappings, new Comparator<ColumnMapping>() {
                public int compare(ColumnMapping o1, ColumnMapping o2) {
                    DColumn col1 = table.findColumn(o1.getRemoteColumn(), true);
                    Integer ord1 = (col1 != null) ? Integer.valueOf(col1.getOrdinal()) : Integer.valueOf(Helper.ADDED_DCOL_ORDINAL);
                    DColumn col2 = table.findColumn(o2.getRemoteColumn(), true);
                    Integer ord2 = (col2 != null) ? Integer.valueOf(col2.getOrdinal()) : Integer.valueOf(Helper.ADDED_DCOL_ORDINAL + 1);
                    return ord1.compareTo(ord2);
                }});
        }

        // create the list of columns to return, based on the provided criteria
        for (int i = 0; i < mappings.length; i++) {
            DColumn col = null;
            DColumnReference ref = null;
            if (mappings[i].isEnabled()) {
                if (consolidatedDbase) {
                    ref = mappings[i].getConsolidatedColumn();
                }
                else {
                    ref = mappings[i].getRemoteColumn();
                }
                col = table.findColumn(ref, true);
                // if columns without restrictions requested (allColumns is
                // true), or if the restriction of pk/npk matches
                if (col != null && (allColumns || col.isPrimaryKey() == primaryKeys)) {
                    dcolumns.add(col);
                }
            }
        }
        return dcolumns;
    }

    /**
     * getAllUploadMappings
     * <p/>
     * Returns a list of all the mappings (explicit and value) used for upload.
     * 
     * @param mapping
     * @return
     */
    ColumnMapping[] getAllUploadMappings(TableMappingWrapper mapping) {
        ColumnMapping[] uploadMappings = mapping.getUploadMappings();
        ValueMapping[] valMapppings = mapping.getValueMappings();

        ColumnMapping[] allMappings = new ColumnMapping[uploadMappings.length
                + valMapppings.length];
        int index = 0;
        for (; index < uploadMappings.length; index++) {
            allMappings[index] = uploadMappings[index];
        }

        // Value mappings follow the upload mappings in the combined array, in their original
        // order.
        System
                .arraycopy(valMapppings, 0, allMappings, index,
                        valMapppings.length);
        return allMappings;
    }

    /**
     * getDColumn
     * <p/>
     * getting DColumns is very helpful when attempting to generate some of the
     * more complex, type specific queries/procedures (concat qualifiers, upload
     * declare section, etc...
     * 
     * @param mapping
     * @param table
     * @param isConsolidated
     * @return
     */
    DColumn getDColumn(ColumnMapping mapping, DTable table,
            boolean isConsolidated) {
        DColumnReference ref = isConsolidated ? mapping.getConsolidatedColumn()
                : mapping.getRemoteColumn();
        return table.findColumn(ref, true);
    }

    /**
     * Super simple method that just ensures the values are not repeated
     * 
     * @param table
     * @return
     */
    Set<DColumnReference> getPKColumnReferences(DTable table) {
        HashSet<DColumnReference> pkCols = new HashSet<DColumnReference>();

        for (DColumn dc : table.getPrimaryKeyColumns()) {
            // Converting to references and putting them in a set removes repeated primary key
            // entries.
            pkCols.add(dc.asColumnReference());
        }

        return pkCols;
    }

    /**
     * getRemoteValue
     * <p/>
     * This method is used to return the 'MLColumn' value.
     * 
     */
    String getRemoteValue(ColumnMapping mapping) {
        String ret = null;
        if (mapping instanceof ValueMapping) {
            ret = ((ValueMapping) mapping).getExpression();
            
            // wrap expressions containing whitespace in parentheses
            if(ret.contains(" ") || ret.contains("\t")) {
                // Any expression containing a space or tab is parenthesised so it stays a single
                // operand when embedded. For example, "a + b" becomes "( a + b )", while "a+b" is
                // left as it is.
                ret = "( "+ret+" )";
            }           
        }
        else {
            ret = makeMLColumn(mapping.getRemoteColumn().getName());
        }

        return ret;
    }

    /**
     * getOldRemoteValue
     * <p/>
     * Similar to getRemoteValue except the 'old' values are returned.
     * 
     */
    String getOldRemoteValue(ColumnMapping mapping) {
        // Every "{ml r.x}" reference, with optional whitespace around ml and r, is rewritten to
        // the old-row form. For example, "{ ml  r.price} + 1" becomes "{ml o.price} + 1". Other ml
        // references such as "{ml s.username}" are left unchanged.
        return getRemoteValue(mapping).replaceAll(
                "\\{[\\s]*ml[\\s]+r[\\s]*\\.([^\\}]+)\\}", "{ml o.$1}");
    }
    
    /**
     * A helper method for supporting the specification of value / lookup mapping expressions
     * that may operate on values from the remote (staging) table that this mapping references.
     * 
     * @param remoteTable    the table that holds the mapped in remote values
     * @param mapping        a column mapping being processed
     * @return  a String that can be used by a (PLS)SQL statement to read the corresponding
     *             value from the table holding the <em>remote database staging</em> table.
     */
    String getRemoteValue(DTable remoteTable, ColumnMapping mapping)
    {
        boolean standard_conversion = true;
        
        if(findSpatialType(remoteTable, mapping)) {
            standard_conversion = false;
        }
        
        if (standard_conversion) {
            return getRemoteValue(mapping);
        } else {
            return getSpatialValue(mapping, false);
        }
    }

    /**
     * A helper method for supporting the specification of value / lookup mapping expressions
     * that may operate on values from the remote (staging) table that this mapping references.
     * 
     * @param remoteTable    the table that holds the mapped in remote values
     * @param mapping        a column mapping being processed
     * @return  a String that can be used by a (PLS)SQL statement to read the corresponding
     *             old value from the table holding the <em>remote database staging</em> table.
     */
    String getOldRemoteValue(DTable remoteTable, ColumnMapping mapping)
    {
        boolean standard_conversion = true;
        
        if(findSpatialType(remoteTable, mapping)) {
            standard_conversion = false;
        }
        
        if (standard_conversion) {
            return getOldRemoteValue(mapping);
        } else {
            return getSpatialValue(mapping, true);
        }
    }

    /**
     * makeMLColumn
     * <p/>
     * Creates the ml staging value. {ml r.my_column_name} The default
     * implementation uses the quoteIfNeeded method, but this may have to be
     * overrided if there are more complex rules needed.
     * 
     * @param sourceColName
     * @return
     */
    String makeMLColumn(String sourceColName) {
        StringBuilder builder = new StringBuilder();
        builder.append("{ml r.");
        // The column name is quoted unless it is already quoted. For example, price gives "{ml
        // r.\"price\"}".
        builder.append(quoteIfNeeded(sourceColName));
        builder.append("}");
        return builder.toString();
    }

    /**
     * Similar to makeMLColumn, but this method specifically handles the case
     * where you need an srid or data.
     * 
     * @param mapping
     * @param is_data
     *            true if you need the data; false if you need the srid
     * @param is_old
     *            true if you need the old column; false if you need the
     *            conflict (new) column
     * @return
     */
    String makeMLSpatialColumn(ColumnMapping mapping, boolean is_data,
            boolean is_old) {
        String sourceColName = mapping.getConsolidatedColumn().getName();
        StringBuilder builder = new StringBuilder();
        if (is_old) {
            builder.append("{ml o.");
        }
        else {
            builder.append("{ml r.");
        }
        // The consolidated column name is used here, not the remote one.
        builder.append(quoteIfNeeded(sourceColName));

        if (is_data) {
            builder.append(":data");
        }
        else {
            builder.append(":srid");
        }

        builder.append("}");
        return builder.toString();
    }

    /**
     * makeMLSpatialVariable
     *    Make the variable names for spatial values.  These names need to be consistent in the file.
     * <br> Pattern: d_conscol->data, old_d_conscol->old data, s_conscol->srid, old_s_conscol->old srid
     * @param mapping
     * @param is_data
     * @param is_old
     * @return
     */
    String makeMLSpatialVariable(ColumnMapping mapping, boolean is_data,
            boolean is_old) {
        String sourceColName = mapping.getConsolidatedColumn().getName();
        StringBuilder builder = new StringBuilder();
        if (is_old) {
            // The old variant starts with a space, so it concatenates directly after preceding
            // text. For example, this gives " old_d_geo".
            builder.append(" old_");
        }
        
        if (is_data) {
            builder.append("d_");
        }
        else {
            builder.append("s_");
        }

        // Spaces become underscores so the variable name stays a single token. For example, "unit
        // price" gives "d_unit_price".
        builder.append(replaceSpaces(sourceColName));
        return builder.toString();
    }

    /**
     * Replaces every space in the name with an underscore.
     * 
     * @param name
     * @return
     */
    String replaceSpaces(String name) {
        return name.replace(' ', '_');
    }

    /**
     * makeMessageBuilder
     * <p/>
     * Used for appending message() statements (primarily during procedure
     * generation.
     * 
     * @return
     */
    /* package */MessageBuilder makeMessageBuilder() {
        return MessageBuilder.getInstance();
    }

    /**
     * makeMessageBuilder
     * <p/>
     * Used for appending message() statements (primarily during procedure
     * generation.
     *        The passed message text is simply appended to the new MessageBuilder
     * @return A MessageBuilder customized with the response message text format
     */
    /* package */MessageBuilder makeMessageBuilder(String msgTxt, Object... param ) {
        return MessageBuilder.getInstance(msgTxt, param);
    }

    /**
     * Get the declaration of the column, including quoted name, type, nullable
     * or not null, and default
     * 
     * @param value
     *            DColumn
     * @param addDefaults
     *            whether or not to include defaults for the column @see default
     *            values
     * @return
     */
    String getDeclaration(Object value, boolean addDefaults) {
        if (value instanceof DColumn) {
            DColumn dc = (DColumn) value;
            // Added columns carry no type, so a declaration cannot be produced for them.
            if(dc.getOrdinal() == Helper.ADDED_DCOL_ORDINAL) {
                throw new IllegalArgumentException("Insufficient information to generate declaration");
            }
            
            String def = null;
            if (addDefaults) {
                // The default is copied into the declaration as it is, so a default written for
                // one DBMS may not be valid for another.
                def = dc.getDefault(); // not all DBMS treat the column
                                    // default
                                    // expression (from sybase) the same way
            }
            StringBuilder builder = new StringBuilder();
            // declare the column name
            builder.append(quoteIfNeeded(dc));
            // declare the column type
            builder.append(" ");
            builder.append(getType(dc));
            // declare if not null or null is allowed.
            // primary key columns can not be null.
            builder.append(dc.isPrimaryKey() ? " not null" : dc.isNullable()? " null" : " not null");
            // declare the value of the default for the column
            builder.append((def != null) ? " default "+def : "");
            
            return builder.toString();
        }
        
        throwUnknownObjectException(value);
        return null;
    }

    /**
     * getSpatialDeclaration
     *    Returns the declaration of a spatial column. Not supported by default;
     *    subclasses that support it override this method.
     * 
     * @param value
     * @param addDefaults
     * @return
     */
    String getSpatialDeclaration(Object value, boolean addDefaults) {
        throwException("Internal Error: getSpatialDeclaration not supported for this RDBMS type");
        return null;
    }
    
    /**
     * quoteIfNeeded
     * <p/>
     * If the value is a SQLKeyword, value is passed to getName (and the value
     * is not quoted). If the value is a string, DTableName or a DColumnName the
     * returned value will be quoted (if quoting is not already present).
     * 
     * @param value
     * @return
     */
    String quoteIfNeeded(Object value) {
        if (value instanceof SQLKeyword) {
            // SQLKeyword values are never quoted, so keywords and special identifiers pass through
            // as written.
            return getName(value);
        }

        if(value instanceof DTableName) { 
            DTableName dt = (DTableName)value;
            StringBuilder quotedTableBuilder = new StringBuilder();
            
            // The catalog and owner are optional and are each followed by "." when present. For
            // example, owner dbo and table t give "\"dbo\".\"t\"".
            if(StringHelper.isNotEmpty(dt.getCatalog())) { 
                quotedTableBuilder.append(quoteStringIfNeeded(dt.getCatalog()));
                quotedTableBuilder.append(".");
            }
            
            if(StringHelper.isNotEmpty(dt.getOwnerName())) { 
                quotedTableBuilder.append(quoteStringIfNeeded(dt.getOwnerName()));
                quotedTableBuilder.append(".");
            }
            
            if(StringHelper.isNotEmpty(dt.getTableName())) { 
                quotedTableBuilder.append(quoteStringIfNeeded(dt.getTableName()));
            }
            else { 
                // A DTableName without a table name cannot be rendered and fails here.
                throw new NullPointerException("Null or empty table name");
            }
            return quotedTableBuilder.toString(); 
        }
        else if((value instanceof String) && ((String)value).length() == 0) {
            // This keeps the empty string away from requiresQuotes, which reads its first
            // character.
            return "";  // Avoid """"
        }
        
        return quoteStringIfNeeded(getName(value));
    }

    /**
     * quoteIfSh
     * 
     * Returns the value as a string; subclasses may quote it.
     * 
     * @return the value as a string
     */
    String quoteIfSh(Object value) {
        return value.toString();
    }

    /**
     * requiresQuotes
     * <p/>
     * Helper method that returns whether quotes are required. For ex: the
     * method is used to determine if delimiters for a string are required.
     * 
     * @param str
     * @return
     */
    boolean requiresQuotes(String str) {
        // The first character is read unconditionally, so an empty string would throw.
        // quoteIfNeeded returns early for empty Strings for this reason.
        if (str.charAt(0) == '"'
                && str.charAt(str.length() - 1) == '"') {
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Helper method that takes an arbitrary string and quotes it (typically '"'
     * characters)
     * 
     * @param strValue
     * @return
     */
    String quoteStringIfNeeded(String strValue) {
        if (requiresQuotes(strValue)) {
            return "\"" + strValue + "\"";
        }
        else {
            return strValue;
        }
    }

    /**
     * getName
     * <p/>
     * Will the name for the value. the behaviour depends on the type of value -
     * a DColumnName will return DColumnName.getName(), a DTableName will return
     * DTableName.getTableName, a String will simply be returned and a
     * SQLKeyword will be returned as konwn keyword (the keyword should never
     * need quoting).
     * 
     * @param value
     * @return
     */
    String getName(Object value) {
        if (value instanceof String) {
            return (String) value;
        }
        else if (value instanceof DTableName) {
            return ((DTableName) value).getTableName();
        }
        else if (value instanceof DColumnName) {
            return ((DColumnName) value).getName();
        }
        else if (value instanceof SQLKeyword) {
            return value.toString();
        }

        throwUnknownObjectException(value);
        return null;
    }

    /**
     * getType
     * <p/>
     * Helper method to get the type name for the object passed in. Currently
     * this is only supported for DColumns and DTypes ...
     * 
     * @param value
     * @return
     */
    String getType(Object value) {
        if (value instanceof DColumn) {
            return getType(((DColumn) value).getType());
        }
        else if (value instanceof DType) {
            StringBuilder builder = new StringBuilder();
            DType type = ((DType) value);
            if(type instanceof DSpatialType) {
                // Spatial types get their name from getSpatialType so subclasses can rename them.
                // Identity is still appended.
                builder.append(getSpatialType((DSpatialType)type)+((type.isIdentity() ? " identity" : "" )));
                return builder.toString();	                
            }
            builder.append(type.getTypeName());
            if (type instanceof DStringType) {
                DStringType strType = (DStringType) value;
                // A string length of 0 or less omits the parenthesised length altogether.
                if (strType.getLength() > 0) {
                    builder.append("(");
                    builder.append(strType.getLength());
                    builder.append(")");
                }
            }
            else if (type instanceof DNumericType) {
                DNumericType numberType = (DNumericType) value;
                if (type.getType().isFixedPoint()) {
                    // Fixed-point types get "(digits, scale)" only when digits > 0. For example,
                    // this gives "numeric(10, 2)".
                    if (numberType.getDigits() > 0) {
                        builder.append("(");
                        builder.append(numberType.getDigits());
                        builder.append(", ");
                        builder.append(numberType.getScale());
                        builder.append(")");
                    }
                }
                else if (type.getType().isBinary() && !type.getType().isLong()
                        && type.getType().getJDBCType() != java.sql.Types.BOOLEAN) {// binary data, other than long varbinary and boolean
                    // Sized binary types are written with a length only when digits exceed 1. Long
                    // binary types and BOOLEAN (which JDBCType counts as binary) never get a length.
                    if (numberType.getDigits()>1) {
                        builder.append("(");
                        builder.append(numberType.getDigits());
                        builder.append(")");
                    }   
                }
            }
            if(type.isIdentity()) {
                builder.append(" identity");
            }
            
            return builder.toString();
        }
        
        throwUnknownObjectException(value);
        return null;
    }

    /**
     * getSpatialType
     * <p/>
     * Helper method to get the spatial type name for the type passed in. 
     * 
     * @param type
     * @return
     */
    String getSpatialType(DSpatialType type) {
        return type.getTypeName();
    }

    /**
     * makeDeclarationList
     * <p/>
     * Returns a 'Declaration list' separated with the token provided. A
     * Declaration list is formatted as:
     * myColumn Type Length NULL 1stColumn 2ndColumn etc...
     * <p/>
     * make declaration uses getDeclaration so quote-ability is da same.
     * 
     * @param separateToken
     *            A string token that will inserted between each column for
     *            declaration.
     * @param values
     *            A List or Object[] of DColumns that will be included in the
     *            final String.
     * @return Formatted declaration list String.
     */
    String makeDeclarationList(String separateToken, Object values) {
        List columns = convertToList(values);
        int size = columns.size();
        // An empty input gives an empty string with no separator.
        if (size == 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        // start the first one off
        builder.append(getDeclaration(columns.get(0), true));
        for (int i = 1; i < size; i++) {
            // append the token
            builder.append(separateToken);
            // append the column declaration
            builder.append(getDeclaration(columns.get(i), true));
        }
        return builder.toString();
    }

    /**
     * Determines the name of the index on the download delete table
     * 
     * @param wrap
     * @param tableName
     * @return
     */
    String makeDeleteIndexName(SyncSettingsWrapper wrap, String tableName) 
    {
        // String.replace substitutes every occurrence of the placeholder, not only the first one.
        return wrap.getDownloadDeleteIndexPattern().replace(getTableNamePlaceholder(), tableName);
    }

    /**
     * makeTimestampIndexname
     * <p/>
     * Returns the indexname for use on the timestamp shadow table columns.
     * 
     * @param wrap
     * @param localTable
     * @return
     */
    String makeTimestampIndexName(SyncSettingsWrapper wrap, String localTable) 
    {
        return wrap.getDownloadTimestampShadowTableIndexPattern().replace(getTableNamePlaceholder(), localTable);
    }

    /**
     * makeIndexName
     * <p/>
     * Returns the indexname for use on the shadow table columns.
     * 
     * @param wrap
     * @param localTable
     * @return
     */
    String makeIndexName(SyncSettingsWrapper wrap, String localTable) 
    {
        return wrap.getDownloadIndexPattern().replace(getTableNamePlaceholder(), localTable);
    }

    /**
     * create the delete shadow table name, from the pattern, based on the table
     * name.
     * 
     * @param wrap
     * @param localTable
     * @return
     */
    String makeDelShadowTableName(SyncSettingsWrapper wrap, String localTable) 
    {
        return wrap.getDeleteTrackingTablePattern().replace(getTableNamePlaceholder(), localTable);
    }

    /**
     * Returns the maximum length allowed for a database identifier
     */
    int getMaxIdentifierLength()
    {
        return 128;
    }

    /**
     * Compute an upload update procedure name.
     * 
     * @param syncSettings
     * @param driverName
     * @param tableName
     * @return
     */
    String makeUploadUpdateProcedureName(SyncSettingsWrapper syncSettings, String driverName, String tableName)
    {
        String namePattern = syncSettings.getUploadUpdateProcedurePattern();
        String factoredPattern = namePattern.replace(getTableNamePlaceholder(), tableName);
        String procName = factoredPattern + "_" + driverName;
        
        // The driver suffix is used only when the full name fits the identifier limit; otherwise
        // the name without it is returned. For example, "[table]_upd" with table orders and driver
        // ase gives "orders_upd_ase", which is 14 characters.
        if(procName.length() <= getMaxIdentifierLength()) {
            return procName;
        }
        return factoredPattern;
    }
    
    /**
     * A call back where the different implementations provide the placeholder text that is
     * replaced by the table name when customizing the shadow table name, upload update procedure name, etc ...
     * 
     * Subclasses can override if they need something different than the default.
     * @return
     */
    String getTableNamePlaceholder() {
        return "[table]";
    }

    /**
     * makeList
     * <p/>
     * makes a separated list out of the provided values using the
     * separateToken. When there is no separateToken, as all columns are
     * pre-formatted, this can be thought of as 'join'. Join handles
     * 0length lists.
     * 
     * @param separateToken
     * @param values
     *            List or Object[](will each be added to List)
     * @return
     */
    String makeList(String separateToken, Object values) {
        List columns = convertToList(values);
        int size = columns.size();
        if (size == 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        builder.append(columns.get(0));
        for (int i = 1; i < size; i++) {
            builder.append(separateToken);
            builder.append(columns.get(i));
        }
        return builder.toString();
    }
    
    /**
     * Make an assignment of two lists
     * 
     * elem0 = expr0&lt;separateToken&gt;elem1 = expr1&lt;separateToken&gt;...
     * 
     * @param separateToken  String inserted in between elem/expr pairs
     * 
     * @param column   Object that holds a list (or array) of column names
     * @param expr     Object that holds a list (or array) of expressions
     */
    String makeSelectIntoList(String separateToken, Object column, Object expr) {
        List columns = convertToList(column);
        List exprs = convertToList(expr);
        
        int size = columns.size();
        if (size == 0) {
            return "";
        }

        StringBuffer buff = new StringBuffer();
        
        buff.append(columns.get(0));
        buff.append(" = ");
        buff.append(exprs.get(0));
        
        // exprs must have at least as many elements as columns. Any extra expressions are ignored.
        for (int i = 1; i < size; i++) {
            buff.append(separateToken);
            buff.append(columns.get(i));
            buff.append(" = ");
            buff.append(exprs.get(i));
        }
        return buff.toString();     
    }

    /**
     * makeMap
     * <p/>
     * Returns a new, empty Map.
     * 
     * @return
     */
    Map makeMap() {
        return new HashMap();
    }

    /**
     * makeMap
     * <p/>
     * Helper method that makes a returns a modifiable map using the parameters as
     * kvp's of (0 => key, 1 => value , 2 => key, 3 => value ...) If an odd
     * number of elements is passed in, the last one will be dropped.
     * 
     * @param keyValuePair
     *            kvp's to be added to the newly returned map object.
     * 
     *            Map&lt;String,String&gt; map; map = m.makeMap( new String[] {
     *            "key1", "value1", "key2", "value2" });
     */
    Map makeMap(Object[] keyValuePair) {
        Map map = new HashMap();

        // The loop stops at i + 1 < length, so an odd trailing key has no value and is dropped.
        // For example, {"a","1","b"} gives {a=1}.
        for (int i = 0; i + 1 < keyValuePair.length; i += 2) {
            map.put(keyValuePair[i], keyValuePair[i + 1]);
        }

        return map;
    }

    /**
     * makeQuotedList
     * <p/>
     * makes a separated list out of the provided values using the
     * separateToken. The elements will be quoted if they aren't already quoted.
     * 
     * @param separateToken
     * @param values
     * @return
     */
    String makeQuotedList(String separateToken, Object values) {
        List columns = convertToList(values);
        int size = columns.size();
        if (size == 0) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        builder.append(quoteIfNeeded(columns.get(0)));
        for (int i = 1; i < size; i++) {
            builder.append(separateToken);
            builder.append(quoteIfNeeded(columns.get(i)));
        }
        return builder.toString();
    }

    /**
     * makeShadowJoinClause
     * 
     * Constructs an INNER JOIN phrase to join a shadow table and a consolidated
     * table on the primary key columns of the consolidated table.
     *  
     * e.g. 
     *  
     * INNER JOIN [tablename]_shadow ON [tablename].[k1] = [tablename]_shadow.[k1] 
     * AND [tablename].[k2] = [tablename]_shadow.[k2] 
     * 
     * @param conTable
     * @param shadowTableReference
     * @param useAlias
     * @return
     */
    String makeShadowJoinClause(DTable conTable, DTableReference shadowTableReference, boolean useAlias) {
        StringBuffer joinClause = new StringBuffer();
        joinClause.append("\nINNER JOIN ");
        joinClause.append(quoteIfNeeded(shadowTableReference)).append(" ON ");

        DColumn[] pkColumns = conTable.getPrimaryKeyColumns();

        // The first primary key column is read without a check, so the consolidated table must
        // have at least one primary key column.
        makeShadowJoinClauseHelper(conTable, shadowTableReference, joinClause, pkColumns[0], useAlias);
        for (int i = 1; i < pkColumns.length; i++) {
            DColumn column = pkColumns[i];
            joinClause.append(" AND ");
            makeShadowJoinClauseHelper(conTable, shadowTableReference, joinClause, column, useAlias);
        }
        return joinClause.toString();
    }

    private void makeShadowJoinClauseHelper(DTable conTable, DTableReference shadowTable, StringBuffer joinClause,
            DColumn pkColumn, boolean useAlias) {
        if (useAlias) {
            joinClause.append(getAlias());
        }
        else {
            joinClause.append(quoteIfNeeded(conTable));
        }
        // Each term compares the same primary key column in the consolidated table (or alias) and
        // the shadow table.
        joinClause.append(".").append(quoteIfNeeded(pkColumn)).append(" = ")
                .append(quoteIfNeeded(shadowTable)).append(".").append(quoteIfNeeded(pkColumn));
    }

    /**
     * makeSQLKeyword
     * <p/>
     * Helper method to create a SQLKeyword.
     * 
     * @param keyword
     * @return
     */
    SQLKeyword makeSQLKeyword(String keyword) {
        return new SQLKeyword(keyword);
    }   

    /**
     * Returns a TableName used for referencing a table.  This is an
     * unquoted reference
     * 
     * @param catalog
     * @param owner
     * @param tableName
     * @return
     */
    DTableName makeTableReference( String catalog, String owner, String tableName) 
    {
        return new DTableReference(catalog, owner, tableName);
    }

    /**
     * Render a trigger name template by replacing the table name
     * placeholder in the template with the table name.
     * 
     * @param nameTemplate
     * @param tableName
     */
    String makeTriggerName(String nameTemplate, String tableName) 
    {
        return nameTemplate.replace(getTableNamePlaceholder(), tableName);
    }
    
    /**
     * makeTriggerDefinition
     *    Create a new Trigger instance that captures the essential requirements of an ML Trigger.
     *    
     * @param dt  a regular DTrigger
     * @param dtable the DTable on which this trigger is defined.
     * @param event  the trigger event.
     * 
     * @return An ML Trigger object
     */
    /*package*/ TriggerDefinition makeTriggerDefinition(DTrigger dt, DTable dtable, short event) {
        // Existing triggers are flagged as not existing and get the "-- Existing Trigger:"
        // comment.
        return makeTriggerDefinition(dt.getName(), event, dt.getTime(), dtable, -1, "-- Existing Trigger:",false);
    }
    
    
    /**
     * makeTriggerDefinition
     *    Function to create a TriggerDefinition.
     *    
     * @param triggerName
     * @param event
     * @param time
     * @param dtable
     * @param columnAdjust
     * @param comments
     * @param exists
     * 
     * @return An ML Trigger object
     */
    /*package*/  TriggerDefinition makeTriggerDefinition(String triggerName, 
                short event, 
                short time,
                DTable dtable,
                int columnAdjust,
                String comments,
                boolean exists) {
        return new TriggerDefinition(triggerName, event, time, dtable, columnAdjust, comments, exists);
    }
    
    /**
     * A version of makeTriggerDefinition when we are initialized with text event values and a text time value.
     * This happens when we read event/time from a trigger table.
     * Calls {@link TriggerMetaData}
     *    Function to create a TriggerDefinition.
     *    
     * @param triggerName
     * @param event
     * @param time
     * @param dtable
     * @param columnAdjust
     * @param comments
     * 
     * @return An ML Trigger object
     */
    /*package*/  TriggerDefinition makeTriggerDefinitionT(String triggerName, 
            String event, 
            String time,
            DTable dtable,
            int columnAdjust,
            String comments) {
        return makeTriggerDefinition(triggerName, 
                           TriggerMetaData.parseEvent(event),
                           TriggerMetaData.parseTime(time),
                           dtable,
                           columnAdjust,
                           comments,
                           true);
    }

    /**
     * mergeTriggers
     * <p/>
     * Helper method that determines if an existing trigger(s) needs to be
     * merged to the mlcusto implementation to preserve the existing triggers.
     * Not supported by default; only logs a warning.
     * 
     * @param dtable
     * @return
     */
    void mergeTriggers(DTable dtable, TableMappingWrapper wrap) {
        logger.warning("Merge Exisiting Triggers not yet supported for this type of consolidated database");
    }

    /**
     * Looks at the foreign keys of the tables in the schema that reference the
     * given table, and collects the referenced column name lists that do not
     * consist exactly of the table's primary key columns.
     * 
     * @param dtable the table to find constraints for
     * @param dschema  the schema whose tables are searched for FK constraints
     * @return List of column name lists
     */
    List<List<String>> makeUniqueConstraints(DTable dtable, DSchema dschema) {
        // A HashSet of Lists drops lists that are equal element by element and in the same order.
        // The same columns listed in a different order are kept as separate constraints.
        HashSet<List<String>> suppliedUniqueConstraints = new HashSet<List<String>>();
    
        final DColumn[] primaryKeyColumns = dtable.getPrimaryKeyColumns(); 
    
        DTable[] tableList = dschema.getTables();
        
        for(DTable fkTable : tableList) { 
            final DForeignKey[] foreignKeys = fkTable.getForeignKeys();
            for(DForeignKey foreignKey : foreignKeys) {
                DTableReference fkTableReference = new DTableReference(foreignKey.getPKTableCatalog(), foreignKey.getPKTableSchema(), foreignKey.getPKTableName());
                if(fkTableReference.matchesName(dtable, true)) { 
                    List<String> fkPKColumnNames = Arrays.asList(foreignKey.getPKColumnNames());
                    // check to see if the pks of a FK from some table match the PK columns of our table 
                    if(fkPKColumnNames.size() == primaryKeyColumns.length) {
                        int index = fkPKColumnNames.size() -1;
                        // The loop walks backwards while every primary key name is found in the FK
                        // column list. It ends with index < 0 only when all of them matched.
                        // Together with the size check above, this accepts the FK's referenced
                        // columns as exactly the primary key in any order. The contains check
                        // compares names with String.equals, so it is case sensitive.
                        for(; index >= 0 && fkPKColumnNames.contains(primaryKeyColumns[index].getName()) ; index-- );
                         // all primary key columns matched ?
                        if(index < 0) { // yes, don't add 
                            continue;  // not to suppliedUniqueConstraints
                        }
                    }
                    // else add
                    suppliedUniqueConstraints.add(fkPKColumnNames);
                }
            }
        }

        // The result order follows HashSet iteration order, not schema order.
        return new ArrayList<List<String>>(suppliedUniqueConstraints);
    } 


    /**
     * makeUpdateSetClause
     * 
     * Constructs a "UPDATE <table> SET <clause>" phrase.
     * Not implemented by default.
     * 
     * @param columnNames
     * @param exprs
     * @param condition
     * @return
     */
    String makeUpdateSetClause(List<String> columnNames, List<Object> exprs, String condition) 
    {
        throw new RuntimeException("Method not implemented: makeUpdateSetClause");   
    }

    /**
     * needIfUpdate
     * @param first
     * @param next
     * @return
     */
    boolean needIfUpdate(TriggerDefinition first, TriggerDefinition next)
    {
        // The same definition passed twice never needs an IF UPDATE.
        if(first == next) {
            return false;
        }
        
        Collection c1 = first.getColumns();
        Collection c2 = next.getColumns();
        
        if(c1 == null) { 
            return false;
        }
        // When the next trigger has no column list, it takes the first trigger's list, and no IF
        // UPDATE is needed.
        if(c2 == null) { 
            next.setColumns(c1);
            return false;
        }
        // Mutual containsAll is treated as set equality, so order and duplicates do not matter.
        if(c1.containsAll(c2) && c2.containsAll(c1)) { 
            return false;
        }
        return true;
    }
    
    /*package*/  List<DColumnName> removeColumnFromList(DColumnName[] inArray, DColumnName input, boolean matchUAndK) {
        List<DColumnName> ss = new ArrayList<DColumnName>(inArray.length);
        
        for(DColumnName s : inArray) {
            if(input.matchesName(s, matchUAndK)) { 
                continue;
            }
            ss.add(s);
        }
        
        return ss;
    }
    /**
     * Helper method that can be used to generate some indent with some newlines.
     * The input params is pretty much left to be implementation specific.
     * 
     * @param s
     *            sub string (or char) to repeat
     * @param repeat
     *            number of times to repeat it.
     * @return
     */
    String repeat(String s, int repeat) {
        // A negative repeat count makes the StringBuilder capacity negative and throws. A count of
        // 0 returns "".
        StringBuilder builder = new StringBuilder(s.length() * repeat);
        for (int j = 0; j < repeat; j++) {
            builder.append(s);
        }
        return builder.toString();
    }

    /**
     * size
     * <p/>
     * Helper method to return the number of elements in the array/list.
     * 
     * @param list
     * @return
     */
    int size(Object list) {
        if (list instanceof List) {
            return ((List) list).size();
        }
        else if (list instanceof Object[]) {
            return ((Object[]) list).length;
        }

        throwUnknownObjectException(list);
        return 0;
    }

    /**
     * Helper method that is used to log and throw an unknown object exception,
     * typically passed ot methods like getDeclaration or getName.
     * 
     * @param obj
     */
    void throwUnknownObjectException(Object obj) {
        // obj is dereferenced, so a null argument raises NullPointerException before the message
        // is built.
        throwException("Unknown object type '" + obj.getClass().toString()
                + "' for object " + obj.toString());
    }

    /**
     * Helper method used to log and throw an exception.
     * 
     * @param msg
     */
    void throwException(String msg) {
        logger.severe(msg);
        // This always throws, so the return statements after its callers are never reached.
        throw new RuntimeException(msg);
    }

    /**
     * Helper method that returns a checksum string for a summary text buffer by
     * by combining the hex digest from an MD5 message digest for use as a
     * checksum.
     * 
     * @param summary
     * @return
     */
    public static String getChecksumFromSummaryText(String summary) {
        // summary.getBytes() uses the platform default charset, so non-ASCII text can digest
        // differently on different platforms.
        byte[] byteSum = _message_digest.digest(summary.getBytes());
        StringBuilder strBuffer = new StringBuilder(byteSum.length * 2);

        for (byte b : byteSum) {
            int value_b = b;
            // shift the signed byte into the range 0-255
            value_b = value_b - Byte.MIN_VALUE;
            // get the hex string based on the 255 number, not numeric value -
            // add 256 to make string on two digits
            String hexValue = Integer.toHexString(0x100 | (value_b & 0xff));
            // grab off the last 2 digits
            hexValue = hexValue.substring(1);
            // and add them to the string buffer
            strBuffer.append(hexValue);
        }

        // the string buffer has the hex value - return it
        return strBuffer.toString();
    }

    /**
     * makeHexValue
     * 
     * Prepends the hex prefix "0x" to a hex value.  
     * 
     * @param hexValue
     * 
     * @return the hexValue with a prefix
     */
    String makeHexValue(String hexValue)
    {
        return "0x"+hexValue;
    }

    String toHex(byte[] bytes) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // Java bytes are signed, so negative values are moved into 0..255 before being split
            // into nibbles. For example, -1 becomes 255, which is written as "ff".
            int x = (int)bytes[i];
            if (x < 0) {
                x = 256 + x;
            }
            // The high nibble comes first, so the output is two lowercase hex digits per byte in
            // input order. For example, bytes {0x0a, 0xf3} give "0x0af3".
            int firstDigit = x >>> 4;
            int secondDigit = x & 0x0F;
            if (firstDigit < 10) {
               buf.append((char)('0' + firstDigit));
            } else {
               buf.append((char)('a' + firstDigit - 10));
            }
            if (secondDigit < 10) {
               buf.append((char)('0' + secondDigit));
            } else {
               buf.append((char)('a' + secondDigit - 10));
            }
        }
        return makeHexValue(buf.toString());
    }
    
    String hashMLPwdToHex(String username, String pwd) {
        if(pwd == null) {
            // When there is no password, the SQL literal null is returned instead of a hex value.
            return "null";
        }
        else {
            byte [] hashPWD = MLAdmin.hashMLPassword(username, pwd); // return a byte[]
            return toHex(hashPWD);
        }
    }

    /**
     * getCoalesceValue
     * @param type The consolidated column type
     * @return
     */
    String getCoalesceValue(DType type) {
        if(type instanceof DStringType) {
            // The marker '_<ML~NULL>_' is 11 characters long, so shorter string columns could not
            // hold it. For those, null is returned and the caller falls back to explicit IS NULL
            // tests.
            if(((DStringType)type).getLength() < 11) {
                return null;
            }
            else {
                // Have a funny unique-enough string here.  No user would ever want
                // to actually find this in the database.  We only need to determine 
                // if the user columns have NULL values.
                return "'_<ML~NULL>_'";
            }
        }
        else if(type.getType().isBinary()) {
            if(type instanceof DNumericType) { 
                // The hex literal below is 22 hex digits, which is 11 bytes, so binary columns
                // narrower than 11 bytes get no coalesce value. This mirrors the string case
                // above.
                if(((DNumericType)type).getDigits() < 11) {
                    return null;
                }
                else {
                    // This returns the same 11-byte marker in hex form for binary columns.
                    return makeHexValue("5f3c4d4c7e4e554c4c3e5f");
                }
            }
        }
        
        return null;
    }
    
    /**
     * compareColumns
     * 
     * Compares either the consolidated column (newName true) or the new remote
     * value with the old remote value of the mapping.
     *  
     * @param consolidatedTable
     * @param remoteTable
     * @param mapping
     * @param newName
     * @return
     */
    public String compareColumns(DTable consolidatedTable, DTable remoteTable, ColumnMapping mapping, boolean newName)
    {
        DColumn consCol = consolidatedTable.findColumn(mapping.getConsolidatedColumn(), true);
        
        String oldValue = getOldRemoteValue(remoteTable, mapping);
        
        String newValue = null;
        
        if(newName) {
            newValue = quoteIfNeeded(consCol);
        }
        else {
            newValue = getRemoteValue(remoteTable, mapping);
        }
        
        return compareColumns(consolidatedTable, mapping, newValue,   oldValue, false);    
        
    }
    
    
    /**
     * compareColumns
     * 
     * Returns a SQL fragment that is an expression that compares newName to oldName.
     * For nullable columns the comparison also treats two NULL values as equal,
     * using COALESCE when a coalesce value is available for the column type.
     * 
     * @param consDTable the consolidated table
     * @param mapping
     * @param newName name of new expression
     * @param oldName name of old expression
     * @param negate whether or not to negate this clause.
     * 
     * @return
     */
    public String compareColumns(DTable consDTable, ColumnMapping mapping, String newName, String oldName, boolean negate) 
    {
        DColumn consCol = consDTable.findColumn(mapping.getConsolidatedColumn(), true);
        final boolean isNullable = consCol.isNullable();
        
        if(isNullable) 
        {
            // use COALESCE if a coalesce value is known for the type,
            // otherwise spell out the NULL comparisons.
            String coalesceValue = getCoalesceValue(consCol.getType());
            
            if(coalesceValue != null) {
                String compOp = " = ";
                if(negate) {
                    compOp = " != ";
                }
                // Both sides are coalesced to the same marker, so NULL compared with NULL counts
                // as equal. For example, this gives "COALESCE( a, '_<ML~NULL>_' ) = COALESCE( b,
                // '_<ML~NULL>_' )".
                return "COALESCE( "+newName+", "+coalesceValue+" )" + compOp + "COALESCE( "+oldName+", "+coalesceValue+" )";
            }
            else {
                if(negate) {
                    // Without a coalesce value, the negated form spells out that exactly one side
                    // being NULL also counts as different. A plain != is unknown when either side
                    // is NULL.
                    return "( "+newName+" != "+oldName+" OR ( "+newName+" IS NULL AND "+oldName+" IS NOT NULL ) OR ( "+newName+" IS NOT NULL AND "+oldName+" IS NULL ) )";
                }
                else { 
                    // Plain = is unknown when either side is NULL, so the case where both are NULL
                    // is added as a match.
                    return "( "+newName+" = "+oldName+" OR ( "+newName+" IS NULL AND "+oldName+" IS NULL ) )";
                }
            }
        }
        else { 
            // A non-nullable consolidated column needs no NULL handling, so a bare comparison is
            // enough.
            if(negate) {
                return newName+" != "+oldName; 
            }
            else {
                return newName+" = "+oldName;
            }
        }    
    }
    
    /**
     * useFetchBasedConflictDetection
     * <p/>
     * Helper method used to determine if fetch procedures are currently being used based on conflict
     * detection. 
     * 
     * @param syncSettings
     * @return
     */
    public boolean useFetchBasedConflictDetection(SyncSettingsWrapper syncSettings, TableMappingWrapper tableMapping, DSchema schema)
    {
        return useFetchBasedConflictDetection(syncSettings, tableMapping, schema.findTable(tableMapping.getConsolidatedTable()));        
    }

    public boolean useFetchBasedConflictDetection(SyncSettingsWrapper syncSettings, TableMappingWrapper tableMapping, DTable tableBeingMapped)
    {
        boolean useFetchProcs = false;
        
        if(syncSettings.getConflictDetection() == ConflictDetection.ROW_BASED &&
                syncSettings.getConflictResolution() == ConflictResolution.CONSOLIDATED) {
            // If detecting row based in ASE or DB2 then:
            // if any mapped consolidated columns are long, spatial or XML types a fetch-based 
            // upload should be used.
            if(this == HelperLazyInitializer.ASE_INSTANCE || this == HelperLazyInitializer.DB2_INSTANCE) { 
                for(ColumnMapping mapping : tableMapping.getAllMappings()) { 
                    DColumnReference cid = mapping.getConsolidatedColumn();
                    for(DColumn subMainTableColumn : tableBeingMapped.getColumns()) {
                        
                        if(cid.equals(subMainTableColumn.asColumnReference())) {
                            JDBCType columnType = subMainTableColumn.getType().getType();
                            if(columnType.isLong() ||
                                    columnType.isSpatial() ||
                                    columnType == JDBCType.XML) 
                            {
                                useFetchProcs=true;
                            }
                            // The inner loop stops at the first consolidated column matching the
                            // mapping.
                            break;
                        }
                    }    
                }    
            }
        }
        
        // Custom resolution always uses fetch procedures, whatever the detection setting.
        if(syncSettings.getConflictResolution() == ConflictResolution.CUSTOM) {
            useFetchProcs = true;
        }

        return useFetchProcs;
    }
    
    /**
     * getUploadUpdateStyle
     * <p/>
     * Helper method used to determine if fetch procedures are currently being used based on conflict
     * detection.
     * 
     * @param syncSettings
     * @return (String) single_stmt
     * procedure
     * fetch
     */
    public String getUploadUpdateStyle(SyncSettingsWrapper syncSettings, TableMappingWrapper tableMapping, DTable tableBeingMapped)
    {
        String uploadUpdateStyle = "procedure"; // default
        
        // Fetch takes precedence. Row-based detection or no detection otherwise gives single_stmt,
        // and everything else stays procedure.
        if(useFetchBasedConflictDetection(syncSettings, tableMapping, tableBeingMapped)) {
            uploadUpdateStyle = "fetch";
        }
        else if (syncSettings.getConflictDetection() == ConflictDetection.ROW_BASED ||
                 syncSettings.getConflictDetection() == ConflictDetection.NONE) {
            uploadUpdateStyle = "single_stmt";
        }

        return uploadUpdateStyle;
    }

    /**
     * adaptPrefix
     * <p/>
     * Templatization hook called via declareVariable; declareInputParameter; getVariable; and
     * related methods to handle prefix changes dictated by DBMS-specific requirements.
     * 
     * @param prefix
     * @return
     */
    String adaptPrefix(String prefix, boolean prm) {
        return prefix;
    }

    /**
     * declareVariable
     * <p/>
     * Returns a variable declaration suitable for a SQL statement consisting of the
     * variable name and type of the value in the column specified by the 'mapping'.
     * 
     * The variable name is prepend the supplied prefix.
     * @param mapping
     * @param remoteTable
     * @param prefix
     * @return
     * @throws JDBCUnknownTypeException
     */
    String declareVariable(ColumnMapping mapping, DTable remoteTable, String prefix)
            throws JDBCUnknownTypeException {
        prefix = adaptPrefix(prefix, false);
        // The declared type comes from looking up the consolidated column in the table passed in,
        // with identity removed.
        DColumn dcol = createNonIdentityColumn(getDColumn(mapping, remoteTable, true));
        return "DECLARE " + prefix + replaceSpaces(mapping.getRemoteColumn().getName()) + " " + getType(dcol)
                + ";";
    }

 
    /**
     * declareInputParameter
     * <p/>
     * Similar to declareVariable, but returns a parameter declaration suitable for a procedure
     * parameter: it adds the IN keyword.
     * 
     * @param mapping
     * @param remoteTable
     * @param prefix
     * @return
     * @throws JDBCUnknownTypeException
     */
    String declareInputParameter(ColumnMapping mapping, DTable remoteTable, String prefix) 
            throws JDBCUnknownTypeException {
        
        prefix = adaptPrefix(prefix, true);
        DColumn dcol = createNonIdentityColumn(getDColumn(mapping, remoteTable, true));
        // The variable name is prefix plus the remote column name, with spaces turned into
        // underscores.
        return declareInputParameter(prefix + replaceSpaces(mapping.getRemoteColumn().getName()), getType(dcol));
    }
    
    /**
     * declareInputParameter
     * 
     * Prefixes the variable name with the IN keyword and follows it with the
     * variable datatype.
     * 
     * @param vaiableName (already fully constructed)
     * @param varType
     * @return
     */
    String declareInputParameter(String vaiableName, String varType) {
        return "IN "+vaiableName+" "+varType;    
    }

    /**
     * getMLSystemParameterType
     * <p/>
     * Gets the type used for parameters that hold MobiLink system values.
     * This function is only called from getRemoteColumnParameterType when the user
     *    column mapping does not describe one of the local variables.
     * @param columnName
     * @return the parameter type
     */
    String getMLSystemParameterType(String columnName) {
        return "varchar(128)";
    }
    
    /**
     * Returns the parameter type for the remote column of the given name, or the
     * MobiLink system parameter type if no mapping has such a remote column.
     * 
     * @param columnName
     * @param columnMappings
     * @param sourceTable
     * @return
     * @throws JDBCUnknownTypeException
     */
    String getRemoteColumnParameterType(String columnName, ColumnMapping[] columnMappings, DTable sourceTable) throws JDBCUnknownTypeException {
        
        for(ColumnMapping mapping : columnMappings) { 
            // The first mapping whose remote column name matches, ignoring case, decides the type.
            // Its consolidated column is looked up in the given table.
            if(mapping.getRemoteColumn().getName().equalsIgnoreCase(columnName)) {
                DColumn dcol = createNonIdentityColumn( sourceTable.findColumn(mapping.getConsolidatedColumn(), false));
                return getType(dcol);
            }
        }
        
        // When no mapping matches, the MobiLink system parameter type is used.
        return getMLSystemParameterType("s.username");
    }

    /**
     * getExtraParameterDeclarations
     * <p/>
     * Similar to declareInputParameter, but declares a parameter for each
     * {ml x.y} reference in the expression of a value mapping.
     *   
     * @param mapping The column mapping of interest
     * @param columnMappings Arrays of total column mapping
     * @param remoteTable
     * @return
     * @throws JDBCUnknownTypeException
     */
    List<String> getExtraParameterDeclarations(ColumnMapping mapping, ColumnMapping[] columnMappings, DTable remoteTable) 
            throws JDBCUnknownTypeException
    {
        List<String> lst = new Vector<String>();
        
        if(mapping instanceof ValueMapping) {
            // This can have variables names
            final String mapping_expression = getRemoteValue(mapping);
            // Look for something like {ml s.foo} or {ml foo.bar} or {ml r."col"}
            final String REGEX =  "\\{[\\s]*ml[\\s]+(\\w+)[\\s]*\\.[\\s]*\"?([^\\}\\s\"]+)\"?[\\s]*\\}";
            Pattern P = Pattern.compile(REGEX);
            Matcher M = P.matcher(mapping_expression);
            while(M.find()) {
                final String input_variable = M.group(1);
                final String prefix_var = M.group(2);
                // References to r or o declare an r_ parameter. They also declare an o_ parameter
                // unless the column is a primary key of the remote table. This order must match
                // getExtraParameterValues, which emits its values in the same sequence.
                if(input_variable.equals("r") || input_variable.equals("o")) {
                    boolean isPK = false;
                    for(DColumn col: remoteTable.getColumns()) {
                        if(StringHelper.equalsIgnoreCase(col.getName(), prefix_var) && col.isPrimaryKey()) {
                            isPK = true;
                            break;
                        }
                    }    
                    final String Prefix = adaptPrefix("r_", true);
                    lst.add(declareInputParameter(Prefix+replaceSpaces(prefix_var), getRemoteColumnParameterType(prefix_var, columnMappings, remoteTable)));
                    if(!isPK) {
                        final String oPrefix = adaptPrefix("o_", true);
                        lst.add(declareInputParameter(oPrefix+replaceSpaces(prefix_var), getRemoteColumnParameterType(prefix_var, columnMappings, remoteTable)));
                    }
                }
                else {
                    final String newPrefix = adaptPrefix(input_variable+"_", true);
                    // Other ml references, such as s.username, become parameters named after their
                    // own prefix and take the MobiLink system parameter type.
                    lst.add(declareInputParameter(newPrefix+prefix_var, getMLSystemParameterType(input_variable+"."+prefix_var)));
                }
            }
       }
       return lst;
    }

    /**
     * getExtraParameterValues
     * 
     * Returns the {ml x.y} values passed for the parameters declared by
     * getExtraParameterDeclarations.
     * 
     * @param mapping
     * @param remoteTable
     * @return
     */
    List<String> getExtraParameterValues(ColumnMapping mapping, DTable remoteTable) 
    {
        List<String> dps = new Vector<String>();
        if(mapping instanceof ValueMapping) {
            // This can have variables names
            final String mapping_expression = getRemoteValue(mapping);
            // Look for something like {ml s.foo} or {ml foo.bar}
            final String REGEX =  "\\{[\\s]*ml[\\s]+(\\w+)[\\s]*\\.[\\s]*\"?([^\\}\\s\"]+)\"?[\\s]*\\}";
            Pattern P = Pattern.compile(REGEX);
            Matcher M = P.matcher(mapping_expression);
            while(M.find()) {
                final String input_variable = M.group(1);
                final String postfix_var = M.group(2);
               
                /*
                 * For r or o references, pass the new value and, unless the column
                 * is a primary key, the old value. Other references are passed as is.
                 */
                if(input_variable.equals("r") || input_variable.equals("o")) {
                    boolean isPK = false;
                    for(DColumn col: remoteTable.getColumns()) {
                        if(StringHelper.equalsIgnoreCase(col.getName(), postfix_var) && col.isPrimaryKey()) {
                            isPK = true;
                            break;
                        }
                    }
                    // These values are emitted in the same order as the parameters from
                    // getExtraParameterDeclarations: the r value, then the o value for non-key
                    // columns.
                    dps.add("{ml r."+ quoteIfNeeded(postfix_var)+"}");
                    if(!isPK) {
                        dps.add("{ml o."+ quoteIfNeeded(postfix_var)+"}");
                    }
                }
                else {
                    dps.add("{ml "+input_variable+"."+quoteIfNeeded(postfix_var)+"}");
                }
            }
        }
        return dps;
    }

    /**
     * getTypeFromDeclaration
     * Helper function that is useful to get the type only from the 'declaration' - for example
     * used by set statements which may not have types ...
     * 
     * @param declaration
     * @return
     */
    String getTypeFromDeclaration(String declaration) {
      String[] s = declaration.split(" ");
      // This returns the text after the last single space. For example, "x varchar(10)" gives
      // "varchar(10)". Types written with an internal space would be cut.
      return s[s.length - 1];        
    }
    
    /**
     * Returns the variable name for the timestamp conflict column: the adapted
     * prefix followed by the column name with spaces replaced.
     * 
     * @param wrap
     * @param azPrefix
     * @param parm  passed to adaptPrefix; true if the variable is a parameter
     * @return
     */
    String getTimestampConflictVariable(SyncSettingsWrapper wrap, String azPrefix, boolean parm) {
        azPrefix = adaptPrefix(azPrefix, parm);
        DColumnReference colRef  = wrap.getTimestampConflictColumn();
        return azPrefix+replaceSpaces(colRef.getName());
    }

    /**
     * create "SET var = val;" portion of stored procedure
     * 
     * @param leftOp
     * @param rightOp
     * @return SET variable = rightHandExp;
     */
    public String setVariable(String leftOp, String rightOp) {
        return "SET "+leftOp+" = "+rightOp+";";
    }
    
    /**
     * get the local variable name that will be used in UPLOAD UPDATE and UPLOAD DELETE procedures.
     * 
     * @param remoteTable
     * @param mapping
     * @param prefix
     * @param prm
     * @return
     */
    String getVariable(DTable remoteTable, ColumnMapping mapping, String prefix, boolean prm) {
        if (mapping instanceof ValueMapping) {
            
            final String mapping_expression = getRemoteValue(mapping);
            // Look for something like {ml s.foo} or {ml foo.bar}
            final String REGEX =  "\\{[\\s]*ml[\\s]+(\\w+)[\\s]*\\.[\\s]*\"?([^\\}\\s\"]+)\"?[\\s]*\\}";
            Pattern P = Pattern.compile(REGEX);
            Matcher M = P.matcher(mapping_expression);
            
            StringBuffer sb = new StringBuffer();
            
            while(M.find()) {
                final String input_variable = M.group(1);
                final String postfix_var = M.group(2);
               
                /*
                 * r and o references use the supplied prefix; other references
                 * use their own name as prefix. Primary key columns always use
                 * the r_ prefix.
                 */
                String azPrefix = null;
               
                if(input_variable.equals("r") || input_variable.equals("o")) {
                    azPrefix = adaptPrefix(prefix, prm);
                }
                else {
                    azPrefix = adaptPrefix(input_variable+"_", prm);
                }
                for(DColumn col: remoteTable.getColumns()) {
                    if(StringHelper.equalsIgnoreCase(col.getName(), postfix_var) && col.isPrimaryKey()) {
                        // Primary key columns always use the r_ prefix, overriding whatever prefix
                        // was chosen above.
                        azPrefix = adaptPrefix("r_", prm);
                        break;
                    }
                }
                
                // appendReplacement treats '$' and '\' in the replacement as group references and
                // escapes, so names containing them would not be copied literally.
                M.appendReplacement(sb, azPrefix+replaceSpaces(postfix_var));
             }
            
            // Text after the last ml reference is kept as it is. An expression with no references
            // is returned unchanged.
            M.appendTail(sb);
            return sb.toString();
       }
       else {
           // Plain column mappings become prefix plus the remote column name, with spaces turned
           // into underscores. For example, "r_" and "unit price" give "r_unit_price".
           return adaptPrefix(prefix, prm) + replaceSpaces(mapping.getRemoteColumn().getName());
        }
    }
    

    /************************************************** Templates ***************************************/
    
    /**
     * represents a dummy table required by some DBMS'
     */
    public String fromDummy() {
      return "";  
    }

    public String ifNoRowsUpdated() {
        return "IF @@rowcount = 0 THEN";
    }

    public String beginIf(String condition) {
        // The INDENT and OUTDENT escape characters are interpreted by the SQL writer to adjust
        // indentation.
        char INDENT = SQLWriterEscapes.getInstance().INDENT;
        return "IF "+condition+" THEN "+INDENT;
    }
    
    public String beginElse() {
        char INDENT = SQLWriterEscapes.getInstance().INDENT;
        char OUTDENT = SQLWriterEscapes.getInstance().OUTDENT;
        return OUTDENT+"ELSE"+INDENT;
    }
    
    public String endIf() {
        char OUTDENT = SQLWriterEscapes.getInstance().OUTDENT;
        return OUTDENT+"END IF;";
    }

    public String resolveColumnConflict(DTable dtable, ColumnMapping mapping, boolean conflictDetectionOnRows, boolean old)
    {
        char CRLF = SQLWriterEscapes.getInstance().CRLF;
        StringBuilder builder = new StringBuilder();
        
        String cvar = null; 
        String ovar = null;
        String rvar = null;
        
        // The c_ variable always uses the non-parameter prefix form, while o_ and r_ follow the
        // old flag.
        cvar = getVariable(dtable, mapping, "c_", false);
        ovar = getVariable(dtable, mapping, "o_", old);
        rvar = getVariable(dtable, mapping, "r_", old);    
                
        
        // compare either the current value (c_) or the uploaded value (r_) with the old value (o_);
        // if the condition holds, the current value is set to the uploaded value
        String compExpr =  compareColumns( dtable, mapping, (conflictDetectionOnRows ? cvar : rvar), ovar, !conflictDetectionOnRows);
        
        builder.append(beginIf(compExpr)+CRLF);
        builder.append(setVariable(cvar,rvar)+CRLF);
        builder.append(endIf());
        
        return builder.toString();
    }    
    

    /**
     * escapeShellChars
     * 
     * Escapes shell characters in the value; the default implementation
     * returns the value unchanged.
     * 
     * @param value
     * @return  an escaped string
     */
    public String escapeShellChars(Object value) 
    {
        return value.toString();
    }
   
}
