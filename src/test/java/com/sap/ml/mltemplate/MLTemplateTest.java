/*
 * Runs the MLTemplate command line end to end through main with its new, import, gen and modify
 * commands, writing every project and output file into a fresh temporary folder. Results are
 * checked by reading the written files back: read removes white space outside quoted strings, so
 * project JSON can be matched as compact substrings. The import test needs a database server given
 * by MARIADB_URL, and the gen test reads the shipped templates under the SQLANY17 directory.
 */
package com.sap.ml.mltemplate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MLTemplateTest
{
    /**
     * JUnit makes a new folder for each test and deletes it afterwards, so runs don't see each
     * other's files.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void newWithoutProjectFilePrintsItsUsage() throws Exception
    {
        // SQLANY17 is set for the tests by the build (surefire), as the tool needs it before parsing.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Output of main goes to a buffer; autoflush and UTF-8 match the decoding below.
        System.setOut( new PrintStream( buf, true, "UTF-8" ) );
        try {
            MLTemplate.main( new String[] { "new" } );
        } finally {
            // Restored in finally, so a failing main doesn't leave later tests printing into the
            // buffer.
            System.setOut( out );
        }
        String text = buf.toString( "UTF-8" );
        assertTrue( text, text.startsWith( "A project file must be specified" ) );
        assertTrue( text, text.contains( "Usage: mltemplate new <projectFile> [options]" ) );
    }

    @Test
    public void newWritesAProjectOfTheGivenTypesAndRefusesAnUnknownType() throws Exception
    {
        String project = new File( dir.getRoot(), "proj" ).getPath();
        // main writes the project at this path with .json appended, and expands the codes MYS and
        // UL into the type names checked below.
        MLTemplate.main( new String[] { "new", project, "-consType", "MYS", "-remType", "UL", "-s", "v2" } );
        String json = read( project + ".json" );
        assertTrue( json, json.contains( "\"consDBType\":\"MySQL\"" ) );
        assertTrue( json, json.contains( "\"remoteDBType\":\"UltraLite\"" ) );
        assertTrue( json, json.contains( "\"scriptVersion\":\"v2\"" ) );

        String refused = new File( dir.getRoot(), "refused" ).getPath();
        // An unknown consolidated type makes main write no project, and main returns rather than
        // throwing, or the test would stop here.
        MLTemplate.main( new String[] { "new", refused, "-consType", "FOO" } );
        assertFalse( new File( refused + ".json" ).exists() );
    }

    @Test
    public void importReadsTablesKeysAndTypesFromTheDatabase() throws Exception
    {
        String url = System.getenv( "MARIADB_URL" );
        try( Connection conn = DriverManager.getConnection( url ); Statement stmt = conn.createStatement() ) {
            // Dropped and made again, so a rerun against the same server starts from empty
            // databases.
            stmt.execute( "DROP DATABASE IF EXISTS mltemplate_import" );
            stmt.execute( "CREATE DATABASE mltemplate_import" );
            stmt.execute( "CREATE TABLE mltemplate_import.customer ( cust_id INT PRIMARY KEY, notes TEXT )" );
            stmt.execute( "CREATE TABLE mltemplate_import.order_line ( order_id INT, line_no INT, cust_id INT,"
                    + " PRIMARY KEY ( order_id, line_no ), FOREIGN KEY ( cust_id ) REFERENCES mltemplate_import.customer ( cust_id ) )" );
            // A table with no key at all, checked below for empty key lists.
            stmt.execute( "CREATE TABLE mltemplate_import.log_entry ( payload MEDIUMBLOB )" );
            // Two keys of two columns on one table: the driver gives their rows by key sequence.
            stmt.execute( "CREATE TABLE mltemplate_import.route ( a INT, b INT, c INT, d INT,"
                    + " CONSTRAINT fk_from FOREIGN KEY ( a, b ) REFERENCES mltemplate_import.order_line ( order_id, line_no ),"
                    + " CONSTRAINT fk_to FOREIGN KEY ( c, d ) REFERENCES mltemplate_import.order_line ( order_id, line_no ) )" );
            // A second database holds a table also named customer, to check that the two imports
            // keep separate entries.
            stmt.execute( "DROP DATABASE IF EXISTS mltemplate_other" );
            stmt.execute( "CREATE DATABASE mltemplate_other" );
            stmt.execute( "CREATE TABLE mltemplate_other.customer ( id INT )" );
        }
        File project = write( "proj.json", "{ \"syncTables\": [] }" );
        // Both imports write into the same project file; the second adds to what the first wrote.
        MLTemplate.main( new String[] { "import", project.getPath(), "-jdbc", url, "-cons", "-catalog", "mltemplate_import" } );
        MLTemplate.main( new String[] { "import", project.getPath(), "-jdbc", url, "-cons", "-catalog", "mltemplate_other" } );
        String json = read( project.getPath() );
        // A table of the same name in another database is an entry of its own.
        assertTrue( json, json.contains( "\"consDBCatalog\":\"mltemplate_import\",\"columns\":[{\"columnName\":\"cust_id\"" ) );
        assertTrue( json, json.contains( "\"consDBCatalog\":\"mltemplate_other\",\"columns\":[{\"columnName\":\"id\"" ) );
        // A key-less table, and a MySQL type beside the common one it stands for.
        assertTrue( json, json.contains( "\"columnName\":\"payload\",\"domain\":\"LONG BINARY\",\"consDBDomain\":\"MEDIUMBLOB\"" ) );
        assertTrue( json, json.contains( "\"primaryKeyColumns\":[],\"foreignKeys\":[]" ) );
        assertTrue( json, json.contains( "\"consDBType\":\"MySQL\"" ) );
        // An imported table gets the rule default when none is given.
        assertTrue( json, json.contains( "\"tableName\":\"customer\",\"consDBTableName\":\"customer\",\"rules\":[\"default\"]" ) );
        // The remote type (SQL Anywhere when unset) beside the consolidated one.
        assertTrue( json, json.contains( "\"columnName\":\"notes\",\"domain\":\"LONG VARCHAR\",\"consDBDomain\":\"TEXT\"" ) );
        // Key columns keep the order of the key, with order_id before line_no.
        assertTrue( json, json.contains( "\"primaryKeyColumns\":[\"order_id\",\"line_no\"]" ) );
        assertTrue( json, json.contains( "\"primaryTableName\":\"customer\",\"foreignKeyName\":" ) );
        assertTrue( json, json.contains( "\"columns\":[{\"primaryColumnName\":\"cust_id\",\"foreignColumnName\":\"cust_id\"}]" ) );
        // Each of the two keys on route gets its own entry, with its column pairs in key sequence:
        // a with order_id, then b with line_no.
        assertTrue( json, json.contains( "\"foreignKeyName\":\"fk_from\",\"columns\":[{\"primaryColumnName\":\"order_id\","
                + "\"foreignColumnName\":\"a\"},{\"primaryColumnName\":\"line_no\",\"foreignColumnName\":\"b\"}]" ) );
        assertTrue( json, json.contains( "\"foreignKeyName\":\"fk_to\",\"columns\":[{\"primaryColumnName\":\"order_id\","
                + "\"foreignColumnName\":\"c\"},{\"primaryColumnName\":\"line_no\",\"foreignColumnName\":\"d\"}]" ) );
    }

    @Test
    public void genRendersTheProjectsTemplatesForItsRules() throws Exception
    {
        File templates = dir.newFolder( "templates" );
        // A template named tables.txt.hbs is written out as tables.txt, as the check below
        // expects.
        Files.write( new File( templates, "tables.txt.hbs" ).toPath(), ( "{{scriptVersion}} {{author}}:"
                + "{{#each tables}} {{tableName}}({{#each columns}}{{columnName}} {{domain}}{{/each}}){{/each}}" )
                .getBytes( StandardCharsets.UTF_8 ) );
        // The shipped template beside the test's own; the project names no helper files.
        String shipped = new File( System.getenv( "SQLANY17" ), "mobilink/mltemplate/templates" ).getPath();
        // makeStringLiteral gives each path as a quoted literal, so it can be spliced into the
        // JSON text. Table b has no rules, so it is left out of every output.
        File project = write( "proj.json", "{ \"globalVariables\": { \"scriptVersion\": \"v1\" },"
                + " \"templateRoots\": [ " + JSBridge.makeStringLiteral( templates.getPath() ) + ", "
                + JSBridge.makeStringLiteral( shipped ) + " ],"
                + " \"syncTables\": [ { \"tableName\": \"a\", \"rules\": [ \"default\" ], \"primaryKeyColumns\": [],"
                + " \"columns\": [ { \"columnName\": \"x\", \"domain\": \"INTEGER\" } ] },"
                + " { \"tableName\": \"b\", \"rules\": [], \"columns\": [] } ] }" );
        // The test does not make this folder, so gen has to create the output folder itself.
        File outDir = new File( dir.getRoot(), "out" );
        // -v author me adds a variable beside the project's scriptVersion v1, and both appear in
        // the first line of tables.txt.
        MLTemplate.main( new String[] { "gen", project.getPath(), "-d", outDir.getPath(), "-v", "author", "me" } );
        assertEquals( "v1 me: a(x INTEGER)", new String( Files.readAllBytes( new File( outDir, "tables.txt" ).toPath() ),
                StandardCharsets.UTF_8 ).trim() );
        // A key-less table gets no key clause.
        assertEquals( "-- The remote tables of the project's rules, script version v1\n\nCREATE TABLE a (\n    x INTEGER NOT NULL\n);",
                new String( Files.readAllBytes( new File( outDir, "remote_tables.sql" ).toPath() ), StandardCharsets.UTF_8 ).trim() );
    }

    @Test
    public void modifyRunsTheStatementAndSavesTheProject() throws Exception
    {
        File project = write( "proj.json", "{ \"helperFiles\": [], \"syncTables\": [] }" );
        // The statement comes as separate arguments, and the quoted 'all.sql' is saved as the
        // plain string all.sql.
        MLTemplate.main( new String[] { "modify", project.getPath(), "syncModel.outFile", "=", "'all.sql'" } );
        assertTrue( read( project.getPath() ).contains( "\"outFile\":\"all.sql\"" ) );
    }

    private File write( String name, String text ) throws Exception
    {
        File file = new File( dir.getRoot(), name );
        Files.write( file.toPath(), text.getBytes( StandardCharsets.UTF_8 ) );
        return file;
    }

    /** The file's text without white space outside of quotes or line ends. */
    private static String read( String file ) throws Exception
    {
        // The pattern drops a run of white space only when an even number of quotes follows it to
        // the end of the text, that is, outside strings: { "a b": 1 } becomes {"a b":1}.
        return new String( Files.readAllBytes( new File( file ).toPath() ), StandardCharsets.UTF_8 )
                .replaceAll( "\\s+(?=([^\"]*\"[^\"]*\")*[^\"]*$)", "" ).trim();
    }
}
