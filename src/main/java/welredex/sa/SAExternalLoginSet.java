/*
 * Lists external logins from the catalog: each row of SYS.SYSEXTERNLOGIN with its server's name
 * and class, its user's name and the stored password. getQuerySQL builds the query for the whole
 * set or for one login, choosing where the password is read from by what the database provides;
 * the RSC_ constants give the column positions SAExternalLogin.load(SAQuery) reads.
 * getObjectInstance supplies empty logins for the base set to fill. The two _removeAllFor methods
 * drop cached logins when their server or user is dropped.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

import java.util.LinkedHashSet;

/**
 * Holds all external logins of the database's remote and directory servers.
 */
public class SAExternalLoginSet extends SAObjectSet<SAExternalLogin> {
    /**
     * Column positions, counted from 1, in the order of the SELECT list below.
     */
    protected static final int RSC_SERVER_ID = 1;
    protected static final int RSC_SERVER_NAME = 2;
    protected static final int RSC_SERVER_CLASS = 3;
    protected static final int RSC_USER_ID = 4;
    protected static final int RSC_USER_NAME = 5;
    protected static final int RSC_LOGIN_NAME = 6;
    protected static final int RSC_HAS_PASSWORD = 7;
    protected static final int RSC_PASSWORD = 8;

    /**
     * {0} is the password column and {1} its join. A default external login has no user.
     */
    protected static final String SQL_SELECT =
            "SELECT X.srvid, S.srvname, S.srvclass, X.user_id, U.user_name, X.remote_login," +
                    " IFNULL( {0}, 'N', 'Y' ) AS has_password, {0}" +
                    " FROM SYS.SYSEXTERNLOGIN X{1}" +
                    " JOIN SYS.SYSSERVER S ON S.srvid = X.srvid" +
                    " LEFT OUTER JOIN SYS.SYSUSER U ON U.user_id = X.user_id";
    protected static final String SQL_PASSWORD_COLUMN_JOINED = "P.remote_password";
    protected static final String SQL_PASSWORD_COLUMN = "X.remote_password";
    protected static final String SQL_PASSWORD_JOIN =
            " LEFT OUTER JOIN SYS.SYSEXTERNLOGINPASSWORD P ON P.srvid = X.srvid AND P.user_id = X.user_id";
    protected static final String SQL_NULL = "NULL";

    protected static final String SQL_SELECT_EXTLOGIN = SQL_SELECT + " WHERE S.srvname = '{2}' AND U.user_name = '{3}'";
    protected static final String SQL_SELECT_DEFAULT_EXTLOGIN = SQL_SELECT + " WHERE S.srvname = '{2}' AND X.user_id IS NULL";
    protected static final String SQL_SELECT_EXTLOGINS = SQL_SELECT + " ORDER BY S.srvname, U.user_name";

    /**
     * Builds the query for one external login, or for all of them when serverName is null. The
     * password hashes are read as the user set reads them.
     */
    public static String getQuerySQL(final SADatabase database, final String serverName, final String userName, final boolean isDefault) {
        String password;
        String passwordJoin = "";
        // Without password views, remote_password is read straight from SYSEXTERNLOGIN; with views
        // and encrypted passwords, it comes from the joined SYSEXTERNLOGINPASSWORD; otherwise
        // NULL, so has_password is 'N' and the bytes are null.
        if (!database.arePasswordViewsAvailable()) {
            password = SQL_PASSWORD_COLUMN;
        } else if (database.areEncryptedPasswordsAvailable()) {
            password = SQL_PASSWORD_COLUMN_JOINED;
            passwordJoin = SQL_PASSWORD_JOIN;
        } else {
            password = SQL_NULL;
        }
        // A null server name selects every login and ignores userName and isDefault.
        if (serverName == null) {
            return MessageText.format(SQL_SELECT_EXTLOGINS, new Object[] { password, passwordJoin });
        }
        if (isDefault) {
            // The default login is matched on a null user id, so no user name goes in.
            return MessageText.format(SQL_SELECT_DEFAULT_EXTLOGIN, new Object[] { password, passwordJoin, database.prepareString(serverName) });
        }
        return MessageText.format(SQL_SELECT_EXTLOGIN,
                new Object[] { password, passwordJoin, database.prepareString(serverName), database.prepareString(userName) });
    }

    public SAExternalLoginSet(SADatabase database) {
        super(database);
    }

    @Override
    public String getQuerySQL() {
        return getQuerySQL(_database, null, null, false);
    }

    @Override
    public String getQueryExceptionMessage() {
        return SAUtils.getLocalizedString("DATABASE_ERRM_LOAD_EXTLOGIN_SET_FAILED");
    }

    @Override
    public SAExternalLogin getObjectInstance() {
        return new SAExternalLogin(_database);
    }

    /**
     * The remote or directory server was dropped, and its external logins with it.
     */
    protected void _removeAllForServer(long serverId) throws SAException {
        if (!_isLoaded) {
            return;
        }
        // The loop runs over a copy because removing an object changes _objects.
        for (SAExternalLogin externalLogin : new LinkedHashSet<SAExternalLogin>(_objects)) {
            if (externalLogin.getServerId() == serverId) {
                _removeAndDestroyObject(externalLogin);
            }
        }
    }

    /**
     * The user was dropped, and its external logins with it.
     */
    protected void _removeAllForUser(long userId) throws SAException {
        if (!_isLoaded) {
            return;
        }
        for (SAExternalLogin externalLogin : new LinkedHashSet<SAExternalLogin>(_objects)) {
            // Default logins belong to no user, so dropping a user keeps them.
            if (!externalLogin.isDefault() && externalLogin.getUserId() == userId) {
                _removeAndDestroyObject(externalLogin);
            }
        }
    }
}
