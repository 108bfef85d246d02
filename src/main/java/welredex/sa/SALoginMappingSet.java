/*
 * Supplies the query and the factory that the generic object set uses to load a database's login
 * mappings, and drops the mappings of a given user. Every query joins the login map to its user
 * and to an optional remark, restricted to modes 1 and 2. The select list order is fixed by the
 * RSC_ constants that SALoginMapping.load(SAQuery) reads.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

import java.util.LinkedHashSet;

public class SALoginMappingSet extends SAObjectSet<SALoginMapping> {
    /**
     * These are 1-based result positions in select order: login_id, object_id, login_mode,
     * database_uid, user_name, remarks.
     */
    protected static final int    RSC_LOGIN_NAME           = 1;
    protected static final int    RSC_OBJECT_ID            = 2;
    protected static final int    RSC_MODE                 = 3;
    protected static final int    RSC_DATABASE_USER_ID     = 4;
    protected static final int    RSC_DATABASE_USER_NAME   = 5;
    protected static final int    RSC_COMMENT              = 6;

    /**
     * The LEFT OUTER JOIN keeps mappings that have no remark, and their comment column is then
     * null.
     */
    protected static final String SQL_SELECT               = "SELECT L.login_id, L.object_id, L.login_mode, L.database_uid, U.user_name, R.remarks FROM SYS.SYSLOGINMAP L JOIN SYS.SYSUSER U ON U.user_id = L.database_uid LEFT OUTER JOIN SYS.SYSREMARK R ON R.object_id = L.object_id WHERE L.login_mode IN ( 1, 2 )"; //$NON-NLS-1$
    /**
     * {0} sits inside quotes and is filled through prepareString; {1} is the numeric mode code.
     */
    protected static final String SQL_SELECT_LOGINMAP      = "SELECT L.login_id, L.object_id, L.login_mode, L.database_uid, U.user_name, R.remarks FROM SYS.SYSLOGINMAP L JOIN SYS.SYSUSER U ON U.user_id = L.database_uid LEFT OUTER JOIN SYS.SYSREMARK R ON R.object_id = L.object_id WHERE L.login_mode IN ( 1, 2 ) AND L.login_id = '{0}' AND L.login_mode = {1}"; //$NON-NLS-1$
    protected static final String SQL_SELECT_LOGINMAPS     = "SELECT L.login_id, L.object_id, L.login_mode, L.database_uid, U.user_name, R.remarks FROM SYS.SYSLOGINMAP L JOIN SYS.SYSUSER U ON U.user_id = L.database_uid LEFT OUTER JOIN SYS.SYSREMARK R ON R.object_id = L.object_id WHERE L.login_mode IN ( 1, 2 ) ORDER BY L.login_id"; //$NON-NLS-1$


    public static String getQuerySQL(SADatabase database, String name, SALoginMapping.LoginType type) {
        String sql;

        // Both null lists every mapping ordered by login id. Both set selects one mapping. Any mix
        // throws IllegalArgumentException.
        if( (name == null) != (type == null) ) {
            throw new IllegalArgumentException("Login name and type must be either both null or both non-null");
        }

        if( name == null ) {
            sql = SQL_SELECT_LOGINMAPS;
        } else {
            sql = MessageText.format(SQL_SELECT_LOGINMAP, database.prepareString(name), type._loginMode);
        }

        return sql;
    }


    /***************************************************
     * CONSTRUCTOR METHODS
     **************************************************/

    public SALoginMappingSet(SADatabase database) {
        super(database);
    }


    /***************************************************
     * SAObjectSet METHODS
     **************************************************/

    @Override
    public String getQuerySQL() {
        return getQuerySQL(_database, null, null);
    }

    @Override
    public String getQueryExceptionMessage() {
        return SAUtils.getLocalizedString("DATABASE_ERRM_LOAD_LOGINMAP_SET_FAILED");
    }

    @Override
    public SALoginMapping getObjectInstance() {
        return new SALoginMapping(_database);
    }


    /***************************************************
     * PRIVATE METHODS
     **************************************************/

    protected void _removeAllForUser(long userId) throws SAException {
        // With nothing loaded there is nothing cached to remove; the next load reads current rows.
        if( !_isLoaded ) {
            return;
        }

        // Iterates over a copy because _removeAndDestroyObject changes _objects while matches on
        // database user id are removed.
        for( SALoginMapping map : new LinkedHashSet<SALoginMapping>(_objects) ) {
            if( map.getDatabaseUserId() == userId ) {
                _removeAndDestroyObject(map);
            }
        }
    }
}
