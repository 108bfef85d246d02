package welredex.sa;

import java.sql.SQLException;

/**
 * Exception class for SQL execution errors.
 *
 */
public class SAException extends Exception
{
	protected SAConnection _saConnection;
	protected String _localizedMessage;
		
/**
 * Create a new SAException with the given message.
 * @param message Message
 *
 */
public SAException( String message )
{
	super( message );
	// The localized message starts out as the plain message. Constructors that take only a cause
	// leave it null until setLocalizedMessage is called.
	_localizedMessage = message;
}

/**
 * Create a new SAException with the given message and cause.
 * @param message Message
 * @param cause Throwable cause
 *
 */
public SAException( String message, Throwable cause )
{
	super( message, cause );
	_localizedMessage = message;
}

/**
 * Create a new SAException with the given cause.
 * @param cause Throwable cause
 *
 */
public SAException( Throwable cause )
{
	super( cause );
}

/**
 * Create a new SAException with the given cause and connection.
 * @param cause SQLException cause
 * @param connection SAConnection connection
 *
 */
public SAException( SQLException cause, SAConnection connection )
{
	super( cause );
	_saConnection = connection;
}

/**
 * Gets the SAConnection for this instance.
 * @return this instance's SAConnection
 *
 */
public SAConnection getSAConnection()
{
	return _saConnection;
}

/**
 * Returns a string describing this exception.
 * @return Exception description
 * @see java.lang.Throwable#getMessage()
 *
 */
public String getLocalizedMessage()
{
	// Returns only the stored localized message and ignores the cause's message, so it can be
	// null.
	return _localizedMessage;
}

/**
 * Sets the localized exception message.
 * @param message Message
 *
 */
public void setLocalizedMessage( String message )
{
	_localizedMessage = message;
}
}
