// Stand-in for the database engine's procedure debugger API: the address of a Java value in the debugged database; only the debugger makes one, and it is not available here.
package com.sybase.asa.debugger;

public class DebugAddress
{
    protected DebugAddress()
    {
    }

    public DebugAddress GetArrayElement( int index ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public long GetArraySize() throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public DebugClass GetElementClass() throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }
}
