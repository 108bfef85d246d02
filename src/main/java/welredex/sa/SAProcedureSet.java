package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

import java.util.LinkedHashSet;

/**
 * Class for sets of procedures.
 * 
 * <P>
 * This class is public because it is used by the public interface
 * {@link SADatabase}. It is not necessary for API users to access
 * this class directly.
 */
public class SAProcedureSet extends SAObjectSet<SAProcedure> {
    /**
     * Resultset column ordinal for this class. 
     */
    protected static final int RSC_PROC_ID = 1;
    /**
     * The ordinals follow the select-list order of SQL_SELECT, so adding a column there means
     * renumbering everything after it.
     */
    protected static final int RSC_OWNER_ID = 2;
    protected static final int RSC_OBJECT_ID = 3;
    protected static final int RSC_NAME = 4;
    protected static final int RSC_OWNER = 5;
    protected static final int RSC_FUNCTION = 6;
    protected static final int RSC_SRV_ID = 7;
    protected static final int RSC_SRV_NAME = 8;
    protected static final int RSC_DIALECT = 9;
    protected static final int RSC_DEBUGGABLE = 10;
    /**
     * This comes from a LEFT OUTER JOIN on SYSREMARK, so it is NULL when the procedure has no
     * remark.
     */
    protected static final int RSC_COMMENT = 11;

    /**
     * Base SQL for selecting procedures from the database. 
     */
    protected static final String SQL_SELECT =
        "SELECT P.proc_id, P.creator, P.object_id, P.proc_name, U.user_name, " +
        "IFNULL( M.parm_id, 'N', 'Y' ) AS \"function\", P.srvid, " +
        "S.srvname, " +
        "IF LENGTH( P.proc_defn ) <= 65535 THEN SQLDIALECT( P.proc_defn ) END IF AS dialect, " +
        "IF U.user_name = 'SYS' OR (U.user_name = 'dbo' AND E.\"name\" IS NOT NULL) THEN 'N' ELSE 'Y' END IF AS debuggable, " +
        "R.remarks " +
        "FROM SYS.SYSPROCEDURE P " +
        "JOIN SYS.SYSUSER U ON U.user_id = P.creator " +
        "LEFT OUTER JOIN " +
        "SYS.SYSPROCPARM M " +
        "ON M.proc_id = P.proc_id AND M.parm_type = 4 " +
        "LEFT OUTER JOIN " +
        "SYS.SYSSERVER S " +
        "ON S.srvid = P.srvid " +
        "LEFT OUTER JOIN " +
        "dbo.EXCLUDEOBJECT E " +
        "ON E.\"name\" = P.proc_name AND E.\"type\" = 'P' AND U.user_name = 'dbo' " +
        "LEFT OUTER JOIN " +
        "SYS.SYSREMARK R " +
        "ON R.object_id = P.object_id " +
            "WHERE U.user_id NOT IN (SELECT creator FROM dbx_filter_list)";
    /**
     * SQL for selecting a particular procedure from the database. 
     */
    protected static final String SQL_SELECT_PROC =
        SQL_SELECT + " AND P.proc_name = '{0}' AND U.user_name = '{1}'";
    /**
     * SQL for selecting all procedures from the database. 
     */
    protected static final String SQL_SELECT_PROCS =
        SQL_SELECT + " ORDER BY P.proc_name, U.user_name";


    /**
     * Get the SQL string for the structure load query for this class 
     * 
     * @param database The structure set's parent database
     * @param procedureName The name of the procedure to query for, if any (null selects all procedures)
     * @param userName The name of the owner of the procedure, if a procedure name is given
     * @return The structure load query SQL string
     */
    public static String getQuerySQL( SADatabase database, String procedureName, String userName ) {
        String sql;
        
        // A name without an owner, or an owner without a name, is rejected, because
        // SQL_SELECT_PROC needs both to pick out one procedure.
        if ( ( procedureName == null ) != ( userName == null ) )
            throw new IllegalArgumentException( "Procedure name and owner must be either both null or both non-null" );

        // Only the all-procedures query has an ORDER BY. The single-procedure query has no sort
        // clause.
        if ( procedureName == null ) {
            // Load all procedures
            sql = SQL_SELECT_PROCS;
        } else {
            // Load particular procedure
            sql = MessageText.format( SQL_SELECT_PROC,
                                      new Object[] { database.prepareString( procedureName ), 
                                                     database.prepareString( userName ) } );
        }

        return sql;
    }

    /**
     * Construct a new procedure set. 
     * 
     * @param database The procedure set's parent database
     */
    public SAProcedureSet( SADatabase database ) {
        super( database );
        // This set is marked to commit when it is closed, which procedure search hit sets do not
        // do.
        setCommitOnClose( true );
    }

    /**
     * Get SAProcedure object using procedure ID. 
     * 
     * @param procedureId The procedure's ID
     * @return The procedure, or null if not found
     * @throws SAException on procedure retrieval errors 
     */
    public SAProcedure getProcedure( long procedureId ) throws SAException {
        // The lookup is a linear scan over the loaded objects, and it returns null when no
        // procedure has this ID.
        SAProcedure procedure = null;

        // Check the set
        for ( SAProcedure currentProc : getObjects() ) {
            if ( currentProc.getProcedureId() == procedureId ) {
                // Found the procedure
                procedure = currentProc;
                // Procedure IDs are taken to be unique within the set, so the scan stops at the
                // first match.
                break;
            }
        }

        return procedure;
    }
    
    // JavaDoc inherited from superclass
    @Override
    public String getQuerySQL() {
        // The set's own load query always selects every procedure.
        return getQuerySQL( _database, null, null );
    }

    // JavaDoc inherited from superclass
    @Override
    public String getQueryExceptionMessage() {
        return SAUtils.getLocalizedString( "DATABASE_ERRM_LOAD_PROC_SET_FAILED" );
    }

    // JavaDoc inherited from superclass
    @Override
    public SAProcedure getObjectInstance() {
        return new SAProcedure( _database );
    }

    /**
     * Remove and destroy all procedures owned by a certain user from the set. 
     * 
     * @param ownerId The user ID
     */
    protected void _removeAllForUser( long ownerId ) {
        // A set that was never loaded has nothing to remove, and it will read fresh data when it
        // does load.
        if ( !_isLoaded )
            return;

        // The loop walks a copy because _removeAndDestroyObject changes _objects during iteration.
        // The LinkedHashSet copy keeps the original order, so DELETE events fire in set order.
        for ( SAProcedure currentProc : new LinkedHashSet<SAProcedure>( _objects ) ) {
            if ( currentProc.getOwnerId() == ownerId ) {
                // The DELETE event fires before the procedure is destroyed, so listeners still
                // receive a usable object.
                _database.fireDatabaseObjectChanged( SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.PROC, currentProc );
                _removeAndDestroyObject( currentProc );
            }
        }
    }

    /**
     * Remove and destroy all procedures on a certain server from the set. 
     * 
     * @param serverId The server ID
     * @throws SAException on procedure retrieval errors 
     */
    protected void _removeAllForServer( long serverId ) throws SAException {
        Long procServerId;

        if ( !_isLoaded )
            return;

        for ( SAProcedure currentProc : new LinkedHashSet<SAProcedure>( _objects ) ) {
            // The server ID is a Long. A procedure with no server ID never matches any serverId.
            procServerId = currentProc.getServerId();
            // The null check must come before longValue(), because unboxing a null server ID would
            // throw NullPointerException.
            if ( procServerId != null && procServerId.longValue() == serverId ) {
                _database.fireDatabaseObjectChanged( SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.PROC, currentProc );
                _removeAndDestroyObject( currentProc );
            }
        }
    }
}
