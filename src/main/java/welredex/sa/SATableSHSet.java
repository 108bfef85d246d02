/*
 * Builds one catalog query that describes each table as a run of rows: a table row, its column
 * rows, its constraint rows and the foreign keys pointing at it, each from a separate SELECT
 * joined by UNION. Every branch yields the same sixteen columns, padding with NULL where a value
 * does not apply. Each branch drops objects whose owner is listed in dbx_filter_list. The class
 * supplies SAObjectSet with the query text, a new SATableSH bound to the same database, and a
 * localized failure message.
 */
package welredex.sa;

public class SATableSHSet extends SAObjectSet<SATableSH>
{
	/**
	 * One-based column positions in the unioned result; since every branch fills the same column
	 * layout, these indexes hold for every row whatever its hit type.
	 */
	protected static final int RSC_TABLE_NAME = 1;
	protected static final int RSC_TABLE_OWNER = 2;
	/**
	 * Column 3 carries a literal tag set by each branch: 1 for a table row, 2 for a column row, 3
	 * for a constraint row, 4 for a foreign key that references the table.
	 */
	protected static final int RSC_HIT_TYPE = 3;
	protected static final int RSC_TABLE_TYPE = 4;
	protected static final int RSC_TABLE_EXISTING = 5;
	protected static final int RSC_COLUMN_NAME = 6;
	/**
	 * 'Y' when the column has a SYSIDXCOL entry with index_id 0, otherwise 'N'; it is NULL on
	 * every row except hit type 2.
	 */
	protected static final int RSC_COLUMN_PKEY = 7;
	/**
	 * Set by hit types 3 and 4; for type 4 the name and type come from the constraint on the
	 * referencing table.
	 */
	protected static final int RSC_CONSTRAINT_NAME = 8;
	protected static final int RSC_CONSTRAINT_TYPE = 9;
	/**
	 * Filled only by hit type 4, where columns 1 and 2 name the referenced table and these two
	 * name the table holding the foreign key.
	 */
	protected static final int RSC_FOREIGN_TABLE_NAME = 10;
	protected static final int RSC_FOREIGN_TABLE_OWNER = 11;
	
	// Select base table info by name / owner / type
	protected static final String SQL_SELECT_TABLES = 
		"SELECT T.table_name, U.user_name, " +
			"1, T.table_type, P.existing_obj, " +
			"NULL, " + // column name
			"NULL, " + // column p-key
			"NULL, " + // constraint name
			"NULL, " + // constraint type
			"NULL, " + // foreign table
			"NULL, " + // foreign table owner
			"NULL, " +
			"NULL, " +
			"NULL, " +
			"NULL, " +
			"NULL " +
		"FROM SYS.SYSTAB T " +
			"JOIN SYS.SYSUSER U ON U.user_id = T.creator " +
			"LEFT OUTER JOIN SYS.SYSPROXYTAB P ON P.table_object_id = T.object_id " +
		"WHERE T.table_type IN ( 1, 3 ) " + 
		"AND U.user_id NOT IN (SELECT creator FROM dbx_filter_list)"; // Filtering
	
	// Select table column info
	protected static final String SQL_SELECT_COLUMNS =
		"SELECT T.table_name, U.user_name, " +
			"2, T.table_type, P.existing_obj, " +
			"C.column_name, " +
			"IFNULL( K.index_id, 'N', 'Y' ), " +
			"NULL, " + // constraint name
			"NULL, " + // constraint type
			"NULL, " + // foreign table
			"NULL, " + // foreign table owner
			"NULL, " +
			"NULL, " +
			"NULL, " +
			"NULL, " +
			"NULL " +
		"FROM SYS.SYSTAB T " +
			"JOIN SYS.SYSUSER U ON U.user_id = T.creator " +
			"JOIN SYS.SYSTABCOL C ON C.table_id = T.table_id " +
			"LEFT OUTER JOIN SYS.SYSIDXCOL K ON K.table_id = C.table_id AND K.column_id = C.column_id AND K.index_id = 0 " +
			"LEFT OUTER JOIN SYS.SYSPROXYTAB P ON P.table_object_id = T.object_id " +
		"WHERE T.table_type IN ( 1, 3 ) " + 
		"AND U.user_id NOT IN (SELECT creator FROM dbx_filter_list)"; // Filtering
	
	
	// Select table constraint info
	protected static final String SQL_SELECT_CONSTRAINTS =
		"SELECT T.table_name, U.user_name, " +
			"3, T.table_type, P.existing_obj, " +
			"NULL, " + // column name
			"NULL, " + // column p-key
			"N.constraint_name, " +
			"N.constraint_type, " +
			"NULL, " + // foreign table name
			"NULL, " + // foreign table owner
			"NULL, " +
			"NULL, " +
			"NULL, " +
			"NULL, " +
			"NULL " +
		"FROM SYS.SYSTAB T " +
			"JOIN SYS.SYSUSER U ON U.user_id = T.creator " +
			"JOIN SYS.SYSCONSTRAINT N ON N.table_object_id = T.object_id " +
			"LEFT OUTER JOIN SYS.SYSPROXYTAB P ON P.table_object_id = T.object_id " +
		"WHERE T.table_type IN ( 1, 3 ) " +	
		"AND T.server_type = 1 " +
		"AND U.user_id NOT IN (SELECT creator FROM dbx_filter_list)"; // Filtering
	
	
	// Select table foreign key reference info
	protected static final String SQL_SELECT_REFERENCING_CONSTRAINTS =
		"SELECT PT.table_name, PU.user_name, " +
			"4, T.table_type, P.existing_obj, " +
			"NULL, " + // column name
			"NULL, " + // column p-key
			"N.constraint_name, " +
			"N.constraint_type, " +
			"T.table_name, " + // foreign table name
			"U.user_name, " + // foreign table owner
			"NULL, " +
			"NULL, " +
			"NULL, " +
			"NULL, " +
			"NULL " +
		"FROM SYS.SYSTAB T " +
			"JOIN SYS.SYSUSER U ON U.user_id = T.creator " + // Referencing
			"JOIN SYS.SYSCONSTRAINT N ON N.table_object_id = T.object_id " +
			"JOIN SYS.SYSIDX I ON I.object_id = N.ref_object_id " +
			"JOIN ( " + // Primary table of the foreign key
				"SYS.SYSFKEY F " +
				"JOIN SYS.SYSIDX PI ON PI.table_id = F.primary_table_id AND PI.index_id = F.primary_index_id " +
				"JOIN SYS.SYSTAB PT ON PT.table_id = PI.table_id " +
				"JOIN SYS.SYSUSER PU ON PU.user_id = PT.creator " +
			") ON F.foreign_table_id = I.table_id AND F.foreign_index_id = I.index_id " +
			"LEFT OUTER JOIN SYS.SYSPROXYTAB P ON P.table_object_id = T.object_id " +
		"WHERE U.user_id NOT IN (SELECT creator FROM dbx_filter_list) " + // Referencing
		"AND PU.user_id NOT IN (SELECT creator FROM dbx_filter_list)"; // Primary
	

	// Union method
	protected static final String SQL_UNION = 
		"\nUNION\n";
	
	
	// Ordering method
	protected static final String SQL_ORDER_BY = 
		"\nORDER BY 1, 2, 3, 6, 8, 10, 11";
	
	// Concatenation of all the various types
	protected static final String SQL_SELECT =
		SQL_SELECT_TABLES +
		SQL_UNION +
		SQL_SELECT_COLUMNS +
		SQL_UNION +
		SQL_SELECT_CONSTRAINTS +
		SQL_UNION +
		SQL_SELECT_REFERENCING_CONSTRAINTS + 
		SQL_ORDER_BY;

	public SATableSHSet( final SADatabase oDatabase )
	{
		super( oDatabase );
	}

	@Override
	public String getQuerySQL()
	{
		// The ORDER BY sorts on table name, owner, then hit type, so all rows for one table are
		// adjacent with its table row first; for example, a table's columns (type 2) come before
		// its constraints (type 3), each sorted by name.
		return SQL_SELECT;
	}
	
	@Override
	public String getQueryExceptionMessage()
	{
		// The message is looked up by key on each call rather than stored.
		return SAUtils.getLocalizedString( "TABLE_ERRM_SEARCH_FAILED" );
	}

	@Override
	public SATableSH getObjectInstance()
	{
		// Returns a fresh instance on each call, built on the same database as this set.
		return new SATableSH( _database );
	}




}
