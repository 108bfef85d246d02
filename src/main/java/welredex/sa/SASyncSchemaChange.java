package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

/**
 * A synchronization schema change of a database: while it runs, the synchronized tables may be
 * altered. The database keeps its state (SADatabase.isSynchronizationSchemaChangeStarted).
 */
public class SASyncSchemaChange
{
    protected static final String SQL_START = "START SYNCHRONIZATION SCHEMA CHANGE";
    protected static final String SQL_STOP = "STOP SYNCHRONIZATION SCHEMA CHANGE";

    /**
     * Continues a started schema change on this connection, e.g. after a reconnect.
     */
    public static void restart( final SADatabase database ) throws SAException
    {
        _execute( database, SQL_START, "DATABASE_ERRM_CONTINUE_SYNCSCHEMACHANGE_FAILED" );
        database.synchronizationSchemaChangeStarted();
    }

    public static void stop( final SADatabase database ) throws SAException
    {
        _execute( database, SQL_STOP, "DATABASE_ERRM_STOP_SYNCSCHEMACHANGE_FAILED" );
        database.synchronizationSchemaChangeStopped();
    }

    protected static void _execute( final SADatabase database, final String sql, final String errorKey ) throws SAException
    {
        try {
            database.execute( sql );
        }
        catch( final SAException e ) {
            e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( errorKey ), new Object[] { database.getDisplayName() } ) );
            throw e;
        }
    }
}
