package welredex.ml.system.installupgrade;

import java.sql.Connection;

/**
 * A ConnectionWriter extending AsaConnectionWriter, specializing to IQ
 * as appropriate.
 */
public class IqConnectionWriter extends AsaConnectionWriter {

	/**
	 * Same parsing as the ASA writer; nothing is changed here.
	 */
	public IqConnectionWriter(Connection connection, boolean echoOutput,
			boolean stopOnError) {
		super(connection, echoOutput, stopOnError);
	}
}
