package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

/**
 * The set of all the SQLRemote message types in a database.
 */
public class SASQLRemoteMessageTypeSet
    extends SAObjectSet< SASQLRemoteMessageType >
{

    /*
     * Class variables
     */

    protected static final int RSC_TYPE_ID = 1;
    /**
     * Result-set column positions for SQL_SELECT; they must follow its SELECT list order.
     */
    protected static final int RSC_OBJECT_ID = 2;
    protected static final int RSC_NAME = 3;
    protected static final int RSC_PUBLISHER_ADDRESS = 4;
    protected static final int RSC_COMMENT = 5;

    /**
     * The SQL string for retrieving the properties of all SQLRemote message types.
     */
    protected static final String SQL_SELECT =
        "SELECT type_id, object_id, type_name, " +
               "publisher_address, remarks " +
        "FROM SYS.SYSREMOTETYPE";


    /**
     * The SQL string format for retrieving the properties of a single message type.
     * Must be formatted with the name of the message type.
     */
    protected static final String SQL_SELECT_SRMSGTYPE =
        SQL_SELECT + " " +
        "WHERE type_name = '{0}'";

    
    /**
     * The SQL string for retrieving all the SQLRemote message types.
     */
    protected static final String SQL_SELECT_SRMSGTYPES =
        SQL_SELECT + " " +
        "ORDER BY type_name";

    /**
     * The SQL string for retrieving all the SQLRemote message types except HTTP.
     */
    protected static final String SQL_SELECT_SRMSGTYPES_NO_HTTP =
        SQL_SELECT + " " +
        "WHERE type_name <> 'HTTP' " +
        "ORDER BY type_name";


    /**
     * Return the SQL string for retrieving the properties of all or one message type.
     * 
     * @param database      The SADatabase instance that contains the
     *                      message type object, if one is given.
     * @param name          The message type whose properties are being
     *                      requested, or <CODE>null</CODE> for all
     *                      message types.
     * @return              The SQL string.
     */
    public static String getQuerySQL(
        SADatabase database, String name )
    {
        String sql = null;
        if ( name == null ) {
            // Leave out the HTTP message type if the server doesn't support it.
            sql = database.getServer().isSQLRemoteHttpMessageTypeSupported()
                ? SQL_SELECT_SRMSGTYPES : SQL_SELECT_SRMSGTYPES_NO_HTTP;
        } else
            sql = MessageText.format( SQL_SELECT_SRMSGTYPE, new Object[] {
                database.prepareString( name ) } );
        return sql;
    }
    

    /*
     * Constructors
     */

    /**
     * Construct a new SASQLRemoteMessageTypeSet instance.
     * 
     * @param database          The SADatabase instance to which this
     *                          message type set is connected.
     */
    public SASQLRemoteMessageTypeSet(
        SADatabase database )
    {
        super( database );
    }


    /**
     * Return the SQL string for retrieving the list of objects.
     * Must return a query that has 1 result set of objects.
     * 
     * @return              The SQL string.
     */
    @Override
    public String getQuerySQL()
    {
        // A null name selects the all-types query, ordered by type name.
        return getQuerySQL( _database, null );
    }


    /**
     * Return the exception message to be displayed if the list of objects
     * can not be retrieved from the database.
     * 
     * @return              The exception message.
     */
    @Override
    public String getQueryExceptionMessage()
    {
        return SAUtils.getLocalizedString( "DATABASE_ERRM_LOAD_SRMSGTYPE_SET_FAILED" );
    }


    /**
     * Return a new object instance.
     * 
     * @return              The new object instance.
     */
    @Override
    public SASQLRemoteMessageType getObjectInstance()
    {
        return new SASQLRemoteMessageType( _database );
    }


} // SASQLRemoteMessageTypeSet
