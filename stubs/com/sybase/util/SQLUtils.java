// Stand-in for the UI library's SQL helpers: a string literal with its quotes doubled.
package com.sybase.util;

public class SQLUtils
{
    public static String toSQLString( String s )
    {
        return s == null ? "NULL" : "'" + s.replace( "'", "''" ) + "'";
    }
}
