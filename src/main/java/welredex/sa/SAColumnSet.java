/*
 * Builds the SQL that lists the columns of one table from the SQL Anywhere system catalog, and
 * plugs it into the SAObjectSet base for a given owner table. The static getQuerySQL picks spatial
 * or plain SQL fragments according to the database and fills them into a shared SELECT template.
 * It also quotes the table, owner and optional column name through the database before inserting
 * them. The instance overrides tie that query, a load-failure message and a column factory to the
 * table passed to the constructor.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

/**
 * This class represents a set of SAColumn objects.
 */
public class SAColumnSet extends SAObjectSet<SAColumn> {

    // **********
    // Constants
    // **********
    protected static final int RSC_COLUMN_ID = 1;
    /**
     * Each RSC_ value is the 1-based position of a result column in SQL_SELECT. For example,
     * placeholder {1} lands at position 7 (RSC_SRS_ID) and R.remarks at 17 (RSC_COMMENT), so
     * reordering the select list means renumbering these.
     */
    protected static final int RSC_OBJECT_ID = 2;
    protected static final int RSC_NAME = 3;
    protected static final int RSC_BASE_TYPE = 4;
    protected static final int RSC_WIDTH = 5;
    protected static final int RSC_SCALE = 6;
    /**
     * Positions 7 and 8 still exist when spatial types are unavailable, because getQuerySLQ then
     * substitutes the literal NULL for both.
     */
    protected static final int RSC_SRS_ID = 7;
    protected static final int RSC_SRS_NAME = 8;
    protected static final int RSC_USER_TYPE = 9;
    protected static final int RSC_NULLS = 10;
    protected static final int RSC_UNIQUE = 11;
    protected static final int RSC_PKEY = 12;
    protected static final int RSC_COLUMN_TYPE = 13;
    protected static final int RSC_DEFAULT = 14;
    protected static final int RSC_COMPRESSED = 15;
    protected static final int RSC_LOB_INDEX = 16;
    protected static final int RSC_COMMENT = 17;

    /**
     * Placeholders {0} to {5} are filled by getQuerySQL. The "unique" flag is 'Y' only when C
     * joins to an IU index (index_category 3, "unique" 2) that holds exactly this column and no
     * other, so only single-column indexes count. DISTINCT collapses repeat rows when several such
     * indexes match the same column. {3} sits right after the SYSDOMAIN join so the optional
     * spatial-reference join can follow it.
     */
    protected static final String SQL_SELECT = 		                                                "SELECT DISTINCT" +
        		                                                " C.column_id," +
        		                                                " C.object_id," +
        		                                                " C.column_name," +
        		                                                " {0} AS base_type," +
        		                                                " C.width," +
        		                                                " C.scale," +
        		                                                " {1}," +
        		                                                " {2}," +
        		                                                " Y.type_name," +
        		                                                " C.\"nulls\"," +
        		                                                " IFNULL( IU.index_id, 'N', 'Y' ) AS \"unique\"," +
        		                                                " IFNULL( XP.index_id, 'N', 'Y' ) AS pkey," +
        		                                                " C.column_type," +
        		                                                " C.\"default\"," +
        		                                                " C.\"compressed\"," +
        		                                                " C.lob_index," +
        		                                                " R.remarks" +
        		                                                " FROM SYS.SYSTABCOL C" +
        		                                                " JOIN SYS.SYSDOMAIN D ON D.domain_id = C.domain_id{3}" +
        		                                                " LEFT OUTER JOIN SYS.SYSUSERTYPE Y ON Y.type_id = C.user_type" +
        		                                                " LEFT OUTER JOIN SYS.SYSIDX IU ON IU.table_id = C.table_id AND IU.index_category = 3" +
        		                                                " AND IU.\"unique\" = 2" +
        		                                                " AND (" +
        		                                                "SELECT COUNT(*)" +
        		                                                " FROM SYS.SYSIDXCOL XA" +
        		                                                " WHERE XA.table_id = IU.table_id" +
        		                                                " AND XA.index_id = IU.index_id" +
        		                                                " AND XA.column_id = C.column_id" +
        		                                                ") = 1" +
        		                                                " AND (" +
        		                                                "SELECT COUNT(*)" +
        		                                                " FROM SYS.SYSIDXCOL XB" +
        		                                                " WHERE XB.table_id = IU.table_id" +
        		                                                " AND XB.index_id = IU.index_id" +
        		                                                " AND XB.column_id <> C.column_id" +
        		                                                ") = 0" +
        		                                                " LEFT OUTER JOIN SYS.SYSIDXCOL XP ON XP.table_id = C.table_id" +
        		                                                " AND XP.column_id = C.column_id AND XP.index_id = 0" +
        		                                                " LEFT OUTER JOIN SYS.SYSREMARK R ON R.object_id = C.object_id" +
        		                                                " JOIN SYS.SYSTAB T ON T.table_id = C.table_id" +
        		                                                " JOIN SYS.SYSUSER U ON U.user_id = T.creator" +
        		                                                " WHERE T.table_name = '{4}'" +
                                                              " AND U.user_name = '{5}'";

    /**
     * Only columns with domain_id 16 have their base_type_str passed through ST_Geometry; all
     * others report D.domain_name.
     */
    protected static final String SQL_BASE_TYPE_COLUMN_SPATIAL_AVAIL = "IF C.domain_id = 16" +
        		                                                         " THEN ST_Geometry::ST_GeometryTypeFromBaseType( C.base_type_str )" +
        		                                                         " ELSE D.domain_name END IF";
    protected static final String SQL_BASE_TYPE_COLUMN_SPATIAL_NOT_AVAIL = "D.domain_name";
    /**
     * The alias srid is what SQL_SRS_NAME_JOIN joins on. This is why getQuerySQL only ever uses
     * the two together.
     */
    protected static final String SQL_SRS_ID_COLUMN = "IF C.domain_id = 16" +
        		                                 " THEN ST_Geometry::ST_SRIDFromBaseType( C.base_type_str )" +
        		                                 " END IF AS srid";
    protected static final String SQL_SRS_NAME_COLUMN = "S.srs_name";
    /**
     * The leading space matters because this text is appended directly after "C.domain_id" through
     * placeholder {3}.
     */
    protected static final String SQL_SRS_NAME_JOIN = " LEFT OUTER JOIN SYS.SYSSPATIALREFERENCESYSTEM S" +
        		                                      " ON S.srs_id = srid";
    /**
     * Used as a select-list expression, so the result keeps the same column count and RSC_
     * positions as the spatial variant.
     */
    protected static final String SQL_NULL = "NULL";

    /**
     * Appended after the owner condition, so it narrows the WHERE clause to one name, with {6} as
     * the quoted column name. It has no ORDER BY.
     */
    protected static final String SQL_SELECT_COLUMN = SQL_SELECT + " AND C.column_name = '{6}'";

    /**
     * Sorting by column_id returns the columns in catalog order.
     */
    protected static final String SQL_SELECT_COLUMNS = SQL_SELECT + " ORDER BY C.column_id";

    // **************
    // Member Fields
    // **************
    protected SATable _table;

    /**
     * Standard constructor.
     * 
     * @param database
     *                 owner database
     * @param table
     *                 owner table
     */
    public SAColumnSet( SADatabase database, SATable table ) {
        super( database );
        _table = table;
    }

    /**
     * @return owner table
     */
    public SATable getTable() {
        return _table;
    }

    /**
     * Gets the generic query SQL to query a set of columns.
     * 
     * @param database
     *                 the database
     * @param tableName 
     *                 the name of the owner table
     * @param tableOwner 
     *                 the owner user name
     * @param columnName
     *                 if non-null, the name of a specific column to query
     * @return the query SQL
     */
    public static String getQuerySQL( SADatabase database, String tableName, String tableOwner, String columnName ) {
        // Both names are needed for the WHERE clause. A null columnName is allowed and selects
        // every column instead.
        if( tableName == null || tableOwner == null ) {
            throw new IllegalArgumentException( "Table name and owner must not be null" );
        }
        String baseTypeColumn;
        String sridColumn;
        String srsNameColumn;
        String srsNameJoin;

        // The four fragments are chosen as a unit: the srid alias in sridColumn must exist
        // whenever srsNameJoin refers to it, and both NULL branches drop the join.
        if( database.areSpatialTypesAvailable() ) {
            baseTypeColumn = SQL_BASE_TYPE_COLUMN_SPATIAL_AVAIL;
            sridColumn = SQL_SRS_ID_COLUMN;
            srsNameColumn = SQL_SRS_NAME_COLUMN;
            srsNameJoin = SQL_SRS_NAME_JOIN;
        } else {
            baseTypeColumn = SQL_BASE_TYPE_COLUMN_SPATIAL_NOT_AVAIL;
            sridColumn = SQL_NULL;
            srsNameColumn = SQL_NULL;
            srsNameJoin = "";
        }

        String querySQL;
        // Example: columnName null gives SQL_SELECT_COLUMNS with six arguments. A name such as
        // "id" gives SQL_SELECT_COLUMN with a seventh argument for {6}.
        if( columnName == null ) {
            querySQL = MessageText.format( SQL_SELECT_COLUMNS, new Object[] { baseTypeColumn, sridColumn, srsNameColumn,
                    srsNameJoin, database.prepareString( tableName ), database.prepareString( tableOwner ) } );
        } else {
            querySQL = MessageText.format( SQL_SELECT_COLUMN, new Object[] { baseTypeColumn, sridColumn, srsNameColumn, srsNameJoin,
                    database.prepareString( tableName ), database.prepareString( tableOwner ),
                    database.prepareString( columnName ) } );
        }
        return querySQL;
    }

    // *******************************
    // Overridden SAObjectSet methods
    // *******************************
	
    /**
     * @return the SQL that queries all columns of the owner table
     */
    @Override
    public String getQuerySQL() {
        // Always passes a null column name, so the base set loads every column of _table in
        // column_id order.
        return SAColumnSet.getQuerySQL( _database, _table.getName(), _table.getOwner(), null );
    }

    /**
     * @return the message used when loading the columns fails
     */
    @Override
    public String getQueryExceptionMessage() {
        // The error template comes from the table's type, and the table's display name fills its
        // placeholder.
        return MessageText.format( _table.getType()._errmLoadColumnsFailed, new Object[] { _table.getDisplayName() } );
    }
	
    /**
     * @return a new instance of the appropriate type of column.
     */
    @Override
    public SAColumn getObjectInstance() {
        // Each new column is bound to the same database and owner table as this set.
        return new SAColumn( _database, _table );
    }

}
