package welredex.ml.jdbcodbc.jdbc4;

import java.sql.Savepoint;

/**
 * Savepoint set through IConnection: the savepoint level is its id, and an unnamed savepoint
 * has a null name.
 */
public class ISavepoint implements Savepoint {

    private final int id;
    private final String name;

    /**
     * Package-private: savepoints can only be made by code in this package.
     */
    ISavepoint(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getSavepointId() {
        return id;
    }

    public String getSavepointName() {
        return name;
    }
}
