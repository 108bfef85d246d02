package welredex.ml.design.generate.velocity.directives;

import welredex.ml.design.common.StatusReport;

import java.io.IOException;
import java.io.Writer;

import org.apache.velocity.context.InternalContextAdapter;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.parser.node.Node;

/**
 * Subclass MobiLinkDirective to handle error conditions with the generated script.
 */
public abstract class ErrorHandlingDirective extends MobiLinkDirective
{
    /**
     * A class which holds information about how to handle an error.
     */
    public class ErrorHandlingReport extends StatusReport
    {
        /**
         * The code and its allow flag are fixed at construction and never change afterwards.
         */
        private final int _errorCode;
        private final boolean _allow;

        protected ErrorHandlingReport(int errorCode, boolean allow)
        {
            _errorCode = errorCode;
            _allow = allow;
        }

        public boolean isAllow()
        {
            return _allow;
        }

        public int getErrorCode()
        {
            return _errorCode;
        }
    }

    /**
     * Returns the type of directive, in this case a LINE type.
     *
     * @return A constant from Directive.DIRECTIVE_TYPES signifying the type of this directive.
     */
    public int getType()
    {
        return LINE;
    }

    /**
     * Tests to see if the number of args is exactly 1.
     *
     * @param nArgs: Number of args passed to the directive.
     *
     * @return True if exactly one argument was passed.
     */
    public boolean isValidNumArgs(int nArgs)
    {
        return nArgs == 1;
    }

    /**
     * Renders output from this object based on the passed-in expression, handing the error code to
     * handleErrorCode(...) first.
     *
     * @param context: Context of the VTL script being executed.
     * @param writer: Writer where the VTL script should send it's output.
     * @param node: Node which describes this object (usually for error messaging).
     *
     * @return True if the render was successful, false otherwise.
     *
     * @throws MethodInvocationException
     * @throws ParseErrorException
     * @throws ResourceNotFoundException
     * @throws IOException
     */
    public boolean render(InternalContextAdapter context, Writer writer, Node node)
            throws MethodInvocationException, ParseErrorException, ResourceNotFoundException, IOException
    {
        // The single argument must evaluate to something whose text parses as an int, e.g. "3"
        // gives 3; anything else throws NumberFormatException before any checks run.
        int errorCode = Integer.parseInt(node.jjtGetChild(0).value(context).toString());

        // The error code is handled before the argument count is checked by the superclass, so
        // handling happens even when render then returns false.
        handleErrorCode(context, errorCode);

        return super.render(context, writer, node);
    }

    /**
     * Subclasses need to override handleErrorCode(...) to implement specific error handling.
     *
     * @param context: Context of the VTL script being executed.
     * @param errorCode: The code to be handled.
     */
    protected abstract void handleErrorCode(InternalContextAdapter context, int errorCode);
}
