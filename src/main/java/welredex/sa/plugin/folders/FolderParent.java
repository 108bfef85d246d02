/*
 * Supplies the profile, container and database node that the folder helpers in this package read
 * when loading, pasting, dropping and naming folders.
 */
package welredex.sa.plugin.folders;

import com.sybase.central.SCProfile;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;

import welredex.sa.plugin.DatabaseTC;

public interface FolderParent {

    public SCProfile getProfile();

    public SQLAnyBaseContainer getContainer();

    public DatabaseTC getDatabaseTC();
    
}
