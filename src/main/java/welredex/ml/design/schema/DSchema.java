package welredex.ml.design.schema;

import welredex.ml.design.common.ObjectHelper;

import java.util.List;

/**
 * A database schema: its tables and procedures.
 */
public interface DSchema extends DObject {

	String getName();

	DTable[] getTables();

	List<DTable> getTablesAsList();

	DProcedure[] getProcedures();

	DPublication[] getPublications();

	/**
	 * Finds a table by name, with the schema's own case sensitivity; null if there is none.
	 */
	DTable findTable(DTableName name);

	/**
	 * Finds a table by name; null if there is none.
	 */
	DTable findTable(DTableName name, boolean caseSensitive);

	public static class Helper {
		/**
		 * Fields mirror those compared in equalSchemas.
		 */
		public static int computeHash(DSchema schema) {
			// Publications are left out of the hash; equal schemas still hash alike because
			// equalSchemas checks every field hashed here.
			int result = 17;
			result = ObjectHelper.hashCode(result, schema.getName());
			result = ObjectHelper.hashCode(result, schema.getTables());
			result = ObjectHelper.hashCode(result, schema.getProcedures());
			return result;
		}

		/**
		 * Tables and procedures are compared as arrays, so order matters.
		 */
		public static boolean equalSchemas(DSchema a, Object b) {
			// Two nulls compare equal; a single null gives false.
			if (a == b) return true;
			// Any two DSchema implementations can be equal; their classes are not compared.
			if (a == null || !(b instanceof DSchema)) return false;
			DSchema other = (DSchema) b;
			return ObjectHelper.equals(a.getName(), other.getName()) &&
				ObjectHelper.equals(a.getTables(), other.getTables()) &&
				ObjectHelper.equals(a.getProcedures(), other.getProcedures()) &&
				ObjectHelper.equals(a.getPublications(), other.getPublications());
		}
	}
}
