package welredex.ml.protocol;

import java.io.IOException;

/**
 * The server cannot be contacted.
 * 
 * @hide
 */
public class ServerDownException extends IOException {

}
