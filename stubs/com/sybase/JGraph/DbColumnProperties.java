// Stand-in for the UI library's graph: a column shown in a table node.
package com.sybase.JGraph;

public class DbColumnProperties
{
    final String _name;
    final String _dataType;
    final boolean _isInPrimaryKey;

    public DbColumnProperties( String name, String dataType, boolean isInPrimaryKey )
    {
        _name = name;
        _dataType = dataType;
        _isInPrimaryKey = isInPrimaryKey;
    }
}
