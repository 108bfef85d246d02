package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

/**
 * A set of the articles of one publication. Each result row comes from the query built by
 * getQuerySQL, and the RSC_ constants give its 1-based column numbers in select-list order. The
 * same query text also appears in SQL_SELECT_ARTICLES and SQL_SELECT_ARTICLE. A change to the
 * select list has to be made in every copy and in the RSC_ numbers.
 */
public class SAArticleSet extends SAObjectSet<SAArticle> {

    /**
     * Return the query SQL string to use to select a set of articles.
     * If the article owner name is null, all articles of the publication are
     * returned.  If the article owner name is not null, only the article matching
     * the table name and owner name is returned.
     * 
     * @param database
     * @param publicationName
     * @param publicationOwnerName
     * @param articleName
     * @param articleOwnerName
     * 
     * @return the query SQL string
     */
    public static String getQuerySQL(final SADatabase database,
    		String publicationName, String publicationOwnerName,
    		String articleName, String articleOwnerName) {
    	// Our SELECT statement
    	if (publicationName == null || publicationOwnerName == null) {
    		// Both forms of the query filter on the publication name and owner through {0} and
    		// {1}, so neither may be null.
    		throw new IllegalArgumentException("Publication name and owner must not be null");
    	}
    	// Exactly one of the two being null is rejected because the single-article template needs
    	// both {2} and {3}, and the list template uses neither. Since both are checked together,
    	// testing articleOwnerName alone below is enough to pick the branch.
    	if ((articleName == null) != (articleOwnerName == null)) {
    		throw new IllegalArgumentException("Table name and owner must be either both null or both non-null");
    	}
    	// Inside this method, SQL_SELECT is this local variable, not the static field of the same
    	// name, which it shadows.
    	String SQL_SELECT;
    	if (articleOwnerName != null) {
    		// This is the single-article form. It is the list form with two more conditions, table
    		// name and table owner, and it has no ORDER BY. The LIST aggregate joins the published
    		// column names with ', ' in column_id order. For example, column_id 3 "qty" and
    		// column_id 1 "id" give "id, qty". Because LIST is an aggregate, every other selected
    		// column must stay in the GROUP BY. The outer joins keep the article row when it has
    		// no published-column rows or no sync script of a given type. In that case the
    		// matching procedure name and owner are null. The script type codes are 0 for the
    		// insert pair, 2 for the update pair and 1 for the delete pair. These pairs are
    		// columns 8 to 13, so swapping a code would swap what those RSC_ numbers read.
    		SQL_SELECT = "SELECT A.table_id, T.creator, T.table_name, UT.user_name, "+
	    	    "LIST( C.column_name, ', ' ORDER BY C.column_id ) AS \"columns\", "+
	    	    "A.where_expr, A.subscribe_by_expr, "+
	    	    "PI.proc_name, UI.user_name, "+
	    	    "PU.proc_name, UU.user_name, "+
	    	    "PD.proc_name, UD.user_name "+
	        "FROM SYS.SYSARTICLE A "+
	        "JOIN SYS.SYSTAB T ON T.table_id = A.table_id "+
	        "JOIN SYS.SYSUSER UT ON UT.user_id = T.creator "+
	        "JOIN SYS.SYSPUBLICATION P ON P.publication_id = A.publication_id "+
	        "JOIN SYS.SYSUSER UP ON UP.user_id = P.creator "+
	        "LEFT OUTER JOIN ( SYS.SYSARTICLECOL R "+
	        "JOIN SYS.SYSTABCOL C ON C.table_id = R.table_id AND C.column_id = R.column_id "+
	        ") ON R.publication_id = A.publication_id AND R.table_id = A.table_id "+
	        "LEFT OUTER JOIN ( SYS.SYSSYNCSCRIPT SI "+
	        "JOIN SYS.SYSPROCEDURE PI ON PI.object_id = SI.proc_object_id "+
	        "JOIN SYS.SYSUSER UI ON UI.user_id = PI.creator "+
	        ") ON SI.pub_object_id = P.object_id AND SI.table_object_id = T.object_id AND SI.\"type\" = 0 "+
	        "LEFT OUTER JOIN ( SYS.SYSSYNCSCRIPT SU "+
	        "JOIN SYS.SYSPROCEDURE PU ON PU.object_id = SU.proc_object_id "+
	        "JOIN SYS.SYSUSER UU ON UU.user_id = PU.creator "+
	        ") ON SU.pub_object_id = P.object_id AND SU.table_object_id = T.object_id AND SU.\"type\" = 2 "+
	        "LEFT OUTER JOIN ( SYS.SYSSYNCSCRIPT SD "+
	        "JOIN SYS.SYSPROCEDURE PD ON PD.object_id = SD.proc_object_id "+
	        "JOIN SYS.SYSUSER UD ON UD.user_id = PD.creator "+
	        ") ON SD.pub_object_id = P.object_id AND SD.table_object_id = T.object_id AND SD.\"type\" = 1 "+
	        "WHERE P.publication_name = '{0}' AND UP.user_name = '{1}' AND T.table_name = '{2}' AND UT.user_name = '{3}' "+
	        "GROUP BY A.table_id, T.creator, T.table_name, UT.user_name, A.where_expr, A.subscribe_by_expr, "+
	        "PI.proc_name, UI.user_name, "+
	        "PU.proc_name, UU.user_name, "+
	        "PD.proc_name, UD.user_name";
    	}
    	else {
    		// This is the list form for every article of the publication. It is ordered by table
    		// name, then table owner, so rows come back in a stable order.
    		SQL_SELECT = "SELECT A.table_id, T.creator, T.table_name, UT.user_name, "+
	    	    "LIST( C.column_name, ', ' ORDER BY C.column_id ) AS \"columns\", "+
	    	    "A.where_expr, A.subscribe_by_expr, "+
	    	    "PI.proc_name, UI.user_name, "+
	    	    "PU.proc_name, UU.user_name, "+
	    	    "PD.proc_name, UD.user_name "+
	        "FROM SYS.SYSARTICLE A "+
	        "JOIN SYS.SYSTAB T ON T.table_id = A.table_id "+
	        "JOIN SYS.SYSUSER UT ON UT.user_id = T.creator "+
	        "JOIN SYS.SYSPUBLICATION P ON P.publication_id = A.publication_id "+
	        "JOIN SYS.SYSUSER UP ON UP.user_id = P.creator "+
	        "LEFT OUTER JOIN ( SYS.SYSARTICLECOL R "+
	        "JOIN SYS.SYSTABCOL C ON C.table_id = R.table_id AND C.column_id = R.column_id "+
	        ") ON R.publication_id = A.publication_id AND R.table_id = A.table_id "+
	        "LEFT OUTER JOIN ( SYS.SYSSYNCSCRIPT SI "+
	        "JOIN SYS.SYSPROCEDURE PI ON PI.object_id = SI.proc_object_id "+
	        "JOIN SYS.SYSUSER UI ON UI.user_id = PI.creator "+
	        ") ON SI.pub_object_id = P.object_id AND SI.table_object_id = T.object_id AND SI.\"type\" = 0 "+
	        "LEFT OUTER JOIN ( SYS.SYSSYNCSCRIPT SU "+
	        "JOIN SYS.SYSPROCEDURE PU ON PU.object_id = SU.proc_object_id "+
	        "JOIN SYS.SYSUSER UU ON UU.user_id = PU.creator "+
	        ") ON SU.pub_object_id = P.object_id AND SU.table_object_id = T.object_id AND SU.\"type\" = 2 "+
	        "LEFT OUTER JOIN ( SYS.SYSSYNCSCRIPT SD "+
	        "JOIN SYS.SYSPROCEDURE PD ON PD.object_id = SD.proc_object_id "+
	        "JOIN SYS.SYSUSER UD ON UD.user_id = PD.creator "+
	        ") ON SD.pub_object_id = P.object_id AND SD.table_object_id = T.object_id AND SD.\"type\" = 1 "+
	        "WHERE P.publication_name = '{0}' AND UP.user_name = '{1}' "+
	        "GROUP BY A.table_id, T.creator, T.table_name, UT.user_name, A.where_expr, A.subscribe_by_expr, "+
	        "PI.proc_name, UI.user_name, "+
	        "PU.proc_name, UU.user_name, "+
	        "PD.proc_name, UD.user_name "+
	        "ORDER BY T.table_name, UT.user_name";
    	}
    	// The number of arguments must match the placeholders in the chosen template: four for the
    	// single-article form and two for the list form. Each value is passed through
    	// database.prepareString before it is substituted between the single quotes of the
    	// template.
    	Object[] args;
    	if (articleOwnerName != null) {
    		args = new Object[] {
    			database.prepareString(publicationName),
    			database.prepareString(publicationOwnerName),
    			database.prepareString(articleName),
    			database.prepareString(articleOwnerName),
    		};
    	}
    	else {
    		args = new Object[] {
    			database.prepareString(publicationName),
    			database.prepareString(publicationOwnerName),
    		};
    	}
    	// Placeholders {0} to {3} are filled from args by position, so the order of args has to
    	// follow the WHERE clause: publication name, publication owner, table name, table owner.
    	return MessageText.format(SQL_SELECT,
    			args);
    }
    
    /**
     * The column number for the article table_id.
     */
    protected static final int RSC_TABLE_ID = 1;

    /**
     * The column number for the article table owner id.
     */
    protected static final int RSC_OWNER_ID = 2;

    /**
     * The column number for the article table name.
     */
    protected static final int RSC_TABLE_NAME = 3;

    /**
     * The column number for the article table owner name.
     */
    protected static final int RSC_TABLE_OWNER = 4;

    /**
     * The column number for the list of columns published.
     */
    protected static final int RSC_COLUMN_LIST = 5;

    /**
     * The column number for the SQL WHERE clause.
     */
    protected static final int RSC_WHERE = 6;

    /**
     * The column number for the SQL SUBSCRIBE BY clause.
     */
    protected static final int RSC_SUBSCRIBE_BY = 7;

    /**
     * The column number for the insert sync procedure name.
     */
    protected static final int RSC_INSERT_PROC_NAME = 8;

    /**
     * The column number for the insert sync procedure owner.
     */
    protected static final int RSC_INSERT_PROC_OWNER = 9;

    /**
     * The column number for the update sync procedure name.
     */
    protected static final int RSC_UPDATE_PROC_NAME = 10;

    /**
     * The column number for the update sync procedure owner.
     */
    protected static final int RSC_UPDATE_PROC_OWNER = 11;

    /**
     * The column number for the delete sync procedure name.
     */
    protected static final int RSC_DELETE_PROC_NAME = 12;

    /**
     * The column number for the delete sync procedure owner.
     */
    protected static final int RSC_DELETE_PROC_OWNER = 13;


    /**
     * This is the first part of the query that is used to fetch the contents of the articles in a publication.
     * 
     * <PRE>
     * SELECT A.table_id, T.creator, T.table_name, UT.user_name,
     *     LIST( C.column_name, ', ' ORDER BY C.column_id ) AS "columns",
     *     A.where_expr, A.subscribe_by_expr,
     *     PI.proc_name, UI.user_name,
     *     PU.proc_name, UU.user_name,
     *     PD.proc_name, UD.user_name
     * FROM SYS.SYSARTICLE A
     *     JOIN SYS.SYSTAB T ON T.table_id = A.table_id
     *     JOIN SYS.SYSUSER UT ON UT.user_id = T.creator
     *     JOIN SYS.SYSPUBLICATION P ON P.publication_id = A.publication_id
     *     JOIN SYS.SYSUSER UP ON UP.user_id = P.creator
     *     LEFT OUTER JOIN (SYS.SYSARTICLECOL R
     *         JOIN SYS.SYSTABCOL C ON C.table_id = R.table_id AND C.column_id = R.column_id
     *     ) ON R.publication_id = A.publication_id AND R.table_id = A.table_id
     *     LEFT OUTER JOIN (SYS.SYSSYNCSCRIPT SI
     *         JOIN SYS.SYSPROCEDURE PI ON PI.object_id = SI.proc_object_id
     *         JOIN SYS.SYSUSER UI ON UI.user_id = PI.creator
     *     ) ON SI.pub_object_id = P.object_id AND SI.table_object_id = T.object_id AND SI."type" = 0
     *     LEFT OUTER JOIN (SYS.SYSSYNCSCRIPT SU
     *         JOIN SYS.SYSPROCEDURE PU ON PU.object_id = SU.proc_object_id
     *         JOIN SYS.SYSUSER UU ON UU.user_id = PU.creator
     *     ) ON SU.pub_object_id = P.object_id AND SU.table_object_id = T.object_id AND SU."type" = 2
     *     LEFT OUTER JOIN (SYS.SYSSYNCSCRIPT SD
     *         JOIN SYS.SYSPROCEDURE PD ON PD.object_id = SD.proc_object_id
     *         JOIN SYS.SYSUSER UD ON UD.user_id = PD.creator
     *     ) ON SD.pub_object_id = P.object_id AND SD.table_object_id = T.object_id AND SD."type" = 1
     * WHERE P.publication_name = '{0}' AND UP.user_name = '{1}'
     * </PRE>
     */
    protected static final String SQL_SELECT =
        "SELECT A.table_id, T.creator, T.table_name, UT.user_name, "+
            "LIST( C.column_name, ', ' ORDER BY C.column_id ) AS \"columns\", "+
            "A.where_expr, A.subscribe_by_expr, "+
            "PI.proc_name, UI.user_name, "+
            "PU.proc_name, UU.user_name, "+
            "PD.proc_name, UD.user_name "+
        "FROM SYS.SYSARTICLE A "+
        "JOIN SYS.SYSTAB T ON T.table_id = A.table_id "+
        "JOIN SYS.SYSUSER UT ON UT.user_id = T.creator "+
        "JOIN SYS.SYSPUBLICATION P ON P.publication_id = A.publication_id "+
        "JOIN SYS.SYSUSER UP ON UP.user_id = P.creator "+
        "LEFT OUTER JOIN ( SYS.SYSARTICLECOL R "+
        "JOIN SYS.SYSTABCOL C ON C.table_id = R.table_id AND C.column_id = R.column_id "+
        ") ON R.publication_id = A.publication_id AND R.table_id = A.table_id "+
        "LEFT OUTER JOIN ( SYS.SYSSYNCSCRIPT SI "+
        "JOIN SYS.SYSPROCEDURE PI ON PI.object_id = SI.proc_object_id "+
        "JOIN SYS.SYSUSER UI ON UI.user_id = PI.creator "+
        ") ON SI.pub_object_id = P.object_id AND SI.table_object_id = T.object_id AND SI.\"type\" = 0 "+
        "LEFT OUTER JOIN ( SYS.SYSSYNCSCRIPT SU "+
        "JOIN SYS.SYSPROCEDURE PU ON PU.object_id = SU.proc_object_id "+
        "JOIN SYS.SYSUSER UU ON UU.user_id = PU.creator "+
        ") ON SU.pub_object_id = P.object_id AND SU.table_object_id = T.object_id AND SU.\"type\" = 2 "+
        "LEFT OUTER JOIN ( SYS.SYSSYNCSCRIPT SD "+
        "JOIN SYS.SYSPROCEDURE PD ON PD.object_id = SD.proc_object_id "+
        "JOIN SYS.SYSUSER UD ON UD.user_id = PD.creator "+
        ") ON SD.pub_object_id = P.object_id AND SD.table_object_id = T.object_id AND SD.\"type\" = 1 "+
        "WHERE P.publication_name = '{0}' AND UP.user_name = '{1}'";

    /**
     * This is part of the query that is used to fetch the contents of the articles in a publication.
     * 
     * <PRE>
     * GROUP BY
     *     A.table_id, T.creator, T.table_name, UT.user_name, 
     *     A.where_expr, A.subscribe_by_expr,
     *     PI.proc_name, UI.user_name,
     *     PU.proc_name, UU.user_name,
     *     PD.proc_name, UD.user_name
     * </PRE>
     */
    protected static final String SQL_GROUP_BY =
        " GROUP BY A.table_id, T.creator, T.table_name, UT.user_name, "+
            "A.where_expr, A.subscribe_by_expr, "+
            "PI.proc_name, UI.user_name, "+
            "PU.proc_name, UU.user_name, "+
            "PD.proc_name, UD.user_name";
    
    /**
     * This is the query that is used to fetch the contents of the articles in a publication.
     * 
     * <PRE>
     * SELECT A.table_id, T.creator, T.table_name, UT.user_name,
     *     LIST( C.column_name, ', ' ORDER BY C.column_id ) AS "columns",
     *     A.where_expr, A.subscribe_by_expr,
     *     PI.proc_name, UI.user_name,
     *     PU.proc_name, UU.user_name,
     *     PD.proc_name, UD.user_name
     * FROM SYS.SYSARTICLE A
     *     JOIN SYS.SYSTAB T ON T.table_id = A.table_id
     *     JOIN SYS.SYSUSER UT ON UT.user_id = T.creator
     *     JOIN SYS.SYSPUBLICATION P ON P.publication_id = A.publication_id
     *     JOIN SYS.SYSUSER UP ON UP.user_id = P.creator
     *     LEFT OUTER JOIN (SYS.SYSARTICLECOL R
     *         JOIN SYS.SYSTABCOL C ON C.table_id = R.table_id AND C.column_id = R.column_id
     *     ) ON R.publication_id = A.publication_id AND R.table_id = A.table_id
     *     LEFT OUTER JOIN (SYS.SYSSYNCSCRIPT SI
     *         JOIN SYS.SYSPROCEDURE PI ON PI.object_id = SI.proc_object_id
     *         JOIN SYS.SYSUSER UI ON UI.user_id = PI.creator
     *     ) ON SI.pub_object_id = P.object_id AND SI.table_object_id = T.object_id AND SI."type" = 0
     *     LEFT OUTER JOIN (SYS.SYSSYNCSCRIPT SU
     *         JOIN SYS.SYSPROCEDURE PU ON PU.object_id = SU.proc_object_id
     *         JOIN SYS.SYSUSER UU ON UU.user_id = PU.creator
     *     ) ON SU.pub_object_id = P.object_id AND SU.table_object_id = T.object_id AND SU."type" = 2
     *     LEFT OUTER JOIN (SYS.SYSSYNCSCRIPT SD
     *         JOIN SYS.SYSPROCEDURE PD ON PD.object_id = SD.proc_object_id
     *         JOIN SYS.SYSUSER UD ON UD.user_id = PD.creator
     *     ) ON SD.pub_object_id = P.object_id AND SD.table_object_id = T.object_id AND SD."type" = 1
     * WHERE P.publication_name = '{0}' AND UP.user_name = '{1}'
     * GROUP BY A.table_id, T.creator, T.table_name, UT.user_name, A.where_expr, A.subscribe_by_expr,
     *     PI.proc_name, UI.user_name,
     *     PU.proc_name, UU.user_name,
     *     PD.proc_name, UD.user_name
     * ORDER BY T.table_name, UT.user_name
     * </PRE>
     */
    protected static final String SQL_SELECT_ARTICLES =
        SQL_SELECT+SQL_GROUP_BY+" ORDER BY T.table_name, UT.user_name";

    /**
     * This is the query that is used to fetch the contents of an article in a publication.
     * 
     * 
     * <PRE>
     * SELECT A.table_id, T.creator, T.table_name, UT.user_name,
     *     LIST( C.column_name, ', ' ORDER BY C.column_id ) AS "columns",
     *     A.where_expr, A.subscribe_by_expr,
     *     PI.proc_name, UI.user_name,
     *     PU.proc_name, UU.user_name,
     *     PD.proc_name, UD.user_name
     * FROM SYS.SYSARTICLE A
     *     JOIN SYS.SYSTAB T ON T.table_id = A.table_id
     *     JOIN SYS.SYSUSER UT ON UT.user_id = T.creator
     *     JOIN SYS.SYSPUBLICATION P ON P.publication_id = A.publication_id
     *     JOIN SYS.SYSUSER UP ON UP.user_id = P.creator
     *     LEFT OUTER JOIN (SYS.SYSARTICLECOL R
     *         JOIN SYS.SYSTABCOL C ON C.table_id = R.table_id AND C.column_id = R.column_id
     *     ) ON R.publication_id = A.publication_id AND R.table_id = A.table_id
     *     LEFT OUTER JOIN (SYS.SYSSYNCSCRIPT SI
     *         JOIN SYS.SYSPROCEDURE PI ON PI.object_id = SI.proc_object_id
     *         JOIN SYS.SYSUSER UI ON UI.user_id = PI.creator
     *     ) ON SI.pub_object_id = P.object_id AND SI.table_object_id = T.object_id AND SI."type" = 0
     *     LEFT OUTER JOIN (SYS.SYSSYNCSCRIPT SU
     *         JOIN SYS.SYSPROCEDURE PU ON PU.object_id = SU.proc_object_id
     *         JOIN SYS.SYSUSER UU ON UU.user_id = PU.creator
     *     ) ON SU.pub_object_id = P.object_id AND SU.table_object_id = T.object_id AND SU."type" = 2
     *     LEFT OUTER JOIN (SYS.SYSSYNCSCRIPT SD
     *         JOIN SYS.SYSPROCEDURE PD ON PD.object_id = SD.proc_object_id
     *         JOIN SYS.SYSUSER UD ON UD.user_id = PD.creator
     *     ) ON SD.pub_object_id = P.object_id AND SD.table_object_id = T.object_id AND SD."type" = 1
     * WHERE P.publication_name = '{0}' AND UP.user_name = '{1}' AND T.table_name = '{2}' AND UT.user_name = '{3}'
     * GROUP BY A.table_id, T.creator, T.table_name, UT.user_name, A.where_expr, A.subscribe_by_expr,
     *     PI.proc_name, UI.user_name,
     *     PU.proc_name, UU.user_name,
     *     PD.proc_name, UD.user_name
     * </PRE>
     */
    protected static final String SQL_SELECT_ARTICLE =
        "SELECT A.table_id, T.creator, T.table_name, UT.user_name, "+
            "LIST( C.column_name, ', ' ORDER BY C.column_id ) AS \"columns\", "+
            "A.where_expr, A.subscribe_by_expr, "+
            "PI.proc_name, UI.user_name, "+
            "PU.proc_name, UU.user_name, "+
            "PD.proc_name, UD.user_name "+
        "FROM SYS.SYSARTICLE A "+
        "JOIN SYS.SYSTAB T ON T.table_id = A.table_id "+
        "JOIN SYS.SYSUSER UT ON UT.user_id = T.creator "+
        "JOIN SYS.SYSPUBLICATION P ON P.publication_id = A.publication_id "+
        "JOIN SYS.SYSUSER UP ON UP.user_id = P.creator "+
        "LEFT OUTER JOIN ( SYS.SYSARTICLECOL R "+
        "JOIN SYS.SYSTABCOL C ON C.table_id = R.table_id AND C.column_id = R.column_id "+
        ") ON R.publication_id = A.publication_id AND R.table_id = A.table_id "+
        "LEFT OUTER JOIN ( SYS.SYSSYNCSCRIPT SI "+
        "JOIN SYS.SYSPROCEDURE PI ON PI.object_id = SI.proc_object_id "+
        "JOIN SYS.SYSUSER UI ON UI.user_id = PI.creator "+
        ") ON SI.pub_object_id = P.object_id AND SI.table_object_id = T.object_id AND SI.\"type\" = 0 "+
        "LEFT OUTER JOIN ( SYS.SYSSYNCSCRIPT SU "+
        "JOIN SYS.SYSPROCEDURE PU ON PU.object_id = SU.proc_object_id "+
        "JOIN SYS.SYSUSER UU ON UU.user_id = PU.creator "+
        ") ON SU.pub_object_id = P.object_id AND SU.table_object_id = T.object_id AND SU.\"type\" = 2 "+
        "LEFT OUTER JOIN ( SYS.SYSSYNCSCRIPT SD "+
        "JOIN SYS.SYSPROCEDURE PD ON PD.object_id = SD.proc_object_id "+
        "JOIN SYS.SYSUSER UD ON UD.user_id = PD.creator "+
        ") ON SD.pub_object_id = P.object_id AND SD.table_object_id = T.object_id AND SD.\"type\" = 1 "+
        "WHERE P.publication_name = '{0}' AND UP.user_name = '{1}' AND T.table_name = '{2}' AND UT.user_name = '{3}' "+
        "GROUP BY A.table_id, T.creator, T.table_name, UT.user_name, A.where_expr, A.subscribe_by_expr, "+
        "PI.proc_name, UI.user_name, "+
        "PU.proc_name, UU.user_name, "+
        "PD.proc_name, UD.user_name";
    
    /** The publication the articles belong to. */
    protected SAPublication _publication;

    /**
     * Creates an empty article object set.
     * 
     * @param database      the parent database
     * @param publication   the parent publication
     */
    public SAArticleSet (final SADatabase database, final SAPublication publication) {
        super(database);
        // The publication is not checked here. It has to be non-null for getQuerySQL and
        // getQueryExceptionMessage, which read its name, owner and display name.
        _publication = publication;
    }

    /**
     * Destroys any resources used by this object.  This method should be called
     * when the object is disposed.
     * <P>
     * For this object, it releases the reference to the parent publication.
     */
    public void destroy () {
        // A repeated call returns early, so the parent reference is cleared and super.destroy runs
        // only once.
        if (_isDestroyed) return;
        // After this, getPublication returns null, and getQuerySQL and getQueryExceptionMessage
        // can no longer be used.
        _publication = null;
        super.destroy();
    }

    /**
     * Returns the parent publication.
     * 
     * @return the parent publication object
     */
    public SAPublication getPublication () {
        return _publication;
    }

    /**
     * Returns the full query SQL string to use for this object set.
     * 
     * @see SAObjectSet#getQuerySQL
     */
    public String getQuerySQL () {
        // Passing null for both article arguments selects the list form, so the set loads every
        // article of the publication in table-name order. This dereferences _publication, so it
        // must not run after destroy or with a null publication.
        return getQuerySQL(_database, _publication.getName(), _publication.getOwner(), null, null);
    }

    /**
     * Returns the query exception error message for the set.
     * This is typically "Failed to load object set".  This can be
     * overridden to provide a more specific message.
     * 
     * @see SAObjectSet#getQueryExceptionMessage
     */
    public String getQueryExceptionMessage () {
        // The localized text carries a {0} placeholder, which is filled with the publication's
        // display name on the next line.
        String errm = SAUtils.getLocalizedString("PUB_ERRM_LOAD_ARTICLE_SET_FAILED");
        return MessageText.format(errm, new Object[] {_publication.getDisplayName()});
    }

    /**
     * Returns a new article object instance belonging to the parent publication.
     * 
     * @return the created object
     */
    public SAArticle getObjectInstance () {
        // Each new article is created with the same database and parent publication as this set.
        return new SAArticle(_database, _publication);
    }
}
