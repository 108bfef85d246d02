package welredex.ml.design.generate.velocity.directives;

import java.io.IOException;
import java.io.Writer;
import java.util.logging.Level;

import org.apache.velocity.context.InternalContextAdapter;

/**
 * Subclass Comment to back a set of directives which, besides printing the comment, report a message at a fixed
 * level and provide a common handling.
 */
public abstract class Message extends Comment
{
    private final Level _level;
    private final String _directiveName;

    /**
     * The level decides whether handleMessage builds a report; a level other than INFO, WARNING or
     * SEVERE is only logged.
     */
    protected Message(Level level, String directiveName)
    {
        _level = level;
        _directiveName = directiveName;
    }

    /**
     * Directive name that's on the LHS.
     *
     * @return The string name.
     */
    public String getName()
    {
        return _directiveName;
    }

    /**
     * Type of block that this represents.
     *
     * @return Type enum.
     */
    public int getType()
    {
        return LINE;
    }

    /**
     * Override to display message.
     *
     * @param context Current context of the VTL script executing.
     * @param writer Where to write the output.
     * @param key Key to find in the properties file.
     * @param text Message to use in the debug trail or exception.
     *
     * @throws IOException Only if the writer had a failure.
     */
    protected void printComment(InternalContextAdapter context, Writer writer, String key, String text)
            throws IOException
    {
        // The comment is written first, and the message is reported afterwards at the fixed level
        // using the key, not the text.
        super.printComment(context, writer, key, text);
        handleMessage(context, _level, key);
    }
}
