/*
 * Gives package classes one shared Logger named after this package.
 */
package welredex.ml.design.event;

import java.util.logging.Logger;

interface PackageLogger {
    public static final Logger logger = Logger.getLogger("welredex.ml.design.event");
}
