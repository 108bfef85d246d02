/*
 * Creates MssConnectionWriter instances through the shared INSTANCE, passing failOnError as the
 * writer's commit argument.
 */
package welredex.ml.system.installupgrade;

import java.sql.Connection;

public class MssConnectionWriterFactory implements ConnectionWriterFactory {

	public static final ConnectionWriterFactory INSTANCE = new MssConnectionWriterFactory();
	public MssConnectionWriterFactory() {
		super();
	}
	public MetaSqlParser createWriter(Connection conn,
			boolean failOnError, boolean generateLog) {
		return new MssConnectionWriter(conn, failOnError, generateLog);
	}

}
