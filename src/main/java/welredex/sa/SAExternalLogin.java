/*
 * Models one external login and keeps it in step with the catalog and with the database's
 * SAExternalLoginSet. load(boolean) looks the login up by server name and user (or as the default
 * login), load(SAQuery) fills the fields, and the set is told whether it was added, changed or
 * removed. A catalog row with no user id is the default login, shown and written as DEFAULT. A
 * password given with setPassword goes into CREATE EXTERNLOGIN as text; one read from the catalog
 * goes in as hex after IDENTIFIED BY ENCRYPTED, and either can be masked out of the statement.
 * modify does nothing, so a change means delete followed by create.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import javax.swing.Icon;

/**
 * An external login: the login and password a database user (or, for a default external login,
 * every user without one of their own) uses on a remote or directory server.
 */
public class SAExternalLogin extends SAObject<SAExternalLogin> {
    /**
     * Written both as the user clause in SQL and as the user name shown for a default login.
     */
    protected static final String STR_DEFAULT = "DEFAULT";

    protected long                _serverId;
    protected String              _serverName;
    protected SATable.ServerType  _serverType;
    protected long                _userId;
    protected String              _userName;
    protected boolean             _isDefault;
    protected String              _loginName;
    protected String              _password;
    /**
     * Comes from the has_password column, which is 'Y' when the password column read by the set's
     * query is not null.
     */
    protected boolean             _hasEncryptedPassword;
    /**
     * The stored password bytes as the catalog returns them; written back as a hex string in
     * scripts.
     */
    protected byte[]              _encryptedPassword;

    public SAExternalLogin(SADatabase database) {
        super(database);
    }

    /**
     * The name the login is shown and found under, e.g. "dba to remsrv" or "DEFAULT to remsrv".
     */
    public static String getDisplayName(String serverName, String userName, boolean isDefault) {
        // A default login ignores userName, so the result is the same whatever user name it
        // carries.
        return (isDefault ? STR_DEFAULT : userName) + " to " + serverName;
    }

    @Override
    public void destroy() {
        // A second destroy returns at once, so super.destroy runs only once.
        if( _isDestroyed ) {
            return;
        }
        _serverName        = null;
        _userName          = null;
        _loginName         = null;
        _password          = null;
        _encryptedPassword = null;
        super.destroy();
    }

    public long getServerId() {
        return _serverId;
    }

    public String getServerName() {
        return _serverName;
    }

    public void setServerName(String serverName) {
        _serverName = serverName;
    }

    public SATable.ServerType getServerType() {
        return _serverType;
    }

    public long getUserId() {
        return _userId;
    }

    public String getUserName() {
        return _userName;
    }

    public void setUserName(String userName) {
        _userName = userName;
    }

    public String getDisplayUserName() {
        return _isDefault ? STR_DEFAULT : _userName;
    }

    /**
     * A default login has no user, so its id is shown as an empty string rather than -1.
     */
    public String getDisplayUserId() {
        return _isDefault ? "" : String.valueOf(_userId);
    }

    public boolean isDefault() {
        return _isDefault;
    }

    public void setDefault(boolean isDefault) {
        _isDefault = isDefault;
    }

    public String getLoginName() {
        return _loginName;
    }

    public void setLoginName(String loginName) {
        _loginName = loginName;
    }

    public void setPassword(String password) {
        _password = password;
    }

    /**
     * Whether the catalog holds a password for the login.
     */
    public boolean hasEncryptedPassword() {
        return _hasEncryptedPassword;
    }

    @Override
    public void load(boolean isForcedReload) throws SAException {
        // Taken before any unload, because unload clears _isLoaded; it chooses objectChanged or
        // objectAdded below.
        boolean isReloading = _isLoaded;
        SAQuery query = _database.createQuery();
        SAExternalLoginSet externalLoginSet = _database.getExternalLoginSet();

        if( isForcedReload && isReloading ) {
            unload();
        }

        try {
            // For a default login no user name is passed and the query matches the row with a null
            // user id instead.
            query.open(SAExternalLoginSet.getQuerySQL(_database, _serverName, _isDefault ? null : _userName, _isDefault));
            if( query.next() ) {
                load(query);
            } else {
                _isLoaded = false;
            }
        } catch( SAException e ) {
            e.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("EXTLOGIN_ERRM_LOAD_FAILED"), getDisplayName()));
            throw e;
        } finally {
            query.close();
        }

        if( _isLoaded ) {
            if( isReloading ) {
                externalLoginSet.objectChanged(this);
            } else {
                externalLoginSet.objectAdded(this);
            }
        } else {
            // A loaded login that has vanished is taken out of the set; every not-found case still
            // throws.
            if( isReloading ) {
                externalLoginSet.objectRemoved(this);
            }
            throw new SAException(MessageText.format(SAUtils.getLocalizedString("EXTLOGIN_ERRM_WAS_DELETED"), getDisplayName()));
        }
    }

    @Override
    public void load(SAQuery query) throws SAException {
        _serverId             = query.getLong(SAExternalLoginSet.RSC_SERVER_ID);
        _serverName           = query.getString(SAExternalLoginSet.RSC_SERVER_NAME);
        _serverType           = SATable.ServerType.decode(query.getString(SAExternalLoginSet.RSC_SERVER_CLASS));
        // Read as an object so that a null user id can be told apart from a number.
        Long userId           = query.getLongObject(SAExternalLoginSet.RSC_USER_ID);
        _userName             = query.getString(SAExternalLoginSet.RSC_USER_NAME);
        _loginName            = query.getString(SAExternalLoginSet.RSC_LOGIN_NAME);
        _hasEncryptedPassword = query.isYes(SAExternalLoginSet.RSC_HAS_PASSWORD);
        _encryptedPassword    = query.getBytes(SAExternalLoginSet.RSC_PASSWORD);
        // A null user id marks the default login, whose _userId is then -1; for example a null id
        // gives DEFAULT and -1.
        _isDefault            = (userId == null);
        _userId               = _isDefault ? -1L : userId.longValue();
        // The plain password is cleared, so later scripts fall back to the encrypted bytes just
        // read.
        _password             = null;

        _isLoaded = true;
    }

    @Override
    public void unload() throws SAException {
        _isLoaded = false;
    }

    @Override
    public void create() throws SAException {
        // The masked form of the statement is passed to execute alongside the real one, which
        // still carries the password.
        OutputParm<String> obfuscated = new OutputParm<String>();
        String sql = _getCreateStatement(obfuscated);
        try {
            _database.execute(sql, obfuscated.value, null);
        } catch( SAException e ) {
            e.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("EXTLOGIN_ERRM_CREATE_FAILED"), getDisplayName()));
            throw e;
        }
        // The reload reads the server id and stored password and reports the new login to the set
        // as added.
        load(false);
    }

    /**
     * An external login is changed by creating it again; there is nothing to alter.
     */
    @Override
    public boolean modify() throws SAException {
        return false;
    }

    @Override
    public void revert() {
    }

    @Override
    public void delete() throws SAException {
        try {
            // Dropped by user clause and server name, for example DROP EXTERNLOGIN DEFAULT TO
            // followed by the quoted server name.
            _database.execute("DROP EXTERNLOGIN " + _getUserClause() + " TO " + _database.quoteIdentifier(_serverName));
        } catch( SAException e ) {
            e.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("EXTLOGIN_ERRM_DELETE_FAILED"), getDisplayName()));
            throw e;
        }
        // The object is removed from the set before unload and destroy, which clears its fields.
        _database.getExternalLoginSet().objectRemoved(this);

        unload();
        destroy();
    }

    @Override
    public SAExternalLogin duplicate() throws SAException {
        // The copy keeps names, login and password data but not the server or user ids; its script
        // comes from this object, as a copy without a database can't build one.
        SAExternalLogin copy = new SAExternalLogin(null);

        copy.setDatabaseKey(_databaseKey);
        copy._serverName           = _serverName;
        copy._serverType           = _serverType;
        copy._userName             = _userName;
        copy._isDefault            = _isDefault;
        copy._loginName            = _loginName;
        copy._password             = _password;
        copy._hasEncryptedPassword = _hasEncryptedPassword;
        copy._encryptedPassword    = _encryptedPassword;
        copy._script = getScript();

        return copy;
    }

    @Override
    public Icon getIcon(boolean isSelected) {
        return SAUtils.getIcon("extlogin", isSelected);
    }

    @Override
    public String getDisplayName() {
        return getDisplayName(_serverName, _userName, _isDefault);
    }

    public String getDisplayType() {
        return SAUtils.getLocalizedString("EXTLOGIN_TYPE_EXTLOGIN");
    }

    @Override
    public Object getKey() {
        // For server 5 and user 101 the key is "5:101"; a default login on server 5 gives
        // "5:DEFAULT".
        return _serverId + ":" + (_isDefault ? STR_DEFAULT : String.valueOf(_userId));
    }

    @Override
    public String getKeyString() {
        return SAUtils.buildKeyString(getDisplayName());
    }

    @Override
    public String getScript() throws SAException {
        return getScript(false);
    }

    /**
     * The CREATE EXTERNLOGIN statement; with obfuscatePassword true the password in it is hidden.
     */
    public String getScript(boolean obfuscatePassword) throws SAException {
        if( _isLoaded || _database != null ) {
            // A holder for the masked text is made only when masking is asked for.
            OutputParm<String> obfuscated = obfuscatePassword ? new OutputParm<String>() : null;
            String sql = _getCreateStatement(obfuscated);
            // The masked text is used only when the statement holds a password; with no password,
            // or with masking off, the plain statement is used.
            _script = SQLAnyUtils.buildScript(new String[] { obfuscated != null && obfuscated.value != null ? obfuscated.value : sql });
        }
        return _script;
    }

    protected String _getUserClause() {
        return _isDefault ? STR_DEFAULT : _database.quoteIdentifier(_userName);
    }

    /**
     * With no login name the statement has no REMOTE LOGIN part and no password. A plain password
     * set with setPassword wins over the encrypted bytes. passwordIndex and passwordEndIndex
     * bracket just the text inside the quotes, so for IDENTIFIED BY 'abc' only abc is masked and
     * the quotes stay.
     */
    protected String _getCreateStatement(OutputParm<String> obfuscatedParm) {
        StringBuilder sql = new StringBuilder(128);
        int passwordIndex = -1;
        int passwordEndIndex = -1;

        sql.append("CREATE EXTERNLOGIN ");
        sql.append(_getUserClause());
        sql.append(" TO ");
        sql.append(_database.quoteIdentifier(_serverName));
        if( _loginName != null && !_loginName.isEmpty() ) {
            sql.append(" REMOTE LOGIN ");
            sql.append(_database.quoteIdentifier(_loginName));
            if( _password != null ) {
                sql.append(" IDENTIFIED BY '");
                passwordIndex = sql.length();
                // The password text is passed through the database's prepareString before it is
                // placed between the quotes.
                sql.append(_database.prepareString(_password));
                passwordEndIndex = sql.length();
                sql.append('\'');
            } else if( _encryptedPassword != null ) {
                sql.append(" IDENTIFIED BY ENCRYPTED '");
                passwordIndex = sql.length();
                sql.append(SQLAnyUtils.buildHexString(_encryptedPassword));
                passwordEndIndex = sql.length();
                sql.append('\'');
            }
        }

        if( obfuscatedParm != null ) {
            // With no password in the statement there is nothing to hide, so the holder gets null
            // and callers use the plain statement.
            obfuscatedParm.value = (passwordIndex != -1)
                ? SQLAnyUtils.obfuscateRanges(sql, new Integer[] { Integer.valueOf(passwordIndex), Integer.valueOf(passwordEndIndex) })
                : null;
        }
        return sql.toString();
    }
}
