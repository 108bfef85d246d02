package welredex.ultralite;

import com.sybase.sqlanywhere.util.MessageText;

import java.sql.SQLException;

/**
 * Represents the set of columns within a given table returned by the engine.
 * The set is held as a cursor within an opened connection that retrieves
 * column objects one at a time, avoiding the need to cache an arbitrary number
 * of Column objects in the heap
 */
public class ColumnSet
	extends DatabaseObjectSet
{
	
	// ---------------------------------------------------------------------------
	// Data members 
	// ---------------------------------------------------------------------------
	private Table _table;

	// ---------------------------------------------------------------------------
	// Constructors 
	// ---------------------------------------------------------------------------

	public ColumnSet(
		Database database,
		Table table
		)
	{
		super( database );
		_table = table;
	}

	// ---------------------------------------------------------------------------
	// Members 
	// ---------------------------------------------------------------------------	
	
	/**
	 * Accessor for _table
	 */
	public Table getTable()
	{
		return _table;
	}
	
	/**
	 * Executes the SQL necessary to retrieve a set cursor over the table's columns.
	 * @throws SQLException
	 */
	@Override
	public void open()
		throws SQLException
	{
		// _isOpened is set only after the query opens without throwing. A failed open therefore
		// leaves hasNext and next treating the set as closed.
		_query.open( getQueryStatement( _database, _table.getName() ) );
		_isOpened = true;
	}
	
	/**
	 * Closes the query if it is open.
	 * @throws SQLException
	 */
	@Override
	public void close()
		throws SQLException
	{
		// Closing twice is harmless, because the query is closed only while the set is marked
		// open.
		if( _isOpened )
			_query.close();
		_isOpened = false;
	}
	
	/**
	 * Returns true if the underlying query has at least one
	 * more row in its result set.
	 * @return true if the cursor has at least one more row
	 * @throws SQLException
	 */
	@Override
	public boolean hasNext()
		throws SQLException
	{
		if( !_isOpened )
			return false;
		
		// This moves the cursor forward, so each hasNext call consumes a row. Call it exactly once
		// before each next.
		return _query.next();
	}
	
	/**
	 * Loads the current row in the result set and returns it as a Column
	 * object.
	 * @return the current row in the query's result set as a Column object
	 * @throws SQLException
	 * @see DatabaseObjectSet#next
	 */
	@Override
	public Column next()
		throws SQLException
	{
		if( !_isOpened )
			return null;
		
		// Each call builds a new Column from the current cursor row. Nothing is cached, so
		// repeated calls without hasNext reload the same row.
		Column column = new Column( _database, _table );
		column.load( _query );
		return column;
	}

	/**
	 * Returns the SQL string that will result in a set of Column objects,
	 * filtering rows to ensure the cursor points to columns only within a particular
	 * table.
	 * @param database the database within which the returned statement will execute
	 * @param tableName the name of the table for which the column set will be returned
	 * @return the SQL statement
	 */
	public static String getQueryStatement(
		Database database,
		String tableName
		)
	{
		// With a null name there is no statement to build, so callers get null rather than a
		// query.
		if( tableName == null )
			return null;
		
		// The table name is passed through prepareString before it is placed inside the quotes of
		// '{0}'. A name containing a quote must not reach the template unprepared.
		return MessageText.format( SQL_SELECT,
								   new Object[] { database.prepareString( tableName ) } );
	}

	// ---------------------------------------------------------------------------
	// Private Static Members
	// ---------------------------------------------------------------------------
	static final int RSC_TABLE_ID = 1;
	/**
	 * Result-set column positions in SQL_SELECT, counted from 1: RSC_TABLE_ID is C.table_id,
	 * RSC_VALUE is C."default" and RSC_IS_UNIQUE is the computed "unique". Reordering the select
	 * list means renumbering these together.
	 */
	static final int RSC_OBJECT_ID = 2;
	static final int RSC_NAME = 3;
	static final int RSC_DOMAIN = 4;
	static final int RSC_DOMAIN_INFO = 5;
	static final int RSC_NULLS = 6;
	static final int RSC_VALUE = 7;
	static final int RSC_PKEY_ORDER = 8;
	static final int RSC_IS_UNIQUE = 9;
	
    /**
     * The inner join on the 'primary' index means a table with no primary key returns no columns
     * at all. LIST over the single-column 'key' matches is null when none match, so IFNULL yields
     * 'N', otherwise 'Y'. Grouping folds duplicate key rows into one row per column.
     */
    private final static String SQL_SELECT =
    	"SELECT "
    	+ "C.table_id, "
    	+ "C.object_id, "
    	+ "C.column_name, "
    	+ "C.\"domain\", "
    	+ "C.domain_info, "
    	+ "C.\"nulls\", "
    	+ "C.\"default\", "
    	+ "PC.\"order\", "
    	+ "IFNULL( LIST( UC.\"order\" ), 'N', 'Y' ) as \"unique\" "
    	
    	// Every column of the table is returned. The primary key's index columns are
    	// left-joined to give each column's primary key order (null when not part of
    	// the primary key), and single-column 'key' indexes are left-joined to tell
    	// whether the column is unique.
    	+ "FROM syscolumn C "
    	+ "JOIN systable T ON T.object_id = C.table_id "
    	+ "JOIN sysindex PI ON PI.table_id = T.object_id "
    		+ "AND PI.\"type\" = 'primary' "
    	+ "LEFT OUTER JOIN sysixcol PC ON PC.table_id = PI.table_id "
    		+ "AND PC.index_id = PI.object_id "
    		+ "AND PC.column_id = C.object_id "
    	+ "LEFT OUTER JOIN ( sysindex UI "
    		+ " JOIN sysixcol UC ON UC.table_id = UI.table_id "
    		+ "AND UC.index_id = UI.object_id ) ON UI.table_id = T.object_id "
    		+ "AND UI.\"type\" = 'key' AND UC.column_id = C.object_id "
    		+ "AND UI.ixcol_count = 1 "
    	+ "WHERE T.table_name = '{0}' "
    	+ "GROUP BY "
    		+ "C.table_id, "
    		+ "C.object_id, "
    		+ "C.column_name, "
    		+ "C.\"domain\", "
    		+ "C.domain_info, "
    		+ "C.\"nulls\", "
    		+ "C.\"default\", "
    		+ "PC.\"order\" "
    	+ "ORDER BY C.table_id, C.object_id "
    	+ "FOR READ ONLY"
    	;
}
