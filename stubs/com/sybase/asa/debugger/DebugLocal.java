// Stand-in for the database engine's procedure debugger API: a local variable of a Java method on a debugged connection; only the debugger makes one, and it is not available here.
package com.sybase.asa.debugger;

public abstract class DebugLocal
{
    public abstract String GetName() throws DebugException;

    public abstract String getDisplayText() throws DebugException;
}
