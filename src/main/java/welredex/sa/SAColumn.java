package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

import javax.swing.Icon;

/**
 * A column in the SQL Anywhere system (stored in a table)
 */
public class SAColumn extends SAObject<SAColumn>
{
    /**
     * Possible types of values for a column.
     */
    public enum ValueType
    {
        /**
         * A value that is user defined.
         */
        USER_DEFINED,
        /**
         * A default that is system defined.
         */
        SYSTEM_DEFINED,
        /**
         * A default consisting of a computed value.
         */
        COMPUTED;
    }
    
    /**
     * The table this column belongs to.
     */
    protected SATable                   _table;
    /**
     * The column id for this column.
     */
    protected long                      _columnId;
    /**
     * The object id for this column.
     */
    protected BigDecimal                _objectId;
    /**
     * The name of the column.
     */
    protected String                    _name;
    /**
     * The builtin type of the column.  Conceptually may not be null, but we allow
     * the null value in some places in order to allow the use of a default (e.g.
     * when the column is to be created; see isMinimallyDefined()).
     */
    protected SABuiltinType             _builtinType;
    /**
     * The width of the column.  Applies only if _builtinType supports widths.
     */
    protected long                      _width;
    /**
     * The scale of the column.  Applies only if _builtinType supports scales.
     */
    protected short                     _scale;
    /**
     * The using character length semantics of the column.  Applies only if _builtinType
     * supports the optional using character length semantics clause.
     */
    protected Boolean                   _isUsingOptionalCharacterLengthSemantics;
    /**
     * The spatial reference system id of the column.  Applies only if _builtinType
     * specifies a spatial type.
     */
    protected Integer                   _srsId;
    /**
     * The spatial reference system name of the column.  Applies only if _builtinType
     * specifies a spatial type.
     */
    protected String                    _srsName;
    /**
     * The domain name of the column, or null if the column is not defined against a domain.
     */
    protected String                    _domainName;
    /**
     * Whether nulls are allowed in the column.
     */
    protected boolean                   _isNullAllowed;
    /**
     * Whether values must be unique in the column.
     */
    protected boolean                   _isUnique;
    /**
     * Whether the column is part of the primary key.
     */
    protected boolean                   _isInPrimaryKey;
    /**
     * The type of the value for the column.
     */
    protected ValueType                 _valueType;
    /**
     * A user defined value, system defined value, or expression for the column.
     */
    protected String                    _value;
    /**
     * Whether the value of the column is a literal string.
     */
    protected Boolean                   _isValueLiteralString;
    /**
     * Whether the column is compressed.  Only if the data type supports compression;
     * null otherwise.
     */
    protected Boolean                   _isCompressed;
    /**
     * Whether the BLOB data in the column is indexed.  Only if the data type supports
     * blob indexing; null otherwise.
     */
    protected Boolean                   _areBlobsIndexed;
    /**
     * The comment for the column.
     */
    protected String                    _comment;
    /**
     * Whether the column is marked for deletion.
     */
    protected boolean                   _isMarkedForDeletion;
    /**
     * The original name of the column (at the time it was loaded from the database
     * or when it was last successfully saved to the database).
     */
    protected String                    _nameCache;
    /**
     * The original builtin type of the column (at the time it was loaded from the database
     * or when it was last successfully saved to the database).
     */
    protected SABuiltinType             _builtinTypeCache;
    /**
     * The original width of the column (at the time it was loaded from the database
     * or when it was last successfully saved to the database).
     */
    protected long                      _widthCache;
    /**
     * The original scale of the column (at the time it was loaded from the database
     * or when it was last successfully saved to the database).
     */
    protected short                     _scaleCache;
    /**
     * The original using optional character length semantics clause of the column
     * (at the time it was loaded from the database or when it was last successfully
     * saved to the database).
     */
    protected Boolean                   _isUsingOptionalCharacterLengthSemanticsCache;
    /**
     * The original spatial reference system id of the column (at the time it was loaded
     * from the database or when it was last successfully saved to the database).
     */
    protected Integer                   _srsIdCache;
    /**
     * The original domain name of the column (at the time it was loaded from the database
     * or when it was last successfully saved to the database).
     */
    protected String                    _domainNameCache;
    /**
     * Whether nulls were allowed in the column (at the time it was loaded from the
     * database or when it was last successfully saved to the database).
     */
    protected boolean                   _isNullAllowedCache;
    /**
     * Whether values were unique in the column (at the time it was loaded from the
     * database or when it was last successfully saved to the database).
     */
    protected boolean                   _isUniqueCache;
    /**
     * Whether the column was part of the primary key (at the time it was loaded from
     * the database or when it was last successfully saved to the database).
     */
    protected boolean                   _isInPrimaryKeyCache;
    /**
     * The original type of the column's value (at the time it was loaded from the
     * database or when it was last successfully saved to the database).
     */
    protected ValueType                 _valueTypeCache;
    /**
     * The original value of the column (at the time it was loaded from the database
     * or when it was last successfully saved to the database).
     */
    protected String                    _valueCache;
    /**
     * Whether the value of the column was a literal string previously (at the time
     * it was loaded from the database or when it was last successfully saved to the
     * database).
     */
    protected Boolean                   _isValueLiteralStringCache;
    /**
     * Whether the column was compressed previously (at the time it was loaded from
     * the database or when it was last successfully saved to the database).
     */
    protected Boolean                   _isCompressedCache;
    /**
     * Whether the BLOB data in the column was indexed previously (at the time it was
     * loaded from the database or when it was last successfully saved to the database).
     */
    protected Boolean                   _areBlobsIndexedCache;
    /**
     * The original comment for the column (at the time it was loaded from the database
     * or when it was last successfully saved to the database).
     */
    protected String                    _commentCache;
    /**
     * The collection of builtin types.
     */
    protected SABuiltinTypes            _builtinTypes;                        
    
    /**
     * Constructs an SAColumn object.
     *
     * @param   db      the database; when creating a new object, set the 
     *                  database as early as possible
     * @param   tbl     the table the column belongs to
     */
    public SAColumn ( SADatabase db, SATable tbl )
    {
        super(db);
        _table = tbl;
        if ( db != null )
            _builtinTypes = db.getBuiltinTypes();
    }

    @Override
    public void destroy ()
    {
        if ( _isDestroyed )
            return;
        _table = null;
        _objectId = null;
        _name = null;
        _builtinType = null;
        _isUsingOptionalCharacterLengthSemantics = null;
        _srsId = null;
        _srsName = null;
        _domainName = null;
        _valueType = null;
        _value = null;
        _isValueLiteralString = null;
        _isCompressed = null;
        _areBlobsIndexed = null;
        _comment = null;
        _nameCache = null;
        _builtinTypeCache = null;
        _isUsingOptionalCharacterLengthSemanticsCache = null;
        _srsIdCache = null;
        _domainNameCache = null;
        _valueTypeCache = null;
        _valueCache = null;
        _isValueLiteralStringCache = null;
        _isCompressedCache = null;
        _areBlobsIndexedCache = null;
        _commentCache = null;
        _builtinTypes = null;
        super.destroy();
    }

    /*
     * (non-Javadoc)
     * 
     * @see welredex.sa.SAObject#setDatabase(welredex.sa.SADatabase)
     */
    @Override
    public void setDatabase ( SADatabase database )
    {
        if ( _isLoaded )
            throw new UnsupportedOperationException("Can't modify an existing column's database");
        super.setDatabase(database);
        if ( database != null )
            _builtinTypes = database.getBuiltinTypes();
    }
    
    /**
     * Gets the table the column belongs to.
     *
     * @return  the table object the column belongs to
     */
    public SATable getTable ()
    {
        return _table;
    }

    /**
     * Sets the table the column belongs to.  The table may not be modified
     * for existing columns; this is to ensure that column objects are properly
     * held by their table and column sets as appropriate.  Instead of modifying
     * the table of an existing column, remove the column from the old table
     * and add it to the new table.
     * 
     * @param   table                   the table the column belongs to
     * @exception UnsupportedOperationException If _isLoaded
     */
    public void setTable ( SATable table )
    {
        if ( _isLoaded )
            throw new UnsupportedOperationException("Can't modify an existing column's table");
        _table = table;
    }

    /**
     * Gets the column id for this column.
     *
     * @return  the column id for this column
     * @exception UnsupportedOperationException If ! _isLoaded
     */
    public long getColumnId ()
    {
        if ( ! _isLoaded )
            throw new UnsupportedOperationException("Can't obtain a new column's column id");
        return _columnId;
    }

    /**
     * Gets the object id for this column.
     *
     * @return  the object id for this column
     * @exception UnsupportedOperationException If ! _isLoaded
     */
    public BigDecimal getObjectId ()
    {
        if ( ! _isLoaded )
            throw new UnsupportedOperationException("Can't obtain a new column's object id");
        return _objectId;
    }

    /**
     * Gets the name of the column.
     *
     * @return  the name of the column
     */
    public String getName ()
    {
        return _name;
    }

    /**
     * Sets the name of the column.
     *
     * @param   name    the name of the column
     */
    public void setName ( String name )
    {
        _name = name;
    }

    /**
     * Gets the data type of the column in the form of a data type display string.
     *
     * @return  a display string for the data type of the column
     */
    public String getDisplayDataType ()
    {
        if ( isDomain())
            return _domainName;
        else
            return _builtinTypes.getDisplayString(_builtinType,_width,_scale,_isUsingOptionalCharacterLengthSemantics,_srsId);
    }
    
    /**
     * Gets the data type of the column in the form of a SQL data type string.
     *
     * @return  a SQL data type string for the data type of the column
     */
    public String getSQLDataType ()
    {
        if ( isDomain())
            return _database.quoteIdentifier(_domainName);
        else
            return _builtinTypes.getSQLString(_builtinType,_width,_scale,_isUsingOptionalCharacterLengthSemantics,_srsId);
    }
    
    /**
     * Gets the builtin type of the column.
     *
     * @return  the SABuiltinType describing the type of the column
     */
    public SABuiltinType getBuiltinType ()
    {
        return _builtinType;
    }

    /**
     * Sets the builtin type of the column.  This clears any domain name that may be set and resets the settings
     * appropriate to the new type.
     *
     * @param   type                    the SABuiltinType describing the type of the column
     */
    public void setBuiltinType (
    SABuiltinType   type
    )
    {
        _builtinType = type;
        if ( hasWidth())
            setWidth(Math.max(1L,Math.min(_width,_builtinTypes.getMaximumWidth(_builtinType))));
        // Each check below reads _builtinTypes with the new type, so _builtinType must already be
        // assigned.
        if ( ! _builtinTypes.supportsOptionalCharacterLengthSemantics(_builtinType))
            _isUsingOptionalCharacterLengthSemantics = null;
        if ( ! _builtinTypes.isSpatial(_builtinType))
        {
            _srsId = null;
            _srsName = null;
        }
        else
        {
            // other constraints aren't allowed currently
        	_isUnique = false;
            _isInPrimaryKey = false;
        }
        // The new type is passed as the old type here, so the re-enable branch for blob indexing
        // cannot fire from this setter.
        _updateCompressionAndBlobIndexingSettings(type);
        // Keep the following statement last (the call to hasWidth() may depend on the setting of _domainName).
        _domainName = null;
    }

    /**
     * Answers whether the column has a width.  This depends on the data type and whether the column has a domain.
     *
     * @return  true if the column has a width, false if not
     */
    public boolean hasWidth ()
    {
        return ! isDomain() && _builtinTypes.hasWidth(_builtinType);
    }

    /**
     * Gets the width of the column.
     *
     * @return  the width of the column
     */
    public long getWidth ()
    {
        return _width;
    }

    /**
     * Sets the width of the column.
     *
     * @param   width           the width of the column
     */
    public void setWidth (
    long    width
    )
    {
        // Reducing the width lowers the scale to match; for example width 5 with scale 8 gives
        // scale 5. Raising the width never raises the scale.
        _width = width;
        // Adjust the scale as well so that it never exceeds the width
        if ( hasScale())
            setScale((short)Math.min(_scale,_width));
    }
    
    /**
     * Answers whether the column has a scale.  This depends on the data type and whether the column has a domain.
     *
     * @return  true if the column has a scale, false if not
     */
    public boolean hasScale ()
    {
        return ! isDomain() && _builtinTypes.hasScale(_builtinType);
    }

    /**
     * Gets the scale of the column.
     *
     * @return  the scale of the column
     */
    public short getScale ()
    {
        return _scale;
    }

    /**
     * Sets the scale of the column.
     *
     * @param   scale           the scale of the column
     */
    public void setScale (
    short   scale
    )
    {
        _scale = scale;
    }

    /**
     * Gets whether the column is using optional character length semantics.
     *
     * @return  a Boolean indicating whether the optional character length semantics clause applies and whether the
     *          semantics is being used (returns null if not applicable)
     */
    public Boolean isUsingOptionalCharacterLengthSemantics ()
    {
        return _isUsingOptionalCharacterLengthSemantics;
    }

    /**
     * Sets whether the column is using optional character length semantics.
     *
     * @param   isUsing         a Boolean indicating whether the optional character length semantics clause applies
     *                          and whether the semantics is being used (may not be null if the clause applies to the
     *                          data type)
     */
    public void setUsingOptionalCharacterLengthSemantics ( Boolean isUsing )
    {
        _isUsingOptionalCharacterLengthSemantics = isUsing;
    }

    /**
     * Gets the spatial reference system id of the column.
     *
     * @return  the spatial reference system id for spatial columns (null if not a spatial column or the column may
     *          be associated with any spatial reference system as with the GEOMETRY type)
     */
    public Integer getSRSId ()
    {
        return _srsId;
    }

    /**
     * Sets the spatial reference system id of the column.
     *
     * @param   srsId   the spatial reference system id for spatial columns (null if not a spatial column or the column
     *                  may be associated with any spatial reference system as with the GEOMETRY type)
     */
    public void setSRSId ( Integer srsId )
    {
        _srsId = srsId;
    }

    /**
     * Gets the spatial reference system name of the column.  This only applies if the column is loaded.  When created a column
     * instance, uses srsId instead.
     *
     * @return  the spatial reference system name for spatial columns
     */
    public String getSRSName ()
    {
        if ( ! _isLoaded )
            throw new UnsupportedOperationException("Can't obtain a new column's SRS name");
        return _srsName;
    }

    /**
     * Answers whether the column is based on a domain.
     *
     * @return  true if the column is based on a domain, false if not
     */
    public boolean isDomain ()
    {
        return _domainName != null && ! _domainName.isEmpty();
    }

    /**
     * Gets the name of the domain the column is based on.
     *
     * @return  the name of the domain the column is based on (null if the column isn't based on a domain)
     */
    public String getDomainName ()
    {
        return _domainName;
    }

    /**
     * Sets the column as being based on a domain.  The type-related properties and the null allowed property of
     * the column are changed to match those of the domain.
     *
     * @param   domain          the domain the column is based on
     */
    public void setDomain ( SADomain domain )
    {
        // The old type is kept so the compression and blob indexing update can tell whether
        // indexing support was just gained.
        SABuiltinType oldType = _builtinType;
        // The domain must not be null, since its name is read at once; the width, scale and other
        // type fields are copied directly, with no clamping as setBuiltinType() does.
        _domainName = domain.getName();
        _builtinType = domain.getBaseType();
        _width = domain.getWidth();
        _scale = domain.getScale();
        _isUsingOptionalCharacterLengthSemantics = domain.isUsingOptionalCharacterLengthSemantics();
        _srsId = domain.getSRSId();
        _srsName = domain.getSRSName();
        switch ( domain.getNulls())
        {
            case YES :
                setNullAllowed(true);
                break;
            case NO :
                setNullAllowed(false);
                break;
            // DEFAULT keeps the column's current null setting unchanged.
            case DEFAULT :
                // do nothing
                break;
            default :
                // Reached only if the domain's Nulls enum gains a value not handled above.
                throw new AssertionError("Unexpected Nulls value: " + domain.getNulls());
        }
        if ( _builtinTypes.isSpatial(_builtinType))
        {
            // other constraints aren't allowed currently
        	_isUnique = false;
            _isInPrimaryKey = false;
        }
        _updateCompressionAndBlobIndexingSettings(oldType);
    }

    /**
     * Gets whether nulls are allowed in the column.
     *
     * @return  true if nulls are allowed in the column, false if not
     */
    public boolean isNullAllowed ()
    {
        return _isNullAllowed;
    }
    
    /**
     * Sets whether nulls are allowed in the column.
     *
     * @param   isAllowed       true if nulls are allowed in the column, false if not
     */
    public void setNullAllowed ( boolean isAllowed )
    {
        // Allowing nulls clears unique and primary key status, while setUnique() and
        // setInPrimaryKey() clear null allowed, so the last setter called wins.
        _isNullAllowed = isAllowed;
        if ( isAllowed )
        {
        	_isUnique = false;
            _isInPrimaryKey = false;
        }
    }
    
    /**
     * Gets whether values are required to be unique in the column.
     *
     * @return  true if values are required to be unique in the column, false if not
     */
    public boolean isUnique ()
    {
        return _isUnique;
    }
    
    /**
     * Sets whether values are required to be unique in the column.
     *
     * @param   isUnique        true if values are required to be unique in the column, false if not
     */
    public void setUnique ( boolean isUnique )
    {
        _isUnique = isUnique;
        // Set null not allowed if we're attempting to make the column unique, so we can allow uniqueness
        // (only one null can be present in a unique column and there's no way to turn off all the nulls
        // as part of the modify).
        if ( isUnique )
            _isNullAllowed = false;
    }
    
    /**
     * Gets whether the column is part of the primary key.
     *
     * @return  true if the column is part of the primary key, false if not
     */
    public boolean isInPrimaryKey ()
    {
        return _isInPrimaryKey;
    }
    
    /**
     * Sets whether the column is part of the primary key.
     *
     * @param   isInPrimaryKey  true if the column is part of the primary key, false if not
     */
    public void setInPrimaryKey ( boolean isInPrimaryKey )
    {
    	_isInPrimaryKey = isInPrimaryKey;
        // Set null not allowed if we're attempting to make the primary key contain the column,
        // so we can allow creation of a primary key
    	if ( isInPrimaryKey )
            _isNullAllowed = false;
    }

    /**
     * Gets the type of the value for the column (null value if none has been specified).
     *
     * @return  the type of the value for the column (null value if none has been specified)
     */
    public ValueType getValueType ()
    {
        return _valueType;
    }

    /**
     * Sets the type of the value for the column.  The value isn't modified, so it is possible for a default
     * value to be held even if no default value type is presently specified.
     *
     * @param   valueType       the type of the value for the column (null value if none has been specified)
     */
    public void setValueType ( ValueType valueType )
    {
        _valueType = valueType;
    }

    /**
     * Gets the default value for the column.
     *
     * @return  the default value for the column
     */
    public String getValue ()
    {
        return _value;
    }

    /**
     * Sets the default value for the column.  The value type isn't modified, so it is possible for no default
     * value type to be held even if a default value has been specified.
     *
     * @param   value           the default value for the column
     */
    public void setValue ( String value )
    {
        _value = value;
    }

    /**
     * Gets whether the value of the column is a literal string.
     *
     * @return  true if the value of the column is a literal string, false if not
     */
    public Boolean isValueLiteralString ()
    {
        return _isValueLiteralString;
    }

    /**
     * Sets whether the value of the column is a literal string.
     *
     * @param   isValueLiteralString        true if the value of the column is a literal string, false if not
     */
    public void setValueLiteralString ( Boolean isValueLiteralString )
    {
        _isValueLiteralString = isValueLiteralString;
    }

    /**
     * Answers whether the data type of the column supports compression.
     *
     * @return  true if the data type of the column supports compression, false if not
     */
    public boolean supportsCompression ()
    {
        return _builtinTypes.supportsCompression(_builtinType);
    }
    
    /**
     * Gets whether the column is compressed.
     *
     * @return  true if the column is compressed, false if not
     */
    public Boolean isCompressed ()
    {
        return _isCompressed;
    }
    
    /**
     * Sets whether the column is compressed.
     *
     * @param   isCompressed    true if the column is compressed, false if not
     */
    public void setCompressed ( Boolean isCompressed )
    {
        _isCompressed = isCompressed;
    }
    
    /**
     * Gets whether the BLOB data in the column is indexed.
     *
     * @return  true if the BLOB data in the column is indexed, false if not
     */
    public Boolean areBlobsIndexed ()
    {
        return _areBlobsIndexed;
    }
    
    /**
     * Sets whether the column is indexed.
     *
     * @param   areBlobsIndexed true if the BLOB data in the column is indexed, false if not
     */
    public void setBlobsIndexed ( Boolean areBlobsIndexed )
    {
        _areBlobsIndexed = areBlobsIndexed;
    }
    
    /**
     * Gets the comment for the column.
     *
     * @return  the comment for the column
     */
    public String getComment ()
    {
        return _comment;
    }

    /**
     * Sets the comment for the column.
     *
     * @param   comment         the comment for the column
     */
    public void setComment ( String comment )
    {
        _comment = comment;
    }
    
    /**
     * Answers whether the column is marked for deletion.
     *
     * @return  true if the column is marked for deletion
     */
    public boolean isMarkedForDeletion ()
    {
        return _isMarkedForDeletion;        
    }
    
    /**
     * Sets whether the column is marked for deletion.
     *
     * @param   markedForDeletion   true if the column is marked for deletion
     */
    public void setMarkedForDeletion ( boolean markedForDeletion )
    {
        _isMarkedForDeletion = markedForDeletion;
    }

    /**
     * Answers whether the column is minimally defined.  Specifically, this means at least the following have
     * been set:  name, type, width (if needed), and scale (if needed).  This identifies whether we have enough
     * information to create a new column.
     *
     * @return  true if the column has a name, type, and width and scale (if needed), false otherwise
     */
    public boolean isMinimallyDefined ()
    {
        // An empty name counts as missing, the same as null.
        boolean haveName = _name != null && ! _name.isEmpty();
        // Hide the fact that a new column may have null builtin type but is based on a domain
        boolean haveType = _builtinType != null || isDomain();
        // Allow for the fact that a new column may have a null builtin type and the fact that a domain based
        // column may not have a width
        boolean haveWidth = ! hasWidth() || ! (_width < _builtinTypes.getMinimumWidth(_builtinType) || _width > _builtinTypes.getMaximumWidth(_builtinType));
        // Allow for the fact that a new column may have a null builtin type and the fact that a domain based
        // column may not have a scale
        boolean haveScale = ! hasScale() || ! (_scale < _builtinTypes.getMinimumScale(_builtinType) || _scale > _builtinTypes.getMaximumScale(_builtinType));
        return haveName && haveType && haveWidth && haveScale;
    }

    /**
     * Answers whether the column has been modified since it was last loaded.
     *
     * @return  true if the column has been modified
     */
    public boolean isModified ()
    {
        // Width, scale, semantics, SRS id, compression and blob indexing count as changes only
        // when the current type supports them, so stale values left from an earlier type are
        // ignored.
        return ! SQLAnyUtils.equals(_name,_nameCache) ||
               _builtinType != _builtinTypeCache ||
               _builtinTypes.hasWidth(_builtinType) && _width != _widthCache ||
               _builtinTypes.hasScale(_builtinType) && _scale != _scaleCache ||
               _builtinTypes.supportsOptionalCharacterLengthSemantics(_builtinType) && ! SQLAnyUtils.equals(_isUsingOptionalCharacterLengthSemantics,_isUsingOptionalCharacterLengthSemanticsCache,false) ||
               _builtinTypes.isSpatial(_builtinType) && ! SQLAnyUtils.equals(_srsId,_srsIdCache) ||
               ! SQLAnyUtils.equals(_domainName,_domainNameCache) ||
               _isNullAllowed != _isNullAllowedCache ||
               _isUnique != _isUniqueCache ||
               _isInPrimaryKey != _isInPrimaryKeyCache ||
               _valueType != _valueTypeCache ||
               _valueType != null && ! SQLAnyUtils.equals(_value,_valueCache) ||
               _valueType == ValueType.USER_DEFINED && ! SQLAnyUtils.equals(_isValueLiteralString,_isValueLiteralStringCache,false) ||
               _builtinTypes.supportsCompression(_builtinType) && ! SQLAnyUtils.equals(_isCompressed,_isCompressedCache,false) ||
               _builtinTypes.supportsBlobIndexing(_builtinType) && ! SQLAnyUtils.equals(_areBlobsIndexed,_areBlobsIndexedCache,true) ||
               ! SQLAnyUtils.equals(_comment,_commentCache);
    }

    /**
     * Answers whether the column's name has been modified since it was last loaded.
     *
     * @return  true if the column's name has been modified
     */
    public boolean isNameModified ()
    {
        return ! SQLAnyUtils.equals(_name,_nameCache);
    }

    /**
     * Answers whether the column's primary key must be dropped in order to make modifications that are in the
     * model at the moment.  Specifically, this means that the column was part of the primary key when it was
     * loaded and either the type (including domain, precision, scale, optional character length semantics clause,
     * and spatial reference system) has been changed since then or nulls are now allowed.
     *
     * @return  true if the column is part of the primary key, and the type (including domain, precision, scale,
     *          and optional character length semantics clause) has been changed (since it was loaded from the
     *          database) or nulls are allowed
     */
    public boolean mustDropPrimaryKeyToModify ()
    {
        // Only a column that was in the primary key as loaded can force a drop; a column added to
        // the key in the model never does.
        if ( ! _isInPrimaryKeyCache )
            return false;
        return _builtinType != _builtinTypeCache ||
               _builtinTypes.hasWidth(_builtinType) && _width != _widthCache ||
               _builtinTypes.hasScale(_builtinType) && _scale != _scaleCache ||
               _builtinTypes.supportsOptionalCharacterLengthSemantics(_builtinType) && ! SQLAnyUtils.equals(_isUsingOptionalCharacterLengthSemantics,_isUsingOptionalCharacterLengthSemanticsCache,false) ||
               _builtinTypes.isSpatial(_builtinType) && ! SQLAnyUtils.equals(_srsId,_srsIdCache) ||
               ! SQLAnyUtils.equals(_domainName,_domainNameCache) ||
               _isNullAllowed;  // null allowed was previously false (the column was in the primary key), so if now true we need to drop the PK
    }

    /**
     * Creates a column to be used to simulate an auto-created foreign table column.  It is a new column with the
     * same name, type, width, and scale as this column.  The minimum is used to set the null allowed property
     * of the new column.
     *
     * @param   table                   the table for the simulated column
     * @param   minimum                 the value used to set whether nulls are allowed in the column
     * @return                          the new column
     */
    public SAColumn createSimulatedAutoCreatedForeignColumn ( SATable table, BigDecimal minimum )
    {
        SAColumn column = new SAColumn(table.getDatabase(),table);
        // The builtin types are copied from this column so the new column's setters work even when
        // the table's database supplies none.
        column._builtinTypes = _builtinTypes; // set directly rather than relying on the table's database
        column.setName(_name);
        column.setBuiltinType(_builtinType);
        column.setWidth(_width);
        column.setScale(_scale);
        column.setUsingOptionalCharacterLengthSemantics(_isUsingOptionalCharacterLengthSemantics);
        // A minimum above zero allows nulls; zero or a negative minimum makes the column NOT NULL,
        // which also clears unique and primary key.
        column.setNullAllowed(minimum.compareTo(BigDecimal.ZERO) > 0);
        return column;
    }

    /*
     * (non-Javadoc)
     * 
     * @see welredex.sa.SAObject#load(boolean)
     */
    @Override
    public void load ( boolean reload )
    throws SAException
    {
        // The loaded state before reloading decides whether the column set sees an add, a change
        // or a removal afterwards.
        boolean wasLoaded = _isLoaded;
        SAQuery query = _database.createQuery();
        SAColumnSet columns = _table.getColumnSet();
        // Unloading only clears _isLoaded; if the query finds no row, _isLoaded stays false and
        // the column is treated as deleted.
        if ( reload && wasLoaded )
            unload();
        try
        {
            // The column is looked up by its current name, so a name changed in the model but not
            // saved finds no row and is reported as deleted.
            query.open(SAColumnSet.getQuerySQL(_database,_table.getName(),_table.getOwner(),_name));
            if ( query.next())
                load(query);
            else
                _isLoaded = false;
        }
        catch ( SAException ex )
        {
            ex.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("COLUMN_ERRM_LOAD_FAILED"),new Object[]{getDisplayName()}));
            throw ex;
        }
        finally
        {
            // The query is closed on every path, including when loading a row throws.
            query.close();
        }
        if ( _isLoaded )
        {
            if ( wasLoaded )
                columns.objectChanged(this);
            else
                columns.objectAdded(this);
            // The table set is told of the change only after a successful load.
            _database.getTableSet().objectChanged(_table,2);
        }
        else
        {
            if ( wasLoaded )
                columns.objectRemoved(this);
            // A column that is no longer in the database is removed from the column set before the
            // error is raised, if it had been there.
            throw new SAException(MessageText.format(SAUtils.getLocalizedString("COLUMN_ERRM_WAS_DELETED"),new Object[]{getDisplayName()}));
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see welredex.sa.SAObject#load(welredex.sa.SAQuery)
     */
    @Override
    public void load ( SAQuery query )
    throws SAException
    {
        // The query columns are read in the fixed order produced by SAColumnSet.getQuerySQL();
        // changing that query means changing these indexes.
        _columnId = query.getLong(1);
        _objectId = query.getBigDecimal(2);
        _name = query.getString(3);
        String builtinCode = query.getString(4);
        _width = query.getLong(5);
        _scale = query.getShort(6);
        _srsId = query.getIntegerObject(7);
        _srsName = query.getString(8);
        _domainName = query.getString(9);
        _isNullAllowed = query.isYes(10);
        _isUnique = query.isYes(11);
        _isInPrimaryKey = query.isYes(12);
        // A 'C' in column 13 marks the value in column 14 as a computed expression rather than a
        // default.
        boolean isComputed = query.isThisChar(13,'C');
        String valueString = query.getString(14);
        short isCompressedStatus = query.getShort(15);
        Short areBlobsIndexedStatus = query.getShortObject(16);
        _comment = query.getString(17);
        // Decode the information we received
        _builtinType = SABuiltinType.decode(builtinCode);
        // The assert only fires with assertions enabled; otherwise an unknown type code leaves
        // _builtinType null and the builtin type lookups below receive null.
        assert _builtinType != null : "Can't decode base type name: \"" + builtinCode + '"';
        if ( _builtinTypes.supportsOptionalCharacterLengthSemantics(_builtinType))
            _isUsingOptionalCharacterLengthSemantics = _scale == 1; // scale is always set to 1 by sa if using optional character length semantics
        else
            _isUsingOptionalCharacterLengthSemantics = null;
        if ( valueString == null )
        {
            _valueType = null;
            _value = null;
            _isValueLiteralString = null;
        }
        else if ( isComputed)
        {
            _valueType = ValueType.COMPUTED;
            _value = valueString;
            _isValueLiteralString = null;
        }
        else if ( _builtinTypes.isDefaultSystemDefined(_builtinType,valueString))
        {
            _valueType = ValueType.SYSTEM_DEFINED;
            _value = valueString;
            _isValueLiteralString = null;
        }
        else
        {
            _valueType = ValueType.USER_DEFINED;
            int valueLen;
            // Only a value of two or more characters that starts and ends with a single quote is
            // treated as a literal string; a lone "'" stays a raw expression.
            if ( (valueLen = valueString.length()) > 1 && valueString.charAt(0) == '\'' && valueString.charAt(valueLen-1) == '\'' )
            {
                _value = _database.unquoteString(valueString);
                _isValueLiteralString = true;
            }
            else
            {
                _value = valueString;
                _isValueLiteralString = false;
            }
        }
        if ( _builtinTypes.supportsCompression(_builtinType))
            _isCompressed = isCompressedStatus == (short)1;
        else
            _isCompressed = null;
        if ( _builtinTypes.supportsBlobIndexing(_builtinType))
            _areBlobsIndexed = areBlobsIndexedStatus == null || areBlobsIndexedStatus.shortValue() == (short)1;
        else
            _areBlobsIndexed = null;
        // Set values as loaded/saved (when we revert we use the values as saved)
        _isLoaded = true;
        // Each cache below must mirror its field; a field added to the class needs a cache here, a
        // revert line and an isModified() term.
        _nameCache = _name;
        _builtinTypeCache = _builtinType;
        _widthCache = _width;
        _scaleCache = _scale;
        _isUsingOptionalCharacterLengthSemanticsCache = _isUsingOptionalCharacterLengthSemantics;
        _srsIdCache = _srsId;
        _domainNameCache = _domainName;
        _isNullAllowedCache = _isNullAllowed;
        _isUniqueCache = _isUnique;
        _isInPrimaryKeyCache = _isInPrimaryKey;
        _valueTypeCache = _valueType;
        _valueCache = _value;
        _isValueLiteralStringCache = _isValueLiteralString;
        _isCompressedCache = _isCompressed;
        _areBlobsIndexedCache = _areBlobsIndexed;
        _commentCache = _comment;
    }

    @Override
    public void unload ()
    throws SAException
    {
        _isLoaded = false;
    }
    
    @Override
    public void create ()
    throws SAException
    {
        // New tables create their columns through SATable.create(); this path runs only for an
        // already loaded table.
        if ( ! _table.isLoaded())
            throw new UnsupportedOperationException("Can't set a new table's columns via SAColumn.create() (used SATable.create() instead)");
        // The view dependencies are prepared before any DDL so that they can be updated
        // afterwards.
        SAViewDependencySet._prepareForUpdateViewDependencies(_database);
        boolean created = false;
        try
        {
            // If adding the column throws, created stays false and no reload or dependency update
            // runs.
            created = _executeAddColumn();
            // If setting the comment fails, the finally block still reloads and updates
            // dependencies because the column already exists, and then the comment error
            // propagates.
            _executeSetComment(false);
        }
        finally
        {
            if ( created )
            {
                load(false);
                SAViewDependencySet._updateViewDependencies(_database,_table.getTableId(),false);
            }
        }
    }
    
    @Override
    public boolean modify ()
    throws SAException
    {
        SAViewDependencySet._prepareForUpdateViewDependencies(_database);
        // Renaming runs first and updates _nameCache, so the later statements and the reload by
        // name use the new name.
        boolean renamed = _executeRenameColumn();
        boolean columnModified = renamed;
        // The steps run in a fixed order, and each one updates its own caches on success; if a
        // later step throws, the earlier ones stay applied and cached.
        columnModified |= _executeAlterDataType();
        columnModified |= _executeAlterNullsAndUnique();
        columnModified |= _executeAlterValue();
        columnModified |= _executeAlterCompressed();
        columnModified |= _executeAlterBlobsIndexed();
        boolean commentModified = _executeSetComment(true);
        if ( columnModified || commentModified )
        {
            // The reload reads the column by its current name, so the rename must already have
            // succeeded.
            load(false);
            if ( renamed )
                _database.getColumnPermSet()._columnRenamed(_objectId,_name);
            // A change to the comment alone does not update view dependencies.
            if ( columnModified )
                SAViewDependencySet._updateViewDependencies(_database,_table.getTableId(),false);
            return true;
        }
        return false;
    }
    
    @Override
    public void revert ()
    {
        _name = _nameCache;
        _builtinType = _builtinTypeCache;
        _width = _widthCache;
        _scale = _scaleCache;
        _isUsingOptionalCharacterLengthSemantics = _isUsingOptionalCharacterLengthSemanticsCache;
        _srsId = _srsIdCache;
        _domainName = _domainNameCache;
        _isNullAllowed = _isNullAllowedCache;
        _isUnique = _isUniqueCache;
        _isInPrimaryKey = _isInPrimaryKeyCache;
        _valueType = _valueTypeCache;
        _value = _valueCache;
        _isValueLiteralString = _isValueLiteralStringCache;
        _isCompressed = _isCompressedCache;
        _areBlobsIndexed = _areBlobsIndexedCache;
        _comment = _commentCache;
        // Reverting also clears the deletion mark.
        _isMarkedForDeletion = false;
    }
    
    @Override
    public void delete ()
    throws SAException
    {
        SAViewDependencySet._prepareForUpdateViewDependencies(_database);
        // Single column unique constraints are dropped before the column itself.
        _dropSingleColumnUniqueConstraints(true);
        _executeDropColumn();
        SAViewDependencySet._updateViewDependencies(_database,_table.getTableId(),false);
        // The column set and table set are told before destroy() clears _table.
        _table.getColumnSet().objectRemoved(this);
        _database.getTableSet().objectChanged(_table,2);
        unload();
        // After destroy() the fields are null, so the object should not be used again.
        destroy();
    }
    
    @Override
    public SAColumn duplicate ()
    throws SAException
    {
        // The duplicate has no database or table; it uses this column's builtin types and a copied
        // script.
        SAColumn dup = new SAColumn(null,null);
        dup._builtinTypes = _builtinTypes; // set directly since the duplicate has no database
        dup.setDatabaseKey(_databaseKey);
        // Setter order matters: setBuiltinType() clamps the width, so the width and scale are set
        // again after it with this column's exact values.
        dup.setName(_name);
        dup.setBuiltinType(_builtinType);
        dup.setWidth(_width);
        dup.setScale(_scale);
        dup.setUsingOptionalCharacterLengthSemantics(_isUsingOptionalCharacterLengthSemantics);
        dup.setSRSId(_srsId);
        dup._domainName = _domainName;  // do NOT use setDomain since that will change the values, and we want to create an independent column here
        // Null allowed is set before unique, so a unique source column keeps unique set while
        // nulls become disallowed.
        dup.setNullAllowed(_isNullAllowed);
        dup.setUnique(_isUnique);
        dup.setValueType(_valueType);
        dup.setValue(_value);
        dup.setValueLiteralString(_isValueLiteralString);
        dup.setCompressed(_isCompressed);
        dup.setBlobsIndexed(_areBlobsIndexed);
        dup.setComment(_comment);
        // Get the existing script, which might not have been set since we haven't necessarily been loaded yet
        dup._script = getScript();
        return dup;
    }

    /*
     * (non-Javadoc)
     * 
     * @see welredex.sa.SAObject#getIcon(boolean)
     */
    @Override
    public Icon getIcon ( boolean isOpen )
    {
        return SAUtils.getIcon(_isInPrimaryKey ? "pkey" : "column",isOpen);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see welredex.sa.SAObject#getDisplayName()
     */
    @Override
    public String getDisplayName ()
    {
        return _name;
    }
    
    /**
     * Gets the localized display type of the column.
     *
     * @return  the localized display type
     */
    public String getDisplayType ()
    {
        return SAUtils.getLocalizedString("COLUMN_TYPE_COLUMN");
    }

    /*
     * (non-Javadoc)
     * 
     * @see welredex.sa.SAObject#getKey()
     */
    @Override
    public Object getKey ()
    {
        return _columnId;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see welredex.sa.SAObject#getKeyString()
     */
    @Override
    public String getKeyString ()
    {
        return SAUtils.buildKeyString(_name);
    }

    /*
     * (non-Javadoc)
     * 
     * @see welredex.sa.SAObject#getScript()
     */
    @Override
    public String getScript ()
    throws SAException
    {
        // Without a database or a load, the stored script is returned, which is how a duplicate
        // keeps its script.
        if ( ! _isLoaded && _database == null )
            return _script;  // if we aren't loaded and we don't have a database available, use the (presumably previously set) script
        else
        {
            // The script is rebuilt every time it is requested
            _script = SQLAnyUtils.buildScript(new String[]{_getAddColumnStatement(),_getSetCommentStatement(false)});
            return _script;
        }
    }

    /**
     * Records that the column was added to or removed from the table's primary key.
     *
     * @param   pkCreated       true if the column is now in the primary key; false if not
     */
    protected void _primaryKeyCreatedOrDropped ( boolean pkCreated )
    {
        // The cache and the field are set together so that isModified() and
        // mustDropPrimaryKeyToModify() see no pending change.
        _isInPrimaryKeyCache = pkCreated;
        _isInPrimaryKey = pkCreated;
    }

    /**
     * Records that a single column unique constraint was created or dropped for the column.
     *
     * @param   uciCreated      true if the constraint was created; false if it was deleted
     */
    protected void _singleColumnUniqueConstraintCreatedOrDropped ( boolean uciCreated )
    {
        // Both are set so the constraint change made elsewhere is not seen as an unsaved change.
        _isUniqueCache = uciCreated;
        _isUnique = uciCreated;
    }

    /**
     * Clears the _isCompressed and _areBlobsIndexed properties when the data type of the column no longer
     * supports them.
     * 
     * @param   oldType     the data type of the column before the change
     */
    protected void _updateCompressionAndBlobIndexingSettings ( SABuiltinType oldType )
    {
        // Settings that are already null stay null, and a setting the new type does not support is
        // cleared.
        if ( _isCompressed != null && ! _builtinTypes.supportsCompression(_builtinType))
            _isCompressed = null;
        if ( _areBlobsIndexed != null && ! _builtinTypes.supportsBlobIndexing(_builtinType))
            _areBlobsIndexed = null;
        else if ( _areBlobsIndexed != null && _areBlobsIndexed && ! _builtinTypes.supportsBlobIndexing(oldType) && _builtinTypes.supportsBlobIndexing(_builtinType))
            _areBlobsIndexed = true;  // ... but when switching to a data type that supports indexing from a type that doesn't, don't make non-indexed
    }
    
    /**
     * Gets the column definition that is used when creating or modifying a column via an alter statement.  This
     * includes the column name, data type (and properties of that data type), and default value.
     * 
     * @return      the SQL definition that can be used to define the column
     */
    protected String _getColumnSQL ()
    {
        StringBuilder sql = new StringBuilder(128);
        sql.append(_database.quoteIdentifier(_name));
        sql.append(' ');
        sql.append(getSQLDataType());
        // COMPRESSED is written only when the setting is explicitly true and NO INDEX only when it
        // is explicitly false, so null takes the database defaults.
        if ( _builtinTypes.supportsCompression(_builtinType) && _isCompressed != null && _isCompressed )
            sql.append(" COMPRESSED");
        if ( _builtinTypes.supportsBlobIndexing(_builtinType) && _areBlobsIndexed != null && ! _areBlobsIndexed )
            sql.append(" NO INDEX");
        sql.append(_isNullAllowed ? " NULL" : " NOT NULL");
        // Proxy tables get no default, computed or UNIQUE clause.
        if ( _table.isProxy())
        {
            // Don't include any additional information for a proxy table
        }
        else
        {
            String valueClause;
            if ( (valueClause = _getValueSQL()) != null && ! valueClause.isEmpty())
            {
                sql.append(' ');
                sql.append(valueClause);
            }
            if ( _isUnique )
                sql.append(" UNIQUE");
        }
        return sql.toString();
    }
    
    /**
     * Gets the column default clause that is used when creating or modifying a column via an alter statement.  If
     * the column doesn't have a default set, this returns null.
     * 
     * @return      the SQL for the column's default clause
     */
    protected String _getValueSQL ()
    {
        // This has the side effect of clearing _valueType when there is no usable value. A null
        // value, or an empty one that is not flagged as a literal string, counts as none; an empty
        // literal string becomes a quoted ''.
        if ( _value == null || _value.isEmpty() && (_isValueLiteralString == null || ! _isValueLiteralString) )
            _valueType = null;
        if ( _valueType == null )
        {
            return null;
        }
        else
            switch ( _valueType )
            {
                case USER_DEFINED :
                    // Only literal strings are quoted; any other user defined value goes into the
                    // SQL as written.
                    return "DEFAULT " + (_isValueLiteralString != null && _isValueLiteralString ? _database.quoteString(_value) : _value);
                case SYSTEM_DEFINED :
                    return "DEFAULT " + SASystemDefinedDefault.getSQLValue(_value);
                case COMPUTED :
                    return "COMPUTE( " + _value + " )";
                default :
                    throw new AssertionError("Unexpected value type: " + _valueType);
            }
    }
    
    /**
     * Executes the ALTER statement to create (add) the column.
     * 
     * @return      true if successful
     * @exception   SAException
     */
    protected boolean _executeAddColumn ()
    throws SAException
    {
        try
        {
            _database.execute(_getAddColumnStatement());
            return true;
        }
        catch ( SAException ex )
        {
            ex.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("COLUMN_ERRM_CREATE_FAILED"),new Object[]{getDisplayName()}));
            throw ex;
        }
    }
    
    /**
     * Gets the ALTER ... ADD ... statement to create (add) the column.
     * 
     * @return      the ALTER ... ADD ... statement to create the column
     */
    protected String _getAddColumnStatement ()
    {
        StringBuilder sql = new StringBuilder(128);
        sql.append("ALTER TABLE ");
        sql.append(_database.quoteIdentifier(_table.getOwner()));
        sql.append('.');
        sql.append(_database.quoteIdentifier(_table.getName()));
        sql.append(" ADD ");
        sql.append(_getColumnSQL());
        return sql.toString();
    }
    
    /**
     * Executes the statement to set the comment for the column.
     * 
     * @param   isChange                            true if this is a change, false if initial creation
     * @return                                      true if successful, false if no statement was needed
     * @exception   SAException
     */
    protected boolean _executeSetComment ( boolean isChange )
    throws SAException
    {
        String commentCommand = _getSetCommentStatement(isChange);
        if ( commentCommand == null )
            return false;
        try
        {
            _database.execute(commentCommand);
        }
        catch ( SAException ex )
        {
            ex.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("COLUMN_ERRM_SET_COMMENT_FAILED"),new Object[]{getDisplayName()}));
            throw ex;
        }
        // The cache is updated only after the statement succeeds.
        _commentCache = _comment;
        return true;
    }
    
    /**
     * Gets the COMMENT ... statement to set the comment for the column.  If no comment is required (such
     * as when the comment is empty), this returns null.
     * 
     * @param   isChange                            true if this is a change, false if initial creation
     * @return                                      the COMMENT ... ON statement to set the column comment
     */
    protected String _getSetCommentStatement ( boolean isChange )
    {
        // On creation an empty comment gives no statement; on change a comment equal to the cache
        // gives none, and clearing it emits IS NULL.
        if ( ! isChange && (_comment == null || _comment.isEmpty()) || isChange && SQLAnyUtils.equals(_comment,_commentCache) )
            return null;
        else
        {
            StringBuilder sql = new StringBuilder(128);
            sql.append("COMMENT ON COLUMN ");
            sql.append(_database.quoteIdentifier(_table.getOwner()));
            sql.append('.');
            sql.append(_database.quoteIdentifier(_table.getName()));
            sql.append('.');
            sql.append(_database.quoteIdentifier(_name));
            sql.append(" IS ");
            if ( _comment != null && ! _comment.isEmpty() )
                sql.append(_database.quoteString(_comment));
            else
                sql.append("NULL");
            return sql.toString();
        }
    }
    
    /**
     * Executes the ALTER statement to modify the name of the column.
     * 
     * @return                          true if successful, false if unchanged
     * @exception   SAException
     */
    protected boolean _executeRenameColumn ()
    throws SAException
    {
        if ( SQLAnyUtils.equals(_name,_nameCache) )
            return false;
        else
        {
            StringBuilder sql = new StringBuilder(128);
            sql.append("ALTER TABLE ");
            sql.append(_database.quoteIdentifier(_table.getOwner()));
            sql.append('.');
            sql.append(_database.quoteIdentifier(_table.getName()));
            sql.append(" RENAME ");
            // The old name comes from the cache, which holds the name as last saved.
            sql.append(_database.quoteIdentifier(_nameCache));
            sql.append(" TO ");
            sql.append(_database.quoteIdentifier(_name));
            try
            {
                _database.execute(sql.toString());
            }
            catch ( SAException ex )
            {
                ex.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("COLUMN_ERRM_RENAME_FAILED"),new Object[]{getDisplayName()}));
                throw ex;
            }
            _nameCache = _name;
            return true;
        }
    }

    /**
     * Executes the ALTER statement to modify the data type of the column.
     * 
     * @return                          true if successful, false if unchanged
     * @exception   SAException
     */
    protected boolean _executeAlterDataType ()
    throws SAException
    {
        // Parts the type does not support are ignored, the same rule isModified() applies.
        if ( _builtinType == _builtinTypeCache && (! _builtinTypes.hasWidth(_builtinType) || _width == _widthCache) &&
             (! _builtinTypes.hasScale(_builtinType) || _scale == _scaleCache) &&
             (! _builtinTypes.supportsOptionalCharacterLengthSemantics(_builtinType) || SQLAnyUtils.equals(_isUsingOptionalCharacterLengthSemantics,_isUsingOptionalCharacterLengthSemanticsCache,false)) &&
             (! _builtinTypes.isSpatial(_builtinType) || SQLAnyUtils.equals(_srsId,_srsIdCache)) &&
             SQLAnyUtils.equals(_domainName,_domainNameCache) )
            return false;
        else
        {
            // The constraint is dropped with its cache cleared, but the requested _isUnique is
            // restored so the nulls and unique step recreates it afterwards.
            if ( _isUniqueCache ) // drop the unique constraint before modifying the data type, keeping the requested setting
            {
                boolean isUnique = _isUnique;
                _dropSingleColumnUniqueConstraints(false);
                _isUnique = isUnique;
            }
            StringBuilder sql = new StringBuilder(128);
            sql.append("ALTER TABLE ");
            sql.append(_database.quoteIdentifier(_table.getOwner()));
            sql.append('.');
            sql.append(_database.quoteIdentifier(_table.getName()));
            sql.append(" ALTER ");
            sql.append(_database.quoteIdentifier(_name));
            sql.append(' ');
            sql.append(getSQLDataType());
            try
            {
                _database.execute(sql.toString());
            }
            catch ( SAException ex )
            {
                ex.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("COLUMN_ERRM_MODIFY_FAILED"),new Object[]{getDisplayName()}));
                throw ex;
            }
            // The caches are updated only after success, so if the ALTER fails the change is
            // attempted again on the next modify.
            _builtinTypeCache = _builtinType;
            _widthCache = _width;
            _scaleCache = _scale;
            _isUsingOptionalCharacterLengthSemanticsCache = _isUsingOptionalCharacterLengthSemantics;
            _srsIdCache = _srsId;
            _domainNameCache = _domainName;
            return true;
        }
    }
    
    /**
     * Executes the ALTER statement(s) needed to modify the null allowed and/or unique status of the column.
     * 
     * @return                          true if successful, false if unchanged
     * @exception   SAException
     */
    protected boolean _executeAlterNullsAndUnique ()
    throws SAException
    {
        if ( _isNullAllowed == _isNullAllowedCache && _isUnique == _isUniqueCache )
            return false;
        else
        {
            StringBuilder sql = new StringBuilder(128);
            try
            {
                // We alter the nulls clause first when not allowing nulls
                if ( ! _isNullAllowed && _isNullAllowedCache )
                {
                    sql.append("ALTER TABLE ");
                    sql.append(_database.quoteIdentifier(_table.getOwner()));
                    sql.append('.');
                    sql.append(_database.quoteIdentifier(_table.getName()));
                    sql.append(" ALTER ");
                    sql.append(_database.quoteIdentifier(_name));
                    sql.append(" NOT NULL");
                    _database.execute(sql.toString());
                    // Each cache is updated right after its own statement, so a partial failure
                    // leaves the caches matching what was applied.
                    _isNullAllowedCache = false;
                }
                // Next, we create or drop the unique constraint if necessary
                if ( _isUnique != _isUniqueCache )
                {
                    if ( _isUnique )
                        _createSingleColumnUniqueConstraint();
                    else
                        _dropSingleColumnUniqueConstraints(false);
                }
                // We alter the nulls clause last when allowing nulls
                if ( _isNullAllowed && ! _isNullAllowedCache )
                {
                    sql.setLength(0);  // start a new statement
                    sql.append("ALTER TABLE ");
                    sql.append(_database.quoteIdentifier(_table.getOwner()));
                    sql.append('.');
                    sql.append(_database.quoteIdentifier(_table.getName()));
                    sql.append(" ALTER ");
                    sql.append(_database.quoteIdentifier(_name));
                    sql.append(" NULL");
                    _database.execute(sql.toString());
                    _isNullAllowedCache = true;
                }
                return true;
            }
            catch ( SAException ex )
            {
                ex.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("COLUMN_ERRM_MODIFY_FAILED"),new Object[]{getDisplayName()}));
                throw ex;
            }
        }
    }
    
    /**
     * Executes the ALTER statement(s) to modify the default value for the column.
     * 
     * @return                          true if successful, false if unchanged
     * @exception   SAException
     */
    protected boolean _executeAlterValue ()
    throws SAException
    {
        // The value is unchanged if the value type is the same, the value is the same (when a value type is set),
        // and, for user defined values, whether the value is a literal string is the same.
        if ( _valueType == _valueTypeCache &&
             (_valueType == null || SQLAnyUtils.equals(_value,_valueCache)) &&
             (_valueType != ValueType.USER_DEFINED || SQLAnyUtils.equals(_isValueLiteralString,_isValueLiteralStringCache,false)) )
            return false;
        else
        {
            StringBuilder sql = new StringBuilder(128);
            // An empty value means no default, matching _getValueSQL(), unless it is flagged as a
            // literal string.
            if ( _value == null || _value.isEmpty() && (_isValueLiteralString == null || ! _isValueLiteralString) )
                _valueType = null;
            try
            {
                // If the existing default is computed, we need to drop it before it can be changed (if it isn't being
                // changed to a computed default that is).
                if ( _valueTypeCache == ValueType.COMPUTED && _valueType != ValueType.COMPUTED )
                {
                    sql.append("ALTER TABLE ");
                    sql.append(_database.quoteIdentifier(_table.getOwner()));
                    sql.append('.');
                    sql.append(_database.quoteIdentifier(_table.getName()));
                    sql.append(" ALTER ");
                    sql.append(_database.quoteIdentifier(_name));
                    sql.append(" DROP COMPUTE");
                    _database.execute(sql.toString());
                    _valueTypeCache = null;
                    _valueCache = null;
                    _isValueLiteralStringCache = null;
                }
                if ( _valueType == null )
                {
                    // If the default value is being removed (and previously existed), do so.
                    if ( _valueTypeCache == ValueType.USER_DEFINED || _valueTypeCache == ValueType.SYSTEM_DEFINED )
                    {
                        sql.setLength(0);
                        sql.append("ALTER TABLE ");
                        sql.append(_database.quoteIdentifier(_table.getOwner()));
                        sql.append('.');
                        sql.append(_database.quoteIdentifier(_table.getName()));
                        sql.append(" ALTER ");
                        sql.append(_database.quoteIdentifier(_name));
                        sql.append(" DROP DEFAULT");
                        _database.execute(sql.toString());
                        _valueTypeCache = null;
                        _valueCache = null;
                        _isValueLiteralStringCache = null;
                    }
                }
                else
                {
                    sql.setLength(0);
                    sql.append("ALTER TABLE ");
                    sql.append(_database.quoteIdentifier(_table.getOwner()));
                    sql.append('.');
                    sql.append(_database.quoteIdentifier(_table.getName()));
                    sql.append(" ALTER ");
                    sql.append(_database.quoteIdentifier(_name));
                    switch ( _valueType )
                    {
                        case USER_DEFINED :
                            sql.append(" SET DEFAULT ");
                            sql.append(_isValueLiteralString != null && _isValueLiteralString ? _database.quoteString(_value) : _value);
                            break;
                        case SYSTEM_DEFINED :
                            sql.append(" SET DEFAULT ");
                            sql.append(SASystemDefinedDefault.getSQLValue(_value));
                            break;
                        case COMPUTED :
                            sql.append(" SET COMPUTE( ");
                            sql.append(_value);
                            sql.append(" )");
                            break;
                        default :
                            throw new AssertionError("Unexpected value type: " + _valueType);
                    }
                    _database.execute(sql.toString());
                    _valueTypeCache = _valueType;
                    _valueCache = _value;
                    _isValueLiteralStringCache = _isValueLiteralString;
                }
                return true;
            }
            catch ( SAException ex )
            {
                ex.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("COLUMN_ERRM_MODIFY_FAILED"),new Object[]{getDisplayName()}));
                throw ex;
            }
        }
    }
    
    /**
     * Executes the ALTER statement to modify the COMPRESSED/NOT COMPRESSED status of the column.
     * 
     * @return                          true if successful, false if unchanged
     * @exception   SAException
     */
    protected boolean _executeAlterCompressed ()
    throws SAException
    {
        // When the type does not support compression, no statement is issued and the stale setting
        // is ignored.
        if ( ! _builtinTypes.supportsCompression(_builtinType) ) 
            return false;
        if ( SQLAnyUtils.equals(_isCompressed,_isCompressedCache,false) )
            return false;
        else
        {
            StringBuilder sql = new StringBuilder(128);
            sql.append("ALTER TABLE ");
            sql.append(_database.quoteIdentifier(_table.getOwner()));
            sql.append('.');
            sql.append(_database.quoteIdentifier(_table.getName()));
            sql.append(" ALTER ");
            sql.append(_database.quoteIdentifier(_name));
            sql.append(_isCompressed != null && _isCompressed ? " COMPRESSED" : " NOT COMPRESSED");
            try
            {
                _database.execute(sql.toString());
            }
            catch ( SAException ex )
            {
                ex.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("COLUMN_ERRM_MODIFY_FAILED"),new Object[]{getDisplayName()}));
                throw ex;
            }
            _isCompressedCache = _isCompressed;
            return true;
        }
    }

    /**
     * Executes the ALTER statement to modify the INDEX/NO INDEX status of the column.
     * 
     * @return                          true if successful, false if unchanged
     * @exception   SAException
     */
    protected boolean _executeAlterBlobsIndexed ()
    throws SAException
    {
        if ( ! _builtinTypes.supportsBlobIndexing(_builtinType) ) 
            return false;
        // A null setting is taken as indexed on both sides, so null and true compare equal.
        if ( SQLAnyUtils.equals(_areBlobsIndexed,_areBlobsIndexedCache,true) )  // blob indexing is on by default
            return false;
        else
        {
            StringBuilder sql = new StringBuilder(128);
            sql.append("ALTER TABLE ");
            sql.append(_database.quoteIdentifier(_table.getOwner()));
            sql.append('.');
            sql.append(_database.quoteIdentifier(_table.getName()));
            sql.append(" ALTER ");
            sql.append(_database.quoteIdentifier(_name));
            // We use NO INDEX when the value is set to false; otherwise we use INDEX
            sql.append(_areBlobsIndexed != null && ! _areBlobsIndexed ? " NO INDEX" : " INDEX");
            try
            {
                _database.execute(sql.toString());
            }
            catch ( SAException ex )
            {
                ex.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("COLUMN_ERRM_MODIFY_FAILED"),new Object[]{getDisplayName()}));
                throw ex;
            }
            _areBlobsIndexedCache = _areBlobsIndexed;
            return true;
        }
    }
    
    /**
     * Executes the ALTER statement to drop (delete) the column.
     * 
     * @exception   SAException
     */
    protected void _executeDropColumn ()
    throws SAException
    {
        StringBuilder sql = new StringBuilder(128);
        sql.append("ALTER TABLE ");
        sql.append(_database.quoteIdentifier(_table.getOwner()));
        sql.append('.');
        sql.append(_database.quoteIdentifier(_table.getName()));
        sql.append(" DROP ");
        sql.append(_database.quoteIdentifier(_name));
        try
        {
            _database.execute(sql.toString());
        }
        catch ( SAException ex )
        {
            ex.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("COLUMN_ERRM_DELETE_FAILED"),new Object[]{getDisplayName()}));
            throw ex;
        }
        // The column's permissions are removed only after the DROP succeeds.
        _database.getColumnPermSet()._removeAllForColumn(_objectId);
    }
    
    /**
     * Creates a single column unique constraint.
     * 
     * @exception   SAException
     */
    protected void _createSingleColumnUniqueConstraint ()
    throws SAException
    {
        SAIndex uniqueConstraintIndex = new SAIndex(_database);
        uniqueConstraintIndex.setObjectName(_table.getName());
        uniqueConstraintIndex.setObjectOwner(_table.getOwner());
        uniqueConstraintIndex.setCategory(SAIndex.Category.SECONDARY);
        uniqueConstraintIndex.setUnique(SAIndex.Unique.UNIQUE_CONSTRAINT);
        SAIndexColumn uniqueConstraintIndexColumn = new SAIndexColumn(_database,uniqueConstraintIndex);
        uniqueConstraintIndexColumn.setColumnName(_name);
        // The constraint is one ascending column at sequence 0, the shape that
        // _dropSingleColumnUniqueConstraints() later recognizes.
        uniqueConstraintIndexColumn.setSequence((short)0);
        uniqueConstraintIndexColumn.setAscending(true);
        uniqueConstraintIndex.setColumns(Collections.singletonList(uniqueConstraintIndexColumn));
        try
        {
            uniqueConstraintIndex.create();
        }
        catch ( SAException ex )
        {
            ex.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("COLUMN_ERRM_MODIFY_FAILED"),new Object[]{getDisplayName()}));
            throw ex;
        }
        _isUniqueCache = true;
    }
    
    /**
     * Drops any single column unique constraints on the column.
     * 
     * @param   isDelete                        true if this operation is part of a column delete; false if part of a modify
     * @exception   SAException
     */
    protected void _dropSingleColumnUniqueConstraints ( boolean isDelete )
    throws SAException
    {
        // The cache decides whether to look for constraints, so an unsaved unique setting triggers
        // no drop.
        if ( ! _isUniqueCache )
            return;
        long tableId = _table.getTableId();
        try
        {
            // The index set is copied first because index.delete() may change the set while it is
            // being walked.
            for ( SAIndex index : new LinkedHashSet<SAIndex>(_database.getIndexSet().getObjects()) )
            {
                if ( index.getTableId() != tableId || index.getIndexType() != SAIndex.IndexType.UNIQUE_CONSTRAINT )
                    continue;
                else
                {
                    List<SAIndexColumn> columns = index.getColumns();
                    // Only single column constraints matching this column id are deleted;
                    // constraints that span several columns stay.
                    if ( columns.size() != 1 || columns.get(0).getColumnId() != _columnId )
                        continue;
                    else
                        index.delete();
                }
            }
        }
        catch ( SAException ex )
        {
            ex.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString(isDelete ? "COLUMN_ERRM_DELETE_FAILED" : "COLUMN_ERRM_MODIFY_FAILED"),new Object[]{getDisplayName()}));
            throw ex;
        }
        // The cache is cleared only if every delete succeeded.
        _isUniqueCache = false;
    }
    
}
