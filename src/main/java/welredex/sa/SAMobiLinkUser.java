package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import javax.swing.Icon;

/**
 * Represents a MobiLink user in a database.
 */
public class SAMobiLinkUser extends SAObject <SAMobiLinkUser>
{
    //==================================================================
    // Members
    //==================================================================
    /** Sync ID (The ID from the SYS.SYSSYNC table). */
    protected long                  _syncId;
    
    /** MobiLink user name (refers to SITE_NAME column of SYS.SYSSYNC view.) */
    protected String                _name;
    
    /** Server connection type. */
    protected String                _serverConnType;
    
    /** Server connection (the value of the ADDRESS clause). */
    protected String                _serverConnect;
    
    /** Server options. */
    protected String                _options;
    
    /** Server options with obfuscated values. */
    protected String                _displayObfuscatedOptions;
    
    /** Cached server connection type for comparison in {@link #modify()}. */
    protected String                _serverConnTypeCache;
    
    /** Cached server connection for comparison in {@link #modify()}. */
    protected String                _serverConnectCache;
    
    /** Cached server options for comparison in {@link #modify()}. */
    protected String                _optionsCache;
    
    
    //==================================================================
    // Methods
    //==================================================================

    /**
     * Creates a new <CODE>SAMobiLinkUser</CODE> object.
     * 
     * @param database The <CODE>SADatabase</CODE> this MobiLink user is for.
     */
    public SAMobiLinkUser(final SADatabase database)
    {
        super(database);
    }
    
        
    //==================================================================
    // Accessor methods
    //==================================================================

    /**
     * {@inheritDoc}
     */
    @Override
    public void destroy()
    {
        if (_isDestroyed) {
            return;
        }
        
        _name                      = null;
        _serverConnType            = null;
        _serverConnect             = null;
        _options                   = null;
        _displayObfuscatedOptions  = null;
        _serverConnTypeCache       = null;
        _serverConnectCache        = null;
        _optionsCache              = null;
        
        super.destroy();
    } // destroy()

    
    /**
     * Gets the MobiLink user's sync ID.
     * 
     * @return sync ID. The id is meaningful only when this object has been
     *         loaded.
     */
    public long getSyncId()
    {
        if (!_isLoaded) {
            throw (new UnsupportedOperationException(
                "Can't obtain a new MobiLink user's sync id"));
        }
        
        return (_syncId);
    }
    
    
    /**
     * Gets the MobiLink user name.
     * 
     * @return MobiLink user name.
     */
    public String getName()
    {
        return (_name);
    }

    
    /**
     * Sets the MobiLink user name. Invalid if this MobiLink user object has
     * already been loaded.
     *
     * @param name The MobiLink user name.
     */
    public void setName(final String name)
    {
        if (_isLoaded) {
            throw (new UnsupportedOperationException(
                "Can't modify an existing MobiLink user's name"));
        }
        
        _name = name;
    }


     /**
     * Gets the MobiLink user's server connection type.
     *
     * @return The connection type.
     */
    public String getServerConnType()
    {
        return (_serverConnType);
    }


    /**
     * Sets the MobiLink user's connection type.
     *
     * @param serverConnType the connection type.
     */
    public void setServerConnType(final String serverConnType)
    {
        _serverConnType = serverConnType;
    }


    /**
     * Gets the MobiLink user's server connect options (the ADDRESS clause).
     *
     * @return the server connect options.
     */
    public String getServerConnect()
    {
        return(_serverConnect);
    }


    /**
     * Gets the MobiLink user's server connect options (the ADDRESS clause)
     * for display. If SYSSYNC is selectable, the real server connect value
     * will be returned. Otherwise the localized
     * "MISC_PERMISSION_DENIED_PARENTHESIZED" text is returned.
     *
     * @return the server connect options.
     */
    public String getDisplayServerConnect()
    {
        return (_database.isSYSSYNCSelectable() ?
            _serverConnect :
            SAUtils.getLocalizedString("MISC_PERMISSION_DENIED_PARENTHESIZED")
        );
    }


    /**
     * Sets the MobiLink user's connect options (the ADDRESS clause).
     *
     * @param serverConnect The server connect options.
     */
    public void setServerConnect(final String serverConnect)
    {
        _serverConnect = serverConnect;
    }


    /**
     * Gets the MobiLink user's extended options.
     *
     * @return The options.
     */
    public String getOptions()
    {
        return (_options);
    }


    /**
     * Sets the MobiLink user's options.
     *
     * @param options The options.
     */
    public void setOptions(final String options)
    {
        _options = options;
    }


    /**
     * Gets the MobiLink user's extended options with obfuscated values.
     *
     * @return the options with obfuscated values.
     */
    public String getDisplayObfuscatedOptions()
    {
        return (_database.isSYSSYNCSelectable() ?
            _displayObfuscatedOptions :
            SAUtils.getLocalizedString("MISC_PERMISSION_DENIED_PARENTHESIZED")
        );
    }

    
    //==================================================================
    // SAObject methods
    //==================================================================

    /**
     * {@inheritDoc}
     */
    @Override
    public void load(final boolean loadDependants) throws SAException
    {
        // The loaded state is captured before the reload so that the set can later be told whether
        // this object was changed, added or removed.
        final boolean                wasLoaded = _isLoaded;
        final SAQuery                query     = _database.createQuery();
        final SAMobiLinkUserSet      muset     = _database.getMobiLinkUserSet();

        if (loadDependants && wasLoaded) {
            unload();
        }

        /*
         *  Open the cursor and load the object from the database.
         */
        try {
            // The query looks the user up by name and not by sync id, so an object that has never
            // been loaded can still be found after create().
            query.open(SAMobiLinkUserSet.getQuerySQL(_database, _name));
        
            // When no row matches, _isLoaded is cleared so that the check after the try block
            // treats the user as deleted, whether or not loadDependants was true.
            if (query.next()) {
                load(query);
            } else {
                _isLoaded = false;
            }
        } catch (final SAException ex) {
            ex.setLocalizedMessage(MessageText.format(
                SAUtils.getLocalizedString("MLUSER_ERRM_LOAD_FAILED"),
                getDisplayName()));
            throw (ex);
        } finally {
            query.close();
        }
        
        /*
         *  If the MobiLink user was deleted, we need to reset the state to
         *  unloaded and remove it from the collection of objects.
         */
        if (_isLoaded) {
            if (wasLoaded) {
                muset.objectChanged(this);
            } else {
                muset.objectAdded(this);
            }
        } else {
            if (wasLoaded) {
                muset.objectRemoved(this);
            }
            
            // Reaching this point means the user could not be found, and that is always reported
            // as an error, including the case of a user that had never been loaded.
            throw (new SAException(MessageText.format(
                SAUtils.getLocalizedString("MLUSER_ERRM_WAS_DELETED"),
                getDisplayName())));
        }
    } // load(boolean)


    /**
     * {@inheritDoc}
     */
    @Override
    public void load(final SAQuery query) throws SAException
    {
        _syncId = query.getLong(SAMobiLinkUserSet.RSC_SYNC_ID);
        _name = query.getString(SAMobiLinkUserSet.RSC_NAME);
        
        // The raw value is held in a local so that a NULL connection type can be replaced by
        // "TCPIP" below.
        final String serverConnType = query.getString(SAMobiLinkUserSet.RSC_SERVER_CONN_TYPE);
        _serverConnect = query.getString(SAMobiLinkUserSet.RSC_SERVER_CONNECT);
        _options = query.getString(SAMobiLinkUserSet.RSC_OPTION);
        
        _serverConnType = (serverConnType != null ? serverConnType : "TCPIP");
        _displayObfuscatedOptions = (_database.isSYSSYNCSelectable() ?
            SAMobiLinkSettings.getDisplayObfuscatedExtendedOptions(_options) :
            _options
        );
        
        // The caches are set to the loaded values so that a later modify() only sends the
        // differences and a later revert() restores these values.
        _isLoaded = true;
        _serverConnTypeCache = _serverConnType;
        _serverConnectCache = _serverConnect;
        _optionsCache = _options;
    } // load(SAQuery)


    /**
     * {@inheritDoc}
     */
    @Override
    public void unload() throws SAException
    {
        _isLoaded = false;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void create() throws SAException
    {
        _executeCreateSynchronizationUser();
        load(false);
    } // create()


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean modify() throws SAException
    {
        // When nothing was executed there is no reload, and false is returned so the caller can
        // tell that no change occurred.
        if (!_executeAlterSynchronizationUser()) {
            return (false);
        } else {
            load(false);
            
            return (true);
        }
    } // modify()


    /**
     * {@inheritDoc}
     */
    @Override
    public void revert()
    {
        _serverConnType = _serverConnTypeCache;
        _serverConnect  = _serverConnectCache;
        _options        = _optionsCache;
    } // revert()


    /**
     * {@inheritDoc}
     */
    @Override
    public void delete() throws SAException
    {
        _executeDropSynchronizationUser();
        
        // The set is told before unload and destroy, while the object still holds its key and
        // name.
        _database.getMobiLinkUserSet().objectRemoved(this);
        
        unload();
        destroy();
    } // delete()


    /**
     * {@inheritDoc}
     */
    @Override
    public SAMobiLinkUser duplicate() throws SAException
    {
        // The copy is created with a null database, so getScript() on it takes the path that
        // returns the cached _script. That is the reason _script is copied from this object.
        final SAMobiLinkUser copy = new SAMobiLinkUser(null);
        
        copy.setDatabaseKey(_databaseKey);
        
        // setName succeeds here only because the new copy is not loaded, and setName throws once
        // an object is loaded.
        copy.setName(_name);
        copy.setServerConnType(_serverConnType);
        copy.setServerConnect(_serverConnect);
        copy.setOptions(_options);
        
        copy._script = getScript();
        
       return (copy);
    } // duplicate()


    /**
     * {@inheritDoc}
     */
    @Override
    public Icon getIcon(boolean serverRunning)
    {
        return (SAUtils.getIcon("mluser", serverRunning));
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public String getDisplayName()
    {
        return (_name);
    }


    /**
     * Gets the localized display type of this object.
     */
    public String getDisplayType()
    {
        return (SAUtils.getLocalizedString("MLUSER_TYPE_MLUSER"));
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public Object getKey()
    {
        return (_syncId);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public String getKeyString()
    {
        return (SAUtils.buildKeyString(_name));
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public String getScript() throws SAException
    {
        // This path serves objects that have not been loaded and have no database, such as copies
        // made by duplicate(). Any other object has its script rebuilt, and _script is refreshed
        // with it.
        if (!_isLoaded && _database == null) {
            return (_script);
        } else {        
            final OutputParm createSql = new OutputParm();
	        final String     sql = _getCreateSynchronizationUserStatement(createSql);

            // When an extended-options statement was produced, the script uses that statement in
            // place of the plain CREATE statement.
            _script = SQLAnyUtils.buildScript(
                new String [] {(createSql.value != null ?
                    (String)createSql.value : sql)});

	        return (_script);
        }
    } // getScript()

    
    //==================================================================
    // Protected Methods
    //==================================================================
    
    /**
     * Executes the CREATE SYNCHRONIZATION USER statement used to create this
     * object in the database.
     * 
     * @throws SAException
     */
    protected void _executeCreateSynchronizationUser() throws SAException
    {
        final OutputParm createSql = new OutputParm();
	    final String     sql = _getCreateSynchronizationUserStatement(createSql);
        
        try {
            // createSql.value holds the extended options SQL when appendExtendedOptionsSQL
            // produced one, and is null otherwise.
            _database.execute(sql, (String)createSql.value, null);
        } catch (final SAException ex) {
            ex.setLocalizedMessage(MessageText.format(
                SAUtils.getLocalizedString("MLUSER_ERRM_CREATE_FAILED"),
                getDisplayName()));

	        throw (ex);
        }
    } // _executeCreateSynchronizationUser()


    /**
     * Formulates the CREATE SYNCHRONIZATION USER statement used to create this
     * object in the database.
     * 
     * @param [OUT] createOptionsSql receives the extended options SQL produced
     *              while appending the options, if any.
     * @return the CREATE SYNCHRONIZATION USER statement.
     */
    protected String _getCreateSynchronizationUserStatement(
        final OutputParm<String> createOptionsSql)
    {
        final StringBuilder sql = new StringBuilder(128);
        
        sql.append("CREATE SYNCHRONIZATION USER ");
        sql.append(_database.quoteIdentifier(_name));
        
        // When the TYPE clause is left out, the server applies its default. A loaded user that had
        // a NULL type still reports "TCPIP" through load(SAQuery).
        if (_serverConnType != null && !_serverConnType.isEmpty()) {
            sql.append(" TYPE ");
            sql.append(_database.quoteString(_serverConnType));
        }
        
        // The address and options are known only when SYSSYNC can be read. Without that access
        // they go into a SQL comment, so the generated statement creates the user with only the
        // name and type.
        if (_database.isSYSSYNCSelectable()) {
        
            if (_serverConnect != null && !_serverConnect.isEmpty()) {
                sql.append(" ADDRESS ");
                sql.append(_database.quoteString(_serverConnect));
            }
                
            return (SAMobiLinkSettings.appendExtendedOptionsSQL(
                sql.toString(), false, _options, false, createOptionsSql));
        } else {
            /*
             * SYSSYNC is not selectable, so we will comment out the
             * non-core parts of the CREATE statement.
             */
            sql.append(" /* ADDRESS ");
            sql.append(SAUtils.getLocalizedString(
                "MISC_PERMISSION_DENIED_PARENTHESIZED"));
            sql.append(" OPTION ");
            sql.append(SAUtils.getLocalizedString(
                "MISC_PERMISSION_DENIED_PARENTHESIZED"));
            sql.append(" */");
            
            return (sql.toString());
        }
    } // _getCreateSynchronizationUserStatement(OutputParm<String>)


    /**
     * Executes the ALTER SYNCHRONIZATION USER statement used to modify this
     * object in the database.
     * 
     * @return true if a statement was executed.
     * @throws SAException
     */
    protected boolean _executeAlterSynchronizationUser() throws SAException
    {
    	// Without read access to SYSSYNC the cached address and options cannot be trusted for
    	// comparison, so no ALTER statement is attempted.
    	if (!_database.isSYSSYNCSelectable()) {
    		return (false);
    	}
        
        final OutputParm      createSql;
        final StringBuilder   sql;
        final boolean         serverConnTypeChanged;
        final boolean         serverConnectChanged;
        final boolean         optionsChanged;
        
        // SQLAnyUtils.equals is used for the comparison because either value may be null.
        serverConnTypeChanged
            = (!SQLAnyUtils.equals(_serverConnType, _serverConnTypeCache));
        serverConnectChanged
            = (!SQLAnyUtils.equals(_serverConnect, _serverConnectCache));
        optionsChanged = (!SQLAnyUtils.equals(_options, _optionsCache));
        
        if (!serverConnTypeChanged &&
            !serverConnectChanged &&
            !optionsChanged)
        {
            return (false);
        }

        createSql = new OutputParm();
        sql = new StringBuilder(128);
        
        sql.append("ALTER SYNCHRONIZATION USER ");
        sql.append(_database.quoteIdentifier(_name));
        
        // Only the clauses that changed are sent. The options are still passed along with
        // optionsChanged, so that appendExtendedOptionsSQL can decide whether to add them.
        if (serverConnTypeChanged) {
            sql.append(" TYPE ");
            sql.append(_database.quoteString(_serverConnType));
        }
        if (serverConnectChanged) {
            sql.append(" ADDRESS ");
            sql.append(_database.quoteString(_serverConnect));
        }
        
        final String alterMasterSql = SAMobiLinkSettings.appendExtendedOptionsSQL(
            sql.toString(), true, _options, optionsChanged, createSql);
        
        try {
            _database.execute(alterMasterSql, (String)createSql.value, null);
        } catch (final SAException ex) {
            ex.setLocalizedMessage(MessageText.format(
                SAUtils.getLocalizedString("MLUSER_ERRM_MODIFY_FAILED"),
                getDisplayName()));
                
            throw (ex);
        }

        // The caches are updated only after the statement succeeds, so a failed ALTER leaves them
        // at the old values and revert() can still restore those values.
        _serverConnTypeCache = _serverConnType;
        _serverConnectCache  = _serverConnect;
        _optionsCache        = _options;
        
        return (true);
    } // _executeAlterSynchronizationUser()


    /**
     * Executes the DROP SYNCHRONIZATION USER statement used to drop this
     * object from the database.
     * 
     * @throws SAException
     */
    protected void _executeDropSynchronizationUser() throws SAException
    {
        final StringBuilder   sql = new StringBuilder(128);

        sql.append("DROP SYNCHRONIZATION USER ");
        sql.append(_database.quoteIdentifier(_name));

        try {
            _database.execute(sql.toString());
        } catch (final SAException ex) {
            ex.setLocalizedMessage(MessageText.format(
                SAUtils.getLocalizedString("MLUSER_ERRM_DELETE_FAILED"),
                getDisplayName()));
                
            throw (ex);
        }
        
        // Subscriptions of the dropped user are pruned from the cached subscription set only after
        // the DROP succeeds, which keeps the cache consistent with the database.
        _database.getMobiLinkSubscriptionSet()._removeAllForUser(_name);
    } // _executeDropSynchronizationUser()

} // class SAMobiLinkUser
