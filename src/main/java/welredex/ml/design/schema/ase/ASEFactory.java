/*
 * Single shared factory for the ASE database kind that builds ASEColumn objects and arrays, and
 * overrides type creation for the money types.
 */
package welredex.ml.design.schema.ase;

import welredex.ml.design.jdbc.CreateType;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.jdbc.JDBCType;
import welredex.ml.design.jdbc.JDBCUnknownTypeException;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DType;
import welredex.ml.design.schema.generic.GenericFactory;

public class ASEFactory extends GenericFactory {
	private ASEFactory() {
		super(DatabaseKind.ASE);
	}

	public static ASEFactory getInstance() {
		return _singleton;
	}

	/**
	 * Created once at class load; with the private constructor, getInstance is the only way to
	 * obtain one.
	 */
	private static final ASEFactory _singleton = new ASEFactory();

	public DColumn createColumn(String name, int ordinal, DType type,
			boolean isPrimaryKey, boolean isNullable, String defaultValue) {
		return new ASEColumn(name, ordinal, type, isPrimaryKey, isNullable, defaultValue);
	}

	public DColumn[] createColumnArray(int size) {
		return new ASEColumn[size];
	}

	public DType createType(CreateType createType)
			throws JDBCUnknownTypeException {
		DType type;
		// The name is lowercased before being compared with the JDBCType.MONEY and SMALLMONEY
		// names. These two are built through JDBCType.typeOf with both extra arguments 0, and
		// every other name is handled by GenericFactory.
		String typeName = createType.getTypeName().toLowerCase();
		if (typeName.equals(JDBCType.MONEY.getName())
				|| typeName.equals(JDBCType.SMALLMONEY.getName())) {
			type = createType(JDBCType.typeOf(typeName), 0, 0);
		} else {
			type = super.createType(createType);
		}

		return type;
	}
}
