// Stand-in for the plug-in utility library's database-neutral index column.
package com.sybase.sqlanywhere.db;

public interface DBIndexColumn
{
    String getName();

    boolean isAscending();
}
