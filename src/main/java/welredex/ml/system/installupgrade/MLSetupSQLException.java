/*
 * Setup failure that wraps a SQLException as its cause.
 */
package welredex.ml.system.installupgrade;

import java.sql.SQLException;

public class MLSetupSQLException extends MLSetupException {

    public MLSetupSQLException(SQLException cause) {
        super(cause);
    }
}
