/*
 * Loads the parameters of one procedure, identified by name and owner, in parameter-id order.
 * getQuerySQL fills six placeholders in SQL_SELECT_PROCPARMS. Three select-list pieces and one
 * join depend on whether the database has spatial types. The last two are the prepared procedure
 * name and owner. Each row becomes an SAParameter through getObjectInstance, reading columns at
 * the RSC_ positions.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

/**
 * An {@link SAObjectSet} of {@link SAParameter} objects for loading the parameters of an {@link SAProcedure}.
**/
public class SAParameterSet extends SAObjectSet<SAParameter> {
    /**
     * These positions follow the select list in SQL_SELECT_PROCPARMS, including the substituted
     * {0}, {1} and {2} columns. Both spatial branches keep the list at eleven columns, so the
     * positions hold either way.
     */
    protected static final int RSC_PARM_ID = 1;
    protected static final int RSC_NAME = 2;
    protected static final int RSC_BASE_TYPE = 3;
    protected static final int RSC_WIDTH = 4;
    protected static final int RSC_SCALE = 5;
    protected static final int RSC_SRS_ID = 6;
    protected static final int RSC_SRS_NAME = 7;
    protected static final int RSC_USER_TYPE = 8;
    protected static final int RSC_PARM_TYPE = 9;
    protected static final int RSC_MODE_IN = 10;
    protected static final int RSC_MODE_OUT = 11;

    protected static final String SQL_SELECT_PROCPARMS = "SELECT R.parm_id, R.parm_name, {0} AS base_type, R.width, R.scale, {1}, {2}, Y.type_name, R.parm_type, R.parm_mode_in, R.parm_mode_out" +
        " FROM SYS.SYSPROCPARM R" +
        " LEFT OUTER JOIN SYS.SYSDOMAIN D ON D.domain_id = R.domain_id{3}" +
        " LEFT OUTER JOIN SYS.SYSUSERTYPE Y ON Y.type_id = R.user_type" +
        " JOIN SYS.SYSPROCEDURE P ON P.proc_id = R.proc_id" +
        " JOIN SYS.SYSUSER U ON U.user_id = P.creator" +
        " WHERE P.proc_name = '{4}' AND U.user_name = '{5}'" +
        " ORDER BY R.parm_id";

    /**
     * Used for {0} when spatial types exist. For domain 16, the type name comes from base_type_str
     * through ST_Geometry; for any other domain it comes from SYS.SYSDOMAIN.
     */
    protected static final String SQL_BASE_TYPE_COLUMN_SPATIAL_AVAIL = "IF R.domain_id = 16 THEN ST_Geometry::ST_GeometryTypeFromBaseType( R.base_type_str ) ELSE D.domain_name END IF";
    protected static final String SQL_BASE_TYPE_COLUMN_SPATIAL_NOT_AVAIL = "D.domain_name";

    /**
     * Aliased as srid so that SQL_SRS_NAME_JOIN can join on it. Because the IF has no ELSE, rows
     * outside domain 16 get NULL.
     */
    protected static final String SQL_SRS_ID_COLUMN = "IF R.domain_id = 16 THEN ST_Geometry::ST_SRIDFromBaseType( R.base_type_str ) END IF AS srid";
    protected static final String SQL_SRS_NAME_COLUMN = "S.srs_name";
    /**
     * Substituted at {3}, directly after the SYS.SYSDOMAIN join condition. The leading space
     * separates it from that text.
     */
    protected static final String SQL_SRS_NAME_JOIN = " LEFT OUTER JOIN SYS.SYSSPATIALREFERENCESYSTEM S ON S.srs_id = srid";

    protected static final String SQL_NULL = "NULL";

    public static String getQuerySQL(SADatabase database, String name, String owner) {
        // Both values are inlined into the WHERE clause, so both are required.
        if (name == null || owner == null) {
            throw new IllegalArgumentException("Procedure name and owner must not be null");
        }

        String baseTypeColumnSQL, srsIdColumnSQL, srsNameColumnSQL, srsNameJoinSQL;
        if (database.areSpatialTypesAvailable()) {
            baseTypeColumnSQL = SQL_BASE_TYPE_COLUMN_SPATIAL_AVAIL;
            srsIdColumnSQL = SQL_SRS_ID_COLUMN;
            srsNameColumnSQL = SQL_SRS_NAME_COLUMN;
            srsNameJoinSQL = SQL_SRS_NAME_JOIN;
        } else {
            baseTypeColumnSQL = SQL_BASE_TYPE_COLUMN_SPATIAL_NOT_AVAIL;
            // Without spatial types the two SRS columns become literal NULLs and the join is
            // dropped. Column count and positions stay unchanged.
            srsIdColumnSQL = srsNameColumnSQL = SQL_NULL;
            srsNameJoinSQL = "";
        }

        return MessageText.format(SQL_SELECT_PROCPARMS, new Object[] {
            baseTypeColumnSQL,
            srsIdColumnSQL,
            srsNameColumnSQL,
            srsNameJoinSQL,
            database.prepareString(name),
            database.prepareString(owner),
        });
    }

    protected SAProcedure _procedure;

    public SAParameterSet(SADatabase database, SAProcedure procedure) {
        super(database);
        _procedure = procedure;
    }

    public void destroy() {
        if (_isDestroyed) return;
        _procedure = null;
        super.destroy();
    }

    public SAProcedure getProcedure() {
        return _procedure;
    }
 
    public String getQuerySQL() {
        // _procedure must be non-null; its name and owner select the rows.
        return getQuerySQL(_database, _procedure.getName(), _procedure.getOwner());
    }

    public String getQueryExceptionMessage() {
        // The message template comes from the procedure's type, with the procedure's display name
        // substituted as {0}.
        return MessageText.format(_procedure.getType()._errmLoadParametersFailed, new Object[] {
            _procedure.getDisplayName()
        });
    }

    public SAParameter getObjectInstance() {
        return new SAParameter(_database, _procedure);
    }
}
