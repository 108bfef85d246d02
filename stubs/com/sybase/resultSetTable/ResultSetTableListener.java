// Stand-in for the UI library's result set table: told when the fetched rows are shown and when fetching or a statement failed.
package com.sybase.resultSetTable;

import java.util.EventListener;

public interface ResultSetTableListener extends EventListener
{
    void dataAvailable( ResultSetTableEvent event );

    /** Returns true when it dealt with the error; otherwise the table shows it. */
    boolean handleException( ResultSetTableEvent event );
}
