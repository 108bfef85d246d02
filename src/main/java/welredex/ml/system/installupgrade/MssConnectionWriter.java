/*
 * Builds a writer on the Ase writer whose statement separator is a line holding only "go", then
 * primes the meta state's matchers.
 */
package welredex.ml.system.installupgrade;

import java.sql.Connection;

public class MssConnectionWriter extends AseConnectionWriter {
	public static final String _mssSeparatorPattern = "(?m:^\\s*go\\s*$)";

	public MssConnectionWriter(Connection conn, boolean commit, boolean createLog) {
		super(conn, commit, createLog, _mssSeparatorPattern);
		_meta.transition(null, null, 0, 0);
	}
}
