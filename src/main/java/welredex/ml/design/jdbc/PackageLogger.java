/*
 * Holds the one package-named logger that the metadata classes here share.
 */
package welredex.ml.design.jdbc;

import java.util.logging.Logger;

interface PackageLogger {
    static final Logger logger = Logger.getLogger("welredex.ml.design.jdbc");
}
