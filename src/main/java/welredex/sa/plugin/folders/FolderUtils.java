/*
 * Static helpers that drive user folders inside one parent node, which is given as a FolderParent.
 * loadUserFolders turns the profile's stored definitions into Folder items in the parent
 * container. queryDropFolders picks the drag action: MOVE when the folders come from the same
 * database, COPY when they come from another one. pasteUserFolder then builds the folder in the
 * target, checks that the target database supports it, gives it a unique name through
 * generateFolderName, and removes the source on a MOVE. generateFolderName refreshes the container
 * before it reads the existing names.
 */
package welredex.sa.plugin.folders;

import com.sybase.central.SCProfile;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAUtils;
import welredex.sa.plugin.DatabaseTC;
import welredex.sa.plugin.Folder;
import welredex.sa.plugin.FolderSetTC;
import welredex.sa.plugin.Support;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;

import javax.swing.TransferHandler;

public class FolderUtils {

    public static boolean isMessageTypeEnabled() {
        return false;
    }
    
    public static String getActionString(
        int action
    ) {
        // The labels are all four characters wide, so NONE gives four spaces to keep them aligned.
        // Any other value reaches an explicit throw, which fires even when assertions are
        // disabled.
        switch (action) {
        case TransferHandler.NONE:
            return "    ";
        case TransferHandler.COPY:
            return "COPY";
        case TransferHandler.MOVE:
            return "MOVE";
        case TransferHandler.LINK:
            return "LINK";
        default:
            throw new java.lang.AssertionError("Unexpected action: " + action);
        }
    }

    public static void loadUserFolders(
        FolderParent fp
    ) {
        SCProfile profile = fp.getProfile();
        SQLAnyBaseContainer container = fp.getContainer();
        
        // Passing false loads only the top-level definitions, without their subfolders.
        Set<UserFolder> userFolders = UserFolder.loadFolderDefinitions(profile, false);
        for (UserFolder userFolder : userFolders) {
            try {
                // Each folder is wrapped and added on its own, and an SAException is handled
                // inside the loop, so one failing definition does not stop the rest from loading.
                Folder userFolderViewer = Folder.newInstance(container, userFolder);
                container.addItem(userFolderViewer);
            } catch (SAException x) {
                Support.handleSAException(x);
            }
        }
    }

    public static boolean pasteUserFolder(
        FolderParent fp,
        Object xferable,
        int action,
        OutputParm<SQLAnySemanticObject> newSemanticObject
    ) {
        // These checks run only when assertions are enabled. Otherwise a non-Folder transferable
        // fails at the cast below with a ClassCastException.
        assert xferable instanceof Folder : 
            "Unexpected item class: " + xferable.getClass().getName();
        assert xferable != fp;

        Folder sourceFolder = (Folder) xferable;
        // Moving a folder onto its own parent changes nothing, but it still reports success so the
        // caller treats the drop as done.
        if (action == TransferHandler.MOVE && sourceFolder.getParent() == fp) {
            return true;
        }
            
        Folder targetFolder;
        try {
            // The new folder is built in the target container from the source. The source stays
            // untouched until the final MOVE step.
            targetFolder = Folder.newInstance(fp.getContainer(), sourceFolder);
        } catch (SAException x) {
            Support.handleSAException(x);
            return false;
        }
    
        // is this folder supported in the target database?
        UserFolder userFolder = targetFolder.getUserFolder();
        DatabaseTC dba_tc = fp.getDatabaseTC();
        SADatabase targetDB = dba_tc.getDatabase();
        // Support is checked before a name is generated, so an unsupported folder fails with a
        // message and without refreshing the target container.
        if (!userFolder.isSupported(targetDB)) {
            Support.showError(MessageText.format(
                Support.getString("FOLDER_ERRM_PASTE_FAILED_UNSUPPORTED_OBJECTS"),
                new Object[] { sourceFolder.getDisplayName() }
            ));
            return false;
        }

        String displayName;
        try {
            displayName = generateFolderName(fp, sourceFolder.getDisplayName());
        } catch (SAException x) {
            Support.handleSAException(x);
            return false;
        }
        
        // A null name means the container refresh in generateFolderName did not succeed. The paste
        // is abandoned without an error message.
        if (displayName == null) {
            return false;
        }
        targetFolder.setDisplayName(displayName);
        // The copy is added before the source is removed. A COPY leaves the source in place.
        targetFolder.add();
        
        if (action == TransferHandler.MOVE) {
            sourceFolder.remove();
        }
        
        // The output parameter hands the new folder's semantic object back to the caller.
        newSemanticObject.value = targetFolder.getSemanticObject();
        return true;
    }
    
    public static int queryDropFolders(
        FolderParent fp,
        int dropAction,
        Enumeration xferablesEnum
    ) {
        SQLAnyBaseContainer container = fp.getContainer();
        // The enumeration can be walked only once, so it is copied into a list, and a fresh
        // enumeration is made from that list for each check below.
        List xferables = SQLAnyUtils.list(xferablesEnum);
        boolean areXferablesPastable = container.arePastable(
            SQLAnyUtils.enumeration(xferables), 
            FolderSetTC.PASTABLE_CLASS_NAMES, 
            false
        );

        // The same-database check runs only when the items are pastable.
        boolean areXferablesDroppable = areXferablesPastable &&
            _areSourceAndDestinationDatabasesIdentical(
                SQLAnyUtils.enumeration(xferables), 
                fp
            );  
        
        boolean isQueryDropEnabled = areXferablesPastable || areXferablesDroppable;
        if (areXferablesDroppable && !areXferablesPastable) {
            return TransferHandler.NONE;
        }
        if (!isQueryDropEnabled) {
            return TransferHandler.NONE;
        }
            
        // folders from the same database are moved, others are copied
        int defaultAction = areXferablesDroppable ? TransferHandler.MOVE : TransferHandler.COPY;
        
        if (defaultAction == TransferHandler.COPY && !areXferablesPastable || 
            defaultAction == TransferHandler.MOVE && !areXferablesDroppable) {
            return TransferHandler.NONE;
        }
        
        int supportedActions;
        // Worked cases: a MOVE drop of a folder from another database gives COPY. A LINK drop
        // within the same database gives MOVE. A COPY drop always stays COPY.
        switch (dropAction) {
        case TransferHandler.COPY:
            supportedActions = TransferHandler.COPY;
            break;
        case TransferHandler.MOVE:
        case TransferHandler.LINK:
            supportedActions = defaultAction;
            break;
        default:
            // NONE, or any other value, reaches this throw.
            throw new java.lang.AssertionError("Unexpected action: " + dropAction);
        }
        return supportedActions;
    }

    public static String generateFolderName(
        FolderParent fp,
        String defaultDisplayName
    ) throws SAException {
        SQLAnyBaseContainer container = fp.getContainer();
        List displayNames = new ArrayList();
        
        // refresh the container before collecting the existing names
        if (!container.onNotify(Support.getViewerFrame(),
            100, null, 0)
        ) {
            return null;
        }
    
        // Every item in the container counts, and each contributes its display name to the list of
        // taken names.
        for (Enumeration e = container.getItems(); e.hasMoreElements(); ) {
            SQLAnyBaseItem item = (SQLAnyBaseItem) e.nextElement();            
            displayNames.add(item.getDisplayName());
        }
        
        // The new name is chosen against the names just collected, so it differs from every item
        // currently in the container.
        String folderName = SAUtils.generateDuplicateObjectName(displayNames, defaultDisplayName);
        return folderName;
    }

    protected static boolean _areSourceAndDestinationDatabasesIdentical(
        Enumeration xferablesEnum,
        FolderParent fp
    ) {
        // Only the first transferable decides the result. When there are none, the databases count
        // as different.
        SQLAnyBaseItem userFolder = Folder.getFirstItemFromTransferables(xferablesEnum);
        if (userFolder == null) {
            return false;
        }
        
        // A folder with no DatabaseTC ancestor also counts as coming from a different database.
        DatabaseTC sourceDBA_TC = (DatabaseTC) userFolder.getAncestor(DatabaseTC.class);
        if (sourceDBA_TC == null) {
            return false;
        }

        SADatabase sourceDB = sourceDBA_TC.getDatabase();
        SADatabase targetDB = fp.getDatabaseTC().getDatabase();

        // Databases are matched by comparing their keys with equals, not by object identity.
        return sourceDB.getKey().equals(targetDB.getKey());
    }

}
