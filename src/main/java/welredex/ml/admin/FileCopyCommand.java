/*
 * Holds a source and destination filename plus overwrite and force flags for a command of type
 * FILE_COPY. readParameters and writeParameters mirror each other over a parameters element, with
 * the flags as attributes and the names as child elements. getAction and getActionParms give
 * action code FCPY and a quoted option string, and checkCmdForErrors adds one error for each
 * filename that is still null.
 */
package welredex.ml.admin;

import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;

import java.util.Vector;

import javax.xml.stream.XMLStreamException;

public class FileCopyCommand extends Command
{
	String		_src;	
	String		_dst;	
	boolean		_overwrite;
	boolean		_force;
	
FileCopyCommand()
	{
	setType( CommandType.FILE_COPY );
	}

String getAction()
	{
	return( "FCPY" );	
	}
	
String getActionParms( )
	{
	// Each flag becomes 1 or 0: source a.txt, destination b.txt, overwrite on and force off give
	// --source-filename="a.txt" --dest-filename="b.txt" --overwrite=1 --forced=0.
	return( "--source-filename=\"" + _src + "\" --dest-filename=\"" + _dst + "\" --overwrite=" + (_overwrite ? "1" : "0") + " --forced=" + (_force ? "1" : "0") );
	}
 
void readParameters( XMLReader reader )
	throws XMLStreamException
	{
	reader.skipToStartTag( "parameters" );

	_force = reader.getAttrBoolean( "force", false );
	_overwrite = reader.getAttrBoolean( "overwrite", false );

	reader.nextTag();

	// Children may come in either order, a repeated child replaces the earlier value, and any
	// other tag aborts the read.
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
			throw new XMLStreamException( "Unexpected tag while reading FileCopyCommand: " + elem );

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

	// A null name is left out rather than written empty, so reading this output into a new command
	// leaves that name null and checkCmdForErrors still reports it.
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
