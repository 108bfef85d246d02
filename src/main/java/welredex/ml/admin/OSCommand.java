/*
 * Models a command that runs one operating-system command line. It stores the line as a
 * parameters/command XML element, reports the action code EXE with the line as its parameters, and
 * flags the command as incomplete while no line is set.
 */
package welredex.ml.admin;

import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;

import java.util.Vector;

import javax.xml.stream.XMLStreamException;

public class OSCommand extends Command
{
  String _command_line;
  OSCommand()
  {
    this.setType(CommandType.OS_COMMAND);
  }
  
  String getAction()
  {
    return "EXE";
  }
  String getActionParms()
  {
    return _command_line;
  }
  public String getCommandLine()
  {
    return _command_line;
  }
  public void setCommandLine(String arg)
  {
    _command_line = arg;
  }
  
  /**
   * Every child of parameters must be a command element. Repeated elements overwrite one another,
   * so the last one wins, and any other tag aborts with XMLStreamException. An empty parameters
   * element leaves the line null.
   */
  void readParameters(XMLReader reader)
    throws XMLStreamException
  {
    reader.skipToStartTag("parameters");
    reader.nextTag();

    while(reader.isStartElement())
    {
      String tagName = reader.getLocalName();
      if(    (!tagName.equals("command")))
      {
        throw new XMLStreamException("Unexpected tag while reading OSCommand: "+tagName);
      }
      _command_line = reader.readAllElementCharacters(null);
      reader.nextTag();
    }
    reader.skipOverEndTag("parameters");

  }
  void writeParameters(XMLWriter writer)
    throws XMLStreamException
  {
    writer.writeStartElement("parameters");
    // A null line is written as an empty parameters element, which readParameters reads back as
    // null.
    if(_command_line != null)
    {
        writer.writeStartElement("command");
        writer.writeCharacters(chkStr(_command_line));
        writer.writeEndElement();
    }
    writer.writeEndElement();
  }
  void checkCmdForErrors(AdminConn conn,Vector<Task.ErrorDesc> errors)
  {
    if(_command_line == null)
    {
      errors.add(_task.newCmdError(this,Task.ErrorType.PARAMETER_NOT_SET));
    }
  }
}
;
