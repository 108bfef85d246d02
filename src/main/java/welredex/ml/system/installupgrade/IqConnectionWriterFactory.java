/*
 * Builds an IqConnectionWriter over a JDBC connection, passing the echo-output and stop-on-error
 * flags through unchanged.
 */
package welredex.ml.system.installupgrade;

import java.sql.Connection;

public class IqConnectionWriterFactory implements ConnectionWriterFactory {
	public static final ConnectionWriterFactory INSTANCE = new IqConnectionWriterFactory();

	/**
	 * Creates an Adaptive Server IQ-savvy connection writer.
	 */
	public MetaSqlParser createWriter(
			Connection connection, 
			boolean echoOutput,
			boolean stopOnError) {
		// The IQ writer only calls the ASA constructor, so scripts are parsed exactly as for ASA.
		return new IqConnectionWriter(connection, echoOutput, stopOnError);
	}
}
