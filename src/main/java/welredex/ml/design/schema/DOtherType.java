/*
 * A database type described only by its JDBC type and type name, with no digits or scale. Helper
 * computes a hash from those two values and compares two such types on the same two, so types that
 * compare equal also hash alike.
 */
package welredex.ml.design.schema;

import welredex.ml.design.common.ObjectHelper;

public interface DOtherType extends DType {
    

    

    public static class Helper 
    {

        /**
         * Starts from 17, folds in the JDBC type, then folds the type name into that result.
         */
        public final static int computeHash(DOtherType dType) 
        {
            
            int hashDigits = ObjectHelper.hashCode(17, dType.getType());
            
            hashDigits = ObjectHelper.hashCode(hashDigits, dType.getTypeName());
            
            return hashDigits;

        } //method

        
        /**
         * Accepts any two objects. The same reference, including two nulls, is equal. A null or
         * non-DOtherType on either side is unequal, and otherwise the check goes to sameTypes.
         */
        final public static boolean equalTypes(Object o1, Object o2) 
        {

            if (o1 == o2) 
            {
                return true;
            } 
            else if ( !(o1 instanceof DOtherType) 
                      ||  
                      !(o2 instanceof DOtherType)) 
            {
                return false;
            } 
            else 
            {
                return sameTypes(
                        (DOtherType)o1,
                        (DOtherType)o2);
            } //if
        } //method


        final public static boolean sameTypes(
                DOtherType type1, 
                DOtherType type2) 
        {
            if (type1 == type2) 
            {
                return true;
            } 
            else if (type1 == null  
                     || 
                     type2 == null) 
            {
                return false;
            } 
            else 
            {
                // Equal only when both the JDBC type and the type name match through
                // ObjectHelper.equals.
                return (ObjectHelper.equals(type1.getType(),
                                            type2.getType())
                        
                        && ObjectHelper.equals(type1.getTypeName(),
                                               type2.getTypeName()));
            } //if
        } //sameTypes

        
    };

};//class
