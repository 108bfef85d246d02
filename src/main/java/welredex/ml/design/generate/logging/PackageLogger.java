package welredex.ml.design.generate.logging;

import java.util.logging.Logger;

/**
 * Interface for all loggers in that package
 */
interface PackageLogger {
    
    /**
     * Shared logger for every class in this package that implements this interface.
     */
    public static final Logger logger = Logger.getLogger("welredex.ml.design.generate.logging");
    
}
