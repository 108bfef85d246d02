package welredex.ml.design.common;

/**
 * Swaps the thread's context class loader to the one that loaded this library, so that
 * service lookups such as the StAX factories find implementations visible to it.
 */
public final class CLUtils {

    private CLUtils() {
    }

    /**
     * Sets the context class loader to this library's loader and returns the previous one.
     */
    public static ClassLoader swap() {
        Thread thread = Thread.currentThread();
        // The previous loader is returned so the caller can restore it with swap(saved), in a
        // finally block.
        ClassLoader saved = thread.getContextClassLoader();
        thread.setContextClassLoader(CLUtils.class.getClassLoader());
        return saved;
    }

    /**
     * Restores a context class loader returned by swap().
     */
    public static void swap(ClassLoader saved) {
        // Restores exactly what was saved, null included.
        Thread.currentThread().setContextClassLoader(saved);
    }
}
