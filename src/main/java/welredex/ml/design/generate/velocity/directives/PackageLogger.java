/*
 * Shares one logger, named after this package, as an interface constant that every implementing
 * directive inherits.
 */
package welredex.ml.design.generate.velocity.directives;

import java.util.logging.Logger;

interface PackageLogger
{
    Logger logger = Logger.getLogger("welredex.ml.design.generate.velocity.directives");
}
