// Stand-in for the UI library's graph: a table shown as a node, named by its text.
package com.sybase.JGraph;

public class DbTableProperties
{
    private final long _tableId;
    private final String _name;
    final DbColumnProperties[] _columns;
    final String _toolTip;

    public DbTableProperties( String name, DbColumnProperties[] columns )
    {
        this( -1, name, columns, null );
    }

    public DbTableProperties( long tableId, String name, DbColumnProperties[] columns, String toolTip )
    {
        _tableId = tableId;
        _name = name;
        _columns = columns == null ? new DbColumnProperties[0] : columns.clone();
        _toolTip = toolTip;
    }

    public String getName()
    {
        return _name;
    }

    /** The table's id, or -1 when it was not given. */
    public long getTableId()
    {
        return _tableId;
    }

    @Override
    public String toString()
    {
        return _name;
    }
}
