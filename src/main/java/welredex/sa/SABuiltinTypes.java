package welredex.sa;

import com.sybase.sqlanywhere.util.OutputParm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

/**
 * An automaton that corresponds to the SQL Anywhere database server's
 * built-in data types.
 */
public class SABuiltinTypes
{
    //
    // Protected static fields.
    //

    protected final static EnumNameComparator  ENUM_NAME_COMPARATOR = new EnumNameComparator();


    //
    // Protected fields.
    //

    protected SADatabase                _database;
    protected List<SABuiltinType>       _types;


    //
    // Constructor.
    //

    public SABuiltinTypes(
        final SADatabase  database )
    {
        super();

        _database = database;


        _types = new ArrayList<SABuiltinType>();

        // This range relies on declaration order: every type from TINYINT through XML is
        // non-spatial, so a new non-spatial constant must sit inside it to be listed.
        _types.addAll( EnumSet.range( SABuiltinType.TINYINT, SABuiltinType.XML ) );

        // The database must be non-null here; spatial types are listed only when the server
        // reports support for them.
        if ( _database.areSpatialTypesAvailable() )
        {
            // The spatial constants must stay contiguous between ST_GEOMETRY and ST_MULTIPOLYGON,
            // or some would be left out or the wrong ones included.
            _types.addAll( EnumSet.range( SABuiltinType.ST_GEOMETRY, SABuiltinType.ST_MULTIPOLYGON ) );
        }


        // Sorting by constant name gives an alphabetical list, for example BIGINT before BINARY,
        // no matter how the enum is declared.
        Collections.sort( _types, ENUM_NAME_COMPARATOR );
    }


    /**
     * Destroys this automaton, freeing up all references to other objects.
     */
    public void  destroy()
    {
        // After this call getTypes returns null, and the lookups and default methods throw
        // NullPointerException.
        _database = null;
        _types = null;
    }


    /**
     * Returns the database (server) on which this automaton is based.
     *
     * @return  The database, if any, on which this automaton is based.
     */
    public SADatabase  getDatabase()
    {
        return _database;
    }


    /**
     * Returns a {@link List} of {@link SABuiltinType} objects that describe
     * the built-in data types which apply to the database server.
     *
     * @return  The {@link List} of {@link SABuiltinType} objects that describe
     *          the applicable built-in data types.
     */
    public List<SABuiltinType>  getTypes()
    {
        // This is the live internal list, so changes a caller makes to it alter this object's
        // state.
        return _types;
    }


    /**
     * Determines if the given type name corresponds to a built-in data type.
     * This method performs a case-insensitive search of the built-in data
     * types to determine the result.
     *
     * @param   typeName  A <code>String</code> that may or may not correspond to
     *                    a built-in data type.
     *
     * @return  <code>true</code> if the given type name matches a built-in
     *          data type; <code>false</code>, otherwise.
     */
    public boolean  isBuiltinType(
        final String  typeName )
    {
        return getBuiltinType( typeName ) != null;
    }


    /**
     * Gets a {@link SABuiltinType} object which corresponds to the given data
     * type name.  This method returns <code>null</code> if there is no such match.
     *
     * @param   typeName  A <code>String</code> that may index a {@link
     *                    SABuiltinType} object.
     *
     * @return  A {@link SABuiltinType} object which corresponds to the given data
     *          type name, if such a match is found, or <code>null</code> if there
     *          is no such {@link SABuiltinType} object in this automaton.
     */
    public SABuiltinType  getBuiltinType(
        final String  typeName )
    {
        // Only types listed for this database are searched, so with spatial support off a spatial
        // name returns null even though SABuiltinType.decode would find it; after destroy() this
        // throws NullPointerException.
        for( SABuiltinType type : _types )
        {
            // The match is on the display name, so spatial types match "ST_Point" in any case,
            // while other types match their space-separated form such as "long varchar", never
            // "LONG_VARCHAR".
            if ( type.getDisplayName().equalsIgnoreCase( typeName ) )
            {
                return type;
            }
        }

        return null;
    }


    //
    // BEGIN Widths and scales.
    //

    /**
     * Generates a string representation of the given data type specification.
     * <p>
     * This method omits the parenthesized portion of the return value for
     * those data types which don't make use of a width or an SRID.
     *
     * @param   type      The {@code SABuiltinType} for which to generate a
     *                    string representation.
     *
     * @param   width     The nominal width for {@code type}.  For those data
     *                    types which don't support that value, this parameter
     *                    value is ignored.
     *
     * @param   scale     The nominal scale for {@code type}.  For those data
     *                    types which don't support that value, this parameter
     *                    value is ignored.
     *
     * @param   charSemantics
     *                    For those data types which support it, this flag
     *                    should be set to {@code true} if the data type uses
     *                    "optional character length semantics" and {@code false}
     *                    otherwise.
     *                    <p>
     *                    For those data types which don't support it, this
     *                    parameter value is ignored.
     *
     * @param   srid      For a spatial data type for which a Spatial Reference
     *                    Identifier is supported, this parameter value provides
     *                    the identifier to appear in the return value.
     *
     * @return  A string representation for {@code type} with the given nominal
     *          length and scale data.
     */
    public String  getDisplayString(
        final SABuiltinType  type,
        final long           width,
        final short          scale,
        final Boolean        charSemantics,
        final Integer        srid )
    {
        if ( type == null )
        {
            return null;
        }

        return type.getDisplayName()
            + _buildParenthesizedSubstring( type, width, scale, charSemantics, srid, false );
    }


    /**
     * Generates a SQL string for the given data type specification.
     * <p>
     * This method omits the parenthesized portion of the return value for
     * those data types which don't make use of a width or an SRID.
     *
     * @param   type      The {@code SABuiltinType} for which to generate a
     *                    string representation.
     *
     * @param   width     The nominal width for {@code type}.  For those data
     *                    types which don't support that value, this parameter
     *                    value is ignored.
     *
     * @param   scale     The nominal scale for {@code type}.  For those data
     *                    types which don't support that value, this parameter
     *                    value is ignored.
     *
     * @param   charSemantics
     *                    For those data types which support it, this flag
     *                    should be set to {@code true} if the data type uses
     *                    "optional character length semantics" and {@code false}
     *                    otherwise.
     *                    <p>
     *                    For those data types which don't support it, this
     *                    parameter value is ignored.
     *
     * @param   srid      For a spatial data type for which a Spatial Reference
     *                    Identifier is supported, this parameter value provides
     *                    the identifier to appear in the return value.
     *
     * @return  A SQL string for {@code type} with the given nominal length and scale
     *          data.
     */
    public String  getSQLString(
        final SABuiltinType  type,
        final long           width,
        final short          scale,
        final Boolean        charSemantics,
        final Integer        srid )
    {
        if ( type == null )
        {
            return null;
        }

        return type.getSQLName()
            + _buildParenthesizedSubstring( type, width, scale, charSemantics, srid, true );
    }

    /**
     * Builds the "(...)" suffix shared by the display and SQL renderings; sqlForm only changes the
     * case of the character-semantics keyword.
     */
    protected String  _buildParenthesizedSubstring(
        final SABuiltinType  type,
        final long           width,
        final short          scale,
        final Boolean        charSemantics,
        final Integer        srid,
        final boolean        sqlForm )
    {
        // A spatial type with a null SRID gets no SRID text, and since spatial groups lack WIDTH,
        // ST_Point with srid null renders as plain "ST_Point" with no parentheses.
        boolean  doSRID   = isSpatial( type ) && (srid != null);    // null srid for spatial, means unspecified SRID
        boolean  doLength = hasWidth( type );

        // Types with neither a width nor an SRID get an empty suffix, so the name is returned
        // bare, for example "integer" or "INTEGER".
        if ( (! doLength) && (! doSRID) )
        {
            return "";
        }


        StringBuilder  builder = new StringBuilder();

        builder.append( '(' );

        if ( doLength )
        {
            builder.append( String.valueOf( width ) );

            // Only the numeric group sets SCALE, so DECIMAL width 10 scale 2 gives "(10,2)"; for
            // other widthed types the scale argument is ignored.
            if ( hasScale( type ) )
            {
                builder.append( ',' );
                builder.append( String.valueOf( scale ) );
            }

            if ( supportsOptionalCharacterLengthSemantics( type ) )
            {
                // A null charSemantics is treated as false, so no suffix is added; VARCHAR width
                // 200 with true gives "(200 CHAR)" in SQL form and "(200 char)" in display form.
                if ( (charSemantics != null) && charSemantics )
                {
                    builder.append( ' ' );
                    builder.append( (sqlForm) ? "CHAR" : "char" );
                }
            }
        }

        // A type with both a width and an SRID would print them with no separator, for example
        // "(10SRID=4326)"; no group in this enum sets WIDTH for spatial types, so only one of the
        // two parts appears.
        if ( doSRID )
        {
            builder.append( "SRID=" );
            builder.append( String.valueOf(srid) );
        }

        builder.append( ')' );


        return builder.toString();
    }


    /**
     * Return a string representation of the width of the given built-in type,
     * which may be used as the "width" part of a display name.  That is, for
     * a <code>VARCHAR</code> with a width of 200 using character length
     * semantics, this method returns "200 char" (no quotes).
     * <p>
     * For data types which do not have a "width" component to their display
     * names, this method returns <code>null</code>.
     *
     * @param   type      The {@code SABuiltinType} for which to generate
     *                    a display name width string.
     *
     * @param   width     The nominal width for {@code type}.
     *
     * @param   charSemantics
     *                    For those data types which support it, this flag
     *                    should be set to {@code true} if the data type uses
     *                    "optional character length semantics" and {@code false}
     *                    otherwise.
     *                    <p>
     *                    For those data types which don't support it, this
     *                    parameter value is ignored.
     *
     * @return  A string representation of the width, or <code>null</code> if
     *          {@code type} has no width.
     *
     * @see     #supportsOptionalCharacterLengthSemantics(SABuiltinType)
     */
    public String  getDisplayWidth(
        final SABuiltinType  type,
        final long           width,
        final Boolean        charSemantics )
    {
        // A null type also returns null, because hasWidth is false for null.
        if ( ! hasWidth( type ) )
        {
            return null;
        }

        if ( supportsOptionalCharacterLengthSemantics( type ) )
        {
            if ( (charSemantics != null) && charSemantics )
            {
                // Only the char suffix is added here, without parentheses; the width is not
                // checked against the minimum or maximum.
                return String.valueOf( width ) + " char";
            }
        }

        return String.valueOf( width );
    }

    //
    // END Widths and scales.
    //


    //
    // BEGIN Type characteristics.
    //

    /**
     * Return whether this built-in type is a spatial type.
     */
    public boolean  isSpatial(
        final SABuiltinType  type )
    {
        return (type != null)
            && (type._typeGroup == SABuiltinType.TypeGroup.GROUP_SPATIAL);
    }


    /**
     * Return whether corresponding values should be specified in quotes in SQL statements
     * textually.  For instance, the string value <code>abcd</code> would be textually
     * expressed as <code>'abcd'</code> in SQL statement text, whereas a
     * <code>smallint</code> value would not be quoted.
     */
    public boolean  needsQuotes(
        final SABuiltinType  type )
    {
        return (type != null)
            && ((type._typeGroup._properties &  SABuiltinType.QUOTES) != 0);
    }


    /**
     * Return whether this built-in type involves a width value.
     *
     * @return <code>true</code> if this built-in type involves a width
     *         aspect; <code>false</code> otherwise.
     */
    public boolean  hasWidth(
        final SABuiltinType  type )
    {
        return (type != null)
            && ((type._typeGroup._properties &  SABuiltinType.WIDTH) != 0);
    }


    /**
     * Returns the width units for this built-in type.
     * <p>
     * If {@link #hasWidth(SABuiltinType)} returns <code>false</code>, this method
     * returns <code>null</code> instead.
     *
     * @return  The width units, or <code>null</code> if this built-in
     *          type does not involve a concept of "width".
     */
    public SABuiltinType.WidthUnits  getWidthUnits(
        final SABuiltinType  type )
    {
        // The null check repeats the one inside hasWidth and does not change the result.
        if ( (type != null) && hasWidth( type ) )
        {
            return type._typeGroup._widthUnits;
        }

        return null;
    }


    /**
     * Returns the minimum value allowed for a corresponding width value.
     * For example, for a <code>VARCHAR</code> data type, the minimum possible width
     * is 1.
     * <p>
     * If {@link #hasWidth(SABuiltinType)} returns <code>false</code>, this method
     * returns -1.
     *
     * @return  The minimum width, or -1 if this built-in type does not involve
     *          a width, such as the <code>BIT</code> data type.
     */
    public long  getMinimumWidth(
        final SABuiltinType  type )
    {
        if ( (type != null) && hasWidth( type ) )
        {
            return type._typeGroup._minWidth;
        }

        return -1L;
    }


    /**
     * Returns the maximum value allowed for a corresponding width value.
     * For example, for a <code>VARCHAR</code> data type, the maximum possible width
     * is 32767.
     * <p>
     * If {@link #hasWidth(SABuiltinType)} returns <code>false</code>, this method
     * returns -1.
     *
     * @return  The maximum width, or -1 if this built-in type does not involve
     *          a width, such as the <code>LONG VARCHAR</code> data type.
     *
     * @see   #hasWidth(SABuiltinType)
     */
    public long  getMaximumWidth(
        final SABuiltinType  type )
    {
        if ( (type != null) && hasWidth( type ) )
        {
            return type._typeGroup._maxWidth;
        }

        return -1L;
    }


    /**
     * Returns whether this built-in type involves a numeric scale component,
     * as in the <code>DECIMAL(10,2)</code> example data type, where the width
     * is 10 and the scale is 2.
     *
     * @return  <code>true</code> if this built-in type involves a scale aspect;
     *          <code>false</code> if not.
     *
     * @see     #hasWidth(SABuiltinType)
     */
    public boolean  hasScale(
        final SABuiltinType  type )
    {
        return (type != null)
            && ((type._typeGroup._properties &  SABuiltinType.SCALE) != 0);
    }


    /**
     * Returns the minimum value allowed for a corresponding scale value.
     * <p>
     * If {@link #hasScale(SABuiltinType)} returns <code>false</code>, this method
     * returns -1.
     *
     * @return  The minimum scale, or -1 if this built-in type does not involve
     *          a numeric scale at all.
     *
     * @see     #hasScale(SABuiltinType)
     * @see     #getMaximumScale
     */
    public int  getMinimumScale(
        final SABuiltinType  type )
    {
        if ( (type != null) && hasScale( type ) )
        {
            // The short scale widens to int, so the -1 sentinel cannot collide with a real scale,
            // which ranges from 0 to 127.
            return type._typeGroup._minScale;
        }

        return -1;
    }


    /**
     * Returns the maximum value allowed for a corresponding scale value.
     * <p>
     * If {@link #hasScale(SABuiltinType)} returns <code>false</code>, this method
     * returns -1.
     *
     * @return  The maximum scale, or -1 if this built-in type does not involve
     *          a numeric scale at all.
     *
     * @see     #hasScale(SABuiltinType)
     * @see     #getMinimumScale
     */
    public int  getMaximumScale(
        final SABuiltinType  type )
    {
        if ( (type != null) && hasScale( type ) )
        {
            return type._typeGroup._maxScale;
        }

        return -1;
    }


    /**
     * Returns whether values of this built-in data type are stored internally
     * as approximations of the values they represent, as with the floating-point
     * data types.
     */
    public boolean  isApproximate(
        final SABuiltinType  type )
    {
        return (type != null)
            && ((type._typeGroup._properties &  SABuiltinType.APPROXIMATE) != 0);
    }


    /**
     * Returns whether this built-in type allows compression.
     *
     * @return  <code>true</code> if this type allows compression; <code>false</code>
     *          otherwise.
     *
     * @see     SABuiltinType#COMPRESSION
     */
    public boolean  supportsCompression(
        final SABuiltinType  type )
    {
        return (type != null)
            && ((type._typeGroup._properties &  SABuiltinType.COMPRESSION) != 0);
    }


    /**
     * Returns whether this built-in type allows BLOB (binary large object) indexing.
     *
     * @return  <code>true</code> if this type allows BLOB (binary large object) indexing;
     *          <code>false</code> otherwise.
     *
     * @see     SABuiltinType#BLOB_INDEXING
     */
    public boolean  supportsBlobIndexing(
        final SABuiltinType  type )
    {
        return (type != null)
            && ((type._typeGroup._properties &  SABuiltinType.BLOB_INDEXING) != 0);
    }


    /**
     * Returns whether this built-in type allows optional character length
     * semantics.
     *
     * @return {@code true} if this type allows optional character length
     *         semantics with an optional "char" noise suffix specified;
     *         {@code false} otherwise.
     */
    public boolean  supportsOptionalCharacterLengthSemantics(
        final SABuiltinType  type )
    {
        return (type != null)
            && ((type._typeGroup._properties & SABuiltinType.OPT_CHAR_LENGTH) != 0);
    }


    /**
     * Retrieves the system-defined default values for the given built-in type
     * in the context of this automaton's database.
     *
     * @return  The list of system-defined default values, or
     *          {@link SASystemDefinedDefault#SYSDEFS_NONE} if {@code type} is
     *          <code>null</code>.
     */
    public List<SASystemDefinedDefault>  getSystemDefinedDefaults(
        final SABuiltinType  type )
    {
        if ( type == null )
        {
            return SASystemDefinedDefault.SYSDEFS_NONE;
        }

        // Groups that override getDefaults dereference the database, so this fails after destroy()
        // has cleared it.
        return type._typeGroup.getDefaults( _database );
    }


    /**
     * Returns whether the given value begins (case-insensitively) with the name
     * of one of the system-defined default values for the given built-in type.
     *
     * @param   type  The type for which to determine whether {@code value}
     *                is a system-defined default value.
     *
     * @param   value  The value whose validity as a system-defined default for
     *                 {@code type} should be evaluated.
     *
     * @return  <code>true</code> if the value matches one of the system-defined
     *          default values; <code>false</code>, otherwise.
     */
    public boolean  isDefaultSystemDefined(
        final SABuiltinType  type,
        final String         value )
    {
        if ( type == null )
        {
            return false;
        }


        // The defaults come from the group and may depend on the database's capabilities, so the
        // same value can match on one server and not on another.
        for ( SASystemDefinedDefault  defValue : type._typeGroup.getDefaults( _database ) )
        {
            String  name = defValue.getName();

            // Prefix match, so that a default with an argument also matches.
            if ( value.regionMatches( true, 0, name, 0, name.length() ) )
            {
                return true;
            }
        }

        return false;
    }

    //
    // END Type characteristics.
    //


    //
    // BEGIN Partition-specific logic.
    //

    /**
     * Splits a partition size value of the form <code>GLOBAL AUTOINCREMENT</code>
     * or <code>GLOBAL AUTOINCREMENT(n)</code> into its name, stored in
     * {@code nameOut}, and its parenthesized argument, which is returned
     * (empty if there is none).
     */
    public String  parsePartitionSize(
        final String              size,
        final OutputParm<String>  nameOut )
    {
        final String  name = SASystemDefinedDefault.GLOBAL_AUTOINCREMENT.getName();
        final int     nameLength = name.length();
        String        argument;

        int           size_length;


        // The name match ignores case and covers only the prefix, so the returned name is always
        // the canonical form rather than the caller's spelling.
        if ( ! size.regionMatches( true, 0, name, 0, nameLength ) )
        {
            // A null size throws NullPointerException here before any check runs; any other value
            // that does not start with the name is rejected.
            throw new IllegalArgumentException( "Unexpected partition size value: \"" + size + '"' );
        }
        else if ( (size_length = size.length()) > nameLength )
        {
            // Need to parse out the full number in the parentheses.

            if ( (size.charAt( nameLength     ) == '(')
                 && (size.charAt( size_length - 1 ) == ')')
                 && ((size_length - nameLength) > 2) )
            {
                argument = size.substring( nameLength + 1, size_length - 1 );
            }
            else
            {
                throw new IllegalArgumentException( "Unexpected partition size value: \"" + size + '"' );
            }
        }
        else
        {
            // The bare name with nothing after it yields an empty argument rather than null.
            argument = "";
        }


        // nameOut is written only on success, so a caller's value is left untouched whenever an
        // exception is thrown.
        nameOut.value = name;

        return argument;
    }

    //
    // END Partition-specific logic.
    //


    //
    // Nested class definitions.
    //
    protected static class EnumNameComparator
        implements Comparator<Enum>
    {
        @Override
        public int  compare(
            final Enum  enum1,
            final Enum  enum2 )
        {
            // Equal references, including two nulls, compare equal; otherwise null sorts first.
            if ( enum1 == enum2 )
            {
                return 0;
            }
            else if ( enum1 == null )
            {
                return -1;
            }
            else if ( enum2 == null )
            {
                return 1;
            }

            // Names are compared case-sensitively, and since they are upper-case constants with
            // underscores, UNSIGNED_BIGINT sorts before UNSIGNED_INT because '_' sorts after the
            // capital letters.
            return enum1.name().compareTo(enum2.name());
        }
    }
}
