package welredex.ml.design.deploy;

import welredex.ml.admin.AdminConn;
import welredex.ml.admin.AdminConn.DBType;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.jdbc.SchemaLoader;
import welredex.ml.design.schema.DProcedure;
import welredex.ml.design.schema.DTable;
import welredex.ml.design.schema.Factory;
import welredex.ml.design.schema.FactoryLoader;
import welredex.ml.system.DBEngine;
import welredex.ml.system.Utils;
import welredex.ml.system.installupgrade.MLSchemaDetectionException;
import welredex.ml.system.installupgrade.MetaSqlParser;
import welredex.ml.system.installupgrade.UserMessageDeliverer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Convenience class for deploying to databases.
 */
public class DeployUtils {

    /**
     * Execute a file containing SQL statements in the given database.
     * <p>
     * Error messages are written to the message deliverer and
     * progress is sent to it.
     * @param con Database connection.
     * @param file SQL file to execute.
     * @param umd Message deliverer.
     * @exception IOException
     * @exception SQLException
     */
    public static void applySQLFile(
            Connection con,
            File file,
            UserMessageDeliverer umd )
    throws IOException, SQLException {
        long flen = file.length();
        long fpos = 0;
        FileInputStream fis = new FileInputStream( file );
        InputStreamReader isr = new InputStreamReader( fis, "UTF-8" );
        DBEngine dbengine = DBEngine.find(
                con.getMetaData().getDatabaseProductName() );
        // The writer parses the script and runs each statement on con as text is written into it.
        MetaSqlParser mwriter = dbengine._cwf.createWriter( con, false, true );
        mwriter.setMessageDeliverer( umd );
        // Listed SQL error codes are tolerated by the writer instead of aborting the script; other
        // engines tolerate none.
        if ( dbengine._kind == DatabaseKind.DB2 ) {
            // DB2 errors to tolerate while running the script
            mwriter.allowSQLException( -204 );
            mwriter.allowSQLException( -458 );
            mwriter.allowSQLException( -601 );
            mwriter.allowSQLException( -605 );
            mwriter.allowSQLException( 605 );
            mwriter.allowSQLException( -612 );
        } else if ( dbengine._kind == DatabaseKind.MYS ) {
            mwriter.allowSQLException( 1091 );
            mwriter.allowSQLException( 1235 );
        }
        PrintWriter pw = new PrintWriter( mwriter );

        // Parse the script, executing each command in turn.
        char[] buffer = new char[256];
        int charRead = 0;
        // The loop writes the previous chunk before reading the next, so the first pass writes
        // nothing and the final -1 read is never written.
        while( charRead != -1 ) {
            pw.write( buffer, 0, charRead );
            charRead = isr.read( buffer );
            // On the last pass charRead is -1, so fpos ends one below the byte count; it also
            // counts chars, not bytes, so progress can differ from a true fraction of flen for
            // multibyte UTF-8.
            fpos += charRead;
            if ( umd != null ) {
                // An empty file makes flen zero, so this ratio is NaN or infinite.
                umd.setProgress( (double)fpos/flen );
            }
        }
        // Flushing pushes any buffered tail through the parser so the last statement runs before
        // the streams close.
        pw.flush();
        pw.close();
        isr.close();
        if ( pw.checkError() ) {
            throw new IOException( "Error executing SQL file " + file );
        }
    }

    /**
     * Drop the given synchronization model.
     * <p>
     * @param con Database connection.
     * @param modelName Synchronization model to drop.
     */
    public static void removeSyncModel(
            Connection con,
            String modelName )
    throws SQLException {
        PreparedStatement mls = null;
        // Saved so the ASE branch can restore it; other engines keep their setting throughout.
        boolean init_autocommit = con.getAutoCommit();
        AdminConn aconn = new AdminConn( con );
        if ( aconn.dbtype == DBType.DB2 ) {
            // Nothing is done for DB2.
            return;
        } else if ( aconn.dbtype == DBType.ASE ) {
            // Run with autocommit enabled on ASE.
            con.setAutoCommit( true );
        } else if ( aconn.dbtype == DBType.IQ ) {
            aconn.execute( "SET OPTION ISOLATION_LEVEL = 1" );
        }
        try {
            mls = con.prepareStatement( "{call ml_model_drop(?)}" );
            mls.setString( 1, modelName );
            aconn.execute( mls );
        } finally {
            if ( mls != null ) {
                mls.close();
            }
            // Commits even when the drop failed, so any partial work is kept.
            con.commit();
            // Autocommit is only restored for ASE, the only engine where it was changed.
            if ( !init_autocommit
                            && aconn.dbtype == DBType.ASE ) {
                con.setAutoCommit( false );
            }
        }
    }

    /**
     * Drop all synchronization models and any sync schema no longer used.
     * <p>
     * @param con Database connection.
     */
    public static void removeAllSyncModels(
            Connection con )
    throws SQLException {
        PreparedStatement mls = null;
        boolean init_autocommit = con.getAutoCommit();
        AdminConn aconn = new AdminConn( con );
        if ( aconn.dbtype == DBType.DB2 ) {
            // Nothing is done for DB2.
            return;
        } else if ( aconn.dbtype == DBType.ASE ) {
            // Run with autocommit enabled on ASE.
            con.setAutoCommit( true );
        } else if ( aconn.dbtype == DBType.IQ ) {
            aconn.execute( "SET OPTION ISOLATION_LEVEL = 1" );
        }
        try {
            // Clearing every model's schema use first lets the next call treat all model schema as
            // unused.
            mls = con.prepareStatement( "delete from ml_model_schema_use" );
            aconn.execute( mls );
            mls.close();
            mls = null;
            mls = con.prepareStatement (
                "{call ml_model_drop_unused_schema}" );
            aconn.execute( mls );
        } finally {
            if ( mls != null ) {
                mls.close();
            }
            con.commit();
            if ( !init_autocommit
                            && aconn.dbtype == DBType.ASE ) {
                con.setAutoCommit( false );
            }
        }
    }

    /**
     * Get the name of the schema where the MobiLink system tables
     * are installed.
     */
    private static String getMLSchemaOwner(
            AdminConn conn )
    throws SQLException {
        // Both cases are tried because the stored case of identifiers differs between engines.
        String[] mlTableArray = { "ml_user", "ML_USER" };
        String retVal = null;
        PreparedStatement stmt = null;

        for ( String mlTable : mlTableArray ) {
            try {
				ResultSetMetaData rsmd;
				try {
					// The WHERE 1 = 2 query returns no rows, only metadata, so it finds the table
					// cheaply.
					stmt = conn.prepareStatement(
					"SELECT * FROM [table] WHERE 1 = 2"
					.replaceAll( "\\[table\\]", mlTable ) );
					rsmd = AdminConn.executeQuery( stmt ).getMetaData();
				} catch( SQLException e ){
					// Table not found under this name; try the next one.
					continue;
				}
				if ( rsmd != null ) {
					retVal = rsmd.getSchemaName( 1 );
					// Some drivers report an empty schema name; the connection's user is taken as
					// the owner then.
					if ( "".equals( retVal ) ) {
						retVal = conn.getConnection().getMetaData().
						getUserName();
					}
					// The first name that resolves wins; the other case is not tried.
					break;// Found the owner
				}
            }
            finally {
            	if ( stmt != null ) {
            		stmt.close();
            		stmt = null;
            	}
            }
        }
        // Fallback if MobiLink schema is not found.
        if ( retVal == null ) {
        	retVal = conn.getConnection().getMetaData().getUserName();
        }

        // DB2 owner names are trimmed and upper-cased.
        if ( conn.dbtype == DBType.DB2 ) {
            retVal = retVal.trim().toUpperCase();
        }
        return retVal;
    }

    /**
     * Load the MobiLink system schema.
     */
    private static SchemaLoader getMLSchemaLoader(
            AdminConn conn,
            String cname )
    throws SQLException {
        // Use all defaults, except for specifying the catalog,
        // which we allow as null.
        // Do not load the foreign keys from JDBC.
        // Pattern for owner is the owner of the ml_user table.
        Factory schemaFactory = FactoryLoader.load( conn.getConnection() );
        SchemaLoader schemaLoader = new SchemaLoader( schemaFactory );
        schemaLoader.setReadFKeys( false );
        // This empty branch keeps DB2 from reaching the cname default below.
        if ( conn.dbtype == DBType.DB2 ) {
            // Leave the catalog unset.
        } else if ( conn.dbtype == DBType.ORA ) {
            schemaLoader.setCatalogName( null );
        } else if ( conn.dbtype == DBType.SA
                || conn.dbtype == DBType.IQ ){
            schemaLoader.setCatalogName( null );
        } else {
            schemaLoader.setCatalogName( cname );
        }
        // For MySQL this owner is overwritten with null just below, since MySQL scopes objects by
        // catalog.
        schemaLoader.setOwnerPattern( getMLSchemaOwner( conn ) );
        if ( conn.dbtype == DBType.MYS ) {
            schemaLoader.setOwnerPattern( null );
            // Use the current database as the catalog name.
            ResultSet rs = conn.getConnection().createStatement().
                executeQuery( "SELECT DATABASE( )" );
            if ( rs.next() ) {
                schemaLoader.setCatalogName( rs.getString(1) );
            }
            // Procedure columns are not read for MySQL.
            schemaLoader.setReadPColumns( false );
            schemaLoader.setTablePattern( "%" );
        } else if ( conn.dbtype == DBType.MSS	|| conn.dbtype == DBType.ASE) {
            // Use the current database as the catalog name.
            ResultSet rs = conn.getConnection().createStatement().
                executeQuery( "SELECT DB_NAME()" );
            if ( rs.next() ) {
                schemaLoader.setCatalogName( rs.getString(1) );
            }
        }
        return schemaLoader;
    }

    /**
     * Drop the MobiLink System Setup (the ml_ objects)
     * in a Consolidated Database.
     * <p>
     * @param con Connection to the consolidated database.
     * @param cname Name of catalog to use.
     */
    public static void removeMLSystemSetup(
            Connection con,
            String cname )
      throws SQLException, MLSchemaDetectionException {
        boolean clean_autocommit = con.getAutoCommit();
        String objsep = ";";
        AdminConn aconn = new AdminConn( con );

        // Procedures and functions are dropped first, then the
        // tables and views.

        // Determine the kind of object seperator to use,
        // which depends on the server.
        if ( aconn.dbtype == DBType.ASE
                || aconn.dbtype == DBType.ORA ) {
            // ASE and Oracle statements carry no terminator; other engines get a trailing
            // semicolon.
            objsep = "";
        }

        // Run with autocommit enabled on ASE.
        if ( aconn.dbtype == DBType.ASE ) {
            // Autocommit is only restored in the finally block when it started off.
            con.setAutoCommit( true );
        }
        try {
            ArrayList<String> drop_stmts = new ArrayList<String>();
            // Iterate over the MobiLink schema
            // and drop its procedures.
            SchemaLoader schemaLoader = getMLSchemaLoader( aconn, cname );
            schemaLoader.setProcedurePattern( null );
            schemaLoader.setProcedureFilter(
                Utils.MLULNameFilter.getInstance() );
            // Oracle, MySQL and SQL Server procedures are handled
            // by the queries below instead.
            if ( aconn.dbtype != DBType.ORA
                    && aconn.dbtype != DBType.MYS
                    && aconn.dbtype != DBType.MSS ) {
                DProcedure[] dprocs = schemaLoader.
                    readProceduresFromJDBC( con );
                for ( DProcedure dproc : dprocs ) {
                    String pname = dproc.getProcedureName();
                    // Some drivers report procedure names with a ";number" suffix; only the part
                    // before it is a droppable name.
                    if ( pname.indexOf( ";" ) >= 0 ) {
                        pname = pname.split( ";" )[0];
                    }
                    drop_stmts.add( "DROP PROCEDURE \""
                                            + pname + "\"" + objsep );
                }
                // Procedures are dropped before tables and views so dependent objects do not block
                // the table drops.
                dropMLObjects( aconn, drop_stmts );
                // Re-initialize for the table objects.
                drop_stmts = new ArrayList<String>();
            }
            // Add any other special objects.
            switch( aconn.dbtype ) {
            case ASE:
                dropMLObjects( aconn, "select "
                    + "'DROP FUNCTION \"' + name + '\"' from sysobjects "
                    + "where type = 'SF' and name like( 'ml[_]%' )" );
                break;
            case ORA:
                {
                    // Drop procedures, functions and sequences.
                    dropMLObjects( aconn, "select "
                        +"concat( concat( 'DROP ', object_type ), "
                        + "        concat( ' ', object_name ) ) "
                        + "from user_objects "
                        + "    where object_name like 'ML!_%' escape '!' "
                        + "        and object_type in( 'PROCEDURE', 'FUNCTION', 'SEQUENCE' ) "
                        + "    order by object_id desc " );
                }
                break;
            case MYS:
                dropMYSFunctions( aconn );
                break;
            case MSS:
            	//Getting FUNCTIONs like ml_%
    			dropMLObjects( aconn, "select "
						+ "'DROP FUNCTION \"' + name + '\"' from sys.objects "
						+ "where type in ('FN', 'IF', 'TF' ) and name like( 'ml[_]%' )" );
				
                //Getting PROCEDURES like ml_%
    			dropMLObjects( aconn, "select "
                        + "'DROP PROCEDURE \"' + name + '\"' from sys.objects "
                        + "where type = 'P' and name like( 'ml[_]%' )" );
            	break;
            case IQ:
                dropMLObjects( aconn, "select "
                    + "'DROP PROCEDURE \"' + procname "
                    + "+ '\"' from sys.sysprocs "
                    + "where procname like( 'ml[_]%' ) "
                    + "and creator = '"
                    + ( cname == null ? null : cname.replace( "'", "''" ) )
                    + "';" );
                break;
            default:
                // Nothing.
            }

            // Iterate over the MobiLink schema again to drop the tables
            // and views.
            schemaLoader.setTableFilter( Utils.MLULNameFilter.getInstance() );
            // Must set table types to get views as well.
            schemaLoader.setTableTypes( null );
            DTable[] dtables = schemaLoader.readTablesFromJDBC( con );
            for ( DTable dt : dtables ) {
                String type = dt.getType().toUpperCase();
                String stmt = null;
                if ( type.equals( "TABLE" )
                        || type.equals( "GLOBAL TEMPORARY" )
                        || type.equals( "LOCAL TEMPORARY" ) ) {
                    stmt = "DROP TABLE " + dt.getFullName() + objsep;
                } else if ( type.equals( "VIEW" ) ) {
                    // Views are dropped by bare name while tables use the full qualified name.
                    stmt = "DROP VIEW " + dt.getTableName() + objsep;
                }
                if ( stmt != null ) {
                    drop_stmts.add( stmt );
                }
            }
            dropMLObjects( aconn, drop_stmts );
            // The package drop is best effort; a failure, such as the package not existing, is
            // ignored.
            if ( aconn.dbtype == DBType.ORA ) {
                try {
                    aconn.execute( "DROP PACKAGE MLSetup" );
                } catch( SQLException sqle ){
                    // Ignore.
                }
            }
        } finally {
            // Restore these if they were changed.
            if ( !clean_autocommit ) {
                if ( aconn.dbtype == DBType.ASE ) {
                    con.setAutoCommit( false );
                }
            }
        }
    }

    /**
     * Drop a whole bunch of objects whose drop statements are in a
     * result set of the query passed.
     * <p>
     * @param aconn Connection through admin wrapper.
     * @param stmt Query to get the drop statements.
     */
    private static void dropMLObjects(
            AdminConn aconn,
            String stmt )
    throws SQLException {
        // Runs a query whose first column holds complete drop statements, then runs those
        // statements.
        PreparedStatement objstmt = aconn.prepareStatement( stmt );
        try {
            ResultSet rs = AdminConn.executeQuery( objstmt );
            ArrayList<String> dstmt_list = new ArrayList<String>();
            while ( rs.next() ) {
                dstmt_list.add( rs.getString( 1 ) );
            }
            objstmt.close();
            objstmt = null;
            dropMLObjects( aconn, dstmt_list );
        } catch( SQLException sqle ) {
            // SQL failures here, including from the drops, surface unchecked as RuntimeException.
            throw new RuntimeException( sqle );
        } finally {
            if ( objstmt != null ) {
                objstmt.close();
            }
        }
    }

    /**
     * Drop the MySQL functions and procedures of the current database whose names begin with 'ml_'.
     * <p>
     * @param aconn Connection through admin wrapper.
     */
    private static void dropMYSFunctions(
            AdminConn aconn )
    throws SQLException {
        PreparedStatement mystmt = null;
        String mysdatabase = "";
        // SHOW ... STATUS lists the routines of every database; column 1 (Db) keeps those of this one,
        // and column 2 (Name) those that begin with ml_ (in LIKE, '_' matches any character).
        String catalog = aconn.getConnection().getCatalog();
        try {
            ArrayList<String> dstmt_list = new ArrayList<String>();
            mystmt = aconn.getConnection().prepareStatement(
                	"SHOW FUNCTION STATUS like 'ml_%'" );
            ResultSet rs = AdminConn.executeQuery( mystmt );
            while ( rs.next() ) {
                if ( !rs.getString( 1 ).equals( catalog ) || !rs.getString( 2 ).startsWith( "ml_" ) ) continue;
            	// Column 2 of the SHOW STATUS output is the routine name used in the drop.
            	mysdatabase=rs.getString(2);
                dstmt_list.add( "DROP FUNCTION "
                                + "`" +mysdatabase+ "`" );
            }
            mystmt.close();
            mystmt = null;
             
            mystmt = aconn.getConnection().prepareStatement(
                    "SHOW PROCEDURE STATUS like 'ml_%'" );
            rs = AdminConn.executeQuery( mystmt );
            while ( rs.next() ) {
                if ( !rs.getString( 1 ).equals( catalog ) || !rs.getString( 2 ).startsWith( "ml_" ) ) continue;
                mysdatabase=rs.getString(2);
            	dstmt_list.add( "DROP PROCEDURE "
                                + "`" +mysdatabase+ "`" );
            }

            mystmt.close();
            mystmt = null;
            dropMLObjects( aconn, dstmt_list );
        } finally {
            if ( mystmt != null ) {
                mystmt.close();
            }
        }
    }

    /**
     * Drop a whole bunch of things. Since some objects depend on
     * others, the statements are run one at a time, and the whole
     * list is retried as long as each round drops something.
     * <p>
     * @param aconn Connection through admin wrapper.
     * @param drop_stmts Drop statements to execute.
     * @exception SQLException The last failure, thrown if a round
     * makes no progress.
     */
    private static void dropMLObjects(
            AdminConn aconn,
            ArrayList<String> drop_stmts )
    throws SQLException {
        // True when the current round dropped at least one object, which earns another round.
        boolean round_finished;
       
        SQLException problem_exception = null;
        ArrayList<String> dropped_stmts = new ArrayList<String>();
        do {
            round_finished = false;
            for ( String dstmt : drop_stmts ) {
            	try
            	{
	                // Each statement is tried independently; a failure may succeed later once what
	                // depends on it is gone.
	                aconn.execute( aconn.fortifyValidateSQL(dstmt) );
	                // Progress was made; run another round.
	                round_finished = true;
	                dropped_stmts.add( dstmt );
	                // Engines with transactional DDL commit after each drop so it is not rolled
	                // back.
	                if ( aconn.DDLIsTransactional() ){
	                	aconn.getConnection().commit();
	                }
                } catch ( SQLException ex ){
                	problem_exception = ex;
                }
            }
            // Remove the dropped statements from the list
            // for the next round of examination.
            for (String str : dropped_stmts) {
				 // Removal happens after the loop because changing drop_stmts while iterating it
				 // would throw.
				 drop_stmts.remove(str);
			}
            dropped_stmts.clear();
            
            // If we emptied the list, then we are done.
            if ( drop_stmts.isEmpty() ) {
                break;
            }
        } while( round_finished );
        // No progress with objects left over: rethrow the last failure.
        if ( !drop_stmts.isEmpty() ) {
            // Only the last failure of the final round is thrown; earlier failures are lost.
            throw problem_exception;
        }
    }
}
