package welredex.ultralite.plugin;

import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseDetailsContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.util.SybOptionPane;

import welredex.ultralite.Index;

import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Container which holds the constraints, the referencing constraints or the
 * indexes of a table.
 */
class IndexSubSetBO extends SQLAnyBaseDetailsContainer {

    // --------------------------------------------------------------------
    // CONSTANTS
    // --------------------------------------------------------------------

    /**
     * Container of the constraints defined on the table.
     */
    static final byte TABLE_CONSTRAINTS = 0;

    /**
     * Container of the foreign keys which reference the table.
     */
    static final byte TABLE_REFERENCING_CONSTRAINTS = 1;

    /**
     * Container of the indexes of the table.
     */
    static final byte TABLE_INDEXES = 2;

    // --------------------------------------------------------------------
    // MEMBER VARIABLES
    // --------------------------------------------------------------------

    /**
     * The kind of entries in the list.
     */
    private byte _type;

    /**
     * The TableBO object this object belongs to.
     */
    private TableBO _tableBO;

    /**
     * The IndexSetBO object which contains all the indexes of the database.
     */
    private IndexSetBO _indexSetBO;

    // --------------------------------------------------------------------
    // PRIVATE CONSTANTS
    // --------------------------------------------------------------------

    /** Constraint profile keyword */
    private static final String STR_DOT_TABLE_DOT_CONSTRAINTS =
        ".Table.Constraints";

    /** Referencing constraint profile keyword */
    private static final String STR_DOT_TABLE_DOT_REFERENCING_CONSTRAINTS =
        ".Table.ReferencingConstraints";

    /** Index profile keyword */
    private static final String STR_DOT_TABLE_DOT_INDEXES =
        ".Table.Indexes";

    //
    // Constructors
    //

    /**
     * Constructor
     * @param tableBO The table this list will be for.
     * @param type The kind of entries to list.
     */
    IndexSubSetBO(TableBO tableBO, byte type) {
        super("", tableBO);
        _type = type;
        _tableBO = tableBO;
        // Every view of a table shares the one index set of its database; the freshness tests
        // compare against its timestamp.
        _indexSetBO = tableBO.getTableSetBO().getDatabaseBO().getIndexSetBO();

        // An unknown type sets no name, profile key or headings, so only the three constants above
        // are meaningful.
        switch (_type) {
        case TABLE_CONSTRAINTS:
            setDisplayName(Support.getString("TABP_CONSTRAINTS"));
            // The profile key combines the class name with a per-type suffix, so each kind of view
            // keeps its own saved column layout.
            setProfileKeyPrefix(getClass().getName() +
                                STR_DOT_TABLE_DOT_CONSTRAINTS);
            // The second array repeats the column ids of the headings in the same order; the two
            // must stay in step when a column is added or removed.
            setHeadingInfo(new SQLAnyHeader[]{
                Support.getHeading("TBLSH_NAME",
                                   "TBLH_NAME_TTIP",
                                   1, 100),
                Support.getHeading("TBLSH_CNS_TYPE",
                                   "TBLH_TYPE_TTIP",
                                   3, 125),
                Support.getHeading("TBLSH_CNS_UNIQUE",
                                   "TBLH_UNIQUE_TTIP",
                                   4, 50),
                Support.getHeading("TBLSH_CNS_COLUMNS",
                                   "TBLH_COLUMNS_TTIP",
                                   5, 125)
                },
                new int[]{1, 3, 4, 5}, 1);
            break;
        case TABLE_REFERENCING_CONSTRAINTS:
            setDisplayName(Support.getString("TABP_REFERENCING_CONSTRAINTS"));
            setProfileKeyPrefix(getClass().getName() +
                                STR_DOT_TABLE_DOT_REFERENCING_CONSTRAINTS);
            setHeadingInfo(new SQLAnyHeader[]{
                Support.getHeading("TBLSH_NAME",
                                   "TBLH_NAME_TTIP",
                                   1, 100),
                Support.getHeading("TBLSH_CNS_TBL_NAME",
                                   "TBLH_TABLE_NAME_TTIP",
                                   2, 100),
                Support.getHeading("TBLSH_CNS_UNIQUE",
                                   "TBLH_UNIQUE_TTIP",
                                   4, 50),
                Support.getHeading("TBLSH_CNS_COLUMNS",
                                   "TBLH_COLUMNS_TTIP",
                                   5, 200)
                },
                new int[]{1, 2, 4, 5}, 1);
            break;
        case TABLE_INDEXES:
            setDisplayName(Support.getString("TABP_INDEXES"));
            setProfileKeyPrefix(getClass().getName() + STR_DOT_TABLE_DOT_INDEXES);
            setHeadingInfo(new SQLAnyHeader[]{
                Support.getHeading("TBLSH_NAME",
                                   "TBLH_NAME_TTIP",
                                   1, 100),
                Support.getHeading("TBLSH_CNS_TYPE",
                                   "TBLH_TYPE_TTIP",
                                   3, 100),
                Support.getHeading("TBLSH_CNS_UNIQUE",
                                   "TBLH_UNIQUE_TTIP",
                                   4, 50),
                Support.getHeading("TBLSH_CNS_COLUMNS",
                                   "TBLH_COLUMNS_TTIP",
                                   5, 100),
                Support.getHeading("TBLSH_CNS_MAX_HASH",
                                   "TBLH_MAX_HASH_SIZE_TTIP",
                                   12, 50)
                },
                new int[]{1, 3, 4, 5, 12}, 1);
            break;
        }
    }

    /**
     * Get the kind of entries in this container.
     * @return The container type.
     */
    byte getType() {
        return _type;
    }

    /**
     * Method to tell if the object is a constraint container or an index container.
     * @return TRUE if the object is a constraint container, FALSE otherwise.
     */
    boolean isConstraintSetBO() {
        return (_type == TABLE_CONSTRAINTS || _type == TABLE_REFERENCING_CONSTRAINTS);
    }

    /**
     * Get the TableBO for the table this list of indexes is for.
     *
     * @return The TableBO for the table this list of indexes is for.
     */
    TableBO getTableBO() {
        return _tableBO;
    }

    /**
     * Get the IndexSetBO which contains all the indexes.
     *
     * @return The IndexSetBO which contains all the indexes.
     */
    IndexSetBO getIndexSetBO() {
        return _indexSetBO;
    }

    /**
     * Get the IndexSubBO for the specified table and index.
     *
     * @param tableId The id of the table the index is for.
     * @param indexId The id of the index.
     * @return The IndexSubBO for the specified table and index,
     *         null if the index isn't present.
     */
    IndexSubBO findIndexSubBO(long tableId, long indexId) {
        // Linear scan of the current entries; returns null when the view has not been populated or
        // holds no match. Both ids must match, since index ids alone are compared only within a
        // table.
        Enumeration it = getItems();
        while (it.hasMoreElements()) {
            IndexSubBO isub = (IndexSubBO) it.nextElement();
            Index index = isub.getIndexBO().getIndex();
            if (index.getTableId() == tableId && index.getIndexId() == indexId) {
                return isub;
            }
        }

        return null;
    }

    // --------------------------------------------------------------------
    // METHODS
    // --------------------------------------------------------------------
    /**
     * Method which is notified of events.
     * @param frame The main frame.
     * @param notification The event.
     * @param items Objects associated with the event.
     * @param parameter An int associated with the event.
     * @return True if the event was processed, false otherwise
     */
    public boolean onNotify(JFrame frame, int notification, Enumeration items, int parameter) {
        switch (notification) {
        case 207: // indexes changed
            // Refreshes when the view is closed, the index set is closed, or this view was filled
            // before the index set last changed; a current view is left alone. Other codes fall
            // through to the superclass either way.
            if (!isOpened() ||
                !_indexSetBO.isOpened() ||
                getTimestamp() < _indexSetBO.getTimestamp()) {
                refresh();
            }
            break;
        default:
            break;
        }

        // Runs for every code, including 207 after a refresh, so the superclass still sees the
        // event.
        return super.onNotify(frame, notification, items, parameter);
    }

    /**
     * Get the DetailsView values.
     *
     * @return true if the open() operation is successful, false otherwise.
     */
    public boolean open() {
        // Same freshness test as populate, so an unchanged view is not rebuilt; if it ever differs
        // from populate, open could report success on a view that populate would rebuild.
        if (isOpened() &&
            _indexSetBO.isOpened() &&
            getTimestamp() >= _indexSetBO.getTimestamp() ) {
            return true;
        }

        try {
            populate();
            return true;
        } catch (SQLAnyException e) {
            // The failure is reported against the database of the global index set, and false
            // tells the caller the view could not be shown.
            Support.handleSQLAnyException(e,
                _indexSetBO.getIndexes().getDatabase());
            return false;
        }
    }

    /**
     * Populate the children.
     *
     * @throws SQLAnyException
     */
    public void populate() throws SQLAnyException {
        // The view counts as current only when it has been filled, the global index set is loaded,
        // and this fill is no older than the last index set refresh; otherwise it is rebuilt from
        // scratch.
        if (isOpened() && _indexSetBO.isOpened() &&
            getTimestamp() >= _indexSetBO.getTimestamp()) {
            return;
        }

        // Clearing first means a repopulate never leaves entries from an earlier fill or
        // duplicates them.
        clearItems();

        // Walks every index in the database, not just this table's; each case below filters by
        // table name.
        Iterator it = _indexSetBO.getItems(1);

        switch (_type) {
        case TABLE_CONSTRAINTS:
            String name = _tableBO.getTable().getName();

            while (it.hasNext()) {
                IndexBO ibo = (IndexBO) it.next();
                Index index = ibo.getIndex();
                byte type = index.getIndexType();
                // only the constraint kinds of index
                if ( (type == Index.TYPE_PRIMARY_KEY ||
                      type == Index.TYPE_FOREIGN_KEY ||
                      type == Index.TYPE_UNIQUE_CONSTRAINT) &&
                     index.getTableName().equalsIgnoreCase(name) ) {
                    addItem(new IndexSubBO(this, ibo));
                }
            }
            break;
        case TABLE_REFERENCING_CONSTRAINTS:
            name = _tableBO.getTable().getName();

            while (it.hasNext()) {
                IndexBO ibo = (IndexBO) it.next();
                Index index = ibo.getIndex();
                // foreign keys whose primary table is this table
                if ( index.getIndexType() == Index.TYPE_FOREIGN_KEY &&
                     index.getPrimaryTableName().equalsIgnoreCase(name) ) {
                    addItem(new IndexSubBO(this, ibo));
                }
            }
            break;
        case TABLE_INDEXES:
            name = _tableBO.getTable().getName();

            while (it.hasNext()) {
                IndexBO ibo = (IndexBO) it.next();
                // Every index of this table is listed, constraints included, whatever its type.
                if (ibo.getIndex().getTableName().equalsIgnoreCase(name)) {
                    addItem(new IndexSubBO(this, ibo));
                }
            }

            break;
        }

        // Opening and timestamping happen only after a complete fill; if an exception leaves the
        // loop early, the view stays unopened and the next open retries.
        setOpened(true);
        setTimestamp();
    }

    /**
     * Get the SCProfile for this object.
     *
     * @return The SCProfile for this object.
     */
    public SCProfile getSCProfile() {
        return Support.getProfile();
    }


    /**
     * Get the new menu.
     *
     * @return The new menu.
     */
    public SCMenu getCreationMenu() {
        // The menu is built once and cached; later changes, such as the table's system flag, do
        // not alter an existing menu.
        if (_creationMenu != null) {
            return _creationMenu;
        }

        _creationMenu = new SQLAnyMenu();

        switch (_type) {
        case TABLE_CONSTRAINTS:
            SQLAnyMenuItem mi = new SQLAnyMenuItem(4051,
                Constants.ICON_NEW_FKEY,
                Support.getString("CONSTRAINT_TABP_CREA_MENE_FOREIGN_KEY"),
                Support.getString("CREA_MHNT_NEW_FOREIGN_KEY"));
            _creationMenu.addItem(mi);
            // Creation items that change this table are shown but disabled for system tables;
            // creating a new table stays available.
            if (_tableBO.getTable().isSystemTable()) {
                mi.setEnabled(false);
            }
            mi = new SQLAnyMenuItem(4052,
                Constants.ICON_NEW_UNIQUE,
                Support.getString("CONSTRAINT_TABP_CREA_MENE_UNIQUE_CONSTRAINT"),
                Support.getString("CREA_MHNT_NEW_UNIQUE_CONSTRAINT"));
            _creationMenu.addItem(mi);
            if (_tableBO.getTable().isSystemTable()) {
                mi.setEnabled(false);
            }
            // An item built with no arguments serves as a separator before the new table item.
            _creationMenu.addItem(new SQLAnyMenuItem());
            _creationMenu.addItem(new SQLAnyMenuItem(4054,
                Constants.ICON_NEW_TABLE,
                Support.getString("CONSTRAINT_TABP_CREA_MENE_TABLE"),
                Support.getString("CREA_MHNT_NEW_TABLE")));
            break;
        case TABLE_REFERENCING_CONSTRAINTS:
            _creationMenu.addItem(new SQLAnyMenuItem(4054,
                Constants.ICON_NEW_TABLE,
                Support.getString("CONSTRAINT_TABP_CREA_MENE_TABLE"),
                Support.getString("CREA_MHNT_NEW_TABLE")));
            break;
        case TABLE_INDEXES:
            mi = new SQLAnyMenuItem(4040, Constants.ICON_NEW_INDEX,
                Support.getString("INDEX_TABP_CREA_MENE_INDEX"),
                Support.getString("CREA_MHNT_NEW_INDEX"));
            _creationMenu.addItem(mi);
            if (_tableBO.getTable().isSystemTable()) {
                mi.setEnabled(false);
            }
            _creationMenu.addItem(new SQLAnyMenuItem());
            _creationMenu.addItem(new SQLAnyMenuItem(4054,
                Constants.ICON_NEW_TABLE,
                Support.getString("INDEX_TABP_CREA_MENE_TABLE"),
                Support.getString("CREA_MHNT_NEW_TABLE")));
            break;
        }

        return _creationMenu;
    }

    /**
     * Get the creation toolbar.
     *
     * @return The creation toolbar.
     */
    public SCToolBarButton[] getCreationToolBarButtons() {
        // The toolbar is cached the same way as the menu and is built only on the first call.
        if (_creationToolBar != null) {
            return _creationToolBar;
        }

        SQLAnyToolBarButton tb;
        SQLAnyToolBarButton fk;
        SQLAnyToolBarButton uc;

        switch (_type) {
        case TABLE_CONSTRAINTS:
            _creationToolBar = new SQLAnyToolBarButton[]{
                new SQLAnyToolBarButton(4054,
                    Constants.ICON_NEW_TABLE,
                    Support.getString("CREA_TTIP_NEW_TABLE")),
                null,
                tb = new SQLAnyToolBarButton(4050,
                    SQLAnyImageLoader.getImageIcon("pkey",
                        1000),
                    Support.getString("TABLE_CTXT_TTIP_SET_PRIMARY_KEY")),
                fk =
                    new SQLAnyToolBarButton(4051,
                        Constants.ICON_NEW_FKEY,
                        Support.getString("CREA_TTIP_NEW_FOREIGN_KEY")),
                uc =
                    new SQLAnyToolBarButton(4052,
                        Constants.ICON_NEW_UNIQUE,
                        Support.getString("CREA_TTIP_NEW_UNIQUE_CONSTRAINT"))
                    };
                    // The primary key, foreign key and unique constraint buttons are disabled
                    // together for system tables.
                    if (_tableBO.getTable().isSystemTable()) {
                        tb.setEnabled(false);
                        fk.setEnabled(false);
                        uc.setEnabled(false);
                    }
            break;
        case TABLE_REFERENCING_CONSTRAINTS:
            _creationToolBar = new SQLAnyToolBarButton[]{
                new SQLAnyToolBarButton(4054,
                    Constants.ICON_NEW_TABLE,
                    Support.getString("CREA_TTIP_NEW_TABLE"))
                    };
            break;
        case TABLE_INDEXES:
            _creationToolBar = new SQLAnyToolBarButton[]{
                new SQLAnyToolBarButton(4054,
                    Constants.ICON_NEW_TABLE,
                    Support.getString("CREA_TTIP_NEW_TABLE")),
                null,
                tb = new SQLAnyToolBarButton(4040,
                    Constants.ICON_NEW_INDEX,
                    Support.getString("CREA_TTIP_NEW_INDEX"))
                    };
            if (_tableBO.getTable().isSystemTable()) {
                tb.setEnabled(false);
            }
            break;
        }

        return _creationToolBar;
    }


    /**
     * Invoked when user select the specified menu item.
     * @param frame The main frame.
     * @param command The menu code
     * @param items Objects associated with the menu command
     * @param modifiers An int associated with the menu command
     */
    public void onCommand(JFrame frame, int command, Enumeration items, int modifiers) {
        switch (command) {
        case 4040: // new index
            // The byte argument is handed to the index wizard unchanged.
            IndexWizard.showDialog(frame, _indexSetBO, _tableBO, (byte) 2);
            break;
        case 4050: // set primary key
            int ret =
                SybOptionPane.showConfirmDialog(frame,
                    Support.getString("PKEY_CHANGE_CONFIRM"),
                    Support.getString("PKEY_CHANGE_TITLE"),
                    JOptionPane.YES_NO_OPTION);

            // The primary key wizard opens only when the confirm dialog returns 0, the first
            // option; other answers and closing the dialog cancel it.
            if (ret == JOptionPane.YES_OPTION) {
                PrimaryKeyWizard.showDialog(frame, _tableBO);
            }
            break;
        case 4051: // new foreign key
            // The foreign key and unique constraint wizards receive this container rather than the
            // table.
            ForeignKeyWizard.showDialog(frame, this);
            break;
        case 4052: // new unique constraint
            UniqueConstraintWizard.showDialog(frame, this);
            break;
        case 4054: // new table
            TableWizard.showDialog(frame, _tableBO.getTableSetBO().getDatabaseBO());
            break;
        default:
            // Codes not handled here are passed to the owning table, so table commands still work
            // from this view.
            _tableBO.onCommand(frame, command, items, modifiers);
            break;
        }
    }

    /**
     * Clean up the object.
     */
    public void releaseResources() {
        // The references are dropped before the superclass cleanup; calling any method that uses
        // them afterwards will fail.
        _tableBO = null;
        _indexSetBO = null;

        super.releaseResources();
    }
}
