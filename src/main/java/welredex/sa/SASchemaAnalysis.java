/*
 * Analyzes a database for configuration and schema problems, turns each finding into a numbered
 * recommendation, and stores and restores lists of recommendations in a section-based profile
 * file. run installs temporary analysis procedures and then calls _getRecommendations. That method
 * runs a fixed sequence of checks: each one sends a progress message to the listener, reads
 * catalog tables, properties, stored procedures or the loaded index set, and adds a Recommendation
 * only when it finds something. save writes each recommendation to a section named from its index,
 * with _prepareDescription and _prepareScript replacing line breaks by a tilde, and load reverses
 * that encoding. Failures reach the caller as SAException with a localized message.
 */
package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.LineSplitter;
import com.sybase.util.Platform;
import com.sybase.util.Profile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and keep no state between calls, so run, load and save can be called in
 * any order. Only the Recommendation objects carry data from one to another, for example from run
 * to save.
 */
public class SASchemaAnalysis
{
    //--------------------------------------------------------------------------
    // Constants
    //--------------------------------------------------------------------------

    protected static final String
        SQL_SELECT_HIGH_TRIGGER_COUNT =
            "SELECT T.table_name, U.user_name, COUNT(*) AS tcount"
            + " FROM SYS.SYSTRIGGER G"
            + " JOIN SYS.SYSTAB T ON T.table_id = G.table_id"
            + " JOIN SYS.SYSUSER U ON U.user_id = T.creator"
            + " WHERE G.foreign_key_id IS NULL"
            + " GROUP BY U.user_name, T.table_name"
            + " HAVING tcount > 20"
            + " ORDER BY TCOUNT DESC, T.table_name, U.user_name",

        SQL_SELECT_UNASSIGNED_PUBLICATIONS =
            "SELECT user_name, publication_name"
            + " FROM SYS.SYSPUBLICATION P"
            + " JOIN SYS.SYSUSER U ON U.user_id = P.creator"
            + " WHERE P.publication_id NOT IN"
            + " ("
            + " SELECT DISTINCT publication_id"
            + " FROM SYS.SYSSYNC"
            + " WHERE publication_id IS NOT NULL"
            + " AND site_name IS NOT NULL"
            + " )"
            + " AND P.publication_id NOT IN"
            + " ("
            + " SELECT DISTINCT publication_id"
            + " FROM SYS.SYSSUBSCRIPTION"
            + " )"
            + " ORDER BY publication_name, user_name",

        SQL_SELECT_POOR_TABLE_DEFINITION =
            "SELECT user_name, table_name, avg_wide.ncols, avg_narrow.ncols"
            + " FROM ("
            + " SELECT table_id, AVG( column_id ), COUNT(*)"
            + " FROM SYS.SYSCOLUMN"
            + " WHERE domain_id NOT IN"
            + " ("
            + " SELECT domain_id"
            + " FROM SYS.SYSDOMAIN"
            + " WHERE domain_name IN"
            + " ("
            + " 'LONG VARCHAR',"
            + " 'LONG BINARY',"
            + " 'LONG VARBIT',"
            + " 'LONG NVARCHAR',"
            + " 'XML'"
            + " )"
            + " )"
            + " AND width <= 15"
            + " GROUP BY table_id"
            + " ) avg_narrow( tid, cog, ncols ),"
            + " ("
            + " SELECT table_id, AVG( column_id ), COUNT(*)"
            + " FROM SYS.SYSCOLUMN"
            + " WHERE domain_id IN"
            + " ("
            + " SELECT domain_id"
            + " FROM SYS.SYSDOMAIN"
            + " WHERE domain_name IN"
            + " ("
            + " 'LONG VARCHAR',"
            + " 'LONG BINARY',"
            + " 'LONG VARBIT',"
            + " 'LONG NVARCHAR',"
            + " 'XML'"
            + " )"
            + " )"
            + " OR width > 15"
            + " GROUP BY table_id"
            + " ) avg_wide( tid, cog, ncols ),"
            + " SYS.SYSTABLE,"
            + " SYS.SYSUSER"
            + " WHERE avg_narrow.tid = avg_wide.tid"
            + " AND avg_narrow.cog > avg_wide.cog"
            + " AND SYS.SYSTABLE.table_id = avg_narrow.tid"
            + " AND avg_wide.ncols >= 5"
            + " AND SYS.SYSTABLE.creator = SYS.SYSUSER.user_id"
            + " AND SYS.SYSUSER.user_id NOT IN (SELECT creator FROM dbx_filter_list)",

        RECOMMENDATION = "Recommendation",
        RECOMMENDATION_TYPE = "RecommendationType",
        RECOMMENDATION_SUBJECT = "RecommendationSubject",
        RECOMMENDATION_DESCRIPTION = "RecommendationDescription",
        RECOMMENDATION_SCRIPT = "RecommendationScript",
        RECOMMENDATION_SCRIPT_TYPE = "RecommendationScriptType",
        STR_LINE_SEPARATOR = "~",
        STR_COMMENT = "// ";

    //--------------------------------------------------------------------------
    // Recommendation
    //--------------------------------------------------------------------------

    public static class Recommendation
    {
        /**
         * Recommendation types
         *
         */
        public enum Type
        {
            /**
             * Stored in and read from the profile by the exact constant name. The analysis uses
             * WARN for the transaction log, device, index, table and database-file fragmentation,
             * trigger count and background_priority checks, and INFO for the rest.
             */
            INFO,
            WARN;

            /**
             * Maps stored text back to a constant with Enum.valueOf, which is exact and
             * case-sensitive. "WARN" decodes, but "warn" returns null so that load skips the
             * section. A null argument makes valueOf throw NullPointerException, which is not
             * caught here, so callers test for null first, as load does.
             */
            protected static Type _decode( String s )
            {
                try
                {
                    return Type.valueOf( s );
                }
                catch( IllegalArgumentException e )
                {
                    return null;
                }
            }

            /**
             * Inverse of _decode: name() gives exactly the text that valueOf accepts, so a saved
             * type always decodes to the same constant. A null type throws NullPointerException
             * here.
             */
            protected static String _encode( Type type )
            {
                return type.name();
            }
        }

        /**
         * Recommendation script types
         *
         */
        public enum ScriptType
        {
            /**
             * As chosen in _getRecommendations, SQL marks a script of executable statements and
             * CMDS marks a command-line script. DETAILS marks either a plain-text listing or an
             * empty script.
             */
            SQL,
            CMDS,
            DETAILS;

            /**
             * Same contract as Type._decode: only exact constant names decode, unknown text gives
             * null, and null input throws NullPointerException.
             */
            protected static ScriptType _decode( String s )
            {
                try
                {
                    return ScriptType.valueOf( s );
                }
                catch( IllegalArgumentException e )
                {
                    return null;
                }
            }

            /**
             * Produces the text stored under the script-type key; that text round-trips through
             * _decode to the same constant.
             */
            protected static String _encode( ScriptType type )
            {
                return type.name();
            }
        }

        /**
         * Constructor
         * 
         */
        public Recommendation( int index, Type type, String subject, String description, String script, ScriptType scriptType )
        {
            // Stores the values as given, without any checks. save calls methods on type,
            // scriptType, description and script, so a recommendation with any of those null
            // cannot be saved.
            this.index = index;
            this.type = type;
            this.subject = subject;
            this.description = description;
            this.script = script;
            this.scriptType = scriptType;
        }

        /**
         * The index becomes the numeric suffix of the profile section name: index 3 is stored
         * under section Recommendation3. _getRecommendations numbers its findings 1, 2, 3 in the
         * order the checks run. load sets the index to 0 when the suffix is not a number.
         */
        public final int index;
        public final Type type;
        public final String subject;
        public final String description;
        public final String script;
        public final ScriptType scriptType;
    }

    //--------------------------------------------------------------------------
    // Public Methods
    //--------------------------------------------------------------------------

    /**
     * Runs the schema analysis
     * 
     * @param listener      listener to receive status updates
     * @param database      the database on which to run schema analysis
     */
    public static List<Recommendation> run( AnalysisListener listener, SADatabase database ) throws SAException
    {
        try
        {
            // install the temporary schema analysis procedures
            database.createTemporarySchemaAnalysisProcedures();

            // Procedure installation happens before any check runs. If it fails, no check is
            // attempted.
            return _getRecommendations( listener, database );
        }
        catch( SAException e )
        {
            // Any SAException from installation or from a check is replaced by a new SAException
            // whose localized run-failed message is formatted with the database name.
            throw new SAException( MessageText.format( SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_ERRM_RUN_FAILED" ), new Object[] { database.getName() } ) );
        }
    }
    
    /**
     * Loads a list of recommendations
     * 
     * @param file  the profile file containing schema analysis recommendations
     */
    public static List<Recommendation> load( File file ) throws SAException
    {
        // Starts empty, so a file with no sections, or with none that parse, yields an empty list
        // rather than null.
        List<Recommendation> recommendations = new ArrayList<Recommendation>();
        
        Profile profile = new Profile();
        
        try
        {
            // An IOException from opening or reading the profile becomes a localized load-failed
            // SAException that names the absolute path.
            profile.open( file.getAbsolutePath() );
            
            String[] sections = profile.getSections();
            
            if( sections == null )
            {
                return recommendations;
            }
    
            // Sections are processed in the order getSections returns them. A section that fails
            // any check below is skipped silently, so a partly damaged file still loads its valid
            // recommendations.
            for( String section : sections )
            {
                // is the section a recommendation?
                if( section == null || !section.startsWith( RECOMMENDATION ) )
                {
                    continue;
                }
    
                // read the recommendation index
                int index = 0;
                try
                {
                    // The text after the prefix is parsed as the index, so Recommendation12 gives
                    // 12. Any section whose name only starts with the prefix is also considered. A
                    // suffix that is empty or not a number leaves the index at 0 instead of
                    // rejecting the section.
                    index = Integer.parseInt( section.substring( RECOMMENDATION.length() ) );
                }
                catch( NumberFormatException e )
                {}
                
                // read the type
                String typeString = profile.getValue( section, RECOMMENDATION_TYPE );
                // All five keys are required. A missing key drops the whole section; no default is
                // filled in.
                if( typeString == null )
                {
                    continue;
                }
                
                // An unknown type name, including one that differs only in case, also drops the
                // section.
                Recommendation.Type type = Recommendation.Type._decode( typeString );
                if( type == null )
                {
                    continue;
                }
                
                // read the subject
                String subject = profile.getValue( section, RECOMMENDATION_SUBJECT );
                if( subject == null )
                {
                    continue;
                }
                
                // read the description
                String description = profile.getValue( section, RECOMMENDATION_DESCRIPTION );
                if( description == null )
                {
                    continue;
                }
                // Undoes _prepareDescription, which put a tilde after every wrapped line, by
                // turning each tilde into a space. For example "first part~second part~" reads
                // back as "first part second part " with a trailing space. A tilde that was in the
                // original text also comes back as a space.
                description = description.replace( STR_LINE_SEPARATOR, " " );
                
                // read the script
                String script = profile.getValue( section, RECOMMENDATION_SCRIPT );
                if( script == null )
                {
                    continue;
                }
                // Undoes _prepareScript by turning each tilde into this platform's line separator.
                // A script saved on one platform is therefore read back with the reading
                // platform's line breaks, and any tilde in the original script becomes a line
                // break.
                script = script.replace( STR_LINE_SEPARATOR, System.lineSeparator() );
    
                // read the script type
                String scriptTypeString = profile.getValue( section, RECOMMENDATION_SCRIPT_TYPE );
                if( scriptTypeString == null )
                {
                    continue;
                }
                
                // Same rule as for the type: the script type must match a constant name exactly,
                // or the section is dropped.
                Recommendation.ScriptType scriptType = Recommendation.ScriptType._decode( scriptTypeString );
                if( scriptType == null )
                {
                    continue;
                }
                
                // Indexes are not checked for uniqueness or order; each is kept exactly as parsed.
                recommendations.add( new Recommendation( index, type, subject, description, script, scriptType ) );
            }
        }
        catch( IOException e )
        {
            throw new SAException( MessageText.format( SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_ERRM_LOAD_FAILED" ), new Object[] { file.getAbsolutePath() } ) );
        }
        finally
        {
            // Runs on every path, including the early return for a file with no sections and the
            // IOException path.
            profile.close();
        }
        
        return recommendations;
    }
    
    /**
     * Saves a list of recommendations
     * 
     * @param recommendations  a list of recommendations
     * @param file  the file name where recommendations will be stored
     */
    public static void save( List<Recommendation> recommendations, File file ) throws SAException
    {
        // The whole profile is built in memory first, so nothing is written if encoding a
        // recommendation throws.
        Profile profile = new Profile();
        
        for( Recommendation r : recommendations )
        {
            // The section name is the prefix followed by the decimal index, which is the form load
            // parses back. For example index 2 gives Recommendation2.
            String section = RECOMMENDATION + r.index;

            profile.addValue( section, RECOMMENDATION_TYPE, Recommendation.Type._encode( r.type ) );
            profile.addValue( section, RECOMMENDATION_SUBJECT, r.subject );
            // The description is rewrapped at 72 characters, while the script keeps its original
            // lines. In both, tildes stand in for line breaks so that each stored value is a
            // single line.
            profile.addValue( section, RECOMMENDATION_DESCRIPTION, _prepareDescription( r.description ) );
            profile.addValue( section, RECOMMENDATION_SCRIPT, _prepareScript( r.script ) );
            profile.addValue( section, RECOMMENDATION_SCRIPT_TYPE, Recommendation.ScriptType._encode( r.scriptType ) );
        }

        try
        {
            // An IOException from writing is reported as a localized save-failed SAException
            // naming the absolute path. The finally block closes the profile either way.
            profile.saveAs( file.getAbsolutePath() );
        }
        catch( IOException e )
        {
            throw new SAException( MessageText.format( SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_ERRM_SAVE_FAILED" ), new Object[] { file.getAbsolutePath() } ) );
        }
        finally
        {
            profile.close();
        }
    }
    
    //--------------------------------------------------------------------------
    // Protected Methods
    //--------------------------------------------------------------------------

    /**
     * Prepare a description for saving to a recommendation file
     * 
     * @param description   a description
     */
    protected static String _prepareDescription( String description )
    {
        // wrap the description
        LineSplitter lineSplitter = new LineSplitter( description, 72 );
        
        // Every wrapped line, including the last one, gets a trailing tilde: a description that
        // LineSplitter breaks into two lines becomes "line one~line two~". On load each tilde
        // becomes a space, so the wrap points do not come back as line breaks.
        StringBuilder sb = new StringBuilder( 256 );
        while( lineSplitter.hasMoreLines() )
        {
            sb.append( lineSplitter.nextLine() ).append( STR_LINE_SEPARATOR );
        }
        
        return sb.toString();
    }
    
    /**
     * Prepare a script for saving to a recommendation file
     * 
     * @param script   a script
     */
    protected static String _prepareScript( String script )
    {
        // Only exact matches of this platform's separator are replaced. On Windows "a\r\nb"
        // becomes "a~b", while a lone "\n" in the same script is left as it is. A null script
        // throws NullPointerException.
        return script.replace( System.lineSeparator(), STR_LINE_SEPARATOR );
    }
    
    /**
     * Performs schema analysis
     * 
     * @param listener      listener to receive status updates
     * @param database      the database to analyze
     */
    protected static List<Recommendation> _getRecommendations( AnalysisListener listener, SADatabase database ) throws SAException
    {
        // initialize local variables
        List<Recommendation> recs = new ArrayList<Recommendation>();
        // The separator follows the server's operating system, not the local one, because it is
        // joined to the directory of the database file as the server reports it.
        char separator = database.getServer().isWindows() ? '\\' : '/';
        String databaseName = database.getName();
        String dbFileName = database.getFileName();
        String logFileName = database.getLogFileName();
        // curIndex is raised just before each add, so the returned recommendations are numbered 1,
        // 2, 3 and so on with no gaps, in the order the checks run.
        int curIndex = 0;
        // One buffer is shared by every check that collects rows. Each such check first clears it
        // with setLength(0) and then uses its length to decide whether anything was found.
        StringBuilder sb = new StringBuilder( 256 );

        // no transaction log
        listener.messageReceived( SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_INFO_NO_TRANSACTION_LOG" ) );

        // A null or empty log file name is treated as having no transaction log. The script starts
        // with a localized header line, followed by a dblog -t command naming a log file called
        // after the database, placed in the database file's directory, and then the database file
        // itself, both in double quotes.
        if( logFileName == null || logFileName.isEmpty() )
        {
            sb.setLength( 0 );
            sb.append( SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_CMD_NO_TRANSACTION_LOG" ) );
            sb.append( System.lineSeparator() );
            sb.append( "dblog -t \"" );
            sb.append( SQLAnyUtils.getDirectoryFromPath( dbFileName ) );
            sb.append( separator );
            sb.append( databaseName );
            sb.append( ".log\" \"" );
            sb.append( dbFileName );
            sb.append( '"' );
            String script = sb.toString();

            ++curIndex;
            recs.add( new Recommendation( 
                curIndex,
                Recommendation.Type.WARN,
                SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_SUBJ_NO_TRANSACTION_LOG" ),
                SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_DESC_NO_TRANSACTION_LOG" ),
                script,
                Recommendation.ScriptType.CMDS ) );
        }

        // database and log on same physical device
        listener.messageReceived( SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_INFO_DB_AND_LOG_SAME_DEVICE" ) );

        // Both file names must be non-empty, which also guarantees that charAt(0) and the
        // substring calls below have characters to read. If either name is missing, this check
        // adds nothing.
        if( dbFileName != null && !dbFileName.isEmpty() && logFileName != null && !logFileName.isEmpty() )
        {
            boolean dbAndLogOnSameDevice = false;

            // This test uses the local platform, not the server's. On Windows only the first
            // character is compared, ignoring case, so "c:\db\a.db" and "C:\logs\a.log" count as
            // the same device.
            if( Platform.isWindows() )
            {
                dbAndLogOnSameDevice =
                    Character.toUpperCase( dbFileName.charAt( 0 ) )
                    == Character.toUpperCase( logFileName.charAt( 0 ) );
            }
            else
            {
                final char separator2 = '/';

                // the separator is a slash; check the volume name
                int i1 = dbFileName.indexOf( separator2 );
                int i2 = logFileName.indexOf( separator2 );

                // When neither path contains a slash, both are taken to be on the same device.
                // When only one contains a slash, the flag stays false.
                if( i1 == -1 && i2 == -1 )
                {
                    // assume on /
                    dbAndLogOnSameDevice = true;
                }
                else if( i1 >= 0 && i2 >= 0 )
                {
                    // The device is taken as the text before the first slash. For absolute paths
                    // that text is empty, so "/data/a.db" and "/logs/a.log" compare "" with "" and
                    // are treated as being on the same device.
                    dbAndLogOnSameDevice = dbFileName.substring( 0, i1 ).equals( logFileName.substring( 0, i2 ) );
                }
            }

            if( dbAndLogOnSameDevice )
            {
                ++curIndex;
                // A DETAILS recommendation with an empty script: the subject and description carry
                // the whole finding.
                recs.add( new Recommendation( 
                    curIndex,
                    Recommendation.Type.WARN,
                    SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_SUBJ_DB_AND_LOG_SAME_DEVICE" ),
                    SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_DESC_DB_AND_LOG_SAME_DEVICE" ),
                    "",
                    Recommendation.ScriptType.DETAILS ) );
            }
        }

        // index fragmentation
        listener.messageReceived( SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_INFO_INDEX_FRAGMENTATION" ) );

        boolean indexFragmentation = false;

        sb.setLength( 0 );

        // Every query is closed in a finally block. An SAException from open or next therefore
        // propagates out of the analysis, and is rewrapped by run, without leaving the query open.
        // The recommendations gathered so far are not returned in that case.
        SAQuery query = database.createQuery();
        try
        {
            query.open( "CALL find_fragmented_indexes()" );
            
            while( query.next() )
            {
                // Each row becomes one statement, "REORGANIZE TABLE c2.c1 INDEX c4;", built from
                // result columns 2, 1 and 4, with every name passed through quoteIdentifier.
                // Column 3 is not used.
                sb.append( "REORGANIZE TABLE " )
                .append( database.quoteIdentifier( query.getString( 2 ) ) )
                .append( '.' )
                .append( database.quoteIdentifier( query.getString( 1 ) ) )
                .append( " INDEX " )
                .append( database.quoteIdentifier( query.getString( 4 ) ) )
                .append( ';' )
                .append( System.lineSeparator() );
            }
            
            // The flag comes from the buffer rather than a row counter. Every row appends text, so
            // a non-empty buffer means at least one row came back.
            indexFragmentation = sb.length() > 0;
        }
        finally
        {
            query.close();
        }

        if( indexFragmentation )
        {
            // The script opens with a "// " line holding a localized header, followed by the
            // collected statements, one per line.
            String script =
                STR_COMMENT
                + SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_SQL_INDEX_FRAGMENTATION" )
                + System.lineSeparator()
                + sb.toString();

            ++curIndex;
            recs.add( new Recommendation( 
                curIndex,
                Recommendation.Type.WARN,
                SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_SUBJ_INDEX_FRAGMENTATION" ),
                SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_DESC_INDEX_FRAGMENTATION" ),
                script,
                Recommendation.ScriptType.SQL ) );
        }

        // table fragmentation
        listener.messageReceived( SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_INFO_TABLE_FRAGMENTATION" ) );

        boolean tableFragmentation = false;

        sb.setLength( 0 );

        query = database.createQuery();
        try
        {
            query.open( "CALL find_fragmented_tables()" );
            
            while( query.next() )
            {
                // Same pattern as for indexes but without the INDEX clause: each row gives
                // "REORGANIZE TABLE c2.c1;".
                sb.append( "REORGANIZE TABLE " )
                .append( database.quoteIdentifier( query.getString( 2 ) ) )
                .append( '.' )
                .append( database.quoteIdentifier( query.getString( 1 ) ) )
                .append( ';' )
                .append( System.lineSeparator() );
            }
            
            tableFragmentation = sb.length() > 0;
        }
        finally
        {
            query.close();
        }

        if( tableFragmentation )
        {
            String script =
                STR_COMMENT
                + SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_SQL_TABLE_FRAGMENTATION" )
                + System.lineSeparator()
                + sb.toString();

            ++curIndex;
            recs.add( new Recommendation( 
                curIndex,
                Recommendation.Type.WARN,
                SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_SUBJ_TABLE_FRAGMENTATION" ),
                SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_DESC_TABLE_FRAGMENTATION" ),
                script,
                Recommendation.ScriptType.SQL ) );
        }

        // database fragmentation (Windows Only)
        if( database.getServer().isWindows() )
        {
            // Runs only when the server reports Windows. Otherwise not even the progress message
            // for this check is sent.
            listener.messageReceived( SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_INFO_DATABASE_FRAGMENTATION" ) );

            boolean dbFileFragmented = false;
            int nFragments = 0;
            
            query = database.createQuery();
            try
            {
                query.open( "SELECT DB_PROPERTY( 'DbFileFragments' )" );

                if( query.next() )
                {
                    try
                    {
                        // A missing row or a non-numeric property value leaves the count at 0,
                        // which never triggers the recommendation.
                        nFragments = Integer.parseInt( query.getString( 1 ) );
                    }
                    catch( NumberFormatException e ) {}
                }
            }
            finally
            {
                query.close();
            }
            
            // The threshold is inclusive: 20 fragments is reported, and 19 is not.
            dbFileFragmented = nFragments >= 20;

            if( dbFileFragmented )
            {
                ++curIndex;
                // The fragment count is inserted into the localized description as text. The
                // script stays empty.
                recs.add( new Recommendation( 
                    curIndex,
                    Recommendation.Type.WARN,
                    SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_SUBJ_DATABASE_FRAGMENTATION" ),
                    MessageText.format( SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_DESC_DATABASE_FRAGMENTATION" ), new Object[] { String.valueOf( nFragments ) } ),
                    "",
                    Recommendation.ScriptType.DETAILS ) );
            }
        }

        // high trigger count
        listener.messageReceived( SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_INFO_HIGH_TRIGGER_COUNT" ) );

        boolean highTriggerCount = false;

        sb.setLength( 0 );

        query = database.createQuery();
        try
        {
            // The query counts, per table, the triggers that are not tied to a foreign key
            // (foreign_key_id is null). It keeps tables with more than 20 and orders them by count
            // descending, then by table and owner. A table with exactly 20 such triggers is not
            // listed.
            query.open( SQL_SELECT_HIGH_TRIGGER_COUNT );
            
            while( query.next() )
            {
                // One localized detail line per table, filled with the display name built from the
                // table name (column 1) and owner (column 2), and with the trigger count.
                sb.append( MessageText.format(
                    SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_DETL_HIGH_TRIGGER_COUNT" ),
                    new Object[] {
                        SATable.getDisplayName( query.getString( 1 ), query.getString( 2 ) ),
                        String.valueOf( query.getLong( 3 ) ) } ) );
                sb.append( System.lineSeparator() );
            }
            
            highTriggerCount = sb.length() > 0;
        }
        finally
        {
            query.close();
        }

        if( highTriggerCount )
        {
            // A DETAILS script holds a localized heading line followed by the collected lines; no
            // SQL is generated for this check.
            String script =
                SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_DET_HIGH_TRIGGER_COUNT" )
                + System.lineSeparator()
                + sb.toString();

            ++curIndex;
            recs.add( new Recommendation( 
                curIndex,
                Recommendation.Type.WARN,
                SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_SUBJ_HIGH_TRIGGER_COUNT" ),
                SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_DESC_HIGH_TRIGGER_COUNT" ),
                script,
                Recommendation.ScriptType.DETAILS ) );
        }

        // background_priority set to On
        listener.messageReceived( SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_INFO_BACKGROUND_PRIORITY" ) );

        boolean backgroundPriority = false;
        
        query = database.createQuery();
        try
        {
            query.open( "SELECT CONNECTION_PROPERTY( 'background_priority' )" );
            
            if( query.next() )
            {
                // isOn interprets the property text. If no row comes back, the option is treated
                // as off.
                backgroundPriority = query.isOn( 1 );
            }
        }
        finally
        {
            query.close();
        }
        
        if( backgroundPriority )
        {
            // The suggested script turns the option off for PUBLIC.
            String script =
                STR_COMMENT
                + SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_SQL_BACKGROUND_PRIORITY" )
                + System.lineSeparator()
                + "SET OPTION PUBLIC.background_priority = 'Off';";

            ++curIndex;
            recs.add( new Recommendation( 
                curIndex,
                Recommendation.Type.WARN,
                SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_SUBJ_BACKGROUND_PRIORITY" ),
                SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_DESC_BACKGROUND_PRIORITY" ),
                script,
                Recommendation.ScriptType.SQL ) );
        }

        // cascading delete or update
        listener.messageReceived( SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_INFO_CASCADING_UPDATE_AND_DELETE" ) );

        boolean cascadingUpdateOrDelete = false;

        sb.setLength( 0 );
        
        // Unlike the other checks, this one runs no query. It walks the database's loaded index
        // set and keeps foreign keys whose update action or delete action is CASCADE; either one
        // alone is enough.
        for( SAIndex index : database.getIndexSet().getObjects() )
        {
            if( index.getCategory() == SAIndex.Category.FOREIGN
                && (
                    index.getUpdateAction() == SAIndex.Action.CASCADE
                    || index.getDeleteAction() == SAIndex.Action.CASCADE
                )
                )
            {
                // Each matching foreign key adds one localized line with the table's display name
                // and the constraint name.
                sb.append( MessageText.format(
                    SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_DETL_CASCADING_UPDATE_AND_DELETE" ),
                    new Object[] {
                        SATable.getDisplayName( index.getObjectName(), index.getObjectOwner() ),
                        index.getConstraintName() } ) );
                sb.append( System.lineSeparator() );
            }
        }

        cascadingUpdateOrDelete = sb.length() > 0;

        if( cascadingUpdateOrDelete )
        {
            String script =
                SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_DET_CASCADING_UPDATE_AND_DELETE" )
                + System.lineSeparator()
                + sb.toString();

            ++curIndex;
            recs.add( new Recommendation( 
                curIndex,
                Recommendation.Type.INFO,
                SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_SUBJ_CASCADING_UPDATE_AND_DELETE" ),
                SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_DESC_CASCADING_UPDATE_AND_DELETE" ),
                script,
                Recommendation.ScriptType.DETAILS ) );
        }

        // no primary key
        listener.messageReceived( SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_INFO_NO_PRIMARY_KEY" ) );

        boolean noPrimaryKey = false;

        sb.setLength( 0 );

        query = database.createQuery();
        try
        {
            query.open( "CALL find_nonkeyed_tables()" );
            
            while( query.next() )
            {
                // Result columns 2 and 1 are passed to getDisplayName in that order, the same
                // argument order used for the layout query below.
                sb.append( SATable.getDisplayName( query.getString( 2 ), query.getString( 1 ) ) );
                sb.append( System.lineSeparator() );
            }
            
            noPrimaryKey = sb.length() > 0;
        }
        finally
        {
            query.close();
        }

        if( noPrimaryKey )
        {
            String script =
                SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_DET_NO_PRIMARY_KEY" )
                + System.lineSeparator()
                + sb.toString();

            ++curIndex;
            recs.add( new Recommendation( 
                curIndex,
                Recommendation.Type.INFO,
                SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_SUBJ_NO_PRIMARY_KEY" ),
                SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_DESC_NO_PRIMARY_KEY" ),
                script,
                Recommendation.ScriptType.DETAILS ) );
        }

        // DBSpace fragmentation
        if( Platform.isWindows() )
        {
            // This check is gated on the local platform through Platform.isWindows. The
            // database-file fragmentation check above is gated on the server's platform.
            listener.messageReceived( SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_INFO_DBSPACE_FRAGMENTATION" ) );

            boolean dbspaceFragmented = false;

            sb.setLength( 0 );

            query = database.createQuery();
            try
            {
                query.open( "CALL find_fragmented_dbspaces()" );
                
                while( query.next() )
                {
                    // Columns 1 and 2 are inserted unchanged into the localized detail line for
                    // each row.
                    sb.append( MessageText.format(
                        SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_DETL_DBSPACE_FRAGMENTATION" ),
                        new Object[] {
                            query.getString( 1 ),
                            query.getString( 2 ) } ) );
                    sb.append( System.lineSeparator() );
                }
                
                dbspaceFragmented = sb.length() > 0;
            }
            finally
            {
                query.close();
            }

            if( dbspaceFragmented )
            {
                String script =
                    SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_DET_DBSPACE_FRAGMENTATION" )
                    + System.lineSeparator()
                    + sb.toString();

                ++curIndex;
                recs.add( new Recommendation( 
                    curIndex,
                    Recommendation.Type.INFO,
                    SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_SUBJ_DBSPACE_FRAGMENTATION" ),
                    SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_DESC_DBSPACE_FRAGMENTATION" ),
                    script,
                    Recommendation.ScriptType.DETAILS ) );
            }
        }

        // unassigned publications
        listener.messageReceived( SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_INFO_UNASSIGNED_PUBLICATIONS" ) );

        boolean unassignedPublications = false;

        sb.setLength( 0 );

        query = database.createQuery();
        try
        {
            // Lists publications that are referenced neither by a SYSSYNC row with a publication
            // id and a site name nor by any subscription, ordered by publication name and then
            // owner. Each one is shown by publication name (column 2) and owner (column 1).
            query.open( SQL_SELECT_UNASSIGNED_PUBLICATIONS );
            
            while( query.next() )
            {
                sb.append( SAPublication.getDisplayName( query.getString( 2 ), query.getString( 1 ) ) );
                sb.append( System.lineSeparator() );
            }
            
            unassignedPublications = sb.length() > 0;
        }
        finally
        {
            query.close();
        }

        if( unassignedPublications )
        {
            String script =
                SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_DET_UNASSIGNED_PUBLICATIONS" )
                + System.lineSeparator()
                + sb.toString();

            ++curIndex;
            recs.add( new Recommendation( 
                curIndex,
                Recommendation.Type.INFO,
                SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_SUBJ_UNASSIGNED_PUBLICATIONS" ),
                SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_DESC_UNASSIGNED_PUBLICATIONS" ),
                script,
                Recommendation.ScriptType.DETAILS ) );
        }

        // max_statement_count is greater than 50
        listener.messageReceived( SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_INFO_MAX_STATEMENT_COUNT" ) );

        boolean maxStatementCountNot50 = false;
        
        // The defaults double as fallbacks. When a property returns no row or a value that is not
        // an integer, the default is kept, and the default never triggers its check.
        final int
            DFT_MAX_STATEMENT_COUNT = 50,
            DFT_MAX_CURSOR_COUNT = 50,
            DFT_MAX_PLANS_CACHED = 20;

        int maxStatementCount = DFT_MAX_STATEMENT_COUNT;

        query = database.createQuery();
        try
        {
            query.open( "SELECT CONNECTION_PROPERTY( 'max_statement_count' )" );
            
            if( query.next() )
            {
                try
                {
                    maxStatementCount = Integer.parseInt( query.getString( 1 ) );
                }
                catch( NumberFormatException e ) {}
            }
        }
        finally
        {
            query.close();
        }
        
        // Only values above the default are reported: 50 passes, while 60 produces a
        // recommendation whose description shows 60 and whose script resets PUBLIC to 50. Values
        // below 50 are not reported.
        maxStatementCountNot50 = maxStatementCount > DFT_MAX_STATEMENT_COUNT;

        if( maxStatementCountNot50 )
        {
            String script =
                STR_COMMENT
                + SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_SQL_MAX_STATEMENT_COUNT" )
                + System.lineSeparator()
                + "SET OPTION PUBLIC.max_statement_count = " + DFT_MAX_STATEMENT_COUNT + ";";

            ++curIndex;
            recs.add( new Recommendation( 
                curIndex,
                Recommendation.Type.INFO,
                SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_SUBJ_MAX_STATEMENT_COUNT" ),
                MessageText.format(
                    SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_DESC_MAX_STATEMENT_COUNT" ),
                    new Object[] { Integer.valueOf( maxStatementCount ) } ),
                script,
                Recommendation.ScriptType.SQL
                ) );
        }

        // max_cursor_count is greater than 50
        listener.messageReceived( SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_INFO_MAX_CURSOR_COUNT" ) );

        boolean maxCursorCountNot50 = false;

        int maxCursorCount = DFT_MAX_CURSOR_COUNT;

        query = database.createQuery();
        try
        {
            query.open( "SELECT CONNECTION_PROPERTY( 'max_cursor_count' )" );
            
            if( query.next() )
            {
                try
                {
                    maxCursorCount = Integer.parseInt( query.getString( 1 ) );
                }
                catch( NumberFormatException e ) {}
            }
        }
        finally
        {
            query.close();
        }

        // Same rule as for max_statement_count: only a value above 50 is reported, and the script
        // resets PUBLIC to 50.
        maxCursorCountNot50 = maxCursorCount > DFT_MAX_CURSOR_COUNT;

        if( maxCursorCountNot50 )
        {
            String script =
                STR_COMMENT
                + SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_SQL_MAX_CURSOR_COUNT" )
                + System.lineSeparator()
                + "SET OPTION PUBLIC.max_cursor_count = " + DFT_MAX_CURSOR_COUNT + ";";

            ++curIndex;
            recs.add( new Recommendation( 
                curIndex,
                Recommendation.Type.INFO,
                SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_SUBJ_MAX_CURSOR_COUNT" ),
                MessageText.format(
                    SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_DESC_MAX_CURSOR_COUNT" ),
                    new Object[] { Integer.valueOf( maxCursorCount ) } ),
                script,
                Recommendation.ScriptType.SQL
                ) );
        }


        // max_plans_cached is 0
        listener.messageReceived( SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_INFO_MAX_PLANS_CACHED" ) );

        boolean maxPlansCachedZero = false;

        int maxPlansCached = DFT_MAX_PLANS_CACHED;

        query = database.createQuery();
        try
        {
            query.open( "SELECT CONNECTION_PROPERTY( 'max_plans_cached' )" );
            
            if( query.next() )
            {
                try
                {
                    maxPlansCached = Integer.parseInt( query.getString( 1 ) );
                }
                catch( NumberFormatException e ) {}
            }
        }
        finally
        {
            query.close();
        }

        // Only exactly 0 is reported, and the script sets PUBLIC.max_plans_cached back to 20. A
        // missing or non-numeric value stays at 20 and passes.
        maxPlansCachedZero = maxPlansCached == 0;

        if( maxPlansCachedZero )
        {
            String script =
                STR_COMMENT
                + SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_SQL_MAX_PLANS_CACHED" )
                + System.lineSeparator()
                + "SET OPTION PUBLIC.max_plans_cached = " + DFT_MAX_PLANS_CACHED + ";";

            ++curIndex;
            recs.add( new Recommendation( 
                curIndex,
                Recommendation.Type.INFO,
                SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_SUBJ_MAX_PLANS_CACHED" ),
                MessageText.format(
                    SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_DESC_MAX_PLANS_CACHED" ),
                    new Object[] { Integer.valueOf( maxPlansCached ) } ),
                script,
                Recommendation.ScriptType.SQL
                ) );
        }

        // auditing turned On
        listener.messageReceived( SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_INFO_AUDITING" ) );

        boolean auditing = false;
        
        query = database.createQuery();
        try
        {
            // Reads the auditing value from the sa_conn_properties() rows rather than through
            // CONNECTION_PROPERTY. Only the first matching row is checked.
            query.open( "SELECT Value FROM sa_conn_properties() where PropName = 'auditing'" );
            
            if( query.next() )
            {
                auditing = query.isOn( 1 );
            }
        }
        finally
        {
            query.close();
        }
        
        if( auditing )
        {
            String script =
                STR_COMMENT
                + SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_SQL_AUDITING" )
                + System.lineSeparator()
                + "SET OPTION PUBLIC.auditing = 'Off';";

            ++curIndex;
            recs.add( new Recommendation( 
                curIndex,
                Recommendation.Type.INFO,
                SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_SUBJ_AUDITING" ),
                SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_DESC_AUDITING" ),
                script,
                Recommendation.ScriptType.SQL ) );
        }

        // poor table and column layout
        listener.messageReceived( SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_INFO_TABLE_COLUMN_LAYOUT" ) );

        boolean poorTableAndColumnLayout = false;

        sb.setLength( 0 );

        query = database.createQuery();
        try
        {
            // The query splits each table's columns into narrow ones (not a LONG or XML domain,
            // and width at most 15) and wide ones (a LONG or XML domain, or width over 15). It
            // keeps tables whose narrow columns have a higher average column_id than the wide ones
            // and that have at least 5 wide columns, excluding creators listed in dbx_filter_list.
            // For example, wide columns 1 to 5 (average 3) with narrow columns 6 and 7 (average
            // 6.5) are listed. A table with no narrow or no wide column has no row in one of the
            // derived tables and is skipped.
            query.open( SQL_SELECT_POOR_TABLE_DEFINITION );
            
            while( query.next() )
            {
                // Column 2 is table_name and column 1 is user_name, so the display name is built
                // from table and owner.
                sb.append( SATable.getDisplayName( query.getString( 2 ), query.getString( 1 ) ) );
                sb.append( System.lineSeparator() );
            }
            
            poorTableAndColumnLayout = sb.length() > 0;
        }
        finally
        {
            query.close();
        }

        if( poorTableAndColumnLayout )
        {
            String script =
                SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_DET_TABLE_COLUMN_LAYOUT" )
                + System.lineSeparator()
                + sb.toString();

            ++curIndex;
            recs.add( new Recommendation( 
                curIndex,
                Recommendation.Type.INFO,
                SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_SUBJ_TABLE_COLUMN_LAYOUT" ),
                SAUtils.getLocalizedString( "SCHEMA_ANALYSIS_DESC_TABLE_COLUMN_LAYOUT" ),
                script,
                Recommendation.ScriptType.DETAILS ) );
        }

        // Returns the list in check order. When nothing is found the list is empty, never null.
        return recs;
    }

    //--------------------------------------------------------------------------
    // AnalysisListener
    //--------------------------------------------------------------------------

    /**
     * Schema analysis listener interface
     * 
     */
    public interface AnalysisListener
    {
        /**
         * Message listener
         * 
         */
        boolean messageReceived( String message );
    }
}
