/*
 * Models a command that runs a SQL script against the remote database. It stores the script as a
 * parameters/script XML element and reports SQLS with the script text as its parameters.
 */
package welredex.ml.admin;

import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;

import java.util.Vector;

import javax.xml.stream.XMLStreamException;

public class SQLScriptCommand extends Command
{
  String _sql;
  SQLScriptCommand()
  {
    this.setType(CommandType.SQL_SCRIPT);
    // Marks this command as needing a remote database, unlike the OS and prompt commands.
    this._requires_rdb = true;
  }
  public String getSQL()
  {
    return _sql;
  }
  public void setSQL(String sql)
  {
     this._sql = sql;
  }
  
  String getAction()
  {
    return "SQLS";
  }
  String getActionParms()
  {
    return this._sql;
  }
  /**
   * Only script children are allowed; the last one wins, and any other tag throws
   * XMLStreamException.
   */
  void readParameters(XMLReader reader)
    throws XMLStreamException
  {
    reader.skipToStartTag("parameters");
    reader.nextTag();

    while(reader.isStartElement())
    {
      String tagName = reader.getLocalName();
      if(    (!tagName.equals("script")))
      {
        throw new XMLStreamException("Unexpected tag while reading SQLScriptCommand: "+tagName);
      }
      _sql = reader.readAllElementCharacters(null);
      reader.nextTag();
    }
    reader.skipOverEndTag("parameters");

  }
  void writeParameters(XMLWriter writer)
    throws XMLStreamException
  {
    writer.writeStartElement("parameters");
    // When no script is set, the parameters element is written empty.
    if(_sql != null)
    {
        writer.writeStartElement("script");
        writer.writeCharacters(chkStr(_sql));
        writer.writeEndElement();
    }
    writer.writeEndElement();
  }
  /**
   * A missing script is reported as PARAMETER_NOT_SET.
   */
  void checkCmdForErrors(AdminConn conn,Vector<Task.ErrorDesc> errors)
  {
    if(_sql == null)
    {
      errors.add(_task.newCmdError(this,Task.ErrorType.PARAMETER_NOT_SET));
    }
  }
}
;
