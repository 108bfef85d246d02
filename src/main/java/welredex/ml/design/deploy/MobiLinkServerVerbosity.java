package welredex.ml.design.deploy;

/**
 * Specify how verbose the MobiLink Server should be.
 */
public enum MobiLinkServerVerbosity {

    /** The minimum verbosity. */
    NONE( "" ),
    /** The low verbosity. */
    MINIMAL( "-v" ),
    /** The debug verbosity. */
    DEBUG( "-vcnrs" ),
    /** The maximum verbosity. */
    MAXIMAL( "-v+" );

    /** The server switches. */
    private final String _switches;

    /**
     * Private constructor for the constants
     *
     * @param switches The switches.
     */
    private MobiLinkServerVerbosity( String switches ) {
        // NONE maps to an empty string, meaning no verbosity switch.
        _switches = switches;
    }

    /**
     * Return the server switches.
     * <p>
     * @return The server switches.
     */
    public String getSwitches() {
        return _switches;
    }
}
