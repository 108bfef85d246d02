package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.List;

import javax.swing.Icon;

/**
 *  Represents a {@SAP} jar file.
 */

public class SAJarFile extends SAObject<SAJarFile> // NON jasper
{
    // ********************************************************
    // *************   Static methods
    // ********************************************************

    /**
     *  Gets the jar file display name
     */

    
    public static String getDisplayName(
            String  userName, // in
            String  fileName) // in
    {
        return SQLAnyUtils.buildNameWithOwner(userName, fileName);
    }

    // ********************************************************
    // *************   Constructors
    // ********************************************************

    /**
     *  Construct a <i>SAObject</i> instance
     */

    public SAJarFile(SADatabase database) // NON jasper
    {
        super(database);
    }

    // ********************************************************
    // *************   Destroy
    // ********************************************************

    /**
     *  Destroy this object
     */

    public void destroy() // ovr IObject
    {
        if(_isDestroyed)
        {
            return;
        }

        // Clears the cached attributes so a destroyed object keeps no references to the loaded
        // data. The early return above makes a second call a no-op, so the base class is only
        // destroyed once.
        _objectId         = null;
        _name             = null;
        _creator          = null;
        _fileName         = null;
        _createTime       = null;
        _updateTime       = null;
        _comment          = null;
        
        _javaClassNames   = null;
        _commentCache     = null;
        
        super.destroy();
    }

    // ********************************************************
    // *************   Properties
    // ********************************************************

    /**
     *  Gets the jar id
     */

    public int getJarId() // NON jasper
    {
        // The ids only exist once the object has been read from the database, so asking for them
        // on an object that is still being built for creation is refused.
        if(!_isLoaded)
        {
            throw new UnsupportedOperationException("Can't obtain a new Jar file's Jar id"); // NON jasper
        }
        
        return _jarId;
    }
    
    /**
     *  Gets the creator id
     */

    public long getCreatorId() // NON jasper
    {
        if(!_isLoaded)
        {
            throw new UnsupportedOperationException("Can't obtain a new Jar file's creator id"); // NON jasper
        }
        
        return _creatorId;
    }
    
    /**
     *  Gets the object id
     */

    public BigDecimal getObjectId() // NON jasper
    {
        if(!_isLoaded)
        {
            throw new UnsupportedOperationException("Can't obtain a new Jar file's object id"); // NON jasper
        }
        
        return _objectId;
    }

    /**
     *  Gets the jar file name
     */

    public String getName()
    {
        return _name;
    }

    /**
     *  Sets the jar file name
     */

    
    public void setName(
            String  name) // in
    {
        // The name is the lookup key used by load and by the COMMENT and REMOVE statements, so it
        // can only be set before the jar file exists on the server.
        if(_isLoaded)
        {
            throw new UnsupportedOperationException("Can't modify an existing Jar file's name"); // NON jasper
        }

        _name = name;
    }

    /**
     *  Gets the jar file creator
     */

    public String getCreator()
    {
        return _creator;
    }

    /**
     *  Gets the jar file file name
     */

    public String getFileName()
    {
        return _fileName;
    }

    /**
     *  Sets the jar file file name
     */

    
    public void setFileName(
            String  fileName) // in
    {
        _fileName = fileName;
        // Marks the file name as dirty so that modify() issues an update; the flag is cleared
        // again by load(query).
        _isFileNameModified = true;
    }

    /**
     *  Gets the jar file creation timestamp
     */

    public Timestamp getCreateTime()
    {
        return _createTime;
    }
    
    /**
     *  Gets the updated time
     */

    public Timestamp getUpdateTime()
    {
        return _updateTime;
    }

    /**
     *  Gets the jar file comment
     */

    public String getComment()
    {
        return _comment;
    }

    /**
     *  Sets the jar file comment
     */

    
    public void setComment(
            String  comment) // in
    {
        _comment = comment;
    }

    /**
     *  Sets the jar file Java class names
     */

    
    public void setJavaClassNames(
            List<String>    names) // in
    {
        _javaClassNames = names;
        // Marks the class list as dirty so that modify() issues an update even when the file name
        // is unchanged.
        _areJavaClassNamesModified = true;
    }

    // ********************************************************
    // *************   Methods
    // ********************************************************

    /**
     *  Reloads the jar file object cached information from the database
     */

    public void load(boolean loadChildren) throws SAException // ovr SAObject
    {
        boolean     wasLoaded = _isLoaded;
        SAQuery     query = _database.createQuery();
        SAJarFileSet jarFileSet = _database.getJarFileSet();

        // Only a reload of an already loaded object with children clears the loaded flag first;
        // whether the row is found afterwards decides the final state.
        if(loadChildren && wasLoaded)
        {
            unload();
        }


        try
        {
            // Looks the jar up by its name, so a null name would select every jar and load the
            // first row returned.
            query.open(SAJarFileSet.getQuerySQL(_database, _name));
            if(query.next())
            {
                // Only a returned row sets _isLoaded; when no row matches, the flag is cleared.
                load(query);
            }
            else
            {
                _isLoaded = false;
            }
        }
        catch(SAException e)
        {
            e.setLocalizedMessage(MessageText.format(
                    SAUtils.getLocalizedString("JARFILE_ERRM_LOAD_FAILED"),
                    new Object[] { getDisplayName() }));
            throw e; // NON jasper
        }
        finally
        {
            // The query is closed even when opening or reading fails, and the error is rethrown
            // with a jar-specific message.
            query.close();
        }

        // The set is told whether this object is new, changed or gone, depending on the loaded
        // state before and after the query.
        if(_isLoaded)
        {
            if(wasLoaded)
            {
                jarFileSet.objectChanged(this);
            }
            else
            {
                jarFileSet.objectAdded(this);
            }
        }
        else
        {
            if(wasLoaded)
            {
                jarFileSet.objectRemoved(this);
            }
    
            // A jar that cannot be found is reported as removed, also when it was never loaded,
            // such as a load straight after a failed create.
            throw new SAException(MessageText.format(
                    SAUtils.getLocalizedString("JARFILE_ERRM_WAS_REMOVED"),
                    new Object[] { getDisplayName() }));
        }
    }

    /**
     *  Reloads the jar file object cached information from the database
     */

    public void load(
            SAQuery     query) // in
            throws SAException // ovr SAObject
    {
        _jarId            = query.getInt(SAJarFileSet.RSC_JAR_ID);
        _creatorId        = query.getLong(SAJarFileSet.RSC_CREATOR_ID);
        _objectId         = query.getBigDecimal(SAJarFileSet.RSC_OBJECT_ID);
        _name             = query.getString(SAJarFileSet.RSC_NAME);
        _creator          = query.getString(SAJarFileSet.RSC_CREATOR);
        _fileName         = query.getString(SAJarFileSet.RSC_FILE_NAME);
        _createTime       = query.getTimestamp(SAJarFileSet.RSC_CREATE_TIME);
        _updateTime       = query.getTimestamp(SAJarFileSet.RSC_UPDATE_TIME);
        _comment          = query.getString(SAJarFileSet.RSC_COMMENT);

        // Reading a row resets both dirty flags and the comment snapshot, so later modify() calls
        // only persist changes made after this load.
        _isLoaded = true;
        _isFileNameModified = false;
        _areJavaClassNamesModified = false;
        _commentCache = _comment;
    }

    /**
     *  Unloads the jar file object cached information from the database
     */

    public void unload()
            throws SAException // ovr SAObject
    {
        _isLoaded = false;
    }
    
    /**
     *  Creates a <i>SAJarFile</i> object on the database server to match this
     *  object
     */

    public void create()
            throws SAException // ovr SAObject
    {
        boolean     wasAdded = false;

        try
        {
            // The comment is set only after the jar exists, since COMMENT ON JAVA JAR names an
            // existing jar.
            wasAdded = _executeAddJarFile();
            _executeSetComment(false);
        }
        finally
        {
            // If we actually added it to the database then create it

            if(wasAdded)
            {
                // The reload runs even if setting the comment failed, so the object reflects the
                // jar that was really created before the exception propagates.
                load(false);
            }
        }
    }

    /**
     *  Persists any modifications made to this jar file to the database
     */

    public boolean modify()
            throws SAException // ovr SAObject
    {
        boolean shouldReload = false;

        // Both steps always run; the object is reloaded once if either one changed something.
        if(_executeUpdateJarFile())
        {
            shouldReload = true;
        }

        if(_executeSetComment(true))
        {
            shouldReload = true;
        }

        // If there is no modifications we shouldn't refresh

        if(!shouldReload)
        {
            return false;
        }

        // Refresh the state

        load(false);
        return true;
    }

    /**
     *  Reverts any modifications made to this jar file but not yet persisted
     */

    public void revert() // ovr SAObject
    {
        // Only the comment can be reverted; file name and class name changes stay pending.
        _comment = _commentCache;
    }
    
    /**
     *  Delete the jar file from the database
     */

    public void delete()
            throws SAException // ovr SAObject
    {
        _executeRemoveJarFile();
        
        // Notification

        _database.getJarFileSet().objectRemoved(this);
        // The object is unloaded before it is destroyed so that destroy() does not see it as
        // loaded.
        unload();
        destroy();
    }
    
    // ********************************************************
    // ************  Methods  ISchemaObject
    // ********************************************************

    /**
     *  Duplicates the jar file attributes
     */

    public SAJarFile duplicate() // ovr SAObject
            throws SAException // NON jasper
    {
        SAJarFile   jarFile;
        
        // The copy is detached from any database and carries only the key, the name and the
        // script, so it is not loaded and its name can still be set.
        jarFile = new SAJarFile(null);
        jarFile.setDatabaseKey(_databaseKey);
        jarFile.setName(_name);
        jarFile._script = getScript();
        return jarFile;
    }
    
    // ********************************************************
    // ***********  Methods  ISchemaObject
    // ********************************************************

    /**
     *  Gets the jar file display icon
     */

    
    public Icon getIcon(
            boolean     disabled) // in
    {
        return SAUtils.getIcon("jarfile", disabled); // NON jasper
    }

    /**
     *  Gets the jar file display name
     */

    public String getDisplayName() // ovr SAObject
    {
        return _name;
    }

    /**
     *  Gets the jar file display type
     */

    public String getDisplayType() // ovr SAObject
    {
        return SAUtils.getLocalizedString("JARFILE_TYPE_JARFILE"); // NON jasper
    }

    /**
     *  Gets the jar file key
     */

    public Object getKey() // ovr SAObject
    {
        // The jar id is the key, while the key string is built from the name; the id is only
        // meaningful after a load.
        return _jarId;
    }
    
    /**
     *  Gets a string formed from the jar file's key.
     */

    public String getKeyString() // ovr SAObject
    {
        return SAUtils.buildKeyString(_name);
    }

    /**
     *  Gets the <i>SAJarFile</i> script to be used to create it (without the terminator)
     */

    public String getScript() // ovr SAObject
            throws SAException // NON jasper
    {
        return _name;
    }

    // ********************************************************
    // *************   Implementation
    // ********************************************************

    /**
     *  Adds this jar file to the database.
     *  Returns true if the jar file was added.
     */

    protected boolean _executeAddJarFile()
            throws SAException
    {
        try
        {
            _database.addJarFile(_fileName, _name, _javaClassNames);
        }
        catch(SAException e)
        {
            e.setLocalizedMessage(MessageText.format(
                    SAUtils.getLocalizedString("JARFILE_ERRM_ADD_FAILED"),
                    new Object[] { getDisplayName() }));
            throw e; // NON jasper
        }
        
        // Add all the java class requests to the cache here under the jar name
        _database.getJavaClassSet()._addAllForJarFile(_name);

        return true;
    }

    /**
     *  Updates this jar file in the database.
     *  Returns true if the jar file was updated, false otherwhise.
     */

    protected boolean _executeUpdateJarFile()
            throws SAException
    {
        // Nothing is sent to the server unless the file name or the class list was changed since
        // the last load.
        if(!_isFileNameModified && !_areJavaClassNamesModified)
        {
            return false;
        }

        try
        {
            _database.updateJarFile(_fileName, _name, _javaClassNames);
        }
        catch(SAException e)
        {
            e.setLocalizedMessage(MessageText.format(
                    SAUtils.getLocalizedString("JARFILE_ERRM_UPDATE_FAILED"),
                    new Object[] { getDisplayName() }));
            throw e; // NON jasper
        }
        
        // Update the cached java classes under the jar name
        _database.getJavaClassSet()._updateAllForJarFile(_name, _javaClassNames);

        return true;
    }

    /**
     *  Executes the statement COMMENT ...
     *  Returns true if the statement was executed, false otherwhise.
     */

    protected boolean _executeSetComment(
            boolean     isModify) // in
            throws SAException
    {
        String  scriptText;
        
        scriptText = _getSetCommentStatement(isModify);
        if(scriptText == null)
        {
            return false;
        }

        try
        {
            _database.execute(scriptText);
        }
        catch(SAException e)
        {
            e.setLocalizedMessage(MessageText.format(
                    SAUtils.getLocalizedString("JARFILE_ERRM_SET_COMMENT_FAILED"),
                    new Object[] { getDisplayName() }));
            throw e; // NON jasper
        }
        
        // The snapshot takes the local value, which may differ from what the server stores, such
        // as an empty string saved as NULL.
        _commentCache = _comment; // note that there may still be a difference between this and what is in the database

        return true;
    }

    /**
     *  Gets the "COMMENT ON JAVA JAR" statement for this jar file
     */

    protected String _getSetCommentStatement(
            boolean     isModify) // in
    {
        StringBuilder   commentClause = new StringBuilder(128);

        // If we are creating the jar file and no comment was set then we shouldn't set a comment

        if(!isModify && (_comment == null || _comment.isEmpty()))
        {
            return null;
        }

        // If we are modifying the jar file and the comment did not change we shouldn't set a comment

        if(isModify && SQLAnyUtils.equals(_comment, _commentCache))
        {
            return null;
        }
            
        commentClause.append("COMMENT ON JAVA JAR ");

        // Add jar name
        
        commentClause.append(_database.quoteString(_name));

        // Add the comment value clause
        
        commentClause.append(" IS ");
        // An empty comment is stored as NULL rather than as an empty string.
        if(_comment == null  ||  _comment.isEmpty())
        {
            commentClause.append("NULL");
        }
        else
        {
            commentClause.append(_database.quoteString(_comment));
        }

        return commentClause.toString();
    }

    /**
     *  Executes the statement REMOVE JAVA JAR
     */

    protected void _executeRemoveJarFile()
            throws SAException
    {
        StringBuilder   removeClause = new StringBuilder(128);

        removeClause.append("REMOVE JAVA JAR ");
        
        // Add jar name
        
        removeClause.append(_database.quoteString(_name)); 

        // Notification
        
        _database.fireDatabaseObjectChanging(
                SADatabaseEvent.EventType.DELETE,
                SADatabaseEvent.ObjectType.JARFILE,
                this);

        // Execute the statement

        try
        {
            _database.execute(removeClause.toString());
        }
        catch(SAException e)
        {
            e.setLocalizedMessage(MessageText.format(
                    SAUtils.getLocalizedString("JARFILE_ERRM_REMOVE_FAILED"),
                    new Object[] { getDisplayName() }));
            throw e; // NON jasper
        }

        // Notification

        _database.fireDatabaseObjectChanged(
                SADatabaseEvent.EventType.DELETE,
                SADatabaseEvent.ObjectType.JARFILE,
                this);

        // Remove all the java class requests to the cache here under the jar id
        _database.getJavaClassSet()._removeAllForJarFile(_jarId);
    }

    // ********************************************************
    // ********  Implementation - Variables
    // ********************************************************

    protected int                   _jarId;
    protected long                  _creatorId;
    protected BigDecimal            _objectId;
    protected String                _name;
    protected String                _creator;
    protected String                _fileName;
    protected Timestamp             _createTime;
    protected Timestamp             _updateTime;
    protected String                _comment;
    protected List<String>          _javaClassNames;

    // This is the value of the comment as read from the database.
    // This attribute is used to calculate what action needs to be performed
    // on the database to persist the changes.
    // Otherwhise, the _comment will always differ from the
    // value reported by the database.

    protected String                _commentCache;

    // Stores wheter or not the jar's file name was modified
    
    protected boolean               _isFileNameModified;

    // Stores whether or not the jar's Java class names were modified
    
    protected boolean               _areJavaClassNamesModified;
    
}
