/*
 * Shows one text index as a tree container in a SQL Anywhere plug-in: its child items are the
 * index's columns, and its details tabs are a column list and a result set panel. The static
 * helpers whose names start with an underscore take the item and the text index as parameters, and
 * the instance methods below delegate to them, passing this and _textIndex. A command first goes
 * through onCommandNotification, which checks privileges, and then through onCommand. onCommand
 * dispatches to dialogs, to cancelable database tasks, or to the enclosing DatabaseTC. The result
 * set panel is created lazily and shared. It is destroyed on close, on releaseResources, and on
 * notification 204 when the database container is not refreshing.
 */
package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetEvent;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.sa.SAColumn;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SATable;
import welredex.sa.SATextIndex;
import welredex.sa.SATextIndexColumn;
import welredex.sa.SAUtils;
import welredex.sa.SAView;
import welredex.sa.SAViewColumn;
import welredex.sa.plugin.dialogs.FolderAddToFolderDialog;
import welredex.sa.plugin.dialogs.FolderDeleteItemsDialog;
import welredex.sa.plugin.dialogs.FolderNewFromSelectionDialog;
import welredex.sa.plugin.dialogs.TextIndexRefreshDataDialog;
import welredex.sa.plugin.properties.TextIndexProperties;
import welredex.sa.plugin.wizards.TextIndexWizard;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * Container item for a single SATextIndex. Its children are TextIndexColumnI items, and
 * objectSetChanged looks them up by column id with findItemByKey.
 */
public class TextIndexTC extends SQLAnyBaseContainer {
    
    /**
     * Header ids for the child column list, 1 through 9, passed to SQLAnyHeader.getInstance and
     * setHeadingInfo in the constructor. _getDisplayName also uses the values of the first three
     * as case labels 1 to 3.
     */
    protected static final int COL_NAME = 1;
    protected static final int COL_COLUMN_ID = 2;
    protected static final int COL_OBJECT_ID = 3;
    protected static final int COL_DATA_TYPE = 4;
    protected static final int COL_COMPRESSED = 5;
    protected static final int COL_NULLS = 6;
    protected static final int COL_UNIQUE = 7;
    protected static final int COL_VALUE = 8;
    protected static final int COL_COMMENT = 9;
    
    /**
     * Walks every result set panel that Support tracks and closes the open query of each live
     * panel showing this text index. Panels that are already destroyed are skipped, and panels
     * whose query is not open are left as they are.
     */
    public static void closeQueryForResultSetPanel(SATextIndex tis) {
        for (
            Iterator iter = Support.getResultSetPanels().iterator();
            iter.hasNext();
        ) {
            SAResultSetPanel rsp = (SAResultSetPanel)iter.next();
            if (rsp.isDestroyed()) {
                continue;
            }
            // A panel matches only if the database, the TEXT_INDEX object type, the index name,
            // the object name and the owner are all equal. An index with the same name on another
            // table or in another database is therefore not affected.
            if (rsp.getDatabase().equals(tis.getDatabase())
                && rsp.getObjectType() == SAResultSetPanel.ObjectType.TEXT_INDEX
                && rsp.getIndexName().equals(tis.getIndexName())
                && rsp.getObjectName().equals(tis.getObjectName())
                && rsp.getObjectOwner().equals(tis.getObjectOwner())
                && rsp.isQueryOpen()
            ) {
                rsp.closeQuery();
            }
        }
    }
    
    /**
     * Gives the sortable raw value for columns 15 to 20 and null for every other column. For
     * example, column 17 yields getDocCount, while _getDisplayName for column 17 yields the
     * formatted getDisplayDocCount text, so sorting can use the number rather than the string.
     */
    static Comparable _getComparable(SATextIndex ti, int col) {
        switch (col) {
            case 15:
                return ti.getNormalizedRefreshInterval();
            case 16:
                return ti.getLastRefreshTime();
            case 17:
                return ti.getDocCount();
            case 18:
                return ti.getDocLength();
            case 19:
                return ti.getPendingLength();
            case 20:
                return ti.getDeletedLength();
            default:
                break;
        }
        return null;
    }
    
    /**
     * Maps a list column index to the text shown for this index. Column 0 is the display name,
     * numeric ids are turned into strings with String.valueOf, and any index outside 0 to 21
     * returns null.
     */
    static String _getDisplayName(SATextIndex ti, int col) {
        switch (col) {
        case 0:
            return ti.getDisplayName();
        case COL_NAME:
            return ti.getIndexName();
        case COL_COLUMN_ID:
            return String.valueOf(ti.getIndexId());
        case COL_OBJECT_ID:
            return String.valueOf(ti.getObjectId());
        case 4:
            return ti.getObjectName();
        case 5:
            return String.valueOf(ti.getTableId());
        case 6:
            return ti.getObjectOwner();
        case 7:
            return String.valueOf(ti.getOwnerId());
        case 8:
            return ti.getObjectType().getLocalizedName();
        case 9:
            return ti.getDisplayColumnList();
        case 10:
            return ti.getDbspace();
        case 11:
            return ti.getTextConfigurationName();
        case 12:
            return ti.getTextConfigurationOwner();
        case 13:
            return ti.getDisplayIsInitialized();
        case 14:
            return ti.getRefreshType().getLocalizedName();
        case 15:
            return ti.getDisplayRefreshInterval();
        case 16:
            return ti.getDisplayLastRefreshTime(false);
        case 17:
            return ti.getDisplayDocCount();
        case 18:
            return ti.getDisplayDocLength();
        case 19:
            return ti.getDisplayPendingLength();
        case 20:
            return ti.getDisplayDeletedLength();
        // Runs of whitespace in the comment are compressed so that a comment spanning several
        // lines fits in one cell.
        case 21:
            return SQLAnyUtils.compressWhitespace(ti.getComment());
        }
        return null;
    }
    
    /**
     * Builds the context menu for a text index. When ab is not a TextIndexTC, the menu is treated
     * as the no-selection case: it offers a go-to-text-index entry instead of a go-to-table or
     * go-to-view entry, and the folder-removal entry never appears.
     */
    protected static SCMenu _getContextMenu(
        SQLAnyBaseItem ab,
        SATextIndex ti
    ) {
        SQLAnyMenu ret = new SQLAnyMenu();
        TextIndexTC ti_tc = (ab instanceof TextIndexTC)
            ?(TextIndexTC)ab :null;
        boolean noSelection = (ti_tc == null);
        // Remove from folder is offered only when this container's parent set is a plain user
        // folder.
        boolean inUserFolder = !noSelection
            && ti_tc.getTextIndexSetTC().isPlainUserFolder();
        // These two flags gate the data items below. View in ISQL needs an initialized index.
        // Refresh needs a refresh type other than IMMEDIATE, and truncate additionally needs a
        // non-null last refresh time.
        boolean initialized = ti.isInitialized();
        boolean manualRefresh = ti.getRefreshType() != SATextIndex.RefreshType.IMMEDIATE;
        // ---------------------------------------------
        if (!noSelection
            && SAResultSetPanel.isVocabularyDetailsTabSelected()
        ) {
            SAResultSetPanel rsp = ((TextIndexTC)ab).getResultSetPanel();
            for (Iterator iter = rsp.getViewerMenuItems().iterator();
                iter.hasNext();
            ) {
                ret.addItem((SQLAnyMenuItem)iter.next());
            }
            ret.addItem(new SQLAnyMenuItem()); // separator
        }
        // ---------------------------------------------
        if (noSelection) {
            ret.addItem(new SQLAnyMenuItem(
                SAPluginCommand.GO_TO_TXTINDEX.cmdId(),
                Support.getString("TXTINDEX_CTXT_MENU_GO_TO_TEXT_INDEX"),
                Support.getString("TXTINDEX_CTXT_MHNT_GO_TO_TEXT_INDEX"),
                KeyStroke.getKeyStroke(
                    KeyEvent.VK_G,
                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
                )
            ));
        } else {
            // The go-to entry depends on what the index is built on: a BASE table or a MATVIEW.
            // Any other type fails with an AssertionError. Every go-to variant uses the platform
            // menu shortcut key plus G.
            switch (ti.getObjectType()) {
                case BASE:
                    ret.addItem(new SQLAnyMenuItem(
                        SAPluginCommand.GO_TO_TABLE.cmdId(),
                        Support.getString("TXTINDEX_CTXT_MENU_GO_TO_TABLE"),
                        Support.getString("TXTINDEX_CTXT_MHNT_GO_TO_TABLE"),
                        KeyStroke.getKeyStroke(
                            KeyEvent.VK_G,
                            Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
                        )
                    ));
                    break;
                case MATVIEW:
                    ret.addItem(new SQLAnyMenuItem(
                        SAPluginCommand.GO_TO_VIEW.cmdId(),
                        Support.getString("TXTINDEX_CTXT_MENU_GO_TO_MATERIALIZED_VIEW"),
                        Support.getString("TXTINDEX_CTXT_MHNT_GO_TO_MATERIALIZED_VIEW"),
                        KeyStroke.getKeyStroke(
                            KeyEvent.VK_G,
                            Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()
                        )
                    ));
                    break;
                default:
                    throw new AssertionError("Unexpected object type: " + ti.getObjectType());
            }
        }
        ret.addItem(new SQLAnyMenuItem()); // separator
        // ---------------------------------------------
        ret.addItem(new SQLAnyMenuItem(
            SAPluginCommand.TXTINDEX_VIEW_VOCABULARY_IN_ISQL.cmdId(),
            Support.ICON_ISQL,
            Support.getString("TXTINDEX_CTXT_MENU_VIEW_DATA_IN_ISQL"),
            Support.getString("MHNT_VIEW_DATA_IN_ISQL"),
            null, // accelerator
            initialized // enabled
        ));
        ret.addItem(new SQLAnyMenuItem(
            SAPluginCommand.TXTINDEX_REFRESH_DATA.cmdId(),
            null, // icon
            Support.getString("TXTINDEX_CTXT_MENE_REFRESH_DATA"),
            Support.getString("TXTINDEX_CTXT_MHNT_REFRESH_DATA"),
            null, // accelerator
            manualRefresh // enabled
        ));
        ret.addItem(new SQLAnyMenuItem(
            SAPluginCommand.TXTINDEX_TRUNCATE_DATA.cmdId(),
            null, // icon
            Support.getString("TXTINDEX_CTXT_MENU_TRUNCATE_DATA"),
            Support.getString("TXTINDEX_CTXT_MHNT_TRUNCATE_DATA"),
            null, // accelerator
            manualRefresh && (ti.getLastRefreshTime() != null) // enabled
        ));
        ret.addItem(new SQLAnyMenuItem()); // separator
        // Validation is enabled only if the server reports text index validation support and the
        // index is initialized.
        ret.addItem(new SQLAnyMenuItem(
            SAPluginCommand.TXTINDEX_VALIDATE.cmdId(),
            null, // icon
            Support.getString("TXTINDEX_CTXT_MENU_VALIDATE"),
            Support.getString("MHNT_VALIDATE"),
            null, // accelerator
            (ti.getDatabase().getServer().isTextIndexValidationSupported() && initialized) // enabled
        ));
        ret.addItem(new SQLAnyMenuItem()); // separator
        ret.addItem(new SQLAnyMenuItem(
            SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION.cmdId(),
            Support.getString("TXTINDEX_CTXT_MENE_NEW_FOLDER_FROM_SELECTION"),
            Support.getString("MHNT_NEW_FOLDER_FROM_SELECTION")
        ));
        ret.addItem(new SQLAnyMenuItem(
            SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(),
            Support.getString("TXTINDEX_CTXT_MENE_ADD_TO_FOLDER"),
            Support.getString("MHNT_ADD_TO_FOLDER")
        ));
        if (inUserFolder) {
            ret.addItem(new SQLAnyMenuItem(
                SAPluginCommand.FOLDER_REMOVE_FROM_FOLDER.cmdId(),
                Support.getString("TXTINDEX_CTXT_MENU_REMOVE_FROM_FOLDER"),
                Support.getString("MHNT_REMOVE_FROM_FOLDER")
            ));
        }
        ret.addItem(new SQLAnyMenuItem()); // separator
        ret.addItem(new SQLAnyMenuItem(
            102,
            Support.ICON_COPY,
            Support.getString("TXTINDEX_CTXT_MENU_COPY"),
            Support.getString("MHNT_COPY")
        ));
        ret.addItem(new SQLAnyMenuItem(
            106,
            Support.ICON_DELETE,
            Support.getString("TXTINDEX_CTXT_MENU_DELETE"),
            Support.getString("MHNT_DELETE")
        ));
        ret.addItem(new SQLAnyMenuItem()); // separator
        ret.addItem(new SQLAnyMenuItem(
            107,
            Support.ICON_PROPERTIES,
            Support.getString("TXTINDEX_CTXT_MENU_PROPERTIES"),
            Support.getString("MHNT_PROPERTIES")
        ));
        // ---------------------------------------------
        return ret;
    }
    
    protected static int _getEnabledViewerToolBarButtons() {
        return 104;
    }
    
    /**
     * Lists the commands that may apply to a multi-item selection at once. Every other command
     * returns false, including view in ISQL, truncate, validate and properties, so each of those
     * acts on the single text index.
     */
    protected static boolean _isOkToBatch(int cmdId) {
        switch (SAPluginCommand.decode(cmdId)) {
        case TXTINDEX_REFRESH_DATA:
        case FOLDER_NEW_FOLDER_FROM_SELECTION:
        case FOLDER_ADD_TO_FOLDER:
        case FOLDER_REMOVE_FROM_FOLDER:
        case COPY:
        case DELETE:
            return true;
        default:
            return false;
        }
    }
    
    /**
     * Duplicates the index and wraps the copy in a new container whose parent set is null. On
     * SAException the error is reported through Support and null is returned.
     */
    protected static SCItem4 _getDuplicateItem(SATextIndex ti) {
        try {
            SATextIndex new_ti = ti.duplicate();
            return new TextIndexTC(null, new_ti);
        } catch (SAException e) {
            Support.handleSAException(e);
        }
        return null;
    }
    
    /**
     * Command id -1 passes without a check. Any other id is decoded, and its
     * reportInsufficientPrivileges result is returned.
     */
    protected static boolean _onCommandNotification(
        JFrame f,
        int cmdId,
        Enumeration enum_
    ) {
        if (cmdId == -1) {
            return true;
        }
        return SAPluginCommand.decode(cmdId).reportInsufficientPrivileges(f, enum_);
    }
    
    /**
     * Dispatches a decoded command. Command id -1 does nothing. db_tc is the nearest DatabaseTC
     * ancestor of ab_helper. ti_tc is null unless ab_helper is a TextIndexTC, so
     * FOLDER_REMOVE_FROM_FOLDER and NEW_TXTINDEX need a TextIndexTC helper, and GO_TO_TXTINDEX
     * needs a TextIndexI helper. Any command not listed is forwarded to db_tc.onCommand.
     */
    protected static void _onCommand(
        SQLAnyBaseItem ab_helper,
        SATextIndex ti_helper,
        JFrame f,
        int cmdId,
        Enumeration enum_,
        int param
    ) {
        if (cmdId == -1) {
            return;
        }
        DatabaseTC db_tc = (DatabaseTC)ab_helper.getAncestor(DatabaseTC.class);
        TextIndexTC ti_tc = (ab_helper instanceof TextIndexTC)
            ?(TextIndexTC)ab_helper :null;
        switch (SAPluginCommand.decode(cmdId)) {
        case GO_TO_TXTINDEX:
            _goToTextIndex((TextIndexI)ab_helper);
            break;
        case GO_TO_TABLE:
            db_tc.goToTreeContainer(
                Filters.ObjectType.TABLE,
                SATable.getDisplayName(
                    ti_helper.getObjectName(),
                    ti_helper.getObjectOwner()
                )
            );
            break;
        case GO_TO_VIEW:
            db_tc.goToTreeContainer(
                Filters.ObjectType.VIEW,
                SAView.getDisplayName(
                    ti_helper.getObjectName(),
                    ti_helper.getObjectOwner()
                )
            );
            break;
        case TXTINDEX_VIEW_VOCABULARY_IN_ISQL:
            _viewDataInISQL(f, ti_helper);
            break;
        // Batchable commands gather the affected items with getBatchList under their own command
        // id, so one dialog handles the whole selection.
        case TXTINDEX_REFRESH_DATA:
            TextIndexRefreshDataDialog.showDialog(
                f,
                ab_helper.getBatchList(
                    SAPluginCommand.TXTINDEX_REFRESH_DATA.cmdId(),
                    enum_
                )
            );
            break;
        case TXTINDEX_TRUNCATE_DATA:
            _truncateData(f, ti_helper);
            break;
        case FOLDER_NEW_FOLDER_FROM_SELECTION:
            FolderNewFromSelectionDialog.showDialog(
                f,
                db_tc,
                Folder.ObjectType.TXTINDEX,
                ab_helper.getBatchList(
                    SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION.cmdId(),
                    enum_
                )
            );
            break;
        case FOLDER_ADD_TO_FOLDER:
            FolderAddToFolderDialog.showDialog(
                f,
                db_tc,
                Folder.ObjectType.TXTINDEX,
                ab_helper.getBatchList(
                    SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(),
                    enum_
                )
            );
            break;
        case FOLDER_REMOVE_FROM_FOLDER:
            ti_tc.getTextIndexSetTC().removeObjects(enum_);
            break;
        case COPY:
            ab_helper.copyItems(f, enum_);
            break;
        case DELETE:
            ab_helper.deleteItems(f, enum_);
            break;
        case TXTINDEX_VALIDATE:
            _validate(f, ti_helper);
            break;
        case NEW_TXTINDEX:
            TextIndexWizard.showDialog(
                f, ti_tc.getTextIndexSetTC(), (byte)1
            );
            break;
        case OPEN:
        case PROPERTIES:
            TextIndexProperties.showDialog(f, ti_helper);
            break;
        case WORK_WITH_ANOTHER_TXTINDEX:
            db_tc.getTextIndexSetTC().select();
            break;
        case HELP_ON_TXTINDEXES:
            Support.showHelpIndex("HELP_SA_TXTINDEX_TASK", f);
            break;
        // The expansion states are updated only when the helper is a container. For other items
        // the command is ignored.
        case TASK_LIST_COLLAPSED:
        case TASK_LIST_EXPANDED:
            if (ab_helper instanceof SQLAnyBaseContainer) {
                ((SQLAnyBaseContainer)ab_helper).updateTaskListExpansionStates(
                    cmdId,
                    param
                );
            }
            break;
        default:
            db_tc.onCommand(f, cmdId, enum_, param);
            break;
        }
    }
    
    /**
     * Reaches the DatabaseTC through the item's text index set and selects the text index entry in
     * the TXTINDEX tree by its display name.
     */
    protected static void _goToTextIndex(TextIndexI ti_i) {
        DatabaseTC db_tc = ti_i.getTextIndexSetDC().getDatabaseTC();
        db_tc.goToTreeContainer(
            Filters.ObjectType.TXTINDEX,
            ti_i.getTextIndex().getDisplayName()
        );
    }
    
    /**
     * The query is the index's vocabulary select statement, a single space, and its default ORDER
     * BY clause. It is opened in Interactive SQL on the index's own database connection info.
     */
    protected static void _viewDataInISQL(JFrame f, SATextIndex ti) {
        StringBuilder b = new StringBuilder();
        b.append(ti.getVocabularySelectStatement());
        b.append(' ');
        b.append(ti.getVocabularyDefaultOrderByClause());
        Support.openISQL(
            f,
            ti.getDatabase().getConnectionInfo(),
            b.toString(),
            true,
            (byte)0
        );
    }
    
    /**
     * Matching result set queries are closed before the truncation runs in a cancelable task. The
     * progress message is formatted with the index's display name.
     */
    protected static void _truncateData(JFrame f, final SATextIndex ti) {
        // close open queries using that text index
        closeQueryForResultSetPanel(ti);
        CancelableTaskRunner.runTask(
            f,
            MessageText.format(
                Support.getString("TXTINDEX_WINT_TRUNCATING_DATA"),
                new Object[] { ti.getDisplayName() }
            ),
            Support.getString("LBLE_TRUNCATING"),
            new CancelableDatabaseTask(ti, false) {
                @Override
                public void run() throws SAException {
                    ti.truncateData();
                }
            }
        );
    }
    
    /**
     * The success message appears only when runTask returns true. A failed or cancelled validation
     * shows nothing further here.
     */
    protected static void _validate(Window f, final SATextIndex ti) {
        boolean success = CancelableTaskRunner.runTask(
            f,
            MessageText.format(
                Support.getString("TXTINDEX_WINT_VALIDATING_TEXT_INDEX"),
                new Object[] { ti.getDisplayName() }
            ),
            Support.getString("LBLE_VALIDATING"),
            new CancelableDatabaseTask(ti, true) {
                @Override
                public void run() throws SAException {
                    ti.validate();
                }
            }
        );
        if (success) {
            Support.showInfo(
                f,
                MessageText.format(
                    Support.getString("TXTINDEX_INFO_VALIDATE_SUCCESS"),
                    new Object[] { ti.getDisplayName() }
                )
            );
        }
    }
    
    /**
     * When filesystem_aware is set, FolderDeleteItemsDialog is shown first. If it returns false,
     * nothing happens. The dialog may also set delete_underlying_objects. If that output is true,
     * the items are only passed to tis_tc.removeObjects. Otherwise, including whenever
     * filesystem_aware is false and the output stays FALSE, each item's text index is deleted.
     */
    protected static void _deleteItems(
        JFrame frame,
        List items,
        boolean filesystem_aware,
        TextIndexSetTC tis_tc
    ) {
        OutputParm delete_underlying_objects = new OutputParm(Boolean.FALSE);
        if (filesystem_aware
            && !FolderDeleteItemsDialog.showDialog(
                frame,
                items,
                delete_underlying_objects
            )
        ) {
            return;
        }
        if (((Boolean)delete_underlying_objects.value).booleanValue()) {
            tis_tc.removeObjects(SQLAnyUtils.enumeration(items));
        } else {
            // The loop stops at the first SAException, so items after a failing one are not
            // deleted. That error is reported against the frame.
            try {
                for (
                    Iterator iter = items.iterator();
                    iter.hasNext();
                ) {
                    ((SATextIndex)((SQLAnyBaseItem)iter.next()).getSemanticObject()).delete();
                }
            } catch (SAException e) {
                Support.handleSAException(frame, e);
            }
        }
    }
    
    /**
     * Created on first use by getResultSetPanel. It is set back to null on close, on
     * releaseResources and on notification 204, so the next request builds a fresh panel.
     */
    protected SAResultSetPanel _resultSetPanel;
    /**
     * The parent set container. It is null when this item comes from _getDuplicateItem.
     */
    protected TextIndexSetTC _textIndexSetTC;
    protected SATextIndex _textIndex;
    protected SADatabase _database;
    
    /**
     * Uses the index's display name as the item name. If the index is loaded, the constructor
     * finds the indexed table or materialized view by table id and registers its column set as the
     * semantic object set, so column changes reach objectSetChanged. A table or view that is not
     * found leaves the set unregistered, and an SAException is reported without aborting
     * construction.
     */
    public TextIndexTC(TextIndexSetTC tis_tc, SATextIndex ti) {
        super(ti.getDisplayName(), false, tis_tc, ti, null);
        //
        // constructor-specific
        //
        _textIndexSetTC = tis_tc;
        _textIndex = ti;
        _database = ti.getDatabase();
        if (ti.isLoaded()) {
            try {
                switch (ti.getObjectType()) {
                case BASE:
                    SATable t = _database.getTableSet().getTable(ti.getTableId());
                    if (t != null) {
                        setSemanticObjectSet(t.getColumnSet());
                    }
                    break;
                case MATVIEW:
                    SAView v = _database.getViewSet().getView(ti.getTableId());
                    if (v != null) {
                        setSemanticObjectSet(v.getColumnSet());
                    }
                    break;
                default:
                    throw new AssertionError(
                        "Unexpected indexed object type: " + ti.getObjectType()
                    );
                }
            } catch (SAException e) {
                Support.handleSAException(e);
            }
        }
        //
        // headers + initial header ids + auto_sort
        //
        SQLAnyHeader[] headers = new SQLAnyHeader[9];
        headers[0] = SQLAnyHeader.getInstance(Support.getString("TXTINDEXCOL_TABP_SORT_MENU_NAME"), Support.getString("TXTINDEXCOL_TABP_TBLH_ABRV_NAME"), COL_NAME, 100);
        headers[1] = SQLAnyHeader.getInstance(Support.getString("TXTINDEXCOL_TABP_SORT_MENU_ID"), Support.getString("TXTINDEXCOL_TABP_TBLH_ABRV_ID"), COL_COLUMN_ID, 50, true);
        headers[2] = SQLAnyHeader.getInstance(Support.getString("TXTINDEXCOL_TABP_SORT_MENU_OBJECT_ID"), Support.getString("TXTINDEXCOL_TABP_TBLH_ABRV_OBJECT_ID"), COL_OBJECT_ID, 55, true);
        headers[3] = SQLAnyHeader.getInstance(Support.getString("TXTINDEXCOL_TABP_SORT_MENU_DATA_TYPE"), Support.getString("TXTINDEXCOL_TABP_TBLH_ABRV_DATA_TYPE"), COL_DATA_TYPE, 100);
        headers[4] = SQLAnyHeader.getInstance(Support.getString("TXTINDEXCOL_TABP_SORT_MENU_COMPRESSED"), Support.getString("TXTINDEXCOL_TABP_TBLH_ABRV_COMPRESSED"), COL_COMPRESSED, 75);
        headers[5] = SQLAnyHeader.getInstance(Support.getString("TXTINDEXCOL_TABP_SORT_MENU_ALLOWS_NULL"), Support.getString("TXTINDEXCOL_TABP_TBLH_ABRV_ALLOWS_NULL"), COL_NULLS, 75);
        headers[6] = SQLAnyHeader.getInstance(Support.getString("TXTINDEXCOL_TABP_SORT_MENU_UNIQUE"), Support.getString("TXTINDEXCOL_TABP_TBLH_ABRV_UNIQUE"), COL_UNIQUE, 50);
        headers[7] = SQLAnyHeader.getInstance(Support.getString("TXTINDEXCOL_TABP_SORT_MENU_VALUE"), Support.getString("TXTINDEXCOL_TABP_TBLH_ABRV_VALUE"), COL_VALUE, 100);
        headers[8] = SQLAnyHeader.getInstance(Support.getString("TXTINDEXCOL_TABP_SORT_MENU_COMMENT"), Support.getString("TXTINDEXCOL_TABP_TBLH_ABRV_COMMENT"), COL_COMMENT, 75);
        int[] initHiddenHeaderIDs = new int[] { COL_NAME, COL_COLUMN_ID, COL_DATA_TYPE, COL_NULLS, COL_UNIQUE, COL_COMMENT };
        int auto_sort_header_id = COL_COLUMN_ID;
        setHeadingInfo(headers, initHiddenHeaderIDs, auto_sort_header_id);
    }
    
    public TextIndexSetTC getTextIndexSetTC() {
        return _textIndexSetTC;
    }
    
    public SATextIndex getTextIndex() {
        return _textIndex;
    }
    
    /**
     * Returns the same panel on every call until one of the clean-up paths sets the field back to
     * null.
     */
    public SAResultSetPanel getResultSetPanel() {
        if (_resultSetPanel != null) {
            return _resultSetPanel;
        }
        _resultSetPanel = new SAResultSetPanel(_textIndex);
        return _resultSetPanel;
    }
    
    //
    // -------------------------------------------------------------------------
    // #sec iContainer maintainence
    // -------------------------------------------------------------------------
    //
    
    @Override
    public void objectSetChanged(SQLAnySemanticObjectSetEvent soset_evt) {
        // Only CHANGE events are handled, and none after resources are released. This check must
        // stay before any use of _textIndex, which releaseResources sets to null.
        if (areResourcesReleased()) {
            return;
        }
        SQLAnySemanticObjectSetEvent.EventType evt_type = soset_evt.getEventType();
        if (evt_type != SQLAnySemanticObjectSetEvent.EventType.CHANGE) {
            return;
        }
        // The event object is cast to SAColumn or SAViewColumn according to the indexed object
        // type. Its column id is the key of the child item. For example, a change to table column
        // 3 redisplays child 3 only if the index includes that column; otherwise findItemByKey
        // gives null and the event is ignored.
        long column_id;
        switch (_textIndex.getObjectType()) {
            case BASE:
                column_id = ((SAColumn)soset_evt.getObject()).getColumnId();
                break;
            case MATVIEW:
                column_id = ((SAViewColumn)soset_evt.getObject()).getColumnId();
                break;
            default:
                throw new AssertionError("Unexpected indexed object type: " + _textIndex.getObjectType());
        }
        TextIndexColumnI col_i = (TextIndexColumnI)findItemByKey(column_id);
        if (col_i != null) {
            col_i.redisplay();
        }
    }
    
    //
    // -------------------------------------------------------------------------
    // #sec SCContainer
    // -------------------------------------------------------------------------
    //
    
    public boolean open() {
        // Opening is done once. Later calls return true without adding children again.
        if (isOpened()) {
            return true;
        }
        final SATextIndex.IndexedObjectType containing_object_type = _textIndex.getObjectType();
        try {
            for (
                Iterator iter = _textIndex.getColumnSet().getObjects().iterator();
                iter.hasNext();
            ) {
                final SATextIndexColumn tic = (SATextIndexColumn)iter.next();
                // initialize semantic object
                switch (containing_object_type) {
                    case BASE:
                        tic.getTableColumn();
                        break;
                    case MATVIEW:
                        tic.getViewColumn();
                        break;
                    default:
                        throw new AssertionError("Unexpected object type: " + containing_object_type);
                }
                addItem(new TextIndexColumnI(this, tic));
            }
        } catch (SAException e) {
            Support.handleSAException(e);
            return false;
        }
        return true;
    }
    
    public SCProfile getSCProfile() {
        return Support.getProfile();
    }
    
    // Handle container-specific commands.  For all other cases, call the
    // super class method.
    @Override
    public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter) {
        switch (notification) {
        case 206:
            // refresh through the database TC only
            _textIndexSetTC.getDatabaseTC().refresh();
            return false;
        default:
            if (!super.onNotify(frame, notification, items, parameter)) {
                return false;
            }
            // auxiliary actions must follow.
            switch (notification) {
            // During a database refresh the panel is kept. Otherwise a live panel is destroyed,
            // and the field is cleared in both cases.
            case 204:
                // clean up the result set panel, unless the database TC is refreshing
                if (!_textIndexSetTC.getDatabaseTC()._isRefreshing) {
                    if (_resultSetPanel != null && !_resultSetPanel.areResourcesReleased()) {
                        _resultSetPanel.destroy();
                    }
                    _resultSetPanel = null;
                }
                break;
            default:
                // non-auxiliary command - no additional action is necessary
            }
            return true;
        }
    }
    
    @Override
    public void close() {
        // The panel is destroyed and forgotten before super.close, so reopening builds a new one.
        if (_resultSetPanel != null) {
            _resultSetPanel.destroy();
        }
        _resultSetPanel = null;
        super.close();
    }
    
    @Override
    public SCMenu getCreationMenu() {
        // The menu is built on the first call and cached in _creationMenu; it has a single
        // new-text-index item.
        if (_creationMenu != null) {
            return _creationMenu;
        }
        //
        _creationMenu = new SQLAnyMenu();
        _creationMenu.addItem(new SQLAnyMenuItem(
            SAPluginCommand.NEW_TXTINDEX.cmdId(),
            TextIndexSetTC.ICON_NEW_TXTINDEX,
            Support.getString("TXTINDEXCOL_TABP_CREA_MENE_TEXT_INDEX"),
            Support.getString("CREA_MHNT_NEW_TEXT_INDEX")
        ));
        return _creationMenu;
    }
    
    @Override
    public SCToolBarButton[] getCreationToolBarButtons() {
        // The single new-text-index button is built on the first call and cached in
        // _creationToolBar.
        if (_creationToolBar != null) {
            return _creationToolBar;
        }
        //
        SQLAnyToolBarButton[] buttons = new SQLAnyToolBarButton[1];
        buttons[0] = new SQLAnyToolBarButton(
            SAPluginCommand.NEW_TXTINDEX.cmdId(),
            TextIndexSetTC.ICON_NEW_TXTINDEX,
            Support.getString("CREA_TTIP_NEW_TEXT_INDEX")
        );
        _creationToolBar = buttons;
        return _creationToolBar;
    }
    
    /**
     * A new two-element array is built on every call, but slot 1 holds the shared panel from
     * getResultSetPanel, so repeated calls reuse that panel.
     */
    public Object[] getDetailsPanels(JFrame f) {
        _detailsPanels = new Object[2];
        //
        // text index columns
        //
        _detailsPanels[0] = Support.createDetailsListPanel(Support.getString("TABP_COLUMNS"));
        //
        // result set panel
        //
        _detailsPanels[1] = getResultSetPanel();
        //
        return _detailsPanels;
    }
    
    public SCTaskList[] getSCTaskLists() {
        // tl_idx numbers the task lists so each keeps its own stored expansion state. In DEBUG
        // mode the debug list takes index 0 and the other two take 1 and 2. In DESIGN mode there
        // is no debug list, and the other two take 0 and 1. Any other mode fails with an
        // AssertionError.
        int tl_idx = 0;
        SQLAnyTaskList debug_task_list;
        switch (ModeManager.getMode()) {
            case DESIGN:
                debug_task_list = null;
                break;
            case DEBUG:
                debug_task_list = DatabaseTC.getDebugTaskList();
                // set tl expansion state
                debug_task_list.setExpanded(getTaskListExpansionState(tl_idx++));
                break;
            default:
                throw new AssertionError("Unexpected mode: " + ModeManager.getMode());
        }
        // db connection-specific task list
        SCTaskList connected_databases_task_list = Support.getConnectedDatabasesTaskList(
            getTaskListExpansionState(tl_idx++),
            _database
        );
        // other task lists
        SCTaskList other_task_list = Support.getOtherTaskList(
            getTaskListExpansionState(tl_idx),
            new SQLAnyTaskItem(
                SAPluginCommand.WORK_WITH_ANOTHER_TXTINDEX.cmdId(),
                SAUtils.getTaskIcon("txtindex"),
                Support.getString("TASK_WORK_WITH_TXTINDEX")
            ),
            _database,
            new SQLAnyTaskItem(
                SAPluginCommand.HELP_ON_TXTINDEXES.cmdId(),
                SAUtils.getMiscIcon("help16"),
                Support.getString("TASK_HELP_ON_TXTINDEXES")
            )
        );
        // The debug list is included only when one was created, in DEBUG mode.
        return (debug_task_list != null)
            ? new SCTaskList[] { debug_task_list, connected_databases_task_list, other_task_list }
            : new SCTaskList[] { connected_databases_task_list, other_task_list };
    }
    
    @Override
    public Icon getLargeImage() {
        // Uses the shortcut variant of the icon when the parent set is any user folder. This check
        // is isUserFolder, unlike the isPlainUserFolder check in the context menu.
        return (_textIndexSetTC.isUserFolder())
            ? _textIndex.getLargeShortcutIcon()
            : _textIndex.getLargeIcon();
    }
    
    public Comparable getComparable(int col) {
        return _getComparable(_textIndex, col);
    }
    
    /**
     * Deletion goes through _deleteItems with this container's parent set, which receives the
     * items when the dialog asks for removal only.
     */
    public void deleteItems(
        JFrame frame,
        ArrayList items,
        boolean filesystem_aware
    ) {
        _deleteItems(
            frame,
            items,
            filesystem_aware,
            _textIndexSetTC
        );
    }
    
    /**
     * The get_small_image flag is not consulted. The shortcut or regular icon is chosen by the
     * same user-folder test as getLargeImage.
     */
    public Icon getImage(boolean get_small_image) {
        return (_textIndexSetTC.isUserFolder())
            ? _textIndex.getShortcutIcon()
            : _textIndex.getIcon();
    }
    
    @Override
    public String getSCItemType() {
        return _textIndex.getDisplayType();
    }
    
    @Override
    public String getDisplayName(int col) {
        return _getDisplayName(_textIndex, col);
    }
    
    //
    // -------------------------------------------------------------------------
    // #sec SQLAnyItemContainer
    // -------------------------------------------------------------------------
    //
    
    @Override
    public SCMenu getContextMenu(boolean popup, Enumeration enum_) {
        return _getContextMenu(this, _textIndex);
    }
    
    public int getEnabledViewerToolBarButtons(Enumeration enum_) {
        return _getEnabledViewerToolBarButtons();
    }
    
    @Override
    public boolean isOkToBatch(int cmdId) {
        return _isOkToBatch(cmdId);
    }
    
    public SCItem4 getDuplicateItem() {
        return _getDuplicateItem(_textIndex);
    }
    
    //
    // -------------------------------------------------------------------------
    // #sec SCExtra
    // -------------------------------------------------------------------------
    //
    
    @Override
    public boolean onCommandNotification(
        JFrame frame,
        int cmdId,
        Enumeration items,
        int modifiers
    ) {
        return _onCommandNotification(frame, cmdId, items);
    }
    
    @Override
    public void onCommand(JFrame frame, int cmdId, Enumeration items, int modifiers) {
        _onCommand(this, _textIndex, frame, cmdId, items, modifiers);
    }
    
    //
    // -------------------------------------------------------------------------
    // #sec SCItem3
    // -------------------------------------------------------------------------
    //
    
    @Override
    public void releaseResources() {
        // The panel is destroyed, then every reference is dropped before the superclass releases
        // the rest. After this call, no method that dereferences _textIndex or _textIndexSetTC may
        // run.
        if (_resultSetPanel != null) {
            _resultSetPanel.destroy();
        }
        _resultSetPanel = null;
        _textIndexSetTC = null;
        _textIndex = null;
        _database = null;
        super.releaseResources();
    }
    
}
