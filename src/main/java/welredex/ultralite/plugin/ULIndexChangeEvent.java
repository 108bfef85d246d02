package welredex.ultralite.plugin;

import java.util.EventObject;

/**
 * Event fired when the columns chosen in the index editor change; it carries how many are chosen.
 */
public class ULIndexChangeEvent extends EventObject
{
	/**
	 * No getter is declared, so the count is read through this field from within the package.
	 */
	int _selectedColumnsCount;

	public ULIndexChangeEvent(Object source, int selectedColumnsCount)
	{
		super(source);
		_selectedColumnsCount = selectedColumnsCount;
	}
}
