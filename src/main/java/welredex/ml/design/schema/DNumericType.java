/*
 * A database type that adds digit count and scale to DType. Helper computes a hash from JDBC type,
 * digits, scale and type name, and compares two numeric types on those same four values, so types
 * that compare equal also hash alike.
 */
package welredex.ml.design.schema;

import welredex.ml.design.common.ObjectHelper;

public interface DNumericType extends DType {

  
    
    
    int getDigits();
    
    
    int getScale();

    
    
    
    
    public static class Helper {

        /**
         * Starts from 17 and folds in the JDBC type, digits, scale and type name in turn, each
         * step building on the previous result.
         */
        public final static int computeHash(DNumericType dType) {
            
            int hashDigits = ObjectHelper.hashCode(17, dType.getType());
            
            hashDigits = ObjectHelper.hashCode(hashDigits, dType.getDigits());
            hashDigits = ObjectHelper.hashCode(hashDigits, dType.getScale());
            hashDigits = ObjectHelper.hashCode(hashDigits, dType.getTypeName());
            
            return hashDigits;

        } //method
        
        /**
         * Accepts any two objects. The same reference, including two nulls, is equal. A null or
         * non-DNumericType on either side is unequal, and otherwise the check goes to sameTypes.
         */
        final public static boolean equalTypes(
                Object o1, 
                Object o2) {

            if (o1 == o2) 
            {
                return true;
            } 
            else if ( !(o1 instanceof DNumericType) 
                      ||  
                      !(o2 instanceof DNumericType)) 
            {
                return false;
            } 
            else 
            {
                return sameTypes(
                        (DNumericType)o1,
                        (DNumericType)o2);
            } //if
        } //equalTypes

        final public static boolean sameTypes(
                DNumericType type1, 
                DNumericType type2) 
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
                // Digits and scale are compared as ints, the type and type name through
                // ObjectHelper.equals.
                return (ObjectHelper.equals(type1.getType(),
                                            type2.getType())
                        
                        && type1.getDigits() == type2.getDigits()
                        && type1.getScale() == type2.getScale()
                        
                        && ObjectHelper.equals(type1.getTypeName(),
                                               type2.getTypeName()));
            } //if
        } //sameTypes

    }; //static class Helper

}; //class
