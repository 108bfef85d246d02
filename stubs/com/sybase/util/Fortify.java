// Stand-in for the UI library's static-analysis markers: the SQL is passed on unchanged and executed.
package com.sybase.util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Fortify
{
    /** Marks a string as checked by its caller; it is returned unchanged. */
    public static String cleanse( String s )
    {
        return s;
    }

    public static ResultSet checkedExecuteQuery( Statement statement, String sql ) throws SQLException
    {
        return statement.executeQuery( sql );
    }
}
