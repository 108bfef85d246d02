package welredex.sa.plugin.mobilinksettingseditor;

import java.util.EventObject;

/**
 * The MobiLinkSettingsChangeEvent is used to indicate that a change in the
 * active connections for Mobilink Login Settings has occured.
 */

public class MobiLinkSettingsChangeEvent extends EventObject {

	
	/**
	 * Carries only its source; listeners must query the source for the changed settings.
	 */
	public MobiLinkSettingsChangeEvent(Object source) {
		super(source);
	}

}
