package welredex.ml.design.generate.velocity.directives;

import welredex.ml.design.common.ObjectHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * A comment formatter holds information about how to format comments.  It basically hooks a comment and reformats it to
 * be wrapped at the given limit.  A comment formatter takes in text and pushes out comments formatted nicely for
 * output.
 *
 * In the end, since the <code>CommentFormatter</code> is an object, no scripting is necessary.  Comment formatters can
 * be obtained and passed out to other scripts that might be free to use the same formatter.
 */
public class CommentFormatter
{

    // C++ style property holder for comment formatting.
    protected static class CommentFormatProperties
    {
        public final String _beginLine;
        protected final String _endComment;
        protected final String _startComment;
        protected final boolean _centerLines;
        protected final int _lineSize;

        /**
         * All three strings are required because they take part in equals and hashCode for the
         * cache.
         */
        protected CommentFormatProperties(String startComment, String beginLine, String endComment, int lineSize, boolean centerLines)
        {

            if (startComment == null)
                throw new NullPointerException("startComment cannot be null.");
            if (beginLine == null)
                throw new NullPointerException("beginLine cannot be null.");
            if (endComment == null)
                throw new NullPointerException("endComment cannot be null.");

            _startComment = startComment;
            _beginLine = beginLine;
            _endComment = endComment;
            _lineSize = lineSize;
            _centerLines = centerLines;
        }

        public boolean equals(Object o)
        {
            if (o == this)
                return true;
            if (!(o instanceof CommentFormatProperties))
                return false;
            CommentFormatProperties them = (CommentFormatProperties)o;

            // Must compare the same fields as hashCode, since instances are used as cache keys.
            return _startComment.equals(them._startComment) &&
                    _beginLine.equals(them._beginLine) &&
                    _endComment.equals(them._endComment) &&
                    _lineSize == them._lineSize &&
                    _centerLines == them._centerLines;
        }

        public int hashCode()
        {
            // Combines the same five fields used by equals, starting from the seed 17.
            return ObjectHelper.hashCode(
                    ObjectHelper.hashCode(
                            ObjectHelper.hashCode(
                                    ObjectHelper.hashCode(
                                            ObjectHelper.hashCode(17, _startComment), _beginLine), _endComment), _lineSize), _centerLines);
        }
    }

    // A cache of known stuff.  Probably a pretty small list.
    private static final Map<CommentFormatProperties, CommentFormatter> _formatters;

    static
    {
        // Entries are never removed; each distinct property combination keeps one formatter for
        // the life of the class.
        _formatters = new HashMap<CommentFormatProperties, CommentFormatter>();
    }

    /**
     * Synchronized so that concurrent callers get the same formatter for equal properties.
     */
    public static synchronized CommentFormatter getCommentFormatter(String startComment, String beginLine, String endComment, int lineSize, boolean centerLines)
    {
        CommentFormatProperties searchKey = new CommentFormatProperties(startComment, beginLine, endComment, lineSize, centerLines);

        CommentFormatter commentFormatter = _formatters.get(searchKey);

        if (commentFormatter == null)
        {
            commentFormatter = new CommentFormatter(searchKey);
            _formatters.put(searchKey, commentFormatter);
        }

        return commentFormatter;
    }

    /**
     * Declared after the static block, so the cache already exists when this formatter is created.
     */
    public static final CommentFormatter DEFAULT_SQL_COMMENT_FORMATTER = CommentFormatter.getCommentFormatter("/* ", " * ", " */", 80, false);

    // Current properties of this formatter.
    protected final CommentFormatProperties _cp;

    /**
     * Protected constructor for comment formatter.
     */
    protected CommentFormatter(CommentFormatProperties properties)
    {
        _cp = properties;
    }

    /**
     * Makes a comment using the given values.  Uses {@link Localize#localizeComment(String, Object[])} as a helper.
     *
     * @param formatString The comment format or resource key.
     * @param args         Arguments for the format.
     *
     * @return The localized and formatted comment.
     *
     * @throws java.util.MissingResourceException
     * @see Localize#localizeComment(String, Object[])
     */
    public String makeComment(String formatString, Object... args)
    {
        String comment = Localize.localizeComment(formatString, args);
        return formatComment(comment);
    }

    /**
     * Formats the given comment according to the current comment properties of this.
     *
     * @param text The text to concatenate properly commented lines.
     *
     * @return Properly commented text.
     */
    public String formatComment(String text)
    {
        // The capacity is only an initial size hint; the formatted output is usually longer.
        StringBuilder newText = new StringBuilder(text.length());

        StringBuilder lineBuf = new StringBuilder(_cp._lineSize);
        // Delimiters are returned as tokens, so whitespace and line breaks can be detected and
        // dropped.
        StringTokenizer st = new StringTokenizer(text, " \t\f\n\r", true);
        int len = _cp._startComment.length(); // Real length of the text, ignoring line breaks.
        boolean first = true;
        try
        {
            while (st.hasMoreTokens())
            {
                // Token boundaries are the only break points, so a word longer than the line size
                // still goes on one line.
                String tok = st.nextToken();

                // If a line break is detected *or* the current line size limit is broken...
                while ("\n\r".indexOf(tok) != -1 || len > _cp._lineSize)
                {
                    // On the first line, the limit is first exceeded: account for going one more line instead.
                    if (len > _cp._lineSize && first)
                    {
                        first = false;
                        // When the first line overflows, the count is moved from the start prefix
                        // to the begin-line prefix and the token is placed again on the
                        // continuation line.
                        len = len - _cp._startComment.length() + _cp._beginLine.length();

                        // Go around trying to get the rest of this little piece up.
                        break;
                    }

                    boolean lastCharWasSep = false;  // If the last character was a space of some sort, it will be removed.

                    if ("\n\r".indexOf(tok) != -1)
                    {
                        // Drops the line break and reads the next token. If input ends here,
                        // NoSuchElementException ends the loop.
                        tok = st.nextToken(); // Just ignore the newline for output, we'll put our own when the text goes out.
                        lastCharWasSep = true;
                    }

                    first = false;
                    // The new line starts at the width of the begin-line prefix.
                    len = _cp._beginLine.length();

                    newText.append(formatLine(lineBuf.toString()));  // Output the accumulated buffer.
                    lineBuf.setLength(0);

                    newText.append("\n");
                    newText.append(_cp._beginLine);  // Output line breaks over time.


                    // Only breaks caused by the width limit skip leading whitespace; a source line
                    // break has already consumed its token.
                    if (lastCharWasSep == false)
                    {
                        // Skip past all white space before we start output again.
                        while (" \t\f".indexOf(tok) != -1)
                        {
                            tok = st.nextToken();
                        }
                    }
                }
                len += tok.length();
                lineBuf.append(tok);
            }
        }
        catch (NoSuchElementException e)
        {
            // Just exit the loop and accumulate the remainder of the length.
        }

        // Writes whatever text remains after the token loop ends.
        newText.append(formatLine(lineBuf.toString()));
        if (first)
        {
            newText.append(_cp._endComment);
            newText.append("\n");
            return _cp._startComment + newText.toString();
        }
        else
        {
            newText.append("\n");
            newText.append(_cp._endComment);
            newText.append("\n");
            // Multi-line output puts the start marker on its own line and every text line after
            // the begin-line prefix.
            return _cp._startComment + "\n" + _cp._beginLine + newText.toString();
        }
    }

    protected String formatLine(final String line)
    {
        String formattedLine = line;
        if (_cp._centerLines)
        {
            String trimmedLine = line.trim();
            // Centering uses the width left after the begin-line prefix; a negative result adds no
            // padding.
            int spaces = _cp._lineSize - _cp._beginLine.length() - trimmedLine.length();
            // Integer division, e.g. 80 - 3 - 10 = 67 gives 33 leading spaces.
            spaces /= 2;

            StringBuffer buf = new StringBuffer(spaces + trimmedLine.length());
            for (int t = 0; t < spaces; t++)
                buf.append(" ");
            buf.append(trimmedLine);
            formattedLine = buf.toString();
        }
        return formattedLine;
    }
}
