/*
 * Shows one external login as an item in the SQL Anywhere plugin, either in the tree view or in a
 * data container. Each of the two constructors records which kind of parent owns the item and
 * resolves the DatabaseTC that the navigation commands later use. getContextMenu builds the menu
 * once and caches it, choosing its go-to entries from the parent kind, the server type and the
 * type of the login's user. onCommandNotification runs before a command to check privileges and,
 * for DELETE, to unlock secure features, and onCommand then dispatches the decoded command.
 * releaseResources clears every reference the item holds.
 */
package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.plugin.DeleteObjectsDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAExternalLogin;
import welredex.sa.SASecureFeature;
import welredex.sa.SATable;
import welredex.sa.SAUser;
import welredex.sa.plugin.properties.ExternalLoginProperties;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * <p>
 * Provides custom operations for external login items.
 * </p>
 * <p>
 * An external login item can have an external logins folder as its parent, or can be a member of an
 * external login set data container. Both cases are handled by this class.
 * </p>
 */
public class ExternalLoginI extends SQLAnyBaseItem {

    /**
     * This is the parent set tree container. Only items added to the external login container
     * in the tree view will have this pointer non-NULL.
     */
    protected ExternalLoginSetTC _externalLoginSetTC;

    /**
     * This is the parent set data container. Only items added to the external login container in
     * the data container view will have this pointer non-NULL.
     */
    protected ExternalLoginSetDC _externalLoginSetDC;

    /**
     * Database TC, set in both already mentioned cases.
     */
    protected DatabaseTC _databaseTC;

    /**
     * The external login object shown by this item. It provides all the values that need to be
     * queried.
     */
    protected SAExternalLogin _externalLogin;

    /**
     * Tree-view constructor: the set tree container supplies the DatabaseTC directly, and
     * _externalLoginSetDC stays null, which getContextMenu relies on to tell the two cases apart.
     */
    public ExternalLoginI(ExternalLoginSetTC externalLoginSetTC, SAExternalLogin externalLogin) {
        super(externalLogin.getDisplayName(), externalLoginSetTC, externalLogin);
        _externalLoginSetTC = externalLoginSetTC;
        _databaseTC = externalLoginSetTC.getDatabaseTC();
        _externalLogin = externalLogin;
    }

    /**
     * Data-container constructor: the DatabaseTC is found by walking up the ancestors, so the cast
     * yields null if no DatabaseTC ancestor exists; _externalLoginSetTC stays null.
     */
    public ExternalLoginI(ExternalLoginSetDC externalLoginSetDC, SAExternalLogin externalLogin) {
        super(externalLogin.getDisplayName(), externalLoginSetDC, externalLogin);
        _externalLoginSetDC = externalLoginSetDC;
        _databaseTC = (DatabaseTC) externalLoginSetDC.getAncestor(DatabaseTC.class);
        _externalLogin = externalLogin;
    }

    public DatabaseTC getDatabaseTC() {
        return _databaseTC;
    }

    public SAExternalLogin getExternalLogin() {
        return _externalLogin;
    }

    public Icon getLargeImage() {
        return _externalLogin.getLargeIcon();
    }

    public Icon getImage(boolean isExpanded) {
        return _externalLogin.getIcon();
    }

    public String getSCItemType() {
        return _externalLogin.getDisplayType();
    }

    /**
     * Maps a column index to its text, with columns 0 to 6 read from the external login and any
     * other index returning null. Column 2 converts the numeric server id with String.valueOf, so
     * an id of 5 shows as "5".
     */
    public String getDisplayName(int column) {
        String name = null;
        switch (column) {
        case 0:
            name = _externalLogin.getDisplayName();
            break;
        case 1:
            name = _externalLogin.getServerName();
            break;
        case 2:
            name = String.valueOf(_externalLogin.getServerId());
            break;
        case 3:
            name = _externalLogin.getServerType().getLocalizedName();
            break;
        case 4:
            name = _externalLogin.getDisplayUserName();
            break;
        case 5:
            name = _externalLogin.getDisplayUserId();
            break;
        case 6:
            name = _externalLogin.getLoginName();
            break;
        }
        return name;
    }

    @Override
    public void setSemanticObject(SQLAnySemanticObject obj) {
        super.setSemanticObject(obj);
        // Keeps _externalLogin in step with the base item's semantic object, so every getter here
        // reads the new object; an argument that is not an SAExternalLogin makes this cast throw
        // ClassCastException.
        _externalLogin = (SAExternalLogin) obj;
    }

    /**
     * The menu is built on the first call only, so the extended flag and itemEnum have no effect
     * on later calls. The go-to-server entry appears for tree items and for USER-type data
     * containers, and the go-to-user entry appears for tree items and for every other container
     * type, so a tree item gets both.
     */
    public SCMenu getContextMenu(boolean extended, Enumeration itemEnum) {
        // Caching the context menu
        if(_contextMenu != null) {
            return _contextMenu;
        }

        // If this item has a parent tree container, then it's added under an external login folder in the tree view
        final boolean isAddedUnderTC = _externalLoginSetTC != null;
        final SADatabase db = _externalLogin.getDatabase();
        _contextMenu = new SQLAnyMenu();
        // Only remote and directory servers are handled; any other server type throws
        // AssertionError while the menu is being built.
        if(isAddedUnderTC || _externalLoginSetDC.getContainerType() == ExternalLoginSetDC.ContainerType.USER) {
            switch(_externalLogin.getServerType()) {
            case REMSERVER:
                _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.GO_TO_REMSERVER.cmdId(), Support
                        .getString("EXTLOGIN_CTXT_MENU_GO_TO_REMOTE_SERVER"), Support
                        .getString("EXTLOGIN_CTXT_MHNT_GO_TO_REMOTE_SERVER"), KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit
                        .getDefaultToolkit().getMenuShortcutKeyMask())));
                break;
            case DIRSERVER:
                _contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.GO_TO_DIRSERVER.cmdId(), Support
                        .getString("EXTLOGIN_CTXT_MENU_GO_TO_DIRECTORY_ACCESS_SERVER"), Support
                        .getString("EXTLOGIN_CTXT_MHNT_GO_TO_DIRECTORY_ACCESS_SERVER"), KeyStroke.getKeyStroke(
                        KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
                break;
            default:
                throw new AssertionError("Unexpected server type: " + _externalLogin.getServerType());
            }
        }

        // With role-based security the looked-up user's type chooses between the user command and
        // the role command; without it the target is always a user group.
        if(isAddedUnderTC || _externalLoginSetDC.getContainerType() != ExternalLoginSetDC.ContainerType.USER) {
            SAPluginCommand cmd;
            String mnemonicKey;
            if(db.isRoleBasedSecurityAvailable()) {
                try {
                    // The user is looked up by the login's user name; both a null result and an
                    // SAException fall back to the plain user command, so the lookup never stops
                    // the menu from being built.
                    SAUser user = db.getUserSet().getObjectByName(_externalLogin.getUserName());
                    if(user == null) {
                        // A default login names no user; falling back to a plain user
                        cmd = SAPluginCommand.GO_TO_USER;
                        mnemonicKey = "EXTLOGIN_CTXT_MHNT_GO_TO_DATABASE_USER_USER";
                    } else switch(user.getType()) {
                    case USER:
                    case PUBLISHER:
                    case REMOTE:
                    case CONSOLIDATED:
                    case USEREXTROLE:
                        cmd = SAPluginCommand.GO_TO_USER;
                        mnemonicKey = "EXTLOGIN_CTXT_MHNT_GO_TO_DATABASE_USER_USER";
                        break;
                    case SYSROLE:
                        cmd = SAPluginCommand.GO_TO_ROLE;
                        mnemonicKey = "EXTLOGIN_CTXT_MHNT_GO_TO_DATABASE_USER_ROLE";
                        break;
                    default:
                        throw new AssertionError("Unexpected user type: " + user.getType());
                    }
                } catch(SAException e) {
                    // Falling back to a plain user when the lookup fails
                    cmd = SAPluginCommand.GO_TO_USER;
                    mnemonicKey = "EXTLOGIN_CTXT_MHNT_GO_TO_DATABASE_USER_USER";
                }
            } else {
                cmd = SAPluginCommand.GO_TO_USERGROUP;
                mnemonicKey = "EXTLOGIN_CTXT_MHNT_GO_TO_DATABASE_USER_USERGROUP";
            }
            // The G shortcut is shared only where the two go-to entries cannot appear together; a
            // tree item shows both, so its user entry takes U instead. The final argument is false
            // for a default login.
            _contextMenu.addItem(new SQLAnyMenuItem(cmd.cmdId(), null, Support
                    .getString("EXTLOGIN_CTXT_MENU_GO_TO_DATABASE_USER"), Support.getString(mnemonicKey), KeyStroke
                    .getKeyStroke(isAddedUnderTC ? KeyEvent.VK_U : KeyEvent.VK_G, Toolkit.getDefaultToolkit()
                            .getMenuShortcutKeyMask()), !_externalLogin.isDefault()));
        }
        _contextMenu.addItem(new SQLAnyMenuItem());
        _contextMenu.addItem(new SQLAnyMenuItem(102, Support.ICON_COPY, Support
                .getString("EXTLOGIN_CTXT_MENU_COPY"), Support.getString("MHNT_COPY")));
        _contextMenu.addItem(new SQLAnyMenuItem(106, Support.ICON_DELETE, Support
                .getString("EXTLOGIN_CTXT_MENU_DELETE"), Support.getString("MHNT_DELETE")));
        _contextMenu.addItem(new SQLAnyMenuItem());
        _contextMenu.addItem(new SQLAnyMenuItem(107, Support.ICON_PROPERTIES, Support
                .getString("EXTLOGIN_CTXT_MENU_PROPERTIES"), Support.getString("MHNT_PROPERTIES")));
        return _contextMenu;
    }

    /**
     * The dialog is shown only when showDlg is true, and a false result from it cancels the whole
     * delete. Every list element must be an ExternalLoginI or the cast throws. The loop stops at
     * the first SAException, which is reported through Support, so the items after the failing one
     * are not attempted.
     */
    public void deleteItems(JFrame frame, ArrayList list, boolean showDlg) {
        if(showDlg && !DeleteObjectsDialog.showDialog(frame, list)) {
            return;
        }

        try {
            for(Object obj : list) {
                ExternalLoginI item = (ExternalLoginI) obj;
                item.getExternalLogin().delete();
            }
        } catch(SAException e) {
            Support.handleSAException(frame, e);
        }
    }

    public SCItem4 getDuplicateItem() {
        return this;
    }

    /**
     * Runs before onCommand, and returning false vetoes the command. The enumeration is copied
     * into a list first because it is needed twice: once for the privilege check and once for the
     * DELETE scan.
     */
    public boolean onCommandNotification(JFrame frame, int commandId, Enumeration itemEnum, int modifiers) {
        final SAPluginCommand cmd = SAPluginCommand.decode(commandId);

        // Checking if the user has an insufficient privilege to perform the operation
        List list = SQLAnyUtils.list(itemEnum);
        if(!cmd.reportInsufficientPrivileges(frame, SQLAnyUtils.enumeration(list))) {
            return false;
        }

        // Remote data access must be unlocked for every DELETE. EnumSet.of returns a mutable set,
        // so the directory feature can be added to it below.
        final Set<SASecureFeature> secfeat = EnumSet.of(SASecureFeature.REMOTE_DATA_ACCESS);
        boolean directoryFound = false;
        SADatabase db = null;
        switch(cmd) {
        case DELETE:
            // Skips entries that are not base items wrapping an external login and takes the
            // database from the first login found. The scan stops at the first default login on a
            // directory server. For example, deleting a remote-server login together with a
            // default directory-server login asks for both REMOTE_DATA_ACCESS and DIRECTORY.
            for(Object o : list) {
                if(!(o instanceof SQLAnyBaseItem)) {
                    continue;
                }
                SQLAnySemanticObject so = ((SQLAnyBaseItem) o).getSemanticObject();
                if(!(so instanceof SAExternalLogin)) {
                    continue;
                }
                SAExternalLogin extlogin = (SAExternalLogin) so;
                if(db == null) {
                    db = extlogin.getDatabase();
                }
                if(extlogin.getServerType() == SATable.ServerType.DIRSERVER && extlogin.isDefault()) {
                    directoryFound = true;
                    break;
                }
            }
            if(directoryFound) {
                secfeat.add(SASecureFeature.DIRECTORY);
            }
            try {
                // A false result vetoes the delete. An SAException also vetoes it and is reported
                // to the user first.
                if(!db.unsecureFeatures(secfeat)) {
                    return false;
                }
            } catch(SAException e) {
                Support.handleSAException(frame, e);
                return false;
            }
            break;
        }
        return true;
    }

    /**
     * The go-to cases navigate through the DatabaseTC, using the server name for server targets
     * and the login's user name for user, group and role targets. Commands with no case here are
     * ignored.
     */
    public void onCommand(JFrame frame, int commandId, Enumeration itemEnum, int modifiers) {
        final SAPluginCommand cmd = SAPluginCommand.decode(commandId);
        switch(cmd) {
        case COPY:
            copyItems(frame, itemEnum);
            break;
        case DELETE:
            deleteItems(frame, itemEnum);
            break;
        case OPEN:
        case PROPERTIES:
            // Opens the properties of this item's own login, whatever other items are selected.
            ExternalLoginProperties.showDialog(frame, _externalLogin);
            break;
        case GO_TO_REMSERVER:
            _databaseTC.goToTreeContainer(Filters.ObjectType.REMSERVER, _externalLogin.getServerName());
            break;
        case GO_TO_DIRSERVER:
            _databaseTC.goToTreeContainer(Filters.ObjectType.DIRSERVER, _externalLogin.getServerName());
            break;
        case GO_TO_USERGROUP:
            _databaseTC.goToTreeContainer(Filters.ObjectType.USERGROUP, _externalLogin.getUserName());
            break;
        case GO_TO_USER:
            _databaseTC.goToTreeContainer(Filters.ObjectType.USER, _externalLogin.getUserName());
            break;
        case GO_TO_ROLE:
            _databaseTC.goToTreeContainer(Filters.ObjectType.ROLE, _externalLogin.getUserName());
            break;
        }
    }

    public int getEnabledViewerToolBarButtons(Enumeration itemEnum) {
        // Returns a fixed value whatever the selection.
        return 104;
    }

    @Override
    public void releaseResources() {
        // Releasing references
        _externalLoginSetTC = null;
        _externalLoginSetDC = null;
        _databaseTC = null;
        _externalLogin = null;
        super.releaseResources();
    }

}
