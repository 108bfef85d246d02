package welredex.ml.jdbcodbc.jdbc4;

import java.util.ListResourceBundle;

/**
 * Message texts of the driver (English), read through IResource.getString.
 */
public class IResources extends ListResourceBundle {
    /**
     * {0} and {1} are replaced by the arguments given to IResource.getString.
     */
    static final Object[][] _contents = new Object[][] {
        { "HOLDABILITY", "The requested cursor holdability is not supported." },
        { "GENERATED_KEYS", "Auto-generated keys are not supported." },
        { "NYI", "Not implemented." },
        { "INCOMPATIBLE_WRAPPER", "Not a wrapper for {0}." },
        { "DRIVER_INIT_FAILED", "The JDBC driver could not be initialized: {0}" },
        { "INVALID_HDBC", "Invalid connection handle in URL {0}." },
        { "MAJOR_VERSION_MISMATCH", "The JDBC driver''s major version {0} does not match the native library''s major version {1}." },
    };  // _contents

    /** Implementation of ListResourceBundle.getContents. Returns resource bundle. */
    @Override
    public Object[][] getContents() { return _contents; }
}
