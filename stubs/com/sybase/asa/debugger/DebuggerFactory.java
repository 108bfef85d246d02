// Stand-in for the database engine's procedure debugger API: the debugger is not available here, so no debugger is made.
package com.sybase.asa.debugger;

import java.sql.Connection;

public class DebuggerFactory
{
    /** Always throws: debugging needs the database engine's own debugger. */
    public static Debugger create( Connection connection, String options ) throws DebugException
    {
        throw new DebugException( "The procedure debugger is not available here." );
    }
}
