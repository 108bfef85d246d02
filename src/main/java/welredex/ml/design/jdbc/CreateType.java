package welredex.ml.design.jdbc;

/**
 * <p>Describes something in terms of what is needed for creating its type in
 * a database type.</p>
 */
public interface CreateType
{
    /**
     * Type code and name; size and scale complete what is needed to declare the type.
     */
    public short getType();
    public String getTypeName();
    public int getSize();
    public int getScale();
}
