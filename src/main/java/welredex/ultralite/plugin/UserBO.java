/*
 * Wraps one User as an item in its parent users folder, keeping the User and the UserSetBO that
 * lists it. The item shows the user name and offers a context menu with Delete and Properties.
 * onCommand routes those command ids to deleteItems and to the UserProperties dialog. Deleting
 * refuses the name of the user now connected and always refreshes the parent folder afterwards.
 * releaseResources drops both references, so the item must not be used after it.
 */
package welredex.ultralite.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;

import welredex.ultralite.User;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * Represents a single user in the folder
 */
class UserBO
        extends SQLAnyBaseItem {

    // Icons
    static final ImageIcon ICON_USER = SQLAnyImageLoader.getImageIcon("user", 1001);
    static final ImageIcon ICON_USER_L = SQLAnyImageLoader.getImageIcon("user", 1002);
    private UserSetBO _userSetBO;
    private User _user;

    /**
     * The user name becomes the item's name, and the User is also wrapped in a ULScriptable for
     * the base item.
     */
    UserBO(UserSetBO userSetBO, User user) {
        super(user.getName(), userSetBO, new ULScriptable(user));
        _userSetBO = userSetBO;
        _user = user;
    }

    UserSetBO getUserSetBO() {
        return _userSetBO;
    }

    User getUser() {
        return _user;
    }

    public Icon getLargeImage() {
        return ICON_USER_L;
    }

    /**
     * Non-UserBO entries are skipped. The first SQLException ends the loop, so later items stay
     * undeleted, but the refresh still runs so the folder shows what really changed.
     */
    public void deleteItems(JFrame frame, ArrayList items, boolean bConfirm) {
        // Gather confirmation
        if (bConfirm) {
            if (!DeleteObjectsDialog.showDialog(frame, items))
                return;
        }

        try {
            // Delete users; the current user is never deleted
            for (Iterator i = items.iterator(); i.hasNext();) {
                Object obj = i.next();

                if (obj instanceof UserBO) {
                    UserBO user = (UserBO) obj;
                    User tmpUser = user.getUser();
                    String name = tmpUser.getName();
                    // Read from this item's database for each entry; the comparison ignores case,
                    // so "DBA" matches "dba".
                    String currentUserName = _user.getDatabase().getCurrentUser();
                    if (currentUserName.equalsIgnoreCase(name)) {
                        Support.showError(Support.getString("USER_PROP_ERRM_DELETING_CURRENT_UID"));
                    } else {
                        tmpUser.delete();
                    }
                }
            }
        } catch (SQLException ex) {
            Support.handleSQLException(frame, ex, _user.getDatabase(), Support.getString("USER_ERRM_DELETE_FAILED"));
        }

        _userSetBO.refresh();
    }

    public Icon getImage(boolean bSelected) {
        return ICON_USER;
    }

    /**
     * Column ids 0 and COL_NAME (1) both show the user name; any other id gives an empty string.
     */
    public String getDisplayName(int colID) {
        String name = "";
        switch (colID) {
            case 0:
            case UserSetBO.COL_NAME:
                name = _user.getName();
                break;
        }

        return name;
    }

    /**
     * Builds a new menu on each call. Ids 106 and 107 are the ones onCommand handles, with a
     * separator between them.
     */
    public SCMenu getContextMenu(boolean bUseAll, Enumeration i) {
		// Create context menu
        _contextMenu = new SQLAnyMenu();

		// DELETE
        SQLAnyMenuItem menuItem = new SQLAnyMenuItem(106,
                Support.ICON_DELETE, Support.getString("USER_CTXT_MENU_DELETE"),
                Support.getString("MHNT_DELETE"));
        _contextMenu.addItem(menuItem);

        _contextMenu.addItem(new SQLAnyMenuItem());

        // PROPERTIES
        _contextMenu.addItem(new SQLAnyMenuItem(107, Support.ICON_PROPERTIES, Support.getString("USER_CTXT_MENU_PROPERTIES"), Support.getString("MHNT_PROPERTIES")));

        return _contextMenu;
    }

    /**
     * Determine which viewer toolbar buttons to enable
     */
    public int getEnabledViewerToolBarButtons(Enumeration selectedItems) {
        // The same fixed flags are returned whatever the selection.
        int flags = 96;
        return flags;
    }

	// called when user clicks on a task or on a viewer or detailer toolbar button
    public void onCommand(JFrame frame, int command, Enumeration items, int modifiers) {
        switch (command) {
            // Id 100 falls through, so it opens the same properties dialog as 107.
            case 100:

            // intentional fall-through
            case 107:
                UserProperties.showDialog(frame, this);
                break;

            case 106:
                deleteItems(frame, items);
                break;

            default:
                break;
        }
    }

    /**
     * Returns null after reporting the error if the duplicate cannot be made.
     */
    public SCItem4 getDuplicateItem() {
        UserBO newObject = null;
        try {
            User newUser = _user.duplicate();
            newObject = new UserBO(_userSetBO, newUser);
        } catch (SQLException ex) {
            Support.handleSQLException(ex, _user.getDatabase(), Support.getString("ERRM_COPY_FAILED"));
        }

        return newObject;
    }

    public void releaseResources() {
        _userSetBO = null;
        _user = null;
        super.releaseResources();
    }
}
