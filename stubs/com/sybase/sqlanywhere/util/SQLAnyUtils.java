// Stand-in for the plug-in utility library's helpers: comparisons, SQL and display text, lists, numbers, times and file paths.
package com.sybase.sqlanywhere.util;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.JFormattedTextField;

public class SQLAnyUtils
{
    protected static final String LINE_SEPARATOR = "\n";

    //
    // comparisons
    //

    /** Null-safe equality; arrays are compared element by element. */
    public static boolean equals( Object a, Object b )
    {
        return Objects.deepEquals( a, b );
    }

    /** Equality where null stands for the given default value. */
    public static boolean equals( Boolean a, Boolean b, boolean defaultValue )
    {
        return ( a != null ? a.booleanValue() : defaultValue ) == ( b != null ? b.booleanValue() : defaultValue );
    }

    /** Null-safe string equality, ignoring case when asked. */
    public static boolean equals( String a, String b, boolean ignoreCase )
    {
        if( a == null || b == null ) {
            return a == b;
        }
        return ignoreCase ? a.equalsIgnoreCase( b ) : a.equals( b );
    }

    /** Equality where null stands for the given default value. */
    public static <T> boolean equals( T a, T b, T defaultValue )
    {
        return equals( a != null ? a : defaultValue, b != null ? b : defaultValue );
    }

    //
    // quoting and lists
    //

    /**
     * Doubles each quote character (when quoteQuotes) and each escape character (unless it is '\0'),
     * and surrounds the result with quote characters when asked; a null string gives null, or two
     * quotes when surrounded.
     */
    public static String quote( String str, char quote, char escape, boolean surroundWithQuotes, boolean quoteQuotes )
    {
        if( !surroundWithQuotes && ( str == null || ( str.indexOf( quote ) < 0 && ( escape == '\0' || str.indexOf( escape ) < 0 ) ) ) ) {
            return str;
        }
        StringBuilder result = new StringBuilder( ( str == null ? 0 : str.length() ) + 8 );
        if( surroundWithQuotes ) {
            result.append( quote );
        }
        for( int i = 0; str != null && i < str.length(); i++ ) {
            char c = str.charAt( i );
            result.append( c );
            if( quoteQuotes && c == quote ) {
                result.append( quote );
            } else if( escape != '\0' && c == escape ) {
                result.append( escape );
            }
        }
        if( surroundWithQuotes ) {
            result.append( quote );
        }
        return result.toString();
    }

    /** Undoes quote: strips the surrounding quotes when both are there and collapses doubled characters. */
    public static String unquote( String str, char quote, char escape, boolean surroundWithQuotes, boolean quoteQuotes )
    {
        if( str == null || str.length() < 2 ) {
            return str;
        }
        int start = 0;
        int end = str.length();
        if( surroundWithQuotes && str.charAt( 0 ) == quote && str.charAt( end - 1 ) == quote ) {
            start = 1;
            end--;
        }
        StringBuilder result = new StringBuilder( end - start );
        for( int i = start; i < end; i++ ) {
            char c = str.charAt( i );
            result.append( c );
            if( i + 1 < end && str.charAt( i + 1 ) == c && ( ( quoteQuotes && c == quote ) || ( escape != '\0' && c == escape ) ) ) {
                i++;
            }
        }
        return result.toString();
    }

    /** The items, each quoted as quote() does, joined by the separator. */
    public static String buildStringList( Collection<?> items, String separator, char quote, char escape,
        boolean surroundWithQuotes, boolean quoteQuotes )
    {
        StringBuilder result = new StringBuilder();
        for( Object item : items ) {
            if( result.length() > 0 ) {
                result.append( separator );
            }
            result.append( quote( item == null ? null : item.toString(), quote, escape, surroundWithQuotes, quoteQuotes ) );
        }
        return result.toString();
    }

    public static String buildStringList( Object[] items, String separator, char quote, char escape,
        boolean surroundWithQuotes, boolean quoteQuotes )
    {
        return buildStringList( Arrays.asList( items ), separator, quote, escape, surroundWithQuotes, quoteQuotes );
    }

    /** The parts of the string that match itemRegex, each unquoted as unquote() does. */
    public static String[] parseStringList( String str, String itemRegex, char quote, char escape,
        boolean surroundWithQuotes, boolean quoteQuotes )
    {
        List<String> items = new ArrayList<String>();
        Matcher matcher = Pattern.compile( itemRegex ).matcher( str );
        while( matcher.find() ) {
            items.add( unquote( matcher.group(), quote, escape, surroundWithQuotes, quoteQuotes ) );
        }
        return items.toArray( new String[ items.size() ] );
    }

    /** The numbers in the string that match numberRegex. */
    public static int[] parseIntegerList( String str, String numberRegex )
    {
        String[] items = parseStringList( str, numberRegex, '\0', '\0', false, false );
        int[] result = new int[ items.length ];
        for( int i = 0; i < items.length; i++ ) {
            result[ i ] = Integer.parseInt( items[ i ].trim() );
        }
        return result;
    }

    /** The statements of a script, each ended by a "go" line; null and empty ones are left out. */
    public static String buildScript( String[] statements )
    {
        return buildScript( Arrays.asList( statements ) );
    }

    public static String buildScript( List<?> statements )
    {
        StringBuilder result = new StringBuilder();
        for( Object item : statements ) {
            String statement = item == null ? null : item.toString();
            if( statement != null && !statement.isEmpty() ) {
                if( result.length() > 0 ) {
                    result.append( LINE_SEPARATOR );
                }
                result.append( statement ).append( LINE_SEPARATOR ).append( "go" ).append( LINE_SEPARATOR );
            }
        }
        return result.toString();
    }

    /** The identifiers in double quotes, separated by commas. */
    public static String buildSQLIdentifierList( Collection<String> identifiers )
    {
        return buildStringList( identifiers, ", ", '"', '\0', true, true );
    }

    public static String buildSQLIdentifierList( String[] identifiers )
    {
        return buildSQLIdentifierList( Arrays.asList( identifiers ) );
    }

    /** The strings as SQL string literals, separated by commas. */
    public static String buildSQLStringList( Collection<String> strings )
    {
        return buildStringList( strings, ", ", '\'', '\\', true, true );
    }

    /** The keywords as they are, separated by commas. */
    public static String buildSQLKeywordList( Collection<?> keywords )
    {
        return buildStringList( keywords, ", ", '\0', '\0', false, false );
    }

    public static String buildSQLIntegerList( int[] values )
    {
        StringBuilder result = new StringBuilder();
        for( int value : values ) {
            if( result.length() > 0 ) {
                result.append( ", " );
            }
            result.append( value );
        }
        return result.toString();
    }

    /** The items as text for the user, separated by commas. */
    public static String buildDisplayStringList( Collection<?> items )
    {
        return buildStringList( items, ", ", '\0', '\0', false, false );
    }

    public static String buildDisplayStringList( Object[] items )
    {
        return buildDisplayStringList( Arrays.asList( items ) );
    }

    /** Strings for a profile entry: each in double quotes, separated by commas. */
    public static String buildProfileStringList( String[] strings )
    {
        return buildProfileStringList( Arrays.asList( strings ) );
    }

    public static String buildProfileStringList( Collection<String> strings )
    {
        return buildStringList( strings, ",", '"', '\0', true, true );
    }

    /** Reads back a profile entry written by buildProfileStringList. */
    public static String[] parseProfileStringList( String str )
    {
        return parseStringList( str, "\"(?:[^\"]|\"\")*\"|[^,]+", '"', '\0', true, true );
    }

    public static ArrayList<String> parseProfileStringListIntoArrayList( String str )
    {
        return new ArrayList<String>( Arrays.asList( parseProfileStringList( str ) ) );
    }

    public static String buildProfileIntegerList( int[] values )
    {
        StringBuilder result = new StringBuilder();
        for( int i = 0; i < values.length; i++ ) {
            result.append( i > 0 ? "," : "" ).append( values[ i ] );
        }
        return result.toString();
    }

    /** Reads back a profile entry written by buildProfileIntegerList. */
    public static int[] parseProfileIntegerList( String str )
    {
        return parseIntegerList( str, "-?[0-9]+" );
    }

    public static <T> Enumeration<T> enumeration( Collection<T> collection )
    {
        return Collections.enumeration( collection );
    }

    public static <T> ArrayList<T> list( Enumeration<T> enumeration )
    {
        return Collections.list( enumeration );
    }

    //
    // display names
    //

    /** "name (owner)", or the name alone when there is no owner. */
    public static String buildNameWithOwner( String name, String owner )
    {
        return owner == null || owner.isEmpty() ? name : name + " (" + owner + ")";
    }

    /** "name (owner.objectName)": e.g. an index or constraint with its table. */
    public static String buildNameWithNameWithOwner( String name, String objectName, String objectOwner )
    {
        return name + " (" + ( objectOwner == null || objectOwner.isEmpty() ? objectName : objectOwner + '.' + objectName ) + ")";
    }

    /** "name (owner) - user". */
    public static String buildNameWithOwnerWithUser( String name, String owner, String user )
    {
        return buildNameWithOwner( name, owner ) + " - " + user;
    }

    /** "name (user)". */
    public static String buildNameWithUser( String name, String user )
    {
        return buildNameWithOwner( name, user );
    }

    //
    // text
    //

    /** Runs of white space (line ends included) become one space, and the ends are trimmed. */
    public static String compressWhitespace( String str )
    {
        return str == null ? null : str.trim().replaceAll( "\\s+", " " );
    }

    public static String trimEnd( String str )
    {
        if( str == null ) {
            return null;
        }
        int end = str.length();
        while( end > 0 && Character.isWhitespace( str.charAt( end - 1 ) ) ) {
            end--;
        }
        return str.substring( 0, end );
    }

    public static String removeCarriageReturns( String str )
    {
        return str == null ? null : str.replace( "\r", "" );
    }

    /** The text with each character of the ranges [begin, end) (given in pairs) replaced by '*'. */
    public static String obfuscateRanges( CharSequence text, Integer[] positions )
    {
        StringBuilder result = new StringBuilder( text );
        for( int i = 0; i + 1 < positions.length; i += 2 ) {
            for( int j = positions[ i ]; j < positions[ i + 1 ] && j < result.length(); j++ ) {
                result.setCharAt( j, '*' );
            }
        }
        return result.toString();
    }

    /** The bytes as hexadecimal digits, two a byte. */
    public static String buildHexString( byte[] bytes )
    {
        StringBuilder result = new StringBuilder( bytes.length * 2 );
        for( byte b : bytes ) {
            result.append( Character.forDigit( ( b >> 4 ) & 0xF, 16 ) ).append( Character.forDigit( b & 0xF, 16 ) );
        }
        return result.toString().toUpperCase( Locale.ROOT );
    }

    /** The bytes of a hexadecimal string (an optional "0x" ahead), first byte first; null for null. */
    public static byte[] getByteArrayFromHexString( String hex )
    {
        if( hex == null ) {
            return null;
        }
        String digits = hex.trim();
        if( digits.startsWith( "0x" ) || digits.startsWith( "0X" ) ) {
            digits = digits.substring( 2 );
        }
        if( digits.length() % 2 != 0 ) {
            digits = "0" + digits;
        }
        byte[] result = new byte[ digits.length() / 2 ];
        for( int i = 0; i < result.length; i++ ) {
            result[ i ] = (byte)Integer.parseInt( digits.substring( i * 2, i * 2 + 2 ), 16 );
        }
        return result;
    }

    /** Whether bit n of the number the bytes hold (last byte lowest) is set. */
    public static boolean isBitSet( byte[] bytes, int n )
    {
        int index = bytes == null ? -1 : bytes.length - 1 - n / 8;
        return index >= 0 && ( bytes[ index ] & ( 1 << ( n % 8 ) ) ) != 0;
    }

    /** Whether the text is a time of day "HH:MM" (the colon may be left out). */
    public static boolean isValid24HourTime( String str )
    {
        return _isValidTime( str, false );
    }

    /** Whether the text is a signed time "+HH:MM" or "-HH:MM" (the sign and colon may be left out). */
    public static boolean isValidSigned24HourTime( String str )
    {
        return _isValidTime( str, true );
    }

    protected static boolean _isValidTime( String str, boolean signed )
    {
        Matcher matcher = Pattern.compile( signed ? "[+-]?\\s*(\\d{1,2}):?(\\d{2})" : "(\\d{1,2}):?(\\d{2})" )
            .matcher( str == null ? "" : str.trim() );
        return matcher.matches() && Integer.parseInt( matcher.group( 1 ) ) < 24 && Integer.parseInt( matcher.group( 2 ) ) < 60;
    }

    //
    // numbers
    //

    public static String toString( Object value )
    {
        return value == null ? "" : value.toString();
    }

    /** The number for the user, with the locale's grouping; "" for null. */
    public static String formatInteger( Integer value )
    {
        return _format( value );
    }

    public static String formatLong( Long value )
    {
        return _format( value );
    }

    public static String formatShort( Short value )
    {
        return _format( value );
    }

    public static String formatBigDecimal( BigDecimal value )
    {
        return _format( value );
    }

    protected static String _format( Number value )
    {
        if( value == null ) {
            return "";
        }
        NumberFormat format = NumberFormat.getInstance();
        if( value instanceof BigDecimal ) {
            format.setMaximumFractionDigits( Math.max( 0, ( (BigDecimal)value ).scale() ) );
        }
        return format.format( value );
    }

    /**
     * The value with at most maxDigitsOfPrecision significant digits: in exponent form when it has
     * more than maxIntegerDigits integer digits or more than maxFractionalLeadingZeros zeros after
     * the point; for the user in the locale's form, else in the form SQL reads.
     */
    public static String formatDouble( double value, boolean forUser, int maxDigitsOfPrecision,
        int maxIntegerDigits, int maxFractionalLeadingZeros )
    {
        if( Double.isNaN( value ) || Double.isInfinite( value ) ) {
            return Double.toString( value );
        }
        if( value == 0 ) {
            return "0";
        }
        BigDecimal rounded = new BigDecimal( value ).round( new MathContext( maxDigitsOfPrecision ) ).stripTrailingZeros();
        int integerDigits = rounded.precision() - rounded.scale();
        DecimalFormatSymbols symbols = forUser ? DecimalFormatSymbols.getInstance() : DecimalFormatSymbols.getInstance( Locale.ROOT );
        if( integerDigits > maxIntegerDigits || -integerDigits >= maxFractionalLeadingZeros ) {
            StringBuilder pattern = new StringBuilder( "0." );
            for( int i = 1; i < maxDigitsOfPrecision; i++ ) {
                pattern.append( '#' );
            }
            return new DecimalFormat( pattern.append( "E0" ).toString(), symbols ).format( rounded );
        }
        return forUser ? _format( rounded ) : rounded.toPlainString();
    }

    /** The value rounded to the given number of decimal places. */
    public static double roundDouble( double value, int decimalPlaces )
    {
        return new BigDecimal( value ).setScale( decimalPlaces, RoundingMode.HALF_UP ).doubleValue();
    }

    //
    // dates and times
    //

    public static String getDisplayDate( java.util.Date date )
    {
        return date == null ? "" : DateFormat.getDateInstance( DateFormat.SHORT ).format( date );
    }

    public static String getDisplayTime( java.util.Date time )
    {
        return time == null ? "" : DateFormat.getTimeInstance( DateFormat.SHORT ).format( time );
    }

    public static String getDisplayTimestamp( java.util.Date timestamp, boolean includeSeconds )
    {
        return timestamp == null ? "" : DateFormat.getDateTimeInstance( DateFormat.SHORT,
            includeSeconds ? DateFormat.MEDIUM : DateFormat.SHORT ).format( timestamp );
    }

    /** A timestamp whose fields hold UTC time, shown in local time. */
    public static String getDisplayUTCTimestamp( java.util.Date timestamp, boolean includeSeconds )
    {
        if( timestamp == null ) {
            return "";
        }
        long local = timestamp.getTime() + TimeZone.getDefault().getOffset( timestamp.getTime() );
        return getDisplayTimestamp( new java.util.Date( local ), includeSeconds );
    }

    //
    // files
    //

    public static boolean isExistingFile( String fileName )
    {
        return fileName != null && !fileName.isEmpty() && new File( fileName ).isFile();
    }

    public static boolean isExistingDirectory( String directoryName )
    {
        // "" is the directory of a relative name: the current one.
        return directoryName != null && new File( directoryName.isEmpty() ? "." : directoryName ).isDirectory();
    }

    /** Creates the directory and any missing parents; true when it exists afterwards. */
    public static boolean createDirectory( String directoryName )
    {
        File directory = new File( directoryName );
        return directory.mkdirs() || directory.isDirectory();
    }

    /** The directory part of a path, or "" when it has none. */
    public static String getDirectoryFromPath( String path )
    {
        String parent = path == null ? null : new File( path ).getParent();
        return parent == null ? "" : parent;
    }

    public static String getFileFromPath( String path )
    {
        return path == null ? null : new File( path ).getName();
    }

    public static String getFileWithoutExtensionFromPath( String path )
    {
        String name = getFileFromPath( path );
        int dot = name == null ? -1 : name.lastIndexOf( '.' );
        return dot > 0 ? name.substring( 0, dot ) : name;
    }

    public static String buildFullPathName( String directoryName, String fileName )
    {
        return directoryName == null || directoryName.isEmpty() ? fileName : new File( directoryName, fileName ).getPath();
    }

    public static String getCanonicalPath( String path )
    {
        try {
            return new File( path ).getCanonicalPath();
        } catch( IOException ex ) {
            return new File( path ).getAbsolutePath();
        }
    }

    public static String getNullDeviceFileName()
    {
        return File.separatorChar == '\\' ? "NUL" : "/dev/null";
    }

    //
    // user interface
    //

    /** Whether the event being dispatched is a focus change of a formatted text field (which then commits or reverts its text). */
    public static boolean isJFormattedTextFieldHandlingFocusEvent()
    {
        AWTEvent event = EventQueue.getCurrentEvent();
        return event instanceof FocusEvent && event.getSource() instanceof JFormattedTextField;
    }

    /** Whether icons on selected, focused cells are drawn in one colour: so in the desktop's high-contrast mode. */
    public static boolean useMonochromeImagesForSelectedAndFocused()
    {
        return Boolean.TRUE.equals( Toolkit.getDefaultToolkit().getDesktopProperty( "win.highContrast.on" ) );
    }
}
