/*
 * Defines a table in the schema model: catalog, owner and name, plus columns, foreign keys and
 * triggers. It has mutators that grow these and lookups by column name. Helper gives value
 * equality and a hash over the same seven properties: the three names, the trigger flag and the
 * three member arrays. This way, any two implementations compare alike.
 */
package welredex.ml.design.schema;

import welredex.ml.design.common.ObjectHelper;

import java.util.List;

public interface DTable extends DObject, DTableName {

	/**
	 * These are the possible getType values. DTableImpl lowercases the given type, uses TYPE_TABLE
	 * when it is null, and treats any type containing TYPE_SYSTEM_TABLE as a system table.
	 */
	String TYPE_TABLE = "table";
	String TYPE_SYSTEM_TABLE = "system";
	String TYPE_VIEW = "view";
	
	void addColumn(DColumn column);
	
	void addColumns(DColumn... columns);
	
	void addForeignKey(DForeignKey key);
	
	void addForeignKeys(DForeignKey... keys);
		
	void addTrigger(DTrigger trigger);

	void addTriggers(DTrigger... triggers);
	
	DColumn findColumn(DColumnName name, boolean ignoreCase);
	
	int getColumnCount();

	DColumn[] getColumns();
	
	List<DColumn> getColumnsAsList();

	int getForeignKeyCount();
	
	DForeignKey[] getForeignKeys();

	List<DForeignKey> getForeignKeysAsList();

	DColumn[] getPrimaryKeyColumns();
	
	DTrigger[] getTriggers();
	
	boolean getTriggersUnavailable();
	
	String getType();
	
	boolean isMobiLinkTable();
	
	boolean isSubsetOf(DTable table, boolean sortByOrdinal);
	
	boolean isSystemTable();
	
	void removeColumn(DColumnName name, boolean ignoreCase);
	
	void setTriggersUnavailable(boolean flag);

	public static class Helper {
		public static int computeHash(DTable table) {
			int result = 17;
			
			// Hash data members
			result = ObjectHelper.hashCode(result, table.getCatalog());
			result = ObjectHelper.hashCode(result, table.getOwnerName());
			result = ObjectHelper.hashCode(result, table.getTableName());
			result = ObjectHelper.hashCode(result, table.getTriggersUnavailable());
			result = ObjectHelper.hashCode(result, table.getColumns());
			result = ObjectHelper.hashCode(result, table.getForeignKeys());
			result = ObjectHelper.hashCode(result, table.getTriggers());
		
			// Done
			return result;
		}

		/**
		 * Non-DTable arguments, including a single null, give false; the same reference, including
		 * two nulls, gives true.
		 */
		public static boolean equalTables(Object a, Object b) {
			// If identical
			if (a == b) return true;
			
			// If no object
			if (!(a instanceof DTable)) return false;
			if (!(b instanceof DTable)) return false;
			
			return Helper.sameTables((DTable) a, (DTable) b);
		}

		/**
		 * Names are compared before the member arrays, and && stops at the first difference.
		 */
		public static boolean sameTables(DTable a, DTable b) {
			boolean result = false;
			
			// If identical
			if (a == b) return true;
			
			// If either is null
			if ((a == null) || (b == null)) return false;
			
			// Compare the names, trigger flag, foreign keys, triggers and columns
			result =
				ObjectHelper.equals(a.getTableName(), b.getTableName()) &&
				ObjectHelper.equals(a.getOwnerName(), b.getOwnerName()) &&
				ObjectHelper.equals(a.getCatalog(), b.getCatalog()) &&
				ObjectHelper.equals((Boolean)a.getTriggersUnavailable(), (Boolean)b.getTriggersUnavailable()) &&
				ObjectHelper.equals(a.getForeignKeys(), b.getForeignKeys()) &&
				ObjectHelper.equals(a.getTriggers(), b.getTriggers()) &&
				ObjectHelper.equals(a.getColumns(), b.getColumns());
			
			// Done
			return result;
		}
	}
}
