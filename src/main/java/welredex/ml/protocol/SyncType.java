/*
 * Describes a column type as an immutable value: a name, a one-byte domain code, a bit set of
 * flags and an optional declared size. Fixed types are shared static instances, while BINARY,
 * ST_GEOMETRY, NUMERIC and STRING build sized instances on request and copy builds a resized one.
 * The predicate methods each test one flag bit, and other classes use them to count blob columns
 * and to size null and sign prefixes. toPrettyPrinter and toString render the name, domain, size
 * and most flags for debugging.
 */
package welredex.ml.protocol;

/**
 * MobiLink column type description.
 *
 * @see	Debug
 */

public final class SyncType
{
    ///////////////////////////////////////////////////////////////////////
    //
    //	CONSTANTS
    //
    ///////////////////////////////////////////////////////////////////////

    public  static  final   int TYPE_FLAG_SIGNED = 0x0001;
    /**
     * Each flag is its own bit so several can be combined, as INT does with 0x0001 | 0x0002 =
     * 0x0003; _flags is a short, so only the low 16 bits are kept.
     */
    public  static  final   int TYPE_FLAG_INTEGER = 0x0002;
    public  static  final   int TYPE_FLAG_STRING = 0x0004;
    public  static  final   int TYPE_FLAG_TIMESTAMP = 0x0008;
    public  static  final   int TYPE_FLAG_BINARY = 0x0010;
    public  static  final   int TYPE_FLAG_BLOB = 0x0020;
    public  static  final   int TYPE_FLAG_UUID = 0x0040;
    public  static  final   int TYPE_FLAG_NUMERIC = 0x0080;
    public  static  final   int TYPE_FLAG_BIT = 0x0100;
    public  static  final   int TYPE_FLAG_FLOATING = 0x0200;
    public  static  final   int TYPE_FLAG_ST_GEOMETRY = 0x0400;

	/** Type code for short integers. */
	private	static	final	byte	DOMAIN_SHORT_TYPE = 1;
	/**
	 * Each domain has a byte code and a name, and the two are always passed together to the
	 * constructor.
	 */
	private static	final	String	DOMAIN_SHORT_NAME = "short";
	
	/** Type code for signed ints. */
	private	static	final	byte	DOMAIN_INT_TYPE = 2;
	private static	final	String	DOMAIN_INT_NAME = "int";
	
	/** Type code for numeric/decimal. */
	private	static	final	byte	DOMAIN_NUMERIC_TYPE = 3;
	private static	final	String	DOMAIN_NUMERIC_NAME = "numeric";

	/** Type code for reals and floats. */
	private	static	final	byte	DOMAIN_REAL_TYPE = 4;
	private static	final	String	DOMAIN_REAL_NAME = "real";
	
	/** Type code for doubles. */
	private	static	final	byte	DOMAIN_DOUBLE_TYPE = 5;
	private static	final	String	DOMAIN_DOUBLE_NAME = "double";

	/** Type code for DATE. */
	private	static	final	byte	DOMAIN_DATE_TYPE = 6;
	private static	final	String	DOMAIN_DATE_NAME = "date";
	
	/** Type code for variable-length strings. */
	private	static	final	byte	DOMAIN_STRING_TYPE = 9;
	private static	final	String	DOMAIN_STRING_NAME = "varchar";
	/**
	 * Default size of the STRING constant and the upper limit that STRING(int) clamps to.
	 */
	private	static	final	int		DOMAIN_STRING_SIZE = 32000;
	
	/** Type code for long strings. */
	private	static	final	byte	DOMAIN_LONGSTRING_TYPE = 10;
	private static	final	String	DOMAIN_LONGSTRING_NAME = "longvarchar";
	
	/** Type code for variable-length binary values. */
	private	static	final	byte	DOMAIN_BINARY_TYPE = 11;
	private static	final	String	DOMAIN_BINARY_NAME = "binary";
	/**
	 * Default size of the BINARY constant; BINARY(int) applies no such limit.
	 */
	private	static	final	int		DOMAIN_BINARY_SIZE = 32000;
	
	/** Type code for long binary values. */
	private	static	final	byte	DOMAIN_LONGBINARY_TYPE = 12;
	private static	final	String	DOMAIN_LONGBINARY_NAME = "longbinary";
		
	/** Type code for TIMESTAMP. */
	private	static	final	byte	DOMAIN_TIMESTAMP_TYPE = 13;
	private static	final	String	DOMAIN_TIMESTAMP_NAME = "timestamp";
	
	/** Type code for TIME. */
	private	static	final	byte	DOMAIN_TIME_TYPE = 14;
	private static	final	String	DOMAIN_TIME_NAME = "time";

	/** Type code for spatial values. */
	private	static	final	byte	DOMAIN_ST_GEOMETRY_TYPE = 16;
	private static	final	String	DOMAIN_ST_GEOMETRY_NAME = "st_geometry";
	
	/** Type code for unsigned tinys. */
	private	static	final	byte	DOMAIN_TINY_TYPE = 19;
	private static	final	String	DOMAIN_TINY_NAME = "tiny";
	
	/** Type code for signed bigints. */
	private	static	final	byte	DOMAIN_LONG_TYPE = 20;
	private static	final	String	DOMAIN_LONG_NAME = "long";
	
	/** Type code for unsigned ints. */
	private	static	final	byte	DOMAIN_UINT_TYPE = 21;
	private static	final	String	DOMAIN_UINT_NAME = "unsignedint";
	
	/** Type code for unsigned shorts. */
	private	static	final	byte	DOMAIN_USHORT_TYPE = 22;
	private static	final	String	DOMAIN_USHORT_NAME = "unsignedshort";
	
	/** Type code for unsigned bigints. */
	private	static	final	byte	DOMAIN_ULONG_TYPE = 23;
	private static	final	String	DOMAIN_ULONG_NAME = "unsignedlong";
	
	/** Type code for BIT. */
	private	static	final	byte	DOMAIN_BIT_TYPE = 24;
	private static	final	String	DOMAIN_BIT_NAME = "bit";
	
    /** Type code for TIMESTAMP WITH TIME ZONE. */
	private	static	final	byte	DOMAIN_TIMESTAMP_ZONE_TYPE = 26;
	private static	final	String	DOMAIN_TIMESTAMP_ZONE_NAME = "timestamp with time zone";
	
	/** Type code for uuid. */
	private	static	final	byte	DOMAIN_UUID_TYPE = 29;
	private static	final	String	DOMAIN_UUID_NAME = "uuid";
	/**
	 * A UUID value is 128 bits, which is 16 bytes.
	 */
	private	static	final	int		DOMAIN_UUID_SIZE = 16;
	
    ///////////////////////////////////////////////////////////////////////
    //
    //	FACTORY METHODS
    //
    ///////////////////////////////////////////////////////////////////////

    public  static  final   SyncType REAL = new SyncType
        ( DOMAIN_REAL_NAME, DOMAIN_REAL_TYPE, TYPE_FLAG_FLOATING );
    /**
     * REAL and DOUBLE carry only the floating flag, so isInteger and isSigned are false for them.
     */
    public  static  final   SyncType DOUBLE = new SyncType
        ( DOMAIN_DOUBLE_NAME, DOMAIN_DOUBLE_TYPE, TYPE_FLAG_FLOATING );
    /**
     * BIT has neither the integer nor the signed flag; SyncTable counts it separately through
     * isBit when it sizes the key prefix.
     */
    public static final SyncType BIT = new SyncType
        ( DOMAIN_BIT_NAME, DOMAIN_BIT_TYPE, TYPE_FLAG_BIT );
    /**
     * DATE carries the integer flag but not the signed one.
     */
    public static final SyncType DATE = new SyncType
    	( DOMAIN_DATE_NAME, DOMAIN_DATE_TYPE, TYPE_FLAG_INTEGER );
    public static final SyncType BINARY = new SyncType
        ( DOMAIN_BINARY_NAME, DOMAIN_BINARY_TYPE, TYPE_FLAG_BINARY, DOMAIN_BINARY_SIZE );
    public	static	final	SyncType ST_GEOMETRY = new SyncType
   		( DOMAIN_ST_GEOMETRY_NAME, DOMAIN_ST_GEOMETRY_TYPE, TYPE_FLAG_ST_GEOMETRY );   
    /**
     * These integer types lack the signed flag, so SyncRowImpl.getPrefixSize gives them no sign
     * bit, while INT, SHORT and LONG each get one.
     */
    public static final SyncType TINY = new SyncType
        ( DOMAIN_TINY_NAME, DOMAIN_TINY_TYPE, TYPE_FLAG_INTEGER );
    public static final SyncType UINT = new SyncType
        ( DOMAIN_UINT_NAME, DOMAIN_UINT_TYPE, TYPE_FLAG_INTEGER );
    public static final SyncType USHORT = new SyncType
        ( DOMAIN_USHORT_NAME, DOMAIN_USHORT_TYPE, TYPE_FLAG_INTEGER );
    public static final SyncType ULONG = new SyncType
        ( DOMAIN_ULONG_NAME, DOMAIN_ULONG_TYPE, TYPE_FLAG_INTEGER );
	/**
	 * Signed integer types carry both the signed and the integer flags.
	 */
	public	static	final	SyncType INT = new SyncType
		( DOMAIN_INT_NAME, DOMAIN_INT_TYPE, TYPE_FLAG_SIGNED | TYPE_FLAG_INTEGER );
	public	static	final	SyncType SHORT = new SyncType
		( DOMAIN_SHORT_NAME, DOMAIN_SHORT_TYPE, TYPE_FLAG_SIGNED | TYPE_FLAG_INTEGER );
	public	static	final	SyncType LONG = new SyncType
		( DOMAIN_LONG_NAME, DOMAIN_LONG_TYPE, TYPE_FLAG_SIGNED | TYPE_FLAG_INTEGER );


	/**
	 * The blob flag is what SyncTable.addColumn and getBlobCount count; these blob types carry no
	 * size.
	 */
	public	static	final	SyncType	LONGBINARY =
		new	SyncType( DOMAIN_LONGBINARY_NAME, DOMAIN_LONGBINARY_TYPE, TYPE_FLAG_BINARY | TYPE_FLAG_BLOB );
	public	static	final	SyncType	LONGSTRING =
		new	SyncType( DOMAIN_LONGSTRING_NAME, DOMAIN_LONGSTRING_TYPE, TYPE_FLAG_STRING | TYPE_FLAG_BLOB );
	public	static	final	SyncType	STRING =
		new	SyncType( DOMAIN_STRING_NAME, DOMAIN_STRING_TYPE, TYPE_FLAG_STRING, DOMAIN_STRING_SIZE );
	/**
	 * TIMESTAMP, TIMESTAMP_ZONE and TIME share the timestamp flag and differ only in domain code
	 * and name.
	 */
	public	static	final	SyncType	TIMESTAMP =
		new	SyncType( DOMAIN_TIMESTAMP_NAME, DOMAIN_TIMESTAMP_TYPE, TYPE_FLAG_TIMESTAMP );
	public  static  final   SyncType TIMESTAMP_ZONE = new SyncType
        ( DOMAIN_TIMESTAMP_ZONE_NAME, DOMAIN_TIMESTAMP_ZONE_TYPE, TYPE_FLAG_TIMESTAMP );
	public	static	final	SyncType	TIME =
        new	SyncType( DOMAIN_TIME_NAME, DOMAIN_TIME_TYPE, TYPE_FLAG_TIMESTAMP );
	/**
	 * The only fixed type besides BINARY and STRING that carries a size, 16.
	 */
	public  static  final   SyncType UUID = new SyncType
        ( DOMAIN_UUID_NAME, DOMAIN_UUID_TYPE, TYPE_FLAG_UUID, DOMAIN_UUID_SIZE );

    ///////////////////////////////////////////////////////////////////////
    //
    //	STATE
    //
    ///////////////////////////////////////////////////////////////////////

    /** The type's name */
	private	final	String	_name;
	
	/** The type's domain code */
	private	final	byte	_domain;
	
	/** Flags describing ancillary properties of the type. */
	private	final	short	_flags;

	/** 0 if the type carries no size information with it (e.g., TINYINT). 
	Otherwise, this is the declared size of the type (e.g., for DECIMALs and CHARs) */
    private final short _size;

    ///////////////////////////////////////////////////////////////////////
    //
    //	CONSTRUCTOR
    //
    ///////////////////////////////////////////////////////////////////////

	public	SyncType( String name, int domain, int flags )
	{ this( name, domain, flags, 0 ); }

	/**
	 * The arguments are narrowed by casts, so a size of 40000 becomes -25536, which hasSize then
	 * reports as no size.
	 */
	public	SyncType( String name, int domain, int flags, int size )
	{
		_name = name;
		_domain = (byte) domain;
		_flags = (short) flags;
        _size = (short) size;
	}

    ///////////////////////////////////////////////////////////////////////
    //
    //	MORE FACTORY METHODS
    //
    ///////////////////////////////////////////////////////////////////////

    public	static	SyncType BINARY( int maxLength )
    { return new SyncType( DOMAIN_BINARY_NAME, DOMAIN_BINARY_TYPE, TYPE_FLAG_BINARY, maxLength ); }
	
    /**
     * Same domain and flag as the ST_GEOMETRY constant, plus the given size.
     */
    public	static	SyncType ST_GEOMETRY( int maxLength )
	{ return new SyncType( DOMAIN_ST_GEOMETRY_NAME, DOMAIN_ST_GEOMETRY_TYPE, TYPE_FLAG_ST_GEOMETRY, maxLength ); }


    ///////////////////////////////////////////////////////////////////////
    //
    //	BEHAVIOR
    //
    ///////////////////////////////////////////////////////////////////////

	/**
	 * Create a copy of this type. If the parameter is positive, then use
	 * it as the size of the copy.
	 */
	public	final	SyncType	copy( int size )
	{
		// A zero or negative size keeps the current size, so copy(0) gives an equal type; the
		// flags pass through unchanged.
		if ( size <= 0 ) { size = _size; }
		
		return new SyncType( _name, _domain, _flags, size );
	}
	
	/** Get the MobiLink domain for this type */
	public	final	byte	getDomain() { return _domain; }
	
    public	final	String	getName() { return _name; }
	
	/**
	 * 0 if this type carries no declared size (e.g., in scale) with it
	 * (e.g., TINYINT). Otherwise, this is the declared size of the type
	 * (e.g., for DECIMALs and CHARs).
	 */

    public	final	short	getSize() { return _size; }
	
    /**
     * Only a positive size counts, so 0 and any negative value left by the narrowing cast both
     * give false.
     */
    public	final	boolean	hasSize() { return (_size > 0); }

	/**
	 * Each predicate tests a single flag bit, so a type can answer true to several, as LONGSTRING
	 * does for isString and isBlob.
	 */
	public	final	boolean	isBinary() { return (_flags & TYPE_FLAG_BINARY) != 0; }
	public	final	boolean	isBit() { return (_flags & TYPE_FLAG_BIT) != 0; }
	public	final	boolean	isBlob() { return (_flags & TYPE_FLAG_BLOB) != 0; }
	public	final	boolean	isFloatingPoint() { return (_flags & TYPE_FLAG_FLOATING) != 0; }
	public	final	boolean	isInteger() { return (_flags & TYPE_FLAG_INTEGER) != 0; }
	public	final	boolean	isNumeric() { return (_flags & TYPE_FLAG_NUMERIC) != 0; }
	public	final	boolean	isSigned() { return (_flags & TYPE_FLAG_SIGNED) != 0; }
	public	final	boolean	isString() { return (_flags & TYPE_FLAG_STRING) != 0; }
	public	final	boolean	isTimestamp() { return (_flags & TYPE_FLAG_TIMESTAMP) != 0; }
	public	final	boolean	isUUID() { return (_flags & TYPE_FLAG_UUID) != 0; }

	public	static	SyncType	NUMERIC( byte precision, byte scale )
    {
        // Scale goes in the high byte and precision in the low byte, read as unsigned: precision
        // 10 and scale 2 give (2 << 8) + 10 = 522, which is 0x020A.
        int     typeSize = (((scale << 8) + mask( precision )) & 0xFFFF);
        
        return new SyncType( DOMAIN_NUMERIC_NAME, DOMAIN_NUMERIC_TYPE, TYPE_FLAG_NUMERIC, typeSize );
    }

    public	static	SyncType	STRING( int maxLength )
    {
        // Oversized requests are clamped, so STRING(50000) has size 32000; zero or negative values
        // pass through and leave hasSize false.
        if ( maxLength > DOMAIN_STRING_SIZE )
        { maxLength = DOMAIN_STRING_SIZE; }
        
        return new SyncType( DOMAIN_STRING_NAME, DOMAIN_STRING_TYPE, TYPE_FLAG_STRING, maxLength );
    }

    ///////////////////////////////////////////////////////////////////////
    //
    //	DEBUGGING
    //
    ///////////////////////////////////////////////////////////////////////
	
    public final Debug.PrettyPrinter      toPrettyPrinter( Debug.PrettyPrinter pp )
    {
		if ( pp == null ) { pp = new Debug.PrettyPrinter(); }

		pp.print( "type(" );
		pp.print( _name );
        pp.print( ',' );
        // The domain is printed as its number, and the size only when positive.
        pp.print( _domain );
        if ( _size > 0 )
        {
            pp.print( ',' );
            pp.print( _size );
        }
        // Only these flags produce text; the numeric, bit and floating bits add nothing to the
        // output.
        if ( (_flags & TYPE_FLAG_SIGNED) != 0 )   { pp.print( ",signed" ); }
        if ( (_flags & TYPE_FLAG_INTEGER) != 0 )   { pp.print( ",integer" ); }
        if ( (_flags & TYPE_FLAG_STRING) != 0 )   { pp.print( ",string" ); }
        if ( (_flags & TYPE_FLAG_TIMESTAMP) != 0 )   { pp.print( ",timestamp" ); }
        if ( (_flags & TYPE_FLAG_BINARY) != 0 )   { pp.print( ",binary" ); }
        if ( (_flags & TYPE_FLAG_ST_GEOMETRY) != 0 )   { pp.print( ",st_geometry" ); }
        if ( (_flags & TYPE_FLAG_BLOB) != 0 )   { pp.print( ",blob" ); }
        if ( (_flags & TYPE_FLAG_UUID) != 0 )   { pp.print( ",uuid" ); }
        pp.print( ')' );

		return pp;
    }

    /**
     * Builds a fresh printer on each call and returns its text.
     */
    public final String     toString() { return toPrettyPrinter( null ).toString(); }

    ///////////////////////////////////////////////////////////////////////
    //
    //	MISC HELPER FUNCTIONS
    //
    ///////////////////////////////////////////////////////////////////////
    
    /** Unsigned value of a byte */
    private static int mask( byte data ) { return ((int) data) & 0xFF; }

}
