package welredex.sa;

/**
 * The <code>SASystemTriggerSHSet</code> class represents a set of system
 * trigger search hits (i.e., rows returned by
 * {@link #getQuerySQL(boolean)}) in a SQL Anywhere database.  The individual
 * search hits are represented by the {@link SASystemTriggerSH} class.
 *
 *
 */
public class SASystemTriggerSHSet extends SAObjectSet<SASystemTriggerSH> {
    //{{{ Fields
    /** The <code>SELECT</code> result set column containing the system trigger's constraint name. */
    protected static final int RSC_CONSTRAINT_NAME = 1;

    /** The <code>SELECT</code> result set column containing the system trigger's foreign table name. */
    protected static final int RSC_FOREIGN_TABLE_NAME = 2;

    /** The <code>SELECT</code> result set column containing the system trigger's foreign table owner. */
    protected static final int RSC_FOREIGN_TABLE_OWNER = 3;

    /** The <code>SELECT</code> result set column containing the system trigger's event. */
    protected static final int RSC_EVENT = 4;

    /** The <code>SELECT</code> result set column containing the system trigger search hit type. */
    protected static final int RSC_HIT_TYPE = 5;

    /** The <code>SELECT</code> result set column containing the system trigger's definition, if any. */
    protected static final int RSC_SQL = 6;

    /** The <code>SELECT</code> statement for the <i>SYSTRIG</i> search result type. */
    protected static final String SQL_SELECT_SYSTRIGS = "SELECT C.constraint_name, T.table_name, U.user_name, G.\"event\", 1, NULL FROM SYS.SYSTRIGGER G JOIN SYS.SYSIDX I ON I.table_id = G.foreign_table_id AND I.index_id = G.foreign_key_id JOIN SYS.SYSCONSTRAINT C ON C.ref_object_id = I.object_id JOIN SYS.SYSTAB T ON T.table_id = G.foreign_table_id JOIN SYS.SYSUSER U ON U.user_id = T.creator WHERE U.user_id NOT IN (SELECT creator FROM dbx_filter_list)";

    /** The <code>SELECT</code> statement for the <i>SQL</i> search result type. */
    protected static final String SQL_SELECT_DEFINITIONS = "SELECT C.constraint_name, T.table_name, U.user_name, G.\"event\", 2, G.trigger_defn FROM SYS.SYSTRIGGER G JOIN SYS.SYSIDX I ON I.table_id = G.foreign_table_id AND I.index_id = G.foreign_key_id JOIN SYS.SYSCONSTRAINT C ON C.ref_object_id = I.object_id JOIN SYS.SYSTAB T ON T.table_id = G.foreign_table_id JOIN SYS.SYSUSER U ON U.user_id = T.creator WHERE U.user_id NOT IN (SELECT creator FROM dbx_filter_list)";

    /** The SQL keyword that is used to combine (<code>UNION</code>) search results. */
    protected static final String SQL_UNION = "\nUNION\n";

    /** The SQL keywords that sort the search results. */
    protected static final String SQL_ORDER_BY = "\nORDER BY 1, 2, 3, 4, 5";
    /**
     * The UNION removes duplicate rows; the hit-type column (1 or 2) keeps a trigger's name hit
     * and its definition hit apart.
     */
    protected static final String SQL_SELECT_SYSTRIGS_AND_DEFINITIONS = "" +
        SQL_SELECT_SYSTRIGS +
        SQL_UNION +
        SQL_SELECT_DEFINITIONS +
        SQL_ORDER_BY;

    /** <code>true</code> if definitions are supposed to be searched; <code>false</code> if not. */
    protected boolean _searchDefinitions;
    //}}}

    //{{{ getQuerySQL() method

    /**
     * Returns the <code>SELECT</code> statement to be used to retrieve
     * system trigger search hits from a SQL Anywhere database.  If the
     * <i>SQL</i> search result type is to be returned, this statement may be
     * slow.
     *
     * @param searchDefinitions <code>true</code> if system trigger
     *                          definitions are supposed to be searched;
     *                          <code>false</code> if not.
     *
     * @return The <code>SELECT</code> statement to be used to retrieve
     *         system trigger search hits from a SQL Anywhere database.
     */
    public static String getQuerySQL(boolean searchDefinitions)
    {
        String sql;

        // Only the combined statement is sorted; the name-only statement returns rows in whatever
        // order the server produces.
        if (searchDefinitions) {
            sql = SQL_SELECT_SYSTRIGS_AND_DEFINITIONS;
        } else {
            // Name-only searches skip the definition column, avoiding the cost of fetching
            // trigger_defn.
            sql = SQL_SELECT_SYSTRIGS;
        }

        return(sql);
    }

    //}}}


    //{{{ Constructor

    /**
     * Creates a new system trigger search hit set instance.
     *
     * @param database The system trigger search hit set's parent database.
     *
     * @param searchDefinitions <code>true</code> if system trigger
     *                          definitions are supposed to be searched;
     *                          <code>false</code> if not.
     */
    public SASystemTriggerSHSet(SADatabase database, boolean searchDefinitions) {
        super(database);
        _searchDefinitions = searchDefinitions;
    }

    //}}}


    //{{{ Declare abstract protected methods

    //{{{ getQuerySQL() method

    /**
     * Returns the <code>SELECT</code> statement to be used to retrieve
     * system trigger search hits from the database.
     *
     * @return The <code>SELECT</code> statement to be used to retrieve
     *         system trigger search hits from the database.
     */
    @Override
    public String getQuerySQL()
    {
        // The choice is fixed at construction; changing the search mode requires a new set.
        return(getQuerySQL(_searchDefinitions));
    }

    //}}}
    //{{{ getQueryExceptionMessage() method

    /**
     * Returns the localized exception message to be used if an exception
     * occurs when executing the <code>SELECT</code> statement in
     * {@link #getQuerySQL()} in order to retrieve system trigger
     * search hits from the database.
     *
     * @return The localized exception message to be used if an exception
     *         occurs when executing the <code>SELECT</code> statement in
     *         {@link #getQuerySQL()} in order to retrieve system trigger
     *         search hits from the database.
     */
    @Override
    public String getQueryExceptionMessage()
    {
        return(SAUtils.getLocalizedString("SYSTRIG_ERRM_SEARCH_FAILED"));
    }

    //}}}
    //{{{ getObjectInstance() method

    /**
     * Returns a new system trigger search hit instance to represent the
     * current row of the results for a query executed by this
     * {@link #getObjects() object collection}.
     *
     * @return A new system trigger search hit instance to represent the
     *         current row of the result set for a query executed by this
     *         object collection.
     */
    @Override
    public SASystemTriggerSH getObjectInstance()
    {
        // Each row gets a fresh instance; the set fills it through
        // SASystemTriggerSH.load(SAQuery).
        return(new SASystemTriggerSH(_database));
    }

    //}}}
    //}}}
}
