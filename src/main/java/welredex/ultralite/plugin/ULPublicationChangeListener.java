/*
 * Listener whose single valueChanged method receives a ULPublicationChangeEvent.
 */
package welredex.ultralite.plugin;

import java.util.EventListener;

public interface ULPublicationChangeListener extends EventListener
{
	void valueChanged(ULPublicationChangeEvent event);
}
