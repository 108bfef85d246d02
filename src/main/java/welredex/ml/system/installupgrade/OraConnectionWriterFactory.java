/*
 * Creates OraConnectionWriter instances through the shared INSTANCE, passing failOnError as the
 * writer's commit argument.
 */
package welredex.ml.system.installupgrade;

import java.sql.Connection;

public class OraConnectionWriterFactory implements ConnectionWriterFactory {

	public static final ConnectionWriterFactory INSTANCE = new OraConnectionWriterFactory();
	public OraConnectionWriterFactory() {
		super();
	}
	public MetaSqlParser createWriter(Connection conn,
			boolean failOnError, boolean generateLog) {
		return new OraConnectionWriter(conn, failOnError, generateLog);
	}

}
