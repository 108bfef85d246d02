/*
 * Models a command that shows a message to the user. It stores the text as a parameters/message
 * XML element and reports the action code PRMT with the message as its parameters.
 */
package welredex.ml.admin;

import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;

import java.util.Vector;

import javax.xml.stream.XMLStreamException;

public class PromptCommand extends Command
{
  String _message;
  PromptCommand()
  {
    this.setType(CommandType.PROMPT);
  }
  
  String getAction()
  {
    return "PRMT";
  }
  String getActionParms()
  {
    return this._message;
  }
  /**
   * Accepts only message children; a later one replaces an earlier one, and any other tag throws
   * XMLStreamException. Without children the message stays null.
   */
  void readParameters(XMLReader reader)
    throws XMLStreamException
  {
    reader.skipToStartTag("parameters");
    reader.nextTag();

    while(reader.isStartElement())
    {
      String tagName = reader.getLocalName();
      if(    (!tagName.equals("message")))
      {
        throw new XMLStreamException("Unexpected tag while reading PromptCommand: "+tagName);
      }
      _message = reader.readAllElementCharacters(null);
      reader.nextTag();
    }
    reader.skipOverEndTag("parameters");

  }
  void writeParameters(XMLWriter writer)
    throws XMLStreamException
  {
    writer.writeStartElement("parameters");
    // The element is omitted while no message is set, which keeps a null message null after a
    // write and read.
    if(_message != null)
    {
        writer.writeStartElement("message");
        writer.writeCharacters(chkStr(_message));
        writer.writeEndElement();
    }
    writer.writeEndElement();
  }
  
  public void setMessage(String arg)
  {
    this._message = arg;
  }
  
  public String getMessage()
  {
    return this._message;
  }
  
  /**
   * A null message is reported as PARAMETER_NOT_SET, so it cannot pass validation.
   */
  void checkCmdForErrors(AdminConn conn,Vector<Task.ErrorDesc> errors)
  {
    if(_message == null)
    {
      errors.add(_task.newCmdError(this,Task.ErrorType.PARAMETER_NOT_SET));
    }
  }
}
;
