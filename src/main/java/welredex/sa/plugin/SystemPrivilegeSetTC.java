/*
 * Shows a database's system privileges as a tree container whose items are the users in the
 * database's user set for which isSystemPrivilege is true, each wrapped in a UserRoleTC. open
 * fills the container from a copy of that set, objectSetChanged forwards only events for such
 * users, and search applies the same filter. The details view, the selection handler and the
 * show-description command share one lazily built SystemPrivilegeDetailsPanel, which close and
 * releaseResources destroy. Commands this container does not handle go to the owning DatabaseTC.
 */
package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCItem;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCSearchHit;
import com.sybase.central.SCTaskList;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnySearchHit;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetEvent;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAUser;
import welredex.sa.SAUserSet;
import welredex.sa.SAUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JFrame;

//------------------------------------------------------------------------
// SystemPrivilegeSetTC implementation
//------------------------------------------------------------------------
public class SystemPrivilegeSetTC extends SQLAnyBaseContainer {
    /**
     * Single membership test shared by open, objectSetChanged and _getSearchHits, so the listed
     * items, change events and search hits all use the same rule.
     */
    public static boolean isMemberOfSet(SAUser user) {
        return user.isSystemPrivilege();
    }

    public SystemPrivilegeSetTC(DatabaseTC databaseTC) {
        // The folder title comes from the SYSPRIV_FOLD_FLDR_SYSTEM_PRIVILEGES resource, and the
        // last argument is the database's user set, the same set kept in _userSet.
        super(Support.getString("SYSPRIV_FOLD_FLDR_SYSTEM_PRIVILEGES"), true, databaseTC, null, databaseTC.getDatabase().getUserSet());
        this._databaseTC = databaseTC;
        this._database = databaseTC.getDatabase();
        this._userSet = this._database.getUserSet();

        setHeadingInfo(new SQLAnyHeader[] { SQLAnyHeader.getInstance(Support.getString("USER_TABP_SORT_MENU_NAME"), Support.getString("USER_TABP_TBLH_ABRV_NAME"), 1, 250),
                                            SQLAnyHeader.getInstance(Support.getString("USER_TABP_SORT_MENU_ID"), Support.getString("USER_TABP_TBLH_ABRV_ID"), 2, 50, true),
                                            SQLAnyHeader.getInstance(Support.getString("USER_TABP_SORT_MENU_OBJECT_ID"), Support.getString("USER_TABP_TBLH_ABRV_OBJECT_ID"), 3, 50, true),
                                            SQLAnyHeader.getInstance(Support.getString("USER_TABP_SORT_MENU_COMMENT"), Support.getString("USER_TABP_TBLH_ABRV_COMMENT"), 16, 450) },
                                          new int[] { 1, 16 }, 1);
    }

    public DatabaseTC getDatabaseTC() {
        return this._databaseTC;
    }

    public SAUserSet getUserSet() {
        return this._userSet;
    }

    public boolean isSelectedInTree() {
        return this._isSelectedInTree;
    }

    public SystemPrivilegeDetailsPanel getSystemPrivilegeDetailsPanel() {
        // Builds the panel on first use and then returns the same instance until close or
        // releaseResources sets the field back to null.
        if (this._systemPrivilegeDetailsPanel != null) return this._systemPrivilegeDetailsPanel;
        _systemPrivilegeDetailsPanel = new SystemPrivilegeDetailsPanel(this);
        return _systemPrivilegeDetailsPanel;
    }

    public void objectSetChanged(SQLAnySemanticObjectSetEvent e) {
        // After releaseResources the database and user set fields are null, so late events are
        // dropped here before anything uses them.
        if (areResourcesReleased())
            return;

        // The cast assumes every event object is an SAUser; events for users outside the set never
        // reach the base handler.
        if (!isMemberOfSet((SAUser) e.getObject())) {
            return;
        }

        super.objectSetChanged(e);
    }

    public boolean open() {
        if (isOpened())
            return true;

        try {
            // Iterates over a copy of the set's objects. If an SAException is thrown, it is
            // reported through Support and open returns false.
            List users = new ArrayList<SAUser>(_userSet.getObjects());
            Iterator i = users.iterator();
            while (i.hasNext()) {
                SAUser user = (SAUser) i.next();
                if (!isMemberOfSet(user)) {
                    continue;
                }

                addItem(new UserRoleTC(this, user));
            }   //while end
            return true;
        } catch (SAException sqle) {
            Support.handleSAException(sqle);
        }
        return false;
    }

    public UserRoleTC getItemInstance(SQLAnySemanticObject o) {
        return new UserRoleTC(this, (SAUser)o);
    }

    public void detailsSelectionChanged(Enumeration selectedObjects) {
        SAUser user = null;
        // Only the first selected item is used; with no selection or a non-UserRoleTC item, null
        // is passed, which clears the panel.
        if (selectedObjects.hasMoreElements()) {
            SCItem selectedItem = (SCItem) selectedObjects.nextElement();
            if (selectedItem instanceof UserRoleTC) {
                user = ((UserRoleTC)selectedItem).getUser();
            }
        }
        getSystemPrivilegeDetailsPanel().setSystemPrivilege(user);
    }

    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter) {
        switch (notification) {
        // 203 and 204 keep _isSelectedInTree current. 204 clears the panel only if it already
        // exists, so it never creates one.
        case 203:
            _isSelectedInTree = true;
            break;

        case 204:
            _isSelectedInTree = false;
            if(this._systemPrivilegeDetailsPanel != null)
                _systemPrivilegeDetailsPanel.setSystemPrivilege(null); //clear the details panel
            break;

        // Unlike the other notifications, this one skips the base handler and returns false after
        // refreshing the DatabaseTC.
        case 206:
            //force parent to update this container
            _databaseTC.refresh();
            return false;
        }

        return super.onNotify(frame, notification, items, parameter);
    }

    public void close() {
        // Destroying the panel and clearing the field makes the next
        // getSystemPrivilegeDetailsPanel call build a new panel.
        if(_systemPrivilegeDetailsPanel != null)
            _systemPrivilegeDetailsPanel.destroy();
        _systemPrivilegeDetailsPanel = null;
        super.close();
    }

    public Object[] getDetailsPanels(JFrame parent) {
        // The details panel array is built once and cached. It wraps the shared panel and that
        // panel's split pane.
        if (_detailsPanels != null)
            return _detailsPanels;

        _detailsPanels = new Object[] { Support.createDetailsListPanel(Support.getString("TABP_SYSTEM_PRIVILEGES"), null, getSystemPrivilegeDetailsPanel(), getSystemPrivilegeDetailsPanel().getSplitPane(),
                                                                       "top") };
        return _detailsPanels;
    }

    public SCTaskList[] getSCTaskLists() {
        // i numbers the task lists in the order they are returned: connected databases use
        // expansion state 0, the other list uses 1.
        int i = 0;
        SQLAnyTaskList taskListConnectedDatabases = Support.getConnectedDatabasesTaskList(this.getTaskListExpansionState(i++), _database);
        SQLAnyTaskList taskListOther = Support.getOtherTaskList(this.getTaskListExpansionState(i++), null, _database, new SQLAnyTaskItem(SAPluginCommand.HELP_ON_SYSPRIVS.cmdId(),
                                                                                                                                  SAUtils.getMiscIcon("help16"),
                                                                                                                                  Support.getString("TASK_HELP_ON_SYSPRIVS")));
        return new SCTaskList[] { taskListConnectedDatabases, taskListOther };
    }

    public Comparable getComparable(int column) {
        switch (column) {
        // Only column 3 has a comparable, the SYSPRIV content type; every other column gets null.
        case 3:
            return DatabaseTC.ContentType.SYSPRIV;

        default:
            return null;
        }
    }

    public Icon getImage(boolean open) {
        return SAUtils.getIcon("syspriv", false);
    }

    public String getDisplayName(int column) {
        return DatabaseTC._getDisplayName(this, column);
    }

    @Override
    public String getSCItemType() {
        return Support.getString("FOLDER_TYPE_SYSTEM_FOLDER");
    }

    @Override
    public SCMenu getContextMenu(boolean multipleSelection, Enumeration items) {
        // A new menu is built on each call, and only for a single selection while the system
        // privileges tab is selected; otherwise no menu is returned.
        if (!multipleSelection && SystemPrivilegeDetailsPanel.isSystemPrivilegesTabSelected()) {
            _contextMenu = new SQLAnyMenu();
            SQLAnyMenuItem item = new SQLAnyMenuItem(4, SAPluginCommand.SYSPRIV_SHOW_DESCRIPTION.cmdId(), Support.getString("SYSPRIV_FOLD_CTXT_MENU_SHOW_DESCRIPTION"), Support.getString("SYSPRIV_TABP_MHNT_SHOW_DESCRIPTION"));
            // The check mark mirrors the panel's current description state, so choosing the item
            // flips it through onCommand.
            item.setSelected(SystemPrivilegeDetailsPanel.isShowingDescription());
            _contextMenu.addItem(item);
            return _contextMenu;
        }
        return null;
    }

    @Override
    public String getItemScript() {
        return null;
    }

    @Override
    public boolean isOkToBatch(int commandId) {
        // Only SYSPRIV_SHOW_DESCRIPTION is marked batchable here; every other command gets the
        // base class answer.
        switch (SAPluginCommand.decode(commandId)) {
        case SYSPRIV_SHOW_DESCRIPTION:
            return true;
        default:
            return super.isOkToBatch(commandId);
        }
    }

    @Override
    public boolean onCommandNotification(JFrame parent, int commandId, Enumeration selectedItems, int modifiers) {
        // The decoded command decides whether to report insufficient privileges for the selected
        // items.
        return SAPluginCommand.decode(commandId).reportInsufficientPrivileges(parent, selectedItems);
    }

    @Override
    public void onCommand(JFrame parent, int commandId, Enumeration selectedItems, int modifiers) {
        switch (SAPluginCommand.decode(commandId)) {
        case SYSPRIV_SHOW_DESCRIPTION:
            // Uses the field directly and does nothing if no panel exists; the command is offered
            // from the context menu, which is shown only when the system privileges tab is
            // selected.
            if (_systemPrivilegeDetailsPanel != null)
                _systemPrivilegeDetailsPanel.toggleShowingDescription();
            break;

        case HELP_ON_SYSPRIVS:
            Support.showHelpIndex("HELP_SA_SYSPRIV_TASK", parent);
            break;

        case TASK_LIST_EXPANDED:
        case TASK_LIST_COLLAPSED:
            // Both expand and collapse commands update the stored states that getSCTaskLists reads
            // by index.
            updateTaskListExpansionStates(commandId, modifiers);
            break;

        default:
            // Any command not handled above is passed with its original arguments to the owning
            // DatabaseTC.
            _databaseTC.onCommand(parent, commandId, selectedItems, modifiers);
            break;
        }
    }

    @Override
    public void releaseResources() {
        // The panel is destroyed before the references are cleared; objectSetChanged then sees
        // areResourcesReleased and returns at once.
        if (_systemPrivilegeDetailsPanel != null) {
            _systemPrivilegeDetailsPanel.destroy();
        }
        _systemPrivilegeDetailsPanel = null;
        _databaseTC = null;
        _userSet = null;
        _database = null;
        super.releaseResources();
    }

    //search related
    public boolean search(String text, int[] options, String[] path, SCContainer container) {
        // When the connection is skipped, the method reports success without adding hits or
        // calling searchComplete.
        if (Connections.skipSearch(this))
            return true;

        Support.getViewerSupport().addSearchHits(_getSearchHits(text, options, path, container));
        Support.getViewerSupport().searchComplete(this);
        return true;
    }

    protected SCSearchHit[] _getSearchHits(String searchText, int[] searchTypeHints, String[] parentNames, SCContainer searchRootContainer) {
        List searchHits = new ArrayList();

        Pattern pattern = SQLAnySearchHit.getPattern(searchText, searchTypeHints);
        // fullName starts as the caller's path and becomes the location shown for each user hit.
        String[] fullName = parentNames;
        ProviderTC provider = Support.getProviderTC();
        String[] folder = getFullDisplayNameAsStringArray();
        String folderName = Support.getString("TABP_SYSTEM_PRIVILEGES");

        try {
            //unless the search started at this container, this folder can itself be a hit and is appended to the parent names
            if (searchRootContainer != this) {
                String curName = getDisplayName();
                Matcher matcher = pattern.matcher(curName);

                if (matcher.find()) {
                    searchHits.add(new SQLAnySearchHit(getImage(), curName, getSCItemType(), fullName, provider, Arrays.copyOf(folder, folder.length - 1), Support.getString("TABP_FOLDERS"), false));
                }

                // The path gains one element, for example two parent names become three with the
                // folder title last.
                fullName = Arrays.copyOf(parentNames, parentNames.length + 1);
                fullName[fullName.length - 1] = Support.getString("SYSPRIV_FOLD_FLDR_SYSTEM_PRIVILEGES");
            }

            // A copy of the set is filtered first by membership and then by a pattern find on the
            // display name. If an SAException is thrown, it is reported and the hits gathered so
            // far are still returned.
            List<SAUser> tblList = new ArrayList<SAUser>(_userSet.getObjects());
            for (SAUser user : tblList) {
                String curName = user.getDisplayName();
                if (!isMemberOfSet(user)) {
                    continue;
                }

                Matcher matcher = pattern.matcher(curName);
                if (!matcher.find())
                    continue;

                // User hits carry the folder's full display path and the TABP_SYSTEM_PRIVILEGES
                // label as their location.
                searchHits.add(new SQLAnySearchHit(user.getIcon(), curName, user.getDisplayType(), fullName, provider, folder, folderName, false));
            }
        }
        catch (SAException e) {
            Support.handleSAException(e);
        }
        return (SCSearchHit[])(searchHits.toArray(new SCSearchHit[searchHits.size()]));
    }

    //data members
    protected SystemPrivilegeDetailsPanel _systemPrivilegeDetailsPanel;
    /**
     * Owning database container and its data; releaseResources sets all three to null.
     */
    protected DatabaseTC _databaseTC;
    protected SAUserSet _userSet;
    protected SADatabase _database;
    /**
     * Set by notification 203 and cleared by 204.
     */
    protected boolean _isSelectedInTree;
}
