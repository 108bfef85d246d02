/*
 * Builds a Db2ConnectionWriter over a JDBC connection, passing the echo-output and stop-on-error
 * flags through unchanged.
 */
package welredex.ml.system.installupgrade;

import java.sql.Connection;

public class Db2ConnectionWriterFactory implements ConnectionWriterFactory {
		public static final ConnectionWriterFactory INSTANCE = new Db2ConnectionWriterFactory();

		/**
		 * Creates a DB2-savvy connection writer.
		 */
		public MetaSqlParser createWriter(
				Connection connection,
				boolean echoOutput,
				boolean stopOnError) {
			// Each call yields a new writer whose batches end at a line ending in a tilde.
			return new Db2ConnectionWriter(connection, echoOutput, stopOnError);
		}
}
