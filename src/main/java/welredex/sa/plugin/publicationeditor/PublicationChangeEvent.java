/*
 * Event object carrying only its source, delivered to publication change listeners.
 */
package welredex.sa.plugin.publicationeditor;

import java.util.EventObject;

public class PublicationChangeEvent extends EventObject
{
	public PublicationChangeEvent(Object source)
	{
		super(source);
	}
}
