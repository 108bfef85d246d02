package welredex.ml.system;

/**
 * A class that represents the version number of a database. ML databases
 * have a major,minor,patch version number and a consolidated database
 * is reported as nnnn (major) + n (minor).
 */
public class DBVersion extends VersionImpl {
    /**
     * Same major, minor and patch layout as VersionImpl, used for consolidated database versions.
     */
    public DBVersion(final int major, final int minor, final int patch) { super(major, minor, patch); }
    public DBVersion(final Version v) { super(v); }
}
