package welredex.ml.design.generate;

import welredex.ml.design.DatabaseSyncModel;
import welredex.ml.design.common.StatusCallback;
import welredex.ml.design.deploy.DeployItem;
import welredex.ml.design.deploy.DeployLocation;
import welredex.ml.design.deploy.DeploySettings;
import welredex.ml.design.deploy.FileLocation;
import welredex.ml.design.generate.data.DeploySettingsWrapper;
import welredex.ml.design.generate.data.HelperWrapper;
import welredex.ml.design.generate.data.SyncModelWrapper;
import welredex.ml.design.generate.formatter.SQLWriterEscapes;

import java.io.Writer;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.FieldMethodizer;
import org.apache.velocity.context.Context;

/**
 * Generates a single file based on a common schema generation
 */
public class FileGenerator {

	/**
	 * The holder class is loaded only on the first getInstance call, giving a lazy, thread-safe
	 * singleton without any locking.
	 */
	private static class FileGeneratorLazyInitializer {
		public static final FileGenerator INSTANCE = new FileGenerator();		
	}
	public static FileGenerator getInstance() {
		return FileGeneratorLazyInitializer.INSTANCE;
	}
	
	/**
	 * The file type to generate.  Tells which template file should be used to generate the file.
	 */
	public enum FileType {
		/**
		 * Template paths use the platform file separator, so on Windows this is
		 * "script-defs\consolidated.vm" and on other systems "script-defs/consolidated.vm".
		 */
		CONSOLIDATED_INSTALL( 
			"script-defs" + System.getProperty( "file.separator" ) + "consolidated.vm" ),
		REMOTE_INSTALL( 
			"script-defs" + System.getProperty( "file.separator" ) + "remote.vm" ),
		
		START_ML_SERVER( 
	  			"shell-scripts" + System.getProperty( "file.separator" ) + "start_ml_server.vm" ),
		RUN_SYNC( 
		  			"shell-scripts" + System.getProperty( "file.separator" ) + "run_sync.vm" ),
		CONSOLIDATED_DEPLOY_SCRIPT( 
		  			"shell-scripts" + System.getProperty( "file.separator" ) + "deploy_consolidated.vm" ),
		REMOTE_DEPLOY_SCRIPT( 
		  			"shell-scripts" + System.getProperty( "file.separator" ) + "deploy_remote.vm" );
		
		
		private final String _templateName;
		FileType( String templateName ) {
			_templateName = templateName;
		}
		/**
		 * Returns the template name to user for this file type. 
		 * @return The template name (ex. "script-defs/consolidated.vm" ).
		 */
		public String getTemplateName() { return _templateName; }
	}
	public enum ShellType {
		MSDOS(  "shell-defs" + System.getProperty( "file.separator" ) + "msdos.vm" ),
		SH(  "shell-defs" + System.getProperty( "file.separator" ) + "sh.vm" );
		
		/**
		 * Any os.name starting with "Windows" selects MSDOS; a missing property or any other
		 * system falls back to SH.
		 */
		public static ShellType getDefaultShellType() {
			String osName = System.getProperty( "os.name");
			
			if( osName != null &&  osName.startsWith("Windows" )) {
				return MSDOS;
			}  
			return SH;
		
		}
		private final String _templateName;
		ShellType( String templateName ) {
			_templateName = templateName;
		}
  		/**
  		 * Returns the template name to user for this shell type. 
  		 * @return The template name (ex. msdos.vm ).
  		 */
  		public String getTemplateName() { return _templateName; }
	}
	protected FileGenerator()
	{}
	
	/**
	 * Creates the context that holds the user data for the template.
	 * @param item DeployItem
	 * @param type FileType
	 * @param deploySettings DeploySettings
	 * @param sync DatabaseSyncModel
	 * @param revert whether a revert script is generated
	 * @return the Context to use in the VelocityEngine
	 */
	private Context createContext( DeployItem item, FileType type, DeploySettings deploySettings, 
								   DatabaseSyncModel sync, boolean revert ) {
		// A new context is built on every call, so values from one generated file never leak into
		// the next.
		Context context = new VelocityContext();
		ShellType shellType = deploySettings.getShellType( item );
		DeployLocation deployLoc = deploySettings.getDeployLocation( item );
		
		// DEPLOY_TO is only set for file locations; for any other location templates must cope
		// with it being absent.
		if( deployLoc instanceof FileLocation ) {
			context.put( "DEPLOY_TO",((FileLocation)deployLoc).getLocation() );
		}
		context.put( "SCRIPT_TYPE", type );
		context.put( "SHELL_TYPE",shellType );
		context.put( "REVERT", revert );
		
		/* These are all helper objects for the template.
		 *  
		 * DEPLOY: Contains specification of the deployment settings.
		 */
		context.put( "DEPLOY", DeploySettingsWrapper.wrap( deploySettings ) );
		/*
		 * HELPER: Helper functions for the template.
		 */
		context.put( "HELPER", new HelperWrapper() );
		/* Sync 
		 * 
		 * This holds the synchronization model.
		 */
		context.put( "SYNC", SyncModelWrapper.wrap( sync ));
		
		/*
		 * This allows reflection on the metadata constants for foreign keys. 
		 */
		context.put( "FK_CONSTS", new FieldMethodizer( "welredex.ml.design.jdbc.ForeignKeyMetaData" ) );
		
		/*
		 * Generates values that are escaped to the proper format for SQL.
		 */
		context.put( "ESCAPES", SQLWriterEscapes.getInstance() );
		
		return context;
		
	}
	/**
	 * Generates a file of the given type from its template.
	 * @param  item Logical deploy item
	 * @param osr Writer to write the generated file
	 * @param type File type to generate.
	 * @param deployOverrides The DeploySettings that contain any settings that have specific impact on deployment
	 * @param sync Sync model that generates the MobiLink objects
	 * @param sc StatusCallback
	 * @param createRevert whether a revert script is generated
	 * @throws ScriptGenerationException
	 */
	public void generate(DeployItem item, Writer osr, FileType type, DeploySettings deployOverrides, 
		DatabaseSyncModel sync, StatusCallback sc, boolean createRevert)
		throws ScriptGenerationException {
		// Setup the objects that will hold data for the template
		ScriptGenerator generator = ScriptGenerator.getInstance();
		// Load the template for this file type and generate the file
		generator.generate( generator.getTemplate( type.getTemplateName() ), osr, createContext( item, type, deployOverrides, sync, createRevert ), sc );
	}

}
