/*
 * Gives subclasses the string round trip on top of their own fromXML and toXML, using the
 * factories from XMLReader and XMLWriter; XMLObjectImpl.copy is built from these two methods.
 */
package welredex.ml.design.common;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;

/**
 * Base for marshallers: the default StAX factories and the string round trip.
 */
public abstract class XMLMarshallerImpl implements XMLMarshaller {

    public abstract XMLObject fromXML(XMLReader reader) throws XMLStreamException;

    public abstract void toXML(XMLObject object, XMLWriter writer) throws XMLStreamException;

    public XMLInputFactory getDefaultXMLInputFactory() {
        return XMLReader.getDefaultXMLInputFactory();
    }

    public XMLOutputFactory getDefaultXMLOutputFactory() {
        return XMLWriter.getDefaultXMLOutputFactory();
    }

    public String toString(XMLObject object) throws XMLStreamException {
        StringWriter buf = new StringWriter();
        XMLWriter writer = new XMLWriterWrapper(buf, getDefaultXMLOutputFactory());
        try {
            toXML(object, writer);
        } finally {
            // Closing in finally releases the writer even when toXML throws, and the buffer is
            // read only after the close.
            writer.closeNoThrow();
        }
        return buf.toString();
    }

    public XMLObject fromString(String xml) throws XMLStreamException {
        XMLReader reader = new XMLReader(new StringReader(xml), getDefaultXMLInputFactory());
        try {
            return fromXML(reader);
        } finally {
            // The reader is closed whether fromXML returns or throws, and the object read is still
            // returned.
            reader.closeNoThrow();
        }
    }
}
