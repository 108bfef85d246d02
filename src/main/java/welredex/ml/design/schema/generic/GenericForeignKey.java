/*
 * Foreign key implementation that keeps a reference to the factory that built it, compares itself
 * through DForeignKey.Helper, and obtains its XML marshaller through that factory.
 */
package welredex.ml.design.schema.generic;

import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.schema.DForeignKey;
import welredex.ml.design.schema.DForeignKeyImpl;
import welredex.ml.design.schema.Factory;

//------------------------------------------------------------------------
//                          GenericForeignKey
//------------------------------------------------------------------------

/**
 *  Generic foreign key implementation.
 *
 */
public class GenericForeignKey extends DForeignKeyImpl
{
   // Below, the private reference fields must be marked final.
   private final Factory _factory;

   /**
    * Every value except the factory goes to DForeignKeyImpl in the order received. The factory is
    * checked only by assert.
    */
   public GenericForeignKey(String    name,
                            String    pkCatName,
                            String    pkSchemaQualifier,
                            String [] pkColumnNames,
                            String    fkCatName,
                            String    fkSchemaQualifier,
                            String    fkTableName,
                            String [] fkColumnNames,
                            short     onUpdateAction,
                            short     onDeleteAction,
                            String    fkName,
                            short     deferrability,
                            Factory   factory)
   {
      super(name,
            pkCatName, pkSchemaQualifier, pkColumnNames,
            fkCatName, fkSchemaQualifier, fkTableName, fkColumnNames,
            onUpdateAction, onDeleteAction, fkName, deferrability);
      // Set the fields.
      this._factory = factory;

      // Check the fields.
      assert this._factory != null : factory;

   }

   public boolean equals(Object obj)
   {
      // Equality rules live in DForeignKey.Helper.equalForeignKeys, which receives this key and
      // the other object.
      return DForeignKey.Helper.equalForeignKeys(this, obj);
   }


   public Factory getFactory()
   {
      return this._factory;
   }


   public XMLMarshaller getXMLMarshaller()
   {
      // The marshaller is not stored but fetched from the factory on each call, so a factory
      // subclass decides which marshaller foreign keys use. A null factory would make this call
      // throw NullPointerException.
      return this.getFactory().getForeignKeyMarshaller();
   }


}  // end of class GenericForeignKey
