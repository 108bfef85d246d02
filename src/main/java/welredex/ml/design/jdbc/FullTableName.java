package welredex.ml.design.jdbc;

/**
 * This interface represents a table name including unwrapping vendor of JDBC
 * nicely from distinction between catalog, schema and table.
 */
public interface FullTableName
{
  /**
   * Returns the catalog element if applicable or null if applicable or the
   * empty string.
   */
  String getCatalog();

  /**
   * Returns the full table name in the form
   * "catalog.schema.table" or "schema.table" or "table".
   */
  String getFullTableName();

  /**
   * Returns the schema element if applicable or null if applicable or the
   * empty string.
   */
  String getSchema();

  /**
   * Returns the table name
   */
  String getTable();

  /**
   * These class can be used as a base class for all implementations of ftn
   * object.
   */
  public static abstract class AbstractFullTableName implements FullTableName
  {
    protected String _fullTableName = null;

    public abstract String getCatalog();

    /**
     * Cached after the first call; subclasses whose parts can change must reset _fullTableName
     * themselves.
     */
    public String getFullTableName()
    {
      if ( _fullTableName == null ) {
        // No need to synchronize since the calculated string is constant and only
        // will be set at the beginning.
        // In the worst case the _fullTableName will be calculated by two threads.
        _fullTableName = makeFullTableName(this);
      }
      return _fullTableName;
    }

    public abstract String getSchema();

    public abstract String getTable();

    /**
     * Static so any FullTableName can be formatted; a catalog without a non-empty schema is
     * dropped, e.g. ("c",null,"t") gives "t". A null table prints as "null".
     */
    public static String makeFullTableName(FullTableName ftn)
    {
      StringBuffer ret = new StringBuffer();
      if ( ftn.getSchema() != null && ftn.getSchema().length() > 0 ) {
        if ( ftn.getCatalog() != null && ftn.getCatalog().length() > 0 ) {
          ret.append(ftn.getCatalog());
          ret.append('.');
        }
        ret.append(ftn.getSchema());
        ret.append('.');
      }
      ret.append(ftn.getTable());
      return ret.toString();
    }
  }
}
