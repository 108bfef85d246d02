package welredex.ml.design.schema.ul;

import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DPColumn;
import welredex.ml.design.schema.DProcedure;
import welredex.ml.design.schema.DTrigger;
import welredex.ml.design.schema.DType;
import welredex.ml.design.schema.generic.GenericFactory;

/**
 * This is an object factory for Java schema data model objects using
 * UL-specific implementations of the Java data model interfaces. The
 * factory returns objects that implement the DColumn, DType, etc.,
 * interfaces. This factory is implemented as a singleton.
 */
public class ULFactory extends GenericFactory
{
    /* Method:        getInstance
     * Purpose:       Return a singleton instance of ULFactory.
     * Arguments:     None.
     * Return:        A singleton instance of ULFactory.
     */
    public static ULFactory getInstance()
    {
        return _singleton;
    }

    /* Constructor:
     */
    private ULFactory()
    {
	// DatabaseKind.UL is fixed in the private constructor, which keeps one instance per class
	// loader.
	super( DatabaseKind.UL );
    }

    /* Method:        createColumn
     * Purpose:       Instantiate a column.
     * Arguments:     String  -> Column name.
     *                int     -> Column position.
     *                DType   -> Column type.
     *                boolean -> True if column is in the primary key.
     *                boolean -> True if column is nullable.
     *                String  -> Default value.
     * Return:        A DColumn object representing this column.
     */
    public DColumn createColumn(
	final String name,
	int          ordinal,
	DType        type,
	boolean      isPrimaryKey,
	boolean      isNullable,
	String       defaultValue
        )
    {
	return new ULColumn(
	    name, ordinal, type, isPrimaryKey, isNullable, defaultValue );
    }

    /* Method:        createColumnArray
     * Purpose:       Instantiate an array of columns.
     * Arguments:     int -> Length of array.
     * Return:        A DColumn array of the specified length.
     */
    public DColumn[] createColumnArray( int length )
    {
        // The array's runtime type is ULColumn[], so only ULColumn elements fit.
        return new ULColumn[length];
    }

    /* Method:        createPColumn
     * Purpose:       Instantiate a procedure parameter column (not supported
     *                for UL).
     * Arguments:     String  -> Column name.
     *                int     -> Column position.
     *                DType   -> Column type.
     *                short   -> Flags (unused).
     * Return:        Never returns; always throws.
     */
    public DPColumn createPColumn(
	final String name,
	int          position,
	DType        type,
	short        flags )
    {
	// Every procedure, parameter and trigger factory method rejects use for UL; callers must not
	// build these objects for this database kind.
	throw new UnsupportedOperationException(
	    "Ultralite does not have procedures." );
    }

    /* Method:        createPColumnArray
     * Purpose:       Instantiate an array of parameters (not supported for UL).
     * Arguments:     int -> Length of array.
     * Return:        An empty DPColumn array; throws if length is positive.
     */
    public DPColumn[] createPColumnArray( int length )
    {
        // Zero or negative length yields an empty array instead of throwing, so callers can build
        // empty procedure lists for UL.
        if ( length > 0 )
	    throw new UnsupportedOperationException(
	        "Ultralite does not have procedures." );
	// A fresh zero-length array is returned even when length is negative, where new
	// DPColumn[length] would throw.
	return new DPColumn[0];
    }

    /* Method:        createProcedure
     * Purpose:       Instantiate a procedure (not supported for UL).
     * Arguments:     Strings (name, owner, body),
     *                DPColumn[] -> Array of parameters.
     * Return:        Never returns; always throws.
     */
    public DProcedure createProcedure(
	String     name,
	String     owner,
	String     body,
	DPColumn[] params
        )
    {
	throw new UnsupportedOperationException(
	    "Ultralite does not have procedures." );
    }

    /* Method:        createProcedureArray
     * Purpose:       Instantiate an array of procedures (not supported for UL).
     * Arguments:     int -> Length of array.
     * Return:        An empty DProcedure array; throws if length is positive.
     */
    public DProcedure[] createProcedureArray( int length )
    {
        // Only a positive length is an error; an empty procedure list is allowed.
        if ( length > 0 )
	    throw new UnsupportedOperationException(
	        "Ultralite does not have procedures." );
	return new DProcedure[0];
    }

    /* Method:        createTrigger
     * Purpose:       Instantiate a trigger (not supported for UL).
     * Arguments:     String (name), shorts (timing, event),
     *                Strings (table, referencing, condition, body).
     * Return:        Never returns; always throws.
     */
    public DTrigger createTrigger(
	String name,
	short  timing,
	short  event,
	String table,
	String referencing,
	String condition,
	String body )
    {
	throw new UnsupportedOperationException(
	    "Ultralite does not have triggers." );
    }

    /* Method:        createTriggerArray
     * Purpose:       Instantiate an array of triggers (not supported for UL).
     * Arguments:     int -> Length of array.
     * Return:        An empty DTrigger array; throws if length is positive.
     */
    public DTrigger[] createTriggerArray( int length )
    {
        // Only a positive length throws; an empty trigger list is allowed.
        if ( length > 0 )
	    throw new UnsupportedOperationException(
	        "Ultralite does not have triggers." );
	return new DTrigger[0];
    }

    /* Method:        supportsPublications
     * Purpose:       Return whether this database supports publications.
     * Arguments:     None.
     * Return:        True if this database supports publications.
     */
    public boolean supportsPublications() { return true; }

    /* Method:        isCaseSensitive
     * Purpose:       Return whether this database is case sensitive.
     * Arguments:     None.
     * Return:        True if this database is case sensitive.
     */
    public boolean isCaseSensitive() { return false; }

    /* Instance Data:
     */
    private static final ULFactory _singleton = new ULFactory();
}
