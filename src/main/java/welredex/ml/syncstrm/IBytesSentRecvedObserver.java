package welredex.ml.syncstrm;

/**
 * This interface defines methods required by BytesSentRecved observer.
 */
public interface IBytesSentRecvedObserver
{

    /**
     * This method registers the listener.
     * @param listener (IBytesSentRecvedListener) The listener that should be added.
     **/
    public void registerBytesSentRecvedListener(IBytesSentRecvedListener listener);

}
