package welredex.ml.design.generate.velocity.directives;

import welredex.ml.design.lang.ResourceSupport;

import java.io.IOException;
import java.io.Writer;
import java.util.MissingResourceException;
import java.util.logging.Level;

import org.apache.velocity.context.InternalContextAdapter;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.parser.node.Node;

/**
 * This class allows a script to automatically localize the contents of the comment to the desired locale (based on
 * command line options or system locale) as defined in the resource bundle.  @see
 * welredex.ml.design.lang.ResourceSupport for more information about the resource bundles.
 */
public class Localize extends MobiLinkDirective
{
    private int numArgs;

    /**
     * Test to see if the number of arguments is valid.  In this case, there must be at least one, the key to
     * localize, optionally followed by its arguments.
     *
     * @param nArgs: Number of arguments passed in.
     */
    public boolean isValidNumArgs(int nArgs)
    {
        return nArgs >= 1;
    }

    /**
     * Directive name that's on the LHS.
     *
     * @return The string name.
     */
    public String getName()
    {
        return "LOCALIZE";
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
     * Initialize this block to represent the passed-in logging data.
     *
     * @param rs: RuntimeServices passed in.
     * @param context:  Context representing the currently executing VTL script.
     * @param node: Node representing this directive (usually useful for errors).
     */
    public void init(RuntimeServices rs, InternalContextAdapter context, Node node)
    {
        super.init(rs, context, node);
        // The child count is cached here at init and reused by render to size and fill the
        // parameter array.
        numArgs = node.jjtGetNumChildren();
    }

    /**
     * Implements rendering of localized text.
     *
     * @param context: Current context of the VTL script executing.
     * @param writer: Where to write the output.
     * @param node: Node representing this directive (usually useful for errors).
     *
     * @return True if the text was written, false if the number of arguments is invalid.
     *
     * @throws MethodInvocationException
     * @throws ParseErrorException
     * @throws ResourceNotFoundException
     * @throws IOException
     */
    public boolean render(InternalContextAdapter context, Writer writer, Node node)
            throws MethodInvocationException, ParseErrorException, ResourceNotFoundException, IOException
    {
        // When the argument count is invalid, nothing is written and the key is never evaluated.
        if(!super.render(context, writer, node))
            return false;

        String key = node.jjtGetChild(0).value(context).toString();
        // With only the key given, numArgs is 1 and data is an empty array, so the resource text
        // is formatted with no parameters.
        Object[] data = new Object[numArgs-1];

        // Render the arguments, if there are any.
        for (int i = 1; i < numArgs; i++)
            data[i-1] = node.jjtGetChild(i).value(context);

        try
        {
            writer.append(localizeComment(key, data));
            return true;
        }
        catch (MissingResourceException mre)
        {
            // The missing key is logged with the template location and then rethrown, so
            // generation stops rather than writing partial text.
            logWithLocation(Level.SEVERE, "Could not find resource identified by key '" + mre.getKey() + "' during script generation.");
            throw mre;
        }
    }

    /**
     * Given a resource key and some text, make sure that a resourcebundle is available and extract the localized
     * string.  The text will have it's arguments substituted into a parameterized string.
     *
     * @param key: Key to find in the properties file.
     * @param parameters: Optional list of parameters that will be applied to the resource's text from the properties
     *         file.  Format is {0}, {1} etc are replaced with the argument.
     * @return Localized string.
     *
     * @throws MissingResourceException: If no property with the specified key can be found in any bundle.
     */
    protected static String localizeComment(String key, Object... parameters) throws MissingResourceException
    {
        // A null result from the lookup is turned into a MissingResourceException that carries the
        // key, so callers see one failure type.
        String resource = ResourceSupport.getString(key );

        if (resource != null)
            return ResourceSupport.format(resource, parameters);
        else
            throw new MissingResourceException("Could not find resource '" + key + "' during script generation.",
                                               null, key);
    }
}
