package welredex.ultralite.plugin.lang;

/**
 * The ULResourceConstants interface marks the resource bundles of the UltraLite plugin. The
 * bundles look their strings up by literal key, so it declares no constants.
 */
public interface ULResourceConstants {
}
