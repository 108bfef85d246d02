package welredex.ml.design.filter;

import welredex.ml.design.jdbc.TableFilter;
import welredex.ml.design.jdbc.TableMetaData;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DTable;
import welredex.ml.design.schema.DTableFilter;
import welredex.ml.design.schema.DTableName;
import welredex.ml.design.schema.DTableReference;

import java.util.List;

/**
 * This class is used as both an initial JDBC based filter and DDsignfilter. It is
 * a filter that returns true or false based on whether a table is included
 * by filtering.
 * 
 */
public class MatchByNameFilter implements DTableFilter, TableFilter {
	/**
	 * Create a new filter with a list of DTableName objects.
	 * @param tables List&lt;DTableName&gt;
	 */
	@SuppressWarnings( "unchecked" )
	public MatchByNameFilter( List tables ) {
		if( tables != null ) {
			_names = new DTableName[tables.size() ];
			int i=0;
			// Non-DTableName elements are parsed from their toString(); null elements leave a null
			// slot at the same index, so i advances for every element.
			for( Object o: tables ){
				if( o instanceof DTableName ) {
					_names[i] = (DTableName)o;
				} else if ( o != null ) {
					_names[i] = DTableReference.fromName( o.toString() );
				}
				i++;
			}
		}
		
	}
	/**
	 * Creates a new table filter with an array of DTableName objects.
	 * @param tables DTableName[]
	 */
	public MatchByNameFilter( DTableName[] tables ) {
		// The array is kept by reference, not copied; a null array means no table is ever
		// included.
		_names = tables;
	}
	/**
	 * Creates a new table filter with an array of strings that specify table names.
	 * @param tables String[]
	 */
	public  MatchByNameFilter( String [] tables ) {
		if( tables != null ) {
			_names = new DTableName[tables.length];
			for( int i=0; i < tables.length; i++ ) {
				_names[i] = DTableReference.fromName( tables[i] );
			}
		}
	}
	/**
	 * Returns true if the table is included by the name specified.
	 * @param tgt DTableName
	 * @return boolean
	 */
	private boolean includeTableByName( DTableName tgt ) {
		// A filter built with null names includes nothing rather than everything.
		if(_names == null ) {
			return false;
		}
		for( int i=0; i < _names.length; i++ ) {
			if(  tgt.matchesName( _names[i], true ) ) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Tests to see whether this table should be included in the filter's list of table names.
	 * @param tab DTable
	 * @param schema DSchema
	 * @return boolean
	 */
	public boolean includeTable(DTable tab, DSchema schema) {
		return includeTableByName( tab );
	}
	/**
	 * Tests to see whether the underlying table specified by the TableMetaData should be included or not.
	 * 
	 */
	public boolean includeTable(TableMetaData tab) {
		// The JDBC metadata path and the DTable path share one matching rule, so a table is
		// filtered the same way before and after it is loaded into the schema.
		return includeTableByName( new DTableReference( tab.getCatalog(), tab.getSchema(), tab.getTable() ) );
	}
	private DTableName _names[];
}
