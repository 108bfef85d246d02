/*
 * Loads a database's variables from the system catalog and keeps them as SAVariable objects.
 * getQuerySQL builds one SELECT for either all variables or one named variable, and changes some
 * columns and a join depending on whether the database has spatial types. _loadObjects first makes
 * sure the server-side get_dbvar_* functions exist, because that SELECT calls them, and then lets
 * the base set run the query. _removeAllForUser drops every loaded variable owned by one user and
 * fires a DELETE event for each.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

import java.util.LinkedHashSet;

public class SAVariableSet extends SAObjectSet<SAVariable> {

    /**
     * These are 1-based positions in the SELECT list of SQL_SELECT, and the bracketed numbers are
     * the matching 0-based indexes. All 14 must follow the order of the columns in that statement.
     */
    protected static final int RSC_VARIABLE_ID = 1; // [0]
    protected static final int RSC_OBJECT_ID = 2;   // [1]
    protected static final int RSC_OWNER_ID = 3;    // [2]
    protected static final int RSC_NAME = 4;        // [3]
    protected static final int RSC_OWNER = 5;       // [4]
    protected static final int RSC_BASE_TYPE = 6;   // [5]
    protected static final int RSC_DOMAIN_ID = 7;   // [6]
    protected static final int RSC_WIDTH = 8;       // [7]
    protected static final int RSC_SCALE = 9;       // [8]
    protected static final int RSC_SRS_ID = 10;     // [9]
    protected static final int RSC_SRS_NAME = 11;   // [10]
    protected static final int RSC_USER_TYPE = 12;  // [11]
    protected static final int RSC_INITIAL_VALUE = 13;  // [12]
    protected static final int RSC_CURRENT_VALUE = 14;  // [13]

    /**
     * Placeholders: {0} is the base-type expression, {1} the SRID column, {2} the SRS name column,
     * and {3} an optional extra join appended after the SYSDOMAIN join. The current value is read
     * only for the current user's variables, or for PUBLIC ones when the caller has the SELECT
     * PUBLIC DATABASE VARIABLE role. Because that IF has no ELSE branch, every other row gets
     * NULL. Which get_dbvar_* function is called depends on the variable's domain_id.
     */
    protected static final String SQL_SELECT
        = "SELECT V.variable_id, V.object_id, V.\"owner\", V.variable_name, U.user_name, "
            + "{0} AS base_type, "      // column containing base type name
            + "V.domain_id, V.width, V.scale, {1}, {2}, " // spatial-specific columns
            + "Y.type_name, "
            + "IF V.initial_value_string IS NOT NULL THEN "
            + "CASE "
            + "WHEN V.domain_id IN ( 34, 35, 36 ) THEN "
            + "get_dbvar_initial_value_nchar( U.user_name, V.variable_name ) "
            + "ELSE V.initial_value_string "
            + "END "
            + "CASE "
            + "END IF, "
            + "IF U.user_name = CURRENT USER "
            + "OR (U.user_name = 'PUBLIC' "
            + "AND dbo.sp_has_role( 'SELECT PUBLIC DATABASE VARIABLE' ) = 1) "
            + "THEN "
            + "CASE "
            + "WHEN V.domain_id IN ( 11, 12, 24, 28, 30, 31 ) THEN "
            + "get_dbvar_current_value_binary( U.user_name, V.variable_name ) "
            + "WHEN V.domain_id IN ( 34, 35, 36 ) THEN "
            + "get_dbvar_current_value_nchar( U.user_name, V.variable_name ) "
            + "ELSE "
            + "get_dbvar_current_value_char( U.user_name, V.variable_name ) "
            + "END "
            + "CASE "
            + "END IF "
        + "FROM SYS.SYSDATABASEVARIABLE V "
            + "JOIN SYS.SYSUSER U ON U.user_id = V.\"owner\" "
            + "JOIN SYS.SYSDOMAIN D ON D.domain_id = V.domain_id{3} "
            + "LEFT OUTER JOIN SYS.SYSUSERTYPE Y ON Y.type_id = V.user_type";

    /**
     * For domain 16 the type name comes from the variable's base_type_str through ST_Geometry.
     * Every other domain uses the plain domain name.
     */
    protected static final String SQL_BASE_TYPE_COLUMN_SPATIAL_AVAIL
        = "IF V.domain_id = 16 THEN "
            +   "ST_Geometry::ST_GeometryTypeFromBaseType( V.base_type_str ) "
            + "ELSE "
            +   "D.domain_name "
            + "END IF";

    protected static final String SQL_BASE_TYPE_COLUMN_SPATIAL_NOT_AVAIL = "D.domain_name";

    /**
     * Aliased as srid because SQL_SRS_NAME_JOIN joins on that alias, so these two are only used
     * together.
     */
    protected static final String SQL_SRS_ID_COLUMN
        = "IF V.domain_id = 16 THEN "
            +   "ST_Geometry::ST_SRIDFromBaseType( V.base_type_str ) "
            + "END IF AS srid";

    protected static final String SQL_SRS_NAME_COLUMN = "S.srs_name";

    protected static final String SQL_SRS_NAME_JOIN
        = " LEFT OUTER JOIN SYS.SYSSPATIALREFERENCESYSTEM S ON S.srs_id = srid";

    /**
     * Put in place of the spatial columns when spatial types are missing, so the SELECT keeps 14
     * columns and the RSC_* positions stay valid.
     */
    protected static final String SQL_NULL = "NULL";

    /**
     * {4} and {5} sit inside single quotes, so the values passed for them are run through
     * prepareString first.
     */
    protected static final String SQL_SELECT_VARIABLE = SQL_SELECT + " WHERE V.variable_name = '{4}' "
        + "AND U.user_name = '{5}'";

    protected static final String SQL_SELECT_VARIABLES = SQL_SELECT + " ORDER BY V.variable_name, U.user_name";

    public static String getQuerySQL(SADatabase database, String variableName, String ownerName) {
        String baseTypeColumn;
        String srsIdColumn;
        String srsNameColumn;
        String srsNameJoin;

        // Either branch fills all four placeholders. Without spatial support, {1} and {2} become
        // NULL and {3} becomes empty, so no spatial reference table is joined.
        if (database.areSpatialTypesAvailable()) {
            baseTypeColumn = SQL_BASE_TYPE_COLUMN_SPATIAL_AVAIL;
            srsIdColumn = SQL_SRS_ID_COLUMN;
            srsNameColumn = SQL_SRS_NAME_COLUMN;
            srsNameJoin = SQL_SRS_NAME_JOIN;
        } else {
            baseTypeColumn = SQL_BASE_TYPE_COLUMN_SPATIAL_NOT_AVAIL;
            srsIdColumn = SQL_NULL;
            srsNameColumn = SQL_NULL;
            srsNameJoin = "";
        }

        String sql;

        // A null variableName selects every variable, ordered by name and then owner, and
        // ownerName is ignored. Otherwise the query is filtered by both name and owner.
        if (variableName == null) {
            sql = MessageText.format(SQL_SELECT_VARIABLES, new Object[] { baseTypeColumn, srsIdColumn, srsNameColumn,
                srsNameJoin });
        } else {
            sql = MessageText.format(SQL_SELECT_VARIABLE, new Object[] { baseTypeColumn, srsIdColumn, srsNameColumn,
                srsNameJoin, database.prepareString(variableName), ownerName == null ? SQL_NULL
                    : database.prepareString(ownerName) });
        }

        return sql;
    }

    public SAVariableSet(SADatabase database) {
        super(database);
    }

    @Override
    protected void _loadObjects() throws SAException {
        // Must run before super._loadObjects(), because the load query calls get_dbvar_* functions
        // that this call may need to create.
        _database.createIfNecessaryGetDatabaseVariableFunctions();
        super._loadObjects();
    }

    @Override
    public String getQuerySQL() {
        return getQuerySQL(_database, null, null);
    }

    @Override
    public String getQueryExceptionMessage() {
        return SAUtils.getLocalizedString("DATABASE_ERRM_LOAD_VARIABLE_SET_FAILED");
    }

    @Override
    public SAVariable getObjectInstance() {
        return new SAVariable(_database);
    }

    protected void _removeAllForUser(long ownerId) throws SAException {
        // If the set was never loaded there is nothing cached to remove, so no events are fired.
        if (!_isLoaded) {
            return;
        }

        // Iterates over a copy because _removeAndDestroyObject changes _objects, and changing it
        // during iteration would break the loop. The DELETE event fires before the variable is
        // destroyed, so listeners still get a live object.
        for (SAVariable variable : new LinkedHashSet<>(_objects)) {
            if (variable.getOwnerId() == ownerId) {
                _database.fireDatabaseObjectChanged(SADatabaseEvent.EventType.DELETE,
                    SADatabaseEvent.ObjectType.VARIABLE, variable);
                _removeAndDestroyObject(variable);
            }
        }
    }

}
