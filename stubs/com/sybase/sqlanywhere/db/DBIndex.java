// Stand-in for the plug-in utility library's database-neutral index, which the plug-ins copy and paste between them.
package com.sybase.sqlanywhere.db;

public interface DBIndex
{
    String getName();

    String getTableName();

    String getTableOwner();

    DBIndexColumn[] getColumns();
}
