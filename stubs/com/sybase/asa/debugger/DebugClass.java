// Stand-in for the database engine's procedure debugger API: a Java class in the debugged database; only the debugger makes one, and it is not available here.
package com.sybase.asa.debugger;

public class DebugClass
{
    protected DebugClass()
    {
    }

    public int Classify() throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public DebugField[] GetFields() throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public String GetName() throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public DebugClass GetSuper() throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }
}
