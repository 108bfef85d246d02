/*
 * Represents a table column for the ASA database kind and decides whether a column default
 * expression is one this code recognizes. The constructor normalizes a NULL default, equality and
 * hashing go through DColumn.Helper, and the column's factory is the shared ASAFactory. The static
 * isKnownDefault check uppercases and unwraps the expression, then accepts quoted literals, plain
 * numerals, entries of a keyword set, or calls whose name is in a function set. Both sets are
 * static, shared by every caller, and filled lazily on the first check that reaches them.
 * ASEColumn uses the same check to filter its translated defaults.
 */
package welredex.ml.design.schema.asa;

import welredex.ml.design.common.StringHelper;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DColumnImpl;
import welredex.ml.design.schema.DType;
import welredex.ml.design.schema.Factory;

import java.util.Collection;
import java.util.HashSet;

public class ASAColumn extends DColumnImpl {
    public ASAColumn(String name, int ordinal, DType type, boolean isPrimaryKey, boolean isNullable, String defaultValue) {
        super(name, ordinal, type, isPrimaryKey, isNullable, defaultValue);
        // A default that StringHelper.equalsIgnoreCase matches against NULL is replaced by Java
        // null, so a column declared DEFAULT NULL and a column without a default end up holding
        // the same value.
        if(StringHelper.equalsIgnoreCase(getDefault(), "NULL"))
            setDefault(null);
    }

    /**
     * Fills the static function set with upper-case names. isKnownDefault compares only the text
     * before the first parenthesis against it, so entries hold bare names with no argument list;
     * this is called only while the field is still null.
     */
    private static void createFunctionCollection()
    {
        _functions = new HashSet<String>(210);
        // Unlike the other entries this name has a space, matching a default such as GLOBAL
        // AUTOINCREMENT(1000), whose text before the parenthesis is exactly this string.
        _functions.add("GLOBAL AUTOINCREMENT");
        _functions.add("BIT_AND");
        _functions.add("BIT_OR");
        _functions.add("BIT_XOR");
        _functions.add("BIT_LENGTH");
        _functions.add("BIT_SUBSTR");
        _functions.add("COUNT_SET_BITS");
        _functions.add("GET_BIT");
        _functions.add("SET_BIT");
        _functions.add("SET_BITS");
        _functions.add("CAST");
        _functions.add("CONVERT");
        _functions.add("HEXTOINT");
        _functions.add("INTTOHEX");
        _functions.add("ISDATE");
        _functions.add("ISNUMERIC");
        _functions.add("DATE");
        _functions.add("DATEADD");
        _functions.add("DATEDIFF");
        _functions.add("DATEFORMAT");
        _functions.add("DATENAME");
        _functions.add("DATEPART");
        _functions.add("DATETIME");
        _functions.add("DAY");
        _functions.add("DAYNAME");
        _functions.add("DAYS");
        _functions.add("DOW");
        _functions.add("GETDATE");
        _functions.add("HOUR");
        _functions.add("HOURS");
        _functions.add("MINUTE");
        _functions.add("MINUTES");
        _functions.add("MONTH");
        _functions.add("MONTHNAME");
        _functions.add("MONTHS");
        _functions.add("NOW");
        _functions.add("QUARTER");
        _functions.add("SECOND");
        _functions.add("SECONDS");
        _functions.add("TODAY");
        _functions.add("WEEKS");
        _functions.add("YEAR");
        _functions.add("YEARS");
        _functions.add("YMD");
        _functions.add("ARGN");
        _functions.add("COALESCE");
        _functions.add("COMPRESS");
        _functions.add("CONFLICT");
        _functions.add("DECOMPRESS");
        _functions.add("DECRYPT");
        _functions.add("ENCRYPT");
        _functions.add("ERRORMSG");
        _functions.add("ESTIMATE");
        _functions.add("ESTIMATE_SOURCE");
        _functions.add("EXPERIENCE_ESTIMATE");
        _functions.add("EXPLANATION");
        _functions.add("EXPRTYPE");
        _functions.add("GET_IDENTITY");
        _functions.add("GRAPHICAL_PLAN");
        _functions.add("GREATER");
        _functions.add("IDENTITY");
        _functions.add("IFNULL");
        _functions.add("INDEX_ESTIMATE");
        _functions.add("ISNULL");
        _functions.add("LESSER");
        _functions.add("NEWID");
        _functions.add("NULLIF");
        _functions.add("NUMBER");
        _functions.add("PLAN");
        _functions.add("REWRITE");
        _functions.add("ROW_NUMBER");
        _functions.add("SQLDIALECT");
        _functions.add("SQLFLAGGER");
        _functions.add("TRACEBACK");
        _functions.add("TRANSACTSQL");
        _functions.add("VAREXISTS");
        _functions.add("WATCOMSQL");
        _functions.add("ABS");
        _functions.add("ACOS");
        _functions.add("ASIN");
        _functions.add("ATAN");
        _functions.add("ATAN2");
        _functions.add("CEILING");
        _functions.add("COS");
        _functions.add("COT");
        _functions.add("DEGREES");
        _functions.add("EXP");
        _functions.add("FLOOR");
        _functions.add("LOG");
        _functions.add("LOG10");
        _functions.add("MOD");
        _functions.add("PI");
        _functions.add("POWER");
        _functions.add("RADIANS");
        _functions.add("RAND");
        _functions.add("REMAINDER");
        _functions.add("ROUND");
        _functions.add("SIGN");
        _functions.add("SIN");
        _functions.add("SQRT");
        _functions.add("TAN");
        _functions.add("TRUNCNUM");
        _functions.add("HTML_DECODE");
        _functions.add("HTML_ENCODE");
        _functions.add("HTTP_DECODE");
        _functions.add("HTTP_ENCODE");
        _functions.add("HTTP_HEADER");
        _functions.add("HTTP_VARIABLE");
        _functions.add("NEXT_HTTP_HEADER");
        _functions.add("NEXT_HTTP_VARIABLE");
        _functions.add("NEXT_SOAP_HEADER");
        _functions.add("SOAP_HEADER");
        _functions.add("ASCII");
        _functions.add("BASE64_DECODE");
        _functions.add("BASE64_ENCODE");
        _functions.add("BYTE_LENGTH");
        _functions.add("BYTE_SUBSTR");
        _functions.add("CHAR");
        _functions.add("CHARINDEX");
        _functions.add("CHAR_LENGTH");
        _functions.add("COMPARE");
        _functions.add("COMPRESS");
        _functions.add("CSCONVERT");
        _functions.add("DECOMPRESS");
        _functions.add("DECRYPT");
        _functions.add("DIFFERENCE");
        _functions.add("ENCRYPT");
        _functions.add("HASH");
        _functions.add("INSERTSTR");
        _functions.add("LCASE");
        _functions.add("LEFT");
        _functions.add("LENGTH");
        _functions.add("LOCATE");
        _functions.add("LOWER");
        _functions.add("LTRIM");
        _functions.add("PATINDEX");
        _functions.add("REPEAT");
        _functions.add("REPLACE");
        _functions.add("REPLICATE");
        _functions.add("REVERSE");
        _functions.add("RIGHT");
        _functions.add("RTRIM");
        _functions.add("SIMILAR");
        _functions.add("SORTKEY");
        _functions.add("SOUNDEX");
        _functions.add("SPACE");
        _functions.add("STR");
        _functions.add("STRING");
        _functions.add("STRTOUUID");
        _functions.add("STUFF");
        _functions.add("SUBSTRING");
        _functions.add("TO_CHAR");
        _functions.add("TO_NCHAR");
        _functions.add("TRIM");
        _functions.add("UCASE");
        _functions.add("UNICODE");
        _functions.add("UNISTR");
        _functions.add("UPPER");
        _functions.add("UUIDTOSTR");
        _functions.add("XMLCONCAT");
        _functions.add("XMLELEMENT");
        _functions.add("XMLFOREST");
        _functions.add("XMLGEN");
        _functions.add("CONNECTION_EXTENDED_PROPERTY");
        _functions.add("CONNECTION_PROPERTY");
        _functions.add("DATALENGTH");
        _functions.add("DB_ID");
        _functions.add("DB_NAME");
        _functions.add("DB_EXTENDED_PROPERTY");
        _functions.add("DB_PROPERTY");
        _functions.add("EVENT_CONDITION");
        _functions.add("EVENT_CONDITION_NAME");
        _functions.add("EVENT_PARAMETER");
        _functions.add("NEXT_CONNECTION");
        _functions.add("NEXT_DATABASE");
        _functions.add("PROPERTY");
        _functions.add("PROPERTY_DESCRIPTION");
        _functions.add("PROPERTY_NAME");
        _functions.add("PROPERTY_NUMBER");
        _functions.add("COL_LENGTH");
        _functions.add("COL_NAME");
        _functions.add("INDEX_COL");
        _functions.add("OBJECT_ID");
        _functions.add("OBJECT_NAME");
        _functions.add("SUSER_ID");
        _functions.add("SUSER_NAME");
        _functions.add("TSEQUAL");
        _functions.add("USER_ID");
        _functions.add("USER_NAME");
        _functions.add("TEXTPTR");
    }

    /**
     * Fills the static keyword set with whole default expressions that carry no parentheses.
     * isKnownDefault matches them against the entire uppercased, trimmed text, so multi-word
     * entries such as CURRENT DATE must match its spacing exactly.
     */
    private static void createKeywordCollection()
    {
        _keywords = new HashSet<String>(20);
        _keywords.add("AUTOINCREMENT");
        _keywords.add("CURRENT DATABASE");
        _keywords.add("CURRENT REMOTE USER");
        _keywords.add("CURRENT UTC TIMESTAMP");
        _keywords.add("GLOBAL AUTOINCREMENT");
        _keywords.add("NULL");
        _keywords.add("TIMESTAMP");
        _keywords.add("UTC TIMESTAMP");
        _keywords.add("USER");
        _keywords.add("LAST USER");
        _keywords.add("CURRENT DATE");
        _keywords.add("CURRENT TIME");
        _keywords.add("CURRENT TIMESTAMP");
        _keywords.add("CURRENT_TIMESTAMP");
        _keywords.add("CURRENT UTC TIMESTAMP");
        _keywords.add("CURRENT USER");
        _keywords.add("CURRENT_USER");
        _keywords.add("CURRENT PUBLISHER");
    }

    public boolean equals(Object obj)
    {
        // Equality and hashCode below both delegate to DColumn.Helper, which keeps the Java rule
        // that equal columns produce equal hashes; change them together.
        return DColumn.Helper.equalColumns(this, obj);
    }

    public String getASAEquivalentDefault()
    {
        // Returns the stored default unchanged, so after the constructor a NULL default comes back
        // as null. ASEColumn's version of this method instead rewrites some defaults and returns
        // null for ones isKnownDefault rejects.
        return getDefault();
    }

    public Factory getFactory()
    {
        return ASAFactory.getInstance();
    }

    public int hashCode()
    {
        return DColumn.Helper.computeHash(this);
    }

    /**
     * Examples traced: null gives true; ((' x ')) is uppercased, trimmed and unwrapped to ' X '
     * and accepted as quoted; (12.5) becomes 12.5 and matches the numeral pattern; current date
     * matches a keyword; getdate() yields the name GETDATE before its parenthesis and is accepted;
     * () unwraps to an empty string and is rejected.
     */
    public static boolean isKnownDefault(String dflt)
    {
        // A missing default counts as known, so callers treat no default as acceptable.
        if(dflt == null)
            return true;
        // Strip enclosing parentheses
        for(dflt = dflt.toUpperCase().trim(); dflt.startsWith("(") && dflt.endsWith(")");)
            dflt = dflt.substring(1, dflt.length() - 1);

        // Guards the checks below against text that was empty or held only parentheses, such as
        // ().
        if(dflt.length() == 0)
            return false;
        // Any text opening and closing with a single quote is taken as a string literal without
        // inspecting its contents.
        if(dflt.startsWith("'") && dflt.endsWith("'"))
            return true;
        // Only digits and dots qualify, e.g. 42 or 3.14; a signed value such as -1 fails here and
        // ends up rejected.
        if(dflt.matches("[0-9\\.]+"))
            return true;
        // The keyword set is built on first use, so the cost is paid only when a default gets past
        // the literal checks.
        if(_keywords == null)
            createKeywordCollection();
        if(_keywords.contains(dflt))
            return true;
        // Requires at least one character before the first parenthesis; the text up to it is the
        // function name, e.g. DATEADD(DAY,1,X) gives DATEADD. Arguments are not examined.
        if(dflt.indexOf("(") > 0)
        {
            String functionName = dflt.substring(0, dflt.indexOf("("));
            if(_functions == null)
                createFunctionCollection();
            if(_functions.contains(functionName))
                return true;
        }
        return false;
    }

    /**
     * Both sets start null and are created by the static builders on first need, then kept for the
     * life of the class.
     */
    private static Collection<String> _keywords = null;
    private static Collection<String> _functions = null;

}
