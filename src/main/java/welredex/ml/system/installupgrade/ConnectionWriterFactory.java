package welredex.ml.system.installupgrade;

import java.sql.Connection;

/**
 * A factory interface for obtaining connection writer implementations. 
 */
public interface ConnectionWriterFactory
{
	/**
	 * Creates a connection writer over a connection, a display<br>
	 * flag, and an error handling flag. This is simplified as much<br>
	 * as possible to encompass all these details.<br>
	 * @return a new connection writer instance; never <code>null</null>
	 */
	public MetaSqlParser createWriter(
			Connection connection,
			boolean echoOutput,
			boolean stopOnError);
}
