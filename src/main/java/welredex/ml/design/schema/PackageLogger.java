package welredex.ml.design.schema;

import java.util.logging.Logger;

/**
 * Defines the logger for this package.
 */
interface
PackageLogger
{
	// The logger
	static final Logger logger =
		Logger.getLogger("welredex.ml.design.schema");
}
