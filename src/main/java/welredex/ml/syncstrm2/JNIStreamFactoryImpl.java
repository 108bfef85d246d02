/*
 * Bridges JNIStreamFactory to native code: property options are flattened into a key=value; string
 * and passed to a native create call, and each stream it returns gets its locks before use. The
 * native methods are synchronized on the factory, so calls through one instance run one at a time;
 * JNISocketImpl shares one static instance across all its sockets.
 */
package welredex.ml.syncstrm2;

import java.util.Enumeration;
import java.util.Properties;

public class JNIStreamFactoryImpl implements JNIStreamFactory
{
    /**
     * Referencing DLLLoader runs its static library load first; initIDs is skipped when that load
     * failed, since its native call would then have no library.
     */
    static
    {
        if (DLLLoader.isInstalled()) initIDs();
    }

    // Stores a native pointer to the stream factory.
    private long pointer = 0;

    public JNIStreamFactoryImpl()
    {
        super();
    }

    @Override
    public JNIStream createStream(String streamId, Properties streamOptions)
        throws JNIStreamException
    {
        // Convert the properties to the string format used by the underlying
        // C++ code.
        StringBuffer streamOptionsStr = new StringBuffer();
    
        Enumeration propertyNames = streamOptions.propertyNames();
    
        while (propertyNames.hasMoreElements())
        {
            char quoteChar = '\'';
            String key = (String) propertyNames.nextElement();
            String value = streamOptions.getProperty(key);
            // Values go in single quotes, and in double quotes if they hold a single quote. A
            // value holding both kinds uses spaces instead, and it is rejected if it has
            // surrounding whitespace, starts with a quote or contains a semicolon. Example: host a
            // gives host='a'; and it's gives host="it's";.
            if (value.indexOf('\'') >= 0) {
                quoteChar = '"';
            if (value.indexOf('"') >= 0) {
                if (!value.equals(value.trim()) ||
                    value.charAt(0) == '\'' ||
                    value.charAt(0) == '"' ||
                    value.indexOf(';') >= 0)
                    throw new IllegalArgumentException(value);
                    quoteChar = ' ';
                }
            }
            
            streamOptionsStr.append(key).append('=').append(quoteChar).append(value).append(quoteChar).append(';');
        }
        
        return createStream(streamId, streamOptionsStr.toString());
    }
    
    @Override
    public JNIStream createStream(String streamId, String streamOptions)
        throws JNIStreamException
    {
        // A non-null native result must be a JNIStreamImpl or the cast throws; null is returned
        // without createLocks.
        JNIStreamImpl stream = (JNIStreamImpl) 
            nativeCreateStream(streamId, streamOptions);
        if (stream != null)
        {
            stream.createLocks(streamId);
        }
        return stream;
    }

    @Override
    public boolean isTlsRsaFipsAvailable()
        throws JNIStreamException
    {
        return nativeIsTlsRsaFipsAvailable();
    }

    @Override
    public boolean isTlsEccAvailable()
        throws JNIStreamException
    {
        return nativeIsTlsEccAvailable();
    }

    @Override
    public void destroyStream(JNIStream stream)
        throws JNIStreamException
    {
        nativeDestroyStream(stream);
    }

    private native synchronized boolean nativeIsTlsRsaFipsAvailable()
        throws JNIStreamException;

    private native synchronized boolean nativeIsTlsEccAvailable()
        throws JNIStreamException;

    private native synchronized JNIStream nativeCreateStream(String streamId,
        String streamOptionsStr) throws JNIStreamException;

    private native synchronized void nativeDestroyStream(JNIStream stream)
        throws JNIStreamException;

    private static native void initIDs();
}
