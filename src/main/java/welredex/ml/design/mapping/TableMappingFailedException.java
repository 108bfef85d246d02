package welredex.ml.design.mapping;

/**
 * An exception thrown while trying to map a remote table and a consolidated
 * table.
 */
public class TableMappingFailedException extends Exception {

    /**
     * Default construct for the table mapping failed exception.
     */
    protected TableMappingFailedException() {
        // Being protected, this constructor can only be used by subclasses and by classes in the
        // same package; other callers must supply a cause.
        super();
    }

    /**
     * Contructor for the table mapping failed exception.
     * 
     * @param cause the cause of the failed exception.
     */
    public TableMappingFailedException(Throwable cause) {
        super(cause);
    }
}
