/*
 * Saves a smart folder holding a plain folder of one table key to a temporary profile file,
 * renames the table, and loads the definition back to see that the nested plain folder holds the
 * new key.
 */
package welredex.sa.plugin.folders;

import static org.junit.Assert.assertEquals;

import com.sybase.central.DefaultSCProfile;
import com.sybase.central.SCProfile;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import welredex.sa.SADatabaseEvent;
import welredex.sa.SAUtils;
import welredex.sa.plugin.Folder.FolderType;
import welredex.sa.plugin.Folder.ObjectType;

/**
 * Folder definitions as stored in the profile.
 */
public class UserFolderTest {

    @Test
    public void aRenamedObjectIsRenamedInAPlainFolderInsideASmartFolder() throws Exception {
        String oldKey = SAUtils.buildKeyString("dba", "old"), newKey = SAUtils.buildKeyString("dba", "new");
        File file = File.createTempFile("folders", ".properties");
        file.deleteOnExit();
        SCProfile profile = new DefaultSCProfile(file);
        UserFolder plain = new UserFolder("plain", FolderType.PLAIN, ObjectType.TABLE, new HashSet<>(Set.of(oldKey)), null);
        plain.setSubFolders(Collections.emptySet());
        // The smart folder lists no object keys and has an empty expression; only its subfolder
        // holds the key.
        UserFolder smart = new UserFolder("smart", FolderType.SMART, ObjectType.TABLE, null, "");
        smart.setSubFolders(Set.of(plain));
        UserFolder.saveFolderDefinition(profile, smart, true);

        UserFolder._updateFolderDefinitions(null, profile, SADatabaseEvent.ObjectType.TABLE, oldKey, newKey);

        // Loading "smart" brings back its one subfolder, the plain folder, read from the profile
        // rather than the objects built above.
        UserFolder stored = UserFolder.loadFolderDefinition(profile, "smart", true).getSubFolders().iterator().next();
        assertEquals(Set.of(newKey), stored.getObjectKeys());
    }
}
