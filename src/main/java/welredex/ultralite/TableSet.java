package welredex.ultralite;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Represents the set of tables in a database, system tables included, held
 * as a cursor that retrieves Table objects one at a time.
 */
public class TableSet
	extends DatabaseObjectSet
{
	// ---------------------------------------------------------------------------
	// Constructors 
	// ---------------------------------------------------------------------------

	public TableSet(
		Database database
		)
	{
		super( database );
	}

	// ---------------------------------------------------------------------------
	// Members 
	// ---------------------------------------------------------------------------

	@Override
	public void open()
		throws SQLException
	{
		_query.open( getQueryStatement( _database, null ) );
		_isOpened = true;
	}

	@Override
	public Table next()
		throws SQLException
	{
		// Until open has run, next returns null and does not read from the query.
		if( !_isOpened )
			return null;
		// Each call builds a new Table from the query's current row, so no table object is reused
		// between rows.
		Table table = new Table( _database );
		table.load( _query );
		return table;
	}

	/**
	 * Prepares the query of the tables, or of the one named table, in the column order that
	 * Table.load(SQLQuery) reads.
	 * @param tableName the table's name, or null for every table
	 */
	public static PreparedStatement getQueryStatement(
		Database database,
		String tableName
		)
		throws SQLException
	{
		// No filter is applied to table_type, so the set includes system tables.
		if( tableName == null )
			return prepareQuery( database, SQL_SELECT + SQL_ORDER );
		// The name is bound as a parameter, not written into the SQL text, so it needs no quoting.
		return prepareQuery( database, SQL_SELECT + "WHERE T.table_name = ? " + SQL_ORDER, tableName );
	}

	// ---------------------------------------------------------------------------
	// Private Static Members
	// ---------------------------------------------------------------------------
	private final static String SQL_SELECT =
		"SELECT T.object_id, T.table_name, T.table_type, T.sync_type "
		+ "FROM systable T ";

	/**
	 * Sorting by name gives the order in which callers list the tables.
	 */
	private final static String SQL_ORDER =
		"ORDER BY T.table_name "
		+ "FOR READ ONLY";
}
