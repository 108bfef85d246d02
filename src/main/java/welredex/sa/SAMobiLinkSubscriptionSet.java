package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * Container class for the MobiLink subscriptions of a database. Its population
 * represents all of the MobiLink subscriptions.
 */
public class SAMobiLinkSubscriptionSet extends SAObjectSet <SAMobiLinkSubscription>
{
    //==================================================================
    // Static Members
    //==================================================================
    
    /**
     * Column result set indexes for load.
     */
    protected static final int  RSC_SYNC_ID             = 1;
    /**
     * Each index is the 1-based column position in SQL_SELECT, so these values must be kept in
     * step with the column order of that SELECT list.
     */
    protected static final int  RSC_PUB_ID              = 2;
    protected static final int  RSC_PUB_OWNER_ID        = 3;
    protected static final int  RSC_SUB_NAME            = 4;
    protected static final int  RSC_PUB_NAME            = 5;
    protected static final int  RSC_PUB_OWNER           = 6;
    protected static final int  RSC_MLUSER_NAME         = 7;
    /**
     * Column 7 is S.site_name, the MobiLink user of the subscription, which is why the index is
     * named for the MobiLink user and not the site.
     */
    protected static final int  RSC_SCRIPT_VERSION      = 8;
    protected static final int  RSC_SERVER_CONN_TYPE    = 9;
    protected static final int  RSC_SERVER_CONNECT      = 10;
    protected static final int  RSC_OPTION              = 11;
    protected static final int  RSC_LAST_DOWNLOAD_TIME  = 12;
    protected static final int  RSC_LAST_UPLOAD_TIME    = 13;
    protected static final int  RSC_GENERATION_NUMBER   = 14;
    
    /**
     * The SELECT SQL for this collection class.
     */
    protected static final String SQL_SELECT
        = "SELECT "
            + "S.sync_id, S.publication_id, P.creator, "
            + "S.subscription_name, P.publication_name, U.user_name, S.site_name, "
            + "S.script_version, "
            + "S.server_conn_type, S.server_connect, S.\"option\", "
            + "S.last_download_time, S.last_upload_time, S.generation_number "
        + "FROM SYS.{0} S "
        + "JOIN SYS.SYSPUBLICATION P "
            + "ON P.publication_id = S.publication_id "
        + "JOIN SYS.SYSUSER U "
            + "ON U.user_id = P.creator "
        + "WHERE S.site_name IS NOT NULL "
        + "AND U.user_id NOT IN (SELECT creator FROM dbx_filter_list)";

    /**
     * The SELECT SQL to obtain only 1 MobiLink subscription.
     */
    protected static final String SQL_SELECT_MLSUB = SQL_SELECT
        + " AND S.subscription_name = '{1}'";
    
    /**
     * The SELECT SQL to obtain MobiLink subscriptions sorted by name.
     */
    protected static final String SQL_SELECT_MLSUBS = SQL_SELECT
        + " ORDER BY S.subscription_name";


    /**
     * Returns a query SQL.
     *
     * @param database The <CODE>SADatabase</CODE> to which the Query will
     *                 run against.
     * @param subName The subscription name to open. If <CODE>subName</CODE>
     *                is null, then the query will open all subscriptions.
     * @return a query SQL.
     */
    public static String getQuerySQL(final SADatabase database,
        final String subName)
    {
        // SYSSYNC is used when the connection may select it, and SYSSYNC2 otherwise. Both must
        // supply the columns that SQL_SELECT names, because only the table name is substituted for
        // {0}.
        final String syncTableName
            = (database.isSYSSYNCSelectable() ? "SYSSYNC" : "SYSSYNC2");
        String sql;

        if (subName == null) {
            sql = MessageText.format(SQL_SELECT_MLSUBS,
                syncTableName);
        } else {
            // The name is passed through prepareString before it is placed inside the quoted '{1}'
            // literal, so that quote characters in the name cannot end the literal early.
            sql = MessageText.format(SQL_SELECT_MLSUB,
                syncTableName, database.prepareString(subName));
        }
        
        return (sql);
    }
    
    
    //==================================================================
    // Methods
    //==================================================================
    
    /**
     * Creates a new <CODE>SAMobiLinkSubscriptionSet</CODE> object.
     *
     * @param database The <CODE>SADatabase</CODE> this set is for.
     */
    public SAMobiLinkSubscriptionSet(final SADatabase database)
    {
        super(database);
    }

    /**
     * Returns the sorted, distinct non-empty script versions used by the
     * subscriptions in this set.
     */
    public Set<String> getScriptVersions() throws SAException {
        // Set entries that have no script version, or an empty one, are left out. The TreeSet
        // returns the versions in natural String order with duplicates removed, so subscriptions
        // using "v1", "v2" and "v1" give ["v1", "v2"].
        Set<SAMobiLinkSubscription> subs = super.getObjects();
        Set<String> versions = new TreeSet<String>();
        for (SAMobiLinkSubscription s : subs) {
            final String ver = s.getScriptVersion();
            if (ver != null && !ver.isEmpty()) {
                versions.add(ver);
            }
        }
        return versions;
    }
    
    
    //==================================================================
    // SAObjectSet methods
    //==================================================================
    
    /**
     * {@inheritDoc}
     */
    @Override
    public String getQuerySQL()
    {
        return (getQuerySQL(_database, null));
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public String getQueryExceptionMessage()
    {
        return (SAUtils.getLocalizedString(
            "DATABASE_ERRM_LOAD_MLSUB_SET_FAILED"));
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public SAMobiLinkSubscription getObjectInstance()
    {
        return (new SAMobiLinkSubscription(_database));
    }


    /**
     * Removes all MobiLink subscriptions owned by a specified user. This is
     * called when a MobiLink user is deleted.
     * 
     * @param userName The name of the user.
     */
    protected void _removeAllForUser(final String userName) throws SAException
    {
        // When the set has never been loaded there is nothing cached to prune, and the next load
        // will read the current rows in any case.
        if (!_isLoaded) {
            return;
        }
        
        // The loop iterates over a copy because _removeAndDestroyObject changes _objects, and
        // changing a collection while iterating over it directly would fail. LinkedHashSet keeps
        // the original order of the objects.
        final Collection< SAMobiLinkSubscription> mlsubs
            = new LinkedHashSet <SAMobiLinkSubscription >(_objects);
        
        for (SAMobiLinkSubscription mlsub : mlsubs) {
            // The comparison uses exact String equality and calls equals on the subscription's
            // user name, so a subscription whose user name is null would throw here.
            if (mlsub.getUserName().equals(userName)) {
                _removeAndDestroyObject(mlsub);
            }
        }
    } // _removeAllForUser(String)


    /**
     * Removes all MobiLink subscriptions for a publication. This is called when
     * a publication is deleted.
     * 
     * @param publicationId The ID of the publication.
     */
    protected void _removeAllForPublication(final long publicationId)
        throws SAException
    {
        if (!_isLoaded) {
            return;
        }
        
        // The loop iterates over a copy for the same reason as in _removeAllForUser, because
        // removal changes _objects.
        final Collection< SAMobiLinkSubscription> mlsubs
            = new LinkedHashSet <SAMobiLinkSubscription >(_objects);
        
        for (SAMobiLinkSubscription mlsub : mlsubs) {
            if (mlsub.getPublicationId() == publicationId) {
                _removeAndDestroyObject(mlsub);
            }
        }
    } // _removeAllForPublication(long)

} // class SAMobiLinkSubscriptionSet
