package welredex.ml.design.schema.asa;

import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.jdbc.JDBCUnknownTypeException;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DType;
import welredex.ml.design.schema.generic.GenericFactory;

/**
 * Factory for this database kind's columns. It supports publications, and names are not case
 * sensitive.
 */
public class ASAFactory extends GenericFactory {
    private ASAFactory() {
        super(DatabaseKind.ASA);
    }

    public DColumn createColumn(String s, int i, DType dtype, boolean flag,
            boolean flag1, String s1) throws JDBCUnknownTypeException {
        return new ASAColumn(s, i, dtype, flag, flag1, s1);
    }

    public DColumn[] createColumnArray(int i) {
        // Returns an array of the subclass type, so only ASAColumn instances can be stored in it.
        return new ASAColumn[i];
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

    /**
     * The single shared instance. The constructor is private, so getInstance is the only way to
     * get one.
     */
    private static final ASAFactory _singleton = new ASAFactory();
}
