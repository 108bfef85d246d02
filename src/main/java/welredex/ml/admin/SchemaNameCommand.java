/*
 * Models a command that renames the remote schema. It stores the new name as a
 * parameters/schema_name XML element and reports the action CHSN. Its validation adds constraints
 * on the owning task as well as on the name itself.
 */
package welredex.ml.admin;

import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;

import java.util.Vector;

import javax.xml.stream.XMLStreamException;

public class SchemaNameCommand extends Command
{
  String _new_schema_name;

  SchemaNameCommand()
  {
    this.setType(CommandType.SCHEMA_NAME);
    this._requires_rdb = true;
  }

  String getAction()
  {
    return "CHSN";
  }
  String getActionParms()
  {
    // The name is wrapped in double quotes inside a --new-schema-name option. For example, the
    // name "v2" becomes --new-schema-name="v2".
    return "--new-schema-name=\""+_new_schema_name+"\"";
  }
  
  public String getNewSchemaName()
  {
    return this._new_schema_name;
  }
  
  public void setNewSchemaName(String schema_name)
  {
    this._new_schema_name = schema_name;
  }
  
  /**
   * Only schema_name children are allowed; the last one wins, and any other tag throws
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
      if(    (!tagName.equals("schema_name")))
      {
        throw new XMLStreamException("Unexpected tag while reading SchemaNameCommand: "+tagName);
      }
      _new_schema_name = reader.readAllElementCharacters(null);
      reader.nextTag();
    }
    reader.skipOverEndTag("parameters");

  }
  void writeParameters(XMLWriter writer)
    throws XMLStreamException
  {
    writer.writeStartElement("parameters");
    if(_new_schema_name != null)
    {
      writer.writeStartElement("schema_name");
      writer.writeCharacters(chkStr(_new_schema_name));
      writer.writeEndElement();
    }
    writer.writeEndElement();
  }
  /**
   * Collects every problem instead of stopping at the first. The command must be the task's final
   * command, the task must be exclusive, and both status options must be SYNC_IMMEDIATE.
   */
  void checkCmdForErrors(AdminConn conn,Vector<Task.ErrorDesc> errors)
  {
    // The check uses identity, so it passes only when this exact object sits at index count-1. For
    // example, in a three-command task it must be the command at index 2.
    final Command last_cmd = this._task.getCommand(this._task.getCommandCount()-1);
    if(last_cmd != this)
    {
      errors.add(_task.newCmdError(this,Task.ErrorType.SCHEMA_NAME_CHANGE_MUST_BE_LAST));
    }

    if(!_task.isExclusive())
    {
      errors.add(_task.newCmdError(this,Task.ErrorType.EXCLUSIVE_REQUIRED));
    }

    if(    _task.getNormalStatusHandlingOption() != Task.StatusHandlingOption.SYNC_IMMEDIATE
       || _task.getErrorStatusHandlingOption() != Task.StatusHandlingOption.SYNC_IMMEDIATE)
    {
      errors.add(_task.newCmdError(this,Task.ErrorType.SYNC_STATUS_IMMEDIATE_REQUIRED));
    }
    
    if(_new_schema_name == null)
    {
      errors.add(_task.newCmdError(this,Task.ErrorType.PARAMETER_NOT_SET));
      // Without a name, the name comparison and the lookup are skipped, because both need a value.
      return;
    }

    // Renaming to the task's current class name is an error; a task with no class name skips this
    // check.
    if(    this._task.getRemoteDBClassName() != null
        && _task.getRemoteDBClassName().equals(_new_schema_name))
      errors.add(_task.newCmdError(this,Task.ErrorType.SCHEMA_NAME_MUST_CHANGE));
    // The lookup runs only when a connection is supplied. Any AdminException from it is recorded
    // as SCHEMA_NAME_NOT_FOUND instead of being thrown.
    try{
    if(null != conn)
      Admin.getRemoteDBClass(conn,_new_schema_name);
    }catch(AdminException e)
    {
      errors.add(_task.newCmdError(this,Task.ErrorType.SCHEMA_NAME_NOT_FOUND));
    }
  }
}
;
