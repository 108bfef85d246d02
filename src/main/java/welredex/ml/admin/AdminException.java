package welredex.ml.admin;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
    The Java API throws {@link AdminException}s to indicate that an
    error has occurred.  <code>AdminException</code> includes a
    category of error (<code>Reason</code>) as well as text that is
    meant to be returned to a human user.  It may also include
    subobjects that can be programmatically interpreted by
    programs to determine the exact cause of the failure.
*/
public class AdminException extends Exception {
    
    /**
    All administration related errors may be classified by the reason
    for the error.
    */
    public static enum Reason {
	/**
	A low-level unexpected error occurred (typically a RuntimeException).
	*/
	UNEXPECTED_ERROR,
	/**
	A user input parameter had invalid value.
	*/
    INVALID_PARAMETER,
	/**
	A low-level implementation error occurred.
	*/
	XML_ERROR,
	/**
	A low-level implementation error occurred.
	*/
	IO_ERROR,
	/**
	Invalid XML input.
	*/
	BAD_XML,
    /**
    The consolidated database reported an unexpected error.
    */
    SQL_ERROR,
	/**
	    The requested item is not present.
	*/
	NOT_FOUND,

	/**
	    The task that was requested by name is not present.
	*/
	TASK_NOT_FOUND,
	/**
	    The agent name requested is not present.
	*/
	AGENT_NOT_FOUND,
	/**
	    The remote database could not be found.
	*/
	REMOTE_NOT_FOUND,
    /**
     * @exclude
     */
	DUPLICATE_TASK_NAME,
    /**
     * @exclude
     */
	INCOMPLETE_REMOTE_DB_CLASS,
    /**
     * @exclude
     */
	REMOTE_DB_CLASS_NOT_FOUND,
	/**
	    The task could not be validated.
	*/
	INVALID_TASK,
	/**
	    Technological restriction caused by Oracle.
	*/
	ORACLE_REQUIRES_PROC_RESULTS,
	/**
	    The sanity test of the consolidated database failed.
	*/
	CONSDB_SANITY_CHECK_FAILED,
	/**
	    The database could not be unmanaged
	    as it had agent tasks assigned to it.
	*/
	CANT_UNMANAGE_DB_IN_USE,

	/**
	 * @exclude
	 */
	NOT_UNIQUE,
	/**
	 * @exclude
	 * JCO-initiated error.
	 */
	JCO_ERROR,

	/**
	 * @exclude
	 * Command did not specify mode
	 */
	NO_MODE_SPECIFIED,

	/**
	 * @exclude
	 * Command line option was missing required value
	 */
	MISSING_VALUE_FOR_OPTION,
	/**
	 * @exclude
	 * The requested feature is not supported.
	 */
	FEATURE_UNSUPPORTED,

	/**
	 * @exclude
	 * A required option was not set.
	 */
	REQUIRED_OPTION_MISSING,
	/**
	 * User added more than one remote specifier to an add command
	 */
	TOO_MANY_TARGETS,
	/**
	 * User did not add a remote specifier to an add command
	 */
	MISSING_TARGET;
    };

	/**
	 * Converts an exception into an AdminException. RuntimeExceptions are rethrown unchanged, and
	 * an AdminException is returned as is.
	 */
	static public AdminException wrap(Exception e) {
		Reason reason = Reason.UNEXPECTED_ERROR;
		if (e instanceof RuntimeException)
			throw (RuntimeException)e;
		else if (e instanceof AdminException)
			return (AdminException)e;
		else if (e instanceof SQLException)
			reason = Reason.SQL_ERROR;
		else if (e instanceof javax.xml.stream.XMLStreamException)
			reason = Reason.XML_ERROR;
		else if (e instanceof java.io.FileNotFoundException)
			reason = Reason.TASK_NOT_FOUND;
		else if (e instanceof java.io.IOException)
			reason = Reason.IO_ERROR;
		return new AdminException(reason, e);
	}

    Reason _reason;

	public static enum Context {
		GENERIC, COMMAND_LINE_PARSING, CONNECTING, 
		QUERY_TABLE_SCRIPT, QUERY_CONN_SCRIPT, QUERY_SUBS, QUERY_CERT_FILES, QUERY_ML_PROPERTY, QUERY_ML_USER, 
		QUERY_REMOTE_DBS, QUERY_LDAP_SERVERS, QUERY_AUTH_POLICIES,
		ADD_ML_USER, ADD_TABLE_SCRIPT, ADD_CONN_SCRIPT, ADD_ML_PROPERTY, ADD_LDAP_SERVER, ADD_AUTH_POLICY, ADD_CERT_FILE, 
		DEL_REMOTE_ID, DEL_USER_STATE, DEL_USER, DEL_SYNC_STATE, DEL_ALL_STATE, DEL_CONN_SCRIPT, DEL_TABLE_SCRIPT,
		RESET_SYNC_STATE
	}

	Context _context;

    Vector<Task.ErrorDesc> _task_report;

    Map<String,String> _attributes;
    
    /**
    The default constructor creates an AdminException of type
    <code>UNEXPECTED_ERROR</code>.
    */
    public
    AdminException() {
	this._reason = Reason.UNEXPECTED_ERROR;
	this._context = Context.GENERIC;
    }
    
    /**
    This constructor creates an AdminException with a given reason.
    @param reason The reason for the failure.
    */
    public
    AdminException(Reason reason) {
	this._reason = reason;
	this._context = Context.GENERIC;
    }

    /**
    This constructor creates an AdminException with a given reason
    and another Exception as the source.
    @param reason The reason for the failure.
    @param src An exception to use as the source of the issue,
    usually either some unusual RuntimeException, or an SQLException.
    */
    public
    AdminException(Reason reason, Exception src) {
	super(src);
	this._reason = reason;
	this._context = Context.GENERIC;
    }

	public AdminException(Reason reason, Context context) {
		_context = context;
		this._reason = reason;
	}
	public AdminException(Reason reason, Context context, Exception src) {
		super(src);
		_context = context;
		this._reason = reason;
	}

    /**
     * Message is the reason, then " while " and the context unless the context is GENERIC, then
     * each attribute as key=value, then each task error on its own line.
     */
    public String getMessage() {
	String ret = _reason.toString();
	if (_context != null && _context != Context.GENERIC) {
	    ret += " while "+_context.toString();
	}
	if (_attributes != null) {
	    // Attributes are kept in a HashMap, so their order in the message is not fixed.
	    for(String k : _attributes.keySet()) {
		ret += " "+k+"="+_attributes.get(k);
	    }
	}
	if (_task_report != null) {
	    ret += errorsToString(_task_report);
	}
	return ret;
    }

    /**
     * Creates the map on first use and replaces any earlier value for the same key. Returns this
     * so calls can be chained.
     */
    public AdminException addAttr(String k, String v) {
	if (this._attributes == null) {
	    this._attributes = new HashMap<String,String>();
	}
	_attributes.put(k,v);
	return this;
    }


    private static String errorsToString(Vector<Task.ErrorDesc> v) {
	String ret = "";
	for(Task.ErrorDesc d : v) {
	    ret +="\n"+ d.toString();
	}
	return ret;
    }
    
    /**
     * A task validation report always carries reason INVALID_TASK. The context stays null, so
     * getMessage adds no " while" part.
     */
    AdminException(Vector<Task.ErrorDesc> v) {
	this._task_report = v;
	this._reason = Reason.INVALID_TASK;
    }

    /**
     * @exclude
     */
    public Reason getReason() {
	return _reason;
    }
    /**
     * @exclude
     */
    public Vector<Task.ErrorDesc> getTaskErrors() {
	return _task_report;
    }
}
