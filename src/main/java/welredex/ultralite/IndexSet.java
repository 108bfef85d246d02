package welredex.ultralite;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Represents the set of indexes and constraints of a database or of one
 * table, held as a cursor that retrieves Index objects one at a time.
 */
public class IndexSet
	extends DatabaseObjectSet
{
	// ---------------------------------------------------------------------------
	// Constructors 
	// ---------------------------------------------------------------------------

	public IndexSet(
		Database database
		)
	{
		super( database );
	}

	// ---------------------------------------------------------------------------
	// Members 
	// ---------------------------------------------------------------------------

	/**
	 * Opens the set over the indexes of every table.
	 */
	@Override
	public void open()
		throws SQLException
	{
		open( null );
	}

	/**
	 * Opens the set over the indexes of one table.
	 * @param tableName the table's name, or null for every table
	 */
	public void open(
		String tableName
		)
		throws SQLException
	{
		_query.open( getQueryStatement( _database, tableName, null ) );
		_isOpened = true;
	}

	@Override
	public Index next()
		throws SQLException
	{
		if( !_isOpened )
			return null;
		Index index = new Index( _database );
		index.load( _query );
		return index;
	}

	/**
	 * Prepares the query of the indexes, in the column order that Index.load(SQLQuery) reads.
	 * The primary key of a table is the index named "primary".
	 * @param tableName the table's name, or null for every table
	 * @param indexName the index's name, or null for every index
	 */
	public static PreparedStatement getQueryStatement(
		Database database,
		String tableName,
		String indexName
		)
		throws SQLException
	{
		ArrayList<String> values = new ArrayList<String>();
		StringBuilder sql = new StringBuilder( SQL_SELECT );
		String keyword = "WHERE ";
		if( tableName != null )
		{
			sql.append( keyword ).append( "T.table_name = ? " );
			values.add( tableName );
			keyword = "AND ";
		}
		if( indexName != null )
		{
			sql.append( keyword ).append( "I.index_name = ? " );
			values.add( indexName );
		}
		sql.append( SQL_ORDER );
		return prepareQuery( database, sql.toString(), values.toArray( new String[values.size()] ) );
	}

	// ---------------------------------------------------------------------------
	// Private Static Members
	// ---------------------------------------------------------------------------
	/**
	 * Columns of each index in sequence, one row per index.
	 */
	private final static String SQL_COLUMN_LIST =
		"( SELECT X.table_id, X.index_id, LIST( C.column_name, ', ' ORDER BY X.sequence ) "
		+ "FROM sysixcol X "
		+ "JOIN syscolumn C ON C.table_id = X.table_id AND C.object_id = X.column_id "
		+ "GROUP BY X.table_id, X.index_id ) ";

	/**
	 * Result-set columns: 1 table id, 2 index id, 3 column list, 4 table name, 5 index name,
	 * 6 type, 7 primary table id, 8 primary index id, 9 nulls, 10 check on commit, 11 hash size,
	 * then for a foreign key the primary index's 12 name, 13 type, 14 column list and 15 table name.
	 */
	private final static String SQL_SELECT =
		"SELECT I.table_id, I.object_id, IC.column_list, T.table_name, I.index_name, I.\"type\", "
		+ "I.primary_table_id, I.primary_index_id, I.\"nulls\", I.check_on_commit, I.hash_size, "
		+ "PI.index_name, PI.\"type\", PC.column_list, PT.table_name "
		+ "FROM sysindex I "
		+ "JOIN systable T ON T.object_id = I.table_id "
		+ "LEFT OUTER JOIN " + SQL_COLUMN_LIST + "IC( table_id, index_id, column_list ) "
			+ "ON IC.table_id = I.table_id AND IC.index_id = I.object_id "
		+ "LEFT OUTER JOIN sysindex PI ON PI.table_id = I.primary_table_id "
			+ "AND PI.object_id = I.primary_index_id "
		+ "LEFT OUTER JOIN systable PT ON PT.object_id = I.primary_table_id "
		+ "LEFT OUTER JOIN " + SQL_COLUMN_LIST + "PC( table_id, index_id, column_list ) "
			+ "ON PC.table_id = I.primary_table_id AND PC.index_id = I.primary_index_id ";

	private final static String SQL_ORDER =
		"ORDER BY T.table_name, I.index_name "
		+ "FOR READ ONLY";
}
