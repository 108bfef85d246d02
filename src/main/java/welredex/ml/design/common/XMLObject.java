package welredex.ml.design.common;

import javax.xml.stream.XMLStreamException;

/**
 * An object that can be written to XML and read back by its marshaller.
 */
public interface XMLObject extends ToXML {

    /**
     * Returns the marshaller that reads and writes objects of this kind.
     */
    public XMLMarshaller getXMLMarshaller();

    /**
     * Returns a deep copy, made by writing this object to XML and reading it back.
     */
    public XMLObject copy() throws XMLStreamException;
}
