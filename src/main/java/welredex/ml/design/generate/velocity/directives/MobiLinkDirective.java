package welredex.ml.design.generate.velocity.directives;

import welredex.ml.design.common.StatusCallback;
import welredex.ml.design.generate.report.ErrorReport;
import welredex.ml.design.generate.report.MessageReport;
import welredex.ml.design.generate.report.Request;
import welredex.ml.design.generate.report.Response;
import welredex.ml.design.generate.report.WarnReport;

import java.io.IOException;
import java.io.Writer;
import java.util.logging.Level;

import org.apache.velocity.context.Context;
import org.apache.velocity.context.InternalContextAdapter;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.directive.Directive;
import org.apache.velocity.runtime.parser.node.Node;

/**
 * Subclasses Directive to provide additional stuff.
 */
public abstract class MobiLinkDirective extends Directive implements PackageLogger
{
    private String _file;

    /**
     * Logs messages in the standard style.
     *
     * @param level: Level of the message.
     * @param message: Message itself.
     */
    protected void logWithLocation(Level level, String message)
    {
        // Every log line gets the template file, line and column appended so failures can be
        // traced back to the template.
        logger.log(level, message + " (File: " + getFile() + ", Line: " + getLine() + ", Column: " + getColumn() + ")");
    }

    /**
     * Given a context and a message, attempt log and issue the message to the upper application levels and wait for
     * a response (possible cases include HALT and CONTINUE).
     *
     * @param context: Current context object.
     * @param level: Message level.
     * @param message: Message text.
     *
     * @return A Response indicating what to do, or null if the level is not reported.
     */
    protected Response handleMessage(Context context, Level level, String message)
    {
        // The message is always logged, even when the level produces no request for the callback.
        logWithLocation(level, message);
        Request request = null;

        // Attempt to create a request object.
        if(Level.INFO == level)
            request = new MessageReport(message);
        else if(Level.WARNING == level)
            request = new WarnReport(message);
        else if(Level.SEVERE == level)
            request = new ErrorReport(message);

        // Go ahead and dispatch to the upper layers.
        if ( request != null )
        {
            // A StatusCallback must be stored in the context under "$CALLBACK" whenever a reported
            // level can occur; otherwise a RuntimeException ends the run.
            StatusCallback callback = (StatusCallback) context.get("$CALLBACK");

            if ( callback != null )
            {
                callback.reportStatus(request, null);

                // Handle Retry specially -- just throw an exception since that'll end the script.
                Response response = request.getResponse();

                // A Retry response cannot be honoured while generating, so it ends the script with
                // an exception.
                if ( response instanceof Response.Retry )
                    throw new RuntimeException("Illegal response type of 'Retry' during script generation.");
                else
                    return response;
            }
            else
                throw new RuntimeException("Can't find StatusCallback in current context.");
        }

        return null;
    }

    /**
     * Exposes information about the file where this block resides.
     *
     * @return File that was passed in.
     */
    protected String getFile()
    {
        return _file;
    }

    abstract public boolean isValidNumArgs(int numArgs);

    public void init(RuntimeServices rs, InternalContextAdapter context, Node node)
    {
        super.init(rs, context, node);

        // Modify location of block according to node's location.
        setLocation(node.getLine(), node.getColumn());

        // Grab the filename.
        _file = context.getCurrentTemplateName();

        // Ensure number of arguments is valid.
        int numArgs = node.jjtGetNumChildren();

        // In init a bad argument count is only reported; the returned response is ignored, and
        // render checks the count again.
        if(!isValidNumArgs(numArgs))
            handleMessage(context, Level.SEVERE, "The " + getName() + " directive cannot take " + numArgs + ((numArgs == 0 ? " argument." : " arguments.")));
    }

    /**
     * Gives the String representation of the code fragment that is represented by the passed in node.
     *
     * @param node: Node representing the fragment whose string representation is desired.
     *
     * @return String representation of the code fragment represented by the passed-in node.
     */
    protected String displayCode(Node node)
    {
        StringBuffer buffer = new StringBuffer();
        String start = node.getFirstTokenImage();
        String end = node.getLastTokenImage();

        if (start != null)
            buffer.append(start);

        // Reference comparison is intended here: when the node has one token, its start and end
        // images are the same object and are appended only once.
        if ((end != null) &&
                (end != start))
            buffer.append(end);

        return buffer.toString();
    }

    public void setLocation(int line, int column)
    {
        super.setLocation(line, column);
    }

    /**
     * Checks the number of arguments; subclasses call this first and then render their own output.
     *
     * @param context: Context of the VTL script being executed.
     * @param writer: Writer where the VTL script should send it's output.
     * @param node: Node which describes this directive (usually for error messaging).
     *
     * @return True if the number of arguments is valid, false otherwise.
     *
     * @throws MethodInvocationException
     * @throws ParseErrorException
     * @throws ResourceNotFoundException
     * @throws IOException
     */
    public boolean render(InternalContextAdapter context, Writer writer, Node node)
            throws MethodInvocationException, ParseErrorException, ResourceNotFoundException, IOException
    {
        int numArgs = node.jjtGetNumChildren();

        if(!isValidNumArgs(numArgs))
        {
            // Returning false makes every subclass that calls this first skip its own output.
            handleMessage(context, Level.SEVERE, "The " + getName() + " directive cannot take " + numArgs + " arguments.");
            return false;
        }

        return true;
    }
}
