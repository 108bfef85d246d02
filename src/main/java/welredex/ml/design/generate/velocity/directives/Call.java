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
 * Call allows for referencing macros by name.  This becomes important for implementing hierarchial rule and
 * class attribution.
 */
public class Call extends PsuedoMacroDirective
{
    /**
     * No args.  Call handles its own internal command line arguments by simply forwarding them through.
     */
    public Call()
    {
    }

    /**
     * Retreives the name "CALL"
     *
     * @return The directive name "CALL".
     */
    public String getName()
    {
        return "CALL";
    }

    /**
     * Simply uses the LINE node type to simplfy things.
     *
     * @return {@link Directive#LINE}
     */
    public int getType()
    {
        return LINE;
    }

    /**
     * Renders the call.  Delegates actual macro rendering to a called reference.
     *
     * @param context The current context.
     * @param writer  The output writer.
     * @param node    The directive node holding the arguments.
     *
     * @return True if the render was successful, false otherwise.
     *
     * @throws IOException
     * @throws org.apache.velocity.exception.MethodInvocationException
     *
     * @throws org.apache.velocity.exception.ParseErrorException
     *
     * @throws org.apache.velocity.exception.ResourceNotFoundException
     *
     */
    public boolean render(InternalContextAdapter context, Writer writer, Node node) throws IOException, MethodInvocationException, ParseErrorException, ResourceNotFoundException
    {
        if (super.render(context, writer, node) == false)
            return false;

        // The result of the base render is checked first, so macro lookup happens only after it
        // succeeds.
        return callMacro(context, writer, node);
    }

    /**
     * Calls require at least one argument (the name of the macro to call) so they can do their internal
     * call processing.
     *
     * @param numArgs The number of arguments.
     *
     * @return True if there is at least one argument.
     */
    public boolean isValidNumArgs(int numArgs)
    {
        // The first argument names the macro; any further arguments are forwarded to it.
        return numArgs >= 1;
    }

    /**
     * Renders the call.
     *
     * @param context The current context.
     * @param writer  The output writer.
     * @param node    The directive node holding the arguments.
     *
     * @return True if the called macro was found and rendered successfully, false otherwise.
     *
     * @throws IOException
     * @throws org.apache.velocity.exception.MethodInvocationException
     *
     * @throws org.apache.velocity.exception.ParseErrorException
     *
     * @throws org.apache.velocity.exception.ResourceNotFoundException
     *
     */
    protected boolean callMacro(InternalContextAdapter context, Writer writer, Node node) throws MethodInvocationException, ParseErrorException, ResourceNotFoundException, IOException
    {
        // Macros must be loaded before the signature lookup below.
        initMacros(context);

        // The signature is built from the context and node; what makes two signatures equal is
        // decided by PseudoMacroSignature.
        PseudoMacroSignature sig = new PseudoMacroSignature(context, node);
        PseudoMacro macro = _macros.get(sig);
        if (macro == null)
        {
            // Macro not found.
            handleMessage(context, Level.SEVERE, "Cannot find undefined reference '" + node.jjtGetChild(0).value(context) + "'.");
            // An unknown macro is logged as severe and the call renders nothing, without throwing.
            return false;
        }

        // Hook up inherited references.
        PseudoMacro superMacro = macro.getSuper();
        if (superMacro != null)
        {
            // sig is reused here, so the later remove deletes the super's entry, not the called
            // macro's.
            sig = superMacro.getSignature();
            // The super macro is registered only while this macro renders, so it can be called
            // from inside the macro and is gone afterwards.
            _macros.put(sig, superMacro);
        }

        // Interpret a Macro defn.
        final boolean render = macro.render(context, writer, node);

        // Yank out the reference to the super if there was one.
        if (superMacro != null)
            _macros.remove(sig);

        // Reached only if render returns normally; if it throws, the super entry stays in _macros.
        return render;
    }

}
