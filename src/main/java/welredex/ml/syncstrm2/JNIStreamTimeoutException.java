/*
 * A JNIStreamException subtype with no message, visible only inside this package.
 */
package welredex.ml.syncstrm2;

class JNIStreamTimeoutException extends JNIStreamException
{
	public JNIStreamTimeoutException() {}
}
