/*
 * Defines how native streams are created from a protocol id and options, how they are destroyed,
 * and how to ask whether FIPS RSA TLS or ECC TLS support is present.
 */
package welredex.ml.syncstrm2;

import java.util.Properties;

public interface JNIStreamFactory
{
    JNIStream createStream(String streamId, Properties streamOptions)
        throws JNIStreamException;

    JNIStream createStream(String streamId, String streamOptions)
        throws JNIStreamException;

    boolean isTlsRsaFipsAvailable()
        throws JNIStreamException;

    boolean isTlsEccAvailable()
        throws JNIStreamException;

    void destroyStream(JNIStream stream)
        throws JNIStreamException;
}
