/*
 * Runs the START and STOP SYNCHRONIZATION SCHEMA CHANGE statements on a database, and tells the
 * database that the change started or stopped only after the statement succeeds. start builds its
 * statement from the articles' owner-qualified table names and binds the script version as a
 * parameter. restart and stop send fixed text through _execute. Failures are thrown as
 * SAException.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

/**
 * A synchronization schema change of a database: while it runs, the synchronized tables may be
 * altered. The database keeps its state (SADatabase.isSynchronizationSchemaChangeStarted).
 */
public class SASyncSchemaChange
{
    protected static final String SQL_START = "START SYNCHRONIZATION SCHEMA CHANGE";
    protected static final String SQL_STOP = "STOP SYNCHRONIZATION SCHEMA CHANGE";

    /**
     * Starts a schema change of the tables of the given articles, for the given script version.
     */
    public static void start( final SADatabase database, final List<SAArticle> articles, final String scriptVersion ) throws SAException
    {
        // Articles on tables u.a and u.b give FOR TABLES with the quoted u.a and u.b joined by a
        // comma; an empty list leaves the clause with no names.
        final StringBuilder sql = new StringBuilder( SQL_START ).append( " FOR TABLES " );
        for( int i = 0; i < articles.size(); i++ ) {
            sql.append( i > 0 ? ", " : "" ).append( database.quoteIdentifier( articles.get( i ).getTableOwner() ) )
               .append( '.' ).append( database.quoteIdentifier( articles.get( i ).getTableName() ) );
        }
        // The script version is bound as a parameter, not spliced into the text.
        sql.append( " SET SCRIPT VERSION = ?" );
        try {
            final PreparedStatement statement = database.prepareStatement( sql.toString() );
            statement.setString( 1, scriptVersion );
            database.getSAConnection().executeUpdate( statement, sql.toString(), new String[] { scriptVersion } );
        }
        catch( final SQLException e ) {
            // A JDBC error is wrapped here and skips the catch below, so it keeps its own message
            // instead of the start-failed text.
            throw new SAException( e, database.getSAConnection() );
        }
        catch( final SAException e ) {
            e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( "DATABASE_ERRM_START_SYNCSCHEMACHANGE_FAILED" ), new Object[] { database.getDisplayName() } ) );
            throw e;
        }
        // Reached only after the statement ran, so a failed start never marks the database as
        // started.
        database.synchronizationSchemaChangeStarted();
    }

    /**
     * Continues a started schema change on this connection, e.g. after a reconnect.
     */
    public static void restart( final SADatabase database ) throws SAException
    {
        // Sends the bare START statement, with no table list or script version.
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
            // The text found under errorKey takes the database's display name as {0}.
            e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString( errorKey ), new Object[] { database.getDisplayName() } ) );
            throw e;
        }
    }
}
