/*
 * DB2 column built on GenericColumn with the DB2Factory singleton, adding a mapping of its default
 * value to an equivalent accepted on the ASA side.
 */
package welredex.ml.design.schema.db2;

import welredex.ml.design.schema.DType;
import welredex.ml.design.schema.asa.ASAColumn;
import welredex.ml.design.schema.generic.GenericColumn;

public class DB2Column extends GenericColumn {
	public DB2Column(String name, int ordinal, DType type, boolean isPrimaryKey,
			boolean isNullable, String defaultValue) {
		super(name, ordinal, type, isPrimaryKey, isNullable, defaultValue, DB2Factory
				.getInstance());
	}

	@Override
	public String getASAEquivalentDefault() {
		String dflt = getDefault();
		if (dflt == null)
			return null;
		String upper = dflt.toUpperCase();
		// The default is upper-cased so case does not matter, and surrounding parentheses are
		// allowed, so "(current schema)" becomes "CURRENT USER"; any other default is kept only
		// when ASAColumn.isKnownDefault accepts the original text, else null.
		if (upper.matches("\\(*CURRENT[_ ]SCHEMA\\)*"))
			return "CURRENT USER";
		else if (upper.matches("\\(*SYSTEM_USER\\)*"))
			return "USER";
		else
			return ASAColumn.isKnownDefault(dflt) ? dflt : null;
	}
}
