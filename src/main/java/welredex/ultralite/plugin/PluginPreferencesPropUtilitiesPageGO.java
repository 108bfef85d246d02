package welredex.ultralite.plugin;

/**
 * Utilities page of the plugin preferences: the same form as the General page, one check box row
 * per setting and a button that restores the defaults.
 */
class PluginPreferencesPropUtilitiesPageGO extends PluginPreferencesPropGeneralPageGO {
}
