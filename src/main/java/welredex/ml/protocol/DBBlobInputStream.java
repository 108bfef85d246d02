package welredex.ml.protocol;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Source of blob data for a sync. getSyncLength gives the total size, and read copies one block
 * per call.
 */
public interface DBBlobInputStream {
    /**
     * Returns the total length of the data available for reading from
     * the stream.
     * 
     * @return Length of available data.
     */
    int getSyncLength() throws IOException;

    /**
     * Writes a block of data to the output stream.
     *
     *  @param os Output stream to write to.
     *  @returns The number of bytes copied from the source.
     */
    int read(DataOutputStream os) throws IOException;

    /**
     * Closes the stream.
     */
    void close() throws IOException;
}
