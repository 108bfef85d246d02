/*
 * Column implementation that adds a reference to its building factory to the inherited column
 * data, and takes equality and hashing from shared DColumn helpers.
 */
package welredex.ml.design.schema.generic;

import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DColumnImpl;
import welredex.ml.design.schema.DType;
import welredex.ml.design.schema.Factory;

//------------------------------------------------------------------------
//                               GenericColumn
//------------------------------------------------------------------------

/**
 *  Generic column implementation.
 */
public class GenericColumn extends DColumnImpl
{
   // Below, the private reference fields must be marked final.
   private final Factory _factory;


   /**
    * The factory is checked by assert only, so with assertions disabled a null factory is stored
    * without complaint.
    */
   public GenericColumn(String   name,
                        int      ordinal,
                        DType    type,
                        boolean  isPrimaryKey,
                        boolean  isNullable,
                        String   defaultValue,
                        Factory  factory)
   {
      super(name, ordinal, type, isPrimaryKey, isNullable, defaultValue);
      // Set the fields.
      this._factory = factory;
      // Check the fields.
      assert this._factory != null : factory;

   }

   /**
    * equals and hashCode both delegate to DColumn.Helper, so rules about what makes two columns
    * equal belong there.
    */
   public boolean equals(Object obj)
   {
      return DColumn.Helper.equalColumns(this, obj);
   }


   public Factory getFactory()
   {
      return this._factory;
   }

 
   public int hashCode()
   {
      return DColumn.Helper.computeHash(this);
   }


}  // end of class GenericColumn
