package welredex.ml.design.schema;

import welredex.ml.design.jdbc.JDBCType;

/**
 * Spatial type carrying an SRID, which may be null; subclasses supply equals.
 */
public abstract class DSpatialTypeImpl extends DTypeImpl implements DSpatialType {

	private final Integer _srid;

	/**
	 * The SRID is fixed at construction.
	 */
	public DSpatialTypeImpl(JDBCType type, String typeName, Integer srid) {
		super(type, typeName);
		_srid = srid;
	}
	
	/**
	 * Indicates whether some other Object is "equal to" this one.
	 * <p>
	 * See the {@link Object#equals} description for more information.
	 * 
	 * @param obj The Object to compare with this Object.
	 * @return <code>true</code> if the objects are the same;  <code>false</code> otherwise.
	 */
	@Override
	public abstract boolean equals(Object obj);
	
	/*
	 * @see welredex.ml.design.schema.DSpatialType#getSRID()
	 */
	@Override
	public Integer getSRID() {
		return _srid;
	}
}
