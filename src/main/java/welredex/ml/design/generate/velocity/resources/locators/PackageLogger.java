package welredex.ml.design.generate.velocity.resources.locators;

import java.util.logging.Logger;

/**
 * Shared by every class of the package so they all log under one logger name.
 */
interface PackageLogger
{
    /**
     * A logger for the activities of this package.
     */
    public static final Logger logger =
            Logger.getLogger("welredex.ml.design.generate.velocity.resources.locators");

}
