/*
 * Supplies MySQL forms for spatial download, spatial values, the no-rows-updated check and value
 * comparison, and inherits everything else from Helper.
 */
package welredex.ml.design.generate.data;

import welredex.ml.design.mapping.ColumnMapping;
import welredex.ml.design.schema.DTable;

public class MysHelper extends Helper {

    //---------------------------------------------------------
    // Implementation of abstract methods
    //---------------------------------------------------------

	/* package */ MysHelper() {}

	/**
	 * The table text is joined straight onto the column name, so it must carry its own separator.
	 * Table t. and column g give "AsBinary( t.g ), " and "SRID( t.g)".
	 */
	@Override
	SQLKeywordPair makeDownloadSpatialPhrase(String table, String columnName) {
		String firstValue = "AsBinary( " + table + columnName + " ), ";
		String secondValue = "SRID( " + table + columnName + ")";
		return new SQLKeywordPair( firstValue, secondValue );
	}

	@Override
	String getSpatialValue(ColumnMapping mapping, boolean old) {
		// Rebuilds the geometry from its WKB variable and SRID variable, the two values downloaded
		// separately.
		return "GeometryFromWKB( " + makeMLSpatialColumn( mapping, true, old ) + ", " +
				makeMLSpatialColumn( mapping, false, old ) + " )";
	}
	
	@Override
	public String ifNoRowsUpdated() {
		return "IF ROW_COUNT() < 1 THEN";
	}

	@Override
	public String compareColumns( DTable table, ColumnMapping mapping, String value1, String value2,
			boolean includeValidErrorCheck ) {
		// <=> is MySQL's null-safe equality, true when both sides are NULL, so no separate null
		// check is needed. The flag wraps it in NOT to test for a difference instead.
		if ( includeValidErrorCheck ) {
			return "NOT( " + value1 + " <=> " + value2 + " )";
		} else {
			return value1 + " <=> " + value2;
		}
	}
}
