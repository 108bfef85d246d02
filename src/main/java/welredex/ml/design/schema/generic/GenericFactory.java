/*
 * Factory that builds the generic implementations of schema elements, passing itself into each so
 * the element can later reach its XML marshaller through getFactory. Each element kind has a
 * create method and an array method. The array methods build arrays of the generic class, so
 * storing an element of another class in them throws ArrayStoreException. getInstance gives a
 * shared instance of the GENERIC kind, while subclasses can construct one with another kind. The
 * factory reports itself as case sensitive and without publication support.
 */
package welredex.ml.design.schema.generic;

import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.jdbc.JDBCType;
import welredex.ml.design.jdbc.JDBCUnknownTypeException;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DForeignKey;
import welredex.ml.design.schema.DNumericType;
import welredex.ml.design.schema.DOtherType;
import welredex.ml.design.schema.DPColumn;
import welredex.ml.design.schema.DProcedure;
import welredex.ml.design.schema.DPublication;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DSpatialType;
import welredex.ml.design.schema.DStringType;
import welredex.ml.design.schema.DTable;
import welredex.ml.design.schema.DTrigger;
import welredex.ml.design.schema.DType;
import welredex.ml.design.schema.FactoryImpl;

//------------------------------------------------------------------------
//                               GenericFactory
//------------------------------------------------------------------------

/**
 *  Generic factory.
 */
public class GenericFactory extends FactoryImpl
{
   /**
    * Protected, so outside subclasses the shared instance is the only way to get one; a null kind
    * falls back to GENERIC.
    */
   protected GenericFactory(DatabaseKind kind)
   {
      super();

      this._kind = ((kind != null) ? kind : DatabaseKind.GENERIC);
   }

   public DColumn createColumn(String  name,
                               int     ordinal,
                               DType   type,
                               boolean isPrimaryKey,
                               boolean isNullable,
                               String  defaultValue)
                  throws JDBCUnknownTypeException
   {
      // Passing this ties the column to this factory, and GenericColumn asserts that it is
      // non-null.
      return new GenericColumn(name, ordinal, type, isPrimaryKey, isNullable,
                               defaultValue, this);
   }

   public DColumn[] createColumnArray(int entries)
   {
      // The array is a GenericColumn[] behind a DColumn[] type, so only GenericColumn instances
      // may be stored into it.
      return new GenericColumn[entries];
   }

   public DForeignKey createForeignKey(String    name,
                                       String    pkCatalog,
                                       String    pkSchemaQualifier,
                                       String [] pkColumnNames,
                                       String    fkCatalog,
                                       String    fkSchemaQualifier,
                                       String    fkName,
                                       String [] fkColumnNames,
                                       short     onUpdateAction,
                                       short     onDeleteAction,
                                       String    checkExpression,
                                       short     enforcement)
   {
      // Values reach GenericForeignKey's parameters by position, and several parameter names
      // differ between the two signatures, so check that constructor's order before reordering
      // anything here.
      return new GenericForeignKey(name,
                                   pkCatalog, pkSchemaQualifier, pkColumnNames,
                                   fkCatalog, fkSchemaQualifier, fkName,
                                   fkColumnNames,
                                   onUpdateAction, onDeleteAction,
                                   checkExpression, enforcement,
                                   this);
   }

   public DForeignKey[] createForeignKeyArray(int entries)
   {
      // Each array method returns an array of the requested length filled with nulls; a negative
      // count throws NegativeArraySizeException.
      return new GenericForeignKey[entries];
   }

   public DPColumn createPColumn(String  name,
                                 int     ordinal,
                                 DType   type,
                                 short   mode)
                  throws JDBCUnknownTypeException
   {
      return new GenericPColumn(name, ordinal, type, mode, this);
   }

   public DPColumn[] createPColumnArray(int entries)
   {
      return new GenericPColumn[entries];
   }

   public DProcedure createProcedure(String     ownerName,
                                     String     qualifier,
                                     String     name,
                                     DPColumn[] columns)
   {
      return new GenericProcedure(ownerName, qualifier, name, columns, this);
   }

   public DProcedure[] createProcedureArray(int entries)
   {
      return new GenericProcedure[entries];
   }

   public DNumericType createNumericType(JDBCType jdbcType,
                                         int      precision,
                                         int      scale,
                                         String   name)
   {
      return new GenericNumericType(jdbcType,
                                   precision, scale, name, this);
   }

   public DOtherType createOtherType(JDBCType jdbcType, String name)
   {
      return new GenericOtherType(jdbcType, name, this);
   }

   public DSchema createSchema(String       ownerName,
                               DTable[]     tables,
                               DPublication[] pubs,
                               DProcedure[] procs)
   {
      // The schema reads this factory's isCaseSensitive value during construction. The
      // publications array is passed on even though supportsPublications returns false.
      return new GenericSchema(ownerName, tables, pubs, procs, this);
   }

   public DSpatialType createSpatialType(JDBCType jdbcType,
                                         String   name,
                                         Integer  srid)
   {
      return new GenericSpatialType(jdbcType, name, srid, this);
   }

   public DStringType createStringType(JDBCType jdbcType,
                                       int      length,
                                       String   name)
   {
      return new GenericStringType(jdbcType, length, name, this);
   }

   public DTable createTable(String         ownerName,
                             String         qualifier,
                             String         name,
                             String         description,
                             boolean        noTriggers,
                             DColumn[]      columns,
                             DForeignKey[]  fks,
                             DTrigger[]     triggers)
   {
      return new GenericTable(ownerName, qualifier, name,
                              description, noTriggers,
                              columns, fks, triggers, this);
   }

   public DTable[] createTableArray(int entries)
   {
      return new GenericTable[entries];
   }

   public DTrigger createTrigger(String name,
                                 short  time,
                                 short  events,
                                 String type,
                                 String description,
                                 String body,
                                 String whenClause)
   {
      return new GenericTrigger(name, time, events, type,
                                description, body, whenClause,
                                this);
   }

   public DTrigger[] createTriggerArray(int entries)
   {
      return new GenericTrigger[entries];
   }

   public DatabaseKind getDatabaseKind()
   {
      // Set once in the constructor and never null there, since a null kind is replaced by
      // GENERIC.
      return this._kind;
   }

   /**
    *  Get the singleton instance of this class.
    */
   public static GenericFactory getInstance()
   {
      // The instance is created during class initialisation, so every call returns the same
      // object, and its kind is GENERIC.
      return GenericFactory._singleton;
   }

   public boolean supportsPublications()
   {
      return false;
   }
   
   
   public boolean isCaseSensitive()
   {
      // GenericSchema hands this value to DSchemaImpl, so schemas from this factory are built case
      // sensitive, while SchemaDiffer still matches names case-insensitively.
      return true;
   }

   // -------------------------- fields ---------------------------------

   /**
    *  The singleton instance of this class.
    */
   private static final GenericFactory _singleton =
      new GenericFactory(DatabaseKind.GENERIC);


   /** 
    * The database kind supported by this factory.
    */
   private DatabaseKind _kind;

} // end of class GenericFactory
