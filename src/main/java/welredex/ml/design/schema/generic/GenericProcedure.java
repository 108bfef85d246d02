/*
 * Procedure implementation that adds a factory reference and a lazily built full name to the
 * inherited owner, qualifier, name and parameter columns. The full name is computed on first
 * request and then cached. Equality and hashing come from DProcedure.Helper, and the marshaller
 * comes from the factory.
 */
package welredex.ml.design.schema.generic;

import welredex.ml.design.common.XMLMarshaller;
import welredex.ml.design.schema.DPColumn;
import welredex.ml.design.schema.DProcedure;
import welredex.ml.design.schema.DProcedureImpl;
import welredex.ml.design.schema.Factory;

//------------------------------------------------------------------------
//                             GenericProcedure
//------------------------------------------------------------------------

/**
 *  Generic procedure implementation.
 */
public class GenericProcedure extends DProcedureImpl
{
   /**
    *  Cached string representation of {@link #getFullName()}.
    */
   private String _fullName;

   // Below, the private reference fields must be marked final.
   private final Factory _factory;

   /**
    * The qualifier is passed to the base class but plays no part in getFullName.
    */
   public GenericProcedure(String     ownerName,
                           String     qualifier,
                           String     procName,
                           DPColumn[] columns,
                           Factory    factory)
   {
      super(ownerName, qualifier, procName, columns);
      // Set the fields.
      this._factory = factory;
      // Check the fields.
      assert this._factory != null : factory;
   }


   public boolean equals(Object obj)
   {
      return DProcedure.Helper.equalProcedures(this, obj);
   }


   public Factory getFactory()
   {
      return this._factory;
   }


   public String getFullName()
   {
      // The name is computed once and kept, so the owner and procedure names are assumed not to
      // change afterwards. If the result is null (empty owner and null procedure name), the cache
      // stays empty and the work repeats on each call.
      if (this._fullName == null)
      {
         String ownerName = this.getOwnerName();
         String procName = this.getProcedureName();
         // An owner that is null or of length zero leaves just the procedure name. Owner dba and
         // name p1 give dba.p1, while a zero-length owner with name p1 gives p1.
         if ((ownerName != null) && (ownerName.length() > 0))
            this._fullName = ownerName + "." + procName;
         else
            this._fullName = procName;
      }
      // SchemaDiffer.KEY_PROCS_ON_FULL_NAME pairs procedures on this value.
      return this._fullName;
   }


   public XMLMarshaller getXMLMarshaller()
   {
      return this.getFactory().getProcedureMarshaller();
   }


   public int hashCode()
   {
      return DProcedure.Helper.computeHash(this);
   }


}  // end of class GenericProcedure
