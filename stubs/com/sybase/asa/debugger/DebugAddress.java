// Stand-in for the database engine's procedure debugger API: the address of a Java value in the debugged database; only the debugger makes one, and it is not available here.
package com.sybase.asa.debugger;

public abstract class DebugAddress
{
    public abstract DebugAddress GetArrayElement( int index ) throws DebugException;

    public abstract long GetArraySize() throws DebugException;

    public abstract DebugClass GetElementClass() throws DebugException;
}
