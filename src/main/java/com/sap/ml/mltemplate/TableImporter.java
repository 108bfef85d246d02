package com.sap.ml.mltemplate;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.util.List;

import javax.script.ScriptException;

import com.sap.ml.mltemplate.ReferenceDatabase.Kind;
import com.sap.ml.mltemplate.ReferenceDatabase.TableMetaData;

import org.openjdk.nashorn.api.scripting.JSObject;

/**
 * An object that manages TableMaker and ReferenceDatabase object.
 * Tables can be imported from this database.
 *
 */

public class TableImporter {

    private ReferenceDatabase referenceDatabase;
    private TableMaker tableMaker;
    private String defaultRule;
    private String remSchema;
    private String consSchema;
    private String consCatalog;

    /**
     * Create a TableImporter object that imports tables.  The object responsible
     * for (in-memory only) changes to the model is passed as an argument to the
     * constructor.  See ModelBuilder for more details.
     * @param importer the object responsible to (in-memory only) changes to the model
     * @param url an ODBC, JDBC, or SQL Anywhere-style connection string
     * @param isConsDB a value indicating whether or not the tables came from the
     *          consolidated database -- If <b>true</b> then the tables are considered
     *          consolidated database tables.  If <b>false</b>, they are considered
     *          remote database tables.
     * @param schemaName a schema name to use when importing metadata
     * @param catalogName a catalog name to use when importing metadata
     * @param defaultRule a default rule passed to the JavaScript importer
     * @param ignoredColumns a list of columns passed to the TableMaker
     * @param remSchema default remote database schema used in imported tables
     * @param consSchema default consolidated database schema used in imported tables
     * @param consCatalog default consolidated database catalog used in imported tables
     * @throws HandledException when any error is encountered
     */
    public TableImporter( ModelBuilder importer,
            String url,
            boolean isConsDB,
            String schemaName,
            String catalogName,
            String defaultRule,
            List<String> ignoredColumns,
            String remSchema,
            String consSchema,
            String consCatalog )
            throws HandledException {

        this( importer, new ReferenceDatabase( url, schemaName, catalogName ), isConsDB,
                defaultRule, ignoredColumns, remSchema, consSchema, consCatalog );
    }

    /**
     * Create a TableImporter object that imports tables.  The object responsible
     * for (in-memory only) changes to the model is passed as an argument to the
     * constructor.  See ModelBuilder for more details.
     * @param importer the object responsible to (in-memory only) changes to the model
     * @param connection a JDBC connection
     * @param isConsDB a value indicating whether or not the tables came from the
     *          consolidated database -- If <b>true</b> then the tables are considered
     *          consolidated database tables.  If <b>false</b>, they are considered
     *          remote database tables.
     * @param schemaName a schema name to use when importing metadata
     * @param catalogName a catalog name to use when importing metadata
     * @param defaultRule a default rule passed to the JavaScript importer
     * @param ignoredColumns a list of columns passed to the TableMaker
     * @param remSchema default remote database schema used in imported tables
     * @param consSchema default consolidated database schema used in imported tables
     * @param consCatalog default consolidated database catalog used in imported tables
     * @throws HandledException when any error is encountered
     */
    public TableImporter( ModelBuilder importer,
            Connection connection,
            boolean isConsDB,
            String schemaName,
            String catalogName,
            String defaultRule,
            List<String> ignoredColumns,
            String remSchema,
            String consSchema,
            String consCatalog )
            throws HandledException {

        this( importer, new ReferenceDatabase( connection, schemaName, catalogName ),
                isConsDB, defaultRule, ignoredColumns, remSchema, consSchema, consCatalog );
    }

    /**
     * Create a TableImporter object that imports tables.  The object responsible
     * for (in-memory only) changes to the model is passed as an argument to the
     * constructor.  See ModelBuilder for more details.
     * @param importer the object responsible to (in-memory only) changes to the model
     * @param installDir the directory in which the SQL Anywhere (or ML template tool) software is installed
     * @param connectionString an ASA connection string
     * @param isConsDB a value indicating whether or not the tables came from the
     *          consolidated database -- If <b>true</b> then the tables are considered
     *          consolidated database tables.  If <b>false</b>, they are considered
     *          remote database tables.
     * @param schemaName a schema name to use when importing metadata
     * @param catalogName a catalog name to use when importing metadata
     * @param defaultRule a default rule passed to the JavaScript importer
     * @param ignoredColumns a list of columns passed to the TableMaker
     * @param remSchema default remote database schema used in imported tables
     * @param consSchema default consolidated database schema used in imported tables
     * @param consCatalog default consolidated database catalog used in imported tables
     * @throws HandledException when any error is encountered
     */
    public TableImporter( ModelBuilder importer,
            String installDir,
            String connectionString,
            boolean isConsDB,
            String schemaName,
            String catalogName,
            String defaultRule,
            List<String> ignoredColumns,
            String remSchema,
            String consSchema,
            String consCatalog )
            throws HandledException {

        this( importer, new ReferenceDatabase( installDir, connectionString,
                        schemaName, catalogName ),
                isConsDB, defaultRule, ignoredColumns,
                remSchema, consSchema, consCatalog );
    }

    public TableImporter( ModelBuilder importer, ReferenceDatabase db,
            boolean isConsDB, String defaultRule,
            List<String> ignoredColumns,
            String remSchema,
            String consSchema,
            String consCatalog )
            throws HandledException {

        this.defaultRule = defaultRule;
        this.referenceDatabase = db;
        this.remSchema = remSchema;
        this.consSchema = consSchema;
        this.consCatalog = consCatalog;

        // The type of the other side of the sync is chosen here. When importing from the
        // consolidated side, the remote type comes from the model; otherwise the consolidated type
        // is used.
        Kind remType;
        if( isConsDB ) {
            // The consolidated type is set from the connected database first. This fails for
            // UltraLite or an unknown product, so construction stops before a TableMaker is
            // created.
            importer.setConsType( db.getDBType().longName );
            remType = importer.getRemType();
        } else {
            remType = importer.getConsType();
        }

        this.tableMaker = new TableMaker( db, remType, isConsDB, ignoredColumns );
    }

    /**
     * Closes the database connection.
     */
    public void close() {
        referenceDatabase.close();
        // References are dropped after closing, so any further import call fails with
        // NullPointerException instead of using a closed connection.
        referenceDatabase = null;
        tableMaker = null;
    }

    /**
     * Imports a list of tables and files into the model.
     * @param importAll a value indicating whether or not to import all tables in the schema
     * @param importExisting a value indicating whether or not to import all tables
     *          that have already been imported into this model
     * @param tableNames a collection of table names to import
     * @param tablePattern a regular expression for matching table names
     * @param tableFile the name of file containing a list of tables to import,
     *          one table per line
     * @throws HandledException when any error is encountered
     */
    public void importSchema( boolean importAll,
                              boolean importExisting,
                              List<String> tableNames,
                              String tablePattern,
                              String tableFile ) throws HandledException {

        // If importExisting is true, then just make tables for the syncModel.syncTables[]
        // and then call importTable().
        if( importExisting ) {
            // The steps run in a fixed order: existing tables, then all tables, then named tables,
            // then the pattern, then the file. A table matched by more than one step is imported
            // once per step.
            importExisting();
        }

        if( importAll ) {
            importAllTables();
        }
        // tableNames must not be null, because it is iterated with no check. An unknown name here
        // stops the whole import with a HandledException.
        for( String tableName : tableNames ) {
            importTable( tableName );
        }
        if( tablePattern != null ) {
             importPattern( tablePattern );
        }
        if( tableFile != null ) {
             importFile( tableFile );
        }
    }


    /**
     * Imports all of the tables in the schema specified when this object was
     * constructed.
     */
    public void importAllTables() {

        for( TableMetaData table : referenceDatabase.getAllTables() ) {
            importTable( table );
        }
    }

    /**
     * Re-imports the tables already listed in <code>syncModel.syncTables</code>.
     * @throws HandledException when any error is encountered
     */
    public void importExisting() throws HandledException {
        JSObject syncTables = null;
        try {
            syncTables = (JSObject) JSBridge.eval("syncModel.syncTables");
        } catch( ScriptException e ) {
            throw new RuntimeException("Unexpected exception reading syncModel.syncTables");
        }

        int index = 0;
        // The slots are walked from index 0 until the first missing one, so a gap ends the loop
        // early.
        while( syncTables.hasSlot( index) ) {
            // The index is increased before any continue below, so entries without a table name
            // are skipped without looping forever.
            JSObject obj = (JSObject) syncTables.getSlot( index++ );
            String usedTableName;
            String schema = null;
            String catalog = null;
            // Consolidated imports read the consDB* members and remote imports read the plain
            // ones; entries without the needed name are skipped.
            if( tableMaker.isConsDB ) {
                if( !obj.hasMember( "consDBTableName" ) ) {
                    continue;
                }
                usedTableName = (String) obj.getMember( "consDBTableName" );
                if( obj.hasMember( "consDBSchema" ) ) {
                    schema = (String) obj.getMember( "consDBSchema" );
                }
                if( obj.hasMember( "consDBCatalog" ) ) {
                    catalog = (String) obj.getMember( "consDBCatalog" );
                }
            } else {
                if( !obj.hasMember( "tableName" ) ) {
                    continue;
                }
                usedTableName = (String) obj.getMember( "tableName" );
                if( obj.hasMember( "schema" ) ) {
                    schema = (String) obj.getMember( "schema" );
                }
                if( obj.hasMember( "catalog" ) ) {
                    catalog = (String) obj.getMember( "catalog" );
                }
            }
            // The table is rebuilt from the names stored in the project rather than looked up in
            // the database list, so "ml_" tables and names absent from the list still reach
            // makeTable.
            importTable( new TableMetaData( schema, catalog, usedTableName ) );
        }
    }

    /**
     * Imports matching tables in the schema specified when this object was
     * constructed.
     * @param pattern regular expression matching the tables to import
     */
    public void importPattern( String pattern ) {

        List<TableMetaData> tables = referenceDatabase.getMatchingTables( pattern );
        for( TableMetaData table : tables ) {
            importTable( table );
        }
    }

    /**
     * Import the table names in a well-formated file
     * @param filename name of the file containing the table names (one per line)
     * @throws HandledException when any error is encountered
     */
    public void importFile( String filename ) throws HandledException {

        BufferedReader reader = null;
        try {
            reader = new BufferedReader( new FileReader( filename ) );
            String line;
            while( (line = reader.readLine()) != null ) {
                // Each line is a table name used as a regex. A blank line or a missing table
                // throws and stops reading the rest of the file, and the finally block still
                // closes the reader.
                importTable( line );
            }
        } catch( FileNotFoundException e ) {
            JSBridge.logError( "File not found: " + filename );
            throw new HandledException( e );
        } catch( IOException e ) {
            JSBridge.logError( "Exception while reading file: " + filename );
            JSBridge.logError( e.getMessage() );
            throw new HandledException( e );
        } finally {
            if( reader != null ) {
                try {
                    reader.close();
                } catch (IOException e) {
                    JSBridge.logError( "Couldn't close the file " + filename, e );
                }
            }
        }
    }

    /**
     * Imports a table into the model given a table name.
     * @param name the name of the table
     * @throws HandledException when any error is encountered
     */
    public void importTable( String name ) throws HandledException {

        importTable( referenceDatabase.getTable( name ) );
    }

    /**
     * Imports a table into the model.  Errors are logged rather than thrown.
     * @param table metadata about the table to import
     */
    public void importTable( TableMetaData table ) {

        try {
            // makeTable is expected to leave the JavaScript global tempTable set, because the next
            // eval reads it.
            tableMaker.makeTable( table );
            // Nulls are passed as the JavaScript literal null; other values are passed as quoted
            // strings.
            String ruleName = (defaultRule == null) ? "null" : JSBridge.makeStringLiteral( defaultRule );
            JSBridge.eval( "importTableSchema( syncModel, tempTable, "
                    + (tableMaker.isConsDB ? "true" : "false" ) + ", "
                    + ruleName + ", "
                    + ((remSchema==null) ? "null" : JSBridge.makeStringLiteral(remSchema) ) + ", "
                    + ((consSchema==null) ? "null" : JSBridge.makeStringLiteral(consSchema) ) + ", "
                    + ((consCatalog==null) ? "null" : JSBridge.makeStringLiteral(consCatalog) ) + " );");
            JSBridge.logInfo( "Imported the table " + table.tableName);

        } catch( Exception e ) {
            e.printStackTrace();
            JSBridge.logError( "Couldn't import the table " + table.tableName + "!", e );
        }
    }

}
