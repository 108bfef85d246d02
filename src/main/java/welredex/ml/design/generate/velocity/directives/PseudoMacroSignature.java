/*
 * Holds a pseudo macro's name and argument count as an immutable value whose equals and hashCode
 * compare both fields, so it can key the map that PsuedoMacroDirective keeps under
 * "$PSEUDO_MACROS".
 */
package welredex.ml.design.generate.velocity.directives;

import org.apache.velocity.context.InternalContextAdapter;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.runtime.parser.node.Node;

/**
 * Holder object for name and # of arguments of a PseudoMacro.
 */
public class PseudoMacroSignature
{
    public final String _name;
    public final int _numArgs;

    public PseudoMacroSignature(InternalContextAdapter context, Node node) throws MethodInvocationException
    {
        // Child 0 holds the name and every later child is an argument, so a name followed by two
        // arguments gives a count of 2.
        this(node.jjtGetChild(0).value(context).toString(), node.jjtGetNumChildren() - 1);
    }

    public PseudoMacroSignature(String name, int numArgs)
    {
        _name = name;
        _numArgs = numArgs;
    }

    public boolean equals(Object o)
    {
        if (o == null)
            return false;

        if (o == this)
            return true;

        if (!(o instanceof PseudoMacroSignature))
            return false;

        PseudoMacroSignature sig = (PseudoMacroSignature)o;

        return sig._name.equals(_name) && (sig._numArgs == _numArgs);
    }

    public int hashCode()
    {
        // XOR with 42 keeps a zero count from zeroing the product; for example, a count of 0 gives
        // the name's hash times 42.
        return _name.hashCode() * (_numArgs ^ 42);
    }

    public String toString()
    {
        return "PSig:" + _name + '%' + _numArgs;
    }
}
