/*
 * Carries a source and destination filename with overwrite and force flags for a command of type
 * FILE_RENAME, under action code FREN. The flags travel as attributes and the names as child
 * elements of a parameters XML element, read and written symmetrically. The same values form the
 * quoted option string, and checkCmdForErrors reports a missing source and a missing destination
 * as separate errors.
 */
package welredex.ml.admin;

import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;

import java.util.Vector;

import javax.xml.stream.XMLStreamException;

public class FileRenameCommand extends Command
{
	String		_src;	
	String		_dst;	
	boolean		_overwrite;
	boolean		_force;
	
FileRenameCommand()
	{
	setType( CommandType.FILE_RENAME );
	}

String getAction()
	{
	return( "FREN" );	
	}
	
String getActionParms( )
	{
	// A null name is still quoted in, as the text null; booleans map to 1 or 0, e.g. overwrite
	// true and force false end in --overwrite=1 --forced=0.
	return( "--source-filename=\"" + _src + "\" --dest-filename=\"" + _dst + "\" --overwrite=" + (_overwrite ? "1" : "0") + " --forced=" + (_force ? "1" : "0") );
	}
 
void readParameters( XMLReader reader )
	throws XMLStreamException
	{
	reader.skipToStartTag( "parameters" );

	_force = reader.getAttrBoolean( "force", false );
	_overwrite = reader.getAttrBoolean( "overwrite", false );

	reader.nextTag();

	// Loops until the closing parameters tag; elements may arrive in any order, and an unknown one
	// throws.
	while( reader.isStartElement() )
		{
		String elem = reader.getLocalName();
		if( elem.equals("source_filename") )
			{
			_src = reader.readAllElementCharacters( null );
			}
		else if( elem.equals("dest_filename") )
			{
			_dst = reader.readAllElementCharacters( null );
			}
		else
			throw new XMLStreamException( "Unexpected tag while reading FileRenameCommand: " + elem );

		reader.nextTag();
		}

	reader.skipOverEndTag( "parameters" );
	}

void writeParameters( XMLWriter writer )
	throws XMLStreamException
	{
	writer.writeStartElement( "parameters" );
	writer.writeAttr( "force", _force );
	writer.writeAttr( "overwrite", _overwrite );

	// Null names produce no element, so a later read leaves them unset and the error check catches
	// them.
	if( _src != null )
		{
		writer.writeStartElement( "source_filename" );
		writer.writeCharacters( chkStr(_src) );
		writer.writeEndElement();
		}

	if( _dst != null )
		{
		writer.writeStartElement( "dest_filename" );
		writer.writeCharacters( chkStr(_dst) );
		writer.writeEndElement();
		}

	writer.writeEndElement();
	}

void checkCmdForErrors( AdminConn conn, Vector<Task.ErrorDesc> errors )
	{
	if( _src == null )
		{
		errors.add( _task.newCmdError( this, Task.ErrorType.SRC_FILENAME_NOT_SET ) );
		}
	if( _dst == null )
		{
		errors.add( _task.newCmdError( this, Task.ErrorType.DST_FILENAME_NOT_SET ) );
		}
	}
	
public void setSourceFilename( String value )
	{
	_src = value;
	}
	
public void setDestFilename( String value )
	{
	_dst = value;
	}
	
public void setOverwrite( boolean flag )
	{
	_overwrite = flag;
	}
	
public void setForce( boolean flag )
	{
	_force = flag;
	}
	
public boolean getForce()
	{
	return _force;
	}

public boolean getOverwrite()
	{
	return _overwrite;
	}

public String getSourceFilename()
	{
	return _src;
	}	
	
public String getDestFilename()
	{
	return _dst;
	}	
}
