/*
 * Names the string keys for connection, logging and TLS settings; as interface fields they are
 * implicitly public static final.
 */
package welredex.ml.syncstrm2;

public interface JNIStreamOptions
{
	static final String HOST = "host";
	static final String PORT = "port";
	static final String CLIENT_PORT = "client_port"; 
    static final String NETWORK_NAME = "network_name";
    static final String NETWORK_CONNECT_TIMEOUT = "network_connect_timeout";
    static final String NETWORK_LEAVE_OPEN = "network_leave_open";
	/**
	 * The two logging keys start with an underscore, unlike the other keys.
	 */
	static final String LOG_FILE = "_logfile";
	static final String LOG_ALL = "_log_all";
	
	static final String TLS_FIPS = "fips";
	static final String TLS_TRUSTED_CERTIFICATES = "trusted_certificates";
	static final String TLS_CERTIFICATE_COMPANY = "certificate_company";
	static final String TLS_CERTIFICATE_UNIT = "certificate_unit";
	static final String TLS_CERTIFICATE_NAME = "certificate_name";
    static final String TLS_READ_BUFFER_SIZE = "tls_read_buffer_size";
    static final String TLS_IDENTITY_FILE = "certificate";
    static final String TLS_IDENTITY_PASSWORD = "certificate_password";
}
