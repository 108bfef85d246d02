package welredex.ml.design.schema.ora;

import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.jdbc.JDBCType;
import welredex.ml.design.jdbc.JDBCUnknownTypeException;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DType;
import welredex.ml.design.schema.generic.GenericFactory;

/**
 * This is an object factory for Java schema data model objects using
 * ORA-specific implementations of the Java data model interfaces. The
 * factory returns objects that implement the DColumn, DType, etc.,
 * interfaces. This factory is implemented as a singleton.
 */
public class ORAFactory extends GenericFactory
{
    /* Method:        getInstance
     * Purpose:       Return a singleton instance of ORAFactory.
     * Arguments:     None.
     * Return:        A singleton instance of ORAFactory.
     */
    public static ORAFactory getInstance()
    {
        return _singleton;
    }

    /* Constructor:
     */
    private ORAFactory()
    {
	super( DatabaseKind.ORA );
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
	return new ORAColumn(
	    name, ordinal, type, isPrimaryKey, isNullable, defaultValue );
    }

    /* Method:        createColumnArray
     * Purpose:       Instantiate an array of columns.
     * Arguments:     int -> Length of array.
     * Return:        A DColumn array of the specified length.
     */
    public DColumn[] createColumnArray( int length )
    {
        // Runtime element type is ORAColumn, so other DColumn types cannot be stored in the array.
        return new ORAColumn[length];
    }

    /* Method:        createType
     * Purpose:       Instantiate a type.
     * Arguments:     JDBC type, size, and scale.
     * Return:        A DType object.
     */
    public DType createType( JDBCType type, int size, int scale ) 
	throws JDBCUnknownTypeException
    {
        // Map BIGINT to NUMBER with a size of 20.
        if (type == JDBCType.BIGINT)
        {
            // BIGINT becomes NUMBER(20), with the caller's scale kept.
            type = JDBCType.NUMBER;
            size = 20;
        }

        // Every other type passes to the generic factory with its size and scale unchanged.
        return super.createType(type, size, scale);
    }
    
    /* Instance Data:
     */
    private static final ORAFactory _singleton = new ORAFactory();
}
