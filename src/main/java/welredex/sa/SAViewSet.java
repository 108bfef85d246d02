/*
 * Loads views from the system catalog into SAView objects and keeps them as a set that other code
 * can look up or prune. The query SQL has a {0} slot for the immediate-compatibility column,
 * filled at call time by one of three expressions. The choice depends on the database's
 * capabilities and the current user's rights. The same static builder can target one view by name
 * and owner. _removeAllForUser drops a user's views and fires a DELETE event for each one.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

import java.util.LinkedHashSet;

public class SAViewSet extends SAObjectSet<SAView>
{
    // result set columns
    protected static final int RSC_VIEW_ID                      = 1;
    /**
     * Positions match the SQL_SELECT list in order. Position 12 is the {0} immediate-compatibility
     * expression.
     */
    protected static final int RSC_OWNER_ID                     = 2;
    protected static final int RSC_OBJECT_ID                    = 3;
    protected static final int RSC_NAME                         = 4;
    protected static final int RSC_OWNER                        = 5;
    protected static final int RSC_TYPE                         = 6;
    protected static final int RSC_STATUS                       = 7;
    protected static final int RSC_DBSPACE_ID                   = 8;
    protected static final int RSC_DBSPACE                      = 9;
    protected static final int RSC_USE_IN_OPT                   = 10;
    protected static final int RSC_REFRESH_TYPE                 = 11;
    protected static final int RSC_IMMEDIATE_COMPATIBILITY      = 12;
    protected static final int RSC_LAST_REFRESH_TIME            = 13;
    protected static final int RSC_KNOWN_STALE_TIME             = 14;
    protected static final int RSC_ENCRYPTED                    = 15;
    protected static final int RSC_PCTFREE                      = 16;
    protected static final int RSC_APPROX_ROW_COUNT             = 17;
    protected static final int RSC_COMMENT                      = 18;

    // view list SQL SELECT
    protected static final String SQL_SELECT                    =
        "SELECT T.table_id, T.creator, T.object_id, T.table_name, U.user_name, T.table_type, " +
        "J.\"status\", D.dbspace_id, D.dbspace_name, V.mv_use_in_optimization, V.mv_refresh_type, {0}, " +
        "V.mv_last_refreshed_at, V.mv_known_stale_at, T.\"encrypted\", T.pct_free, T.count, " +
        "R.remarks " +
        "FROM SYS.SYSTAB T " +
        "JOIN SYS.SYSUSER U ON U.user_id = T.creator " +
        "JOIN SYS.SYSOBJECT J ON J.object_id = T.object_id " +
        "JOIN SYS.SYSVIEW V ON V.view_object_id = T.object_id " +
        "LEFT OUTER JOIN SYS.SYSDBSPACE D ON D.dbspace_id = T.dbspace_id AND T.table_type = 2 " +
        "LEFT OUTER JOIN SYS.SYSREMARK R ON R.object_id = T.object_id " +
        "WHERE U.user_id NOT IN (SELECT creator FROM dbx_filter_list)";
    // column to query MV immediate compatibility rating
    // NOTE: dbo.sa_materialized_view_can_be_immediate stored procedure requires proper permissions
    // NOTE: see ASA subroutine dbo.sp_has_role documentation for details
    protected static final String SQL_IMMEDIATE_COMPATIBILITY_COLUMN_ROLE_BASED =
        "IF T.table_type = 2 THEN " +
            // MV is always 'Yes' if refresh type is 1
            "COALESCE( " +
            "IF V.mv_refresh_type = 1 THEN '" + SAView.ImmediateCompatibility.YES._errorCode + "' END IF, " +
            // MV is always 'Disabled' if status is disabled
            "IF J.\"status\" = 4 THEN '" + SAView.ImmediateCompatibility.DISABLED._errorCode + "' END IF, " +
            // MV is always 'Initialized' if it has been refreshed
            "IF V.mv_last_refreshed_at IS NOT NULL THEN '" + SAView.ImmediateCompatibility.INITIALIZED._errorCode + "' END IF, " +
            // check current user privileges
            "IF U.user_name = CURRENT USER OR " +
            "dbo.sp_has_role( 'ALTER ANY MATERIALIZED VIEW' ) = 1 OR " +
            "dbo.sp_has_role( 'ALTER ANY OBJECT' ) = 1 " +
                "THEN (SELECT FIRST SQLStateVal " +
                "FROM dbo.sa_materialized_view_can_be_immediate( T.table_name, U.user_name) " +
                "ORDER BY 1) " +
                "ELSE '" + SAView.ImmediateCompatibility.PERMISSION_DENIED._errorCode + "' " +
            "END IF " +
            ") END IF";
    /**
     * Same COALESCE chain as the role-based variant but without the privilege check: the procedure
     * result is always the last fallback. COALESCE keeps the first non-null branch. For example, a
     * type-2 row with refresh type 0, status 4 and a last-refresh time yields DISABLED, not
     * INITIALIZED.
     */
    protected static final String SQL_IMMEDIATE_COMPATIBILITY_COLUMN_AUTHORITY_BASED =
        "IF T.table_type = 2 THEN " +
            // MV is always 'Yes' if refresh type is 1
            "COALESCE( " +
            "IF V.mv_refresh_type = 1 THEN '" + SAView.ImmediateCompatibility.YES._errorCode + "' END IF, " +
            // MV is always 'Disabled' if status is disabled
            "IF J.\"status\" = 4 THEN '" + SAView.ImmediateCompatibility.DISABLED._errorCode + "' END IF, " +
            // MV is always 'Initialized' if it has been refreshed
            "IF V.mv_last_refreshed_at IS NOT NULL THEN '" + SAView.ImmediateCompatibility.INITIALIZED._errorCode + "' END IF, " +
                "(SELECT FIRST SQLStateVal " +
                "FROM dbo.sa_materialized_view_can_be_immediate( T.table_name, U.user_name) " +
                "ORDER BY 1) " +
            ") END IF";
    /**
     * Used when the compatibility procedure is unavailable, or when neither role-based security
     * nor DBA authority applies. It yields UNKNOWN's code for type-2 rows and NULL for others.
     */
    protected static final String SQL_IMMEDIATE_COMPATIBILITY_COLUMN_UNKNOWN =
        "IF T.table_type = 2 THEN " + SAView.ImmediateCompatibility.UNKNOWN._errorCode + " END IF";

    // SQL to refresh single record
    protected static final String SQL_SELECT_VIEW               =
        SQL_SELECT + " AND T.table_name = '{1}' AND U.user_name = '{2}'";
    // SQL to query all records
    protected static final String SQL_SELECT_VIEWS              =
        SQL_SELECT + " ORDER BY T.table_name, U.user_name";

    /**
     *  Returns the query SQL statement for this database object collection.
     *
     * @param   database    database instance used to pick the immediate compatibility column and to escape names
     * @param   viewName    (optional) name of a single view to query; null for all views
     * @param   owner       (optional) owner of the view; null exactly when viewName is null
     */
    public static String getQuerySQL( SADatabase database, String viewName, String owner )
    {
        // Name and owner must be given together or not at all. (null, null) selects every view,
        // while ("V1", null) is rejected here before any SQL is built.
        if ( (viewName == null) != (owner == null) )
            throw new IllegalArgumentException( "View name and owner must be either both null or both non-null" );

        String sql;
        String immediateCompatibilityColumn;

        // The column choice cascades. Without the procedure, the result is always UNKNOWN. With
        // it, role-based security wins first, then DBA authority, and otherwise UNKNOWN.
        if ( database.isMaterializedViewCanBeImmediateAvailable() )
        {
            if ( database.isRoleBasedSecurityAvailable() )
                immediateCompatibilityColumn = SQL_IMMEDIATE_COMPATIBILITY_COLUMN_ROLE_BASED;
            else
            if ( database.isUserDBAAuthority() )
                immediateCompatibilityColumn = SQL_IMMEDIATE_COMPATIBILITY_COLUMN_AUTHORITY_BASED;
            else
                immediateCompatibilityColumn = SQL_IMMEDIATE_COMPATIBILITY_COLUMN_UNKNOWN;
        }
        else
            immediateCompatibilityColumn = SQL_IMMEDIATE_COMPATIBILITY_COLUMN_UNKNOWN;

        // Without a name the list query is used, and only {0} needs filling.
        if ( viewName == null )
        {
            sql =
                MessageText.format( SQL_SELECT_VIEWS,
                    new Object[] {
                        immediateCompatibilityColumn
                    });
        }
        else
        {
            // Name and owner pass through database.prepareString before they are placed into the
            // quoted '{1}' and '{2}' literals of the single-view filter.
            sql =
                MessageText.format( SQL_SELECT_VIEW,
                    new Object[] {
                        immediateCompatibilityColumn,
                        database.prepareString( viewName ),
                        database.prepareString( owner )
                    });
        }

        return sql;
    }

    public SAViewSet( SADatabase database )
    {
        super( database );
        setCommitOnClose( true );
    }

    public SAView getView( long viewId )
        throws SAException
    {
        // A linear scan over getObjects() that returns the first view whose id matches, or null if
        // none does. The scan goes through getObjects() rather than the field, and that call can
        // throw SAException.
        for ( SAView view : getObjects() )
        {
            if ( view.getViewId() == viewId )
                return view;
        }

        return null;
    }

    @Override
    public String getQuerySQL()
    {
        // The instance form always asks for every view, never a single one.
        return getQuerySQL( _database, null, null );
    }

    @Override
    public String getQueryExceptionMessage()
    {
        return SAUtils.getLocalizedString( "DATABASE_ERRM_LOAD_VIEW_SET_FAILED" );
    }

    @Override
    public SAView getObjectInstance()
    {
        return new SAView( _database );
    }

    protected void _removeAllForUser( long ownerId )
    {
        // When the set was never loaded, there is nothing in memory to prune.
        if ( ! _isLoaded )
            return;

        // Iterates over a copy because _removeAndDestroyObject changes _objects inside the loop.
        // The LinkedHashSet keeps the original order.
        for ( SAView view : new LinkedHashSet<SAView>( _objects ) )
        {
            if ( view.getOwnerId() == ownerId )
            {
                // The event is fired while the view is still in the set and not yet destroyed, so
                // listeners still see a live object.
                _database.fireDatabaseObjectChanged( SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.VIEW, view );
                _removeAndDestroyObject( view );
            }
        }
    }

}
