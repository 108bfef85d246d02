package welredex.sa.plugin.mobilinksettingseditor;

import java.util.EventListener;

/**
 * The MobiLinkSettingsChangeListener is notified of a change in the active connections
 * for Mobilink Login Settings
 */


public interface MobiLinkSettingsChangeListener extends EventListener {
	
	/**
	 * Invoked when the value of an active connections element has changed.
	 * 
	 * @param mobiLinkSettingsChangeEvent
	 *            The corresponding MobiLinkSettingsChangeEvent object.
	 */
	public void valueChanged(
			MobiLinkSettingsChangeEvent mobiLinkSettingsChangeEvent);
}
