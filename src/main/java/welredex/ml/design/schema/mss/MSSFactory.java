package welredex.ml.design.schema.mss;

import welredex.ml.design.jdbc.CreateType;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.jdbc.JDBCType;
import welredex.ml.design.jdbc.JDBCUnknownTypeException;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DType;
import welredex.ml.design.schema.generic.GenericFactory;

/**
 * This is an object factory for Java schema data model objects. using
 * MSS-specific implementations of the Java data model interfaces. It is
 * implemented as a singleton.
 */
public class MSSFactory extends GenericFactory
{
    /* Method:        getInstance
     * Purpose:       Return a singleton instance of MSSFactory.
     * Arguments:     None.
     * Return:        A singleton instance of MSSFactory.
     */
    public static MSSFactory getInstance()
    {
        return _singleton;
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
	return new MSSColumn(
	    name, ordinal, type, isPrimaryKey, isNullable, defaultValue );
    }

    /* Method:        createColumnArray
     * Purpose:       Instantiate an array of columns.
     * Arguments:     int -> Length of array.
     * Return:        A DColumn array of the specified length.
     */
    public DColumn[] createColumnArray( int length )
    {
        // Runtime element type is MSSColumn, so storing another DColumn implementation throws
        // ArrayStoreException.
        return new MSSColumn[length];
    }

    /* Method:        createType
     * Purpose:       Instantiate a type.
     * Arguments:     CreateType instance.
     * Return:        Specified column type.
     */
    public DType createType( CreateType create_type )
        throws JDBCUnknownTypeException
    {
	DType type;
	// Lower-casing makes the comparison with the JDBC type names case-insensitive.
	String  type_name = create_type.getTypeName().toLowerCase();
	
	// Construct monetary types from the equivalent JDBC type only,
	// without size or scale.
	if ( type_name.equals(JDBCType.MONEY.getName()) ||
		type_name.equals(JDBCType.SMALLMONEY.getName()) )
	    type = createType(JDBCType.typeOf(type_name), 0, 0);
	else
	    type = super.createType(create_type);
	
	return type;
    }

    // Constructor:
    private MSSFactory( )
    {
        // DatabaseKind.MSS is fixed here; the private constructor and static field keep one
        // instance per class loader.
        super(DatabaseKind.MSS);
    }

    /* Instance Data:
     */
    private static final MSSFactory _singleton = new MSSFactory();
}
