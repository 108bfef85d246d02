// Stand-in for the UI library's result set table: runs the statements that a result set table's edits make.
package com.sybase.resultSetTable;

public interface ResultSetTableClient
{
    enum Operation { DELETE, INSERT, UPDATE, MULTIPLE_DELETE }

    /** What the table does after a statement: try it again, drop this change, drop all remaining changes, or take it. */
    enum NextAction { RETRY, CANCEL, CANCEL_ALL, COMPLETE }

    /** Takes the row a refetch statement returned. */
    interface RefetchCallback
    {
        void rowFetched( Object[] values );
    }

    /** Runs the statement with the values as its parameters, of the java.sql.Types given. */
    NextAction executeSQL( ResultSetTable sender, Operation operation, String sql, Object[] data, int[] types );

    /** Runs the query with the values as its parameters and hands its first row to the callback; false when there was none. */
    boolean executeRefetchSQL( ResultSetTable sender, Operation operation, String sql, Object[] data, int[] types,
                               RefetchCallback callback );
}
