/*
 * Declares how a schema model gets built. Each implementation creates columns, foreign keys,
 * procedures, tables, triggers, schemas and column types, and supplies the XML marshaller for each
 * kind of object. DTypeImpl.getASAEquivalent asks a type's factory for its getDatabaseKind and
 * branches on the answer to choose per-database conversions. It builds the converted types with
 * ASAFactory's createType. DTypeMarshaller reads a type element and maps its attributes onto one
 * of the four typed create methods, so those methods decide which concrete DType class a stored
 * schema is read back as.
 */
package welredex.ml.design.schema;

import welredex.ml.design.jdbc.ColumnMetaData;
import welredex.ml.design.jdbc.CreateType;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.jdbc.ForeignKeyMetaData;
import welredex.ml.design.jdbc.JDBCType;
import welredex.ml.design.jdbc.JDBCUnknownTypeException;
import welredex.ml.design.jdbc.PColumnMetaData;
import welredex.ml.design.jdbc.ProcedureMetaData;
import welredex.ml.design.jdbc.TableMetaData;
import welredex.ml.design.jdbc.TriggerMetaData;

import java.util.List;

public interface Factory
{
    DColumn createColumn(String name) throws JDBCUnknownTypeException;
    DColumn createColumn(ColumnMetaData meta, boolean isPrimaryKey) throws JDBCUnknownTypeException;
    DColumn createColumn(String name, int ordinal, DType type,
        boolean isPrimaryKey, boolean isNullable, String defaultValue) throws JDBCUnknownTypeException;
    DColumn[] createColumnArray(int ncols);

    DForeignKey createForeignKey(List<ForeignKeyMetaData> foreignkeylist);
    DForeignKey createForeignKey(DForeignKey copy);
    DForeignKey createForeignKey(String name, String pkSchema, String pkTable,
        String[] pkCols, String fkdbName, String fkSchemaName,
        String fkTableName, String[] fkcolNames, short updateRule,
        short deleteRule, String tableName, short deferrability);
    DForeignKey[] createForeignKeyArray(int nfks);

    /**
     * When reading XML, DTypeMarshaller passes 0 for a missing digits or scale attribute and
     * NUMERIC when the JDBC name is not recognised. On writing it leaves out zero values, so 0
     * must mean "not set" here for a type to survive a round trip.
     */
    DNumericType createNumericType(JDBCType type, int digits, int scale, String typename);
    DOtherType createOtherType(JDBCType type, String typename);

    DPColumn createPColumn(PColumnMetaData pmeta) throws JDBCUnknownTypeException;
    DPColumn createPColumn(String name, int ordinal, DType type, short mode) throws JDBCUnknownTypeException;
    DPColumn[] createPColumnArray(int ncols);

    DProcedure createProcedure(ProcedureMetaData meta, DPColumn[] params);
    DProcedure createProcedure(String dbName, String schemaName,
        String procedureName, DPColumn[] params);
    DProcedure[] createProcedureArray(int nprocedures);

    DSchema createSchema(String schemaname);
    DSchema createSchema(String name, DTable[] inTables, DPublication[] inPublications);
    DSchema createSchema(String name, DTable[] dTable,
                         DPublication[] dPublicationArray, DProcedure[] dProcedureArray);

    /**
     * The srid may be null. The marshaller passes null when the srid attribute is empty or is not
     * an integer. DTypeImpl.getULEquivalent passes null to drop any SRID other than 0 or 4326, so
     * 3857 becomes null while 4326 is kept.
     */
    DSpatialType createSpatialType(JDBCType type, String typename, Integer srid);
    /**
     * The length arrives as 0 when the XML has no length attribute. getULSupport multiplies the
     * length of an nchar or nvarchar equivalent by 4 bytes, so a length of 8192 gives 32768 bytes,
     * one past the 32767-byte limit, and yields NCHAR_TOO_LONG.
     */
    DStringType createStringType(JDBCType type, int length, String typename);

    DTable createTable(String tablename);
    DTable createTable(TableMetaData meta);
    DTable createTable(TableMetaData meta, DColumn[] cols);
    DTable createTable(TableMetaData meta, DColumn[] cols, DTrigger[] trigs);
    DTable createTable(String dbname, String schemaname, String tablename, DColumn[] cdchcolarray);
    DTable createTable(String tableDbName, String tableSchemaName,
                       String tableName, DColumn[] dColumnArray, DTrigger[] dTriggerArray);
    DTable createTable(String tableDbName, String tableSchemaName,
                       String tableName, String tableRemarks, DColumn[] dColumnArray, DTrigger[] dTriggerArray);
    DTable createTable(String tableDbName, String tableSchemaName,
                       String tableName, String tableRemarks, DColumn[] dColumnArray,
                       DForeignKey[] dForeignKeyArray, DTrigger[] dTriggerArray);
    DTable createTable(String tableDbName, String tableSchemaName,
                       String tableName, String tableRemarks, boolean isSystem, DColumn[] dColumnArray,
                       DForeignKey[] dForeignKeyArray, DTrigger[] dTriggerArray);
    DTable[] createTableArray(int ntables);

    // Factory methods for triggers
    public DTrigger createTrigger(TriggerMetaData meta);
    public DTrigger createTrigger(String dbTrigName, short triggerScope, short triggerType,
        String owningSchemaName, String owningTableName, String definition, String triggerEvent);
    public DTrigger[] createTriggerArray(int ntriggers);

    /**
     * DTypeImpl builds its converted types with the (JDBCType, size, scale) form just below, where
     * size carries digits or length. For example, an Oracle CHAR of length 10 becomes
     * createType(VARCHAR, 10, 0), and a ROWID is given 64 digits before the generic mapping.
     */
    DType createType(CreateType ct) throws JDBCUnknownTypeException;
    // Individual types can be transformed generically like this
    DType createType(JDBCType type, int size, int scale) throws JDBCUnknownTypeException;

    DColumnMarshaller getColumnMarshaller();
    DForeignKeyMarshaller getForeignKeyMarshaller();
    DPColumnMarshaller getPColumnMarshaller();
    DProcedureMarshaller getProcedureMarshaller();

    // Get the DatabaseKind for these factory functions.
    DatabaseKind getDatabaseKind();

    DSchemaMarshaller getSchemaMarshaller();

    DTableMarshaller getTableMarshaller();
    DTriggerMarshaller getTriggerMarshaller();
    /**
     * The marshaller writes each type as a "type" element with category, jdbc and typename
     * attributes. It reads that element back through the Factory it was constructed with.
     */
    DTypeMarshaller getTypeMarshaller();

    /**
     * Answers the question: Is the named table a MobiLink system table.
     * 
     * @param table
     *            The name of the table
     * @return True if the table is a MobiLink system table.
     */
    boolean isMobiLinkTable(DTableName table);

    /**
     * Answers the question: Is the named table a system table.
     * 
     * @param table
     *            The name of the table
     * @return True if the table is a system table.
     */
    boolean isSystemTable(DTableName table);

    // tells whether this database supports publications
    boolean supportsPublications();
    
    
    public boolean isCaseSensitive();
    
}; // end interface Factory
