/*
 * Converts a Command to and from a command element whose type and on_error attributes hold enum
 * constant names and whose body is the parameters element the command itself reads and writes.
 * Reading creates the subclass through Command.newCommand and writing mirrors it, so both
 * directions must agree on tag names, which the nested Tags constants supply.
 */
package welredex.ml.admin;

import welredex.ml.design.common.XMLMarshallerImpl;
import welredex.ml.design.common.XMLObject;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;

import javax.xml.stream.XMLStreamException;

class CommandMarshaller extends XMLMarshallerImpl {
    public XMLObject fromXML(XMLReader reader)
            throws XMLStreamException {
        reader.skipToStartTag(Tags.COMMAND);

        String type_str = reader.getAttr(Tags.TYPE, null);
        // Enum.valueOf needs the exact constant name, such as FILE_COPY; an unknown name throws
        // IllegalArgumentException and a null name throws NullPointerException.
        Command command = Command.newCommand(Enum.valueOf(Command.CommandType.class, type_str));

        String on_error_str = reader.getAttr(Tags.ERR_ACTION, null);
        command.setActionOnFailure(Enum.valueOf(Command.ActionOnFailure.class, on_error_str));

        // Only parameters children are accepted; after readParameters consumes one, skipToTag
        // moves on so the loop sees the next sibling or the closing command tag.
        reader.nextTag();
        while( reader.isStartElement() ) {
            
            String one_tag = reader.getLocalName();
            if (one_tag.equals(Tags.PARMS)) {
                command.readParameters(reader);
                reader.skipToTag();
            }
            else {
                throw new XMLStreamException("Unexpected tag with a command: " + one_tag);
            }
        }

        reader.skipOverEndTag(Tags.COMMAND);
        return command;
    }

    public void toXML(XMLObject object, XMLWriter writer)
            throws XMLStreamException {
        Command command = (Command)object;

        writer.writeStartElement(Tags.COMMAND);
        // toString gives the enum constant names, which is the form fromXML parses back.
        writer.writeAttr(Tags.TYPE, command.getType().toString());
        writer.writeAttr(Tags.ERR_ACTION, command.getActionOnFailure().toString());
        command.writeParameters(writer);
        writer.writeEndElement();
    }

    /**
     * Element and attribute names shared by the marshaller and the command subclasses.
     */
    interface Tags {
        static final String COMMAND="command",
            TYPE="type",
            FLAG="flag",
            FLAG_NAME="name",
            PARMS="parameters",
            ERR_ACTION="on_error",
            TRANSFER_DIR="direction",
            UPLOAD="upload",
            DOWNLOAD="download",
            SERVER_SUB_DIR="server_sub_dir",
            SERVER_FILENAME="server_filename",
            REMOTE_PATH="remote_path",
            REMOTE_FILENAME="remote_filename",
            STREAM="stream",
            STREAM_TYPE="stream_type",
            MESSAGE="message",
            ACCESS_PARMS="access_parms",
            REMOTE_DB_TYPE="remote_db_type",
            COLLATION="collation",
            SYNC_PROFILE="sync_profile",
            EXTRA_OPTS="extra_opts",
            QUERY="query",
            SCRIPT = "script",
            SRC_FILENAME = "source_filename",
            DST_FILENAME = "dest_filename",
            FORCE = "force",
            FAIL_IF_NOT_EXISTS = "fail_if_not_exists",
            OVERWRITE = "overwrite",
            FILENAME = "filename",
            SCHEMA_NAME = "schema_name";
    };
}
