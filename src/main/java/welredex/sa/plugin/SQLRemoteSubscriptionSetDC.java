/*
 * Lists the SQL Remote subscriptions of one database in a details pane, narrowed either to a
 * single publication or to a single user, role or group. Every constructor takes the database-wide
 * subscription set, and both open() and objectSetChanged pass each subscription through
 * _isMemberOfSet, so the initial fill and later change events use the same filter. The
 * constructors also fix the mode and the column layout. The creation menu and toolbar are built
 * once on first request and then cached, with their entries chosen by mode and by where the parent
 * tree container sits. onCommand turns the chosen command into a wizard call or forwards it to the
 * parent, and releaseResources clears every reference before the base class releases its own.
 */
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
import welredex.sa.SAException;
import welredex.sa.SAPublication;
import welredex.sa.SASQLRemoteSubscription;
import welredex.sa.SASQLRemoteSubscriptionSet;
import welredex.sa.SAUser;
import welredex.sa.plugin.wizards.PublicationWizard;
import welredex.sa.plugin.wizards.RoleWizard;
import welredex.sa.plugin.wizards.SQLRemoteSubscriptionWizard;
import welredex.sa.plugin.wizards.UserWizard;

import java.util.Enumeration;

import javax.swing.JFrame;

/**
 * DetailsContainer for SQL Anywhere SQL Remote subscriptions.
 *
 * <p>This class can be used to view SQL Remote subscriptions belonging to a
 * publication or to a user/role/group. This means that there are two basic
 * modes which can be used, controlled by "_containerType" field.
 * <ul>
 * <li> PUBLICATION mode - the container will display subscriptions to the
 *      "_publication".
 * <li> SRUSER mode - the container will display subscriptions belonging to
 *      the user, "_user". The parent TreeContainer is either a UserRoleTC
 *      or a UserGroupTC, and the creation menu and toolbar depend on where
 *      that TreeContainer sits in the tree.
 * </ul>
 */
public class SQLRemoteSubscriptionSetDC  extends SQLAnyBaseDetailsContainer
{
    /** This enum defines how this DC should behave depending on its parent.
     *  PUBLICATION means this DC refers to a publication and SRUSER
     *  to a remote user/role/group.
     */
    public enum ContainerType { PUBLICATION, SRUSER }
    /**
     * Set once by the constructor and never changed until release; it selects the membership test
     * in _isMemberOfSet, the headings, and the creation menu and toolbar branches.
     */
    protected ContainerType         _containerType;
    /**
     * Non-null only in PUBLICATION mode; both user-side container fields stay null in that mode.
     */
    protected PublicationTC         _publicationTC;
    /**
     * In SRUSER mode exactly one of this and _userGroupTC is set, depending on which constructor
     * ran; the menu and toolbar tests check both for null for that reason.
     */
    protected UserRoleTC            _userRoleTC;
    protected UserGroupTC           _userGroupTC;
    protected DatabaseTC            _databaseTC;
    protected SADatabase            _database;
    /**
     * Holds the whole database's subscriptions, not a filtered subset; narrowing to this
     * container's publication or user is done item by item through _isMemberOfSet.
     */
    protected SASQLRemoteSubscriptionSet  _sqlRemoteSubscriptionSet;
    /**
     * Read only by the PUBLICATION branch of _isMemberOfSet, so it is left null in SRUSER mode
     * without harm.
     */
    protected SAPublication          _publication;
    /**
     * Read only by the SRUSER branch of _isMemberOfSet; null in PUBLICATION mode.
     */
    protected SAUser                 _user;

    /**
     * Creates a SQLRemoteSubscriptionSetDC to hold the set of sql remote subscriptions
     * to the given publication.
     *
     * @param publicationTC to obtain set of subscriptions from
     */
    SQLRemoteSubscriptionSetDC( PublicationTC publicationTC )
    {
        // The third argument is the database-wide subscription set reached through the
        // publication, the same object stored in _sqlRemoteSubscriptionSet below.
        super(	Support.getString( "TABP_SQL_REMOTE_SUBSCRIPTIONS"/*#LOC*/ ),
                publicationTC,
                publicationTC.getPublication().getDatabase().getSQLRemoteSubscriptionSet());

        // Must be assigned before setProfileKeyPrefix, which appends the mode name to the key.
        _containerType              = ContainerType.PUBLICATION;
        _publicationTC              = publicationTC;
        // The database tree container is reached through the publication set container, not
        // directly from the publication container as the user constructors do.
        _databaseTC                 = _publicationTC.getPublicationSetTC().getDatabaseTC();
        _database                   = _databaseTC.getDatabase();
        _sqlRemoteSubscriptionSet   = _database.getSQLRemoteSubscriptionSet();
        _publication                = _publicationTC.getPublication();

        // Gives each mode its own profile key, for example the class name followed by
        // ".PUBLICATION", so the two modes keep separate saved settings.
        setProfileKeyPrefix(getClass().getName() + '.' + _containerType.toString() );

        // Publication-mode columns use object ids 5 to 8: subscriber, subscriber id, subscription
        // value and status. Ids 7 and 8 mean the same columns as in user mode. The reorderable
        // list leaves out 6, the ID column, and rows sort on 5, the subscriber, by default.
        setHeadingInfo( new SQLAnyHeader[] {
                SQLAnyHeader.getInstance(
                    Support.getString( "SRSUB_TABP_SORT_MENU_SUBSCRIBER"/*#LOC*/ ),
                    Support.getString( "SRSUB_TABP_TBLH_ABRV_SUBSCRIBER"/*#LOC*/ ),
                    5   /* objectId */,
                    150                     /* initialWidth */),
                SQLAnyHeader.getInstance(
                    Support.getString( "SRSUB_TABP_SORT_MENU_SUBSCRIBER_ID"/*#LOC*/ ),
                    Support.getString( "SRSUB_TABP_TBLH_ABRV_SUBSCRIBER_ID"/*#LOC*/ ),
                    6  /* objectId */,
                    50 /* initialWidth */,
                    true /* ID */),
                SQLAnyHeader.getInstance(
                    Support.getString( "SRSUB_TABP_SORT_MENU_SUBSCRIPTION_VALUE"/*#LOC*/ ),
                    Support.getString( "SRSUB_TABP_TBLH_ABRV_SUBSCRIPTION_VALUE"/*#LOC*/ ),
                    7   /* objectId */,
                    150 /* initialWidth */),
                SQLAnyHeader.getInstance(
                    Support.getString( "SRSUB_TABP_SORT_MENU_STATUS"/*#LOC*/ )    /* descriptionOfSortedItem */,
                    Support.getString( "SRSUB_TABP_TBLH_ABRV_STATUS"/*#LOC*/ )    /* abrvOfSortedItem */,
                    8    /* objectId */,
                    100 /* initialWidth */)
        } /* headings */ ,

        new int[] {
                5, 7,
                8
        } /* reorderableHeadings */,
        5 /* sortOnObjectId */);
    }

    /**
     * Creates a SQLRemoteSubscriptionSetDC to hold the set of SQL Remote subscriptions
     * belonging to the given user/role/group.
     *
     * @param userRoleTC To obtain set of subscriptions from
     */
    public SQLRemoteSubscriptionSetDC( UserRoleTC userRoleTC )
    {
        // As in the publication constructor, the base class receives the database-wide
        // subscription set, reached here through the user.
        super(	Support.getString( "TABP_SQL_REMOTE_SUBSCRIPTIONS"/*#LOC*/ ),
                userRoleTC,
                userRoleTC.getUser().getDatabase().getSQLRemoteSubscriptionSet());

        // Must be set before _initFromUserTC runs, because that method builds the profile key from
        // this value and would fail on null.
        _containerType              = ContainerType.SRUSER;
        _userRoleTC                 = userRoleTC;
        // Unlike the publication constructor, the database tree container comes straight from the
        // user tree container.
        _databaseTC                 = _userRoleTC.getDatabaseTC();
        _database                   = _databaseTC.getDatabase();
        _sqlRemoteSubscriptionSet   = _database.getSQLRemoteSubscriptionSet();
        _user                       = _userRoleTC.getUser();

        // Do work common to both constructors for user TC...
        _initFromUserTC();
    }

    /**
     * Creates a SQLRemoteSubscriptionSetDC to hold the set of SQL Remote subscriptions
     * belonging to the given user/role/group.
     *
     * @param userGroupTC To obtain set of subscriptions from
     */
    public SQLRemoteSubscriptionSetDC( UserGroupTC userGroupTC )
    {
        // Same database-wide subscription set as the other constructors, reached through the group
        // container's user.
        super(	Support.getString( "TABP_SQL_REMOTE_SUBSCRIPTIONS"/*#LOC*/ ),
                userGroupTC,
                userGroupTC.getUser().getDatabase().getSQLRemoteSubscriptionSet());

        // Assigned ahead of _initFromUserTC for the same reason as in the role constructor.
        _containerType              = ContainerType.SRUSER;
        _userGroupTC                = userGroupTC;
        _databaseTC                 = _userGroupTC.getDatabaseTC();
        _database                   = _databaseTC.getDatabase();
        _sqlRemoteSubscriptionSet   = _database.getSQLRemoteSubscriptionSet();
        _user                       = userGroupTC.getUser();

        // Do work common to both constructors for user TC...
        _initFromUserTC();
    }

    /**
     * Do work that must be done by constructors taking UserRoleTC and
     * UserGroupTC as they share most of the same code.
     */
    protected void _initFromUserTC()
    {
        // Produces a key ending in ".SRUSER", shared by both user-side constructors but distinct
        // from the publication mode's key.
        setProfileKeyPrefix(getClass().getName() + '.' + _containerType.toString() );

        // User-mode columns identify the publication instead of the subscriber. Ids 1 to 4 are
        // publication, publication id, owner and owner id, followed by the shared value and status
        // columns 7 and 8. The reorderable list leaves out the ID columns 2 and 4, and rows sort
        // on the publication name, id 1.
        setHeadingInfo( new SQLAnyHeader[] {
                SQLAnyHeader.getInstance(
                        Support.getString( "SRSUB_TABP_SORT_MENU_PUBLICATION"/*#LOC*/ ),
                        Support.getString( "SRSUB_TABP_TBLH_ABRV_PUBLICATION"/*#LOC*/ ),
                        1  /* objectId */,
                        150                     /* initialWidth */),
                SQLAnyHeader.getInstance(
                        Support.getString( "SRSUB_TABP_SORT_MENU_PUBLICATION_ID"/*#LOC*/ ),
                        Support.getString( "SRSUB_TABP_TBLH_ABRV_PUBLICATION_ID"/*#LOC*/ ),
                        2  /* objectId */,
                        50 /* initialWidth */,
                        true /* ID */),
                SQLAnyHeader.getInstance(
                        Support.getString( "SRSUB_TABP_SORT_MENU_PUBLICATION_OWNER"/*#LOC*/ ),
                        Support.getString( "SRSUB_TABP_TBLH_ABRV_PUBLICATION_OWNER"/*#LOC*/ ),
                        3  /* objectId */,
                        150                         /* initialWidth */),
                SQLAnyHeader.getInstance(
                        Support.getString( "SRSUB_TABP_SORT_MENU_PUBLICATION_OWNER_ID"/*#LOC*/ ),
                        Support.getString( "SRSUB_TABP_TBLH_ABRV_PUBLICATION_OWNER_ID"/*#LOC*/ ),
                        4  /* objectId */,
                        50 /* initialWidth */,
                        true /* ID */),
                SQLAnyHeader.getInstance(
                        Support.getString( "SRSUB_TABP_SORT_MENU_SUBSCRIPTION_VALUE"/*#LOC*/ ),
                        Support.getString( "SRSUB_TABP_TBLH_ABRV_SUBSCRIPTION_VALUE"/*#LOC*/ ),
                        7   /* objectId */,
                        150 /* initialWidth */),
                SQLAnyHeader.getInstance(
                        Support.getString( "SRSUB_TABP_SORT_MENU_STATUS"/*#LOC*/ )    /* descriptionOfSortedItem */,
                        Support.getString( "SRSUB_TABP_TBLH_ABRV_STATUS"/*#LOC*/ )    /* abrvOfSortedItem */,
                        8    /* objectId */,
                        100 /* initialWidth */)
        } /* headings */ ,

        new int[] {
                1, 3,
                7, 8,
        } /* reorderableHeadings */,
                1 /* sortOnObjectId */);
    }


    /**
     * Gets the type of container this is for determining context-specific details.
     *
     * @return ContainerType
     */
    public ContainerType getContainerType() { return _containerType; }

    /**
     *  Get parent publicationTC reference, if available.
     *
     *  @return publicationTC, if applicable; else null
     */
    public PublicationTC getPublicationTC() { return _publicationTC; }

    /**
     *  Get parent userRoleTC reference.
     *
     *  @return _userRoleTC reference, if applicable; else null
     */
    public UserRoleTC getUserRoleTC()
    {
        // Ties the role container to databases with role-based security. The check runs only when
        // assertions are enabled; otherwise the method simply returns null in publication mode or
        // for a group-based container.
        assert( _database.isRoleBasedSecurityAvailable() );
        return _userRoleTC;
    }

    /**
     *  Get parent userGroupTC reference.
     *
     *  @return _userGroupTC reference, if applicable; else null
     */
    public UserGroupTC getUserGroupTC()
    {
        // The mirror of getUserRoleTC: a group container is expected only when role-based security
        // is unavailable.
        assert( !_database.isRoleBasedSecurityAvailable() );
        return _userGroupTC;
    }

    /**
     *  Get parent databaseTC reference, stored locally for convenience.
     *
     *  @return databaseTC reference
     */
    public DatabaseTC getDatabaseTC() { return _databaseTC; }

    /** Convenience method to get subscription set. */
    public SASQLRemoteSubscriptionSet getSQLRemoteSubscriptionSet() { return _sqlRemoteSubscriptionSet; }

    /**
     * Change events for any subscription in the database reach this method, so they are filtered
     * before the base class sees them. The cast assumes every event object in this set is a
     * subscription.
     */
    @Override
    public void objectSetChanged( SQLAnySemanticObjectSetEvent event )
    {
        // Ensure we're not released (in which case all objects are released
        // too).
        if( areResourcesReleased() ) return;

        // Notify children if the object affects us.
        if( !_isMemberOfSet( (SASQLRemoteSubscription)event.getObject() ) ) return;

        // Reached only for subscriptions that belong to this container's publication or user, so
        // the base class never adds or updates rows for other subscriptions.
        super.objectSetChanged( event );
    }


    //================
    //  BaseDetailsContainer implementations
    //================

    public boolean open()
    {
        // Opening twice is a no-op, so the list is not filled a second time with duplicate items.
        if( isOpened() ) return true;

        // Fetching the set's objects can throw SAException, which ends the loop part-way through.
        try
        {
            // Get all subscriptions and display those belonging to this
            // container's publication or user.
            for( SASQLRemoteSubscription subscription : _sqlRemoteSubscriptionSet.getObjects() )
            {
                // The same test objectSetChanged uses, so rows added here match the rows kept up
                // to date by change events.
                if( !_isMemberOfSet( subscription ) ) continue;

                // Each row wraps one subscription together with this container, which the item can
                // use to reach the mode and the parent containers.
                addItem( new SQLRemoteSubscriptionI( this, subscription ) );
            }
        }
        catch( SAException sae )
        {
            // The exception is reported through Support, and false tells the caller the open
            // failed; items added before the failure are not removed here.
            Support.handleSAException( sae );
            return false;
        }

        return true;
    }

    /**
     * Builds the same item type that open() builds, so rows created on request match those from
     * the initial fill.
     */
    @Override
    public SQLRemoteSubscriptionI getItemInstance( SQLAnySemanticObject object )
    {
        return new SQLRemoteSubscriptionI( this, (SASQLRemoteSubscription)object );
    }

    public SCProfile getSCProfile() { return Support.getProfile(); }

    public SCMenu getCreationMenu()
    {
        // Built on first request only; later calls return the cached menu even if the tree around
        // the parent has changed since.
        if( _creationMenu != null ) return _creationMenu;

        // The new-subscription entry always comes first, in both modes.
        _creationMenu = new SQLAnyMenu();
        _creationMenu.addItem( new SQLAnyMenuItem(
                SAPluginCommand.NEW_SRSUB.cmdId(),
                SQLRemoteSubscriptionSetTC.ICON_NEW_SRSUB,
                Support.getString( "SRSUB_TABP_CREA_MENE_SQL_REMOTE_SUBSCRIPTION"/*#LOC*/ ),
                Support.getString( "CREA_MHNT_NEW_SQL_REMOTE_SUBSCRIPTION"/*#LOC*/) ));
        // A no-argument item placed between the subscription entry and the mode-specific entries
        // below.
        _creationMenu.addItem( new SQLAnyMenuItem() );

        // Adds the entry for creating the parent kind of object; an unknown mode is treated as a
        // programming error.
        switch( _containerType )
        {
            case PUBLICATION:
                // In publication mode the extra entry creates a new publication.
                _creationMenu.addItem( new SQLAnyMenuItem(
                            SAPluginCommand.NEW_PUB.cmdId(),
                            PublicationSetTC.ICON_NEW_PUBLICATION,
                            Support.getString( "SRSUB_TABP_CREA_MENE_PUBLICATION"/*#LOC*/ ),
                            Support.getString( "CREA_MHNT_NEW_PUBLICATION"/*#LOC*/ ) ));
                break;
            // The tests run in order, and && binds tighter than ||. A container whose direct
            // parent is the remote user set gets only "new remote user", even if it also has a
            // user-set ancestor. Failing that, a role container under a user set gets "new user",
            // and under a role set gets "new role". A group container under the group set gets
            // both "new user" and "new group". Anything else throws.
            case SRUSER:
                if( _userRoleTC != null && _userRoleTC.getParent() instanceof SQLRemoteUserSetTC
                 || _userGroupTC != null && _userGroupTC.getParent() instanceof SQLRemoteUserSetTC )
                    _creationMenu.addItem( new SQLAnyMenuItem(
                            SAPluginCommand.NEW_SRUSER.cmdId(),
                            SQLRemoteUserSetTC.ICON_NEW_SRUSER,
                            Support.getString( "SRSUB_TABP_CREA_MENE_SQL_REMOTE_USER"/*#LOC*/ ),
                            Support.getString( "CREA_MHNT_NEW_SQL_REMOTE_USER"/*#LOC*/ ) ));
                else if( _userRoleTC != null && _userRoleTC.getAncestor( UserSetTC.class ) != null )
                    _creationMenu.addItem( new SQLAnyMenuItem(
                            SAPluginCommand.NEW_USER.cmdId(),
                            UserSetTC.ICON_NEW_USER,
                            Support.getString( "SRSUB_TABP_CREA_MENE_USER"/*#LOC*/ ),
                            Support.getString( "CREA_MHNT_NEW_USER"/*#LOC*/ ) ));
                else if( _userRoleTC != null && _userRoleTC.getAncestor( RoleSetTC.class ) != null )
                    _creationMenu.addItem( new SQLAnyMenuItem(
                            SAPluginCommand.NEW_ROLE.cmdId(),
                            RoleSetTC.ICON_NEW_ROLE,
                            Support.getString( "SRSUB_TABP_CREA_MENE_ROLE"/*#LOC*/ ),
                            Support.getString( "CREA_MHNT_NEW_ROLE"/*#LOC*/ ) ));
                else if( _userGroupTC != null && _userGroupTC.getAncestor( UserGroupSetTC.class ) != null )
                {
                    // Only the group branch adds two entries, because a group-based tree creates
                    // both users and groups from the same set.
                    _creationMenu.addItem( new SQLAnyMenuItem(
                            SAPluginCommand.NEW_USER.cmdId(),
                            UserSetTC.ICON_NEW_USER,
                            Support.getString( "SRSUB_TABP_CREA_MENE_USER"/*#LOC*/ ),
                            Support.getString( "CREA_MHNT_NEW_USER"/*#LOC*/ ) ));
                    _creationMenu.addItem( new SQLAnyMenuItem(
                            SAPluginCommand.NEW_GROUP.cmdId(),
                            UserGroupSetTC.ICON_NEW_GROUP,
                            Support.getString( "SRSUB_TABP_CREA_MENE_GROUP"/*#LOC*/ ),
                            Support.getString( "CREA_MHNT_NEW_GROUP"/*#LOC*/ ) ));
                }
                else
                    throw new AssertionError( "Unexpected ancestor type: " +
                        ( _userRoleTC != null ? _userRoleTC.getFullDisplayName() :
                                                _userGroupTC.getFullDisplayName() ) );
                // Reaching this break means exactly one branch above added its entry; a container
                // that fits none has already thrown, with the display name of whichever of the two
                // containers is set.
                break;
            default:
                // Only reachable if a new ContainerType constant is added without a case here.
                throw new AssertionError( "Unexpected container type: " + _containerType );
        }

        return _creationMenu;
    }

    public SCToolBarButton[] getCreationToolBarButtons()
    {
        // Cached like the creation menu, and chosen by the same mode and ancestor tests in the
        // same order.
        if( _creationToolBar != null ) return _creationToolBar;

        switch( _containerType )
        {
            case PUBLICATION:
                // A null entry in the array separates button groups. Here the mode-specific button
                // comes first and the subscription button last, the reverse of the menu order.
                _creationToolBar = new SQLAnyToolBarButton[] {
                    new SQLAnyToolBarButton(
                        SAPluginCommand.NEW_PUB.cmdId(),
                        PublicationSetTC.ICON_NEW_PUBLICATION,
                        Support.getString( "CREA_TTIP_NEW_PUBLICATION"/*#LOC*/ )),
                    null,
                    new SQLAnyToolBarButton(
                            SAPluginCommand.NEW_SRSUB.cmdId(),
                            SQLRemoteSubscriptionSetTC.ICON_NEW_SRSUB,
                        Support.getString( "CREA_TTIP_NEW_SQL_REMOTE_SUBSCRIPTION"/*#LOC*/ ))
                };
                break;
            case SRUSER:
                if( _userRoleTC != null && _userRoleTC.getParent() instanceof SQLRemoteUserSetTC
                 || _userGroupTC != null && _userGroupTC.getParent() instanceof SQLRemoteUserSetTC )
                {
                    // Direct child of the remote user set: "new remote user", a separator, then
                    // "new subscription".
                    _creationToolBar = new SQLAnyToolBarButton[] {
                        new SQLAnyToolBarButton(
                            SAPluginCommand.NEW_SRUSER.cmdId(),
                            SQLRemoteUserSetTC.ICON_NEW_SRUSER,
                            Support.getString( "CREA_TTIP_NEW_SQL_REMOTE_USER"/*#LOC*/ )),
                        null,
                        new SQLAnyToolBarButton(
                                SAPluginCommand.NEW_SRSUB.cmdId(),
                                SQLRemoteSubscriptionSetTC.ICON_NEW_SRSUB,
                            Support.getString( "CREA_TTIP_NEW_SQL_REMOTE_SUBSCRIPTION"/*#LOC*/ ))
                    };
                }
                else if( _userRoleTC != null && _userRoleTC.getAncestor( UserSetTC.class ) != null )
                {
                    // Role-based container under the user set: "new user", a separator, then "new
                    // subscription".
                    _creationToolBar = new SQLAnyToolBarButton[] {
                        new SQLAnyToolBarButton(
                            SAPluginCommand.NEW_USER.cmdId(),
                            UserSetTC.ICON_NEW_USER,
                            Support.getString( "CREA_TTIP_NEW_USER"/*#LOC*/ )),
                        null,
                        new SQLAnyToolBarButton(
                                SAPluginCommand.NEW_SRSUB.cmdId(),
                                SQLRemoteSubscriptionSetTC.ICON_NEW_SRSUB,
                            Support.getString( "CREA_TTIP_NEW_SQL_REMOTE_SUBSCRIPTION"/*#LOC*/ ))
                    };
                }
                else if( _userRoleTC != null && _userRoleTC.getAncestor( RoleSetTC.class ) != null )
                {
                    // Role-based container under the role set: "new role", a separator, then "new
                    // subscription".
                    _creationToolBar = new SQLAnyToolBarButton[] {
                        new SQLAnyToolBarButton(
                            SAPluginCommand.NEW_ROLE.cmdId(),
                            RoleSetTC.ICON_NEW_ROLE,
                            Support.getString( "CREA_TTIP_NEW_ROLE"/*#LOC*/ )),
                        null,
                        new SQLAnyToolBarButton(
                                SAPluginCommand.NEW_SRSUB.cmdId(),
                                SQLRemoteSubscriptionSetTC.ICON_NEW_SRSUB,
                            Support.getString( "CREA_TTIP_NEW_SQL_REMOTE_SUBSCRIPTION"/*#LOC*/ ))
                    };
                }
                else if( _userGroupTC != null && _userGroupTC.getAncestor( UserGroupSetTC.class ) != null )
                {
                    // Group-based container: two creation buttons, user and group, before the
                    // separator, giving four entries in all.
                    _creationToolBar = new SQLAnyToolBarButton[] {
                        new SQLAnyToolBarButton(
                                SAPluginCommand.NEW_USER.cmdId(),
                                UserSetTC.ICON_NEW_USER,
                                Support.getString( "CREA_TTIP_NEW_USER"/*#LOC*/ )),
                        new SQLAnyToolBarButton(
                                SAPluginCommand.NEW_GROUP.cmdId(),
                                UserGroupSetTC.ICON_NEW_GROUP,
                                Support.getString( "CREA_TTIP_NEW_GROUP"/*#LOC*/ )),
                        null,
                        new SQLAnyToolBarButton(
                                SAPluginCommand.NEW_SRSUB.cmdId(),
                                SQLRemoteSubscriptionSetTC.ICON_NEW_SRSUB,
                            Support.getString( "CREA_TTIP_NEW_SQL_REMOTE_SUBSCRIPTION"/*#LOC*/ ))
                    };
                }
                else
                    throw new AssertionError( "Unexpected ancestor type: " +
                        ( _userRoleTC != null ? _userRoleTC.getFullDisplayName() :
                                                _userGroupTC.getFullDisplayName() ) );
                // As with the menu, only a container matching one branch gets here; any other
                // placement has already thrown.
                break;
            default:
                throw new AssertionError( "Unexpected container type: " + _containerType );
        }

        return _creationToolBar;
    }

    /**
     * Defers to the decoded command, whose result is what this container returns for the
     * notification.
     */
    public boolean onCommandNotification(
            JFrame                      frame,
            int                         commandId,
            final Enumeration           items,
            int                         modifiers
    ) { return SAPluginCommand.decode( commandId ).reportInsufficientPrivileges( frame, items ); }

    public void onCommand(
            JFrame                      frame,
            final int                   commandId,
            final Enumeration           items,
            final int                   modifiers
    )
    {
        // Handles the creation commands offered by the menu and toolbar above; every other command
        // goes to the parent container.
        switch( SAPluginCommand.decode( commandId ) )
        {
            case NEW_SRSUB:
                // Passes this container itself, whose getters expose the mode, the parent
                // containers and the subscription set, rather than only the database.
                SQLRemoteSubscriptionWizard.showDialog( frame, this );
                break;
            case NEW_PUB:
                // The database is passed directly, so the new publication does not depend on which
                // publication this container shows.
                PublicationWizard.showDialog( frame, _database, (byte) 1 );
                break;
            case NEW_SRUSER:
                // Remote users are created against the database as a whole, whichever user
                // container this pane sits under.
                UserWizard.showDialog( frame, _database, SAUser.UserType.REMOTE, (byte) 1 );
                break;
            case NEW_ROLE:
                // This command is offered only when the role container has a role-set ancestor, so
                // neither _userRoleTC nor the ancestor lookup is null here.
                RoleWizard.showDialog( frame, (RoleSetTC)_userRoleTC.getAncestor( RoleSetTC.class ) );
                break;
            case NEW_USER:
                // With role-based security the wizard is given the user-set ancestor of the role
                // container. Otherwise it gets the database. That branch also serves group-based
                // containers, whose _userRoleTC is null.
                if( _database.isRoleBasedSecurityAvailable() )
                    UserWizard.showDialog(
                            frame,
                            (UserSetTC)_userRoleTC.getAncestor( UserSetTC.class ),
                            SAUser.UserType.USER, (byte) 1 );
                else
                    UserWizard.showDialog( frame, _database, SAUser.UserType.USER, (byte) 1 );
                break;
            case NEW_GROUP:
                // Group creation goes through the user wizard with the group user type, against
                // the database.
                UserWizard.showDialog( frame, _database, SAUser.UserType.GROUP, (byte) 1 );
                break;
            default:
                // Any command not listed above, including ones this pane never offers, is passed
                // to the parent tree container.
                getParent().onCommand( frame, commandId, items, modifiers);
        }
    }

    /**
     * Clears every reference this class holds, then lets the base class release its own. The
     * earlier check in objectSetChanged keeps later events from reaching _isMemberOfSet once these
     * fields are null.
     */
    @Override
    public void releaseResources()
    {
        _containerType              = null;
        _publicationTC              = null;
        _userRoleTC                 = null;
        _userGroupTC                = null;
        _databaseTC                 = null;
        _database                   = null;
        _sqlRemoteSubscriptionSet   = null;
        _publication                = null;
        _user                       = null;

        // Called after the fields are cleared, so a base-class release that calls back into this
        // object already sees them as null.
        super.releaseResources();
    }

    //================
    //  Protected implementations
    //================

    /** Wrapper for determining a member's membership. */
    protected boolean _isMemberOfSet( SASQLRemoteSubscription subscription )
    {
        // Compares ids rather than objects. For example, a subscription with publication id 3 and
        // user id 10 appears in the container for publication 3, in the container for user 10, and
        // in no other.
        switch( _containerType )
        {
            case PUBLICATION:
                // Check if member of set by fkey.
                return subscription.getPublicationId() == _publication.getPublicationId();
            case SRUSER:
                // Check if member of set by fkey.
                return subscription.getUserId() == _user.getUserId();
            default:
                // Only reachable if a new ContainerType constant is added without a matching case.
                throw new AssertionError( "Unexpected container type: " + _containerType );
        }
    }
}
