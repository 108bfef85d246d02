/*
 * Spatial types add an SRID to DType. Helper gives value equality and a matching hash over type,
 * type name and SRID.
 */
package welredex.ml.design.schema;

import welredex.ml.design.common.ObjectHelper;

public interface DSpatialType extends DType {
	Integer getSRID();
	
	public static class Helper {
		
		/**
		 * The hash starts at 17 and folds in the same three fields that sameTypes compares, so
		 * equal types hash alike.
		 */
		public static int computeHash(DSpatialType type) {
			int result = 17;
			
			// Hash data members
			result = ObjectHelper.hashCode(result, type.getType());
			result = ObjectHelper.hashCode(result, type.getTypeName());
			result = ObjectHelper.hashCode(result, type.getSRID());
		
			// Done
			return result;			
		}

		/**
		 * Two nulls are equal through the identity check; one null or a non-spatial object gives
		 * false.
		 */
		public static boolean equalTypes(Object a, Object b) {
			// If identical
			if (a == b) return true;
			
			// If no object
			if (!(a instanceof DSpatialType)) return false;
			if (!(b instanceof DSpatialType)) return false;
			
			return Helper.sameTypes((DSpatialType) a, (DSpatialType) b);
		}

		public static boolean sameTypes(DSpatialType a, DSpatialType b) {
			boolean result = false;
			
			// If identical
			if (a == b) return true;
			
			// If either is null
			if ((a == null) || (b == null)) return false;
			
			// Compare all elements of the spatial type
			result =
				ObjectHelper.equals(a.getType(), b.getType()) &&
				ObjectHelper.equals(a.getSRID(), b.getSRID()) &&
				ObjectHelper.equals(a.getTypeName(), b.getTypeName());
			
			// Done
			return result;
		}
	}
}
