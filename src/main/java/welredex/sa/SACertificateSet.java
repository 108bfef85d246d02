/*
 * Builds the SQL that reads certificates from the system catalog, joined with each one's remark,
 * and gives the object set its listing query, load-failure message and new certificate instances.
 * The static getQuerySQL serves both the whole-set listing and a single certificate's reload by
 * name, and the column positions it selects match the RSC constants that
 * SACertificate.load(SAQuery) reads.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

/**
 * Class SACertificateSet
 */
public class SACertificateSet extends SAObjectSet<SACertificate>
{
    //-------------------------------------------------------------------------
    //  Constants
    //-------------------------------------------------------------------------

    protected static final int RSC_OBJECT_ID    = 1;
    /**
     * Column positions are 1-based and follow the order of the SQL_SELECT list, so reordering that
     * list means changing these values too.
     */
    protected static final int RSC_NAME         = 2;
    protected static final int RSC_UPDATE_TIME  = 3;
    protected static final int RSC_COMMENT      = 4;

    /**
     * The left outer join keeps certificates that have no remark, and for those the comment column
     * comes back null.
     */
    protected static final String SQL_SELECT =
        "SELECT C.object_id," +                             // 1
        " C.cert_name," +                                   // 2
        " C.update_time," +                                 // 3
        " R.remarks" +                                      // 4
        " FROM SYS.SYSCERTIFICATE C" +
        " LEFT OUTER JOIN SYS.SYSREMARK R ON R.object_id = C.object_id";

    /**
     * The name is substituted inside single quotes, so callers pass it through prepareString
     * first.
     */
    protected static final String SQL_SELECT_CERTIFICATE = SQL_SELECT +
        " WHERE C.cert_name = '{0}'";

    protected static final String SQL_SELECT_CERTIFICATES = SQL_SELECT +
        " ORDER BY C.cert_name";

    //-------------------------------------------------------------------------
    //  Class Methods
    //-------------------------------------------------------------------------

    /**
     * Creates and returns an SQL statement to select information about a certificate (or all of them).
     *
     * @param certName Optional. Certificate name. If <code>null</code>, all certificates are selected.
     * @return SQL statement.
     */
    public static String getQuerySQL( SADatabase database, String certName )
    {
        String sql;

        // A null name selects every certificate, ordered by name; any other name selects only the
        // row whose cert_name equals it.
        if( certName == null )
        {
            sql = SQL_SELECT_CERTIFICATES;
        }
        else
        {
            sql = MessageText.format( SQL_SELECT_CERTIFICATE,
                new Object[] { database.prepareString( certName ) } );
        }

        return sql;
    }

    //-------------------------------------------------------------------------
    //  Constructor
    //-------------------------------------------------------------------------

    public SACertificateSet( SADatabase database )
    {
        super( database );
    }

    //-------------------------------------------------------------------------
    //  Operations
    //-------------------------------------------------------------------------

    @Override
    public String getQuerySQL()
    {
        // Passing null gives the full listing, ordered by certificate name.
        return SACertificateSet.getQuerySQL( _database, null );
    }

    @Override
    public String getQueryExceptionMessage()
    {
        return SAUtils.getLocalizedString( "DATABASE_ERRM_LOAD_CERTIFICATE_SET_FAILED" );
    }

    @Override
    public SACertificate getObjectInstance()
    {
        // Each call returns a new certificate bound to this set's database.
        return new SACertificate( _database );
    }

}
