/*
 * Runs a state-driven scan over a character sequence: run keeps asking the current state
 * (_nextState) to advance the offset until the input is used up or a state sets _stop, then calls
 * finish on the PersistentData once. States share the machine's public fields, reading _sql and
 * _endInput, redirecting _nextState and reporting matches through _persistent.update.
 */
package welredex.ml.design.common.parsesql;

/**
 * ParseMachine is a state machine which walks a SQL character sequence, letting the current
 * ParseState advance the offset until the input is consumed or a state stops the walk.
 * 
 */
public final class ParseMachine {

    /**
     * Receives each match start through update before that match's transition runs, and the end
     * offset through finish.
     */
    public static interface PersistentData {

        public void update(ParseMachine walker, ParseState prev, int curOff);
        public void finish(ParseMachine walker, int curOff);        
    }
    
    public final ParseState _initialState;
    public ParseState _nextState;
    public final PersistentData _persistent;
    public final CharSequence _sql;
    public final boolean _endInput;
    public boolean _stop;
                    
    
    protected ParseMachine(
            CharSequence sql, 
            ParseState first,
            PersistentData persistent,
            ParseState initialState,
            boolean endInput)
    {
        _sql = sql;
        _nextState = first;
        _persistent = persistent;
        _initialState = initialState;
        _endInput = endInput;
    }
    
    /**
     * Returns the offset where the walk ended; after a lookahead stop this is where a later run
     * should resume.
     */
    protected int run(int startOff)
    {
        // Cleared on each run, so a stopped machine can be run again.
        _stop = false;
        int curOff = startOff;
        
        while (curOff < _sql.length() && !_stop) 
            curOff = _nextState.next(this, curOff, _sql.length());

        _persistent.finish(this, curOff);
        return curOff;
    }
            
    
    public static int parse(
            ParseState first, 
            CharSequence sql, 
            int startOff,
            PersistentData persistent,
            ParseState finalState,
            boolean endInput)
    {
        if (finalState == null) 
            finalState = first;
        
        return new ParseMachine(sql, first, persistent, finalState, endInput).run(startOff);
    }

    public static int parse(
            ParseState first, 
            CharSequence sql, 
            int startOff,
            PersistentData persistent,
            ParseState finalState)
    {
        // Treats the input as complete, so a match touching the end is never held back for
        // lookahead.
        return parse(first, sql, startOff, persistent, finalState, true);
    }        
}
