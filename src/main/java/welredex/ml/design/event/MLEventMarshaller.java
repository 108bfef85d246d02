package welredex.ml.design.event;

import welredex.ml.design.common.CLUtils;
import welredex.ml.design.common.StringHelper;
import welredex.ml.design.common.XMLMarshallerImpl;
import welredex.ml.design.common.XMLObject;
import welredex.ml.design.common.XMLReader;
import welredex.ml.design.common.XMLWriter;
import welredex.ml.design.common.XMLWriterWrapper;
import welredex.ml.design.schema.DTableReference;

import java.io.Reader;
import java.io.Writer;

import javax.xml.stream.XMLStreamException;

/**
 * <CODE>MLEventMarshaller</CODE> does reading and writing of an <CODE>MLEvent</CODE>.
 */


public class MLEventMarshaller

  extends XMLMarshallerImpl

{


    //---------------------------- Reading ------------------------------

    protected MLEventMarshaller() {}

    /**
     * Reader adapter.
     * <P>
     * @param reader The reader to read from.
     */
    public XMLObject fromXML(XMLReader reader) throws XMLStreamException {

        // Reads one connection-event or table-event element and returns a connection or table
        // event that is marked clean. Unknown child elements, a missing id, or a table event
        // without a table make this throw.
        MLEvent event = null;

        MLEventID id = null;
        MLScript userScript = null;
        MLScript genScript = null;

        // Skip everything to an initial open tag (if any) and get its tag name
        reader.skipToStartTag(null);
        String elementName = reader.getLocalName();

        // For connection events:
        //   connection-event (attribute id)
        //     user-script (optional)
        //     generated-script (optional)
        // For table events:
        //   table-event (attributes id and table)
        //     user-script (optional)
        //     generated-script (optional)

        if (!elementName.equals(Tags.CONNECTION_EVENT) && !elementName.equals(Tags.TABLE_EVENT))
            throw new XMLStreamException("Expected " + Tags.CONNECTION_EVENT + " or " + Tags.TABLE_EVENT);

        // The element name decides both which id set is searched and which subclass is built.
        boolean isTableEvent = elementName.equals(Tags.TABLE_EVENT);

        // Read in its id
        String value = reader.getAttr(Tags.ID, null);

        // If we are reading a table event, next read in the table name
        String table = null;
        if (isTableEvent) {
            table = reader.getAttr(Tags.TABLE, null);
            // A table event must carry a non-empty table attribute. This is checked before the id,
            // so a table event missing both reports the table first.
            if (StringHelper.isEmptyOrNull(table))
                throw new XMLStreamException("No table name specified for table event");
        }

        // Check id - cannot create without id at least
        id = MLEventID.kindOf(value, !isTableEvent);
        // kindOf returns null for a missing, empty or unknown id, or for an id of the other kind,
        // such as a table-only name inside connection-event.
        if (id == null) {
            throw new XMLStreamException("Unknown or missing event ID " + value);
        }

        // Read user and generated script, in some order
        reader.nextTag();
        // Each script element may appear in either order. If one appears twice, the later one
        // wins.
        while (reader.isStartElement()) {
            String name = reader.getLocalName();
            if (name.equals(Tags.USER_SCRIPT)) {
                // loadScript consumes through the child's end tag, leaving the reader ready for
                // whitespace and the next sibling.
                userScript = loadScript(reader);
            } else if (name.equals(Tags.GENERATED_SCRIPT)) {
                genScript = loadScript(reader);
            } else {
                throw new XMLStreamException("Expected " + Tags.USER_SCRIPT + " or " + Tags.GENERATED_SCRIPT + " within body of event");
            }
            reader.skipWhiteSpace();
        }

        // Skip over the end of this section
        reader.skipOverEndTag(elementName);

        // Create event
        if (isTableEvent) {
            MLTableEvent tEvent = new MLTableEvent(id, table);
            tEvent.setUserScript(userScript);
            tEvent.setGeneratedScript(genScript);

            // Assume no changes as yet
            tEvent.setDirty(false);
            // Freshly loaded events start unmodified, so loading alone does not mark them as
            // needing a save.
            tEvent.setNeedsSaving(false);

            event = tEvent;
        } else {
            MLConnectionEvent cEvent = new MLConnectionEvent(id);
            cEvent.setUserScript(userScript);
            cEvent.setGeneratedScript(genScript);

            // Assume no changes as yet
            cEvent.setDirty(false);
            cEvent.setNeedsSaving(false);

            event = cEvent;
        }

        return event;

    }

    /**
     * Get the singleton instance.
     */
    public static MLEventMarshaller getInstance() {
        return _singleton;
    }

    private MLScript loadScript(XMLReader reader) throws XMLStreamException {
        MLScript script = null;

        // Read out all its details in order
        String type = null;
        String elementName = reader.getLocalName();
        // A missing type stays null and is passed to MLScriptType.typeOf as null.
        type = reader.getAttr(Tags.TYPE, null);
        // A missing error attribute is read as false.
        boolean error = reader.getAttrBoolean(Tags.ERROR, false);
        String errmsg = reader.getAttr(Tags.ERROR_MESSAGE, null);

        // Characters are read before skipping past the end tag, so the reader ends positioned
        // after this element.
        String text = reader.readCharacters();
        reader.skipOverEndTag(elementName);

        // Only create a script if there is text or a type
        if (text != null || type != null) {
            script = new MLScript(text, MLScriptType.typeOf(type));
            script.setError(error);
            script.setErrorMessage(errmsg);
        }
        return script;

    }

    /**
     * Reads the event from a Reader.
     * <P>
     * The event in the Reader is a single MLEvent.
     * The first element expected in the Reader is a connection or table event.
     * <P>
     * @param reader The Reader object to read from.
     * @return The MLEvent.
     */
    public static MLEvent readEvent(Reader reader) throws XMLStreamException {

        XMLReader xmlReader = null;

        // Swaps the context class loader for the duration of parsing. The finally block always
        // restores the old loader, even when parsing throws.
        ClassLoader oldLoader = CLUtils.swap();

        try {

            // Create XMLReader - same as an XMLStreamReader
            xmlReader = new XMLReader(reader, _singleton.getDefaultXMLInputFactory());

            // Call the marshaller for actual processing
            return readEvent(xmlReader);
        } finally {
            // A close failure is swallowed so it cannot hide the result or the original exception.
            // The underlying Reader is still owned by the caller.
            if (xmlReader != null) {
                try {
                    xmlReader.close();
                } catch (XMLStreamException xse) {}
            }
            CLUtils.swap(oldLoader);
        }

    }

    /**
     * Reads the event from a <CODE>XMLReader</CODE>.
     * <P>
     * The event in the <CODE>XMLReader</CODE> is a single <CODE>MLEvent</CODE>.
     * The first element expected in the <CODE>XMLReader</CODE> is a connection or table event.
     * <P>
     * @param reader The <CODE>XMLReader</CODE> object to read from.
     * @return The <CODE>MLEvent</CODE>.
     */
    public static MLEvent readEvent(XMLReader reader) throws XMLStreamException {

        // Call the marshaller for actual processing
        return (MLEvent) _singleton.fromXML(reader);

    }

    //---------------------------- Writing ------------------------------

    /**
     * Writer adapter.
     * <P>
     * @param xmlObject The object to translate.
     * @param writer The writer to write to.
     */
    public void toXML(XMLObject xmlObject, XMLWriter writer) throws XMLStreamException {

        // Throws ClassCastException if the object is not an MLEvent.
        MLEvent event = (MLEvent) xmlObject;

        boolean isTableEvent = event instanceof MLTableEvent;

        writer.writeStartElement(isTableEvent ? Tags.TABLE_EVENT : Tags.CONNECTION_EVENT);

        // Write id
        writer.writeAttr(Tags.ID, event.getEventID().getEventName());

        // Write table - this is required
        if (isTableEvent) {
            DTableReference table = ((MLTableEvent) event).getTable();
            // Fails before any table attribute is written, but after the start element has already
            // gone to the writer.
            if (table == null)
                throw new XMLStreamException("No table assigned for table event " + event.getEventID());
            // Written as the full table name, the same attribute fromXML reads back.
            writer.writeAttr(Tags.TABLE, table.getFullName());
        }

        // Write user and generated script if present
        writeScript(Tags.USER_SCRIPT, event.getUserScript(), event, writer);
        // Written in the order user script, then generated script. The reader accepts either
        // order.
        writeScript(Tags.GENERATED_SCRIPT, event.getGeneratedScript(), event, writer);

        // Now close our object
        writer.writeEndElement();
    }


    /**
     * Writes the event to a Writer.
     * <P>
     * @param writer The Writer to output to.
     */
    public static void writeEvent(MLEvent event, Writer writer) throws XMLStreamException {
        // Compact output with no pretty printing and zero indent.
        writeEvent(event, writer, false, 0);
    }

    /**
     * Writes the event to a Writer with optional pretty printing.
     * <P>
     * @param writer The Writer to output to.
     * @param pretty If <CODE>true</CODE> use pretty printing.
     * @param indent Pretty printing indent amount.
     */
    public static void writeEvent(MLEvent event, Writer writer, boolean pretty, int indent) throws XMLStreamException {

        XMLWriter xmlWriter = null;

        // Same class loader swap and restore as readEvent(Reader).
        ClassLoader oldLoader = CLUtils.swap();

        try {

            // Create XMLWriter - same as an XMLStreamWriter and - if specified - using
            // its pretty printing and indent amount, but with inlining
            xmlWriter = new XMLWriterWrapper(writer, _singleton.getDefaultXMLOutputFactory());
            xmlWriter.setPrettyPrinting(pretty);
            xmlWriter.setIndent(indent);
            // Inlining is always on, whatever pretty and indent are.
            xmlWriter.setInlining(true);

            // Call the marshaller for actual processing
            writeEvent(event, xmlWriter);
        } finally {
            // Close errors are ignored, as on the read side.
            if (xmlWriter != null) {
                try {
                    xmlWriter.close();
                } catch (XMLStreamException xse) {}
            }
            CLUtils.swap(oldLoader);
        }

    }


    /**
     * Writes the event to the given <CODE>XMLWriter</CODE>.
     * <P>
     * @param writer The <CODE>XMLWriter</CODE> to output to.
     */
    public static void writeEvent(MLEvent event, XMLWriter writer) throws XMLStreamException {

        // Call the marshaller for actual processing
        _singleton.toXML(event, writer);

    }

    /**
     * Writes nothing for a null script, so a round trip keeps an absent script absent.
     */
    private void writeScript(String elementName, MLScript script, MLEvent event, XMLWriter writer) throws XMLStreamException {


        // Output only if it exists
        if (script == null || event == null) return;
        writer.writeStartElement(elementName);

        // Write out type
        writer.writeAttr(Tags.TYPE, script.getType().getName());

        // Write error flag and message
        writer.writeAttr(Tags.ERROR, script.hasError());
        // The error flag and message are always written, and fromXML reads them back with a
        // default of false for the flag.
        writer.writeAttr(Tags.ERROR_MESSAGE, script.getErrorMessage());

        // Write out the script text
        String text = script.getText();
        // Empty or null text writes no characters, leaving an empty element. On reading, a script
        // is still rebuilt from such an element because its type attribute is present.
        if (StringHelper.isNotEmpty(text))
            writer.writeCharacters(text);

        // That's it
        writer.writeEndElement();

    }

    //--------------------------- Constants -----------------------------

    /**
     * The XML object's tags.
     */
    public interface Tags {
        /**
        * <CODE>connection-event</CODE> tag
        */
        String CONNECTION_EVENT = "connection-event";

        /**
        * <CODE>generated-script</CODE> tag
        */
        String GENERATED_SCRIPT = "generated-script";

        /**
        * <CODE>id</CODE> tag
        */
        String ID = "id";

        /**
        * <CODE>error</CODE> script flag tag
        */
        String ERROR = "error";

        /**
        * <CODE>error-message</CODE> script error message tag
        */
        String ERROR_MESSAGE = "error-message";

        /**
        * <CODE>table</CODE> tag
        */
        String TABLE = "table";

        /**
        * <CODE>table-event</CODE> tag
        */
        String TABLE_EVENT = "table-event";

        /**
        * <CODE>type</CODE> script type tag
        */
        String TYPE = "type";

        /**
        * <CODE>user-script</CODE> tag
        */
        String USER_SCRIPT = "user-script";
    }

    /**
     * Shared stateless instance used by all of the static read and write helpers.
     */
    private static final MLEventMarshaller _singleton = new MLEventMarshaller();

}
