package welredex.ml.design.filter;

import welredex.ml.design.jdbc.TableFilter;
import welredex.ml.design.jdbc.TableMetaData;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DTable;
import welredex.ml.design.schema.DTableFilter;
import welredex.ml.design.schema.DTableName;
import welredex.ml.design.schema.DTableReference;

/**
 * This class is used as both an initial JDBC based filter and DDsignfilter. It is
 * a filter that returns true or false based on whether a table has a prefix specified
 * 
 */
public class MatchByPrefixFilter implements DTableFilter, TableFilter {
	/**
	 * The prefix must not be null, since each test calls toUpperCase on it; an empty prefix
	 * includes every table.
	 */
	public MatchByPrefixFilter( String prefix ) {
		_prefix = prefix;
	}
	/**
	 * Returns true if the table name starts with the prefix, ignoring case.
	 * @param tgt DTableName
	 * @return boolean
	 */
	private boolean includeTableByPrefix( DTableName tgt ) {
		String tgtName = tgt.getTableName();
		// Both sides are upper-cased so the match ignores case, for example prefix "ml_" matches
		// table "ML_USER".
		return tgtName.toUpperCase().startsWith( _prefix.toUpperCase() );
	}
	/**
	 * Tests to see whether this table should be included by the filter's prefix.
	 * @param tab DTable
	 * @param schema DSchema
	 * @return boolean
	 */
	public boolean includeTable(DTable tab, DSchema schema) {
		return includeTableByPrefix( tab );
	}
	/**
	 * Tests to see whether the underlying table specified by the TableMetaData should be included or not.
	 * 
	 */
	public boolean includeTable(TableMetaData tab) {
		// Only the table name part is compared; catalog and schema play no part in the prefix
		// test.
		return includeTableByPrefix( new DTableReference( tab.getCatalog(), tab.getSchema(), tab.getTable() ) );
	}
	String _prefix;
}
