package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;

import javax.swing.Icon;

/**
 * <p>Creates an action object that represents an external environment in a
 * database.</p>
 */
public class SAExternalEnv extends SAObject<SAExternalEnv> {
    //-----------------------------------------------------------------------
    // Inner Classes
    //-----------------------------------------------------------------------

    /**
     * <p>Enumeration of external environment types that are actually
     * supported.</p>
     */
    public enum EnvType {
        C_ESQL32("EXTENV_ENV_TYPE_C_ESQL32", "c_esql32", false, false, null, false,
            true, null, null, null),
        C_ESQL64("EXTENV_ENV_TYPE_C_ESQL64", "c_esql64", false, false, null, false,
            true, null, null, null),
        C_ODBC32("EXTENV_ENV_TYPE_C_ODBC32", "c_odbc32", false, false, null, false,
            true, null, null, null),
        C_ODBC64("EXTENV_ENV_TYPE_C_ODBC64", "c_odbc64", false, false, null, false,
            true, null, null, null),
        CLR("EXTENV_ENV_TYPE_CLR", "clr", false, false, null, false,
            true, null, "UseSingleCLRInstance", null),
        JAVA("EXTENV_ENV_TYPE_JAVA", "java", false, false, null, true,
            true, "java", "UseSingleJVMInstance", "SingleJVMLocation"),
        JS("EXTENV_ENV_TYPE_JS", "js", true, true, "EXTENVOBJ_TYPE_JS", true,
            true, "js", null, null) {
            // Only JS depends on the database; every other type is always supported.
            public boolean isSupported(final SADatabase database) {
                return database.isJavaScriptExternalEnvironmentAvailable();
            }
        },
        PERL("EXTENV_ENV_TYPE_PERL", "perl", true, true, "EXTENVOBJ_TYPE_PERL", true,
            true, "pl", null, null),
        PHP("EXTENV_ENV_TYPE_PHP", "php", true, true, "EXTENVOBJ_TYPE_PHP", true,
            true, "php", null, null),
        DBMLSYNC("EXTENV_ENV_TYPE_DBMLSYNC", "dbmlsync", false, false, null, false,
            false, null, null, null),
        ;

        public String getLocalizedName() {
            return _localizedName;
        }

        public String getName() {
            return _name;
        }

        public String getSQLKeyword() {
            return _sqlKeyword;
        }

        public boolean areExternalObjectsSupported() {
            return _areExternalObjectsSupported;
        }

        public boolean areExternalObjectsStrings() {
            return _areExternalObjectsStrings;
        }

        public String getExternalObjectTypeName() {
            return _externalObjectTypeName;
        }

        public boolean isTestConfigurationSupported() {
            return _isTestConfigurationSupported;
        }

        public boolean areExternalProceduresSupported() {
            return _areExternalProceduresSupported;
        }

        public String getDefaultFileExtension() {
            return _defaultFileExtension;
        }

        public boolean isSupported(final SADatabase database) {
            return true;
        }

        public boolean isSingleInstanceSupported() {
            // A non-null option name marks support; CLR and JAVA have one.
            return _singleInstanceEnabledOptionName != null;
        }

        public boolean isSingleInstanceLocationSupported() {
            return _singleInstanceLocationOptionName != null;
        }

        public static Icon getIcon(final boolean isEnabled) {
            return SAUtils.getIcon("extenv", isEnabled);
        }

        protected static EnvType _decode(final String encodedValue) {
            return ENV_TYPE_MAP.get(encodedValue);
        }

        protected String _localizedName;
        protected String _name;
        protected String _sqlKeyword;
        protected boolean _areExternalObjectsSupported;
        protected boolean _areExternalObjectsStrings;
        protected String _externalObjectTypeName;
        protected boolean _isTestConfigurationSupported;
        protected boolean _areExternalProceduresSupported;
        protected String _defaultFileExtension;
        protected String _singleInstanceEnabledOptionName;
        protected String _singleInstanceLocationOptionName;

        EnvType(final String localizedNameId,
                final String name,
                final boolean areExternalObjectsSupported,
                final boolean areExternalObjectsStrings,
                final String externalObjectTypeNameId,
                final boolean isTestConfigurationSupported,
                final boolean areExternalProceduresSupported,
                final String defaultFileExtension,
                final String singleInstanceEnabledOptionName,
                final String singleInstanceLocationOptionName) {
            _localizedName = SAUtils.getLocalizedString(localizedNameId);
            _name = name;
            // Locale.ENGLISH keeps the upper-casing independent of the default locale, so "java"
            // always becomes "JAVA".
            _sqlKeyword = _name.toUpperCase(Locale.ENGLISH);
            _areExternalObjectsSupported = areExternalObjectsSupported;
            _areExternalObjectsStrings = areExternalObjectsStrings;
            // A type without its own object type name falls back to the generic external object
            // name, so this field is never built from a null id.
            _externalObjectTypeName = SAUtils.getLocalizedString(externalObjectTypeNameId != null ?
                externalObjectTypeNameId :
                "EXTENVOBJ_TYPE_EXTENVOBJ");
            _isTestConfigurationSupported = isTestConfigurationSupported;
            _areExternalProceduresSupported = areExternalProceduresSupported;
            _defaultFileExtension = defaultFileExtension;
            _singleInstanceEnabledOptionName = singleInstanceEnabledOptionName;
            _singleInstanceLocationOptionName = singleInstanceLocationOptionName;
        }
    }

    /**
     * <p>Enumeration of external environment scopes.</p>
     */
    public enum Scope {
        CONNECTION("EXTENV_SCOPE_CONNECTION", 'C'),
        DATABASE("EXTENV_SCOPE_DATABASE", 'D'),
        SERVER("EXTENV_SCOPE_SERVER", 'S');

        public String getLocalizedName() {
            return _localizedName;
        }

        protected static Scope _decode(final char encodedValue) {
            final Scope scope = SCOPE_MAP.get(encodedValue);
            // With assertions disabled, an unknown scope character returns null.
            assert scope != null : "Unexpected SYS.ISYSEXTERNENV.scope: '" + encodedValue + '\'';
            return scope;
        }

        protected String _localizedName;
        protected char _scope;

        Scope(final String localizedNameId,
              final char scope) {
            _localizedName = SAUtils.getLocalizedString(localizedNameId);
            _scope = scope;
        }
    }

    //-----------------------------------------------------------------------
    // Members
    //-----------------------------------------------------------------------

    /**
     * <p>Obtain the localized display name of the specified external environment.</p>
     *
     * @param   envName                 The name of an external environment, such as ABC_Env.
     * @param   envType                 The built-in external environment type.
     *
     * @return  The localized name for the specified name and type of external environment.
     */
    public static String getDisplayName(final String envName,
                                        final EnvType envType) {
        // A built-in type shows its localized name; user-defined environments show their raw name.
        return envType != null ? envType.getLocalizedName() : envName;
    }

    /**
     * <p>Obtain the localized display name of an external environment object
     * for the specified external environment.</p>
     *
     * @param   envType                 The built-in external environment type.
     *
     * @return  The localized name for the external objects of an external
     *          environment of the specified type.
     */
    public static String getDisplayExternalObjectTypeName(final EnvType envType) {
        return envType != null && envType.getExternalObjectTypeName() != null ?
            envType.getExternalObjectTypeName() :
            SAUtils.getLocalizedString("EXTENVOBJ_TYPE_EXTENVOBJ");
    }

    /**
     * <p>Constructs a default external environment but does nothing else.</p>
     *
     * @param   database                The database.
     */
    public SAExternalEnv(final SADatabase database) {
        super(database);
    }

    /**
     * @see     welredex.sa.SAObject#destroy()
     */
    public void destroy() {
        // A second destroy() does nothing.
        if (_isDestroyed) {
            return;
        }

        _objectId = null;
        _name = null;
        _builtinEnvType = null;
        _scope = null;
        _location = null;
        _userId = null;
        _userName = null;
        _comment = null;
        _scopeCache = null;
        _locationCache = null;
        _userNameCache = null;
        _commentCache = null;

        super.destroy();
    }

    /**
     * @return  The proper value for get_property('DBNumber', 'extenv', id),
     *          SYS.SYSEXTERNENV.object_id or SYS.ISYSEXTERNENV.object_id.
     */
    public BigDecimal getObjectId() {
        // The id only exists after a successful load from the database.
        if (!_isLoaded) {
            // Not loaded from the database, so there is no object id
            throw new UnsupportedOperationException("Can't obtain a new external environment's object id");
        }

        return _objectId;
    }

    /**
     * @return  The case-sensitive name of this external environment.
     */
    public String getName() {
        return _name;
    }

    /**
     * @return  The built-in external environment type of this external
     *          environment, or <code>null</code> if this external
     *          environment is a user-defined external environment.
     */
    public EnvType getBuiltinEnvType() {
        return _builtinEnvType;
    }

    /**
     * @return  The scope of this external environment.
     */
    public Scope getScope() {
        return _scope;
    }

    /**
     * <p>Changes the scope of this external environment.</p>
     *
     * <p>This is only supported for built-in external environments for which
     * single instance execution is supported.</p>
     *
     * <p>This does not actually change the scope in the database;
     * it simply changes what type of scope this object represents, so
     * modify() should be called next.</p>
     *
     * @param   scope                   The scope.
     *
     * @exception   UnsupportedOperationException The change is not supported.
     */
    public void setScope(final Scope scope) {
        // Scope is a plain field assignment; nothing reaches the database until modify().
        if (_builtinEnvType != null && _builtinEnvType.isSingleInstanceSupported()) {
            _scope = scope;
        } else {
            throw new UnsupportedOperationException("setScope() not supported");
        }
    }

    /**
     * @return  <code>true</code> if this external environment supports
     *          external procedures that return result sets, or
     *          <code>false</code> if it only supports external procedures
     *          that don't return any result sets.
     */
    public boolean getSupportsResultSets() {
        return _supportsResultSets;
    }

    /**
     * @return  The location of this external environment.
     */
    public String getLocation() {
        return _location;
    }

    /**
     * <p>Changes the location of this external environment.</p>
     *
     * <p>The change only takes effect for a database-scoped external
     * environment or a built-in external environment for which single
     * instance execution is supported and the scope is server.</p>
     *
     * <p>This does not actually change the location in the database;
     * it simply changes what location this object represents, so
     * modify() should be called next.</p>
     *
     * @param   location                The new location for the external
     *                                  environment.
     */
    public void setLocation(final String location) {
        // Whether this takes effect depends on the scope when modify() runs; see
        // _executeSetSingleInstanceLocation and _executeAlterExternalEnv.
        _location = location; // *Might* be supported
    }

    /**
     * @return  The user id of this external environment.
     */
    public Long getUserId() {
        if (!_isLoaded) {
            // Not loaded from the database, so there is no user id
            throw new UnsupportedOperationException("Can't obtain a new external environment's user id");
        }

        return _userId;
    }

    /**
     * @return  The user name of this external environment.
     */
    public String getUserName() {
        return _userName;
    }

    /**
     * <p>Changes the user name of this external environment.</p>
     *
     * <p>This does not actually change the user name in the database;
     * it simply changes what user name this object represents, so
     * modify() should be called next.</p>
     *
     * @param   userName                The new user name for the external
     *                                  environment.
     */
    public void setUserName(final String userName) {
        _userName = userName;
    }

    /**
     * @return  The comment associated with this external environment.
     */
    public String getComment() {
        return _comment;
    }

    /**
     * <p>Changes the comment associated with this external environment.</p>
     *
     * <p>This does not actually change the comment in the database;
     * it simply changes what comment this object represents, so modify()
     * should be called next.</p>
     *
     * @param   comment                 The comment, or <code>null</code> to
     *                                  remove the comment.
     */
    public void setComment(final String comment) {
        _comment = comment;
    }

    /***************************************************
            \brief Test configuration by stopping and
                   restarting the external environment
    ***************************************************/
    public void testConfiguration() throws SAException {
        try {
            // Stopping and then starting the environment makes it start again under the current
            // configuration; a failure in either statement is reported as a failed configuration
            // test.
            final String stopSQL = "STOP EXTERNAL ENVIRONMENT " + _database.quoteIdentifier(_name);
            _database.execute(stopSQL);
            final String startSQL = "START EXTERNAL ENVIRONMENT " + _database.quoteIdentifier(_name);
            _database.execute(startSQL);
        } catch (SAException e) {
            e.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("EXTENV_ERRM_TEST_CONFIGURATION_FAILED"),
                                                     new Object[] {getDisplayName()}));
            throw e;
        }
    }

    //-----------------------------------------------------------------------
    // SAObject Implementation
    //-----------------------------------------------------------------------

    /**
     * @param   reload                  If <code>true</code>, the external
     *                                  environment is unloaded before it is
     *                                  loaded again from the database.
     *
     * @exception   SAException The load failed.
     *
     * @see     welredex.sa.SAObject#load(boolean)
     */
    public void load(final boolean reload) throws SAException {
        // The loaded state is captured before any unload so the set can be told afterwards whether
        // this was an addition, a change or a removal.
        final boolean loaded = _isLoaded;
        final SAQuery query = _database.createQuery();
        final SAExternalEnvSet set = _database.getExternalEnvSet();

        if (reload && loaded) {
            unload();
        }

        try {
            // The query is looked up by name, so the name must be set before a first load. No row
            // leaves _isLoaded false, which is reported below as a deletion.
            query.open(SAExternalEnvSet.getQuerySQL(_database, _name));
            if (query.next()) {
                load(query);
            } else {
                _isLoaded = false;
            }
        } catch (SAException e) {
            e.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("EXTENV_ERRM_LOAD_FAILED"),
                                                     new Object[] {getDisplayName()}));
            throw e;
        } finally {
            query.close();
        }

        if (_isLoaded) {
            if (loaded) {
                set.objectChanged(this);
            } else {
                set.objectAdded(this);
            }
        } else {
            if (loaded) {
                set.objectRemoved(this);
            }
            throw new SAException(MessageText.format(SAUtils.getLocalizedString("EXTENV_ERRM_WAS_DELETED"),
                                                     new Object[] {getDisplayName()}));
        }
    }

    /**
     * <p>Loads a built-in external environment or a user-defined external
     * environment from the information in the specified query.</p>
     *
     * <p>The query must be properly prepared and positioned on a row before
     * this method can be called.</p>
     *
     * @param   query                   The query, which must contain the data
     *                                  that corresponds to this external
     *                                  environment.
     *
     * @exception   SAException The load failed.
     */
    public void load(final SAQuery query) throws SAException {
        _objectId = query.getBigDecimal(1);
        _name = query.getString(2);

        // The columns are read by position: 1 object id, 2 name, 3 scope character, 4 result-set
        // support flag, 5 location, 6 user id, 7 user name, 8 comment. They must match
        // SAExternalEnvSet.getQuerySQL.
        final char envScope = query.getChar(3);
        _supportsResultSets = query.isYes(4);
        String envLocation  = query.getString(5);
        _userId = query.getLongObject(6);
        _userName = query.getString(7);
        _comment = query.getString(8);

        // The type is found by its exact lower-case name, such as "java"; any other name is
        // user-defined and gets a null type.
        _builtinEnvType = EnvType._decode(_name);
        _scope = Scope._decode(envScope);

        if (envLocation != null) {
            // Replace any key placeholders with their actual strings
            envLocation = envLocation.replaceAll("\\[SLASH\\]",
                                                 Matcher.quoteReplacement(_database.getServer().isWindows() ?
                                                     "\\" :
                                                     "/"));

            // [SLASH] is replaced with a backslash on a Windows server and a forward slash
            // otherwise; quoteReplacement is needed because a bare backslash in a replacement
            // string is treated as an escape and would be dropped or throw. [VER_MAJOR] becomes
            // the server's major version number, so a stored "bin[SLASH][VER_MAJOR]" with major
            // version 17 loads on Windows as "bin\17".
            envLocation = envLocation.replaceAll("\\[VER_MAJOR\\]",
                                                 String.valueOf(_database.getServer().getMajorVersionNumber()));
        }
        _location = envLocation;

        // The caches are set from the freshly loaded values so that revert() and the change checks
        // in modify() compare against the database state.
        _isLoaded = true;

        _scopeCache = _scope;
        _locationCache = _location;
        _userNameCache = _userName;
        _commentCache = _comment;
    }

    /**
     * @see     welredex.sa.SAObject#unload()
     */
    public void unload() throws SAException {
        // Don't bother clearing the member variables...

        _isLoaded = false;
    }

    /**
     * <p>Unsupported.</p>
     *
     * @exception   UnsupportedOperationException This is an operation that
     *                                            doesn't make sense for this
     *                                            type of object.
     *
     * @see     welredex.sa.SAObject#create()
     */
    public void create() throws SAException {
        throw new UnsupportedOperationException("Can't create an external environment");
    }

    /**
     * @return  <code>true</code> if a modification was made to the external
     *          environment; otherwise, <code>false</code>.
     *
     * @exception   SAException The modify operation failed.
     *
     * @see     welredex.sa.SAObject#modify()
     */
    public boolean modify() throws SAException {
        // The order matters. When the scope change is written first, its result forces the
        // location to be rewritten as well, both as the server option (server scope) and through
        // ALTER (database scope), so the location matches the new scope even if the location text
        // itself did not change.
        final boolean didSingleInstanceLocalSet =
            _executeSetSingleInstanceEnabled();
        final boolean didSingleInstanceLocationSet =
            _executeSetSingleInstanceLocation(didSingleInstanceLocalSet);
        final boolean didAlterExternalEnv =
            _executeAlterExternalEnv(didSingleInstanceLocalSet);
        // The comment is always checked in forced mode, which compares against the cached comment,
        // so clearing an existing comment still issues COMMENT ... IS NULL.
        final boolean didSetComment =
            _executeSetComment(true);

        // Non-short-circuit & is used on already computed booleans; every step above has already
        // run regardless, so this only decides whether a reload is needed.
        if (!didSingleInstanceLocalSet &
            !didSingleInstanceLocationSet &
            !didAlterExternalEnv &
            !didSetComment) {
            return false; // Nothing to do
        }

        // After any write, the object is reloaded so the caches reflect the server; if the row has
        // gone, load() throws the "was deleted" error.
        load(false); // Refresh the cache from the database
        return true;
    }

    /**
     * <p>Reverts all pending property changes and forces the property to
     * reflect its last load() state.</p>
     *
     * @see     welredex.sa.SAObject#revert()
     */
    public void revert() {
        _scope = _scopeCache;
        _location = _locationCache;
        _userName = _userNameCache;
        _comment = _commentCache;
    }

    /**
     * <p>Unsupported.</p>
     *
     * @exception   UnsupportedOperationException This is an operation that
     *                                            doesn't make sense for this
     *                                            type of object.
     *
     * @see     welredex.sa.SAObject#delete()
     */
    public void delete() throws SAException {
        throw new UnsupportedOperationException("Can't delete an external environment");
    }

    /**
     * <p>Unsupported.</p>
     *
     * @exception   UnsupportedOperationException This is an operation that
     *                                            doesn't make sense for this
     *                                            type of object.
     *
     * @see     welredex.sa.SAObject#duplicate()
     */
    public SAExternalEnv duplicate() throws SAException {
        throw new UnsupportedOperationException("Can't duplicate an external environment");
    }

    /**
     * <p>Obtains an icon that represents the type of action this external
     * environment represents.</p>
     *
     * @return  The icon for this external environment.
     *
     * @see     welredex.sa.SAObject#getIcon(boolean)
     */
    public Icon getIcon(final boolean isEnabled) {
        return SAUtils.getIcon("extenv", isEnabled);
    }

    /**
     * <p>Obtains the name of the type of action this external environment
     * represents.</p>
     *
     * @return  The type name for this external environment.
     */
    public String getDisplayType() {
        return SAUtils.getLocalizedString("EXTENV_TYPE_EXTENV");
    }

    /**
     * <p>Obtains this external environment's display name.</p>
     *
     * @return  The name of this external environment.
     *
     * @see     welredex.sa.SAObject#getDisplayName()
     */
    public String getDisplayName() {
        return getDisplayName(_name, _builtinEnvType);
    }

    /**
     * <p>Define a unique key for this external environment.</p>
     *
     * @return  The unique key: See getObjectId().
     *
     * @see     welredex.sa.SAObject#getKey()
     */
    public Object getKey() {
        return _objectId;
    }

    /**
     * <p>Define a unique key for this external environment.</p>
     *
     * @return  The unique key for this external environment, as a valid
     *          identifier.
     *
     * @see     welredex.sa.SAObject#getKeyString()
     */
    public String getKeyString() {
        return SAUtils.buildKeyString(_name);
    }

    /**
     * <p>Obtains the script for this external environment.</p>
     *
     * @return  The external environment name.
     *
     * @see     welredex.sa.SAObject#getScript()
     */
    public String getScript() throws SAException {
        return _name;
    }

    //-----------------------------------------------------------------------
    // Protected Methods
    //-----------------------------------------------------------------------

    /**
     * <p>Modifies a built-in external environment's enable single instance
     * operation option if it has changed.</p>
     *
     * @return  <code>true</code> if a modification was made to the external
     *          environment; otherwise, <code>false</code>.
     *
     * @exception   SAException The modify operation failed.
     */
    protected boolean _executeSetSingleInstanceEnabled() throws SAException {
        // Only built-in types that name a single-instance option (CLR and JAVA in EnvType) can
        // change scope; every other environment reports no change here.
        if (_builtinEnvType == null ||
            _builtinEnvType._singleInstanceEnabledOptionName == null) {
            return false; // Not supported
        } else if (SQLAnyUtils.equals(_scope, _scopeCache)) {
            return false; // No change
        }

        // SERVER scope switches the single-instance option ON; CONNECTION or DATABASE switches it
        // OFF, so those two are not told apart on the server.
        final String singleInstanceEnabledSQL = MessageText.format("CALL dbo.sa_server_option( '{0}', '{1}' )",
            new Object[] {
                _database.prepareString(_builtinEnvType._singleInstanceEnabledOptionName),
                _database.prepareString(_scope == Scope.SERVER ? "ON" : "OFF")});
        try {
            _database.execute(singleInstanceEnabledSQL);
        } catch (SAException e) {
            e.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("EXTENV_ERRM_MODIFY_FAILED"),
                                                     new Object[] {getDisplayName()}));
            throw e;
        }

        // Assume success (no easy way to verify values on the server)

        _scopeCache = _scope;

        return true;
    }

    /**
     * <p>Modifies a built-in external environment's single instance operation
     * location if it has changed and the scope is server.</p>
     *
     * @param   forceUpdate             If <code>true</code>, the single
     *                                  instance location is modified in the
     *                                  database.
     *
     * @return  <code>true</code> if a modification was made to the external
     *          environment; otherwise, <code>false</code>.
     *
     * @exception   SAException The modify operation failed.
     */
    protected boolean _executeSetSingleInstanceLocation(final boolean forceUpdate) throws SAException {
        // Only JAVA names a location option; the location is written to it only when the scope is
        // SERVER.
        if (_builtinEnvType == null ||
            _builtinEnvType._singleInstanceLocationOptionName == null) {
            return false; // Not supported
        } else if (_scope != Scope.SERVER ||
                (!forceUpdate && SQLAnyUtils.equals(_location, _locationCache))) {
            return false; // Scope is not server or no change
        }

        // We allow setting this for built-in externenvs to a NULL or any value

        final String singleInstanceLocationSQL = MessageText.format("CALL dbo.sa_server_option( '{0}', '{1}' )",
            new Object[] {
                _database.prepareString(_builtinEnvType._singleInstanceLocationOptionName),
                _database.prepareString(_location)});
        try {
            _database.execute(singleInstanceLocationSQL);
        } catch (SAException e) {
            e.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("EXTENV_ERRM_MODIFY_FAILED"),
                                                     new Object[] {getDisplayName()}));
            throw e;
        }

        // Assume success (no easy way to verify values on the server)

        _locationCache = _location;

        return true;
    }

    /**
     * <p>Modifies the location and/or user of an external environment if
     * either has changed, using a single ALTER EXTERNAL ENVIRONMENT
     * statement.</p>
     *
     * <p>The location is only modified for database-scoped external
     * environments.</p>
     *
     * @param   forceUpdate             If <code>true</code>, the location of
     *                                  a database-scoped external environment
     *                                  is modified in the database.
     *
     * @return  <code>true</code> if a modification was made to the external
     *          environment; otherwise, <code>false</code>.
     *
     * @exception   SAException The modify operation failed.
     */
    protected boolean _executeAlterExternalEnv(final boolean forceUpdate) throws SAException {
        // For other scopes the location is sent through ALTER only when the scope is DATABASE; for
        // CONNECTION scope a changed location is never written and stays pending.
        final boolean updateLocation = _scope == Scope.DATABASE && _location != null &&
            (forceUpdate || !SQLAnyUtils.equals(_location, _locationCache));
        final boolean updateUser = !SQLAnyUtils.equals(_userName, _userNameCache);

        if (!updateLocation && !updateUser) {
            return false; // No change
        }

        final StringBuilder statement = new StringBuilder(128);
        statement.append("ALTER EXTERNAL ENVIRONMENT ");
        statement.append(_database.quoteIdentifier(_name));

        if (updateUser) {
            statement.append(" USER ");
            // A null or empty user name is written as NULL; any other name is quoted as an
            // identifier.
            statement.append(_userName == null || _userName.isEmpty() ?
                             "NULL" :
                             _database.quoteIdentifier(_userName));
        }
        if (updateLocation) {
            statement.append(" LOCATION ");
            // This is the reverse of the substitution in load(): every forward slash or backslash
            // is stored as [SLASH], so "a\b/c" is written as "a[SLASH]b[SLASH]c". A null location
            // never reaches this line, because updateLocation is false for it.
            String replacedLocation = _location.replaceAll("[/\\\\]", "[SLASH]");
            statement.append(_database.quoteString(replacedLocation));
        }

        try {
            _database.execute(statement.toString());
        } catch (SAException e) {
            e.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("EXTENV_ERRM_MODIFY_FAILED"),
                                                     new Object[] {getDisplayName()}));
            throw e;
        }

        // The location cache is updated even when only the user changed, which is harmless because
        // the location then equals its cache.
        _locationCache = _location;
        _userNameCache = _userName;

        return true;
    }

    /**
     * <p>Updates an external environment's comment if it has changed.</p>
     *
     * @param   forceUpdate             If <code>true</code>, the external
     *                                  environment's comment is updated in
     *                                  the database.
     *
     * @return  <code>true</code> if the comment was set; otherwise,
     *          <code>false</code>.
     *
     * @exception   SAException The comment could not be set.
     */
    protected boolean _executeSetComment(final boolean forceUpdate) throws SAException {
        final String statement = _getSetCommentStatement(forceUpdate);
        if (statement == null) {
            return false; // No change
        }

        try {
            _database.execute(statement);
        } catch (SAException e) {
            e.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("EXTENV_ERRM_SET_COMMENT_FAILED"),
                                                     new Object[] {getDisplayName()}));
            throw e;
        }

        _commentCache = _comment;

        return true;
    }

    /**
     * <p>Builds a SQL statement that sets the external environment's comment,
     * if it has changed.</p>
     *
     * @param   forceUpdate             If <code>true</code>, the external
     *                                  environment's comment is updated in
     *                                  the database.
     *
     * @return  The SQL statement, or <code>null</code> if the comment was not
     *          set.
     */
    protected String _getSetCommentStatement(final boolean forceUpdate) {
        // Without force, nothing is written for a null or empty comment, and any other comment is
        // written even if unchanged. With force, the statement is built only when the comment
        // differs from the cached one. An empty comment is written as NULL.
        if ((!forceUpdate && (_comment == null || _comment.isEmpty())) ||
            (forceUpdate && SQLAnyUtils.equals(_comment, _commentCache))) {
            return null; // No change
        }

        final StringBuilder statement = new StringBuilder(128);
        statement.append("COMMENT ON EXTERNAL ENVIRONMENT ");
        statement.append(_database.quoteIdentifier(_name));
        statement.append(" IS ");
        if (_comment != null && !_comment.isEmpty()) {
            statement.append(_database.quoteString(_comment));
        } else {
            statement.append("NULL");
        }

        return statement.toString();
    }

    protected BigDecimal _objectId;
    protected String _name;
    protected EnvType _builtinEnvType;
    protected Scope _scope;
    protected boolean _supportsResultSets;
    protected String _location;
    protected Long _userId;
    protected String _userName;
    protected String _comment;

    protected Scope _scopeCache;
    protected String _locationCache;
    protected String _userNameCache;
    protected String _commentCache;

    /**
     * Both maps are filled once when the class is initialized, after the enum constants exist; the
     * keys are the lower-case type names and the scope characters.
     */
    protected static final Map<String, EnvType> ENV_TYPE_MAP = new HashMap<>();
    protected static final Map<Character, Scope> SCOPE_MAP;

    static {
        for (final EnvType envType : EnvType.values()) {
            ENV_TYPE_MAP.put(envType._name, envType);
        }

        SCOPE_MAP = new HashMap<>();
        for (final Scope scope : Scope.values()) {
            SCOPE_MAP.put(scope._scope, scope);
        }
    }
}
