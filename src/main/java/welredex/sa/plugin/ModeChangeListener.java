package welredex.sa.plugin;

/**
 * Listener interface for changes of the plug-in's mode (design or debug).
 * Listeners are registered with the <code>ModeManager</code>.
 */
public interface ModeChangeListener {

	/**
	 * Asks whether the mode may change now. Any listener can veto the change.
	 *
	 * @return	Returns true if the mode can be changed.  Otherwise, returns false.
	 */
	public boolean canModeChange();

	/**
	 * Fired when the debugging mode has changed.
	 *
	 * @param	debuggingModeChanged
	 * 			Whether or not the debugging mode has changed.
	 */
	public void modeChanged(boolean debuggingModeChanged);

	/**
	 * Fired when the mode has been changed.
	 *
	 * @param	oldMode
	 * 			The previous mode.
	 * @param	newMode
	 * 			The mode that the plugin changed to.
	 */
	public void modeChanged(ModeManager.Mode oldMode, ModeManager.Mode newMode);
}
