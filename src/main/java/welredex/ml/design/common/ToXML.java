package welredex.ml.design.common;

import javax.xml.stream.XMLStreamException;

/**
 * Something that writes itself to an XMLWriter.
 */
public interface ToXML {

    /**
     * Writes this object's element to the given writer.
     */
    public void toXML(XMLWriter writer) throws XMLStreamException;
}
