/*
 * Gives any implementing type one shared logger named for this package.
 */
package welredex.ml.design.generate.data;

import java.util.logging.Logger;

interface PackageLogger {

    /** Logger instance. */
	public static final Logger logger = Logger.getLogger( "welredex.ml.design.generate.data" );

}
