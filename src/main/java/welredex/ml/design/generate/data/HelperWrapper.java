/*
 * Holds one Helper chosen by setHelperKind and forwards nearly every call to it, so callers use a
 * single object whose SQL or shell text changes with the selected target. The constructor makes
 * the first selection with a null kind. Later calls to setHelperKind can swap in a shell helper
 * from a string or a database helper from a DatabaseKind. Every forwarded call then uses whichever
 * helper was stored last. dbfToRid, doubleUpSingleQuotes and the static getChecksum do their work
 * without the stored helper.
 */
package welredex.ml.design.generate.data;

import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.jdbc.JDBCUnknownTypeException;
import welredex.ml.design.mapping.ColumnMapping;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DColumnName;
import welredex.ml.design.schema.DColumnReference;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DTable;
import welredex.ml.design.schema.DTableName;
import welredex.ml.design.schema.DTableReference;
import welredex.ml.design.schema.DTrigger;
import welredex.ml.design.schema.DType;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Delegates to the Helper selected for the current database or shell kind.
 */
public class HelperWrapper { 

    //---------------------------------------------------------
    // Fields
    //---------------------------------------------------------

    private Helper helper;

    //---------------------------------------------------------
    // Initialization
    //---------------------------------------------------------

    public HelperWrapper() {
        // With null, the shell-name checks are skipped and the field gets whatever
        // Helper.getInstance returns for null, before any forwarded call can run.
        setHelperKind( null );
    }

    //---------------------------------------------------------
    // Method proxies
    //---------------------------------------------------------

    public void setHelperKind( Object kind ) {
        // Only the exact, case-sensitive strings "MSDOS" and "SH" select a shell helper, and each
        // is a shared singleton rather than a new object.
        if ( kind != null )
        {
            // Shell kinds are passed as strings
            if ( kind.equals( "MSDOS" ) ) { helper = MSDOSHelper.INSTANCE; return; }
            else if ( kind.equals( "SH" ) ) { helper = SHHelper.INSTANCE; return; }
        }

        // Null, unmatched strings and database kinds all reach this cast. A String such as "sh",
        // or any object that is not a DatabaseKind, throws ClassCastException here, and the
        // previously stored helper stays in place.
        helper = Helper.getInstance( (DatabaseKind) kind );
    }

    /**
     * From here on, each proxy passes its arguments unchanged to the stored helper and returns
     * that helper's result. Behavior therefore follows the most recently selected helper, not the
     * wrapper.
     */
    public  String addColumn( DSchema schema, DTable table, String columnName ) { return helper.addColumn(  schema, table, columnName ); }
    public  List asList( Object value ) { return helper.asList( value ); }
    public  DSchema copyConsolidatedSchema( SyncModelWrapper script ) { return helper.copyConsolidatedSchema( script ); }
    /**
     * The three createNonIdentity methods declare JDBCUnknownTypeException and let it propagate
     * from the helper as thrown.
     */
    public List<DColumnName> createNonIdentityColumns( Object obj ) throws JDBCUnknownTypeException { return helper.createNonIdentityColumns( obj ); }
	public DColumn createNonIdentityColumn( DColumn dColumn ) throws JDBCUnknownTypeException { return helper.createNonIdentityColumn( dColumn ); }
	public DType createNonIdentityType( DType dType ) throws JDBCUnknownTypeException { return helper.createNonIdentityType( dType ); }
    public List<DColumnReference> getIndexedSubsetColumns( boolean preservePrimaryKey, SyncSettingsWrapper syncSettings ) { return helper.getIndexedSubsetColumns( preservePrimaryKey, syncSettings ); }
	/**
	 * Needs no helper. It trims the path, and if the path ends in .db in any letter case, it drops
	 * the last two characters and appends rid, so the dot is kept. For example, " data.DB "
	 * becomes "data.rid", while "data.dbx" comes back trimmed but otherwise unchanged. A null path
	 * throws NullPointerException at trim.
	 */
	public String dbfToRid(String dbf) {
		// Replace .db with .rid if it exists. Else return path unchanged.
		dbf = dbf.trim();
		
		if ( dbf.toLowerCase().endsWith(".db"))
			return dbf.substring(0, dbf.length() - 2) + "rid";
		else
			return dbf;
	}
    /**
     * Prepares a value for an SQL single-quoted literal by doubling each apostrophe, so O'Brien
     * becomes O''Brien. Null returns null instead of throwing, and the plain quote pattern has no
     * regex meaning, so it matches literally.
     */
    public String doubleUpSingleQuotes( String inValue ) {
        if(inValue == null)
        	return null;
        else
            return inValue.replaceAll( "'", "''" );
    }
    /**
     * Equality hands the other object to the stored helper's equals. The wrapper is compared
     * through its helper, not field by field.
     */
    public boolean equals( Object obj ) { return helper.equals( obj ); }
    public  Map<DColumn, DColumn> getColumnMap( TableMappingWrapper mapping, DSchema upload, DSchema download, String style ) { return helper.getColumnMap( mapping, upload, download, style ); }
    /**
     * The two getColumns overloads differ only in whether a separate mapping object comes before
     * the TableMappingWrapper. Each reaches the helper overload with the same parameter list.
     */
    public  List<Helper.SQLKeywordPair> getColumns( Object mapping, TableMappingWrapper options, DSchema upload, DSchema download, String tablePrefix, String columnPrefix, String style ) { return helper.getColumns( mapping, options, upload, download, tablePrefix, columnPrefix, style ); }
    public  List<Helper.SQLKeywordPair> getColumns( TableMappingWrapper mapping, DSchema upload, DSchema download, String tablePrefix, String columnPrefix, String style ) { return helper.getColumns( mapping, upload, download, tablePrefix, columnPrefix, style ); }
    public  List<DColumn> getDColumns( TableMappingWrapper mapping, DTable table, String tablePrefix, String columnPrefix, String style ) { return helper.getDColumns( mapping, table, tablePrefix, columnPrefix, style ); }
    public  ColumnMapping [] getAllUploadMappings( TableMappingWrapper mapping ) { return helper.getAllUploadMappings( mapping ); }
    public  DColumn getDColumn( ColumnMapping mapping, DTable table, boolean consolidated ) { return helper.getDColumn( mapping, table, consolidated ); }
    public Set<DColumnReference> getPKColumnReferences( DTable table ) { return helper.getPKColumnReferences( table ); }
    /**
     * getRemoteValue and getOldRemoteValue each come with and without a remote table argument.
     * Each form reaches the helper overload of the same shape.
     */
    public  String getRemoteValue( ColumnMapping mapping ) { return helper.getRemoteValue( mapping ); }
    public  String getOldRemoteValue( ColumnMapping mapping ) { return helper.getOldRemoteValue( mapping ); }
    public  String getRemoteValue( DTable rTable, ColumnMapping mapping ) { return helper.getRemoteValue( rTable, mapping ); }
    public  String getOldRemoteValue( DTable rTable, ColumnMapping mapping ) { return helper.getOldRemoteValue( rTable,  mapping ); }
    /**
     * All three message-builder forms go through the helper rather than calling MessageBuilder
     * directly, so the selected helper decides how the builder is made.
     */
    public  MessageBuilder makeMessageBuilder() { return helper.makeMessageBuilder(); }
    public  MessageBuilder makeMessageBuilder( String key, Object arg ) { return helper.makeMessageBuilder( key, arg ); }
    public  MessageBuilder makeMessageBuilder( String key, Object [] args ) { return helper.makeMessageBuilder( key, args ); }
    public  String getDeclaration( Object object, boolean usingMobiLink ) { return helper.getDeclaration( object, usingMobiLink ); }
    public  String getSpatialDeclaration( Object object, boolean usingMobiLink ) { return helper.getSpatialDeclaration( object, usingMobiLink ); }
    public  String getName( Object object ) { return helper.getName( object); }
    public  String quoteIfNeeded( Object object ) { return helper.quoteIfNeeded( object ); }
    public  String quoteIfSh( Object object ) { return helper.quoteIfSh( object ); }
    public  String getTableNamePlaceholder() { return helper.getTableNamePlaceholder(); }
    public  String getType( Object object ) { return helper.getType( object ); }
    /**
     * The hash is the stored helper's hash, so two wrappers holding the same singleton helper hash
     * alike.
     */
    public int hashCode() { return helper.hashCode(); }
    public  String makeDeclarationList( String prefix, Object object ) { return helper.makeDeclarationList( prefix, object ); }
    public  String makeTimestampIndexName( SyncSettingsWrapper syncSettings, String table ) { return helper.makeTimestampIndexName( syncSettings, table ); }
    public  String makeDeleteIndexName( SyncSettingsWrapper syncSettings, String table ) { return helper.makeDeleteIndexName( syncSettings, table ); }
    public  String makeIndexName( SyncSettingsWrapper syncSettings, String table ) { return helper.makeIndexName( syncSettings, table ); }
    public  String makeDelShadowTableName( SyncSettingsWrapper syncSettings, String table ) { return helper.makeDelShadowTableName( syncSettings, table); }
    public  String makeUploadUpdateProcedureName( SyncSettingsWrapper syncSettings, String table, String format ) { return helper.makeUploadUpdateProcedureName( syncSettings, table, format); }
    public  String makeList( String header, Object object ) { return helper.makeList( header, object ); }
    public  String makeSelectIntoList( String prefix, Object object, Object id ) { return helper.makeSelectIntoList(  prefix, object, id ); }
    public  Map makeMap() { return helper.makeMap(); }
    public  Map makeMap( Object[] keyValuePairs ) { return helper.makeMap( keyValuePairs ); }
    public  String makeQuotedList( String prefix, Object object ) { return helper.makeQuotedList( prefix, object ); }
    public  String makeShadowJoinClause( DTable table, DTableReference tableRef, boolean modifyPK ) { return helper.makeShadowJoinClause( table, tableRef, modifyPK ); }
    public DTableName makeTableReference(String part1, String part2, String part3) {
        return helper.makeTableReference(part1, part2, part3);
    }
    /**
     * This form takes numeric trigger type and when-clause codes plus a removeIfUpdate flag.
     * makeTriggerDefinitionT takes the same inputs as strings, without that flag. The later
     * overload builds from an existing DTrigger and a short entry.
     */
    public DataCommon.TriggerDefinition makeTriggerDefinition( String triggerName, short triggerType, short whenClause, DTable dTable, int orderValue, String whereClause, boolean removeIfUpdate ) { return helper.makeTriggerDefinition( triggerName, triggerType, whenClause, dTable, orderValue, whereClause, removeIfUpdate ); }
    public DataCommon.TriggerDefinition makeTriggerDefinitionT( String triggerName, String triggerType, String whenClause, DTable dTable, int orderValue, String whereClause ) { return helper.makeTriggerDefinitionT( triggerName, triggerType, whenClause, dTable, orderValue, whereClause ); }
    public String makeTriggerName( String tableName, String triggerType ) { return helper.makeTriggerName( tableName, triggerType ); }
    public List<List<String>> makeUniqueConstraints( DTable table, DSchema schema ) { return helper.makeUniqueConstraints( table, schema ); }
    public  String makeUpdateSetClause( List<String> names, List<Object> mappings, String modifier ) { return helper.makeUpdateSetClause( names, mappings, modifier ); }
    public void mergeTriggers( DTable table, TableMappingWrapper tableMapping) { helper.mergeTriggers( table, tableMapping); }
    public  boolean needIfUpdate( DataCommon.TriggerDefinition existingDefinition, DataCommon.TriggerDefinition incomingDefinition ) { return helper.needIfUpdate( existingDefinition, incomingDefinition ); }
    public  List<DColumnName> removeColumnFromList( DColumnName[] dColumnArray, DColumnName unwantedDColumn, boolean allowMultipleRemovals ) { return helper.removeColumnFromList( dColumnArray, unwantedDColumn, allowMultipleRemovals ); }
    public  String repeat( String str, int count ) { return helper.repeat( str, count ); }
    public  int size( Object object ) { return helper.size( object ); }
    /**
     * Returns the stored helper's text, not a description of the wrapper itself.
     */
    public  String toString() { return helper.toString(); }
	public Helper.SQLKeyword makeSQLKeyword(String txt) { return helper.makeSQLKeyword(txt); }
	public Helper.SQLKeywordPair makeSQLKeywordPair(String txt1, String txt2) { return helper.makeSQLKeywordPair(txt1, txt2); }
	public DataCommon.TriggerDefinition makeTriggerDefinition(DTrigger trigger, DTable table,
			short entry) { return helper.makeTriggerDefinition(trigger, table, entry); }
	public String getSpatialValue(ColumnMapping mapping, boolean useOldValue) { return helper.getSpatialValue(mapping, useOldValue); }
    public boolean findSpatialType( DTable table, ColumnMapping mapping ) { return helper.findSpatialType( table, mapping ); }
    public String makeMLSpatialColumn( ColumnMapping mapping, boolean getWkb, boolean isOld ) { return helper.makeMLSpatialColumn( mapping, getWkb, isOld ); }
    public String makeMLSpatialVariable( ColumnMapping mapping, boolean getWkb, boolean isOld ) { return helper.makeMLSpatialVariable( mapping, getWkb, isOld ); }
	public boolean useAliases(ColumnMapping[] mappings, DSchema schema) { return helper.useAliases(mappings, schema); }
	public String getAlias() { return helper.getAlias(); }
    public Helper.SQLKeywordPair makeFetchValue( DTable lTable, DTable rTable, ColumnMapping mapping, boolean isUpload ) { return helper.makeFetchValue( lTable, rTable, mapping, isUpload); }
    public String removeDownloadSpatialPhrase( Object valuePair ) { return helper.removeDownloadSpatialPhrase( valuePair ); }
	public List<Helper.SQLKeyword> getNullForPKs(TableMappingWrapper tableMapping,
			DSchema schema) { return helper.getNullForPKs(tableMapping, schema); }
	/**
	 * Static, so it needs no selected helper and gives the same result whichever wrapper calls it.
	 */
	public static String getChecksum( String summaryText ) { return Helper.getChecksumFromSummaryText( summaryText ); }

    //---------------------------------------------------------
    // Extra method proxies
    //---------------------------------------------------------

    public  String compareColumns( DTable table, DTable remoteTable, ColumnMapping mapping, boolean firstArgIsLocal ) { return helper.compareColumns( table, remoteTable, mapping, firstArgIsLocal ); }
    /**
     * The two compareColumns overloads reach different helper methods. The one taking a remote
     * table builds both sides from the mapping. This one compares value strings the caller already
     * built. The MSS helper overrides the first and the MySQL helper the second.
     */
    public  String compareColumns( DTable table, ColumnMapping mapping, String value1, String value2, boolean includeValidErrorCheck ) { return helper.compareColumns( table, mapping, value1, value2, includeValidErrorCheck ); }
    /**
     * Conflict-detection style and upload-update style are both decided by the helper from the
     * sync settings, the table mapping, and the schema or table.
     */
    public boolean useFetchBasedConflictDetection( SyncSettingsWrapper syncSettings, TableMappingWrapper tableMapping, DSchema schema ) { return helper.useFetchBasedConflictDetection( syncSettings, tableMapping, schema ); }
    public String getUploadUpdateStyle( SyncSettingsWrapper syncSettings, TableMappingWrapper tableMapping, DTable table ) { return helper.getUploadUpdateStyle( syncSettings, tableMapping, table ); }
    /**
     * Both declaration proxies can throw JDBCUnknownTypeException from the helper. The MSS
     * helper's two-string declareInputParameter is a separate overload that these proxies do not
     * call directly.
     */
    public String declareVariable( ColumnMapping mapping, DTable dTable, String varName ) throws JDBCUnknownTypeException { return helper.declareVariable( mapping, dTable, varName ); }
    public String declareInputParameter( ColumnMapping mapping, DTable dTable, String varName ) throws JDBCUnknownTypeException { return helper.declareInputParameter( mapping, dTable, varName ); }
    public List<String> getExtraParameterDeclarations( ColumnMapping mapping, ColumnMapping[] mappings, DTable table ) throws JDBCUnknownTypeException { return helper.getExtraParameterDeclarations( mapping, mappings, table ); }
    public List<String> getExtraParameterValues( ColumnMapping mapping, DTable table ) { return helper.getExtraParameterValues( mapping, table ); }
    public String getTypeFromDeclaration( String declaration ) { return helper.getTypeFromDeclaration( declaration ); }
    public String getVariable( DTable dTable, ColumnMapping mapping, String altName, boolean isOld ) { return helper.getVariable( dTable, mapping, altName, isOld ); }
    public String getTimestampConflictVariable( SyncSettingsWrapper syncSettings, String ts, boolean isOld ) { return helper.getTimestampConflictVariable( syncSettings, ts, isOld ); }
    /**
     * These return control-flow fragments for the selected dialect. With MSS, emit beginIf first,
     * then optionally beginElse, then endIf, because beginElse and endIf each close the block
     * opened before them.
     */
    public String fromDummy() { return helper.fromDummy(); }
    public  String ifNoRowsUpdated() { return helper.ifNoRowsUpdated(); }
    public String beginIf( String statement ) { return helper.beginIf( statement ); }
    public String beginElse() { return helper.beginElse(); }
    public String endIf() { return helper.endIf(); }
    public String resolveColumnConflict( DTable table, ColumnMapping mapping, boolean allSqlVariants, boolean checkForNull ) { return helper.resolveColumnConflict( table, mapping, allSqlVariants, checkForNull ); }
    /**
     * Passes the name and password unchanged; the hex output is produced entirely by the helper.
     */
    public String hashMLPwdToHex( String name, String pwd ) { return helper.hashMLPwdToHex( name, pwd ); }
    /**
     * With the SH helper selected, parentheses and semicolons come back preceded by a backslash.
     */
    public String escapeShellChars(Object arg) { return helper.escapeShellChars( arg ); }
}
