package welredex.ml.design.deploy;

/**
 * Specify how verbose the client should be when synchronizing.
 */
public enum MobiLinkClientVerbosity {

    /** The minimum verbosity. */
    MINIMAL( "" ),
    /** The medium verbosity. */
    MEDIUM( "-v" ),
    /** The maximum verbosity. */
    DEBUG( "-v+" );

    /** The client switches. */
    private final String _switches;

    /**
     * Private constructor for the constants
     *
     * @param switches The switches.
     */
    private MobiLinkClientVerbosity( String switches ) {
        // MINIMAL maps to an empty string, so callers add no verbosity switch for it.
        _switches = switches;
    }

    /**
     * Return the client switches.
     * <p>
     * @return The client switches.
     */
    public String getSwitches() {
        return _switches;
    }
}
