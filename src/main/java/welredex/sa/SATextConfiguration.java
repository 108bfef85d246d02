package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import javax.swing.Icon;

public class SATextConfiguration extends SAObject<SATextConfiguration> {

    public static void forceLoad() {
    }

    public static enum TermBreaker {

        GENERIC(SAUtils.getLocalizedString("TXTCONFIG_TERM_BREAKER_GENERIC"), "Generic", (short) 0, "GENERIC") {

            @Override
            public int getDefaultMaximumTermLength(String collationName) {
                return 20;
            }
        },
        NGRAM(SAUtils.getLocalizedString("TXTCONFIG_TERM_BREAKER_NGRAM"), "N-gram", (short) 1, "NGRAM") {

            @Override
            public int getDefaultMaximumTermLength(String collationName) {
                // Chinese, Japanese and Korean collations use a shorter default
                if (SACollation.isChinese(collationName) || SACollation.isJapanese(collationName) || SACollation.isKorean(collationName)) {
                    return 2;
                }
                return 4;
            }
        };

        protected String _localizedName;

        protected String _exprString;

        protected short _termBreaker;

        protected String _sqlKeyword;

        /**
         * Returns null when the code is unknown and assertions are disabled; load then fails when
         * it switches on the null value.
         */
        protected static TermBreaker _decode(short termBreaker) {
            TermBreaker value = TERM_BREAKER_MAP.get(Short.valueOf(termBreaker));
            assert value != null : "Unexpected SYS.ISYSTEXTCONFIG.term_breaker: " + termBreaker;
            return value;
        }

        public abstract int getDefaultMaximumTermLength(String collationName);

        TermBreaker(String localizedName, String exprString, short termBreaker, String sqlKeyword) {
            _localizedName = localizedName;
            _exprString = exprString;
            _termBreaker = termBreaker;
            _sqlKeyword = sqlKeyword;
        }

        public String getLocalizedName() {
            return _localizedName;
        }

        public String getExprString() {
            return _exprString;
        }
    }

    /**
     * Map from term breaker constant to term breaker.
     */
    protected static final Map<Short, TermBreaker> TERM_BREAKER_MAP;

    static {
        // Keyed by the numeric term breaker code read from the catalog, so each constant must have
        // a distinct code.
        TERM_BREAKER_MAP = new HashMap<Short, TermBreaker>();
        for (TermBreaker value : TermBreaker.values()) {
            TERM_BREAKER_MAP.put(Short.valueOf(value._termBreaker), value);
        }
    }

    /**
     * SQL query to fetch all of the user-defined multivalued options for a text
     * configuration object.
     */
    protected static final String SQL_SELECT_MV_OPTIONS = "SELECT N.option_name, O.option_value "
            + "FROM SYS.SYSMVOPTION O "
            + "JOIN SYS.SYSMVOPTIONNAME N ON N.option_id = O.option_id "
            + "JOIN SYS.SYSTEXTCONFIG C ON C.object_id = O.view_object_id "
            + "JOIN SYS.SYSUSER U ON U.user_id = C.creator "
            + "WHERE C.text_config_name = '{0}' AND U.user_name = '{1}' "
            + "ORDER BY N.option_name";

    /**
     * Name of the default text configuration for CHAR columns.
     */
    public static final String TXTCONFIG_DEFAULT_CHAR_NAME = "default_char";

    /**
     * Name of the default text configuration for NCHAR columns.
     */
    public static final String TXTCONFIG_DEFAULT_NCHAR_NAME = "default_nchar";

    /**
     * Name of the owner of the default text configurations.
     */
    public static final String TXTCONFIG_DEFAULT_OWNER = SAPredefinedRole.SYS.getRoleName();

    /**
     * Represents the text configuration's object id.
     */
    protected BigDecimal _objectId;

    /**
     * Represents the text configuration's owner id.
     */
    protected long _ownerId;

    /**
     * Represents the text configuration name.
     */
    protected String _name;

    /**
     * Represents the text configuration owner.
     */
    protected String _owner;

    /**
     * Represents the TERM_BREAKER option.
     */
    protected TermBreaker _termBreaker;

    /**
     * Represents the MINIMUM_TERM_LENGTH option.
     */
    protected Short _minTermLength;

    /**
     * Represents the MAXIMUM_TERM_LENGTH option.
     */
    protected short _maxTermLength;

    /**
     * Represents the EXTERNAL_TERM_BREAKER option.
     */
    protected String _externalTermBreaker;

    /**
     * Represents the EXTERNAL_PREFILTER option.
     */
    protected String _externalPrefilter;

    /**
     * Represents whether the text configuration is for NCHAR or CHAR columns.
     */
    protected boolean _isNchar;

    /**
     * Represents the STOPLIST option.
     */
    protected Set<String> _stoplist;

    /**
     * Represents the comment.
     */
    protected String _comment;

    /**
     * Represents the multivalued options for this text configuration object.
     */
    protected SAMVOption[] _mvOptions;

    /**
     * Represents whether the multivalued options for this text configuration
     * object have been loaded.
     */
    protected boolean _areMVOptionsLoaded;

    /**
     * Cached text configuration data for modify. Represents the TERM_BREAKER
     * option.
     */
    protected TermBreaker _termBreakerCache;

    /**
     * Cached text configuration data for modify. Represents the
     * MINIMUM_TERM_LENGTH option.
     */
    protected Short _minTermLengthCache;

    /**
     * Cached text configuration data for modify. Represents the
     * MAXIMUM_TERM_LENGTH option.
     */
    protected short _maxTermLengthCache;

    /**
     * Cached text configuration data for modify. Represents the
     * EXTERNAL_TERM_BREAKER option.
     */
    protected String _externalTermBreakerCache;

    /**
     * Cached text configuration data for modify. Represents the
     * EXTERNAL_PREFILTER option.
     */
    protected String _externalPrefilterCache;

    /**
     * Cached text configuration data for modify. Represents the STOPLIST
     * option.
     */
    protected Set<String> _stoplistCache;

    /**
     * Cached text configuration data for modify. Represents the comment.
     */
    protected String _commentCache;

    /**
     * Builds and returns the specified combined name of text configuration name
     * and owner.
     *
     * @param name Name of text configuration.
     * @param owner Owner of text configuration.
     * @return The specified combined name of text configuration name and owner.
     */
    public static String getDisplayName(String name, String owner) {
        return SQLAnyUtils.buildNameWithOwner(name, owner);
    }

    public SATextConfiguration(SADatabase database) {
        super(database);
    }

    @Override
    public void destroy() {
        if (_isDestroyed) {
            return;
        }
        _objectId = null;
        _name = null;
        _owner = null;
        _termBreaker = null;
        _minTermLength = null;
        _externalTermBreaker = null;
        _externalPrefilter = null;
        _stoplist = null;
        _comment = null;
        _mvOptions = null;
        _termBreakerCache = null;
        _minTermLengthCache = null;
        _externalTermBreakerCache = null;
        _externalPrefilterCache = null;
        _stoplistCache = null;
        _commentCache = null;
        super.destroy();
    }

    /**
     * Only a loaded configuration has an object id; a new one throws instead of returning null.
     */
    public BigDecimal getObjectId() {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new text configuration object's object id");
        }
        return _objectId;
    }

    public long getOwnerId() {
        if (!_isLoaded) {
            throw new UnsupportedOperationException("Can't obtain a new text configuration object's owner id");
        }
        return _ownerId;
    }

    public String getName() {
        return _name;
    }

    /**
     * Name and owner identify an existing configuration, so they can only be set before it is
     * loaded.
     */
    public void setName(String name) {
        if (_isLoaded) {
            throw new UnsupportedOperationException("Can't modify an existing text configuration object's name");
        }
        _name = name;
    }

    public String getOwner() {
        return _owner;
    }

    public void setOwner(String owner) {
        if (_isLoaded) {
            throw new UnsupportedOperationException("Can't modify an existing text configuration object's owner");
        }
        _owner = owner;
    }

    public TermBreaker getTermBreaker() {
        return _termBreaker;
    }

    public void setTermBreaker(TermBreaker termBreaker) {
        _termBreaker = termBreaker;
    }

    public Short getMinTermLength() {
        return _minTermLength;
    }

    public void setMinTermLength(Short minTermLength) {
        _minTermLength = minTermLength;
    }

    public short getMaxTermLength() {
        return _maxTermLength;
    }

    public void setMaxTermLength(short maxTermLength) {
        _maxTermLength = maxTermLength;
    }

    public String getExternalTermBreaker() {
        return _externalTermBreaker;
    }

    public void setExternalTermBreaker(String externalTermBreaker) {
        _externalTermBreaker = externalTermBreaker;
    }

    public String getExternalPrefilter() {
        return _externalPrefilter;
    }

    public void setExternalPrefilter(String externalPrefilter) {
        _externalPrefilter = externalPrefilter;
    }

    /**
     * Get the collation used by this text configuration for the specified
     * database.
     *
     * @return The collation name for the specified database.
     */
    public String getCollation() {
        return _isNchar ? _database.getNcharCollation() : _database.getCollation();
    }

    public boolean isNchar() {
        return _isNchar;
    }

    public void setNchar(boolean isNchar) {
        _isNchar = isNchar;
    }

    public Set<String> getStoplist() {
        return _stoplist;
    }

    public void setStoplist(Set<String> stoplist) {
        _stoplist = stoplist;
    }

    public String getComment() {
        return _comment;
    }

    public void setComment(String comment) {
        _comment = comment;
    }

    /**
     * Get the multivalued options for this text configuration.
     *
     * @return The multivalued options for this text configuration.
     * @exception SAException Thrown on errors.
     */
    public SAMVOption[] getMVOptions() throws SAException {
        // A new, unloaded object never queries, so it returns whatever array was set, which may be
        // null.
        if (_isLoaded && !_areMVOptionsLoaded) {
            //load MV options only on demand
            _loadMVOptions();
        }
        return _mvOptions;
    }

    @Override
    public void load(boolean forceReload) throws SAException {
        boolean wasLoaded = _isLoaded;

        SAQuery query = _database.createQuery();
        SATextConfigurationSet textConfigurationSet = _database.getTextConfigurationSet();
        // unload clears the MV options flag, so a forced reload of a loaded object also fetches
        // the MV options again on next access.
        if (forceReload && wasLoaded) {
            //this will guarantee that mv options are also reloaded
            unload();
        }
        try {
            query.open(SATextConfigurationSet.getQuerySQL(_database, _name, _owner));
            if (query.next()) {
                load(query);
            } else {
                _isLoaded = false;
            }
        } catch (SAException exception) {
            exception.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("TXTCONFIG_ERRM_LOAD_FAILED"), new Object[]{getDisplayName()}));
            throw exception;
        } finally {
            query.close();
        }

        // Loading sets _isLoaded only when the query returned a row; no row means the
        // configuration no longer exists, so listeners are told of its removal if it was known and
        // the caller gets an error.
        if (_isLoaded) {
            if (wasLoaded) {
                textConfigurationSet.objectChanged(this);
            } else {
                textConfigurationSet.objectAdded(this);
            }
        } else {
            if (wasLoaded) {
                //text configuration has been removed
                textConfigurationSet.objectRemoved(this);
            }
            throw new SAException(MessageText.format(SAUtils.getLocalizedString("TXTCONFIG_ERRM_WAS_DELETED"), new Object[]{getDisplayName()}));
        }
    }

    /**
     * Loads the data from the specified query resultset into this object.
     *
     * @param query Query resultset.
     * @exception SAException
     * @see SATextConfigurationSet#getQuerySQL
     */
    @Override
    public void load(SAQuery query) throws SAException {
        _objectId = query.getBigDecimal(1);

        _ownerId = query.getLong(2);

        _name = query.getString(3);

        _owner = query.getString(4);

        short termBreaker = query.getShort(5);

        short minTermLength = query.getShort(6);

        _maxTermLength = query.getShort(7);

        _externalTermBreaker = query.getString(8);

        _externalPrefilter = query.getString(9);

        // CHAR text configuration stop list
        String charStoplist = query.getString(10);

        // NCHAR text configuration stop list
        String ncharStoplist = query.getString(11);

        // NCHAR text configurations have a non-null NCHAR stop list column
        _isNchar = !query.wasNull();

        _comment = query.getString(12);

        _termBreaker = TermBreaker._decode(termBreaker);

        // NGRAM configurations keep a null minimum term length, and a null minimum makes the
        // create path skip the MINIMUM TERM LENGTH statement.
        switch (_termBreaker) {
            case GENERIC:
                _minTermLength = Short.valueOf(minTermLength);
                break;
            case NGRAM:
                //n-gram term breakers have no minimum term length
                _minTermLength = null;
                break;
            default:
                throw new AssertionError("Unexpected term breaker: " + _termBreaker);
        }

        //parse the stop list matching the column type
        _stoplist = _parseStoplist(_isNchar ? ncharStoplist : charStoplist);

        _isLoaded = true;
        _areMVOptionsLoaded = false;

        //updating cached data
        _termBreakerCache = _termBreaker;
        _minTermLengthCache = _minTermLength;
        _maxTermLengthCache = _maxTermLength;
        _externalTermBreakerCache = _externalTermBreaker;
        _externalPrefilterCache = _externalPrefilter;
        // The cache holds its own copy of the stop list, so in-place edits to the live set stay
        // visible to the change check in the stop list statement builder.
        _stoplistCache = _duplicateStoplist(_stoplist);
        _commentCache = _comment;
    }

    @Override
    public void unload() throws SAException {
        _isLoaded = false;
        _areMVOptionsLoaded = false;
    }

    @Override
    public void create() throws SAException {
        boolean forceReload = false;
        try {
            //create text configuration object 
            forceReload = _executeCreateTextConfiguration();
            _executeSetTermBreaker(false);
            _executeSetMinTermLength(false);
            _executeSetMaxTermLength(false);
            _executeSetPrefilter(false);
            _executeSetStoplist(false);
            _executeSetComment(false);
        } finally {
            // Reloading inside finally means that once the CREATE statement succeeded, the object
            // is still loaded and announced to the set even when a later ALTER statement throws;
            // the original exception still propagates afterwards.
            if (forceReload) {
                //having this inside the finally guarantees that the object added event is still triggered even if some error has occurred during one of the create statements execution
                load(false);
                SATextConfigurationSet textConfigurationSet = _database.getTextConfigurationSet();
                textConfigurationSet.ensureDefaultsAreLoaded();
            }
        }
    }

    @Override
    public boolean modify() throws SAException {
        // non-short-circuit OR so that every statement is executed
        boolean forceReload = _executeSetTermBreaker(true)
                | _executeSetMinTermLength(true)
                | _executeSetMaxTermLength(true)
                | _executeSetPrefilter(true)
                | _executeSetStoplist(true)
                | _executeSetComment(true);

        if (!forceReload) {
            return false;
        }
        // Reloading also resets the MV options flag, so they are fetched again on next access.
        load(false); // will force MV options also to be reloaded
        SATextConfigurationSet textConfigurationSet = _database.getTextConfigurationSet();
        textConfigurationSet.ensureDefaultsAreLoaded();
        return true;
    }

    @Override
    public void revert() {
        _termBreaker = _termBreakerCache;
        _minTermLength = _minTermLengthCache;
        _maxTermLength = _maxTermLengthCache;
        _externalTermBreaker = _externalTermBreakerCache;
        _externalPrefilter = _externalPrefilterCache;
        // A fresh copy is restored so that later edits to the live stop list cannot alter the
        // cache that revert relies on.
        _stoplist = _duplicateStoplist(_stoplistCache);
        _comment = _commentCache;
    }

    @Override
    public void delete() throws SAException {
        _executeDropTextConfiguration();

        _database.getTextConfigurationSet().objectRemoved(this);

        // The object is unloaded before destroy so that no later call treats it as a loaded
        // configuration.
        unload();

        //prepare object to be GCed
        destroy();
    }

    @Override
    public SATextConfiguration duplicate() throws SAException {
        // The duplicate gets no database, so it is not loaded and its name and owner setters do
        // not throw.
        SATextConfiguration duplicateTextConfig = new SATextConfiguration(null); //duplicate has no database
        duplicateTextConfig.setDatabaseKey(_databaseKey);
        duplicateTextConfig.setName(_name);
        duplicateTextConfig.setOwner(_owner);
        duplicateTextConfig.setTermBreaker(_termBreaker);
        duplicateTextConfig.setMinTermLength(_minTermLength);
        duplicateTextConfig.setMaxTermLength(_maxTermLength);
        duplicateTextConfig.setExternalTermBreaker(_externalTermBreaker);
        duplicateTextConfig.setExternalPrefilter(_externalPrefilter);
        duplicateTextConfig.setNchar(_isNchar);
        duplicateTextConfig.setStoplist(_duplicateStoplist(_stoplist));
        duplicateTextConfig.setComment(_comment);
        duplicateTextConfig._script = getScript();
        return duplicateTextConfig;
    }

    @Override
    public Icon getIcon(boolean enabled) {
        return SAUtils.getIcon("txtconfig", enabled);
    }

    /**
     * Companion method to {@link #getName()} that is used when we need to
     * render the combined text configuration owner and name.
     *
     * @return Combined text configuration owner and name.
     */
    @Override
    public String getDisplayName() {
        return getDisplayName(_name, _owner);
    }

    public String getDisplayType() {
        return SAUtils.getLocalizedString("TXTCONFIG_TYPE_TXTCONFIG");
    }

    @Override
    public Object getKey() {
        return _objectId;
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
    public String getScript() throws SAException {
        // A duplicate has no database, so its script is the one copied from the source object
        // rather than rebuilt.
        if (!_isLoaded && _database == null) {
            return _script;
        }
        _script = SQLAnyUtils.buildScript(new String[]{
            _getCreateTextConfigurationStatement(),
            _getSetTermBreakerStatement(false),
            _getSetMinTermLengthStatement(false),
            _getSetMaxTermLengthStatement(false),
            _getSetPrefilterStatement(false),
            _getSetStoplistStatement(false),
            _getSetCommentStatement(false)});
        return _script;
    }

    /**
     * Loads the multivalued options for this text configuration.
     *
     * @exception SAException Thrown on errors.
     */
    protected void _loadMVOptions() throws SAException {
        SAQuery query = _database.createQuery();
        List mvOptions = new ArrayList();
        // The name and owner pass through prepareString before they are placed inside the quoted
        // literals of the query.
        String sql = MessageText.format(SQL_SELECT_MV_OPTIONS, new Object[]{_database.prepareString(_name), _database.prepareString(_owner)});
        try {
            query.open(sql);
            while (query.next()) {
                String name = query.getString(1);
                String value = query.getString(2);
                mvOptions.add(new SAMVOption(name, value));
            }
        } catch (SAException exception) {
            exception.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("TXTCONFIG_ERRM_LOAD_MV_OPTIONS_FAILED"), new Object[]{getDisplayName()}));
            throw exception;
        } finally {
            query.close();
        }
        _mvOptions = (SAMVOption[]) mvOptions.toArray(new SAMVOption[mvOptions.size()]);
        _areMVOptionsLoaded = true;
    }

    /**
     * Returns a set (linked hash set) created by parsing the specified stop
     * list.
     *
     * @param stoplist Stop list.
     * @return a set (linked hash set) created by parsing the specified stop
     * list.
     */
    protected static Set<String> _parseStoplist(String stoplist) {
        // Null or empty input yields an immutable empty set, so callers must not add to the
        // result; otherwise tokens are split on whitespace, duplicates are dropped and the
        // first-seen order is kept.
        if (stoplist == null || stoplist.isEmpty()) {
            return Collections.emptySet();
        }
        Set<String> set = new LinkedHashSet<String>();
        StringTokenizer tokenizer = new StringTokenizer(stoplist);
        while (tokenizer.hasMoreTokens()) {
            set.add(tokenizer.nextToken());
        }
        return set;
    }

    /**
     * Returns a linked hash set that contains the same items of the specified
     * stop list.
     *
     * @param stoplist Stop list.
     * @return a linked hash set that contains the same items of the specified
     * stop list.
     */
    protected static Set<String> _duplicateStoplist(Set<String> stoplist) {
        // Null stays null so that an unset stop list can still be told apart from an empty one.
        if (stoplist == null) {
            return null;
        }
        return new LinkedHashSet<String>(stoplist);
    }

    /**
     * Executes the CREATE statement for this text configuration.
     *
     * @return true if a new text configuration was created and therefore it's
     * necessary to reload the text configurations collection.
     * @exception SAException Thrown on errors
     */
    protected boolean _executeCreateTextConfiguration() throws SAException {
        try {
            _database.execute(_getCreateTextConfigurationStatement());
        } catch (SAException exception) {
            exception.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("TXTCONFIG_ERRM_CREATE_FAILED"), new Object[]{getDisplayName()}));
            throw exception;
        }
        return true;
    }

    protected String _getCreateTextConfigurationStatement() throws SAException {
        StringBuilder statement = new StringBuilder(128);
        statement.append("CREATE TEXT CONFIGURATION ");
        statement.append(_database.quoteIdentifier(_owner));
        statement.append('.');
        statement.append(_database.quoteIdentifier(_name));
        statement.append(" FROM ");
        //always created from the matching default text configuration
        statement.append(_database.quoteIdentifier(TXTCONFIG_DEFAULT_OWNER));
        statement.append('.');
        statement.append(_database.quoteIdentifier(_isNchar ? TXTCONFIG_DEFAULT_NCHAR_NAME : TXTCONFIG_DEFAULT_CHAR_NAME));
        return statement.toString();
    }

    /**
     * Executes the SET TERM BREAKER statement for this text configuration.
     *
     * @param isModifying true when modifying an existing text configuration.
     * @return true if setting the TERM BREAKER.
     * @exception SAException Thrown on errors.
     */
    protected boolean _executeSetTermBreaker(boolean isModifying) throws SAException {
        String statement = _getSetTermBreakerStatement(isModifying);
        if (statement == null) {
            return false;
        }
        try {
            _database.execute(statement);
        } catch (SAException exception) {
            exception.setLocalizedMessage(MessageText.format(
                    isModifying
                    ? SAUtils.getLocalizedString("TXTCONFIG_ERRM_MODIFY_FAILED")
                    : SAUtils.getLocalizedString("TXTCONFIG_ERRM_CREATE_FAILED"), new Object[]{getDisplayName()}));
            throw exception;
        }
        if (isModifying) {
            _termBreakerCache = _termBreaker;
            _externalTermBreakerCache = _externalTermBreaker;
        }
        return true;
    }

    /**
     * Returns the SET TERM BREAKER statement (without any trailing semi-colon)
     * for this text configuration, for statement execution or string building.
     *
     * @param isModifying true when modifying an existing text configuration.
     * @return The SET TERM BREAKER statement (without any trailing semi-colon)
     * for this text configuration.
     */
    protected String _getSetTermBreakerStatement(boolean isModifying) {
        // On create, a GENERIC breaker with no external name is skipped because the new
        // configuration is copied from the default one; on modify, the statement is skipped only
        // when both the breaker and its external name are unchanged.
        if ((!isModifying && (_termBreaker == null || _termBreaker == TermBreaker.GENERIC) && (_externalTermBreaker == null || _externalTermBreaker.isEmpty()))
                || (isModifying && _termBreaker == _termBreakerCache && SQLAnyUtils.equals(_externalTermBreaker, _externalTermBreakerCache))) {

            return null;
        }
        StringBuilder statement = new StringBuilder(128);
        statement.append("ALTER TEXT CONFIGURATION ");
        statement.append(_database.quoteIdentifier(_owner));
        statement.append('.');
        statement.append(_database.quoteIdentifier(_name));
        statement.append(" TERM BREAKER ");
        statement.append(_termBreaker._sqlKeyword);
        // The external name is only appended for the GENERIC breaker; for NGRAM any external term
        // breaker value is left out of the statement.
        if (_termBreaker == TermBreaker.GENERIC && _externalTermBreaker != null && !_externalTermBreaker.isEmpty()) {
            statement.append(" EXTERNAL NAME ");
            statement.append(_database.quoteString(_externalTermBreaker));
        }
        return statement.toString();
    }

    /**
     * Executes the SET MINIMUM TERM LENGTH statement for this text
     * configuration.
     *
     * @param isModifying true when modifying an existing text configuration.
     * @return false if the MIN TERM LENGTH is not to be set for this text
     * configuration.
     * @exception SAException Thrown on errors.
     */
    protected boolean _executeSetMinTermLength(boolean isModifying) throws SAException {
        String statement = _getSetMinTermLengthStatement(isModifying);
        if (statement == null) {
            return false;
        }
        try {
            _database.execute(statement);
        } catch (SAException exception) {
            exception.setLocalizedMessage(MessageText.format(
                    isModifying
                    ? SAUtils.getLocalizedString("TXTCONFIG_ERRM_MODIFY_FAILED")
                    : SAUtils.getLocalizedString("TXTCONFIG_ERRM_CREATE_FAILED"), new Object[]{getDisplayName()}));
            throw exception;
        }
        //if statement was correctly executed then we can already update MIN TERM LENGTH cache
        if (isModifying) {
            _minTermLengthCache = _minTermLength;
        }
        return true;
    }

    /**
     * Returns the SET MINIMUM TERM LENGTH statement (without any trailing
     * semi-colon) for this text configuration, for statement execution or
     * string building.
     *
     * @param isModifying true when modifying an existing text configuration.
     * @return The SET MINIMUM TERM LENGTH statement (without any trailing
     * semi-colon) for this text configuration.
     */
    protected String _getSetMinTermLengthStatement(boolean isModifying) {
        // A null minimum term length never produces a statement, on create or on modify.
        if (_minTermLength == null
                || (isModifying && SQLAnyUtils.equals(_minTermLength, _minTermLengthCache))) {

            return null;
        }
        StringBuilder statement = new StringBuilder(128);
        statement.append("ALTER TEXT CONFIGURATION ");
        statement.append(_database.quoteIdentifier(_owner));
        statement.append('.');
        statement.append(_database.quoteIdentifier(_name));
        statement.append(" MINIMUM TERM LENGTH ").append(String.valueOf(_minTermLength));
        return statement.toString();
    }

    /**
     * Executes the SET MAXIMUM TERM LENGTH statement for this text
     * configuration.
     *
     * @param isModifying true when modifying an existing text configuration.
     * @return false if MAX TERM LENGTH is not to be set for this text
     * configuration.
     * @exception SAException Thrown on errors.
     */
    protected boolean _executeSetMaxTermLength(boolean isModifying) throws SAException {
        String statement = _getSetMaxTermLengthStatement(isModifying);
        if (statement == null) {
            return false;
        }
        try {
            _database.execute(statement);
        } catch (SAException exception) {
            exception.setLocalizedMessage(MessageText.format(
                    isModifying
                    ? SAUtils.getLocalizedString("TXTCONFIG_ERRM_MODIFY_FAILED")
                    : SAUtils.getLocalizedString("TXTCONFIG_ERRM_CREATE_FAILED"), new Object[]{getDisplayName()}));
            throw exception;
        }
        //if statement was correctly executed then we can already update MAX TERM LENGTH cache
        if (isModifying) {
            _maxTermLengthCache = _maxTermLength;
        }
        return true;
    }

    /**
     * Returns the SET MAXIMUM TERM LENGTH statement (without any trailing
     * semi-colon) for this text configuration, for statement execution or
     * string building.
     *
     * @param isModifying true when modifying an existing text configuration.
     * @return The SET MAXIMUM TERM LENGTH statement (without any trailing
     * semi-colon) for this text configuration.
     */
    protected String _getSetMaxTermLengthStatement(boolean isModifying) {
        // A maximum of 0 means unset on create, so the length inherited from the default
        // configuration is kept.
        if ((!isModifying && _maxTermLength == 0)
                || (isModifying && _maxTermLength == _maxTermLengthCache)) {

            return null;
        }
        StringBuilder statement = new StringBuilder(128);
        statement.append("ALTER TEXT CONFIGURATION ");
        statement.append(_database.quoteIdentifier(_owner));
        statement.append('.');
        statement.append(_database.quoteIdentifier(_name));
        statement.append(" MAXIMUM TERM LENGTH ").append(String.valueOf(_maxTermLength));
        return statement.toString();
    }

    /**
     * Executes the SET PREFILTER statement for this text configuration.
     *
     * @param isModifying true when modifying an existing text configuration.
     * @return False if PREFILTER is not to be set for this text configuration.
     * @throws SAException Thrown in case of errors.
     */
    protected boolean _executeSetPrefilter(boolean isModifying) throws SAException {
        String statement = _getSetPrefilterStatement(isModifying);
        if (statement == null) {
            return false;
        }
        try {
            _database.execute(statement);
        } catch (SAException exception) {
            exception.setLocalizedMessage(MessageText.format(
                    isModifying
                    ? SAUtils.getLocalizedString("TXTCONFIG_ERRM_MODIFY_FAILED")
                    : SAUtils.getLocalizedString("TXTCONFIG_ERRM_CREATE_FAILED"), new Object[]{getDisplayName()}));
            throw exception;
        }
        //if statement was correctly executed then we can already update PREFILTER cache
        if (isModifying) {
            _externalPrefilterCache = _externalPrefilter;
        }
        return true;
    }

    /**
     * Returns the SET PREFILTER statement (without any trailing semi-colon) for
     * this text configuration, for statement execution or string building.
     *
     * @param isModifying true when modifying an existing text configuration.
     * @return The SET PREFILTER statement (without any trailing semi-colon) for
     * this text configuration.
     */
    protected String _getSetPrefilterStatement(boolean isModifying) {
        if ((!isModifying && (_externalPrefilter == null || _externalPrefilter.isEmpty()))
                || (isModifying && SQLAnyUtils.equals(_externalPrefilter, _externalPrefilterCache))) {

            return null;
        }
        StringBuilder statement = new StringBuilder(128);
        statement.append("ALTER TEXT CONFIGURATION ");
        statement.append(_database.quoteIdentifier(_owner));
        statement.append('.');
        statement.append(_database.quoteIdentifier(_name));
        // On modify, a prefilter changed to null or empty produces a DROP PREFILTER statement
        // instead of setting an empty name.
        if (_externalPrefilter != null && !_externalPrefilter.isEmpty()) {
            statement.append(" PREFILTER EXTERNAL NAME ");
            statement.append(_database.quoteString(_externalPrefilter));
        } else {
            //an empty prefilter is dropped explicitly
            statement.append(" DROP PREFILTER");
        }
        return statement.toString();
    }

    /**
     * Executes the SET STOPLIST statement for this text configuration.
     *
     * @param isModifying true when modifying an existing text configuration.
     * @return False if STOPLIST is not to be set for this text configuration.
     * @throws SAException Thrown in case of errors.
     */
    protected boolean _executeSetStoplist(boolean isModifying) throws SAException {
        String statement = _getSetStoplistStatement(isModifying);
        if (statement == null) {
            return false;
        }
        try {
            _database.execute(statement);
        } catch (SAException exception) {
            exception.setLocalizedMessage(MessageText.format(
                    isModifying
                    ? SAUtils.getLocalizedString("TXTCONFIG_ERRM_MODIFY_FAILED")
                    : SAUtils.getLocalizedString("TXTCONFIG_ERRM_CREATE_FAILED"), new Object[]{getDisplayName()}));
            throw exception;
        }
        //if statement was correctly executed then we can already update STOPLIST cache
        if (isModifying) {
            _stoplistCache = _duplicateStoplist(_stoplist);
        }
        return true;
    }

    /**
     * Returns the SET STOPLIST statement (without any trailing semi-colon) for
     * this text configuration, for statement execution or string building.
     *
     * @param isModifying true when modifying an existing text configuration.
     * @return The SET STOPLIST statement (without any trailing semi-colon) for
     * this text configuration.
     */
    protected String _getSetStoplistStatement(boolean isModifying) {
        if ((!isModifying && (_stoplist == null || _stoplist.isEmpty()))
                || (isModifying && SQLAnyUtils.equals(_stoplist, _stoplistCache))) {

            return null;
        }
        StringBuilder statement = new StringBuilder(128);
        statement.append("ALTER TEXT CONFIGURATION ");
        statement.append(_database.quoteIdentifier(_owner));
        statement.append('.');
        statement.append(_database.quoteIdentifier(_name));
        // On modify, a stop list emptied or set to null produces a DROP STOPLIST statement.
        if (_stoplist != null && !_stoplist.isEmpty()) {
            statement.append(" STOPLIST ");
            statement.append(_database.quoteString(SQLAnyUtils.buildStringList(_stoplist, " ", '\0', '\0', false, false)));
        } else {
            //an empty stop list is dropped explicitly
            statement.append(" DROP STOPLIST");
        }
        return statement.toString();
    }

    /**
     * Executes the SET COMMENT statement for this text configuration.
     *
     * @param isModifying true when modifying an existing text configuration.
     * @return False if COMMENT is not to be set for this text configuration.
     * @throws SAException Thrown in case of errors.
     */
    protected boolean _executeSetComment(boolean isModifying) throws SAException {
        String statement = _getSetCommentStatement(isModifying);
        if (statement == null) {
            return false;
        }
        try {
            _database.execute(statement);
        } catch (SAException exception) {
            exception.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("TXTCONFIG_ERRM_SET_COMMENT_FAILED"), new Object[]{getDisplayName()}));
            throw exception;
        }
        //if statement was correctly executed then we can already update COMMENT cache
        _commentCache = _comment;
        return true;
    }

    /**
     * Returns the SET COMMENT statement (without any trailing semi-colon) for
     * this text configuration, for statement execution or string building.
     *
     * @param isModifying true when modifying an existing text configuration.
     * @return The SET COMMENT statement (without any trailing semi-colon) for
     * this text configuration.
     */
    protected String _getSetCommentStatement(boolean isModifying) {
        if ((!isModifying && (_comment == null || _comment.isEmpty()))
                || (isModifying && SQLAnyUtils.equals(_comment, _commentCache))) {

            return null;
        }
        StringBuilder statement = new StringBuilder(128);
        statement.append("COMMENT ON TEXT CONFIGURATION ");
        statement.append(_database.quoteIdentifier(_owner));
        statement.append('.');
        statement.append(_database.quoteIdentifier(_name));
        statement.append(" IS ");
        // On modify, a comment cleared to null or empty is written as NULL, which removes it.
        if (_comment != null && !_comment.isEmpty()) {
            statement.append(_database.quoteString(_comment));
        } else {
            //an empty comment is set to NULL explicitly
            statement.append("NULL");
        }
        return statement.toString();
    }

    protected void _executeDropTextConfiguration() throws SAException {
        StringBuilder statement = new StringBuilder(128);
        statement.append("DROP TEXT CONFIGURATION ");
        statement.append(_database.quoteIdentifier(_owner));
        statement.append('.');
        statement.append(_database.quoteIdentifier(_name));
        // The changing event fires before the DROP statement runs; the changed event fires only
        // after it succeeds.
        _database.fireDatabaseObjectChanging(SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.TXTCONFIG, this);
        try {
            _database.execute(statement.toString());
        } catch (SAException exception) {
            exception.setLocalizedMessage(MessageText.format(SAUtils.getLocalizedString("TXTCONFIG_ERRM_DELETE_FAILED"), new Object[]{getDisplayName()}));
            throw exception;
        }
        _database.fireDatabaseObjectChanged(SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.TXTCONFIG, this);
    }
}
