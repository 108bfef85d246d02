package welredex.ml.design.schema.ul;

import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DColumnImpl;
import welredex.ml.design.schema.DType;
import welredex.ml.design.schema.Factory;

import java.util.Collection;
import java.util.LinkedList;

/**
 * Implementation of DColumn interface for Ultralite; needed for equality.
 */
public class ULColumn
    extends DColumnImpl
{
    public boolean equals( Object o )
    {
	// equals and hashCode both go through DColumn.Helper so equal columns always hash alike.
	return DColumn.Helper.equalColumns( this, o );
    }

    public int hashCode()
    {
	return DColumn.Helper.computeHash( this );
    }

    // Allow this object to work with factories:
    public Factory getFactory()
    {
	return ULFactory.getInstance();
    }

    /* Method:        getASAEquivalentDefault
     * Purpose:       Return ASA equivalent of UL column DEFAULT clause value.
     * Arguments:     None.
     * Return:        The DEFAULT clause value.
     */
    public String getASAEquivalentDefault()
    {
	return getDefault();
    }

    /* Method:        getULEquivalentDefault
     * Purpose:       Return UL equivalent of column DEFAULT clause value.
     * Arguments:     None.
     * Return:        The DEFAULT clause value.
     */
    public String getULEquivalentDefault()
    {
	return getDefault();
    }

    /* Method:        isKnownDefault
     * Purpose:       Return true if column DEFAULT value on a UL column
     *                is "known".
     * Arguments:     String -> Column default value.
     * Return:        True if column DEFAULT value is "known".
     */
    public static boolean isKnownDefault( String def_value )
    {
	// A missing default counts as known.
	if ( def_value == null )
	    return true;

	// Strip all parens.
	String str = def_value.toUpperCase().trim();
	// Only a parenthesis pair enclosing the whole string is stripped, repeatedly, e.g. "((5))"
	// becomes "5"; "(1)+(2)" loses its outer pair and becomes "1)+(2".
	while ( str.startsWith("(") && str.endsWith(")") )
	    str = str.substring( 1, str.length() - 1 );

	// A default that was only blanks or parentheses is not known.
	if ( str.length() == 0 )
	    return false;

	// Check -- is string-literal?
	if ( str.startsWith("'") && str.endsWith("'") )
	    return true;

	// Digits and dots only; signs, exponents and hex are not accepted.
	if ( str.matches("[0-9\\.]+") )
	    return true;

	// Check -- key-word?
	if ( _keywords == null )
	    createKeywordCollection();
	if ( _keywords.contains(str) )
	    return true;

	// Check -- known function?
	boolean unknown = true;
	// A leading "(" gives index 0 and is not treated as a function call.
	if ( str.indexOf("(") > 0 )
	{
	    // The function name is the text before the first "(", taken after upper-casing and
	    // trimming, so "newid()" matches NEWID.
	    String function_name = str.substring(0,str.indexOf("("));
	    if ( _functions == null )
		createFunctionCollection();
	    if ( _functions.contains(function_name) )
		unknown = false;
	}

	return unknown ? false : true;
    }

    /* Method:        createKeywordCollection
     * Purpose:       Initialize the collection of known UL keywords.
     * Arguments:     None.
     * Return:        None.
     */
    private static void createKeywordCollection()
    {
	_keywords = new LinkedList<String>();
	_keywords.add( "GLOBAL AUTOINCREMENT" );
	_keywords.add( "AUTOINCREMENT" );
	_keywords.add( "CURRENT DATE" );
	_keywords.add( "CURRENT TIME" );
	_keywords.add( "CURRENT TIMESTAMP" );
	_keywords.add( "CURRENT_TIMESTAMP" );
	_keywords.add( "NULL" );
    }

    /* Method:        createFunctionCollection
     * Purpose:       Fill the collection of known UL functions.
     * Arguments:     None.
     * Return:        None.
     */
    private static void createFunctionCollection()
    {
	_functions = new LinkedList<String>();
	// GLOBAL AUTOINCREMENT is listed here as well as in the keywords, so "GLOBAL AUTOINCREMENT(n)"
	// passes as a function.
	_functions.add( "GLOBAL AUTOINCREMENT" );
	_functions.add( "NEWID" );
    }

    /* Static Data:
     */

    private static Collection<String> _keywords = null;
    private static Collection<String> _functions = null;

    // Constructor:
    public ULColumn(
	String    name,
	int	  ordinal,
	DType	  type,
	boolean   isPrimaryKey,
	boolean	  isNullable,
	String	  defaultValue
        )
    {
	super(name, ordinal, type, isPrimaryKey, isNullable, defaultValue);
    }
}
