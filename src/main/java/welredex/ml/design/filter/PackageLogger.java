package welredex.ml.design.filter;

import java.util.logging.Logger;

/**
 * Returns a single logger for this package that can simply be imported into the resource file.
 * The package logging point is set to "welredex.ml.design.filter". This only exists for
 * package based logging.
 * 
 *
 */
interface PackageLogger {
	/**
	 * Provides logging reference to the package "global" logger. This is typically called when
	 * API or internal errors that should never occur happen to a module in this package. Since
	 * this class is package private, this will not be available outside the library.
	 */
	static Logger logger = Logger.getLogger( "welredex.ml.design.filter" );
}
