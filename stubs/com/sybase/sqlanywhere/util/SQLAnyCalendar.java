// Stand-in for the plug-in utility library's calendar: a JPanel to pick a date by month, year and day.
package com.sybase.sqlanywhere.util;

import java.awt.GridBagConstraints;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

public class SQLAnyCalendar extends SQLAnyGridBagPanel
{
    protected GregorianCalendar _calendar = new GregorianCalendar();
    protected SQLAnyTextField _dateTextField = new SQLAnyTextField();
    protected SQLAnyComboBox<String> _monthComboBox = new SQLAnyComboBox<String>();
    protected SQLAnyIntegerSpinner _yearSpinner;
    protected JTable _monthTable;
    protected List<SQLAnyCalendarChangeListener> _listeners = new ArrayList<SQLAnyCalendarChangeListener>();
    protected boolean _isAdjusting;

    public SQLAnyCalendar()
    {
        super( SQLAnyPanelConstants.INSETS_NONE );
        _dateTextField.setEditable( false );
        String[] months = new DateFormatSymbols().getMonths();
        for( int month = 0; month < 12; month++ ) {
            _monthComboBox.addItem( months[ month ] );
        }
        _yearSpinner = new SQLAnyIntegerSpinner( _calendar.get( Calendar.YEAR ), 1, 9999, 1, false );
        String[] weekdays = new DateFormatSymbols().getShortWeekdays();
        Object[] headings = new Object[ 7 ];
        for( int day = 0; day < 7; day++ ) {
            headings[ day ] = weekdays[ ( _calendar.getFirstDayOfWeek() - 1 + day ) % 7 + 1 ];
        }
        _monthTable = new JTable( new DefaultTableModel( headings, 6 ) {
            @Override
            public boolean isCellEditable( int row, int column )
            {
                return false;
            }
        } );
        _monthTable.setCellSelectionEnabled( true );
        _monthTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        _monthTable.getTableHeader().setReorderingAllowed( false );
        _monthTable.getTableHeader().setResizingAllowed( false );

        add( _dateTextField, 0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE );
        add( _monthComboBox, 0, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS );
        add( _yearSpinner, 1, 1, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, SQLAnyPanelConstants.INSETS );
        add( _monthTable.getTableHeader(), 0, 2, 0, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, SQLAnyPanelConstants.INSETS_NONE );
        add( _monthTable, 0, 3, 0, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, SQLAnyPanelConstants.INSETS_NONE );

        _monthComboBox.addActionListener( e -> _changeMonthOrYear() );
        _yearSpinner.addChangeListener( e -> _changeMonthOrYear() );
        ListSelectionListener daySelection = e -> {
            if( !e.getValueIsAdjusting() ) {
                _changeDay();
            }
        };
        _monthTable.getSelectionModel().addListSelectionListener( daySelection );
        _monthTable.getColumnModel().getSelectionModel().addListSelectionListener( daySelection );
        _update();
    }

    public SQLAnyTextField getDateTextField()
    {
        return _dateTextField;
    }

    public SQLAnyComboBox<String> getMonthComboBox()
    {
        return _monthComboBox;
    }

    public SQLAnyIntegerSpinner getYearSpinner()
    {
        return _yearSpinner;
    }

    public JTable getMonthTable()
    {
        return _monthTable;
    }

    /** A copy of the chosen date. */
    public Calendar getCalendar()
    {
        return (Calendar)_calendar.clone();
    }

    public void setCalendar( GregorianCalendar calendar )
    {
        _calendar = (GregorianCalendar)calendar.clone();
        _update();
        _fireChanged();
    }

    public void addCalendarChangeListener( SQLAnyCalendarChangeListener listener )
    {
        _listeners.add( listener );
    }

    public void removeCalendarChangeListener( SQLAnyCalendarChangeListener listener )
    {
        _listeners.remove( listener );
    }

    public void destroy()
    {
        _listeners.clear();
    }

    @Override
    public void setEnabled( boolean enabled )
    {
        super.setEnabled( enabled );
        _monthComboBox.setEnabled( enabled );
        _yearSpinner.setEnabled( enabled );
        _monthTable.setEnabled( enabled );
        _dateTextField.setEnabled( enabled );
    }

    protected void _fireChanged()
    {
        SQLAnyCalendarChangeEvent event = new SQLAnyCalendarChangeEvent( this );
        for( SQLAnyCalendarChangeListener listener : new ArrayList<SQLAnyCalendarChangeListener>( _listeners ) ) {
            listener.valueChanged( event );
        }
    }

    /** The column of the month's first day in the grid. */
    protected int _firstColumn()
    {
        GregorianCalendar first = (GregorianCalendar)_calendar.clone();
        first.set( Calendar.DAY_OF_MONTH, 1 );
        return ( first.get( Calendar.DAY_OF_WEEK ) - first.getFirstDayOfWeek() + 7 ) % 7;
    }

    protected void _changeMonthOrYear()
    {
        if( _isAdjusting || _monthComboBox.getSelectedIndex() < 0 ) {
            return;
        }
        int day = _calendar.get( Calendar.DAY_OF_MONTH );
        _calendar.set( Calendar.DAY_OF_MONTH, 1 );
        _calendar.set( Calendar.YEAR, _yearSpinner.getIntValue() );
        _calendar.set( Calendar.MONTH, _monthComboBox.getSelectedIndex() );
        _calendar.set( Calendar.DAY_OF_MONTH, Math.min( day, _calendar.getActualMaximum( Calendar.DAY_OF_MONTH ) ) );
        _update();
        _fireChanged();
    }

    protected void _changeDay()
    {
        int row = _monthTable.getSelectedRow();
        int column = _monthTable.getSelectedColumn();
        if( _isAdjusting || row < 0 || column < 0 || _monthTable.getValueAt( row, column ) == null ) {
            return;
        }
        _calendar.set( Calendar.DAY_OF_MONTH, (Integer)_monthTable.getValueAt( row, column ) );
        _update();
        _fireChanged();
    }

    /** Shows the chosen date in the text field, month, year and grid. */
    protected void _update()
    {
        _isAdjusting = true;
        try {
            _dateTextField.setText( DateFormat.getDateInstance( DateFormat.LONG ).format( _calendar.getTime() ) );
            _monthComboBox.setSelectedIndex( _calendar.get( Calendar.MONTH ) );
            _yearSpinner.setValue( _calendar.get( Calendar.YEAR ) );
            int first = _firstColumn();
            int days = _calendar.getActualMaximum( Calendar.DAY_OF_MONTH );
            for( int cell = 0; cell < 42; cell++ ) {
                int day = cell - first + 1;
                _monthTable.setValueAt( day >= 1 && day <= days ? Integer.valueOf( day ) : null, cell / 7, cell % 7 );
            }
            int cell = first + _calendar.get( Calendar.DAY_OF_MONTH ) - 1;
            _monthTable.changeSelection( cell / 7, cell % 7, false, false );
        } finally {
            _isAdjusting = false;
        }
    }
}
