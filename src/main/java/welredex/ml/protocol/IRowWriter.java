package welredex.ml.protocol;

import welredex.ml.util.BufferedInputStream;

import java.io.IOException;

/**
 * Writes rows from the input stream to data source.
 * 
 *
 */
public interface IRowWriter {
    /**
     * Writes a row to the source from the input stream.
     * 
     * @param nMsgType The type of message.
     * @param bis Where to read the row from.
     * @return The number of bytes read from the input stream.
     * 
     * @throws IOException If there is an I/O error.
     */
    public int write(byte nMsgType, BufferedInputStream bis) throws IOException;

    /**
     * Gets the maximum row size
     * 
     * @return The maximum row size
     */
    public int getMaxSize();
}
