/*
 * Builds the queries that load a database's login policies, with one result column per
 * SALoginPolicy option, and supplies the factory for the generic object set. Each option
 * contributes its own column SQL and, when it needs one, join SQL. The RSC_ constants locate the
 * option columns and the comment in each row, so they depend on the order of Option.values().
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

public class SALoginPolicySet extends SAObjectSet<SALoginPolicy> {
    /**
     * Positions shift with the option count, e.g. 10 options put them at columns 3 through 12 and
     * the comment at 13.
     */
    protected static final int    OPTION_COUNT          = SALoginPolicy.Option.values().length;

    protected static final int    RSC_POLICY_ID         = 1;
    protected static final int    RSC_NAME              = 2;
    protected static final int    RSC_FIRST_OPTION      = 3;
    protected static final int    RSC_LAST_OPTION       = RSC_FIRST_OPTION + OPTION_COUNT - 1;
    protected static final int    RSC_COMMENT           = RSC_LAST_OPTION + 1;

    /**
     * {0} receives the option columns and {1} the option joins, placed between the policy table
     * and the remarks join.
     */
    protected static final String SQL_SELECT            = "SELECT L.login_policy_id, L.login_policy_name, {0}, R.remarks FROM SYS.SYSLOGINPOLICY L {1} LEFT OUTER JOIN SYS.SYSREMARK R ON R.object_id = L.login_policy_id"; //$NON-NLS-1$
    protected static final String SQL_SELECT_LOGINPOL   = "SELECT L.login_policy_id, L.login_policy_name, {0}, R.remarks FROM SYS.SYSLOGINPOLICY L {1} LEFT OUTER JOIN SYS.SYSREMARK R ON R.object_id = L.login_policy_id WHERE L.login_policy_name = '{2}'"; //$NON-NLS-1$
    protected static final String SQL_SELECT_LOGINPOLS  = "SELECT L.login_policy_id, L.login_policy_name, {0}, R.remarks FROM SYS.SYSLOGINPOLICY L {1} LEFT OUTER JOIN SYS.SYSREMARK R ON R.object_id = L.login_policy_id ORDER BY L.login_policy_name"; //$NON-NLS-1$


    public static String getQuerySQL(SADatabase database, String name) {
        StringBuilder columnSQL = new StringBuilder(OPTION_COUNT * 64);
        StringBuilder joinSQL   = new StringBuilder(OPTION_COUNT * 128);

        String curJoinSQL;
        for( SALoginPolicy.Option option : SALoginPolicy.Option.values() ) {
            columnSQL.append(option._getColumnSQL(database));
            // Every column is followed by ", ", and the trailing separator is trimmed after the
            // loop.
            columnSQL.append(", "); //$NON-NLS-1$

            curJoinSQL = option._getJoinSQL(database);
            joinSQL.append(curJoinSQL);
            // Options with empty join SQL add no separator, so the joins are separated by single
            // spaces.
            if( !curJoinSQL.isEmpty() ) {
                joinSQL.append(' ');
            }
        }

        // These calls drop the ", " and the space left behind by the last entries.
        columnSQL.setLength(columnSQL.length() - 2);
        joinSQL.setLength(joinSQL.length() - 1);

        String sql;
        if( name == null ) {
            sql = MessageText.format(SQL_SELECT_LOGINPOLS, columnSQL.toString(), joinSQL.toString());
        } else {
            // The name is placed inside quotes, so it goes through prepareString.
            sql = MessageText.format(SQL_SELECT_LOGINPOL, columnSQL.toString(), joinSQL.toString(), database.prepareString(name));
        }

        return sql;
    }


    /***************************************************
     * CONSTRUCTOR METHODS
     **************************************************/

    public SALoginPolicySet(SADatabase database) {
        super(database);
    }


    /***************************************************
     * SAObjectSet METHODS
     **************************************************/

    @Override
    public String getQuerySQL() {
        return getQuerySQL(_database, null);
    }

    @Override
    public String getQueryExceptionMessage() {
        return SAUtils.getLocalizedString("DATABASE_ERRM_LOAD_LOGINPOL_SET_FAILED");
    }

    @Override
    public SALoginPolicy getObjectInstance() {
        return new SALoginPolicy(_database);
    }
}
