package welredex.ml.syncstrm2;

/**
 * Base resources, used under any locale that has no bundle of its own: the US English texts
 */
public class DLLLoaderResources extends DLLLoaderResources_en {
}
