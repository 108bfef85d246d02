/*
 * Folder container that lists the OData producers of one database, either as the top-level node
 * under a DatabaseTC or as a user folder. The constructor binds it to the database's producer set
 * and defines column headings whose ids match ODataProducerI.getDisplayName, and open loads every
 * producer through _handleOpenOrUpdate. It builds and caches the creation menu, toolbar and
 * details panel, builds the context menu once and refreshes its paste entries on each call, and
 * supplies task lists that depend on the design or debug mode. Pastes of producer items go through
 * a privilege check and a duplicate dialog, while link pastes and any unhandled commands go to the
 * base folder or the database node.
 */
package welredex.sa.plugin;

import com.sybase.central.SCMenu;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.ImageUtils;

import welredex.sa.SAException;
import welredex.sa.SAODataProducer;
import welredex.sa.SAODataProducerSet;
import welredex.sa.SAUtils;
import welredex.sa.plugin.dialogs.ODataProducerDuplicateDialog;
import welredex.sa.plugin.folders.UserFolder;
import welredex.sa.plugin.properties.FolderProperties;
import welredex.sa.plugin.wizards.ODataProducerWizard;

import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class ODataProducerSetTC extends Folder {

    /**
     * Column ids shared with ODataProducerI.getDisplayName; changing a value here without changing
     * that switch puts the wrong text in the column.
     */
    protected static final int COL_NAME = 1;
    protected static final int COL_ID = 2;
    protected static final int COL_ENABLED = 3;
    protected static final int COL_SERVICE_ROOT = 4;
    protected static final int COL_AUTHENTICATION_USER = 5;
    protected static final int COL_ADMIN_USER = 6;
    protected static final int COL_COMMENT = 7;
    /**
     * One "new" overlay icon shared by the creation menu and the creation toolbar button.
     */
    protected static final ImageIcon ICON_NEW_ODATAPRODUCER = ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("odataproducer"));
    /**
     * Static list shared by every instance; getSCTaskLists sets its expansion state again on each
     * call before handing it out.
     */
    protected static final SQLAnyTaskList TASKS = new SQLAnyTaskList(Support.getString("TSKL_ODATAPRODUCER_DESIGN"),
        new SQLAnyTaskItem[] {
            new SQLAnyTaskItem(SAPluginCommand.NEW_ODATAPRODUCER.cmdId(),
                ImageUtils.addNewOverlay(SAUtils.getTaskIcon("odataproducer")), Support.getString("TASK_CREATE_ODATAPRODUCER")) });

    /**
     * Only items of this fully qualified class name can be pasted here; the string must follow any
     * rename of ODataProducerI.
     */
    protected static final String[] PASTABLE_CLASS_NAMES = { "welredex.sa.plugin.ODataProducerI" };

    /**
     * Set only when the base class holds a database, so it stays null for a folder built without
     * one.
     */
    protected SAODataProducerSet _odataProducerSet;

    /**
     * Gets a top-level instance of this class. This instance will be added as a tree-child of the specified DatabaseTC.
     */
    public static ODataProducerSetTC newInstance(DatabaseTC parent) {

        // The DatabaseTC serves as both tree parent and owning database, with no user folder.
        return new ODataProducerSetTC(Support.getString("ODATAPRODUCER_FOLD_FLDR_ODATA_PRODUCERS"), parent, parent, null);
    }

    public static ODataProducerSetTC newInstance(SQLAnyBaseContainer parent, UserFolder f) {

        // The owning database is the parent itself when it is a DatabaseTC, otherwise its nearest
        // DatabaseTC ancestor; a null parent gives no database.
        DatabaseTC db = parent != null ? (parent instanceof DatabaseTC ? (DatabaseTC) parent : parent
            .getAncestor(DatabaseTC.class)) : null;

        if (parent != null && db == null) {

            // A parent that is not under any DatabaseTC is rejected rather than making a folder
            // without a producer set.
            throw new IllegalArgumentException("parent does not have a DatabaseTC ancestor");
        }

        // The user folder supplies the name, so f must not be null.
        return new ODataProducerSetTC(f.getName(), parent, db, f);
    }

    /**
     * ODataProducerSetTC constructor.
     */
    protected ODataProducerSetTC(String name, SQLAnyBaseContainer parent, DatabaseTC databaseTC, UserFolder userFolder) {
        // The producer set is passed to the base folder only when a database node exists;
        // otherwise null is passed.
        super(name, false, parent, databaseTC != null ? databaseTC.getDatabase().getODataProducerSet() : null, databaseTC,
            userFolder, PASTABLE_CLASS_NAMES);

        // _database is inherited from the base folder, which the super call above sets up.
        if(_database != null)
            _odataProducerSet= _database.getODataProducerSet();

// column ids must match up with ODataProducerI.getDisplayName

        setHeadingInfo(new SQLAnyHeader[] {
            SQLAnyHeader.getInstance(Support.getString("ODATAPRODUCER_TABP_SORT_MENU_NAME"),
                Support.getString("ODATAPRODUCER_TABP_TBLH_ABRV_NAME"), COL_NAME, 100),
            SQLAnyHeader.getInstance(Support.getString("ODATAPRODUCER_TABP_SORT_MENU_ID"),
                Support.getString("ODATAPRODUCER_TABP_TBLH_ABRV_ID"), COL_ID, 50, true),
            SQLAnyHeader.getInstance(Support.getString("ODATAPRODUCER_TABP_SORT_MENU_ENABLED"),
                Support.getString("ODATAPRODUCER_TABP_TBLH_ABRV_ENABLED"), COL_ENABLED, 75),
            SQLAnyHeader.getInstance(Support.getString("ODATAPRODUCER_TABP_SORT_MENU_SERVICE_ROOT"),
                Support.getString("ODATAPRODUCER_TABP_TBLH_ABRV_SERVICE_ROOT"), COL_SERVICE_ROOT, 100),
            SQLAnyHeader.getInstance(Support.getString("ODATAPRODUCER_TABP_SORT_MENU_AUTHENTICATION_USER"),
                Support.getString("ODATAPRODUCER_TABP_TBLH_ABRV_AUTHENTICATION_USER"), COL_AUTHENTICATION_USER, 100),
            SQLAnyHeader.getInstance(Support.getString("ODATAPRODUCER_TABP_SORT_MENU_ADMIN_USER"),
                Support.getString("ODATAPRODUCER_TABP_TBLH_ABRV_ADMIN_USER"), COL_ADMIN_USER, 100),
            SQLAnyHeader.getInstance(Support.getString("ODATAPRODUCER_TABP_SORT_MENU_COMMENT"),
                Support.getString("ODATAPRODUCER_TABP_TBLH_ABRV_COMMENT"), COL_COMMENT, 150) }, new int[] { COL_NAME,
            COL_ENABLED, COL_SERVICE_ROOT, COL_AUTHENTICATION_USER, COL_ADMIN_USER, COL_COMMENT }, COL_NAME);
    }

    /**
     * Gets the SAODataProducerSet which this type context item represents.
     */
    public SAODataProducerSet getODataProducerSet() {
        // May be null when the folder was created without a database.
        return _odataProducerSet;
    }

    /**
     * Loads the ODataProducers of this folder.
     */
    public boolean open() {

        // Captured before loading so _handleOpenOrUpdate can tell a first load from a reload.
        boolean wasOpen = isOpened();

        // A folder loads once, except a smart user folder with a relative timestamp, which reloads
        // on every open because its contents depend on the current time.
        if (!isOpened() || isSmartUserFolderWithRelativeTimestamp()) {

            try {

                for (SAODataProducer odataProducer : _odataProducerSet.getObjects()) {

                    _handleOpenOrUpdate(wasOpen, odataProducer);
                }
            } catch (SAException e) {

                // A failed load is reported and false is returned, so the folder does not report
                // success.
                Support.handleSAException(e);
                return false;
            }
        }

        return true;
    }

    /**
     * Gets the SCItem4 implementation for the semantic item.
     */
    public ODataProducerI getItemInstance(SQLAnySemanticObject basicItem) {
        // Every item made here belongs to this folder, unlike the owner-less copies from
        // ODataProducerI.getDuplicateItem.
        return new ODataProducerI(this, (SAODataProducer) basicItem);
    }

    /**
     * Called when a notification occurs in the context.
     */
    public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter) {

        switch (notification) {
            case 206:
                // This notification refreshes the whole database node and returns false instead of
                // going to the base handler.
                _databaseTC.refresh();
                return false;
            default:
                return super.onNotify(frame, notification, items, parameter);
        }
    }

    /**
     * Gets the cached menu used for creating new items.
     */
    public SCMenu getCreationMenu() {

        // Built on first request and then reused; later calls return the same menu.
        if (_creationMenu != null) {

            return _creationMenu;
        }

        _creationMenu = new SQLAnyMenu();
        _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_ODATAPRODUCER.cmdId(), ICON_NEW_ODATAPRODUCER, Support
            .getString("ODATAPRODUCER_TABP_CREA_MENE_ODATA_PRODUCER"), Support.getString("CREA_MHNT_NEW_ODATA_PRODUCER")));
        return _creationMenu;
    }

    /**
     * Gets the cached toolbar buttons used for creating new items.
     */
    public SCToolBarButton[] getCreationToolBarButtons() {

        // Built once and cached, as with the creation menu.
        if (_creationToolBar != null) {

            return _creationToolBar;
        }

        _creationToolBar = new SQLAnyToolBarButton[] { new SQLAnyToolBarButton(SAPluginCommand.NEW_ODATAPRODUCER.cmdId(),
            ICON_NEW_ODATAPRODUCER, Support.getString("CREA_TTIP_NEW_ODATA_PRODUCER")) };
        return _creationToolBar;
    }

    /**
     * Gets detail panels.
     */
    public Object[] getDetailsPanels(JFrame parent) {

        // A single list panel, built on first request and reused after that.
        if (_detailsPanels != null) {

            return _detailsPanels;
        }

        _detailsPanels = new Object[] { Support.createDetailsListPanel(Support.getString("TABP_ODATA_PRODUCERS")) };
        return _detailsPanels;
    }

    /**
     * Gets the task lists.
     */
    public SCTaskList[] getSCTaskLists() {

        // Design mode shows the producer creation task, and any other mode shows the database's
        // debug list. Expansion indexes 0, 1 and 2 follow the order of the three lists returned.
        SQLAnyTaskList designTasks = ModeManager.isDesign() ? TASKS : DatabaseTC.getDebugTaskList();
        designTasks.setExpanded(getTaskListExpansionState(0));
        return new SCTaskList[] {
            designTasks,
            Support.getConnectedDatabasesTaskList(getTaskListExpansionState(1), _database),
            Support.getOtherTaskList(
                getTaskListExpansionState(2),
                null,
                _database, new SQLAnyTaskItem(SAPluginCommand.HELP_ON_ODATAPRODUCERS.cmdId(), SAUtils.getMiscIcon("help16"),
                    Support.getString("TASK_HELP_ON_ODATAPRODUCERS"))) };
    }

    /**
     * Gets the large image for this item.
     */
    public Icon getLargeImage() {
        return SAUtils.getIcon("odataproducer", true);
    }

    /**
     * Gets the comparable value at the specified heading.
     */
    public Comparable getComparable(int col) {

        // Only column index 3 yields a comparable value, a fixed content type; every other column
        // gives null.
        switch (col) {
            case 3:
                return DatabaseTC.ContentType.ODATAPRODUCER;

            default:
                return null;
        }
    }

    /**
     * Pastes a plain item.
     */
    public boolean pasteItem(JFrame parent, Object pastingItem, int command, int options,
        OutputParm<SQLAnySemanticObject> outputOP) {

        // Pasting as a link is left wholly to the base folder, which adds a reference and makes no
        // copy.
        if (_asLink(command, options)) {

            return super.pasteItem(parent, pastingItem, command, options, outputOP);
        }

        // The assertion only runs when assertions are enabled; otherwise a wrong item type fails
        // at the cast below.
        assert pastingItem instanceof ODataProducerI : "Unexpected item class: " + pastingItem.getClass().getName();

        SAODataProducer odataProducer = ((ODataProducerI) pastingItem).getODataProducer();

        // Stops before any dialog if the user lacks the privileges to paste this producer into
        // this database's set.
        if (!SAPluginCommand.PASTE.reportInsufficientPrivileges(parent, _database, _odataProducerSet, odataProducer, null)) {

            return false;
        }

        // The result depends on the duplicate dialog, which creates the copy and fills outputOP.
        return ODataProducerDuplicateDialog.showDialog(parent, odataProducer, this, outputOP);
    }

    /**
     * Gets the small image for this item.
     */
    public Icon getImage(boolean selected) {
        return SAUtils.getIcon("odataproducer", false);
    }

    /**
     * Gets the context menu for this item.
     */
    public SCMenu getContextMenu(boolean visible, Enumeration items) {

        // The enumeration is copied to a list because it is read twice below and an Enumeration
        // can only be walked once.
        List itemList = items != null ? SQLAnyUtils.list(items) : null;

        // The menu layout depends only on the folder kind, so it is built once; only the enabled
        // state of the paste entries changes on later calls.
        if (_contextMenu == null) {

            _contextMenu = new SQLAnyMenu();

            // Cut, copy, delete and properties entries are added only for user folders.
            if (isUserFolder()) {

                _contextMenu.addItem(new SQLAnyMenuItem(101, Support.ICON_CUT, Support
                    .getString("ODATAPRODUCER_FOLD_CTXT_MENU_CUT"), Support.getString("MHNT_CUT")));
                _contextMenu.addItem(new SQLAnyMenuItem(102, Support.ICON_COPY, Support
                    .getString("ODATAPRODUCER_FOLD_CTXT_MENU_COPY"), Support.getString("MHNT_COPY")));
                _contextMenu.addItem(new SQLAnyMenuItem(106, Support.ICON_DELETE, Support
                    .getString("ODATAPRODUCER_FOLD_CTXT_MENU_DELETE"), Support.getString("MHNT_DELETE")));
                _contextMenu.addItem(new SQLAnyMenuItem());
            }

            _pasteMenuItem = new SQLAnyMenuItem(103, Support.ICON_PASTE, Support
                .getString("ODATAPRODUCER_FOLD_CTXT_MENU_PASTE"), Support.getString("MHNT_PASTE"));

            _contextMenu.addItem(_pasteMenuItem);

            // The paste-shortcut entry exists only in plain user folders, which is why the
            // enabling step below is guarded by the same test.
            if (isPlainUserFolder()) {

                _pasteShortcutMenuItem = new SQLAnyMenuItem(105, Support
                    .getString("ODATAPRODUCER_FOLD_CTXT_MENU_PASTE_SHORTCUT"), Support.getString("MHNT_PASTE_SHORTCUT"));
                _contextMenu.addItem(_pasteShortcutMenuItem);
            }

            if (isUserFolder()) {

                _contextMenu.addItem(new SQLAnyMenuItem());
                _contextMenu.addItem(new SQLAnyMenuItem(107, Support.ICON_PROPERTIES, Support
                    .getString("ODATAPRODUCER_FOLD_CTXT_MENU_PROPERTIES"), Support.getString("MHNT_PROPERTIES")));
            }
        }

        // Paste is enabled only when the selection holds pastable ODataProducerI items; a null
        // selection passes null on.
        _pasteMenuItem.setEnabled(arePastable(itemList != null ? SQLAnyUtils.enumeration(itemList) : null,
            PASTABLE_CLASS_NAMES, false));

        if (isPlainUserFolder()) {

            // The last argument asks about pasting as a shortcut rather than as a copy.
            _pasteShortcutMenuItem.setEnabled(arePastable(itemList != null ? SQLAnyUtils.enumeration(itemList)
                : null, PASTABLE_CLASS_NAMES, true));
        }

        return _contextMenu;
    }

    /**
     * Called when a SCCommand occurs in the context.
     */
    public void onCommand(JFrame parent, int cmd, Enumeration items, int modifiers) {

        switch (SAPluginCommand.decode(cmd)) {

            case NEW_ODATAPRODUCER:
                ODataProducerWizard.showDialog(parent, this);
                break;

            case CUT:
                cutItems(parent, items);
                break;

            case COPY:
                copyItems(parent, items);
                break;

            case DELETE:
                deleteItems(parent, items);
                break;

            // Standard
            case PASTE:
            case PASTE_MOVE:
            case PASTE_LINK:
                // All three paste commands share one path; the raw command and modifiers are
                // passed along so pasteItems can tell move, link and copy apart.
                pasteItems(parent, items, PASTABLE_CLASS_NAMES, cmd, modifiers, null);
                break;

            case PROPERTIES:
                FolderProperties.showDialog(parent, this);
                break;

            case HELP_ON_ODATAPRODUCERS:
                Support.showHelpIndex("HELP_SA_ODATAPRODUCER_TASK", parent);
                break;

            case TASK_LIST_EXPANDED:
            case TASK_LIST_COLLAPSED:
                // The command id and modifiers tell which task list changed and in which
                // direction.
                updateTaskListExpansionStates(cmd, modifiers);
                break;
            default:
                // Commands this folder does not handle go to the database node.
                _databaseTC.onCommand(parent, cmd, items, modifiers);
        }
    }

    /**
     * Nullify variables used by this class to aid their garbage collection.
     */
    public void releaseResources() {

        // The set reference is cleared before the base folder releases its own resources.
        _odataProducerSet = null;

        super.releaseResources();
    }
}
