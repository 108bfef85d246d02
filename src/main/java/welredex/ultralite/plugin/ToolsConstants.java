package welredex.ultralite.plugin;

/**
 * The ToolsConstants interface marks the native utility tools of the UltraLite plugin. No
 * constant is used, so it declares none.
 */
public interface ToolsConstants {
}
