// Stand-in for the plug-in utility library's check table: a table whose SQLAnyCheckable cells show check boxes the user toggles by click or space bar.
package com.sybase.sqlanywhere.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

public class SQLAnyCheckTable extends SQLAnyTable
{
    protected List<SQLAnyTableCheckListener> _checkListeners = new ArrayList<SQLAnyTableCheckListener>();

    public SQLAnyCheckTable( int flags )
    {
        super( flags );
        _init();
    }

    public SQLAnyCheckTable( String[] columnNames )
    {
        super( columnNames );
        _init();
    }

    public SQLAnyCheckTable( SQLAnyTableColumnInfo[] columns )
    {
        super( columns );
        _init();
    }

    protected void _init()
    {
        setDefaultRenderer( Object.class, new SQLAnyCheckTableCellRenderer( this, Object.class ) );
        addMouseListener( new MouseAdapter() {
            @Override
            public void mousePressed( MouseEvent event )
            {
                int row = rowAtPoint( event.getPoint() );
                int column = columnAtPoint( event.getPoint() );
                if( isEnabled() && row >= 0 && column >= 0 && event.getButton() == MouseEvent.BUTTON1
                    && event.getX() - getCellRect( row, column, false ).x < 22 ) {
                    _toggle( row, convertColumnIndexToModel( column ) );
                }
            }
        } );
        addKeyListener( new KeyAdapter() {
            @Override
            public void keyPressed( KeyEvent event )
            {
                if( isEnabled() && event.getKeyCode() == KeyEvent.VK_SPACE && event.getModifiersEx() == 0 ) {
                    for( int row : getSelectedRows() ) {
                        _toggle( row, 0 );
                    }
                    event.consume();
                }
            }
        } );
    }

    protected void _toggle( int row, int column )
    {
        Object value = _getModelValueAt( row, column );
        if( value instanceof SQLAnyCheckable && ( (SQLAnyCheckable)value ).isCheckEnabled() ) {
            toggleCheckedAt( row, column );
        }
    }

    public void addTableCheckListener( SQLAnyTableCheckListener listener )
    {
        _checkListeners.add( listener );
    }

    public void removeTableCheckListener( SQLAnyTableCheckListener listener )
    {
        _checkListeners.remove( listener );
    }

    protected void _fireCheckChanged( int row )
    {
        SQLAnyTableCheckEvent event = new SQLAnyTableCheckEvent( this, row );
        for( SQLAnyTableCheckListener listener : new ArrayList<SQLAnyTableCheckListener>( _checkListeners ) ) {
            listener.valueChanged( event );
        }
    }

    public boolean isCheckedAt( int row, int column )
    {
        Object value = _getModelValueAt( row, column );
        return value instanceof SQLAnyCheckable && ( (SQLAnyCheckable)value ).isChecked();
    }

    public void setCheckedAt( boolean checked, int row, int column )
    {
        _setCheckedAt( checked, row, column, true );
    }

    protected void _setCheckedAt( boolean checked, int row, int column, boolean notify )
    {
        Object value = _getModelValueAt( row, column );
        if( value instanceof SQLAnyCheckable && ( (SQLAnyCheckable)value ).isChecked() != checked ) {
            ( (SQLAnyCheckable)value ).setChecked( checked );
            getModel().setValueAt( value, convertRowIndexToModel( row ), column );
            if( notify ) {
                _fireCheckChanged( row );
            }
        }
    }

    public void toggleCheckedAt( int row, int column )
    {
        setCheckedAt( !isCheckedAt( row, column ), row, column );
    }

    public boolean isRowChecked( int row )
    {
        return isCheckedAt( row, 0 );
    }

    public void setRowChecked( int row, boolean checked )
    {
        setCheckedAt( checked, row, 0 );
    }

    public void checkAllRows()
    {
        checkAllRows( true );
    }

    /** Checks every row's first cell, telling the listeners when asked. */
    public void checkAllRows( boolean notify )
    {
        _setAllRowsChecked( true, notify );
    }

    public void uncheckAllRows()
    {
        uncheckAllRows( true );
    }

    public void uncheckAllRows( boolean notify )
    {
        _setAllRowsChecked( false, notify );
    }

    protected void _setAllRowsChecked( boolean checked, boolean notify )
    {
        for( int row = 0; row < getRowCount(); row++ ) {
            _setCheckedAt( checked, row, 0, false );
        }
        if( notify ) {
            _fireCheckChanged( -1 );
        }
    }

    public int getCheckedRowCount()
    {
        return getCheckedRows().length;
    }

    public int[] getCheckedRows()
    {
        return _getRows( true );
    }

    public int[] getUncheckedRows()
    {
        return _getRows( false );
    }

    protected int[] _getRows( boolean checked )
    {
        int count = 0;
        int[] rows = new int[ getRowCount() ];
        for( int row = 0; row < rows.length; row++ ) {
            if( isRowChecked( row ) == checked ) {
                rows[ count++ ] = row;
            }
        }
        int[] result = new int[ count ];
        System.arraycopy( rows, 0, result, 0, count );
        return result;
    }
}
