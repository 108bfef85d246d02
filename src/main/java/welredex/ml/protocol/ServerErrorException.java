package welredex.ml.protocol;

import java.io.IOException;

/**
 * An error reported by the server, with its code and text.
 * 
 */
public class ServerErrorException extends IOException 
{
	/**
	 * Construction is not meant to be part of the public 
	 * interface, this class gets created during the processing
	 * of a protocol message that contains an error.
	 * 
	 * @param errorCode
	 * @param errorString
	 */
	public ServerErrorException(int errorCode, String errorString) 
	{
		// No message is passed to the superclass; getMessage builds the text from the code and the
		// message.
		_errorCode = errorCode;
		_errorString = errorString;
	}
	
	/**
	 * The error code.
	 * 
	 * @return int that is the error code
	 */
	public int getErrorCode()
	{
		return _errorCode;
	}
	
	/**
	 * The error text.
	 * 
	 * @return String that is the error text
	 */	
	public String getErrorString()
	{
		return _errorString;
	}
	
	/**
	 * @return String the returned error string (and code)
	 */
    @Override
    public String getMessage() 
    {
    	// Same format as the IOException message built in RowPacker.readSQLError.
    	return "[" + _errorCode + "] " + _errorString;
    }
	
	private int _errorCode;
	private String _errorString;
}
