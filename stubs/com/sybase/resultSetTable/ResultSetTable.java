// Stand-in for the UI library's result set table: a JTable over a ResultSet's rows, read on a background thread; edits and deletes become UPDATE and DELETE statements run by its client.
package com.sybase.resultSetTable;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;

public class ResultSetTable extends JTable
{
    private final ResultSetTableClient _client;
    private final List<ResultSetTableListener> _listeners = new CopyOnWriteArrayList<ResultSetTableListener>();
    private final Model _model = new Model();
    private boolean _isEditable;
    private volatile Thread _fetcher;
    private String _qualifiedName;
    private String[] _keyColumns;

    private class Model extends AbstractTableModel
    {
        String[] _names = new String[0];
        int[] _types = new int[0];
        List<Object[]> _rows = new ArrayList<Object[]>();

        public int getRowCount()                      { return _rows.size(); }
        public int getColumnCount()                   { return _names.length; }
        @Override public String getColumnName( int c ) { return _names[c]; }
        public Object getValueAt( int r, int c )      { return _rows.get( r )[c]; }

        @Override
        public boolean isCellEditable( int r, int c )
        {
            return _isEditable && _qualifiedName != null;
        }

        @Override
        public void setValueAt( Object value, int r, int c )
        {
            Object[] row = _rows.get( r );
            if( value instanceof String && ((String) value).isEmpty() && row[c] == null ) {
                return;
            }
            List<Object> data = new ArrayList<Object>();
            List<Integer> types = new ArrayList<Integer>();
            data.add( value );
            types.add( _types[c] );
            String sql = "UPDATE " + _qualifiedName + " SET " + _quote( _names[c] ) + " = ?" + _where( row, data, types );
            if( _run( ResultSetTableClient.Operation.UPDATE, sql, data, types ) == ResultSetTableClient.NextAction.COMPLETE ) {
                row[c] = value;
                fireTableCellUpdated( r, c );
            }
        }
    }

    public ResultSetTable( ResultSetTableClient client )
    {
        _client = client;
        setModel( _model );
        setAutoResizeMode( AUTO_RESIZE_OFF );
        getInputMap( JComponent.WHEN_FOCUSED ).put( KeyStroke.getKeyStroke( KeyEvent.VK_DELETE, 0 ), "deleteRows" );
        getActionMap().put( "deleteRows", new AbstractAction()
        {
            public void actionPerformed( ActionEvent e )
            {
                deleteSelectedRows();
            }
        } );
    }

    public void addResultSetTableListener( ResultSetTableListener listener )
    {
        _listeners.add( listener );
    }

    public void removeResultSetTableListener( ResultSetTableListener listener )
    {
        _listeners.remove( listener );
    }

    /** The font of the data: 0 the system's table font, 1 an editor (monospaced) font, 2 the font given. */
    public void setFont( int kind, Font font )
    {
        Font system = UIManager.getFont( "Table.font" );
        if( system == null ) {
            system = getFont();
        }
        Font f = kind == 2 && font != null ? font
               : kind == 1 ? new Font( Font.MONOSPACED, Font.PLAIN, system.getSize() ) : system;
        setFont( f );
        setRowHeight( getFontMetrics( f ).getHeight() + 2 );
    }

    public void setEditable( boolean isEditable )
    {
        _isEditable = isEditable;
    }

    public boolean isEditable()
    {
        return _isEditable;
    }

    private static String _quote( String identifier )
    {
        return '"' + identifier.replace( "\"", "\"\"" ) + '"';
    }

    /** " WHERE" comparing the key columns (all columns when none are named) with the row's values, added to the parameters. */
    private String _where( Object[] row, List<Object> data, List<Integer> types )
    {
        StringBuilder sb = new StringBuilder( " WHERE " );
        List<String> names = Arrays.asList( _model._names );
        String[] keys = _keyColumns != null ? _keyColumns : _model._names;
        for( int k = 0; k < keys.length; k++ ) {
            int c = names.indexOf( keys[k] );
            sb.append( k > 0 ? " AND " : "" ).append( _quote( keys[k] ) );
            if( row[c] == null ) {
                sb.append( " IS NULL" );
            } else {
                sb.append( " = ?" );
                data.add( row[c] );
                types.add( _model._types[c] );
            }
        }
        return sb.toString();
    }

    private ResultSetTableClient.NextAction _run( ResultSetTableClient.Operation operation, String sql,
                                                  List<Object> data, List<Integer> types )
    {
        ResultSetTableClient.NextAction next;
        do {
            next = _client.executeSQL( this, operation, sql, data.toArray(),
                                       types.stream().mapToInt( Integer::intValue ).toArray() );
        } while( next == ResultSetTableClient.NextAction.RETRY );
        return next;
    }

    /** Deletes the selected rows from the table, one statement each, until the client cancels all. */
    public void deleteSelectedRows()
    {
        int[] rows = getSelectedRows();
        if( !_isEditable || _qualifiedName == null || rows.length == 0 || !completeEditing() ) {
            return;
        }
        ResultSetTableClient.Operation operation = rows.length > 1 ? ResultSetTableClient.Operation.MULTIPLE_DELETE
                                                                    : ResultSetTableClient.Operation.DELETE;
        for( int i = rows.length - 1; i >= 0; i-- ) {
            int r = convertRowIndexToModel( rows[i] );
            List<Object> data = new ArrayList<Object>();
            List<Integer> types = new ArrayList<Integer>();
            String sql = "DELETE FROM " + _qualifiedName + _where( _model._rows.get( r ), data, types );
            ResultSetTableClient.NextAction next = _run( operation, sql, data, types );
            if( next == ResultSetTableClient.NextAction.COMPLETE ) {
                _model._rows.remove( r );
                _model.fireTableRowsDeleted( r, r );
            } else if( next == ResultSetTableClient.NextAction.CANCEL_ALL ) {
                break;
            }
        }
    }

    /**
     * Shows the rows of the result set, which it closes, as rows of the table owner.name.
     *
     * @param keyColumns         the columns that identify a row; null for all columns
     * @param fetchInBackground  read the rows on a thread of its own; else on the calling one
     */
    public void setResultSet( Connection connection, ResultSet resultSet, String owner, String tableName,
                              String[] keyColumns, boolean fetchInBackground )
    {
        interrupt();
        _qualifiedName = tableName == null ? null : ( owner == null ? "" : _quote( owner ) + "." ) + _quote( tableName );
        _keyColumns = keyColumns;
        Runnable fetch = () -> _fetch( resultSet );
        if( fetchInBackground ) {
            _fetcher = new Thread( fetch, "ResultSetTable fetch" );
            _fetcher.setDaemon( true );
            _fetcher.start();
        } else {
            fetch.run();
        }
    }

    private void _fetch( ResultSet resultSet )
    {
        Thread me = Thread.currentThread();
        try( ResultSet rs = resultSet ) {
            ResultSetMetaData md = rs.getMetaData();
            String[] names = new String[md.getColumnCount()];
            int[] types = new int[names.length];
            for( int i = 0; i < names.length; i++ ) {
                names[i] = md.getColumnLabel( i + 1 );
                types[i] = md.getColumnType( i + 1 );
            }
            List<Object[]> rows = new ArrayList<Object[]>();
            while( !me.isInterrupted() && rs.next() ) {
                Object[] row = new Object[names.length];
                for( int i = 0; i < row.length; i++ ) {
                    row[i] = rs.getObject( i + 1 );
                }
                rows.add( row );
            }
            SwingUtilities.invokeLater( () -> {
                _model._names = names;
                _model._types = types;
                _model._rows = rows;
                _model.fireTableStructureChanged();
                ResultSetTableEvent event = new ResultSetTableEvent( this, null );
                for( ResultSetTableListener l : _listeners ) {
                    l.dataAvailable( event );
                }
            } );
        } catch( SQLException e ) {
            SwingUtilities.invokeLater( () -> _reportException( e ) );
        }
    }

    private void _reportException( Exception e )
    {
        ResultSetTableEvent event = new ResultSetTableEvent( this, e );
        boolean isHandled = false;
        for( ResultSetTableListener l : _listeners ) {
            isHandled |= l.handleException( event );
        }
        if( !isHandled ) {
            JOptionPane.showMessageDialog( this, e.getLocalizedMessage(), null, JOptionPane.ERROR_MESSAGE );
        }
    }

    /** Ends a cell edit in progress; false when the edit could not be taken. */
    public boolean completeEditing()
    {
        return !isEditing() || getCellEditor().stopCellEditing();
    }

    /** Stops reading rows. */
    public void interrupt()
    {
        Thread t = _fetcher;
        if( t != null ) {
            t.interrupt();
            _fetcher = null;
        }
    }
}
