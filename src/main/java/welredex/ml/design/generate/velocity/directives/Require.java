package welredex.ml.design.generate.velocity.directives;

import java.io.IOException;
import java.io.Writer;
import java.util.logging.Level;

import org.apache.velocity.context.InternalContextAdapter;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.parser.node.Node;

/**
 * Instances of this class allow a template to #REQUIRE expected variables based on an equality test.
 *
 * With a single argument, REQUIRE ensures that the expression evaluates to a non-null value.
 *
 * With more arguments, REQUIRE succeeds if the first argument equals (via equals()) any of the
 * following ones; if none equate, the REQUIRE test fails.
 */
public class Require extends MobiLinkDirective
{
    /**
     * Directive name that's on the LHS.
     *
     * @return The string name.
     */
    public String getName()
    {
        return "REQUIRE";
    }

    /**
     * Type of block that this represents.
     *
     * @return An Enum representing the type.
     */
    public int getType()
    {
        return LINE;
    }

    /**
     * Checks that the first argument is set, or that it equals one of the remaining arguments.
     *
     * @param context: Context of the VTL script being executed.
     * @param writer: Writer where the VTL script should send it's output.
     * @param node: Node which describes this directive (usually for error messaging).
     *
     * @return True if the requirement is met, false otherwise.
     *
     * @throws MethodInvocationException
     * @throws ParseErrorException
     * @throws ResourceNotFoundException
     * @throws java.io.IOException
     */
    public boolean render(InternalContextAdapter context, Writer writer, Node node)
            throws MethodInvocationException, ParseErrorException, ResourceNotFoundException, IOException
    {
        if (!super.render(context, writer, node))
            return false;

        int numArguments = node.jjtGetNumChildren();
        Object referenceValue = node.jjtGetChild(0).value(context);

        // If this is just a single argument test, make sure that the expression evaluates to a non-null value.
        if (numArguments == 1)
        {
            if (referenceValue != null)
                return true;
            
            handleMessage(context, Level.SEVERE,
                    node.jjtGetChild(0).getFirstTokenImage() + " has not been assigned a value.");
            return false;
        }
        
        // If there's more arguments, we do need to do a comparison test.  For each value that
        // matches, we pass the test as long as it returns true for equals().
        for (int i = 1; i < numArguments; i++)
        {
            Object currentValue = node.jjtGetChild(i).value(context);

            //  Null variables can equate to "null" as a special case.
            boolean thisOneWorksById = (referenceValue == null) ? (currentValue == null) : referenceValue.equals(currentValue);

            if (thisOneWorksById)
                return true;
        }

        // The value fails only after every allowed value has been tried; this is reported as
        // SEVERE and render returns false.
        handleMessage(context, Level.SEVERE, displayCode(node.jjtGetChild(0)) + " does not evalute to any of it's allowed values.");
        return false;
    }

    /**
     * Tests to see if the number of arguments is valid.
     *
     * @param numArgs: Number of arguments passed in.
     *
     * @return True if the number of arguments is a valid count (only positive numbers are allowed currently).
     */
    public boolean isValidNumArgs(int numArgs)
    {
        return numArgs >= 1;
    }
}
