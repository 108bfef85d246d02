/*
 * Holds a property name and description, plus a value that the two-argument constructor leaves
 * null.
 */
package welredex.sa;

public class SAProperty
{
    public String name;
    public String description;
    public String value;

    public SAProperty(String name, String description)
    {
        this.name = name;
        this.description = description;
    }

    public SAProperty(String name, String description, String value)
    {
        this.name = name;
        this.description = description;
        this.value = value;
    }

    /**
     * Drops all three references; the object keeps no other state.
     */
    public void destroy()
    {
        name = null;
        description = null;
        value = null;
    }
}
