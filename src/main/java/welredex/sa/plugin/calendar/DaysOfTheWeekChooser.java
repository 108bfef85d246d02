package welredex.sa.plugin.calendar;

import com.sybase.sqlanywhere.util.SQLAnyCheckIconTextUserData;
import com.sybase.sqlanywhere.util.SQLAnyCheckTable;
import com.sybase.sqlanywhere.util.SQLAnyCheckTableCellRenderer;
import com.sybase.sqlanywhere.util.SQLAnyGridBagPanel;
import com.sybase.sqlanywhere.util.SQLAnyPanelConstants;
import com.sybase.sqlanywhere.util.SQLAnyTableCheckListener;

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
import java.text.DateFormatSymbols;
import java.util.GregorianCalendar;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A class which enables a user to choose which days of the week.
 * 
 */
@SuppressWarnings("serial")
public class DaysOfTheWeekChooser extends SQLAnyGridBagPanel
{
  /////////////////////////////////////////////// protected constants
  /** The maximum number of days in a week. */
  protected static final int DAY_COUNT = 7;

  ////////////////////////////////////////////////// protected fields
  /** The number of rows in the table. */
  protected int _rowCount;

  /** The number of columns in the table. */
  protected int _columnCount;

  /** The days of week table. */
  protected DaysTable _daysTable;

  ////////////////////////////////////////////////////////// methods
  /**
   * Constructor.
   * 
   * @param horizontal
   *          True for a single row of days; false for a 3 by 3 grid.
   */
  public DaysOfTheWeekChooser(boolean horizontal)
  {
    if(horizontal) {
      _rowCount = 1;
      _columnCount = DAY_COUNT;
    } else {
      _rowCount = 3;
      _columnCount = 3;
    }
    _init();
  }

  /**
   * Initializes the instance.
   */
  protected void _init()
  {
    setOpaque(false);
    _daysTable = new DaysTable();
    add(_daysTable, 0, 0, 0, 1, 0, 0, GridBagConstraints.WEST,
        GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS_NONE);
  }

  /**
   * Destroys the instance.
   */
  public void destroy()
  {
    // The table is nulled after it is destroyed. Any later call that reaches _daysTable, such as
    // setEnabled or isDayChecked, then fails with a NullPointerException.
    _daysTable.destroy();
    _daysTable = null;
  }

  /**
   * Enables (or disables) component and its contents.
   * 
   * @param enabled
   *          True if the component should be enabled; false if not.
   * 
   * @see java.awt.Component#setEnabled
   */
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    // The table carries the enabled state itself, because the renderer picks the text colour from
    // table.isEnabled().
    _daysTable.setEnabled(enabled);
  }

  /**
   * Returns whether the checkbox associated with the given day is selected.
   * 
   * @param day
   *          The day whose checkbox to check; must be between 1 and 7
   *          inclusive.
   * 
   * @return True if the checkbox is selected; false if not.
   */
  public boolean isDayChecked(int day)
  {
    // Out-of-range days read as unchecked instead of being mapped to a cell.
    if(day < 1 || day > 7)
      return false;
    return _daysTable.isCheckedAt(_daysTable.getRowForDay(day), _daysTable
        .getColumnForDay(day));
  }

  /**
   * Sets the checkbox associated with the given day to be selected.
   * 
   * @param day
   *          The day to select; must be between 1 and 7 inclusive.
   * 
   * @param checked
   *          True if select the checkbox; false if not.
   */
  public void setDayChecked(int day, boolean checked)
  {
    // Out-of-range days are ignored.
    if(day < 1 || day > 7)
      return;
    _daysTable.setCheckedAt(checked, _daysTable.getRowForDay(day), _daysTable
        .getColumnForDay(day));
  }

  /**
   * Toggles the checkbox associated with the given day.
   * 
   * @param day
   *          The day to toggle; must be between 1 and 7 inclusive.
   */
  public void toggleDayChecked(int day)
  {
    // Out-of-range days are ignored.
    if(day < 1 || day > 7)
      return;
    _daysTable.toggleCheckedAt(_daysTable.getRowForDay(day), _daysTable
        .getColumnForDay(day));
  }

  /**
   * Selects all the days.
   */
  public void checkAllDays()
  {
    for(int day = 1; day <= DAY_COUNT; day++)
      setDayChecked(day, true);
  }

  /**
   * Deselects all the days.
   */
  public void uncheckAllDays()
  {
    for(int day = 1; day <= DAY_COUNT; day++)
      setDayChecked(day, false);
  }

  /**
   * Returns the number of days which are selected.
   * 
   * @return The count.
   */
  public int getCheckedDayCount()
  {
    int count = 0;
    for(int day = 1; day <= DAY_COUNT; day++) {
      if(isDayChecked(day))
        ++count;
    }
    return count;
  }

  /**
   * Returns the number of days which are not selected.
   * 
   * @return The count.
   */
  public int getUncheckedDayCount()
  {
    int count = 0;
    for(int day = 1; day <= DAY_COUNT; day++) {
      if(!isDayChecked(day))
        ++count;
    }
    return count;
  }

  /**
   * Returns the selected days. If no days are selected, an empty array is
   * returned.
   * 
   * @return The selected days, sorted in ascending order. Values will be
   *         between 1 and 7.
   */
  public int[] getCheckedDays()
  {
    // Sized for the worst case, where every day matches. The array is then trimmed to count, so
    // the result is empty when nothing matches.
    int[] days = new int[DAY_COUNT];
    int count = 0;
    for(int day = 1; day <= DAY_COUNT; day++) {
      if(isDayChecked(day))
        days[count++] = day;
    }
    int[] arrayToReturn = new int[count];
    System.arraycopy(days, 0, arrayToReturn, 0, count);
    return arrayToReturn;
  }

  /**
   * Returns the days which are not selected. If all days are selected, an
   * empty array is returned.
   * 
   * @return The unselected days, sorted in ascending order. Values will be
   *         between 1 and 7.
   */
  public int[] getUncheckedDays()
  {
    // Same trimming approach as getCheckedDays.
    int[] days = new int[DAY_COUNT];
    int count = 0;
    for(int day = 1; day <= DAY_COUNT; day++) {
      if(!isDayChecked(day))
        days[count++] = day;
    }
    int[] arrayToReturn = new int[count];
    System.arraycopy(days, 0, arrayToReturn, 0, count);
    return arrayToReturn;
  }

  /**
   * Adds a listener for when a day is selected.
   * 
   * @param listener
   *          The listener.
   * 
   * @pre listener != null
   * @pre listener not in getCheckListeners()
   * 
   * @post listener in getCheckListeners()
   * 
   * @see com.sybase.sqlanywhere.util.SQLAnyCheckTable#addTableCheckListener
   */
  public void addTableCheckListener(SQLAnyTableCheckListener listener)
  {
    _daysTable.addTableCheckListener(listener);
  }

  /**
   * Removes a listener for when a day is selected.
   * 
   * @param listener
   *          The listener.
   * 
   * @pre listener != null
   * @pre listener in getCheckListeners()
   * 
   * @post listener not in getCheckListeners()
   * 
   * @see com.sybase.sqlanywhere.util.SQLAnyCheckTable#removeTableCheckListener
   */
  public void removeTableCheckListener(SQLAnyTableCheckListener listener)
  {
    _daysTable.removeTableCheckListener(listener);
  }

  /**
   * The table of days.
   */
  @SuppressWarnings("hiding")
  protected class DaysTable extends SQLAnyCheckTable implements FocusListener
  {
    /////////////////////////////////////////////// protected fields
    /** The numer which represents the first day of the week. */
    protected int _firstDayOfWeek = new GregorianCalendar().getFirstDayOfWeek();

    /** The table column model. */
    protected TableColumnModel _tableColumnModel;

    ////////////////////////////////////////////////////////////////// methods

    /**
     * Default constructor.
     */
    DaysTable()
    {
      // The constructor runs the table's own _init, which reads _rowCount and _columnCount from
      // the enclosing chooser. The chooser sets both before it creates the table.
      super(30);
      _init();
    }

    /**
     * Initializes the instance.
     */
    protected void _init()
    {
      // getWeekdays is indexed by Calendar day value, 1..7, so the value from getDayAt can index
      // this array directly.
      String[] days = new DateFormatSymbols().getWeekdays();

      // The model must exist with its full size before the cells are filled and the renderers are
      // attached below.
      setModel(new DefaultTableModel(_rowCount, _columnCount));

      for(int row = 0; row < _rowCount; row++) {
        for(int column = 0; column < _columnCount; column++) {
          int day = getDayAt(row, column);
          // Blank cells are left without a value; getValueAt reports them as null.
          if(day != -1)
            setValueAt(new SQLAnyCheckIconTextUserData(false, true, null,
                days[day], null), row, column);
        }
      }

      _tableColumnModel = getColumnModel();
      for(int column = 0; column < _columnCount; column++) {
        _tableColumnModel.getColumn(column).setCellRenderer(
            new DayCellRenderer(this));
      }

      setOpaque(false);
      setIntercellSpacing(new Dimension(0, 0));
      setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      setCellSelectionEnabled(true);
      // This must run after the values and renderers are set, because the widths are measured from
      // rendered cells.
      _setColumnWidths();

      addFocusListener(this);
    }

    /**
     * Destroys the instance.
     */
    public void destroy()
    {
      removeFocusListener(this);
      super.destroy();
    }

    /**
     * Sets the column widths for the table.
     */
    protected void _setColumnWidths()
    {
      for(int column = 0; column < _columnCount; column++) {
        int width = 0;
        for(int row = 0; row < _rowCount; row++) {
          Object value = getValueAt(row, column);
          if(value != null) {
            // the widest rendered day in the column, unselected and unfocused
            width = Math.max(width, getCellRenderer(row, column)
                .getTableCellRendererComponent(this, value, false, false, row,
                    column).getPreferredSize().width);
          }
        }
        TableColumn tableColumn = _tableColumnModel.getColumn(column);
        tableColumn.setPreferredWidth(width);
        tableColumn.setMinWidth(width);
        tableColumn.setMaxWidth(width);
      }

      // The size is read after the column widths are fixed. Pinning the preferred, minimum and
      // maximum sizes keeps the grid from resizing inside the GridBag layout.
      Dimension size = getPreferredSize();
      setPreferredSize(size);
      setMinimumSize(size);
      setMaximumSize(size);
    }

    /**
     * Returns the numeric representation of the day at the given cell.
     * 
     * @param row
     *          The row.
     * 
     * @param column
     *          The column.
     * 
     * @return The day as a Calendar day-of-week value, or -1 if the cell
     *         holds no day.
     */
    int getDayAt(int row, int column)
    {
      // Only indexes 0..6 hold a day. In the 3 by 3 layout, cells (2,1) and (2,2) have indexes 7
      // and 8 and stay blank.
      if(row < 0 || column < 0 || (row * _columnCount) + column > (DAY_COUNT - 1))
        return -1;
      else
        return (((row * _columnCount) + column + _firstDayOfWeek - 1) % DAY_COUNT) + 1;
    }

    /**
     * Returns the row for the given day.
     * 
     * @param day
     *          The day; must be between 1 and 7 inclusive.
     * 
     * @return The row.
     * 
     * @post return >= 0 && return < _rowCount
     */
    int getRowForDay(int day)
    {
      // Out-of-range days map to row 0 so that callers always get a valid row index.
      if(day < 1 || day > 7)
        return 0;
      else
        return _getNormalizedDay(day) / _columnCount;
    }

    /**
     * Returns the column for the given day.
     * 
     * @param day
     *          The day; must be between 1 and 7 inclusive.
     * 
     * @return The column.
     * 
     * @post return >= 0 && return < _columnCount
     */
    int getColumnForDay(int day)
    {
      // Out-of-range days map to column 0, for the same reason as getRowForDay.
      if(day < 1 || day > 7)
        return 0;
      else
        return _getNormalizedDay(day) % _columnCount;
    }

    /**
     * Returns a day with the first day of week being 0.
     * 
     * @param day
     *          The day; must be between 1 and 7 inclusive.
     * 
     * @return The normalized day.
     * 
     * @pre day >= 1 && day <= 7
     */
    protected int _getNormalizedDay(int day)
    {
      // Inverse of getDayAt: gives 0 for _firstDayOfWeek and counts forward with wraparound.
      // Example: first day 2 and day 1 give (7 - 2) + 1 = 6, the last cell.
      if(day >= _firstDayOfWeek)
        return day - _firstDayOfWeek;
      else
        return (DAY_COUNT - _firstDayOfWeek) + day;
    }

    /*
     * Overridden to support blank cells in Javadoc inherited from class
     * javax.swing.JTable.
     */
    public Object getValueAt(int row, int column)
    {
      // Blank cells report null whatever the model holds. The mouse, key and renderer code all
      // rely on null to mean "no day here".
      if(getDayAt(row, column) == -1)
        return null;
      else
        return super.getValueAt(row, column);
    }

    /*
     * Overridden to return null to avoid adding the default JTable popup menu
     * Javadoc inherited from class javax.swing.JComponent.
     */
    public JPopupMenu getComponentPopupMenu()
    {
      return null;
    }

    /*
     * Overriden to not accept events on locations without a day. Javadoc
     * inherited from class javax.swing.JComponent.
     */
    protected void processMouseEvent(MouseEvent event)
    {
      switch(event.getID()) {
      case MouseEvent.MOUSE_PRESSED: {
        Point point = event.getPoint();
        int row = rowAtPoint(point);
        int column = columnAtPoint(point);
        // A press on a blank cell is swallowed so that it can neither select nor toggle it. A
        // press outside every cell (row or column of -1) still goes through.
        if(row >= 0 && column >= 0 && getValueAt(row, column) == null) {
          event.consume();
          return;
        }
        break;
      }
      }
      super.processMouseEvent(event);
    }

    /*
     * Overriden to not accept events on locations without a day. Javadoc
     * inherited from class javax.swing.JComponent.
     */
    protected void processMouseMotionEvent(MouseEvent event)
    {
      switch(event.getID()) {
      case MouseEvent.MOUSE_DRAGGED: {
        Point point = event.getPoint();
        int row = rowAtPoint(point);
        int column = columnAtPoint(point);
        // A drag across a blank cell is swallowed for the same reason as a press.
        if(row >= 0 && column >= 0 && getValueAt(row, column) == null) {
          event.consume();
          return;
        }
        break;
      }
      }
      super.processMouseMotionEvent(event);
    }

    /*
     * Overriden to intercept tab and navigation events. Javadoc inherited from
     * class javax.swing.JComponent.
     */
    protected void processKeyEvent(KeyEvent event)
    {
      switch(event.getID()) {
      case KeyEvent.KEY_PRESSED: {
        int row = getSelectedRow();
        int column = getSelectedColumn();

        // Every pressed navigation key is handled here and returns. Other pressed keys go to the
        // superclass exactly once; key events that are not presses fall through to the final call.
        switch(event.getKeyCode()) {
          case KeyEvent.VK_TAB:
            _handleTabOrShiftTabKeyPressed(event, row, column);
            return;
            
          case KeyEvent.VK_PAGE_UP:
            _handlePageUpOrPageDownKeyPressed(event, column, true);
            return;
            
          case KeyEvent.VK_PAGE_DOWN:
            _handlePageUpOrPageDownKeyPressed(event, column, false);
            return;
            
          case KeyEvent.VK_HOME:
            _handleHomeOrEndKeyPressed(event, row, true);
            return;
            
          case KeyEvent.VK_END:
            _handleHomeOrEndKeyPressed(event, row, false);
            return;
            
          case KeyEvent.VK_LEFT:
            // The target cell is computed first. _handleArrowKeyPressed then decides whether the
            // default move may happen.
            --column;
            _handleArrowKeyPressed(event, row, column);
            return;
            
          case KeyEvent.VK_UP:
            --row;
            _handleArrowKeyPressed(event, row, column);
            return;
            
          case KeyEvent.VK_RIGHT:
            ++column;
            _handleArrowKeyPressed(event, row, column);
            return;
            
          case KeyEvent.VK_DOWN:
            ++row;
            _handleArrowKeyPressed(event, row, column);
            return;
            
          default:
            super.processKeyEvent(event);
            break;
        }
        return;
      }
      }

      super.processKeyEvent(event);
    }

    /**
     * Handles key events for arrow keys.
     * 
     * @param keyEvent
     *          The key event.
     * 
     * @param row
     *          The row.
     * 
     * @param column
     *          The column.
     * 
     * @pre keyEvent != null
     */
    protected void _handleArrowKeyPressed(KeyEvent keyEvent, int row, int column)
    {
      // Moves that leave the grid are passed on to the default JTable handling. Only moves onto a
      // blank cell inside the grid are blocked.
      if(row < 0 || row >= _rowCount || column < 0 || column >= _columnCount
          || getValueAt(row, column) != null)
        super.processKeyEvent(keyEvent);
      else
        keyEvent.consume();
    }

    /**
     * Handles key events for Home or End keys.
     * 
     * @param keyEvent
     *          The key event.
     * 
     * @param row
     *          The row.
     * 
     * @param selectFirst
     *          True to select the first one when Home was pressed; false to
     *          select the last one when End was pressed.
     * 
     * @pre keyEvent != null
     */
    protected void _handleHomeOrEndKeyPressed(KeyEvent keyEvent, int row,
        boolean selectFirst)
    {
      int startIndex, stopIndex, increment;
      if(selectFirst) {
        startIndex = 0;
        stopIndex = _columnCount;
        increment = 1;
      } else {
        startIndex = _columnCount - 1;
        stopIndex = -1;
        increment = -1;
      }

      // Scans the current row from the chosen end and selects the first cell that holds a day. If
      // the row has none, nothing changes but the key is still consumed.
      for(int column = startIndex; column != stopIndex; column += increment) {
        if(getValueAt(row, column) != null) {
          setRowSelectionInterval(row, row);
          setColumnSelectionInterval(column, column);
          break;
        }
      }
      keyEvent.consume();
    }

    /**
     * Handles key events for PgUp or PgDn keys.
     * 
     * @param keyEvent
     *          The key event.
     * 
     * @param column
     *          The column.
     * 
     * @param selectFirst
     *          True to select the first one when PgUp was pressed; false to
     *          select the last one when PgDn was pressed.
     * 
     * @pre keyEvent != null
     */
    protected void _handlePageUpOrPageDownKeyPressed(KeyEvent keyEvent,
        int column, boolean selectFirst)
    {
      int startIndex, stopIndex, increment;
      if(selectFirst) {
        startIndex = 0;
        stopIndex = _rowCount;
        increment = 1;
      } else {
        startIndex = _rowCount - 1;
        stopIndex = -1;
        increment = -1;
      }

      // Scans the current column from the top or bottom, selecting the first cell that holds a
      // day. This skips the blank cells at the bottom of the 3 by 3 grid.
      for(int row = startIndex; row != stopIndex; row += increment) {
        if(getValueAt(row, column) != null) {
          setRowSelectionInterval(row, row);
          setColumnSelectionInterval(column, column);
          break;
        }
      }
      keyEvent.consume();
    }

    /**
     * Handles key events for Tab or Shift-Tab keys.
     * 
     * @param keyEvent
     *          The key event.
     * 
     * @param row
     *          The row.
     * 
     * @param column
     *          The column.
     * 
     * @pre keyEvent != null
     */
    protected void _handleTabOrShiftTabKeyPressed(KeyEvent keyEvent, int row,
        int column)
    {
      int day;
      // Only a plain Tab or Shift+Tab moves between days. Any other modifier combination is passed
      // on unchanged.
      switch(keyEvent.getModifiers()) {
        case 0: {
          int currentDay = getDayAt(row, column);
          // Tab walks through Calendar day values, wrapping from 7 to 1. From no selected day it
          // starts at 1. This order follows day values, not grid positions, when the first day of
          // the week is not 1.
          if(currentDay == -1 || currentDay == DAY_COUNT)
            day = 1;
          else
            day = currentDay + 1;
          break;
        }
        
        case InputEvent.SHIFT_MASK: {
          int currentDay = getDayAt(row, column);
          // Shift+Tab wraps from 1 to 7. From no selected day it starts at 7.
          if(currentDay == -1 || currentDay == 1)
            day = DAY_COUNT;
          else
            day = currentDay - 1;
          break;
        }
  
        default:
          super.processKeyEvent(keyEvent);
          return;
      }

      row = getRowForDay(day);
      column = getColumnForDay(day);
      setRowSelectionInterval(row, row);
      setColumnSelectionInterval(column, column);
      keyEvent.consume();
    }

    // 
    // 
    // Implementing FocusListener
    // 
    // 

    /*
     * Javadoc inherited from interface java.awt.event.FocusListener.
     */
    public void focusGained(FocusEvent focusEvent)
    {
      // On focus, if the selection is empty or sits on a blank cell, the first day of the week is
      // selected so that keyboard navigation always starts on a real day.
      if(getDayAt(getSelectedRow(), getSelectedColumn()) == -1) {
        int row = getRowForDay(_firstDayOfWeek);
        int column = getColumnForDay(_firstDayOfWeek);
        setRowSelectionInterval(row, row);
        setColumnSelectionInterval(column, column);
      }
    }

    /**
     * Unimplemented.
     */
    public void focusLost(FocusEvent focusEvent)
    {}
  }

  /**
   * A renderer for the cells containing days.
   */
  protected static class DayCellRenderer extends SQLAnyCheckTableCellRenderer
  {
    /** The color to use when enabled. */
    protected static final Color ENABLED_COLOR;

    /** The color to use when disabled. */
    protected static final Color DISABLED_COLOR;
    static {
      // These are read once, when the class loads. Later look-and-feel changes do not update them.
      ENABLED_COLOR = UIManager.getColor("CheckBox.foreground");
      DISABLED_COLOR = UIManager.getColor("Label.disabledForeground");
    }

    /////////////////////////////////////////////////////////////// methods

    /**
     * Constructor.
     * 
     * @param table
     *          The table to render.
     */
    DayCellRenderer(JTable table)
    {
      super(table, Object.class);
      // Every layer is made non-opaque so that the chooser's background shows through unselected
      // cells.
      getPanel().setOpaque(false);
      getCheckBox().setOpaque(false);
      ((DefaultTableCellRenderer) getCheckableRenderer().getRenderer())
          .setOpaque(false);
    }

    /*
     * Overridden to keep blank cells transparent and to colour the day text
     * by the table's enabled state. Javadoc inherited from interface
     * javax.swing.table.TableCellRenderer.
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column)
    {
      Component component = super.getTableCellRendererComponent(table, value,
          isSelected, hasFocus, row, column);
      // Blank cells are made transparent so that only real days paint a background. The text
      // colour is set only for cells that hold a day.
      if(value == null) {
        ((JComponent) component).setOpaque(false);
      } else {
        ((DefaultTableCellRenderer) getCheckableRenderer().getRenderer())
            .setForeground(table.isEnabled() ? ENABLED_COLOR : DISABLED_COLOR);
      }
      return component;
    }
  }
}
