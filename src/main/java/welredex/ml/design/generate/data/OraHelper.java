package welredex.ml.design.generate.data;

import welredex.ml.design.jdbc.JDBCUnknownTypeException;
import welredex.ml.design.mapping.ColumnMapping;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DTable;

/**
 * SQL generation helper for Oracle (PL/SQL).
 */
public class OraHelper extends Helper {

	/* package */ OraHelper() {}

	/**
	 * The table prefix is joined directly to the column name, so it must end in its own separator
	 * or be empty. With "T." and "GEOM" this gives "SDO_UTIL.TO_WKBGEOMETRY( T.GEOM ), " and
	 * "T.GEOM.SDO_SRID". The first value carries the trailing ", " that separates it from the
	 * second.
	 */
	@Override
	SQLKeywordPair makeDownloadSpatialPhrase(String table, String columnName) {
		// Spatial columns are downloaded as the WKB bytes and the SRID of the SDO_GEOMETRY.
		String firstValue = "SDO_UTIL.TO_WKBGEOMETRY( " + table + columnName + " ), ";
		String secondValue = table + columnName + ".SDO_SRID";
		return new SQLKeywordPair( firstValue, secondValue );
	}

	/**
	 * The WKB variable (true) comes first and the SRID variable (false) second, the same order as
	 * the two download values.
	 */
	@Override
	String getSpatialValue(ColumnMapping mapping, boolean old) {
		// Rebuilds the geometry from its WKB and SRID variables.
		return "SDO_GEOMETRY( " + makeMLSpatialColumn( mapping, true, old ) + ", " +
				makeMLSpatialColumn( mapping, false, old ) + " )";
	}

	@Override
	String declareVariable(ColumnMapping mapping, DTable remoteTable, String prefix)
			throws JDBCUnknownTypeException {
		// PL/SQL declares variables in the declaration section, without a DECLARE keyword.
		DColumn dcol = createNonIdentityColumn(getDColumn(mapping, remoteTable, true));
		// Spaces in the remote column name are replaced so it can serve as the variable name. The
		// type comes from a non-identity copy of the column.
		return adaptPrefix(prefix, false) + replaceSpaces(mapping.getRemoteColumn().getName()) + " " + getType(dcol) + ";";
	}

	@Override
	String declareInputParameter(String variableName, String varType) {
		// In PL/SQL the mode follows the parameter name.
		return variableName + " IN " + varType;
	}

	@Override
	public String setVariable(String leftOp, String rightOp) {
		// PL/SQL assigns with ":=" and ends the statement with ";".
		return leftOp + " := " + rightOp + ";";
	}

	@Override
	public String fromDummy() {
		// DUAL is Oracle's one-row table for selecting plain expressions.
		return "FROM DUAL";
	}

	@Override
	public String ifNoRowsUpdated() {
		// SQL%ROWCOUNT refers to the most recent DML statement, so this must directly follow the
		// update it tests.
		return "IF SQL%ROWCOUNT = 0 THEN";
	}

	/**
	 * This gives "[TABLE]".
	 */
	@Override
	String getTableNamePlaceholder() {
		// The Oracle settings' name patterns are upper-cased, so is their placeholder.
		return "[table]".toUpperCase();
	}
}
