/*
 * Builds, for one Database, a name-keyed catalog of built-in column types and answers questions
 * about a type name. The constructor calls _init, which creates one TypeData per type with a flag
 * byte and a list of system-defined default expressions. _init then puts each TypeData in a sorted
 * TreeMap and copies the sorted names into an array and a Vector. The query methods look the name
 * up exactly (case-sensitive) and return false, an empty defaults array or the name unchanged for
 * null or unknown names. Static helpers convert domain ids to names and split a "global
 * autoincrement(n)" default into its prefix and partition size.
 */
package welredex.ultralite;

import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

public class BuiltinTypes
{
	public static final String TYPE_SMALLINT 		= "smallint";
	public static final String TYPE_INTEGER 		= "integer";
	public static final String TYPE_NUMERIC 		= "numeric";
	public static final String TYPE_FLOAT 			= "float";
	public static final String TYPE_DOUBLE 			= "double";
	public static final String TYPE_DATE 			= "date";
	public static final String TYPE_VARCHAR 		= "varchar";
	public static final String TYPE_LONG_VARCHAR 	= "long varchar";
	public static final String TYPE_BINARY			= "binary";
	public static final String TYPE_LONG_BINARY		= "long binary";
	public static final String TYPE_TIMESTAMP 		= "timestamp";
	public static final String TYPE_TIME	 		= "time";
	public static final String TYPE_GEOMETRY		= "st_geometry";

	public static final String TYPE_TINYINT 			= "tinyint";
	public static final String TYPE_BIGINT 				= "bigint";
	public static final String TYPE_UNSIGNED_INT 		= "unsigned int";
	public static final String TYPE_UNSIGNED_SMALLINT 	= "unsigned smallint";
	public static final String TYPE_UNSIGNED_BIGINT 	= "unsigned bigint";
	public static final String TYPE_BIT 				= "bit";

	public static final String TYPE_TIMESTAMP_TZ 		= "timestamp with time " + "zone";
	public static final String TYPE_UNIQUEIDENTIFIER 	= "uniqueidentifier";

	public static final String ASA_CHAR_TYPE_STR 		= "char";
	public static final String ASA_DECIMAL_TYPE_STR 	= "decimal";
	public static final String ASA_VARBINARY_TYPE_STR 	= "varbinary";

	// built-in defaults
	public static final String DEF_AUTOINCREMENT 			= "autoincrement";
	public static final String DEF_GLOBAL_AUTOINCREMENT 	= "global autoincrement";
	/**
	 * Gives the prefix length (20) used by the regionMatches calls in allowsPartitionSize and
	 * parsePartitionSize.
	 */
	public static final int DEF_GLOBAL_AUTOINCREMENT_LEN 	= DEF_GLOBAL_AUTOINCREMENT.length();
	public static final String DEF_CURRENT_DATE 			= "current date";
	public static final String DEF_CURRENT_TIME 			= "current time";
	public static final String DEF_CURRENT_TIMESTAMP 		= "current timestamp";
	public static final String DEF_CURRENT_UTC_TIMESTAMP 	= "current UTC timestamp";
	public static final String DEF_NEW_UUID 				= "newid()";

	// type properties
	private static final byte NONE 		= 0x00;
	/**
	 * These are bit flags: _init ORs them into TypeData.props and the query methods test them with
	 * AND, so NONE (0) sets no flag. For example, numeric gets WIDTH|SCALE = 0x06.
	 */
	private static final byte QUOTES 	= 0x01;
	private static final byte WIDTH 	= 0x02;
	private static final byte SCALE 	= 0x04;
	/**
	 * Inverted meaning: defaultNullAllowed returns false when this bit is set.
	 */
	private static final byte NOT_NULL 	= 0x08;
	private static final byte LONG 		= 0x10;

	// type defaults
	private static final String[] DEFAULTS_NONE 		= {};
	/**
	 * These arrays are shared by every TypeData that uses them and are returned as-is by
	 * getSystemDefinedDefaults, so they must be treated as read-only.
	 */
	private static final String[] DEFAULTS_NUMBER 		= { DEF_AUTOINCREMENT, DEF_GLOBAL_AUTOINCREMENT };
	private static final String[] DEFAULTS_CHAR 		= { DEF_CURRENT_DATE, DEF_CURRENT_TIME, DEF_CURRENT_TIMESTAMP, DEF_CURRENT_UTC_TIMESTAMP };
	private static final String[] DEFAULTS_BINARY 		= {  };
	private static final String[] DEFAULTS_DATE 		= { DEF_CURRENT_DATE };
	private static final String[] DEFAULTS_TIME 		= { DEF_CURRENT_TIME };
	private static final String[] DEFAULTS_TIMESTAMP 	= { DEF_CURRENT_TIMESTAMP };
	private static final String[] DEFAULTS_TIMESTAMP_TZ = { DEF_CURRENT_UTC_TIMESTAMP };
	private static final String[] DEFAULTS_UNIQUEIDENTIFIER = { DEF_NEW_UUID };

	////////////////////////////////////////////////////////
	// instance fields
	////////////////////////////////////////////////////////

	// type data map
	private TreeMap<String, TypeData> 	_types;
	/**
	 * Holds the names in ascending TreeMap key order, so "bigint" comes before "binary".
	 */
	private String[] 					_typeNames;
	private Vector<String>				_typeNamesVector;
	private Database					_database;

	////////////////////////////////////////////////////////
	// public methods
	////////////////////////////////////////////////////////

	public BuiltinTypes( Database database )
	{
		_database = database;
		// _types must exist before any query method runs, so initialization happens in the
		// constructor.
		_init();
	}
	private void _init()
	{
		// built-in types map, keyed by type name; one domain id buffer is reused for every type
		int [] domain_ids;

		domain_ids 			= new int[5];
		domain_ids[0] 		= 1;
		TypeData smallintType 	= new TypeData( domain_ids, NONE, DEFAULTS_NUMBER );
		domain_ids[0] 		= 2;
		TypeData intType 		= new TypeData( domain_ids, NONE, DEFAULTS_NUMBER );
		domain_ids[0] 		= 3;
		domain_ids[1] 		= 27;
		// WIDTH plus SCALE makes getDisplayTypeName produce "numeric(p,s)".
		TypeData numericType 	= new TypeData( domain_ids, (byte)(WIDTH | SCALE), DEFAULTS_NUMBER );
		domain_ids[0] 		= 4;
		TypeData floatType 		= new TypeData( domain_ids, NONE, DEFAULTS_NUMBER );
		domain_ids[0] 		= 5;
		TypeData doubleType 	= new TypeData( domain_ids, NONE, DEFAULTS_NUMBER );
		domain_ids[0] 		= 6;
		TypeData dateType 		= new TypeData( domain_ids, QUOTES, DEFAULTS_DATE );
		domain_ids[0]		= 7;
		domain_ids[1] 		= 8;
		domain_ids[2] 		= 9;
		// QUOTES|WIDTH without SCALE gives a single size: getDisplayTypeName returns "varchar(30)"
		// for precision 30.
		TypeData charType 		= new TypeData( domain_ids, (byte)(QUOTES|WIDTH), DEFAULTS_CHAR );
		domain_ids[0]		= 10;
		// LONG without WIDTH means hasSize is false and the display name gets no size suffix.
		TypeData longcharType 	= new TypeData( domain_ids, (byte)(LONG|QUOTES), DEFAULTS_CHAR );
		domain_ids[0] 		= 11;
		domain_ids[1] 		= 28;
		TypeData binaryType 	= new TypeData( domain_ids, (byte)(QUOTES | WIDTH), DEFAULTS_BINARY );
		domain_ids[0] 		= 12;
		TypeData longbinaryType = new TypeData( domain_ids, (byte)(LONG | QUOTES), DEFAULTS_BINARY );
		domain_ids[0] 		= 13;
		TypeData timestampType 	= new TypeData( domain_ids, QUOTES, DEFAULTS_TIMESTAMP );
		domain_ids[0] 		= 26;
		TypeData timestampztType 
								= new TypeData( domain_ids, QUOTES, DEFAULTS_TIMESTAMP_TZ );
		domain_ids[0] 		= 14;
		TypeData timeType		= new TypeData( domain_ids, QUOTES, DEFAULTS_TIME );

		domain_ids[0] 			= 19;
		TypeData tinyIntType 	= new TypeData( domain_ids, NONE, DEFAULTS_NUMBER );
		domain_ids[0] 			= 20;
		TypeData bigIntType 	= new TypeData( domain_ids, NONE, DEFAULTS_NUMBER );
		domain_ids[0] 			= 21;
		TypeData unsignedIntType = new TypeData( domain_ids, NONE, DEFAULTS_NUMBER );
		domain_ids[0] 			= 22;
		TypeData unsignedShortIntType = new TypeData( domain_ids, NONE, DEFAULTS_NUMBER );
		domain_ids[0] 			= 23;
		TypeData unsignedLongIntType =	new TypeData( domain_ids, NONE, DEFAULTS_NUMBER );
		domain_ids[0] 			= 24;
		// This is the only entry with NOT_NULL, so bit is the one known type whose default cannot
		// be null.
		TypeData bitType 		= new TypeData( domain_ids, NOT_NULL, DEFAULTS_NONE );
		domain_ids[0] 			= 29;
		TypeData uniqueIdentifierType = new TypeData( domain_ids, QUOTES, DEFAULTS_UNIQUEIDENTIFIER );
		
		domain_ids[0] 			= 16;
		TypeData stGeometryType = new TypeData( domain_ids, NONE, DEFAULTS_NONE );
		

		// Natural String ordering is case-sensitive, and it fixes the order of _typeNames and
		// _typeNamesVector.
		_types = new TreeMap<String, TypeData>();
		_types.put( TYPE_TINYINT, 		tinyIntType );
		_types.put( TYPE_SMALLINT,		smallintType );
		_types.put( TYPE_INTEGER,		intType );
		_types.put( TYPE_BIGINT, 		bigIntType );
		
		_types.put( TYPE_UNSIGNED_SMALLINT, unsignedShortIntType );
		_types.put( TYPE_UNSIGNED_INT,		unsignedIntType );		
		_types.put( TYPE_UNSIGNED_BIGINT, 	unsignedLongIntType );		
		
		_types.put( TYPE_NUMERIC,		numericType );

		_types.put( TYPE_FLOAT,			floatType );
		_types.put( TYPE_DOUBLE,		doubleType );

		_types.put( TYPE_VARCHAR,		charType );
		_types.put( TYPE_LONG_VARCHAR,	longcharType );
		_types.put( TYPE_BINARY,		binaryType );
		_types.put( TYPE_LONG_BINARY,	longbinaryType );

		_types.put( TYPE_DATE,			dateType );
		_types.put( TYPE_TIME,			timeType );
		_types.put( TYPE_TIMESTAMP,		timestampType );
		_types.put( TYPE_TIMESTAMP_TZ,	timestampztType );
		
		_types.put( TYPE_BIT, 			bitType );
		_types.put( TYPE_UNIQUEIDENTIFIER,	uniqueIdentifierType );
		
		_types.put( TYPE_GEOMETRY,		stGeometryType );

		Set<String> keys 	= _types.keySet();
		_typeNames 			= new String[ keys.size() ];
		// The array is presized to the key count, so toArray fills it in place in sorted order.
		keys.toArray( _typeNames );
		
		// Copies the same sorted names into a separate container from _typeNames.
		_typeNamesVector = new Vector<String>( keys );
	}
	
	public Database getDatabase()
	{
		return _database;
	}

	public String[] getTypeNames()
	{
		// Returns the internal array itself, so changes made by a caller are seen by every later
		// caller.
		return _typeNames;
	}
	public Vector<String> getTypeNamesVector()
	{
		return _typeNamesVector;
	}

	public boolean isBuiltinType( String typeName )
	{
		// A TreeMap with natural ordering throws NullPointerException on get(null), hence this
		// guard and the ones in the methods below.
		if( typeName == null ) return false;
		// should it be case insensitive?
		return _types.get( typeName ) != null;
	}
	public boolean needsQuotes( String typeName )
	{
		if( typeName == null ) return false;
		TypeData td = _types.get( typeName );

		return td != null && (td.props & QUOTES) != 0;
	}
	public boolean hasSize( String typeName )
	{
		if( typeName == null ) return false;
		TypeData td = _types.get( typeName );
		return td != null && (td.props & WIDTH) != 0;
	}
	public boolean hasScale( String typeName )
	{
		if( typeName == null ) return false;
		TypeData td = _types.get( typeName );
		return td != null && (td.props & SCALE) != 0;
	}
	public boolean isLong( String typeName )
	{
		if( typeName == null ) return false;
		TypeData td = _types.get( typeName );
		return td != null && (td.props & LONG) != 0;
	}
	public String getDisplayTypeName( String typeName, short precision, short scale )
	{
		if( typeName == null ) return null;
		TypeData td = _types.get( typeName );
		
		// Only WIDTH types get a suffix. For example, numeric with precision 10 and scale 2 gives
		// "numeric(10,2)", and integer or an unknown name is returned unchanged.
		if( td != null && (td.props & WIDTH) != 0 )
		{
			if( (td.props & SCALE) != 0 )
				return typeName + '(' + String.valueOf( precision ) + ',' + String.valueOf( scale ) + ')';
			else
				return typeName + '(' + String.valueOf( precision ) + ')';
		}
		return typeName;
	}
	public boolean defaultNullAllowed( String typeName )
	{
		if( typeName == null ) return false;
		TypeData td = _types.get( typeName );
		// Unknown type names return false; only known types without NOT_NULL allow a null default.
		return td != null && (td.props & NOT_NULL) == 0;
	}
	public String[] getSystemDefinedDefaults( String typeName )
	{
		if( typeName == null ) return DEFAULTS_NONE;
		TypeData td = _types.get( typeName );
		// The returned array is shared, not copied.
		return td != null ? td.defaults : DEFAULTS_NONE;
	}
	public boolean isDefaultSystemDefined( String typeName, String value )
	{
		if( typeName == null ) return false;
		TypeData td = _types.get( typeName );
		if( td != null )
		{
			for( String s : td.defaults )
			{
				// Compares a case-insensitive prefix of value, so "CURRENT TIMESTAMP" matches for
				// timestamp. When the type is known, value must be non-null.
				if( value.regionMatches( true, 0, s, 0, s.length() ) )
					return true;
			}
		}
		return false;
	}

	public boolean allowsPartitionSize( String def )
	{
		if( def == null ) return false;
		// Prefix match, so "Global Autoincrement(1000)" also returns true.
		return def.regionMatches( true, 0, DEF_GLOBAL_AUTOINCREMENT, 0, DEF_GLOBAL_AUTOINCREMENT_LEN );
	}
	public String parsePartitionSize( String def, StringBuffer defBuf )
	{
		// def must be non-null here because there is no null guard. On a null return, defBuf is
		// left untouched.
		if( !def.regionMatches( true, 0, DEF_GLOBAL_AUTOINCREMENT, 0, DEF_GLOBAL_AUTOINCREMENT_LEN ) )
		{
			return null;
		}
		String size;
		int defLen = def.length();

		// now skip the leading and trailing parens
		if( defLen > DEF_GLOBAL_AUTOINCREMENT_LEN )
		{
			// Requires "(" right after the prefix, ")" at the end and at least one character
			// between them. For "global autoincrement()", 22 - 20 = 2, so it returns null.
			if( def.charAt( DEF_GLOBAL_AUTOINCREMENT_LEN ) != '(' || def.charAt( defLen - 1 ) != ')' ||
				defLen - DEF_GLOBAL_AUTOINCREMENT_LEN <= 2 )
			{
				return null;
			}
			// For "global autoincrement(1000)" (length 26), this takes substring(21, 25) = "1000".
			// The text is not trimmed or checked for digits. A def that is exactly the prefix, in
			// any case, yields "".
			size = def.substring( DEF_GLOBAL_AUTOINCREMENT_LEN + 1, defLen - 1 );
		}
		else
			size = "";

		// Appends the lowercase constant, not the caller's spelling. So "GLOBAL AUTOINCREMENT(5)"
		// appends "global autoincrement" and returns "5".
		defBuf.append( DEF_GLOBAL_AUTOINCREMENT );
		return size;
	}
	
	// maps a domain id to its type name (empty string for unknown ids)
	public static String mapDomainIdToType( int domainId )
	{
		// Several ids share one name, matching the values written into domain_ids in _init: 7, 8
		// and 9 give varchar, 3 and 27 give numeric, and 11 and 28 give binary.
		switch( domainId )
		{
			case 19: 	return TYPE_TINYINT;
			case 20:	return TYPE_BIGINT;
			case 21:	return TYPE_UNSIGNED_INT;
			case 22:	return TYPE_UNSIGNED_SMALLINT;
			case 23:	return TYPE_UNSIGNED_BIGINT;

			case 2: 	return TYPE_INTEGER;
			case 1:		return TYPE_SMALLINT;

			case 7:
			case 8:
			case 9:		return TYPE_VARCHAR;
			
			case 10:	return TYPE_LONG_VARCHAR;

			case 3:
			case 27:	return TYPE_NUMERIC;

			case 12:	return TYPE_LONG_BINARY;
			case 11:
			case 28:	return TYPE_BINARY;

			case 6:		return TYPE_DATE;
			case 14:	return TYPE_TIME;
			case 13:	return TYPE_TIMESTAMP;

			case 26:	return TYPE_TIMESTAMP_TZ;

			case 4: 	return TYPE_FLOAT;
			case 5:		return TYPE_DOUBLE;

			case 24:	return TYPE_BIT;

			case 29:	return TYPE_UNIQUEIDENTIFIER;

			case 16:	return TYPE_GEOMETRY;

			default: return "";
		}
	}
	////////////////////////////////////////////////////////
	// implementation
    ////////////////////////////////////////////////////////
	static class TypeData
	{
		int [] domainIds;
		int numDomainIds;
		/**
		 * Holds the OR of the flag constants and is read by the has/is/needs methods through bit
		 * tests.
		 */
		byte props;
		/**
		 * Refers to one of the shared DEFAULTS_ arrays rather than a copy.
		 */
		String [] defaults;

		TypeData( int [] domainIds, byte props, String[] defaults )
		{
			this.domainIds 		= new int[ numDomainIds ];
			System.arraycopy( domainIds, 0, this.domainIds, 0, numDomainIds );

			this.props 			= props;
			this.defaults 		= defaults;
		}
	}
}
