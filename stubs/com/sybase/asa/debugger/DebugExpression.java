// Stand-in for the database engine's procedure debugger API: a Java expression on a debugged connection; only the debugger makes one, and it is not available here.
package com.sybase.asa.debugger;

public abstract class DebugExpression
{
    public abstract DebugValue eval() throws DebugException;
}
