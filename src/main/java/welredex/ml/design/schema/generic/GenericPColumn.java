/*
 * Procedure column implementation that adds a factory reference to a name, ordinal, type and mode.
 * Equality and hashing come from DPColumn.Helper, and marshalling goes through the factory's
 * procedure-column marshaller.
 */
package welredex.ml.design.schema.generic;

import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.schema.DPColumn;
import welredex.ml.design.schema.DPColumnImpl;
import welredex.ml.design.schema.DType;
import welredex.ml.design.schema.Factory;

//------------------------------------------------------------------------
//                               GenericPColumn
//------------------------------------------------------------------------

/**
 *  Generic procedure column implementation.
 *
 */
public class GenericPColumn extends DPColumnImpl
{
   // Below, the private reference fields must be marked final.
   private final Factory _factory;


   /**
    * The factory is checked by assert only; if it is null with assertions off, getXMLMarshaller
    * throws NullPointerException later.
    */
   public GenericPColumn(String name, int ordinal, DType type, short mode,
                         Factory factory)
   {
      super(name, ordinal, type, mode);
      // Set the fields.
      this._factory = factory;
      // Check the fields.
      assert this._factory != null : factory;
   }


   /**
    * equals and hashCode both delegate to DPColumn.Helper, so changes to what counts as equal
    * belong there.
    */
   public boolean equals(Object obj)
   {
      return DPColumn.Helper.equalPColumns(this, obj);
   }


   public Factory getFactory()
   {
      return this._factory;
   }


   public XMLMarshaller getXMLMarshaller()
   {
      return this.getFactory().getPColumnMarshaller();
   }


   public int hashCode()
   {
      return DPColumn.Helper.computeHash(this);
   }


}  // end of class GenericPColumn
