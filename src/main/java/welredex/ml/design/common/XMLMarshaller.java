package welredex.ml.design.common;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;

/**
 * Reads and writes one kind of XMLObject.
 */
public interface XMLMarshaller {

    /**
     * Reads an object; the reader is positioned on or before the object's start tag and is left
     * after its end tag.
     */
    public XMLObject fromXML(XMLReader reader) throws XMLStreamException;

    /**
     * Writes the object's element to the writer, which this call leaves open.
     */
    public void toXML(XMLObject object, XMLWriter writer) throws XMLStreamException;

    /**
     * The factories used by toString and fromString.
     */
    public XMLInputFactory getDefaultXMLInputFactory();

    public XMLOutputFactory getDefaultXMLOutputFactory();

    /**
     * Writes the object as an XML string (no document prolog).
     */
    public String toString(XMLObject object) throws XMLStreamException;

    /**
     * Reads an object from an XML string written by toString.
     */
    public XMLObject fromString(String xml) throws XMLStreamException;
}
