/*
 * Represents one login policy as an item in the plugin's tree and list views, and takes every
 * value, icon and type it shows from the wrapped SALoginPolicy. LoginPolicySetTC creates these
 * items and passes itself as their container, and the column numbers in getDisplayName match that
 * folder's COL_ constants. Commands arrive as ids, are decoded through SAPluginCommand, and go to
 * cut, copy, delete or the properties dialog. The context menu and toolbar mask differ for the
 * root policy. After releaseResources both references are null, so nothing that reads the policy
 * may run afterwards.
 */
package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.sqlanywhere.plugin.DeleteObjectsDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SAException;
import welredex.sa.SALoginPolicy;
import welredex.sa.plugin.properties.LoginPolicyProperties;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JFrame;

public class LoginPolicyI extends SQLAnyBaseItem {

    /**
     * Owning folder; it is null for items built by getDuplicateItem.
     */
    protected LoginPolicySetTC _loginPolicySetTC;
    /**
     * Wrapped policy: the source of every value this item shows and the target of delete and
     * duplicate.
     */
    protected SALoginPolicy _loginPolicy;

    public LoginPolicyI(LoginPolicySetTC container, SALoginPolicy loginpol) {
        // The superclass receives the policy's display name and the policy itself, so loginpol
        // must be non-null here.
        super(loginpol.getDisplayName(), container, loginpol);
        _loginPolicySetTC = container;
        _loginPolicy = loginpol;
    }

    public LoginPolicySetTC getLoginPolicySetTC() {
        return _loginPolicySetTC;
    }

    public SALoginPolicy getLoginPolicy() {
        return _loginPolicy;
    }

    public Icon getLargeImage() {
        return _loginPolicy.getLargeIcon();
    }

    public void deleteItems(JFrame owner, ArrayList items, boolean confirm) {
        // With confirm false the dialog is skipped and deletion starts at once; with confirm true
        // nothing is deleted unless the dialog returns true.
        if (!confirm || DeleteObjectsDialog.showDialog(owner, items)) {
            try {
                // Every element of items is cast to LoginPolicyI, so a list that mixes in other
                // item types throws ClassCastException. Policies are deleted in list order and the
                // first SAException stops the loop: the policies before it stay deleted, the rest
                // are left, and one error is shown to owner.
                for (Iterator iterator = items.iterator(); iterator.hasNext();) {
                    LoginPolicyI loginpol = (LoginPolicyI) iterator.next();
                    loginpol.getLoginPolicy().delete();
                }
            } catch (SAException e) {
                Support.handleSAException(owner, e);
            }
        }
    }

    // superclass methods
    public Icon getImage(boolean small) {
        // The small flag is not consulted, so both sizes get the same policy icon.
        return _loginPolicy.getIcon();
    }

    public String getSCItemType() {
        return _loginPolicy.getDisplayType();
    }

    /**
     * Column numbers match the COL_ constants in LoginPolicySetTC, from 1 for name up to 20 for
     * comment. Column 0 gives the display name and any number outside 0 to 20 gives null. Columns
     * 3 to 19 show the policy's formatted option values.
     */
    public String getDisplayName(int col) {
        switch (col) {
            case 0:
                return _loginPolicy.getDisplayName();
            case 1:
                return _loginPolicy.getName();
            case 2:
                return String.valueOf(_loginPolicy.getObjectId());
            case 3:
                return _loginPolicy.getDisplayOptionValue(SALoginPolicy.Option.PASSWORD_LIFE_TIME);
            case 4:
                return _loginPolicy.getDisplayOptionValue(SALoginPolicy.Option.PASSWORD_GRACE_TIME);
            case 5:
                return _loginPolicy.getDisplayOptionValue(SALoginPolicy.Option.PASSWORD_EXPIRY_ON_NEXT_LOGIN);
            case 6:
                return _loginPolicy.getDisplayOptionValue(SALoginPolicy.Option.LOCKED);
            case 7:
                return _loginPolicy.getDisplayOptionValue(SALoginPolicy.Option.MAX_CONNECTIONS);
            case 8:
                return _loginPolicy.getDisplayOptionValue(SALoginPolicy.Option.MAX_FAILED_LOGIN_ATTEMPTS);
            case 9:
                return _loginPolicy.getDisplayOptionValue(SALoginPolicy.Option.MAX_DAYS_SINCE_LOGIN);
            case 10:
                return _loginPolicy.getDisplayOptionValue(SALoginPolicy.Option.MAX_NON_DBA_CONNECTIONS);
            case 11:
                return _loginPolicy.getDisplayOptionValue(SALoginPolicy.Option.AUTO_UNLOCK_TIME);
            case 12:
                return _loginPolicy.getDisplayOptionValue(SALoginPolicy.Option.ROOT_AUTO_UNLOCK_TIME);
            case 13:
                return _loginPolicy.getDisplayOptionValue(SALoginPolicy.Option.LDAP_PRIMARY_SERVER);
            case 14:
                return _loginPolicy.getDisplayOptionValue(SALoginPolicy.Option.LDAP_SECONDARY_SERVER);
            case 15:
                return _loginPolicy.getDisplayOptionValue(SALoginPolicy.Option.LDAP_AUTO_FAILBACK_PERIOD);
            case 16:
                return _loginPolicy.getDisplayOptionValue(SALoginPolicy.Option.LDAP_FAILOVER_TO_STD);
            case 17:
                return _loginPolicy.getDisplayOptionValue(SALoginPolicy.Option.CHANGE_PASSWORD_DUAL_CONTROL);
            case 18:
                return _loginPolicy.getDisplayOptionValue(SALoginPolicy.Option.PAM_SERVICE_NAME);
            case 19:
                return _loginPolicy.getDisplayOptionValue(SALoginPolicy.Option.PAM_FAILOVER_TO_STD);
            case 20:
                // Whitespace in the comment is compressed so that a multi-line comment shows in a
                // single cell.
                return SQLAnyUtils.compressWhitespace(_loginPolicy.getComment());
            default:
                return null;
        }
    }

    public SCMenu getContextMenu(boolean item_acting_as_status_item, Enumeration items) {
        // The menu is built once and cached, so the root check below runs only when the menu is
        // first built.
        if (_contextMenu != null) {
            return _contextMenu;
        }

        boolean root = _loginPolicy.isRoot();
        // Cut, Copy, Delete, Properties
        _contextMenu = new SQLAnyMenu();
        // The last argument is !root, so Cut and Delete get false for the root policy, while Copy
        // and Properties are built without that argument.
        _contextMenu.addItem(new SQLAnyMenuItem(101, Support.ICON_CUT, Support.getString("LOGINPOL_CTXT_MENU_CUT"), Support.getString("MHNT_CUT"),
                null, !root));
        _contextMenu.addItem(new SQLAnyMenuItem(102, Support.ICON_COPY, Support.getString("LOGINPOL_CTXT_MENU_COPY"), Support.getString("MHNT_COPY")));
        _contextMenu.addItem(new SQLAnyMenuItem(106, Support.ICON_DELETE, Support.getString("LOGINPOL_CTXT_MENU_DELETE"), Support.getString("MHNT_DELETE"), 
                null, !root));
        // An item with no arguments, placed between Delete and Properties.
        _contextMenu.addItem(new SQLAnyMenuItem());
        _contextMenu.addItem(new SQLAnyMenuItem(107, Support.ICON_PROPERTIES, Support.getString("LOGINPOL_CTXT_MENU_PROPERTIES"), Support.getString("MHNT_PROPERTIES")));
        return _contextMenu;

    }

    public int getEnabledViewerToolBarButtons(Enumeration items) {
        // Returns one of two fixed masks, one for the root policy and one for all others.
        return _loginPolicy.isRoot() ? 72 : 108;
    }

    public SCItem4 getDuplicateItem() {
        try {
            SALoginPolicy duplicate = _loginPolicy.duplicate();
            // The copy has no owning folder, so getLoginPolicySetTC on it returns null. If
            // duplicating fails, the error is shown and null is returned.
            return new LoginPolicyI(null, duplicate);
        } catch (SAException e) {
            Support.handleSAException(e);
            return null;
        }
    }

    public boolean onCommandNotification(JFrame frame, int commandId, Enumeration items, int modifiers) {
        SAPluginCommand cmd = SAPluginCommand.decode(commandId);
        // Returns whatever the privilege check yields; pasteItem in LoginPolicySetTC treats a
        // false result from the same kind of check as a refusal.
        return cmd.reportInsufficientPrivileges(frame, items);
    }

    public void onCommand(JFrame frame, int commandId, Enumeration items, int modifiers) {
        // Command ids not listed below do nothing here. OPEN and PROPERTIES both open the
        // properties dialog on this item's policy and ignore items.
        switch (SAPluginCommand.decode(commandId)) {
            case CUT:
                cutItems(frame, items);
                break;
            case COPY:
                copyItems(frame, items);
                break;
            case DELETE:
                deleteItems(frame, items);
                break;
            case OPEN:
            case PROPERTIES:
                LoginPolicyProperties.showDialog(frame, _loginPolicy);
                break;
        }
    }

    public void releaseResources() {
        // Clears both references before the superclass release; every method above that reads
        // _loginPolicy fails if it is called afterwards.
        _loginPolicySetTC = null;
        _loginPolicy = null;
        super.releaseResources();
    }

}
