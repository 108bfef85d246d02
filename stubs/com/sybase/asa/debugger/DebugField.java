// Stand-in for the database engine's procedure debugger API: a field of a Java class in the debugged database; only the debugger makes one, and it is not available here.
package com.sybase.asa.debugger;

public class DebugField
{
    protected DebugField()
    {
    }

    public DebugAddress GetAddress( DebugAddress object ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public DebugClass GetClass( DebugAddress object ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public boolean GetIsStatic() throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public String GetName() throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }
}
