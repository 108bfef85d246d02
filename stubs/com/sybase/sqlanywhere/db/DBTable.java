// Stand-in for the plug-in utility library's database-neutral table, which the plug-ins copy and paste between them.
package com.sybase.sqlanywhere.db;

public interface DBTable
{
    String getName();

    String getOwner();

    DBColumn[] getColumns();

    DBIndex getPrimaryKey();

    String getComment();
}
