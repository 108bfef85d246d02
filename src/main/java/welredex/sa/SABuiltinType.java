package welredex.sa;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Class which represents an immutable, built-in data type.
 */
public enum SABuiltinType
{
    /**
     * The <code>TINYINT</code> data type.  This is a fixed-point integer data type.
     */
    TINYINT(null, TypeGroup.GROUP_INTEGER),     // must be first in this enum.

    /**
     * The <code>SMALLINT</code> data type.  This is a fixed-point integer data type.
     */
    SMALLINT(null, TypeGroup.GROUP_INTEGER),

    /**
     * The <code>INTEGER</code> data type.  This is a fixed-point, integer data type.
     */
    INTEGER(null, TypeGroup.GROUP_INTEGER),

    /**
     * The <code>BIGINT</code> data type.  This is a fixed-point integer data type.
     */
    BIGINT(null, TypeGroup.GROUP_INTEGER),

    /**
     * The <code>UNSIGNED SMALLINT</code> data type.  This is a fixed-point integer data type.
     */
    UNSIGNED_SMALLINT(null, TypeGroup.GROUP_INTEGER),

    /**
     * The <code>UNSIGNED INT</code> data type.  This is a fixed-point, integer data type.
     */
    UNSIGNED_INT(null, TypeGroup.GROUP_INTEGER),

    /**
     * The <code>UNSIGNED BIGINT</code> data type.  This is a fixed-point integer data type.
     */
    UNSIGNED_BIGINT(null, TypeGroup.GROUP_INTEGER),

    /**
     * The <code>NUMERIC</code> data type.  This is a fixed-point, decimal numeric type
     * with a width and a scale.
     */
    NUMERIC(null, TypeGroup.GROUP_NUMERIC),

    /**
     * The <code>DECIMAL</code> data type.  This is a fixed-point, decimal numeric type
     * with a width and a scale.  The smallest scale specifiable for this data type is
     * 0 (i.e., no digits after the decimal point).
     */
    DECIMAL(null, TypeGroup.GROUP_NUMERIC),

    /**
     * The <code>FLOAT</code> data type.  This is a floating-point data type.
     */
    FLOAT(null, TypeGroup.GROUP_FLOATING),


    /**
     * The <code>REAL</code> data type.  This is a floating-point data type.
     */
    REAL(null, TypeGroup.GROUP_FLOATING),


    /**
     * The <code>DOUBLE</code> data type.  This is a floating-point data type.
     */
    DOUBLE(null, TypeGroup.GROUP_FLOATING),

    /**
     * The <code>CHAR</code> data type.  This is a fixed-length character
     * string data type.
     */
    CHAR(null, TypeGroup.GROUP_CHAR_MAXIMUM_LEN),

    /**
     * The <code>VARCHAR</code> data type.  This is a variable-length character
     * string data type.
     */
    VARCHAR(null, TypeGroup.GROUP_CHAR_MAXIMUM_LEN),

    /**
     * The <code>LONG VARCHAR</code> data type.  This is a variable-length, unbounded
     * character string data type.
     */
    LONG_VARCHAR(null, TypeGroup.GROUP_CHAR_ARBITRARY_LEN),

    /**
     * The <code>NCHAR</code> data type.  This is a fixed-length national
     * character string data type.
     */
    NCHAR(null, TypeGroup.GROUP_NCHAR_MAXIMUM_LEN),

    /**
     * The <code>NVARCHAR</code> data type.  This is a variable-length national
     * character string data type.
     */
    NVARCHAR(null, TypeGroup.GROUP_NCHAR_MAXIMUM_LEN),

    /**
     * The <code>LONG NVARCHAR</code> data type.  This is a variable-length,
     * unbounded national character string data type.
     */
    LONG_NVARCHAR(null, TypeGroup.GROUP_NCHAR_ARBITRARY_LEN),

    /**
     * The <code>BINARY</code> data type.  This is a fixed-length binary data type.
     */
    BINARY(null, TypeGroup.GROUP_BINARY_MAXIMUM_LEN),

    /**
     * The <code>VARBINARY</code> data type.  This is a variable-length binary data type.
     */
    VARBINARY(null, TypeGroup.GROUP_BINARY_MAXIMUM_LEN),

    /**
     * The <code>LONG BINARY</code> data type.  This is a variable-length, unbounded binary data type.
     */
    LONG_BINARY(null, TypeGroup.GROUP_BINARY_ARBITRARY_LEN),

    /**
     * The <code>BIT</code> data type.  This is a single-bit data type that can represent
     * <code>true</code> or <code>false</code>.
     */
    BIT(null, TypeGroup.GROUP_BIT_NO_LENGTH),

    /**
     * The <code>VARBIT</code> data type.  This is a variable-length data type that holds
     * a maximum of 32767 bits.
     */
    VARBIT(null, TypeGroup.GROUP_BIT_MAXIMUM_LEN),

    /**
     * The <code>LONG VARBIT</code> data type.  This is a variable-length bit data type
     * that is unbounded.
     */
    LONG_VARBIT(null, TypeGroup.GROUP_BIT_ARBITRARY_LEN),

    /**
     * The <code>DATE</code> data type, containing date information
     * (year, month and day).
     */
    DATE(null, TypeGroup.GROUP_DATE),

    /**
     * The <code>TIME</code> data type, containing time information.
     */
    TIME(null, TypeGroup.GROUP_TIME),

    /**
     * The <code>TIMESTAMP</code> data type, containing date and time information.
     */
    TIMESTAMP(null, TypeGroup.GROUP_TIMESTAMP),

    /**
     * The <code>TIMESTAMP WITH TIME ZONE</code> data type, containing date and time
     * information together with a time zone offset.
     */
    TIMESTAMP_WITH_TIME_ZONE(null, TypeGroup.GROUP_TIMESTAMP),

    /**
     * The <code>DATETIMEOFFSET</code> data type, containing date and time information
     * together with a time zone offset.
     */
    DATETIMEOFFSET(null, TypeGroup.GROUP_TIMESTAMP),

    /**
     * The <code>UNIQUEIDENTIFIER</code> data type.  This is a unique identifier data type.
     */
    UNIQUEIDENTIFIER(null, TypeGroup.GROUP_UNIQUEIDENTIFIER),

    /**
     * The <code>XML</code> data type.  This is an XML data type.
     */
    XML(null, TypeGroup.GROUP_CHAR_ARBITRARY_LEN),


    //
    // BEGIN Spatial data types.
    //

    /** The <code>ST_GEOMETRY</code> data type.  This is the base spatial data type. */
    ST_GEOMETRY("ST_Geometry", TypeGroup.GROUP_SPATIAL),


    /** The <code>ST_POINT</code> data type.  This is an ST_Geometry spatial data subtype. */
    ST_POINT("ST_Point", TypeGroup.GROUP_SPATIAL),

    /** The <code>ST_CURVE</code> data type.  This is an ST_Geometry spatial data subtype. */
    ST_CURVE("ST_Curve", TypeGroup.GROUP_SPATIAL),

    /** The <code>ST_SURFACE</code> data type.  This is an ST_Geometry spatial data subtype. */
    ST_SURFACE("ST_Surface", TypeGroup.GROUP_SPATIAL),

    /** The <code>ST_GEOMCOLLECTION</code> data type.  This is an ST_Geometry spatial data subtype. */
    ST_GEOMCOLLECTION("ST_GeomCollection", TypeGroup.GROUP_SPATIAL),

    /** The <code>ST_LINESTRING</code> data type.  This is an ST_Geometry spatial data subtype. */
    ST_LINESTRING("ST_LineString", TypeGroup.GROUP_SPATIAL),

    /** The <code>ST_CIRCULARSTRING</code> data type.  This is an ST_Geometry spatial data subtype. */
    ST_CIRCULARSTRING("ST_CircularString", TypeGroup.GROUP_SPATIAL),

    /** The <code>ST_COMPOUNDCURVE</code> data type.  This is an ST_Geometry spatial data subtype. */
    ST_COMPOUNDCURVE("ST_CompoundCurve", TypeGroup.GROUP_SPATIAL),

    /** The <code>ST_CURVEPOLYGON</code> data type.  This is an ST_Geometry spatial data subtype. */
    ST_CURVEPOLYGON("ST_CurvePolygon", TypeGroup.GROUP_SPATIAL),

    /** The <code>ST_POLYHEDRALSURFACE</code> data type.  This is an ST_Geometry spatial data subtype. */
    ST_POLYHEDRALSURFACE("ST_PolyhedralSurface", TypeGroup.GROUP_SPATIAL),

    /** The <code>ST_POLYGON</code> data type.  This is an ST_Geometry spatial data subtype. */
    ST_POLYGON("ST_Polygon", TypeGroup.GROUP_SPATIAL),

    /** The <code>ST_MULTIPOINT</code> data type.  This is an ST_Geometry spatial data subtype. */
    ST_MULTIPOINT("ST_MultiPoint", TypeGroup.GROUP_SPATIAL),

    /** The <code>ST_MULTICURVE</code> data type.  This is an ST_Geometry spatial data subtype. */
    ST_MULTICURVE("ST_MultiCurve", TypeGroup.GROUP_SPATIAL),

    /** The <code>ST_MULTISURFACE</code> data type.  This is an ST_Geometry spatial data subtype. */
    ST_MULTISURFACE("ST_MultiSurface", TypeGroup.GROUP_SPATIAL),

    /** The <code>ST_MULTILINESTRING</code> data type.  This is an ST_Geometry spatial data subtype. */
    ST_MULTILINESTRING("ST_MultiLineString", TypeGroup.GROUP_SPATIAL),

    /** The <code>ST_MULTIPOLYGON</code> data type.  This is an ST_Geometry spatial data subtype. */
    ST_MULTIPOLYGON("ST_MultiPolygon", TypeGroup.GROUP_SPATIAL);

    //
    // END Spatial data types.
    //


    /**
     * The type width units.  Built-in data types that have a width use one of these
     * units to describe how wide values of that type are.
     */
    public enum WidthUnits
    {
        /**
         * Width units corresponding to bits, for data types involving bit length.
         */
        BITS(SAUtils.getLocalizedString("BUILTINS_SIZE_UNITS_BITS")),

        /**
         * Width units corresponding to bytes, for data types involving byte length.
         */
        BYTES(SAUtils.getLocalizedString("BUILTINS_SIZE_UNITS_BYTES")),

        /**
         * Width units corresponding to characters, for data types involving character length.
         */
        CHARS(SAUtils.getLocalizedString("BUILTINS_SIZE_UNITS_CHARS")),

        /**
         * Width units corresponding to digits, for data types involving decimal digit
         * length, such as the <code>NUMERIC</code> and <code>DECIMAL</code> data types.
         */
        DIGITS(SAUtils.getLocalizedString("BUILTINS_SIZE_UNITS_DIGITS"));


        // Localized string for the width units option text.

        protected String _localizedString;


        //
        // Constructor.
        //

        WidthUnits(
            final String  localizedString )
        {
            _localizedString = localizedString;
        }


        /**
         * Gets the localized <code>String</code> value for this object.
         *
         * @return  A localized <code>String</code> value corresponding to this object.
         */
        public String getLocalizedString()
        {
            return _localizedString;
        }
    }


    //
    // Protected static fields.
    //

    // Case-insensitive lookup from SQL name to built-in type.
    protected static final Map<String, SABuiltinType>
    BUILTIN_TYPE_NAME_MAP;


    //
    // Protected static fields describing property presence in a bit-vector fashion.
    //

    protected static final int     NONE             = 0x00;
    /**
     * These are distinct bits combined with '|' in the group definitions; a new flag needs an
     * unused bit such as 0x80, or the predicates testing it will report the wrong properties.
     */
    protected static final int     QUOTES           = 0x01;
    protected static final int     WIDTH            = 0x02;
    protected static final int     SCALE            = 0x04;
    protected static final int     APPROXIMATE      = 0x08;
    protected static final int     COMPRESSION      = 0x10;
    protected static final int     BLOB_INDEXING    = 0x20;

    // Optional character length semantics in width descriptor...
    // Only CHAR and VARCHAR support this.
    protected static final int     OPT_CHAR_LENGTH  = 0x40;


    //
    // Other protected static fields.
    //

    protected static final long    MIN_WIDTH_NUMERIC  =   1;
    /**
     * Width and scale bounds both allow 1 to 127 digits and 0 to 127 places; these values reach
     * callers through getMinimumWidth and getMaximumScale.
     */
    protected static final long    MAX_WIDTH_NUMERIC  = 127;
    protected static final short   MIN_SCALE_NUMERIC  =   0;
    protected static final short   MAX_SCALE_NUMERIC  = 127;

    protected static final long    MIN_WIDTH_CHAR     =   1;

    /**
     * CHAR and VARCHAR widths count bytes, as the group's WidthUnits.BYTES shows, while NCHAR
     * widths count characters, so equal limits do not mean equal capacity.
     */
    protected static final long    MAX_WIDTH_CHAR     = 32767;

    protected static final long    MIN_WIDTH_NCHAR    =   1;

    protected static final long    MAX_WIDTH_NCHAR    = 32767;

    protected static final long    MIN_WIDTH_BINARY   =   1;

    protected static final long    MAX_WIDTH_BINARY   = 32767;

    protected static final long    MIN_WIDTH_BIT      =   1;

    protected static final long    MAX_WIDTH_BIT      = 32767;


    //
    // Protected fields.
    //

    protected String               _displayName;
    protected String               _sqlName;
    protected TypeGroup            _typeGroup;


    //
    // Static initializer.
    //
    static
    {
        // The map is built here rather than in the constructor, because enum constants are created
        // before static fields can be used.
        BUILTIN_TYPE_NAME_MAP = new TreeMap<String, SABuiltinType>(
                                        String.CASE_INSENSITIVE_ORDER );

        // Iteration follows declaration order, and TINYINT is declared first.
        SABuiltinType[] _builtins = values();

        for ( SABuiltinType builtin : _builtins )
        {
            // Keys are SQL names, such as "LONG VARCHAR" and "ST_Point", and the comparator
            // ignores case, so any casing of either form is found; two types with names equal
            // apart from case would let the later one replace the earlier.
            BUILTIN_TYPE_NAME_MAP.put( builtin._sqlName, builtin );
        }
    }


    /**
     * A group holds a property bit set and optional width and scale bounds; groups built without a
     * width leave _widthUnits null and the bounds 0, and they are read only after the WIDTH and
     * SCALE bits are checked.
     */
    protected static enum TypeGroup
    {
        //
        // Integer types.
        //

        GROUP_INTEGER (
            NONE,
            SASystemDefinedDefault.SYSDEFS_NUMBER ),


        //
        // Numeric types.
        //

        GROUP_NUMERIC (
            WIDTH | SCALE,
            SASystemDefinedDefault.SYSDEFS_NUMBER,
            WidthUnits.DIGITS,
            MIN_WIDTH_NUMERIC,
            MAX_WIDTH_NUMERIC,
            MIN_SCALE_NUMERIC,
            MAX_SCALE_NUMERIC ),


        //
        // Floating point types
        //

        GROUP_FLOATING (
            APPROXIMATE,
            SASystemDefinedDefault.SYSDEFS_NUMBER ),


        //
        // Maximum-length character data types.
        //

        // Subclass needed to pick defaults by server capabilities.
        GROUP_CHAR_MAXIMUM_LEN (
            (QUOTES | WIDTH | COMPRESSION | BLOB_INDEXING | OPT_CHAR_LENGTH),
            null,
            WidthUnits.BYTES,
            MIN_WIDTH_CHAR,
            MAX_WIDTH_CHAR )
        {
            // Defaults for character types depend on whether the server supports user special
            // values, so they are chosen for each call and not stored in _defaults.
            @Override
            List<SASystemDefinedDefault>  getDefaults( SADatabase database )
            {
                return _getCharacterDefaults( database );
            }
        },

        //
        // Arbitrary-length character data types.
        //

        // Subclass needed to pick defaults by server capabilities.
        GROUP_CHAR_ARBITRARY_LEN (
            QUOTES | COMPRESSION | BLOB_INDEXING,
            null )
        {
            @Override
            List<SASystemDefinedDefault>  getDefaults( SADatabase database )
            {
                return _getCharacterDefaults( database );
            }
        },


        //
        // Maximum-length national character data types.
        //

        // Subclass needed to pick defaults by server capabilities.
        GROUP_NCHAR_MAXIMUM_LEN (
            (QUOTES | WIDTH | COMPRESSION | BLOB_INDEXING),
            null,
            WidthUnits.CHARS,
            MIN_WIDTH_NCHAR,
            MAX_WIDTH_NCHAR )
        {
            @Override
            List<SASystemDefinedDefault>  getDefaults( SADatabase database )
            {
                return _getCharacterDefaults( database );
            }
        },

        //
        // Arbitrary-length national character data types.
        //

        // Subclass needed to pick defaults by server capabilities.
        GROUP_NCHAR_ARBITRARY_LEN (
            QUOTES | COMPRESSION | BLOB_INDEXING,
            null )
        {
            @Override
            List<SASystemDefinedDefault>  getDefaults( SADatabase database )
            {
                return _getCharacterDefaults( database );
            }
        },


        //
        // Maximum-length binary data types.
        //

        // Subclass needed to pick defaults by server capabilities.
        GROUP_BINARY_MAXIMUM_LEN (
            (QUOTES | WIDTH | COMPRESSION | BLOB_INDEXING),
            null,
            WidthUnits.BYTES,
            MIN_WIDTH_BINARY,
            MAX_WIDTH_BINARY )
        {
            @Override
            List<SASystemDefinedDefault>  getDefaults( SADatabase database )
            {
                return _getBinaryDefaults( database );
            }
        },

        //
        // Arbitrary-length binary data types.
        //

        // Subclass needed to pick defaults by server capabilities.
        GROUP_BINARY_ARBITRARY_LEN (
            QUOTES | COMPRESSION | BLOB_INDEXING,
            null )
        {
            @Override
            List<SASystemDefinedDefault>  getDefaults( SADatabase database )
            {
                return _getBinaryDefaults( database );
            }
        },


        /**
         * BIT has no WIDTH bit, so it is never rendered with a length, unlike VARBIT.
         */
        GROUP_BIT_NO_LENGTH (
            NONE,
            SASystemDefinedDefault.SYSDEFS_NONE ),

        GROUP_BIT_MAXIMUM_LEN (
            QUOTES | WIDTH | BLOB_INDEXING,
            SASystemDefinedDefault.SYSDEFS_NONE,
            WidthUnits.BITS,
            MIN_WIDTH_BIT,
            MAX_WIDTH_BIT ),

        GROUP_BIT_ARBITRARY_LEN (
            QUOTES | BLOB_INDEXING,
            SASystemDefinedDefault.SYSDEFS_NONE ),


        //
        // Date/time types.
        //

        // Subclasses needed to pick defaults by time zone availability.
        GROUP_DATE(
            QUOTES,
            null )
        {
            @Override
            List<SASystemDefinedDefault>  getDefaults( SADatabase database )
            {
                // Without time zone support the older default lists are used, so which defaults
                // are valid depends on the database as well as the type.
                if ( database.areTimezonesAvailable() )
                {
                    return SASystemDefinedDefault.SYSDEFS_DATE;
                }

                return SASystemDefinedDefault.SYSDEFS_DATE_VER_16;
            }
        },

        GROUP_TIME(
            QUOTES,
            null )
        {
            @Override
            List<SASystemDefinedDefault>  getDefaults( SADatabase database )
            {
                if ( database.areTimezonesAvailable() )
                {
                    return SASystemDefinedDefault.SYSDEFS_TIME;
                }

                return SASystemDefinedDefault.SYSDEFS_TIME_VER_16;
            }
        },

        GROUP_TIMESTAMP(
            QUOTES,
            null )
        {
            @Override
            List<SASystemDefinedDefault>  getDefaults( SADatabase database )
            {
                if ( database.areTimezonesAvailable() )
                {
                    return SASystemDefinedDefault.SYSDEFS_TIMESTAMP;
                }

                return SASystemDefinedDefault.SYSDEFS_TIMESTAMP_VER_16;
            }
        },


        //
        // Miscellaneous types (e.g., "UNIQUEIDENTIFIER" type, etc.).
        //

        GROUP_UNIQUEIDENTIFIER (
            QUOTES,
            SASystemDefinedDefault.SYSDEFS_NONE ),

        //
        // Spatial data types
        //
        GROUP_SPATIAL (
            QUOTES,
            SASystemDefinedDefault.SYSDEFS_NONE );


        //
        // Constructor for groups without a width.
        //

        TypeGroup (
            int    properties,
            List<SASystemDefinedDefault>
                   defaults )
        {
            _properties = properties;
            // For groups that override getDefaults, _defaults is null and must not be read
            // directly.
            _defaults = defaults;
        }

        //
        // Constructor for groups with width units, minimum and maximum width.
        //

        TypeGroup (
            int         properties,
            List<SASystemDefinedDefault>
                        defaults,
            WidthUnits  widthUnits,
            long        minLen,
            long        maxLen )
        {
            // Chaining keeps the properties and defaults set in one place; the scale fields stay 0
            // unless the seven-argument constructor is used.
            this( properties, defaults );

            _widthUnits = widthUnits;
            _minWidth = minLen;
            _maxWidth = maxLen;
        }

        //
        // Constructor to be used only if units, minimum length and maximum length
        // and scale all need to be specified.
        //

        TypeGroup (
            int         properties,
            List<SASystemDefinedDefault>
                        defaults,
            WidthUnits  widthUnits,
            long        minLen,
            long        maxLen,
            short       minScale,
            short       maxScale )
        {
            this( properties, defaults, widthUnits, minLen, maxLen );

            _minScale = minScale;
            _maxScale = maxScale;
        }


        /**
         * Retrieves the system-defined default values for this type group.
         * <p>
         * In this class, this base-class method simply returns the defaults given
         * at construction.  Some groups override this method to pick defaults
         * according to the capabilities of the database.
         *
         * @param   database  The database within whose context the defaults
         *                    should be chosen.
         *
         * @return  The list of system-defined default values for this type group.
         */
        List<SASystemDefinedDefault>  getDefaults( SADatabase database )
        {
            // This returns null for groups built with null defaults, but each of those groups
            // overrides this method.
            return _defaults;
        }


        //
        // Shortcuts.
        //

        protected List<SASystemDefinedDefault>  _getCharacterDefaults( SADatabase database )
        {
            // The database must be non-null; this takes the same branch as the binary defaults
            // below, based on the same capability.
            if ( database.areUserSpecialValuesAvailable() )
            {
                return SASystemDefinedDefault.SYSDEFS_CHARACTER;
            }

            return SASystemDefinedDefault.SYSDEFS_CHARACTER_VER_16;
        }

        protected List<SASystemDefinedDefault>  _getBinaryDefaults( SADatabase database )
        {
            if ( database.areUserSpecialValuesAvailable() )
            {
                return SASystemDefinedDefault.SYSDEFS_BINARY;
            }

            return SASystemDefinedDefault.SYSDEFS_BINARY_VER_16;
        }


        //
        // Protected fields.
        //

        protected int                           _properties;
        protected List<SASystemDefinedDefault>  _defaults;
        protected WidthUnits                    _widthUnits;
        protected long                          _minWidth;
        protected long                          _maxWidth;
        protected short                         _minScale;
        protected short                         _maxScale;
    };


    //
    // Public static methods.
    //

    /**
     * Returns a built-in data type that corresponds to the given data type name.
     * This method performs a case-insensitive search to find the appropriate
     * built-in data type for decoding.
     *
     * @param   typeName  A <code>String</code> that contains a data type name that
     *                    may match one of the built-in data types.
     *
     * @return  The matching built-in data type, if found, or <code>null</code> otherwise.
     */
    public static SABuiltinType  decode(
        final String  typeName )
    {
        try
        {
            // A TreeMap using CASE_INSENSITIVE_ORDER throws NullPointerException, not
            // IllegalArgumentException, for a null name, so a null typeName is not caught by this
            // block.
            return BUILTIN_TYPE_NAME_MAP.get( typeName );
        }
        catch ( IllegalArgumentException exception )
        {
            // An IllegalArgumentException from the lookup is mapped to the same null result as a
            // name that is not found.
            return null;
        }
    }


    //
    // Enum instance constructor.
    //

    SABuiltinType (
        final String     sqlName,
        final TypeGroup  typeGroup )
    {
        // An explicit name is used verbatim for both forms, which keeps mixed case such as
        // "ST_Point"; a null or empty name means derive one from the constant.
        if ( (sqlName != null) && (! sqlName.isEmpty()) )
        {
            _sqlName = sqlName;

            _displayName = sqlName;
        }
        else
        {
            // Derive the SQL name from the constant name, e.g. LONG_VARCHAR -> "LONG VARCHAR".
            _sqlName = name().replace( '_', ' ' );

            // Locale.ENGLISH keeps case conversion independent of the default locale, so the
            // display name of LONG_VARCHAR is "long varchar" on every system.
            _displayName = _sqlName.toLowerCase( Locale.ENGLISH );
        }

        // Every constant passes a non-null group, and the property lookups in SABuiltinTypes
        // dereference it without checking.
        _typeGroup = typeGroup;
    }


    //
    // Public instance methods.
    //

    //
    // Get the "display name".
    //
    public String  getDisplayName()
    {
        return _displayName;
    }

    //
    // Get the "SQL name".  For spatial types this equals the display name;
    // otherwise it is the upper-case form of it.
    //
    public String  getSQLName()
    {
        return _sqlName;
    }
}
