package welredex.ml.design.jdbc;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * Contains the schema data for a table.
 *
 * @see FullTableName
 * @see #getFullTableName
 */
public class TableMetaData implements FullTableName
{

  /**
   * Callback object for listTables.
   */
  public static interface Callback
  {
    /**
     * Determines whether or not loading of the tables is to be cancelled.
     * @return true to cancel loading
     */
    public boolean cancelLoading();
  }

  public static class CancelledListTablesException extends RuntimeException
  {
  }

  private static final Logger logger = PackageLogger.logger;
  private String _catalog;
  private String _remark;
  private String _schema;
  private String _table;
  private String _type;
  private String _fullTableName;
  
// Fields used when Sybase IQ is the server and trigger support
// information is requested
  private boolean _triggersUnavailable;

  public TableMetaData(String catalog, String schema, String table, String type, String remark)
  {

    _catalog = catalog;
    _schema = schema;
    _table = table;
    _type = type;
    _remark = remark;
    _fullTableName = null;
  }

  public TableMetaData(ResultSet rs) throws SQLException
  {
    // ResultSet columns specified by getTables

    _catalog = rs.getString(1);
    // The columns are read by position: 1 to 5 are TABLE_CAT, TABLE_SCHEM, TABLE_NAME, TABLE_TYPE
    // and REMARKS, in the order returned by DatabaseMetaData.getTables.
    _schema = rs.getString(2);
    _table = rs.getString(3);
    _type = rs.getString(4);
    _remark = rs.getString(5);
    _fullTableName = null;
  }

  /**
   * Loss of consistency between TABLE_CAT, TABLE_SCHEM, TABLE_NAME
   * and getFullTableName is (theoretically) possible if the table
   * name contains "."'s and is not specially formatted.  To be more
   * specific, table names returned by getFullTableName() are only
   * guaranteed to be valid ColleagueJ style table names in the case
   * where none of TABLE_CAT, TABLE_SCHEM and TABLE_NAME contain "."'s
   * or they are all specially formatted so as not to contain "."'s.
   *
   * @return TABLE_CAT
   */
  public String getCatalog()
  {
    return _catalog;
  }

  /**
   * Loss of consistency between TABLE_CAT, TABLE_SCHEM, TABLE_NAME
   * and getFullTableName is (theoretically) possible if the table
   * name contains "."'s and is not specially formatted.  To be more
   * specific, table names returned by getFullTableName() are only
   * guaranteed to be valid ColleagueJ style table names in the case
   * where none of TABLE_CAT, TABLE_SCHEM and TABLE_NAME contain "."'s
   * or they are all specially formatted so as not to contain "."'s.
   *
   * @see #getCatalog()
   * @see #getSchema()
   * @see #getRemark
   * @see #getTable()
   * @see #getType()
   */
  public String getFullTableName()
  {
    // The full name is built lazily and cached. Any later change to the parts would not be
    // reflected in it.
    if (_fullTableName == null)
      _fullTableName = FullTableName.AbstractFullTableName.makeFullTableName(this);

    return _fullTableName;
  }

  public String getRemark()
  {
    return _remark;
  }

  /**
   * Loss of consistency between TABLE_CAT, TABLE_SCHEM, TABLE_NAME
   * and getFullTableName is (theoretically) possible if the table
   * name contains "."'s and is not specially formatted.  To be more
   * specific, table names returned by getFullTableName() are only
   * guaranteed to be valid ColleagueJ style table names in the case
   * where none of TABLE_CAT, TABLE_SCHEM and TABLE_NAME contain "."'s
   * or they are all specially formatted so as not to contain "."'s.
   *
   * @return TABLE_SCHEM
   */
  public String getSchema()
  {
    return _schema;
  }

  /**
   * Loss of consistency between TABLE_CAT, TABLE_SCHEM, TABLE_NAME
   * and getFullTableName is (theoretically) possible if the table
   * name contains "."'s and is not specially formatted.  To be more
   * specific, table names returned by getFullTableName() are only
   * guaranteed to be valid ColleagueJ style table names in the case
   * where none of TABLE_CAT, TABLE_SCHEM and TABLE_NAME contain "."'s
   * or they are all specially formatted so as not to contain "."'s.
   *
   */
  public String getTable()
  {
    return _table;
  }

  public String getType()
  {
    return _type;
  }

  /**
   * Returns true if triggers cannot be created on this table.
   */
  public boolean getTriggersUnavailable()
  {
    return _triggersUnavailable;
  }

  /**
   * Returns true if the table type reported by the driver contains
   * "SYSTEM".
   */
  public boolean isSystemTable()
  {
    boolean ret = false;
    // The check is a case-sensitive substring match. A type of "SYSTEM TABLE" counts, but a
    // lowercase "system table" does not.
    if (_type != null)
      ret = _type.contains("SYSTEM");
    return ret;
  }

  /**
   * Gets a list of TableMetaData objects totally unconstrained
   *
   * @exception SQLException
   */
  public static List listTables(Connection c) throws SQLException
  {
    return listTables(c.getMetaData(), null);
  }

  /**
   * Gets a list of TableMetaData objects totally unconstrained
   *
   * @exception SQLException
   */
  public static List listTables(DatabaseMetaData dmd) throws SQLException
  {
    return listTables(dmd, null);
  }

  /**
   * Gets a list of TableMetaData objects constrained by a TableFilter
   *
   * @exception SQLException
   */
  public static List listTables(Connection c, TableFilter filter) throws SQLException
  {
    return listTables(c.getMetaData(), filter);
  }

  /**
   * Gets a list of TableMetaData objects constrained by a TableFilter
   *
   * @exception SQLException
   */
  public static List listTables(DatabaseMetaData dmd, TableFilter filter) throws SQLException
  {
    return listTables(dmd, filter, null, null, null, null, null);
  }

  public static List listTables(Connection c, 
                                TableFilter filter, 
                                String catalog, 
                                String schema, 
                                String table, 
                                String[] types) 
   throws SQLException
  {
    return listTables(c.getMetaData(), filter, catalog, schema, table, types, null);
  }

  public static List<TableMetaData> listTables(DatabaseMetaData dmd, 
                                               TableFilter filter, 
                                               String catalog, 
                                               String schema, 
                                               String table,
                                               String[] types, 
                                               Callback callback) throws SQLException
  {
    ResultSet tables = null;
    ArrayList result = new ArrayList();
    
    boolean MySysLA7patch = DatabaseKind.kindOf(dmd) == DatabaseKind.MYS;
    boolean IQ = DatabaseKind.kindOf(dmd) == DatabaseKind.IQ;
    
    try
    {
      // For MySQL the schema pattern is ignored and null is always passed to getTables.
      tables = dmd.getTables(catalog, MySysLA7patch ? null : schema, table, types);

      // Cancellation is checked once, after the query runs and before any rows are read. It is not
      // checked again during the row loop.
      if (callback != null)
        if (callback.cancelLoading())
          throw new CancelledListTablesException();

      while (tables.next())
      {
        TableMetaData tmd = new TableMetaData(tables);
        // For IQ every table starts with triggers marked unavailable. The query below clears the
        // flag only for tables it finds with a server type other than 2.
        tmd._triggersUnavailable = IQ;

        if (filter == null || filter.includeTable(tmd))
          result.add(tmd);
      }

      // For Sybase IQ, triggers are only available for tables whose
      // server type, looked up in the system catalog, is not 2.
      
      if(IQ && !result.isEmpty())
      {
        PreparedStatement pstmt = dmd.getConnection().prepareStatement(
            "SELECT server_type "
          + "FROM SYS.SYSTAB INNER JOIN SYS.SYSUSER "
          + "ON SYS.SYSUSER.user_id = SYS.SYSTAB.creator "
          + "WHERE SYS.SYSTAB.table_name = ? "
          + "AND SYS.SYSUSER.user_name = ?");

        // A single prepared statement is reused for each table, with the table name and owner
        // bound as parameters. A table with no matching row keeps triggers unavailable.
        for(Iterator it=result.iterator(); it.hasNext(); )
        {
          TableMetaData tmd = (TableMetaData)it.next();
          pstmt.setString(1, tmd.getTable());
          pstmt.setString(2, tmd.getSchema());
          ResultSet rs = pstmt.executeQuery();
          if(rs.next())
          {
            if(rs.getInt(1) != 2)
              tmd._triggersUnavailable = false;
          }
          rs.close();
        }
        pstmt.close();
      }
    }
    finally
    {
      // The statement and result sets for IQ are closed only on the normal path. If an exception
      // is thrown, only the tables result set is closed here.
      Utils.close(tables);
    }
    return result;
  }
}
