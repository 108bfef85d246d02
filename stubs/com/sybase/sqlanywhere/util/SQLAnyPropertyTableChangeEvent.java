// Stand-in for the plug-in utility library's event: the user changed a value of a property table.
package com.sybase.sqlanywhere.util;

import java.util.EventObject;

public class SQLAnyPropertyTableChangeEvent extends EventObject
{
    protected int _row;
    protected int _column;

    public SQLAnyPropertyTableChangeEvent( Object source, int row, int column )
    {
        super( source );
        _row = row;
        _column = column;
    }

    public int getRow()
    {
        return _row;
    }

    public int getColumn()
    {
        return _column;
    }
}
