package welredex.sa;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

/**
 * A remote table.
 */
public class SARemoteTable
    implements Comparable<SARemoteTable>
{

    /*
     * Inner classes
     */

    /**
     * A table type.
     * <P>
     * The <CODE>UNKNOWN</CODE> type is a pseudo status, used when SQL Anywhere
     * returns a type for which we don't have an entry in this enum.
     * </P>
     */
    public enum TableType
    {
        /**
         * UNKNOWN uses the plain table image, so tables of an unrecognized type still get an icon.
         */
        UNKNOWN ( "table", SAUtils.getLocalizedString( "MISC_UNKNOWN_PARENTHESIZED" ), null ),
        SYSTEM_TABLE( "table", SAUtils.getLocalizedString( "REMTABLE_TYPE_SYSTEM_TABLE" ), "SYSTEM TABLE" ),
        TABLE( "table", SAUtils.getLocalizedString( "REMTABLE_TYPE_TABLE" ), "TABLE" ),
        TEXT( "table", SAUtils.getLocalizedString( "REMTABLE_TYPE_TEXT" ), "TEXT" ),
        GBLTEMP( "gbltemptable", SAUtils.getLocalizedString( "REMTABLE_TYPE_GBLTEMP" ), "GLOBAL TEMPORARY" ),
        LOCALTEMP( "table", SAUtils.getLocalizedString( "REMTABLE_TYPE_LOCALTEMP" ), "LOCAL TEMPORARY" ),
        SYSTEM_VIEW( "view", SAUtils.getLocalizedString( "REMTABLE_TYPE_SYSTEM_VIEW" ), "SYSTEM VIEW" ),
        VIEW( "view", SAUtils.getLocalizedString( "REMTABLE_TYPE_VIEW" ), "VIEW" ),
        ALIAS( "view", SAUtils.getLocalizedString( "REMTABLE_TYPE_ALIAS" ), "ALIAS" ),
        SYNONYM( "view", SAUtils.getLocalizedString( "REMTABLE_TYPE_SYNONYM" ), "SYNONYM" );

        /*
         * Public instance methods
         */

        /**
         * Return the localized name of this table type.
         * 
         * @return  The localized name.
         */
        public String getLocalizedName()
        {
            return _localizedName;
        }

        /*
         * Protected class methods
         */

        // Convert a type string into the corresponding enum or UNKNOWN
        // if not found.
        protected static TableType _decode( String typeString )
        {
            // Lookup is exact and case-sensitive: "table" or "TABLE " does not match TABLE and
            // falls to UNKNOWN.
            TableType theTableType = TABLE_TYPE_MAP.get( typeString );
            return ( theTableType != null ? theTableType : UNKNOWN );
        }

        /*
         * Instance variables
         */

        // The image name for this table type.
        protected String _imageName;
        // The localized name for this table type.
        protected String _localizedName;
        // The system type string for the table type.
        protected String _typeString;
        
        /*
         * Constructors
         */

        // Construct a new TableType.
        TableType(
            String imageName,
            String localizedName,
            String typeString )
        {
            _imageName = imageName;
            _localizedName = localizedName;
            _typeString = typeString;
        }
        
    } // TableType enum

    
    /*
     * Class variables
     */

    // A map of type strings to TableType instances.
    // Invariant: reference is to a fixed object.
    protected static final Map<String, TableType> TABLE_TYPE_MAP =
            new HashMap<String, TableType>();
    static {
        // UNKNOWN has a null type string, so the map gets a null key pointing at UNKNOWN; a null
        // type passed to _decode therefore still yields UNKNOWN.
        for ( TableType theTableType : TableType.values() )
            TABLE_TYPE_MAP.put( theTableType._typeString, theTableType );
    }

    // The collator for comparisons.
    // Invariant: referenced object is initialized.
    protected static final Collator COLLATOR =
            Collator.getInstance();

    // Format for sp_remote_columns SQL.  All the columns we need to know
    // about are retrieved at once according to format arguments:
    //   0 : base_type (may be editable spatial type if supported)
    //   1 : Spatial SRS id column (or NULL if not supported) AS srid
    //   2 : Spatial SRS name column or NULL if not supported
    //   3 : remoteServerName
    //   4 : remoteObjectName
    //   5 : remoteOwnerName
    //   6 : remoteDatabaseName
    //   7 : Spatial SRS name join (or empty string if not supported)
    protected static final String SQL_SELECT_REMOTE_COLUMNS =
        "SELECT C.column_name, {0} AS base_type, C.width, C.scale, {1}, {2}, C.nullable " +
        "FROM dbo.sp_remote_columns( {3}, {4}, {5}, {6} ) C " +
        "LEFT OUTER JOIN SYS.SYSDOMAIN D ON D.domain_id = C.domain_id{7}";

    // Editable Spatial base type column string if available.
    protected static final String SQL_BASE_TYPE_COLUMN_SPATIAL_AVAIL =
        "IF C.domain_id = 16 THEN ST_Geometry::ST_GeometryTypeFromBaseType( C.base_type_str ) " +
        "ELSE D.domain_name END IF";
    // Editable Spatial base type column string if not available.
    protected static final String SQL_BASE_TYPE_COLUMN_SPATIAL_NOT_AVAIL =
        "D.domain_name";

    // Editable Spatial SRS id column string if available.
    protected static final String SQL_SRS_ID_COLUMN =
        "IF C.domain_id = 16 THEN ST_Geometry::ST_SRIDFromBaseType( C.base_type_str ) " +
        "END IF AS srid";
    // SRS name column.
    protected static final String SQL_SRS_NAME_COLUMN =
        "S.srs_name";
    // SRS name join.
    protected static final String SQL_SRS_NAME_JOIN =
        " LEFT OUTER JOIN SYS.SYSSPATIALREFERENCESYSTEM S ON S.srs_id = srid";

    // SQL statement format for retrieving the list of primary keys.
    //   0 : remoteServerName
    //   1 : remoteObjectName
    //   2 : remoteOwnerName
    //   3 : remoteDatabaseName
    protected static final String SQL_CALL_SP_REMOTE_PRIMARY_KEYS =
        "CALL dbo.sp_remote_primary_keys( {0}, {1}, {2}, {3} )";

    // SQL 'NULL'.
    protected static final String SQL_NULL = "NULL";

    
    /*
     * Instance variables
     */

    // The SARemoteServer instance that contains this remote table.
    // Invariant: is not null.
    protected SARemoteServer _remoteServer;

    // The name of the database this remote table is actually located in.
    // Invariant: can be null.
    protected String _databaseName;

    // The name of the user this remote table is actually owned by.
    // Invariant: can be null.
    protected String _owner;

    // The name of the table.
    // Invariant: is not null.
    protected String _name;

    // The type of the table.
    // Invariant: is not null.
    protected TableType _type;

    // The list of columns of this table.
    protected List<SARemoteColumn> _columns;
    
    // Whether the columns of this table have been loaded.
    protected boolean _areColumnsLoaded;
    
    
    /*
     * Constructors
     */

    /**
     * Construct a new SARemoteTable.
     * 
     * @param remoteServer      The SARemoteServer instance that contains
     *                          this remote table.
     * @param databaseName      The name of the database this remote table
     *                          is actually located in.
     * @param owner             The name of the user who owns the table.
     * @param name              The name of the table.
     * @param type              The type of the table.
     */
    public SARemoteTable(
        SARemoteServer remoteServer,
        String databaseName,
        String owner,
        String name,
        String type )
    {
        _remoteServer = remoteServer;
        _databaseName = databaseName;
        _owner = owner;
        _name = name;
        // The raw type string is not kept; only the decoded enum is stored, so an unrecognized
        // type cannot be recovered later.
        _type = TableType._decode( type );
    }


    /*
     * Public instance methods
     */

    /**
     * Free any resources used by this object.
     * After calling <CODE>destroy</CODE>, this object should no longer be
     * accessed.
     */
    public void destroy()
    {
        // Fields are nulled before the columns are destroyed; nothing after this point may call
        // getDisplayName or compareTo, which need _name.
        _remoteServer = null;
        _databaseName = null;
        _owner = null;
        _name = null;
        _type = null;
        // Columns are null until the first getRemoteColumns call, so a table whose columns were
        // never loaded has nothing to destroy.
        if ( _columns != null ) {
            for ( SARemoteColumn theColumn : _columns )
                theColumn.destroy();
        }
        _columns = null;
    }


    /**
     * Return the icon for the remote table.
     * 
     * @param small         Whether to retrieve the small or large icon.
     * @return              The requested icon.
     */
    public Icon getIcon(
        boolean small )
    {
        return SAUtils.getIcon( _type._imageName, small );
    }


    /**
     * Return the name of the remote table plus its possible owner.
     * 
     * @return  The display name.
     */
    public String getDisplayName()
    {
        return SQLAnyUtils.buildNameWithOwner( _name, _owner );
    }


    /**
     * Return the SARemoteServer instance that contains this remote table.
     * 
     * @return  The SARemoteSever instance.
     */
    public SARemoteServer getRemoteServer()
    {
        return _remoteServer;
    }
    

    /**
     * Return the name of the database this remote table is actually
     * located in.
     * 
     * @return  The database name.
     */
    public String getDatabaseName()
    {
        return _databaseName;
    }
    

    /**
     * Return the name of the user this remote table is actually
     * owned by.
     * 
     * @return  The owner.
     */
    public String getOwner()
    {
        return _owner;
    }
    
    
    /**
     * Return the name of the table.
     * 
     * @return  The name.
     */
    public String getName()
    {
        return _name;
    }


    /**
     * Return the type of the table.
     * 
     * @return  The type.
     */
    public TableType getType()
    {
        return _type;
    }
    
    
    /**
     * Return the list of columns of this table in their column order.
     * This method will implicitly load the remote table's columns on
     * first use.
     * 
     * @return The column list.
     * @throws SAException An error occurred.
     */
    public List<SARemoteColumn> getRemoteColumns()
        throws SAException
    {
        // Loading happens once; if _loadColumns throws, the flag stays false and the next call
        // retries with a fresh list.
        if ( !_areColumnsLoaded )
            _loadColumns();
        
        return _columns;
    }
    
    
    /**
     * Compare this remote table to another for equality.
     * <P>
     * Two remote tables are considered equal if they have the same name and
     * owner.
     * </P>
     * @param obj               The other instance.
     * @return                  Whether the two instances are equal.
     */
    @Override
    public boolean equals(
        Object obj )
    {
        if ( obj == this )
            return true;
        
        // Exact class match rather than instanceof, so a subclass instance is never equal to a
        // base instance even with the same name and owner.
        if ( obj == null || !obj.getClass().equals( this.getClass() ) )
            return false;
        
        // Equality ignores server, database and type: two tables with the same name and owner on
        // different servers are equal.
        return ( compareTo( (SARemoteTable)obj ) == 0 );
    }
    
    
    /**
     * Calculate a hash code for this remote table.
     * 
     * @return                  The hash code.
     */
    @Override
    public int hashCode()
    {
        int hashCode = 17;

        // Name and owner go through collation keys so that hash codes agree with equals, which
        // compares with the same collator; two names the collator treats as equal must hash alike.
        hashCode = 31 * hashCode + COLLATOR.getCollationKey( _name ).hashCode();
        // A null owner contributes 0, matching compareTo, which treats two null owners as equal.
        hashCode = 31 * hashCode + ( _owner != null
            ? COLLATOR.getCollationKey( _owner ).hashCode()
            : 0 );

        return hashCode;
    }

    
    /**
     * Compare this remote table to another for sorting purposes.
     * <P>
     * The instances are sorted by name first, then owner.
     * </P>
     * @param  table            The other instance.
     * @return                  A negative value if this instance is less
     *                          than the other, 0 if the instances are equal
     *                          and a positive value if this instance is
     *                          greater than the other.
     */
    @Override
    public int compareTo(
        SARemoteTable table )
    {
        // Take a short cut if we can.
        if ( table == this )
            return 0;
        
        // By name.
        String otherName = table.getName();
        // Comparison uses the default-locale collator, so ordering and equality can differ between
        // locales.
        int result = COLLATOR.compare( _name, otherName );
        if ( result != 0 )
            return result;

        // By owner.
        String otherOwner = table.getOwner();
        // A null owner sorts before any non-null owner; for example (t, null) comes before (t,
        // "dbo").
        result = ( _owner == null ?
                ( otherOwner == null ? 0 : -1 )
                : ( otherOwner == null ? 1 : COLLATOR.compare( _owner, otherOwner ) ) );
        return result;
    }
    

    /*
     * Protected instance methods
     */
    
    // Load the columns of this remote table.
    protected void _loadColumns()
        throws SAException
    {
        SADatabase database = _remoteServer.getDatabase();
        SAQuery q = database.createQuery();
        // The list is replaced before the queries run, so a failed load leaves a partial or empty
        // list in _columns while _areColumnsLoaded stays false.
        _columns = new ArrayList<SARemoteColumn>();
        
        // Retrieve column list and basic information about each
        // column in the column set.  Build the SQL string
        // according to whether or not we have spatial support.
        String baseTypeColumnSql;
        String sridColumnSql;
        String srsNameColumnSql;
        String srsNameJoinSql;
        // Without spatial support the srid and srs_name columns become literal NULL and the SRS
        // join is dropped, keeping the result at seven columns in the same order either way.
        if ( database.areSpatialTypesAvailable() ) {
            baseTypeColumnSql = SQL_BASE_TYPE_COLUMN_SPATIAL_AVAIL;
            sridColumnSql = SQL_SRS_ID_COLUMN;
            srsNameColumnSql = SQL_SRS_NAME_COLUMN;
            srsNameJoinSql = SQL_SRS_NAME_JOIN;
        } else {
            baseTypeColumnSql = SQL_BASE_TYPE_COLUMN_SPATIAL_NOT_AVAIL;
            sridColumnSql = SQL_NULL;
            srsNameColumnSql = SQL_NULL;
            srsNameJoinSql = "";
        }
        // An empty owner or database name is sent as SQL NULL rather than an empty string.
        String sql = MessageText.format(SQL_SELECT_REMOTE_COLUMNS, new Object[] {
            baseTypeColumnSql,
            sridColumnSql,
            srsNameColumnSql,
            database.quoteString( _remoteServer.getName() ),
            database.quoteString( _name ),
            _owner != null && !_owner.isEmpty() ?
                database.quoteString( _owner ) : SQL_NULL,
            _databaseName != null && !_databaseName.isEmpty() ?
                database.quoteString( _databaseName ) : SQL_NULL,
            srsNameJoinSql } );
        try {
            q.open( sql );
            while ( q.next() ) {
                String remoteColumnName = q.getString( 1 );
                String baseTypeName = q.getString( 2 );
                long width = q.getLong( 3 );
                short scale = q.getShort( 4 );
                Integer srid = q.getIntegerObject( 5 );
                String srsName = q.getString( 6 );
                // Any non-zero nullable value is taken as nullable.
                short nullable = q.getShort( 7 );
                // An unrecognized base type name gives a null builtin type; the last constructor
                // argument records whether the type was recognized.
                SABuiltinType builtinType = SABuiltinType.decode( baseTypeName );
                // Create the remote column instance.
                _columns.add( new SARemoteColumn(
                    this,
                    remoteColumnName,
                    builtinType, // can be null
                    width,
                    scale,
                    srid,    // can be null
                    srsName, // can be null
                    nullable != 0,
                    builtinType != null ) );
            }
        } catch ( SAException e ) {
            e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString(
                "REMTABLE_ERRM_LOAD_COLUMN_SET_FAILED" ), 
                    new Object[] { getDisplayName() } ) );
            throw e;
        } finally {
            q.close();
        }
        
        // Now retrieve the remote primary key information to be able to
        // flag columns that participate in the primary key.
        Set<String> primaryKeyNames = new HashSet<String>();
        // Uses the same server, table, owner and database arguments as the column query so both
        // calls address the same remote object.
        sql = MessageText.format( SQL_CALL_SP_REMOTE_PRIMARY_KEYS, new Object[] {
            database.quoteString( _remoteServer.getName() ),
            database.quoteString( _name ),
            _owner != null && !_owner.isEmpty() ?
                database.quoteString( _owner ) : SQL_NULL,
            _databaseName != null && !_databaseName.isEmpty() ?
                database.quoteString( _databaseName ) : SQL_NULL } );
        try {
            q.open( sql );
            while ( q.next() ) {
                // Only the fourth column, the key column name, is used; the others are read and
                // discarded.
                q.getString( 1 );
                q.getString( 2 );
                q.getString( 3 );
                String keyName  = q.getString( 4 );
                q.getShort( 5 );
                q.getString( 6 );
                primaryKeyNames.add( keyName );
            }
            // Mark those columns that are part of the primary key.
            for ( SARemoteColumn theColumn : _columns ) {
                // Matching is by exact, case-sensitive column name; a key name differing only in
                // case from the column name leaves the column unmarked.
                if ( primaryKeyNames.contains( theColumn.getName() ) )
                    theColumn.setInPrimaryKey( true );
            }
        } catch ( SAException e ) {
            // Only fail if the server type guarantees support for the
            // remote primary keys procedure.
            if ( _remoteServer.getServerType().isRemotePrimaryKeySupportGuaranteed() ) {
                e.setLocalizedMessage( MessageText.format( SAUtils.getLocalizedString(
                    "REMTABLE_ERRM_LOAD_PKEY_FAILED" ), 
                        new Object[] { getDisplayName() } ) );
                throw e;
            }
        } finally {
            q.close();
        }
        
        // The column set has been loaded.
        _areColumnsLoaded = true;
    }


} // SARemoteTable class
