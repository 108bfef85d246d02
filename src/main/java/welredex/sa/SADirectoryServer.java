package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.Icon;

/**
 * The SADirectoryServer class represents a SQL Anywhere agnostic directory access server
 * in a database. Directory servers have the following properties:
 * <ul>
 * <li>server id (read-only)
 * <li>name
 * <li>directory info
 * <ul>
 *     <li>root
 *     <li>sub-directory levels
 *     <li>create directories
 *     <li>read-only
 *     <li>delimiter
 * </ul>
 * </ul>
 *
 * @see SADatabase
 */
public class SADirectoryServer extends SAObject<SADirectoryServer> {
    /* dir server setting values */
    public static final String SQL_YES                          = "YES";
    public static final String SQL_NO                           = "NO";
    
    /** Query for the sub-directory names. Parameters are:
     * 0: the quoted directory access server name.
     */
    protected static final String SQL_SELECT_SUBDIRECTORIES     = "SELECT table_name FROM dbo.sp_remote_tables( {0}, NULL, NULL, NULL, 1 )";

    protected static final String SQL_ROOT                      = "ROOT";
    protected static final String SQL_SUBDIRS                   = "SUBDIRS";
    protected static final String SQL_CREATEDIRS                = "CREATEDIRS";
    protected static final String SQL_READONLY                  = "READONLY";
    protected static final String SQL_DELIMITER                 = "DELIMITER";

    protected static final String SQL_TRUE                      = "TRUE";
    protected static final String SQL_1                         = "1";
    protected static final String SQL_FALSE                     = "FALSE";
    protected static final String SQL_0                         = "0";

    
    /**
     * Builds directory access server location string.
     * The directory info settings are ';'-separated.
     *
     * @param directoryInfo the directory info settings.
     * @param rootDirectory the root directory in which the data files associated
     *                      with the external table are located.
     * @return the location string.
     */
    public static String buildLocation( String directoryInfo, String rootDirectory ) {
        // Builds a location in the form parseLocation accepts, as long as directoryInfo is
        // non-empty and contains no unescaped ';'.
        StringBuilder location = new StringBuilder( 128 );
        
        location.append( directoryInfo );
        // The three semicolons produce the two empty middle fields that parseLocation requires
        // between the directory info and the root.
        location.append( ";;;" );
        
        if( rootDirectory == null || rootDirectory.isEmpty() ) {
            // An empty or null root becomes "." so the final field is never empty. For example,
            // buildLocation("ROOT=x", "") gives "ROOT=x;;;.".
            location.append( '.' );
        } else {
            location.append( rootDirectory );
        }
        
        return location.toString();
    }

    /**
     * Parses directory access server location string.
     * The input location is '<directory-info>;;;<root-directory>'.
     * The directory info settings are ';'-separated.
     *
     * An exception is thrown if the location string is invalid.
     * 
     * @param location the directory access server location string.
     * @param escape the escape character for semicolons.
     * @return a two-element string array of directory info and root directory.
     * @throws IllegalArgumentException if the location string is invalid.
     */
    public static String[] parseLocation( String location, Character escape ) {
        // A null or empty location returns null rather than throwing, so callers must handle a
        // null array.
        if( location == null || location.isEmpty() ) {
            return null;
        }

        List<String> parts = new ArrayList<String>();

        // check for a non-escaped semicolon to determine the delimiter: '.' or ';'
        boolean hasSemicolons = false;
        for( int i = 0, len = location.length(); i < len; ++i ) {
            // A semicolon at index 0 always counts as unescaped. Only the single preceding
            // character is checked, so an escaped escape character still hides the semicolon that
            // follows it.
            if( location.charAt( i ) == ';' && ( escape == null || i == 0 || location.charAt( i - 1 ) != escape ) ) {
                hasSemicolons = true;
                break;
            }
        }
        
        // split location
        char delimiter = hasSemicolons ? ';' : '.';
        int position = 0;
        for( int i = 0, len = location.length(); i < len; ++i ) {
            // The same escape rule applies here as in the semicolon scan. Escape characters are
            // kept in the returned substrings and are not stripped.
            if( location.charAt( i ) == delimiter && ( escape == null || i == 0 || location.charAt( i - 1 ) != escape ) ) {
                parts.add( location.substring( position, i ) );
                position = i + 1;
            }
        }
        // The text after the last delimiter is always added, so a trailing delimiter yields an
        // empty final part and an input with no delimiter yields one part.
        parts.add( location.substring( position ) );

        // validate location parsing
        if( parts.size() != 4 || parts.get( 0 ).isEmpty() || !parts.get( 1 ).isEmpty() || !parts.get( 2 ).isEmpty() ) {
            // Exactly four parts with two empty middle ones are required; for example
            // "ROOT=c:\\d;;;sub" splits into "ROOT=c:\\d", "", "" and "sub". A ';' inside the
            // directory info itself would add parts and fail here unless it is escaped.
            throw new IllegalArgumentException( "Can't parse location: \"" + location + '"' + ( escape != null ? " with escape char '" + escape + "'" : "" ) );
        }

        // return directory info and root directory
        return new String[] { parts.get( 0 ), parts.get( 3 ) };
    }

    
    /** The server id. Read-only. */
    protected long              _serverId;
    
    /** The directory access server name. */
    protected String            _name;
    
    /** The directory info settings string. */
    protected String            _directoryInfo;
    
    /** Flag for whether directory info settings contain key=value settings. */
    protected boolean           _isDirectoryInfoParsable;
    
    /** The root directory location. Read-only if directory info is unparsable. */
    protected String            _rootDirectory;

    /** The number of sub-directory levels to search for files. Read-only if directory info is unparsable. */
    protected String            _subDirectoryLevels;

    /** Flag that indicates whether files can be created. Can be a number or 'YES'/'NO'. Read-only if directory info is unparsable. */
    protected String            _isDirectoryCreationEnabled;
    
    /** Flag that indicates whether files can be modified. Can be a number or 'YES'/'NO'. Read-only if directory info is unparsable. */
    protected String            _isReadOnly;
    
    /** The delimiter setting. Read-only if directory info is unparsable. */
    protected String            _delimiter;
    
    /** The list of directory names under the root directory. */
    protected List<String>      _subDirectoryNames;
    
    /** Flag indicating whether sub-directory names have been loaded. */
    protected boolean           _areSubDirectoryNamesLoaded;

    
    /**
     * Constructs a new, empty SADirectoryServer object for the given database. By default,
     * the SADirectoryServer object has an unloaded, modifiable state.
     *
     * @param database the database to which the SADirectoryServer object belongs.
     * @see SAObjectSet
     * @see SAObject
     * @see SADirectoryServer
     */
    public SADirectoryServer( SADatabase database ) {
        super( database );
    }

    @Override
    public void destroy() {
        // Calling this again after it has already run has no effect.
        if( _isDestroyed ) {
            return;
        }

        // release resources
        _name = null;
        _directoryInfo = null;
        _rootDirectory = null;
        _subDirectoryLevels = null;
        _isDirectoryCreationEnabled = null;
        _isReadOnly = null;
        _delimiter = null;
        _subDirectoryNames = null;

        super.destroy();
    }

    /*
     * Server Property Getter/Setter Methods
     */
    
    /**
     * Returns the server id.
     *
     * @return the server id.
     */
    public long getServerId() {
        // A new, unsaved server has no id until it has been loaded.
        if( !_isLoaded ) {
            throw new UnsupportedOperationException( "Can't obtain a new directory access server's server id" );
        }

        return _serverId;
    }

    /**
     * Returns the directory access server name.
     *
     * @return the directory access server name;
     *         <code>null</code> if no name has been set.
     */
    public String getName() {
        return _name;
    }

    /**
     * Sets the directory access server name.
     *
     * @param name the directory access server name.
     */
    public void setName( String name ) {
        // Every setter is allowed only before the first load; a loaded server cannot be changed
        // through this class.
        if( _isLoaded ) {
            throw new UnsupportedOperationException( "Can't modify an existing directory access server's name" );
        }

        _name = name;
    }

    /**
     * Returns the directory info settings string.
     *
     * @return the directory info settings string;
     *         <code>null</code> if no directory info has been set.
     * @see #_directoryInfo
     * @see #_isDirectoryInfoParsable
     * @see #_rootDirectory
     */
    public String getDirectoryInfo() {
        return _directoryInfo;
    }

    /**
     * Sets the directory info settings string.
     *
     * @param directoryInfo the directory info settings string.
     * @see #_directoryInfo
     * @see #_isDirectoryInfoParsable
     * @see #_rootDirectory
     */
    public void setDirectoryInfo( String directoryInfo ) {
        if( _isLoaded ) {
            throw new UnsupportedOperationException( "Can't modify an existing directory access server's directory info" );
        }

        _directoryInfo = directoryInfo;
        // The info counts as parsable if it contains any '='. A null argument throws
        // NullPointerException here, after the field has already been assigned.
        _isDirectoryInfoParsable = _directoryInfo.indexOf( '=' ) != -1;
    }
    
    /**
     * Returns flag that indicates whether directory info is parsable.
     *
     * @return <code>true</code> if directory info is parsable;
     *         <code>false</code> otherwise.
     * @see #_isDirectoryInfoParsable
     */
    public boolean isDirectoryInfoParsable() {
        return _isDirectoryInfoParsable;
    }

    /**
     * Returns the root directory name;
     *
     * @return the root directory name;
     *         <code>null</code> if no root directory has been set.
     */
    public String getRootDirectory() {
        return _rootDirectory;
    }

    /**
     * Sets the root directory name.
     *
     * @param rootDirectory the root directory name.
     */
    public void setRootDirectory( String rootDirectory ) {
        if( _isLoaded ) {
            throw new UnsupportedOperationException( "Can't modify an existing directory access server's root directory" );
        }

        _rootDirectory = rootDirectory;
    }

    /**
     * Returns the root directory to display in the detail panel.
     *
     * @return the root directory to display in the detail panel;
     *         <code>null</code> if not to be displayed.
     * @see #_isDirectoryInfoParsable
     * @see #_rootDirectory
     */
    public String getDisplayRootDirectory() {
        return _isDirectoryInfoParsable ? _rootDirectory : null;
    }

    /**
     * Returns the number of levels of sub-directories.
     *
     * @return the number of levels of sub-directories;
     *         <code>null</code> if not available.
     * @see #_subDirectoryLevels
     */
    public String getSubDirectoryLevels() {
        return _subDirectoryLevels;
    }

    /**
     * Sets the number of levels of sub-directories.
     *
     * @param subDirectoryLevels the number of levels of sub-directories.
     * @see #_subDirectoryLevels
     */
    public void setSubDirectoryLevels( String subDirectoryLevels ) {
        if( _isLoaded ) {
            throw new UnsupportedOperationException( "Can't modify an existing directory access server's sub-directory levels" );
        }
        
        _subDirectoryLevels = subDirectoryLevels;
    }

    /**
     * Returns the sub-directory levels to display in the detail panel.
     *
     * @return the sub-directory levels to display in the detail panel;
     *         <code>null</code> if not to be displayed.
     * @see #_isDirectoryInfoParsable
     * @see #_subDirectoryLevels
     */
    public String getDisplaySubDirectoryLevels() {
        if( !_isDirectoryInfoParsable ) {
            return null;
        }
        
        // if not displaying null, check for empty value and default to "0" instead
        return ( _subDirectoryLevels == null || _subDirectoryLevels.isEmpty() ? SQL_0 : _subDirectoryLevels );
    }

    /**
     * Indicates whether directory creation is enabled.
     * The value is <code>String</code> that is a number, 'YES', or 'NO'.
     *
     * @return the directory creation setting.
     * @see #_isDirectoryCreationEnabled
     */
    public String isDirectoryCreationEnabled() {
        return _isDirectoryCreationEnabled;
    }

    /**
     * Sets flag that indicates whether directory creation is enabled.
     *
     * @param directoryCreationEnabled the directory creation setting.
     * @see #_isDirectoryCreationEnabled
     */
    public void setDirectoryCreationEnabled( String directoryCreationEnabled ) {
        if( _isLoaded ) {
            throw new UnsupportedOperationException( "Can't modify an existing directory access server's directory creation setting" );
        }
        
        _isDirectoryCreationEnabled = directoryCreationEnabled;
    }

    /**
     * Returns the directory creation to display in the detail panel.
     *
     * @return the directory creation setting to display in the detail panel;
     *         <code>null</code> if not to be displayed;
     *         or the stored setting if not a boolean value.
     */
    public String getDisplayDirectoryCreation() {
        if( !_isDirectoryInfoParsable ) {
            return null;
        }

        // Recognised boolean words are localized, and any other text is shown as stored.
        if( _isPositiveValue( _isDirectoryCreationEnabled ) ) {
            return SAUtils.getLocalizedString( "MISC_ENABLED" );
        } else if( _isNegativeValue( _isDirectoryCreationEnabled ) ) {
            return SAUtils.getLocalizedString( "MISC_DISABLED" );
        }

        return _isDirectoryCreationEnabled;
    }

    /**
     * Indicates whether files are read-only.
     * The value is <code>String</code> that is a number, 'YES', or 'NO'.
     *
     * @return the read-only setting.
     * @see #_isReadOnly
     */
    public String isReadOnly() {
        return _isReadOnly;
    }

    /**
     * Sets flag that indicates whether files are read-only.
     *
     * @param readOnly the read-only setting.
     * @see #_isReadOnly
     */
    public void setReadOnly( String readOnly ) {
        if( _isLoaded ) {
            throw new UnsupportedOperationException( "Can't modify an existing directory access server's file read-only setting" );
        }
        
        _isReadOnly = readOnly;
    }

    /**
     * Returns the read-only setting to display in the detail panel.
     *
     * @return the read-only setting to display in the detail panel;
     *         <code>null</code> if not to be displayed;
     *         or the stored setting if not a boolean value.
     * @see #_isDirectoryInfoParsable
     * @see #_isReadOnly
     */
    public String getDisplayReadOnly() {
        if( !_isDirectoryInfoParsable ) {
            return null;
        }

        if( _isPositiveValue( _isReadOnly ) ) {
            return SAUtils.getLocalizedString( "MISC_YES" );
        } else if( _isNegativeValue( _isReadOnly ) ) {
            return SAUtils.getLocalizedString( "MISC_NO" );
        }

        return _isReadOnly;
    }

    /**
     * Returns the delimiter setting.
     *
     * @return the delimiter;
     *         <code>null</code> if not available.
     * @see #_delimiter
     */
    public String getDelimiter() {
        return _delimiter;
    }

    /**
     * Sets the delimiter setting.
     *
     * @param delimiter the delimiter.
     * @see #_delimiter
     */
    public void setDelimiter( String delimiter ) {
        if( _isLoaded ) {
            throw new UnsupportedOperationException( "Can't modify an existing directory access server's delimiter" );
        }
        
        _delimiter = delimiter;
    }

    /**
     * Returns the delimiter to display in the detail panel.
     *
     * @return the delimiter setting to display in the detail panel;
     *         <code>null</code> if not to be displayed.
     */
    public String getDisplayDelimiter() {
        if( !_isDirectoryInfoParsable ) {
            return null;
        }

        if( _delimiter == null || _delimiter.isEmpty() ) {
            return SAUtils.getLocalizedString( "MISC_DEFAULT" );
        }
        
        return _delimiter;
    }
    
    /**
     * Returns the list of directory names under the current
     * directory access server root directory.
     *
     * @return the list of directory names.
     * @throws SAException if the sub-directory name list cannot be retrieved.
     */
    public List<String> getSubDirectoryNames() throws SAException {
        if( !_isLoaded ) {
            throw new UnsupportedOperationException( "Can't obtain a new directory access server's sub-directory names" );
        }

        // The names are loaded lazily on first call and cached until unload resets the flag.
        if( !_areSubDirectoryNamesLoaded ) {
            _loadSubDirectoryNames();
        }
        
        return _subDirectoryNames;
    }

    /**
     * Indicates whether the any proxy tables associated
     * with this directory access server are owned by a user
     * other than the current connection user.
     *
     * @return <code>true</code> if the directory access server
     *         has proxy tables owned by another user;
     *         <code>false</code> otherwise.
     * @throws SAException if the ownership of the proxy tables cannot be determined.
     */
    public boolean hasOtherOwnerProxyTables() throws SAException {
        long userId = _database.getCurrentUserId();
        for( SATable table : _database.getTableSet().getObjects() ) {
            Long serverId = table.getServerId();
            // Comparing with == unboxes serverId against the primitive long; the null check
            // prevents a NullPointerException for tables that have no server.
            if( serverId != null && serverId == _serverId && table.getOwnerId() != userId ) {
                return true;
            }
        }
        
        return false;
    }

    
    /*
     * SAObject Methods
     */

    /**
     * Loads the database's information into the current
     * SADirectoryServer object.
     *
     * @param reload if <code>true</code> then force a load of the
     *               database's information.
     * @throws SAException if the directory server could not be loaded.
     * @see SADatabase
     */
    @Override
    public void load( boolean reload ) throws SAException {
        // This records whether the object was loaded before this call, which decides whether
        // listeners get a changed or an added event.
        boolean isParentFired = _isLoaded;
        SAQuery query = _database.createQuery();
        SADirectoryServerSet serverSet = _database.getDirectoryServerSet();

        // prepare directory server for loading
        if( reload && isParentFired ) {
            unload();
        }

        // try to load directory server's information
        try {
            // The lookup is by name, so _name must be set and must match the server's current
            // name.
            query.open( SADirectoryServerSet.getQuerySQL( _database, _name ) );
            // When no row matches, _isLoaded stays false and the code below reports the server as
            // deleted.
            if( query.next() ) {
                load( query );
            } else {
                _isLoaded = false;
            }
        } catch( SAException exception ) {
            exception.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "DIRSERVER_ERRM_LOAD_FAILED" ), new Object[] { getDisplayName() } ) );
            throw exception;
        } finally {
            // The query is closed on both success and failure.
            query.close();
        }

        // directory server must have been loaded and valid to fire event
        if( _isLoaded ) {
            if( isParentFired ) {
                serverSet.objectChanged( this );
            } else {
                serverSet.objectAdded( this );
            }            

            return;
        }

        // directory server was removed from the database
        if( isParentFired ) {
            serverSet.objectRemoved( this );
        }
        throw new SAException( MessageText.format( SAUtils.getLocalizedString( "DIRSERVER_ERRM_WAS_DELETED" ), new Object[] { getDisplayName() } ) );
    }
    
    /**
     * Loads this SADirectoryServer object with the information
     * from the given SAQuery instance.
     *
     * @param query the directory server information query.
     * @throws SAException if the directory server could not be loaded.
     * @see SAQuery
     */
    @Override
    public void load( SAQuery query ) throws SAException {
        // get loaded information
        _serverId = query.getLong( SADirectoryServerSet.RSC_SRV_ID );
        _name = query.getString( SADirectoryServerSet.RSC_NAME );
        _directoryInfo = query.getString( SADirectoryServerSet.RSC_INFO );

        // parse information
        _parseDirectoryInfo( query.isYes( SADirectoryServerSet.RSC_READ_ONLY ) );
        
        // The loaded flag is set last, so a parse failure leaves the object unloaded.
        _isLoaded = true;
    }
    
    /**
     * Unloads this SADirectoryServer object.
     *
     * @throws SAException if an error occurs during the unload.
     */
    @Override
    public void unload() throws SAException {
        // reset state
        _isLoaded = false;
        // This resets the flags only; the field values are kept so a later load by _name still
        // works.
        _areSubDirectoryNamesLoaded = false;
    }

    /**
     * Creates the directory server represented by this SADirectoryServer object.
     * After creating the directory server, reload is called to update the
     * current SADirectoryServer instance. If the create is a success, the
     * SADirectoryServer object state is set to loaded and unmodifiable.
     *
     * @throws SAException if the directory server could not be created.
     * @see SADatabase
     */
    @Override
    public void create() throws SAException {
        // The statement is built from the setters before load(false) refreshes the id and parsed
        // settings from the catalog.
        _executeCreateDirectoryServer();

        // load the new directory server
        load( false );
    }

    /**
     * Directory access servers can't be modified.
     *
     * @return never returns.
     * @throws SAException never.
     * @throws UnsupportedOperationException always.
     */
    @Override
    public boolean modify() throws SAException {
        throw new UnsupportedOperationException( "Can't modify a directory access server" );
    }

    /**
     * Directory access servers can't be reverted.
     *
     * @throws UnsupportedOperationException always.
     */
    @Override
    public void revert() {
        throw new UnsupportedOperationException( "Can't modify a directory access server" );
    }

    /**
     * Deletes this SADirectoryServer object from the database. If the delete is a
     * success, the SADirectoryServer object state is set to default values, unloaded,
     * and modifiable. This also destroys/dereferences this SADirectoryServer instance.
     *
     * @throws SAException if the directory server could not be deleted.
     */
    @Override
    public void delete() throws SAException {
        // must delete all of the directory server's proxy tables for the following to work
        _dropProxyTables();
        
        // try to drop directory server from the database
        _executeDropDirectoryServer();

        /* All things being equal, the tupel was successfully deleted from SYSSERVER.
         * Therefore, delete from all our internal structures that depend on the database.
         */
        _database.getDirectoryServerSet().objectRemoved( this );
        unload();

        // no longer referenced, finalize
        destroy();
    }

    /**
     * Duplicates this SADirectoryServer object.
     *
     * @return a duplicate instance of this SADirectoryServer object.
     * @throws SAException if the duplicate cannot be created.
     */
    @Override
    public SADirectoryServer duplicate() throws SAException {
        // The copy has no database and is unloaded, so every setter below is accepted.
        SADirectoryServer newDirServer = new SADirectoryServer( null );

        // duplicate only the scalar values
        newDirServer.setDatabaseKey( _databaseKey );

        newDirServer.setName( _name );
        // This setter throws if _directoryInfo is null, so duplicating an object with no info
        // fails here.
        newDirServer.setDirectoryInfo( _directoryInfo );
        newDirServer.setRootDirectory( _rootDirectory );
        newDirServer.setSubDirectoryLevels( _subDirectoryLevels );
        newDirServer.setDirectoryCreationEnabled( _isDirectoryCreationEnabled );
        newDirServer.setReadOnly( _isReadOnly );
        newDirServer.setDelimiter( _delimiter );
        
        // The script is captured now because the copy, with no database, returns the stored
        // _script from getScript.
        newDirServer._script = getScript();

        return newDirServer;
    }

    /**
     * Returns the icon that represents this object.
     *
     * @param isOpen <code>true</code> for an open icon;
     *               <code>false</code> for a closed icon.
     * @return an icon to represent a object.
     * @see SAUtils
     */
    @Override
    public Icon getIcon( boolean isOpen ) {
        return SAUtils.getIcon( "dirserver", isOpen );
    }

    /**
     * Returns the name of this object to display to the user.
     *
     * @return the display name of a object.
     */
    @Override
    public String getDisplayName() {
        return _name;
    }

    /**
     * Returns the type of this object to display to the user.
     *
     * @return the display type of a object.
     */
    public String getDisplayType() {
        return SAUtils.getLocalizedString( "DIRSERVER_TYPE_DIRSERVER" );
    }

    /**
     * Returns this object's key value.
     *
     * @return this object's key value.
     */
    @Override
    public Object getKey() {
        // The id is autoboxed to a Long, and it is 0 until the object is loaded.
        return _serverId;
    }

    /**
     * Returns a unique string representation of this
     * object that acts as its lookup key.
     *
     * @return a unique string representation of this
     *         object that acts as its lookup key.
     */
    @Override
    public String getKeyString() {
        return SAUtils.buildKeyString( _name );
    }
    
    /**
     * Gets the SQL script that is equivalent to the object.
     *
     * @return the SQL script.
     * @throws SAException if the SQL script cannot be generated.
     * @see #_script
     */
    @Override
    public String getScript() throws SAException {
        // create or alter the object
        if( !_isLoaded && _database == null ) {
            return _script;
        } else {
            _script = SQLAnyUtils.buildScript( new String[] { _getCreateDirectoryServerStatement() } );
            return _script;
        }
    }

    
    /*
     * Helper Methods
     */
    
    /**
     * Indicates whether value is a positive boolean value ('YES', 'TRUE', or '1').
     *
     * @param value the value to check.
     * @return <code>true</code> if value is positive;
     *         <code>false</code> otherwise.
     */
    protected static boolean _isPositiveValue( String value ) {
        return value != null && ( value.equalsIgnoreCase( SQL_YES ) ||  value.equalsIgnoreCase( SQL_TRUE ) || value.equalsIgnoreCase( SQL_1 ) );
    }
    
    /**
     * Indicates whether value is a negative boolean value ('NO', 'FALSE', or '0') or <code>null</code> value.
     *
     * @param value the value to check.
     * @return <code>true</code> if value is negative;
     *         <code>false</code> otherwise.
     */
    protected static boolean _isNegativeValue( String value ) {
        // Null counts as negative, so a missing setting is displayed as disabled or "No".
        return value == null || value.equalsIgnoreCase( SQL_NO ) ||  value.equalsIgnoreCase( SQL_FALSE ) || value.equalsIgnoreCase( SQL_0 );
    }
    
    /**
     * Parses the directory info setting information.
     * 
     * @param isReadOnly default read-only setting flag, used when assigned to blank/<code>null</code> value.
     * @see #_database
     * @see #_directoryInfo
     * @see #_isDirectoryInfoParsable
     * @see #_rootDirectory
     * @see #_subDirectoryLevels
     * @see #_isDirectoryCreationEnabled
     * @see #_isReadOnly
     * @see #_delimiter
     */
    protected void _parseDirectoryInfo( boolean isReadOnly ) {
        boolean hasRoot = false;
        boolean hasNumLevels = false;
        boolean hasCreateDirs = false;
        boolean hasReadOnly = false;
        boolean hasDelimiter = false;

        // check if the connection info is parsable (contains '=')
        if( _directoryInfo.indexOf( '=' ) == -1 ) {
            _isDirectoryInfoParsable = false;
            _rootDirectory = null;
            _subDirectoryLevels = null;
            _isDirectoryCreationEnabled = null;
            _isReadOnly = null;
            _delimiter = null;
        } else {
            _isDirectoryInfoParsable = true;
            _rootDirectory = null;
            _subDirectoryLevels = null;
            _isDirectoryCreationEnabled = null;
            _isReadOnly = null;
            _delimiter = null;
        
            // StringTokenizer merges consecutive ';' and drops empty entries, so ";;" causes no
            // empty directives.
            StringTokenizer tok = new StringTokenizer( _directoryInfo, ";" );
            while( tok.hasMoreTokens() ) {
                String directiveKeyAndValue = tok.nextToken();
                String directiveKey;
                String directiveValue;
                
                // parse and store the directive key and value
                int idxEqual;
                // Entries with no '=', a leading '=' or a trailing '=' are skipped, so "ROOT="
                // leaves the root null. Only the first '=' splits, so the value may itself contain
                // '='.
                if( ( idxEqual = directiveKeyAndValue.indexOf( '=' ) ) != -1 && idxEqual != 0 && idxEqual != directiveKeyAndValue.length() - 1 ) {
                    directiveKey = directiveKeyAndValue.substring( 0, idxEqual );
                    directiveValue = directiveKeyAndValue.substring( idxEqual + 1 );
                } else {
                    continue;
                }
                
                // Keys are matched case-insensitively, and only the first occurrence of each key
                // is kept; later duplicates are ignored.
                if( !hasRoot && directiveKey.equalsIgnoreCase( SQL_ROOT ) ) {
                    hasRoot = true;
                    _rootDirectory = directiveValue;
                } else if(!hasNumLevels && directiveKey.equalsIgnoreCase( SQL_SUBDIRS ) ) {
                    hasNumLevels = true;
                    _subDirectoryLevels = directiveValue;
                } else if(!hasCreateDirs && directiveKey.equalsIgnoreCase( SQL_CREATEDIRS ) ) {
                    hasCreateDirs = true;
                    _isDirectoryCreationEnabled = directiveValue;
                } else if( !hasReadOnly && directiveKey.equalsIgnoreCase( SQL_READONLY ) ) {
                    hasReadOnly = true;
                    _isReadOnly = directiveValue;
                } else if( !hasDelimiter && directiveKey.equalsIgnoreCase( SQL_DELIMITER ) ) {
                    hasDelimiter = true;
                    _delimiter = directiveValue;
                }
            }
        }

        // assign default (derived from the server read-only setting) if not available in directory info
        if( _isReadOnly == null && _database.isAlterServerReadOnlyAvailable() )
        {
            // This stores "YES"/"NO", which the positive-value test in
            // _getCreateDirectoryServerStatement recognises.
            _isReadOnly = ( isReadOnly ? SQL_YES : SQL_NO );
        }
    }

    /**
     * Returns the directory info string. If provided at creation,
     * that is returned otherwise the set values are assembled into an
     * ODBC/JDBC-style connection string as it would be stored in the
     * directory info server field.
     *
     * @return the directory info string.
     * @see #_directoryInfo
     * @see #_rootDirectory
     * @see #_subDirectoryLevels
     * @see #_isDirectoryCreationEnabled
     * @see #_isReadOnly
     * @see #_delimiter
     */
    protected String _getDirectoryInfo() {
        // A stored info string takes precedence, and the individual settings are ignored whenever
        // it is non-empty.
        if( _directoryInfo != null && !_directoryInfo.isEmpty() ) {
            return _directoryInfo;
        } else {
            StringBuilder newInfo = new StringBuilder( 128 );

            // assign all settings
            newInfo.append( SQL_ROOT ).append( '=' );
            // ROOT is always written, even when _rootDirectory is null, which produces the text
            // "ROOT=null".
            newInfo.append( _rootDirectory );

            if( _subDirectoryLevels != null && !_subDirectoryLevels.isEmpty() ) {
                newInfo.append( ';' ).append( SQL_SUBDIRS ).append( '=' ).append( _subDirectoryLevels );
            }

            if( _isDirectoryCreationEnabled != null && !_isDirectoryCreationEnabled.isEmpty() ) {
                newInfo.append( ';' ).append( SQL_CREATEDIRS ).append( '=' ).append( _isDirectoryCreationEnabled );
            }

            // never add READONLY if ALTER SERVER read-only is available
            if( !_database.isAlterServerReadOnlyAvailable() && _isReadOnly != null && !_isReadOnly.isEmpty() ) {
                newInfo.append( ';' ).append( SQL_READONLY ).append( '=' ).append( _isReadOnly );
            }

            if( _delimiter != null && !_delimiter.isEmpty() ) {
                newInfo.append( ';' ).append( SQL_DELIMITER ).append( '=' ).append( _delimiter );
            }

            return newInfo.toString();
        }
    }
    
    /**
     * Loads the names of the directories under the current directory access server's root.
     *
     * @throws SAException if the sub-directories cannot be loaded.
     * @see #_database
     * @see #_name
     * @see #_areSubDirectoryNamesLoaded
     */
    protected void _loadSubDirectoryNames() throws SAException {
        SAQuery query = _database.createQuery();
        // The list is replaced before the query runs, so a failed query leaves an empty list and
        // the loaded flag false, and the next call retries.
        _subDirectoryNames = new ArrayList<String>();
        String sql = MessageText.format( SQL_SELECT_SUBDIRECTORIES, new Object[] { _database.quoteString( _name ) } );
        try {
            query.open( sql );
            while( query.next() ) {
                String directoryName = query.getString( 1 );
                _subDirectoryNames.add( directoryName );
            }
        } catch( SAException exception ) {
            exception.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "DIRSERVER_ERRM_LOAD_SUBDIRECTORY_SET_FAILED" ), new Object[] { getDisplayName() } ) );
            throw exception;
        } finally {
            query.close();
        }

        // always add '.' as root location if not included in returned names
        if( _subDirectoryNames.isEmpty() || !_subDirectoryNames.get( 0 ).equals( "." ) ) {
            _subDirectoryNames.add( "." );
        }
        
        // Sorting happens after "." is appended, so "." ends up among the names by string order
        // rather than in a fixed position.
        Collections.sort( _subDirectoryNames );
        _areSubDirectoryNamesLoaded = true;
    }
    
    /**
     * Executes the 'CREATE SERVER' statement (used by create method).
     *
     * @throws SAException if the directory server cannot be created.
     * @see #_getCreateDirectoryServerStatement()
     */
    protected void _executeCreateDirectoryServer() throws SAException {
        // try to create directory server in the database
        try {
            _database.execute( _getCreateDirectoryServerStatement() );
        } catch( SAException exception ) {
            exception.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "DIRSERVER_ERRM_CREATE_FAILED" ), new Object[] { getDisplayName() } ) );
            throw exception;
        }
    }

    /**
     * Returns the 'CREATE SERVER' statement used for creating this directory server.
     * Note that it lacks a trailing semicolon.
     * 
     * @return the 'CREATE SERVER' SQL statement used to create this directory server.
     * @see #_database
     * @see #_name
     * @see #_getDirectoryInfo()
     * @see #_isReadOnly
     */
    protected String _getCreateDirectoryServerStatement() {
        StringBuilder sql = new StringBuilder( 128 );
        
        // build create statement
        sql.append( "CREATE SERVER " );
        sql.append( _database.quoteIdentifier( _name ) );
        sql.append( " CLASS 'DIRECTORY' USING " );
        // The info string is passed as a quoted SQL string literal after USING.
        sql.append( _database.quoteString( _getDirectoryInfo() ) );
        
        // add READ ONLY only if ALTER SERVER read-only is available
        if( _database.isAlterServerReadOnlyAvailable() && _isPositiveValue( _isReadOnly ) ) {
            sql.append( " READ ONLY ON" );
        }

        return sql.toString();
    }
    
    /**
     * Drops all proxy tables associated with this directory server.
     *
     * @throws SAException if the proxy table cannot be deleted.
     * @see #_database
     * @see #_serverId
     */
    protected void _dropProxyTables() throws SAException {
        // drop all proxy tables associated with this directory server id
        Set<SATable> tables = new LinkedHashSet<SATable>( _database.getTableSet().getObjects() );

        for( SATable table : tables ) {
            Long tableServerId = table.getServerId();
            // The null check is needed because unboxing a null server id for == would throw.
            if( tableServerId != null && tableServerId == _serverId ) {
                table.delete();
            }
        }
    }
    
    /**
     * Executes the 'DROP SERVER' statement (used by delete method).
     *
     * @throws SAException if the directory server cannot be dropped.
     * @see #_database
     * @see #_name
     */
    protected void _executeDropDirectoryServer() throws SAException {
        StringBuilder sql = new StringBuilder( 128 );

        // build drop statement
        sql.append( "DROP SERVER " );
        sql.append( _database.quoteIdentifier( _name ) );

        // execute the drop
        try {
            _database.execute( sql.toString() );
        } catch( SAException exception ) {
            exception.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "DIRSERVER_ERRM_DELETE_FAILED" ), new Object[] { getDisplayName() } ) );
            throw exception;
        }
        
        // all external logins for this directory server must be removed
        _database.getExternalLoginSet()._removeAllForServer( _serverId );
    }
}
