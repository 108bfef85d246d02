/*
 * Turns SQL into a canonical form by running a ParseMachine with two alternating states. Outside
 * quotes, whitespace runs collapse to one space and dialect comments are dropped; inside single-
 * or double-quoted text everything is copied verbatim. CanonicalSqlData carries the quote flags
 * and output buffer between states, copying text up to each match start, while transitions move
 * _last past what should be skipped. quotePattern separately builds a regex that matches a string
 * literally.
 */
package welredex.ml.design.common.parsesql;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseUtils {
    
    /**
     * Matches either quote character.
     */
    public static final Pattern _quotes = Pattern.compile("['\"]", 0);
    
    public static class Quoted extends ParseState {
        
        public Quoted(CharSequence cSequence) {
            
            super(_quotes.matcher(cSequence), new ParseState[1]);
            // Its only slot is itself, so every quote found while quoted comes back here with
            // group 0.
            _transitions[0] = this; // default transition returns to this state
        }
        
        public int transition(ParseMachine walker, ParseState from, int matchType, int curOff) {

            int quoteOff = from.getMatcher().start(matchType);
            QuotedData qData = ((QuotedData) walker._persistent);

            // Each flag toggles only while no other quote is open, so a ' inside a double-quoted
            // identifier, or a " inside a string, leaves the text quoted.
            switch (walker._sql.charAt(quoteOff)) { 
            
            case '"': qData._quotedIdentifier = !qData.isQuoted(); break;
            case '\'': qData._quotedString = !qData.isQuoted(); break;
            default: throw new IllegalStateException("Only transition to Quoted ParseState when you match ['\"]");
            }
            
            int nextOff = quoteOff + 1;
            // An opening quote resumes just past itself in this state; a closing quote hands back
            // to the unquoted root, which resumes after the quote and becomes current. The quote
            // characters themselves stay in the copied text.
            if (qData.isQuoted())
                walker._nextState = this;
            else {
                nextOff = qData._unquotedState.transition(walker, from, matchType, curOff);
            }
            
            qData.quotedTransition(quoteOff);
            return nextOff;
        }
    }
    
    public abstract static class QuotedData implements ParseMachine.PersistentData {
        
        public final ParseState _unquotedState;
        public final ParseState _quotedState;
        public boolean _quotedString;
        public boolean _quotedIdentifier;
        
        public QuotedData(ParseState unquotedRoot, ParseState quotedRoot) {

            _unquotedState = unquotedRoot;
            _quotedState = quotedRoot;
            _quotedString = false;
            _quotedIdentifier = false;
        } 
        
        public final boolean isQuoted() {
        
            return _quotedString || _quotedIdentifier;
        }
        
        public void quotedTransition(int quoteOff) {
        }
    }
    
    public static class CanonicalSqlData extends QuotedData implements ParseMachine.PersistentData {
        
        public CanonicalSqlData(int startingOffset, ParseState unquotedRoot, ParseState quotedRoot) {

            super(unquotedRoot, quotedRoot);
            _last = startingOffset;
            _canonicalized = new StringBuffer();
            _ws = -1;
        }
        
        /**
         * Copies text from the last uncopied offset up to the match start.
         */
        public void update(ParseMachine walker, ParseState prev, int matchOff) { 

            _canonicalized.append(walker._sql.subSequence(_last, matchOff));
            _last = matchOff;
        }
        
        public void quotedTransition(int quoteOff) {
        }
        
        /**
         * Copies whatever follows the stop point, such as the rest of an unclosed quote.
         */
        public void finish(ParseMachine walker, int curOff) {
                        
            update(walker, null, walker._sql.length());
        }
        
        public void resetCanonicalized()
        {
            _canonicalized.setLength(0);
            _ws = -1;
        }
        
        public int _last; // last un-copied offset.
        public final StringBuffer _canonicalized;
        public int _ws; // index in canonicalized where ws is (should == canonicalized.length() if ws exists).
    }
    
    public static class UnquotedCanonicalSql extends ParseState {
        
        private static class Comments extends ParseState {
         
            public int transition(ParseMachine walker, ParseState from, int matchType, int curOff) {
                

                CanonicalSqlData cData = ((CanonicalSqlData) walker._persistent);
                curOff = from.getMatcher().end(matchType);
                cData._last = curOff;
                return curOff;
            }
        }
        
        private static class WhiteSpace extends ParseState {
            
            public int transition(ParseMachine walker, ParseState from, int matchType, int curOff) {
                
                CanonicalSqlData cData = ((CanonicalSqlData) walker._persistent);

                curOff = from.getMatcher().end(matchType);
                cData._last = curOff;
                
                if (cData._canonicalized.length() > cData._ws) {
                
                    cData._canonicalized.append(' ');
                    cData._ws = cData._canonicalized.length();
                }

                return curOff;
            }
        }
        
        
        /**
         * Entered when a quoted section closes: resumes after the closing quote and makes this
         * state current again.
         */
        public int transition(ParseMachine walker, ParseState from, int matchType, int curOff) {
            
            curOff = from.getMatcher().end(matchType);
            walker._nextState = this;
            return curOff;
        }
        
        public UnquotedCanonicalSql(
                String comments, 
                ParseState requoteRoot,
                CharSequence cs) {
            
            this(comments, requoteRoot, cs, new ParseState[4]);
        }
        
        protected UnquotedCanonicalSql(
                String comments, 
                ParseState requoteRoot,
                CharSequence cs, 
                ParseState[] transitions) {
        
            super(null, transitions);
            // Groups 1 to 3 (quote, whitespace, comment) line up with transition slots 1 to 3, and
            // slot 3 stays null without comments. Quotes inside a comment are not seen, because
            // the comment alternative consumes the comment from its first character.
            StringBuilder builder = new StringBuilder("$|(['\"])|(\\s+)");
            
            if (comments != null) {
                
                builder.append("|(").append(comments).append(')');
                _transitions[3] = new Comments();
            }
            
            // the comment pattern is dialect specific and optional
            _nextMatcher = Pattern.compile(builder.toString()).matcher(cs);
            _transitions[2] = new WhiteSpace();
            _transitions[1] = requoteRoot;
            _transitions[0] = END_STATE;
        }
    }
    
    /**
     * Returns null for null input; uses the complete-input parse, so no lookahead pause occurs.
     */
    public static String canonicalSql(String sql, String comments) {
        
        if (sql == null)
            return null;
        
        Quoted quotes = new Quoted(sql);
        UnquotedCanonicalSql unquoted = new UnquotedCanonicalSql(comments, quotes, sql);
        
        CanonicalSqlData data = new CanonicalSqlData(0, unquoted, quotes);
        ParseMachine.parse(unquoted, sql, 0, data, null);
        
        return data._canonicalized.toString().trim();
    }

    /**
     * Wraps plain runs in \Q...\E; each \E not preceded by a backslash, and a trailing backslash,
     * is emitted outside quoting with an extra backslash. Example: a\Eb gives \Qa\E\\E\Qb\E, and
     * an empty string gives an empty pattern.
     */
    public static String quotePattern(String string) {
        
        StringBuffer buffer = new StringBuffer();
        Pattern escaped = Pattern.compile("(?<!\\\\)\\\\E|(\\\\)$");
        Matcher matcher = escaped.matcher(string);
        
        int lastEnd = 0;
        for (; matcher.find(lastEnd); lastEnd = matcher.end(0)) {
            
            int nextStart = matcher.start(0);
            
            if (nextStart > lastEnd)
                buffer.append("\\Q").append(string.substring(lastEnd, nextStart)).append("\\E");
            buffer.append("\\").append(matcher.group(0));
        }
        
        int strLen = string.length();
        if (strLen > lastEnd)
            buffer.append("\\Q").append(string.substring(lastEnd, strLen)).append("\\E");
        return buffer.toString();
        
    }
}
