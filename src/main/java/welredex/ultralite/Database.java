/*
 * Wraps one ULConnection and exposes the database it reaches: identity and connection details,
 * db_property values and the objects stored inside. Construction copies user, password, key and
 * file from the connection info. It then reads a fixed set of db_property values through one
 * reused prepared statement, matches the user name to the catalog's spelling, and registers the
 * named properties that getDatabaseLevelProperties later fills. Object sets are created on first
 * request and cached. SQL work is forwarded to the connection, and the ER diagram methods group
 * catalog rows into tables and foreign-key links.
 */
package welredex.ultralite;

import com.sybase.asa.logon.UltraLiteConnectionInfo;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.ml.jdbcodbc.jdbc4.IConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Represents a database to which a UL connection has been made.
 * The class provides an entry point to the tables, indexes and
 * other database objects held in the database.
 */
public class Database
{
	 // Database Attributes
	 /** 
	  * The encryption type is unknown.
	  */
	 public static final byte ENCRYPTION_UNKNOWN = -1;
	 
	 /** 
	  * No encryption is in use.
	  */
	 public static final byte ENCRYPTION_NONE = 0;
	 
	 /** 
	  * Simple encryption is in use.
	  */
	 public static final byte ENCRYPTION_SIMPLE = 1;
	 
	 /** 
	  * AES encryption is in use.
	  */	 
	 public static final byte ENCRYPTION_AES = 2;
	 
	 /** 
	  * AES FIPS encryption is in use.
	  */	 
	 public static final byte ENCRYPTION_AES_FIPS = 3;

	 /** 
	  * Display representation of ENCRYPTION_UNKNOWN.
	  */
	 public static final String STR_ENCRYPTION_UNKNOWN = "(Unknown)";
	 
	 /**
	  * Display representation of ENCRYPTION_NONE.
	  */
	 public static final String STR_ENCRYPTION_NONE = "None";
	 
	 /**
	  * Display representation of ENCRYPTION_SIMPLE.
	  */
	 public static final String STR_ENCRYPTION_SIMPLE = "Simple";

	 /**
	  * Display representation of ENCRYPTION_AES.
	  */
	 public static final String STR_ENCRYPTION_AES = "AES";

	 /**
	  * Display representation of ENCRYPTION_AES_FIPS.
	  */
	 public static final String STR_ENCRYPTION_AES_FIPS = "AES_FIPS";
	 
	 /**
	  * Compared case-insensitively against the CaseSensitive property value, so "on" or "ON" also
	  * counts as on.
	  */
	 public static final String PROPERTY_ON = "On";
	 public static final String PROPERTY_OFF = "Off";

	 /**
	  * Attribute id passed to getStrAttr when the File property is read straight from the driver
	  * connection.
	  */
	 private static final int UL_FILENAME_PROPERTY = 1913;	 
	 
	// ---------------------------------------------------------------------------
	// Data members
	// ---------------------------------------------------------------------------

	// Connection-related members
	private String _name;
	/**
	 * The fields from here to _fileName are filled only by _init when a connection was supplied;
	 * otherwise they stay null.
	 */
	private ULConnection _ulConnection;
	private boolean _isConnected;
	private String _currentUser;
	private String _password;
	private String _encryptionKey;
	private String _fileName;

	// Database properties	 
	private boolean _isCaseSensitive;
	private String _collationLabel;
	/**
	 * Becomes true after getDatabaseLevelProperties fully succeeds once; after that, properties
	 * whose isReadOnly flag is set are not queried again.
	 */
	private boolean _arePropsSet = false;
	private int _pageSize = 0;
	/**
	 * Stays ENCRYPTION_NONE only when no properties are read, either with no connection or when
	 * preparing the property statement fails; otherwise initDbProperties sets it.
	 */
	private byte _encryptionType = Database.ENCRYPTION_NONE;
	private String _charSet = null;
	private String _globalDBID = null;
	private String _remoteID = null;
	private String _checksumLevel = null;
	private String _maxHashSize = null;
	/**
	 * Keyed by property name, so values() returns the properties in String order, uppercase names
	 * before lowercase ones.
	 */
	private TreeMap<String, ULProperty> _databaseLevelProperties = new TreeMap<String, ULProperty>();

	// Cached sets of database objects contained within the database
	private BuiltinTypes _builtinTypes;
	/**
	 * These sets are created by their getters on first use and the same instance is returned
	 * afterwards.
	 */
	private TableSet _tables;
	private IndexSet _indexes;
	private UserSet _users;
	private PublicationSet _publications;
	private SyncProfileSet _syncProfiles;
	/**
	 * Cache for getDatabaseOptions; null until one query attempt gets through without an
	 * SQLException.
	 */
	private DatabaseOption[] _databaseOptions = null;
	
	// ---------------------------------------------------------------------------
	// Constructors 
	// ---------------------------------------------------------------------------

	public Database(
		String name,
		ULConnection ulConnection
		)
	throws SQLException
	{
		_name = name;
		_ulConnection = ulConnection;
		// _ulConnection must be assigned before _init, which branches on it and reads its
		// connection info.
		_init();
	}
	
	public Database(
		String name
		)
	throws SQLException
	{
		_name = name;
		// With no connection, _init only marks the database as not connected and still registers
		// the property list.
		_init();
	}
		
	private void _init()
	throws SQLException
	{
		if( _ulConnection != null )
		{
			_isConnected = true;
			_currentUser = _ulConnection.getConnectionInfo().getUserName();
		
			if( _currentUser == null )
				_currentUser = "DBA";
			_password = _ulConnection.getConnectionInfo().getPassword();
			_encryptionKey = _ulConnection.getConnectionInfo().getDBKey();
			// initDbProperties may overwrite this with the File property, even with null if that
			// lookup returns nothing.
			_fileName = _ulConnection.getDatabaseFile();
			initDbProperties();
			
			// Check to make sure the user name passed in
			// really exists and match the string if it does.
			// By loading up all user names and comparing case-insensitively,
			// the current user name takes the case used in the catalogs.
			UserSet users = new UserSet( this );
			// open is outside the try, so an open failure propagates out of the constructor;
			// errors while iterating are swallowed and leave the name as given.
			users.open();
			try
			{
				while( users.hasNext() )
				{
					String uName = users.next().getName ();
					if (uName.equalsIgnoreCase(_currentUser))
					{
						// Example: connecting as "dba" when the catalog holds "DBA" leaves
						// _currentUser as "DBA".
						_currentUser = uName;
						break;
					}
				}
			}
			catch( SQLException sqle )
			{
			}
			catch( UnsatisfiedLinkError ule )
			{
			}
			users.close();
		}
		else 
		{
			_isConnected = false;
		}
		
		// Values start as null and are filled later by getDatabaseLevelProperties; descriptions
		// come from SOSupport using the given key.
		addProperty( "CaseSensitive", "PROPERTY_DESC_CASE_SENSITIVE" );
		addProperty( "Collation", "PROPERTY_DESC_COLLATION" );
		addProperty( "CharSet", "PROPERTY_DESC_CHAR_SET" );
		addProperty( "date_format", "PROPERTY_DESC_DATE_FORMAT" );
		addProperty( "date_order", "PROPERTY_DESC_DATE_ORDER" );
		addProperty( "nearest_century", "PROPERTY_DESC_NEAREST_CENTURY" );
		addProperty( "precision", "PROPERTY_DESC_PRECISION" );
		addProperty( "scale", "PROPERTY_DESC_SCALE" );
		addProperty( "time_format", "PROPERTY_DESC_TIME_FORMAT" );
		addProperty( "timestamp_format", "PROPERTY_DESC_TIMESTAMP_FORMAT" );
		addProperty( "timestamp_with_time_zone_format", "PROPERTY_DESC_TIMESTAMP_TZ_FORMAT" );
		addProperty( "timestamp_increment", "PROPERTY_DESC_TIMESTAMP_INCREMENT" );
		addProperty( "File", "PROPERTY_DESC_FILE" );
		addProperty( "Encryption", "PROPERTY_DESC_ENCRYPTION" );
		// This one and global_database_id are registered with isSaved false; every other property
		// uses true.
		addProperty( "ml_remote_id", "PROPERTY_DESC_REMOTE_ID", false );
		addProperty( "PageSize", "PROPERTY_DESC_PAGE_SIZE" );
		addProperty( "MaxHashSize", "PROPERTY_DESC_MAX_HASH_SIZE" );
		addProperty( "ChecksumLevel", "PROPERTY_DESC_CHECKSUM_LEVEL" );
		addProperty( "SyncCertificates", "PROPERTY_DESC_TRUSTED_CERTIFICATES" );
		addProperty( "SyncIdentity", "PROPERTY_DESC_IDENTITY" );
		addProperty( "global_database_id", "PROPERTY_DESC_GLOBAL_DB_ID", false );
		addProperty( "SyncIdentityPassword", "PROPERTY_DESC_IDENTITY_PWD" );
	}
	
	private void addProperty(
		String name,
		String descKey,
		boolean isSaved
		)
	{
		// put replaces any entry already registered under the same name.
		_databaseLevelProperties.put( name, new ULProperty( name, SOSupport.getString( descKey ), null, isSaved ) );
	}
	
	private void addProperty(
		String name,
		String descKey
		)
	{
		addProperty( name, descKey, true );
	}
	
	private String getDbProperty(
		PreparedStatement stmt,
		String name
		)
	{
		String value = null;
		ResultSet rs = null;
		
		// For File the driver attribute is tried first; a non-IConnection connection, an
		// SQLException or a null value falls through to the db_property query below.
		if( name.equalsIgnoreCase( "File" ) )
		{
			try
			{
				IConnection connection = (IConnection)getConnection();
				try
				{
					value = connection.getStrAttr( UL_FILENAME_PROPERTY );
				}
				catch( SQLException sqle )
				{}
			}
			catch( ClassCastException cce ) 
			{}
		}
		
		if( value == null )
		{
			try
			{
				// The caller's statement is reused for each property, so parameter 1 is rebound to
				// the property name on every call.
				stmt.setString( 1, name );
				rs = stmt.executeQuery();
				if( rs != null )
				{
					// Only the first column of the first row is read; no row leaves the result
					// null.
					if( rs.next() )
						value = rs.getString( 1 );		
					rs.close();				
				}
			}
			catch( SQLException e1 )
			{
				// Any failure returns null after closing the result set if it was opened.
				if( rs != null )
				{
					try
					{
						rs.close();	
					}
					catch( SQLException e2 )
					{}
				}
			}
		}
		return value;
	}
	
	private void initDbProperties()
	throws SQLException
	{
		String encryptTypeStr = null;
		PreparedStatement stmt = null;
		try
		{
			stmt = prepareStatement( "SELECT db_property( ? )" );
		}
		catch( SQLException e )
		{
			// Returning here skips every read and the encryption mapping, leaving defaults: not
			// case-sensitive, page size 0, ENCRYPTION_NONE.
			return;
		}
		
		try
		{
			// One failure aborts the rest of this block. Example: a null CaseSensitive or a
			// non-numeric PageSize stops before Encryption is read, so encryptTypeStr stays null
			// and the type becomes ENCRYPTION_UNKNOWN.
			_isCaseSensitive = getDbProperty( stmt, "CaseSensitive" ).equalsIgnoreCase( PROPERTY_ON );
			_collationLabel = getDbProperty( stmt, "Collation" );
			_checksumLevel = getDbProperty( stmt, "ChecksumLevel" );
			_maxHashSize = getDbProperty( stmt, "MaxHashSize" );
			
			_pageSize = Integer.parseInt( getDbProperty( stmt, "PageSize" ) );
		
			_fileName = getDbProperty( stmt, "File" );
			encryptTypeStr = getDbProperty( stmt, "Encryption" );
			_charSet = getDbProperty( stmt, "CharSet" );
		}
		catch( Exception e ) 
		{}

		// Mapping is case-insensitive: null gives UNKNOWN, "" or "none" gives NONE, "aes" gives
		// AES, "AES_FIPS" gives AES_FIPS (it does not equal "AES"), anything else UNKNOWN.
		if( encryptTypeStr == null )
			_encryptionType = ENCRYPTION_UNKNOWN;
		else if(( encryptTypeStr.length() == 0 ) || encryptTypeStr.equalsIgnoreCase( STR_ENCRYPTION_NONE ) )
			_encryptionType = ENCRYPTION_NONE;
		else if( encryptTypeStr.equalsIgnoreCase( STR_ENCRYPTION_SIMPLE ) )
			_encryptionType = ENCRYPTION_SIMPLE;
		else if ( encryptTypeStr.equalsIgnoreCase( STR_ENCRYPTION_AES ) )
			_encryptionType = ENCRYPTION_AES;
		else if ( encryptTypeStr.equalsIgnoreCase( STR_ENCRYPTION_AES_FIPS ) )
			_encryptionType = ENCRYPTION_AES_FIPS;
		else
			_encryptionType = ENCRYPTION_UNKNOWN;

		try
		{
			// A failure while closing the statement is ignored.
			stmt.close();		
		}
		catch( SQLException e )
		{}
	}
	
	// ---------------------------------------------------------------------------
	// Members 
	// ---------------------------------------------------------------------------
	
	public void disconnect()
	{
		// The static disconnect runs first; _ulConnection itself is kept, so getters that read it
		// still work afterwards.
		ULConnection.disconnectFromDatabase( this );
		_isConnected = false;
	}
	
	/**
	 * Accessor for _name
	 */
	public String getName()
	{
		return _name;
	}

	/**
	 * Accessor for _ulConnection
	 */
	public ULConnection getULConnection()
	{
		return _ulConnection;
	}
	
	public Connection getConnection()
	{
		// Returns null for a database built without a connection.
		if( _ulConnection == null )
			return null;
		return _ulConnection.getConnection();
	}
	
	public UltraLiteConnectionInfo getConnectionInfo()
	{
		if( _ulConnection == null )
			return null;
		return _ulConnection.getConnectionInfo();
	}
	
	/**
	 * Accessor for _isConnected
	 */
	public boolean isConnected()
	{
		return _isConnected;
	}
	
	/**
	 * Accessor for _currentUser
	 */
	public String getCurrentUser()
	{
		return _currentUser;
	}
	
	public String getFileName()
	{
		return _fileName;
	}

	public String getEncryptionKey()
	{
		return _encryptionKey;
	}

	public String getPassword()
	{
		return _password;
	}

	public void setPassword( String password )
	{
		_password = password;
		// Also pushes the new password into the connection info; needs a connection-backed
		// instance.
		_ulConnection.getConnectionInfo().setPassword( _password );
	}

	public String getDSN()
	{
		return _ulConnection.getConnectionInfo().getDSN();
	}

	public String getDSF()
	{
		return _ulConnection.getConnectionInfo().getDSF();
	}
	
	public int getPageSize()
	{
		return _pageSize;
	}

	public String getChecksumLevel()
	{
		return _checksumLevel;
	}

	public String getMaxHashSize()
	{
		// "4" is returned when no MaxHashSize value was read.
		if( _maxHashSize == null )
			return Integer.toString( 4 );
		return _maxHashSize;
	}
	
	public byte getEncryptionType()
	{
		return _encryptionType;
	}

	/**
	 * Inverse of the mapping in initDbProperties; ENCRYPTION_UNKNOWN and any other byte display as
	 * "(Unknown)".
	 */
	String getDisplayEncryptionType()
	{
		switch( _encryptionType )
		{
			case ENCRYPTION_NONE:
				return STR_ENCRYPTION_NONE;
			case ENCRYPTION_SIMPLE:
				return STR_ENCRYPTION_SIMPLE;
			case ENCRYPTION_AES:
				return STR_ENCRYPTION_AES;
			case ENCRYPTION_AES_FIPS:
				return STR_ENCRYPTION_AES_FIPS;
			default:
				return STR_ENCRYPTION_UNKNOWN;
		}
	}
	
	public boolean isCaseSensitive()
	{
		return _isCaseSensitive;
	}
	
	public String getCollationLabel()
	{
		return _collationLabel;
	}
	
	public String getCharSet()
	{
		return _charSet;
	}
	
	public boolean areOptionsReadOnly()
	{
		return false;
	}
	
	public String getGlobalDBID()
	{
		return _globalDBID;
	}
	
	public String getRemoteID()
	{
		return _remoteID;
	}
	
	// caching the returned property set so that read-only values are only queried once.
	public Collection<ULProperty> getDatabaseLevelProperties()
	throws SQLException
	{
		PreparedStatement ps = null;
		try
		{
			ps = prepareStatement( "SELECT db_property( ? )" );
		}
		catch( SQLException e )
		{
			// If preparing fails, the current values are returned unchanged (all null on a first
			// call) and _arePropsSet stays false.
			return _databaseLevelProperties.values();
		}

		for( ULProperty prop : _databaseLevelProperties.values() )
		{
			// On later calls read-only properties keep their first values; all others are queried
			// again.
			if( _arePropsSet && prop.isReadOnly )
				continue;
			prop.value = getDbProperty( ps, prop.name );
		
			// obscuring the certificates and identity strings
			if( prop.name.compareTo( "SyncCertificates" ) == 0 )
			{
				// Non-blank certificate and identity values are replaced with placeholders; null
				// or blank values are returned as read.
				if( prop.value != null && prop.value.trim().length() > 0 )
					prop.value = "(certificates)";
			}
			else if( prop.name.compareTo( "SyncIdentity" ) == 0 )
			{
				if( prop.value != null && prop.value.trim().length() > 0 )
					prop.value = "(identity)";
			}
			else if( prop.name.compareTo( "SyncIdentityPassword" ) == 0 )
			{
				// Unlike the two checks above this one does not trim, so a password of only spaces
				// is also masked.
				if( prop.value != null && prop.value.length() > 0 )
					prop.value = "********";
			}
		}
		try
		{
			ps.close();
		}
		catch( SQLException e )
		{
			// If closing fails, _arePropsSet stays false, so the next call re-reads the read-only
			// properties too.
			return _databaseLevelProperties.values();
		}
		
		_arePropsSet = true;		
		return _databaseLevelProperties.values();
	}
	
	// ---------------------------------------------------------------------------
	// Entry points to properties and subobjects
	// ---------------------------------------------------------------------------
	public BuiltinTypes getBuiltinTypes()
	{
		if( _builtinTypes != null )
			return _builtinTypes;
		_builtinTypes = new BuiltinTypes( this );
		return _builtinTypes;
	}

	public DatabaseOption[] getDatabaseOptions(boolean refresh)
	{
		SQLQuery query = null;
		// The cached array is returned unless refresh is requested.
		if ((_databaseOptions != null) && !refresh)
		{
			return _databaseOptions;
		}
		
		ArrayList<DatabaseOption> options = new ArrayList<DatabaseOption>();
		try
		{
			query = createQuery();
			// One row with two columns is expected; each column becomes a separate DatabaseOption.
			query.open("SELECT db_property('global_database_id'), db_property('ml_remote_id')");
			if (query.next()) {
				String global_database_id = query.getString(1);
				options.add(new DatabaseOption(this, "global_database_id", global_database_id, 0));
				String ml_remote_id = query.getString(2);
				options.add( new DatabaseOption(this, "ml_remote_id", ml_remote_id, 3));
			}
			// With no row an empty array is cached; on an SQLException this line is skipped and
			// the previous array, or null on a first call, is returned.
			_databaseOptions = options.toArray( new DatabaseOption[options.size()]);
		}
		catch  (SQLException ex)
		{
			// ignore the exception
		}
		finally
		{
			if (query != null)
			{
				query.close();
			}
		}
		return _databaseOptions;
	}
	
	public int getConnectionCount() throws SQLException
	{
		// -1 is returned when the query fails or yields no row; createQuery itself is outside the
		// try.
		int cnt = -1;
		SQLQuery query = createQuery();
		try
		{
			query.open("SELECT db_property( 'connCount' )");
			if( query.next() )
				cnt = query.getInt( 1 );
		}
		catch (SQLException e)
		{
			return cnt;
		}
		finally
		{
			// Runs after the early return in the catch as well, so the query is always closed once
			// opened.
			query.close();
		}
		return cnt;
	}
	
	public TableSet getTables()
	{
		if( _tables != null )
			return _tables;
		_tables = new TableSet( this );
		return _tables;
	}
	
	public IndexSet getIndexes()
	{
		if( _indexes != null )
			return _indexes;
		_indexes = new IndexSet( this );
		return _indexes;
	}
	
	public UserSet getUsers()
	{
		if( _users != null )
			return _users;
		_users = new UserSet( this );
		return _users;
	}
	
	public PublicationSet getPublications()
	{
		if( _publications != null )
			return _publications;
		_publications = new PublicationSet( this );
		return _publications;
	}

	public SyncProfileSet getSyncProfiles()
	{
		if( _syncProfiles == null )
			_syncProfiles = new SyncProfileSet( this );
		return _syncProfiles;
	}

	// ---------------------------------------------------------------------------
	// Connection delegates 
	// ---------------------------------------------------------------------------
	
	public String prepareIdentifier(
			java.lang.String str
			)
	{
		// These delegates need a connection; on an instance built with the name-only constructor
		// _getULConnection returns null.
		return _getULConnection().prepareIdentifier( str );
	}

	public String prepareString(
			java.lang.String str
			)
	{
		return _getULConnection().prepareString( str );
	}

	public String quoteIdentifier(
			java.lang.String str
			)
	{
		return _getULConnection().quoteIdentifier( str );
	}

	public String quoteString(
			java.lang.String str
			)
	{
		return _getULConnection().quoteString( str );
	}

	/**
	 * Create an SQL query
	 * @return new query 
	 */
	public SQLQuery createQuery()
	{
		return _getULConnection().createQuery();	
	}
	
	public java.sql.Statement createStatement()
			throws java.sql.SQLException
	{
		return _getULConnection().createStatement();
	}

	public java.sql.PreparedStatement prepareStatement(
			java.lang.String sql
			)
			throws java.sql.SQLException
	{
		return _getULConnection().prepareStatement( sql );
	}

	public String checkSyntax(
			java.lang.String sql
			)
	{
		return _getULConnection().checkSyntax( sql );
	}

	public int execute(
			java.lang.String sql
			)
			throws java.sql.SQLException
	{
		// A null target statement means the executed statement is not retained.
		return _getULConnection().executeUpdate( sql, null );
	}

	/**
	 * @param sql
	 * @param targetStmt -- the statement to store the result of the execute. If it is set to
	 * null, it will not retain the statement.
	 */
	public int execute(
			java.lang.String sql, Statement targetStmt
			)
			throws java.sql.SQLException
	{
		return _getULConnection().executeUpdate( sql, targetStmt );
	}

	public void commit()
			throws java.sql.SQLException
	{
		_getULConnection().commit();
	}

	public void rollback()
			throws java.sql.SQLException
	{
		_getULConnection().rollback();
	}
	
	public void cancelCurrentStatement()
	{
		_getULConnection().cancelCurrentStatement();
	}
	
	public boolean wasLastStatementCancelled()
	{
		return _getULConnection().wasLastStatementCancelled();
	}
	
	/**
	 * Executes the statement and commits.
	 * @param query
	 * @throws java.sql.SQLException
	 */
	public void executeWithCommit( java.lang.String query ) 
			throws SQLException
	{
		ULConnection conn = _getULConnection();
		// The commit runs only if the update returns normally; an exception leaves the work
		// uncommitted.
		conn.executeUpdate( query, null );
		conn.commit();
	}
	
	public Iterator getERDiagramInformation()
	throws SQLException
	{
		SQLQuery q = createQuery();
		BuiltinTypes builtins = getBuiltinTypes();
		ArrayList<ERDiagramTable> tables = new ArrayList<ERDiagramTable>();
		ArrayList<ERDiagramColumn> cols = new ArrayList<ERDiagramColumn>();
		
		// Sentinel larger than any table id, so the first row never triggers the flush below and
		// no empty table is emitted.
		long dId = Long.MAX_VALUE;
		String tName = null;

		// These keep their values between rows, so a row whose domain is outside 0 to 29 is shown
		// with the previous row's type name, size and scale.
		String domName = "";
		String sizeScale = "";
		short size = 0;
		short scale = 0;
		int index = 0;
		
		try
		{
			// returns columns sorted by their table's id
			// and by the order of the columns in the table.
			q.open( SQL_SELECT_ALL_ERDIAG_INFO );
			while( q.next() )
			{
				long tId = q.getLong( 1 );
				String name = q.getString( 2 );
				long cId = q.getLong( 3 );
				String cName = q.getString( 4 );
				int dom = q.getInt( 5 );
				int domInfo = q.getInt( 6 );
				String concat = q.getString( 7 );
				
				boolean isPKey = false;
				if( concat != null )
					isPKey = concat.contains( "primary" );
				
				if( dom >= 0 && dom < 30 )
				{
					domName = BuiltinTypes.mapDomainIdToType( dom );
					
					if( builtins.hasScale( domName ) && builtins.hasSize( domName) )
					{
						// Low byte is size and the bits above are scale; example domInfo 2572
						// gives size 2572 % 256 = 12 and scale 2572 >> 8 = 10.
						size = (short)( domInfo % 256 );
						scale = (short)( domInfo >> Byte.SIZE );
					}
					else if( builtins.hasSize( domName ) )
					{
						// Types with only a size use the whole domInfo value as the size.
						size = (short)domInfo;
						scale = (short)0;						
					}
					else
					{
						size = (short)0;
						scale = (short)0;						
					}
				}
				String displayType = builtins.getDisplayTypeName( domName, size, scale );
				
				// a new table id starts: store the columns collected for the previous table
				if( tId > dId )
				{
					tables.add( new ERDiagramTable( dId, tName, cols ) );
					cols = new ArrayList<ERDiagramColumn>();
				}
				
				cols.add( new ERDiagramColumn( cId, cName, displayType, isPKey ) );
				dId = tId;
				tName = name;
			}
			
			// Flushes the last table's columns; skipped when the query returned no rows.
			if( dId != Long.MAX_VALUE )
				tables.add( new ERDiagramTable( dId, tName, cols ) );
		}
		finally
		{
			// The query is closed even if reading a row throws.
			q.close();
		}

		// Orders tables using ERDiagramTable's own natural ordering.
		Collections.sort( tables );
		
		return tables.iterator();
		
	}
	
	public Iterator getERDiagramConnections()
	throws SQLException
	{
		SQLQuery q = createQuery();
		ArrayList<ERDiagramForeignKey> cons = new ArrayList<ERDiagramForeignKey>();
		
		try
		{	
			// Inner joins mean only indexes whose table and primary table are both found in
			// systable produce a link.
			q.open( SQL_SELECT_ERDIAG_CONNECTIONS );
			while( q.next() )
			{
				String fKey = q.getString( 1 );
				String fName = q.getString( 2 );
				String pName = q.getString( 3 );
				cons.add( new ERDiagramForeignKey( fKey, fName, pName ) );
			}
		}
		finally
		{
			q.close();
		}
		
		return cons.iterator();
	}
	
	// ---------------------------------------------------------------------------
	// Helper Methods 
	// ---------------------------------------------------------------------------

	public String unquoteString( String str )
	{
		return SQLAnyUtils.unquote( str, '\'', '\\', true, true );
	}

	/**
	 * Accessor for _ulConnection.
	 * 
	 * @return the _ulConnection object
	 */
	private ULConnection _getULConnection()
	{
		return _ulConnection;
	}

	// ---------------------------------------------------------------------------
	// Private Static Members
	// --------------------------------------------------------------------------- 
	
    private static final String SQL_SELECT_ALL_ERDIAG_INFO =
    	"SELECT "
    	+ "T.\"object_id\", "  // 1
    	+ "T.\"table_name\", " // 2
    	+ "C.\"object_id\", "   // 3
    	+ "C.\"column_name\", " // 4
    	+ "C.\"domain\", "      // 5
    	+ "C.\"domain_info\", " // 6 (aka Column Size or Precision)
    	+ "LIST( I.\"type\", ',' ) AS \"constraints\" " // 7 map between 'primary' and this list to see if this column is primary key col
    	+ "FROM Systable T JOIN Syscolumn C ON C.table_id = T.object_id "		
    	+ "LEFT JOIN Sysixcol IX ON T.object_id = IX.table_id AND C.object_id = IX.column_id "
    	+ "LEFT JOIN Sysindex I ON I.table_id = T.object_id AND IX.index_id = I.object_id "
    	+ "GROUP BY T.\"object_id\", T.\"table_name\", C.\"object_id\", C.\"column_name\", C.\"domain\", C.\"domain_info\" "
    	+ "ORDER BY T.\"object_id\", C.\"object_id\" "
    	+ "FOR READ ONLY"
    	;

	/**
	 * Columns are read by position 1 to 3 in getERDiagramConnections; keep this order.
	 */
	private static final String SQL_SELECT_ERDIAG_CONNECTIONS =
		"SELECT "
		+ "SI.index_name AS RSC_FOREIGN_KEY_NAME, "
		+ "FT.table_name AS RSC_FOREIGN_TABLE_NAME, "
		+ "PT.table_name AS RSC_PRIMARY_TABLE_NAME "
		+ "FROM sysindex SI "
		+ "JOIN systable FT ON SI.table_id = FT.object_id "
		+ "JOIN systable PT ON PT.object_id = SI.primary_table_id "
		+ "FOR READ ONLY"
		;
	
	private static final String SQL_SELECT_CONNECTION_COUNT =
		"SELECT db_property( 'connCount' )"
		;
}
