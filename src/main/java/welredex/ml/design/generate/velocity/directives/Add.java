package welredex.ml.design.generate.velocity.directives;

import java.io.IOException;
import java.io.Writer;
import java.util.Arrays;
import java.util.Collection;
import java.util.logging.Level;

import org.apache.velocity.context.InternalContextAdapter;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.parser.node.Node;

/**
 * Called as <code>ADD("set_string_collection", "value_to_add")</code>.  Adds the given value to the given collection.
 * Collection assignment will be done based on the type of item found in the second position: a collection or an
 * array has all of its elements added, any other value is added as a single element.
 */
public class Add extends MobiLinkDirective
{
    /**
     * Sole constructor.  Do work in the <code>init</code> method, since this class may be reused.
     */
    public Add()
    {
    }

    /**
     * Adds must have 2 arguments: A collection to add to and an object to add to it.
     *
     * @param argCount The number of arguments.
     *
     * @return True if the number of arguments is 2.
     */
    @SuppressWarnings({ "RedundantIfStatement" })
    public boolean isValidNumArgs(int argCount)
    {
        // Exactly two arguments: the target collection and the value to add.
        if (argCount != 2)
            return false;

        return true;
    }

    /**
     * The <code>getName()</code> for the <code>Add</code> directive is <code>ADD</code>.
     *
     * @return the Directive name "ADD"
     */
    public String getName()
    {
        return "ADD";
    }

    /**
     * Adds only have to handle some possible ASTDirectives.
     *
     * @return Directive.LINE as the more or less arbitrary value.
     *
     * @see Directive
     */
    public int getType()
    {
        // LINE means the directive has no body.
        return LINE;
    }

    /**
     * Adds values to an existing collection.
     *
     * @param context The current context.
     * @param writer  The output writer.
     * @param node    The directive node holding the arguments.
     *
     * @return True if the directive was rendered properly, false otherwise.
     *
     * @throws IOException
     * @throws ResourceNotFoundException
     * @throws ParseErrorException
     * @throws MethodInvocationException
     */
    public boolean render(InternalContextAdapter context, Writer writer, Node node) throws IOException, ResourceNotFoundException, ParseErrorException, MethodInvocationException
    {
        // Stops early when the base directive refuses to render.
        if (super.render(context, writer, node) == false)
            return false;

        try
        {
            // The first argument must evaluate to a Collection. Anything else throws
            // ClassCastException, which is logged and rethrown below.
            Collection collection = (Collection)node.jjtGetChild(0).value(context);
            // A null value is added as one null element, if the collection accepts nulls.
            Object value = node.jjtGetChild(1).value(context);
            // Collections and object arrays are flattened into their elements. A primitive array
            // is not an Object[], so it is added as a single element.
            if (value instanceof Collection)
                collection.addAll((Collection)value);
            else if (value instanceof Object[])
                collection.addAll(Arrays.asList((Object[])value));
            else
                collection.add(value);
        }
        catch (RuntimeException e)
        {
            // The error is logged with the template context before it is rethrown, so the location
            // is recorded even if a caller catches the exception.
            handleMessage(context, Level.SEVERE, "Error encountered while attempting to add an element to a collection: " + e);
            throw e;
        }

        // Returns true only when the add succeeds; every failure throws instead.
        return true;
    }

}
