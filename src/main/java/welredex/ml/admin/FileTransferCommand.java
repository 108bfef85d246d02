/*
 * Describes a file transfer between server-side storage and a remote path and filename, where the
 * direction picks action code FILU or FILD. Besides the XML parameters round trip and option
 * string shared with the other file commands, deploy extends the base deployment by storing the
 * server subdirectory and server filename as rows in ml_ra_task_command_property, keyed by task id
 * and command number. checkCmdForErrors requires a remote filename and rejects server-side names
 * that contain path separators or two dots.
 */
package welredex.ml.admin;

import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Vector;

import javax.xml.stream.XMLStreamException;

public class FileTransferCommand extends Command
{

/**
 * UPLOAD selects FILU and the upload attribute; any other value, including an unset null, is
 * treated as download by both getAction and writeParameters.
 */
public enum TransferDirection { DOWNLOAD, UPLOAD };

TransferDirection	_dir;
String				_server_sub_dir;
String				_server_filename;
String				_remote_path;
String				_remote_filename;
	
FileTransferCommand()
	{
	setType( Command.CommandType.FILE_TRANSFER );
	}


public void setServerSubdir( String value )
	{
	_server_sub_dir = value;
	}
	
public String getServerSubdir()
	{
	return _server_sub_dir;
	}	
	
public String getServerFilename()
	{
	return _server_filename;
	}	
	
public void setServerFilename( String value )
	{
	_server_filename = value;
	}
	
public TransferDirection getDirection()
	{
	return _dir;
	}

public void setDirection( TransferDirection direction )
	{
	_dir = direction;
	}
	
public String getRemotePath()
	{
	return _remote_path;
	}
	
public void setRemotePath( String value )
	{
	_remote_path = value;
	}
	

public String getRemoteFilename()
	{
	return _remote_filename;
	}
	
public void setRemoteFilename( String value )
	{
	_remote_filename = value;
	}
	
/**
 * Runs the base deployment first, then inserts one property row for each non-null server-side
 * value. Each statement is closed and set to null right after use, so the finally block closes
 * only a statement left open by a failing call, and the SQLException still propagates.
 */
void deploy( AdminConn conn, long taskId, int commandNumber )
	throws SQLException
	{
	super.deploy( conn, taskId, commandNumber );
	
	PreparedStatement statement = null;
	
	try
		{
		if( _server_sub_dir != null )
			{
			// The timestamp comes from conn.fn_now spliced into the SQL text, while the ids and
			// the value are bound as parameters.
			statement = conn.prepareStatement( "INSERT INTO ml_ra_task_command_property( task_id, command_number, property_name, property_value, last_modified ) values( ?, ?, 'mlft_server_sub_dir', ?, " + conn.fn_now + " )" );
			statement.setLong( 1, taskId );
			statement.setInt( 2, commandNumber );
			statement.setString( 3, _server_sub_dir );
			statement.executeUpdate();
			statement.close();
			statement = null;
			}
		
		if( _server_filename != null )
			{
			statement = conn.prepareStatement( "INSERT INTO ml_ra_task_command_property( task_id, command_number, property_name, property_value, last_modified ) values( ?, ?, 'mlft_server_filename', ?, " + conn.fn_now + " )" );
			statement.setLong( 1, taskId );
			statement.setInt( 2, commandNumber );
			statement.setString( 3, _server_filename );
			statement.executeUpdate();
			statement.close();
			statement = null;
			}
		}
	finally
		{
		if( statement != null )
			statement.close();
		}
	}

void readParameters( XMLReader reader )
	throws XMLStreamException
	{
	reader.skipToStartTag( "parameters" );

	// A missing attribute leaves _dir as it was; a value other than upload or download throws a
	// RuntimeException rather than an XMLStreamException.
	String direction = reader.getAttr( "direction", null );
	if( direction != null )
		{
		if( direction.equals("upload") )
			_dir = TransferDirection.UPLOAD;
		else if( direction.equals("download") )
			_dir = TransferDirection.DOWNLOAD;
		else
			throw new RuntimeException( "unexpected attribute" );
		}

	reader.nextTag();

	while( reader.isStartElement() )
		{
		String elem = reader.getLocalName();
		if( elem.equals("server_sub_dir") )
			_server_sub_dir = reader.readAllElementCharacters( null );
		else if( elem.equals("server_filename") )
			_server_filename = reader.readAllElementCharacters( null );
		else if( elem.equals("remote_path") )
			_remote_path = reader.readAllElementCharacters( null );
		else if( elem.equals("remote_filename") )
			_remote_filename = reader.readAllElementCharacters( null );
		else
			throw new XMLStreamException( "Unexpected tag with a task: " + elem );

		reader.nextTag();
		}

	reader.skipOverEndTag( "parameters" );
	}

void writeParameters( XMLWriter writer )
	throws XMLStreamException
	{
	writer.writeStartElement( "parameters" );
	
	if( _dir == TransferDirection.UPLOAD )
		writer.writeAttr( "direction", "upload" );
	else
		writer.writeAttr( "direction", "download" );

	if( _server_sub_dir != null )
		{
		writer.writeStartElement( "server_sub_dir" );
		writer.writeCharacters( chkStr(_server_sub_dir) );
		writer.writeEndElement();
		}

	if( _server_filename != null )
		{
		writer.writeStartElement( "server_filename" );
		writer.writeCharacters( chkStr(_server_filename) );
		writer.writeEndElement();
		}
		
	if( _remote_path != null )
		{
		writer.writeStartElement( "remote_path" );
		writer.writeCharacters( chkStr(_remote_path) );
		writer.writeEndElement();
		}
	
	if( _remote_filename != null )
		{
		writer.writeStartElement( "remote_filename" );
		writer.writeCharacters( chkStr(_remote_filename) );
		writer.writeEndElement();
		}
		
	writer.writeEndElement();
	}

String getActionParms()
	{
	// The remote filename is always included and the local path only when set, e.g. log.txt with
	// path /tmp gives --filename="log.txt" --local-path="/tmp".
	String b = "--filename=\"" + _remote_filename + "\"";
	
	if( _remote_path != null )
		b = b + " --local-path=\"" + _remote_path + "\"";

	return( b );
	}

String getAction()
	{
	if( _dir == TransferDirection.UPLOAD )
		return "FILU";
	else
		return "FILD";
	}
	
/**
 * Rejects any backslash, forward slash or pair of consecutive dots: data.txt and a.b pass, while
 * sub/x, .. and x..y fail.
 */
private boolean checkPath( String path )
	{
	if( path.indexOf( "\\" ) != -1 )
		return false;	
	if( path.indexOf( "/" ) != -1 )
		return false;	
	if( path.indexOf( ".." ) != -1 )
		return false;	
	return true;
	}

/**
 * Each check adds its own error, so one call can report several problems at once; null server
 * names skip checkPath, which would otherwise dereference them.
 */
void checkCmdForErrors( AdminConn conn, Vector<Task.ErrorDesc> errors )
	{
	if( _remote_filename == null )
		{
		errors.add( _task.newCmdError( this, Task.ErrorType.REMOTE_FILENAME_NOT_SET ) );
		}

	/*
	 * No slashes or ".." in the server-side names
	 */
	if( _server_filename != null )
		{
		if( !checkPath( _server_filename ) )
			errors.add( _task.newCmdError( this, Task.ErrorType.BAD_SERVER_FILE_NAME ) );
		}

	if( _server_sub_dir != null )
		{
		if( !checkPath(_server_sub_dir) )
			errors.add( _task.newCmdError( this, Task.ErrorType.BAD_SERVER_SUB_DIR ) );
		}
	}
	
}
