/*
 * Builds an AseConnectionWriter over a JDBC connection, passing the echo-output and stop-on-error
 * flags through unchanged.
 */
package welredex.ml.system.installupgrade;

import java.sql.Connection;

public class AseConnectionWriterFactory implements ConnectionWriterFactory {
	public static final ConnectionWriterFactory INSTANCE = new AseConnectionWriterFactory();

	/**
	 * Creates an ASE-savvy connection writer.
	 */
	public MetaSqlParser createWriter(
			Connection connection,
			boolean echoOutput,
			boolean stopOnError) {
		// This constructor uses the default batch separator, a line holding only go.
		return new AseConnectionWriter(connection, echoOutput, stopOnError);
	}
}
