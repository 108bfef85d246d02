/*
 * Maps string keys to English display text for a database administration tool, through the
 * standard Java resource-bundle lookup. The table is one static array of two-element rows, each a
 * key followed by its text. ListResourceBundle calls getContents on the first lookup, copies the
 * rows into its own map, and answers getString and getObject from that map. Keys share prefixes
 * for the object they belong to, such as SERVER_, TABLE_ or MAINTPLAN_, and markers for their
 * role: _TYPE_ for display names, _ERRM_ for failure messages, _DESC_ for help text, and _SRCGEN_
 * for placeholder words in generated source.
 */
package welredex.sa.lang;

import java.util.ListResourceBundle;

/**
 * Serves as the base-name bundle that ResourceBundle.getBundle finds for
 * "welredex.sa.lang.SAResourceBundle". A locale-specific class with the same name plus a locale
 * suffix would be chosen ahead of this one, and it falls back to this class for any key it lacks.
 * A key missing here too makes getString throw MissingResourceException. Keys are case-sensitive
 * and must be typed exactly as written in the table.
 */
public class SAResourceBundle extends ListResourceBundle {
    static final Object[][] contents = new Object[][] {
        
		{"SERVER_DISPLAY_NAME", "{0} on {1}"},
		
		{"SERVER_TYPE_PERSONAL_SERVER", "Personal server"},
		
		{"SERVER_TYPE_NETWORK_SERVER", "Network server"},
		
		{"SERVER_ERRM_START_COCKPIT_FAILED", "The SQL Anywhere Cockpit could not be started on the server '{0}'."},
		
		{"SERVER_ERRM_STOP_COCKPIT_FAILED", "The SQL Anywhere Cockpit could not be stopped on the server '{0}'."},
		
		{"SERVER_ERRM_START_DATABASE_FAILED", "The database '{0}' could not be started on the server '{1}'."},
		
		{"SERVER_ERRM_STOP_DATABASE_FAILED", "The database '{0}' could not be stopped on the server '{1}'."},
		
		{"SERVER_ERRM_CREATE_DATABASE_FAILED", "The database '{0}' could not be created on the server '{1}'."},
		
		{"SERVER_ERRM_RESTORE_DATABASE_FAILED", "The database archive '{0}' could not be restored on the server '{1}'."},
		
		{"SERVER_ERRM_ERASE_DATABASE_FAILED", "The database '{0}' could not be erased on the server '{1}'."},
		
		{"SERVER_ERRM_LOAD_PROPERTIES_FAILED", "The set of properties for the server '{0}' could not be read."},
		
		{"SERVER_ERRM_LOAD_RUNNING_DATABASES_FAILED", "The set of databases running on the server '{0}' could not be obtained."},
		
		{"SERVER_ERRM_LOAD_LISTENER_SET_FAILED", "The set of listeners for the server '{0}' could not be read."},
		
		{"SERVER_ERRM_LOAD_MACHINE_ADDRESSES_FAILED", "The set of addresses for the computer for the server '{0}' could not be read."},
		
		{"SERVER_ERRM_LOAD_COCKPIT_URLS_FAILED", "The URLs for the SQL Anywhere Cockpit could not be read from the server '{0}'."},

		
		{"CONNUSER_TYPE_CONNUSER", "Connection"},
		
		{"CONNUSER_CURRENT", "{0} (Current)"},
		
		{"CONNUSER_ERRM_LOAD_PROPERTIES_FAILED", "The set of properties for the connection '{0}' could not be read from the database."},
		
		{"CONNUSER_ERRM_DISCONNECT_FAILED", "The connection '{0}' could not be terminated."},

		
		{"LISTENER_TYPE_LISTENER", "Listener"},
		
		{"LISTENER_LISTENER_TYPE_SHMEM", "Shared memory"},
		
		{"LISTENER_LISTENER_TYPE_TCPIP", "TCP/IP"},
		
		{"LISTENER_LISTENER_TYPE_HTTP", "HTTP"},
		
		{"LISTENER_LISTENER_TYPE_HTTPS", "HTTPS"},
		
		{"LISTENER_LISTENER_TYPE_ODATA", "ODATA"},
		
		{"LISTENER_OPTION_NAME_CERTIFICATE_COMPANY", "Certificate company"},
		
		{"LISTENER_OPTION_DESC_CERTIFICATE_COMPANY", "Forces the client to accept server certificates only when the Organization field on the certificate matches this value.\n\nSQL Anywhere clients trust all certificates signed by the certificate authority, so they may also trust certificates that the same certificate authority has issued to other companies. Without a means to discriminate, your clients might mistake a competitor's database server for your own and accidentally send it sensitive information. This option specifies a further level of verification, that the Organization field in the identity portion of the certificate also matches a value you specify."},
		
		{"LISTENER_OPTION_NAME_CERTIFICATE_NAME", "Certificate name"},
		
		{"LISTENER_OPTION_DESC_CERTIFICATE_NAME", "Forces the client to accept server certificates only when the Common Name field on the certificate matches this value.\n\nSQL Anywhere clients trust all certificates signed by the certificate authority, so they may also trust certificates that the same certificate authority has issued to other companies. Without a means to discriminate, your clients might mistake a competitor's database server for your own and accidentally send it sensitive information. This option specifies a further level of verification, that the Common Name field in the identity portion of the certificate also matches a value you specify."},
		
		{"LISTENER_OPTION_NAME_CERTIFICATE_UNIT", "Certificate unit"},
		
		{"LISTENER_OPTION_DESC_CERTIFICATE_UNIT", "Forces the client to accept server certificates only when the Organization Unit field on the certificate matches this value.\n\nSQL Anywhere clients trust all certificates signed by the certificate authority, so they may also trust certificates that the same certificate authority has issued to other companies. Without a means to discriminate, your clients might mistake a competitor's database server for your own and accidentally send it sensitive information. This option specifies a further level of verification, that the Organization Unit field in the identity portion of the certificate also matches a value you specify."},
		
		{"LISTENER_OPTION_NAME_DATABASE_NAME", "Database name"},
		
		{"LISTENER_OPTION_DESC_DATABASE_NAME", "Specifies the name of a database to use when processing web requests, or uses the REQUIRED or AUTO keyword to specify whether database names are required as part of the URL.\n\nIf this option is set to REQUIRED, the URL must specify a database name.\n\nIf this option is set to AUTO, the URL may specify a database name, but does not need to do so. If the URL contains no database name, the default database on the server is used to process web requests. Since the database server must determine whether the URL contains a database name when set to AUTO, you should avoid ambiguity in your web site design.\n\nIf this option is set to the name of a database, that database is used to process all web requests. The URL must not contain a database name.\n\nThe default value for this option is 'AUTO'."},
		
		{"LISTENER_OPTION_NAME_EXIT_ON_ERROR", "Exit on error"},
		
		{"LISTENER_OPTION_DESC_EXIT_ON_ERROR", "Tells the OData server whether to shut down if an error occurs on startup.\n\nThe default value for this option is 'Yes'."},
		
		{"LISTENER_OPTION_NAME_FIPS", "FIPS"},
		
		{"LISTENER_OPTION_DESC_FIPS", "Allows you to use FIPS-certified security algorithms to encrypt database files, database client/server communication, and web services.\n\nFIPS-certified encryption is only supported for RSA encryption. Clients that do not have the FIPS option enabled can connect to servers that do have the -FIPS option enabled and vice versa. This option can be used with end-to-end encryption.\n\nIf the value is set to YES, MobiLink clients use FIPS 140-2 certified implementations of RSA and AES.\n\nThe default value for this option is 'No'."},
		
		{"LISTENER_OPTION_NAME_IDENTITY", "Identity"},
		
		{"LISTENER_OPTION_DESC_IDENTITY", "Specifies the name of an identity file.\n\nWhen you use transport-layer security, the identity file contains the public certificate and its private key, and for certificates that are not self-signed, the identity file also contains all the signing certificates, which includes, among other things, the encryption certificate. The password for this certificate must be specified with the 'Identity_Password' option."},
		
		{"LISTENER_OPTION_NAME_IDENTITY_PSWD", "Identity password"},
		
		{"LISTENER_OPTION_DESC_IDENTITY_PSWD", "Specifies the password for the encryption certificate.\n\nWhen you use transport-layer security, this option specifies the password that matches the password for the encryption certificate specified by the 'Identity' option."},
		
		{"LISTENER_OPTION_NAME_KEEPALIVE_TIMEOUT", "Keep alive timeout"},
		
		{"LISTENER_OPTION_DESC_KEEPALIVE_TIMEOUT", "Specifies the maximum idle time, in seconds, between HTTP requests.\n\nIf you do not want the connection to time out, specify a value of 0. In production environments, it is not recommended to set the value to 0 because, a rogue client could consume the database server's resources and prevent other clients from connecting.\n\nThis option only applies for keep-alive HTTP requests. It specifies the maximum idle time permitted from the time the last HTTP request was received to the time when data is first received for the next HTTP request. Once data is received for a new request, then the timeout period, as defined by this option, takes effect.\n\nThe default value for this option is 60 seconds."},
		
		{"LISTENER_OPTION_NAME_LOCAL_ONLY", "Local only"},
		
		{"LISTENER_OPTION_DESC_LOCAL_ONLY", "Allows a client to choose to connect only to a database server on the local computer, if one exists.\n\nIf no database server with the matching server name is found on the local computer, a database server is not started automatically.\n\nIf this option is set to 'Yes', then the regular broadcast mechanism is used, except that broadcast responses from database servers on other computers are ignored.\n\nYou can use this option with the database server to restrict connections to the local computer. Connection attempts from remote computers will not find this server, and the Locate (dblocate) utility will not see this server. Running a database server with this option set to 'Yes' allows the network server to run as a personal server without experiencing connection or CPU limits.\n\nWhen set to 'Yes', this parameter causes a network database server to reject all connections from clients running on different computers. This option has no effect on personal database servers, which never accept web service requests from other computers.\n\nThe default value for this option is 'No', which means accept requests from clients no matter where they are located."},
		
		{"LISTENER_OPTION_NAME_LOG_FILE", "Log file"},
		
		{"LISTENER_OPTION_DESC_LOG_FILE", "Specifies the name of the file where the database server writes information about web requests."},
		
		{"LISTENER_OPTION_NAME_LOG_FORMAT", "Log format"},
		
		{"LISTENER_OPTION_DESC_LOG_FORMAT", "Controls the format of messages written to the log file where the database server writes information about web requests, and specifies which fields appear in the messages.\nIf they appear in the string, the current values are substituted for the codes as each message is written.\n\nIf the web request fails due to an unsupported HTTP request method or a URI that is either malformed or missing a required database name, the HTTP method (@M) and HTTP version (@V) returns the string ??? and the URI (@U) returns the given request preceded by >>>.\n\nFor example, if the log format is set to \"@M @U @V\", then an unknown HTTP method for the URL request/sample/test HTTP/1.0 returns the following:\n\n    ???>>>request/sample/test HTTP/1.0???\n\nThe following codes are supported:\n\n@@   The @ character.\n@B   Date and time that processing of the request started, unless the request could not be queued due to an error.\n@C   Date and time that the client connected.\n@D   Name of the database associated with the request.\n@E   Text of the error message, if an error occurred.\n@F   Date and time that processing of the request finished.\n@I   IP address of the client.\n@J   Log the client port specified by the @I option.\n@L   Length of the response, in bytes, including headers and body.\n@M   HTTP request method.\n@P   Listener port associated with the request.\n@Q   Date and time that the request was queued for processing, unless the request could not be queued due to an error.\n@R   Status code and description of the HTTP response.\n@S   HTTP status code.\n@T   Date and time that the current log entry was written.\n@U   Requested URI.\n@V   Requested HTTP version.\n@W   Time taken to process the request (@F - @B), or 0.000 if the request was not processed due to an error.\n\nThe default value for this option is '@T - @W - @I:@J - @P - \"@M @U @V\" - @R - @L - @E'.\n" },
		
		{"LISTENER_OPTION_NAME_LOG_MAX_SIZE", "Log maximum size"},
		
		{"LISTENER_OPTION_DESC_LOG_MAX_SIZE", "Controls the maximum size of the log file where the database server writes information about web requests.\n\nBy default, the value specified is in bytes, but you can specify a 'k', 'm', or 'g' suffix to indicate units of kilobytes, megabytes, or gigabytes, respectively. If the value is zero, the log file size is unlimited.\n\nThe default value for this option is 0."},
		
		{"LISTENER_OPTION_NAME_LOG_OPTIONS", "Log options"},
		
		{"LISTENER_OPTION_DESC_LOG_OPTIONS", "Specifies the types of messages that are recorded in the log where the database server writes information about web requests.\n\nThe following keywords control which categories of messages are logged:\n\nNONE     Log nothing.\nOK       Log requests that complete successfully (20x HTTP status codes).\nINFO     Log requests that return over or not modified status codes (3xx HTTP status codes).\nERRORS   Log all errors (4xx and 5xx HTTP status codes).\nUSER     Log all errors (6xx, 7xx, 8xx, and 9xx HTTP status codes).\nALL      Log all requests.\n\nThe following common HTTP status codes are also available. They can be used to log requests that return particular status codes:\n\nC200   OK\nC400   Bad request\nC401   Unauthorized\nC403   Forbidden\nC404   Not found\nC408   Request timeout\nC501   Not implemented\nC503   Service unavailable\n\nThe following keywords can be used to obtain more information about the logged messages:\n\nREQHDRS   When logging requests, also write request headers to the log file.\nRESHDRS   When logging requests, also write response headers to the log file.\nHEADERS   When logging requests, also write both request and response headers to the log file (same as REQHDRS,RESHDRS).\n\nThe default value for this option is 'ALL'."},
		
		{"LISTENER_OPTION_NAME_LOG_VERBOSITY", "Log verbosity"},
		
		{"LISTENER_OPTION_DESC_LOG_VERBOSITY", "Specifies the verbosity level of the logs. Higher verbosity levels log additional information and include the information provided by all lower levels.\n\nLevel 1 outputs information about any unexpected errors.\nLevel 2 outputs general information and configuration messages.\nLevel 3 outputs detailed information about HTTP requests.\nLevel 4 outputs debugging messages.\n\nThe default value for this option is 2."},
		
		{"LISTENER_OPTION_NAME_MAX_CONNECTIONS", "Maximum connections"},
		
		{"LISTENER_OPTION_DESC_MAX_CONNECTIONS", "Specifies the number of simultaneous connections accepted by the database server. A value of 0 indicates no limit.\n\nThe default value for this option is 5 for personal servers, and the number of licensed connections for network servers."},
		
		{"LISTENER_OPTION_NAME_MAX_REQUEST_SIZE", "Maximum request size"},
		
		{"LISTENER_OPTION_DESC_MAX_REQUEST_SIZE", "Specifies the size of the largest request the database server can accept..\n\nBy default, the value specified is in bytes, but you can specify a 'k', 'm', or 'g' suffix to indicate units of kilobytes, megabytes, or gigabytes, respectively. A value of 0 disables this limit, but should be used with extreme caution. Without this limit, a rogue client could overload the database server or cause it to run out of memory.\n\nThe default value for this option is 100k."},
		
		{"LISTENER_OPTION_NAME_MAX_REQUEST_VARS", "Maximum request variables"},
		
		{"LISTENER_OPTION_DESC_MAX_REQUEST_VARS", "Specifies the maximum number of HTTP input variables allowed in a request that is sent to the database server.\n\nA value of 0 indicates that there is no upper limit; however, the number of input variables allowed is still limited by the number of bytes allowed in the request, which is determined by the 'MaxRequestSize' option."},
		
		{"LISTENER_OPTION_NAME_SECURE_SERVER_PORT", "Secure server port"},
		
		{"LISTENER_OPTION_DESC_SECURE_SERVER_PORT", "The port on which the OData server listens for HTTPS (secure) connections. This option is ignored if the 'SSLKeyStore' option is not specified.\n\nThe default value for this option is 443."},
		
		{"LISTENER_OPTION_NAME_SERVER_PORT", "Server port"},
		
		{"LISTENER_OPTION_DESC_SERVER_PORT", "The port on which the OData server listens for HTTP connections. To disallow HTTP connections, specify the value 'DISABLED'.\n\nThe default value for this option is 80."},
		
		{"LISTENER_OPTION_NAME_SSL_KEY_STORE", "SSL key store"},
		
		{"LISTENER_OPTION_DESC_SSL_KEY_STORE", "Specifies the path and file name to a Java Key Store containing an SSL certificate that the server uses to encrypt traffic."},
		
		{"LISTENER_OPTION_NAME_SSL_KEY_STORE_PSWD", "SSL key store password"},
		
		{"LISTENER_OPTION_DESC_SSL_KEY_STORE_PSWD", "Specifies the password that the server uses to authenticate against the Java Key Store identified by the 'SSLKeyStore' option."},
		
		{"LISTENER_OPTION_NAME_TIMEOUT", "Timeout"},
		
		{"LISTENER_OPTION_DESC_TIMEOUT", "For TCP/IP, specifies the length of time, in seconds, to wait for a response when establishing communications. The maximum length of time that you can specify is 3600 seconds.\n\nFor HTTP and HTTPS, specifies the length of time, in seconds, to wait for a request.\n\nThe default value for this option is 5 seconds for TCP/IP, and 30 seconds for HTTP and HTTPS."},
		
		{"LISTENER_OPTION_NAME_TRUSTED_CERTIFICATES", "Trusted certificates"},
		
		{"LISTENER_OPTION_DESC_TRUSTED_CERTIFICATES", "Specifies the path and file name of a file that contains one or more trusted certificates.\n\nClients use the trusted_certificates encryption protocol option to specify trusted database server certificates. The trusted certificate can be a server's self-signed certificate, a public enterprise root certificate, or a certificate belonging to a commercial Certificate Authority. If you are using FIPS-certified RSA encryption, you must generate your certificates using RSA. If TLS is specified in the Encryption connection parameter, this protocol option is required."},
		
		{"LISTENER_ADDRESS_ALL_IPV4", "{0} (all IPv4 addresses)"},
		
		{"LISTENER_ADDRESS_ALL_IPV6", "{0} (all IPv6 addresses)"},
		
		{"LISTENER_ADDRESS_ALL_IPV4_AND_IPV6", "{0} (all IPv4/IPv6 addresses)"},
		
		{"LISTENER_ADDRESS_LOCALHOST_IPV4", "{0} (localhost IPv4)"},
		
		{"LISTENER_ADDRESS_LOCALHOST_IPV6", "{0} (localhost IPv6)"},
		
		{"LISTENER_ADDRESS_LOCALHOST_IPV4_AND_IPV6", "{0} (localhost IPv4/IPv6)"},
	
		{"LISTENER_ERRM_START_FAILED", "The listener '{0}' could not be started."},
		
		{"LISTENER_ERRM_STOP_FAILED", "The listener '{0}' could not be stopped."},

		
		{"DATABASE_TYPE_DATABASE", "Database"},
		
		{"DATABASE_TYPE_UTILITY_DATABASE", "Utility database"},
		
		{"DATABASE_ERRM_UPGRADE_DATABASE_FAILED", "The database '{0}' could not be upgraded."},
		
		{"DATABASE_ERRM_BACKUP_DATABASE_FAILED", "The database '{0}' could not be backed up."},
		
		{"DATABASE_ERRM_CREATE_BACKUP_IMAGES_FAILED", "The image backup for the database '{0}' could not be created."},
		
		{"DATABASE_ERRM_VALIDATE_DATABASE_FAILED", "An error occurred while validating the database '{0}'."},
		
		{"DATABASE_ERRM_MIGRATE_DATABASE_FAILED", "An error occurred while migrating from the remote server '{0}' to the database '{0}'."},
		
		{"DATABASE_ERRM_LOAD_SYNCSCHEMACHANGE_TABLES_FAILED", "The set of candidate tables for a synchronization schema change could not be read from the database '{0}'."},
		
		{"DATABASE_ERRM_LOAD_SYNCSCHEMACHANGE_SUBS_FAILED", "The set of required subscriptions for a synchronization schema change could not be read from the database '{0}'."},
		
		{"DATABASE_ERRM_START_SYNCSCHEMACHANGE_FAILED", "An error occurred while attempting to start a synchronization schema change for the database '{0}'."},
		
		{"DATABASE_ERRM_CONTINUE_SYNCSCHEMACHANGE_FAILED", "An error occurred while attempting to continue a synchronization schema change for the database '{0}'."},
		
		{"DATABASE_ERRM_STOP_SYNCSCHEMACHANGE_FAILED", "An error occurred while attempting to stop a synchronization schema change for the database '{0}'."},
		
		{"DATABASE_ERRM_GET_CURRENT_TIME_FAILED", "An error occurred while attempting to obtain the current time for the database '{0}'."},
		
		{"DATABASE_ERRM_LOAD_TABLE_SET_FAILED", "The set of tables could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_CHECK_SET_FAILED", "The set of check constraints could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_VIEW_SET_FAILED", "The set of views could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_VIEWDEP_SET_FAILED", "The set of view dependencies could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_INDEX_SET_FAILED", "The set of indexes could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_TXTINDEX_SET_FAILED", "The set of text indexes could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_TXTCONFIG_SET_FAILED", "The set of text configuration objects could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_TRIGGER_SET_FAILED", "The set of triggers could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_SYSTRIG_SET_FAILED", "The set of system triggers could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_PROC_SET_FAILED", "The set of procedures and functions could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_EVENT_SET_FAILED", "The set of events could not be read from the database."},
		
		{"DATABASE_ERRM_UPDATE_EVENT_SET_FAILED", "The set of events could not be updated from the database."},
		
		{"DATABASE_ERRM_LOAD_DOMAIN_SET_FAILED", "The set of domains could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_SEQUENCEGEN_SET_FAILED", "The set of sequence generators could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_VARIABLE_SET_FAILED", "The set of variables could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_SPATIALREFSYS_SET_FAILED", "The set of spatial reference systems could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_UNITOFMEASURE_SET_FAILED", "The set of units of measure could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_PREDEFINEDSRS_SET_FAILED", "The set of predefined spatial reference systems could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_PREDEFINEDUOM_SET_FAILED", "The set of predefined units of measure could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_EXTENV_SET_FAILED", "The set of external environments could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_EXTENVOBJ_SET_FAILED", "The set of external environment objects could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_JAVACLASS_SET_FAILED", "The set of Java classes could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_JARFILE_SET_FAILED", "The set of Jar files could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_USER_GROUP_SET_FAILED", "The set of users and groups could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_USER_ROLE_SET_FAILED", "The set of users and roles could not be read from the database."},
		
		{"DATABASE_ERRM_UPDATE_USER_GROUP_SET_FAILED", "The set of users and groups could not be updated from the database."},
		
		{"DATABASE_ERRM_UPDATE_USER_ROLE_SET_FAILED", "The set of users and roles could not be updated from the database."},
		
		{"DATABASE_ERRM_LOAD_MEMBERSHIP_SET_FAILED", "The set of group memberships could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_PRIV_SET_FAILED", "The set of privileges could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_LOGINPOL_SET_FAILED", "The set of login policies could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_LOGINMAP_SET_FAILED", "The set of login mappings could not be read from the database."},

		{"DATABASE_ERRM_LOAD_LDAPSERVER_SET_FAILED", "The set of LDAP servers could not be read from the database."},
		
		{"DATABASE_ERRM_UPDATE_LDAPSERVER_SET_FAILED", "The set of LDAP servers could not be updated from the database."},
		
		{"DATABASE_ERRM_LOAD_SRMSGTYPE_SET_FAILED", "The set of SQL Remote message types could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_MLUSER_SET_FAILED", "The set of MobiLink users could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_PUB_SET_FAILED", "The set of publications could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_SRSUB_SET_FAILED", "The set of SQL Remote subscriptions could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_MLSUB_SET_FAILED", "The set of synchronization subscriptions could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_SYNCPROF_SET_FAILED", "The set of synchronization profiles could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_DBSPACE_SET_FAILED", "The set of dbspaces could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_REMSERVER_SET_FAILED", "The set of remote servers could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_DIRSERVER_SET_FAILED", "The set of directory access servers could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_EXTLOGIN_SET_FAILED", "The set of external logins could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_WEBSERVICE_SET_FAILED", "The set of web services could not be read from the database."},

		{"DATABASE_ERRM_LOAD_ODATAPRODUCER_SET_FAILED", "The set of OData producers could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_CERTIFICATE_SET_FAILED", "The set of certificates could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_MUTEXSEMAPHORE_SET_FAILED", "The set of mutexes and semaphores could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_TIMEZONE_SET_FAILED", "The set of time zones could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_MAINTPLAN_SET_FAILED", "The set of maintenance plans could not be read from the database."},

		{"DATABASE_ERRM_UPDATE_MAINTPLAN_SET_FAILED", "The set of maintenance plans could not be updated from the database."},
		
		{"DATABASE_ERRM_LOAD_TABLEPERM_SET_FAILED", "The set of table privileges could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_COLUMNPERM_SET_FAILED", "The set of column privileges could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_VIEWPERM_SET_FAILED", "The set of view privileges could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_PROCPERM_SET_FAILED", "The set of procedure and function privileges could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_SEQUENCEGENPERM_SET_FAILED", "The set of sequence generator privileges could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_DBSPACEPERM_SET_FAILED", "The set of dbspace privileges could not be read from the database."},
		
		{"DATABASE_ERRM_SAVE_FILTERED_OWNERS_FAILED", "The set of filtered owners could not be written to the database."},
		
		{"DATABASE_ERRM_LOAD_CONNECTION_SET_FAILED", "The set of connections could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_TABLE_PAGE_USAGE_SET_FAILED", "The set of page usage information could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_TABLE_LOCK_SET_FAILED", "The set of locks could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_FRAGMENTATION_SET_FAILED", "The object fragmentation information could not be read from the database."},
        
		{"DATABASE_ERRM_LOAD_PROPERTIES_FAILED", "The set of properties for the database '{0}' could not be read."},
		
		{"DATABASE_ERRM_LOAD_RESERVED_WORDS_FAILED", "The set of reserved words for the database '{0}' could not be read."},
		
		{"DATABASE_ERRM_LOAD_CURRENT_USER_SYSPRIVS", "The set of system privileges for the current user could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_CURRENT_USER_ROLES", "The set of roles for the current user could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_CURRENT_USER_TABLE_PERMS", "The set of table permissions for the current user could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_CURRENT_USER_VIEW_PERMS", "The set of view permissions for the current user could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_CURRENT_USER_PROCEDURE_PERMS", "The set of procedure permissions for the current user could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_CURRENT_USER_SEQUENCE_PERMS", "The set of sequence generator permissions for the current user could not be read from the database."},
		
		{"DATABASE_ERRM_LOAD_CURRENT_USER_DBSPACE_PERMS", "The set of dbspace permissions for the current user could not be read from the database."},
		
		{"DATABASE_ERRM_CHECKPOINT_FAILED", "An error occurred while attempting to execute a checkpoint."},
		

		{"ENCRYPTION_TYPE_NONE", "None"},
		
		{"ENCRYPTION_TYPE_SIMPLE", "Simple"},
		
		{"ENCRYPTION_SCOPE_NONE", "None"},
		
		{"ENCRYPTION_SCOPE_TABLE", "Table"},
		
		{"ENCRYPTION_SCOPE_DATABASE", "Database"},
		

		{"BUILTINS_SIZE_UNITS_BITS", "bits"},
		
		{"BUILTINS_SIZE_UNITS_BYTES", "bytes"},
		
		{"BUILTINS_SIZE_UNITS_CHARS", "characters"},
		
		{"BUILTINS_SIZE_UNITS_DIGITS", "digits"},
		

		{"COLLATION_CASE_SENS_IGNORE", "Ignore"},
		
		{"COLLATION_CASE_SENS_RESPECT", "Respect"},
		
		{"COLLATION_CASE_SENS_UPPERFIRST", "Upper first (Aa)"},
		
		{"COLLATION_CASE_SENS_LOWERFIRST", "Lower first (aA)"},
		
		{"COLLATION_ACCENT_SENS_IGNORE", "Ignore"},
		
		{"COLLATION_ACCENT_SENS_RESPECT", "Respect"},
		
		{"COLLATION_ACCENT_SENS_FRENCH", "Respect using French rules"},
		
		{"COLLATION_PUNCT_SENS_IGNORE", "Ignore"},
		
		{"COLLATION_PUNCT_SENS_PRIMARY", "Primary"},
		
		{"COLLATION_PUNCT_SENS_QUATERNARY", "Quaternary"},
		
		{"COLLATION_LOCALE_DEFAULT", "(Default)"},
		
		{"COLLATION_SORT_TYPE_DEFAULT", "(Default)"},
		
		{"COLLATION_SORT_TYPE_PHONEBOOK", "Phonebook"},
		
		{"COLLATION_SORT_TYPE_TRADITIONAL", "Traditional"},
		
		{"COLLATION_SORT_TYPE_STANDARD", "Standard"},
		
		{"COLLATION_SORT_TYPE_PINYIN", "Pinyin"},
		
		{"COLLATION_SORT_TYPE_STROKE", "Stroke"},
		
		{"COLLATION_SORT_TYPE_DIRECT", "Direct"},
		
		{"COLLATION_SORT_TYPE_POSIX", "Posix"},
		
		{"COLLATION_SORT_TYPE_BIG5HAN", "Big5han"},
		
		{"COLLATION_SORT_TYPE_GB2312HAN", "Gb2312han"},
		
		{"COLLATION_ERRM_LOAD_SORT_TYPES_FAILED", "An error occurred while attempting to determine the set of supported sort types for the collation '{0}' and the locale '{1}'."},
	
		{"SCHEMA_ANALYSIS_ERRM_RUN_FAILED", "An error occurred while running the schema analysis on the database '{0}'."},
	
		{"SCHEMA_ANALYSIS_ERRM_LOAD_FAILED", "The schema analysis could not be loaded from the file '{0}'."},
		
		{"SCHEMA_ANALYSIS_ERRM_SAVE_FAILED", "The schema analysis could not be saved to the file '{0}'." },
	
		{"SCHEMA_ANALYSIS_INFO_NO_TRANSACTION_LOG", "Checking database transaction log"},
	
		{"SCHEMA_ANALYSIS_SUBJ_NO_TRANSACTION_LOG", "No database transaction log"},
	
		{"SCHEMA_ANALYSIS_DESC_NO_TRANSACTION_LOG", "Running a database with a transaction log provides much greater protection against failure, better performance, and the ability to replicate data. The database must be stopped before any commands can be executed on the server machine."},
		
		{"SCHEMA_ANALYSIS_CMD_NO_TRANSACTION_LOG", "The following command will create a transaction log:" },
	
		{"SCHEMA_ANALYSIS_INFO_DB_AND_LOG_SAME_DEVICE", "Checking database file and transaction log file devices"},
	
		{"SCHEMA_ANALYSIS_SUBJ_DB_AND_LOG_SAME_DEVICE", "Database file and transaction log file are not on different devices"},
	
		{"SCHEMA_ANALYSIS_DESC_DB_AND_LOG_SAME_DEVICE", "Placing the transaction log file on a separate device from the database file can result in improved performance by eliminating the need for disk head movement between the transaction log and the main database file. The database must be stopped and the \"Change Log File Settings\" utility must be run."},
	
		{"SCHEMA_ANALYSIS_INFO_INDEX_FRAGMENTATION", "Checking index fragmentation"},
	
		{"SCHEMA_ANALYSIS_SUBJ_INDEX_FRAGMENTATION", "Fragmented indexes"},
	
		{"SCHEMA_ANALYSIS_DESC_INDEX_FRAGMENTATION", "Indexes are designed to speed up searches on particular columns, but they can become fragmented if many DELETEs are performed on the indexed table. This may result in reduced performance if the index is accessed frequently and the cache is not large enough to hold all of the index. The database does not have to be stopped to execute the SQL for defragmenting the indexes."},
	
		{"SCHEMA_ANALYSIS_SQL_INDEX_FRAGMENTATION", "The following SQL will defragment the problem indexes:"},
	
		{"SCHEMA_ANALYSIS_INFO_TABLE_FRAGMENTATION", "Checking table fragmentation"},
	
		{"SCHEMA_ANALYSIS_SUBJ_TABLE_FRAGMENTATION", "Fragmented tables"},
	
		{"SCHEMA_ANALYSIS_DESC_TABLE_FRAGMENTATION", "Table fragmentation can impede performance. The database does not have to be stopped to execute the SQL for defragmenting the tables."},
	
		{"SCHEMA_ANALYSIS_SQL_TABLE_FRAGMENTATION", "The following SQL will defragment the problem tables:" },
	
		{"SCHEMA_ANALYSIS_INFO_DATABASE_FRAGMENTATION", "Checking database fragmentation"},
	
		{"SCHEMA_ANALYSIS_SUBJ_DATABASE_FRAGMENTATION", "Fragmented database file"},
	
		{"SCHEMA_ANALYSIS_DESC_DATABASE_FRAGMENTATION", "Your database has {0} file fragments. This is considered to be a high number of file fragments and you should defragment your hard drive as soon as possible to avoid performance problems."},
		
		{"SCHEMA_ANALYSIS_INFO_HIGH_TRIGGER_COUNT", "Checking the number of triggers per table" },
	
		{"SCHEMA_ANALYSIS_SUBJ_HIGH_TRIGGER_COUNT", "Trigger count is high"},
	
		{"SCHEMA_ANALYSIS_DESC_HIGH_TRIGGER_COUNT", "The cost of loading, unloading, and storing many trigger definitions for a table in memory is significant. Trigger definitions are loaded when a table is first referenced. If the table is important, its triggers will always be loaded. Some operations (such as DROP TABLE) force procedure and trigger definitions to be reloaded. A table that contains many triggers could result in a significant performance cost."},
	
		{"SCHEMA_ANALYSIS_DET_HIGH_TRIGGER_COUNT", "The following tables contain many triggers:"},
	
		{"SCHEMA_ANALYSIS_DETL_HIGH_TRIGGER_COUNT", "Table: {0}  Trigger count: {1}" },
	
		{"SCHEMA_ANALYSIS_INFO_BACKGROUND_PRIORITY", "Checking background priority connection property"},
	
		{"SCHEMA_ANALYSIS_SUBJ_BACKGROUND_PRIORITY", "Background priority is enabled"},
	
		{"SCHEMA_ANALYSIS_DESC_BACKGROUND_PRIORITY", "When background priority is enabled, the option requests that the current connection have minimal impact on the performance of other connections. This option allows tasks for which responsiveness is critical to coexist with other tasks for which performance is not as important."},
	
		{"SCHEMA_ANALYSIS_SQL_BACKGROUND_PRIORITY", "The following SQL disables background priority:"},
	
		{"SCHEMA_ANALYSIS_INFO_CASCADING_UPDATE_AND_DELETE", "Checking for cascading updates and deletes" },
	
		{"SCHEMA_ANALYSIS_SUBJ_CASCADING_UPDATE_AND_DELETE", "Cascading update and delete" },
	
		{"SCHEMA_ANALYSIS_DESC_CASCADING_UPDATE_AND_DELETE", "While cascading referential actions are convenient, sometimes it might be more efficient to implement them in application logic as performance may be degraded."},
		
		{"SCHEMA_ANALYSIS_DET_CASCADING_UPDATE_AND_DELETE", "The following foreign keys have cascading updates and/or deletes:"},
	
		{"SCHEMA_ANALYSIS_DETL_CASCADING_UPDATE_AND_DELETE", "Table: {0}  Foreign key: {1}" },
	
		{"SCHEMA_ANALYSIS_INFO_NO_PRIMARY_KEY", "Checking for tables with no primary key" },
	
		{"SCHEMA_ANALYSIS_SUBJ_NO_PRIMARY_KEY", "No primary key" },
	
		{"SCHEMA_ANALYSIS_DESC_NO_PRIMARY_KEY", "Each table in a relational database should have a primary key. The primary key is a column, or set of columns, that uniquely identifies each row and is an index that improves SQL query execution. No two rows in a table may have the same primary key value."},
	
		{"SCHEMA_ANALYSIS_DET_NO_PRIMARY_KEY", "The following tables do not have a primary key:" },
	
		{"SCHEMA_ANALYSIS_INFO_DBSPACE_FRAGMENTATION", "Checking dbspace fragmentation"},
	
		{"SCHEMA_ANALYSIS_SUBJ_DBSPACE_FRAGMENTATION", "Fragmented dbspace files"},
	
		{"SCHEMA_ANALYSIS_DESC_DBSPACE_FRAGMENTATION", "A database consists of one or more dbspace files. Over time the dbspace files can become fragmented, resulting in diminished database performance."},
	
		{"SCHEMA_ANALYSIS_DET_DBSPACE_FRAGMENTATION", "Use a defragmentation utility to defragment the following dbspaces:"},
	
		{"SCHEMA_ANALYSIS_DETL_DBSPACE_FRAGMENTATION", "Dbspace name: {0}  Dbspace file: {1}"},
	
		{"SCHEMA_ANALYSIS_INFO_UNASSIGNED_PUBLICATIONS", "Checking for unassigned publications" },
	
		{"SCHEMA_ANALYSIS_SUBJ_UNASSIGNED_PUBLICATIONS", "Unassigned publications" },
	
		{"SCHEMA_ANALYSIS_DESC_UNASSIGNED_PUBLICATIONS", "When a publication is defined on a table, the database server writes extra information to the transaction log file every time an operation occurs on the table. The disk space used by the extra information and the additional log entries made may impact performance. Publications that do not have a SQL Remote or MobiLink user assigned to them are unused but will still cause the database server to incur the performance expense. You should delete any unused publications."},
	
		{"SCHEMA_ANALYSIS_DET_UNASSIGNED_PUBLICATIONS", "The following publications do not have a SQL Remote or MobiLink user assigned:"},
	
		{"SCHEMA_ANALYSIS_INFO_MAX_STATEMENT_COUNT", "Checking maximum statement count" },
	
		{"SCHEMA_ANALYSIS_SUBJ_MAX_STATEMENT_COUNT", "Maximum statement count is high"},
	
		{"SCHEMA_ANALYSIS_DESC_MAX_STATEMENT_COUNT", "Prepared statements are maintained by the server. This uses up server resources, mainly cache memory. Too many prepared statements can negatively impact performance by limiting the amount of memory the server has available for processing other requests. The maximum statement count has been set to {0}."},
	
		{"SCHEMA_ANALYSIS_SQL_MAX_STATEMENT_COUNT", "The following SQL sets the maximum statement count to the default setting:" },
	
		{"SCHEMA_ANALYSIS_INFO_MAX_CURSOR_COUNT", "Checking maximum cursor count" },
	
		{"SCHEMA_ANALYSIS_SUBJ_MAX_CURSOR_COUNT", "Maximum cursor count is high"},
	
		{"SCHEMA_ANALYSIS_DESC_MAX_CURSOR_COUNT", "Cursors (declared and opened) are maintained by the server. This uses up server resources, mainly cache memory. Too many declared/open cursors can negatively impact performance by limiting the amount of memory the server has available for processing other requests. The maximum cursor count has been set to {0}."},
		
		{"SCHEMA_ANALYSIS_SQL_MAX_CURSOR_COUNT", "The following SQL sets the maximum cursor count to the default setting:" },
	
		{"SCHEMA_ANALYSIS_INFO_MAX_PLANS_CACHED", "Checking maximum plans cached" },
	
		{"SCHEMA_ANALYSIS_SUBJ_MAX_PLANS_CACHED", "No plans are being cached"},
	
		{"SCHEMA_ANALYSIS_DESC_MAX_PLANS_CACHED", "The server can cache plans for insert/update/delete statements executed within procedures/triggers/functions/events. If a procedure/trigger/function/event is executed multiple times, the optimizer can re-use these plans instead of rebuilding them, potentially improving performance."},
	
		{"SCHEMA_ANALYSIS_SQL_MAX_PLANS_CACHED", "The following SQL sets plan caching to the default setting:"},
	
		{"SCHEMA_ANALYSIS_INFO_AUDITING", "Checking auditing connection property" },
	
		{"SCHEMA_ANALYSIS_SUBJ_AUDITING", "Auditing is turned on"},
	
		{"SCHEMA_ANALYSIS_DESC_AUDITING", "Auditing causes a significant amount of extra information to be recorded to the transaction log. This affects server performance."},
	
		{"SCHEMA_ANALYSIS_SQL_AUDITING", "The following SQL turns off auditing:"},
	
		{"SCHEMA_ANALYSIS_INFO_TABLE_COLUMN_LAYOUT", "Checking table column layout" },
	
		{"SCHEMA_ANALYSIS_SUBJ_TABLE_COLUMN_LAYOUT", "Table column layout is not optimal"},
	
		{"SCHEMA_ANALYSIS_DESC_TABLE_COLUMN_LAYOUT", "Ordering columns so that wider columns precede narrow columns can negatively impact response times. Narrow columns should be defined in the table declaration before wider columns, unless they are accessed infrequently. Consider re-ordering table columns so that the wider columns are defined at the end. Wide columns are columns greater than 15 in size, or LONG data types (for example, LONG VARCHAR), or columns defined as XML."},
	
		{"SCHEMA_ANALYSIS_DET_TABLE_COLUMN_LAYOUT", "The following tables should have the narrow columns defined first:"},
		
	

		{"TABLEPAGEUSAGE_TYPE_TABLEPAGEUSAGE", "Page usage"},

		
		{"TABLELOCK_TYPE_TABLELOCK", "Lock"},
		
		{"TABLELOCK_CLASS_SCHEMA", "Schema"},
		
		{"TABLELOCK_CLASS_ROW", "Row"},
		
		{"TABLELOCK_CLASS_TABLE", "Table"},
		
		{"TABLELOCK_CLASS_POSITION", "Position"},
		
		{"TABLELOCK_DURATION_TRANSACTION", "Transaction"},
		
		{"TABLELOCK_DURATION_POSITION", "Position"},
		
		{"TABLELOCK_DURATION_CONNECTION", "Connection"},
		
		{"TABLELOCK_LOCK_TYPE_SHARED", "Shared"},
		
		{"TABLELOCK_LOCK_TYPE_EXCLUSIVE", "Exclusive"},
		
		{"TABLELOCK_LOCK_TYPE_READ", "Read"},
		
		{"TABLELOCK_LOCK_TYPE_INTENT", "Intent"},
		
		{"TABLELOCK_LOCK_TYPE_WRITE", "Write"},
		
		{"TABLELOCK_LOCK_TYPE_SURROGATE", "Surrogate"},
		
		{"TABLELOCK_LOCK_TYPE_PHANTOM", "Phantom"},
		
		{"TABLELOCK_LOCK_TYPE_INSERT", "Insert"},
		
		{"TABLELOCK_LOCK_TYPE_READ_PK", "ReadPK"},
		
		{"TABLELOCK_LOCK_TYPE_WRITE_NO_PK", "WriteNoPK"},
		

		{"FRAGMENT_TYPE_FRAGMENT", "Object fragmentation"},
		
		{"FRAGMENT_ERRM_LOAD_FAILED", "The fragmentation information for the object '{0}' could not be read from the database."},
		
		{"FRAGMENT_ERRM_WAS_DELETED", "The object '{0}' no longer exists in the database."},
		

		{"TABLE_TYPE_TABLE", "Table"},
		
		{"TABLE_TYPE_GBLTEMP", "Global temporary table"},
		
		{"TABLE_TYPE_PROXY", "Proxy table"},
		
		{"TABLE_COMMIT_ACTION_PRESERVE_ROWS", "Preserve rows"},
		
		{"TABLE_COMMIT_ACTION_DELETE_ROWS", "Delete rows"},
		
		{"TABLE_COMMIT_ACTION_NOT_TRANSACTIONAL", "Not transactional"},
		
		{"TABLE_ERRM_LOAD_FAILED_TABLE", "The table '{0}' could not be read from the database."},
		
		{"TABLE_ERRM_LOAD_FAILED_GBLTEMP", "The global temporary table '{0}' could not be read from the database."},
		
		{"TABLE_ERRM_LOAD_FAILED_PROXY", "The proxy table '{0}' could not be read from the database."},
		
		{"TABLE_ERRM_LOAD_COLUMN_SET_FAILED_TABLE", "The set of columns for the table '{0}' could not be read from the database."},
		
		{"TABLE_ERRM_LOAD_COLUMN_SET_FAILED_GBLTEMP", "The set of columns for the global temporary table '{0}' could not be read from the database."},
		
		{"TABLE_ERRM_LOAD_COLUMN_SET_FAILED_PROXY", "The set of columns for the proxy table '{0}' could not be read from the database."},
		
		{"TABLE_ERRM_LOAD_PKEY_FAILED_TABLE", "The primary key for the table '{0}' could not be read from the database."},
		
		{"TABLE_ERRM_LOAD_PKEY_FAILED_GBLTEMP", "The primary key for the global temporary table '{0}' could not be read from the database."},
		
		{"TABLE_ERRM_LOAD_PKEY_FAILED_PROXY", "The primary key for the proxy table '{0}' could not be read from the database."},
		
		{"TABLE_ERRM_LOAD_EXACT_ROW_COUNT_FAILED_TABLE", "The number of rows in the table '{0}' could not be determined."},
		
		{"TABLE_ERRM_LOAD_EXACT_ROW_COUNT_FAILED_PROXY", "The number of rows in the proxy table '{0}' could not be determined."},
		
		{"TABLE_ERRM_CREATE_FAILED_TABLE", "The table '{0}' could not be created in the database."},
		
		{"TABLE_ERRM_CREATE_FAILED_GBLTEMP", "The global temporary table '{0}' could not be created in the database."},
		
		{"TABLE_ERRM_CREATE_FAILED_PROXY", "The proxy table '{0}' could not be created in the database."},
		
		{"TABLE_ERRM_MODIFY_FAILED_TABLE", "The table '{0}' could not be modified in the database."},
		
		{"TABLE_ERRM_MODIFY_FAILED_GBLTEMP", "The global temporary table '{0}' could not be modified in the database."},
		
		{"TABLE_ERRM_MODIFY_FAILED_PROXY", "The proxy table '{0}' could not be modified in the database."},
		
		{"TABLE_ERRM_DELETE_FAILED_TABLE", "The table '{0}' could not be deleted from the database."},
		
		{"TABLE_ERRM_DELETE_FAILED_GBLTEMP", "The global temporary table '{0}' could not be deleted from the database."},
		
		{"TABLE_ERRM_DELETE_FAILED_PROXY", "The proxy table '{0}' could not be deleted from the database."},
		
		{"TABLE_ERRM_WAS_DELETED_TABLE", "The table '{0}' no longer exists in the database."},
		
		{"TABLE_ERRM_WAS_DELETED_GBLTEMP", "The global temporary table '{0}' no longer exists in the database."},
		
		{"TABLE_ERRM_WAS_DELETED_PROXY", "The proxy table '{0}' no longer exists in the database."},
		
		{"TABLE_ERRM_SET_COMMENT_FAILED_TABLE", "The comment for the table '{0}' could not be written to the database."},
		
		{"TABLE_ERRM_SET_COMMENT_FAILED_GBLTEMP", "The comment for the global temporary table '{0}' could not be written to the database."},
		
		{"TABLE_ERRM_SET_COMMENT_FAILED_PROXY", "The comment for the proxy table '{0}' could not be written to the database."},
		
		{"TABLE_ERRM_SET_REPLICATING_FAILED_TABLE", "The replicating setting for the table '{0}' could not be written to the database."},
		
		{"TABLE_ERRM_SET_ENCRYPTED_FAILED_TABLE", "The encrypted setting for the table '{0}' could not be written to the database."},
		
		{"TABLE_ERRM_SET_PERCENT_FREE_FAILED_TABLE", "The percent free setting for the table '{0}' could not be written to the database."},
		
		{"TABLE_ERRM_SET_PERCENT_FREE_FAILED_GBLTEMP", "The percent free setting for the global temporary table '{0}' could not be written to the database."},
		
		{"TABLE_ERRM_RENAME_FAILED_TABLE", "An error occurred while attempting to rename the table '{0}'."},
		
		{"TABLE_ERRM_RENAME_FAILED_GBLTEMP", "An error occurred while attempting to rename the global temporary table '{0}'."},
		
		{"TABLE_ERRM_CHANGE_OWNER_FAILED_TABLE", "An error occurred while attempting to change the owner of the table '{0}'."},
		
		{"TABLE_ERRM_CHANGE_OWNER_FAILED_GBLTEMP", "An error occurred while attempting to change the owner of the global temporary table '{0}'."},
		
		{"TABLE_ERRM_CHANGE_OWNER_FAILED_PROXY", "An error occurred while attempting to change the owner of the proxy table '{0}'."},
		
		{"TABLE_ERRM_VALIDATE_FAILED_TABLE", "An error occurred while attempting to validate the table '{0}'."},
		
		{"TABLE_ERRM_LOAD_PAGE_BITMAPS_FAILED", "The page allocation bitmaps for the table '{0}' could not be read from the database."},
		
		{"TABLE_ERRM_REORGANIZE_FAILED", "An error occurred while attempting to reorganize the table '{0}'."},
		
		{"TABLE_ERRM_SEARCH_FAILED", "The set of tables and related objects could not be read from the database."},
		
		
		{"COLUMN_TYPE_COLUMN", "Column"},
		
		{"COLUMN_ERRM_LOAD_FAILED", "The column '{0}' could not be read from the database."},
		
		{"COLUMN_ERRM_CREATE_FAILED", "The column '{0}' could not be created in the database."},
		
		{"COLUMN_ERRM_MODIFY_FAILED", "The column '{0}' could not be modified in the database."},
		
		{"COLUMN_ERRM_DELETE_FAILED", "The column '{0}' could not be deleted from the database."},
		
		{"COLUMN_ERRM_WAS_DELETED", "The column '{0}' no longer exists in the database."},
		
		{"COLUMN_ERRM_SET_COMMENT_FAILED", "The comment for the column '{0}' could not be written to the database."},
		
		{"COLUMN_ERRM_RENAME_FAILED", "An error occurred while attempting to rename the column '{0}'."},
		

		{"CHECK_TYPE_TABLECHECK", "Table check constraint"},
		
		{"CHECK_TYPE_COLUMNCHECK", "Column check constraint"},
		
		{"CHECK_ERRM_LOAD_FAILED_TABLECHECK", "The table check constraint '{0}' could not be read from the database."},
		
		{"CHECK_ERRM_LOAD_FAILED_COLUMNCHECK", "The column check constraint '{0}' could not be read from the database."},
		
		{"CHECK_ERRM_CREATE_FAILED_TABLECHECK", "The table check constraint '{0}' could not be created in the database."},
		
		{"CHECK_ERRM_CREATE_FAILED_COLUMNCHECK", "The column check constraint '{0}' could not be created in the database."},
		
		{"CHECK_ERRM_MODIFY_FAILED_TABLECHECK", "The table check constraint '{0}' could not be modified in the database."},
		
		{"CHECK_ERRM_MODIFY_FAILED_COLUMNCHECK", "The column check constraint '{0}' could not be modified in the database."},
		
		{"CHECK_ERRM_DELETE_FAILED_TABLECHECK", "The table check constraint '{0}' could not be deleted from the database."},
		
		{"CHECK_ERRM_DELETE_FAILED_COLUMNCHECK", "The column check constraint '{0}' could not be deleted from the database."},
		
		{"CHECK_ERRM_WAS_DELETED_TABLECHECK", "The table check constraint '{0}' no longer exists in the database."},
		
		{"CHECK_ERRM_WAS_DELETED_COLUMNCHECK", "The column check constraint '{0}' no longer exists in the database."},
		
		{"CHECK_ERRM_RENAME_FAILED_TABLECHECK", "An error occurred while attempting to rename the table check constraint '{0}'."},
		
		{"CHECK_ERRM_RENAME_FAILED_COLUMNCHECK", "An error occurred while attempting to rename the column check constraint '{0}'."},
		
		{"CHECK_ERRM_DEFINITION_INVALID", "You must specify a constraint definition of the form 'CHECK( ... )'."},
		
		{"CHECK_ERRM_DEFINITION_SYNTAX_INVALID", "The constraint definition's syntax is invalid."},
		
		
		{"VIEW_TYPE_VIEW", "View" },
		
		{"VIEW_TYPE_MATVIEW", "Materialized view"},
		
		{"VIEW_STATUS_VALID", "Valid"},
		
		{"VIEW_STATUS_INVALID", "Invalid"},
		
		{"VIEW_STATUS_ENABLED", "Enabled"},
		
		{"VIEW_STATUS_DISABLED", "Disabled"},
		
		{"VIEW_REFRESH_TYPE_IMMEDIATE", "Immediate"},
		
		{"VIEW_REFRESH_TYPE_MANUAL", "Manual"},
		
		{"VIEW_IMMEDIATE_COMPATIBILITY_NO_DISABLED", "No (disabled)"},
		
		{"VIEW_IMMEDIATE_COMPATIBILITY_NO_INITIALIZED", "No (initialized)"},
		
		{"VIEW_IMMEDIATE_COMPATIBILITY_NO_UNIQUE_INDEX_REQUIRED", "No (unique index required)"},
		
		{"VIEW_IMMEDIATE_COMPATIBILITY_NO_SQL_INCOMPATIBLE", "No (SQL incompatible)"},
		
		{"VIEW_ERRM_LOAD_FAILED_VIEW", "The view '{0}' could not be read from the database."},
		
		{"VIEW_ERRM_LOAD_FAILED_MATVIEW", "The materialized view '{0}' could not be read from the database."},
		
		{"VIEW_ERRM_LOAD_COLUMN_SET_FAILED_VIEW", "The set of columns for the view '{0}' could not be read from the database."},
		
		{"VIEW_ERRM_LOAD_COLUMN_SET_FAILED_MATVIEW", "The set of columns for the materialized view '{0}' could not be read from the database."},
		
		{"VIEW_ERRM_LOAD_SOURCE_FAILED_VIEW", "The source for the view '{0}' could not be read from the database."},
		
		{"VIEW_ERRM_LOAD_SOURCE_FAILED_MATVIEW", "The source for the materialized view '{0}' could not be read from the database."},
		
		{"VIEW_ERRM_LOAD_EXACT_ROW_COUNT_FAILED_VIEW", "The number of rows in the view '{0}' could not be determined."},

		{"VIEW_ERRM_LOAD_EXACT_ROW_COUNT_FAILED_MATVIEW", "The number of rows in the materialized view '{0}' could not be determined."},

		{"VIEW_ERRM_LOAD_IMMEDIATE_ERRORS_FAILED", "The error messages for the materialized view '{0}' could not be read from the database."},

		{"VIEW_ERRM_LOAD_MV_OPTIONS_FAILED", "The options for the materialized view '{0}' could not be read from the database."},
		
		{"VIEW_ERRM_CREATE_FAILED_VIEW", "The view '{0}' could not be created in the database."},
		
		{"VIEW_ERRM_CREATE_FAILED_MATVIEW", "The materialized view '{0}' could not be created in the database."},
		
		{"VIEW_ERRM_MODIFY_FAILED_VIEW", "The view '{0}' could not be modified in the database."},
		
		{"VIEW_ERRM_MODIFY_FAILED_MATVIEW", "The materialized view '{0}' could not be modified in the database."},
		
		{"VIEW_ERRM_DELETE_FAILED_VIEW", "The view '{0}' could not be deleted from the database."},
		
		{"VIEW_ERRM_DELETE_FAILED_MATVIEW", "The materialized view '{0}' could not be deleted from the database."},
		
		{"VIEW_ERRM_WAS_DELETED_VIEW", "The view '{0}' no longer exists in the database."},
		
		{"VIEW_ERRM_WAS_DELETED_MATVIEW", "The materialized view '{0}' no longer exists in the database."},
		
		{"VIEW_ERRM_SET_COMMENT_FAILED_VIEW", "The comment for the view '{0}' could not be written to the database."},
		
		{"VIEW_ERRM_SET_COMMENT_FAILED_MATVIEW", "The comment for the materialized view '{0}' could not be written to the database."},

		{"VIEW_ERRM_SET_ENABLED_FAILED_VIEW", "The enabled setting for the view '{0}' could not be written to the database."},

		{"VIEW_ERRM_SET_ENABLED_FAILED_MATVIEW", "The enabled setting for the materialized view '{0}' could not be written to the database."},

		{"VIEW_ERRM_SET_USED_IN_OPTIMIZATION_FAILED_MATVIEW", "The used in optimization setting for the materialized view '{0}' could not be written to the database."},

		{"VIEW_ERRM_SET_REFRESH_TYPE_FAILED_MATVIEW", "The refresh type setting for the materialized view '{0}' could not be written to the database."},

		{"VIEW_ERRM_SET_ENCRYPTED_FAILED_MATVIEW", "The encrypted setting for the materialized view '{0}' could not be written to the database."},

		{"VIEW_ERRM_SET_PERCENT_FREE_FAILED_MATVIEW", "The percent free setting for the materialized view '{0}' could not be written to the database."},

		{"VIEW_ERRM_REFRESHES_FAILED_MATVIEW", "The materialized views could not be refreshed."},

		{"VIEW_ERRM_TRUNCATE_FAILED_MATVIEW", "The materialized view '{0}' could not be truncated."},

		{"VIEW_ERRM_VALIDATE_FAILED_MATVIEW", "An error occurred while attempting to validate the materialized view '{0}'."},

		{"VIEW_ERRM_INVALID_SYNTAX", "The statement's syntax is invalid."},

		{"VIEW_ERRM_SEARCH_FAILED", "The set of views and related objects could not be read from the database."},
		
		{"VIEW_SRCGEN_VIEW_COLUMN_NAME", "view_column_name"},
		
		{"VIEW_SRCGEN_TYPE_HERE", "Type the select statement here"},
		

		{"VIEWCOL_TYPE_VIEWCOL", "Column"},

		{"VIEWCOL_ERRM_LOAD_FAILED", "The column '{0}' could not be read from the database."},

		{"VIEWCOL_ERRM_WAS_DELETED", "The column '{0}' no longer exists in the database."},

		{"VIEWCOL_ERRM_SET_COMMENT_FAILED", "The comment for the column '{0}' could not be written to the database."},

		
		{"VIEWDEP_TYPE_VIEWDEP", "View dependency"},
		
		{"VIEWDEP_DEPENDENCY_TYPE_DIRECT", "Direct"},
		
		{"VIEWDEP_DEPENDENCY_TYPE_INDIRECT", "Indirect"},
		
		
		{"REFRESH_MODE_READ_UNCOMMITTED", "Read uncommitted (level 0)"},
		
		{"REFRESH_MODE_READ_COMMITTED", "Read committed (level 1)"},
		
		{"REFRESH_MODE_REPEATABLE_READ", "Repeatable read (level 2)"},
		
		{"REFRESH_MODE_SERIALIZABLE", "Serializable (level 3)"},
		
		{"REFRESH_MODE_SNAPSHOT", "Snapshot"},
		
		{"REFRESH_MODE_SHARE_MODE", "Share mode"},
		
		{"REFRESH_MODE_EXCLUSIVE_MODE", "Exclusive mode"},
		
		
		{"INDEX_TYPE_PKEY", "Primary key index"},
		
		{"INDEX_TYPE_PKEY_CONSTRAINT", "Primary key constraint"},
		
		{"INDEX_TYPE_FKEY", "Foreign key index"},
		
		{"INDEX_TYPE_FKEY_CONSTRAINT", "Foreign key constraint"},

		{"INDEX_TYPE_UNIQUE", "Unique constraint index"},
		
		{"INDEX_TYPE_UNIQUE_CONSTRAINT", "Unique constraint"},
		
		{"INDEX_TYPE_INDEX", "Index"},
		
		{"INDEX_MATCH_SIMPLE", "Simple"},
		
		{"INDEX_MATCH_FULL", "Full"},
		
		{"INDEX_FKEY_ACTION_RESTRICT", "Not permitted"},
		
		{"INDEX_FKEY_ACTION_CASCASE", "Cascade values"},
		
		{"INDEX_FKEY_ACTION_SET_NULL", "Set values to null"},
		
		{"INDEX_FKEY_ACTION_SET_DEFAULT", "Set values to default"},
		
		{"INDEX_FORMAT_COMPRESSED_BTREE", "Compressed B-tree"},
		
		{"INDEX_FORMAT_HASH_BTREE", "Hash B-tree"},
		
		{"INDEX_ERRM_LOAD_FAILED_PKEY", "The primary key '{0}' could not be read from the database."},
		
		{"INDEX_ERRM_LOAD_FAILED_FKEY", "The foreign key '{0}' could not be read from the database."},
		
		{"INDEX_ERRM_LOAD_FAILED_UNIQUE", "The unique constraint '{0}' could not be read from the database."},
		
		{"INDEX_ERRM_LOAD_FAILED_INDEX", "The index '{0}' could not be read from the database."},
		
		{"INDEX_ERRM_LOAD_COLUMN_SET_FAILED_PKEY", "The set of columns for the primary key '{0}' could not be read from the database."},
		
		{"INDEX_ERRM_LOAD_COLUMN_SET_FAILED_FKEY", "The set of columns for the foreign key '{0}' could not be read from the database."},
		
		{"INDEX_ERRM_LOAD_COLUMN_SET_FAILED_UNIQUE", "The set of columns for the unique constraint '{0}' could not be read from the database."},
		
		{"INDEX_ERRM_LOAD_COLUMN_SET_FAILED_INDEX", "The set of columns for the index '{0}' could not be read from the database."},
		
		{"INDEX_ERRM_CREATE_FAILED_PKEY", "The primary key '{0}' could not be created in the database."},

		{"INDEX_ERRM_CREATE_FAILED_FKEY", "The foreign key '{0}' could not be created in the database."},

		{"INDEX_ERRM_CREATE_FAILED_UNIQUE", "The unique constraint '{0}' could not be created in the database."},

		{"INDEX_ERRM_CREATE_FAILED_INDEX", "The index '{0}' could not be created in the database."},

		{"INDEX_ERRM_DELETE_FAILED_PKEY", "The primary key '{0}' could not be deleted from the database."},

		{"INDEX_ERRM_DELETE_FAILED_FKEY", "The foreign key '{0}' could not be deleted from the database."},

		{"INDEX_ERRM_DELETE_FAILED_UNIQUE", "The unique constraint '{0}' could not be deleted from the database."},

		{"INDEX_ERRM_DELETE_FAILED_INDEX", "The index '{0}' could not be deleted from the database."},

		{"INDEX_ERRM_WAS_DELETED_PKEY", "The primary key '{0}' no longer exists in the database."},

		{"INDEX_ERRM_WAS_DELETED_FKEY", "The foreign key '{0}' no longer exists in the database."},

		{"INDEX_ERRM_WAS_DELETED_UNIQUE", "The unique constraint '{0}' no longer exists in the database."},

		{"INDEX_ERRM_WAS_DELETED_INDEX", "The index '{0}' no longer exists in the database."},

		{"INDEX_ERRM_SET_COMMENT_FAILED_PKEY", "The comment for the primary key '{0}' could not be written to the database."},

		{"INDEX_ERRM_SET_COMMENT_FAILED_FKEY", "The comment for the foreign key '{0}' could not be written to the database."},

		{"INDEX_ERRM_SET_COMMENT_FAILED_UNIQUE", "The comment for the unique constraint '{0}' could not be written to the database."},

		{"INDEX_ERRM_SET_COMMENT_FAILED_INDEX", "The comment for the index '{0}' could not be written to the database."},

		{"INDEX_ERRM_SET_CLUSTERED_FAILED_PKEY", "An error occurred while attempting to change the clustered setting for the primary key index '{0}'."},

		{"INDEX_ERRM_SET_CLUSTERED_FAILED_FKEY", "An error occurred while attempting to change the clustered setting for the foreign key index '{0}'."},

		{"INDEX_ERRM_SET_CLUSTERED_FAILED_UNIQUE", "An error occurred while attempting to change the clustered setting for the unique constraint index '{0}'."},

		{"INDEX_ERRM_SET_CLUSTERED_FAILED_INDEX", "An error occurred while attempting to change the clustered setting for the index '{0}'."},

		{"INDEX_ERRM_RENAME_FAILED_PKEY", "An error occurred while attempting to rename the primary key index '{0}'."},
		
		{"INDEX_ERRM_RENAME_FAILED_PKEY_CONSTRAINT", "An error occurred while attempting to rename the primary key constraint '{0}'."},
		
		{"INDEX_ERRM_RENAME_FAILED_FKEY", "An error occurred while attempting to rename the foreign key index '{0}'."},
		
		{"INDEX_ERRM_RENAME_FAILED_FKEY_CONSTRAINT", "An error occurred while attempting to rename the foreign key constraint '{0}'."},
		
		{"INDEX_ERRM_RENAME_FAILED_UNIQUE", "An error occurred while attempting to rename the unique constraint index '{0}'."},
		
		{"INDEX_ERRM_RENAME_FAILED_UNIQUE_CONSTRAINT", "An error occurred while attempting to rename the unique constraint '{0}'."},
		
		{"INDEX_ERRM_RENAME_FAILED_INDEX", "An error occurred while attempting to rename the index '{0}'."},
		
		{"INDEX_ERRM_VALIDATE_FAILED_PKEY", "An error occurred while attempting to validate the primary key index '{0}'."},
		
		{"INDEX_ERRM_VALIDATE_FAILED_FKEY", "An error occurred while attempting to validate the foreign key index '{0}'."},

		{"INDEX_ERRM_VALIDATE_FAILED_UNIQUE", "An error occurred while attempting to validate the unique constraint index '{0}'."},

		{"INDEX_ERRM_VALIDATE_FAILED_INDEX", "An error occurred while attempting to validate the index '{0}'."},

		{"INDEX_ERRM_REBUILD_FAILED_PKEY", "An error occurred while attempting to rebuild the primary key index '{0}'."},

		{"INDEX_ERRM_REBUILD_FAILED_FKEY", "An error occurred while attempting to rebuild the foreign key index '{0}'."},

		{"INDEX_ERRM_REBUILD_FAILED_UNIQUE", "An error occurred while attempting to rebuild the unique constraint index '{0}'."},

		{"INDEX_ERRM_REBUILD_FAILED_INDEX", "An error occurred while attempting to rebuild the index '{0}'."},

		{"INDEX_ERRM_LOAD_PAGE_BITMAPS_FAILED_PKEY", "The page allocation bitmaps for the primary key index '{0}' could not be read from the database."},

		{"INDEX_ERRM_LOAD_PAGE_BITMAPS_FAILED_FKEY", "The page allocation bitmaps for the foreign key index '{0}' could not be read from the database."},

		{"INDEX_ERRM_LOAD_PAGE_BITMAPS_FAILED_UNIQUE", "The page allocation bitmaps for the unique constraint index '{0}' could not be read from the database."},

		{"INDEX_ERRM_LOAD_PAGE_BITMAPS_FAILED_INDEX", "The page allocation bitmaps for the index '{0}' could not be read from the database."},

		{"INDEX_ERRM_REORGANIZE_FAILED_PKEY", "An error occurred while attempting to reorganize the primary key index '{0}'."},

		{"INDEX_ERRM_REORGANIZE_FAILED_FKEY", "An error occurred while attempting to reorganize the foreign key index '{0}'."},

		{"INDEX_ERRM_REORGANIZE_FAILED_UNIQUE", "An error occurred while attempting to reorganize the unique constraint index '{0}'."},

		{"INDEX_ERRM_REORGANIZE_FAILED_INDEX", "An error occurred while attempting to reorganize the index '{0}'."},

		{"INDEX_ERRM_SEARCH_FAILED", "The set of indexes and related objects could not be read from the database."},
		
		
		{"INDEXCOL_TYPE_INDEXCOL", "Column"},

		{"INDEXCOL_ORDER_ASCENDING", "Ascending"},

		{"INDEXCOL_ORDER_DESCENDING", "Descending"},

		{"TXTINDEX_TYPE_TXTINDEX", "Text index"},

		{"TXTINDEX_REFRESH_TYPE_MANUAL", "Manual"},

		{"TXTINDEX_REFRESH_TYPE_AUTO", "Automatic"},

		{"TXTINDEX_REFRESH_TYPE_IMMEDIATE", "Immediate"},

		{"TXTINDEX_REFRESH_INTERVAL_UNITS_HOURS", "hours"},

		{"TXTINDEX_REFRESH_INTERVAL_UNITS_MINUTES", "minutes"},

		{"TXTINDEX_REFRESH_INTERVAL_VALUE_HOURS", "{0} hours"},

		{"TXTINDEX_REFRESH_INTERVAL_VALUE_MINUTES", "{0} minutes"},

		{"TXTINDEX_ERRM_LOAD_FAILED", "The text index '{0}' could not be read from the database."},

		{"TXTINDEX_ERRM_LOAD_COLUMN_SET_FAILED", "The set of columns for the text index '{0}' could not be read from the database."},

		{"TXTINDEX_ERRM_CREATE_FAILED", "The text index '{0}' could not be created in the database."},

		{"TXTINDEX_ERRM_MODIFY_FAILED", "The text index '{0}' could not be modified in the database."},

		{"TXTINDEX_ERRM_DELETE_FAILED", "The text index '{0}' could not be deleted from the database."},

		{"TXTINDEX_ERRM_WAS_DELETED", "The text index '{0}' no longer exists in the database."},

		{"TXTINDEX_ERRM_SET_COMMENT_FAILED", "The comment for the text index '{0}' could not be written to the database."},

		{"TXTINDEX_ERRM_RENAME_FAILED", "An error occurred while attempting to rename the text index '{0}'."},

		{"TXTINDEX_ERRM_REFRESH_FAILED", "The text index '{0}' could not be refreshed."},

		{"TXTINDEX_ERRM_TRUNCATE_FAILED", "The text index '{0}' could not be truncated."},

		{"TXTINDEX_ERRM_VALIDATE_FAILED", "An error occurred while attempting to validate the text index '{0}'."},

		{"TXTINDEX_ERRM_SEARCH_FAILED", "The set of text indexes and related objects could not be read from the database."},

		
		{"TXTINDEXCOL_TYPE_TXTINDEXCOL", "Column"},

		
		{"TXTCONFIG_TYPE_TXTCONFIG", "Text configuration object"},

		{"TXTCONFIG_TERM_BREAKER_GENERIC", "Generic"},

		{"TXTCONFIG_TERM_BREAKER_NGRAM", "N-gram"},

		{"TXTCONFIG_ERRM_LOAD_FAILED", "The text configuration object '{0}' could not be read from the database."},

		{"TXTCONFIG_ERRM_LOAD_MV_OPTIONS_FAILED", "The options for the text configuration object '{0}' could not be read from the database."},

		{"TXTCONFIG_ERRM_CREATE_FAILED", "The text configuration object '{0}' could not be created in the database."},

		{"TXTCONFIG_ERRM_MODIFY_FAILED", "The text configuration object '{0}' could not be modified in the database."},

		{"TXTCONFIG_ERRM_DELETE_FAILED", "The text configuration object '{0}' could not be deleted from the database."},

		{"TXTCONFIG_ERRM_WAS_DELETED", "The text configuration object '{0}' no longer exists in the database."},

		{"TXTCONFIG_ERRM_SET_COMMENT_FAILED", "The comment for the text configuration object '{0}' could not be written to the database."},

		
		{"TRIGGER_TYPE_TRIGGER", "Trigger"},

		{"TRIGGER_EVENT_INSERT", "Insert"},

		{"TRIGGER_EVENT_DELETE", "Delete"},

		{"TRIGGER_EVENT_UPDATE", "Update"},

		{"TRIGGER_EVENT_UPDATE_COLUMNS", "Update columns"},

		{"TRIGGER_TIMING_BEFORE", "Before"},

		{"TRIGGER_TIMING_INSTEAD_OF", "Instead of"},

		{"TRIGGER_TIMING_AFTER", "After"},

		{"TRIGGER_TIMING_RESOLVE", "Resolve"},

		{"TRIGGER_LEVEL_ROW", "Row"},

		{"TRIGGER_LEVEL_STATEMENT", "Statement"},

		{"TRIGGER_CONFLICT_TEMPLATE_USER_DEFINED", "User-defined"},

		{"TRIGGER_CONFLICT_TEMPLATE_MINIMUM_VALUE", "Minimum value"},

		{"TRIGGER_CONFLICT_TEMPLATE_MAXIMUM_VALUE", "Maximum value"},

		{"TRIGGER_CONFLICT_TEMPLATE_AVERAGE_VALUE", "Average value (numeric columns only)"},

		{"TRIGGER_CONFLICT_TEMPLATE_ADDITIVE", "Additive (numeric columns only)"},

		{"TRIGGER_CONFLICT_TEMPLATE_OVERWRITE", "Overwrite"},

		{"TRIGGER_CONFLICT_TEMPLATE_DISCARD", "Discard"},

		{"TRIGGER_CONFLICT_TEMPLATE_EARLIEST_TIMESTAMP", "Earliest timestamp"},

		{"TRIGGER_CONFLICT_TEMPLATE_LATEST_TIMESTAMP", "Latest timestamp"},

		{"TRIGGER_ERRM_LOAD_FAILED", "The trigger '{0}' could not be read from the database."},

		{"TRIGGER_ERRM_LOAD_DEFINITION_FAILED", "The definition for the trigger '{0}' could not be read from the database."},

		{"TRIGGER_ERRM_LOAD_SOURCE_FAILED", "The source for the trigger '{0}' could not be read from the database."},

		{"TRIGGER_ERRM_CREATE_FAILED", "The trigger '{0}' could not be created in the database."},

		{"TRIGGER_ERRM_MODIFY_FAILED", "The trigger '{0}' could not be modified in the database."},

		{"TRIGGER_ERRM_DELETE_FAILED", "The trigger '{0}' could not be deleted from the database."},

		{"TRIGGER_ERRM_WAS_DELETED", "The trigger '{0}' no longer exists in the database."},

		{"TRIGGER_ERRM_SET_COMMENT_FAILED", "The comment for the trigger '{0}' could not be written to the database."},

		{"TRIGGER_ERRM_SEARCH_FAILED", "The set of triggers and related objects could not be read from the database."},

		{"TRIGGER_SRCGEN_OLD_NAME", "old_name"},

		{"TRIGGER_SRCGEN_NEW_NAME", "new_name"},

		{"TRIGGER_SRCGEN_REMOTE_NAME", "remote_name"},

		{"TRIGGER_SRCGEN_COLUMN_NAME", "column_name"},

		{"TRIGGER_SRCGEN_SEARCH_CONDITION", "search_condition"},

		{"TRIGGER_SRCGEN_TYPE_HERE", "Type the trigger statements here"},

		{"TRIGGER_SRCGEN_CONFLICT_TEMPLATE_COMMENT_AVERAGE", "Handle the case where one or both of the new and old values are null"},

		{"TRIGGER_SRCGEN_CONFLICT_TEMPLATE_COMMENT_ADDITIVE", "Handle the case where one, some or all of the of the new, old and remote values are null"},

		{"TRIGGER_SRCGEN_CONFLICT_TEMPLATE_COMMENT_OVERWRITE", "Nothing to do here, since the new value already contains the value we want"},

		{"TRIGGER_SRCGEN_CONFLICT_TEMPLATE_COMMENT_TIMESTAMP", "Requires a column of type timestamp, and assumes that it does not allow nulls"},

		
		{"SYSTRIG_TYPE_SYSTRIG", "System trigger"},

		{"SYSTRIG_ERRM_LOAD_FAILED", "The system trigger '{0}' could not be read from the database."},

		{"SYSTRIG_ERRM_LOAD_DEFINITION_FAILED", "The definition for the system trigger '{0}' could not be read from the database."},

		{"SYSTRIG_ERRM_WAS_DELETED", "The system trigger '{0}' no longer exists in the database."},

		{"SYSTRIG_ERRM_SEARCH_FAILED", "The set of system triggers and related objects could not be read from the database."},

		
		{"PROC_TYPE_PROC", "Procedure"},

		{"PROC_TYPE_FUNC", "Function"},

		{"PROC_TYPE_REMPROC", "Remote procedure"},

		{"PROC_ERRM_LOAD_FAILED_PROC", "The procedure '{0}' could not be read from the database."},

		{"PROC_ERRM_LOAD_FAILED_FUNC", "The function '{0}' could not be read from the database."},

		{"PROC_ERRM_LOAD_FAILED_REMPROC", "The remote procedure '{0}' could not be read from the database."},

		{"PROC_ERRM_LOAD_PARAMETER_SET_FAILED_PROC", "The set of parameters for the procedure '{0}' could not be read from the database."},

		{"PROC_ERRM_LOAD_PARAMETER_SET_FAILED_FUNC", "The set of parameters for the function '{0}' could not be read from the database."},

		{"PROC_ERRM_LOAD_PARAMETER_SET_FAILED_REMPROC", "The set of parameters for the remote procedure '{0}' could not be read from the database."},

		{"PROC_ERRM_LOAD_DEFINITION_FAILED_PROC", "The definition for the procedure '{0}' could not be read from the database."},

		{"PROC_ERRM_LOAD_DEFINITION_FAILED_FUNC", "The definition for the function '{0}' could not be read from the database."},

		{"PROC_ERRM_LOAD_DEFINITION_FAILED_REMPROC", "The definition for the remote procedure '{0}' could not be read from the database."},

		{"PROC_ERRM_LOAD_SOURCE_FAILED_PROC", "The source for the procedure '{0}' could not be read from the database."},

		{"PROC_ERRM_LOAD_SOURCE_FAILED_FUNC", "The source for the function '{0}' could not be read from the database."},

		{"PROC_ERRM_LOAD_SOURCE_FAILED_REMPROC", "The source for the remote procedure '{0}' could not be read from the database."},

		{"PROC_ERRM_CREATE_FAILED_PROC", "The procedure '{0}' could not be created in the database."},

		{"PROC_ERRM_CREATE_FAILED_FUNC", "The function '{0}' could not be created in the database."},

		{"PROC_ERRM_CREATE_FAILED_REMPROC", "The remote procedure '{0}' could not be created in the database."},

		{"PROC_ERRM_MODIFY_FAILED_PROC", "The procedure '{0}' could not be modified in the database."},

		{"PROC_ERRM_MODIFY_FAILED_FUNC", "The function '{0}' could not be modified in the database."},

		{"PROC_ERRM_MODIFY_FAILED_REMPROC", "The remote procedure '{0}' could not be modified in the database."},

		{"PROC_ERRM_RECOMPILE_FAILED_PROC", "The procedure '{0}' could not be recompiled in the database."},

		{"PROC_ERRM_RECOMPILE_FAILED_FUNC", "The function '{0}' could not be recompiled in the database."},

		{"PROC_ERRM_RECOMPILE_FAILED_REMPROC", "The remote procedure '{0}' could not be recompiled in the database."},

		{"PROC_ERRM_DELETE_FAILED_PROC", "The procedure '{0}' could not be deleted from the database."},

		{"PROC_ERRM_DELETE_FAILED_FUNC", "The function '{0}' could not be deleted from the database."},

		{"PROC_ERRM_DELETE_FAILED_REMPROC", "The remote procedure '{0}' could not be deleted from the database."},

		{"PROC_ERRM_WAS_DELETED_PROC", "The procedure '{0}' no longer exists in the database."},

		{"PROC_ERRM_WAS_DELETED_FUNC", "The function '{0}' no longer exists in the database."},

		{"PROC_ERRM_WAS_DELETED_REMPROC", "The remote procedure '{0}' no longer exists in the database."},
		
		{"PROC_ERRM_SET_COMMENT_FAILED_PROC", "The comment for the procedure '{0}' could not be written to the database."},

		{"PROC_ERRM_SET_COMMENT_FAILED_FUNC", "The comment for the function '{0}' could not be written to the database."},

		{"PROC_ERRM_SET_COMMENT_FAILED_REMPROC", "The comment for the remote procedure '{0}' could not be written to the database."},

		{"PROC_ERRM_SEARCH_FAILED", "The set of procedures and functions and related objects could not be read from the database."},

		{"PROC_SRCGEN_PARAMETER_NAME",	"parameter_name"},

		{"PROC_SRCGEN_PARAMETER_TYPE",	"parameter_type"},

		{"PROC_SRCGEN_DEFAULT_VALUE",	"default_value"},

		{"PROC_SRCGEN_COLUMN_NAME",	"column_name"},

		{"PROC_SRCGEN_COLUMN_TYPE",	"column_type"},

		{"PROC_SRCGEN_RETURN_NAME",	"return_name"},

		{"PROC_SRCGEN_EXTERNAL_C_CPP_ESQL_ODBC", "[system-configuration:]function-name@library-file-prefix[.extension] [;...]"},

		{"PROC_SRCGEN_EXTERNAL_C_CPP_ESQL_ODBC_VERSION_16", "function-name@library-file.dll;UNIX:function-name@library-file.so"},

		{"PROC_SRCGEN_EXTERNAL_CLR", "library-name.dll::[namespace.]class-name.method-name( argument-type, argument-type, ... )"},

		{"PROC_SRCGEN_EXTERNAL_JAVA","[package-name.]class-name.method-name( method-signature )return-signature"},

		{"PROC_SRCGEN_EXTERNAL_JS","<file=file-name> function-name(<parm-list>)"},

		{"PROC_SRCGEN_EXTERNAL_PERL","<file=file-name> [$sa_perl_return = ]subroutine-name( $sa_perl_arg0, $sa_perl_arg1, ... )"},

		{"PROC_SRCGEN_EXTERNAL_PHP","<file=file-name> subroutine-name( $argv[1], $argv[2], ... )"},

		{"PROC_SRCGEN_TYPE_HERE_PROC", "Type the procedure statements here"},

		{"PROC_SRCGEN_TYPE_HERE_FUNC", "Type the function statements here"},

		
		{"PROCPARM_TYPE_PROCPARM", "Parameter"},

		{"PROCPARM_PARM_TYPE_VARIABLE", "Variable"},

		{"PROCPARM_PARM_TYPE_RESULT", "Result"},

		{"PROCPARM_PARM_TYPE_SQLSTATE", "SQLSTATE"},

		{"PROCPARM_PARM_TYPE_SQLCODE", "SQLCODE"},

		{"PROCPARM_PARM_TYPE_RETURN", "Return"},

		{"PROCPARM_PARM_MODE_IN", "In"},

		{"PROCPARM_PARM_MODE_OUT", "Out"},

		{"PROCPARM_PARM_MODE_IN_OUT", "In/Out"},

		
		{"EVENT_TYPE_EVENT", "Event"},

		{"EVENT_SQL_REMOTE_LOCATION_ALL", "All"},

		{"EVENT_SQL_REMOTE_LOCATION_CONSOLIDATED", "Consolidated"},

		{"EVENT_SQL_REMOTE_LOCATION_REMOTE", "Remote"},

		{"EVENT_MIRRORING_LOCATION_PRIMARY", "Primary"},

		{"EVENT_MIRRORING_LOCATION_ALL", "All"},

		{"EVENT_SYSEVENT_BACKUP_END", "Backup completed"},

		{"EVENT_SYSEVENT_CONNECT", "User connected"},

		{"EVENT_SYSEVENT_CONNECT_FAILED", "Connect failed"},

		{"EVENT_SYSEVENT_DBDISK_SPACE", "Database disk space checked"},

		{"EVENT_SYSEVENT_DATABASE_START", "Database started"},

		{"EVENT_SYSEVENT_DISCONNECT", "User disconnected"},

		{"EVENT_SYSEVENT_GLOBAL_AUTOINCREMENT", "Global autoincrement near end of range"},

		{"EVENT_SYSEVENT_GROW_DB", "Database file extended"},

		{"EVENT_SYSEVENT_GROW_LOG", "Transaction log extended"},

		{"EVENT_SYSEVENT_GROW_TEMP", "Temporary file extended"},

		{"EVENT_SYSEVENT_LOG_DISK_SPACE", "Transaction log disk space checked"},

		{"EVENT_SYSEVENT_RAISERROR", "RAISERROR issued"},

		{"EVENT_SYSEVENT_SERVER_IDLE", "Server idle"},

		{"EVENT_SYSEVENT_TEMP_DISK_SPACE", "Temporary file disk space checked"},

		{"EVENT_SYSEVENT_MIRROR_SERVER_DISCONNECT", "Connection to mirror or arbiter server lost"},

		{"EVENT_SYSEVENT_MIRROR_FAILOVER", "Mirror database startup"},

		{"EVENT_SYSEVENT_DEADLOCK", "Deadlock occurred"},
		
		{"EVENT_SYSEVENT_CPU_TOPOLOGY_CHANGED", "CPU topology changed"},

		{"EVENT_ERRM_LOAD_FAILED", "The event '{0}' could not be read from the database."},

		{"EVENT_ERRM_LOAD_SCHEDULE_SET_FAILED", "The set of schedules for the event '{0}' could not be read from the database."},

		{"EVENT_ERRM_LOAD_HANDLER_ACTION_FAILED", "The event handler action for the event '{0}' could not be read from the database."},

		{"EVENT_ERRM_LOAD_HANDLER_SOURCE_FAILED", "The event handler source for the event '{0}' could not be read from the database."},

		{"EVENT_ERRM_CREATE_FAILED", "The event '{0}' could not be created in the database."},

		{"EVENT_ERRM_MODIFY_FAILED", "The event '{0}' could not be modified in the database."},

		{"EVENT_ERRM_DELETE_FAILED", "The event '{0}' could not be deleted from the database."},

		{"EVENT_ERRM_WAS_DELETED", "The event '{0}' no longer exists in the database."},

		{"EVENT_ERRM_SET_COMMENT_FAILED", "The comment for the event '{0}' could not be written to the database."},

		{"EVENT_ERRM_TRIGGER_FAILED", "An error occurred while attempting to trigger the event '{0}'."},

		{"EVENT_ERRM_SEARCH_FAILED", "The set of events and related objects could not be read from the database."},

		{"EVENT_SRCGEN_TYPE_HERE", "Type the event statements here"},

		
		{"SCHEDULE_TYPE_SCHEDULE", "Schedule"},

		{"SCHEDULE_INTERVAL_UNITS_HOURS", "hours"},

		{"SCHEDULE_INTERVAL_UNITS_MINUTES", "minutes"},

		{"SCHEDULE_INTERVAL_UNITS_SECONDS", "seconds"},

		{"SCHEDULE_RECURRENCE_INTERVAL_ONLY", "Every {0} {1}"},

		{"SCHEDULE_RECURRENCE_DAYS_OF_WEEK_ONLY", "{0} of every week"},

		{"SCHEDULE_RECURRENCE_DAYS_OF_MONTH_ONLY", "Day {0} of every month"},

		{"SCHEDULE_RECURRENCE_LAST_DAY_OF_MONTH_ONLY", "Last day of every month"},

		{"SCHEDULE_RECURRENCE_INTERVAL_AND_DAYS_OF_WEEK", "Every {0} {1} on {2} of every week"},

		{"SCHEDULE_RECURRENCE_INTERVAL_AND_DAYS_OF_MONTH", "Every {0} {1} on day {2} of every month"},

		{"SCHEDULE_RECURRENCE_INTERVAL_AND_LAST_DAY_OF_MONTH", "Every {0} {1} on last day of every month"},

		{"SCHEDULE_RECURRENCE_LAST_DAY", "last"},

		{"SCHEDULE_ERRM_LOAD_FAILED", "The schedule '{0}' could not be read from the database."},

		{"SCHEDULE_ERRM_CREATE_FAILED", "The schedule '{0}' could not be created in the database."},

		{"SCHEDULE_ERRM_MODIFY_FAILED", "The schedule '{0}' could not be modified in the database."},

		{"SCHEDULE_ERRM_DELETE_FAILED", "The schedule '{0}' could not be deleted from the database."},

		{"SCHEDULE_ERRM_WAS_DELETED", "The schedule '{0}' no longer exists in the database."},

		
		{"DOMAIN_TYPE_DOMAIN", "Domain"},

		{"DOMAIN_NULLS_YES", "Yes"},

		{"DOMAIN_NULLS_NO", "No"},

		{"DOMAIN_NULLS_DATABASE_DEFAULT", "Database default"},

		{"DOMAIN_ERRM_LOAD_FAILED", "The domain '{0}' could not be read from the database."},

		{"DOMAIN_ERRM_CREATE_FAILED", "The domain '{0}' could not be created in the database."},

		{"DOMAIN_ERRM_DELETE_FAILED", "The domain '{0}' could not be deleted from the database."},

		{"DOMAIN_ERRM_WAS_DELETED", "The domain '{0}' no longer exists in the database."},

		{"DOMAIN_ERRM_ROW_OR_ARRAY_EMPTY", "You must specify a ROW or ARRAY type."},

		{"DOMAIN_ERRM_ROW_OR_ARRAY_SYNTAX_INVALID", "The ROW or ARRAY type syntax is invalid."},

		
		{"SEQUENCEGEN_TYPE_SEQUENCEGEN", "Sequence generator"},

		{"SEQUENCEGEN_ERRM_LOAD_FAILED", "The sequence generator '{0}' could not be read from the database."},

		{"SEQUENCEGEN_ERRM_CREATE_FAILED", "The sequence generator '{0}' could not be created in the database."},

		{"SEQUENCEGEN_ERRM_MODIFY_FAILED", "The sequence generator '{0}' could not be modified in the database."},

		{"SEQUENCEGEN_ERRM_DELETE_FAILED", "The sequence generator '{0}' could not be deleted from the database."},

		{"SEQUENCEGEN_ERRM_WAS_DELETED", "The sequence generator '{0}' no longer exists in the database."},

		{"SEQUENCEGEN_ERRM_SET_COMMENT_FAILED", "The comment for the sequence generator '{0}' could not be written to the database."},

		
		{"VARIABLE_TYPE_VARIABLE", "Variable"},

		{"VARIABLE_ERRM_LOAD_FAILED", "The variable '{0}' could not be read from the database."},

		{"VARIABLE_ERRM_CREATE_FAILED", "The variable '{0}' could not be created in the database."},

		{"VARIABLE_ERRM_MODIFY_FAILED", "The variable '{0}' could not be modified in the database."},

		{"VARIABLE_ERRM_DELETE_FAILED", "The variable '{0}' could not be deleted from the database."},

		{"VARIABLE_ERRM_WAS_DELETED", "The variable '{0}' no longer exists in the database."},

		
		{"SPATIALREFSYS_TYPE_SPATIALREFSYS", "Spatial reference system" },

		{"SPATIALREFSYS_SRS_TYPE_PROJECTED", "Projected" },

		{"SPATIALREFSYS_SRS_TYPE_GEOGRAPHIC", "Geographic" },

		{"SPATIALREFSYS_SRS_TYPE_GEOCENTRIC", "Geocentric" },

		{"SPATIALREFSYS_SRS_TYPE_COMPOUND", "Compound" },

		{"SPATIALREFSYS_SRS_TYPE_ENGINEERING", "Engineering" },

		{"SPATIALREFSYS_SRS_TYPE_VERTICAL", "Vertical" },

		{"SPATIALREFSYS_SRS_TYPE_UNSPECIFIED", "Unspecified" },

		{"SPATIALREFSYS_LINE_INTERPRETATION_ROUND_EARTH", "Round earth" },

		{"SPATIALREFSYS_LINE_INTERPRETATION_PLANAR", "Planar" },

		{"SPATIALREFSYS_AXIS_ORDER_X_Y_Z_M", "X/Y/Z/M" },

		{"SPATIALREFSYS_AXIS_ORDER_LAT_LONG_Z_M", "Lat./Long./Z/M" },

		{"SPATIALREFSYS_AXIS_ORDER_LONG_LAT_Z_M", "Long./Lat./Z/M" },

		{"SPATIALREFSYS_AXIS_ORDER_UNSPECIFIED", "Unspecified" },

		{"SPATIALREFSYS_POLYGON_FORMAT_COUNTER_CLOCKWISE", "Counterclockwise" },

		{"SPATIALREFSYS_POLYGON_FORMAT_CLOCKWISE", "Clockwise" },

		{"SPATIALREFSYS_POLYGON_FORMAT_EVEN_ODD", "EvenOdd" },

		{"SPATIALREFSYS_POLYGON_FORMAT_EXCLUDE_POINT", "Exclude point" },

		{"SPATIALREFSYS_STORAGE_FORMAT_INTERNAL", "Internal" },

		{"SPATIALREFSYS_STORAGE_FORMAT_ORIGINAL", "Original" },

		{"SPATIALREFSYS_STORAGE_FORMAT_MIXED", "Mixed" },

		{"SPATIALREFSYS_MATCH_TYPE_DEFINITION", "Well Known Text Definition" },

		{"SPATIALREFSYS_MATCH_TYPE_NAME", "Name" },

		{"SPATIALREFSYS_MATCH_TYPE_ORGANIZATION_ID", "Organization ID" },

		{"SPATIALREFSYS_MATCH_TYPE_SRS_TYPE", "SRS Type" },

		{"SPATIALREFSYS_MATCH_TYPE_LINEAR_UNIT", "Linear Unit of Measure" },

		{"SPATIALREFSYS_MATCH_TYPE_ANGULAR_UNIT", "Angular Unit of Measure" },

		{"SPATIALREFSYS_MATCH_TYPES", "Matches: {0}" },

		{"SPATIALREFSYS_ERRM_LOAD_MATCHES_FAILED", "An error occurred while searching for matching predefined spatial reference systems." },

		{"SPATIALREFSYS_ERRM_LOAD_FAILED", "The spatial reference system '{0}' could not be read from the database."},

		{"SPATIALREFSYS_ERRM_CREATE_FAILED", "The spatial reference system '{0}' could not be created in the database."},

		{"SPATIALREFSYS_ERRM_MODIFY_FAILED", "The spatial reference system '{0}' could not be modified in the database."},

		{"SPATIALREFSYS_ERRM_DELETE_FAILED", "The spatial reference system '{0}' could not be deleted from the database."},

		{"SPATIALREFSYS_ERRM_WAS_DELETED", "The spatial reference system '{0}' no longer exists in the database." },

		{"SPATIALREFSYS_ERRM_SET_COMMENT_FAILED", "The comment for the spatial reference system '{0}' could not be written to the database."},

		{"SPATIALREFSYS_PLANAR_LINE_INTERPRETATION_COMMENT_PREFIX", "Planar line interpretation of spatial reference system {0}." },

		
		{"UNITOFMEASURE_TYPE_UNITOFMEASURE", "Unit of measure"},

		{"UNITOFMEASURE_UNITOFMEASURE_TYPE_LINEAR", "Linear"},

		{"UNITOFMEASURE_UNITOFMEASURE_TYPE_ANGULAR", "Angular"},

		{"UNITOFMEASURE_ERRM_LOAD_FAILED", "The unit of measure '{0}' could not be read from the database."},

		{"UNITOFMEASURE_ERRM_CREATE_FAILED", "The unit of measure '{0}' could not be created in the database."},

		{"UNITOFMEASURE_ERRM_MODIFY_FAILED", "The unit of measure '{0}' could not be modified in the database."},

		{"UNITOFMEASURE_ERRM_DELETE_FAILED", "The unit of measure '{0}' could not be deleted from the database."},

		{"UNITOFMEASURE_ERRM_WAS_DELETED", "The unit of measure '{0}' no longer exists in the database."},

		{"UNITOFMEASURE_ERRM_SET_COMMENT_FAILED", "The comment for the unit of measure '{0}' could not be written to the database."},

		
		{"EXTENV_TYPE_EXTENV", "External environment"},

		{"EXTENV_ENV_TYPE_JAVA", "Java"},

		{"EXTENV_ENV_TYPE_C_ESQL32", "C ESQL32"},

		{"EXTENV_ENV_TYPE_C_ESQL64", "C ESQL64"},

		{"EXTENV_ENV_TYPE_C_ODBC32", "C ODBC32"},

		{"EXTENV_ENV_TYPE_C_ODBC64", "C ODBC64"},

		{"EXTENV_ENV_TYPE_CLR", "CLR (.NET)"},

		{"EXTENV_ENV_TYPE_JS", "JavaScript"},

		{"EXTENV_ENV_TYPE_PERL", "Perl"},

		{"EXTENV_ENV_TYPE_PHP", "PHP"},
		
		{"EXTENV_ENV_TYPE_DBMLSYNC", "dbmlsync"},
		
		{"EXTENV_SCOPE_CONNECTION", "Connection"},

		{"EXTENV_SCOPE_DATABASE", "Database"},

		{"EXTENV_SCOPE_SERVER", "Server"},

		{"EXTENV_ERRM_LOAD_FAILED", "The external environment '{0}' could not be read from the database."},

		{"EXTENV_ERRM_MODIFY_FAILED", "The external environment '{0}' could not be modified in the database."},

		{"EXTENV_ERRM_WAS_DELETED", "The external environment '{0}' no longer exists in the database."},

		{"EXTENV_ERRM_SET_COMMENT_FAILED", "The comment for the external environment '{0}' could not be written to the database."},

		{"EXTENV_ERRM_TEST_CONFIGURATION_FAILED", "The external environment '{0}' could not be started."},

		
		{"EXTENVOBJ_TYPE_EXTENVOBJ", "External environment object"},

		{"EXTENVOBJ_TYPE_JS", "JavaScript file"},

		{"EXTENVOBJ_TYPE_PERL", "Perl script"},

		{"EXTENVOBJ_TYPE_PHP", "PHP script"},

		{"EXTENVOBJ_ERRM_LOAD_FAILED", "The external environment object '{0}' could not be read from the database."},

		{"EXTENVOBJ_ERRM_LOAD_CONTENTS_FAILED", "The contents of the external environment object '{0}' could not be read from the database."},

		{"EXTENVOBJ_ERRM_ADD_FAILED", "The external environment object '{0}' could not be added to the database."},

		{"EXTENVOBJ_ERRM_UPDATE_FAILED", "The external environment object '{0}' could not be updated in the database."},

		{"EXTENVOBJ_ERRM_REMOVE_FAILED", "The external environment object '{0}' could not be removed from the database."},

		{"EXTENVOBJ_ERRM_WAS_REMOVED", "The external environment object '{0}' no longer exists in the database."},

		{"EXTENVOBJ_ERRM_SET_COMMENT_FAILED", "The comment for the external environment object '{0}' could not be written to the database."},

		
		{"JAVAPACKAGE_TYPE_JAVAPACKAGE", "Java package"},

		
		{"JAVACLASS_TYPE_JAVACLASS", "Java class"},

		{"JAVACLASS_ERRM_LOAD_FAILED", "The Java class '{0}' could not be read from the database."},

		{"JAVACLASS_ERRM_LOAD_DESCRIPTION_FAILED", "The description for the Java class '{0}' could not be read from the database."},

		{"JAVACLASS_ERRM_ADD_FAILED", "The Java class '{0}' could not be added to the database."},

		{"JAVACLASS_ERRM_UPDATE_FAILED", "The Java class '{0}' could not be updated in the database."},

		{"JAVACLASS_ERRM_REMOVE_FAILED", "The Java class '{0}' could not be removed from the database."},

		{"JAVACLASS_ERRM_WAS_REMOVED", "The Java class '{0}' no longer exists in the database."},

		{"JAVACLASS_ERRM_SET_COMMENT_FAILED", "The comment for the Java class '{0}' could not be written to the database."},

		{"JAVACLASS_ERRM_FILE_NOT_FOUND", "The file '{0}' does not exist. You must specify an existing file."},

		{"JAVACLASS_ERRM_CANT_READ_FILE", "The file '{0}' could not be read."},

		{"JAVACLASS_ERRM_INVALID_CLASS_FILE", "The file '{0}' is not a valid class file."},


		{"JARFILE_TYPE_JARFILE", "Jar file"},

		{"JARFILE_ERRM_LOAD_JAVACLASS_SET_FAILED", "The set of Java classes for the Jar file '{0}' could not be read from the database."},

		{"JARFILE_ERRM_LOAD_FAILED", "The Jar file '{0}' could not be read from the database."},

		{"JARFILE_ERRM_ADD_FAILED", "The Jar file '{0}' could not be added to the database."},

		{"JARFILE_ERRM_UPDATE_FAILED", "The Jar file '{0}' could not be updated in the database."},

		{"JARFILE_ERRM_REMOVE_FAILED", "The Jar file '{0}' could not be removed from the database."},

		{"JARFILE_ERRM_WAS_REMOVED", "The Jar file '{0}' no longer exists in the database."},

		{"JARFILE_ERRM_SET_COMMENT_FAILED", "The comment for the Jar file '{0}' could not be written to the database."},

		
		{"USER_TYPE_USER", "User"},

		{"USER_TYPE_GROUP", "Group"},

		{"USER_TYPE_PUBLISHER", "Publisher"},

		{"USER_TYPE_REMOTE", "Remote user"},

		{"USER_TYPE_CONSOLIDATED", "Consolidated user"},

		{"USER_TYPE_ROLE", "Role"},

		{"USER_TYPE_USEREXTROLE", "User-extended role"},

		{"USER_TYPE_COMPATROLE", "Compatibility role"},

		{"USER_TYPE_SYSROLE", "System role"},

		{"USER_TYPE_SYSPRIV", "System privilege"},

		{"USER_DESC_ROLE", "This is a user-defined role."},

		{"USER_DESC_USEREXTROLE", "This is a user-extended role."},

		{"USER_SEND_FREQ_PERIODICALLY", "Every {0} hours"},

		{"USER_SEND_FREQ_DAILY", "Daily at {0}"},

		{"USER_LOCKED_AND_REASON_LOCKED", "{0} ({1})"},

		{"USER_ERRM_LOAD_FAILED_USER", "The user '{0}' could not be read from the database."},

		{"USER_ERRM_LOAD_FAILED_GROUP", "The group '{0}' could not be read from the database."},

		{"USER_ERRM_LOAD_FAILED_PUBLISHER", "The publisher '{0}' could not be read from the database."},

		{"USER_ERRM_LOAD_FAILED_REMOTE", "The remote user '{0}' could not be read from the database."},

		{"USER_ERRM_LOAD_FAILED_CONSOLIDATED", "The consolidated user '{0}' could not be read from the database."},

		{"USER_ERRM_LOAD_FAILED_ROLE", "The role '{0}' could not be read from the database."},

		{"USER_ERRM_LOAD_FAILED_USEREXTROLE", "The user-extended role '{0}' could not be read from the database."},

		{"USER_ERRM_LOAD_FAILED_COMPATROLE", "The compatibility role '{0}' could not be read from the database."},

		{"USER_ERRM_LOAD_FAILED_SYSROLE", "The system role '{0}' could not be read from the database."},

		{"USER_ERRM_LOAD_OPTIONS_FAILED_USER", "The database options for the user '{0}' could not be read from the database."},

		{"USER_ERRM_LOAD_OPTIONS_FAILED_GROUP", "The database options for the group '{0}' could not be read from the database."},

		{"USER_ERRM_LOAD_OPTIONS_FAILED_PUBLISHER", "The database options for the publisher '{0}' could not be read from the database."},

		{"USER_ERRM_LOAD_OPTIONS_FAILED_REMOTE", "The database options for the remote user '{0}' could not be read from the database."},

		{"USER_ERRM_LOAD_OPTIONS_FAILED_CONSOLIDATED", "The database options for the consolidated user '{0}' could not be read from the database."},

		{"USER_ERRM_LOAD_OPTIONS_FAILED_ROLE", "The database options for the role '{0}' could not be read from the database."},

		{"USER_ERRM_LOAD_OPTIONS_FAILED_USEREXTROLE", "The database options for the user-extended role '{0}' could not be read from the database."},

		{"USER_ERRM_LOAD_OPTIONS_FAILED_SYSROLE", "The database options for the system role '{0}' could not be read from the database."},

		{"USER_ERRM_SET_OPTION_FAILED_USER", "The database option '{0}' for the user '{1}' could not be written to the database."},

		{"USER_ERRM_SET_OPTION_FAILED_GROUP", "The database option '{0}' for the group '{1}' could not be written to the database."},

		{"USER_ERRM_SET_OPTION_FAILED_PUBLISHER", "The database option '{0}' for the publisher '{1}' could not be written to the database."},

		{"USER_ERRM_SET_OPTION_FAILED_REMOTE", "The database option '{0}' for the remote user '{1}' could not be written to the database."},

		{"USER_ERRM_SET_OPTION_FAILED_CONSOLIDATED", "The database option '{0}' for the consolidated user '{1}' could not be written to the database."},

		{"USER_ERRM_SET_OPTION_FAILED_ROLE", "The database option '{0}' for the role '{1}' could not be written to the database."},

		{"USER_ERRM_SET_OPTION_FAILED_USEREXTROLE", "The database option '{0}' for the user-extended role '{1}' could not be written to the database."},

		{"USER_ERRM_SET_OPTION_FAILED_SYSROLE", "The database option '{0}' for the system role '{1}' could not be written to the database."},

		{"USER_ERRM_LOAD_STATISTICS_FAILED_REMOTE", "The SQL Remote statistics for the remote user '{0}' could not be read from the database."},

		{"USER_ERRM_LOAD_STATISTICS_FAILED_CONSOLIDATED", "The SQL Remote statistics for the consolidated user '{0}' could not be read from the database."},

		{"USER_ERRM_LOAD_IS_GLOBAL_ROLE_ADMIN_FAILED_USER", "An error occurred while attempting to determine whether the user '{0}' is a global role administrator."},

		{"USER_ERRM_LOAD_IS_GLOBAL_ROLE_ADMIN_FAILED_PUBLISHER", "An error occurred while attempting to determine whether the publisher '{0}' is a global role administrator."},

		{"USER_ERRM_LOAD_IS_GLOBAL_ROLE_ADMIN_FAILED_REMOTE", "An error occurred while attempting to determine whether the remote user '{0}' is a global role administrator."},

		{"USER_ERRM_LOAD_IS_GLOBAL_ROLE_ADMIN_FAILED_CONSOLIDATED", "An error occurred while attempting to determine whether the consolidated user '{0}' is a global role administrator."},

		{"USER_ERRM_LOAD_IS_GLOBAL_ROLE_ADMIN_FAILED_ROLE", "An error occurred while attempting to determine whether the role '{0}' is a global role administrator."},

		{"USER_ERRM_LOAD_IS_GLOBAL_ROLE_ADMIN_FAILED_USEREXTROLE", "An error occurred while attempting to determine whether the user-extended role '{0}' is a global role administrator."},

		{"USER_ERRM_LOAD_IS_GLOBAL_ROLE_ADMIN_FAILED_COMPATROLE", "An error occurred while attempting to determine whether the compatibility role '{0}' is a global role administrator."},

		{"USER_ERRM_LOAD_IS_GLOBAL_ROLE_ADMIN_FAILED_SYSROLE", "An error occurred while attempting to determine whether the system role '{0}' is a global role administrator."},

		{"USER_ERRM_CREATE_FAILED_USER", "The user '{0}' could not be created in the database."},

		{"USER_ERRM_CREATE_FAILED_GROUP", "The group '{0}' could not be created in the database."},

		{"USER_ERRM_CREATE_FAILED_PUBLISHER", "The publisher '{0}' could not be created in the database."},

		{"USER_ERRM_CREATE_FAILED_REMOTE", "The remote user '{0}' could not be created in the database."},

		{"USER_ERRM_CREATE_FAILED_CONSOLIDATED", "The consolidated user '{0}' could not be created in the database."},

		{"USER_ERRM_CREATE_FAILED_ROLE", "The role '{0}' could not be created in the database."},

		{"USER_ERRM_CREATE_FAILED_USEREXTROLE", "The user-extended role '{0}' could not be created in the database."},

		{"USER_ERRM_MIGRATE_FAILED_COMPATROLE", "The compatibility role '{0}' could not be migrated in the database."},

		{"USER_ERRM_MODIFY_FAILED_USER", "The user '{0}' could not be modified in the database."},

		{"USER_ERRM_MODIFY_FAILED_GROUP", "The group '{0}' could not be modified in the database."},

		{"USER_ERRM_MODIFY_FAILED_PUBLISHER", "The publisher '{0}' could not be modified in the database."},

		{"USER_ERRM_MODIFY_FAILED_REMOTE", "The remote user '{0}' could not be modified in the database."},

		{"USER_ERRM_MODIFY_FAILED_CONSOLIDATED", "The consolidated user '{0}' could not be modified in the database."},

		{"USER_ERRM_MODIFY_FAILED_ROLE", "The role '{0}' could not be modified in the database."},

		{"USER_ERRM_MODIFY_FAILED_USEREXTROLE", "The user-extended role '{0}' could not be modified in the database."},

		{"USER_ERRM_MODIFY_FAILED_SYSROLE", "The system role '{0}' could not be modified in the database."},

		{"USER_ERRM_DELETE_FAILED_USER", "The user '{0}' could not be deleted from the database."},

		{"USER_ERRM_DELETE_FAILED_GROUP", "The group '{0}' could not be deleted from the database."},

		{"USER_ERRM_DELETE_FAILED_PUBLISHER", "The publisher '{0}' could not be deleted from the database."},

		{"USER_ERRM_DELETE_FAILED_REMOTE", "The remote user '{0}' could not be deleted from the database."},

		{"USER_ERRM_DELETE_FAILED_CONSOLIDATED", "The consolidated user '{0}' could not be deleted from the database."},

		{"USER_ERRM_DELETE_FAILED_ROLE", "The role '{0}' could not be deleted from the database."},

		{"USER_ERRM_DELETE_FAILED_USEREXTROLE", "The user-extended role '{0}' could not be deleted from the database."},

		{"USER_ERRM_DELETE_FAILED_COMPATROLE", "The compatibility role '{0}' could not be deleted from the database."},

		{"USER_ERRM_DELETE_FAILED_SYSROLE", "The system role '{0}' could not be deleted from the database."},

		{"USER_ERRM_WAS_DELETED_USER", "The user '{0}' no longer exists in the database."},

		{"USER_ERRM_WAS_DELETED_GROUP", "The group '{0}' no longer exists in the database."},

		{"USER_ERRM_WAS_DELETED_PUBLISHER", "The publisher '{0}' no longer exists in the database."},

		{"USER_ERRM_WAS_DELETED_REMOTE", "The remote user '{0}' no longer exists in the database."},

		{"USER_ERRM_WAS_DELETED_CONSOLIDATED", "The consolidated user '{0}' no longer exists in the database."},

		{"USER_ERRM_WAS_DELETED_ROLE", "The role '{0}' no longer exists in the database."},

		{"USER_ERRM_WAS_DELETED_USEREXTROLE", "The user-extended role '{0}' no longer exists in the database."},

		{"USER_ERRM_WAS_DELETED_COMPATROLE", "The compatibility role '{0}' no longer exists in the database."},

		{"USER_ERRM_WAS_DELETED_SYSROLE", "The system role '{0}' no longer exists in the database."},

		{"USER_ERRM_SET_COMMENT_FAILED_USER", "The comment for the user '{0}' could not be written to the database."},

		{"USER_ERRM_SET_COMMENT_FAILED_GROUP", "The comment for the group '{0}' could not be written to the database."},

		{"USER_ERRM_SET_COMMENT_FAILED_PUBLISHER", "The comment for the publisher '{0}' could not be written to the database."},

		{"USER_ERRM_SET_COMMENT_FAILED_REMOTE", "The comment for the remote user '{0}' could not be written to the database."},

		{"USER_ERRM_SET_COMMENT_FAILED_CONSOLIDATED", "The comment for the consolidated user '{0}' could not be written to the database."},

		{"USER_ERRM_SET_COMMENT_FAILED_ROLE", "The comment for the role '{0}' could not be written to the database."},

		{"USER_ERRM_SET_COMMENT_FAILED_USEREXTROLE", "The comment for the user-extended role '{0}' could not be written to the database."},

		{"USER_ERRM_SET_COMMENT_FAILED_COMPATROLE", "The comment for the compatibility role '{0}' could not be written to the database."},

		{"USER_ERRM_SET_COMMENT_FAILED_SYSROLE", "The comment for the system role '{0}' could not be written to the database."},

		{"USER_ERRM_SET_COMMENT_FAILED_SYSPRIV", "The comment for the system privilege '{0}' could not be written to the database."},

		
		{"MEMBERSHIP_TYPE_MEMBERSHIP", "Group membership"},

		{"MEMBERSHIP_ERRM_LOAD_FAILED", "The group membership '{0}' could not be read from the database."},

		{"MEMBERSHIP_ERRM_CREATE_FAILED", "An error occurred while attempting to add the user '{0}' to the group '{1}'."},

		{"MEMBERSHIP_ERRM_DELETE_FAILED", "An error occurred while attempting to remove the user '{0}' from the group '{1}'."},

		{"MEMBERSHIP_ERRM_WAS_DELETED", "The group membership '{0}' no longer exists in the database."},

	
		{"PRIV_TYPE_PRIV", "Privilege"},

		{"PRIV_ERRM_LOAD_FAILED", "Privileges for role '{0}' could not be read for grantee '{1}'."},

		{"PRIV_ERRM_CREATE_FAILED", "Privileges for role '{0}' could not be granted to grantee '{1}'."},

		{"PRIV_ERRM_MODIFY_FAILED", "Privileges for role '{0}' could not be modified for grantee '{1}'."},

		{"PRIV_ERRM_DELETE_FAILED", "Privileges for role '{0}' could not be revoked from grantee '{1}'."},

		{"PRIV_ERRM_WAS_DELETED", "Privileges for role '{0}' no longer exist for grantee '{1}'."},

		{"PRIV_EXERCISE_ON_ANY_TO_MANAGE_ROLES", "Exercise rights cannot be granted to the 'MANAGE ROLES' system privilege."},

		{"PRIV_EXERCISE_ON_ANY_TO_UPGRADE_ROLE", "Exercise rights cannot be granted to the 'UPGRADE ROLE' system privilege. (Exercise rights can only be revoked.)"},

		{"PRIV_EXERCISE_ON_DEBUG_ANY_PROCEDURE_TO_SA_DEBUG", "Exercise rights on the 'DEBUG ANY PROCEDURE' system privilege cannot be revoked from the 'SA_DEBUG' system role."},

		{"PRIV_EXERCISE_ON_MANAGE_ANY_SPATIAL_OBJECT_TO_SPATIAL_ADMIN", "Exercise rights on the 'MANAGE ANY SPATIAL OBJECT' system privilege cannot be revoked from the 'SYS_SPATIAL_ADMIN_ROLE' system role."},

		{"PRIV_EXERCISE_ON_SYSPRIV_TO_RUN_REPLICATION", "Exercise rights on this system privilege cannot be revoked from the 'SYS_RUN_REPLICATION_ROLE' system role."},

		{"PRIV_EXERCISE_ON_SYSPRIV_TO_REPLICATION_ADMIN", "Exercise rights on this system privilege cannot be revoked from the 'SYS_REPLICATION_ADMIN_ROLE' system role."},

		{"PRIV_EXERCISE_ON_SYSPRIV_TO_SAMONITOR_ADMIN", "Exercise rights on this system privilege cannot be revoked from the 'SYS_SAMONITOR_ADMIN_ROLE' system role."},

		{"PRIV_EXERCISE_ON_SYSPRIV_TO_RUN_PROFILER", "Exercise rights on this system privilege cannot be revoked from the 'SYS_RUN_PROFILER_ROLE' system role."},

		{"PRIV_ADMIN_ON_ANY_TO_UPGRADE_ROLE", "Administrative rights cannot be granted to the 'UPGRADE ROLE' system privilege. (Administrative rights can only be revoked.)"},

		{"PRIV_ADMIN_ON_SYSPRIV_TO_SAMONITOR_ADMIN", "Administrative rights on this system privilege cannot be revoked from the 'SYS_SAMONITOR_ADMIN_ROLE' system role."},

		{"PRIV_ADMIN_ON_SYSROLE_TO_MANAGE_ROLES", "Administrative rights on this system role cannot be revoked from the 'MANAGE ROLES' system privilege."},

		{"PRIV_ADMIN_ON_SYSROLE_TO_ANY_EXCEPT_MANAGE_ROLES", "Administrative rights on this system role cannot be granted. ('MANAGE ROLES' is the sole administrator.)"},

		{"PRIV_ADMIN_ON_SYSROLE_TO_ANY_EXCEPT_MANAGE_REPLICATION", "Administrative rights on this system role cannot be granted. ('MANAGE REPLICATION' is the sole administrator.)"},

		{"PRIV_BOTH_ON_ANY_ROLE_TO_COMPATROLE", "The set of granted roles for this compatibility role cannot be modified."},

		{"PRIV_BOTH_ON_ANY_SYSPRIV_TO_COMPATROLE", "The set of granted system privileges for this compatibility role cannot be modified."},

		{"PRIV_BOTH_ON_ANY_ROLE_TO_SYSROLE", "The set of granted roles for this system role cannot be modified."},

		{"PRIV_BOTH_ON_ANY_SYSPRIV_TO_SYSROLE", "The set of granted system privileges for this system role cannot be modified."},

		{"COMPATROLE_DESC_DBA", "This role is provided for backwards compatibility with the DBA authority in version 12 and earlier databases. It encompasses all grantable privileges in the software. This role is special in that it can have all the same actions performed on it as compatibility roles. That is, you can migrate it, drop it, restore it, and so on."},

		{"COMPATROLE_DESC_SA", "This role encompasses all database administration privileges that are found in SYS_AUTH_DBA_ROLE role, and is linked with that role. This role, plus the SYS_AUTH_SSO_ROLE, make up all of the all privileges in the SYS_AUTH_DBA_ROLE role. This role can be migrated, dropped, and restored, but only as part of performing those operations on SYS_AUTH_DBA_ROLE."},

		{"COMPATROLE_DESC_SSO", "This role encompasses all security and access related privileges that are found in SYS_AUTH_DBA_ROLE role. This role, plus the SYS_AUTH_SA_ROLE, make up all of the privileges in the SYS_AUTH_DBA_ROLE role. This role can be migrated, dropped, and restored, but only as part of performing those operations on SYS_AUTH_DBA_ROLE."},

		{"COMPATROLE_DESC_RESOURCE", "This role is provided for backwards compatibility with the RESOURCE authority in version 12 and earlier databases. It allows a user to create database objects, such as tables, views, stored procedures, and triggers."},

		{"COMPATROLE_DESC_BACKUP", "This role is provided for backwards compatibility with the BACKUP authority in version 12 and earlier databases. It allows a user to back up databases and transaction logs with archive or image backups using the BACKUP statement or dbbackup utility."},

		{"COMPATROLE_DESC_VALIDATE", "This role is provided for backwards compatibility with the VALIDATE authority in version 12 and earlier databases. It allows a user to perform database, table, index, and checksum validation using the VALIDATE statement or dbvalid utility."},

		{"COMPATROLE_DESC_PROFILE", "This role is provided for backwards compatibility with the PROFILE authority in version 12 and earlier databases. It allows a user to perform profiling, tracing, and diagnostic operations."},

		{"COMPATROLE_DESC_READFILE", "This role is provided for backwards compatibility with the READFILE authority in version 12 and earlier databases. It allows a user to use the OPENSTRING clause in a SELECT statement to read a file."},

		{"COMPATROLE_DESC_READCLIENTFILE", "This role is provided for backwards compatibility with the READCLIENTFILE authority in version 12 and earlier databases. It allows a user to read files on the client computer, for example when loading data from a file on a client computer."},

		{"COMPATROLE_DESC_WRITEFILE", "This role is provided for backwards compatibility with the WRITEFILE authority in version 12 and earlier databases. It allows a user to write files on the server computer."},

		{"COMPATROLE_DESC_WRITECLIENTFILE", "This role is provided for backwards compatibility with the WRITECLIENTFILE authority in version 12 and earlier databases. It allows a user to write to files on a client computer, for example when using the UNLOAD TABLE statement to write data to a client computer."},

		{"COMPATROLE_DESC_MULTIPLEX_ADMIN", ""},

		{"COMPATROLE_DESC_OPERATOR", ""},

		{"COMPATROLE_DESC_PERMS_ADMIN", ""},

		{"COMPATROLE_DESC_SPACE_ADMIN", ""},

		{"COMPATROLE_DESC_USER_ADMIN", ""},

		{"SYSROLE_DESC_SYS", "This role owns the catalog, which contains the full description of the database schema, including all database objects and all user IDs."},

		{"SYSROLE_DESC_PUBLIC", "This role has SELECT permission on the system tables. As well, the PUBLIC role is a grantee of the SYS and dbo roles, and has read access for some of the system tables and views, so that users can find out information about the database schema."},

		{"SYSROLE_DESC_DBO", "This role owns many system stored procedures and views, tables used for UltraLite and MobiLink, and is a grantee of the SYS role."},

		{"SYSROLE_DESC_DIAGNOSTICS", "This role grants SELECT, INSERT, UPDATE, DELETE, and ALTER privileges on diagnostic tables and views."},

		{"SYSROLE_DESC_SA_DEBUG", "This role is required for the SQL Anywhere Debugger."},

		{"SYSROLE_DESC_RS_SYSTABGROUP", "This role owns tables and system procedures that are required for the Replication Server."},

		{"SYSROLE_DESC_SPATIAL_ADMIN", "This role allows users to create, alter, or drop spatial reference systems and spatial units of measure."},

		{"SYSROLE_DESC_REPLICATION_ADMIN", "This role is required for performing administration tasks related to replication such as granting replication roles, managing publications, subscriptions, synchronization users and profiles, managing message types, setting replication-related options, and so on."},

		{"SYSROLE_DESC_SAMONITOR_ADMIN", "This role is required for the SQL Anywhere Monitor."},

		{"SYSROLE_DESC_RUN_REPLICATION", "This role is required for performing replication using the dbremote utility, and performing synchronization using the dbmlsync utility."},

		{"SYSROLE_DESC_RUN_PROFILER", "This role is required for running the SQL Anywhere Profiler."},

		{"SYSPRIV_DESC_ACCESS_DISK_INFORMATION", "Allows a user determine total and free disk space, using the sp_disk_info() procedure."},

		{"SYSPRIV_DESC_ACCESS_USER_PASSWORD", "Allows a user to access views that contain password hashes, and perform operations that involve accessing passwords, such as unloading, extracting, or comparing databases."},

		{"SYSPRIV_DESC_ALTER_ANY_INDEX", "Allows a user to alter and comment on indexes and text indexes on tables and views owned by any user."},

		{"SYSPRIV_DESC_ALTER_ANY_MATERIALIZED_VIEW", "Allows a user to alter and comment on materialized views owned by any user."},

		{"SYSPRIV_DESC_ALTER_ANY_OBJECT", "Allows a user to alter and comment on the following types of objects owned by any user:\n" +
			"\u2022 Data types\n" +
			"\u2022 Events\n" +
			"\u2022 Functions\n" +
			"\u2022 Indexes\n" +
			"\u2022 Materialized views\n" +
			"\u2022 Messages\n" +
			"\u2022 Procedures\n" +
			"\u2022 Sequence generators\n" +
			"\u2022 Spatial reference systems\n" +
			"\u2022 Spatial units of measure\n" +
			"\u2022 Statistics\n" +
			"\u2022 Tables\n" +
			"\u2022 Text configuration objects\n" +
			"\u2022 Text indexes\n" +
			"\u2022 Triggers\n" +
			"\u2022 Views"
		},

		{"SYSPRIV_DESC_ALTER_ANY_OBJECT_OWNER", "Allows a user to alter the owner of objects of any type."},

		{"SYSPRIV_DESC_ALTER_ANY_PROCEDURE", "Allows a user to alter and comment on procedures and functions owned by any user."},

		{"SYSPRIV_DESC_ALTER_ANY_SEQUENCE", "Allows a user to alter sequence generators owned by any user."},

		{"SYSPRIV_DESC_ALTER_ANY_TABLE", "Allows a user to:\n" +
			"\u2022 Alter and comment on tables (including proxy tables) owned by any user.\n" +
			"\u2022 Comment on columns in tables (including proxy tables) owned by any user."
		},

		{"SYSPRIV_DESC_ALTER_ANY_TEXT_CONFIGURATION", "Allows a user to alter and comment on text configuration objects owned by any user."},

		{"SYSPRIV_DESC_ALTER_ANY_TRIGGER", "Allows a user to alter and comment on triggers on tables and views, regardless of table or view owner."},

		{"SYSPRIV_DESC_ALTER_ANY_VIEW", "Allows a user to alter and comment on views owned by any user."},

		{"SYSPRIV_DESC_ALTER_DATABASE", "Allows a user to:\n" +
			"\u2022 Upgrade a database.\n" +
			"\u2022 Perform cost model calibration.\n" +
			"\u2022 Load database statistics.\n" +
			"\u2022 Alter the transaction log (also requires the SERVER OPERATOR system privilege).\n" +
			"\u2022 Alter the ownership of the database (also requires the MANAGE ANY MIRROR SERVER system privilege)."
		},

		{"SYSPRIV_DESC_ALTER_DATATYPE", "Allows a user to alter data types."},

		{"SYSPRIV_DESC_BACKUP_DATABASE", "Allows a user to back up a database."},

		{"SYSPRIV_DESC_CHANGE_PWD", "Allows a user to manage user passwords for any user. (This system privilege is not required to change a user's own password.)\n" +
			"This system privilege can apply to all users, or can be limited to a set of specified users, or users who are granted one or more specified roles."
		},

		{"SYSPRIV_DESC_CHECKPOINT", "Allows a user to force the database server to execute a checkpoint."},

		{"SYSPRIV_DESC_COMMENT_ANY_OBJECT", "Allows a user to comment on objects of any type owned by any user."},

		{"SYSPRIV_DESC_CREATE_ANY_INDEX", "Allows a user to create and comment on indexes and text indexes on tables and views owned by any user."},

		{"SYSPRIV_DESC_CREATE_ANY_MATERIALIZED_VIEW", "Allows a user to create and comment on materialized views owned by any user."},

		{"SYSPRIV_DESC_CREATE_ANY_MUTEX_SEMAPHORE", "Allows a user to create a mutex or semaphore owned by any user."},

		{"SYSPRIV_DESC_CREATE_ANY_OBJECT", "Allows a user to create and comment on the following types of objects owned by any user:\n" +
			"\u2022 Data types\n" +
			"\u2022 Events\n" +
			"\u2022 Functions\n" +
			"\u2022 Indexes\n" +
			"\u2022 Materialized views\n" +
			"\u2022 Messages\n" +
			"\u2022 Procedures\n" +
			"\u2022 Sequence generators\n" +
			"\u2022 Spatial reference systems\n" +
			"\u2022 Spatial units of measure\n" +
			"\u2022 Statistics\n" +
			"\u2022 Tables\n" +
			"\u2022 Text configuration objects\n" +
			"\u2022 Text indexes\n" +
			"\u2022 Triggers\n" +
			"\u2022 Views"
		},

		{"SYSPRIV_DESC_CREATE_ANY_PROCEDURE", "Allows a user to create and comment on procedures and functions owned by any user."},

		{"SYSPRIV_DESC_CREATE_ANY_SEQUENCE", "Allows a user to create sequence generators, regardless of owner."},

		{"SYSPRIV_DESC_CREATE_ANY_TABLE", "Allows a user to:\n" +
			"\u2022 Create and comment on tables (including proxy tables) owned by any user.\n" +
			"\u2022 Comment on columns in tables (including proxy tables) owned by any user."
		},

		{"SYSPRIV_DESC_CREATE_ANY_TEXT_CONFIGURATION", "Allows a user to create and comment on text configuration objects owned by any user."},

		{"SYSPRIV_DESC_CREATE_ANY_TRIGGER", "Allows a user to create and comment on triggers on tables and views, regardless of table or view owner."},

		{"SYSPRIV_DESC_CREATE_ANY_VIEW", "Allows a user to create and comment on views owned by any user."},

		{"SYSPRIV_DESC_CREATE_DATABASE_VARIABLE", "Allows a user to create, select from, update, and drop self-owned database-scope variables."},

		{"SYSPRIV_DESC_CREATE_DATATYPE", "Allows a user to create data types."},

		{"SYSPRIV_DESC_CREATE_EXTERNAL_REFERENCE", "Allows a user to create external references in the database.\n" +
			"This system privilege is required in addition to other system privileges when creating database objects that reference external objects.\n" +
			"For example, creating a self-owned text configuration object that uses an external term breaker and/or prefilter requires both the CREATE TEXT CONFIGURATION and CREATE EXTERNAL REFERENCE system privileges."
		},

		{"SYSPRIV_DESC_CREATE_MATERIALIZED_VIEW", "Allows a user to create and comment on self-owned materialized views."},

		{"SYSPRIV_DESC_CREATE_MESSAGE", "Allows a user to create messages."},

		{"SYSPRIV_DESC_CREATE_PROCEDURE", "Allows a user to create and comment on self-owned procedures and functions."},

		{"SYSPRIV_DESC_CREATE_PROXY_TABLE", "Allows a user to:\n" +
			"\u2022 Create and comment on self-owned proxy tables.\n" +
			"\u2022 Comment on columns in self-owned proxy tables."
		},

		{"SYSPRIV_DESC_CREATE_TABLE", "Allows a user to:\n" +
			"\u2022 Create and comment on self-owned tables (excluding proxy tables).\n" +
			"\u2022 Comment on columns in self-owned tables (excluding proxy tables)."
		},

		{"SYSPRIV_DESC_CREATE_TEXT_CONFIGURATION", "Allows a user to create and comment on self-owned text configuration objects."},

		{"SYSPRIV_DESC_CREATE_VIEW", "Allows a user to create and comment on self-owned views."},

		{"SYSPRIV_DESC_DEBUG_ANY_PROCEDURE", "Allows a user to debug procedures, functions, triggers, and events."},

		{"SYSPRIV_DESC_DELETE_ANY_TABLE", "Allows a user to delete rows in tables and views owned by any user."},

		{"SYSPRIV_DESC_DROP_ANY_INDEX", "Allows a user to drop indexes and text indexes on tables and views owned by any user."},

		{"SYSPRIV_DESC_DROP_ANY_MATERIALIZED_VIEW", "Allows a user to drop materialized views owned by any user."},

		{"SYSPRIV_DESC_DROP_ANY_MUTEX_SEMAPHORE", "Allows a user to drop a mutex or semaphore owned by any user."},

		{"SYSPRIV_DESC_DROP_ANY_OBJECT", "Allows a user to drop the following types of objects owned by any user:\n" +
			"\u2022 Data types\n" +
			"\u2022 Events\n" +
			"\u2022 Functions\n" +
			"\u2022 Indexes\n" +
			"\u2022 Materialized views\n" +
			"\u2022 Messages\n" +
			"\u2022 Procedures\n" +
			"\u2022 Sequence generators\n" +
			"\u2022 Spatial reference systems\n" +
			"\u2022 Spatial units of measure\n" +
			"\u2022 Statistics\n" +
			"\u2022 Tables\n" +
			"\u2022 Text configuration objects\n" +
			"\u2022 Text indexes\n" +
			"\u2022 Triggers\n" +
			"\u2022 Views"
		},

		{"SYSPRIV_DESC_DROP_ANY_PROCEDURE", "Allows a user to drop procedures and functions owned by any user."},

		{"SYSPRIV_DESC_DROP_ANY_SEQUENCE", "Allows a user to drop sequence generators owned by any user."},

		{"SYSPRIV_DESC_DROP_ANY_TABLE", "Allows a user to drop tables (including proxy tables) owned by any user."},

		{"SYSPRIV_DESC_DROP_ANY_TEXT_CONFIGURATION", "Allows a user to drop text configuration objects owned by any user."},

		{"SYSPRIV_DESC_DROP_ANY_VIEW", "Allows a user to drop views owned by any user."},

		{"SYSPRIV_DESC_DROP_CONNECTION", "Allows a user to drop any connections to the database."},

		{"SYSPRIV_DESC_DROP_DATATYPE", "Allows a user to drop data types."},

		{"SYSPRIV_DESC_DROP_MESSAGE", "Allows a user to drop messages."},

		{"SYSPRIV_DESC_EXECUTE_ANY_PROCEDURE", "Allows a user to execute procedures and functions owned by any user."},

		{"SYSPRIV_DESC_INSERT_ANY_TABLE", "Allows a user to insert rows into tables and views owned by any user."},

		{"SYSPRIV_DESC_LOAD_ANY_TABLE", "Allows a user to load data into tables owned by any user."},

		{"SYSPRIV_DESC_MANAGE_ANY_DATABASE_VARIABLE", "Allows a user to create and drop database-scope variables owned by self or by PUBLIC."},

		{"SYSPRIV_DESC_MANAGE_ANY_DBSPACE", "Allows a user to:\n" +
			"\u2022 Create, alter, drop, and comment on dbspaces.\n" +
			"\u2022 Grant and revoke CREATE privileges on dbspaces.\n" +
			"\u2022 Move data to any dbspace.\n" +
			"\u2022 Execute a read-only selective restore statement on any dbspace.\n" +
			"\u2022 Run the database delete file function."
		},

		{"SYSPRIV_DESC_MANAGE_ANY_EVENT", "Allows a user to create, alter, drop, trigger, and comment on events."},

		{"SYSPRIV_DESC_MANAGE_ANY_EXTERNAL_ENVIRONMENT", "Allows a user to alter, comment on, start, and stop external environments."},

		{"SYSPRIV_DESC_MANAGE_ANY_EXTERNAL_OBJECT", "Allows a user to install, comment on, and remove external environment objects."},

		{"SYSPRIV_DESC_MANAGE_ANY_LDAP_SERVER", "Allows a user to create, alter, drop, validate, and comment on LDAP servers."},

		{"SYSPRIV_DESC_MANAGE_ANY_LOGIN_POLICY", "Allows a user to create, alter, drop, and comment on login policies."},

		{"SYSPRIV_DESC_MANAGE_ANY_MIRROR_SERVER", "Allows a user to:\n" +
			"\u2022 Create, alter, drop, and comment on mirror servers.\n" +
			"\u2022 Change mirror server parameters.\n" +
			"\u2022 Set mirror server options.\n" +
			"\u2022 Change the ownership of a database."
		},

		{"SYSPRIV_DESC_MANAGE_ANY_OBJECT_PRIVILEGE", "Allows a user to:\n" +
			"\u2022 Grant and revoke SELECT, INSERT, DELETE, UPDATE, ALTER, REFERENCES, LOAD, and TRUNCATE privileges on tables owned by any user.\n" +
			"\u2022 Grant and revoke SELECT, INSERT, DELETE, and UPDATE privileges on views owned by any user.\n" +
			"\u2022 Grant and revoke EXECUTE privileges on procedures and functions owned by any user.\n" +
			"\u2022 Grant and revoke USAGE privileges on sequence generators owned by any user.\n" +
			"\u2022 Grant and revoke CREATE privileges on dbspaces."
		},

		{"SYSPRIV_DESC_MANAGE_ANY_PROPERTY_HISTORY", "Allows a user to turn on and configure the tracking of database server property values."},

		{"SYSPRIV_DESC_MANAGE_ANY_SPATIAL_OBJECT", "Allows a user to create, alter, drop, and comment on spatial reference systems and spatial unit of measures."},

		{"SYSPRIV_DESC_MANAGE_ANY_STATISTICS", "Allows a user to create, alter, drop, and update database statistics for any table."},

		{"SYSPRIV_DESC_MANAGE_ANY_TRACE_SESSION", "Allows a user to perform all tracing-related operations, with the exception of triggering a user trace event."},

		{"SYSPRIV_DESC_MANAGE_ANY_USER", "Allows a user to:\n" +
			"\u2022 Create, alter, drop, and comment on database users (including assigning an initial password).\n" +
			"\u2022 Force a password change on next login for any user.\n" +
			"\u2022 Assign and reset the login policy for any user.\n" +
			"\u2022 Create, drop, and comment on integrated logins and Kerberos logins.\n" +
			"\u2022 Create and drop external logins."
		},

		{"SYSPRIV_DESC_MANAGE_ANY_WEB_SERVICE", "Allows a user to create, alter, drop, and comment on web services."},

		{"SYSPRIV_DESC_MANAGE_AUDITING", "Allows a user to run the sa_audit_string system procedure."},

		{"SYSPRIV_DESC_MANAGE_CACHED_PLANS", "Allows a user to access statistics related to cached plans on any connection."},

		{"SYSPRIV_DESC_MANAGE_CERTIFICATES", "Allows a user to create, alter, drop, and comment on certificates."},

		{"SYSPRIV_DESC_MANAGE_LISTENERS", "Allows a user to start and stop network listeners."},

		{"SYSPRIV_DESC_MANAGE_ODATA", "Allows a user to create, alter, and drop OData producer objects."},

		{"SYSPRIV_DESC_MANAGE_PROFILING", "Allows a user to manage database server tracing for application profiling."},

		{"SYSPRIV_DESC_MANAGE_REPLICATION", "Allows a user to:\n" +
			"\u2022 Create, alter, drop, and comment on publications.\n" +
			"\u2022 Create, alter, and drop MobiLink users.\n" +
			"\u2022 Create, alter, drop, start, stop, and synchronize SQL Remote and synchronization subscriptions.\n" +
			"\u2022 Create, alter, drop, and comment on synchronization profiles.\n" +
			"\u2022 Create, alter, drop, and comment on SQL Remote message types.\n" +
			"\u2022 Set remote options.\n" +
			"\u2022 Start and stop schema synchronization"
		},

		{"SYSPRIV_DESC_MANAGE_ROLES", "Allows a user to create new roles and act as a global role administrator.\n" +
			"By default, MANAGE ROLES is granted administrative rights on each newly-created role.\n" +
			"Administration of a role can also be granted directly to users either during the creation of the role or after the fact. When granted directly to a user, the user does not require the MANAGE ROLES system privilege to administer the role."
		},

		{"SYSPRIV_DESC_MANAGE_TIME_ZONE", "Allows a user to create, alter, and drop simulated time zones."},

		{"SYSPRIV_DESC_MONITOR", "Allows a user to monitor a database, including accessing privileged statistics, connected users, and locks."},

		{"SYSPRIV_DESC_NOTIFY_TRACE_EVENT", "Allows a user to trigger a user trace event."},

		{"SYSPRIV_DESC_OFFLINE_RESET_PASSWORD", "Allows a user to reset the password."},

		{"SYSPRIV_DESC_READ_CLIENT_FILE", "Allows a user to read files on the client computer."},

		{"SYSPRIV_DESC_READ_FILE", "Allows a user to read files on the database server computer."},

		{"SYSPRIV_DESC_REORGANIZE_ANY_OBJECT", "Allows a user to reorganize tables and materialized views."},

		{"SYSPRIV_DESC_SELECT_PUBLIC_DATABASE_VARIABLE", "Allows a user to select the value of database-scope variables owned by PUBLIC."},

		{"SYSPRIV_DESC_SELECT_ANY_TABLE", "Allows a user to query tables and views owned by any user."},

		{"SYSPRIV_DESC_SEND_EMAIL", "Allows a user to run the following mail-related system procedures:\n" +
			"\u2022 xp_startmail\n" +
			"\u2022 xp_stopmail\n" +
			"\u2022 xp_startsmtp\n" +
			"\u2022 xp_stopsmtp\n" +
			"\u2022 xp_sendmail"
		},

		{"SYSPRIV_DESC_SERVER_OPERATOR", "Allows a user to:\n" +
			"\u2022 Create, restore, drop, start, and stop databases.\n" +
			"\u2022 Create, alter, and drop remote servers and directory access servers.\n" +
			"\u2022 Manage a server's cache.\n" +
			"\u2022 Start and stop database servers.\n" +
			"\u2022 Create encrypted and decrypted databases and files.\n" +
			"\u2022 Change a database's transaction log."
		},

		{"SYSPRIV_DESC_SET_ANY_PUBLIC_OPTION", "Allows a user to set PUBLIC database options that do not require the SET ANY SECURITY OPTION or SET ANY SYSTEM OPTION system privileges."},

		{"SYSPRIV_DESC_SET_ANY_SECURITY_OPTION", "Allows a user to set PUBLIC security database options."},

		{"SYSPRIV_DESC_SET_ANY_SYSTEM_OPTION", "Allows a user to set PUBLIC system database options."},

		{"SYSPRIV_DESC_SET_ANY_USER_DEFINED_OPTION", "Allows a user to set user-defined database options."},

		{"SYSPRIV_DESC_SET_USER", "Allows a user to temporarily assume the roles and privileges of another user.\n" +
			"This system privilege can apply to all users, or can be limited to a set of specified users, or users who are granted one or more specified roles."
		},

		{"SYSPRIV_DESC_TRUNCATE_ANY_TABLE", "Allows a user to truncate data for tables and materialized views owned by any user."},

		{"SYSPRIV_DESC_UPDATE_PUBLIC_DATABASE_VARIABLE", "Allows a user to update database-scope variables owned by PUBLIC."},

		{"SYSPRIV_DESC_UPDATE_ANY_MUTEX_SEMAPHORE", "Allows a user to update a mutex or semaphore owned by any user."},

		{"SYSPRIV_DESC_UPDATE_ANY_TABLE", "Allows a user to update rows in tables and views owned by any user."},

		{"SYSPRIV_DESC_UPGRADE_ROLE", "Allows a user to administer new system privileges introduced when upgrading a database that is version 16 or later."},

		{"SYSPRIV_DESC_USE_ANY_SEQUENCE", "Allows a user to use sequence generators owned by any user."},

		{"SYSPRIV_DESC_VALIDATE_ANY_OBJECT", "Allows a user to validate tables, materialized views, indexes, and text indexes."},

		{"SYSPRIV_DESC_VERIFY_ODATA", "Allows a user to be referenced in the AUTHENTICATION USER clause of the CREATE ODATA PRODUCER and ALTER ODATA PRODUCER statements. If a user without this privilege is referenced, the OData producer returns an error."},

		{"SYSPRIV_DESC_WRITE_CLIENT_FILE", "Allows a user to write files on the client computer."},

		{"SYSPRIV_DESC_WRITE_FILE", "Allows a user to write files on the database server computer."},

		{"SYSPRIV_DESC_ACCESS_SERVER_LS", ""},

		{"SYSPRIV_DESC_MANAGE_MULTIPLEX", ""},

	
		{"SRSTAT_TYPE_SRSTAT", "SQL Remote statistic"},

		{"SRSTAT_NAME_NEXT_SEND", "Next send"},

		{"SRSTAT_NAME_TIME_SENT", "Last send"},

		{"SRSTAT_NAME_LOG_SENT", "Send log offset"},

		{"SRSTAT_NAME_CONFIRM_SENT", "Send confirm offset"},

		{"SRSTAT_NAME_SEND_COUNT", "Send count"},

		{"SRSTAT_NAME_RESEND_COUNT", "Re-send count"},

		{"SRSTAT_NAME_TIME_RECEIVED", "Last receive"},

		{"SRSTAT_NAME_LOG_RECEIVED", "Receive log offset"},

		{"SRSTAT_NAME_CONFIRM_RECEIVED", "Receive confirm offset"},

		{"SRSTAT_NAME_RECEIVE_COUNT", "Receive count"},

		{"SRSTAT_NAME_RERECEIVE_COUNT", "Re-receive count"},

		
		{"LOGINPOL_TYPE_LOGINPOL", "Login policy"},

		{"LOGINPOL_OPTION_NAME_PWD_LIFE_TIME", "Password life time"},

		{"LOGINPOL_OPTION_DESC_PWD_LIFE_TIME", "The maximum number of days before a password must be changed. Applies to all users."},

		{"LOGINPOL_OPTION_NAME_PWD_GRACE_TIME", "Password grace time"},

		{"LOGINPOL_OPTION_DESC_PWD_GRACE_TIME", "The number of days before the password expires during which login is allowed, but the default post_login procedure issues warnings. Applies to all users."},

		{"LOGINPOL_OPTION_NAME_PWD_EXPIRY_ON_NEXT_LOGIN", "Password expiry on next login"},

		{"LOGINPOL_OPTION_DESC_PWD_EXPIRY_ON_NEXT_LOGIN", "If the value for this option is ON, the user's password will expire after the next login. Applies to all users."},

		{"LOGINPOL_OPTION_NAME_LOCKED", "Locked"},

		{"LOGINPOL_OPTION_DESC_LOCKED", "If the value for this option is ON, users are not allowed to establish new connections. Users with DBA authority cannot be locked. The reason_locked column of the sa_get_user_status system procedure returns a string generated by the database server that shows why a user is locked. Applies to users without DBA authority."},

		{"LOGINPOL_OPTION_NAME_MAX_CONNECTIONS", "Maximum connections"},

		{"LOGINPOL_OPTION_DESC_MAX_CONNECTIONS", "The maximum number of concurrent connections allowed for a user. Applies to users without DBA authority."},

		{"LOGINPOL_OPTION_NAME_MAX_FAILED_LOGIN_ATTEMPTS", "Maximum failed login attempts"},

		{"LOGINPOL_OPTION_DESC_MAX_FAILED_LOGIN_ATTEMPTS", "The maximum number of failed attempts, since the last successful attempt, to login before the user is locked. Applies to users without DBA authority."},

		{"LOGINPOL_OPTION_NAME_MAX_DAYS_SINCE_LOGIN", "Maximum days since login"},

		{"LOGINPOL_OPTION_DESC_MAX_DAYS_SINCE_LOGIN", "The maximum number of days that can elapse between two successive logins by the same user. Applies to users without DBA authority."},

		{"LOGINPOL_OPTION_NAME_MAX_NON_DBA_CONNECTIONS", "Maximum non-DBA connections"},

		{"LOGINPOL_OPTION_DESC_MAX_NON_DBA_CONNECTIONS", "The maximum number of concurrent connections that users without DBA authority can make. This option is only supported in the root login policy."},

		{"LOGINPOL_OPTION_NAME_ROOT_AUTO_UNLOCK_TIME", "Root auto unlock time"},

		{"LOGINPOL_OPTION_DESC_ROOT_AUTO_UNLOCK_TIME", "The number of minutes a user account remains locked if the account was locked by exceeding the maximum number of failed login attempts and the account is granted the MANAGE ANY USER system privilege. This option is only supported in the root login policy."},

		{"LOGINPOL_OPTION_NAME_AUTO_UNLOCK_TIME", "Auto unlock time"},

		{"LOGINPOL_OPTION_DESC_AUTO_UNLOCK_TIME", "The number of minutes a user account remains locked if the account was locked by exceeding the maximum number of failed login attempts and the account is not granted the MANAGE ANY USER system privilege."},

		{"LOGINPOL_OPTION_NAME_LDAP_PRIMARY_SERVER", "LDAP primary server"},

		{"LOGINPOL_OPTION_DESC_LDAP_PRIMARY_SERVER", "The name of the primary LDAP server. Applies to all users."},

		{"LOGINPOL_OPTION_NAME_LDAP_SECONDARY_SERVER", "LDAP secondary server"},

		{"LOGINPOL_OPTION_DESC_LDAP_SECONDARY_SERVER", "The name of the secondary LDAP server. Applies to all users."},

		{"LOGINPOL_OPTION_NAME_LDAP_AUTO_FAILBACK_PERIOD", "LDAP auto failback period"},

		{"LOGINPOL_OPTION_DESC_LDAP_AUTO_FAILBACK_PERIOD", "The number of minutes after which automatic failback to the primary LDAP server will be attempted. Applies to all users."},

		{"LOGINPOL_OPTION_NAME_LDAP_FAILOVER_TO_STD", "LDAP failover to standard authentication"},

		{"LOGINPOL_OPTION_DESC_LDAP_FAILOVER_TO_STD", "Permits authentication with standard authentication when authentication with the LDAP server fails due to system resources, network outage, connection timeouts, or similar system failures. This setting does not permit an actual authentication failure returned from an LDAP server to failover to standard authentication. Applies to all users."},

		{"LOGINPOL_OPTION_NAME_CHANGE_PASSWORD_DUAL_CONTROL", "Change password dual control"},

		{"LOGINPOL_OPTION_DESC_CHANGE_PASSWORD_DUAL_CONTROL", "If the value for this option is ON, two different users with the CHANGE PASSWORD system privilege are required to change the password of a target user."},

		{"LOGINPOL_OPTION_NAME_PAM_SERVICE_NAME", "PAM service name"},

		{"LOGINPOL_OPTION_DESC_PAM_SERVICE_NAME", "The name of the PAM (Pluggable Authentication Module) service used to authenticate database users. Applies to all users."},

		{"LOGINPOL_OPTION_NAME_PAM_FAILOVER_TO_STD", "PAM failover to standard authentication"},

		{"LOGINPOL_OPTION_DESC_PAM_FAILOVER_TO_STD", "Permits authentication with standard authentication when authentication via PAM fails. This setting does not permit an actual authentication failure returned from PAM to failover to standard authentication. Applies to all users."},

		{"LOGINPOL_VALUE_UNLIMITED", "Unlimited"},

		{"LOGINPOL_ERRM_LOAD_FAILED", "The login policy '{0}' could not be read from the database."},

		{"LOGINPOL_ERRM_CREATE_FAILED", "The login policy '{0}' could not be created in the database."},

		{"LOGINPOL_ERRM_MODIFY_FAILED", "The login policy '{0}' could not be modified in the database."},

		{"LOGINPOL_ERRM_DELETE_FAILED", "The login policy '{0}' could not be deleted from the database."},

		{"LOGINPOL_ERRM_WAS_DELETED", "The login policy '{0}' no longer exists in the database."},

		{"LOGINPOL_ERRM_SET_COMMENT_FAILED", "The comment for the login policy '{0}' could not be written to the database."},

		
		{"LOGINMAP_TYPE_INTEGRATED", "Integrated login"},

		{"LOGINMAP_TYPE_KERBEROS", "Kerberos login"},

		{"LOGINMAP_MODE_STANDARD", "Standard"},

		{"LOGINMAP_MODE_INTEGRATED", "Integrated"},

		{"LOGINMAP_MODE_KERBEROS", "Kerberos"},

		{"LOGINMAP_MODE_LDAPUA", "LDAPUA"},

		{"LOGINMAP_MODE_PAMUA", "PAMUA"},

		{"LOGINMAP_ERRM_LOAD_FAILED_INTEGRATED", "The integrated login '{0}' could not be read from the database."},

		{"LOGINMAP_ERRM_LOAD_FAILED_KERBEROS", "The Kerberos login '{0}' could not be read from the database."},

		{"LOGINMAP_ERRM_CREATE_FAILED_INTEGRATED", "The integrated login '{0}' could not be created in the database."},

		{"LOGINMAP_ERRM_CREATE_FAILED_KERBEROS", "The Kerberos login '{0}' could not be created in the database."},

		{"LOGINMAP_ERRM_DELETE_FAILED_INTEGRATED", "The integrated login '{0}' could not be deleted from the database."},

		{"LOGINMAP_ERRM_DELETE_FAILED_KERBEROS", "The Kerberos login '{0}' could not be deleted from the database."},

		{"LOGINMAP_ERRM_WAS_DELETED_INTEGRATED", "The integrated login '{0}' no longer exists in the database."},

		{"LOGINMAP_ERRM_WAS_DELETED_KERBEROS", "The Kerberos login '{0}' no longer exists in the database."},

		{"LOGINMAP_ERRM_SET_COMMENT_FAILED_INTEGRATED", "The comment for the integrated login '{0}' could not be written to the database."},

		{"LOGINMAP_ERRM_SET_COMMENT_FAILED_KERBEROS", "The comment for the Kerberos login '{0}' could not be written to the database."},

		
		{"LDAPSERVER_TYPE_LDAPSERVER", "LDAP server"},

		{"LDAPSERVER_STATE_RESET", "Disabled (Reset)"},

		{"LDAPSERVER_STATE_READY", "Enabled (Ready)"},

		{"LDAPSERVER_STATE_ACTIVE", "Enabled (Active)"},

		{"LDAPSERVER_STATE_FAILED", "Disabled (Failed)"},

		{"LDAPSERVER_STATE_SUSPENDED", "Disabled (Suspended)"},

		{"LDAPSERVER_ERRM_LOAD_FAILED", "The LDAP server '{0}' could not be read from the database."},

		{"LDAPSERVER_ERRM_CREATE_FAILED", "The LDAP server '{0}' could not be created in the database."},

		{"LDAPSERVER_ERRM_MODIFY_FAILED", "The LDAP server '{0}' could not be modified in the database."},

		{"LDAPSERVER_ERRM_DELETE_FAILED", "The LDAP server '{0}' could not be deleted from the database."},

		{"LDAPSERVER_ERRM_WAS_DELETED", "The LDAP server '{0}' no longer exists in the database."},

		{"LDAPSERVER_ERRM_SET_COMMENT_FAILED", "The comment for the LDAP server '{0}' could not be written to the database."},

		
		{"SRMSGTYPE_TYPE_SRMSGTYPE", "SQL Remote message type"},

		{"SRMSGTYPE_ERRM_LOAD_FAILED", "The SQL Remote message type '{0}' could not be read from the database."},

		{"SRMSGTYPE_ERRM_CREATE_FAILED", "The SQL Remote message type '{0}' could not be created in the database."},

		{"SRMSGTYPE_ERRM_MODIFY_FAILED", "The SQL Remote message type '{0}' could not be modified in the database."},

		{"SRMSGTYPE_ERRM_DELETE_FAILED", "The SQL Remote message type '{0}' could not be deleted from the database."},

		{"SRMSGTYPE_ERRM_WAS_DELETED", "The SQL Remote message type '{0}' no longer exists in the database."},

		{"SRMSGTYPE_ERRM_SET_COMMENT_FAILED", "The comment for the SQL Remote message type '{0}' could not be written to the database."},

		
		{"MLUSER_TYPE_MLUSER", "MobiLink user"},

		{"MLUSER_ERRM_LOAD_FAILED", "The MobiLink user '{0}' could not be read from the database."},

		{"MLUSER_ERRM_CREATE_FAILED", "The MobiLink user '{0}' could not be created in the database."},

		{"MLUSER_ERRM_MODIFY_FAILED", "The MobiLink user '{0}' could not be modified in the database."},

		{"MLUSER_ERRM_DELETE_FAILED", "The MobiLink user '{0}' could not be deleted from the database."},

		{"MLUSER_ERRM_WAS_DELETED", "The MobiLink user '{0}' no longer exists in the database."},

		
		{"PUB_TYPE_PUB", "Publication"},

		{"PUB_SYNC_TYPE_LOGSCAN", "Log scan"},

		{"PUB_SYNC_TYPE_SCRIPTED_UPLOAD", "Scripted upload"},

		{"PUB_SYNC_TYPE_DOWNLOAD_ONLY", "Download-only"},

		{"PUB_ERRM_LOAD_FAILED", "The publication '{0}' could not be read from the database."},

		{"PUB_ERRM_LOAD_ARTICLE_SET_FAILED", "The set of articles for the publication '{0}' could not be read from the database."},

		{"PUB_ERRM_CREATE_FAILED", "The publication '{0}' could not be created in the database."},

		{"PUB_ERRM_MODIFY_FAILED", "The publication '{0}' could not be modified in the database."},

		{"PUB_ERRM_DELETE_FAILED", "The publication '{0}' could not be deleted from the database."},

		{"PUB_ERRM_WAS_DELETED", "The publication '{0}' no longer exists in the database."},

		{"PUB_ERRM_SET_COMMENT_FAILED", "The comment for the publication '{0}' could not be written to the database."},

		{"PUB_ERRM_SET_SYNC_SETTINGS_FAILED", "The synchronization settings for the publication '{0}' could not be written to the database."},

		
		{"ARTICLE_TYPE_ARTICLE", "Article"},

		{"ARTICLE_ERRM_LOAD_FAILED", "The article '{0}' could not be read from the database."},

		{"ARTICLE_ERRM_LOAD_COLUMN_SET_FAILED", "The set of columns for the article '{0}' could not be read from the database."},

		{"ARTICLE_ERRM_CREATE_FAILED", "The article '{0}' could not be created in the database."},

		{"ARTICLE_ERRM_MODIFY_FAILED", "The article '{0}' could not be modified in the database."},

		{"ARTICLE_ERRM_DELETE_FAILED", "The article '{0}' could not be deleted from the database."},

		{"ARTICLE_ERRM_WAS_DELETED", "The article '{0}' no longer exists in the database."},

		
		{"SRSUB_TYPE_SRSUB", "SQL Remote subscription"},

		{"SRSUB_STATUS_STARTED", "Started"},

		{"SRSUB_STATUS_STOPPED", "Stopped"},

		{"SRSUB_ERRM_LOAD_FAILED", "The SQL Remote subscription '{0}' could not be read from the database."},

		{"SRSUB_ERRM_CREATE_FAILED", "The SQL Remote subscription '{0}' could not be created in the database."},

		{"SRSUB_ERRM_DELETE_FAILED", "The SQL Remote subscription '{0}' could not be deleted from the database."},

		{"SRSUB_ERRM_WAS_DELETED", "The SQL Remote subscription '{0}' no longer exists in the database."},

		{"SRSUB_ERRM_START_FAILED", "The SQL Remote subscription '{0}' could not be started."},

		{"SRSUB_ERRM_STOP_FAILED", "The SQL Remote subscription '{0}' could not be stopped."},

		{"SRSUB_ERRM_SYNC_FAILED", "The SQL Remote subscription '{0}' could not be synchronized."},

		
		{"MLSUB_TYPE_MLSUB", "Synchronization subscription"},

		{"MLSUB_ERRM_LOAD_FAILED", "The synchronization subscription '{0}' could not be read from the database."},

		{"MLSUB_ERRM_CREATE_FAILED", "The synchronization subscription '{0}' could not be created in the database."},

		{"MLSUB_ERRM_MODIFY_FAILED", "The synchronization subscription '{0}' could not be modified in the database."},

		{"MLSUB_ERRM_DELETE_FAILED", "The synchronization subscription '{0}' could not be deleted from the database."},

		{"MLSUB_ERRM_WAS_DELETED", "The synchronization subscription '{0}' no longer exists in the database."},

		
		{"SYNCPROF_TYPE_SYNCPROF", "Synchronization profile"},

		{"SYNCPROF_ERRM_LOAD_FAILED", "The synchronization profile '{0}' could not be read from the database."},

		{"SYNCPROF_ERRM_CREATE_FAILED", "The synchronization profile '{0}' could not be created in the database."},

		{"SYNCPROF_ERRM_MODIFY_FAILED", "The synchronization profile '{0}' could not be modified in the database."},

		{"SYNCPROF_ERRM_DELETE_FAILED", "The synchronization profile '{0}' could not be deleted from the database."},

		{"SYNCPROF_ERRM_WAS_DELETED", "The synchronization profile '{0}' no longer exists in the database."},

		{"SYNCPROF_ERRM_SET_COMMENT_FAILED", "The comment for the synchronization profile '{0}' could not be written to the database."},

		{"SYNCPROF_ERRM_SYNCHRONIZE_FAILED", "An error occurred while attempting to synchronize using the synchronization profile '{0}'."},

		{"SYNCPROF_ERRM_GET_SYNCHRONIZE_MESSAGES_FAILED", "An error occurred while attempting to read the synchronization messages for the synchronization profile '{0}'."},

		{"ML_CONN_TYPE_TCPIP", "TCP/IP"},

		{"ML_CONN_TYPE_TLS", "TLS"},

		{"ML_CONN_TYPE_HTTP", "HTTP"},

		{"ML_CONN_TYPE_HTTPS", "HTTPS"},

		{"ML_SIZE_UNITS_BYTES", "bytes"},

		{"ML_SIZE_UNITS_KILOBYTES", "kilobytes"},

		{"ML_SIZE_UNITS_MEGABYTES", "megabytes"},

		{"ML_SIZE_UNITS_GIGABYTES", "gigabytes"},

		{"ML_SIZE_UNITS_PERCENT", "percentage of physical memory"},

		
		{"DBSPACE_TYPE_DBSPACE", "Dbspace"},

		{"DBSPACE_PREALLOC_UNITS_PAGES", "pages"},

		{"DBSPACE_PREALLOC_UNITS_BYTES", "bytes"},

		{"DBSPACE_PREALLOC_UNITS_KILOBYTES", "kilobytes"},

		{"DBSPACE_PREALLOC_UNITS_MEGABYTES", "megabytes"},

		{"DBSPACE_PREALLOC_UNITS_GIGABYTES", "gigabytes"},

		{"DBSPACE_PREALLOC_UNITS_TERABYTES", "terabytes"},

		{"DBSPACE_ERRM_LOAD_FAILED", "The dbspace '{0}' could not be read from the database."},

		{"DBSPACE_ERRM_CREATE_FAILED", "The dbspace '{0}' could not be created in the database."},

		{"DBSPACE_ERRM_DELETE_FAILED", "The dbspace '{0}' could not be deleted from the database."},

		{"DBSPACE_ERRM_WAS_DELETED", "The dbspace '{0}' no longer exists in the database."},

		{"DBSPACE_ERRM_RENAME_FAILED", "An error occurred while attempting to rename the dbspace '{0}'."},

		{"DBSPACE_ERRM_PREALLOC_FAILED", "An error occurred while attempting to preallocate space for the dbspace '{0}'."},

		
		{"REMSERVER_TYPE_REMSERVER", "Remote server"},

		{"REMSERVER_SRV_TYPE_SQL_ANYWHERE", "SQL Anywhere"},

		{"REMSERVER_SRV_TYPE_ULTRALITE", "UltraLite"},

		{"REMSERVER_SRV_TYPE_SAP_ASE", "SAP Adaptive Server Enterprise"},

		{"REMSERVER_SRV_TYPE_SAP_IQ", "SAP IQ"},

		{"REMSERVER_SRV_TYPE_SAP_HANA", "SAP HANA"},

		{"REMSERVER_SRV_TYPE_IBM_DB2", "IBM DB2"},

		{"REMSERVER_SRV_TYPE_MICROSOFT_SQL_SERVER", "Microsoft SQL Server"},

		{"REMSERVER_SRV_TYPE_MICROSOFT_ACCESS", "Microsoft Access"},

		{"REMSERVER_SRV_TYPE_ORACLE", "Oracle"},

		{"REMSERVER_SRV_TYPE_MY_SQL", "MySQL"},

		{"REMSERVER_SRV_TYPE_ADVANTAGE_DATABASE_SERVER", "Advantage Database Server"},

		{"REMSERVER_SRV_TYPE_GENERIC", "Generic"},

		{"REMSERVER_CONN_TYPE_ODBC", "ODBC"},

		{"REMSERVER_CONN_TYPE_JDBC", "JDBC"},

		{"REMSERVER_ERRM_LOAD_FAILED", "The remote server '{0}' could not be read from the database."},

		{"REMSERVER_ERRM_LOAD_TABLE_SET_FAILED", "The set of tables could not be obtained from the remote server '{0}'."},

		{"REMSERVER_ERRM_LOAD_PROCEDURE_SET_FAILED", "The set of procedures could not be obtained from the remote server '{0}'."},

		{"REMSERVER_ERRM_CREATE_FAILED", "The remote server '{0}' could not be created in the database."},

		{"REMSERVER_ERRM_MODIFY_FAILED", "The remote server '{0}' could not be modified in the database."},

		{"REMSERVER_ERRM_DELETE_FAILED", "The remote server '{0}' could not be deleted from the database."},

		{"REMSERVER_ERRM_WAS_DELETED", "The remote server '{0}' no longer exists in the database."},

		{"REMSERVER_ERRM_TEST_CONNECTION_FAILED", "An error occurred while attempting to connect to the remote server '{0}'."
		},

		{"REMSERVER_ERRM_CLOSE_CONNECTION_FAILED", "An error occurred while attempting to close the server's connection to the remote server '{0}'."},

		
		{"REMTABLE_TYPE_SYSTEM_TABLE", "System table"},

		{"REMTABLE_TYPE_TABLE", "Table"},

		{"REMTABLE_TYPE_TEXT", "Text"},

		{"REMTABLE_TYPE_GBLTEMP", "Global temporary table"},

		{"REMTABLE_TYPE_LOCALTEMP", "Local temporary table"},

		{"REMTABLE_TYPE_SYSTEM_VIEW", "System view"},

		{"REMTABLE_TYPE_VIEW", "View"},

		{"REMTABLE_TYPE_ALIAS", "Alias"},

		{"REMTABLE_TYPE_SYNONYM", "Synonym"},

		{"REMTABLE_ERRM_LOAD_COLUMN_SET_FAILED", "The set of columns could not be obtained for the remote table '{0}'."},

		{"REMTABLE_ERRM_LOAD_PKEY_FAILED", "The primary key could not be obtained for the remote table '{0}'."},

		
		{"DIRSERVER_TYPE_DIRSERVER", "Directory server"},

		{"DIRSERVER_ERRM_LOAD_FAILED", "The directory server '{0}' could not be read from the database."},

		{"DIRSERVER_ERRM_LOAD_SUBDIRECTORY_SET_FAILED", "The set of sub-directories could not be obtained from the directory server '{0}'."},

		{"DIRSERVER_ERRM_CREATE_FAILED", "The directory server '{0}' could not be created in the database."},

		{"DIRSERVER_ERRM_DELETE_FAILED", "The directory server '{0}' could not be deleted from the database."},

		{"DIRSERVER_ERRM_WAS_DELETED", "The directory server '{0}' no longer exists in the database."},

		
		{"EXTLOGIN_TYPE_EXTLOGIN", "External login"},

		{"EXTLOGIN_ERRM_LOAD_FAILED", "The external login '{0}' could not be read from the database."},

		{"EXTLOGIN_ERRM_CREATE_FAILED", "The external login '{0}' could not be created in the database."},

		{"EXTLOGIN_ERRM_DELETE_FAILED", "The external login '{0}' could not be deleted from the database."},

		{"EXTLOGIN_ERRM_WAS_DELETED", "The external login '{0}' no longer exists in the database."},

		
		{"WEBSERVICE_TYPE_WEBSERVICE", "Web service"},

		{"WEBSERVICE_SERVICE_TYPE_NAME_RAW", "Raw"},

		{"WEBSERVICE_SERVICE_TYPE_NAME_XML", "XML"},

		{"WEBSERVICE_SERVICE_TYPE_NAME_HTML", "HTML"},

		{"WEBSERVICE_SERVICE_TYPE_NAME_JSON", "JSON"},

		{"WEBSERVICE_SERVICE_TYPE_NAME_SOAP", "SOAP"},

		{"WEBSERVICE_SERVICE_TYPE_NAME_DISH", "DISH"},

		{"WEBSERVICE_SERVICE_TYPE_DESC_RAW", "The result set of the SQL statement or procedure is sent to the client without any additional formatting."},

		{"WEBSERVICE_SERVICE_TYPE_DESC_XML", "The result set of the SQL statement or procedure is assumed to be XML; if it is not, then the result set is converted to XML RAW format."},

		{"WEBSERVICE_SERVICE_TYPE_DESC_HTML", "The result set of the SQL statement or procedure is formatted as an HTML document with a table containing the rows and columns."},

		{"WEBSERVICE_SERVICE_TYPE_DESC_JSON", "The result set of the SQL statement or procedure is formatted as JSON (Javascript Object Notation) serialized data represented as an array of row structures containing column and value pairs."},

		{"WEBSERVICE_SERVICE_TYPE_DESC_SOAP", "The request must be a valid SOAP (Simple Object Access Protocol) request, and the result set is formatted as a SOAP response."},

		{"WEBSERVICE_SERVICE_TYPE_DESC_DISH", "A DISH service acts as a proxy for a group of SOAP services and generates a WSDL (Web Services Description Language) file for each of its SOAP services."},

		{"WEBSERVICE_URL_PATH_OFF", "Off"},

		{"WEBSERVICE_URL_PATH_ON", "On"},

		{"WEBSERVICE_URL_PATH_ELEMENTS", "Elements"},

		{"WEBSERVICE_FORMAT_NAME_DEFAULT", "Default"},

		{"WEBSERVICE_FORMAT_NAME_DNET", ".NET"},

		{"WEBSERVICE_FORMAT_NAME_CONCRETE", "Concrete"},

		{"WEBSERVICE_FORMAT_NAME_XML", "XML"},

		{"WEBSERVICE_FORMAT_DESC_DEFAULT", "This format is equivalent to .NET in all cases except for SOAP services that are handled by a DISH service. In such cases, the DISH service's format is used instead of the SOAP service's format."},

		{"WEBSERVICE_FORMAT_DESC_DNET", "This format is used for .NET clients that can accept Microsoft's Dataset format. This is useful to SOAP clients developed with Microsoft and Microsoft-compatible tools."},

		{"WEBSERVICE_FORMAT_DESC_CONCRETE", "This is a generic format used by SOAP toolkits such as JAX-RPC (JAVA) to generate interfaces that correlate to a result set returned by SQL Anywhere."},

		{"WEBSERVICE_FORMAT_DESC_XML", "This is the most compatible format; it simply returns the result set as a string. Clients will need to parse this string to access the various elements within it."},

		{"WEBSERVICE_DATA_TYPE_NAME_OFF", "Off"},

		{"WEBSERVICE_DATA_TYPE_NAME_ON", "On"},

		{"WEBSERVICE_DATA_TYPE_NAME_IN", "In"},

		{"WEBSERVICE_DATA_TYPE_NAME_OUT", "Out"},

		{"WEBSERVICE_DATA_TYPE_DESC_OFF", "This is the default behavior. No data typing of inputs and outputs (DNET is String only). Equivalent to the behavior in SQL Anywhere version 9."},

		{"WEBSERVICE_DATA_TYPE_DESC_ON", "Supports data typing for input parameters and result set responses."},

		{"WEBSERVICE_DATA_TYPE_DESC_IN", "Supports data typing for input parameters only. XML and CONCRETE formats contain no type information; DNET is String only."},

		{"WEBSERVICE_DATA_TYPE_DESC_OUT", "Supports data typing for result set responses of all SOAP service formats; input parameters are Strings only."},

		{"WEBSERVICE_ERRM_LOAD_FAILED", "The web service '{0}' could not be read from the database."},

		{"WEBSERVICE_ERRM_CREATE_FAILED", "The web service '{0}' could not be created in the database."},

		{"WEBSERVICE_ERRM_MODIFY_FAILED", "The web service '{0}' could not be modified in the database."},

		{"WEBSERVICE_ERRM_DELETE_FAILED", "The web service '{0}' could not be deleted from the database."},

		{"WEBSERVICE_ERRM_WAS_DELETED", "The web service '{0}' no longer exists in the database."},

		{"WEBSERVICE_ERRM_SET_COMMENT_FAILED", "The comment for the web service '{0}' could not be written to the database."},

		
		{"ODATAPRODUCER_TYPE_ODATAPRODUCER", "OData producer"},

		{"ODATAPRODUCER_OPTION_NAME_CONNECTION_POOL_MAXIMUM", "Connection pool maximum"},

		{"ODATAPRODUCER_OPTION_DESC_CONNECTION_POOL_MAXIMUM", "The maximum number of simultaneous connections that this OData producer keeps open for use in the connection pool. Fewer connections may be used by the connection pool depending on the server load. By default, the connection pool size is limited to half of the maximum number of simultaneous connections supported by the database server."},

		{"ODATAPRODUCER_OPTION_NAME_CSRF_TOKEN_TIMEOUT", "CSRF token timeout"},

		{"ODATAPRODUCER_OPTION_DESC_CSRF_TOKEN_TIMEOUT", "Indicates whether The OData producer uses HTTP CSRF tokens for protecting against cross-site request forgery attacks. The token timeout specifies the duration in seconds that each token is valid. The default is 0, which disables CSRF token checking. Otherwise, valid values are between 1 and 1800 seconds inclusive."},

		{"ODATAPRODUCER_OPTION_NAME_PAGE_SIZE", "Page size"},

		{"ODATAPRODUCER_OPTION_DESC_PAGE_SIZE", "The maximum number of entities to include in a retrieved entity set response before issuing a Next link. The default is 100."},

		{"ODATAPRODUCER_OPTION_NAME_READ_ONLY", "Read only"},

		{"ODATAPRODUCER_OPTION_DESC_READ_ONLY", "Indicates whether modification requests are ignored. By default, modification requests are processed."},

		{"ODATAPRODUCER_OPTION_NAME_REPEAT_REQUEST_FOR_DAYS", "Repeat request for days"},

		{"ODATAPRODUCER_OPTION_DESC_REPEAT_REQUEST_FOR_DAYS", "Indicates for how many days repeatable requests are valid. OData clients can make create, replace, update, and delete requests using HTTP repeatable requests. This allows a client to retry a request if they failed to receive a response, without the risk of unintended side-effects, such as transferring twice the funds from one account to another. Valid values are between 1 and 31 days inclusive. The default is 2 days."},

		{"ODATAPRODUCER_OPTION_NAME_SECURE_ONLY", "Secure only"},

		{"ODATAPRODUCER_OPTION_DESC_SECURE_ONLY", "Indicates whether the producer listens for requests made via HTTPS only. By default, the producer listens for requests made via either HTTP or HTTPS."},

		{"ODATAPRODUCER_OPTION_NAME_SERVICE_OPERATIONS_COLUMN_NAMES", "Service operations column names"},

		{"ODATAPRODUCER_OPTION_DESC_SERVICE_OPERATIONS_COLUMN_NAMES", "Indicates whether the column names in the metadata should be generated or taken from the result set columns in the database when naming the properties of the ComplexType used in the ReturnType. By default, column names are generated."},

		{"ODATAPRODUCER_OPTION_NAME_OTHER", "Other"},

		{"ODATAPRODUCER_OPTION_DESC_OTHER", "A catch-all for all other options. Values must be of the form:\n" +
			"\n" +
			"    option-name=option-value;..."
		},

		{"ODATAPRODUCER_OPTION_ERRM_INVALID_STRING_VALUE", "If a value is specified, then it must be one of the following: {0}"},

		{"ODATAPRODUCER_OPTION_ERRM_INVALID_INTEGER_VALUE", "If a value is specified, then it must be between {0} and {1} inclusive."},

		{"ODATAPRODUCER_ERRM_LOAD_FAILED", "The OData producer '{0}' could not be read from the database."},

		{"ODATAPRODUCER_ERRM_CREATE_FAILED", "The OData producer '{0}' could not be created in the database."},

		{"ODATAPRODUCER_ERRM_MODIFY_FAILED", "The OData producer '{0}' could not be modified in the database."},

		{"ODATAPRODUCER_ERRM_DELETE_FAILED", "The OData producer '{0}' could not be deleted from the database."},

		{"ODATAPRODUCER_ERRM_WAS_DELETED", "The OData producer '{0}' no longer exists in the database."},

		{"ODATAPRODUCER_ERRM_SET_COMMENT_FAILED", "The comment for the OData producer '{0}' could not be written to the database."},

		
		{"CERTIFICATE_TYPE_CERTIFICATE", "Certificate"},

		{"CERTIFICATE_ERRM_LOAD_FAILED", "The certificate '{0}' could not be read from the database."},

		{"CERTIFICATE_ERRM_LOAD_ATTRIBUTES_FAILED", "The attributes of the certificate '{0}' could not be read from the database."},

		{"CERTIFICATE_ERRM_ADD_FAILED", "The certificate '{0}' could not be added to the database."},

		{"CERTIFICATE_ERRM_UPDATE_FAILED", "The certificate '{0}' could not be updated in the database."},

		{"CERTIFICATE_ERRM_REMOVE_FAILED", "The certificate '{0}' could not be removed from the database."},

		{"CERTIFICATE_ERRM_WAS_REMOVED", "The certificate '{0}' no longer exists in the database."},

		{"CERTIFICATE_ERRM_SET_COMMENT_FAILED", "The comment for the certificate '{0}' could not be written to the database."},

		
		{"MUTEXSEMAPHORE_TYPE_MUTEX", "Mutex"},

		{"MUTEXSEMAPHORE_TYPE_SEMAPHORE", "Semaphore"},

		{"MUTEXSEMAPHORE_SCOPE_CONNECTION", "Connection"},

		{"MUTEXSEMAPHORE_SCOPE_TRANSACTION", "Transaction"},

		{"MUTEXSEMAPHORE_ERRM_LOAD_FAILED_MUTEX", "The mutex '{0}' could not be read from the database."},

		{"MUTEXSEMAPHORE_ERRM_LOAD_FAILED_SEMAPHORE", "The semaphore '{0}' could not be read from the database."},

		{"MUTEXSEMAPHORE_ERRM_CREATE_FAILED_MUTEX", "The mutex '{0}' could not be created in the database."},

		{"MUTEXSEMAPHORE_ERRM_CREATE_FAILED_SEMAPHORE", "The semaphore '{0}' could not be created in the database."},

		{"MUTEXSEMAPHORE_ERRM_MODIFY_FAILED_MUTEX", "The mutex '{0}' could not be modified in the database."},

		{"MUTEXSEMAPHORE_ERRM_MODIFY_FAILED_SEMAPHORE", "The semaphore '{0}' could not be modified in the database."},

		{"MUTEXSEMAPHORE_ERRM_DELETE_FAILED_MUTEX", "The mutex '{0}' could not be deleted from the database."},

		{"MUTEXSEMAPHORE_ERRM_DELETE_FAILED_SEMAPHORE", "The semaphore '{0}' could not be deleted from the database."},

		{"MUTEXSEMAPHORE_ERRM_WAS_DELETED_MUTEX", "The mutex '{0}' no longer exists in the database."},

		{"MUTEXSEMAPHORE_ERRM_WAS_DELETED_SEMAPHORE", "The semaphore '{0}' no longer exists in the database."},

		
		{"TIMEZONE_TYPE_TIMEZONE", "Time zone"},

		{"TIMEZONE_ERRM_LOAD_FAILED", "The time zone '{0}' could not be read from the database."},

		{"TIMEZONE_ERRM_CREATE_FAILED", "The time zone '{0}' could not be created in the database."},

		{"TIMEZONE_ERRM_MODIFY_FAILED", "The time zone '{0}' could not be modified in the database."},

		{"TIMEZONE_ERRM_DELETE_FAILED", "The time zone '{0}' could not be deleted from the database."},

		{"TIMEZONE_ERRM_WAS_DELETED", "The time zone '{0}' no longer exists in the database."},

		{"TIMEZONE_ERRM_SET_COMMENT_FAILED", "The comment for the time zone '{0}' could not be written to the database."},

		{"TIMEZONE_DST_DAY_OF_MONTH", "{0} {1} at {2}"},

		{"TIMEZONE_DST_FIRST_WEEKDAY_ON_OR_AFTER", "First {0} in {1} on or after day {2} at {3}"},

		{"TIMEZONE_DST_LAST_WEEKDAY_IN_MONTH", "Last {0} in {1} at {2}"},

		
		{"MAINTPLAN_TYPE_MAINTPLAN", "Maintenance plan"},

		{"MAINTPLAN_STATUS_INITIALIZING", "Initializing"},

		{"MAINTPLAN_STATUS_PREVALIDATION", "Running prevalidation"},

		{"MAINTPLAN_STATUS_PAGE_VALIDATION", "Validating pages"},

		{"MAINTPLAN_STATUS_OBJECT_VALIDATION", "Validating objects"},

		{"MAINTPLAN_STATUS_BACKUP", "Backing up"},

		{"MAINTPLAN_STATUS_POSTBACKUP", "Running post backup"},

		{"MAINTPLAN_STATUS_TERMINATING", "Terminating"},

		{"MAINTPLAN_STATUSMSG_PERCENT_COMPLETED", "{0}: {1}% completed"},

		{"MAINTPLAN_COMMENT_GENERATED", "Note: This is the generated event handler for maintenance plan '{0}'"},

		{"MAINTPLAN_COMMENT_DO_NOT_MODIFY", "Do not modify"},

		{"MAINTPLAN_COMMENT_REPORT_BEGIN", "Print beginning of report message"},

		{"MAINTPLAN_COMMENT_REPORT_END", "Print end of report message"},

		{"MAINTPLAN_COMMENT_CHECK_FOR_ACTIVE_EVENT_INSTANCES", "Check for active event instances"},

		{"MAINTPLAN_COMMENT_INITIALIZE_PLAN_STATUS", "Initialize plan status"},

		{"MAINTPLAN_COMMENT_DISABLE_NEW_CONNECTIONS", "Disable new connections"},

		{"MAINTPLAN_COMMENT_DISCONNECT_ALL_USERS", "Disconnect all users"},

		{"MAINTPLAN_COMMENT_CUSTOM_PREVALIDATION_SQL", "Custom prevalidation SQL"},

		{"MAINTPLAN_COMMENT_VALIDATE", "Validation"},

		{"MAINTPLAN_COMMENT_BACKUP", "Backup"},

		{"MAINTPLAN_COMMENT_CUSTOM_POSTBACKUP_SQL", "Custom post backup SQL"},

		{"MAINTPLAN_COMMENT_UPDATE_PLAN_STATUS", "Update plan status"},

		{"MAINTPLAN_COMMENT_ENABLE_NEW_CONNECTIONS", "Re-enable new connections"},

		{"MAINTPLAN_COMMENT_EMAIL_REPORT", "Email report"},

		{"MAINTPLAN_COMMENT_SAVE_REPORT", "Save report"},

		{"MAINTPLAN_COMMENT_KEEP_MOST_RECENT_REPORTS", "Keep only most recent reports"},

	        {"MAINTPLAN_COMMENT_CLEAR_PLAN_STATUS", "Clear plan status"},

		{"MAINTPLAN_REPORT_BEGIN", "Maintenance plan {0} for {1} on {2} started on {3} at {4}"},

		{"MAINTPLAN_REPORT_ALREADY_RUNNING", "Maintenance plan {0} for {1} on {2} is already running"},

		{"MAINTPLAN_REPORT_END", "Maintenance plan {0} for {1} on {2} finished on {3} at {4}"},

		{"MAINTPLAN_REPORT_DISABLE_NEW_CONNECTIONS_START", "Disabling new connections started on {0} at {1}"},

		{"MAINTPLAN_REPORT_DISABLE_NEW_CONNECTIONS_FINISH", "Disabling new connections finished on {0} at {1}"},

		{"MAINTPLAN_REPORT_DISCONNECT_ALL_USERS_START", "Disconnecting all users started on {0} at {1}"},

		{"MAINTPLAN_REPORT_DISCONNECT_ALL_USERS_FINISH", "Disconnecting all users finished on {0} at {1}"},

		{"MAINTPLAN_REPORT_CUSTOM_PREVALIDATION_SQL_START", "Custom prevalidation SQL started on {0} at {1}"},

		{"MAINTPLAN_REPORT_CUSTOM_PREVALIDATION_SQL_END", "Custom prevalidation SQL finished on {0} at {1}"},

		{"MAINTPLAN_REPORT_VALIDATE_START", "Validation started on {0} at {1}"},

		{"MAINTPLAN_REPORT_VALIDATING_DATABASE_PAGES", "Validating database pages"},

		{"MAINTPLAN_REPORT_VALIDATING_DATABASE_PAGE_CHECKSUMS", "Validating database page checksums"},

		{"MAINTPLAN_REPORT_VALIDATING_TABLE", "Validating table:"},

		{"MAINTPLAN_REPORT_VALIDATING_MATERIALIZED_VIEW", "Validating materialized view:"},

		{"MAINTPLAN_REPORT_VALIDATE_FINISH", "Validation finished on {0} at {1}"},

		{"MAINTPLAN_REPORT_BACKUP_START", "Backup started on {0} at {1}"},

		{"MAINTPLAN_REPORT_BACKING_UP_TO_IMAGE", "Backing up to image:"},

		{"MAINTPLAN_REPORT_BACKING_UP_TO_ARCHIVE", "Backing up to archive:"},

		{"MAINTPLAN_REPORT_BACKING_UP_TRANSACTION_LOG_TO_IMAGE", "Backing up transaction log to image:"},

		{"MAINTPLAN_REPORT_BACKING_UP_TO_TAPE", "Backing up to tape:"},

		{"MAINTPLAN_REPORT_BACKUP_FINISH", "Backup finished on {0} at {1}"},

		{"MAINTPLAN_REPORT_CUSTOM_POSTBACKUP_SQL_START", "Custom post backup SQL started on {0} at {1}"},

		{"MAINTPLAN_REPORT_CUSTOM_POSTBACKUP_SQL_END", "Custom post backup SQL finished on {0} at {1}"},

		{"MAINTPLAN_REPORT_ENABLE_NEW_CONNECTIONS_START", "Re-enabling new connections started on {0} at {1}"},

		{"MAINTPLAN_REPORT_ENABLE_NEW_CONNECTIONS_FINISH", "Re-enabling new connections finished on {0} at {1}"},

		{"MAINTPLAN_REPORT_ERROR", "The maintenance plan has ended because of the following error:"},

		{"MAINTPLAN_MAIL_SUCCESS", "Maintenance plan report: {0} for {1} on {2}: Successful"},

		{"MAINTPLAN_MAIL_FAILURE", "Maintenance plan report: {0} for {1} on {2}: Failed"},

		{"MAINTPLAN_MAIL_TEST_MESSAGE", "Maintenance plan test message: {0} for {1} on {2}"},

		{"MAINTPLAN_MAIL_TEST_BODY", "Maintenance plan {0} test message for {1} on {2} sent on {3} at {4}"},

		{"MAINTPLAN_ERRM_CREATE_TABLES_FAILED", "An error occurred while attempting to create the maintenance plan tables."},

		{"MAINTPLAN_ERRM_UPGRADE_TABLES_FAILED", "An error occurred while attempting to upgrade the maintenance plan tables."},

		{"MAINTPLAN_ERRM_LOAD_FAILED", "The maintenance plan '{0}' could not be read from the database."},

		{"MAINTPLAN_ERRM_LOAD_REPORT_SET_FAILED", "The set of reports for the maintenance plan '{0}' could not be read from the database."},

		{"MAINTPLAN_ERRM_CREATE_FAILED", "The maintenance plan '{0}' could not be created in the database."},

		{"MAINTPLAN_ERRM_MODIFY_FAILED", "The maintenance plan '{0}' could not be modified in the database."},

		{"MAINTPLAN_ERRM_DELETE_FAILED", "The maintenance plan '{0}' could not be deleted from the database."},

		{"MAINTPLAN_ERRM_WAS_DELETED", "The maintenance plan '{0}' no longer exists in the database."},

		{"MAINTPLAN_ERRM_SEND_TEST_EMAIL_FAILED", "An error occurred while attempting to send the test email."},

		{"MAINTPLAN_ERRM_MAIL_PROCEDURE_FAILED", "{0}() failed:"},

		{"MAINTPLAN_ERRM_RETURN_CODE", "return code"},

		{"MAINTPLAN_ERRM_MAIL_ERROR_CODE", "mail error code"},

		
		{"MAINTPLANREP_TYPE_MAINTPLANREP", "Maintenance plan report"},

		{"MAINTPLANREP_ERRM_DELETE_FAILED", "The maintenance plan report '{0}' could not be deleted from the database."},

		
		{"MIRRORSERVER_TYPE_MIRRORSERVER", "Mirror server"},

		
		{"MIRROROPTION_TYPE_MIRROROPTION", "Mirror option"},

		
		{"DBOPTION_TYPE_DBOPTION", "Database option"},

		
		{"MESSAGE_TYPE_MESSAGE", "Message"},

		
		{"PERM_OBJECT_TYPE_TABLEPERM", "Table privilege"},

		{"PERM_OBJECT_TYPE_COLUMNPERM", "Column privilege"},

		{"PERM_OBJECT_TYPE_VIEWPERM", "View privilege"},

		{"PERM_OBJECT_TYPE_PROCPERM", "Procedure privilege"},

		{"PERM_OBJECT_TYPE_SEQUENCEGENPERM", "Sequence generator privilege"},

		{"PERM_OBJECT_TYPE_DBSPACEPERM", "Dbspace privilege"},

		{"PERM_TYPE_SELECT", "Select"},

		{"PERM_TYPE_INSERT", "Insert"},

		{"PERM_TYPE_DELETE", "Delete"},

		{"PERM_TYPE_UPDATE", "Update"},

		{"PERM_TYPE_ALTER", "Alter"},

		{"PERM_TYPE_REFERENCES", "References"},

		{"PERM_TYPE_LOAD", "Load"},

		{"PERM_TYPE_TRUNCATE", "Truncate"},

		{"PERM_TYPE_EXECUTE", "Execute"},

		{"PERM_TYPE_USAGE", "Usage"},

		{"PERM_TYPE_CREATE", "Create"},

		{"PERM_ERRM_LOAD_FAILED_TABLEPERM", "Privileges on table '{0}' could not be read for user '{1}'."},

		{"PERM_ERRM_LOAD_FAILED_COLUMNPERM", "Privileges on column '{0}' could not be read for user '{1}'."},

		{"PERM_ERRM_LOAD_FAILED_VIEWPERM", "Privileges on view '{0}' could not be read for user '{1}'."},

		{"PERM_ERRM_LOAD_FAILED_PROCPERM", "Privileges on procedure '{0}' could not be read for user '{1}'."},

		{"PERM_ERRM_LOAD_FAILED_SEQUENCEGENPERM", "Privileges on sequence generator '{0}' could not be read for user '{1}'."},

		{"PERM_ERRM_LOAD_FAILED_DBSPACEPERM", "Privileges on dbspace '{0}' could not be read for user '{1}'."},

		{"PERM_ERRM_CREATE_FAILED_TABLEPERM", "Privileges on table '{0}' could not be granted to user '{1}'."},

		{"PERM_ERRM_CREATE_FAILED_COLUMNPERM", "Privileges on column '{0}' could not be granted to user '{1}'."},

		{"PERM_ERRM_CREATE_FAILED_VIEWPERM", "Privileges on view '{0}' could not be granted to user '{1}'."},

		{"PERM_ERRM_CREATE_FAILED_PROCPERM", "Privileges on procedure '{0}' could not be granted to user '{1}'."},

		{"PERM_ERRM_CREATE_FAILED_SEQUENCEGENPERM", "Privileges on sequence generator '{0}' could not be granted to user '{1}'."},

		{"PERM_ERRM_CREATE_FAILED_DBSPACEPERM", "Privileges on dbspace '{0}' could not be granted to user '{1}'."},

		{"PERM_ERRM_MODIFY_FAILED_TABLEPERM", "Privileges on table '{0}' could not be modified for user '{1}'."},

		{"PERM_ERRM_MODIFY_FAILED_COLUMNPERM", "Privileges on column '{0}' could not be modified for user '{1}'."},

		{"PERM_ERRM_MODIFY_FAILED_VIEWPERM", "Privileges on view '{0}' could not be modified for user '{1}'."},

		{"PERM_ERRM_DELETE_FAILED_TABLEPERM", "Privileges on table '{0}' could not be revoked from user '{1}'."},

		{"PERM_ERRM_DELETE_FAILED_COLUMNPERM", "Privileges on column '{0}' could not be revoked from user '{1}'."},

		{"PERM_ERRM_DELETE_FAILED_VIEWPERM", "Privileges on view '{0}' could not be revoked from user '{1}'."},

		{"PERM_ERRM_DELETE_FAILED_PROCPERM", "Privileges on procedure '{0}' could not be revoked from user '{1}'."},

		{"PERM_ERRM_DELETE_FAILED_SEQUENCEGENPERM", "Privileges on sequence generator '{0}' could not be revoked from user '{1}'."},

		{"PERM_ERRM_DELETE_FAILED_DBSPACEPERM", "Privileges on dbspace '{0}' could not be revoked from user '{1}'."},

		
		{"MAIL_ERRM_UNKNOWN_ERROR", "Unknown error"},

		{"MAIL_ERRM_NEW_RETURN_CODE_1", "Invalid parameter"},

		{"MAIL_ERRM_NEW_RETURN_CODE_2", "Out of memory"},

		{"MAIL_ERRM_NEW_RETURN_CODE_3", "xp_startmail/xp_startsmtp not called"},

		{"MAIL_ERRM_NEW_RETURN_CODE_4", "Bad hostname"},

		{"MAIL_ERRM_NEW_RETURN_CODE_5", "Connect error"},

		{"MAIL_ERRM_NEW_RETURN_CODE_6", "Socket error"},

		{"MAIL_ERRM_NEW_RETURN_CODE_7", "Secure connection error"},

		{"MAIL_ERRM_NEW_RETURN_CODE_8", "MAPI functions not available"},

		{"MAIL_ERRM_OLD_RETURN_CODE_2", "xp_startmail or xp_startsmtp failed"},

		{"MAIL_ERRM_OLD_RETURN_CODE_3", "xp_stopmail or xp_stopsmtp failed"},

		{"MAIL_ERRM_OLD_RETURN_CODE_5", "xp_sendmail failed"},

		{"MAIL_ERRM_OLD_RETURN_CODE_11", "Ambiguous recipient"},

		{"MAIL_ERRM_OLD_RETURN_CODE_12", "Attachment not found"},

		{"MAIL_ERRM_OLD_RETURN_CODE_13", "Disk full"},

		{"MAIL_ERRM_OLD_RETURN_CODE_14", "Failure"},

		{"MAIL_ERRM_OLD_RETURN_CODE_15", "Insufficient memory"},

		{"MAIL_ERRM_OLD_RETURN_CODE_16", "Invalid session"},

		{"MAIL_ERRM_OLD_RETURN_CODE_17", "Text too large"},

		{"MAIL_ERRM_OLD_RETURN_CODE_18", "Too many files"},

		{"MAIL_ERRM_OLD_RETURN_CODE_19", "Too many recipients"},

		{"MAIL_ERRM_OLD_RETURN_CODE_20", "Unknown recipient"},

		{"MAIL_ERRM_OLD_RETURN_CODE_21", "Login failure"},

		{"MAIL_ERRM_OLD_RETURN_CODE_22", "Too many sessions"},

		{"MAIL_ERRM_OLD_RETURN_CODE_23", "User abort"},

		{"MAIL_ERRM_OLD_RETURN_CODE_24", "No MAPI"},

		{"MAIL_ERRM_OLD_RETURN_CODE_25", "Mail session failed to start"},

		{"MAIL_ERRM_OLD_RETURN_CODE_100", "Socket error"},

		{"MAIL_ERRM_OLD_RETURN_CODE_101", "Socket timeout"},

		{"MAIL_ERRM_OLD_RETURN_CODE_102", "Unable to resolve the SMTP server hostname"},

		{"MAIL_ERRM_OLD_RETURN_CODE_103", "Unable to connect to the SMTP server"},

		{"MAIL_ERRM_OLD_RETURN_CODE_104", "Server error; response not understood. For example, the message is poorly formatted, or the server is not SMTP"},

		{"MAIL_ERRM_OLD_RETURN_CODE_105", "A TLS error occurred"},

		{"DBTOOLS_ERRM_TRANSLATE_LOG_FILE_FAILED", "An error occurred while attempting to translate the log file '{0}'."},

		{"DBTOOLS_ERRM_GET_LOG_FILE_SETTINGS_FAILED", "An error occurred while attempting to get the log file settings for the database '{0}'."},

		{"DBTOOLS_ERRM_SET_LOG_FILE_SETTINGS_FAILED", "An error occurred while attempting to set the log file settings for the database '{0}'."},

		{"DBTOOLS_ERRM_UNLOAD_DATA_FAILED", "An error occurred while attempting to unload data from the database '{0}'."},

		{"DBTOOLS_ERRM_UNLOAD_DATABASE_FAILED", "An error occurred while attempting to unload the database '{0}'."},

		{"DBTOOLS_ERRM_EXTRACT_DATABASE_FAILED", "An error occurred while attempting to extract from the database '{0}'."},

		{"SQLSTMT_TYPE_SQLSTMT", "SQL statement"},

		{"PROGRESS_ELAPSED_HOURS_MINUTES", "{0} hours and {1} minutes elapsed"},

		{"PROGRESS_ELAPSED_HOURS_MINUTE", "{0} hours and {1} minute elapsed"},

		{"PROGRESS_ELAPSED_HOURS", "{0} hours elapsed"},

		{"PROGRESS_ELAPSED_HOUR_MINUTES", "{0} hour and {1} minutes elapsed"},

		{"PROGRESS_ELAPSED_HOUR_MINUTE", "{0} hour and {1} minute elapsed"},

		{"PROGRESS_ELAPSED_HOUR", "{0} hour elapsed"},

		{"PROGRESS_ELAPSED_MINUTES_SECONDS", "{0} minutes and {1} seconds elapsed"},

		{"PROGRESS_ELAPSED_MINUTES_SECOND", "{0} minutes and {1} second elapsed"},

		{"PROGRESS_ELAPSED_MINUTES", "{0} minutes elapsed"},

		{"PROGRESS_ELAPSED_MINUTE_SECONDS", "{0} minute and {1} seconds elapsed"},

		{"PROGRESS_ELAPSED_MINUTE_SECOND", "{0} minute and {1} second elapsed"},

		{"PROGRESS_ELAPSED_MINUTE", "{0} minute elapsed"},

		{"PROGRESS_ELAPSED_SECONDS", "{0} seconds elapsed"},

		{"PROGRESS_ELAPSED_SECOND", "{0} second elapsed"},

		{"PROGRESS_REMAINING_HOURS_MINUTES", "About {0} hours and {1} minutes remaining"},

		{"PROGRESS_REMAINING_HOURS_MINUTE", "About {0} hours and {1} minute remaining"},

		{"PROGRESS_REMAINING_HOURS", "About {0} hours remaining"},

		{"PROGRESS_REMAINING_HOUR_MINUTES", "About {0} hour and {1} minutes remaining"},

		{"PROGRESS_REMAINING_HOUR_MINUTE", "About {0} hour and {1} minute remaining"},

		{"PROGRESS_REMAINING_HOUR", "About {0} hour remaining"},

		{"PROGRESS_REMAINING_MINUTES_SECONDS", "About {0} minutes and {1} seconds remaining"},

		{"PROGRESS_REMAINING_MINUTES_SECOND", "About {0} minutes and {1} second remaining"},

		{"PROGRESS_REMAINING_MINUTES", "About {0} minutes remaining"},

		{"PROGRESS_REMAINING_MINUTE_SECONDS", "About {0} minute and {1} seconds remaining"},

		{"PROGRESS_REMAINING_MINUTE_SECOND", "About {0} minute and {1} second remaining"},

		{"PROGRESS_REMAINING_MINUTE", "About {0} minute remaining"},

		{"PROGRESS_REMAINING_SECONDS", "About {0} seconds remaining"},

		{"PROGRESS_REMAINING_SECOND", "About {0} second remaining"},

		{"ERRM_PWD_INVALID_CANT_BE_EMPTY", "The password is invalid.\n\nA non-empty password must be specified."},

		{"ERRM_PWD_INVALID_INVALID_CHARACTERS", "The password is invalid.\n\nPasswords cannot contain semicolons, begin with a single or double quote, or begin or end with white space."},

		{"ERRM_PWD_INVALID_TOO_SHORT", "The password is invalid.\n\nPasswords for this database must be at least {0} bytes in length."},

		{"ERRM_PWD_INVALID_TOO_LONG", "The password is invalid.\n\nPasswords cannot be more than 255 bytes in length."},

	
		{"MISC_YES", "Yes"},

		{"MISC_NO", "No"},

		{"MISC_ON", "On"},

		{"MISC_OFF", "Off"},

		{"MISC_TRUE", "True"},

		{"MISC_FALSE", "False"},

		{"MISC_ENABLED", "Enabled"},

		{"MISC_DISABLED", "Disabled"},

		{"MISC_DEFAULT", "Default"},

		{"MISC_DEFAULT_PARENTHESIZED", "(Default)"},

		{"MISC_NOT_VISIBLE_PARENTHESIZED", "(not visible)"},

		{"MISC_PERMISSION_DENIED_PARENTHESIZED", "(permission denied)"},

		{"MISC_UNBOUNDED_PARENTHESIZED", "(unbounded)"},

		{"MISC_UNNAMED_PARENTHESIZED", "(unnamed)"},

		{"MISC_UNKNOWN_PARENTHESIZED", "(unknown)"},

		{"MISC_COPY_SUFFIX", "_copy"},

		{"MISC_SYNTAX_CHECKING_ONLY", "Syntax checking only"},

		{"MISC_PARAMETER", "Parameter"}



	};
	
	/**
	 * Overrides the single abstract method of ListResourceBundle, which calls it when it first
	 * needs to resolve a key and then serves all later lookups from the map it built. The order of
	 * rows does not affect lookup, except that when a key is repeated the last copy is the one
	 * kept.
	 */
	public Object[][] getContents() {
            // Hands back the static table itself rather than a copy, so every instance of this
            // class reads the same rows.
            return contents;
        }
}
