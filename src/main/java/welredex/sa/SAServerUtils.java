package welredex.sa;

import com.fortify.annotations.FortifyNotPassword;
import com.sybase.asa.logon.ASAConnectionInfo;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.NativeSupport;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SACollationTailorings.AccentSensitivity;
import welredex.sa.SADatabase.EncryptionType;
import welredex.sa.SADatabase.PageSize;
import welredex.sa.SADbspace.PreallocationUnits;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Collection of static methods that execute or generate various statements
 * on the server (e.g. <code>START DATABASE</code>, <code>CREATE DATABASE</code>)
 * or on a database (e.g. <code>ALTER DATABASE UPGRADE</code>, <code>VALIDATE TABLE</code>)
 */
public class SAServerUtils
{
    /**
     * Enumeration of choices for the files to archive when RUNNING A BACKUP
     * INTO IMAGES.
     */
    public enum ImageBackupFileSelection
    {
        /**
         * All files
         */
        ALL( null ),
        
        /**
         * The database file only
         */
        DBFILE( "DBFILE ONLY" ),
        
        /**
         * The transaction log only
         */
        LOG( "TRANSACTION LOG ONLY" );
        
        /**
         * A null keyword means the option adds no clause to the statement.
         */
        ImageBackupFileSelection( String sqlKeywords )
        {
            _sqlKeywords = sqlKeywords;
        }
        
        protected String _sqlKeywords;
    }
    
    /**
     * Enumeration of choices regarding the copy of the current transaction
     * log file when RUNNING A BACKUP INTO IMAGES.
     */
    public enum ImageBackupLogFileAction
    {
        /**
         * Continue using the current transaction log
         */
        CONTINUE( null ),
        
        /**
         * Rename the current transaction log file
         */
        RENAME( "TRANSACTION LOG RENAME" ),
        
        /**
         * Rename the current transaction log file, with the MATCH option
         */
        RENAME_MATCH( "TRANSACTION LOG RENAME MATCH" ),
        
        /**
         * Truncate the transaction log
         */
        TRUNCATE( "TRANSACTION LOG TRUNCATE" );
        
        ImageBackupLogFileAction( String sqlKeywords )
        {
            _sqlKeywords = sqlKeywords;
        }
        
        protected String _sqlKeywords;
    }
    
    /**
     * Enumeration of what is done with the unloaded or extracted data.
     */
    public enum ReloadType
    {
        /**
         * Write the reload script only
         */
        NO_RELOAD( 0 ),
        
        /**
         * Reload into a new database
         */
        NEW_DATABASE( 1 ),
        
        /**
         * Reload into an existing database
         */
        EXISTING_DATABASE( 2 );
        
        ReloadType( int nativeSupportValue )
        {
            _nativeSupportValue = nativeSupportValue;
        }
        
        protected int _nativeSupportValue;
    }
    
    /**
     * Enumeration of types of messages that may be supplied to
     * {@link ValidationListener#messageReceived(ValidationCallbackMessageType, String)}
     * by {@link SAServerUtils#validateObjects(ValidationListener, SADatabase, ObjectValidationType)}
     */
    public enum ValidationCallbackMessageType
    {
        /**
         * A table is currently being validated. The
         * <code>message</code> parameter containing this value specifies the
         * name of the table being validated in the format
         * <i>owner</i><code>.</code><i>name</i>
         */
        VAL_OBJ_TABLE,
        
        /**
         * A materialized view is currently being validated. The
         * <code>message</code> parameter containing this value
         * specifies the name of the materialized view in the format
         * <i>owner</i><code>.</code><i>name</i>
         */
        VAL_OBJ_MATVIEW,
    }
    
    /**
     * Enumeration of page validation types.
     */
    public enum PageValidationType
    {
        /**
         * No page validation.
         */
        NONE( null ),

        /**
         * Page checksums and B-tree structures.
         */
        FULL( "VALIDATE DATABASE" ),

        /**
         * Page checksums only.
         */
        CHECKSUMS( "VALIDATE CHECKSUM" );
        
        PageValidationType( String sqlKeywords )
        {
            _sqlKeywords = sqlKeywords;
        }
        
        protected String _sqlKeywords;
    }
    
    /**
     * Enumeration of table and materialized view validation types.
     */
    public enum ObjectValidationType
    {
        /**
         * No object validation.
         */
        NONE( null ),

        /**
         * Statistics only--<code>VALIDATE TABLE...</code> and
         * <code>VALIDATE MATERIALIZED VIEW...</code>
         */
        NORMAL( null ),

        /**
         * Statistics and constraints--<code>VALIDATE TABLE...</code> and
         * <code>VALIDATE MATERIALIZED VIEW...</code> <code>WITH EXPRESS
         * CHECK</code>
         */
        EXPRESS( "WITH EXPRESS CHECK" ),
        
        /**
         * Lock-based--<code>VALIDATE TABLE...</code> and <code>VALIDATE
         * MATERIALIZED VIEW...</code> with <code>WITH DATA LOCK</code>.
         */
        DATA_LOCK( "WITH DATA LOCK" ),
        
        /**
         * Snapshot-based--<code>VALIDATE TABLE...</code> and <code>VALIDATE
         * MATERIALIZED VIEW...</code> with <code>WITH SNAPSHOT</code>.
         */
        SNAPSHOT( "WITH SNAPSHOT" );
        
        ObjectValidationType( String sqlKeywords )
        {
            _sqlKeywords = sqlKeywords;
        }
        
        protected String _sqlKeywords;
    };
    
    /**
     * Pairs each SYS.SYSTAB.table_type code with its VALIDATE statement keywords and the message
     * type reported to the listener.
     */
    public enum ObjectType
    {
        TABLE( (short)1, "VALIDATE TABLE", ValidationCallbackMessageType.VAL_OBJ_TABLE ),
        MATVIEW( (short)2, "VALIDATE MATERIALIZED VIEW", ValidationCallbackMessageType.VAL_OBJ_MATVIEW );
        
        /**
         * Decodes a <code>SYS.SYSTAB.table_type</code> value into its
         * corresponding {@link ObjectType} enumerator.
         * 
         * @param tableType
         *      <code>SYS.SYSTAB.table_type</code> value
         * 
         * @return
         *      Corresponding {@link ObjectType} enumerator
         */
        protected static ObjectType _decode( short tableType )
        {
            ObjectType type = OBJECT_TYPE_MAP.get( tableType );
            
            // Only checked when assertions are enabled; otherwise an unknown code returns null.
            assert ( type != null ) : "Unexpected SYS.ISYSTAB.table_type: " + tableType;
            
            return type;
        }

        ObjectType( short type, String sqlKeywords, ValidationCallbackMessageType callbackMessageType )
        {
            _tableType = type;
            _sqlKeywords = sqlKeywords;
            _callbackMessageType = callbackMessageType;
        }
        
        protected short                     _tableType;
        protected String                    _sqlKeywords;
        protected ValidationCallbackMessageType _callbackMessageType;
    }
    
    /**
     * Mapping from <code>SYS.SYSTAB.table_type</code> values to
     * ({@link ObjectType} enumerators).
     */
    protected final static Map<Short,ObjectType> OBJECT_TYPE_MAP =
        new HashMap<Short,ObjectType>();
    
    /**
     * Fills the reverse lookup once, at class load, from the enum's own type codes, so a new
     * ObjectType constant is decoded without further changes.
     */
    static
    {
        for( ObjectType type : ObjectType.values() )
        {
            OBJECT_TYPE_MAP.put( type._tableType, type );
        }
    }
    
    /**
     * Parameters for the dbunload method
     */
    public static class UnloadParms
    {
        public SADatabase                   database;
        public String                       connectionName;
        public String                       otherUnloadParms;
        /**
         * userId, password, databaseFileName and encryptionKey are used only when
         * isConnectedDatabase is false; otherwise database and connectionName are used.
         */
        public String                       userId;       // user id - used if !isConnectedDatabase
        @FortifyNotPassword
        public String                       password;     // password - used if !isConnectedDatabase
        public String                       databaseFileName;
        public String                       encryptionKey;
        /**
         * With NO_RELOAD, reloadFileName and unloadDirectoryName are used; NEW_DATABASE uses the
         * new* fields; EXISTING_DATABASE uses existingDatabase.
         */
        public ReloadType                   reloadType = ReloadType.NO_RELOAD;
        public String                       reloadFileName;
        public String                       unloadDirectoryName;
        public String                       newDatabaseFileName;
        public PageSize                     newPageSize;
        public EncryptionType               newEncryptionType;
        public String                       newEncryptionKey;
        public int                          newEncryptionKeyDerivations;
        public boolean                      newEncryptTables;
        public SADatabase                   existingDatabase;
        public String                       otherReloadParms;
        public boolean                      unloadStructure;
        public boolean                      unloadData;
        public boolean                      orderData;
        public boolean                      internalUnload;
        public boolean                      internalReload;
        public boolean                      removeEncryptionFromTables;
        public boolean                      refreshMaterializedViews;
        public boolean                      unloadPasswordHashes;
        public boolean                      continueAfterError;
        public boolean                      preserveIds;
        public boolean                      makeAuxiliary;
        public boolean                      profilingUsesSingleDBspace;
        public boolean                      suppressReloadStatusMessages;
        public boolean                      replaceExistingSQLScriptFile;
        public boolean                      dbdiffAnnotations;
        public List<SATable>                tables;
        public List<SAView>                 views;
        
        /**
         * Defaults to unloading through the connected database.
         */
        public boolean                      isConnectedDatabase = true;
    }

    protected static final String SQL_SELECT_OBJECTS_FOR_VALIDATION =
        "SELECT U.user_name, T.table_name, T.table_type, T.table_page_count + T.ext_page_count " +
        "FROM SYS.SYSTAB T " +
        "JOIN SYS.SYSUSER U ON U.user_id = T.creator " +
        "JOIN SYS.SYSOBJECT J ON J.object_id = T.object_id " +
        "LEFT OUTER JOIN SYS.SYSVIEW V ON V.view_object_id = T.object_id " +
        "WHERE (T.table_type = 1 AND T.server_type = 1) OR " +
              "(T.table_type = 2 AND J.\"status\" = 1 AND V.mv_last_refreshed_at IS NOT NULL) " +
        "ORDER BY T.table_type, U.user_name, T.table_name";
    
    /**
     * Internal struct used to populate the return list of the
     * {@link SAServerUtils#_getValidateObjectInfos(SADatabase, ObjectValidationType, OutputParm)}
     * method.
     */
    protected static class ObjectInfo
    {
        String           objectOwner; // SQL Anywhere user-defined owner name
        String           objectName; // SQL Anywhere user-defined object name
        ObjectType       objectType; // ObjectType enumerator value
        int              pageCount; // Page count for progress purposes
        
        ObjectInfo( String owner, String name, ObjectType type, int pageCount )
        {
            this.objectOwner = owner;
            this.objectName = name;
            this.objectType = type;
            this.pageCount = pageCount;
        }
    }

    /**
     * Parameters for the dbxtract method
     */
    public static class ExtractParms
    {
        public SADatabase                   database;
        public String                       connectionName;
        public ReloadType                   reloadType;
        public String                       reloadFileName;
        public String                       extractDirectoryName;
        public String                       newDatabaseFileName;
        public PageSize                     newPageSize;
        public EncryptionType               newEncryptionType;
        public String                       newEncryptionKey;
        public int                          newEncryptionKeyDerivations;
        public boolean                      newEncryptTables;
        public SADatabase                   existingDatabase;
        public boolean                      extractStructure;
        public boolean                      extractData;
        public boolean                      orderData;
        public boolean                      internalExtract;
        public boolean                      internalReload;
        public boolean                      removeEncryptionFromTables;
        public boolean                      refreshMaterializedViews;
        public boolean                      extractPasswordHashes;
        public boolean                      continueAfterError;
        public int                          isolationLevel;
        public boolean                      startSubscriptions;
        public boolean                      includeForeignKeys;
        public boolean                      includeProcedures;
        public boolean                      includeTriggers;
        public boolean                      includeViews;
        public boolean                      fullyQualifiedPublications;
        public String                       remoteUserName;
    }
    
    /**
     * Parameters for the dbtran method
     */
    public static class TranslateLogFileParms
    {
        public String                       logFileName;
        public String                       encryptionKey;
        public String                       sqlFileName;
        public boolean                      includeUncommitted;
        public boolean                      generateAnsiSQLOnly;
        public boolean                      fromLastCheckpoint;
        public boolean                      fromSpecifiedCheckpoint;
        public String                       checkpointTime;
        public boolean                      forAllUsers;
        public boolean                      includeUsers;
        public String                       users;
        public boolean                      includeTriggerGenerated;
        public boolean                      commentTriggerGenerated;
    }

    /**
     * The LogFileSettings class is used to manage log file settings for the
     * transaction log associated with a database.
     * <p>
     * The log file settings are retrieved by calling
     * {@link SAServerUtils#getLogFileSettings(String, String)}.
     * <p>
     * After settings are retrieved they can be modified by calling the
     * associated set methods on an instance of this class. The modified
     * values can be written back using
     * {@link SAServerUtils#setLogFileSettings(SAServerUtils.LogFileSettings)}.
     */
    public static class LogFileSettings
    {
        protected LogFileSettings( String databaseFileName, String encryptionKey )
        {
            _databaseFileName = databaseFileName;
            _encryptionKey = encryptionKey;
        }

        /**
         * Indicates whether or not the log file setting has been modified
         * using the set methods in this class.
         * 
         * @return <code>true</code> if the log file setting is modified or
         * <code>false</code> otherwise
         */
        public boolean isLogFileNameModified()
        {
            return _isLogFileNameModified;
        }

        /**
         * Indicates whether or not the mirror file setting has been modified
         * using the set methods in this class.
         * 
         * @return <code>true</code> if the mirror file setting is modified or
         * <code>false</code> otherwise
         */
        public boolean isMirrorLogFileNameModified()
        {
            return _isMirrorLogFileNameModified;
        }

        /**
         * Indicates whether or not the starting offset for the log file has
         * been modified using the set methods in this class.
         * 
         * @return <code>true</code> if the starting offset is modified or
         * <code>false</code> otherwise
         */
        public boolean isStartingOffsetModified()
        {
            return _isStartingOffsetModified;
        }
        
        /**
         * Indicates whether or not the offset relative to the current
         * transaction log for the starting offset has been modified using the
         * set methods in this class.
         * 
         * @return <code>true</code> if the offset is modified or
         * <code>false</code> otherwise
         */
        public boolean isCurrentRelativeOffsetModified()
        {
            return _isCurrentRelativeOffsetModified;
        }

        /**
         * Indicates whether or not the generation number for the log file has
         * been modified using the set methods in this class.
         * 
         * @return <code>true</code> if the generation number is modified or
         * <code>false</code> otherwise
         */
        public boolean isGenerationNumberModified()
        {
            return _isGenerationNumberModified;
        }

        /**
         * Obtains the database file name set using the constructor for this
         * instance.
         *
         * @return the database file name set using the constructor for this
         * instance
         */
        public String getDatabaseFileName()
        {
            return _databaseFileName;
        }

        /**
         * Obtains the encryption key set using the constructor for this
         * instance.
         *
         * @return the encryption key set using the constructor for this
         * instance
         */
        public String getEncryptionKey()
        {
            return _encryptionKey;
        }

        /**
         * Obtains the transaction log file name.
         * <p>
         * NULL is returned if there is no transaction log file.
         *
         * @return the transaction log file name
         */
        public String getLogFileName()
        {
            // Lazily parses the native messages on the first read.
            if( !_haveProcessedMessages )
            {
                _processMessages();
            }

            return _logFileName;
        }

        /**
         * Obtains the transaction log mirror file name.
         * <p>
         * NULL is returned if there is no mirror file.
         *
         * @return the transaction log mirror file name
         */
        public String getMirrorLogFileName()
        {
            if( !_haveProcessedMessages )
            {
                _processMessages();
            }

            return _mirrorLogFileName;
        }

        /**
         * Obtains the log file starting offset.
         * <p>
         * NULL is returned for an empty transaction log.
         *
         * @return the log file starting offset
         */
        public String getStartingOffset()
        {
            if( !_haveProcessedMessages )
            {
                _processMessages();
            }

            return _startingOffset;
        }

        /**
         * Obtains the log file starting offset relative to current transaction
         * log file.
         * <p>
         * NULL is returned for an empty transaction log.
         *
         * @return the log file starting offset
         */
        public String getCurrentRelativeOffset()
        {
            if( !_haveProcessedMessages )
            {
                _processMessages();
            }
            
            return _currentRelativeOffset;
        }

        /**
         * Obtains the transaction log file generation number.
         *
         * @return the transaction log file generation number
         */
        public String getGenerationNumber()
        {
            return _generationNumber;
        }

        /**
         * Obtains the flag indicating that LTM offset information should be
         * ignored--i.e., the server will not use its stored LTM offset
         * information when deleting log files.
         *
         * @return the <code>ignoreLtmOffset</code> flag
         */
        public boolean getIgnoreLtmOffset()
        {
            return _ignoreLtmOffset;
        }

        /**
         * Obtains the flag indicating that SQLRemote offset information should
         * be ignored--i.e., the server will not use its stored SQLRemote offset
         * information when deleting log files.
         *
         * @return the <code>ignoreSQLRemoteOffset</code> flag
         */
        public boolean getIgnoreSQLRemoteOffset()
        {
            return _ignoreSQLRemoteOffset;
        }

        /**
         * Obtains the flag indicating that DBMLSync offset information should
         * be ignored--i.e., the server will not use its stored MobiLink offset
         * information when deleting log files.
         *
         * @return the <code>ignoreDBMLSyncOffset</code> flag
         */
        public boolean getIgnoreDBMLSyncOffset()
        {
            return _ignoreDBMLSyncOffset;
        }
        
        /**
         * Obtains the other settings supplied by the server.
         * 
         * @return other settings supplied by the server.
         */
        public String getOtherSettings()
        {
            // Each other-setting message is followed by a newline, so a non-empty result always
            // ends with '\n'. The result is an empty string when there are no such messages.
            if( !_haveProcessedMessages )
            {
                _processMessages();
            }
            
            StringBuilder builder = new StringBuilder();
            for( String msg : _otherSettings )
            {
                builder.append( msg );
                builder.append( '\n' );
            }
            
            return builder.toString();
        }

        /**
         * Sets the transaction log file name.
         *
         * @param logFileName
         *      New transaction log file name--set to NULL if there should be
         *      no transaction log file.
         */
        public void setLogFileName( String logFileName )
        {
            // Parses before comparing; otherwise a later lazy parse would overwrite the value set
            // here.
            if( !_haveProcessedMessages )
            {
                _processMessages();
            }
            
            // Setting the current value is a no-op and does not mark the field modified, so dblog
            // gets only options that really change.
            if( SQLAnyUtils.equals( _logFileName, logFileName ) )
                return;

            _logFileName = logFileName;
            _isLogFileNameModified = true;
        }

        /**
         * Sets the transaction log mirror file name.
         *
         * @param mirrorLogFileName
         *      New transaction log mirror file name--set to NULL if there
         *      should be no mirror file.
         */
        public void setMirrorLogFileName( String mirrorLogFileName )
        {
            if( !_haveProcessedMessages )
            {
                _processMessages();
            }
            
            if( SQLAnyUtils.equals( _mirrorLogFileName, mirrorLogFileName ) )
                return;

            _mirrorLogFileName = mirrorLogFileName;
            _isMirrorLogFileNameModified = true;
        }

        /**
         * Sets the transaction log file starting offset.
         *
         * @param startingOffset
         *      New starting offset--set to NULL for an empty transaction log.
         */
        public void setStartingOffset( String startingOffset )
        {
            if( !_haveProcessedMessages )
            {
                _processMessages();
            }
            
            if( SQLAnyUtils.equals( _startingOffset, startingOffset ) )
                return;

            _startingOffset = startingOffset;
            _isStartingOffsetModified = true;
        }
        
        /**
         * Sets the transaction log file starting offset relative to the
         * current transaction log file.
         *
         * @param currentRelativeOffset
         *      New offset
         */
        public void setCurrentRelativeOffset( String currentRelativeOffset )
        {
            if( !_haveProcessedMessages )
            {
                _processMessages();
            }
            
            if( SQLAnyUtils.equals( _currentRelativeOffset, currentRelativeOffset ) )
                return;

            _currentRelativeOffset = currentRelativeOffset;
            _isCurrentRelativeOffsetModified = true;
        }

        /**
         * Sets the transaction log file generation number.
         *
         * @param generationNumber
         *      New generation number
         */
        public void setGenerationNumber( String generationNumber )
        {
            // Unlike the other setters, this one does not trigger message parsing, because the
            // generation number is never parsed from the native messages.
            if( SQLAnyUtils.equals( _generationNumber, generationNumber ) )
                return;

            _generationNumber = generationNumber;
            _isGenerationNumberModified = true;
        }

        /**
         * Sets the <code>ignoreLtmOffset</code> flag.
         *
         * @param ignoreLtmOffset
         *      Value for <code>ignoreLtmOffset</code>
         */
        public void setIgnoreLtmOffset( boolean ignoreLtmOffset )
        {
            _ignoreLtmOffset = ignoreLtmOffset;
        }

        /**
         * Sets the <code>ignoreSQLRemoteOffset</code> flag.
         *
         * @param ignoreSQLRemoteOffset
         *      Value for <code>ignoreSQLRemoteOffset</code>
         */
        public void setIgnoreSQLRemoteOffset( boolean ignoreSQLRemoteOffset )
        {
            _ignoreSQLRemoteOffset = ignoreSQLRemoteOffset;
        }

        /**
         * Sets the <code>ignoreDBMLSyncOffset</code> flag.
         *
         * @param ignoreDBMLSyncOffset
         *      Value for <code>ignoreDBMLSyncOffset</code>
         */
        public void setIgnoreDBMLSyncOffset( boolean ignoreDBMLSyncOffset )
        {
            _ignoreDBMLSyncOffset = ignoreDBMLSyncOffset;
        }

        /**
         * Clears the flags that indicate if a setting has been modified.
         */
        public void clearChanges()
        {
            _isLogFileNameModified = false;
            _isMirrorLogFileNameModified = false;
            _isStartingOffsetModified = false;
            _isCurrentRelativeOffsetModified = false;
            _isGenerationNumberModified = false;
        }
        
        /**
         * Callback used by SQL Anywhere native support to receive the log file
         * settings.
         * 
         * @param msg
         *      The current log file setting.
         */
        public void messageReceived( String msg )
        {
            _messages.add( msg );
        }

        /**
         * Parses the messages collected through messageReceived. Messages received after the first
         * parse are ignored, so native support must finish calling messageReceived before any
         * getter or setter (other than the generation number or flag accessors) is used.
         */
        protected void _processMessages()
        {
            if( _haveProcessedMessages )
                return;
            
            final int MESSAGE_COUNT = _messages.size();
            int       currentRelativeOffsetIndex = -1;
            
            try
            {
                // Messages are positional: index 0 is the log file, 1 is the mirror, 2 is the
                // starting offset. When fewer messages arrive, the fields they would fill stay
                // null.
                if( MESSAGE_COUNT > 0 )
                {
                    _logFileName = _parseFileName( _messages.get( 0 ) );
                }
                if( MESSAGE_COUNT > 1 )
                {
                    _mirrorLogFileName = _parseFileName( _messages.get( 1 ) );
                }
                if( MESSAGE_COUNT > 2 )
                {
                    _startingOffset = _parseOffset( _messages.get( 2 ) );
                }
               
                // Scans backwards from the last message and stops at the first one, at index 3 or
                // later, that holds a run of digits. That latest numeric message becomes the
                // current relative offset, and every other message from index 3 on goes to the
                // other settings.
                for( int i = MESSAGE_COUNT - 1; i >= 3; --i )
                {
                    String currentRelativeOffset = _parseOffset( _messages.get( i ) );
                    if( currentRelativeOffset != null )
                    {
                        _currentRelativeOffset = currentRelativeOffset;
                        currentRelativeOffsetIndex = i;
                        break;
                    }
                }
                
                // Leaves out only the one message taken as the relative offset, so a numeric
                // message found earlier in the list is still reported as an other setting.
                for( int i = 3; i < MESSAGE_COUNT; ++i )
                {
                    if( i != currentRelativeOffsetIndex )
                    {
                        _otherSettings.add( _messages.get( i ) );
                    }
                }
            }
            finally
            {
                // Set in finally so a parse failure is not retried on every getter call; the parse
                // runs at most once per instance.
                _haveProcessedMessages = true;
            }
        }
        
        protected String _parseFileName( String msg )
        {
            int fileNameCharCount = 0;
            
            // Escapes the message with a backslash before tokenizing. Without this,
            // StreamTokenizer would treat a backslash in a quoted path as an escape character and
            // mangle Windows paths.
            msg = SQLAnyUtils.quote( msg, '\0', '\\', false, false );
            StreamTokenizer tokenizer = new StreamTokenizer( new StringReader( msg ) );
            tokenizer.quoteChar( '"' );

            try
            {
                // The file name is the second quoted token in the message
                do
                {
                    tokenizer.nextToken();
                    if( tokenizer.ttype == '"' )
                    {
                        if( ++fileNameCharCount == 2 )
                            return tokenizer.sval;
                    }
                }
                while( tokenizer.ttype != StreamTokenizer.TT_EOF );
            }
            catch( IOException ioe )
            {
                // Not an issue; fall through to method-end return
            }
            
            return null;
        }
        
        protected String _parseOffset( String msg )
        {
            // Splits on whitespace and returns the first all-digit token, or null when there is
            // none; a null result means the message holds no offset.
            StringTokenizer tokenizer = new StringTokenizer( msg );
            while( tokenizer.hasMoreTokens() )
            {
                String str = tokenizer.nextToken();
                // Accepts only a run of ASCII digits; a token such as "123," or "-5" is not
                // treated as an offset.
                if( str.matches( "[0-9]+" ) )
                    return str;
            }
            
            return null;
        }

        protected String        _databaseFileName;
        protected String        _encryptionKey;
        protected String        _logFileName;
        protected String        _mirrorLogFileName;
        protected String        _startingOffset;
        protected String        _currentRelativeOffset;
        protected String        _generationNumber;
        protected boolean       _ignoreLtmOffset;
        protected boolean       _ignoreSQLRemoteOffset;
        protected boolean       _ignoreDBMLSyncOffset;
        protected boolean       _isLogFileNameModified;
        protected boolean       _isMirrorLogFileNameModified;
        protected boolean       _isStartingOffsetModified;
        protected boolean       _isCurrentRelativeOffsetModified;
        protected boolean       _isGenerationNumberModified;
        protected List<String>  _messages = new ArrayList<String>();
        protected List<String>  _otherSettings = new ArrayList<String>();
        protected boolean       _haveProcessedMessages;
    }

    /**
     * The minimum number of iterations used for key-derivation.
     * 
     * @see #KEY_DERIVATION_ITERATIONS_STEP
     */
    public static final int KEY_DERIVATION_ITERATIONS_MINIMUM = 1000;
    
    /**
     * The maximum number of iterations used for key-derivation.
     * 
     * @see #KEY_DERIVATION_ITERATIONS_STEP
     */
    public static final int KEY_DERIVATION_ITERATIONS_MAXIMUM = 1000000;
    
    /**
     * The recommended increment value to use between multiple key-derivations
     * iterations values.
     */
    public static final int KEY_DERIVATION_ITERATIONS_STEP = 1000;
    
    /**
     * The default number of iterations used for key-derivation.
     * 
     * @see #KEY_DERIVATION_ITERATIONS_STEP
     */
    public static final int KEY_DERIVATION_ITERATIONS_DEFAULT = 2000;

    /**
     * Listener interface used by {@link SAServerUtils#validateObjects}
     * <p>
     * To receive feedback on the state of validation, including its possible
     * completion or cancellation, instantiate a class that implements this
     * interface and specify the class instance on the call to
     * <code>validateObjects</code>.
     * <p>
     * Calls to the methods in this class will be made on the same thread,
     * while synchronously waiting for validation results from the server.
     *
     * @see SAServerUtils#validateObjects(ValidationListener, SADatabase, ObjectValidationType)
     */
    public interface ValidationListener
    {
        /**
         * Called to receive the name of an object being validated.
         * @param <code>msgType</code>
         *      The {@link ValidationCallbackMessageType} describing
         *      <code>msg</code>
         * 
         * @param <code>msg</code>
         *      Name of object being validated in the format
         *      <i>owner</i><code>.</code><i>name</i>
         * 
         * @return <code>true</code> indicates that validation should be
         * cancelled, <code>false</code> means it should continue.
         */
        public boolean messageReceived( ValidationCallbackMessageType msgType, String msg );

        /**
         * Called to receive the percentage complete.
         * 
         * @return <code>true</code> means that validation should be cancelled,
         * <code>false</code> means it should continue.
         */
        public boolean percentCompleted( int percentComplete );
    }
    
    /**
     * Parameters for the dbinit method
     */
    public static class CreateDatabaseParms
    {
        public String                             databaseFileName;
        public String                             logFileName;
        public String                             mirrorLogFileName;
        public boolean                            installJConnect;
        
        public EncryptionType                     encryptionType;
        public String                             encryptionKey;
        /**
         * null or 2000 leaves the iteration count to the server default.
         */
        public Integer                            encryptionKeyDerivations;
        public boolean                            encryptTables;

        public PageSize                           pageSize;
        /**
         * Emitted only when it is greater than 0 and preallocationUnits is set.
         */
        public int                                preallocationSize;
        public PreallocationUnits                 preallocationUnits;
        
        public boolean                            ignoreTrailingBlanks;
        public boolean                            caseSensitiveValues;
        public boolean                            createSysViews;
        public boolean                            includePageChecksums;
        
        public String                             charCollationName;
        public SACollationTailorings              charCollationTailorings;
        public String                             ncharCollationName;
        public SACollationTailorings              ncharCollationTailorings;
        /**
         * Used only when charCollationName is UCA; a UTF-8 value is not emitted.
         */
        public String                             charSet; // only used with UCA as the char collation
        public AccentSensitivity                  accentSensitivity;
        
        public String                             dbaUser;
        @FortifyNotPassword
        public String                             dbaPassword;
        
        public boolean                            systemProcAsDefiner;
        
        public int                                minimumPasswordLength;
    }
    
    /**
     * Parameters for the dbmigrate method
     */
    public static class MigrateDatabaseParms
    {
        public String                       localOwnerName;
        public String                       remoteServerName;
        public List<SARemoteTable>          remoteTables;
        public boolean                      migrateFKeys;
        public boolean                      migrateData;
        public boolean                      dropProxyTables;
    }
    
    /**
     * Unquoted SQL NULL literal used in place of a quoted empty value.
     */
    protected static final String           SQL_NULL = "NULL";
    
    protected static final String           STR_RANDOM_ENGINE_NAME_PREFIX = "_sc";
    
    /**
     * Tied to the prefix so the random suffix shrinks as the prefix grows and the engine name
     * stays 12 characters long.
     */
    protected static final int              LEN_RANDOM_ENGINE_NAME_PREFIX = STR_RANDOM_ENGINE_NAME_PREFIX.length();
    /**
     * Always formats with exactly twelve decimals and no integer digit; createRandomEngineName
     * relies on the leading "." being at index 0.
     */
    protected static final DecimalFormat    FMT_RANDOM_ENGINE_NAME_SUFFIX = new DecimalFormat( ".000000000000" );    
    
    /**
     * Indicates whether or not the supplied name is recommended as an
     * engine or database name.
     * <p>
     * The rules checked:
     * <ul>
     * <li>
     * Names must not be empty or longer than 250 characters.
     * <li>
     * Names must contain only printable ASCII characters and must not
     * contain semicolons, slashes or backslashes.
     * <li>
     * Names must not begin with a space, a single quote or a double quote
     * character.
     * <li>
     * Names must not end with a space.
     * </ul>
     * @param <code>engineName</code>
     *      Engine name to check
     * @param <code>disallowSpaces</code>
     *      <code>true</code> indicates that the name must not contain any
     *      spaces.
     * @return <code>true</code> if the supplied engine name follows the
     *      rules. False otherwise.
     */
    public static boolean isRecommendedEngineName( String      engineName,
                                                   boolean     disallowSpaces )
    {
        // Rejects null, empty and names longer than 250 characters before the per-character
        // checks.
        if( engineName == null || engineName.isEmpty() ||
            engineName.length() > 250 )
        {
            return false;
        }
        
        for( int i = 0, cnt = engineName.length(); i < cnt; ++i )
        {
            char ch = engineName.charAt( i );
            // Allows only printable ASCII from space (0x20) through tilde (0x7E).
            if( ch < 0x20 || ch > 0x7E )
                // Control and non-ASCII characters are not allowed
                return false;
            
            if( ch == ' ' && disallowSpaces )
                return false;
                
            switch( ch )
            {
                case ';':
                case '/':
                case '\\':
                    return false;
                default:
                {
                    if( i == 0 )
                    {
                        switch( ch )
                        {
                            case ' ':
                            case '\'':
                            case '"':
                                return false;
                        }
                    }
                    else if( i == cnt - 1 && ch == ' ' )
                        return false;
                    break;
                }
            }
        }
        
        return true;
    }
    
    /**
     * Generates an engine name that is reasonably likely to not be in use.
     * <p>
     * The name is composed of the prefix <code>_sc</code> followed by a
     * numeric suffix derived from the value of {@link Math#random()}.
     * 
     * @return A reasonably unique engine name
     */
    public static String createRandomEngineName()
    {
        double  dblRandom = Math.random();
        // Keeps the characters after the leading "." of the twelve-decimal format, so the suffix
        // holds 12 - 3 = 9 digits and the whole name is 12 characters. For example, 0.123456789012
        // formats as ".123456789012", and substring(1, 10) gives "123456789", so the name is
        // "_sc123456789".
        String  strRandom = FMT_RANDOM_ENGINE_NAME_SUFFIX.format( dblRandom ).substring(
                                    1, 12 - LEN_RANDOM_ENGINE_NAME_PREFIX + 1 );
        
        return STR_RANDOM_ENGINE_NAME_PREFIX + strRandom;
    }
    
    /**
     * Starts a database on the server.
     *
     * @param <code>server</code>
     *      Server on which to start the database
     *
     * @param <code>databaseFileName</code>
     *      Path to the database file to start
     *
     * @param <code>databaseFileAlias</code>
     *      An alternate database name--set to NULL to use the default name.
     *
     * @param <code>encryptionKey</code>
     *      The database encryption key or NULL if the database does not
     *      have a key.
     *
     * @param <code>autoStop</code>
     *      <code>false</code> adds <code>AUTOSTOP OFF</code> to the
     *      statement.
     *
     * @throws <code>SAException</code>
     *      If the statement fails
     */
    public static void startDatabase( SAServer      server, 
                                      String        databaseFileName,
                                      String        databaseFileAlias, 
                                      String        encryptionKey,
                                      boolean       autoStop )
    throws SAException
    {
        StringBuilder   startCommand = new StringBuilder( 128 );
        int             keyIndexStart = -1;
        int             keyIndexEnd = -1;

        startCommand.append( "START DATABASE " );
        startCommand.append( server.quoteString( databaseFileName ) );
        
        if( databaseFileAlias != null && !databaseFileAlias.isEmpty() )
        {
            startCommand.append( " AS " );
            startCommand.append( server.quoteIdentifier( databaseFileAlias ) );
        }
        
        if( !autoStop )
        {
            startCommand.append( " AUTOSTOP OFF" );
        }

        // Records the start and end of the key text within the command so that the same range can
        // be masked in the copy passed for display or logging. The surrounding quotes stay
        // visible.
        if( encryptionKey != null && !encryptionKey.isEmpty() )
        {
            startCommand.append( " KEY '" );
            keyIndexStart = startCommand.length();
            startCommand.append( server.prepareString( encryptionKey ) );
            keyIndexEnd = startCommand.length();
            startCommand.append( '\'' );
        }
        
        try
        {
            // The masked copy is passed only when a key was appended; with no key, null is passed.
            server.execute( startCommand.toString(), keyIndexStart != -1 ?
                    SQLAnyUtils.obfuscateRanges( startCommand, new Integer[] { keyIndexStart, keyIndexEnd } ) :
                    null, null );
        }
        catch( SAException ex )
        {
            // Replaces the server's message with a localized one that names the file and the
            // server, then rethrows the same exception so its cause is kept.
            ex.setLocalizedMessage( MessageText.format(
                    SAUtils.getLocalizedString( "SERVER_ERRM_START_DATABASE_FAILED" ),
                    new Object[] { databaseFileName, server.getName() } ) );
                    
            throw ex;
        }
    }

    /**
     * Stops a running database.
     * 
     * @param <code>server</code>
     *      Server on which the database to stop is running
     * 
     * @param <code>databaseName</code>
     *      Name of the running database
     *  
     * @param <code>unconditionally</code>
     *      Indicates whether or not the database should be stopped
     *      unconditionally--<code>true</code> means stop unconditionally,
     *      <code>false</code> means stop only if there are no other
     *      connections to the database.
     */
    public static void stopDatabase( SAServer      server, 
                                     String        databaseName,
                                     boolean       unconditionally )
    throws SAException
    {
        StringBuilder   stopCommand = new StringBuilder( 128 );
        
        stopCommand.append( "STOP DATABASE " );
        stopCommand.append( server.quoteIdentifier( databaseName ) );
        
        if( unconditionally )
        {
            stopCommand.append( " UNCONDITIONALLY" );
        }
        
        try
        {
            server.execute( stopCommand.toString() );
        }
        catch( SAException ex )
        {
            ex.setLocalizedMessage( MessageText.format(
                    SAUtils.getLocalizedString( "SERVER_ERRM_STOP_DATABASE_FAILED" ),
                    new Object[] { databaseName, server.getName() } ) );
                    
            throw ex;
        }
    }
    
    /**
     * Creates a new database.
     *
     * @param <code>server</code>
     *      Server on which to create the database
     *
     * @param <code>CreateDatabaseParms</code>
     *      Parameters used for the creation of the database. The name of
     *      the database file is required. The other parameters are used to
     *      establish default behavior of the database.
     *
     * @throws <code>SAException</code>
     *      If the database file could not be created.
     */
    public static void createDatabase( SAServer             server,
                                       CreateDatabaseParms  params )
    throws SAException
    {
        OutputParm<String> obfuscationCommand = new OutputParm<String>();
        String             createDatabaseSQL = getCreateDatabaseStatement( server, params, obfuscationCommand );
        
        try
        {
            server.execute( createDatabaseSQL, obfuscationCommand.value, null );
        }
        catch( SAException ex )
        {
            ex.setLocalizedMessage( MessageText.format(
                                SAUtils.getLocalizedString( "SERVER_ERRM_CREATE_DATABASE_FAILED" ),
                                new Object[] { params.databaseFileName, server.getName() }
                    ) );
            
            throw ex;
        }
    }
    
    public static String getCreateDatabaseStatement( SAServer               server,
                                                     CreateDatabaseParms    params,
                                                     OutputParm<String>     obfuscationCommand )
    {
        StringBuilder               createCommand = new StringBuilder( 128 );
        String                      strTailoring = null;
        String                      strNTailoring = null;
        // Holds begin/end index pairs of secret text (encryption key, DBA password). Each pair is
        // added before and after prepareString, so the list length is always even.
        List<Integer>               ranges = new ArrayList<Integer>();
        
        createCommand.append( "CREATE DATABASE " );
        createCommand.append( server.quoteString( params.databaseFileName ) );
        
        // transaction log section
        if( params.logFileName != null && !params.logFileName.isEmpty() )
        {
            createCommand.append( " LOG ON " );
            createCommand.append( server.quoteString( params.logFileName ) );
            
            if( params.mirrorLogFileName != null && !params.mirrorLogFileName.isEmpty() )
            {
                createCommand.append( " MIRROR " );
                createCommand.append( server.quoteString( params.mirrorLogFileName ) );
            }
        }
        else
        {
            createCommand.append( " LOG OFF" );
        }
        
        // CASE RESPECT
        if( params.caseSensitiveValues )
        {
            createCommand.append( " CASE RESPECT" );
        }

        // PAGE SIZE section
        if( params.pageSize != null && params.pageSize != PageSize.DEFAULT )
        {
            createCommand.append( " PAGE SIZE " );
            createCommand.append( String.valueOf( params.pageSize.getValue() ) );
        }

        // DATABASE SIZE section
        if( params.preallocationSize > 0 && params.preallocationUnits != null )
        {
            createCommand.append( " DATABASE SIZE " );
            createCommand.append( String.valueOf( params.preallocationSize ) );
            createCommand.append( ' ' );
            createCommand.append( params.preallocationUnits._sqlKeyword );
        }
        
        // COLLATION section
        if( params.charCollationName != null && !params.charCollationName.isEmpty() )
        {
            if( params.charCollationTailorings != null )
            {
                strTailoring = params.charCollationTailorings.buildSQLString( server, 
                                                                            true, 
                                                                            params.charCollationName, 
                                                                            params.ncharCollationName, 
                                                                            params.caseSensitiveValues,
                                                                            params.accentSensitivity );
            }
            
            createCommand.append( " COLLATION " );
            // A tailoring is appended inside the same quoted literal as the collation name, so the
            // name and tailoring reach the server as one string.
            if( strTailoring != null && !strTailoring.isEmpty() )
            {
                createCommand.append( server.quoteString( params.charCollationName + strTailoring ) );
            }
            else
            {
                createCommand.append( server.quoteString( params.charCollationName ) );
            }               
        }
            
        // ENCODING is added only for a UCA char collation with a charset other than UTF-8; UTF-8
        // is left implicit.
        if( params.charCollationName != null && 
            params.charCollationName.equalsIgnoreCase( "UCA" ) &&
            params.charSet != null && 
            !params.charSet.equalsIgnoreCase( "UTF-8" ) )
        {
            createCommand.append( " ENCODING " );
            createCommand.append( server.quoteString( params.charSet ) );
        }

        // NCHAR COLLATION section
        if( params.ncharCollationName != null && !params.ncharCollationName.isEmpty() )
        {
            if( params.ncharCollationTailorings != null )
            {
                strNTailoring = params.ncharCollationTailorings.buildSQLString( server, 
                                                                              false, 
                                                                              params.charCollationName, 
                                                                              params.ncharCollationName, 
                                                                              params.caseSensitiveValues,
                                                                              params.accentSensitivity );
            }

            createCommand.append( " NCHAR COLLATION " );
            if( strNTailoring != null && !strNTailoring.isEmpty() )
            {
                createCommand.append( server.quoteString( params.ncharCollationName + strNTailoring ) );
            }
            else
            {
                createCommand.append( server.quoteString( params.ncharCollationName ) );
            }               
        }
        
        // Accent sensitivity section
        if( params.accentSensitivity != null && 
            params.accentSensitivity._sqlKeywordsForCreateDatabase != null &&
            !params.accentSensitivity._sqlKeywordsForCreateDatabase.isEmpty() )
        {
            createCommand.append( ' ' );
            createCommand.append( params.accentSensitivity._sqlKeywordsForCreateDatabase );
        }
        
        // ENCRYPTED section
        if( params.encryptionType != null && params.encryptionType != EncryptionType.NONE )
        {
            createCommand.append( " ENCRYPTED" );
            
            if( params.encryptTables )
            {
                createCommand.append( " TABLE" );
            }

            if( params.encryptionType.isKeyRequired() )
            {
                createCommand.append( " KEY '" );
                ranges.add( createCommand.length() );
                createCommand.append( server.prepareString( params.encryptionKey ) );
                ranges.add( createCommand.length() );
                createCommand.append( '\'' );
            }
            
            if( params.encryptionType._sqlKeywords != null && !params.encryptionType._sqlKeywords.isEmpty() )
            {
                createCommand.append( ' ' );
                createCommand.append( params.encryptionType._sqlKeywords );
            }

            // The clause is emitted only when a count is given and it differs from the default of
            // 2000; the server uses 2000 when it is left out.
            if( params.encryptionKeyDerivations != null && params.encryptionKeyDerivations.intValue() != KEY_DERIVATION_ITERATIONS_DEFAULT )
            {
                createCommand.append( " KEY DERIVATION ITERATIONS " );
                createCommand.append( String.valueOf( params.encryptionKeyDerivations ) );
            }
        }
        
        // BLANK PADDING ON section
        if( params.ignoreTrailingBlanks )
        {
            createCommand.append( " BLANK PADDING ON" );
        }
        
        // ASE section
        if( !params.createSysViews )
        {
            createCommand.append( " ASE" );
        }
        
        // CHECKSUM OFF section
        if( !params.includePageChecksums )
        {
            createCommand.append( " CHECKSUM OFF" );
        }
        
        // JCONNECT OFF section
        if( !params.installJConnect )
        {
            createCommand.append( " JCONNECT OFF" );
        }

        // DBA USER/DBA PASSWORD section(s) - always specified if the server
        // requires them, otherwise only if they differ from the defaults
        boolean includeDbaPassword;
        boolean includeDbaUser;
        if( server.areDBAUserAndPasswordRequired() )
        {
            includeDbaPassword = true;
            includeDbaUser = true;
        }
        else
        {
            // Without the server requirement, a user of "DBA" or a password of "sql" is treated as
            // the default and left out. The comparisons are case-sensitive.
            includeDbaUser = params.dbaUser != null && !params.dbaUser.equals( "DBA" );
            includeDbaPassword = params.dbaPassword != null && !params.dbaPassword.equals( "sql" );
        }
        if( includeDbaUser )
        {
            createCommand.append( " DBA USER " );
            createCommand.append( server.quoteString( params.dbaUser ) );
        }
        if( includeDbaPassword )
        {
            createCommand.append( " DBA PASSWORD '" );
            ranges.add( createCommand.length() );
            createCommand.append( server.prepareString( params.dbaPassword ) );
            ranges.add( createCommand.length() );
            createCommand.append( '\'' );
        }
        
        // MINIMUM PASSWORD LENGTH section - only specified if provided
        if( server.isMinimumPasswordLengthSupported() && params.minimumPasswordLength != 0 && params.minimumPasswordLength != 6 )
        {
            createCommand.append( " MINIMUM PASSWORD LENGTH " );
            createCommand.append( String.valueOf( params.minimumPasswordLength ) );
        }

        if( server.isSystemProcedureAsDefinerSupported() && params.systemProcAsDefiner )
        {
            // setup system procedures to run with owner ('dbo') rights
            // rather than with invoker's rights.
            createCommand.append( " SYSTEM PROCEDURE AS DEFINER ON" );
        }

        // A caller may pass null when only the SQL text is wanted; the masked copy is then not
        // built.
        if( obfuscationCommand != null )
        {
            obfuscationCommand.value = ranges.size() > 0 ?
                        SQLAnyUtils.obfuscateRanges( createCommand, ranges.toArray( new Integer[ ranges.size() ] ) ) :
                        null;
        }
        
        return createCommand.toString();
    }

    /**
     * Builds a dbinit command line.
     *
     * @param <code>server</code>
     *      Server on which to run dbinit
     *
     * @param <code>CreateDatabaseParms</code>
     *      Parameters used for the creation of the database. The name of
     *      the database file is required. The other parameters are used to
     *      establish default behavior of the database.
     *
     */
    public static String getDbinitCommand( SAServer               server,
                                           CreateDatabaseParms    params )
    {
        StringBuilder       createCommand = new StringBuilder( 128 );
        
        createCommand.append( "dbinit" );
        
        // CASE RESPECT
        if( params.caseSensitiveValues )
        {
            createCommand.append( " -c" );
        }

        // PAGE SIZE section
        if( params.pageSize != null && params.pageSize != PageSize.DEFAULT )
        {
            createCommand.append( " -p " ).append( String.valueOf( params.pageSize.getValue() ) );
        }

        // DATABASE SIZE section
        if( params.preallocationSize > 0 && params.preallocationUnits != null )
        {
            createCommand.append( " -dbs " ).append( String.valueOf( params.preallocationSize ) ).append( params.preallocationUnits._cmdLineSuffix );
        }

        // COLLATION section
        if( params.charCollationName != null && !params.charCollationName.isEmpty() )
        {
            createCommand.append( " -z \"" ).append( params.charCollationName );
            if( params.charCollationTailorings != null )
            {
                String strTailoring = params.charCollationTailorings.buildSQLString( server,
                                                                                   true,
                                                                                   params.charCollationName,
                                                                                   params.ncharCollationName,
                                                                                   params.caseSensitiveValues,
                                                                                   params.accentSensitivity );
                if( strTailoring != null && !strTailoring.isEmpty() )
                {
                    createCommand.append( strTailoring );
                }
            }
            
            createCommand.append( '"' );
        }

        if( params.charCollationName != null && 
            params.charCollationName.equalsIgnoreCase( "UCA" ) &&
            params.charSet != null &&
            !params.charSet.equalsIgnoreCase( "UTF-8" ) )
        {
            createCommand.append( " -ze \"" ).append( params.charSet ).append( '"' );
        }
        
        // NCHAR COLLATION section
        if( params.ncharCollationName != null && !params.ncharCollationName.isEmpty() )
        {
            createCommand.append( " -zn \"" ).append( params.ncharCollationName );
            if( params.ncharCollationTailorings != null )
            {
                String strNTailoring = params.ncharCollationTailorings.buildSQLString( server,
                                                                                     false,
                                                                                     params.charCollationName,
                                                                                     params.ncharCollationName,
                                                                                     params.caseSensitiveValues,
                                                                                     params.accentSensitivity );
                if( strNTailoring != null && !strNTailoring.isEmpty() )
                {
                    createCommand.append( strNTailoring );
                }
            }
            
            createCommand.append( '"' );
        }
        
        // Accent sensitivity section
        if( params.accentSensitivity != null &&
            params.accentSensitivity._cmdLineSwitchForDbinit != null )
        {
            createCommand.append( ' ' ).append( params.accentSensitivity._cmdLineSwitchForDbinit );
        }
        
        // ENCRYPTED section
        if( params.encryptionType != null && params.encryptionType != EncryptionType.NONE )
        {
            if( params.encryptionType._cmdLineName != null && !params.encryptionType._cmdLineName.isEmpty() )
            {
                createCommand.append( " -ea \"" ).append( params.encryptionType._cmdLineName ).append( '"' );
            }

            if( params.encryptionType.isKeyRequired() )
            {
                // The key itself is never put on the command line; this string is for display
                // only.
                createCommand.append( " -ek \"***\"" );
            }
            
            if( params.encryptionKeyDerivations != null && params.encryptionKeyDerivations.intValue() != KEY_DERIVATION_ITERATIONS_DEFAULT )
            {
                createCommand.append( " -kdi " ).append( String.valueOf( params.encryptionKeyDerivations ) );
            }

            if( params.encryptTables )
            {
                createCommand.append( " -et" );
            }
        }

        // BLANK PADDING ON section
        if( params.ignoreTrailingBlanks )
        {
            createCommand.append( " -b" );
        }
        
        // ASE section
        if( !params.createSysViews )
        {
            createCommand.append( " -k" );
        }
        
        // CHECKSUM OFF section
        if( !params.includePageChecksums )
        {
            createCommand.append( " -s-" );
        }
        
        // JCONNECT OFF section
        if( !params.installJConnect )
        {
            createCommand.append( " -i" );
        }

        // DBA USER/DBA PASSWORD section(s) - always specified if the server
        // requires them, otherwise only if they differ from the defaults
        boolean includeDbaPassword;
        boolean includeDbaUser;
        if( server.areDBAUserAndPasswordRequired() )
        {
            includeDbaPassword = true;
            includeDbaUser = true;
        }
        else
        {
            includeDbaUser = params.dbaUser != null && !params.dbaUser.equals( "DBA" );
            includeDbaPassword = params.dbaPassword != null && !params.dbaPassword.equals( "sql" );
        }
        // The user and password share one -dba switch. When only the password is included, the
        // switch is followed directly by ",\"***\"" with an empty user part.
        if( includeDbaUser || includeDbaPassword )
        {
            createCommand.append( " -dba " );
            if( includeDbaUser  )
            {
                createCommand.append( '"' ).append( params.dbaUser ).append( '"' );
            }
            if( includeDbaPassword )
            {
                createCommand.append( ",\"***\"" );
            }
        }
        
        // MINIMUM PASSWORD LENGTH section - only specified if provided
        if( server.isMinimumPasswordLengthSupported() && params.minimumPasswordLength != 0 && params.minimumPasswordLength != 6 )
        {
            createCommand.append( " -mpl " );
            createCommand.append( String.valueOf( params.minimumPasswordLength ) );
        }

        if( server.isSystemProcedureAsDefinerSupported() && params.systemProcAsDefiner )
        {
            // setup system procedures to run with owner ('dbo') rights
            // rather than with invoker's rights.
            createCommand.append( " -pd" );
        }

        // transaction log section
        if( params.logFileName != null && !params.logFileName.isEmpty() )
        {
            createCommand.append( " -t \"" );
            createCommand.append( params.logFileName );
            createCommand.append( '"' );
            
            if( params.mirrorLogFileName != null && !params.mirrorLogFileName.isEmpty() )
            {
                createCommand.append( " -m \"" ).append( params.mirrorLogFileName ).append( '"' );
            }
        }
        else
        {
            createCommand.append( " -n" );
        }
        
        // finally, the database file name
        createCommand.append( " \"" ).append( params.databaseFileName ).append( '"' );
        
        return createCommand.toString();
    }

    /**
     * Restores a database from a backup.
     *
     * @param <code>server</code>
     *      Server on which to restore the database
     *
     * @param <code>backupFileName</code>
     *      Name of the database backup file from which to restore the database
     *
     * @param <code>backupEncryptionKey</code>
     *      The encryption key for the backup file or NULL if the backup is
     *      not encrypted.
     *
     * @param <code>databaseFileName</code>
     *      Path to the database file for the restored database.
     *
     * @throws <code>SAException</code>
     *      If the database could not be restored.
     */
    public static void restoreDatabase( SAServer      server,
                                        String        backupFileName, 
                                        String        backupEncryptionKey, 
                                        String        databaseFileName )
    throws SAException
    {
        OutputParm<String> obfuscationCommand = new OutputParm<String>();
        String             restoreDatabaseSQL = getRestoreDatabaseStatement( server, backupFileName, backupEncryptionKey, databaseFileName, obfuscationCommand );
        
        try
        {
            server.execute( restoreDatabaseSQL, obfuscationCommand.value, null );
        }
        catch( SAException ex )
        {
            ex.setLocalizedMessage( MessageText.format(
                                SAUtils.getLocalizedString( "SERVER_ERRM_RESTORE_DATABASE_FAILED" ),
                                new Object[] { backupFileName, server.getName() }
                    ) );
            
            throw ex;
        }
    }
    
    public static String getRestoreDatabaseStatement( SAServer          server,
                                                      String            backupFileName, 
                                                      String            backupEncryptionKey, 
                                                      String            databaseFileName,
                                                      OutputParm<String> obfuscationCommand )
    {
        StringBuilder               restoreCommand = new StringBuilder( 128 );
        List<Integer>               ranges = new ArrayList<Integer>();
        
        restoreCommand.append( "RESTORE DATABASE " );
        restoreCommand.append( server.quoteString( databaseFileName ) );
        restoreCommand.append( " FROM " );
        restoreCommand.append( server.quoteString( backupFileName ) );

        if( backupEncryptionKey != null && !backupEncryptionKey.isEmpty() )
        {
            restoreCommand.append( " KEY '" );
            ranges.add( restoreCommand.length() );
            restoreCommand.append( server.prepareString( backupEncryptionKey ) );
            ranges.add( restoreCommand.length() );
            restoreCommand.append( '\'' );
        }

        if( obfuscationCommand != null )
        {
            obfuscationCommand.value = ranges.size() > 0 ?
                        SQLAnyUtils.obfuscateRanges( restoreCommand, ranges.toArray( new Integer[ ranges.size() ] ) ) :
                        null;
        }
        
        return restoreCommand.toString();
    }

    /**
     * Drops/erases a database from disk.
     *
     * @param <code>server</code>
     *      Server on which to drop the database
     *
     * @param <code>databaseFileName</code>
     *      Path to the database file
     *
     * @param <code>encryptionKey</code>
     *      The database encryption key.
     *
     * @throws <code>SAException</code>
     *      If the database could not be dropped
     */
    public static void dropDatabase( SAServer       server,
                                     String         databaseFileName, 
                                     String         encryptionKey )
    throws SAException
    {
        OutputParm<String> obfuscationCommand = new OutputParm<String>();
        String             dropDatabaseSQL = getDropDatabaseStatement( server, databaseFileName, encryptionKey, obfuscationCommand );
        
        try
        {
            server.execute( dropDatabaseSQL, obfuscationCommand.value, null );
        }
        catch( SAException ex )
        {
            ex.setLocalizedMessage( MessageText.format(
                                SAUtils.getLocalizedString( "SERVER_ERRM_ERASE_DATABASE_FAILED" ),
                                new Object[] { databaseFileName, server.getName() }
                    ) );
            
            throw ex;
        }
    }

    
    public static String getDropDatabaseStatement( SAServer      server,
                                                   String        databaseFileName, 
                                                   String        encryptionKey,
                                                   OutputParm<String> obfuscationCommand )
    {
        StringBuilder               dropCommand = new StringBuilder( 128 );
        List<Integer>               ranges = new ArrayList<Integer>();
        
        dropCommand.append( "DROP DATABASE " );
        dropCommand.append( server.quoteString( databaseFileName ) );
        
        if( encryptionKey != null && !encryptionKey.isEmpty() )
        {
            dropCommand.append( " KEY '" );
            ranges.add( dropCommand.length() );
            dropCommand.append( server.prepareString( encryptionKey ) );
            ranges.add( dropCommand.length() );
            dropCommand.append( '\'' );
        }
        
        if( obfuscationCommand != null )
        {
            obfuscationCommand.value = ranges.size() > 0 ?
                        SQLAnyUtils.obfuscateRanges( dropCommand, ranges.toArray( new Integer[ ranges.size() ] ) ) :
                        null;
        }
        
        return dropCommand.toString();
    }

    /**
     * Upgrades an open database to support new SQL Anywhere Server features.
     * 
     * @param <code>database</code>
     *      Open database connection
     * 
     * @param <code>useScriptFile</code>
     *      Indicates whether or not a manually prepared script is used
     *      for the upgrade.
     * 
     * @param <code>installJConnect</code>
     *      <code>false</code> adds <code>JCONNECT OFF</code> when no script
     *      file is used.
     * 
     * @param <code>systemProcAsDefiner</code>
     *      Indicates whether or not system procedures should run with the
     *      owner (normally "dbo") rights rather than with the invoker's
     *      rights.
     * 
     * @param <code>scriptFileName</code>
     *      The script file to be used when upgrading
     * 
     * @param <code>restart</code>
     *      Value of the <code>RESTART</code> clause, used if the server
     *      supports it.
     * 
     * @throws <code>SAException</code>
     *      If the upgrade fails
     */
    public static void upgradeDatabase( SADatabase  database,
                                        boolean     useScriptFile,
                                        boolean     installJConnect,
                                        boolean     systemProcAsDefiner,
                                        String      scriptFileName,
                                        boolean     restart )
    throws SAException
    {
        try
        {
            database.execute( getUpgradeDatabaseStatement( database, useScriptFile, installJConnect, systemProcAsDefiner, scriptFileName, restart ) );
        }
        catch( SAException ex )
        {
            ex.setLocalizedMessage( MessageText.format(
                    SAUtils.getLocalizedString( "DATABASE_ERRM_UPGRADE_DATABASE_FAILED" ),
                    new Object[] { database.getName() } ) );
            
            throw ex;
        }
    }

    public static String getUpgradeDatabaseStatement( SADatabase  database,
                                                      boolean     useScriptFile,
                                                      boolean     installJConnect,
                                                      boolean     systemProcAsDefiner,
                                                      String      scriptFileName,
                                                      boolean     restart )
    {
        StringBuilder   upgradeCommand = new StringBuilder( 128 );
        
        upgradeCommand.append( "ALTER DATABASE UPGRADE" );

        if( useScriptFile )
        {
            upgradeCommand.append( " SCRIPT FILE " );
            upgradeCommand.append( database.quoteString( scriptFileName ) );
        }
        else
        {
            // The JConnect and system-procedure options go only with the built-in upgrade; with a
            // script file both are left out.
            if( !installJConnect )
            {
                upgradeCommand.append( " JCONNECT OFF" );
            }
            
            if( database.getServer().isSystemProcedureAsDefinerSupported() )
            {
                upgradeCommand.append( " SYSTEM PROCEDURE AS DEFINER " );
                upgradeCommand.append( systemProcAsDefiner ? "ON" : "OFF" );
            }
        }
        
        // RESTART is added only if the server supports it, and then always as ON or OFF, whether
        // or not a script file is used.
        if( database.getServer().isAlterDatabaseUpgradeRestartSupported() )
        {
            upgradeCommand.append( " RESTART " );
            upgradeCommand.append( restart ? "ON" : "OFF" );
        }
        
        return upgradeCommand.toString();
    }
    
    /**
     * Indicates if the supplied exception is indicative of a database upgrade
     * that failed to initialize, for which a retry of the upgrade is likely
     * to succeed.
     * <p>
     * The exception must be an {@link SAException} caused by an
     * {@link SQLException} with one of the SQLSTATE/SQLCODE pairs
     * 40001/-211, 08004/-827, HY000/-1288 or HY000/-1596.
     * 
     * @param ex
     *      Exception to check for the condition
     * 
     * @return <code>true</code> if <code>ex</code> was caused by a failed
     *      initialization of the database upgrade or <code>false</code>
     *      otherwise
     */
    public static boolean isUpgradeInitializationException( Throwable ex )
    {
        // Only an SAException wrapping an SQLException can qualify; any other cause chain returns
        // false.
        if( !(ex instanceof SAException) )
            return false;
        
        Throwable cause = ((SAException)ex).getCause();
        
        if( !(cause instanceof SQLException) )
            return false;
        
        SQLException    sqlCause = (SQLException)cause;
        String          state = sqlCause.getSQLState();
        int             code = sqlCause.getErrorCode();
        
        // The four SQLSTATE/SQLCODE pairs checked for a retryable upgrade initialization failure.
        return ("40001".equals( state ) && code == -211) ||
               ("08004".equals( state ) && code == -827) ||
               ("HY000".equals( state ) && code == -1288) ||
               ("HY000".equals( state ) && code == -1596);
    }
    
    /**
     * Backs up an open database.
     * 
     * @param <code>database</code>
     *      Open database connection
     * 
     * @param <code>waitBeforeStart</code>
     *      Together with <code>attended</code>, determines whether
     *      <code>ATTENDED OFF</code> is specified.
     * 
     * @param <code>backupFileName</code>
     *      The file name for the database backup file.
     * 
     * @param <code>attended</code>
     *      <code>ATTENDED OFF</code> is specified only if both this and
     *      <code>waitBeforeStart</code> are <code>false</code>.
     * 
     * @param <code>freePageElimination</code>
     *      Omits pages that are not in use.
     * 
     * @param <code>comment</code>
     *      Specifies a comment to be added to the database backup.
     * 
     * @throws <code>SAException</code>
     *      If the database file could not be backed up.
     */
    public static void backupDatabase( SADatabase   database,
                                       boolean      waitBeforeStart,
                                       String       backupFileName,
                                       boolean      attended,
                                       boolean      freePageElimination,
                                       String       comment )
    throws SAException
    {
        try
        {
            database.execute( getBackupDatabaseStatement( database, waitBeforeStart, backupFileName, attended,
                                    freePageElimination, comment ) );
        }
        catch( SAException ex )
        {
            ex.setLocalizedMessage( MessageText.format(
                                SAUtils.getLocalizedString( "DATABASE_ERRM_BACKUP_DATABASE_FAILED" ),
                                new Object[] { database.getName() } ) );
            
            throw ex;
        }
    }

    public static String getBackupDatabaseStatement( SADatabase   database,
                                                     boolean      waitBeforeStart,
                                                     String       backupFileName,
                                                     boolean      attended,
                                                     boolean      freePageElimination,
                                                     String       comment )
    {
        StringBuilder   backupCommand = new StringBuilder( 128 );
        
        backupCommand.append( "BACKUP DATABASE TO " );
        backupCommand.append( database.quoteString( backupFileName ) );
        
        // ATTENDED OFF is added only when neither waitBeforeStart nor attended is set.
        if( !waitBeforeStart && !attended )
        {
            backupCommand.append( " ATTENDED OFF" );
        }
        
        if( !freePageElimination )
        {
            backupCommand.append( " FREE PAGE ELIMINATION OFF" );
        }
        
        if( comment != null && !comment.isEmpty() )
        {
            backupCommand.append( " WITH COMMENT " );
            backupCommand.append( database.quoteString( comment ) );
        }
        
        return backupCommand.toString();
    }

    /**
     * Backs up an open database into image files.
     * 
     * @param <code>database</code>
     *      Open database connection
     * 
     */
    public static void createBackupImages( SADatabase                  database,
                                           String                      backupDirectoryName,
                                           ImageBackupFileSelection    fileSelection,
                                           boolean                     waitBeforeStart,
                                           ImageBackupLogFileAction    logFileAction,
                                           boolean                     waitAfterEnd )
    throws SAException
    {
        
        try
        {
            database.execute( getCreateBackupImagesStatement( database, backupDirectoryName, fileSelection,
                                        waitBeforeStart, logFileAction, waitAfterEnd ) );
        }
        catch( SAException ex )
        {
            ex.setLocalizedMessage( MessageText.format(
                                SAUtils.getLocalizedString( "DATABASE_ERRM_CREATE_BACKUP_IMAGES_FAILED" ),
                                new Object[] { database.getName() } ) );
            
            throw ex;
        }
    }
    
    public static String getCreateBackupImagesStatement( SADatabase                  database,
                                                         String                      backupDirectoryName,
                                                         ImageBackupFileSelection    fileSelection,
                                                         boolean                     waitBeforeStart,
                                                         ImageBackupLogFileAction    logFileAction,
                                                         boolean                     waitAfterEnd )
    {
       
        StringBuilder   backupCommand = new StringBuilder( 128 );
        
        backupCommand.append( "BACKUP DATABASE DIRECTORY " );
        backupCommand.append( database.quoteString( backupDirectoryName ) );
        
        if( waitBeforeStart )
        {
            backupCommand.append( " WAIT BEFORE START" );
        }
        
        // Assumes fileSelection and logFileAction are not null; a null enum argument throws
        // NullPointerException. ALL and CONTINUE add nothing because their keywords are null.
        if( fileSelection._sqlKeywords != null && !fileSelection._sqlKeywords.isEmpty() )
        {
            backupCommand.append( ' ' ).append( fileSelection._sqlKeywords );
        }
        
        if( waitAfterEnd )
        {
            backupCommand.append( " WAIT AFTER END" );
        }
        
        if( logFileAction._sqlKeywords != null && !logFileAction._sqlKeywords.isEmpty() )
        {
            backupCommand.append( ' ' ).append( logFileAction._sqlKeywords );
        }
        
        return backupCommand.toString();
    }
    
    /**
     * Performs page validation against an open database.
     * 
     * @param <code>database</code>
     *      Connection to the database for which validation should be performed.
     *      Must not be <code>null</code>.
     * 
     * @param <code>validationType</code>
     *      Type of validation to perform. If <code>NONE</code> is specified,
     *      this method returns immediately.
     * 
     * @throws <code>SAException</code>
     *      If an error occurs
     */
    public static void validatePages( SADatabase             database,
                                      PageValidationType     validationType )
    throws SAException
    {
        // For NONE, no statement is executed and no commit happens.
        if( validationType == PageValidationType.NONE )
            return;
        
        try
        {
            database.execute( getValidatePagesStatement( validationType ) );
        }
        catch( SAException ex )
        {
            ex.setLocalizedMessage( MessageText.format(
                                SAUtils.getLocalizedString( "DATABASE_ERRM_VALIDATE_DATABASE_FAILED" ),
                                new Object[] { database.getName() } ) );
            
            throw ex;
        }
        finally
        {
            // End the transaction whether or not validation succeeded
            database.commit();
        }
    }
    
    public static String getValidatePagesStatement( PageValidationType     validationType )
    {
        if( validationType == PageValidationType.NONE )
            return null;
        
        return validationType._sqlKeywords;
    }
    
    /**
     * Performs validation of tables and materialized views against an open
     * database, as well as referential integrity (if the
     * {@link ObjectValidationType#EXPRESS} type is specified).
     * <p>
     * All objects to be validated are identified at the beginning of the call
     * to this method and are thus a "snapshot" as of the point in time when
     * the call was made. Validation is performed on each object through a
     * separate statement.
     * <p>
     * Validation continues until all objects are validated, the listener
     * cancels it, the statement is cancelled, or an error occurs.
     * 
     * @param listener
     *      {@link ValidationListener} used to get an indication of operation
     *      progress
     * 
     * @param <code>database</code>
     *      Connection to the database for which validation should be performed.
     *      Must not be <code>null</code>.
     * 
     * @param <code>validationType</code>
     *      Type of validation to perform. If {@link ObjectValidationType#NONE}
     *      is specified, this method returns immediately.
     * 
     * @throws <code>SAException</code>
     *      If an error occurs
     */
    public static void validateObjects( ValidationListener           listener,
                                        SADatabase                   database,
                                        ObjectValidationType         validationType )
    throws SAException
    {
        if( validationType == ObjectValidationType.NONE )
            return;
        
        OutputParm<Integer> outputPageCount = new OutputParm<Integer>();
        
        // Reports 0% before the query, so the listener can cancel before any catalog work is done.
        if( listener != null && listener.percentCompleted( 0 ) )
        {
            // validation cancelled before it even started;
            // just return
            return;
        }
        
        List<ObjectInfo>    objects = _getValidateObjectInfos( database, validationType, outputPageCount );
        
        // A cancel during the catalog query returns quietly, without validating or reporting 100%.
        if( database.wasLastStatementCancelled() )
        {
            return;
        }

        try
        {
            int completedPageCount = 0;
            
            for( ObjectInfo info : objects )
            {
                if( listener != null &&
                    listener.messageReceived( info.objectType._callbackMessageType,
                                              info.objectOwner + '.' + info.objectName ) )
                {
                    return;
                }
                
                try
                {
                    database.execute( _getValidateObjectStatement( database, validationType, info ) );
                    
                    if( database.wasLastStatementCancelled() )
                        return;
                }
                finally
                {
                    // End the transaction after each object
                    database.commit();
                }
                
                completedPageCount += info.pageCount;
                
                // Progress is weighted by page count, not object count. For example, 30 of 120
                // total pages gives 25. With a total of 0 the division yields NaN, which the cast
                // turns into 0.
                int percentComplete = (int)((double)completedPageCount / (double)(outputPageCount.value.intValue()) * 100);
                if( listener != null &&
                    listener.percentCompleted( percentComplete ) )
                {
                    return;
                }
            }
            
            // 100% is sent only when the loop finishes; it is not sent on a cancel return.
            if( listener != null )
            {
                listener.percentCompleted( 100 );
            }
        }
        catch( SAException ex )
        {
            ex.setLocalizedMessage( MessageText.format(
                                SAUtils.getLocalizedString( "DATABASE_ERRM_VALIDATE_DATABASE_FAILED" ),
                                new Object[] { database.getName() } ) );
            
            throw ex;
        }
    }
    
    public static List<String> getValidateObjectsStatements( SADatabase                     database,
                                                             ObjectValidationType           validationType )
    throws SAException
    {
        if( validationType == ObjectValidationType.NONE )
            return null;
        
        // Passing null for the page total tells the helper not to report it. The result is null
        // only for NONE.
        List<ObjectInfo>    objects = _getValidateObjectInfos( database, validationType, null );
        
        if( objects == null )
            return null;

        List<String>    results = new ArrayList<String>( objects.size() );
        
        for( ObjectInfo info : objects )
        {
            results.add( _getValidateObjectStatement( database, validationType, info ) );
        }
        
        return results;
    }

    protected static List<ObjectInfo> _getValidateObjectInfos( SADatabase                     database,
                                                               ObjectValidationType           validationType,
                                                               OutputParm<Integer>            outputPageCount )
    throws SAException
    {
        if( validationType == ObjectValidationType.NONE )
        {
            if( outputPageCount != null )
            {
                outputPageCount.value = null;
            }
            
            return null;
        }

        // The list is filled in query order: tables before materialized views, each sorted by
        // owner, then name.
        final List<ObjectInfo>  objects = new ArrayList<ObjectInfo>( 256 );
        
        int     totalPageCount = 0;
        SAQuery query = database.createQuery();
        
        try
        {
            query.open( SQL_SELECT_OBJECTS_FOR_VALIDATION );

            while( query.next() )
            {
                String      owner = query.getString( 1 );
                String      name = query.getString( 2 );
                short       tableType = query.getShort( 3 );
                int         pageCount = query.getInt( 4 );
                // A table_type outside the map gives null when assertions are disabled, and the
                // later statement building then fails.
                ObjectType  type = ObjectType._decode( tableType );
                
                objects.add( new ObjectInfo( owner, name, type, pageCount ) );
                
                totalPageCount += pageCount;
            }
        }
        catch( SAException ex )
        {
            ex.setLocalizedMessage( MessageText.format(
                                SAUtils.getLocalizedString( "DATABASE_ERRM_VALIDATE_DATABASE_FAILED" ),
                                new Object[] { database.getName() } ) );
            throw ex;
        }
        finally
        {
            query.close();
        }

        if( outputPageCount != null )
        {
            outputPageCount.value = totalPageCount;
        }
        
        return objects;
    }
    
    protected static String _getValidateObjectStatement( SADatabase                     database,
                                                         ObjectValidationType           validationType,
                                                         ObjectInfo                     info )
    {
        StringBuilder   command = new StringBuilder( 128 );
        
        // Builds the statement as keyword, owner.name with both parts quoted as identifiers, then
        // the optional WITH clause. NORMAL adds no clause.
        command.append( info.objectType._sqlKeywords );
        command.append( ' ' );
        command.append( database.quoteIdentifier( info.objectOwner ) );
        command.append( '.' );
        command.append( database.quoteIdentifier( info.objectName ) );
        if( validationType._sqlKeywords != null && !validationType._sqlKeywords.isEmpty() )
        {
            command.append( ' ' );
            command.append( validationType._sqlKeywords );
        }
        
        return command.toString();
    }
    
    /**
     * Same as {@link #migrateDatabase(SADatabase, MigrateDatabaseParms)} but
     * returns the SQL commands rather than executing them on the database
     * server.
     * 
     * @param <code>database</code>
     *      Connection used to quote names
     * 
     * @param <code>parms</code>
     *      Parameters to use for the migration.
     * 
     * @return the SQL commands that perform the migration
     */
    public static String[] getMigrateDatabaseStatements( SADatabase                     database,
                                                         MigrateDatabaseParms           parms )
    {
        // The AssertionError relies on _migrate never executing anything when execute is false.
        try
        {
            return _migrate( database, parms, false );
        }
        catch( SAException ex )
        {
            // Nothing is executed here, so an SAException is not expected
            throw new AssertionError( "Unexpected SAException: " + ex.getLocalizedMessage() );
        }
    }

    /**
     * <p>
     * Migrates one or more remote tables to a SQL Anywhere database.
     * Data for such tables may be migrated as well on the same call, as may
     * foreign key definitions. Finally, the local proxy tables may be
     * removed automatically after the migration completes.
     * <p>
     * If migration is canceled by user or connection, this method returns
     * without performing the remaining steps.
     * 
     * @param <code>database</code>
     *      Connection that will perform the migration
     * 
     * @param <code>parms</code>
     *      Parameters to use for the migration.
     */
    public static void migrateDatabase( SADatabase                      database,
                                        MigrateDatabaseParms            parms )
    throws SAException
    {
        _migrate( database, parms, true );
    }
    
    /**
     * Implementation used by {@link #migrateDatabase(SADatabase, MigrateDatabaseParms)}
     * and {@link #getMigrateDatabaseStatements(SADatabase, MigrateDatabaseParms)}.
     * <p>
     * Executes migration commands on the SQL Anywhere Server if
     * <code>execute</code> is <code>true</code>; otherwise returns the array
     * of commands that would be executed.
     * 
     * @param <code>database</code>
     *      Connection that will perform the migration
     * 
     * @param <code>parms</code>
     *      Parameters to use for the migration.
     * 
     * @param <code>execute</code>
     *      Indicates whether the migration statements should be executed
     *      (<code>true</code>) or returned (<code>false</code>) as SQL
     *      statements
     * 
     * @return If <code>execute</code> is <code>true</code> or migration was
     *      canceled by user or connection, this method always returns null.
     *      Otherwise it returns the array of migration-related SQL statements.
     */
    protected static String[] _migrate( SADatabase                      database,
                                        MigrateDatabaseParms            parms,
                                        boolean                         execute )
    throws SAException
    {
        // The owner and server names are quoted as string literals, not as identifiers, because
        // they are passed as values to the migration procedures and the INSERT.
        final String            LOCAL_OWNER_QUOTED = database.quoteString( parms.localOwnerName );
        final String            REMOTE_SERVER_QUOTED = database.quoteString( parms.remoteServerName );
           
        List<String>            commands = null;
        
        try
        {
            if( !execute )
            {
                commands = new ArrayList<String>();
            }
            
            // delete all rows in remote table list
            if( !_migrateExecuteOrAdd( database, commands, execute, "DELETE FROM dbo.migrate_remote_table_list" ) )
                // migration cancelled by user or connection
                return null;
    
            // insert user-chosen tables into the remote table list table
            String  strDatabaseName;
            String  strTableType;
            for( SARemoteTable remoteTable : parms.remoteTables )
            {
                strDatabaseName = remoteTable.getDatabaseName();
                strTableType = remoteTable.getType()._typeString;
    
    
                // An empty database name, owner or table type is stored as SQL NULL rather than an
                // empty string.
                if( !_migrateExecuteOrAdd( database, commands, execute, MessageText.format(
                                    "INSERT INTO dbo.migrate_remote_table_list " +
                                    "( server_name, database_name, owner_name, table_name, table_type ) " +
                                    "VALUES( {0}, {1}, {2}, {3}, {4} )",
                                    new Object[] 
                                    {
                                        REMOTE_SERVER_QUOTED,
                                        strDatabaseName == null || strDatabaseName.isEmpty() ?
                                            SQL_NULL : database.quoteString( strDatabaseName ),
                                        remoteTable.getOwner() == null || remoteTable.getOwner().isEmpty() ?
                                            SQL_NULL : database.quoteString( remoteTable.getOwner() ),
                                        database.quoteString( remoteTable.getName() ),
                                        strTableType == null || strTableType.isEmpty() ?
                                            SQL_NULL : database.quoteString( strTableType )
                                    } ) ) )
                {
                    // migration cancelled by user or connection
                    return null;
                }
            }
    
            // migrate the local tables
            if( !_migrateExecuteOrAdd( database, commands, execute, "CALL dbo.sa_migrate_create_tables( " + LOCAL_OWNER_QUOTED + " )" ) )
            {
                // migration cancelled by user or connection
                return null;
            }
    
            // migrate data for the local tables
            if( parms.migrateData )
            {
                if( !_migrateExecuteOrAdd( database, commands, execute, "CALL dbo.sa_migrate_data( " + LOCAL_OWNER_QUOTED + " )" ) )
                {
                    // migration cancelled by user or connection
                    return null;
                }
            }
    
            if( parms.migrateFKeys )
            {
                // create remote foreign key list for the migration
                if( !_migrateExecuteOrAdd( database, commands, execute, "CALL dbo.sa_migrate_create_remote_fks_list( " + REMOTE_SERVER_QUOTED + " )" ) )
                {
                    // migration cancelled by user or connection
                    return null;
                }
    
                // migrate foreign keys
                if( !_migrateExecuteOrAdd( database, commands, execute, "CALL dbo.sa_migrate_create_fks( " + LOCAL_OWNER_QUOTED + " )" ) )
                {
                    // migration cancelled by user or connection
                    return null;
                }
            }
    
            // remove proxy tables defined locally for the migration
            if( parms.dropProxyTables )
            {
                String strDropTablesSQL = "CALL dbo.sa_migrate_drop_proxy_tables( " + LOCAL_OWNER_QUOTED + " )";
                if( !_migrateExecuteOrAdd( database, commands, execute, strDropTablesSQL ) )
                {
                    // migration cancelled by user or connection
                    return null;
                }
            }
        }
        catch( SAException ex )
        {
            ex.setLocalizedMessage( MessageText.format(
                                SAUtils.getLocalizedString( "DATABASE_ERRM_MIGRATE_DATABASE_FAILED" ),
                                new Object[] { parms.remoteServerName, database.getName() } ) );
            throw ex;
        }
        
        // In execute mode the commands list is never created, so null is returned.
        return execute ? null : commands.toArray( new String[ commands.size() ] );
    }
    
    /**
     * Utility used by {@link #_migrate(SADatabase, MigrateDatabaseParms, boolean)}
     * to either execute migration statements or add them to a list of
     * statements to be returned to the caller
     * 
     * @param <code>database</code>
     *      Connection that will execute migration statements
     * 
     * @param <code>commands</code>
     *      List to which commands should be added
     * 
     * @param <code>execute</code>
     *      Indicates whether the migration statements should be executed
     *      (<code>true</code>) or returned (<code>false</code>) as SQL
     *      statements
     * 
     * @param <code>command</code>
     *      Command to execute or to add to <code>commands</code>
     * 
     * @return <code>true</code> method call succeeded, <code>false</code>
     *      if operation was cancelled
     */
    protected static boolean _migrateExecuteOrAdd( SADatabase       database,
                                                   List<String>     commands,
                                                   boolean          execute,
                                                   String           command )
    throws SAException
    {
        if( execute )
        {
            database.execute( command );
            // Checked after each statement; a cancelled statement stops the sequence so the later
            // steps do not run on partial results.
            if( database.wasLastStatementCancelled() )
            {
                // migration cancelled by user or connection
                return false;
            }
        }
        else
        {
            commands.add( command );
        }
        
        return true;
    }
        
    /**
     * Unloads the contents of a database
     * 
     * @param <code>nativeConnection</code>
     *      Native connection handle passed to native support
     * @param <code>dataOnly</code>
     *      Selects the error message used if the unload fails
     * @param <code>UnloadParms</code>
     *      Unload options
     */
    public static void unloadDatabase( Object               nativeConnection,
                                       boolean              dataOnly,
                                       UnloadParms          params )
    throws SAException
    {
        _unload( nativeConnection, dataOnly, params );
        
        return;
    }
    
    /**
     * Returns the command line options for a dbunload based on the indicated
     * unload options.
     * 
     * @param <code>UnloadParms</code>
     *      Unload options
     */
    public static String getDbunloadCommand( UnloadParms           params )
    {
        try
        {
            return _unload( null, false, params );
        }
        catch( SAException ex )
        {
            // Since there is no native connection we should never get a SAException
            throw new AssertionError( "Unexpected SAException: " + ex.getLocalizedMessage() );
        }
    }
    
    protected static String _unload( Object                      nativeConnection,
                                     boolean                     dataOnly,
                                     UnloadParms                 params ) throws SAException
    {
        ASAConnectionInfo   serverLoginParms;
        String              tempEngineName;
        
        if( params.isConnectedDatabase )
        {
            tempEngineName = null;
            // Works on a clone so the connection name and extra parameters added here do not
            // change the live database's connection info.
            serverLoginParms = (ASAConnectionInfo)params.database.getConnectionInfo().clone();
            serverLoginParms.connectionName = params.connectionName;
            if( serverLoginParms.otherParms != null && !serverLoginParms.otherParms.isEmpty() )
            {
                // Extra unload parameters, when given, are appended after a ';' to any existing ones.
                serverLoginParms.otherParms += params.otherUnloadParms != null ? ';' + params.otherUnloadParms : "";
            }
            else
            {
                serverLoginParms.otherParms = params.otherUnloadParms;
            }
        }
        else
        {
            // For a database that is not connected, the file is started under a generated engine
            // name passed to native support; this avoids clashing with a running engine.
            tempEngineName = createRandomEngineName();
            serverLoginParms = new ASAConnectionInfo();
            serverLoginParms.userid = params.userId;
            serverLoginParms.setPassword( params.password );
            serverLoginParms.databaseFile = params.databaseFileName;
            if( params.encryptionKey != null && !params.encryptionKey.isEmpty() )
            {
                serverLoginParms.setDatabaseEncryptionKey( params.encryptionKey );
            }
        }
        
        final String            serverLoginConnectionString = serverLoginParms.getConnectionString();
        // The check is case-insensitive; native support gets the flag so that it converts the
        // connection string to UTF-8 only when CharSet=UTF-8 is in it.
        final boolean           serverLoginConnectionStringIsUTF8 = _shouldConvertConnStrToUTF8( serverLoginConnectionString );
        final String            newEncryptionType;
        // The encryption type is only computed for a new-database reload. A null type becomes
        // NONE's property value.
        if( params.reloadType == ReloadType.NEW_DATABASE )
        {
            newEncryptionType = params.newEncryptionType != null ?
                                params.newEncryptionType._propertyValue :
                                EncryptionType.NONE._propertyValue;
        }
        else
        {
            newEncryptionType = null;
        }
        
        final String            reloadConnectionString;
        final ASAConnectionInfo reloadClientLoginParms;
        
        if( params.reloadType == ReloadType.EXISTING_DATABASE )
        {
            reloadClientLoginParms = (ASAConnectionInfo)params.existingDatabase.getConnectionInfo().clone();
            
            if( reloadClientLoginParms.otherParms != null && 
                !reloadClientLoginParms.otherParms.isEmpty() )
            {
                reloadClientLoginParms.otherParms += params.otherReloadParms != null ? ';' + params.otherReloadParms : "";
            }
            else
            {
                reloadClientLoginParms.otherParms = params.otherReloadParms;
            }
            
            reloadConnectionString = reloadClientLoginParms.getConnectionString();
        }
        else
        {
            reloadClientLoginParms = null;
            reloadConnectionString = null;
        }
        
        final boolean           reloadConnectionStringIsUTF8 = _shouldConvertConnStrToUTF8( reloadConnectionString );
        
        final int               TABLE_COUNT = params.tables != null ? params.tables.size() : 0;
        final int               VIEW_COUNT = params.views != null ? params.views.size() : 0;
        final int               OBJECT_COUNT = TABLE_COUNT + VIEW_COUNT;
        final String[]          objects;
        
        // Tables are listed before views, each as owner.name; objects is null when neither list
        // has entries.
        if( OBJECT_COUNT > 0 )
        {
            objects = new String[ OBJECT_COUNT ];
            int     i = 0;
            
            if( TABLE_COUNT > 0 )
            {
                for( SATable table : params.tables )
                {
                    objects[ i++ ] = table.getOwner() + '.' + table.getName();
                }
            }
            
            if( VIEW_COUNT > 0 )
            {
                for( SAView view : params.views )
                {
                    objects[ i++ ] = view.getOwner() + '.' + view.getName();
                }
            }
        }
        else
        {
            objects = null;
        }

        StringBuilder       command = new StringBuilder( 512 );

        
        //*********************************************************************
        // Build the dbunload command line.
        //*********************************************************************
        command
            .append( "dbunload -v" );
        
        if( serverLoginConnectionString != null && !serverLoginConnectionString.isEmpty() )
        {
            // password will be masked to avoid displaying in command-line preview
            ASAConnectionInfo   redactedClientLoginParms = (ASAConnectionInfo)serverLoginParms.clone();
            redactedClientLoginParms.connectionName = null;
            if( redactedClientLoginParms.isPasswordSet() )
            {
                redactedClientLoginParms.setPassword( "***" );
            }
            
            command
                .append( " -c \"" )
                .append( redactedClientLoginParms.getConnectionString() )
                .append( '"' );
        }

        // reload options
        switch( params.reloadType )
        {
            case NO_RELOAD:
            {
                command.append( " -r \"" ).append( params.reloadFileName ).append( '"');
                break;
            }
            case NEW_DATABASE:
            {
                // NEW_DATABASE requires newPageSize to be set; here it is read without a null
                // check.
                command
                    .append( " -an \"" ).append( params.newDatabaseFileName ).append( '"')
                    .append( " -ap " ).append( String.valueOf( params.newPageSize.getValue() ) )
                    .append( " -ea " ).append( newEncryptionType );

                if( params.newEncryptionKey != null && !params.newEncryptionKey.isEmpty() )
                {
                    command
                        .append( " -ek \"" )
                        .append( "***" )
                        .append( '"' );
                }

                // -kdi is emitted whenever the count is not 2000, including when it is 0 because
                // it was never set.
                if( params.newEncryptionKeyDerivations != KEY_DERIVATION_ITERATIONS_DEFAULT )
                {
                    command.append( " -kdi " ).append( String.valueOf( params.newEncryptionKeyDerivations ) );
                }

                if( params.newEncryptTables )
                {
                    command.append( " -et" );
                }
                break;
            }
            case EXISTING_DATABASE:
            {
                // password will be masked to avoid displaying in command-line preview
                ASAConnectionInfo   redactedClientLoginParms = (ASAConnectionInfo)reloadClientLoginParms.clone();
                redactedClientLoginParms.connectionName = null;
                if( redactedClientLoginParms.isPasswordSet() )
                {
                    redactedClientLoginParms.setPassword( "***" );
                }
                command.append( " -ac \"" ).append( redactedClientLoginParms.getConnectionString() ).append( '"' );
                break;
            }
            default:
            {
                throw new AssertionError( "Unexpected reload type: " + params.reloadType );
            }
        }
        if( params.removeEncryptionFromTables )
        {
            command.append( " -er" );
        }
        
        // reload structure/data options
        if( params.unloadStructure && !params.unloadData )
        {
            command.append( " -n" );
        }
        else if( !params.unloadStructure && params.unloadData )
        {
            command.append( " -d" );
        }
        
        if( params.unloadData )
        {
            if( !params.orderData )
            {
                command.append( " -u" );
            }
            // The two internal flags choose one of four switches, in unload-then-reload order: i
            // means internal, x means external.
            if( params.internalUnload && params.internalReload )
            {
                command.append( " -ii" );
            }
            else if( params.internalUnload && !params.internalReload )
            {
                command.append( " -ix" );
            }
            else if( !params.internalUnload && params.internalReload )
            {
                command.append( " -xi" );
            }
            else
            {
                command.append( " -xx" );
            }
        }
        
        if( params.refreshMaterializedViews )
        {
            command.append( " -g" );
        }
        
        // password hash options
        if( params.unloadPasswordHashes )
        {
            command.append( " -up" );
        }

        if( params.continueAfterError )
        {
            command.append( " -ae" );
        }
        
        if( params.makeAuxiliary )
        {
            command.append( " -k" );
        }
        
        if( params.profilingUsesSingleDBspace )
        {
            command.append( " -kd" );
        }
        
        if( params.suppressReloadStatusMessages )
        {
            command.append( " -qr" );
        }
        
        if( params.replaceExistingSQLScriptFile )
        {
            command.append( " -y" );
        }
        
        // tables to unload options
        if( objects != null && objects.length > 0 )
        {
            final String strTableList = SQLAnyUtils.buildStringList( objects, ",", '\0', '\0', false, false );
            
            command.append( " -t \"" ).append( strTableList ).append('"' );
        }
        
        // unload directory
        if( params.unloadData && params.reloadType == ReloadType.NO_RELOAD )
        {
            command.append( " \"" ).append( params.unloadDirectoryName ).append( '"' );
        }

        
        //*********************************************************************
        // Perform the unload if a valid native connection was supplied.
        //*********************************************************************
        String                      commandString = command.toString();
        
        // Without a native connection, only the command text is built; getDbunloadCommand relies
        // on this to never throw.
        if( nativeConnection != null )
        {
            try
            {
                if( NativeSupport.unloadDatabase(
                            nativeConnection,
                            serverLoginConnectionString,
                            serverLoginConnectionStringIsUTF8,
                            params.reloadType != null ? params.reloadType._nativeSupportValue : ReloadType.NO_RELOAD._nativeSupportValue,
                            params.reloadFileName,
                            params.unloadDirectoryName,
                            params.newDatabaseFileName,
                            params.newPageSize != null ? params.newPageSize.getValue() : 0,
                            params.newEncryptionKey,
                            params.newEncryptionKeyDerivations,
                            newEncryptionType,
                            params.newEncryptTables,
                            reloadConnectionString,
                            reloadConnectionStringIsUTF8,
                            params.unloadStructure,
                            params.unloadData,
                            params.orderData,
                            params.internalUnload,
                            params.internalReload,
                            params.removeEncryptionFromTables,
                            params.refreshMaterializedViews,
                            params.unloadPasswordHashes,
                            params.continueAfterError,
                            params.preserveIds,
                            params.makeAuxiliary,
                            params.profilingUsesSingleDBspace,
                            params.suppressReloadStatusMessages,
                            params.replaceExistingSQLScriptFile,
                            params.dbdiffAnnotations,
                            tempEngineName,
                            objects
                        ) != 0 )
                {
                    throw new SAException( MessageText.format(
                            SAUtils.getLocalizedString( 
                                dataOnly ? "DBTOOLS_ERRM_UNLOAD_DATA_FAILED" : "DBTOOLS_ERRM_UNLOAD_DATABASE_FAILED" ),
                            new Object[] { params.isConnectedDatabase ? params.database.getName() : params.databaseFileName } ) );
                    
                }
            }
            catch( UnsatisfiedLinkError ex )
            {
                throw new SAException( ex.toString() + '\n' + 
                        MessageText.format(
                                SAUtils.getLocalizedString( 
                                    dataOnly ? "DBTOOLS_ERRM_UNLOAD_DATA_FAILED" : "DBTOOLS_ERRM_UNLOAD_DATABASE_FAILED" ),
                                new Object[] { params.isConnectedDatabase ? params.database.getName() : params.databaseFileName } ) 
                                );
            }
        }
        
        return commandString;
    }
    
    /**
     * Extracts a database.
     * 
     * @param <code>nativeConnection</code>
     *      Native connection handle passed to native support
     * @param <code>ExtractParms</code>
     *      Extract database options
     */
    public static void extractDatabase( Object               nativeConnection,
                                        ExtractParms         params )
    throws SAException
    {
        _extract( nativeConnection, params );
        
        return;
    }
    
    /**
     * Returns the command line options for a dbxtract based on the indicated
     * extract database options.
     * 
     * @param <code>ExtractParms</code>
     *      Extract database options
     */
    public static String getDbxtractCommand( ExtractParms       params )
    {
        try
        {
            return _extract( null, params );
        }
        catch( SAException ex )
        {
            // Since there is no native connection we should never get a SAException
            throw new AssertionError( "Unexpected SAException: " + ex.getLocalizedMessage() );
        }
    }
    
    protected static String _extract( Object               nativeConnection,
                                      ExtractParms         params ) throws SAException
    {
        // Unlike unload, extract always uses the connected database and does not append extra
        // parameters.
        ASAConnectionInfo           serverLoginParms = (ASAConnectionInfo)params.database.getConnectionInfo().clone();
        
        serverLoginParms.connectionName = params.connectionName;
        
        final String                serverLoginConnectionString = serverLoginParms.getConnectionString();
        final boolean               serverLoginConnectionStringIsUTF8 = _shouldConvertConnStrToUTF8( serverLoginConnectionString );
        final String                newEncryptionType;
        
        if( params.reloadType == ReloadType.NEW_DATABASE )
        {
            newEncryptionType = params.newEncryptionType != null ?
                                params.newEncryptionType._propertyValue :
                                EncryptionType.NONE._propertyValue;
        }
        else
        {
            newEncryptionType = null;
        }
        
        final String                reloadConnectionString;
        final ASAConnectionInfo     reloadClientLoginParms;
        
        if( params.reloadType == ReloadType.EXISTING_DATABASE )
        {
            reloadClientLoginParms = (ASAConnectionInfo)params.existingDatabase.getConnectionInfo().clone();
            reloadConnectionString = reloadClientLoginParms.getConnectionString();
        }
        else
        {
            reloadClientLoginParms = null;
            reloadConnectionString = null;
        }
        
        final boolean               reloadConnectionStringIsUTF8 = _shouldConvertConnStrToUTF8( reloadConnectionString );

        StringBuilder       command = new StringBuilder( 512 );

        
        //*********************************************************************
        // Build the dbxtract command line.
        //*********************************************************************
        command
            .append( "dbxtract -v" );
        
        if( serverLoginConnectionString != null && !serverLoginConnectionString.isEmpty() )
        {
            // password will be masked to avoid displaying in command-line preview
            ASAConnectionInfo   redactedClientLoginParms = (ASAConnectionInfo)params.database.getConnectionInfo().clone();
            redactedClientLoginParms.connectionName = null;
            if( redactedClientLoginParms.isPasswordSet() )
            {
                redactedClientLoginParms.setPassword( "***" );
            }
            
            command
                .append( " -c \"" )
                .append( redactedClientLoginParms.getConnectionString() )
                .append( '"' );
        }

        // reload options
        switch( params.reloadType )
        {
            case NO_RELOAD:
            {
                command.append( " -r \"" ).append( params.reloadFileName ).append( '"');
                break;
            }
            case NEW_DATABASE:
            {
                command
                    .append( " -an \"" ).append( params.newDatabaseFileName ).append( '"')
                    .append( " -ap " ).append( String.valueOf( params.newPageSize.getValue() ) )
                    .append( " -ea " ).append( newEncryptionType );

                if( params.newEncryptionKey != null && !params.newEncryptionKey.isEmpty() )
                {
                    command
                        .append( " -ek \"" )
                        .append( "***" )
                        .append( '"' );
                }

                if( params.newEncryptionKeyDerivations != KEY_DERIVATION_ITERATIONS_DEFAULT )
                {
                    command.append( " -kdi " ).append( String.valueOf( params.newEncryptionKeyDerivations ) );
                }

                if( params.newEncryptTables )
                {
                    command.append( " -et" );
                }
                break;
            }
            case EXISTING_DATABASE:
            {
                // password will be masked to avoid displaying in command-line preview
                ASAConnectionInfo   redactedClientLoginParms = (ASAConnectionInfo)reloadClientLoginParms.clone();
                redactedClientLoginParms.connectionName = null;
                if( redactedClientLoginParms.isPasswordSet() )
                {
                    redactedClientLoginParms.setPassword( "***" );
                }
                command.append( " -ac \"" ).append( redactedClientLoginParms.getConnectionString() ).append( '"' );
                break;
            }
            default:
            {
                throw new AssertionError( "Unexpected reload type: " + params.reloadType );
            }
        }
        if( params.removeEncryptionFromTables )
        {
            command.append( " -er" );
        }
        
        // reload structure/data options
        if( params.extractStructure && !params.extractData )
        {
            command.append( " -n" );
        }
        else if( !params.extractStructure && params.extractData )
        {
            command.append( " -d" );
        }
        
        if( params.extractData )
        {
            if( !params.orderData )
            {
                command.append( " -u" );
            }
            if( params.internalExtract && params.internalReload )
            {
                command.append( " -ii" );
            }
            else if( params.internalExtract && !params.internalReload )
            {
                command.append( " -ix" );
            }
            else if( !params.internalExtract && params.internalReload )
            {
                command.append( " -xi" );
            }
            else
            {
                command.append( " -xx" );
            }
        }
        
        if( params.refreshMaterializedViews )
        {
            command.append( " -g" );
        }
        
        // password hash options
        if( params.extractPasswordHashes )
        {
            command.append( " -up" );
        }

        if( params.continueAfterError )
        {
            command.append( " -ae" );
        }
        
        // The isolation level is always emitted, even when it is 0.
        command.append(" -l ").append( params.isolationLevel);
        
        if( !params.startSubscriptions )           
        {
            command.append( " -b " );
        } 
        
        if( !params.includeForeignKeys )           
        {
            command.append( " -xf " );
        }
        
        if( !params.includeProcedures )           
        {
            command.append( " -xp " );
        }

        if( !params.includeTriggers )           
        {
            command.append( " -xt " );
        }

        if( !params.includeViews )           
        {
            command.append( " -xv " );
        }
        
        if( params.fullyQualifiedPublications )           
        {
            command.append( " -f " );
        }  
        
        // extract directory
        if( params.extractData && params.reloadType == ReloadType.NO_RELOAD )
        {
            command.append( " \"" ).append( params.extractDirectoryName ).append( '"' );
        }
        
        // remote user
        command.append(' ').append(params.remoteUserName);

        
        //*********************************************************************
        // Perform the Extract database if a valid native connection was supplied.
        //*********************************************************************
        String                      commandString = command.toString();
        
        if( nativeConnection != null )
        {
            try
            {
                if( NativeSupport.extractDatabase(
                            nativeConnection,
                            serverLoginConnectionString,
                            serverLoginConnectionStringIsUTF8,
                            params.reloadType != null ? params.reloadType._nativeSupportValue : ReloadType.NO_RELOAD._nativeSupportValue,
                            params.reloadFileName,
                            params.extractDirectoryName,
                            params.newDatabaseFileName,
                            params.newPageSize != null ? params.newPageSize.getValue() : 0,
                            params.newEncryptionKey,
                            params.newEncryptionKeyDerivations,
                            newEncryptionType,
                            params.newEncryptTables,
                            reloadConnectionString,
                            reloadConnectionStringIsUTF8,
                            params.extractStructure,
                            params.extractData,
                            params.orderData,
                            params.internalExtract,
                            params.internalReload,
                            params.removeEncryptionFromTables,
                            params.refreshMaterializedViews,
                            params.extractPasswordHashes,
                            params.continueAfterError,
                            params.isolationLevel,
                            params.remoteUserName,
                            params.startSubscriptions,
                            params.includeForeignKeys,
                            params.includeProcedures,
                            params.includeTriggers,
                            params.includeViews,
                            params.fullyQualifiedPublications
                            ) != 0 )
                {
                    throw new SAException( MessageText.format(
                            SAUtils.getLocalizedString( "DBTOOLS_ERRM_EXTRACT_DATABASE_FAILED" ),
                            new Object[] { params.database.getName() } ) );
                    
                }
            }
            catch( UnsatisfiedLinkError ex )
            {
                throw new SAException( ex.toString() + '\n' + 
                        MessageText.format(
                                SAUtils.getLocalizedString( "DBTOOLS_ERRM_EXTRACT_DATABASE_FAILED" ),
                                new Object[] { params.database.getName() } ) 
                                );
            }
        }
        
        return commandString;
    }
    
    protected static boolean _shouldConvertConnStrToUTF8( String connStr )
    {
        // A null connection string means there is no reload or server login, so no conversion is
        // needed.
        if( connStr == null )
            return false;
        
        connStr = connStr.toLowerCase( Locale.ENGLISH );
        
        return connStr.contains( "charset=utf-8" );
    }
    
    /**
     * Generates a text file of SQL statements representing database operations
     * that have been recorded in a database transaction log file.
     * 
     * @param <code>nativeConnection</code>
     *      Native connection handle passed to native support
     * @param <code>TranslateLogFileParms</code>
     *      Options to use during transaction log file translation
     */
    public static void translateLogFile( Object                  nativeConnection,
                                         TranslateLogFileParms   params )
    throws SAException
    {
         _translate( nativeConnection, params );
        
        return;
    }
    
    /**
     * Returns the dbtran command line options for the given transaction log
     * file and dbtran options.
     * 
     * @param <code>TranslateLogFileParms</code>
     *      Options to use during transaction log file translation
     */
    public static String getDbtranCommand( TranslateLogFileParms    params )
    {
        try
        {
            return _translate( null, params );
        }
        catch( SAException ex )
        {
            // Since there is no native connection we should never get a SAException
            throw new AssertionError( "Unexpected SAException: " + ex.getLocalizedMessage() );
        }
    }
    
    protected static String _translate( Object                  nativeConnection,
                                        TranslateLogFileParms   params ) throws SAException
    {
        StringBuilder           command = new StringBuilder( 128 );
        
        command.append( "dbtran" );
        
        if( params.includeUncommitted )
        {
            command.append( " -a" );
        }
        
        if( params.encryptionKey != null && params.encryptionKey.length() > 0 )
        {
            // password will be masked to avoid displaying in command-line preview
            command
                .append( " -ek \"" )
                .append( "***" )
                .append( '"' );
        }
        
        // Starting from the last checkpoint takes priority; a specified checkpoint is used only
        // when its time is also given.
        if( params.fromLastCheckpoint )
        {
            command
                .append( " -f" );
        }
        else if( params.fromSpecifiedCheckpoint && params.checkpointTime != null )
        {
            command
                .append( " -j \"" )
                .append( params.checkpointTime )
                .append( '"' );
        }

        if( params.generateAnsiSQLOnly )
        {
            command
                .append( " -s" );
        }
        
        // Commenting out trigger-generated operations takes priority over including them.
        if( params.commentTriggerGenerated )
        {
            command
                .append( " -z" );
        }
        else if( params.includeTriggerGenerated )
        {
            command
                .append( " -t" );
        }
        
        // The user filter is ignored when translating for all users or when the list is empty.
        if( !(params.forAllUsers) )
        {
            if( params.users != null && params.users.length() > 0 )
            {
                command
                    .append( params.includeUsers ? " -u" : " -x" )
                    .append( " \"" )
                    .append( params.users )
                    .append( '\"' );
            }
        }
        
        // The log file and then the SQL output file are the last two positional arguments.
        command
            .append( " \"" )
            .append( params.logFileName )
            .append( '"' );
        
        command
            .append( " \"" )
            .append( params.sqlFileName )
            .append( '"' );

        
        //*********************************************************************
        // Perform the log file translation if a valid native connection was supplied.
        //*********************************************************************
        String                      commandString = command.toString();
        
        if( nativeConnection != null )
        {
            try
            {
                if( NativeSupport.translateLogFile(
                            nativeConnection,
                            params.logFileName,
                            params.encryptionKey,
                            params.sqlFileName,
                            params.includeUncommitted,
                            params.generateAnsiSQLOnly,
                            params.fromLastCheckpoint,
                            params.fromSpecifiedCheckpoint,
                            params.checkpointTime,
                            params.forAllUsers,
                            params.includeUsers,
                            params.users,
                            params.includeTriggerGenerated,
                            params.commentTriggerGenerated
                            ) != 0 )
                {
                    throw new SAException( MessageText.format(
                            SAUtils.getLocalizedString( "DBTOOLS_ERRM_TRANSLATE_LOG_FILE_FAILED" ),
                            new Object[] { params.logFileName } ) );
                    
                }
            }
            catch( UnsatisfiedLinkError ex )
            {
                throw new SAException( ex.toString() + '\n' + 
                        MessageText.format(
                                SAUtils.getLocalizedString( "DBTOOLS_ERRM_TRANSLATE_LOG_FILE_FAILED" ),
                                new Object[] { params.logFileName } ) 
                                );
            }
        }
        
        return commandString;
    }

    /**
     * Retrieves the log file settings for a database.
     *
     * @param <code>databaseFileName</code>
     *      Name of the database file for which the log settings will be retrieved
     *
     * @param <code>encryptionKey</code>
     *      The encryption key for the database file--null is allowed
     *
     * @return
     *      An instance of <code>LogFileSettings</code> representing the current
     *      log settings for the database
     *
     * @throws <code>SAException</code>
     *      If an error occurs
     */
    public static LogFileSettings getLogFileSettings( String databaseFileName, String encryptionKey )
    throws SAException
    {
        LogFileSettings settings = new LogFileSettings( databaseFileName, encryptionKey );

        try
        {
            // Native support fills settings by calling messageReceived. The messages are parsed
            // lazily on first access, after this returns.
            if( NativeSupport.getLogFileSettings(
                                settings,
                                databaseFileName,
                                encryptionKey
                    ) != 0 )
            {
                throw new SAException( MessageText.format(
                        SAUtils.getLocalizedString( "DBTOOLS_ERRM_GET_LOG_FILE_SETTINGS_FAILED" ),
                        new Object[] { databaseFileName } ) );
            }
        }
        catch( UnsatisfiedLinkError ex )
        {
            throw new SAException( ex.toString() + '\n' + 
                    MessageText.format(
                            SAUtils.getLocalizedString( "DBTOOLS_ERRM_GET_LOG_FILE_SETTINGS_FAILED" ),
                            new Object[] { databaseFileName } ) 
                            );
        }
        
        return settings;
    }

    /**
     * Updates the log file settings for a database to those contained in the
     * <code>LogFileSettings</code> object.
     *
     * @param <code>settings</code>
     *      An instance of <code>LogFileSettings</code> with new log settings
     *      for the database
     *
     * @throws <code>SAException</code>
     *      If an error occurs
     */
    public static void setLogFileSettings( LogFileSettings settings )
    throws SAException
    {
        _setLogFileSettings( true, settings );
    }

        
    /**
     * Return the dblog command line options for the given log file settings.
     * 
     * @param <code>settings</code>
     *      An instance of <code>LogFileSettings</code> with new log settings
     *      for the database
     */
    public static String getDblogCommand( LogFileSettings settings )
    {
        try
        {
            return _setLogFileSettings( false, settings );
        }
        catch( SAException ex )
        {
            // Since nothing is executed we should never get a SAException
            throw new AssertionError( "Unexpected SAException: " + ex.getLocalizedMessage() );
        }
    }

    /**
     * Shared by setLogFileSettings and getDblogCommand. Only the execute path calls native
     * support, so getDblogCommand never sees an SAException.
     */
    protected static String _setLogFileSettings( boolean execute, LogFileSettings settings ) throws SAException
    {
        StringBuilder           command = new StringBuilder( 128 );

        // Turning logging off also clears the mirror, offsets and generation number and sets all
        // three ignore flags. This must happen before the command is built, and it changes the
        // caller's settings object even when only the command text is wanted.
        if( settings.isLogFileNameModified() && settings.getLogFileName() == null )
        {
            //////////////////////////////////////
            // Turning logging off; reset the other log settings.
            ////
            settings.setMirrorLogFileName( null );
            settings.setStartingOffset( null );
            settings.setCurrentRelativeOffset( null );
            settings.setGenerationNumber( null );
            // The ignore flags have no modified marker, so once they are set to true here they are
            // emitted on every later dblog command for this settings object while a log exists.
            settings.setIgnoreLtmOffset(true);
            settings.setIgnoreSQLRemoteOffset(true);
            settings.setIgnoreDBMLSyncOffset(true);
            //////////////////////////////////////
        }

        command.append( "dblog" );

        if( settings.getEncryptionKey() != null && settings.getEncryptionKey().length() > 0 )
        {
            // password will be masked to avoid displaying in command-line preview
            command
                .append( " -ek \"" )
                .append( "***" )
                .append( '"' );
        }

        if( settings.isLogFileNameModified() )
        {
            if( settings.getLogFileName() != null )
            {
                command.append( " -t \"" ).append( settings.getLogFileName() ).append( '"' );
            }
            else
            {
                command.append( " -n" );
            }
        }

        // Mirror, generation, ignore-offset and offset switches are emitted only while a log file
        // exists; with logging off, only -n is emitted.
        if( settings.getLogFileName() != null )
        {
            if( settings.isMirrorLogFileNameModified() )
            {
                if( settings.getMirrorLogFileName() != null )
                {
                    command.append( " -m \"" ).append( settings.getMirrorLogFileName() ).append( '"' );
                }
                else
                {
                    command.append( " -r" );
                }
            }

            if( settings.isGenerationNumberModified() )
            {
                command.append( " -g " ).append( settings.getGenerationNumber() );
            }

            if( settings.getIgnoreLtmOffset() )
            {
                command.append( " -il" );
            }

            if( settings.getIgnoreSQLRemoteOffset() )
            {
                command.append( " -ir" );
            }

            if( settings.getIgnoreDBMLSyncOffset() )
            {
                command.append( " -is" );
            }

            if( settings.isCurrentRelativeOffsetModified() )
            {
                command
                    .append( " -x " )
                    .append( settings.getCurrentRelativeOffset() );
            }

            if( settings.isStartingOffsetModified() )
            {
                command
                    .append( " -z " )
                    .append( settings.getStartingOffset() );
            }
        }
        
        // finally, the database file name
        command.append( " \"" ).append( settings.getDatabaseFileName() ).append( '"' );

        String                      commandString = command.toString();
        
        // Native support gets the real key and the full settings; the returned command text keeps
        // the key masked.
        if( execute )
        {
            try
            {
                if( NativeSupport.setLogFileSettings(
                                    settings.isLogFileNameModified(),
                                    settings.getLogFileName() != null,
                                    settings.getLogFileName(),
                                    settings.isMirrorLogFileNameModified(),
                                    settings.getMirrorLogFileName() != null,
                                    settings.getMirrorLogFileName(),
                                    settings.isStartingOffsetModified(),
                                    settings.getStartingOffset(),
                                    settings.isCurrentRelativeOffsetModified(),
                                    settings.getCurrentRelativeOffset(),
                                    settings.isGenerationNumberModified(),
                                    settings.getGenerationNumber(),
                                    settings.getIgnoreLtmOffset(),
                                    settings.getIgnoreSQLRemoteOffset(),
                                    settings.getIgnoreDBMLSyncOffset(),
                                    settings.getDatabaseFileName(),
                                    settings.getEncryptionKey()
                        ) != 0 )
                {
                    throw new SAException( MessageText.format(
                            SAUtils.getLocalizedString( "DBTOOLS_ERRM_SET_LOG_FILE_SETTINGS_FAILED" ),
                            new Object[] { settings.getDatabaseFileName() } ) );
                }
            }
            catch( UnsatisfiedLinkError ex )
            {
                throw new SAException( ex.toString() + '\n' +
                        MessageText.format(
                                SAUtils.getLocalizedString( "DBTOOLS_ERRM_SET_LOG_FILE_SETTINGS_FAILED" ),
                                new Object[] { settings.getDatabaseFileName() } )
                                );
            }
        }
        
        return commandString;
    }
    
}
