/*
 * Collects the settings for loading a database from an XML file, then runs the load through
 * NativeTools.ulLoad, targeting either a new database built from these parameters or an existing
 * one.
 */
package welredex.ultralite.plugin;

import com.sybase.sqlanywhere.util.MessageText;

class LoadParameters extends NewDatabaseParameters
{
    CommonWizExistingDatabase uldb = new CommonWizExistingDatabase();
    String databaseName = null;
    String xmlFile = null;
    String directory = null;
    int mode = 0;
    boolean insertForUpload = false;
    long databaseID = -1;
    
    LoadParameters()
    {
        super( "LOAD_DATABASE_MESSAGES_DLG_WINT" );
    }
    
    String getFailureMessage()
    {
            return MessageText.format( Support.getString( "LOAD_DATABASE_MESSAGES_DLG_ERRM_LOAD_FAILED" ),
                                       new Object[] {databaseFileName} );
    }
    
    boolean doUtil( Object connection )
    {
    	// Defaults are filled in before the connection string is built, so it reflects them.
    	checkForDefaults();
    	String dbString;
    	boolean openDb;
    	// A new database gets a connection string built from these parameters and is not opened;
    	// an existing one reuses its own string and is opened.
    	if (uldb.isNewDatabase()) {
    		dbString = buildConnectionString();
    		openDb = false;
    	}
    	else {
    		dbString = uldb.getConnectionString();      	
          openDb = true;
    	}
    	return NativeTools.ulLoad(connection, dbString, xmlFile, directory, mode, openDb, insertForUpload, databaseID,
              				      certificateFileName, identityFileName, identityPassword);
    }
}
