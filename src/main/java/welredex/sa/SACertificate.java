package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Icon;

/**
 * Class SACertificate
 */
public class SACertificate extends SAObject<SACertificate>
{
    //-------------------------------------------------------------------------
    //  Constants
    //-------------------------------------------------------------------------

    protected static final String SQL_SELECT_ATTRIBUTES =
        "CALL dbo.sa_certificate_info( '{0}' )";

    //-------------------------------------------------------------------------
    //  Member Variables
    //-------------------------------------------------------------------------

    protected BigDecimal            _objectId;
    protected String                _name;
    protected Timestamp             _updateTime;
    protected String                _comment;
    protected Map<String, String>   _attributes;
    protected String                _fileName;
    protected boolean               _isFileNameModified;
    protected boolean               _areAttributesLoaded;

    /**
     * Comment as last loaded or written to the database. revert() restores _comment from it, and
     * modify() compares against it to decide whether a COMMENT statement is needed.
     */
    protected String                _commentCache;

    //-------------------------------------------------------------------------
    //  Constructor
    //-------------------------------------------------------------------------

    public SACertificate( SADatabase database )
    {
        super( database );
    }

    //-------------------------------------------------------------------------
    //  Destructor
    //-------------------------------------------------------------------------

    @Override
    public void destroy()
    {
        // Repeated destroy() calls are ignored, so delete() followed by a later destroy() from
        // elsewhere does no harm.
        if( _isDestroyed )
        {
            return;
        }

        _objectId    = null;
        _name        = null;
        _updateTime  = null;
        _comment     = null;
        _attributes  = null;
        _fileName    = null;
        _commentCache= null;

        super.destroy();
    }

    //-------------------------------------------------------------------------
    // Property functions
    //-------------------------------------------------------------------------

    /**
     * Returns the object ID for this certificate.
     *
     * @return Object ID for this certificate.
     */
    public BigDecimal getObjectId()
    {
        // A new certificate has no object ID until create() adds it and reloads it from the
        // catalog.
        if( !_isLoaded )
        {
            throw new UnsupportedOperationException( "Can't obtain a new certificate's object id" );
        }
        return _objectId;
    }

    /**
     * Returns the name of this certificate.
     *
     * @return Name of this certificate.
     */
    public String getName()
    {
        return _name;
    }

    /**
     * Assigns a name to this certificate.
     *
     * @param name Name of this certificate.
     * @throws UnsupportedOperationException Thrown if this certificate already exists.
     */
    public void setName( String name )
    {
        // The name is what load() looks up the row by, so it cannot change once the certificate
        // exists.
        if( _isLoaded )
        {
            throw new UnsupportedOperationException( "Can't modify an existing certificate's name" );
        }
        _name = name;
    }

    /**
     * Returns the time of last update of this certificate.
     *
     * @return Last update of this certificate.
     */
    public Timestamp getUpdateTime()
    {
        return _updateTime;
    }

    /**
     * Returns the user-defined comment of this certificate.
     *
     * @return Comment of this certificate.
     */
    public String getComment()
    {
        return _comment;
    }

    /**
     * Defines/modifies the user-defined comment of this certificate.
     *
     * @param comment Comment of this certificate.
     */
    public void setComment( String comment )
    {
        _comment = comment;
    }

    /**
     * Returns a map of certificate attributes.
     *
     * @return Map of certificate attributes.
     * @throws SAException If the database operation failed.
     */
    public Map<String, String> getAttributes() throws SAException
    {
        // Attributes are fetched only for a loaded certificate and only once, until unload() or a
        // file update clears the flag. A new certificate returns null, or the map left from an
        // earlier load.
        if( _isLoaded && !_areAttributesLoaded )
        {
            _loadAttributes(); // lazy load
        }
        return _attributes;
    }

    /**
     * Returns the certificate's file name.
     *
     * @return Certificate file name.
     */
    public String getFileName()
    {
        return _fileName;
    }

    /**
     * Modifies the certificate's file name.
     *
     * @param fileName Certificate file name.
     */
    public void setFileName( String fileName )
    {
        _fileName           = fileName;
        // Marks the file as changed so modify() re-imports it. The flag is cleared again on each
        // successful load.
        _isFileNameModified = true;
    }

    //-------------------------------------------------------------------------
    //  Operations
    //-------------------------------------------------------------------------

    @Override
    public void load( boolean reload ) throws SAException
    {
        // Captured before unload(), which clears _isLoaded. This is how the code tells a first
        // load from a reload when it notifies the set.
        boolean wasLoaded = _isLoaded;
        SAQuery query = _database.createQuery();
        SACertificateSet certificateSet = _database.getCertificateSet();

        if( reload && wasLoaded )
        {
            unload( );
        }

        try
        {
            query.open( SACertificateSet.getQuerySQL( _database, _name ) );

            // No row means the certificate is not in the catalog. _isLoaded then stays false, and
            // the block below reports it as removed.
            if( query.next() )
            {
                load( query );
            }
            else
            {
                _isLoaded = false;
            }
        }
        catch( SAException e )
        {
            e.setLocalizedMessage(
                MessageText.format( SAUtils.getLocalizedString( "CERTIFICATE_ERRM_LOAD_FAILED" ),
                new Object[] { getDisplayName() } ) );
            throw e;
        }
        finally
        {
            query.close();
        }

        // The set is told "added" only on a first load, "changed" on a reload, and "removed" when
        // a previously loaded certificate has vanished.
        if( _isLoaded )
        {
            if( wasLoaded )
            {
                certificateSet.objectChanged( this );
            }
            else
            {
                certificateSet.objectAdded( this );
            }
        }
        else
        {
            if( wasLoaded )
            {
                certificateSet.objectRemoved( this );
            }
            // Thrown whenever no row was found, including on a first load of a name that does not
            // exist.
            throw new SAException(
                MessageText.format( SAUtils.getLocalizedString( "CERTIFICATE_ERRM_WAS_REMOVED" ),
                new Object[] { getDisplayName() } ) );
        }
    }

    @Override
    public void load( SAQuery query ) throws SAException
    {
        // The column indexes must match the SELECT order in SACertificateSet.SQL_SELECT.
        _objectId   = query.getBigDecimal( SACertificateSet.RSC_OBJECT_ID );
        _name       = query.getString( SACertificateSet.RSC_NAME );
        _updateTime = query.getTimestamp( SACertificateSet.RSC_UPDATE_TIME );
        _comment    = query.getString( SACertificateSet.RSC_COMMENT );

        // A fresh load discards any pending file-name change, so a reload after modify() will not
        // re-import the file.
        _isLoaded           = true;
        _isFileNameModified = false;

        // Keep a good copy of all properties edited, in case the user wants to revert those properties

        _commentCache = _comment;
    }

    /**
     * Only clears flags. The field values stay in place until the next load or destroy().
     */
    @Override
    public void unload() throws SAException
    {
        _isLoaded            = false;
        _areAttributesLoaded = false;
    }

    /**
     * Adds this certificate to the database and sets its comment.
     *
     * @throws SAException If the database operation failed.
     */
    @Override
    public void create() throws SAException
    {
        boolean added = false;

        // If adding succeeds but setting the comment fails, the finally block still reloads. The
        // new certificate is then registered with the set before the comment exception propagates.
        try
        {
            added = _executeAddCertificate();
            _executeSetComment( false );
        }
        finally
        {
            if( added )
            {
                load( false );
            }
        }
    }

    /**
     * Modifies the certificate's file and comment.
     *
     * @return <code>true</code> if this certificate was modified.
     * @throws SAException If the database operation failed.
     */
    @Override
    public boolean modify() throws SAException
    {
        boolean modified = false;

        // Both statements always run: |= is not short-circuiting, so the comment is written even
        // when no file update was needed.
        modified |= _executeUpdateCertificate();
        modified |= _executeSetComment( true );

        if( !modified )
        {
            return false;
        }

        // Reloads only if something was written, which picks up the new update time and comment
        // from the catalog.
        load( false );

        return true;
    }

    @Override
    public void revert()
    {
        _comment      = _commentCache;
    }

    /**
     * Deletes certificate using the 'DROP CERTIFICATE' statement.
     *
     * @throws SAException If the database operation failed.
     */
    @Override
    public void delete() throws SAException
    {
        // The order matters. The set is notified while the fields are still populated, and
        // destroy() runs last because it nulls the name and ID.
        _executeRemoveCertificate();
        _database.getCertificateSet().objectRemoved( this );
        unload();
        destroy();
    }

    @Override
    public SACertificate duplicate() throws SAException
    {
        throw new UnsupportedOperationException( "Can't duplicate a certificate" );
    }

    //-------------------------------------------------------------------------
    //  Display methods
    //-------------------------------------------------------------------------

    @Override
    public Icon getIcon( boolean small )
    {
        return SAUtils.getIcon( "certificate", small );
    }

    /**
     * Returns the display name for this object.
     *
     * @return Object display name.
     */
    @Override
    public String getDisplayName()
    {
        return _name;
    }

    /**
     * Returns a textual description of the type of certificate for display.
     *
     * @return The type of certificate.
     */
    public String getDisplayType()
    {
        return SAUtils.getLocalizedString( "CERTIFICATE_TYPE_CERTIFICATE" );
    }

    /**
     * Returns the key that identifies this object.
     *
     * @return Object identification key.
     */
    @Override
    public Object getKey()
    {
        // Null until the certificate is loaded, so a new certificate has no key.
        return _objectId;
    }

    @Override
    public String getKeyString()
    {
        return SAUtils.buildKeyString( _name );
    }

    //-------------------------------------------------------------------------
    //  Overriding SAObject methods
    //-------------------------------------------------------------------------

    @Override
    public String getScript() throws SAException
    {
        return _name;
    }

    //-------------------------------------------------------------------------
    //  Module Methods
    //-------------------------------------------------------------------------

    /**
     * Loads certificate attributes associated with this certificate.
     *
     * @throws SAException If the database operation failed.
     */
    protected void _loadAttributes() throws SAException
    {
        SAQuery query = _database.createQuery();

        if( _attributes == null )
        {
            _attributes = new LinkedHashMap<String, String>();
        }
        else
        {
            _attributes.clear();
        }

        try
        {
            // The name is passed through prepareString before it is placed inside the quoted
            // literal of the CALL.
            query.open( MessageText.format( SQL_SELECT_ATTRIBUTES,
                new Object[] { _database.prepareString( _name ) } ) );

            while( query.next() )
            {
                // The procedure returns name/value pairs in columns 1 and 2. The LinkedHashMap
                // keeps row order, and a repeated name keeps the last value.
                String attributeName = query.getString( 1 );
                String attributeValue = query.getString( 2 );

                _attributes.put( attributeName, attributeValue );
            }
        }
        catch( SAException e )
        {
            e.setLocalizedMessage(
                MessageText.format( SAUtils.getLocalizedString( "CERTIFICATE_ERRM_LOAD_ATTRIBUTES_FAILED" ),
                new Object[] { getDisplayName() } ) );
            throw e;
        }
        finally
        {
            query.close();
        }

        // Set only after every row is read. If the query fails, the flag stays false, so the next
        // getAttributes() retries.
        _areAttributesLoaded = true;
    }

    /**
     * Adds the certificate from its file to the database.
     *
     * @return <code>true</code> if the certificate was added.
     * @throws SAException If the database operation failed.
     */
    protected boolean _executeAddCertificate() throws SAException
    {
        try
        {
            _database.addCertificate( _name, _fileName );
        }
        catch( SAException e )
        {
            e.setLocalizedMessage(
                MessageText.format( SAUtils.getLocalizedString( "CERTIFICATE_ERRM_ADD_FAILED" ),
                new Object[] { getDisplayName() } ) );
            throw e;
        }
        // Returns true on every path that does not throw. create() relies on this so that it only
        // reloads after a successful add.
        return true;
    }

    /**
     * Updates the certificate from its file if the file name was modified.
     *
     * @return <code>true</code> if the certificate was updated.
     * @throws SAException If the database operation failed.
     */
    protected boolean _executeUpdateCertificate() throws SAException
    {
        if( !_isFileNameModified )
        {
            return false;
        }

        try
        {
            _database.updateCertificate( _name, _fileName );
        }
        catch( SAException e )
        {
            e.setLocalizedMessage(
                MessageText.format( SAUtils.getLocalizedString( "CERTIFICATE_ERRM_UPDATE_FAILED" ),
                new Object[] { getDisplayName() } ) );
            throw e;
        }

        // Forces getAttributes() to re-query, because the new file may carry different attributes.
        _areAttributesLoaded = false;
        return true;
    }

    /**
     * Runs the 'COMMENT ON CERTIFICATE' statement.
     *
     * @param isUpdate Is the comment being updated?
     * @return <code>true</code> if the comment was updated.
     * @throws SAException If the database operation failed.
     */
    protected boolean _executeSetComment( boolean isUpdate ) throws SAException
    {
        String statement = _getSetCommentStatement( isUpdate );

        if( statement == null )
        {
            return false;
        }

        try
        {
            _database.execute( statement );
        }
        catch( SAException e )
        {
            e.setLocalizedMessage(
                MessageText.format( SAUtils.getLocalizedString( "CERTIFICATE_ERRM_SET_COMMENT_FAILED" ),
                new Object[] { getDisplayName() } ) );
            throw e;
        }

        // The cache now matches the database, so a later modify() with no comment change skips the
        // statement.
        _commentCache = _comment;
        return true;
    }

    /**
     * Returns the 'COMMENT ON CERTIFICATE' statement.
     *
     * @param isUpdate Is the comment being updated?
     * @return SQL statement to use to update/create the comment, or <code>null</code> if comment was not modified or created/defined.
     */
    protected String _getSetCommentStatement( boolean isUpdate )
    {
        // On create, an empty or null comment writes nothing. On update, nothing is written if the
        // comment matches the cached one. A change to empty is still written, as NULL below.
        if( ( !isUpdate && ( _comment == null || _comment.isEmpty() ) )
        || ( isUpdate && SQLAnyUtils.equals( _comment, _commentCache ) ) )
        {
            return null;
        }

        StringBuilder builder = new StringBuilder( 128 );

        builder.append( "COMMENT ON CERTIFICATE " );
        builder.append( _database.quoteIdentifier( _name ) );
        builder.append( " IS " );

        if( _comment != null && !_comment.isEmpty() )
        {
            builder.append( _database.quoteString( _comment ) );
        }
        else
        {
            // An empty comment is stored as NULL, which removes the remark rather than storing an
            // empty string.
            builder.append( "NULL" );
        }

        return builder.toString();
    }

    /**
     * Runs the 'DROP CERTIFICATE' statement.
     *
     * @throws SAException If the database operation failed.
     */
    protected void _executeRemoveCertificate() throws SAException
    {
         StringBuilder builder = new StringBuilder( 128 );

        builder.append( "DROP CERTIFICATE " );
        builder.append( _database.quoteIdentifier( _name ) );

        try
        {
           _database.execute( builder.toString() );
        }
        catch( SAException e )
        {
            e.setLocalizedMessage(
                MessageText.format( SAUtils.getLocalizedString( "CERTIFICATE_ERRM_REMOVE_FAILED" ),
                new Object[] { getDisplayName() } ) );
            throw e;
        }
    }

}
