package welredex.ultralite.plugin;

import java.util.EventListener;

/**
 * Listener notified through valueChanged when the columns chosen in the index editor change.
 */
public interface ULIndexChangeListener extends EventListener
{
	/**
	 * The event carries how many columns are now chosen in the index editor.
	 */
	void valueChanged(ULIndexChangeEvent event);
}
