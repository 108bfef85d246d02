/*
 * Schema implementation built by GenericFactory. It takes its case sensitivity from that factory,
 * and bases equality and hashing on DSchema.Helper and marshalling on the factory's schema
 * marshaller.
 */
package welredex.ml.design.schema.generic;

import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.schema.DProcedure;
import welredex.ml.design.schema.DPublication;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DSchemaImpl;
import welredex.ml.design.schema.DTable;
import welredex.ml.design.schema.Factory;

//------------------------------------------------------------------------
//                               GenericSchema
//------------------------------------------------------------------------

/**
 *  Generic schema implementation.
 */
public class GenericSchema extends DSchemaImpl
{
   // Below, the private reference fields must be marked final.
   private final GenericFactory _factory;

   public GenericSchema(String         ownerName,
                        DTable[]       tables,
                        DPublication[] pubs,
                        DProcedure[]   procs,
                        GenericFactory factory)
   {
      // The factory is used before any field is set, so a null factory throws NullPointerException
      // here. With GenericFactory's own isCaseSensitive, the flag passed is true.
      super(ownerName, tables, pubs, procs, factory.isCaseSensitive());
      // Set the fields.
      this._factory = factory;
   }


   public boolean equals(Object obj)
   {
      return DSchema.Helper.equalSchemas(this, obj);
   }


   /**
    * Returns the stored GenericFactory under the wider Factory type.
    */
   public Factory getFactory()
   {
      return this._factory;
   }


   public XMLMarshaller getXMLMarshaller()
   {
      // Each call looks the marshaller up through the factory rather than holding one.
      return this.getFactory().getSchemaMarshaller();
   }


   public int hashCode()
   {
      return DSchema.Helper.computeHash(this);
   }


}  // end of class GenericSchema
