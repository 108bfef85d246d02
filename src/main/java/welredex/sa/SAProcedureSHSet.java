package welredex.sa;

/**
 * Class for sets of procedure search hits.
 * 
 * <P>
 * This class is public because it is used by the public interface
 * {@link SADatabase}. It is not necessary for API users to access
 * this class directly.
 */
public class SAProcedureSHSet extends SAObjectSet<SAProcedureSH> {
    /**
     * Resultset column ordinal for this class. 
     */
    protected static final int RSC_PROC_NAME = 1;
    /**
     * The ordinals follow the select-list order shared by every query below, so all branches of
     * the UNION must keep the same column positions.
     */
    protected static final int RSC_PROC_OWNER = 2;
    protected static final int RSC_HIT_TYPE = 3;
    protected static final int RSC_FUNCTION = 4;
    protected static final int RSC_SRV_ID = 5;
    protected static final int RSC_PARAMETER_NAME = 6;
    /**
     * Only source and definition rows fill this column, and procedure and parameter rows select
     * NULL here.
     */
    protected static final int RSC_SQL = 7;

    /**
     * SQL for selecting procedures from the database. 
     */
    protected static final String SQL_SELECT_PROCEDURES =
        "SELECT P.proc_name, U.user_name, 1, " +
        "IFNULL( M.parm_id, 'N', 'Y' ), " +
        "P.srvid, NULL, NULL " +
        "FROM SYS.SYSPROCEDURE P " +
        "JOIN SYS.SYSUSER U ON U.user_id = P.creator " +
        "LEFT OUTER JOIN " +
        "SYS.SYSPROCPARM M " +
        "ON M.proc_id = P.proc_id AND M.parm_type = 4 " +
            "WHERE U.user_id NOT IN (SELECT creator FROM dbx_filter_list)";
    /**
     * SQL for selecting parameters from the database. 
     */
    protected static final String SQL_SELECT_PARAMETERS =
        "SELECT P.proc_name, U.user_name, 2, " +
        "IFNULL( ( SELECT MAX( R.parm_id ) FROM SYS.SYSPROCPARM R " +
        "WHERE R.proc_id = P.proc_id AND R.parm_type = 4 ), 'N', 'Y' ), " +
        "P.srvid, M.parm_name, NULL " +
        "FROM SYS.SYSPROCEDURE P " +
        "JOIN SYS.SYSUSER U ON U.user_id = P.creator " +
        "JOIN SYS.SYSPROCPARM M " +
        "ON M.proc_id = P.proc_id " +
            "WHERE U.user_id NOT IN (SELECT creator FROM dbx_filter_list)";
    /**
     * SQL for selecting procedure sources from the database. 
     */
    protected static final String SQL_SELECT_SOURCES =
        "SELECT P.proc_name, U.user_name, 3, " +
        "IFNULL( M.parm_id, 'N', 'Y' ), " +
        "P.srvid, NULL, ISNULL( S.source, P.proc_defn ) " +
        "FROM SYS.SYSPROCEDURE P " +
        "JOIN SYS.SYSUSER U ON U.user_id = P.creator " +
        "LEFT OUTER JOIN " +
        "SYS.SYSPROCPARM M " +
        "ON M.proc_id = P.proc_id AND M.parm_type = 4 " +
        "LEFT OUTER JOIN " +
        "SYS.SYSSOURCE S " +
        "ON S.object_id = P.object_id " +
            "WHERE U.user_id NOT IN (SELECT creator FROM dbx_filter_list)";
    /**
     * SQL for selecting procedures definitions from the database. This query
     * does not use the source from syssource. 
     */
    protected static final String SQL_SELECT_DEFINITIONS =
        "SELECT P.proc_name, U.user_name, 3, " +
        "IFNULL( M.parm_id, 'N', 'Y' ), " +
        "P.srvid, NULL, P.proc_defn " +
        "FROM SYS.SYSPROCEDURE P " +
        "JOIN SYS.SYSUSER U ON U.user_id = P.creator " +
        "LEFT OUTER JOIN " +
        "SYS.SYSPROCPARM M " +
        "ON M.proc_id = P.proc_id AND M.parm_type = 4 " +
        "LEFT OUTER JOIN " +
        "SYS.SYSSOURCE S " +
        "ON S.object_id = P.object_id " +
            "WHERE U.user_id NOT IN (SELECT creator FROM dbx_filter_list)";
    /**
     * SQL fragment for union. 
     */
    protected static final String SQL_UNION =
        "\nUNION\n";
    /**
     * SQL fragment for order by. 
     */
    protected static final String SQL_ORDER_BY =
        "\nORDER BY 1, 2, 3, 6";
    /**
     * SQL for selecting procedures and parameters from the database. 
     */
    protected static final String SQL_SELECT_PROCEDURES_AND_PARAMETERS =
        SQL_SELECT_PROCEDURES +
        SQL_UNION +
        SQL_SELECT_PARAMETERS +
        SQL_ORDER_BY;
    /**
     * SQL for selecting procedure, parameters and sources from the database. 
     */
    protected static final String SQL_SELECT_PROCEDURES_PARAMETERS_AND_SOURCES =
        SQL_SELECT_PROCEDURES +
        SQL_UNION +
        SQL_SELECT_PARAMETERS +
        SQL_UNION +
        SQL_SELECT_SOURCES +
        SQL_ORDER_BY;
    /**
     * SQL for selecting procedure, parameters and definitions from the database. 
     * This query does not use the source from syssource.
     */
    protected static final String SQL_SELECT_PROCEDURES_PARAMETERS_AND_DEFINITIONS =
        SQL_SELECT_PROCEDURES +
        SQL_UNION +
        SQL_SELECT_PARAMETERS +
        SQL_UNION +
        SQL_SELECT_DEFINITIONS +
        SQL_ORDER_BY;

    /**
     * Flag indicating whether to search procedure source.
     */
    protected boolean _searchSources;
    /**
     * Flag indicating whether to search procedure definitions.
     */
    protected boolean _searchDefinitions;


    /**
     * Get the SQL string for the structure load query for this class 
     * 
     * @param searchSources       Flag indicating whether procedure source is to be searched 
     * @param searchDefinitions     Flag indicating whether procedure definitions are to be searched 
     * @return The structure load query SQL string
     */
    public static String getQuerySQL( boolean searchSources, boolean searchDefinitions ) {
        String sql;

        // Only one of the source and definition queries can be appended, because both produce hit
        // type 3 rows for the same procedure.
        if ( searchSources && searchDefinitions )
            throw new IllegalArgumentException( "Either sources or definitions but not both can be searched" );

        // Each branch picks a prebuilt constant, so the returned string is the same object on
        // every call with the same flags.
        if ( searchSources ) {
            // Source search selected
            sql = SQL_SELECT_PROCEDURES_PARAMETERS_AND_SOURCES;
        } else if ( searchDefinitions ) {
            // Definition search selected
            sql = SQL_SELECT_PROCEDURES_PARAMETERS_AND_DEFINITIONS;
        } else {
            // Neither source nor definition search selected
            sql = SQL_SELECT_PROCEDURES_AND_PARAMETERS;
        }

        // The result always ends with ORDER BY 1, 2, 3, 6, which sorts by procedure name, owner,
        // hit type and then parameter name. Each procedure's own row (type 1) therefore comes
        // before its parameter rows (type 2) and its source or definition row (type 3).
        return sql;
    }

    /**
     * Construct a new procedure search hit set. 
     * 
     * @param database The procedure search hit set's parent database
     * @param searchSources Flag indicating whether procedure source is to be searched 
     * @param searchDefinitions Flag indicating whether procedure definitions are to be searched 
     */
    public SAProcedureSHSet( SADatabase database, boolean searchSources, boolean searchDefinitions ) {
        super( database );
        
        // Procedure source and definition search flags
        _searchSources = searchSources;
        // Both flags are stored as given, even if both are true. In that case the
        // IllegalArgumentException is thrown only when the query SQL is requested.
        _searchDefinitions = searchDefinitions;
    }

    // JavaDoc inherited from superclass
    @Override
    public String getQuerySQL() {
        // The query is rebuilt from the stored flags on every call.
        return getQuerySQL( _searchSources, _searchDefinitions );
    }

    // JavaDoc inherited from superclass
    @Override
    public String getQueryExceptionMessage() {
        return SAUtils.getLocalizedString( "PROC_ERRM_SEARCH_FAILED" );
    }

    // JavaDoc inherited from superclass
    @Override
    public SAProcedureSH getObjectInstance() {
        // Each row produces a fresh hit bound to this set's database, and it is filled from the
        // RSC_ ordinals above.
        return new SAProcedureSH( _database );
    }
}
