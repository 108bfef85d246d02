/*
 * Numeric type implementation whose precision and scale are held by its base class. Equality and
 * hashing come from DNumericType.Helper, and its marshaller comes from the building factory.
 */
package welredex.ml.design.schema.generic;

import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.jdbc.JDBCType;
import welredex.ml.design.schema.DNumericType;
import welredex.ml.design.schema.DNumericTypeImpl;
import welredex.ml.design.schema.Factory;

//------------------------------------------------------------------------
//                            GenericNumericType
//------------------------------------------------------------------------

/**
 *  Generic numeric type implementation.
 */
public class GenericNumericType extends DNumericTypeImpl
{
   // Below, the private reference fields must be marked final.
   private final Factory _factory;


   /**
    * Precision, scale and name go unchanged to DNumericTypeImpl; the factory is checked only by
    * assert.
    */
   public GenericNumericType(JDBCType jdbcType,
                             int      precision,
                             int      scale,
                             String   typeName,
                             Factory  factory)
   {
      super(jdbcType, precision, scale, typeName);
      // Set the fields.
      this._factory = factory;
      // Check the fields.
      assert this._factory != null : factory;
   }

   public boolean equals(Object obj)
   {
      return DNumericType.Helper.equalTypes(this, obj);
   }

   public Factory getFactory()
   {
      return this._factory;
   }

  
   public XMLMarshaller getXMLMarshaller()
   {
      // Numeric and other types share the factory's type marshaller, while foreign keys and
      // procedure columns use their own.
      return this.getFactory().getTypeMarshaller();
   }

  
   public int hashCode()
   {
      // Hashing uses the same helper as equals, so both follow one definition of a numeric type's
      // identity.
      return DNumericType.Helper.computeHash(this);
   }


}  // end of class GenericNumericType
