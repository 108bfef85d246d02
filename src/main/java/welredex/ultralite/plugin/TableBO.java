/*
 * Wraps one database Table as a browsable container whose items are ColumnBO wrappers for its
 * columns, and also exposes it through the DBTable interface so copies can carry column and
 * primary key data. The constructor takes the parent TableSetBO and the Table. The editor panel,
 * the result set panel and the constraint and index subsets are created lazily on first request
 * and cached in fields until close or releaseResources drops them. Menus, toolbar buttons and task
 * lists offer integer command ids that come back through onCommand, which handles them here or
 * forwards them to the table editor, the index subset, dialogs or the provider's common task
 * handler. open and populate fill the items once per opened state, and refresh clears that state
 * so the next open reloads. Many actions are disabled or skipped while the table reports it is not
 * loaded.
 */
package welredex.ultralite.plugin;

import com.sybase.central.DefaultSCTaskItem;
import com.sybase.central.DefaultSCTaskList;
import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCTaskItem;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.db.DBColumn;
import com.sybase.sqlanywhere.db.DBIndex;
import com.sybase.sqlanywhere.db.DBIndexColumn;
import com.sybase.sqlanywhere.db.DBTable;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.ObjectRef;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.util.ImageUtils;
import com.sybase.util.SybOptionPane;

import welredex.ultralite.Column;
import welredex.ultralite.Database;
import welredex.ultralite.Index;
import welredex.ultralite.IndexColumn;
import welredex.ultralite.Table;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

class TableBO extends SQLAnyBaseContainer implements DBTable {

    ////////////////////////////////////////////////////////////////////////////

    static final int COL_NAME = 1;
    /**
     * Heading ids passed to Support.getHeading; the constructor registers headings only for
     * COL_NAME and COL_ID.
     */
    static final int COL_ID = 2;
    static final int COL_DATA_TYPE = 3;
    static final int COL_NULLS = 4;
    static final int COL_COMMENT = 5;    
    
    /**
     * Class names used to decide what may be pasted or dropped here; queryDropItems compares the
     * first flavor's presentable name with COLUMNBO_CLASS_NAME to choose its drop action.
     */
    static final String COLUMNBO_CLASS_NAME = ColumnBO.class.getName();
    /**
     * Name of the DBColumn interface, so a column arriving as a plain DBColumn, not only as a
     * ColumnBO, also counts as pastable.
     */
    static final String ASA_COLUMNBO_CLASS_NAME = DBColumn.class.getName();
   
    ////////////////////////////////////////////////////////////////////////////

    static final String PASTABLE_CLASS_NAMES[] = {
        COLUMNBO_CLASS_NAME,
        ASA_COLUMNBO_CLASS_NAME        
    };

    /**
     * Created by getTableEditorPanel on first request; it is null before that and again after
     * close or releaseResources, so every other reader null-checks it.
     */
    private TableEditorPanel _tableEditorPanel;
    /**
     * Created by getResultSetPanel; destroyed and cleared by close, releaseResources and after a
     * successful notification 204.
     */
    private ULResultSetPanel _resultSetPanel;
    /**
     * Each of the three subsets is built on demand with its own IndexSubSetBO kind and released in
     * close.
     */
    private IndexSubSetBO _constraintSetBO;
    private IndexSubSetBO _referencingConstraintSetBO;
    private IndexSubSetBO _indexSetBO;
    /**
     * Parent link; releaseResources sets it to null, which is why close checks it before use.
     */
    private TableSetBO _tableSetBO;
    private Table _table;
    private DatabaseBO _databaseBO;
    private Database _database;
    /**
     * Starts as the shared PASTABLE_CLASS_NAMES array and is passed to arePastable, addPasteToMask
     * and pasteItems.
     */
    private String[] _pastableClassNames;
    /**
     * Replaced on every getContextMenu call, so it always holds the paste item of the most recent
     * menu.
     */
    private SQLAnyMenuItem _pasteMenuItem;
    /**
     * Built on the first getSCTaskLists call with three lists; after that only the entry at
     * DB_LIST is replaced.
     */
    private DefaultSCTaskList[] _taskLists;

    /**
     * Index into _taskLists of the connected-databases list, the one entry rebuilt on each
     * getSCTaskLists call; also handed to onCommonTask.
     */
    private static final int DB_LIST = 1;

    /**
     * MessageText pattern whose {0} receives the table name after db.prepareIdentifier, inside
     * double quotes; for a table named Orders that prepareIdentifier returns as is, the text
     * becomes SELECT * FROM "Orders".
     */
    private static final String SQL_SELECT = "SELECT * FROM \"{0}\"";

    /**
     * Builds the select statement for the wrapped table and opens it through Support.openISQL with
     * the database's connection info; the true and (byte) 1 arguments are passed through
     * unchanged.
     */
    static void viewDataInISQL(JFrame f, TableBO tc) {
        Table t = tc.getTable();
        Database db = t.getDatabase();
        String text = MessageText.format(SQL_SELECT,
                new Object[]{db.prepareIdentifier(t.getName())});
        Support.openISQL(f, db.getConnectionInfo(),
                text, true, (byte) 1);
    }

    //--------------------------------------------------------------------------
    static String getDisplayName(Table t) {
        // The display name is the bare table name, with no owner prefix.
        return t.getName();
    }

    TableBO(TableSetBO parent, Table table) {
        // The table name becomes the container's label, and a ULScriptable built from the same
        // table is passed to the base class.
        super(table.getName(), false, parent, new ULScriptable(table));
        _taskLists = null;
        _tableSetBO = parent;
        _table = table;
        _pastableClassNames = PASTABLE_CLASS_NAMES;
        // _tableSetBO must already be assigned here, because the DatabaseBO is fetched through it.
        _databaseBO = _tableSetBO.getDatabaseBO();
        _database = table.getDatabase();
        // Two headings are registered, keyed by COL_NAME and COL_ID with widths 100 and 50; the id
        // heading gets an extra true flag and the trailing COL_NAME selects one of the listed ids.
        setHeadingInfo(new SQLAnyHeader[]{
                    Support.getHeading("TBLH_NAME", "TBLH_NAME_TTIP", COL_NAME, 100),
                    Support.getHeading("TBLH_ID", "TBLH_ID_TTIP", COL_ID, 50, true),
                }, new int[]{
                    COL_NAME,
                    COL_ID
                }, COL_NAME);
    }

    //--------------------------------------------------------------------------
    TableSetBO getTableSetBO() {
        return _tableSetBO;
    }

    //--------------------------------------------------------------------------
    Table getTable() {
        return _table;
    }

    //--------------------------------------------------------------------------
    DatabaseBO getDatabaseBO() {
        return _databaseBO;
    }

    //--------------------------------------------------------------------------
    TableEditorPanel getTableEditorPanel() {
        // Built once and cached; because close and releaseResources reset the field, a later call
        // builds a fresh panel bound to this node.
        if (_tableEditorPanel != null) {
            return _tableEditorPanel;
        }
        _tableEditorPanel = new TableEditorPanel(this);
        return _tableEditorPanel;
    }

    //--------------------------------------------------------------------------
    public ULResultSetPanel getResultSetPanel() {
        // The panel is bound to _table at creation, so it keeps showing that table until destroyed
        // and rebuilt.
        if (_resultSetPanel != null) {
            return _resultSetPanel;
        }
        _resultSetPanel = new ULResultSetPanel(_table);
        return _resultSetPanel;
    }

    //--------------------------------------------------------------------------
    IndexSubSetBO getConstraintSetBO() {
        // Same lazy pattern for the constraint subset; the kind constant decides what the subset
        // lists.
        if (_constraintSetBO != null) {
            return _constraintSetBO;
        }
        _constraintSetBO = new IndexSubSetBO(this, IndexSubSetBO.TABLE_CONSTRAINTS);
        return _constraintSetBO;
    }

    //--------------------------------------------------------------------------
    IndexSubSetBO getReferencingConstraintSetBO() {
        // Lazy subset of the constraints of other tables that point at this one, built with the
        // referencing kind.
        if (_referencingConstraintSetBO != null) {
            return _referencingConstraintSetBO;
        }
        _referencingConstraintSetBO = new IndexSubSetBO(this, IndexSubSetBO.TABLE_REFERENCING_CONSTRAINTS);
        return _referencingConstraintSetBO;
    }

    //--------------------------------------------------------------------------
    void setReferencingTableSetBONull() {
    }

    //--------------------------------------------------------------------------
    IndexSubSetBO getIndexSetBO() {
        // Lazy index subset; onCommand reuses it for 4040 so the subset carries out that command.
        if (_indexSetBO != null) {
            return _indexSetBO;
        }
        _indexSetBO = new IndexSubSetBO(this, IndexSubSetBO.TABLE_INDEXES);
        return _indexSetBO;
    }

    //--------------------------------------------------------------------------
    @Override
    public Icon getLargeImage() {
        return Constants.ICON_TABLE_L;
    }

    //--------------------------------------------------------------------------
    String getDisplayTableType(boolean isLabel) {
        // isLabel picks the label wording over the list-column wording of the same table type.
        return Support.getString(isLabel ? "LABL_TABLE" : "TBLC_TABLE");
    }

    //--------------------------------------------------------------------------
    String getDisplaySyncType() {
        // Maps the table's sync type to a localized string; any value outside the four named cases
        // falls back to the parenthesized unknown text.
        switch (_table.getSyncType()) {
            case NORMAL:
                return Support.getString("TBLC_SYNC_TYPE_NORMAL");
            case ALWAYS:
                return Support.getString("TBLC_SYNC_TYPE_ALL_SYNC");
            case DOWNLOAD_ONLY:
                return Support.getString("TBLC_SYNC_TYPE_DOWNLOAD_ONLY");
            case NEVER:
                return Support.getString("TBLC_SYNC_TYPE_NO_SYNC");
            default:
                return Support.getString("TBLC_UNKNOWN_PARENTHESIZED");
        }
    }

    //--------------------------------------------------------------------------
    @Override
    public void deleteItems(JFrame f, ArrayList items, boolean bConfirm) {
        // With bConfirm false deletion proceeds without a dialog; otherwise it proceeds only if
        // DeleteObjectsDialog returns true.
        if ((bConfirm == false) || DeleteObjectsDialog.showDialog(f, items)) {
            DatabaseBO dbBO = _databaseBO;
            Database db = _databaseBO.getDatabase();
            TableSetBO tableSetBO = getTableSetBO();
            try {
                // Items that are not TableBO are skipped; load state and id are read before delete
                // because the id is still needed afterwards to drop the table's indexes from the
                // database-level index set.
                for (Object obj : items) {
                    if (obj instanceof TableBO) {
                        Table t = ((TableBO) obj).getTable();
                        boolean isPopulated = t.isLoaded();
                        long id = t.getId();
                        // Only a loaded table is deleted through Table.delete; an unloaded one is
                        // just removed from the tree lists.
                        if (isPopulated) {
                            t.delete();
                        }
                        // Any cell edit still active in this node's column editor is cancelled
                        // before the table leaves the lists.
                        if (_isColumnsTabPageSelected() && (_tableEditorPanel != null)) {
                            ULTableEditor editor = _tableEditorPanel.getTableEditor();
                            if (editor != null && editor.isEditing()) {
                                editor.cancelCellEditing();
                            }
                        }
                        // Removes the table from every list the table set keeps, whether or not it
                        // was loaded.
                        tableSetBO.removeFromAll(t);
                        if (isPopulated) {
                            // Index entries are dropped by table id only for loaded tables, since
                            // unloaded ones were never deleted in the database.
                            dbBO.getIndexSetBO().removeAllForTable(id);
                        }
                    }
                }
            } catch (SQLException e) {
                // The try encloses the whole loop, so an SQLException stops processing and the
                // remaining items are left untouched.
                Support.handleSQLException(f, e, db, Support.getString("TABLE_ERRM_DELETE_FAILED"));
            }
        }
    }

    //--------------------------------------------------------------------------
    @Override
    public boolean pasteItem(JFrame f, Object pastedObject, ObjectRef newObject) {
        // A ColumnBO is handed to the table editor only while the Columns tab is showing;
        // otherwise control falls through to return false.
        if (pastedObject instanceof ColumnBO) {
            if (_isColumnsTabPageSelected()) {
                return _tableEditorPanel.getTableEditor().pasteColumn(f, (ColumnBO) pastedObject, newObject);
            }
        } else if (pastedObject instanceof DBColumn) {
            // get column, then wrap and treat as new column
            DBColumn col = (DBColumn) pastedObject;
            // A new Column of this table is filled from the DBColumn, and the returned list holds
            // the items PasteObjectsDialog shows; an empty list skips the dialog.
            Column ulColumn = new Column(_database, _table);
            ArrayList items = ulColumn.initColumnFromDBColumn(col);
            // if there are warnings, let the user confirm or cancel the paste
            if ((items.size() == 0) || PasteObjectsDialog.showDialog(f, items,
                MessageText.format(Support.getString("PASTE_OBJECTS_DLG_COL_WARNING"),
                    new Object[]{ulColumn.getName()}), true)) {

                // The wrapper is built even when the Columns tab is not showing, but in that case
                // it is discarded and false is returned.
                ColumnBO bo = new ColumnBO(this, ulColumn);
                if (_isColumnsTabPageSelected()) {
                    return _tableEditorPanel.getTableEditor().pasteColumn(f, bo, newObject);
                }
            }
        }
        // false tells the caller nothing was pasted, which also covers unsupported object types
        // and a cancelled dialog.
        return false;

    }

    //--------------------------------------------------------------------------
    @Override
    public void refresh() {
        // Clearing the opened flag first makes the next open or populate reload the columns
        // instead of returning early.
        setOpened(false);
        super.refresh();
    }

    //--------------------------------------------------------------------------
    @Override
    public boolean open() {
        if (isOpened()) {
            return true;
        }
        try {
            // populate returns without filling anything for an unloaded table, and open still
            // reports success in that case.
            populate();
            return true;
        } catch (SQLAnyException e) {
            // A load failure is shown through the support handler and reported as false rather
            // than thrown.
            Support.handleSQLAnyException(e, _table.getDatabase());
        }
        return false;
    }

    
    //--------------------------------------------------------------------------
    public void populateTemp(ULTableEditorTableModel model) throws SQLAnyException {
        // Fills the items from the editor's table model instead of the stored columns; it does
        // nothing when the node is already opened.
        if (isOpened()) {
            return;
        }

        clearItems();
        Column col = null;
        for (int i = 0; i < model.getRowCount(); i++) {
            col = model.getRow(i);
            // A row is skipped only when name, data type and value are all null or empty; a row
            // with just a data type still becomes an item.
            if (((col.getName() != null) && (col.getName().length() > 0)) ||
                ((col.getDataType() != null) && (col.getDataType().length() > 0)) ||
                ((col.getValue() != null) && (col.getValue().length() > 0))) {
                addItem(new ColumnBO(this, col));
            }
        }
        // Marking the node opened here makes later populate and populateTemp calls return early
        // until refresh resets the flag.
        setOpened(true);
    }
    
    //--------------------------------------------------------------------------
    public void populate() throws SQLAnyException {
        // For an unloaded table it returns at once and leaves the opened flag unset, so
        // populateTemp can still fill the items from the editor model.
        if (!_table.isLoaded()) {
            return;
        }
        if (isOpened()) {
            return;
        }

        // Old items are dropped first so a reload after refresh does not duplicate columns.
        clearItems();

        try {
            // Every column returned by getColumns(true) becomes one ColumnBO item, in list order.
            List<Column> cols = _table.getColumns(true);
            for (Column col : cols) {
                addItem(new ColumnBO(this, col));
            }
        } catch (SQLException e) {
            // The SQLException is wrapped in SQLAnyException so open can report it through its
            // handler.
            throw new SQLAnyException(Support.getString("COLUMN_ERRM_LOAD_SET_FAILED"), e);
        }
        setOpened(true);
    }

    //--------------------------------------------------------------------------
    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    //--------------------------------------------------------------------------
    @Override
    public boolean onNotify(JFrame frame, int notification, Enumeration items,
            int parameter) {
        // return false if the action is cancelled
        switch (notification) {
            // Before the base handling, for 204 an existing table editor may veto the action by
            // returning false from onKillActiveNotification.
            case 204:
                if (_tableEditorPanel != null) {
                    if (_tableEditorPanel.onKillActiveNotification() == false) {
                        return false;
                    }
                }
                break;
            case 206:
                // For 206 on an unloaded table, the editor's onKillActiveNotification runs with
                // its result ignored, and false cancels the action.
                if (!_table.isLoaded()) {
                    if (_tableEditorPanel != null) {
                        _tableEditorPanel.onKillActiveNotification();
                    }
                    return false;
                }
                // For a loaded table the database-wide index set is refreshed before the base
                // class handles 206.
                IndexSetBO indexSetBO = _tableSetBO.getDatabaseBO().
                        getIndexSetBO();
                indexSetBO.refresh();
                break;
            default:
                break;
        }

        // if the basics fail, cancel the action
        if (super.onNotify(frame, notification, items, parameter) == false) {
            // If the base class cancels, the post-notify steps below are skipped.
            return false;
        }
        // post notify
        switch (notification) {
            // After 204 succeeds, the result set panel is destroyed and cleared so
            // getResultSetPanel builds a new one next time.
            case 204:
                if (_resultSetPanel != null) {
                    _resultSetPanel.destroy();
                }
                _resultSetPanel = null;
                break;
            default:
                break;
        }
        return true;
    }

    //--------------------------------------------------------------------------
    @Override
    public void close() {
        // Marks the database's ER diagram panel for refresh; _tableSetBO is null after
        // releaseResources, hence the check.
        if (_tableSetBO != null) {
            _tableSetBO.getDatabaseBO().getERDiagramDetailsPanel().setRefresh();
        }
        // Each cached helper releases its own resources before the fields are cleared, while
        // _table, _database and the parent link are kept so the node can be opened again.
        if (_tableEditorPanel != null) {
            _tableEditorPanel.releaseCachedResources();
        }
        if (_resultSetPanel != null) {
            _resultSetPanel.destroy();
        }
        if (_constraintSetBO != null) {
            _constraintSetBO.releaseResources();
        }
        if (_referencingConstraintSetBO != null) {
            _referencingConstraintSetBO.releaseResources();
        }
        if (_indexSetBO != null) {
            _indexSetBO.releaseResources();
        }

        _tableEditorPanel = null;
         _resultSetPanel = null;
         _constraintSetBO = null;
         _referencingConstraintSetBO = null;
         _indexSetBO = null;
        super.close();
    }

    //--------------------------------------------------------------------------
    public SCMenu getCreationMenu() {
        // A new menu is built on every call, because its content depends on which details tab is
        // selected.
        _creationMenu = new SQLAnyMenu();
        if (_isColumnsTabPageSelected()) {
            // A column creation item and a separator come first only on the Columns tab; onCommand
            // routes its id 4100 to the table editor item.
            _creationMenu.addItem(new SQLAnyMenuItem(4100,
                    Constants.ICON_NEW_COLUMN,
                    Support.getString("COLUMN_TABP_CREA_MENE_COLUMN"),
                    Support.getString("CREA_MHNT_NEW_COLUMN"),
                    KeyStroke.getKeyStroke(KeyEvent.VK_N,
                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
            _creationMenu.addItem(new SQLAnyMenuItem());
        }
        // The table creation item is always present; onCommand handles 4054 by opening
        // TableWizard.
        _creationMenu.addItem(new SQLAnyMenuItem(4054,
                Constants.ICON_NEW_TABLE,
                Support.getString("COLUMN_TABP_CREA_MENE_TABLE"),
                Support.getString("CREA_MHNT_NEW_TABLE")));
        return _creationMenu;
    }

    //--------------------------------------------------------------------------
    public SCToolBarButton[] getCreationToolBarButtons() {

        // The array is rebuilt each call to follow the selected tab; on the Columns tab a null
        // entry sits between the two buttons.
        if (_isColumnsTabPageSelected()) {
            _creationToolBar = new SQLAnyToolBarButton[]{
                        new SQLAnyToolBarButton(4054,
                        Constants.ICON_NEW_TABLE,
                        Support.getString("CREA_TTIP_NEW_TABLE")), null,
                        new SQLAnyToolBarButton(4100,
                        Constants.ICON_NEW_COLUMN,
                        Support.getString("CREA_TTIP_NEW_COLUMN"))
                    };
        } else {
            _creationToolBar = new SQLAnyToolBarButton[]{
                        new SQLAnyToolBarButton(4054,
                        Constants.ICON_NEW_TABLE,
                        Support.getString("CREA_TTIP_NEW_TABLE"))
                    };
        }

        return _creationToolBar;
    }

    @Override
    public SCToolBarButton[] getContextToolBarButtons() {
        // Unlike the creation toolbar, this array is built once and reused, as nothing in it
        // depends on state.
        if (_contextToolBar != null) {
            return _contextToolBar;
        }

        // Its command 4101 is forwarded by onCommand to the table editor item.
        _contextToolBar = new SQLAnyToolBarButton[]{
                    new SQLAnyToolBarButton(4101, Support.ICON_SAVE_TO_DB,
                    Support.getString("TABLEEDIT_CTXT_TTIP_SAVE_TABLE"))
                };
        return _contextToolBar;
    }

    //--------------------------------------------------------------------------
    public Object[] getDetailsPanels(JFrame f) {
        // An unloaded table gets only the editor panel; a loaded one also gets constraint,
        // referencing constraint and index lists plus the result set panel, each created through
        // the lazy getters.
        if (!_table.isLoaded()) {
            _detailsPanels = new Object[]{
                        getTableEditorPanel()
                    };
        } else {
            _detailsPanels = new Object[]{
                        getTableEditorPanel(),
                        Support.createDetailsListPanel(Support.getString("TABP_CONSTRAINTS"),
                        getConstraintSetBO()),
                        Support.createDetailsListPanel(Support.getString("TABP_REFERENCING_CONSTRAINTS"), 
						getReferencingConstraintSetBO()),
                        Support.createDetailsListPanel(Support.getString("TABP_INDEXES"), 
						getIndexSetBO()),
                        getResultSetPanel()
                    };
        }
        return _detailsPanels;
    }

    //--------------------------------------------------------------------------
    public SCTaskList[] getSCTaskLists() {
        DefaultSCTaskList actions = null;
        DefaultSCTaskList otherActions = null;
        // actions and otherActions are built only on the first call; on later calls they stay null
        // and are not used.
        if (_taskLists == null) {
            actions = new DefaultSCTaskList(Support.getString("TSKL_TABLE_DESIGN"),
                    new SCTaskItem[]{
                        new DefaultSCTaskItem(4100,
                        Support.getString("TASK_ADD_COLUMN"),
                        ImageUtils.addNewOverlay(
                        SQLAnyImageLoader.getImageIcon("column",
                        1001)), null),
                        new DefaultSCTaskItem(4040,
                        Support.getString("TASK_ADD_INDEX"),
                        ImageUtils.addNewOverlay(
                        SQLAnyImageLoader.getImageIcon("index",
                        1001)), null),
                        new DefaultSCTaskItem(4110,
                        Support.getString("TASK_EXAMINE_EDIT_TABLE_DATA"),
                        SQLAnyImageLoader.getImageIcon("table",
                        1001), null)
                    }, null, true);
        }
        // The connected-databases list is rebuilt on every call and is the only list that changes
        // after the first call.
        DefaultSCTaskList dbActions = ProviderBO.getAllConnectedDatabasesTaskList(
                _tableSetBO.getDatabaseBO().getDatabase());

        if (_taskLists == null) {
            DatabaseBO dbBO = _tableSetBO.getDatabaseBO();
            // The other-actions list links to the parent table set, to the database with its name
            // formatted into the label, and to table help, via ids 4112, 4043 and 4111 handled in
            // onCommand.
            otherActions = ProviderBO.getOtherTaskList(new DefaultSCTaskItem[]{
                        new DefaultSCTaskItem(4112,
                        Support.getString("TASK_WORK_WITH_TABLE"),
                        _tableSetBO.getImage(true), null),
                        new DefaultSCTaskItem(4043,
                        MessageText.format(Support.getString("TASK_WORK_WITH_DB"),
                        new Object[]{dbBO.getDatabase().getName()}),
                        dbBO.getImage(true), null),
                        new DefaultSCTaskItem(4111,
                        Support.getString("TASK_HELP_ON_TABLES"),
                        SQLAnyImageLoader.getImageIcon(
                        "help16", 1006), null)
                    });
        }
        if (_taskLists == null) {
            // The first call stores the lists in the order actions, database list at DB_LIST,
            // other actions.
            _taskLists = new DefaultSCTaskList[]{
                actions, dbActions, otherActions
            };
        } else {
            // On later calls the database list is swapped in place, keeping whether the previous
            // one was expanded.
            boolean wasExpanded = _taskLists[DB_LIST].isExpanded();
            _taskLists[DB_LIST] = dbActions;
            _taskLists[DB_LIST].setInitiallyExpanded(wasExpanded);
        }
        return _taskLists;
    }

    //--------------------------------------------------------------------------
    public Icon getImage(boolean bLarge) {
        return Constants.ICON_TABLE;
    }

    //--------------------------------------------------------------------------
    public String getDisplayName(int column) {
        // Column 0 uses the inherited display name, 1 the table name and 2 the sync type text; any
        // other index yields an empty string.
        switch (column) {
            case 0:
                return getDisplayName();
            case 1:
                return _table.getName();
            case 2:
                return getDisplaySyncType();
            default:
                return "";
        }
    }

    //--------------------------------------------------------------------------
    public SCMenu getContextMenu(boolean isSelected, Enumeration selection) {
        // The menu is rebuilt per call; save and revert appear only when isSelected is false and
        // the Columns tab is showing.
        SQLAnyMenu menu = new SQLAnyMenu();
        if (!isSelected && _isColumnsTabPageSelected()) {
            menu.addItem(new SQLAnyMenuItem(4101,
                    Support.ICON_SAVE_TO_DB,
                    Support.getString("TABLEEDIT_CTXT_MENU_SAVE_TABLE"),
                    Support.getString("TABLEEDIT_CTXT_MHNT_SAVE_TABLE"),
                    KeyStroke.getKeyStroke(KeyEvent.VK_S,
                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
            menu.addItem(new SQLAnyMenuItem(4102,
                    Support.getString("TABLEEDIT_CTXT_MENU_REVERT"),
                    Support.getString("TABLEEDIT_CTXT_MHNT_REVERT")));
            menu.addItem(new SQLAnyMenuItem());
        }
        // When the data tab is showing, the result set panel's viewer items are added, which
        // creates that panel if it does not exist yet.
        if (ULResultSetPanel.isDataDetailsTabSelected()) {
            List<SQLAnyMenuItem> list = getResultSetPanel().getViewerMenuItems();
            for (SQLAnyMenuItem item : list) {
                menu.addItem(item);
            }
            menu.addItem(new SQLAnyMenuItem());
        }
        
        // ISQL, primary key, cut, copy and properties items are enabled only for a loaded table,
        // while delete stays enabled.
        SQLAnyMenuItem isql = new SQLAnyMenuItem(4103, Support.ICON_ISQL,
                Support.getString("TABLE_CTXT_MENU_VIEW_DATA_IN_ISQL"),
                Support.getString("MHNT_VIEW_DATA_IN_ISQL"));
        isql.setEnabled(_table.isLoaded());
        menu.addItem(isql);
        menu.addItem(new SQLAnyMenuItem());
        SQLAnyMenuItem primarykey = new SQLAnyMenuItem(4050, Constants.ICON_PKEY,
                Support.getString("TABLE_CTXT_MENE_SET_PRIMARY_KEY"),
                Support.getString("TABLE_CTXT_MHNT_SET_PRIMARY_KEY"));
       primarykey.setEnabled(_table.isLoaded());
        menu.addItem(primarykey);
        menu.addItem(new SQLAnyMenuItem());


        SQLAnyMenuItem cut = new SQLAnyMenuItem(101, Support.ICON_CUT,
                Support.getString("TABLE_CTXT_MENU_CUT"),
                Support.getString("MHNT_CUT"));
         cut.setEnabled(_table.isLoaded());
        menu.addItem(cut);
        SQLAnyMenuItem copy = new SQLAnyMenuItem(102, Support.ICON_COPY,
                Support.getString("TABLE_CTXT_MENU_COPY"),
                Support.getString("MHNT_COPY"));
        copy.setEnabled(_table.isLoaded());
        menu.addItem(copy);
        menu.addItem(new SQLAnyMenuItem(106, Support.ICON_DELETE,
                Support.getString("TABLE_CTXT_MENU_DELETE"),
                Support.getString("MHNT_DELETE")));
        menu.addItem(new SQLAnyMenuItem());

        // The paste item is enabled only when arePastable accepts the current selection against
        // the pastable class names.
        _pasteMenuItem = new SQLAnyMenuItem(103, Support.ICON_PASTE,
                Support.getString("TABLE_CTXT_MENU_PASTE"),
                Support.getString("MHNT_PASTE"));
        menu.addItem(_pasteMenuItem);
        _pasteMenuItem.setEnabled(arePastable(selection, _pastableClassNames));
        menu.addItem(new SQLAnyMenuItem());
        SQLAnyMenuItem propertiesItem = new SQLAnyMenuItem(107, Support.ICON_PROPERTIES,
                Support.getString("TABLE_CTXT_MENU_PROPERTIES"),
                Support.getString("MHNT_PROPERTIES"));
        propertiesItem.setEnabled(_table.isLoaded());
        menu.addItem(propertiesItem);

        return menu;
    }

    //--------------------------------------------------------------------------
    @Override
    public int getEnabledViewerToolBarButtons(Enumeration selection) {
        // The starting mask value always applies; the extra bits and the paste check are added
        // only for a loaded table.
        int mask = 32;
        if (_table.isLoaded()) // then items may be pasted
        {
            mask |= 0x4c;
            mask = addPasteToMask(mask, selection, _pastableClassNames);
        }
        return mask;
    }

    //--------------------------------------------------------------------------
    public void onCommand(JFrame f, int cmd, Enumeration selection, int modifier) {
        switch (cmd) {
            // Commands 100 and 107 both open the properties dialog for this node.
            case 100:
            case 107:
                TableProperties.showDialog(f, this);
                break;
            case 101:
                cutItems(f, selection, Support.getString("TABLE_WARN_OBJECTS_NOT_COPIED"));
                break;
            case 102:
                copyItems(f, selection);
                break;
            // Three paste ids share one handler; a paste failure is shown in a dialog instead of
            // propagating.
            case 103:
            case 104:
            case 105:
                try {
                    pasteItems(f, selection, _pastableClassNames);
                } catch (SQLAnyException e) {
                    Support.showSQLAnyException(f, e);
                }
                break;
            case 106:
                deleteItems(f, selection);
                break;
            case 4020:
                // Expands the parent table set first, then selects this node.
                _tableSetBO.expand();
                select();
                break;
            case 4040:
                // Index and data tasks proceed only when Support.closeEditors succeeds for this
                // database; then the matching details tab is selected, and for 4040 the index
                // subset runs the same command.
                if (Support.closeEditors(_database)) {
                    if (_table != null) {
                        Support.getViewerSupport().notifyAndSetSelectedDetailsTabByName(
                                Support.getString("TABP_INDEXES"));
                        getIndexSetBO().onCommand(f, 4040, selection, modifier);
                    }
                }
                break;
            case 4112:
                _tableSetBO.select();
                break;
            case 4043:
                DatabaseBO dbBO = _tableSetBO.getDatabaseBO();
                dbBO.select();
                Support.getViewerSupport().notifyAndSetSelectedDetailsTabByName(
                        Support.getString("TABP_CONTENTS"));
                break;
            case 4050:
                // The primary key wizard opens only after the user answers Yes to the
                // confirmation.
                if (SybOptionPane.showConfirmDialog(f,
                        Support.getString("PKEY_CHANGE_CONFIRM"),
                        Support.getString("PKEY_CHANGE_TITLE"),
                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
                    PrimaryKeyWizard.showDialog(f, this);
                break;
            case 4110:
                if (Support.closeEditors(_database)) {
                    if (_table != null) {
                        Support.getViewerSupport().notifyAndSetSelectedDetailsTabByName(
                                Support.getString("TABP_DATA"));
                    }
                }
                break;
            case 4103:
                // ISQL and new table proceed only if no editor panel exists yet or the existing
                // one agrees to deactivate.
                if (_tableEditorPanel == null || _tableEditorPanel.onKillActiveNotification()) {
                    viewDataInISQL(f, this);
                }
                break;
            case 4054:
                if (_tableEditorPanel == null || _tableEditorPanel.onKillActiveNotification()) {
                    TableWizard.showDialog(f, _databaseBO);
                }
                break;
            case 4101:
            case 4102:
            case 4100:
                // Save, revert and new column all go to the editor item, building the editor panel
                // first if it does not exist.
                getTableEditorPanel().getTableEditorItem().onCommand(f, cmd, selection, modifier);
                break;
            
                
            case 4111:
                Support.showHelpIndex("HELP_UL_TABLE_TASK", f);
                break;
            default:
                // Any other id goes to the provider's common task handler together with the task
                // lists and the DB_LIST index.
                Support.getProviderBO().onCommonTask(f, cmd, modifier, _taskLists, DB_LIST);
                break;
        }
    }

    //--------------------------------------------------------------------------
    @Override
    public boolean isOkToBatch(int command) {
        // Command 4104 is always allowed in a batch; all other commands defer to the base class.
        if (command == 4104) {
            return true;
        }
        return super.isOkToBatch(command);
    }

    //--------------------------------------------------------------------------
    public int queryDropItems(int flavorType, DataFlavor[] flavors, Enumeration items) {
        if (arePastable(items, _pastableClassNames)) {
            // With pastable items, a first flavor named COLUMNBO_CLASS_NAME yields ACTION_COPY and
            // any other the alternative constant; with nothing pastable the result is ACTION_NONE.
            return flavors[0].getHumanPresentableName().equals(COLUMNBO_CLASS_NAME) ?
                DnDConstants.ACTION_COPY : 1073741824;
        }
        return DnDConstants.ACTION_NONE;
    }

    //--------------------------------------------------------------------------
    @Override
    public SCItem4 getDuplicateItem() {
        try {
            // The duplicated table gets its own TableBO under the same parent, and that node,
            // carrying DBColumn and primary key data, is returned as the copied item.
            final Table table = _table.duplicate();
            final TableBO tableBO = new TableBO(_tableSetBO, table);
            final List pcSets = new ArrayList();
            // Add the columns
            for (Column column : table.getColumns(false)) {
                // Columns are read with getColumns(false) and each is wrapped in a ColumnBO owned
                // by the new node.
                pcSets.add(new ColumnBO(tableBO, column));
            }
            // Storing the wrappers in a DBColumn array relies on ColumnBO implementing DBColumn.
            tableBO._dbColumns = (DBColumn[]) pcSets.toArray(
                new DBColumn[pcSets.size()]);

            // Add new Primary Key
            Index primaryKey = table.getPrimaryKey(false);
            if (primaryKey != null) {
                // When the copy has no primary key, _dbPrimaryKey stays null.
                tableBO._dbPrimaryKey = _buildDBIndex(table, primaryKey);
            }
            return tableBO;
        } catch (SQLException e) {
            // On failure the error is reported and null is returned, so no item is produced.
            Support.handleSQLException(e, _table.getDatabase(), Support.getString("ERRM_COPY_FAILED"));
        }
        return null;
    }

    //--------------------------------------------------------------------------
    private static DBIndex _buildDBIndex(final Table tableCopy, 
            final Index indexCopy) throws SQLException {

        // Create columns
        final List dbIndexColumns = new ArrayList();
        for (final IndexColumn indexColumn : indexCopy.getColumns(false)) {
            // Each index column becomes an anonymous DBIndexColumn that reads name and sort
            // direction from the IndexColumn on every call.
            dbIndexColumns.add(new DBIndexColumn() {

                public String getName() {
                    return indexColumn.getName();
                }

                public boolean isAscending() {
                    return indexColumn.isAscending();
                }
            });
        }
        final DBIndexColumn[] dbIndexCols = (DBIndexColumn[]) dbIndexColumns.toArray(
            new DBIndexColumn[dbIndexColumns.size()]);

            // The DBIndex view reports the copied index and table names, no owner, and the column
            // array built above.
            return new DBIndex() {
                public String getName() {
                    return indexCopy.getName();
                }

                public String getTableName() {
                    return tableCopy.getName();
                }

                public String getTableOwner() {
                    return null;
                }

                public DBIndexColumn[] getColumns() {
                    return dbIndexCols;
                }
            };
    }

    //--------------------------------------------------------------------------
    @Override
    public void releaseResources() {
        // Only the result set panel is destroyed here; the other cached fields and all links are
        // set to null, after which methods that read _table or _tableSetBO must not be called.
        if (_resultSetPanel != null) {
            _resultSetPanel.destroy();
        }
        _tableEditorPanel = null;
        _resultSetPanel = null;
        _constraintSetBO = null;
        _referencingConstraintSetBO = null;
        _indexSetBO = null;

        _tableSetBO = null;
        _table = null;
        _database = null;
        _pastableClassNames = null;
        _pasteMenuItem = null;

        _dbColumns = null;
        _dbPrimaryKey = null;
        super.releaseResources();
    }

    //--------------------------------------------------------------------------
    // Implementing DBTable.
    protected DBColumn[] _dbColumns;
    /**
     * _dbColumns and _dbPrimaryKey are set only by getDuplicateItem on the new node; on other
     * nodes getColumns and getPrimaryKey return null.
     */
    protected DBIndex _dbPrimaryKey;

    @Override
    public String getName() {
        return _table.getName();
    }

    @Override
    public String getOwner() {
        // No owner and, below, no comment are reported to DBTable consumers.
        return null;
    }

    @Override
    public DBColumn[] getColumns() {
        return _dbColumns;
    }

    @Override
    public DBIndex getPrimaryKey() {
        return _dbPrimaryKey;
    }

    @Override
    public String getComment() {
        return null;
    }

    //--------------------------------------------------------------------------
    private boolean _isColumnsTabPageSelected() {
        // True when the details tab named by the localized Columns string is selected; menus,
        // toolbars, paste and delete all branch on it.
        return Support.isDetailsTabSelected(Support.getString("TABP_COLUMNS"));
    }
}
