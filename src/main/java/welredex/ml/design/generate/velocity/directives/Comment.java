/*
 * Renders a directive's body through Localize into a buffer and, unless the context's
 * G_COMMENT_DISABLE flag is true, wraps that text with a CommentFormatter built from the context's
 * G_COMMENT_* settings before writing it out. Subclasses can see the raw text through
 * usePreCommented and change the output through printComment.
 */
package welredex.ml.design.generate.velocity.directives;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.MissingResourceException;
import java.util.logging.Level;

import org.apache.velocity.context.Context;
import org.apache.velocity.context.InternalContextAdapter;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.parser.node.Node;

public class Comment extends Localize
{

    public Comment()
    {
    }

    /**
     * Retrieves the name of this directive: <code>COMMENT</code>
     *
     * @return <code>"COMMENT"</code>
     */
    public String getName()
    {
        return "COMMENT";
    }

    public void init(RuntimeServices rs, InternalContextAdapter context, Node node)
    {
        super.init(rs, context, node);
    }

    public boolean render(InternalContextAdapter context, Writer out, Node node) throws MethodInvocationException, ParseErrorException, ResourceNotFoundException, IOException
    {
        // Output from the parent render is buffered so it can be formatted first; when that render
        // returns false, the buffered text is dropped and nothing reaches out.
        StringWriter writer = new StringWriter();
        if (super.render(context, writer, node) == false)
            return false;

        try
        {
            Boolean disableComment = (Boolean)context.get("G_COMMENT_DISABLE");
            // A missing flag counts as enabled; when the flag is true the directive still returns
            // true but writes nothing.
            if (disableComment == null || disableComment == false)
            {
                CommentFormatter commentFormatter = getCommentFormatter(context);
                String parsedComment = writer.toString();
                usePreCommented(context, parsedComment);
                String formattedComment = commentFormatter.formatComment(parsedComment);
                // The same formatted text goes in as both arguments; the default printComment
                // writes only the last one.
                printComment(context, out, formattedComment, formattedComment);
            }
            return true;
        }
        catch (MissingResourceException e)
        {
            logWithLocation(Level.SEVERE, "Could not find resource identified by key '" + e.getKey() + "' during script generation.");
            // Rethrown after logging so the caller still receives the exception.
            throw e;
        }
    }

    // Writes the formatted comment; subclasses may override to emit it differently.
    protected void printComment(InternalContextAdapter context, Writer writer, String comment, String html) throws IOException
    {
        writer.append(html);
    }

    // Hook for subclasses that need the comment text before it is formatted.
    protected void usePreCommented(InternalContextAdapter context, String parsedComment)
    {
    }

    public static CommentFormatter getCommentFormatter(Context context)
    {
        // Start, begin-line and end markers have no defaults here, so a missing one makes
        // CommentFormatProperties throw NullPointerException.
        String start = (String)context.get("G_COMMENT_START");
        String beginLine = (String)context.get("G_COMMENT_BEGIN_LINE");
        String end = (String)context.get("G_COMMENT_END");
        Integer commentLineSize = (Integer)context.get("G_COMMENT_LINE_SIZE");
        Boolean centerLines = (Boolean)context.get("G_COMMENT_CENTER");

        if (commentLineSize == null)
            commentLineSize = 80;
        if (centerLines == null)
            centerLines = false;

        // Formatters are cached by all five values, so contexts with equal settings share one
        // instance.
        return CommentFormatter.getCommentFormatter(start, beginLine, end, commentLineSize, centerLines);
    }

}
