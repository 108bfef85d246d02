/*
 * A protocol value that writes its own encoding to a stream.
 */
package welredex.ml.protocol;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Generic protocl item
 * 
 *
 */
public interface IProtocolItem {
    public void serialize( OutputStream os ) throws IOException;
}
