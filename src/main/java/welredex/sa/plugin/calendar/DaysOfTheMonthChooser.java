/*
 * Shows a panel where the user ticks days of the month. It has a 5x7 grid of checkable cells for
 * days 1–31 and, below it, a one-cell table for a last-day-of-the-month entry, which the public
 * methods call day 0. Every public day method checks the range 0..31, sends day 0 to the last-day
 * table and sends days 1–31 to the grid through its row/column mapping. The bulk setters and
 * queries loop over all 32 indices through those single-day methods. The grid's four cells after
 * day 31 read as null: clicks, drags and key presses that would reach them are swallowed, and Tab,
 * Home/End and PageUp/PageDown navigation is rewritten to skip them.
 */
package welredex.sa.plugin.calendar;

import com.sybase.sqlanywhere.util.SQLAnyCheckIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyCheckTable;
import com.sybase.sqlanywhere.util.SQLAnyCheckTableCellRenderer;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTableCheckListener;

import welredex.sa.plugin.Support;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class DaysOfTheMonthChooser extends SQLAnyGridBagPanel {
    /**
     * 32 indices, because index 0 stands for the last day of the month and 1–31 for calendar days;
     * every loop below runs d from 0 to 31.
     */
    protected static final int DAY_COUNT = 32;
    /**
     * 5 rows × 7 columns give 35 cells for 31 days, so the last row's columns 3–6 stay empty.
     */
    protected static final int ROW_COUNT = 5;
    protected static final int COLUMN_COUNT = 7;
    protected DaysTable _daysTable;
    protected LastDayTable _lastDayTable;

    public DaysOfTheMonthChooser() {
        super();
        _init();
    }

    protected void _init() {
        this.setOpaque(false);
        _daysTable = new DaysTable();
        // The grid goes in grid row 0 and the last-day table in row 1 below it, both left-aligned
        // and not stretched.
        add(_daysTable, 0, 0, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_NONE);
        _lastDayTable = new LastDayTable();
        add(_lastDayTable, 0, 1, 0, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_NONE);
    }

    /**
     * The tables are destroyed before the fields are cleared; once the fields are null, any later
     * call on this panel that touches a table throws NullPointerException.
     */
    public void destroy() {
        _daysTable.destroy();
        _lastDayTable.destroy();
        _daysTable = null;
        _lastDayTable = null;
    }

    /**
     * Both tables must follow the panel's state because DayCellRenderer picks the text colour from
     * table.isEnabled().
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        _daysTable.setEnabled(enabled);
        _lastDayTable.setEnabled(enabled);
    }

    /**
     * Out-of-range days return false instead of reaching getRowForDay's exception. Example: day 10
     * maps to row (10-1)/7 = 1 and column (10-1)%7 = 2.
     */
    public boolean isDayChecked(int day) {
        if ((day < 0) || (day >= DAY_COUNT))
            return false;
        if (day == 0)
            return _lastDayTable.isCheckedAt(0, 0);
        return _daysTable.isCheckedAt(_daysTable.getRowForDay(day), _daysTable.getColumnForDay(day));
    }

    /**
     * Out-of-range days are ignored silently, matching isDayChecked.
     */
    public void setDayChecked(int day, boolean checked) {
        if ((day < 0) || (day >= DAY_COUNT))
            return;
        if (day == 0)
            _lastDayTable.setCheckedAt(checked, 0, 0);
        else
            _daysTable.setCheckedAt(checked, _daysTable.getRowForDay(day), _daysTable.getColumnForDay(day));
    }

    public void toggleDayChecked(int day) {
        if ((day < 0) || (day >= DAY_COUNT))
            return;
        if (day == 0)
            _lastDayTable.toggleCheckedAt(0, 0);
        else
            _daysTable.toggleCheckedAt(_daysTable.getRowForDay(day), _daysTable.getColumnForDay(day));
    }

    /**
     * Index 0 is included, so the last-day entry is ticked together with days 1–31.
     */
    public void checkAllDays() {
        for (int d = 0; d < DAY_COUNT; d++)
            setDayChecked(d, true);
    }

    public void uncheckAllDays() {
        for (int d = 0; d < DAY_COUNT; d++)
            setDayChecked(d, false);
    }

    /**
     * Both counts walk the same 32 indices, so the checked count plus the unchecked count is 32.
     */
    public int getCheckedDayCount() {
        int count = 0;
        for (int d = 0; d < DAY_COUNT; d++)
            if (isDayChecked(d))
                count++;
        return count;
    }

    public int getUncheckedDayCount() {
        int count = 0;
        for (int d = 0; d < DAY_COUNT; d++)
            if (!isDayChecked(d))
                count++;
        return count;
    }

    /**
     * Fills a 32-slot scratch array and copies only the first count entries, so the result is
     * ascending, begins with 0 when the last-day entry is ticked, and is empty when nothing is
     * ticked.
     */
    public int[] getCheckedDays() {
        int[] checkedDays = new int[DAY_COUNT];
        int count = 0;
        for (int d = 0; d < DAY_COUNT; d++)
            if (isDayChecked(d))
                checkedDays[count++] = d;
        int[] realCheckedDays = new int[count];
        System.arraycopy(checkedDays, 0, realCheckedDays, 0, count);
        return realCheckedDays;
    }

    public int[] getUncheckedDays() {
        int[] uncheckedDays = new int[DAY_COUNT];
        int count = 0;
        for (int d = 0; d < DAY_COUNT; d++)
            if (!isDayChecked(d))
                uncheckedDays[count++] = d;
        int[] realUncheckedDays = new int[count];
        System.arraycopy(uncheckedDays, 0, realUncheckedDays, 0, count);
        return realUncheckedDays;
    }

    /**
     * The same listener goes on both tables so it hears changes in either one; removal must pass
     * the same instance to detach it from both.
     */
    public void addTableCheckListener(SQLAnyTableCheckListener l) {
        _daysTable.addTableCheckListener(l);
        _lastDayTable.addTableCheckListener(l);
    }

    public void removeTableCheckListener(SQLAnyTableCheckListener l) {
        _daysTable.removeTableCheckListener(l);
        _lastDayTable.removeTableCheckListener(l);
    }

    /*
     * NESTED TABLE CLASS(ES)
     */
    protected static class DaysTable extends SQLAnyCheckTable implements FocusListener {
        protected TableColumnModel _tableColumnModel;

        DaysTable() {
            super(30);
            _init();
        }

        protected void _init() {
            // New model cells start as null, and only cells that map to a real day get a data
            // object, which leaves the trailing cells empty.
            setModel(new DefaultTableModel(ROW_COUNT, COLUMN_COUNT));

            int d;
            for (int row = 0; row < ROW_COUNT; row++)
                for (int col = 0; col < COLUMN_COUNT; col++)
                    if ((d = getDayAt(row, col)) != -1)
                        setValueAt(new SQLAnyCheckIconTextUserData(false, true, null, String.valueOf(d), null), row, col);

            _tableColumnModel = getColumnModel();
            for (int col = 0; col < COLUMN_COUNT; col++)
                _tableColumnModel.getColumn(col).setCellRenderer(new DayCellRenderer(this));

            setOpaque(false);
            setIntercellSpacing(new Dimension(0, 0));
            setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
            setCellSelectionEnabled(true);
            // Widths are measured after the renderers are installed, because _setColumnWidths asks
            // each cell's renderer for its preferred size.
            _setColumnWidths();
            addFocusListener(this);
        }

        public void destroy() {
            removeFocusListener(this);
            super.destroy();
        }

        /**
         * Fixes each column to the widest rendered cell in it, then freezes the table's own
         * preferred size as its minimum and maximum so the layout cannot stretch or shrink the
         * grid.
         */
        protected void _setColumnWidths() {
            TableColumn column;
            for (int col = 0; col < COLUMN_COUNT; col++) {
                int width = 0;
                Object value;
                for (int row = 0; row < ROW_COUNT; row++)
                    if ((value = getValueAt(row, col)) != null)
                        width = Math.max(width, getCellRenderer(row, col).getTableCellRendererComponent(this, value, false, false, row, col).
                                getPreferredSize().width);
                column = _tableColumnModel.getColumn(col);
                column.setPreferredWidth(width);
                column.setMinWidth(width);
                column.setMaxWidth(width);
            }

            Dimension dimension = getPreferredSize();
            setPreferredSize(dimension);
            setMinimumSize(dimension);
            setMaximumSize(dimension);
        }

        /**
         * Row-major numbering: day = row*7 + column + 1. For example, row 4 column 2 gives 31, and
         * row 4 column 3 gives 32, which returns -1. A missing selection (-1, -1) gives -7, which
         * also returns -1.
         */
        int getDayAt(int row, int column) {
            int day = row * COLUMN_COUNT + column + 1;
            return (((day >= 1) && (day <= 31)) ? day : -1);
        }

        /**
         * Inverse of getDayAt: day 31 gives row 30/7 = 4, and getColumnForDay gives 30%7 = 2. Day
         * 0 or anything above 31 throws.
         */
        int getRowForDay(int day) {
            if ((day < 1) || (day > 31))
                throw new IllegalArgumentException();
            return (day - 1) / COLUMN_COUNT;
        }

        int getColumnForDay(int day) {
            if ((day < 1) || (day > 31))
                throw new IllegalArgumentException();
            return (day - 1) % COLUMN_COUNT;
        }

        /*
         * OVERRIDDEN SUPERCLASS METHODS
         */
        public Object getValueAt(int row, int column) {
            // Empty cells read as null whatever the model holds. The mouse, key and focus handlers
            // and the renderer rely on this to recognise them.
            return ((getDayAt(row, column) != -1) ? super.getValueAt(row, column) : null);
        }

        public JPopupMenu getComponentPopupMenu() {
            // hide the context menu
            return null;
        }

        /**
         * A press on an empty cell is consumed before JTable sees it, so the selection never lands
         * there and no check state changes. A press outside every cell (row or column -1) passes
         * through.
         */
        protected void processMouseEvent(MouseEvent mEvent) {
            if (mEvent.getID() == MouseEvent.MOUSE_PRESSED) {
                Point point = mEvent.getPoint();
                int row = rowAtPoint(point);
                int column = columnAtPoint(point);

                if ((row >= 0) && (column >= 0) && (getValueAt(row, column) == null)) {
                    // the cell is a "fake" cell => consume the event
                    mEvent.consume();
                    return;
                }
            }
            super.processMouseEvent(mEvent);
        }

        /**
         * Same rule for drags, so a drag cannot carry the selection onto an empty cell.
         */
        protected void processMouseMotionEvent(MouseEvent mEvent) {
            if (mEvent.getID() == MouseEvent.MOUSE_DRAGGED) {
                Point point = mEvent.getPoint();
                int row = rowAtPoint(point);
                int column = columnAtPoint(point);

                if ((row >= 0) && (column >= 0) && (getValueAt(row, column) == null)) {
                    // the cell is a "fake" cell => consume the event
                    mEvent.consume();
                    return;
                }
            }
            super.processMouseMotionEvent(mEvent);
        }

        /**
         * Every KEY_PRESSED is handled inside the switch, and the return afterwards keeps it from
         * reaching the superclass a second time. Other key event types go straight to the
         * superclass.
         */
        protected void processKeyEvent(KeyEvent kEvent) {
            if (kEvent.getID() == KeyEvent.KEY_PRESSED) {
                int selectedRow = getSelectedRow();
                int selectedColumn = getSelectedColumn();

                switch (kEvent.getKeyCode()) {
                    // the TAB and SHIFT-TAB keys
                    case KeyEvent.VK_TAB:
                        _handleTabOrShiftTabKeyPressed(kEvent, selectedRow, selectedColumn);
                        break;

                    // the PAGE-UP and PAGE-DOWN keys
                    case KeyEvent.VK_PAGE_UP:
                        _handlePageUpOrPageDownKeyPressed(kEvent, selectedColumn, true);
                        break;
                    case KeyEvent.VK_PAGE_DOWN:
                        _handlePageUpOrPageDownKeyPressed(kEvent, selectedColumn, false);
                        break;

                    // the HOME and END keys
                    case KeyEvent.VK_HOME:
                        _handleHomeOrEndKeyPressed(kEvent, selectedRow, true);
                        break;
                    case KeyEvent.VK_END:
                        _handleHomeOrEndKeyPressed(kEvent, selectedRow, false);
                        break;

                    // the ARROW keys
                    case KeyEvent.VK_UP:
                        // The arrow cases compute the target cell first and let
                        // _handleArrowKeyPressed decide whether JTable may move there.
                        selectedRow--;
                        _handleArrowKeyPressed(kEvent, selectedRow, selectedColumn);
                        break;
                    case KeyEvent.VK_RIGHT:
                        selectedColumn++;
                        _handleArrowKeyPressed(kEvent, selectedRow, selectedColumn);
                        break;
                    case KeyEvent.VK_DOWN:
                        selectedRow++;
                        _handleArrowKeyPressed(kEvent, selectedRow, selectedColumn);
                        break;
                    case KeyEvent.VK_LEFT:
                        selectedColumn--;
                        _handleArrowKeyPressed(kEvent, selectedRow, selectedColumn);
                        break;

                    default:
                        super.processKeyEvent(kEvent);
                }
                return;
            }
            super.processKeyEvent(kEvent);
        }

        /**
         * Targets outside the grid still go to JTable's own handling. Only a target that is an
         * empty cell is swallowed. For example, Down from day 25 (row 3, column 3) would reach row
         * 4, column 3, so nothing happens.
         */
        protected void _handleArrowKeyPressed(KeyEvent kEvent, int selectedRow, int selectedColumn) {
            if ((selectedRow < 0) || (selectedRow >= ROW_COUNT) ||
                    (selectedColumn < 0) || (selectedColumn >= COLUMN_COUNT) ||
                    (getValueAt(selectedRow, selectedColumn) != null))
                super.processKeyEvent(kEvent);
            else
                // the cell is a "fake" cell => consume the event
                kEvent.consume();
        }

        /**
         * Home scans the current row from the left and End scans it from the right, selecting the
         * first real day; End on the last row stops at day 31 in column 2. With no selection the
         * row is -1, every lookup is null, and the key is only consumed.
         */
        protected void _handleHomeOrEndKeyPressed(KeyEvent kEvent, int selectedRow, boolean home) {
            int fromColumn, toColumn, step;
            if (home) {
                fromColumn = 0;
                toColumn = COLUMN_COUNT;
                step = 1;
            } else {
                fromColumn = COLUMN_COUNT - 1;
                toColumn = -1;
                step = -1;
            }
            for (int col = fromColumn; col != toColumn; col += step)
                if (getValueAt(selectedRow, col) != null) {
                    setRowSelectionInterval(selectedRow, selectedRow);
                    setColumnSelectionInterval(col, col);
                    kEvent.consume();
                    return;
                }
            kEvent.consume();
        }

        /**
         * PageUp scans the column from the top, so it always lands on row 0. PageDown scans from
         * the bottom, so columns 3–6 land on row 3; for example, column 5 lands on day 27. With no
         * selection the column is -1, the loop never runs, and the key is just consumed.
         */
        protected void _handlePageUpOrPageDownKeyPressed(KeyEvent kEvent, int selectedColumn, boolean up) {
            int fromRow, toRow, step;
            if (up) {
                fromRow = 0;
                toRow = ROW_COUNT;
                step = 1;
            } else {
                fromRow = ROW_COUNT - 1;
                toRow = -1;
                step = -1;
            }
            for (int row = fromRow; (selectedColumn >= 0) && (row != toRow); row += step)
                if (getValueAt(row, selectedColumn) != null) {
                    setRowSelectionInterval(row, row);
                    setColumnSelectionInterval(selectedColumn, selectedColumn);
                    kEvent.consume();
                    return;
                }
            kEvent.consume();
        }

        protected void _handleTabOrShiftTabKeyPressed(KeyEvent kEvent, int selectedRow, int selectedColumn) {
            // getModifiers must match exactly, so only plain Tab and Shift+Tab move within the
            // days; any other combination goes to the superclass.
            int d, row, column, modifiers = kEvent.getModifiers();
            switch (modifiers) {
                // select the next day cell
                case 0:
                    int day = getDayAt(selectedRow, selectedColumn);
                    // Tab wraps from 31 to 1, and with no valid cell selected it picks day 1.
                    d = ((day == -1 || day == 31) ? 1 : day + 1);
                    break;

                // select the previous day cell
                case InputEvent.SHIFT_MASK:
                    day = getDayAt(selectedRow, selectedColumn);
                    // Shift+Tab wraps from 1 to 31, and with no valid cell selected it picks day
                    // 31.
                    d = ((day == -1 || day == 1) ? 31 : day - 1);
                    break;

                default:
                    super.processKeyEvent(kEvent);
                    return;
            }
            row = getRowForDay(d);
            column = getColumnForDay(d);
            setRowSelectionInterval(row, row);
            setColumnSelectionInterval(column, column);
            kEvent.consume();
        }

        /**
         * When focus arrives with no real day selected, including no selection at all, day 1 (row
         * 0, column 0) is selected so keyboard navigation starts from a real cell.
         */
        public void focusGained(FocusEvent fEvent) {
            if (getDayAt(getSelectedRow(), getSelectedColumn()) == -1) {
                int row = getRowForDay(1);
                int column = getColumnForDay(1);
                setRowSelectionInterval(row, row);
                setColumnSelectionInterval(column, column);
            }
        }

        public void focusLost(FocusEvent fEvent) {
        }
    }

    protected static class LastDayTable extends SQLAnyCheckTable implements FocusListener {
        LastDayTable() {
            super(30);
            _init();
        }

        protected void _init() {
            setModel(new DefaultTableModel(1, 1));
            // The single cell's text comes from Support.getString under the last-day key.
            setValueAt(new SQLAnyCheckIconTextUserData(false, true, null, Support.getString("TBLC_LAST_DAY_OF_THE_MONTH"), null), 0, 0);
            getColumnModel().getColumn(0).setCellRenderer(new DayCellRenderer(this));
            setOpaque(false);
            setIntercellSpacing(new Dimension(0, 0));
            setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
            setCellSelectionEnabled(true);
            _setColumnWidth();
            addFocusListener(this);
        }

        public void destroy() {
            removeFocusListener(this);
            super.destroy();
        }

        /**
         * Same sizing rule as the grid: the one column is fixed to its rendered width, then the
         * table's size is frozen.
         */
        protected void _setColumnWidth() {
            int width = 0;
            Object value;
            if ((value = getValueAt(0, 0)) != null)
                width = getCellRenderer(0, 0).getTableCellRendererComponent(this, value, false, false, 0, 0).getPreferredSize().width;
            TableColumn column = getColumnModel().getColumn(0);
            column.setPreferredWidth(width);
            column.setMinWidth(width);
            column.setMaxWidth(width);
            Dimension dimension = getPreferredSize();
            setPreferredSize(dimension);
            setMinimumSize(dimension);
            setMaximumSize(dimension);
        }

        /*
         * OVERRIDDEN SUPERCLASS METHODS
         */
        public JPopupMenu getComponentPopupMenu() {
            // hide the context menu
            return null;
        }

        /**
         * On focus, the only cell is selected if nothing is, so the keys act on it at once.
         */
        public void focusGained(FocusEvent fEvent) {
            if (getSelectedRow() == -1) {
                setRowSelectionInterval(0, 0);
                setColumnSelectionInterval(0, 0);
            }
        }

        public void focusLost(FocusEvent fEvent) {
        }
    }

    protected static class DayCellRenderer extends SQLAnyCheckTableCellRenderer {
        /**
         * Both colours are read from UIManager once, when the class loads.
         */
        protected static final Color ENABLED_COLOR = UIManager.getColor("CheckBox.foreground");
        protected static final Color DISABLED_COLOR = UIManager.getColor("Label.disabledForeground");

        DayCellRenderer(JTable table) {
            super(table, Object.class);
            // The panel, the check box and the text renderer are all made non-opaque so that the
            // chooser's background shows through every cell.
            getPanel().setOpaque(false);
            getCheckBox().setOpaque(false);
            ((DefaultTableCellRenderer) getCheckableRenderer().getRenderer()).setOpaque(false);
        }

        public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column) {
            Component component = super.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column);
            // A null value is one of the grid's empty cells and is drawn transparent. A real day
            // gets its text colour from the table's enabled state.
            if (obj == null)
                ((JComponent) component).setOpaque(false);
            else
                // set the text label foreground color
                ((DefaultTableCellRenderer) getCheckableRenderer().getRenderer()).setForeground(table.isEnabled() ? ENABLED_COLOR : DISABLED_COLOR);
            return component;
        }
    }
}
