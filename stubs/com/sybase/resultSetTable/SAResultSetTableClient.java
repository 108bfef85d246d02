// Stand-in for the UI library's result set table: runs an edit's statements as prepared statements on a connection, errors shown over a frame.
package com.sybase.resultSetTable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class SAResultSetTableClient implements ResultSetTableClient
{
    protected final Connection _connection;
    protected final JFrame _frame;

    public SAResultSetTableClient( Connection connection, JFrame frame )
    {
        _connection = connection;
        _frame = frame;
    }

    protected PreparedStatement _prepare( String sql, Object[] data, int[] types ) throws SQLException
    {
        PreparedStatement ps = _connection.prepareStatement( sql );
        for( int i = 0; data != null && i < data.length; i++ ) {
            if( data[i] == null ) {
                ps.setNull( i + 1, types[i] );
            } else {
                ps.setObject( i + 1, data[i], types[i] );
            }
        }
        return ps;
    }

    /** COMPLETE when the statement ran; after an error, shown over the frame, CANCEL. */
    public NextAction executeSQL( ResultSetTable sender, Operation operation, String sql, Object[] data, int[] types )
    {
        try( PreparedStatement ps = _prepare( sql, data, types ) ) {
            ps.executeUpdate();
            return NextAction.COMPLETE;
        } catch( SQLException e ) {
            JOptionPane.showMessageDialog( _frame, e.getLocalizedMessage(), null, JOptionPane.ERROR_MESSAGE );
            return operation == Operation.MULTIPLE_DELETE ? NextAction.CANCEL_ALL : NextAction.CANCEL;
        }
    }

    public boolean executeRefetchSQL( ResultSetTable sender, Operation operation, String sql, Object[] data,
                                      int[] types, RefetchCallback callback )
    {
        try( PreparedStatement ps = _prepare( sql, data, types ); ResultSet rs = ps.executeQuery() ) {
            if( !rs.next() ) {
                return false;
            }
            Object[] row = new Object[rs.getMetaData().getColumnCount()];
            for( int i = 0; i < row.length; i++ ) {
                row[i] = rs.getObject( i + 1 );
            }
            callback.rowFetched( row );
            return true;
        } catch( SQLException e ) {
            JOptionPane.showMessageDialog( _frame, e.getLocalizedMessage(), null, JOptionPane.ERROR_MESSAGE );
            return false;
        }
    }

    /** Brings the viewer's selection up to date after an edit; this table keeps the selection itself, so there is nothing to do. */
    protected void _updateViewerSelection()
    {
    }
}
