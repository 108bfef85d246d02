/*
 * Gives implementing types one shared java.util.logging Logger named after the package.
 */
package welredex.ml.system.installupgrade;

import java.util.logging.Logger;

interface PackageLogger {
	
	Logger logger = Logger.getLogger("welredex.ml.system.installupgrade");

}
