/*
 * Shows one database's text configuration objects as a folder of items, either directly under the
 * database node or inside a user folder. The constructor fixes the column layout, open() turns
 * each object from the database's text configuration set into an item via getItemInstance, and the
 * menus, toolbar buttons and details panel are built on first request and then cached. Commands
 * from those menus come back through onCommand, which handles creation, clipboard, properties and
 * help itself and hands every other command to the owning DatabaseTC. Pasting a real (non-link)
 * item goes through a privilege check and then a duplicate dialog rather than a move.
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
import welredex.sa.SATextConfiguration;
import welredex.sa.SATextConfigurationSet;
import welredex.sa.SAUtils;
import welredex.sa.plugin.dialogs.TextConfigurationDuplicateDialog;
import welredex.sa.plugin.folders.UserFolder;
import welredex.sa.plugin.properties.FolderProperties;
import welredex.sa.plugin.wizards.TextConfigurationWizard;

import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class TextConfigurationSetTC extends Folder {

protected static final ImageIcon ICON_NEW_TXTCONFIG = ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("txtconfig"));

protected static final SQLAnyTaskList TASKS = new SQLAnyTaskList(
    Support.getString("TSKL_TXTCONFIG_DESIGN"),
    new SQLAnyTaskItem[] {
        new SQLAnyTaskItem(
            SAPluginCommand.NEW_TXTCONFIG.cmdId(),
            ImageUtils.addNewOverlay(SAUtils.getTaskIcon("txtconfig")),
            Support.getString("TASK_CREATE_TXTCONFIG")
        ),
    }
);

protected static final String[] PASTABLE_CLASS_NAMES =
    {"welredex.sa.plugin.TextConfigurationI"};

/**
 * This initializer runs after the Folder constructor returns, so it relies on _database having
 * been set there; with no database it stays null, and releaseResources also clears it.
 */
protected SATextConfigurationSet _textConfigurationSet = _database != null ? _database.getTextConfigurationSet() : null;

public static TextConfigurationSetTC newInstance(DatabaseTC databaseTC) {
    // The database node is both the parent and the owning DatabaseTC here, and no UserFolder is
    // passed, so the folder takes its label from the resource string.
    return new TextConfigurationSetTC(Support.getString("TXTCONFIG_FOLD_FLDR_TEXT_CONFIGURATION_OBJECTS"), databaseTC, databaseTC, null);
}

public static TextConfigurationSetTC newInstance(SQLAnyBaseContainer parent, UserFolder folder) {
    // The owning DatabaseTC is the parent itself when it is one, otherwise the nearest DatabaseTC
    // found by getAncestor; a null parent yields a null DatabaseTC.
    DatabaseTC databaseTC = parent == null ? null : (parent instanceof DatabaseTC ? (DatabaseTC) parent : (DatabaseTC) parent.getAncestor(DatabaseTC.class));
    // A non-null parent without a DatabaseTC above it is rejected at once; folder must be non-null
    // on every path, because its name labels the new folder.
    if (parent != null && databaseTC == null) {
        throw new IllegalArgumentException("parent does not have a DatabaseTC ancestor");
    }
    return new TextConfigurationSetTC(folder.getName(), parent, databaseTC, folder);
}

protected TextConfigurationSetTC(String name, SQLAnyBaseContainer parent, DatabaseTC databaseTC, UserFolder folder) {
    // The same text configuration set that the _textConfigurationSet initializer reads is handed
    // to Folder; a null DatabaseTC passes null instead.
    super(name, false, parent, databaseTC != null ? databaseTC.getDatabase().getTextConfigurationSet() : null, databaseTC, folder, PASTABLE_CLASS_NAMES);

    // Twelve columns are declared, and the int array names eight of them, leaving out object id,
    // owner id and the two external columns; the id and term-length headers take the extra true
    // argument.
    setHeadingInfo(
        new SQLAnyHeader[] {
            SQLAnyHeader.getInstance(Support.getString("TXTCONFIG_TABP_SORT_MENU_NAME"), Support.getString("TXTCONFIG_TABP_TBLH_ABRV_NAME"), COL_NAME, 100),
            SQLAnyHeader.getInstance(Support.getString("TXTCONFIG_TABP_SORT_MENU_OBJECT_ID"), Support.getString("TXTCONFIG_TABP_TBLH_ABRV_OBJECT_ID"), COL_OBJECT_ID, 50, true),
            SQLAnyHeader.getInstance(Support.getString("TXTCONFIG_TABP_SORT_MENU_OWNER"), Support.getString("TXTCONFIG_TABP_TBLH_ABRV_OWNER"), COL_OWNER, 100),
            SQLAnyHeader.getInstance(Support.getString("TXTCONFIG_TABP_SORT_MENU_OWNER_ID"), Support.getString("TXTCONFIG_TABP_TBLH_ABRV_OWNER_ID"), COL_OWNER_ID, 50, true),
            SQLAnyHeader.getInstance(Support.getString("TXTCONFIG_TABP_SORT_MENU_TERM_BREAKER"), Support.getString("TXTCONFIG_TABP_TBLH_ABRV_TERM_BREAKER"), COL_TERM_BREAKER, 75),
            SQLAnyHeader.getInstance(Support.getString("TXTCONFIG_TABP_SORT_MENU_MINIMUM_TERM_LENGTH"), Support.getString("TXTCONFIG_TABP_TBLH_ABRV_MINIMUM_TERM_LENGTH"), COL_MIN_TERM_LENGTH, 50, true),
            SQLAnyHeader.getInstance(Support.getString("TXTCONFIG_TABP_SORT_MENU_MAXIMUM_TERM_LENGTH"), Support.getString("TXTCONFIG_TABP_TBLH_ABRV_MAXIMUM_TERM_LENGTH"), COL_MAX_TERM_LENGTH, 50, true),
            SQLAnyHeader.getInstance(Support.getString("TXTCONFIG_TABP_SORT_MENU_EXT_TERM_BREAKER"), Support.getString("TXTCONFIG_TABP_TBLH_ABRV_EXT_TERM_BREAKER"), COL_EXT_TERM_BREAKER, 150),
            SQLAnyHeader.getInstance(Support.getString("TXTCONFIG_TABP_SORT_MENU_EXT_PREFILTER"), Support.getString("TXTCONFIG_TABP_TBLH_ABRV_EXT_PREFILTER"), COL_EXT_PREFILTER, 150),
            SQLAnyHeader.getInstance(Support.getString("TXTCONFIG_TABP_SORT_MENU_COLLATION"), Support.getString("TXTCONFIG_TABP_TBLH_ABRV_COLLATION"), COL_COLLATION, 100),
            SQLAnyHeader.getInstance(Support.getString("TXTCONFIG_TABP_SORT_MENU_STOPLIST"), Support.getString("TXTCONFIG_TABP_TBLH_ABRV_STOPLIST"), COL_STOPLIST, 150),
            SQLAnyHeader.getInstance(Support.getString("TXTCONFIG_TABP_SORT_MENU_COMMENT"), Support.getString("TXTCONFIG_TABP_TBLH_ABRV_COMMENT"), COL_COMMENT, 100),
        }, new int[] {COL_NAME, COL_OWNER, COL_TERM_BREAKER, COL_MIN_TERM_LENGTH, COL_MAX_TERM_LENGTH, COL_COLLATION, COL_STOPLIST, COL_COMMENT}, COL_NAME);
}

/**
 * Null when the folder has no database or after releaseResources.
 */
public SATextConfigurationSet getTextConfigurationSet() {
    return _textConfigurationSet;
}

/**
 * Objects are loaded on the first open, and on every open of a smart user folder with a relative
 * timestamp; otherwise the call does nothing and reports success.
 */
public boolean open() {
    // Captured before loading so _handleOpenOrUpdate can tell a first open from a reload of an
    // already opened folder.
    boolean openedPrev = isOpened();
    if (!isOpened() || isSmartUserFolderWithRelativeTimestamp()) {
        try {
            for (SATextConfiguration tx : _textConfigurationSet.getObjects()) {
                _handleOpenOrUpdate(openedPrev, tx);
            }
        } catch (SAException e) {
            // The error is reported and false returned; items already handled before the failing
            // fetch are not undone.
            Support.handleSAException(e);
            return false;
        }
    }    
    return true;
}

@Override
public TextConfigurationI getItemInstance(SQLAnySemanticObject obj) {
    // obj must be an SATextConfiguration, otherwise the cast throws ClassCastException.
    return new TextConfigurationI(this, (SATextConfiguration) obj);
}

@Override
public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter) {
    switch (notification) {
        // For notification 206 the whole database node is refreshed and false is returned without
        // consulting Folder; every other notification goes to Folder.
        case 206:
            _databaseTC.refresh();
            return false;
        default:
            return super.onNotify(frame, notification, items, parameter);
    }
}

@Override
public SCMenu getCreationMenu() {
    // Built once and reused, so later calls return the same menu object.
    if (_creationMenu != null) {
        return _creationMenu;
    }
    _creationMenu = new SQLAnyMenu();
    _creationMenu.addItem(new SQLAnyMenuItem(
        SAPluginCommand.NEW_TXTCONFIG.cmdId(),
        ICON_NEW_TXTCONFIG,
        Support.getString("TXTCONFIG_TABP_CREA_MENE_TEXT_CONFIGURATION_OBJECT"),
        Support.getString("CREA_MHNT_NEW_TEXT_CONFIGURATION_OBJECT")
    ));
    return _creationMenu;
}

@Override
public SCToolBarButton[] getCreationToolBarButtons() {
    // Cached like the creation menu, so the array is created on the first call only.
    if (_creationToolBar != null) {
        return _creationToolBar;
    }
    _creationToolBar = new SQLAnyToolBarButton[] {
        new SQLAnyToolBarButton(
            SAPluginCommand.NEW_TXTCONFIG.cmdId(),
            ICON_NEW_TXTCONFIG,
            Support.getString("CREA_TTIP_NEW_TEXT_CONFIGURATION_OBJECT")
        ),
    };
    return _creationToolBar;
}

public Object[] getDetailsPanels(JFrame frame) {
    // Cached after the first call; frame is not used in building the panel.
    if (_detailsPanels != null) {
        return _detailsPanels;
    }
    _detailsPanels = new Object[] {
        Support.createDetailsListPanel(
            Support.getString("TABP_TEXT_CONFIGURATION_OBJECTS")
        ),
    };
    return _detailsPanels;
}

public SCTaskList[] getSCTaskLists() {
    // TASKS is a single static list shared by every instance, so setExpanded changes the state
    // seen by every folder of this kind; outside design mode the debug list from DatabaseTC is
    // used instead.
    SQLAnyTaskList tasks = ModeManager.isDesign() ? TASKS : DatabaseTC.getDebugTaskList();
    tasks.setExpanded(getTaskListExpansionState(0));

    // The expansion-state indexes 0, 1 and 2 follow the order of the three lists in this array.
    return new SCTaskList[] {
        tasks,
        Support.getConnectedDatabasesTaskList(getTaskListExpansionState(1), _database),
        Support.getOtherTaskList(
            getTaskListExpansionState(2), null, _database, new SQLAnyTaskItem(
                SAPluginCommand.HELP_ON_TXTCONFIGS.cmdId(),
                SAUtils.getMiscIcon("help16"),
                Support.getString("TASK_HELP_ON_TXTCONFIGS")
            )
        ),
    };
}

@Override
public Icon getLargeImage() {
    return SAUtils.getIcon("txtconfig", true);
}

public Comparable getComparable(int column) {
    // Only the owner column gets a comparable, the TXTCONFIG content type; every other column
    // returns null.
    switch (column) {
        case COL_OWNER:
            return DatabaseTC.ContentType.TXTCONFIG;
        default:
            return null;
    }
}

@Override
public boolean pasteItem(JFrame frame, Object source, int command, int id, OutputParm<SQLAnySemanticObject> destination) {
    // Link pastes are left to Folder; every other paste duplicates the source object instead of
    // moving it.
    if (_asLink(command, id)) {
        return super.pasteItem(frame, source, command, id, destination);
    }
    // Checked only when assertions are enabled; without them a wrong source type fails at the cast
    // below.
    assert source instanceof TextConfigurationI : "Unexpected item class: " + source.getClass().getName();

    SATextConfiguration tx = ((TextConfigurationI) source).getTextConfiguration();
    // If the privilege check returns false, the paste stops and false is returned before any
    // dialog opens.
    if (!SAPluginCommand.PASTE.reportInsufficientPrivileges(
        frame,
        _database,
        _textConfigurationSet,
        tx,
        null
    )) {
        return false;
    }

    // The dialog's result becomes the paste result, and destination is handed to it.
    return TextConfigurationDuplicateDialog.showDialog(frame, tx, this, destination);
}

public Icon getImage(boolean selected) {
    return SAUtils.getIcon("txtconfig", false);
}

@Override
public SCMenu getContextMenu(boolean forItem, Enumeration sources) {
    // The enumeration is copied into a list because it is consumed twice below, and an Enumeration
    // can be walked only once; each arePastable call gets a fresh enumeration over the list.
    List sourceList = sources != null ? SQLAnyUtils.list(sources) : null;

    // The menu is built once, so whether it has the cut, copy, delete and properties entries
    // depends on the folder kind at the first call.
    if (_contextMenu == null) {
        _contextMenu = new SQLAnyMenu();
        if (isUserFolder()) {
            _contextMenu.addItem(new SQLAnyMenuItem(
                101,
                Support.ICON_CUT,
                Support.getString("TXTCONFIG_FOLD_CTXT_MENU_CUT"),
                Support.getString("MHNT_CUT")
            ));
            _contextMenu.addItem(new SQLAnyMenuItem(
                102,
                Support.ICON_COPY,
                Support.getString("TXTCONFIG_FOLD_CTXT_MENU_COPY"),
                Support.getString("MHNT_COPY")
            ));
            _contextMenu.addItem(new SQLAnyMenuItem(
                106,
                Support.ICON_DELETE,
                Support.getString("TXTCONFIG_FOLD_CTXT_MENU_DELETE"),
                Support.getString("MHNT_DELETE")
            ));

            _contextMenu.addItem(new SQLAnyMenuItem());
        }
        _pasteMenuItem = new SQLAnyMenuItem(
            103,
            Support.ICON_PASTE,
            Support.getString("TXTCONFIG_FOLD_CTXT_MENU_PASTE"),
            Support.getString("MHNT_PASTE")
        );
        _contextMenu.addItem(_pasteMenuItem);
        // Paste as shortcut is offered only in a plain user folder, and the same test guards
        // enabling it below.
        if (isPlainUserFolder()) {
            _pasteShortcutMenuItem = new SQLAnyMenuItem(
                105,
                Support.getString("TXTCONFIG_FOLD_CTXT_MENU_PASTE_SHORTCUT"),
                Support.getString("MHNT_PASTE_SHORTCUT")
            );
            _contextMenu.addItem(_pasteShortcutMenuItem);
        }
        if (isUserFolder()) {
            _contextMenu.addItem(new SQLAnyMenuItem());
            _contextMenu.addItem(new SQLAnyMenuItem(
                107,
                Support.ICON_PROPERTIES,
                Support.getString("TXTCONFIG_FOLD_CTXT_MENU_PROPERTIES"),
                Support.getString("MHNT_PROPERTIES")
            ));
        }
    }
    // Enablement is recomputed on every call from the current sources, even when the cached menu
    // is reused; the shortcut item differs only in passing true as the last argument.
    _pasteMenuItem.setEnabled(arePastable(sourceList != null ? SQLAnyUtils.enumeration(sourceList) : null, PASTABLE_CLASS_NAMES, false));
    if (isPlainUserFolder()) {
        _pasteShortcutMenuItem.setEnabled(arePastable(sourceList != null ? SQLAnyUtils.enumeration(sourceList) : null, PASTABLE_CLASS_NAMES, true));
    }

    return _contextMenu;
    }

@Override
public void onCommand(JFrame frame, int command, Enumeration items, int modifiers) {
    // NEW_TXTCONFIG opens the creation wizard, and the three paste variants share pasteItems with
    // the raw command and modifiers.
    switch (SAPluginCommand.decode(command)) {
        case NEW_TXTCONFIG:
            TextConfigurationWizard.showDialog(frame, this);
            break;
        case CUT:
            cutItems(frame, items);
            break;
        case COPY:
            copyItems(frame, items);
            break;
        case DELETE:
            deleteItems(frame, items);
            break;
        case PASTE:
        case PASTE_MOVE:
        case PASTE_LINK:
            pasteItems(frame, items, PASTABLE_CLASS_NAMES, command, modifiers, null);
            break;
        case PROPERTIES:
            FolderProperties.showDialog(frame, this);
            break;
        case HELP_ON_TXTCONFIGS:
            Support.showHelpIndex("HELP_SA_TXTCONFIG_TASK", frame);
            break;
        case TASK_LIST_EXPANDED:
        case TASK_LIST_COLLAPSED:
            updateTaskListExpansionStates(command, modifiers);
            break;
        default:
            // Any command not handled above, including ones this folder never put in its menus,
            // goes to the owning database node.
            _databaseTC.onCommand(frame, command, items, modifiers);
    }
}

@Override
public void releaseResources() {
    // The set reference is dropped before Folder releases its own state.
    _textConfigurationSet = null;
    super.releaseResources();
}

/**
 * Column ids used by setHeadingInfo and getComparable; they must stay distinct, and they run from
 * 1 to 12.
 */
protected static final int COL_NAME = 1;
protected static final int COL_OBJECT_ID = 2;
protected static final int COL_OWNER = 3;
protected static final int COL_OWNER_ID = 4;
protected static final int COL_TERM_BREAKER = 5;
protected static final int COL_MIN_TERM_LENGTH = 6;
protected static final int COL_MAX_TERM_LENGTH = 7;
protected static final int COL_EXT_TERM_BREAKER = 8;
protected static final int COL_EXT_PREFILTER = 9;
protected static final int COL_COLLATION = 10;
protected static final int COL_STOPLIST = 11;
protected static final int COL_COMMENT = 12;
}
