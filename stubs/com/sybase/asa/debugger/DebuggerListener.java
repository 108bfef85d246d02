// Stand-in for the database engine's procedure debugger API: told of the debugger's events.
package com.sybase.asa.debugger;

import java.util.EventListener;

public interface DebuggerListener extends EventListener
{
    void debuggerEventOccurred( int debugEventId, int connectionId );
}
