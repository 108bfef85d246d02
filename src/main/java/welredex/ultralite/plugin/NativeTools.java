/*
 * Loads a native utility library and wraps its native entry points for the rest of the plugin.
 * init loads the library, calls nativeInit and records success in a static flag. Each ul* wrapper
 * checks that flag and returns false without touching native code if loading failed. Otherwise it
 * packs its options into a semicolon-separated name="value" string through appendParm and passes
 * that, with the connection, to the matching native method. init must therefore succeed before any
 * wrapper can do work, and fini calls nativeFini only after a successful init.
 */
package welredex.ultralite.plugin;

import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.util.FileLocator;
import com.sybase.util.Platform;

import java.io.File;

public class NativeTools implements ToolsConstants 
{
	/**
	 * Set only by init; the ul* wrappers and fini read it so that no native method is reached
	 * unless the library loaded and nativeInit returned without throwing.
	 */
	private static boolean _dll_loaded   = false;
	
	static final int LOAD_MODE_DATA_ONLY   = 0;
	static final int LOAD_MODE_SCHEMA_ONLY = 1;
	static final int LOAD_MODE_BOTH        = 2;

	static final int UNLOAD_TO_SQL         = 1024;

    /**
     * Peforms initialisation necessary before native methods can be used.
     */
    static boolean init()
    {
		// A name that is not an absolute path is loaded below by its base name from the library path.
		// Off Windows, when FileLocator reports an install, it is replaced by a full path first.
		String dll_name = Support.getQualifiedDLLName( "ulscutil" );
		
		// Lookup, loading and nativeInit share one try, so any Throwable from them, including
		// UnsatisfiedLinkError for a missing library, ends in the same error message and a false
		// result.
		try
		{
			if( ! Platform.isWindows() && FileLocator.isInstalled()) {
				File full_dll_file = FileLocator.find( dll_name );
				if( full_dll_file == null ) {
					// A missing file is raised as a link error so it is reported through the same
					// catch as a failed load.
					throw new UnsatisfiedLinkError(dll_name);
				}
				dll_name = full_dll_file.getPath();
			}
			// An absolute name, such as a path found by the locator, is loaded by exact path;
			// otherwise loadLibrary searches the library path for a fixed name, and dll_name then
			// appears only in the error text.
			if( new File( dll_name ).isAbsolute() ) {
				System.load( dll_name );
			} else {
				System.loadLibrary( "ulscutil17" );
			}
			nativeInit();
		}
		catch( Throwable thrownObject )
		{
			// The message shows dll_name, which by this point may be the full path from the
			// locator rather than the qualified base name.
			Support.showError( MessageText.format(
				Support.getString( "ERRM_NO_SCJSERV"), new Object[] { dll_name }) );
			_dll_loaded = false;
			return false;
		}

		_dll_loaded = true;
		return true;
    }

    /**
     * Cleans up anything done by init().
     */
    static void fini()
    {
		// Skips nativeFini when init failed or was never called, since the native methods are not
		// linked then.
		if( _dll_loaded )
		{
			nativeFini();
    	}
    }

	private static void appendParm( StringBuffer strBuf, String name,
									String value )
	{
		// Quoted by default, so a value containing ';' stays inside its quotes in the combined
		// string.
		appendParm( strBuf, name, value, true );
	}
	
	/**
	 * Appends name=value; with the value optionally wrapped in double quotes, and appends nothing
	 * for a null value, so callers can pass unset options straight through. For example ("mode",
	 * "2", true) adds mode="2"; and ("scale", "6", false) adds scale=6;.
	 */
	private static void appendParm( StringBuffer strBuf, String name,
									String value, boolean putQuotes ) 
	{
		if( value != null ) {
			strBuf.append( name );
			strBuf.append( "=" );
			if( putQuotes ) {
				strBuf.append( "\"" );
			}
			strBuf.append( value );
			if( putQuotes ) {
				strBuf.append( "\"" );
			}
			strBuf.append( ";" );
		}
	}

	//----- The interface wrappers
	static boolean ulCreate( Object         connection,
							 String         dbfile,
							 String         dbPass,
							 boolean 		ignoreCase,
							 long           dbID,
							 String         collation,
							 String         certFile,
							 String         pemFile,
							 String         pemPass,
							 String         dateFormat,
							 String         dateOrder,
							 String         nearestCentury,
							 String         precision,
							 String         scale,
							 String         timeFormat,
							 String         timestampFormat,
							 String         timestampTZFormat,
							 int            timestampIncrement )
	{
		// Each wrapper follows this pattern: with no loaded library the result is false and
		// nothing is built.
		if( _dll_loaded ) {
			StringBuffer strBuf = new StringBuffer();
			// Creation options gather unquoted here and are then added as one quoted create_parms
			// value in the outer string.
			StringBuffer innerBuf = new StringBuffer();
			// dbPass is placed verbatim ahead of the options, with no name or ';' added here.
			innerBuf.append( dbPass );
			// A true ignoreCase sends case=respect and false sends case=ignore.
			if (ignoreCase) {
				appendParm( innerBuf, "case", "respect", false );
			} else {
				appendParm( innerBuf, "case", "ignore", false );
			}
			appendParm( innerBuf, "date_format",  dateFormat, false );
			appendParm( innerBuf, "date_order",  dateOrder, false );
			appendParm( innerBuf, "nearest_century",  nearestCentury, false );
			appendParm( innerBuf, "precision",  precision, false );
			appendParm( innerBuf, "scale",  scale, false );
			appendParm( innerBuf, "time_format",  timeFormat, false );
			appendParm( innerBuf, "timestamp_format",  timestampFormat, false );
			appendParm( innerBuf, "timestamp_with_time_zone_format",  timestampTZFormat, false );
			// String.valueOf never yields null, so timestamp_increment is always sent, while null
			// format settings above are left out.
			appendParm( innerBuf, "timestamp_increment",  String.valueOf(timestampIncrement), false );
			
			// For example, with only the case and increment set this adds
			// create_parms="case=respect;timestamp_increment=1;";.
			appendParm( strBuf, "create_parms", innerBuf.toString() );
			// A negative dbID means unset, so database_id is omitted.
			if( dbID >= 0 ) {
				appendParm( strBuf, "database_id", String.valueOf(dbID) );
			}
			appendParm( strBuf, "collation", collation );
			if( certFile != null ) {
				appendParm( strBuf, "cert_fname", certFile );
			}
			if( pemFile != null ) {
				appendParm( strBuf, "identity_fname", pemFile );
			}
			if( pemPass != null ) {
				appendParm( strBuf, "identity_pwd", pemPass );
			}
			
			// The file name goes to the native call separately from the option string.
			return nativeULCreate( connection, dbfile, strBuf.toString() );
		}
		
		return false;
	}
	
	static boolean ulLoad( Object    connection, 
						   String    mobilink_host,
                           String    mobilink_port,
						   String    stream_type,
						   int       loadMode,
						   boolean   deleteTables,
						   boolean   schemaOnly,
						   long      dbID,
						   String    certFile,
						   String    pemFile,
						   String    pemPass )
	{
		if( _dll_loaded ) {
			StringBuffer strBuf = new StringBuffer();
			
			// The third argument is sent as xml_file and the fourth as directory; the second goes
			// to the native call unchanged.
			appendParm( strBuf, "xml_file", mobilink_port );
			appendParm( strBuf, "directory",  stream_type );
			appendParm( strBuf, "mode", String.valueOf(loadMode) );
			// Both flags are sent as the strings "1" or "0" rather than being omitted.
			if (deleteTables) {
				appendParm( strBuf, "existing_db",  "1" );
			} else {
				appendParm( strBuf, "existing_db",  "0" );
			}
			if (schemaOnly) {
				appendParm( strBuf, "insert_for_upload",  "1" );
			} else {
				appendParm( strBuf, "insert_for_upload",  "0" );
			}
			if( dbID >= 0 ) {
				appendParm( strBuf, "database_id", String.valueOf(dbID) );
			}
			appendParm( strBuf, "cert_fname", certFile );
			appendParm( strBuf, "identity_fname", pemFile );
			appendParm( strBuf, "identity_pwd", pemPass );
			
			// mobilink_host becomes the native method's second argument, not part of the option
			// string.
			return nativeULLoad( connection, mobilink_host, strBuf.toString() );
		}
		
		return false;
	}

	static boolean ulUnload( Object    connection,
							 int       progressInterval,
						     String    stream_type,
							 String    mobilink_host,
                             int       loadMode,
	                         String    tables,
	                         String    reload_fname )
	{
		if( _dll_loaded ) {
			StringBuffer strBuf = new StringBuffer();
			
			// progressInterval is sent as blob_size and stream_type as blob_directory.
			appendParm( strBuf, "blob_size",  String.valueOf(progressInterval) );
			appendParm( strBuf, "blob_directory", stream_type );
			appendParm( strBuf, "mode", String.valueOf(loadMode) );
			appendParm( strBuf, "tables", tables );
			appendParm( strBuf, "reload_file", reload_fname );
			
			return nativeULUnload( connection, mobilink_host, strBuf.toString() );
		}
		
		return false;
	}
	
    static boolean ulValid( Object    connection, 
	                        String    stream_params )
	{
		if( _dll_loaded ) {
			// stream_params is passed unformatted as the second native argument, with an empty
			// option string as the third.
			return nativeULValid( connection, stream_params, "" );
		}
		
		return false;
	}
	
	static boolean ulSync( Object   connection, 
						   String   stream_type,
						   String   stream_params,
						   String   subscription )
	{
		if( _dll_loaded ) {
			StringBuffer strBuf = new StringBuffer();
			
			// stream_params is sent as profile and subscription as sync_parms; stream_type goes
			// directly to the native call.
			appendParm( strBuf, "profile", stream_params );
			appendParm( strBuf, "sync_parms", subscription );

			return nativeULSync( connection, stream_type, strBuf.toString() );
		}
		
		return false;
	}
	
	static boolean ulInit( Object   connection, 
						   String   mobilink_host,
                           String   mobilink_port,
                           String   ul_schema_pubs,
                           String   syncPredicates,
                           String   excludedTables,
                           String   subscription,
                           String   certFile,
                           String   pemFile,
                           String   pemPass )
	{
		if( _dll_loaded ) {
			StringBuffer strBuf = new StringBuffer();

			// The third argument is sent as asa_connection and the seventh, subscription, as
			// create_parms.
			appendParm( strBuf, "asa_connection", mobilink_port );
			appendParm( strBuf, "schema_pubs", ul_schema_pubs );
			appendParm( strBuf, "sync_pubs", syncPredicates );
			appendParm( strBuf, "excluded_tables", excludedTables );
			appendParm( strBuf, "create_parms", subscription );
			appendParm( strBuf, "cert_fname", certFile );
			appendParm( strBuf, "identity_fname", pemFile );
			appendParm( strBuf, "identity_pwd", pemPass );
			
			return nativeULInit( connection, mobilink_host, strBuf.toString() );
		}

		return false;
	}
	
	static boolean ulErase( String   connection )
	{
		if( _dll_loaded ) {
		
			// Unlike the other wrappers this takes a String and passes it with no option string.
			return nativeULErase( connection );
		
		}

		return false;
	}

	static boolean ulUnloadOld( Object    connection,
						   		String    streamType,
						   		String    streamParams )
	{
		if( _dll_loaded ) {
			StringBuffer strBuf = new StringBuffer();
			
			// The only option sent is reload_file, taken from streamParams.
			appendParm( strBuf, "reload_file", streamParams );
			
			return nativeULUnloadOld( connection, streamType, strBuf.toString() );
		}

		return false;
	}

	/**
	 * These are implemented in the library loaded by init; calling one directly before a
	 * successful load throws UnsatisfiedLinkError.
	 */
	public static native boolean nativeULCreate( Object    connection, 
							   			String    dbfile,
							   			String    create_parms );

	public static native boolean nativeULLoad( Object    connection, 
						   			String    stream_type,
						   			String    stream_params );
	
	public static native boolean nativeULUnload( Object    connection, 
	                          		String    stream_type,
									String    stream_params );
						   			
	public static native boolean nativeULValid( Object   connection, 
	                    		String   stream_type,
								String   stream_params );
	
	public static native boolean nativeULSync( Object   connection, 
	                         	String   stream_type,
							   	String   sync_parms );
	
	public static native boolean nativeULInit( Object   connection, 
	                         	String   stream_type,
                                String   stream_type_params );

	public static native boolean nativeULErase( String   connection );

	public static native boolean nativeULUnloadOld( Object   connection, 
	                          	String   stream_type,
							   	String   stream_params );
	
	public static native boolean nativeInit();
	public static native void    nativeFini();
}
