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
 * Stupid Velocity doesn't provide this type of functionality, so we have to, er, fake it.
 */
public class Define extends PsuedoMacroDirective
{
    /**
     * @see PseudoMacro#setSuper(PseudoMacro)
     */
    public static final String SUPER_KEYWORD = "SUPER";

    /**
     * Template blocks named DEFINE create pseudo-macros held in the shared map.
     */
    @Override
    public String getName()
    {
        return "DEFINE";
    }

    @Override
    public int getType()
    {
        return BLOCK;
    }

    @Override
    public boolean render( final InternalContextAdapter context, final Writer writer, final Node node )
        throws MethodInvocationException,
               ParseErrorException,
               ResourceNotFoundException,
               IOException
    {
        if ( !super.render( context, writer, node ) ) {
            return false;
        }
        // Defining a macro writes no output; the block body is kept for later rendering.
        return defineMacro( context, node );


    }

    @Override
    public boolean isValidNumArgs( int n )
    {
        return n >= 1;
    }

    /**
     * #define( "mymacro" [ "arg1" ... ] ) formatbody(args...) #end
     * @param formatbody The macro (it's actually the last argument)
     * @throws MethodInvocationException When a parsing error occurs, or
     *             there's an error in naming the macro
     */
    protected boolean defineMacro( final InternalContextAdapter context, final Node formatbody )
        throws MethodInvocationException
    {
        // The macro map is shared through the context, so every directive sees the same
        // definitions.
        initMacros( context );
        final PseudoMacro addMacro = new PseudoMacro
            ( context, formatbody, getFile(), getLine(), getColumn() );
        final PseudoMacroSignature addSig = addMacro.getSignature();
        // The key is the name plus the argument count, so the same name with a different count is
        // a separate macro.
        final PseudoMacro oldMacro = this._macros.remove( addSig );
        if (oldMacro != null) {
            // Make sure they know they're doing something stupid
            handleMessage( context, Level.FINE,
                           "Overriding previous definition of '" +
                           addMacro.getName() + "'." );
            // The replaced definition is kept as the super macro and renamed to SUPER_KEYWORD.
            addMacro.setSuper( oldMacro );
            oldMacro.setName( SUPER_KEYWORD );
        } else {
            handleMessage( context, Level.FINE,
                           "Defining '" + addMacro.getName() + "'." );
        }
        this._macros.put( addSig, addMacro );
        return true;
    }
}
