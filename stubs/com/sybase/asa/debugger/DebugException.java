// Stand-in for the database engine's procedure debugger API: an error of the debugger.
package com.sybase.asa.debugger;

public class DebugException extends Exception
{
    public DebugException( String message )
    {
        super( message );
    }
}
