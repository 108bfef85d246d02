/*
 * Provides two preset schema differs that key tables on their full names and compare each table's
 * columns and foreign keys, with every column and foreign-key attribute checked; ORDERED also
 * reports column ordinal changes, UNORDERED ignores them.
 */
package welredex.ml.design.schema.diff;

import welredex.ml.design.common.diff.Differ;
import welredex.ml.design.schema.DColumn;

public class CompatibilitySchemaDiffer extends SchemaTablesDiffer {
	private CompatibilitySchemaDiffer(boolean isOrdinalSignificant) {
		super(SchemaDiffer.KEY_TABLES_ON_FULL_NAME, new TableDiffer(getColDiffer(isOrdinalSignificant), new ForeignKeyDiffer()));
	}

	private static Differ<DColumn> getColDiffer(boolean isOrdinalSignificant) {
		TypeDiffer tdiffer = new TypeDiffer();

		if (isOrdinalSignificant)
			return new ColumnDiffer(tdiffer);
		else
			return new ColumnDiffer(tdiffer, ColumnDiffer.Ignore.ORDINAL);
	}
	
	public static final CompatibilitySchemaDiffer ORDERED = new CompatibilitySchemaDiffer(true);
	public static final CompatibilitySchemaDiffer UNORDERED = new CompatibilitySchemaDiffer(false);
}
