/*
 * Message directive named WARN that reports at WARNING level.
 */
package welredex.ml.design.generate.velocity.directives;

import java.util.logging.Level;

@SuppressWarnings("serial")
public class Warn extends Message {

	public Warn() {
		super(Level.WARNING, "WARN");
	}

}
