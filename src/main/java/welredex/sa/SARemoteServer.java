package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.Icon;

public class SARemoteServer extends SAObject<SARemoteServer> {

   /**
    * Enumeration of all the remote server types.
    */
   public enum ServerType {

      SQL_ANYWHERE( SAUtils.getLocalizedString( "REMSERVER_SRV_TYPE_SQL_ANYWHERE" ),
                    null,
                    true,
                    false,
                    true ),
      ULTRALITE( SAUtils.getLocalizedString( "REMSERVER_SRV_TYPE_ULTRALITE" ),
                 Integer.valueOf( 1100 ),
                 false,
                 false,
                 true ),
      SYBASE_ASE( SAUtils.getLocalizedString( "REMSERVER_SRV_TYPE_SAP_ASE" ),
                  null,
                  true,
                  true,
                  true ),
      SYBASE_IQ( SAUtils.getLocalizedString( "REMSERVER_SRV_TYPE_SAP_IQ" ),
                 Integer.valueOf( 1200 ),
                 true,
                 false,
                 true ),
      SAP_HANA( SAUtils.getLocalizedString( "REMSERVER_SRV_TYPE_SAP_HANA" ),
                Integer.valueOf( 1600 ),
                false,
                true,
                true ),
      IBM_DB2( SAUtils.getLocalizedString( "REMSERVER_SRV_TYPE_IBM_DB2" ),
               null,
               false,
               true,
               true ),
      MS_SQL_SERVER( SAUtils.getLocalizedString( "REMSERVER_SRV_TYPE_MICROSOFT_SQL_SERVER" ),
                     null,
                     false,
                     true,
                     true ),
      MS_ACCESS( SAUtils.getLocalizedString( "REMSERVER_SRV_TYPE_MICROSOFT_ACCESS" ),
                 Integer.valueOf( 1100 ),
                 false,
                 true,
                 false ),
      ORACLE( SAUtils.getLocalizedString( "REMSERVER_SRV_TYPE_ORACLE" ),
              null,
              false,
              true,
              true ),
      MY_SQL( SAUtils.getLocalizedString( "REMSERVER_SRV_TYPE_MY_SQL" ),
              Integer.valueOf( 1100 ),
              false,
              true,
              true ),
      ADS( SAUtils.getLocalizedString( "REMSERVER_SRV_TYPE_ADVANTAGE_DATABASE_SERVER" ),
           Integer.valueOf( 1100 ),
           false,
           true,
           true ),
      GENERIC( SAUtils.getLocalizedString( "REMSERVER_SRV_TYPE_GENERIC" ),
               null,
               false,
               true,
               false );

      /**
       * The localized name.
       */
      protected String _localizedName;

      /**
       * The minimum canonical server version supported by this server type or <code>null</code> if unknown or
       * unsupported. Canonical versions are of the form <code>majorVersion * 100</code>.
       */
      protected Integer _minimumCanonicalServerVersion;

      /**
       * <code>true</code> if this server type is supported by the JDBC server class.
       */
      protected boolean _isJDBCSupported;

      /**
       * <code>true</code> if this server type supports a remote database name.
       */
      protected boolean _isRemoteDatabaseNameSupported;

      /**
       * <code>true</code> if remote primary key metadata is properly supported for this server type.
       */
      protected boolean _isRemotePrimaryKeySupportGuaranteed;

      /**
       * Constructs a new <code>ServerType</code> enumeration.
       *
       * @param localizedName                     The localized name.
       * @param minimumCanonicalServerVersion     The minimum canonical server version supported by this server type or
       *                                          <code>null</code> if unknown or unsupported.
       * @param isJDBCSupported                   <code>true</code> if this server type is supported by the JDBC server
       *                                          class.
       * @param isRemoteDatabaseNameSupported     <code>true</code> if this server type supports a remote database name.
       * @param isRemotePrimaryKeySupportGuaranteed
       *                                          <code>true</code> if remote primary key metadata is properly supported
       *                                          for this server type.
       */
      ServerType( String localizedName,
                  Integer minimumCanonicalServerVersion,
                  boolean isJDBCSupported,
                  boolean isRemoteDatabaseNameSupported,
                  boolean isRemotePrimaryKeySupportGuaranteed ) {
         _localizedName = localizedName;
         _minimumCanonicalServerVersion = minimumCanonicalServerVersion;
         _isJDBCSupported = isJDBCSupported;
         _isRemoteDatabaseNameSupported = isRemoteDatabaseNameSupported;
         _isRemotePrimaryKeySupportGuaranteed = isRemotePrimaryKeySupportGuaranteed;
      }

      /**
       * Returns the localized name of this server type.
       *
       * @return The localized name of this server type.
       */
      public String getLocalizedName() {
         return _localizedName;
      }

      /**
       * Returns the minimum canonical server version supported by this server type, or <code>null</code> if unknown or
       * unsupported.
       *
       * @return The minimum canonical server version supported by this server type, or <code>null</code> if unknown or
       *         unsupported. Canonical versions are of the form <code>majorVersion * 100</code>.
       */
      public Integer getMinimumCanonicalServerVersion() {
         return _minimumCanonicalServerVersion;
      }

      /**
       * Returns whether this server type supports the JDBC server class.
       *
       * @return <code>true</code> if this server type supports the JDBC server class, <code>false</code> otherwise.
       */
      public boolean isJDBCSupported() {
         return _isJDBCSupported;
      }

      /**
       * Returns whether this server type supports a remote database name.
       *
       * @return <code>true</code> if this server type supports a remote database name, <code>false</code> otherwise.
       */
      public boolean isRemoteDatabaseNameSupported() {
         return _isRemoteDatabaseNameSupported;
      }

      /**
       * Returns whether remote primary key metadata is properly supported for this server type.
       *
       * @return <code>true</code> if remote primary key metadata is properly supported for this server type,
       *         <code>false</code> otherwise.
       */
      public boolean isRemotePrimaryKeySupportGuaranteed() {
         return _isRemotePrimaryKeySupportGuaranteed;
      }
   }

   /**
    * Enumeration of all the remote server connection types.
    */
   public enum ConnectionType {

      ODBC( SAUtils.getLocalizedString( "REMSERVER_CONN_TYPE_ODBC" ) ),
      JDBC( SAUtils.getLocalizedString( "REMSERVER_CONN_TYPE_JDBC" ) );

      /**
       * The localized name.
       */
      protected String _localizedName;

      /**
       * Constructs a new <code>ConnectionType</code> enumeration.
       *
       * @param localizedName The localized name.
       */
      ConnectionType( String localizedName ) {
         _localizedName = localizedName;
      }

      /**
       * Returns the localized name of this connection type.
       *
       * @return The localized name of this connection type.
       */
      public String getLocalizedName() {
         return _localizedName;
      }
   }

   /**
    * Enumeration of all the remote server classes (<code>SYS.ISYSSERVER.srvclass</code> values).
    */
   protected enum ServerClass {

      SQL_ANYWHERE_ODBC( ServerType.SQL_ANYWHERE, ConnectionType.ODBC, "saodbc", "asaodbc" ),
      MIRROR( ServerType.SQL_ANYWHERE, ConnectionType.ODBC, "mirror", null ),
      SQL_ANYWHERE_JDBC( ServerType.SQL_ANYWHERE, ConnectionType.JDBC, "sajdbc", "asajdbc" ),
      ULTRALITE_ODBC( ServerType.ULTRALITE, ConnectionType.ODBC, "ulodbc", null ),
      SYBASE_ASE_ODBC( ServerType.SYBASE_ASE, ConnectionType.ODBC, "aseodbc", null ),
      SYBASE_ASE_JDBC( ServerType.SYBASE_ASE, ConnectionType.JDBC, "asejdbc", null ),
      SYBASE_IQ_ODBC( ServerType.SYBASE_IQ, ConnectionType.ODBC, "iqodbc", null ),
      SYBASE_IQ_JDBC( ServerType.SYBASE_IQ, ConnectionType.JDBC, "iqjdbc", null ),
      SAP_HANA_ODBC( ServerType.SAP_HANA, ConnectionType.ODBC, "hanaodbc", null ),
      IBM_DB2_ODBC( ServerType.IBM_DB2, ConnectionType.ODBC, "db2odbc", null ),
      MS_SQL_SERVER_ODBC( ServerType.MS_SQL_SERVER, ConnectionType.ODBC, "mssodbc", null ),
      MS_ACCESS_ODBC( ServerType.MS_ACCESS, ConnectionType.ODBC, "msaccessodbc", null ),
      ORACLE_ODBC( ServerType.ORACLE, ConnectionType.ODBC, "oraodbc", null ),
      MY_SQL_ODBC( ServerType.MY_SQL, ConnectionType.ODBC, "mysqlodbc", null ),
      ADS_ODBC( ServerType.ADS, ConnectionType.ODBC, "adsodbc", null ),
      GENERIC_ODBC( ServerType.GENERIC, ConnectionType.ODBC, "odbc", null );

      /**
       * The server type.
       */
      protected ServerType _serverType;

      /**
       * The connection type.
       */
      protected ConnectionType _connectionType;

      /**
       * The server class (<code>SYS.ISYSSERVER.srvclass</code> value).
       */
      protected String _srvclass;

      /**
       * The deprecated server class value or <code>null</code> if none exists.
       */
      protected String _srvclassDeprecated;

      /**
       * The server class SQL keyword.
       */
      protected String _sqlKeyword;

      /**
       * Returns the enumerated server class for the specified server class value.
       *
       * @param  srvclass The server class value.
       *
       * @return The enumerated server class for the specified server class value.
       */
      protected static ServerClass _decode( String srvclass ) {
         // Both current and deprecated srvclass values map to the same enumeration, so older
         // catalog values decode to the current class.
         ServerClass serverClass = SERVER_CLASS_MAP.get( srvclass );

         // With assertions disabled an unknown srvclass returns null, and callers then fail on the
         // null dereference.
         assert serverClass != null : "Unexpected SYS.ISYSSERVER.srvclass: \"" + srvclass + '"';

         return serverClass;
      }

      /**
       * Returns the SQL keyword of the server class matching the specified server type and connection type.
       *
       * @param  serverType     The remote server type.
       * @param  connectionType The connection type.
       *
       * @return The SQL keyword of the server class matching the specified server type and connection type.
       */
      protected static String _getSQLKeyword( ServerType serverType, ConnectionType connectionType ) {
         // The first class matching both type and connection type wins; MIRROR is declared after
         // SQL_ANYWHERE_ODBC, so SQL Anywhere over ODBC always yields "SAODBC", never "MIRROR".
         for ( ServerClass serverClass : values() ) {
            if ( serverClass._serverType == serverType && serverClass._connectionType == connectionType ) {
               return serverClass._sqlKeyword;
            }
         }

         // Pairs with no defined class, such as ULTRALITE with JDBC, reach this error; setters do
         // not check the combination beforehand.
         throw new AssertionError( "Server class does not exist for specified server type \"" + serverType +
                                   "\" and connection type \"" + connectionType + '"' );
      }

      /**
       * Constructs a new <code>ServerClass</code> enumeration.
       *
       * @param serverType           The server type.
       * @param connectionType       The connection type.
       * @param srvclass             The server class.
       * @param srvclassDeprecated   The deprecated server class value.
       */
      ServerClass( ServerType serverType, ConnectionType connectionType, String srvclass, String srvclassDeprecated ) {
         _serverType = serverType;
         _connectionType = connectionType;
         _srvclass = srvclass;
         _srvclassDeprecated = srvclassDeprecated;
         // The SQL keyword is the srvclass value upper-cased with an English locale so the result
         // does not vary with the default locale, e.g. "saodbc" becomes "SAODBC".
         _sqlKeyword = _srvclass.toUpperCase( Locale.ENGLISH );
      }
   }

   /**
    * Map providing access to the {@link ServerClass server class} for a specified <code>SYS.ISYSSERVER.SRVCLASS</code>
    * value.
    */
   protected static final Map<String, ServerClass> SERVER_CLASS_MAP;

   static {
      // Every value, including the deprecated ones, must be distinct; a duplicate key would
      // silently overwrite the earlier class.
      SERVER_CLASS_MAP = new HashMap<String, ServerClass>();

      for ( ServerClass serverClass : ServerClass.values() ) {
         SERVER_CLASS_MAP.put( serverClass._srvclass, serverClass );

         if ( serverClass._srvclassDeprecated != null ) {
            SERVER_CLASS_MAP.put( serverClass._srvclassDeprecated, serverClass );
         }
      }
   }

   /**
    * Static method to build the remote server remote object location based on the specified location parts and
    * delimiter.
    *
    * @param  part1     The first part of the location which can be the server name (for home queries) or the
    *                   URL/connection string (for pass-through queries).
    * @param  part2     The second part of the location the owner name (for home queries) or null.
    * @param  part3     The third part of the location the table/procedure name (for home queries) or null.
    * @param  part4     The fourth part of the location the database name.
    * @param  delimiter The character used to delimit the object information.
    *
    * @return The remote server remote object location.
    */
   public static String buildLocation( String part1, String part2, String part3, String part4, char delimiter ) {
      // Only ';' and '.' are accepted so that parseLocation can recover the parts; it recognises
      // no other delimiter.
      if ( delimiter != ';' && delimiter != '.' ) {
         throw new IllegalArgumentException( "Invalid delimiter character: '" + delimiter + "'" );
      }

      StringBuilder buffer = new StringBuilder( 128 );

      // part1 and part4 are appended unconditionally, so a null value is written as the text
      // "null"; part2 and part3 are left empty when null or empty, e.g. ("srv", null, "t1", "db",
      // '.') gives "srv..t1.db".
      buffer.append( part1 ).append( delimiter );

      if ( part2 != null && !part2.isEmpty() ) {
         buffer.append( part2 );
      }

      buffer.append( delimiter );

      if ( part3 != null && !part3.isEmpty() ) {
         buffer.append( part3 );
      }

      // The result always has exactly three delimiters, matching the four-part shape parseLocation
      // requires.
      buffer.append( delimiter ).append( part4 );

      return buffer.toString();
   }

   /**
    * Static method to parse the remote server remote object location into constituent parts.
    *
    * @param  location   The remote server remote object location.
    * @param  escapeChar The escape character or null.
    *
    * @return An array containing the 4 location parts (part1, part2, part 3, part4) or null if the location is null or
    *         empty.
    */
   public static String[] parseLocation( String location, Character escapeChar ) {
      if ( location == null || location.isEmpty() ) {
         return null;
      }

      List<String> tokens = new ArrayList<String>();
      boolean contains_semicolon = false;

      // The delimiter is chosen by scanning first: any unescaped ';' makes ';' the delimiter,
      // otherwise '.' is used. This lets connection strings or URLs containing dots be stored in
      // the first part when ';' delimits, e.g. "srv;dbo;t1;db" splits on ';' while "srv.dbo.t1.db"
      // splits on '.'.
      for ( int i = 0, length = location.length(); i < length; i++ ) {
         if ( location.charAt( i ) == ';' ) {
            // A delimiter counts as escaped only when the single preceding character equals
            // escapeChar; a delimiter at index 0 can never be escaped. The escape character itself
            // is kept in the returned token.
            if ( escapeChar == null || i == 0 || location.charAt( i - 1 ) != escapeChar.charValue() ) {
               contains_semicolon = true;
               break;
            }
         }
      }

      char delimiter = ( contains_semicolon ? ';' : '.' );
      int location_index = 0;

      // Each unescaped delimiter closes the current token, so adjacent delimiters produce empty
      // tokens, e.g. "srv;;;db" yields {"srv", "", "", "db"}.
      for ( int j = 0, length = location.length(); j < length; j++ ) {
         if ( location.charAt( j ) == delimiter ) {
            if ( escapeChar == null || j == 0 || location.charAt( j - 1 ) != escapeChar.charValue() ) {
               tokens.add( location.substring( location_index, j ) );
               location_index = j + 1;
            }
         }
      }

      // The text after the last delimiter is always added, so a trailing delimiter produces an
      // empty fourth part.
      tokens.add( location.substring( location_index ) );

      // Exactly four parts are required and the first must be non-empty; "a.b.c" (three parts) or
      // ";x;y;z" (empty first part) are rejected.
      if ( tokens.size() != 4 || tokens.get( 0 ).isEmpty() ) {
         throw new IllegalArgumentException( "Can't parse location: \"" + location + '"' +
                                             ( escapeChar != null ? " with escape char '" + escapeChar + "'" : "" ) );
      }

      return tokens.toArray( new String[4] );
   }

   /**
    * Static method to test the database connection associated with the specified remote server.
    * <p/>
    * A temporary remote server, and optionally a temporary external login for it, is created for the test and the
    * temporary remote server is deleted afterwards.
    *
    * @param  remoteServer The remote server to be tested.
    * @param  externLogin  The external login to be associated with a temporary remote server or <code>null</code> if no
    *                      external login is required in order to connect to the remote server.
    * @param  password     The password to be used. If this value is <code>null</code> then the password defined in the
    *                      external login will be used.
    *
    * @throws SAException  If the connection is not working.
    */
   public static void testConnection( SARemoteServer remoteServer, SAExternalLogin externLogin, String password )
      throws SAException
   {
      SADatabase database = remoteServer.getDatabase();
      // The temporary name is derived from the existing name and limited to 128 characters so it
      // can coexist with the original remote server during the test.
      String tempRemoteServerName = database.createTemporaryObjectName( remoteServer.getName(), 128 );
      SARemoteServer tempRemoteServer = null;

      try {
         // A temporary remote server is duplicated from the specified remote server for use in testing the connection

         tempRemoteServer = remoteServer.duplicate();
         tempRemoteServer.setDatabase( database );
         tempRemoteServer.setName( tempRemoteServerName );
         tempRemoteServer.create();

         // If an external login is provided then a temporary external login is created for it.

         if ( externLogin != null ) {
            SAExternalLogin tempExternLogin = externLogin.duplicate();

            tempExternLogin.setDatabase( database );
            // The temporary external login is bound to the temporary server name, not the
            // original, so the test runs with the given credentials.
            tempExternLogin.setServerName( tempRemoteServerName );
            // A null password falls back to the password stored in the supplied external login.
            tempExternLogin.setPassword( ( password != null ?
               password : externLogin._password ) );

            tempExternLogin.create();
         }

         // Remote server connection is tested.
         tempRemoteServer.testConnection();
      }
      finally {
         // The temporary server is dropped only if create() succeeded and loaded it; delete() also
         // drops its proxy tables and removes its external logins from the external login set.
         if ( tempRemoteServer != null && tempRemoteServer.isLoaded() ) {
            tempRemoteServer.delete();
         }
      }
   }

   /**
    * SQL statement for testing a new SARemoteServer connection.
    */
   protected static final String SQL_TEST_CONNECTION =
      "SELECT FIRST table_name FROM dbo.sp_remote_tables( {0}, NULL, NULL, NULL, 1 ) ORDER BY 1";

   /**
    * SQL statement to be executed to obtain the remote server's tables.
    * <ul>
    * <li>{0} (String) - the remote server name;</li>
    * <li>{1} (String) - the remote database name or NULL.</li>
    * </ul>
    */
   protected static final String SQL_CALL_SP_REMOTE_TABLES =
      "CALL dbo.sp_remote_tables( {0}, NULL, NULL, {1}, 1 )";

   /**
    * SQL statement to be executed to obtain the remote server's procedures.
    * <ul>
    * <li>{0} (String) - the remote server name;</li>
    * <li>{1} (String) - the remote database name or NULL.</li>
    * </ul>
    */
   protected static final String SQL_CALL_SP_REMOTE_PROCEDURES =
      "CALL dbo.sp_remote_procedures( {0}, NULL, NULL, {1} )";

   /**
    * SQL NULL keyword.
    */
   protected static final String SQL_NULL = "NULL";

   /**
    * The remote server ID.
    */
   protected long _serverId;

   /**
    * The remote server name.
    */
   protected String _name;

   /**
    * The remote server type.
    */
   protected ServerType _serverType;

   /**
    * The remote server connection type.
    */
   protected ConnectionType _connectionType;

   /**
    * The remote server connection information.
    */
   protected String _connectionInfo;

   /**
    * A flag indicating whether the remote server is defined as a read-only remote server.
    */
   protected boolean _isReadOnly;

   /**
    * The cached set of remote tables.
    */
   protected List<SARemoteTable> _remoteTables;

   /**
    * The cached set of remote procedures.
    */
   protected List<SARemoteProcedure> _remoteProcedures;

   /**
    * Internal flag indicating whether the remote tables are loaded.
    */
   protected boolean _areRemoteTablesLoaded;

   /**
    * The locally stored remote database name used for the loaded remote tables.
    */
   protected String _remoteTablesDatabaseName;

   /**
    * Internal flag indicating whether the remote procedures are loaded.
    */
   protected boolean _areRemoteProceduresLoaded;

   /**
    * The locally stored remote database name used for the loaded remote procedures.
    */
   protected String _remoteProceduresDatabaseName;

   /**
    * Internal flag indicating whether the remote server was dropped.
    */
   protected boolean _wasDeleted;

   /**
    * The remote server type before local changes.
    */
   protected ServerType _serverTypeCache;

   /**
    * The remote server connection type before local changes.
    */
   protected ConnectionType _connectionTypeCache;

   /**
    * The remote server connection information before local changes.
    */
   protected String _connectionInfoCache;

   /**
    * Internal flag indicating whether the remote server was defined as a read-only remote server before local changes.
    */
   protected boolean _isReadOnlyCache;

   /**
    * Creates a new SARemoteServer object.
    *
    * @param database The database this remote server is associated with.
    */
   public SARemoteServer( SADatabase database ) {
      super( database );
   }

   @Override
   public void destroy() {
      // destroy() may be called more than once; later calls return without doing anything.
      if ( _isDestroyed ) {
         return;
      }

      _name = null;
      _serverType = null;
      _connectionType = null;
      _connectionInfo = null;

      // Cached remote tables and procedures are destroyed with the server because they hold a
      // reference back to it.
      if ( _remoteTables != null ) {
         for ( SARemoteTable remoteTable : _remoteTables ) {
            remoteTable.destroy();
         }
      }

      _remoteTables = null;

      if ( _remoteProcedures != null ) {
         for ( SARemoteProcedure remoteProcedure : _remoteProcedures ) {
            remoteProcedure.destroy();
         }
      }

      _remoteProcedures = null;
      _remoteTablesDatabaseName = null;
      _remoteProceduresDatabaseName = null;
      _serverTypeCache = null;
      _connectionTypeCache = null;
      _connectionInfoCache = null;

      super.destroy();
   }

   /**
    * Returns the remote server id.
    *
    * @return The remote server id.
    */
   public long getServerId() {
      if ( !_isLoaded ) {
         throw new UnsupportedOperationException( "Can't obtain a new remote server's server id" );
      }

      return _serverId;
   }

   /**
    * Returns the remote server name.
    *
    * @return The remote server name.
    */
   public String getName() {
      return _name;
   }

   /**
    * Sets the remote server name. This can only be invoked before creating the remote server.
    *
    * @param name The remote server name.
    */
   public void setName( String name ) {
      if ( _isLoaded ) {
         throw new UnsupportedOperationException( "Can't modify an existing remote server's name" );
      }

      _name = name;
   }

   /**
    * Returns the remote server type.
    *
    * @return The remote server type.
    */
   public ServerType getServerType() {
      return _serverType;
   }

   /**
    * Sets the remote server type.
    *
    * @param serverType The remote server type.
    */
   public void setServerType( ServerType serverType ) {
      _serverType = serverType;
   }

   /**
    * Returns the remote server connection type.
    *
    * @return The remote server connection type.
    */
   public ConnectionType getConnectionType() {
      return _connectionType;
   }

   /**
    * Sets the remote server connection type.
    *
    * @param connectionType The remote server connection type.
    */
   public void setConnectionType( ConnectionType connectionType ) {
      _connectionType = connectionType;
   }

   /**
    * Returns the remote server connection information.
    *
    * @return The remote server connection information.
    */
   public String getConnectionInfo() {
      return _connectionInfo;
   }

   /**
    * Sets the remote server connection information.
    *
    * @param connectionInfo The remote server connection information.
    */
   public void setConnectionInfo( String connectionInfo ) {
      _connectionInfo = connectionInfo;
   }

   /**
    * Returns whether this remote server is defined as a read-only remote server.
    *
    * @return <code>true</code> if this remote server is defined as a read-only remote server, <code>false</code>
    *         otherwise.
    */
   public boolean isReadOnly() {
      return _isReadOnly;
   }

   /**
    * Set this remote server's read-only property.
    *
    * @param isReadOnly <code>true</code> to define this remote server as a read-only remote server, <code>false</code>
    *                   otherwise.
    */
   public void setReadOnly( boolean isReadOnly ) {
      _isReadOnly = isReadOnly;
   }

   /**
    * Returns the set of tables in this remote server.
    *
    * @param  remoteDatabaseName The database name (only supported for some remote server types).
    *
    * @return The set of tables in this remote server.
    *
    * @throws SAException If there is a problem communicating with the server.
    */
   public List<SARemoteTable> getRemoteTables( String remoteDatabaseName ) throws SAException {
      if ( !_isLoaded ) {
         throw new UnsupportedOperationException( "Can't obtain a new remote server's remote tables" );
      }

      // The cache is reused only when it was loaded for the same remote database name; a different
      // name, including null versus empty, forces a reload.
      if ( !_areRemoteTablesLoaded || !SQLAnyUtils.equals( remoteDatabaseName, _remoteTablesDatabaseName ) ) {
         _loadRemoteTables( remoteDatabaseName );
      }

      return _remoteTables;
   }

   /**
    * Returns the set of procedures in this remote server.
    *
    * @param  remoteDatabaseName The database name (only supported for some remote server types).
    *
    * @return The set of procedures in this remote server.
    *
    * @throws SAException If there is a problem communicating with the server.
    */
   public List<SARemoteProcedure> getRemoteProcedures( String remoteDatabaseName ) throws SAException {
      if ( !_isLoaded ) {
         throw new UnsupportedOperationException( "Can't obtain a new remote server's remote procedures" );
      }

      if ( !_areRemoteProceduresLoaded || !SQLAnyUtils.equals( remoteDatabaseName, _remoteProceduresDatabaseName ) ) {
         _loadRemoteProcedures( remoteDatabaseName );
      }

      return _remoteProcedures;
   }

   /**
    * Tests the connection represented by this remote server.
    *
    * @throws SAException If the connection fails.
    */
   public void testConnection() throws SAException {
      SAQuery query = _database.createQuery();
      String sql = MessageText.format( SQL_TEST_CONNECTION, _database.quoteString( _name ) );

      try {
         query.open( sql );

         // The value is read only to force the row to be fetched from the remote server.
         if ( query.next() ) {
            query.getString( 1 );
         }
         // Tests can pass without a remote table being returned if the server is MySQL
         else if ( !( _serverType == ServerType.MY_SQL ) ) {
            throw new SAException( MessageText.format(
               SAUtils.getLocalizedString( "REMSERVER_ERRM_TEST_CONNECTION_FAILED" ),
               getDisplayName() ) );
         }
      }
      catch ( SAException e ) {
         // Any query failure is reported with the same localized test failure message, replacing
         // the original message text.
         e.setLocalizedMessage( MessageText.format(
            SAUtils.getLocalizedString( "REMSERVER_ERRM_TEST_CONNECTION_FAILED" ),
            getDisplayName() ) );
         throw e;
      }
      finally {
         query.close();
      }
   }

   /**
    * Returns <code>true</code> if this remote server has proxy tables owned by another user.
    *
    * @return <code>true</code> if this remote server has proxy tables owned by another user,
    *         <code>false</code> otherwise.
    *
    * @throws SAException If there is a problem communicating with the server.
    */
   public boolean hasOtherOwnerProxyTables() throws SAException {
      long currentUserId = _database.getCurrentUserId();

      // Iterate through all tables in the database and check to see if this remote server
      // has tables owned by another user

      for ( SATable table : _database.getTableSet().getObjects() ) {
         Long tableServerId = table.getServerId();

         if ( tableServerId == null ) {
            continue;
         }

         // Proxy tables are matched by server id, so this is meaningful only after the server is
         // loaded.
         if ( tableServerId.longValue() == _serverId && table.getOwnerId() != currentUserId ) {
            return true;
         }
      }

      return false;
   }

   /**
    * @see SAObject#load(boolean)
    */
   @Override
   public void load( boolean force ) throws SAException {
      boolean wasLoaded = _isLoaded;
      SAQuery query = _database.createQuery();
      SARemoteServerSet remoteServerSet = _database.getRemoteServerSet();

      // A forced reload clears the loaded state first, so if the row has vanished the object is
      // reported as removed.
      if ( force && wasLoaded ) {
         unload();
      }

      try {
         query.open( SARemoteServerSet.getQuerySQL( _database, _name ) );

         if ( query.next() ) {
            load( query );
         } else {
            _isLoaded = false;
         }
      }
      catch ( SAException e ) {
         e.setLocalizedMessage( MessageText.format(
            SAUtils.getLocalizedString( "REMSERVER_ERRM_LOAD_FAILED" ),
            getDisplayName() ) );
         throw e;
      }
      finally {
         query.close();
      }

      // The set is notified of a change or an addition depending on the state before loading; if
      // no row was found the object is removed from the set and an error is raised.
      if ( _isLoaded ) {
         if ( wasLoaded ) {
            remoteServerSet.objectChanged( this );
         }
         else {
            remoteServerSet.objectAdded( this );
         }
      }
      else {
         if ( wasLoaded ) {
            remoteServerSet.objectRemoved( this );
         }

         throw new SAException( MessageText.format(
            SAUtils.getLocalizedString( "REMSERVER_ERRM_WAS_DELETED" ),
            getDisplayName() ) );
      }
   }

   /**
    * @see SAObject#load(SAQuery)
    */
   @Override
   public void load( SAQuery query ) throws SAException {
      // Columns are read by position and must match the order produced by
      // SARemoteServerSet.getQuerySQL: id, name, srvclass, connection info, read-only flag.
      _serverId = query.getLong( 1 );
      _name = query.getString( 2 );

      String srvclass = query.getString( 3 );

      _connectionInfo = query.getString( 4 );
      _isReadOnly = query.isYes( 5 );

      ServerClass serverClass = ServerClass._decode( srvclass );

      _serverType = serverClass._serverType;
      _connectionType = serverClass._connectionType;
      // The cached values are refreshed from the loaded state so that revert() and the next
      // modify() compare against what the server holds.
      _isLoaded = true;
      _serverTypeCache = _serverType;
      _connectionTypeCache = _connectionType;
      _connectionInfoCache = _connectionInfo;
      _isReadOnlyCache = _isReadOnly;
   }

   /**
    * @see SAObject#unload()
    */
   @Override
   public void unload() throws SAException {
      // Both remote object caches are invalidated so they are reloaded on next access.
      _isLoaded = false;
      _areRemoteTablesLoaded = false;
      _remoteTablesDatabaseName = null;
      _areRemoteProceduresLoaded = false;
      _remoteProceduresDatabaseName = null;

      // After DROP SERVER the server no longer exists, so no attempt is made to close its
      // connection.
      if ( !_wasDeleted ) {
         try {
            _executeConnectionClose();
         }
         catch ( SAException e ) {
            // Failure to close the remote connection is ignored
         }
      }
   }

   /**
    * @see SAObject#create()
    */
   @Override
   public void create() throws SAException {
      _executeCreateRemoteServer();
      load( false );
   }

   /**
    * @see SAObject#modify()
    */
   @Override
   public boolean modify() throws SAException {
      // When nothing has changed no statement is executed and the object is not reloaded.
      if ( !_executeAlterRemoteServer() ) {
         return false;
      }

      load( false );

      return true;
   }

   /**
    * Reverts the locally modified fields to the cached values.
    */
   @Override
   public void revert() {
      _serverType = _serverTypeCache;
      _connectionType = _connectionTypeCache;
      _connectionInfo = _connectionInfoCache;
      _isReadOnly = _isReadOnlyCache;
   }

   /**
    * @see SAObject#delete()
    */
   @Override
   public void delete() throws SAException {
      // Proxy tables are dropped before the server because DROP SERVER would otherwise fail while
      // they depend on it.
      _dropProxyTables(); // If there are proxy tables, drop them first
      _executeDropRemoteServer();

      SARemoteServerSet remoteServerSet = _database.getRemoteServerSet();

      // The object is removed from the set before unload() and destroy() clear its name and state.
      remoteServerSet.objectRemoved( this );

      // Unload, but do not close the connection because the remote server has already been dropped.

      unload();
      destroy();
   }

   /**
    * @see SAObject#duplicate()
    */
   @Override
   public SARemoteServer duplicate() throws SAException {
      // The duplicate is created without a database and carries the script generated now, so it
      // can produce its script while detached.
      SARemoteServer duplicateRemoteServer = new SARemoteServer( null );

      duplicateRemoteServer.setDatabaseKey( _databaseKey );
      duplicateRemoteServer.setName( _name );
      duplicateRemoteServer.setServerType( _serverType );
      duplicateRemoteServer.setConnectionType( _connectionType );
      duplicateRemoteServer.setConnectionInfo( _connectionInfo );
      duplicateRemoteServer.setReadOnly( _isReadOnly );
      duplicateRemoteServer._script = getScript();

      return duplicateRemoteServer;
   }

   /**
    * Returns the icon representing this remote server.
    *
    * @param  expanded A flag indicating whether or not the icon will be displayed in an expanded form.
    *
    * @return The icon representing this remote server.
    */
   @Override
   public Icon getIcon( boolean expanded ) {
      return SAUtils.getIcon( "remserver", expanded );
   }

   /**
    * Returns the name to be displayed for this object.
    *
    * @return The name to be displayed for this object.
    */
   @Override
   public String getDisplayName() {
      return _name;
   }

   /**
    * Returns the type name to be displayed for this object.
    *
    * @return The type name to be displayed for this object.
    */
   public String getDisplayType() {
      return SAUtils.getLocalizedString( "REMSERVER_TYPE_REMSERVER" );
   }

   /**
    * Returns the unique key used to identify this remote server.
    *
    * @return The unique key used to identify this remote server.
    */
   @Override
   public Object getKey() {
      return Long.valueOf( _serverId );
   }

   /**
    * Returns the key string built from this remote server's name.
    *
    * @return The key string built from this remote server's name.
    */
   @Override
   public String getKeyString() {
      return SAUtils.buildKeyString( _name );
   }

   /**
    * Returns the SQL script to create this remote server.
    *
    * @return The SQL script to create this remote server.
    *
    * @throws SAException If a problem occurs whilst generating the script.
    */
   @Override
   public String getScript() throws SAException {
      // A detached, unloaded copy returns the script captured when it was duplicated.
      if ( !_isLoaded && _database == null ) {
         return _script;
      }

      _script = SQLAnyUtils.buildScript( new String[] {_getCreateRemoteServerStatement()} );

      return _script;
   }

   /**
    * Loads the set of remote tables that are defined on this remote server.
    *
    * @param  remoteDatabaseName The database name (only supported for some remote server types).
    *
    * @throws SAException If a problem occurs whilst loading the remote tables.
    */
   protected void _loadRemoteTables( String remoteDatabaseName ) throws SAException {
      SAQuery query = _database.createQuery();

      _areRemoteTablesLoaded = false;
      _remoteTables = new ArrayList<SARemoteTable>();

      String sql = MessageText.format(
         SQL_CALL_SP_REMOTE_TABLES,
         _database.quoteString( _name ),
         ( remoteDatabaseName == null || remoteDatabaseName.isEmpty() ?
            SQL_NULL : _database.quoteString( remoteDatabaseName ) ) );

      try {
         query.open( sql );

         while ( query.next() ) {
            String remoteTableName = query.getString( 1 );
            String remoteTableOwner = query.getString( 2 );
            String remoteTableType = query.getString( 3 );
            String remoteTableComment = query.getString( 4 );

            // SYS-owned tables are excluded for SQL Anywhere remote servers

            if ( _serverType == ServerType.SQL_ANYWHERE &&
                 remoteTableOwner != null &&
                 remoteTableOwner.equals( SAPredefinedRole.SYS.getRoleName() ) ) {
               continue;
            }

            _remoteTables.add( new SARemoteTable(
               this,
               remoteTableName,
               remoteTableOwner,
               remoteTableType,
               remoteTableComment ) );
         }
      }
      catch ( SAException e ) {
         e.setLocalizedMessage( MessageText.format(
            SAUtils.getLocalizedString( "REMSERVER_ERRM_LOAD_TABLE_SET_FAILED" ),
            getDisplayName() ) );
         throw e;
      }
      finally {
         query.close();
      }

      // Sorting happens after the query closes; on failure the list may hold a partial result
      // while the loaded flag stays false.
      Collections.sort( _remoteTables );

      _areRemoteTablesLoaded = true;
      // The database name is recorded exactly as given, so null and "" are cached as different
      // keys.
      _remoteTablesDatabaseName = remoteDatabaseName;
   }

   /**
    * Loads the set of remote procedures that are defined on this remote server.
    *
    * @param  remoteDatabaseName The database name (only supported for some remote server types).
    *
    * @throws SAException If a problem occurs whilst loading the remote procedures.
    */
   protected void _loadRemoteProcedures( String remoteDatabaseName ) throws SAException {
      SAQuery query = _database.createQuery();

      _areRemoteProceduresLoaded = false;
      _remoteProcedures = new ArrayList<SARemoteProcedure>();

      String sql = MessageText.format(
         SQL_CALL_SP_REMOTE_PROCEDURES,
         _database.quoteString( _name ),
         ( remoteDatabaseName == null || remoteDatabaseName.isEmpty() ?
            SQL_NULL : _database.quoteString( remoteDatabaseName ) ) );

      try {
         query.open( sql );

         while ( query.next() ) {
            String remoteProcedureName = query.getString( 1 );
            String remoteProcedureOwner = query.getString( 2 );
            String remoteProcedureComment = query.getString( 3 );

            // SYS-owned procedures are excluded for SQL Anywhere remote servers

            if ( _serverType == ServerType.SQL_ANYWHERE &&
                 remoteProcedureOwner != null &&
                 remoteProcedureOwner.equals( SAPredefinedRole.SYS.getRoleName() ) ) {
               continue;
            }

            _remoteProcedures.add( new SARemoteProcedure(
               this,
               remoteProcedureName,
               remoteProcedureOwner,
               remoteProcedureComment ) );
         }
      }
      catch ( SAException e ) {
         e.setLocalizedMessage( MessageText.format(
            SAUtils.getLocalizedString( "REMSERVER_ERRM_LOAD_PROCEDURE_SET_FAILED" ),
            getDisplayName() ) );
         throw e;
      }
      finally {
         query.close();
      }

      // The loaded flag and name are set only on success, so a failed load is retried on the next
      // call.
      Collections.sort( _remoteProcedures );

      _areRemoteProceduresLoaded = true;
      _remoteProceduresDatabaseName = remoteDatabaseName;
   }

   /**
    * Creates a remote server.
    *
    * @throws SAException If a problem occurs whilst creating the remote server.
    */
   protected void _executeCreateRemoteServer() throws SAException {
      try {
         _database.execute( _getCreateRemoteServerStatement() );
      }
      catch ( SAException e ) {
         e.setLocalizedMessage( MessageText.format(
            SAUtils.getLocalizedString( "REMSERVER_ERRM_CREATE_FAILED" ),
            getDisplayName() ) );
         throw e;
      }
   }

   /**
    * Returns the SQL statement to create this remote server.
    *
    * @return The SQL statement to create this remote server.
    */
   protected String _getCreateRemoteServerStatement() {
      StringBuilder buffer = new StringBuilder( 128 );

      buffer.append( "CREATE SERVER " );
      buffer.append( _database.quoteIdentifier( _name ) );
      buffer.append( " CLASS " );
      // The class keyword is chosen from the type and connection type pair; an unsupported pair
      // raises an AssertionError here.
      buffer.append( _database.quoteString( ServerClass._getSQLKeyword( _serverType, _connectionType ) ) );
      buffer.append( " USING " );
      buffer.append( _database.quoteString( _connectionInfo ) );

      if ( _isReadOnly ) {
         buffer.append( " READ ONLY" );
      }

      return buffer.toString();
   }

   /**
    * Alters a remote server.
    *
    * @return <code>true</code> if the remote server has been altered, <code>false</code> otherwise.
    *
    * @throws SAException If a problem occurs whilst modifying the remote server.
    */
   protected boolean _executeAlterRemoteServer() throws SAException {
      // Type and connection type are compared separately, but either change causes the whole CLASS
      // clause to be written.
      boolean isClassChanged = ( _serverType != _serverTypeCache );
      boolean isConnectionTypeChanged = ( _connectionType != _connectionTypeCache );
      boolean isConnectionInfoChanged = !SQLAnyUtils.equals( _connectionInfo, _connectionInfoCache );
      boolean isReadOnlyChanged = ( _isReadOnly != _isReadOnlyCache );

      if ( !isClassChanged && !isConnectionTypeChanged && !isConnectionInfoChanged && !isReadOnlyChanged ) {
         return false;
      }

      StringBuilder buffer = new StringBuilder( 128 );

      buffer.append( "ALTER SERVER " );
      buffer.append( _database.quoteIdentifier( _name ) );

      if ( isClassChanged || isConnectionTypeChanged ) {
         buffer.append( " CLASS " );
         buffer.append( _database.quoteString( ServerClass._getSQLKeyword( _serverType, _connectionType ) ) );
      }

      if ( isConnectionInfoChanged ) {
         buffer.append( " USING " );
         buffer.append( _database.quoteString( _connectionInfo ) );
      }

      if ( isReadOnlyChanged ) {
         buffer.append( " READ ONLY " );
         buffer.append( _isReadOnly ? "ON" : "OFF" );
      }

      try {
         _database.execute( buffer.toString() );
      }
      catch ( SAException e ) {
         e.setLocalizedMessage( MessageText.format(
            SAUtils.getLocalizedString( "REMSERVER_ERRM_MODIFY_FAILED" ),
            getDisplayName() ) );
         throw e;
      }

      // The caches are updated only after the ALTER succeeds, so a failed ALTER leaves them
      // unchanged for revert().
      _serverTypeCache = _serverType;
      _connectionTypeCache = _connectionType;
      _connectionInfoCache = _connectionInfo;
      _isReadOnlyCache = _isReadOnly;

      return true;
   }

   /**
    * Drops all proxy tables associated with this remote server.
    *
    * @throws SAException If a problem occurs whilst dropping the proxy tables.
    */
   protected void _dropProxyTables() throws SAException {
      // Iterate over a copy of the table set, since deleting a table while iterating
      // over the table set itself could fail with a ConcurrentModificationException

      LinkedHashSet<SATable> tableSet = new LinkedHashSet<SATable>( _database.getTableSet().getObjects() );

      // Iterate through all tables in the database and check to see if this table is associated
      // with this remote server and if so drop it

      for ( SATable table : tableSet ) {
         Long tableServerId = table.getServerId();

         if ( tableServerId == null ) {
            continue;
         }

         if ( tableServerId.longValue() == _serverId ) {
            table.delete();
         }
      }
   }

   /**
    * Deletes the remote server.
    *
    * @throws SAException If a problem occurs whilst deleting the remote server.
    */
   protected void _executeDropRemoteServer() throws SAException {
      StringBuilder buffer = new StringBuilder( 128 );

      buffer.append( "DROP SERVER " );
      buffer.append( _database.quoteIdentifier( _name ) );

      try {
         _database.execute( buffer.toString() );
         // The flag is set only when DROP SERVER succeeds, so unload() still tries to close the
         // connection after a failed drop.
         _wasDeleted = true;
      }
      catch ( SAException e ) {
         e.setLocalizedMessage( MessageText.format(
            SAUtils.getLocalizedString( "REMSERVER_ERRM_DELETE_FAILED" ),
            getDisplayName() ) );
         throw e;
      }

      // Procedures and external logins bound to this server id are removed from the local sets
      // after a successful drop.
      _database.getProcedureSet()._removeAllForServer( _serverId );
      _database.getExternalLoginSet()._removeAllForServer( _serverId );
   }

   /**
    * Drops the remote connection associated with this remote server, or closes it if dropping it is not supported.
    *
    * @throws SAException If a problem occurs whilst dropping or closing the remote connection.
    */
   protected void _executeConnectionClose() throws SAException {
      StringBuilder buffer = new StringBuilder( 128 );

      // DROP REMOTE CONNECTION is used when the server supports it; otherwise ALTER SERVER ...
      // CONNECTION CLOSE is issued instead.
      if ( _database.getServer().isDropRemoteConnectionSupported() ) {
         buffer.append( "DROP REMOTE CONNECTION TO " );
         buffer.append( _database.quoteIdentifier( _name ) );
         buffer.append( " CLOSE CURRENT" );
      }
      else {
         buffer.append( "ALTER SERVER " );
         buffer.append( _database.quoteIdentifier( _name ) );
         buffer.append( " CONNECTION CLOSE" );
      }

      try {
         _database.execute( buffer.toString() );
      }
      catch ( SAException e ) {
         e.setLocalizedMessage( MessageText.format(
            SAUtils.getLocalizedString( "REMSERVER_ERRM_CLOSE_CONNECTION_FAILED" ),
            getDisplayName() ) );
         throw e;
      }
   }
}
