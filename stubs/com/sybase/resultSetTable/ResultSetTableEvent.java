// Stand-in for the UI library's result set table: the table's data became available, or an error happened.
package com.sybase.resultSetTable;

import java.util.EventObject;

public class ResultSetTableEvent extends EventObject
{
    private final Exception _exception;

    public ResultSetTableEvent( ResultSetTable source, Exception exception )
    {
        super( source );
        _exception = exception;
    }

    /** The error, or null. */
    public Exception getException()
    {
        return _exception;
    }
}
