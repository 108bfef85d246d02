// Stand-in for the UI library's result set table: tells whether a result set's rows can be edited: all its columns come from one table and some are writable.
package com.sybase.resultSetTable;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class ScrollableResultSet
{
    private final ResultSet _resultSet;

    /**
     * @param maxRows    the most rows to read, -1 for all; the table reads them
     * @param fetchSize  the rows fetched at a time; the table sets it
     */
    public ScrollableResultSet( Connection connection, ResultSet resultSet, int maxRows, int fetchSize )
    {
        _resultSet = resultSet;
    }

    public boolean isEditable()
    {
        try {
            ResultSetMetaData md = _resultSet.getMetaData();
            String table = null;
            boolean isAnyWritable = false;
            for( int i = 1; i <= md.getColumnCount(); i++ ) {
                String t = md.getTableName( i );
                if( t == null || t.isEmpty() || ( table != null && !table.equals( t ) ) ) {
                    return false;
                }
                table = t;
                isAnyWritable |= !md.isReadOnly( i );
            }
            return table != null && isAnyWritable;
        } catch( SQLException e ) {
            return false;
        }
    }
}
