package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

/**
 * Set of LDAP servers. The state of each comes from dbo.sa_get_ldapserver_status();
 * updateDynamicValues rereads only that state for the servers already loaded.
 */
public class SALDAPServerSet extends SAObjectSet<SALDAPServer> {

    /**
     * The columns are those SALDAPServer.load(SAQuery) reads, in order. {0} is the password
     * column and {1} its join.
     */
    protected static final String SQL_SELECT =
        "SELECT L.ldsrv_id, L.ldsrv_name, S.ldsrv_state, S.ldsrv_last_state_change, "
        + "L.ldsrv_search_url, L.ldsrv_access_dn, IFNULL( {0}, 'N', 'Y' ) AS has_password, {0}, "
        + "L.ldsrv_auth_url, L.ldsrv_start_tls, L.ldsrv_timeout, L.ldsrv_num_retries, R.remarks "
        + "FROM SYS.SYSLDAPSERVER L{1} "
        + "JOIN dbo.sa_get_ldapserver_status() S ON S.ldsrv_id = L.ldsrv_id "
        + "LEFT OUTER JOIN SYS.SYSREMARK R ON R.object_id = L.ldsrv_id";
    /**
     * {2} sits inside a quoted literal, so the name goes through prepareString.
     */
    protected static final String SQL_SELECT_LDAPSERVER = SQL_SELECT + " WHERE L.ldsrv_name = '{2}'";
    protected static final String SQL_SELECT_LDAPSERVERS = SQL_SELECT + " ORDER BY L.ldsrv_name";

    protected static final String SQL_PASSWORD_COLUMN_JOINED = "P.ldsrv_access_dn_pwd";
    protected static final String SQL_PASSWORD_COLUMN = "L.ldsrv_access_dn_pwd";
    protected static final String SQL_PASSWORD_JOIN = " LEFT OUTER JOIN SYS.SYSLDAPSERVERPASSWORD P ON P.ldsrv_id = L.ldsrv_id";
    protected static final String SQL_NULL = "NULL";

    protected static final String SQL_SELECT_DYNAMIC_VALUES =
        "SELECT ldsrv_id, ldsrv_state, ldsrv_last_state_change FROM dbo.sa_get_ldapserver_status()";

    /**
     * Builds the query for one LDAP server by name, or for all of them ordered by name when
     * serverName is null. The password hashes are read as the user set reads them.
     */
    public static String getQuerySQL(final SADatabase database, final String serverName) {
        String password;
        String passwordJoin = "";
        // The password column comes from the server table, from a joined password table, or not at
        // all. With NULL, IFNULL makes has_password always 'N'.
        if (!database.arePasswordViewsAvailable()) {
            password = SQL_PASSWORD_COLUMN;
        } else if (database.areEncryptedPasswordsAvailable()) {
            password = SQL_PASSWORD_COLUMN_JOINED;
            passwordJoin = SQL_PASSWORD_JOIN;
        } else {
            password = SQL_NULL;
        }
        if (serverName == null) {
            // With no password table, passwordJoin is empty and {1} disappears from FROM.
            return MessageText.format(SQL_SELECT_LDAPSERVERS, new Object[] { password, passwordJoin });
        }
        return MessageText.format(SQL_SELECT_LDAPSERVER, new Object[] { password, passwordJoin, database.prepareString(serverName) });
    }

    public SALDAPServerSet(SADatabase database) {
        super(database);
    }

    @Override
    public String getQuerySQL() {
        return getQuerySQL(_database, null);
    }

    @Override
    public String getQueryExceptionMessage() {
        return SAUtils.getLocalizedString("DATABASE_ERRM_LOAD_LDAPSERVER_SET_FAILED");
    }

    @Override
    public SALDAPServer getObjectInstance() {
        return new SALDAPServer(_database);
    }

    /**
     * Rereads the state and the time of its last change of the loaded servers; servers the set
     * doesn't hold are ignored.
     */
    public void updateDynamicValues() throws SAException {
        if (!_isLoaded)
            return;

        // Keyed by id so each status row finds its server in one lookup.
        Map<Long, SALDAPServer> servers = new HashMap<>();
        for (SALDAPServer server : getObjects())
            servers.put(server._objectId.longValue(), server);
        try {
            _query.open(SQL_SELECT_DYNAMIC_VALUES);
            while (_query.next()) {
                // A status row for a server the set doesn't hold gives null and is skipped below.
                SALDAPServer server = servers.get(_query.getLong(1));
                String stateSQLValue = _query.getString(2);
                Timestamp lastStateChangeTime = _query.getTimestamp(3);
                if (server != null) {
                    server._state = SALDAPServer.State._decode(stateSQLValue);
                    server._lastStateChangeTime = lastStateChangeTime;
                    // Reported only for servers actually updated.
                    objectChanged(server);
                }
            }
        } catch (SAException e) {
            // This uses an update message, not the load message of getQueryExceptionMessage.
            e.setLocalizedMessage(SAUtils.getLocalizedString("DATABASE_ERRM_UPDATE_LDAPSERVER_SET_FAILED"));
            throw e;
        } finally {
            _query.close();
        }
    }
}
