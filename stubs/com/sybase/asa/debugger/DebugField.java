// Stand-in for the database engine's procedure debugger API: a field of a Java class in the debugged database; only the debugger makes one, and it is not available here.
package com.sybase.asa.debugger;

public abstract class DebugField
{
    public abstract DebugAddress GetAddress( DebugAddress object ) throws DebugException;

    public abstract DebugClass GetClass( DebugAddress object ) throws DebugException;

    public abstract boolean GetIsStatic() throws DebugException;

    public abstract String GetName() throws DebugException;
}
