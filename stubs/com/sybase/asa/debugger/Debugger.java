// Stand-in for the database engine's procedure debugger API: the debugger is the engine's own and not available here, so DebuggerFactory makes none.
package com.sybase.asa.debugger;

public abstract class Debugger
{
    /** The text shown for a NULL value. */
    public static final String NULL_VALUE = "(NULL)";
    /** The text shown for a value that is a Java object. */
    public static final String JAVA_VALUE = "(Java object)";

    public abstract void addDebuggerListener( DebuggerListener listener ) throws DebugException;

    public abstract void removeDebuggerListener( DebuggerListener listener ) throws DebugException;

    public abstract boolean atBreakpoint( int connectionId ) throws DebugException;

    public abstract boolean atJavaBreakpoint( int connectionId ) throws DebugException;

    public abstract void setBreakpoint( BreakInfo breakInfo ) throws DebugException;

    public abstract void clearBreakpoint( BreakInfo breakInfo ) throws DebugException;

    public abstract void clearBreakpoints() throws DebugException;

    public abstract void setTemporaryBreakpoint( DebugPositionInfo position ) throws DebugException;

    public abstract void destroy() throws DebugException;

    public abstract String evaluateExpression( String expression, int connectionId ) throws DebugException;

    public abstract boolean evaluateQuery( String query, int connectionId ) throws DebugException;

    public abstract String evaluateSourceExpression( String expression, int connectionId ) throws DebugException;

    public abstract boolean fetchRowForLastQuery( int connectionId ) throws DebugException;

    public abstract int getColumnCountForLastQuery( int connectionId ) throws DebugException;

    public abstract String getColumnNameForLastQuery( int column, int connectionId ) throws DebugException;

    public abstract String getColumnValueForLastQuery( int column, int connectionId ) throws DebugException;

    public abstract String getErrorForLastQuery( int connectionId ) throws DebugException;

    public abstract ClassInfo[] getClassInfo() throws DebugException;

    public abstract String getCurrentJavaClassName( int connectionId ) throws DebugException;

    public abstract int getCurrentLine( int connectionId ) throws DebugException;

    public abstract String getCurrentProcedureName( int connectionId ) throws DebugException;

    public abstract int getCurrentStackPosition( int connectionId ) throws DebugException;

    public abstract int getCurrentStackSize( int connectionId ) throws DebugException;

    public abstract DBConnectionInfo[] getDBConnectionInfo() throws DebugException;

    public abstract DebugBreakpointConditionException getDebugBreakpointConditionException() throws DebugException;

    public abstract DebugPositionInfo getDebugPosition( int connectionId ) throws DebugException;

    public abstract int getEventIdBeingProcessed( int connectionId ) throws DebugException;

    public abstract String[] getGlobalVariableNames( int connectionId ) throws DebugException;

    public abstract String getGlobalVariableValue( String name, int connectionId ) throws DebugException;

    public abstract DebugExpression getJavaDebugExpression( int connectionId, String expression ) throws DebugException;

    public abstract String getJavaDebugLocalType( int connectionId, DebugLocal local ) throws DebugException;

    public abstract String getJavaDebugLocalValue( int connectionId, DebugLocal local ) throws DebugException;

    public abstract DebugLocal[] getJavaDebugLocals( int connectionId ) throws DebugException;

    public abstract DebugValue getJavaDebugValue( int connectionId, String name ) throws DebugException;

    public abstract String getJavaFieldType( int connectionId, DebugClass debugClass, DebugAddress address ) throws DebugException;

    public abstract String getJavaFieldValue( int connectionId, DebugClass debugClass, DebugAddress address ) throws DebugException;

    public abstract String getLocalVariableName( int index, int connectionId ) throws DebugException;

    public abstract String getLocalVariableType( int index, int connectionId ) throws DebugException;

    public abstract String getLocalVariableValue( int index, int connectionId ) throws DebugException;

    public abstract int getLocalsCount( int connectionId ) throws DebugException;

    public abstract ProcedureInfo[] getProcedureInfo() throws DebugException;

    public abstract long getProcedureKeyId( String procedureName ) throws DebugException;

    public abstract int[] getProcedureLineNumbers( long procedureKeyId ) throws DebugException;

    public abstract String getProcedureName( long procedureKeyId ) throws DebugException;

    public abstract String[] getSource( long procedureKeyId ) throws DebugException;

    public abstract String[] getStaticVariableNames( int connectionId ) throws DebugException;

    public abstract String getStaticVariableValue( String name, int connectionId ) throws DebugException;

    public abstract String getTriggerRowVariableColumnName( int variable, int column, int connectionId ) throws DebugException;

    public abstract String getTriggerRowVariableColumnValue( int variable, int column, int connectionId ) throws DebugException;

    public abstract int getTriggerRowVariableCount( int connectionId ) throws DebugException;

    public abstract String getTriggerRowVariableName( int variable, int connectionId ) throws DebugException;

    public abstract void go( int connectionId ) throws DebugException;

    public abstract boolean isJavaDebugLocalInScope( int connectionId, DebugLocal local ) throws DebugException;

    public abstract void refreshProcedureInfo() throws DebugException;

    public abstract void setJavaSourcePath( String path ) throws DebugException;

    public abstract boolean setLocalVariableValue( int index, String value, int connectionId ) throws DebugException;

    public abstract void setStackPosition( int position, int connectionId ) throws DebugException;

    public abstract boolean setTriggerRowVariableColumnValue( int variable, int column, String value, int connectionId ) throws DebugException;

    public abstract void stepInto( int connectionId ) throws DebugException;

    public abstract void stepOut( int connectionId ) throws DebugException;

    public abstract void stepOver( int connectionId ) throws DebugException;
}
