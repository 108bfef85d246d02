/*
 * Base for the regex-driven states of the scan: capture group i of a state's Matcher is handled by
 * _transitions[i], with slot 0 as the default. next finds the following match and may pause when
 * too little input follows it. Otherwise it reports the match start to the machine's persistent
 * data, then dispatches to a transition, which returns the offset to continue from and may replace
 * the machine's next state.
 */
package welredex.ml.design.common.parsesql;

import java.util.regex.Matcher;

public abstract class ParseState {
    
    /**
     * Transition that jumps to the input length, which ends the machine's loop.
     */
    public static final ParseState END_STATE = new ParseState() {
        
        public int transition(ParseMachine walker, ParseState prev, int matchedGroup, int curOff) {

            return walker._sql.length();
        }
    };
    
    /**
     * Number of characters that must follow a match which hit the end of the input before
     * the match is trusted, unless the input is known to be complete.
     */
    public static final int DEFAULT_LOOKAHEAD = 16;

    /**
     * States built this way have no matcher or transitions, so they can only serve as transition
     * targets, never as the machine's current state.
     */
    protected ParseState()
    {
        _requiredLookAhead = DEFAULT_LOOKAHEAD;
    }
    
    public ParseState(Matcher matcher, ParseState[] transitions)
    {
        _nextMatcher = matcher;
        _transitions = transitions;
        _requiredLookAhead = DEFAULT_LOOKAHEAD;
    }
    
    public int findMatch(int curOff)
    {
        if (!_nextMatcher.find(curOff))
            return -1;
        
        return _nextMatcher.start(0);
    }
        
    /**
     * Must follow a successful findMatch, since it reads group starts from the matcher's last
     * match.
     */
    public int findTransition(ParseMachine walker, int curOff)
    {
        // Groups are tried from 1 upward, so the lowest-numbered group that matched and has a slot
        // wins; the null check comes first, so slots beyond the pattern's groups are never
        // queried.
        for (int i = 1; i < _transitions.length; ++i)
            if (_transitions[i] != null && _nextMatcher.start(i) >= 0)
                return _transitions[i].transition(walker, this, i, curOff);
        
        if (_transitions[0] == null)
        {
            // no transition found and we have no default 
            // transition state (this would be an error)
            throw new IllegalStateException("See comments above this line.");
        }
        
        return _transitions[0].transition(walker, this, 0, curOff);
    }
    
    public final Matcher getMatcher()
    {
        return _nextMatcher;
    }
    
    
    public abstract int transition(
            ParseMachine walker, 
            ParseState prev, 
            int matchedGroup, 
            int curOff);
    
    public abstract class DelayInitParseState extends ParseState
    {
        
        public DelayInitParseState(ParseState[] transitions)
        {
        }
        
        public int transition(
                ParseMachine walker, 
                ParseState prev, 
                int matchedGroup, 
                int curOff) 
        {
            // Builds the real state once, then overwrites the caller's slot so later matches of
            // that group go straight to it.
            if (_initialized == null)
                _initialized = initialize();
            
            // we are the transition of this possible match:
            prev._transitions[matchedGroup] = _initialized; 
            return _initialized.transition(walker, prev, matchedGroup, curOff);
        }
        
        public abstract ParseState initialize();
        
        protected ParseState _initialized = null;
    }
    
    public int next(ParseMachine walker, int curOff, int len)
    {
        int matchOff = findMatch(curOff);
        
        if (matchOff < 0) {
            
            walker._stop = true;
            return curOff;
        }
        
        // Example: with lookahead 16, length 100 and partial input, a match at 90 that hit the end
        // stops the walk and returns 90 - 16 = 74, or curOff if that is larger.
        if (_nextMatcher.hitEnd() && len - matchOff < _requiredLookAhead && !walker._endInput) {
            
            walker._stop = true;
            
            // avoid restarting before curOff
            int restartOffset = matchOff - _requiredLookAhead;
            if (restartOffset < curOff)
                restartOffset = curOff;
            return restartOffset;
        }
        
        // The match start is reported before any transition runs, so persistent data can copy text
        // up to it.
        walker._persistent.update(walker, this, matchOff);
        
        // a match at the end of the input has nothing left to transition on
        if (matchOff == len)
            return matchOff;
        
        // Passes curOff rather than matchOff; transitions read the positions they need from the
        // matcher.
        return findTransition(walker, curOff);
    }
    
    
    protected static final boolean DEBUG = false;
    
    protected Matcher _nextMatcher;

    protected ParseState[] _transitions;

    protected int _requiredLookAhead = 0;
    
    
    public int requiredLookAhead()
    {
        return _requiredLookAhead;
    }
    
    
    public String toString()
    {
        return (_nextMatcher != null) ? 
                this.getClass().getName() + '\n' + _nextMatcher.pattern().pattern() :
                super.toString();
    }
}
