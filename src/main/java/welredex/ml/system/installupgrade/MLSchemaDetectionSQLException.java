package welredex.ml.system.installupgrade;

/**
 * Detects a MobiLink system schema SQL error.
 */
public class MLSchemaDetectionSQLException extends MLSchemaDetectionException {
    /**
     * Constructs MobiLink system schema detection SQL error exception with error message.
     * 
     * @param message Message
     */
    public MLSchemaDetectionSQLException(String message) {
        super(message);
    }
    
    /**
     * Constructs MobiLink system schema detection SQL error exception with an exception cause.
     * 
     * @param cause The cause of this exception
     */
    public MLSchemaDetectionSQLException(Throwable cause) {
        super(cause);
    }
    
    /**
     * Constructs MobiLink system schema detection SQL error exception with error message and an exception cause.
     * 
     * @param message Message
     * @param cause The cause of this exception
     */
    public MLSchemaDetectionSQLException(String message, Throwable cause) {
        super(message, cause);
    }
}
