package welredex.sa.plugin;

import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDetailsContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetEvent;

import welredex.sa.SADatabase;
import welredex.sa.SADirectoryServer;
import welredex.sa.SAException;
import welredex.sa.SAExternalLogin;
import welredex.sa.SAExternalLoginSet;
import welredex.sa.SARemoteServer;
import welredex.sa.SAUser;
import welredex.sa.plugin.wizards.DirectoryServerWizard;
import welredex.sa.plugin.wizards.ExternalLoginWizard;
import welredex.sa.plugin.wizards.RemoteServerWizard;
import welredex.sa.plugin.wizards.RoleWizard;
import welredex.sa.plugin.wizards.UserWizard;

import java.util.Enumeration;

import javax.swing.JFrame;

public class ExternalLoginSetDC extends SQLAnyBaseDetailsContainer {

    /* Public Classes, Interfaces, Types, etc. **************************************************/

    /** Address the fact that this class is used for many different container types. */
    public static enum ContainerType {
        /** This type indicates that the container represents a set of external logins that apply to a remote server. */
        REMSERVER,
        /** This type indicates that the container represents a set of external logins that apply to a directory access server. */
        DIRSERVER,
        /** This type indicates that the container represents a set of external logins to which a user/group/remote user/role applies. */
        USER
    }

    /* Protected Fields ************************************************************************/

    protected ContainerType _containerType;
    protected RemoteServerTC _remoteServerTC;
    protected DirectoryServerTC _directoryServerTC;
    protected UserRoleTC _userRoleTC;  // do not confuse with RoleTC!
    protected UserGroupTC _userGroupTC;
    protected DatabaseTC _databaseTC;
    protected SADatabase _database;
    protected SAExternalLoginSet _externalLoginSet;
    protected SARemoteServer _remoteServer;
    protected SADirectoryServer _directoryServer;
    protected SAUser _user;

    /* Construction ****************************************************************************/

    /**
     * This constructor is used when the container type is REMSERVER.
     */
    public ExternalLoginSetDC(final RemoteServerTC tc) {
        // The set passed to super is the database-wide one, not one limited to this server.
        // Filtering by owner is done later in _isMemberOfSet().
        super(Support.getString("TABP_EXTERNAL_LOGINS"), tc, tc.getRemoteServer().getDatabase().getExternalLoginSet());

        _containerType = ContainerType.REMSERVER;
        _remoteServerTC = tc;
        _databaseTC = _remoteServerTC.getRemoteServerSetTC().getDatabaseTC();
        _database = _databaseTC.getDatabase();
        _externalLoginSet = _database.getExternalLoginSet();
        _remoteServer = _remoteServerTC.getRemoteServer();

        // The prefix includes the container type, so each of the three layouts keeps its own saved
        // column settings under Support's profile.
        setProfileKeyPrefix(getClass().getName() + '.' + _containerType.toString());

        // The numbers after the strings (4, 5, 6) are the column indexes the item shows. {4, 6}
        // appear to be the columns offered for sorting, and 4 the default sort column. The USER
        // layout uses 1 to 3 for server columns instead.
        setHeadingInfo(new SQLAnyHeader[] {
                SQLAnyHeader.getInstance(Support.getString("EXTLOGIN_TABP_SORT_MENU_USER"), Support.getString("EXTLOGIN_TABP_TBLH_ABRV_USER"), 4, 150),
                SQLAnyHeader.getInstance(Support.getString("EXTLOGIN_TABP_SORT_MENU_USER_ID"), Support.getString("EXTLOGIN_TABP_TBLH_ABRV_USER_ID"), 5, 50, true),
                SQLAnyHeader.getInstance(Support.getString("EXTLOGIN_TABP_SORT_MENU_LOGIN_NAME"), Support.getString("EXTLOGIN_TABP_TBLH_ABRV_LOGIN_NAME"), 6, 150)
        }, new int[] {4, 6}, 4);
    }

    /**
     * This constructor is used when the container type is DIRSERVER.
     */
    public ExternalLoginSetDC(final DirectoryServerTC tc) {
        super(Support.getString("TABP_EXTERNAL_LOGINS"), tc, tc.getDirectoryServer().getDatabase().getExternalLoginSet());

        _containerType = ContainerType.DIRSERVER;
        _directoryServerTC = tc;
        _databaseTC = _directoryServerTC.getDirectoryServerSetTC().getDatabaseTC();
        _database = _databaseTC.getDatabase();
        _externalLoginSet = _database.getExternalLoginSet();
        _directoryServer = _directoryServerTC.getDirectoryServer();

        // Must run before setHeadingInfo() so the headings are looked up under the DIRSERVER key.
        setProfileKeyPrefix(getClass().getName() + '.' + _containerType.toString());

        // Only the user columns are shown; the server is given by the owning container.
        setHeadingInfo(new SQLAnyHeader[] {
                SQLAnyHeader.getInstance(Support.getString("EXTLOGIN_TABP_SORT_MENU_USER"), Support.getString("EXTLOGIN_TABP_TBLH_ABRV_USER"), 4, 150),
                SQLAnyHeader.getInstance(Support.getString("EXTLOGIN_TABP_SORT_MENU_USER_ID"), Support.getString("EXTLOGIN_TABP_TBLH_ABRV_USER_ID"), 5, 50, true)
        }, new int[] {4}, 4);
    }

    /**
     * This constructor is used when the container type is USER and the owner is a user or role.
     */
    public ExternalLoginSetDC(final UserRoleTC tc) {
        super(Support.getString("TABP_EXTERNAL_LOGINS"), tc, tc.getUser().getDatabase().getExternalLoginSet());

        _containerType = ContainerType.USER;
        _userRoleTC = tc;
        _databaseTC = _userRoleTC.getDatabaseTC();
        _database = _databaseTC.getDatabase();
        _externalLoginSet = _database.getExternalLoginSet();
        _user = _userRoleTC.getUser();

        // Shared with the UserGroupTC constructor. _containerType must already be USER, because it
        // is part of the profile key.
        _initFromUserTC();
    }

    /**
     * This constructor is used when the container type is USER and the owner is a user or group.
     */
    public ExternalLoginSetDC(final UserGroupTC tc) {
        super(Support.getString("TABP_EXTERNAL_LOGINS"), tc, tc.getUser().getDatabase().getExternalLoginSet());

        _containerType = ContainerType.USER;
        _userGroupTC = tc;
        _databaseTC = _userGroupTC.getDatabaseTC();
        _database = _databaseTC.getDatabase();
        _externalLoginSet = _database.getExternalLoginSet();
        _user = _userGroupTC.getUser();

        _initFromUserTC();
    }

    /**
     * Called by the USER constructors to set up the profile key prefix and the headings.
     */
    protected void _initFromUserTC() {
        // This relies on _containerType being set by the caller. Calling it before that would
        // build the key from "null".
        setProfileKeyPrefix(getClass().getName() + '.' + _containerType.toString());

        // We do not show user name or id because they are given implicitly.
        setHeadingInfo(new SQLAnyHeader[] {
                SQLAnyHeader.getInstance(Support.getString("EXTLOGIN_TABP_SORT_MENU_SERVER"), Support.getString("EXTLOGIN_TABP_TBLH_ABRV_SERVER"), 1, 150),
                SQLAnyHeader.getInstance(Support.getString("EXTLOGIN_TABP_SORT_MENU_SERVER_ID"), Support.getString("EXTLOGIN_TABP_TBLH_ABRV_SERVER_ID"), 2, 50, true),
                SQLAnyHeader.getInstance(Support.getString("EXTLOGIN_TABP_SORT_MENU_SERVER_TYPE"), Support.getString("EXTLOGIN_TABP_TBLH_ABRV_SERVER_TYPE"), 3, 100),
                SQLAnyHeader.getInstance(Support.getString("EXTLOGIN_TABP_SORT_MENU_LOGIN_NAME"), Support.getString("EXTLOGIN_TABP_TBLH_ABRV_LOGIN_NAME"), 6, 150)
        }, new int[] {1, 3, 6}, 1);
    }

    /* Public Methods **************************************************************************/

    /**
     * Returns the container type of this class, indicating whether it represents a set of
     * external logins applicable to a remote server, directory access server, or user/group/
     * remote user/role.
     *
     * @return  the container type of this class
     */
    public ContainerType getContainerType() {
        return _containerType;
    }

    /**
     * Returns the remote server tree container that owns this container; null unless the
     * container type is REMSERVER.
     *
     * @return  the RemoteServerTC that owns this container
     */
    public RemoteServerTC getRemoteServerTC() {
        return _remoteServerTC;
    }

    /**
     * Returns the directory server tree container that owns this container; null unless the
     * container type is DIRSERVER.
     *
     * @return  the DirectoryServerTC that owns this container
     */
    public DirectoryServerTC getDirectoryServerTC() {
        return _directoryServerTC;
    }

    /**
     * Returns the user/role tree container that owns this container; asserts that the database
     * uses role-based security.
     *
     * @return  the UserRoleTC that owns this container
     */
    public UserRoleTC getUserRoleTC() {
        // Exactly one of _userRoleTC and _userGroupTC is set, depending on which USER constructor
        // ran. The other one, and this getter for REMSERVER or DIRSERVER containers, returns null.
        assert _database.isRoleBasedSecurityAvailable();
        return _userRoleTC;
    }

    /**
     * Returns the user/group tree container that owns this container; asserts that the database
     * does not use role-based security.
     *
     * @return  the UserGroupTC that owns this container
     */
    public UserGroupTC getUserGroupTC() {
        assert !_database.isRoleBasedSecurityAvailable();
        return _userGroupTC;
    }

    /**
     * Returns the database tree container that owns some ancestor of this container.
     *
     * @return  the DatabaseTC that owns some ancestor
     */
    public DatabaseTC getDatabaseTC() {
        return _databaseTC;
    }

    /**
     * Returns the SAExternalLoginSet represented by this container.
     *
     * @return  the SAExternalLoginSet represented by this container
     */
    public SAExternalLoginSet getExternalLoginSet() {
        return _externalLoginSet;
    }

    /* SQLAnyBaseDetailsContainer Overrides ***************************************************/

    /**
     * Override objectSetChanged so that changes to external login sets that do not apply to
     * this container will not be processed.
     */
    @Override
    public void objectSetChanged(final SQLAnySemanticObjectSetEvent e) {
        // Events can still arrive after releaseResources() has nulled the fields. Without this
        // check, _isMemberOfSet() would fail on the null container type.
        if (areResourcesReleased())
            return;

        // The event source is the database-wide external login set, so it carries logins owned by
        // every server and user. Only logins for this container's owner are passed on to the base
        // class.
        SAExternalLogin externalLogin = (SAExternalLogin)e.getObject();
        if (!_isMemberOfSet(externalLogin))
            return;

        super.objectSetChanged(e);
    }

    /* SCDetailsContainerImpl Overrides ********************************************************/

    /**
     * Open the container. The details pane shows the external logins associated with the
     * directory server, remote server, or user/group/remote user/role specified by the
     * container's target tree container.
     */
    public boolean open() {
        // A second open() must not add the items again, which would duplicate every row.
        if (isOpened()) {
            return true;
        }

        try {
            ExternalLoginI externalLoginItem;

            // The loop walks the whole database's logins and keeps only those owned by this
            // container's owner. An empty result leaves the pane empty but still reports success.
            SAExternalLogin[] filteredLogins = _externalLoginSet.getObjects().toArray(new SAExternalLogin[0]);
            for (SAExternalLogin externalLogin : filteredLogins) {
                if (!_isMemberOfSet(externalLogin))
                    continue;

                externalLoginItem = new ExternalLoginI(this, externalLogin);
                addItem(externalLoginItem);
            }

            return true;
        } catch (SAException e) {
            Support.handleSAException(e);
            return false;
        }
    }

    /**
     * Create and return an external login item for showing the given object in the details
     * pane of the details container.
     *
     * @param obj The external login to be wrapped in an item
     * @return a new external login item
     */
    @Override
    public ExternalLoginI getItemInstance(SQLAnySemanticObject obj) {
        return new ExternalLoginI(this, (SAExternalLogin)obj);
    }

    /* SCContainerImpl Overrides ***************************************************************/

    /**
     * Get the profile to be used for storing UI settings such as column widths.
     *
     * @return  Support's profile
     */
    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    /**
     * Get the menu to be used when creating details pane items. This menu will contain things
     * such as "New" and so forth rather than the context-sensitive items for the current
     * details pane selection.
     *
     * @return  a menu containing options for creating new items in the details pane; depends
     *          on the value of _containerType
     */
    public SCMenu getCreationMenu() {
        // The menu is built once and cached. Changes to the tree ancestry after the first call are
        // not reflected.
        if (_creationMenu != null)
            return _creationMenu;

        _creationMenu = new SQLAnyMenu();
        _creationMenu.addItem(new SQLAnyMenuItem(
                SAPluginCommand.NEW_EXTLOGIN.cmdId(),
                ExternalLoginSetTC.ICON_NEW_EXTLOGIN,
                Support.getString("EXTLOGIN_TABP_CREA_MENE_EXTERNAL_LOGIN"),
                Support.getString("CREA_MHNT_NEW_EXTERNAL_LOGIN")
        ));
        // A SQLAnyMenuItem made with no arguments renders as a separator.
        _creationMenu.addItem(new SQLAnyMenuItem());  // separator

        // the menu also contains an item for creating the kind of object that owns this
        // container's external logins
        switch (_containerType) {
            case REMSERVER:
                _creationMenu.addItem(new SQLAnyMenuItem(
                        SAPluginCommand.NEW_REMSERVER.cmdId(),
                        RemoteServerSetTC.ICON_NEW_REMSERVER,
                        Support.getString("EXTLOGIN_TABP_CREA_MENE_REMOTE_SERVER"),
                        Support.getString("CREA_MHNT_NEW_REMOTE_SERVER")
                ));
                break;
            case DIRSERVER:
                _creationMenu.addItem(new SQLAnyMenuItem(
                        SAPluginCommand.NEW_DIRSERVER.cmdId(),
                        DirectoryServerSetTC.ICON_NEW_DIRSERVER,
                        Support.getString("EXTLOGIN_TABP_CREA_MENE_DIRECTORY_ACCESS_SERVER"),
                        Support.getString("CREA_MHNT_NEW_DIRECTORY_ACCESS_SERVER")
                ));
                break;
            case USER:
                // The SQL Remote parent check must come first. A remote user may also have a
                // UserSetTC or UserGroupSetTC ancestor, and a later branch would then offer the
                // wrong creation item.
                if ((_userRoleTC != null && _userRoleTC.getParent() instanceof SQLRemoteUserSetTC)
                    || (_userGroupTC != null && _userGroupTC.getParent() instanceof SQLRemoteUserSetTC)) {
                    _creationMenu.addItem(new SQLAnyMenuItem(
                            SAPluginCommand.NEW_SRUSER.cmdId(),
                            SQLRemoteUserSetTC.ICON_NEW_SRUSER,
                            Support.getString("EXTLOGIN_TABP_CREA_MENE_SQL_REMOTE_USER"),
                            Support.getString("CREA_MHNT_NEW_SQL_REMOTE_USER")
                    ));
                }
                else if (_userRoleTC != null && _userRoleTC.getAncestor(UserSetTC.class) != null) {
                    _creationMenu.addItem(new SQLAnyMenuItem(
                            SAPluginCommand.NEW_USER.cmdId(),
                            UserSetTC.ICON_NEW_USER,
                            Support.getString("EXTLOGIN_TABP_CREA_MENE_USER"),
                            Support.getString("CREA_MHNT_NEW_USER")
                    ));
                }
                else if (_userRoleTC != null && _userRoleTC.getAncestor(RoleSetTC.class) != null) {
                    _creationMenu.addItem(new SQLAnyMenuItem(
                            SAPluginCommand.NEW_ROLE.cmdId(),
                            RoleSetTC.ICON_NEW_ROLE,
                            Support.getString("EXTLOGIN_TABP_CREA_MENE_ROLE"),
                            Support.getString("CREA_MHNT_NEW_ROLE")
                    ));
                }
                else if (_userGroupTC != null && _userGroupTC.getAncestor(UserGroupSetTC.class) != null) {
                    _creationMenu.addItem(new SQLAnyMenuItem(
                            SAPluginCommand.NEW_USER.cmdId(),
                            UserSetTC.ICON_NEW_USER,
                            Support.getString("EXTLOGIN_TABP_CREA_MENE_USER"),
                            Support.getString("CREA_MHNT_NEW_USER")
                    ));
                    _creationMenu.addItem(new SQLAnyMenuItem(
                            SAPluginCommand.NEW_GROUP.cmdId(),
                            UserGroupSetTC.ICON_NEW_GROUP,
                            Support.getString("EXTLOGIN_TABP_CREA_MENE_GROUP"),
                            Support.getString("CREA_MHNT_NEW_GROUP")
                    ));
                }
                else {
                    // Exactly one of the two tree containers is non-null in a USER container, so
                    // this picks whichever one exists for the message.
                    throw new AssertionError("Unexpected ancestor type: " + (_userRoleTC != null ? _userRoleTC : _userGroupTC).getFullDisplayName());
                }
                break;
            default:
                throw new AssertionError("Unexpected container type: " + _containerType);
        }

        return _creationMenu;
    }

    /**
     * Get the toolbar buttons to be used when creating details pane items. For more information,
     * refer to getCreationMenu above.
     *
     * @return  toolbar buttons for creating items in the details pane; depends on the value of
     *          _containerType
     */
    public SCToolBarButton[] getCreationToolBarButtons() {
        // The toolbar is cached like the creation menu, and it must apply the same branch order to
        // stay consistent with it.
        if (_creationToolBar != null)
            return _creationToolBar;

        // the toolbar contains a button for creating the kind of object that owns this
        // container's external logins, followed by a button for creating an external login
        switch (_containerType) {
            case REMSERVER:
                // A null entry in the button array marks a separator between the owner-type button
                // and the new-login button.
                _creationToolBar = new SQLAnyToolBarButton[] {
                        new SQLAnyToolBarButton(SAPluginCommand.NEW_REMSERVER.cmdId(), RemoteServerSetTC.ICON_NEW_REMSERVER, Support.getString("CREA_TTIP_NEW_REMOTE_SERVER")),
                        null,
                        new SQLAnyToolBarButton(SAPluginCommand.NEW_EXTLOGIN.cmdId(), ExternalLoginSetTC.ICON_NEW_EXTLOGIN, Support.getString("CREA_TTIP_NEW_EXTERNAL_LOGIN")),
                };
                break;
            case DIRSERVER:
                _creationToolBar = new SQLAnyToolBarButton[] {
                        new SQLAnyToolBarButton(SAPluginCommand.NEW_DIRSERVER.cmdId(), DirectoryServerSetTC.ICON_NEW_DIRSERVER, Support.getString("CREA_TTIP_NEW_DIRECTORY_ACCESS_SERVER")),
                        null,
                        new SQLAnyToolBarButton(SAPluginCommand.NEW_EXTLOGIN.cmdId(), ExternalLoginSetTC.ICON_NEW_EXTLOGIN, Support.getString("CREA_TTIP_NEW_EXTERNAL_LOGIN")),
                };
                break;
            case USER:
                if ((_userRoleTC != null && _userRoleTC.getParent() instanceof SQLRemoteUserSetTC)
                    || (_userGroupTC != null && _userGroupTC.getParent() instanceof SQLRemoteUserSetTC)) {
                    _creationToolBar = new SQLAnyToolBarButton[] {
                            new SQLAnyToolBarButton(SAPluginCommand.NEW_SRUSER.cmdId(), SQLRemoteUserSetTC.ICON_NEW_SRUSER, Support.getString("CREA_TTIP_NEW_SQL_REMOTE_USER")),
                            null,
                            new SQLAnyToolBarButton(SAPluginCommand.NEW_EXTLOGIN.cmdId(), ExternalLoginSetTC.ICON_NEW_EXTLOGIN, Support.getString("CREA_TTIP_NEW_EXTERNAL_LOGIN")),
                    };
                }
                else if (_userRoleTC != null && _userRoleTC.getAncestor(UserSetTC.class) != null) {
                    _creationToolBar = new SQLAnyToolBarButton[] {
                            new SQLAnyToolBarButton(SAPluginCommand.NEW_USER.cmdId(), UserSetTC.ICON_NEW_USER, Support.getString("CREA_TTIP_NEW_USER")),
                            null,
                            new SQLAnyToolBarButton(SAPluginCommand.NEW_EXTLOGIN.cmdId(), ExternalLoginSetTC.ICON_NEW_EXTLOGIN, Support.getString("CREA_TTIP_NEW_EXTERNAL_LOGIN")),
                    };
                }
                else if (_userRoleTC != null && _userRoleTC.getAncestor(RoleSetTC.class) != null) {
                    _creationToolBar = new SQLAnyToolBarButton[] {
                            new SQLAnyToolBarButton(SAPluginCommand.NEW_ROLE.cmdId(), RoleSetTC.ICON_NEW_ROLE, Support.getString("CREA_TTIP_NEW_ROLE")),
                            null,
                            new SQLAnyToolBarButton(SAPluginCommand.NEW_EXTLOGIN.cmdId(), ExternalLoginSetTC.ICON_NEW_EXTLOGIN, Support.getString("CREA_TTIP_NEW_EXTERNAL_LOGIN")),
                    };
                }
                else if (_userGroupTC != null && _userGroupTC.getAncestor(UserGroupSetTC.class) != null) {
                    // Under a user/group tree both NEW_USER and NEW_GROUP are offered, matching
                    // the creation menu.
                    _creationToolBar = new SQLAnyToolBarButton[] {
                            new SQLAnyToolBarButton(SAPluginCommand.NEW_USER.cmdId(), UserSetTC.ICON_NEW_USER, Support.getString("CREA_TTIP_NEW_USER")),
                            new SQLAnyToolBarButton(SAPluginCommand.NEW_GROUP.cmdId(), UserGroupSetTC.ICON_NEW_GROUP, Support.getString("CREA_TTIP_NEW_GROUP")),
                            null,
                            new SQLAnyToolBarButton(SAPluginCommand.NEW_EXTLOGIN.cmdId(), ExternalLoginSetTC.ICON_NEW_EXTLOGIN, Support.getString("CREA_TTIP_NEW_EXTERNAL_LOGIN")),
                    };
                }
                else {
                    throw new AssertionError("Unexpected ancestor type: " + (_userRoleTC != null ? _userRoleTC : _userGroupTC).getFullDisplayName());
                }
                break;
            default:
                throw new AssertionError("Unexpected container type: " + _containerType);
        }

        return _creationToolBar;
    }

    /* SCDetailsContainer Overrides ************************************************************/

    /**
     * Get notification of the given command and report insufficient privileges for it, if any.
     *
     * @param   f           the frame used for reporting
     * @param   command     the command being posted
     * @param   sel         the selected items
     * @param   flags       unused
     * @return  the result of reporting insufficient privileges for the command
     */
    public boolean onCommandNotification(JFrame f, int command, Enumeration sel, int flags) {
        // Returns whatever the command's reportInsufficientPrivileges() gives for the selection.
        // The framework uses this result before onCommand() runs.
        return SAPluginCommand.decode(command).reportInsufficientPrivileges(f, sel);
    }

    /**
     * If this details container understands the given command id, perform the command;
     * otherwise, pass it to the parent container.
     *
     * @param   f           the frame used as the owner of any dialog
     * @param   commandId   identifier assigned to some command
     * @param   sel         the selected items, passed on to the parent
     * @param   flags       passed on to the parent
     */
    public void onCommand(final JFrame f, final int commandId, final Enumeration sel, final int flags) {
        switch (SAPluginCommand.decode(commandId)) {
            case NEW_EXTLOGIN:
                ExternalLoginWizard.showDialog(f, this);
                break;
            case NEW_USER:
                // Under role-based security the user wizard needs the UserSetTC ancestor. This
                // assumes _userRoleTC is set, which the creation menu ensures by offering NEW_USER
                // only when such an ancestor exists. Otherwise the wizard is opened on the
                // database.
                if (_database.isRoleBasedSecurityAvailable())
                    UserWizard.showDialog(f, (UserSetTC)_userRoleTC.getAncestor(UserSetTC.class), SAUser.UserType.USER, (byte) 1);
                else
                    UserWizard.showDialog(f, _database, SAUser.UserType.USER, (byte) 1);
                break;
            case NEW_ROLE:
                // NEW_ROLE is only offered when _userRoleTC has a RoleSetTC ancestor, so neither
                // value is null here.
                RoleWizard.showDialog(f, (RoleSetTC)_userRoleTC.getAncestor(RoleSetTC.class));
                break;
            case NEW_GROUP:
                UserWizard.showDialog(f, _database, SAUser.UserType.GROUP, (byte) 1);
                break;
            case NEW_SRUSER:
                UserWizard.showDialog(f, _database, SAUser.UserType.REMOTE, (byte) 1);
                break;
            case NEW_REMSERVER:
                RemoteServerWizard.showDialog(f, _database, (byte) 1);
                break;
            case NEW_DIRSERVER:
                DirectoryServerWizard.showDialog(f, _database, (byte) 1);
                break;
            default:
                // we do not know how to handle this command; let the parent handle it
                getParent().onCommand(f, commandId, sel, flags);
                break;
        }
    }

    /**
     * Releases the resources held by this object.
     */
    @Override
    public void releaseResources() {
        // All references are dropped so the tree containers and database objects can be collected.
        // After this, methods that switch on _containerType or read _database will fail.
        _containerType = null;
        _remoteServerTC = null;
        _directoryServerTC = null;
        _userRoleTC = null;
        _userGroupTC = null;
        _databaseTC = null;
        _database = null;
        _externalLoginSet = null;
        _remoteServer = null;
        _directoryServer = null;
        _user = null;

        super.releaseResources();
    }

    /* Protected Methods ************************************************************************/

    protected boolean _isMemberOfSet(final SAExternalLogin externalLogin) {
        switch (_containerType) {
            case REMSERVER:
                return (externalLogin.getServerId() == _remoteServer.getServerId());
            case DIRSERVER:
                return (externalLogin.getServerId() == _directoryServer.getServerId());
            case USER:
                return (externalLogin.getUserId() == _user.getUserId());
        }

        // Reached only when _containerType is null, because the switch returns for every enum
        // constant. That happens after releaseResources(), so callers must check
        // areResourcesReleased() first, as objectSetChanged() does.
        throw new AssertionError("Unexpected container type: " + _containerType);
    }

} // ExternalLoginSetDC
