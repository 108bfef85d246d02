package welredex.ml.design.schema;

/**
 * Interface implemented to indicate if a column should be filtered out for some reason.
 */
public interface DColumnFilter {

  /**
   * Return whether the column should be filtered in or out.
   *
   * @param column the column to check for filtering
   * @param table the table that the column is a member
   * @param schema the top level schema that contains the column
   *
   * @return true if the specified column is to be included and false if it is not
   * to be included.
   */
  boolean includeColumn(DColumn column, DTable table, DSchema schema);
}
