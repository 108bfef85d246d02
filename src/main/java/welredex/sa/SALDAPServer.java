package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

public class SALDAPServer extends SAObject<SALDAPServer> {

    public enum State {
        RESET(SAUtils.getLocalizedString("LDAPSERVER_STATE_RESET"),"RESET"),
        READY(SAUtils.getLocalizedString("LDAPSERVER_STATE_READY"),"READY"),
        ACTIVE(SAUtils.getLocalizedString("LDAPSERVER_STATE_ACTIVE"),"ACTIVE"),
        FAILED(SAUtils.getLocalizedString("LDAPSERVER_STATE_FAILED"),"FAILED"),
        SUSPENDED(SAUtils.getLocalizedString("LDAPSERVER_STATE_SUSPENDED"),"SUSPENDED");
        protected String _localizedName;
        protected String _state; // SQL value of ldsrv_state in SYS.SYSLDAPSERVER table.
        /**
         * Maps the SQL value of ldsrv_state to a constant. It returns null for an unknown value
         * when assertions are disabled.
         */
        protected static State _decode(String sqlValue) {
            State state = STATE_MAP.get(sqlValue);
            assert state != null : "Unexpected SYS.SYSLDAPSERVER.ldsrv_state: "+sqlValue;
            return state;
        }
        State(String localizedName,String state) {
            _localizedName = localizedName;
            _state = state;
        }
        public String getLocalizedName() {
            return _localizedName;
        }
    }
    /**
     * Filled once from the enum values in the static block below, so every state's SQL value is a
     * key.
     */
    protected static final Map<String,State> STATE_MAP = new HashMap();
    static {
        for (State state : State.values()) {
            STATE_MAP.put(state._state,state);
        }
    }
    protected static final String SQL_SELECT_STATE_AND_LAST_STATE_CHANGE_TIME =
        "SELECT ldsrv_id, ldsrv_state, ldsrv_last_state_change "+
        "FROM dbo.sa_get_ldapserver_status() "+
        "WHERE ldsrv_name = '{0}'"
        ;

    public enum StateChange {
        ACTIVATE("ACTIVATE"),
        SUSPEND("SUSPEND"),
        REFRESH("REFRESH");

        protected String _sqlKeyword;
        StateChange(String sqlKeyword) {
            _sqlKeyword = sqlKeyword;
        }
    }

    public enum EncryptionType {
        NONE("ldap",389,false), // Unencrypted
        TLS("ldap",389,true),   // TLS-encrypted using START_TLS
        SSL("ldaps",636,false)  // TLS-encrypted using SSL
        ;

        protected String _urlPrefix;
        protected int _defaultPort;
        protected boolean _startTLS;
        EncryptionType(String urlPrefix,int defaultPort,boolean startTLS) {
            _urlPrefix = urlPrefix;
            _defaultPort = defaultPort;
            _startTLS = startTLS;
        }
        public String buildAuthenticationURL(String serverName,Integer serverPort) {
            if (serverName == null || serverName.isEmpty() || serverPort == null) {
                return null;
            } else {
                return _urlPrefix+"://"+serverName+':'+String.valueOf(serverPort)+'/';
            }
        }
        public String getURLPrefix() {
            return _urlPrefix;
        }
        public int getDefaultPort() {
            return _defaultPort;
        }
        public boolean getStartTLS() {
            return _startTLS;
        }
    }

    public static final long DEFAULT_CONN_TIMEOUT = 10000L;
    public static final long MAXIMUM_CONN_TIMEOUT = 3600000L;
    public static final short DEFAULT_CONN_RETRIES = (short)3;
    public static final short MAXIMUM_CONN_RETRIES = (short)60;

    protected BigDecimal _objectId;
    protected String _name;
    protected State _state;
    protected Timestamp _lastStateChangeTime;
    protected String _searchURL;
    protected String _accessAccount;
    protected boolean _hasEncryptedPassword;
    protected byte[] _encryptedPassword;
    protected String _authenticationURL;
    protected boolean _startTLS;
    protected long _connectionTimeout = DEFAULT_CONN_TIMEOUT;
    protected short _connectionRetries = DEFAULT_CONN_RETRIES;
    protected String _comment;
    // Transient attributes:
    protected String _password; // Transient (input)
    protected boolean _isPasswordModified; // Transient (input)
    // Cached values of updatable attributes (used to detect changes and to revert):
    protected String _searchURLCache;
    protected String _accessAccountCache;
    protected String _authenticationURLCache;
    protected boolean _startTLSCache;
    protected long _connectionTimeoutCache;
    protected short _connectionRetriesCache;
    protected String _commentCache;

    public static String buildSearchURL(String baseURL,String host,String port,String dn,String bindAttr) {
        if (baseURL == null || baseURL.isEmpty()) {
            return null;
        } else {
            // Ensure no nulls in URL:
            if (host == null) host = "";
            if (port == null) port = "";
            if (dn == null) dn = "";
            if (bindAttr == null) bindAttr = "";
            return baseURL+(baseURL.charAt(baseURL.length()-1) != '/' ? "/" : "")+host+'?'+port+'?'+dn+'?'+bindAttr;
        }
    }

    public SALDAPServer(SADatabase db) {
        super(db);
    }

    @Override
    public void destroy() {
        if (_isDestroyed) {
            return;
        }
        // Clean-up class-specific attributes:
        _objectId = null;
        _name = null;
        _state = null;
        _lastStateChangeTime = null;
        _searchURL = null;
        _accessAccount = null;
        _encryptedPassword = null;
        _authenticationURL = null;
        _comment = null;
        _password = null;
        _searchURLCache = null;
        _accessAccountCache = null;
        _authenticationURLCache = null;
        _commentCache = null;
        // Perform SAObject-level destruction:
        super.destroy();
    }

    public BigDecimal getObjectId() {
        // A new object has no id until create() reloads it from the server.
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new LDAP server's object id");
        }
        return _objectId;
    }

    public String getName() {
        return _name;
    }
    public void setName(String name) {
        // The name is the server's SQL identifier in every statement, so it is fixed once loaded.
        if (_isLoaded) {
            throw new UnsupportedOperationException("Can't modify an existing LDAP server's name");
        }
        _name = name;
    }

    public State getState() {
        return _state;
    }
    public void setState(State state) {
        if (_isLoaded) {
            throw new UnsupportedOperationException("Can't modify an existing LDAP server's state via setState() (use changeState() instead)");
        }
        if (state != State.RESET && state != State.READY) {
            throw new IllegalArgumentException("State must be either RESET or READY");
        }
        _state = state;
    }

    public Timestamp getLastStateChangeTime() {
        return _lastStateChangeTime;
    }

    public String getSearchURL() {
        return _searchURL;
    }
    public void setSearchURL(String url) {
        _searchURL = url;
    }

    public String getAccessAccount() {
        return _accessAccount;
    }
    public void setAccessAccount(String dn) {
        _accessAccount = dn;
    }

    public boolean hasEncryptedPassword() {
        return _hasEncryptedPassword;
    }
    public void setHasEncryptedPassword(boolean hasEncryptedPassword) {
        _hasEncryptedPassword = hasEncryptedPassword;
    }

    public byte[] getEncryptedPassword() {
        return _encryptedPassword;
    }
    public void setEncryptedPassword(byte[] password) {
        _encryptedPassword = password;
    }

    public String getAuthenticationURL() {
        return _authenticationURL;
    }
    public void setAuthenticationURL(String url) {
        _authenticationURL = url;
    }

    public boolean getStartTLS() {
        return _startTLS;
    }
    public void setStartTLS(boolean startTLS) {
        _startTLS = startTLS;
    }

    public long getConnectionTimeout() {
        return _connectionTimeout;
    }
    public void setConnectionTimeout(long timeout) {
        _connectionTimeout = timeout;
    }

    public short getConnectionRetries() {
        return _connectionRetries;
    }
    public void setConnectionRetries(short retries) {
        _connectionRetries = retries;
    }

    public String getComment() {
        return _comment;
    }
    public void setComment(String comment) {
        _comment = comment;
    }

    public String getPassword() {
        return _password;
    }
    public void setPassword(String password) {
        _password = password;
        // This marks the password as changed even when it is set to null, which then clears the
        // stored password on ALTER.
        _isPasswordModified = true;
    }

    /**
     * @param stateChange The change being considered.
     * @return True if this server can process stateChange in its current state
     */
    public boolean canChangeState(StateChange stateChange) {
        switch (stateChange) {
            case ACTIVATE: {
                switch (_state) {
                    case RESET:     return true;
                    case FAILED:    return true;
                    case READY:     return true;
                    case ACTIVE:    return false;
                    case SUSPENDED: return true;
                    default:
                        throw new AssertionError("Unexpected state: "+_state);
                }
            }
            case SUSPEND: {
                switch (_state) {
                    case RESET:     return true;
                    case FAILED:    return true;
                    case READY:     return true;
                    case ACTIVE:    return true;
                    case SUSPENDED: return false;
                    default:
                        throw new AssertionError("Unexpected state: "+_state);
                }
            }
            case REFRESH: {
                switch (_state) {
                    case ACTIVE:    return true;
                    case FAILED:    return false;
                    case READY:     return true;
                    case RESET:     return false;
                    case SUSPENDED: return false;
                    default:
                        throw new AssertionError("Unexpected state: "+_state);
                }
            }
            default:
                throw new AssertionError("Unexpected state change: "+stateChange);
        }
    }

    /**
     * Changes this server's state on the server, then reloads the state and
     * last state change time.
     * @param stateChange Must correspond to an action that can be performed in
     *      the current state. Call canChangeState() to determine this.
     * @throws SAException Change failed, or the server no longer exists.
     */
    public void changeState(StateChange stateChange) throws SAException {
        // The state is reloaded from the server instead of assumed, because the resulting state,
        // such as FAILED, is decided there.
        _executeAlterState(stateChange);
        // Refresh state:
        _reloadStateAndLastStateChangeTime();
        // Notify SALDAPServerSet:
        _database.getLDAPServerSet().objectChanged(this);
    }

    /**
     * @return If true, the server can be validated using the VALIDATE LDAP
     *      SERVER syntax and the server's name (Doesn't guarantee validation
     *      will be successful).
     */
    public boolean canBeValidatedByName() {
        // Compare all fields that don't require passwords with their cached values to determine if anything
        // significant has been changed:
        // Note that _changed = (_x != _xCache) doesn't work with String values (but its equivalent does with booleans and shorts).
        // For String attributes, use _changed = !SQLAnyUtils.equals(_x,_xCache).
        boolean searchURLChanged = !SQLAnyUtils.equals(_searchURL,_searchURLCache);
        boolean accessAccountChanged = !SQLAnyUtils.equals(_accessAccount,_accessAccountCache);
        boolean authenticationURLChanged = !SQLAnyUtils.equals(_authenticationURL,_authenticationURLCache);
        boolean startTLSChanged = _startTLS != _startTLSCache;
        boolean connectionTimeoutChanged = _connectionTimeout != _connectionTimeoutCache;
        boolean connectionRetriesChanged = _connectionRetries != _connectionRetriesCache;
        // A never-loaded server cannot be named, and a new plain password can only be checked by
        // sending all attributes. The comment is excluded because it does not affect validation.
        return _isLoaded && !_isPasswordModified &&
            !searchURLChanged &&
            !accessAccountChanged &&
            !authenticationURLChanged &&
            !startTLSChanged &&
            !connectionTimeoutChanged &&
            !connectionRetriesChanged;
    }

    /**
     * Executes a VALIDATE LDAP SERVER statement. The server is validated by
     * name if it is loaded and no attributes have been changed; otherwise the
     * current attribute values are used.
     * @param userName User name to check, or null. Must be non-null and
     *      non-empty if expectedDN is non-null and non-empty.
     * @param expectedDN Expected DN of userName, or null.
     * @param password Password to use (Overrides current/encrypted values), or
     *      null to use those values instead.
     * @throws SAException
     */
    public void validate(String userName,String expectedDN,String password) throws SAException {
        _executeValidateLDAPServer(userName,expectedDN,password);
    }

    /**
     * Determines if any existing user with a cached distinguished name uses a
     * login policy that references this server.
     * @return True if such cached user DNs exist, else false.
     * @throws SAException
     */
    public boolean hasCachedUserDNs() throws SAException {
        return _hasCachedUserDNs(null);
    }

    /**
     * Refreshes the DNs of all login policies that reference this server and
     * are used by users with a cached distinguished name, then updates the
     * users' DNs.
     * @throws SAException
     */
    public void clearCachedUserDNs() throws SAException {
        Set<SALoginPolicy> setOfPolicies = new HashSet();
        // The policies are collected in the same pass that checks for cached DNs, so an empty
        // result skips all further work.
        if (!_hasCachedUserDNs(setOfPolicies)) {
            return;
        }
        // Clear cache:
        for (SALoginPolicy policy : setOfPolicies) {
            policy.refreshDN();
        }
        // Update affected user DNs:
        _database.getUserSet().updateUserDNs();
    }

    // SAObject-level implementation:

    @Override
    public void load(boolean activateIfStarted) throws SAException {
        // Records whether this object was already in the server set before the call, because
        // unload() below clears _isLoaded. The notification branch further down depends on this
        // value rather than on the current flag.
        boolean keepOnServer = _isLoaded; // Whether already loaded before this call.
        SAQuery query = _database.createQuery();
        SALDAPServerSet ldapServerSet = _database.getLDAPServerSet();
        // - Unload first if requested and already loaded:
        if (activateIfStarted && keepOnServer) {
            unload();
        }
        try {
            query.open(SALDAPServerSet.getQuerySQL(_database,_name));
            if (query.next()) {
                load(query);
            } else {
                _isLoaded = false;
            }
        } catch (SAException xcp) {
            xcp.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("LDAPSERVER_ERRM_LOAD_FAILED"),new Object[] {getDisplayName()}));
            throw xcp;
        } finally {
            query.close();
        }
        // - Add or notify change to view:
        if (_isLoaded) {
            if (keepOnServer) {
                ldapServerSet.objectChanged(this);
            } else {
                ldapServerSet.objectAdded(this);
            }
        } else {
            if (keepOnServer) {
                ldapServerSet.objectRemoved(this);
            } // Else was never in cache to begin with.
            throw new SAException(MessageText.format(SAUtils.getLocalizedString("LDAPSERVER_ERRM_WAS_DELETED"),new Object[] {getDisplayName()})); // This server was deleted from the server.
        }
    }

    @Override
    public void load(SAQuery query) throws SAException {
        _objectId = query.getBigDecimal(1);
        _name = query.getString(2);
        String stateSQLValue = query.getString(3);
        _lastStateChangeTime = query.getTimestamp(4);
        _searchURL = query.getString(5);
        _accessAccount = query.getString(6);
        _hasEncryptedPassword = query.isYes(7);
        byte[] encryptedPassword = query.getBytes(8);
        _authenticationURL = query.getString(9);
        _startTLS = query.getShort(10) == 1;
        _connectionTimeout = query.getLong(11);
        _connectionRetries = query.getShort(12);
        _comment = query.getString(13);

        // Decoding happens after all columns are read, so an unexpected state value does not leave
        // the query half consumed. With assertions disabled an unknown value yields a null _state,
        // and the switch statements elsewhere would then throw NullPointerException.
        _state = State._decode(stateSQLValue);
        // The server returns a marker value in place of the encrypted password when the caller
        // lacks the privilege to read it. Storing null instead keeps the marker from ever being
        // replayed as IDENTIFIED BY ENCRYPTED.
        _encryptedPassword = Arrays.equals(encryptedPassword,SAUser.PWD_INSUFFICIENT_PRIVS) ? null : encryptedPassword;
        // Object successfully loaded at this point:
        _isLoaded = true;
        _password = null;
        _isPasswordModified = false;
        _searchURLCache = _searchURL;
        _accessAccountCache = _accessAccount;
        _authenticationURLCache = _authenticationURL;
        _startTLSCache = _startTLS;
        _connectionTimeoutCache = _connectionTimeout;
        _connectionRetriesCache = _connectionRetries;
        _commentCache = _comment;
    }

    @Override
    public void unload() throws SAException {
        _isLoaded = false;
    }

    @Override
    public void create() throws SAException {
        boolean objectLoaded = false;
        try {
            objectLoaded = _executeCreateLDAPServer();
            // Also execute:
            _executeSetComment(false);
        } finally {
            // Load only after a successful CREATE. If the comment statement fails, the server
            // still exists, so it is reloaded before the exception propagates to keep the set in
            // step with the database.
            if (objectLoaded) {
                // Passing false avoids the unload-first path; after this reload the password
                // fields are cleared and the caches match the newly created server.
                load(false); // Refresh all attributes from server (Clears password attributes).
            }
        }
    }

    @Override
    public boolean modify() throws SAException {
        return modify(false); // Suspend server when altering.
    }

    public boolean modify(boolean dontSuspend) throws SAException {
        // Inverted flag: "changed" starts true only if ALTER did not run, and the &= keeps it true
        // only if COMMENT also did not run. So true here means nothing was executed at all;
        // renaming it without flipping the logic would reverse the return value.
        boolean changed = !_executeAlterLDAPServer(dontSuspend);
        // Both statements must be attempted, so the comment is set even when the ALTER had nothing
        // to change. Changing this to a short-circuiting && would skip the comment whenever the
        // ALTER ran.
        changed &= !_executeSetComment(true);
        if (changed) {
            return false; // Nothing was changed; neither ALTER nor COMMENT executed.
        }
        // The reload resets all caches and clears the password, and it also removes this object
        // from the set if another session dropped the server in the meantime.
        load(false); // Refresh immediately.
        return true;
    }

    @Override
    public void revert() {
        // Revert transient/cached values. See also: modify()
        _password = null;
        _isPasswordModified = false;
        _searchURL = _searchURLCache;
        _accessAccount = _accessAccountCache;
        _authenticationURL = _authenticationURLCache;
        _startTLS = _startTLSCache;
        _connectionTimeout = _connectionTimeoutCache;
        _connectionRetries = _connectionRetriesCache;
        _comment = _commentCache;
    }

    @Override
    public void delete() throws SAException {
        _executeDropLDAPServer();
        // Remove from view:
        SALDAPServerSet ldapServerSet = _database.getLDAPServerSet();
        ldapServerSet.objectRemoved(this);
        // Clean-up:
        unload();
        destroy();
    }

    @Override
    public SALDAPServer duplicate() throws SAException {
        // Duplicate (Copies encrypted password but not the plain password):
        SALDAPServer dup = new SALDAPServer(null);
        dup.setDatabaseKey(_databaseKey); // Same database.
        dup.setName(_name);
        // The copy has to be created fresh. Transient states are mapped to RESET and running ones
        // to READY, since setState() rejects any other state on an unloaded object.
        switch (_state) {
            case RESET:
            case FAILED:
            case SUSPENDED:
                dup.setState(State.RESET);
                break;
            case READY:
            case ACTIVE:
                dup.setState(State.READY);
                break;
            default:
                throw new AssertionError("Unexpected state: "+_state);
        }
        dup.setSearchURL(_searchURL);
        dup.setAccessAccount(_accessAccount);
        dup.setHasEncryptedPassword(_hasEncryptedPassword);
        dup.setEncryptedPassword(_duplicateEncryptedPassword(_encryptedPassword));
        dup.setAuthenticationURL(_authenticationURL);
        dup.setStartTLS(_startTLS);
        dup.setConnectionTimeout(_connectionTimeout);
        dup.setConnectionRetries(_connectionRetries);
        dup.setComment(_comment);
        // The script is captured now so getScript() can return it later while the copy has no
        // database.
        dup._script = getScript();
        return dup;
    }

    @Override
    public Icon getIcon(boolean smallIcon) {
        return SAUtils.getIcon("ldapserver",smallIcon);
    }

    @Override
    public String getDisplayName() {
        return _name;
    }

    public String getDisplayType() {
        return SAUtils.getLocalizedString("LDAPSERVER_TYPE_LDAPSERVER");
    }

    @Override
    public Object getKey() {
        return _objectId;
    }

    @Override
    public String getKeyString() {
        return SAUtils.buildKeyString(_name);
    }

    // Begin scripting API:

    /**
     * Gets the script used to create the LDAP server and set its comment,
     * without obfuscating the password.
     * @return The script.
     * @throws SAException
     */
    @Override
    public String getScript() throws SAException {
        return getScript(false);
    }

    /**
     * Gets the script used to create the LDAP server and set its comment.
     * If there is no database and the server is not loaded, the previously
     * stored script is returned.
     * @param changes If true, obfuscate the password in the script.
     * @return The script.
     * @throws SAException
     */
    public String getScript(boolean changes) throws SAException {
        // With no database the SQL cannot be rebuilt, so the script from duplicate() is returned;
        // this is null if none was stored.
        if (!_isLoaded && _database == null) {
            // No database available: Use stored script.
            return _script;
        }
        OutputParm script;

        String createOrAlterStmnt;
        if (changes) {
            script = new OutputParm(); // To obfuscate password.
            createOrAlterStmnt = _getCreateLDAPServerStatement(script);
        } else {
            script = null; // No obfuscation.
            createOrAlterStmnt = _getCreateLDAPServerStatement(script);
        }
        String setCommentStmnt = _getSetCommentStatement(false);
        // Build script:
        _script = SQLAnyUtils.buildScript(new String[] {
            script != null && script.value != null ? (String)script.value : createOrAlterStmnt, // Use obfuscated version if available.
            setCommentStmnt
        });
        return _script;
    }

    /**
     * A separate array is made so later changes to either object's password bytes do not affect
     * the other.
     */
    protected static byte[] _duplicateEncryptedPassword(byte[] array) {
        if (array == null) return null;
        int length = array.length;
        byte[] dup = new byte[length];
        System.arraycopy(array,0,dup,0,length);
        return dup;
    }

    // Database-wrapper implementation:

    /**
     * Executes a VALIDATE LDAP SERVER statement. The server is validated by
     * name if it is loaded and no attributes have been changed; otherwise the
     * current attribute values are used.
     * @param userName User name to check, or null. Must be non-null and
     *      non-empty if expectedDN is non-null and non-empty.
     * @param expectedDN Expected DN of userName, or null.
     * @param password Password to use (Overrides current/encrypted values), or
     *      null to use those values instead.
     * @throws SAException
     */
    protected void _executeValidateLDAPServer(String userName,String expectedDN,String password) throws SAException {
        // A DN to check is meaningless without the user it belongs to.
        if ((userName == null || userName.isEmpty()) && (expectedDN != null && !expectedDN.isEmpty())) {
            throw new AssertionError("LDAP user name must be non-null and non-empty when expected distinguished name is non-null and non-empty");
        }
        StringBuilder sql = new StringBuilder(128);
        // Position of password in SQL script (For obfuscation):
        int posPasswordBegin = -1;
        int posPasswordEnd = -1;
        sql.append("VALIDATE LDAP SERVER");
        // When nothing has changed since the last load and no password is given, only the name is
        // sent, so the server validates against its own stored settings. This includes the stored
        // password, which the client may not be able to read.
        if (password == null && canBeValidatedByName()) {
            sql.append(' ');
            sql.append(_database.quoteIdentifier(_name));
        } else {
            // Set search dn/password if set:
            boolean setSearchDN = _searchURL != null && !_searchURL.isEmpty();
            boolean setAccessAccount = _accessAccount != null && !_accessAccount.isEmpty();
            // - Any password to use?
            boolean setPassword = password != null || (_password != null && _isPasswordModified) || (_encryptedPassword != null && !_isPasswordModified);
            if (setSearchDN || setAccessAccount || setPassword) {
                sql.append(" SEARCH DN");
                if (setSearchDN) {
                    sql.append(" URL ");
                    sql.append(_database.quoteString(_searchURL));
                }
                if (setAccessAccount) {
                    sql.append(" ACCESS ACCOUNT ");
                    sql.append(_database.quoteString(_accessAccount));
                }
                if (setPassword) {
                    if (password != null || (_password != null && _isPasswordModified)) {
                        sql.append(" IDENTIFIED BY '");
                        posPasswordBegin = sql.length();
                        sql.append(_database.prepareString(password != null ? password : _password));
                        posPasswordEnd = sql.length();
                        sql.append('\'');
                    } else if (_encryptedPassword != null && !_isPasswordModified) {
                        sql.append(" IDENTIFIED BY ENCRYPTED '");
                        posPasswordBegin = sql.length();
                        sql.append(SQLAnyUtils.buildHexString(_encryptedPassword));
                        posPasswordEnd = sql.length();
                        sql.append('\'');
                    }
                }
            }
            // - Set authentication server url if set:
            boolean setAuthURL = _authenticationURL != null && !_authenticationURL.isEmpty();
            if (setAuthURL) {
                sql.append(" AUTHENTICATION URL ");
                sql.append(_database.quoteString(_authenticationURL));
            }
            // - TLS on or off?
            if (_startTLS) {
                sql.append(" TLS ON");
            }
            // - Only if not the default:
            if (_connectionTimeout != DEFAULT_CONN_TIMEOUT) {
                sql.append(" CONNECTION TIMEOUT ");
                sql.append(String.valueOf(_connectionTimeout));
            }
            // - Only if not the default:
            if (_connectionRetries != DEFAULT_CONN_RETRIES) {
                sql.append(" CONNECTION RETRIES ");
                sql.append(String.valueOf(_connectionRetries));
            }
        }
        if (userName != null && !userName.isEmpty()) {
            sql.append(" CHECK ");
            sql.append(_database.quoteIdentifier(userName));
            if (expectedDN != null && !expectedDN.isEmpty()) {
                sql.append(' ');
                sql.append(_database.quoteString(expectedDN));
            }
        }
        // Execute with password obfuscated:
        _database.execute(sql.toString(),posPasswordBegin != -1 ? SQLAnyUtils.obfuscateRanges(sql,new Integer[] {posPasswordBegin,posPasswordEnd}) : null,null);
    }

    /**
     * Determines if any existing user with a cached distinguished name uses a
     * login policy that references this server.
     * @param out If non-null, receives the login policies referencing this
     *      server that are used by such users.
     * @return True if such cached user DNs exist, else false.
     * @throws SAException
     */
    public boolean _hasCachedUserDNs(Set<SALoginPolicy> out) throws SAException {
        // Step 1: Find all login policies that reference this server, directly or through the root policy:
        SALoginPolicy rootPolicy = _database.getLoginPolicySet().getObjectByName("root");
        // Passing null skips the inherit-from-root rule, since the root policy has nothing to
        // inherit from. If no policy named "root" exists, this call receives null and throws.
        boolean rootPolicyUsesCache = _isReferencedByLoginPolicy(rootPolicy,null);
        Map<String,SALoginPolicy> policies = new HashMap<String,SALoginPolicy>();
        for (SALoginPolicy policy : _database.getLoginPolicySet().getObjects()) {
            // A non-root policy that names no LDAP server counts only if the root policy
            // references this server. The root policy itself is matched through
            // rootPolicyUsesCache so it is not tested twice.
            if ((policy.isRoot() && rootPolicyUsesCache) || _isReferencedByLoginPolicy(policy,rootPolicyUsesCache)) {
                policies.put(policy.getName(),policy);
            }
        }
        // Step 2: Iterate over users and:
        // - ignore users with no cached DN.
        // - collect the policies of users with a cached DN that reference this server.
        if (policies.isEmpty()) {
            return false;
        }
        SALoginPolicy policy;
        for (SAUser user : _database.getUserSet().getObjects()) {
            String userDN = user.getUserDN();
            // The assignment inside the condition runs only for users with a non-empty DN. Users
            // whose policy name is not in the map are ignored.
            if (userDN != null && !userDN.isEmpty() && (policy = policies.get(user.getLoginPolicy())) != null) {
                if (out == null) {
                    // With no output set the caller only needs a yes or no, so the search stops at
                    // the first match.
                    return true;
                } else {
                    out.add(policy);
                }
            } // Else ignore user with no cached DN.
        }
        return out == null ? false : !out.isEmpty();
    }

    /**
     * @param policy The policy being tested.
     * @param rootPolicyUsesCache Whether the root policy references this
     *      server, or null to not consider the root policy.
     * @return true if the policy names this server as its primary or
     *      secondary server, or names no server while rootPolicyUsesCache is
     *      true, else false.
     */
    protected boolean _isReferencedByLoginPolicy(SALoginPolicy policy,Boolean rootPolicyUsesCache) {
        // See if primary or secondary server states match current server:
        String primaryServer = (String)policy.getOptionValue(SALoginPolicy.Option.LDAP_PRIMARY_SERVER);
        String secondaryServer = (String)policy.getOptionValue(SALoginPolicy.Option.LDAP_SECONDARY_SERVER);
        if ((primaryServer != null && primaryServer.equals(_name)) || (secondaryServer != null && secondaryServer.equals(_name))) {
            return true;
        } else if (rootPolicyUsesCache != null && rootPolicyUsesCache && primaryServer == null && secondaryServer == null) {
            return true;
        }
        return false;
    }

    /**
     * Executes a CREATE LDAP SERVER statement. Activates the server if the
     * current state is READY or ACTIVE.
     * @pre This server does not exist in the database
     * @return True once the server was created.
     * @throws SAException
     */
    protected boolean _executeCreateLDAPServer() throws SAException {
        // Position of password image in SQL script (For obfuscation):
        OutputParm<String> posPasswordRanges = new OutputParm();
        String sql = _getCreateLDAPServerStatement(posPasswordRanges);
        // Execute:
        try {
            _database.execute(sql,posPasswordRanges.value,null);
        } catch (SAException xcp) {
            xcp.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("LDAPSERVER_ERRM_CREATE_FAILED"),new Object[] {getDisplayName()}));
            throw xcp;
        }
        // Clear transient values:
        _password = null;
        _isPasswordModified = false;
        return true;
    }

    /**
     * Builds a CREATE LDAP SERVER statement for use in _executeCreateLDAPServer
     * and in getScript. Does not set cached variables.
     * @param posPasswordRanges (output) Statement with the password obfuscated,
     *      or null if the statement contains no password. Can be null.
     * @return The SQL statement.
     */
    protected String _getCreateLDAPServerStatement(OutputParm<String> posPasswordRanges) {
        StringBuilder sql = new StringBuilder(128);
        // Build statement:
        // - Set search dn/password if set:
        boolean setSearchDN = _searchURL != null && !_searchURL.isEmpty();
        boolean setAccessAccount = _accessAccount != null && !_accessAccount.isEmpty();
        // - Any password to use?
        boolean setPassword= (_password != null && _isPasswordModified) || (_encryptedPassword != null && !_isPasswordModified);
        int posPasswordBegin = -1;
        int posPasswordEnd = -1;
        sql.append("CREATE LDAP SERVER ");
        sql.append(_database.quoteIdentifier(_name));
        if (setSearchDN || setAccessAccount || setPassword) {
            sql.append(" SEARCH DN");
            if (setSearchDN) {
                sql.append(" URL ");
                sql.append(_database.quoteString(_searchURL));
            }
            if (setAccessAccount) {
                sql.append(" ACCESS ACCOUNT ");
                sql.append(_database.quoteString(_accessAccount));
            }
            if (setPassword) {
                if (_password != null && _isPasswordModified) {
                    sql.append(" IDENTIFIED BY '");
                    posPasswordBegin = sql.length();
                    sql.append(_database.prepareString(_password));
                    posPasswordEnd = sql.length();
                    sql.append('\'');
                } else if (_encryptedPassword != null && !_isPasswordModified) {
                    sql.append(" IDENTIFIED BY ENCRYPTED '");
                    posPasswordBegin = sql.length();
                    sql.append(SQLAnyUtils.buildHexString(_encryptedPassword));
                    posPasswordEnd = sql.length();
                    sql.append('\'');
                }
            }
        }
        // - Set authentication server url if set:
        boolean setAuthURL = _authenticationURL != null && !_authenticationURL.isEmpty();
        if (setAuthURL) {
            sql.append(" AUTHENTICATION URL ");
            sql.append(_database.quoteString(_authenticationURL));
        }
        // - TLS on or off?
        if (_startTLS) {
            sql.append(" TLS ON");
        }
        // - Only if not the default:
        if (_connectionTimeout != DEFAULT_CONN_TIMEOUT) {
            sql.append(" CONNECTION TIMEOUT ");
            sql.append(String.valueOf(_connectionTimeout));
        }
        // - Only if not the default:
        if (_connectionRetries != DEFAULT_CONN_RETRIES) {
            sql.append(" CONNECTION RETRIES ");
            sql.append(String.valueOf(_connectionRetries));
        }
        // - Requested to start server?
        if (_state == State.READY || _state == State.ACTIVE) {
            sql.append(" WITH ACTIVATE");
        }
        // Pass out obfuscated statement (or null if no passwords):
        if (posPasswordRanges != null) {
            // The masked copy is written only when the caller supplied a holder. getScript(false)
            // passes null and therefore gets the plain statement.
            posPasswordRanges.value = posPasswordBegin != -1 ? SQLAnyUtils.obfuscateRanges(sql,new Integer[] {posPasswordBegin,posPasswordEnd}) : null;
        }
        return sql.toString();
    }

    /**
     * Executes an ALTER LDAP SERVER statement for the attributes that differ
     * from their cached values. The password is only set if it was modified.
     * Passwords are obfuscated when executing.
     * @pre This server exists in the database
     * @param dontSuspend If true, reactivate the server according to its
     *      current state after altering; otherwise an active server is
     *      suspended.
     * @return True if the statement was executed, false if nothing changed.
     * @throws SAException
     */
    protected boolean _executeAlterLDAPServer(boolean dontSuspend) throws SAException {
        // Determine if anything was changed:
        boolean searchURLChanged = !SQLAnyUtils.equals(_searchURL,_searchURLCache);
        boolean accessAccountChanged = !SQLAnyUtils.equals(_accessAccount,_accessAccountCache);
        // No password information can be compared to cache.
        boolean authenticationURLChanged = !SQLAnyUtils.equals(_authenticationURL,_authenticationURLCache);
        boolean startTLSChanged = _startTLS != _startTLSCache;
        boolean connectionTimeoutChanged = _connectionTimeout != _connectionTimeoutCache;
        boolean connectionRetriesChanged = _connectionRetries != _connectionRetriesCache;
        // Password changes cannot be detected by comparing against a cache, so _isPasswordModified
        // alone forces an ALTER. Even setting the same password again triggers one.
        if (!_isPasswordModified && !searchURLChanged && !accessAccountChanged && !authenticationURLChanged && !startTLSChanged && !connectionTimeoutChanged && !connectionRetriesChanged) {
            // Nothing to change:
            return false;
        }
        // Save changes:
        StringBuilder sql = new StringBuilder(128);
        // Position of password in SQL script (For obfuscation):
        int posPasswordBegin = -1;
        int posPasswordEnd = -1;
        sql.append("ALTER LDAP SERVER ");
        sql.append(_database.quoteIdentifier(_name));
        // - Set search dn/password if changed:
        if (searchURLChanged || accessAccountChanged || _isPasswordModified) {
            sql.append(" SEARCH DN");
            if (searchURLChanged) {
                sql.append(" URL ");
                // A cleared field, whether null or empty, is sent as SQL NULL so the server
                // removes the value instead of storing an empty string.
                sql.append(_searchURL != null && !_searchURL.isEmpty() ? _database.quoteString(_searchURL) : "NULL");
            }
            if (accessAccountChanged) {
                sql.append(" ACCESS ACCOUNT ");
                sql.append(_accessAccount != null && !_accessAccount.isEmpty() ? _database.quoteString(_accessAccount) : "NULL");
            }
            if (_isPasswordModified) {
                sql.append(" IDENTIFIED BY ");
                if (_password != null) {
                    sql.append('\'');
                    posPasswordBegin = sql.length();
                    sql.append(_database.prepareString(_password));
                    posPasswordEnd = sql.length();
                    sql.append('\'');
                } else {
                    // setPassword(null) marks the password as modified with no value, which
                    // removes the stored password.
                    sql.append("NULL");
                }
            }
        }
        // - Set authentication server url/startTLS if changed:
        if (authenticationURLChanged) {
            sql.append(" AUTHENTICATION URL ");
            sql.append(_authenticationURL != null && !_authenticationURL.isEmpty() ? _database.quoteString(_authenticationURL) : "NULL");
        }
        if (startTLSChanged) {
            sql.append(" TLS ");
            sql.append(_startTLS ? "ON" : "OFF");
        }
        // - Set connection timeout and connection retries if changed:
        if (connectionTimeoutChanged) {
            sql.append(" CONNECTION TIMEOUT ");
            sql.append(String.valueOf(_connectionTimeout));
        }
        if (connectionRetriesChanged) {
            sql.append(" CONNECTION RETRIES ");
            sql.append(String.valueOf(_connectionRetries));
        }
        // When the server is ACTIVE and dontSuspend is false, the ALTER leaves it suspended. When
        // dontSuspend is true, the server is suspended and then activated again so the new
        // settings take effect.
        if (dontSuspend) {
            switch (_state) {
                case ACTIVE:
                    // Stop then activate to bring changed settings into effect:
                    sql.append(" WITH SUSPEND WITH ACTIVATE");
                    break;
                case FAILED:
                case RESET:
                    break;
                case READY:
                    // Activate to bring changed settings into effect:
                    sql.append(" WITH ACTIVATE");
                    break;
                case SUSPENDED:
                    // Keep the server suspended:
                    sql.append(" WITH SUSPEND");
                    break;
                default:
                    throw new AssertionError("Unexpected state: "+_state);
            }
        } else {
            switch (_state) {
                case ACTIVE:
                    sql.append(" WITH SUSPEND");
                    break;
                case FAILED:
                case RESET:
                case READY:
                case SUSPENDED:
                    break;
                default:
                    throw new AssertionError("Unexpected state: "+_state);
            }
        }
        // Execute with password hidden:
        try {
            _database.execute(sql.toString(),posPasswordBegin != -1 ? SQLAnyUtils.obfuscateRanges(sql,new Integer[] {posPasswordBegin,posPasswordEnd}) : null,null);
        } catch (SAException xcp) {
            xcp.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("LDAPSERVER_ERRM_MODIFY_FAILED"),new Object[] {getDisplayName()}));
            throw xcp;
        }
        // Clear transient/cached values:
        _password = null;
        _isPasswordModified = false;
        _searchURLCache = _searchURL;
        _accessAccountCache = _accessAccount;
        _authenticationURLCache = _authenticationURL;
        _startTLSCache = _startTLS;
        _connectionTimeoutCache = _connectionTimeout;
        _connectionRetriesCache = _connectionRetries;
        return true;
    }

    /**
     * Executes an ALTER LDAP SERVER ... WITH statement to change the state.
     * @pre This server exists in the database
     * @param stateChange The state change to perform.
     * @return True if the statement was executed.
     * @throws SAException
     */
    protected boolean _executeAlterState(StateChange stateChange) throws SAException {
        // Save changes:
        StringBuilder sql = new StringBuilder(128);
        sql.append("ALTER LDAP SERVER ");
        sql.append(_database.quoteIdentifier(_name));
        sql.append(" WITH ");
        sql.append(stateChange._sqlKeyword);
        // Execute:
        try {
            _database.execute(sql.toString());
        } catch (SAException xcp) {
            xcp.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("LDAPSERVER_ERRM_MODIFY_FAILED"),new Object[] {getDisplayName()}));
            throw xcp;
        }
        return true;
    }

    /**
     * Rereads only the state and the time of the last state change. It throws the "was deleted"
     * error if the named server is no longer returned.
     */
    protected void _reloadStateAndLastStateChangeTime() throws SAException {
        boolean stateChangeTimeLoaded = false;
        SAQuery query = _database.createQuery();
        // - Set state and last state change time:
        try {
            query.open(MessageText.format(SQL_SELECT_STATE_AND_LAST_STATE_CHANGE_TIME,new Object[] {_database.prepareString(_name)}));
            // The assignment records whether a row came back. A missing row means the server was
            // dropped, and this is reported after the query is closed.
            if (stateChangeTimeLoaded = query.next()) {
                int c = 0;
                // The column index c advances once per read, so the columns must be read in SELECT
                // order even though the id value is not used.
                query.getBigDecimal(++c); // Object id (unused).
                String stateSQLValue = query.getString(++c);
                Timestamp lastStateChangeTime = query.getTimestamp(++c);

                _state = State._decode(stateSQLValue);
                _lastStateChangeTime = lastStateChangeTime;
            }
        } catch (SAException xcp) {
            xcp.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("LDAPSERVER_ERRM_LOAD_FAILED"),new Object[] {getDisplayName()}));
            throw xcp;
        } finally {
            query.close();
        }
        if (!stateChangeTimeLoaded) {
            throw new SAException(MessageText.format(SAUtils.getLocalizedString("LDAPSERVER_ERRM_WAS_DELETED"),new Object[] {getDisplayName()})); // This LDAP server was deleted from the server.
        }
    }

    /**
     * Executes a COMMENT ON LDAP SERVER statement if there is anything to set.
     * @param modifyOnly If true, execute only if the comment was modified;
     *      otherwise execute only if the comment is non-empty.
     * @return True if the comment statement was executed, false if nothing
     *      to do.
     * @throws SAException
     */
    protected boolean _executeSetComment(boolean modifyOnly) throws SAException {
        String sql = _getSetCommentStatement(modifyOnly);
        if (sql == null) {
            return false;
        }

        try {
            _database.execute(sql);
        } catch (SAException xcp) {
            xcp.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("LDAPSERVER_ERRM_SET_COMMENT_FAILED"),new Object[] {getDisplayName()}));
            throw xcp;
        }
        // Comment successfully set: Update cache:
        _commentCache = _comment;
        return true;
    }

    /**
     * Builds a COMMENT ON LDAP SERVER statement.
     * @param modifyOnly If true, build only if the comment differs from the
     *      cached one (an empty comment is set to NULL); otherwise build only
     *      if the comment is non-empty.
     * @return The SQL statement, or null if nothing to do.
     */
    protected String _getSetCommentStatement(boolean modifyOnly) {
        // On create (modifyOnly false) an empty comment is skipped. On modify, any difference from
        // the cache runs, and clearing the comment emits IS NULL.
        if ((!modifyOnly && (_comment == null || _comment.isEmpty()))
            || (modifyOnly && SQLAnyUtils.equals(_comment,_commentCache))
        ) {
            // Nothing to set: Don't run anything.
            return null;
        }
        StringBuilder sql = new StringBuilder(128);
        sql.append("COMMENT ON LDAP SERVER ");
        sql.append(_database.quoteIdentifier(_name));
        sql.append(" IS ");
        if (_comment != null && !_comment.isEmpty()) {
            sql.append(_database.quoteString(_comment));
        } else {
            sql.append("NULL");
        }
        return sql.toString();
    }

    /**
     * Executes a DROP LDAP SERVER statement.
     * @pre This server exists in the database
     * @throws SAException
     */
    protected void _executeDropLDAPServer() throws SAException {
        StringBuilder sql = new StringBuilder(128);
        sql.append("DROP LDAP SERVER ");
        sql.append(_database.quoteIdentifier(_name));
        // Dropping references and suspending lets the drop succeed while policies still name the
        // server or while it is running.
        sql.append(" WITH DROP ALL REFERENCES WITH SUSPEND"); // Also stop the server.
        try {
            _database.execute(sql.toString());
        } catch (SAException xcp) {
            xcp.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("LDAPSERVER_ERRM_DELETE_FAILED"),new Object[] {getDisplayName()}));
            throw xcp;
        }
    }
}
