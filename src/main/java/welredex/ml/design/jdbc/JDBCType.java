/*
 * Defines a fixed registry of database column types, where each constant pairs a lowercase type
 * name with a JDBC type code and an ASA name. The codes come from java.sql.Types or the nested
 * ExtendedTypes codes. Each constructor call registers the new constant in shared static maps, so
 * the constant declarations themselves build the tables that the typeOf and typeOfASA lookups
 * read. Their textual order decides which constant wins when a type code is looked up. Instance
 * predicates such as isString or isLong pass the constant's code to a static version, so callers
 * can classify either a constant or a raw code from JDBC metadata.
 */
package welredex.ml.design.jdbc;

import java.sql.Types;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Both constructors are private, so the instances are the public constants below. compareTo orders
 * them by type code alone, so distinct constants that share a code compare as equal.
 */
public class JDBCType implements Comparable {

    // map of SA database types (both type name and JDBC typecode)
    private static final HashMap<String, JDBCType> _ASATypeMap = new HashMap<String, JDBCType>();
    /**
     * Maps every registered lookup name to its constant; the constructor fills it and
     * typeOf(String) reads it. These maps are declared before the constants because static fields
     * initialize in textual order, and a constant built before its map exists would hit a null map
     * in the constructor.
     */
    private static final HashMap<String, JDBCType> _typeMap = new HashMap<String, JDBCType>();

    /**
     * Holds, for each type code, the first declared constant whose name equals its ASA name. A
     * later constant with the same code is not stored, so declaration order decides what
     * typeOfASA(int) returns.
     */
    private static final HashMap<Integer, JDBCType> _ASATypeCodeMap = new HashMap<Integer, JDBCType>();
    /**
     * Holds, for each type code, the first constant declared with that code, whether or not it is
     * an ASA type. For example, Types.BIGINT maps to BIGINT, not to UNSIGNEDBIGINT declared after
     * it.
     */
    private static final HashMap<Integer, JDBCType> _typeCodeMap = new HashMap<Integer, JDBCType>();


    /**
     * Names rejected by isSupportedType; matching is against type names, not codes, and is exact
     * and case-sensitive.
     */
    private static final String[] _ignoreList = {
        "null", "other", "java-object", "distinct", "struct", "array", "ref" };

    /**
     * Its name differs from its ASA name 'timestamp', so it is registered for typeOf but not for
     * typeOfASA; the same holds for every constant below whose two names differ.
     */
    public static final JDBCType BIGDATETIME = new JDBCType( "bigdatetime", ExtendedTypes.BIGDATETIME, "timestamp" );

    public static final JDBCType BIGINT = new JDBCType( "bigint", Types.BIGINT, "bigint" );

    /**
     * Shares Types.BIGINT with BIGINT, which is declared first, so neither code lookup returns
     * this constant; only typeOf by name or typeOfASA by name reach it.
     */
    public static final JDBCType UNSIGNEDBIGINT = new JDBCType( "unsigned bigint", Types.BIGINT, "unsigned bigint" );

    public static final JDBCType BIGTIME = new JDBCType( "bigtime", ExtendedTypes.BIGTIME, "time" );

    public static final JDBCType BINARY = new JDBCType( "binary", Types.BINARY, "binary" );

    /**
     * Reads BINARY's code, which works only because BINARY is declared above; a constant
     * referenced before its declaration is still null during static initialization and this call
     * would throw.
     */
    public static final JDBCType CHARFORBITDATA = new JDBCType( "char () for bit data", JDBCType.BINARY.getJDBCType(), "binary" );

    public static final JDBCType TINYBLOB = new JDBCType( "tinyblob", JDBCType.BINARY.getJDBCType(), "varbinary" );

    public static final JDBCType BIT = new JDBCType( "bit", Types.BIT, "bit" );

    /**
     * Types.BOOLEAN is one of the binary codes in isBinary, so BOOLEAN and BOOL report isBinary
     * true, while BIT is classed by isInteger instead.
     */
    public static final JDBCType BOOLEAN = new JDBCType( "boolean", Types.BOOLEAN, "bit" );

    /**
     * typeOf("BOOL") finds this constant, but typeOf(Types.BOOLEAN) finds BOOLEAN, the first one
     * registered with that code.
     */
    public static final JDBCType BOOL = new JDBCType( "bool", Types.BOOLEAN, "bit" );

    // chars
    public static final JDBCType CHAR = new JDBCType( "char", Types.CHAR, "char" );

    /**
     * The parentheses are part of the lookup key, so typeOf("char()") finds this constant while
     * "char" finds CHAR.
     */
    public static final JDBCType CHAR2 = new JDBCType( "char()", Types.CHAR, "char" );

    // date time
    public static final JDBCType DATE = new JDBCType( "date", Types.DATE, "date" );

    public final static JDBCType DBCLOB = new JDBCType( "dbclob", ExtendedTypes.DBCLOB, "long varchar" );

    // other fixed point numeric
    public static final JDBCType DECIMAL = new JDBCType( "decimal", Types.DECIMAL, "decimal" );

    public static final JDBCType DECIMAL2 = new JDBCType( "decimal()", Types.DECIMAL, "decimal" );

    /**
     * Shares Types.DECIMAL, so isFixedPoint and isNumeric report true for it. It is an ASA type,
     * but typeOfASA(Types.DECIMAL) still returns DECIMAL, the earlier ASA type with that code.
     */
    public static final JDBCType MONEY = new JDBCType( "money", Types.DECIMAL, "money" );

    public static final JDBCType NUMBER = new JDBCType( "number", Types.DECIMAL, "numeric" );

    public static final JDBCType SMALLMONEY = new JDBCType( "smallmoney", Types.DECIMAL, "smallmoney" );

    // floating point
    public static final JDBCType DOUBLE = new JDBCType( "double", Types.DOUBLE, "double" );

    public static final JDBCType BINARY_DOUBLE = new JDBCType( "binary_double", Types.DOUBLE, "double" );

    public static final JDBCType DOUBLEPRECISION = new JDBCType( "double precision", Types.DOUBLE, "double" );

    public static final JDBCType FLOAT = new JDBCType( "float", Types.FLOAT, "float" );

    /**
     * All spatial constants share ExtendedTypes.GEOMETRY, so typeOf with that code yields only
     * this first one. isSpatial and isLong accept that code and isOther rejects it.
     */
    public final static JDBCType GEOMETRY = new JDBCType( "geometry", ExtendedTypes.GEOMETRY, "st_geometry" );
    public final static JDBCType SDO_GEOMETRY = new JDBCType( "sdo_geometry", ExtendedTypes.GEOMETRY, "st_geometry" );

    /**
     * Its name equals its ASA name, so typeOfASA(ExtendedTypes.GEOMETRY) returns this constant.
     * With the same code, typeOf returns GEOMETRY.
     */
    public final static JDBCType ST_GEOMETRY = new JDBCType( "st_geometry", ExtendedTypes.GEOMETRY, "st_geometry" );
    public final static JDBCType GEOGRAPHY = new JDBCType( "geography", ExtendedTypes.GEOMETRY, "st_geometry" );

    public final static JDBCType ST_POINT = new JDBCType( "st_point", ExtendedTypes.GEOMETRY, "st_point" );
    /**
     * The unprefixed names map to the same ASA name as their st_ pair but differ from it, so only
     * the st_ forms are ASA types reachable through typeOfASA(String).
     */
    public final static JDBCType POINT = new JDBCType( "point", ExtendedTypes.GEOMETRY, "st_point" );

    public final static JDBCType ST_CURVE = new JDBCType( "st_curve", ExtendedTypes.GEOMETRY, "st_curve" );
    public final static JDBCType CURVE = new JDBCType( "curve", ExtendedTypes.GEOMETRY, "st_curve" );

    public final static JDBCType ST_LINESTRING = new JDBCType( "st_linestring", ExtendedTypes.GEOMETRY, "st_linestring" );
    public final static JDBCType LINESTRING = new JDBCType( "linestring", ExtendedTypes.GEOMETRY, "st_linestring" );

    public final static JDBCType ST_CIRCULARSTRING = new JDBCType( "st_circularstring", ExtendedTypes.GEOMETRY, "st_circularstring" );
    public final static JDBCType CIRCULARSTRING = new JDBCType( "circularstring", ExtendedTypes.GEOMETRY, "st_circularstring" );

    public final static JDBCType ST_COMPOUNDCURVE = new JDBCType( "st_compoundcurve", ExtendedTypes.GEOMETRY, "st_compoundcurve" );
    public final static JDBCType COMPOUNDCURVE = new JDBCType( "compoundcurve", ExtendedTypes.GEOMETRY, "st_compoundcurve" );

    public final static JDBCType ST_SURFACE = new JDBCType( "st_surface", ExtendedTypes.GEOMETRY, "st_surface" );
    public final static JDBCType SURFACE = new JDBCType( "surface", ExtendedTypes.GEOMETRY, "st_surface" );

    public final static JDBCType ST_CURVEPOLYGON = new JDBCType( "st_curvepolygon", ExtendedTypes.GEOMETRY, "st_curvepolygon" );
    public final static JDBCType CURVEPOLYGON = new JDBCType( "curvepolygon", ExtendedTypes.GEOMETRY, "st_curvepolygon" );

    public final static JDBCType ST_POLYGON = new JDBCType( "st_polygon", ExtendedTypes.GEOMETRY, "st_polygon" );
    public final static JDBCType POLYGON = new JDBCType( "polygon", ExtendedTypes.GEOMETRY, "st_polygon" );

    public final static JDBCType ST_GEOMCOLLECTION = new JDBCType( "st_geomcollection", ExtendedTypes.GEOMETRY, "st_geomcollection" );
    public final static JDBCType GEOMCOLLECTION = new JDBCType( "geomcollection", ExtendedTypes.GEOMETRY, "st_geomcollection" );

    public final static JDBCType ST_MULTIPOINT = new JDBCType( "st_multipoint", ExtendedTypes.GEOMETRY, "st_multipoint" );
    public final static JDBCType MULTIPOINT = new JDBCType( "multipoint", ExtendedTypes.GEOMETRY, "st_multipoint" );

    public final static JDBCType ST_MULTISURFACE = new JDBCType( "st_multisurface", ExtendedTypes.GEOMETRY, "st_multisurface" );
    public final static JDBCType MULTISURFACE = new JDBCType( "multisurface", ExtendedTypes.GEOMETRY, "st_multisurface" );

    public final static JDBCType ST_MULTIPOLYGON = new JDBCType( "st_multipolygon", ExtendedTypes.GEOMETRY, "st_multipolygon" );
    public final static JDBCType MULTIPOLYGON = new JDBCType( "multipolygon", ExtendedTypes.GEOMETRY, "st_multipolygon" );

    public final static JDBCType ST_MULTICURVE = new JDBCType( "st_multicurve", ExtendedTypes.GEOMETRY, "st_multicurve" );
    public final static JDBCType MULTICURVE = new JDBCType( "multicurve", ExtendedTypes.GEOMETRY, "st_multicurve" );

    public final static JDBCType ST_MULTILINESTRING = new JDBCType( "st_multilinestring", ExtendedTypes.GEOMETRY, "st_multilinestring" );
    public final static JDBCType MULTILINESTRING = new JDBCType( "multilinestring", ExtendedTypes.GEOMETRY, "st_multilinestring" );

    // integers
    public static final JDBCType INTEGER = new JDBCType( "integer", Types.INTEGER, "integer" );

    public static final JDBCType INT = new JDBCType( "int", Types.INTEGER, "integer" );

    public static final JDBCType MEDIUMINT = new JDBCType( "mediumint", Types.INTEGER, "integer" );

    public static final JDBCType UNSIGNEDINT = new JDBCType( "unsigned int", Types.INTEGER, "unsigned integer" );
    public static final JDBCType UNSIGNEDINTEGER = new JDBCType( "unsigned integer", Types.INTEGER, "unsigned integer" );

    // long/lob types
    public static final JDBCType LONGBINARY = new JDBCType( "long binary", Types.LONGVARBINARY, "long binary" );

    public static final JDBCType IMAGE = new JDBCType( "image", Types.LONGVARBINARY, "image" );

    public static final JDBCType LONGBLOB = new JDBCType( "longblob", Types.LONGVARBINARY, "image" );

    public static final JDBCType MEDIUMBLOB = new JDBCType( "mediumblob", Types.LONGVARBINARY, "image" );

    public static final JDBCType BFILE = new JDBCType( "bfile", Types.LONGVARBINARY, "long binary" );

    public static final JDBCType BLOB = new JDBCType( "blob", Types.LONGVARBINARY, "long binary" );

    public static final JDBCType LONGRAW = new JDBCType( "long raw", Types.LONGVARBINARY, "long binary" );

    /**
     * typeOf(Types.LONGVARBINARY) and typeOfASA with that code both return LONGBINARY, which is
     * declared first with that code, never this constant.
     */
    public static final JDBCType LONGVARBINARY = new JDBCType( "longvarbinary", Types.LONGVARBINARY, "long binary" );

    public static final JDBCType LONGVARCHARFORBITDATA = new JDBCType( "long varchar for bit data", Types.LONGVARBINARY, "varbinary" );

    /**
     * Uses Types.LONGVARBINARY, so unlike XML it is classed as binary and long, not as a string.
     */
    public static final JDBCType XMLTYPE = new JDBCType( "xmltype", Types.LONGVARBINARY, "xml" );

    public static final JDBCType LONGVARCHAR = new JDBCType( "long varchar", Types.LONGVARCHAR, "long varchar" );

    public static final JDBCType CLOB = new JDBCType( "clob", Types.LONGVARCHAR, "long varchar" );

    public static final JDBCType LONG = new JDBCType( "long", Types.LONGVARCHAR, "long varchar" );

    public static final JDBCType LONGTEXT = new JDBCType( "longtext", Types.LONGVARCHAR, "text" );

    public static final JDBCType MEDIUMTEXT = new JDBCType( "mediumtext", Types.LONGVARCHAR, "text" );

    public static final JDBCType TEXT = new JDBCType( "text", Types.LONGVARCHAR, "text" );

    public static final JDBCType LONGVARBIT = new JDBCType( "long varbit", Types.LONGVARCHAR, "long varbit" );


    public static final JDBCType LONGNVARCHAR = new JDBCType( "long nvarchar", Types.LONGNVARCHAR, "long nvarchar" );

    public static final JDBCType LONGNVARCHAR2 = new JDBCType( "longnvarchar", Types.LONGNVARCHAR, "long nvarchar");

    public static final JDBCType NCHAR = new JDBCType( "nchar", Types.NCHAR, "nchar");

    /**
     * None of the ExtendedTypes.NTEXT constants has a name equal to its ASA name, so
     * typeOfASA(ExtendedTypes.NTEXT) finds nothing and returns the caller's default.
     */
    public final static JDBCType NTEXT = new JDBCType( "ntext", ExtendedTypes.NTEXT, "long nvarchar" );

    public static final JDBCType NCLOB = new JDBCType( "nclob", ExtendedTypes.NTEXT, "long nvarchar");

    public static final JDBCType UNITEXT = new JDBCType( "unitext", ExtendedTypes.NTEXT, "long nvarchar" );


    /**
     * Classification follows the code, so this counts as a long string even though its ASA name is
     * 'varchar'.
     */
    public static final JDBCType LONGVARGRAPHIC = new JDBCType( "long vargraphic", ExtendedTypes.NTEXT, "varchar" );


    
    public static final JDBCType NUMERIC = new JDBCType( "numeric", Types.NUMERIC, "numeric" );


    public static final JDBCType NVARCHAR = new JDBCType( "nvarchar", Types.NVARCHAR, "nvarchar" );

    public static final JDBCType NVARCHAR2 = new JDBCType( "nvarchar2", Types.NVARCHAR, "nvarchar" );

    public final static JDBCType SYSNAME = new JDBCType( "sysname", Types.NVARCHAR, "nvarchar" );
    public final static JDBCType UNICHAR = new JDBCType( "unichar", Types.NVARCHAR, "nvarchar" );
    public final static JDBCType UNIVARCHAR = new JDBCType( "univarchar", Types.NVARCHAR, "nvarchar" );


    public static final JDBCType VARGRAPHIC = new JDBCType( "vargraphic", Types.NVARCHAR, "varchar" );


    public static final JDBCType REAL = new JDBCType( "real", Types.REAL, "real" );

    public static final JDBCType BINARY_FLOAT = new JDBCType( "binary_float", Types.REAL, "real" );
    
    /**
     * Maps to ASA 'varchar', yet isString is false for Types.ROWID, and isOther's fallback classes
     * it as other.
     */
    public static final JDBCType ROWID = new JDBCType( "rowid", Types.ROWID, "varchar" );

    public static final JDBCType UROWID = new JDBCType( "urowid", Types.ROWID, "varchar" );

    // small int (16-bit)
    public static final JDBCType SMALLINT = new JDBCType( "smallint", Types.SMALLINT, "smallint" );

    /**
     * Classed as an integer through Types.SMALLINT whatever its ASA name says; every predicate
     * looks only at the code.
     */
    public static final JDBCType YEAR = new JDBCType( "year", Types.SMALLINT, "integer" );

    public static final JDBCType UNSIGNEDSMALLINT = new JDBCType( "unsigned smallint", Types.SMALLINT, "unsigned smallint" );

    // SQL variant
    public final static JDBCType SQL_VARIANT = new JDBCType( "sql-variant", ExtendedTypes.SQL_VARIANT, "long binary" );

    // time, timestamp, and date
    public static final JDBCType TIME = new JDBCType( "time", Types.TIME, "time" );

    public static final JDBCType TIMESTAMP = new JDBCType( "timestamp", Types.TIMESTAMP, "timestamp" );

    public static final JDBCType DATETIME = new JDBCType( "datetime", Types.TIMESTAMP, "datetime" );

    public static final JDBCType SMALLDATETIME = new JDBCType( "smalldatetime", Types.TIMESTAMP, "smalldatetime" );

    public static final JDBCType DATETIME2 = new JDBCType( "datetime2", Types.TIMESTAMP, "timestamp" );

    public static final JDBCType TIMESTAMP_LTZ = new JDBCType( "timestamp_ltz", Types.TIMESTAMP, "timestamp" );

    /**
     * Its code is not in isPeriod, so it is classed as other rather than as a date or time type.
     */
    public static final JDBCType TIMESTAMP_WITH_TIME_ZONE = new JDBCType( "timestamp with time zone", JDBCType.ExtendedTypes.TIMESTAMP_WITH_TIME_ZONE, "timestamp with time zone");
    public static final JDBCType DATETIMEOFFSET = new JDBCType( "datetimeoffset", JDBCType.ExtendedTypes.TIMESTAMP_WITH_TIME_ZONE, "timestamp with time zone");

    public static final JDBCType TINYINT = new JDBCType( "tinyint", Types.TINYINT, "tinyint" );

    /**
     * Maps to ASA 'tinyint' and is not an ASA type itself, unlike UNSIGNEDTINYINT, whose name
     * equals its ASA name.
     */
    public static final JDBCType TINYINTUNSIGNED = new JDBCType( "tinyint unsigned", Types.TINYINT, "tinyint" );
    public static final JDBCType UNSIGNEDTINYINT = new JDBCType( "unsigned tinyint", Types.TINYINT, "unsigned tinyint" );

    public final static JDBCType UNIQUEIDENTIFIER = new JDBCType( "uniqueidentifier", ExtendedTypes.UNIQUEIDENTIFIER, "uniqueidentifier" );

    // BINARY
    public static final JDBCType VARBINARY = new JDBCType( "varbinary", Types.VARBINARY, "varbinary" );

    public static final JDBCType RAW = new JDBCType( "raw", Types.VARBINARY, "binary" );

    public static final JDBCType VARCHARFORBITDATA = new JDBCType( "varchar () for bit data", JDBCType.VARBINARY.getJDBCType(), "varbinary" );

    // CHARS
    public static final JDBCType VARCHAR = new JDBCType( "varchar", Types.VARCHAR, "varchar" );

    public static final JDBCType TINYTEXT = new JDBCType( "tinytext", Types.VARCHAR, "varchar" );

    public static final JDBCType VARCHAR2 = new JDBCType( "varchar2", Types.VARCHAR, "varchar" );

    public static final JDBCType VARCHAR3 = new JDBCType( "varchar()", Types.VARCHAR, "varchar" );

    public static final JDBCType GRAPHIC = new JDBCType( "graphic", Types.VARCHAR, "varchar" );
    
    public static final JDBCType VARBIT = new JDBCType( "varbit", Types.VARCHAR, "varbit" );
   
    // XML
    public final static JDBCType XML = new JDBCType( "xml", ExtendedTypes.XML, "xml" );

    // types without an ASA mapping
    public static final JDBCType NULL = new JDBCType( "null", Types.NULL, null );


    /**
     * Like NULL above, a constant with a null ASA name never becomes an ASA type, and getASAName
     * returns its plain name, here 'other'.
     */
    public static final JDBCType OTHER = new JDBCType( "other", Types.OTHER, null );


    public static final JDBCType JAVA_OBJECT = new JDBCType( "java-object", Types.JAVA_OBJECT, null );


    public static final JDBCType DISTINCT = new JDBCType( "distinct", Types.DISTINCT, null );


    public static final JDBCType STRUCT = new JDBCType( "struct", Types.STRUCT, null );


    public static final JDBCType ARRAY = new JDBCType( "array", Types.ARRAY, null );


    public static final JDBCType REF = new JDBCType( "ref", Types.REF, null );


    /**
     * 'datalink' is not in the ignore list, so isSupportedType reports this type as supported,
     * while isOther reports it as other.
     */
    public static final JDBCType DATALINK = new JDBCType( "datalink", Types.DATALINK, null);




    // private fields
    private static final Logger logger = PackageLogger.logger;

    private final String _asaName;
    /**
     * True when the constant was entered into the ASA lookup maps, which happens only when one of
     * its lookup names equals its ASA name.
     */
    private final boolean _isASAType;
    private final int _jdbcType;
    /**
     * The first lookup name; on the single-name path it equals _name.
     */
    private final String _jdbcTypeName;
    private final String _name;
    private final boolean _isIdentity;

    // private constructor for creating individual types
    private JDBCType( String name, int jdbcType, String asaName, String ... names ) {

        // With no extra names, as in every constant here, the type's own name becomes its only
        // lookup key, and isIdentity is fixed to false.
        this( name, jdbcType, asaName, false, ( names.length == 0 ? new String[]{ name } : names ) );

    }



    /**
     * Registers the instance as a side effect of construction. A lookup name already present
     * throws IllegalArgumentException, which during static initialization surfaces as
     * ExceptionInInitializerError and stops the class from loading. This constructor must not use
     * the logger: that static field is declared after the constants and is still null while they
     * are built.
     */
    private JDBCType( String name, int jdbcType, String asaName, boolean isIdentity, String ... names ) {

        _name = name;
        _jdbcType = jdbcType;
        _jdbcTypeName = names[0];
        _asaName = asaName;
        _isIdentity = isIdentity;
        boolean isAsaType = false;

        // first set searchable fields
        for( String typeName : names ) {
            if( !_typeMap.containsKey( typeName ) ) {

                _typeMap.put( typeName, this );

                // if this type is in the asaName array, then we know that this JDBC mapping
                // applies to the ASA types as well
                if( ( asaName != null ) && asaName.equals( typeName ) ) {
                    
                    // For example, BIGINT ('bigint' and 'bigint') qualifies, BIGDATETIME
                    // ('bigdatetime' and 'timestamp') does not, and a null asaName never matches.
                    isAsaType = true;

                }

            } else {
                // this indicates that you entered a duplicate string, which gets stored in _typeMap
                throw new IllegalArgumentException( "Duplicate JDBC type name: " + typeName );
            }
        }


        // if JDBC type code doesn't exist, add the mapping
        if( !_typeCodeMap.containsKey( _jdbcType ) ) {
        
           // The first registration for a code wins and later ones are skipped without error, so
           // declaration order sets the answer of typeOf(int).
           _typeCodeMap.put( _jdbcType, this );
            
        }


        // if there is a mapping to the ASA type, add that
        if( isAsaType ) {

            if( !_ASATypeMap.containsKey( name ) ) {
                
                _ASATypeMap.put(name, this );

                // if JDBC type code doesn't exist, add the mapping
                if( !_ASATypeCodeMap.containsKey( _jdbcType ) ) {

                   // Again the first registration per code wins, but only among ASA types.
                   _ASATypeCodeMap.put( _jdbcType, this );

                }

            } else {

                // this indicates that you entered a duplicate string, which gets stored in _ASATypeMap
                throw new IllegalArgumentException( "Duplicate JDBC type name: " + name );

            }

        }
        
        // finally, set the isASAType field
        this._isASAType = isAsaType;
    }



    // public methods


    // implement Comparable -- orders by JDBC typecode
    public int compareTo( Object o ) {

        // Plain subtraction is enough because the codes used here stay within a few thousand of
        // zero, so the difference cannot overflow. For example, BIGINT (-5) against INTEGER (4)
        // gives -9. Any argument that is not a JDBCType throws ClassCastException.
        return _jdbcType - ((JDBCType)o)._jdbcType;

    }



    public String getASAName() {

        // Falls back to the plain name when no ASA name was given, so NULL yields 'null' rather
        // than null.
        return (_asaName != null ? _asaName : _name);

    }



    public int getJDBCType() {

        return _jdbcType;

    }



    public String getJDBCTypeName() {

        return _jdbcTypeName;

    }



    public String getName() {

        return _name;

    }



    public boolean isASAType() {

        return _isASAType;

    }



    public boolean isBinary() {

        return JDBCType.isBinary( _jdbcType );

    }


    public static boolean isBinary( int jdbcType ) {

        return( ( jdbcType == Types.BINARY )
                || ( jdbcType == Types.VARBINARY )
                || ( jdbcType == Types.BOOLEAN )
                || ( jdbcType == Types.LONGVARBINARY )
                || ( jdbcType == Types.BLOB ) );

    }



    public boolean isFixedPoint() {

        return JDBCType.isFixedPoint( _jdbcType );

    }



    public static boolean isFixedPoint( int jdbcType ) {

        return( ( jdbcType == Types.DECIMAL )
                || ( jdbcType == Types.NUMERIC ) );

    }



    public boolean isFloatingPoint() {

        return JDBCType.isFloatingPoint( _jdbcType );

    }



    public static boolean isFloatingPoint( int jdbcType ) {

        return( ( jdbcType == Types.REAL )
                || ( jdbcType == Types.FLOAT )
                || ( jdbcType == Types.DOUBLE ) );

    }
    

    public boolean isIdentity() {

        return _isIdentity;

    }



    // a type is supported unless its name is in the ignore list
    public static boolean isSupportedType( JDBCType type ) {

        // Checks only the name, so a null type throws NullPointerException; for example, ARRAY
        // ('array') is unsupported and VARCHAR is supported.
        return isSupportedType( type._name );

    }



    public static boolean isSupportedType( String name ) {

        // check against known ignored types.
        for( int i = 0; i < _ignoreList.length; i++ ) {

            // A null name matches no entry and is reported as supported.
            if( _ignoreList[i].equals( name ) ) {

                return false;

            }

        }

        // otherwise, it's supported
        return true;
        
    }



    public boolean isInteger() {

        return JDBCType.isInteger( _jdbcType );

    }



    public static boolean isInteger( int jdbcType ) {

        // BIT is counted here, so BIT also passes isNumeric and isSupportedForSubset.
        return( ( jdbcType == Types.BIT )
                || ( jdbcType == Types.TINYINT )
                || ( jdbcType == Types.SMALLINT )
                || ( jdbcType == Types.INTEGER )
                || ( jdbcType == Types.BIGINT ) );

    }



    public boolean isLong() {

        return JDBCType.isLong( _jdbcType );

    }



    public static boolean isLong( int jdbcType ) {

        // Counts the large character, binary and XML codes plus the spatial code as long.
        // isSupportedForSubset relies on this to exclude types such as LONGVARCHAR even though
        // they are strings.
        return( ( jdbcType == Types.LONGVARBINARY )
                || ( jdbcType == Types.BLOB )
                || ( jdbcType == Types.LONGNVARCHAR )
                || ( jdbcType == Types.NCLOB )
                || ( jdbcType == Types.LONGVARCHAR )
                || ( jdbcType == ExtendedTypes.NTEXT )
                || ( jdbcType == Types.CLOB )
                || ( jdbcType == ExtendedTypes.DBCLOB )
                || ( jdbcType == Types.SQLXML )
                || ( jdbcType == ExtendedTypes.XML )
                || ( isSpatial(jdbcType) ) );

    }



    public boolean isNumeric() {

        return JDBCType.isNumeric( _jdbcType );

    }



    public static boolean isNumeric( int jdbcType ) {

        // The union of the integer, fixed-point and floating-point groups; for example, MONEY
        // (Types.DECIMAL) and BIT both count as numeric.
        return( JDBCType.isInteger( jdbcType ) || JDBCType.isFixedPoint( jdbcType ) || JDBCType.isFloatingPoint( jdbcType ) );

    }



    public boolean isOther() {

        return JDBCType.isOther( _jdbcType );

    }



    public static boolean isOther( int jdbcType ) {

        // The listed codes are joined by a fallback: any code outside the string, numeric, binary,
        // period and spatial groups is other. Types.ROWID and Types.ARRAY are examples, even
        // though neither is listed.
        return( ( jdbcType == Types.NULL )
                || ( jdbcType == Types.OTHER )
                || ( jdbcType == Types.JAVA_OBJECT )
                || ( jdbcType == Types.DISTINCT )
                || ( jdbcType == Types.STRUCT )
                || ( jdbcType == Types.REF )
                || ( jdbcType == Types.DATALINK )
                || ( jdbcType == ExtendedTypes.SQL_VARIANT )
                || ( jdbcType == ExtendedTypes.UNIQUEIDENTIFIER ) 
                || ( !isString(jdbcType) && !isNumeric(jdbcType) && !isBinary(jdbcType) 
                        && !isPeriod(jdbcType) && !isSpatial(jdbcType) ) ); 

    }



    public boolean isPeriod() {

        return JDBCType.isPeriod( _jdbcType );

    }



    public static boolean isPeriod( int jdbcType ) {

        // Only these five codes count as periods.
        return( ( jdbcType == Types.TIME )
                || ( jdbcType == Types.DATE )
                || ( jdbcType == Types.TIMESTAMP )
                || ( jdbcType == ExtendedTypes.BIGTIME )
                || ( jdbcType == ExtendedTypes.BIGDATETIME ) );

    }



    public boolean isString() {

        return JDBCType.isString( _jdbcType );

    }



    /**
     * Includes the national-character, CLOB and XML codes from both java.sql.Types and
     * ExtendedTypes, so XML and NTEXT constants are strings as well as long.
     */
    public static boolean isString( int jdbcType ) {
        // both NVARCHAR (-9) and LONGNVARCHAR (-16) are treated as strings
        return( ( jdbcType == Types.CHAR )
                || ( jdbcType == Types.VARCHAR  )
                || ( jdbcType == Types.LONGVARCHAR )
                || ( jdbcType == ExtendedTypes.NTEXT )
                || ( jdbcType == Types.NCHAR )
                || ( jdbcType == Types.NVARCHAR )
                || ( jdbcType == Types.LONGNVARCHAR )
                || ( jdbcType == Types.NCLOB )
                || ( jdbcType == Types.SQLXML )
                || ( jdbcType == ExtendedTypes.XML )
                || ( jdbcType == Types.CLOB )
                || ( jdbcType == ExtendedTypes.DBCLOB ) );

    }
    
    
    public boolean isSpatial() {
        return isSpatial(_jdbcType);
    }
    
    
    public static boolean isSpatial( int jdbcType ) {
        // Only the single GEOMETRY code is spatial, and every geometry subtype constant shares it.
        return jdbcType == ExtendedTypes.GEOMETRY; 
    }
    

    public boolean isSupportedForSubset() {

        return JDBCType.isSupportedForSubset( _jdbcType );

    }



    public static boolean isSupportedForSubset( int jdbcType ) {

        // The long check is applied last and overrides the rest. VARCHAR and INTEGER qualify, and
        // UNIQUEIDENTIFIER qualifies by its explicit code. LONGVARCHAR and CLOB fail because they
        // are long, and DOUBLE fails because floating point is not accepted.
        return( ( JDBCType.isString( jdbcType )
                    || ( jdbcType == ExtendedTypes.UNIQUEIDENTIFIER )
                    || JDBCType.isInteger( jdbcType )
                    || JDBCType.isFixedPoint( jdbcType ) )
                && !JDBCType.isLong( jdbcType ) );

    }



    public String toString() {

        // Produces text such as "[name=bigint,jdbcType=-5]".
        StringBuffer buffer = new StringBuffer();

        buffer.append( '[' );
        buffer.append( "name=" );
        buffer.append( _name );
        buffer.append( ',' );
        buffer.append( "jdbcType=" );
        buffer.append( _jdbcType );
        buffer.append( ']' );

        return buffer.toString();

    }



    // Returns the type represented by the JDBC type
    public static JDBCType typeOf( int jdbcType ) {

        // Passes a null default, so an unknown code returns null.
        return typeOf( jdbcType, null );

    }



    // Returns the type represented by the JDBC type
    public static JDBCType typeOf( int jdbcType, JDBCType defaultType ) {

        // Returns the first constant declared with that code; for example, typeOf(Types.INTEGER)
        // gives INTEGER, not INT or MEDIUMINT.
        JDBCType result = _typeCodeMap.get( jdbcType );

        if( result == null ) {

            result = defaultType;

            // The level check skips building the message string when FINE logging is off.
            if( logger.isLoggable( Level.FINE ) ) {
            
                logger.fine( "typeOf( " + jdbcType + " ) returns default type" );

            }

        }

        return result;

    }



    // Returns the type represented by the given name (case-insensitive)
    public static JDBCType typeOf( String name ) {

        return typeOf( name, null );

    }



    // Returns the type represented by the given name (case-insensitive)
    public static JDBCType typeOf( String name, JDBCType defaultType ) {

        // All registered names are lowercase, so lowering the input makes the lookup
        // case-insensitive: "VarChar2" finds VARCHAR2. A null name throws NullPointerException
        // instead of returning the default.
        JDBCType result = _typeMap.get( name.toLowerCase() );

        // if we couldn't find the type, then return the default
        if( result == null ) {

            result = defaultType;

            if( logger.isLoggable( Level.FINE ) ) {

                logger.fine( "typeOf( " + name + " ) returns default type" );

            }

        }

        return result;

    }



    // Returns the ASA type represented by the JDBC type
    public static JDBCType typeOfASA( int jdbcType ) {

        return typeOfASA( jdbcType, null );

    }



    // Returns the ASA type represented by the JDBC type
    public static JDBCType typeOfASA( int jdbcType, JDBCType defaultType ) {

        // Only ASA types are in this map, so a code whose constants all differ from their ASA
        // names falls back to the default.
        JDBCType result = _ASATypeCodeMap.get( jdbcType );

        if( result == null ) {

            result = defaultType;

            if( logger.isLoggable( Level.FINE ) ) {

                logger.fine( "typeOf( " + jdbcType + " ) returns default type" );

            }

        }

        return result;

    }



    // Returns the ASA type represented by the given name (case-insensitive)
    public static JDBCType typeOfASA( String name ) {

        return typeOfASA( name, null );

    }



    // Returns the ASA type represented by the given name (case-insensitive)
    public static JDBCType typeOfASA( String name, JDBCType defaultType ) {

        // Only names equal to their own ASA name are present: "money" finds MONEY, but
        // "bigdatetime" returns the default even though typeOf finds it.
        JDBCType result = _ASATypeMap.get( name.toLowerCase() );

        // if we couldn't find the type, then return the default
        if( result == null ) {

            result = defaultType;

            if( logger.isLoggable( Level.FINE ) ) {

                logger.fine( "typeOf( " + name + " ) returns default type" );

            }

        }

        return result;

    }



    /**
     * Extra type codes used by the constants and the classification methods alongside
     * java.sql.Types. A code added here must also be added to the matching is... methods, or
     * isOther's fallback will class it as other.
     */
    public interface ExtendedTypes {

        public static final int TIMESTAMP_WITH_TIME_ZONE = -155;

        public final static int GEOMETRY = -151;

        public final static int SQL_VARIANT = -150;

        public final static int UNIQUEIDENTIFIER = -11;

        public final static int NTEXT = -10;

        public final static int BIGTIME = 10;

        public final static int BIGDATETIME = 11;

        public final static int DBCLOB = -350;

        public final static int XML = -152;

    }

}
