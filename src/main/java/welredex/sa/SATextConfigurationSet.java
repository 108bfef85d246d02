package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

import java.util.Iterator;

/**
 * The class <code>SATextConfigurationSet</code> extends the
 * <code>SAObjectSet</code> class for the
 * <code>SATextConfiguration</code> objects of a given database.
 * <br><br>See the documentation for the <code>SAObjectSet</code>
 * class for more information on how to use this class.
 * <br>&nbsp;
 *
 * @see SAObjectSet
 */
public class SATextConfigurationSet
                                    extends  SAObjectSet<SATextConfiguration> {

    /*
     * Class static fields and methods.
     */

    /**
     * The resource number of the object identifier of
     * the next returned text configuration object.
     */
    protected static final int RSC_OBJECT_ID            = 1;

    /**
     * The resource number of the owner identifier of
     * the next returned text configuration object.
     */
    protected static final int RSC_OWNER_ID             = 2;

    /**
     * The resource number of the name of
     * the next returned text configuration object.
     */
    protected static final int RSC_NAME                 = 3;

    /**
     * The resource number of the owner of
     * the next returned text configuration object.
     */
    protected static final int RSC_OWNER                = 4;

    /**
     * The resource number of the term breaker of
     * the next returned text configuration object.
     */
    protected static final int RSC_TERM_BREAKER         = 5;

    /**
     * The resource number of the minimum term length of
     * the next returned text configuration object.
     */
    protected static final int RSC_MIN_TERM_LENGTH      = 6;

    /**
     * The resource number of the maximum term length of
     * the next returned text configuration object.
     */
    protected static final int RSC_MAX_TERM_LENGTH      = 7;

    /**
     * The resource number of the external terms breaker of
     * the next returned text configuration object.
     */
    protected static final int RSC_EXT_TERM_BREAKER     = 8;

    /**
     * The resource number of the prefilter of
     * the next returned text configuration object.
     */
    protected static final int RSC_EXT_PREFILTER        = 9;

    /**
     * The resource number of the char stoplist of
     * the next returned text configuration object.
     */
    protected static final int RSC_CHAR_STOPLIST        = 10;

    /**
     * The resource number of the nchar stoplist of
     * the next returned text configuration object.
     */
    protected static final int RSC_NCHAR_STOPLIST       = 11;

    /**
     * The resource number of the comment of
     * the next returned text configuration object.
     */
    protected static final int RSC_COMMENT              = 12;

    /**
     * The common part of the query SQL used to load the objects from the
     * SYSTEXTCONFIG view.
     */
    protected static final String SQL_SELECT =
"SELECT C.object_id," +
" C.creator," +
" C.text_config_name," +
" U.user_name," +
" C.term_breaker," +
" C.min_term_length," +
" C.max_term_length," +
" C.external_term_breaker," +
" C.prefilter," +
" C.char_stoplist," +
" C.nchar_stoplist," +
" R.remarks" +
" FROM SYS.SYSTEXTCONFIG C" +
" JOIN SYS.SYSUSER U" +
" ON U.user_id = C.creator" +
" LEFT OUTER JOIN SYS.SYSREMARK R" +
" ON R.object_id = C.object_id";


    /**
     * The format of the query SQL used to load the objects from the
     * SYSTEXTCONFIG view. This format includes:
     * <ul>
     * <li>the WHERE clause predicate on the text configuration object name
     * column;</li>
     * <li>the WHERE clause predicate on the owner column.</li>
     * </ul>
     */
    protected static final String SQL_SELECT_TXTCONFIG = SQL_SELECT +
    " WHERE C.text_config_name = '{0}'" +
    " AND U.user_name = '{1}'";


    /**
     * The format of the query SQL used to load the objects from the
     * SYSTEXTCONFIG view. This format includes:
     * <ul>
     * <li>the ORDER BY clause predicate on the text config column;</li>
     * <li>the ORDER BY clause predicate on the owner column.</li>
     * </ul>
     */
    protected static final String SQL_SELECT_TXTCONFIGS =
        SQL_SELECT +
        " ORDER BY C.text_config_name," +
        " U.user_name";

    /**
     * Returns the query SQL to be used to load this set from the
     * database.
     * 
     * @param   database the requesting database.
     * @param	tcName		the text configuration object name or <b><code>null</code></b>.
     * @param	owner		the text configuration owner or <b><code>null</code></b>.
     * @return              the query SQL as specified above.
     */
    public static String getQuerySQL(SADatabase database,
                                     String tcName, String owner) {
        // A name without an owner, or an owner without a name, is rejected; both null loads every
        // object.
        if ((tcName == null) != (owner == null)) {
            throw new IllegalArgumentException(
                "Text configuration object name and " +
                "owner must be either both null or both non-null");
        }
        // The all-objects query has no placeholders, so it is returned without formatting.
        if (tcName == null) {
            // Load all of the text configuration objects.
            return SQL_SELECT_TXTCONFIGS;
        }
        else {
            // Load the text configuration object with the given name and owner.
            return  MessageText.format(SQL_SELECT_TXTCONFIG, new Object[] {
                database.prepareString(tcName),
                database.prepareString(owner) });
        }
    }


    /*
     * Constructors.
     */

    /**
     * Constructs a text configuration object set for the given
     * database.
     *
     * @param	database	the database to which this
     * 						text configuration object set belongs.
     */
    public SATextConfigurationSet(SADatabase database) {
        super(database);
    }

    /*
     * Instance methods.
     */

    /**
     * Returns <code>true</code> if this text configuration set
     * contains the default text configuration objects.
     *
     * @param	is_nchar if <code>false</code> then check for the default
     * char text configuration object; if true, then check for the
     * default nchar text configuration object.
     *
     * @return	<code>true</code> if this text configuration set
     * 			contains the special default objects.
     * @see		#ensureDefaultsAreLoaded()
     */
    public boolean containsDefault(boolean is_nchar) {

        // If the set is destroyed or not loaded, then return false.
        if (_isDestroyed || !_isLoaded) {
            // A destroyed or unloaded set holds no objects it can vouch for, so this answers
            // false; ensureDefaultsAreLoaded runs the same check so that it never loads into such
            // a set.
            return false;
        }

        // Check for the special default text configuration object based on the specified search type.
        String name = is_nchar ? "default_nchar" : "default_char";
        // The defaults are found by matching both the owner and the fixed name, so an object that
        // shares the name under a different owner does not count.
        Iterator<SATextConfiguration> iter = _objects.iterator();
        while (iter.hasNext()) {
            SATextConfiguration text_configuration = iter.next();
            // This compares getOwner() with equals, so it assumes every cached object has a
            // non-null owner.
            if (text_configuration.getOwner().equals(
                SATextConfiguration.TXTCONFIG_DEFAULT_OWNER) &&
                text_configuration.getName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Load the default text configuration objects for this text configuration set,
     * if they don't already exist.
     *
     * @throws	SAException		load error occurred.
     * @see		#containsDefault(boolean)
     */
    public void ensureDefaultsAreLoaded() throws SAException {

        // If this set is destroyed or not loaded, then return.
        if (_isDestroyed || !_isLoaded) {
            return;
        }

        // Load default char text configuration object if it doesn't already exist.
        if (!containsDefault(false)){
            // The default may be absent from the set even when it exists in the database, so it is
            // loaded here by name and owner with load(false).
            SATextConfiguration text_config = new SATextConfiguration(_database);
            text_config.setName("default_char");
            text_config.setOwner(SATextConfiguration. TXTCONFIG_DEFAULT_OWNER);
            text_config.load(false);
        }

        // Load default nchar text configuration object if it doesn't already exist.
        if (!containsDefault(true)){
            // The nchar default is checked and loaded on its own, so only the defaults that are
            // missing get loaded.
            SATextConfiguration text_config = new SATextConfiguration(_database);
            text_config.setName("default_nchar");
            text_config.setOwner(SATextConfiguration. TXTCONFIG_DEFAULT_OWNER);
            text_config.load(false);
        }

    }

    /*
     * Methods overriding SAObjectSet methods.
     */

    /* (non-Javadoc)
     * @see welredex.sa.SAObjectSet#getQuerySQL()
     */
    @Override
    public String getQuerySQL() {

        SADatabase database = _database;
        // Null for both the name and the owner selects the ordered query for every text
        // configuration.
        return getQuerySQL(database, null, null);
    }

    /* (non-Javadoc)
     * @see welredex.sa.SAObjectSet#getQueryExceptionMessage()
     */
    @Override
    public String getQueryExceptionMessage() {

        return SAUtils.getLocalizedString(
            "DATABASE_ERRM_LOAD_TXTCONFIG_SET_FAILED");
    }

    /* (non-Javadoc)
     * @see welredex.sa.SAObjectSet#getObjectInstance()
     */
    @Override
    public SATextConfiguration getObjectInstance() {
        return new SATextConfiguration(_database);
    }


}
