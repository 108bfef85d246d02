/*
 * Callback interface notified through valueChanged with a PublicationChangeEvent.
 */
package welredex.sa.plugin.publicationeditor;

import java.util.EventListener;

public interface PublicationChangeListener extends EventListener
{
	void valueChanged(PublicationChangeEvent event);
}
