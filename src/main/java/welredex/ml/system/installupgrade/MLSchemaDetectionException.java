package welredex.ml.system.installupgrade;

/**
 * The base class of any MobiLink system schema detection exception.
 */
public class MLSchemaDetectionException extends Exception {
	/**
	 * Constructs MobiLink system schema detection with error message.
	 * 
	 * @param message Message
	 */
	protected MLSchemaDetectionException(String message) {
		super(message);
	}
	
	/**
	 * Constructs MobiLink system schema detection with an exception cause.
	 * 
	 * @param cause The cause of this exception
	 */
	protected MLSchemaDetectionException(Throwable cause) {
		super(cause);
	}
	
	/**
	 * Constructs MobiLink system schema detection with error message and<br>
	 * an exception cause.
	 * 
	 * @param message Message
	 * @param cause The cause of this exception
	 */
	protected MLSchemaDetectionException(String message, Throwable cause) {
		super(message, cause);
	}
}
