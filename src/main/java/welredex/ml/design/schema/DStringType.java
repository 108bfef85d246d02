/*
 * String types add a length to DType. Helper gives value equality and a matching hash over type,
 * length and type name.
 */
package welredex.ml.design.schema;

import welredex.ml.design.common.ObjectHelper;

public interface DStringType extends DType {
	int getLength();

	public static class Helper {
	
		public static int computeHash(DStringType type) {
			int result = 17;
			
			// Hash data members
			result = ObjectHelper.hashCode(result, type.getType());
			result = ObjectHelper.hashCode(result, type.getLength());
			result = ObjectHelper.hashCode(result, type.getTypeName());
		
			// Done
			return result;			
		}

		public static boolean equalTypes(Object a, Object b) {
			// If identical
			if (a == b) return true;
			
			// If no object
			if (!(a instanceof DStringType)) return false;
			if (!(b instanceof DStringType)) return false;
			
			return Helper.sameTypes((DStringType) a, (DStringType) b);
		}

		/**
		 * Length is an int compared by value, while the other two fields go through
		 * ObjectHelper.equals. Identical or both-null arguments give true; one null gives false.
		 */
		public static boolean sameTypes(DStringType a, DStringType b) {
			boolean result = false;
			
			// If identical
			if (a == b) return true;
			
			// If either is null
			if ((a == null) || (b == null)) return false;
			
			// Compare all elements of the string type
			result =
				ObjectHelper.equals(a.getType(), b.getType()) &&
				(a.getLength() == b.getLength()) &&
				ObjectHelper.equals(a.getTypeName(), b.getTypeName());
			
			// Done
			return result;
		}
	}
}
