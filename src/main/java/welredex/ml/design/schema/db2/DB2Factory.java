/*
 * Singleton factory for DB2 schema objects: the private constructor tags GenericFactory with
 * DatabaseKind.DB2, and the overrides make it create DB2Column objects and DB2Column-typed arrays.
 */
package welredex.ml.design.schema.db2;

import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DType;
import welredex.ml.design.schema.generic.GenericFactory;

public class DB2Factory extends GenericFactory {
	private DB2Factory() {
		super(DatabaseKind.DB2);
	}

	@Override
	public DColumn createColumn(String name, int ordinal, DType type,
			boolean isPrimaryKey, boolean isNullable, String defaultValue) {
		return new DB2Column(name, ordinal, type, isPrimaryKey, isNullable, defaultValue);
	}

	@Override
	public DColumn[] createColumnArray(int length) {
		return new DB2Column[length];
	}

	public static DB2Factory getInstance() {
		return _singleton;
	}

	/**
	 * Created eagerly at class load; every DB2Column constructor passes this same instance to its
	 * superclass.
	 */
	private static final DB2Factory _singleton = new DB2Factory();
}
