package welredex.ultralite;

/**
 * A database-level property: its name, description and value as read from
 * db_property. A read-only property keeps the value read first; the others
 * are read again each time.
 */
public class ULProperty
{
	public String name;
	public String descr;
	public String value;
	public boolean isReadOnly;

	/**
	 * @param isSaved true for a property whose value is saved in the database when it is created
	 * and cannot change afterwards, so it is read only
	 */
	public ULProperty(
		String name,
		String descr,
		String value,
		boolean isSaved
		)
	{
		this.name = name;
		this.descr = descr;
		this.value = value;
		// A saved value cannot change after creation, so isSaved alone decides isReadOnly.
		this.isReadOnly = isSaved;
	}
}
