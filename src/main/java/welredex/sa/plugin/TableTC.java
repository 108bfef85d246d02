package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCSearchOption;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.db.DBColumn;
import com.sybase.sqlanywhere.db.DBTable;
import com.sybase.sqlanywhere.plugin.DoNotShowAgainDialog;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnySupport;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskItem;
import com.sybase.sqlanywhere.plugin.SQLAnyTaskList;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.OutputParm;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnyUtils;
import com.sybase.util.ImageUtils;

import welredex.sa.SACheckConstraint;
import welredex.sa.SAColumn;
import welredex.sa.SADatabase;
import welredex.sa.SAException;
import welredex.sa.SAPerms;
import welredex.sa.SATable;
import welredex.sa.SAUser;
import welredex.sa.SAUtils;
import welredex.sa.plugin.dialogs.CheckConstraintDuplicateDialog;
import welredex.sa.plugin.dialogs.ColumnDuplicateDialog;
import welredex.sa.plugin.dialogs.FolderAddToFolderDialog;
import welredex.sa.plugin.dialogs.FolderDeleteItemsDialog;
import welredex.sa.plugin.dialogs.FolderNewFromSelectionDialog;
import welredex.sa.plugin.dialogs.TableChangeOwnerDialog;
import welredex.sa.plugin.dialogs.TableSetClusteredIndexDialog;
import welredex.sa.plugin.dialogs.TableUnloadDataDialog;
import welredex.sa.plugin.properties.TableProperties;
import welredex.sa.plugin.wizards.PrimaryKeyWizard;
import welredex.sa.plugin.wizards.TableWizard;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * Tree container for tables.
 */
public class TableTC extends SQLAnyBaseContainer
{

    // Static data
    /** The heading column which corresponds to the column name. */
    protected static final int COL_NAME = 1;

    /** The heading column which corresponds to the column id. */
    protected static final int COL_COLUMN_ID = 2;

    /** The heading column which corresponds to the object id. */
    protected static final int COL_OBJECT_ID = 3;

    /** The heading column which corresponds to the column data type. */
    protected static final int COL_DATA_TYPE = 4;

    /** The heading column which corresponds to whether nulls are allowed. */
    protected static final int COL_NULLS = 5;

    /** The heading column which corresponds to the column comment. */
    protected static final int COL_COMMENT = 6;

    /** The classes of the items that can be pasted into a table. */
    protected static final String[] PASTABLE_CLASS_NAMES =
    {
        "welredex.sa.plugin.ColumnI",
        "welredex.sa.plugin.CheckConstraintI",
        "welredex.sa.plugin.UserRoleTC",
        "welredex.sa.plugin.UserGroupTC",
        "welredex.sa.plugin.MembershipI",
    };


    // Members
    /** @see #getTableEditorPanel. */
    protected TableEditorPanel _tableEditorPanel;

    /** @see #getPermEditorPanel. */
    protected PermEditorPanel _permEditorPanel;

    /** @see #getResultSetPanel. */
    protected SAResultSetPanel _resultSetPanel;

    /** @see #getConstraintSetDC. */
    protected IndexSetDC _constraintSetDC;

    /** @see #getReferencingConstraintSetDC. */
    protected IndexSetDC _referencingConstraintSetDC;

    /** @see #getIndexSetDC. */
    protected IndexSetDC _indexSetDC;

    /** @see #getTextIndexSetDC. */
    protected TextIndexSetDC _textIndexSetDC;

    /** @see #getTriggerSetDC. */
    protected TriggerSetDC _triggerSetDC;

    /** @see #getDependentViewSetDC. */
    protected ViewDependencySetDC _dependentViewSetDC;

    /** @see #getTableSetTC. */
    protected TableSetTC _tableSetTC;

    /** @see #getTable. */
    protected SATable _table;

    /** The database containing the table. */
    protected SADatabase _database;

    // Static Methods
    /**
     * Builds an SATable from a generic DBTable, with its columns and primary
     * key. An owner that is null or empty falls back to the database's
     * current user.
     *
     * @param    database  the database to build the table in.
     * @param    dbTable   the table to copy.
     *
     * @return   the new, not yet created, table.
     */
    public static SATable buildTable(SADatabase database, DBTable dbTable)
    {
        SATable table = new SATable(database);
        List<SAColumn> columns = new ArrayList<SAColumn>();
        String owner = dbTable.getOwner();

        // Both null and "" fall back to the connected user, so the built table always has an owner
        // name.
        if (owner == null || owner.isEmpty())
            owner = database.getCurrentUser();
        table.setName(dbTable.getName());
        table.setOwner(owner);
        table.setType(SATable.TableType.BASE);
        table.setComment(dbTable.getComment());

        // Errors here are shown through Support.handleSAException and do not propagate. The caller
        // still receives the table as built so far.
        try {
            // Each column is built with the new table as its owner.
            for (DBColumn dbColumn : dbTable.getColumns())
                columns.add(ColumnI.buildColumn(table, dbColumn));
            // setColumns runs only after every column was built. A failure in any column skips
            // both the columns and the primary key.
            table.setColumns(columns);

            // The primary key is set only when the source table has one; otherwise the table is
            // left without one.
            if (dbTable.getPrimaryKey() != null)
                table.setPrimaryKey(IndexTC.buildPrimaryKey(database,
                    dbTable.getPrimaryKey()));
        } catch (SAException exc) {
            Support.handleSAException(exc);
        }

        return table;
    }


    /**
     * Finds all non-destroyed panels that contain data for the specified
     * table, and runs their queries again, so that they show the table's
     * current columns.  Panels whose query is not open are left alone.
     *
     * @param    table  the table whose results should be shown again.
     */
    public static void reopenQueryForResultSetPanel(SATable table)
    {
        SADatabase database = table.getDatabase();
        String name = table.getName();
        String owner = table.getOwner();

        // A panel matches only if it is live, shows a table, belongs to the same database and has
        // the same name and owner. The match is exact and case-sensitive (String.equals).
        for (SAResultSetPanel panel : Support.getResultSetPanels())
            if (  !panel.isDestroyed()
               && panel.getDatabase().equals(database)
               && panel.getObjectType() == SAResultSetPanel.ObjectType.TABLE
               && panel.getObjectName().equals(name)
               && panel.getObjectOwner().equals(owner)
               && panel.isQueryOpen()
               ) {
                // The query is closed before it is reopened, so the panel fetches the table's
                // current columns instead of keeping its old result.
                panel.closeQuery();
                panel.openQuery(null, false);
            }
    }


    /**
     * TableTC constructor.
     *
     * @param    tableSetTC  the table set tree container that manages this item.
     * @param    table       the table represented by this container.
     */
    public TableTC(TableSetTC tableSetTC, SATable table)
    {
        // The column set is passed to the base class only if the table is already loaded; a new
        // table from the table wizard has no columns in the database yet.
        super(table.getDisplayName(),
              false, tableSetTC, table,
              table.isLoaded() ? table.getColumnSet() : null);

        _tableSetTC = tableSetTC;
        _table      = table;
        // The database is kept separately so that menus and task lists can reach it without going
        // through the table.
        _database   = table.getDatabase();

        // Set up the headers.
        setHeadingInfo(
            new SQLAnyHeader[]
            {
                // COL_NAME
                SQLAnyHeader.getInstance(
                    Support.getString("COLUMN_TABP_SORT_MENU_NAME"),
                    Support.getString("COLUMN_TABP_TBLH_ABRV_NAME"),
                    COL_NAME, 200),

                // COL_COLUMN_ID
                SQLAnyHeader.getInstance(
                    Support.getString("COLUMN_TABP_SORT_MENU_ID"),
                    Support.getString("COLUMN_TABP_TBLH_ABRV_ID"),
                    COL_COLUMN_ID, 50, true),

                // COL_OBJECT_ID
                SQLAnyHeader.getInstance(
                    Support.getString("COLUMN_TABP_SORT_MENU_OBJECT_ID"),
                    Support.getString("COLUMN_TABP_TBLH_ABRV_OBJECT_ID"),
                    COL_OBJECT_ID, 55, true),

                // COL_DATA_TYPE
                SQLAnyHeader.getInstance(
                    Support.getString("COLUMN_TABP_SORT_MENU_DATA_TYPE"),
                    Support.getString("COLUMN_TABP_TBLH_ABRV_DATA_TYPE"),
                    COL_DATA_TYPE, 100),

                // COL_NULLS
                SQLAnyHeader.getInstance(
                    Support.getString("COLUMN_TABP_SORT_MENU_ALLOWS_NULL"),
                    Support.getString("COLUMN_TABP_TBLH_ABRV_ALLOWS_NULL"),
                    COL_NULLS, 100),

                // COL_COMMENT
                SQLAnyHeader.getInstance(
                    Support.getString("COLUMN_TABP_SORT_MENU_COMMENT"),
                    Support.getString("COLUMN_TABP_TBLH_ABRV_COMMENT"),
                    COL_COMMENT, 100),
            },

            new int[]
            {
                COL_NAME,
                COL_COLUMN_ID,
                COL_DATA_TYPE,
                COL_NULLS,
                COL_COMMENT,
            },

            2);
    }


    /**
     * Gets the table set tree container associated with the table.
     *
     * @return   the table set tree container associated with the table.
     */
    public TableSetTC getTableSetTC()
    {
        return _tableSetTC;
    }


    /**
     * Gets the table for which this container is representing.
     *
     * @return   the table for which this container is representing.
     */
    public SATable getTable()
    {
        return _table;
    }


    /**
     * Returns the TableEditorPanel (the columns tab), never null.
     *
     * @return  the TableEditorPanel for this item.
     */
    public TableEditorPanel getTableEditorPanel()
    {
        // The panel and collector getters all create their object lazily on first use and cache
        // it. close and releaseResources reset the fields to null, after which a getter builds a
        // new instance.
        if (_tableEditorPanel != null) {
            // Already created.
            return _tableEditorPanel;
        }

        _tableEditorPanel = new TableEditorPanel(this);
        return _tableEditorPanel;
    }


    /**
     * Returns the PermEditorPanel, never null.
     *
     * @return  the PermEditorPanel for this item.
     */
    public PermEditorPanel getPermEditorPanel()
    {
        // Built through a factory method rather than a constructor, unlike the other panels. It is
        // cached all the same.
        if (_permEditorPanel != null) {
            // Already created.
            return _permEditorPanel;
        }

        _permEditorPanel = PermEditorPanel.newInstance(this);
        return _permEditorPanel;
    }


    /**
     * Returns the single SAResultSetPanel, never null.
     *
     * @return    the SAResultSetPanel for this item.
     */
    public SAResultSetPanel getResultSetPanel()
    {
        if (_resultSetPanel != null) {
            // Already created.
            return _resultSetPanel;
        }

        // The data tab is built for this container's table and is shared by the data commands and
        // the context menu.
        _resultSetPanel = new SAResultSetPanel(_table);
        return _resultSetPanel;
    }


    /**
     * Returns the data collector for the table's constraints.  Never returns
     * null.
     *
     * @return  the data collector for the constraints.
     */
    public IndexSetDC getConstraintSetDC()
    {
        if (_constraintSetDC != null) {
            // Constraints, referencing constraints and indexes each get their own IndexSetDC. The
            // ContainerType decides which objects each one collects.
            return _constraintSetDC;
        }

        _constraintSetDC = new IndexSetDC(this,
            IndexSetDC.ContainerType.TABLE_CONSTRAINTS);
        return _constraintSetDC;
    }


    /**
     * Returns the data collector for the constraints of other tables that
     * reference this table.  Never returns null.
     *
     * @return  the data collector for the referencing constraints.
     */
    public IndexSetDC getReferencingConstraintSetDC()
    {
        if (_referencingConstraintSetDC != null) {
            return _referencingConstraintSetDC;
        }

        _referencingConstraintSetDC = new IndexSetDC(this,
            IndexSetDC.ContainerType.TABLE_REFERENCING_CONSTRAINTS);
        return _referencingConstraintSetDC;
    }


    /**
     * Returns the data collector for the index set.  Never returns null.
     *
     * @return  the data collector for the index set.
     */
    public IndexSetDC getIndexSetDC()
    {
        if (_indexSetDC != null) {
            return _indexSetDC;
        }

        _indexSetDC = new IndexSetDC(this,
            IndexSetDC.ContainerType.TABLE_INDEXES);
        return _indexSetDC;
    }


    /**
     * Returns the data collector for the "text index" set.  Never returns
     * null.
     *
     * @return  the data collector for the text index set.
     */
    public TextIndexSetDC getTextIndexSetDC()
    {
        if (_textIndexSetDC != null) {
            return _textIndexSetDC;
        }

        _textIndexSetDC = new TextIndexSetDC(this);
        return _textIndexSetDC;
    }


    /**
     * Returns the data collector for the trigger set.  Never returns
     * null.
     *
     * @return  the data collector for the trigger set.
     */
    public TriggerSetDC getTriggerSetDC()
    {
        if (_triggerSetDC != null) {
            return _triggerSetDC;
        }

        _triggerSetDC = new TriggerSetDC(this);
        return _triggerSetDC;
    }


    /**
     * Returns the data collector for the dependent view set.  Never returns
     * null.
     *
     * @return  the data collector for the dependent view set.
     */
    public ViewDependencySetDC getDependentViewSetDC()
    {
        if (_dependentViewSetDC != null) {
            return _dependentViewSetDC;
        }

        _dependentViewSetDC = new ViewDependencySetDC(this);
        return _dependentViewSetDC;
    }


    /**
     * Opens the container and adds an item for each column of the table.
     *
     * @return  true if the container was opened or was previously opened;
     *          false if it was unable to be opened.
     */
    public boolean open()
    {
        // Re-opening an already opened container is a no-op, so column items are never added
        // twice. A table that is not created yet has no columns to list.
        if (isOpened() || !_table.isLoaded()) {
            // A table that is not yet loaded returns true with no items, so opening it is never
            // reported as a failure.
            return true;
        }

        try {
            // Make items for the columns of the table.
            for (SAColumn column : _table.getColumnSet().getObjects()) {
                // An SAException partway through leaves the columns added so far in the list, and
                // open returns false.
                addItem(new ColumnI(this, column));
            }

            return true;

        } catch (SAException exc) {
            Support.handleSAException(exc);
            return false;
        }
    }


    /**
     * Factory method to create a ColumnI.
     *
     * @param    object  the semantic object to associate with the new item.
     *
     * @return   the newly constructed item.
     */
    @Override
    public ColumnI getItemInstance(SQLAnySemanticObject object)
    {
        // The object must be an SAColumn; any other type fails the cast.
        return new ColumnI(this, (SAColumn)object);
    }


    /**
     * Gets the SC profile for this tree container.
     *
     * @return  the SC profile for this tree container.
     */
    public SCProfile getSCProfile()
    {
        return Support.getProfile();
    }


    /**
     * Handles notification of events.
     *
     * @param    frame         the frame associated with this item.
     * @param    notification  the type of event.
     * @param    items         the items the event applies to.
     * @param    parameter     event-specific data.
     *
     * @return    true if the event should continue or false if it should
     *            be canceled.
     */
    @Override
    public boolean onNotify(JFrame frame, int notification, Enumeration items,
        int parameter)
    {
        switch (notification) {

            // Notifications 204 and 206 first ask each active, live panel to give up focus. A
            // panel that refuses, for example over unsaved edits, cancels the whole notification
            // before the default handling runs.
            case 204:
            case 206:

                // A panel's veto returns false at once, so later panels are not asked and the
                // default handling does not run.
                if (_tableEditorPanel != null
                    && _tableEditorPanel.isActive())
                    if (!_tableEditorPanel.onKillActiveNotification())
                        return false;

                if (_permEditorPanel != null
                    && !_permEditorPanel.areResourcesReleased()
                    && _permEditorPanel.isActive())
                    if (!_permEditorPanel.onKillActiveNotification())
                        return false;

                if (_resultSetPanel != null
                    && !_resultSetPanel.areResourcesReleased()
                    && _resultSetPanel.isActive())
                    if (!_resultSetPanel.onKillActiveNotification())
                        return false;

                // For this notification, refresh the database tree
                // instead of continuing.

                if (notification == 206) {
                    // Notification 206 never reaches super.onNotify. It is answered with a
                    // database tree refresh and a false return.
                    _tableSetTC.getDatabaseTC().refresh();
                    return false;
                }

                break;
        }

        // Default to performing the default behavior.
        if (!super.onNotify(frame, notification, items, parameter))
            return false;

        switch (notification) {

            // This runs only after the superclass has accepted 204, so a cancelled 204 leaves the
            // result set panel alive.
            case 204:
                // Drop the result set panel unless the database tree
                // is being refreshed.
                if (!_tableSetTC.getDatabaseTC()._isRefreshing) {
                    // While the database tree refreshes, the result set panel is kept so that its
                    // data survives the refresh.
                    if (_resultSetPanel != null
                        && !_resultSetPanel.areResourcesReleased())
                        _resultSetPanel.destroy();
                    // The field is cleared even when the panel was already released, so the next
                    // getResultSetPanel builds a fresh one.
                    _resultSetPanel = null;
                }
                break;
        }

        return true;
    }


    /**
     * Closes the tree container.
     */
    @Override
    public void close()
    {
        // Panels are destroyed and the collectors released before the base class closes. The
        // getters rebuild them if the container is shown again.
        _releasePanels();
        super.close();
    }


    /**
     * Gets the context string for the details panel's title bar.
     *
     * @return   the context string.
     */
    @Override
    public String getContextString()
    {
        String contextString;

        // The columns tab's title shows the table name with '*' when the table editor has
        // unsaved changes.
        if (!TableEditorPanel.isColumnDetailsTabSelected()
            || _tableEditorPanel == null)
            return super.getContextString();

        contextString = _table.getDisplayName();
        if (_tableEditorPanel.getTableEditor().isModified())
            contextString += '*';

        return contextString;
    }


    /**
     * Gets the menu to be used to create items of type(s) that this
     * tree container can contain.
     *
     * @return   the creation menu.
     */
    @Override
    public SCMenu getCreationMenu()
    {
        boolean objectPermsTabSelected;

        // The tab state is read once so that both branches below see the same selection.
        objectPermsTabSelected =
            PermEditorPanel.isObjectPermissionsTabSelected();

        // The menu is rebuilt on every call because its contents depend on which details tab is
        // selected now.
        _creationMenu = new SQLAnyMenu();

        // Both NEW_PERMS and NEW_COLUMN use the menu shortcut key with N. The branches exclude
        // each other, so only one of them is ever bound at a time.
        if (objectPermsTabSelected) {

            // The hint of the "NEW PERMISSIONS" menu item depends on
            // whether the database is role-based.

            _creationMenu.addItem(
                new SQLAnyMenuItem(
                    SAPluginCommand.NEW_PERMS.cmdId(),
                    PermEditorPanel.ICON_NEW_PERMISSIONS,
                    Support.getString(
                        "PERM_TABP_CREA_MENE_PERMISSIONS_TABLE"),
                    Support.getString(
                        _database.isRoleBasedSecurityAvailable() ?
                            "CREA_MHNT_NEW_PERMISSIONS_TABLE_TO_USERS_AND_ROLES"
                            : "CREA_MHNT_NEW_PERMISSIONS_TABLE_TO_USERS_AND_GROUPS"),
                        KeyStroke.getKeyStroke(KeyEvent.VK_N,
                            Toolkit.getDefaultToolkit()
                                   .getMenuShortcutKeyMask())));

            // The argument-less item divides the tab-specific entry from the table creation
            // entries. It is added only when a tab-specific entry exists.
            _creationMenu.addItem(new SQLAnyMenuItem());

        } else if (TableEditorPanel.isColumnDetailsTabSelected()) {

            // On the columns tab a new column is added to the table editor.
            _creationMenu.addItem(
                new SQLAnyMenuItem(
                    SAPluginCommand.NEW_COLUMN.cmdId(),
                    ICON_NEW_COLUMN,
                    Support.getString("COLUMN_TABP_CREA_MENE_COLUMN"),
                    Support.getString("CREA_MHNT_NEW_COLUMN"),
                    KeyStroke.getKeyStroke(KeyEvent.VK_N,
                        Toolkit.getDefaultToolkit()
                               .getMenuShortcutKeyMask())));

            _creationMenu.addItem(new SQLAnyMenuItem());
        }

        // The new table and new global temporary table entries are always present, whichever tab
        // is selected.
        _creationMenu.addItem(
            new SQLAnyMenuItem(
                SAPluginCommand.NEW_TABLE.cmdId(),
                TableSetTC.ICON_NEW_TABLE,
                Support.getString("COLUMN_TABP_CREA_MENE_TABLE"),
                Support.getString("CREA_MHNT_NEW_TABLE")));

        _creationMenu.addItem(
            new SQLAnyMenuItem(
                SAPluginCommand.NEW_GBLTEMP.cmdId(),
                TableSetTC.ICON_NEW_GBLTEMPTABLE,
                Support.getString("COLUMN_TABP_CREA_MENE_GLOBAL_TEMPORARY_TABLE"),
                Support.getString("CREA_MHNT_NEW_GLOBAL_TEMPORARY_TABLE")));

        return _creationMenu;
    }


    /**
     * Gets the tool bar buttons associated with the creation menu.
     *
     * @return   the array of creation menu tool bar buttons.
     */
    @Override
    public SCToolBarButton[] getCreationToolBarButtons()
    {
        // The list is raw because it holds null separator entries as well as buttons.
        List buttonList = new ArrayList();

        buttonList.add(
            new SQLAnyToolBarButton(
                SAPluginCommand.NEW_TABLE.cmdId(),
                TableSetTC.ICON_NEW_TABLE,
                Support.getString("CREA_TTIP_NEW_TABLE")));

        buttonList.add(
            new SQLAnyToolBarButton(
                SAPluginCommand.NEW_GBLTEMP.cmdId(),
                TableSetTC.ICON_NEW_GBLTEMPTABLE,
                Support.getString("CREA_TTIP_NEW_GLOBAL_TEMPORARY_TABLE")));

        // The null entry stands for a separator between the table buttons and the button of the
        // selected tab.
        if (PermEditorPanel.isObjectPermissionsTabSelected()) {
            buttonList.add(null);
            buttonList.add(
                new SQLAnyToolBarButton(
                    SAPluginCommand.NEW_PERMS.cmdId(),
                    PermEditorPanel.ICON_NEW_PERMISSIONS,
                    Support.getString("CREA_TTIP_NEW_PERMISSIONS")));
        } else if (TableEditorPanel.isColumnDetailsTabSelected()) {
            buttonList.add(null);
            buttonList.add(
                new SQLAnyToolBarButton(
                    SAPluginCommand.NEW_COLUMN.cmdId(),
                    ICON_NEW_COLUMN,
                    Support.getString("CREA_TTIP_NEW_COLUMN")));
        }

        // Rebuilt on every call, like the creation menu, so the cached field always reflects the
        // last tab that was checked.
        _creationToolBar = (SQLAnyToolBarButton[])buttonList.toArray(
                               new SQLAnyToolBarButton[buttonList.size()]);
        return _creationToolBar;
    }


    /**
     * Gets the panels which comprise the details panel of this tree
     * container.
     *
     * @param    frame  the frame associated with this item.
     *
     * @return    the array of panels which comprise the details panel
     *            of this tree container.
     */
    public Object[] getDetailsPanels(JFrame frame)
    {
        List          panels;
        DatabaseTC    databaseTC;

        panels     = new ArrayList();
        databaseTC = _tableSetTC.getDatabaseTC();

        // The panel order sets the tab order. Filtered object types are hidden. A table that is
        // not created yet shows only its columns, in the table editor.
        panels.add(getTableEditorPanel());
        // Every panel after the table editor needs a table that exists in the database.
        if (_table.isLoaded()) {
            panels.add(Support.createDetailsListPanel(
                Support.getString("TABP_CONSTRAINTS"), getConstraintSetDC()));
            panels.add(Support.createDetailsListPanel(
                Support.getString("TABP_REFERENCING_CONSTRAINTS"),
                getReferencingConstraintSetDC()));
            if (!databaseTC.isFiltered(Filters.ObjectType.INDEX))
                panels.add(Support.createDetailsListPanel(
                    Support.getString("TABP_INDEXES"), getIndexSetDC()));
            if (!databaseTC.isFiltered(Filters.ObjectType.TXTINDEX))
                panels.add(Support.createDetailsListPanel(
                    Support.getString("TABP_TEXT_INDEXES"), getTextIndexSetDC()));
            if (!databaseTC.isFiltered(Filters.ObjectType.TRIGGER))
                panels.add(Support.createDetailsListPanel(
                    Support.getString("TABP_TRIGGERS"), getTriggerSetDC()));
            // The permissions tab is always shown for a loaded table; no filter hides it.
            panels.add(getPermEditorPanel());
            panels.add(Support.createDetailsListPanel(
                Support.getString("TABP_DEPENDENT_VIEWS"),
                getDependentViewSetDC()));

            // The data tab is added last, and EXAMINE_EDIT_TABLE_DATA selects it by title.
            panels.add(getResultSetPanel());
        }

        // Kept in the inherited field so the base class sees the panel list that was returned
        // last.
        _detailsPanels = panels.toArray(new Object[panels.size()]);
        return _detailsPanels;
    }


    /**
     * Retrieves an array of task lists to show in the task pane.
     *
     * @return  the task lists to show for the specified object.
     */
    public SCTaskList[] getSCTaskLists()
    {
        SQLAnyTaskList taskList;

        // Only DESIGN and DEBUG are expected. Any other mode throws an AssertionError instead of
        // showing an empty task pane.
        switch (ModeManager.getMode()) {
            case DESIGN:
                taskList = new SQLAnyTaskList(
                               Support.getString("TSKL_TABLE_DESIGN"),
                               new SQLAnyTaskItem[]
                               {
                                   new SQLAnyTaskItem(
                                       SAPluginCommand
                                           .EXAMINE_EDIT_TABLE_DATA
                                           .cmdId(),
                                       _table.getIcon(),
                                       Support.getString(
                                           "TASK_TABLE_EXAMINE_EDIT_DATA")),
                               });
                break;

            case DEBUG:
                taskList = DatabaseTC.getDebugTaskList();
                break;

            default:
                throw new AssertionError("Unexpected mode: " +
                                         ModeManager.getMode());
        }

        // The expansion indexes 0, 1 and 2 follow the order of the task lists returned below.
        taskList.setExpanded(getTaskListExpansionState(0));

        // The order here must match the expansion indexes used above: 0 for the mode list, 1 for
        // connected databases, 2 for the other tasks.
        return new SCTaskList[]
        {
            taskList,
            Support.getConnectedDatabasesTaskList(
                getTaskListExpansionState(1), _database),
            Support.getOtherTaskList(
                getTaskListExpansionState(2),
                new SQLAnyTaskItem(
                	SAPluginCommand.WORK_WITH_ANOTHER_TABLE.cmdId(),
                	SAUtils.getTaskIcon("table"),
                	Support.getString("TASK_WORK_WITH_TABLE")),
                _database,
                new SQLAnyTaskItem(
                	SAPluginCommand.HELP_ON_TABLES.cmdId(),
                    SAUtils.getMiscIcon("help16"),
                    Support.getString("TASK_HELP_ON_TABLES")))
        };
    }


    /**
     * Gets the large image for this container and its contents.
     *
     * @return   the large image for this container and its contents.
     */
    @Override
    public Icon getLargeImage()
    {
        // A duplicate made by _getDuplicateItem has no table set container, so the null check is
        // needed before testing for a user folder.
        if (_tableSetTC != null && _tableSetTC.isUserFolder())
            return _table.getLargeShortcutIcon();
        return _table.getLargeIcon();
    }


    /**
     * Gets the comparable representation of data for a particular column.
     *
     * @param   column  the column for which to get the comparable data.
     *
     * @return  the comparable representation of the data, or null.
     */
    public Comparable getComparable(int column)
    {
        // Shared with the table list items, so sorting a table row compares the same values
        // whether it is shown as a container or as an item.
        return _getComparable(_table, column);
    }


    /**
     * Deletes items associated with this container.
     *
     * @param    frame  the calling frame.
     * @param    list   the list of items.
     * @param    ask    true if the user should be asked first, or false
     *                  if the items should be deleted without asking.
     */
    public void deleteItems(JFrame frame, ArrayList list, boolean ask)
    {
        _deleteItems(frame, list, ask, _tableSetTC);
    }


    /**
     * Determines if a particular object can be pasted into this container.
     *
     * @param    item  the object being pasted.
     * @param    move  true if the paste operation is a move.
     *
     * @return   true if the particular object can be pasted into this
     *           container, false otherwise.
     */
    public boolean isPastable(Object item, boolean move)
    {
        // The move flag is ignored; moving and copying accept the same items.
        return _isPastable(_table, item);
    }


    /**
     * Called by other containers when pasting items.
     *
     * @param   frame        the JFrame that is parent to this container.
     * @param   item         the object being pasted.
     * @param   flags        currently unused.
     * @param   command      currently unused.
     * @param   outParm      receives the new column or check constraint.
     *
     * @return  True if pasting was successful or false otherwise.
     */
    public boolean pasteItem(JFrame frame, Object item, int flags,
        int command, OutputParm<SQLAnySemanticObject> outParm)
    {
        // Flags and command are not passed on. Only the pasted item's type decides what happens.
        return _pasteItem(this, _table, frame, item, outParm);
    }


    //-------------------------------------------------------------------
    //                             Methods
    // implemented by or needed by SCItem
    //-------------------------------------------------------------------

    /**
     * Gets the image for this container.
     *
     * @param   large  true if a large image is required or false if a
     *                 small image is required.
     * @return  the image for this container.
     */
    public Icon getImage(boolean large)
    {
        // Tables inside a user folder show the shortcut icon. The null check covers duplicates
        // that have no table set container.
        if (_tableSetTC != null && _tableSetTC.isUserFolder())
            return _table.getShortcutIcon();
        return _table.getIcon();
    }


    /**
     * Gets the type of item that this container represents.
     *
     * @return  the type of item that this container represents.
     */
    @Override
    public String getSCItemType()
    {
        return _table.getDisplayType();
    }


    /**
     * Gets the display name for a particular column.
     *
     * @param    column  the column for which to get the display name.
     *
     * @return   the display name corresponding to the specified column.
     */
    @Override
    public String getDisplayName(int column)
    {
        return _getDisplayName(_table, column);
    }


    /**
     * Returns the context menu for this item.  The caller should not
     * modify the returned context menu.
     *
     * @param selectsContents True if the contents of this panel
     *                        should be selected.
     * @param items The list of items to perform the menu opertion on.
     *        May be null.
     *
     * @return The context menu for the item.
     */
    @Override
    public SCMenu getContextMenu(boolean selectsContents,
        Enumeration items)
    {
        return _getContextMenu(this, _table, selectsContents, items);
    }


    /**
     * Return bit mask of tool bar buttons to be enabled.
     *
     * @return The bit mask of buttons to enable.
     */
    public int getEnabledViewerToolBarButtons(Enumeration items)
    {
        return _getEnabledViewerToolBarButtons(this, _table, items);
    }


    /**
     * Called during a drag-and-drop operation.  This method determines
     * if the drop on this object is acceptable.
     *
     * @param    flags            the drop flags.
     * @param    flavors          the types of data being dropped.
     * @param    sourceItems      the items being dropped.
     *
     * @return   the drop result flags, or 0 if the drop is not acceptable.
     */
    public int queryDropItems(int flags, DataFlavor[] flavors,
        Enumeration sourceItems)
    {
        return _queryDropItems(this, flavors, sourceItems);
    }


    /**
     * Determine if the command can be batched.
     *
     * @param    cmdID  the command ID to check.
     *
     * @return   true if the command is okay to batch.
     */
    @Override
    public boolean isOkToBatch(int cmdID)
    {
        return _isOkToBatch(cmdID);
    }


    /**
     * Gets the item to use when opening a query using a "duplicate item".
     *
     * @return  the duplicate item to use when opening queries.
     */
    public SCItem4 getDuplicateItem()
    {
        return _getDuplicateItem(_table);
    }


    /**
     * Checks if the given command number should be processed by onCommand or
     * not.
     *
     * @param frame The frame associated with this item.
     * @param cmdID The command number.
     * @param items A list of all the items currently selected.
     * @param modifiers Command specific data.
     *
     * @return true if the command should be processed or false if it
     *         shouldn't.
     */
    @Override
    public boolean onCommandNotification(JFrame frame, int cmdID,
        Enumeration items, int modifiers)
    {
        return _onCommandNotification(frame, cmdID, items);
    }


    /**
     * Handle the command ID (if necessary).
     *
     * @param    frame    the JFrame that is parent to this container.
     * @param    cmdID    the ID of the command received.
     * @param    items    the list of items (may be null), or the item that
     *                    was clicked over.
     * @param    modifiers command ID-specific data.
     */
    @Override
    public void onCommand(JFrame frame, int cmdID, Enumeration items,
        int modifiers)
    {
        _onCommand(this, _table, frame, cmdID, items, modifiers);
    }


    /**
     * Releases the resources associated with the container.
     */
    @Override
    public void releaseResources()
    {
        // Unlike close, this also drops the table, the set container and the database.
        _releasePanels();
        _tableSetTC = null;
        _table = null;
        _database = null;

        super.releaseResources();
    }

    /**
     * Gets the SCSearchOption that are to be associated with
     * this item.
     *
     * @return  the SCSearchOption that are to be associated with
     *          this item.
     */
    public SCSearchOption[] getSCSearchOptions()
    {
        return SQLAnySupport.loadSearchOptions(getSCProfile(),
            ProviderTC.SEARCH_OPTIONS_SQL);
    }


    /**
     * Destroys the panels and releases the data collectors; the getters
     * build new ones when asked again.
     */
    protected void _releasePanels()
    {
        // Each panel and collector is destroyed or released before its field is cleared. Clearing
        // the field alone would leave the old object holding its resources.
        if (_tableEditorPanel != null) _tableEditorPanel.destroy ();
        if (_permEditorPanel != null) _permEditorPanel.destroy ();
        if (_resultSetPanel != null) _resultSetPanel.destroy();
        if (_constraintSetDC != null) _constraintSetDC.releaseResources ();
        if (_referencingConstraintSetDC != null) _referencingConstraintSetDC.releaseResources ();
        if (_indexSetDC != null) _indexSetDC.releaseResources ();
        if (_textIndexSetDC != null) _textIndexSetDC.releaseResources ();
        if (_triggerSetDC != null) _triggerSetDC.releaseResources ();
        if (_dependentViewSetDC != null) _dependentViewSetDC.releaseResources ();

        // Nulling the fields lets the lazy getters build new instances the next time they are
        // called.
        _tableEditorPanel = null;
        _permEditorPanel = null;
        _resultSetPanel = null;
        _constraintSetDC = null;
        _referencingConstraintSetDC = null;
        _indexSetDC = null;
        _textIndexSetDC = null;
        _triggerSetDC = null;
        _dependentViewSetDC = null;
    }


    /**
     * Gets the comparable representation of data for a particular column.
     *
     * @param    table   the table for which to get comparable data.
     * @param    column  the column for which to get the comparable data.
     *
     * @return   the comparable data for the specified column, or null.
     */
    static Comparable _getComparable(SATable table, int column)
    {
        switch (column) {
            // Only the percent free and the approximate row count have comparable values. Every
            // other column returns null and so compares by display name.
            case TableSetTC.COL_PCTFREE:
                // Both values are returned as the table provides them. Any null handling is left
                // to the sorter.
                return table.getPercentFree();
            case TableSetTC.COL_APPROX_ROW_COUNT:
                return table.getApproxRowCount();
            default:
                return null;
        }
    }


    /**
     * Gets the display name for a particular column.
     *
     * @param    table   the table for which to get display name data.
     * @param    column  the column for which to get the display name.
     *
     * @return   the display name corresponding to the specified column.
     */
    protected static String _getDisplayName(SATable table, int column)
    {
        switch (column) {
            // Column numbers here are the table-list columns of TableSetTC and TableSetDC, not the
            // COL_* constants of this class. Any index not listed returns null.
            case 0:
                return table.getDisplayName ();
            case TableSetTC.COL_NAME:
                return table.getName ();
            case TableSetTC.COL_TABLE_ID:
                return String.valueOf(table.getTableId ());
            case TableSetTC.COL_OBJECT_ID:
                return String.valueOf(table.getObjectId ());
            case TableSetTC.COL_OWNER:
                return table.getOwner ();
            case TableSetTC.COL_OWNER_ID:
                return String.valueOf(table.getOwnerId ());
            case TableSetTC.COL_TYPE:
                return table.getDisplayType ();
            case TableSetTC.COL_DBSPACE:
                return table.getDbspace ();
            case TableSetTC.COL_COMMIT_ACTION:
                return SATable.CommitAction.getLocalizedName(table.getCommitAction ());
            case TableSetTC.COL_SHARED:
                // These flags are nullable. Null gives an empty cell instead of a Yes or No
                // string.
                return table.isShared () == null ? null : Support.getYesNoString(table.isShared ());
            case TableSetTC.COL_REMOTE_LOCATION:
                return table.getRemoteLocation ();
            case TableSetTC.COL_DIRECTORY_SERVER:
                return table.getDirectoryServerName ();
            case TableSetTC.COL_SUBDIRECTORY:
                return table.getSubDirectoryName ();
            case TableSetTC.COL_SCHEMA_CHANGE_ACTIVE:
                return table.isSchemaChangeActive () == null ? null : Support.getYesNoString(table.isSchemaChangeActive ());
            case TableSetTC.COL_ENCRYPTED:
                return table.isEncrypted () == null ? null : Support.getYesNoString(table.isEncrypted ());
            case TableSetTC.COL_PCTFREE:
                // The numbers are formatted for display here. Sorting uses the raw values from
                // _getComparable.
                return SQLAnyUtils.formatLong(table.getPercentFree ());
            case TableSetTC.COL_APPROX_ROW_COUNT:
                return SQLAnyUtils.formatBigDecimal(table.getApproxRowCount ());
            case TableSetTC.COL_COMMENT:
                return SQLAnyUtils.compressWhitespace(table.getComment ());
            default:
                return null;
        }
    }


    /**
     * Returns the context menu for the specified item.  The caller should not
     * modify the returned context menu.
     *
     * @param item The TableTC or TableI the menu is for.
     * @param table The table.
     * @param selectsContents True if the contents of this panel
     *                        should be selected.
     * @param items The list of items to perform the menu opertion on.
     *        May be null.
     *
     * @return The context menu for the item.
     */
    protected static SCMenu _getContextMenu(SQLAnyBaseItem item, SATable table,
        boolean selectsContents, Enumeration items)
    {
        SQLAnyMenu  menu;
        TableTC     tableTC;
        boolean     locallySelected,
                    plainUserFolder,
                    isSystemTable,
                    isProxy,
                    isRoleBasedDatabase;

        menu            = new SQLAnyMenu();
        // Only a TableTC counts as locally selected. Any other item, such as a row in a table
        // list, gets Go To Table and none of the tab-specific entries.
        tableTC         = item instanceof TableTC
                          ? (TableTC)item
                          : null;
        locallySelected = (tableTC != null);
        // Remove from folder is offered only when the container sits in a plain user folder.
        plainUserFolder = locallySelected
                          && tableTC.getTableSetTC().isPlainUserFolder();
        isSystemTable       = table.isSystemTable();
        isProxy             = table.isProxy();
        // Role-based security controls both the Show Inherited entry here and the hint text of the
        // new permissions menu item.
        isRoleBasedDatabase = table.getDatabase().isRoleBasedSecurityAvailable();

        // If the data tab is on top for this container, show the menu
        // items of the result set panel first.
        if (locallySelected && SAResultSetPanel.isDataDetailsTabSelected()) {
            // The data tab's own entries come first and are followed by a divider.
            for (SQLAnyMenuItem detailsItem :
                (List<SQLAnyMenuItem>)(tableTC.getResultSetPanel().getViewerMenuItems()))
                menu.addItem(detailsItem);
            menu.addItem(new SQLAnyMenuItem());
        }

        // Save and revert entries appear only when this container itself is the selection and not
        // its contents. The columns tab saves the table editor, the permissions tab the
        // permissions.
        if (locallySelected && !selectsContents) {

            // Save and revert for columns appear only when the table editor can be edited.
            if (TableEditorPanel.isColumnDetailsTabSelected()
                && tableTC.getTableEditorPanel().getTableEditor().isEditable()) {

                menu.addItem(
                    new SQLAnyMenuItem(
                        SAPluginCommand.TABLEEDIT_SAVE.cmdId(),
                        Support.ICON_SAVE_TO_DB,
                        Support.getString("TABLE_CTXT_MENU_SAVE"),
                        Support.getString("TABLEEDIT_CTXT_MHNT_SAVE"),
                        KeyStroke.getKeyStroke(KeyEvent.VK_S,
                            Toolkit.getDefaultToolkit()
                            .getMenuShortcutKeyMask())));

                menu.addItem(
                    new SQLAnyMenuItem(
                        SAPluginCommand.TABLEEDIT_REVERT.cmdId(),
                        Support.getString("TABLE_CTXT_MENU_REVERT"),
                        Support.getString("TABLEEDIT_CTXT_MHNT_REVERT")));
                menu.addItem(new SQLAnyMenuItem());

            } else if (PermEditorPanel.isObjectPermissionsTabSelected()) {

                // Save.
                menu.addItem(
                    new SQLAnyMenuItem(
                        SAPluginCommand.PERMEDIT_SAVE.cmdId(),
                        Support.ICON_SAVE_TO_DB,
                        Support.getString("TABLE_CTXT_MENU_SAVE"),
                        Support.getString("PERMEDIT_CTXT_MHNT_SAVE"),
                        KeyStroke.getKeyStroke(KeyEvent.VK_S,
                            Toolkit.getDefaultToolkit()
                            .getMenuShortcutKeyMask())));

                // Revert.
                menu.addItem(
                    new SQLAnyMenuItem(
                        SAPluginCommand.PERMEDIT_REVERT.cmdId(),
                        Support.getString("TABLE_CTXT_MENU_REVERT"),
                        Support.getString("PERMEDIT_CTXT_MHNT_REVERT")));

                menu.addItem(new SQLAnyMenuItem());

                // Show Inherited, only on databases with role-based security.
                SQLAnyMenuItem showInh =
                    new SQLAnyMenuItem(4,
                        SAPluginCommand.PERMEDIT_SHOW_INHERITED.cmdId(),
                        Support.getString("TABLE_CTXT_MENU_SHOW_INHERITED"),
                        Support.getString("PERMEDIT_CTXT_MHNT_SHOW_INHERITED"));
                // On a database without role-based security the entry is shown unchecked and
                // disabled, whatever the stored setting is.
                showInh.setSelected(isRoleBasedDatabase
                                    ?
                                    PermEditorPanel.isShowingInherited()
                                    : false);
                showInh.setEnabled(isRoleBasedDatabase);
                menu.addItem(showInh);

                // Show Description.
                SQLAnyMenuItem showDescr =
                    new SQLAnyMenuItem(4,
                        SAPluginCommand.PERMEDIT_SHOW_DESCRIPTION.cmdId(),
                        Support.getString("TABLE_CTXT_MENU_SHOW_DESCRIPTION"),
                        Support.getString("PERMEDIT_CTXT_MHNT_SHOW_DESCRIPTION"));
                showDescr.setSelected(
                    PermEditorPanel.isShowingDescription());
                menu.addItem(showDescr);

                menu.addItem(new SQLAnyMenuItem());
            }
        }

        // Go to table.

        if (!locallySelected) {

            // Go To Table uses the menu shortcut key with G and is offered only outside the
            // table's own container.
            menu.addItem(
                new SQLAnyMenuItem(
                    SAPluginCommand.GO_TO_TABLE.cmdId(),
                    Support.getString("TABLE_CTXT_MENU_GO_TO_TABLE"),
                    Support.getString("TABLE_CTXT_MHNT_GO_TO_TABLE"),
                    KeyStroke.getKeyStroke(KeyEvent.VK_G,
                                           Toolkit.getDefaultToolkit()
                                                  .getMenuShortcutKeyMask())));
            menu.addItem(new SQLAnyMenuItem());
        }

        // View Data in ISQL.

        menu.addItem(
            new SQLAnyMenuItem(
                SAPluginCommand.TABLE_VIEW_DATA_IN_ISQL.cmdId(),
                Support.ICON_ISQL,
                Support.getString("TABLE_CTXT_MENU_VIEW_DATA_IN_ISQL"),
                Support.getString("MHNT_VIEW_DATA_IN_ISQL"),
                null,
                table.isLoaded()));

        // Unload.

        menu.addItem(
            new SQLAnyMenuItem(
                SAPluginCommand.TABLE_UNLOAD_DATA.cmdId(),
                null,
                Support.getString("TABLE_CTXT_MENE_UNLOAD_DATA"),
                Support.getString("TABLE_CTXT_MHNT_UNLOAD_DATA"),
                null,
                table.isLoaded() && !isProxy));

        menu.addItem(new SQLAnyMenuItem());

        // Validate.

        menu.addItem(
            new SQLAnyMenuItem(
                SAPluginCommand.TABLE_VALIDATE.cmdId(),
                null,
                Support.getString("TABLE_CTXT_MENU_VALIDATE"),
                Support.getString("MHNT_VALIDATE"),
                null,
                table.isLoaded() && !isProxy));

        menu.addItem(new SQLAnyMenuItem());

        // Set Primary Key, only for the table's own container: the wizard edits its table editor.

        if (locallySelected)
            menu.addItem(
                new SQLAnyMenuItem(
                    SAPluginCommand.TABLE_SET_PKEY.cmdId(),
                    SAUtils.getIcon("pkey", false),
                    Support.getString("TABLE_CTXT_MENE_SET_PRIMARY_KEY"),
                    Support.getString("TABLE_CTXT_MHNT_SET_PRIMARY_KEY"),
                    null,
                    !isSystemTable && !isProxy));

        // Set Clustered Index.

        menu.addItem(
            new SQLAnyMenuItem(
                SAPluginCommand.TABLE_SET_CLUSTERED_INDEX.cmdId(),
                SAUtils.getIcon("index", false),
                Support.getString("TABLE_CTXT_MENE_SET_CLUSTERED_INDEX"),
                Support.getString("TABLE_CTXT_MHNT_SET_CLUSTERED_INDEX"),
                null,
                table.isLoaded() && !isSystemTable && !isProxy));

        // Change Owner.

        menu.addItem(
            new SQLAnyMenuItem(
                SAPluginCommand.TABLE_CHANGE_OWNER.cmdId(),
                null,
                Support.getString("TABLE_CTXT_MENE_CHANGE_OWNER"),
                Support.getString("TABLE_CTXT_MHNT_CHANGE_OWNER"),
                null,
                table.isLoaded() && !isSystemTable));

        menu.addItem(new SQLAnyMenuItem());

        // New Folder from selection.

        menu.addItem(
            new SQLAnyMenuItem(
                SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION.cmdId(),
                Support.getString("TABLE_CTXT_MENE_NEW_FOLDER_FROM_SELECTION"),
                Support.getString("MHNT_NEW_FOLDER_FROM_SELECTION")));

        // Add to folder.

        menu.addItem(
            new SQLAnyMenuItem(
                SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(),
                Support.getString("TABLE_CTXT_MENE_ADD_TO_FOLDER"),
                Support.getString("MHNT_ADD_TO_FOLDER")));

        // Remove from folder.

        if (plainUserFolder)
            menu.addItem(
                new SQLAnyMenuItem(
                    SAPluginCommand.FOLDER_REMOVE_FROM_FOLDER.cmdId(),
                    Support.getString("TABLE_CTXT_MENU_REMOVE_FROM_FOLDER"),
                    Support.getString("MHNT_REMOVE_FROM_FOLDER")));
        menu.addItem(new SQLAnyMenuItem());

        // Cut.

        menu.addItem(
            new SQLAnyMenuItem(
                101,
                Support.ICON_CUT,
                Support.getString("TABLE_CTXT_MENU_CUT"),
                Support.getString("MHNT_CUT"),
                null,
                !isSystemTable));

        // Copy.

        menu.addItem(
            new SQLAnyMenuItem(
                102,
                Support.ICON_COPY,
                Support.getString("TABLE_CTXT_MENU_COPY"),
                Support.getString("MHNT_COPY")));

        // Delete.

        menu.addItem(
            new SQLAnyMenuItem(
                106,
                Support.ICON_DELETE,
                Support.getString("TABLE_CTXT_MENU_DELETE"),
                Support.getString("MHNT_DELETE"),
                null,
                !isSystemTable));
        menu.addItem(new SQLAnyMenuItem());

        // Paste.

        menu.addItem(
            new SQLAnyMenuItem(
                103,
                Support.ICON_PASTE,
                Support.getString("TABLE_CTXT_MENU_PASTE"),
                Support.getString("MHNT_PASTE"),
                null,
                (item.arePastable(items, PASTABLE_CLASS_NAMES, false)
                 && !isSystemTable)));
        menu.addItem(new SQLAnyMenuItem());

        // Properties.

        menu.addItem(
            new SQLAnyMenuItem(
                107,
                Support.ICON_PROPERTIES,
                Support.getString("TABLE_CTXT_MENU_PROPERTIES"),
                Support.getString("MHNT_PROPERTIES")));

        return menu;
    }


    /**
     * Return bit mask of tool bar buttons to be enabled.
     *
     * @return The bit mask of buttons to enable.
     */
    protected static int _getEnabledViewerToolBarButtons(
        SQLAnyBaseItem item, SATable table, Enumeration items)
    {
        int mask;

        // Copy and properties for every table; cut and delete only for tables that are not system
        // tables. The paste bit is added last by addPasteToMask.
        mask = 72;

        if (!table.isSystemTable())
            mask |= 0x24;

        // The paste bit is added by the item, based on whether the selected items are among
        // PASTABLE_CLASS_NAMES.
        return item.addPasteToMask(mask, items, PASTABLE_CLASS_NAMES);
    }


    /**
     * Called during a drag-and-drop operation.  This method determines
     * if the drop on this object is acceptable.
     *
     * @param    item             the item being dropped onto.
     * @param    flavors          the types of data being dropped.
     * @param    sourceItems      the items being dropped.
     *
     * @return   the drop result flags, or 0 if the drop is not acceptable.
     */
    protected static int _queryDropItems(SQLAnyBaseItem item,
        DataFlavor[] flavors, Enumeration sourceItems)
    {
        // A pastable drop returns 1073741824, which is 0x40000000 (bit 30 alone); anything else
        // returns 0, which callers read as "drop refused".
        return (item.arePastable(sourceItems, PASTABLE_CLASS_NAMES, false)
                ?
                 1073741824
                 : 0);
    }


    /**
     * Determine if the command can be batched.  Batching the command means
     * we can invoke the command even if the user chooses multiple
     * items.
     *
     * @param    cmdID  the command ID to check.
     *
     * @return   true if the command is okay to batch.
     */
    protected static boolean _isOkToBatch(int cmdID)
    {
        // Only the commands listed here run on a multi-item selection. Every other command,
        // including properties and validate, is refused when more than one item is chosen.
        switch (SAPluginCommand.decode(cmdID)) {

            case TABLE_UNLOAD_DATA:
            case FOLDER_NEW_FOLDER_FROM_SELECTION:
            case FOLDER_ADD_TO_FOLDER:
            case FOLDER_REMOVE_FROM_FOLDER:
            case CUT:
            case COPY:
            case DELETE:
                return true;

            default:
                return false;
        }
    }


    /**
     * Gets the item to use when copying the table.
     *
     * @param    table  the item to be duplicated.
     *
     * @return  the duplicate item.
     */
    protected static SCItem4 _getDuplicateItem(SATable table)
    {
        try {

            // The duplicate gets no table set container. On failure the error is shown and null
            // is returned.
            return new TableTC(null, table.duplicate());
        }

        catch (SAException exc) {
            Support.handleSAException(exc);
        }

        return null;
    }


    /**
     * Checks if the given command number should be processed by onCommand or
     * not.
     *
     * @param frame The frame associated with this item.
     * @param cmdID The command number.
     * @param items A list of all the items currently selected.
     *
     * @return true if the command should be processed or false if it
     *         shouldn't.
     */
    protected static boolean _onCommandNotification(JFrame frame, int cmdID,
        Enumeration items)
    {
        // The following commands should be processed
        // regardless.
        if (cmdID == -1)
            return true;

        // If there are any items that don't have the privileges to
        // perform the specified action, then we shall not perform the
        // action.  We'll message it too.
        return SAPluginCommand.decode(cmdID).reportInsufficientPrivileges(
            frame, items);
    }


    /**
     * Handles the command ID (if necessary).
     *
     * @param    item     the item to be used as the context menu for the
     *                    command.
     * @param    table    the table to which to apply command.
     * @param    frame    the JFrame that is this container's top-level parent.
     * @param    cmdId    the ID of the command received.
     * @param    items    the list of items (may be empty), or the item that
     *                    was clicked over.
     * @param    cmdData  command ID-specific data.
     */
    protected static void _onCommand(SQLAnyBaseItem item, SATable table,
        JFrame frame, int cmdId, Enumeration items, int cmdData)
    {
        DatabaseTC ancestorTC;
        TableTC    tableTC;

        // Nothing to do for this command.
        if (cmdId == -1)
            return;

        // ancestorTC is used by the folder, go-to and work-with commands and by the default
        // branch.
        ancestorTC = (DatabaseTC)(item.getAncestor(DatabaseTC.class));
        // tableTC is non-null only when the command came from the table's own container.
        tableTC    = (item instanceof TableTC)
                     ? (TableTC)item
                     : null;

        switch (SAPluginCommand.decode(cmdId)) {

            case TABLE_VIEW_DATA_IN_ISQL:
                // Commands that open a dialog or another tool first offer to save edits on the
                // current tab. A cancel ends the command with no effect.
                if (!_promptToSave(item))
                    return;
                Support.openISQL(frame, table.getDatabase().getConnectionInfo(),
                                 table.getSelectStatement(), true, (byte) 0);
                break;

            case TABLE_UNLOAD_DATA:
                if (!_promptToSave(item))
                    return;
                TableUnloadDataDialog.showDialog(
                                          frame,
                                          item.getBatchList(
                                              SAPluginCommand
                                                  .TABLE_UNLOAD_DATA.cmdId(),
                                              items));
                break;

            case TABLE_VALIDATE:
                if (!_promptToSave(item))
                    return;
                _validate(frame, table);
                break;

            case TABLE_SET_PKEY:
                if (!_promptToSave(item))
                    return;
                PrimaryKeyWizard.showDialog(frame, tableTC);
                break;

            case TABLE_SET_CLUSTERED_INDEX:
                if (!_promptToSave(item))
                    return;
                TableSetClusteredIndexDialog.showDialog(frame, table);
                break;

            case TABLE_CHANGE_OWNER:
                if (!_promptToSave(item))
                    return;
                // Result panels are reopened only when the dialog reports that the owner was
                // changed.
                if (TableChangeOwnerDialog.showDialog(frame, table))
                    reopenQueryForResultSetPanel(table);
                break;

            case FOLDER_NEW_FOLDER_FROM_SELECTION:
                if (!_promptToSave(item))
                    return;
                FolderNewFromSelectionDialog.showDialog(
                                                 frame,
                                                 ancestorTC,
                                                 Folder.ObjectType.TABLE,
                                                 item.getBatchList(
                                                     SAPluginCommand
                                                         .FOLDER_NEW_FOLDER_FROM_SELECTION
                                                         .cmdId(),
                                                     items));
                break;

            case FOLDER_ADD_TO_FOLDER:
                if (!_promptToSave(item))
                    return;
                FolderAddToFolderDialog.showDialog(
                                                 frame,
                                                 ancestorTC,
                                                 Folder.ObjectType.TABLE,
                                                 item.getBatchList(
                                                     SAPluginCommand
                                                         .FOLDER_ADD_TO_FOLDER
                                                         .cmdId(),
                                                     items));
                break;

            case FOLDER_REMOVE_FROM_FOLDER:
                // Removing from a folder drops only the shortcut, so no save prompt is shown.
                tableTC.getTableSetTC().removeObjects(items);
                break;

            case CUT:
                // Cut, copy, delete and paste go straight to the item without a save prompt.
                item.cutItems(frame, items,
                                   Support.getString(
                                       "TABLE_WARN_OBJECTS_NOT_COPIED"));
                break;

            case COPY:
                item.copyItems(frame, items);
                break;

            case DELETE:
                item.deleteItems(frame, items);
                break;

            case NEW_TABLE:
                if (!_promptToSave(item))
                    return;
                TableWizard.showDialog(frame, tableTC.getTableSetTC(), false);
                break;

            case NEW_GBLTEMP:
                if (!_promptToSave(item))
                    return;
                TableWizard.showDialog(frame, tableTC.getTableSetTC(), true);
                break;

            case NEW_COLUMN:
            case TABLEEDIT_SAVE:
            case TABLEEDIT_REVERT:

                // Dispatch table editor commands to the table editor
                tableTC.getTableEditorPanel().getTableEditorItem().onCommand(
                    frame, cmdId, items, cmdData);
                break;

            case NEW_PERMS:
            case PERMEDIT_SAVE:
            case PERMEDIT_REVERT:
            case PERMEDIT_SHOW_INHERITED:
            case PERMEDIT_SHOW_DESCRIPTION:

                // Dispatch permissions command to the permission editor
                tableTC.getPermEditorPanel().getPermEditorItem().onCommand(
                    frame, cmdId, items, cmdData);
                break;

            case DATA_ADD_ROW:
            case DATA_EDIT_ROW:
            case DATA_DELETE_ROW:
            case DATA_UPDATE_ROW:
            case DATA_CANCEL_ROW:

                // Dispatch row commands to the data tab
                tableTC.getResultSetPanel().onCommand(cmdId, cmdData);
                break;

            case GO_TO_TABLE:
                ancestorTC.goToTreeContainer(Filters.ObjectType.TABLE,
                                             table.getDisplayName());
                break;

            case PASTE:
            case PASTE_MOVE:
            case PASTE_LINK:
                item.pasteItems(frame, items, PASTABLE_CLASS_NAMES,
                                              cmdId, cmdData, null);
                break;

            case OPEN:
            case PROPERTIES:
                if (!_promptToSave(item))
                    return;
                TableProperties.showDialog(frame, table, tableTC);
                break;

            case EXAMINE_EDIT_TABLE_DATA:
                // The data tab is found by its localized title, so the TABP_DATA text must match
                // the title the result set panel shows.
                Support.setSelectedDetailsTab(
                            Support.getString("TABP_DATA"));
                break;

            case WORK_WITH_ANOTHER_TABLE:
                ancestorTC.getTableSetTC().select();
                break;

            case HELP_ON_TABLES:
                Support.showHelpIndex("HELP_SA_TABLE_TASK", frame);
                break;

            case TASK_LIST_EXPANDED:
            case TASK_LIST_COLLAPSED:
                // Only containers store task list expansion state; other items ignore these
                // commands.
                if (item instanceof SQLAnyBaseContainer)
                    ((SQLAnyBaseContainer)item).updateTaskListExpansionStates(cmdId, cmdData);
                break;

            default:
                // Any command not handled here is passed up to the database container.
                ancestorTC.onCommand(frame, cmdId, items, cmdData);
                break;
        }
    }


    /**
     * Prompts to save the currently-edited item (if currently editing it),
     * and returns true if it is okay to continue (did not get canceled).
     *
     * @param    item  the calling item.
     *
     * @return    true if it is okay to continue (operation was not canceled).
     */
    protected static boolean _promptToSave(SQLAnyBaseItem item)
    {
        TableTC tableTC;

        // Items other than a TableTC have no editors of their own, so there is nothing to save.
        if (!(item instanceof TableTC))
            return true;
        tableTC = (TableTC)item;

        // The table editor is asked only if it already exists. Asking it does not create one.
        if (TableEditorPanel.isColumnDetailsTabSelected()
            && tableTC._tableEditorPanel != null
            && !tableTC._tableEditorPanel.onKillActiveNotification())
            return false;

        // On the permissions tab, the panel is created if needed before it is asked.
        if (PermEditorPanel.isObjectPermissionsTabSelected()
            && !tableTC.getPermEditorPanel().promptToSave())
            return false;

        return true;
    }


    /**
     * Validates the table.
     *
     * @param    window  the calling window.
     * @param    table   the table to validate.
     */
    protected static void _validate(final Window window, final SATable table)
    {
        boolean  success;

        // Validation runs as a cancelable task. The success message is shown only if the task
        // completed without error or cancellation.
        success = CancelableTaskRunner.runTask(
            window,
            MessageText.format(Support.getString("TABLE_WINT_VALIDATING_TABLE"),
                               new Object[]{table.getDisplayName()}),
            Support.getString("LBLE_VALIDATING"),
            new CancelableDatabaseTask(table, true) {
                @Override
                public void run() throws SAException {
                    table.validate();
                }
        });
        // The confirmation is shown only if the task finished without an error or a cancel.
        if (success)
            Support.showInfo(window,
                 MessageText.format(Support.getString(
                 "TABLE_INFO_VALIDATE_SUCCESS"),
                 new Object[]{table.getDisplayName()}));
    }


    /**
     * Deletes the selected tables if the user agrees.  Handles both objects
     * in table set containers, and folders (in which case only the shortcut
     * is deleted).
     *
     * @param    frame       the parent frame.
     * @param    itemList    the list of objects to delete.
     * @param    ask         true if we should ask before deleting or false if
     *                       we shouldn't ask.
     * @param    tableSetTC  the table set tree container that manages the
     *                       tables to delete, or null for table items of a
     *                       details list, which are never in a folder.
     */
    protected static void _deleteItems(JFrame frame, List itemList, boolean ask,
        TableSetTC tableSetTC)
    {
        OutputParm<Boolean> deleteShortcutsOnly;

        // The default is FALSE, so when ask is false no dialog is shown and the tables themselves
        // are deleted.
        deleteShortcutsOnly = new OutputParm<Boolean>(Boolean.FALSE);

        // Show a dialog, which allows the user to either
        // choose both shortcut(s) and the underlying objects, or
        // just the shortcut(s) only (in the case of a folder).
        if (ask
            && !FolderDeleteItemsDialog.showDialog(
                    frame, itemList, deleteShortcutsOnly))
            return;

        // Only the shortcuts are removed here. The tables stay in the database.
        if (deleteShortcutsOnly.value.booleanValue() && tableSetTC != null) {

            tableSetTC.removeObjects(SQLAnyUtils.enumeration(itemList));

        } else {
            try {
                // Deletion stops at the first failure. Tables deleted before it stay deleted, and
                // the rest are not tried.
                for (SQLAnyBaseItem item : (List<SQLAnyBaseItem>)itemList)
                       ((SATable)(item.getSemanticObject())).delete();
            } catch (SAException exc) {
                Support.handleSAException(frame, exc);
            }
        }
    }


    /**
     * Determines if a particular object can be pasted into this table.
     *
     * @param    table  the table pasted into.
     * @param    item   the object being pasted.
     *
     * @return   true if the particular object can be pasted into this
     *           table, false otherwise.
     */
    protected static boolean _isPastable(SATable table, Object item)
    {
        SAUser user;

        // Columns and check constraints can be pasted into tables that are created and not system
        // or proxy tables.
        if (item instanceof ColumnI || item instanceof CheckConstraintI)
            return table.isLoaded() && !table.isSystemTable() && !table.isProxy();

        // Any class other than the five listed throws an AssertionError instead of returning
        // false.
        if (!(item instanceof UserRoleTC)
            && !(item instanceof UserGroupTC)
            && !(item instanceof MembershipI))
            throw new AssertionError("Unexpected item class: "
                                     + item.getClass().getName());

        // Only users that can receive permissions are pastable.
        user = (SAUser)(((SQLAnyBaseItem)item).getSemanticObject());

        // Users that cannot be granted permissions are not pastable, so the Paste entry and the
        // drop stay disabled for them.
        return user.isPermGranteeCandidate();
    }


    /**
     * Pastes the specified column, check constraint or user into the
     * specified table.
     *
     * @param    item       the item pasted into (a TableTC or a TableI).
     * @param    table      the table in which to paste.
     * @param    frame      the calling frame.
     * @param    pasted     the object being pasted.
     * @param    newObject  receives the new column or check constraint.
     *
     * @return   true if the paste was successful, or false if it was not.
     */
    protected static boolean _pasteItem(SQLAnyBaseItem item, SATable table,
        JFrame frame, Object pasted, OutputParm<SQLAnySemanticObject> newObject)
    {
        SADatabase         targetDatabase;
        SAUser             user;

        targetDatabase = table.getDatabase();

        // Columns and check constraints are copied through a duplicate dialog, which fills
        // newObject. No privilege check is made here for them.
        if (pasted instanceof ColumnI)
            return ColumnDuplicateDialog.showDialog(frame,
                ((ColumnI)pasted).getColumn(), table, newObject);

        if (pasted instanceof CheckConstraintI)
            return CheckConstraintDuplicateDialog.showDialog(frame,
                ((CheckConstraintI)pasted).getCheckConstraint(), table, newObject);

        if (!(pasted instanceof UserRoleTC)
            && !(pasted instanceof UserGroupTC)
            && !(pasted instanceof MembershipI))
            throw new AssertionError("Unexpected item class: "
                                     + pasted.getClass().getName());

        user = (SAUser)(((SQLAnyBaseItem)pasted).getSemanticObject());

        // Ensure that the user is not denied the use of the paste command.
        if (!SAPluginCommand.PASTE.reportInsufficientPrivileges(
                 frame, targetDatabase, null, user, table))
            return false;

        return _pasteUser(frame, targetDatabase, table, user);
    }


    /**
     * Grants permission on the specified table to the specified user,
     * after asking for confirmation.
     *
     * @param    frame             the calling frame.
     * @param    targetDatabase    the database containing the table.
     * @param    table             the table on which to grant permission.
     * @param    user              the user to whom to grant permission.
     *
     * @return   true if the paste was successful, or false if it was not.
     */
    protected static boolean _pasteUser(JFrame frame,
        SADatabase targetDatabase, SATable table, SAUser user)
    {
        SAUser.UserType        userType;
        String                 opKey;

        userType = user.getType();

        // Choose the question for the user type.
        switch (userType) {

            case USER:
                opKey = "TABLE_QUES_GRANT_PERMS_USER";
                break;

            case GROUP:
                opKey = "TABLE_QUES_GRANT_PERMS_GROUP";
                break;

            case PUBLISHER:
                opKey = "TABLE_QUES_GRANT_PERMS_PUBLISHER";
                break;

            case REMOTE:
                opKey = "TABLE_QUES_GRANT_PERMS_REMOTE";
                break;

            case CONSOLIDATED:
                opKey = "TABLE_QUES_GRANT_PERMS_CONSOLIDATED";
                break;

            case ROLE:
                opKey = "TABLE_QUES_GRANT_PERMS_ROLE";
                break;

            case USEREXTROLE:
                opKey = "TABLE_QUES_GRANT_PERMS_USEREXTROLE";
                break;

            case SYSROLE:
                opKey = "TABLE_QUES_GRANT_PERMS_SYSROLE";
                break;

            default:
                throw new AssertionError("Unexpected user type: "
                                         + userType);
        }

        // The user can suppress this confirmation, which is remembered in the profile under
        // "ConfirmGrantPermissions". Answering no returns false and grants nothing.
        if (!DoNotShowAgainDialog.showQuestionYesNoDialog(
                frame, MessageText.format(Support.getString(opKey),
                                          new Object[]{table.getDisplayName(),
                                                       user.getDisplayName()}),
                Support.getProfile(), "ConfirmGrantPermissions", true))
            return false;

        // Now grant the permission(s).
        try {
            // The permissions are created only after the user confirmed or had turned the question
            // off. An SAException is shown and returns false.
            new SAPerms(targetDatabase, table, user).create();
            return true;

        } catch (SAException exc) {
            Support.handleSAException(frame, exc);
            return false;
        }
    }


    /** The icon of the new column menu item and toolbar button. */
    protected static final Icon ICON_NEW_COLUMN =
        ImageUtils.addNewOverlay(SAUtils.getToolBarIcon("column"));
}
