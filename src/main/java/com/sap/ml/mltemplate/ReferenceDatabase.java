package com.sap.ml.mltemplate;

import com.sybase.asa.logon.ASAConnectionInfo;
import com.sybase.asa.logon.JDBCDrivers;

import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.script.ScriptException;

/**
 * An object that manages the JDBC connection.
 * Tables can be imported from this database.
 *
 */

public class ReferenceDatabase {

    /**
     * The class acts as a struct for the metadata for a single table.
     *
     */
    public static class TableMetaData {
        public final String catalog;
        public final String schema;
        public final String tableName;
        public final String type;
        public final String remark;

        /**
         * Used for tables named in the project file. The type is fixed to "TABLE" and there is no
         * remark. Note that schema comes before catalog in the parameter order.
         */
        public TableMetaData( String schema, String catalog, String tableName ) {
            this.schema = schema;
            this.catalog = catalog;
            this.tableName = tableName;
            this.type = "TABLE";
            this.remark = null;
        }

        /**
         * Columns 1 to 5 follow the JDBC getTables layout: TABLE_CAT, TABLE_SCHEM, TABLE_NAME,
         * TABLE_TYPE and REMARKS.
         */
        public TableMetaData( ResultSet moreDetails ) throws SQLException {
            this.catalog = moreDetails.getString(1);
            this.schema = moreDetails.getString(2);
            this.tableName = moreDetails.getString(3);
            this.type = moreDetails.getString(4);
            this.remark = moreDetails.getString(5);
        }
    }

    private Connection conn;
    private DatabaseMetaData databaseMetaData;
    private Kind kind;
    private List<TableMetaData> tables = new ArrayList<>();
    final String catalog;
    final String schema;

    String tableNamePattern = null;
    /**
     * Only plain tables are listed, so views and system tables are left out of the list.
     */
    String [] types = new String[]{"TABLE"};

    private static Connection connect( String connectionString ) throws HandledException {
        try {
            return DriverManager.getConnection( connectionString );
        } catch( SQLException e ) {
            JSBridge.logError( "Problem connecting to database.");
            JSBridge.logError( e.getMessage() );
            throw new HandledException( e );
        }
    }

    private static Connection connect( String installDir,
                                       String connectionString ) throws HandledException {

        ASAConnectionInfo cInfo = new ASAConnectionInfo();
        cInfo.mergeConnectionString( connectionString );

        // The install directory, with a trailing separator, is set as a system property before
        // connecting, and this affects the whole JVM.
        System.setProperty( "asa.location", installDir + File.separator );
        try {
            return JDBCDrivers.connect( cInfo );
        } catch (SQLException e) {
            JSBridge.logError( "A problem occurred while connecting to the database." );
            JSBridge.logError( e.getMessage() );
            throw new HandledException( e );
        } catch (ClassNotFoundException e) {
            JSBridge.logError( "ClassNotFoundException occured making JDBC connection." );
            JSBridge.logError( e.getMessage() );
            JSBridge.logInfo("Make sure your JDBC driver is in the classpath using the MLTEMPLATE_JARS environment variable." );
            throw new HandledException( e );
        }
    }

    /**
     * Connect to the reference database.
     * @param dbURL an ODBC, jdbc, or ASA-style connection string
     * @param schema a schema used to get the database metadata.
     * @param catalog a catalog used to get the database metadata.
     * @throws HandledException when any error is encountered
     */
    public ReferenceDatabase( String dbURL, String schema, String catalog )
            throws HandledException {
        this( connect( dbURL ), schema, catalog );
    }
    /**
     * Connect to a reference database.
     * @param installDir the directory where MobiLink Template Tool is installed
     * @param connectionString an ASA-style connection string
     * @param schema a schema used to get the database metadata.
     * @param catalog a catalog used to get the database metadata.
     * @throws HandledException when any error is encountered
     */
    public ReferenceDatabase( String installDir, String connectionString,
                              String schema, String catalog )
            throws HandledException {
        this( connect( installDir, connectionString ), schema, catalog );
    }

    public ReferenceDatabase( Connection conn, String schema, String catalog )
            throws HandledException {
        try {
            this.conn = conn;
            // The product name reported by JDBC is mapped through kindOf. An unrecognised product
            // leaves kind null, and getDBTypeStr() then fails.
            kind = Kind.kindOf( this.conn.getMetaData().getDatabaseProductName() );
            this.schema = schema;
            this.catalog = catalog;

            this.databaseMetaData = this.conn.getMetaData();
            // The table list is read once at construction. Tables created later are not seen by
            // getAllTables or getTable.
            ResultSet results = this.databaseMetaData.getTables( catalog, this.schema,
                    tableNamePattern, types );

            while (results.next()) {
                TableMetaData tableMetaData = new TableMetaData( results );
                // Tables whose names start with "ml_" are skipped, so they can never be imported
                // by any lookup in this class.
                if( !tableMetaData.tableName.startsWith( "ml_" ) ) {
                    tables.add( tableMetaData );
                }
            }

        } catch( SQLException e ) {
            throw new RuntimeException( "Unexpected error reading JDBC metadata from the database" );
        }
    }

    /**
     * Closes the connection to the database.
     */
    public void close() {
        try {
            conn.close();
        } catch( SQLException e ) {
            JSBridge.logError( "Could not close the connection to the database", e );
        }
    }

    /**
     * Returns the long name of the database type, e.g. "SQL Anywhere",
     * rather than the short name (e.g., "sqla").
     * @return long form of the database type, e.g., "SQL Anywhere"
     */
    public String getDBTypeStr() {
        return getDBType().longName;
    }

    /**
     * Gets the reference database type.
     * @return the database type
     */
    public Kind getDBType() {
        return kind;
    }

    /**
     * Gets metadata about table's columns.
     * @param table metadata about the table
     * @return a result set with the metadata about the table's columns (as from
     *      DatabaseMetaData.getColumns( catalog, schema, table, null ) );
     * @throws SQLException when a JDBC error is encountered
     */
    public ResultSet getColumns( TableMetaData table ) throws SQLException {

        return databaseMetaData.getColumns( table.catalog,
                table.schema, table.tableName, null );
    }

    /**
     * Gets metadata about a table's primary key columns.
     * @param table metadata about the table
     * @return a result set with the metadata about the table's primary key columns
     *      (as from DatabaseMetaData.getPrimaryKeys( catalog, schema, table) );
     * @throws SQLException when a JDBC error is encountered
     */
    public ResultSet getPrimaryKeyColumns( TableMetaData table ) throws SQLException {
        return databaseMetaData.getPrimaryKeys( table.catalog,
                table.schema, table.tableName );
    }

    /**
     * Gets metadata about a table's foreign key columns.  For MySQL the schema
     * is not passed.
     * @param table metadata about the table
     * @return a result set with the metadata about the table's foreign key columns
     *      (as from DatabaseMetaData.getImportedKeys( catalog, schema, table) );
     * @throws SQLException when a JDBC error is encountered
     */
    public ResultSet getForeignKeys( TableMetaData table ) throws SQLException {
        boolean isMySQL = kind == Kind.MYS;
        // For MySQL the schema is passed as null, so foreign keys are looked up by catalog and
        // table name only.
        return databaseMetaData.getImportedKeys( table.catalog,
                isMySQL ? null : table.schema, table.tableName );
    }

    /**
     * Returns all of the tables in the reference database whose names
     * do not start with "ml_".
     * @return list of tables in the database
     */
    public Iterable<TableMetaData> getAllTables() {
        return tables;
    }

    /**
     * Gets matching table metadata from the database.
     * @param pattern a regular expression to match against tables
     * @return list of matching table metadata
     */
    public List<TableMetaData> getMatchingTables( String pattern ) {

        List<TableMetaData> result = new LinkedList<TableMetaData>();
        // The pattern must match the whole table name, so "cust" does not match "customer". An
        // invalid pattern throws PatternSyntaxException.
        Pattern regex = Pattern.compile( pattern );
        for( TableMetaData table : tables ) {
            Matcher matcher = regex.matcher( table.tableName );
            if( matcher.matches() ) {
                result.add( table );
            }
        }
        return result;
    }

    /**
     * Gets table metadata from the database.  If no table matches, the
     * upper-cased name is tried.
     * @param name name of the table, possibly requiring a schema or catalog
     *           name to be used.
     * @return metadata on matching table
     * @throws HandledException when any error is encountered
     */
    public TableMetaData getTable( String name ) throws HandledException {

        // The name is used as a regular expression. "Order" is tried first, then "ORDER"; the
        // error message reports the name as it was first given.
        List<TableMetaData> result = getMatchingTables( name );
        if( result.isEmpty() ) {
            String originalName = name;
            name = name.toUpperCase();
            result = getMatchingTables( name );
            if( result.isEmpty() ) {
                JSBridge.logError("Table not found: " + originalName );
                throw new HandledException( null );
            }
        }
        // A name found in more than one schema or catalog is rejected rather than picking one of
        // them arbitrarily.
        if( result.size() > 1 ) {
            JSBridge.logError("Table name is not unique, specify a schema or catalog: " + name);
            throw new HandledException( null );
        }
        return result.get(0);
    }

    /**
     * The supported database types.
     *
     */
    public enum Kind {

        SQLA("sqla", "SQL Anywhere"),
        ASE("ase", "Adaptive Server Enterprise"),
        DB2("db2", "DB2"),
        IQ("iq", "SAP IQ"),
        MSS( "mss", "Microsoft SQL Server" ),
        MYS("mys", "MySQL"),
        ORA("ora", "Oracle"),
        UL("ul", "UltraLite"),
        HANA("hana", "SAP HANA");

        public final String longName;
        public final String shortName;

        private Kind( String shortName, String prettyName ) {
            this.shortName = shortName;
            this.longName = prettyName;
        }

        /**
         * Returns the database type of a database given its name.  The name
         * is normalized by the JavaScript <code>normalizeDBType()</code> function
         * and compared with the short names (e.g, "sqla").
         * @param dbTypeStr the identifier for the database type
         * @return the database type or <b>null</b> if it is unknown
         * @throws HandledException when any error is encountered
         */
        public static Kind kindOf( String dbTypeStr ) throws HandledException {
            // A null name gives null, so callers treat a missing type the same as an unknown one.
            if( dbTypeStr == null ) {
                return null;
            }
            try {
                dbTypeStr = dbTypeStr.trim().toLowerCase();
                String quoted = JSBridge.makeStringLiteral( dbTypeStr );
                // The name is trimmed and lower-cased, then normalised by the script; the result
                // is matched against the short names such as "sqla", ignoring case.
                String result = (String) JSBridge.eval( "normalizeDBType( " + quoted + " )" );
                for( Kind type : Kind.values() ) {
                    if( type.shortName.equalsIgnoreCase( result ) ) {
                        return type;
                    }
                }
                return null;
            } catch( ScriptException e ) {
                JSBridge.logError("Exception while determining database type: " + dbTypeStr );
                JSBridge.logError( e.getMessage() );
                throw new HandledException( e );
            }
        }

    }
}
