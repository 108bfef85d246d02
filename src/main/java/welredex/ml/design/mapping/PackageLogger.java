/*
 * Supplies one logger, named after the package, shared by classes here.
 */
package welredex.ml.design.mapping;

import java.util.logging.Logger;

interface PackageLogger {

    public static final Logger logger = Logger.getLogger(
	"welredex.ml.design.mapping");
}
