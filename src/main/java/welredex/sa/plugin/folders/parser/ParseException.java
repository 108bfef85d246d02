package welredex.sa.plugin.folders.parser;

@SuppressWarnings("serial")
public class ParseException extends Exception {

    /**
     * Internal flag to indicate, if this exception is generated with a special
     * constructor or not.
     */
    public boolean specialConstructor;

    /**
     * Builds the message lazily from the parser's state, so getMessage, not the empty superclass
     * message, carries the detail.
     */
    public ParseException(Token currentTokenVal, int[][] expectedTokenSequencesVal, String[] tokenImageVal) {
        super("");
        specialConstructor = true;
        currentToken = currentTokenVal;
        expectedTokenSequences = expectedTokenSequencesVal;
        tokenImage = tokenImageVal;
    }

    public ParseException() {
        super();
        specialConstructor = false;
    }

    /**
     * Delegates to the message constructor, so specialConstructor stays false and the supplied
     * message is the one reported.
     */
    public ParseException(String message, Token currentToken) {
        this(message);
        this.currentToken = currentToken;
    }

    /**
     * This is the last token that has been consumed successfully. If this
     * object has been created due to a parse error, the token followng this
     * token will (therefore) be the first error token.
     */
	public Token currentToken;

    /**
     * The expected token sequences, each given as an array of token kinds.
     */
    public int[][] expectedTokenSequences;

    /**
     * The token images, indexed by token kind.
     */
    public String[] tokenImage;

    /**
     * Constructor with message.
     */
    public ParseException(String message) {
		super(message);
		specialConstructor = false;
    }

    /**
     * It uses "currentToken" and "expectedTokenSequences" to generate a parse
     * error message and returns it. If this object has been created due to a
     * parse error, and you do not catch it (it gets thrown from the parser),
     * then this method is called during the printing of the final stack trace,
     * and hence the correct error message gets displayed.
     */
    public String getMessage() {
        // Only the token-based constructor sets the arrays used below; the other constructors fall
        // back to the plain message.
        if (!specialConstructor) {
            return super.getMessage();
        }
        String expected = "";
        int maxSize = 0;
        // maxSize ends as the longest expected sequence, which bounds how many input tokens are
        // echoed after "Encountered".
        for (int i = 0; i < expectedTokenSequences.length; i++) {
            if (maxSize < expectedTokenSequences[i].length) {
                maxSize = expectedTokenSequences[i].length;
            }
            for (int j = 0; j < expectedTokenSequences[i].length; j++) {
                expected += tokenImage[expectedTokenSequences[i][j]] + " ";
            }
            // A sequence not ending in kind 0 (end of input) could continue, so it is marked with
            // "...".
            if (expectedTokenSequences[i][expectedTokenSequences[i].length - 1] != 0) {
                expected += "...";
            }
            expected += eol + "    ";
        }
        String retval = "Encountered \"";
        Token tok = currentToken.next;
        // Echoes up to maxSize tokens after the last good one, stopping early at end of input
        // (kind 0) and printing its image instead.
        for (int i = 0; i < maxSize; i++) {
            if (i != 0) retval += " ";
            if (tok.kind == 0) {
                retval += tokenImage[0];
                break;
            }
            retval += add_escapes(tok.image);
            tok = tok.next; 
        }
        // The position reported is that of the first offending token, the one after currentToken.
        retval += "\" at line " + currentToken.next.beginLine + ", column " + currentToken.next.beginColumn;
        retval += "." + eol;
        if (expectedTokenSequences.length == 1) {
            retval += "Was expecting:" + eol + "    ";
        } else {
            retval += "Was expecting one of:" + eol + "    ";
        }
        retval += expected;
        return retval;
    }

    /**
     * The end of line string for this machine.
     */
	public String eol = System.getProperty("line.separator", "\n");
	
    /**
     * Used to convert raw characters to their escaped version when these raw
     * version cannot be used as part of an ASCII string literal.
     */
    public String add_escapes(String str) {
        StringBuffer retval = new StringBuffer();
        char ch;
        for (int i = 0; i < str.length(); i++) {
            switch (str.charAt(i)) {
            // NUL characters are dropped from the output entirely.
            case 0:
                continue;
            case '\b':
                retval.append("\\b");
                continue;
            case '\t':
                retval.append("\\t");
                continue;
            case '\n':
                retval.append("\\n");
                continue;
            case '\f':
                retval.append("\\f");
                continue;
            case '\r':
                retval.append("\\r");
                continue;
            case '\"':
                retval.append("\\\"");
                continue;
            case '\'':
                retval.append("\\\'");
                continue;
            case '\\':
                retval.append("\\\\");
                continue;
            default:
                if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e) {
                    String s = "0000" + Integer.toString(ch, 16);
                    retval.append("\\u" + s.substring(s.length() - 4, s.length()));
                } else {
                    retval.append(ch);
                }
                continue;
            }
        }
        return retval.toString();
    }
}
