/*
 * Shows the synchronization subscriptions that belong to one publication or to one MobiLink user,
 * taking them from the database-wide subscription set and filtering them. Each constructor fixes
 * the mode, the table columns and a mode-specific profile key prefix. Both open() and
 * objectSetChanged pass subscriptions through _isMemberOfSet, so the initial fill and later set
 * events keep the same rule. The creation menu and toolbar are built on first request and then
 * cached, with content chosen by mode. onCommand starts the matching wizard, and releaseResources
 * clears the state that the filtering depends on.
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

import welredex.sa.SAException;
import welredex.sa.SAMobiLinkSubscription;
import welredex.sa.SAMobiLinkSubscriptionSet;
import welredex.sa.plugin.mobilinksettingseditor.MobiLinkSettingsEditor;
import welredex.sa.plugin.wizards.MobiLinkSubscriptionWizard;
import welredex.sa.plugin.wizards.MobiLinkUserWizard;
import welredex.sa.plugin.wizards.PublicationWizard;

import java.util.Enumeration;

import javax.swing.JFrame;

/**
 * Details container that displays the synchronization subscriptions
 * of a publication or of a MobiLink user.
 */
public class MobiLinkSubscriptionSetDC extends SQLAnyBaseDetailsContainer {
    /**
     * Chooses how subscriptions are filtered and which creation commands are offered; each switch
     * on it throws AssertionError in its default branch, so adding a constant means updating every
     * switch in this class.
     */
    public enum ContainerType {
        PUBLICATION, MLUSER
    }

    protected ContainerType                _containerType;
    /**
     * Set only by the publication constructor and null in MLUSER mode; _isMemberOfSet reads it
     * only in PUBLICATION mode.
     */
    protected PublicationTC                _publicationTC;
    /**
     * Set only by the MobiLink user constructor and null in PUBLICATION mode.
     */
    protected MobiLinkUserTC               _mobiLinkUserTC;
    protected DatabaseTC                   _databaseTC;
    /**
     * Holds every subscription in the database, not only the ones shown here, which is why open()
     * and objectSetChanged filter it.
     */
    protected SAMobiLinkSubscriptionSet    _mobiLinkSubscriptionSet;
    /**
     * Created lazily by getWarningBoxDetailsPanel and destroyed in releaseResources.
     */
    protected WarningBoxDetailsPanel       _warningBoxDetailsPanel;

    public MobiLinkSubscriptionSetDC(PublicationTC publicationTC) {
        // The base class is given the unfiltered database-wide set, so events reach this container
        // for subscriptions that belong to other publications.
        super(Support.getString("TABP_SQL_REMOTE_SUBSCRIPTIONS"), publicationTC, publicationTC.getPublication()
                          .getDatabase()
                          .getMobiLinkSubscriptionSet());
        _containerType = ContainerType.PUBLICATION;
        _publicationTC = publicationTC;
        _databaseTC = publicationTC.getPublicationSetTC().getDatabaseTC();
        _mobiLinkSubscriptionSet = publicationTC.getPublication().getDatabase().getMobiLinkSubscriptionSet();
        // For this class the prefix becomes
        // "welredex.sa.plugin.MobiLinkSubscriptionSetDC.PUBLICATION", which keeps the settings
        // saved for this mode apart from those of MLUSER mode.
        setProfileKeyPrefix(getClass().getName() + '.' + _containerType.toString());
        // The third argument of each header is its column id and the fourth its width; this mode
        // has the subscriber column (id 7) but none of the publication columns (ids 3 to 6).
        SQLAnyHeader[] headings = new SQLAnyHeader[] {
                SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_NAME"),
                                         Support.getString("MLSUB_TABP_TBLH_ABRV_NAME"), 1, 150),
                SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_SYNC_ID"),
                                         Support.getString("MLSUB_TABP_TBLH_ABRV_SYNC_ID"), 2, 50, true),
                SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_SUBSCRIBER"),
                                         Support.getString("MLSUB_TABP_TBLH_ABRV_SUBSCRIBER"), 7, 150),
                SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_SCRIPT_VERSION"),
                                         Support.getString("MLSUB_TABP_TBLH_ABRV_SCRIPT_VERSION"), 8, 100),
                SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_PROTOCOL"),
                                         Support.getString("MLSUB_TABP_TBLH_ABRV_PROTOCOL"), 9, 100),
                SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_CONNECTION_PARAMETERS"),
                                         Support.getString("MLSUB_TABP_TBLH_ABRV_CONNECTION_PARAMETERS"), 10, 200),
                SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_EXTENDED_OPTIONS"),
                                         Support.getString("MLSUB_TABP_TBLH_ABRV_EXTENDED_OPTIONS"), 11, 200),
                SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_LAST_DOWNLOAD_TIME"),
                                         Support.getString("MLSUB_TABP_TBLH_ABRV_LAST_DOWNLOAD_TIME"), 12, 100),
                SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_LAST_UPLOAD_TIME"),
                                         Support.getString("MLSUB_TABP_TBLH_ABRV_LAST_UPLOAD_TIME"), 13, 100),
                SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_GENERATION_NUMBER"),
                                         Support.getString("MLSUB_TABP_TBLH_ABRV_GENERATION_NUMBER"), 14, 100),
        };
        // The array names a subset of the header column ids and leaves out 2, 12, 13 and 14; the
        // trailing 1 equals the id of the name column.
        setHeadingInfo(headings, new int[] {
                1,
                7,
                8,
                9,
                10,
                11
        }, 1);
    }

    public MobiLinkSubscriptionSetDC(MobiLinkUserTC mobiLinkUserTC) {
        // Receives the same database-wide set as the publication constructor; only the filter rule
        // in _isMemberOfSet differs.
        super(Support.getString("TABP_SQL_REMOTE_SUBSCRIPTIONS"), mobiLinkUserTC, mobiLinkUserTC.getMobiLinkUser()
                          .getDatabase()
                          .getMobiLinkSubscriptionSet());
        _containerType = ContainerType.MLUSER;
        _mobiLinkUserTC = mobiLinkUserTC;
        _databaseTC = mobiLinkUserTC.getMobiLinkUserSetTC().getDatabaseTC();
        _mobiLinkSubscriptionSet = mobiLinkUserTC.getMobiLinkUser().getDatabase().getMobiLinkSubscriptionSet();
        setProfileKeyPrefix(getClass().getName() + '.' + _containerType.toString());
        // In place of the subscriber column, this mode shows publication name, id, owner and owner
        // id (ids 3 to 6).
        SQLAnyHeader[] headings = new SQLAnyHeader[] {
                SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_NAME"),
                                         Support.getString("MLSUB_TABP_TBLH_ABRV_NAME"), 1, 150),
                SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_SYNC_ID"),
                                         Support.getString("MLSUB_TABP_TBLH_ABRV_SYNC_ID"), 2, 50, true),
                SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_PUBLICATION"),
                                         Support.getString("MLSUB_TABP_TBLH_ABRV_PUBLICATION"), 3, 150),
                SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_PUBLICATION_ID"),
                                         Support.getString("MLSUB_TABP_TBLH_ABRV_PUBLICATION_ID"), 4, 50, true),
                SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_PUBLICATION_OWNER"),
                                         Support.getString("MLSUB_TABP_TBLH_ABRV_PUBLICATION_OWNER"), 5, 150),
                SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_PUBLICATION_OWNER_ID"),
                                         Support.getString("MLSUB_TABP_TBLH_ABRV_PUBLICATION_OWNER_ID"), 6, 50, true),
                SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_SCRIPT_VERSION"),
                                         Support.getString("MLSUB_TABP_TBLH_ABRV_SCRIPT_VERSION"), 8, 100),
                SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_PROTOCOL"),
                                         Support.getString("MLSUB_TABP_TBLH_ABRV_PROTOCOL"), 9, 100),
                SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_CONNECTION_PARAMETERS"),
                                         Support.getString("MLSUB_TABP_TBLH_ABRV_CONNECTION_PARAMETERS"), 10, 200),
                SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_EXTENDED_OPTIONS"),
                                         Support.getString("MLSUB_TABP_TBLH_ABRV_EXTENDED_OPTIONS"), 11, 200),
                SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_LAST_DOWNLOAD_TIME"),
                                         Support.getString("MLSUB_TABP_TBLH_ABRV_LAST_DOWNLOAD_TIME"), 12, 100),
                SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_LAST_UPLOAD_TIME"),
                                         Support.getString("MLSUB_TABP_TBLH_ABRV_LAST_UPLOAD_TIME"), 13, 100),
                SQLAnyHeader.getInstance(Support.getString("MLSUB_TABP_SORT_MENU_GENERATION_NUMBER"),
                                         Support.getString("MLSUB_TABP_TBLH_ABRV_GENERATION_NUMBER"), 14, 100), };
        // Names ids 1, 3, 5 and 8 to 11, leaving out the numeric id columns 2, 4 and 6 and the
        // times and generation number.
        setHeadingInfo(headings, new int[] {
                1,
                3,
                5,
                8,
                9,
                10,
                11
        }, 1);
    }

    public ContainerType getContainerType() {
        return _containerType;
    }

    public PublicationTC getPublicationTC() {
        return _publicationTC;
    }

    public MobiLinkUserTC getMobiLinkUserTC() {
        return _mobiLinkUserTC;
    }

    public DatabaseTC getDatabaseTC() {
        return _databaseTC;

    }

    public SAMobiLinkSubscriptionSet getMobiLinkSubscriptionSet() {
        return _mobiLinkSubscriptionSet;

    }

    /**
     * Builds the panel once and returns the cached instance afterwards; the privilege message is
     * read at creation, but showWarningBox queries the database on every call.
     */
    public WarningBoxDetailsPanel getWarningBoxDetailsPanel() {
        if (_warningBoxDetailsPanel != null) {
            return _warningBoxDetailsPanel;
        }
        _warningBoxDetailsPanel = new WarningBoxDetailsPanel(Support.getString("PRIVS_INSUFFICIENT_ERRM_VIEW_SOME_PROPERTIES"),
                        MobiLinkSettingsEditor.getRequiredPrivilegesMessage(_mobiLinkSubscriptionSet.getDatabase())
        ) {
            public boolean showWarningBox() {
                // The warning shows only while SYSSYNC is not selectable, so a change in
                // privileges takes effect without rebuilding the panel.
                return !MobiLinkSubscriptionSetDC.this._mobiLinkSubscriptionSet.getDatabase().isSYSSYNCSelectable();
            }
        };
        return _warningBoxDetailsPanel;
    }

    public void objectSetChanged(SQLAnySemanticObjectSetEvent sqlAnySemanticObjectSetEvent) {
        // After releaseResources _containerType is null, and switching on it in _isMemberOfSet
        // would throw a NullPointerException, so late events are dropped here.
        if (areResourcesReleased()) {
            return;
        }
        SAMobiLinkSubscription mobiLinkSubscription;
        mobiLinkSubscription = (SAMobiLinkSubscription)sqlAnySemanticObjectSetEvent.getObject();
        // Events for subscriptions of another publication or user are ignored so the base class
        // never adds, changes or removes their rows.
        if (!_isMemberOfSet(mobiLinkSubscription)) {
            return;
        }
        super.objectSetChanged(sqlAnySemanticObjectSetEvent);
        return;

    }

    /**
     * Fills the container once; later calls return true without re-reading the set.
     */
    public boolean open() {
        if (isOpened()) {
            return true;
        }
        try {
            MobiLinkSubscriptionI mobiLinkSubscriptionI;
            for (SAMobiLinkSubscription mobiLinkSubscription : _mobiLinkSubscriptionSet.getObjects()) {
                // Uses the same membership test as objectSetChanged, so the first fill and later
                // updates agree on which subscriptions appear.
                if (!_isMemberOfSet(mobiLinkSubscription)) {
                    continue;
                }
                mobiLinkSubscriptionI = new MobiLinkSubscriptionI(this, mobiLinkSubscription);
                addItem(mobiLinkSubscriptionI);
            }

            return true;
        } catch (SAException saexception) {
            Support.handleSAException(saexception);
        }
        return false;

    }


    /**
     * Responsible for returning an instance of a details item, given the
     * underlying semantic object.
     *
     * @param   semanticObject  The underlying semantic object.
     * @return  The details item this container is expected to add when new
     *          objects appear in the underlying set.
     */
    public MobiLinkSubscriptionI getItemInstance(SQLAnySemanticObject semanticObject) {
        // Applies no membership check; objectSetChanged filters events before they reach the base
        // class.
        return new MobiLinkSubscriptionI(this, (SAMobiLinkSubscription) semanticObject);
    }

    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    public SCMenu getCreationMenu() {
        // _creationMenu is an inherited field, so this building code runs only the first time.
        if (_creationMenu != null) {
            return _creationMenu;
        }
        _creationMenu = new SQLAnyMenu();

        // The subscription item comes first in both modes, followed by an argument-less menu item
        // and then a mode-specific item.
        _creationMenu.addItem(
                new SQLAnyMenuItem(
                        SAPluginCommand.NEW_MLSUB.cmdId(),
                        MobiLinkSubscriptionSetTC.ICON_NEW_MLSUB,
                        Support.getString("MLSUB_TABP_CREA_MENE_SYNCHRONIZATION_SUBSCRIPTION"),
                        // Description text
                        Support.getString("CREA_MHNT_NEW_SYNCHRONIZATION_SUBSCRIPTION")
                        )
                );
        _creationMenu.addItem(new SQLAnyMenuItem());
        // In PUBLICATION mode the extra item creates a publication, and in MLUSER mode it creates
        // a MobiLink user, matching the kind of object this container belongs to.
        switch (_containerType) {
        case PUBLICATION:
            _creationMenu.addItem(
                    new SQLAnyMenuItem(
                            SAPluginCommand.NEW_PUB.cmdId(),
                            PublicationSetTC.ICON_NEW_PUBLICATION,
                            Support.getString("MLSUB_TABP_CREA_MENE_PUBLICATION"),
                            // Description text
                            Support.getString("CREA_MHNT_NEW_PUBLICATION")
                            )
                    );
            break;
        case MLUSER:
            _creationMenu.addItem(
                    new SQLAnyMenuItem(
                            SAPluginCommand.NEW_MLUSER.cmdId(),
                            MobiLinkUserSetTC.ICON_NEW_MLUSER,
                            Support.getString("MLSUB_TABP_CREA_MENE_MOBILINK_USER"),
                            // Description text
                            Support.getString("CREA_MHNT_NEW_MOBILINK_USER")
                            )
                    );
            break;
        default:
            throw new AssertionError("Unexpected container type: " + _containerType);
        }

        return _creationMenu;
    }

    public SCToolBarButton[] getCreationToolBarButtons() {
        // Cached in the inherited _creationToolBar field just like the menu, so the mode in effect
        // at the first call decides the buttons.
        if (_creationToolBar != null) {
            return _creationToolBar;
        }
        switch (_containerType) {
        case PUBLICATION:
            // Unlike the menu, the toolbar puts the mode-specific button first and the
            // subscription button last, with a null entry between them.
            _creationToolBar = new SQLAnyToolBarButton[] {
                        new SQLAnyToolBarButton(
                                SAPluginCommand.NEW_PUB.cmdId(),
                                PublicationSetTC.ICON_NEW_PUBLICATION,
                                // Description text
                                Support.getString("CREA_TTIP_NEW_PUBLICATION")
                                ),
                        null,
                        new SQLAnyToolBarButton(
                                SAPluginCommand.NEW_MLSUB.cmdId(),
                                MobiLinkSubscriptionSetTC.ICON_NEW_MLSUB,
                                // Description text
                                Support.getString("CREA_TTIP_NEW_SYNCHRONIZATION_SUBSCRIPTION")
                                )
                };
            break;
        case MLUSER:
            _creationToolBar = new SQLAnyToolBarButton[] {
                        new SQLAnyToolBarButton(
                                SAPluginCommand.NEW_MLUSER.cmdId(),
                                MobiLinkUserSetTC.ICON_NEW_MLUSER,
                                // Description text
                                Support.getString("CREA_TTIP_NEW_MOBILINK_USER")
                                ),
                        null,
                        new SQLAnyToolBarButton(
                                SAPluginCommand.NEW_MLSUB.cmdId(),
                                MobiLinkSubscriptionSetTC.ICON_NEW_MLSUB,
                                // Description text
                                Support.getString("CREA_TTIP_NEW_SYNCHRONIZATION_SUBSCRIPTION"))
                };
            break;
        default:
            throw new AssertionError("Unexpected container type: " + _containerType);
        }

        return _creationToolBar;
    }

    public boolean onCommandNotification(javax.swing.JFrame frame, int commandId, Enumeration items, int modifiers) {
        SAPluginCommand command = SAPluginCommand.decode(commandId);
        // Returns whatever the decoded command reports for the given frame and selected items.
        return command.reportInsufficientPrivileges(frame, items);
    }

    public void onCommand(JFrame frame, int commandId, Enumeration items, int modifiers) {
        SAPluginCommand command = SAPluginCommand.decode(commandId);
        switch (command) {
        case NEW_MLSUB:
            // Passes this container so the wizard has access to the mode and to the publication or
            // user it belongs to.
            MobiLinkSubscriptionWizard.showDialog(frame, this);
            break;
        case NEW_PUB:
            // Both the publication and user wizards receive the database taken from the
            // subscription set.
            PublicationWizard.showDialog(frame, _mobiLinkSubscriptionSet.getDatabase(), (byte) 1);
            break;
        case NEW_MLUSER:
            MobiLinkUserWizard.showDialog(frame, _mobiLinkSubscriptionSet.getDatabase(), (byte) 1);
            break;
        default:
            // Commands this container does not handle are forwarded to the parent so they still
            // run.
            getParent().onCommand(frame, commandId, items, modifiers);
            break;
        }
    }

    public void releaseResources() {
        // The panel is destroyed only if getWarningBoxDetailsPanel has created it.
        if (_warningBoxDetailsPanel != null) {
            _warningBoxDetailsPanel.destroy();
        }
        _warningBoxDetailsPanel = null;
        // Clearing the type is what later makes objectSetChanged return at once, through
        // areResourcesReleased, instead of filtering.
        _containerType = null;
        _publicationTC = null;
        _mobiLinkUserTC = null;
        _databaseTC = null;
        _mobiLinkSubscriptionSet = null;
        // The base class is released last, after this class has dropped its own references.
        super.releaseResources();
    }

    protected boolean _isMemberOfSet(SAMobiLinkSubscription mlSub) {
        // Decides membership from the mode: in PUBLICATION mode by publication id, in MLUSER mode
        // by user name.
        switch (_containerType) {
        case PUBLICATION:
            // A subscription belongs here when its publication id equals that of the container's
            // publication, so two publications with the same name but different ids stay separate.
            return mlSub.getPublicationId() == _publicationTC.getPublication().getPublicationId();
        case MLUSER:
            // Uses equals on the names, so a subscription is shown under a user only when its user
            // name matches that user's name exactly.
            return mlSub.getUserName().equals(_mobiLinkUserTC.getMobiLinkUser().getName());
        default:
            // Reached only by an enum constant that no case handles; a null type throws a
            // NullPointerException at the switch before this point.
            throw new AssertionError("Unexpected container type: " + _containerType);
        }
    }
}
