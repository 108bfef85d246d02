/*
 * Presents a database's sequence generators as a browsable folder: either the database's own
 * folder, or a user folder filtered by isMemberOfFolder. The factory methods resolve the owning
 * DatabaseTC, and the constructor installs eleven list columns. After that, open turns each
 * generator into an item through _handleOpenOrUpdate. Menus, toolbar buttons and detail panels are
 * built on first request and cached in inherited fields; only the paste entries of the context
 * menu are re-evaluated on every request. Commands this folder does not handle, and notification
 * 206, are passed to the database folder, and search matches names across the same generator set.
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
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.ImageUtils;

import welredex.sa.SAException;
import welredex.sa.SASequenceGenerator;
import welredex.sa.SASequenceGeneratorSet;
import welredex.sa.SAUtils;
import welredex.sa.plugin.dialogs.SequenceGeneratorDuplicateDialog;
import welredex.sa.plugin.folders.UserFolder;
import welredex.sa.plugin.properties.FolderProperties;
import welredex.sa.plugin.wizards.SequenceGeneratorWizard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class SequenceGeneratorSetTC extends Folder {
    /**
     * Column ids 1 to 11 match the third argument of each header built in the constructor.
     */
    protected static final int COL_NAME = 1;
    protected static final int COL_OBJECT_ID = 2;
    protected static final int COL_OWNER = 3;
    protected static final int COL_OWNER_ID = 4;
    protected static final int COL_MIN_VALUE = 5;
    protected static final int COL_MAX_VALUE = 6;
    protected static final int COL_START_VALUE = 7;
    protected static final int COL_INCREMENT_VALUE = 8;
    protected static final int COL_CYCLE = 9;
    protected static final int COL_CACHE_SIZE = 10;
    protected static final int COL_COMMENT = 11;
    protected static final ImageIcon ICON_NEW_SEQUENCEGEN;

    /**
     * Field initializers run after the superclass constructor returns. This one therefore reads
     * whatever _database that constructor left, and the set stays null when there is no database.
     */
    protected SASequenceGeneratorSet _sequenceGeneratorSet = (_database != null) ? _database.getSequenceGeneratorSet() : null;
    protected static final SQLAnyTaskList TASKS;

    /**
     * This is the database-level folder: the database folder is both its parent and its owner, and
     * no user folder is attached.
     */
    public static SequenceGeneratorSetTC newInstance(final DatabaseTC databaseTC) {
        return new SequenceGeneratorSetTC(Support.getString("SEQUENCEGEN_FOLD_FLDR_SEQUENCE_GENERATORS"), databaseTC, databaseTC, null);
    }

    /**
     * The owning database is nodeTC itself or its nearest DatabaseTC ancestor. A non-null nodeTC
     * without such an ancestor is rejected, while a null nodeTC gives a folder with no database
     * and no generator set. userFolder must be non-null, because its name becomes the folder
     * label.
     */
    public static SequenceGeneratorSetTC newInstance(final SQLAnyBaseContainer nodeTC, final UserFolder userFolder) {
        DatabaseTC databaseTC;
        if (nodeTC != null) {
            databaseTC = ((nodeTC instanceof DatabaseTC) ? ((DatabaseTC)nodeTC) : ((DatabaseTC) nodeTC.getAncestor(DatabaseTC.class)));
        }
        else {
            databaseTC = null;
        }
        if (nodeTC != null && databaseTC == null) {
            throw new IllegalArgumentException("parent does not have a DatabaseTC ancestor");
        }
        return new SequenceGeneratorSetTC(userFolder.getName(), nodeTC, databaseTC, userFolder);
    }

    protected SequenceGeneratorSetTC(String s, final SQLAnyBaseContainer nodeTC, final DatabaseTC databaseTC, final UserFolder userFolder) {
        // The generator set passed to the superclass is looked up through databaseTC, so it is
        // null exactly when databaseTC is null.
        super(s, true, nodeTC, (databaseTC != null) ? databaseTC.getDatabase().getSequenceGeneratorSet() : null, databaseTC, userFolder, SequenceGeneratorSetTC.PASTABLE_CLASS_NAMES);
        setHeadingInfo(new SQLAnyHeader[] { SQLAnyHeader.getInstance(Support.getString("SEQUENCEGEN_TABP_SORT_MENU_NAME"), Support.getString("SEQUENCEGEN_TABP_TBLH_ABRV_NAME"), 1, 100), SQLAnyHeader.getInstance(Support.getString("SEQUENCEGEN_TABP_SORT_MENU_OBJECT_ID"), Support.getString("SEQUENCEGEN_TABP_TBLH_ABRV_OBJECT_ID"), 2, 50, true), SQLAnyHeader.getInstance(Support.getString("SEQUENCEGEN_TABP_SORT_MENU_OWNER"), Support.getString("SEQUENCEGEN_TABP_TBLH_ABRV_OWNER"), 3, 100), SQLAnyHeader.getInstance(Support.getString("SEQUENCEGEN_TABP_SORT_MENU_OWNER_ID"), Support.getString("SEQUENCEGEN_TABP_TBLH_ABRV_OWNER_ID"), 4, 50, true), SQLAnyHeader.getInstance(Support.getString("SEQUENCEGEN_TABP_SORT_MENU_MINIMUM_VALUE"), Support.getString("SEQUENCEGEN_TABP_TBLH_ABRV_MINIMUM_VALUE"), 5, 125, true), SQLAnyHeader.getInstance(Support.getString("SEQUENCEGEN_TABP_SORT_MENU_MAXIMUM_VALUE"), Support.getString("SEQUENCEGEN_TABP_TBLH_ABRV_MAXIMUM_VALUE"), 6, 125, true), SQLAnyHeader.getInstance(Support.getString("SEQUENCEGEN_TABP_SORT_MENU_START_VALUE"), Support.getString("SEQUENCEGEN_TABP_TBLH_ABRV_START_VALUE"), 7, 100, true), SQLAnyHeader.getInstance(Support.getString("SEQUENCEGEN_TABP_SORT_MENU_INCREMENT_VALUE"), Support.getString("SEQUENCEGEN_TABP_TBLH_ABRV_INCREMENT_VALUE"), 8, 75, true), SQLAnyHeader.getInstance(Support.getString("SEQUENCEGEN_TABP_SORT_MENU_CYCLE"), Support.getString("SEQUENCEGEN_TABP_TBLH_ABRV_CYCLE"), 9, 50), SQLAnyHeader.getInstance(Support.getString("SEQUENCEGEN_TABP_SORT_MENU_CACHE_SIZE"), Support.getString("SEQUENCEGEN_TABP_TBLH_ABRV_CACHE_SIZE"), 10, 75, true), SQLAnyHeader.getInstance(Support.getString("SEQUENCEGEN_TABP_SORT_MENU_COMMENT"), Support.getString("SEQUENCEGEN_TABP_TBLH_ABRV_COMMENT"), 11, 150) },
                new int[] { 1, 3, 5, 6, 7, 8, 9, 10, 11 }, 1);
    }

    public SASequenceGeneratorSet getSequenceGeneratorSet() {
        return _sequenceGeneratorSet;
    }

    /**
     * wasOpened is captured before any loading, so each _handleOpenOrUpdate call knows whether
     * this is the first fill. A folder that is already open reloads only if it is a smart user
     * folder with a relative timestamp. An SAException is reported and false is returned;
     * generators handled before the failure stay in place.
     */
    public boolean open() {
        final boolean wasOpened = isOpened();
        if (!isOpened() || isSmartUserFolderWithRelativeTimestamp()) {
            try {
                for (final SASequenceGenerator seqgen : _sequenceGeneratorSet.getObjects()) {
                    _handleOpenOrUpdate(wasOpened, seqgen);
                }
            }
            catch (SAException e) {
                Support.handleSAException(e);
                return false;
            }
        }
        return true;
    }

    /**
     * The object must be an SASequenceGenerator, or the cast fails.
     */
    public SequenceGeneratorTC getItemInstance(final SQLAnySemanticObject object) {
        return new SequenceGeneratorTC(this, (SASequenceGenerator)object);
    }

    public boolean onNotify(final JFrame frame, final int notification, final Enumeration items, final int parameter) {
        switch (notification) {
        // Notification 206 refreshes the whole database folder and returns false without reaching
        // the superclass.
        case 206: {
            _databaseTC.refresh();
            return false;
        }
        default: {
            return super.onNotify(frame, notification, items, parameter);
        }
        }
    }

    /**
     * The menu is built on the first call and reused afterwards. Its only entry is
     * NEW_SEQUENCEGEN.
     */
    public SCMenu getCreationMenu() {
        if (_creationMenu != null) {
            return _creationMenu;
        }
        _creationMenu = new SQLAnyMenu();
        _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_SEQUENCEGEN.cmdId(), SequenceGeneratorSetTC.ICON_NEW_SEQUENCEGEN, Support.getString("SEQUENCEGEN_TABP_CREA_MENE_SEQUENCE_GENERATOR"), Support.getString("CREA_MHNT_NEW_SEQUENCE_GENERATOR")));
        return _creationMenu;
    }

    public SCToolBarButton[] getCreationToolBarButtons() {
        if (_creationToolBar != null) {
            return _creationToolBar;
        }
        _creationToolBar = new SQLAnyToolBarButton[] { new SQLAnyToolBarButton(SAPluginCommand.NEW_SEQUENCEGEN.cmdId(), SequenceGeneratorSetTC.ICON_NEW_SEQUENCEGEN, Support.getString("CREA_TTIP_NEW_SEQUENCE_GENERATOR")) };
        return _creationToolBar;
    }

    public Object[] getDetailsPanels(final JFrame frame) {
        if (_detailsPanels != null) {
            return _detailsPanels;
        }
        _detailsPanels = new Object[] { Support.createDetailsListPanel(Support.getString("TABP_SEQUENCE_GENERATORS")) };
        return _detailsPanels;
    }

    public SCTaskList[] getSCTaskLists() {
        // In design mode the shared static TASKS list is used; otherwise the database's debug list
        // is used. setExpanded changes that shared object on every call, writing this folder's
        // slot 0 expansion state into it. Slots 1 and 2 go to the connected-databases list and the
        // other list.
        final SQLAnyTaskList debugTaskList = ModeManager.isDesign() ? SequenceGeneratorSetTC.TASKS : DatabaseTC.getDebugTaskList();
        debugTaskList.setExpanded(getTaskListExpansionState(0));
        return new SCTaskList[] { debugTaskList, Support.getConnectedDatabasesTaskList(getTaskListExpansionState(1), _database), Support.getOtherTaskList(getTaskListExpansionState(2), null, _database, new SQLAnyTaskItem(SAPluginCommand.HELP_ON_SEQUENCEGENS.cmdId(), SAUtils.getMiscIcon("help16"), Support.getString("TASK_HELP_ON_SEQUENCEGENS"))) };
    }

    public Icon getLargeImage() {
        return SAUtils.getIcon("sequencegen", true);
    }

    /**
     * Only column 3 has a sort key, which is the fixed SEQUENCEGEN content type. Every other
     * column returns null.
     */
    public Comparable getComparable(final int column) {
        switch (column) {
        case 3: {
            return DatabaseTC.ContentType.SEQUENCEGEN;
        }
        default: {
            return null;
        }
        }
    }

    public boolean pasteItem(final JFrame frame, final Object item, final int command, final int side, final OutputParm<SQLAnySemanticObject> pastedItems) {
        // Link pastes are handled entirely by the superclass. Every other paste duplicates the
        // generator through a dialog.
        if (_asLink(command, side)) {
            return super.pasteItem(frame, item, command, side, pastedItems);
        }
        // The assert runs only when assertions are enabled. Without them, a
        // non-SequenceGeneratorTC item fails on the cast below instead.
        assert item instanceof SequenceGeneratorTC : "Unexpected item class: " + item.getClass().getName();
        final SASequenceGenerator seqgen = ((SequenceGeneratorTC)item).getSequenceGenerator();
        // A failed privilege check stops the paste and returns false before the dialog is shown.
        if (!SAPluginCommand.PASTE.reportInsufficientPrivileges(frame, _database, _sequenceGeneratorSet, seqgen, null)) {
            return false;
        }
        return SequenceGeneratorDuplicateDialog.showDialog(frame, seqgen, this, pastedItems);
    }

    public Icon getImage(final boolean lightweight) {
        return SAUtils.getIcon("sequencegen", false);
    }

    public SCMenu getContextMenu(final boolean lightweight, Enumeration items) {
        // The enumeration is copied into a list first, because each arePastable call below uses up
        // an enumeration. Each call then gets a fresh enumeration made from the list.
        final List list = (items != null) ? SQLAnyUtils.list(items) : null;
        // The menu structure is built only once. Cut, copy, delete and properties are added only
        // for user folders, and paste shortcut only for plain user folders, as judged at that
        // first build.
        if (_contextMenu == null) {
            _contextMenu = new SQLAnyMenu();
            if (isUserFolder()) {
                _contextMenu.addItem(new SQLAnyMenuItem(101, Support.ICON_CUT, Support.getString("SEQUENCEGEN_FOLD_CTXT_MENU_CUT"), Support.getString("MHNT_CUT")));
                _contextMenu.addItem(new SQLAnyMenuItem(102, Support.ICON_COPY, Support.getString("SEQUENCEGEN_FOLD_CTXT_MENU_COPY"), Support.getString("MHNT_COPY")));
                _contextMenu.addItem(new SQLAnyMenuItem(106, Support.ICON_DELETE, Support.getString("SEQUENCEGEN_FOLD_CTXT_MENU_DELETE"), Support.getString("MHNT_DELETE")));
                _contextMenu.addItem(new SQLAnyMenuItem());
            }
            _pasteMenuItem = new SQLAnyMenuItem(103, Support.ICON_PASTE, Support.getString("SEQUENCEGEN_FOLD_CTXT_MENU_PASTE"), Support.getString("MHNT_PASTE"));
            _contextMenu.addItem(_pasteMenuItem);
            if (isPlainUserFolder()) {
                _pasteShortcutMenuItem = new SQLAnyMenuItem(105, Support.getString("SEQUENCEGEN_FOLD_CTXT_MENU_PASTE_SHORTCUT"), Support.getString("MHNT_PASTE_SHORTCUT"));
                _contextMenu.addItem(_pasteShortcutMenuItem);
            }
            if (isUserFolder()) {
                _contextMenu.addItem(new SQLAnyMenuItem());
                _contextMenu.addItem(new SQLAnyMenuItem(107, Support.ICON_PROPERTIES, Support.getString("SEQUENCEGEN_FOLD_CTXT_MENU_PROPERTIES"), Support.getString("MHNT_PROPERTIES")));
            }
        }
        items = (list != null) ? SQLAnyUtils.enumeration(list) : null;
        // Paste enablement is recomputed from the current items on every request, even when the
        // cached menu is returned. The shortcut item exists only for plain user folders, so the
        // same check guards its use.
        _pasteMenuItem.setEnabled(arePastable(items, SequenceGeneratorSetTC.PASTABLE_CLASS_NAMES, false));
        if (isPlainUserFolder()) {
            items = ((list != null) ? SQLAnyUtils.enumeration(list) : null);
            _pasteShortcutMenuItem.setEnabled(arePastable(items, SequenceGeneratorSetTC.PASTABLE_CLASS_NAMES, true));
        }
        return _contextMenu;
    }

    public void onCommand(final JFrame frame, final int command, final Enumeration items, final int modifiers) {
        switch (SAPluginCommand.decode(command)) {
        case CUT: {
            cutItems(frame, items);
            break;
        }
        case COPY: {
            copyItems(frame, items);
            break;
        }
        case DELETE: {
            deleteItems(frame, items);
            break;
        }
        case PASTE:
        case PASTE_MOVE:
        case PASTE_LINK: {
            // The same pastable class list used for the context menu's enablement is passed here,
            // so only SequenceGeneratorTC items are named as pastable.
            pasteItems(frame, items, SequenceGeneratorSetTC.PASTABLE_CLASS_NAMES, command, modifiers, null);
            break;
        }
        case NEW_SEQUENCEGEN: {
            SequenceGeneratorWizard.showDialog(frame, this, (byte)2);
            break;
        }
        case PROPERTIES: {
            FolderProperties.showDialog(frame, this);
            break;
        }
        case HELP_ON_SEQUENCEGENS: {
            Support.showHelpIndex("HELP_SA_SEQUENCEGEN_TASK", frame);
            break;
        }
        case TASK_LIST_COLLAPSED:
        case TASK_LIST_EXPANDED: {
            updateTaskListExpansionStates(command, modifiers);
            break;
        }
        // Any command not handled here is forwarded to the database folder.
        default: {
            _databaseTC.onCommand(frame, command, items, modifiers);
            break;
        }
        }
    }

    public void releaseResources() {
        _sequenceGeneratorSet = null;
        super.releaseResources();
    }

    /**
     * A folder that Connections.skipSearch marks adds no hits; otherwise hits are added and
     * completion is signalled. True is returned in both cases.
     */
    public boolean search(final String text, final int[] options, final String[] path, final SCContainer container) {
        if (Connections.skipSearch(this)) {
            return true;
        }
        Support.getViewerSupport().addSearchHits(this._getSearchHits(text, options, path, container));
        Support.getViewerSupport().searchComplete(this);
        return true;
    }

    /**
     * When the search starts from another container, the folder's own name is matched too. The
     * path is then extended by the folder's display name so generator hits point inside it: for
     * example, path {"Server","DB"} with folder name "Seq" becomes {"Server","DB","Seq"}. When
     * filterContainer is this folder, the path is used unchanged and the folder itself is not
     * matched.
     */
    protected SCSearchHit[] _getSearchHits(final String searchString, final int[] columns, String[] path, final SCContainer filterContainer) {
        final List hits = new ArrayList();
        final Pattern pattern = SQLAnySearchHit.getPattern(searchString, columns);
        final String[] containerPath = path;
        final ProviderTC provider = Support.getProviderTC();
        final String[] path2 = this.getFullDisplayNameAsStringArray();
        final String folderPathLabel = Support.getString("TABP_SEQUENCE_GENERATORS");
        try {
            if (filterContainer != this) {
                final String name = this.getDisplayName();
                if (pattern.matcher(name).find()) {
                    // The folder's own hit uses the original container path and its full display
                    // path minus the last element, which is its parent's path.
                    hits.add(new SQLAnySearchHit(this.getImage(), name, this.getSCItemType(), containerPath, provider, Arrays.copyOf(path2, path2.length - 1), Support.getString("TABP_FOLDERS"), false));
                }
                final String[] newContainerPath = new String[path.length + 1];
                System.arraycopy(path, 0, newContainerPath, 0, path.length);
                newContainerPath[newContainerPath.length - 1] = this.getDisplayName();
                path = newContainerPath;
            }
            for (final SASequenceGenerator seqgen : this._sequenceGeneratorSet.getObjects()) {
                final String itemName = seqgen.getDisplayName();
                // Membership is checked before the name is matched, so user folders report only
                // their own generators.
                if (!this.isMemberOfFolder(seqgen)) {
                    continue;
                }
                if (!pattern.matcher(itemName).find()) {
                    continue;
                }
                hits.add(new SQLAnySearchHit(seqgen.getIcon(), itemName, seqgen.getDisplayType(), path, provider, path2, folderPathLabel, false));
            }
        }
        catch (SAException e) {
            Support.handleSAException(e);
        }
        return (SCSearchHit[])hits.toArray(new SCSearchHit[hits.size()]);
    }

    static {
        // The icon and the design task list are built once at class load and shared by all
        // instances.
        ICON_NEW_SEQUENCEGEN = ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("sequencegen"));
        TASKS = new SQLAnyTaskList(Support.getString("TSKL_SEQUENCEGEN_DESIGN"), new SQLAnyTaskItem[] { new SQLAnyTaskItem(SAPluginCommand.NEW_SEQUENCEGEN.cmdId(), ImageUtils.addNewOverlay(SAUtils.getTaskIcon("sequencegen")), Support.getString("TASK_CREATE_SEQUENCEGEN")) });
    }

    /**
     * The only pastable class name. The same array is passed to the superclass, to arePastable and
     * to pasteItems.
     */
    protected static final String[] PASTABLE_CLASS_NAMES = new String[] { "welredex.sa.plugin.SequenceGeneratorTC" };
}
