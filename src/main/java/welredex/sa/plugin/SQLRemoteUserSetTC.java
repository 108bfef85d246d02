/*
 * Shows the database users that are remote or consolidated as a folder in the plugin tree. Each
 * member appears as a UserRoleTC child when role-based security is available and as a UserGroupTC
 * child otherwise. Children are filled on open and kept in step with add, remove and change events
 * from the shared user set. The creation menu, toolbar, details panels, context menu and
 * message-type details container are each built on first use and then reused. Paste and drop
 * accept only items whose user belongs to the set, and search builds tree and class paths for
 * matching users, message types, external logins, subscriptions and statistics.
 */
package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCSearchHit;
import com.sybase.central.SCSearchOption;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnySearchHit;
import com.sybase.sqlanywhere.plugin.SQLAnySearchOption;
import com.sybase.sqlanywhere.plugin.SQLAnySupport;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetEvent;
import com.sybase.util.ImageUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAExternalLogin;
import welredex.sa.SASQLRemoteMessageType;
import welredex.sa.SASQLRemoteSubscription;
import welredex.sa.SAUser;
import welredex.sa.SAUserSet;
import welredex.sa.SAUtils;
import welredex.sa.plugin.dialogs.UserDuplicateDialog;
import welredex.sa.plugin.wizards.UserWizard;

import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class SQLRemoteUserSetTC extends SQLAnyBaseContainer {

    /**
     * The toolbar user icon with the "new" overlay, shared by the creation menu item and the
     * creation toolbar button.
     */
    protected static final ImageIcon ICON_NEW_SRUSER = ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("sruser"));
    protected static final ImageIcon ICON_SRSTAT = SAUtils.getIcon("statoff", false);

    /**
     * Localized type text given to every statistic search hit, since statistics have no semantic
     * object of their own.
     */
    protected static final String TYPE_SRSTAT = SAUtils.getLocalizedString("SRSTAT_TYPE_SRSTAT");
    /**
     * Task list shown in design mode, holding the single create-remote-user task; getSCTaskLists
     * sets its expansion state on every call because the instance is static and shared.
     */
    protected static final SQLAnyTaskList TASKS = new SQLAnyTaskList(
        Support.getString("TSKL_SRUSER_DESIGN"),
        new SQLAnyTaskItem[] {
            new SQLAnyTaskItem(SAPluginCommand.NEW_SRUSER.cmdId(), ImageUtils.addNewOverlay(SAUtils.getTaskIcon("sruser")), Support.getString("TASK_CREATE_SRUSER"))
        }
    );

    /**
     * Item classes accepted as paste or drop sources, passed to arePastable, addPasteToMask and
     * pasteItems so all three paths accept the same set.
     */
    protected static final String[] PASTABLE_CLASS_NAMES = new String[] {UserRoleTC.class.getName(), UserGroupTC.class.getName(), MembershipI.class.getName()};

    /**
     * Created by getSQLRemoteMessageTypeSetDC on first use; close and releaseResources release it
     * and set it back to null.
     */
    protected SQLRemoteMessageTypeSetDC _sqlRemoteMessageTypeSetDC;
    protected DatabaseTC _databaseTC;
    protected SAUserSet _userSet;
    protected SADatabase _database;
    /**
     * Read once in the constructor; it decides the child item class in open and getItemInstance,
     * and where headings and profile keys come from.
     */
    protected boolean _isRoleBasedSecurityAvailable;
    /**
     * Created together with the context menu; later getContextMenu calls only recompute its
     * enabled state.
     */
    protected SQLAnyMenuItem _pasteMenuItem;

    /**
     * The single membership rule: a user is in this folder only if it is remote or consolidated.
     * Event handling, open, paste checks and search all use it, so changing it changes every one
     * of them.
     */
    public static boolean isMemberOfSet(SAUser user) {
        return user.isRemote() || user.isConsolidated();
    }

    public SQLRemoteUserSetTC(DatabaseTC databaseTC) {
        super(Support.getString("SRUSER_FOLD_FLDR_SQL_REMOTE_USERS"), true, databaseTC, null, databaseTC.getDatabase().getUserSet());
        _databaseTC = databaseTC;
        _database = databaseTC.getDatabase();
        _isRoleBasedSecurityAvailable = _database.isRoleBasedSecurityAvailable();
        _userSet = _database.getUserSet();

        // Profile keys and column headings come from the users folder or the user/group folder,
        // matching the child item class that open will create.
        if (_isRoleBasedSecurityAvailable) {
            setProfileKeyPrefix(_databaseTC.getUserSetTC().getClass().getName());
            setHeadingInfo(UserSetTC._getHeader(), UserSetTC._getDefaultHeaderIds(), UserSetTC._getDefaultSortedHeaderId());
        }
        else {
            setProfileKeyPrefix(_databaseTC.getUserGroupSetTC().getClass().getName());
            setHeadingInfo(UserGroupSetTC._getHeader(), UserGroupSetTC._getDefaultHeaderIds(), UserGroupSetTC._getDefaultSortedHeaderId());
        }
    }

    public DatabaseTC getDatabaseTC() {
        return _databaseTC;
    }

    public SAUserSet getUserSet() {
        return _userSet;
    }

    /**
     * Lazily created; repeated calls return the same instance until close or releaseResources
     * clears it, and the next call then builds a new one.
     */
    public SQLRemoteMessageTypeSetDC getSQLRemoteMessageTypeSetDC() {
        if (_sqlRemoteMessageTypeSetDC != null) {
            return _sqlRemoteMessageTypeSetDC;
        }
        _sqlRemoteMessageTypeSetDC = new SQLRemoteMessageTypeSetDC(this);
        return _sqlRemoteMessageTypeSetDC;
    }

    /**
     * The base set holds all users, so events are filtered here. A change can move a user into or
     * out of the folder: if a user becomes remote and has no item yet, an item is added; if it
     * stops being remote or consolidated but still has an item, that item is removed.
     */
    public void objectSetChanged(SQLAnySemanticObjectSetEvent event) {
        if (areResourcesReleased()) {
            return;
        }
        // The cast assumes every event on this set carries an SAUser.
        SAUser user = (SAUser)event.getObject();

        switch (event.getEventType()) {
            case ADD:
            case REMOVE: {
                if (!isMemberOfSet(user)) {
                    return;
                }
                super.objectSetChanged(event);
                break;
            }
            case CHANGE: {
                // The current item for this user, keyed by user id, or null if the user is not
                // shown.
                SQLAnyBaseItem item = findItemByKey(user.getUserId());
                if (isMemberOfSet(user)) {
                    if (item == null) {
                        addItem(getItemInstance(user), true, false);
                    }
                    else {
                        redisplayItem(item);
                    }
                }
                else if (item != null) {
                    removeItem(item);
                }
                break;
            }
            default: {
                // Any other event type is treated as a programming error.
                throw new AssertionError("Unexpected event type: " + event.getEventType());
            }
        }
    }

    /**
     * Returns true at once if already open. Otherwise only member users get child items. On an
     * SAException the error is reported and false is returned.
     */
    public boolean open() {
        if (isOpened()) {
            return true;
        }
        try {
            if (_isRoleBasedSecurityAvailable) {
                for (SAUser user : _userSet.getObjects()) {
                    if (isMemberOfSet(user)) {
                        addItem(new UserRoleTC(this, user));
                    }
                }
            }
            else {
                for (SAUser user : _userSet.getObjects()) {
                    if (isMemberOfSet(user)) {
                        addItem(new UserGroupTC(this, user));
                    }
                }
            }
        }
        catch (SAException e) {
            Support.handleSAException(e);
            return false;
        }
        return true;
    }

    /**
     * Uses the same class choice as open, so items added through change events match those created
     * on open.
     */
    public SQLAnyBaseItem getItemInstance(SQLAnySemanticObject semanticObject) {
        if (_isRoleBasedSecurityAvailable) {
            return new UserRoleTC(this, (SAUser)semanticObject);
        }
        return new UserGroupTC(this, (SAUser)semanticObject);
    }

    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter) {
        switch (notification) {
            // For this notification the whole database container is refreshed and false is
            // returned without the base handling; every other notification goes to the base class.
            case 206: {
                _databaseTC.refresh();
                return false;
            }
        }
        return super.onNotify(frame, notification, items, parameter);
    }

    public void close() {
        // The message-type container is released before the base close, and the field is cleared
        // so a later details view gets a fresh one.
        if (_sqlRemoteMessageTypeSetDC != null) {
            _sqlRemoteMessageTypeSetDC.releaseResources();
        }
        _sqlRemoteMessageTypeSetDC = null;
        super.close();
    }

    /**
     * Built once into the base-class field and reused afterwards.
     */
    public SCMenu getCreationMenu() {
        if (_creationMenu != null) {
            return _creationMenu;
        }
        _creationMenu = new SQLAnyMenu();
        _creationMenu.addItem(new SQLAnyMenuItem(
            SAPluginCommand.NEW_SRUSER.cmdId(),
            ICON_NEW_SRUSER,
            Support.getString("SRUSER_TABP_CREA_MENE_SQL_REMOTE_USER"),
            Support.getString("CREA_MHNT_NEW_SQL_REMOTE_USER")
        ));
        return _creationMenu;
    }

    public SCToolBarButton[] getCreationToolBarButtons() {
        if (_creationToolBar != null) {
            return _creationToolBar;
        }
        _creationToolBar = new SQLAnyToolBarButton[] {
            new SQLAnyToolBarButton(
                SAPluginCommand.NEW_SRUSER.cmdId(),
                ICON_NEW_SRUSER,
                Support.getString("CREA_TTIP_NEW_SQL_REMOTE_USER")
            )
        };
        return _creationToolBar;
    }

    /**
     * Built once. The second panel is backed by the lazily created message-type container, so
     * asking for details panels creates it.
     */
    public Object[] getDetailsPanels(JFrame frame) {
        if (_detailsPanels != null) {
            return _detailsPanels;
        }
        _detailsPanels = new Object[] {
            Support.createDetailsListPanel(Support.getString("TABP_SQL_REMOTE_USERS")),
            Support.createDetailsListPanel(Support.getString("TABP_MESSAGE_TYPES"), getSQLRemoteMessageTypeSetDC())
        };
        return _detailsPanels;
    }

    public SCTaskList[] getSCTaskLists() {
        // The first list depends on the mode. Expansion states 0, 1 and 2 belong to the three
        // returned lists in order and are updated by the task-list expand and collapse commands in
        // onCommand.
        SQLAnyTaskList tasks = ModeManager.isDesign() ? TASKS : DatabaseTC.getDebugTaskList();
        tasks.setExpanded(getTaskListExpansionState(0));
        return new SCTaskList[] {
            tasks,
            Support.getConnectedDatabasesTaskList(getTaskListExpansionState(1), _database),
            Support.getOtherTaskList(getTaskListExpansionState(2), null, _database,
                new SQLAnyTaskItem(
                    SAPluginCommand.HELP_ON_SRUSERS.cmdId(),
                    SAUtils.getMiscIcon("help16"),
                    Support.getString("TASK_HELP_ON_SRUSERS")
                )
            )
        };
    }

    /**
     * Only one header id yields a sort value, the remote-user content-type constant; every other
     * column returns null.
     */
    public Comparable getComparable(int headerId) {
        switch (headerId) {
            case 3: {
                return DatabaseTC.ContentType.SRUSER;
            }
        }
        return null;
    }

    /**
     * The assertion runs only when assertions are enabled. The cast assumes the item's semantic
     * object is an SAUser, and pasting is allowed only for a user that is remote or consolidated.
     */
    public boolean isPastable(Object semanticItem, boolean copy) {
        assert semanticItem instanceof UserRoleTC || semanticItem instanceof UserGroupTC || semanticItem instanceof MembershipI : "Unexpected item class: " + semanticItem.getClass().getName();
        return isMemberOfSet((SAUser)((SQLAnyBaseItem)semanticItem).getSemanticObject());
    }

    /**
     * The privilege check runs first; if it fails, false is returned and no dialog is shown.
     * Otherwise the dialog's result is the paste result.
     */
    public boolean pasteItem(JFrame frame, Object semanticItem, int pasteCommand, int itemIndex, OutputParm<SQLAnySemanticObject> newObject) {
        assert semanticItem instanceof UserRoleTC || semanticItem instanceof UserGroupTC || semanticItem instanceof MembershipI : "Unexpected item class: " + semanticItem.getClass().getName();
        SAUser user = (SAUser)((SQLAnyBaseItem)semanticItem).getSemanticObject();

        // Make sure the user has the privileges.
        if (!SAPluginCommand.PASTE.reportInsufficientPrivileges(frame, _database, _userSet, user, null)) {
            return false;
        }

        // Show a dialog to duplicate the user.
        return UserDuplicateDialog.showDialog(frame, user, this, newObject);
    }

    public Icon getImage(boolean openFolder) {
        return SAUtils.getIcon("sruser", false);
    }

    public String getDisplayName(int column) {
        return DatabaseTC._getDisplayName(this, column);
    }

    public String getSCItemType() {
        return Support.getString("FOLDER_TYPE_SYSTEM_FOLDER");
    }

    /**
     * The first call builds the menu and its paste item. Later calls reuse both and only update
     * the enabled state for the current subjects.
     */
    public SCMenu getContextMenu(boolean moreCommands, Enumeration subjects) {
        if (_contextMenu != null) {
            _pasteMenuItem.setEnabled(arePastable(subjects, PASTABLE_CLASS_NAMES, false));
            return _contextMenu;
        }
        _contextMenu = new SQLAnyMenu();
        _pasteMenuItem = new SQLAnyMenuItem(103, Support.ICON_PASTE, Support.getString("SRUSER_FOLD_CTXT_MENU_PASTE"), Support.getString("MHNT_PASTE"));
        _pasteMenuItem.setEnabled(arePastable(subjects, PASTABLE_CLASS_NAMES, false));
        _contextMenu.addItem(_pasteMenuItem);
        return _contextMenu;
    }

    /**
     * The mask starts empty, so the paste bit is the only one this folder can enable.
     */
    public int getEnabledViewerToolBarButtons(Enumeration subjects) {
        return addPasteToMask(0, subjects, PASTABLE_CLASS_NAMES);
    }

    public int queryDropItems(int dropCommand, DataFlavor[] flavors, Enumeration subjects) {
        // Returns 1 when the dragged subjects are pastable here and 0 otherwise.
        return arePastable(subjects, PASTABLE_CLASS_NAMES, false) ? 1 : 0;
    }

    public String getItemScript() {
        return null;
    }

    public boolean onCommandNotification(JFrame frame, int command, Enumeration items, int modifiers) {
        return SAPluginCommand.decode(command).reportInsufficientPrivileges(frame, items);
    }

    /**
     * Handled commands return at once. Any other decoded command falls through to the database
     * container.
     */
    public void onCommand(JFrame frame, int command, Enumeration items, int modifiers) {
        switch (SAPluginCommand.decode(command)) {
            case NEW_SRUSER: {
                // Opens the user wizard preset to the remote user type.
                UserWizard.showDialog(frame, _database, SAUser.UserType.REMOTE, (byte)2);
                return;
            }
            case PASTE:
            case PASTE_MOVE:
            case PASTE_LINK:
            {
                pasteItems(frame, items, PASTABLE_CLASS_NAMES, command, modifiers, null);
                return;
            }
            case HELP_ON_SRUSERS: {
                Support.showHelpIndex("HELP_SA_SRUSER_TASK", frame);
                return;
            }
            case TASK_LIST_EXPANDED:
            case TASK_LIST_COLLAPSED:
            {
                updateTaskListExpansionStates(command, modifiers);
                return;
            }
        }
        _databaseTC.onCommand(frame, command, items, modifiers);
    }

    public void releaseResources() {
        // The message-type container is released before the references are cleared and before the
        // base class releases its own resources.
        if (_sqlRemoteMessageTypeSetDC != null) {
            _sqlRemoteMessageTypeSetDC.releaseResources();
        }
        _sqlRemoteMessageTypeSetDC = null;
        _databaseTC = null;
        _userSet = null;
        _database = null;
        _pasteMenuItem = null;
        super.releaseResources();
    }

    public boolean search(String text, int[] options, String[] path, SCContainer container) {
        // When the search is to be skipped, true is returned and no hits are added. Otherwise the
        // hits are added and completion is signalled for this container.
        if (Connections.skipSearch(this)) {
            return true;
        }
        Support.getViewerSupport().addSearchHits(_getSearchHits(text, options, path, container));
        Support.getViewerSupport().searchComplete(this);
        return true;
    }

    public SCSearchOption[] getSCSearchOptions() {
        return SQLAnySupport.loadSearchOptions(getSCProfile(), ProviderTC.SEARCH_OPTIONS_DYNAMIC);
    }

    /**
     * pluginRoot is the tree path of each hit and className is the class path. With comprisedBy
     * [A, B] and a search rooted elsewhere, user hits get [A, B, folder, users tab] and detail
     * hits get [A, B, folder, users tab, user, detail tab].
     */
    protected SCSearchHit[] _getSearchHits(String text, int[] searchOptions, String[] comprisedBy, SCContainer rootContainer) {
        List<SCSearchHit> searchHits = new ArrayList<SCSearchHit>();
        Pattern pattern = SQLAnySearchHit.getPattern(text, searchOptions);
        String[] pluginRoot = comprisedBy;
        ProviderTC providerTC = Support.getProviderTC();
        String[] className = getFullDisplayNameAsStringArray();

        try {
            // When the search starts at this folder, the folder itself is neither matched nor
            // added to the path.
            if (rootContainer != this) {
                String displayName = getDisplayName();

                // The folder's own hit uses the class path without its last element and points at
                // the folders tab.
                if (pattern.matcher(displayName).find()) {
                    searchHits.add(new SQLAnySearchHit(
                        getImage(),
                        displayName,
                        getSCItemType(),
                        pluginRoot,
                        providerTC,
                        Arrays.copyOf(className, className.length - 1),
                        Support.getString("TABP_FOLDERS"),
                        false
                    ));
                }

                // Appends the folder name to the path; for example, comprisedBy of length 2 gives
                // a path of length 3.
                pluginRoot = Arrays.copyOf(comprisedBy, comprisedBy.length + 1);
                pluginRoot[pluginRoot.length - 1] = Support.getString("SRUSER_FOLD_FLDR_SQL_REMOTE_USERS");
            }

            // Adds the slot for the details tab, reused below for each tab in turn.
            pluginRoot = Arrays.copyOf(pluginRoot, pluginRoot.length + 1);
            pluginRoot[pluginRoot.length - 1] = Support.getString("TABP_SQL_REMOTE_USERS");

            for (SAUser user : _userSet.getObjects()) {
                String displayName = user.getDisplayName();

                if (!isMemberOfSet(user)) {
                    continue;
                }
                // Each hit gets a clone because the tab slot is overwritten later.
                if (pattern.matcher(displayName).find()) {
                    searchHits.add(new SQLAnySearchHit(
                        user.getIcon(),
                        displayName,
                        user.getDisplayType(),
                        pluginRoot.clone(),
                        providerTC,
                        className,
                        Support.getString("TABP_SQL_REMOTE_USERS"),
                        false
                    ));
                }
            }

            // The tab slot is overwritten for message types; user hits already hold their own
            // copies. Message types are not filtered by membership.
            pluginRoot[pluginRoot.length - 1] = Support.getString("TABP_MESSAGE_TYPES");

            for (SASQLRemoteMessageType messageType : _database.getSQLRemoteMessageTypeSet().getObjects()) {
                String displayName = messageType.getDisplayName();

                if (pattern.matcher(displayName).find()) {
                    searchHits.add(new SQLAnySearchHit(
                        messageType.getIcon(),
                        displayName,
                        messageType.getDisplayType(),
                        pluginRoot.clone(),
                        providerTC,
                        className,
                        Support.getString("TABP_MESSAGE_TYPES"),
                        true
                    ));
                }
            }

            // Restores the users tab slot, then adds two empty slots for the user name and detail
            // tab. The class path gains one slot for the user name.
            pluginRoot[pluginRoot.length - 1] = Support.getString("TABP_SQL_REMOTE_USERS");
            pluginRoot = Arrays.copyOf(pluginRoot, pluginRoot.length + 2);
            className = Arrays.copyOf(className, className.length + 1);

            // External logins are searched only when the database container does not filter them
            // out.
            if (!_databaseTC.isFiltered(Filters.ObjectType.EXTLOGIN)) {
                String detailsTab = Support.getString("TABP_EXTERNAL_LOGINS");

                pluginRoot[pluginRoot.length - 1] = detailsTab;

                for (SAExternalLogin externalLogin : _database.getExternalLoginSet().getObjects()) {
                    // Default logins are skipped, as are logins whose user name does not resolve
                    // to a member user.
                    if (externalLogin.isDefault()) {
                        continue;
                    }

                    SAUser user = _userSet.getObjectByName(externalLogin.getUserName());

                    if (user == null || !isMemberOfSet(user)) {
                        continue;
                    }

                    String displayName = externalLogin.getDisplayName();

                    if (pattern.matcher(displayName).find()) {
                        String itemName = externalLogin.getUserName();

                        // The user slot and the tab slot are overwritten for each hit, so every hit
                        // gets its own copy of the arrays.
                        pluginRoot[pluginRoot.length - 2] = itemName;
                        className[className.length - 1] = itemName;
                        searchHits.add(new SQLAnySearchHit(
                            externalLogin.getIcon(),
                            displayName,
                            externalLogin.getDisplayType(),
                            pluginRoot.clone(),
                            providerTC,
                            className.clone(),
                            detailsTab,
                            true
                        ));
                    }
                }
            }

            if (!_databaseTC.isFiltered(Filters.ObjectType.SRSUB)) {
                String detailsTab = Support.getString("TABP_SQL_REMOTE_SUBSCRIPTIONS");

                pluginRoot[pluginRoot.length - 1] = detailsTab;

                // Unlike external logins, subscriptions are not checked against membership before
                // matching.
                for (SASQLRemoteSubscription subscription : _database.getSQLRemoteSubscriptionSet().getObjects()) {
                    String displayName = subscription.getDisplayName();

                    if (pattern.matcher(displayName).find()) {
                        String itemName = subscription.getUserName();

                        pluginRoot[pluginRoot.length - 2] = itemName;
                        className[className.length - 1] = itemName;
                        searchHits.add(new SQLAnySearchHit(
                            subscription.getIcon(),
                            displayName,
                            subscription.getDisplayType(),
                            pluginRoot.clone(),
                            providerTC,
                            className.clone(),
                            detailsTab,
                            true
                        ));
                    }
                }
            }

            // Statistics are searched only when the dynamic search option is selected.
            if (SQLAnySearchOption.isOptionSelected(ProviderTC.SEARCH_OPTION_DYNAMIC, searchOptions)) {
                String detailsTab = Support.getString("TABP_STATISTICS");

                pluginRoot[pluginRoot.length - 1] = detailsTab;

                for (SAUser user : _userSet.getObjects()) {
                    if (!isMemberOfSet(user)) {
                        continue;
                    }

                    // The pattern is matched against the statistic's localized name, not the
                    // user's name, so one matching statistic gives one hit per member user; for
                    // example, three member users give three hits.
                    for (SAUser.SQLRemoteStatistic statistic : SAUser.SQLRemoteStatistic.values()) {
                        String displayName = statistic.getLocalizedName();

                        if (pattern.matcher(displayName).find()) {
                            String itemName = user.getName();

                            pluginRoot[pluginRoot.length - 2] = itemName;
                            className[className.length - 1] = itemName;
                            searchHits.add(new SQLAnySearchHit(
                                ICON_SRSTAT,
                                displayName,
                                TYPE_SRSTAT,
                                pluginRoot.clone(),
                                providerTC,
                                className.clone(),
                                detailsTab,
                                true
                            ));
                        }
                    }
                }
            }
        }
        catch (SAException e) {
            // The error is reported, and the hits collected before the failure are still returned.
            Support.handleSAException(e);
        }

        return searchHits.toArray(new SCSearchHit[searchHits.size()]);
    }

}
