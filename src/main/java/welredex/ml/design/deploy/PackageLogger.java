package welredex.ml.design.deploy;

import java.util.logging.Logger;

/**
 * Provide access to the logger from every class in this
 * package by implementing this interface.
 */
interface PackageLogger {

    /**
     * Interface fields are implicitly static final, so every implementing class shares this one
     * logger.
     */
    Logger logger =
            Logger.getLogger( "welredex.ml.design.deploy" );
}
