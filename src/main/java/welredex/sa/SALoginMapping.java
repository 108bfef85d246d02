/*
 * Represents one login mapping of a database user, integrated or Kerberos, and runs GRANT, COMMENT
 * ON and REVOKE statements to create, change and delete it. The login name, type and user name can
 * be set only before loading; after that they come from a row read by load(SAQuery), and only the
 * comment stays editable. _commentCache holds the last stored comment, for revert and for change
 * detection. load(boolean) re-reads the row and tells the database's login mapping set whether the
 * mapping was added, changed or removed. Each error is rethrown with a localized message chosen
 * from the mapping's LoginType.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

public class SALoginMapping extends SAObject<SALoginMapping> {
    /**
     * Maps login_mode codes to types. The static block fills it from LoginType.values(), so only
     * codes 1 and 2 decode.
     */
    protected static final Map<Short, LoginType> LOGIN_TYPE_MAP = new HashMap<Short, LoginType>();

    static {
        for( LoginType type : LoginType.values() ) {
            LOGIN_TYPE_MAP.put(type._loginMode, type);
        }
    }


    /**
     * Each type carries a display name, the code stored as login_mode, the keyword placed into
     * GRANT, COMMENT ON and REVOKE, and message patterns formatted with the mapping's display
     * name.
     */
    public static enum LoginType {
        INTEGRATED( SAUtils.getLocalizedString("LOGINMAP_TYPE_INTEGRATED"),
                    (short)1,
                    "INTEGRATED",
                    SAUtils.getLocalizedString("LOGINMAP_ERRM_LOAD_FAILED_INTEGRATED"),
                    SAUtils.getLocalizedString("LOGINMAP_ERRM_CREATE_FAILED_INTEGRATED"),
                    SAUtils.getLocalizedString("LOGINMAP_ERRM_DELETE_FAILED_INTEGRATED"),
                    SAUtils.getLocalizedString("LOGINMAP_ERRM_WAS_DELETED_INTEGRATED"),
                    SAUtils.getLocalizedString("LOGINMAP_ERRM_SET_COMMENT_FAILED_INTEGRATED") ),
        KERBEROS(   SAUtils.getLocalizedString("LOGINMAP_TYPE_KERBEROS"),
                    (short)2,
                    "KERBEROS",
                    SAUtils.getLocalizedString("LOGINMAP_ERRM_LOAD_FAILED_KERBEROS"),
                    SAUtils.getLocalizedString("LOGINMAP_ERRM_CREATE_FAILED_KERBEROS"),
                    SAUtils.getLocalizedString("LOGINMAP_ERRM_DELETE_FAILED_KERBEROS"),
                    SAUtils.getLocalizedString("LOGINMAP_ERRM_WAS_DELETED_KERBEROS"),
                    SAUtils.getLocalizedString("LOGINMAP_ERRM_SET_COMMENT_FAILED_KERBEROS") );


        protected String _localizedName;
        protected short  _loginMode;

        protected String _sqlKeyword;

        protected String _errmLoadFailed;
        protected String _errmCreateFailed;
        protected String _errmDeleteFailed;
        protected String _errmWasDeleted;
        protected String _errmSetCommentFailed;

        /**
         * An unmapped mode returns null. With assertions enabled, it fails instead with the mode
         * in the message.
         */
        protected static LoginType _decode(short loginMode) {
            LoginType type = LOGIN_TYPE_MAP.get(loginMode);
            assert( type != null ) : "Unexpected SYS.ISYSLOGINMAP.login_mode: " + loginMode; //$NON-NLS-1$
            return type;
        }
        
        LoginType(String localizedName, short loginMode, String sqlKeyword, String errmLoadFailed, String errmCreateFailed, String errmDeleteFailed, String errmWasDeleted, String errmSetCommentFailed) {
            _localizedName        = localizedName;
            _loginMode            = loginMode;
            _sqlKeyword           = sqlKeyword;
            _errmLoadFailed       = errmLoadFailed;
            _errmCreateFailed     = errmCreateFailed;
            _errmDeleteFailed     = errmDeleteFailed;
            _errmWasDeleted       = errmWasDeleted;
            _errmSetCommentFailed = errmSetCommentFailed;
        }

        public String getLocalizedName() {
            return _localizedName;
        }
    }


    protected String      _loginName;
    protected BigDecimal  _objectId;
    protected LoginType   _type;
    protected long        _databaseUserId;
    protected String      _databaseUserName;
    protected String      _comment;

    /**
     * Holds the comment as last loaded or stored. revert restores it, and the modify path compares
     * against it to decide whether any statement is needed.
     */
    protected String      _commentCache;


    /***************************************************
     * CONSTRUCTOR METHODS
     **************************************************/

    public SALoginMapping(SADatabase database) {
        super(database);
    }


    /***************************************************
     * DESTROY METHODS
     **************************************************/

    @Override
    public void destroy() {
        if( _isDestroyed ) {
            return;
        }

        _loginName        = null;
        _objectId         = null;
        _type             = null;
        _databaseUserName = null;
        _comment          = null;
        _commentCache     = null;

        super.destroy();
    }


    /***************************************************
     * ACCESSOR METHODS
     **************************************************/

    public String getLoginName() {
        return _loginName;
    }

    /**
     * Name, type and user name throw once loaded. getKey and the GRANT statement are built from
     * them, so only the comment can change on an existing mapping.
     */
    public void setLoginName(String loginName) {
        if( _isLoaded ) {
            throw new UnsupportedOperationException("Can't modify an existing login mapping's login name");
        }
        _loginName = loginName;
    }

    public BigDecimal getObjectId() {
        // The object id and the database user id exist only on a mapping read from a row.
        if( !_isLoaded ) {
            throw new UnsupportedOperationException("Can't obtain a new login mapping's object id");
        }
        return _objectId;
    }

    public LoginType getType() {
        return _type;
    }

    public void setType(LoginType type) {
        if( _isLoaded ) {
            throw new UnsupportedOperationException("Can't modify an existing login mapping's login type");
        }
        _type = type;
    }

    public long getDatabaseUserId() {
        if( !_isLoaded ) {
            throw new UnsupportedOperationException("Can't obtain a new login mapping's database user id");
        }
        return _databaseUserId;
    }

    public String getDatabaseUserName() {
        return _databaseUserName;
    }

    public void setDatabaseUserName(String userName) {
        if( _isLoaded ) {
            throw new UnsupportedOperationException("Can't modify an existing login mapping's database user name");
        }
        _databaseUserName = userName;
    }

    public String getComment() {
        return _comment;
    }

    public void setComment(String comment) {
        _comment = comment;
    }


    /***************************************************
     * SAObject METHODS
     **************************************************/

    @Override
    public void load(boolean isForcedReload) throws SAException {
        // Captured before any unload, so a forced reload is still reported as a change rather than
        // an add.
        boolean           isReloading = _isLoaded;
        SAQuery           query;
        SALoginMappingSet loginMappingSet;

        query = _database.createQuery();
        loginMappingSet = _database.getLoginMappingSet();

        // A forced reload first clears _isLoaded; otherwise a loaded mapping is re-read in place.
        if( isForcedReload && isReloading ) {
            unload();
        }

        try {
            // Selects the single row that matches this login name and type code.
            query.open(SALoginMappingSet.getQuerySQL(_database, _loginName, _type));
            if( query.next() ) {
                load(query);
            } else {
                // No row means the mapping no longer exists in the database.
                _isLoaded = false;
            }
        } catch( SAException e ) {
            e.setLocalizedMessage(MessageText.format(_type._errmLoadFailed, getDisplayName()));
            throw e;
        } finally {
            query.close();
        }

        // A reload notifies objectChanged and a first load notifies objectAdded. A mapping missing
        // after a reload is reported removed, and a missing mapping in any case raises the
        // localized "was deleted" exception.
        if( _isLoaded ) {
            if( isReloading ) {
                loginMappingSet.objectChanged(this);
            } else {
                loginMappingSet.objectAdded(this);
            }
        } else {
            if( isReloading ) {
                loginMappingSet.objectRemoved(this);
            }
            throw new SAException(MessageText.format(_type._errmWasDeleted, getDisplayName()));
        }
    }

    @Override
    public void load(SAQuery query) throws SAException {
        short loginMode;

        // Columns are read by the set's RSC_ positions, which must match the select list order in
        // SALoginMappingSet.
        _loginName        = query.getString(SALoginMappingSet.RSC_LOGIN_NAME);
        _objectId         = query.getBigDecimal(SALoginMappingSet.RSC_OBJECT_ID);
        loginMode         = query.getShort(SALoginMappingSet.RSC_MODE);
        _databaseUserId   = query.getLong(SALoginMappingSet.RSC_DATABASE_USER_ID);
        _databaseUserName = query.getString(SALoginMappingSet.RSC_DATABASE_USER_NAME);
        _comment          = query.getString(SALoginMappingSet.RSC_COMMENT);
        _type             = LoginType._decode(loginMode);

        _isLoaded = true;
        // Resetting the cache means a fresh load has no pending comment change.
        _commentCache = _comment;
    }

    @Override
    public void unload() throws SAException {
        _isLoaded = false;
    }

    @Override
    public void create() throws SAException {
        // The comment runs only if the grant did not throw. finally reloads whenever the grant
        // succeeded, even if the comment failed, so the new mapping is loaded and registered with
        // the set before the comment error propagates.
        boolean grantSucceeded = false;

        try {
            grantSucceeded = _executeGrantLogin();
            _executeSetComment(false);
        } finally {
            if( grantSucceeded ) {
                load(false);
            }
        }
    }

    @Override
    public boolean modify() throws SAException {
        // Only the comment can change. When it equals the cache, no statement runs, nothing is
        // reloaded and false is returned.
        if( !_executeSetComment(true) ) {
            return false;
        }

        load(false);
        return true;
    }

    @Override
    public void revert() {
        // Discards an unsaved comment edit.
        _comment = _commentCache;
    }

    @Override
    public void delete() throws SAException {
        // If REVOKE throws, the mapping stays in the set and is not destroyed; removal, unload and
        // destroy follow only on success.
        _executeRevokeLogin();
        _database.getLoginMappingSet().objectRemoved(this);

        unload();
        destroy();
    }

    @Override
    public SALoginMapping duplicate() throws SAException {
        // The copy has no database, so the key and the script are carried over; it is unloaded, so
        // its setters accept the values.
        SALoginMapping copy = new SALoginMapping(null);

        copy.setDatabaseKey(_databaseKey);
        copy.setLoginName(_loginName);
        copy.setType(_type);
        copy.setDatabaseUserName(_databaseUserName);
        copy.setComment(_comment);
        copy._script = getScript();

        return copy;
    }

    @Override
    public Icon getIcon(boolean isSelected) {
        return SAUtils.getIcon("loginmap", isSelected);
    }

    @Override
    public String getDisplayName() {
        return _loginName;
    }

    public String getDisplayType() {
        return _type._localizedName;
    }

    @Override
    public Object getKey() {
        // Combines the login name with the numeric mode, e.g. name abc with Kerberos gives
        // "abc:2", so one name under both types yields two distinct keys.
        return _loginName + ':' + _type._loginMode;
    }

    @Override
    public String getKeyString() {
        return SAUtils.buildKeyString(_loginName);
    }

    @Override
    public String getScript() throws SAException {
        // A copy with no database that is not loaded keeps and returns the script it was given.
        if( _isLoaded || _database != null ) {
            // The script is the grant plus the comment statement in its creation form.
            _script = SQLAnyUtils.buildScript(new String[] {
                    _getGrantLoginStatement(),
                    _getSetCommentStatement(false)
            });
        }
        return _script;
    }


    /***************************************************
     * PRIVATE METHODS
     **************************************************/

    protected boolean _executeGrantLogin() throws SAException {
        try {
            _database.execute(_getGrantLoginStatement());
        } catch( SAException e ) {
            e.setLocalizedMessage(MessageText.format(_type._errmCreateFailed, getDisplayName()));
            throw e;
        }
        // Returns true only when execute did not throw; failures are rethrown with the create
        // message.
        return true;
    }

    /**
     * e.g. Kerberos, login abc, user u yields GRANT KERBEROS LOGIN TO <quoted abc> AS USER <quoted
     * u>, with both names passed through quoteIdentifier.
     */
    protected String _getGrantLoginStatement() {
        StringBuilder buffer = new StringBuilder(128);

        buffer.append("GRANT ");
        buffer.append(_type._sqlKeyword);
        buffer.append(" LOGIN TO ");
        buffer.append(_database.quoteIdentifier(_loginName));
        buffer.append(" AS USER ");
        buffer.append(_database.quoteIdentifier(_databaseUserName));

        return buffer.toString();
    }

    protected boolean _executeSetComment(boolean isModifying) throws SAException {
        String statement = _getSetCommentStatement(isModifying);

        if( statement == null ) {
            return false;
        }

        try {
            _database.execute(statement);
        } catch( SAException e ) {
            e.setLocalizedMessage(MessageText.format(_type._errmSetCommentFailed, getDisplayName()));
            throw e;
        }

        // The cache moves only after the statement succeeds, so a failed statement leaves the
        // change pending for retry or revert.
        _commentCache = _comment;
        return true;
    }

    protected String _getSetCommentStatement(boolean isModifying) {
        // When creating, a null or empty comment needs no statement. When modifying, an unchanged
        // comment needs none, and a change to empty writes IS NULL, which clears the remark.
        if( (!isModifying && (null == _comment || _comment.isEmpty())) || (isModifying && SQLAnyUtils.equals(_comment, _commentCache)) ) {
            return null;
        }

        StringBuilder buffer = new StringBuilder(128);
        buffer.append("COMMENT ON ");
        buffer.append(_type._sqlKeyword);
        buffer.append(" LOGIN ");
        buffer.append(_database.quoteIdentifier(_loginName));
        buffer.append(" IS ");
        if( _comment != null && !_comment.isEmpty() ) {
            buffer.append(_database.quoteString(_comment));
        } else {
            buffer.append("NULL");
        }

        return buffer.toString();
    }

    protected void _executeRevokeLogin() throws SAException {
        StringBuilder buffer = new StringBuilder(128);

        // REVOKE needs only the type keyword and the login name, not the user.
        buffer.append("REVOKE ");
        buffer.append(_type._sqlKeyword);
        buffer.append(" LOGIN FROM ");
        buffer.append(_database.quoteIdentifier(_loginName));
        try {
            _database.execute(buffer.toString());
        } catch( SAException e ) {
            e.setLocalizedMessage(MessageText.format(_type._errmDeleteFailed, getDisplayName()));
            throw e;
        }
    }
}
