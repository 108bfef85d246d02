/*
 * Callback set on a stream; implementers throw from isBlocking to signal closed or timed-out
 * state.
 */
package welredex.ml.syncstrm2;

public interface JNIStreamCallback
{
    void isBlocking() throws JNIStreamException;
}
