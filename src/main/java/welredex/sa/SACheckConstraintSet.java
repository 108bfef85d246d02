package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * The set of all check constraints currently in the database. Use getCheckConstraintSet() from the database to access
 * an instance of this class.
 */
public class SACheckConstraintSet extends SAObjectSet<SACheckConstraint>
{
  // Column offsets into the result set returned by the query
  protected static final int RSC_CONSTRAINT_ID       = 1;
  /**
   * These are 1-based JDBC-style positions in the SQL_SELECT column list. Reordering the columns
   * requires renumbering these.
   */
  protected static final int RSC_TABLE_ID            = 2;
  protected static final int RSC_OWNER_ID            = 3;
  protected static final int RSC_CONSTRAINT_NAME     = 4;
  protected static final int RSC_TABLE_NAME          = 5;
  protected static final int RSC_TABLE_OWNER         = 6;
  protected static final int RSC_TABLE_TYPE          = 7;
  protected static final int RSC_CONSTRAINT_TYPE     = 8;
  protected static final int RSC_COLUMN_ID           = 9;
  protected static final int RSC_COLUMN_NAME         = 10;
  protected static final int RSC_CHECK_DEFN          = 11;

  /**
   * A query to retrieve check constraint information.
   */
  protected static final String SQL_SELECT =
    "SELECT S.constraint_id, " +
    "T.table_id, " +
    "T.creator, " +
    "S.constraint_name, " +
    "T.table_name, " +
    "U.user_name, " +
    "T.table_type, " +
    "S.constraint_type, " +
    "C.column_id, " +
    "C.column_name, " +
    "K.check_defn " +
    "FROM SYS.SYSCONSTRAINT S " +
    "JOIN SYS.SYSTAB T ON T.object_id = S.table_object_id " +
    "JOIN SYS.SYSUSER U ON U.user_id = T.creator " +
    "LEFT OUTER JOIN SYS.SYSTABCOL C ON C.object_id = S.ref_object_id " +
    "JOIN SYS.SYSCHECK K ON K.check_id = S.constraint_id " +
    "WHERE S.constraint_type IN ( 'T', 'C' ) " +
    "AND U.user_id NOT IN (SELECT creator FROM dbx_filter_list)";

  /**
   * A query restricted to the check constraint that matches the given constraint name, table name and owner.
   */
  protected static final String SQL_SELECT_CHECK =
    SQL_SELECT +
    " AND S.constraint_name = '{0}'" +
    " AND T.table_name = '{1}'" +
    " AND U.user_name = '{2}'";

  /**
   * A query for all check constraints, ordered by constraint name, table name and table owner.
   */
  protected static final String SQL_SELECT_CHECKS = SQL_SELECT + " ORDER BY S.constraint_name, T.table_name, U.user_name";


  /**
   * Builds the SQL query to return all check constraints, optionally restricted to the given check constraint name,
   * table name and table owner.
   *
   * Note that the database filters the check constraints returned based on the owner of the table on which the
   * check constraint is defined.
   *
   * @param database the target database
   * @param constraintName the name of a single constraint to be retrieved, or <tt>null</tt> to retrieve all constraints
   * @param tableName the name of the constraint's table, or <tt>null</tt> to retrieve all constraints; must be <tt>null</tt>
   *        if <tt>constraintName</tt> is <tt>null</tt>
   * @param tableOwner the name of the table's owner, or <tt>null</tt> to retrieve all constraints; must be
   *        <tt>null</tt> if <tt>constraintName</tt> is <tt>null</tt>
   */
  public static String getQuerySQL(SADatabase database, String constraintName, String tableName, String tableOwner)
  {
    // All three arguments must be null to fetch every constraint, or all non-null to fetch exactly
    // one. Any other mix throws.
    if (constraintName == null && tableName == null && tableOwner == null || constraintName != null && tableName != null && tableOwner != null)
      return constraintName == null ? SQL_SELECT_CHECKS : MessageText.format(SQL_SELECT_CHECK, new Object[] { database.prepareString(constraintName), database.prepareString(tableName), database.prepareString(tableOwner) });

    throw new IllegalArgumentException("Constraint name, table name and table owner must be either all null or all non-null"); //NON-NLS-1$
  }

  /**
   * Constructs a new CheckConstraintSet to represent the collection of all check constraints in the given
   * database.
   */
  public SACheckConstraintSet(SADatabase database)
  {
    super(database);
  }

  /**
   * Returns a SQL statement suitable for retrieving all check constraints.
   *
   * @return  the SQL string
   */
  public String getQuerySQL()
  {
    return getQuerySQL(_database, null, null, null);
  }

  /**
   * Returns the message accompanying an exception if loading the set of check constraints fails.
   */
  public String getQueryExceptionMessage()
  {
    return SAUtils.getLocalizedString("DATABASE_ERRM_LOAD_CHECK_SET_FAILED"); //NON-NLS-1$
  }

  /**
   * Returns a new, empty CheckConstraint to add to this ObjectSet during load.
   *
   * @return  an instance of a new CheckConstraint
   */
  public SACheckConstraint getObjectInstance()
  {
    return new SACheckConstraint(_database);
  }


  // Package-use-only internal operations

  /**
   * Updates the table name of all the table's check constraints, if loaded.
   */
  protected void _tableRenamed(long tableId, String tableName) throws SAException
  {
    if (!_isLoaded)
      return;

    // Renaming or re-owning only changes fields in place, so it is safe to iterate _objects
    // directly.
    for (Iterator<SACheckConstraint> i = _objects.iterator(); i.hasNext(); )
    {
      SACheckConstraint constraint = i.next();
      // getTableId throws for unloaded constraints. Every constraint in a loaded set is expected
      // to have been loaded.
      if (constraint.getTableId() == tableId)
      {
        constraint._tableName = tableName;
        objectChanged(constraint);
      }
    }
  }

  /**
   * Updates the owner of all the table's check constraints, if loaded.
   */
  protected void _tableReowned(long tableId, long ownerId, String tableOwner) throws SAException
  {
    if (!_isLoaded)
      return;

    for (Iterator<SACheckConstraint> i = _objects.iterator(); i.hasNext(); )
    {
      SACheckConstraint constraint = i.next();
      if (constraint.getTableId() == tableId)
      {
        constraint._ownerId = ownerId;
        constraint._tableOwner = tableOwner;
        objectChanged(constraint);
      }
    }
  }

  /**
   * Removes and destroys all the user's check constraints, if loaded.
   */
  protected void _removeAllForUser(long ownerId) throws SAException
  {
    if (!_isLoaded)
      return;

    // The loop iterates over a copy because _removeAndDestroyObject changes _objects, and removing
    // during direct iteration could throw ConcurrentModificationException.
    for (SACheckConstraint constraint : new LinkedHashSet<SACheckConstraint>(_objects))
    {
      // The owner ID compared here is the table creator's ID (T.creator), not the owner of the
      // constraint itself.
      if (constraint.getOwnerId() == ownerId)
        _removeAndDestroyObject(constraint);
    }
  }

  /**
   * Removes and destroys all the table's check constraints, if loaded.
   */
  protected void _removeAllForTable(long tableId) throws SAException
  {
    if (!_isLoaded)
      return;

    for (SACheckConstraint constraint : new LinkedHashSet<SACheckConstraint>(_objects))
    {
      if (constraint.getTableId() == tableId)
        _removeAndDestroyObject(constraint);
    }
  }
}
