package welredex.ml.protocol;

/**
 * Constants repository collecting the version numbers so they can be
 * referred to in a single place.
 */
class VersionNumber {

    /**
     * Kept together so the product version and build number change in one place.
     */
    public static final short ASA_MAJOR = 17;
    public static final short ASA_MINOR = 0;
    public static final short ASA_PATCH = 11;
    public static final int   BLD_NUM   = 7458;
}
