/*
 * Lists the triggers of matching tables by choosing, from the connection's DatabaseKind, one
 * catalog query. Each query returns nine columns that listTriggers reads by position and turns
 * into TriggerMetaData records. The time text is reduced by parseTime, and the event text by
 * parseEvent, to a bitmask whose bit i stands for EVENTS[i]. eventString turns such a mask back
 * into names. For ASE the row carries only the trigger id, so readAseBody fetches the body with a
 * second query per row on the same connection.
 */
package welredex.ml.design.jdbc;

import welredex.ml.design.schema.DTrigger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Contains the schema data for a trigger. JDBC has no trigger metadata, so listTriggers reads
 * the catalog of each kind of database; a kind without a known catalog query gives no triggers.
 *
 * @see FullTableName
 */
public class TriggerMetaData extends FullTableName.AbstractFullTableName
{
  /**
   * Trigger times by DTrigger.BEFORE and DTrigger.AFTER.
   */
  public static final String[] TRIGTIMES = { "", "BEFORE", "AFTER" };

  /**
   * Event names by bit of DTrigger.UPDATE, INSERT, DELETE and SELECT.
   */
  private static final String[] EVENTS = { "UPDATE", "INSERT", "DELETE", "SELECT" };

  /**
   * Every query here returns, in this order: trigger name, owner, table, time text, event text,
   * type, description, body and when clause. Here the trigger_time values 'K' and 'S' give
   * STATEMENT and all others give ROW.
   */
  private static final String SA_SQL =
      "SELECT tr.trigger_name, u.user_name, tb.table_name, "
    + "CASE tr.trigger_time WHEN 'B' THEN 'BEFORE' ELSE 'AFTER' END, "
    + "CASE tr.event WHEN 'A' THEN 'INSERT,DELETE' WHEN 'B' THEN 'INSERT,UPDATE' "
    + "WHEN 'C' THEN 'UPDATE' WHEN 'D' THEN 'DELETE' WHEN 'E' THEN 'DELETE,UPDATE' "
    + "WHEN 'I' THEN 'INSERT' WHEN 'U' THEN 'UPDATE' WHEN 'M' THEN 'INSERT,DELETE,UPDATE' END, "
    + "CASE WHEN tr.trigger_time IN ('K','S') THEN 'STATEMENT' ELSE 'ROW' END, "
    + "NULL, tr.trigger_defn, NULL "
    + "FROM SYS.SYSTRIGGER tr JOIN SYS.SYSTAB tb ON tr.table_id = tb.table_id "
    + "JOIN SYS.SYSUSER u ON tb.creator = u.user_id "
    + "WHERE tr.trigger_name IS NOT NULL AND u.user_name LIKE ? AND tb.table_name LIKE ?";

  /**
   * Column 8 carries the trigger id instead of a body, and listTriggers passes it to readAseBody.
   * The event text joins one piece per table slot that holds this trigger's id, and the time is
   * always 'AFTER'.
   */
  private static final String ASE_SQL =
      "SELECT tr.name, u.name, tb.name, 'AFTER', "
    + "CASE WHEN tb.instrig = tr.id THEN 'INSERT,' ELSE '' END "
    + "+ CASE WHEN tb.updtrig = tr.id THEN 'UPDATE,' ELSE '' END "
    + "+ CASE WHEN tb.deltrig = tr.id THEN 'DELETE' ELSE '' END, "
    + "NULL, NULL, tr.id, NULL "
    + "FROM sysobjects tr, sysobjects tb, sysusers u "
    + "WHERE tr.type = 'TR' AND tb.type = 'U' AND tb.uid = u.uid "
    + "AND tr.id IN (tb.instrig, tb.updtrig, tb.deltrig) AND u.name LIKE ? AND tb.name LIKE ?";

  /** The body of an ASE trigger is read from its text rows. */
  private static final String ASE_BODY_SQL = "SELECT text FROM syscomments WHERE id = ? ORDER BY colid";

  /**
   * Events come from three OBJECTPROPERTY tests joined with +. parseEvent only searches for the
   * names, so a trailing comma left when DELETE is absent does not matter. 'INSTEAD OF' parses as
   * AFTER.
   */
  private static final String MSS_SQL =
      "SELECT tr.name, s.name, tb.name, "
    + "CASE WHEN tr.is_instead_of_trigger = 1 THEN 'INSTEAD OF' ELSE 'AFTER' END, "
    + "CASE WHEN OBJECTPROPERTY(tr.object_id, 'ExecIsInsertTrigger') = 1 THEN 'INSERT,' ELSE '' END "
    + "+ CASE WHEN OBJECTPROPERTY(tr.object_id, 'ExecIsUpdateTrigger') = 1 THEN 'UPDATE,' ELSE '' END "
    + "+ CASE WHEN OBJECTPROPERTY(tr.object_id, 'ExecIsDeleteTrigger') = 1 THEN 'DELETE' ELSE '' END, "
    + "NULL, NULL, OBJECT_DEFINITION(tr.object_id), NULL "
    + "FROM sys.triggers tr JOIN sys.tables tb ON tr.parent_id = tb.object_id "
    + "JOIN sys.schemas s ON tb.schema_id = s.schema_id "
    + "WHERE s.name LIKE ? AND tb.name LIKE ?";

  /**
   * The time is taken from the TRIGGER_TYPE prefix, while TRIGGER_TYPE itself is kept whole as the
   * type column. Only triggers on tables are listed.
   */
  private static final String ORA_SQL =
      "SELECT TRIGGER_NAME, TABLE_OWNER, TABLE_NAME, "
    + "CASE WHEN TRIGGER_TYPE LIKE 'BEFORE%' THEN 'BEFORE' ELSE 'AFTER' END, "
    + "TRIGGERING_EVENT, TRIGGER_TYPE, DESCRIPTION, TRIGGER_BODY, WHEN_CLAUSE "
    + "FROM ALL_TRIGGERS WHERE BASE_OBJECT_TYPE = 'TABLE' AND TABLE_OWNER LIKE ? AND TABLE_NAME LIKE ?";

  /**
   * An 'I' trigger time becomes 'INSTEAD OF', which parseTime turns into AFTER.
   */
  private static final String DB2_SQL =
      "SELECT TRIGNAME, TABSCHEMA, TABNAME, "
    + "CASE TRIGTIME WHEN 'B' THEN 'BEFORE' WHEN 'I' THEN 'INSTEAD OF' ELSE 'AFTER' END, "
    + "CASE TRIGEVENT WHEN 'I' THEN 'INSERT' WHEN 'U' THEN 'UPDATE' WHEN 'D' THEN 'DELETE' END, "
    + "CASE GRANULARITY WHEN 'S' THEN 'STATEMENT' ELSE 'ROW' END, REMARKS, TEXT, NULL "
    + "FROM SYSCAT.TRIGGERS WHERE TABSCHEMA LIKE ? AND TABNAME LIKE ?";

  /** MySQL keeps its databases as catalogs, so the first parameter is the catalog. */
  private static final String MYS_SQL =
      "SELECT TRIGGER_NAME, EVENT_OBJECT_SCHEMA, EVENT_OBJECT_TABLE, ACTION_TIMING, "
    + "EVENT_MANIPULATION, ACTION_ORIENTATION, NULL, ACTION_STATEMENT, NULL "
    + "FROM information_schema.TRIGGERS WHERE EVENT_OBJECT_SCHEMA LIKE ? AND EVENT_OBJECT_TABLE LIKE ?";

  /**
   * For MySQL rows this holds the name from column 2; for other kinds it holds the catalog
   * argument given to listTriggers.
   */
  private String _catalog;
  private String _schema;
  private String _table;
  private String _name;
  /**
   * When listTriggers builds the record, _time is whatever parseTime returns and _events is a mask
   * over EVENTS positions.
   */
  private short _time;
  private short _events;
  private String _type;
  private String _description;
  private String _body;
  private String _whenClause;

  public TriggerMetaData(String catalog, String schema, String table, String name, short time,
                         short events, String type, String description, String body,
                         String whenClause)
  {
    _catalog = catalog;
    _schema = schema;
    _table = table;
    _name = name;
    _time = time;
    _events = events;
    _type = type;
    _description = description;
    _body = body;
    _whenClause = whenClause;
  }

  /**
   * Returns the event names of the bits set in events, joined by separator.
   */
  public static String eventString(short events, String separator)
  {
    // Bits are visited from 0 upward, so names always come out in EVENTS order. For example,
    // events 6 (bits 1 and 2) with "," gives "INSERT,DELETE". A mask of 0 gives "", and bits above
    // 3 are ignored.
    StringBuilder result = new StringBuilder();
    for (int bit = 0; bit < EVENTS.length; bit++)
    {
      if ((events & (1 << bit)) != 0)
      {
        if (result.length() > 0)
          result.append(separator);
        result.append(EVENTS[bit]);
      }
    }
    return result.toString();
  }

  /**
   * Returns the event bits named in text, such as "INSERT OR UPDATE" or "insert,delete".
   */
  public static short parseEvent(String text)
  {
    short events = 0;
    if (text == null)
      return events;
    // Matching is by substring on the upper-cased text, so words such as OR and any separators do
    // not matter; "insert,delete" gives 2|4 = 6. Null, or text that names no event, gives 0. The
    // fixed locale keeps the upper-casing independent of the default locale.
    String upper = text.toUpperCase(Locale.ENGLISH);
    for (int bit = 0; bit < EVENTS.length; bit++)
      if (upper.contains(EVENTS[bit]))
        events |= (short)(1 << bit);
    return events;
  }

  /**
   * Returns DTrigger.BEFORE for a text starting with "BEFORE", else DTrigger.AFTER.
   */
  public static short parseTime(String text)
  {
    // Leading blanks and case are ignored. Null, "AFTER", "INSTEAD OF" or any other text gives
    // DTrigger.AFTER.
    if (text != null && text.trim().toUpperCase(Locale.ENGLISH).startsWith(TRIGTIMES[DTrigger.BEFORE]))
      return DTrigger.BEFORE;
    return DTrigger.AFTER;
  }

  /**
   * Lists the triggers of the tables matching the owner and table patterns (null matches all).
   * For MySQL the catalog takes the owner's place. A callback may cancel after the query.
   */
  public static List<TriggerMetaData> listTriggers(Connection conn, TriggerFilter filter,
                                                   String catalog, String owner,
                                                   String tablePattern,
                                                   TableMetaData.Callback callback)
    throws SQLException
  {
    List<TriggerMetaData> result = new ArrayList<TriggerMetaData>();
    DatabaseKind kind = DatabaseKind.kindOf(conn);
    String sql = sqlFor(kind);
    // A kind with no query returns an empty list before any statement is prepared.
    if (sql == null)
      return result;

    PreparedStatement ps = conn.prepareStatement(sql);
    ResultSet rs = null;
    try
    {
      boolean mys = kind == DatabaseKind.MYS;
      // For MySQL the first parameter filters the schema column by the catalog argument, and owner
      // is not used.
      ps.setString(1, pattern(mys ? catalog : owner));
      ps.setString(2, pattern(tablePattern));
      rs = ps.executeQuery();
      // Cancellation is checked only once, after the query has run and before any row is read. The
      // finally block still closes the statement.
      if (callback != null && callback.cancelLoading())
        throw new TableMetaData.CancelledListTablesException();
      while (rs.next())
      {
        String body = rs.getString(8);
        if (kind == DatabaseKind.ASE)
          body = readAseBody(conn, rs.getInt(8));
        // For MySQL the row's schema column becomes the catalog and the schema is null. Note that
        // the constructor takes the table before the name, which is column 1.
        TriggerMetaData tmd = new TriggerMetaData(mys ? rs.getString(2) : catalog,
            mys ? null : rs.getString(2), rs.getString(3), rs.getString(1),
            parseTime(rs.getString(4)), parseEvent(rs.getString(5)), rs.getString(6),
            rs.getString(7), body, rs.getString(9));
        // A null filter keeps every row. A non-null filter sees the complete record, including the
        // ASE body.
        if (filter == null || filter.includeTrigger(tmd))
          result.add(tmd);
      }
    }
    finally
    {
      // rs is still null if binding or executing failed, which Utils.close accepts along with any
      // close error. ps.close may still throw.
      Utils.close(rs);
      ps.close();
    }
    return result;
  }

  /**
   * SA and IQ share one query. Any other kind, including null, gets null, which means no triggers.
   */
  private static String sqlFor(DatabaseKind kind)
  {
    if (kind == DatabaseKind.SA || kind == DatabaseKind.IQ)
      return SA_SQL;
    if (kind == DatabaseKind.ASE)
      return ASE_SQL;
    if (kind == DatabaseKind.MSS)
      return MSS_SQL;
    if (kind == DatabaseKind.ORA)
      return ORA_SQL;
    if (kind == DatabaseKind.DB2)
      return DB2_SQL;
    if (kind == DatabaseKind.MYS)
      return MYS_SQL;
    return null;
  }

  private static String pattern(String s)
  {
    // LIKE with "%" matches every value, so a missing pattern lists all owners or tables. Other
    // text passes through unchanged, so its own % and _ still act as wildcards.
    return (s == null || s.length() == 0) ? "%" : s;
  }

  private static String readAseBody(Connection conn, int id) throws SQLException
  {
    StringBuilder body = new StringBuilder();
    PreparedStatement ps = conn.prepareStatement(ASE_BODY_SQL);
    try
    {
      ps.setInt(1, id);
      ResultSet rs = ps.executeQuery();
      // Text rows are appended in colid order with nothing between them. A trigger with no rows
      // yields "".
      while (rs.next())
        body.append(rs.getString(1));
      rs.close();
    }
    finally
    {
      ps.close();
    }
    return body.toString();
  }

  public String getBody()
  {
    return _body;
  }

  public String getCatalog()
  {
    return _catalog;
  }

  public String getDescription()
  {
    return _description;
  }

  public short getEvents()
  {
    return _events;
  }

  public String getName()
  {
    return _name;
  }

  public String getSchema()
  {
    return _schema;
  }

  public String getTable()
  {
    return _table;
  }

  public short getTime()
  {
    return _time;
  }

  public String getType()
  {
    return _type;
  }

  public String getWhenClause()
  {
    return _whenClause;
  }
}
