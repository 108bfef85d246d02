// Stand-in for the plug-in utility library's native database tools (unload, extract, log translation, collations), which can't be had here.
package com.sybase.sqlanywhere.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Look-ups answer empty; each operation throws the UnsatisfiedLinkError its callers catch when the
 * native library is missing, so nothing is reported as done.
 */
public class NativeSupport
{
    protected static final String NOT_AVAILABLE = "The native database tools are not available here";

    /** The server's collations; none are known here. */
    public static List<String> getCollations()
    {
        return new ArrayList<String>();
    }

    /** The default collation; none is known here. */
    public static String getDefaultCollation()
    {
        return null;
    }

    /** The default NCHAR collation; none is known here. */
    public static String getDefaultNCharCollation()
    {
        return null;
    }

    public static boolean isFipsDLLAvailable()
    {
        return false;
    }

    public static int unloadDatabase( Object nativeConnection, String serverLoginConnectionString,
        boolean serverLoginConnectionStringIsUTF8, int reloadType, String reloadFileName,
        String unloadDirectoryName, String newDatabaseFileName, int newPageSize, String newEncryptionKey,
        int newEncryptionKeyDerivations, String newEncryptionType, boolean newEncryptTables,
        String reloadConnectionString, boolean reloadConnectionStringIsUTF8, boolean unloadStructure,
        boolean unloadData, boolean orderData, boolean internalUnload, boolean internalReload,
        boolean removeEncryptionFromTables, boolean refreshMaterializedViews, boolean unloadPasswordHashes,
        boolean continueAfterError, boolean preserveIds, boolean makeAuxiliary, boolean profilingUsesSingleDBspace,
        boolean suppressReloadStatusMessages, boolean replaceExistingSQLScriptFile, boolean dbdiffAnnotations,
        String tempEngineName, String[] objects )
    {
        throw new UnsatisfiedLinkError( NOT_AVAILABLE );
    }

    public static int extractDatabase( Object nativeConnection, String serverLoginConnectionString,
        boolean serverLoginConnectionStringIsUTF8, int reloadType, String reloadFileName,
        String extractDirectoryName, String newDatabaseFileName, int newPageSize, String newEncryptionKey,
        int newEncryptionKeyDerivations, String newEncryptionType, boolean newEncryptTables,
        String reloadConnectionString, boolean reloadConnectionStringIsUTF8, boolean extractStructure,
        boolean extractData, boolean orderData, boolean internalExtract, boolean internalReload,
        boolean removeEncryptionFromTables, boolean refreshMaterializedViews, boolean extractPasswordHashes,
        boolean continueAfterError, int isolationLevel, String remoteUserName, boolean startSubscriptions,
        boolean includeForeignKeys, boolean includeProcedures, boolean includeTriggers, boolean includeViews,
        boolean fullyQualifiedPublications )
    {
        throw new UnsatisfiedLinkError( NOT_AVAILABLE );
    }

    public static int translateLogFile( Object nativeConnection, String logFileName, String encryptionKey,
        String sqlFileName, boolean includeUncommitted, boolean generateAnsiSQLOnly, boolean fromLastCheckpoint,
        boolean fromSpecifiedCheckpoint, String checkpointTime, boolean forAllUsers, boolean includeUsers,
        String users, boolean includeTriggerGenerated, boolean commentTriggerGenerated )
    {
        throw new UnsatisfiedLinkError( NOT_AVAILABLE );
    }

    /** Would pass each current setting to the receiver's messageReceived(String). */
    public static int getLogFileSettings( Object receiver, String databaseFileName, String encryptionKey )
    {
        throw new UnsatisfiedLinkError( NOT_AVAILABLE );
    }

    public static int setLogFileSettings( boolean logFileNameModified, boolean logging, String logFileName,
        boolean mirrorLogFileNameModified, boolean mirroring, String mirrorLogFileName,
        boolean startingOffsetModified, String startingOffset, boolean currentRelativeOffsetModified,
        String currentRelativeOffset, boolean generationNumberModified, String generationNumber,
        boolean ignoreLtmOffset, boolean ignoreSQLRemoteOffset, boolean ignoreDBMLSyncOffset,
        String databaseFileName, String encryptionKey )
    {
        throw new UnsatisfiedLinkError( NOT_AVAILABLE );
    }
}
