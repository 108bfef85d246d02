/*
 * Shows a database's Java classes as a folder tree with a Java packages folder, and keeps that
 * folder current as classes are added or removed. open() fills the folder from the database's Java
 * class set with one JavaPackageTC per top-level package name and one JavaClassTC per class with
 * no package name. objectSetChanged passes class-set events on to the inherited handling for
 * classes with no package, and then to the static handleObjectSetChanged, which adds or removes
 * the package folder directly below a given base package. That static method accepts this
 * container or a JavaPackageTC. Searching goes through the recursive static _getSearchHits, which
 * walks packages and classes level by level. releaseResources clears the parent and database
 * references, after which objectSetChanged ignores events.
 */
package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCSearchHit;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnySearchHit;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetEvent;
import com.sybase.util.ImageUtils;

import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAJavaClass;
import welredex.sa.SAJavaClassSet;
import welredex.sa.SAUtils;
import welredex.sa.plugin.wizards.JavaClassWizard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.JFrame;

/**
 * The Java Package Set tree container displays Java classes and packages in a particular database.
 * <p>
 * This function can be used for<BR>
 * <OL>
 * <LI>Adding new java classes</LI>
 * </OL>
 */
public class JavaPackageSetTC extends SQLAnyBaseContainer {

    /**
     * Maps a class-set event onto the folder of the direct subpackage below basePackageName that
     * contains the event's class; a null base means the root level. For base "com" and class
     * package "com.acme.util", pos is 4, the next dot is at 8, the segment is "acme" and the
     * folder's full name is "com.acme". For an empty base and package "org.x", pos is 0 and the
     * segment is "org". Classes with no package, or whose package equals the base, change no
     * package folders here.
     */
    static void handleObjectSetChanged(SQLAnyBaseContainer container,
            String basePackageName, SQLAnySemanticObjectSetEvent evt) {
        // Any other container type is rejected with an IllegalArgumentException naming the
        // container and its class.
        if (!(container instanceof JavaPackageSetTC
                || container instanceof JavaPackageTC)) {
            throw new IllegalArgumentException("Container \""
                    + container.getDisplayName() + "\" ("
                    + container.getClass().getName() + ") is not a "
                    + JavaPackageSetTC.class.getSimpleName() + " nor a "
                    + JavaPackageTC.class.getSimpleName());
        }
        boolean added;
        // CHANGE events return without touching any item, so only ADD and REMOVE can change
        // package folders; any other event type raises an AssertionError.
        switch (evt.getEventType()) {
        case ADD:
            added = true;
            break;
        case REMOVE:
            added = false;
            break;
        case CHANGE:
            return;
        default:
            throw new AssertionError("Unexpected event type: "
                    + evt.getEventType());
        }
        // The event's object is expected to be an SAJavaClass; anything else fails with a
        // ClassCastException here.
        SAJavaClass javaClass = (SAJavaClass) evt.getObject();
        String packageName = javaClass.getPackageName();
        // A null base is treated as the empty string, so the prefix test below accepts every
        // package name. Checking startsWith(base + '.') rather than startsWith(base) keeps base
        // "com" from matching package "common".
        String base = basePackageName != null ? basePackageName : "";
        // Add or remove the direct subpackage of the base package that
        // contains the class's package
        if ((packageName != null && packageName.length() > 0)
                && (base.length() == 0 || packageName.startsWith(base + '.'))
                && !packageName.equals(base)) {
            // Skips the base name and its dot to find where the next segment starts; with an empty
            // base no dot is skipped.
            int pos = base.length() + (base.length() > 0 ? 1 : 0);
            int index = packageName.indexOf('.', pos);
            String subPackageName = (index != -1) ? packageName.substring(pos,
                    index) : packageName.substring(pos);
            // The lookup uses only the single segment ("acme"), while a new folder gets the full
            // dotted name ("com.acme").
            SQLAnyBaseItem item = container
                    .findItem(subPackageName);
            if (added) {
                // A folder is created only if none exists for that segment, so adding a second
                // class to the same package creates no duplicate.
                if (item == null) {
                    String fullSubPackageName = base.length() > 0 ? base + '.'
                            + subPackageName : subPackageName;
                    container.addItem(
                            new JavaPackageTC(container, fullSubPackageName),
                            true);
                }
            } else { // removing
                if (item != null) {
                    String fullSubPackageName = base.length() > 0 ? base + '.'
                            + subPackageName : subPackageName;
                    // Removing one class removes the folder only when the database's class set
                    // reports the full subpackage name empty, so a package that still holds other
                    // classes keeps its folder.
                    if (javaClass.getDatabase().getJavaClassSet()
                            .isEmpty(fullSubPackageName)) {
                        container.removeItem(item);
                    }
                }
            }
        }
    }

    /**
     * The icon for a Java package.
     */
    protected static final Icon ICON_PACKAGE = SAUtils.getIcon(
            "javapackage", false);

    /**
     * The display type for regular Java packages.
     */
    protected static final String TYPE_PACKAGE = SAUtils
            .getLocalizedString("JAVAPACKAGE_TYPE_JAVAPACKAGE");

    /**
     * Task list shown in design mode by getSCTaskLists, with a single task that runs the
     * NEW_JAVACLASS command handled in onCommand.
     */
    protected static final SQLAnyTaskList TASKS = new SQLAnyTaskList(
            Support.getString("TSKL_JAVAPACK_DESIGN"), new SQLAnyTaskItem[] { //
                    new SQLAnyTaskItem(SAPluginCommand.NEW_JAVACLASS.cmdId(), //
                            ImageUtils.addNewOverlay(SAUtils
                                    .getTaskIcon("javaclass")), //
                            Support.getString("TASK_CREATE_JAVACLASS")) //
            });

    /**
     * The parent Java object set container.
     */
    protected JavaObjectSetTC _javaObjectSetTC;

    /**
     * The database this container is in
     */
    protected SADatabase _database;

    /**
     * Create a new instance of the JavaPackageSetted tree container.
     *
     * @param javaObjectSetTC
     *            The java object setted tree container that is parent to this
     *            container
     */
    public JavaPackageSetTC(JavaObjectSetTC javaObjectSetTC) {
        // The super call must come first, so the database is read through the parent argument
        // before the fields are set. The database's Java class set is passed as the backing object
        // set whose events reach objectSetChanged.
        super(Support.getString("JAVAPACKAGE_FOLD_FLDR_PACKAGES"), true,
                javaObjectSetTC, null, javaObjectSetTC.getDatabase()
                        .getJavaClassSet());
        _javaObjectSetTC = javaObjectSetTC;
        _database = javaObjectSetTC.getDatabase();
        // Profile keys are prefixed with the class name of the parent's Java class set container
        // rather than this class, so both containers read and write the same stored settings.
        setProfileKeyPrefix(_javaObjectSetTC.getJavaClassSetTC().getClass()
                .getName());
        // Defines twelve list columns, numbered 1 to 12. Each has a sort-menu label, a short
        // heading and a width, and the ID columns pass an extra true flag.
        setHeadingInfo(new SQLAnyHeader[] { //
                SQLAnyHeader.getInstance(
                        Support.getString("JAVACLASS_TABP_SORT_MENU_NAME"), //
                        Support.getString("JAVACLASS_TABP_TBLH_ABRV_NAME"), 1,
                        300), //
                SQLAnyHeader.getInstance(
                        Support.getString("JAVACLASS_TABP_SORT_MENU_ID"), //
                        Support.getString("JAVACLASS_TABP_TBLH_ABRV_ID"), 2,
                        50, true), //
                SQLAnyHeader.getInstance(
                        Support.getString("JAVACLASS_TABP_SORT_MENU_OBJECT_ID"), //
                        Support.getString("JAVACLASS_TABP_TBLH_ABRV_OBJECT_ID"), 3,
                        50, true), //
                SQLAnyHeader.getInstance(
                        Support.getString("JAVACLASS_TABP_SORT_MENU_CREATOR"), //
                        Support.getString("JAVACLASS_TABP_TBLH_ABRV_CREATOR"),
                        4, 100), //
                SQLAnyHeader.getInstance(
                        Support.getString("JAVACLASS_TABP_SORT_MENU_CREATOR_ID"), //
                        Support.getString("JAVACLASS_TABP_TBLH_ABRV_CREATOR_ID"), 5,
                        50, true), //
                SQLAnyHeader.getInstance(
                        Support.getString("JAVACLASS_TABP_SORT_MENU_JAR_NAME"), //
                        Support.getString("JAVACLASS_TABP_TBLH_ABRV_JAR_NAME"), 6,
                        100), //
                SQLAnyHeader.getInstance(
                        Support.getString("JAVACLASS_TABP_SORT_MENU_JAR_ID"), //
                        Support.getString("JAVACLASS_TABP_TBLH_ABRV_JAR_ID"), 7,
                        50, true), //
                SQLAnyHeader.getInstance(
                        Support.getString("JAVACLASS_TABP_SORT_MENU_JAR_CREATOR"), //
                        Support.getString("JAVACLASS_TABP_TBLH_ABRV_JAR_CREATOR"),
                        8, 100), //
                SQLAnyHeader.getInstance(
                        Support.getString("JAVACLASS_TABP_SORT_MENU_JAR_CREATOR_ID"), //
                        Support.getString("JAVACLASS_TABP_TBLH_ABRV_JAR_CREATOR_ID"),
                        9, 50, true), //
                SQLAnyHeader.getInstance(
                        Support.getString("JAVACLASS_TABP_SORT_MENU_DATE_CREATED"), //
                        Support.getString("JAVACLASS_TABP_TBLH_ABRV_DATE_CREATED"),
                        10, 150), //
                SQLAnyHeader.getInstance(
                        Support.getString("JAVACLASS_TABP_SORT_MENU_DATE_MODIFIED"), //
                        Support.getString("JAVACLASS_TABP_TBLH_ABRV_DATE_MODIFIED"),
                        11, 150), //
                SQLAnyHeader.getInstance(
                        Support.getString("JAVACLASS_TABP_SORT_MENU_COMMENT"), //
                        Support.getString("JAVACLASS_TABP_TBLH_ABRV_COMMENT"), 12,
                        150), //
        }, new int[] { 1, 4, 11, }, 1);
    }

    /**
     * Gets the Java object setted tree container that is parent to this
     * container
     *
     * @return The Java object setted tree container
     */
    public JavaObjectSetTC getJavaObjectSetTC() {
        return _javaObjectSetTC;
    }

    /**
     * Gets the database this container is in
     *
     * @return The database this container is in
     */
    public SADatabase getDatabase() {
        return _database;
    }

    /**
     * Adds or removes the items affected by a changed Java class.
     * 
     * @param event
     *            the Java class set event
     */
    public void objectSetChanged(SQLAnySemanticObjectSetEvent event) {
        // Once releaseResources has run, class-set events are dropped rather than applied to a
        // released container.
        if (areResourcesReleased()) {
            return;
        }
        String packageName = ((SAJavaClass) event.getObject()).getPackageName();
        // Only classes with an empty or null package name appear directly in this folder, so only
        // they go through the inherited add or remove handling. Every event then also goes to the
        // package-folder handling below.
        if (packageName == null || packageName.length() == 0) {
            // JavaClassTC to be added / removed
            super.objectSetChanged(event);
        }

        // JavaPackageTC to be added / removed
        handleObjectSetChanged(this, null, event);
    }

    /**
     * Populate the container with only JavaPackageTC of this level and
     * JavaClassTC items of the default package.
     *
     * @return <code>true</code> if the container was successfully populated
     */
    public boolean open() {
        // A second open call does nothing and reports success, which avoids adding every item
        // twice.
        if (isOpened()) {
            return true;
        }
        SAJavaClassSet javaClassSet = _database.getJavaClassSet();
        try {
            // A null package argument asks the class set for the root level: package folders get
            // sorting type 1 and classes with no package get sorting type 2.
            for (String name : javaClassSet.getPackageNames(null)) {
                JavaPackageTC jpTC = new JavaPackageTC(this, name);
                jpTC.setSortingType(1);
                addItem(jpTC);
            }
            for (SAJavaClass jc : javaClassSet.getClasses(null)) {
                JavaClassTC tc = new JavaClassTC(this, jc);
                tc.setSortingType(2);
                addItem(tc);
            }
            return true;
        } catch (SAException e) {
            Support.handleSAException(e);
        }
        return false;
    }

    /**
     * Builds a JavaClassTC for a class from the backing set; the object must be an SAJavaClass or
     * the cast fails.
     */
    public JavaClassTC getItemInstance(SQLAnySemanticObject obj) {
        return new JavaClassTC(this, (SAJavaClass) obj);
    }

    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    /**
     * Called when this function is notified.
     *
     * @see #onCommand(JFrame,int,Enumeration,int)
     */
    public boolean onNotify(JFrame frame, int notification, Enumeration items,
            int parameter) {
        switch (notification) {
        // Notification 206 refreshes the whole database container and returns false; every other
        // notification goes to the base class.
        case 206:
            _javaObjectSetTC.getDatabaseTC().refresh();
            return false;
        default:
            return super.onNotify(frame, notification, items, parameter);
        }
    }

    /**
     * Get the creation menu.
     *
     * @return The creation menu.
     */
    public SCMenu getCreationMenu() {
        // The menu is built on the first call and cached in _creationMenu, so every later call
        // returns the same instance.
        if (_creationMenu != null) {
            return _creationMenu;
        }
        _creationMenu = new SQLAnyMenu();
        _creationMenu.addItem(new SQLAnyMenuItem(
                SAPluginCommand.NEW_JAVACLASS.cmdId(), //
                JavaObjectSetTC.ICON_NEW_JAVACLASS, //
                Support.getString("JAVAOBJ_TABP_CREA_MENE_JAVA_CLASS"), //
                Support.getString("CREA_MHNT_NEW_JAVA_CLASS")));
        return _creationMenu;
    }

    /**
     * Get the creation toolbar buttons
     *
     * @return The creation toolbar buttons
     */
    public SCToolBarButton[] getCreationToolBarButtons() {
        // Built once and cached in _creationToolBar, holding a single button that runs the same
        // NEW_JAVACLASS command as the creation menu.
        if (_creationToolBar != null) {
            return _creationToolBar;
        }
        _creationToolBar = new SQLAnyToolBarButton[] { new SQLAnyToolBarButton(
                SAPluginCommand.NEW_JAVACLASS.cmdId(),
                JavaObjectSetTC.ICON_NEW_JAVACLASS,
                Support.getString("CREA_TTIP_NEW_JAVA_CLASS")) };
        return _creationToolBar;
    }

    /**
     * Get the details panels for this folder.
     *
     * @param sc
     *            the SQL Central frame
     * @return The details panels for this folder.
     */
    public Object[] getDetailsPanels(JFrame sc) {
        // Built once and cached, holding a single contents list panel.
        if (_detailsPanels != null) {
            return _detailsPanels;
        }
        _detailsPanels = new Object[] {//
        Support.createDetailsListPanel(Support.getString("TABP_CONTENTS")),
        };
        return _detailsPanels;
    }

    public SCTaskList[] getSCTaskLists() {
        // Design mode shows the package task list and any other mode shows the shared debug task
        // list. Each list reads the expansion state at the same index as its position in the
        // returned array (0, 1, 2).
        SQLAnyTaskList designTaskList = (ModeManager.isDesign()) ? TASKS
                : DatabaseTC.getDebugTaskList();
        designTaskList.setExpanded(getTaskListExpansionState(0));
        SCTaskList connectedTaskList = Support.getConnectedDatabasesTaskList(
                getTaskListExpansionState(1), _database);
        SCTaskList otherTaskList = Support.getOtherTaskList(
                getTaskListExpansionState(2), null, _database,
                new SQLAnyTaskItem(SAPluginCommand.HELP_ON_JAVACLASSES.cmdId(),
                        SAUtils.getMiscIcon("help16"),
                        Support.getString("TASK_HELP_ON_JAVACLASSES")));
        return new SCTaskList[] { //
                designTaskList, // 0
                connectedTaskList, // 1
                otherTaskList, // 2
        };
    }

    /**
     * Get the image for this Java packages folder.
     *
     * @param small
     *            ignored; the small image is always returned
     * @return The image for this Java packages folder.
     */
    public Icon getImage(boolean small) {
        return SAUtils.getIcon("javapackage", false);
    }

    public String getDisplayName(int column) {
        switch (column) {
        // Only columns 0 and 1 have a display name; every other column yields null.
        case 0:
        case 1:
            return getDisplayName();
        default:
            return null;
        }
    }

    /**
     * Get the object type of this folder.
     *
     * @return The object type of this folder.
     */
    public String getSCItemType() {
        return Support.getString("FOLDER_TYPE_SYSTEM_FOLDER");
    }

    /**
     * Get a script that builds this container.
     *
     * @return null
     */
    public String getItemScript() {
        return null;
    }

    public boolean onCommandNotification(JFrame frame, int commandId, //
            Enumeration items, int modifiers) {
        // The command ID is decoded, and the result is whatever the command reports after checking
        // the user's privileges for the selected items.
        SAPluginCommand command = SAPluginCommand.decode(commandId);
        return command.reportInsufficientPrivileges(frame, items);
    }

    /**
     * Handles class creation, help and task-list expansion here, and passes every other command to
     * the database container.
     */
    public void onCommand(JFrame frame, int command, Enumeration items, int modifiers) {
        SAPluginCommand cmd = SAPluginCommand.decode(command);
        switch (cmd) {
        case NEW_JAVACLASS:
            // The wizard gets the parent's Java class set container, not this package folder.
            JavaClassWizard.showDialog(frame, _javaObjectSetTC
                    .getJavaClassSetTC());
            break;
        case HELP_ON_JAVACLASSES:
            Support.showHelpIndex("HELP_SA_JAVACLASS_TASK", frame);
            break;
        case TASK_LIST_EXPANDED:
        case TASK_LIST_COLLAPSED:
            // The raw integer command is passed on, so the expansion-state update can tell
            // expanding from collapsing.
            updateTaskListExpansionStates(command, modifiers);
            break;
        default:
            _javaObjectSetTC.getDatabaseTC().onCommand(frame, command, items,
                    modifiers);
            break;
        }
    }

    /**
     * Both references are cleared before the base class releases its own resources; after this the
     * areResourcesReleased check makes objectSetChanged return at once.
     */
    public void releaseResources() {
        _javaObjectSetTC = null;
        _database = null;
        super.releaseResources();
    }

    /**
     * Searches for an object contained in this container.
     *
     * @param text
     *            text to be search for
     * @param options
     *            the search flags
     * @param path
     *            the tree path the search started from
     * @param container
     *            the container the search started from
     * @return Always true
     */
    public boolean search(String text, int[] options, String[] path,
            SCContainer container) {
        // When Connections.skipSearch says so, the search is skipped and true is still returned.
        if (Connections.skipSearch(this)) {
            return true; // abort in certain situations
        }
        // Starts the recursive search at the root level (null base package). The folder itself is
        // skipped when the search began in this container, and the search is marked complete after
        // the hits are added.
        Support.getViewerSupport().addSearchHits(
                _getSearchHits(text, options, path, container == this, //
                        getFullDisplayNameAsStringArray(), //
                        _database.getJavaClassSet(), //
                        null)); //
        Support.getViewerSupport().searchComplete(this);
        return true;
    }

    /**
     * Collects hits for one package level. types is the item path given to hits, which gains this
     * level's name unless skipSelf is set, and parentFolderFullPath is the folder path of this
     * level. Hits from subpackages go straight to the viewer through recursive calls, and only
     * this level's own hits are returned.
     */
    protected static SCSearchHit[] _getSearchHits(String text, int[] flags,
            String[] types, boolean skipSelf, String[] parentFolderFullPath,
            SAJavaClassSet javaClassSet, String basePackageName) {
        List<SCSearchHit> retVal = new ArrayList<>();
        Pattern pattern = SQLAnySearchHit.getPattern(text, flags);
        String[] parentFullPath = types;
        // The length is captured once and used to make each child folder path one element longer.
        int parentFolderFullPathLen = parentFolderFullPath.length;
        ProviderTC provider = Support.getProviderTC();
        String defaultFolderPath = Support.getString("TABP_CONTENTS");

        try {
            // The folder's own name is matched only when the search did not start at this folder;
            // a null base package means the Packages folder itself.
            if (!skipSelf) {
                String displayName = basePackageName != null ? JavaPackageTC
                        .getDisplayName(basePackageName) : Support
                        .getString("JAVAPACKAGE_FOLD_FLDR_PACKAGES");
                Matcher matcher = pattern.matcher(displayName);
                if (matcher.find()) {
                    // A hit on the folder itself is placed in its parent folder, the folder path
                    // minus its last element, so parentFolderFullPath must not be empty here.
                    retVal.add(new SQLAnySearchHit(ICON_PACKAGE, displayName,
                            basePackageName != null ? TYPE_PACKAGE : Support
                                    .getString("FOLDER_TYPE_SYSTEM_FOLDER"),
                            parentFullPath, provider, Arrays.copyOf(
                                    parentFolderFullPath,
                                    parentFolderFullPath.length - 1),
                            defaultFolderPath, false));
                }
                // Later hits at this level are given an item path that ends with this folder's
                // display name.
                int newLength = parentFullPath.length + 1;
                parentFullPath = Arrays.copyOf(parentFullPath, newLength);
                parentFullPath[newLength - 1] = displayName;
            }
            // Recurses into each subpackage with a child folder path one element longer. For a
            // folder path of length 3 and package "a", the child path has length 4 and ends with
            // the display name of "a".
            for (String pkgName : javaClassSet.getPackageNames(basePackageName)) {
                String displayName = JavaPackageTC.getDisplayName(pkgName);
                String[] currentFullPath = Arrays.copyOf(parentFolderFullPath,
                        parentFolderFullPathLen + 1);
                currentFullPath[parentFolderFullPathLen] = displayName;
                Support.getViewerSupport().addSearchHits(
                        _getSearchHits(text, flags, parentFullPath, false,
                                currentFullPath, javaClassSet, pkgName));
            }
            // Classes directly in this package level are matched on their class name and listed
            // under the current folder path.
            for (SAJavaClass javaClass : javaClassSet
                    .getClasses(basePackageName)) {
                String displayName = javaClass.getClassName();
                Matcher matcher = pattern.matcher(displayName);
                if (matcher.find()) {
                    retVal.add(new SQLAnySearchHit(javaClass.getIcon(),
                            displayName, javaClass.getDisplayType(),
                            parentFullPath, provider, parentFolderFullPath,
                            defaultFolderPath, false));
                }
            }
        } catch (SAException e) {
            Support.handleSAException(e);
        }
        return retVal.toArray(new SCSearchHit[retVal.size()]);
    }
}
