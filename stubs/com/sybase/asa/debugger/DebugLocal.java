// Stand-in for the database engine's procedure debugger API: a local variable of a Java method on a debugged connection; only the debugger makes one, and it is not available here.
package com.sybase.asa.debugger;

public class DebugLocal
{
    protected DebugLocal()
    {
    }

    public String GetName() throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public String getDisplayText() throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }
}
