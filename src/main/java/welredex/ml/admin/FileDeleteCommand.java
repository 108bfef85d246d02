/*
 * Holds one filename plus force and fail-if-not-exists flags for a command of type FILE_DELETE,
 * with the same XML parameters round trip, action code (FDEL), option string and null-filename
 * check as the other file commands.
 */
package welredex.ml.admin;

import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;

import java.util.Vector;

import javax.xml.stream.XMLStreamException;

public class FileDeleteCommand extends Command
{
	String		_filename;	
	boolean		_force;
	boolean		_fail_if_not_exists;
	
FileDeleteCommand()
	{
	setType( CommandType.FILE_DELETE );
	_filename = null;
	_force = false;
	// Starts true, so the option string leaves out the fail-if-not-exists switch until
	// setFailIfNotExists(false) is called.
	_fail_if_not_exists = true;
	}

String getAction()
	{
	return( "FDEL" );	
	}
	
String getActionParms( )
	{
	// The switch appears only when the flag is false, as --fail-if-not-exists=0; when the flag is
	// true the option is omitted entirely.
	return( "--filename=\"" + _filename + "\" --forced=" + (_force ? "1" : "0") + (_fail_if_not_exists ? "" : " --fail-if-not-exists=0") );
	}
 
void readParameters( XMLReader reader )
	throws XMLStreamException
	{
	reader.skipToStartTag( "parameters" );

	_force = reader.getAttrBoolean( "force", false );
	// An absent attribute reads as false, not the constructor's true; writeParameters always
	// writes the attribute, which keeps the value across a write-then-read.
	_fail_if_not_exists = reader.getAttrBoolean( "fail_if_not_exists", false );

	reader.nextTag();

	while( reader.isStartElement() )
		{
		String elem = reader.getLocalName();

		if( elem.equals("filename") )
			{
			_filename = reader.readAllElementCharacters( null );
			}
		else
			throw new XMLStreamException( "Unexpected tag while reading FileDeleteCommand: " + elem );

		reader.nextTag();
		}

	reader.skipOverEndTag( "parameters" );
	}

void writeParameters( XMLWriter writer )
	throws XMLStreamException
	{
	writer.writeStartElement( "parameters" );
	writer.writeAttr( "force", _force );
	writer.writeAttr( "fail_if_not_exists", _fail_if_not_exists );

	if( _filename != null )
		{
		writer.writeStartElement( "filename" );
		writer.writeCharacters( chkStr(_filename) );
		writer.writeEndElement();
		}

	writer.writeEndElement();
	}

void checkCmdForErrors( AdminConn conn, Vector<Task.ErrorDesc> errors )
	{
	if( _filename == null )
		{
		errors.add( _task.newCmdError( this, Task.ErrorType.DST_FILENAME_NOT_SET ) );
		}
	}
	
public void setFilename( String value )
	{
	_filename = value;
	}
	
public void setForce( boolean flag )
	{
	_force = flag;
	}
	
public boolean getForce()
	{
	return _force;
	}
public void setFailIfNotExists( boolean flag )
	{
	_fail_if_not_exists = flag;
	}
	
public boolean getFailIfNotExists()
	{
	return _fail_if_not_exists;
	}

public String getFilename()
	{
	return _filename;
	}	
	
}
