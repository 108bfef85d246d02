package welredex.ml.design.schema.mss;

import welredex.ml.design.schema.DHashComparator;
import welredex.ml.design.schema.DHashKey;
import welredex.ml.design.schema.DType;
import welredex.ml.design.schema.asa.ASAColumn;
import welredex.ml.design.schema.generic.GenericColumn;

import java.text.Collator;

import javax.xml.stream.XMLStreamException;

/**
 * Implementation of DColumn interface for described Java API.
 */
public class MSSColumn
    extends GenericColumn
{
    /* Constructors
     */
    public MSSColumn(
	String    name,
	int	  ordinal,
	DType	  type,
	boolean   isPrimaryKey,
	boolean	  isNullable,
	String	  defaultValue)
    {
	// The factory passed up is the MSS singleton, so copies and new columns made through this
	// column stay MSS columns.
	super(name, ordinal, type, isPrimaryKey, isNullable, defaultValue,
	      MSSFactory.getInstance());
    }

    /* Method:        getASAEquivalentDefault
     * Purpose:       Return ASA equivalent of MSS column DEFAULT clause value.
     * Arguments:     None.
     * Return:        The ASA equivalent of the MSS DEFAULT clause value;
     *                can be null if there is no equivalent.
     */
    public String getASAEquivalentDefault()
    {
	String	_default	= getDefault();

	if ( _default == null )
	    return null;

	// Upper-casing first lets each pattern match any letter case; the patterns allow any number of
	// wrapping parentheses, so "((getdate()))"-style nesting still matches.
	_default	= _default.toUpperCase();
	if ( _default.matches("\\(*(CURRENT_TIMESTAMP|GETDATE\\(\\))\\)*") )
	    return "CURRENT TIMESTAMP";
	if ( _default.matches("\\(*GETUTCDATE\\(.*\\)\\)*") )
	    return "CURRENT UTC TIMESTAMP";
	if ( _default.matches("\\(*CURRENT_USER\\)*") )
	    return "CURRENT USER";
	if ( _default.matches("\\(*SESSION_USER\\)*") )
	    return "USER";
	if ( _default.matches("\\(*SYSTEM_USER\\)*") )
	    return "SUSER_NAME()";
	if ( _default.matches("\\(*SUSER_SNAME\\(.*\\)\\)*") )
	    return "SUSER_NAME()";

	// The fallback tests and returns the original, un-upper-cased default, so a known default
	// keeps its case.
	return ASAColumn.isKnownDefault(getDefault()) ? getDefault() : null;
    }

    /* Method:	asHashKey
     * Purpose: Build the hash key from a copy of this column with
     *          nullability cleared, so nullability is ignored.
     */
    public DHashKey asHashKey( Collator c, DHashComparator hc )
    {
	try {
	    // Hashing a copy leaves this column's nullability untouched; two columns that differ only
	    // in nullability get equal keys.
	    return copyWithoutNullability()._asHashKey(c,hc);
	}
	catch ( XMLStreamException e ) {
	    // The checked exception from copy() is wrapped so asHashKey keeps the unchecked signature
	    // of the overridden method.
	    throw new RuntimeException(e);
	}
    }

    private DHashKey _asHashKey( Collator c, DHashComparator hc )
    {
	return super.asHashKey(c,hc);
    }

    private MSSColumn copyWithoutNullability() throws XMLStreamException
    {
	// The cast holds only while copy() builds through MSSFactory, which always creates MSSColumn.
	MSSColumn ccol = (MSSColumn) copy();
	ccol.setNullable(false);
	return ccol;
    }
}
