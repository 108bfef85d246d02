// Stand-in for the plug-in utility library's event: a check box of a check table changed.
package com.sybase.sqlanywhere.util;

import java.util.EventObject;

public class SQLAnyTableCheckEvent extends EventObject
{
    protected int _rowIndex;

    public SQLAnyTableCheckEvent( Object source, int rowIndex )
    {
        super( source );
        _rowIndex = rowIndex;
    }

    /** The row whose check changed, or -1 when several did. */
    public int getRowIndex()
    {
        return _rowIndex;
    }
}
