// Stand-in for the database engine's procedure debugger API: the debugger is not available here, so no debugger is made.
package com.sybase.asa.debugger;

import java.sql.Connection;

public class DebuggerFactory
{
    static final String NOT_AVAILABLE = "The procedure debugger is not available here.";

    static DebugException notAvailable()
    {
        return new DebugException( NOT_AVAILABLE );
    }

    /** Always throws: debugging needs the database engine's own debugger. */
    public static Debugger create( Connection connection, String options ) throws DebugException
    {
        throw notAvailable();
    }
}
