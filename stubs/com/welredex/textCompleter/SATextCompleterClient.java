// Stand-in for the SQL editor's name completion: table and column names from the connection's JDBC metadata.
package com.welredex.textCompleter;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class SATextCompleterClient
{
    /** The most names offered at a time. */
    static final int MAX_NAMES = 100;

    private final Connection _connection;

    public SATextCompleterClient( Connection connection )
    {
        _connection = connection;
    }

    /** The table and column names that start with the prefix (without regard to case), sorted; none when the metadata can't be read. */
    List<String> getCompletions( String prefix )
    {
        TreeSet<String> names = new TreeSet<String>( String.CASE_INSENSITIVE_ORDER );
        String p = prefix.toLowerCase();
        try {
            DatabaseMetaData md = _connection.getMetaData();
            try( ResultSet rs = md.getTables( null, null, "%", null ) ) {
                _collect( rs, "TABLE_NAME", p, names );
            }
            try( ResultSet rs = md.getColumns( null, null, "%", "%" ) ) {
                _collect( rs, "COLUMN_NAME", p, names );
            }
        } catch( SQLException e ) {
            // No names then.
        }
        return new ArrayList<String>( names );
    }

    private static void _collect( ResultSet rs, String column, String prefix, TreeSet<String> names ) throws SQLException
    {
        while( names.size() < MAX_NAMES && rs.next() ) {
            String name = rs.getString( column );
            if( name != null && name.toLowerCase().startsWith( prefix ) ) {
                names.add( name );
            }
        }
    }
}
