/*
 * Represents dropping the remote database under action code DBD, with an empty action parameter,
 * so the command carries no data of its own.
 */
package welredex.ml.admin;

import welredex.ml.admin.CommandMarshaller.Tags;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;

import java.util.Vector;

import javax.xml.stream.XMLStreamException;

public class DropDBCommand extends Command {
    
    DropDBCommand() {
        setType(CommandType.DROP_DB);
        _requires_rdb = true;
    }

    String getAction() {
        return "DBD";
    }

    String getActionParms() {
        return "";
    }


    /**
     * access_parms children are skipped and their content discarded; any other child throws.
     */
    void readParameters(XMLReader reader)
            throws XMLStreamException {

        reader.skipToStartTag(Tags.PARMS);

        reader.nextTag();

        while( reader.isStartElement() ) {
            String one_tag = reader.getLocalName();
            if (one_tag.equals( Tags.ACCESS_PARMS )) {
                reader.skipToEndTag( Tags.ACCESS_PARMS );
                reader.nextTag();
            }
            else
                // Should never happen.
                throw new javax.xml.stream.XMLStreamException("Unexpected tag while reading DropDBCommand: "+one_tag);
        }
        reader.skipOverEndTag(Tags.PARMS);
    }

    void writeParameters(XMLWriter writer)
        throws XMLStreamException {

        // Writes an empty parameters element, so access_parms read earlier do not survive a round
        // trip.
        writer.writeStartElement(Tags.PARMS);
        writer.writeEndElement();
    }

    /**
     * No command-specific checks; only the base remote-database class check applies.
     */
    void checkCmdForErrors(AdminConn conn, Vector<Task.ErrorDesc> errors) {
    }
}
