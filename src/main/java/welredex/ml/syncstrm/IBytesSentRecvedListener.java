package welredex.ml.syncstrm;

import java.io.IOException;

/**
 * This interface specifies function required of bytes-sent/-recved listeners.
 **/
public interface IBytesSentRecvedListener
{

    /**
     * Increase the count of bytes sent.
     * @param count The amount to change the count.
     **/
    public void incrementSentCount(int count)  throws IOException;
    

    /**
     * Increase the count of bytes received.
     * @param count The amount to change the count.
     **/
    public void incrementRecvedCount(int count)   throws IOException;

}
