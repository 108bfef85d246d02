package welredex.ml.design.jdbc;

/**
 * Interface to specify a filter for tables.
 * <p>
 * This is used by a <code>SchemaLoader</code> to filter the tables of a schema.</p>
 *
 * @see SchemaLoader#getTableFilter()
 * @see SchemaLoader#setTableFilter(TableFilter)
 *
 */
public interface TableFilter
{
  /**
   * Determine if a table should be included.
   * @param tmd the table meta data
   * @return true if table should be included
   */
  public boolean includeTable(TableMetaData tmd);

}
