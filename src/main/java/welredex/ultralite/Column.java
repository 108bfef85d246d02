package welredex.ultralite;

import com.sybase.sqlanywhere.db.DBColumn;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * A column in a table.  Columns are created through Column constructor and are
 * initialized as specified by the caller. The caller can create a column
 * associated with a loaded or non loaded table.
 * <P>To "alter" a column attributes, the caller can manipulate the column
 * attributes at will prior to call beginModify().  When doModify() is called,
 * the column's existing attributes will be compared against those stored when
 * beginModify() was called to determine which attributes have been affected and
 * need updating.
 * <P>
 * If the column is deleted it's possible that the column still be referenced by
 * other objects (i.e. Index).  If such a reference exist you should
 * modify those objects to remove the column otherwise they will throw errors.
 * It's up to the caller to fix the model before issuing any commands.
 *
 * @see Table
 * @see Index
 */

public class Column extends DatabaseObject
{
    // possibles values for valueType
    /** no default value */
    static public final byte NONE = 0;
    /** user defined default value */
    static public final byte USER_DEFINED = 1;
    /** system defined default value */
    static public final byte SYSTEM_DEFINED = 2;

    private static final String CURRENT_STR = "current";
    private static final String DEFAULT_DATA_TYPE = "varchar";
    private static final String DEFAULT_VALUE = "";
    private static final String SQL_SELECT_UNIQUE = new StringBuilder(256).
	append("SELECT I.index_name ")
	.append("FROM sysindex I ")
	.append("JOIN sysixcol X ON X.index_id = I.object_id ")
	.append("AND I.table_id = {0} ")
	.append("AND ( I.type = 'primary' OR I.type = 'key' ) ")
	.append("GROUP BY I.index_name ")
	.append("HAVING LIST( X.column_id, ',' ) = '{1}'").toString();

    private static final byte DEFAULT_VALUE_TYPE = 0;

    /** The parent table */
    private Table _table;

    /* schema attributes */
    private long _tableId;
    private long _objectId;
    private short _size;
    private short _scale;
    private int _domain;
    private int _domainInfo;
    private String _name;
    private String _dataType;
    private boolean _isNullAllowed;
    private boolean _isUnique;
    private boolean _isInPrimaryKey;
    private boolean _isAscending = true;
    private byte _valueType;
    private String _value;
    private boolean _isValueLiteralString;
    private boolean _isMarkedForDeletion;

    /* cache values for modifications */
    private String _nameCache;
    private String _dataTypeCache;
    private short _sizeCache;
    private short _scaleCache;
    private boolean _isNullAllowedCache;
    private boolean _isUniqueCache;
    private boolean _isInPrimaryKeyCache;
    private byte _valueTypeCache;
    private String _valueCache;
    private boolean _isValueLiteralStringCache;
    
    private BuiltinTypes _builtinTypes;
    
    public Column(Database database, Table table)
    {
	super(database);
	_table = table;
	_builtinTypes = database.getBuiltinTypes();
    }

    /**
     * Set this column's properties to correspond to the DBColumn. If there
     * are problems setting a property (e.g. unsupported type) then that
     * property will be set to the default value and a warning message added
     * to the returned ArrayList.
     * @param dbColumn of type DBColumn, the column used to init this Column
     * @return an ArrayList with warning messages
     */
    public ArrayList<String> initColumnFromDBColumn(DBColumn dbColumn)
    {
	// warnings
	ArrayList<String> warnings = new ArrayList<String>();

	// convert to UL data type
	String baseType = convertASAToULDataType(dbColumn.getBaseType());
	boolean foundInSystemDefaults = false;

	// name
	setName(dbColumn.getName());

	// data type
	if (baseType != null)
	{
	    setDataType(baseType, false);
	}
	else
	{
	    warnings.add(MessageText.format(SOSupport.getString("COLUMN_ERRM_PASTE_DATA_TYPE"),
                    new Object[]{_name, dbColumn.getBaseType()}));
	    setDataType(DEFAULT_DATA_TYPE, false);
	}

	// size
	if (_builtinTypes.hasSize(_dataType))
	{
	    // Width is clamped to 1..32767, the range that fits a positive short.
	    if (dbColumn.getWidth() < 1)
	    {
		warnings.add(MessageText.format(SOSupport.getString("COLUMN_ERRM_PASTE_SIZE_OUT_OF_RANGE"), 
                        new Object[]{_name}));
		setSize((short)1);
	    }
	    else if (dbColumn.getWidth() > 32767)
	    {
		warnings.add(MessageText.format(SOSupport.getString("COLUMN_ERRM_PASTE_SIZE_OUT_OF_RANGE"),
                        new Object[]{_name}));
		setSize((short)32767);
	    }
	    else 
	    {
		setSize((short)dbColumn.getWidth());
	    }
	}

	// scale
	if (_builtinTypes.hasScale(_dataType))
	{
	    // Scale is clamped to 0..size, so it is checked after size has been set. For example, size
	    // 10 with scale 12 gives scale 10.
	    if (dbColumn.getScale() < 0)
	    {
		warnings.add(MessageText.format(SOSupport.getString("COLUMN_ERRM_PASTE_SCALE_OUT_OF_RANGE"),
                        new Object[]{_name}));
		setScale((short)0);
	    }
	    else if (dbColumn.getScale() > this.getSize())
	    {
		warnings.add(MessageText.format(SOSupport.getString("COLUMN_ERRM_PASTE_SCALE_OUT_OF_RANGE"),
                        new Object[]{_name}));
		setScale(this.getSize());
	    }
	    else 
	    {
		setScale(dbColumn.getScale());
	    }
	}

	// nullable
	setNullAllowed(dbColumn.isNullAllowed());

	// default
	if (dbColumn.getValueType() == 0)
	{
	    setValueType(DEFAULT_VALUE_TYPE);
	}
	else if (dbColumn.getValueType() == 1)
	{
	    if (dbColumn.isValueLiteralString())
	    {
		this.setValueType(Column.USER_DEFINED);
		this.setValue(dbColumn.getValue());
	    }
	    else
	    {
		this.setValueType(DEFAULT_VALUE_TYPE);
		this.setValue(DEFAULT_VALUE);
		warnings.add(MessageText.format(SOSupport.getString("COLUMN_ERRM_PASTE_USER_DEFINED_VAL"),
                        new Object[]{_name, dbColumn.getValue()}));
	    }
	}
	else if (dbColumn.getValueType() == 2)
	{
	    String[] systemDefined = _builtinTypes.getSystemDefinedDefaults(_dataType);
	    for (String val : systemDefined)
	    {
		if (SQLAnyUtils.equals(val, dbColumn.getValue()))
		{
		    this.setValue(dbColumn.getValue());
		    this.setValueType(Column.SYSTEM_DEFINED);
		    foundInSystemDefaults = true;
		    break;
		}
	    }
	    if (! foundInSystemDefaults)
	    {
		this.setValueType(DEFAULT_VALUE_TYPE);
		this.setValue(DEFAULT_VALUE);
		warnings.add(MessageText.format(SOSupport.getString("COLUMN_ERRM_PASTE_SYS_DEFINED_VAL"),
                        new Object[]{_name, dbColumn.getValue()}));
	    }
	}
	else if (dbColumn.getValueType() == 3)
	{
	    // computed values are not supported, put a warning here
	    this.setValueType(DEFAULT_VALUE_TYPE);
	    this.setValue(DEFAULT_VALUE);
	    warnings.add(MessageText.format(SOSupport.getString("COLUMN_ERRM_PASTE_COMPUTED_VAL"),
                    new Object[]{_name, dbColumn.getValue()}));
	}
	
	// This copies the source flag even when the default was dropped above.
	this.setValueLiteralString(dbColumn.isValueLiteralString());
	return warnings;
    }


    /**
     * Get the parent table.
     * @return the Table.
     */
    public Table getTable()
    {
	return _table;
    }

    public void setTable(Table table)
    {
	// A loaded column keeps its parent table; the call is ignored.
	if (_isLoaded)
	    return;
	
	_table = table;
    }


    /**
     * Get the unique id of the table (read only).
     * @return the id.  A value of zero is returned if this column hasn't been loaded.
     * @see #getObjectId
     */
    public long getTableId()
    {
	if (!_isLoaded)
	    return 0;
	return _tableId; 
    }

    /**
     * Get the unique id of this column (read only).
     * @return the id.  A value of zero is returned if this column hasn't been loaded or created.
     * @see #getTableId
     */
    public long getObjectId()
    {
	if (!_isLoaded)
	    return 0;
	return _objectId; 
    }

    
    /**
     * Get this column's name.
     * @return the name
     */
    public String getName()
    { 
	return _name; 
    }

    /**
     * Set this column's name.
     * @param name the new name
     */
    public void setName(String name)
    {
	_name = name; 
    }

    /**
     * Get the user visible data type name supported by the server (e.g. "tinyint").
     * @return the data type
     */
    public String getDataType()
    { 
	return _dataType; 
    }

    public String getDisplayDataType()
    {
        return _builtinTypes.getDisplayTypeName(_dataType, _size, _scale);
    }

    /**
     * Set this column's data type (if it's a valid server supported data
     * type). If validation is not required then a non valid datatype will be
     * allowed (e.g. that datatype may be supported by a later version of the 
     * database.
     * @param dataType The new data type to set
     * @param requireValidation, true = use BuiltinTypes to validate, false =
     * no validation.
     */
    public void setDataType(String dataType, boolean requireValidation)
    {
	// With validation on, an unknown type is ignored silently and the old type is kept.
	if (requireValidation == true)
	{
	    if (_builtinTypes.isBuiltinType(dataType))
		_dataType = dataType;
	}
	else
	{
	    _dataType = dataType;
	}
    }


    /**
     * Get this column's domain type.
     */
    public int getDomain()
    {
	return _domain;
    }
    
    /**
     * Set this column's domain type.
     * @see #getDomainInfo
     */
    public void setDomain(int domain)
    {
	_domain = domain;
    }

    /**
     * Get the extra domain information.  Only used internally.
     * @see #setDomainInfo
     */
    public int getDomainInfo()
    {
	return _domainInfo;
    }

    /**
     * Set the extra domain information.  It combines the scale and a size.
     * The high order byte is the scale.
     * The low order byte is the size.
     * @see #getDomainInfo
     */
    public void setDomainInfo(int domainInfo)
    {
	_domainInfo = domainInfo;
    }
    
    
    /**
     * Get this column's nullable state.
     */
    public boolean isNullAllowed()
    { 
	return _isNullAllowed; 
    }

    /**
     * Set this column's nullable state.  If the column is marked as nullable
     * the column's unique and primary key states are reset.
     */
    public void setNullAllowed(boolean isNull)
    { 
	_isNullAllowed = isNull; 
        // A nullable column cannot be unique or part of the primary key, so both flags are
        // cleared.
        if (isNull)
        {
            _isUnique = false;
            _isInPrimaryKey = false;
        }
    }

    /**
     * Get this column's unique state.
     */
    public boolean isUnique()
    { 
	return _isUnique; 
    }

    /**
     * Set this column's unique state.
     * If the column is marked as unique the column's nullable state is reset.
     */
    public void setUnique(boolean isUnique)
    {
	_isUnique = isUnique;
	if (_isUnique)
	    _isNullAllowed = false;
    }

    /**
     * Get whether this column is part of the table's primary key.
     */
    public boolean isInPrimaryKey() 
    { 
	return _isInPrimaryKey; 
    }

    public boolean isAscending()
    {
        return _isAscending;
    }

    public void setAscending(boolean isAscending)
    {
        _isAscending = isAscending;
    }

    /**
     * Set whether this column is part of the table's primary key.
     * If the column is marked as part of a primary key the column's nullable state is reset.
     * This method does not update the table's primary key; it is up to the table to keep
     * the primary key and all its columns consistent.
     */
    public void setInPrimaryKey(boolean isInPrimaryKey) 
    { 
	_isInPrimaryKey = isInPrimaryKey; 
	if (_isInPrimaryKey)
	    _isNullAllowed= false;
    }

    /**
     * Get this column's default value type.
     * @return one of the constants NONE/USER_DEFINED/SYSTEM_DEFINED.
     */
    public byte getValueType() 
    { 
	return _valueType; 
    }

    /**
     * Set this column's value type.
     */
    public void setValueType(byte type) 
    {
	_valueType = type; 
    }

    /**
     * Get this column's default value.
     * @return the value. Null or the empty string is returned if this column doesn't have a default value.
     */
    public String getValue()
    { 
	return _value; 
    }
    
    /**
     * Set this column's value (for the value type 2) or expression (for the value type 1).
     */
    public void setValue(String value)
    {
	_value = value; 
    }

    public boolean isValueLiteralString()
    {
	return _isValueLiteralString; 
    }
    
    public void setValueLiteralString(boolean isValueLiteralString)
    {
	_isValueLiteralString = isValueLiteralString; 
    }

    /**
     * Determine whether this column data type have a size attribute.
     * The column's size attribute is associated with character/binary data type like char & binary.
     */
    public boolean hasSize()
    { 
	return _dataType != null && _builtinTypes.hasSize(_dataType); 
    }

    /**
     * Get the storage size for this column.
     * A column length may be associated with character/binary data type like char & binary.
     */
    public short getSize() 
    { 
	return _size; 
    }

    /**
     * Set the storage size of this column's data.
     * It is up to the caller to make sure the length is within the constrains of the column's data type.
     */
    public void setSize(short s) 
    { 
	_size = s; 
    }

    /**
     * Determine whether this column data type have a scale attribute.
     * The column's scale attribute is associated with fractional data type like decimal & numeric.
     */
    public boolean hasScale()
    {
	return _dataType != null && _builtinTypes.hasScale(_dataType);
    }

    /**
     * Determine whether this column data type is a long type.
     */
    public boolean isLong ()
    {
        return _dataType != null && _builtinTypes.isLong(_dataType);
    }

    /**
     * Get the scale for this column.
     * A scale may be associated with fractional data type like numeric.
     */
    public short getScale()
    {
	return _scale; 
    }
    
    /**
     * Set the scale of this column's data.
     */
    public void setScale(short s)
    {
	_scale = s; 
    }

    /**
     * Determine whether any modifications were made to this column since beginModify() was invoked.
     */
    public boolean isModified()
    {
	return !SQLAnyUtils.equals(_name, _nameCache) 
	       || !SQLAnyUtils.equals(_dataType, _dataTypeCache) 
	       || (_builtinTypes.hasSize(_dataType) && _size != _sizeCache)
	       || (_builtinTypes.hasScale(_dataType) && _scale != _scaleCache)
	       || _isNullAllowed != _isNullAllowedCache
	       || _isUnique != _isUniqueCache
	       || _isInPrimaryKey != _isInPrimaryKeyCache
	       || _valueType != _valueTypeCache
	       || (_valueType != NONE && !SQLAnyUtils.equals(_value, _valueCache))
	       || (_valueType != NONE && _isValueLiteralString != _isValueLiteralStringCache);
    }
    
    /**
      * Set a flag that this column has been marked for deletion.
      */
    public void setMarkedForDeletion(boolean isMarked)
    {
      _isMarkedForDeletion = isMarked;
    }
    /**
     * Determine if this column has been marked for deletion.
      * @see #setMarkedForDeletion
      * @return true if the column has been marked, false otherwise
     */
    public boolean isMarkedForDeletion()
    {
      return _isMarkedForDeletion;
    }


    /**
     * Get the unmodified name.  Basically this return the name used before any modifications occurred.
     * @return the name, if beginModify wasn't called the current name is returned.
     */
    public String getCachedName() 
    { 
	return _nameCache != null ? _nameCache : _name; 
    }


    /**
     * Determine whether the column must leave the primary key in order to be modified.
     * If this method returns true it is up to the caller to remove the column from the primary key
     * if the caller wants to save the column's modifications.  If it doesn't want to commit the column
     * it may call CancelModify in which case nothing happens.  If this function returns false then
     * the column may be modified while it is still in the primary key.
     */
    public boolean mustDropPrimaryKeyToModify()
    {
	// These are the changes that need the column out of the primary key: a type, size or scale
	// change, or allowing NULL. A size or scale change counts only when the type uses that
	// attribute.
	return _isInPrimaryKeyCache && (
	    !SQLAnyUtils.equals(_dataType, _dataTypeCache) || 
	    (_builtinTypes.hasSize(_dataType) && _size != _sizeCache) || 
	    (_builtinTypes.hasScale(_dataType) && _scale != _scaleCache) ||
	    _isNullAllowed);
    }
    
    /**
     * Get the SQL used to generate the column structure.
     * @return the SQL.  Never returns null.
     */
    public String getColumnSQL()
    {
	StringBuilder sql = new StringBuilder(128);
	sql.append(quoteIdentifier(_name)).append(' ');

        // Built-in types are written with their size and scale. Any other name is quoted as a user
        // type. A null or empty type falls to the quoted branch.
        if (_dataType != null && _dataType.length() > 0
            && _builtinTypes.isBuiltinType(_dataType))
            sql.append(_builtinTypes.getDisplayTypeName(_dataType,_size,_scale));
        else
            sql.append(quoteIdentifier(_dataType));

        sql.append(_isNullAllowed ? " NULL" : " NOT NULL");

	String valueSql = _getValueSQL();
	if (valueSql != null && valueSql.length() > 0)
	    sql.append(' ').append(valueSql);

	// UNIQUE is written inline only for a table that is not yet loaded. For a loaded table,
	// uniqueness is added later through ALTER TABLE ... ADD UNIQUE. Primary key columns never get
	// it because the key already implies uniqueness.
	if (_isUnique && !_isInPrimaryKey && !_table.isLoaded())
	    sql.append(" UNIQUE");

	return sql.toString();
    }

    @Override
    public void load() throws SQLException
    {
	SQLQuery query = createQuery();
	try
	{
	    query.open(ColumnSet.getQueryStatement(_database, _table.getName()));
	    while (query.next())
	    {
		String name = query.getString(3);
		if (name != null && name.equalsIgnoreCase(_name))
		{
		    load(query);
		    break;
		}
	    }
	}
	finally
	{
	    query.close();
	}
    }

    @Override
    public void load(SQLQuery query) throws SQLException
    {
	_tableId = query.getLong(1);
	_objectId = query.getLong(2);
	_name = query.getString(3);
	_domain = query.getInt(4);
	_domainInfo = query.getInt(5);
	_isNullAllowed = query.isYes(6);
	String dfltValue = getDefaultFromStr(query.getString(7));
	char isKeyAsc = query.getChar(8);   // key_ascending 1 byte
	boolean isKeyUnique =query.isYes(9);

	// Key order is '\0' for a column outside the primary key, or 'A'/'D' for ascending/descending.
	assert isKeyAsc == '\0' || isKeyAsc == 'A' || isKeyAsc == 'D';
	if (isKeyAsc != '\0')
	{
	    setInPrimaryKey(true);
	    setAscending(isKeyAsc == 'A');
	}
	else
	    setInPrimaryKey(false);
	// setUnique runs after setInPrimaryKey; both can clear nullability, overriding the value read
	// from column 6.
	setUnique(isKeyUnique);
	// name, type, size & scale
	if (_domain >= 0 && _domain < 30)
	{
	    _dataType = BuiltinTypes.mapDomainIdToType(_domain);

	    // For a domain id with no known type, load stops here. The default value is not set and
	    // _isLoaded stays false.
	    if (SQLAnyUtils.equals(_dataType,""))
	    {
		// Ignore datatypes we don't know about
		return;
	    }
	    else if (_builtinTypes.hasScale(_dataType) 
                     && _builtinTypes.hasSize(_dataType))
	    {
		// datatype has both size and scale 
		// UL uses 1 byte to store scale (most significant byte of
		// _domainInfo) and 1 byte to store size (least significant byte
		// of _domainInfo)
		_size = (short)(_domainInfo % 256);
		// The high byte of _domainInfo is the scale and the low byte is the size. For example,
		// 0x0A12 (2578) gives size 18 (2578 % 256) and scale 10 (2578 >> 8).
		_scale = (short)(_domainInfo >> 8);
	    }
	    else if (_builtinTypes.hasSize(_dataType))
	    {
		// datatype has only size (UL uses only 1 byte of _domainInfo)
		_size = (short)_domainInfo;
		_scale = 0;
	    }
	    else
	    {
		// no scale no size
		_size = 0;
		_scale = 0;
	    }
	}
	// default value


	if ( dfltValue == null)
	{
	    _valueType = Column.NONE;
	    _value = null;
	    _isValueLiteralString = false;
	}
	else if ( _builtinTypes.isDefaultSystemDefined(_dataType,dfltValue))
	{
	    _valueType = 2;
	    _value = dfltValue; 
	    _isValueLiteralString = false;
	}
	else
	{
	    _valueType = 1;
            int len;
	    // A value of two or more characters wrapped in single quotes is treated as a string
	    // literal and is unquoted. A lone quote stays an expression.
	    if ( ((len = dfltValue.length()) > 1) &&
	         ( (dfltValue.charAt(0) =='\'') && (dfltValue.charAt(len-1) =='\'')) )
	    {
                _value = _database.unquoteString(dfltValue);
		_isValueLiteralString = true;
	    }
	    else
	    {
		_value  = dfltValue; 
		_isValueLiteralString = false;
	    }
	}
	_isLoaded = true;
    }

    @Override
    public void create() throws SQLException
    {
	// if the table is not loaded then just happily quit - the column will be created automatically by executing the script
	if (!_table.isLoaded())	
	    return;
	_executeAddColumn();
	// This reloads the column to pick up the ids the server assigns.
	load();
    }


    @Override
    public void beginModify()
    {
	// cache column to enable modifications
	_nameCache = _name;
	_dataTypeCache = _dataType;
	_sizeCache = _size;
	_scaleCache = _scale;
	_isNullAllowedCache = _isNullAllowed;
	_isUniqueCache = _isUnique;
	_isInPrimaryKeyCache = _isInPrimaryKey;
	_valueTypeCache = _valueType;
	_valueCache = _value;
	_isValueLiteralStringCache = _isValueLiteralString;
    }


    @Override
    public boolean doModify()  throws SQLException
    {
	// non short-circuit operators so every step runs
	if ( !_executeRenameColumn() & 
	     !_executeModifyDataType() &
	     !_executeModifyNullsAndUnique() &
	     !_executeAlterValue() )
	    return false;
	load();
	return true;
    }

    @Override
    public void cancelModify()
    {
	_name = _nameCache;
	_dataType = _dataTypeCache;
	_size = _sizeCache;
	_scale = _scaleCache;
	_isNullAllowed = _isNullAllowedCache;
	_isUnique = _isUniqueCache;
	_isInPrimaryKey = _isInPrimaryKeyCache;
	_valueType = _valueTypeCache;
	_value = _valueCache;
	_isValueLiteralString = _isValueLiteralStringCache;
    }

    @Override
    public void delete() throws SQLException
    {
	// Unique indexes on the column are dropped before the column itself.
	_executeDropUnique();
	_executeDropColumn();
    }

    @Override
    public Column duplicate() throws SQLException
    {
	Column dup = new Column(_database, _table);

	dup.setName(_name);
	// Validation is skipped so that non-built-in types are copied too. Primary key state and
	// ascending order are not copied, and unique is applied after nullability so it wins.
	dup.setDataType(_dataType, false);
	dup.setSize(_size);
	dup.setScale(_scale);
	dup.setNullAllowed(_isNullAllowed);
	dup.setUnique(_isUnique);
	dup.setValueType(_valueType);
	dup.setValue(_value);
	dup.setValueLiteralString(_isValueLiteralString);
	return dup;
    }
   
    @Override
    public String getScript() throws SQLException
    {
	return SQLAnyUtils.buildScript(new String[] {_getAddColumnStatement()});
    }

    private String getDefaultFromStr(String orig)
    {
        String autoIncr = "global autoincrement";

        // This maps stored system default names back to their SQL spelling, for example "date" to
        // "current date" and "newid" to "newid()".
        if (SQLAnyUtils.equals(orig, "time")
            || SQLAnyUtils.equals(orig, "timestamp")
            || SQLAnyUtils.equals(orig, "date"))
            return CURRENT_STR + " " + orig;
        else if (SQLAnyUtils.equals(orig, "newid"))
            return orig+"()";
        else if (SQLAnyUtils.equals(orig, "utctimestamp"))
            return "current UTC timestamp";
        else if (orig == null)
            return orig;
        else if (orig.contains(autoIncr) &&
                 orig.length() != autoIncr.length())
        {

            // Wrap the increment following the keyword in parentheses.
            String increment = orig.substring(autoIncr.length()).trim();
                
            return autoIncr + "(" + increment + ")";
        }
        else
            return orig;
    }

    private String _getValueSQL()
    {
	// This also updates _valueType as a side effect, so a null or empty non-literal value is reset
	// to NONE.
	if( _value == null || (_value.length() == 0 && ! _isValueLiteralString))
		_valueType = Column.NONE;

	switch (_valueType)
	{
	case Column.USER_DEFINED:
	    return "DEFAULT " + (_isValueLiteralString ? quoteString(_value) : _value);
	case Column.SYSTEM_DEFINED:
	    return "DEFAULT " + _value;
	case Column.NONE:
	    return null;
	}
	return null;
    }
    

    private void _executeAddColumn() throws SQLException
    {
	execute(_getAddColumnStatement());
    }

    private String _getAddColumnStatement()
    {
	StringBuilder sql = new StringBuilder(128);
	sql.append("ALTER TABLE ").append(quoteIdentifier(_table.getName()));
	sql.append(	" ADD ");
	sql.append(getColumnSQL());
	return sql.toString();
    }

    private boolean _executeRenameColumn() throws SQLException
    {
	if (SQLAnyUtils.equals(_name, _nameCache))
	    return false;

	StringBuilder sql = new StringBuilder(128);
	sql.append("ALTER TABLE ").append(quoteIdentifier(_table.getName()));
	sql.append(	" RENAME ").append(quoteIdentifier(_nameCache));
	sql.append(	" TO ").append(quoteIdentifier(_name));
	execute(sql.toString());
	// The cache is updated so a later rename starts from the new name.
	_nameCache = _name;
	return true;
    }

    private boolean _executeModifyDataType() throws SQLException
    {
	if (SQLAnyUtils.equals(_dataType, _dataTypeCache) && 
	    (!_builtinTypes.hasSize(_dataType) || _size == _sizeCache) && 
	    (!_builtinTypes.hasScale(_dataType) || _scale == _scaleCache))
	{
	    return false;
	}

	// The data type is altered only after any unique index on the column has been dropped. The
	// index is looked up through _isUniqueCache, which holds the state from before the
	// modification.
	if (_isUniqueCache)
	    _executeDropUnique();
	
	StringBuilder sql = new StringBuilder(128);
	sql.append("ALTER TABLE ").append(quoteIdentifier(_table.getName()));
	sql.append(	" ALTER ").append(quoteIdentifier(_name));
	sql.append(' ');

        if (_builtinTypes.isBuiltinType(_dataType))
            sql.append(_builtinTypes.getDisplayTypeName(_dataType,_size,_scale));
        else
            sql.append(quoteIdentifier(_dataType));

	execute(sql.toString());
	_dataTypeCache = _dataType;
	_sizeCache = _size;
	_scaleCache = _scale;
	return true;
    }
    
    private void _executeDropUnique() throws SQLException
    {
	if (!_isUniqueCache)
	    return;

	String indexName = null;
	StringBuilder sql = new StringBuilder(128);
	// Determine the name of the unique index on my column(s).
        SQLQuery query = createQuery();
	// The query returns one primary or key index at a time whose column list is exactly this
	// column. The loop drops indexes until the query finds none, so duplicate unique indexes are
	// all removed. It keys on _tableId and _objectId, so the column must have been loaded.
	do
	{
	    indexName = null;
	    try
	    {
		// {1} is matched against LIST of column ids, so only indexes made of exactly this single
		// column match.
		query.open(MessageText.format(SQL_SELECT_UNIQUE, new Object[]{Long.valueOf(_tableId), Long.valueOf(_objectId)}));

		if (query.next())
                    indexName = query.getString(1);
	    }
	    finally
	    {
		query.close();
	    }

	    if (indexName == null || indexName.length() <= 0)
            {
                break;
            }

	    sql.setLength(0);
	    sql.append("DROP INDEX ").append(quoteIdentifier(_table.getName()));
	    sql.append(	".").append(quoteIdentifier(indexName));
	    execute(sql.toString());
	} while (true);
	// This is cleared only after every matching index has been dropped. A later step in the same
	// doModify() then sees the column as not unique.
	_isUniqueCache = false;
    }
 
    private boolean _executeModifyNullsAndUnique() throws SQLException
    {
        if (_isNullAllowed == _isNullAllowedCache && _isUnique == _isUniqueCache)
            return false;

	StringBuffer sql;

        // NOT NULL is applied before uniqueness is added, and NULL only after uniqueness is
        // dropped. The column is never nullable while unique.
        if (!_isNullAllowed && _isNullAllowedCache)
        {
            sql = new StringBuffer(128);
            sql.append("ALTER TABLE ").append(quoteIdentifier(_table.getName()));
            sql.append(" ALTER ").append(quoteIdentifier(_name)).append(" NOT NULL");
            execute(sql.toString());

            _isNullAllowedCache = false;
        }
	
        if (_isUnique != _isUniqueCache)
        {
            if (_isUnique)
            {
                sql = new StringBuffer(128);
                sql.append("ALTER TABLE ").append(quoteIdentifier(_table.getName()));
                sql.append(" ADD UNIQUE ( ").append(quoteIdentifier(_name)).append(" )");
                execute(sql.toString());

                _isUniqueCache = _isUnique;
            }
            else
                _executeDropUnique();
        }
	
	if (_isNullAllowed && !_isNullAllowedCache)
	{
	    sql = new StringBuffer(128);
	    sql.append("ALTER TABLE ").append(quoteIdentifier(_table.getName()));
	    sql.append(" ALTER ").append(quoteIdentifier(_name)).append(" NULL");
	    execute(sql.toString());
	    
	    _isNullAllowedCache = true;
	}

	return true;
    }

    private boolean _executeAlterValue() throws SQLException
    {
	StringBuffer sql;
	
	if (_valueType == Column.NONE && _valueTypeCache == Column.NONE)
	    return false;
	if ((_valueType == _valueTypeCache) && 
	    (SQLAnyUtils.equals(_value, _valueCache)) &&
	    (_isValueLiteralString == _isValueLiteralStringCache))
	    return false;
	
	// A null value, or an empty value that is not a literal string, counts as having no default.
	// An empty literal string still produces DEFAULT ''.
	if ( _value == null || (_value.length() == 0 && ! _isValueLiteralString))
	    _valueType = Column.NONE;
	
	switch (_valueType)
	{	
	    case Column.USER_DEFINED:
		sql = new StringBuffer(128);
		sql.append("ALTER TABLE ").append(quoteIdentifier(_table.getName()));
		sql.append(" ALTER ").append(quoteIdentifier(_name)).append(" DEFAULT ");
		sql.append(_isValueLiteralString ? quoteString(_value) : _value);
		break;
		
	    case Column.SYSTEM_DEFINED:
		sql = new StringBuffer(128);
		sql.append("ALTER TABLE ").append(quoteIdentifier(_table.getName()));
		sql.append(" ALTER ").append(quoteIdentifier(_name)).append(" DEFAULT ");
		sql.append(_value);
		break;
		
	    // When switching to no default, DEFAULT NULL is issued only if a default existed before.
	    // Either way the method reports that a change was handled.
	    case Column.NONE:
		if (_valueTypeCache == USER_DEFINED || _valueTypeCache == SYSTEM_DEFINED)
		{
		    // need to get rid of default
		    sql = new StringBuffer(128);
		    sql.append("ALTER TABLE ").append(quoteIdentifier(_table.getName()));
		    sql.append(" ALTER ").append(quoteIdentifier(_name)).append(" DEFAULT NULL");
		    execute(sql.toString());
		    _valueTypeCache = Column.NONE;
		    _valueCache = null;
		    _isValueLiteralStringCache = false;
		}
		return true;
	    default:
		return true;
	}
	
	execute(sql.toString());
	_valueTypeCache = _valueType;
	_valueCache = _value;
	// A system defined default is never stored as a literal string, whatever the flag says.
	_isValueLiteralStringCache = _valueType == Column.SYSTEM_DEFINED ? false : _isValueLiteralString;
	return true;
    }

    private void _executeDropColumn() throws SQLException
    {
	StringBuilder sql = new StringBuilder(128);
	sql.append("ALTER TABLE ").append(quoteIdentifier(_table.getName()));
	sql.append(	" DROP ").append(quoteIdentifier(_name));
	execute(sql.toString());
    }
    
    /**
     * Check if the data type exists in the UL system.  If the data type
     * exists in ASA but has no UL counterpart, null is returned.
     * @param dataType a string representing the data type
     * @return the UL type name, or null if the type isn't known
     */
    private String convertASAToULDataType(String dataType)
    {
	// Types are lowercased to match built-in names; char maps to varchar, decimal to numeric and
	// varbinary to binary. A null dataType throws.
	String lowerType = dataType.toLowerCase();
	if (_builtinTypes.isBuiltinType(lowerType))
	    return lowerType;
	else if (SQLAnyUtils.equals(lowerType, "char"))
	    return DEFAULT_DATA_TYPE;
	else if (SQLAnyUtils.equals(lowerType, "decimal"))
	    return "numeric";
	else if (SQLAnyUtils.equals(lowerType, "varbinary"))
	    return "binary";

	// set it to null to indicate the data type isn't known
	return null;
    }
}
