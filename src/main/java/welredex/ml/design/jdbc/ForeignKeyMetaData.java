/*
 * Reads foreign key rows from JDBC DatabaseMetaData.getImportedKeys into value objects with
 * getters only, one object per key column, and can regroup them into whole keys. Every
 * listForeignKeys overload ends in the DatabaseMetaData version that takes a callback, passing
 * null for any filter, catalog, schema, table or callback it omits. That method runs the query,
 * builds one object per row through the ResultSet constructor and keeps the rows the filter
 * accepts. listGroupedForeignKeyMetaData takes such a list, buckets rows by a signature of key and
 * table names, and orders each bucket by key sequence.
 */
package welredex.ml.design.jdbc;

import welredex.ml.design.common.ObjectHelper;
import welredex.ml.design.common.StringHelper;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ForeignKeyMetaData
{
  /**
   * These codes match the importedKey constants of java.sql.DatabaseMetaData, which is what the
   * update rule, delete rule and deferrability columns hold.
   */
  public final static short IMPORTED_KEY_NO_ACTION = 3;
  public final static short IMPORTED_KEY_CASCADE = 0;
  public final static short IMPORTED_KEY_SET_NULL = 2;
  public final static short IMPORTED_KEY_SET_DEFAULT = 4;
  public final static short IMPORTED_KEY_RESTRICT = 1;
  public final static short IMPORTED_KEY_INITIALLY_DEFERRED = 5;
  public final static short IMPORTED_KEY_INITIALLY_IMMEDIATE = 6;
  public final static short IMPORTED_KEY_NOT_DEFERRABLE = 7;

  /**
   * Unchecked exception thrown out of listForeignKeys when the callback asks to cancel; the
   * finally block still closes the result set.
   */
  public static class CancelledListForeignKeysException extends RuntimeException
  {
  }

  private static final Logger logger;

  private String _pkTableCatalog;
  private String _pkTableSchema;
  private String _pkTableName;
  private String _pkColumnName;
  private String _fkTableCatalog;
  private String _fkTableSchema;
  private String _fkTableName;
  private String _fkColumnName;
  /**
   * Position of this column within a multi-column key, as the driver reports it;
   * listGroupedForeignKeyMetaData uses it to order the rows of each key.
   */
  private short _keySequence;
  private short _updateRule;
  private short _deleteRule;
  private String _fkName;
  private String _pkName;
  private short _deferrability;

  static
  {
    logger = PackageLogger.logger;
  }

  public ForeignKeyMetaData(String pkTableCatalog,
                            String pkTableSchema,
                            String pkTableName,
                            String pkColumnName,
                            String fkTableCatalog,
                            String fkTableSchema,
                            String fkTableName,
                            String fkColumnName,
                            short keySequence,
                            short updateRule,
                            short deleteRule,
                            String fkName,
                            String pkName,
                            short deferrability)
  {
    _pkTableCatalog = pkTableCatalog;
    _pkTableSchema = pkTableSchema;
    _pkTableName = pkTableName;
    _pkColumnName = pkColumnName;
    _fkTableCatalog = fkTableCatalog;
    _fkTableSchema = fkTableSchema;
    _fkTableName = fkTableName;
    _fkColumnName = fkColumnName;
    _keySequence = keySequence;
    _updateRule = updateRule;
    _deleteRule = deleteRule;
    _fkName = fkName;
    _pkName = pkName;
    _deferrability = deferrability;
  }

  /**
   * Reads the current row by column position in the order getImportedKeys defines, PKTABLE_CAT
   * through DEFERRABILITY, so the cursor must already be on a row through next().
   */
  public ForeignKeyMetaData(ResultSet resultSet)
    throws SQLException
  {
    this(resultSet.getString(1),
         resultSet.getString(2),
         resultSet.getString(3),
         resultSet.getString(4),
         resultSet.getString(5),
         resultSet.getString(6),
         resultSet.getString(7),
         resultSet.getString(8),
         resultSet.getShort(9),
         resultSet.getShort(10),
         resultSet.getShort(11),
         resultSet.getString(12),
         resultSet.getString(13),
         resultSet.getShort(14));
  }

  public String getPKTableCatalog()
  {
    return _pkTableCatalog;
  }

  public String getPKTableSchema()
  {
    return _pkTableSchema;
  }

  public String getPKTableName()
  {
    return _pkTableName;
  }

  public String getPKColumnName()
  {
    return _pkColumnName;
  }

  public String getFKTableCatalog()
  {
    return _fkTableCatalog;
  }

  public String getFKTableSchema()
  {
    return _fkTableSchema;
  }

  public String getFKTableName()
  {
    return _fkTableName;
  }

  public String getFKColumnName()
  {
    return _fkColumnName;
  }

  public short getKeySequence()
  {
    return _keySequence;
  }

  public short getUpdateRule()
  {
    return _updateRule;
  }

  public short getDeleteRule()
  {
    return _deleteRule;
  }

  public String getFKName()
  {
    return _fkName;
  }

  public String getPKName()
  {
    return _pkName;
  }

  public short getDeferrability()
  {
    return _deferrability;
  }

  /**
   * Passes null for the filter, catalog, schema, table and callback.
   */
  public static List listForeignKeys(Connection connection)
    throws SQLException
  {
    return listForeignKeys(connection.getMetaData());
  }

  public static List listForeignKeys(DatabaseMetaData databaseMetaData)
    throws SQLException
  {
    return listForeignKeys(databaseMetaData,(ForeignKeyFilter)null);
  }

  public static List listForeignKeys(Connection connection, ForeignKeyFilter filter)
    throws SQLException
  {
    return listForeignKeys(connection.getMetaData(),filter);
  }

  public static List listForeignKeys(DatabaseMetaData databaseMetaData, ForeignKeyFilter filter)
    throws SQLException
  {
    return listForeignKeys(databaseMetaData,filter,null,null,null);
  }

  public static List listForeignKeys(Connection connection, ForeignKeyFilter filter, String catalog, String schema, String table)
    throws SQLException
  {
    return listForeignKeys(connection.getMetaData(),filter,catalog,schema,table);
  }

  public static List listForeignKeys(DatabaseMetaData databaseMetaData, ForeignKeyFilter filter, String catalog, String schema, String table)
    throws SQLException
  {
    return listForeignKeys(databaseMetaData,filter,catalog,schema,table,null);
  }

  public static List<ForeignKeyMetaData> listForeignKeys(Connection connection, ForeignKeyFilter filter, String catalog, String schema, String table, Callback callback)
    throws SQLException
  {
    return listForeignKeys(connection.getMetaData(),filter,catalog,schema,table,callback);
  }

  /**
   * Returns a new LinkedList that may be empty but is never null; a null filter keeps every row.
   */
  public static List<ForeignKeyMetaData> listForeignKeys(DatabaseMetaData databaseMetaData, ForeignKeyFilter filter, String catalog, String schema, String table, Callback callback)
    throws SQLException
  {
    if ( logger.isLoggable(Level.FINE) ) {
      logger.fine("listForeignKeys catalog=" + catalog + " schema=" + schema + " table=" + table);
    }

    ResultSet resultSet = null;
    List ret = new LinkedList();
    try {
      // the schema is not passed on for MySQL
      boolean workaroundForCJ19286 = (DatabaseKind.kindOf(databaseMetaData)==DatabaseKind.MYS);
      // When DatabaseKind identifies the database as MYS, the schema argument is dropped and null
      // is sent instead, so only the catalog and table narrow the query.
      String schemaToUse = workaroundForCJ19286 ? null : schema;
      resultSet = databaseMetaData.getImportedKeys(catalog,schemaToUse,table);
      // Cancellation is checked once, after the query returns and before any row is read; it is
      // not checked again inside the loop.
      if ( callback != null && callback.cancelLoading() ) { throw new CancelledListForeignKeysException(); }
      while ( resultSet.next() ) {
        ForeignKeyMetaData fk = new ForeignKeyMetaData(resultSet);
        if ( filter == null || filter.includeForeignKey(fk) ) {
          ret.add(fk);
        }
      }
    } finally {
      // Runs on a normal return and on any exception, cancellation included.
      Utils.close(resultSet);
    }
    return ret;
  }

  /**
   * Returns null rather than an empty list for null or empty input.
   */
  public static List<List<ForeignKeyMetaData>> listGroupedForeignKeyMetaData(List<ForeignKeyMetaData> foreignKeyList) {
    if ( foreignKeyList==null || foreignKeyList.size() < 1 ) {
      return null;
    }

    // Finds the smallest and largest key sequence over the whole list, not per key; the minimum
    // becomes position zero in every group.
    short shortMinKeySequence = Short.MAX_VALUE;
    short shortMaxKeySequence = 0;
    for ( ForeignKeyMetaData fk : foreignKeyList ) {
      short sequence = fk.getKeySequence();
      if ( shortMinKeySequence > sequence ) {
        shortMinKeySequence = sequence;
      }
      if ( shortMaxKeySequence < sequence ) {
        shortMaxKeySequence = sequence;
      }
    }

    int startIndex = (int)shortMinKeySequence;
    // size only presizes each group's ArrayList and does not limit how many rows a group can hold.
    int size = (int)shortMaxKeySequence - startIndex + 1;
    // the keys of FKGroups are the signatures of the foreign keys
    Map<ForeignKeySignature,ArrayList<ForeignKeyMetaData>> FKGroups = new LinkedHashMap<ForeignKeySignature,ArrayList<ForeignKeyMetaData>>();
    for ( ForeignKeyMetaData fk : foreignKeyList ) {
      ForeignKeySignature signature = new ForeignKeySignature(fk);
      ArrayList<ForeignKeyMetaData> foreignKeysOfSameSignature = FKGroups.get(signature);
      if ( foreignKeysOfSameSignature == null ) {
        foreignKeysOfSameSignature = new ArrayList<ForeignKeyMetaData>(size);
        FKGroups.put(signature,foreignKeysOfSameSignature);
      }

      // Example with minimum 1: rows of one key arriving with sequence 2 and then 1 first give pos
      // 1 on an empty list, so that row is appended. The second gives pos 0 and is inserted before
      // it, which puts sequence 1 first. Rows already in order are simply appended.
      int pos = fk.getKeySequence() - startIndex;
      if ( pos >= foreignKeysOfSameSignature.size() ) {
        foreignKeysOfSameSignature.add(fk);
      } else {
        foreignKeysOfSameSignature.add(pos,fk);
      }
    }

    if ( FKGroups.isEmpty() ) {
      return null;
    }

    // Groups come out in the order in which their signature first appeared in the input, because
    // the map is a LinkedHashMap.
    List ret = new LinkedList();
    Iterator i = FKGroups.values().iterator();
    while ( i.hasNext() ) {
      ret.add(i.next());
    }

    return ret;
  }

  /**
   * Identity of one whole foreign key: the key and table names on both sides. Column names,
   * sequence and rules are left out, so every column row of a multi-column key falls into the same
   * group.
   */
  private static class ForeignKeySignature
  {
    private final String _pkTableCatalog;
    private final String _pkTableSchema;
    private final String _pkTableName;
    private final String _fkTableCatalog;
    private final String _fkTableSchema;
    private final String _fkTableName;
    private final String _fkName;
    private final String _pkName;

    ForeignKeySignature(ForeignKeyMetaData fk)
    {
      _pkTableCatalog = fk.getPKTableCatalog();
      _pkTableSchema = fk.getPKTableSchema();
      _pkTableName = fk.getPKTableName();
      _fkTableCatalog = fk.getFKTableCatalog();
      _fkTableSchema = fk.getFKTableSchema();
      _fkTableName = fk.getFKTableName();
      _fkName = fk.getFKName();
      _pkName = fk.getPKName();
    }

    public boolean equals(Object object)
    {
      if ( object == this ) {
        return true;
      }

      if ( ! (object instanceof ForeignKeySignature) ) {
        return false;
      }

      ForeignKeySignature signature = (ForeignKeySignature)object;

      // equals and hashCode both use the same toString text, which keeps them consistent; a null
      // field is written as the text null.
      return StringHelper.equals(this.toString(),signature.toString());
    }

    public int hashCode()
    {
      return ObjectHelper.hashCode(17,this.toString());
    }

    public String toString()
    {
      StringBuilder ret = new StringBuilder();
      ret.append("fkName=");
      ret.append(_fkName);
      ret.append(",fkTableCatalog=");
      ret.append(_fkTableCatalog);
      ret.append(",fkTableSchema=");
      ret.append(_fkTableSchema);
      ret.append(",fkTableName=");
      ret.append(_fkTableName);
      ret.append(",pkName=");
      ret.append(_pkName);
      ret.append(",pkTableCatalog=");
      ret.append(_pkTableCatalog);
      ret.append(",pkTableSchema=");
      ret.append(_pkTableSchema);
      ret.append(",pkTableName=");
      ret.append(_pkTableName);
      return ret.toString();
    }
  }

  /**
   * listForeignKeys checks this; returning true aborts the call with
   * CancelledListForeignKeysException.
   */
  public static interface Callback
  {
    /**
     * To cancel the calling list foreign keys
     */
    boolean cancelLoading();
  }
}
