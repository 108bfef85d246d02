/*
 * Holds the settings for extracting an existing database into a new one. It adds a source
 * connection string and publication, sync and exclude lists to the inherited new-database
 * settings. doUtil passes them all to NativeTools.ulInit.
 */
package welredex.ultralite.plugin;

import com.sybase.sqlanywhere.util.MessageText;

import java.sql.Connection;

class ExtractParameters extends NewDatabaseParameters 
{
    Connection asaConnection = null;
    String asaConStr ;
    boolean connect = true;
    String connectDatabaseName ;
    String pubList ;
    String syncList ;
    String excludeList ;

    ExtractParameters() {
        super("EXTRACT_DATABASE_MESSAGES_DLG_WINT");
    }


    /**
     * The failure message names only the target database file.
     */
    String getFailureMessage() {
	return MessageText.format(Support.getString("EXTRACT_DATABASE_MESSAGES_DLG_ERRM_EXTRACT_FAILED"), 
	    new Object[] {databaseFileName});
    }


    /**
     * Defaults are applied first, so the connection and option strings below are built from
     * filled-in values. The boolean from ulInit is returned unchanged.
     */
    boolean doUtil(Object parentWindow) {

        boolean result = false;

        checkForDefaults ();  
 	String connectionString = super.buildConnectionString ();
        String options = buildCreateOptionStrings ();

        result = NativeTools.ulInit(parentWindow, connectionString, asaConStr,
                    pubList, syncList, excludeList, options, 
                    certificateFileName, identityFileName, identityPassword);

        return result;
    }
}
