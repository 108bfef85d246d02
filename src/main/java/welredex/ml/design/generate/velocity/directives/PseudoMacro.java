package welredex.ml.design.generate.velocity.directives;

import welredex.ml.design.generate.logging.LogChuteImpl;
import welredex.ml.design.generate.velocity.context.ImmutableContextWrapper;

import java.io.IOException;
import java.io.Writer;
import java.util.logging.Level;

import org.apache.velocity.context.InternalContextAdapter;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.parser.node.Node;

/**
 * Holds information about a psuedo macro.  Looks slightly more like a macro but really is not.  The biggest
 * difference from other implementations is that it *is* a Directive as well and usable in context.
 */
public class PseudoMacro extends MobiLinkDirective
{
    private String _name;
    private String [] _args;
    private Node _body;
    private String _file;
    private int _line;
    private int _column = 0;
    private PseudoMacro _superMacro = null;

    /**
     * Creates a new PseudoMacro using information extracted from an AstDirective node.
     */
    public PseudoMacro(InternalContextAdapter context, Node node, String file, int line, int column)
            throws MethodInvocationException
    {
        // The children are the name, then the arguments, then the body, so the argument count is
        // the child count minus 2; for example 5 children give 3 arguments and the body is child
        // 4.
        int numArgs = node.jjtGetNumChildren() - 2;

        _name = (String)(node.jjtGetChild(0).value(context));
        _body = node.jjtGetChild(numArgs + 1);

        _args = new String[numArgs];

        // Make sure that arguments are valid variable names.
        for(int i = 0; i < numArgs; ++i)
        {
            Node current = node.jjtGetChild(i + 1);
            // The leading character is dropped unconditionally, so "$x" is stored as "x"; a
            // non-variable argument is stored the same way but also produces a warning.
            _args[i] = current.getFirstTokenImage().substring(1);

            // Issue a warning if we're not specifying variables.
            if(current.getFirstTokenImage().startsWith("$") && current.getFirstTokenImage() == current.getLastTokenImage())
                _args[i] = current.getFirstTokenImage().substring(1);
            else
                log(Level.WARNING, "Defining a non-variable argument is pointless.", null);
        }

        _file = file;
        _line = line;
        _column = column;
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
     * @throws MethodInvocationException
     * @throws ParseErrorException
     * @throws ResourceNotFoundException
     * @throws IOException
     */
    public boolean render(InternalContextAdapter context, Writer writer, Node node)
            throws MethodInvocationException, ParseErrorException, ResourceNotFoundException, IOException
    {
        int numArgs = node.jjtGetNumChildren();

        // A call node has the name as its first child, so the call's argument count is the child
        // count minus 1.
        if(!isValidNumArgs(numArgs - 1))
        {
            handleMessage(context, Level.SEVERE, "The " + getName() + " directive cannot take " + numArgs + " arguments.");
            return false;
        }

        try
        {
            // The argument values are put into a wrapper around the caller's context, not into the
            // caller's context itself.
            InternalContextAdapter wrappedContext = new ImmutableContextWrapper(context);

            // Put the values for the args into the context.
            for(int i = 0, len = _args.length; i < len; ++i)
                wrappedContext.put(_args[i], node.jjtGetChild(i + 1).value(context));

            // Now that we've processed it all, render the body.
            return _body.render(wrappedContext, writer);
        }
        catch(IOException io)
        {
            // The exception is recorded in LogChuteImpl.ExceptionHolder before it is rethrown, so
            // later handling can read it.
            LogChuteImpl.ExceptionHolder.set(io);
            throw io;
        }
        catch(RuntimeException re)
        {
            LogChuteImpl.ExceptionHolder.set(re);
            throw re;
        }
    }

    /**
     * Tests to see if this macro can accept the given arguments as last definited.  You should remember to push the
     * super pseudo macro first!
     *
     * @param context: Context of the VTL script being executed.
     * @param node: Node which describes the arguments that we're checking for validity (this should be the parent node!)
     *
     * @return True if this macro can take the given arguments.
     *
     * @throws MethodInvocationException
     */
    public boolean hasSignature(InternalContextAdapter context, Node node) throws MethodInvocationException
    {
        int numSubArgs = node.jjtGetNumChildren();

        // Signatures match on name and arity only; for example a call node with 3 children matches
        // a macro with 2 arguments.
        return (_args.length == numSubArgs - 1) && _name.equals(node.jjtGetChild(0).value(context));
    }

    /**
     * Tests to see if the given pseudo macro has the same name and number of arguments as this one.
     *
     * @return True if the given pseudo macro has the same signature.
     */
    public boolean equals(Object o)
    {
        // Equality uses only the name and argument count, which matches PseudoMacroSignature;
        // hashCode is not overridden here.
        if(o instanceof PseudoMacro)
        {
            PseudoMacro previous = (PseudoMacro)(o);

            if(previous._args.length != _args.length || !previous._name.equals(_name))
                return false;
        }
        else
            return false;

        return true;
    }

    /**
     * Return the name on the LHS of the psuedo macro.  Useful for debugging and getType() below.
     *
     * @return String representing the name.
     */
    public String getName()
    {
        return _name;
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
     * Exposes information about the column where block was used.
     *
     * @return Column number specified in the constructor.
     */
    public int getColumn()
    {
        return _column;
    }

    /**
     * Exposes information about the file where block starts.
     *
     * @return File specified in the constructor.
     */
    public String getFile()
    {
        return _file;
    }

    /**
     * Exposes information about the line number where block was used.
     *
     * @return Line number specified in the constructor.
     */
    public int getLine()
    {
        return _line;
    }

    /**
     * @return The signature object for this type of pmac.
     */
    public PseudoMacroSignature getSignature()
    {
        return new PseudoMacroSignature(_name, _args.length);
    }

    /**
     * @return The parent pseudo macro, or null if there is none.
     */
    public PseudoMacro getSuper()
    {
        return _superMacro;
    }

    /**
     * Tests to see if the number of arguments is valid.  This is *not* the same as is valid as a pseudo macro is
     * defined.
     *
     * @param numArgs: Number of arguments passed in.
     *
     * @return True if it can accept this number of arguments.
     */
    public boolean isValidNumArgs(int numArgs)
    {
        return numArgs == _args.length;
    }

    /**
     * Routine used to send information to the general logging facility.  Leaves off any location data.
     *
     * @param level: Logging level.
     * @param message: Message to send.
     * @param throwable: Throwable to base this message on.
     */
    protected void log(Level level, String message, Throwable throwable)
    {
        logger.log(level, message, throwable);
    }

    /**
     * Changes the name represented by this pseudo macro.
     *
     * @param name: New name.
     */
    public void setName(String name)
    {
        // Changing the name changes both equals and getSignature, so update any map keyed by the
        // old signature.
        _name = name;
    }

    /**
     * Call this method to give the newly constructed pseudo macro definition a parent pseudo macro.
     *
     * @param supa: Parent of this pseudo macro.
     */
    public void setSuper(PseudoMacro supa)
    {
        _superMacro = supa;
    }

    /**
     * Self-describes this object.
     *
     * @return The string name.
     */
    public String toString()
    {
        return "PMac:" + _name + '&' + _args.length;
    }
}
