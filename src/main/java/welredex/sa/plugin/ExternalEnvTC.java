/*
 * Presents one external environment, or a user folder grouping that environment's objects, as a
 * browsable container in the SQL Anywhere plugin tree. It lists the environment's external objects
 * by keeping only those whose environment name matches this environment. The same membership test
 * filters opening, set-change events, paste checks and search. Menus, toolbar buttons and details
 * panels are built lazily and cached on first request. They are shaped by whether the built-in
 * environment type supports external objects. Commands the container does not handle itself go to
 * the owning database container.
 */
package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCDetailsContainer;
import com.sybase.central.SCDetailsPanel8;
import com.sybase.central.SCItem;
import com.sybase.central.SCMenu;
import com.sybase.central.SCSearchHit;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.central.SCViewerManager;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnySearchHit;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyLabel;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetEvent;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.ImageUtils;

import welredex.sa.SAException;
import welredex.sa.SAExternalEnv;
import welredex.sa.SAExternalEnvObject;
import welredex.sa.SAExternalEnvObjectSet;
import welredex.sa.SASecureFeature;
import welredex.sa.SAUtils;
import welredex.sa.plugin.folders.UserFolder;
import welredex.sa.plugin.properties.ExternalEnvProperties;
import welredex.sa.plugin.properties.FolderProperties;
import welredex.sa.plugin.wizards.ExternalEnvObjectWizard;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class ExternalEnvTC extends Folder {

    protected static final int   COL_NAME        = 1;
    protected static final int   COL_OBJECT_ID   = 2;
    protected static final int   COL_OWNER       = 3;
    protected static final int   COL_OWNER_ID    = 4;
    protected static final int   COL_UPDATE_TIME = 5;
    protected static final int   COL_COMMENT     = 6;

    /**
     * Shared by the creation menu item and the creation toolbar button so both show the same
     * overlaid icon.
     */
    protected static final ImageIcon ICON_NEW_EXTENVOBJ =
        ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("extenvobj"));

    /**
     * Passed both to the superclass and to paste handling, so only items of this class name are
     * offered for paste-as-link into this container.
     */
    protected static final String[] PASTABLE_LINK_CLASS_NAMES =
        new String[]{"welredex.sa.plugin.ExternalEnvObjectTC"};

    protected SAExternalEnv _externalEnv;
    protected SAExternalEnvObjectSet _externalEnvObjectSet;
    /**
     * Fixed at construction from the environment type. A null type counts as unsupported, which
     * leaves the object set null and disables creation menus, toolbar buttons and object listing.
     */
    protected boolean _areExternalObjectsSupported;

    /**
     * Builds the plain environment node under the environment set container. It uses the
     * environment's own built-in type and display name, and passes no user folder.
     */
    public static ExternalEnvTC newInstance(
            SAExternalEnv extEnv, ExternalEnvSetTC extEnvSetTC) {
        return new ExternalEnvTC(
            extEnv,
            extEnv.getBuiltinEnvType(),
            extEnv.getDisplayName(),
            extEnvSetTC,
            extEnvSetTC.getDatabaseTC(),
            null);
    }

    /**
     * Builds a container for a user folder, taking its name from the folder, so the folder must be
     * non-null. The parent may be the database container itself or any node with one as an
     * ancestor. A null parent yields a null database container, and so a null object set.
     */
    public static ExternalEnvTC newInstance(
            SAExternalEnv env,
            SAExternalEnv.EnvType envType,
            SQLAnyBaseContainer parent,
            UserFolder folder) {
        DatabaseTC databaseTC = (parent != null
            ? (parent instanceof DatabaseTC
                ? (DatabaseTC)parent
                : (DatabaseTC)parent.getAncestor(DatabaseTC.class))
            : null);
        // A non-null parent with no database container above it cannot supply the object set, so
        // it is rejected early rather than failing later.
        if (parent != null && databaseTC == null) {
            throw new IllegalArgumentException(
                "parent does not have a DatabaseTC ancestor");
        }
        return new ExternalEnvTC(
            env,
            envType,
            folder.getName(),
            parent,
            databaseTC,
            folder);
    }

    /**
     * Maps the three scripting types to their localized tab names. A null type or any other type
     * gives null, which becomes the details tab name and the search-hit tab name.
     */
    public static String getDetailsTabName(SAExternalEnv.EnvType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case PHP:
                return Support.getString("TABP_PHP_SCRIPTS");
            case PERL:
                return Support.getString("TABP_PERL_SCRIPTS");
            case JS:
                return Support.getString("TABP_JAVASCRIPT_FILES");
        }
        return null;
    }

    /**
     * Same three-way mapping as the tab name, giving null for null or unlisted types.
     * getComparable uses the result as a sort key.
     */
    public static DatabaseTC.ContentType getContentType(
            SAExternalEnv.EnvType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case PHP:
                return DatabaseTC.ContentType.PHP;
            case PERL:
                return DatabaseTC.ContentType.PERL;
            case JS:
                return DatabaseTC.ContentType.JS;
        }
        return null;
    }

    /**
     * Maps the three scripting types to folder object types, and gives null for a null type or any
     * other type.
     */
    public static Folder.ObjectType getUserFolderObjectType(
            SAExternalEnv.EnvType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case PHP:
                return Folder.ObjectType.PHP;
            case PERL:
                return Folder.ObjectType.PERL;
            case JS:
                return Folder.ObjectType.JS;
        }
        return null;
    }

    /**
     * Runs the environment's configuration test and reports the outcome in a dialog. Success names
     * the environment through its display name. An SAException is shown to the user instead of
     * being propagated, so callers get no result either way.
     */
    public static void testConfiguration(
            Window parentWindow, SAExternalEnv env) {
        try {
            env.testConfiguration();
            Support.showInfo(
                parentWindow,
                MessageText.format(
                    Support.getString(
                        "EXTENV_INFO_TEST_CONFIGURATION_SUCCESSFUL"),
                        new Object[] {env.getDisplayName()}));
        }
        catch (SAException ex) {
            Support.showSAException(parentWindow, ex);
        }
    }

    protected ExternalEnvTC(
            SAExternalEnv extEnv,
            SAExternalEnv.EnvType extEnvType,
            String name,
            SQLAnyBaseContainer parent,
            DatabaseTC databaseTC,
            UserFolder userFolder) {
        // The object set handed to the superclass is taken from the database container, or null
        // when there is none. The boolean and null arguments are passed as they stand.
        super(
            name,
            false,
            parent,
            databaseTC != null ? databaseTC.getDatabase()
                .getExternalEnvObjectSet() : null,
            databaseTC,
            userFolder,
            null,
            PASTABLE_LINK_CLASS_NAMES);
        _externalEnv = extEnv;
        // Both the type and its support flag are checked, so an environment with no built-in type
        // never lists objects.
        _areExternalObjectsSupported =
            (extEnvType != null && extEnvType.areExternalObjectsSupported());
        setSemanticObject(_externalEnv);
        // The object set is only kept when objects are supported and a database is known. Every
        // later use of _externalEnvObjectSet sits behind the _areExternalObjectsSupported check.
        if (_areExternalObjectsSupported && _database != null) {
            _externalEnvObjectSet = _database.getExternalEnvObjectSet();
            _attribs |= 1;
            // Defines six columns with widths 150, 50, 100, 50, 150 and 150. The following int
            // array names four of them, leaving out the object id and owner id columns, which are
            // the two given an extra true argument. COL_NAME is passed last.
            setHeadingInfo(
                new SQLAnyHeader[] {
                    SQLAnyHeader.getInstance(
                        Support.getString("EXTENVOBJ_TABP_SORT_MENU_NAME"),
                        Support.getString("EXTENVOBJ_TABP_TBLH_ABRV_NAME"),
                        COL_NAME,
                        150),
                    SQLAnyHeader.getInstance(
                        Support.getString(
                            "EXTENVOBJ_TABP_SORT_MENU_OBJECT_ID"),
                        Support.getString(
                            "EXTENVOBJ_TABP_TBLH_ABRV_OBJECT_ID"),
                        COL_OBJECT_ID,
                        50,
                        true),
                    SQLAnyHeader.getInstance(
                        Support.getString("EXTENVOBJ_TABP_SORT_MENU_OWNER"),
                        Support.getString("EXTENVOBJ_TABP_TBLH_ABRV_OWNER"),
                        COL_OWNER,
                        100),
                    SQLAnyHeader.getInstance(
                        Support.getString(
                            "EXTENVOBJ_TABP_SORT_MENU_OWNER_ID"),
                        Support.getString(
                            "EXTENVOBJ_TABP_TBLH_ABRV_OWNER_ID"),
                        COL_OWNER_ID,
                        50,
                        true),
                    SQLAnyHeader.getInstance(
                        Support.getString(
                            "EXTENVOBJ_TABP_SORT_MENU_DATE_MODIFIED"),
                        Support.getString(
                            "EXTENVOBJ_TABP_TBLH_ABRV_DATE_MODIFIED"),
                        COL_UPDATE_TIME,
                        150),
                    SQLAnyHeader.getInstance(
                        Support.getString("EXTENVOBJ_TABP_SORT_MENU_COMMENT"),
                        Support.getString("EXTENVOBJ_TABP_TBLH_ABRV_COMMENT"),
                        COL_COMMENT,
                        150),
                },
                    new int[] {
                        COL_NAME,
                        COL_OWNER,
                        COL_UPDATE_TIME,
                        COL_COMMENT,
                    },
                COL_NAME);
        }
    }

    public SAExternalEnv getExternalEnv() {
        return _externalEnv;
    }

    public SAExternalEnvObjectSet getExternalEnvObjectSet() {
        return _externalEnvObjectSet;
    }

    /**
     * The membership test dereferences _externalEnv, which releaseResources nulls. The released
     * check must therefore come first, or a late event after release would throw. Events for
     * objects of other environments are dropped here.
     */
    public void objectSetChanged(SQLAnySemanticObjectSetEvent event) {
        if (areResourcesReleased() || !_isMemberOfSet(event.getObject())) {
            return;
        }
        super.objectSetChanged(event);
    }

    /**
     * needToSetTimeStamp is captured before any loading, so it is true only when the container was
     * already open. That is the re-open case allowed for smart user folders with relative
     * timestamps.
     */
    public boolean open() {
        boolean needToSetTimeStamp = isOpened();
        // An already opened container is not reloaded unless it is a smart user folder with a
        // relative timestamp.
        if (isOpened() && !isSmartUserFolderWithRelativeTimestamp()) {
            return true;
        }
        if (_areExternalObjectsSupported) {
            try {
                // Copies the set's objects to an array before iterating. Each object belonging to
                // this environment is then passed to the open-or-update handler.
                SAExternalEnvObject[] extEnvObjs =
                    _externalEnvObjectSet.getObjects().toArray(new SAExternalEnvObject[0]);
                for (int i = 0; i < extEnvObjs.length; i++) {
                    if (!_isMemberOfSet(extEnvObjs[i])) {
                        continue;
                    }
                    _handleOpenOrUpdate(needToSetTimeStamp, extEnvObjs[i]);
                }
            }
            catch (SAException ex) {
                // The error is reported and false returned. Objects handled before the exception
                // stay handled.
                Support.handleSAException(ex);
                return false;
            }
        }
        // Also reached when objects are unsupported, so opening succeeds with nothing listed.
        return true;
    }

    /**
     * Every item of this container wraps an external environment object. Passing any other
     * semantic object fails the cast.
     */
    public ExternalEnvObjectTC getItemInstance(SQLAnySemanticObject obj) {
        return new ExternalEnvObjectTC(
            this, (SAExternalEnvObject)obj);
    }

    public boolean onNotify(
            JFrame frame,
            int notification,
            Enumeration items,
            int parameter) {
        // This one notification triggers a refresh of the whole database container and returns
        // false. Every other notification goes to the superclass.
        switch (notification) {
            case 206:
                _databaseTC.refresh();
                return false;
        }
        return super.onNotify(frame, notification, items, parameter);
    }

    /**
     * Returns null when objects are unsupported, so no creation menu is offered. Otherwise the
     * single-entry menu is built once and reused.
     */
    public SCMenu getCreationMenu() {
        if (!_areExternalObjectsSupported) {
            return null;
        }
        if (_creationMenu != null) {
            return _creationMenu;
        }
        _creationMenu = new SQLAnyMenu();
        _creationMenu.addItem(
            new SQLAnyMenuItem(
                SAPluginCommand.NEW_EXTENVOBJ.cmdId(),
                ICON_NEW_EXTENVOBJ,
                Support.getString(
                    "EXTENVOBJ_TABP_CREA_MENE_EXTERNAL_ENVIRONMENT_OBJECT"),
                Support.getString(
                    "CREA_MHNT_NEW_EXTERNAL_ENVIRONMENT_OBJECT")));
        return _creationMenu;
    }

    /**
     * Mirrors getCreationMenu: null when unsupported, otherwise one button, cached after the first
     * call.
     */
    public SCToolBarButton[] getCreationToolBarButtons() {
        if (!_areExternalObjectsSupported) {
            return null;
        }
        if (_creationToolBar != null) {
            return _creationToolBar;
        }
        _creationToolBar = new SQLAnyToolBarButton[] {
            new SQLAnyToolBarButton(
                SAPluginCommand.NEW_EXTENVOBJ.cmdId(),
                ICON_NEW_EXTENVOBJ,
                Support.getString("CREA_TTIP_NEW_EXTERNAL_ENVIRONMENT_OBJECT")
            ),
        };
        return _creationToolBar;
    }

    /**
     * Built once and cached, so the choice between the list panel and the empty panel is fixed by
     * the support flag at first call. The list panel's title comes from getDetailsTabName and may
     * be null for types outside the three mapped ones.
     */
    public Object[] getDetailsPanels(JFrame parent) {
        if (_detailsPanels != null) {
            return _detailsPanels;
        }
        Object detailsPanel = null;
        if (_areExternalObjectsSupported) {
            detailsPanel =
                Support.createDetailsListPanel(
                    getDetailsTabName(
                        _externalEnv.getBuiltinEnvType()));
        }
        else {
            detailsPanel = new EmptyDetailsPanel();
        }
        _detailsPanels =
            new Object[] {
                detailsPanel,
            };
        return _detailsPanels;
    }

    /**
     * Reuses the environment set container's task lists instead of defining its own.
     */
    public SCTaskList[] getSCTaskLists() {
        return _databaseTC.getExternalEnvSetTC().getSCTaskLists();
    }

    public Icon getLargeImage() {
        return _externalEnv.getLargeIcon();
    }

    /**
     * Returns null once resources are released, because _externalEnv is then null. Only the owner
     * column index yields a key: the content type mapped from the built-in type, which is itself
     * null for unmapped types.
     */
    public Comparable getComparable(int columnIndex) {
        if (areResourcesReleased()) {
            return null;
        }
        switch (columnIndex) {
            case COL_OWNER:
                return getContentType(_externalEnv.getBuiltinEnvType());
        }
        return null;
    }

    /**
     * The assertion only fires when assertions are enabled. Otherwise a wrong class fails at the
     * cast. Only objects of this environment are pastable, and the paste flag does not change the
     * answer.
     */
    public boolean isPastable(Object pastedObject, boolean paste) {
        assert pastedObject instanceof ExternalEnvObjectTC
            : "Unexpected item class: " + pastedObject.getClass().getName();
        return _isMemberOfSet(
            ((ExternalEnvObjectTC)pastedObject).getExternalEnvObject());
    }

    public Icon getImage(boolean open) {
        return _externalEnv.getIcon();
    }

    /**
     * User folders keep the superclass item type. The environment node reports the environment's
     * display type.
     */
    public String getSCItemType() {
        return (isUserFolder()
                ? super.getSCItemType()
                : _externalEnv.getDisplayType());
    }

    /**
     * The environment node formats its columns through the shared static helper, while user
     * folders use the superclass columns.
     */
    public String getDisplayName(int columnIndex) {
        return (isUserFolder()
                ? super.getDisplayName(columnIndex)
                : _getDisplayName(_externalEnv, columnIndex));
    }

    public SCMenu getContextMenu(boolean viewerMenu, Enumeration sCItems) {
        return _getContextMenu(
            this, _externalEnv, isUserFolder(),
            isPlainUserFolder(), sCItems);
    }

    /**
     * User folders defer to the superclass. The environment node always returns the fixed value 64
     * whatever is selected.
     */
    public int getEnabledViewerToolBarButtons(Enumeration sCItems) {
        if (isUserFolder()) {
            return super.getEnabledViewerToolBarButtons(sCItems);
        }
        return 64;
    }

    public boolean onCommandNotification(
            JFrame parent,
            int cmdId,
            Enumeration sCItems,
            int modifiers) {
        // Privilege reporting runs first for every command. A false result from it ends the method
        // with false before any command-specific check.
        SAPluginCommand cmd = SAPluginCommand.decode(cmdId);
        if (!cmd.reportInsufficientPrivileges(parent, sCItems)) {
            return false;
        }
        switch (cmd) {
            case EXTENV_TEST_CONFIGURATION:
                try {
                    // Testing the configuration first requires unsecuring the JAVA feature. A
                    // refusal or an SAException gives false.
                    if (!_database.unsecureFeature(SASecureFeature.JAVA)) {
                        return false;
                    }
                }
                catch (SAException ex) {
                    Support.handleSAException(parent, ex);
                    return false;
                }
                break;
        }
        // Every command other than the configuration test passes here once privileges are reported
        // as sufficient.
        return true;
    }

    public void onCommand(
            JFrame parent, int cmdId, Enumeration sCItems, int modifiers) {
        switch (SAPluginCommand.decode(cmdId)) {
            case EXTENV_TEST_CONFIGURATION:
                testConfiguration(parent, _externalEnv);
                break;

            case NEW_EXTENVOBJ:
                ExternalEnvObjectWizard.showDialog(parent, this);
                break;

            case CUT:
                cutItems(parent, sCItems);
                break;

            case COPY:
                copyItems(parent, sCItems);
                break;

            case DELETE:
                deleteItems(parent, sCItems);
                break;

            // The three paste variants share one path and differ only by cmdId, which is passed
            // through with the modifiers.
            case PASTE:
            case PASTE_MOVE:
            case PASTE_LINK:
                pasteItems(
                    parent,
                    sCItems,
                    PASTABLE_LINK_CLASS_NAMES,
                    cmdId,
                    modifiers,
                    null);
                break;

            // A user folder opens the folder properties. The environment node opens the
            // environment's own properties.
            case PROPERTIES:
                if (isUserFolder()) {
                    FolderProperties.showDialog(parent, this);
                }
                else {
                    ExternalEnvProperties.showDialog(
                        parent, _externalEnv);
                }
                break;

            case WORK_WITH_ANOTHER_EXTENV:
                _databaseTC.getExternalEnvSetTC().select();
                break;

            case HELP_ON_EXTENVOBJS:
                Support.showHelpIndex("HELP_SA_EXTENVOBJ_TASK", parent);
                break;

            case HELP_ON_EXTENVS:
                Support.showHelpIndex("HELP_SA_EXTENV_TASK", parent);
                break;

            case TASK_LIST_EXPANDED:
            case TASK_LIST_COLLAPSED:
                updateTaskListExpansionStates(cmdId, modifiers);
                break;

            // Commands not handled here, such as database-wide ones, go to the database container.
            default:
                _databaseTC.onCommand(parent, cmdId, sCItems, modifiers);
                break;
        }
    }

    /**
     * The fields are nulled before the superclass releases, so methods that guard on
     * areResourcesReleased stop dereferencing them.
     */
    public void releaseResources() {
        _externalEnv = null;
        _externalEnvObjectSet = null;
        super.releaseResources();
    }

    /**
     * Hits are collected synchronously, then this container reports completion. Skipped searches
     * still return true, with no hits added.
     */
    public boolean search(
        String pattern, int[] flags, String[] itemPath, SCContainer searchContext) {
        if (Connections.skipSearch(this)) {
            return true;
        }
        Support.getViewerSupport().addSearchHits(
            _getSearchHits(pattern, flags, itemPath, searchContext));
        Support.getViewerSupport().searchComplete(this);
        return true;
    }

    /**
     * Membership is by name equality with this environment, so the object's environment name must
     * be non-null. Only environment objects may be passed: the assertion checks this when enabled,
     * and the cast fails otherwise.
     */
    protected boolean _isMemberOfSet(Object obj) {
        assert obj instanceof SAExternalEnvObject
            : "Unexpected object type: " + obj.getClass().getName();
        return (((SAExternalEnvObject)obj)
            .getExternalEnvName().equals(_externalEnv.getName()));
    }

    /**
     * Collects hits for this container and its objects. Errors are reported, and the hits gathered
     * so far are still returned.
     */
    protected SCSearchHit[] _getSearchHits(
            String pattern, int[] flags, String[] curItemPath,
            SCContainer searchContext) {
        List<SCSearchHit> hitList = new ArrayList<SCSearchHit>();
        Pattern searchPattern = SQLAnySearchHit.getPattern(pattern, flags);
        String[] itemPath = curItemPath;
        ProviderTC providerTC = Support.getProviderTC();
        String[] fullDisplayedName = getFullDisplayNameAsStringArray();
        String detailsTabName = getDetailsTabName(
            _externalEnv.getBuiltinEnvType());
        try {
            // When the search starts at this container, it is neither matched itself nor added to
            // the path, because its objects already sit under it.
            if (searchContext != this) {
                String displayName = getDisplayName();
                if (searchPattern.matcher(displayName).find()) {
                    if (isUserFolder()) {
                        // The container's own hit uses its full displayed name minus the last
                        // element, the path of its parent. Example: a three-part name keeps its
                        // first two parts. The tab name depends on whether this is a user folder.
                        hitList.add(new SQLAnySearchHit(
                            getImage(),
                            displayName,
                            getSCItemType(),
                            itemPath,
                            providerTC,
                            Arrays.copyOf(
                                fullDisplayedName,
                                fullDisplayedName.length - 1),
                            Support.getString("TABP_FOLDERS"),
                            false));
                    } else {
                        hitList.add(new SQLAnySearchHit(
                            getImage(),
                            displayName,
                            getSCItemType(),
                            itemPath,
                            providerTC,
                            Arrays.copyOf(
                                fullDisplayedName,
                                fullDisplayedName.length - 1),
                            Support.getString("TABP_EXTERNAL_ENVIRONMENTS"),
                            false));
                    }
                }
                // Extends the incoming path by this container's name for the object hits below.
                // Example: a path of two names becomes three, ending in this display name.
                itemPath = Arrays.copyOf(
                    curItemPath, curItemPath.length + 1);
                itemPath[itemPath.length - 1] = getDisplayName();
            }
            if (_areExternalObjectsSupported) {
                // Same copy-then-filter pass as open(), with the folder membership check added.
                SAExternalEnvObject[] extEnvObjs =
                    _externalEnvObjectSet.getObjects().toArray(new SAExternalEnvObject[0]);
                for (int i = 0; i < extEnvObjs.length; i++) {
                    if (!_isMemberOfSet(extEnvObjs[i])) {
                        continue;
                    }
                    if (!isMemberOfFolder(extEnvObjs[i])) {    // i.e. skip if this is a user folder and
                            continue;                          // the object is not in this folder.
                    }
                    String displayName = extEnvObjs[i].getDisplayName();
                    if (searchPattern.matcher(displayName).find()) {
                        // Object hits use the container's untrimmed full name, since the objects
                        // appear in its details tab. The tab name comes from the environment type
                        // and may be null.
                        hitList.add(new SQLAnySearchHit(
                            extEnvObjs[i].getIcon(),
                            displayName,
                            extEnvObjs[i].getDisplayType(),
                            itemPath,
                            providerTC,
                            fullDisplayedName,
                            detailsTabName,
                            false));
                    }
                }
            }
        }
        catch (SAException ex) {
            Support.handleSAException(ex);
        }
        return hitList.toArray(new SCSearchHit[hitList.size()]);
    }

    /**
     * Static so other containers can format environment rows the same way. Indexes 0 and 1 both
     * give the display name. The indexes here follow environment attributes, not the COL_
     * constants used for object columns; for instance 3 is the scope, not the owner. Example:
     * index 4 returns the yes/no string for result set support. Any other index gives null.
     */
    protected static String _getDisplayName(
            SAExternalEnv extEnv, int columnIndex) {
        switch (columnIndex) {
            case 0:
            case 1:
                return extEnv.getDisplayName();
            case 2:
                return String.valueOf(extEnv.getObjectId());
            case 3:
                return extEnv.getScope().getLocalizedName();
            case 4:
                return Support.getYesNoString(
                    extEnv.getSupportsResultSets());
            case 5:
                return extEnv.getLocation();
            case 6:
                return SQLAnyUtils.compressWhitespace(extEnv.getComment());
        }
        return null;
    }

    protected static SCMenu _getContextMenu(
            ExternalEnvTC extEnvTC,
            SAExternalEnv extEnv,
            boolean isUserFolder,
            boolean isPlainUserFolder,
            Enumeration sCItems) {
        SQLAnyMenu menu = new SQLAnyMenu();
        SAExternalEnv.EnvType envType = extEnv.getBuiltinEnvType();
        // Environments without a built-in type are assumed to support testing
        boolean isTestConfigurationSupported =
            (envType == null || envType.isTestConfigurationSupported());
        // An Enumeration can be walked only once. Copying it to a list lets a fresh enumeration be
        // made for the paste check, and null input stays null.
        List itemList = (sCItems != null ? SQLAnyUtils.list(sCItems) : null);
        // User folders get cut, copy and delete, then a separator, an optional paste-shortcut
        // group and properties. The environment node gets only the optional test item and
        // properties.
        if (isUserFolder) {
            menu.addItem(
                new SQLAnyMenuItem(
                    101,
                    Support.ICON_CUT,
                    Support.getString("EXTENVOBJ_FOLD_CTXT_MENU_CUT"),
                    Support.getString("MHNT_CUT")));
            menu.addItem(
                new SQLAnyMenuItem(
                    102,
                    Support.ICON_COPY,
                    Support.getString("EXTENVOBJ_FOLD_CTXT_MENU_COPY"),
                    Support.getString("MHNT_COPY")));
            menu.addItem(
                new SQLAnyMenuItem(
                    106,
                    Support.ICON_DELETE,
                    Support.getString("EXTENVOBJ_FOLD_CTXT_MENU_DELETE"),
                    Support.getString("MHNT_DELETE")));
            menu.addItem(new SQLAnyMenuItem());
            // Only plain user folders offer paste shortcut. It is enabled by whether the selected
            // items are pastable as links of the accepted class names.
            if (isPlainUserFolder) {
                menu.addItem(
                    new SQLAnyMenuItem(
                        105,
                        null,
                        Support.getString(
                            "EXTENVOBJ_FOLD_CTXT_MENU_PASTE_SHORTCUT"),
                        Support.getString("MHNT_PASTE_SHORTCUT"),
                        null,
                        extEnvTC.arePastable(
                            itemList != null
                                ? SQLAnyUtils.enumeration(itemList)
                                : null,
                            PASTABLE_LINK_CLASS_NAMES,
                            true)));
                menu.addItem(new SQLAnyMenuItem());
            }
            menu.addItem(
                new SQLAnyMenuItem(
                    107,
                    Support.ICON_PROPERTIES,
                    Support.getString("EXTENVOBJ_FOLD_CTXT_MENU_PROPERTIES"),
                    Support.getString("MHNT_PROPERTIES")));
        }
        else {
            // The separator is added together with the test item, so no stray separator appears
            // when testing is unsupported.
            if (isTestConfigurationSupported) {
                menu.addItem(
                    new SQLAnyMenuItem(
                        SAPluginCommand.EXTENV_TEST_CONFIGURATION.cmdId(),
                        Support.getString(
                            "EXTENV_CTXT_MENU_TEST_CONFIGURATION"),
                        Support.getString(
                            "EXTENV_CTXT_MHNT_TEST_CONFIGURATION")));
                menu.addItem(new SQLAnyMenuItem());
            }
            menu.addItem(
                new SQLAnyMenuItem(
                    107,
                    Support.ICON_PROPERTIES,
                    Support.getString("EXTENV_CTXT_MENU_PROPERTIES"),
                    Support.getString("MHNT_PROPERTIES")));
        }
        return menu;
    }

    /**
     * Shown instead of the object list when the environment type does not support external
     * objects. It holds one label and answers the details-panel interface with fixed values.
     */
    protected class EmptyDetailsPanel extends JPanel implements SCDetailsPanel8 {

        protected EmptyDetailsPanel() {
            add(new SQLAnyLabel(Support.getString(
                "EXTENV_INFO_NO_EXTERNAL_ENVIRONMENT_OBJECTS")));
        }

        /**
         * The count methods return -1 rather than zero.
         */
        public int getNumberOfObjects() {
            return -1;
        }

        public int getNumberOfSelectedObjects() {
            return -1;
        }

        public boolean areResourcesReleased() {
            return false;
        }

        public void releaseResources() {}

        public void addItem(SCItem item) {}

        public void deleteItem(SCItem item) {}

        public Icon getIcon() {
            return null;
        }

        public String getPanelName() {
            return Support.getString("TABP_EXTERNAL_ENVIRONMENT_OBJECTS");
        }

        public String getStatusBarText() {
            return null;
        }

        public void invertSelectedItems() {}

        public void onSetActive() {}

        public void redisplayItem(SCItem item) {}

        public void setPanelName(String panelName) {}

        public void refresh() {}

        public boolean onKillActiveNotification() {
            return true;
        }

        public SCDetailsContainer getSCDetailsContainer() {
            return null;
        }

        public void setSCDetailsContainer(SCDetailsContainer container) {}

        public void selectFirstItem() {}

        public void selectAllItems() {}

        public boolean selectItemByName(String name) {
            return false;
        }

        public void deselectAllItems() {}

        public int getSortedColumn() {
            return -1;
        }

        /**
         * The panel is its own Swing component.
         */
        public JComponent getJComponent() {
            return this;
        }

        public void onCommand(int cmdId, int cmdSrc) {}

        public void onKillActive() {}

        /**
         * The argument is not stored, and the looked-up manager is discarded.
         */
        public void setViewerManager(SCViewerManager manager) {
            Support.getViewerSupport().getViewerManager();
        }

        public void onOpen(SCContainer scContainer) {}

        /**
         * The column queries all return null, because the panel has no columns.
         */
        public String[] getColumnNames() {
            return null;
        }

        public String[] getColumnNameHints() {
            return null;
        }

        public char[] getColumnMnemonics() {
            return null;
        }

        public int[] getColumnMnemonicIndexes() {
            return null;
        }
    }
}
