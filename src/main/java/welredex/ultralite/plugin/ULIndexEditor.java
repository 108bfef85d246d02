/*
 * Panel for choosing an ordered list of columns, each marked ascending or descending, for a new
 * index, unique constraint or primary key. initialize stores the database and dialog type, then
 * builds the widgets. refresh fills the available list with a table's eligible columns and, for
 * primary keys, pre-fills the selected list. Buttons, double-clicks and key bindings add, remove,
 * reorder or flip the direction of columns. Passes through enableComponents update the button
 * states and tell each registered ULIndexChangeListener how many columns are selected. initialize
 * must run before refresh, and setParentDialog supplies the owner for error and details dialogs.
 */
package welredex.ultralite.plugin;

import com.sybase.sqlanywhere.util.SQLAnyException;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyIconTextData;
import com.sybase.sqlanywhere.util.SQLAnyIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyImageLoader;
import com.sybase.sqlanywhere.util.SQLAnyList;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.util.SybButton;
import com.sybase.util.SybLabel;

import welredex.ultralite.Column;
import welredex.ultralite.Database;
import welredex.ultralite.IndexColumn;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ULIndexEditor
    extends SQLAnyGridBagPanel
    implements ListSelectionListener, MouseListener, ActionListener
{
    /**
     * Dialog type ids; initialize accepts only 1 to 3, and any other value becomes ADD_INDEX_ID.
     */
    static final int ADD_INDEX_ID = 1;
    static final int ADD_UNIQUE_CONSTRAINT_ID = 2;
    static final int ADD_PRIMARY_KEY_ID = 3;

    // action command strings
    private static final String ACTN_ADD_ASC = "0";
    /**
     * Compared in actionPerformed to tell the key bindings apart, so the values only need to be
     * distinct.
     */
    private static final String ACTN_ADD_DESC = "1";
    private static final String ACTN_REMOVE = "2";
    private static final String ACTN_MOVE_UP = "3";
    private static final String ACTN_MOVE_DOWN = "4";

    /**
     * Its items carry the ColumnBO as user data, which the details button reads back.
     */
    SQLAnyList<SQLAnyIconTextData> availableColumnsList;
    SybButton detailsButton;
    SybButton addAscendingButton;
    SybButton addDescendingButton;
    SybButton removeButton;
    /**
     * Each item's text is a column name and its icon, compared by identity with the ascending or
     * descending constant, holds the sort direction.
     */
    SQLAnyList<SQLAnyIconTextData> selectedColumnsList;
    SybButton moveUpButton;
    SybButton moveDownButton;

    private DatabaseBO _databaseBO;
    private Database _database;
    /**
     * Turned off while _moveColumns changes the selection, so those changes do not each trigger
     * enableComponents.
     */
    private boolean _processListSelectionEvents = true;;
    private Vector<ULIndexChangeListener> _changeListeners = new Vector<ULIndexChangeListener>();
    JDialog _parentDialog;
    /**
     * Chooses which columns refresh offers and whether it pre-fills the selected list.
     */
    int _dialogType;

    // Returns true if the table has at least one column that can be part
    // of a key, i.e. one that neither allows NULLs nor is a long column.
    static boolean hasColumnForKey(TableBO tableBO)
        throws SQLAnyException
    {
        // The Iterator is obtained from getItems(2) for a loaded table and getItems(1) otherwise.
        // The method returns at the first column that qualifies, so a table with no columns, or
        // only nullable or long ones, gives false.
        Iterator columns = tableBO.getTable().isLoaded() ? tableBO.getItems(2)
                           : tableBO.getItems(1);

        while (columns.hasNext())
        {
            ColumnBO columnBO = (ColumnBO)columns.next();
            Column column = columnBO.getColumn();
            if (!column.isNullAllowed() && !column.isLong())
            {
                return true;
            }
        }
        return false;
    }

    //----------------------------------------------------------------------
    void initialize(final DatabaseBO databaseBO, int dialogType)
        throws SQLAnyException
    {
        _databaseBO = databaseBO;
        _database = databaseBO.getDatabase();
        // For example, a dialogType of 0 or 4 falls back to ADD_INDEX_ID.
        if (dialogType >= ADD_INDEX_ID && dialogType <= ADD_PRIMARY_KEY_ID)
        {
            _dialogType = dialogType;
        }
        else
        {
            _dialogType = ADD_INDEX_ID;
        }
        _init();
    }

    //----------------------------------------------------------------------
    public void setParentDialog(JDialog pd)
    {
        _parentDialog = pd;
    }

    //----------------------------------------------------------------------
    // Refills the available and selected column lists from the table's
    // columns, depending on the dialog type.
    public void refresh(final TableBO tableBO)
        throws SQLAnyException
    {
        boolean isLoadedTable = tableBO.getTable().isLoaded();

        try
        {
            // Both lists are cleared first, so a repeated refresh replaces the contents instead of
            // appending to them.
            selectedColumnsList.clear();
            availableColumnsList.clear();

            Iterator columns = isLoadedTable ? tableBO.getItems(2) : tableBO.getItems(1);

            switch (_dialogType)
            {
                // All columns except Long VARCHAR and Long BINARY go into
                // the Available Columns list.

                case ADD_INDEX_ID:
                    while (columns.hasNext())
                    {
                        ColumnBO columnBO = (ColumnBO)columns.next();
                        Column column = columnBO.getColumn();
                        // For a plain index only long columns are left out; nullable columns are
                        // still offered.
                        if (!column.isLong())
                        {
                            availableColumnsList.addItem(new SQLAnyIconTextUserData(columnBO.getImage(),
                                    column.getName(),
                                    columnBO));
                        }
                    }
                    break;
                // All columns except Long VARCHAR, Long BINARY, and
                // and columns that allow NULLs go into the Available
                // Columns list.
                case ADD_UNIQUE_CONSTRAINT_ID:
                    while (columns.hasNext())
                    {
                        ColumnBO columnBO = (ColumnBO)columns.next();
                        Column column = columnBO.getColumn();
                        if (!column.isLong() && !column.isNullAllowed())
                        {
                            availableColumnsList.addItem(new SQLAnyIconTextUserData(columnBO.getImage(),
                                    column.getName(),
                                    columnBO));
                        }
                    }
                    break;
                case ADD_PRIMARY_KEY_ID:
                    // For a table that is not loaded, columns marked as
                    // part of the primary key are placed in the selected
                    // list in column order.
                    while (columns.hasNext())
                    {
                        ColumnBO columnBO = (ColumnBO)columns.next();
                        Column column = columnBO.getColumn();
                        // For a table that is not loaded, the direction icon comes from the
                        // column's own isAscending flag.
                        if (!isLoadedTable && column.isInPrimaryKey() && !column.isLong())
                        {
                            selectedColumnsList.addItem(new SQLAnyIconTextData(column.isAscending() ? Constants.ICON_ASCENDING
                                    : Constants.ICON_DESCENDING,
                                    column.getName()));
                        }
                        // Uses the same filter as the unique constraint case, so a primary key
                        // column also stays in the available list.
                        if (!column.isLong() && !column.isNullAllowed())
                        {
                            availableColumnsList.addItem(new SQLAnyIconTextUserData(columnBO.getImage(),
                                    column.getName(),
                                    columnBO));
                        }
                    }
                    // For a loaded table, the selected list comes from the columns of the existing
                    // primary key, in the order getColumns returns them.
                    if (isLoadedTable)
                    {
                        // No need to look at columns to create
                        // primary key, it already exists.
                        Iterator primaryKeyColumns = tableBO.getTable().getPrimaryKey(false).getColumns(true).iterator();

                        while (primaryKeyColumns.hasNext())
                        {
                            IndexColumn column = (IndexColumn)primaryKeyColumns.next();
                            selectedColumnsList.addItem(new SQLAnyIconTextData(column.isAscending() ? Constants.ICON_ASCENDING
                                    : Constants.ICON_DESCENDING,
                                    column.getName()));
                        }
                    }
                    break;
            }
        }
        catch (SQLAnyException e)
        {
            // Errors are shown rather than passed on; in both cases enableComponents still runs,
            // so the buttons match whatever was filled before the failure.
            Support.showSQLAnyException(_parentDialog, e);
        }
        catch (SQLException e)
        {
            Support.showSQLException(_parentDialog, e,
                                     Support.getString("PKEY_ERRM_NO_PRIMARY_KEY"));
        }
        enableComponents();
    }

    //----------------------------------------------------------------------
    // Enables or disables the buttons according to the list selections.
    public void enableComponents()
    {
        // For example, with 3 selected items and rows 1 and 2 highlighted: the minimum index 1 is
        // above 0, so up is enabled; the maximum index 2 equals 3 - 1, so down is disabled.
        boolean oneOrMoreColsAvailable = !availableColumnsList.isSelectionEmpty();
        boolean oneOrMoreColsSelected = !selectedColumnsList.isSelectionEmpty();
        int colCount = selectedColumnsList.getItemCount();

        detailsButton.setEnabled(oneOrMoreColsAvailable);
        addAscendingButton.setEnabled(oneOrMoreColsAvailable);
        addDescendingButton.setEnabled(oneOrMoreColsAvailable);
        removeButton.setEnabled(oneOrMoreColsSelected);
        moveUpButton.setEnabled(oneOrMoreColsSelected && selectedColumnsList.getMinSelectionIndex() > 0);
        moveDownButton.setEnabled(oneOrMoreColsSelected && selectedColumnsList.getMaxSelectionIndex() < colCount - 1);

        // Listeners are notified on every pass, even when the selected count has not changed.
        _fireIndexChanged();
    }

    //----------------------------------------------------------------------
    private void _init()
        throws SQLAnyException
    {
        // Builds the presentation.
        SQLAnyGridBagPanel availColsPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);

        availableColumnsList = new SQLAnyList<SQLAnyIconTextData>();
        // Both lists use the same 125 by 100 preferred scroll size, so the two columns start out
        // equal.
        availableColumnsList.getScrollPane().setPreferredSize(new Dimension(125,
                100));

        SybLabel availableColsLabel = new SybLabel(Support.getString(
            "INDEX_WIZ_SNCM_AVAILABLE_COLUMNS"));
        availableColsLabel.setLabelFor(availableColumnsList);
        availColsPanel.add(availableColsLabel,
                           0,
                           0,
                           1,
                           1,
                           0,
                           0,
                           GridBagConstraints.WEST,
                           GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS_FIRST,
                           0,
                           0);
        availColsPanel.add(availableColumnsList.getScrollPane(),
                           0,
                           1,
                           1,
                           1,
                           1,
                           1,
                           GridBagConstraints.WEST,
                           GridBagConstraints.BOTH,
                           SQLAnyPanelConstants.INSETS,
                           0,
                           0);

        // Add the details button.
        detailsButton = new SybButton(Support.getString("INDEX_WIZ_BTTN_DETAILS"));
        availColsPanel.add(detailsButton,
                           0,
                           2,
                           1,
                           1,
                           0,
                           0,
                           GridBagConstraints.EAST,
                           GridBagConstraints.NONE,
                           SQLAnyPanelConstants.INSETS,
                           0,
                           0);

        // Add the available columns panel to the dialog.
        add(availColsPanel,
            1,
            1,
            1,
            1,
            0.5,
            1,
            GridBagConstraints.WEST,
            GridBagConstraints.BOTH,
            SQLAnyPanelConstants.INSETS_NONE,
            0,
            0);

        // Add the add and remove buttons.
        SQLAnyGridBagPanel moveArrowsPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);

        addAscendingButton = new SybButton(Support.getString(
            "INDEX_WIZ_BTTN_ADD_ASC_ARROWS"));
        addDescendingButton = new SybButton(Support.getString(
            "INDEX_WIZ_BTTN_ADD_DESC_ARROWS"));
        removeButton = new SybButton(Support.getString(
            "INDEX_WIZ_BTTN_REMOVE_ARROWS"));

        // With a weight of 0.5 above the add button (anchored SOUTH) and below the remove button
        // (anchored NORTH), the three buttons stay grouped around the vertical middle.
        moveArrowsPanel.add(addAscendingButton,
                            0,
                            0,
                            1,
                            1,
                            0,
                            0.5,
                            GridBagConstraints.SOUTH,
                            GridBagConstraints.HORIZONTAL,
                            SQLAnyPanelConstants.INSETS,
                            0,
                            0);
        moveArrowsPanel.add(addDescendingButton,
                            0,
                            1,
                            1,
                            1,
                            0,
                            0,
                            GridBagConstraints.CENTER,
                            GridBagConstraints.HORIZONTAL,
                            SQLAnyPanelConstants.INSETS,
                            0,
                            0);
        moveArrowsPanel.add(removeButton,
                            0,
                            2,
                            1,
                            1,
                            0,
                            0.5,
                            GridBagConstraints.NORTH,
                            GridBagConstraints.HORIZONTAL,
                            SQLAnyPanelConstants.INSETS,
                            0,
                            0);

        // Add the move arrows panel into the dialog.
        add(moveArrowsPanel,
            2,
            1,
            1,
            1,
            0,
            1,
            GridBagConstraints.WEST,
            GridBagConstraints.VERTICAL,
            SQLAnyPanelConstants.INSETS_NONE,
            0,
            0);

        SQLAnyGridBagPanel selectedColsPanel = new SQLAnyGridBagPanel(SQLAnyPanelConstants.INSETS_NONE);

        selectedColumnsList = new SQLAnyList<SQLAnyIconTextData>();
        selectedColumnsList.getScrollPane().setPreferredSize(new Dimension(125,
                100));

        SybLabel selectedColsLabel = new SybLabel(Support.getString(
            "INDEX_WIZ_SNCM_SELECTED_COLUMNS"));
        selectedColsLabel.setLabelFor(selectedColumnsList);
        selectedColsPanel.add(selectedColsLabel,
                              0,
                              0,
                              GridBagConstraints.REMAINDER,
                              1,
                              0,
                              0,
                              GridBagConstraints.WEST,
                              GridBagConstraints.NONE,
                              SQLAnyPanelConstants.INSETS_FIRST,
                              0,
                              0);
        selectedColsPanel.add(selectedColumnsList.getScrollPane(),
                              0,
                              1,
                              GridBagConstraints.REMAINDER,
                              1,
                              1,
                              1,
                              GridBagConstraints.WEST,
                              GridBagConstraints.BOTH,
                              SQLAnyPanelConstants.INSETS,
                              0,
                              0);

        // Add the move up and down buttons.
        moveUpButton = new SybButton(SQLAnyImageLoader.getImageIcon(
            "moveup16",
            1006));
        moveUpButton.setToolTipText(Support.getString("INDEX_WIZ_TTIP_MOVE_UP"));
        moveDownButton = new SybButton(SQLAnyImageLoader.getImageIcon(
            "movedown16",
            1006));
        moveDownButton.setToolTipText(Support.getString(
            "INDEX_WIZ_TTIP_MOVE_DOWN"));

        selectedColsPanel.add(moveUpButton,
                              0,
                              2,
                              1,
                              1,
                              0.5,
                              0,
                              GridBagConstraints.EAST,
                              GridBagConstraints.NONE,
                              SQLAnyPanelConstants.INSETS,
                              0,
                              0);
        selectedColsPanel.add(moveDownButton,
                              1,
                              2,
                              1,
                              1,
                              0.5,
                              0,
                              GridBagConstraints.WEST,
                              GridBagConstraints.NONE,
                              SQLAnyPanelConstants.INSETS,
                              0,
                              0);

        // Add the selected columns panel to the dialog.
        add(selectedColsPanel,
            3,
            1,
            2,
            1,
            0.5,
            1,
            GridBagConstraints.WEST,
            GridBagConstraints.BOTH,
            SQLAnyPanelConstants.INSETS_NONE,
            0,
            0);

        // Adds basic listeners for GUI elements.
        availableColumnsList.addListSelectionListener(this);
        availableColumnsList.addMouseListener(this);
        // Insert adds the highlighted columns ascending and Shift+Insert adds them descending, but
        // only while the list has focus.
        availableColumnsList.registerKeyboardAction(this, ACTN_ADD_ASC,
                KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0),
                JComponent.WHEN_FOCUSED);
        availableColumnsList.registerKeyboardAction(this, ACTN_ADD_DESC,
                KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, KeyEvent.SHIFT_MASK),
                JComponent.WHEN_FOCUSED);
        detailsButton.addActionListener(this);
        addAscendingButton.addActionListener(this);
        addDescendingButton.addActionListener(this);
        removeButton.addActionListener(this);

        selectedColumnsList.addListSelectionListener(this);
        selectedColumnsList.addMouseListener(this);
        selectedColumnsList.registerKeyboardAction(this,
                ACTN_REMOVE,
                KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
                JComponent.WHEN_FOCUSED);
        // The platform's menu shortcut key plus Up or Down moves the highlighted rows, through the
        // same path as the move buttons.
        selectedColumnsList.registerKeyboardAction(this, ACTN_MOVE_UP,
                KeyStroke.getKeyStroke(KeyEvent.VK_UP, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
                JComponent.WHEN_FOCUSED);
        selectedColumnsList.registerKeyboardAction(this, ACTN_MOVE_DOWN,
                KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, Toolkit.getDefaultToolkit().getMenuShortcutKeyMask()),
                JComponent.WHEN_FOCUSED);
        moveUpButton.addActionListener(this);
        moveDownButton.addActionListener(this);
    }

    //----------------------------------------------------------------------
    void releaseResources()
    {
        availableColumnsList.removeListSelectionListener(this);
        availableColumnsList.removeMouseListener(this);
        // Keyboard actions are unregistered by keystroke, matching the strokes used in _init.
        availableColumnsList.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT,
                0));
        availableColumnsList.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT,
                KeyEvent.SHIFT_MASK));
        detailsButton.removeActionListener(this);
        addAscendingButton.removeActionListener(this);
        addDescendingButton.removeActionListener(this);
        removeButton.removeActionListener(this);

        selectedColumnsList.removeListSelectionListener(this);
        selectedColumnsList.removeMouseListener(this);
        selectedColumnsList.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,
                0));
        moveUpButton.removeActionListener(this);
        moveDownButton.removeActionListener(this);

        // The lists are destroyed only after all listeners on them have been removed.
        availableColumnsList.destroy();
        selectedColumnsList.destroy();
    }

    //----------------------------------------------------------------------
    DatabaseBO getDatabaseBO()
    {
        return _databaseBO;
    }

    //----------------------------------------------------------------------
    Database getDatabase()
    {
        return _database;
    }

    //----------------------------------------------------------------------
    private void _showColumnDetails()
    {
        // Opens one details dialog per highlighted column, one after another, using the ColumnBO
        // stored as user data by refresh.
        int[] indecies = availableColumnsList.getSelectedIndices();
        for (int z : indecies)
        {
            ColumnBO columnBO = (ColumnBO)availableColumnsList.getUserDataAt(z);
            ColumnDetailsDialog.showDialog(_parentDialog, columnBO);
        }
    }

    //----------------------------------------------------------------------
    private void _addColumns(final boolean asc)
    {
        String colName;
        int[] indecies = availableColumnsList.getSelectedIndices();
        int found;
        for (int z : indecies)
        {
            colName = availableColumnsList.getTextAt(z);
            // Columns are matched by name. A column that is already selected keeps its position
            // and only gets the new direction; for example, adding an already selected column as
            // descending only switches its icon.
            if ((found = selectedColumnsList.findItem(colName)) == -1)
            {
                selectedColumnsList.addItem(new SQLAnyIconTextData(asc ? Constants.ICON_ASCENDING
                        : Constants.ICON_DESCENDING,
                        colName));
            }
            else
            {
                selectedColumnsList.setIconAt(found, asc ? Constants.ICON_ASCENDING
                        : Constants.ICON_DESCENDING);
            }
        }
        enableComponents();
    }

    //----------------------------------------------------------------------
    private void _removeColumns()
    {
        int[] indecies = selectedColumnsList.getSelectedIndices();
        // Removes rows from the highest index down, so earlier removals do not shift rows still to
        // be removed. With rows 1 and 3 selected, removing 1 first would move the old row 3 to row
        // 2.
        for (int x = indecies.length - 1; x >= 0; --x)
        {
            selectedColumnsList.removeItem(indecies[x]);
        }
        enableComponents();
    }

    //----------------------------------------------------------------------
    private void _toggleColumns()
    {
        int[] indecies = selectedColumnsList.getSelectedIndices();
        boolean asc;
        for (int z : indecies)
        {
            // Any icon other than the ascending one is treated as descending and becomes
            // ascending.
            asc = selectedColumnsList.getIconAt(z) == Constants.ICON_ASCENDING;
            selectedColumnsList.setIconAt(z, asc
                    ? Constants.ICON_DESCENDING
                    : Constants.ICON_ASCENDING);
        }
    }

    //----------------------------------------------------------------------
    private void _moveColumns(final boolean up)
    {
        int[] indecies = selectedColumnsList.getSelectedIndices();

        int indeciesCount = indecies.length;
        int colCount = selectedColumnsList.getItemCount();

        // nothing selected
        // don't need to move If scrolling up and if selected, first item selected
        // or if scrolling down and if selected , last item selected
        if (indeciesCount == 0 || (up && indecies[0] == 0)
                || (!up && indecies[indeciesCount - 1] == colCount - 1))
        {
            return;
        }

        _processListSelectionEvents = false;
        if (up)
        {
            // scrolling up
            for (int i = 0; i < indecies.length; ++i)
            {
                int index = indecies[i];
                selectedColumnsList.moveItem(index, index - 1);
                indecies[i] = indecies[i] - 1;
            }
        }
        else
        { // scrolling down
            // Moving down works from the highest index first. For rows 2 and 3 in a five-item
            // list: 3 goes to 4, then 2 goes to 3.
            for (int i = indecies.length - 1; i >= 0; --i)
            {
                int index = indecies[i];
                selectedColumnsList.moveItem(index, index + 1);
                indecies[i] = indecies[i] + 1;
            }
        }

        // Highlights the moved rows at their new positions, then turns selection events back on
        // and runs a single enableComponents.
        selectedColumnsList.selectItems(indecies);
        _processListSelectionEvents = true;
        enableComponents();
    }

    //----------------------------------------------------------------------
    private void _fireIndexChanged()
    {
        // The event carries only the number of selected columns, not their names or directions.
        ULIndexChangeEvent newEvent = new ULIndexChangeEvent(this,
                selectedColumnsList.getItemCount());

        for (ULIndexChangeListener listener : _changeListeners)
        {
            listener.valueChanged(newEvent);
        }
    }

    //----------------------------------------------------------------------
    void addIndexChangeListener(final ULIndexChangeListener listener)
    {
        _changeListeners.add(listener);
    }

    //----------------------------------------------------------------------
    void removeIndexChangeListener(final ULIndexChangeListener listener)
    {
        _changeListeners.remove(listener);
    }

    //#####################################################################
    // ListSelectionListener
    ////#######################################################################

    //----------------------------------------------------------------------
    public void valueChanged(final ListSelectionEvent evt)
    {
        // Ignored while _moveColumns is changing the selection; it calls enableComponents itself
        // when done.
        if (_processListSelectionEvents)
        {
            enableComponents();
        }
    }

    //#####################################################################
    // MouseListener
    //#####################################################################

    //----------------------------------------------------------------------
    public void mouseClicked(final MouseEvent evt)
    {
        Object source = evt.getSource();
        int clickCount = evt.getClickCount();

        // move columns to the selected column list
        // if double-clicked
        if (source == availableColumnsList && clickCount > 1)
        {
            // A double-click on the available list adds the highlighted columns, descending if
            // Shift is held and ascending otherwise.
            _addColumns(!evt.isShiftDown());
        }
        // toggle order of the selected columns
        // if double-clicked
        else if (source == selectedColumnsList && clickCount > 1)
        {
            // A double-click on the selected list flips the direction of every highlighted row.
            _toggleColumns();
        }
    }

    //----------------------------------------------------------------------
    public void mouseEntered(final MouseEvent evt)
    {
    }

    //----------------------------------------------------------------------
    public void mouseExited(final MouseEvent evt)
    {
    }

    //----------------------------------------------------------------------
    public void mousePressed(final MouseEvent evt)
    {
    }

    //----------------------------------------------------------------------
    public void mouseReleased(final MouseEvent evt)
    {
    }

    //#####################################################################
    // ActionListener
    //#####################################################################
    //----------------------------------------------------------------------
    public void actionPerformed(final ActionEvent evt)
    {
        Object source = evt.getSource();
        String actionCommand = evt.getActionCommand();

        // Key bindings arrive with the list as the source plus a command string, while buttons are
        // identified by their source alone.
        if (source == availableColumnsList)
        {
            if (actionCommand != null)
            {
                if (actionCommand.equals(ACTN_ADD_ASC))
                {
                    _addColumns(true);
                }
                else if (actionCommand.equals(ACTN_ADD_DESC))
                {
                    _addColumns(false);
                }
            }
        }
        else if (source == detailsButton)
        {
            _showColumnDetails();
        }
        else if (source == addAscendingButton)
        {
            _addColumns(true);
        }
        else if (source == addDescendingButton)
        {
            _addColumns(false);
        }
        else if (source == removeButton)
        {
            _removeColumns();
        }
        else if (source == selectedColumnsList)
        {
            if (actionCommand != null)
            {
                switch (actionCommand)
                {
                case ACTN_REMOVE:
                    _removeColumns();
                    break;
                case ACTN_MOVE_UP:
                    _moveColumns(true);
                    break;
                case ACTN_MOVE_DOWN:
                    _moveColumns(false);
                    break;
                }
            }
        }
        else if (source == moveUpButton)
        {
            _moveColumns(true);
        }
        else if (source == moveDownButton)
        {
            _moveColumns(false);
        }
    }
}
