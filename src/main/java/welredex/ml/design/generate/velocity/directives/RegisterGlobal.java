package welredex.ml.design.generate.velocity.directives;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.apache.velocity.context.Context;
import org.apache.velocity.context.InternalContextAdapter;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.parser.node.Node;

public class RegisterGlobal extends PsuedoMacroDirective
{
    protected static final String GLOBALS = "$GLOBALS";
    
    /**
     * Tests to see if the passed-in variable name should be treated as a global.
     *
     * @param context: Current rendering context.
     * @param name: Variable name to test.
     *
     * @return True if object represents a global variable.
     */
    public static boolean isGlobal(InternalContextAdapter context, String name)
    {
        // By default, all variables in the generation context are globals.
        if(name.startsWith("$"))
            return true;
        
        // Names are stored without the "$"; the global list is created on first lookup if it does
        // not exist yet.
        return getGlobalList(context).contains(name);
    }
    
    public static void registerGlobal(Context context, String name)
    {
        // By default, all variables in the generation context are globals.
        if(name.startsWith("$"))
            return;

        // The list is kept free of duplicates and is shared through the context under "$GLOBALS".
        List globals = getGlobalList(context);
        
        if(globals.contains(name))
            return;
        
        globals.add(name);
    }

    public String getName()
    {
        return "REGISTER_GLOBAL";
    }

    public int getType()
    {
        return LINE;
    }
    
    /**
     * Renders output from this object based on the passed-in expression.
     *
     * @param context: Context of the VTL script being executed.
     * @param writer: Writer where the VTL script should send it's output.
     * @param node: Node which describes this directive (usually for error messaging).
     *
     * @return True if the render was successful, false otherwise.
     *
     * @throws org.apache.velocity.exception.MethodInvocationException
     * @throws org.apache.velocity.exception.ParseErrorException
     * @throws org.apache.velocity.exception.ResourceNotFoundException
     * @throws java.io.IOException
     */
    public boolean render(InternalContextAdapter context, Writer writer, Node node)
            throws MethodInvocationException, ParseErrorException, ResourceNotFoundException, IOException
    {
        if (!super.render(context, writer, node))
            return false;

        // Otherwise, register the node or generate an error.
        return registerGlobal(context, node.jjtGetChild(0));
    }

    /**
     * Routine which registers the passed in node as a global if it can be verified to be.
     *
     * @return True on success, false if it is an invalid node.
     */
    protected boolean registerGlobal(InternalContextAdapter context, Node nameNode)
    {
        // Only a single-token "$name" reference is accepted, and it is registered with the "$"
        // removed.
        String name = nameNode.getFirstTokenImage();

        // Issue a warning if we're specifying non-args as args.
        if(name.startsWith("$") && nameNode.getFirstTokenImage() == nameNode.getLastTokenImage())
        {
            registerGlobal(context, name.substring(1));
            return true;
        }

        // An invalid node only causes a warning, and render then returns false.
        handleMessage(context, Level.WARNING, "Defining a non-variable as a global is pointless.");
        return false;
    }
    /**
     * Fetches the global list of known globals from which others can inherit.
     * 
     * @param context: Current Velocity context.
     * @return List of globals.
     */
    protected static List<String> getGlobalList(Context context)
    {
        List<String> globals = (List)(context.get(GLOBALS));

        // If there is no global list, create one.
        if(globals == null)
        {
            globals = new ArrayList<String>();
            context.put(GLOBALS, globals);
        }
        
        return globals;
    }

    public boolean isValidNumArgs(int numArgs)
    {
        return numArgs == 1;
    }
}
