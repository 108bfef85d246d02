// Stand-in for the plug-in utility library's table column description: heading, tool tip and class of the values.
package com.sybase.sqlanywhere.util;

public class SQLAnyTableColumnInfo
{
    public String name;
    public String toolTip;
    public Class<?> columnClass;

    public SQLAnyTableColumnInfo( String name )
    {
        this( name, null, Object.class );
    }

    public SQLAnyTableColumnInfo( String name, String toolTip )
    {
        this( name, toolTip, Object.class );
    }

    public SQLAnyTableColumnInfo( String name, String toolTip, Class<?> columnClass )
    {
        this.name = name;
        this.toolTip = toolTip;
        this.columnClass = columnClass;
    }
}
