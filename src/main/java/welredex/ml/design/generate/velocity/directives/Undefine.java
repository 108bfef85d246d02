package welredex.ml.design.generate.velocity.directives;

import java.io.IOException;
import java.io.Writer;

import org.apache.velocity.context.InternalContextAdapter;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.parser.node.Node;

/**
 * Undefines a pseudo macro.
 */
@SuppressWarnings("serial")
public class Undefine extends PsuedoMacroDirective {

	@Override
	public boolean isValidNumArgs(int argc) {
		return argc >= 1;
	}
	
	@Override
	public String getName() {
		return "UNDEFINE";
	}

	@Override
	public int getType() {
		return LINE;
	}
	
	@Override
	public boolean render(InternalContextAdapter context, Writer writer,
			Node node) throws MethodInvocationException, ParseErrorException,
			ResourceNotFoundException, IOException {
		if (!super.render(context, writer, node)) {
			return false;
		}
		// Always returns true once the base render succeeds, even if no matching macro was
		// defined.
		return undefineMacro(context, node);
	}
	
	/**
	 * Undefines the macro described by the context and node on the given
	 * context.
	 * 
	 * @param context
	 * @param node
	 * @return true
	 * @throws MethodInvocationException
	 */
	protected boolean undefineMacro(InternalContextAdapter context, Node node)
			throws MethodInvocationException {
		//Remove the macro from the list of local ones.
		initMacros(context);
		// The signature is built from the directive's own arguments, so removal matches only an
		// equal signature.
		PseudoMacroSignature sig = new PseudoMacroSignature(context, node);
		// Removal of an unknown signature is a no-op.
		_macros.remove(sig);
		return true;
	}

}
