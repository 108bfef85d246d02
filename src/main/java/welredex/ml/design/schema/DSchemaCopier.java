package welredex.ml.design.schema;

import welredex.ml.design.jdbc.DatabaseKind;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies a schema, possibly into another factory, table by table with a DTableCopier. An optional
 * filter decides which tables are kept. Procedures are kept, except for UltraLite targets, which
 * have none.
 */
public class DSchemaCopier {

	private final DTableFilter _filter;
	private final DTableCopier _tableCopier;

	public DSchemaCopier() {
		this(null);
	}

	public DSchemaCopier(DTableFilter filter) {
		_filter = filter;
		_tableCopier = new DTableCopier();
	}

	public DSchema copy(DSchema input) {
		return copy(input, null);
	}

	/**
	 * A null factory means the input schema's own factory.
	 */
	public DSchema copy(DSchema input, Factory factory) {
		if (factory == null)
			factory = input.getFactory();

		List<DTable> tables = new ArrayList<DTable>();
		// Kept tables stay in input order, which matters because equalSchemas compares the arrays
		// in order.
		for (DTable table : input.getTables())
			if (_filter == null || _filter.includeTable(table, input))
				tables.add(_tableCopier.copy(table, input, factory, input.getName()));
		DTable[] outTables = factory.createTableArray(tables.size());
		tables.toArray(outTables);

		// With no procedures to copy, or with a UL target, the result holds an empty array, never
		// null.
		DProcedure[] outProcs = factory.createProcedureArray(0);
		DProcedure[] procs = input.getProcedures();
		if (factory.getDatabaseKind() != DatabaseKind.UL && procs != null && procs.length > 0) {
			outProcs = factory.createProcedureArray(procs.length);
			for (int i = 0; i < procs.length; i++)
				outProcs[i] = factory.createProcedure(procs[i].getCatalog(), procs[i].getOwnerName(),
						procs[i].getProcedureName(), procs[i].getPColumns());
		}

		// Publications are not carried over; null is passed in their place.
		return factory.createSchema(input.getName(), outTables, null, outProcs);
	}
}
