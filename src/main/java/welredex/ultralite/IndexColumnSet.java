package welredex.ultralite;

import com.sybase.sqlanywhere.util.MessageText;

import java.sql.SQLException;

/**
 *	Object representing the set of columns in an index.
 *	@exclude
 */
public class IndexColumnSet
				extends DatabaseObjectSet
{

//	index column result set ordinals
	static final int				RSC_SEQ						= 1;
	/**
	 * Ordinals 1 to 9 describe the column of this index; 10 to 16 repeat the same fields for the
	 * matching column of the primary index, and are null when the left outer joins find no match.
	 */
	static final int				RSC_ORDER					= 2;
	static final int				RSC_ID						= 3;
	static final int				RSC_NAME					= 4;
	static final int				RSC_DOMAIN					= 5;
	static final int				RSC_DOMAIN_INFO				= 6;
	static final int				RSC_NULLS					= 7;
	static final int				RSC_DEFAULT					= 8;
	static final int				RSC_CONSTRAINTS_LIST		= 9;

//	primary index column result set ordinals
	static final int				RSC_P_ID					= 10;
	static final int				RSC_P_NAME					= 11;
	static final int				RSC_P_DOMAIN				= 12;
	static final int				RSC_P_DOMAIN_INFO			= 13;
	static final int				RSC_P_NULLS					= 14;
	static final int				RSC_P_DEFAULT				= 15;
	static final int				RSC_P_CONSTRAINTS_LIST		= 16;


//	query statement
	private static final String		SQL_SELECT =
			  "SELECT X.sequence, X.\"order\", C.object_id, C.column_name, C.domain, C.domain_info, C.nulls, C.\"default\", CX.index_types" + 
			  ", PC.object_id, PC.column_name, PC.domain, PC.domain_info, PC.nulls, PC.\"default\", PCX.index_types" +
			  " FROM sysixcol X" +
			  " JOIN syscolumn C ON C.table_id = X.table_id AND C.object_id = X.column_id AND X.table_id = {0} AND X.index_id = {1}" + 
			  " JOIN (" +
			  " SELECT XX.table_id, XX.column_id, LIST( STRING( XI.type, XI.ixcol_count ), ',' )" +
			  " FROM sysixcol XX" +
			  " JOIN sysindex XI ON XX.table_id = XI.table_id AND XX.index_id = XI.object_id" +
			  " WHERE XX.table_id = X.table_id AND XX.column_id = X.column_id" +
			  " GROUP BY XX.table_id, XX.column_id" +
			  " ) CX( table_id, column_id, index_types )" +
			  " ON CX.table_id = X.table_id AND CX.column_id = X.column_id" + 
			  " JOIN sysindex I ON I.table_id = X.table_id AND I.object_id = X.index_id" + 
			  " LEFT OUTER JOIN sysixcol PX ON PX.table_id = I.primary_table_id AND PX.index_id = I.primary_index_id AND PX.sequence = X.sequence" + 
			  " LEFT OUTER JOIN syscolumn PC ON PC.table_id = PX.table_id AND PC.object_id = PX.column_id" +
			  " LEFT OUTER JOIN (" +
			  " SELECT PXX.table_id, PXX.column_id, LIST( STRING( PXI.type, PXI.ixcol_count ), ',' )" +
			  " FROM sysixcol PXX" +
			  " JOIN sysindex PXI ON PXX.table_id = PXI.table_id AND PXX.index_id = PXI.object_id" +
			  " WHERE PXX.table_id = PX.table_id AND PXX.column_id = PX.column_id" +
			  " GROUP BY PXX.table_id, PXX.column_id" +
			  " ) PCX( table_id, column_id, index_types )" +
			  " ON PCX.table_id = PX.table_id AND PCX.column_id = PX.column_id " ;

	/**
	 * The trailing FOR READ ONLY OPTION( FORCE ORDER ) keeps the join order as written, so
	 * sysixcol X is read first and rows follow the index's own column sequence.
	 */
	private static final String		SQL_SELECT_ALL =	SQL_SELECT + // from above +
	                                                " FOR READ ONLY OPTION( FORCE ORDER )";
	/**
	 * SQL_SELECT ends with a space, so the appended WHERE clause filters the whole joined result
	 * on the child column name given as placeholder {2}.
	 */
	private static final String		SQL_SELECT_COL =	SQL_SELECT + // from above +
	                                    "WHERE C.column_name = '{2}' " +
	                                                " FOR READ ONLY OPTION( FORCE ORDER )";

	//	parent index
	private		Index				_index;

	// {{{ getQueryStatement
	/**
	 *	Get the index column query statement.
	 *
	 *	@param		tableId			The table integer ID value.
	 *	@param		indexId			The index integer ID value.
	 *	@param		columnName		The name of the column (optional).
	 *
	 *	@return						The SQL query statement.
	 */
	public static String getQueryStatement( long tableId, 
											long indexId, 
											String columnName )
	{
		String			stmt;

		// A null name selects every column of the index; any other value narrows the result to
		// that one column.
		if (columnName == null) {
			stmt = MessageText.format( SQL_SELECT_ALL, new Object[] { tableId, indexId } );
		}
		else
		{
			// the column name is placed in a string literal, so quotes are doubled
			stmt = MessageText.format( SQL_SELECT_COL, new Object[] { tableId, indexId, columnName.replace( "'", "''" ) } );
		}
		return stmt;
	}
	// }}}

	// {{{ IndexColumnSet ctor
	/**
	 *	Creates an (empty) index column set.
	 *
	 *	@param		database		The database object.
	 *	@param		index			A parent Index object, to which this
	 *								column set is related.
	 */
	public IndexColumnSet(		Database		database,
			 				Index			index )
	{
		super( database );
		_index = index;
	}
	// }}}

	// {{{ getIndex
	/**
	 *	Return the index this column set is related to.
	 *
	 *	@return						The Index object for which this column 
	 *								set is related.
	 */
	public Index getIndex()
	{
		return _index;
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
		// The name argument is null here, so the set always iterates every column of the index.
		_query.open( getQueryStatement( _index.getTableId(), _index.getIndexId(), null ) );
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
		// When the set is not open, it reports no rows instead of touching the query.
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
	public IndexColumn next()
		throws SQLException
	{
		if (!_isOpened) {
			return null;
		}
		// Each call builds a new IndexColumn from the current row, so hasNext() must have advanced
		// the query first.
		IndexColumn		indexColumn = new IndexColumn( _database, _index );

		indexColumn.load( _query );

		return indexColumn;
	}
	// }}}

}
