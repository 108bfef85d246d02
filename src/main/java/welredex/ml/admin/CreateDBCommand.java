/*
 * Holds the creation parameters for a database-creation command deployed with action code DBC. The
 * same string is the deployed action parameter and the text of a parameters element nested inside
 * the outer parameters element.
 */
package welredex.ml.admin;

import welredex.ml.admin.CommandMarshaller.Tags;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;

import java.util.Vector;

import javax.xml.stream.XMLStreamException;

public class CreateDBCommand extends Command {
    
    /**
     * Setting _requires_rdb here makes the base check demand a remote database class name.
     */
    CreateDBCommand() {
        setType(CommandType.CREATE_DB);
        _requires_rdb = true;
    }

    String getAction() {
        return "DBC";
    }

    String getActionParms() {
        return _parms;
    }

    public void setCreationParameters(String parms) {
        _parms = parms;
    }

    public String getCreationParameters() {
        return _parms;
    }

    /**
     * If several inner elements appear the last one wins; with none, _parms keeps its previous
     * value.
     */
    void readParameters(XMLReader reader)
            throws XMLStreamException {

        reader.skipToStartTag(Tags.PARMS);

        reader.nextTag();

        while( reader.isStartElement() ) {
            String one_tag = reader.getLocalName();
            if (one_tag.equals(Tags.PARMS)) {
                _parms = reader.readAllElementCharacters(null);
                reader.nextTag();
            }
            else
                // Should never happen.
                throw new javax.xml.stream.XMLStreamException("Unexpected tag while reading SyncCommand: "+one_tag);
        }
        reader.skipOverEndTag(Tags.PARMS);
    }

    void writeParameters(XMLWriter writer)
        throws XMLStreamException {

        writer.writeStartElement(Tags.PARMS);
        // Omitting the inner element for null lets a round trip keep null, which checkCmdForErrors
        // then reports.
        if (_parms != null) {
            writer.writeStartElement(Tags.PARMS);
            writer.writeCharacters(chkStr(_parms));
            writer.writeEndElement();
        }
        writer.writeEndElement();
    }

    /**
     * Only null is reported; an empty string passes.
     */
    void checkCmdForErrors(AdminConn conn, Vector<Task.ErrorDesc> errors) {
        if (_parms == null)
            errors.add(_task.newCmdError(this, Task.ErrorType.PARAMETER_NOT_SET));
    }

    String _parms;
}
