package welredex.ml.protocol;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Reads rows from a source and copies them to an output stream.
 * 
 *
 */
public interface IRowReader {
    /**
     * Copies a row from the source to an output stream.
     * @param os The output stream to write the row to.
     * @return The number of bytes written to the stream.
     * @throws IOException If there is an error
     */
    abstract public int read(OutputStream os) throws IOException;
}
