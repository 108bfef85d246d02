package welredex.ml.design.generate.data;

import java.io.Writer;

/**
 * Holds the output writers; either one may be null if it was never set.
 */
public class GenerateSettings {

	private Writer _remoteWriter;
	private Writer _consolidatedWriter;

	/**
	 * Returns the Writer for generating the remote deployment SQL.
	 * 
	 * @return a <code>Writer</code> for the remote script file
	 */
	public Writer getRemoteWriter() {
		return _remoteWriter;
	}

	/**
	 * Sets the writer to be used for generating the remote deployment SQL
	 * 
	 * @param remoteWriter
	 *            a <code>Writer</code> for the remote script file
	 */
	public void setRemoteWriter(Writer remoteWriter) {
		_remoteWriter = remoteWriter;
	}

	/**
	 * Returns the Writer for generating the consolidated deployment SQL.
	 * 
	 * @return a <code>Writer</code> for the consolidated script file
	 */
	public Writer getConsolidatedWriter() {
		return _consolidatedWriter;
	}

	/**
	 * Sets the writer to be used for generating the consolidated deployment SQL
	 * 
	 * @param consolidatedWriter
	 *            a <code>Writer</code> for the consolidated script file
	 */
	public void setConsolidatedWriter(Writer consolidatedWriter) {
		_consolidatedWriter = consolidatedWriter;
	}
}
