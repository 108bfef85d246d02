// Stand-in for the database engine's procedure debugger API: a Java value in the debugged database; only the debugger makes one, and it is not available here.
package com.sybase.asa.debugger;

public class DebugValue
{
    protected DebugValue()
    {
    }

    public void Assign( DebugValue value ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public DebugAddress getAddr() throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public DebugClass getDebugClass() throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public boolean isAddress() throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }
}
