// Stand-in for the database engine's procedure debugger API: the debugger is not available here; DebuggerFactory makes none, and each call reports that.
package com.sybase.asa.debugger;

public class Debugger
{
    /** The text shown for a NULL value. */
    public static final String NULL_VALUE = "(NULL)";
    /** The text shown for a value that is a Java object. */
    public static final String JAVA_VALUE = "(Java object)";

    protected Debugger()
    {
    }

    public void addDebuggerListener( DebuggerListener listener ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public void removeDebuggerListener( DebuggerListener listener ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public boolean atBreakpoint( int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public boolean atJavaBreakpoint( int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public void setBreakpoint( BreakInfo breakInfo ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public void clearBreakpoint( BreakInfo breakInfo ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public void clearBreakpoints() throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public void setTemporaryBreakpoint( DebugPositionInfo position ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public void destroy() throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public String evaluateExpression( String expression, int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public boolean evaluateQuery( String query, int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public String evaluateSourceExpression( String expression, int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public boolean fetchRowForLastQuery( int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public int getColumnCountForLastQuery( int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public String getColumnNameForLastQuery( int column, int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public String getColumnValueForLastQuery( int column, int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public String getErrorForLastQuery( int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public ClassInfo[] getClassInfo() throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public String getCurrentJavaClassName( int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public int getCurrentLine( int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public String getCurrentProcedureName( int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public int getCurrentStackPosition( int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public int getCurrentStackSize( int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public DBConnectionInfo[] getDBConnectionInfo() throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public DebugBreakpointConditionException getDebugBreakpointConditionException() throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public DebugPositionInfo getDebugPosition( int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public int getEventIdBeingProcessed( int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public String[] getGlobalVariableNames( int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public String getGlobalVariableValue( String name, int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public DebugExpression getJavaDebugExpression( int connectionId, String expression ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public String getJavaDebugLocalType( int connectionId, DebugLocal local ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public String getJavaDebugLocalValue( int connectionId, DebugLocal local ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public DebugLocal[] getJavaDebugLocals( int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public DebugValue getJavaDebugValue( int connectionId, String name ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public String getJavaFieldType( int connectionId, DebugClass debugClass, DebugAddress address ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public String getJavaFieldValue( int connectionId, DebugClass debugClass, DebugAddress address ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public String getLocalVariableName( int index, int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public String getLocalVariableType( int index, int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public String getLocalVariableValue( int index, int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public int getLocalsCount( int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public ProcedureInfo[] getProcedureInfo() throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public long getProcedureKeyId( String procedureName ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public int[] getProcedureLineNumbers( long procedureKeyId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public String getProcedureName( long procedureKeyId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public String[] getSource( long procedureKeyId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public String[] getStaticVariableNames( int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public String getStaticVariableValue( String name, int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public String getTriggerRowVariableColumnName( int variable, int column, int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public String getTriggerRowVariableColumnValue( int variable, int column, int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public int getTriggerRowVariableCount( int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public String getTriggerRowVariableName( int variable, int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public void go( int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public boolean isJavaDebugLocalInScope( int connectionId, DebugLocal local ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public void refreshProcedureInfo() throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public void setJavaSourcePath( String path ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public boolean setLocalVariableValue( int index, String value, int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public void setStackPosition( int position, int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public boolean setTriggerRowVariableColumnValue( int variable, int column, String value, int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public void stepInto( int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public void stepOut( int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }

    public void stepOver( int connectionId ) throws DebugException
    {
        throw DebuggerFactory.notAvailable();
    }
}
