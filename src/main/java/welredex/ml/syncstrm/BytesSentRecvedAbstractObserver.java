package welredex.ml.syncstrm;

import java.io.IOException;
import java.util.Vector;

/**
 * This class implements registration methods and notifiers for BytesSentRecved listeners.
 */
public abstract class BytesSentRecvedAbstractObserver
{

    /**
     * This method registers the listener.
     * @param listener (IBytesSentRecvedListener) The listener that should be added.
     **/
    public void registerBytesSentRecvedListener(IBytesSentRecvedListener listener)
    {
        // Duplicates are not checked, so a listener registered twice is notified twice per event.
        _listeners.addElement(listener);
    }


    /**
     * This method is used to notify all bytes sent listeners.
     * @throws  IOException  if any exception occurs during notification.
     **/
    public void notifyBytesSentListeners(int bytesSent) throws IOException
    {
        // Notification stops at the first listener that throws; later listeners miss that count.
        for(int i = 0; i < _listeners.size(); i++)
        {
            IBytesSentRecvedListener lis = _listeners.elementAt(i);
            lis.incrementSentCount(bytesSent);
        }   
    }

    /**
     * This method is used to notify all bytes recved listeners.
     * @throws  IOException  if any exception occurs during notification.
     **/
    public void notifyBytesRecvedListeners(int bytesRecved) throws IOException
    {
        for(int i = 0; i < _listeners.size(); i++)
        {
            IBytesSentRecvedListener lis = _listeners.elementAt(i);
            lis.incrementRecvedCount(bytesRecved);
        }
    }

    /**
     * Vector is synchronized per call, but a registration during a notify loop may be seen or
     * missed by that loop.
     */
    Vector<IBytesSentRecvedListener> _listeners = new Vector<IBytesSentRecvedListener>();

}
