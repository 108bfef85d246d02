package welredex.ml.syncstrm;

import java.io.IOException;

/**
 * Used for sync stream level things like refresh and re-stream. The idea
 * is just to assure specific logic is done of the stream and/or protocol.
 *
 */
public class SyncStreamException extends IOException {

    public SyncStreamException() {
    }

    /**
     * Wraps an IOException that checkBuffer unwraps and rethrows in place of this exception.
     */
    public SyncStreamException(IOException cause) {
        _cause = cause;
    }

    public SyncStreamException(String message) {
        super(message);
    }

    /**
     * Narrows the return type to IOException; null when built without a cause.
     */
    public IOException getCause() {
        return _cause;
    }

    IOException _cause;
}
