/*
 * Implements a block directive whose leading arguments must be plain variable references. Their
 * values, taken from the caller's context, are put into a new wrapping context, and the block body
 * is then rendered in that context. init must run before render, because init splits the node's
 * children into the argument count and the body node.
 */
package welredex.ml.design.generate.velocity.directives;

import welredex.ml.design.generate.velocity.context.ImmutableContextWrapper;

import java.io.IOException;
import java.io.Writer;
import java.util.logging.Level;

import org.apache.velocity.context.InternalContextAdapter;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.runtime.RuntimeServices;
import org.apache.velocity.runtime.parser.node.Node;

/**
 * Creates a new context and restricts the variables that can be used.
 */
@SuppressWarnings("serial")
public class Restrict extends MobiLinkDirective {

	@Override
	public String getName() {
		return "RESTRICT";
	}

	@Override
	public int getType() {
		return BLOCK;
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public boolean render(InternalContextAdapter context, Writer writer,
			Node node) throws MethodInvocationException, ParseErrorException,
			ResourceNotFoundException, IOException {
		if (!super.render(context, writer, node)) {
			return false;
		}
		// Index i matches child i. An argument that is not a single $-prefixed token is reported,
		// and names[i] stays null so the second loop skips it instead of failing. For $foo the
		// stored name is foo.
		String[] names = new String[_numUltArgs];
		for (int i = 0; i < _numUltArgs; i++) {
			Node nArg = node.jjtGetChild(i);
			if (nArg.getFirstTokenImage().startsWith("$")) {
                if (nArg.getFirstTokenImage() == nArg.getLastTokenImage()) {
                	names[i] = nArg.getFirstTokenImage().substring(1);
                } else {
                	handleMessage(context, Level.SEVERE, "Arguments must be variables.");
                }
            } else {
            	handleMessage(context, Level.SEVERE, "Arguments must be variables.");
            }
		}

		//Create a new context with variables restricted. 
		InternalContextAdapter newContext = new ImmutableContextWrapper(context);
		for (int i = 0; i < _numUltArgs; i++) {
			if (names[i] != null) {
				Node nArg = node.jjtGetChild(i);
				// Values are evaluated in the original context, so the wrapper receives what the
				// caller sees.
				newContext.put(names[i], nArg.value(context));
			}
		}
		//Execute the body within the new context.
		return _ultBody.render(newContext, writer);
	}

	@Override
	public boolean isValidNumArgs(int numArgs) {
		return true;
	}
	
	private int _numUltArgs;
	private Node _ultBody;

	@Override
	public void init(RuntimeServices rs, InternalContextAdapter context,
			Node node) {
		super.init(rs, context, node);
		// The body is the last child, so a node with three children yields two arguments and body
		// child 2.
		_numUltArgs = node.jjtGetNumChildren() - 1;
		_ultBody = node.jjtGetChild(_numUltArgs);
	}

}
