/*
 * Adapts the shared Helper SQL generation to Microsoft SQL Server. Spatial values are read with
 * STAsBinary and STSrid and held in @-prefixed variables. Primary-key null lists get typed casts
 * for GUID and timestamp keys. Column comparison casts spatial, IMAGE, TEXT and NTEXT values to
 * max-length types first. Control flow uses IF ... BEGIN/END blocks with indent markers from
 * SQLWriterEscapes, so beginIf, beginElse and endIf must be emitted in that order to balance.
 */
package welredex.ml.design.generate.data;

import welredex.ml.design.generate.formatter.SQLWriterEscapes;
import welredex.ml.design.jdbc.JDBCType;
import welredex.ml.design.mapping.ColumnMapping;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DTable;

import java.util.ArrayList;
import java.util.List;

public class MssHelper extends Helper {

    //---------------------------------------------------------
    // Implementation of abstract methods
    //---------------------------------------------------------

	/* package */ MssHelper() {}

	/**
	 * The table argument is unused. For column geo, the pair is "geo.STAsBinary(), " and
	 * "geo.STSrid", with the trailing comma separating the two selected values.
	 */
	@Override
	SQLKeywordPair makeDownloadSpatialPhrase(String table, String columnName) {
		String firstValue = columnName + ".STAsBinary(), ";
		String secondValue = columnName + ".STSrid";
		return new SQLKeywordPair( firstValue, secondValue );
	}
	
	@Override
	String getSpatialValue(ColumnMapping mapping, boolean old) {
		if ( old ) {
			return "@old_" + replaceSpaces( mapping.getConsolidatedColumn().getName() );
		} else {
			return "@" + replaceSpaces( mapping.getConsolidatedColumn().getName() );
		}
	}

	/**
	 * Adds one keyword per download mapping whose local column is a primary key, in mapping order.
	 * Other columns add nothing, so a table with no key columns yields an empty list.
	 */
	@Override List<SQLKeyword> getNullForPKs( TableMappingWrapper tableMapping, DSchema localSchema ) {
		ColumnMapping[] downloadMappings = tableMapping.getDownloadMappings();
		DTable localTable = localSchema.findTable( tableMapping.getConsolidatedTable() );
		List<SQLKeyword> nullString = new ArrayList<SQLKeyword>();

		for ( ColumnMapping mapping : downloadMappings ) {
			DColumn column = localTable.findColumn( mapping.getConsolidatedColumn(), false );
			if ( column.isPrimaryKey() ) {
				// When filling the parameter for a GUID, we have to declare it as a UNIQUEIDENTIFIER
				if ( column.getType().getType() == JDBCType.UNIQUEIDENTIFIER ) {
					nullString.add( makeSQLKeyword( "CAST(NULL AS UNIQUEIDENTIFIER)" ) );
				} else if ( column.getType().getType() == JDBCType.TIMESTAMP ) { // Timestamp columns get their own cast
					nullString.add( makeSQLKeyword( "CAST(NULL AS TIMESTAMP)" ) );
				} else {
					nullString.add( makeSQLKeyword( "NULL" ) );
				}
			}
		}
		return nullString;
	}

	@Override
	public String compareColumns( DTable table, DTable remoteTable, ColumnMapping mapping,
			boolean firstArgIsLocal ) {
        DColumn locColumn = table.findColumn( mapping.getConsolidatedColumn(), true );
        JDBCType locType = locColumn.getType().getType();
        boolean forSpatial = locType.isSpatial();
		// Only spatial, IMAGE, TEXT and NTEXT columns take this custom path; all other types use
		// the shared comparison in the final branch.
		if ( forSpatial || locType == JDBCType.IMAGE || locType == JDBCType.TEXT || locType == JDBCType.NTEXT ) {
			boolean needNullCheck = locColumn.isNullable();
			String value1;
			String value2;
			// firstArgIsLocal chooses whether the left side is the local column itself or the new
			// remote value. The right side is the old remote value in both branches.
			if ( forSpatial) {
				if ( firstArgIsLocal ) {
					value1 = quoteIfNeeded( locColumn.getName() ) + ".STAsBinary()";
				} else { value1 = makeMLSpatialColumn( mapping, true , false ); }
				value2 = makeMLSpatialColumn( mapping, true , true );
			}
			else {
				if ( firstArgIsLocal ) { value1 = quoteIfNeeded( locColumn ); }
				else { value1 = getRemoteValue( remoteTable, mapping ); }
				value2 = getOldRemoteValue( remoteTable, mapping );
			}
			
			// SQL Server cannot compare these large types with =, so both sides are cast. A TEXT
			// column notes becomes CAST( notes AS varchar(max) ) = CAST( old AS varchar(max) ).
			if ( locType == JDBCType.IMAGE || forSpatial ) {
				value1 = "CAST( " + value1 + " AS varbinary(max) )";
				value2 = "CAST( " + value2 + " AS varbinary(max) )";
			} else if ( locType == JDBCType.TEXT ) {
				value1 = "CAST( " + value1 + " AS varchar(max) )";
				value2 = "CAST( " + value2 + " AS varchar(max) )";
			} else if ( locType == JDBCType.NTEXT ) {
				value1 = "CAST( " + value1 + " AS nvarchar(max) )";
				value2 = "CAST( " + value2 + " AS nvarchar(max) )";
			}

			String retVal = value1 + " = " + value2;
			
			// Matching WKB alone is not enough for spatial values, so the SRIDs must also match,
			// joined with AND inside one pair of parentheses.
			if ( forSpatial ) {
				String sridValue1;
				if ( firstArgIsLocal ) {
					sridValue1 = quoteIfNeeded( locColumn.getName() ) + ".STSrid";
				} else { sridValue1 = makeMLSpatialColumn( mapping, false , false ); }
				String sridValue2 = makeMLSpatialColumn( mapping, false , true );
				retVal = "( " + retVal + " AND " + sridValue1 + " = " + sridValue2 + " )";
			}

			// A nullable column also counts as unchanged when both sides are NULL, because NULL =
			// NULL is not true in SQL.
			if ( needNullCheck ) {
				String temp1;
				if ( firstArgIsLocal ) { temp1 = quoteIfNeeded( locColumn ); }
				else { temp1 = getRemoteValue( remoteTable, mapping ); }
				String temp2 = getOldRemoteValue( remoteTable, mapping );

				retVal = "( " + retVal + " OR ( " + temp1 + " IS NULL AND " + temp2 + " IS NULL ) )";
			}
			
			return retVal;
		} else {
			return super.compareColumns( table, remoteTable, mapping, firstArgIsLocal );
		}
	}

	@Override
	String declareInputParameter( String paramDeclaration, String paramType ) {
		// In MSS it goes VarName VarType
		return paramDeclaration + " " + paramType;
	}
	
	@Override
	public String beginIf( String ifCondition ) {
		// MSS uses BEGIN ... END as catch-all block delimiters
		return "IF " + ifCondition + " BEGIN" + SQLWriterEscapes.getInstance().INDENT;
	}
	
	@Override
	public String beginElse() {
		// For MSS this also ends the IF block
		return SQLWriterEscapes.getInstance().OUTDENT + "END ELSE BEGIN" + SQLWriterEscapes.getInstance().INDENT;
	}
	
	@Override
	public String endIf() {
		// For MSS this also ends the ELSE block
		return SQLWriterEscapes.getInstance().OUTDENT + "END;";
	}
	
	@Override
	public String adaptPrefix( String varName, boolean mss ) {
		return "@" + varName;
	}
	
	@Override
	public String ifNoRowsUpdated() {
		return "IF @@rowcount = 0 BEGIN";
	}

}
