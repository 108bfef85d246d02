package welredex.ultralite.plugin;

/**
 * The PluginPreferences interface marks the preferences of the UltraLite plugin. The preferences
 * are stored under literal keys, so it declares no constants.
 */
public interface PluginPreferences {
}
