/*
 * Creates MysConnectionWriter instances; any Throwable during construction is printed and null is
 * returned, so callers must handle a null writer.
 */
package welredex.ml.system.installupgrade;

import java.sql.Connection;

public class MysConnectionWriterFactory implements ConnectionWriterFactory {
	public static final ConnectionWriterFactory INSTANCE = new MysConnectionWriterFactory();
	public MysConnectionWriterFactory() {
		super();
	}
	public MetaSqlParser createWriter(Connection conn,
			boolean failOnError, boolean generateLog) {
		MetaSqlParser result = null;
		try {
			result = new MysConnectionWriter(conn, failOnError, generateLog);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result;
	}
}
