package welredex.ml.system;

import java.util.logging.Logger;

/** Interface used to hold the system package wide logger. */
interface PackageLogger {
    /** A global logger for the welredex.ml.system package. */
    static final Logger logger = Logger.getLogger("welredex.ml.system");
}
