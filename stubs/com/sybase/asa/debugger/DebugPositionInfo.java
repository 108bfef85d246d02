// Stand-in for the database engine's procedure debugger API: a position in a procedure (the connection is not kept).
package com.sybase.asa.debugger;

public class DebugPositionInfo
{
    /** The line value of a position at which the procedure is returning. */
    public static final int RETURNING_LINE_POSITION = -1;

    private final long _procedureKeyId;
    private final int _line;

    public DebugPositionInfo( int connectionId, long procedureKeyId, int line )
    {
        _procedureKeyId = procedureKeyId;
        _line = line;
    }

    public long getProcedureKeyId()  { return _procedureKeyId; }
    public int getLine()             { return _line; }
}
