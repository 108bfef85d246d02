/*
 * Holds a named foreign key with its two ends, each given as a table name and owner: one for the
 * foreign side and one for the primary side. All are fixed at construction and there are no
 * setters.
 */
package welredex.sa;

public class SAERDiagForeignKey {
    protected String _name;
    protected String _foreignTableName;
    protected String _foreignTableOwner;
    protected String _primaryTableName;
    protected String _primaryTableOwner;

    /**
     * Arguments come in the order name, foreign table and owner, then primary table and owner.
     */
    public SAERDiagForeignKey(String name, String foreignTableName, String foreignTableOwner, String primaryTableName, String primaryTableOwner) {
        _name = name;
        _foreignTableName = foreignTableName;
        _foreignTableOwner = foreignTableOwner;
        _primaryTableName = primaryTableName;
        _primaryTableOwner = primaryTableOwner;
    }

    public String getName() {
        return _name;
    }

    public String getForeignTableName() {
        return _foreignTableName;
    }

    public String getForeignTableOwner() {
        return _foreignTableOwner;
    }

    public String getPrimaryTableName() {
        return _primaryTableName;
    }

    public String getPrimaryTableOwner() {
        return _primaryTableOwner;
    }
}
