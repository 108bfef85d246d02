/*
 * Marks a closed stream; JNISocketImpl and toIOException turn it into IOException "Socket closed".
 */
package welredex.ml.syncstrm2;

class JNIStreamClosedException
    extends JNIStreamException
{
    public JNIStreamClosedException()
    {
    }
}
