/*
 * Single shared factory for the ASA database kind, building ASAColumn objects and ASAColumn-typed
 * arrays on top of GenericFactory; it reports publications as supported and names as
 * case-insensitive.
 */
package welredex.ml.design.schema.asa;

import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.jdbc.JDBCUnknownTypeException;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DType;
import welredex.ml.design.schema.generic.GenericFactory;

public class ASAFactory extends GenericFactory {
    private ASAFactory() {
        super(DatabaseKind.ASA);
    }

    public DColumn createColumn(String name, int ordinal, DType type, boolean isPrimaryKey,
            boolean isNullable, String defaultValue) throws JDBCUnknownTypeException {
        return new ASAColumn(name, ordinal, type, isPrimaryKey, isNullable, defaultValue);
    }

    public DColumn[] createColumnArray(int ncols) {
        // The array's runtime type is ASAColumn[], so storing a column of another kind in it
        // throws ArrayStoreException.
        return new ASAColumn[ncols];
    }

    public static ASAFactory getInstance() {
        return _singleton;
    }

    public boolean supportsPublications() {
        return true;
    }

    public boolean isCaseSensitive() {
        return false;
    }

    private static final ASAFactory _singleton = new ASAFactory();
}
