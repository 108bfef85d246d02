/*
 * Holds the settings for one sync run and hands them to a native sync call. The caller fills the
 * package fields, then doUtil passes the connection string from uldb, the profile name and parms
 * to NativeTools.ulSync, and getFailureMessage builds an error text that names databaseName.
 */
package welredex.ultralite.plugin;

import com.sybase.sqlanywhere.util.MessageText;

class SyncParameters extends UtilityMessagesSource {

    CommonWizExistingDatabase uldb;
    String profileName;
    String databaseName;
    String parms;

    SyncParameters() {
        super("SYNC_DATABASE_MESSAGES_DLG_WINT");
        uldb = new CommonWizExistingDatabase();
    }

    String getFailureMessage() {
        return MessageText.format(Support.getString("SYNC_DATABASE_MESSAGES_DLG_ERRM_SYNC_FAILED"),  new Object[]{databaseName});
    }

    boolean doUtil(Object queue) {
        return
            NativeTools.ulSync(queue,
                               uldb.getConnectionString(),
                               profileName,
                               parms
                               );
    }
}
