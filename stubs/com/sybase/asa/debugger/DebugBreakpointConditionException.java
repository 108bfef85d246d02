// Stand-in for the database engine's procedure debugger API: a breakpoint condition the server could not evaluate.
package com.sybase.asa.debugger;

public class DebugBreakpointConditionException extends Exception
{
    private final String _condition;
    private final String _serverError;

    public DebugBreakpointConditionException( String condition, String serverError )
    {
        super( serverError );
        _condition = condition;
        _serverError = serverError;
    }

    public String getCondition()
    {
        return _condition;
    }

    public String getServerError()
    {
        return _serverError;
    }
}
