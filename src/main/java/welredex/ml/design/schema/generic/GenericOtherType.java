package welredex.ml.design.schema.generic;

import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.jdbc.JDBCType;
import welredex.ml.design.schema.DOtherType;
import welredex.ml.design.schema.DOtherTypeImpl;
import welredex.ml.design.schema.Factory;

//------------------------------------------------------------------------
//                              GenericOtherType
//------------------------------------------------------------------------

/**
 *  Generic other type implementation.
 */
public class GenericOtherType extends DOtherTypeImpl
{
   // Below, the private reference fields must be marked final.
   private final Factory _factory;


   /**
    * The factory must not be null; the check is only an assert.
    */
   public GenericOtherType(JDBCType jdbcType, String typeName, Factory factory)
   {
      super(jdbcType, typeName);
      // Set the fields.
      this._factory = factory;
      // Check the fields.
      assert this._factory != null : factory;
   }


   /**
    * equals and hashCode both use DOtherType.Helper, so they stay consistent with each other.
    */
   public boolean equals(Object obj)
   {
      return DOtherType.Helper.equalTypes(this, obj);
   }


   public Factory getFactory()
   {
      return this._factory;
   }


   public XMLMarshaller getXMLMarshaller()
   {
      return this.getFactory().getTypeMarshaller();
   }


   public int hashCode()
   {
      return DOtherType.Helper.computeHash(this);
   }


}  // end of class GenericOtherType
