// Stand-in for the database engine's procedure debugger API: a breakpoint, by procedure key and line, with its condition, count and state.
package com.sybase.asa.debugger;

public class BreakInfo
{
    private long _procedureKeyId;
    private int _line;
    private String _condition;
    private int _count;
    private boolean _isEnabled;

    public BreakInfo( long procedureKeyId, int line, String condition, int count, boolean isEnabled )
    {
        _procedureKeyId = procedureKeyId;
        _line = line;
        _condition = condition;
        _count = count;
        _isEnabled = isEnabled;
    }

    public long getProcedureKeyId()             { return _procedureKeyId; }
    public void setProcedureKeyId( long id )    { _procedureKeyId = id; }
    public int getLine()                        { return _line; }
    public void setLine( int line )             { _line = line; }
    public String getCondition()                { return _condition; }
    public void setCondition( String c )        { _condition = c; }
    public int getCount()                       { return _count; }
    public void setCount( int count )           { _count = count; }
    public boolean isEnabled()                  { return _isEnabled; }
    public void setEnabled( boolean isEnabled ) { _isEnabled = isEnabled; }
}
