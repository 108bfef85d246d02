package welredex.ml.design.common.parsesql;

import java.util.logging.Logger;

/**
 * Package-level Logger for code in this package.
 * 
 */
interface PackageLogger {
    
    /**
     * One shared logger named after this package.
     */
    static final Logger logger = Logger.getLogger("welredex.ml.design.common.parsesql");
}
