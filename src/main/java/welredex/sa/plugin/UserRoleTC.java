package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCItem;
import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCSearchHit;
import com.sybase.central.SCSearchOption;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnySearchHit;
import com.sybase.sqlanywhere.plugin.SQLAnySearchOption;
import com.sybase.sqlanywhere.plugin.SQLAnySupport;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetEvent;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.Dbg;

import welredex.sa.SADatabase;
import welredex.sa.SADbspace;
import welredex.sa.SAException;
import welredex.sa.SAExternalLogin;
import welredex.sa.SALoginPolicy;
import welredex.sa.SAPredefinedRole;
import welredex.sa.SAPriv;
import welredex.sa.SAProcedure;
import welredex.sa.SAPublication;
import welredex.sa.SASQLRemoteSubscription;
import welredex.sa.SASequenceGenerator;
import welredex.sa.SASystemPrivilege;
import welredex.sa.SATable;
import welredex.sa.SAUser;
import welredex.sa.SAUserSet;
import welredex.sa.SAUtils;
import welredex.sa.SAView;
import welredex.sa.plugin.dialogs.FolderAddToFolderDialog;
import welredex.sa.plugin.dialogs.FolderDeleteItemsDialog;
import welredex.sa.plugin.dialogs.FolderNewFromSelectionDialog;
import welredex.sa.plugin.dialogs.PublicationCreateSQLRemoteSubscriptionDialog;
import welredex.sa.plugin.dialogs.RoleMigrateDialog;
import welredex.sa.plugin.dialogs.UserChangeToRemoteDialog;
import welredex.sa.plugin.dialogs.UserOptionsDialog;
import welredex.sa.plugin.permeditor.PermEditor;
import welredex.sa.plugin.priveditor.PrivEditor;
import welredex.sa.plugin.properties.RoleProperties;
import welredex.sa.plugin.properties.UserProperties;
import welredex.sa.plugin.wizards.ExtractDatabaseWizard;
import welredex.sa.plugin.wizards.RoleWizard;
import welredex.sa.plugin.wizards.UserWizard;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * A UserRoleTC contains all user- and role-specific information.
**/
public class UserRoleTC extends SQLAnyBaseContainer
{
    /**
     * Ancestor types for UserRoleTC.
     */
    protected static enum AncestorType {
        USERS, ROLES, SYSPRIVS, SRUSERS
    }

    /**
     * The class names for items that can be pasted into this object.
     */
    protected static final String[] PASTABLE_CLASS_NAMES = new String[] {
        "welredex.sa.plugin.TableTC"                ,
        "welredex.sa.plugin.TableI"                 ,
        "welredex.sa.plugin.ViewTC"                 ,
        "welredex.sa.plugin.ViewI"                  ,
        "welredex.sa.plugin.ProcedureTC"            ,
        "welredex.sa.plugin.ProcedureI"             ,
        "welredex.sa.plugin.SequenceGeneratorTC"    ,
        "welredex.sa.plugin.DbspaceTC"              ,
        "welredex.sa.plugin.PublicationTC"          ,
        "welredex.sa.plugin.UserRoleTC"             ,
    };

    //    Log in policy map.
    protected Map<String, SALoginPolicy> _loginPolicyMap = new TreeMap<>(Collator.getInstance());
    //    Log in policy list.
    protected List<SALoginPolicy> _loginPolicyList;

    //    Privileges editors.
    protected PrivEditorPanel _granteePrivEditorPanel;
    protected PrivEditorPanel _rolePrivEditorPanel;
    protected PrivEditorPanel _systemPrivilegePrivEditorPanel;

    //    Permissions editors.
    protected PermEditorPanel _tablePermEditorPanel;
    protected PermEditorPanel _viewPermEditorPanel;
    protected PermEditorPanel _procedurePermEditorPanel;
    protected PermEditorPanel _sequenceGeneratorPermEditorPanel;
    protected PermEditorPanel _dbspacePermEditorPanel;

    //    External login set data component.
    protected ExternalLoginSetDC _externalLoginSetDC;
    //    SQL remote subscription set data component.
    protected SQLRemoteSubscriptionSetDC _sqlRemoteSubscriptionSetDC;
    //    SQL remote statistic set data component.
    protected SQLRemoteStatisticSetDC _statisticSetDC;

    //    Database container.
    protected DatabaseTC _databaseTC;
    //    True if the user or role is in a user folder.
    protected boolean _isInUserFolder;
    //    True if the user or role is in a plain user folder.
    protected boolean _isInPlainUserFolder;
    //    The type of the ancestor.
    protected AncestorType _ancestorType;

    //    User or role object.
    protected SAUser _user;
    //    Priv.
    protected SAPriv _priv;
    //    Database object.
    protected SADatabase _database;

    /**
     * Constructor.
     *
     * @param parent the parent object
     * @param user User or role.
     */
    public UserRoleTC(SQLAnyBaseContainer parent, SAUser user) {
        this(parent, user, null);
    }

    /**
     * Constructor.
     *
     * @param parent the parent object
     * @param user User or role.
     * @param priv Priv.
     */
    public UserRoleTC(SQLAnyBaseContainer parent, SAUser user, SAPriv priv) {
        // The item is marked as having children only for roles and extended roles, and the user
        // set is passed only once the user is loaded, so an unloaded user gets no backing set.
        super(user.getDisplayName(),
              user.isRole() || user.isExtendedRole(),
              parent,
              user,
              user.isLoaded() ? user.getDatabase().getUserSet() : null);

        // A priv given to this container must be one that currently has exercise; callers that
        // build a child for a non-exercised priv would trip this assertion.
        assert(priv == null || priv.hasExercise());

        // A null parent is allowed for clipboard duplicates; such an item has no database
        // container and no ancestor type, so code that switches on the ancestor type must not run
        // for it.
        if (parent != null) {
            _databaseTC = (DatabaseTC) parent.getAncestor(DatabaseTC.class);
            _isInUserFolder = parent instanceof UserSetTC && ((UserSetTC) parent).isUserFolder() ||
                              parent instanceof RoleSetTC && ((RoleSetTC) parent).isUserFolder();
            _isInPlainUserFolder = parent instanceof UserSetTC && ((UserSetTC) parent).isPlainUserFolder() ||
                                   parent instanceof RoleSetTC && ((RoleSetTC) parent).isPlainUserFolder();

            // The checks run in this order, so an item nested under both a user set and a role set
            // counts as a user item. Any other placement is a construction error.
            if (getAncestor(UserSetTC.class) != null) {
                _ancestorType = AncestorType.USERS;
            } else if (getAncestor(RoleSetTC.class) != null) {
                _ancestorType = AncestorType.ROLES;
            } else if (getAncestor(SystemPrivilegeSetTC.class) != null) {
                _ancestorType = AncestorType.SYSPRIVS;
            } else if (getAncestor(SQLRemoteUserSetTC.class) != null) {
                _ancestorType = AncestorType.SRUSERS;
            } else {
                throw new AssertionError("Unexpected ancestor type: " + getFullDisplayName());
            }
        }

        //  Set private members.
        _user = user;
        _priv = priv;
        _database = user.getDatabase();

        //  Set header information.
        setHeadingInfo(
            new SQLAnyHeader[] {
                SQLAnyHeader.getInstance(Support.getString("USER_TABP_SORT_MENU_NAME"),
                                         Support.getString("USER_TABP_TBLH_ABRV_NAME"),
                                         1,
                                         150),
            },
            new int[] { 1 },
            1);
    }

    /**
     * Returns the container's database TC.
     */
    public DatabaseTC getDatabaseTC() {
        return _databaseTC;
    }

    /**
     * Returns the user or role semantic object.
     */
    public SAUser getUser() {
        return _user;
    }

    /**
     * Returns the priv semantic object.
     */
    public SAPriv getPriv() {
        return _priv;
    }

    /**
     * Returns the grantee privileges editor panel.
     */
    public PrivEditorPanel getGranteePrivEditorPanel() {
        // Each panel getter creates its panel once and returns the cached instance afterwards,
        // until close or releaseResources clears it.
        if (_granteePrivEditorPanel != null) {
            return _granteePrivEditorPanel;
        }

        //  Create an instance of the privileges editor panel for grantee privileges.
        //  Options are shown for legacy authorities without system privilege
        //  inheritance and for system privileges that support a scope.
        SAPredefinedRole predefinedRole;
        SASystemPrivilege systemPrivilege;
        // Assignments inside the condition let the predefined role and system privilege be fetched
        // once each. The options variant is chosen when either test holds; because the operands
        // are evaluated left to right, the system privilege is read only when the predefined-role
        // test fails.
        _granteePrivEditorPanel =
            PrivEditorPanel.
                newInstance(this,
                            (predefinedRole = _user.getPredefinedRole()) != null &&
                                predefinedRole.isLegacyAuthority() &&
                                predefinedRole.isNoSystemPrivilegeInheritanceSupported() ||
                            (systemPrivilege = _user.getSystemPrivilege()) != null &&
                                systemPrivilege.isScopeSupported() ?
                PrivEditor.EditorType.GRANTEES_WITH_OPTIONS :
                PrivEditor.EditorType.GRANTEES);

        return _granteePrivEditorPanel;
    }

    /**
     * Returns the role privileges editor panel.
     */
    public PrivEditorPanel getRolePrivEditorPanel() {
        if (_rolePrivEditorPanel != null) {
            return _rolePrivEditorPanel;
        }

        //  Create an instance of the privileges editor panel for role privileges.
        _rolePrivEditorPanel =
            PrivEditorPanel.
                newInstance(this,
                            SAUser.isNoSystemPrivilegeInheritanceGranteeCandidate(_user.getPredefinedRole(),
                                                                                _user.isExtendedRole()) ?
                PrivEditor.EditorType.GRANTED_ROLES_WITH_OPTIONS :
                PrivEditor.EditorType.GRANTED_ROLES);

        return _rolePrivEditorPanel;
    }

    /**
     * Returns the system privilege privileges editor panel.
     */
    public PrivEditorPanel getSystemPrivilegePrivEditorPanel() {
        if (_systemPrivilegePrivEditorPanel != null) {
            return _systemPrivilegePrivEditorPanel;
        }

        //  Create an instance of the privileges editor panel for system privilege
        //  privileges.
        _systemPrivilegePrivEditorPanel =
            PrivEditorPanel.
                newInstance(this, PrivEditor.EditorType.GRANTED_SYSPRIVS_WITH_OPTIONS);

        return _systemPrivilegePrivEditorPanel;
    }

    /**
     * Returns the selected privileges editor panel.
     */
    public PrivEditorPanel getSelectedPrivEditorPanel() {
        // Only panels that were already created are returned, so the result may be null even when
        // a tab is selected. Callers check for null before using it.
        if (PrivEditorPanel.isGranteesTabSelected()) {
            return _granteePrivEditorPanel;
        }

        if (PrivEditorPanel.isRolesTabSelected()) {
            return _rolePrivEditorPanel;
        }

        if (PrivEditorPanel.isSystemPrivilegesTabSelected()) {
            return _systemPrivilegePrivEditorPanel;
        }

        return null;
    }

    /**
     * Returns the table permissions editor panel.
     */
    public PermEditorPanel getTablePermEditorPanel() {
        if (_tablePermEditorPanel != null) {
            return _tablePermEditorPanel;
        }

        //  Create an instance of the permissions editor panel for table permissions.
        _tablePermEditorPanel =
            PermEditorPanel.
                newInstance(this, PermEditor.EditorType.TABLES_FOR_USER);

        return _tablePermEditorPanel;
    }

    /**
     * Returns the view permissions editor panel.
     */
    public PermEditorPanel getViewPermEditorPanel() {
        if (_viewPermEditorPanel != null) {
            return _viewPermEditorPanel;
        }

        //  Create an instance of the permissions editor panel for view permissions.
        _viewPermEditorPanel =
            PermEditorPanel.
                newInstance(this, PermEditor.EditorType.VIEWS_FOR_USER);

        return _viewPermEditorPanel;
    }

    /**
     * Returns the procedure permissions editor panel.
     */
    public PermEditorPanel getProcedurePermEditorPanel() {
        if (_procedurePermEditorPanel != null) {
            return _procedurePermEditorPanel;
        }

        //  Create an instance of the permissions editor panel for procedure permissions.
        _procedurePermEditorPanel =
            PermEditorPanel.
                newInstance(this, PermEditor.EditorType.PROCS_FOR_USER);

        return _procedurePermEditorPanel;
    }

    /**
     * Returns the sequence generator permissions editor panel.
     */
    public PermEditorPanel getSequenceGeneratorPermEditorPanel() {
        if (_sequenceGeneratorPermEditorPanel != null) {
            return _sequenceGeneratorPermEditorPanel;
        }

        //  Create an instance of the permissions editor panel for sequence generator
        //  permissions.
        _sequenceGeneratorPermEditorPanel =
            PermEditorPanel.
                newInstance(this, PermEditor.EditorType.SEQUENCEGENS_FOR_USER);

        return _sequenceGeneratorPermEditorPanel;
    }

    /**
     * Returns the dbspace permissions editor panel.
     */
    public PermEditorPanel getDbspacePermEditorPanel() {
        if (_dbspacePermEditorPanel != null) {
            return _dbspacePermEditorPanel;
        }

        //  Create an instance of the permissions editor panel for dbspace permissions.
        _dbspacePermEditorPanel =
            PermEditorPanel.
                newInstance(this, PermEditor.EditorType.DBSPACES_FOR_USER);

        return _dbspacePermEditorPanel;
    }

    /**
     * Returns the selected permissions editor panel.
     */
    public PermEditorPanel getSelectedPermEditorPanel() {
        if (PermEditorPanel.isUserTablePermissionsTabSelected()) {
            return _tablePermEditorPanel;
        }

        if (PermEditorPanel.isUserViewPermissionsTabSelected()) {
            return _viewPermEditorPanel;
        }

        if (PermEditorPanel.isUserProcedurePermissionsTabSelected()) {
            return _procedurePermEditorPanel;
        }

        if (PermEditorPanel.isUserSequenceGeneratorPermissionsTabSelected()) {
            return _sequenceGeneratorPermEditorPanel;
        }

        if (PermEditorPanel.isUserDbspacePermissionsTabSelected()) {
            return _dbspacePermEditorPanel;
        }

        return null;
    }

    /**
     * Returns the external login set data component.
     */
    public ExternalLoginSetDC getExternalLoginSetDC() {
        if (_externalLoginSetDC != null) {
            return _externalLoginSetDC;
        }

        //  Create an external login set data component.
        _externalLoginSetDC = new ExternalLoginSetDC(this);

        return _externalLoginSetDC;
    }

    /**
     * Returns the SQL remote subscription set data component.
     */
    public SQLRemoteSubscriptionSetDC getSQLRemoteSubscriptionSetDC() {
        if (_sqlRemoteSubscriptionSetDC != null) {
            return _sqlRemoteSubscriptionSetDC;
        }

        //  Create an SQL remote subscription set data component.
        _sqlRemoteSubscriptionSetDC = new SQLRemoteSubscriptionSetDC(this);

        return _sqlRemoteSubscriptionSetDC;
    }

    /**
     * Returns the SQL remote statistic set data component.
     */
    public SQLRemoteStatisticSetDC getStatisticSetDC() {
        if (_statisticSetDC != null) {
            return _statisticSetDC;
        }

        //  Create a SQL remote statistic set data component.
        _statisticSetDC = new SQLRemoteStatisticSetDC(this);

        return _statisticSetDC;
    }

    /**
     * Prints objectSetListener debug messages.
     *
     * @param message The message text.
     */
    public void printDebugObjectSetListenerMessage(String message) {

        // Return if objectSetListener Dbg messages are not being displayed.
        if (! Dbg.isMessageTypeEnabled("welredex.sa.plugin.UserRoleTC.+objectSetListener"))
            return;

        Dbg.println("UserRoleTC: " + message);
    }

    /**
     * This method is called when a managed set changes. The child is notified
     * of the change.
     *
     * @param event The managed set change event.
     */
    public void objectSetChanged(SQLAnySemanticObjectSetEvent event) {

        //  Ignore the event once resources are released.
        if (areResourcesReleased()) {
            return;
        }

        //  See which tree object was changed.
        SQLAnySemanticObject obj = event.getObject();

        //  Ensure the modified semantic object is relevant to this UserRoleTC.
        if (!_isMemberOfSet(obj)) {
            return;
        }

        //  Which tree element was changed.
        if (obj instanceof SAUser) {
            //  Scan the tree children for this grantee container.
            UserRoleTC oldContainer = (UserRoleTC) findItemByKey(((SAUser) obj).getUserId());

            switch (event.getEventType()) {
                case CHANGE:
                    //  If the old container is not found then this can be
                    //  ignored.
                    if (oldContainer == null) {
                        return;
                    }

                    //  Redisplay and repopulate the container.
                    redisplayItem(oldContainer);
                    oldContainer.repopulate();
                    break;
                case REMOVE:
                    //  If the old container is not found then this can be
                    //  ignored.
                    if (oldContainer == null) {
                        return;
                    }

                    //  Remove the container.
                    removeItem(oldContainer);
                    break;
                default:
                    throw new AssertionError("Unexpected event type: " +
                        event.getEventType());
            }
        } else if (obj instanceof SAPriv) {
            SAPriv priv = (SAPriv) obj;

            //  Get the UserRoleTC associated with the grantee of the SAPriv that changed.
            UserRoleTC oldContainer = (UserRoleTC) findItemByKey(priv.getGranteeId());

            switch (event.getEventType()) {
                case CHANGE:
                    //  Depending on the priv exercise status the container may
                    //  or may not belong in the list.
                    if (oldContainer == null) {
                        if (!priv.hasExercise()) {
                            return;
                        }

                        //  Add the item.
                        UserRoleTC newContainer = getItemInstance(obj);
                        assert newContainer != null : "ADD: Null item returned by getItemInstance()";
                        addItem(newContainer, true, false);
                    } else if (priv.hasExercise()) {
                        //  Redisplay the item.
                        redisplayItem(oldContainer);
                    } else {
                        removeItem(oldContainer);
                    }
                    break;
                case REMOVE:
                    //  If the old container is not found then it is assumed to not be
                    //  displayed.
                    if (oldContainer == null) {
                        return;
                    }

                    //  Keep the item while its active privileges editor has
                    //  unsaved modifications.
                    PrivEditorPanel editorPanel = oldContainer.getSelectedPrivEditorPanel();
                    if (editorPanel != null && editorPanel.isActive() &&
                        editorPanel.getPrivEditor().isModified()) {
                        return;
                    }

                    //  Remove the item.
                    removeItem(oldContainer);
                    break;
                case ADD:
                    //  If there is no container for the grantee, add one when the
                    //  priv has exercise.
                    if (oldContainer == null) {
                        if (!priv.hasExercise()) {
                            return;
                        }

                        UserRoleTC newContainer = getItemInstance(obj);
                        assert newContainer != null : "ADD: Null item returned by getItemInstance()";
                        addItem(newContainer, true, false);
                    } else {
                        // An ADD for a grantee that already has a child is expected only when the
                        // old priv was destroyed and replaced, so the child keeps its place and
                        // takes the new priv.
                        assert (oldContainer._priv.isDestroyed());
                        assert (priv.hasExercise());

                        //  Update reference and redisplay the container.
                        oldContainer._priv = priv;
                        _redisplayItem(oldContainer);
                    }
                    break;
                default:
                    throw new AssertionError("Unexpected event type: " +
                        event.getEventType());
            }
        } else {
            throw new IllegalArgumentException("Unexpected object type: " + obj.getClass().getName());
        }
    }

    /**
     * Redisplays the specified item. For roles, the children are removed
     * when the priv no longer has exercise.
     *
     * @param tc The user or role container.
     */
    protected void _redisplayItem(UserRoleTC tc) {
        SAUser user = tc.getUser();
        if (user.isRole() || user.isExtendedRole()) {
            if (tc.getPriv().hasExercise()) {
                //  Mark the item as having children.
                tc._attribs |= 1;
            } else {
                //  Remove the children.
                for (SCItem item : (List<SCItem>) (List) SQLAnyUtils.list(tc.getItems())) {
                    tc.removeItem(item);
                }

                //  Mark the item as having no children.
                tc._attribs &= ~1;
            }
        }

        //  Redisplay the role.
        redisplayItem(tc);
    }

    /**
     * Opens this container.
     *
     * @return True if the open operation was successful; false otherwise.
     */
    public boolean open() {
        //  Only roles have children.
        if (!_user.isRole() && !_user.isExtendedRole()) {
            return true;
        }

        //  Don't load children if the priv does not pass on system privilege
        //  inheritance.
        if (_priv != null &&
                _priv.isSystemPrivilegeInheritanceApplicable() &&
                !_priv.hasSystemPrivilegeInheritance()) {
            return true;
        }

        //  Don't load children if the container is already open.
        if (isOpened()) {
            return true;
        }

        //  Open the container.
        SAUserSet userSet = _database.getUserSet();

        //  Scan the priv set and add the grantees of this role.
        try {
            for (SAPriv priv : _database.getPrivSet().getObjects()) {
                //  The privilege must be granted by this role and must have exercise.
                if (!_isMemberOfSet(priv)) {
                    continue;
                }

                if (!priv.hasExercise()) {
                    continue;
                }

                // Grantees are looked up by name in the user set; a missing name is treated as an
                // invariant failure rather than skipped.
                SAUser user = userSet.getObjectByName(priv.getGranteeName());
                assert user != null : "User \"" + priv.getGranteeName() + "\" not found in SAUserSet";
                addItem(new UserRoleTC(this, user, priv));
            }

            return true;
        } catch (SAException e) {
            Support.handleSAException(e);

            // A failed read of the priv set reports the error and leaves the container unopened.
            return false;
        }
    }

    /**
     * Returns a new child item for the given semantic object.
     *
     * @param object The semantic object.
     *
     * @return Returns a UserRoleTC instance, or null if the grantee could not be read.
     */
    public UserRoleTC getItemInstance(SQLAnySemanticObject object) {
        assert object instanceof SAPriv;

        SAPriv priv = (SAPriv) object;

        //  Look up the grantee.
        SAUser user;

        try {
            user = _database.getUserSet().getObjectByName(priv.getGranteeName());
            assert user != null : "User \"" + priv.getGranteeName() + "\" not found in SAUserSet";
        } catch (SAException e) {
            Support.handleSAException(e);

            // Null is returned after the error is shown, so the assertions in objectSetChanged
            // fire when assertions are enabled.
            return null;
        }

        return new UserRoleTC(this, user, priv);
    }

    /**
     * Returns the profile associated with this item.
     *
     * @return The profile.
     */
    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    /**
     * Processes the specified notification.
     *
     * @param frame The parent frame.
     * @param notification The notification ID.
     * @param items SCTree selection enumeration if the notification
     *                    involves one or more items; null otherwise.
     * @param parameter The selected tab index.
     *
     * @return True if the notification should be forwarded; false
     *         otherwise.
     */
    public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter) {
        switch (notification) {
            // The priv set listener is added only on the transition from closed to open, so
            // repeated open notifications do not register this container twice.
            case 100:
                boolean wasOpened = isOpened();
                boolean open = super.onNotify(frame, notification, items, parameter);

                if (open && !wasOpened) {
                    // Check to prevent cleanup problems.
                    if (_database != null) {
                        _database.getPrivSet().addObjectSetListener(this);
                    }
                }
                return open;
            // Every active editor panel is asked in turn whether it may be deactivated; the first
            // one that refuses stops the operation before any later panel is asked.
            case 204:
            case 206:
                //  Check if the grantee privileges editor panel is active.
                if (_granteePrivEditorPanel != null &&
                    !_granteePrivEditorPanel.areResourcesReleased() &&
                    _granteePrivEditorPanel.isActive()) {
                    //  Stop the operation if the grantee privileges editor
                    //  panel does not want to be deactivated.
                    if (!_granteePrivEditorPanel.onKillActiveNotification()) {
                        return false;
                    }
                }

                //  Check if the role privileges editor panel is active.
                if (_rolePrivEditorPanel != null &&
                    !_rolePrivEditorPanel.areResourcesReleased() &&
                    _rolePrivEditorPanel.isActive()) {
                    //  Stop the operation if the role privileges editor
                    //  panel does not want to be deactivated.
                    if (!_rolePrivEditorPanel.onKillActiveNotification()) {
                        return false;
                    }
                }

                //  Check if the system privilege privileges editor panel is active.
                if (_systemPrivilegePrivEditorPanel != null &&
                    !_systemPrivilegePrivEditorPanel.areResourcesReleased() &&
                    _systemPrivilegePrivEditorPanel.isActive()) {
                    //  Stop the operation if the system privilege privileges
                    //  editor panel does not want to be deactivated.
                    if (!_systemPrivilegePrivEditorPanel.onKillActiveNotification()) {
                        return false;
                    }
                }

                //  Check if the table permissions editor panel is active.
                if (_tablePermEditorPanel != null &&
                    !_tablePermEditorPanel.areResourcesReleased() &&
                    _tablePermEditorPanel.isActive()) {
                    //  Stop the operation if the table permissions editor
                    //  panel does not want to be deactivated.
                    if (!_tablePermEditorPanel.onKillActiveNotification()) {
                        return false;
                    }
                }

                //  Check if the view permissions editor panel is active.
                if (_viewPermEditorPanel != null &&
                    !_viewPermEditorPanel.areResourcesReleased() &&
                    _viewPermEditorPanel.isActive()) {
                    //  Stop the operation if the view permissions editor
                    //  panel does not want to be deactivated.
                    if (!_viewPermEditorPanel.onKillActiveNotification()) {
                        return false;
                    }
                }

                //  Check if the procedure permissions editor panel is active.
                if (_procedurePermEditorPanel != null &&
                    !_procedurePermEditorPanel.areResourcesReleased() &&
                    _procedurePermEditorPanel.isActive()) {
                    //  Stop the operation if the procedure permissions editor
                    //  panel does not want to be deactivated.
                    if (!_procedurePermEditorPanel.onKillActiveNotification()) {
                        return false;
                    }
                }

                //  Check if the sequence generator permissions editor panel is active.
                if (_sequenceGeneratorPermEditorPanel != null &&
                    !_sequenceGeneratorPermEditorPanel.areResourcesReleased() &&
                    _sequenceGeneratorPermEditorPanel.isActive()) {
                    //  Stop the operation if the sequence generator permissions
                    //  editor panel does not want to be deactivated.
                    if (!_sequenceGeneratorPermEditorPanel.onKillActiveNotification()) {
                        return false;
                    }
                }

                //  Check if the dbspace permissions editor panel is active.
                if (_dbspacePermEditorPanel != null &&
                    !_dbspacePermEditorPanel.areResourcesReleased() &&
                    _dbspacePermEditorPanel.isActive()) {
                    //  Stop the operation if the dbspace permissions editor
                    //  panel does not want to be deactivated.
                    if (!_dbspacePermEditorPanel.onKillActiveNotification()) {
                        return false;
                    }
                }

                //  Refresh the database container instead of forwarding.
                if (notification == 206) {
                    _databaseTC.refresh();

                    return false;
                }

                break;
        }

        //  Forward the notification.
        return super.onNotify(frame, notification, items, parameter);
    }

    /**
     * Closes this container.
     */
    public void close() {
        // The listener is removed only when the container was opened, which matches when it was
        // added, and only while the database is still connected.
        if (isOpened()) {
            // Check to prevent cleanup problems.
            if (_database != null && _database.isConnected()) {
                _database.getPrivSet().removeObjectSetListener(this);
            }
        }

        //  Release the privileges editor panels.
        if (_granteePrivEditorPanel != null) _granteePrivEditorPanel.destroy();
        if (_rolePrivEditorPanel != null) _rolePrivEditorPanel.destroy();
        if (_systemPrivilegePrivEditorPanel != null) _systemPrivilegePrivEditorPanel.destroy();

        //  Release the permissions editor panels.
        if (_tablePermEditorPanel != null) _tablePermEditorPanel.destroy();
        if (_viewPermEditorPanel != null) _viewPermEditorPanel.destroy();
        if (_procedurePermEditorPanel != null) _procedurePermEditorPanel.destroy();
        if (_sequenceGeneratorPermEditorPanel != null) _sequenceGeneratorPermEditorPanel.destroy();
        if (_dbspacePermEditorPanel != null) _dbspacePermEditorPanel.destroy();

        //  Release the data components.
        if (_externalLoginSetDC != null) _externalLoginSetDC.releaseResources();
        if (_sqlRemoteSubscriptionSetDC != null) _sqlRemoteSubscriptionSetDC.releaseResources();
        if (_statisticSetDC != null) _statisticSetDC.releaseResources();

        //  Clear the editor panel references.
        _granteePrivEditorPanel = null;
        _rolePrivEditorPanel = null;
        _systemPrivilegePrivEditorPanel = null;
        _tablePermEditorPanel = null;
        _viewPermEditorPanel = null;
        _procedurePermEditorPanel = null;
        _sequenceGeneratorPermEditorPanel = null;
        _dbspacePermEditorPanel = null;

        //  Clear the data component references.
        _externalLoginSetDC = null;
        _sqlRemoteSubscriptionSetDC = null;
        _statisticSetDC = null;

        // Panels and data components are destroyed before their references are cleared, and the
        // superclass close runs last.
        super.close();
    }

    /**
     * Returns the creation menu.
     *
     * @return The creation menu.
     */
    public SCMenu getCreationMenu() {
        //  Create the creation menu.
        _creationMenu = new SQLAnyMenu();

        // The editor panel for the selected tab must already exist here, because its editable
        // state is read without a null check.
        if (PrivEditorPanel.isPrivEditorTabSelected()) {
            if (PrivEditorPanel.isGranteesTabSelected()) {
                //  New grantee privileges.
                _creationMenu.addItem(
                    new SQLAnyMenuItem(
                        SAPluginCommand.NEW_PRIVS.cmdId(),
                        PrivEditorPanel.ICON_NEW_PRIVILEGES,
                        Support.getString("PRIV_TABP_CREA_MENE_GRANTEES"),
                        Support.getString("CREA_MHNT_NEW_GRANTEES"),
                        KeyStroke.getKeyStroke(KeyEvent.VK_N, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
                        _granteePrivEditorPanel.getPrivEditor().isEditable()
                    )
                );
            } else if (PrivEditorPanel.isRolesTabSelected()) {
                //  New granted role privileges.
                _creationMenu.addItem(
                    new SQLAnyMenuItem(
                        SAPluginCommand.NEW_PRIVS.cmdId(),
                        PrivEditorPanel.ICON_NEW_PRIVILEGES,
                        Support.getString("PRIV_TABP_CREA_MENE_GRANTED_ROLES"),
                        Support.getString("CREA_MHNT_NEW_GRANTED_ROLES"),
                        KeyStroke.getKeyStroke(KeyEvent.VK_N, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
                        _rolePrivEditorPanel.getPrivEditor().isEditable()
                    )
                );
            } else if (PrivEditorPanel.isSystemPrivilegesTabSelected()) {
                //  New system privilege privileges.
                _creationMenu.addItem(
                    new SQLAnyMenuItem(
                        SAPluginCommand.NEW_PRIVS.cmdId(),
                        PrivEditorPanel.ICON_NEW_PRIVILEGES,
                        Support.getString("PRIV_TABP_CREA_MENE_GRANTED_SYSTEM_PRIVILEGES"),
                        Support.getString("CREA_MHNT_NEW_GRANTED_SYSTEM_PRIVILEGES"),
                        KeyStroke.getKeyStroke(KeyEvent.VK_N, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
                        _systemPrivilegePrivEditorPanel.getPrivEditor().isNewPrivilegesEnabled()
                    )
                );
            } else {
                throw new AssertionError("Unexpected privileges editor panel selected");
            }

            // System privilege items have no create-another command, so only the editor item is
            // shown for them.
            switch (_ancestorType) {
                case USERS:
                    //  New user.
                    _creationMenu.addItem(new SQLAnyMenuItem());
                    _creationMenu.addItem(
                        new SQLAnyMenuItem(
                            SAPluginCommand.NEW_USER.cmdId(),
                            UserSetTC.ICON_NEW_USER,
                            Support.getString("PRIV_TABP_CREA_MENE_USER"),
                            Support.getString("CREA_MHNT_NEW_USER")
                        )
                    );

                    break;
                case ROLES:
                    //  New role.
                    _creationMenu.addItem(new SQLAnyMenuItem());
                    _creationMenu.addItem(
                        new SQLAnyMenuItem(
                            SAPluginCommand.NEW_ROLE.cmdId(),
                            RoleSetTC.ICON_NEW_ROLE,
                            Support.getString("PRIV_TABP_CREA_MENE_ROLE"),
                            Support.getString("CREA_MHNT_NEW_ROLE")
                        )
                    );

                    break;
                case SRUSERS:
                    //  New SQL remote user.
                    _creationMenu.addItem(new SQLAnyMenuItem());
                    _creationMenu.addItem(
                        new SQLAnyMenuItem(
                            SAPluginCommand.NEW_SRUSER.cmdId(),
                            SQLRemoteUserSetTC.ICON_NEW_SRUSER,
                            Support.getString("PRIV_TABP_CREA_MENE_SQL_REMOTE_USER"),
                            Support.getString("CREA_MHNT_NEW_SQL_REMOTE_USER")
                        )
                    );

                    break;
                case SYSPRIVS:
                    break;
                default:
                    throw new AssertionError("Unexpected ancestor type: " + _ancestorType);
            }
        } else if (PermEditorPanel.isUserPermissionsTabSelected()) {
            String creaMhntKey;

            if (PermEditorPanel.isUserTablePermissionsTabSelected()) {
                creaMhntKey = "CREA_MHNT_NEW_PERMISSIONS_TABLES_TO_USER_OR_ROLE";
            } else if (PermEditorPanel.isUserViewPermissionsTabSelected()) {
                creaMhntKey = "CREA_MHNT_NEW_PERMISSIONS_VIEWS_TO_USER_OR_ROLE";
            } else if (PermEditorPanel.isUserProcedurePermissionsTabSelected()) {
                creaMhntKey = "CREA_MHNT_NEW_PERMISSIONS_PROCS_TO_USER_OR_ROLE";
            } else if (PermEditorPanel.isUserSequenceGeneratorPermissionsTabSelected()) {
                creaMhntKey = "CREA_MHNT_NEW_PERMISSIONS_SEQUENCEGENS_TO_USER_OR_ROLE";
            } else {
                // Any permissions tab not matched above falls through to the dbspace hint.
                creaMhntKey = "CREA_MHNT_NEW_PERMISSIONS_DBSPACES_TO_USER_OR_ROLE";
            }

            //  New user or role permissions.
            _creationMenu.addItem(
                new SQLAnyMenuItem(
                    SAPluginCommand.NEW_PERMS.cmdId(),
                    PermEditorPanel.ICON_NEW_PERMISSIONS,
                    Support.getString("PERM_TABP_CREA_MENE_PERMISSIONS_USER"),
                    Support.getString(creaMhntKey),
                    KeyStroke.getKeyStroke(KeyEvent.VK_N, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())
                )
            );

            switch (_ancestorType) {
                case USERS:
                    //  New user.
                    _creationMenu.addItem(new SQLAnyMenuItem());
                    _creationMenu.addItem(
                        new SQLAnyMenuItem(
                            SAPluginCommand.NEW_USER.cmdId(),
                            UserSetTC.ICON_NEW_USER,
                            Support.getString("PERM_TABP_CREA_MENE_USER"),
                            Support.getString("CREA_MHNT_NEW_USER")
                        )
                    );

                    break;
                case ROLES:
                    //  New role.
                    _creationMenu.addItem(new SQLAnyMenuItem());
                    _creationMenu.addItem(
                        new SQLAnyMenuItem(
                            SAPluginCommand.NEW_ROLE.cmdId(),
                            RoleSetTC.ICON_NEW_ROLE,
                            Support.getString("PERM_TABP_CREA_MENE_ROLE"),
                            Support.getString("CREA_MHNT_NEW_ROLE")
                        )
                    );

                    break;
                case SRUSERS:
                    //  New SQL remote user.
                    _creationMenu.addItem(new SQLAnyMenuItem());
                    _creationMenu.addItem(
                        new SQLAnyMenuItem(
                            SAPluginCommand.NEW_SRUSER.cmdId(),
                            SQLRemoteUserSetTC.ICON_NEW_SRUSER,
                            Support.getString("PERM_TABP_CREA_MENE_SQL_REMOTE_USER"),
                            Support.getString("CREA_MHNT_NEW_SQL_REMOTE_USER")
                        )
                    );

                    break;
                case SYSPRIVS:
                    break;
                default:
                    throw new AssertionError("Unexpected ancestor type: " + _ancestorType);
            }
        }

        return _creationMenu;
    }

    /*
     * Returns the creation menu's toolbar buttons.
     *
     * @return The creation menu's toolbar buttons.
     */
    public SCToolBarButton[] getCreationToolBarButtons() {
        //  Create the list of creation buttons.
        List<SQLAnyToolBarButton> buttonList = new ArrayList<SQLAnyToolBarButton>();
        if (PrivEditorPanel.isPrivEditorTabSelected() ||
            PermEditorPanel.isUserPermissionsTabSelected()) {
            switch (_ancestorType) {
                case USERS:
                    //  New user.
                    buttonList.add(new SQLAnyToolBarButton(
                        SAPluginCommand.NEW_USER.cmdId(),
                        UserSetTC.ICON_NEW_USER,
                        Support.getString("CREA_TTIP_NEW_USER")
                    ));

                    //  Add a null separator.
                    buttonList.add(null);

                    break;
                case ROLES:
                    //  New role.
                    buttonList.add(new SQLAnyToolBarButton(
                        SAPluginCommand.NEW_ROLE.cmdId(),
                        RoleSetTC.ICON_NEW_ROLE,
                        Support.getString("CREA_TTIP_NEW_ROLE")
                    ));

                    //  Add a null separator.
                    buttonList.add(null);

                    break;
                case SRUSERS:
                    //  New SQL remote user.
                    buttonList.add(new SQLAnyToolBarButton(
                        SAPluginCommand.NEW_SRUSER.cmdId(),
                        SQLRemoteUserSetTC.ICON_NEW_SRUSER,
                        Support.getString("CREA_TTIP_NEW_SQL_REMOTE_USER")
                    ));

                    //  Add a null separator.
                    buttonList.add(null);

                    break;
                case SYSPRIVS:
                    break;
                default:
                    throw new AssertionError("Unexpected ancestor type: " + _ancestorType);
            }

            if (PrivEditorPanel.isPrivEditorTabSelected()) {
                if (PrivEditorPanel.isGranteesTabSelected()) {
                    buttonList.add(new SQLAnyToolBarButton(
                        SAPluginCommand.NEW_PRIVS.cmdId(),
                        PrivEditorPanel.ICON_NEW_PRIVILEGES,
                        Support.getString("CREA_TTIP_NEW_GRANTEES"),
                        _granteePrivEditorPanel.getPrivEditor().isEditable()
                    ));
                } else if (PrivEditorPanel.isRolesTabSelected()) {
                    buttonList.add(new SQLAnyToolBarButton(
                        SAPluginCommand.NEW_PRIVS.cmdId(),
                        PrivEditorPanel.ICON_NEW_PRIVILEGES,
                        Support.getString("CREA_TTIP_NEW_GRANTED_ROLES"),
                        _rolePrivEditorPanel.getPrivEditor().isEditable()
                    ));
                } else if (PrivEditorPanel.isSystemPrivilegesTabSelected()) {
                    buttonList.add(new SQLAnyToolBarButton(
                        SAPluginCommand.NEW_PRIVS.cmdId(),
                        PrivEditorPanel.ICON_NEW_PRIVILEGES,
                        Support.getString("CREA_TTIP_NEW_GRANTED_SYSTEM_PRIVILEGES"),
                        _systemPrivilegePrivEditorPanel.getPrivEditor().isNewPrivilegesEnabled()
                    ));
                } else {
                    throw new AssertionError("Unexpected privileges editor panel selected");
                }
            } else {
                buttonList.add(new SQLAnyToolBarButton(
                    SAPluginCommand.NEW_PERMS.cmdId(),
                    PermEditorPanel.ICON_NEW_PERMISSIONS,
                    Support.getString("CREA_TTIP_NEW_PERMISSIONS")
                ));
            }
        }

        return buttonList.toArray(new SQLAnyToolBarButton[buttonList.size()]);
    }

   /**
    * Returns the panels to be displayed in the Details panel for this item.
    * The panels are built once and cached.
    *
    * @param parent The parent JFrame object.
    *
    * @return Returns an array of panels as objects.
    */
    public Object[] getDetailsPanels(JFrame parent) {
        //  Build the detail panels if they haven't been built yet.
        if (_detailsPanels != null) {
            return _detailsPanels;
        }

        // The order added here is the order of the detail tabs.
        List<Object> detailPanels = new ArrayList<Object>();

        //  Create the privilege editor panels.
        if (_user.areGranteesSupported()) {
            detailPanels.add(getGranteePrivEditorPanel());
        }

        if (_user.areGrantedRolesSupported()) {
            detailPanels.add(getRolePrivEditorPanel());
        }

        if (_user.areGrantedSystemPrivilegesSupported()) {
            detailPanels.add(getSystemPrivilegePrivEditorPanel());
        }

        //  Create the permission editor panels.
        if (_user.isPredefinedPermGrantee() || _user.isPermGranteeCandidate()) {
            detailPanels.add(getTablePermEditorPanel());
            detailPanels.add(getViewPermEditorPanel());
            detailPanels.add(getProcedurePermEditorPanel());
            detailPanels.add(getSequenceGeneratorPermEditorPanel());
            detailPanels.add(getDbspacePermEditorPanel());
        }

        //  Create the external login panel.
        if (_database.getServer().isRemoteDataAccessSupported() &&
            _user.isExternalLoginCandidate() &&
            !_databaseTC.isFiltered(Filters.ObjectType.EXTLOGIN)) {
            detailPanels.add(Support.createDetailsListPanel(Support.getString("TABP_EXTERNAL_LOGINS"), getExternalLoginSetDC()));
        }

        //  Show subscriptions and statistics information if a remote or consolidated 
        //  user is selected.
        if (_user.isRemote() || _user.isConsolidated()) {
            //  Create the subscriptions panel.
            if (! _databaseTC.isFiltered(Filters.ObjectType.SRSUB)) {
                detailPanels.add(Support.createDetailsListPanel(Support.getString("TABP_SQL_REMOTE_SUBSCRIPTIONS"), getSQLRemoteSubscriptionSetDC()));
            }

            //  Create the statistic panel.
            detailPanels.add(Support.createDetailsListPanel(Support.getString("TABP_STATISTICS"), getStatisticSetDC()));

        }

        //  Build a list of detail panels and return it.
        _detailsPanels = detailPanels.toArray(new Object[detailPanels.size()]);

        return _detailsPanels;
    }

    /**
     * Returns the task list(s) that display in the tasks view when this
     * SCItem instance is selected.
     *
     * @return The task list(s) associated with this SCItem.
     */
    public SCTaskList[] getSCTaskLists() {
        // The index counts task lists in display order, so each list reads the expansion state
        // stored at its own position; the debug list, when present, takes position 0.
        int index = 0;

        //  Build the debug task list if debug mode is active.
        SQLAnyTaskList debugTaskList;
        switch (ModeManager.getMode()) {
            case DESIGN:
                debugTaskList = null;
                break;
            case DEBUG:
                debugTaskList = DatabaseTC.getDebugTaskList();
                debugTaskList.setExpanded(getTaskListExpansionState(index++));
                break;
            default:
                throw new AssertionError("Unexpected mode: " + ModeManager.getMode());
        }

        //  Build the connected databases task list.
        SQLAnyTaskList connectedDatabasesTaskList =
            Support.getConnectedDatabasesTaskList(getTaskListExpansionState(index++), _database);

        //  Build the "Other Tasks" task list.
        SQLAnyTaskList otherTaskList;
        switch (_ancestorType) {
            case USERS:
                //  Work with another user.
                SQLAnyTaskItem workWithAnotherUser = new SQLAnyTaskItem(
                    SAPluginCommand.WORK_WITH_ANOTHER_USER.cmdId(),
                    SAUtils.getTaskIcon("user"),
                    Support.getString("TASK_WORK_WITH_USER"));

                //  Build the "Other Tasks" task list.
                otherTaskList = Support.getOtherTaskList(
                    getTaskListExpansionState(index++),
                    workWithAnotherUser,
                    _database,
                    new SQLAnyTaskItem(
                        SAPluginCommand.HELP_ON_USERS.cmdId(),
                        SAUtils.getMiscIcon("help16"),
                        Support.getString("TASK_HELP_ON_USERS")));

                break;
            case ROLES:
                //  Work with another role.
                SQLAnyTaskItem workWithAnotherRole = new SQLAnyTaskItem(
                    SAPluginCommand.WORK_WITH_ANOTHER_ROLE.cmdId(),
                    SAUtils.getTaskIcon("role"),
                    Support.getString("TASK_WORK_WITH_ROLE"));

                //  Build the "Other Tasks" task list.
                otherTaskList = Support.getOtherTaskList(
                    getTaskListExpansionState(index++),
                    workWithAnotherRole,
                    _database,
                    new SQLAnyTaskItem(
                        SAPluginCommand.HELP_ON_ROLES.cmdId(),
                        SAUtils.getMiscIcon("help16"),
                        Support.getString("TASK_HELP_ON_ROLES")));

                break;
            case SRUSERS:
                //  Work with another SRUSER.
                SQLAnyTaskItem workWithAnotherSRUser = new SQLAnyTaskItem(
                    SAPluginCommand.WORK_WITH_ANOTHER_SRUSER.cmdId(),
                    SAUtils.getTaskIcon("sruser"),
                    Support.getString("TASK_WORK_WITH_SRUSER"));

                //  Build the "Other Tasks" task list.
                otherTaskList = Support.getOtherTaskList(
                    getTaskListExpansionState(index++),
                    workWithAnotherSRUser,
                    _database,
                    new SQLAnyTaskItem(
                        SAPluginCommand.HELP_ON_SRUSERS.cmdId(),
                        SAUtils.getMiscIcon("help16"),
                        Support.getString("TASK_HELP_ON_SRUSERS")));

                break;
            case SYSPRIVS:
                //  Work with another system privilege.
                SQLAnyTaskItem workWithAnotherSysPriv = new SQLAnyTaskItem(
                    SAPluginCommand.WORK_WITH_ANOTHER_SYSPRIV.cmdId(),
                    SAUtils.getTaskIcon("syspriv"),
                    Support.getString("TASK_WORK_WITH_SYSPRIV"));

                //  Build the "Other Tasks" task list.
                otherTaskList = Support.getOtherTaskList(
                    getTaskListExpansionState(index++),
                    workWithAnotherSysPriv,
                    _database,
                    new SQLAnyTaskItem(
                        SAPluginCommand.HELP_ON_SYSPRIVS.cmdId(),
                        SAUtils.getMiscIcon("help16"),
                        Support.getString("TASK_HELP_ON_SYSPRIVS")));

                break;
            default:
                throw new AssertionError("Unexpected ancestor type: " + _ancestorType);
        }

        //  Return the task lists.
        SCTaskList[] taskLists;
        if (debugTaskList != null) {
            taskLists = new SCTaskList[] { debugTaskList, connectedDatabasesTaskList, otherTaskList };
        } else {
            taskLists = new SCTaskList[] { connectedDatabasesTaskList, otherTaskList };
        }

        return taskLists;
    }

    /**
     * Returns an icon that represents the large image for the SCItem on the
     * Viewer.
     *
     * @return The image for the SCItem as an Icon.
     */
    public Icon getLargeImage() {
        return _isInUserFolder ? _user.getLargeShortcutIcon() : _user.getLargeIcon();
    }

    /**
     * Deletes the selected items.
     *
     * @param parent The parent frame.
     * @param selected The selected items.
     * @param canAsk True if the user can be asked to confirm
     *               the operation; false otherwise.
     */
    public void deleteItems(JFrame parent, ArrayList selected, boolean canAsk) {
        //  Confirm the delete operation.
        OutputParm confirm = new OutputParm(Boolean.valueOf(false));
        if (canAsk &&
            !FolderDeleteItemsDialog.
                showDialog(parent, selected, confirm)) {
            return;
        }

        //  Either remove the items from the folder or drop them.
        if (((Boolean) confirm.value).booleanValue()) {
            ((Folder) getParent()).removeObjects(SQLAnyUtils.enumeration(selected));
        } else {
            try {
                for (SQLAnyBaseItem sqlAnyBaseItem : (ArrayList<SQLAnyBaseItem>) selected) {
                    ((SAUser) sqlAnyBaseItem.getSemanticObject()).delete();
                }
            } catch (SAException exception) {
                Support.handleSAException(parent, exception);
            }
        }
    }

    /**
     * Determines if a given object is pastable into this container.
     *
     * @param obj The object to be checked.
     * @param modifyOnly True if the object should only be considered pastable if
     *                   performing a move or paste shortcut operation;
     *                   false to ignore this flag.
     *
     * @return True is the object is pastable; false otherwise.
     */
    public boolean isPastable(Object obj, boolean modifyOnly) {
        if (obj instanceof TableTC || obj instanceof TableI ||
            obj instanceof ViewTC || obj instanceof ViewI ||
            obj instanceof ProcedureTC || obj instanceof ProcedureI ||
            obj instanceof SequenceGeneratorTC ||
            obj instanceof DbspaceTC) {
            return true;
        }

        if (obj instanceof PublicationTC) {
            // Publications can be pasted only onto remote or consolidated users, since pasting
            // creates a subscription.
            return _user.isRemote() || _user.isConsolidated();
        }

        if (obj instanceof UserRoleTC) {
            SAUser user = ((UserRoleTC) obj).getUser();
            return SAPriv.isGrantSupported(_user, user);
        }

        // Objects not covered by the pastable class list are a programming error.
        throw new AssertionError("Unexpected item class: " + obj.getClass().getName());
    }

    /**
     * Attempts to paste the selected item into this container.
     *
     * @param parent Parent JFrame object.
     * @param obj The object to be pasted.
     * @param cmdId The command ID.
     * @param modifiers The event modifiers.
     * @param pasteObj Output parameter containing paste object if required.
     *
     * @return True if the paste operation succeeded; false otherwise.
     */
    public boolean pasteItem(JFrame parent, Object obj, int cmdId, int modifiers, OutputParm<SQLAnySemanticObject> pasteObj) {
        if (obj instanceof TableTC || obj instanceof TableI) {
            //  Validate the privilege.
            SATable sibling = (SATable) ((SQLAnyBaseItem) obj).getSemanticObject();
            if (!SAPluginCommand.PASTE.reportInsufficientPrivileges(parent, _database, null, _user, sibling))
                return false;

            //  Grant privilege to user.
            return TableTC._pasteUser(parent, _database, sibling, _user);
        } else if (obj instanceof ViewTC || obj instanceof ViewI) {
            //  Validate the privilege.
            SAView sibling = (SAView) ((SQLAnyBaseItem) obj).getSemanticObject();
            if (!SAPluginCommand.PASTE.reportInsufficientPrivileges(parent, _database, null, _user, sibling))
                return false;

            //  Grant privilege to user.
            return ViewTC._pasteUser(parent, _database, sibling, _user);
        } else if (obj instanceof ProcedureTC || obj instanceof ProcedureI) {
            //  Validate the privilege.
            SAProcedure sibling = (SAProcedure) ((SQLAnyBaseItem) obj).getSemanticObject();
            if (!SAPluginCommand.PASTE.reportInsufficientPrivileges(parent, _database, null, _user, sibling))
                return false;

            //  Grant privilege to user.
            return ProcedureTC._pasteUser(parent, _database, sibling, _user);
        } else if (obj instanceof SequenceGeneratorTC) {
            //  Validate the privilege.
            SASequenceGenerator sibling = (SASequenceGenerator) ((SQLAnyBaseItem) obj).getSemanticObject();
            if (!SAPluginCommand.PASTE.reportInsufficientPrivileges(parent, _database, null, _user, sibling))
                return false;

            //  Grant privilege to user.
            return SequenceGeneratorTC._pasteUser(parent, _database, sibling, _user);
        } else if (obj instanceof DbspaceTC) {
            //  Validate the privilege.
            SADbspace sibling = (SADbspace) ((SQLAnyBaseItem) obj).getSemanticObject();
            if (!SAPluginCommand.PASTE.reportInsufficientPrivileges(parent, _database, null, _user, sibling))
                return false;

            //  Grant privilege to user.
            return DbspaceTC._pasteUser(parent, _database, sibling, _user);
        } else if (obj instanceof PublicationTC) {
            //  Validate the privilege.
            SAPublication sibling = ((PublicationTC) obj).getPublication();
            if (!SAPluginCommand.PASTE.reportInsufficientPrivileges(parent, _database, null, _user, sibling))
                return false;

            //  Subscribe the user to the SQL remote publication.
            return PublicationCreateSQLRemoteSubscriptionDialog.showDialog(parent, _database, sibling, _user, pasteObj);
        } else if (obj instanceof UserRoleTC) {
            //  Validate the privilege.
            SAUser sibling = ((UserRoleTC) obj).getUser();
            // The pasted item is the role and this user is the grantee, so the arguments are in
            // the opposite order to the other paste branches.
            if (!SAPluginCommand.PASTE.reportInsufficientPrivileges(parent, _database, null, sibling, _user))
                return false;

            //  Grant this role to the pasted user.
            return _pasteUser(parent, sibling, _user);
        } else {
            throw new AssertionError("Unexpected item class: " + obj.getClass().getName());
        }
    }

    /**
     * Returns the image for the object.
     *
     * @param expanded If the image is for an expanded state; false otherwise.
     *
     * @return The image for the object.
     */
    public Icon getImage(boolean expanded) {
        return _isInUserFolder ? _user.getShortcutIcon() : _user.getIcon();
    }

    /**
     * Returns the SQL Central object type.
     *
     * @return The SQL Central object type.
     */
    public String getSCItemType() {
        return _user.getDisplayType();
    }

    /**
     * Returns the display string for the column specified by the column index.
     *
     * @return The display string for the column.
     */
    public String getDisplayName(int column) {
        // Columns 0 and 1 both show the name; unknown columns return null.
        switch (column) {
            case 0 :
            case 1 :
                return _user.getDisplayName();
            case 2 :
                return String.valueOf(_user.getUserId());
            case 3 :
                return String.valueOf(_user.getObjectId());
            case 4 :
                return _user.getDisplayType();
            case 5 :
                return SQLAnyUtils.getDisplayTimestamp(_user.getPasswordCreationTime(), false);
            case 6 :
                return Support.getYesNoString(_user.isPasswordExpired());
            case 7 :
                return _user.getLoginPolicy();
            case 8 :
                return SQLAnyUtils.toString(_user.getLoginPolicyId());
            case 9 :
                return _user.getDisplayLastLoginTime(false);
            case 10 :
                return _user.getDisplayFailedLoginAttempts();
            case 11 :
                return _user.getDisplayLocked();
            case 12 :
                return _user.getDisplayUserDN();
            case 13 :
                return _user.getMessageType();
            case 14 :
                return _user.getAddress();
            case 15 :
                return _user.getDisplaySendTime();
            case 16 :
                return SQLAnyUtils.compressWhitespace(_user.getComment());

            default :
            break;
        }

        return null;
    }

    /**
     * Returns the container's context menu.
     *
     * @return The context menu.
     */
    public SCMenu getContextMenu(boolean isItemList, Enumeration enumeration) {
        //  Construct the context menu.
        SQLAnyMenu menu = new SQLAnyMenu();

        //  Get the user type (e.g. user, publisher, role, etc.).
        SAUser.UserType userType = _user.getType();
        boolean _isRoleBasedSecurityAvailable = _database.isRoleBasedSecurityAvailable();

        if (!isItemList) {
            //  The context menu is being built for the selected item.
            if (_databaseTC.getRoleSetTC().isSelectedInTree()) {
                //  Show role description.
                SQLAnyMenuItem menuItem = new SQLAnyMenuItem(
                    4,
                    SAPluginCommand.ROLE_SHOW_DESCRIPTION.cmdId(),
                    Support.getString("USER_CTXT_MENU_SHOW_DESCRIPTION"),
                    Support.getString("ROLE_TABP_MHNT_SHOW_DESCRIPTION")
                );
                menuItem.setSelected(RoleDetailsPanel.isShowingDescription());
                menu.addItem(menuItem);
                menu.addItem(new SQLAnyMenuItem());
            } else if (_databaseTC.getSystemPrivilegeSetTC().isSelectedInTree()) {
                //  Show system privilege description.
                SQLAnyMenuItem menuItem = new SQLAnyMenuItem(
                    4,
                    SAPluginCommand.SYSPRIV_SHOW_DESCRIPTION.cmdId(),
                    Support.getString("USER_CTXT_MENU_SHOW_DESCRIPTION"),
                    Support.getString("SYSPRIV_TABP_MHNT_SHOW_DESCRIPTION")
                );
                menuItem.setSelected(SystemPrivilegeDetailsPanel.isShowingDescription());
                menu.addItem(menuItem);
                menu.addItem(new SQLAnyMenuItem());
            } else if (PrivEditorPanel.isPrivEditorTabSelected()) {
                // This assumes the selected privileges editor panel exists whenever its tab is
                // selected.
                boolean selPrivEditorTabEnabled = (getSelectedPrivEditorPanel()).getPrivEditor().isEditable();

                //  Privileges editor:  Save.
                menu.addItem(new SQLAnyMenuItem(
                    SAPluginCommand.PRIVEDIT_SAVE.cmdId(),
                    Support.ICON_SAVE_TO_DB,
                    Support.getString("USER_CTXT_MENU_SAVE"),
                    Support.getString("PRIVEDIT_CTXT_MHNT_SAVE"),
                    KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
                    selPrivEditorTabEnabled));

                //  Privileges editor:  Revert.
                menu.addItem(new SQLAnyMenuItem(
                    SAPluginCommand.PRIVEDIT_REVERT.cmdId(),
                    null,
                    Support.getString("USER_CTXT_MENU_REVERT"),
                    Support.getString("PRIVEDIT_CTXT_MHNT_REVERT"),
                    null,
                    selPrivEditorTabEnabled));

                //  Separator.
                menu.addItem(new SQLAnyMenuItem());

                //  Privileges editor:  Show inherited.
                SQLAnyMenuItem menuItem = new SQLAnyMenuItem(
                    4,
                    SAPluginCommand.PRIVEDIT_SHOW_INHERITED.cmdId(),
                    Support.getString("USER_CTXT_MENU_SHOW_INHERITED"),
                    Support.getString("PRIVEDIT_CTXT_MHNT_SHOW_INHERITED"));
                menuItem.setSelected(PrivEditorPanel.isShowingInherited());
                menu.addItem(menuItem);

                //  Privileges editor:  Show description.
                menuItem = new SQLAnyMenuItem(
                    4,
                    SAPluginCommand.PRIVEDIT_SHOW_DESCRIPTION.cmdId(),
                    Support.getString("USER_CTXT_MENU_SHOW_DESCRIPTION"),
                    Support.getString("PRIVEDIT_CTXT_MHNT_SHOW_DESCRIPTION"));
                menuItem.setSelected(PrivEditorPanel.isShowingDescription());
                menu.addItem(menuItem);

                //  Separator.
                menu.addItem(new SQLAnyMenuItem());
            } else if (PermEditorPanel.isUserPermissionsTabSelected()) {
                //  Permissions editor:  Save.
                menu.addItem(new SQLAnyMenuItem(
                    SAPluginCommand.PERMEDIT_SAVE.cmdId(),
                    Support.ICON_SAVE_TO_DB,
                    Support.getString("USER_CTXT_MENU_SAVE"),
                    Support.getString("PERMEDIT_CTXT_MHNT_SAVE"),
                    KeyStroke.getKeyStroke(KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));

                //  Permissions editor:  Revert.
                menu.addItem(new SQLAnyMenuItem(
                    SAPluginCommand.PERMEDIT_REVERT.cmdId(),
                    Support.getString("USER_CTXT_MENU_REVERT"),
                    Support.getString("PERMEDIT_CTXT_MHNT_REVERT")));

                //  Separator.
                menu.addItem(new SQLAnyMenuItem());

                //  Permissions editor:  Show inherited.
                SQLAnyMenuItem menuItem = new SQLAnyMenuItem(
                    4,
                    SAPluginCommand.PERMEDIT_SHOW_INHERITED.cmdId(),
                    Support.getString("USER_CTXT_MENU_SHOW_INHERITED"),
                    Support.getString("PERMEDIT_CTXT_MHNT_SHOW_INHERITED"));
                // Show inherited is forced off and disabled when role-based security is
                // unavailable.
                menuItem.setSelected(! _isRoleBasedSecurityAvailable ? false : PermEditorPanel.isShowingInherited());
                menuItem.setEnabled(_isRoleBasedSecurityAvailable);
                menu.addItem(menuItem);

                //  Permissions editor:  Show description.
                menuItem = new SQLAnyMenuItem(
                    4,
                    SAPluginCommand.PERMEDIT_SHOW_DESCRIPTION.cmdId(),
                    Support.getString("USER_CTXT_MENU_SHOW_DESCRIPTION"),
                    Support.getString("PERMEDIT_CTXT_MHNT_SHOW_DESCRIPTION"));
                menuItem.setSelected(PermEditorPanel.isShowingDescription());
                menu.addItem(menuItem);

                //  Separator.
                menu.addItem(new SQLAnyMenuItem());
            }
        }

        //  Show the go to items only when this item is nested under another
        //  user or role.
        if (getParent() instanceof UserRoleTC) {
            //  Display a go to item based on the user type.
            switch (userType) {
                case USER:
                    //  Go to user.
                    menu.addItem(new SQLAnyMenuItem(
                        SAPluginCommand.GO_TO_USER.cmdId(),
                        Support.getString("USER_CTXT_MENU_GO_TO_USER"),
                        Support.getString("USER_CTXT_MHNT_GO_TO_USER"),
                        KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));

                    break;
                case PUBLISHER:
                    //  Go to publisher.
                    menu.addItem(new SQLAnyMenuItem(
                        SAPluginCommand.GO_TO_USER.cmdId(),
                        Support.getString("USER_CTXT_MENU_GO_TO_PUBLISHER"),
                        Support.getString("USER_CTXT_MHNT_GO_TO_PUBLISHER"),
                        KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));

                    break;
                case REMOTE:
                    //  Go to remote user.
                    menu.addItem(new SQLAnyMenuItem(
                        SAPluginCommand.GO_TO_USER.cmdId(),
                        Support.getString("USER_CTXT_MENU_GO_TO_REMOTE_USER"),
                        Support.getString("USER_CTXT_MHNT_GO_TO_REMOTE_USER"),
                        KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));

                    break;
                case CONSOLIDATED:
                    //  Go to consolidated user.
                    menu.addItem(
                        new SQLAnyMenuItem(
                            SAPluginCommand.GO_TO_USER.cmdId(),
                            Support.getString("USER_CTXT_MENU_GO_TO_CONSOLIDATED_USER"),
                            Support.getString("USER_CTXT_MHNT_GO_TO_CONSOLIDATED_USER"),
                            KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())
                        )
                    );
                    break;
                case ROLE:
                    //  Go to role.
                    menu.addItem(
                        new SQLAnyMenuItem(
                            SAPluginCommand.GO_TO_ROLE.cmdId(),
                            Support.getString("USER_CTXT_MENU_GO_TO_ROLE"),
                            Support.getString("USER_CTXT_MHNT_GO_TO_ROLE"),
                            KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())
                        )
                    );
                    break;
                case USEREXTROLE:
                    //  Go to user.
                    menu.addItem(
                        new SQLAnyMenuItem(
                            SAPluginCommand.GO_TO_USER.cmdId(),
                            Support.getString("USER_CTXT_MENU_GO_TO_USER_EXTENDED_ROLE_USERS"),
                            Support.getString("USER_CTXT_MHNT_GO_TO_USER_EXTENDED_ROLE_USERS"),
                            KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())
                        )
                    );

                    //  Go to role.
                    menu.addItem(
                        new SQLAnyMenuItem(
                            SAPluginCommand.GO_TO_ROLE.cmdId(),
                            Support.getString("USER_CTXT_MENU_GO_TO_USER_EXTENDED_ROLE_ROLES"),
                            Support.getString("USER_CTXT_MHNT_GO_TO_USER_EXTENDED_ROLE_ROLES"),
                            KeyStroke.getKeyStroke(KeyEvent.VK_R, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())
                        )
                    );

                    break;
                case COMPATROLE:
                    //  Go to role.
                    menu.addItem(
                        new SQLAnyMenuItem(
                            SAPluginCommand.GO_TO_ROLE.cmdId(),
                            Support.getString("USER_CTXT_MENU_GO_TO_COMPATIBILITY_ROLE"),
                            Support.getString("USER_CTXT_MHNT_GO_TO_COMPATIBILITY_ROLE"),
                            KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())
                        )
                    );
                    break;
                case SYSROLE:
                    //  Go to role.
                    menu.addItem(
                        new SQLAnyMenuItem(
                            SAPluginCommand.GO_TO_ROLE.cmdId(),
                            Support.getString("USER_CTXT_MENU_GO_TO_SYSTEM_ROLE"),
                            Support.getString("USER_CTXT_MHNT_GO_TO_SYSTEM_ROLE"),
                            KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())
                        )
                    );
                    break;
                case SYSPRIV:
                    //  Go to system privilege.
                    menu.addItem(new SQLAnyMenuItem(
                       SAPluginCommand.GO_TO_SYSPRIV.cmdId(),
                       Support.getString("USER_CTXT_MENU_GO_TO_SYSTEM_PRIVILEGE"),
                       Support.getString("USER_CTXT_MHNT_GO_TO_SYSTEM_PRIVILEGE"),
                       KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
                    break;
                default:
                    throw new AssertionError("Unexpected user type: " + userType);
            }

            //  Separator.
            menu.addItem(new SQLAnyMenuItem());
        }

        //  Add the user type specific items.
        switch (userType) {
            case USER:
                //  Predefined external environment users can't change type.
                if (_database.isRoleBasedSecurityAvailable() && _user.isPredefinedExternalEnvironmentUser()) {
                    break;
                }

                //  Change to a user-extended role user.
                menu.addItem(new SQLAnyMenuItem(
                    SAPluginCommand.USER_SET_USEREXTROLE.cmdId(),
                    Support.getString("USER_CTXT_MENU_CHANGE_TO_USER_EXTENDED_ROLE"),
                    Support.getString("USER_CTXT_MHNT_CHANGE_TO_USER_EXTENDED_ROLE")));

                //  Change to publisher.
                menu.addItem(new SQLAnyMenuItem(
                    SAPluginCommand.USER_SET_PUBLISHER.cmdId(),
                    Support.getString("USER_CTXT_MENU_CHANGE_TO_PUBLISHER"),
                    Support.getString("USER_CTXT_MHNT_CHANGE_TO_PUBLISHER")));

                //  Change to remote user.
                menu.addItem(new SQLAnyMenuItem(
                    SAPluginCommand.USER_SET_REMOTE.cmdId(),
                    Support.getString("USER_CTXT_MENE_CHANGE_TO_REMOTE_USER"),
                    Support.getString("USER_CTXT_MHNT_CHANGE_TO_REMOTE_USER")));

                //  Change to consolidated user.
                menu.addItem(new SQLAnyMenuItem(
                    SAPluginCommand.USER_SET_CONSOLIDATED.cmdId(),
                    Support.getString("USER_CTXT_MENE_CHANGE_TO_CONSOLIDATED_USER"),
                    Support.getString("USER_CTXT_MHNT_CHANGE_TO_CONSOLIDATED_USER")));

                //  Separator.
                menu.addItem(new SQLAnyMenuItem());
                break;
            case PUBLISHER:
                //  Revoke publisher.
                menu.addItem(new SQLAnyMenuItem(
                    SAPluginCommand.USER_REVOKE_PUBLISHER.cmdId(),
                    Support.getString("USER_CTXT_MENU_REVOKE_PUBLISHER"),
                    Support.getString("USER_CTXT_MHNT_REVOKE_PUBLISHER")));

                //  Separator.
                menu.addItem(new SQLAnyMenuItem());
                break;
            case REMOTE:
                //  Revoke remote.
                menu.addItem(new SQLAnyMenuItem(
                    SAPluginCommand.USER_REVOKE_REMOTE.cmdId(),
                    Support.getString("USER_CTXT_MENU_REVOKE_REMOTE_USER"),
                    Support.getString("USER_CTXT_MHNT_REVOKE_REMOTE_USER")));

                //  Extract remote database.
                menu.addItem(new SQLAnyMenuItem(
                    SAPluginCommand.USER_EXTRACT.cmdId(),
                    null,
                    Support.getString("USER_CTXT_MENE_EXTRACT_DATABASE"),
                    Support.getString("USER_CTXT_MHNT_EXTRACT_DATABASE"),
                    null,
                    ! _database.getServer().isWindowsCE()));

                //  Separator.
                menu.addItem(new SQLAnyMenuItem());

                break;
            case CONSOLIDATED:
                //  Revoke consolidated.
                menu.addItem(new SQLAnyMenuItem(
                    SAPluginCommand.USER_REVOKE_CONSOLIDATED.cmdId(),
                    Support.getString("USER_CTXT_MENU_REVOKE_CONSOLIDATED"),
                    Support.getString("USER_CTXT_MHNT_REVOKE_CONSOLIDATED")));

                //  Extract consolidated database.
                menu.addItem(new SQLAnyMenuItem(
                    SAPluginCommand.USER_EXTRACT.cmdId(),
                    null,
                    Support.getString("USER_CTXT_MENE_EXTRACT_DATABASE"),
                    Support.getString("USER_CTXT_MHNT_EXTRACT_DATABASE"),
                    null,
                    ! _database.getServer().isWindowsCE()));

                //  Separator.
                menu.addItem(new SQLAnyMenuItem());

                break;
            case ROLE:
            case COMPATROLE:
            case SYSROLE:
            case SYSPRIV:
                break;
            case USEREXTROLE:
                //  Change to a user.
                menu.addItem(new SQLAnyMenuItem(
                    SAPluginCommand.USER_SET_USER.cmdId(),
                    null,
                    Support.getString("USER_CTXT_MENU_CHANGE_TO_USER"),
                    Support.getString("USER_CTXT_MHNT_CHANGE_TO_USER")));

                //  Separator.
                menu.addItem(new SQLAnyMenuItem());

                break;
            default:
                throw new AssertionError("Unexpected user type: " + userType);
        }

        SAPredefinedRole predefinedRole;
        if ((predefinedRole = _user.getPredefinedRole()) != null && predefinedRole.isMigratable()) {
            //  Migrate privileges to a user-defined role.
            menu.addItem(new SQLAnyMenuItem(
                SAPluginCommand.USER_MIGRATE_TO_USER_DEFINED_ROLE.cmdId(),
                null,
                Support.getString("USER_CTXT_MENE_MIGRATE_TO_USER_DEFINED_ROLE"),
                Support.getString("USER_CTXT_MHNT_MIGRATE_TO_USER_DEFINED_ROLE")));

            //  Separator.
            menu.addItem(new SQLAnyMenuItem());
        }

        if (_user.isLoginCandidate()) {
            //  Set log in policy menu.
            SQLAnyMenu menuItem = new SQLAnyMenu(Support.getString("USER_CTXT_MNAM_SET_LOGIN_POLICY"));

            try {
                //  Sort the login policies by display name.
                _loginPolicyMap.clear();
                for (SALoginPolicy loginPolicy : _database.getLoginPolicySet().getObjects()) {
                     _loginPolicyMap.put(loginPolicy.getDisplayName(), loginPolicy);
                }
                _loginPolicyList = new ArrayList<SALoginPolicy>(_loginPolicyMap.values());

                //  Create a menu item for each login policy; the command ID
                //  indexes the login policy list.
                int cmdId = 6000;
                for (SALoginPolicy loginPolicy : _loginPolicyList) {
                    assert(cmdId <= 6999);
                    menuItem.addItem(new SQLAnyMenuItem(
                        cmdId,
                        loginPolicy.getIcon(),
                        loginPolicy.getDisplayName(),
                        MessageText.format(Support.getString("USER_CTXT_MHNT_SET_LOGIN_POLICY"), new Object[] { loginPolicy.getDisplayName() })));
                    cmdId++;
                }
            } catch (SAException ae) {
                //  The menu is shown without the login policies that could not be read.
            }

            menu.addItem(menuItem);
        }

        if (_user.isDatabaseOptionsCandidate()) {
            //  Options.
            menu.addItem(
                new SQLAnyMenuItem(
                    SAPluginCommand.USER_OPTIONS.cmdId(),
                    Support.getString("USER_CTXT_MENU_OPTIONS"),
                    Support.getString("MHNT_OPTIONS")));

            //  Separator.
            menu.addItem(new SQLAnyMenuItem());
        }
        switch (_ancestorType) {
            case USERS:
            case ROLES:
                menu.addItem(
                    new SQLAnyMenuItem(
                        SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION.cmdId(),
                        Support.getString("USER_CTXT_MENE_NEW_FOLDER_FROM_SELECTION"),
                        Support.getString("MHNT_NEW_FOLDER_FROM_SELECTION")));

                menu.addItem(
                    new SQLAnyMenuItem(
                        SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(),
                        Support.getString("USER_CTXT_MENE_ADD_TO_FOLDER"),
                        Support.getString("MHNT_ADD_TO_FOLDER")));

                if (_isInPlainUserFolder) {
                    menu.addItem(
                        new SQLAnyMenuItem(
                            SAPluginCommand.FOLDER_REMOVE_FROM_FOLDER.cmdId(),
                            Support.getString("USER_CTXT_MENU_REMOVE_FROM_FOLDER"),
                            Support.getString("MHNT_REMOVE_FROM_FOLDER")));
                }
                menu.addItem(new SQLAnyMenuItem());
                break;
            case SRUSERS:
            case SYSPRIVS:
                break;
            default:
                throw new AssertionError("Unexpected ancestor type: " + _ancestorType);
        }

        if (!_user.isSystemPrivilege()) {
            menu.addItem(new SQLAnyMenuItem(
                101,
                Support.ICON_CUT,
                Support.getString("USER_CTXT_MENU_CUT"),
                Support.getString("MHNT_CUT"),
                null,
                _user.isDroppable()));
        }

        menu.addItem(new SQLAnyMenuItem(
            102,
            Support.ICON_COPY,
            Support.getString("USER_CTXT_MENU_COPY"),
            Support.getString("MHNT_COPY")));

        if (!_user.isSystemPrivilege()) {
            menu.addItem(new SQLAnyMenuItem(
               106,
               Support.ICON_DELETE,
               Support.getString("USER_CTXT_MENU_DELETE"),
               Support.getString("MHNT_DELETE"),
               null,
               _user.isDroppable()));
        }

        //  Separator.
        menu.addItem(new SQLAnyMenuItem());

        //  Paste.
        menu.addItem(new SQLAnyMenuItem(
            103,
            Support.ICON_PASTE,
            Support.getString("USER_CTXT_MENU_PASTE"),
            Support.getString("MHNT_PASTE"),
            null,
            arePastable(enumeration, PASTABLE_CLASS_NAMES, false)));

        //  Separator.
        menu.addItem(new SQLAnyMenuItem());

        //  Properties.
        menu.addItem(new SQLAnyMenuItem(
            107,
            Support.ICON_PROPERTIES,
            Support.getString("USER_CTXT_MENU_PROPERTIES"),
            Support.getString("MHNT_PROPERTIES")));

        return menu;
    }

    /**
     * Returns a mask representing the enabled status of the viewer toolbar buttons.
     *
     * @return The mask.
     */
    public int getEnabledViewerToolBarButtons(Enumeration enumeration) {
        //  Get the buttons that are acceptable for all objects.
        int flags = 72;

        //  Enable cut and delete for droppable items.
        if (!_user.isSystemPrivilege() && _user.isDroppable()) {
            flags = flags | 0x24;
        }

        //  Return the flags with the paste state modified if appropriate.
        return addPasteToMask(flags, enumeration, PASTABLE_CLASS_NAMES);
    }

    /**
     * Tells the drop target handler how to handle a drag-and-drop operation for
     * the items in the enumeration (which are drop candidates).
     *
     * @param action The drop action.
     * @param flavors The data flavors supported by the drag object.
     * @param enumeration SCTree selection enumeration of drop candidates. Null
     *                    if there are none.
     *
     * @return The drop action for those drop candidates that can be dropped
     *         into the container; otherwise zero.
     */
    public int queryDropItems(int action, DataFlavor[] flavors, Enumeration enumeration) {
        // Any pastable drop gets the same fixed action constant; otherwise 0 rejects the drop.
        return arePastable(enumeration, PASTABLE_CLASS_NAMES, false) ?
            1073741824 :
            0;
    }

    /**
     * Indicates if the command ID is okay to invoke multiple times with the list
     * of selected items.
     *
     * @param cmdId The command ID.
     *
     * @return True if the command ID is okay to invoke multiple times; false otherwise.
     */
    public boolean isOkToBatch(int cmdId) {
        // Only these commands are batched across a multiple selection; the others act on this item
        // alone.
        switch (SAPluginCommand.decode(cmdId)) {
            case ROLE_SHOW_DESCRIPTION:
            case SYSPRIV_SHOW_DESCRIPTION:
            case USER_SET_USER:
            case USER_SET_PUBLISHER:
            case USER_SET_REMOTE:
            case USER_SET_CONSOLIDATED:
            case USER_REVOKE_REMOTE:
            case USER_MIGRATE_TO_USER_DEFINED_ROLE:
            case FOLDER_NEW_FOLDER_FROM_SELECTION:
            case FOLDER_ADD_TO_FOLDER:
            case FOLDER_REMOVE_FROM_FOLDER:
            case CUT:
            case COPY:
            case DELETE:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns a duplicate of the SCItem. The newly created item has no
     * parent. This is used when an object is cut or copied to the
     * clipboard.
     *
     * @return The SCItem that was duplicated or null if the item could
     *         not be duplicated.
     */
    public SCItem4 getDuplicateItem() {
        try {
            //  Duplicate the user or role.
            SAUser user = _user.duplicate();

            //  Return a new UserRoleTC for user or role.
            return new UserRoleTC(null, user);
        } catch (SAException ae) {
            Support.handleSAException(ae);
        }

        return null;
    }

    /**
     * Checks whether a command may be processed.
     *
     * @param parent Parent JFrame object.
     * @param cmdId The command ID.
     * @param items SCTree selection enumeration of items involved with the
     *                    command; null if no items involved
     * @param modifiers The event modifiers.
     */
    public boolean onCommandNotification(JFrame parent, int cmdId, Enumeration items, int modifiers) {
        return SAPluginCommand.decode(cmdId).reportInsufficientPrivileges(parent, items);
    }

    /**
     * Processes a command.
     *
     * @param parent Parent JFrame object.
     * @param cmdId The command ID.
     * @param items SCTree selection enumeration of items involved with the
     *                    command; null if no items involved
     * @param modifiers The event modifiers.
     */
    public void onCommand(JFrame parent, int cmdId, Enumeration items, int modifiers) {
        switch (SAPluginCommand.decode(cmdId)) {
            case ROLE_SHOW_DESCRIPTION :
                //  Toggle the showing the role description.
                _databaseTC.getRoleSetTC().getRoleDetailsPanel().toggleShowingDescription();
                break;
            case SYSPRIV_SHOW_DESCRIPTION :
                //  Toggle the showing the system privilege description.
                _databaseTC.getSystemPrivilegeSetTC().getSystemPrivilegeDetailsPanel().toggleShowingDescription();
                break;
            case USER_SET_USER :
                //  Prompt user to save any unsaved changes.
                if (!_promptToSave()) {
                    break;
                }
                _setUser(parent, getBatchList(SAPluginCommand.USER_SET_USER.cmdId(), items));
                break;
            case USER_SET_PUBLISHER :
                //  Prompt user to save any unsaved changes.
                if (!_promptToSave()) {
                    break;
                }
                _setPublisher(parent, getBatchList(SAPluginCommand.USER_SET_PUBLISHER.cmdId(), items));
                break;
            case USER_SET_REMOTE :
                //  Prompt user to save any unsaved changes.
                if (!_promptToSave()) {
                    break;
                }
                _setRemote(parent, getBatchList(SAPluginCommand.USER_SET_REMOTE.cmdId(), items));
                break;
            case USER_SET_CONSOLIDATED :
                //  Prompt user to save any unsaved changes.
                if (!_promptToSave()) {
                    break;
                }
                _setConsolidated(parent, getBatchList(SAPluginCommand.USER_SET_CONSOLIDATED.cmdId(), items));
                break;
            case USER_REVOKE_REMOTE :
                //  Prompt user to save any unsaved changes.
                if (!_promptToSave()) {
                    break;
                }
                _revokeRemote(parent, getBatchList(SAPluginCommand.USER_REVOKE_REMOTE.cmdId(), items));
                break;
            case USER_MIGRATE_TO_USER_DEFINED_ROLE :
                //  Prompt user to save any unsaved changes.
                if (!_promptToSave()) {
                    break;
                }
                _migrateToUserDefinedRole(parent, getBatchList(SAPluginCommand.USER_MIGRATE_TO_USER_DEFINED_ROLE.cmdId(), items));
                break;
            case FOLDER_NEW_FOLDER_FROM_SELECTION :
                //  Prompt user to save any unsaved changes.
                if (!_promptToSave()) {
                    break;
                }
                FolderNewFromSelectionDialog.showDialog(
                    parent,
                    _databaseTC,
                    _getUserFolderObjectType(),
                    getBatchList(SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION.cmdId(), items));
                break;
            case FOLDER_ADD_TO_FOLDER :
                //  Prompt user to save any unsaved changes.
                if (!_promptToSave()) {
                    break;
                }
                FolderAddToFolderDialog.showDialog(
                    parent,
                    _databaseTC,
                    _getUserFolderObjectType(),
                    getBatchList(SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(), items));

                break;
            case FOLDER_REMOVE_FROM_FOLDER :
                //  Remove the objects from the folder.
                ((Folder) getParent()).removeObjects(items);
                break;
            case CUT :
                //  Cut the selected items.
                cutItems(parent, items, Support.getString("USER_WARN_OBJECTS_NOT_COPIED_ROLES"));
                break;
            case COPY :
                //  Copy the selected items.
                copyItems(parent, items);
                break;
            case DELETE :
                //  Delete the selected items.
                deleteItems(parent, items);
                break;
            case NEW_PRIVS :
            case PRIVEDIT_SAVE :
            case PRIVEDIT_REVERT :
            case PRIVEDIT_SHOW_INHERITED :
            case PRIVEDIT_SHOW_DESCRIPTION :
                //  Get the selected privileges editor panel.
                PrivEditorPanel privEditorPanel = getSelectedPrivEditorPanel();
                if (privEditorPanel == null) {
                    break;
                }

                //  Forward the command.
                privEditorPanel.getPrivEditorItem().onCommand(parent, cmdId, items, modifiers);
                break;
            case NEW_PERMS :
            case PERMEDIT_SAVE :
            case PERMEDIT_REVERT :
            case PERMEDIT_SHOW_INHERITED :
            case PERMEDIT_SHOW_DESCRIPTION :
                //  Get the selected permissions editor panel.
                PermEditorPanel permEditorPanel = getSelectedPermEditorPanel();
                if (permEditorPanel == null) {
                    break;
                }

                //  Forward the command.
                permEditorPanel.getPermEditorItem().onCommand(parent, cmdId, items, modifiers);
                break;
            case NEW_USER :
                //  Prompt user to save any unsaved changes.
                if (!_promptToSave()) {
                    break;
                }
                UserWizard.showDialog(parent, (UserSetTC) getAncestor(UserSetTC.class), SAUser.UserType.USER, (byte) 1);
                break;
            case NEW_ROLE :
                //  Prompt user to save any unsaved changes.
                if (!_promptToSave()) {
                    break;
                }
                RoleWizard.showDialog(parent, (RoleSetTC) getAncestor(RoleSetTC.class));
                break;
            case NEW_SRUSER :
                //  Prompt user to save any unsaved changes.
                if (!_promptToSave()) {
                    break;
                }
                UserWizard.showDialog(parent, _database, SAUser.UserType.REMOTE, (byte) 1);
                break;
            case GO_TO_USER :
                //  Go to the user's tree location.
                _databaseTC.goToTreeContainer(Filters.ObjectType.USER, getDisplayName());
                break;
            case GO_TO_ROLE :
                //  Go to the role's tree location.
                _databaseTC.goToTreeContainer(Filters.ObjectType.ROLE, getDisplayName());
                break;
            case GO_TO_SYSPRIV :
                //  Go to the system privilege's tree location.
                _databaseTC.goToTreeContainer(Filters.ObjectType.SYSPRIV, getDisplayName());
                break;
            case USER_SET_USEREXTROLE :
                //  Prompt user to save any unsaved changes.
                if (!_promptToSave()) {
                    break;
                }
                _setExtended(parent);
                break;
            case USER_REVOKE_PUBLISHER :
                //  Prompt user to save any unsaved changes.
                if (!_promptToSave()) {
                    break;
                }
                _revokePublisher(parent);
                break;
            case USER_REVOKE_CONSOLIDATED :
                //  Prompt user to save any unsaved changes.
                if (!_promptToSave()) {
                    break;
                }
                _revokeConsolidated(parent);
                break;
            case USER_EXTRACT :
                //  Prompt user to save any unsaved changes.
                if (!_promptToSave()) {
                    break;
                }
                ExtractDatabaseWizard.showDialog(parent, _database, _user);
                break;
            case USER_OPTIONS :
                //  Prompt user to save any unsaved changes.
                if (!_promptToSave()) {
                    break;
                }
                UserOptionsDialog.showDialog(parent, _user);
                break;
            case PASTE :
            case PASTE_MOVE :
            case PASTE_LINK :
                //  Paste the items.
                pasteItems(parent, items, PASTABLE_CLASS_NAMES, cmdId, modifiers, null);
                break;
            case PROPERTIES :
                //  Prompt user to save any unsaved changes.
                if (!_promptToSave()) {
                    break;
                }
                if (_user.isLoginCandidate() ||
                      _database.isRoleBasedSecurityAvailable() &&
                      _user.isPredefinedExternalEnvironmentUser()) {
                    UserProperties.showDialog(parent, _user);
                } else {
                    RoleProperties.showDialog(parent, _user);
                }
                break;
            case WORK_WITH_ANOTHER_USER :
                //  Select the users container.
                _databaseTC.getUserSetTC().select();
                break;
            case WORK_WITH_ANOTHER_ROLE :
                //  Select the roles container.
                _databaseTC.getRoleSetTC().select();
                break;
            case WORK_WITH_ANOTHER_SYSPRIV :
                //  Select the system privileges container.
                _databaseTC.getSystemPrivilegeSetTC().select();
                break;
            case WORK_WITH_ANOTHER_SRUSER :
                //  Select the SQL remote users container.
                _databaseTC.getSQLRemoteUserSetTC().select();
                break;
            case HELP_ON_USERS :
                //  Show help on users.
                Support.showHelpIndex("HELP_SA_USER_TASK", parent);
                break;
            case HELP_ON_ROLES :
                //  Show help on roles.
                Support.showHelpIndex("HELP_SA_ROLE_TASK", parent);
                break;
            case HELP_ON_SYSPRIVS :
                //  Show help on system privileges.
                Support.showHelpIndex("HELP_SA_SYSPRIV_TASK", parent);
                break;
            case HELP_ON_SRUSERS :
                //  Show help on SRUSERS.
                Support.showHelpIndex("HELP_SA_SRUSER_TASK", parent);
                break;
            case TASK_LIST_EXPANDED :
            case TASK_LIST_COLLAPSED :
                //  Update task list states.
                updateTaskListExpansionStates(cmdId, modifiers);
                break;
            case DYNAMIC_MENU_ITEM:
                {
                    //  Get the login policy and set it.
                    SALoginPolicy loginPolicy =
                        _loginPolicyList.get(cmdId - 6000);

                    try {
                        _user.setLoginPolicy(loginPolicy.getDisplayName());
                        _user.modify();
                    } catch (SAException se) {
                        _user.revert();
                        Support.handleSAException(se);
                    }
                }
                break;
            default :
                //  Forward the command for handling.
                _databaseTC.onCommand(parent, cmdId, items, modifiers);
                break;
        }
    }

    /**
     * Releases resources.
     */
    public void releaseResources() {
        //  Release the privileges editor panels.
        if (_granteePrivEditorPanel != null) _granteePrivEditorPanel.destroy();
        if (_rolePrivEditorPanel != null) _rolePrivEditorPanel.destroy();
        if (_systemPrivilegePrivEditorPanel != null) _systemPrivilegePrivEditorPanel.destroy();

        //  Release the permissions editor panels.
        if (_tablePermEditorPanel != null) _tablePermEditorPanel.destroy();
        if (_viewPermEditorPanel != null) _viewPermEditorPanel.destroy();
        if (_procedurePermEditorPanel != null) _procedurePermEditorPanel.destroy();
        if (_sequenceGeneratorPermEditorPanel != null) _sequenceGeneratorPermEditorPanel.destroy();
        if (_dbspacePermEditorPanel != null) _dbspacePermEditorPanel.destroy();

        //  Release the data components.
        if (_externalLoginSetDC != null) _externalLoginSetDC.releaseResources();
        if (_sqlRemoteSubscriptionSetDC != null) _sqlRemoteSubscriptionSetDC.releaseResources();
        if (_statisticSetDC != null) _statisticSetDC.releaseResources();

        //  Release the data structures.
        _loginPolicyMap = null;
        _loginPolicyList = null;

        //  Release references.
        _granteePrivEditorPanel = null;
        _rolePrivEditorPanel = null;
        _systemPrivilegePrivEditorPanel = null;
        _tablePermEditorPanel = null;
        _viewPermEditorPanel = null;
        _procedurePermEditorPanel = null;
        _sequenceGeneratorPermEditorPanel = null;
        _dbspacePermEditorPanel = null;
        _externalLoginSetDC = null;
        _sqlRemoteSubscriptionSetDC = null;
        _statisticSetDC = null;

        _databaseTC = null;
        _user = null;
        _priv = null;
        _database = null;

        // The superclass releases its own resources after this class's references are cleared.
        super.releaseResources();
    }

    /**
     * Searches the container.
     *
     * @param searchText The text to search for.
     * @param searchOptions An array of search options. Each search option is one
     *                      of SCSearchOption.SEARCH_OPTION_*.
     * @param currentPath An array of Strings representing the currently searched
     *                    path.
     * @param searchContainer The SCContainer subcontainer being searched.
     * @return True if it is okay to continue the search; false otherwise.
     */
    public boolean search(
        String searchText,
        int[] searchOptions,
        String[] currentPath,
        SCContainer searchContainer) {
        //  Skip the search if it should not be searched.
        if (Connections.skipSearch(this)) {
            return true;
        }

        //  Add any search hits to the viewer support.
        Support.getViewerSupport().addSearchHits(_getSearchHits(searchText, searchOptions, currentPath, searchContainer));

        //  Notify the viewer support that all search hits have been added.
        Support.getViewerSupport().searchComplete(this);
        return true;
    }

    /**
     * Returns a list of supported search options supported by this item.
     *
     * @return The array of supported search options.
     */
    public SCSearchOption[] getSCSearchOptions() {
        return SQLAnySupport.loadSearchOptions(
            getSCProfile(),
            ProviderTC.SEARCH_OPTIONS_DYNAMIC);
    }

    /**
     * Determines if the given object is contained in the set. 
     *
     * @param obj The object to test.
     *
     * @return True if the object is member of the set; false otherwise.
     */
    protected boolean _isMemberOfSet(Object obj) {
        if (obj instanceof SAUser) {
            return _isMemberOfSet((SAUser) obj);
        }

        if (obj instanceof SAPriv) {
            return _isMemberOfSet((SAPriv) obj);
        }
        
        throw new AssertionError("Unexpected object type: " + obj.getClass().getName());
    }

    /**
     * Determines if the given user object is contained in the set. 
     *
     * @param obj The user object to test.
     *
     * @return True if the object is member of the set; false otherwise.
     */
    protected boolean _isMemberOfSet(SAUser obj) {
        try {
            // A user belongs to this container's set when it is among the grantees of this role. A
            // lookup failure is shown and counts as not a member.
            return _database.getPrivSet().getGranteesForRole(_user.getName()).contains(obj.getName());
        } catch (SAException sae) {
            Support.showSAException(sae);
        }
        
        return false;
    }
 
    /**
     * Determines if the given priv object is contained in the set. 
     *
     * @param obj The priv object to test.
     *
     * @return True if the object is member of the set; false otherwise.
     */
    protected boolean _isMemberOfSet(SAPriv obj) {
        // A priv belongs when this container's role is the role it grants.
        return obj.getRoleName().equals(_user.getName());
    }

    /**
     * Folders exist only for users and roles; other ancestor types must not reach this.
     */
    protected Folder.ObjectType _getUserFolderObjectType() {
        switch (_ancestorType) {
            case USERS:
                return Folder.ObjectType.USER;
            case ROLES:
                return Folder.ObjectType.ROLE;
            default:
                throw new AssertionError("Unexpected ancestor type: " + _ancestorType);
        }
    }

    /**
     * Prompt the user to save any unsaved changes.
     *
     * @return True if the operation is to continue; false if the caller
     *         should abort the operation.
     */
    protected boolean _promptToSave() {
        // Both the privileges editor and the permissions editor are checked, and a cancel in
        // either stops the operation.
        PrivEditorPanel privEditorPanel;
        if (PrivEditorPanel.isPrivEditorTabSelected()) {
            privEditorPanel = getSelectedPrivEditorPanel();
            if (privEditorPanel != null) {
                if (!privEditorPanel.promptToSave()) {
                    return false;
                }
            }
        }

        PermEditorPanel permEditorPanel;
        if (PermEditorPanel.isUserPermissionsTabSelected()) {
            permEditorPanel = getSelectedPermEditorPanel();
            if (permEditorPanel != null) {
                if (!permEditorPanel.promptToSave()) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Set selected users to basic users.
     *
     * @param parent Parent JFrame object.
     * @param users User selection list.
     */
    protected void _setUser(JFrame parent, List users) {
        //  Convert selection list to SAUser.
        List sauserList = new ArrayList();
        for (Iterator iter = users.iterator(); iter.hasNext(); ) {
            SQLAnyBaseItem item = (SQLAnyBaseItem) iter.next();
            sauserList.add((SAUser) item.getSemanticObject());
        }

        //  Change to a user object type.
        for (Iterator iter = sauserList.iterator(); iter.hasNext(); ) {
            SAUser sauser = (SAUser) iter.next();

            sauser.setExtendedRole(false);
            try {
                sauser.modify();
            } catch (SAException ae) {
                sauser.revert();
                Support.handleSAException(parent, ae);
                break;
            }
        }
    }

    /**
     * Changes the user to a user-extended role.
     *
     * @param parent Parent JFrame object.
     */
    protected void _setExtended(JFrame parent) {
        try {
            _user.setExtendedRole(true);
            _user.modify();
        } catch (SAException ae) {
            _user.revert();
            Support.handleSAException(parent, ae);
        }
    }

    /**
     * Makes this user the publisher and removes publisher status
     * from the current publisher.
     *
     * @param parent Parent JFrame object.
     * @param users User selection list.
     */
    protected void _setPublisher(JFrame parent, List users) {
        //  Ensure a single publisher can be created.
        if (users.size() > 1) {
            Support.showError(parent, Support.getString("USER_ERRM_CANT_SET_MULTIPLE_PUBLISHERS"));

            return;
        }

        try {
            //  Remove the publisher from an existing user as
            //  there can only be one.
            for (Iterator usersIterator = _database.getUserSet().getObjects().iterator(); usersIterator.hasNext(); ) {
                SAUser user = (SAUser) usersIterator.next();

                if (user.isPublisher()) {
                    user.setPublisher(false);
                    try {
                        user.modify();
                    } catch (SAException ae) {
                        user.revert();
                        Support.handleSAException(parent, ae);

                        //  Stop processing.
                        return;
                    }

                    break;
                }
            }

            //  Set the publisher.
            _user.setPublisher(true);
            try {
                _user.modify();
            } catch (SAException ae) {
                _user.revert();
                Support.handleSAException(parent, ae);
            }
        } catch (SAException ae) {
            Support.handleSAException(parent, ae);
        }
    }


    /**
     * Make selected users remote. This also handles prompting for the
     * publisher name and address.
     *
     * @param parent Parent JFrame object.
     * @param users User selection list.
     */
    protected void _setRemote(JFrame parent, List users) {
        //  Iterate over all the selected users.
        Iterator userIterator = users.iterator();
        while (userIterator.hasNext()) {
            //  Get the user.
            SAUser user = (SAUser) ((SQLAnyBaseItem) userIterator.next()).getSemanticObject();

            //  Show the dialog.
            if (!UserChangeToRemoteDialog.showDialog(
               parent,
               user,
               false)) {
                // A cancelled dialog stops the remaining selected users.
                break;
            }
        }
    }

    /**
     * Change the SAUser object type to consolidated.
     *
     * @param parent Parent JFrame object.
     * @param users User selection list.
     */
    protected void _setConsolidated(JFrame parent, List users) {
        //  Ensure a single consolidated remote user can be defined.
        if (users.size() > 1) {
            Support.showError(parent, Support.getString("USER_ERRM_CANT_SET_MULTIPLE_CONSOLIDATEDS"));

            return;
        }

        try {
            //  Ask user if it is ok to replace an existing consolidated object
            //  with the new consolidated object.
            for (Iterator usersIterator = _database.getUserSet().getObjects().iterator(); usersIterator.hasNext(); ) {
                SAUser user = (SAUser) usersIterator.next();

                if (!user.isConsolidated()) {
                    continue;
                }

                // A result of 0 means yes; any other answer cancels the change before anything is
                // modified.
                int result = Support.showQuestionYesNo(
                    parent,
                    MessageText.format(
                        Support.getString("USER_QUES_CHANGE_CONSOLIDATED_USER"),
                        new Object[] { user.getDisplayName(), getDisplayName() }));

                if (result != 0) {
                    //  Stop analysis.
                    return;
                }

                user.setConsolidated(false);
                try {
                    user.modify();
                } catch (SAException ae) {
                    user.revert();
                    Support.handleSAException(parent, ae);

                    //  Stop processing.
                    return;
                }

                break;
            }
        } catch (SAException ae) {
            Support.handleSAException(parent, ae);

            //  Stop processing.
            return;
        }

        //  Set the consolidated user properties.
        UserChangeToRemoteDialog.showDialog(
           parent,
           _user,
           true);
    }

    /**
     * Removes a user's publisher status.
     *
     * @param parent Parent JFrame object.
     */
    protected void _revokePublisher(JFrame parent) {
        try {
            _user.setPublisher(false);
            _user.modify();
        } catch (SAException ae) {
            _user.revert();
            Support.handleSAException(parent, ae);
        }
    }

    /**
     * Removes the remote status of the selected users.
     *
     * @param parent Parent JFrame object.
     * @param users User selection list.
     */
    protected void _revokeRemote(JFrame parent, List users) {
        //  Confirm the revoke operation.
        int result = Support.showQuestionYesNo(
            parent,
            Support.getString("USER_QUES_REVOKE_REMOTE"));
        if (result != 0) {
            return;
        }

        //  Iterate over all the selected users.
        for (Iterator usersIterator = users.iterator(); usersIterator.hasNext(); ) {
            SQLAnyBaseItem item = (SQLAnyBaseItem) usersIterator.next();
            SAUser user = (SAUser) item.getSemanticObject();

            //  Change the SAUser object to a user type.
            user.setRemote(false);
            try {
                user.modify();
            } catch (SAException ae) {
                user.revert();
                Support.handleSAException(parent, ae);

                break;
            }
        }
    }

    /**
     * Removes the consolidated user's consolidated status.
     *
     * @param parent Parent JFrame object.
     */
    protected void _revokeConsolidated(JFrame parent) {
        //  Confirm the revoke operation.
        int result = Support.showQuestionYesNo(
            parent,
            Support.getString("USER_QUES_REVOKE_CONSOLIDATED"));
        if (result != 0) {
            return;
        }

        //  Change the SAUser object to a user type.
        try {
            _user.setConsolidated(false);
            _user.modify();
        } catch (SAException ae) {
            _user.revert();
            Support.handleSAException(parent, ae);
        }
    }

    protected void _migrateToUserDefinedRole(JFrame parent, List users) {
        //  Show the role migrate dialog for each selected user or role in turn.
        //  If the dialog returns no migrated roles the remaining users are
        //  skipped. The migrated roles are then selected.
        List migratedUsers = new ArrayList();
        List allMigratedUsers = new ArrayList();
        RoleSetTC roleSetTC = _databaseTC.getRoleSetTC();

        //  Go through the supplied list of user objects and migrate them.
        for (Iterator iterator = users.iterator(); iterator.hasNext(); ) {
            UserRoleTC userRoleTC = (UserRoleTC) iterator.next();
            SAUser user = userRoleTC.getUser();

            migratedUsers.clear();
            RoleMigrateDialog.showDialog(parent, user, migratedUsers);

            //  Exit the loop if the user cancelled the dialog.
            if (migratedUsers.isEmpty()) {
                break;
            }

            allMigratedUsers.addAll(migratedUsers);
        }

        //  Select the migrated roles.
        int count = allMigratedUsers.size();
        if (count > 0) {
            //  Build a list of the migrated role containers.
            List newUserRoleTCs = new ArrayList(count);
            SAUser migratedUser;
            UserRoleTC migratedTC;
            for (Iterator it = allMigratedUsers.iterator(); it.hasNext(); ) {
                migratedUser = (SAUser) it.next();
                // Migrated roles without a container in the role set are not selected.
                if ((migratedTC = (UserRoleTC) roleSetTC.findItem(migratedUser)) != null) {
                    newUserRoleTCs.add(migratedTC);
                }
            }

            if (newUserRoleTCs.size() > 0) {
                //  Select in the role set if it is selected in the tree.
                if (roleSetTC.isSelectedInTree()) {
                    roleSetTC.selectItems((SCItem[]) newUserRoleTCs.toArray(new SQLAnyBaseItem[newUserRoleTCs.size()]));
                } else {
                    //  Select the first role in the tree.
                    ((UserRoleTC) newUserRoleTCs.get(0)).selectInTree();
                }
            }
        }
    }

    /**
     * Grants a role to another user.
     *
     * @param parent    Parent JFrame object.
     * @param grantee   User object being granted the role/user.
     * @param role      Role object being granted to the user.
     */
    protected static boolean _pasteUser(JFrame parent, SAUser grantee, SAUser role) {
        //  Get the grantee user type (e.g. user, publisher, role, etc.).
        SAUser.UserType granteeType = grantee.getType();

        //  Get the correct question for the role object type.
        String warningText;
        // The question key depends on both the role type and the grantee type; system roles and
        // system privileges have no key for a system privilege grantee.
        switch (role.getType()) {
            case ROLE:
                switch (granteeType) {
                    case USER: 
                        warningText = "USER_QUES_GRANT_ROLE_TO_USER";
                        break;
                    case PUBLISHER:
                        warningText = "USER_QUES_GRANT_ROLE_TO_PUBLISHER";
                        break;
                    case REMOTE:
                        warningText = "USER_QUES_GRANT_ROLE_TO_REMOTE";
                        break;
                    case CONSOLIDATED:
                        warningText = "USER_QUES_GRANT_ROLE_TO_CONSOLIDATED";
                        break;
                    case ROLE:
                        warningText = "USER_QUES_GRANT_ROLE_TO_ROLE";
                        break;
                    case USEREXTROLE:
                        warningText = "USER_QUES_GRANT_ROLE_TO_USEREXTROLE";
                        break;
                    case SYSROLE:
                        warningText = "USER_QUES_GRANT_ROLE_TO_SYSROLE";
                        break;
                    case SYSPRIV: 
                        warningText = "USER_QUES_GRANT_ROLE_TO_SYSPRIV";
                        break;
                    default:
                        throw new AssertionError("Unexpected grantee type: " + granteeType);
                }
                break;
            case USEREXTROLE:
                switch (granteeType) {
                    case USER: 
                        warningText = "USER_QUES_GRANT_USEREXTROLE_TO_USER";
                        break;
                    case PUBLISHER:
                        warningText = "USER_QUES_GRANT_USEREXTROLE_TO_PUBLISHER";
                        break;
                    case REMOTE:
                        warningText = "USER_QUES_GRANT_USEREXTROLE_TO_REMOTE";
                        break;
                    case CONSOLIDATED:
                        warningText = "USER_QUES_GRANT_USEREXTROLE_TO_CONSOLIDATED";
                        break;
                    case ROLE:
                        warningText = "USER_QUES_GRANT_USEREXTROLE_TO_ROLE";
                        break;
                    case USEREXTROLE:
                        warningText = "USER_QUES_GRANT_USEREXTROLE_TO_USEREXTROLE";
                        break;
                    case SYSROLE:
                        warningText = "USER_QUES_GRANT_USEREXTROLE_TO_SYSROLE";
                        break;
                    case SYSPRIV: 
                        warningText = "USER_QUES_GRANT_USEREXTROLE_TO_SYSPRIV";
                        break;
                    default:
                        throw new AssertionError("Unexpected grantee type: " + granteeType);
                }
                break;
            case COMPATROLE:
                switch (granteeType) {
                    case USER: 
                        warningText = "USER_QUES_GRANT_COMPATROLE_TO_USER";
                        break;
                    case PUBLISHER:
                        warningText = "USER_QUES_GRANT_COMPATROLE_TO_PUBLISHER";
                        break;
                    case REMOTE:
                        warningText = "USER_QUES_GRANT_COMPATROLE_TO_REMOTE";
                        break;
                    case CONSOLIDATED:
                        warningText = "USER_QUES_GRANT_COMPATROLE_TO_CONSOLIDATED";
                        break;
                    case ROLE:
                        warningText = "USER_QUES_GRANT_COMPATROLE_TO_ROLE";
                        break;
                    case USEREXTROLE:
                        warningText = "USER_QUES_GRANT_COMPATROLE_TO_USEREXTROLE";
                        break;
                    case SYSROLE:
                        warningText = "USER_QUES_GRANT_COMPATROLE_TO_SYSROLE";
                        break;
                    case SYSPRIV: 
                        warningText = "USER_QUES_GRANT_COMPATROLE_TO_SYSPRIV";
                        break;
                    default:
                        throw new AssertionError("Unexpected grantee type: " + granteeType);
                }
                break;
            case SYSROLE:
                switch (granteeType) {
                    case USER: 
                        warningText = "USER_QUES_GRANT_SYSROLE_TO_USER";
                        break;
                    case PUBLISHER:
                        warningText = "USER_QUES_GRANT_SYSROLE_TO_PUBLISHER";
                        break;
                    case REMOTE:
                        warningText = "USER_QUES_GRANT_SYSROLE_TO_REMOTE";
                        break;
                    case CONSOLIDATED:
                        warningText = "USER_QUES_GRANT_SYSROLE_TO_CONSOLIDATED";
                        break;
                    case ROLE:
                        warningText = "USER_QUES_GRANT_SYSROLE_TO_ROLE";
                        break;
                    case USEREXTROLE:
                        warningText = "USER_QUES_GRANT_SYSROLE_TO_USEREXTROLE";
                        break;
                    case SYSROLE:
                        warningText = "USER_QUES_GRANT_SYSROLE_TO_SYSROLE";
                        break;
                    default:
                        throw new AssertionError("Unexpected grantee type: " + granteeType);
                }
                break;
            case SYSPRIV:
                switch (granteeType) {
                    case USER: 
                        warningText = "USER_QUES_GRANT_SYSPRIV_TO_USER";
                        break;
                    case PUBLISHER:
                        warningText = "USER_QUES_GRANT_SYSPRIV_TO_PUBLISHER";
                        break;
                    case REMOTE:
                        warningText = "USER_QUES_GRANT_SYSPRIV_TO_REMOTE";
                        break;
                    case CONSOLIDATED:
                        warningText = "USER_QUES_GRANT_SYSPRIV_TO_CONSOLIDATED";
                        break;
                    case ROLE:
                        warningText = "USER_QUES_GRANT_SYSPRIV_TO_ROLE";
                        break;
                    case USEREXTROLE:
                        warningText = "USER_QUES_GRANT_SYSPRIV_TO_USEREXTROLE";
                        break;
                    case SYSROLE:
                        warningText = "USER_QUES_GRANT_SYSPRIV_TO_SYSROLE";
                        break;
                    default:
                        throw new AssertionError("Unexpected grantee type: " + granteeType);
                }
                break;
            default:
                throw new AssertionError("Unexpected role type: " + role.getType());
        }

        //  Ask the user to confirm granting the role.
        if (!DoNotShowAgainDialog.showQuestionYesNoDialog(
           parent,
           MessageText.format(
              Support.getString(warningText),
              new Object[] {
                 role.getDisplayName(),
                 grantee.getDisplayName() }),
           Support.getProfile(),
           "ConfirmGrantRoles",
           true)) {
            return false;
        }

        //  Grant the role to the grantee.
        try {
            SAPriv priv = new SAPriv(
                role.getDatabase(),
                // role
                role,
                // grantee
                grantee);

            //  Create the privilege in the database.
            priv.create();

        } catch (SAException ae) {
            Support.handleSAException(parent, ae);
            return false;
        }

        return true;
    }

    /**
     * Returns the search hits that result from searching this subcontainer.
     * 
     * @param searchText The text to search for.
     * @param searchOptions An array of search options. Each search option is one
     *                      of SCSearchOption.SEARCH_OPTION_*.
     * @param currentPath An array of Strings representing the currently searched
     *                    path.
     * @param searchContainer The SCContainer subcontainer being searched.
     * @return The array of search hits; empty if there are none.
     */
    protected SCSearchHit[] _getSearchHits(
        String searchText, 
        int[] searchOptions, 
        String[] currentPath, 
        SCContainer searchContainer) {
        assert(searchContainer == UserRoleTC.this);

        //  Build an array of search hits to examine.
        List<SCSearchHit> searchHits = new ArrayList<SCSearchHit>();

        //  Use a regular expression to match the search text.
        Pattern searchPattern = SQLAnySearchHit.getPattern(searchText, searchOptions);

        //  Extend the current path by one element for the searched section.
        int pathCount = currentPath.length + 1;
        String[] path = Arrays.copyOf(currentPath, pathCount);

        //  Format the primary key and type.
        String extLoginType;
        String extLoginName = _user.getName();
        ProviderTC provider = Support.getProviderTC();
        String[] primaryKey = getFullDisplayNameAsStringArray();
        String displayName;

        try {
            //  External logins.
            if (_database.getServer().isRemoteDataAccessSupported() &&
                _user.isExternalLoginCandidate() &&
                !_databaseTC.isFiltered(Filters.ObjectType.EXTLOGIN)) {
                //  For each external login of this user, add to hits if matched.
                String extLoginSectionName = Support.getString("TABP_EXTERNAL_LOGINS");
                path[pathCount - 1] = extLoginSectionName;
                for (SAExternalLogin extLogin : _database.getExternalLoginSet().getObjects()) {
                    // Default external logins and logins of other users are skipped; the user name
                    // doubles as the match key for subscriptions.
                    if (extLogin.isDefault() || !extLogin.getUserName().equals(extLoginName)) {
                        continue;
                    }

                    displayName = extLogin.getDisplayName();
                    if (searchPattern.matcher(displayName).find()) {
                        extLoginType = extLogin.getDisplayType();
                        searchHits.add(new SQLAnySearchHit(
                            extLogin.getIcon(),
                            displayName,
                            extLoginType,
                            path.clone(),
                            provider,
                            primaryKey,
                            extLoginSectionName,
                            true));
                    }
                }
            }

            //  SQL Remote subscriptions.
            if (!_databaseTC.isFiltered(Filters.ObjectType.SRSUB)) {
                //  For each subscription of this user, add to hits if matched.
                String subscriptionSectionName = Support.getString("TABP_SQL_REMOTE_SUBSCRIPTIONS");
                path[pathCount - 1] = subscriptionSectionName;
                for (SASQLRemoteSubscription subscription : _database.getSQLRemoteSubscriptionSet().getObjects()) {
                    if (!subscription.getUserName().equals(extLoginName)) {
                        continue;
                    }

                    displayName = subscription.getDisplayName();
                    if (searchPattern.matcher(displayName).find()) {
                        extLoginType = subscription.getDisplayType();
                        searchHits.add(new SQLAnySearchHit(
                            subscription.getIcon(),
                            displayName,
                            extLoginType,
                            path.clone(),
                            provider,
                            primaryKey,
                            subscriptionSectionName,
                            true));
                    }
                }
            }

            //  Statistics.
            if (SQLAnySearchOption.isOptionSelected(
                ProviderTC.SEARCH_OPTION_DYNAMIC,
                searchOptions) && SQLRemoteUserSetTC.isMemberOfSet(_user)) {
                //  For each statistic type, add to hits if matched.
                String statisticsSectionName = Support.getString("TABP_STATISTICS");
                path[pathCount - 1] = statisticsSectionName;
                SAUser.SQLRemoteStatistic[] statistics = SAUser.SQLRemoteStatistic.values();
                for (SAUser.SQLRemoteStatistic statistic : statistics) {
                    displayName = statistic.getLocalizedName();
                    if (searchPattern.matcher(displayName).find()) {
                        extLoginType = SQLRemoteUserSetTC.TYPE_SRSTAT;
                        searchHits.add(new SQLAnySearchHit(
                            SQLRemoteUserSetTC.ICON_SRSTAT,
                            displayName,
                            extLoginType,
                            path.clone(),
                            provider,
                            primaryKey,
                            statisticsSectionName,
                            true));
                    }
                }
            }
        } catch (SAException ae) {
            Support.handleSAException(ae);
        }

        //  Build and return the array of search hits.
        return searchHits.toArray(new SCSearchHit[searchHits.size()]);
    }
}
