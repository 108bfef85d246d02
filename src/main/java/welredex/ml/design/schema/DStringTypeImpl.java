package welredex.ml.design.schema;

import welredex.ml.design.jdbc.JDBCType;

public abstract class DStringTypeImpl extends DTypeImpl implements DStringType{
	//
	//	Constants
	public static final String UNKNOWN = "unknown";
	
	//
	//	Data members.
	private int _length;

	/**
	 * Length 0 is the value used for no length.
	 */
	protected DStringTypeImpl(JDBCType type) {
		this(type, 0);
	}
	
	protected DStringTypeImpl(JDBCType type, int length) {
		this(type, length, null);
	}
	
	/**
	 * A sentinel length is stored as 0, so a type declared with Integer.MAX_VALUE equals one
	 * declared with 0.
	 */
	protected DStringTypeImpl(JDBCType type, int length, String typeName) {
		super(type, typeName);
				
		boolean discardLengthData = discardLengthData(type, length);
		if (discardLengthData) {
			_length = 0;
		} else {
			_length = length;			
		}
	}
		
	/**
	 * Indicates whether some other object is "equal to" this one. Override of {@link Object#equals(Object)}.
	 * <p>
	 * See the {@link Object#equals(Object)} description for more information.
	 *
	 * @param obj The reference object with which to compare.
	 * @return <code>true</code> if this object is the same as the obj argument; <code>false</code> otherwise.
	 */
	@Override
	public abstract boolean equals(Object obj);
	
	/**
	 * @see DStringType#getLength()
	 */
	public int getLength() {
		return _length;
	}
	
	/**
	 * Returns a hashcode for this object.  Override of {@link Object#hashCode()}.
	 * <p>
	 * See the {@link Object#hashCode()} description for more information.
	 *
	 * @return  A hash code for this object.
	 */
	@Override
	public abstract int hashCode();
	
	/**
	 * Sets the length of the DStringType to the supplied value.
	 * 
	 * @param length the length to set.
	 */
	protected void setLength(int length) {
		this._length = length;
	}
	
	// Lengths of Integer.MAX_VALUE or 1073741823 are treated as no length
	private static boolean discardLengthData(JDBCType type, int length) {
		if ((length == Integer.MAX_VALUE) || (length == 1073741823)) {
			return true;
		} else {
			return false;
		}
	}
}
