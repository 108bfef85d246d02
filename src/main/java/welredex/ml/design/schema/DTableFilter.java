/*
 * Decides whether a table is included, given the schema it belongs to.
 */
package welredex.ml.design.schema;

public interface DTableFilter {
    boolean includeTable(DTable table, DSchema schema);
}
