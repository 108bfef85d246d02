/*
 * Overrides the generator defaults for a dialect whose spatial functions live in the db2gse
 * schema. It covers column declarations, spatial download and upload expressions, spatial type
 * names, LONGVARCHAR type rendering, a dummy FROM table, a row-count check and hex literals.
 * removeDownloadSpatialPhrase recovers the column expression from the wrapping that
 * makeDownloadSpatialPhrase produces.
 */
package welredex.ml.design.generate.data;

import welredex.ml.design.generate.formatter.SQLWriterEscapes;
import welredex.ml.design.jdbc.JDBCType;
import welredex.ml.design.mapping.ColumnMapping;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DSpatialType;
import welredex.ml.design.schema.DStringType;

public class Db2Helper extends Helper {

	String getDeclaration(Object column, boolean default_keep) {

		if (column instanceof DColumn) {
			
			DColumn dc = (DColumn)column;
			// Columns marked with ADDED_DCOL_ORDINAL are rejected, since the message says they
			// lack the details a declaration needs.
			if (dc.getOrdinal() == Helper.ADDED_DCOL_ORDINAL) {

				throw new IllegalArgumentException("Insufficient information to generate declaration");
			}

			String set = null;
			if (default_keep) {
				
				set = dc.getDefault();
			}
			// A primary key always gets not null; otherwise nullability decides. The default
			// clause is added only when default_keep is set and the column has a default, e.g. a
			// key column with default 0 ends in not null default 0.
			return new StringBuilder().append(quoteIfNeeded(dc)).append(" ").append(getType(dc)).append(dc.isPrimaryKey() ? " not null" : (dc.isNullable() ? "" : " not null")).append(set != null ? new StringBuilder().append(" default ").append(set).toString() : "").toString();
		}
		else {
			
			throwUnknownObjectException(column);
		}
		return null;
	}

	String getSpatialDeclaration(Object column, boolean default_keep) {

		if (column instanceof DColumn) {
			
			DColumn dc = (DColumn)column;
			if (dc.getOrdinal() == Helper.ADDED_DCOL_ORDINAL) {

				throw new IllegalArgumentException("Insufficient information to generate declaration");
			}

			String set = null;
			if (default_keep) {
				
				set = dc.getDefault();
			}
			// The type is fixed to db2gse.st_geometry, and nullability alone decides whether not
			// null is added.
			return new StringBuilder().append(quoteIfNeeded(dc)).append(" db2gse.st_geometry").append(dc.isNullable() ? "" : " not null").append(set != null ? new StringBuilder().append(" default ").append(set).toString() : "").toString();
		}
		else {
			
			throwUnknownObjectException(column);
		}
		return null;
	}
	
	// extracts the column between the parentheses, without surrounding quotes
	String removeDownloadSpatialPhrase(Object expr) {
		
		// E.g. db2gse.ST_AsBinary( "g" ), yields "g" after trimming, then g once the quotes are
		// stripped. A missing closing parenthesis makes indexOf return -1, and substring then
		// throws StringIndexOutOfBoundsException.
		String ret = expr.toString().substring(expr.toString().indexOf('(') + 1, expr.toString().indexOf(')')).trim();

		if (ret.startsWith("\"") && ret.endsWith("\"")) {
			
			ret = ret.substring(1, ret.length() - 1);
		}
		
		return ret;
	}
	
	@Override
	String getTableNamePlaceholder() {
		
		return "[table]".toUpperCase();
	}

	@Override
	SQLKeywordPair makeDownloadSpatialPhrase(String alias, String col) {

		// alias is joined to col with no separator: alias t. and col g give db2gse.ST_AsBinary(
		// t.g ), and db2gse.ST_Srid( t.g ).
		String firstValue = new StringBuilder().append("db2gse.ST_AsBinary( ").append(alias).append(col).append(" ), ").toString();
		String secondValue = new StringBuilder().append("db2gse.ST_Srid( ").append(alias).append(col).append(" )").toString();		
		return new SQLKeywordPair(firstValue, secondValue);
	}

	@Override
	String getSpatialValue(ColumnMapping mapping, boolean local) {

		return new StringBuilder().append("db2gse.ST_GEOMETRY( ").append(makeMLSpatialVariable(mapping, true, local)).append(", ").append(makeMLSpatialVariable(mapping, false, local)).append(" )").toString();
	}

	@Override
	String getSpatialType(DSpatialType type) {

		return new StringBuilder().append("db2gse.").append(type.getTypeName()).toString();
	}

	@Override
	String getType(Object column) {
		
		String ret = null;
		// LONGVARCHAR string columns render as the JDBC type name; every other column uses the
		// inherited rendering.
		if (column instanceof DStringType && ((DStringType)column).getType() == JDBCType.LONGVARCHAR) {
		
			ret = JDBCType.LONGVARCHAR.getName();
		}
		else ret = super.getType(column);

		return ret;
	}	
	
	@Override
	public String fromDummy() {
		
		return "FROM sysibm.sysdummy1";
	}
	
	@Override
	public String ifNoRowsUpdated() {

		char crlf = SQLWriterEscapes.getInstance().CRLF;
		// ml_rows has to be declared in the enclosing SQL block; the CRLF escape splits the
		// fragment into two lines.
		return new StringBuilder().append("GET DIAGNOSTICS ml_rows = ROW_COUNT;").append(crlf).append("IF ml_rows = 0 THEN").toString();
	}
	
	@Override
	String makeHexValue(String hexvalue) {

		return new StringBuilder().append("x'").append(hexvalue).append("'").toString();	
	}
}
