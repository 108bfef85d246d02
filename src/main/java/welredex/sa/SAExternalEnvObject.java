package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.math.BigDecimal;
import java.sql.Timestamp;

import javax.swing.Icon;

/**
 *
 * A class for managing External Environment Objects.
 *
 */
public class SAExternalEnvObject extends SAObject<SAExternalEnvObject>
{
    /**
     * SQL that fetches contents of a specific external environment object
     */
    protected static final String SQL_SELECT_CONTENTS =
        "SELECT contents FROM SYS.SYSEXTERNENVOBJECT WHERE \"name\" = '{0}'";

    /**
     * External environment object id of the object
     */
    protected BigDecimal _objectId;
    
    /**
     * Owner id of the object
     */
    protected long _ownerId;
    
    /**
     * External environment id
     */
    protected BigDecimal _externalEnvId;
    
    /**
     * External environment object name
     */
    protected String _name;
    
    /**
     * Owner
     */
    protected String _owner;
    
    /**
     * External environment name
     */
    protected String _externalEnvName;

    /**
     * Built-in external environment type
     */
    protected SAExternalEnv.EnvType _builtinEnvType;

    /**
     * Last update time
     */
    protected Timestamp _updateTime;

    /**
     * Comment (description)
     */
    protected String _comment;

    /**
     * The external environment object's contents (as bytes)
     */
    protected byte[] _contents;

    /**
     * The external environment object's contents, converted to a String (only
     * used when the environment's objects are representable as Strings)
     */
    protected String _contentsString;

    /**
     * The file name for the external environment object's code
     */
    protected String _fileName;
    
    /**
     * Whether or not the file name has changed since the last load -- used when
     * determining whether or not to run the external object update.
     */
    protected boolean _isFileNameModified;
    
    /**
     * Whether or not we have loaded the contents
     */
    protected boolean _areContentsLoaded;

    /**
     * Comment cache (for undo)
     */
    protected String _commentCache;
   
    /**
     * Constructor
     * 
     * @param database the parent database
     */
    public SAExternalEnvObject(SADatabase database)
    {
        super(database);
    }
    
    /**
     * Prepares the object for garbage collection
     */
    public void destroy()
    {
        if (_isDestroyed)
        {
            return;
        }
        
        _objectId = null;
        _externalEnvId = null;
        _name = null;
        _owner = null;
        _externalEnvName = null;
        _builtinEnvType = null;
        _updateTime = null;
        _comment = null;
        _contents = null;
        _contentsString = null;
        _fileName = null;
        _commentCache = null;
        
        super.destroy();
    }
    
    /**
     * Returns the object id
     * 
     * @return the object id
     */
    public BigDecimal getObjectId()
    {
        // Identifiers exist only once the object has been read from the database, so a new unsaved
        // object throws here instead of returning null.
        if (_isLoaded)
        {
            return _objectId;
        }
        
        throw new UnsupportedOperationException("Can't obtain a new external environment object's object id");
    }
    
    /**
     * Returns the owner id
     * 
     * @return the owner id
     */
    public long getOwnerId()
    {
        if (_isLoaded)
        {
            return _ownerId;
        }
        
        throw new UnsupportedOperationException("Can't obtain a new external environment object's owner id");
    }
    
    /**
     * Returns the external environment id
     * 
     * @return the external environment id
     */
    public BigDecimal getExternalEnvId()
    {
        if (_isLoaded)
        {
            return _externalEnvId;
        }
        
        throw new UnsupportedOperationException("Can't obtain a new external environment object's external environment object id");
    }
    
    /**
     * Gets the name of the external environment object
     * 
     * @return the name of the external environment object
     */
    public String getName()
    {
        return _name;
    }
    
    /**
     * Sets the name of the external environment object
     * 
     * @param name the new name
     */
    public void setName(String name)
    {
        // The name is the lookup key for every query and statement, so it may only be set before
        // the object is first loaded.
        if (_isLoaded)
        {
            throw new UnsupportedOperationException("Can't modify an existing external environment object's name");
        }
        
        _name = name;
    }    

    /**
     * Gets the owner
     * 
     * @return the owner
     */
    public String getOwner()
    {
        return _owner;
    }
    
    /** 
     * Returns the display name for the external environment type 
     * 
     * @return the display name for the external environment type 
     */
    public String getDisplayExternalEnvName()
    {
    	return SAExternalEnv.getDisplayName(_externalEnvName, _builtinEnvType);
    }
    
    /**
     * Returns the name of the external environment
     * 
     * @return the external environment
     */
    public String getExternalEnvName()
    {
        return _externalEnvName;
    }
    
    /**
     * Sets the external environment for the object to the named external
     * environment
     * 
     * @param externalEnvName the new external environment
     */
    public void setExternalEnvName(String externalEnvName)
    {
        _externalEnvName = externalEnvName;
    }
    
    /**
     * Gets the built-in external environment type (or null if not a
     * built-in external environment)
     * 
     * @return the built-in external environment type
     */
    public SAExternalEnv.EnvType getBuiltinEnvType()
    {
        return _builtinEnvType;
    }
    
    /** 
     * Returns the update time stamp
     * 
     * @return the update time stamp
     */
    public Timestamp getUpdateTime()
    {
        return _updateTime;
    }
    
    /**
     * Gets the comment
     * 
     * @return the comment
     */
    public String getComment()
    {
        return _comment;
    }
    
    /**
     * Sets the comment
     * 
     * @param comment the new comment
     */
    public void setComment(String comment)
    {
        _comment = comment;
    }
    
    /**
     * Gets the current contents (as bytes)
     * 
     * @return the contents as bytes
     * @throws SAException if a database error occurs
     */
    public byte[] getContents() throws SAException
    {
        // A new unsaved object skips the query and returns whatever is held in memory, which may
        // be null.
        if (_isLoaded)
        {
            // Contents are fetched lazily and cached until unload or a file name update clears the
            // flag.
            if (!_areContentsLoaded)
            {
                _loadContents();
            }
        }
        
        return _contents;
    }
    
    /**
     * Gets the current contents (as a String)
     * 
     * @return the contents as a String
     * @throws SAException if a database error occurs
     * @throws AssertionError always if the external objects for the parent
     *     external environment aren't representable as Strings
     */
    public String getContentsAsString() throws SAException
    {
        // Only built-in environments whose objects are text have a string form; any other
        // environment fails here before any query is run.
        if ((_builtinEnvType == null) || !_builtinEnvType.areExternalObjectsStrings())
        {
            throw new AssertionError("Objects for this external environment are not representable as Strings");
        }
        
        if (_isLoaded)
        {
            if (!_areContentsLoaded)
            {
                _loadContents();
            }
        }
        
        return _contentsString;
    }
    
    /**
     * Gets the file name for the external environment object's code
     * 
     * @return the file name
     */
    public String getFileName()
    {
        return _fileName;
    }
    
    /**
     * Sets the file name for the external environment object's code
     * 
     * @param fileName the new file name
     */
    public void setFileName(String fileName)
    {
        _fileName = fileName;
        _isFileNameModified = true;
    }

    /**
     * Loads this external environment object from the database
     * 
     * @param reload whether or not to unload and reload the object
     * @throws SAException if an error occurs (e.g., the object no longer exists
     *     in the database)
     */
    public void load(boolean reload) throws SAException
    {
        // The loaded state is captured before any unload so the set can be told whether this was a
        // change or an addition.
        boolean wasLoaded = _isLoaded;
        SAQuery query = _database.createQuery();
        SAExternalEnvObjectSet externalEnvObjectSet = _database.getExternalEnvObjectSet();

        if (reload)
        {
            if (wasLoaded)
            {
                unload();
            }
        }
        
        try
        {
            // Passing a null name would select every object, and only the first row would be used.
            query.open(SAExternalEnvObjectSet.getQuerySQL(_database, _name));
                
            if (query.next())
            {
                // Found the object
                load(query);        
            }
            else
            {
                _isLoaded = false;
            }
        }
        
        catch (SAException e)
        {
            e.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("EXTENVOBJ_ERRM_LOAD_FAILED"), new Object[]{getDisplayName()}));                  
            throw e;
        }
        
        finally
        {
            query.close();
        }
        
        // A missing row leaves the loaded flag false, because only load(SAQuery) sets it.
        if (_isLoaded)
        {
            // Update the parent database's external environment object set
            
            if (wasLoaded)
            {
                externalEnvObjectSet.objectChanged(this);
            }
            else
            {
                externalEnvObjectSet.objectAdded(this);
            }
        }
        
        else
        {
            // External environment object was not found in the database
            
            if (wasLoaded)
            {
                // An object that was loaded but is no longer found is dropped from the set before
                // the error is thrown.
                externalEnvObjectSet.objectRemoved(this);
            }
                        
            throw new SAException(MessageText.format(SAUtils.getLocalizedString("EXTENVOBJ_ERRM_WAS_REMOVED"), new Object[]{getDisplayName()}));  
        }
    }
    
    /**
     * Sets the metadata for this external environment object from the current
     * row in the given resultset
     * 
     * @param query  open query on the resultset that should have information
     *     for the external environment object that this object holds
     * @throws SAException if a database error occurs
     */
    public void load(SAQuery query) throws SAException
    {
        _objectId = query.getBigDecimal(SAExternalEnvObjectSet.RSC_OBJECT_ID);
        _ownerId = query.getLong(SAExternalEnvObjectSet.RSC_OWNER_ID);    
        _externalEnvId = query.getBigDecimal(SAExternalEnvObjectSet.RSC_EXTENV_ID);
        _name = query.getString(SAExternalEnvObjectSet.RSC_NAME);    
        _owner = query.getString(SAExternalEnvObjectSet.RSC_OWNER);  
        _externalEnvName = query.getString(SAExternalEnvObjectSet.RSC_EXTENV);
        _updateTime = query.getTimestamp(SAExternalEnvObjectSet.RSC_UPDATE_TIME);
        _comment = query.getString(SAExternalEnvObjectSet.RSC_COMMENT);           
        
        // This is null for a non built-in environment, and string contents and the string getter
        // depend on it.
        _builtinEnvType = SAExternalEnv.EnvType._decode(_externalEnvName);
        
        _isLoaded = true;
        // Loading resets the dirty flag and the comment cache, so a later modify only applies
        // edits made after this point.
        _isFileNameModified = false;
        _commentCache = _comment;
    }

    /**
     * Unloads the object and marks its contents as not loaded.
     * 
     * @throws SAException if an unexpected error occurs
     */
    public void unload() throws SAException
    {
        _isLoaded = false;
        _areContentsLoaded = false;
    }

    /**
     * Creates this external environment object
     * 
     * @throws SAException if the external environment object could not be
     *     created
     */
    public void create() throws SAException
    {
        boolean added = false;
        
        try
        {
            // The load in the finally block runs only if the add succeeded. A failed comment still
            // refreshes the new object, and the comment error still propagates.
            added = _executeAddExternalEnvObject();
            _executeSetComment(false);
        }
        
        finally
        {
            if (added)
            {
                load(false);
            }
        }
    }
    
    /**
     * Modifies this external environment object
     * 
     * @return whether any changes were actually made to the external
     *     environment object
     * @throws SAException if the external environment object could not be
     *     updated
     */
    public boolean modify() throws SAException
    {
        // The non-short-circuit & makes both updates run even when the first reports a change.
        if (!_executeUpdateExternalEnvObject() & !_executeSetComment(true))
        {
            return false;
        }
        
        // Reloading notifies the set and updates the comment cache and timestamp.
        load(false);
        return true;
    }
    
    /**
     * Reverts any in-memory, uncommitted changes to the currently loaded
     * (committed) state of external environment object (in-memory changes are
     * lost)
     */
    public void revert()
    {
        // Only the comment is restored; a pending file name change is kept.
        _comment = _commentCache;
    }

    /**
     * Deletes this external environment object from the database
     * 
     * @throws SAException if the external environment object could not be
     *     deleted
     */
    public void delete() throws SAException
    {
        // The set and in-memory state are cleared only after the removal statement succeeds,
        // because a thrown exception stops here.
        _executeRemoveExternalEnvObject();
        _database.getExternalEnvObjectSet().objectRemoved(this);
        unload();
        destroy();
    }
    
    /**
     * Returns a new, unpersisted copy of this external environment object with
     * the same (committed) properties
     * 
     * @return the copy
     * @throws SAException if an unexpected error occurs
     */
    public SAExternalEnvObject duplicate() throws SAException
    {
        // The copy has no database and is not loaded, so its name can still be set.
        SAExternalEnvObject duplicate = new SAExternalEnvObject(null);
        
        duplicate.setDatabaseKey(_databaseKey);
        duplicate.setName(_name);
        duplicate.setExternalEnvName(_externalEnvName);
        duplicate._script = getScript();
        
        return duplicate;
    }
    
    @Override
    public Icon getIcon(boolean small)
    {
    	return SAUtils.getIcon("extenvobj", small);
    }
    
    @Override
    public String getDisplayName()
    {
        return _name;
    }

    public String getDisplayType()
    {
        return SAExternalEnv.getDisplayExternalObjectTypeName(_builtinEnvType);
    }
    
    @Override
    public Object getKey()
    {
        return _objectId;
    }

    @Override
    public String getKeyString()
    {
        return SAUtils.buildKeyString(_name);
    }
    
    @Override
    public String getScript() throws SAException
    {
    	return _name;
    }

    /**
     * Loads the contents into _contents
     * 
     * @throws SAException if an error occurs
     */
    protected void _loadContents() throws SAException
    {
        SAQuery query = _database.createQuery();
        // The name is passed through prepareString before it is placed between the quotes of the
        // query text.
        String sql = MessageText.format(SQL_SELECT_CONTENTS, new Object[]{_database.prepareString(_name)});
        boolean found = false;

        try
        {
            query.open(sql);
                
            // This is an assignment, not a comparison: it records whether a row exists for the
            // check after the query is closed.
            if (found = query.next())
            {
                // Found the object
                _contents = query.getBytes(1);
                // Bytes are decoded with the platform default charset.
                _contentsString = ((_builtinEnvType != null) && _builtinEnvType.areExternalObjectsStrings())
                                  ? new String(_contents)
                                  : null;
            }
        }
        
        catch (SAException e)
        {
            e.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("EXTENVOBJ_ERRM_LOAD_CONTENTS_FAILED"), new Object[]{getDisplayName()}));                  
            throw e;
        }
        
        finally
        {
            query.close();
        }
        
        // The missing-object error is raised after close so that the query is always released
        // first.
        if (!found)
        {
            // External environment object was not found in the database
            throw new SAException(MessageText.format(SAUtils.getLocalizedString("EXTENVOBJ_ERRM_WAS_REMOVED"), new Object[]{getDisplayName()}));  
        }
        
        _areContentsLoaded = true;
    }
    
    /**
     * Adds the external environment object to the database
     * 
     * @return true if the external environment object was successfully created
     * @throws SAException if a database error occurs
     */
    protected boolean _executeAddExternalEnvObject() throws SAException
    {        
        try
        {
            _database.addExternalEnvObject(_externalEnvName, _name, _fileName);
        }
        
        catch (SAException e)
        {
            e.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("EXTENVOBJ_ERRM_ADD_FAILED"), new Object[]{getDisplayName()}));                  
            throw e;
        }
        
        return true;
    }
    
    /**
     * Updates information for the external environment object if changed
     * 
     * @return whether any changes were actually made
     * @throws SAException if a database error occurs
     */
    protected boolean _executeUpdateExternalEnvObject() throws SAException
    {  
        // Only a changed file name triggers the update; the environment name alone does not.
        if (!_isFileNameModified)
        {
            return false;
        }
        
        try
        {
            _database.updateExternalEnvObject(_externalEnvName, _name, _fileName);
        }
        
        catch (SAException e)
        {
            e.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("EXTENVOBJ_ERRM_UPDATE_FAILED"), new Object[]{getDisplayName()}));                  
            throw e;
        }
        
        // The stored contents were replaced from the file, so the cached bytes are dropped and
        // re-fetched on the next read.
        _areContentsLoaded = false; // clear the cache (the contents have likely changed)
        
        return true;
    }    
    
    /**
     * Adds or updates a comment for an external environment object
     * 
     * @param modifying whether or not the external environment object is
     *        being created or modified
     * @return whether any changes were actually made
     * @throws SAException if a database error occurs
     */
    protected boolean _executeSetComment(boolean modifying) throws SAException
    {
        String statement = _getSetCommentStatement(modifying);
        
        if (statement == null)
        {
            return false;
        }
    
        try
        {
            _database.execute(statement);
        }
    
        catch (SAException e)
        {
            e.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("EXTENVOBJ_ERRM_SET_COMMENT_FAILED"), new Object[]{getDisplayName()}));                  
            throw e;
        }
        
        // The cache is updated only after a successful execute, so a failure leaves the change
        // still pending.
        _commentCache = _comment;
        
        return true;
    }
    
    /**
     * Gets a SQL statement for setting the comment for the external environment
     * object (if necessary)
     * 
     * @param modifying whether or not the object is being modified
     * @return a SQL statement to apply the comment, or null if none is needed
     */
    protected String _getSetCommentStatement(boolean modifying)
    {  
        // First check if we actually need to perform the operation

        if ((!modifying && ((_comment == null) || _comment.isEmpty()))
            || (modifying && (SQLAnyUtils.equals(_comment, _commentCache))))
        {
            // On create, an empty comment needs no statement. On modify, any difference from the
            // cache needs one, including clearing the comment.
            return null;
        }

        // Build the statement itself

        StringBuilder builder = new StringBuilder(128);

        builder.append("COMMENT ON EXTERNAL ENVIRONMENT OBJECT ");
        builder.append(_database.quoteString(_name));
        builder.append(" IS ");
        // An empty string is written as NULL, which removes the remark.
        if ((_comment != null) && !_comment.isEmpty())
        {
            builder.append(_database.quoteString(_comment));
        }
        else
        {
            builder.append("NULL");
        }

        return builder.toString();
    }    

    /**
     * Removes the external environment object from the database
     * 
     * @throws SAException if a database error occurs
     */
    protected void _executeRemoveExternalEnvObject() throws SAException
    {
        StringBuilder builder = new StringBuilder(128);

        builder.append("REMOVE EXTERNAL OBJECT ");
        builder.append(_database.quoteString(_name));
        
        // Listeners are told before the removal. If it fails, no changed event follows.
        _database.fireDatabaseObjectChanging(SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.EXTENVOBJ, this);
    
        try
        {
            _database.execute(builder.toString());
        }
        
        catch (SAException e)
        {
            e.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("EXTENVOBJ_ERRM_REMOVE_FAILED"), new Object[]{getDisplayName()}));                  
            throw e;
        }    
        
        _database.fireDatabaseObjectChanged(SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.EXTENVOBJ, this);
    }
}
