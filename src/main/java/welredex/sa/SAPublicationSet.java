/*
 * Loads the database's publications of type 'R' and keeps their articles in step with table
 * changes. getQuerySQL builds the query from the shared SQL_SELECT base, either for one
 * publication or for all of them. The no-argument override always asks for all, and
 * getObjectInstance supplies the empty SAPublication that each loaded row fills. _tableRenamed and
 * _tableReowned push table name and owner changes into articles already in memory, signalling each
 * change through its article set.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

public class SAPublicationSet extends SAObjectSet<SAPublication>
{
    /**
     * Column positions in SQL_SELECT, starting at 1: RSC_NAME is 4 for P.publication_name and
     * RSC_COMMENT is 11 for P.remarks. Adding or moving a selected column means renumbering from
     * that point on.
     */
    protected static final int RSC_PUB_ID = 1;
    protected static final int RSC_OWNER_ID = RSC_PUB_ID + 1;
    protected static final int RSC_OBJECT_ID = RSC_OWNER_ID + 1;
    protected static final int RSC_NAME = RSC_OBJECT_ID + 1;
    protected static final int RSC_OWNER = RSC_NAME + 1;
    protected static final int RSC_SYNC_TYPE = RSC_OWNER + 1;
    protected static final int RSC_SYNC_ID = RSC_SYNC_TYPE + 1;
    protected static final int RSC_SERVER_CONN_TYPE = RSC_SYNC_ID + 1;
    protected static final int RSC_SERVER_CONNECT = RSC_SERVER_CONN_TYPE + 1;
    protected static final int RSC_OPTION = RSC_SERVER_CONNECT + 1;
    protected static final int RSC_COMMENT = RSC_OPTION + 1;

    /**
     * The left outer join keeps publications that have no matching sync row, leaving the S columns
     * null, and only sync rows with a null site_name join. {0} is the sync table name, and
     * creators listed in dbx_filter_list are left out.
     */
    protected static final String SQL_SELECT =
        "SELECT P.publication_id, P.creator, P.object_id, P.publication_name"
            + ", U.user_name, P.sync_type, S.sync_id, "
            + "S.server_conn_type, S.server_connect, S.\"option\", P.remarks "
            + "FROM SYS.SYSPUBLICATION P "
            + "JOIN SYS.SYSUSER U ON U.user_id = P.creator "
            + "LEFT OUTER JOIN SYS.{0} S ON S.publication_id = "
            + "P.publication_id AND S.site_name IS NULL "
            + "WHERE P.\"type\" = 'R' AND U.user_id NOT IN "
            + "(SELECT creator FROM dbx_filter_list)";

    /**
     * Appends further AND conditions to the base WHERE clause, with {1} and {2} placed inside
     * quoted literals.
     */
    protected static final String SQL_SELECT_PUB =
        SQL_SELECT + " AND P.publication_name = '{1}' AND U.user_name = '{2}'";

    protected static final String SQL_SELECT_PUBS =
        SQL_SELECT + " ORDER BY P.publication_name, U.user_name";

    /**
     * Pass both names to get the single-publication query, or neither to get all; ("P1", null)
     * throws. The sync table is SYSSYNC when the database reports it selectable, otherwise
     * SYSSYNC2. Both names go through database.prepareString before substitution.
     */
    public static String getQuerySQL(SADatabase database, String sPublication,
        String sPublisher)
    {
        // Check parameter validity.
        if ((sPublication == null) != (sPublisher == null))
        {
            throw new IllegalArgumentException(
                "Publication name and owner must be either both null or both non-null");
        }

        // Decide whether to use SYSSYNC or SYSSYNC2.
        String sSYSSYNCTable = ( database.isSYSSYNCSelectable()
            ? "SYSSYNC" : "SYSSYNC2" );

        // Decide which of the queries to use based on filter string
        // (e.g. publication name).
        String sSQLQuery;
        if ( sPublication == null )
        {
            sSQLQuery = MessageText.format(SQL_SELECT_PUBS,
                new Object[] { sSYSSYNCTable });
        }
        else
        {
            sSQLQuery = MessageText.format(SQL_SELECT_PUB,
                new Object[] { sSYSSYNCTable,
                    database.prepareString(sPublication),
                    database.prepareString(sPublisher) });
        }

        return sSQLQuery;
    }

    public SAPublicationSet(SADatabase database)
    {
        super(database);
    }

    @Override
    public String getQuerySQL()
    {
        return getQuerySQL(_database, null, null);
    }

    @Override
    public String getQueryExceptionMessage()
    {
        return SAUtils.getLocalizedString(
            "DATABASE_ERRM_LOAD_PUB_SET_FAILED");
    }

    @Override
    public SAPublication getObjectInstance()
    {
        return new SAPublication(_database);
    }

    /**
     * Only publications whose article sets are already loaded are walked. Every article whose
     * table id matches gets the new name and an objectChanged call, so a table used in several
     * publications is updated in each.
     */
    protected void _tableRenamed(long lTableId, String sName)
        throws SAException
    {
        // Do nothing if not loaded!
        if ( !_isLoaded )
            return;

        for ( SAPublication oPublication : _objects )
        {
            SAArticleSet oArticleSet = oPublication._articleSet;
            if ( oArticleSet != null && oArticleSet.isLoaded() )
            {
                for ( SAArticle oArticle : oArticleSet._objects )
                {
                    if ( oArticle.getTableId() == lTableId )
                    {
                        oArticle._tableName = sName;
                        oArticleSet.objectChanged(oArticle);
                    }
                }
            }
        }
    }

    /**
     * Same walk as _tableRenamed, but sets both the owner id and the owner name before signalling
     * the change.
     */
    protected void _tableReowned(long lTableId, long lUserId, String sUser)
        throws SAException
    {
        // Do nothing if not loaded!
        if ( !_isLoaded )
            return;

        for ( SAPublication oPublication : _objects )
        {
            SAArticleSet oArticleSet = oPublication._articleSet;
            if ( oArticleSet != null && oArticleSet.isLoaded() )
            {
                for ( SAArticle oArticle : oArticleSet._objects )
                {
                    if ( oArticle.getTableId() == lTableId )
                    {
                        oArticle._ownerId = lUserId;
                        oArticle._tableOwner = sUser;
                        oArticleSet.objectChanged(oArticle);
                    }
                }
            }
        }
    }
}
