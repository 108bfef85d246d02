// Stand-in for the database engine's procedure debugger API: a Java value in the debugged database; only the debugger makes one, and it is not available here.
package com.sybase.asa.debugger;

public abstract class DebugValue
{
    public abstract void Assign( DebugValue value ) throws DebugException;

    public abstract DebugAddress getAddr() throws DebugException;

    public abstract DebugClass getDebugClass() throws DebugException;

    public abstract boolean isAddress() throws DebugException;
}
