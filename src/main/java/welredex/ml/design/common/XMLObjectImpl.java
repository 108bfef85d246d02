package welredex.ml.design.common;

import javax.xml.stream.XMLStreamException;

/**
 * Base for XML objects: writing and copying go through the object's marshaller.
 */
public abstract class XMLObjectImpl implements XMLObject {

    public abstract XMLMarshaller getXMLMarshaller();

    public void toXML(XMLWriter writer) throws XMLStreamException {
        getXMLMarshaller().toXML(this, writer);
    }

    public XMLObject copy() throws XMLStreamException {
        XMLMarshaller marshaller = getXMLMarshaller();
        // The copy goes through XML, so any field the marshaller does not write is not copied,
        // such as the dirty flag of AuthSettings.
        return marshaller.fromString(marshaller.toString(this));
    }
}
