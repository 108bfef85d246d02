/*
 * Unloads one database and can reload it into an existing or a newly created database. doUtil
 * reads the fields, so they must be filled in before it is called. For either reload target it
 * first makes a private working directory for the unloaded XML file and blob files. It then sets
 * an unload type from the structure and data flags, and either creates the new database or copies
 * a backup of the existing file. Next it unloads through the source connection and loads into the
 * target, then removes the working files. Progress and errors go to the frame, cast to a
 * UtilityMessagesDialogPage.
 */
package welredex.ultralite.plugin;

import com.sybase.sqlanywhere.plugin.SQLAnySupport;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

class UnloadParameters extends NewDatabaseParameters {
  CommonWizExistingDatabase fromDB = new CommonWizExistingDatabase();
  CommonWizExistingDatabase toDB = new CommonWizExistingDatabase();
  String fromDatabaseName;
  String toDatabaseName;
  String backupFile = null;
  String blobDirectory;
  /**
   * Passed straight through to NativeTools.ulUnload together with blobDirectory.
   */
  int blobSize = 1024;
  /**
   * Compared against the UnloadDatabaseWizard constants EXISTING_DATABASE, NEW_DATABASE and
   * SQL_FILE, and chooses every branch in doUtil.
   */
  int reloadType;
  boolean unloadStructure;
  boolean unloadData;
  String reloadFileName;
  String unloadDirectoryName;
  String tables;
  boolean connect = true;
  String connectDatabaseName;

  UnloadParameters() {
    super("UNLOAD_MESSAGES_DLG_WINT");
  }

  String getFailureMessage() {
    return MessageText.format(Support.getString("UNLOAD_MESSAGES_DLG_ERRM_UNLOAD_FAILED"), new Object[] { fromDatabaseName });
  }

  /**
   * Copies the whole file in one FileChannel.transferFrom call, from position 0 for in.size()
   * bytes. FileOutputStream creates or truncates the target first.
   */
  void copy(String fname, String tname)
          throws IOException {
    FileInputStream fis = new FileInputStream(fname);
    FileChannel in = fis.getChannel();
    FileOutputStream fos = new FileOutputStream(tname);
    FileChannel out = fos.getChannel();
    out.transferFrom(in, 0L, in.size());
    in.close();
    out.close();
  }

  boolean doUtil(Object frame) {
    boolean ok = false;
    int unloadType = 0;
    File file = null;
    // A working directory is made only when the unloaded data must be loaded back into a database.
    // Other reload types keep the reloadFileName and blobDirectory already set.
    if ((reloadType == UnloadDatabaseWizard.EXISTING_DATABASE) || (reloadType == UnloadDatabaseWizard.NEW_DATABASE)) {
      String tmpDir = SQLAnySupport.getTempDirectory();
      try {
        // The secure temp file only reserves a unique name. Deleting it and making a directory
        // under the same name gives a unique working directory; if either step fails, ok stays
        // false.
        file = FileUtil.createSecureTempFile("ulunload", null, new File(tmpDir));
        if ((file.delete()) && (file.mkdir())) {
          ok = true;
        }
      }
      catch (Throwable th)
      {
      }
      if (!ok) {
        ((UtilityMessagesDialog.UtilityMessagesDialogPage)frame).messageReceived(MessageText.format(Support.getString("UNLOAD_MESSAGES_DLG_ERRM_WORKDIR_FAILED"), new Object[] { file != null ? file.toString() : tmpDir + File.separator + "ulunload*" }));

        return false;
      }
      // Example: working directory /tmp/ulunload42 and source sales give
      // /tmp/ulunload42/sales.xml.
      reloadFileName = new StringBuilder().append(file.getAbsolutePath()).append(File.separator).append(fromDatabaseName).append(".").append("xml").toString();
      blobDirectory = file.getAbsolutePath();
    }
    else
    {
      ok = true;
    }
    if (ok) {
      // Data with structure gives 2, data alone 0, structure alone 1, and neither stays 0. An
      // SQL_FILE target then adds 1024, so structure only to a file gives 1025.
      if ((unloadData) && (unloadStructure)) {
        unloadType = 2;
      } else if (unloadData) {
        unloadType = 0;
      } else if (unloadStructure) {
        unloadType = 1;
      }

      if (reloadType == UnloadDatabaseWizard.SQL_FILE) {
        unloadType += 1024;
      }
      if (reloadType == UnloadDatabaseWizard.NEW_DATABASE) {
        checkForDefaults();
        String createOptions = buildCreateOptionStrings();
        ok = NativeTools.ulCreate(frame, buildConnectionString(), createOptions, caseSensitiveValues, databaseID, collationName, certificateFileName, identityFileName, identityPassword, dateFormat, dateOrder, nearestCenturyString, precisionString, scaleString, timeFormat, timestampFormat, timestampTZFormat, timestampIncrement);

        _key = 0L;
      }
      else if (reloadType == UnloadDatabaseWizard.EXISTING_DATABASE) {
        // A null backupFile means no backup. The copy runs before the unload, and an IOException
        // stops every later step.
        if (backupFile != null) {
          try {
            ((UtilityMessagesDialog.UtilityMessagesDialogPage)frame).messageReceived(MessageText.format(Support.getString("BACKUP_MESSAGES_DLG_DOING_BACKUP"), new Object[] { databaseFileName, backupFile }));

            copy(databaseFileName, backupFile);
          }
          catch (IOException ioe) {
            ((UtilityMessagesDialog.UtilityMessagesDialogPage)frame).messageReceived(ioe.getLocalizedMessage());

            ok = false;
          }
        }
      }
    }
    String connectionString = fromDB.getConnectionString();
    if (ok) {
      // Runs only if every earlier step succeeded, using the source connection read just above.
      ok = NativeTools.ulUnload(frame, blobSize, blobDirectory, connectionString, unloadType, tables, reloadFileName);

      _key = 0L;
    }
    // The same unloadType and reloadFileName used for the unload drive the load, so both sides
    // agree on content.
    if ((ok) && ((reloadType == UnloadDatabaseWizard.NEW_DATABASE) || (reloadType == UnloadDatabaseWizard.EXISTING_DATABASE))) {
      if (reloadType == UnloadDatabaseWizard.EXISTING_DATABASE)
        connectionString = toDB.getConnectionString();
      else if (reloadType == UnloadDatabaseWizard.NEW_DATABASE) {
        connectionString = buildConnectionString();
      }
      ok = NativeTools.ulLoad(frame, connectionString, reloadFileName, blobDirectory, unloadType, true, false, -1L, certificateFileName, identityFileName, identityPassword);
    }

    try
    {
      // When no working directory was made, file is null and the exception that follows falls into
      // the outer catch. Only plain files are removed, so any subdirectory makes the final delete
      // fail silently.
      if (file.exists()) {
        File[] tempFileArray = file.listFiles();
        for (File element : tempFileArray) {
          if (!element.isDirectory()) {
            try
            {
              element.delete();
            }
            catch (Throwable th) {
            }
          }
        }
        file.delete();
      }
    }
    catch (Throwable th) {
    }
    return ok;
  }
}
