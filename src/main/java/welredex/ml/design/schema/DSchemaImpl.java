/*
 * Keeps a schema's name, table, publication and procedure arrays plus a case-sensitivity default,
 * and answers table lookups by scanning the table array in order; equality is left to subclasses.
 */
package welredex.ml.design.schema;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Schema backed by arrays fixed at construction. Null arrays are held as empty ones.
 */
public abstract class DSchemaImpl extends DObjectImpl implements DSchema {

	private final String _name;
	private final DTable[] _tables;
	private final DPublication[] _publications;
	private final DProcedure[] _procedures;
	/**
	 * Default used by the one-argument findTable.
	 */
	private final boolean _caseSensitive;

	protected DSchemaImpl(String name, DTable[] tables, DPublication[] publications,
			DProcedure[] procedures, boolean caseSensitive) {
		_name = name;
		_tables = (tables != null) ? tables : new DTable[0];
		_publications = (publications != null) ? publications : new DPublication[0];
		_procedures = (procedures != null) ? procedures : new DProcedure[0];
		_caseSensitive = caseSensitive;
	}

	/**
	 * Left abstract so each subclass defines equality; DSchema.Helper.equalSchemas and computeHash
	 * offer one way to define equals and hashCode.
	 */
	public abstract boolean equals(Object obj);

	public abstract int hashCode();

	public DTable findTable(DTableName name) {
		return findTable(name, _caseSensitive);
	}

	public DTable findTable(DTableName name, boolean caseSensitive) {
		if (name == null) return null;
		// The first match in array order wins, so when two tables match one name the earlier one
		// is returned.
		for (DTable table : _tables)
			if (table.matchesName(name, caseSensitive)) return table;
		return null;
	}

	public String getName() {
		return _name;
	}

	public DProcedure[] getProcedures() {
		return _procedures;
	}

	public DPublication[] getPublications() {
		return _publications;
	}

	public DTable[] getTables() {
		return _tables;
	}

	public List<DTable> getTablesAsList() {
		// Copied into an ArrayList so callers can add or remove entries without touching _tables.
		return new ArrayList<DTable>(Arrays.asList(_tables));
	}
}
