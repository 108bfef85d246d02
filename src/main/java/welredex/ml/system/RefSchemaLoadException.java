package welredex.ml.system;

/** Used to report errors finding or loading reference schemas. */
public class RefSchemaLoadException extends Exception {
    /**
     * Used when no schema matches the request.
     */
    public RefSchemaLoadException(final String message) {
        super(message);
    }

    /**
     * Wraps the I/O or XML parse failure that stopped the load.
     */
    public RefSchemaLoadException(final Throwable cause) {
        super(cause);
    }

    public RefSchemaLoadException(final String message,
        final Throwable cause) {
        super(message, cause);
    }

}
