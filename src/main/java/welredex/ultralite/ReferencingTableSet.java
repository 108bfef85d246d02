package welredex.ultralite;

import com.sybase.sqlanywhere.util.MessageText;

import java.sql.SQLException;

/**
 *	Object representing the set of tables referenced by the foreign keys
 *	of a table, each with its primary key column list.
 *	@exclude
 */
public class ReferencingTableSet
				extends DatabaseObjectSet
{
	// referenced table result set ordinals
	static final int				RSC_ID					= 1;
	/**
	 * The ordinals follow the SELECT order: table_type is column 3 and sync_type is column 4, so
	 * the constants are not listed in numeric order.
	 */
	static final int				RSC_NAME				= 2;
	static final int				RSC_SYNC_TYPE			= 4;
	static final int				RSC_IS_SYSTEM			= 3;
	static final int				RSC_PKEY_COLUMN_LIST	= 5;

	//	query statement
	private static final String		SQL_SELECT				=
	"SELECT T.object_id, T.table_name, T.table_type, T.sync_type, " + 
	" LIST( C.column_name, ', ' ) AS pkey_column_list " +
	"FROM sysindex FX JOIN systable T ON FX.table_id = {0} AND FX.primary_table_id = T.object_id " +
	"JOIN sysindex I ON T.object_id = I.table_id AND I.type = 'primary' " +
	"JOIN sysixcol X ON X.table_id = T.object_id AND X.index_id = I.object_id " +
	"JOIN syscolumn C ON C.table_id = T.object_id AND C.object_id = X.column_id " +
	"GROUP BY T.object_id, T.table_name, T.table_type, T.sync_type " +
	"FOR READ ONLY OPTION ( FORCE ORDER )";

	//	parent table
	private		Table				_table;


	// {{{ getQueryStatement
	/**
	 *	Get the referencing table query statement.
	 *
	 *	@param		tableId			The ID value for the parent table 
	 *								to which this set is related.
	 *
	 *	@return						The SQL query statement.
	 */
	public static String getQueryStatement( long tableId )
	{
		return MessageText.format( SQL_SELECT, new Object[] { tableId } );
	}
	// }}}


	// {{{ ReferencingTableSet ctor
	/**
	 *	Creates an (empty) referencing table set.
	 *
	 *	@param		database		The database object.
	 *	@param		table			A parent Table object, to which this
	 *								referencing table set is related.
	 */
	public ReferencingTableSet(	Database	database,
			 					Table		table )
	{
		super( database );
		_table = table;
	}
	// }}}

	// {{{ getTable
	/**
	 *	Return the table this referencing tables set is related to.
	 *
	 *	@return						The Table object for which this 
	 *								referencing tables set is related.
	 */
	public Table getTable()
	{
		return _table;
	}
	// }}}


	// {{{ open
	/**
	 *	Opens this object set.
	 *
	 *	@exception		SQLException
	 *									All underlying SQL API exceptions.
	 */
	@Override
	public void open()
		throws SQLException
	{
		// The query is built from the parent table's id.
		_query.open( getQueryStatement( _table.getId() ) );
		_isOpened = true;
	}
	// }}}

	// {{{ close
	/**
	 *	Closes this object set.
	 *
	 *	@exception		SQLException
	 *									All underlying SQL API exceptions.
	 */
	@Override
	public void close()
		throws SQLException
	{
		if (_isOpened) {
			_query.close();
		}
		_isOpened = false;
	}
	// }}}

	// {{{ hasNext
	/**
	 *	Returns true if the collection has more elements, advancing the
	 *	underlying query to the next row.
	 *
	 *	@return						true if the collection has more elements.
	 *
	 *	@exception		SQLException
	 *									All underlying SQL API exceptions.
	 */
	@Override
	public boolean hasNext()
		throws SQLException
	{
		if (!_isOpened) {
			return false;
		}

		return _query.next();
	}
	// }}}

	// {{{ next
	/**
	 *	Returns the next element in the collection.
	 *
	 *	@return						The next element in the collection, or
	 *								null if the set is not open.
	 *
	 *	@exception		SQLException
	 *									All underlying SQL API exceptions.
	 */
	@Override
	public Table next()
		throws SQLException
	{
		// Returns null when not open; otherwise a new Table is loaded from the current row, so
		// hasNext() must have returned true first.
		if (!_isOpened) {
			return null;
		}
		Table			referencingTable = new Table( _database );

		referencingTable.load( _query );

		return referencingTable;
	}
	// }}}

}
