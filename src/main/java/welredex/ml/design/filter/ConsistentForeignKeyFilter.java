package welredex.ml.design.filter;

import welredex.ml.design.schema.DForeignKey;
import welredex.ml.design.schema.DForeignKeyFilter;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DTable;
import welredex.ml.design.schema.DTableName;
import welredex.ml.design.schema.DTableReference;

import java.util.List;

/**
 * Keeps a foreign key only when both the referencing table and the referenced table match the
 * configured names.
 */
public class ConsistentForeignKeyFilter implements DForeignKeyFilter {
	/**
	 * Create a new filter with a list of DTableName objects.
	 * @param tableNames List&lt;DTableName&gt;
	 */
	@SuppressWarnings( "unchecked" )
	public ConsistentForeignKeyFilter( List tableNames ) {
		if( tableNames != null ) {
			_tableNames = new DTableName[tableNames.size() ];
			int i=0;
			// Elements that are neither DTableName nor null are parsed from their toString(); null
			// elements leave a null slot at the same index, so i must advance on every element.
			for( Object o: tableNames ){
				if( o instanceof DTableName ) {
					_tableNames[i] = (DTableName)o;
				} else if ( o != null ) {
					_tableNames[i] = DTableReference.fromName( o.toString() );
				}
				i++;
			}
		}
		
	}
	/**
	 * Creates a new table filter with an array of DTableName objects.
	 * @param tableNames DTableName[]
	 */
	public ConsistentForeignKeyFilter( DTableName[] tableNames ) {
		// The array is kept as given, not copied, so later changes by the caller change what this
		// filter matches; a null array makes every key excluded.
		_tableNames = tableNames;
	
	}
	/**
	 * Creates a new table filter with an array of strings that specify table names.
	 * @param tableNames String[]
	 */
	public  ConsistentForeignKeyFilter( String [] tableNames ) {
		if( tableNames != null ) {
			_tableNames = new DTableName[tableNames.length];
			for( int i=0; i < tableNames.length; i++ ) {
				_tableNames[i] = DTableReference.fromName( tableNames[i] );
			}
		}
	}
	/**
	 * Returns true if the table matches one of the filter's table names.
	 * @param tableName DTableName
	 * @return boolean
	 */
	private boolean includeTableByName( DTableName tableName ) {
		if(_tableNames == null ) {
			return false;
		}
		for( int i=0; i < _tableNames.length; i++ ) {
			// Unused by includeForeignKey, which matches the key's own table references instead.
			if(  tableName.matchesName( _tableNames[i], true ) ) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Tests to see whether this foreign key is consistent with the list of table names specified.
	 * 
	 * The foreign key is included only if both its foreign key table and its primary key table
	 * match one of the table names.
	 * @param fk DForeignKey
	 * @param tab DTable
	 * @param schema DSchema
	 * @return boolean
	 */
	public boolean includeForeignKey(DForeignKey fk, DTable tab, DSchema schema) {
		boolean fkFound = false;
		boolean pkFound = false;
		// With no names configured, no foreign key is ever included.
		if( _tableNames == null ) {
			return false;
		}
		
		/* 
		 * This is a O (n * k) algorithm (foreign keys * table names)
		 */
		DTableReference fkRef =  new DTableReference( fk.getFKTableCatalog(), 
												      fk.getFKTableSchema(), 
												      fk.getFKTableName() );
		// Both references are built once, outside the loop, so each configured name is tested
		// against the two tables in one pass, n names costing at most 2n comparisons.
		DTableReference pkRef =  new DTableReference( fk.getPKTableCatalog(), 
                													  fk.getPKTableSchema(), 
                													  fk.getPKTableName() );
		for( int i=0; i < _tableNames.length; i++ ) {
			// Once a side has matched it is not tested again; the loop stops early as soon as both
			// sides have matched.
			if( ! fkFound ) {
			   if( fkRef.matchesName( _tableNames[i], true ) ) {
				   fkFound = true;
			   }
			}
			if( ! pkFound ) {
			   if( pkRef.matchesName( _tableNames[i], true ) ) {
				   pkFound = true;
			   }
			}
			if( fkFound && pkFound ) {
				return true;
			}
		}
		// Not both tables matched
		return false;
	}
	private DTableName _tableNames[];
}
