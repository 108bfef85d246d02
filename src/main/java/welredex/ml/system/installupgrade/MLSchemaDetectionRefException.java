package welredex.ml.system.installupgrade;

import welredex.ml.system.RefSchemaLoadException;

/**
 * Detects an error in loading the MobiLink system schema upgrade reference<br>
 * file.
 */
public class MLSchemaDetectionRefException extends MLSchemaDetectionException {
	/**
	 * Constructs MobiLink system schema detection reference error exception.
	 * 
	 * @param cause The cause of this exception
	 */
	public MLSchemaDetectionRefException(RefSchemaLoadException cause) {
		// Wraps only a reference schema load failure; its message comes from the cause.
		super(cause);
	}
}
