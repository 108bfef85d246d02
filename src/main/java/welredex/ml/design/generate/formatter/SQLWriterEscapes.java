package welredex.ml.design.generate.formatter;

/**
 * The purpose of this class is to abstract the notion of what an escape is.
 * Currently, an escape is a special control character in the range 0<= ch <=' '.
 * CRLF is always '\n'.
 */
public final class SQLWriterEscapes {
    /**
     * Escapes are given out in field initialization order, so INDENT and OUTDENT take 1 and 2
     * before the constructor assigns the rest.
     */
    private byte next = 1;
    public final char CRLF;
    public final char EATWS;
    public final char INDENT = getEscape();
    public final char NOREPEAT;
    public final char NUKEWS;
    public final char OUTDENT = getEscape();
    public final char PRESERVEWS;
    public final char REALTAB;
    public final char SINGLEQUOTESTART;
    public final char SINGLEQUOTEEND;
    public final char SPACETAB;
    public final char TOGGLECOMMENT;

        private static class SQLWriterEscapesLazyInitializer {
                public static final SQLWriterEscapes INSTANCE = new SQLWriterEscapes();
        }
        
        /**
         * This method returns the Singleton instance.
         * 
         * @return The singleton instance of this class.
         */
        public static SQLWriterEscapes getInstance() {
                return SQLWriterEscapesLazyInitializer.INSTANCE;
        }

        protected SQLWriterEscapes() {
                // The order of these calls fixes each escape's value; CRLF is '\n' and is not
                // taken from the counter.
                EATWS = getEscape();
                TOGGLECOMMENT = getEscape();
                NUKEWS = getEscape();
                PRESERVEWS = getEscape();
                NOREPEAT = getEscape();
                REALTAB = getEscape();
                SINGLEQUOTESTART = getEscape();
                SINGLEQUOTEEND = getEscape();
                SPACETAB = getEscape();
                CRLF = '\n';
    }
    
    /**
     * Returns a character in the range 0<= ch <= ' '.
     * @return An escape character.
     */
    private char getEscape() {
        return checkEscape( nextEscape() );
    }

    private char checkEscape( char escape ) throws IllegalArgumentException {
        // Escapes have to stay at or below ' ' because SQLWriter treats only those characters as
        // control characters.
        if( escape <= ' ' && escape >= 0 ) return escape;
        throw new IllegalArgumentException( "Cannot use a non-control character as an escape." );
    }

    public char getCRLF() {
        return CRLF;
    }

    public char getEATWS() {
        return EATWS;
    }

    public char getINDENT() {
        return INDENT;
    }

    public char getNOREPEAT() {
        return NOREPEAT;
    }

    public char getNUKEWS() {
        return NUKEWS;
    }

    public char getOUTDENT() {
        return OUTDENT;
    }

    public char getPRESERVEWS() {
        return PRESERVEWS;
    }
    
    public char getREALTAB() {
        return REALTAB;
    }
    
    public char getSINGLEQUOTESTART() {
        return SINGLEQUOTESTART;
    }

    public char getSINGLEQUOTEEND() {
        return SINGLEQUOTEEND;
    }

    public char getSPACETAB() {
        return SPACETAB;
    }

    public char getTOGGLECOMMENT() {
        return TOGGLECOMMENT;
    }
    
    /**
     * Returns the next unused code and advances the counter, skipping tab, line feed and carriage
     * return, which SQLWriter processes as plain whitespace.
     */
    public char nextEscape() {
        while( true ) {
                switch( next ) {
                // these whitespace characters are never used as escapes
                case 0x09: // skip 0x09 (TAB)
                case 0x0a: // skip 0x0a (Line Feed)
                case 0x0d: // skip 0x0D (carriage return)
                    next++;
                    continue;
                default:
                    return (char) (next++);
                }
        }
    }
}
