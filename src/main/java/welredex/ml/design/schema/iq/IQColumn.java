package welredex.ml.design.schema.iq;

import welredex.ml.design.common.StringHelper;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DColumnImpl;
import welredex.ml.design.schema.DType;
import welredex.ml.design.schema.Factory;

import java.util.Collection;
import java.util.HashSet;

/**
 * The IQColumn represents a Sybase IQ column.
 *
 */
public class IQColumn extends DColumnImpl
{
  /**
   * Construct an IQColumn. The basic constructor takes the information about
   * the column and stores it into the parent DColumn. A default of "NULL" is
   * treated as no default.
   *
   * @param name          The name of the column.
   * @param ordinal       The ordinal of the new column.
   * @param type          The type of the new column.
   * @param isPrimaryKey  True if the column is in the primary key.
   * @param isNullable    True if the column allows nulls.
   * @param defaultValue  The default value of this column.
   */
  public IQColumn(String name, int ordinal, DType type, boolean isPrimaryKey,
    boolean isNullable, String defaultValue)
  {
    // The superclass stores the default first, so it is read back through getDefault for
    // normalisation.
    super(name, ordinal, type, isPrimaryKey, isNullable, defaultValue);
    // A literal NULL default, in any letter case, is cleared, so "null" and "NULL" both end up
    // with no default.
    if (StringHelper.equalsIgnoreCase(getDefault(), "NULL"))
    {
      setDefault(null);
    }
  }

  /*
   * Creates the collection of functions that exist for SQL Anywhere.
   */
  private static void createFunctionCollection()
  {
    // The initial capacity of 210 is sized for the names added below. Repeated names such as
    // COMPRESS are stored only once by the set.
    _functions = new HashSet<String>(210);
    // The entries are upper case because isKnownDefault upper-cases its input before the lookup.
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

  /*
   * Creates the list of strings that might be valid keywords
   * in the context of a column's DEFAULT clause in SQL Anywhere.
   */
  private static void createKeywordCollection()
  {
    // The initial capacity is sized for the keyword list below. Multi-word keywords must match
    // with exactly one space between the words.
    _keywords = new HashSet<String>(20);
    _keywords.add("AUTOINCREMENT");
    _keywords.add("CURRENT DATABASE");
    _keywords.add("CURRENT REMOTE USER");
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

  /**
   * Test for equality of this object with the given object, by comparing the
   * structure of the columns without regard to the values stored in those
   * columns.
   *
   * @param  that  The object to test for equality
   *
   * @return  True if they are equal.
   */
  public boolean equals(Object that)
  {
    return DColumn.Helper.equalColumns(this, that);
  }

  /**
   * Get the equivalent default value for this column, if any.
   *
   * @return  The ASA equivalent default.
   */
  public String getASAEquivalentDefault()
  {
    return getDefault();
  }

  /**
   * Get the factory for this column, which is the IQ factory singleton.
   *
   * @return  The factory for this column.
   */
  public Factory getFactory()
  {
    return IQFactory.getInstance();
  }

  /**
   * Get a hash code for the contents of this column.
   *
   * @return  The hash value of the column data.
   */
  public int hashCode()
  {
    return DColumn.Helper.computeHash(this);
  }

  /**
   * Tests whether the given default value is a known value. It checks quoted
   * strings, numbers, our keywords and calls to our functions.
   *
   * @param dflt The default value to test.
   *
   * @return True if the given string is a known default value.
   */
  public static boolean isKnownDefault(String dflt)
  {
    // A null default means no default at all, which counts as known.
    if (dflt == null) return true;

    // Upper-casing here lets the case-sensitive set lookups work regardless of how the default was
    // written.
    String defaultValue = dflt.toUpperCase().trim();

    // Pare out any layers of parenthesis containing this.
    while (defaultValue.startsWith("(") && defaultValue.endsWith(")"))
    {
      defaultValue = defaultValue.substring(1, defaultValue.length() - 1);
    }

    // Nothing left, then we are unknown and essentially not default or null.
    if (defaultValue.length() == 0) return false;

    // A string default, then we are known, they are okay within strings.
    if (defaultValue.startsWith("'") && defaultValue.endsWith("'"))
    {
      return true;
    }
    // A numeric string is known to design.
    else if (defaultValue.matches("[0-9\\.]+"))
    {
      return true;
    }
    // Create our keyword collection if needed; haven't before now.
    if (_keywords == null)
    {
      createKeywordCollection();
    }

    // The default string is a keyword, and of course known.
    if (_keywords.contains(defaultValue))
      return true;

    // Need to check for a function maybe.
    if (defaultValue.indexOf("(") > 0)
    {
      String functionName = defaultValue.substring(0,
        defaultValue.indexOf("("));

      // Build our list of functions, only as needed.
      if (_functions == null)
      {
        createFunctionCollection();
      }

      // If it is one of our functions, then we are known.
      if (_functions.contains(functionName))
      {
        return true;
      }
    }

    // It wasn't one of ours, it is still unknown.
    return false;
  }

  /**
   * Both sets stay null until they are first needed by isKnownDefault.
   */
  private static Collection<String> _keywords = null;
  private static Collection<String> _functions = null;
}
