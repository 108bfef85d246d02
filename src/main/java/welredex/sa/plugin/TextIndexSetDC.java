/*
 * Shows, in one details panel, the text indexes of a single table, view or dbspace, picked out of
 * the database-wide text index set. Each of the three constructors records which kind of owner it
 * serves in _containerType and sets up columns for that kind. That value then steers the filtering
 * in _isMemberOfSet, the creation menu and toolbar entries, and which wizard onCommand opens. open
 * fills the panel from the set once, and objectSetChanged passes on later set changes only for
 * indexes that belong to this owner. releaseResources clears every reference, and the change
 * handler checks for that state before touching any of them.
 */
package welredex.sa.plugin;

import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDetailsContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseItem;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.SQLAnySemanticObject;
import com.sybase.sqlanywhere.util.SQLAnySemanticObjectSetEvent;

import welredex.sa.SAException;
import welredex.sa.SATextIndex;
import welredex.sa.SATextIndexSet;
import welredex.sa.plugin.wizards.DbspaceWizard;
import welredex.sa.plugin.wizards.ProxyTableWizard;
import welredex.sa.plugin.wizards.TableWizard;
import welredex.sa.plugin.wizards.TextIndexWizard;
import welredex.sa.plugin.wizards.ViewWizard;

import java.util.Enumeration;

import javax.swing.JFrame;

/**
 * <code>TextIndexSetDC</code> implements <code>DetailsContainer</code> and is
 * used to manage creation and display of table, view, and dbspace text indexes.
 */
public class TextIndexSetDC extends SQLAnyBaseDetailsContainer {

    //------------------------------------------------------------
    // Enums
    //------------------------------------------------------------

    public enum ContainerType {TABLE, VIEW, DBSPACE}


    //------------------------------------------------------------
    // Protected Fields
    //------------------------------------------------------------

    protected ContainerType _containerType;
    /**
     * Only one of these three owner controllers is set per instance, the one matching
     * _containerType; the other two stay null, so code may use one only after checking or knowing
     * the container type.
     */
    protected TableTC _tableTC;
    protected ViewTC _viewTC;
    protected DbspaceTC _dbspaceTC;
    /**
     * Reached through the owner's set controller; used for the server capability check that
     * enables the proxy-table entries.
     */
    protected DatabaseTC _databaseTC;
    /**
     * Holds every text index of the database, not just this owner's; membership is decided by
     * _isMemberOfSet when items are listed or changes arrive.
     */
    protected SATextIndexSet _textIndexSet;


    //------------------------------------------------------------
    // Constructors
    //------------------------------------------------------------

    public TextIndexSetDC(TableTC tc) {
        // The base class is handed the whole database text index set, which is why open and
        // objectSetChanged must filter each index against the owning table.
        super(Support.getString("TABP_TEXT_INDEXES"), tc, tc.getTable().getDatabase().getTextIndexSet());
        _containerType = ContainerType.TABLE;
        _tableTC = tc;
        _databaseTC = tc.getTableSetTC().getDatabaseTC();
        _textIndexSet = tc.getTable().getDatabase().getTextIndexSet();
        // The prefix includes the container type, for example the class name plus ".TABLE", so
        // table, view and dbspace panels keep separate profile keys. The table layout defines 16
        // columns and shows 10 by default; the owner name, id, table id and type columns (4 to 8)
        // are left out because every row belongs to the same table.
        setProfileKeyPrefix(getClass().getName() + '.' + _containerType.toString());
        // Headers carry a column id and a default width; the int array lists the columns shown by default.
        setHeadingInfo(new SQLAnyHeader[]{
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_NAME"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_NAME"), 1, 100),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_ID"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_ID"), 2, 50, true),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_OBJECT_ID"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_OBJECT_ID"), 3, 50, true),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_COLUMNS"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_COLUMNS"), 9, 100),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_DBSPACE"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_DBSPACE"), 10, 100),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_TEXT_CONFIGURATION_NAME"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_TEXT_CONFIGURATION_NAME"), 11, 100),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_TEXT_CONFIGURATION_OWNER"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_TEXT_CONFIGURATION_OWNER"), 12, 100),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_INITIALIZED"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_INITIALIZED"), 13, 50),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_REFRESH_TYPE"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_REFRESH_TYPE"), 14, 100),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_REFRESH_INTERVAL"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_REFRESH_INTERVAL"), 15, 100),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_LAST_REFRESH_TIME"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_LAST_REFRESH_TIME"), 16, 150),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_NUMBER_OF_INDEXED_VALUES"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_NUMBER_OF_INDEXED_VALUES"), 17, 50, true),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_LENGTH_OF_INDEXED_VALUES"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_LENGTH_OF_INDEXED_VALUES"), 18, 50, true),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_LENGTH_OF_PENDING_ADDITIONS"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_LENGTH_OF_PENDING_ADDITIONS"), 19, 50, true),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_LENGTH_OF_PENDING_DELETIONS"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_LENGTH_OF_PENDING_DELETIONS"), 20, 50, true),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_COMMENT"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_COMMENT"), 21, 150)
        }, new int[]{1, 9, 10, 11, 12, 13, 14, 15, 16, 21}, 1);
    }

    /**
     * Same layout idea as the table constructor, but with 11 columns and 7 shown by default: the
     * refresh columns 14 to 16 and the pending addition and deletion columns 19 and 20 are not
     * offered for view indexes.
     */
    public TextIndexSetDC(ViewTC tc) {
        super(Support.getString("TABP_TEXT_INDEXES"), tc, tc.getView().getDatabase().getTextIndexSet());
        _containerType = ContainerType.VIEW;
        _viewTC = tc;
        _databaseTC = tc.getViewSetTC().getDatabaseTC();
        _textIndexSet = tc.getView().getDatabase().getTextIndexSet();
        setProfileKeyPrefix(getClass().getName() + '.' + _containerType.toString());
        // Headers carry a column id and a default width; the int array lists the columns shown by default.
        setHeadingInfo(new SQLAnyHeader[]{
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_NAME"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_NAME"), 1, 100),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_ID"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_ID"), 2, 50, true),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_OBJECT_ID"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_OBJECT_ID"), 3, 50, true),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_COLUMNS"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_COLUMNS"), 9, 100),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_DBSPACE"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_DBSPACE"), 10, 100),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_TEXT_CONFIGURATION_NAME"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_TEXT_CONFIGURATION_NAME"), 11, 100),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_TEXT_CONFIGURATION_OWNER"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_TEXT_CONFIGURATION_OWNER"), 12, 100),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_INITIALIZED"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_INITIALIZED"), 13, 50),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_NUMBER_OF_INDEXED_VALUES"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_NUMBER_OF_INDEXED_VALUES"), 17, 50, true),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_LENGTH_OF_INDEXED_VALUES"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_LENGTH_OF_INDEXED_VALUES"), 18, 50, true),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_COMMENT"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_COMMENT"), 21, 150)
        }, new int[]{1, 9, 10, 11, 12, 13, 21}, 1);
    }

    /**
     * The dbspace layout offers 20 columns and shows 12 by default. It adds object name, table id,
     * owner, owner id and object type (4 to 8), because rows here can come from many tables and
     * views. It drops the dbspace column 10, which would be the same for every row.
     */
    public TextIndexSetDC(DbspaceTC tc) {
        super(Support.getString("TABP_TEXT_INDEXES"), tc, tc.getDbspace().getDatabase().getTextIndexSet());
        _containerType = ContainerType.DBSPACE;
        _dbspaceTC = tc;
        _databaseTC = tc.getDbspaceSetTC().getDatabaseTC();
        _textIndexSet = tc.getDbspace().getDatabase().getTextIndexSet();
        setProfileKeyPrefix(getClass().getName() + '.' + _containerType.toString());
        // Headers carry a column id and a default width; the int array lists the columns shown by default.
        setHeadingInfo(new SQLAnyHeader[]{
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_NAME"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_NAME"), 1, 100),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_ID"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_ID"), 2, 50, true),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_OBJECT_ID"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_OBJECT_ID"), 3, 50, true),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_OBJECT_NAME"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_OBJECT_NAME"), 4, 100),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_TABLE_ID"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_TABLE_ID"), 5, 50, true),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_OBJECT_OWNER"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_OBJECT_OWNER"), 6, 100),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_OWNER_ID"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_OWNER_ID"), 7, 50, true),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_OBJECT_TYPE"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_OBJECT_TYPE"), 8, 100),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_COLUMNS"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_COLUMNS"), 9, 100),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_TEXT_CONFIGURATION_NAME"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_TEXT_CONFIGURATION_NAME"), 11, 100),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_TEXT_CONFIGURATION_OWNER"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_TEXT_CONFIGURATION_OWNER"), 12, 100),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_INITIALIZED"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_INITIALIZED"), 13, 50),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_REFRESH_TYPE"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_REFRESH_TYPE"), 14, 100),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_REFRESH_INTERVAL"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_REFRESH_INTERVAL"), 15, 100),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_LAST_REFRESH_TIME"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_LAST_REFRESH_TIME"), 16, 150),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_NUMBER_OF_INDEXED_VALUES"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_NUMBER_OF_INDEXED_VALUES"), 17, 50, true),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_LENGTH_OF_INDEXED_VALUES"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_LENGTH_OF_INDEXED_VALUES"), 18, 50, true),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_LENGTH_OF_PENDING_ADDITIONS"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_LENGTH_OF_PENDING_ADDITIONS"), 19, 50, true),
            SQLAnyHeader.getInstance(Support.getString("TXTINDEX_TABP_SORT_MENU_LENGTH_OF_PENDING_DELETIONS"), Support.getString("TXTINDEX_TABP_TBLH_ABRV_LENGTH_OF_PENDING_DELETIONS"), 20, 50, true),
            SQLAnyHeader.getInstance(Support.getString("INDEX_TABP_SORT_MENU_COMMENT"), Support.getString("INDEX_TABP_TBLH_ABRV_COMMENT"), 21, 150)
        }, new int[]{1, 4, 6, 8, 9, 11, 12, 13, 14, 15, 16, 21}, 1);
    }


    //------------------------------------------------------------
    // Public Methods
    //------------------------------------------------------------

    public ContainerType getContainerType() {
        return _containerType;
    }

    /**
     * Null unless this container was built for a table.
     */
    public TableTC getTableTC() {
        return _tableTC;
    }

    /**
     * Null unless this container was built for a view.
     */
    public ViewTC getViewTC() {
        return _viewTC;
    }

    /**
     * Null unless this container was built for a dbspace.
     */
    public DbspaceTC getDbspaceTC() {
        return _dbspaceTC;
    }

    public DatabaseTC getDatabaseTC() {
        return _databaseTC;
    }

    public SATextIndexSet getTextIndexSet() {
        return _textIndexSet;
    }


    //------------------------------------------------------------
    // Overridden Methods
    //------------------------------------------------------------

    @Override
    public void objectSetChanged(SQLAnySemanticObjectSetEvent event) {
        // This runs before the membership test because releaseResources sets _containerType to
        // null, and switching on a null enum in _isMemberOfSet would throw NullPointerException.
        if (areResourcesReleased()) {
            return;
        }
        // The set reports changes for text indexes across the whole database. Events for indexes
        // of other tables, views or dbspaces are dropped here so they never add, change or remove
        // rows in this panel. The event object is cast straight to SATextIndex, so any other
        // object type would throw ClassCastException.
        if (!_isMemberOfSet((SATextIndex)event.getObject())) {
            return;
        }
        // Only events that pass both checks reach the base handler, which updates the displayed
        // items.
        super.objectSetChanged(event);
    }

    public boolean open() {
        // A second call returns success at once, so items are never added twice.
        if (isOpened()) {
            return true;
        }
        try {
            // Walks every text index in the database. For example, in a table container for table
            // id 42, only indexes whose table id is 42 pass the check below and get an item.
            for (SATextIndex data : _textIndexSet.getObjects()) {
                if (!_isMemberOfSet(data)) {
                    continue;
                }
                addItem(new TextIndexI(this, data));
            }
        }
        catch (SAException ex) {
            // A failure while fetching the indexes is reported through the plugin's shared
            // handler, and false tells the caller that opening did not succeed.
            Support.handleSAException(ex);
            return false;
        }
        return true;
    }

    @Override
    public SQLAnyBaseItem getItemInstance(SQLAnySemanticObject data) {
        // Builds rows for objects the base class adds after opening. The cast assumes the object
        // is an SATextIndex and throws ClassCastException otherwise.
        return new TextIndexI(this, (SATextIndex)data);
    }

    /**
     * Every container uses the plugin-wide profile from Support. The per-type prefix set in the
     * constructors is what keeps their saved keys apart.
     */
    public SCProfile getSCProfile() {
        return Support.getProfile();
    }

    public SCMenu getCreationMenu() {
        // The menu is built once and cached in the inherited field, so later calls return the same
        // object and the container type cannot change its contents afterwards.
        if (_creationMenu != null) {
            return _creationMenu;
        }
        _creationMenu = new SQLAnyMenu();
        // Each menu puts New Text Index first, then an item built with no arguments, then the
        // owner-kind creation commands: tables for TABLE, views for VIEW, dbspaces for DBSPACE.
        // onCommand relies on this, because each owner-specific command is offered only where its
        // owner controller is set.
        switch(_containerType) {
            case TABLE:
                _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_TXTINDEX.cmdId(), TextIndexSetTC.ICON_NEW_TXTINDEX, Support.getString("TXTINDEX_TABP_CREA_MENE_TEXT_INDEX"), Support.getString("CREA_MHNT_NEW_TEXT_INDEX")));
                _creationMenu.addItem(new SQLAnyMenuItem());
                _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_TABLE.cmdId(), TableSetTC.ICON_NEW_TABLE, Support.getString("TXTINDEX_TABP_CREA_MENE_TABLE"), Support.getString("CREA_MHNT_NEW_TABLE")));
                _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_GBLTEMP.cmdId(), TableSetTC.ICON_NEW_GBLTEMPTABLE, Support.getString("TXTINDEX_TABP_CREA_MENE_GLOBAL_TEMPORARY_TABLE"), Support.getString("CREA_MHNT_NEW_GLOBAL_TEMPORARY_TABLE")));
                // The proxy-table entry is given the server's remote data access support flag, so
                // its state follows that server capability instead of always being on.
                _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_PROXY.cmdId(), TableSetTC.ICON_NEW_PROXYTABLE, Support.getString("TXTINDEX_TABP_CREA_MENE_PROXY_TABLE"), Support.getString("CREA_MHNT_NEW_PROXY_TABLE"), null, _databaseTC.getDatabase().getServer().isRemoteDataAccessSupported()));
                break;
            case VIEW:
                _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_TXTINDEX.cmdId(), TextIndexSetTC.ICON_NEW_TXTINDEX, Support.getString("TXTINDEX_TABP_CREA_MENE_TEXT_INDEX"), Support.getString("CREA_MHNT_NEW_TEXT_INDEX")));
                _creationMenu.addItem(new SQLAnyMenuItem());
                _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_VIEW.cmdId(), ViewSetTC.ICON_NEW_VIEW, Support.getString("TXTINDEX_TABP_CREA_MENE_VIEW"), Support.getString("CREA_MHNT_NEW_VIEW")));
                _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_MATVIEW.cmdId(), ViewSetTC.ICON_NEW_MATVIEW, Support.getString("TXTINDEX_TABP_CREA_MENE_MATERIALIZED_VIEW"), Support.getString("CREA_MHNT_NEW_MATERIALIZED_VIEW")));
                break;
            case DBSPACE:
                _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_TXTINDEX.cmdId(), TextIndexSetTC.ICON_NEW_TXTINDEX, Support.getString("TXTINDEX_TABP_CREA_MENE_TEXT_INDEX"), Support.getString("CREA_MHNT_NEW_TEXT_INDEX")));
                _creationMenu.addItem(new SQLAnyMenuItem());
                _creationMenu.addItem(new SQLAnyMenuItem(SAPluginCommand.NEW_DBSPACE.cmdId(), DbspaceSetTC.ICON_NEW_DBSPACE, Support.getString("TXTINDEX_TABP_CREA_MENE_DBSPACE"), Support.getString("CREA_MHNT_NEW_DBSPACE")));
                break;
            default:
                // Reached only with a container type outside the three listed, which the
                // constructors never set.
                throw new AssertionError("Unexpected container type: " + _containerType);
        }
        return _creationMenu;
    }
                
    public SCToolBarButton[] getCreationToolBarButtons() {
        // Cached after the first build, like the creation menu.
        if (_creationToolBar != null) {
            return _creationToolBar;
        }
        switch (_containerType) {
            case TABLE:
                // The toolbar reverses the menu order: owner creation buttons come first, then a
                // null entry, then the text index button last. The proxy button gets the same
                // remote data access flag as its menu entry.
                _creationToolBar = new SQLAnyToolBarButton[] {
                    new SQLAnyToolBarButton(SAPluginCommand.NEW_TABLE.cmdId(), TableSetTC.ICON_NEW_TABLE, Support.getString("CREA_TTIP_NEW_TABLE")),
                    new SQLAnyToolBarButton(SAPluginCommand.NEW_GBLTEMP.cmdId(), TableSetTC.ICON_NEW_GBLTEMPTABLE, Support.getString("CREA_TTIP_NEW_GLOBAL_TEMPORARY_TABLE")),
                    new SQLAnyToolBarButton(SAPluginCommand.NEW_PROXY.cmdId(), TableSetTC.ICON_NEW_PROXYTABLE, Support.getString("CREA_TTIP_NEW_PROXY_TABLE"), _databaseTC.getDatabase().getServer().isRemoteDataAccessSupported()),
                    null,
                    new SQLAnyToolBarButton(SAPluginCommand.NEW_TXTINDEX.cmdId(), TextIndexSetTC.ICON_NEW_TXTINDEX, Support.getString("CREA_TTIP_NEW_TEXT_INDEX"))
                };
                break;
            // Views offer plain and materialized view creation, which match the NEW_VIEW and
            // NEW_MATVIEW cases in onCommand.
            case VIEW:
                _creationToolBar = new SQLAnyToolBarButton[] {
                    new SQLAnyToolBarButton(SAPluginCommand.NEW_VIEW.cmdId(), ViewSetTC.ICON_NEW_VIEW, Support.getString("CREA_TTIP_NEW_VIEW")),
                    new SQLAnyToolBarButton(SAPluginCommand.NEW_MATVIEW.cmdId(), ViewSetTC.ICON_NEW_MATVIEW, Support.getString("CREA_TTIP_NEW_MATERIALIZED_VIEW")),
                    null,
                    new SQLAnyToolBarButton(SAPluginCommand.NEW_TXTINDEX.cmdId(), TextIndexSetTC.ICON_NEW_TXTINDEX, Support.getString("CREA_TTIP_NEW_TEXT_INDEX"))
                };
                break;
            case DBSPACE:
                // A dbspace container offers only dbspace creation besides the text index button.
                _creationToolBar = new SQLAnyToolBarButton[] {
                    new SQLAnyToolBarButton(SAPluginCommand.NEW_DBSPACE.cmdId(), DbspaceSetTC.ICON_NEW_DBSPACE, Support.getString("CREA_TTIP_NEW_DBSPACE")),
                    null,
                    new SQLAnyToolBarButton(SAPluginCommand.NEW_TXTINDEX.cmdId(), TextIndexSetTC.ICON_NEW_TXTINDEX, Support.getString("CREA_TTIP_NEW_TEXT_INDEX"))
                };
                break;
            default:
                throw new AssertionError("Unexpected container type: " + _containerType);
        }
        return _creationToolBar;
    }

    public boolean onCommandNotification(JFrame owner, int command, Enumeration items, int modifiers) {
        // Decodes the numeric command id into an SAPluginCommand and returns that command's
        // privilege report for the selected items. The modifiers are not consulted.
        return SAPluginCommand.decode(command).reportInsufficientPrivileges(owner, items);
    }

    public void onCommand(JFrame owner, int command, Enumeration items, int modifiers) {
        // The command id is decoded the same way as in onCommandNotification. Commands this
        // container does not handle are forwarded to its parent.
        switch (SAPluginCommand.decode(command)) {
            case NEW_TXTINDEX:
                // The wizard gets this container itself, giving it access to the container type
                // and the owner controller getters.
                TextIndexWizard.showDialog(owner, this);
                break;
            case NEW_TABLE:
                // NEW_TABLE, NEW_GBLTEMP and NEW_PROXY appear in this container's menu and toolbar
                // only for TABLE containers, the only case in which _tableTC is set. The boolean
                // chooses between a regular table (false) and a global temporary table (true).
                TableWizard.showDialog(owner, _tableTC.getTableSetTC(), false);
                break;
            case NEW_GBLTEMP:
                TableWizard.showDialog(owner, _tableTC.getTableSetTC(), true);
                break;
            case NEW_PROXY:
                // Opens the proxy table wizard on the owning table's set controller, passing the
                // byte flag value 1.
                ProxyTableWizard.showDialog(owner, _tableTC.getTableSetTC(), (byte) 1);
                break;
            case NEW_VIEW:
                // Reached from this container's menu and toolbar only in VIEW containers, where
                // _viewTC is set. The boolean selects materialized (true) or plain (false) view
                // creation.
                ViewWizard.showDialog(owner, _viewTC.getViewSetTC(), false);
                break;
            case NEW_MATVIEW:
                ViewWizard.showDialog(owner, _viewTC.getViewSetTC(), true);
                break;
            case NEW_DBSPACE:
                // Takes the database from the text index set, not from _dbspaceTC, so this call
                // does not depend on which owner controller is set.
                DbspaceWizard.showDialog(owner, _textIndexSet.getDatabase(), (byte) 1);
                break;
            default:
                // Any other command, including ones from the selected text index items, is handed
                // to the parent container.
                getParent().onCommand(owner, command, items, modifiers);
                break;
        }
    }

    @Override
    public void releaseResources() {
        _containerType = null;
        _tableTC = null;
        _viewTC = null;
        _dbspaceTC = null;
        _databaseTC = null;
        _textIndexSet = null;
        super.releaseResources();
    }


    //------------------------------------------------------------
    // Protected Methods
    //------------------------------------------------------------

    protected boolean _isMemberOfSet(SATextIndex data) {
        // Decides whether one text index belongs to this container's owner by comparing numeric
        // ids. It reads the owner through the controller for the current type, so it must not run
        // after releaseResources.
        switch (_containerType) {
            case TABLE:
                // Table containers match on the index's table id, for example table id 42 keeps
                // only indexes with getTableId() equal to 42.
                return data.getTableId() == _tableTC.getTable().getTableId();
            case VIEW:
                // View containers also compare the index's table id, here against the view's id,
                // so a view's text indexes carry the view id in that field.
                return data.getTableId() == _viewTC.getView().getViewId();
            case DBSPACE:
                // Dbspace containers match on where the index is stored, so they can list indexes
                // from many tables and views at once, which is why their layout adds the object
                // columns.
                return data.getDbspaceId() == _dbspaceTC.getDbspace().getDbspaceId();
            default:
                throw new AssertionError("Unexpected container type: " + _containerType);
        }
    }
}
