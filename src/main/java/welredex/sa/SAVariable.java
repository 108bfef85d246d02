package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.math.BigDecimal;

import javax.swing.Icon;

/**
 * Editable model of a database variable: fields hold the edited state, the *Cache fields hold the
 * last loaded or altered state, which revert() restores and _executeAlterVariable() compares
 * against.
 */
public class SAVariable extends SAObject<SAVariable> {

    public static void forceLoad() {
    }

    public enum InitialValueType {
        USER_DEFINED,
        SYSTEM_DEFINED
    }

    public static String getDisplayName(String name, String owner) {
        return SQLAnyUtils.buildNameWithOwner(name, owner);
    }

    /**
     * Determines whether the public variables are selectable for the given
     * database.
     *
     * @param  database  The database to query.
     * @return  Whether the public variables are selectable.
     */
    public static boolean arePublicVariablesSelectable(SADatabase database) {
        try {
            return database.isExercisable(
                    SASystemPrivilege.SELECT_PUBLIC_DATABASE_VARIABLE);
        } catch (SAException e) {
            // If the privilege check itself fails, public variables are treated as selectable
            // rather than hiding their values.
            return true;
        }
    }

    protected long _variableId;
    protected BigDecimal _objectId;
    protected long _ownerId;
    protected String _name;
    protected String _owner;
    protected SABuiltinType _builtinType;
    protected long _width;
    protected short _scale;
    protected Boolean _isUsingOptionalCharacterLengthSemantics;
    protected Integer _srsId;
    protected String _srsName;
    protected String _domainName;
    protected InitialValueType _initialValueType;
    protected String _initialValue;
    protected Boolean _isInitialValueLiteralString;
    protected String _currentValue;
    protected SABuiltinType _builtinTypeCache;
    protected long _widthCache;
    protected short _scaleCache;
    protected Boolean _isUsingOptionalCharacterLengthSemanticsCache;
    protected Integer _srsIdCache;
    protected String _domainNameCache;
    protected InitialValueType _initialValueTypeCache;
    protected String _initialValueCache;
    protected Boolean _isInitialValueLiteralStringCache;

    /**
     * The set of built-in data types that the database supports; or null if the
     * database has not been set.
     */
    protected SABuiltinTypes _builtinTypes;

    public SAVariable(SADatabase database) {
        super(database);
        if (database != null) {
            _builtinTypes = database.getBuiltinTypes();
        }
    }

    @Override
    public void destroy() {
        if (_isDestroyed) {
            return;
        }
        _objectId = null;
        _name = null;
        _owner = null;
        _builtinType = null;
        _isUsingOptionalCharacterLengthSemantics = null;
        _srsId = null;
        _srsName = null;
        _domainName = null;
        _initialValueType = null;
        _initialValue = null;
        _isInitialValueLiteralString = null;
        _builtinTypeCache = null;
        _isUsingOptionalCharacterLengthSemanticsCache = null;
        _srsIdCache = null;
        _domainNameCache = null;
        _initialValueTypeCache = null;
        _initialValueCache = null;
        _isInitialValueLiteralStringCache = null;
        _builtinTypes = null;
        // Call the base implementation.
        super.destroy();
    }

    @Override
    public void setDatabase(SADatabase database) {
        // Database, name and owner identify the server object, so they are fixed once loaded.
        if (_isLoaded) {
            throw new UnsupportedOperationException("Can't modify an existing"
                    + " column's database");
        }

        // Call the base implementation.
        super.setDatabase(database);

        // Update the set of built-in data types.
        if (database != null) {
            _builtinTypes = database.getBuiltinTypes();
        }
    }

    public long getVariableId() {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new"
                    + " variable's variable id");
        }
        return _variableId;
    }

    public BigDecimal getObjectId() {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new"
                    + " variable's object id");
        }
        return _objectId;
    }

    public long getOwnerId() {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new"
                    + " variable's owner id");
        }
        return _ownerId;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        if (_isLoaded) {
            throw new UnsupportedOperationException("Can't modify an existing"
                    + " variable's name");
        }
        _name = name;
    }

    public String getOwner() {
        return _owner;
    }

    public void setOwner(String owner) {
        if (_isLoaded) {
            throw new UnsupportedOperationException("Can't modify an existing"
                    + " variable's owner");
        }
        _owner = owner;
    }

    /*
     * Methods for obtaining, setting and querying the data type.
     */

    /**
     * Obtains the human-readable string for the variable's data type.
     * This value is meant for display to a user, such as in a column in a
     * table.
     *
     * @return  For a variable:
     *            <ul>
     *              <li>The human-readable string for the variable's base data
     *                  type if it is not a domain;</li>
     *              <li>The variable's domain name if it is a domain.</li>
     *            </ul>
     */
    public String getDisplayDataType() {
        if (isDomain()) {
            return _domainName;
        }
        // Requires _builtinTypes, which is null when no database was ever set.
        return _builtinTypes.getDisplayString(_builtinType, _width,
                _scale, _isUsingOptionalCharacterLengthSemantics, _srsId);
    }

    /**
     * Obtains the SQL string for the variable's data type.
     *
     * @return  The SQL string for the variable's data type. It will be either:
     *            <ul>
     *              <li>The SQL string for the variable's base data
     *                  type if it is not a domain;</li>
     *              <li>The quoted identifier of the variable's domain if it is
     *                  a domain.</li>
     *            </ul>
     */
    public String getSQLDataType() {
        if (isDomain()) {
            return _database.quoteIdentifier(_domainName);
        }
        return _builtinTypes.getSQLString(_builtinType, _width, _scale,
                _isUsingOptionalCharacterLengthSemantics, _srsId);
    }

    /**
     * Returns the base type. If this object is a domain, this method returns
     * the base type of the domain.
     *
     * @return  The base type.
     */
    public SABuiltinType getBuiltinType() {
        return _builtinType;
    }

    /**
     * Sets the given base type. If this object is a domain, the domain is
     * cleared.
     *
     * @param  type  The base type.
     */
    public void setBuiltinType(SABuiltinType type) {
        _builtinType = type;
        // Choosing a built-in type clears the domain, so isDomain() becomes false from here on.
        _domainName = null;
        // Width is clamped to 1..maximum of the new type, e.g. width 300 with a maximum of 255
        // becomes 255, and 0 becomes 1. setWidth() in turn trims the scale.
        if (hasWidth()) {
            setWidth(Math.max(1, Math.min(_width,
                    _builtinTypes.getMaximumWidth(_builtinType))));
        }
        if (!_builtinTypes.supportsOptionalCharacterLengthSemantics(
                _builtinType)) {
            _isUsingOptionalCharacterLengthSemantics = null;
        }
        if (!_builtinTypes.isSpatial(_builtinType)) {
            _srsId = null;
            _srsName = null;
        }
    }

    /**
     * Determines whether or not the variable is of a base type that has a
     * width and not a domain. If so, the width property should be enabled in
     * the user interface.
     *
     * @return  True if the variable's base type has a width and it is not a
     * domain, false otherwise.
     */
    public boolean hasWidth() {
        return !isDomain() && _builtinTypes.hasWidth(_builtinType);
    }

    /**
     * Returns the width. If this object is a domain, this method returns the
     * width of the domain.
     *
     * @return  The width.
     * @see  #hasWidth()
     */
    public long getWidth() {
        return _width;
    }

    /**
     * Sets the given width.
     *
     * @param  width  The width.
     * @see  #hasWidth()
     */
    public void setWidth(long width) {
        _width = width;
        if (hasScale()) {
            // Scale never exceeds width, e.g. width 5 with scale 8 gives scale 5. The short cast
            // is lossless because the result is at most the old scale.
            setScale((short) Math.min(_scale, _width));
        }
    }

    /**
     * Determines whether the variable is of a base type that has a scale and
     * not a domain. If so, the scale property should be enabled in the user
     * interface.
     *
     * @return  True if the variable's base type has a scale and it is not a
     * domain, false otherwise.
     */
    public boolean hasScale() {
        return !isDomain() && _builtinTypes.hasScale(_builtinType);
    }

    /**
     * Returns the scale. If this object is a domain, this method returns the
     * scale of the domain.
     *
     * @return  The scale.
     * @see  #hasScale()
     */
    public short getScale() {
        return _scale;
    }

    /**
     * Sets the given scale.
     *
     * @param  scale  The scale.
     * @see  #hasScale()
     */
    public void setScale(short scale) {
        _scale = scale;
    }

    /**
     * Returns whether the optional character length semantics clause is used.
     *
     * @return  Whether the optional character length semantics clause is used.
     */
    public Boolean isUsingOptionalCharacterLengthSemantics() {
        return _isUsingOptionalCharacterLengthSemantics;
    }

    /**
     * Sets whether the optional character length semantics is used.
     *
     * @param value  The value to use.  null for default.
     */
    public void setUsingOptionalCharacterLengthSemantics(Boolean value) {
        _isUsingOptionalCharacterLengthSemantics = value;
    }

    /**
     * Returns the SRS ID.
     *
     * @return  The SRS ID.
     */
    public Integer getSRSId() {
        return _srsId;
    }

    /**
     * Set the specified SRS ID.
     *
     * @param srsId  The SRS ID. null for default.
     */
    public void setSRSId(Integer srsId) {
        _srsId = srsId;
    }

    /**
     * Returns the SRS name.
     *
     * @return  The SRS name.
     */
    public String getSRSName() {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new"
                    + " column's SRS name");
        }
        return _srsName;
    }

    /**
     * Determines whether this object is a domain (based upon user-defined data
     * types) or not. If it is a domain then the domain name property should
     * be enabled in the user interface. If it isn't a domain then the builtin
     * type properties should be enabled in the user interface.
     *
     * @return  Whether this object is a domain.
     */
    public boolean isDomain() {
        // An empty domain name counts as no domain.
        return _domainName != null && !_domainName.isEmpty();
    }

    /**
     * Returns the domain name. If this object is not a domain, this method
     * returns null or an empty string.
     *
     * @return  The domain name.
     */
    public String getDomainName() {
        return _domainName;
    }

    /**
     * Sets the given domain. The base type and its properties are taken from
     * the domain.
     *
     * @param  domain  The domain.
     */
    public void setDomain(SADomain domain) {
        // The domain's base type and attributes are copied so width and scale stay meaningful for
        // display; the domain name takes precedence in getDisplayDataType() and getSQLDataType().
        _domainName = domain.getName();
        _builtinType = domain.getBaseType();
        _width = domain.getWidth();
        _scale = domain.getScale();
        _isUsingOptionalCharacterLengthSemantics =
                domain.isUsingOptionalCharacterLengthSemantics();
        _srsId = domain.getSRSId();
        _srsName = domain.getSRSName();
    }

    /*
     * Methods for obtaining, setting and querying the initial value
     * information.
     */

    public InitialValueType getInitialValueType() {
        return _initialValueType;
    }

    public void setInitialValueType(InitialValueType type) {
        _initialValueType = type;
    }

    public String getInitialValue() {
        return _initialValue;
    }

    public void setInitialValue(String initialValue) {
        _initialValue = initialValue;
    }

    public Boolean isInitialValueLiteralString() {
        return _isInitialValueLiteralString;
    }

    public void setInitialValueLiteralString(Boolean isLiteralString) {
        _isInitialValueLiteralString = isLiteralString;
    }

    /**
     * Values of PUBLIC-owned variables show only with the select privilege; variables of any other
     * owner than the current user are always shown as not visible. Throws if the owner is null.
     */
    public String getDisplayCurrentValue() {
        if (_owner.equalsIgnoreCase(
                SAPredefinedRole.PUBLIC.getRoleName())) {
            return arePublicVariablesSelectable(_database) ? _currentValue :
                    SAUtils.getLocalizedString(
                            "MISC_PERMISSION_DENIED_PARENTHESIZED");
        }
        if (!_owner.equalsIgnoreCase(_database.getCurrentUser())) {
            return SAUtils.getLocalizedString(
                    "MISC_NOT_VISIBLE_PARENTHESIZED");
        }
        return _currentValue;
    }

    public String getCurrentValue() {
        return _currentValue;
    }

    @Override
    public void load(boolean reload)
            throws SAException {
        // wasLoaded is taken before unload() so the right set event can be fired afterwards:
        // removed, changed or added.
        boolean wasLoaded = _isLoaded;
        SAQuery query = _database.createQuery();
        SAVariableSet variableSet = _database.getVariableSet();
        if (reload && wasLoaded) {
            unload();
        }
        try {
            query.open(SAVariableSet.getQuerySQL(_database, _name, _owner));
            if (query.next()) {
                load(query);
            } else {
                _isLoaded = false;
            }
        } catch (SAException e) {
            e.setLocalizedMessage(MessageText.format(
                    SAUtils.getLocalizedString("VARIABLE_ERRM_LOAD_FAILED"),
                    new Object[]{getDisplayName()}));
            throw e;
        } finally {
            query.close();
        }
        // No row came back: the variable no longer exists on the server. A previously loaded
        // object is removed from the variable set before the error is raised.
        if (!_isLoaded) {
            if (wasLoaded) {
                variableSet.objectRemoved(this);
            }
            throw new SAException(MessageText.format(
                    SAUtils.getLocalizedString("VARIABLE_ERRM_WAS_DELETED"),
                    new Object[]{getDisplayName()}));
        } else if (wasLoaded) {
            variableSet.objectChanged(this);
        } else {
            variableSet.objectAdded(this);
        }
    }

    @Override
    public void load(SAQuery query)
            throws SAException {
        _variableId = query.getLong(1);
        _objectId = query.getBigDecimal(2);
        _ownerId = query.getLong(3);
        _name = query.getString(4);
        _owner = query.getString(5);
        String dataType = query.getString(6);
        int typeIDNumber = query.getInt(7);
        _width = query.getLong(8);
        _scale = query.getShort(9);
        _srsId = query.getIntegerObject(10);
        _srsName = query.getString(11);
        _domainName = query.getString(12);
        String initialValue = query.getString(13);
        // Column 14 is read as bytes for these type ids and turned into a 0x-prefixed hex string;
        // every other type id reads it as text.
        switch (typeIDNumber) {
            case 11:
            case 12:
            case 24:
            case 28:
            case 30:
            case 31:
                // Build a single string for hex encoded data
                _currentValue = _buildHexString(query.getBytes(14));
                break;
            default:
                _currentValue = query.getString(14);
                break;
        }
        _builtinType = SABuiltinType.decode(dataType);

        // For types that allow the optional character length semantics clause, the scale column
        // carries the flag: a scale of 1 means the clause is used, anything else means it is not.
        // Other types keep null so no clause is emitted.
        if (_database.getBuiltinTypes().supportsOptionalCharacterLengthSemantics(
                _builtinType)) {
            // A scale of 1 means the optional semantics clause is used
            _isUsingOptionalCharacterLengthSemantics = (_scale == 1);
        } else {
            _isUsingOptionalCharacterLengthSemantics = null;
        }

        if (initialValue == null) {
            _initialValueType = null;
            _initialValue = null;
            _isInitialValueLiteralString = null;
        } else {
            if (_database.getBuiltinTypes().isDefaultSystemDefined(
                    _builtinType, initialValue)) {
                _initialValueType = InitialValueType.SYSTEM_DEFINED;
                _initialValue = initialValue;
                _isInitialValueLiteralString = null;
            } else {
                _initialValueType = InitialValueType.USER_DEFINED;
                int initialValueLength = initialValue.length();
                // A user-defined default wrapped in single quotes is a literal string; it is
                // stored unquoted and re-quoted by _getInitialValueSQL(). The length check rules
                // out a lone quote character, which would otherwise match both ends.
                if ((initialValueLength > 1) &&
                        (initialValue.charAt(0) == '\'') &&
                        (initialValue.charAt(initialValueLength-1) == '\'')) {
                    _initialValue = _database.unquoteString(initialValue);
                    _isInitialValueLiteralString = true;
                } else if ((typeIDNumber == 34) ||
                        (typeIDNumber == 35) ||
                        (typeIDNumber == 36)) {
                    _initialValue = initialValue;
                    _isInitialValueLiteralString = true;
                } else {
                    _initialValue = initialValue;
                    _isInitialValueLiteralString = false;
                }
            }
        }
        // Loaded state and the caches are set together, so after a load revert() is a no-op and
        // _executeAlterVariable() sees no change.
        _isLoaded = true;
        _builtinTypeCache = _builtinType;
        _widthCache = _width;
        _scaleCache = _scale;
        _isUsingOptionalCharacterLengthSemanticsCache =
                _isUsingOptionalCharacterLengthSemantics;
        _srsIdCache = _srsId;
        _domainNameCache = _domainName;
        _initialValueTypeCache = _initialValueType;
        _initialValueCache = _initialValue;
        _isInitialValueLiteralStringCache = _isInitialValueLiteralString;
    }

    @Override
    public void unload() throws SAException {
        _isLoaded = false;
    }

    @Override
    public void create() throws SAException {
        _executeCreateVariable();
        load(false);
    }

    @Override
    public boolean modify() throws SAException {
        if (!_executeAlterVariable()) {
            return false;
        }
        load(false);
        return true;
    }

    @Override
    public void revert() {
        _builtinType = _builtinTypeCache;
        _width = _widthCache;
        _scale = _scaleCache;
        _isUsingOptionalCharacterLengthSemantics =
                _isUsingOptionalCharacterLengthSemanticsCache;
        _srsId = _srsIdCache;
        _domainName = _domainNameCache;
        _initialValueType = _initialValueTypeCache;
        _initialValue = _initialValueCache;
        _isInitialValueLiteralString = _isInitialValueLiteralStringCache;
    }

    @Override
    public void delete() throws SAException {
        _executeDropVariable();
        _database.getVariableSet().objectRemoved(this);

        unload();
        // destroy() is skipped on a failed drop because _executeDropVariable() throws first.
        destroy();  // No use of this object after this.
    }

    @Override
    public SAVariable duplicate()
            throws SAException {
        // The copy is built without a database; the built-in types are shared directly because the
        // setters below need them. Setters run in the same order as an edit, so width is clamped
        // after the type is set and scale after the width.
        SAVariable copy = new SAVariable(null);
        copy._builtinTypes = _builtinTypes;
        copy.setDatabaseKey(_databaseKey);
        copy.setName(_name);
        copy.setOwner(_owner);
        copy.setBuiltinType(_builtinType);
        copy.setWidth(_width);
        copy.setScale(_scale);
        copy.setUsingOptionalCharacterLengthSemantics(
                _isUsingOptionalCharacterLengthSemantics);
        copy.setSRSId(_srsId);
        // Assigned directly because setDomain() needs an SADomain object and setBuiltinType()
        // clears the domain name.
        copy._domainName = _domainName;
        copy.setInitialValueType(_initialValueType);
        copy.setInitialValue(_initialValue);
        copy.setInitialValueLiteralString(_isInitialValueLiteralString);
        // Captured while this object still has its database; the copy cannot rebuild its script
        // itself.
        copy._script = getScript();
        return copy;
    }

    @Override
    public Icon getIcon(boolean large) {
        return SAUtils.getIcon("variable", large);
    }

    @Override
    public String getDisplayName() {
        return getDisplayName(_name, _owner);
    }

    public String getDisplayType() {
        return SAUtils.getLocalizedString("VARIABLE_TYPE_VARIABLE");
    }

    @Override
    public Object getKey() {
        return _variableId;
    }

    @Override
    public String getKeyString() {
        return SAUtils.buildKeyString(_owner, _name);
    }

    @Override
    public String getDuplicateObjectName() {
        return _name;
    }

    @Override
    public String getScript()
            throws SAException {
        // The script is rebuilt whenever a database is present; otherwise the value last stored,
        // as set by duplicate(), is returned.
        if (_isLoaded == true || _database != null) {
            _script = SQLAnyUtils.buildScript(
                    new String[]{_getCreateVariableStatement()});
        }
        return _script;
    }

    /**
     * Builds a String of the array of bytes using hex encoding.
     *
     * @param nybbles  A byte array to encode.
     * @return  A String of a hex encoding of the given bytes.
     */
    protected static String _buildHexString(byte[] nybbles) {
        int j, nybble, ubyte, bytesLength;
        char charFixer;

        if (nybbles == null) {
            return null;
        }

        bytesLength = nybbles.length;
        // Initial capacity covers only the prefix and one char per byte; the builder grows for the
        // second hex digit. Example: bytes {0x0A, 0xFF} give "0x0aff".
        StringBuilder charsBuf = new StringBuilder(2 + bytesLength);
        charsBuf.append("0x");
        for (byte b : nybbles) {
            // Java bytes are signed; adding 256 maps -1 to 255 so the shifts see the unsigned
            // value.
            if (b >= 0) {
                ubyte = b;
            } else {
                ubyte = 256 + b;
            }
            for (j = 0; j < 2; j++) {
                // j = 0 takes the high nybble (shift 4), j = 1 the low one (shift 0).
                nybble = ubyte >>> (4 * (1 - j)) & 0x0f;
                if (nybble < 10) {
                    charFixer = (char) ('0' + nybble);
                } else {
                    charFixer = (char) ('a' + nybble - 10);
                }
                charsBuf.append(charFixer);
            }
        }
        return charsBuf.toString();
    }

    /**
     * Creates the variable on the server.
     *
     * @throws  SAException  Thrown if the variable was unable to be created.
     */
    protected void _executeCreateVariable() throws SAException {
        try {
            _database.execute(_getCreateVariableStatement());
        } catch (SAException e) {
            e.setLocalizedMessage(MessageText.format(
                    SAUtils.getLocalizedString("VARIABLE_ERRM_CREATE_FAILED"),
                    new Object[]{getDisplayName()}));
            throw e;
        }
    }

    protected String _getCreateVariableStatement() {
        StringBuilder buffer = new StringBuilder(128);
        String initialValueSQL = _getInitialValueSQL();

        buffer.append("CREATE DATABASE VARIABLE ");
        buffer.append(_database.quoteIdentifier(_owner));
        buffer.append('.');
        buffer.append(_database.quoteIdentifier(_name));
        buffer.append(' ');
        // Domain or type information
        buffer.append(getSQLDataType());
        if (initialValueSQL != null && !initialValueSQL.isEmpty()) {
            buffer.append(' ');
            buffer.append(initialValueSQL);
        }
        return buffer.toString();
    }

    protected String _getInitialValueSQL() {
        // An empty value counts as no default unless it is flagged as a literal string, where it
        // becomes the empty string ''. This also resets _initialValueType on the object as a side
        // effect.
        if (_initialValue == null ||
                ((_initialValue.isEmpty()) &&
                ((_isInitialValueLiteralString == null) ||
                (!_isInitialValueLiteralString)))) {
            _initialValueType = null;
        }
        if (_initialValueType == null) {
            return null;
        }
        switch (_initialValueType) {
            case USER_DEFINED:
                return ("DEFAULT " +
                        (((_isInitialValueLiteralString != null) &&
                        _isInitialValueLiteralString) ?
                        _database.quoteString(_initialValue) :
                        _initialValue));
            case SYSTEM_DEFINED:
                return ("DEFAULT " +
                        SASystemDefinedDefault.getSQLValue(_initialValue));
            default:
                throw new AssertionError("Unexpected initial value type: " +
                        _initialValueType);
        }
    }

    /**
     * Alters the variable whenever one of a set of changes has occurred.
     *
     * @return  True if the variable was altered, false otherwise.
     * @throws  SAException
     *              Thrown if any error occurred while trying to access the
     *              database.
     */
    protected boolean _executeAlterVariable() throws SAException {
        // Width, scale, character semantics and SRS only count as changed when the current type
        // uses them, so stale values left behind by a type change do not force an alter.
        boolean builtinTypeChanged =
                (_builtinType != _builtinTypeCache);
        boolean widthChanged = _builtinTypes.hasWidth(_builtinType) &&
                (_width != _widthCache);
        boolean scaleChanged = _builtinTypes.hasScale(_builtinType) &&
                (_scale != _scaleCache);
        boolean usingOptionalCharacterLengthSemanticsChanged =
                (_builtinTypes.supportsOptionalCharacterLengthSemantics(
                _builtinType) &&
                        !SQLAnyUtils.equals(
                        _isUsingOptionalCharacterLengthSemantics,
                        _isUsingOptionalCharacterLengthSemanticsCache,
                        false));
        boolean srsIdChanged = _builtinTypes.isSpatial(_builtinType) &&
                !SQLAnyUtils.equals(_srsId, _srsIdCache);
        boolean domainNameChanged = (!SQLAnyUtils.equals(_domainName,
                _domainNameCache));
        boolean initialValueTypeChanged =
                (_initialValueType != _initialValueTypeCache);
        // Value changes are ignored when there is no default; the literal flag matters only for
        // user-defined defaults.
        boolean initialValueChanged = (_initialValueType != null &&
                (!SQLAnyUtils.equals(_initialValue, _initialValueCache)));
        boolean isInitialValueLiteralStringChanged =
                ((_initialValueType == InitialValueType.USER_DEFINED) &&
                (!SQLAnyUtils.equals(_isInitialValueLiteralString,
                _isInitialValueLiteralStringCache, false)));

        // If there were no changes, return before wasting time doing anything
        // else
        if (!builtinTypeChanged &&
                !widthChanged &&
                !scaleChanged &&
                !usingOptionalCharacterLengthSemanticsChanged &&
                !srsIdChanged &&
                !domainNameChanged &&
                !initialValueTypeChanged &&
                !initialValueChanged &&
                !isInitialValueLiteralStringChanged) {
            return false;
        }

        StringBuilder buffer = new StringBuilder(128);
        String initialValueSQL = _getInitialValueSQL();

        // CREATE OR REPLACE rewrites the whole definition, so every current attribute is emitted,
        // not only the changed ones.
        buffer.append("CREATE OR REPLACE DATABASE VARIABLE ");
        buffer.append(_database.quoteIdentifier(_owner));
        buffer.append('.');
        buffer.append(_database.quoteIdentifier(_name));
        buffer.append(' ');
        // Domain or type information
        buffer.append(getSQLDataType());
        if (initialValueSQL != null && !initialValueSQL.isEmpty()) {
            buffer.append(' ');
            buffer.append(initialValueSQL);
        }

        try {
            _database.execute(buffer.toString());
        } catch (SAException e) {
            e.setLocalizedMessage(MessageText.format(
                    SAUtils.getLocalizedString("VARIABLE_ERRM_MODIFY_FAILED"),
                    new Object[]{getDisplayName()}));
            throw e;
        }
        // Caches are updated only after a successful execute, so a failure leaves the caches as
        // they were and revert() still works.
        _builtinTypeCache = _builtinType;
        _widthCache = _width;
        _scaleCache = _scale;
        _isUsingOptionalCharacterLengthSemanticsCache =
                _isUsingOptionalCharacterLengthSemantics;
        _srsIdCache = _srsId;
        _domainNameCache = _domainName;
        _initialValueTypeCache = _initialValueType;
        _initialValueCache = _initialValue;
        _isInitialValueLiteralStringCache = _isInitialValueLiteralString;
        return true;
    }

    /**
     * This method is called by delete.
     *
     * @throws  SAException    Thrown if the object was unable to be deleted
     *                         on the server.
     */
    protected void _executeDropVariable() throws SAException {
        StringBuilder buffer = new StringBuilder(128);
        buffer.append("DROP DATABASE VARIABLE ");
        buffer.append(_database.quoteIdentifier(_owner));
        buffer.append('.');
        buffer.append(_database.quoteIdentifier(_name));

        // Listeners hear about the delete before the statement runs; the changed event fires only
        // when the drop succeeds.
        _database.fireDatabaseObjectChanging(
                SADatabaseEvent.EventType.DELETE,
                SADatabaseEvent.ObjectType.VARIABLE,
                this);

        try {
            _database.execute(buffer.toString());
        } catch (SAException e) {
            e.setLocalizedMessage(MessageText.format(
                    SAUtils.getLocalizedString("VARIABLE_ERRM_DELETE_FAILED"),
                    new Object[]{getDisplayName()}));
            throw e;
        }
        _database.fireDatabaseObjectChanged(
                SADatabaseEvent.EventType.DELETE,
                SADatabaseEvent.ObjectType.VARIABLE,
                this);
    }
}
