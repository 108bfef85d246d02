package welredex.ml.design.generate;

/**
 * Generic exception that is returned when a deployment has a problem. 
 *
 */
public class DeployException extends Exception {

	/**
	 * Checked exception, so callers of a deployment must handle or declare it.
	 */
	public DeployException() {
		super();
	}

	/**
	 * @param message
	 */
	public DeployException(String message) {
		super(message);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public DeployException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * @param cause
	 */
	public DeployException(Throwable cause) {
		super(cause);
	}

}
