/*
 * Event that carries nothing but its source, for publication-change listeners.
 */
package welredex.ultralite.plugin;

import java.util.EventObject;

public class ULPublicationChangeEvent extends EventObject
{
	public ULPublicationChangeEvent(Object source)
	{
		super(source);
	}
}
