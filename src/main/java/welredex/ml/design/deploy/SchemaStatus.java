/*
 * Reads the object rows reported by the consolidated database's ml_model_check_all_schema or
 * ml_model_check_version_schema procedures into records, one per table, column, index, trigger or
 * procedure. checkModelSchema does the work in order. It temporarily changes the caller's deploy
 * settings and deploys the model inside a transaction. It then calls the check procedure and wraps
 * each row, and in its finally block it rolls the transaction back and restores the settings and
 * autocommit. The static findConflicting methods then compare these records to find objects that
 * are mismatched and also used by another model version.
 */
package welredex.ml.design.deploy;

import welredex.ml.admin.AdminConn;
import welredex.ml.design.DatabaseSyncModel;
import welredex.ml.design.deploy.DeploySettings.SchemaDeployType;
import welredex.ml.design.deploy.DeploySettings.ScriptDeployType;
import welredex.ml.design.generate.DeployException;
import welredex.ml.design.generate.PropertyGenerator;
import welredex.ml.design.generate.ScriptGenerationException;
import welredex.ml.design.generate.ScriptGenerator;
import welredex.ml.design.jdbc.DatabaseKind;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class SchemaStatus {
	
	public static enum SchemaType
	{	
		TABLE, COLUMN, INDEX, TRIGGER, PROCEDURE
	}

	public static enum Action
	{	
		SKIP, CREATE, REPLACE
	}
	
	public static enum Status
	{	
		INSTALLED, MISSING, MISMATCH, UNVERIFIED, UNUSED
	}

	
	public String owner;
	public String table_name;
	public SchemaType schema_type;
	public String name;
	public boolean locked;
	public String used_by;
	public Status status;
	public Action overwrite_action;
	public Action preserve_action;
	
	/**
	 * Matching ignores case, so "mismatch" gives MISMATCH; any text outside the five names raises
	 * a RuntimeException rather than returning a default.
	 */
	private Status parseStatus( String status_str )
	{
		if( status_str.equalsIgnoreCase( "INSTALLED" ) )
		{
			return Status.INSTALLED;
		}
		else if( status_str.equalsIgnoreCase( "MISSING" ) )
		{
			return Status.MISSING;
		}
		else if( status_str.equalsIgnoreCase( "MISMATCH" ) )
		{
			return Status.MISMATCH;
		}
		else if( status_str.equalsIgnoreCase( "UNVERIFIED" ) )
		{
			return Status.UNVERIFIED;
		}
		else if( status_str.equalsIgnoreCase( "UNUSED" ) )
		{
			return Status.UNUSED;
		}
		else
		{
			throw new RuntimeException( "Unexpected schema status found in result set: " + status_str );
		}
	}

	private Action parseAction( String action_str )
	{
		// A null action column counts as SKIP, so a row with no overwrite or preserve action still
		// parses; other unknown text raises a RuntimeException.
		if( action_str == null || action_str.equalsIgnoreCase( "SKIP" ) )
		{
			return Action.SKIP;
		}
		else if( action_str.equalsIgnoreCase( "CREATE" ) )
		{
			return Action.CREATE;
		}
		else if( action_str.equalsIgnoreCase( "REPLACE" ) )
		{
			return Action.REPLACE;
		}
		else
		{
			throw new RuntimeException( "Unexpected action found in result set: " + action_str );
		}
	}

	private SchemaType parseSchemaType( String type_str )
	{
		if( type_str.equalsIgnoreCase( "TABLE" ) )
		{
			return SchemaType.TABLE;
		}
		else if( type_str.equalsIgnoreCase( "COLUMN" ) )
		{
			return SchemaType.COLUMN;
		}
		else if( type_str.equalsIgnoreCase( "INDEX" ) )
		{
			return SchemaType.INDEX;
		}
		else if( type_str.equalsIgnoreCase( "TRIGGER" ) )
		{
			return SchemaType.TRIGGER;
		}
		else if( type_str.equalsIgnoreCase( "PROCEDURE" ) )
		{
			return SchemaType.PROCEDURE;
		}
		else
		{
			throw new RuntimeException( "Unexpected schema type found in result set: " + type_str );
		}
	}

	/**
	 * Reads the eight-column rows of ml_model_check_version_schema, which carry no used_by column,
	 * so the caller passes the version to record as the user. Columns are read strictly in order:
	 * owner, table, type, name, locked, status, overwrite action, preserve action.
	 */
	SchemaStatus( ResultSet rset, String used_by ) throws SQLException
	{
		int rset_column = 1;
		
		this.used_by = used_by;
		
		owner = rset.getString( rset_column++ );
		table_name = rset.getString( rset_column++ );
		schema_type = parseSchemaType( rset.getString( rset_column++ ) );
		name = rset.getString( rset_column++ );
		locked = rset.getBoolean( rset_column++ );
		status = parseStatus( rset.getString( rset_column++ ) );
		overwrite_action = parseAction( rset.getString( rset_column++ ) );
		preserve_action = parseAction( rset.getString( rset_column++ ) );
	}

	/**
	 * Reads the nine-column rows of ml_model_check_all_schema, where used_by is the sixth column,
	 * between locked and status.
	 */
	SchemaStatus( ResultSet rset ) throws SQLException
	{
		int rset_column = 1;
		
		owner = rset.getString( rset_column++ );
		table_name = rset.getString( rset_column++ );
		schema_type = parseSchemaType( rset.getString( rset_column++ ) );
		name = rset.getString( rset_column++ );
		locked = rset.getBoolean( rset_column++ );
		used_by = rset.getString( rset_column++ );
		status = parseStatus( rset.getString( rset_column++ ) );
		overwrite_action = parseAction( rset.getString( rset_column++ ) );
		preserve_action = parseAction( rset.getString( rset_column++ ) );
	}
	
	public boolean sameSchema( SchemaStatus ss )
	{
		// Owner, table and object name are compared case-sensitively with equals; the used_by,
		// status and action fields are not part of the match.
		return 	ss.owner.equals( owner ) && 
				ss.table_name.equals( table_name ) && 
				ss.name.equals( name ) && 
				ss.schema_type == schema_type;
	}
	
	//If this schema is mismatched, return the entries in the list for the same schema that are used by another model
	public Vector<SchemaStatus> findConflictingSchema( Vector<SchemaStatus> conflictSchema )
	{
		Vector<SchemaStatus> installedSchema = new Vector<SchemaStatus>();
		
		if( status != Status.MISMATCH ) return installedSchema;
		for ( SchemaStatus r : conflictSchema   ) {
			// Example: this row is MISMATCH with used_by "v1". A row for the same object used by
			// "v2" is added. Rows used by "v1" or with a null used_by are skipped, which also
			// keeps this row itself out of the result.
			if( sameSchema( r ) && r.used_by != null && !r.used_by.equals( used_by ) ) installedSchema.add( r );
		}

		return installedSchema;
	}
	
	//Collect the conflicts of every schema in the list used by the given model
	//Return a list of conflict schema
	public static Vector<SchemaStatus> findConflictingSchema( String checkAllSyncModelsFor, Vector<SchemaStatus> schemaStatus )
	{
		Vector< SchemaStatus > conflictingSchema = new Vector<SchemaStatus>();

		for ( SchemaStatus r : schemaStatus ) {
			// The model name matches here ignoring case, while the per-row check above compares
			// used_by values exactly.
			if( r.used_by != null && r.used_by.equalsIgnoreCase( checkAllSyncModelsFor ) )
			{
				Vector<SchemaStatus> conflictingThis = r.findConflictingSchema( schemaStatus );
				conflictingSchema.addAll( conflictingThis );
			}
		}

		return conflictingSchema;
	}

	public static Vector< String > findConflictingVersions( String checkAllSyncModelsFor, Vector<SchemaStatus> schemaStatus )
	{
		Vector< String > conflictingVersion = new Vector<String>();
		
		Vector< SchemaStatus > conflictingSchema = findConflictingSchema( checkAllSyncModelsFor, schemaStatus );
		
		for ( SchemaStatus r : conflictingSchema   ) {
			// Reduces the conflicting rows to distinct versions in first-seen order, e.g. rows
			// used by v2, v3, v2 give [v2, v3].
			if( !conflictingVersion.contains( r.used_by ) ) conflictingVersion.add( r.used_by ); 
		}

		return conflictingVersion;
	}
	
	public static Vector<SchemaStatus> checkModelSchema(
			Connection con,
			DatabaseSyncModel mlDtabase,
			DeploySettings deploySettings,
			boolean allSchemas )
			throws SQLException, ScriptGenerationException, DeployException
	{
		boolean init_autocommit = con.getAutoCommit();
		Vector<SchemaStatus> schemas = new Vector<SchemaStatus>();

		SchemaDeployType orginal_schemaDeployType = deploySettings.getConsDeploy().getSchemaDeploy();
		ScriptDeployType orginal_orginal_scriptDeployType = deploySettings.getConsDeploy().getScriptDeploy();

		// DB2 returns an empty list before the settings or connection are touched.
		if ( DatabaseKind.kindOf( con ) == DatabaseKind.DB2 )
		{
            return schemas;
		}
		
		try
		{
			// Commits any pending work first so the rollback in the finally block discards only
			// what this check deploys.
			con.commit();

			if ( init_autocommit )
			{
				con.setAutoCommit( false );
			}

			// The caller's settings are overwritten here and put back in the outer finally, so
			// they are restored whether the check succeeds or throws.
			deploySettings.getConsDeploy().setSchemaDeploy( SchemaDeployType.CHECK_SCHEMA );
			deploySettings.getConsDeploy().setScriptDeploy(	ScriptDeployType.NO_SCRIPT_DEPLOY );

			// Deploy the model before calling ml_model_check_xxx_schema
			ScriptGenerator.getInstance().updateAllMLEvents(
					mlDtabase,
					null );
			PropertyGenerator.getInstance().updateMLProperties(
					mlDtabase,
					null );

			mlDtabase.setDeployRemoteKind( deploySettings.getRemoteDatabaseKind() );

			try
			{
				// Any failure of the deploy is wrapped in a DeployException; the finally block
				// still rolls the partial deploy back.
				DeployItem.CONSOLIDATED_CONNECTION.deploy(
						new ConnectionLocation( con ),
						deploySettings,
						mlDtabase,
						null,
						false );
			}
			catch( Exception ex )
			{
				throw new DeployException( ex );
			}

			PreparedStatement mls = null;

			try
			{
				// The choice of procedure also fixes the row layout, so the matching constructor
				// is chosen again below with the same flag.
				if ( allSchemas )
				{
					mls = con.prepareStatement( "{call ml_model_check_all_schema}" );
				}
				else
				{
					mls = con.prepareStatement( "{call ml_model_check_version_schema( ? )}" );
					mls.setString( 1, mlDtabase.getScriptVersion() );
				}

				ResultSet rset = AdminConn.executeQuery( mls );

				while( rset.next() )
				{
					SchemaStatus schsts = null;

					if ( allSchemas )
					{
						schsts = new SchemaStatus( rset );
					}
					else
					{
						// The script version is recorded as used_by for each row, which
						// findConflictingSchema later compares against other versions.
						schsts = new SchemaStatus( rset, mlDtabase.getScriptVersion() );
					}

					schemas.add( schsts );
				}
			}
			finally
			{
				if( mls != null ) mls.close();
			}
		}
		finally
		{
			// Set back deploy settings
			deploySettings.getConsDeploy().setSchemaDeploy( orginal_schemaDeployType );
			deploySettings.getConsDeploy().setScriptDeploy( orginal_orginal_scriptDeployType );
			
	        if ( DatabaseKind.kindOf( con ) == DatabaseKind.MYS ){
				PreparedStatement mls = null;
	        	try
				{
	        		//On MySQL the rollback is run as a statement
	    			mls = con.prepareStatement( "rollback" );
					mls.execute();
				}
				finally
				{
					if ( mls != null )
					{
						mls.close();
					}
				}
	        } else {
	        	con.rollback();
	        }
			
			// Autocommit was turned off only when it started on, so this puts it back on in that
			// case and leaves it untouched otherwise.
			if ( init_autocommit != con.getAutoCommit() )
			{
				con.setAutoCommit( init_autocommit );
			}
		}

		return schemas;
	}
}
