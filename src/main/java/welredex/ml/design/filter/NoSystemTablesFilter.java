package welredex.ml.design.filter;

import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.jdbc.TableFilter;
import welredex.ml.design.jdbc.TableMetaData;
import welredex.ml.design.schema.DSchema;
import welredex.ml.design.schema.DTable;
import welredex.ml.design.schema.DTableFilter;
import welredex.ml.design.schema.DTableReference;

/**
 * This class is used as both an initial JDBC based filter and DDesign Filter. It is
 * a filter that excludes system tables and MobiLink tables.
 * 
 */
public class NoSystemTablesFilter implements TableFilter, DTableFilter {
  public NoSystemTablesFilter() {
  	
  }
  /**
   * A null kind keeps the GENERIC default, so _kind is never null.
   */
  public NoSystemTablesFilter( DatabaseKind targetType ) {
    if( targetType != null ) {
      _kind = targetType;
    }
  }
  /**
   * Tests to see whether the underlying table specified by the TableMetaData should be included or not.
   * 
   */
	public boolean includeTable(TableMetaData tab) {
    // The driver's own system flag is checked first; the kind-specific lists then also drop tables
    // the driver reports as ordinary, including MobiLink tables.
    if (tab.isSystemTable()) {
      return false;
    } else {
      DTableReference tr = new DTableReference(tab.getFullTableName());
      if (_kind.isSystemTable(tr) || _kind.isMobiLinkTable(tr)) {
        return false;
      }
      return true;
    }
	}
	/**
	 * Tests to see whether this table is neither a system table nor a MobiLink table.
	 * @param tab DTable
	 * @param schema DSchema
	 * @return boolean
	 */
	public boolean includeTable(DTable tab, DSchema schema) {
		// On the schema path the table itself reports its system and MobiLink status, so _kind is
		// not consulted here.
		if( tab.isSystemTable() || tab.isMobiLinkTable() ) {
			return false;
		}
		return true;
	}
	
    /// Database kind 
    private DatabaseKind _kind = DatabaseKind.GENERIC;
}
