package welredex.ultralite.plugin;

import com.sybase.central.DefaultSCTaskItem;
import com.sybase.central.DefaultSCTaskList;
import com.sybase.central.SCItem4;
import com.sybase.central.SCMenu;
import com.sybase.central.SCProfile;
import com.sybase.central.SCTaskList;
import com.sybase.central.SCToolBarButton;
import com.sybase.sqlanywhere.plugin.SQLAnyBaseContainer;
import com.sybase.sqlanywhere.plugin.SQLAnyHeader;
import com.sybase.sqlanywhere.plugin.SQLAnyMenu;
import com.sybase.sqlanywhere.plugin.SQLAnyMenuItem;
import com.sybase.sqlanywhere.plugin.SQLAnyToolBarButton;
import com.sybase.sqlanywhere.util.MessageText;
import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.sqlanywhere.util.SQLAnyUtils;

import welredex.ultralite.Index;
import welredex.ultralite.IndexColumn;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

class IndexBO extends SQLAnyBaseContainer {

    /** Constant for the index name column of the index column details set. */
    static final int COL_NAME = 1;

    /** Constant for the identifier column of the index column details set. */
    static final int COL_ID = 2;

    /** Constant for the sequence column of the index column details set. */
    static final int COL_SEQ = 3;

    /** Constant for the order column of the index column details set. */
    static final int COL_ORDER = 4;

    /** Constant for the data type column of the index column details set. */
    static final int COL_DATA_TYPE = 5;

    /** Constant for the allows nulls column of the index column details set. */
    static final int COL_NULLS = 6;

    /** Constant for the unique column of the index column details set. */
    static final int COL_UNIQUE = 7;


    private IndexSetBO _indexSetBO;
    private Index _index;


    // Task list for this BO
    private DefaultSCTaskList[] _taskLists = null;

    // Task list identifiers
    private static final int DB_LIST = 0;


    /**
     * Gets the display value for an index name.
     *
     * @param index The index to get the display name for.
     * @return The display name for the index name.
     */
    static String getDisplayName(Index index) {
        return getDisplayName(index.getName(), index.getTableName());
    }


    /**
     * Gets the display value for an index name.
     *
     * @param name The index name to display.
     * @param tableName The table name associated with the index name.
     * @return The display name combining the index name and the table name.
     */
    static String getDisplayName(String name, String tableName) {
        return SQLAnyUtils.buildNameWithUser(name, tableName);
    }


    /**
     * Gets the display value for an index name.
     *
     * @param name The index name to display.
     * @return The display string to use when the index name is null or empty.
     */
    static String getDisplayIndexName(String name) {

        // A null or empty name shows the "unnamed" label, so a cell or label is never left blank.
        // For example, "" becomes the text for LABL_UNNAMED_PARENTHESIZED.
        return (name != null && name.length() > 0) ? name : Support.getString("LABL_UNNAMED_PARENTHESIZED");
    }


    /**
     * Gets the display value for a constraint name.
     *
     * @param name The constraint name to display.
     * @return The display string to use when the constraint name is null or empty.
     */
    static String getDisplayConstraintName(String name) {

        return (name != null && name.length() > 0) ? name : Support.getString("LABL_UNNAMED_PARENTHESIZED");
    }


    /**
     * Gets the right label display value for an index type.
     *
     * @param indexType The index type to display.
     * @param isLabel <code>true</code> if the display name should be used for a label,
     *                or <code>false</code> if the display name should be used for a table cell.
     * @return The display string to use for the index type.
     */
    static String getDisplayIndexType(byte indexType, boolean isLabel) {

        // Type codes map to label keys as follows: 10 primary key, 20 foreign key, 30 unique
        // constraint, 35 unique index, 40 plain index. Code 0 gives an empty string, and any other
        // code gives the "unknown" label instead of failing.
        switch(indexType) {
          case Index.TYPE_NOT_APPLICABLE:
            return "";

          case Index.TYPE_PRIMARY_KEY:
            return Support.getString(
                (isLabel) ? "LABL_PRIMARY_KEY_INDEX" : "TBLC_PRIMARY_KEY_INDEX");

          case Index.TYPE_FOREIGN_KEY:
            return Support.getString(
                (isLabel) ? "LABL_FOREIGN_KEY_INDEX" : "TBLC_FOREIGN_KEY_INDEX");

          case Index.TYPE_UNIQUE_CONSTRAINT:
            return Support.getString(
                (isLabel) ? "LABL_UNIQUE_CONSTRAINT_INDEX" : "TBLC_UNIQUE_CONSTRAINT_INDEX");

          case Index.TYPE_UNIQUE_INDEX:
            return Support.getString(
                (isLabel) ? "LABL_UNIQUE_INDEX" : "TBLC_UNIQUE_INDEX");

          case Index.TYPE_INDEX:
            return Support.getString(
                (isLabel) ? "LABL_INDEX" : "TBLC_INDEX");

          default:
            return Support.getString(
                (isLabel) ? "LABL_UNKNOWN_PARENTHESIZED" : "TBLC_UNKNOWN_PARENTHESIZED");
        }
    }


    /**
     * Gets the right label display value for a constraint type.
     *
     * @param constraintType The constraint type to display.
     * @param isLabel <code>true</code> if the display name should be used for a label,
     *                or <code>false</code> if the display name should be used for a table cell.
     * @return The display string to use for the constraint type.
     */
    static String getDisplayConstraintType(byte constraintType, boolean isLabel) {

        // Only codes 10, 20 and 30 are constraints here. Unique index (35) and plain index (40)
        // codes fall to the default and show as "unknown", not as empty.
        switch(constraintType) {
          case Index.TYPE_NOT_APPLICABLE:
            return "";

          case Index.TYPE_PRIMARY_KEY:
            return Support.getString(
                (isLabel) ? "LABL_PRIMARY_KEY" : "TBLC_PRIMARY_KEY");

          case Index.TYPE_FOREIGN_KEY:
            return Support.getString(
                (isLabel) ? "LABL_FOREIGN_KEY" : "TBLC_FOREIGN_KEY");

          case Index.TYPE_UNIQUE_CONSTRAINT:
            return Support.getString(
                (isLabel) ? "LABL_UNIQUE_CONSTRAINT" : "TBLC_UNIQUE_CONSTRAINT");

          default:
            return Support.getString(
                (isLabel) ? "LABL_UNKNOWN_PARENTHESIZED" : "TBLC_UNKNOWN_PARENTHESIZED");
        }
    }


    /**
     * Initializes this index business object with the specified index.
     *
     * @param indexSetBO Parent index set business object for this index business object.
     * @param index index for this business object.
     */
    IndexBO(IndexSetBO indexSetBO, Index index) {

        // The display name is computed from the index before any field is set, because super()
        // must run first.
        super(getDisplayName(index), false, indexSetBO, new ULScriptable(index));

        _indexSetBO = indexSetBO;
        _index = index;

        // Initialize the headings for the details list panel tab.
        setHeadingInfo(new SQLAnyHeader[] {
                Support.getHeading("TBLSH_NAME", "TBLH_NAME_TTIP", COL_NAME, 100),
                Support.getHeading("TBLSH_IXF_SEQUENCE", "TBLH_SEQUENCE_TTIP", COL_SEQ, 60, true),
                Support.getHeading("TBLSH_IXF_ORDER", "TBLH_ORDER_TTIP", COL_ORDER, 75),
                Support.getHeading("TBLSH_IXF_ID", "TBLH_ID_TTIP", COL_ID, 50, true),
                Support.getHeading("TBLSH_IXF_DATATYPE", "TBLH_DATA_TYPE_TTIP", COL_DATA_TYPE, 100),
                Support.getHeading("TBLSH_IXF_NULL", "TBLH_ALLOWS_NULL_TTIP", COL_NULLS, 75),
                Support.getHeading("TBLSH_IXF_UNIQUE", "TBLH_UNIQUE_TTIP", COL_UNIQUE, 50)},
                new int[] { COL_NAME, COL_SEQ, COL_ORDER, COL_DATA_TYPE, COL_NULLS, COL_UNIQUE }, 3);
    }      


    /**
     * Gets the index set business object for this index business object.
     *
     * @return Parent index set business object for this index business object.
     */
    IndexSetBO getIndexSetBO() {
        return _indexSetBO;
    }


    /**
     * Gets the index for this index business object.
     *
     * @return The index for this index business object.
     */
    Index getIndex() {
        return _index;
    }


    /**
     * Gets the right label display value for this business object's index name.
     *
     * @param isLabel <code>true</code> if the display name should be used for a label,
     *                or <code>false</code> if the display name should be used for a table cell.
     * @return The display string to use for the index name.
     */
    String getDisplayIndexName(boolean isLabel) {

        String name = _index.getName();

        // Same null or empty fallback as the static form, but the resource key depends on whether
        // a label or a table cell is wanted.
        return (name != null && name.length() > 0)
            ? name
            : Support.getString((isLabel)
                ? "LABL_UNNAMED_PARENTHESIZED"
                : "TBLC_UNNAMED_PARENTHESIZED");
    }


    /**
     * Gets the right label display value for this business object's primary index name.
     *
     * @param isLabel <code>true</code> if the display name should be used for a label,
     *                or <code>false</code> if the display name should be used for a table cell.
     * @return The display string to use for the primary index name.
     */
    String getDisplayPrimaryIndexName(boolean isLabel) {

        // Only foreign key indexes reference a primary index
        if(_index.getIndexType() != Index.TYPE_FOREIGN_KEY) {
            // For any non-foreign-key type the primary index name is left blank.
            return "";
        }

        String primaryIndexName = _index.getPrimaryIndexName();

        return (primaryIndexName != null && primaryIndexName.length() > 0)
            ? primaryIndexName
            : Support.getString((isLabel)
                ? "LABL_UNNAMED_PARENTHESIZED"
                : "TBLC_UNNAMED_PARENTHESIZED");
    }


    /**
     * Gets the right label display value for this business object's constraint name.
     *
     * @param isLabel <code>true</code> if the display name should be used for a label,
     *                or <code>false</code> if the display name should be used for a table cell.
     * @return The display string to use for the constraint name.
     */
    String getDisplayConstraintName(boolean isLabel) {

        // Plain indexes have no constraint
        if(_index.getIndexType() == Index.TYPE_INDEX) {
            // Every type other than 40 is treated as a constraint, including code 0 and unknown
            // codes.
            return "";
        }

        String name = _index.getName();

        return (name != null && name.length() > 0)
            ? name
            : Support.getString((isLabel)
                ? "LABL_UNNAMED_PARENTHESIZED"
                : "TBLC_UNNAMED_PARENTHESIZED");
    }


    /**
     * Gets the right label display value for this business object's check on commit flag.
     *
     * @param isLabel <code>true</code> if the display name should be used for a label,
     *                or <code>false</code> if the display name should be used for a table cell.
     * @return The display string to use for the check on commit flag.
     */
    String getDisplayCheckOnCommit(boolean isLabel) {

        if(_index.getIndexType() != Index.TYPE_FOREIGN_KEY) {
            // Check on commit is only shown for foreign key indexes (type 20); other types get an
            // empty string.
            return "";
        }

        return (isLabel)
            ? Support.getYesNoLabelString(_index.isCheckOnCommit())
            : Support.getYesNoTableString(_index.isCheckOnCommit());
    }


    /**
     * Gets the right label display value for this business object's allows null flag.
     *
     * @param isLabel <code>true</code> if the display name should be used for a label,
     *                or <code>false</code> if the display name should be used for a table cell.
     * @return The display string to use for the allows null flag.
     */
    String getDisplayAllowsNull(boolean isLabel) {

        if (_index.getIndexType() != Index.TYPE_FOREIGN_KEY) {
            // The allows-null flag is likewise only shown for foreign key indexes.
            return "";
        }

        return (isLabel)
            ? Support.getYesNoLabelString(_index.isNullAllowed())
            : Support.getYesNoTableString(_index.isNullAllowed());
    }


    /**
     * Gets the large icon to represent an index item.
     *
     * @return The large icon for this index's type.
     */
    public Icon getLargeImage() {

        switch (_index.getIndexType()) {
          case Index.TYPE_PRIMARY_KEY:
            return Constants.ICON_INDEX_PKEY_L;

          case Index.TYPE_FOREIGN_KEY:
            return Constants.ICON_INDEX_FKEY_L;

          case Index.TYPE_UNIQUE_CONSTRAINT:
            return Constants.ICON_INDEX_UNIQUE_CONSTRAINT_L;

          // Unique indexes (35), plain indexes (40) and unknown codes all share the plain index
          // icon.
          default:
            return Constants.ICON_INDEX_L;
        }
    }


    /**
     * Gets the constraint image for this business object.
     *
     * @return The constraint image, or <code>null</code> if the index is not a constraint.
     */
    public Icon getConstraintImage() {

        switch (_index.getIndexType()) {
          case Index.TYPE_PRIMARY_KEY:
            return Constants.ICON_PKEY;

          case Index.TYPE_FOREIGN_KEY:
            return Constants.ICON_FKEY;

          case Index.TYPE_UNIQUE_CONSTRAINT:
            return Constants.ICON_UNIQUE;

          // Non-constraint types return null, so callers must handle a missing image.
          default:
            return null;
        }
    }


    /**
     * Gets the large constraint image for this business object.
     *
     * @return The large constraint image, or <code>null</code> if the index is not a constraint.
     */
    public Icon getLargeConstraintImage() {

        switch (_index.getIndexType()) {
            case Index.TYPE_PRIMARY_KEY:
                return Constants.ICON_PKEY_L;

            case Index.TYPE_FOREIGN_KEY:
                return Constants.ICON_FKEY_L;

            case Index.TYPE_UNIQUE_CONSTRAINT:
                return Constants.ICON_UNIQUE_L;

            default:
                return null;
        }
    }


    /**
     * Deletes the specified indexes.
     *
     * @param parent parent frame of dialog.
     * @param indexes the indexes to delete.
     * @param showProgress <code>true</code> if the confirm delete dialog should be displayed,
     *                     or <code>false</code> if the indexes should be deleted without asking.
     */
    public void deleteItems(JFrame parent, ArrayList indexes, boolean showProgress) {

        // Show the confirm delete dialog
        if (showProgress) {
            // Returning here when the user cancels means nothing is deleted.
            if (! DeleteObjectsDialog.showDialog(parent, indexes)) {
                // Canceled
                return;
            }
        }

        try {
            for (Object next : indexes) {

                IndexBO curIndexBO;
                if(next instanceof IndexBO) {
                    curIndexBO = (IndexBO) next;
                }
                else if(next instanceof IndexSubBO) {
                    // A selected sub item stands for its owning index, so deleting an index column
                    // row deletes the whole index.
                    curIndexBO = ((IndexSubBO) next).getIndexBO();
                }
                else {
                    // Unexpected type
                    continue;
                }

                Index curIndex = curIndexBO.getIndex();

                // Each index is deleted in the database before it is removed from the set's views,
                // so a failed delete leaves the tree entry in place. The first SQLException stops
                // the loop, and indexes already deleted stay deleted.
                curIndex.delete();
                curIndexBO.getIndexSetBO().removeFromAll(curIndex);
            }
        }
        catch (SQLException e) {
            // Errors are reported against this object's database, even when the failing index was
            // reached through another selected business object.
            Support.handleSQLException(parent, e, _index.getDatabase(),
               Support.getString("INDEX_ERRM_DELETE_FAILED"));
        }
    }


    /**
     * Opens this index business object's index columns set.
     *
     * @return <code>true</code> if this index business object was opened correctly,
     *         or <code>false</code> if this index business object could not be opened correctly.
     */
    public boolean open() {

        // An already opened index returns at once, so repeated opens do not reload the columns.
        if (isOpened()) {
            return true;
        }

        try {
            populate();
        }
        catch (SQLAnyException e) {

            Support.handleSQLAnyException(e, _index.getDatabase());

            // The exception is reported here and turned into false, so callers only need to check
            // the return value.
            return false;
        }

        return true;
    }


    /**
     * Populates this index business object.
     *
     * @throws SQLAnyException if the business object could not be populated correctly.
     */
    public void populate() throws SQLAnyException {

        if (isOpened()) {
            return;
        }

        // Clear child business objects before repopulating
        clearItems();

        try {
            // Get updated index columns
            for (IndexColumn column : _index.getColumns(true)) {

                // Create index column business objects
                addItem(new IndexColumnBO(this, column));
            }
        }
        catch (SQLException e) {
            throw new SQLAnyException(
                Support.getString("INDEXCOL_ERRM_LOAD_SET_FAILED"), e);
        }

        // The opened flag is set only after every column has been added; if loading throws, the
        // object stays unopened and the next open() retries.
        setOpened(true);
    }


    /**
     * Gets the SQL Central profile that this business object belongs to.
     *
     * @return The SQL Central profile that this business object belongs to.
     */
    public SCProfile getSCProfile() {
        return Support.getProfile();
    }


    /**
     * Gets the creation menu.
     *
     * @return The creation menu.
     */
    public SCMenu getCreationMenu() {

        // Return cached creation menu if it exists
        if (_creationMenu != null) {
            return _creationMenu;
        }

        // Create the new creation menu
        _creationMenu = new SQLAnyMenu();
        // The menu is cached after it is first built; command 4040 opens the index wizard in
        // onCommand.
        _creationMenu.addItem(new SQLAnyMenuItem(
            4040,
            Constants.ICON_NEW_INDEX,
            Support.getString("INDEXCOL_TABP_CREA_MENE_INDEX"),
            Support.getString("CREA_MHNT_NEW_INDEX")));

        return _creationMenu;
    }


    /**
     * Gets the creation toolbar buttons.
     *
     * @return The creation toolbar buttons.
     */
    public SCToolBarButton[] getCreationToolBarButtons() {

        // Return cached creation toolbar buttons if they exist
        if (_creationToolBar != null) {
            return _creationToolBar;
        }

        // Create the new toolbar buttons
        _creationToolBar = new SQLAnyToolBarButton[] {
            new SQLAnyToolBarButton(
                4040,
                Constants.ICON_NEW_INDEX,
                Support.getString("CREA_TTIP_NEW_INDEX"))
        };

        return _creationToolBar;
    }


    /**
     * Gets the index business object's details panels.
     *
     * @param parent parent frame for dialog.
     * @return array of details panels.
     */
    public Object[] getDetailsPanels(JFrame parent) {

        // Return cached details panels if they exist
        if (_detailsPanels != null) {
            return _detailsPanels;
        }

        // A single Columns list panel is built once and reused on every later call.
        _detailsPanels = new Object[] {
            Support.createDetailsListPanel(Support.getString("TABP_COLUMNS"))
        };

        return _detailsPanels;
    }


    /**
     * Gets the SQL Central task lists for this business object.
     *
     * @return The SQL Central task lists for this business object.
     */
    public SCTaskList[] getSCTaskLists() {

        DefaultSCTaskList taskListDbs = null;
        DefaultSCTaskList taskOthers = null;

        DatabaseBO databaseBO = _indexSetBO.getDatabaseBO();

        // Always make a new currently connected databases task list in
        // case the current database changes
        taskListDbs = ProviderBO.getAllConnectedDatabasesTaskList(
            databaseBO.getDatabase());

        // Make the other task list only once
        if (_taskLists == null) {
            // The "other" task list does not depend on the current database connection, so it is
            // built only on the first call and reused afterwards.
            taskOthers = ProviderBO.getOtherTaskList(new DefaultSCTaskItem[] {
                // Show work with index set task
                new DefaultSCTaskItem(
                    4063,
                    Support.getString("TASK_WORK_WITH_INDEX"),
                    _indexSetBO.getImage(true),
                    null),

                // Show work with database task
                new DefaultSCTaskItem(
                    4043,
                    MessageText.format(
                        Support.getString("TASK_WORK_WITH_DB"),
                        new Object[] {
                            databaseBO.getDatabase().getName()
                        }),
                    databaseBO.getImage(true),
                    null),

                // Show help task
                new DefaultSCTaskItem(
                    4042,
                    Support.getString("TASK_HELP_ON_INDEXES"),
                    SQLAnyImageLoader.getImageIcon(
                        "help16",
                        1006),
                    null)
            });
        }

        // Add task lists to managed task lists
        if (_taskLists == null) {
            // Both lists are cached together on the first call; later calls reuse the "other" list
            // and swap in only the entry at DB_LIST.
            _taskLists = new DefaultSCTaskList[] {
                taskListDbs,
                taskOthers
            };
        }
        else {
            // Retain initial expansion values and update existing currently
            // connected databases task list
            boolean dbExpandFlag = _taskLists[DB_LIST].isExpanded();
            // The fresh connected-databases list replaces the cached one, but the user's current
            // expanded state is copied onto it first so the panel does not collapse or reopen on
            // each refresh.
            _taskLists[DB_LIST] = taskListDbs;
            _taskLists[DB_LIST].setInitiallyExpanded(dbExpandFlag);
        }

        return _taskLists;
    }


    /**
     * Gets the right label image for this business object.
     *
     * @param isLabel <code>true</code> if the image should be used for a label,
     *                or <code>false</code> if the image should be used for a table cell.
     * @return The image for this index's type.
     */
    public Icon getImage(boolean isLabel) {

        switch(_index.getIndexType()) {
          case Index.TYPE_PRIMARY_KEY:
            return Constants.ICON_INDEX_PKEY;

          case Index.TYPE_FOREIGN_KEY:
            return Constants.ICON_INDEX_FKEY;

          case Index.TYPE_UNIQUE_CONSTRAINT:
            return Constants.ICON_INDEX_UNIQUE_CONSTRAINT;

          default:
            return Constants.ICON_INDEX;
        }
    }


    /**
     * Get the display name for the item at the specified column.
     *
     * @param column column index.
     * @return A display value for the cell with the specified index.
     */
    public String getDisplayName(int column) {

        // Column positions must match the headings of the parent set's list; columns 6 to 11 only
        // have values for foreign key indexes, and any unknown column gives an empty string.
        switch (column) {
            case 0:
                return getDisplayName();

            case 1:
                return getDisplayIndexName(false);

            case 2:
                return _index.getTableName();

            case 3:
                return getDisplayIndexType(_index.getIndexType(), false);

            case 4:
                return Support.getYesNoTableString(_index.isUnique());

            case 5:
                return _index.getDisplayColumnList();

            case 6:
                return getDisplayPrimaryIndexName(false);

            case 7:
                return _index.getPrimaryTableName();

            case 8:
                return getDisplayIndexType(_index.getPrimaryIndexType(), false);

            case 9:
                return _index.getDisplayPrimaryColumnList();

            case 10:
                return getDisplayAllowsNull(false);

            case 11:
                return getDisplayCheckOnCommit(false);

            case 12:
                // The hash size is shown as its decimal number, for example 0 becomes "0".
                return String.valueOf(_index.getMaxHashSize());

            default:
                return "";
        }
    }


    /**
     * Gets the context menu for this business object. The menu is created once
     * and cached.
     *
     * @param singleSelection <code>true</code> if only a single business object is selected,
     *                        or <code>false</code> if multiple business objects are selected.
     * @param selBOs enumeration of selected business objects of this type and/or this
     *               business objects' sub business objects.
     * @return complete context menu.
     */
    public SCMenu getContextMenu(boolean singleSelection, Enumeration selBOs) {

        // Return cached context menu if it exists
        if (_contextMenu != null) {
            // The menu is built once, using the index type and primary key flag at that time. If
            // those change later, the cached menu is not rebuilt.
            return _contextMenu;
        }

        // Create the new context menu
        _contextMenu = new SQLAnyMenu();

        // Add the "go to table" or "go to foreign and primary tables" context menu
        // item
        if (_index.getIndexType() == Index.TYPE_FOREIGN_KEY) {
            _contextMenu.addItem(new SQLAnyMenuItem(
                4061,
                Support.getString("INDEX_CTXT_MENU_GO_TO_FOREIGN_TABLE"),
                Support.getString("INDEX_CTXT_MHNT_GO_TO_FOREIGN_TABLE"),
                KeyStroke.getKeyStroke(
                    KeyEvent.VK_G,
                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));

            _contextMenu.addItem(new SQLAnyMenuItem(
                4062,
                Support.getString("INDEX_CTXT_MENU_GO_TO_PRIMARY_TABLE"),
                Support.getString("INDEX_CTXT_MHNT_GO_TO_PRIMARY_TABLE"),
                KeyStroke.getKeyStroke(
                    KeyEvent.VK_T,
                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
        }
        else {
            _contextMenu.addItem(new SQLAnyMenuItem(
                4020,
                Support.getString("INDEX_CTXT_MENU_GO_TO_TABLE"),
                Support.getString("INDEX_CTXT_MHNT_GO_TO_TABLE"),
                KeyStroke.getKeyStroke(
                    KeyEvent.VK_G,
                    Toolkit.getDefaultToolkit().getMenuShortcutKeyMask())));
        }

        // Add a separator
        _contextMenu.addItem(new SQLAnyMenuItem());
        
        // Add the "copy" context menu item
        SQLAnyMenuItem copyMenuItem = new SQLAnyMenuItem(
            102,
            Support.ICON_COPY,
            Support.getString("INDEX_CTXT_MENU_COPY"),
            Support.getString("MHNT_COPY"));

        _contextMenu.addItem(copyMenuItem);

        // Copy and delete are disabled for primary key indexes.
        copyMenuItem.setEnabled(!_index.isPrimaryKey());

        // Add the "delete" context menu item
        SQLAnyMenuItem deleteMenuItem = new SQLAnyMenuItem(
            106,
            Support.ICON_DELETE,
            Support.getString("INDEX_CTXT_MENU_DELETE"),
            Support.getString("MHNT_DELETE"));

        _contextMenu.addItem(deleteMenuItem);

        deleteMenuItem.setEnabled(!_index.isPrimaryKey());

        // Add a separator between the delete and the properties context menu items
        _contextMenu.addItem(new SQLAnyMenuItem());

        // Add the "properties" context menu item
        _contextMenu.addItem(new SQLAnyMenuItem(
            107,
            Support.ICON_PROPERTIES,
            Support.getString("INDEX_CTXT_MENU_PROPERTIES"),
            Support.getString("MHNT_PROPERTIES")));

        return _contextMenu;
    }


    /**
     * Over-ridden to define which toolbar buttons should be enabled.
     *
     * @param selBOs enumeration of selected business objects of this type and/or this
     *               business objects' sub business objects.
     * @return Combination of bit mask values that define which viewer toolbar
     *         buttons are enabled.
     */
    public int getEnabledViewerToolBarButtons(Enumeration selBOs) {

        // Primary key indexes get fewer enabled buttons
        if (_index.isPrimaryKey()) {
            return 64;
        }

        return 104;
    }


    /**
     * Gets the enabled context menu command identifiers.
     *
     * {@inheritDoc}
     */
    public int[] getEnabledContextCmdIds() {

        // All indexes share the command id list defined on the set.
        return IndexSetBO.CONTEXT_CMD_IDS;
    }


    /**
     * Executed by this business object's owning SQL Central plug-in information object when
     * the SQL Central user performs the specified command.
     *
     * @param parent parent frame.
     * @param cmdId unique identifier for this command.
     * @param selBOs enumeration of business objects of this type and/or this business objects'
     *               sub business objects that were selected at the time this command was executed.
     * @param modifiers SQL Central identifier of task list.
     */
    public void onCommand(JFrame parent, int cmdId, Enumeration selBOs, int modifiers) {

        switch (cmdId) {

            case 4020:
                _goToTable(parent);
                break;

            case 4061:
                _goToForeignTable(parent);
                break;

            case 4062:
                _goToPrimaryTable(parent);
                break;

            case 102:
                copyItems(parent, selBOs);
                break;

            case 106:
                deleteItems(parent, selBOs);
                break;

            case 100:
            case 107:
                // Command 100 and the Properties item (107) both open the properties dialog.
                IndexProperties.showDialog(parent, this);
                break;

            case 4043:
                // The database is selected before its Contents tab is chosen, so the tab switch
                // applies to the database's details panel.
                _indexSetBO.getDatabaseBO().select();
                // Show the contents tab of the database details panel.
                Support.getViewerSupport()
                    .notifyAndSetSelectedDetailsTabByName(
                        Support.getString("TABP_CONTENTS"));
                break;

            case 4063:
                _indexSetBO.select();
                break;

            case 4042:

                Support.showHelpIndex("HELP_UL_INDEX_TASK", parent);
                break;

            case 4040:

                // The wizard is opened on the parent set rather than on this index, so the new
                // index is added to the same set.
                IndexWizard.showDialog(parent, _indexSetBO, null, (byte) 1);
                break;

            case 4060:
                // The set is expanded first so this item is visible in the tree before it is
                // selected.
                _indexSetBO.expand();
                select();
                break;

            default:
                // Any command id not handled above is passed to the provider together with this
                // object's task lists and the DB_LIST slot. getSCTaskLists must have run first, or
                // _taskLists is still null here.
                Support.getProviderBO().onCommonTask(
                    parent,
                    cmdId,
                    modifiers,
                    _taskLists,
                    DB_LIST);
                break;
        }
    }


    /**
     * Gets the duplicate of this business object, which is this business object itself.
     *
     * @return This index business object.
     */
    public SCItem4 getDuplicateItem() {

        // Returning this object means a duplicate lookup resolves to the same instance.
        return this;
    }


    /**
     * Releases the resources used by this business object and its children,
     * allowing them to be garbage collected.
     *
     * {@inheritDoc}
     */
    @Override
    public void releaseResources() {
        // References are cleared before the base class releases the children. After this call, any
        // method that uses _index or _indexSetBO will fail.
        _indexSetBO = null;
        _index = null;

        super.releaseResources();
    }


    /**
     * Displays parent table.
     */
    private void _goToTable(JFrame parent) {

        TableSetBO tableSetBO = _indexSetBO.getDatabaseBO().getTableSetBO();

        try {
            // The table set is populated and expanded before the selection, so the table's tree
            // node exists when it is looked up by name.
            tableSetBO.populate();
            tableSetBO.expand();

            // Select table
            tableSetBO.selectTreeItem(_index.getTableName());
        }
        catch (SQLAnyException e) {
            Support.handleSQLAnyException(parent, e, _index.getDatabase());
        }
    }


    /**
     * Displays foreign table.
     */
    private void _goToForeignTable(JFrame parent) {

        TableSetBO tableSetBO = _indexSetBO.getDatabaseBO().getTableSetBO();

        try {
            tableSetBO.populate();
            tableSetBO.expand();

            // Select foreign table
            tableSetBO.selectTreeItem(_index.getTableName());
        }
        catch (SQLAnyException e) {
            Support.handleSQLAnyException(parent, e, _index.getDatabase());
        }
    }


    /**
     * Displays primary table.
     */
    private void _goToPrimaryTable(JFrame parent) {

        TableSetBO tableSetBO = _indexSetBO.getDatabaseBO().getTableSetBO();

        try {
            tableSetBO.populate();
            tableSetBO.expand();

            // The primary table's name comes from the index itself, so the target can differ from
            // the table that owns this index.
            tableSetBO.selectTreeItem(_index.getPrimaryTableName());
        }
        catch (SQLAnyException e) {
            Support.handleSQLAnyException(parent, e, _index.getDatabase());
        }
    }
}
