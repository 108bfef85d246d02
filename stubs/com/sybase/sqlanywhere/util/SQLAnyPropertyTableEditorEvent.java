// Stand-in for the plug-in utility library's event: editing of a property table's cell stopped or was cancelled.
package com.sybase.sqlanywhere.util;

import java.util.EventObject;

public class SQLAnyPropertyTableEditorEvent extends EventObject
{
    protected int _row;
    protected int _column;

    public SQLAnyPropertyTableEditorEvent( Object source, int row, int column )
    {
        super( source );
        _row = row;
        _column = column;
    }

    /** The edited row, as the view shows it. */
    public int getRow()
    {
        return _row;
    }

    public int getColumn()
    {
        return _column;
    }
}
