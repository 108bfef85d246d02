/*
 * Formats generated SQL text written through a Writer. Each write appends to a buffer, and
 * format() scans it at once, copying runs of visible characters to a PrintWriter. Control
 * characters in the range 0..' ' drive indentation, blank-line collapsing, whitespace handling,
 * comment stars and single-quote doubling. The control characters come from the SQLWriterEscapes
 * singleton, and their order in _delim maps each one to the numeric codes declared at the top.
 * Formatting state persists across writes, so text may be split over calls; flush() and close()
 * push a final line break through the same path.
 */
package welredex.ml.design.generate.formatter;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Arrays;

public class SQLWriter extends Writer {
    /**
     * Codes returned by _delim.indexOf for each control character; they must match the order in
     * which the constructor builds _delim.
     */
    private static final int SPACETAB = 11;
    private static final int REALTAB = 10;
    private static final int NOREPEAT = 9;
    private static final int EATWS = 8;
    private static final int PRESERVEWS = 7;
    private static final int SINGLEQUOTEEND = 6;
    private static final int SINGLEQUOTESTART = 5;
    private static final int TOGGLECOMMENT = 4;
    private static final int NUKEWS = 3;
    private static final int OUTDENT = 2;
    private static final int INDENT = 1;
    private static final int CRLF = 0;
    private static final int OTHER = -1;
    /**
     * Number of indentation slots in _tabs. INDENT stops at TABSLENGTH minus STAR.length, so the
     * indent plus a comment star never runs past the array.
     */
    private static final int TABSLENGTH = 40;
    /**
     * Copied into _tabs at the indent level where a comment opens, so lines inside the comment
     * start with the indent followed by ' * '.
     */
    private static final char[] STAR = " * ".toCharArray();
    private static final char[] COMMENT_END = "*/".toCharArray();
    /**
     * Comment-end pattern used outside comments; its single NUL never matches, since only
     * characters above ' ' are compared against it.
     */
    private static final char[] NULL_CHAR_ARRAY = new char[] { 0 };
    /**
     * Line breaks owed before the next visible text; CRLF stops counting at 2, which yields at
     * most one empty line.
     */
    private int _blankLines;
    /**
     * Indent level at which the current comment opened, or -1 when not inside a comment.
     */
    private int _commentLevel;
    // we want to end the comment one space early to give room for the star
    private char[] _commentEnd;
    private String _delim;
    /**
     * While true, whitespace and CRLFs are dropped until visible text arrives; it starts true, so
     * leading line breaks are discarded.
     */
    private boolean _eatWS;
    private SQLWriterEscapes _escapes;
    /**
     * Character swapped for _replaceQuote inside visible runs; 0 turns swapping off, because runs
     * hold only characters above ' '.
     */
    private char _escapeQuote;
    private String _replaceQuote;
    private int _indentLevel;
    private char _lastNonWs;
    /**
     * True after a counted line break: the next visible text must first print pending blank lines
     * and indentation.
     */
    private boolean _newline;
    private boolean _preservews;
    private StringBuilder _sb;
    private char[] _tabs;
    private PrintWriter _writer;
    /**
     * Whitespace seen since the last visible run; written before the next run on the same line,
     * used verbatim as indentation in preserve mode, and discarded on a line break.
     */
    private StringBuilder _wsb;
    
    private SQLWriter( SQLWriterEscapes esc ) {
        _escapes = esc;
        _sb = new StringBuilder();
        _blankLines = 0;
        _indentLevel = 0;
        // Position in this string equals the code constant, so indexOf turns a control character
        // into its code and an unknown one into -1.
        _delim = new String( new char[] { _escapes.CRLF, _escapes.INDENT, _escapes.OUTDENT, _escapes.NUKEWS, _escapes.TOGGLECOMMENT, _escapes.SINGLEQUOTESTART, _escapes.SINGLEQUOTEEND, _escapes.PRESERVEWS, _escapes.EATWS, _escapes.NOREPEAT, _escapes.REALTAB, _escapes.SPACETAB } );
        _wsb = new StringBuilder();
        _newline = true;
        _eatWS = true;
        _commentLevel = -1;
        _commentEnd = NULL_CHAR_ARRAY;
        _tabs = new char[TABSLENGTH];
        Arrays.fill( _tabs, '\t' );
        _preservews = false;
        _lastNonWs = 0;
        _escapeQuote = 0;
        _replaceQuote = "";
    }

    public SQLWriter( Writer writer ) {
        this( SQLWriterEscapes.getInstance() );
        _writer = getPrintWriter( writer );
    }
    
    /**
     * The IOException for a nonzero indent level is thrown after flushing but before the
     * underlying writer is closed.
     */
    public synchronized void close() throws IOException {
        flushHelper();
        if( _indentLevel != 0 ) {
            throw new IOException( "Control characters expected!" );
        }
        _writer.close();
        _sb = null;
        _writer = null;
        _delim = null;
        _escapes = null;
    }

    // Formats the text buffered in _sb as it writes it out to _writer.
    // Control characters in the text change the formatting state.
    private void format() throws IOException {
        for( int i = 0; i < _sb.length(); i++ ) {
            char ch2 = _sb.charAt( i );

            if( ch2 > ' ' ) {
                // we are either at the beginning or middle of a line
                
                if( _newline ) {
                    // print any blank lines
                    while( _blankLines > 0 ) {
                        _writer.println();
                        _blankLines--;
                    }
                    // print the correct indention for this line
                    if( _preservews && _wsb.length() > 0 ) {
                        _writer.write( _wsb.toString() );
                        _wsb.setLength( 0 );
                    } else {
                        int t = _indentLevel;
                        // Inside a comment the star takes three extra slots of _tabs; at indent 2
                        // this writes tab, tab, ' * '.
                        if( _commentLevel >= 0 ) t += STAR.length;
                        if( t > 0 && !_preservews ) {
                            _writer.write( _tabs, 0, t );
                        }
                    }                        
                    _newline = false;
                } else if( !_eatWS && _wsb.length() > 0 ) {
                    _writer.write( _wsb.toString() );
                    _wsb.setLength( 0 );
                }

                // Visible text ends whitespace eating, so later CRLFs and spaces count again.
                _eatWS = false;

                // start printing the non-whitespace (remember ch2)
                int start = i, state = 0;
                while( true ) {
                    // state counts how many characters of _commentEnd have matched consecutively
                    // within this run.
                    if( ch2 == _commentEnd[state++] ) {
                        if( state >= _commentEnd.length ) {
                            // we need to move the comment end one space early to make room for a star
                            _writer.write( _sb.substring( start, i - 1 ) + ' ' );
                            // put the comment end next to the comment end so we don't print it twice
                            start = i - 1; 
                            state = 0;
                        }
                    } else {
                        state = 0;
                    }

                    // With escaping on, each single quote is swapped for _replaceQuote, so it's
                    // becomes it''s.
                    if( ch2 == _escapeQuote ) {
                        // print what we have then print instead of the singlequote
                        if( i > start ) _writer.write( _sb.substring( start, i ) );
                        start = i + 1;
                        _writer.write( _replaceQuote );
                    }

                    // The run ends at the buffer's end or at any character up to ' '; in the
                    // latter case ch2 keeps that character, so the block below handles it at the
                    // same index.
                    if( ++i >= _sb.length() || (ch2 = _sb.charAt( i )) <= ' ' ) {
                        _writer.write( _sb.substring( start, i ) );
                        // Remembered for NOREPEAT, which compares the following character against
                        // it.
                        _lastNonWs = _sb.charAt( i - 1 );
                        break;
                    }

                }
            }

            // parse any control characters
            if( ch2 <= ' ' ) {
                switch( ch2 ) {
                case ' ':
                case '\t':
                case '\r':
                    // Whitespace is buffered only in preserve mode, or mid-line after visible
                    // text; at a line start or while eating it is dropped.
                    if( _preservews || !_newline && !_eatWS ) {
                        _wsb.append( ch2 );
                    }
                    break;
                default:
                    // process control character
                    switch( _delim.indexOf( ch2 ) ) {
                    case REALTAB:
                        Arrays.fill( _tabs, '\t' );
                        break;
                    case SPACETAB:
                        Arrays.fill( _tabs, ' ' );
                        break;
                    case PRESERVEWS:
                        _preservews = !_preservews;
                        // Turning preservation on at a line start prints the blank lines and
                        // indentation now, since lines in this mode otherwise get only their
                        // literal whitespace.
                        if( _preservews && _newline ) {
                            while( _blankLines > 0 ) {
                                _writer.println();
                                _blankLines--;
                            }
                            int t = _indentLevel;
                            if( _commentLevel >= 0 ) t += STAR.length;
                            if( t > 0 ) {
                                _writer.write( _tabs, 0, t );
                            }
                            _newline = false;
                        }
                        break;
                    // Discards pending breaks and whitespace and keeps eating, so the next visible
                    // text is glued directly to the previous text.
                    case EATWS:
                        _eatWS = true;
                        _blankLines = 0;
                        _newline = false;
                        _wsb.setLength( 0 );
                        break;
                    case INDENT:
                        // OUTDENT at zero is ignored, so the level never goes negative.
                        if( _indentLevel < TABSLENGTH - STAR.length ) _indentLevel++;
                        break;
                    case OUTDENT:
                        if( _indentLevel >= 1 ) _indentLevel--;
                        break;
                    // Like EATWS, but whitespace after this point is buffered normally; only what
                    // is already pending is thrown away.
                    case NUKEWS:
                        _blankLines = 0;
                        _newline = false;
                        _wsb.setLength( 0 );
                        break;
                    case CRLF:
                        // A third consecutive break is ignored: "a\n\n\nb" prints a, one empty
                        // line, b. While eating, breaks vanish entirely; preserve mode skips both
                        // limits.
                        if( !_preservews && ( _blankLines >= 2 || _eatWS ) ) {
                            continue;
                        }
                        _wsb.setLength( 0 );
                        _newline = true;
                        _blankLines++;
                        break;
                    case NOREPEAT:
                        // don't print where last thing printed is repeated
                        int tSkip = i + 1;
                        // When NOREPEAT is the last buffered character, the next one isn't known
                        // yet, so the buffer keeps it and formatting resumes from it on the next
                        // write.
                        if( tSkip < _sb.length() ) {
                            if( _sb.charAt( tSkip ) == _lastNonWs ) {
                                // the loop's i++ then skips the repeated character
                                i = tSkip;
                            }
                        } else {
                            // reset the _sb to only contain stuff we may need to format in the future.
                            _sb = new StringBuilder( _sb.substring( i ) );
                            return;
                        }
                        break;
                    case TOGGLECOMMENT:
                        if( _commentLevel == -1 ) {
                            _commentLevel = _indentLevel;
                            // change the end of comment characters here...
                            System.arraycopy( STAR, 0, _tabs, _commentLevel, STAR.length );
                            _commentEnd = COMMENT_END;
                        } else {
                            // remove the end of comment characters here...
                            Arrays.fill( _tabs, _commentLevel, _commentLevel + STAR.length, '\t' );
                            _commentLevel = -1;
                            _commentEnd = NULL_CHAR_ARRAY;
                        }
                        break;
                    case SINGLEQUOTESTART:
                        // Starting again while already escaping leaves the replacement unchanged
                        // rather than nesting it.
                        if( _escapeQuote != '\'' ) {
                            _escapeQuote = '\'';
                            _replaceQuote = "''";
                        }
                        break;
                    case SINGLEQUOTEEND:
                        // Halves the replacement: '' becomes ' and escaping switches off; an empty
                        // replacement stays empty.
                        _replaceQuote = _replaceQuote.substring( _replaceQuote.length() / 2 );
                        if( _replaceQuote.length() == 1 ) _escapeQuote = 0;
                        break;
                    default:
                        // Reached by any control character not in _delim, such as NUL, since
                        // escapes are allocated from 1 upward.
                        throw new IOException( "unrecognized control character 0x" + Integer.toString( ch2, 16 ) );
                    }
                }
            }
        }
        // Everything was consumed; only the NOREPEAT early return keeps buffered content.
        _sb.setLength( 0 );
    }

    public void flush() throws IOException {
        flushHelper();
        _writer.flush();
    }

    private synchronized void flushHelper() throws IOException {
        // The appended newline goes through CRLF handling: pending whitespace is dropped and,
        // unless eating, a break is counted that prints before the next text, on top of the
        // println that ends the current line.
        _sb.append( "\n" );
        format();
        _writer.println();
    }

    /**
     * Returns a PrintWriter depending on the Writer.  
     * @param writer The Writer.
     * @return If the Writer is actually a PrintWriter then this method will
     * return it, otherwise it will return a new PrintWriter backed by the
     * Writer.
     */
    private PrintWriter getPrintWriter( Writer writer ) {
        if( writer instanceof PrintWriter ) {
            return (PrintWriter) writer;
        } else {
            return new PrintWriter( writer );
        }
    }

    public synchronized void write( char[] cbuf, int off, int len ) 
            throws IOException {
        // Each write formats everything buffered at once; only a trailing NOREPEAT is carried
        // over.
        _sb.append( cbuf, off, len );
        format();
    }
}
