package welredex.ml.design.schema;

import welredex.ml.design.jdbc.JDBCType;

/**
 * A type that is neither string, numeric nor spatial; subclasses supply equals.
 */
public abstract class DOtherTypeImpl extends DTypeImpl implements DOtherType {

	/**
	 * This only passes through to DTypeImpl.
	 */
	public DOtherTypeImpl(JDBCType type, String typeName) {
		super(type, typeName);
	}

	/**
	 * These are re-declared abstract so that each subclass must define its own equals and hashCode
	 * together.
	 */
	@Override
	public abstract boolean equals(Object obj);

	@Override
	public abstract int hashCode();
}
