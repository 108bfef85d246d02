/*
 * A marker type for search clauses that adds nothing beyond the ToXML contract.
 */
package welredex.ml.design.schema;

import welredex.ml.design.common.ToXML;

public interface DSearchClause extends ToXML {

}
