package welredex.ml.design.schema.mys;

import welredex.ml.design.jdbc.CreateType;
import welredex.ml.design.jdbc.DatabaseKind;
import welredex.ml.design.jdbc.JDBCType;
import welredex.ml.design.jdbc.JDBCUnknownTypeException;
import welredex.ml.design.schema.DColumn;
import welredex.ml.design.schema.DType;
import welredex.ml.design.schema.generic.GenericFactory;

import java.sql.Types;

/**
 * This is an object factory for Java schema data model objects. using
 * MYS-specific implementations of the Java data model interfaces. It is
 * implemented as a singleton.
 */
public class MYSFactory extends GenericFactory
{
    /**
     * Method: getInstance
     * Purpose: Return a singleton instance of MYSFactory.
     * Arguments: None.
     * Return: A singleton instance of MYSFactory.
     */
    public static MYSFactory getInstance()
    {
        return _singleton;
    }

    /**
     * Method: createColumn
     * Purpose: Instantiate a column.
     * Arguments: String -> Column name.
     * int -> Column position.
     * DType -> Column type.
     * boolean -> True if column is in the primary key.
     * boolean -> True if column is nullable.
     * String -> Default value.
     * Return: A DColumn object representing this column.
     */
    public DColumn createColumn(final String name, int ordinal,
            DType type, boolean isPrimaryKey, boolean isNullable, String defaultValue)
    {
        return new MYSColumn(
                name, ordinal, type, isPrimaryKey, isNullable, defaultValue);
    }

    /**
     * Method: createColumnArray
     * Purpose: Instantiate an array of columns.
     * Arguments: int -> Length of array.
     * Return: A DColumn array of the specified length.
     */
    public DColumn[] createColumnArray(int length)
    {
        // The array's runtime type is MYSColumn[], so only MYSColumn elements can be stored.
        return new MYSColumn[length];
    }

    /**
     * Method: createType
     * Purpose: Instantiate a type.
     * Arguments: CreateType instance.
     * Return: Specified column type.
     */
    public DType createType(CreateType create_type)
            throws JDBCUnknownTypeException
    {
        DType type;
        // The numeric java.sql.Types code is used here, unlike the MSS factory which matches on
        // the type name.
        short type_code = create_type.getType();

        // Construct national character types directly from the equivalent
        // JDBC type with the reported size and scale.
        if ((type_code == Types.NCHAR) || (type_code == Types.NVARCHAR))
        {
            // NCHAR and NVARCHAR keep the reported size and scale; all other codes take the
            // generic path.
            type = createType(JDBCType.typeOf(type_code), create_type
                    .getSize(), create_type.getScale());
        }
        else
        {
            type = super.createType(create_type);
        }

        return type;
    }

    // Constructor:
    private MYSFactory()
    {
        super(DatabaseKind.MYS);
    }

    /*
     * Instance Data:
     */
    private static final MYSFactory _singleton = new MYSFactory();
}
