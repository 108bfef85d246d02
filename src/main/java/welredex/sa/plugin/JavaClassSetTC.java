/*
 * Shows the Java classes of a database as a folder, either every class or only those in a
 * user-defined folder. Both factories find the owning DatabaseTC and hand the database's Java
 * class set to the Folder constructor, which also receives the twelve column headers. open and the
 * search methods read the class objects from that set: open passes each one to
 * _handleOpenOrUpdate, and search matches display names against a pattern and reports the hits to
 * the viewer. Menus, toolbar buttons and details panels are built on first request and then reused
 * from inherited fields. onCommand dispatches decoded commands to the wizard, clipboard,
 * properties and help actions, and forwards everything else to the database container.
 */
package welredex.sa.plugin;

import com.sybase.central.SCContainer;
import com.sybase.central.SCMenu;
import com.sybase.central.SCSearchHit;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnySearchHit;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.ImageUtils;

import welredex.sa.SAException;
import welredex.sa.SAJavaClass;
import welredex.sa.SAJavaClassSet;
import welredex.sa.SAUtils;
import welredex.sa.plugin.folders.UserFolder;
import welredex.sa.plugin.properties.FolderProperties;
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
 * This Treecontainer class represents a set of Java classes.
 */
public class JavaClassSetTC extends Folder {
    //--------------------------------------------------------------------------
    // Data
    //--------------------------------------------------------------------------

    /**
     * The SAJavaClassSet that this TC represents
     */
    protected SAJavaClassSet _javaClassSet =
        _database != null ? _database.getJavaClassSet() : null;

    // Column ids
    protected static final int COL_CLASS_NAME = 1;
    /**
     * Ids 1 to 12 are given to SQLAnyHeader in the constructor to identify sortable columns;
     * COL_OBJECT_ID is also the only column for which getComparable returns a value.
     */
    protected static final int COL_CLASS_ID = 2;
    protected static final int COL_OBJECT_ID = 3;
    protected static final int COL_CREATOR = 4;
    protected static final int COL_CREATOR_ID = 5;
    protected static final int COL_JAR_NAME = 6;
    protected static final int COL_JAR_ID = 7;
    protected static final int COL_JAR_CREATOR = 8;
    protected static final int COL_JAR_CREATOR_ID = 9;
    protected static final int COL_CREATE_TIME = 10;
    protected static final int COL_UPDATE_TIME = 11;
    protected static final int COL_COMMENT = 12;


    // The design mode task list
    protected final static SQLAnyTaskList TASKS =
        new SQLAnyTaskList(
            Support.getString("TSKL_JAVACLASS_DESIGN"),
            new SQLAnyTaskItem[]
            {
                new SQLAnyTaskItem(
                    SAPluginCommand.NEW_JAVACLASS.cmdId(),
                    ImageUtils.addNewOverlay(
                        SAUtils.getTaskIcon("javaclass")),
                    Support.getString("TASK_CREATE_JAVACLASS"))
            }
        );

    /** Constant defined for pasting javaclass item to a folder */
    protected final static String[] PASTABLE_LINK_CLASS_NAMES =
        new String[] { "welredex.sa.plugin.JavaClassTC" };


    //--------------------------------------------------------------------------
    // Construction
    //--------------------------------------------------------------------------

    /**
     * Creates and returns a new JavaClassSetTC for all of the Java classes in
     * a database. The given JavaObjectSetTC is the parent of the returned
     * JavaClassSetTC.
     *
     * @param   tc  The parent JavaObjectSetTC for the returned
     *              JavaClassSetTC.
     *
     * @return  A new JavaClassSetTC.
     */
    public static JavaClassSetTC newInstance(JavaObjectSetTC tc) {

        // A null UserFolder marks this as the folder of all classes, so isUserFolder-dependent
        // titles and the context menu take their non-user-folder form.
        return new JavaClassSetTC(
            Support.getString("JAVACLASS_FOLD_FLDR_ALL_JAVA_CLASSES"),
            tc,
            tc.getDatabaseTC(),
            null );
    }


    /**
     * Creates and returns a new JavaClassSetTC for a user-defined folder.
     *
     * @param   parent  The JavaClassSetTC's parent container.
     * @param   folder  The user-defined folder that this JavaClassSetTC
     *                  represents.
     *
     * @return  A new JavaClassSetTC.
     */
    public static JavaClassSetTC newInstance(
        SQLAnyBaseContainer parent, UserFolder folder ) {

        // Get the DatabaseTC
        DatabaseTC tc = parent != null
            ? (parent instanceof DatabaseTC
              ? (DatabaseTC)parent
              : (DatabaseTC)parent.getAncestor(DatabaseTC.class))
            : null;

        // A null parent is accepted and leads to a null DatabaseTC, which the constructor turns
        // into a null class set; only a non-null parent with no DatabaseTC ancestor is rejected.
        if( parent != null && tc == null ) {
            throw( new IllegalArgumentException(
                "parent does not have a DatabaseTC ancestor" ));
        }

        // The folder's name becomes this container's display name, so folder must be non-null here
        // even though parent may be null.
        return new JavaClassSetTC(
            folder.getName(),
            parent,
            tc,
            folder );
    }


    /** Creates and returns a JavaClassSetTC */
    protected JavaClassSetTC(
        final String name,
        final SQLAnyBaseContainer parent,
        final DatabaseTC tc,
        final UserFolder folder ) {

        // Call the Folder constructor
        super( name, true, parent,
            tc != null ? tc.getDatabase().getJavaClassSet() : null,
            tc, folder, null, PASTABLE_LINK_CLASS_NAMES );

        // Set the heading info
        setHeadingInfo(
            new SQLAnyHeader[]
            {
                SQLAnyHeader.getInstance(
                    Support.getString("JAVACLASS_TABP_SORT_MENU_NAME"),
                    Support.getString("JAVACLASS_TABP_TBLH_ABRV_NAME"),
                    COL_CLASS_NAME, 300 ),
                SQLAnyHeader.getInstance(
                    Support.getString("JAVACLASS_TABP_SORT_MENU_ID"),
                    Support.getString("JAVACLASS_TABP_TBLH_ABRV_ID"),
                    COL_CLASS_ID, 50, true ),
                SQLAnyHeader.getInstance(
                    Support.getString("JAVACLASS_TABP_SORT_MENU_OBJECT_ID"),
                    Support.getString("JAVACLASS_TABP_TBLH_ABRV_OBJECT_ID"),
                    COL_OBJECT_ID, 50, true ),
               SQLAnyHeader.getInstance(
                    Support.getString("JAVACLASS_TABP_SORT_MENU_CREATOR"),
                    Support.getString("JAVACLASS_TABP_TBLH_ABRV_CREATOR"),
                    COL_CREATOR, 100 ),
                SQLAnyHeader.getInstance(
                    Support.getString("JAVACLASS_TABP_SORT_MENU_CREATOR_ID"),
                    Support.getString("JAVACLASS_TABP_TBLH_ABRV_CREATOR_ID"),
                    COL_CREATOR_ID, 50, true ),
                SQLAnyHeader.getInstance(
                    Support.getString("JAVACLASS_TABP_SORT_MENU_JAR_NAME"),
                    Support.getString("JAVACLASS_TABP_TBLH_ABRV_JAR_NAME"),
                    COL_JAR_NAME, 100 ),
                SQLAnyHeader.getInstance(
                    Support.getString("JAVACLASS_TABP_SORT_MENU_JAR_ID"),
                    Support.getString("JAVACLASS_TABP_TBLH_ABRV_JAR_ID"),
                    COL_JAR_ID, 50, true ),
               SQLAnyHeader.getInstance(
                    Support.getString("JAVACLASS_TABP_SORT_MENU_JAR_CREATOR"),
                    Support.getString("JAVACLASS_TABP_TBLH_ABRV_JAR_CREATOR"),
                    COL_JAR_CREATOR, 100 ),
                SQLAnyHeader.getInstance(
                    Support.getString("JAVACLASS_TABP_SORT_MENU_JAR_CREATOR_ID"),
                    Support.getString("JAVACLASS_TABP_TBLH_ABRV_JAR_CREATOR_ID"),
                    COL_JAR_CREATOR_ID, 50, true ),
                SQLAnyHeader.getInstance(
                    Support.getString("JAVACLASS_TABP_SORT_MENU_DATE_CREATED"),
                    Support.getString("JAVACLASS_TABP_TBLH_ABRV_DATE_CREATED"),
                    COL_CREATE_TIME, 150 ),
                SQLAnyHeader.getInstance(
                    Support.getString("JAVACLASS_TABP_SORT_MENU_DATE_MODIFIED"),
                    Support.getString("JAVACLASS_TABP_TBLH_ABRV_DATE_MODIFIED"),
                    COL_UPDATE_TIME, 150 ),
                SQLAnyHeader.getInstance(
                    Support.getString("JAVACLASS_TABP_SORT_MENU_COMMENT"),
                    Support.getString("JAVACLASS_TABP_TBLH_ABRV_COMMENT"),
                    COL_COMMENT, 150 )
            },
            new int[]{ COL_CLASS_NAME, COL_CREATOR, COL_UPDATE_TIME }, 1 );

    }


    //--------------------------------------------------------------------------
    public SAJavaClassSet getJavaClassSet() {
        // Returns null after releaseResources has run.
        return _javaClassSet;
    }


    //--------------------------------------------------------------------------
    // TreeContainer methods
    //--------------------------------------------------------------------------

    /** Opens this TreeContainer */
    public boolean open() {
        // Records whether the folder was already open before this call, so _handleOpenOrUpdate can
        // tell a first load from a reload.
        boolean didOpen = isOpened();
        // Reloads when the folder has not been opened yet, or when
        // isSmartUserFolderWithRelativeTimestamp is true; any other already-open folder returns
        // true without reading the set.
        if( !isOpened() || isSmartUserFolderWithRelativeTimestamp() ) {
            try {
                // The collection is copied into an array, and the loop walks that copy rather than
                // the collection itself.
                SAJavaClass[] classes = _javaClassSet.getObjects().toArray(new SAJavaClass[0]);
                for( SAJavaClass javaClass: classes ) {
                    _handleOpenOrUpdate(didOpen, javaClass);
                }
                return true;
            } catch( SAException ex ) {
                Support.handleSAException(ex);
            }
        } else {
            return true;
        }
        return false;
    }


    /** Creates and returns a new JavaClassTC */
    public JavaClassTC getItemInstance(SQLAnySemanticObject sao) {
        // The object must be an SAJavaClass, or the cast throws ClassCastException.
        return new JavaClassTC(this, (SAJavaClass)sao);
    }


    /** Called when the given command has been performed */
    public boolean onNotify(
        final JFrame frame, final int notification,
        final Enumeration items, final int parameter ) {

        switch( notification ) {
            // Notification 206 refreshes the whole database tree and returns false without passing
            // the notification to Folder. Every other notification goes to the superclass.
            case 206:
                // refresh the database tree...
                _databaseTC.refresh();
                return false;

            default:
                return super.onNotify(frame, notification, items, parameter );
        }
    }

    /** Returns the creation menu */
    public SCMenu getCreationMenu() {

        // The menu is built on the first call and reused after that.
        if( _creationMenu != null ) {
            return _creationMenu;
        }

        _creationMenu = new SQLAnyMenu();

        // Add the menu items to the menu
        _creationMenu.addItem(
            new SQLAnyMenuItem(
                SAPluginCommand.NEW_JAVACLASS.cmdId(),
                JavaObjectSetTC.ICON_NEW_JAVACLASS,
                Support.getString("JAVAOBJ_TABP_CREA_MENE_JAVA_CLASS"),
                Support.getString("CREA_MHNT_NEW_JAVA_CLASS") ) );

        return _creationMenu;
    }


    /** Returns the creation tool bar buttons */
    public SCToolBarButton[] getCreationToolBarButtons() {

        // The button array is built on the first call and the same array is returned after that.
        if( _creationToolBar != null ) {
            return _creationToolBar;
        }

        _creationToolBar = new SQLAnyToolBarButton[]
        {
            new SQLAnyToolBarButton(
                SAPluginCommand.NEW_JAVACLASS.cmdId(),
                JavaObjectSetTC.ICON_NEW_JAVACLASS,
                Support.getString("CREA_TTIP_NEW_JAVA_CLASS") )
        };
        return _creationToolBar;
    }


    /** Returns the details panels */
    public Object[] getDetailsPanels(final JFrame frame) {

        // The panel title is chosen from isUserFolder on the first call only, because the cached
        // array is reused afterwards.
        if( _detailsPanels != null ) {
            return _detailsPanels;
        }

        _detailsPanels = new Object[]
        {
            Support.createDetailsListPanel(
                Support.getString(
                    isUserFolder()
                        ? "TABP_JAVA_CLASSES"
                        : "TABP_ALL_JAVA_CLASSES" ))
        };

        return _detailsPanels;
    }


    /** Returns the task lists */
    public SCTaskList[] getSCTaskLists() {

        // Get the design task list
        SQLAnyTaskList tl = ModeManager.isDesign() ? TASKS : DatabaseTC.getDebugTaskList();
        // Indexes 0, 1 and 2 of getTaskListExpansionState match the positions of the three lists
        // in the returned array. In design mode the first list is the shared static TASKS;
        // otherwise it is the debug task list from DatabaseTC.
        tl.setExpanded(getTaskListExpansionState(0));

        return new SCTaskList[]
        {
            tl,
            Support.getConnectedDatabasesTaskList(
                getTaskListExpansionState(1),
                _database ),
            Support.getOtherTaskList(
                getTaskListExpansionState(2),
                null,
                _database,
                new SQLAnyTaskItem(
                    SAPluginCommand.HELP_ON_JAVACLASSES.cmdId(),
                    SAUtils.getMiscIcon("help16"),
                    Support.getString("TASK_HELP_ON_JAVACLASSES") ) )
        };
    }


    /** Returns the large version of the image for this container */
    public Icon getLargeImage() {
        // The large image uses the same "javaclass" icon name as getImage, with the large flag
        // set.
        return SAUtils.getIcon("javaclass", true);
    }


    /**
     * Returns the value for the column from the given object. If there is no
     * value, null is returned.
     */
    public Comparable getComparable(int column) {
        // Only COL_OBJECT_ID yields a value, the JAVACLASS content type. Every other column
        // returns null, so the folder gives the sorter a key for that one column.
        switch( column ) {
            // Special value for table sorter.
            case COL_OBJECT_ID:
                return DatabaseTC.ContentType.JAVACLASS;
            default:
                return null;
        }
    }


    /** Returns the normal, small version of the image for this container */
    public Icon getImage(final boolean large) {
        // The large parameter is ignored, so this always returns the small icon.
        return SAUtils.getIcon("javaclass", false);
    }


    /**
     * Returns the context menu for this folder. If there is a table selection,
     * enumeration holds the selection. Otherwise, the enumeration is null.
     */
    public SCMenu getContextMenu(
        final boolean readOnly,
        final Enumeration enumeration ) {

        // Only user folders get a context menu; the all-classes folder returns null.
        if( ! isUserFolder() ) {
            return null;
        }

        // Get the selection
        List selection = ( enumeration != null ?
                            SQLAnyUtils.list(enumeration) : null );

        // Create the context menu once
        if( _contextMenu == null ) {
            // The items are built only on the first call. Each id is paired with its label: cut,
            // copy and delete, followed by a separator.
            _contextMenu = new SQLAnyMenu();
            _contextMenu.addItem(
                new SQLAnyMenuItem(
                    101,
                    Support.ICON_CUT,
                    Support.getString("JAVACLASS_FOLD_CTXT_MENU_CUT"),
                    Support.getString("MHNT_CUT") ) );
            _contextMenu.addItem(
                new SQLAnyMenuItem(
                    102,
                    Support.ICON_COPY,
                    Support.getString("JAVACLASS_FOLD_CTXT_MENU_COPY"),
                    Support.getString("MHNT_COPY") ) );
            _contextMenu.addItem(
                new SQLAnyMenuItem(
                    106,
                    Support.ICON_DELETE,
                    Support.getString("JAVACLASS_FOLD_CTXT_MENU_DELETE"),
                    Support.getString("MHNT_DELETE") ) );
            _contextMenu.addItem(new SQLAnyMenuItem());

            // Whether the paste-shortcut item and its separator exist is decided by
            // isPlainUserFolder at the first call, since the menu is never rebuilt.
            if( isPlainUserFolder() ) {
                _pasteShortcutMenuItem =
                    new SQLAnyMenuItem(
                        105,
                        Support.getString(
                            "JAVACLASS_FOLD_CTXT_MENU_PASTE_SHORTCUT"),
                        Support.getString("MHNT_PASTE_SHORTCUT") );
                _contextMenu.addItem( _pasteShortcutMenuItem );
                _contextMenu.addItem( new SQLAnyMenuItem() );
            }
            _contextMenu.addItem(
                new SQLAnyMenuItem(
                    107,
                    Support.ICON_PROPERTIES,
                    Support.getString("JAVACLASS_FOLD_CTXT_MENU_PROPERTIES"),
                    Support.getString("MHNT_PROPERTIES") ) );
        }

        // The enabled state is recomputed on every call from the current selection, which is
        // turned back into an enumeration because it was already read into a list. A null
        // selection passes null to arePastable.
        if( isPlainUserFolder() ) {

            _pasteShortcutMenuItem.setEnabled(
                arePastable(
                    selection != null
                        ? SQLAnyUtils.enumeration(selection)
                        : null,
                    PASTABLE_LINK_CLASS_NAMES,
                    true ) );
        }
        return _contextMenu;
    }


    /** Handles the given command */
    public void onCommand(
        final JFrame frame, final int command,
        final Enumeration items, final int modifiers ) {

        // The raw int is decoded into an SAPluginCommand constant so the cases can name the
        // commands.
        switch( SAPluginCommand.decode(command) ) {

            // Create a new Java class
            case NEW_JAVACLASS: {
                JavaClassWizard.showDialog(frame, this);
                break;
            }


            case CUT:
                cutItems(frame, items);
                break;

            case COPY:
                copyItems(frame, items);
                break;

            case DELETE:
                deleteItems(frame, items);
                break;

            // All three paste variants share pasteItems and pass the raw command and modifiers, so
            // that method can tell moving, copying and linking apart. Only JavaClassTC items are
            // accepted as links.
            case PASTE:
            case PASTE_MOVE:
            case PASTE_LINK:
                pasteItems(
                    frame, items, PASTABLE_LINK_CLASS_NAMES,
                    command, modifiers, null );
                break;

            case PROPERTIES:
                FolderProperties.showDialog(frame, this);
                break;

            case HELP_ON_JAVACLASSES:
                Support.showHelpIndex("HELP_SA_JAVACLASS_TASK", frame);
                break;

            // Expand and collapse events update the stored states that getSCTaskLists reads back
            // by index.
            case TASK_LIST_EXPANDED:
            case TASK_LIST_COLLAPSED:

                updateTaskListExpansionStates(command, modifiers);
                break;

            // Any command not handled here is delegated to the DatabaseTC, so database-wide
            // actions still work from this folder.
            default:
                _databaseTC.onCommand(frame, command, items, modifiers);
        }
    }


    /** Releases any resources used by this Treecontainer */
    public void releaseResources () {
        // The class set reference is dropped before the superclass releases its own resources.
        // After this, getJavaClassSet returns null.
        _javaClassSet = null;
        super.releaseResources();
    }

    /** Perform a search for the given text in this Java class folder */
    public boolean search(String text, int[] options,
                          String [] path, SCContainer container)
    {
        // When Connections.skipSearch says to skip this folder, it reports success without adding
        // hits or signalling completion.
        if (Connections.skipSearch(this)) return true;

        // Hits are added first, and then the viewer is told this container has finished searching.
        Support.getViewerSupport().addSearchHits(_getSearchHits(text, options, path, container));
        Support.getViewerSupport().searchComplete(this);

        return true;
    }

    /**
     * Builds the hit list for search. columns is the options array from search, passed to
     * SQLAnySearchHit.getPattern together with the text.
     */
    protected SCSearchHit[] _getSearchHits(String text, int[] columns,
                                           String [] path, SCContainer root)
    {
        List hits = new ArrayList();
        Pattern pattern = SQLAnySearchHit.getPattern(text, columns);
        String[] parentNames = path;
        ProviderTC pTC = Support.getProviderTC();
        // fullPath is this folder's own location. Class hits use it as their location, and the
        // folder's own hit uses it without its last element.
        String[] fullPath = getFullDisplayNameAsStringArray();
        String tabTitle = Support.getString(isUserFolder()
                                            ? "TABP_JAVA_CLASSES"
                                            : "TABP_ALL_JAVA_CLASSES");

        // The folder itself is only a search candidate when the search started elsewhere. Its hit
        // points at the parent's location and at the contents tab.
        try {
            if (root != this) {
                String folderName = getDisplayName();
                Matcher matcher = pattern.matcher(folderName);
                if (matcher.find()) {
                    hits.add(new SQLAnySearchHit(getImage(), folderName,
                                                 getSCItemType(), parentNames,
                                                 pTC,
                                                 Arrays.copyOf(fullPath,
                                                                fullPath.length -1),
                                                 Support.getString("TABP_CONTENTS"),
                                                 false));
                }
                // The path grows by one entry holding this folder's name. For example, a path of
                // {A, B} with folder name C gives class hits the path {A, B, C}. path must be
                // non-null here.
                parentNames = Arrays.copyOf(parentNames, parentNames.length+1);
                parentNames[parentNames.length-1] = getDisplayName();
            }
            // The set is read fresh for each search. Only classes that isMemberOfFolder accepts
            // are matched, which limits a user folder to its own members.
            SAJavaClass[] sajas = _javaClassSet.getObjects().toArray(new SAJavaClass[0]);
            for (SAJavaClass saj: sajas) {
                String displayName = saj.getDisplayName();
                if (isMemberOfFolder(saj)) {
                    Matcher matcher = pattern.matcher(displayName);
                    // find looks for a match anywhere in the display name, not just at its start.
                    if (matcher.find()) {
                        hits.add(new SQLAnySearchHit(saj.getIcon(), displayName,
                                                     saj.getDisplayType(),
                                                     parentNames, pTC, fullPath,
                                                     tabTitle, false));
                    }
                }
            }
        } catch (SAException sae) {
            // On SAException the error is reported, and the hits found before the failure are
            // still returned.
            Support.handleSAException(sae);
        }
        // Returns an empty array when nothing matched, never null.
        return (SCSearchHit[])hits.toArray(new SCSearchHit[hits.size()]);
    }
}
