/*
 * Loads web service definitions from the system catalog into SAWebService objects. The query
 * either returns every service ordered by name or one service picked by its escaped name. The user
 * join is a left outer join, so services with no user still appear, with a NULL user name.
 * _removeAllForUser drops the services tied to a given user and fires a DELETE event for each.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

import java.util.LinkedHashSet;

public class SAWebServiceSet extends SAObjectSet<SAWebService>
{
    // result set columns
    protected static final int RSC_SERVICE_ID       = 1;
    /**
     * Positions follow the SQL_SELECT list order, from 1 to 13.
     */
    protected static final int RSC_OBJECT_ID        = 2;
    protected static final int RSC_NAME             = 3;
    protected static final int RSC_SERVICE_TYPE     = 4;
    protected static final int RSC_ENABLED          = 5;
    protected static final int RSC_AUTH             = 6;
    protected static final int RSC_SECURE           = 7;
    protected static final int RSC_USER_ID          = 8;
    protected static final int RSC_USER             = 9;
    protected static final int RSC_URL_PATH         = 10;
    protected static final int RSC_PARAMETER        = 11;
    protected static final int RSC_SQL_STMT         = 12;
    protected static final int RSC_COMMENT          = 13;

    // search SQL to select web services
    protected static final String SQL_SELECT        =
        "SELECT W.service_id, W.object_id, W.service_name, W.service_type, W.enabled, " +
               "W.auth_required, W.secure_required, W.user_id, U.user_name, " +
               "W.url_path, W.parameter, W.\"statement\", W.remarks " +
        "FROM SYS.SYSWEBSERVICE W " +
        "LEFT OUTER JOIN SYS.SYSUSER U ON U.user_id = W.user_id";
    /**
     * Adds a filter for one service name. {0} sits inside a quoted literal and is filled with the
     * escaped name.
     */
    protected static final String SQL_SELECT_WEBSERVICE =
        SQL_SELECT + " WHERE W.service_name = '{0}'";
    // search SQL (ordering)
    protected static final String SQL_SELECT_WEBSERVICES=
        SQL_SELECT + " ORDER BY W.service_name";

    /**
     *  Returns the query SQL statement for this database object collection.
     *
     * @param   database    database instance used to escape the service name
     * @param   serviceName (optional) name of a single web service to query; null for all web services
     */
    public static String getQuerySQL( SADatabase database, String serviceName )
    {
        String sql;

        // A null name means all services, sorted by name, and the constant is returned
        // unformatted.
        if ( serviceName == null )
            sql = SQL_SELECT_WEBSERVICES;
        else
        {
            sql =
                MessageText.format( SQL_SELECT_WEBSERVICE,
                    new Object[] {
                        database.prepareString( serviceName )
                    });
        }

        return sql;
    }

    public SAWebServiceSet( SADatabase database )
    {
        super( database );
    }

    @Override
    public String getQuerySQL()
    {
        // The instance form always loads every web service.
        return getQuerySQL( _database, null );
    }

    @Override
    public String getQueryExceptionMessage()
    {
        return SAUtils.getLocalizedString( "DATABASE_ERRM_LOAD_WEBSERVICE_SET_FAILED" );
    }

    @Override
    public SAWebService getObjectInstance()
    {
        return new SAWebService( _database );
    }

    /**
     * Unlike views, a web service's user link is optional, so matching goes through a nullable id.
     */
    protected void _removeAllForUser( long ownerId )
        throws SAException
    {
        if ( ! _isLoaded )
            return;

        // A copy is iterated so that removals inside the loop do not alter the collection being
        // walked.
        for ( SAWebService webservice : new LinkedHashSet<SAWebService>( _objects ) )
        {
            Long userId;

            // Services with no user id are skipped. The null check also keeps the unboxing in
            // longValue() from failing.
            if ( ( userId = webservice.getUserId() ) != null &&
                 userId.longValue() == ownerId )
            {
                // DELETE is announced before the object is removed and destroyed.
                _database.fireDatabaseObjectChanged( SADatabaseEvent.EventType.DELETE, SADatabaseEvent.ObjectType.WEBSERVICE, webservice );
                _removeAndDestroyObject( webservice );
            }
        }
    }
}
