/*
 * Wraps one login mapping as a row item in a login mapping folder, answering the viewer with its
 * icons, per-column text, context menu, duplicate and commands. The item keeps a back reference to
 * its owning LoginMappingSetTC, and onCommand goes through it to reach the database container for
 * the go-to commands. onCommandNotification decodes the raw command id and hands the privilege
 * check to SAPluginCommand, while onCommand decodes the same id and dispatches on it.
 * releaseResources nulls both references, so no getter or command should run on the item
 * afterwards.
 */
package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.plugin.DeleteObjectsDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SALoginMapping;
import welredex.sa.SAUser;
import welredex.sa.plugin.properties.LoginMappingProperties;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * An item that represents a single login mapping.
 */
public class LoginMappingI extends SQLAnyBaseItem {

    /**
     * Owning container, used to reach the database container; it is null for items built by
     * getDuplicateItem.
     */
    protected LoginMappingSetTC _loginMappingSetTC;
    /**
     * The wrapped mapping; every display method and command reads from it.
     */
    protected SALoginMapping _loginMapping;

    public LoginMappingI(LoginMappingSetTC loginMappingSetTC, SALoginMapping loginMapping) {
        // The base receives the mapping's display name, the container as parent and the mapping as
        // the item's semantic object.
        super(loginMapping.getDisplayName(), loginMappingSetTC, loginMapping);
        _loginMappingSetTC = loginMappingSetTC;
        _loginMapping = loginMapping;
    }

    public LoginMappingSetTC getLoginMappingSetTC() {
        return _loginMappingSetTC;
    }

    public SALoginMapping getLoginMapping() {
        return _loginMapping;
    }

    @Override
    public Icon getLargeImage() {
        return _loginMapping.getLargeIcon();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void deleteItems(JFrame viewerFrame, ArrayList deleteItems, boolean confirm) {
        if (confirm && !DeleteObjectsDialog.showDialog(viewerFrame, deleteItems)) {
            return;
        }
        try {
            Iterator iter = deleteItems.iterator();
            while (iter.hasNext()) {
                LoginMappingI item = (LoginMappingI)iter.next();
                item.getLoginMapping().delete();
            }
        } catch (SAException e) {
            Support.handleSAException(viewerFrame, e);
        }
    }

    @Override
    public Icon getImage(boolean selected) {
        return _loginMapping.getIcon();
    }

    @Override
    public String getSCItemType() {
        return _loginMapping.getDisplayType();
    }

    @Override
    public String getDisplayName(int column) {
        // Column 0 is the name column and has no COL_ constant; columns 1 to 6 use the container's
        // constants, and any other number yields null. For example, column 5 formats the numeric
        // user id through SQLAnyUtils.toString on a boxed Long.
        switch (column) {
            case 0: {
                return _loginMapping.getDisplayName();
            }
            case LoginMappingSetTC.COL_LOGIN_NAME: {
                return _loginMapping.getLoginName();
            }
            case LoginMappingSetTC.COL_TYPE: {
                return _loginMapping.getType().getLocalizedName();
            }
            case LoginMappingSetTC.COL_OBJECT_ID: {
                return String.valueOf(_loginMapping.getObjectId());
            }
            case LoginMappingSetTC.COL_DATABASE_USER_NAME: {
                return _loginMapping.getDatabaseUserName();
            }
            case LoginMappingSetTC.COL_DATABASE_USER_ID: {
                return SQLAnyUtils.toString(Long.valueOf(_loginMapping.getDatabaseUserId()));
            }
            case LoginMappingSetTC.COL_COMMENT: {
                // Whitespace is compressed so that a multi-line comment fits in one table cell.
                return SQLAnyUtils.compressWhitespace(_loginMapping.getComment());
            }
        }
        return null;
    }

    @Override
    public SCMenu getContextMenu(boolean browserMode, Enumeration selectedItems) {
        // The menu is cached after the first call, so the user lookup below runs only while
        // _contextMenu is null.
        if (_contextMenu != null) {
            return _contextMenu;
        }
        SADatabase db = _loginMapping.getDatabase();
        _contextMenu = new SQLAnyMenu();

        // Get the correct command routing and string identifiers for the "Go To Database User" menu item
        SAPluginCommand goToDatabaseUserCommand;
        String strIdGoToDatabaseUser;

        // If the database supports roles then check the database user (if we can determine one)
        if (db.isRoleBasedSecurityAvailable()) {
            String databaseUserName = _loginMapping.getDatabaseUserName();
            try {
                SAUser databaseUser = db.getUserSet().getObjectByName(databaseUserName);
                // The name is expected to resolve, because the switch reads the type without a
                // null check.
                assert databaseUser != null;
                switch (databaseUser.getType()) {
                    case USER:
                    case PUBLISHER:
                    case REMOTE:
                    case CONSOLIDATED:
                    case USEREXTROLE: {
                        goToDatabaseUserCommand = SAPluginCommand.GO_TO_USER;
                        strIdGoToDatabaseUser = "LOGINMAP_CTXT_MHNT_GO_TO_DATABASE_USER_USER";
                        break;
                    }
                    case SYSROLE: {
                        goToDatabaseUserCommand = SAPluginCommand.GO_TO_ROLE;
                        strIdGoToDatabaseUser = "LOGINMAP_CTXT_MHNT_GO_TO_DATABASE_USER_ROLE";
                        break;
                    }
                    default: {
                        // The AssertionError is not an SAException, so the handler below does not
                        // catch it and the menu is not built.
                        throw new AssertionError("Unexpected user type: " + databaseUser.getType());
                    }
                }
            } catch (SAException e) {
                // Failing to determine the database user shouldn't prevent the user from continuing
                goToDatabaseUserCommand = SAPluginCommand.GO_TO_USER;
                strIdGoToDatabaseUser = "LOGINMAP_CTXT_MHNT_GO_TO_DATABASE_USER_USER";
            }
        } else {
            goToDatabaseUserCommand = SAPluginCommand.GO_TO_USERGROUP;
            strIdGoToDatabaseUser = "LOGINMAP_CTXT_MHNT_GO_TO_DATABASE_USER_USERGROUP";
        }
        // The label stays the same while the hint string follows the chosen command; the shortcut
        // is G with the platform's menu shortcut modifier.
        _contextMenu.addItem(new SQLAnyMenuItem(
            goToDatabaseUserCommand.cmdId(),
            Support.getString("LOGINMAP_CTXT_MENU_GO_TO_DATABASE_USER"),
            Support.getString(strIdGoToDatabaseUser),
            KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
        _contextMenu.addItem(new SQLAnyMenuItem());
        _contextMenu.addItem(new SQLAnyMenuItem(
            101,
            Support.ICON_CUT,
            Support.getString("LOGINMAP_CTXT_MENU_CUT"),
            Support.getString("MHNT_CUT")));
        _contextMenu.addItem(new SQLAnyMenuItem(
            102,
            Support.ICON_COPY,
            Support.getString("LOGINMAP_CTXT_MENU_COPY"),
            Support.getString("MHNT_COPY")));
        _contextMenu.addItem(new SQLAnyMenuItem(
            106,
            Support.ICON_DELETE,
            Support.getString("LOGINMAP_CTXT_MENU_DELETE"),
            Support.getString("MHNT_DELETE")));
        _contextMenu.addItem(new SQLAnyMenuItem());
        _contextMenu.addItem(new SQLAnyMenuItem(
            107,
            Support.ICON_PROPERTIES,
            Support.getString("LOGINMAP_CTXT_MENU_PROPERTIES"),
            Support.getString("MHNT_PROPERTIES")));
        return _contextMenu;
    }

    @Override
    public int getEnabledViewerToolBarButtons(Enumeration selectedItems) {
        // The same fixed mask is returned whatever is selected.
        return 108;
    }

    @Override
    public SCItem4 getDuplicateItem() {
        // The copy gets a null container, because it belongs to no folder. On SAException the
        // error is reported and null is returned.
        try {
            SALoginMapping duplicateLoginMapping = _loginMapping.duplicate();
            return new LoginMappingI(null, duplicateLoginMapping);
        } catch (SAException e) {
            Support.handleSAException(e);
        }
        return null;
    }

    @Override
    public boolean onCommandNotification(JFrame viewerFrame, int command, Enumeration selectedItems, int modifiers) {
        SAPluginCommand cmd = SAPluginCommand.decode(command);
        return cmd.reportInsufficientPrivileges(viewerFrame, selectedItems);
    }

    @Override
    public void onCommand(JFrame viewerFrame, int command, Enumeration selectedItems, int modifiers) {
        // The three go-to commands pass the mapping's database user name to the database
        // container, differing only in object type. OPEN and PROPERTIES both open the properties
        // dialog. Any command not listed is ignored.
        switch (SAPluginCommand.decode(command)) {
            case GO_TO_USERGROUP: {
                _loginMappingSetTC.getDatabaseTC().goToTreeContainer(Filters.ObjectType.USERGROUP, _loginMapping.getDatabaseUserName());
                break;
            }
            case GO_TO_USER: {
                _loginMappingSetTC.getDatabaseTC().goToTreeContainer(Filters.ObjectType.USER, _loginMapping.getDatabaseUserName());
                break;
            }
            case GO_TO_ROLE: {
                _loginMappingSetTC.getDatabaseTC().goToTreeContainer(Filters.ObjectType.ROLE, _loginMapping.getDatabaseUserName());
                break;
            }
            case OPEN:
            case PROPERTIES: {
                LoginMappingProperties.showDialog(viewerFrame, _loginMapping);
                break;
            }
            case CUT: {
                cutItems(viewerFrame, selectedItems);
                break;
            }
            case COPY: {
                copyItems(viewerFrame, selectedItems);
                break;
            }
            case DELETE: {
                deleteItems(viewerFrame, selectedItems);
                break;
            }
        }
    }

    @Override
    public void releaseResources() {
        // The references are cleared before the base releases its own state.
        _loginMappingSetTC = null;
        _loginMapping = null;
        super.releaseResources();
    }
}
