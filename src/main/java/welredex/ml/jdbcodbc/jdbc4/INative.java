package welredex.ml.jdbcodbc.jdbc4;

/**
 * Base of the driver objects that stand for a native handle; the native side is freed through
 * nFree when the object is collected.
 */
public abstract class INative {

    /** The native handle this object stands for. */
    protected long nhandle;

    INative(long nhandle) {
        this.nhandle = nhandle;
    }

    protected abstract void nFree();

    /**
     * Runs on the finalizer thread, so nFree cannot rely on the thread that made the handle.
     */
    protected void finalize() {
        nFree();
    }
}
