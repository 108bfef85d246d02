/*
 * Builds an AsaConnectionWriter over a JDBC connection, passing the echo-output and stop-on-error
 * flags through unchanged.
 */
package welredex.ml.system.installupgrade;

import java.sql.Connection;

public class AsaConnectionWriterFactory implements ConnectionWriterFactory {
	/**
	 * One shared instance is enough, because the factory holds no state.
	 */
	public static final ConnectionWriterFactory INSTANCE = new AsaConnectionWriterFactory();

	/**
	 * Creates an ASA/MLASA-savvy connection writer.
	 */
	public MetaSqlParser createWriter(
			Connection connection,
			boolean echoOutput,
			boolean stopOnError) {
		return new AsaConnectionWriter(connection, echoOutput, stopOnError);
	}
}
