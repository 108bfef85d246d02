package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCSearchHit;
import com.sybase.central.SCSearchOption;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.plugin.DeleteObjectsDialog;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDetailsContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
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

import welredex.sa.SADatabase;
import welredex.sa.SADbspace;
import welredex.sa.SAException;
import welredex.sa.SAExternalLogin;
import welredex.sa.SAMembership;
import welredex.sa.SAPredefinedGroup;
import welredex.sa.SAProcedure;
import welredex.sa.SASQLRemoteSubscription;
import welredex.sa.SASequenceGenerator;
import welredex.sa.SATable;
import welredex.sa.SAUser;
import welredex.sa.SAUserSet;
import welredex.sa.SAUtils;
import welredex.sa.SAView;
import welredex.sa.plugin.dialogs.PublicationCreateSQLRemoteSubscriptionDialog;
import welredex.sa.plugin.dialogs.UserChangeToRemoteDialog;
import welredex.sa.plugin.dialogs.UserListDialog;
import welredex.sa.plugin.dialogs.UserOptionsDialog;
import welredex.sa.plugin.dialogs.UserRemoveMembersDialog;
import welredex.sa.plugin.permeditor.PermEditor;
import welredex.sa.plugin.properties.UserProperties;
import welredex.sa.plugin.wizards.ExtractDatabaseWizard;
import welredex.sa.plugin.wizards.UserWizard;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

public class UserGroupTC
extends SQLAnyBaseContainer
{
    /**
     * Icons for the create toolbar and/or popup menus
     */
    protected final static ImageIcon
        ICON_NEW_MEMBERS = SAUtils.getToolBarIcon( "newmembers" ),
        ICON_REMOVE_MEMBERS = SAUtils.getToolBarIcon( "removemembers" ),
        ICON_NEW_MEMBERSHIPS = SAUtils.getToolBarIcon( "newmemberships" ),
        ICON_REMOVE_MEMBERSHIPS = SAUtils.getToolBarIcon( "removememberships" );

    /**
     * The class names of everything that can be pasted directly into a user/group.
     */
    protected final static String[] PASTABLE_CLASS_NAMES =
    {
        "welredex.sa.plugin.TableTC",
        "welredex.sa.plugin.TableI",
        "welredex.sa.plugin.ViewTC",
        "welredex.sa.plugin.ViewI",
        "welredex.sa.plugin.ProcedureTC",
        "welredex.sa.plugin.ProcedureI",
        "welredex.sa.plugin.SequenceGeneratorTC",
        "welredex.sa.plugin.DbspaceTC",
        "welredex.sa.plugin.PublicationTC",
        "welredex.sa.plugin.UserGroupTC",
        "welredex.sa.plugin.MembershipI"
    };

    // Permission editor panels
    protected PermEditorPanel _tablePermEditorPanel;
    protected PermEditorPanel _viewPermEditorPanel;
    protected PermEditorPanel _procedurePermEditorPanel;
    protected PermEditorPanel _sequenceGeneratorPermEditorPanel;
    protected PermEditorPanel _dbspacePermEditorPanel;

    // Data container details support
    protected MembershipSetDC _membershipSetDC;
    protected ExternalLoginSetDC _externalLoginSetDC;
    protected SQLRemoteSubscriptionSetDC _sqlRemoteSubscriptionSetDC;
    protected SQLRemoteStatisticSetDC _statisticSetDC;

    /**
     * The DatabaseTC of the database owning the user or group.
     */
    protected DatabaseTC _databaseTC;

    /**
     * The user (or group as the case may be).
     */
    protected SAUser _user;

    /**
     * Database that owns user or group.
     */
    protected SADatabase _database;

    /**
     * User/Group constructor.
     */
    public UserGroupTC( SQLAnyBaseContainer parent, SAUser user )
    {
        // The user set is passed only when the user is already loaded. Otherwise the base
        // container gets null and no set is attached.
        super( user.getDisplayName(), user.isGroup(), parent, user,
                user.isLoaded()
                ? user.getDatabase().getUserSet()
                : null );

        // The parent is null only for duplicates made by _getDuplicateItem. In that case
        // _databaseTC stays null and no profile prefix or heading info is set.
        if ( parent != null )
            _databaseTC = (DatabaseTC)parent.getAncestor( DatabaseTC.class );
        _user = user;
        _database = user.getDatabase();

        if ( parent != null ) {
            // Set the profile key prefix
            setProfileKeyPrefix( _databaseTC.getUserGroupSetTC().getClass().getName() );

            // Set the header stuff
            setHeadingInfo(
                    UserGroupSetTC._getHeader(),
                    UserGroupSetTC._getDefaultHeaderIds(),
                    UserGroupSetTC._getDefaultSortedHeaderId() );
        }
    }

    /**
     * Returns the DatabaseTC of the database owning the user or group.
     */
    public DatabaseTC getDatabaseTC()
    {
        return _databaseTC;
    }

    /**
     * @return the SAUser associated with this UserGroupTC
     */
    public SAUser getUser()
    {
        return _user;
    }

    /**
     * Returns the table permission editor.
     */
    public PermEditorPanel getTablePermEditorPanel()
    {
        // Created on first request and cached until close() or releaseResources() clears it. The
        // next call then builds a fresh panel.
        if ( _tablePermEditorPanel != null )
            return _tablePermEditorPanel;
        else {
            _tablePermEditorPanel = PermEditorPanel.newInstance( this, PermEditor.EditorType.TABLES_FOR_USER_NO_LOAD_TRUNCATE );
            return _tablePermEditorPanel;
        }
    }

    /**
     * Returns the view permission editor.
     */
    public PermEditorPanel getViewPermEditorPanel()
    {
        // Created lazily and cached, like the table editor. close() and releaseResources() reset
        // it.
        if ( _viewPermEditorPanel != null )
            return _viewPermEditorPanel;
        else {
            _viewPermEditorPanel = PermEditorPanel.newInstance( this, PermEditor.EditorType.VIEWS_FOR_USER );
            return _viewPermEditorPanel;
        }
    }

    /**
     * Returns the procedure permission editor.
     */
    public PermEditorPanel getProcedurePermEditorPanel()
    {
        // Created lazily and cached, like the table editor. close() and releaseResources() reset
        // it.
        if ( _procedurePermEditorPanel != null )
            return _procedurePermEditorPanel;
        else {
            _procedurePermEditorPanel = PermEditorPanel.newInstance( this, PermEditor.EditorType.PROCS_FOR_USER );
            return _procedurePermEditorPanel;
        }
    }

    /**
     * Returns the sequence generator permission editor.
     */
    public PermEditorPanel getSequenceGeneratorPermEditorPanel()
    {
        // Created lazily and cached, like the table editor. close() and releaseResources() reset
        // it.
        if ( _sequenceGeneratorPermEditorPanel != null )
            return _sequenceGeneratorPermEditorPanel;
        else {
            _sequenceGeneratorPermEditorPanel = PermEditorPanel.newInstance( this, PermEditor.EditorType.SEQUENCEGENS_FOR_USER );
            return _sequenceGeneratorPermEditorPanel;
        }
    }

    /**
     * Returns the dbspace permission editor.
     */
    public PermEditorPanel getDbspacePermEditorPanel()
    {
        // Created lazily and cached, like the table editor. close() and releaseResources() reset
        // it.
        if ( _dbspacePermEditorPanel != null )
            return _dbspacePermEditorPanel;
        else {
            _dbspacePermEditorPanel = PermEditorPanel.newInstance( this, PermEditor.EditorType.DBSPACES_FOR_USER );
            return _dbspacePermEditorPanel;
        }
    }

    /**
     * Returns the currently selected permission editor.
     */
    public PermEditorPanel getSelectedPermEditorPanel()
    {
        // This returns the cached field and does not create a panel, so it can be null even when a
        // tab is selected. It is also null when no permission tab is selected; callers must check
        // for null.
        if ( PermEditorPanel.isUserTablePermissionsTabSelected() )
            return _tablePermEditorPanel;
        else if ( PermEditorPanel.isUserViewPermissionsTabSelected() )
            return _viewPermEditorPanel;
        else if ( PermEditorPanel.isUserProcedurePermissionsTabSelected() )
            return _procedurePermEditorPanel;
        else if ( PermEditorPanel.isUserSequenceGeneratorPermissionsTabSelected() )
            return _sequenceGeneratorPermEditorPanel;
        else if ( PermEditorPanel.isUserDbspacePermissionsTabSelected() )
            return _dbspacePermEditorPanel;
        else
            return null;
    }

    /**
     * Returns the membership data container.
     */
    public MembershipSetDC getMembershipSetDC()
    {
        // Created lazily and released in close() and releaseResources().
        if ( _membershipSetDC != null )
            return _membershipSetDC;
        else {
            _membershipSetDC = new MembershipSetDC( this );
            return _membershipSetDC;
        }
    }

    /**
     * Returns the external login data container.
     */
    public ExternalLoginSetDC getExternalLoginSetDC()
    {
        // Created lazily and released in close() and releaseResources().
        if ( _externalLoginSetDC != null )
            return _externalLoginSetDC;
        else {
            _externalLoginSetDC = new ExternalLoginSetDC( this );
            return _externalLoginSetDC;
        }
    }

    /**
     * Returns the SQL Remote data container.
     */
    public SQLRemoteSubscriptionSetDC getSQLRemoteSubscriptionSetDC()
    {
        // Created lazily and released in close() and releaseResources().
        if ( _sqlRemoteSubscriptionSetDC != null )
            return _sqlRemoteSubscriptionSetDC;
        else {
            _sqlRemoteSubscriptionSetDC = new SQLRemoteSubscriptionSetDC( this );
            return _sqlRemoteSubscriptionSetDC;
        }
    }

    /**
     * Returns the statistic data container for this item.
     */
    public SQLRemoteStatisticSetDC getStatisticSetDC()
    {
        // Created lazily and released in close() and releaseResources().
        if ( _statisticSetDC != null )
            return _statisticSetDC;
        else {
            _statisticSetDC = new SQLRemoteStatisticSetDC( this );
            return _statisticSetDC;
        }
    }

    /**
     * User or membership set change notification.
     */
    public void objectSetChanged( SQLAnySemanticObjectSetEvent event )
    {
        // Events may still arrive after release, when _user is null. Returning here keeps the
        // membership check from failing on null.
        if ( areResourcesReleased() )
            return;

        // Get the added or removed object
        SQLAnySemanticObject object = event.getObject();

        // Be sure it is a member
        if ( !_isMemberOfSet( object ) )
            return;

        // Get the type of change
        SQLAnySemanticObjectSetEvent.EventType eventType = event.getEventType();

        // Current model object's and item's key
        long key;

        // Branch by the type of object
        if ( object instanceof SAUser ) {
            // Users are keyed by user id.
            SAUser user = (SAUser)object;
            key = user.getUserId();
            // The lookup happens before the switch, so each case can check that the item exists or
            // is absent as it expects.
            UserGroupTC item = (UserGroupTC)findItemByKey( key );

            switch ( eventType ) {
                case ADD:
                    // User should be added but they're not
                    assert item == null
                            : "ADD: Item for user \"" + user.getName() + "\" (" + key + ") already exists";

                    // Create a new item
                    item = getItemInstance( user );
                    // getItemInstance returns null only when looking up a membership's user fails,
                    // which cannot happen for a plain SAUser.
                    assert item != null : "ADD: Null item returned by getItemInstance()";

                    // The two flags are passed to the base container unchanged.
                    addItem( item, true, false );
                    break;

                case CHANGE:
                    // User should exist but they don't
                    assert item != null : "CHANGE: Item for user \"" + user.getName() + "\" (" + key + ") does not exist";

                    // Update the content of the pane
                    redisplayItem( item );
                    // Update their details panel
                    item.refresh();
                    // CHANGE is handled only for users.
                    break;

                case REMOVE:
                assert item != null : "REMOVE: Item for user \"" + user.getName() + "\" (" + key + ") does not exist";

                // Remove the item and select the first one
                removeItem( item );
                break;

default:
            throw new AssertionError( "Unexpected event type: " + eventType );
            }
        } else if ( object instanceof SAMembership ) {
            SAMembership membership = (SAMembership)object;
            // Memberships are keyed by member id, so their items share the key space with user
            // items.
            key = membership.getMemberId();
            UserGroupTC item = (UserGroupTC)findItemByKey( key );

            // A membership has no CHANGE case; anything other than ADD or REMOVE reaches the
            // AssertionError.
            switch ( eventType ) {
                case ADD:
                // User should be added but they're not
                assert item == null
                        : "ADD: Item for user \"" + membership.getMemberName() + "\" (" + key + ") already exists";

                // Create a new item
                item = getItemInstance( membership );
                assert item != null : "ADD: Null item returned by getItemInstance()";

                addItem( item, true, false );
                break;

                case REMOVE:
                assert item != null : "REMOVE: Item for user \"" + membership.getMemberName() + "\" (" + key + ") does not exist";

                // Remove the item and select the first one
                removeItem( item );
                break;

                default:
                throw new AssertionError( "Unexpected event type: " + eventType );
            }

        } else
            throw new IllegalArgumentException( "Unexpected object type: " + object.getClass().getName() );
    }

    /**
     * Opens this item.
     * @return  true if successfully opened
     */
    public boolean open()
    {
        // If this user/group isn't a group, don't bother trying open anything
        // because there will never be anything to open
        if ( !_user.isGroup() )
            return true;

        // Avoid re-opening
        if ( isOpened() )
            return true;

        // Members are stored as names, so each one is resolved through the database's user set.
        SAUserSet userSet = _database.getUserSet();
        // If the lookup fails partway, the items added so far stay and false is returned.
        try {
            // Populate the group members
            for ( String name : _user.getMembers() ) {
                SAUser user = userSet.getObjectByName( name );
                assert user != null : "User \"" + name + "\" not found in SAUserSet";
                // Each member gets a child UserGroupTC whose parent is this group. _removeMembers
                // relies on that parent link to find the group.
                addItem( new UserGroupTC( this, user ) );
            }

        } catch ( SAException e ) {
            // The error is reported here, so callers only see the false result.
            Support.handleSAException( e );
            return false;
        }

        return true;
    }

    /**
     * Returns a new Item for the provided object.
     */
    public UserGroupTC getItemInstance( SQLAnySemanticObject o )
    {
        // Get the user associated with the object
        SAUser user = null;
        // Only SAUser and SAMembership are accepted; any other type raises AssertionError.
        if ( o instanceof SAUser )
            user = (SAUser)o;
        else if ( o instanceof SAMembership ) {
            SAMembership membership = (SAMembership)o;
            try {
                // The member is resolved by name. On failure the error is reported and null is
                // returned.
                user = _database.getUserSet().getObjectByName( membership.getMemberName() );
                assert user != null : "User \"" + membership.getMemberName() + "\" not found in SAUserSet";
            } catch ( SAException e ) {
                Support.handleSAException( e );
                return null;
            }
        } else
            throw new AssertionError( "Unexpected object type: " + o.getClass().getName() );

        // Return the new item
        return new UserGroupTC( this, user );
    }

    /**
     * Returns the plugin support's SCProfile.
     */
    public SCProfile getSCProfile()
    {
        // All instances share the plugin-wide profile.
        return Support.getProfile();
    }

    /**
     * @see SCItem.onNotify
     */
    public boolean onNotify( JFrame frame, int notification, Enumeration items, int parameter )
    {
        // Branch by type of notification
        switch ( notification ) {
            // If the tree item is being opened...
            case 100:
                // ...determine if it is already open
                boolean isOpened = isOpened();

                // Let the parent opened the items
                boolean state
                    = super.onNotify( frame, notification, items, parameter );

                // If it wasn't previously open but now sucessfully open, and it
                // is connected to a database, register for SADatabase notifications
                if ( state == true && !isOpened && _database != null )
                    _database.getMembershipSet().addObjectSetListener( this );

                // Return the result of the super class' action
                return state;

              // Each live, active permission editor can refuse losing focus. The first refusal
              // stops the notification here and returns false, so later editors are not asked.
              case 204:
              case 206:
                if ( _tablePermEditorPanel != null && !_tablePermEditorPanel.areResourcesReleased() &&
                                    _tablePermEditorPanel.isActive() && !_tablePermEditorPanel.onKillActiveNotification() )
                    return false;
                if ( _viewPermEditorPanel != null && !_viewPermEditorPanel.areResourcesReleased() &&
                                    _viewPermEditorPanel.isActive() && !_viewPermEditorPanel.onKillActiveNotification() )
                    return false;
                if ( _procedurePermEditorPanel != null && !_procedurePermEditorPanel.areResourcesReleased() &&
                                    _procedurePermEditorPanel.isActive() && !_procedurePermEditorPanel.onKillActiveNotification() )
                    return false;
                if ( _sequenceGeneratorPermEditorPanel != null && !_sequenceGeneratorPermEditorPanel.areResourcesReleased() &&
                                    _sequenceGeneratorPermEditorPanel.isActive() && !_sequenceGeneratorPermEditorPanel.onKillActiveNotification() )
                    return false;
                if ( _dbspacePermEditorPanel != null && !_dbspacePermEditorPanel.areResourcesReleased() &&
                                    _dbspacePermEditorPanel.isActive() && !_dbspacePermEditorPanel.onKillActiveNotification() )
                    return false;

                // If this is a kill active cancel, then update our database's UG set
              if ( notification == 206 ) {
                  // After a cancel only the database's set is refreshed. false is returned on
                  // purpose so that nothing is closed.
                  _databaseTC.refresh();
                  return false; // only want to refresh, do not want to close anything even if refresh fails
              }

                // Fall through to perform the super-class notification
                default:
                // Any other notification, and 204 after all the editors agree, goes to the
                // superclass.
                break;
        }

        // Perform super-class notification
        return super.onNotify( frame, notification, items, parameter );
    }

    /**
     * Closes this User/Group item.
     */
    public void close()
    {
        // Make sure the user is opened and its database is connected
        if ( isOpened() && _database != null && _database.isConnected() )
            // Deregister for membership changes
            _database.getMembershipSet().removeObjectSetListener( this );

        // Destroy the various items
        if ( _tablePermEditorPanel != null )
            _tablePermEditorPanel.destroy();
        // Each panel is destroyed before its reference is cleared below. Clearing first would
        // leave the panel undestroyed.
        if ( _viewPermEditorPanel != null )
            _viewPermEditorPanel.destroy();
        if ( _procedurePermEditorPanel != null )
            _procedurePermEditorPanel.destroy();
        if ( _sequenceGeneratorPermEditorPanel != null )
            _sequenceGeneratorPermEditorPanel.destroy();
        if ( _dbspacePermEditorPanel != null )
            _dbspacePermEditorPanel.destroy();

        // Release data container details support
        if ( _membershipSetDC != null )
            _membershipSetDC.releaseResources();
        // Releases the container's resources; the field is cleared afterwards.
        if ( _externalLoginSetDC != null )
            _externalLoginSetDC.releaseResources();
        if ( _sqlRemoteSubscriptionSetDC != null )
            _sqlRemoteSubscriptionSetDC.releaseResources();
        if ( _statisticSetDC != null )
            _statisticSetDC.releaseResources();

        // Drop references to those objects which no longer have to be held by the client
        _tablePermEditorPanel = null;
        // With the fields cleared, the lazy getters will build new instances if the item is
        // reopened.
        _viewPermEditorPanel = null;
        _procedurePermEditorPanel = null;
        _sequenceGeneratorPermEditorPanel = null;
        _dbspacePermEditorPanel = null;
        _membershipSetDC = null;
        _externalLoginSetDC = null;
        _sqlRemoteSubscriptionSetDC = null;
        _statisticSetDC = null;

        // Perform superclass action
        super.close();
    }

    /**
     * Returns the menu to be displayed to allow users to create new
     * objects.
     */
    public SCMenu getCreationMenu()
    {
        // Determine what's selected
        boolean permsSelected = PermEditorPanel.isUserPermissionsTabSelected();

        // Create a new menu
        _creationMenu = new SQLAnyMenu();

        // Build it based on what's selected.
        if ( Support.isDetailsTabSelected( Support.getString( "TABP_MEMBERS" ) ) ) {
            // Have to add the members themselves
            _creationMenu.addItem( new SQLAnyMenuItem(
                    SAPluginCommand.NEW_MEMBERS.cmdId(),
                    ICON_NEW_MEMBERS,
                    Support.getString( "MEMBER_TABP_CREA_MENE_MEMBERS" ), Support.getString( "CREA_MHNT_NEW_MEMBERS" ) ) );
            // Add a separator
            _creationMenu.addItem( new SQLAnyMenuItem() );
        } else if ( permsSelected ) {
            // Select string resource for the menu description of the menu item to create a permission
            String mhntId;
            // When no specific permission tab matches, this falls through to the dbspace hint.
            // That hint is the default.
            if ( PermEditorPanel.isUserTablePermissionsTabSelected() )
                mhntId = "CREA_MHNT_NEW_PERMISSIONS_TABLES_TO_USER_OR_GROUP";
            else if ( PermEditorPanel.isUserViewPermissionsTabSelected() )
                mhntId = "CREA_MHNT_NEW_PERMISSIONS_VIEWS_TO_USER_OR_GROUP";
            else if ( PermEditorPanel.isUserProcedurePermissionsTabSelected() )
                mhntId = "CREA_MHNT_NEW_PERMISSIONS_PROCS_TO_USER_OR_GROUP";
            else if ( PermEditorPanel.isUserSequenceGeneratorPermissionsTabSelected() )
                mhntId = "CREA_MHNT_NEW_PERMISSIONS_SEQUENCEGENS_TO_USER_OR_GROUP";
            else
                mhntId = "CREA_MHNT_NEW_PERMISSIONS_DBSPACES_TO_USER_OR_GROUP";

            // Adds the shortcut-N accelerator for creating a permission while a permission tab is
            // active.
            _creationMenu.addItem( new SQLAnyMenuItem(
                    SAPluginCommand.NEW_PERMS.cmdId(),
                    PermEditorPanel.ICON_NEW_PERMISSIONS,
                    Support.getString( "PERM_TABP_CREA_MENE_PERMISSIONS_USER" ), Support.getString( mhntId ),
                    KeyStroke.getKeyStroke( KeyEvent.VK_N, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() ) ) );
            // Add a separator
            _creationMenu.addItem( new SQLAnyMenuItem() );
        }

        // Add the remaining items
        if ( getParent() instanceof SQLRemoteUserSetTC ) {
            // Under the SQL Remote user set, only remote-user creation is offered. Plain user and
            // group creation are left out.
            _creationMenu.addItem( new SQLAnyMenuItem(
                    SAPluginCommand.NEW_SRUSER.cmdId(),
                    SQLRemoteUserSetTC.ICON_NEW_SRUSER,
                    Support.getString( "PERM_TABP_CREA_MENE_SQL_REMOTE_USER" ), Support.getString( "CREA_MHNT_NEW_SQL_REMOTE_USER" ) ) );
        } else {
            // The label key depends on whether the permissions tab or the members tab is showing.
            _creationMenu.addItem( new SQLAnyMenuItem(
                    SAPluginCommand.NEW_USER.cmdId(),
                    UserSetTC.ICON_NEW_USER,
                    Support.getString( permsSelected ? "PERM_TABP_CREA_MENE_USER" : "MEMBER_TABP_CREA_MENE_USER" ), Support.getString( "CREA_MHNT_NEW_USER" ) ) );

            _creationMenu.addItem( new SQLAnyMenuItem(
                    SAPluginCommand.NEW_GROUP.cmdId(),
                    UserGroupSetTC.ICON_NEW_GROUP,
                    Support.getString( permsSelected ? "PERM_TABP_CREA_MENE_GROUP" : "MEMBER_TABP_CREA_MENE_GROUP" ), Support.getString( "CREA_MHNT_NEW_GROUP" ) ) );
        }

        // Return it
        return _creationMenu;
    }

    /**
     * Returns the project's creation toolbar buttons specialized for the
     * username and groups set.
     */
    public SCToolBarButton[] getCreationToolBarButtons()
    {
        // Build the array
        List<SCToolBarButton> buttonList = new ArrayList<SCToolBarButton>();
        // The choice of buttons matches getCreationMenu, so the toolbar and the menu offer the
        // same commands.
        if ( getParent() instanceof SQLRemoteUserSetTC ) {
            buttonList.add( new SQLAnyToolBarButton(
                    SAPluginCommand.NEW_SRUSER.cmdId(), SQLRemoteUserSetTC.ICON_NEW_SRUSER,
                    Support.getString( "CREA_TTIP_NEW_SQL_REMOTE_USER" ) ) );
        } else {
            buttonList.add( new SQLAnyToolBarButton(
                    SAPluginCommand.NEW_USER.cmdId(), UserSetTC.ICON_NEW_USER,
                    Support.getString( "CREA_TTIP_NEW_USER" ) ) );
            buttonList.add( new SQLAnyToolBarButton(
                    SAPluginCommand.NEW_GROUP.cmdId(), UserGroupSetTC.ICON_NEW_GROUP,
                    Support.getString( "CREA_TTIP_NEW_GROUP" ) ) );
        }

        // If the permissions view is selected, add a perms button
        if ( PermEditorPanel.isUserPermissionsTabSelected() ) {
            // A null entry stands for a separator in the toolbar array.
            buttonList.add( null ); // Add a separator
            buttonList.add( new SQLAnyToolBarButton(
                    SAPluginCommand.NEW_PERMS.cmdId(), PermEditorPanel.ICON_NEW_PERMISSIONS,
                    Support.getString( "CREA_TTIP_NEW_PERMISSIONS" ) ) );
        }

        // Return the toolbar buttons
        return buttonList.toArray( new SCToolBarButton[ buttonList.size() ] );
    }

    /**
     * Returns the context presentation toolbar buttons.
     */
    public SCToolBarButton[] getContextToolBarButtons()
    {
        // Build an array containing the context menu buttons
        return new SCToolBarButton[]
                                   {
                new SQLAnyToolBarButton(
                        SAPluginCommand.NEW_MEMBERS.cmdId(),
                        ICON_NEW_MEMBERS,
                        Support.getString( "CREA_TTIP_NEW_MEMBERS" ) ),
                new SQLAnyToolBarButton(
                        SAPluginCommand.USER_REMOVE_MEMBERS.cmdId(),
                        ICON_REMOVE_MEMBERS,
                        Support.getString( "USER_CTXT_TTIP_REMOVE_MEMBERS" ) )
                                   };
    }

    /**
     * Returns user/group details panels.
     */
    public Object[] getDetailsPanels( JFrame frame )
    {
        // Don't create panels if they exist
        if ( _detailsPanels != null )
            return _detailsPanels;

        // Create a list to contain detail panels
        List<Object> detailsList = new ArrayList<Object>();

        // If this is a group, add the "members" panel
        if ( _user.isGroup() )
            detailsList.add(
                    Support.createDetailsListPanel(
                            Support.getString( "TABP_MEMBERS" ) ) );

        // Add the base list of details panels
        detailsList.add( Support.createDetailsListPanel(
                Support.getString( "TABP_MEMBERSHIPS" ), getMembershipSetDC() ) );

        // If this user/group is a predefined permissions grantee or a permissions
        // grantee candidate then add the permissions tabs.
        if ( _user.isPredefinedPermGrantee() || _user.isPermGranteeCandidate() ) {
            // Add the permissions panels
            detailsList.add( getTablePermEditorPanel() );
            // The permission panels are added in a fixed order: tables, views, procedures,
            // sequence generators, dbspaces.
            detailsList.add( getViewPermEditorPanel() );
            detailsList.add( getProcedurePermEditorPanel() );
            detailsList.add( getSequenceGeneratorPermEditorPanel() );
            detailsList.add( getDbspacePermEditorPanel() );
        }

        // Add the external login panel
        if (    _database.getServer().isRemoteDataAccessSupported() &&
                _user.isExternalLoginCandidate() &&
                !_databaseTC.isFiltered( Filters.ObjectType.EXTLOGIN ) )
            detailsList.add(
                    Support.createDetailsListPanel(
                            Support.getString( "TABP_EXTERNAL_LOGINS" ),
                            getExternalLoginSetDC() ) );

        // Add the SQL Remote panels if this is eligible user/group
        if ( _user.isRemote() || _user.isConsolidated() ) {
            // The subscriptions panel can be filtered out; the statistics panel is always shown
            // for remote or consolidated users.
            if ( !_databaseTC.isFiltered( Filters.ObjectType.SRSUB ) )
                detailsList.add(
                        Support.createDetailsListPanel(
                                Support.getString( "TABP_SQL_REMOTE_SUBSCRIPTIONS" ),
                                getSQLRemoteSubscriptionSetDC() ) );

            detailsList.add(
                    Support.createDetailsListPanel(
                            Support.getString( "TABP_STATISTICS" ),
                            getStatisticSetDC() ) );
        }

        // Build up the details panel array
        _detailsPanels = detailsList.toArray( new Object[ detailsList.size() ] );

        // Return the list of details panels
        return _detailsPanels;
    }

    /**
     * Returns user/group task list.
     */
    public SCTaskList[] getSCTaskLists()
    {
        // Determine which task lists to add and their expansion states
        int index = 0;
        // Each task list uses the next index into the saved expansion states. In DEBUG mode the
        // indexes are 0, 1 and 2; in DESIGN mode they are 0 and 1. Adding a mode or a list shifts
        // every later index.
        SQLAnyTaskList debugTL, connectedDatabasesTL, otherTL;
        switch ( ModeManager.getMode() ) {
            case DESIGN:
                debugTL = null;
                break;
            case DEBUG:
                debugTL = DatabaseTC.getDebugTaskList();
                debugTL.setExpanded( getTaskListExpansionState( index++ ) );
                break;
            default:
                throw new AssertionError( "Unexpected mode: " + ModeManager.getMode() );
        }
        // The index is incremented after each read, so the order of these calls fixes which saved
        // state each list gets.
        connectedDatabasesTL = Support.getConnectedDatabasesTaskList( getTaskListExpansionState( index++ ), _database );
        otherTL = Support.getOtherTaskList(
                getTaskListExpansionState( index++ ),
                new SQLAnyTaskItem(
                        SAPluginCommand.WORK_WITH_ANOTHER_USER_OR_GROUP.cmdId(),
                        SAUtils.getTaskIcon( "user" ),
                        Support.getString( "TASK_WORK_WITH_USER_OR_GROUP" ) ),
                        _database,
                        new SQLAnyTaskItem(
                                SAPluginCommand.HELP_ON_USERS.cmdId(),
                                SAUtils.getMiscIcon( "help16" ),
                                Support.getString( "TASK_HELP_ON_USERS" ) ),
                                new SQLAnyTaskItem(
                                        SAPluginCommand.HELP_ON_GROUPS.cmdId(),
                                        SAUtils.getMiscIcon( "help16" ),
                                        Support.getString( "TASK_HELP_ON_GROUPS" ) ) );

        // Build the task list array
        if ( debugTL != null )
            return new SCTaskList[] {
                debugTL,
                connectedDatabasesTL,
                otherTL
            };
        else
            return new SCTaskList[] {
                connectedDatabasesTL,
                otherTL
            };
    }

    /**
     * Returns the large image for this Item.
     * @return  _user's large icon
     */
    public Icon getLargeImage()
    {
        // Uses the large icon from _user.
        return _user.getLargeIcon();
    }

    /**
     * Deletes the specified items.
     */
    public void deleteItems( final JFrame frame, final ArrayList items, final boolean confirm )
    {
        // Called from the container interface, this always asks for confirmation.
        _deleteUsers( frame, items, confirm );
    }

    /**
     * Returns true if the items can be pasted into this user/group.
     */
    public boolean isPastable( Object returnItem, boolean sameClass )
    {
        // The sameClass flag is ignored; pasting depends only on the item type and this user.
        return _isPastable( _user, returnItem );
    }

    /**
     * Returns true if the items were pasted into this user/group.
     */
    public boolean pasteItem(
            JFrame frame, Object item, int pasteType, int dataLocation, final OutputParm<SQLAnySemanticObject> objectPtr )
    {
        // pasteType and dataLocation are ignored; objectPtr receives the new member only when a
        // user or group is pasted.
        return _pasteItem( _user, frame, item, objectPtr );
    }

    /**
     * Returns the item's icon.
     * @return a user icon or group icon
     */
    public Icon getImage( boolean isLarge )
    {
        // isLarge is ignored; the same icon is returned for both sizes.
        return _user.getIcon();
    }

    /**
     * Returns the item's display type.
     */
    public String getSCItemType()
    {
        return _user.getDisplayType();
    }

    /**
     * Returns the item's display name.
     */
    public String getDisplayName( int headerId )
    {
        // Delegates to the shared static helper so the same header mapping is used for every item.
        return _getDisplayName( _user, headerId );
    }

    /**
     * Returns the context menu.
     */
    public SCMenu getContextMenu( boolean allItemsSameClass, Enumeration returnList )
    {
        return _getContextMenu( this, _user, allItemsSameClass, returnList );
    }

    /**
     * Returns enabled task command IDs.
     */
    public int[] getEnabledContextCmdIds()
    {
        return _getEnabledContextCmdIds( this, _user );
    }

    /**
     * Queries the provider to determine which viewer toolbar buttons should be enabled.
     */
    public int getEnabledViewerToolBarButtons( Enumeration returnList )
    {
        return _getEnabledViewerToolBarButtons( this, _user, returnList );
    }

    /**
     * Returns true if a drop can occur on the user/group.
     */
    public int queryDropItems( int dropType, DataFlavor[] flavors, Enumeration returnList )
    {
        return _queryDropItems( this, returnList );
    }

    /**
     * Returns true if the specified command can be batched.
     */
    public boolean isOkToBatch( int cmdId )
    {
        // The batchable commands are listed in _isOkToBatch.
        return _isOkToBatch( cmdId );
    }

    /**
     * Returns a composite object representing the duplicate items.
     * @return  new user or group ready to be pasted.
     */
    public SCItem4 getDuplicateItem()
    {
        // Returns null if duplicating fails.
        return _getDuplicateItem( _user );
    }

    /**
     * Performs a command associated with the specified command ID.
     */
    public void onCommand( JFrame frame, int cmdId, Enumeration items, int modifiers )
    {
        _onCommand( this, _user, frame, cmdId, items, modifiers );
    }

    /**
     * Releases any allocated resources.
     */
    public void releaseResources()
    {
        // Destroy the various items
        if ( _tablePermEditorPanel != null )
            _tablePermEditorPanel.destroy();
        if ( _viewPermEditorPanel != null )
            _viewPermEditorPanel.destroy();
        if ( _procedurePermEditorPanel != null )
            _procedurePermEditorPanel.destroy();
        if ( _sequenceGeneratorPermEditorPanel != null )
            _sequenceGeneratorPermEditorPanel.destroy();
        if ( _dbspacePermEditorPanel != null )
            _dbspacePermEditorPanel.destroy();

        // Release resources associated with data container details support
        if ( _membershipSetDC != null )
            _membershipSetDC.releaseResources();
        if ( _externalLoginSetDC != null )
            _externalLoginSetDC.releaseResources();
        if ( _sqlRemoteSubscriptionSetDC != null )
            _sqlRemoteSubscriptionSetDC.releaseResources();
        if ( _statisticSetDC != null )
            _statisticSetDC.releaseResources();

        // No need for these references anymore. They'll be
        //re-allocated when necessary
        _tablePermEditorPanel = null;
        _viewPermEditorPanel = null;
        _procedurePermEditorPanel = null;
        _sequenceGeneratorPermEditorPanel = null;
        _dbspacePermEditorPanel = null;
        _membershipSetDC = null;
        _externalLoginSetDC = null;
        _sqlRemoteSubscriptionSetDC = null;
        _statisticSetDC = null;
        // _user and _database are cleared as well, so after this point any method that uses them
        // will fail. objectSetChanged guards against this with areResourcesReleased().
        _databaseTC = null;
        _user = null;
        _database = null;

        // Delegate to superclass
        super.releaseResources();
    }

    /**
     * Searches for the next instance of searchText within the object depending on
     * the search options and search headers.
     */
    public boolean search( String text, int[] options, String[] path, SCContainer container )
    {
        // See if item should be skipped
        if ( Connections.skipSearch( this ) )
            return true;

        // Add the search hits for this object and add them to the tab.
        Support.getViewerSupport().addSearchHits(
                _getSearchHits( text, options, path, container ) );

        // Signal that the search is complete.
        Support.getViewerSupport().searchComplete( this );

        // Return success
        return true;
    }

    /**
     * Returns the list of search parameters to be displayed when the user
     * does an object search.
     */
    public SCSearchOption[] getSCSearchOptions()
    {
        // Loads the dynamic search option set; _getSearchHits checks the same option before
        // searching statistics.
        return SQLAnySupport.loadSearchOptions(
                getSCProfile(),
                ProviderTC.SEARCH_OPTIONS_DYNAMIC );
    }

    /**
     * Returns the display name of the specified user.
     */
    static protected String _getDisplayName( SAUser user, int headerId )
    {
        // Header ids 0 to 24 match the headings set in the constructor. Any other id gives null.
        switch ( headerId ) {
            case 0:
                return user.getDisplayName();
            case 1:
                return user.getName();
            case 2:
                return String.valueOf( user.getUserId() );
            case 3:
                return String.valueOf( user.getObjectId() );
            case 4:
                return user.getDisplayType();
            case 5:
                return Support.getYesNoString( user.hasDBAAuthority() );
            case 6:
                return Support.getYesNoString( user.hasResourceAuthority() );
            case 7:
                return Support.getYesNoString( user.hasRemoteDBAAuthority() );
            case 8:
                return Support.getYesNoString( user.hasBackupAuthority() );
            case 9:
                return Support.getYesNoString( user.hasValidateAuthority() );
            case 10:
                return Support.getYesNoString( user.hasProfileAuthority() );
            case 11:
                return Support.getYesNoString( user.hasReadFileAuthority() );
            case 12:
                return Support.getYesNoString( user.hasReadClientFileAuthority() );
            case 13:
                return Support.getYesNoString( user.hasWriteClientFileAuthority() );
            case 14:
                return SQLAnyUtils.getDisplayTimestamp( user.getPasswordCreationTime(), false );
            case 15:
                return Support.getYesNoString( user.isPasswordExpired() );
            case 16:
                return user.getLoginPolicy();
            case 17:
                return SQLAnyUtils.toString( user.getLoginPolicyId() );
            case 18:
                return user.getDisplayLastLoginTime( false );
            case 19:
                return user.getDisplayFailedLoginAttempts();
            case 20:
                return user.getDisplayLocked();
            case 21:
                return user.getMessageType();
            case 22:
                return user.getAddress();
            case 23:
                return user.getDisplaySendTime();
            case 24:
                return SQLAnyUtils.compressWhitespace( user.getComment() );
            default:
                return null;
        }
    }

    /**
     * Returns a popup menu for the specified user.
     */
    static protected SCMenu _getContextMenu(
            final SQLAnyBaseItem baseItem, final SAUser user, final boolean singleTypeItem, final Enumeration returnList )
    {
        // Determine what is selected
        SQLAnyBaseContainer parent = baseItem.getParent();
        // Together, the parent and the details parent tell which view the item is shown in: the
        // set, a group's members, or memberships.
        SQLAnyBaseDetailsContainer detailsParent = baseItem.getDetailsParent();
        boolean isUserGroupItem = baseItem instanceof UserGroupTC;
        boolean isUserGroup = parent instanceof UserGroupSetTC;
        boolean isGroup = parent instanceof UserGroupTC;
        boolean isMembership = detailsParent instanceof MembershipSetDC;
        SADatabase database = user.getDatabase();
        SAUser.UserType type = user.getType();

        SQLAnyMenu menu = new SQLAnyMenu();

        // Add permission-related commands.
        if ( isUserGroupItem && !singleTypeItem && PermEditorPanel.isUserPermissionsTabSelected() ) {
            // These commands only apply to a single item
            menu.addItem( new SQLAnyMenuItem(
                    SAPluginCommand.PERMEDIT_SAVE.cmdId(),
                    Support.ICON_SAVE_TO_DB,
                    Support.getString( "USER_CTXT_MENU_SAVE" ), Support.getString( "PERMEDIT_CTXT_MHNT_SAVE" ),
                    KeyStroke.getKeyStroke( KeyEvent.VK_S, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() ) ) );
            // Save and revert are added only under the same condition as the other permission
            // commands above.
            menu.addItem( new SQLAnyMenuItem(
                    SAPluginCommand.PERMEDIT_REVERT.cmdId(), Support.getString( "USER_CTXT_MENU_REVERT" ),
                    Support.getString( "PERMEDIT_CTXT_MHNT_REVERT" ) ) );
            menu.addItem( new SQLAnyMenuItem() );
            // Show inherited is a toggle button
            SQLAnyMenuItem showInheritedItem = new SQLAnyMenuItem( 4,
                    SAPluginCommand.PERMEDIT_SHOW_INHERITED.cmdId(),
                    Support.getString( "USER_CTXT_MENU_SHOW_INHERITED" ), Support.getString( "PERMEDIT_CTXT_MHNT_SHOW_INHERITED" ) );
            // Show inherited is always added unchecked and disabled.
            showInheritedItem.setSelected( false );
            showInheritedItem.setEnabled( false );
            menu.addItem( showInheritedItem );
            // Show description is a toggle button
            SQLAnyMenuItem showDescriptionItem = new SQLAnyMenuItem( 4,
                    SAPluginCommand.PERMEDIT_SHOW_DESCRIPTION.cmdId(),
                    Support.getString( "USER_CTXT_MENU_SHOW_DESCRIPTION" ), Support.getString( "PERMEDIT_CTXT_MHNT_SHOW_DESCRIPTION" ) );
            // The description toggle reflects the editor's current state.
            showDescriptionItem.setSelected( PermEditorPanel.isShowingDescription() );
            menu.addItem( showDescriptionItem );
            menu.addItem( new SQLAnyMenuItem() );
        }

        // If the item is not in the users and groups set, offer a "Go to..." option
        if ( !isUserGroup ) {
            // Figure out the correct label
            switch ( type ) {
                // Every user type needs a case here; a new type reaches the AssertionError.
                case USER:
                    menu.addItem( new SQLAnyMenuItem(
                            SAPluginCommand.GO_TO_USERGROUP.cmdId(),
                            Support.getString( "USER_CTXT_MENU_GO_TO_USER" ),
                            Support.getString( "USER_CTXT_MHNT_GO_TO_USER_USERGROUP" ),
                            KeyStroke.getKeyStroke( KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() ) ) );
                    break;
                case GROUP:
                    menu.addItem( new SQLAnyMenuItem(
                            SAPluginCommand.GO_TO_USERGROUP.cmdId(),
                            Support.getString( "USER_CTXT_MENU_GO_TO_GROUP" ),
                            Support.getString( "USER_CTXT_MHNT_GO_TO_GROUP" ),
                            KeyStroke.getKeyStroke( KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() ) ) );
                    break;
                case PUBLISHER:
                    menu.addItem( new SQLAnyMenuItem(
                            SAPluginCommand.GO_TO_USERGROUP.cmdId(),
                            Support.getString( "USER_CTXT_MENU_GO_TO_PUBLISHER" ),
                            Support.getString( "USER_CTXT_MHNT_GO_TO_PUBLISHER_USERGROUP" ),
                            KeyStroke.getKeyStroke( KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() ) ) );
                    break;
                case REMOTE:
                    menu.addItem( new SQLAnyMenuItem(
                            SAPluginCommand.GO_TO_USERGROUP.cmdId(),
                            Support.getString( "USER_CTXT_MENU_GO_TO_REMOTE_USER" ),
                            Support.getString( "USER_CTXT_MHNT_GO_TO_REMOTE_USER_USERGROUP" ),
                            KeyStroke.getKeyStroke( KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() ) ) );
                    break;
                case CONSOLIDATED:
                    menu.addItem( new SQLAnyMenuItem(
                            SAPluginCommand.GO_TO_USERGROUP.cmdId(),
                            Support.getString( "USER_CTXT_MENU_GO_TO_CONSOLIDATED_USER" ),
                            Support.getString( "USER_CTXT_MHNT_GO_TO_CONSOLIDATED_USER_USERGROUP" ),
                            KeyStroke.getKeyStroke( KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask() ) ) );
                    break;
                default:
                    throw new AssertionError( "Unexpected user type: " + type );
            }

            // Add another separator
            menu.addItem( new SQLAnyMenuItem() );
        }

        // Add membership-related commands
        if ( isGroup ) {
            // Member items under a group can be removed from that group.
            menu.addItem( new SQLAnyMenuItem(
                    SAPluginCommand.USER_REMOVE_MEMBERS.cmdId(),
                    ICON_REMOVE_MEMBERS,
                    Support.getString( "USER_CTXT_MENU_REMOVE_MEMBERS" ), Support.getString( "USER_CTXT_MHNT_REMOVE_MEMBERS" ) ) );

            menu.addItem( new SQLAnyMenuItem() );
        } else if ( isMembership ) {
            // Removing memberships is disabled for restricted users; _getEnabledContextCmdIds
            // applies the same rule.
            menu.addItem( new SQLAnyMenuItem(
                    SAPluginCommand.USER_REMOVE_MEMBERSHIPS.cmdId(),
                    ICON_REMOVE_MEMBERSHIPS,
                    Support.getString( "USER_CTXT_MENU_REMOVE_MEMBERSHIPS" ), Support.getString( "USER_CTXT_MHNT_REMOVE_MEMBERSHIPS" ),
                    null, !user.isRestrictedUser() ) );

            menu.addItem( new SQLAnyMenuItem() );
        }

        // Add type-specific items.
        switch ( type ) {
            case USER:
                menu.addItem( new SQLAnyMenuItem(
                        SAPluginCommand.USER_SET_GROUP.cmdId(),
                        Support.getString( "USER_CTXT_MENU_CHANGE_TO_GROUP" ),
                        Support.getString( "USER_CTXT_MHNT_CHANGE_TO_GROUP" ) ) );

                menu.addItem( new SQLAnyMenuItem(
                        SAPluginCommand.USER_SET_PUBLISHER.cmdId(),
                        Support.getString( "USER_CTXT_MENU_CHANGE_TO_PUBLISHER" ),
                        Support.getString( "USER_CTXT_MHNT_CHANGE_TO_PUBLISHER" ) ) );

                menu.addItem( new SQLAnyMenuItem(
                        SAPluginCommand.USER_SET_REMOTE.cmdId(),
                        Support.getString( "USER_CTXT_MENE_CHANGE_TO_REMOTE_USER" ),
                        Support.getString( "USER_CTXT_MHNT_CHANGE_TO_REMOTE_USER" ) ) );

                menu.addItem( new SQLAnyMenuItem(
                        SAPluginCommand.USER_SET_CONSOLIDATED.cmdId(),
                        Support.getString( "USER_CTXT_MENE_CHANGE_TO_CONSOLIDATED_USER" ),
                        Support.getString( "USER_CTXT_MHNT_CHANGE_TO_CONSOLIDATED_USER" ) ) );
                break;
            case GROUP:
                // Turning a group back into a user is disabled for restricted and semi-restricted
                // users.
                menu.addItem( new SQLAnyMenuItem(
                        SAPluginCommand.USER_SET_USER.cmdId(),
                        null,
                        Support.getString( "USER_CTXT_MENU_CHANGE_TO_USER" ),
                        Support.getString( "USER_CTXT_MHNT_CHANGE_TO_USER" ), null, !user.isRestrictedUser() && !user.isSemiRestrictedUser() ) );
                break;
            case PUBLISHER:
                menu.addItem( new SQLAnyMenuItem(
                        SAPluginCommand.USER_REVOKE_PUBLISHER.cmdId(),
                        Support.getString( "USER_CTXT_MENU_REVOKE_PUBLISHER" ),
                        Support.getString( "USER_CTXT_MHNT_REVOKE_PUBLISHER" ) ) );
                break;
            case REMOTE:
                menu.addItem( new SQLAnyMenuItem(
                        SAPluginCommand.USER_REVOKE_REMOTE.cmdId(),
                        Support.getString( "USER_CTXT_MENU_REVOKE_REMOTE_USER" ),
                        Support.getString( "USER_CTXT_MHNT_REVOKE_REMOTE_USER" ) ) );

                // Extraction is disabled when the server runs on Windows CE.
                menu.addItem( new SQLAnyMenuItem(
                        SAPluginCommand.USER_EXTRACT.cmdId(),
                        null,
                        Support.getString( "USER_CTXT_MENE_EXTRACT_DATABASE" ),
                        Support.getString( "USER_CTXT_MHNT_EXTRACT_DATABASE" ),
                        null, !database.getServer().isWindowsCE() ) );
                break;
            case CONSOLIDATED:
                menu.addItem( new SQLAnyMenuItem(
                        SAPluginCommand.USER_REVOKE_CONSOLIDATED.cmdId(),
                        Support.getString( "USER_CTXT_MENU_REVOKE_CONSOLIDATED" ),
                        Support.getString( "USER_CTXT_MHNT_REVOKE_CONSOLIDATED" ) ) );

                menu.addItem( new SQLAnyMenuItem(
                        SAPluginCommand.USER_EXTRACT.cmdId(),
                        null,
                        Support.getString( "USER_CTXT_MENE_EXTRACT_DATABASE" ),
                        Support.getString( "USER_CTXT_MHNT_EXTRACT_DATABASE" ),
                        null, !database.getServer().isWindowsCE() ) );
                break;
            default:
                throw new AssertionError( "Unexpected user type: " + type );
        }

        // Add another separator
        menu.addItem( new SQLAnyMenuItem() );

        // Add the options menu command if appropriate
        if ( user.isDatabaseOptionsCandidate() ) {
            menu.addItem( new SQLAnyMenuItem(
                    SAPluginCommand.USER_OPTIONS.cmdId(), 
                    Support.getString( "USER_CTXT_MENU_OPTIONS" ),
                    Support.getString( "MHNT_OPTIONS" ) ) );

            menu.addItem( new SQLAnyMenuItem() );
        }

        // Add the cut/copy/paste/delete/properties stuff
        menu.addItem( new SQLAnyMenuItem(
                101,
                Support.ICON_CUT,
                Support.getString( "USER_CTXT_MENU_CUT" ), Support.getString( "MHNT_CUT" ),
                null,
                !user.isRestrictedUser() && !user.isSemiRestrictedUser() ) );

        // Copy has no restriction, unlike cut and delete.
        menu.addItem( new SQLAnyMenuItem(
                102,
                Support.ICON_COPY,
                Support.getString( "USER_CTXT_MENU_COPY" ), Support.getString( "MHNT_COPY" ) ) );

        menu.addItem( new SQLAnyMenuItem(
                106,
                Support.ICON_DELETE,
                Support.getString( "USER_CTXT_MENU_DELETE" ), Support.getString( "MHNT_DELETE" ),
                null,
                !user.isRestrictedUser() && !user.isSemiRestrictedUser() ) );

        menu.addItem( new SQLAnyMenuItem() );

        // Paste is enabled only when the clipboard holds one of PASTABLE_CLASS_NAMES.
        menu.addItem( new SQLAnyMenuItem(
                103,
                Support.ICON_PASTE,
                Support.getString( "USER_CTXT_MENU_PASTE" ), Support.getString( "MHNT_PASTE" ),
                null,
                baseItem.arePastable( returnList, PASTABLE_CLASS_NAMES, false ) ) );

        menu.addItem( new SQLAnyMenuItem() );

        menu.addItem( new SQLAnyMenuItem(
                107,
                Support.ICON_PROPERTIES,
                Support.getString( "USER_CTXT_MENU_PROPERTIES" ), Support.getString( "MHNT_PROPERTIES" ) ) );

        // Return the menu
        return menu;
    }

    /**
     * Returns the list of enabled command IDs.
     */
    static protected int[] _getEnabledContextCmdIds( SQLAnyBaseItem item, SAUser user )
    {
        // Get the parent of the item (otherwise "this" is meaningless)
        final SQLAnyBaseContainer parent = item.getParent();
        final SQLAnyBaseDetailsContainer detailsParent = item.getDetailsParent();

        // Determine what type of tree this is
        final boolean isUserGroupSet = parent instanceof UserGroupSetTC;
        final boolean isSRUserSet = parent instanceof SQLRemoteUserSetTC;
        final boolean isGroup = parent instanceof UserGroupTC;
        final boolean isMembership = detailsParent instanceof MembershipSetDC;

        // Branch by the type of tree
        if ( isUserGroupSet || isSRUserSet ) {
            // Must be the users and groups set or the sql remote user set, so
            // allow adding of members
            return new int[] { SAPluginCommand.NEW_MEMBERS.cmdId() };
        } else if ( isGroup ) {
            // Must be the members of a group, so allow adding of members
            // and removing of a member
            return new int[] {
                    SAPluginCommand.NEW_MEMBERS.cmdId(),
                    SAPluginCommand.USER_REMOVE_MEMBERS.cmdId()
            };
        } else if ( isMembership ) {
            // Must be the memberships of a group, so allow adding of memberships
            // and removing of membership (if allowed)
            if ( !user.isRestrictedUser() )
                return new int[] {
                    SAPluginCommand.NEW_MEMBERSHIPS.cmdId(),
                    SAPluginCommand.USER_REMOVE_MEMBERSHIPS.cmdId()
                };
            else
                return new int[] {
                    SAPluginCommand.NEW_MEMBERSHIPS.cmdId()
                };
        } else {
            // Didn't recognize the item
            throw new AssertionError( "Item \"" + item.getDisplayName() +
                    "\" (" + item.getClass().getName() +
                    ") is not a UserGroupSetTC, SQLRemoteUserSetTC, UserGroupTC or MembershipSetDC" );
        }
    }

    /**
     * Returns the list of enabled context presentation toolbar buttons.
     */
    static protected int _getEnabledViewerToolBarButtons( SQLAnyBaseItem item, SAUser user, Enumeration returnList )
    {
        // The mask starts from fixed bits. For an unrestricted user, 72 | 0x24 = 0x6C (108). The
        // paste bit is added last.
        int mask = 72;

        // Cut and delete are only enabled for users that aren't restricted
        if ( !user.isRestrictedUser() && !user.isSemiRestrictedUser() )
            mask |= 0x24;

        return item.addPasteToMask( mask, returnList, PASTABLE_CLASS_NAMES );
    }

    /**
     * Returns true if a drop can occur on the user/group.
     */
    static protected int _queryDropItems( SQLAnyBaseItem item, Enumeration returnList )
    {
        // A drop is offered as a link, which matches pasting a reference such as adding a member.
        return item.arePastable( returnList, PASTABLE_CLASS_NAMES, false ) ?
                DnDConstants.ACTION_LINK : DnDConstants.ACTION_NONE;
    }

    /**
     * Returns true if the specified command can be batched.
     *
     * @param cmdId   Command to check
     * @return  true if cmdId is batchable; otherwise, false
     */
    static protected boolean _isOkToBatch( int cmdId )
    {
        // Only these commands can run on several selected items at once. Everything else runs on
        // one item.
        switch ( SAPluginCommand.decode( cmdId ) ) {
            case USER_REMOVE_MEMBERS:
            case USER_REMOVE_MEMBERSHIPS:
            case USER_SET_USER:
            case USER_SET_PUBLISHER:
            case USER_SET_REMOTE:
            case USER_SET_CONSOLIDATED:
            case USER_REVOKE_REMOTE:
            case CUT:
            case COPY:
            case DELETE:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns a composite object representing the duplicate items.
     * @return  new user or group ready to be pasted.
     */
    static protected SCItem4 _getDuplicateItem( SAUser user )
    {
        // The copy gets no parent, so its constructor skips the profile and header setup.
        try {
            // Duplicate the object
            SAUser object = user.duplicate();

            // Return a new tree item for it
            return new UserGroupTC( null, object );
        } catch (SAException ex) {
            // Failures are reported here, and null is returned.
            Support.handleSAException( ex );
        }
        return null;
    }

    /**
     * Performs a command associated with the specified command ID.
     */
    static protected void _onCommand( SQLAnyBaseItem item, SAUser user, JFrame frame, int cmdId, Enumeration details, int context )
    {
        // Get the database
        DatabaseTC databaseTC = (DatabaseTC)item.getAncestor( DatabaseTC.class );

        // Branch by the item
        switch ( SAPluginCommand.decode( cmdId ) ) {
            // Delete items
            case USER_REMOVE_MEMBERS:
                // _promptToSave runs before every command that changes or leaves the user. A
                // cancel at the prompt drops the command, keeping unsaved permission edits.
                if ( !_promptToSave( item ) )
                    break;
                ((UserGroupTC)item)._removeMembers( frame,
                        item.getBatchList( SAPluginCommand.USER_REMOVE_MEMBERS.cmdId(), details ) );
                break;
            case USER_SET_USER:
                if ( !_promptToSave( item ) )
                    break;
                _setUser( frame,
                        item.getBatchList( SAPluginCommand.USER_SET_USER.cmdId(), details ) );
                break;
            case USER_SET_PUBLISHER:
                if ( !_promptToSave( item ) )
                    break;
                ((UserGroupTC)item)._setPublisher( frame,
                        item.getBatchList( SAPluginCommand.USER_SET_PUBLISHER.cmdId(), details ) );
                break;
            case USER_SET_REMOTE:
                if ( !_promptToSave( item ) )
                    break;
                ((UserGroupTC)item)._setRemote( frame,
                        item.getBatchList( SAPluginCommand.USER_SET_REMOTE.cmdId(), details ) );
                break;
            case USER_SET_CONSOLIDATED:
                if ( !_promptToSave( item ) )
                    break;
                ((UserGroupTC)item)._setConsolidated( frame,
                        item.getBatchList( SAPluginCommand.USER_SET_CONSOLIDATED.cmdId(), details ) );
                break;
            case USER_REVOKE_REMOTE:
                if ( !_promptToSave( item ) )
                    break;
                ((UserGroupTC)item)._revokeRemote( frame,
                        item.getBatchList( SAPluginCommand.USER_REVOKE_REMOTE.cmdId(), details ) );
                break;
            case CUT:
                // Cut and copy skip the save prompt.
                item.cutItems( frame, details, Support.getString( "USER_WARN_OBJECTS_NOT_COPIED_GROUPS" ) );
                break;
            case COPY:
                item.copyItems( frame, details );
                break;
            case DELETE:
                ((UserGroupTC)item)._deleteItems( frame,
                        item.getBatchList( 106, details ) );
                break;
            case NEW_PERMS:
            case PERMEDIT_SAVE:
            case PERMEDIT_REVERT:
            case PERMEDIT_SHOW_DESCRIPTION:
                // Get the selected permission editor panel
                PermEditorPanel requestor = ((UserGroupTC)item).getSelectedPermEditorPanel();
                // With no permission editor panel selected, permission commands are ignored.
                if ( requestor == null )
                    break;

                // If not, pass the command through to the tab
                requestor.getPermEditorItem().onCommand( frame, cmdId, details, context );
                break;
            case NEW_USER:
                if ( !_promptToSave( item ) )
                    break;
                // The trailing byte is passed to the wizard unchanged.
                UserWizard.showDialog( frame, user.getDatabase(), SAUser.UserType.USER, (byte) 1 );
                break;
            case NEW_GROUP:
                if ( !_promptToSave( item ) )
                    break;
                UserWizard.showDialog( frame, user.getDatabase(), SAUser.UserType.GROUP, (byte) 1 );
                break;
            case NEW_SRUSER:
                if ( !_promptToSave( item ) )
                    break;
                UserWizard.showDialog( frame, user.getDatabase(), SAUser.UserType.REMOTE, (byte) 1 );
                break;
            case GO_TO_USERGROUP:
                // Select the appropriate folder, filtering and then selecting the item
                databaseTC.goToTreeContainer( Filters.ObjectType.USERGROUP, item.getDisplayName() );
                break;
            case NEW_MEMBERS:
                if ( !_promptToSave( item ) )
                    break;

                // Add members to this group
                ((UserGroupTC)item)._newMembers( frame );
                break;
            case USER_SET_GROUP:
                if ( !_promptToSave( item ) )
                    break;

                // Convert this item to a group
                ((UserGroupTC)item)._setGroup( frame );
                break;
            case USER_REVOKE_PUBLISHER:
                if ( !_promptToSave( item ) )
                    break;

                // Revoke this item's publisher status
                ((UserGroupTC)item)._revokePublisher( frame );
                break;
            case USER_REVOKE_CONSOLIDATED:
                if ( !_promptToSave( item ) )
                    break;

                // Revoke this item's consolidated status
                ((UserGroupTC)item)._revokeConsolidated( frame );
                break;
            case USER_EXTRACT:
                if ( !_promptToSave( item ) )
                    break;

                // Display the extract wizard
                ExtractDatabaseWizard.showDialog( frame, user.getDatabase(), user );
                break;
            case USER_OPTIONS:
                if ( !_promptToSave( item ) )
                    break;
                UserOptionsDialog.showDialog( frame, user );
                break;
            case PASTE:
            case PASTE_MOVE:
            case PASTE_LINK:
                // The paste prompt happens per item, inside _pasteUser.
                item.pasteItems( frame, details, PASTABLE_CLASS_NAMES, cmdId, context, null );
                break;
            case PROPERTIES:
                if ( !_promptToSave( item ) )
                    break;
                UserProperties.showDialog( frame, user );
                break;
            case WORK_WITH_ANOTHER_USER_OR_GROUP:
                // Go to the users and groups set
                databaseTC.getUserGroupSetTC().select();
                break;
            case HELP_ON_USERS:
                Support.showHelpIndex( "HELP_SA_USER_TASK", frame );
                break;
            case HELP_ON_GROUPS:
                Support.showHelpIndex( "HELP_SA_GROUP_TASK", frame );
                break;
            case TASK_LIST_EXPANDED:
            case TASK_LIST_COLLAPSED:
                if ( item instanceof SQLAnyBaseContainer )
                    ((SQLAnyBaseContainer)item).updateTaskListExpansionStates( cmdId, context );
                break;
            default:
                // Commands not handled here go to the database container.
                databaseTC.onCommand( frame, cmdId, details, context );
                break;
        }
    }

    /**
     * If a permissions grant editor panel is selected for the user or group and it contains
     * potentially unsaved changes, then prompt the user to confirm that they want to proceed
     * (an unsaved changes will be lost).
     * @return false if the requester command to be aborted because the user cancelled the action
     * in response to a confirmation prompt.
     */
    static protected boolean _promptToSave( SQLAnyBaseItem baseItem )
    {
        PermEditorPanel requestor;
        // requestor is assigned inside the condition. The short-circuit order means it is set only
        // when the earlier checks pass, and it is read only when it is not null.
        if (    !PermEditorPanel.isUserPermissionsTabSelected() ||
                !(baseItem instanceof UserGroupTC) ||
                ((requestor = ((UserGroupTC)baseItem).getSelectedPermEditorPanel()) == null) )
            return true;
        return requestor.promptToSave();
    }

    /**
     * Determines if the specified object is a member of this item's set. A user is a member
     * if its name is listed as a member of this group; a membership is a member if its group
     * is this user or group.
     */
    protected boolean _isMemberOfSet( final Object object )
    {
        if ( object instanceof SAUser )
            return _isMemberOfSet( (SAUser)object );
        else if ( object instanceof SAMembership )
            return _isMemberOfSet( (SAMembership)object );

        // Bad object type
        throw new AssertionError( "Unexpected object type: " + object.getClass().getName() );
    }

    /**
     * Determines if the specified user is a member of this group.
     */
    protected boolean _isMemberOfSet( final SAUser user )
    {
        // Check whether the user is listed as a member
        try {
            // A failed member lookup is reported and counts as not a member, so the event is
            // ignored.
            return _user.getMembers().contains( user.getName() );
        } catch ( SAException e ) {
            Support.showSAException( e );
        }
        return false;
    }

    /**
     * Determines if the specified membership is a member of this user or group.
     */
    protected boolean _isMemberOfSet( final SAMembership membership )
    {
        // Validate that the member and group names equate
        return membership.getGroupName().equals( _user.getName() );
    }

    /**
     * Adds new members to this group.
     */
    protected void _newMembers( final JFrame frame )
    {
        // We cannot add new members if the _user is DIAGNOSTICS
        if ( _user.getPredefinedGroup() == SAPredefinedGroup.DIAGNOSTICS ) {
            // Adding members to the predefined DIAGNOSTICS group is refused.
            Support.showInfo( Support.getString( "USER_INFO_ADD_USERS_TO_DIAGNOSTICS_GROUP" ) );
            return;
        }
        // Get the list of users to add as members
        List<SAUser> added = new ArrayList<SAUser>();
        // Returns with no change if the dialog is cancelled.
        if ( !UserListDialog.showDialog( frame, UserListDialog.DialogType.NEW_MEMBERS, _database, added ) )
            return;

        try {
            // Get all the added users and add them to this group
            List<String> membersToAdd = new ArrayList<String>();
            List<String> members = _user.getMembers();

            // Users who are already members are skipped, so no duplicates are sent. An empty list
            // still goes through modify().
            for ( SAUser addeds : added ) {
                String addedName = addeds.getName();

                // Add the member if it's not a member now
                if ( !members.contains( addedName ) )
                    membersToAdd.add( addedName );
            }

            // Set the list of members to be added to this group
            _user.setMembersToAdd( membersToAdd );
            // On failure, revert() clears the pending additions so the next modify() does not
            // resend them.
            _user.modify();
        } catch ( SAException e ) {
            _user.revert();
            Support.showSAException( frame, e );
        }
    }

    /**
     * Removes the item from the group.
     */
    protected void _removeMembers( final JFrame frame, final List members )
    {
        // We cannot remove new members if the actual (not our current item's) _user is DIAGNOSTICS
        // The parent's 'user' object in this case is a UserGroupTC pointing to the 
        // members of a group; therefore the name refering to the group is obtained from the parent
        SQLAnyBaseContainer membersParent = getParent();
        // The DIAGNOSTICS check uses the group above this member, not the member's own user.
        SAUser actualUser = membersParent instanceof UserGroupTC ? ((UserGroupTC)membersParent).getUser() : null;
        if ( actualUser != null && actualUser.getPredefinedGroup() == SAPredefinedGroup.DIAGNOSTICS ) {
            Support.showInfo( frame, Support.getString( "USER_INFO_REMOVE_USERS_FROM_DIAGNOSTICS_GROUP" ) );
            return;
        }
        // This is the parent (group) user
        SAUser user = ((UserGroupTC)getParent()).getUser();

        // Build the list of members to remove
        List<String> membersToRemove = new ArrayList<String>();
        try {
            for ( Object object : members ) {
                // Every entry must be a UserGroupTC, or a ClassCastException is thrown.
                UserGroupTC member = (UserGroupTC)object;

                // Add the member name to the list
                membersToRemove.add( member.getUser().getName() );
            }

            // Set the list of members to remove from the group
            user.setMembersToRemove( membersToRemove );

            // Remove the members
            user.modify();
        } catch ( SAException e ) {
            // revert() discards the pending removal list on failure.
            user.revert();
            Support.handleSAException( frame, e );
        }
    }

    /**
     * Converts the items to users.
     */
    static protected void _setUser( final JFrame frame, final List items )
    {
        // Needs to be performed individually
        List<SAUser> users = new ArrayList<SAUser>();
        // Items can be either tree items or membership items; both give their SAUser.
        for ( Object item : items ) {
            // Add the new user
            SAUser user;
            if ( item instanceof UserGroupTC )
                user = ((UserGroupTC)item).getUser();
            else if ( item instanceof MembershipI )
                user = ((MembershipI)item).getUser();
            else
                throw new AssertionError( "Unexpected item type: " + item.getClass().getName() );
            users.add( user );
        }
        // Conversions run in order, and the first failure stops the rest. Users already converted
        // stay converted.
        try {
            // Convert each group to a user
            for ( SAUser user : users ) {
                user.setGroup( false );
                user.modify();
            }
        } catch ( SAException e ) {
            Support.handleSAException( frame, e );
        }
    }

    /**
     * Converts this item to a group.
     */
    protected void _setGroup( final JFrame frame )
    {
        try
        {
            // Convert this item to a group
            _user.setGroup( true );
            _user.modify();
        } catch ( SAException e ) {
            Support.handleSAException( frame, e );
        }
    }

    /**
     * Sets the items to a publisher.
     */
    protected void _setPublisher( final JFrame frame, final List items )
    {
        // Need to ensure that only one is set as a publisher
        if ( items.size() > 1 ) {
            // Only one publisher is allowed, so a selection of more than one is refused before
            // anything changes.
            Support.showError( frame, Support.getString( "USER_ERRM_CANT_SET_MULTIPLE_PUBLISHERS" ) );
            return;
        }
        try {
            // Get the existing publisher (if any)
            for ( SAUser user : _database.getUserSet().getObjects() ) {
                if ( user.isPublisher() ) {
                    user.setPublisher( false );
                    user.modify();
                    break;
                }
            }

            // Set this item to be a publisher
            _user.setPublisher( true );
            _user.modify();
        } catch ( SAException e ) {
            Support.handleSAException( frame, e );
        }
    }

    /**
     * Converts the items to remote users.
     */
    protected void _setRemote( final JFrame frame, final List items )
    {
        // Needs to be performed individually
        for ( Object item : items ) {
            // Bring up the change-to-remote dialog; stop if it is cancelled
            SAUser user = ((UserGroupTC)item).getUser();
            // Each item gets its own dialog; a cancel skips the remaining items.
            if ( !UserChangeToRemoteDialog.showDialog( frame, user, false ) )
                    break;
        }
    }

    /**
     * Converts the items to consolidated users.
     */
    protected void _setConsolidated( final JFrame frame, final List items )
    {
        // Need to ensure that only one is set as consolidated
        if ( items.size() > 1 ) {
            // Only one consolidated user is allowed, so a selection of more than one is refused.
            Support.showError( frame, Support.getString( "USER_ERRM_CANT_SET_MULTIPLE_CONSOLIDATEDS" ) );
            return;
        }
        try {
            // Get the existing consolidated user (if any)
            for ( SAUser user : _database.getUserSet().getObjects() ) {
                if ( !user.isConsolidated() )
                    continue;

                // Ask for confirmation to remove user as consolidated
                if ( Support.showQuestionYesNo( frame, MessageText.format( Support.getString( "USER_QUES_CHANGE_CONSOLIDATED_USER" ),
                        new Object[] { user.getDisplayName(), _user.getDisplayName() } ) ) != 0 )
                    return;

                user.setConsolidated( false );
                user.modify();
                break;
            }

            // Bring up the change-to-consolidated dialog
            if ( !UserChangeToRemoteDialog.showDialog( frame, _user, true ) )
                return;
        } catch ( SAException e ) {
            Support.handleSAException( frame, e );
        }
    }

    /**
     * Revokes publisher status of this item.
     */
    protected void _revokePublisher( final JFrame frame )
    {
        try {
            // Revoke publisher status
            _user.setPublisher( false );
            _user.modify();
        } catch ( SAException e ) {
            Support.handleSAException( frame, e );
        }
    }

    /**
     * Revokes remote status of the items.
     */
    protected void _revokeRemote( final JFrame frame, final List items )
    {
        // Prompt to ensure this is desired
        if ( Support.showQuestionYesNo( frame, Support.getString( "USER_QUES_REVOKE_REMOTE" ) ) != 0 )
            return;
        // The question is asked once for the whole batch. Each item is then changed in turn, and
        // the first failure stops the rest.
        try {
            // Needs to be performed individually
            for ( Object item : items ) {
                // Revoke the remote stuff
                SAUser user = ((UserGroupTC)item).getUser();
                user.setRemote( false );
                user.modify();
            }
        } catch ( SAException e ) {
            Support.handleSAException( frame, e );
        }
    }

    /**
     * Revokes consolidated status of this item.
     */
    protected void _revokeConsolidated( final JFrame frame )
    {
        // Prompt to ensure this is desired
        if ( Support.showQuestionYesNo( frame, Support.getString( "USER_QUES_REVOKE_CONSOLIDATED" ) ) != 0 )
            return;

        try {
            // The question above is answered before any change is made; answering no leaves the
            // user unchanged.
            _user.setConsolidated( false );
            _user.modify();
        } catch ( SAException e ) {
            Support.handleSAException( frame, e );
        }
    }

    /**
     * Deletes the specified items.
     */
    protected void _deleteItems( final JFrame frame, final List items )
    {
        // The dialog stores a Boolean in the value to choose between deleting and removing.
        final OutputParm deleteUsers = new OutputParm();
        // Branch by the type of user set so we know if we're removing members or deleting users
        if ( getParent() instanceof UserGroupTC ) {
            // Ask if you want to compltely delete the user or just remove it
            // from the group
            if ( UserRemoveMembersDialog.showDialog( frame, items, deleteUsers ) ) {
                // See if we are to delete users or just remove them from the group
                if ( (Boolean)deleteUsers.value == true )
                    _deleteUsers( frame, items, false );
                else
                    _removeMembers( frame, items );
            }
        } else
            // It was on the set of users and groups, so we'll have to delete the user
            _deleteUsers( frame, items, true );
    }
    /**
     * Deletes the user. Process could be common to deleting thru the set or the membership sets
     *
     * confirm true if to prompt user to confirm deleting user
     */
    static protected void _deleteUsers( final JFrame frame, final List items, final boolean confirm )
    {
        // ask for user confirmation if asked to
        if ( confirm )
            if ( !DeleteObjectsDialog.showDialog( frame, items ) )
                return;

        // Will be handled individually
        List<SAUser> users = new ArrayList<SAUser>();
        // All users are collected before any delete, so a wrong item type fails before anything is
        // dropped.
        for ( Object item : items ) {
            SAUser user;
            // Get the user representing the part of the item
            if ( item instanceof UserGroupTC )
                user = ((UserGroupTC)item).getUser();
            else if ( item instanceof MembershipI )
                user = ((MembershipI)item).getUser();
            else
                throw new AssertionError( "Unexpected item type: " + item.getClass().getName() );
            users.add( user );
        }
        // Users are dropped in order, and the first failure stops the rest.
        try {
            // Drop the user
            for ( SAUser user : users )
                user.delete();
        } catch ( SAException e ) {
            Support.handleSAException( frame, e );
        }
    }

    /**
     * Returns true if the list of objects can be pasted into the group.
     */
    static protected boolean _isPastable( SAUser user, Object returnItem )
    {
        // Branch by object type
        if ( returnItem instanceof TableTC ||
                returnItem instanceof TableI ||
                returnItem instanceof ViewTC ||
                returnItem instanceof ViewI ||
                returnItem instanceof ProcedureTC ||
                returnItem instanceof ProcedureI ||
                returnItem instanceof SequenceGeneratorTC ||
                returnItem instanceof DbspaceTC )
            return true;
        else if ( returnItem instanceof PublicationTC ) {
            // Is true if this user/group is a remote or consoldated user
            return user.isRemote() || user.isConsolidated();
        } else if ( returnItem instanceof UserGroupTC || returnItem instanceof MembershipI ) {
            // Can paste if this is a group and the other item is not the same group
            SAUser otherUser = (SAUser)((SQLAnyBaseItem)returnItem).getSemanticObject();
            // Comparing keys stops a group from being pasted into itself. Users and groups can
            // only be pasted into a group.
            return user.isGroup() && user.getKey() != otherUser.getKey();
        } else
            throw new AssertionError( "Unexpected item class: " + returnItem.getClass().getName() );
    }

    /**
     * Pastes the specified object into the group.
     */
    static protected boolean _pasteItem( SAUser user, JFrame frame, Object item, OutputParm<SQLAnySemanticObject> objectPtr )
    {
        // Paste into any of the supported types
        if ( item instanceof TableTC || item instanceof TableI ) {
            // Each branch here must match a type accepted by _isPastable; any other type raises
            // AssertionError.
            SATable table = (SATable)((SQLAnyBaseItem)item).getSemanticObject();
            return TableTC._pasteUser( frame, user.getDatabase(), table, user );
        } else if ( item instanceof ViewTC || item instanceof ViewI ) {
            SAView view = (SAView)((SQLAnyBaseItem)item).getSemanticObject();
            return ViewTC._pasteUser( frame, user.getDatabase(), view, user );
        } else if ( item instanceof ProcedureTC || item instanceof ProcedureI ) {
            SAProcedure procedure = (SAProcedure)((SQLAnyBaseItem)item).getSemanticObject();
            return ProcedureTC._pasteUser( frame, user.getDatabase(), procedure, user );
        } else if ( item instanceof SequenceGeneratorTC ) {
            SASequenceGenerator sequenceGenerator = (SASequenceGenerator)((SQLAnyBaseItem)item).getSemanticObject();
            return SequenceGeneratorTC._pasteUser( frame, user.getDatabase(), sequenceGenerator, user );
        } else if ( item instanceof DbspaceTC ) {
            SADbspace dbspace = (SADbspace)((SQLAnyBaseItem)item).getSemanticObject();
            return DbspaceTC._pasteUser( frame, user.getDatabase(), dbspace, user );
        } else if ( item instanceof PublicationTC ) {
            PublicationTC publicationTC = (PublicationTC)item;
            // The dialog fills objectPtr with the subscription it creates.
            return PublicationCreateSQLRemoteSubscriptionDialog.showDialog( frame, user.getDatabase(), publicationTC.getPublication(), user, objectPtr );
        } else if ( item instanceof UserGroupTC || item instanceof MembershipI ) {
            // Add the pasted user or group as a member
            SAUser pastedUser = (SAUser)((SQLAnyBaseItem)item).getSemanticObject();
            return _pasteUser( frame, pastedUser, user, objectPtr );
        } else
            throw new AssertionError( "Unexpected item class: " + item.getClass().getName() );
    }

    /**
     * Pastes the pastedUser into user.
     */
    static protected boolean _pasteUser( final JFrame frame, final SAUser pastedUser, final SAUser user, final OutputParm<SQLAnySemanticObject> objectPtr )
    {
        // Prompt to ensure this is desired
        SAUser.UserType pastedUserType = pastedUser.getType();
        String pastedUserName = pastedUser.getName();
        String key; // The string resource key describing the paste
        // Picks the confirmation text for the pasted user's type; each type needs a case.
        switch ( pastedUser.getType() ) {
            case USER:
                key = "USER_QUES_GROUP_ADD_USER";
                break;
            case GROUP:
                key = "USER_QUES_GROUP_ADD_GROUP";
                break;
            case PUBLISHER:
                key = "USER_QUES_GROUP_ADD_PUBLISHER";
                break;
            case REMOTE:
                key = "USER_QUES_GROUP_ADD_REMOTE";
                break;
            case CONSOLIDATED:
                key = "USER_QUES_GROUP_ADD_CONSOLIDATED";
                break;
            default:
                throw new AssertionError( "Unexpected user type: " + pastedUserType );
        }
        // The answer can be remembered under the "ConfirmAddUserToGroup" profile key, and later
        // pastes then skip the question.
        if ( !DoNotShowAgainDialog.showQuestionYesNoDialog(
                frame, MessageText.format( Support.getString( key ), new Object[] { pastedUserName, user.getName() } ),
                Support.getProfile(), "ConfirmAddUserToGroup", true ) )
            return false;

        // Add the new user
        try {
            // Do not re-add it if it already exists
            if ( user.getMembers().contains( pastedUserName ) )
                return true;
            // An existing member counts as success, but objectPtr is not set in that case.
            user.setMembersToAdd( Collections.singletonList( pastedUserName ) );

            // Add the user
            user.modify();

            // objectPtr is set only after modify() succeeds.
            objectPtr.value = pastedUser;
            return true;
        } catch ( SAException e ) {
            Support.handleSAException( frame, e );
        }
        return false;
    }

    /**
     * Returns the search hits for this container and all of its children.
     *
     * @param searchText String to search for in the container.
     * @param searchOptions Array of search options to use for the container
     * @param searchHeaders Array of headers of the container being searched.
     * @param resultTab Container to hold the search results.
     * @return a matching list of SCSearchHits.
     */
    protected SCSearchHit[] _getSearchHits( String searchText, int[] searchOptions, String[] searchHeaders, SCContainer resultTab )
    {
        // Sanity check
        assert resultTab == this;

        // Create a list to hold the matches
        List<SCSearchHit> searchHits = new ArrayList<SCSearchHit>();

        // Get the pattern to use when comparing names
        Pattern pattern =
            SQLAnySearchHit.getPattern( searchText, searchOptions );

        // Create enough room in the headers to contain members (i.e. headerSize + 1)
        int headerSize = searchHeaders.length + 1;
        // The array holds one more slot than the given headers. For example, 3 headers give a
        // length of 4 with slot 3 free. Each section below writes its tab name into that last slot
        // before adding hits.
        String[] headers = Arrays.copyOf( searchHeaders, headerSize );

        // Get various useful things
        SAUserSet userSet = _database.getUserSet();
        ProviderTC provider = Support.getProviderTC();
        String[] itemDisplayNameArray = getFullDisplayNameAsStringArray();
        String userName = _user.getName();

        // Search in the relevant children
        try {
            // Look in members if this user/group is a group
            if ( _user.isGroup() ) {
                // For each member...
                String header = Support.getString( "TABP_MEMBERS" );
                // The same headers array is handed to every hit, and the last slot is overwritten
                // for each section.
                headers[ headerSize - 1 ] = header;
                for ( String memberName : _user.getMembers() ) {
                    // Get the user/group
                    SAUser user = userSet.getObjectByName( memberName );
                    // Members that can't be resolved by name are skipped instead of failing.
                    if ( user == null )
                        continue;

                    // Check if the name matches
                    if ( pattern.matcher( memberName ).find() )
                        // Create a hit object for it
                        searchHits.add( new SQLAnySearchHit(
                                user.getIcon(), memberName, user.getDisplayType(),
                                headers, provider, itemDisplayNameArray,
                                header, false ) );
                }
            }

            // Look in memberships
            String header = Support.getString( "TABP_MEMBERSHIPS" );
            // Memberships are always searched, whether this is a user or a group.
            headers[ headerSize - 1 ] = header;
            for ( String groupName : _user.getGroups() ) {
                // Get the user/group
                SAUser user = userSet.getObjectByName( groupName );
                if ( user == null || !pattern.matcher( groupName ).find() )
                    continue;

                // Create a hit object for it if it matches
                searchHits.add( new SQLAnySearchHit(
                        user.getIcon(), groupName, user.getDisplayType(),
                        headers, provider, itemDisplayNameArray,
                        header, true ) );
            }

            // Search external logins if this is not in the "hide" list of objects
            if (    _database.getServer().isRemoteDataAccessSupported() &&
                    _user.isExternalLoginCandidate() &&
                    !_databaseTC.isFiltered( Filters.ObjectType.EXTLOGIN ) ) {
                // For each matching external login associated with this user...
                header = Support.getString( "TABP_EXTERNAL_LOGINS" );
                // Uses the same conditions as the external login panel in getDetailsPanels.
                headers[ headerSize - 1 ] = header;
                // Logins are matched to this user by user name.
                for ( SAExternalLogin externalLogin : _database.getExternalLoginSet().getObjects() ) {
                    // If it doesn't match, then do not add
                    if ( !externalLogin.getUserName().equals( userName ) )
                        continue;

                    // Get the name
                    String elName = externalLogin.getDisplayName();
                    if ( pattern.matcher( elName ).find() )
                        // Create a hit object for it
                        searchHits.add( new SQLAnySearchHit(
                                externalLogin.getIcon(), elName, externalLogin.getDisplayType(),
                                headers, provider, itemDisplayNameArray,
                                header, true ) );
                }
            }

            // Search SQL Remote subscriptions if this is not in the "hide" list of objects
            if ( !_databaseTC.isFiltered( Filters.ObjectType.SRSUB ) ) {
                // For each matching subscription associated with this user...
                header = Support.getString( "TABP_SQL_REMOTE_SUBSCRIPTIONS" );
                // Subscriptions are matched to this user by user name.
                headers[ headerSize - 1 ] = header;
                for ( SASQLRemoteSubscription subscription : _database.getSQLRemoteSubscriptionSet().getObjects() ) {
                    // If it doesn't match, then do not add
                    if ( !subscription.getUserName().equals( userName ) )
                        continue;

                    // Get the name
                    String elName = subscription.getDisplayName();
                    if ( pattern.matcher( elName ).find() )
                        // Create a hit object for it
                        searchHits.add( new SQLAnySearchHit(
                                subscription.getIcon(), elName, subscription.getDisplayType(),
                                headers, provider, itemDisplayNameArray,
                                header, true ) );
                }
            }

            // Search SQL Remote statistics if dynamic search options are established
            if ( SQLAnySearchOption.isOptionSelected( ProviderTC.SEARCH_OPTION_DYNAMIC, searchOptions ) &&
                    SQLRemoteUserSetTC.isMemberOfSet( _user ) ) {
                // For each statistic associated with this user create a matching hit...
                header = Support.getString( "TABP_STATISTICS" );
                // Statistics are searched only with the dynamic option and for users in the SQL
                // Remote set. The fixed statistic names are matched in the current locale.
                headers[ headerSize - 1 ] = header;
                for ( SAUser.SQLRemoteStatistic statistic : SAUser.SQLRemoteStatistic.values() ) {
                    // Get the name
                    String statName = statistic.getLocalizedName();
                    if ( pattern.matcher( statName ).find() )
                        // Create a hit object for it
                        searchHits.add( new SQLAnySearchHit(
                                SQLRemoteUserSetTC.ICON_SRSTAT, statName, SQLRemoteUserSetTC.TYPE_SRSTAT,
                                headers, provider, itemDisplayNameArray,
                                header, true ) );
                }
            }
        } catch ( SAException e ) {
            // Any failure ends the search, and the hits found so far are still returned.
            Support.handleSAException( e );
        }

        // Return the hits
        return searchHits.toArray( new SCSearchHit[ searchHits.size() ] );
    }
}
