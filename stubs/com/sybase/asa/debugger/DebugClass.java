// Stand-in for the database engine's procedure debugger API: a Java class in the debugged database; only the debugger makes one, and it is not available here.
package com.sybase.asa.debugger;

public abstract class DebugClass
{
    public abstract int Classify() throws DebugException;

    public abstract DebugField[] GetFields() throws DebugException;

    public abstract String GetName() throws DebugException;

    public abstract DebugClass GetSuper() throws DebugException;
}
