/*
 * Models one database domain. A new domain is configured through setters and written with
 * create(). An existing one is filled from a catalog row by load(SAQuery) and then becomes
 * read-only. The _isLoaded flag enforces this split: most setters throw once it is set, and
 * several getters throw before it is set. load(boolean) re-reads the row by name with the
 * SADomainSet query and tells the database's domain set whether the domain was added, changed or
 * removed. create and delete build CREATE DOMAIN and DROP DOMAIN text from the fields and run it
 * on the owning database.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

public class SADomain extends SAObject<SADomain> {
    /**
     * Has no body, but calling it still triggers class initialization, which runs the static block
     * that fills NULLS_MAP.
     */
    public static void forceLoad() {}

    protected short _id;
    protected long _creatorId;
    protected String _name;
    protected String _creator;
    protected SABuiltinType _baseType;
    protected long _width;
    protected short _scale;
    /**
     * Null when the base type does not support optional character-length semantics; otherwise load
     * sets it from the scale.
     */
    protected Boolean _isUsingOptionalCharacterLengthSemantics;
    protected Integer _srsId;
    protected String _srsName;
    /**
     * When non-empty, this text replaces the built-in base type in both the display string and the
     * CREATE DOMAIN text.
     */
    protected String _rowOrArrayType;
    protected Nulls _nulls;
    protected ValueType _valueType;
    /**
     * For SYSTEM_DEFINED this holds the catalog text as stored; for a user string literal it holds
     * the unquoted string.
     */
    protected String _value;
    protected Boolean _isValueLiteralString;
    protected String _checkConstraint;

    /**
     * Set only through setBaseDomain on a new domain, and load clears it, so CREATE DOMAIN names a
     * base domain only while the domain is unloaded.
     */
    protected SADomain _baseDomain;

    /**
     * Each constant pairs the catalog's one-character nulls code with the SQL keywords appended to
     * CREATE DOMAIN. DEFAULT has no keywords, so nothing is appended for it.
     */
    public static enum Nulls {
        YES    (SAUtils.getLocalizedString("DOMAIN_NULLS_YES"),             "Yes",             'Y',  "NULL"         ),
        NO     (SAUtils.getLocalizedString("DOMAIN_NULLS_NO"),              "No",              'N',  "NOT NULL"     ),
        DEFAULT(SAUtils.getLocalizedString("DOMAIN_NULLS_DATABASE_DEFAULT"),"DatabaseDefault",'U',  null           );

        protected String _localizedName;
        protected String _exprString;
        protected char _nulls;
        protected String _sqlKeywords;

        /**
         * Looks up the code in NULLS_MAP. An unknown code fails the assertion when assertions are
         * enabled and otherwise returns null.
         */
        protected static Nulls _decode(char nulls) {
            Nulls decoded = NULLS_MAP.get(Character.valueOf(nulls));
            assert (decoded != null) : "Unexpected SYS.ISYSUSERTYPE.nulls: '" + nulls + '\'';
            return decoded;
        }

        Nulls(String localizedName, String exprString, char nulls, String sqlKeywords) {
            _localizedName = localizedName;
            _exprString = exprString;
            _nulls = nulls;
            _sqlKeywords = sqlKeywords;
        }

        public String getLocalizedName() {
            return _localizedName;
        }

        public String getExprString() {
            return _exprString;
        }
    }

    public static enum ValueType {
        USER_DEFINED, SYSTEM_DEFINED
    }

    /**
     * Built once from every Nulls constant, keyed by its code, so 'Y', 'N' and 'U' are the only
     * codes that decode.
     */
    protected static final Map<Character, Nulls> NULLS_MAP = new HashMap<Character, Nulls>();
    static {
        for (Nulls nulls : Nulls.values())
            NULLS_MAP.put(Character.valueOf(nulls._nulls), nulls);
    }

    protected static final String SQL_CHECK_ROW_OR_ARRAY_SYNTAX = "CREATE DOMAIN dummy {0}";

    /**
     * Null or empty text throws the empty-type error without asking the database. Otherwise the
     * text is wrapped as "CREATE DOMAIN dummy <type>" and passed to verifySyntax; a failure
     * rethrows the same exception with the invalid-syntax message. Example: "ROW(a INT)" is
     * checked as "CREATE DOMAIN dummy ROW(a INT)".
     */
    public static void verifyRowOrArraySyntax(SADatabase database, String rowOrArrayType)
    throws  SAException {
        if (rowOrArrayType != null && !rowOrArrayType.isEmpty())
            try {
                database.verifySyntax(
                        MessageText.format(SQL_CHECK_ROW_OR_ARRAY_SYNTAX, rowOrArrayType));
            } catch (SAException exception) {
                exception.setLocalizedMessage(SAUtils.getLocalizedString("DOMAIN_ERRM_ROW_OR_ARRAY_SYNTAX_INVALID"));
                throw exception;
            }
        else
            throw new SAException(SAUtils.getLocalizedString("DOMAIN_ERRM_ROW_OR_ARRAY_EMPTY"));
    }

    public SADomain(SADatabase database) {
        super(database);
    }

    /**
     * Returns at once on a repeat call. It clears only the object fields, leaving the primitive
     * id, width and scale unchanged, and then runs the superclass teardown.
     */
    @Override
    public void destroy() {
        if (_isDestroyed)
            return;

        _name = null;
        _creator = null;
        _baseType = null;
        _isUsingOptionalCharacterLengthSemantics = null;
        _srsId = null;
        _srsName = null;
        _rowOrArrayType = null;
        _nulls = null;
        _valueType = null;
        _value = null;
        _isValueLiteralString = null;
        _checkConstraint = null;
        _baseDomain = null;

        super.destroy();
    }

    /**
     * Only a domain read from the catalog has an id, so a new one throws here instead of returning
     * 0.
     */
    public short getTypeId() {
        if (!_isLoaded)
            throw new UnsupportedOperationException("Can't obtain a new domain's type id");
        return _id;
    }

    public long getCreatorId() {
        if (!_isLoaded)
            throw new UnsupportedOperationException("Can't obtain a new domain's creator id");
        return _creatorId;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        if (_isLoaded)
            throw new UnsupportedOperationException("Can't modify an existing domain's name");
        _name = name;
    }

    public String getCreator() {
        return _creator;
    }

    /**
     * A non-empty row or array type takes precedence. Otherwise the built-in types format base
     * type, width, scale, length semantics and SRS id into the display string.
     */
    public String getDisplayBaseType() {
        if (_rowOrArrayType != null && !_rowOrArrayType.isEmpty())
            return _rowOrArrayType;
        return _database.getBuiltinTypes().getDisplayString(
                _baseType, _width, _scale, _isUsingOptionalCharacterLengthSemantics, _srsId);
    }

    public SABuiltinType getBaseType() {
        return _baseType;
    }

    /**
     * Base type, row or array type and base domain are alternative sources for the domain's type,
     * so choosing this one clears the other two.
     */
    public void setBaseType(SABuiltinType baseType) {
        if (_isLoaded)
            throw new UnsupportedOperationException("Can't modify an existing domain's base type");
        _baseType = baseType;

        _baseDomain = null;
        _rowOrArrayType = null;
    }

    public long getWidth() {
        return _width;
    }

    public void setWidth(long width) {
        if (_isLoaded)
            throw new UnsupportedOperationException("Can't modify an existing domain's width");
        _width = width;
    }

    public short getScale() {
        return _scale;
    }

    public void setScale(short scale) {
        if (_isLoaded)
            throw new UnsupportedOperationException("Can't modify an existing domain's scale");
        _scale = scale;
    }

    public Boolean isUsingOptionalCharacterLengthSemantics() {
        return _isUsingOptionalCharacterLengthSemantics;
    }

    public void setUsingOptionalCharacterLengthSemantics(Boolean isUsingOptionalCharacterLengthSemantics) {
        if (_isLoaded)
            throw new UnsupportedOperationException("Can't modify an existing domain's character-length semantics");
        _isUsingOptionalCharacterLengthSemantics = isUsingOptionalCharacterLengthSemantics;
    }

    public Integer getSRSId() {
        return _srsId;
    }

    public void setSRSId(Integer srsId) {
        _srsId = srsId;
    }

    public String getSRSName() {
        if (!_isLoaded)
            throw new UnsupportedOperationException("Can't obtain a new domain's SRS name");
        return _srsName;
    }

    public String getRowOrArrayType() {
        return _rowOrArrayType;
    }

    /**
     * Clears base type and base domain so that the row or array text alone defines the type.
     */
    public void setRowOrArrayType(String rowOrArrayType) {
        if (_isLoaded)
            throw new UnsupportedOperationException("Can't modify an existing domain's row or array type.");

        _rowOrArrayType = rowOrArrayType;
        _baseType = null;
        _baseDomain = null;
    }

    public Nulls getNulls() {
        return _nulls;
    }

    public void setNulls(Nulls nulls) {
        if (_isLoaded)
            throw new UnsupportedOperationException("Can't modify an existing domain's nulls setting");
        _nulls = nulls;
    }

    public ValueType getValueType() {
        return _valueType;
    }

    public void setValueType(ValueType valueType) {
        if (_isLoaded)
            throw new UnsupportedOperationException("Can't modify an existing domain's default value");
        _valueType = valueType;
    }

    public String getValue() {
        return _value;
    }

    public void setValue(String value) {
        if (_isLoaded)
            throw new UnsupportedOperationException("Can't modify an existing domain's default value");
        _value = value;
    }

    public Boolean isValueLiteralString() {
        return _isValueLiteralString;
    }

    public void setValueLiteralString(Boolean isValueLiteralString) {
        if (_isLoaded)
            throw new UnsupportedOperationException("Can't modify an existing domain's default value");
        _isValueLiteralString = isValueLiteralString;
    }

    public String getCheckConstraint() {
        return _checkConstraint;
    }

    public void setCheckConstraint(String checkConstraint) {
        if (_isLoaded)
            throw new UnsupportedOperationException("Can't modify an existing domain's check constraint");
        _checkConstraint = checkConstraint;
    }

    /**
     * Copies the base domain's base type so getBaseType still answers, and clears the row or array
     * type. baseDomain must be non-null because its base type is read.
     */
    public void setBaseDomain(SADomain baseDomain) {
        if (_isLoaded)
            throw new UnsupportedOperationException("Can't modify an existing domain's row or array type.");

        _baseDomain = baseDomain;
        _baseType = baseDomain.getBaseType();
        _rowOrArrayType = null;
    }

    /**
     * wasLoaded is captured before unload so that the event sent afterwards reflects the state on
     * entry. Example: a loaded domain whose row is now missing gets objectRemoved and then the
     * was-deleted exception; a never-loaded name that matches no row gets only the exception.
     */
    @Override
    public void load(boolean refresh) throws SAException {
        boolean wasLoaded = _isLoaded;

        final SAQuery query = _database.createQuery();
        final SADomainSet domainSet = _database.getDomainSet();

        if (refresh && wasLoaded)
            unload();

        try {
            query.open(SADomainSet.getQuerySQL(_database, _name));
            if (query.next())
                load(query);
            else
                _isLoaded = false;
        } catch (final SAException exception) {
            exception.setLocalizedMessage(MessageText.format(
                    SAUtils.getLocalizedString("DOMAIN_ERRM_LOAD_FAILED"),
                    getDisplayName()));
            throw exception;
        } finally {
            // Closing in finally releases the query on success, on a missing row and on a failed
            // read.
            query.close();
        }

        if (_isLoaded) {
            if (wasLoaded)
                domainSet.objectChanged(this);
            else
                domainSet.objectAdded(this);
        } else {
            if (wasLoaded)
                domainSet.objectRemoved(this);
            // Thrown for a missing row whether or not the domain had been loaded before.
            throw new SAException(MessageText.format(
                    SAUtils.getLocalizedString("DOMAIN_ERRM_WAS_DELETED"),
                    getDisplayName()));
        }
    }

    /**
     * Reads columns by the SADomainSet RSC positions, so those constants and the SELECT column
     * order must stay in step.
     */
    @Override
    public void load(SAQuery query) throws SAException {
        _id = query.getShort(SADomainSet.RSC_TYPE_ID);
        _creatorId = query.getLong(SADomainSet.RSC_CREATOR_ID);
        _name = query.getString(SADomainSet.RSC_NAME);
        _creator = query.getString(SADomainSet.RSC_CREATOR);
        String baseTypeEncoded = query.getString(SADomainSet.RSC_BASE_TYPE);
        _width = query.getLong(SADomainSet.RSC_WIDTH);
        _scale = query.getShort(SADomainSet.RSC_SCALE);
        _srsId = query.getIntegerObject(SADomainSet.RSC_SRS_ID);
        _srsName = query.getString(SADomainSet.RSC_SRS_NAME);
        _rowOrArrayType = query.getString(SADomainSet.RSC_EXT_BASE_TYPE_STR);
        char nulls = query.getChar(SADomainSet.RSC_NULLS);
        String valueEncoded = query.getString(SADomainSet.RSC_DEFAULT);
        _checkConstraint = query.getString(SADomainSet.RSC_CHECK);

        _baseType = SABuiltinType.decode(baseTypeEncoded);

        // For types that support optional character-length semantics, the catalog's scale doubles
        // as the flag: scale 1 gives TRUE and any other value gives FALSE. Other types get null.
        if (_database.getBuiltinTypes()
                .supportsOptionalCharacterLengthSemantics(_baseType)) {
            _isUsingOptionalCharacterLengthSemantics = Boolean.valueOf(_scale == 1);
        } else {
            _isUsingOptionalCharacterLengthSemantics = null;
        }

        _nulls = Nulls._decode(nulls);

        // The stored default falls into one of three cases: none, one the built-in types recognise
        // as system-defined (kept verbatim), or user-defined.
        if (valueEncoded == null) {
            _valueType = null;
            _value = null;
            _isValueLiteralString = null;
        }
        else if (_database.getBuiltinTypes().isDefaultSystemDefined(_baseType, valueEncoded)) {
            _valueType = ValueType.SYSTEM_DEFINED;
            _value = valueEncoded;
            _isValueLiteralString = null;
        } else {
            _valueType = ValueType.USER_DEFINED;

            int length;
            // A user value at least two characters long and wrapped in single quotes is taken as a
            // string literal and stored unquoted. Example: "'abc'" becomes abc with the literal
            // flag TRUE, while 42 or a lone "'" is kept as is with FALSE.
            if ((length = valueEncoded.length()) > 1
                    && valueEncoded.charAt(0) == '\''
                    && valueEncoded.charAt(length - 1) == '\'') {
                _value = _database.unquoteString(valueEncoded);
                _isValueLiteralString = Boolean.valueOf(true);
            } else {
                _value = valueEncoded;
                _isValueLiteralString =  Boolean.valueOf(false);
            }
        }

        // A loaded domain never keeps a base domain, so the CREATE DOMAIN text built from it
        // spells out the type itself.
        _baseDomain = null;

        _isLoaded = true;
    }

    @Override
    public void unload() throws SAException {
        _isLoaded = false;
    }

    /**
     * The CREATE statement must succeed before load(false) reads the row back by name. That read
     * supplies the type id and, because the domain was not yet loaded, fires objectAdded.
     */
    @Override
    public void create() throws SAException {
        _executeCreateDomain();
        load(false); /* get the type ID */
    }

    /**
     * Domains are not altered in place, so modify and revert always throw.
     */
    @Override
    public boolean modify() throws SAException {
        throw new UnsupportedOperationException("Can't modify a domain");
    }

    @Override
    public void revert() {
        throw new UnsupportedOperationException("Can't modify a domain");
    }

    /**
     * The set is told of the removal while the name is still set; destroy runs last and nulls it.
     */
    @Override
    public void delete() throws SAException {
        _executeDropDomain();

        _database.getDomainSet().objectRemoved(this);
        unload();
        destroy();
    }

    /**
     * The copy has no database and is not loaded, so every setter it calls is allowed. Base type
     * and row or array type are assigned directly because their setters would clear each other.
     * The script is copied so the copy's getScript can return it while the copy has no database.
     */
    @Override
    public SADomain duplicate() throws SAException {
        final SADomain duplicateDomain = new SADomain(null);
        duplicateDomain.setDatabaseKey(_databaseKey);
        duplicateDomain.setName(_name);
        duplicateDomain._baseType = _baseType;
        duplicateDomain.setWidth(_width);
        duplicateDomain.setScale(_scale);
        duplicateDomain.setUsingOptionalCharacterLengthSemantics(_isUsingOptionalCharacterLengthSemantics);
        duplicateDomain.setSRSId(_srsId);
        duplicateDomain._rowOrArrayType = _rowOrArrayType;
        duplicateDomain.setNulls(_nulls);
        duplicateDomain.setValueType(_valueType);
        duplicateDomain.setValue(_value);
        duplicateDomain.setValueLiteralString(_isValueLiteralString);
        duplicateDomain.setCheckConstraint(_checkConstraint);
        duplicateDomain._script = getScript();

        return duplicateDomain;
    }

    @Override
    public Icon getIcon(boolean selected) {
        return SAUtils.getIcon("domain", selected);
    }

    @Override
    public String getDisplayName() {
        return _name;
    }

    public String getDisplayType() {
        return SAUtils.getLocalizedString("DOMAIN_TYPE_DOMAIN");
    }

    /**
     * Keyed by the numeric type id, which stays 0 for a domain that has never been loaded;
     * getKeyString uses the name instead.
     */
    @Override
    public Object getKey() {
        return Short.valueOf(_id);
    }

    @Override
    public String getKeyString() {
        return SAUtils.buildKeyString(_name);
    }

    /**
     * Each call that has a database rebuilds _script and caches it, so a later call on an unloaded
     * object without a database returns the last text built.
     */
    @Override
    public String getScript() throws SAException {
        /* If the object isn't part of a database yet, return the previous
         * script (if one exists)
         */
        if (!_isLoaded && _database == null)
            return _script;

        /* Return a script starting with the create domain statement */
        _script = SQLAnyUtils.buildScript(new String[] {
            _getCreateDomainStatement()
        });

        return _script;
    }

    /**
     * Runs the CREATE DOMAIN text. On failure it rethrows the same exception with the
     * create-failed message naming the domain.
     */
    protected void _executeCreateDomain() throws SAException {
        try {
            _database.execute(_getCreateDomainStatement());
        } catch (final SAException exception) {
            exception.setLocalizedMessage(MessageText.format(
                    SAUtils.getLocalizedString("DOMAIN_ERRM_CREATE_FAILED"),
                    getDisplayName()));
            throw exception;
        }
    }

    /**
     * Appends name, type, nulls keywords, default and check in that order, skipping empty parts.
     * Example: a new domain D with a built-in type, NOT NULL and literal default x gives "CREATE
     * DOMAIN <quoted D> <type SQL> NOT NULL DEFAULT <quoted x>". _nulls must be non-null because
     * its keywords are read. The check text is appended as given, with no keyword added.
     */
    protected String _getCreateDomainStatement() {
        final StringBuilder buffer = new StringBuilder(128);
        // Called before anything is appended; it can clear _valueType as a side effect.
        String value = _getValueSQL();

        buffer.append("CREATE DOMAIN ");
        buffer.append(_database.quoteIdentifier(_name));
        buffer.append(' ');

        // A base domain is used only for a domain not yet loaded. Otherwise the type is the row or
        // array text, or the built-in type SQL when that text is empty.
        if (!_isLoaded && _baseDomain != null) {
            buffer.append(_database.quoteIdentifier(_baseDomain.getName()));
        }
        else if (_rowOrArrayType == null || _rowOrArrayType.isEmpty())
            buffer.append(_database.getBuiltinTypes().getSQLString(
                    _baseType, _width, _scale, _isUsingOptionalCharacterLengthSemantics, _srsId));
        else
            buffer.append(_rowOrArrayType);

        if (_nulls._sqlKeywords != null) {
            buffer.append(' ');
            buffer.append(_nulls._sqlKeywords);
        }

        if (value != null && !value.isEmpty()) {
            buffer.append(' ');
            buffer.append(value);
        }

        if (_checkConstraint != null && !_checkConstraint.isEmpty()) {
            buffer.append(' ');
            buffer.append(_checkConstraint);
        }

        return buffer.toString();
    }

    /**
     * An empty value counts as no default unless it is flagged as a string literal, and clearing
     * _valueType here stays on the object. Examples: value "" with literal TRUE gives "DEFAULT "
     * plus quoteString(""); value "" with literal FALSE returns null and sets _valueType to null;
     * a system value is mapped by SASystemDefinedDefault.getSQLValue.
     */
    protected String _getValueSQL() {
        if (_value == null
                || _value.isEmpty() && (_isValueLiteralString == null || !_isValueLiteralString.booleanValue())) {
            _valueType = null;
        }

        if (_valueType == null)
            return null;

        switch (_valueType) {
        case USER_DEFINED:
            return "DEFAULT " + ((_isValueLiteralString != null && _isValueLiteralString.booleanValue())
                    ? _database.quoteString(_value)
                    : _value);

        case SYSTEM_DEFINED:
            return "DEFAULT " + SASystemDefinedDefault.getSQLValue(_value);

        default:
            throw new AssertionError("Unexpected value type: " + _valueType);
        }
    }

    /**
     * Fires the changing event before the DROP and the changed event only after the DROP succeeds.
     * A failed DROP throws with the delete-failed message after the changing event has already
     * gone out.
     */
    protected void _executeDropDomain() throws SAException {
        final StringBuilder commandBuffer = new StringBuilder(128);

        /* Build and execute the drop domain command */
        commandBuffer.append("DROP DOMAIN ");
        commandBuffer.append(_database.quoteIdentifier(_name));

        /* Fire "deleting domain" event */
        _database.fireDatabaseObjectChanging(
                SADatabaseEvent.EventType.DELETE,
                SADatabaseEvent.ObjectType.DOMAIN,
                this);

        try {
            _database.execute(commandBuffer.toString());
        } catch (final SAException exception) {
            exception.setLocalizedMessage(MessageText.format(
                    SAUtils.getLocalizedString("DOMAIN_ERRM_DELETE_FAILED"),
                    getDisplayName()));
            throw exception;
        }

        /* Fire the "deleted domain" event */
        _database.fireDatabaseObjectChanged(
                SADatabaseEvent.EventType.DELETE,
                SADatabaseEvent.ObjectType.DOMAIN,
                this);
    }
}
