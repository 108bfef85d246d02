// Stand-in for the UI library's type-to-select helper: typed characters select the next table row whose first column starts with them.
package com.sybase.util;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JTable;

public class KeySelectionHelper extends KeyAdapter
{
    /** Typing that pauses longer than this starts a new prefix. */
    static final long RESET_MILLIS = 1000;

    private JTable _table;
    private final StringBuilder _prefix = new StringBuilder();
    private long _lastKeyTime;

    public KeySelectionHelper( JTable table )
    {
        _table = table;
        table.addKeyListener( this );
    }

    @Override
    public void keyTyped( KeyEvent e )
    {
        char c = e.getKeyChar();
        if( _table == null || Character.isISOControl( c ) || e.isControlDown() || e.isAltDown() ) {
            return;
        }
        long now = e.getWhen();
        if( now - _lastKeyTime > RESET_MILLIS ) {
            _prefix.setLength( 0 );
        }
        _lastKeyTime = now;
        _prefix.append( Character.toLowerCase( c ) );
        int rows = _table.getRowCount();
        int start = Math.max( 0, _table.getSelectedRow() );
        // A one-character prefix moves on past the current row; a longer one may stay on it.
        int first = _prefix.length() == 1 ? 1 : 0;
        for( int i = first; i < rows + first; i++ ) {
            int row = ( start + i ) % Math.max( 1, rows );
            Object value = _table.getValueAt( row, 0 );
            if( value != null && value.toString().toLowerCase().startsWith( _prefix.toString() ) ) {
                _table.setRowSelectionInterval( row, row );
                _table.scrollRectToVisible( _table.getCellRect( row, 0, true ) );
                e.consume();
                return;
            }
        }
    }

    public void destroy()
    {
        if( _table != null ) {
            _table.removeKeyListener( this );
            _table = null;
        }
    }
}
