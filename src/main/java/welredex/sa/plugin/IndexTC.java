/*
 * Shows one SQL Anywhere index as an expandable tree container, with its index columns as child
 * items, and supplies the icons, column headers, menus, toolbar, task lists and commands shown for
 * it. When the index is loaded, the constructor registers the column set of the indexed table or
 * materialized view as the semantic object set, so objectSetChanged can redisplay the matching
 * IndexColumnI when a column changes. open fills the children from the index's column set. Most
 * behaviour lives in static helpers (_getDisplayName, _getContextMenu, _onCommand and others) that
 * take the item and SAIndex as arguments, so non-container items such as IndexI can use them too;
 * a boolean constraint flag switches to constraint wording and dialogs. releaseResources nulls the
 * three references, and objectSetChanged checks areResourcesReleased before touching them.
 */
package welredex.sa.plugin;

import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.db.DBIndex;
import com.sybase.sqlanywhere.db.DBIndexColumn;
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
import welredex.sa.SAIndex;
import welredex.sa.SAIndexColumn;
import welredex.sa.SATable;
import welredex.sa.SAUtils;
import welredex.sa.SAView;
import welredex.sa.SAViewColumn;
import welredex.sa.plugin.dialogs.FolderAddToFolderDialog;
import welredex.sa.plugin.dialogs.FolderDeleteItemsDialog;
import welredex.sa.plugin.dialogs.FolderNewFromSelectionDialog;
import welredex.sa.plugin.properties.ForeignKeyProperties;
import welredex.sa.plugin.properties.IndexProperties;
import welredex.sa.plugin.properties.PrimaryKeyProperties;
import welredex.sa.plugin.properties.UniqueConstraintProperties;
import welredex.sa.plugin.wizards.IndexWizard;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * Index tree container.
 */
public class IndexTC extends SQLAnyBaseContainer
{
    //*********************************************************************
    //::  Column Constants
    //*********************************************************************

    protected static final int              COL_NAME = 1;
    /**
     * Header column ids run from 1 to 20 and are the keys given to SQLAnyHeader.getInstance in the
     * constructor. Ids 12 to 20 repeat the attributes of ids 1 and 4 to 11 under PRIMARY names;
     * sequence and order have no PRIMARY counterpart.
     */
    protected static final int              COL_SEQ = 2;
    protected static final int              COL_ORDER = 3;
    protected static final int              COL_COLUMN_ID = 4;
    protected static final int              COL_OBJECT_ID = 5;
    protected static final int              COL_DATA_TYPE = 6;
    protected static final int              COL_COMPRESSED = 7;
    protected static final int              COL_NULLS = 8;
    protected static final int              COL_UNIQUE = 9;
    protected static final int              COL_VALUE = 10;
    protected static final int              COL_COMMENT = 11;
    /**
     * PRIMARY ids are headers only here; open loads the primary table column only when the index
     * category is FOREIGN.
     */
    protected static final int              COL_PRIMARY_NAME = 12;
    protected static final int              COL_PRIMARY_COLUMN_ID = 13;
    protected static final int              COL_PRIMARY_OBJECT_ID = 14;
    protected static final int              COL_PRIMARY_DATA_TYPE = 15;
    protected static final int              COL_PRIMARY_COMPRESSED = 16;
    protected static final int              COL_PRIMARY_NULLS = 17;
    protected static final int              COL_PRIMARY_UNIQUE = 18;
    protected static final int              COL_PRIMARY_VALUE = 19;
    protected static final int              COL_PRIMARY_COMMENT = 20;

    //*********************************************************************
    //::  Static Methods
    //*********************************************************************

    public static SAIndex buildPrimaryKey(SADatabase sadb,
                                          DBIndex dbi)
    {
        // Builds an SAIndex describing a primary key from a DBIndex definition and returns it to
        // the caller. Name, table and owner are copied from dbi, and each DBIndexColumn becomes
        // one index column, in the order dbi.getColumns() yields them.
        SAIndex primaryKey = new SAIndex(sadb);

        // Build the list of index columns.
        List indexColumns = new ArrayList();

        // The index name and the indexed table name are taken directly from dbi with no
        // defaulting; only the owner below has a fallback.
        primaryKey.setIndexName( dbi.getName() );
        primaryKey.setObjectName( dbi.getTableName() );
        String sOwner = dbi.getTableOwner();
        // A null or empty table owner falls back to the connection's current user. For example, a
        // DBIndex with owner "" becomes an index owned by sadb.getCurrentUser().
        if(( sOwner == null ) || ( sOwner.isEmpty() ) )
            sOwner = sadb.getCurrentUser();
        primaryKey.setObjectOwner(sOwner);
        // Category and uniqueness are fixed to PRIMARY and UNIQUE_CONSTRAINT whatever dbi says, so
        // this builder suits primary keys only.
        primaryKey.setCategory( SAIndex.Category.PRIMARY );
        // Category and uniqueness are set before the column loop, so primaryKey already carries
        // them when it is passed to buildIndexColumn.
        primaryKey.setUnique( SAIndex.Unique.UNIQUE_CONSTRAINT );

        // Process the columns
        for (DBIndexColumn dbic:dbi.getColumns())
            indexColumns.add( IndexColumnI.buildIndexColumn( primaryKey, dbic ) );

        // The column list is attached once, after the loop. Each column was built by
        // IndexColumnI.buildIndexColumn with primaryKey as its first argument, so an empty dbi
        // column list gives a primary key with no columns.
        primaryKey.setColumns(indexColumns);

        // Nothing in this method throws SAException or writes to the database; it only assembles
        // the object.
        return primaryKey;
    }

    //*********************************************************************
    //::  Data Members
    //*********************************************************************

    protected IndexSetTC                    _indexSetTC;
    /**
     * The index this container shows; the constructor also passes it to the base class as the
     * container's semantic object.
     */
    protected SAIndex                       _index;
    /**
     * Taken from index.getDatabase() in the constructor; used to find the table or view set and to
     * build the Connected Databases task list.
     */
    protected SADatabase                    _database;

    //*********************************************************************
    //::  Constructors
    //*********************************************************************

    /**
     * Creates a new instance.
     */
    public IndexTC(IndexSetTC indexSetTC,
                   SAIndex index)
    {
        // Passes the index's display name, the parent set container and the index itself to the
        // base container. The display name is read once, at construction.
        super(index.getDisplayName(), false, indexSetTC, index, null);

        // Null when the container comes from _getDuplicateItem, which passes no parent set
        // container.
        _indexSetTC = indexSetTC;
        _index = index;

        // Must be set before the switch below, which looks up the table or view set through it.
        _database = index.getDatabase();

        // Only a loaded index gets a semantic object set; for an unloaded one this block is
        // skipped and only the header setup below runs.
        if (index.isLoaded())
        {
            try
            {
                // Base, global temporary and proxy tables are found in the table set, and
                // materialized views in the view set, both by index.getTableId(). The same
                // three-way split appears in objectSetChanged and open, where it decides whether
                // event objects are cast to SAColumn or SAViewColumn, so all three switches must
                // change together.
                switch (index.getObjectType()) {
                    case BASE:
                    case GBLTEMP:
                    case PROXY:
                        final SATable table;

                        // If no table has that id, no object set is registered and column changes
                        // are not forwarded to this container.
                        if ((table = _database.getTableSet().getTable(index.getTableId())) != null)
                            setSemanticObjectSet(table.getColumnSet());

                        break;

                    case MATVIEW:
                        final SAView view;

                        // As with tables, a view id that is not found leaves the container without
                        // an object set.
                        if ((view = _database.getViewSet().getView(index.getTableId())) != null)
                            setSemanticObjectSet(view.getColumnSet());

                        break;

                    default:
                        // Any other object type counts as a programming error. AssertionError is
                        // not an SAException, so the catch below does not handle it and it
                        // propagates out of the constructor.
                        throw new AssertionError("Unexpected indexed object type: " + index.getObjectType());
                }
            }
            catch (SAException e)
            {
                // An SAException from the lookup is reported through Support and construction goes
                // on to the header setup. That setup defines twenty columns, of which name,
                // sequence, order, data type, nulls, unique and comment are shown by default.
                Support.handleSAException(e);
            }
        }

        // Set up the header information
        setHeadingInfo(new SQLAnyHeader[] {
            SQLAnyHeader.getInstance(Support.getString("INDEXCOL_TABP_SORT_MENU_NAME"),
                                     Support.getString("INDEXCOL_TABP_TBLH_ABRV_NAME"),
                                     COL_NAME, 100),
            SQLAnyHeader.getInstance(Support.getString("INDEXCOL_TABP_SORT_MENU_SEQUENCE"),
                                     Support.getString("INDEXCOL_TABP_TBLH_ABRV_SEQUENCE"),
                                     COL_SEQ, 60, true),
            SQLAnyHeader.getInstance(Support.getString("INDEXCOL_TABP_SORT_MENU_ORDER"),
                                     Support.getString("INDEXCOL_TABP_TBLH_ABRV_ORDER"),
                                     COL_ORDER, 75),
            SQLAnyHeader.getInstance(Support.getString("INDEXCOL_TABP_SORT_MENU_ID"),
                                     Support.getString("INDEXCOL_TABP_TBLH_ABRV_ID"),
                                     COL_COLUMN_ID, 50, true),
            SQLAnyHeader.getInstance(Support.getString("INDEXCOL_TABP_SORT_MENU_OBJECT_ID"),
                                     Support.getString("INDEXCOL_TABP_TBLH_ABRV_OBJECT_ID"),
                                     COL_OBJECT_ID, 55, true),
            SQLAnyHeader.getInstance(Support.getString("INDEXCOL_TABP_SORT_MENU_DATA_TYPE"),
                                     Support.getString("INDEXCOL_TABP_TBLH_ABRV_DATA_TYPE"),
                                     COL_DATA_TYPE, 100),
            SQLAnyHeader.getInstance(Support.getString("INDEXCOL_TABP_SORT_MENU_COMPRESSED"),
                                     Support.getString("INDEXCOL_TABP_TBLH_ABRV_COMPRESSED"),
                                     COL_COMPRESSED, 75),
            SQLAnyHeader.getInstance(Support.getString("INDEXCOL_TABP_SORT_MENU_ALLOWS_NULL"),
                                     Support.getString("INDEXCOL_TABP_TBLH_ABRV_ALLOWS_NULL"),
                                     COL_NULLS, 75),
            SQLAnyHeader.getInstance(Support.getString("INDEXCOL_TABP_SORT_MENU_UNIQUE"),
                                     Support.getString("INDEXCOL_TABP_TBLH_ABRV_UNIQUE"),
                                     COL_UNIQUE, 50),
            SQLAnyHeader.getInstance(Support.getString("INDEXCOL_TABP_SORT_MENU_VALUE"),
                                     Support.getString("INDEXCOL_TABP_TBLH_ABRV_VALUE"),
                                     COL_VALUE, 100),
            SQLAnyHeader.getInstance(Support.getString("INDEXCOL_TABP_SORT_MENU_COMMENT"),
                                     Support.getString("INDEXCOL_TABP_TBLH_ABRV_COMMENT"),
                                     COL_COMMENT, 75),
            SQLAnyHeader.getInstance(Support.getString("INDEXCOL_TABP_SORT_MENU_PRIMARY_NAME"),
                                     Support.getString("INDEXCOL_TABP_TBLH_ABRV_PRIMARY_NAME"),
                                     COL_PRIMARY_NAME, 100),
            SQLAnyHeader.getInstance(Support.getString("INDEXCOL_TABP_SORT_MENU_PRIMARY_ID"),
                                     Support.getString("INDEXCOL_TABP_TBLH_ABRV_PRIMARY_ID"),
                                     COL_PRIMARY_COLUMN_ID, 55, true),
            SQLAnyHeader.getInstance(Support.getString("INDEXCOL_TABP_SORT_MENU_PRIMARY_OBJECT_ID"),
                                     Support.getString("INDEXCOL_TABP_TBLH_ABRV_PRIMARY_OBJECT_ID"),
                                     COL_PRIMARY_OBJECT_ID, 55, true),
            SQLAnyHeader.getInstance(Support.getString("INDEXCOL_TABP_SORT_MENU_PRIMARY_DATA_TYPE"),
                                     Support.getString("INDEXCOL_TABP_TBLH_ABRV_PRIMARY_DATA_TYPE"),
                                     COL_PRIMARY_DATA_TYPE, 100),
            SQLAnyHeader.getInstance(Support.getString("INDEXCOL_TABP_SORT_MENU_PRIMARY_COMPRESSED"),
                                     Support.getString("INDEXCOL_TABP_TBLH_ABRV_PRIMARY_COMPRESSED"),
                                     COL_PRIMARY_COMPRESSED, 75),
            SQLAnyHeader.getInstance(Support.getString("INDEXCOL_TABP_SORT_MENU_PRIMARY_ALLOWS_NULL"),
                                     Support.getString("INDEXCOL_TABP_TBLH_ABRV_PRIMARY_ALLOWS_NULL"),
                                     COL_PRIMARY_NULLS, 75),
            SQLAnyHeader.getInstance(Support.getString("INDEXCOL_TABP_SORT_MENU_PRIMARY_UNIQUE"),
                                     Support.getString("INDEXCOL_TABP_TBLH_ABRV_PRIMARY_UNIQUE"),
                                     COL_PRIMARY_UNIQUE, 65),
            SQLAnyHeader.getInstance(Support.getString("INDEXCOL_TABP_SORT_MENU_PRIMARY_VALUE"),
                                     Support.getString("INDEXCOL_TABP_TBLH_ABRV_PRIMARY_VALUE"),
                                     COL_PRIMARY_VALUE, 100),
            SQLAnyHeader.getInstance(Support.getString("INDEXCOL_TABP_SORT_MENU_PRIMARY_COMMENT"),
                                     Support.getString("INDEXCOL_TABP_TBLH_ABRV_PRIMARY_COMMENT"),
                                     COL_PRIMARY_COMMENT, 75),
        }, new int[] {
            COL_NAME, COL_SEQ, COL_ORDER, COL_DATA_TYPE, COL_NULLS, COL_UNIQUE, COL_COMMENT
        }, 2);
    }

    /**
     * Returns the IndexSetTC that contains this item.
     */
    public IndexSetTC getIndexSetTC()
    {
        // Returns null for a duplicate built by _getDuplicateItem and after releaseResources.
        return _indexSetTC;
    }

    /**
     * Returns the SAIndex object.
     */
    public SAIndex getIndex()
    {
        // Returns null after releaseResources has run.
        return _index;
    }

    //*********************************************************************
    //::  Overridden Base Methods
    //*********************************************************************

    /**
     * Called when an object set has changed.
     */
    @Override
    public void objectSetChanged(final SQLAnySemanticObjectSetEvent event)
    {
        // After releaseResources all three fields are null, so events that arrive later are
        // dropped here instead of reaching _index below.
        if(areResourcesReleased()) return;

        // Only changes are of interest
        if (event.getEventType() != SQLAnySemanticObjectSetEvent.EventType.CHANGE)
            return;

        IndexColumnI indexColumnI;
        long lTableColumnId;

        // Find the id of the changed column
        switch (_index.getObjectType()) {
            // The event object's class depends on what is indexed: table columns arrive as
            // SAColumn and materialized view columns as SAViewColumn, and both give the column id
            // used as the child key.
            case BASE:
            case GBLTEMP:
            case PROXY:
                lTableColumnId = ((SAColumn)event.getObject()).getColumnId();
                break;
            case MATVIEW:
                lTableColumnId = ((SAViewColumn)event.getObject()).getColumnId();
                break;
            default:
                // The same object types are accepted as in the constructor; any other is a
                // programming error.
                throw new AssertionError("Unexpected indexed object type: " + _index.getObjectType());
        }

        // Children are looked up by the table column id. A changed column that has no child in
        // this index gives null and nothing is redisplayed, so changes to unindexed columns cost
        // only the lookup.
        if ((indexColumnI = (IndexColumnI)findItemByKey(lTableColumnId)) != null)
            indexColumnI.redisplay();
    }

    //*********************************************************************
    //::  Implemented Methods
    //*********************************************************************

    /**
     * Opens the container, loading its index columns.
     */
    public boolean open()
    {
        // A container that is already open returns true at once and does not add its children a
        // second time.
        if(isOpened()) return true;

        SAIndexColumn ifc;
        final SAIndex.IndexedObjectType iot;
        final boolean bIsForeign;

        // The object type and the foreign-key flag are read once, outside the loop, since they are
        // the same for every column.
        iot = _index.getObjectType();
        bIsForeign = _index.getCategory() == SAIndex.Category.FOREIGN;

        try {
            // Each column in the index's column set becomes one IndexColumnI child, in the order
            // getObjects() returns them.
            for (SAIndexColumn column : _index.getColumnSet().getObjects())
            {
                ifc = column;

                switch (iot) {
                    case BASE:
                    case GBLTEMP:
                    case PROXY:
                        // The return values are discarded. These getters run before the child is
                        // built, so any SAException they raise stops the loop here. The primary
                        // table column is fetched only for FOREIGN indexes.
                        ifc.getTableColumn();
                        if (bIsForeign) ifc.getPrimaryTableColumn();
                        break;
                    case MATVIEW:
                        // For a materialized view only the view column is fetched, even when the
                        // index category is FOREIGN.
                        ifc.getViewColumn();
                        break;
                    default:
                        throw new AssertionError("Unexpected object type: " + iot);
                }

                // Each child is given this container and its index column.
                addItem(new IndexColumnI(this, ifc));
            }

            // True only when every column was added without an SAException.
            return true;
        }
        catch (SAException sae)
        {
            // On an SAException the children already added are not removed here. The error is
            // reported and false is returned to the caller.
            Support.handleSAException(sae);
        }
        return false;
    }

    //*********************************************************************
    //::  Overridden Methods
    //*********************************************************************

    /**
     * Returns the profile.
     */
    public SCProfile getSCProfile()
    {
        // Every index container returns the plugin-wide profile from Support.
        return Support.getProfile();
    }

    /**
     * Notify method.
     */
    @Override
    @SuppressWarnings("unchecked")
    public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter)
    {
        // Notification 206 refreshes the whole database container, not just this index, and
        // returns false without calling the base handler. Every other notification is passed to
        // the base class unchanged.
        switch (notification)
        {
            // Grab changes from viewers/property windows
            case 206:
                _indexSetTC.getDatabaseTC().refresh();
                return false;
            default:
                return super.onNotify(frame, notification, items, parameter);
        }
    }

    /**
     * Returns the creation menu.
     */
    @Override
    public com.sybase.central.SCMenu getCreationMenu()
    {
        // Use cached copy...
        if (_creationMenu != null) return(_creationMenu);

        // The menu is built on the first call and kept in the inherited cache field, so later
        // calls return the same one-item New Index menu.
        _creationMenu = new SQLAnyMenu();

        // Load the menu items
        _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_INDEX.cmdId(),
                                                 IndexSetTC.ICON_NEW_INDEX,
                                                 Support.getString("INDEXCOL_TABP_CREA_MENE_INDEX"),
                                                 Support.getString("CREA_MHNT_NEW_INDEX")));

        // The New Index item uses the NEW_INDEX command id, which _onCommand handles by opening
        // IndexWizard on the parent set.
        return(_creationMenu);
    }

    /**
     * Returns the array of creation toolbar button objects.
     */
    @Override
    public SCToolBarButton[] getCreationToolBarButtons()
    {
        // Use cached copy...
        if (_creationToolBar != null) return(_creationToolBar);

        // Construct the toolbar
        _creationToolBar = new SQLAnyToolBarButton[] {
            new SQLAnyToolBarButton(SAPluginCommand.NEW_INDEX.cmdId(),
                                    IndexSetTC.ICON_NEW_INDEX,
                                    Support.getString("CREA_TTIP_NEW_INDEX"))
        };

        // The one-button array is built on the first call and reused afterwards; its button sends
        // the same NEW_INDEX command as the creation menu.
        return(_creationToolBar);
    }

    /**
     * Returns the array of details views.
     */
    public Object[] getDetailsPanels(JFrame frame)
    {
        // Use cached copy...
        if (_detailsPanels != null) return(_detailsPanels);

        // Create the panel object
        _detailsPanels = new Object[] {
            Support.createDetailsListPanel(Support.getString("TABP_COLUMNS"))
        };

        // A single list panel titled with the columns string, created once and cached for later
        // calls.
        return(_detailsPanels);
    }

    /**
     * Returns the array of task groups.
     */
    public SCTaskList[] getSCTaskLists()
    {
        SQLAnyTaskList debugTL, dtbsTL, otversTL;
        // i counts task-list positions so that each group reads its own saved expansion state. In
        // DEBUG mode the debug group is 0, Connected Databases is 1 and Other is 2; in DESIGN mode
        // there is no debug group, so the other two become 0 and 1.
        int i = 0;

        switch (ModeManager.getMode()) {
            case DESIGN:
                // DESIGN mode shows no debug group and does not advance i.
                debugTL = null;
                break;
            case DEBUG:
                debugTL = DatabaseTC.getDebugTaskList();
                debugTL.setExpanded(getTaskListExpansionState(i++));
                break;
            default:
                // Any mode other than DESIGN or DEBUG is a programming error.
                throw new AssertionError("Unexpected mode: " + ModeManager.getMode());
        }

        // Get the Connected Databases and Other groups.
        dtbsTL = Support.getConnectedDatabasesTaskList(getTaskListExpansionState(i++), _database);

        // The Other group holds two task items: Work With Another Index and Help On Indexes.
        // _onCommand handles both, by selecting the database's index set and by opening help.
        otversTL = Support.getOtherTaskList(getTaskListExpansionState(i),
                                            new SQLAnyTaskItem(SAPluginCommand.WORK_WITH_ANOTHER_INDEX.cmdId(),
                                                               SAUtils.getTaskIcon("index"),
                                                               Support.getString("TASK_WORK_WITH_INDEX")),
                                            _database,
                                            new SQLAnyTaskItem(SAPluginCommand.HELP_ON_INDEXES.cmdId(),
                                                               SAUtils.getMiscIcon("help16"),
                                                               Support.getString("TASK_HELP_ON_INDEXES")));

        // Returns three groups in DEBUG mode and two in DESIGN mode, in the same order as the
        // expansion-state indexes counted above.
        return ((debugTL != null) ? (new SCTaskList[] { debugTL, dtbsTL, otversTL }) : new SCTaskList[] { dtbsTL, otversTL });
    }

    @Override
    public Icon getLargeImage()
    {
        // Inside a user folder the large shortcut icon is shown, otherwise the large normal icon;
        // getImage follows the same rule for its icons.
        return _indexSetTC.isUserFolder() ? _index.getLargeShortcutIcon() : _index.getLargeIcon();
    }

    public void deleteItems(JFrame frame, ArrayList orgItems, boolean prompt)
    {
        // Deletion uses the shared helper, with the parent set container as the folder to remove
        // items from when the dialog chooses folder removal.
        _deleteItems(frame, orgItems, prompt, _indexSetTC);
    }

    //*********************************************************************
    //::  Overridden SCItem Methods
    //*********************************************************************

    /**
     * Returns the icon.
     */
    public Icon getImage(boolean large)
    {
        // The large flag is not read; both sizes get the same small icon, picked by whether the
        // parent set container is a user folder.
        return _indexSetTC.isUserFolder() ? _index.getShortcutIcon() : _index.getIcon();
    }

    /**
     * Returns the item type.
     */
    @Override
    public String getSCItemType()
    {
        // The item type text comes from the index, so it follows whatever getDisplayType returns
        // for this index.
        return _index.getDisplayType();
    }

    /**
     * Returns the display name by column.
     */
    @Override
    public String getDisplayName(int ordinal)
    {
        // constraint is false here, so ordinals 0, 12 and 20 use index wording rather than
        // constraint wording.
        return IndexTC._getDisplayName(_index, false, ordinal);
    }

    /**
     * Gets the context menu.
     */
    @Override
    public SCMenu getContextMenu(boolean selectContextItem, Enumeration items)
    {
        // Both arguments are ignored. The menu is rebuilt on every call from this container and
        // its index, so it follows the current system-index and folder state.
        return IndexTC._getContextMenu(this, _index);
    }

    public int getEnabledViewerToolBarButtons(Enumeration items)
    {
        // The button mask depends only on whether the index is a system index.
        return IndexTC._getEnabledViewerToolBarButtons(_index);
    }

    @Override
    public boolean isOkToBatch(int command)
    {
        // The same rule applies to every index item: folder, copy and delete commands are batched
        // and nothing else is.
        return _isOkToBatch(command);
    }

    public SCItem4 getDuplicateItem()
    {
        // Duplicates the index and wraps it in a new container with no parent; returns null if
        // duplication raises an SAException.
        return IndexTC._getDuplicateItem(_index);
    }

    //*********************************************************************
    //::  Overridden SCController Methods
    //*********************************************************************

    /**
     * Command notification.  The command will be batched.
     */
    @Override
    public boolean onCommandNotification(JFrame frame,
                                         int command,
                                         Enumeration items,
                                         int modifiers)
    {
        // The result of the privilege check is returned unchanged; the items are passed along so
        // the check can consider the selection.
        return IndexTC._onCommandNotification(frame, command, items);
    }

    /**
     * Handles commands.
     */
    @Override
    public void onCommand(JFrame frame,
                          int command,
                          Enumeration items,
                          int modifiers)
    {
        // constraint is false, and the modifiers argument is forwarded as subComponentId. Only the
        // task-list expansion commands and the database-container fallback in _onCommand receive
        // it.
        _onCommand(this, _index, false, frame, command, items, modifiers);
    }

    /**
     * Releases the references held by this container.
     */
    @Override
    public void releaseResources()
    {
        // Once these are null, any getter or command that reads them cannot be used, which is why
        // objectSetChanged checks areResourcesReleased first.
        _indexSetTC = null;
        _index = null;
        _database = null;

        super.releaseResources();
    }

    //*********************************************************************
    //::  Helper Methods
    //*********************************************************************

    static String _getDisplayName(SAIndex index,
                                  boolean constraint,
                                  int ordinal)
    {
        // Ordinal 0 is the item's main label, and ordinals 1 to 31 fill detail columns. The
        // constraint flag switches ordinals 0, 12 and 20 to constraint naming. Ordinal 30, and any
        // ordinal outside 0 to 31 including negative ones, returns null.
        switch (ordinal) {
            case 0:
                // With constraint false, for example, an index's label is
                // SAIndex.getDisplayIndexName(index); with true it is its display constraint name.
                return (constraint ? SAIndex.getDisplayConstraintName(index) : SAIndex.getDisplayIndexName(index));

            case 1:
                return index.getDisplayIndexName();
            case 2:
                // Plain numeric ids go through String.valueOf. The physical index id and
                // constraint id use SQLAnyUtils.toString instead, so they keep that utility's
                // formatting.
                return String.valueOf(index.getIndexId());
            case 3:
                return SQLAnyUtils.toString(index.getPhysicalIndexId());
            case 4:
                return String.valueOf(index.getObjectId());

            case 5:
                return index.getDisplayConstraintName();
            case 6:
                return SQLAnyUtils.toString(index.getConstraintId());
            case 7:
                return index.getObjectName();
            case 8:
                return String.valueOf(index.getTableId());
            case 9:
                return index.getObjectOwner();
            case 10:
                return String.valueOf(index.getOwnerId());
            case 11:
                // The object type is shown by its localized name, for example a materialized view
                // rather than the enum constant name.
                return index.getObjectType().getLocalizedName();

            /*  general info    */

            case 12:
                // The same index type gives a constraint type name when constraint is true and an
                // index type name otherwise. Ordinal 20 applies the same switch to the primary
                // index type.
                return (constraint ? SAIndex.IndexType.getLocalizedConstraintTypeName(index.getIndexType()) : SAIndex.IndexType.getLocalizedIndexTypeName(index.getIndexType()));
            case 13:
                // Boolean attributes are shown through Support.getYesNoString, as are ordinals 14,
                // 22, 26 and 28.
                return Support.getYesNoString(index.isUnique());
            case 14:
                return Support.getYesNoString(index.areNullsDistinct());
            case 15:
                return index.getDisplayColumnList();

            /*  primary object info  */

            case 16:
                // Ordinals 16 to 21 read the primary-side attributes of the index, such as the
                // referenced table's name and owner.
                return index.getDisplayPrimaryIndexName();
            case 17:
                return index.getDisplayPrimaryConstraintName();
            case 18:
                return index.getPrimaryTableName();
            case 19:
                return index.getPrimaryTableOwner();
            case 20:
                return (constraint ? SAIndex.IndexType.getLocalizedConstraintTypeName(index.getPrimaryIndexType()) : SAIndex.IndexType.getLocalizedIndexTypeName(index.getPrimaryIndexType()));
            case 21:
                return index.getDisplayPrimaryColumnList();

            /*  foreign key info  */

            case 22:
                return Support.getYesNoString(index.isNullAllowed());
            case 23:
                // Match type and both referential actions are turned into localized names by their
                // SAIndex enum helpers.
                return SAIndex.Match.getLocalizedName(index.getMatchType());
            case 24:
                return SAIndex.Action.getLocalizedName(index.getUpdateAction());
            case 25:
                return SAIndex.Action.getLocalizedName(index.getDeleteAction());

            case 26:
                return Support.getYesNoString(index.isCheckOnCommit());
            case 27:
                return index.getDbspace();
            case 28:
                return Support.getYesNoString(index.isClustered());
            case 29:
                return index.getFormat().getLocalizedName();

            /*  comments  */

            case 30:
                // Slot 30 always returns null; the comment text itself is at slot 31.
                return null;
            case 31:
                // The comment goes through SQLAnyUtils.compressWhitespace before display.
                return SQLAnyUtils.compressWhitespace(index.getComment());
            default:
                break;
        }

        return null;
    }

    protected static SCMenu _getContextMenu(SQLAnyBaseItem baseItem,
                                            SAIndex index)
    {
        // A new menu is built on every call, so enabled states reflect the index as it is now.
        SQLAnyMenu contextMenu = new SQLAnyMenu();

        // Only an IndexTC counts as a container. Any other base item, such as IndexI, gives
        // bContainer false and gets Go To Index as its first entry.
        IndexTC iTC = ((baseItem instanceof IndexTC) ? ((IndexTC)baseItem) : null);
        boolean bContainer = (iTC != null);
        // Remove From Folder is added only for a container whose parent set container reports
        // isPlainUserFolder.
        boolean bUserFolder = bContainer && iTC.getIndexSetTC().isPlainUserFolder();
        boolean bSystem = index.isSystemIndex();

        final SAIndex.IndexedObjectType iot = index.getObjectType();

        // Handle the "general" items
        if (!bContainer)
            contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.GO_TO_INDEX.cmdId(),
                                                   Support.getString("INDEX_CTXT_MENU_GO_TO_INDEX"),
                                                   Support.getString("INDEX_CTXT_MHNT_GO_TO_INDEX"),
                                                   KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));

         // Add the Go To Table items, depending on the category
        if (index.getCategory() == SAIndex.Category.FOREIGN)
        {
            // True only for an IndexI listed in a set of referencing constraints. Traced cases for
            // a FOREIGN index: a container gets both Go To items, foreign table on shortcut+G and
            // primary table on shortcut+T. An IndexI in a referencing-constraints list gets only
            // the foreign table, on shortcut+T. Any other IndexI gets only the primary table, on
            // shortcut+T.
            final boolean bFromFKColumnSet = (baseItem instanceof IndexI) && (((IndexI)baseItem).getIndexSetDC().getContainerType() == IndexSetDC.ContainerType.TABLE_REFERENCING_CONSTRAINTS);
            
            // A container has no Go To Index entry, so shortcut+G is free for the foreign table
            // there.
            if (bContainer || bFromFKColumnSet)
                contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.GO_TO_TABLE.cmdId(),
                                                       Support.getString("INDEX_CTXT_MENU_GO_TO_FOREIGN_TABLE"),
                                                       Support.getString("INDEX_CTXT_MHNT_GO_TO_FOREIGN_TABLE"),
                                                       KeyStroke.getKeyStroke(bFromFKColumnSet ? KeyEvent.VK_T : KeyEvent.VK_G,
                                                                              Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
            
            // A container gets this entry too; bFromFKColumnSet is false for containers, since
            // they are not IndexI.
            if (bContainer || !bFromFKColumnSet)
                contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.GO_TO_PRIMARY_TABLE.cmdId(),
                                                       Support.getString("INDEX_CTXT_MENU_GO_TO_PRIMARY_TABLE"),
                                                       Support.getString("INDEX_CTXT_MHNT_GO_TO_PRIMARY_TABLE"),
                                                       KeyStroke.getKeyStroke(KeyEvent.VK_T, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
        }
        else if (bContainer)
            /*
             * Multiple items here:
             * 1.) Base tables should say Go to &Table
             * 2.) Proxy tables should say Go to &Proxy Table
             * 3.) GBLTEMPs should say Go to &Global Temporary Table
             * 4.) Materialized views should say Go to &Materialized View
             */
            switch (index.getObjectType()) {
                // For a non-foreign index in a container, exactly one Go To entry is added on
                // shortcut+G, with wording chosen by object type. A non-container item with a
                // non-foreign index gets no Go To entry besides Go To Index.
                case BASE:
                    contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.GO_TO_TABLE.cmdId(),
                                                           Support.getString("INDEX_CTXT_MENU_GO_TO_TABLE"),
                                                           Support.getString("INDEX_CTXT_MHNT_GO_TO_TABLE"),
                                                           KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
                    break;
                case GBLTEMP:
                    contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.GO_TO_TABLE.cmdId(),
                                                           Support.getString("INDEX_CTXT_MENU_GO_TO_GLOBAL_TEMPORARY_TABLE"),
                                                           Support.getString("INDEX_CTXT_MHNT_GO_TO_GLOBAL_TEMPORARY_TABLE"),
                                                           KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
                    break;
                case PROXY:
                    contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.GO_TO_TABLE.cmdId(),
                                                           Support.getString("INDEX_CTXT_MENU_GO_TO_PROXY_TABLE"),
                                                           Support.getString("INDEX_CTXT_MHNT_GO_TO_PROXY_TABLE"),
                                                           KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
                    break;
                case MATVIEW:
                    // Materialized views use GO_TO_VIEW, which _onCommand resolves through the
                    // view filter instead of the table filter.
                    contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.GO_TO_VIEW.cmdId(),
                                                           Support.getString("INDEX_CTXT_MENU_GO_TO_MATERIALIZED_VIEW"),
                                                           Support.getString("INDEX_CTXT_MHNT_GO_TO_MATERIALIZED_VIEW"),
                                                           KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
                    break;
                default:
                    // Any other object type is a programming error, as in the constructor.
                    throw new AssertionError("Unexpected object type: " + index.getObjectType());
            }

        // Add separator.
        contextMenu.addItem(new SQLAnyMenuItem());

        // Validate is enabled only for base tables and materialized views, and never for system
        // indexes; proxy and global temporary table indexes get a disabled entry.
        contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.INDEX_VALIDATE.cmdId(),
                                               null,
                                               Support.getString("INDEX_CTXT_MENU_VALIDATE"),
                                               Support.getString("MHNT_VALIDATE"),
                                               null,
                                               ((iot == SAIndex.IndexedObjectType.BASE) || (iot == SAIndex.IndexedObjectType.MATVIEW)) && !bSystem));  // Does not apply to proxy tables...
        // Rebuild follows exactly the same enabling rule as Validate.
        contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.INDEX_REBUILD.cmdId(),
                                               null,
                                               Support.getString("INDEX_CTXT_MENU_REBUILD"),
                                               Support.getString("MHNT_REBUILD"),
                                               null,
                                               ((iot == SAIndex.IndexedObjectType.BASE) || (iot == SAIndex.IndexedObjectType.MATVIEW)) && !bSystem));      //  ditto

        // Add separator.
        contextMenu.addItem(new SQLAnyMenuItem());

        // New Folder From Selection and Add To Folder are always present and enabled; _isOkToBatch
        // lets both act on the whole selection.
        contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION.cmdId(),
                                               Support.getString("INDEX_CTXT_MENE_NEW_FOLDER_FROM_SELECTION"),
                                               Support.getString("MHNT_NEW_FOLDER_FROM_SELECTION")));
        contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(),
                                               Support.getString("INDEX_CTXT_MENE_ADD_TO_FOLDER"),
                                               Support.getString("MHNT_ADD_TO_FOLDER")));

        // Absent for items outside a plain user folder, so removal from a folder is offered only
        // where _onCommand can reach the parent set through the container.
        if (bUserFolder) contextMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.FOLDER_REMOVE_FROM_FOLDER.cmdId(),
                                                                Support.getString("INDEX_CTXT_MENU_REMOVE_FROM_FOLDER"),
                                                                Support.getString("MHNT_REMOVE_FROM_FOLDER")));

        // Add separator.
        contextMenu.addItem(new SQLAnyMenuItem());

        // Handle the final "general" items (copy, delete, properties)
        contextMenu.addItem(new SQLAnyMenuItem(102,
                                               Support.ICON_COPY,
                                               Support.getString("INDEX_CTXT_MENU_COPY"),
                                               Support.getString("MHNT_COPY")));
        // Delete is added for every index but enabled only for non-system indexes, matching the
        // toolbar mask from _getEnabledViewerToolBarButtons.
        contextMenu.addItem(new SQLAnyMenuItem(106,
                                               Support.ICON_DELETE,
                                               Support.getString("INDEX_CTXT_MENU_DELETE"),
                                               Support.getString("MHNT_DELETE"),
                                               null,
                                               !bSystem));

        // Separator that sets Properties apart at the end of the menu.
        contextMenu.addItem(new SQLAnyMenuItem());
        contextMenu.addItem(new SQLAnyMenuItem(107,
                                               Support.ICON_PROPERTIES,
                                               Support.getString("INDEX_CTXT_MENU_PROPERTIES"),
                                               Support.getString("MHNT_PROPERTIES")));
        // The menu is returned without caching; each call builds a fresh one.
        return contextMenu;
    }

    protected static int _getEnabledViewerToolBarButtons(SAIndex index)
    {
        // Starts from a fixed mask and ORs in 0x20 for non-system indexes: a user index gives 72 |
        // 0x20 = 104, and a system index keeps 72.
        int iButtonState = 72;

        // System indexes cannot be deleted
        if (!index.isSystemIndex()) iButtonState |= 0x20;

        return iButtonState;
    }

    protected static boolean _isOkToBatch(int command) {
        // Only the folder, copy and delete commands are batched; any other decoded command falls
        // out of the switch and returns false.
        switch (SAPluginCommand.decode(command)) {
            case FOLDER_NEW_FOLDER_FROM_SELECTION:
            case FOLDER_ADD_TO_FOLDER:
            case FOLDER_REMOVE_FROM_FOLDER:
            case COPY:
            case DELETE:
                return true;
        }

        return false;
    }

    protected static SCItem4 _getDuplicateItem(SAIndex index)
    {
        try
        {
            // Duplication may raise an SAException, which is reported and turns the result into
            // null.
            final SAIndex inew = index.duplicate();
            // The copy gets no parent set container, so _indexSetTC is null in the new container.
            return new IndexTC(null, inew);
        }
        catch (SAException saexcept)
        {
            Support.handleSAException(saexcept);
        }

        return null;
    }

    protected static boolean _onCommandNotification(JFrame frame,
                                                    int command,
                                                    Enumeration items)
    {
        // The decoded command decides whether the selected items lack the needed privileges and
        // reports it to the user, and its boolean is returned as is.
        return SAPluginCommand.decode(command).reportInsufficientPrivileges(frame, items);
    }

    @SuppressWarnings("unchecked")
    protected static void _onCommand(SQLAnyBaseItem baseItem,
                                     SAIndex index,
                                     boolean constraint,
                                     JFrame frame,
                                     int command,
                                     Enumeration items,
                                     int subComponentId)
    {
        // The enclosing DatabaseTC handles navigation, folder dialogs and any command not listed
        // below. iTC is set only when baseItem is itself an IndexTC; the folder-removal and New
        // Index branches reach the parent set through it.
        final DatabaseTC dtbsTC = (DatabaseTC)baseItem.getAncestor(DatabaseTC.class);
        final IndexTC iTC = (IndexTC)((baseItem instanceof IndexTC) ? baseItem : null);

        switch (SAPluginCommand.decode(command))
        {
            case FOLDER_NEW_FOLDER_FROM_SELECTION:
                // Both folder dialogs receive the batch list of selected items for their command
                // id, so a multi-selection lands in one folder.
                FolderNewFromSelectionDialog.showDialog(frame,
                                                        dtbsTC,
                                                        Folder.ObjectType.INDEX,
                                                        baseItem.getBatchList(SAPluginCommand.FOLDER_NEW_FOLDER_FROM_SELECTION.cmdId(), items));
                break;
            case FOLDER_ADD_TO_FOLDER:
                FolderAddToFolderDialog.showDialog(frame,
                                                   dtbsTC,
                                                   Folder.ObjectType.INDEX,
                                                   baseItem.getBatchList(SAPluginCommand.FOLDER_ADD_TO_FOLDER.cmdId(), items));
                break;
            case FOLDER_REMOVE_FROM_FOLDER:
                // Removes the selected items from the parent folder's set without deleting them
                // from the database.
                iTC.getIndexSetTC().removeObjects(items);
                break;
            case COPY:
                baseItem.copyItems(frame, items);
                break;
            case DELETE:
                baseItem.deleteItems(frame, items);
                break;
            case NEW_INDEX:
                // Opens the index wizard on the parent set container and returns at once.
                IndexWizard.showDialog(frame, iTC.getIndexSetTC(), (byte) 1);
                return;
            case GO_TO_INDEX:
                // The context menu adds Go To Index only for non-container items, so baseItem is
                // expected to be an IndexI here.
                _goToIndex((IndexI)baseItem);
                break;
            case GO_TO_TABLE:
                // Navigates by the table display name built from the index's own object name and
                // owner. For a foreign key this is the referencing table, and GO_TO_PRIMARY_TABLE
                // below uses the referenced table's name and owner.
                dtbsTC.goToTreeContainer(Filters.ObjectType.TABLE, SATable.getDisplayName(index.getObjectName(), index.getObjectOwner()));
                break;
            case GO_TO_PRIMARY_TABLE:
                dtbsTC.goToTreeContainer(Filters.ObjectType.TABLE, SATable.getDisplayName(index.getPrimaryTableName(), index.getPrimaryTableOwner()));
                break;
            case GO_TO_VIEW:
                // Materialized views are looked up under the view filter with a view display name.
                dtbsTC.goToTreeContainer(Filters.ObjectType.VIEW, SAView.getDisplayName(index.getObjectName(), index.getObjectOwner()));
                break;
            case INDEX_VALIDATE:
                // Validation and rebuild run as cancelable tasks and show a success message only
                // when the task runner reports success.
                _validate(frame, index);
                break;
            case INDEX_REBUILD:
                _rebuild(frame, index);
                break;
            case OPEN:
            case PROPERTIES:
                // Constraints have their own property dialogs
                if (constraint)
                    switch (index.getIndexType()) {
                        // With constraint true, a primary key, foreign key or unique constraint
                        // opens its own properties dialog and returns; any other index type is a
                        // programming error.
                        case PRIMARY_KEY:
                            PrimaryKeyProperties.showDialog(frame, index);
                            return;
                        case FOREIGN_KEY:
                            ForeignKeyProperties.showDialog(frame, index);
                            return;
                        case UNIQUE_CONSTRAINT:
                            UniqueConstraintProperties.showDialog(frame, index);
                            return;
                        default:
                            throw new AssertionError("Unexpected index type: " + index.getIndexType());
                    }
                // Reached when constraint is false, as for this container, so ordinary indexes
                // always get the index properties dialog.
                IndexProperties.showDialog(frame, index);
                break;
            case WORK_WITH_ANOTHER_INDEX:
                // Selects the database's index set container so the user can pick another index.
                dtbsTC.getIndexSetTC().select();
                break;
            case HELP_ON_INDEXES:
                Support.showHelpIndex("HELP_SA_INDEX_TASK", frame);
                break;
            case TASK_LIST_EXPANDED:
            case TASK_LIST_COLLAPSED:
                // Only containers keep task-list expansion states; for other items the command is
                // ignored. The state is stored so getSCTaskLists can restore it.
                if (baseItem instanceof SQLAnyBaseContainer) ((SQLAnyBaseContainer) baseItem).updateTaskListExpansionStates(command, subComponentId);
                break;
            default:
                // Any command not handled above goes to the database container along with
                // subComponentId.
                dtbsTC.onCommand(frame, command, items, subComponentId);
                break;
        }
    }

    /**
     * Navigation is by display name, so it lands on whichever index container in the tree matches
     * the item's index display name.
     */
    protected static void _goToIndex(IndexI item)
    {
        // Go to the index tree container with the same display name...
        item.getIndexSetDC().getDatabaseTC().goToTreeContainer(Filters.ObjectType.INDEX, item.getIndex().getDisplayName());
    }

    /**
     * Runs index.validate() as a cancelable database task with a localized title and label. The
     * success message appears only when runTask returns true; otherwise nothing further is shown
     * here.
     */
    protected static void _validate(Window w, final SAIndex index)
    {
        if (CancelableTaskRunner.runTask(w,
            MessageText.format(Support.getString("INDEX_WINT_VALIDATING_INDEX"),
                               new Object[] { index.getDisplayName() }),
            Support.getString("LBLE_VALIDATING"),
            new CancelableDatabaseTask(index, true)
            {
                @Override
                public void run() throws SAException
                {
                    // Runs inside the task runner; an SAException thrown here goes to the runner
                    // rather than to _validate's caller.
                    index.validate();
                }
            }
        ))
            Support.showInfo(w,
                             MessageText.format(Support.getString("INDEX_INFO_VALIDATE_SUCCESS"),
                                                new Object[] { index.getDisplayName() }));
    }

    /**
     * Same flow as _validate, but calls index.rebuild() and shows the rebuild success message when
     * runTask returns true.
     */
    protected static void _rebuild(Window w, final SAIndex index)
    {
        if (CancelableTaskRunner.runTask(w,
                MessageText.format(Support.getString("INDEX_WINT_REBUILDING_INDEX"),
                                   new Object[] { index.getDisplayName() }),
                Support.getString("LBLE_REBUILDING"),
                new CancelableDatabaseTask(index, false)
                {
                    @Override
                    public void run() throws SAException
                    {
                        index.rebuild();
                    }
                }
            ))
                Support.showInfo(w,
                                 MessageText.format(Support.getString("INDEX_INFO_REBUILD_SUCCESS"),
                                                    new Object[] { index.getDisplayName() }));
    }

    /**
     * OutputParm starts as false, and the delete dialog can set it to true to remove the items
     * from the folder instead of deleting them from the database. When prompt is false the dialog
     * is skipped and the flag stays false, so every item is deleted from the database.
     */
    protected static void _deleteItems(JFrame frame, List orgItems, boolean prompt, IndexSetTC contextItem)
    {
        // Show the dialog
        OutputParm deolpParm = new OutputParm(Boolean.valueOf(false));

        // If the user cancels the prompt, nothing is removed or deleted.
        if(prompt && !FolderDeleteItemsDialog.showDialog(frame, orgItems, deolpParm))
            return;

        // Folder
        if(((Boolean)deolpParm.value).booleanValue())
        {
            // Folder removal goes through the given parent set container and returns, so no
            // database object is deleted on this path.
            contextItem.removeObjects(SQLAnyUtils.enumeration(orgItems));
            return;
        }

        // Database objects
        try
        {
            // Items are deleted one at a time in list order. The first SAException ends the loop,
            // so earlier items stay deleted and later ones are not attempted.
            for(Object itemToDelete : orgItems)
            {
                // This check runs only when assertions are enabled; otherwise the cast below fails
                // for any item that is not a SQLAnyBaseItem.
                assert (itemToDelete instanceof SQLAnyBaseItem) : "Must be SQLAnyBaseItem";
                final SQLAnyBaseItem baseItem = (SQLAnyBaseItem)itemToDelete;
                // Items whose resources have already been released are skipped instead of deleted.
                if (baseItem.areResourcesReleased()) continue;

                // Index
                if(itemToDelete instanceof IndexTC ||
                   itemToDelete instanceof IndexI)
                   ((SAIndex)baseItem.getSemanticObject()).delete();
                // Check constraint
                else if(itemToDelete instanceof CheckConstraintI)
                   ((CheckConstraintI)itemToDelete).getCheckConstraint().delete();
                // Unhandled
                else
                    throw new AssertionError("Unexpected object type: " + itemToDelete.getClass().getName());
            }
        }
        catch(SAException saex)
        {
           // The error is reported with frame as the parent window; the items already deleted
           // before it are not restored.
           Support.handleSAException(frame, saex);
        }
    }
}
