package welredex.ml.design.schema.ora;

import welredex.ml.design.schema.DType;
import welredex.ml.design.schema.asa.ASAColumn;
import welredex.ml.design.schema.generic.GenericColumn;

/**
 * Implementation of DColumn interface for described Java API.
 */
public class ORAColumn
    extends GenericColumn
{
    /* Constructors
     */
    public ORAColumn(
	String    name,
	int	  ordinal,
	DType	  type,
	boolean   isPrimaryKey,
	boolean	  isNullable,
	String	  defaultValue)
    {
	// The default is trimmed once here, so getDefault and every later pattern test see it without
	// surrounding blanks; null stays null.
	super(name, ordinal, type, isPrimaryKey, isNullable,
	      defaultValue != null ? defaultValue.trim() : null,
	      ORAFactory.getInstance());
    }

    /* Method:        getASAEquivalentDefault
     * Purpose:       Return ASA equivalent of ORA column DEFAULT clause value.
     * Arguments:     None.
     * Return:        The ASA equivalent of the ORA DEFAULT clause value;
     *                can be null if there is no equivalent.
     */
    public String getASAEquivalentDefault()
    {
	String	_default	= getDefault();

	if ( _default == null )
	    return null;

	// Upper-casing lets "sysdate" and "SysDate" match; wrapping parentheses are allowed in any
	// number.
	_default	= _default.toUpperCase();
	if ( _default.matches("\\(*SYSTIMESTAMP\\)*") )
	    return "CURRENT TIMESTAMP";
	if ( _default.matches("\\(*SYSDATE\\)*") )
	    return "CURRENT DATE";
	// SYS_GUID may carry blanks inside its empty argument list, e.g. "SYS_GUID( )".
	if ( _default.matches("\\(*SYS_GUID\\( *\\)\\)*") )
	    return "NEWID()";

	// Unmapped defaults are returned as stored only when ASA recognises them; otherwise there is
	// no equivalent.
	return ASAColumn.isKnownDefault(getDefault()) ? getDefault() : null;
    }
}
