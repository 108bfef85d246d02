package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.math.BigDecimal;

import javax.swing.Icon;

/**
 * A SQLRemote message type.
 */
public class SASQLRemoteMessageType
    extends SAObject< SASQLRemoteMessageType >
{

    /*
     * Instance variables
     */

    // The message type's id.
    protected short _typeId;

    // The message type's object id.
    // Invariant: can be null.
    protected BigDecimal _objectId;

    // The message type's name.
    // Invariant: can be null.
    protected String _name;

    // The message type's publisher address.
    // Invariant: can be null.
    protected String _publisherAddress;
    
    // The message type's comments.
    // Invariant: can be null.
    protected String _comment;
    
    // The message type's publisher address cache, for revert.
    // Invariant: can be null.
    protected String _publisherAddressCache;

    // The message type's comment cache, for revert.
    // Invariant: can be null.
    protected String _commentCache;
    
    /*
     * Constructors
     */

    /**
     * Construct a new SASQLRemoteMessageType instance.
     * 
     * @param database      The SADatabase instance that contains the
     *                      message type.
     */
    public SASQLRemoteMessageType(
        SADatabase database )
    {
        super( database );
    }
    
    /*
     * Public instance methods
     */
    
    /**
     * Free any resources used by this object.
     * After calling <CODE>destroy</CODE>, this object should no longer be
     * accessed.
     */
    @Override
    public void destroy()
    {
        if ( _isDestroyed )
            return;

        _objectId = null;
        _name = null;
        _publisherAddressCache = null;
        _publisherAddress = null;
        _commentCache = null;
        _comment = null;
        
        super.destroy();
    }

    /**
     * Return the type id of the message type.
     * 
     * @return              Message type's type id.
     */
    public long getTypeId()
    {
        // Type and object ids exist only after a load from the catalog; a new, uncreated message
        // type has none.
        if ( !_isLoaded )
            throw new UnsupportedOperationException(
                "Can't obtain a new SQL Remote message type's type id" );

        return _typeId;
    }

    /**
     * Return the object id of the message type.
     * 
     * @return              Message type's object id.
     */
    public BigDecimal getObjectId()
    {
        if ( !_isLoaded )
            throw new UnsupportedOperationException(
                "Can't obtain a new SQL Remote message type's object id" );

        return _objectId;
    }
    

    /**
     * Return the name of the message type.
     * 
     * @return              Message type's name.
     */
    public String getName()
    {
        return _name;
    }


    /**
     * Set the name of the message type.
     * 
     * @param name          Message type's name.
     */
    public void setName(
        String name )
    {
        // The name identifies the message type in every generated statement, so it is fixed once
        // the type exists in the database.
        if ( _isLoaded )
            throw new UnsupportedOperationException(
                "Can't modify an existing SQL Remote message type's name" );

        _name = name;
    }
    

    /**
     * Return the publisher address of the message type.
     * 
     * @return              Message type's publisher address.
     */
    public String getPublisherAddress()
    {
        return _publisherAddress;
    }


    /**
     * Set the publisher address of the message type.
     * 
     * @param publisherAddress   Message type's publisher address.
     */
    public void setPublisherAddress(
        String publisherAddress )
    {
        _publisherAddress = publisherAddress;
    }


    /**
     * Return the comment of the message type.
     * 
     * @return              Message type's comment.
     */
    public String getComment()
    {
        return _comment;
    }


    /**
     * Set the comment of the message type.
     * 
     * @param comment       Message type's comment.
     */
    public void setComment(
        String comment )
    {
        _comment = comment;
    }

    /**
     * Load the properties of the message type from the database.
     * 
     * @param reload        Whether to always perform a reload operation.
     * @throws SAException  An error occurred.
     */
    @Override
    public void load(
        boolean reload )
        throws SAException
    {
        boolean isExisting = _isLoaded;
        SAQuery q = _database.createQuery();
        SASQLRemoteMessageTypeSet msgTypes = _database.getSQLRemoteMessageTypeSet();

        // Unload before reloading.
        if ( reload && isExisting )
            unload();

        try {
            // Load the properties into this msgType instance.
            String sql = SASQLRemoteMessageTypeSet.getQuerySQL( _database, _name );
            q.open( sql );
            if ( q.next() )
                load( q );
            else
                _isLoaded = false;
        } catch ( SAException e ) {
            e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString(
                "SRMSGTYPE_ERRM_LOAD_FAILED" ), new Object[] { getDisplayName() } ) );
            throw e;
        } finally {
            q.close();
        }

        // Notify msgTypes if the message type has been loaded or deleted.
        if ( _isLoaded ) {
            // A first successful load announces the type as added; a reload announces it as
            // changed.
            if ( isExisting )
                msgTypes.objectChanged( this );
            else
                msgTypes.objectAdded( this );
        } else {
            // The message type was deleted from the database.
            // Remove it from msgTypes if it was loaded before.
            if ( isExisting )
                msgTypes.objectRemoved( this );

            // Indicate in the exception that the message type was deleted
            // from the database rather than an error occurred.
            throw new SAException( MessageText.format(
                SAUtils.getLocalizedString( "SRMSGTYPE_ERRM_WAS_DELETED" ),
                new Object[] { getDisplayName() } ) );
        }
    }


    /**
     * Load new properties in the message type.
     * 
     * @param q             A statement containing a result set of data from
     *                      SYS.SYSREMOTETYPE.
     * @throws SAException  An error occurred.
     */
    @Override
    public void load(
        SAQuery q )
        throws SAException
    {
        // Obtain the new property values.
        _typeId = q.getShort( 1 );
        // Columns are read by position, so the order must match
        // SASQLRemoteMessageTypeSet.SQL_SELECT.
        _objectId = q.getBigDecimal( 2 );
        _name = q.getString( 3 );
        _publisherAddress = q.getString( 4 );
        _comment = q.getString( 5 );

        // The message type is now officially loaded.
        _isLoaded = true;

        // Cache the properties, for revert.
        _publisherAddressCache = _publisherAddress;
        _commentCache = _comment;
    }


    /**
     * Unload the properties of this instance, so that it needs
     * reloading.
     * 
     * @throws SAException  An error occurred.
     */
    @Override
    public void unload()
        throws SAException
    {
        // Only the flag is cleared; the property values remain until the next load overwrites
        // them.
        _isLoaded = false;
    }
    
    
    /**
     * Create the message type in the database.
     * The message type is reloaded, so that properties such as the typeId
     * are set.
     * 
     * @throws SAException  An error occurred.
     */
    @Override
    public void create()
        throws SAException
    {
        boolean isCreated = false;

        try {
            // The comment is applied in a second statement, so the type can exist even when
            // setting the comment fails.
            isCreated = _executeCreateRemoteMessageType();
            // Set the comment, if one is required.
            _executeSetComment( false );
        } finally {
            // Even in the event of an error, reload the message type if it was
            // partially constructed.
            if ( isCreated )
                load( false );
        }
    }

    
    /**
     * Modify an existing message type in the database.
     * 
     * @return              Whether any modifications to the message type
     *                      actually occurred.
     * @throws SAException  An error occurred.
     */
    @Override
    public boolean modify()
        throws SAException
    {
        // The address is altered before the comment; if the comment fails, the address change
        // stays and its cache is already updated.
        boolean ignored = true;

        // Alter any message type properties that are required.
        ignored &= !_executeAlterRemoteMessageType();

        // Set the comment, if one is required.
        ignored &= !_executeSetComment( true );

        // If no properties were modified, do nothing.
        if ( ignored )
            return false;

        // Reload the message type.
        load( false );
        return true;
    }
    
    
    /**
     * Revert the dialog properties to their cached state, prior to any
     * changes made by the user.
     */
    @Override
    public void revert()
    {
        // Only the address and comment can be reverted; the name is not cached.
        _publisherAddress = _publisherAddressCache;
        _comment = _commentCache;
    }
    

    /**
     * Delete the message type in the database.
     * 
     * @throws SAException  An error occurred.
     */
    @Override
    public void delete()
        throws SAException
    {
        // Delete the message type.
        _executeDropRemoteMessageType();

        // Remove the deleted message type from the SASQLRemoteMessageTypeSet instance.
        _database.getSQLRemoteMessageTypeSet().objectRemoved( this );

        // Unload and dereference the message type.
        unload();
        destroy();
    }
    

    /**
     * Return a new unnamed message type with the same properties as
     * this message type.
     * 
     * @return              The new message type instance.
     * @throws SAException  An error occurred.
     */
    @Override
    public SASQLRemoteMessageType duplicate()
        throws SAException
    {
        throw new UnsupportedOperationException(
            "Can't duplicate a SQL Remote message type" );
    }
    
    
    /**
     * Return an icon for the SQL Remote message type.
     * 
     * @param small         Whether to retrieve the small or large icon.
     * @return              The requested icon.
     */
    @Override
    public Icon getIcon(
        boolean small )
    {
        return SAUtils.getIcon( "msgtype", small );
    }
    

    /**
     * Return the name of the message type.
     * 
     * @return              Displayable name.
     */
    @Override
    public String getDisplayName()
    {
        return _name;
    }


    /**
     * Return the name of the message type's type.
     *
     * @return              The type name.
     */
    public String getDisplayType()
    {
        return SAUtils.getLocalizedString( "SRMSGTYPE_TYPE_SRMSGTYPE" );
    }


    /**
     * Return a value of the key object.
     * 
     * @return              The key.
     */
    @Override
    public Object getKey()
    {
        return _typeId;
    }


    /**
     * Return the string form of the key object.
     * 
     * @return              The key string.
     */
    @Override
    public String getKeyString()
    {
        return SAUtils.buildKeyString( _name );
    }


    /**
     * Return a SQL script that will recreate this instance.
     * 
     * @return              The SQL string.
     * @throws SAException  An error occurred.
     */
    @Override
    public String getScript()
        throws SAException
    {
        // If the message type has been destroyed, the SQL cache
        // is all that remains.
        if ( _isLoaded || _database != null ) {

            // Build the script from scratch.
            String[] statements = new String[ 2 ];
            statements[ 0 ] = _getCreateRemoteMessageTypeStatement();
            // Without cache comparison, this is null when there is no comment, and buildScript is
            // given that null entry.
            statements[ 1 ] = _getSetCommentStatement( false );
            _script = SQLAnyUtils.buildScript( statements );
        }
        return _script;
    }


    /*
     * Protected instance methods
     */
    
    // Execute the ALTER REMOTE MESSAGE TYPE statement.
    protected boolean _executeAlterRemoteMessageType()
        throws SAException
    {
        // Build the statement to modify the message type's properties.
        if ( SQLAnyUtils.equals( _publisherAddress, _publisherAddressCache ) )
            return false;

        StringBuilder sb = new StringBuilder( 128 );
        sb.append( "ALTER REMOTE MESSAGE TYPE " );
        sb.append( _database.quoteIdentifier( _name ) );
        sb.append( " ADDRESS " );
        sb.append( _database.quoteString( _publisherAddress ) );

        try {
            _database.execute( sb.toString() );
        } catch ( SAException e ) {
            e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString(
                "SRMSGTYPE_ERRM_MODIFY_FAILED" ), new Object[] { getDisplayName() } ) );
            throw e;
        }

        // Update the remote message type's properties cache.
        _publisherAddressCache = _publisherAddress;
        return true;
    }


    // Return the CREATE REMOTE MESSAGE TYPE statement.
    protected String _getCreateRemoteMessageTypeStatement()
    {
        StringBuilder sb = new StringBuilder( 128 );
        sb.append( "CREATE REMOTE MESSAGE TYPE " );
        sb.append( _database.quoteIdentifier( _name ) );
        sb.append( " ADDRESS " );
        sb.append( _database.quoteString( _publisherAddress ) );
        return sb.toString();
    }

    // Execute the CREATE REMOTE MESSAGE TYPE statement.
    protected boolean _executeCreateRemoteMessageType()
        throws SAException
    {
        try {
            _database.execute( _getCreateRemoteMessageTypeStatement() );            
        } catch ( SAException e ) {
            e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString(
                "SRMSGTYPE_ERRM_CREATE_FAILED" ), new Object[] { getDisplayName() } ) );
            throw e;
        }
        // Always true on return; a failure throws instead.
        return true;
    }


    // Set the remote message type's comment, if required.
    protected boolean _executeSetComment(
        boolean compareToCache )
        throws SAException
    {
        // Build the statement to set the remote message type's comment, if required.
        String statement = _getSetCommentStatement( compareToCache );
        if ( statement == null )
            return false;

        try {
            _database.execute( statement );
        } catch ( SAException e ) {
            e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString(
                "SRMSGTYPE_ERRM_SET_COMMENT_FAILED" ), new Object[] { getDisplayName() } ) );
            throw e;
        }

        // Update the remote message type's comment cache.
        _commentCache = _comment;
        return true;
    }


    // Return a COMMENT ON REMOTE MESSAGE TYPE statement, if required.
    protected String _getSetCommentStatement(
        boolean compareToCache )
    {
        // Build the statement to set the remote message type's comment, if required.
        if ( (  compareToCache && SQLAnyUtils.equals( _comment, _commentCache ) ) ||
             ( !compareToCache && ( _comment == null || _comment.isEmpty() ) ) )
            return null;

        StringBuilder sb = new StringBuilder( 128 );
        sb.append( "COMMENT ON REMOTE MESSAGE TYPE " );
        sb.append( _database.quoteIdentifier( _name ) );
        sb.append( " IS " );
        // An empty comment is written as NULL, which clears a previous comment instead of storing
        // an empty string.
        if ( _comment == null || _comment.isEmpty() )
            sb.append( "NULL" );
        else        
            sb.append( _database.quoteString( _comment ) );
        return sb.toString();
    }


    // Execute the DROP REMOTE MESSAGE TYPE statement.
    protected void _executeDropRemoteMessageType()
        throws SAException
    {
        StringBuilder sb = new StringBuilder( 128 );
        sb.append( "DROP REMOTE MESSAGE TYPE " );
        sb.append( _database.quoteIdentifier( _name ) );

        try {
            _database.execute( sb.toString() );
        } catch ( SAException e ) {
            e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString(
                "SRMSGTYPE_ERRM_DELETE_FAILED" ), new Object[] { getDisplayName() } ) );
            throw e;
        }
    }

} // SASQLRemoteMessageType
