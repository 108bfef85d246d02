package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

public class SAViewColumnSet extends SAObjectSet<SAViewColumn>
{
	// ResultSet column indexes (these match the column order in SQL_SELECT)
	protected static final int RSC_COLUMN_ID = 1;
	protected static final int RSC_OBJECT_ID = 2;
	protected static final int RSC_NAME = 3;
	protected static final int RSC_BASE_TYPE = 4;
	protected static final int RSC_WIDTH = 5;
	protected static final int RSC_SCALE = 6;
	protected static final int RSC_SRS_ID = 7;
	protected static final int RSC_SRS_NAME = 8;
	protected static final int RSC_USER_TYPE = 9;
	protected static final int RSC_NULLS = 10;
	protected static final int RSC_COMMENT = 11;

	// Query format parameters: column type, SRS ID, SRS name, SRS name join, view name, view owner, column name
	// Query result columns: column id, object id, column name, base type, width, scale, srs id, srs name, user type, nulls, comment
	protected static final String SQL_SELECT = "SELECT C.column_id, C.object_id, C.column_name, {0} AS base_type, C.width, C.scale, {1}, {2}, Y.type_name, C.\"nulls\", R.remarks" +
											   " FROM SYS.SYSTABCOL C JOIN SYS.SYSDOMAIN D ON D.domain_id = C.domain_id{3}" +
											   " LEFT OUTER JOIN SYS.SYSUSERTYPE Y ON Y.type_id = C.user_type" +
											   " LEFT OUTER JOIN SYS.SYSREMARK R ON R.object_id = C.object_id" +
											   " JOIN SYS.SYSTAB T ON T.table_id = C.table_id" +
											   " JOIN SYS.SYSUSER U ON U.user_id = T.creator" +
											   " WHERE T.table_name = '{4}' AND U.user_name = '{5}'";

	// Column type
	protected static final String SQL_BASE_TYPE_COLUMN_SPATIAL_AVAIL = "IF C.domain_id = 16 THEN ST_Geometry::ST_GeometryTypeFromBaseType( C.base_type_str ) ELSE D.domain_name END IF";
	protected static final String SQL_BASE_TYPE_COLUMN_SPATIAL_NOT_AVAIL = "D.domain_name";

	// SRS name parameters
	protected static final String SQL_SRS_ID_COLUMN = "IF C.domain_id = 16 THEN ST_Geometry::ST_SRIDFromBaseType( C.base_type_str ) END IF AS srid";
	protected static final String SQL_SRS_NAME_COLUMN = "S.srs_name";
	protected static final String SQL_SRS_NAME_JOIN = " LEFT OUTER JOIN SYS.SYSSPATIALREFERENCESYSTEM S ON S.srs_id = srid";
	protected static final String SQL_NULL = "NULL";

	// Additional parameter for loading a single column
	protected static final String SQL_SELECT_COLUMN = SQL_SELECT + " AND C.column_name = '{6}'";

	// Ordering for loading ALL columns
	protected static final String SQL_SELECT_COLUMNS = SQL_SELECT + " ORDER BY C.column_id";

	protected SAView _view;

	/**
	 * Get a query used to load information about one or all view columns.
	 * @param database owning Database.
	 * @param viewName view name.
	 * @param owner view owner.
	 * @param columnName Name of a specific colum to query, or null for all columns.
	 * @return SQL query used to load column(s).
	 */
	public static String getQuerySQL(SADatabase database, String viewName, String owner, String columnName)
	{
		// The four values fill placeholders {0} to {3}; without spatial support the SRS columns
		// become NULL and the spatial join is dropped, so the result still has eleven columns.
		String baseType, srsID, srsName, srsNameJoin;

		// Both names are quoted into the WHERE clause, so neither can be left out.
		if ((viewName == null) || (owner == null))
			throw new IllegalArgumentException("View name and owner must not be null");

		// The spatial expressions call ST_Geometry methods and read the SRS catalog table, so they
		// are used only when the database reports spatial types as available.
		if (database.areSpatialTypesAvailable())
		{
			baseType = SQL_BASE_TYPE_COLUMN_SPATIAL_AVAIL;
			srsID = SQL_SRS_ID_COLUMN;
			srsName = SQL_SRS_NAME_COLUMN;
			// This join refers to the srid alias defined by SQL_SRS_ID_COLUMN, so it must be used
			// together with that column expression.
			srsNameJoin = SQL_SRS_NAME_JOIN;
		}
		else
		{
			baseType = SQL_BASE_TYPE_COLUMN_SPATIAL_NOT_AVAIL;
			srsID = SQL_NULL;
			srsName = SQL_NULL;
			srsNameJoin = "";
		}

		// A null column name selects every column of the view ordered by column_id; otherwise the
		// single-column query also fills placeholder {6}.
		if (columnName == null)
			return MessageText.format(SQL_SELECT_COLUMNS, new Object[]{baseType, srsID, srsName, srsNameJoin,
										database.prepareString(viewName), database.prepareString(owner)});
		else
			return MessageText.format(SQL_SELECT_COLUMN, new Object[]{baseType, srsID, srsName, srsNameJoin,
										database.prepareString(viewName), database.prepareString(owner),
										database.prepareString(columnName)});
	}

	/**
	 * Create view column set for a specific view
	 * @param database Database that will own the set.
	 * @param view Parent View.
	 */
	public SAViewColumnSet(SADatabase database, SAView view)
	{
		super(database);

		_view = view;
	}

	public void destroy()
	{
		// Calling destroy a second time returns at once, so the view reference is cleared only
		// once.
		if (_isDestroyed)
			return;

		_view = null;

		super.destroy();
	}

	public SAView getView() { return _view; }

	/**
	 * The set always loads all of the view's columns, so it passes a null column name.
	 */
	public String getQuerySQL() { return getQuerySQL(_database, _view.getName(), _view.getOwner(), null); }
	public String getQueryExceptionMessage() { return MessageText.format(_view.getType()._errmLoadColumnsFailed, new Object[]{_view.getDisplayName()}); }
	/**
	 * Each loaded column is bound to the same parent view as this set.
	 */
	public SAViewColumn getObjectInstance() { return new SAViewColumn(_database, _view); }
}
