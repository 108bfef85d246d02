package welredex.ml.design.schema;

import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.jdbc.JDBCType;
import welredex.ml.design.jdbc.JDBCUnknownTypeException;
import welredex.ml.design.schema.asa.ASAFactory;
import welredex.ml.design.schema.ul.ULFactory;

/**
 * Base for schema column types: holds a JDBC type plus an optional display name and maps it to ASA
 * and UltraLite equivalents; subclasses supply equals and hashCode.
 */
public abstract class DTypeImpl extends DObjectImpl implements DType {
    // display name used when neither a type name nor a JDBC name is known
    public static final String UNKNOWN = "unknown";
    // the maximum number of bytes in UTF-8 for a Unicode character
    public static final int UTF8_CHAR_MAX_BYTES = 4;
    // the maximum size of a CHAR column in the UL
    public static final int UL_CHAR_COLUMN_MAX_BYTES = 32 * 1024 - 1;

    
    // -----------------------------------------------------------------
    // ---- Constructors ----
    // -----------------------------------------------------------------

    protected DTypeImpl(JDBCType type) {
	this(type, null);
    }

    protected DTypeImpl(JDBCType type, String typename) {
	this._type = type;
	this._typeName = typename;
    }
    
    // -----------------------------------------------------------------
    // ---- Accessors/Methods ----
    // -----------------------------------------------------------------

    /**
     * Returns whether the two types are 'the same.'
     * @param o Another type
     * @return True if the two types are the same
     */
    @Override
    abstract public boolean equals(Object o);

    /**
     * Maps this type to an ASA type, with the mapping chosen by the database kind of this type's
     * factory; the first matching rule returns, and a type with no rule falls through to the
     * generic mapping at the end.
     */
    @Override
    public DType getASAEquivalent() 
        throws JDBCUnknownTypeException 
    {
        // getFactory() must return a factory here; its database kind picks which block of
        // source-specific rules applies.
        DatabaseKind kind = this.getFactory().getDatabaseKind();

        int size = 0; 
        int digits = 0;
        int scale = 0;
        
        // Casts assume that the subclass matches the category reported by the JDBC type, so a
        // numeric JDBC type must be held by a DNumericType and so on; a mismatch throws
        // ClassCastException.
        if (this._type.isNumeric()) {
            DNumericType type = (DNumericType) this;
            digits = type.getDigits();
            scale = type.getScale();
        } else if (this._type.isString()) {
            DStringType type = (DStringType) this;
            digits = type.getLength();
        } else if (this._type.isSpatial()) {
            // A spatial SRID is carried as scale, with digits set to 1 to mark that one is
            // present; with no SRID both stay 0.
            DSpatialType type = (DSpatialType) this;
            if (type.getSRID() != null) {
                digits =1;
                scale = type.getSRID();
            }
        } else if (this._type.isBinary()) {
            DNumericType type = (DNumericType) this;
            digits = type.getDigits();
            scale = type.getScale();
        }
        
        // Reference comparison of names: for a long varchar the length moves into size so later
        // rules can pass it on while digits and scale read as 0.
        if (this._type.getASAName() == JDBCType.LONGVARCHAR.getName()){
            size = digits;
            digits = 0;
            scale = 0;
        }

        // Oracle DATE carries a time part, so it becomes TIMESTAMP; fixed CHAR types become
        // VARCHAR of the same length.
        if (kind == DatabaseKind.ORA) {
            if (this._type == JDBCType.DATE)
                return ASAFactory.getInstance().createType(JDBCType.TIMESTAMP,
                        0, 0);

            if (this._type == JDBCType.CHAR || 
                this._type == JDBCType.CHAR2)
                return ASAFactory.getInstance().createType(JDBCType.VARCHAR, 
                        digits, 0); // return type

            if (this._type == JDBCType.NCHAR)
                return ASAFactory.getInstance()
                        .createType(JDBCType.NVARCHAR, digits, 0);
                
            // ROWID and UROWID get a length of 64 and then fall through to the generic mapping
            // below.
            if (this._type == JDBCType.ROWID
                    || this._type == JDBCType.UROWID)
                digits = 64;
                
        }
        else if (kind == DatabaseKind.ASE) {
            if (this._type == JDBCType.CHAR || 
                this._type == JDBCType.CHAR2 ||
                this._type == JDBCType.NVARCHAR || 
                this._type == JDBCType.NCHAR) 
                return ASAFactory.getInstance().createType(JDBCType.VARCHAR, 
                        digits, 0); // return type
            if (this._type == JDBCType.TEXT)
                return ASAFactory.getInstance().createType(JDBCType.LONGVARCHAR, 
                        0, 0); // return type
            if (this._type == JDBCType.IMAGE)
                return ASAFactory.getInstance().createType(JDBCType.LONGBINARY,
                        digits, 0);
            
            // TIMESTAMP here becomes an 8-byte VARBINARY and not a date-time type.
            if (this._type == JDBCType.TIMESTAMP)
                return ASAFactory.getInstance().createType(JDBCType.VARBINARY,
                        8, 0);

        }
        
        else if (kind == DatabaseKind.D2M) {
            if (this._type == JDBCType.REAL || this._type == JDBCType.FLOAT) {
                return ASAFactory.getInstance().createType(JDBCType.DOUBLE,
                        digits, scale);
            }
            if (this._type == JDBCType.CHAR ||
                this._type == JDBCType.CHAR2) {
                return ASAFactory.getInstance().createType(JDBCType.VARCHAR, 
                        digits, 0); // return type
            }
            if(this._type==JDBCType.LONGVARCHAR){
                return ASAFactory.getInstance().createType(JDBCType.VARCHAR, 
                        size, 0); // return type
            }
        }
        else if(kind == DatabaseKind.DB2) {
            if(this._type == JDBCType.CHAR || this._type == JDBCType.CHAR2){
               return ASAFactory.getInstance().createType(JDBCType.VARCHAR, 
                       digits,0); // return type
            }
            if(this._type == JDBCType.LONGVARCHAR){
                return ASAFactory.getInstance().createType(JDBCType.VARCHAR, 
                        size,0); // return type
            }
            // Graphic types hold double-byte characters, so the VARCHAR length is doubled: a
            // GRAPHIC(10) becomes VARCHAR(20).
            if(this._type == JDBCType.GRAPHIC || this._type == JDBCType.VARGRAPHIC || this._type == JDBCType.LONGVARGRAPHIC){
                return ASAFactory.getInstance().createType(JDBCType.VARCHAR, 
                        2*digits,0); // return type
            }
            if(this._type == JDBCType.FLOAT){
                return ASAFactory.getInstance().createType(JDBCType.DOUBLE, 
                        digits,scale); // return type
            }
                
        }
        else if(kind == DatabaseKind.MSS) {
            if(this._type == JDBCType.CHAR || this._type == JDBCType.CHAR2){
                return ASAFactory.getInstance().createType(JDBCType.VARCHAR, 
                        digits,0); // return type
            }
            
            if(this._type == JDBCType.NCHAR){
                return ASAFactory.getInstance().createType(JDBCType.NVARCHAR, 
                        digits,0); // return type
            }
            if(this._type == JDBCType.IMAGE){
                return ASAFactory.getInstance().createType(JDBCType.LONGBINARY, 
                        digits,0); // return type
            }
            if(this._type == JDBCType.TEXT){
                return ASAFactory.getInstance().createType(JDBCType.LONGVARCHAR, 
                        0,0); // return type
            }
            // A length of 0 on a variable type is taken as unbounded and mapped to the matching
            // long type.
            if(this._type == JDBCType.VARCHAR && digits == 0){
                return ASAFactory.getInstance().createType(JDBCType.LONGVARCHAR, 
                        0,0); // return type
            }
            if(this._type == JDBCType.NVARCHAR && digits == 0){
                return ASAFactory.getInstance().createType(JDBCType.LONGNVARCHAR, 
                        0,0); // return type
            }
            if(this._type == JDBCType.VARBINARY && digits == 0){
                return ASAFactory.getInstance().createType(JDBCType.LONGBINARY, 
                        0,0); // return type
            }
            if(this._type == JDBCType.TIMESTAMP){
                return ASAFactory.getInstance().createType(JDBCType.VARBINARY, 
                        8,0); // return type
            }
        }
        
        else if (kind == DatabaseKind.MYS) {
            if (this._type == JDBCType.TINYINT) {
              return ASAFactory.getInstance().createType(JDBCType.SMALLINT, 
                      digits, scale); // return type
            }            
            
            // 32767 is the VARCHAR and VARBINARY limit used here; larger values switch to TEXT or
            // IMAGE.
            if (this._type == JDBCType.VARBINARY && digits > 32767) {
              return ASAFactory.getInstance().createType(JDBCType.IMAGE, 
                      digits, scale); // return type
            }
            
            if (this._type == JDBCType.BIT) {
                return ASAFactory.getInstance().createType(JDBCType.UNSIGNEDBIGINT, 
                        digits, scale); // return type
              }
            
            if (this._type == JDBCType.VARCHAR) {
                if(digits <= 32767){
                    return ASAFactory.getInstance().createType(JDBCType.VARCHAR, 
                            digits, scale); // return type
                }
                else if (digits > 32767) {
                    return ASAFactory.getInstance().createType(JDBCType.TEXT, 
                            digits, scale); // return type
                }
              }
            else if (this._type == JDBCType.BLOB) {
                // A BLOB with no positive length becomes IMAGE; up to 32767 becomes VARBINARY;
                // anything longer becomes IMAGE.
                if (digits <=0) {
                return ASAFactory.getInstance().createType(JDBCType.IMAGE, 
                        digits, scale); // return type
                }
                else if(digits<=32767){
                return ASAFactory.getInstance().createType(JDBCType.VARBINARY, 
                        digits, scale); // return type
                }
                else if (digits > 32767) {
                return ASAFactory.getInstance().createType(JDBCType.IMAGE, 
                        digits, scale); // return type
                }
                }
            else if (this._type == JDBCType.TEXT) {
                // TEXT larger than 32767 drops its length, because the result is an unbounded
                // TEXT.
                if (digits <= 0) {
                  return ASAFactory.getInstance().createType(JDBCType.TEXT, 
                          digits, scale); // return type
                }
                else if (digits <= 32767) {
                  return ASAFactory.getInstance().createType(JDBCType.VARCHAR, 
                          digits, scale); // return type
                }
                else if (digits > 32767) {
                  return ASAFactory.getInstance().createType(JDBCType.TEXT, 
                          0, 0); // return type
                }
              } 

            }
        
        // already an ASA type: no change
        if (_type.isASAType())
            return this;
        else {
            // return a synthetic type without changing size/digits/scale
            JDBCType typetmp = JDBCType.typeOfASA(_type
                    .getASAName());
            // When no ASA type matches, this type is returned unchanged rather than failing.
            if (typetmp == null) {
                // default to same type
                return this;
            }
            return ASAFactory.getInstance().createType(typetmp, 
                    digits, scale); // return type
        }
    }

    /**
     * Get the type name as defined in the type marshaller; uses
     * getTypeName().  If the typename is null, returns the JDBC type name
     * as defined in JDBCType.  If that is null, returns "unknown."
     * 
     * @return the type name
     */
    @Override
    public String getDisplayName() {
        // Fallback order: the explicit type name, then the JDBC name, then UNKNOWN, so the result
        // is never null.
        String typeName = getTypeName();

        // if the typename isn't set, try JDBCType
        if (typeName == null && _type != null) {
            typeName = _type.getName();
        }
        // if that isn't set, just use "unknown"
        if (typeName == null) {
            typeName = UNKNOWN;
        }
        return typeName;
    }

    /**
     * type of this.
     */
    @Override
    public JDBCType getType() {
        return _type;
    }

    @Override
    public String getTypeName() {
        return _typeName;
    }

    /**
     * Returns information regarding the ability of ML to extract this type.
     * ULSupport.SUPPORTED is returned if the type is known to be fully
     * supported, UNSUPPORTED if it is known to not be supported at all, and
     * other values to reflect conditional or partial support.
     * This is implemented (here, in DTypeImpl) in terms of the ASA Equivalent
     * of the type returned by getASAEquivalent().
     * @return an enumeration value
     */
    @Override
	public ULSupport getULSupport(){
    	// Any type that cannot be mapped to ASA is reported as UNSUPPORTED rather than thrown.
    	DType ul;
        try {
            ul = getASAEquivalent();
        } catch (JDBCUnknownTypeException e) {
            return ULSupport.UNSUPPORTED;
        }
        
        // A missing type name on the ASA equivalent is read as empty, so it matches no name below.
        String typeName = ul.getTypeName() != null ? ul.getTypeName() : "";
        if (typeName.equals("nchar") || typeName.equals("nvarchar")){
			// nchar and nvarchar columns larger than max UL CHAR length
            // are not supported by the UL
            // ASA Equivalent doesn't change the column size, so we have to
            // account for that here
            DStringType var = (DStringType) ul;
			// The length is in characters, so each may need 4 UTF-8 bytes: 8192 * 4 = 32768
			// exceeds 32767, while 8191 * 4 = 32764 fits.
			if (var.getLength() * UTF8_CHAR_MAX_BYTES > 
			    UL_CHAR_COLUMN_MAX_BYTES)
				return ULSupport.NCHAR_TOO_LONG;
        }
		else if (typeName.equals("varbit") ||
				 typeName.equals("long varbit"))
		{
			// varbit and long varbit columns are supported but converted to
			// a string type.
			return ULSupport.VARBIT_CONVERTED;
		}
		else if (ul.getType().isSpatial())
		{
			return getSpatialULSupport((DSpatialType) ul);
		}

    	return ULSupport.SUPPORTED;
	}
    
    /**
     * Decides from the type name alone; the SRID is not checked here.
     */
    private static ULSupport getSpatialULSupport(DSpatialType spatial)
	{
		// only st_point is fully supported, st_geometry partially

		String typeName = spatial.getTypeName();
		if (typeName.equals("st_point"))
			return ULSupport.SUPPORTED;
		if (typeName.equals("st_geometry"))
			return ULSupport.SPATIAL_SUBSET_SUPPORTED;
		
		// not currently supported
		return ULSupport.UNSUPPORTED;
	}

    /**
     * Gets the unilite equivalent of this DType.
     * @return DType
     */
    @Override
    public DType getULEquivalent() throws 
            JDBCUnknownTypeException 
    {
        // The UltraLite type is derived from the ASA equivalent, so it throws the same exception
        // whenever that mapping fails.
        DType ul = getASAEquivalent();

        String typeName = ul.getTypeName();
        if (typeName.equals("nchar")) {
            // compute the size of the desired CHAR column
            DStringType var = (DStringType) this;
            int size = Math.min(var.getLength() * UTF8_CHAR_MAX_BYTES, 
                    UL_CHAR_COLUMN_MAX_BYTES);
            
            return ULFactory.getInstance().createType(JDBCType.CHAR, size, 0);
        }
        else if (typeName.equals("nvarchar")){
            // compute the size of the desired VARCHAR column
            DStringType var = (DStringType) this;
            // size must be less than 32768
            int size = Math.min(var.getLength() * UTF8_CHAR_MAX_BYTES, 
                    UL_CHAR_COLUMN_MAX_BYTES);
            // need to account for multi-byte nvarchar -> ul conversion
            return ULFactory.getInstance().createType(JDBCType.VARCHAR, size, 0);
        }
        else if(typeName.equals("long nvarchar")){
            return ULFactory.getInstance().createType(JDBCType.LONGVARCHAR, 0, 0);
        }
        else if (typeName.equals("xml")){
        	return ULFactory.getInstance().createType(JDBCType.LONGVARCHAR, 0, 0);
        }
        else if (typeName.equals("varbit")) {
            // varbit type converted to varchar
            DStringType var = (DStringType) this;
            // Bit length carries over as the character count, one character per bit.
            int size = var.getLength();
            return ULFactory.getInstance().createType(JDBCType.VARCHAR, size, 0);
        }
        else if (typeName.equals("long varbit")) {
            // varbit type converted to long varchar
            return ULFactory.getInstance().createType(JDBCType.LONGVARCHAR, 0, 0);
        }
        else if (typeName.equals("image")) {
            // image type converted to long binary type
            return ULFactory.getInstance().createType(JDBCType.LONGBINARY, 0, 0);
        }
        else if (typeName.equals("text")) {
            // text type converted to long varchar
            return ULFactory.getInstance().createType(JDBCType.LONGVARCHAR, 0, 0);
        }
        // Returns null for unsupported spatial types, so callers must handle null.
        if (ul.getType().isSpatial())
		{
			DSpatialType spatial = (DSpatialType) ul;
			ULSupport support = getSpatialULSupport(spatial);
			if (support == ULSupport.UNSUPPORTED)
				return null;
			
			// only st_point/geometry and SRID 0 or 4326 are supported
			Integer srid = spatial.getSRID();
			// Other SRIDs are dropped by rebuilding the type with a null SRID; the type and name
			// are kept.
			if (srid != null && srid != 0 && srid != 4326)
				spatial = ULFactory.getInstance().createSpatialType(spatial.getType(), spatial.getTypeName(), null);
			return spatial;
		}

        // no real transformations but the type
        return ul;
    }

    /**
     * Returns a hash value for this type.
     * Subclasses must implement.
     * @return the hash value
     */
    @Override
    abstract public int hashCode();

    /**
     * Returns whether this JDBCType is an identity type.
     * @return identity flag
     */
    @Override
    public boolean isIdentity() {
        // Throws NullPointerException if no JDBC type has been set.
        return _type.isIdentity(); 
    }

    protected void setType(JDBCType type) {
        this._type = type;
    }
    
    protected void setTypeName(String name) {
        this._typeName = name;
    }

    // ==== fields ====
    private JDBCType            _type;        // our type

    private String              _typeName;    // a displayable name for our type

}
